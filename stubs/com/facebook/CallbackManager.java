// Stand-in for Facebook login (a sign-in service, not served here).
// A login result for LoginManager.REQUEST_CODE: RESULT_OK with the extra LoginManager.EXTRA_USER_ID
// logs that user in, RESULT_CANCELED cancels, anything else is an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    /** Set by LoginManager.registerCallback. */
    public FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        if (resultCode == Activity.RESULT_OK && userId != null) {
            AccessToken.setCurrentAccessToken(new AccessToken(userId));
            loginCallback.onSuccess(new LoginResult());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookException("login failed, result " + resultCode));
        }
        return true;
    }
}
