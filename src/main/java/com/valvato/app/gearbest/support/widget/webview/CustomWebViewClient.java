/*
 * Connects a custom WebView to native app features by intercepting its navigation, resource
 * loading and page lifecycle callbacks. shouldOverrideUrlLoading rewrites each link and consumes
 * it in one of three ways: routing in-app scheme links to native screens, running GBWebAction
 * commands (login, share, cart, points, currency, phone binding), or loading web links here, in a
 * new page or externally. The first URL containing "ticket/ticket" fixes the host that cookies are
 * written to and is then reloaded with session and signature cookies. Page callbacks keep the
 * hosting activity's title, menu and cart count current and save any session id the page sets.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.vkontakte.VKontakte;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.config.URLConstants;
import com.valvato.app.gearbest.common.share.ShareResultCache;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.Md5Util;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.manager.BindPhoneDialog;
import com.valvato.app.gearbest.model.account.manager.ManagerCallbacks;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.home.manager.ShareManager;
import com.valvato.app.gearbest.model.home.manager.StringResultListener;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomWebViewClient extends WebViewClient {
    private Context context;
    private CustomWebview webView;
    private BindPhoneDialog bindPhoneDialog;

    private final String logTag = "ViewClient";

    /**
     * Both stay null until handleTicketUrl sees the first ticket URL; syncCookies writes to
     * loadedHost and onPageFinished reads cookies back from it.
     */
    private String loadedHost;
    private String loadedUrl;
    /**
     * Optional; many branches only act when this is a live WebViewActivity, and several silently
     * skip their work when it is null or finishing.
     */
    private BaseActivity activity;

    private boolean forceNewActivity;   // 是否强制使用新的Activity打开网页
    private boolean openInNewPage;      // 正常跳转到不支持的链接时，默认在本页刷新，设置为true，则另起页面跳转
    /**
     * True until the first onPageStarted that runs while a live WebViewActivity is set, which
     * decides whether the start caches the page name or derives a title from the URL.
     */
    private boolean firstPage = true;

    /**
     * Latches after the first ticket URL so the cookie sync and reload in handleTicketUrl happen
     * once per client, even though both onLoadResource and onPageStarted call it; clearLoadedUrl
     * does not reset it.
     */
    private boolean ticketHandled;

    /**
     * The context is taken from the view, so handleBindPhone's cast to BaseActivity requires the
     * view to have been created with such an activity.
     */
    public CustomWebViewClient(CustomWebview webView) {
        this.webView = webView;
        this.context = webView.getContext();
    }

    /**
     * Returns true when the result belongs to this client (request code 11, the country picker for
     * the bind-phone dialog) so the caller can stop dispatching, even when the result was
     * cancelled or carried no country.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    CountryModel country = (CountryModel) data.getSerializableExtra("country");
                    if (country != null) {
                        // Relies on bindPhoneDialog having been created by handleBindPhone before
                        // this result arrives.
                        bindPhoneDialog.applyCountry(country);
                    }
                }
                return true;
            }
        }

        // Any other request code is left for the caller to handle.
        return false;
    }

    public void setForceNewActivity(boolean toNew) {
        this.forceNewActivity = toNew;
    }

    public void setOpenInNewPage(boolean openInNewPage) {
        this.openInNewPage = openInNewPage;
    }

    /**
     * Must be set for the home redirect, login, share, title and error-page handling to do
     * anything beyond the default path.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Meaningful only after handleTicketUrl has recorded loadedHost, since every cookie is scoped
     * to that host. Logged-in users get the session id, email, an expiry and an MD5 signature;
     * language and the app marker are written for everyone.
     */
    public void syncCookies() {
        String email = AppPrefs.getStringPrefWithDefault(context, "prefs_email", "");
        String sessionID = AppPrefs.getStringPrefWithDefault(context, AppPrefs.smsSession, "");
        boolean logged = AppPrefs.isLoggedIn(context);
        // Expiry is the current time in seconds plus one hour; at 1000 s it becomes 4600, and the
        // same value is both sent in its own cookie and mixed into the signature.
        long timestamp = System.currentTimeMillis() / 1000 + 3600;
        String lang = LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey();
        CookieManager cookieManager = CookieManager.getInstance();
        if (logged) {
            if (!TextUtils.isEmpty(sessionID)) {
                // Skipped when no session id has been stored yet, for example before
                // onPageFinished has captured one.
                cookieManager.setCookie(loadedHost, "SUPPORTSESSIONID=" + sessionID);
            }
            cookieManager.setCookie(loadedHost, "WEBF-email=" + email);
            cookieManager.setCookie(loadedHost, "WEBF-email-sign-expire=" + timestamp);
            // Signature is md5(email + expiry + fixed suffix), so it changes every time the expiry
            // does and must be recomputed together with it.
            cookieManager.setCookie(loadedHost, "WEBF-email-sign="
                    + Md5Util.md5(email + timestamp + "YOUR_EMAIL_SIGN_KEY"));
        }
        cookieManager.setCookie(loadedHost, "web_support_center_lang=" + lang);
        cookieManager.setCookie(loadedHost, "type=app");
        // Flushes the cookie store so the reload in handleTicketUrl sends these values.
        CookieSyncManager.createInstance(context).sync();
    }

    /**
     * Returns an empty string instead of null before any ticket URL has been handled.
     */
    public String getHost2() {
        return loadedHost == null ? "" : loadedHost;
    }

    public String getLoadedUrl() {
        return loadedUrl == null ? "" : loadedUrl;
    }

    /**
     * Only clears the URL; loadedHost and the ticketHandled latch keep their values.
     */
    public void clearLoadedUrl() {
        loadedUrl = null;
    }

    /**
     * Reuses one dialog per client so handleActivityResult can pass the picked country back to it.
     * On success the page's openMoneyBag function is called.
     */
    public void handleBindPhone() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneDialog();
        }
        bindPhoneDialog.showBindDialog((BaseActivity) context, null, new ManagerCallbacks.ActionCallback() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:window.openMoneyBag();");
                }
            }
        });
    }

    /**
     * Forwards history updates to the custom view after the default handling.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        LogUtils.logDebugWithTag(logTag, "doUpdateVisitedHistory url = " + url + ", isReload = " + isReload);
        super.doUpdateVisitedHistory(view, url, isReload);
        webView.onUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * Watching every subresource lets a ticket URL loaded inside a page trigger handleTicketUrl as
     * well.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        LogUtils.logDebugWithTag(logTag, "onLoadResource:" + url);
        super.onLoadResource(view, url);
        handleTicketUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.notifyPageFinished(view, url);

        // Flushes cookies the page set so the lookup below sees them.
        CookieSyncManager.getInstance().sync();
        super.onPageFinished(view, url);
        LogUtils.logDebugWithTag(logTag, "onPageFinished：" + url);

        // Ends any back navigation started by the view, so a later onReceivedError no longer steps
        // back automatically.
        webView.setGoBacking(false);

        // Passes the page's head markup to a JavaScript bridge object named local_obj registered
        // on the view.
        view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('head')[0].innerHTML);");
        // Without a ticket host there is nowhere to read the session cookie from, so the save
        // below is skipped.
        if (TextUtils.isEmpty(loadedHost)) return;
        String cookie = CookieManager.getInstance().getCookie(loadedHost);
        if (TextUtils.isEmpty(cookie)) return;
        String[] cookies = cookie.split(";");
        if (cookies == null) return;
        for (String cookieItem : cookies) {
            // Cookie items after the first keep a leading space, which contains tolerates while an
            // exact equals check would not.
            if (cookieItem.contains("SUPPORTSESSIONID")) {
                String[] keyAndValue = cookieItem.split("=");
                // Takes the text between the first and second '=', so "SUPPORTSESSIONID=abc" saves
                // "abc" and an item without a value saves an empty string.
                String sessionId = keyAndValue == null || keyAndValue.length < 2 ? "" : keyAndValue[1];
                AppPrefs.saveStringPref(context, AppPrefs.smsSession, sessionId);
                break;
            }
        }
    }

    /**
     * Lets the activity's static URL handler react to every page start, then updates titles and
     * menus and checks for a ticket URL.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.logDebugWithTag(logTag, "onPageStarted：" + url);
        super.onPageStarted(view, url, favicon);
        if (activity != null && activity instanceof WebViewActivity) {
            WebViewUrlHandler urlHandler = WebViewActivity.urlHandler;
            if (urlHandler != null) {
                urlHandler.handleUrl((WebViewActivity) activity, url == null ? "" : url);
            }
        }
        if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof WebViewActivity) {
            // The first page keeps the name it was opened with as its cached title; later pages in
            // the same view take a title derived from their URL.
            if (firstPage) {
                if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) activity;
                    if (!TextUtils.isEmpty(webViewActivity.getPageName())) {
                        webViewActivity.setMetaTitleCache(url, webViewActivity.getPageName());
                    }
                }
            } else {
                ((WebViewActivity) activity).updateTitleFromUrl(url);
            }
            // Cleared only on this branch, so starts while no live WebViewActivity is set leave
            // the first-page behaviour pending.
            firstPage = false;
            ((WebViewActivity) activity).refreshMenuItems();
        }

        handleTicketUrl(url);
    }

    /**
     * A cache miss on a URL under the remote China prefix closes the activity instead of showing
     * an error. Otherwise an error during a back navigation keeps stepping back, and any other
     * error goes to the view's error page handler.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtils.logDebugWithTag(logTag, "onReceivedError errorCode：" + errorCode);
        LogUtils.logDebugWithTag(logTag, "onReceivedError description：" + description);
        LogUtils.logDebugWithTag(logTag, "onReceivedError failingUrl：" + failingUrl);
        if (failingUrl != null && failingUrl.startsWith(URLConstants.F_RemoteChinaPrefix) && (description != null && description.contains("ERR_CACHE_MISS"))) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                return;
            }
        }

        // Skipping a failing entry while going back avoids showing an error page for history the
        // user is leaving.
        if (webView.isGoBacking() && webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.errorPageHandler.onReceivedError(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtils.logDebugWithTag(logTag, "onReceivedSslError");
        // The default handling cancels the load on any certificate error.
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * The request-based overload is called on API 21 and later; the URL-string overload below
     * serves older versions. Both check the activity's WebResourceCache first, then the PreLoader
     * cache.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtils.logDebugWithTag(logTag, "shouldInterceptRequest: " + (request == null ? "null" : request.getUrl()));
        WebResourceResponse response = null;
        if (activity != null && activity instanceof WebViewActivity && request != null && request.getUrl() != null) {
            response = WebResourceCache.getInstance().shouldInterceptRequest((WebViewActivity) activity, request.getUrl().toString());
        }
        if (response == null && request != null && request.getUrl() != null) {
            response = PreLoader.getInstance().getCachedResponse(request.getUrl().toString());
        }
        // A null result from both caches falls back to the default, which lets the WebView fetch
        // from the network.
        return response == null ? super.shouldInterceptRequest(view, request) : response;
    }

    /**
     * Same lookup order as the overload above; only the first lookup needs a live WebViewActivity
     * and a non-null URL.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtils.logDebugWithTag(logTag, "shouldInterceptRequest: " + url);
        WebResourceResponse response = null;
        if (activity != null && activity instanceof WebViewActivity && url != null) {
            response = WebResourceCache.getInstance().shouldInterceptRequest((WebViewActivity) activity, url);
        }
        if (response == null) {
            response = PreLoader.getInstance().getCachedResponse(url);
        }
        return response == null ? super.shouldInterceptRequest(view, url) : response;
    }

    /**
     * Returns true on every path, so the WebView never navigates by itself; any load it should do
     * is started explicitly with view.loadUrl or webView.loadUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logDebugWithTag(logTag, "shouldOverrideUrlLoading origin：" + url);
        // Home page links are checked on the raw URL, before conversion, and replace this activity
        // with the main screen.
        if (activity != null && url != null) {
            if (url.contains("app.gearbest.com/home/index")
                    || url.contains("m.gearbest.com/?homepage")) {
                activity.startActivity(MainActivity.getStartIntent(activity, "1", null));
                activity.finish();

                return true;
            }
        }

        //处理网页上跳转进入App内的 URL
        url=UrlSwitcher.convertWebUrlToAppScheme(activity, context, url);

        // The URL has already been converted to an app scheme where possible; default parameters
        // are appended before any scheme checks, and an empty result means the link is dropped.
        url = WebUtils.appendDefaultParams(url);
        LogUtils.logDebugWithTag(logTag, "shouldOverrideUrlLoading switched：" + url);
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Email and messenger links go to an external app; when none can open them a toast is
        // shown instead of an error.
        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.getInstance(context).showRes(R.string.empty_email);
            }
            return true;
        } else if (url.contains("https://m.me/gearbest/")) {
            // 这儿是针对facebook messenger的
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.getInstance(context).showRes(R.string.fail_open);
            }
            return true;
        }

        // Routing depends on the scheme: the two in-app schemes fall through to the host switch
        // further down, and every other scheme is handled inside this block.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (!"gearbest".equalsIgnoreCase(scheme) && !"android-app".equalsIgnoreCase(scheme)) {
            // GBWebAction links are commands from page scripts; the host names the action and
            // query parameters carry its arguments. Failures are only printed, and the link is
            // always consumed.
            if ("GBWebAction".equalsIgnoreCase(scheme)) {// 处理移动端内部api的js动作
                try {
                    if ("login".equalsIgnoreCase(host)) {
                        if (!AppPrefs.isLoggedIn(context) && !GearbestUtil.isActivityFinishing(activity)) {
                            String loginType = uri.getQueryParameter("type");
                            String fissionId = uri.getQueryParameter("fissionId");
                            // A facebook login goes through the activity's own login button; every
                            // other type opens the login screen with request code 257.
                            if ("facebook".equals(loginType) && activity instanceof WebViewActivity) {
                                ((WebViewActivity) activity).clickLoginButton();
                            } else {
                                activity.startActivityForResult(LoginRegActivity.getStartIntent(activity, loginType, fissionId), 257);
                            }
                        }
                    } else if ("pointChanged".equalsIgnoreCase(host)) {
                        // Updates the cached user's points only when a user model exists and the
                        // amount is non-empty.
                        String points = uri.getQueryParameter("amount");
                        if (GearbestApplication.getInstance().getDataIniter().getUserModel() != null && !TextUtils.isEmpty(points)) {
                            GearbestApplication.getInstance().getDataIniter().getUserModel().setUserPoints(points);
                        }
                    } else if ("getAppCurrency".equalsIgnoreCase(host)) {
                        // Answers the page by calling its appCurrency function, falling back to
                        // USD when no currency has been saved.
                        String currency = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_code", "USD");
                        webView.loadUrl("javascript:appCurrency('" + currency + "')");
                    } else if ("cartChanged".equalsIgnoreCase(host)) {
                        if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof WebViewActivity) {
                            ((WebViewActivity) activity).updateCartNumber();
                        }
                    } else if ("bindPhone".equals(host)) {
                        handleBindPhone();
                    } else if ("share".equals(host)) {

                        // The listener and callback below capture uri, so their share_finish,
                        // share_click and share_copyfirst lookups read parameters of this link.
                        final ShareManager manager = new ShareManager(activity);
                        manager.setLoginRequired(false);
                        manager.setPlatformListener(new PlatformActionListener() {
                            @Override
                            public void onCancel(Platform platform, int action) {
                                // Each platform callback stops early once the activity is
                                // finishing, then dismisses the progress dialog and reports back
                                // to the page.
                                if (activity.isFinishing()) return;
                                LogUtils.logDebug("ShareManager onCancel");
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastHelper.getInstance(activity).showText(activity.getResources().getString(R.string.native_share_canceled));
                                    }
                                });

                                activity.dismissProgressDialog();
                                // The page's share_finish function receives 0 for cancel or error
                                // and 1 for success; it is skipped when the name fails
                                // isJsFunctionName.
                                final String shareFinishFunc = uri.getQueryParameter("share_finish");
                                if (!isJsFunctionName(shareFinishFunc)) return;
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:" + shareFinishFunc + "(0)");
                                    }
                                });
                            }

                            @Override
                            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                                if (activity.isFinishing()) return;
                                LogUtils.logDebug("ShareManager onComplete");
                                activity.dismissProgressDialog();

                                // The success toast is shown only for the three platforms named
                                // here; other platforms still trigger the share_finish call.
                                if (platform != null && (Twitter.NAME.equals(platform.getName())
                                        || VKontakte.NAME.equals(platform.getName())
                                        || Facebook.NAME.equals(platform.getName()))) {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastHelper.getInstance(activity).showText(activity.getString(R.string.native_share_success));
                                        }
                                    });
                                }

                                final String shareFinishFunc = uri.getQueryParameter("share_finish");
                                if (!isJsFunctionName(shareFinishFunc)) return;
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:" + shareFinishFunc + "(1)");
                                    }
                                });
                            }

                            @Override
                            public void onError(Platform platform, int action, Throwable throwable) {
                                if (activity.isFinishing()) return;
                                LogUtils.logDebug("ShareManager onError");
                                activity.dismissProgressDialog();

                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastHelper.getInstance(activity).showText(activity.getString(R.string.native_share_failed));
                                    }
                                });

                                final String shareFinishFunc = uri.getQueryParameter("share_finish");
                                if (!isJsFunctionName(shareFinishFunc)) return;
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:" + shareFinishFunc + "(0)");
                                    }
                                });
                            }
                        });

                        // Reports the chosen share option to the page's share_click function; if
                        // that name is not a valid function name nothing else runs, including the
                        // copy polling.
                        manager.setCallback(new StringResultListener() {
                            @Override
                            public void onResult(String name) {
                                final String shareClickFunc = uri.getQueryParameter("share_click");
                                if (!isJsFunctionName(shareClickFunc)) return;
                                // Two option names are rewritten before being sent, for example
                                // "Google+" becomes "GooglePlus"; all others pass unchanged.
                                switch (name) {
                                    case "Messenger":
                                        name = "FacebookMessenger";
                                        break;
                                    case "Google+":
                                        name = "GooglePlus";
                                        break;
                                }
                                webView.loadUrl("javascript:" + shareClickFunc + "('" + name + "')");
                                LogUtils.logDebugWithTag("ViewClient", name);
                                // Copying from a page whose URL contains "money-bag" starts
                                // polling for a share result to return to the page.
                                if ("Copy".equalsIgnoreCase(name) && webView.getUrl().contains("money-bag")) {
                                    final String shareCopyFunc = uri.getQueryParameter("share_copyfirst");
                                    if (isJsFunctionName(shareCopyFunc)) {
                                        pollAndCallJs(shareCopyFunc);
                                    }
                                }
                            }
                        });
                        manager.showFromUri(uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unknown GBWebAction hosts are consumed with no action.
                return true;
            }
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                // use_other_browser=1 sends the link to an external app; otherwise openInNewPage
                // decides between a new WebViewActivity and loading in this view.
                if ("1".equals(GearbestUtil.getQueryParam(url, "use_other_browser"))) {
                    openExternalUrl(view.getContext(), url);
                } else if (openInNewPage) {
                    WebViewActivity.show(context, "", url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            // Any remaining scheme is handed to the system, and failures are ignored.
            openExternalUrl(view.getContext(), url);
            return true;
        }

        // In-app scheme hosts: page navigation commands, login, cart and phone binding are handled
        // here, and any other host is routed to a native screen.
        if ("webBack".equalsIgnoreCase(host)) {// 模拟返回动作
            if (activity != null && activity instanceof WebViewActivity) {
                // Copying an empty string clears clipboard text before leaving the page.
                GearbestUtil.copyToClipboard(context, "");
                ((WebViewActivity) activity).onRealBackPressed();
            }
        } else if ("webFinish".equalsIgnoreCase(host)) {
            GearbestUtil.copyToClipboard(context, "");
            ArrayList<Activity> oldActivities = ActivityStack.getActivities();
            ArrayList<Activity> needFinishActivities = new ArrayList<>();
            // Collects the WebViewActivity instances first and finishes them in a second loop, so
            // no finish call happens while the activity stack's list is being iterated.
            for (Activity openedActivity : oldActivities) {
                if (openedActivity != null && openedActivity instanceof WebViewActivity) {
                    needFinishActivities.add(openedActivity);
                }
            }

            for (Activity openedActivity : needFinishActivities) {
                if (!GearbestUtil.isActivityFinishing(openedActivity)) {
                    openedActivity.finish();
                }
            }
        } else if ("webview".equals(host)) {
            // The title is applied to the current activity and cached for the target URL before
            // the page is opened.
            String title = uri.getQueryParameter("title");
            String requestUrl = uri.getQueryParameter("url");
            String isHiddenNav = uri.getQueryParameter("isHiddenNav");

            WebViewActivity webViewActivity = null;
            if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof WebViewActivity) {
                webViewActivity = (WebViewActivity) activity;
            }
            if (!TextUtils.isEmpty(title) && !GearbestUtil.isActivityFinishing(activity)) {
                activity.setTitle(title);
                if (webViewActivity != null) {
                    webViewActivity.setMetaTitleCache(requestUrl, title);
                }
            }

            // 新建WevViewActivity展示
            if (forceNewActivity || (webViewActivity != null && webViewActivity.shouldNewActivity(isHiddenNav))) {
                // A new activity is used when forced or when the current WebViewActivity asks for
                // one for this isHiddenNav value; otherwise the URL loads in this view.
                WebViewActivity.show(webView.getContext(), title, requestUrl, isHiddenNav);
            } else {// 在本页加载新网页
                webView.loadUrl(requestUrl);
            }
        } else if ("login".equals(host)) {
            // Matches the GBWebAction login branch, with request code 257 and the facebook
            // shortcut.
            if (!AppPrefs.isLoggedIn(context) && !GearbestUtil.isActivityFinishing(activity)) {
                String fissionId = uri.getQueryParameter("fissionId");
                String loginFrom = uri.getQueryParameter("type");
                if ("facebook".equals(loginFrom) && activity instanceof WebViewActivity) {
                    ((WebViewActivity) activity).clickLoginButton();
                } else {
                    activity.startActivityForResult(LoginRegActivity.getStartIntent(activity, loginFrom, fissionId), 257);
                }
            }
        } else if ("cartChanged".equalsIgnoreCase(host)) {
            if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).updateCartNumber();
            }
        } else if ("bindPhone".equals(host)) {
            handleBindPhone();
        } else {// App内部跳转
            // Extra data from the host activity is attached before routing: the sendAppsfly result
            // for a CommunityDetailActivity or the appsFlyerInfos field for a WebViewActivity;
            // both stay null otherwise.
            try {
                AppFlyerSendGoodsModel appFlyerModel = null;
                if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof CommunityDetailActivity) {
                    appFlyerModel = ((CommunityDetailActivity) activity).sendAppsfly(url);
                }
                AppsFlyerInfos appsFlyerInfos = null;
                if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof WebViewActivity) {
                    appsFlyerInfos = ((WebViewActivity) activity).appsFlyerInfos;
                }
                // The link is parsed as an intent and only its data URI is routed; parse or
                // routing failures are printed and the link is still consumed.
                Intent intent = Intent.parseUri(url, 0);
                LinkRouter.routeUri(context, intent.getData(), appsFlyerInfos, appFlyerModel);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Accepts dotted identifiers such as "share.done" or "$cb" and rejects anything with
     * parentheses, quotes or spaces, because the name is pasted directly into a javascript: URL.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null && name.matches("[A-Za-z_$][A-Za-z0-9_$.]*");
    }

    // 每3秒查询一次分享结果，最多10次，拿到后回调给网页
    private void pollAndCallJs(final String callbackMethod) {
        // Resets the shared counter, so starting a new poll also shortens or lengthens a poll
        // already running. The first check runs after 3 seconds.
        retryCount = 0;
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The count rises before the check, so the cache is read on counts 1 through 9 and
                // the tenth message stops polling, giving at most nine reads over about 27
                // seconds.
                retryCount++;
                if (retryCount >= 10 || GearbestUtil.isActivityFinishing(activity)) {
                    removeCallbacksAndMessages(null);
                    return;
                }

                String[] shareStrs = ShareResultCache.getLatest();
                // No result yet schedules the next check 3 seconds later; a result ends polling
                // because no further message is sent.
                if (shareStrs == null) {
                    sendEmptyMessageDelayed(0, 3000);
                } else {
                    if (webView != null) {
                        // A null entry in the result is sent to the page as the text "null", and
                        // both values are passed as quoted strings.
                        retryCount = 10;
                        String share = shareStrs[0] == null ? "null" : shareStrs[0];
                        String sharePlatform = shareStrs[1] == null ? "null" : shareStrs[1];
                        webView.loadUrl("javascript:" + callbackMethod + "('" + share + "', '" + sharePlatform + "')");
                    }
                }
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Shared by every poll this client starts.
     */
    private int retryCount;

    /**
     * Opens the URL with whichever app handles ACTION_VIEW; when none does, the exception is
     * printed and nothing else happens.
     */
    private void openExternalUrl(Context context, String url) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized together with the ticketHandled latch so only the first call that matches
     * "ticket/ticket" proceeds.
     */
    private synchronized void handleTicketUrl(String url) {
        if (ticketHandled) return;
        if (url == null || !url.contains("ticket/ticket")) return;
        ticketHandled = true;
        loadedUrl = url;
        // The host comes from the ticket URL, so every cookie syncCookies writes is scoped to that
        // host.
        loadedHost = Uri.parse(loadedUrl).getHost();
        syncCookies();
        // Pull-to-refresh is turned off on the ticket page.
        SwipeRefreshLayout refreshLayout = webView.swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
        // Reloads the ticket URL so the request goes out with the cookies just written.
        webView.loadUrl(loadedUrl);
    }
}
