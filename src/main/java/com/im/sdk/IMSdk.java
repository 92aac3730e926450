/*
 * Holds the chat SDK's process-wide configuration and session state. A caller fills an
 * IMSdk.Builder and calls startup() or initialize on the main thread. That validates the builder,
 * creates the single instance once and copies the builder values into static fields. It also
 * derives the server URLs and web parameters, creates the main-thread Handler and resolves the
 * notification channel and icon; startup() then opens ChattingActivity. clearSession resets only
 * user and session fields. postMain and postDelayedMain queue work on the Handler only once the
 * SDK is initialised, and the browser helpers let an optional IWebUrlLoadingView take a URL before
 * ImBrowserActivity does.
 */
package com.im.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.im.sdk.bean.AccessTokenBean;
import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.VisitorTypeBean;
import com.im.sdk.bean.website.IMSdkBean;
import com.im.sdk.bean.website.WebSiteBean;
import com.im.sdk.intf.IWebUrlLoadingView;
import com.im.sdk.log.LogUtil;
import com.im.sdk.ui.ChattingActivity;
import com.im.sdk.ui.browser.ImBrowserActivity;
import com.im.sdk.utils.ImUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;

import java.util.Objects;

public final class IMSdk {
    /**
     * Assigned only in createInstance and never set back to null, not even by clearSession or
     * logout.
     */
    public static volatile IMSdk instance;
    /**
     * Created inside applyBuilder, which must run on the main thread, so new Handler() binds to
     * the main looper.
     */
    public Handler handler = null;


    public static IWebUrlLoadingView webUrlLoadingView;
    public static String email;
    public static String nickName;
    public static String chatToken;
    public static String chatSession;
    public static String notifyChannel;
    public static String socketUrl;
    public static String apiUrl;
    public AccessTokenBean accessToken;
    public IMSdkBean sdkBean;
    public WebSiteBean webSite;
    public static String visitorId;
    public static String visitorName;
    public static String agentName;
    public VisitorTypeBean visitorType;
    public MessagesBean pendingMessages;
    public MessagesBean messages;
    public static long startTime, connectTime;
    /**
     * Set by applyBuilder. Neither clearSession nor logout resets it, so postMain keeps working
     * after a logout.
     */
    public static boolean initialized = false;

    public static boolean isReady = false;

    public static String referer;
    public static String language = "en";
    public static String countryCode = "";
    public static String logcatIp;
    public static String logcatTag;
    public static CharSequence defaultTitle;
    public static String reservedP;
    public static String reserved;
    public static String webfParams;
    public static String webSiteId;

    /**
     * Becomes "v3" or an empty string in applyBuilder, depending on Builder.v3Version.
     */
    public static String apiVersion="v3";

    /**
     * This value is the default passed to ImUtils.getAuthority, and applyBuilder replaces it with
     * that method's result.
     */
    public static String contentProviderAuthority = "com.im.sdk.sdkcontentprovier";

    public static boolean release, isDebug;
    public static boolean logEnabled, secure = true;
    public static Context appContext;

    /**
     * lchat聊天上报地址
     */
    public static String lchatUrl;

    /**
     * AI上报地址
     */
    public static String dialogueUrl;

    public static IMSdk initialize(final IMSdk.Builder config) {
        return IMSdk.createInstance(config);
    }

    /**
     * The main-thread check comes first, which keeps the Handler on the main looper and makes the
     * null check on instance race-free. A second call reuses the instance and applies the new
     * builder over the existing static values.
     */
    public static IMSdk createInstance(final IMSdk.Builder config) {

        if (!ImUtils.isMainThread()) {
            throw new IllegalStateException("Please call IMSdk.initialize in main thread.");
        }

        if (config.context == null) {
            throw new IllegalArgumentException("Parameter(context) is illegal.");
        }

        if (instance == null) {
            instance = new IMSdk();

        }

        // If validation throws here on the first call, instance is already non-null while
        // initialized stays false.
        instance.applyBuilder(config);


        return instance;
    }

