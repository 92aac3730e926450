/*
 * Runs one online payment inside a WebView and turns what the page does into an order outcome
 * screen. The launch extras written by getStartIntent are read in init; setupView then configures
 * the WebView, loads payUrl, and schedules a single reload if nothing has loaded after two
 * seconds. PaymentWebViewClient catches special URLs (loading indicators, custom-tab hand-offs,
 * result and cancel URLs), and getPaymentStatus sends a result URL to getOrderPaymentStatus, which
 * asks the server for the status and fills the order fields that showSimpleDialog packs into the
 * next screen's intent. A back press asks the page for its HTML through the local_obj bridge;
 * managerHtml reads the body attributes and handleBackNavigation picks a page call, a history step
 * or the cancel dialog. cancelType, resultType, backCount and payResult record which path ended
 * the flow and are sent with the posted events.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.account.api.PaymentResourceCache;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.browser.CustomTabConfig;
import com.valvato.app.gearbest.common.config.AppConfig;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.account.bean.StatisticalPaymentInfo;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderParamsDataModel;
import com.valvato.app.gearbest.model.cart.bean.OrderResultModel;
import com.valvato.app.gearbest.model.cart.bean.PayStatusModel;
import com.valvato.app.gearbest.model.cart.bean.PaymentInfoExtraModel;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.webview.HtmlSourceCallback;
import com.valvato.app.gearbest.support.widget.webview.LocalInterface;
import com.valvato.app.gearbest.support.widget.webview.WebErrorRefresher;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import de.greenrobot.event.EventBus;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PaymentActivity extends BaseActivity {
    public static final String TAG = "PaymentActivity";

    /**
     * Starting page of the payment. It is loaded again by the two-second retry and whenever the
     * page tries to open the shop's bare home page.
     */
    private String payUrl = "";
    private String parentOrderSn;
    /**
     * Cleared by the first onPageFinished, so the load timings and the render trace are reported
     * once per activity.
     */
    private boolean firstPageLoad = true;
    /**
     * Time the order was placed, as passed by the caller. init replaces a 0 with the current time.
     */
    private long startTime;
    /**
     * Start of the current payment attempt. Set in init and again by the retry reload; used for
     * the first-page timing and for the time spent paying, which getOrderPaymentStatus reports.
     */
    private long payStartTime;

    private double payAmount;

    private double goodsAmount;

    private String pageFrom;

    /**
     * Only chooses which of two timing action names onPageFinished reports for the
     * place-order-to-page time.
     */
    private boolean orderStatus = true;

    private WebView webView;
    private ProgressBar progressBar;

    private WebErrorRefresher errorRefresher;

    private String channelName = "";
    private String paySn;
    //在线支付结果，0：取消支付 1：支付成功 2：支付失败
    public static final int PAY_STATUS_CANCEL = 0;
    /**
     * payResult holds one of these values and is passed on as text in OrderParamsDataModel.
     */
    public static final int PAY_STATUS_DONE = 1;
    public static final int PAY_STATUS_FAIL = 2;
    /**
     * Taken from the server data only when the reported payStatus is done or failed.
     */
    private String cancelled;
    /**
     * True from setupView until onDestroy. The done and fail dialogs are built only while it is
     * set; the cancel dialog does not check it.
     */
    private boolean alive = false;
    private String payChannelName;
    private String payChannelCode;
    private String ebanxUrl;
    private String offlinePayUrl;
    private String goodsSnStr;
    private String pendingOvertime;
    private int payChannelType;
    // alertDialog 结束返回类型
    private int resultType = 0;
    // 取消支付类型
    private int cancelType = 0;
    /**
     * Counts the WebView history steps taken by handleBackNavigation; reported with both cancel
     * and fail events.
     */
    private int backCount = 0;

    private boolean qiwiPhoneError = false;

    /**
     * Text form of the server data when the payment is not finished, sent with the failure event.
     */
    private String resultData = "";
    /**
     * Last started URL other than the contact page, so onPageStarted can return to it after
     * opening that page elsewhere.
     */
    String lastUrl = "";

    private PaymentInfoExtraModel extraInfo; // 支付附加信息
    private double payAmountResult;
    private OrderCurrencyInfoModel currencyInfo;

    private int couponTip;

    private String addrCountryCode;

    private int payResult = 0;

    /**
     * Lets both shouldInterceptRequest overloads answer requests with locally held responses
     * instead of the network.
     */
    private PaymentResourceCache resourceCache;
    /**
     * The body's "page" attribute from the last HTML the page reported; handleBackNavigation
     * branches on it.
     */
    private String pageValue;
    private String channel;

    /**
     * Set by the first onLoadResource. Until then the retry handler reloads, and back presses go
     * straight to the cancel dialog because the page cannot be queried.
     */
    private boolean pageLoaded;
    /**
     * Set while a history step from handleBackNavigation is in progress and cleared in
     * onPageFinished. While set, a load error on a non-shop URL makes onReceivedError step back
     * again instead of showing the error view.
     */
    private boolean backPending;

    private String trackPageName = "payment_list";
    /**
     * Taken right after the first loadUrl and passed to trackRender when the first page finishes.
     */
    private long loadStartTime = 0;
    /**
     * Set when a URL is handed to a custom tab. onResume clears it and calls window.idealCallback
     * on the page once the user comes back.
     */
    private boolean idealPending = false;

    /**
     * Request code for ChromeCustomTabActivity; onActivityResult only reacts to this code.
     */
    public static final int REQUEST_CODE_CHROME_CUSTOM_TAB = 101;

    /**
     * Builds the launch intent under the keys init reads back. currencyInfo must be an
     * OrderCurrencyInfoModel or null, because init casts it to that type.
     */
    public static Intent getStartIntent(Context context, String payment, String parent_order_sn,
                                        String payUrl, boolean orderStatus, long srcTime,
                                        double payAmount, double goodsAmount, String pageFrom,
                                        Serializable currencyInfo, String addrCountryCode,
                                        String goodsSnStr) {
        final Intent intent = new Intent(context, PaymentActivity.class);
        final Bundle extras = new Bundle();
        extras.putString("payment", payment);
        extras.putString("parent_order_sn", parent_order_sn);
        extras.putString("pay_url", payUrl);
        extras.putBoolean("order_status", orderStatus);
        extras.putLong("start_time", srcTime);
        extras.putDouble("pay_amount", payAmount);
        extras.putDouble("goods_amount", goodsAmount);
        extras.putString("page_from", pageFrom);
        extras.putString("addr_country_code", addrCountryCode);
        extras.putString("order_goods_sns", goodsSnStr);
        extras.putSerializable("currency_info", currencyInfo);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected void init() {

        payStartTime = System.currentTimeMillis();

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "payment", null);
        setTitle(R.string.payment);
        Bundle extra = getBundle();
        parentOrderSn = extra.getString("parent_order_sn");
        payUrl = extra.getString("pay_url");
        orderStatus = extra.getBoolean("order_status");
        startTime = extra.getLong("start_time");
        // A caller passing 0 has no order time. With the fallback, the place-order-to-page time in
        // onPageFinished becomes plain load time; for example, 0 becomes now, and a page finishing
        // 3000 ms later reports 3000.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        payAmount = extra.getDouble("pay_amount");
        goodsAmount = extra.getDouble("goods_amount");
        pageFrom = extra.getString("page_from");


        addrCountryCode = extra.getString("addr_country_code");
        goodsSnStr = extra.getString("order_goods_sns");

        // The cast throws ClassCastException for any other Serializable. The value is replaced
        // later if the server status query succeeds.
        currencyInfo = (OrderCurrencyInfoModel) extra.getSerializable("currency_info");

        // Created before setupView attaches the WebViewClient whose interceptors read it.
        resourceCache = new PaymentResourceCache(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AppPrefs.putString(this, AppPrefs.abtestLastResult, "A");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);

    }

    @Override
    protected void setupView() {
        // Set before the network check, so dialogs are still allowed when setup stops early.
        alive = true;
        // Without a connection, setup stops here and webView stays null; onDestroy and onResume
        // check for that before using it.
        if (!GearbestUtil.checkNetworkConnected(activityContext, true)) {
            return;
        }

        trackCheckoutStart();

        webView = (WebView) findViewById(R.id.webView);
        // Returning true consumes the long press, so the WebView's default long-press behaviour,
        // such as text selection, does not start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // From API 21, an HTTPS page is not allowed to load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 允许加载file://
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        errorRefresher = new WebErrorRefresher(this, webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Page script calls local_obj.showSource with the page HTML; the callback forwards it to
        // managerHtml, which finishes the back-press handling.
        LocalInterface localInterface = new LocalInterface(new HtmlSourceCallback() {
            @Override
            public void setHtmlSource(String htmlSource) {
                managerHtml(htmlSource);
            }
        });

        webView.addJavascriptInterface(localInterface, "local_obj");
        WebUtils.removeJsInterfaces(webView);

        WebViewClient webViewClient = new PaymentWebViewClient();
        webView.setWebViewClient(webViewClient);
        final PaymentChromeClient chromeClient = new PaymentChromeClient();
        webView.setWebChromeClient(chromeClient);
        // A color of 0 is fully transparent, so the activity background shows through before the
        // page paints.
        webView.setBackgroundColor(0);

        // Debug builds only: remote devtools, plus an optional user-agent suffix from preferences
        // that is appended to the default rather than replacing it.
        if (AppConfig.DEBUG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);//chrome devtools://devices
            }

            String ua = AppPrefs.getEnvString(this, "prefs_custom_ua", "");

            if (!TextUtils.isEmpty(ua)) {
                String originUa = webView.getSettings().getUserAgentString();
                webView.getSettings().setUserAgentString(originUa + " " + ua);
            }
        }

        Drawable mProgressBarDrawable = ContextCompat.getDrawable(activityContext, R.drawable.custom_progressbar);
        progressBar.setProgressDrawable(mProgressBarDrawable);
        progressBar.setVisibility(View.VISIBLE);
        // The dialog is dismissed when progress reaches 100, when a page finishes, on a load or
        // SSL error, or on the page's dismissLoading command.
        showProgressDialogCanceledOnTouch();
        LogUtils.logDebugWithTag(TAG, "支付,html content:" + payUrl);


        // In the pre-release test mode the staging cookies are written and synced before the first
        // loadUrl, so that first request already carries them.
        if ("0".equals(AppPrefs.getCustomTesting(activityContext))) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(".shop.example", "staging=true");
            cookieManager.setCookie("css.cdn.example", "staging=true");
            CookieSyncManager.createInstance(this).sync();
            LogUtils.logDebug("code_statue web " + "pre_release");
        }

        webView.loadUrl(payUrl);

        final String url = payUrl;
        // 超过2秒，还没有返回，直接再次加载支付界面
        WeakHandler handler = new WeakHandler(this) {
            @Override
            public void processMessage(Message msg) {
                if (!pageLoaded) {
                    LogUtils.logDebugWithTag(TAG, "支付,webview_reload========================================================");
                    List<Activity> activityArrayList = ActivityStack.getActivities();
                    ArrayList<Activity> finishActivityArrayList = new ArrayList<>();
                    for (Activity activityTemp : activityArrayList) {
                        // This activity is recognised by comparing hash codes.
                        if (!(activityTemp instanceof MainActivity) && activityTemp.hashCode() != PaymentActivity.this.hashCode()) {
                            finishActivityArrayList.add(activityTemp);
                        }
                    }

                    for (Activity activityTemp : finishActivityArrayList) {
                        LogUtils.logDebugWithTag(TAG, "支付,webview_finish:" + activityTemp);
                        activityTemp.finish();
                    }
                    payStartTime = System.currentTimeMillis();
                    webView.loadUrl(url);
                }
            }
        };
        // Only one message is sent, so the reload happens at most once.
        handler.sendEmptyMessageDelayed(0, 2000);
        loadStartTime = System.currentTimeMillis();
    }

    /**
     * Reports checkout step 2 with the cached product list, only when the list is non-empty. Any
     * exception is printed and swallowed, so analytics cannot stop the payment setup.
     */
    private void trackCheckoutStart() {
        try {
            final List<Product> products = GoodsCache.products;
            if (products != null && products.size() > 0) {
                final ProductAction action = new ProductAction(ProductAction.ACTION_CHECKOUT);
                action.setCheckoutStep(2);
                AnalyticsTracker.getInstance().sendProductListView(activityContext, "payment", products, action);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the activity receives a new intent that carries a data URI, that URI goes through the
     * same routing as page URLs, so a result URL starts the status query. setIntent keeps
     * getIntent returning the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Uri uri = getIntent().getData();
        if (uri != null) {
            getPaymentStatus(uri.toString());
        }
    }

    /**
     * Returning true without calling super consumes the back key here. cancelType 1 marks this
     * entry point; onBackPressed uses 2 for the same logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!pageLoaded) {
                // 网页没有返回，不能知道在支付中还是在支付服务选择中
                cancelType = 1;
                payResult = PAY_STATUS_CANCEL;
                showSimpleDialog(0);
            } else {
                // 获取html页面的page值
                try {
                    // Asks the page to send its whole html innerHTML back through the bridge. The
                    // answer arrives later in managerHtml, so this call only starts the back
                    // handling; the catch covers only loadUrl itself throwing.
                    webView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelType = 1;
                    payResult = PAY_STATUS_CANCEL;
                    showSimpleDialog(0);
                }

            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {

        if (!pageLoaded) {
            // 网页没有返回，不能知道在支付中还是在支付服务选择中
            cancelType = 2;
            payResult = PAY_STATUS_CANCEL;
            showSimpleDialog(0);
        } else {
            // 获取html页面的page值
            try {
                webView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
            } catch (Exception e) {
                e.printStackTrace();
                cancelType = 2;
                payResult = PAY_STATUS_CANCEL;
                showSimpleDialog(0);
            }

        }
    }

    protected class PaymentChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.logDebug("onProgressChanged_newProgress:" + newProgress);
            // At 100 both the bar and the dialog go away. Any lower value shows the bar again if
            // it was hidden, since a new navigation starts from a low value after a finished page.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                dismissProgressDialog();
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public class PaymentWebViewClient extends WebViewClient {

        /**
         * Any resource load marks the page as loaded, which cancels the retry and lets back
         * presses query the page.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            pageLoaded = true;
            LogUtils.logDebugWithTag(TAG, "支付,onLoadResource:" + url);
            // For the express-checkout URL, a device cookie is set on the full URL and on its host
            // and then synced.
            if (url.contains("m.shop.example/m-flow-a-DoExpressCheckoutPayment.htm")) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(url, "device=Android");
                String host = WebUtils.extractHost(url);
                cookieManager.setCookie(host, "device=Android");
                CookieSyncManager.getInstance().sync();
            }
        }

        /**
         * Returning true stops the WebView from loading the URL. Cookies are written first; then
         * the page's loading commands, the custom-tab hand-off and the shop-home redirect are
         * tried; all other URLs, and any URL seen while finishing or after a thrown error, go to
         * getPaymentStatus, whose result decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            WebUtils.writeCookies(PaymentActivity.this, webView, url);

            LogUtils.logDebugWithTag(TAG, "支付,webview_shouldOverrideUrlLoading,URL:" + url);
            if (url != null) {
                try {
                    if (!isFinishing()) {

                        // Pseudo-URLs the page uses to show or hide the native progress dialog;
                        // they are never loaded.
                        if (url.contains("cashier_app_api/showLoading")) {
                            if (!isDialogShowing()) {
                                showProgressDialogCanceledOnTouch();
                            }
                            return true;
                        }

                        if (url.contains("cashier_app_api/dismissLoading")) {
                            dismissProgressDialog();
                            return true;
                        }

                        // idealPending is set before opening, so onResume calls the page callback
                        // on return. The return value of openInCustomTab tells the WebView whether
                        // it still loads the URL.
                        if (url.contains("ideal=true")) {
                            idealPending = true;
                            return CustomTabConfig.openInCustomTab(PaymentActivity.this, url);
                        }


                        // Only the exact shop host with an empty or "/" path is replaced by
                        // reloading payUrl. For example, that host with path "/" reloads the
                        // payment, while a product path on the same host falls through to
                        // getPaymentStatus.
                        if (url.contains("www.shop.example")) {

                            Uri uri = Uri.parse(url);
                            String host = uri.getHost();
                            String path = uri.getPath();
                            if ("www.shop.example".equals(host)) {
                                if (TextUtils.isEmpty(path) || path.equals("/")) {
                                    webView.loadUrl(payUrl);
                                    return true;
                                }
                            }
                        }


                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return getPaymentStatus(url);
            }
            // Reached only for a null URL.
            dismissProgressDialog();
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.logDebugWithTag(TAG, "支付,webview_onPageFinished,URL:" + url);
            // Any finished page ends a pending history step, so later errors show the error view
            // again.
            backPending = false;

            // First page only. The page time is measured from payStartTime and sent only when it
            // is between 0 and 30000 ms. Example: startTime 1000, payStartTime 4000, finished at
            // 9000 gives a page time of 5000 and a place-order time of 8000, and both are sent.
            if (firstPageLoad) {
                firstPageLoad = false;
                long popsUpLoadTime = System.currentTimeMillis();
                LogUtils.logDebugWithTag(TAG, "Place Order 到支付界面加载出来的时间(ms)：" + (popsUpLoadTime - startTime));
                long popsUpUseLoadTime = popsUpLoadTime - payStartTime;
                if (popsUpUseLoadTime > 0 && popsUpUseLoadTime < 30000) {
                    LogUtils.logDebugWithTag(TAG, "支付平台首个界面加载出来的时间(ms)：" + popsUpUseLoadTime);
                    AnalyticsTracker.getInstance().sendTimingEvent(getString(R.string.event_category_payment_time),
                            popsUpUseLoadTime, getString(R.string.event_category_payment_page_time), null);
                }


                long diff = popsUpLoadTime - startTime;


                // The place-order time is sent when it is positive, but its upper limit is checked
                // on the page time, not on diff itself.
                if (diff > 0 && popsUpUseLoadTime < 30000) {
                    if (orderStatus) {
                        AnalyticsTracker.getInstance().sendTimingEvent(getString(R.string.event_category_payment_time),
                                diff, getString(R.string.event_action_paypal_load_time_new), null);
                    } else {
                        AnalyticsTracker.getInstance().sendTimingEvent(getString(R.string.event_category_payment_time),
                                diff, getString(R.string.event_action_paypal_load_time_old), null);
                    }
                }

                TraceReporter.forActivity(PaymentActivity.this).trackRender(trackPageName, loadStartTime, url);

            }

            dismissProgressDialog();
            super.onPageFinished(view, url);
        }

        /**
         * The contact page is opened in WebViewActivity, and this WebView goes back to lastUrl.
         * lastUrl is not updated for the contact page, so the return does not repeat it; with no
         * earlier URL the WebView stays where it is.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            WebUtils.writeCookies(PaymentActivity.this, webView, url);
            super.onPageStarted(view, url, favicon);

            LogUtils.logDebugWithTag(TAG, "支付,webview_onPageStarted,URL:" + url);

            if (url.contains("about/contact-us")) {
                WebViewActivity.show(PaymentActivity.this, getString(R.string.account_about_us), url);
                if (!TextUtils.isEmpty(lastUrl)) {
                    webView.loadUrl(lastUrl);
                }
            } else {
                lastUrl = url;
            }

        }

        /**
         * Every error is reported with the user agent and the current URL. During a pending
         * history step, a failure on a URL without the shop marker steps back again, if history
         * allows, instead of showing the error view.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.logDebugWithTag(TAG, "支付,webview_onReceivedError,URL:" + failingUrl);

            String ua = view.getSettings().getUserAgentString();
            String url = view.getUrl();
            // 统计页面使用情况及动作
            String eventLabel = "errorCode：" + errorCode + ",description：" + description;
            HomeDataManager.getInstance().reportError(PaymentActivity.this, eventLabel, ua, url);

            boolean gbUrl = false;
            if (failingUrl != null && failingUrl.contains(".shop.")) {
                gbUrl = true;
            }

            if (backPending && !gbUrl && view.canGoBack()) {
                view.goBack();
            } else {
                errorRefresher.onReceivedError(errorCode, description, failingUrl);
            }
            dismissProgressDialog();
        }

        /**
         * The primary SSL error code is reported to the error log and analytics, and the outcome
         * is left to the base WebViewClient, which cancels the load by default.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            LogUtils.logDebug("支付,payment_ssl_error:" + payUrl);
            String ua = view.getSettings().getUserAgentString();
            String url = view.getUrl();

            LogUtils.logDebugWithTag(TAG, "支付,webview_onReceivedSslError,URL:" + url);
            String sslErrorMsg = "";
            String sslErrorMsgGa = "";
            // With a null error, both labels carry an empty code.
            if (error != null) {

                sslErrorMsg = " " + error.getPrimaryError();
                sslErrorMsgGa = sslErrorMsg;
            }
            // 统计页面使用情况及动作
            String eventLabel = "errorCode：" + sslErrorMsg + ",description：" + "SSL Error";
            HomeDataManager.getInstance().reportError(PaymentActivity.this, eventLabel, ua, url);
            super.onReceivedSslError(view, handler, error);
            try {
                String gAction = getString(R.string.event_web_ssl_error);
                AnalyticsTracker.getInstance().sendEvent("payment", "Webview", "use",
                        "ac_" + gAction + sslErrorMsgGa);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dismissProgressDialog();
        }

        /**
         * API 21+ overload: a locally cached response for the URL is returned in place of the
         * network request; otherwise the default applies.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            LogUtils.logDebugWithTag(TAG, "支付,webview_shouldInterceptRequest,URL:" + (request == null ? "null" : request.getUrl()));
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                WebResourceResponse response = resourceCache.loadCachedResponse(url);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Overload used by older WebViews; same cache lookup by URL string.
         */
        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LogUtils.logDebugWithTag(TAG, "支付,webview_shouldInterceptRequest,URL:" + url);

            if (url != null) {
                WebResourceResponse response = resourceCache.loadCachedResponse(url);
                if (response != null) {
                    return response;
                }
            }

            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so status callbacks that arrive later do not build the done or fail
        // dialogs.
        alive = false;
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns true when the URL was handled here and the WebView must not load it. A result URL
     * passes its order, pn, sign and type query values to the status query, with type sent as the
     * order_belong argument. A custom-tab URL opens ChromeCustomTabActivity, or returns false so
     * the WebView loads it when custom tabs are unavailable. The third pattern acts like a back
     * press.
     */
    public boolean getPaymentStatus(String paymentUrl) {
        if (paymentUrl != null && paymentUrl.contains("payment/result")) {
            Uri uri = Uri.parse(paymentUrl);
            String order = uri.getQueryParameter("order");
            String pn = uri.getQueryParameter("pn");
            String sign = uri.getQueryParameter("sign");
            String type = uri.getQueryParameter("type");
            getOrderPaymentStatus(order, pn, sign, type);
            return true;
        } else if (paymentUrl != null && paymentUrl.contains("paypal=true")) {

            if (!CustomTabConfig.isAvailable(activityContext)) {
                return false;
            }
            ChromeCustomTabActivity.startForResult(this, paymentUrl, REQUEST_CODE_CHROME_CUSTOM_TAB);
            return true;
        } else if (paymentUrl != null && paymentUrl.startsWith("shop") && paymentUrl.contains("paypal/cancel")) {
            handleBackNavigation();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with result code 1001 is handled. The tab's result_url then goes
        // through the same routing as page URLs.
        if (requestCode == REQUEST_CODE_CHROME_CUSTOM_TAB && resultCode == 1001) {
            String url = data.getStringExtra("result_url");
            getPaymentStatus(url);
        }
    }

    /**
     * Chooses the back action from the page's "page" attribute. A value above 0 such as "2" calls
     * window.hideform on the page; "0" shows the cancel dialog; an empty or negative value steps
     * back in history when possible, and otherwise shows the cancel dialog with cancelType 3.
     */
    private void handleBackNavigation() {
        if (!TextUtils.isEmpty(pageValue)
                && Integer.valueOf(pageValue) > 0) {
            webView.loadUrl("javascript:window.hideform()");
        } else if (!"0".equals(pageValue) && webView.canGoBack()) {
            // Set before goBack, so errors on the page being returned to are handled by
            // onReceivedError's pending-back branch.
            backPending = true;
            backCount++;
            errorRefresher.hideError();
            webView.goBack();
        } else {
            cancelType = 3;
            payResult = PAY_STATUS_CANCEL;
            showSimpleDialog(0);
        }
    }

    /**
     * Receives the page HTML from the bridge and continues on the UI thread, where the WebView and
     * dialogs are handled. Empty HTML does nothing at all, so no dialog appears. If the body
     * attributes cannot be read, or handleBackNavigation throws, for example on a pageValue that
     * is not a number, the cancel dialog is shown with cancelType 4.
     */
    public void managerHtml(String html) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(html)) {
                    LogUtils.logDebugWithTag("htmlSource", html);
                    if (isFinishing()) {
                        return;
                    }

                    boolean rs = false;

                    try {
                        Document doc = Jsoup.parse(html);

                        Elements body = doc.select("body");
                        if (body != null && body.size() > 0) {
                            Element bodyElement = body.get(0);
                            pageValue = bodyElement.attr("page");
                            channel = bodyElement.attr("channel");
                            handleBackNavigation();
                            rs = true;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    if (!rs) {
                        cancelType = 4;
                        payResult = PAY_STATUS_CANCEL;
                        showSimpleDialog(0);
                    }
                }
            }
        });
    }

    /**
     * 提示订单还未完成回退
     *
     * @param payWay 0支付未完成，1支付完成，2支付出现问题
     */
    public void showSimpleDialog(final int payWay) {
        // Cancel dialog: Yes posts pay_order_canceled with cancelType and backCount, then opens
        // OrderSuccessActivity for a new visitor or OrderDetailActivity otherwise, and finishes;
        // No just closes the dialog and the payment page stays. The done dialog cannot be
        // dismissed except through its one button. The fail dialog posts pay_order_fail with
        // resultType and resultData, then opens the same result screen as the done path.
        switch (payWay) {
            case PAY_STATUS_CANCEL:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this,
                                R.style.MyAlertDialogTheme);
                        builder.setMessage(getResources().getString(R.string.txt_payment_not_finish));
                        builder.setPositiveButton(R.string.text_btn_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String pageStr = "";
                                StatisticalPaymentInfo paymentInfo =
                                        new StatisticalPaymentInfo(goodsSnStr, parentOrderSn,
                                                "", payChannelCode, channel, "",
                                                addrCountryCode, cancelType, backCount, pageStr);
                                MainEvent event = new MainEvent("pay_order_canceled", paymentInfo);
                                EventBus.getDefault().post(event);

                                if (AppPrefs.isNewVisitor(GearbestApplication.getInstance())) {
                                    OrderParamsDataModel model = new OrderParamsDataModel(parentOrderSn, paySn,
                                            "", payResult + "",
                                            payChannelName, payChannelCode,
                                            payAmount + "", goodsAmount + "", goodsSnStr,
                                            ebanxUrl, currencyInfo, pageFrom,
                                            payAmountResult, cancelled, addrCountryCode, 0, "0", 0, offlinePayUrl);
                                    startActivity(OrderSuccessActivity.getStartIntent(activityContext, model));

                                } else {
                                    startActivity(OrderDetailActivity.getStartIntent(activityContext, parentOrderSn
                                            , 0, 131072));
                                }
                                finish();
                            }
                        });
                        builder.setNegativeButton(R.string.text_btn_no, null);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                });


                break;
            case PAY_STATUS_DONE:
                if (alive) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this,
                                    R.style.MyAlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setMessage(getResources().getString(R.string.txt_payment_done));
                            builder.setPositiveButton(getResources().getString(R.string.confirm_finish), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // 跳转到下单成功
                                    OrderParamsDataModel model = new OrderParamsDataModel(parentOrderSn, paySn,
                                            "", payResult + "",
                                            payChannelName, payChannelCode,
                                            payAmount + "", goodsAmount + "", goodsSnStr,
                                            ebanxUrl, currencyInfo, pageFrom,
                                            payAmountResult, cancelled,
                                            addrCountryCode, couponTip, pendingOvertime, payChannelType,
                                            offlinePayUrl);
                                    // The result screen gets the order fields filled by the last
                                    // status query, plus the channel and extra payment info in an
                                    // OrderResultModel.
                                    startActivity(OrderSuccessActivity.getStartIntentMuti(activityContext, model, OrderResultModel.Builder.anOrderResultModel()
                                            .payChannelName(payChannelName)
                                            .payChannelCode(payChannelCode)
                                            .parentOrderSn(parentOrderSn)
                                            .paymentInfoExtraModel(extraInfo)
                                            .build()));
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });

                }
                break;
            case PAY_STATUS_FAIL:
                if (alive) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int msgResid;
                            if ("Qiwi".equals(channelName)) {
                                if (qiwiPhoneError) {
                                    msgResid = R.string.qiwi_wrong_phone_number;
                                } else {
                                    msgResid = R.string.txt_payment_fail;
                                }
                            } else {
                                msgResid = R.string.txt_payment_fail;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this,
                                    R.style.MyAlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setMessage(getResources().getString(msgResid));
                            builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    StatisticalPaymentInfo paymentInfo =
                                            new StatisticalPaymentInfo(goodsSnStr, parentOrderSn,
                                                    "", payChannelCode, channel, "",
                                                    addrCountryCode, resultType, backCount, resultData);
                                    MainEvent event = new MainEvent("pay_order_fail", paymentInfo);
                                    EventBus.getDefault().post(event);

                                    OrderParamsDataModel model = new OrderParamsDataModel(parentOrderSn, paySn,
                                            "", payResult + "",
                                            payChannelName, payChannelCode,
                                            payAmount + "", goodsAmount + "", goodsSnStr,
                                            ebanxUrl, currencyInfo, pageFrom,
                                            payAmountResult, cancelled, addrCountryCode, 0, "0", 0, offlinePayUrl);
                                    startActivity(OrderSuccessActivity.getStartIntentMuti(activityContext, model, OrderResultModel.Builder.anOrderResultModel()
                                            .payChannelName(payChannelName)
                                            .payChannelCode(payChannelCode)
                                            .parentOrderSn(parentOrderSn)
                                            .paymentInfoExtraModel(extraInfo)
                                            .build()));
                                    finish();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            // The fail dialog is shown only if the activity is not already
                            // finishing.
                            if (!isFinishing()) {
                                alertDialog.show();
                            }
                        }
                    });
                }
                break;

        }
    }

    // 查询支付状态
    public void getOrderPaymentStatus(String order, final String pn, final String sign, final String order_belong) {
        try {

            showProgressDialog();
            long usePayTime = System.currentTimeMillis() - payStartTime;
            if (usePayTime > 0) {
                AnalyticsTracker.getInstance().sendTimingEvent(getString(R.string.event_category_payment_time),
                        usePayTime, getString(R.string.event_action_payment_use_time), null);
            }
            final String url = order;
            CartApi.getInstance().getPaymentResult(activityContext, order, pn, sign,
                    order_belong, PayStatusModel.class, new ResponseCallback<PayStatusModel>() {
                        @Override
                        public void onFailure(int requestCode, @Nullable Object model, int statusCode, @Nullable Exception exception) {
                            if (GearbestUtil.isActivityFinishing(PaymentActivity.this)) {
                                return;
                            }

                            dismissProgressDialog();

                            resultType = 4;
                            payResult = PAY_STATUS_CANCEL;
                            showSimpleDialog(PAY_STATUS_FAIL);
                        }

                        @Override
                        public void onSuccess(int requestCode, @Nullable Object model, int statusCode, PayStatusModel payStatusModel) {
                            // The response is stored in the application's result map under the
                            // order value before the finishing check, so it is kept even when this
                            // activity is gone.
                            GearbestApplication.getInstance().getPayResult().put(url, payStatusModel);

                            if (GearbestUtil.isActivityFinishing(PaymentActivity.this)) {
                                return;
                            }

                            dismissProgressDialog();

                            if (payStatusModel != null) {
                                int satced = payStatusModel.status;
                                String message = payStatusModel.msg;
                                if (satced == 0) {
                                    PayStatusModel.OrderStatusModel datum = payStatusModel.data;
                                    if (datum != null) {

                                        int payStatus = datum.payStatus;
                                        parentOrderSn = datum.parentOrderSn;
                                        payAmount = datum.payCurrencyAmount;
                                        paySn = datum.paySn;
                                        goodsAmount = datum.goodsAmount;
                                        payAmountResult = datum.payAmount;


                                        // 附加属性
                                        payChannelName = datum.payChannelName;
                                        payChannelCode = datum.payChannelCode;

                                        ebanxUrl = datum.ebanxUrl;

                                        offlinePayUrl = datum.offlinePayUrl;

                                        goodsSnStr = datum.goodsSnStr;
                                        pendingOvertime = datum.isPenddingOvertime;
                                        payChannelType = datum.payChannelType;
                                        extraInfo = datum.paymentInfoExtra;
                                        // "1" or "true" gives 1; any other value, including null,
                                        // gives 0.
                                        couponTip = ("1".equals(datum.isCouponTip) || "true".equals(datum.isCouponTip)) ? 1 : 0;

                                        // Rebuilt from the response, replacing the currency info
                                        // passed at launch for the screens opened next.
                                        currencyInfo = new OrderCurrencyInfoModel();
                                        currencyInfo.currencyRate = datum.currencyRate;
                                        currencyInfo.currency = datum.currencyCode;
                                        currencyInfo.currencyPosition = datum.currencyPosition;
                                        currencyInfo.currencySign = datum.currencySign;
                                        currencyInfo.exponent = datum.exponent;
                                        // Both 1 and 2 lead to the PAY_STATUS_DONE dialog;
                                        // payResult carries which one it was to the next screen.
                                        if (payStatus == PAY_STATUS_DONE || payStatus == PAY_STATUS_FAIL) {
                                            cancelled = datum.isCancelled;
                                            payResult = payStatus;
                                            showSimpleDialog(PAY_STATUS_DONE);
                                        } else {
                                            resultType = 1;
                                            // 订单支付失败
                                            payResult = PAY_STATUS_CANCEL;
                                            resultData = payStatusModel.data.toString();
                                            showSimpleDialog(PAY_STATUS_FAIL);
                                        }
                                    } else {
                                        ToastHelper.getInstance(activityContext).showShort(message);
                                        resultType = 2;
                                        payResult = PAY_STATUS_CANCEL;
                                        showSimpleDialog(PAY_STATUS_FAIL);
                                    }
                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(message);
                                    resultType = 3;
                                    payResult = PAY_STATUS_CANCEL;
                                    showSimpleDialog(PAY_STATUS_FAIL);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while starting the request, before any callback runs.
            e.printStackTrace();
            if (GearbestUtil.isActivityFinishing(PaymentActivity.this)) {
                return;
            }

            dismissProgressDialog();

            resultType = 5;
            payResult = PAY_STATUS_CANCEL;
            showSimpleDialog(PAY_STATUS_FAIL);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the check, so window.idealCallback is called once per
        // custom-tab hand-off, and only if the activity is still active and the WebView exists.
        if (idealPending) {
            idealPending = false;
            if (!isFinishing() && webView != null) {
                webView.loadUrl("javascript:window.idealCallback()");
            }
        }
    }
}
