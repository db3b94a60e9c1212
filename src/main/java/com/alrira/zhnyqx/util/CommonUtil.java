/*
 * Wraps the support library's permission calls. checkPermission tests one permission, and
 * requestReadWriteFilePermission asks for the storage pair together. The user's answer comes back
 * to the activity's onRequestPermissionsResult with this class's request code.
 */
package com.alrira.zhnyqx.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission helpers.
 */
public class CommonUtil {

    /**
     * 0x300 is 768; requestPermissions passes it back to onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_WRITE_FILE = 0x300;

    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for reading and writing external storage, unless both are granted already.
     */
    public static void requestReadWriteFilePermission(Activity activity) {
        // If either permission is missing, both are requested together in one call.
        if (!checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                || !checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_READ_WRITE_FILE);
        }
    }
}
