/*
 * Wraps a WebView with a progress bar and, depending on a styleable attribute, a pull-to-refresh
 * layout. Construction inflates the layout, builds the error refresher and the chrome and view
 * clients, then sets up settings, a JavaScript bridge, a PDF download handler and a scroll
 * listener that allows pull-to-refresh only while the page is at the top. Loads go through
 * loadUrl, which unwraps app links, writes cookies and sends locale, currency and conditional auth
 * headers. The host activity and listeners arrive later through setters, which forward them to the
 * clients, so they must be set before the events they serve occur.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CustomWebview extends LinearLayout {

    protected SysWebView webView;
    protected WebErrorRefresher errorPageHandler;
    protected CustomChromeClient chromeClient;
    protected CustomWebViewClient webViewClient;
    protected ProgressBar progressBar;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected WeakHandler refreshHandler;

    /**
     * Desired pull-to-refresh state; the scroll listener and setSupportSwipe apply it to
     * swipeRefreshLayout, which is enabled only when this is true and the page is scrolled to the
     * top.
     */
    private boolean supportSwipe = true;
    /**
     * Set by goBack and left set until setGoBacking(false) is called; read through isGoBacking.
     */
    private boolean goBacking;
    private LocalInterface localInterface;

    // 监听器
    private CustomChromeClient.TitleListener onReceivedTitleListener;
    private HtmlSourceCallback htmlSourceListener;
    private OnPageFinishListener onPageFinishListener;
    private OnUpdateVisitedHistoryListener onUpdateVisitedHistoryListener;
    private OnHeightChangedListener onHeightChangedListener;
    private OnProgressChangedListener onProgressChangedListener;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * Optional override returned by getRealContext; when null the view's own context is returned
     * instead.
     */
    private Context realContext;
    /**
     * One host activity shared by the file chooser, deep-link handling, banner info and PDF
     * downloads; setSupportFileChooser and setSupportSpecialDeeplinks both overwrite it, so the
     * last call wins.
     */
    private Activity activity;

    public CustomWebview(Context context) {
        super(context);
        init(context, null);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the first attribute of the webview styleable, defaulting to true, to choose between
     * the layout with a SwipeRefreshLayout and the plain one; swipeRefreshLayout may therefore be
     * null, so every later use checks it.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray;
        if (attrs == null) {
            typedArray = null;
        } else {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.webview);
        }
        // This local shadows the field, so the attribute only picks the layout; the field keeps
        // its initial true.
        boolean supportSwipe = true;
        if (typedArray != null) {
            supportSwipe = typedArray.getBoolean(0, true);
            // The TypedArray must not be used after recycle, so the value is read first.
            typedArray.recycle();
        }

        if (supportSwipe) {
            inflate(getContext(), R.layout.view_webview_with_swipe, this);
        } else {
            inflate(getContext(), R.layout.view_webview, this);
        }
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipe);

        if (swipeRefreshLayout != null && !this.supportSwipe && swipeRefreshLayout.isEnabled()) {
            swipeRefreshLayout.setEnabled(false);
        }

        // The clients are created before initWebView, which installs them on the WebView.
        errorPageHandler = new WebErrorRefresher(this, webView);
        chromeClient = new CustomChromeClient(this);
        webViewClient = new CustomWebViewClient(this);
        // Handles the delayed message posted on pull-to-refresh and only stops the spinner; it
        // does not wait for the page to finish loading.
        refreshHandler = new WeakHandler(getContext()) {
            @Override
            public void processMessage(Message msg) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };

        initWebView();
    }

    private void initWebView() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.custom_progressbar);
        progressBar.setProgressDrawable(drawable);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        }

        // During construction no setter has run yet, so the listener and activity passed here are
        // null; setOnReceivedTitleListener, setSupportFileChooser and setSupportSpecialDeeplinks
        // later push the real values to the clients.
        chromeClient.setTitleListener(onReceivedTitleListener);
        chromeClient.setActivity(activity);
        if (activity != null && activity instanceof BaseActivity) {
            webViewClient.setActivity((BaseActivity) activity);
        }
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // 设置是否显示缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        // 不显示屏幕上的缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        // 支持H5
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // H5新接口要加的
        webView.getSettings().setDomStorageEnabled(true);

        // setAllowFileAccessFromFileURLs exists only from API level 16, hence the guard.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        // The callback reads htmlSourceListener at call time, so setLocalInterfaceImplListener
        // still takes effect after init has run.
        localInterface = new LocalInterface(this, new HtmlSourceCallback() {
            @Override
            public void setHtmlSource(String htmlSource) {
                if (htmlSourceListener != null) {
                    htmlSourceListener.setHtmlSource(htmlSource);
                }
            }
        });
        // Page scripts reach the LocalInterface instance through the JavaScript global named
        // local_obj.
        webView.addJavascriptInterface(localInterface, "local_obj");
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handled only when the host is a WebViewActivity and only for MIME
                // types containing pdf in any case; all other downloads are ignored.
                if (activity != null && activity instanceof WebViewActivity) {
                    LogUtils.logDebug("onDownloadStart url:" + url);
                    LogUtils.logDebug("onDownloadStart userAgent:" + userAgent);
                    LogUtils.logDebug("onDownloadStart contentDisposition:" + contentDisposition);
                    LogUtils.logDebug("onDownloadStart mimetype:" + mimetype);
                    LogUtils.logDebug("onDownloadStart contentLength:" + contentLength);

                    if (mimetype != null && mimetype.toLowerCase().contains("pdf")) {
                        WebViewActivity webViewActivity = (WebViewActivity) activity;
                        webViewActivity.showProgressDialog();
                        // The file is fetched outside the WebView; on success the activity shows
                        // it from the local path, and the progress dialog is dismissed whether or
                        // not the download succeeded.
                        ImageUrlUtils.downloadFile(webView.getContext(), url, null, true, true, new ImageUrlUtils.FileDownloadCallback() {
                            @Override
                            public void onDownloadComplete(String filePath, boolean success, int statusCode) {
                                LogUtils.logDebug("onDownloadStart filePath:" + filePath);
                                LogUtils.logDebug("onDownloadStart success:" + success);
                                if (success) {
                                    ((WebViewActivity) activity).loadPdf(new File(filePath));
                                }
                                ((WebViewActivity) activity).dismissProgressDialog();
                            }
                        });
                    }
                }
            }
        });
        WebUtils.removeJsInterfaces(webView);
        // setMixedContentMode exists only from API level 21; compatibility mode lets the WebView
        // decide which insecure subresources a secure page may load.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // refreshHandler stops the spinner 2 * 1000 = 2000 ms later, however long the
                    // reload actually takes.
                    refreshHandler.sendEmptyMessageDelayed(0, 2 * 1000);
                    if (webView != null) {
                        // A visible error page is cleared and hidden first so the reloaded content
                        // can show.
                        if (errorPageHandler.isErrorShown()) {
                            webView.clearView();
                            errorPageHandler.hideError();
                        }
                        // This calls WebView.reload directly rather than this class's reload, so
                        // it skips loadUrl and is not limited to http URLs.
                        webView.reload();
                    }
                }
            });
        }
        attachScrollListener();
    }

    /**
     * 支持在scrollview嵌套下刷新和滚动的共存
     */
    public void attachScrollListener() {
        // The listener is created once and then reused across calls.
        if (null == scrollChangedListener) {
            scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        // At the top of the page swipe follows supportSwipe; anywhere lower it is
                        // switched off, so a downward drag inside the page scrolls it instead of
                        // starting a refresh.
                        if (webView.getScrollY() == 0) {
                            if (supportSwipe != swipeRefreshLayout.isEnabled()) {
                                swipeRefreshLayout.setEnabled(supportSwipe);
                            }
                        } else {
                            if (swipeRefreshLayout.isEnabled()) {
                                swipeRefreshLayout.setEnabled(false);
                            }
                        }
                    }
                }
            };
        }
        ViewTreeObserver vto = webView.getViewTreeObserver();
        // Removing before adding keeps repeated calls from registering the same listener twice on
        // the observer.
        vto.removeOnScrollChangedListener(scrollChangedListener);
        vto.addOnScrollChangedListener(scrollChangedListener);
    }

    //
    // ******************************************************************************
    // ---- 公开方法 -------------------------------------------------------------------
    // ******************************************************************************
    //
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public Activity getActivity() {
        return activity;
    }

    public AppsFlyerInfos getBannerInfo() {
        // Returns the activity's appsFlyerInfos only when the host is a WebViewActivity that
        // GearbestUtil.isActivityFinishing reports as not finishing; otherwise null.
        if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof WebViewActivity) {
            return ((WebViewActivity) activity).appsFlyerInfos;
        }
        return null;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return onProgressChangedListener;
    }

    public Context getRealContext() {
        if (realContext == null) {
            return getContext();
        } else {
            return realContext;
        }
    }

    public String getUrl() {
        String url = webView.getUrl();
        // A page without a URL yields an empty string instead of null.
        return (url == null ? "" : url);
    }

    public void clearView() {
        webView.clearView();
    }

    /**
     * Relays the event to the optional listener; with none set it is dropped.
     */
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (onUpdateVisitedHistoryListener != null) {
            onUpdateVisitedHistoryListener.onUpdateVisitedHistory(view, url, isReload);
        }
    }

    public void goBack() {
        // The flag is raised before navigating and stays raised until setGoBacking(false);
        // isGoBacking reports it.
        setGoBacking(true);
        webView.goBack();
    }

    public boolean isGoBacking() {
        return goBacking;
    }

    /**
     * Wraps an HTML fragment in a page with UTF-8 charset, a device-width viewport zoomable up to
     * 2x, and a style plus trailing script that cap every img at 100% width, then loads it as data
     * rather than through loadUrl, so no request headers or cookies are applied.
     */
    public void loadHtmlContent(String content) {
        String html = "<html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,user-scalable=yes,initial-scale=1.0,minimum-scale=1.0,maximum-scale=2.0'><style>img{max-width: 100%; width:auto; height: auto; align: middle;}</style></head><body>" +
                content + "<script>var eles = document.getElementsByTagName(\"img\");for (var i = 0; i < eles.length; i++) {eles[i].style=\"max-width:100%\";}</script></body></html>";
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
    }

    public void loadUrl(String url) {
        if (url != null && url.startsWith("gearbest://webview")) {
            // 取出参数中经过编码的目标地址
            url = Uri.parse(url).getQueryParameter("url");
        }

        url = WebUtils.normalizeUrl(url);
        // Cookies are written for the final URL before the request, so the first load already
        // carries them.
        WebUtils.writeCookies(getContext(), webView, url);
        // Any Throwable from loading is printed and swallowed; callers receive no error.
        try {
            webView.loadUrl(url, buildRequestHeaders(url));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds the extra headers sent with each loadUrl: format, app type and version, saved
     * language, and country and currency from preferences, which default to US and USD.
     */
    private Map<String, String> buildRequestHeaders(String url) {
        String language = LanguageUtils.getSavedLanguage(getContext()).getKey();
        String country = AppPrefs.getStringPrefWithDefault(getContext(), "prefs_country_code", "US");
        String currency = AppPrefs.getStringPrefWithDefault(getContext(), "prefs_currency_code", "USD");
        String sessionId = GearbestApplication.getInstance().getSession_id();
        if (sessionId == null) {
            sessionId = "";
        }
        Map<String, String> extraHeaders = new HashMap<>();
        // chrome 模式
        extraHeaders.put("X-IM-Format", "chrome");
        extraHeaders.put("app-type", "android");
        extraHeaders.put("app-version", "ver7.6.6");
        extraHeaders.put("language", language);
        extraHeaders.put("country", country);
        extraHeaders.put("currency", currency);
        // the member's token and session go to the shop's own pages only
        if (WebUtils.extractHost(url) != null || TextUtils.equals(Uri.parse(ApiConfig.baseUrl).getHost(), Uri.parse(String.valueOf(url)).getHost())) {
            extraHeaders.put("authorization", AuthManager.getBearerToken());
            extraHeaders.put("sessionid", sessionId);
        }
        return extraHeaders;
    }

    public void notifyHeightChanged(int height) {
        if (onHeightChangedListener != null) {
            onHeightChangedListener.onHeightChanged(height);
        }
    }

    /**
     * Relays the page-finished event to the optional listener; with none set it is dropped.
     */
    public void notifyPageFinished(WebView view, String url) {
        if (onPageFinishListener != null) {
            onPageFinishListener.onPageFinished(view, url);
        }
    }

    public void reload() {
        String url = webView.getUrl();
        // Only URLs starting with http are reloaded, and they go through loadUrl so cookies and
        // headers are applied again; a null or any other URL makes this a no-op.
        if (url != null && url.startsWith("http")) {
            loadUrl(url);
        }
    }

    public void setBannerInfo(AppsFlyerInfos info) {
        // Stored on the WebViewActivity under the same conditions as getBannerInfo; otherwise the
        // info is dropped.
        if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).appsFlyerInfos = info;
        }
    }

    public void setGoBacking(boolean goBacking) {
        this.goBacking = goBacking;
    }

    public void setH5DeepLinkJumpOut(boolean needStartNewActivity) {
        if (webViewClient != null) {
            // Maps onto the view client's setForceNewActivity.
            webViewClient.setForceNewActivity(needStartNewActivity);
        }
    }

    public void setH5NormalLinkJumpOut(boolean needStartNewActivity) {
        if (webViewClient != null) {
            // Maps onto the view client's setOpenInNewPage.
            webViewClient.setOpenInNewPage(needStartNewActivity);
        }
    }

    public void setHorizontalTouch(boolean scrollHorizontal) {
        if (webView != null) {
            webView.setHorizontalTouch(scrollHorizontal);
        }
    }

    public void setLocalInterfaceImplListener(HtmlSourceCallback listener) {
        htmlSourceListener = listener;
    }

    public void setOnHeightChangedListener(OnHeightChangedListener listener) {
        onHeightChangedListener = listener;
    }

    public void setOnPageFinishListener(OnPageFinishListener listener) {
        onPageFinishListener = listener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    public void setOnReceivedTitleListener(CustomChromeClient.TitleListener listener) {
        // Stored and forwarded at once, since the chrome client already exists once construction
        // has finished.
        onReceivedTitleListener = listener;
        if (chromeClient != null) {
            chromeClient.setTitleListener(listener);
        }
    }

    public void setOnUpdateVisitedHistoryListener(OnUpdateVisitedHistoryListener listener) {
        onUpdateVisitedHistoryListener = listener;
    }

    public void setRealContext(Context context) {
        realContext = context;
    }

    public void setSupportFileChooser(Activity activity) {
        // Records the host activity and hands it to the chrome client only; the view client keeps
        // whatever activity it had before.
        this.activity = activity;
        if (chromeClient != null) {
            chromeClient.setActivity(activity);
        }
    }

    public void setSupportSpecialDeeplinks(BaseActivity activity) {
        // Hands the activity to the view client only, and overwrites the field used by downloads,
        // banner info and the file chooser.
        this.activity = activity;
        if (webViewClient != null) {
            webViewClient.setActivity(activity);
        }
    }

    public void setSupportSwipe(boolean supportSwipeToRefresh) {
        // Applied to the refresh layout at once, even when the page is scrolled down; the next
        // scroll event then turns it off again if the page is not at the top.
        supportSwipe = supportSwipeToRefresh;
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isEnabled() != supportSwipeToRefresh) {
                swipeRefreshLayout.setEnabled(supportSwipeToRefresh);
            }
        }
    }

    public void setViewPager(CustomViewPager customViewPager) {
        if (localInterface != null) {
            // Passed to the JavaScript bridge object created in initWebView.
            localInterface.setCustomViewPager(customViewPager);
        }
    }

    public static void clearCookies(Context context) {
        // Static and independent of any instance; CookieSyncManager.createInstance must run before
        // getInstance, which throws otherwise, and sync pushes the removals to storage.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();//清除所有cookie
        CookieManager.getInstance().removeSessionCookie();//清除session cookie
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Receives the height given to notifyHeightChanged.
     */
    public interface OnHeightChangedListener {
        public void onHeightChanged(int height);
    }

    public interface OnPageFinishListener {
        public void onPageFinished(WebView view, String url);
    }

    /**
     * Only stored and returned by getOnProgressChangedListener; this class never invokes it
     * itself.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(WebView webView, int progress);
    }

    /**
     * Receives the history updates relayed by onUpdateVisitedHistory.
     */
    public interface OnUpdateVisitedHistoryListener {
        public void onUpdateVisitedHistory(WebView view, String url, boolean isReload);
    }
}
