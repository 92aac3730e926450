/*
 * Builds analytics events from caller data plus device and app details, caches each one locally
 * and, in real-time mode, posts it at once. A single shared instance must receive init before
 * tracking. init stores the config, then sets up the HTTP reporter, cache, key-value store and
 * upload timer. Each trackEvent call flows through trackEventWithExtras, buildEvent and send. In
 * send, the event is inserted into the cache first. A successful real-time post then finds that
 * cached row by its MD5 and marks it uploaded.
 */
package com.dranetor.sdk.core;

import android.app.Application;
import android.os.Build;

import com.dranetor.sdk.net.HttpCallback;
import com.dranetor.sdk.upload.CacheUploader;
import com.dranetor.sdk.upload.CloudReporter;
import com.dranetor.sdk.upload.EventParams;
import com.dranetor.sdk.util.AdvertisingIdUtils;
import com.dranetor.sdk.util.DebugLog;
import com.dranetor.sdk.util.DeviceInfo;
import com.dranetor.sdk.util.IpLocationUtils;
import com.dranetor.sdk.util.Md5Utils;
import com.dranetor.sdk.util.NetworkUtils;
import com.dranetor.sdk.util.StringUtils;
import com.dranetor.sdk.gla.cache.CacheEntity;
import com.dranetor.sdk.gla.cache.CacheManager;
import com.dranetor.sdk.gla.cache.SharePreCacheManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对外API的封装
 */


public final class EventTracker {
    /**
     * 配置
     */
    private SdkConfig config;
    /**
     * 实例
     */
    private static EventTracker instance;
    /**
     * http请求
     */
    private CloudReporter client;


    /**
     * Key-value store that holds the user id and app key from init; buildEvent also reads the
     * advertising id and city from it.
     */
    private SharePreCacheManager prefs;
    /**
     * 缓存
     */
    private CacheManager cacheManager;


    private EventTracker() {
    }

