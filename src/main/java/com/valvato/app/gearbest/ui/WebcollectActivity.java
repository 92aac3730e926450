package com.valvato.app.gearbest.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.BillUserInfo;
import com.valvato.app.gearbest.mode.OrderRiskParams;
import com.valvato.app.gearbest.tracking.AnalyticsTracker;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.AppConfig;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.ApiConstants;
import com.valvato.app.gearbest.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebCollect支付
 *
 */
public class WebcollectActivity extends BaseActivity implements View.OnClickListener {

    public final String logTag = "WebCollectActivity";

    /**
     * Positional order fields from the "Webcollect" extra; buildPaymentHtml reads indexes 0 to 26,
     * so the array needs at least 27 entries.
     */
    private String[] webcollectParams;
    private WebView webView;
    /**
     * Last state parsed from a result URL: 0 unpaid, 1 paid, 2 only hides the loader. If the JSON
     * fails to parse, the previous value is kept.
     */
    private int paymentState;
    /**
     * Set once any page other than about:blank starts, so onPageFinished hides the loader and
     * adjusts the bottom bar only after a real navigation.
     */
    private boolean pageLoaded = false;
    /**
     * Copied from the order array in buildPaymentHtml for logging. Reading it is only meaningful
     * after initViews.
     */
    private String orderSn = "";
    private String orderAmount = "";
    /**
     * Filled from the "msg" field of a result URL. Case 2 of showResultDialog replaces an empty
     * value with "Unknown reason!".
     */
    private String failureReason = "";

    private Button continueButton;
    private LinearLayout bottomRoot;


    /**
     * Chooses which timing action label onPaymentSucceeded's page-load metric uses: the new-order
     * label when true, the old-order label when false.
     */
    private boolean orderStatus = true;

    //统计页面加载时间
    private long startTime;

    /**
     * Ensures the Place Order to payment page timing is reported only for the first finished page,
     * not for every redirect.
     */
    private boolean firstPageLoad = true;

    //验证参数
    private BillUserInfo billUserInfo;
    /**
     * Risk fields posted with the form; like billUserInfo, it must be non-null, because initData
     * and buildPaymentHtml call it directly.
     */
    private OrderRiskParams orderRiskParams;

