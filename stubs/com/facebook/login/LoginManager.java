// Stand-in for Facebook login (a sign-in service, not served here).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike the Facebook SDK, which shows its own login screen, logInWithReadPermissions here starts
 * any activity that handles ACTION_LOGIN under the fixed REQUEST_CODE, and registerCallback just
 * overwrites the manager's single callback field.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 6401;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "facebookUserId";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.loginCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent login = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(login, REQUEST_CODE);
    }
}
