/*
 * Runs the Afterpay checkout in a WebView. onCreate reads the client token and payment config,
 * sets up the WebView, then builds an inline HTML page that loads Afterpay's script, opens the
 * widget and redirects with the token. Navigation is watched in shouldOverrideUrlLoading, where a
 * payment-result URL is stored on the global HQPay config and ends with RESULT_OK, a cancel URL
 * closes the screen, and a main-domain URL ends with result code 3. A status reported by the page
 * through local_obj either keeps a loading dialog up or closes the screen.
 */
package com.valvato.hqpay.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.DayNightThemeHelper;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.model.LocalInterface;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.EnvironmentUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.socks.library.KLog;

public class HQPayAfterpayActivity extends HQPayBaseActivity {

    private WebView webView;
    private String clientToken;

    /**
     * Saved and restored under the key config. It supplies the country code and environment flag
     * for the widget and the day/night mode for the WebView.
     */
    private HQPayConfig config4;

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        DayNightThemeHelper.setWebMode(webView, config4);
        int version = Build.VERSION.SDK_INT;
        // The mixed-content mode exists only from Lollipop and content debugging only from KitKat,
        // hence the version checks.
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            // 不允许混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (EnvironmentUtils.IS_TEST && version >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                KLog.d("HQPayAfterpayActivity", "onReceivedSslError");
                if (EnvironmentUtils.IS_TEST) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                KLog.d("HQPayAfterpayActivity", "shouldOverrideUrlLoading=" + url);
                if (url != null) {
                    // A result URL is checked before the cancel and main-domain rules, so it
                    // always ends with RESULT_OK. Its PayResultInfo with code 0 is put on the
                    // global config so it outlives this activity, and an analytics event carries
                    // the channel code, or an empty code when there is no config.
                    if (HQPay.hasResult(url)) {//支付结果回调
                        dismissLoadingDialog();
                        PayResultInfo payResultInfo = new PayResultInfo();
                        payResultInfo.payResultUrl = url;
                        payResultInfo.payResultCode = 0;
                        String channelCode = "";
                        HQPayConfig hqConfig = HQPay.getHQConfig();
                        if (hqConfig != null) {
                            hqConfig.payResultInfo = payResultInfo;
                            channelCode = hqConfig.currentChannelCode;
                        }
                        AppsAnalyticsUtils.payResultEvent(context, 1, "",channelCode );

                        setResult(RESULT_OK);
                        finish();
                        return true;
                    }
                    // A cancel URL closes the screen with no result set, and other main-domain
                    // URLs end with result code 3. Both return the super result, so only the
                    // result URL is blocked from loading.
                    if (url.contains("afterpay/cancel")) {
                        finish();
                    } else if (url.contains(HQPay.getMainDomain())) {
                        dismissLoadingDialog();
                        setResult(3);
                        finish();
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
        // Statuses from the page reach handleDateReturned through this object, which scripts see
        // as local_obj.
        webView.addJavascriptInterface(new LocalInterface(new LocalInterface.LocalInterfaceImpl() {
            @Override
            public void onDateChosen(String date) {
                handleDateReturned(date);
            }
        }), "local_obj");
    }

    /**
     * The screen must be started with this Intent, since initFromBundle reads client_token from
     * its extras. The token ends up in the page's AfterPay.redirect call.
     */
    public static Intent getStartIntent(Context context, String clientToken) {
        Intent intent = new Intent(context, HQPayAfterpayActivity.class);
        Bundle params = new Bundle();
        params.putString("client_token", clientToken);
        intent.putExtras(params);
        return intent;
    }

    private void loadAfterpayWidget() {
        // The environment comes from orderInfoBean.environmentFlag when it is set, and otherwise
        // from the build, using the production script unless IS_TEST. Without a country code the
        // screen closes with no result.
        String countryCode = null;
        Boolean isRelease = null;
        if (config4 != null) {
            OrderInfoBean orderInfoBean = config4.orderInfoBean;
            if (orderInfoBean != null) {
                OrderInfoBean.OrderAddressInfoBean orderAddressInfo = orderInfoBean.orderAddressInfo;
                if (orderAddressInfo != null) {
                    countryCode = orderAddressInfo.countryCode;
                }
                if (orderInfoBean.environmentFlag != null) {
                    isRelease = orderInfoBean.environmentFlag;
                }
            }
        }
        if (isRelease == null) {
            isRelease = !EnvironmentUtils.IS_TEST;
        }

        KLog.d("HQPayAfterpayActivity", "countryCode=" + countryCode + ", isRelease=" + isRelease);

        if (TextUtils.isEmpty(countryCode)) {
            finish();
        } else {
            // The dialog stays until the page finishes, progress reaches 100 or a result URL
            // arrives.
            showLoadingDialog(true);

            String srcUrl = isRelease ?
                    "https://portal.afterpay.com/afterpay.js" : "https://portal.sandbox.afterpay.com/afterpay.js";

            // For a country code of AU the page runs AfterPay.initialize({countryCode: "AU"}),
            // then open, then registers onComplete to pass event.data.status to local_obj, and
            // finally redirects with the token. All of it starts from body onload, so it runs only
            // after the script tag has loaded.
            String tag = "{countryCode: \"" + countryCode + "\"}";
            String fun1 = "AfterPay.initialize";

            String html = "<html>\n" +
                    "<head>\n" +
                    "<meta charset='utf-8'>\n" +
                    "<meta name='viewport' content='width=device-width,user-scalable=no,initial-scale=1.0,minimum-scale=1.0,maximum-scale=1.0'>\n" +
                    "<script type=\"text/javascript\" src=\"" + srcUrl + "\"></script>\n" +
                    "<script type=\"text/javascript\">\n" +
                    "function toAfterpay() {\n" +
                    fun1 + "(" + tag + ");\n" +
                    "AfterPay.open();\n" +
                    "AfterPay.onComplete = function(event) {\n" +
                    "window.local_obj.onDateReturned(event.data.status);\n" +
                    "}\n" +
                    "AfterPay.redirect({token: \"" + clientToken + "\"});\n" +
                    "}\n" +
                    "</script>\n" +
                    "</head>\n" +
                    "<body onload=\"toAfterpay()\">\n" +
                    "</body>\n" +
                    "</html>";
            KLog.d("afterpay_widget", html);
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DayNightThemeHelper.setWebMode(webView, config4);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();

        stateView.inflateContent(R.layout.hqpay_afterpay_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));

        // initFromBundle must run first: it sets config4 and clientToken, which initWebView uses
        // for the day/night mode and loadAfterpayWidget needs to build the page.
        initFromBundle(savedInstanceState);
        initWebView();
        loadAfterpayWidget();
        applyFontToStateViews();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        config4 = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("config", config4);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        clientToken = extras.getString("client_token");

        HQPay.getOrderInfo();

        // After recreation the saved config re-initialises HQPay, so the global config read when
        // the result arrives is available again. Otherwise the current global config is used.
        if (savedInstanceState != null) {
            KLog.d("HQPayAfterpayActivity", "bundle:");
            config4 = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (config4 != null) {
                HQPay.initialize(context, config4);
            }
        } else {
            config4 = HQPay.getHQConfig();
        }
    }

    /**
     * Only SUCCESS, compared case-insensitively, keeps the screen open with a loading dialog while
     * the page continues. Any other status, including null, closes it with no result set.
     */
    private void handleDateReturned(String statusReturned) {
        KLog.d("HQPayAfterpayActivity", "dateReturned=" + statusReturned);
        if ("SUCCESS".equalsIgnoreCase(statusReturned)) {
            showLoadingDialog(true);
        } else {
            finish();
        }
    }
}
