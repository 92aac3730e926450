/*
 * Builds the payment SDK's session configuration from a Builder, then derives further values from
 * the request URL and the app name. The constructor pulls token, pipelineCode, parentOrderSn and
 * lang out of the URL's query and rebuilds the domain from its scheme and authority. It then maps
 * the app name to a site code and result-page list and creates a fresh UUID. It also writes the
 * user agent and the test, log and Google Pay flags into static EnvironmentUtils fields, so the
 * last config built sets them for the whole process. Most other public fields hold mutable
 * per-session state filled in elsewhere.
 */
package com.valvato.hqpay.config;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valvato.hqpay.listener.OnBackPressListener;
import com.valvato.hqpay.model.AuthInfo;
import com.valvato.hqpay.model.CurrencyInfo;
import com.valvato.hqpay.model.OrderConfig;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.model.UserCardInfo;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.network.HttpManager;
import com.valvato.hqpay.utils.EnvironmentUtils;
import com.valvato.hqpay.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

public class HQPayConfig implements Serializable {

    public boolean isLog;
    public boolean isTestEnv;
    public boolean isGooglePayTest = false;

    public String appName;
    public String[] paymentResult;
    public String siteCode;
    public String versionName;
    public String uuid;
    public String token;
    public String pipelineCode;
    public String parentOrderSn;
    public String soaDomain;
    public String webViewUserAgent;

    public long startTimeFPS;
    public long fpsCounter;
    public long fpsNum;
    public long highestFPS;
    public long lowestFPS;
    public long payStartTime;

    public OrderConfig orderConfig;
    public OkHttpClient client;
    public Map<String, String> headers;
    public OrderInfoBean orderInfoBean;
    public PayResultInfo payResultInfo;

    public List<PayChannelBean.PayActivityDtoBean> payActivityDto;
    public List<PayChannelBean.PayChannelDtoBean> payChannelDtoBean;
    public List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoBeanList;
    public List<PayChannelBean.UserCardDto> userCardDtoList;

    public String defaultChannel;
    public CurrencyInfo defaultCurrencyInfo;
    public WalletInfo walletInfo;
    public UserCardInfo userCardInfo;
    public String decimalSign;
    public String thousandSign;
    public String currentChannelCode;
    public String tokenisation;
    public boolean tokenisationOpen;
    public boolean firstError = true;
    public boolean firstInput = true;
    public boolean firstSave = true;
    public boolean firstSuccess = true;
    public boolean refreshCseKey = false;
    public boolean useWallet = false;
    public String walletPw = "";
    public boolean security = false;

    public String[] countryCodeList;
    public String[] countryNameList;

    public String soaRequestUrl;
    public String userAgent;
    public boolean showSurvey;
    public String specialLocateLanguage;
    public String locateLanguage;
    public String googleGatewayMerchantId;
    public String googleWPGatewayMerchantId;

    /**
     * Set together with actData by setWalletPasswordActivity; both stay null unless that method is
     * called.
     */
    public Class actClass;
    public HashMap<String, Serializable> actData;

    public byte[] cardImg;
    private boolean forceDarkAllowed;

