// Stand-in for the game engine's relocated OkHttp: hands on to com.squareup.okhttp3:okhttp.
package org.cocos2dx.okhttp3;

public class OkHttpClient {
    private final okhttp3.OkHttpClient real = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(real.newCall(request.real));
    }
}
