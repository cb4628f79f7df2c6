// Stand-in for the game engine's relocated OkHttp: hands on to com.squareup.okhttp3:okhttp.
package org.cocos2dx.okhttp3;

public final class RequestBody {
    final okhttp3.RequestBody real;

    private RequestBody(okhttp3.RequestBody real) {
        this.real = real;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(contentType.real, content));
    }
}
