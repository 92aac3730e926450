/*
 * Singleton facade that turns app request calls into HttpManager calls and fills in defaults: API
 * version API_0_9_0, fromCache true and zero retries unless an overload takes them. Every instance
 * method gets HttpManager with the Context kept from the latest getInstance, which may be null
 * once that Context is collected. Parameter maps pass through toArrayMap. Image uploads go through
 * uploadImages, which on API 24 and above re-encodes each file before uploadFiles.
 * configureDefaults sets HttpManager-wide options and registers the paths ApiCache treats as
 * cached.
 */
package com.valvato.app.gearbest.support.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.account.bean.UploadImgModel;
import com.valvato.app.gearbest.support.widget.image.BitmapDecoder;
import com.valvato.app.gearbest.support.widget.image.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestClient {
    private static RequestClient instance;
    /**
     * Holds the context from the most recent getInstance call, weakly so a closed screen can be
     * freed; each call replaces it, and every request uses that latest one.
     */
    private static WeakReference<Context> contextRef;

    private RequestClient() {
    }

    /**
     * Null if getInstance was never called or the last context has been garbage-collected.
     */
    private static Context context() {
        return contextRef != null ? contextRef.get() : null;
    }

    public synchronized static RequestClient getInstance(Context context) {
        contextRef = new WeakReference<>(context);
        if (instance == null) {
            instance = new RequestClient();
        }
        return instance;
    }

    /**
     * Static and independent of getInstance. A second call appends the same paths to ApiCache
     * again, which does not change lookups.
     */
    public static void configureDefaults() {
        HttpManager.setUseProxy(false);
        HttpManager.setTrustAll(false);
        HttpManager.setMaxRetries(2);
        HttpManager.setDefaultTimeout(20000);
        //后台需要直接缓存接口，需要在addCachedPath方法添加相应的接口信息
        ApiCache.getInstance().addCachedPath("/index-tab/new-info");
        // This path, /video/list and /recommend are also the ones for which ApiCache.saveCache
        // keeps only page 1.
        ApiCache.getInstance().addCachedPath("/index/recommend/cate");
        ApiCache.getInstance().addCachedPath("index/top-category-navigation");
        ApiCache.getInstance().addCachedPath("index/children-category-navigation");

        ApiCache.getInstance().addCachedPath("/video/tabs");
        ApiCache.getInstance().addCachedPath("/feed/nav");
        ApiCache.getInstance().addCachedPath("/video/list");
        ApiCache.getInstance().addCachedPath("/recommend"); // 推荐

    }
    /** The caller's own ArrayMap is passed on as it is, so the session id added later shows in it. */
    private static ArrayMap toArrayMap(Map map) {
        // Any other Map is copied into a new ArrayMap, so later changes to the copy do not reach
        // the caller's map; null is passed on as null.
        if (map == null || map instanceof ArrayMap) {
            return (ArrayMap) map;
        }
        ArrayMap copy = new ArrayMap();
        copy.putAll(map);
        return copy;
    }

    /*
    * 同步
    * */

    public <T> T postSync(String methodPath, Map apiArrayMap, JSONObject jsonObject, ApiConfig.ApiVersion apiVersion, Class<T> cls, ResponseCallback<T> callback) {
        // The fifth argument is true only in postSync and getSync, the overloads that return
        // HttpManager's result; the void overloads ignore that result.
        return HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), jsonObject, true, cls, true, apiVersion, HttpManager.HttpMethod.POST, callback);
    }

    public <T> T postSync(String methodPath, Map apiArrayMap, JSONObject jsonObject, Class<T> cls, ResponseCallback<T> callback) {
        // Same as above with the API version fixed to API_0_9_0.
        return HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), jsonObject, true, cls, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.POST, callback);
    }

    /*
     * 上传图片
     * */
    public void uploadFiles(List<File> files, boolean autoRotate, ResponseCallback<UploadImgModel> callback) {
        // autoRotate goes straight to HttpManager.upload; uploadImages always sends false.
        HttpManager.getInstance(context()).upload(files, autoRotate, callback);
    }

    public void uploadImages(List<String> paths, ResponseCallback<UploadImgModel> callback) {
        List<File> files = new ArrayList<>();

        // On API 24 and above each path is loaded as a Bitmap through the content resolver and
        // turned into a File by BitmapDecoder.toFile; below that the paths are wrapped as File
        // objects without any check.
        if (Build.VERSION.SDK_INT >= 24) {
            if (paths != null) {
                for (String path : paths) {
                    Bitmap bitmap = null;
                    try {
                        Uri uri = Uri.fromFile(new File(path));
                        // Any failure here, including a null context() or an unreadable path, is
                        // caught as a Throwable and printed, and that image is left out, so the
                        // upload can carry fewer files than paths, or none.
                        bitmap = MediaStore.Images.Media.getBitmap(context().getContentResolver(), uri);
                        File image = BitmapDecoder.toFile(bitmap);
                        if (image != null) {
                            files.add(image);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Called for every path, even after a failure or while bitmap is still
                        // null.
                        BitmapUtils.recycleBitmap(bitmap);
                    }
                }
            }
        } else {
            if (paths != null) {
                for (String path : paths) {
                    files.add(new File(path));
                }
            }
        }
        // A null paths list, or one where every image failed, still calls uploadFiles, with an
        // empty list.
        uploadFiles(files, false, callback);
    }

    /**
     * 取消所有网络请求
     */
    public void cancelAll() {
        // The same latest context is used both to get HttpManager and as the argument to
        // cancelRequests.
        HttpManager.getInstance(context()).cancelRequests(context());
    }

    public void clearAll() {
        // Forwards only; it does not touch ApiCache directly.
        HttpManager.getInstance(context()).clearCache();
    }

    /**
     * 下载文件
     *
     * @param saveFile         downloaded file
     * @param isResumeDownload try to resume download or not
     * @param progressListener download progress listener
     */
    public void download(String url, File saveFile, boolean isResumeDownload, ProgressListener progressListener) {
        // The third argument is fixed to false; every other setting comes from the caller.
        HttpManager.getInstance(context()).download(url, saveFile, false, isResumeDownload, progressListener);
    }

    /**
     * 发送Get请求
     *
     * @param maxRetries  max retry count
     * @param path        network request path
     * @param paramsMap   network param
     * @param fromCache   load data from cache or not
     * @param clazz       data type
     * @param apiCallback callback
     */
    public <T> void get(int maxRetries, String path, final Map paramsMap, boolean fromCache, ApiConfig.ApiVersion apiVersion, final Class<T> clazz, ResponseCallback<T> apiCallback) {
        // The only GET overload that forwards maxRetries; the other GETs send 0. The JSON body is
        // always null here.
        HttpManager.getInstance(context()).request(maxRetries, path, toArrayMap(paramsMap), null, false, clazz, fromCache, apiVersion, HttpManager.HttpMethod.GET, apiCallback);
    }

    public void getString(String methodPath, Map apiArrayMap, ApiConfig.ApiVersion apiVersion, ResponseCallback<String> callback) {
        // The getString and getAs overloads differ only in the result class, String.class or cls,
        // and in which of apiVersion and fromCache they take; those not taken default to API_0_9_0
        // and true.
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, String.class, true, apiVersion, HttpManager.HttpMethod.GET, callback);
    }

    public <T> void getAs(String methodPath, Map apiArrayMap, ApiConfig.ApiVersion apiVersion, Class<T> cls, ResponseCallback<T> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, cls, true, apiVersion, HttpManager.HttpMethod.GET, callback);
    }

    public void getString(String methodPath, Map apiArrayMap, ResponseCallback<String> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, String.class, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.GET, callback);
    }

    public <T> void getAs(String methodPath, Map apiArrayMap, Class<T> cls, ResponseCallback<T> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, cls, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.GET, callback);
    }

    public void getString(String methodPath, Map apiArrayMap, JSONObject jsonObject, ResponseCallback<String> callback) {
        // The only asynchronous GET overload that forwards a JSON body.
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), jsonObject, false, String.class, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.GET, callback);
    }

    public void getString(String methodPath, Map apiArrayMap, boolean fromCache, ApiConfig.ApiVersion apiVersion, ResponseCallback<String> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, String.class, fromCache, apiVersion, HttpManager.HttpMethod.GET, callback);
    }

    public <T> void getAs(String methodPath, Map apiArrayMap, boolean fromCache, ApiConfig.ApiVersion apiVersion, Class<T> cls, ResponseCallback<T> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, cls, fromCache, apiVersion, HttpManager.HttpMethod.GET, callback);
    }

    public void getString(String methodPath, Map apiArrayMap, boolean fromCache, ResponseCallback<String> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, String.class, fromCache, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.GET, callback);
    }

    public <T> void getAs(String methodPath, Map apiArrayMap, boolean fromCache, Class<T> cls, ResponseCallback<T> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, cls, fromCache, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.GET, callback);
    }

    /*
     * 同步
     * */
    public <T> T getSync(String methodPath, Map apiArrayMap, JSONObject jsonObject, Class<T> cls, ResponseCallback<T> callback) {
        // Returns HttpManager's result directly. This overload always allows the cache; the next
        // one lets the caller choose.
        return HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), jsonObject, true, cls, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.GET, callback);
    }

    public <T> T getSync(String methodPath, Map apiArrayMap, JSONObject jsonObject, Class<T> cls, boolean fromCache, ResponseCallback<T> callback) {
        return HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), jsonObject, true, cls, fromCache, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.GET, callback);
    }

    public void postJson(int maxRetries, String path, JSONObject jsonObject, ResponseCallback<String> callback) {
        // The params map is null, so the request carries only the JSON body; maxRetries is
        // forwarded.
        HttpManager.getInstance(context()).request(maxRetries, path, null, jsonObject, false, String.class, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.POST, callback);
    }

    public void post(String methodPath, Map apiArrayMap, ApiConfig.ApiVersion apiVersion, ResponseCallback<String> callback) {
        // post and postAs mirror getString and getAs: String.class or cls, with API_0_9_0 and
        // fromCache true filled in when not given, and no JSON body.
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, String.class, true, apiVersion, HttpManager.HttpMethod.POST, callback);
    }

    public <T> void postAs(String methodPath, Map apiArrayMap, ApiConfig.ApiVersion apiVersion, Class<T> cls, ResponseCallback<T> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, cls, true, apiVersion, HttpManager.HttpMethod.POST, callback);
    }

    public void post(String methodPath, Map apiArrayMap, ResponseCallback<String> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, String.class, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.POST, callback);
    }

    public <T> void postAs(String methodPath, Map apiArrayMap, Class<T> cls, ResponseCallback<T> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, cls, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.POST, callback);
    }

    public void post(String methodPath, Map apiArrayMap, boolean fromCache, ApiConfig.ApiVersion apiVersion, ResponseCallback<String> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, String.class, fromCache, apiVersion, HttpManager.HttpMethod.POST, callback);
    }

    public void post(String methodPath, Map apiArrayMap, boolean fromCache, ResponseCallback<String> callback) {
        HttpManager.getInstance(context()).request(0, methodPath, toArrayMap(apiArrayMap), null, false, String.class, fromCache, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.POST, callback);
    }

    public void postJson(String path, JSONObject jsonObject, ResponseCallback<String> callback) {
        // Like postJson above, with retries fixed at 0.
        HttpManager.getInstance(context()).request(0, path, null, jsonObject, false, String.class, true, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.POST, callback);
    }

    public void postJson(String path, JSONObject jsonObject, boolean fromCache, ResponseCallback<String> callback) {
        // The only postJson overload that lets the caller choose fromCache.
        HttpManager.getInstance(context()).request(0, path, null, jsonObject, false, String.class, fromCache, ApiConfig.ApiVersion.API_0_9_0, HttpManager.HttpMethod.POST, callback);
    }


}
