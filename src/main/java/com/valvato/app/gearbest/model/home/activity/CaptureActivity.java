package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.gearbest.zxing.camera.CameraManager;
import com.google.zxing.Result;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.CaptureHandler;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ViewfinderView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Scans a bar or QR code with the camera and returns its text as "DECODE_DATA". Each decoded code
 * is put first in the scan history ("prefs_scan_qrcode_history"); an entry picked in the history
 * screen is returned the same way. Settings come in the "SETTING_BUNDLE" extra.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_HISTORY = 1;

    private Bundle settings;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private CameraManager cameraManager;
    private CaptureHandler handler;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = getIntent().getBundleExtra("SETTING_BUNDLE");
        if (settings == null) {
            settings = new Bundle();
        }
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void init() {
        surfaceView = findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);
    }

    @Override
    protected void setupView() {
        viewfinderView.setNeedDrawText(settings.getBoolean("KEY_NEED_SCAN_HINT_TEXT", false));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_scan_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CaptureActivity.this, ScanHistoryActivity.class), REQUEST_HISTORY);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void drawViewfinder() {
        viewfinderView.invalidate();
    }

    public void handleDecode(Result result) {
        String text = result.getText();
        saveHistory(text);
        if (settings.getBoolean("NEED_VIBRATION", false)) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
        returnResult(text);
    }

    private void returnResult(String text) {
        Intent data = new Intent();
        data.putExtra("DECODE_DATA", text);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Puts the code first in the stored history, e.g. {"date":"2020-01-31 12:00","url":"..."}.
     */
    private void saveHistory(String url) {
        JSONArray history = new JSONArray();
        try {
            JSONObject entry = new JSONObject();
            entry.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            entry.put("url", url);
            history.put(entry);
            JSONArray stored = new JSONArray(AppPrefs.getStringPrefWithDefault(this, "prefs_scan_qrcode_history", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                history.put(stored.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppPrefs.saveStringPref(this, "prefs_scan_qrcode_history", history.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_HISTORY && resultCode == RESULT_OK && data != null) {
            returnResult(data.getStringExtra("url"));
        }
    }
}
