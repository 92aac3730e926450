/*
 * Hosts a WebView page opened with a URL, an optional title and an extra string that is both
 * appended to the user agent and split into cookies. startActivity packs these values into intent
 * extras, and onCreate reads them back. configureWebView then installs the lazily created chrome
 * and view clients, applies settings, sets cookies and loads the page. When no title is passed,
 * page titles arriving through onReceivedTitle fill the toolbar, and file-picker results come back
 * through onActivityResult to the chrome client.
 */
package com.im.sdk.ui.browser;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.log.LogUtil;
import com.im.sdk.ui.ImToolbarActivity;
import com.im.sdk.utils.ImUtils;

import java.util.Arrays;

public class ImBrowserActivity extends ImToolbarActivity implements IReceivedTitle {

    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_USER_AGENT = "USER_AGENT";

    public ProgressBar progressBar;

    public boolean needsTitle = false;
    public WebView webView;
    public ImWebChromeClient chromeClient;
    public ImWebViewClient webViewClient;

    public String title;
    public String url;
    public String userAgent;

    /**
     * Passes an empty user agent, which configureWebView treats as absent, so nothing is appended
     * and no cookies are set.
     */
    public static void startActivity(Context context, String title, String url) {
        startActivity(context, title, url, "");
    }

    public static void startActivity(Context context, String title, String url, String userAgent) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_USER_AGENT, userAgent);
        startActivity(context, bundle);
    }

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ImBrowserActivity.class);
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK; other
        // contexts are used unchanged.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.im_activity_browser;
    }

    /**
     * Forwards every result, not only the picker's; for other request codes the chrome client
     * ignores the data but still completes any pending file callback with null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient != null) {
            chromeClient.onPickerResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);

        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);
        userAgent = intent.getStringExtra(EXTRA_USER_AGENT);

        // Must run after the extras are read, because it uses url and userAgent.
        configureWebView(webView);

        setToolbarTitle(title);
        // 未传入标题时使用网页标题
        if (ImUtils.isEmpty(title)) {
            // The toolbar gets the empty passed-in value for now, and needsTitle lets
            // onReceivedTitle replace it with the page title later.
            needsTitle = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is released together with the activity and must not be used afterwards.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Page titles are ignored when a title was passed in, and an empty title is never applied.
        if (needsTitle && ImUtils.isNotEmpty(title)) {
            setToolbarTitle(title);
        }
    }

    public void configureWebView(WebView webView) {
        // Remote debugging is turned on only for debug SDK builds on KitKat or later, where the
        // API exists.
        if (IMSdk.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Cached content is wiped each time the browser opens, before the cache-first mode below
        // takes effect.
        webView.clearCache(true);
        webView.setWebChromeClient(getWebChromeClient());
        webView.setWebViewClient(getWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //Fix known security issues
        dealJavascriptLeak(webView);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置排版布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//support zoom!!!
        webSettings.setDisplayZoomControls(false);

        webSettings.setDatabaseEnabled(true);
        String appCachePath = getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired and goes to
        // the network only when nothing is cached.
        int mode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
        webSettings.setCacheMode(mode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        LogUtil.d("ImBrowserActivity>>>>userAgent:" + userAgent + "\n" + "UserAgentString:" + webSettings.getUserAgentString());
        if (IMSdk.isDebug) {
            ImUtils.showToast(this, webSettings.getUserAgentString());
        }
        LogUtil.d("ImBrowserActivity>>>>url:" + url + ",userAgent:" + userAgent);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            LogUtil.d("ImBrowserActivity>>>>host:" + host + ",userAgent:" + userAgent);
            if (ImUtils.isNotEmpty(userAgent)) {
                // The raw extra is appended after "; ", so a default string "X" and the extra
                // "a=1&b=2" give "X; a=1&b=2".
                webSettings.setUserAgentString(webSettings.getUserAgentString() + "; " + userAgent);
                // Each '&'-separated piece is then stored as a cookie for the page host, so the
                // same example sets "a=1" and "b=2"; nothing is stored when the URL has no host.
                String[] strings = userAgent.split("&");
                LogUtil.d("ImBrowserActivity>>>>cookie:" + Arrays.toString(strings));
                if (strings.length > 0 && !TextUtils.isEmpty(host)) {
                    for (String s : strings) {
                        CookieManager.getInstance().setCookie(host, s);
                    }

                    // flush writes the cookies to storage on Lollipop and later, while older
                    // versions sync them through CookieSyncManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CookieManager.getInstance().flush();
                    }
                    else {
                        CookieSyncManager.createInstance(this).sync();
                    }
                    LogUtil.d("ImBrowserActivity>>>>cookie:" + CookieManager.getInstance().getCookie(url));
                }
            }

            // Loading happens last so the clients, settings and cookies are all in place for the
            // first request; an empty url loads nothing.
            webView.loadUrl(url);
        }
    }


    /**
     * Created once and reused, so onActivityResult reaches the same instance that holds the
     * pending file callback.
     */
    public WebChromeClient getWebChromeClient() {
        if (chromeClient == null) {
            chromeClient = new ImWebChromeClient(this,getProgressBar());
        }
        return chromeClient;
    }


    public WebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new ImWebViewClient(this);
        }
        return webViewClient;
    }

    /**
     * Fix known security issues
     */
    public static void dealJavascriptLeak(WebView webView) {
        // Removes three named JavaScript interfaces from the WebView; a null view is skipped, and
        // any exception is only printed.
        if (webView == null) {
            return;
        }
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