    /**
     * Returns null when params or the cache manager is missing. Exceptions are printed and
     * swallowed, so an entity can be returned even if insert threw.
     */
    private CacheEntity cacheEvent(EventParams params) {

        if(params==null){
            return null;
        }

        CacheEntity cacheEntity = null;

        if(cacheManager==null){
            return null;
        }



        try {

            cacheEntity = new CacheEntity();
            cacheEntity.cache_data = params.getRequestJsonParams();
            // This hash is the only key send later uses to find the row again after a successful
            // post.
            cacheEntity.data_md_value = Md5Utils.md5(cacheEntity.cache_data);
            cacheEntity.time = String.valueOf(System.currentTimeMillis());
            cacheEntity.isUpload = false;

            cacheManager.insert(cacheEntity);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return cacheEntity;

    }


    /**
     * Lazily creates the singleton; the lock is taken on every call, not just the first.
     */
    public static EventTracker getInstance() {


        synchronized (EventTracker.class) {

            if (instance == null) {

                instance = new EventTracker();

            }

        }


        return instance;
    }


    /**
     * Relies on init having already assigned this.config, because the log line and the switch read
     * this.config rather than the parameter.
     */
    private void initialize(SdkConfig config) {
        this.client = new CloudReporter(config);
        this.cacheManager= CacheManager.getInstance(config.application);


        this.prefs = SharePreCacheManager.getInstance(config.application.getApplicationContext());
        this.prefs.save("_user_id", config.userId);
        this.prefs.save("_app_key", config.appKey);


        IpLocationUtils.fetchAndSaveCity(config.application);


        AdvertisingIdUtils.saveAdvertisingId(config.application);


        //初始化上传定时器
        DebugLog.log(config.debug,"GlaDataPost_1.1.0","当前上传模式--->"+(this.config.uploadMode==0?"REAL_TIME_MODE":"TIMER_SEND_MODE"));

        // Mode 0 starts the timer with a fixed 5, mode 1 with the configured interval, and any
        // other mode starts no timer.
        switch (this.config.uploadMode){

            case 0:
                //实时模式: 开启定时器
                CacheUploader.getInstance().startTimer(5);
                break;
            case 1:
                //定时模式: 开启定时器
                CacheUploader.getInstance().startTimer(config.uploadInterval);
                break;
                default:
                    break;
        }





        DebugLog.log(config.debug, "GlaDataPost_1.1.0", "统计SDK初始化结束...");
    }


    /**
     * Each call reads the clock separately for click_time, event_time and af_timestamp, so these
     * can differ by a few milliseconds. Missing stored values fall back to "" for the app key, the
     * Chinese word for "unknown" for city and "0" for user id.
     */
    private EventParams buildEvent(String eventName, final JSONObject jsonObject) {

        EventParams jsonRequest = new EventParams();

        jsonRequest.put("event_type", "in-app-event");
        // The caller's values are stored as a JSON string, not a nested object; a null object
        // gives "".
        jsonRequest.put("event_value", jsonObject != null ? jsonObject.toString() : "");
        jsonRequest.put("event_name", eventName);

        jsonRequest.put("appkey", this.prefs.getString("_app_key", ""));
        jsonRequest.put("click_time", String.valueOf(System.currentTimeMillis()));
        // falls back to the install time when no download time is known
        jsonRequest.put("download_time", DeviceInfo.getDownloadTime(this.config.application)!=0 ? DeviceInfo.getDownloadTime(this.config.application) : DeviceInfo.getInstallTime(this.config.application));
        jsonRequest.put("install_time", DeviceInfo.getInstallTime(this.config.application));
        jsonRequest.put("af_installstore", DeviceInfo.getInstallStore(this.config.application));
        jsonRequest.put("http_referrer", "");
        jsonRequest.put("click_url", "");
        //device_id
        jsonRequest.put("appsflyer_device_id", DeviceInfo.getDeviceId(this.config.application));

        //Google ad_id
        jsonRequest.put("advertising_id", this.prefs.getString("_google_ad_id"));

        //city
        jsonRequest.put("city", this.prefs.getString("_loc_city","未知"));
        //user id
        jsonRequest.put("customer_user_id", this.prefs.getString("_user_id","0"));

        //ip
        jsonRequest.put("ip", DeviceInfo.getIpAddress());
        //wifi
        jsonRequest.put("wifi", "WIFI".equalsIgnoreCase(NetworkUtils.getNetworkType(this.config.application))?"true":"false");

        //language
        jsonRequest.put("language", DeviceInfo.getLanguage());
        jsonRequest.put("android_id", DeviceInfo.getAndroidId(this.config.application));
        jsonRequest.put("platform", "android");

        //phone
        jsonRequest.put("device_brand", DeviceInfo.getDeviceBrand());
        jsonRequest.put("device_model", DeviceInfo.getDeviceModel());
        jsonRequest.put("os_version", DeviceInfo.getOsVersion());



        //app_name
        jsonRequest.put("app_name", DeviceInfo.getAppName(this.config.application));

        //bundle_id
        jsonRequest.put("bundle_id", "");
        jsonRequest.put("uid", DeviceInfo.getUid());

        jsonRequest.put("event_time", String.valueOf(System.currentTimeMillis()));


        //country
        jsonRequest.put("country", Locale.getDefault().getCountry());

        jsonRequest.put("sdk_version", "1.1.0");

        jsonRequest.put("af_events_api", "1");


        jsonRequest.put("sdk", Build.VERSION.SDK_INT+"");
        jsonRequest.put("deviceType", Build.TYPE);
        //app_version
        jsonRequest.put("app_version", DeviceInfo.getAppVersion(this.config.application));


        //app_id
        jsonRequest.put("app_id", DeviceInfo.getAppId(this.config.application));

        jsonRequest.put("brand", Build.BRAND);
        jsonRequest.put("device", Build.DEVICE);
        jsonRequest.put("product", Build.PRODUCT);




        jsonRequest.put("af_timestamp", String.valueOf(System.currentTimeMillis()));
        return jsonRequest;
    }


    /**
     * Every mode caches the event. Only mode 0 has a case here, so in mode 1 the event stays in
     * the cache and no request is made.
     */
    private void send(final EventParams builder) {
        if(this.config==null ||this.config.application ==null){
            throw  new IllegalStateException("未初始化注册SDK,请先注册再使用哦！");
        }
        final   CacheEntity   cacheEntity  = cacheEvent(builder);
        switch (this.config.uploadMode){


            case 0:
                //实时模式: 立即上传
                client.post(builder.getJsonParams(), new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        // Nothing to mark when caching failed before an entity was created.
                        if(cacheEntity==null){
                            return;
                        }




                        // Only a single match is marked. If two cached rows carry the same hash,
                        // for example identical payloads built in the same millisecond, neither is
                        // updated. A failed post leaves the row unmarked because onFailure is
                        // empty.
                        List<CacheEntity> data= cacheManager.queryByWhere(CacheEntity.class,"data_md_value",new String[]{cacheEntity.data_md_value});

                        if(data==null||data.size()!=1){

                            return;

                        }

                        CacheEntity e= data.get(0);
                        e.setUpload(true);
                       cacheManager.update(e);

                        DebugLog.log(config.debug, "GlaDataPost_1.1.0", "update cache data success");



                    }
                });
                break;



        }



    }

    public SdkConfig getConfig(){

        return this.config;
    }


    /**
     * A null config becomes the default SdkConfig. An application already on the config takes
     * precedence over the argument.
     */
    public void init(Application application, SdkConfig config) {
        if (application == null) {
            throw new IllegalStateException("注册时，Application参数不能为空");
        }

        if (config == null) {
            config = new SdkConfig();
        }

        if(config.application==null) {
            config.setApplication(application);
        }


        this.config = config;


        this.initialize(config);
    }

    /**
     * 保存用户ID
     */
    public void setUserId( String userID) {
        // Blank ids are ignored, keeping the previous stored id. init must have run first so that
        // prefs is set.
        if (StringUtils.isNotBlank(userID)) {
            this.prefs.save("_user_id", userID);
        }
    }


    public void trackEvent(String eventName, Map<String, Object> values) {

          this.trackEventWithExtras(eventName, values, null);

    }


    /**
     * Values {a:1} with extra [{b:2}] give a value object {"a":1,"extra_info":"[{\"b\":2}]"}. The
     * extras array is stored as a string inside the object.
     */
    public void trackEventWithExtras(String eventName, Map<String, Object> values, List<Map> extra) {
        try {
            if (values == null) {
                values = new HashMap<>(0);
            }
            JSONObject builder = new JSONObject(values);


            if (extra != null && extra.size() > 0) {
                JSONArray array= new JSONArray();
                for (Map s : extra) {

                    array.put(new JSONObject(s));

                }
                builder.put("extra_info", array.toString());
            }

            // Any exception from building or sending is printed here and not rethrown, so callers
            // never see a failure.
            this.send(this.buildEvent(eventName, builder));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
