/*
 * Shows a web page inside the app, along with the toolbar, cart badge, share menu, PDF viewer and
 * Facebook login around it. The static show methods pack the page name, URL, swipe flag,
 * hidden-nav flag and attribution info into the intent. init reads them back, picks a pooled or
 * freshly inflated web view and may rewrite the URL, and it must run before setupView, which
 * attaches listeners and starts the load. Each page's HTML is parsed in setHtmlSource into a
 * MetaBean kept per normalized URL, and these records drive the title, the menu items and a
 * JavaScript back hook. Share results from ShareSDK are reported to the server, and login
 * broadcasts or events reload the page.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.login.widget.LoginButton;
import com.github.barteksc.pdfviewer.PDFView;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import de.greenrobot.event.EventBus;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.home.bean.ShareModel;
import com.valvato.app.gearbest.model.home.bean.ShareResultModel;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewActivity extends BaseActivity implements HtmlSourceCallback, PlatformActionListener {
    /**
     * Static, so each call to the seven-argument show replaces the callback for every instance,
     * including with null from the shorter overloads.
     */
    protected static WebViewUrlHandler urlHandler = null;
    // 是否是第一次加载页面
    private boolean firstLoad = true;
    // 是否统过机票开启页面时间打点
    private boolean ticketTimingPending = true;

    /**
     * Passed to TraceReporter as the tag under which the first page load is recorded.
     */
    private String pageTag = "webview";
    /**
     * Set in setupView just before loading; it is the start point for both the ticket timing event
     * and the trace report.
     */
    private long pageOpenTime = 0L;
    // webview创建开始时间
    private long createStartTime;
    // webview创建结束时间
    private long createEndTime;
    // webview开始加载时间
    private long loadStartTime;
    // webview加载完成时间
    private long loadEndTime;

    /**
     * When true, the next visited-history update clears the back/forward list once, so Back cannot
     * reach entries from before this page's first load.
     */
    private boolean needsHistoryRefresh = true;
    /**
     * Set true right before the first load in setupView and consumed by reloadOnResUpdated, so at
     * most one such reload happens per load.
     */
    private boolean resUpdatePending;
    private com.valvato.app.gearbest.model.home.manager.ShareManager shareManager;
    private FacebookLoginHandler facebookLoginHelper;
    private LoginButton fbLoginButton;

    private TextView cartCountText;
    private MenuItem cartMenuItem;
    private MenuItem shareMenuItem;
    private String pageName, pageUrl, hiddenNav;
    protected AppsFlyerInfos appsFlyerInfos;
    private CustomWebview webView;
    private RelativeLayout containerLayout;
    private RelativeLayout pdfContainer;
    private PDFView pdfView;
    /**
     * Keys are always passed through WebUtils.normalizeUrl by getMetaBean and putMetaBean, so both
     * sides build them the same way.
     */
    private HashMap<String, MetaBean> metaBeans;

    /**
     * Returns null when the map has not been created yet or the URL has no entry; callers then
     * either create one with putMetaBean or skip the step.
     */
    private MetaBean getMetaBean(String url) {
        MetaBean metaBean = null;
        if (metaBeans != null) {
            url = WebUtils.normalizeUrl(url);
            metaBean = metaBeans.get(url);
        }
        return metaBean;
    }

    /**
     * Works only after init has bound fbLoginButton to the Facebook login handler; the result
     * comes back through onActivityResult.
     */
    protected void clickLoginButton() {
        fbLoginButton.performClick();
    }

    /**
     * Reports a finished share to the server and then reloads the page, so it can reflect the
     * share. Status 1 shows a generic success toast, except for Pinterest. Status 0 with a special
     * type shows a points or raffle message instead.
     */
    private void submitNativeShare(final ShareModel shareModel) {
        try {
            HomeDataManager.getInstance(). shareActivity(activityContext, shareModel.getUserId(), shareModel.getShareSpecialType(), shareModel.getShareType(), shareModel.getActivity_id(), shareModel.getSpecial_id(), ShareResultModel.class, new ResponseCallback<ShareResultModel>() {

                @Override
                public void onSuccess(int requestId, @Nullable Object userArg, int httpStatus, ShareResultModel response) {
                    // The response can arrive after the activity has finished; returning early
                    // keeps the code from touching views and dialogs that are gone.
                    if (isFinishing()) return;
                    LogUtils.logDebugWithTag("ShareSDK", response.toString());
                    dismissProgressDialog();
                    webView.reload();
                    if (response.getStatus() == 1 && !"Pinterest".equalsIgnoreCase(shareModel.getShareType())) {
                        ToastHelper.with(activityContext).show(activityContext.getString(R.string.native_share_success));
                    }
                    if (response.getStatus() == 0 && response.getData() != null && response.getData().getShareSpecialType() != null) {
                        ShareResultModel.DataBean bean = response.getData();
                        switch (bean.getShareSpecialType()) {
                            case "special":
                                // For example, presentVal "20" with type "special" fills 20 into
                                // the points success message.
                                ToastHelper.with(activityContext).show(activityContext.getString(R.string.native_share_success_for_points, Integer.parseInt(bean.getPresentVal())));
                                break;
                            case "raffle":
                                ToastHelper.with(activityContext).show(activityContext.getString(R.string.native_share_success_for_raffle));
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(int requestId, @Nullable Object userArg, int httpStatus, @Nullable Exception error) {
                    LogUtils.logDebugWithTag("ShareSDK", String.valueOf(error));
                    if (isFinishing()) return;
                    ToastHelper.with(activityContext).show(activityContext.getResources().getString(R.string.native_share_failed));
                    dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (isFinishing()) return;
            ToastHelper.with(activityContext).show(activityContext.getResources().getString(R.string.native_share_failed));
            dismissProgressDialog();
        }

    }

    /**
     * Cleans the title reported by the page and stores it as the current URL's MetaBean title,
     * then shows it through updateTitleFromUrl. It is called both from the title listener and
     * after every load-done event.
     */
    private void onPageTitleReceived(WebView view, String pageTitle) {
        LogUtils.logDebug("_pageTitle onReceivedTitle a:" + pageTitle);
        if (pageTitle != null) {
            if (pageTitle.startsWith("http")
                    || pageTitle.contains(".net")
                    || pageTitle.contains(".com")
                    || pageTitle.contains(".htm")
                    || (pageTitle.contains("?") && pageTitle.contains("&"))) {
                pageTitle = "";
            }
        }

        if ("undefined".equalsIgnoreCase(pageTitle) || "about:blank".equalsIgnoreCase(pageTitle)) {
            pageTitle = "";
        }
        LogUtils.logDebug("_pageTitle onReceivedTitle b:" + pageTitle);

        String url = webView.getUrl();
        MetaBean metaBean = getMetaBean(url);
        if (metaBean == null) {
            metaBean = putMetaBean(url, new MetaBean());
        }
        LogUtils.logDebug("_pageTitle set url:" + url);
        // With no history to go back to, the page is the launch page, and the caller's page name
        // beats whatever title the HTML reports.
        if (!webView.canGoBack() && !TextUtils.isEmpty(pageName)) {
            pageTitle = pageName;
        }
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = pageName;
        }
        LogUtils.logDebug("_pageTitle set title a:" + pageTitle);
        // Only fills an empty title, so the first title stored for a URL, including one set
        // through setMetaTitleCache, wins over later ones.
        if (TextUtils.isEmpty(metaBean.getTitle())) {
            metaBean.setTitle(pageTitle);
            LogUtils.logDebug("_pageTitle set title b:" + pageTitle);
        }
        updateTitleFromUrl(url);
    }

    /**
     * Creates the map on first use and replaces any earlier bean under the same normalized key;
     * returning the bean lets callers use it at once.
     */
    private MetaBean putMetaBean(String url, MetaBean metaBean) {
        if (metaBeans == null) {
            metaBeans = new HashMap<>();
        }

        url = WebUtils.normalizeUrl(url);
        metaBeans.put(url, metaBean);
        return metaBean;
    }

    /**
     * Any Throwable from the PDF library is swallowed, so teardown in onDestroy goes on.
     */
    private void recyclePdf() {
        if (pdfView != null) {
            try {
                pdfView.recycle();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called with eventType 1 from page-finished and 2 from progress reaching 100; either may come
     * first, so firstLoad makes the timing log and trace report happen once per activity.
     */
    private void onPageLoadDone(WebView view, String url, int eventType) {
        // The ticket timing event also fires once, the first time a loaded URL contains the ticket
        // list path, and measures from pageOpenTime.
        if (ticketTimingPending && url != null && url.contains("ticket/ticket/ticket-list")) {
            ticketTimingPending = false;
            AnalyticsTracker.getInstance().sendTimingEvent("Page load time", System.currentTimeMillis() - pageOpenTime, "Web load time", "Ticket load time");
        }
        if (firstLoad) {
            firstLoad = false;
            loadEndTime = System.currentTimeMillis();
            String tag = "";
            if (eventType == 1) tag = "onPageFinish";
            if (eventType == 2) tag = "onProgressChanged";
            LogUtils.logDebugWithTag("web_time", "timeOncreate=" + createStartTime
                    + ", timeOncreated=" + createEndTime + ", timeLoad=" + loadStartTime + ", timeLoaded=" + loadEndTime
                    + ", oncreate_cost=" + (createEndTime - createStartTime) + ", pageload_cost=" + (loadEndTime - loadStartTime) + ", by " + tag);

            TraceReporter.forActivity(this).trackRequest(pageTag, pageOpenTime, pageUrl);
        }
        // Runs on every load-done event, so the title and MetaBean update after each navigation,
        // not only the first.
        onPageTitleReceived(view, view != null ? view.getTitle() : "");
    }

    /**
     * Uses the defaults: swipe allowed, no URL handler, no hidden-nav flag and no attribution
     * info.
     */
    public static void show(Context context, @Nullable String pageName, String pageUrl) {
        show(context, pageName, pageUrl, true, null, null, null);
    }

    public static void show(Context context, @Nullable String pageName, String pageUrl, String isHiddenNav) {
        show(context, pageName, pageUrl, true, null, isHiddenNav, null);
    }

    public static void show(Context context, @Nullable String pageName, String pageUrl, @Nullable AppsFlyerInfos appsFlyerInfos) {
        show(context, pageName, pageUrl, true, null, null, appsFlyerInfos);
    }

    /**
     * A page name of "undefined" is turned into "" so it never shows as a title. The extra keys
     * written here must match the ones init reads back.
     */
    public static void show(Context context, @Nullable String pageName, String pageUrl, boolean canSlide, @Nullable WebViewUrlHandler callback, String isHiddenNav, @Nullable AppsFlyerInfos appsFlyerInfos) {
        if ("undefined".equalsIgnoreCase(pageName)) pageName = "";
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("page_name", pageName);
        intent.putExtra("page_url", pageUrl);
        intent.putExtra("support_swipe", canSlide);
        intent.putExtra("isHiddenNav", isHiddenNav);
        intent.putExtra("banner_info", appsFlyerInfos);
        urlHandler = callback;
        context.startActivity(intent);
    }

    /**
     * Registers with EventBus and the sign-in receiver; onDestroy undoes both. The web view comes
     * from WebViewPool when one is available; otherwise the layout's ViewStub is inflated.
     */
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        // A failed registration is only logged, and the rest of init goes on.
        try {
            registerReceiver(loginReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fbLoginButton = (LoginButton) findViewById(R.id.fbLoginButton);
        facebookLoginHelper = new FacebookLoginHandler(this);
        facebookLoginHelper.bindLoginButton(fbLoginButton);

        containerLayout = (RelativeLayout) findViewById(R.id.layout_container);
        webView = WebViewPool.getInstance().obtain();
        if (webView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_web);
            webView = (CustomWebview) viewStub.inflate().findViewById(R.id.customWebview);
        } else {
            needsHistoryRefresh = true;
            // -1 is MATCH_PARENT, so the pooled view fills the container. The scroll listener is
            // attached again because the view is reused.
            containerLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
            webView.attachScrollListener();
        }

        pageName = getIntent().getStringExtra("page_name");
        pageUrl = getIntent().getStringExtra("page_url");
        hiddenNav = getIntent().getStringExtra("isHiddenNav");
        Serializable appsFlyerInfos = getIntent().getSerializableExtra("banner_info");
        // The instanceof check already rules out null; other serializable types are ignored and
        // appsFlyerInfos stays null.
        if (null != appsFlyerInfos && appsFlyerInfos instanceof AppsFlyerInfos) {
            this.appsFlyerInfos = (AppsFlyerInfos) appsFlyerInfos;
        }
        // Only the exact value "1" hides the toolbar; shouldNewActivity compares against the same
        // stored flag.
        if ("1".equals(hiddenNav)) {
            getToolbar().setVisibility(View.GONE);
        }

        final boolean isSlide = getIntent().getBooleanExtra("support_swipe", true);
        webView.setSupportSwipe(isSlide);
        webView.setRealContext(this);
        metaBeans = new HashMap<>();
        // Fission pages get the stored pipeline as a query parameter. For example,
        // ".../fission/spread?a=1" becomes ".../fission/spread?a=1&setPipeline=GB" when no
        // pipeline is stored, and a URL without "?" gets "?setPipeline=GB".
        if (!TextUtils.isEmpty(pageUrl)&&(pageUrl.contains("fission/spread")||pageUrl.contains("fission/formal"))){
            StringBuilder stringBuilder = new StringBuilder(pageUrl);
            if (pageUrl.contains("?")){
                stringBuilder.append("&setPipeline="+AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(),AppPrefs.pipeline, "GB"));
            }else{
                stringBuilder.append("?setPipeline="+AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(),AppPrefs.pipeline, "GB"));
            }
            pageUrl = stringBuilder.toString();

        }
        // Runs after the fission rewrite, so a terms or privacy referrer host replaces both the
        // name and the URL, and a screen view is sent.
        Uri uri = GearbestUtil.getReferrerUri(this);
        LogUtils.logDebugWithTag("WebViewActivity", "getReferrer uri:" + uri);
        if (uri != null) {
            String deeplinkHost = uri.getHost();
            if ("Terms_and_Conditions".equals(deeplinkHost)) {
                pageName = getString(R.string.terms);
                pageUrl = ApiConfig.termsUrl;
                AnalyticsTracker.getInstance().sendScreenView(this, "Terms and Conditions", null);
            } else if ("Privacy_Policies".equals(deeplinkHost)) {
                pageName = getString(R.string.privacy_single);
                pageUrl = ApiConfig.privacyUrl;
                AnalyticsTracker.getInstance().sendScreenView(this, "Privacy Policies", null);
            }
        }
    }

    /**
     * True from the first load in setupView until reloadOnResUpdated uses it up.
     */
    public boolean isAllowReloadOnResUpdated() {
        return resUpdatePending;
    }

    protected String getPageName() {
        return pageName;
    }

    /**
     * Returns without doing anything for a null, missing or zero-length file. The PDFView is
     * created once inside pdfContainer and reused by later calls. onRealBackPressed hides the
     * container again when going back.
     */
    protected void loadPdf(File mPdfFile){
        if(mPdfFile==null||!mPdfFile.exists()||mPdfFile.length()<=0) return;
        if (pdfView == null) {
            pdfContainer = (RelativeLayout) findViewById(R.id.pdfContainer);
            pdfView = new PDFView(this, null);
            pdfContainer.addView(pdfView, new RelativeLayout.LayoutParams(-1, -1));
        }

        pdfContainer.setVisibility(View.VISIBLE);
        try{
            pdfView.fromFile(mPdfFile).load();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Results are offered in turn to the chrome client, the web view client and then the Facebook
     * handler; the first handler that returns true ends the chain. Request code 257 never reaches
     * Facebook.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(webView.chromeClient.handleActivityResult(requestCode,resultCode,data)) return;
        if(webView.webViewClient.handleActivityResult(requestCode,resultCode,data)) return;
        if (requestCode != 257) {
            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * If the current URL's meta declared appBack, Back runs that script in the page instead of
     * navigating. For example, appBack "goBack()" loads "javascript:window.goBack()", and the page
     * decides what happens next.
     */
    @Override
    public void onBackPressed() {
        if (metaBeans != null && webView != null) {
            MetaBean metaBean = getMetaBean(webView.getUrl());
            if (metaBean != null) {
                String appBackJs = metaBean.getAppBackJs();
                if (!TextUtils.isEmpty(appBackJs)) {
                    webView.loadUrl("javascript:window." + appBackJs);
                } else {
                    onRealBackPressed();
                }
            } else {
                onRealBackPressed();
            }
        } else {
            onRealBackPressed();
        }
    }

    /**
     * The user cancelled in the share platform: show the cancelled toast and close the progress
     * dialog without telling the server.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        if (isFinishing()) return;
        LogUtils.logDebugWithTag("ShareSDK", "onCancel ----> " + " share canceled");
        ToastHelper.with(activityContext).show(activityContext.getResources().getString(R.string.native_share_canceled));

        dismissProgressDialog();
    }

    /**
     * Maps the ShareSDK platform name to the share type code the server expects and then reports
     * the share. Unknown names leave the type as "". It relies on shareManager, which is created
     * when the share menu item is used with native share JSON.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
        String shareType = "";
        ShareModel shareModel = shareManager.shareModel;
        if (platform != null) {
            LogUtils.logDebugWithTag("ShareSDK", "onComplete ----> " + " 登录成功" + platform.getDb().exportData());
            switch (platform.getDb().getPlatformNname()) {
                case "WhatsApp":
                    shareType = "whatsapp";
                    break;
                case "Facebook":
                    shareType = "fb";
                    break;
                case "Messenger":
                case "FacebookMessenger":
                    shareType = "messenger";
                    break;
                case "GooglePlus":
                    shareType = "google";
                    break;
                case "Twitter":
                    shareType = "twitter";
                    break;
                case "Pinterest":
                    shareType = "pinterest";
                    break;
                case "Telegram":
                    shareType = "telegram";
                    break;
                case "VKontakte":
                    shareType = "vk";
                    break;
            }
        } else if (action == 8) {
            shareType = "pinterest";
        }
        if (shareModel != null) {
            shareModel.setShareType(shareType);
            submitNativeShare(shareModel);
        }

    }

    /**
     * The timestamps around super and setContentView feed the create cost logged on the first
     * load. If inflating the layout throws, a long toast is shown and the activity finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_webview);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.system_webview, Toast.LENGTH_LONG).show();
            finish();
        }
        createEndTime = System.currentTimeMillis();
    }

    /**
     * Both menu items start hidden and refreshMenuItems shows them from the page meta.
     * updateCartNumber is called here because it needs cartMenuItem and cartCountText, which only
     * exist after this method.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_cart_share, menu);
        View cartView = LayoutInflater.from(activityContext).inflate(R.layout.custom_toolbar_cart, null);
        cartCountText = cartView.findViewById(R.id.cart_counts_textview);
        cartMenuItem = menu.findItem(R.id.menu_cart);
        shareMenuItem = menu.findItem(R.id.menu_share);

        // Once the custom view is set as the action view, taps land on the view, so both the view
        // and the item open the cart.
        cartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CartActivity.getStartIntent(activityContext));
            }
        });

        cartMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(CartActivity.getStartIntent(activityContext));
                return false;
            }
        });

        // Native share JSON from the page meta takes priority and opens the ShareManager, with
        // this activity receiving the platform callbacks. Otherwise, a share_url meta falls back
        // to a goods share or a plain text share.
        shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MetaBean metaBean = getMetaBean(webView.getUrl());
                if (metaBean != null && !TextUtils.isEmpty(metaBean.getNativeShareJSON())) {
                    shareManager = new com.valvato.app.gearbest.model.home.manager.ShareManager(WebViewActivity.this);
                    shareManager.setPlatformListener(WebViewActivity.this);
                    shareManager.showFromMeta(metaBean);
                } else if (metaBean != null && !TextUtils.isEmpty(metaBean.getShareUrl())) {
                    String shareTitle = TextUtils.isEmpty(metaBean.getShareTitle()) ? "" : metaBean.getShareTitle();
                    String shareDesc = TextUtils.isEmpty(metaBean.getShareDesc()) ? "" : metaBean.getShareDesc();
                    String shareLogo = TextUtils.isEmpty(metaBean.getShareLogo()) ? "" : metaBean.getShareLogo();
                    String shareUrl = TextUtils.isEmpty(metaBean.getShareUrl()) ? "" : metaBean.getShareUrl();
                    String title = TextUtils.isEmpty(metaBean.getTitle()) ? "" : metaBean.getTitle();
                    // Checks the launch URL, not the page currently shown, so every page in a
                    // shopping-guide session uses the goods share flow.
                    if (pageUrl.contains("new-shopping-guide")) {
                        new ShareGoodsManager.Builder(activityContext)
                                .setShareSource(12)
                                .setClassName("webview")
                                .setShareTitle(title)
                                .setShareContent(shareDesc)
                                .setGoodsTitle(shareTitle)
                                .setGoodsImg(shareLogo)
                                .setGoodsPcUrl(shareUrl)
                                .build().startShare();
                    } else {
                        if (!TextUtils.isEmpty(shareUrl)) {
                            // The link is added to the description. For example, desc "Deal" and
                            // url "u" give "Deal u"; an empty desc gives just "u".
                            shareDesc = TextUtils.isEmpty(shareDesc) ? shareUrl : (shareDesc + " " + shareUrl);
                        }
                        GearbestUtil.shareText(WebViewActivity.this, shareTitle, shareDesc);
                    }
                }
                return false;
            }
        });

        cartMenuItem.setActionView(cartView);
        cartMenuItem.setVisible(false);
        shareMenuItem.setVisible(false);
        updateCartNumber();
        return true;
    }

    /**
     * Blanks the page, clears the SUPPORTSESSIONID cookie for the client's recorded host by
     * setting it empty, syncs cookies, frees the PDF and unregisters. A throw skips the rest of
     * the block, but super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            webView.clearView();
            webView.loadUrl("about:blank");
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            if (!TextUtils.isEmpty(webView.webViewClient.getHost2())) {
                cookieManager.setCookie(webView.webViewClient.getHost2(), "SUPPORTSESSIONID=");
            }
            cookieManager.setAcceptCookie(true);
            CookieSyncManager.getInstance().sync();

            recyclePdf();
            EventBus.getDefault().unregister(this);
            unregisterReceiver(loginReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Logs the error and closes the dialog. The toast is posted with runOnUiThread, so it shows on
     * the UI thread whichever thread calls this.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (isFinishing()) return;
        if (throwable != null) {
            LogUtils.logDebugWithTag("ShareSDK", "onError ----> " + " share failed " + throwable.toString());
            LogUtils.logDebugWithTag("ShareSDK", "onError ----> " + " share failed " + throwable.getStackTrace().toString());
            LogUtils.logDebugWithTag("ShareSDK", "onError ----> " + " share failed " + throwable.getMessage());

            throwable.printStackTrace();
        }
        dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.with(activityContext).show(activityContext.getResources().getString(R.string.native_share_failed));
            }
        });
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread. Both login and logout
     * reload the page, so it reflects the new session.
     */
    public void onEventMainThread(LoginEvent event) {
        if (null != event) {
            String msg = event.msg;
            if ("login_success".equals(msg) || "login_out".equals(msg)) {
                onLoginSuccess();
            }
        }
    }

    /**
     * If the web view client recorded a URL to return to, that URL is loaded once and then
     * cleared; otherwise the current page reloads. Synchronized because both the receiver and the
     * event path call it.
     */
    public synchronized void onLoginSuccess() {
        LogUtils.logDebug("onLoginSuccess_");
        if (!TextUtils.isEmpty(webView.webViewClient.getLoadedUrl())) {
            webView.loadUrl(webView.webViewClient.getLoadedUrl());
            webView.webViewClient.clearLoadedUrl();
        } else {
            webView.reload();
        }
    }

    /**
     * Goes back in web history if it can, hiding the error page and any visible PDF. Otherwise it
     * does the normal activity back, and finishes directly if that throws.
     */
    public void onRealBackPressed() {
        if (webView != null && (webView.canGoBack())) {
            webView.errorPageHandler.hideError();
            webView.goBack();
            if (pdfContainer != null) {
                pdfContainer.setVisibility(View.GONE);
            }
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCartNumber();
    }

    /**
     * Shows the cart item when the page meta set attach_cart, and hides the badge when its text is
     * not a number above 0. Shows the share item only if the HTML-unescaped appShareInfo JSON has
     * a non-empty nav_share_type. For example, {&quot;nav_share_type&quot;:&quot;1&quot;}
     * unescapes to {"nav_share_type":"1"}, which shows the item.
     */
    protected void refreshMenuItems() {
        if (isFinishing()) return;
        MetaBean metaBean = getMetaBean(webView.getUrl());
        if (metaBean != null) {
            if (cartMenuItem != null) {
                cartMenuItem.setVisible(metaBean.isAttachCart());
                int cartCount = 0;
                try {
                    cartCount = Integer.valueOf(cartCountText.getText().toString());
                } catch (Exception e) {
                }
                if (cartCountText != null) {
                    cartCountText.setVisibility(cartCount <= 0 ? View.GONE : View.VISIBLE);
                }
            }
            if (shareMenuItem != null) {
                String shareType = "";
                try {
                    if (!TextUtils.isEmpty(metaBean.getNativeShareJSON()) && !"null".equalsIgnoreCase(metaBean.getNativeShareJSON())) {
                        String nativeShareJSON = metaBean.getNativeShareJSON();
                        nativeShareJSON = StringEscapeUtils.unescapeHtml4(nativeShareJSON);
                        JSONObject jsonObject = new JSONObject(nativeShareJSON);
                        shareType = jsonObject.getString("nav_share_type");
                    }
                } catch (Exception e) {
                }
                shareMenuItem.setVisible(!TextUtils.isEmpty(shareType));
            }
        }
    }

    /**
     * Sets the activity title from the URL's stored MetaBean title, or to "" when there is no bean
     * or no title, and copies it into toolbarTitle when that exists.
     */
    protected void updateTitleFromUrl(String url) {
        String title = "";
        MetaBean metaBean = getMetaBean(url);
        LogUtils.logDebug("_pageTitle get from url:" + url);
        LogUtils.logDebug("_pageTitle get metaBean:" + metaBean);

        if (metaBean != null) {
            if (!TextUtils.isEmpty(metaBean.getTitle())) {
                title = metaBean.getTitle();
            }
            LogUtils.logDebug("_pageTitle get title:" + title);
        }
        setTitle(title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(getTitle());
        }
    }

    /**
     * A one-shot reload: the first call after a load reloads and returns true, and later calls
     * return false until setupView sets the flag again. Synchronized so two callers cannot both
     * reload.
     */
    public synchronized boolean reloadOnResUpdated() {
        if (resUpdatePending && webView != null) {
            resUpdatePending = false;
            webView.reload();
            return true;
        }
        return false;
    }

    /**
     * Parses the page HTML into the current URL's MetaBean and then refreshes the menu items. The
     * work is posted to the UI thread, where the web view and menu calls are made. An existing
     * bean is cleared first, so values from an earlier parse of the same URL do not carry over.
     */
    @Override
    public void setHtmlSource(final String html) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MetaBean metaBean = getMetaBean(webView.getUrl());
                if (metaBean == null) {
                    metaBean = putMetaBean(webView.getUrl(), new MetaBean());
                } else {
                    metaBean.clear();
                }
                if (!TextUtils.isEmpty(html)) {
                    try {
                        Document doc = Jsoup.parse(html);
                        Elements metaList = doc.select("meta");
                        if (metaList != null) {
                            // Meta names match case-insensitively, and a later tag with the same
                            // name overwrites an earlier one. attach_cart and attach_share are
                            // true only for the exact content "true".
                            for (Element e : metaList) {
                                String name = e.attr("name");
                                String content = e.attr("content");
                                if ("share_title".equalsIgnoreCase(name)) {
                                    metaBean.setShareTitle(content);
                                }
                                if ("share_desc".equalsIgnoreCase(name)) {
                                    metaBean.setShareDesc(content);
                                }
                                if ("share_logo".equalsIgnoreCase(name)) {
                                    metaBean.setShareLogo(content);
                                }
                                if ("share_url".equalsIgnoreCase(name)) {
                                    metaBean.setShareUrl(content);
                                }
                                if ("attach_cart".equalsIgnoreCase(name)) {
                                    metaBean.setAttachCart("true".equals(content));
                                }
                                if ("attach_share".equalsIgnoreCase(name)) {
                                    metaBean.setAttachShare("true".equals(content));
                                }
                                if ("appBack".equalsIgnoreCase(name)) {
                                    metaBean.setAppBackJs(content);
                                }
                                if ("appShareInfo".equalsIgnoreCase(name)) {
                                    metaBean.setNativeShareJSON(content);
                                }
                                if ("screen_name".equalsIgnoreCase(name)) {
                                    metaBean.setSpreadScreenName(content);
                                }
                                if ("action_name".equalsIgnoreCase(name)) {
                                    metaBean.setSpreadAction(content);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
                // Runs even when the HTML is empty or parsing failed, so the menu items follow the
                // cleared bean.
                refreshMenuItems();
            }
        });
    }

    /**
     * Stores a title for a URL before or after it loads. The URL first goes through
     * WebUtils.appendDefaultParams and is then normalized as a key. Unlike onPageTitleReceived,
     * this overwrites any title already stored.
     */
    public void setMetaTitleCache(String url, String title) {
        url = WebUtils.appendDefaultParams(url);
        MetaBean metaBean = getMetaBean(url);
        if (metaBean == null) {
            metaBean = putMetaBean(url, new MetaBean());
        }
        metaBean.setTitle(title);
    }

    /**
     * Wires the title, page-finish, progress and history listeners and then loads pageUrl; the
     * listeners are attached first, so events from this first load are caught. It needs webView
     * from init.
     */
    @Override
    protected void setupView() {
        String pageTitle = TextUtils.isEmpty(pageName) ? "" : pageName;
        setTitle(pageTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        webView.setLocalInterfaceImplListener(this);
        webView.setSupportFileChooser(this);
        webView.setSupportSpecialDeeplinks(this);

        webView.setOnReceivedTitleListener(new CustomChromeClient.TitleListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                onPageTitleReceived(view, title);
            }
        });

        pageOpenTime = System.currentTimeMillis();
        webView.setOnPageFinishListener(new CustomWebview.OnPageFinishListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onPageLoadDone(view, url, 1);
            }
        });
        webView.setOnProgressChangedListener(new CustomWebview.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 is treated as a second signal that the load is done, alongside
                // page-finished; onPageLoadDone itself makes the first-load work happen once.
                if (newProgress == 100) {
                    onPageLoadDone(view, view.getUrl(), 2);
                }
            }
        });
        // On the first history update, the history is cleared, so this page becomes the bottom of
        // the back stack.
        webView.setOnUpdateVisitedHistoryListener(new CustomWebview.OnUpdateVisitedHistoryListener() {
            @Override
            public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (needsHistoryRefresh) {
                    needsHistoryRefresh = false;
                    webView.clearHistory();
                }
            }
        });

        loadStartTime = System.currentTimeMillis();
        resUpdatePending = true;
        webView.loadUrl(pageUrl);
    }

    /**
     * Null flags on either side count as "0", and a null stored flag is written back as "0". For
     * example, a stored null and a requested "1" return true, meaning the toolbar mode differs.
     */
    public boolean shouldNewActivity(String isHiddenNav) {
        if (isHiddenNav == null) {
            isHiddenNav = "0";
        }
        if (hiddenNav == null) {
            hiddenNav = "0";
        }
        return !isHiddenNav.equals(hiddenNav);
    }

    /**
     * Does nothing until the menu has created the cart views. A successful response with status 0
     * refreshes the stored cart count from its data, and the badge is then drawn from the stored
     * count even if the response was null or malformed. Failures are ignored.
     */
    protected void updateCartNumber() {
        if (isFinishing()) return;
        if (cartMenuItem != null && cartCountText != null) {
            CartApi.getInstance().getCartList(this, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int requestId, @Nullable Object userArg, int httpStatus, String response) {
                    if (isFinishing()) return;
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.optInt("status");
                            if (status == 0) {
                                String data = jsonObject.optString("data");
                                CartUtils.refreshCartCount(activityContext, data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int cartCount = CartUtils.getCartCount(activityContext);
                    if (cartCount <= 0) {
                        cartCountText.setVisibility(View.GONE);
                    } else {
                        cartCountText.setVisibility(View.VISIBLE);
                        cartCountText.setText(String.valueOf(cartCount));
                    }
                }

                @Override
                public void onFailure(int requestId, @Nullable Object userArg, int httpStatus, @Nullable Exception error) {
                }
            });
        }
    }

    /**
     * Registered in init for the sign-in action and unregistered in onDestroy; a matching
     * broadcast reloads the page the same way a LoginEvent does.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.logDebugWithTag("WebViewActivity", "receiver:" + action);
            if (("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED").equals(action)) {
                onLoginSuccess();
            }
        }
    };
}
