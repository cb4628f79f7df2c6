package com.cydatro.adapter;

import android.app.Application;

/**
 * Holds the ids that the application class sets before start-up.
 */
public class ApplicationAdapter extends Application {
    public static String APPID;
    public static String WX_APP_ID;
}
