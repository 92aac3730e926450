/*
 * Lets the user choose a photo from the gallery or take one with the camera, and returns the
 * outcome to the activity that started it. Each button asks PermissionUtils for the needed
 * permission: when the call returns true, the gallery picker or camera intent starts at once;
 * otherwise onRequestPermissionsResult starts the same intent after a grant, or shows a dialog
 * that can open app settings. onActivityResult turns the picker or camera result into this
 * activity's own result, with photo_type "1" and the chosen Uri for the gallery or "2" for the
 * camera, and then finishes.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DeepLinkRouter;
import com.valvato.app.gearbest.util.GalleryIntentUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;

public class UploadPhotoActivity extends BaseActivity {
    public static final String TAG = "UploadPhotoActivity";
    public static final String EXTRA_INFO = "extra_info";
    /**
     * Permission request codes, passed to PermissionUtils and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_STORAGE = 2;
    /**
     * Activity request codes, passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int REQUESTCODE_FROM_CAMERA = 3;
    public static final int REQUESTCODE_FROM_GALLERY = 4;
    /**
     * Tip text from EXTRA_INFO, shown in the tips view; it stays null when there is no intent or
     * extra.
     */
    private String infoText;

    /**
     * Builds the intent that carries the tip text read back in init.
     */
    public static Intent getStartIntent(Context context, String info) {
        Intent intent = new Intent(context, UploadPhotoActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        return intent;
    }

    @Override
    protected void init() {
        setTitle("");
        Intent intent = getIntent();
        if (intent != null) {
            infoText = intent.getStringExtra(EXTRA_INFO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK gallery result with data forwards the picked Uri. An OK result with null data, or
        // any other result code, returns 0, which is RESULT_CANCELED. Both branches finish.
        if (requestCode == REQUESTCODE_FROM_GALLERY) {
            if (resultCode == RESULT_OK) {
                LogUtils.logDebugWithTag(TAG, "你从图库选择了图片,data-->" + data);
                //有些返回为null但应该有图片信息
                if (data != null) {
                    Uri uri = data.getData();
                    Intent intent = new Intent();
                    intent.setData(uri);
                    intent.putExtra("photo_type", "1");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    setResult(0);
                    finish();
                }
            } else {
                LogUtils.logDebugWithTag(TAG, "你未从图库中选择图片");
                setResult(0);
                finish();
            }
        } else if (requestCode == REQUESTCODE_FROM_CAMERA) {
            try {
                LogUtils.logDebugWithTag(TAG, "你已拍照,resultCode-->" + resultCode + ",requestCode:" + requestCode);
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("photo_type", "2");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    setResult(0);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_get_photo);
        // Portrait is locked on every version except API 26, where the orientation is left as
        // declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The grant counts only when there are as many results as
            // PermissionUtils.PERMISSIONS_CAMERA has entries and the first one is granted; later
            // entries are not checked.
            if (grantResults.length == PermissionUtils.PERMISSIONS_CAMERA.length &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {  //权限申请成功
                try {
                    LogUtils.logDebugWithTag(TAG, "你准备拍照");
                    // Same steps as CameraClickListener: the photo target is pickImageResult.jpeg
                    // from getFileUri, and the intent carries the read grant flag.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri fileUri = GearbestUtil.getFileUri(activityContext, "pickImageResult.jpeg");
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(takePictureIntent, REQUESTCODE_FROM_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {  //权限申请取消
                // On denial, or on an empty result when the request was interrupted, the dialog's
                // OK button only closes it and the settings button opens the app settings. The
                // activity stays open either way.
                LogUtils.logDebugWithTag(TAG, "权限申请取消");
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                builder.setMessage(R.string.permission_request);
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.setNegativeButton(R.string.account_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeepLinkRouter.openAppSettings(activityContext);
                    }
                });
                builder.create().show();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            // Same pattern for the gallery, checked against PERMISSIONS_WRITE_STORAGE_DUP before
            // the pick intent is started.
            if (grantResults.length == PermissionUtils.PERMISSIONS_WRITE_STORAGE_DUP.length &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {  //权限申请成功
                try {
                    Intent intentGallery = GalleryIntentUtils.createPickIntent();
                    startActivityForResult(intentGallery, REQUESTCODE_FROM_GALLERY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {  //权限申请取消
                LogUtils.logDebugWithTag(TAG, "权限申请取消");
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                builder.setMessage(R.string.permission_request);
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.setNegativeButton(R.string.account_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeepLinkRouter.openAppSettings(activityContext);
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    protected void setupView() {
        // Tapping the area outside the panel and tapping the cancel button both finish without
        // setting a result, so the caller sees RESULT_CANCELED.
        Button btnGallery = (Button) this.findViewById(R.id.btn_pick_photo);
        Button btnTakePhoto = (Button) this.findViewById(R.id.btn_take_photo);
        Button btnCancel = (Button) this.findViewById(R.id.btn_cancel);
        TextView tipsTextView = (TextView) this.findViewById(R.id.upload_photo_tips_textview);
        tipsTextView.setText(infoText);
        View closeViewArea = this.findViewById(R.id.extra_area_view);
        CloseClickListener closeClickListener = new CloseClickListener();
        closeViewArea.setOnClickListener(closeClickListener);
        btnGallery.setOnClickListener(new GalleryClickListener());
        btnTakePhoto.setOnClickListener(new CameraClickListener());
        btnCancel.setOnClickListener(closeClickListener);
    }

    /**
     * When requestCamera returns true, the capture intent starts here. Otherwise the flow
     * continues, if at all, in onRequestPermissionsResult under REQUEST_CODE_CAMERA.
     */
    class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (PermissionUtils.requestCamera(UploadPhotoActivity.this, REQUEST_CODE_CAMERA)) {
                try {
                    LogUtils.logDebugWithTag(TAG, "你准备拍照");
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri fileUri = GearbestUtil.getFileUri(activityContext, "pickImageResult.jpeg");
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(takePictureIntent, REQUESTCODE_FROM_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The storage write permission is requested before the picker, with the same split between
     * starting at once and continuing in onRequestPermissionsResult under REQUEST_CODE_STORAGE.
     */
    class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.logDebugWithTag(TAG, "你准备从图库选择图片");
            if (PermissionUtils.requestWriteStorage(UploadPhotoActivity.this, REQUEST_CODE_STORAGE)) {
                try {
                    Intent intentGallery = GalleryIntentUtils.createPickIntent();
                    startActivityForResult(intentGallery, REQUESTCODE_FROM_GALLERY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finishes without calling setResult, which leaves the caller with RESULT_CANCELED.
     */
    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
