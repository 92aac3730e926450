/*
 * Runs a payment flow inside a WebView and reports the outcome to the calling activity. initViews
 * builds a page with hidden fields taken from the launch bundle. A script submits that page at
 * once as a POST to the payment URL. PaymentWebViewClient then watches the URLs the flow moves to:
 * a success URL starts a background thread that polls the order status, a cart URL cancels, and a
 * failure URL shows the failure dialog. showResultDialog finishes the activity with RESULT_OK,
 * RESULT_CANCELED or -2. A connectivity receiver, registered in initPageData and unregistered in
 * onDestroy, hides the loading indicator when the network drops, and isActive stops late dialogs
 * after destruction.
 */
package com.valvato.app.gearbest.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.c.AnalyticsTracker;
import com.valvato.app.gearbest.d.CartApi;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.AppConfig;
import com.valvato.app.gearbest.util.ApiConstants;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PriceFormatter;

import org.json.JSONObject;

/**
 * @Description (支付页面)
 */
public class PayPalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null if no network was available when initViews ran, which is why onKeyDown checks it
     * before use.
     */
    private WebView webView;
    private String htmlContent = "";
    /**
     * Order number from the launch bundle, passed to each order-status request during polling.
     */
    private String orderSn = "";
    /**
     * Reset to false at the start of every checkOrderStatus call and set only by a confirmed paid
     * status.
     */
    private boolean payDone = false;
    /**
     * Becomes true once navigation reaches a URL containing "webscr?cmd="; until then
     * onPageFinished leaves the loading indicator showing.
     */
    private boolean pageLoaded = false;
    /**
     * Makes the load-time measurement in onPageFinished run for the first finished page only.
     */
    private boolean firstLoad = true;
    /**
     * Epoch milliseconds from the bundle; if the extra is absent it is 0, and the measured delta
     * becomes the full current time.
     */
    private long startTime;
    /**
     * Picks which timing event label is used, new or old; Bundle.getBoolean gives false when the
     * key is missing.
     */
    private boolean orderStatus = true;
    //标识页面是否有效
    private boolean isActive = false;
    //最大重试次数
    private int maxRetries = 5;
    //重试间隔
    private int retryInterval = 5;
    //当前重试次数
    private int retryCount;
    /**
     * Only logs network changes, except that losing the network hides the loading indicator so it
     * does not spin forever.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug("PayPalActivity", "接收到广播,action:" + action);
            // 监听网络的变化
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Logger.debug("PayPalActivity", "网络状态已经改变");
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                        (Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no active network, so null and
                // unavailable are both treated as lost.
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    Logger.debug("PayPalActivity", "当前网络名称：" + activeNetInfo.getTypeName());
                } else {
                    Logger.debug("PayPalActivity", "没有可用网络");
                    hideLoading();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);
    }

    @Override
    protected void initPageData() {
        // The timer is stopped in onPageFinished, which runs after every page load, not just the
        // first.
        Analytics.startTimer("Place Order - PP - loading time", true);
        AnalyticsTracker.getInstance().trackScreen(context, getString(R.string.screen_name_paypal),
                null);
        //注册广播接收
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Must stay paired with the unregisterReceiver call in onDestroy, or the receiver leaks
        // with the activity.
        registerReceiver(networkReceiver, intentFilter);
    }

    // 初始化UI
    @Override
    protected void initViews() {
        // Set before the network check, so result dialogs are allowed even when nothing gets
        // loaded.
        isActive = true;
        // When offline, nothing is loaded, webView remains null and no loading indicator is shown.
        boolean connected = PriceFormatter.isNetworkAvailable(context, true);
        if (connected) {
            showLoading(R.string.loading);
            // Missing string extras come back null and are appended by StringBuilder as the text
            // "null".
            Bundle bundle = getBundleExtras();
            String m_action = bundle.getString("m_action");
            String mobile = bundle.getString("mobile");
            String order_id = bundle.getString("order_id");
            String user_id = bundle.getString("user_id");
            orderSn = bundle.getString("order_sn");
            orderStatus = bundle.getBoolean("order_status");
            startTime = bundle.getLong("start_time");
            String PAYPAL_PAYMENT_URL = ApiConstants.PAYPAL_PAYMENT_URL;
            webView = (WebView) findViewById(R.id.webView1);
            WebSettings localWebSettings = webView.getSettings();
            // JavaScript is required, because the generated page submits its form from an inline
            // script.
            localWebSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new PaymentWebViewClient());
            // Colour value 0 is fully transparent, so the blank form page shows the layout behind
            // it.
            webView.setBackgroundColor(0);

            StringBuilder sb = new StringBuilder();
            sb.append("<html>");
            sb.append("<head></head>");
            sb.append("<body>");
            // Each hidden input becomes a POST field of the request to the payment URL; is_android
            // is always sent as "1".
            sb.append("<form METHOD=\"POST\" ACTION=\"").append(PAYPAL_PAYMENT_URL).append("\" name=\"formsub\">");
            sb.append("<input type=\"hidden\" name=\"mobile\" id=\"mobile\" value=\"").append(mobile).append("\" />");
            sb.append("<input type=\"hidden\" name=\"m_action\" id=\"m_action\" value=\"").append(m_action).append("\" />");
            sb.append("<input type=\"hidden\" name=\"user_id\" id=\"user_id\" value=\"").append(user_id).append("\" />");
            sb.append("<input type=\"hidden\" name=\"order_id\" id=\"order_id\" value=\"").append(order_id).append("\" />");
            sb.append("<input type=\"hidden\" name=\"is_android\" id=\"is_android\" value=\"").append("1")
                    .append("\" />");
            sb.append("</form>");
            sb.append("</body>");
            // Submitting the first form on load turns the loaded markup into a POST navigation, so
            // the user never sees the form itself.
            sb.append("<script>var f=document.getElementsByTagName('form')[0];f.submit();</script>");
            sb.append("</html>");
            htmlContent = sb.toString();
            Logger.debug("PayPalActivity", "paypal支付,html content:" + htmlContent);
            // With a null base URL the WebView reports this page as about:blank, one of the URLs
            // onPageFinished checks for.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        }
    }

    /**
     * Routes navigation by URL substrings, sets cookies on the checkout completion URL, records
     * the first load time and asks the user about SSL errors.
     */
    public class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger.debug("PayPalActivity", "PayPal支付,onLoadResource:" + url);
            // Each resource load from the checkout completion URL gets the cookie device=Android,
            // plus staging=true when AppConfig.isStaging is set.
            if (url.contains("m.gearbest.com/m-flow-a-DoExpressCheckoutPayment.htm")) {
                CookieManager.getInstance().setCookie(url, "device=Android");
                if (AppConfig.isStaging) {
                    CookieManager.getInstance().setCookie(url, "staging=true");
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debug("PayPalActivity", "PayPal支付,webview_onPageStarted,URL:" + url);
        }

        /**
         * Branches are tested in order and the first substring match wins; returning true stops
         * the WebView from loading that URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView wedtView, String url) {
            Logger.debug("PayPalActivity", "PayPal支付,webview_shouldOverrideUrlLoading,URL:" + url);
            // The success page itself is never shown; payment is confirmed by polling the server
            // instead.
            if (url.contains("m-flow-a-payok1.htm")) {
                try {
                    startPollingOrderStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("m-flow-a-cart.htm")) {
                // Reaching the cart URL means the user left the flow, so the activity ends as
                // cancelled without a dialog.
                setResult(RESULT_CANCELED);
                finish();
                return true;
                /*** 支付有错误 ***/
            } else if (url.contains("m-flow-a-fails.htm")) {
                // Shows the failure dialog, which finishes with result -2, but only while isActive
                // is true.
                showResultDialog(2);
                return true;
            } else if (url.contains("webscr?cmd=")) {
                // Marks that the provider page has been reached, which lets onPageFinished hide
                // the loading indicator.
                pageLoaded = true;
                return super.shouldOverrideUrlLoading(wedtView, url);
            } else {
                return super.shouldOverrideUrlLoading(wedtView, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug("PayPalActivity", "PayPal支付,webview_onPageFinished,URL:" + url + ",loaded_page:" + pageLoaded);
            // Hides loading only after the provider page has been reached, and only when the
            // finished URL is that page or about:blank.
            if (pageLoaded) {
                if (url.contains("webscr?cmd") || url.contains("about:blank")) {
                    hideLoading();
                }
            }
            if (firstLoad) {
                firstLoad = false;
                // 统计加载paypal页面的时间
                long now = System.currentTimeMillis();
                String msg = "Place Order 到支付界面加载出来的时间(s)：" + (now - startTime);
                Logger.debug("PayPalActivity", msg);
                // Delta is in milliseconds; for example startTime 1000 and now 4500 give a
                // recorded timing of 3500.
                long delta = now - startTime;
                // A zero or negative delta, such as one caused by a clock change, is not reported.
                if (delta > 0) {
                    if (orderStatus) {
                        AnalyticsTracker.getInstance().trackTiming(
                                getString(R.string.event_category_payment_time), delta,
                                getString(R.string.event_action_paypal_load_time_new),
                                null);
                    } else {
                        AnalyticsTracker.getInstance().trackTiming(
                                getString(R.string.event_category_payment_time), delta,
                                getString(R.string.event_action_paypal_load_time_old),
                                null);
                    }
                }
            }
            Analytics.stopTimer("Place Order - PP - loading time");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errCode, String description, String failingUrl) {
            // Load errors are only logged; the loading indicator is not hidden here.
            Logger.debug("PayPalActivity", "Oh no,description:" + description + ",errorCode:" + errCode
                    + ",failingUrl:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            Logger.debug("PayPalActivity", "onReceivedSslError:" + error);
            AlertDialog.Builder builder = new AlertDialog.Builder(PayPalActivity.this);
            builder.setMessage("An SSL certificate error occurred, the page cannot be loaded.");
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Checks only the back key on release, so one press cancels once instead of
                    // acting on both the down and up events.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            builder.create().show();
        }

    }

    /**
     * @description: 验证订单是否成功
     */
    private void startPollingOrderStatus() {
        Logger.debug("PayPalActivity", "支付成功URL正在跳转，APP开始获取订单是否支付成功操作");
        // getOrderStatus returns its response directly, so the loop runs on a worker thread;
        // showResultDialog posts its dialogs to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With maxRetries 5 and retryCount starting at 0, the post-increment test breaks
                // on the sixth failed check, giving six checks and five 5-second waits. retryCount
                // is a field, so any later polling on this activity continues from its value.
                while (true) {
                    boolean isSuccess = checkOrderStatus();
                    Logger.debug("PayPalActivity", (isSuccess ? "已经支付成功,提示用户" : "未支付成功"));
                    if (isSuccess) {
                        // A successful check ends the thread at once, without reaching the failure
                        // dialog below.
                        showResultDialog(1);
                        return;
                    }
                    if (retryCount++ >= maxRetries) {
                        break;
                    }
                    Logger.info("PayPalActivity", String.format("第 ([%d] 次重试，程序中设置的最大重试次数为 [%d] 次)", retryCount, maxRetries));
                    try {
                        // retryInterval is in seconds, so 5 becomes 5000 ms.
                        sleepMillis(retryInterval * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Logger.warn("PayPalActivity", String.format("放弃重试 ,因为已经重试了 %d 次并未成功", retryCount));
                showResultDialog(2);
            }
        }).start();
    }

    private void sleepMillis(int time) throws InterruptedException {
        Logger.debug("PayPalActivity", String.format("Sleeping for [%d] ms ...", time));
        Thread.sleep(time);
        Logger.debug("PayPalActivity", String.format("Sleeping for [%d] ms ... done", time));
    }

    /**
     * Returns true only when the response parses as JSON, _resultcode is 200 and order_status is
     * "1" or "6"; a null response or any exception gives false.
     */
    private boolean checkOrderStatus() {
        Logger.debug("PayPalActivity", "get_order_status() begin");
        payDone = false;
        try {
            String responseString = CartApi.getInstance().getOrderStatus(context, orderSn);
            if (responseString != null) {
                Logger.debug("PayPalActivity", "get_order_status finish and succed,responseString:" + responseString);
                JSONObject jsonObj = new JSONObject(responseString);
                // optInt returns 0 when the key is missing, which fails the 200 check.
                int resultCode = jsonObj.optInt("_resultcode");
                if ((200 == resultCode)) {
                    String orderStatus = jsonObj.optString("order_status");
                    if ("1".equals(orderStatus) || "6".equals(orderStatus)) {
                        payDone = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("PayPalActivity", "checkOrderStatuByOrderSn()end,payDone:" + payDone);
        return payDone;
    }

    @Override
    protected void onDestroy() {
        // Cleared before teardown so a poll that finishes late skips the success and failure
        // dialogs; the cancel dialog is not gated by this flag.
        isActive = false;
        super.onDestroy();
        //注销广播接收
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View v) {
        // The top bar's left area asks for confirmation before leaving, just as back does with no
        // web history.
        switch (v.getId()) {
            case R.id.common_top_bar_left_layout:
                //左上角点击
                showResultDialog(0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and only then asks to leave; returning true
        // consumes the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                Logger.debug("PayPalActivity", "PayPal支付,mWebView.canGoBack()" + webView.canGoBack());
            }
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                //显示是否 back对话框
                showResultDialog(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Type 0 asks before cancelling, 1 reports success with RESULT_OK and 2 reports failure with
     * result -2. Each dialog is posted through runOnUiThread so the polling thread can call this
     * method, and any other type does nothing.
     */
    public void showResultDialog(int type) {
        switch (type) {
            case 0:
                //支付被取消提示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AlertDialog.Builder builder = new AlertDialog.Builder(PayPalActivity.this, R.style.MyAlertDialogTheme);
                        builder.setMessage("Payment not finished, are you sure you want to go back?");
                        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });
                        // A null listener means "no" only dismisses the dialog and leaves the
                        // payment page open.
                        builder.setNegativeButton(R.string.dialog_no, null);
                        builder.create().show();
                    }
                });
                break;
            case 1:
                //订单交易成功回调
                if (isActive) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PayPalActivity.this, R.style.MyAlertDialogTheme);
                            // Not cancelable, so the user must tap Finish and a result is always
                            // set before the activity closes.
                            builder.setCancelable(false);
                            builder.setMessage("Payment Done. Tap Finish to continue.");
                            builder.setPositiveButton("Finish", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                            builder.create().show();
                        }
                    });
                }
                break;
            case 2:
                if (isActive) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PayPalActivity.this, R.style.MyAlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setMessage("Payment failed due to network problems. Please try again later.");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so
                                    // the caller can tell a failed payment from a cancel.
                                    setResult(-2);
                                    finish();
                                }
                            });
                            builder.create().show();
                        }
                    });
                }
                break;
        }
    }
}
