/*
 * Configures the billing adapter for this build by setting the order notification URL and the six
 * product ids, and adds Facebook login on top. init runs the base setup, then starts the Facebook
 * SDK and registers a login callback that writes the result into Pay.thirdName2. Facebook results
 * only arrive if the host forwards activity results through onActivityResult.
 */
package com.cydatro.adapter;

import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cydatro.tool.Pay;

import java.util.ArrayList;
import java.util.Collection;

public class FtPay extends PayAdapter {
    /**
     * Static so that the callback registered in init is the one later activity results are fed to.
     */
    private static CallbackManager mFacebookCB;

    public FtPay() {
        super();

        // The system property notifyUrl, where set, points it elsewhere, e.g. at a test server on this machine.
        notifyUrl = System.getProperty("notifyUrl", "https://sea.studio.example/passport/notify/google2.ashx");

        // Order matters: pid n selects entry n-1, so pid 1 buys the first id.
        productIds = new ArrayList<String>() {{
            add("com.cydatro.metaltime.googletw.1");
            add("com.cydatro.metaltime.googletw.2");
            add("com.cydatro.metaltime.googletw.3");
            add("com.cydatro.metaltime.googletw.4");
            add("com.cydatro.metaltime.googletw.5");
            add("com.cydatro.metaltime.googletw.6");
        }};

    }

    @Override
    public void init()
    {
        super.init();

        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity.getApplication());
        mFacebookCB = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mFacebookCB, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();

                String userId = accessToken.getUserId();
                Log.i("haxido onSuccess","userId:"+userId);

                // The Facebook user id becomes the login result; cancel and error store "1"
                // instead.
                Pay.thirdName2 = accessToken.getUserId();
            }

            @Override
            public void onCancel() {
                Log.i("haxido","facebook onCancel");
                Pay.thirdName2 = "1";
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("haxido","facebook onError");
                Pay.thirdName2 = "1";
            }
        });
    }

    public String getPayId()
    {
        // pid is one-based: pid 3 returns the third id, and pid 0 throws
        // IndexOutOfBoundsException.
        return productIds.get(pid-1);
    }

    public void loginFacebook(){
        Collection<String> permissions = new ArrayList<>();
        permissions.add("public_profile");
        permissions.add("email");
        // The answer comes back through the activity result, onActivityResult and the callback
        // registered in init.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
        Log.i("haxido", "loginFacebook");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until init has run.
        if(mFacebookCB != null) {
            mFacebookCB.onActivityResult(requestCode, resultCode, data);
        }
    }
}
