// Stand-in for Google sign-in and Play services on the device (a sign-in service, not served here).
// The sign-in result intent carries the account in the extras EXTRA_ID and EXTRA_DISPLAY_NAME.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ID = "googleSignInAccountId";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInDisplayName";
    /** The status of a sign-in that the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<>(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME)), null);
    }
}
