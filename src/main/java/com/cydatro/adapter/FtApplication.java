/*
 * Assigns the two app id fields before the base class onCreate runs.
 */
package com.cydatro.adapter;

public class FtApplication extends ApplicationAdapter {

    @Override
    public void onCreate() {
        // 需要进行配置
        APPID = "10";
        WX_APP_ID="WX_APP_ID_PLACEHOLDER";
        super.onCreate();
    }
}
