/*
 * Supplies the image picker's permission check, rationale and request hooks by delegating each one
 * to the matching ActivityCompat call.
 */
package com.cydatro.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.cydatro.tool.ImagePicker;

public class FtUploadImage extends ImagePicker {
    public void requestPermissions(Activity activity, String arr[], int index){
        // The answer arrives in the activity's onRequestPermissionsResult with index as the
        // request code.
        ActivityCompat.requestPermissions(activity, arr, index);
    }

    public boolean shouldShowRequestPermissionRationale(Activity activity, String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,permission);
    }

    public int checkSelfPermission(Context context, String permission){
        return ActivityCompat.checkSelfPermission(context,permission);
    }
}
