/*
 * Shows HTML passed in the "html" extra inside a page built by buildPageHtml. The appended scripts
 * call window.SequraFormInstance.show() and set a close callback that navigates to closeUrl.
 * SequraWebViewClient watches navigations: a URL accepted by HQPay.hasResult stores a
 * PayResultInfo and finishes with RESULT_OK, and closeUrl finishes with result 0. payConfig is
 * saved and restored across recreation for WebView theming, and the WebView's form data, history
 * and cache are cleared on destroy.
 */
package com.valvato.hqpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.DayNightThemeHelper;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.EnvironmentUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.socks.library.KLog;

/**
 * 嵌入Seqra
 */
public class HQPaySQ_ESCCActivity extends HQPayBaseActivity {
    private HQPayConfig payConfig;
    private WebView webView;
    /**
     * Placed into the generated close callback and matched with equals in
     * shouldOverrideUrlLoading, so the two uses must stay identical character for character.
     */
    private String closeUrl = "hqpay://closeCurrentDialog";

    public static Intent getStartIntent(Context context, String content) {
        Intent intent = new Intent(context, HQPaySQ_ESCCActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("html", content);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DayNightThemeHelper.setWebMode(this.webView, this.payConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        stateView.inflateContent(R.layout.hqpay_run_iframe_activity).setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));
        // With the toolbar hidden, the page is left through the form's close callback, a result
        // URL or the back key.
        toolbar.setVisibility(View.GONE);
        //横屏由于会重走Activity的生命周期此时数据需要恢复
        if (savedInstanceState != null) {
            KLog.d("HQPay", "Bundle:");
            this.payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (this.payConfig != null) {
                HQPay.initialize(context, this.payConfig);
            }
        } else {
            this.payConfig = HQPay.getHQConfig();
        }
        showLoading();
        Intent data = getIntent();
        Bundle bundle = data.getExtras();
        String html = bundle.getString("html");
        // The caller's HTML is wrapped in a full document before loading; see buildPageHtml for
        // the script order.
        html = buildPageHtml(html);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        DayNightThemeHelper.setWebMode(this.webView, this.payConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //WebView：禁止加载明文流量的Mixed Content
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (EnvironmentUtils.IS_TEST
                && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new SequraWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
        // Loaded with a null base URL, so the page has no origin of its own; the injected HTML
        // must use absolute URLs for any resources.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        // clearCache(true) also removes disk-cached files, so pages and entered form data from
        // this payment are not left in the WebView's storage.
        if (webView != null) {
            webView.clearFormData();
            webView.clearHistory();
            webView.clearCache(true);
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("HQPay", "onRestoreInstanceState: " + this.payConfig);
        this.payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("HQPay", "onSaveInstanceState: ");
        outState.putSerializable("config", this.payConfig);
    }

    /**
     * Inline scripts run in document order, so both scripts are appended after the caller's HTML.
     * This lets any SequraFormInstance defined by that HTML exist when they run. The first script
     * shows the form; the second sets the close callback and calls show() again.
     */
    private String buildPageHtml(String data) {
        String script2 = "<script type=\"text/javascript\">\n" +
                "    (function(){\n" +
                "      var sequraCallbackFunction = function() {\n" +
                "        location.href=\"" + closeUrl + "\";\n" +
                "      }\n" +
                "      window.SequraFormInstance.setCloseCallback(sequraCallbackFunction);\n" +
                "      window.SequraFormInstance.show();\n" +
                "    })();\n" +
                "</script>";
        String scripout = "<script type=\"text/javascript\">(function(){window.SequraFormInstance.show();})();</script>";
        String content = "<html>" +
                "<head><meta charset='utf-8'><meta name='viewport' content='width=device-width,user-scalable=yes,initial-scale=1.0,minimum-scale=1.0,maximum-scale=2.0'></head>" +
                "" +
                "<body>";

        content += data;
        content += scripout;
        content += script2;
        content += "</body></html>";
        return content;
    }

    public class SequraWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            KLog.d("HQPay", "支付,onPageFinished:" + url);
            super.onPageFinished(view, url);
            dismissLoadingDialog();
        }

        /**
         * 是否拦截URL请求并处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.d("HQPay", "支付,shouldOverrideUrlLoading,URL:" + url);
            if (url != null) {
                boolean hasResult = HQPay.hasResult(url);
                if (hasResult) {
                    PayResultInfo resultInfo = new PayResultInfo();
                    resultInfo.payResultUrl = url;
                    resultInfo.payResultCode = 0;
                    HQPayConfig config = HQPay.getHQConfig();
                    String paymentName = "";
                    if (config != null) {
                        config.payResultInfo = resultInfo;
                        paymentName = config.currentChannelCode;
                    }
                    AppsAnalyticsUtils.payResultEvent(context, 1, "", paymentName);
                    setResult(Activity.RESULT_OK);
                    finish();
                    return true;
                }
                // Result code 0 is Android's RESULT_CANCELED. Returning true keeps the WebView
                // from trying to load the custom scheme.
                if (url.equals(closeUrl)) {
                    setResult(0);
                    finish();
                    return true;
                }
            }
            // URLs that are neither a result nor closeUrl load normally in the WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
