/*
 * Serves .js and .css files for a WebView from a payment_res folder in the app cache, and
 * refreshes that folder from a zip listed in filelistApp.json. updateResourceCache downloads the
 * archive named there. It extracts the archive on a background task only when the archive's md5
 * differs from the last md5 extracted successfully. A static lock shared by all instances means
 * loadCachedResponse cannot read the folder while it is being deleted and rebuilt; readers wait
 * until extraction finishes. The static cacheEnabled flag is switched off for the duration of that
 * rebuild.
 */
package com.valvato.app.gearbest.account.api;

import android.content.Context;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.TaskExecutor;
import com.valvato.app.gearbest.util.ZipUtils;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * 支付页面所需资源缓存
 */
public class PaymentResourceCache {

    private Context context;
    /**
     * Static, so it is shared by every instance; it is false only while the extraction task holds
     * the lock.
     */
    private static boolean cacheEnabled = true;

    public PaymentResourceCache(Context context) {
        this.context = context;
    }

    /**
     * Static so that reads from any instance and the rebuild in updateResourceCache serialize on
     * the same monitor.
     */
    private static Object lock = new Object();

    private File getPaymentResDir() {
        File imageCacheDir = new File(context.getCacheDir(), "image_cache");
        return new File(imageCacheDir, "payment_res");
    }

    public WebResourceResponse loadCachedResponse(String url) {
        WebResourceResponse response = null;
        try {
            if (url.endsWith(".js") || url.endsWith(".css")) {
                synchronized (lock) {
                    if (cacheEnabled) {
                        String mimeType = "*/*";
                        if (url.endsWith(".js")) {
                            mimeType = "application/x-javascript";
                        } else if (url.endsWith(".css")) {
                            mimeType = "text/css";
                        }

                        File paymentResDir = getPaymentResDir();
                        File resFile = new File(paymentResDir, url.substring(url.lastIndexOf("/") + 1));
                        if (resFile.exists() && resFile.length() > 0) {
                            LogUtils.logDebugWithTag("WebResourceResponse_", url);
                            // The open FileInputStream is handed to the WebView inside the
                            // response and is not closed here.
                            response = new WebResourceResponse(mimeType, "utf-8", new FileInputStream(resFile));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public void updateResourceCache() {
        // The current time as the ver parameter makes every request URL different.
        String fileListUrl = ApiConfig.baseUrl + "/filelistApp.json?ver=" + System.currentTimeMillis();
        RequestClient.getInstance(context).getString(fileListUrl, null, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int repeatCount, String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    JSONObject dataObj = json.optJSONObject("data");
                    // A response without a data object throws here, and the exception is swallowed
                    // by the catch below, leaving the cache untouched.
                    String path = dataObj.optString("url");
                    //自己拼接完整的域名地址
                    if (!path.startsWith("http") && !path.startsWith("/")) {
                        path = "/" + path;
                    }
                    final String md5 = dataObj.optString("md5");
                    final String url = ApiConfig.baseUrl + path + "?ver=" + md5;
                    ImageUrlUtils.downloadFile(context, url, md5, true, true, new ImageUrlUtils.FileDownloadCallback() {
                        @Override
                        public void onDownloadComplete(final String downloadFileName, boolean success, int imgWidth) {
                            // Only zip downloads are extracted, and only when their md5 differs
                            // from the stored one, so the same archive is not unpacked twice.
                            if (success && url.toLowerCase().contains(".zip")) {
                                String unzipedMd5 = AppPrefs.getStringPrefWithDefault(context, AppPrefs.unzipedMd5, "");
                                if (!unzipedMd5.equalsIgnoreCase(md5)) {
                                    TaskExecutor.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clears the old directory before unzipping so that
                                            // files removed from the archive do not linger; the
                                            // md5 is saved only after extraction succeeds.
                                            synchronized (lock) {
                                                cacheEnabled = false;
                                                File dir = getPaymentResDir();
                                                GearbestUtil.deleteRecursively(dir);
                                                boolean unzipped = ZipUtils.unzip(new File(downloadFileName), dir);
                                                LogUtils.logDebug("ZipUtil file:" + downloadFileName);
                                                LogUtils.logDebug("ZipUtil dir:" + dir);
                                                if (unzipped) {
                                                    // Saving the md5 only after a successful unzip means
                                                    // a failed extraction is retried on the next update.
                                                    AppPrefs.saveStringPref(context, AppPrefs.unzipedMd5, md5);
                                                }
                                                cacheEnabled = true;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the folder keeps its previous contents.
            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int repeatCount, @Nullable Exception e) {

            }
        });
    }
}
