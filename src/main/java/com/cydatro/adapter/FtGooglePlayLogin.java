/*
 * Drives Google sign-in through static state: initLogin stores the activity and builds the client,
 * doLoginGooglePlay opens the sign-in screen, and the host's activity result is routed to
 * onActivityResult, which reads the account. The outcome goes into PayAdapter.thirdName2. On
 * success it holds the account id. It holds "1" on any failure or when Play services are
 * unavailable. initLogin must run first; until then sign-in requests do nothing and the
 * availability check has no activity to use.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class FtGooglePlayLogin {
    /**
     * Request code attached to the sign-in intent, so onActivityResult can pick this result out of
     * everything passing through the same activity.
     */
    public final static int GoogleResoultCode = 9001;
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Set by initLogin and used for the availability check, the error dialog and the failure
     * toast; the activity given to doLoginGooglePlay is a separate parameter.
     */
    private static Activity activity;

    public static void initLogin(Activity context){
        activity = context;
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestId()
            .build();

        // Build a GoogleSignInClient with the options specified by gso.
         mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public static void doLoginGooglePlay(Activity activity){
        // Null until initLogin has run, so a call made earlier is silently ignored.
        if(mGoogleSignInClient != null) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, GoogleResoultCode);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GoogleResoultCode) {

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult2(task);
        }
    }

    private static void  handleSignInResult2(Task<GoogleSignInAccount> completeTask) {
        // Availability is checked only after sign-in returns; if services are missing, the task is
        // never read and the failure marker is stored.
        if(isSupportGoogleServices()) {
            try {
                // Throws ApiException when sign-in failed or was cancelled, which leads to the
                // catch block.
                GoogleSignInAccount account = completeTask.getResult(ApiException.class);
                Log.d("google_login", "id--------" + account.getId() + "----name----" + account.getDisplayName() + "---photo--" + account.getPhotoUrl());
                PayAdapter.thirdName2 = account.getId();
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                Log.d("google_login", "signInResult:failed code=" + e.getStatusCode());
                Log.d("google_login", "错误信息为" + e.toString());
                // "1" is the same failure marker the Facebook callbacks in FtPay write into this
                // shared static field.
                PayAdapter.thirdName2 = "1";
                Toast.makeText(activity, "错误信息为" + e.toString(), Toast.LENGTH_SHORT).show();
            }
        }else{
            PayAdapter.thirdName2 = "1";
        }
    }

    public static boolean isSupportGoogleServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        boolean isSupport = resultCode == ConnectionResult.SUCCESS;
        if (!isSupport) {
            if(googleApiAvailability.isUserResolvableError(resultCode)) {
                // When the user can resolve the problem, for example by updating Play services, a
                // system dialog is shown with 2404 as its request code.
                googleApiAvailability.getErrorDialog(activity, resultCode, 2404).show();
            }
        }
        return isSupport;
    }
}
