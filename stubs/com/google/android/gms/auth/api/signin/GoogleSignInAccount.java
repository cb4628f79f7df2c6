// Stand-in for Google sign-in and Play services on the device (a sign-in service, not served here).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** No photo is known here. */
    public Uri getPhotoUrl() {
        return null;
    }
}
