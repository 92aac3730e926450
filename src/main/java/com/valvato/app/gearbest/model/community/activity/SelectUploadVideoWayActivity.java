/*
 * A screen offering two ways to get a video: pick one from the gallery or record one with a
 * capture app, plus two ways to close without a result. Both launches use request code 1, so
 * onActivityResult treats either result the same way. It hands the returned content URI back to
 * this screen's caller as an OK result and closes.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.ToastHelper;

public class SelectUploadVideoWayActivity extends BaseActivity {
    /**
     * Both request codes equal 1, so the check in onActivityResult matches the gallery pick and
     * the video capture alike.
     */
    public static final int RESULT_PICK_IMAGE_CROP = 1;
    public static final int RESULT_VIDEO_CAP = 1;
    public static final String TAG = "SelectUploadVideoWayActivity";

    @Override
    protected void init() {
    }

    /**
     * 获取启动本页面的Intent
     *
     * @param context 当前页面入口类
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, SelectUploadVideoWayActivity.class);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent fromDataIntent) {
        // A cancelled result, a null intent or a null URI all fall through, leaving this screen
        // open with no result set.
        if (requestCode == RESULT_PICK_IMAGE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                if (fromDataIntent != null) {
                    Uri uri = fromDataIntent.getData();
                    LogUtils.logDebugWithTag(TAG, "FROM GALLERY,uri:" + uri);
                    if (null != uri) {
                        Intent intent = new Intent();
                        intent.setData(uri);
                        // The caller receives only the URI as the intent's data, with no extras.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video_ways);
        // Portrait is forced on every version except Android 8.0 (API 26), where no orientation is
        // requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 强制竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void setupView() {
        // Tapping the area outside the buttons closes the screen the same way Cancel does.
        findViewById(R.id.extra_area_view).setOnClickListener(new CloseClickListener());
        Button bGallary = (Button) findViewById(R.id.btn_gallery);
        Button bRecord = (Button) findViewById(R.id.btn_record);
        bGallary.setOnClickListener(new GalleryClickListener());
        bRecord.setOnClickListener(new RecordClickListener());
        findViewById(R.id.btn_cancel).setOnClickListener(new CloseClickListener());
    }

    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class RecordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A quality extra of 1 asks the capture app for high quality.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            try {
                // Catching Throwable covers devices with no app for the capture action. The user
                // then gets a short toast.
                startActivityForResult(intent, RESULT_VIDEO_CAP);
            } catch (Throwable e) {
                e.printStackTrace();
                ToastHelper.getInstance(SelectUploadVideoWayActivity.this).showShortRes(R.string.no_data);
            }
        }
    }

    class GalleryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                intent2.setType("video/*");
                // A failure here is only printed; unlike recording, the user sees no message.
                startActivityForResult(intent2, RESULT_PICK_IMAGE_CROP);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
