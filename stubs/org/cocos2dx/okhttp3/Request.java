// Stand-in for the game engine's relocated OkHttp: hands on to com.squareup.okhttp3:okhttp.
package org.cocos2dx.okhttp3;

/**
 * Builder offers only url, post and build, unlike OkHttp's Request.Builder, which also sets
 * headers and other methods.
 */
public final class Request {
    final okhttp3.Request real;

    private Request(okhttp3.Request real) {
        this.real = real;
    }

    public static class Builder {
        private final okhttp3.Request.Builder real = new okhttp3.Request.Builder();

        public Builder url(String url) {
            real.url(url);
            return this;
        }

        public Builder post(RequestBody body) {
            real.post(body.real);
            return this;
        }

        public Request build() {
            return new Request(real.build());
        }
    }
}
