/*
 * Connects the game's static calls to one pay, one share and one image-picker object, which
 * Manager registers through the instance setters. Every setter gives its object the activity given
 * to the constructor, and the pay and share setters then call init. Calls that start UI are posted
 * to the UI thread, while the getters read fields on the caller's thread. A pay result is left in
 * one synchronized string that the game polls and empties.
 */
package com.cydatro.tool;

import android.app.Activity;
import android.content.Intent;

/**
 * Joins the game to the SDK objects. The game calls the statics; those that start UI run on the
 * UI thread.
 */
public class Helper {
    /**
     * Set only by the constructor and shared by all statics, so a Helper has to be built before
     * the game calls toPay, toShare, pickImage or the sign-ins.
     */
    private static Activity activity;
    public static Pay ftPay;
    public static Share share;
    public static ImagePicker picker;
    /**
     * "code|pid|msg" of the last notifyPay, "" once the game has read it.
     */
    private static String payResult = "";

    public Helper(Activity activity) {
        Helper.activity = activity;
    }

    public void setPay(Pay pay) {
        ftPay = pay;
        // The activity is set before init so that init can already use it.
        pay.activity = activity;
        pay.init();
    }

    public void setShare(Share share) {
        Helper.share = share;
        share.activity = activity;
        share.init();
    }

    public void setUploadImage(ImagePicker picker) {
        Helper.picker = picker;
        picker.activity = activity;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void finish() {
    }

    /**
     * Every result goes to the picker, which ignores any request code but its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        picker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * code: 1 delivered, -1 failed, -2 cancelled by the user.
     */
    public static synchronized void notifyPay(int code, int pid, String msg) {
        // Only the latest result is kept and an unread one is overwritten. For example,
        // notifyPay(-1, 6, "") leaves "-1|6|".
        payResult = code + "|" + pid + "|" + msg;
    }

    /**
     * Reading and clearing under one lock means a result written between the two steps cannot be
     * lost. A second call with no new notifyPay returns "".
     */
    public static synchronized String getPayResult() {
        String result = payResult;
        payResult = "";
        return result;
    }

    public static void toPay(final int pid, final String order) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // pid and the order are written on the UI thread just before toPay, so toPay sees
                // the values of this call.
                ftPay.pid = pid;
                ftPay.js_order = order;
                ftPay.toPay();
            }
        });
    }

    public static String getPayPrices() {
        return ftPay.payPrices;
    }

    public static String getPayId() {
        return ftPay.getPayId();
    }

    public static void loginGooglePlay() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ftPay.loginGooglePlay();
            }
        });
    }

    public static void loginFacebook() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ftPay.loginFacebook();
            }
        });
    }

    public static String getThirdName2() {
        return Pay.thirdName2;
    }

    public static void toShare() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                share.toShare();
            }
        });
    }

    public static void pickImage() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                picker.pickImage();
            }
        });
    }

    public static String getImagePath() {
        return picker.imagePath;
    }
}
