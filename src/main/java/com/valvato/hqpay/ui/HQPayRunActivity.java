/*
 * Runs a payment page in a WebView and chooses the route from intent extras set by the three
 * static factory methods. It can auto-post a 3-D Secure form, hand the URL to HQPayPaypalActivity
 * (default browser, Chrome tab or the "ideal=true" route), or load the URL directly. Result URLs
 * come either from RunWebViewClient.shouldOverrideUrlLoading or from a child activity via
 * handlePayResult. Both check HQPay.hasResult, then "paypal/cancel", then HQPay.getMainDomain().
 * payConfig is written to the instance state so a recreated activity can give it back to HQPay and
 * theme the WebView.
 */
package com.valvato.hqpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valvato.hqpay.utils.ChromeCustomTabManager;
import com.valvato.hqpay.utils.EnvironmentUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.StringUtils;
import com.socks.library.KLog;

/**
 * 直接通过WebView加载的通道
 */
public class HQPayRunActivity extends HQPayBaseActivity {
    /**
     * Config used to theme the WebView for day or night mode. On recreation it is read from the
     * saved state under "config"; otherwise it comes from HQPay.getHQConfig().
     */
    private HQPayConfig payConfig;
    private WebView webView;

    /**
     * onCreate fills the ${IssuerUrl}, ${PaReq}, ${MD} and ${TermUrl} placeholders with
     * HTML-escaped values. The body's onload POSTs the form to the issuer at once, and the
     * noscript block offers a manual continue button when scripts are off.
     */
    private String threeDsTemplate = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "    <head>\n" +
            "        <meta charset=\"utf-8\">\n" +
            "        <title>Adyen - Create 3D Secure Payment</title>\n" +
            "    </head>\n" +
            "    <body onload=\"document.getElementById('3dform').submit();\">\n" +
            "        <form method=\"POST\" action=\"${IssuerUrl}\" id=\"3dform\">\n" +
            "            <input type=\"hidden\" name=\"PaReq\" value=\"${PaReq}\" />\n" +
            "            <input type=\"hidden\" name=\"MD\" value=\"${MD}\" />\n" +
            "            <input type=\"hidden\" name=\"TermUrl\" value=\"${TermUrl}\" />\n" +
            "            <noscript>\n" +
            "                <br>\n" +
            "                <br>\n" +
            "                <div style=\"text-align: center\">\n" +
            "                    <h1>Processing your 3D Secure Transaction</h1>\n" +
            "                    <p>Please click continue to continue the processing of your 3D Secure transaction.</p>\n" +
            "                    <input type=\"submit\" class=\"button\" value=\"continue\"/>\n" +
            "                </div>\n" +
            "            </noscript>\n" +
            "        </form>\n" +
            "    </body>\n" +
            "</html>";