    /**
     * 通过builder建造者模式初始化插件
     */
    public static IMSdk.Builder create(Context context) {
        return new IMSdk.Builder(context);
    }


    public static IMSdk instance() {
        return instance;
    }


    /**
     * First closes the notification manager, which clears its callback map, and stops
     * ImSdkService. Errors in those two steps are printed and do not stop the rest. Pending
     * Handler work is then dropped and the user and session fields are nulled. Configuration such
     * as appContext, the URLs and notifyChannel is kept.
     */
    public void clearSession(Context context) {
        try {
            if (IMNotificationManager.isIsInitialize()) {
                IMNotificationManager.getInstance().close();
            }
            if (context != null) {
                context.stopService(new Intent(context, ImSdkService.class));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler != null) {
            // Passing a null token removes every queued callback and message on this Handler.
            handler.removeCallbacksAndMessages(null);
        }

        // isLoggedOut reports a logout from this field alone.
        accessToken = null;
        visitorId = null;
        email = null;
        nickName = null;
        visitorName = null;
        visitorType = null;
        chatToken = null;
        chatSession = null;
        pendingMessages = null;
        webUrlLoadingView = null;
    }

    public static boolean isInitialize() {
        return instance != null && initialized;
    }

    public static void logout() {
        try {
            // Before initialisation instance is null, so the NullPointerException is caught and
            // printed and nothing is cleared.
            instance.clearSession(IMSdk.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前是否已退出登录
     *
     * @return 是否
     */
    public boolean isLoggedOut() {
        return accessToken == null;
    }


    /**
     * Before initialisation the runnable is dropped without running and without any error.
     */
    public static void postDelayedMain(Runnable runnable, long delayMillis) {
        if (IMSdk.isInitialize()) {
            IMSdk.instance().handler.postDelayed(runnable, delayMillis);
        }
    }
    public static void postMain(Runnable runnable) {
        if (IMSdk.isInitialize()) {
            IMSdk.instance().handler.post(runnable);
        }
    }


    /**
     * A null context yields an empty string instead of throwing.
     */
    public static String getString(Context context, @StringRes int stringId) {
        return context != null ? context.getString(stringId) : "";
    }

    public static String getString(Context context, @StringRes int stringId, Object... formatArgs) {
        return context != null ? context.getString(stringId, formatArgs) : "";
    }


    public static String getLogcatIp() {
        return logcatIp;
    }

    public static String getLogcatTag() {
        return logcatTag;
    }

    /**
     * Validation comes before any assignment, so an invalid builder leaves the earlier
     * configuration untouched. countryCode, referer and the logcat values are copied even when
     * null. language is overwritten only when non-empty, so it stays "en" or its previous value.
     */
    public final void applyBuilder(final IMSdk.Builder b) {
        if (b.context == null) {
            throw new IllegalArgumentException("Parameter(context) is illegal.");
        }
        if (ImUtils.isEmpty(b.email)) {
            throw new IllegalArgumentException("Parameter(email) is illegal.");
        }
        if (ImUtils.isEmpty(b.nickName)) {
            throw new IllegalArgumentException("Parameter(nickName) is illegal.");
        }
        if (ImUtils.isEmpty(b.webSiteId)) {
            throw new IllegalArgumentException("Parameter(webSiteId) is illegal.");
        }

        // The application context is kept so that no Activity passed to the Builder is held in a
        // static field.
        IMSdk.appContext = b.context.getApplicationContext();


        contentProviderAuthority = ImUtils.getAuthority(IMSdk.appContext, IMSdk.contentProviderAuthority);

        IMSdk.email = b.email;
        IMSdk.nickName = b.nickName;
        IMSdk.countryCode = b.countryCode;
        if (!ImUtils.isEmpty(b.language)) {
            IMSdk.language = b.language;
        }
        IMSdk.referer = b.referer;
        IMSdk.webSiteId = b.webSiteId;
        IMSdk.release = b.release;
        IMSdk.logEnabled = b.logEnabled;
        // v3Version defaults to true, giving "v3" unless setV3Version(false) was called.
        IMSdk.apiVersion=b.v3Version?"v3":"";
        IMSdk.logcatIp = b.logcatIp;
        IMSdk.logcatTag = b.logcatTag;

        // Every chat address is served from the app's server setting (ApiConfig.BASE_URL_SETTING).
        String host = ApiConfig.SERVER_URL;
        // The four addresses derive from ApiConfig.SERVER_URL alone, not from developHost. A host
        // value H gives socketUrl H + "/", apiUrl H + "/api/v1.0/" and lchatUrl H + "/".
        IMSdk.socketUrl = host + "/";
        IMSdk.apiUrl = host + "/api/v1.0/";
        IMSdk.lchatUrl = host + "/";
        IMSdk.dialogueUrl = host + "/scs-service-dialogue/api/v3/dialogue";

        IMSdk.webUrlLoadingView = b.webUrlLoadingView;

        //如果传递进web视图相关参数则直接使用
        if (!TextUtils.isEmpty(b.webViewUserAgent) && isValidWebfParams(b.webViewUserAgent)) {
            // The user-agent string is used as-is only when it contains all four keys. Otherwise
            // the string is built from the fields, and null sign values appear as "null". For
            // language "en", email "x" and unset signs the result is
            // "appLanguage=en&WEBF-email=x&WEBF-email-sign=null&WEBF-email-sign-expire=null".
            IMSdk.webfParams = b.webViewUserAgent;

        } else {

            // language is the static field, set from the builder when setLanguage was called and
            // otherwise left at its previous value.
            IMSdk.webfParams = "appLanguage=" + language
                    + "&WEBF-email=" + IMSdk.email +
                    "&WEBF-email-sign=" + b.webfEmailSign +
                    "&WEBF-email-sign-expire=" + b.webfEmailSignExpire;
        }

        LogUtil.init(IMSdk.logEnabled);


        if (handler == null) {
            // Created only once; later applyBuilder calls keep the first Handler.
            handler = new Handler();
        }

        // Set before the channel and icon are resolved. If either lookup throws, the SDK already
        // counts as initialised.
        initialized = true;
        notifyChannel = ImUtils.getNotificationChannel(appContext);


        // setSmallIcon ignores 0, so an icon that cannot be resolved leaves the previous one in
        // place.
        IMNotificationManager.getInstance().setSmallIcon(ImUtils.getNotifyIcon(appContext));

    }




    /**
     * Falls back from the stored value to a fresh lookup and then to "default". The result is
     * cached in the static field.
     */
    public static String getNotifyChannel() {
        if (ImUtils.isEmpty(notifyChannel)) {
            notifyChannel = ImUtils.getNotificationChannel(IMSdk.appContext);
        }
        if (ImUtils.isEmpty(notifyChannel)) {
            notifyChannel = "default";
        }
        return notifyChannel;
    }

    public static void startBrowserView(final Context context, final String title, final String url, final String params) {
        try {
            // When the listener returns true it has handled the URL and no browser activity
            // starts. Any exception, including a failed activity start, is only logged as a
            // warning.
            if (IMSdk.webUrlLoadingView != null && IMSdk.webUrlLoadingView.onLoadingUrl(context, title, url)) {
                return;
            }
            ImBrowserActivity.startActivity(context, title, url, params);
        } catch (final Exception e) {
            LogUtil.w("startBrowserView", "Exception" + e.getMessage());
        }
    }

    public static void startBrowserView(final Context context, final String title, final String url) {
        // Uses the webfParams built by applyBuilder, or null if the SDK was never initialised.
        IMSdk.startBrowserView(context, title, url, webfParams);
    }

    public static void startBrowserView(final Context context, final String url) {
        IMSdk.startBrowserView(context, "", url);
    }

    /**
     * Collects settings for applyBuilder. The setters for email, nickName, language, countryCode
     * and webSiteId throw NullPointerException on empty input. applyBuilder checks the required
     * ones again because their setters may never be called.
     */
    public static final class Builder {

        public Context context;


        public String countryCode;
        public String email;
        public String nickName;
        public String language;
        public String referer;
        public String webSiteId;

        public String webfEmailSign;
        public String webfEmailSignExpire;
        /**
         * Read only by formatHostUrl; applyBuilder does not use it.
         */
        public String developHost;

        public String webViewUserAgent;

        public String logcatIp;
        public String logcatTag;
        public IWebUrlLoadingView webUrlLoadingView;


        public boolean release;
        public boolean logEnabled;
        /**
         * Defaults to true, so apiVersion is "v3" unless this is turned off.
         */
        public boolean v3Version=true;
        public boolean develop;

        public Builder(Context context) {
            Objects.requireNonNull(context, "Context can not null.");
            this.context = context;
        }

        public Builder setCountryCode(String countryCode) {
            // An empty string also throws NullPointerException here, not IllegalArgumentException.
            if (ImUtils.isEmpty(countryCode)) {
                throw new NullPointerException("CountryCode can not null.");
            }
            this.countryCode = countryCode;
            return this;
        }

        public Builder setDevelop(boolean develop) {
            this.develop = develop;
            return this;
        }
        public Builder setDevelopHost(String developHost) {
            this.developHost = developHost;
            return this;
        }


        public Builder setEmail(String email) {
            if (ImUtils.isEmpty(email)) {
                throw new NullPointerException("Email can not null.");
            }
            this.email = email;
            return this;
        }

        public Builder setLanguage(String language) {
            if (ImUtils.isEmpty(language)) {
                throw new NullPointerException("Language can not null.");
            }
            this.language = language;
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder setLogcatIp(String ip) {
            this.logcatIp = ip;
            return this;
        }

        public Builder setLogcatTag(String tag) {
            this.logcatTag = tag;
            return this;
        }


        public Builder setNickName(String nickname) {
            if (ImUtils.isEmpty(nickname)) {
                throw new NullPointerException("NickName can not null.");
            }
            this.nickName = nickname;
            return this;
        }

        public Builder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public Builder setRelease(boolean release) {
            this.release = release;
            return this;
        }
        public Builder setV3Version(boolean v3Version) {
            this.v3Version = v3Version;
            return this;
        }


        public Builder setWebSiteId(String webSiteId) {
            if (ImUtils.isEmpty(webSiteId)) {
                throw new NullPointerException("WebSiteId can not null.");
            }

            this.webSiteId = webSiteId;
            return this;
        }

        public Builder setWebUrlLoadingView(IWebUrlLoadingView webUrlLoadingView) {
            this.webUrlLoadingView = webUrlLoadingView;
            return this;
        }

        public Builder setWebViewUserAgent(String userAgent) {
            this.webViewUserAgent = userAgent;
            return this;
        }

        public Builder setWebfEmailSign(String webfEmailSign) {
            this.webfEmailSign = webfEmailSign;
            return this;
        }

        public Builder setWebfEmailSignExpire(String webfEmailSignExpire) {
            this.webfEmailSignExpire = webfEmailSignExpire;
            return this;
        }

        public void startup() {
            // Initialisation runs first, so a validation error is thrown before any activity
            // starts.
            IMSdk.initialize(this);
            Intent intent = new Intent(this.context,  ChattingActivity.class);
            // Every non-Activity context, such as an Application or a Service, gets the flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

        }
    }

    /**
     * Checks only that each key name appears somewhere in the string; values and order are not
     * examined.
     */
    public final boolean isValidWebfParams(String params) {
        return !TextUtils.isEmpty(params) && params.contains("WEBF-email=")
                && params.contains("WEBF-email-sign=")
                && params.contains("WEBF-email-sign-expire=")
                && params.contains("appLanguage=");
    }


    /**
     * 检测开发地址是否不为空，为空时直接使用默认的
     */
    public static String formatHostUrl(final IMSdk.Builder b,String url) {
        // url must contain one format placeholder. A non-empty developHost fills it, so "%s/api"
        // with developHost "h" becomes "h/api"; otherwise a fixed built-in host is used.
        if (ImUtils.isNotEmpty(b.developHost)) {
            return String.format(url, b.developHost);
        } else {
            return String.format(url, "10.24.6.66");
        }
    }
}
