/*
 * Settings screen that shows the app version, the current site code, the image cache size and a
 * push notification switch, and handles taps on its rows. All row taps arrive in onClick, which
 * dispatches on view id to the store link, the update check, the site list, cache clearing, sign
 * out or the visit counter. Slow work, such as measuring or clearing the image cache, runs on
 * TaskExecutor and posts its result back through runOnUiThread. The update check uses two sources:
 * the server info response first, then UpdateChecker whenever the first one produced no dialog.
 * The push switch saves its state under push_enable before re-registering push through
 * setPushSetting.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.RatePromptHelper;
import com.valvato.app.gearbest.util.TaskExecutor;
import com.valvato.app.gearbest.model.account.manager.PushReporter;
import com.valvato.app.gearbest.model.account.manager.UpdateChecker;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.PushHmsMessageService;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag used by the debug lines in the update check and in the push switch listener.
     */
    public final String TAG = SettingsActivity.class.getSimpleName();

    @BindView(R.id.switch_push) SwitchCompat switchPush;
    @BindView(R.id.notice_container) LinearLayout noticeContainer;
    @BindView(R.id.line_notify) View lineNotify;
    @BindView(R.id.rate_us_container) LinearLayout rateUsContainer;
    @BindView(R.id.tv_version) TextView tvVersion;
    @BindView(R.id.tv_site) TextView tvSite;
    @BindView(R.id.tv_cache_size) TextView tvCacheSize;
    @BindView(R.id.check_updates_container) LinearLayout checkUpdatesContainer;
    @BindView(R.id.site_container) LinearLayout siteContainer;
    @BindView(R.id.language_line) View languageLine;
    @BindView(R.id.tv_sign_out) GBButton tv_sign_out;
    /**
     * Force flag from the last server info response, where 1 makes the update dialog forced; it is
     * written only inside the update check callback.
     */
    private int forceUpdateFlag;
    /**
     * Shows the server-driven update dialog; created in init, and the update check shows no server
     * dialog while it is still null.
     */
    private DialogHelper updateManager;
    /**
     * Permission request code; when a result with this code arrives, onRequestPermissionsResult
     * saves the rate prompt flag.
     */
    public static final int REQUEST_CODE_DEV_STORAGE = 2;
    /**
     * Login state read once in init; it decides both whether the sign out button is visible and
     * whether tapping it opens the logout dialog.
     */
    private boolean loggedIn;

    /**
     * Measures the image cache off the UI thread and fills tvCacheSize, which setupView keeps
     * hidden until the size is known.
     */
    private void loadCacheSize() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String CacheSize= GearbestUtil.getImageCacheSize();
                // Skips posting when the screen is already closing; the check is repeated on the
                // UI thread because the activity may finish between the post and its run.
                if (!isFinishing()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                tvCacheSize.setVisibility(View.VISIBLE);
                                tvCacheSize.setText(CacheSize);
                            }
                        }
                    });
                }
            }
        });
    }

    private void showLogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);

        builder.setMessage(R.string.logout_title);
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logs out through the application's data initer, then starts MainActivity through
                // its start intent; the cancel button only closes the dialog.
                GearbestApplication.getInstance().getDataIniter().logout(activityContext);
                startActivity(MainActivity.getStartIntent(activityContext, "4", null));
            }
        });


        builder.setNegativeButton(R.string.dialog_cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Asks for confirmation first; only the positive button, whose label is shown in upper case,
     * calls clearCache.
     */
    private void showClearCacheDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        builder.setMessage(getString(R.string.tips_clear_cache));
        builder.setPositiveButton(getString(R.string.others_clear).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearCache();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Clears Glide's memory cache and the web view cache on the UI thread, then clears the image
     * cache on TaskExecutor and reports the outcome back on the UI thread.
     */
    private void clearCache() {
        // A failure while clearing Glide memory is only printed, so the web view and image cache
        // steps still run.
        try {
            Glide.get(this).clearMemory();
        }catch (Exception e){
            e.printStackTrace();
        }

        WebView cacheWebView = new WebView(this);
        cacheWebView.clearCache(true);
        cacheWebView.destroy();

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean cleared =GearbestUtil.clearImageCache(SettingsActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the clear returns false, the old size text stays and no toast
                        // appears.
                        if (cleared){
                            tvCacheSize.setText(getString(R.string.tips_cache_empty));
                            ToastHelper.getInstance(getApplicationContext()).showShortRes(R.string.clear_cache_success);
                        }
                    }
                });
            }
        });
    }

    /**
     * Intent with no extras; setupView reads everything it shows from preferences.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        return  intent;
    }


    /**
     * Checks for a new version: the progress dialog opens here and closes once UpdateChecker
     * answers or once a server-driven update dialog has been shown.
     */
    public void checkoutVersion() {
        showProgressDialog();
        HomeDataManager manager= HomeDataManager.getInstance();
        manager.getServerInfo(activityContext, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestType, @Nullable Object requestObj, int errorType, @Nullable Exception e) {
                final UpdateChecker updateChecker = new UpdateChecker();
                    updateChecker.fetchOnlineVersion(SettingsActivity.this, new UpdateChecker.VersionCallback() {
                        @Override
                        public void onVersionFetched(String version) {
                            dismissProgressDialog();
                            if (version==null){
                                ToastHelper.getInstance(activityContext.getApplicationContext()).showShortRes(R.string.app_version_is_latest_tips);
                            } else {
                                updateChecker.showUpdateDialog(SettingsActivity.this, version);
                            }
                        }
                    });

            }

            @Override
            public void onSuccess(int requestType, @Nullable Object requestObj, int code, String result) {
                // Set only when a server-driven dialog is shown; while it is false, the
                // UpdateChecker fallback runs after parsing.
                boolean update=false;
                        LogUtils.logDebugWithTag(TAG, "get_version:result->" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only status 0 is read further, and any other status leaves update
                            // false. A missing data, client or update object makes the following
                            // opt calls throw NullPointerException, and the catch below also sends
                            // that case to the fallback.
                            if (0 == jsonObject.optInt("status")) {
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                JSONObject clientObj = dataObject.optJSONObject("client");
                                JSONObject updateJsonObject = dataObject.optJSONObject("update");
                                int goodsImSwitch=dataObject.optInt("goodsImSwitch");

                                // The goodsImSwitch value is stored under useAutoResizeImg before
                                // any version decision, so it is saved even when no dialog
                                // follows.
                                AppPrefs.putIntPref(activityContext,AppPrefs.useAutoResizeImg,goodsImSwitch);

                                int newVersion = updateJsonObject.optInt("newVersion");
                                forceUpdateFlag = updateJsonObject.optInt("isForce");
                                String userAppVersion = clientObj.optString("userAppVersion");
                                String changeLog = updateJsonObject.optString("change");
                                if (activityContext == null || updateManager == null) {
                                    return;
                                }
                                // isForce 1 always shows the dialog in forced mode, whatever
                                // newVersion says.
                                if(1==forceUpdateFlag){
                                    updateManager.showUpdateVersionDialog(SettingsActivity.this, userAppVersion, "", changeLog, forceUpdateFlag);
                                    update=true;
                                } else {
                                    //服务器版本检测，有新版本才保存版本号信息
                                    if (!TextUtils.isEmpty(userAppVersion) && !userAppVersion.equals(getVersion())) {
                                        // When the server reports a non-empty version that differs
                                        // from getVersion, the four cached currency strings are
                                        // blanked and the new version is stored. For example,
                                        // server 5.3 against installed 5.2 resets them, while an
                                        // empty userAppVersion leaves everything untouched.
                                        AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_sign", "");
                                        AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_rate", "");
                                        AppPrefs.saveStringPref(activityContext, "prefs_currency_postion", "");
                                        AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_exponent", "");

                                        AppPrefs.saveStringPref(activityContext, "prefs_version", userAppVersion);
                                    }
                                    // Optional update: newVersion 1 shows the same dialog with the
                                    // current isForce value. For example, isForce 0 with
                                    // newVersion 0 leaves update false and moves on to the
                                    // fallback.
                                    if(1 == newVersion){
                                        updateManager.showUpdateVersionDialog(SettingsActivity.this, userAppVersion, "", changeLog, forceUpdateFlag);
                                        update=true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!update){
                            final UpdateChecker updateChecker = new UpdateChecker();
                                updateChecker.fetchOnlineVersion(SettingsActivity.this, new UpdateChecker.VersionCallback() {
                                    @Override
                                    public void onVersionFetched(String version) {
                                        dismissProgressDialog();
                                        // A null version from UpdateChecker means nothing newer
                                        // was found, so only the latest-version toast appears.
                                        if (version==null){
                                            ToastHelper.getInstance(activityContext.getApplicationContext()).showShortRes(R.string.app_version_is_latest_tips);
                                        } else {
                                            updateChecker.showUpdateDialog(SettingsActivity.this, version);
                                        }
                                    }
                                });
                        } else {
                            dismissProgressDialog();
                        }
                    }
        });
    }


    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.account_settings);
        updateManager=new DialogHelper(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);



        loggedIn = AppPrefs.isLoggedIn(activityContext);
        tv_sign_out.setVisibility(loggedIn?View.VISIBLE:View.GONE);
    }

    /**
     * notice_container is listed here but has no case below, so tapping it does nothing; the
     * switch inside that row has its own listener.
     */
    @OnClick({R.id.clear_cache_container, R.id.check_updates_container, R.id.site_container, R.id.tv_sign_out, R.id.main_toolbar_title, R.id.rate_us_container, R.id.notice_container})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rate_us_container://rate us
                // Opening the store also sets rateUsClicked in preferences.
                GearbestUtil.launchAppStoreDetail(activityContext);
                AnalyticsTracker.getInstance().sendScreenView(activityContext, "Rate Us", null);
                AppPrefs.putBooleanPref(activityContext, AppPrefs.rateUsClicked, true);
                break;
            case R.id.check_updates_container:
                // The update check runs only when the network is connected, but the Check Version
                // screen view is sent either way.
                if(GearbestUtil.checkNetworkConnected(activityContext,true)){
                    checkoutVersion();
                }

                AnalyticsTracker.getInstance().sendScreenView(activityContext, "Check Version", null);
                break;
            case R.id.site_container:
                Intent i=new Intent(this, ChannelActivity.class);
                startActivity(i);
                break;
            case R.id.clear_cache_container:
                showClearCacheDialog();
                break;
            case R.id.tv_sign_out:
                // When the user is not logged in, the tap only records the sign out event.
                if (loggedIn) {
                    showLogoutDialog();
                }

                EventTracker.trackEvent(activityContext, "af_signout_account");
                break;
            case R.id.main_toolbar_title:
                // A tap on the toolbar title only passes to RatePromptHelper.countVisit.
                RatePromptHelper.countVisit(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_user_settings);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results that arrive while the screen is closing.
        if (isFinishing()) {
            return;
        }
        // For this request code the prompt flag is saved whichever permissions were granted.
        if (requestCode == REQUEST_CODE_DEV_STORAGE) {
            RatePromptHelper.savePromptFlag();
        }
    }
    /**
     * Re-registers push after the switch changes. With Play services available, enabling refreshes
     * the FCM token, while disabling shows a notice and deletes the FCM instance. Without Play
     * services, the HMS service is refreshed whatever enable is. The token report at the end runs
     * in both cases.
     */
    public void setPushSetting(boolean enable){
        boolean play= GearbestUtil.checkGooglePlayServices(GearbestApplication.getContext(),false);
        if(play){
            if(enable){
                PushReporter.refreshFcmToken();
            }  else{
                ToastHelper.getInstance(this).showLongRes(R.string.txt_close_notification);
                PushReporter.deleteFcmInstance();
            }
        }
        if(!play){
            PushHmsMessageService.getInstance().refreshPush();
        }
        PushReporter.reportFcmToken();
    }
    @Override
    protected void setupView() {
        // Stays hidden until loadCacheSize posts a measured value.
        tvCacheSize.setVisibility(View.GONE);
        loadCacheSize();
        // The version label is V plus the app version, so 5.2.0 shows as V5.2.0.
        String version="V"+GearbestUtil.getAppVersion(activityContext);
        tvVersion.setText(version);
        // The site code falls back to GB when no pipeline has been stored.
        String siteCode=AppPrefs.getStringPrefWithDefault(activityContext,AppPrefs.pipelineName, "GB");
        tvSite.setText(siteCode);

        // open push
        boolean pushEnable = AppPrefs.getBooleanPref(activityContext, "push_enable", true);

            // The notice row is always shown; the stored push_enable value, which is true when
            // unset, only decides the switch position.
            noticeContainer.setVisibility(View.VISIBLE);
            lineNotify.setVisibility(View.VISIBLE);
            // The checked state is set before the listener is attached, so restoring it neither
            // triggers setPushSetting nor rewrites the preference.
            switchPush.setChecked(pushEnable);
            switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtils.logDebugWithTag(TAG,"isChecked:"+isChecked);
                    // The preference is written before setPushSetting, so the stored state follows
                    // the switch even if re-registering throws.
                    AppPrefs.putBooleanPref(activityContext, "push_enable", isChecked);

                    setPushSetting(isChecked);
                }
            });


    }
}
