/*
 * Full-screen image viewer that loads the URL from EXTRA_IMAGE_URL into a zoomable PhotoView and
 * closes on a tap. Window flags and the enter animation are applied before super.onCreate. finish
 * is overridden so every exit, by tap or by back, plays the scale-alpha close animation.
 */
package com.im.sdk.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.im.sdk.R;
import com.im.sdk.image.ImageFetcherHelper;
import com.luck.picture.lib.photoview.PhotoView;

public class MultiPreviewActivity extends ImBaseActivity
{

    public static final String EXTRA_IMAGE_URL = "IMAGE_URL";
    public PhotoView photoView;

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.im_activity_scale_alpha_close_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Keeps the soft keyboard hidden while the image is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 全屏
        if (Build.VERSION.SDK_INT < 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Sticky immersive mode hides the status and navigation bars; a swipe brings them back
            // only briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
        overridePendingTransition(R.anim.im_activity_scale_alpha_open_enter, R.anim.im_activity_scale_alpha_close_exit);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_multipreview);
        photoView = findViewById(R.id.photoView);
        Intent intent = getIntent();
        // Without an intent nothing is loaded and taps on the image do nothing.
        if (intent != null) {
            String imgUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
            ImageFetcherHelper.getInstance().loadImage(photoView, imgUrl);

            photoView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
    }
}
