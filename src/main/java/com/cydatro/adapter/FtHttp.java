/*
 * Builds a form-encoded body by appending key=value pairs, then posts it asynchronously with
 * OkHttp and hands the response text to a callback. Each instance holds one body, so all addParam
 * calls must come before post.
 */
package com.cydatro.adapter;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.RequestBody;
import org.cocos2dx.okhttp3.Response;

public class FtHttp {

    private String param = "";

    /**
     * Pairs are joined with "&"; only the value is URL-encoded, while the key is appended as
     * given.
     */
    public void addParam(String key, String value){
        if(param.length()>0){
            param +="&";
        }

        try {
            // If encoding throws, for instance on a null value, the exception is swallowed and the
            // pair is not added.
            param += key + "=" + URLEncoder.encode(value, "utf-8");
        }catch(Exception e){

        }
    }

    public void post(String url, FtHttpCallback callback){
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(mediaType, param))
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("haxido", "onFailure: "+e.getMessage());
                // Network failures reach the callback as null, on OkHttp's background thread
                // rather than the main thread.
                callback.onData(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as text whatever the HTTP status, so an error reply is
                // passed on like any other.
                callback.onData(response.body().string());
            }
        });
    }
}
