/*
 * Provides an environment settings screen that shows the device id, the screen resolution and a
 * stored crash log, and lets the user choose a backend branch and enter a web test address, a user
 * agent and a delay. setupView looks up the views, fills them from stored preferences, then calls
 * initData to attach listeners before checking the radio button for the stored branch. The
 * branchType field is shared between the radio group listener and the confirm handler. The confirm
 * handler writes branchType and the text fields to preferences, clears the web cache and exits the
 * app after one second, so the new settings only apply after a restart.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.device.DeviceChecker;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.webview.CustomWebview;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 环境设置界面
 */
public class SetBranchActivity extends BaseActivity {
    private TextView deviceIdView, screenInfoView, crashInfoView;
    private RadioButton testRadio, preReleaseRadio, releaseRadio;
    private EditText webInput, uaInput,delayInput;
    private Button confirmButton;
    private RadioGroup branchGroup;
    private String deviceId;
    /**
     * Branch code: "1" is release, "0" is pre-release and "-1" is test; it starts as "1" until
     * setupView replaces it with the stored value.
     */
    private String branchType = "1";

    /**
     * Dereferences every view field, so it must run after the findViewById calls in setupView.
     */
    private void initData() {
        deviceIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deviceId is assigned at the end of setupView, after this listener is attached,
                // so the field is read at click time rather than when the listener is created.
                GearbestUtil.copyToClipboard(SetBranchActivity.this, deviceId);
                ToastHelper.getInstance(SetBranchActivity.this).showShort("已复制");
            }
        });

        crashInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log is read from cacheDir/crash_log/log.txt; when that file is absent only a
                // toast is shown.
                File dirFile = new File(GearbestApplication.getContext().getCacheDir(), "crash_log");
                File logFile = new File(dirFile, "log.txt");
                if (logFile.exists()) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
                        String line = "";
                        // Each line gets its "\n" back, so the dialog shows the file's original
                        // line breaks; if reading fails partway, the lines already appended are
                        // still shown.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the file on both the normal and the
                        // exception path; a failed close is only printed.
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(SetBranchActivity.this);
                    builder.setMessage(sb);
                    builder.setPositiveButton("OK",null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else{
                    Toast.makeText(SetBranchActivity.this, "No log found", Toast.LENGTH_LONG).show();
                }

            }
        });


        branchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id to a branch code; an id matching none of the three
                // leaves branchType unchanged.
                if (releaseRadio.getId() == checkedId) {
                    branchType = "1";
                } else if (preReleaseRadio.getId() == checkedId) {
                    branchType = "0";
                } else if (testRadio.getId() == checkedId) {
                    branchType = "-1";
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved until the positive button is pressed; the negative button just
                // closes the dialog.
                new AlertDialog.Builder(SetBranchActivity.this, R.style.MyAlertDialogTheme)
                        .setMessage("请手动重启后，配置生效。")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                CustomWebview.clearCookies( SetBranchActivity.this);
                                String delay = delayInput.getText().toString();
                                // An empty delay is stored as "0", which setupView treats as unset
                                // and leaves the field blank next time.
                                delay=TextUtils.isEmpty(delay) ? "0" :delay;
                                AppPrefs.putEnvString(activityContext,"prefs_custom_delay",delay);

                                // The web address and user agent are trimmed before saving, so a
                                // field holding only spaces is stored as an empty string.
                                AppPrefs.putEnvString(activityContext, "prefs_web_test", webInput.getText().toString().trim());
                                AppPrefs.putEnvString(activityContext, "prefs_custom_ua",uaInput.getText().toString().trim());
                                AppPrefs.saveCustomTesting(activityContext, branchType);
                                showProgressDialog();
                                // Shows the progress dialog for 1000 ms before
                                // ActivityStack.exitApp, so the preference writes above are issued
                                // before the app closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        ActivityStack.exitApp();
                                    }
                                }, 1000);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            }
        });
    }

    @Override
    public void init() {
        setTitle("环境设置");
        // 返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Inflates the layout whose view ids setupView looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soa_activity_choose_branch);
    }

    @Override
    protected void setupView() {
        deviceIdView = findViewById(R.id.tv_device_id);
        screenInfoView = findViewById(R.id.tv_screen_info);
        crashInfoView = findViewById(R.id.tv_crash_info);
        testRadio = findViewById(R.id.rb_test);
        preReleaseRadio = findViewById(R.id.rb_pre_release);
        releaseRadio = findViewById(R.id.rb_release);
        webInput = findViewById(R.id.input_web);
        uaInput = findViewById(R.id.input_ua);
        delayInput = findViewById(R.id.input_delay);
        confirmButton = findViewById(R.id.btn_confirm);
        branchGroup = findViewById(R.id.rg_group_test);
        String webStr = AppPrefs.getEnvString(SetBranchActivity.this, "prefs_web_test","");
        String ua = AppPrefs.getEnvString(SetBranchActivity.this, "prefs_custom_ua", "");
        // The delay defaults to "0" when none is stored, matching the value the confirm handler
        // saves for an empty field.
        String delay = AppPrefs.getEnvString(SetBranchActivity.this, "prefs_custom_delay", "0");

        branchType = AppPrefs.getCustomTesting(SetBranchActivity.this);

        webInput.setText(webStr);
        uaInput.setText(ua);

        // Only a positive delay is written into the field: a stored "0" leaves it blank, while
        // "250" shows "250".
        if(!TextUtils.isEmpty(delay) && Integer.valueOf(delay)>0){
            delayInput.setText(delay);
        }


        // initData runs before the radio check below, so checking a button fires the listener and
        // overwrites branchType. For example, a stored value that is neither "1" nor "0" checks
        // the test button and becomes "-1".
        initData();
        if ("1".equals(branchType)) {
            releaseRadio.setChecked(true);
        } else if ("0".equals(branchType)) {
            preReleaseRadio.setChecked(true);
        } else {
            testRadio.setChecked(true);
        }

        // The label depends on DeviceChecker.isEmulator and is followed by the width and height,
        // for example "真机分辨率 1080 x 2340".
        String screenInfo = DeviceChecker.isEmulator() ? "模拟器分辨率 " : "真机分辨率 ";
        screenInfo += DisplayUtils.getScreenWidth(this) + " x " + DisplayUtils.getScreenHeight(this);
        screenInfoView.setText(screenInfo);
        // deviceId is kept in a field because the copy-to-clipboard listener reads it.
        deviceId = GearbestUtil.getDeviceId(SetBranchActivity.this);
        deviceIdView.setText("设备ID（点击可复制）：" + deviceId);
    }
}
