/*
 * Runtime permissions of the payment module: the camera for scanning a card.
 */
package com.valvato.hqpay.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class HQPayPermissionUtils {
    public static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};

    /**
     * True when the camera may be used; otherwise asks for it and the answer comes to the
     * activity's onRequestPermissionsResult under requestCode.
     */
    public static boolean getCameraPermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, CAMERA_PERMISSION, requestCode);
        return false;
    }
}
