// Stand-in for the game engine's relocated OkHttp: hands on to com.squareup.okhttp3:okhttp.
package org.cocos2dx.okhttp3;

public final class Response {
    private final okhttp3.Response real;

    Response(okhttp3.Response real) {
        this.real = real;
    }

    public ResponseBody body() {
        return new ResponseBody(real.body());
    }
}
