// Stand-in for Google sign-in and Play services on the device (a sign-in service, not served here).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
