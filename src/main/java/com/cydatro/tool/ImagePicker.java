/*
 * Lets the player pick an image from the gallery for an avatar. The subclass supplies the three
 * permission calls. Without the read permission pickImage only asks for it. With the permission it
 * starts the gallery, and onActivityResult copies the chosen image into the cache folder and sets
 * imagePath, which Helper hands to the game.
 */
package com.cydatro.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an avatar image. The permission calls come from the subclass; the picked image is copied
 * to the cache folder and its path kept for the game.
 */
public abstract class ImagePicker {
    /**
     * Sent both with the permission request and with the gallery intent, and checked again in
     * onActivityResult.
     */
    public static final int PICK_IMAGE = 1201;
    protected Activity activity;
    protected String imagePath = "";

    public abstract void requestPermissions(Activity activity, String arr[], int index);
    public abstract boolean shouldShowRequestPermissionRationale(Activity activity, String permission);
    public abstract int checkSelfPermission(Context context, String permission);

    /**
     * Without the read permission it is asked for, and the game calls again once it is granted.
     */
    public void pickImage() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // The rationale toast is only extra. Either way the request goes out and no gallery opens
        // on this call, so after the grant the game must call pickImage again.
        if (checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(activity, "需要读取相册权限来选择头像", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(activity, new String[]{permission}, PICK_IMAGE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, a result for another request or a result without a URI leaves the earlier
        // imagePath as it was.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The copy always has the same name, so each pick overwrites the last one.
        File file = new File(activity.getCacheDir(), "avatar");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // The path is set only after the whole copy has finished. If opening, reading or
            // writing fails, the catch leaves the earlier path and logs the failure.
            imagePath = file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("haxido", "pickImage copy failed:" + e.getMessage());
        }
    }
}
