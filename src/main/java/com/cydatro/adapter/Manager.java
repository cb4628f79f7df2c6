/*
 * Helper subclass that installs this build's pay, image upload and share adapters and forwards
 * activity results; pause and resume do nothing. The static methods return fixed strings: "2" for
 * the area code, "0" for Facebook login and "1" for Google Play login.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.content.Intent;

import com.cydatro.tool.Helper;

public class Manager extends Helper {
    public Manager(Activity activity)
    {
        super(activity);
    }

    public void initSdk(){
        setPay(new FtPay());               //内购
        setUploadImage(new FtUploadImage());      //上传头像
        setShare(new FtShare());           //分享
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume(){
    }

    /**
     * Ends the billing connection held by the pay adapter.
     */
    @Override
    public void finish()
    {
        ((FtPay)ftPay).end();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes both to Google sign-in, which acts only on its own request code, and
        // to the pay adapter's Facebook callback.
        FtGooglePlayLogin.onActivityResult(requestCode, resultCode, data);
        ((FtPay)ftPay).onActivityResult(requestCode, resultCode, data);
    }

    public static String getAreaCode()
    {
        return "2";
    }

    public static String isLoginFacebook()        //是否支持Facebook
    {
        return "0";
    }

    public static String isLoginGooglePlay()        //是否支持Google play登陆
    {
        return "1";
    }
}
