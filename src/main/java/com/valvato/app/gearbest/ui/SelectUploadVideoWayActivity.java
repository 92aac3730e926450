/*
 * Lets the user pick a video from the gallery or record a new one, then passes the chosen content
 * URI back to the caller as this activity's result. Each button starts an external activity for a
 * result under its own request code. onActivityResult matches the code and, on RESULT_OK with a
 * non-null URI, sets that URI as result data and finishes. The backdrop and cancel button finish
 * without setting a result.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.util.Logger;

public class SelectUploadVideoWayActivity extends BaseActivity {
    /**
     * Pixel sizes read from the upload_photo dimensions in initData; getDimension returns a float
     * that the cast truncates.
     */
    int maxHeight, maxWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video_ways);
    }

    @Override
    protected void initData() {
        maxHeight = (int) getResources().getDimension(R.dimen.upload_photo_height);
        maxWidth = (int) getResources().getDimension(R.dimen.upload_photo_width);

    }

    @Override
    protected void initViews() {
        // Tapping the area outside the buttons behaves the same as the cancel button.
        findViewById(R.id.extra_area_view).setOnClickListener(new CancelClickListener());
        ((Button) findViewById(R.id.btn_gallery)).setOnClickListener(new GalleryClickListener());
        ((Button) findViewById(R.id.btn_record)).setOnClickListener(new VideoCaptureClickListener());
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new CancelClickListener());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way; a cancelled pick or a null URI leaves this
        // screen open so the user can choose again.
        if (requestCode == RequestCodes.GALLERY_REQUEST) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Logger.d("SelectUploadVideoWayActivity", "FROM GALLERY,uri:" + uri);
                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setData(uri);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else if (requestCode == RequestCodes.VIDEO_CAPTURE_REQUEST) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Logger.d("SelectUploadVideoWayActivity", "FROM VIDEO CAP,uri:" + uri);
                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setData(uri);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Shared by the backdrop and the cancel button; finishing here returns without result data.
     */
    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class GalleryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_PICK, null); // 打开本地相册
            intent.setType("video/*");
            startActivityForResult(intent, RequestCodes.GALLERY_REQUEST);

        }
    }

    class VideoCaptureClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Quality 1 requests the high-quality capture setting.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, RequestCodes.VIDEO_CAPTURE_REQUEST);
        }
    }
}
