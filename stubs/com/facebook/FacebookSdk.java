// Stand-in for Facebook login (a sign-in service, not served here).
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
