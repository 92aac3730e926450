/*
 * Runs the PayPal express checkout inside a WebView and reports the outcome to the caller through
 * the activity result. initViews builds a hidden HTML form from the launching bundle, the session
 * id and the stored currency, and the page submits itself to UrlConfig.fastPayUrl.
 * PayWebViewClient then watches each URL the flow navigates to and tells success, failure and a
 * return to the cart apart. showResultDialog turns those outcomes into dialogs whose buttons set
 * result 0, Activity.RESULT_OK or -2 and finish. A connectivity receiver is registered in init and
 * unregistered in onDestroy, and active stops success and failure dialogs from opening once the
 * activity is being destroyed.
 */
package com.valvato.app.gearbest.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.PrefsStore;
import com.valvato.app.gearbest.tracking.ScreenTracker;
import com.valvato.app.gearbest.util.PerfTimer;
import com.valvato.app.gearbest.util.AppConfig;
import com.valvato.app.gearbest.util.DeviceUtil;
import com.valvato.app.gearbest.util.UrlConfig;
import com.valvato.app.gearbest.util.Logger;

/**
 * paypal快速支付
 */
public class FastPayActivity extends BaseActivity implements View.OnClickListener{
    private String html="";
    private WebView webView;
    private int flagP =5;
    /**
     * True from initViews until onDestroy. Cases 1 and 2 of showResultDialog check it, so an
     * outcome reported after destruction opens no dialog.
     */
    private boolean active = false;

