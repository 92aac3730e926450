/*
 * Runs a short-lived screen that registers itself with the application object while it exists. It
 * asks for a translucent status bar and requests portrait orientation except on API 26. After two
 * seconds a WeakHandler message closes it unless it is already finishing. toMain lets other code
 * replace it with MainActivity without a transition animation.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.util.LogUtils;

public class TempActivity extends AppCompatActivity {

    private final String TAG = "TempActivity";
    private WeakHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate so the application can reach this activity for the
        // whole of its creation.
        GearbestApplication.getInstance().setTempActivity(this);
        super.onCreate(savedInstanceState);

        LogUtils.logDebugWithTag(TAG, "onCreate");
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The portrait request is skipped only on SDK level 26 (O); every other version locks the
        // screen to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Finishes this activity after two seconds unless it is already finishing
        handler = new WeakHandler(this) {
            @Override
            public void processMessage(Message msg) {
                if (!TempActivity.this.isFinishing()) {
                    LogUtils.logDebugWithTag(TAG, "finish");
                    TempActivity.this.finish();
                }
            }
        };
        // Message code 0 is unused by processMessage; 2000 is the delay in milliseconds before the
        // handler runs.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's reference so it does not keep a destroyed activity.
        GearbestApplication.getInstance().setTempActivity(null);
    }

    /**
     * Starts MainActivity and closes this screen. Passing 0, 0 after finish turns off the enter
     * and exit animations, so the swap is not animated.
     */
    public void toMain() {
        LogUtils.logDebugWithTag(TAG, "toMain");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

}
