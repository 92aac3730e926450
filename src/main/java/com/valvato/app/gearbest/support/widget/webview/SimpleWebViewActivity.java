/*
 * Shows one URL in a plain WebView with JavaScript enabled and a progress bar, and is started
 * through show() with the page name and URL as intent extras. init looks up the views, creates the
 * WebErrorRefresher and reads the extras; setupView then wires the clients and loads the URL, so
 * it depends on init having run first. Back presses walk the page history before leaving, load
 * errors go to the refresher, and reaching the store home page closes this screen and opens
 * MainActivity instead.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;

import javax.annotation.Nullable;

public class SimpleWebViewActivity extends BaseActivity {

    private String pageName;
    private String pageUrl;
    private WebView webView;
    protected WebErrorRefresher errorPageHandler;
    protected ProgressBar progressBar;

    /**
     * pageName may be null; both values travel as the "page_name" and "page_url" extras that init
     * reads.
     */
    public static void show(Context context, @Nullable String pageName, String pageUrl) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra("page_name", pageName);
        intent.putExtra("page_url", pageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        // The refresher is bound to this web view; onReceivedError below forwards failures to it.
        errorPageHandler = new WebErrorRefresher(this, webView);

        pageName = getIntent().getStringExtra("page_name");
        pageUrl = getIntent().getStringExtra("page_url");
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first, and the activity handles it only when no
        // history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout throws, a toast is shown and the activity finishes instead of
        // crashing.
        try {
            setContentView(R.layout.activity_webview_simple);
        } catch (Throwable e) {
            e.printStackTrace();
            // webview has not been installed
            Toast.makeText(this, R.string.system_webview, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void setupView() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.custom_progressbar);
        progressBar.setProgressDrawable(drawable);

        WebSettings set = webView.getSettings();
        set.setJavaScriptEnabled(true);

        // 设置ChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 percent and shown with the current value at any lower
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // 设置Client
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 访问首页时重定向到MainActivity
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Matching is by substring, so any URL containing either home path redirects; the
                // activity finishes so that back does not return here.
                if (url != null && (url.contains("app.storefront.example/home/index")
                        || url.contains("m.storefront.example/?homepage"))) {
                    startActivity(MainActivity.getStartIntent(activityContext, "1", null));
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The refresher receives the code, description and failing URL unchanged.
                errorPageHandler.onReceivedError(errorCode, description, failingUrl);
            }
        });

        // pageUrl comes from the intent extra and is null if that extra was absent.
        webView.loadUrl(pageUrl);
    }
}
