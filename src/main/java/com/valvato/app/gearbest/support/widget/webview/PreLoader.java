/*
 * Downloads, over Wi-Fi, a server-listed set of web resources and later serves the cached `.js`
 * and `.css` files to a WebView. `preloadResources` sets a pending count to the number of listed
 * files and starts one download per entry. Each download callback lowers that count under a shared
 * lock. `getCachedResponse` takes the same lock and answers from the cache only while the count is
 * zero, so nothing is served from a half-filled set. Before any preload has run the count is
 * already zero, so lookups go straight to whatever is cached.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils.FileDownloadCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Process-wide singleton reached through `getInstance`, whose synchronized check creates it once.
 */
public class PreLoader {
    private static PreLoader instance;

    private String tag = "PreLoader";

    private final boolean enabled = false;

    /**
     * Number of entries in the last resource list; it is used only in the log line.
     */
    private int totalCount;
    /**
     * Downloads still outstanding; 0 means lookups may read the cache. It is guarded by `lock`.
     */
    private int pendingCount;
    private Object lock = new Object();

    public static synchronized PreLoader getInstance() {
        if (instance == null) {
            instance = new PreLoader();
        }
        return instance;
    }

    private PreLoader() {
    }

    /**
     * Does nothing unless Wi-Fi is connected. A random UUID in the `ver` query makes every list
     * request URL different, so no URL-keyed HTTP cache can answer it; a failed request is
     * ignored.
     */
    public void preloadResources() {
        if (!GearbestUtil.isWifiConnected(GearbestApplication.getContext())) {
            return;
        }

        RequestClient.getInstance(null).getString(ApiConfig.resourceListUrl + "?ver=" + UUID.randomUUID().toString(), null, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int httpCode, @Nullable Object extra, int tag, String respString) {
                try {
                    synchronized (lock) {
                        JSONObject json = new JSONObject(respString);
                        // The count is set before any download starts and while `lock` is held, so
                        // `getCachedResponse` waits. For example, a list with 3 keys gives 3, and
                        // the third finished callback brings it to 0; an empty object gives 0 at
                        // once.
                        pendingCount = json.length();
                        totalCount = pendingCount;
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = json.optString(key);
                            // Only values are used: each is appended to the resource base URL, and
                            // keys serve just to walk the object.
                            String downloadUrl = ApiConfig.resourceBaseUrl + value;
                            downloadFile(downloadUrl, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int httpCode, @Nullable Object extra, int tag, @Nullable Exception error) {
            }
        });

    }

    /**
     * Starts one download whose callback discards HTML-looking files and counts the download as
     * finished; `isJsOrCss` picks the `ImageUrlUtils` overload, and `preloadResources` always
     * passes false.
     */
    private void downloadFile(String url, boolean isJsOrCss) {
        FileDownloadCallback callback = new FileDownloadCallback() {
            @Override
            public void onDownloadComplete(String filePath, boolean isDownSuccess, int type) {
                boolean errorFile = false;
                // Only a successful download of type 0 is inspected; others are counted as done
                // without checking.
                if (isDownSuccess && type == 0) {
                    try {
                        File file = new File(filePath);
                        FileInputStream fis = new FileInputStream(file);
                        InputStreamReader isr = new InputStreamReader(fis);
                        BufferedReader br = new BufferedReader(isr);
                        String line;
                        while ((line = br.readLine()) != null) {
                            // A line starting with an HTML doctype or `<html>` tag marks the file
                            // as an error file, which is deleted so cache lookups find nothing for
                            // it.
                            if (!TextUtils.isEmpty(line) && (line.startsWith("<!DOCTYPE html>") || line.startsWith("<html>"))) {
                                errorFile = true;
                                break;
                            }
                        }
                        fis.close();
                        isr.close();
                        br.close();
                        if (errorFile) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Decremented under the lock, on whichever thread the download callback uses.
                synchronized (lock) {
                    // The floor at zero keeps extra or repeated callbacks from driving the count
                    // negative. Java monitors are reentrant, so a callback run on the same thread
                    // inside the locked loop above can still enter.
                    if (pendingCount > 0) {
                        pendingCount--;
                    }
                }
                if (LogUtils.isEnabled()) {
                    LogUtils.logDebugWithTag(tag, "download\n" + url + "\n" + filePath + "\nsuccess=" + isDownSuccess + "\nerrorFile=" + errorFile + "\ntype=" + type
                            + "\ntotal_count=" + totalCount + ", left_count=" + pendingCount);
                }
            }
        };

        if (isJsOrCss) {
            ImageUrlUtils.downloadFile(GearbestApplication.getContext(), url, null, true, false, callback);
        } else {
            ImageUrlUtils.downloadFile(GearbestApplication.getContext(), url, callback);
        }
    }

    /**
     * Returns a response for a cached `.js` or `.css` file, or null while downloads are pending,
     * for other file types, or when the cached file is missing or empty. The file is opened while
     * `lock` is held.
     */
    public WebResourceResponse getCachedResponse(String url) {
        synchronized (lock) {
            if (pendingCount == 0) {
                try {
                    // Strips a trailing `?pro` or `?tes` marker before the lookup; for example
                    // `a.js?pro` becomes `a.js`, the same key a plain `a.js` request uses.
                    if (url.endsWith(".js?pro") || url.endsWith(".css?pro")) {
                        url = url.replace("?pro", "");
                    }
                    if (url.endsWith(".js?tes") || url.endsWith(".css?tes")) {
                        url = url.replace("?tes", "");
                    }
                    if (url.endsWith(".js") || url.endsWith(".css")) {
                        String mimeType;
                        if (url.endsWith(".js")) {
                            mimeType = "application/x-javascript";
                        } else if (url.endsWith(".css")) {
                            mimeType = "text/css";
                        } else {
                            mimeType = "*/*";
                        }
                        // An empty file counts as absent, so a zero-length download is fetched
                        // normally instead of being served.
                        File file = ImageUrlUtils.getCachedFile(GearbestApplication.getContext(), url);
                        if (file.exists() && file.length() > 0) {
                            LogUtils.logDebugWithTag(tag, "getWebResourceResponse by cache " + url);
                            return new WebResourceResponse(mimeType, "utf-8", new FileInputStream(file));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
