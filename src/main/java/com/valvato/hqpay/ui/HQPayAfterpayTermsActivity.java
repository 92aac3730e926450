/*
 * Shows a payment provider's terms page for one of four country codes in a WebView, and can strip
 * site navigation and footers from pages reached by links. getStartIntent packs the country code
 * and the content-only flag into extras. onCreate reads them through restoreArguments, sets up the
 * WebView, then loads the country's page, or finishes at once for any other code. In content-only
 * mode each link tap is intercepted: a worker thread fetches the page with Jsoup, hides the chrome
 * elements and hands the HTML back to the UI thread. A loading dialog is shown on every navigation
 * and closed either by handlePageFinished or by a delayed message on the shared handler field.
 */
package com.valvato.hqpay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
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
import com.valvato.hqpay.utils.EnvironmentUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.socks.library.KLog;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HQPayAfterpayTermsActivity extends HQPayBaseActivity {

    private WebView webView;
    /**
     * Set from the "country_code" extra and selects which start page loadTermsUrl opens.
     */
    private String countryCode;
    /**
     * When true, pages reached from a start page are shown without navigation and footers; read
     * from the "just_terms_content" extra, default false.
     */
    private boolean justTermsContent;

    /**
     * Taken from HQPay on a first start or from saved state under "config" after recreation; used
     * for the WebView day/night mode.
     */
    private HQPayConfig config5;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        this.webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Needs config5 already set, which is why onCreate calls restoreArguments before
        // setupWebView.
        DayNightThemeHelper.setWebMode(webView, config5);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (EnvironmentUtils.IS_TEST) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                KLog.d("HQPayAfterpayTermsActivity", "onPageFinished=" + url);
                super.onPageFinished(view, url);
                handlePageFinished(url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                KLog.d("HQPayAfterpayTermsActivity", "onReceivedSslError");
                if (EnvironmentUtils.IS_TEST) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                KLog.d("HQPayAfterpayTermsActivity", "shouldOverrideUrlLoading=" + url);
                // Every navigation shows the loading dialog; handlePageFinished closes it for
                // pages the WebView loads itself, and the delayed message below closes it for
                // stripped pages.
                showLoadingDialog(true);
                // Start pages pass through unchanged, so a link back to one loads normally and its
                // dialog closes in handlePageFinished.
                if (justTermsContent && !isFirstPage(url)) {
                    // Fetch the page, hide navigation and footers, then show only the content
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Jsoup fetches over the network, which Android forbids on the main
                            // thread, hence the worker thread.
                            try {
                                final Document document = Jsoup.connect(url).get();
                                hideElement(document.getElementById("navbar-wrapper-fixed"));
                                hideElement(document.getElementById("navbar-ghost"));
                                ArrayList<Element> footers = document.getElementsByTag("footer");
                                if (footers != null) {
                                    for (Element e : footers) {
                                        hideElement(e);
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The stripped HTML's own onPageFinished URL is not a
                                        // start page, so handlePageFinished leaves the dialog open
                                        // for it.
                                        webView.loadDataWithBaseURL(url, document.html(), "text/html", "utf-8", null);
                                        // Created once on the main looper and reused by later link
                                        // taps, each of which queues another message.
                                        if (handler == null)
                                        {
                                            handler = new Handler(Looper.getMainLooper()){
                                                @Override
                                                public void handleMessage(@NonNull Message msg) {
                                                    if (!isFinishing()) {
                                                        dismissLoadingDialog();
                                                    }
                                                }
                                            };
                                        }
                                        // Closes the dialog 3500 ms after the stripped HTML is
                                        // handed to the WebView, unless the activity is finishing
                                        // by then.
                                        handler.sendEmptyMessageDelayed(0,3500);
                                    }
                                });
                            } catch (Exception e) {
                                // On any failure, such as a network or parse error, the dialog is
                                // closed and the WebView loads the original URL unchanged, chrome
                                // included.
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        webView.loadUrl(url);
                                    }
                                });
                            }
                        }
                    }).start();
                    // Returning true cancels the WebView's own load, since the stripped copy
                    // replaces it.
                    return true;
                } else {
                    // Lets the WebView load the URL itself; its onPageFinished then closes the
                    // dialog.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    private Handler handler;

    /**
     * Returns null when HQPayUtils.canAfterPay rejects the code, so callers must check before
     * starting the activity.
     */
    public static Intent getStartIntent(Context context, String countryCode, boolean justTermsContent) {
        if (HQPayUtils.canAfterPay(countryCode)) {
            Intent intent = new Intent(context, HQPayAfterpayTermsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("country_code", countryCode);
            bundle.putBoolean("just_terms_content", justTermsContent);
            intent.putExtras(bundle);
            return intent;
        }
        return null;
    }

    private void loadTermsUrl() {
        // Only the four codes below have a page; a code such as "GB" leaves url empty and the
        // activity finishes without showing anything.
        String url = "";
        if ("US".equals(countryCode)) {
            url = "https://static.afterpay.com/modal/en_US.html";
        } else if ("AU".equals(countryCode)) {
            url = "https://static.afterpay.com/modal/en_AU.html";
        } else if ("CA".equals(countryCode)) {
            url = "https://static.afterpay.com/modal/en_CA.html";
        } else if ("NZ".equals(countryCode)) {
            url = "https://static.afterpay.com/modal/en_NZ.html";
        }
        if (!TextUtils.isEmpty(url)) {
            showLoadingDialog(true);
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    /**
     * Prefix matching also accepts a start page with a query or fragment appended, such as one
     * ending in "#details".
     */
    private boolean isFirstPage(String url) {
        return url.startsWith("https://static.afterpay.com/modal/en_US.html") ||
                url.startsWith("https://static.afterpay.com/modal/en_AU.html") ||
                url.startsWith("https://static.afterpay.com/modal/en_CA.html") ||
                url.startsWith("https://static.afterpay.com/modal/en_NZ.html");
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only when no
        // earlier page remains.
        if (webView.canGoBack()) {
            KLog.d("HQPayAfterpayTermsActivity", "canGoBack");
            webView.goBack();
        } else {
            KLog.d("HQPayAfterpayTermsActivity", "finish");
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the web day/night mode when the configuration changes without the activity
        // being recreated.
        DayNightThemeHelper.setWebMode(webView, config5);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        // The state layout gets an empty click listener and is switched straight to its data
        // state.
        stateView.inflateContent(R.layout.hqpay_afterpay_terms_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText("Afterpay");
        // Order matters: arguments must be read before the WebView is set up, since it needs
        // config5, and loadTermsUrl needs both the WebView and countryCode.
        restoreArguments(savedInstanceState);
        setupWebView();
        loadTermsUrl();
        applyFontToStateViews();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and reads the same saved config that restoreArguments has already
        // restored.
        this.config5 = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the config across recreation, so HQPayConfig must stay Serializable.
        outState.putSerializable("config", config5);
    }

    private void restoreArguments(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Expects the extras that getStartIntent adds.
        this.countryCode = bundle.getString("country_code");
        this.justTermsContent = bundle.getBoolean("just_terms_content", false);
        // After recreation the saved config also re-initializes HQPay, so the SDK matches the
        // previous instance; on a first start the current global config is used instead.
        if (savedInstanceState != null) {
            KLog.d("HQPayAfterpayTermsActivity", "bundle:");
            config5 = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (config5 != null) {
                HQPay.initialize(context, config5);
            }
        } else {
            config5 = HQPay.getHQConfig();
        }
    }

    private void handlePageFinished(String url) {
        if (justTermsContent) {
            // In content-only mode only start pages close the dialog here; stripped pages rely on
            // the delayed message sent in shouldOverrideUrlLoading.
            if (isFirstPage(url)) {
                dismissLoadingDialog();
            }
        } else {
            dismissLoadingDialog();
        }
    }

    private void hideElement(Element element) {
        // Null input, as when getElementById finds no element, is ignored.
        if (element != null) {
            if (element.hasAttr("style")) {
                // Appends to any existing inline style, so "color:red" becomes
                // "color:red;display:none;" and the hide rule comes after any earlier display
                // value in the same attribute.
                element.attr("style", element.attr("style") + ";display:none;");
            } else {
                element.attr("style", "display:none;");
            }
        }
    }
}
