/*
 * Shows a live back-camera preview on a SurfaceView, lets the user take one photo, crops it to a
 * card-shaped region and returns the JPEG bytes through the HQPay config before finishing with
 * RESULT_OK. onCreate binds the views and registers a surface callback, and that callback opens
 * and restarts the camera. onStart wires a SensorController so that device movement triggers
 * autofocus. isPreview is true after a capture: touch focus and capture are then ignored, and the
 * cancel button goes back to live preview instead of closing. The focusing flag and the sensor
 * focus lock together keep only one autofocus in flight at a time.
 */
package com.valvato.hqpay.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.SensorController;
import com.valvato.hqpay.widget.ApertureView;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 摄像头扫描
 */

public class HQPayPhotographActivity extends HQPayBaseActivity implements View.OnClickListener {
    /**
     * 获取Camera实例
     */
    public static Camera getCameraInstance() {
        // Returns null when opening throws, for example when the camera is busy or absent;
        // startCamera's catch absorbs the resulting failure.
        Camera c = null;
        try {
            c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (Exception e) {
            //相机不可用
        }
        return c;
    }

    private SurfaceView mSurfaceView;
    private AppCompatImageView mCancelButton;
    private AppCompatImageView mCaptureButton;
    private AppCompatImageView mFlashlightButton;
    private AppCompatImageView mRetryButton;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private TextView mTipView;
    private ApertureView mApertureView;
    private Bitmap mCurrentPreviewBitmap;
    private boolean isPreview = false;
    private PhotoCaptureCallback mPictureCallback;

    /**
     * 自动对焦
     */
    private SensorController mSensorController;
    /**
     * Set by triggerAutoFocus and cleared only by autoFocusCallback, so a new sensor-driven focus
     * cannot start while one is running.
     */
    private boolean focusing = false;
    private Handler handlerAuto = new Handler();

    //对焦结束200毫秒后再解锁对焦
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera c) {
            // Clearing both the flag and the sensor lock lets the next sensor event start a fresh
            // focus cycle; the Handler was created with the activity, so this runs on the main
            // thread.
            handlerAuto.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusing = false;
                    mSensorController.unlockFocus();
                }
            }, 200);
        }
    };

    /**
     * 设置surface及触碰聚焦
     */
    private void setupSurface() {
        //触碰聚焦
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tap focus works only during live preview; its callback is empty, so it never
                // touches the focusing flag or the sensor lock, and returning false leaves the
                // touch unconsumed.
                if (!isPreview && mCamera != null) {
                    mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                        }
                    });
                }
                return false;
            }
        });

        SurfaceHolder.Callback mCallback = new SurfaceCallback();
        mHolder = mSurfaceView.getHolder();
        // Keeps the display awake for as long as the surface is shown.
        mHolder.setKeepScreenOn(true);
        // The callback drives the camera lifecycle: surface creation and change open the camera,
        // and destruction releases it.
        mHolder.addCallback(mCallback);
        mHolder.lockCanvas();

    }

    /**
     * Opens the camera, attaches it to the holder, rotates the preview for portrait, picks a
     * picture size and then starts the preview; the size must be set before startPreview.
     */
    private void startCamera() {
        try {
            mCamera = getCameraInstance();
            mCamera.setPreviewDisplay(mHolder);
            // 这里有用硬件的方法把surfaceview的照片旋转90度
            mCamera.setDisplayOrientation(90);
            // Also sets the JPEG rotation to 90, so the captured image matches the rotated
            // preview.
            configurePictureSize();
            mCamera.startPreview();
        } catch (Exception e) {
            if (null != mCamera) {
                mCamera.release();
            }
            e.printStackTrace();
        }
    }

    private void init() {
        mPictureCallback = new PhotoCaptureCallback();

    }

    private void bindClickListeners() {
        mCancelButton.setOnClickListener(this);
        mCaptureButton.setOnClickListener(this);
        mFlashlightButton.setOnClickListener(this);
        mRetryButton.setOnClickListener(this);
    }

    private void bindViews() {
        mSurfaceView =  findViewById(R.id.surfaceView);
        mCancelButton =  findViewById(R.id.iv_cancel);
        mCaptureButton =  findViewById(R.id.iv_take_picture);
        mFlashlightButton =  findViewById(R.id.iv_flashlight);
        mRetryButton =  findViewById(R.id.iv_take_ok);
        mApertureView =  findViewById(R.id.apertureView);
        mTipView =  findViewById(R.id.tv_tip);
        mTipView.setText(LanguageUtil.getString(HQPayPhotographActivity.this,"soa_recoframe"));

        //根据屏幕宽度设置预览窗口的大小
        int apertureViewHeight = (int) ((HQPayUtils.getScreenWidth(this) - 2 * HQPayUtils.dip2px(this,32.0F)) * 0.63);
        // Height is 0.63 of the width left after 32dp side margins; for example, with a 1080 px
        // screen and dip2px giving 96 px, this is (1080 - 192) * 0.63 = 559 px.
        ViewGroup.LayoutParams apertureViewParams = mApertureView.getLayoutParams();
        apertureViewParams.height = apertureViewHeight;
        mApertureView.setLayoutParams(apertureViewParams);
    }

    /**
     * Restores the controls for live capture after a photo is discarded.
     */
    private void showPreviewState() {
        mRetryButton.setVisibility(View.GONE);
        mCaptureButton.setVisibility(View.VISIBLE);
        mFlashlightButton.setVisibility(View.VISIBLE);
        mTipView.setText(LanguageUtil.getString(HQPayPhotographActivity.this,"soa_recoframe"));
    }

    /**
     * After a capture, hides capture and flash and shows the iv_take_ok button, which confirms the
     * photo.
     */
    private void showRecognizingState() {
        mRetryButton.setVisibility(View.VISIBLE);
        mCaptureButton.setVisibility(View.GONE);
        mFlashlightButton.setVisibility(View.GONE);
        mTipView.setText(LanguageUtil.getString(HQPayPhotographActivity.this,"soa_recognition"));
    }

    private void configurePictureSize() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.getPreviewSize();
            Camera.Size pictureSize = parameters.getPictureSize();
            // Falls back to the camera's current picture size when no supported size list is
            // available.
            Camera.Size bestPictureSize = chooseBestPictureSize(parameters.getSupportedPictureSizes(),
                    (double) pictureSize.width / (double) pictureSize.height);
            if (bestPictureSize != null) {
                parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            }
            parameters.setRotation(90);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_cancel) {
            // With a captured photo, cancel discards it, reopens the camera and restarts the
            // sensor that was stopped at capture; otherwise it logs the cancel event and closes.
            if (isPreview) {
                showPreviewState();
                isPreview = false;
                mCamera.release();
                mCamera = null;
                startCamera();
                mSensorController.start();
            } else {
                //从摄像（CALL_CAMERA)扫码，关闭页面事件统计
                HashMap<String, Object> eventDesces = new HashMap<>();
                eventDesces.put("actionCode", "callCamera");
                eventDesces.put("actionValue", "cancel");
                AppsAnalyticsUtils.simpleEvent(HQPayPhotographActivity.this, eventDesces);
                finish();
            }
        } else if (i == R.id.iv_take_ok) {
            // Does nothing until the picture callback has produced a cropped bitmap, so an early
            // tap or a failed decode is ignored.
            if (mCurrentPreviewBitmap != null) {
                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                // Re-encodes the cropped bitmap at full quality; if there is no config, the result
                // is still OK but no image is stored.
                mCurrentPreviewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
                byte[] bitmap_bytes = baos1.toByteArray();
                HQPayConfig hqConfig = HQPay.getHQConfig();
                if (hqConfig != null) {
                    hqConfig.cardImg = bitmap_bytes;
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (i == R.id.iv_flashlight && mCamera != null){
            Camera.Parameters p = mCamera.getParameters();
            // A null flash mode fails this test, so it is treated as on and switched off.
            if ("off".equalsIgnoreCase(p.getFlashMode())) {
                p.setFlashMode("torch");
                mFlashlightButton.setImageResource(R.drawable.hqpay_vector_flashlight_pressed);
            } else {
                mFlashlightButton.setImageResource(R.drawable.hqpay_vector_flashlight);
                p.setFlashMode("off");
            }
            mCamera.setParameters(p);
        }else if (i == R.id.iv_take_picture){
            // get an image from the camera
            if (mCamera != null && !isPreview) {
                //拍照时，停止自动对焦
                mSensorController.stop();
                // Set before takePicture so that a second tap before the callback runs is ignored.
                isPreview = true;
                mCamera.takePicture(null, null, mPictureCallback);
                showRecognizingState();
            }
        }


    }

    /**
     * Passed as the JPEG callback of takePicture, so data holds compressed JPEG bytes.
     */
    class PhotoCaptureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Stopping the preview leaves the captured frame frozen on screen while the user
            // confirms or cancels.
            camera.stopPreview();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // JPEGs over 2 MiB (2,097,152 bytes) are decoded downsampled to limit bitmap memory.
            if (data.length > 1024 * 1024 * 2) {
                options.inSampleSize = 3;
            }
            try {
                // If decoding returns null, the crop throws and the catch leaves
                // mCurrentPreviewBitmap null, which keeps confirm inactive.
                mCurrentPreviewBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                mCurrentPreviewBitmap = cropToCardRatio(mCurrentPreviewBitmap);
            } catch (Exception e) {

            }
        }
    }

    //按0.63的比例居中截取图片
    public Bitmap cropToCardRatio(Bitmap source) {
        // The crop's long edge equals the image's short side, and its short edge is 0.63 of that,
        // so it always fits; for 1080x1920 the result is 1080x680 at y=620, and for 1920x1080 it
        // is 680x1080 at x=620.
        int bitmapWidth;
        int bitmapHeight;
        int start_x, start_y;
        if (source.getHeight() >= source.getWidth()) {
            bitmapWidth = source.getWidth();
            bitmapHeight = (int) (source.getWidth() * 0.63);

            start_x = 0;
            start_y = (source.getHeight() - bitmapHeight) / 2;

        } else {
            bitmapWidth = (int) (source.getHeight() * 0.63);
            bitmapHeight = source.getHeight();

            start_x = (source.getWidth() - bitmapWidth) / 2;
            start_y = 0;
        }
        // A null matrix and no filtering copy a plain sub-rectangle of the source.
        return Bitmap.createBitmap(source, start_x, start_y, bitmapWidth, bitmapHeight, null, false);
    }

    /**
     * Surface callback
     */
    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            startCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Called at least once after surfaceCreated, so the camera opened there is released
            // and reopened here; resetting isPreview drops any captured state.
            isPreview = false;
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            startCamera();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing here frees the camera for other apps once the surface is gone.
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }

    }

    /**
     * Sorts widest first and then scans from the end, so the first match is the narrowest size
     * with both sides strictly between 700 and 2000 and a ratio within 0.4 of 16/9 (1.378 to
     * 2.178); from 1024x768 (1.333), 1280x720 and 1920x1080, 1280x720 wins. The sort reorders the
     * caller's list.
     */
    private Camera.Size chooseBestPictureSize(List<Camera.Size> sizes, double aspectRatio) {
        if (sizes == null) {
            return null;
        }
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return new Double(rhs.width).compareTo(new Double(lhs.width));
            }
        });
        Camera.Size bestSize = null;
        for (int i = sizes.size() - 1; i >= 0; --i) {
            Camera.Size size = sizes.get(i);
            boolean inRange = 700 < size.width && size.width < 2000 && 700 < size.height && size.height < 2000;
            if (inRange) {
                float ratio = (float) size.width / (float) size.height;
                if (Math.abs(ratio - 16f / 9f) <= 0.4) {
                    bestSize = size;
                    break;
                }
            }
        }

        // The fallback takes the ratio nearest 1.6, and the strict comparison keeps the widest
        // among ties; of 4000x3000 and 640x480, both at 1.333, 4000x3000 is chosen.
        if (bestSize == null) {
            double delta = 100;
            for (Camera.Size size : sizes) {
                double temp = (float) size.width / (float) size.height - 1.6;
                if (Math.abs(temp) < delta) {
                    delta = Math.abs(temp);
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retry listener is empty, so the retry action does nothing on this screen.
        stateView.inflateContent(R.layout.hqpay_layout_photograph_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText("");
        // Order matters: the capture callback and the views must exist before the surface callback
        // can start the camera or clicks can arrive.
        init();
        bindViews();
        applyFontToStateViews();
        setupSurface();
        bindClickListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Logs the same cancel event as the cancel button; if onBackPressed throws
            // IllegalStateException, the activity simply finishes.
            try {
                //从摄像（CALL_CAMERA)扫码，关闭页面事件统计
                HashMap<String, Object> eventDesces = new HashMap<>();
                eventDesces.put("actionCode", "callCamera");
                eventDesces.put("actionValue", "cancel");
                AppsAnalyticsUtils.simpleEvent(HQPayPhotographActivity.this, eventDesces);

                onBackPressed();
            } catch (IllegalStateException ignored) {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller is obtained here and released in onStop, so sensor-driven focus runs only
        // while the activity is visible.
        mSensorController = SensorController.getInstance(HQPayPhotographActivity.this);
        //传感器方向改变，用于自动对焦
        mSensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
            @Override
            public void onFocus() {
                // Locks only when a focus cycle actually started; autoFocusCallback unlocks it 200
                // ms after focus ends.
                if (mCamera != null && !mSensorController.isFocusLocked()) {
                    if (triggerAutoFocus()) {
                        mSensorController.lockFocus();
                    }
                }
            }
        });
        mSensorController.start();
    }

    /**
     * Returns false when there is no camera, a focus is already running, or autoFocus throws;
     * cancelAutoFocus first clears any focus the camera still has pending.
     */
    private boolean triggerAutoFocus() {
        if (mCamera != null && !focusing) {
            focusing = true;
            mCamera.getParameters().setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.cancelAutoFocus();
            try {
                mCamera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
                focusing = false;
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The catch absorbs failures such as mCamera already being null after surfaceDestroyed
        // cleared it.
        try {
            mSensorController.stop();
            mSensorController.release();
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
        }
    }

}
