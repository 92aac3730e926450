/*
 * Runs a quick-pay authorization page and turns its result into the next checkout step. The page
 * opens either in a Chrome custom tab, whose result comes back through onActivityResult, or in the
 * embedded WebView, whose client intercepts the express-address URL. Both paths store the URL's
 * token and call requestExpressAddress. That method posts the token, signs the user in from the
 * response if needed, and then opens CreateOrderActivity when an address id is known. When the
 * address id is 0 it first fetches the user's address and opens AddAddressActivity instead. The
 * WebView clients share the activity's progress bar, timing fields and token.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.AddressResolver;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.browser.CustomTabConfig;
import com.valvato.app.gearbest.common.session.AppSessionHelper;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.ValidationUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.webview.WebErrorRefresher;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;

import io.branch.referral.Branch;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayActivity extends BaseActivity {
    private String logTag = QuickPayActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private String quickPayUrl;
    private WebErrorRefresher webViewHandler;
    /**
     * Set from the redirect URL's token parameter before each requestExpressAddress call and
     * reused by the follow-up request and the next activity.
     */
    private String token;
    /**
     * Page name reported with every load and render trace from this screen.
     */
    private String pageName = "quick_pay";
    /**
     * Ensures only the first finished page is timed against startTime.
     */
    private boolean firstPageLoad = true;
    /**
     * Set at the end of setupView and read once in onPageFinished to report the first page's
     * request time.
     */
    private long startTime = 0;

    public static Intent getStartIntent(Context context, String quickPayUrl) {
        Intent intent = new Intent(context, QuickPayActivity.class);
        intent.putExtra("quick_pay_url", quickPayUrl);
        return intent;
    }

    @Override
    protected void init() {
        Intent data = getIntent();
        if (data != null) {
            quickPayUrl = data.getStringExtra("quick_pay_url");
        }

        setTitle(R.string.title_payment_authorization);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code passed to ChromeCustomTabActivity in setupView, so only that
        // tab's result is handled here.
        if (requestCode == 1001) {
            switch (resultCode) {
                case 1003:
                    // Result 1003 carries the final URL in the result_url extra; its token
                    // parameter feeds the same flow the WebView interception uses.
                    Uri uri = Uri.parse(data.getStringExtra("result_url"));
                    token = uri.getQueryParameter("token");
                    requestExpressAddress();
                    break;
                case 1002:
                    finish();
                    break;
                // A cancelled tab closes this screen as well, since there is nothing left to show.
                case Activity.RESULT_CANCELED:
                    finish();
                    break;
            }
        }
    }

    private void requestExpressAddress() {
        showProgressDialog();
        GearbestApplication.getInstance().setStartCheckoutTime(System.currentTimeMillis());

        JSONObject params = new JSONObject();

        try {
            params.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Captured before posting so the load trace can cover the whole request; it is effectively
        // final and read inside both callbacks.
        long requestStart = System.currentTimeMillis();

        RequestClient.getInstance(activityContext).postJson("payment/express-address", params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int errorCode, @Nullable Exception e) {
                dismissProgressDialog();
                // A failed request is still traced, with the success flag false, and its render is
                // reported at once.
                String traceId=TraceReporter.forActivity(QuickPayActivity.this).trackLoad(requestStart,"payment/express-address",null,null,false);
                long traceStart=System.currentTimeMillis();
                TraceReporter.forActivity(QuickPayActivity.this).trackRender(pageName,traceStart,traceId);
            }

            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int errorCode, String response) {
                String traceId=TraceReporter.forActivity(QuickPayActivity.this).trackLoad(requestStart,"payment/express-address",null,null,true);
                // The render trace starts after parsing begins. The finally block reports it even
                // when parsing throws.
                long traceStart=System.currentTimeMillis();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    String msg = jsonObject.optString("msg");
                    // Only status 0 continues the flow; any other status shows the server's msg as
                    // a toast.
                    if (status == 0) {
                        // The data field holds nested JSON, so it is parsed a second time.
                        String data = jsonObject.optString("data");
                        JSONObject jbData = new JSONObject(data);
                        int addressId = jbData.optInt("addressId");
                        String userId = jbData.optString("userId");

                        // The embedded userInfo is applied only for a guest session, so an
                        // existing sign-in is never replaced.
                        if(!AppPrefs.isLoggedIn(activityContext)){
                            String userInfo = jbData.optString("userInfo");
                            UserLoginInfoModel userLoginInfoModel = SerializationUtils.parseObject(userInfo, UserLoginInfoModel.class);
                            saveLoginInfo(userLoginInfoModel);
                        }

                        // addressId reads as 0 both when the server sends 0 and when the key is
                        // absent, and either case triggers the address fetch.
                        if (0 == addressId) {
                            JSONObject params = new JSONObject();
                            params.put("token", token);

                            RequestClient.getInstance(activityContext).postJson("payment/user-paypal-info", params, new ResponseCallback<String>() {
                                @Override
                                public void onFailure(int statusCode, @Nullable Object tag, int errorCode, @Nullable Exception e) {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onSuccess(int statusCode, @Nullable Object tag, int errorCode, String response) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        int status = object.optInt("status");
                                        if (0 == status) {
                                            // Flag set on the application before the user reaches
                                            // the add-address screen.
                                            GearbestApplication.getInstance().setOneAdd(true);
                                            String address = object.optString("data");
                                            UserAddress userAddress = SerializationUtils.parseObject(address, UserAddress.class);
                                            // The address is resolved before AddAddressActivity
                                            // starts; this screen finishes only inside the
                                            // callback, so it stays open until resolution
                                            // completes.
                                            AddressResolver.resolve(QuickPayActivity.this, userAddress, new AddressResolver.AddressCallback() {
                                                @Override
                                                public void onResolved(UserAddress userAddress) {
                                                    startActivity(AddAddressActivity.getStartIntent(activityContext, 1, token, "", userAddress, 1));
                                                    finish();
                                                }
                                            });
                                        } else {
                                            dismissProgressDialog();
                                            ToastHelper.getInstance(activityContext).showShort(object.optString("msg"));
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        dismissProgressDialog();
                                    }
                                }
                            });
                        } else {
                            // An empty userId skips the save and the session refresh, so the
                            // current session is kept.
                            if (!TextUtils.isEmpty(userId)) {
                                AppPrefs.saveUserId(activityContext, userId);
                                AppSessionHelper.resetSession(activityContext);
                            }
                            // The id is stored as text, for example 57 becomes "57", under the key
                            // that order creation reads.
                            AppPrefs.saveStringPref(activityContext, "prefs_address_id", String.valueOf(addressId));
                            startActivity(CreateOrderActivity.getStartIntent(activityContext, "1", "0", token));
                            finish();
                        }
                    } else {
                        dismissProgressDialog();
                        ToastHelper.getInstance(activityContext).showShort(msg);
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                } finally {
                    TraceReporter.forActivity(QuickPayActivity.this).trackRender(pageName,traceStart,traceId);
                }
            }
        });
    }

    /**
     * Does nothing for null. The steps run in order: API token, clearing visitor prefs, saving
     * login info, then the sign-in broadcast. One try wraps them all, so a failure partway keeps
     * the earlier steps.
     */
    private void saveLoginInfo(UserLoginInfoModel userInfo) {
        if (null != userInfo) {
            try {
                AuthManager.saveToken(userInfo.apiToken);
                ValidationUtils.clearVisitorPrefs();
                AppPrefs.saveUserLoginInfo(activityContext, userInfo);
                AppBroadcastSender.getInstance().sendSigninSucceed(activityContext);
                // The empty-string prefix makes + join userId and the random integer as text
                // instead of adding them numerically.
                Branch.getInstance().setIdentity("" + userInfo.userId+new Random(10).nextInt());
                String email = userInfo.email;
                // The email is stored as the login user name only when it is non-empty.
                if (!TextUtils.isEmpty(email)) {
                    AppPrefs.putString(activityContext, "prefs_login_user_name", email);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);
        LogUtils.logDebugWithTag(logTag, "onCreate");
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Quick Pay", null);
    }

    @Override
    protected void setupView() {
        WebView webView = (WebView) findViewById(R.id.webView);

        // Returning true consumes every long press, so the WebView never shows its default
        // selection or context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Wide viewport together with overview mode fits the page to the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        WebUtils.removeJsInterfaces(webView);

        // setMixedContentMode exists only from API 21. Never-allow blocks http resources inside an
        // https page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Receives WebView load errors forwarded from QuickPayWebViewClient.onReceivedError.
        webViewHandler = new WebErrorRefresher(this, webView);
        Drawable drawable = activityContext.getResources().getDrawable(R.drawable.custom_progressbar);
        progressBar.setProgressDrawable(drawable);

        QuickPayChromeClient quickPayChromeClient = new QuickPayChromeClient();
        webView.setWebChromeClient(quickPayChromeClient);

        QuickPayWebViewClient quickPayWebViewClient = new QuickPayWebViewClient();
        webView.setWebViewClient(quickPayWebViewClient);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // When custom tabs are used, the configured WebView never loads anything and the result
        // comes back through onActivityResult with code 1001.
        if (CustomTabConfig.isAvailable(this) && !TextUtils.isEmpty(quickPayUrl)) {
            ChromeCustomTabActivity.startForResult(this, quickPayUrl, 1001);
        } else {
            if (!StringUtils.isBlankOrNull(quickPayUrl)) {
                webView.loadUrl(quickPayUrl);
            }
        }
        AppPrefs.saveStringPref(QuickPayActivity.this, AppPrefs.abtestLastResult, "A");
        // Taken after the load is started, so the first-page trace measures from here to the first
        // onPageFinished.
        startTime = System.currentTimeMillis();
    }


    /**
     * Mirrors WebView load progress on the shared progress bar.
     */
    protected class QuickPayChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.logDebugWithTag(logTag, "newProgress=" + newProgress);

            // At 100 the bar is hidden. A later load below 100 makes it visible again, so each new
            // navigation shows progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Intercepts navigations to drive the checkout flow and reports first-page timing and load
     * errors.
     */
    protected class QuickPayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlOverride(url);
        }

        /**
         * Matches are substring checks anywhere in the URL, query included, and the first match
         * wins. A URL containing both express-address and paypal/cancel starts the address flow.
         */
        private boolean handleUrlOverride(String uri) {
            LogUtils.logDebug("shouldOverrideUrlLoading>>>Uri：" + uri);
            // Returning true stops the WebView from loading the express-address URL itself; the
            // token is taken from it instead.
            if(uri.contains("payment/express-address")){
                Uri uri1 = Uri.parse(uri);
                token = uri1.getQueryParameter("token");
                requestExpressAddress();
                return true;
            }

            if(uri.contains("paypal/cancel")){
                finish();
                return true;
            }
            // This URL is consumed without loading and without any other action, so the WebView
            // stays on the current page.
            if(uri.contains("m-flow-a-cart.htm")){
                return true;
            }
            // false lets the WebView load every other URL normally.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.logDebug("onPageStarted:" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.logDebug("onPageFinished:" + url);
            super.onPageFinished(view, url);
            if(firstPageLoad){
                firstPageLoad=false;
                TraceReporter.forActivity(QuickPayActivity.this).trackRequest(pageName,startTime,url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            webViewHandler.onReceivedError(errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtils.logDebug("quickpay_ssl_error:"+quickPayUrl);
            // The error is only logged. The default WebViewClient handling then cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
