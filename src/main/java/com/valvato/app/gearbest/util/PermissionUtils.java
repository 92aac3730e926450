/*
 * Groups runtime permissions into fixed arrays and wraps the check-then-request pattern for
 * camera, storage, location and account access. Each request method returns true at once below API
 * 23 or when every permission in its group is already held. Otherwise it asks the system and
 * returns false, and the user's answer arrives later through the activity's permission-result
 * callback with the given request code. requestReadStorage differs: it opens an image chooser when
 * reading is allowed and always returns false.
 */
package com.valvato.app.gearbest.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvato.app.gearbest.R;

/**
 * 权限管理
 *
 */
public class PermissionUtils {

    /**
     * 相机权限 读写权限
     */
    public static final String[] PERMISSIONS_CAMERA_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 相机权限
     */
    public static final String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };

    /**
     * 写权限
     */
    public static final String[] PERMISSIONS_WRITE_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 读权限
     */
    public static final String[] PERMISSIONS_READ_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * 写权限
     */
    public static final String[] PERMISSIONS_WRITE_STORAGE_DUP = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 账户 相机权限 读写权限
     */
    public static final String[] PERMISSIONS_ACCOUNTS_CAMERA_STORAGE = {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 读写权限
     */
    public static final String[] PERMISSIONS_READ_WRITE_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * 定位权限
     */
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * 账户权限
     */
    public static final String[] PERMISSIONS_ACCOUNTS = {
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * This class sets the flag when it launches the chooser but never clears it; while it stays
     * true, openImagePicker returns without doing anything.
     */
    public static boolean pickerOpened;

    /**
     * 检查相机权限
     * @param activity Activity
     * @param requestCode 请求code
     * @return 是否取得授权
     */
    public static boolean requestCamera(Activity activity, int requestCode) {
        // Below API 23 permissions are granted at install time, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (!PermissionUtils.hasPermissions(activity, PermissionUtils.PERMISSIONS_CAMERA)) {
            // The request is asynchronous; false tells the caller to wait for the result callback
            // carrying requestCode instead of using the camera now.
            ActivityCompat.requestPermissions(activity,
                    PermissionUtils.PERMISSIONS_CAMERA,
                    requestCode);
            return false;
        }

        return true;
    }

    /**
     * 检查读存储权限
     * @param activity Activity
     * @param requestCode 请求code
     * @return 始终为false
     */
    public static boolean requestReadStorage(Activity activity, int requestCode) {
        // 运行时权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查读取权限
            int permission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            // 没有读取权限，需要申请读取权限，弹出系统提示框
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 判断用户是否已经拒绝过该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // 请求权限操作
                    LogUtils.logDebugWithTag("Permiss", "权限1");
                    // Both branches send the same request with the fixed code 801, not
                    // requestCode, so the permission result arrives under 801; requestCode is used
                    // only for the chooser's result.
                    ActivityCompat.requestPermissions(activity,
                            PermissionUtils.PERMISSIONS_READ_STORAGE,
                            801);

                } else {
                    LogUtils.logDebugWithTag("Permiss", "权限2");
                    // 请求权限操作
                    ActivityCompat.requestPermissions(activity,
                            PermissionUtils.PERMISSIONS_READ_STORAGE,
                            801);
                }
            } else {
                LogUtils.logDebugWithTag("Permiss", "权限3");
                // 有系统读取权限
                openImagePicker(activity, requestCode);
            }

        } else {
            // Below API 23 reading is already granted, so the chooser opens directly.
            openImagePicker(activity, requestCode);
        }
        // Returns false on every path, even after opening the chooser; callers learn the outcome
        // from the activity results instead.
        return false;
    }

    /**
     * 检查读写存储权限
     * @param activity Activity
     * @return 是否取得授权
     */
    public static boolean requestReadWriteStorage(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (!PermissionUtils.hasPermissions(activity, PermissionUtils.PERMISSIONS_READ_WRITE_STORAGE)) {
            // This method takes no request code and always uses 0.
            ActivityCompat.requestPermissions(activity,
                    PermissionUtils.PERMISSIONS_READ_WRITE_STORAGE,
                    0);
            return false;
        }
        return true;
    }

    /**
     * 检查定位权限
     * @param activity Activity
     * @param requestCode 请求code
     * @return 是否取得授权
     */
    public static boolean requestLocation(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Both fine and coarse location must be held; if either is missing, both are requested.
        if (!PermissionUtils.hasPermissions(activity, PermissionUtils.PERMISSIONS_LOCATION)) {
            ActivityCompat.requestPermissions(activity,
                    PermissionUtils.PERMISSIONS_LOCATION,
                    requestCode);
            return false;
        }

        return true;
    }

    /**
     * 检查写权限
     * @param activity Activity
     * @param requestCode 请求code
     * @return 是否取得授权
     */
    public static boolean requestWriteStorage(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Uses the write-only group, which holds the same single permission as
        // PERMISSIONS_WRITE_STORAGE.
        if (!PermissionUtils.hasPermissions(activity, PermissionUtils.PERMISSIONS_WRITE_STORAGE_DUP)) {
            ActivityCompat.requestPermissions(activity,
                    PermissionUtils.PERMISSIONS_WRITE_STORAGE_DUP,
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * 检查账户、相机及读写权限
     * @param activity Activity
     * @param requestCode 请求code
     * @return 是否取得授权
     */
    public static boolean requestAccounts(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The group also includes camera and both storage permissions, and all four must be held
        // for true.
        if (!PermissionUtils.hasPermissions(activity, PermissionUtils.PERMISSIONS_ACCOUNTS_CAMERA_STORAGE)) {
            ActivityCompat.requestPermissions(activity,
                    PermissionUtils.PERMISSIONS_ACCOUNTS_CAMERA_STORAGE,
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * 权限判断
     * @param context Activity
     * @param permissions 权限组
     * @return 是否取得授权
     */
    public static boolean hasPermissions(Activity context, String[] permissions) {
        // 校验所有的权限是否都有
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; an empty array yields true.
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * openImagePicker
     * @param activity activity
     * @param requestCode code
     */
    private static void openImagePicker(Activity activity, int requestCode) {
        // Prevents stacking a second chooser while the flag is still set.
        if (pickerOpened) {
            return;
        }
        pickerOpened = true;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Lets the chosen app grant read access to the returned content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            // The chooser title comes from a string resource, and the picked image comes back to
            // onActivityResult under requestCode.
            activity.startActivityForResult(Intent.createChooser(intent,
                    activity.getResources().getString(R.string.select_qr_code)), requestCode);
        } catch (Exception e) {
            // A failed launch is only printed, and pickerOpened stays true.
            e.printStackTrace();
        }
    }
}