    public static Builder newBuilder() {
        return new Builder();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public AuthInfo authInfo;

    /**
     * Returns the builder's flag only on Android 10 (API 29, Q) and later; on older versions it is
     * always false, whatever was set.
     */
    public boolean isForceDarkAllowed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return forceDarkAllowed;
        }
        return false;
    }

    private HQPayConfig(Builder builder) {
        this.client = builder.client;
        this.orderConfig = builder.orderConfig;
        this.soaRequestUrl = builder.soaRequestUrl;
        this.appName = builder.appName;
        this.versionName = builder.versionName;
        this.isTestEnv = builder.isTestEnv;
        this.isLog = builder.isLog;
        this.isGooglePayTest = builder.isTestGooglePayEnv;
        this.showSurvey = builder.showSurvey;
        this.actClass = builder.actClass;
        this.actData = builder.actData;
        this.userAgent = builder.userAgent;
        this.forceDarkAllowed = builder.forceDarkAllowed;

        // 自适应多域名
        if (!StringUtils.isEmpty(this.soaRequestUrl)) {
            // Runs only for a non-empty URL; otherwise token, pipelineCode, parentOrderSn,
            // locateLanguage and soaDomain all stay null.
            Uri uri = Uri.parse(this.soaRequestUrl);
            // A query parameter that is absent from the URL leaves its field null.
            this.token = uri.getQueryParameter("token");
            this.pipelineCode = uri.getQueryParameter("pipelineCode");
            this.parentOrderSn = uri.getQueryParameter("parentOrderSn");
            this.locateLanguage = uri.getQueryParameter("lang");
            // The encoded authority keeps any port, so an authority of "host:8080" yields a domain
            // of "host:8080" followed by a slash.
            String host = uri.getEncodedAuthority();
            String scheme = uri.getScheme();
            // The scheme check is case-sensitive: only an exact "http" keeps plain HTTP, and any
            // other scheme, including a missing one, becomes https.
            if (scheme != null && scheme.equals("http")) {
                this.soaDomain = "http://" + host + "/";
            } else {
                this.soaDomain = "https://" + host + "/";
            }
        }

        // Matches are case-insensitive, so "ROSEGAL" picks RG_PAY_RESULT and "RG". A null or
        // unrecognised name falls through to the gearbest values "GB".
        if (HQPayConstant.ZAFUL.equalsIgnoreCase(this.appName)) {
            this.paymentResult = HQPayConstant.ZAFUL_PAY_RESULT;
            this.siteCode = "ZF";
        } else if (HQPayConstant.DRESSLILY.equalsIgnoreCase(this.appName)) {
            this.paymentResult = HQPayConstant.DR_PAY_RESULT;
            this.siteCode = "DL";
        } else if (HQPayConstant.RG.equalsIgnoreCase(this.appName)) {
            this.paymentResult = HQPayConstant.RG_PAY_RESULT;
            this.siteCode = "RG";
        } else {
            this.paymentResult = HQPayConstant.GB_PAY_RESULT;
            this.siteCode = "GB";
        }

        // A new random UUID is made on every build, so two configs built from the same builder get
        // different values.
        this.uuid = UUID.randomUUID().toString();

        // These static writes have global effect. HQPayFactory reads EnvironmentUtils.IS_TEST when
        // it first builds its client, so a config must be built before that happens.
        if (!TextUtils.isEmpty(userAgent)) {
            EnvironmentUtils.USER_AGENT = userAgent;
        } else {
            EnvironmentUtils.USER_AGENT = HQPayConstant.TEST_UA;
        }

        EnvironmentUtils.IS_TEST = this.isTestEnv;
        EnvironmentUtils.IS_LOG = this.isLog;
        EnvironmentUtils.IS_GOOGLEPAY_TEST = this.isGooglePayTest;
        // 只记录域名，不把 token 等参数写进日志
        Log.i("soaRequestUrl", soaDomain == null ? "null" : soaDomain);
    }

    /**
     * Collects settings until build(). Because build() only reads the fields, one builder can
     * produce several configs.
     */
    public static class Builder {

        public boolean isTestEnv;
        public boolean isLog;
        public boolean isTestGooglePayEnv;
        public OrderConfig orderConfig;
        public OkHttpClient client;
        public String soaRequestUrl;
        public String appName;
        public String versionName;
        private boolean showSurvey;
        private Class actClass;
        private HashMap<String, Serializable> actData;
        private String userAgent;
        private boolean forceDarkAllowed;

        /**
         * Clearing the holder here stops a listener from an earlier setup carrying over, so
         * setOnBackPressListener only takes effect if it is called on this builder after
         * newBuilder().
         */
        private Builder() {
            BackPressHolder.setOnBackPressListener(null);
        }

        public Builder setSdkEnvironment(boolean test) {
            isTestEnv = test;
            return this;
        }

        public Builder setSdkLog(boolean isLog) {
            this.isLog = isLog;
            return this;
        }

        public Builder setGooglePayEnvironment(boolean test) {
            isTestGooglePayEnv = test;
            return this;
        }

        public Builder setOrderInfo(OrderConfig orderConfig) {
            this.orderConfig = orderConfig;
            return this;
        }

        public Builder setSoaRequestUrl(@NonNull String soaRequestUrl) {
            // The URL is stored after passing through HttpManager.checkUrl, and the constructor
            // parses that stored value.
            this.soaRequestUrl = HttpManager.checkUrl(soaRequestUrl);
            return this;
        }

        public Builder setForceDarkAllowed(boolean allowed) {
            this.forceDarkAllowed = allowed;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setOnBackPressListener(OnBackPressListener onBackPressListener) {
            // Writes to the static holder at once rather than at build(), so the listener is
            // active even if build() is never called.
            BackPressHolder.setOnBackPressListener(onBackPressListener);
            return this;
        }

        public Builder showSurvey(boolean showSurvey) {
            this.showSurvey = showSurvey;
            return this;
        }

        /**
         * The class and the value map are stored as given. The type parameter only types the Class
         * argument.
         */
        public <T> Builder setWalletPasswordActivity(@NonNull Class<T> activity, @NonNull HashMap<String, Serializable> values) {
            this.actClass = activity;
            this.actData = values;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public HQPayConfig build() {
            return new HQPayConfig(this);
        }
    }

}