    private int flagG = 5;
    private boolean flagC = false;
    /**
     * Set once a URL containing webscr?cmd= is seen. Until then onPageFinished keeps the loading
     * indicator up, so the local form page finishing on its own does not hide it.
     */
    private boolean paymentPageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);
    }

    @Override
    protected void init() {
        //性能检测
        PerfTimer.start("Place Order - PP - loading time", true);
        //统计PayPal快速支付界面
        ScreenTracker.getInstance().trackScreen(context, getString(R.string.screen_name_paypal), null);
        //PayPal支付 网络监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy, which throws if the receiver was never
        // registered, so the two calls must stay together.
        registerReceiver(networkReceiver,intentFilter);
    }
    //接收广播：
    private BroadcastReceiver networkReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d("FastPayActivity","接收到广播,action:"+action);
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                Logger.d("FastPayActivity","网络状态已经改变");
                ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, and that case falls
                // through to the no-network branch below.
                NetworkInfo info=connectivityManager.getActiveNetworkInfo();
                if(info!=null&&info.isAvailable()){
                    String name=info.getTypeName();
                    Logger.d("FastPayActivity","当前网络名称："+name);
                }else{
                    Logger.d("FastPayActivity","没有可用网络");
                    // Hides the loading indicator so it does not spin forever once the form or the
                    // payment page can no longer load. Nothing is reloaded when the network comes
                    // back.
                    dismissLoading();
                }
            }
        }
    };
    @Override
    protected void initViews() {
        active = true;
        // 当前状态有网络连接，执行请求操作
        if(DeviceUtil.isNetworkAvailable(context, true)){
            showLoading(R.string.loading);
            Bundle bundle = getIntentBundle(); //取出传过来的bundle
            // Bundle values go into the form unchanged. A key missing from the bundle gives null,
            // which StringBuilder writes as the text null.
            String signature = bundle.getString("m_action");
            String mobile = bundle.getString("mobile");
            String user_id = bundle.getString("user_id");
            String payment_amount = bundle.getString("payment_amount");
            String ssid = GearbestApplication.getInstance().getSessionId();
            // Falls back to USD when no rate name has been stored yet.
            String currency = PrefsStore.getInstance().getString(context, "prefs_ratename", "USD");

            String url= UrlConfig.fastPayUrl;
            webView = (WebView)findViewById(R.id.webView1);
            //设置支持执行js代码
            webView.getSettings().setJavaScriptEnabled(true);
            //设置自定义的WebViewClient
            webView.setWebViewClient(new PayWebViewClient());
            //webview背景色设置为透明
            webView.setBackgroundColor(Color.TRANSPARENT);

            //拼装html
            StringBuilder sb = new StringBuilder();
            // The page is only a form of hidden fields plus a script that submits it on load, so
            // the user never sees it. JavaScript must stay enabled above or the POST is never
            // sent.
            sb.append("<html>");
            sb.append("<head></head>");
            sb.append("<body>");
            //表单以及参数
            sb.append("<form METHOD=\"POST\" ACTION=\"").append(url).append("\" name=\"formsub\">");
            sb.append("<input type=\"hidden\" name=\"mobile\" id=\"mobile\" value=\"").append(mobile).append("\" />");
            sb.append("<input type=\"hidden\" name=\"m_action\" id=\"m_action\" value=\"").append(signature).append("\" />");
            sb.append("<input type=\"hidden\" name=\"user_id\" id=\"user_id\" value=\"").append(user_id).append("\" />");
            sb.append("<input type=\"hidden\" name=\"ssid\" id=\"ssid\" value=\"").append(ssid).append("\" />");
            //currency 默认为USD
            sb.append("<input type=\"hidden\" name=\"currency\" id=\"currency\" value=\"").append(currency).append("\" />");
            sb.append("<input type=\"hidden\" name=\"payment_amount\" id=\"payment_amount\" value=\"").append(payment_amount).append("\" />");
            //is_android 判断是否是android端请求的链接
            sb.append("<input type=\"hidden\" name=\"is_android\" id=\"is_android\" value=\"").append("1").append("\" />");
            sb.append("</form>");
            sb.append("</body>");
            //提交表单的js代码
            sb.append("<script>var f=document.getElementsByTagName('form')[0];f.submit();</script>");
            sb.append("</html>");
            html = sb.toString();
            // With a null base URL the local page is reported as about:blank, which is why
            // onPageFinished also accepts that URL.
            Logger.d("FastPayActivity","paypal支付,html content length:"+html.length());
            //webView载入页面的内容(html)
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so success or failure outcomes arriving from now on open
        // no dialog.
        active = false;
        super.onDestroy();
        //销毁网络监听
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top bar back button asks for confirmation in the same way as the hardware back
            // key when the WebView has no history.
            case R.id.common_top_bar_left_layout:
                showResultDialog(0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and consumes the key. Only when there is no
        // history, or no WebView, does it ask whether to leave, again consuming the key. Other
        // keys get the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView!=null){
                Logger.d("FastPayActivity","PayPal支付,mWebView.canGoBack()"+webView.canGoBack());
            }
            if (webView!=null&& webView.canGoBack() ) {
                webView.goBack();
            } else {
                showResultDialog(0);
                return true;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Result 0 asks the user to confirm leaving an unfinished payment and finishes with result 0
     * on OK. 1 reports success with Activity.RESULT_OK, and 2 reports failure with -2. The dialogs
     * for 1 and 2 are not cancelable, so their single button is the only way out. Any other value
     * does nothing, and runOnUiThread lets callers on any thread use this.
     */
    public void showResultDialog(int result) {
        switch (result) {
            case 0:
                //支付暂未完成，请问是否完成！
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder wlzxDialog = new AlertDialog.Builder(FastPayActivity.this, R.style.MyAlertDialogTheme);
                        wlzxDialog.setMessage(getResources().getString(R.string.txt_payment_not_finish));
                        wlzxDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(0);
                                finish();
                            }
                        });
                        // A null listener means No only closes the dialog, and the payment page
                        // stays open.
                        wlzxDialog.setNegativeButton(R.string.dialog_no, null);
                        AlertDialog dlg = wlzxDialog.create();
                        dlg.show();
                    }
                });
                break;
            case 1:
                if (active) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FastPayActivity.this, R.style.MyAlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setMessage(getResources().getString(R.string.txt_payment_done));
                            builder.setPositiveButton(getResources().getString(R.string.confirm_finish), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // RESULT_OK is -1, distinct from the 0 and -2 used for
                                    // unfinished and failed payments.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                            builder.create().show();
                        }
                    });
                }
                break;
            case 2:
                if (active) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FastPayActivity.this, R.style.MyAlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setMessage(getResources().getString(R.string.txt_payment_fail));

                            builder.setPositiveButton(getResources().getString(R.string.btn_send_email), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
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


    private boolean flagE = true;

    /**
     * Maps the URLs the payment flow reaches onto outcomes. payok1 is treated as success, cart as
     * leaving the payment, and fails as failure, while webscr?cmd= marks the PayPal page itself.
     */
    public class PayWebViewClient extends WebViewClient{

        /**
         * 发送原始资源时触发
         */
        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);

            Logger.d("FastPayActivity", "PayPal支付,onLoadResource:"+url);
            // Marks requests to the express checkout payment endpoint with a device=Android
            // cookie. When AppConfig.isStaging is set, it also adds a staging cookie.
            if (url.contains( "m.shop.example/m-flow-a-DoExpressCheckoutPayment.htm")) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setCookie(url, "device=Android");
                if (AppConfig.isStaging) {
                    cookieManager.setCookie(url, "staging=true");
                }
            }
        }

        /**
         * Notify host application that a page has started loading.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.d("FastPayActivity","PayPal支付,webview_onPageStarted,URL:" + url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself, so the success, cart
            // and failure URLs are never shown. The other URLs go to the default, which returns
            // false and lets the WebView load them.
            boolean flag = true;
            Logger.d("FastPayActivity","PayPal支付,webview_shouldOverrideUrlLoading,URL:" + url);
            // The success check comes first, so a URL containing payok1 counts as success even if
            // it also contains another marker.
            if ( !url.contains( "m-flow-a-payok1.htm" )) {
                //支付流程结束事件
                if ( url.contains( "m-flow-a-cart.htm" )) {
                    // Returning to the cart finishes with result 0, the same as abandoning the
                    // payment, but without a dialog.
                    setResult(0);
                    FastPayActivity.this.finish();
                } else if(url.contains( "m-flow-a-fails.htm" )){
                    //paypal支付失败
                    showResultDialog( 2 );
                }  else if ( url.contains( "webscr?cmd=" )) {
                    //paypal支付页面
                    paymentPageLoaded = true;
                    flag = super.shouldOverrideUrlLoading( view, url );
                } else {
                    flag = super.shouldOverrideUrlLoading( view, url );
                }
            } else {
                //paypal支付成功
                showResultDialog( 1 );
            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("FastPayActivity", "PayPal支付,webview_onPageFinished,URL:" + url + ",loaded_page:" + paymentPageLoaded);
            // Example: the local form page finishes as about:blank before any webscr?cmd= URL has
            // been seen. paymentPageLoaded is still false, so the indicator stays until the PayPal
            // page finishes.
            if (paymentPageLoaded && (url.contains("webscr?cmd") || url.contains("about:blank"))) {
                dismissLoading();
            }
            //性能检测
            PerfTimer.stop("Place Order - PP - loading time");

            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged, and the loading indicator is left as it is.
            Logger.d("FastPayActivity", "Oh no,description:" + description + ",errorCode:" + errorCode + ",failingUrl:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            // Both buttons and the back key cancel the handler, so a page with a certificate error
            // is never loaded; the dialog only tells the user why.
            Logger.d("FastPayActivity","SSL证书错误");
            AlertDialog.Builder builder = new AlertDialog.Builder(FastPayActivity.this);
            builder.setMessage(getResources().getString(R.string.txt_ssl_error));
            builder.setPositiveButton(getResources().getString(R.string.text_btn_yes),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.text_btn_no),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean flag =true ;
                    // Acts only on the release of the back key. Every other key event returns
                    // false and gets the dialog's default handling.
                    if(event.getAction() == KeyEvent.ACTION_UP&&keyCode == KeyEvent.KEYCODE_BACK){
                        handler.cancel();
                        dialog.dismiss();
                    }else {
                        flag=false;
                    }
                    return flag;
                }
            });
            AlertDialog dlg = builder.create();
            dlg.show();

        }
    }
}
