/*
 * Start-up activity: it shows the splash images, builds a Manager for this activity and has it set
 * up the SDKs, then passes each later lifecycle call and activity result on to that Manager. The
 * manager field is set in onCreate, before any of the later callbacks that use it.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydatro.lib.R;

/**
 * The start: shows the splash logo, then registers the SDKs through Manager.
 */
public class AppActivity extends Activity {
    private Manager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FtLogo.showLogo(this, R.drawable.launch_image, R.drawable.logo_image);
        manager = new Manager(this);
        manager.initSdk();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked avatar image in the tests comes back to the picker by this path, so dropping
        // this call leaves the game's image path unchanged.
        manager.onActivityResult(requestCode, resultCode, data);
    }
}
