/*
 * Hosts a WebView that runs a card 3-D Secure flow. It renders an HTML page from a template with
 * the redirect URL, token and card number, lets the page post JSON back through the local_obj
 * JavaScript interface, and passes that to PayApi.onPayNotification, which either asks for another
 * 3DS page or a URL to load. Every URL the page navigates to is checked by handleResultUrl: a
 * payment-result URL is stored on the global HQPay config and ends the activity with RESULT_OK,
 * while cancel or main-domain URLs close it. The config is saved across recreation so HQPay can be
 * re-initialised.
 */
package com.valvato.hqpay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.DayNightThemeHelper;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.listener.Callback;
import com.valvato.hqpay.model.AuthInfo;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.LocalInterface;
import com.valvato.hqpay.model.PayInfoBean;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.EnvironmentUtils;
import com.valvato.hqpay.utils.FreemarkerUtil;
import com.valvato.hqpay.utils.JSONUtil;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.StringUtils;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HQPayAWXRunActivity extends HQPayBaseActivity {

    private WebView webView;
    private String payName;
    private String currencyCode;

    /**
     * Config used for the WebView day/night mode; it survives recreation through
     * onSaveInstanceState under the key config.
     */
    private HQPayConfig config2;

    /**
     * 处理页面回传的支付结果
     *
     * @param responseInfo 页面返回的json
     */
    private void handlePayResponse(String responseInfo) {
        // Expects a JSON object with code, message and data. Missing keys fall back to an empty
        // string or 0 through the opt methods, while unparseable text throws and is only printed,
        // leaving the current page as it is.
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            String message = jsonObject.optString("message");
            String data = jsonObject.optString("data");
            int code = jsonObject.optInt("code");
            BaseRequest baseRequest = new BaseRequest(code, message);
            // data is itself a JSON string, parsed a second time into PayInfoBean.
            PayInfoBean payInfoBean = JSONUtil.jsonToObject2(data, PayInfoBean.class);
            PayApi.onPayNotification(this, baseRequest, payInfoBean, payName, currencyCode, new Callback<PayInfoBean>() {
                @Override
                public boolean onResult(@NonNull PayInfoBean result) {
                    // Result code 43605 feeds the auth response's JWT, Bin and MD back into the
                    // same template to start another 3DS page, and authResp must be present in
                    // that case. Any other code loads redirectUrl directly.
                    if (result.getCode() == 43605) {
                        AuthInfo authResp = result.authResp;
                        // 显示3ds页面提交
                        showThreeDsPage(result.redirectUrl, authResp.JWT, authResp.Bin, authResp.MD);
                    } else {
                        webView.loadUrl(result.redirectUrl);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity, because the cast below starts this screen for a result with
     * request code 1. Any other context throws ClassCastException.
     */
    public static void startActivity(Context context, String redirectUrl, String token, String cardNo, String payName, String currencyCode) {

        Intent intent = new Intent(context, HQPayAWXRunActivity.class);
        Bundle params = new Bundle();
        params.putString("REDIRECT_URL", redirectUrl);
        params.putString("TOKEN", token);
        params.putString("CARD_NO", cardNo);
        params.putString("PAY_NAME", payName);
        params.putString("CURRENCY_CODE", currencyCode);
        intent.putExtras(params);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * Result code 1001 routes the returned result_url through handleResultUrl as if the page had
     * navigated to it, and 1002 loads the returned URL in the WebView when it is non-empty. In
     * both cases a missing Intent closes the screen, and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            if (data != null) {
                String resultUrl = data.getStringExtra("result_url");
                handleResultUrl(resultUrl);
            } else {
                finish();
            }
        } else if (resultCode == 1002) {
            if (data != null) {
                String resultUrl = data.getStringExtra("result_url");
                if (!TextUtils.isEmpty(resultUrl)) {
                    webView.loadUrl(resultUrl);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DayNightThemeHelper.setWebMode(webView, config2);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        stateView.inflateContent(R.layout.hqpay_run_pay_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));

        // After recreation the config comes from the saved Bundle and HQPay is re-initialised with
        // it, so HQPay.getHQConfig, read later in finishWithResult, returns it again. On a fresh
        // start the current global config is taken.
        if (savedInstanceState != null) {
            KLog.d("HQPay", "Bundle:");
            config2 = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (config2 != null) {
                HQPay.initialize(context, config2);
            }
        } else {
            config2 = HQPay.getHQConfig();
        }
        // The loading dialog is hidden by whichever comes first: progress reaching 100, a finished
        // page, or a loaded resource whose URL contains contextualLogin.css.
        showLoading();
        Bundle params = getIntent().getExtras();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        DayNightThemeHelper.setWebMode(webView, config2);
        // 不允许混合内容
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        if (EnvironmentUtils.IS_TEST) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Alerts from the page are shown as a native dialog and confirmed at once, so the
                // script continues without waiting for the user.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("ZAFUL")
                        .setMessage(message)
                        .setPositiveButton(R.string.soa_confirm, null)
                        .create()
                        .show();
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
        // The page calls back through the object named local_obj, and each callback string is
        // handled as payment-response JSON.
        webView.addJavascriptInterface(new LocalInterface(new LocalInterface.LocalInterfaceImpl() {
            @Override
            public void onDateChosen(String date) {
                KLog.d(date);
                handlePayResponse(date);
            }
        }), "local_obj");
        //开始加载url
        String redirectUrl = params.getString("REDIRECT_URL");
        String jwt = params.getString("TOKEN", "");
        String bin = params.getString("CARD_NO", "");
        payName = params.getString("PAY_NAME", "");
        currencyCode = params.getString("CURRENCY_CODE", "");
        String MD = "pa";
        // The first page uses the intent's token and card number with a fixed MD value. Later
        // pages take JWT, Bin and MD from the payment response.
        showThreeDsPage(redirectUrl, jwt, bin, MD);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("HQPay", "onRestoreInstanceState: " + config2);
        config2 = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("HQPay", "onSaveInstanceState: ");
        outState.putSerializable("config", config2);
    }

    public class PayWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            KLog.d("HQPay", "支付,onLoadResource:" + url);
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
         * Returns true only for a payment-result URL, which stops the WebView from loading it.
         * Cancel and main-domain URLs finish the activity but still return the super result.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.d("HQPay", "支付,shouldOverrideUrlLoading,URL:" + url);
            if (handleResultUrl(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Puts the result URL with code 0 on the global HQPay config so it outlives this activity. It
     * then logs a payment-result analytics event with the current channel code, or an empty code
     * when there is no config.
     */
    private void finishWithResult(String payResultUrl) {
        PayResultInfo payResultInfo = new PayResultInfo();
        payResultInfo.payResultUrl = payResultUrl;
        payResultInfo.payResultCode = 0;
        String channelCode = "";
        HQPayConfig hqConfig = HQPay.getHQConfig();
        if (hqConfig != null) {
            hqConfig.payResultInfo = payResultInfo;
            channelCode = hqConfig.currentChannelCode;
        }
        AppsAnalyticsUtils.payResultEvent(context, 1, "", channelCode);

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Fills the airwallex-3ds template with the four values and loads the resulting HTML. The load
     * is posted to the UI thread because this method may be reached from the JavaScript interface
     * callback, which WebView does not run on the main thread.
     */
    private void showThreeDsPage(final String redirectUrl, String jwt, String cardNo, String md) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("redirectUrl", redirectUrl);
        map.put("JWT", jwt);
        map.put("MD", md);
        map.put("cardNo", cardNo);
        final String html = FreemarkerUtil.generateContent(this, "airwallex-3ds#airwallex", map);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * A result URL is checked first, so one on the main domain still finishes with RESULT_OK.
     * Otherwise a URL containing paypal/cancel finishes with no result set, and any other
     * main-domain URL finishes with result code 3. Only the first case returns true.
     */
    private boolean handleResultUrl(String url) {
        if (url != null) {
            if (HQPay.hasResult(url)) {//支付结果回调
                finishWithResult(url);
                return true;
            }
            if (url.contains("paypal/cancel")) {
                finish();
            } else if (url.contains(HQPay.getMainDomain())) {
                setResult(3);
                finish();
            }
        }
        return false;
    }
}
