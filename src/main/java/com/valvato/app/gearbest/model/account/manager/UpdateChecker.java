/*
 * Checks for app updates in two ways. fetchOnlineVersion scrapes the Play Store page on a
 * background thread and keeps the result only if it is a three-part version newer than the
 * installed one. It then hands that version, or null, to a callback on the UI thread, and
 * showUpdateDialog can display it. checkAppUpdate instead asks the server info endpoint and shows
 * a forced update dialog when the response says so; it repeats until a 200 response sets the
 * application's checkVersion flag. isUpdateIgnored compares a version against a comma-separated
 * ignore list kept in shared preferences.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.SplashActivity;
import com.valvato.app.gearbest.analytics.DeepLinkHandler;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TaskExecutor;
import com.valvato.app.gearbest.model.account.fragment.UpdateVersionDialog;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UpdateChecker {

    /**
     * 从 Google Play 商店页面抓取当前版本号。
     */
    private String fetchStoreVersion() {
        // "&hl=en" requests the English page, so the "Current Version" label searched for below
        // can match.
        String url = DeepLinkHandler.PLAY_STORE_URL + "&hl=en";
        String storeVer = null;
        try {
            // A blocking network request with a 3000 ms timeout. It runs on the executor thread
            // started by fetchOnlineVersion.
            Document doc = Jsoup
                    .connect(url)
                    .timeout(3000)
                    .get();
            if (doc != null) {
                try {
                    Elements elements = doc.getElementsContainingOwnText("Current Version");
                    // Every sibling of every matching element overwrites storeVer, so the text of
                    // the last sibling visited wins.
                    for (Element element : elements) {
                        ArrayList<Element> sibElements = element.siblingElements();
                        if (sibElements != null) {
                            for (Element sibElement : sibElements) {
                                storeVer = sibElement.text();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // If the label search gives no valid x.x.x string, a fixed CSS selector path
                    // is tried. When nothing matches, first() returns null, and the resulting
                    // exception is caught with storeVer left as it was.
                    if (!isValidVersion(storeVer)) {
                        try {
                            Elements elements2 = doc.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                            storeVer = elements2.first().ownText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any invalid result becomes null, so callers only ever receive a version in x.x.x
                // form.
                if (!isValidVersion(storeVer)) {
                    return null;
                } else {
                    return storeVer;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Connection and parse failures end here with null.
        return null;
    }

    /**
     * 检查用户是否已经忽略了某个版本。
     */
    public static boolean isUpdateIgnored(Context context, String storeVer) {
        // The ignore list is one comma-separated string stored under "update_ignore"; a missing
        // key reads as the empty string.
        String updateIgnore = context.getSharedPreferences(AppPrefs.prefsFileName, Context.MODE_PRIVATE)
                .getString("update_ignore", "");
        String[] updateIgnoreArray = StringUtils.splitByComma(updateIgnore);
        boolean ignore = false;
        if (updateIgnoreArray != null && !TextUtils.isEmpty(storeVer)) {
            for (String s : updateIgnoreArray) {
                // Matches either the exact version or the version with "ver" removed, so
                // "ver1.2.3" matches a stored "1.2.3". The loop keeps going after a match, which
                // does not change the result.
                if (storeVer.equals(s) || storeVer.replace("ver", "").equals(s)) {
                    ignore = true;
                }
            }
        }
        return ignore;
    }

    /**
     * 判断在线版本号是否比本地版本号更新。格式为 x.x.x，例如 1.2.34
     */
    private boolean isNewerThanLocal(String onlineVer) {
        // Local version is read from the installed package, so the comparison follows the installed build.
        String localVer = GearbestUtil.getAppVersion(GearbestApplication.getInstance());
        LogUtils.logDebugWithTag("isOnlineNewer", "localVer=" + localVer + ", onlineVer=" + onlineVer);

        // Both strings are validated first, so each split below has exactly three parts and the
        // Integer.valueOf calls cannot fail.
        if (!isValidVersion(onlineVer) || !isValidVersion(localVer)) return false;

        String[] verArray = onlineVer.split("\\.");
        String[] curVerArray = localVer.split("\\.");
        int authVer1 = Integer.valueOf(verArray[0]);
        int authVer2 = Integer.valueOf(verArray[1]);
        int authVer3 = Integer.valueOf(verArray[2]);
        int curVer1 = Integer.valueOf(curVerArray[0]);
        int curVer2 = Integer.valueOf(curVerArray[1]);
        int curVer3 = Integer.valueOf(curVerArray[2]);

        // Parts are compared left to right as integers, so 1.10.0 is newer than 1.9.5, and equal
        // versions return false. Example: online 1.2.34 against local 1.2.9 has equal first and
        // second parts, then 34 > 9 returns true.
        if (authVer1 > curVer1) {
            return true;
        } else {
            if (authVer1 == curVer1) {
                if (authVer2 > curVer2) {
                    return true;
                } else if (authVer2 == curVer2) {
                    if (authVer3 > curVer3) {
                        return true;
                    } else if (authVer3 == curVer3) {
                        return false;
                    } else if (authVer3 < curVer3) {
                        return false;
                    }
                } else if (authVer2 < curVer2) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断版本号是否有效（格式为 x.x.x，例如 1.2.34）
     */
    private boolean isValidVersion(String ver) {
        try {
            if (ver == null) return false;
            // Example: "1.2.34" passes, "1.2" fails on length, and "1.2.x" fails on parsing and
            // returns false through the catch.
            String[] verArray = ver.split("\\.");
            if (verArray == null || verArray.length != 3) {
                return false;
            }
            Integer.valueOf(verArray[0]);
            Integer.valueOf(verArray[1]);
            Integer.valueOf(verArray[2]);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 在线版本号获取完成后的回调。
     */
    public interface VersionCallback {
        /**
         * onlineVer is null when no valid version newer than the installed one was found.
         */
        void onVersionFetched(@Nullable String onlineVer);
    }

    /**
     * 异步获取在线版本号，在子线程执行网络请求，在主线程回调结果。
     *
     * @param activity 当前 Activity
     * @param callback 回调，参数为在线版本号（无更新时为 null）
     */
    public void fetchOnlineVersion(final AppCompatActivity activity, final VersionCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // fetchStoreVersion blocks on the network, which is why it runs inside the
                // executor task and not on the UI thread.
                final String ver = fetchStoreVersion();
                final String onlineVer = isNewerThanLocal(ver) ? ver : null;
                LogUtils.logDebugWithTag("getPlayStoreVer", "ver=" + onlineVer);

                // If the callback is null or the activity is finishing, nothing is posted and the
                // callback never runs. The posted Runnable does not check the activity's state
                // again.
                if (callback != null && !GearbestUtil.isActivityFinishing(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onVersionFetched(onlineVer);
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示更新弹窗。
     *
     * @param activity 当前 Activity
     * @param onlineVer 在线版本号
     */
    public void showUpdateDialog(AppCompatActivity activity, String onlineVer) {
        // A null version means nothing newer was found, so no dialog is shown.
        if (onlineVer != null) {
            // Slot order is the version, an empty string, the formatted new_version message, and
            // 0.
            Object[] args = new Object[5];
            args[0] = onlineVer;
            args[1] = "";
            args[2] = activity.getResources().getString(R.string.new_version, onlineVer);
            args[3] = 0;
            UpdateVersionDialog.getInstance().showUpdate(activity, args);
        }
    }

    /**
     * 检查应用是否有新版本，如果有则弹出更新对话框。
     */
    public void checkAppUpdate() {
        // checkVersion becomes true only after a 200 response, so failures or other statuses let a
        // later call try again.
        final boolean ifInit_ch = GearbestApplication.getInstance().checkVersion;
        if (!ifInit_ch) {
            // Only a live AppCompatActivity that is not the splash screen is used as the host for
            // the request and the dialog.
            final Activity topActivity = ActivityStack.top();
            if (topActivity != null &&
                    !topActivity.isFinishing() &&
                    topActivity instanceof AppCompatActivity &&
                    !(topActivity instanceof SplashActivity)) {
                final AppCompatActivity appActivity = (AppCompatActivity) topActivity;
                try {
                    // startTime lets both callbacks report the duration of the "/server/info"
                    // request, together with its success or failure.
                    final long startTime = System.currentTimeMillis();
                    HomeDataManager.getInstance().getServerInfo(appActivity, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(int requestType, @Nullable Object tag, int code, String response) {
                            try {
                                if (appActivity instanceof BaseActivity) {
                                    TraceReporter.forActivity((BaseActivity) appActivity).trackLoad(
                                            startTime, "/server/info",
                                            ApiConfig.ApiVersion.API_0_9_5, "", true);
                                }

                                // Stops after tracing if the activity finished while the request
                                // was pending.
                                if (appActivity.isFinishing()) {
                                    return;
                                }

                                JSONObject response_Json = new JSONObject(response);
                                int status = response_Json.optInt("status");

                                if (200 == status) {
                                    GearbestApplication.getInstance().checkVersion = true;
                                    JSONObject data = response_Json.optJSONObject("data");
                                    JSONObject client = data.optJSONObject("client");
                                    // client is read from inside data, while update is read from
                                    // the top level of the response. If either object is missing,
                                    // the calls below throw, the exception is caught, and the rest
                                    // is skipped.
                                    JSONObject update_Json = response_Json.optJSONObject("update");
                                    int isForce = client.optInt("isForce");
                                    String userAppVersion = client.optString("userAppVersion");
                                    String ardPackLink = update_Json.optString("ardPackLink");
                                    String change = update_Json.optString("change");
                                    int goodsImSwitch = update_Json.optInt("goodsImSwitch");
                                    // The image switch is saved whatever the value of isForce.
                                    AppPrefs.putIntPref(appActivity, AppPrefs.useAutoResizeImg, goodsImSwitch);
                                    // Only isForce 1 shows the dialog; other values just store the
                                    // image switch.
                                    if (isForce == 1) {
                                        if (!TextUtils.isEmpty(userAppVersion)) {
                                            String cacheVersion = AppPrefs.getStringPrefWithDefault(appActivity, "prefs_version", "");
                                            // When the server's version differs from the cached
                                            // one, the four currency prefs are cleared and the new
                                            // version is cached. The clearing therefore happens
                                            // once per new version value.
                                            if (!userAppVersion.equals(cacheVersion)) {
                                                AppPrefs.saveStringPref(appActivity, "prefs_exchange_currency_sign", "");
                                                AppPrefs.saveStringPref(appActivity, "prefs_exchange_currency_rate", "");
                                                AppPrefs.saveStringPref(appActivity, "prefs_currency_postion", "");
                                                AppPrefs.saveStringPref(appActivity, "prefs_exchange_currency_exponent", "");
                                                AppPrefs.saveStringPref(appActivity, "prefs_version", userAppVersion);
                                            }
                                        }
                                        new DialogHelper(appActivity).showUpdateVersionDialog(appActivity, userAppVersion, ardPackLink, change, isForce);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int requestType, @Nullable Object tag, int code, @Nullable Exception e) {
                            // Failures are only traced, and checkVersion stays false, so a later
                            // call retries.
                            if (appActivity instanceof BaseActivity) {
                                TraceReporter.forActivity((BaseActivity) appActivity).trackLoad(
                                        startTime, "/server/info",
                                        ApiConfig.ApiVersion.API_0_9_5, "", false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