    //activity是否可用
    boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcollect);
        if (!PriceFormatter.checkNetwork(context, true))
            return;
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_order_payment);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Started here and stopped in every onPageFinished call; later stops follow the first.
        Analytics.startTimer("Place Order - GC - loading time", true);
        // Gates showResultDialog so no dialog is built after onDestroy clears it.
        active = true;
        Intent intent = getIntent();
        // buildPaymentHtml later reads webcollectParams, billUserInfo and orderRiskParams, so
        // these extras must be set before initViews runs.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            webcollectParams = bundle.getStringArray("Webcollect");
            orderStatus = bundle.getBoolean("order_status");
            startTime = bundle.getLong("start_time");
            billUserInfo = (BillUserInfo) bundle.getSerializable("bill_user_info");
            orderRiskParams = (OrderRiskParams) bundle.getSerializable("risk_params");
        }
        // toString is called unconditionally, so a missing "bill_user_info" or "risk_params" extra
        // throws here.
        Logger.log(logTag, "bill user info:" + billUserInfo.toString());
        Logger.log(logTag, "risk params:" + orderRiskParams.toString());
    }

    @Override
    protected void initViews() {

        continueButton = (Button) findViewById(R.id.webcollect_continue);
        bottomRoot = (LinearLayout) findViewById(R.id.webcollect_bottom_root);

        webView = (WebView) findViewById(R.id.webView1);
        continueButton.setOnClickListener(this);

        // The generated page submits its form as soon as it loads, so loading it starts the
        // payment request.
        String url = buildPaymentHtml();
        Logger.log(logTag, "webcollect,html content:" + url);
        WebSettings settings = webView.getSettings();
        // JavaScript is required both for the auto-submit script in the generated page and for the
        // javascript:upForm() call from the continue button.
        settings.setJavaScriptEnabled(true);//WEB页面支持js

        webView.setWebViewClient(new PaymentWebViewClient());
        // With a null base URL the data page loads as about:blank, which onPageStarted ignores, so
        // the loader first appears when the form posts to the payment URL.
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);

        AnalyticsTracker.getInstance().trackScreen(context, getString(R.string.screen_name_webcollect), null);

        // Unregistered in onDestroy; while registered it only logs changes and hides the loader on
        // loss of connectivity.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, mFilter);

    }

    /**
     * The up arrow never leaves directly; it asks for confirmation through showResultDialog(0),
     * whose OK button returns RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showResultDialog(0);
                break;

            default:
                break;
        }
        // Returns false for every item, including home after its dialog is shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is caught here so destruction still completes.
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back walks the WebView history first. Only when there is no page to return to does it ask to
     * leave. The key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                showResultDialog(0);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Drives the payment flow from WebView callbacks: loader visibility, bottom bar, first-load
     * timing and result parsing from the special msg URL.
     */
    public class PaymentWebViewClient extends WebViewClient {


        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.log(logTag, "WebCollect支付,onLoadResource:" + url);
            // On staging builds every loaded resource URL gets a "staging=true" cookie, set just
            // before the request.
            if (AppConfig.isStaging) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setCookie(url, "staging=true");
            }

        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log(logTag, "onPageStarted,URL:" + url);
            // Skips the local about:blank page so the loader shows only for network pages.
            if (url.contains("about:blank") == false) {
                pageLoaded = true;
                //正在為您加載頁面...
                showLoading(R.string.loading);
            }
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Intercepts the payment page's result signal and returns true so the WebView does not
         * navigate to the fake msg host; other URLs go to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Decoding first lets the JSON braces and quotes be found even when the page
            // percent-encodes them.
            String decodedUrl = Uri.decode(url);
            boolean result = true;
            Logger.log(logTag, "shouldoveride,url:" + decodedUrl);
            if (decodedUrl.startsWith("https://msg/?content=")) {
                int start = decodedUrl.indexOf("{", 0);
                int end = decodedUrl.lastIndexOf("}");
                String content = decodedUrl.substring(start, end + 1);
                Logger.log(logTag, "webcollect:parse url=" + content);
                try {
                    // optInt and optString return 0 and "" for absent keys, so an object without
                    // "state" is handled as unpaid.
                    JSONObject jsonObject = new JSONObject(content);
                    paymentState = jsonObject.optInt("state");
                    failureReason = jsonObject.optString("msg");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    hideLoading();
                    return result;
                }
                Logger.log(logTag, "webcollect:parse state=" + paymentState);

                // Case 1 keeps the loader up while the success dialog shows. Unknown states are
                // ignored, and the loader stays visible.
                switch (paymentState) {
                    case 0://未支付
                        hideLoading();
                        onPaymentFailed();
                        break;
                    case 1://支付成功
                        onPaymentSucceeded();
                        break;
                    // State 2 only clears the loader, with no dialog, and the user stays on the
                    // page.
                    case 2:
                        hideLoading();
                        break;
                    default:
                        break;
                }
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        /**
         * Hides the loader after a real page load, shows the continue bar on the form or payment
         * URL, and reports how long the first page took since the order was placed.
         */
        public void onPageFinished(WebView view, String url) {

            Logger.log(logTag, "onPageFinished,URL:" + url + ",loaded_page:" + pageLoaded);
            if (pageLoaded) {
                hideLoading();
                // The continue bar shows only on the local form page or on pages under the payment
                // URL, and hides on any other page, such as the card issuer's pages.
                if (url.contains("about:blank") || url.startsWith(ApiConstants.WEBCOLLECT_PAY_URL)) {
                    bottomRoot.setVisibility(View.VISIBLE);
                } else {
                    bottomRoot.setVisibility(View.GONE);
                }
            }

            //统计第一次页面加载时间
            if (firstPageLoad) {
                // Cleared before measuring so that later pages, including redirects, do not report
                // again.
                firstPageLoad = false;
                Long endTime = System.currentTimeMillis();
                Logger.log(logTag, "Place Order 到支付界面加载出来的时间(s)：" + (endTime - startTime));
                // startTime is the "start_time" extra from the placing screen. For example, with
                // 1,000 at placement and 3,500 now, 2,500 is reported.
                long differTime = (endTime - startTime);
                // A zero or negative difference is dropped, so clock changes never send a negative
                // timing.
                if (differTime > 0) {
                    if (orderStatus)
                        AnalyticsTracker.getInstance().trackTiming(getString(R.string.event_category_payment_time), differTime,
                                getString(R.string.event_action_credit_load_time_new),
                                null);
                    else
                        AnalyticsTracker.getInstance().trackTiming(getString(R.string.event_category_payment_time), differTime,
                                getString(R.string.event_action_credit_load_time_old),
                                null);
                }
            }
            // Runs on every finished page; only the first stop after startTimer in initData
            // matters.
            Analytics.stopTimer("Place Order - GC - loading time");

            super.onPageFinished(view, url);
        }

        /**
         * Only logs and then defers to the default WebViewClient handling, which does not proceed
         * with the load.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            Logger.log(logTag, "SSL证书错误");
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    // 转义HTML属性值
    private static String htmlEscape(Object value) {
        // String.valueOf turns null into the text "null", and htmlEncode escapes quotes, so a
        // value cannot close its attribute early.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds the auto-submitting POST form. Billing fields come from billUserInfo and shipping
     * fields come from the positional array. It also records orderAmount and orderSn, and it
     * clears the WebView background.
     */
    private String buildPaymentHtml() {
        // Indexes 1 to 3 and 6, 7 and 10 feed the shipping_* inputs, while the billing inputs with
        // the same names read billUserInfo.
        String Address3 = webcollectParams[0];
        String city = webcollectParams[1];
        String zip = webcollectParams[2];
        String state = webcollectParams[3];
        String CURRENCYCODE = webcollectParams[4];
        String orderid = webcollectParams[5];
        String firstName = webcollectParams[6];
        String lastName = webcollectParams[7];
        String cancel_return = webcollectParams[8];
        String goodsamount = webcollectParams[9];
        String phone = webcollectParams[10];
        String languageCode = webcollectParams[11];
        String payUrl = webcollectParams[12];
        String email = webcollectParams[13];
        String shipping_fee = webcollectParams[14];

        String Need_Traking_number = webcollectParams[15];

        // A missing, empty or "null" (any case) tracking flag is posted as "0".
        if (Need_Traking_number == null || "".equals(Need_Traking_number) || "null".equalsIgnoreCase(Need_Traking_number))
            Need_Traking_number = "0";//默认

        Logger.log(logTag, "need_traking_number-->" + Need_Traking_number);

        String amount = webcollectParams[16];
        orderAmount = amount;

        String insure_fee = webcollectParams[17];

        String data_notify_url = webcollectParams[18];
        String country_code = webcollectParams[19];
        String item_number = webcollectParams[20];
        orderSn = item_number;
        Logger.log(logTag, "paypal,order_sn-->" + orderSn + ",order_amount--->" + orderAmount);
        String shipping_address = webcollectParams[21];
        // Keeps the first 49 characters. A shorter address makes substring throw, and the catch
        // leaves it unchanged, so a 30-character address is posted whole.
        try {
            shipping_address = shipping_address.substring(0, 49);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String point_money = webcollectParams[22];
        String shipping_country_code = webcollectParams[23];//CountryCoding
        String md5sign = webcollectParams[24];
        String site = webcollectParams[25];
        String yuan_goods_amount = webcollectParams[26];

        // Transparent so nothing flashes while the hidden form is submitted.
        webView.setBackgroundColor(Color.TRANSPARENT);
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<head></head>");
        sb.append("<body>");
        // All inputs are hidden; the user never sees this form, which only carries fields to the
        // payment URL.
        sb.append("<form METHOD=\"POST\" ACTION=\"" + ApiConstants.WEBCOLLECT_PAY_URL + "\" name=\"formsub\">");
        sb.append("<input type=\"hidden\" name=\"source\" value=\"app\">");
        sb.append("<input type=\"hidden\" name=\"address2\" id=\"address2\" value=\""
                + htmlEscape(billUserInfo.getAddressline2()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"city\" id=\"city\" value=\"" + htmlEscape(billUserInfo.getCity()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"zip\" id=\"zip\" value=\"" + htmlEscape(billUserInfo.getZipcode()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"state\" id=\"state\" value=\"" + htmlEscape(billUserInfo.getProvince())
                + "\" />");
        sb.append("<input type=\"hidden\" name=\"CURRENCYCODE\" id=\"CURRENCYCODE\" value=\"" + htmlEscape(CURRENCYCODE) + "\" />");
        sb.append("<input type=\"hidden\" name=\"orderid\" id=\"orderid\" value=\"" + htmlEscape(orderid) + "\" />");
        sb.append("<input type=\"hidden\" name=\"firstName\" id=\"firstName\" value=\""
                + htmlEscape(billUserInfo.getFirstname()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"lastName\" id=\"lastName\" value=\"" + htmlEscape(billUserInfo.getLastname())
                + "\" />");
        sb.append("<input type=\"hidden\" name=\"cancel_return\" id=\"cancel_return\" value=\""
                + htmlEscape(cancel_return) + "\" />");
        sb.append("<input type=\"hidden\" name=\"goods_amount\" id=\"goods_amount\" value=\"" + htmlEscape(goodsamount)
                + "\" />");
        sb.append("<input type=\"hidden\" name=\"phone\" id=\"phone\" value=\"" + htmlEscape(billUserInfo.getTel()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"languagecode\" id=\"languagecode\" value=\"" + htmlEscape(languageCode)
                + "\" />");
        sb.append("<input type=\"hidden\" name=\"BackUrl\" id=\"BackUrl\" value=\"" + htmlEscape(payUrl) + "\" />");
        sb.append("<input type=\"hidden\" name=\"email\" id=\"email\" value=\"" + htmlEscape(email) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_fee\" id=\"shipping_fee\" value=\"" + htmlEscape(shipping_fee)
                + "\" />");
        sb.append("<input type=\"hidden\" name=\"Need_Traking_number\" id=\"Need_Traking_number\" value=\""
                + htmlEscape(Need_Traking_number) + "\" />");//是否需要跟踪号
        sb.append("<input type=\"hidden\" name=\"amount\" id=\"amount\" value=\"" + htmlEscape(amount) + "\" />");
        sb.append("<input type=\"hidden\" name=\"insure_fee\" id=\"insure_fee\" value=\"" + htmlEscape(insure_fee)
                + "\" />");
        sb.append("<input type=\"hidden\" name=\"data_notify_url\" id=\"data_notify_url\" value=\"" + htmlEscape(data_notify_url) + "\" />");
        sb.append("<input type=\"hidden\" name=\"country\" id=\"country\" value=\"" + htmlEscape(billUserInfo.getCountry_name())
                + "\" />");
        sb.append("<input type=\"hidden\" name=\"item_number\" id=\"item_number\" value=\"" + htmlEscape(item_number)
                + "\" />");
        sb.append("<input type=\"hidden\" name=\"address1\" id=\"address1\" value=\""
                + htmlEscape(billUserInfo.getAddressline1()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"point_money\" id=\"point_money\" value=\"" + htmlEscape(point_money) + "\" />");
        sb.append("<input type=\"hidden\" name=\"countrycode\" id=\"countrycode\" value=\""
                + htmlEscape(billUserInfo.getCountry_code()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"md5sign\" id=\"md5sign\" value=\"" + htmlEscape(md5sign) + "\" />");
        sb.append("<input type=\"hidden\" name=\"site\" id=\"site\" value=\"" + htmlEscape(site) + "\" />");
        sb.append("<input type=\"hidden\" value=\"Pay by Credit Card\" class =\"formsubbotton\">");
        sb.append("<input type=\"hidden\" name=\"yuan_goods_amount\" value=\"" + htmlEscape(yuan_goods_amount) + "\">");

        // The shipping_* fields come from the order array, separately from the billing fields
        // above that use billUserInfo.
        sb.append("<input type=\"hidden\" name=\"shipping_firstName\" id=\"shipping_firstName\" value=\"" + htmlEscape(firstName) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_lastName\" id=\"shipping_lastName\" value=\"" + htmlEscape(lastName) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_address\" id=\"shipping_address\" value=\"" + htmlEscape(shipping_address) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_address1\" id=\"shipping_address1\" value=\"" + htmlEscape(Address3) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_countrycode\" id=\"shipping_countrycode\" value=\"" + htmlEscape(shipping_country_code) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_phone\" id=\"shipping_phone\" value=\"" + htmlEscape(phone) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_city\" id=\"shipping_city\" value=\"" + htmlEscape(city) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_state\" id=\"shipping_state\" value=\"" + htmlEscape(state) + "\" />");
        sb.append("<input type=\"hidden\" name=\"shipping_zip\" id=\"shipping_zip\" value=\"" + htmlEscape(zip) + "\" />");
        // Risk fields from orderRiskParams are posted alongside the order, after the shipping
        // fields.
        sb.append("<input type=\"hidden\" name=\"account_age\" id=\"account_age\" value=\""
                + htmlEscape(orderRiskParams.getAccount_age()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"order_coupon\" id=\"order_coupon\" value=\""
                + htmlEscape(orderRiskParams.getOrder_coupon()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"channel\" id=\"channel\" value=\""
                + htmlEscape(orderRiskParams.getChannel()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"buyer_id\" id=\"buyer_id\" value=\""
                + htmlEscape(orderRiskParams.getBuyer_id()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"trxn_record\" id=\"trxn_record\" value=\""
                + htmlEscape(orderRiskParams.getTrxn_record()) + "\" />");
        sb.append("<input type=\"hidden\" name=\"product_category\" id=\"product_category\" value=\""
                + htmlEscape(orderRiskParams.getProduct_category()) + "\" />");
        sb.append("</form>");
        sb.append("</body>");
        // Submits the first form on the page once the script runs, so no click is needed to reach
        // the payment page.
        sb.append("<script>var f=document.getElementsByTagName('form')[0];f.submit();</script>");
        sb.append("</html>");
        String result = new String(sb);
        return result;
    }

    /**
     * The continue button calls the page's upForm function, but only when the network is available
     * and no loader is already showing, so repeated taps do not resubmit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.webcollect_continue:
                if (!PriceFormatter.checkNetwork(context, true)) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isVisible()) {
                    return;
                }
                //正在为您加载网页...
                showLoading(R.string.loading);
                // The loader shown just above is cleared by onPageFinished or by a result state
                // from shouldOverrideUrlLoading.
                webView.loadUrl("javascript:upForm()");
                break;

            default:
                break;
        }
    }

    private void onPaymentFailed() {
        Logger.log(logTag, "订单支付失败");
        showResultDialog(2);
    }

    private void onPaymentSucceeded() {
        Logger.log(logTag, "订单支付成功");
        showResultDialog(1);
    }

    /**
     * type 0 asks to leave and returns RESULT_CANCELED on OK. Type 1 reports success and returns
     * RESULT_OK on Finish. Type 2 shows failureReason and stays on the page. Any other value shows
     * nothing.
     */
    public void showResultDialog(int type) {
        // Skipped after onDestroy, since a dialog cannot attach to a finished activity.
        if (active) {
            AlertDialog.Builder builder;
            switch (type) {
                case 0:
                    builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
                    builder.setCancelable(false);
                    //您的付款還未完成，您確定要離開嗎
                    builder.setMessage("Payment not finished, are you sure you want to go back?");
                    //OK
                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
                    //NO
                    builder.setNegativeButton(R.string.dialog_no, null);
                    builder.create().show();
                    break;
                case 1:
                    builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
                    builder.setCancelable(false);
                    //支付完成，請點擊完成按鍵繼續
                    builder.setMessage("Payment Done. Tap Finish to continue.");
                    //完成
                    builder.setPositiveButton("Finish", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    builder.create().show();
                    break;
                case 2:
                    // An empty msg from the result URL is replaced here and stays replaced for
                    // later failures.
                    if (failureReason.equals("")) {
                        failureReason = "Unknown reason!";
                    }
                    builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(failureReason);
                    builder.setPositiveButton("YES", null);
                    builder.create().show();
                    break;
            }
        }
    }

    /**
     * Only logs when connectivity changes. When no network is available it hides the loader, so a
     * request that will not finish does not leave the screen blocked.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            Logger.log(logTag, "接收到广播,action:" + action);

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //已经改变
                Logger.log(logTag, "网络状态已经改变");
                final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network or one that is not available both count as offline.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    //网络可用
                    Logger.log(logTag, "当前网络名称：" + activeNetInfo.getTypeName());
                } else {
                    //网络不可用
                    Logger.log(logTag, "没有可用网络");
                    hideLoading();
                }
            }

        }
    };
}
