/*
 * Settings screen that shows the app version, stores a push on/off choice, opens the store listing
 * and checks the server for a newer build. An update check runs from checkUpdates to the version
 * API. When the reply says an update is required, showUpdateDialog passes version, URL and
 * description to UpdateDialog, and onPermissionGranted reads that same array back. That callback
 * keeps the three values in fields, then downloads at once or leaves the download to
 * onRequestPermissionsResult with request code 1, which reads the same fields. Before downloading,
 * an APK already in the public Downloads folder is installed instead when its package and
 * signatures match this app.
 */
package com.valvato.app.gearbest.ui;

import common.ui.dialog.listener.callback.DialogCallback;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.network.ApiClient;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.ui.fragment.UpdateDialog;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PermissionHelper;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity implements DialogCallback,View.OnClickListener{
    public final String TAG=SettingsActivity.class.getSimpleName();

    SharedPreferences preferences;
    LinearLayout rateUsLayout;
    LinearLayout checkUpdatesLayout;
    LinearLayout userPushLayout;

    SwitchCompat pushSwitch;
    TextView versionText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);



    }

    @Override
    protected void initData() {
        // Must be assigned before initViews runs, because the push switch reads and writes
        // "push_enable" through this field.
        preferences= PreferenceManager.getDefaultSharedPreferences(this);

        setTitle(R.string.account_settings);

        //显示基本的返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        rateUsLayout=(LinearLayout)findViewById(R.id.ll_rate_us);
        checkUpdatesLayout=(LinearLayout)findViewById(R.id.ll_check_updates);
        userPushLayout=(LinearLayout)findViewById(R.id.ll_user_push);
        pushSwitch=(SwitchCompat)findViewById(R.id.switch_push);
        versionText=(TextView)findViewById(R.id.tv_version);

        // The installed version name gets a "V" prefix, so a version name of "2.1.0" is shown as
        // "V2.1.0".
        versionText.setText("V" + PriceFormatter.getInstance().getVersionName(mContext));

        //判断是否开启通知
        boolean isNotificationEnable= PriceFormatter.getInstance().isNotificationEnabled(this,false);
        // The push row only appears when notifications are enabled for the app. Otherwise the row
        // is hidden and no listener is attached, so "push_enable" keeps whatever value it last
        // had.
        if(isNotificationEnable){
            userPushLayout.setVisibility(View.VISIBLE);
            // A preference that was never written reads as true, so push starts switched on.
            pushSwitch.setChecked(preferences.getBoolean("push_enable",true));

            pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.debug(TAG,"isChecked:"+isChecked);
                    // Each toggle is saved right away; apply writes in the background and does not
                    // block the UI thread.
                    preferences.edit().putBoolean("push_enable",isChecked).apply();

                }
            });
        }else{
            userPushLayout.setVisibility(View.GONE);
        }


        // Both rows are routed to onClick below, which tells them apart by view id.
        rateUsLayout.setOnClickListener(this);
        checkUpdatesLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_rate_us:
                // Builds the store link for this fixed package id and hands it to whatever app
                // handles ACTION_VIEW for that URI.
                String marketUrl=PriceFormatter.getInstance().getMarketUrl(mContext,"com.valvato.app.gearbest");
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                startActivity(intent);
                break;
            case R.id.ll_check_updates:
                // The network is checked here before checkUpdates, and checkUpdates checks it
                // again itself.
                boolean isOrderEnable= PriceFormatter.checkNetwork(mContext,true);
                if(isOrderEnable) {
                    checkUpdates();
                }
                break;
            // The two top-bar ids act as a back button.
            case R.id.common_top_bar_left_layout:
            case R.id.common_top_bar_left_imageview:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the one passed to checkStoragePermission in onPermissionGranted. This branch
        // relies on that method having already filled versionName and downloadUrl.
        if(requestCode == 1){
            // Counts as granted only when there is one result per storage permission and the first
            // result is granted.
            if(grantResults.length== PermissionHelper.STORAGE_PERMISSIONS.length&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                try {
                    //开始下载
                    DownloadManager downloadManager= (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.setVisibleInDownloadsUi(true);
                    request.setDescription("Download in progress.please wait.");
                    // The file name is built from the offered version, so "2.1.0" gives
                    // "Gearbest_2.1.0.apk". The download destination and the existence check below
                    // use the same name, which lets an earlier download be found.
                    String apkName="Gearbest_"+versionName+".apk";
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

                    //检查本地是否已经下载安装包
                    File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+apkName);
                    // A file that is missing, unreadable or signed differently is deleted, so the
                    // new download can take the same name the check looks for.
                    if(file.exists()&&isSignedLikeThisApp(file)){
                        PriceFormatter.getInstance().installApk(mContext,file);
                    }else {
                        file.delete();
                        downloadManager.enqueue(request);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(mContext,"Download failed.",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // 权限管理项目start
    private String versionName;
    /**
     * These three fields hold the update offer between onPermissionGranted and a later permission
     * result, which gets no access to the dialog's array.
     */
    private String downloadUrl;
    private String description;

    @Override
    public void onPermissionGranted(final int requestCode, Object[] extraInfo) {
        // Indexes follow the order showUpdateDialog builds: 0 version, 1 URL, 2 description.
        // String.valueOf turns a null entry into the text "null".
        versionName=String.valueOf(extraInfo[0]);
        downloadUrl=String.valueOf(extraInfo[1]);
        description=String.valueOf(extraInfo[2]);

        // When this check returns false, nothing is downloaded here. The download is then left to
        // onRequestPermissionsResult, which handles request code 1.
        if(PermissionHelper.checkStoragePermission(this, 1)){
            switch (requestCode){
                //检测检查更新
                case 0:
                    // Same steps as the permission-result path: build the request, install a
                    // matching local APK, or delete the file and enqueue.
                    try {
                        //开始下载
                        DownloadManager downloadManager= (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        request.setVisibleInDownloadsUi(true);
                        request.setDescription("Download in progress.please wait.");
                        String apkName="Gearbest_"+versionName+".apk";
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

                        //检查本地是否已经下载安装包
                        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+apkName);
                        if(file.exists()&&isSignedLikeThisApp(file)){
                            PriceFormatter.getInstance().installApk(mContext,file);
                        }else {
                            file.delete();
                            downloadManager.enqueue(request);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(mContext,"Download failed.",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A denial does nothing; the stored offer fields stay as they were.
     */
    @Override
    public void onPermissionDenied(int requestCode, Object[] extraInfo) {

    }
    //权限管理项目end

    public void checkUpdates(){
        // On the network path, the progress shown here is dismissed in every outcome: success,
        // failure, or an exception thrown by the call.
        showProgress(R.string.checking);

        if(PriceFormatter.checkNetwork(mContext,false)) {
            // The current version is sent so the server can decide whether an update is required.
            final String versionName = PriceFormatter.getInstance().getVersionName(mContext);

            try {
                ApiClient.getInstance().checkVersion(mContext, versionName,new ResponseCallback<String>(){

                    @Override
                    public void onSuccess(String result) {
                        Logger.debug(TAG,"get_version:result->"+result);

                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // optInt gives 0 for a missing key. A reply without "_resultcode"
                            // therefore shows nothing, and a reply without "updateRequired" counts
                            // as up to date.
                            int resultCode=jsonObject.optInt("_resultcode");
                            int updateRequired=jsonObject.optInt("updateRequired");

                            if(200==resultCode){
                                // For example, "updateRequired":1 with an "info" object holding
                                // "url", "description" and "version" opens the update dialog.
                                if(updateRequired==1) {
                                    JSONObject infoObj = jsonObject.optJSONObject("info");
                                    String updateVersioUrl = infoObj.optString("url");
                                    String updateDescription = infoObj.optString("description");
                                    String newVersionName=infoObj.optString("version");
                                    showUpdateDialog(newVersionName, updateVersioUrl, updateDescription);
                                }else {
                                    ToastHelper.with(mContext).show(R.string.app_version_is_latest_tips);
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            // The finally block dismisses progress even when parsing throws, for
                            // example on a reply that is not JSON.
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dismissProgress();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                dismissProgress();
            }
        }
    }

    //展示更新版本的对话框
    public void showUpdateDialog(String versionName,String downloadUrl,String description){
        // The array order must match the indexes read in onPermissionGranted.
        UpdateDialog.show(this,new Object[]{versionName,downloadUrl,description});
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, carries at
     * least one signature, and has a signature array equal element by element to the installed
     * app's. Any exception gives false, so an unreadable file is treated as a mismatch and
     * downloaded again.
     */
    private boolean isSignedLikeThisApp(File file){
        try {
            PackageManager pm=getPackageManager();
            PackageInfo archive=pm.getPackageArchiveInfo(file.getAbsolutePath(),PackageManager.GET_SIGNATURES);
            PackageInfo installed=pm.getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);
            return archive!=null&&getPackageName().equals(archive.packageName)
                    &&archive.signatures!=null&&archive.signatures.length>0
                    &&Arrays.equals(archive.signatures,installed.signatures);
        }catch (Exception e){
            return false;
        }
    }
}