    /**
     * The url goes into the form action as the issuer address, not into a page load. The
     * handle_3ds1 flag makes onCreate take the 3DS branch ahead of every other route.
     */
    public static Intent get3DS1StartIntent(Context context, String url, String termUrl, String md, String paReq) {
        Intent intent = new Intent(context, HQPayRunActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("redirectUrl", url);
        bundle.putString("TermUrl", termUrl);
        bundle.putString("MD", md);
        bundle.putString("PaReq", paReq);
        bundle.putBoolean("handle_3ds1", true);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * With no flags set, onCreate routes on the URL's contents: "paypal=true" with Chrome present,
     * then "ideal=true", otherwise a direct WebView load.
     */
    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, HQPayRunActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("redirectUrl", url);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent getStartWithDefautBrowserIntent(Context context, String url) {
        Intent intent = new Intent(context, HQPayRunActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("redirectUrl", url);
        // This flag is checked before the URL's contents, so the default-browser route (request
        // code 13) wins even for PayPal or iDEAL URLs.
        bundle.putBoolean("use_default_browser", true);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode only, not requestCode, so returns from requests 11,
        // 12 and 13 are handled alike. 1001 carries a URL to judge as a payment result. 1002
        // carries a URL to load back into this WebView. Any other code leaves the activity open.
        if (resultCode == 1001) {// 支付返回
            if (data != null) {
                String resultUrl = data.getStringExtra("result_url");
                handlePayResult(resultUrl);
            } else {
                finish();
            }
        } else if (resultCode == 1002) {
            // 嵌入式处理，重新加载数据
            if (data != null) {
                String html = data.getStringExtra("result_url");
                // An empty URL keeps the current page. Only missing data finishes the activity.
                if (!TextUtils.isEmpty(html)) {
                    webView.loadUrl(html);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and leaves the activity only when there is
        // no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity handles itself, so the theme is
        // reapplied to the existing WebView here.
        DayNightThemeHelper.setWebMode(this.webView, this.payConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        stateView.inflateContent(R.layout.hqpay_run_pay_activity).setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));
        //横屏由于会重走Activity的生命周期此时数据需要恢复
        if (savedInstanceState != null) {
            KLog.d("HQPay", "Bundle:");
            this.payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (this.payConfig != null) {
                // The restored config is given back to HQPay so both hold the same config after
                // recreation.
                HQPay.initialize(context, this.payConfig);
            }
        } else {
            this.payConfig = HQPay.getHQConfig();
        }
        showLoading();
        Intent data = getIntent();
        // Expects extras from one of the factory methods; redirectUrl is read for every route.
        Bundle bundle = data.getExtras();
        String url = bundle.getString("redirectUrl");
        boolean forceDefaultBrowser = bundle.getBoolean("use_default_browser", false);
        boolean isHandle3DS = bundle.getBoolean("handle_3ds1", false);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        DayNightThemeHelper.setWebMode(this.webView, this.payConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //WebView：禁止加载明文流量的Mixed Content
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (EnvironmentUtils.IS_TEST
                && Build.VERSION.SDK_INT >= 19){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new RunWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
        boolean useChrome = !TextUtils.isEmpty(url)
                && url.contains("paypal=true")
                && ChromeCustomTabManager.hasChromePackage(this);
        if (isHandle3DS) {
            String termUrl = bundle.getString("TermUrl", "");
            String md = bundle.getString("MD", "");
            String paReq = bundle.getString("PaReq", "");
            String html=threeDsTemplate;
            // htmlEncode escapes quotes, &, < and >, so a value cannot end its value="..."
            // attribute early; an MD containing " becomes &quot;.
            html = html.replace("${IssuerUrl}", TextUtils.htmlEncode(url))
                    .replace("${PaReq}", TextUtils.htmlEncode(paReq))
                    .replace("${MD}", TextUtils.htmlEncode(md))
                    .replace("${TermUrl}", TextUtils.htmlEncode(termUrl));
            // There is no base URL, so the page has no origin of its own. The form posts to the
            // absolute issuer URL.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else if (forceDefaultBrowser) {
            HQPayPaypalActivity.startForResultWithDefaultBrowser(HQPayRunActivity.this, url, true, 13);
        } else if (useChrome) {
            HQPayPaypalActivity.startForResult(HQPayRunActivity.this, url, 11);
        } else if (url.contains("ideal=true")) {
            HQPayPaypalActivity.startForResult(HQPayRunActivity.this, url, 12);
        } else {
            webView.loadUrl(url);
        }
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
     * Judges a URL returned by a child activity by the same rules as shouldOverrideUrlLoading. A
     * null or unmatched URL leaves the activity open. A matching result stores a PayResultInfo
     * with code 0 in HQPay's config and sends an analytics event before finishing with RESULT_OK.
     */
    private void handlePayResult(String url) {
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
                return;
            }
            // Finishes without setResult, so the caller receives Android's default
            // RESULT_CANCELED.
            if (url.contains("paypal/cancel")) {
                finish();
                return;
            }
            // Any other URL on the main domain ends the flow with result code 3.
            if (url.contains(HQPay.getMainDomain())) {
                setResult(3);
                finish();
                return;
            }
        }
    }

    /**
     * Closes the loading dialog as the page loads and turns navigations into activity results.
     */
    public class RunWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            KLog.d("HQPay", "支付,onLoadResource:" + url);
            // The dialog is also closed when a resource named contextualLogin.css loads, which can
            // happen before onPageFinished.
            if (!StringUtils.isEmpty(url) && url.contains("contextualLogin.css")) {
                dismissLoadingDialog();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            KLog.d("HQPay", "支付,onPageFinished:" + url);
            super.onPageFinished(view, url);
            dismissLoadingDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            KLog.d("HQPay", "支付,onPageStarted:" + url);
        }

        /**
         * 是否拦截URL请求并处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true, cancelling the load, only for result URLs. Cancel and main-domain URLs
            // finish the activity but still return super's value, so the WebView may begin loading
            // them while the activity closes.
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
                if (url.contains("paypal/cancel")) {
                    finish();
                } else if (url.contains(HQPay.getMainDomain())) {
                    setResult(3);
                    finish();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
