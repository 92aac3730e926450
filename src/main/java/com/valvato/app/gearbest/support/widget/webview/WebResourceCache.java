/*
 * Serves chosen JavaScript requests for a WebView from a local copy, either a downloaded cache
 * file or a bundled asset, and checks in the background whether the network version differs.
 * shouldInterceptRequest is the entry point; it returns null to let the WebView fetch the resource
 * itself. Whenever a local copy exists, its text is passed to reloadIfUpdated, which downloads the
 * URL and compares the two texts. A single instance, created through getInstance, holds the map
 * from URL to asset.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.webkit.WebResourceResponse;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 缓存网络上的js文件到本地
 * 缓存的文件一旦更新，会刷新页面
 */
public class WebResourceCache {

    /**
     * Created on first use; getInstance is synchronized, so concurrent first calls still build
     * only one instance.
     */
    private static WebResourceCache instance;
    private String logTag = "WebCache";
    /**
     * Filled once in the constructor. Keys must equal the request URL exactly, scheme included, so
     * the same script with a query string added gets no asset.
     */
    private HashMap<String, String> urlToAssetMap = new HashMap<String, String>();

    private WebResourceCache() {
        urlToAssetMap.put("https://analytics.logsss.com/logsss22.min.js", "web_cache/logsss22.min.js");
        urlToAssetMap.put("https://glsdk.logsss.com/static/glsdk.js", "web_cache/glsdk.js");
        urlToAssetMap.put("https://connect.facebook.net/en_US/fbevents.js", "web_cache/fbevents.js");
        urlToAssetMap.put("https://bat.bing.com/bat.js", "web_cache/bat.js");
        urlToAssetMap.put("https://s.yimg.com/wi/ytc.js", "web_cache/ytc.js");
        urlToAssetMap.put("https://www.google-analytics.com/analytics.js", "web_cache/analytics.js");
    }

    public static synchronized WebResourceCache getInstance() {
        if (instance == null) {
            instance = new WebResourceCache();
        }
        return instance;
    }

    /**
     * Lines are joined without separators and the result is trimmed, the same form readFile gives,
     * so the two can be compared. On a read failure, whatever was read so far is returned,
     * possibly an empty string.
     */
    private String readAsset(String assetPath) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(GearbestApplication.getContext().getAssets().open(assetPath)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString().trim();
    }

    /**
     * Reads from a filesystem path with the same joining and trimming as readAsset, and the same
     * partial or empty result on failure.
     */
    private String readFile(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString().trim();
    }

    /**
     * 网络资源有更新时 reload
     * @param activity 打开webview的activity
     * @param url 资源请求url
     * @param fileContent 当前webview加载的文件内容
     */
    private void reloadIfUpdated(final WebViewActivity activity, final String url, final String fileContent) {
        // The callback's id is treated as the path of the downloaded file and read back with
        // readFile.
        ImageUrlUtils.downloadFile(GearbestApplication.getContext(), url, null, false,
                false, new ImageUrlUtils.FileDownloadCallback() {
                    @Override
                    public void onDownloadComplete(String id, boolean isResCache, int resultId) {
                        // Only a result flagged isResCache counts as a finished download; all
                        // other results are ignored.
                        if (isResCache) {
                            // 下载完成
                            String netFileContent = readFile(id);
                            // Both sides have their line breaks dropped, so "a\nb" and "ab" count
                            // as equal and do not count as an update.
                            if (!fileContent.equals(netFileContent)) {
                                // 资源已更新
                                if (activity != null && !activity.isFinishing() && activity.reloadOnResUpdated()) {
                                    // reload
                                    LogUtils.logDebugWithTag(logTag, "reload because new resource found: " + url);
                                    // Both full script bodies are logged only when logging is
                                    // enabled.
                                    if (LogUtils.isEnabled()) {
                                        LogUtils.logDebugWithTag(logTag, "cacheJs: " + fileContent);
                                        LogUtils.logDebugWithTag(logTag, "netJs: " + netFileContent);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * @param activity 加载url上的activity,用于reload
     * @param url 请求的url
     * @return 拦截后得到的response
     */
    public WebResourceResponse shouldInterceptRequest(final WebViewActivity activity, final String url) {
        WebResourceResponse response = null;
        try {
            // Only URLs ending in ".js" are handled, so "x.js?v=2" falls through and null is
            // returned.
            if (url.endsWith(".js")) {
                File cachedFile = ImageUrlUtils.getCachedFile(GearbestApplication.getContext(), url);
                // A zero-length cache file counts as missing, so the asset path is tried instead.
                if (cachedFile.exists() && cachedFile.length() > 0) {
                    // 如果文件已经下载过并且本地存在，直接用缓存文件返回
                    if (activity.isAllowReloadOnResUpdated()) {
                        // 允许reloadOnUpdated，用cache返回
                        LogUtils.logDebugWithTag(logTag, "getWebResourceResponse by cache");
                        // The open stream is handed to the WebView as the response body.
                        response = new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(cachedFile));
                    } else {
                        // 禁止reloadOnUpdated, 走真实请求，本地不用缓存
                        LogUtils.logDebugWithTag(logTag, "getWebResourceResponse by network");
                    }
                    // 1.检查资源更新  2.有更新时，刷新WebView。
                    reloadIfUpdated(activity, url, readFile(cachedFile.getAbsolutePath()));
                } else {
                    // 本地缓存不存在，走预加载的assets pool，并请求后台资源更新状态。
                    String assetPath = urlToAssetMap.get(url);
                    // A URL with no cache file and no asset gets no response and no update check.
                    if (assetPath != null) {
                        if (activity.isAllowReloadOnResUpdated()) {
                            LogUtils.logDebugWithTag(logTag, "getWebResourceResponse by asset");
                            // The asset is opened once here for the response and opened again by
                            // readAsset for the comparison.
                            response = new WebResourceResponse("application/x-javascript", "utf-8", GearbestApplication.getContext().getAssets().open(assetPath));
                        } else {
                            LogUtils.logDebugWithTag(logTag, "getWebResourceResponse by network");
                        }
                        reloadIfUpdated(activity, url, readAsset(assetPath));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, leaves the response null so the WebView loads
            // the resource normally.
            e.printStackTrace();
        }
        return response;
    }

}
