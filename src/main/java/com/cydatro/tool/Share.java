package com.cydatro.tool;

import android.app.Activity;
import android.content.Intent;

/**
 * The share object that Helper holds.
 */
public abstract class Share {
    protected Activity activity;
    protected String shareUrl;

    public abstract void init();
    public abstract void toShare();

    /**
     * Opens the share sheet with shareUrl, the app id as its query.
     */
    public void startShare(String appId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl + "?appid=" + appId);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
