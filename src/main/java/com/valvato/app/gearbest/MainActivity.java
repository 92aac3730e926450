/*
 * Hosts the app's five bottom-navigation tabs and runs the start-up sequence around them. init
 * stores the badge sizes and session id, then runs initData (EventBus, broadcast receiver,
 * deep-link start-up), checkoutVersion (remote configuration), setupBottomNavigation and
 * showSplashAd, in that order. The tab fragments live in static fields that setupBottomNavigation
 * reuses and onDestroy clears; switching tabs hides every tagged fragment and then adds or shows
 * the chosen one in a single container. The splash overlay holds back later steps through shared
 * flags: gotoAdv and isFirstIn gate runResumeTasks, and flashAdShown delays popups until the
 * overlay closes. Broadcasts and EventBus events drive tab switches, cart-badge refreshes, session
 * resets and payment tracking.
 */
package com.valvato.app.gearbest;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.DeepLinkHandler;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.GlaDataReporter;
import com.valvato.app.gearbest.analytics.ShareAsaleTracker;
import com.valvato.app.gearbest.analytics.StartupTimer;
import com.valvato.app.gearbest.core.app.AppInitializer;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.common.session.AppSessionHelper;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.bean.StatisticalPaymentInfo;
import com.valvato.app.gearbest.model.account.fragment.AccountNewFragment;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.NotificationMessageManager;
import com.valvato.app.gearbest.model.account.manager.PushReporter;
import com.valvato.app.gearbest.model.account.manager.UpdateChecker;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.cart.bean.PayStatusModel;
import com.valvato.app.gearbest.model.cart.fragment.CartFragment;
import com.valvato.app.gearbest.model.category.fragment.CategoryFragment;
import com.valvato.app.gearbest.model.community.fragment.CommunityFragment;
import com.valvato.app.gearbest.model.community.manager.YouTubePlayerManager;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.BeanHomeFooterTab;
import com.valvato.app.gearbest.model.home.bean.FlashPageModeStartpage;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.HomeBannerLoader;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.events.VideoEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.service.PushHmsMessageService;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.storage.SuggestionContract;
import com.valvato.app.gearbest.support.widget.BadgeDrawable;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.LeadMarketDialog;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.image.BitmapUtils;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.valvato.app.gearbest.support.widget.webview.WebViewPool;
import com.google.android.gms.appindexing.AndroidAppUri;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.DeepLinkRouter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TimeUtils;

/**
 * Along with tab hosting, the activity owns the overlays drawn over the tabs: the splash ad, the
 * popup banner, the deposit reminder and the video guide. Each overlay is a ViewStub that is
 * inflated only when its data arrives.
 */
public class MainActivity extends BaseActivity {
    /**
     * Tag passed to LogUtils for this activity's debug lines.
     */
    private String logTag = "SC-MainActivity";
    /**
     * Camera permission request code; onRequestPermissionsResult opens the home fragment's scanner
     * when this request is granted.
     */
    public static final int REQ_CODE_CAMERA = 3;
    /**
     * Becomes true the first time runResumeTasks finds gotoAdv set, so the post-splash block
     * (update dialogs, launch counting) runs at most once per activity instance.
     */
    private boolean isFirstIn = false;
    /**
     * Copied from update.isForce in checkoutVersion. A value of 1 shows the update dialog at once
     * there and keeps runResumeTasks from showing it a second time.
     */
    private int forceUpdateFlag;
    private String updateDownloadLink;
    private String updateChangeLog;
    /**
     * Copied from update.newVersion. A value of 1 selects the server update dialog in
     * runResumeTasks; any other value selects the store-version dialog.
     */
    private int newVersionFlag;
    /**
     * Page-inner value passed with the first Home page-view event that initData sends.
     */
    public static String prePageInner = "";
    public static final String SHOW_MODULE = "show_module";
    /**
     * Static tab fragments, shared by every instance of the activity. setupBottomNavigation
     * creates only the ones still null, and onDestroy sets all five back to null so the next
     * instance builds fresh ones.
     */
    public static HomeModelFragment homeFragment;
    public static CartFragment cartFragment;
    public static CategoryFragment categoryFragment;
    public static CommunityFragment videoNewFragment;
    public static AccountNewFragment accountNewFragment;
    /**
     * Time of the last back press that showed the exit toast; handleBackExit measures the 2000 ms
     * double-press window from it.
     */
    private long lastBackPressTime;
    /**
     * Set when the splash ad ends by click, skip or countdown. runResumeTasks runs its once-only
     * block only after this is true.
     */
    private boolean gotoAdv = false;
    /**
     * Set once the splash overlay is inflated. checkoutVersion then leaves non-forced update
     * handling to runResumeTasks, and initData skips its launch counting.
     */
    private boolean splashStarted = false;
    private String latestAppVersion;
    /**
     * Start-page model read from the cached preference in showSplashAd. downloadSplashImg compares
     * its image URL with the server's to decide whether to download again.
     */
    private FlashPageModeStartpage splashPage = null;
    /**
     * Static, so it outlives the instance. Once any instance has tried the splash, a later
     * showSplashAd call only refreshes the cached image and shows nothing.
     */
    public static boolean advShown = false;
    private ViewStub splashStub;
    private ViewStub newerPrizeStub;
    private ViewStub depositTipStub;
    private CustomDraweeView newerPrizeImage;
    public BottomNavigationView bottomNavigationView;
    public Fragment activeFragment;
    private String playStoreVersion;
    /**
     * Shows server-driven update dialogs. It is created in init before checkoutVersion and
     * null-checked before each use in that callback.
     */
    private DialogHelper homeUpdateManager;
    private View cartBadgeView;
    /**
     * Pixel sizes read from dimen_15 and dimen_10 in init. They set the cart badge and video
     * red-dot margins, so init must run before setupBottomNavigation and updateCartNumber.
     */
    private int cartBadgeOffset;
    private int cartBadgeMarginStart;
    /**
     * Default icon selectors indexed by menu position. The order must match the menu and the
     * titles in updateTabTitles: home, category, video, cart, account.
     */
    private int[] footerTabIconRes = new int[]{
            R.drawable.main_tab_home_selector,
            R.drawable.main_tab_category_selector,
            R.drawable.main_tab_video_selector,
            R.drawable.main_tab_cart_selector,
            R.drawable.main_tab_account_selector};
    /**
     * Tag of the visible tab. The navigation listener compares it with the selected item: a repeat
     * tap reloads the tab, while a switch calls the fragment's onResume.
     */
    private String currentNavigationTag;
    /**
     * Seconds left on the splash countdown. The runnable shows the value and then decrements it,
     * so a start of 3 shows 3, 2, 1 and 0, and the overlay closes on the tick that shows 0, about
     * three seconds after it appears.
     */
    private int splashCountdown = 3;
    /**
     * Result of UpdateChecker.isUpdateIgnored for the latest version, forced to false when the
     * update is mandatory. While it is true no update dialog is shown.
     */
    private boolean versionUpToDate;
    /**
     * Launch counter persisted under special_market_count. Every increment that lands on a
     * multiple of 5 sets showLeadDialog.
     */
    private int specialMarketCount = 0;
    private FragmentManager fragmentManager;
    private FrameLayout mainContainer;
    private EventBus eventBus;
    /**
     * The five remote tab icons parsed last time. When it is non-null and the icon string is
     * unchanged, downloadFooterTabIcon returns early.
     */
    private ArrayList<BeanHomeFooterTab> footerTabs;
    /**
     * Bottom-navigation menu items in menu order, filled once in setupBottomNavigation and indexed
     * by tab position when icons are set.
     */
    private ArrayList<MenuItem> navMenuItems = new ArrayList<>();
    /**
     * Pipeline code and language key captured in onCreate. fetchStartupConfig compares the new
     * values against them and reloads the home tab when either one differs.
     */
    private String previousNationalCode;
    private String previousLanguageKey;
    /**
     * Reported by isAdvImgShowing. It is cleared on the splash countdown ticks and when the splash
     * closes.
     */
    private boolean advImageShowing;
    private View videoGuideView;
    private View redDotView;
    /**
     * Cached copy of the videoGuideVer preference. While it is 0, selecting the video tab shows
     * the guide overlay.
     */
    private int videoGuideShownCount;
    private View siteTipView;
    /**
     * True while the splash ad overlay is on screen. It holds back the lead-market dialog and,
     * together with splashStub, makes isAdvShowing true.
     */
    private boolean flashAdShown;
    /**
     * Set by the launch counter; the lead-market dialog is shown on the next chance when the
     * splash is not visible.
     */
    private boolean showLeadDialog = false;
    /**
     * Keeps the deposit countdown handler re-posting itself. The Later and Pay now buttons, the
     * back key and onDestroy clear it, which stops the ticks.
     */
    private boolean depositTipShowing;
    /**
     * Taken before super.onCreate so the base-class setup is included; onResume turns it into the
     * launch-to-home duration.
     */
    private long appLaunchTime;
    public long onCreateTime;

    /**
     * Fragment tags and values of currentNavigationTag. The same strings are used with
     * findFragmentByTag, so a fragment restored by the FragmentManager is found again.
     */
    public static final String navigation_bar_home = "home";
    public static final String navigation_bar_category = "category";
    public static final String navigation_bar_video = "video";
    public static final String navigation_bar_cart = "cart";
    public static final String navigation_bar_account = "account";

    /**
     * Request code for the login screen; a RESULT_OK for it switches to the account tab.
     */
    public static final int REQUEST_CODE_LOGIN = 2;
    public static final int REQUEST_CODE_STORAGE = 1;

    /**
     * Invoked after each single icon download finishes. The first loop bails out until every tab
     * in the list has both local files, so out of the ten callbacks for five tabs only those
     * arriving after the last file is saved change any icon.
     */
    private void applyFooterTabIcons(final ArrayList<BeanHomeFooterTab> footerTabs) {
        boolean success = true;
        for (BeanHomeFooterTab tab : footerTabs) {
            if (TextUtils.isEmpty(tab.getFileActive()) || TextUtils.isEmpty(tab.getFileDefault())) {
                success = false;
                break;
            }
        }
        if (success) {
            // Each menu position takes the tab whose index matches it; a position with no matching
            // tab keeps its current icon.
            for (int i = 0; i < navMenuItems.size(); i++) {
                BeanHomeFooterTab targetTab = null;
                for (BeanHomeFooterTab tab : footerTabs) {
                    if (tab.getIndex() == i) {
                        targetTab = tab;
                        break;
                    }
                }
                if (null != targetTab) {
                    // A failure while decoding one tab's files or building its selector is
                    // printed, and the remaining tabs still get their icons.
                    try {
                        setIconDrawableSelector(
                                new BitmapDrawable(getResources(), BitmapFactory.decodeFile(targetTab.getFileDefault())),
                                new BitmapDrawable(getResources(), BitmapFactory.decodeFile(targetTab.getFileActive())),
                                navMenuItems.get(i));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Registered in initData for four local actions, and unregistered in exitApp and onDestroy.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            LogUtils.logDebugWithTag(logTag, "receiver:" + action);
            // Sign-out clears the session and user data, then reports the push token again.
            if ("com.valvato.app.gearbest.action.ACTION_SIGN_OUT".equals(action)) {
                resetSession();
                PushReporter.reportFcmToken();
            } else if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(action)) {
                // After sign-in the cart is fetched from the server. Only a response with status 0
                // updates the stored count, taken from "data" as a string. A failed request leaves
                // the badge as it was.
                CartApi.getInstance().getCartList(context, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                        String cartCount;
                        if (response != null) {
                            try {
                                JSONObject cartResponse = new JSONObject(response);
                                int network_code = cartResponse.optInt("status");
                                if (network_code != 0) {
                                    return;
                                }
                                cartCount = cartResponse.optString("data");
                                CartUtils.refreshCartCount(context, cartCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

                    }
                });
            } else if ("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS".equals(action)) {
                // Redraws the badge from the count CartUtils has already stored.
                updateCartNumber();
            } else if ("com.valvato.app.gearbest.action.ACTION_CONTINUE_SHOPPING".equals(action)) {
                // Selecting by id goes through the navigation listener, so the home fragment is
                // shown exactly as if the tab had been tapped.
                setNavigationBarName(R.id.action_menu_home);
            } else if ("com.valvato.app.sammydress.action.ACTION_SHOW_HOME".equals(action)) {
                setNavigationBarName(R.id.action_menu_home);
            }
        }
    };

    /**
     * Reads the developer setting that finishes every activity as soon as the user leaves it.
     * Settings.Global is read only on API 17 and later; on older devices the value stays 0 and no
     * dialog appears.
     */
    private void warnAlwaysFinishActivities() {
        int value = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            value = Settings.Global.getInt(getContentResolver(),
                    Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        if (value == 1) {
            // The dialog cannot be cancelled: the user must choose Cancel or OK, and OK opens the
            // developer settings screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
            Dialog dialog = builder.setMessage(getString(R.string.dialog_global_settings))
                    .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // If no activity handles the developer-settings intent,
                                    // startActivity throws; the exception is printed and the
                                    // dialog just closes.
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setCancelable(false).create();
            // show can throw if the window is no longer valid, so the failure is printed rather
            // than passed on.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets all three parts of the splash cache together. The stored length becomes 0, the JSON
     * becomes null so showSplashAd finds nothing to show, and the image file is deleted, so
     * downloadSplashImg will fetch the image again.
     */
    private void clearSplashCache() {
        AppPrefs.putLongPref(activityContext, "flash_banner_length", 0L);
        AppPrefs.putStringPref(this, "flash_banner", null);
        File imageF = new File(GearbestUtil.getCacheFilePath(activityContext, "home_splash_gb.jpeg"));
        if (imageF.exists()) {
            imageF.delete();
        }
    }

    /**
     * Reads extras from a push-notification launch. Only a bundle that has an "action" key is
     * read; its "af" JSON gives pid and c, which are saved with the current time and sent as a
     * channel-click event.
     */
    private void handleIntentExtras() {
        if (getIntent() != null) {
            Bundle notifyBundle = getIntent().getExtras();
            String p = "";
            String t = "";
            if (null != notifyBundle && notifyBundle.containsKey("action")) {
                String a = notifyBundle.getString("af");
                if (!TextUtils.isEmpty(a)) {
                    LogUtils.logDebugWithTag("AAAA", a);
                    try {
                        JSONObject gJ = new JSONObject(a);
                        p = gJ.optString("pid");
                        t = gJ.optString("c");
                        LogUtils.logDebugWithTag("AAAA", p);
                        AppPrefs.putLongPref(this, AppPrefs.notificationTime, System.currentTimeMillis());
                        AppPrefs.saveStringPref(this, AppPrefs.notificationPid, p);
                        AppPrefs.saveStringPref(this, AppPrefs.notificationC, t);
                        sendAfChannelClick(p, t);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The intent's data URI is routed whether or not the push extras were present;
            // deepLink ignores a null URI.
            deepLink(getIntent().getData());
        }
    }

    /**
     * Two back presses within 2000 ms exit the app. For example, a press at 10,000 ms shows the
     * toast and records 10,000; a press at 11,500 ms differs by 1,500 and exits. A press at 12,100
     * ms instead differs by 2,100, which shows the toast again and restarts the window.
     */
    private void handleBackExit() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastHelper.getInstance(activityContext).showMessage(getResources().getString(R.string.txt_back_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            LogUtils.logDebugWithTag(logTag, "exit application");
            exitApp();
        }
    }

    /**
     * Clears the affiliate flag and the masked-screen flags, resets start-up timing, removes the
     * receiver and the EventBus subscription, and flushes pending tracking events. It then closes
     * every activity on ActivityStack before finishing this one.
     */
    private void exitApp() {
        LogUtils.logDebugWithTag(logTag, "onDestroy");
        AnalyticsTracker.getInstance().sendEvent("Home", "Life Cycle", "exit", currentNavigationTag);
        AppPrefs.putBooleanPref(this, "is_from_sas", false);
        Application application = this.getApplication();
        // The start time is reset only when the application object is the app's own subclass;
        // otherwise this step is skipped.
        if (application != null && application instanceof GearbestApplication) {
            ((GearbestApplication) application).setAppStartTime(0);
            StartupTimer.reset();
        }
        AppPrefs.putBooleanPref(activityContext, "show_home_masked", false);
        AppPrefs.putBooleanPref(activityContext, "show_account_masked", false);
        unregisterReceiver(actionReceiver);
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        AppsFlyerHelper.flush(this);
        ActivityStack.exitApp();
        finish();
    }

    private String buildReferrerParams(Uri referrerUri) {
        LogUtils.logDebugWithTag(logTag, "referrerUri-->" + referrerUri);
        String referrerString = null;
        if (referrerUri == null || referrerUri.getScheme() == null) {
            // Direct open
            LogUtils.logDebugWithTag(getClass().getName(), "Referrer: Direct open");
            referrerString = String.format("?%s=%s&%s=%s",
                    "utm_medium", "none",
                    "utm_source", "direct");
        } else if (referrerUri.getScheme().equals("http") || referrerUri.getScheme().equals("https")) {
            // Browser
            String host = referrerUri.getHost();
            if (host.equals("www.google.com")) {
                LogUtils.logDebugWithTag(getClass().getName(), "Referrer: Browser (google.com)");
                referrerString = String.format("?%s=%s&%s=%s",
                        "utm_medium", "organic",
                        "utm_source", "google.com");
            } else {
                LogUtils.logDebugWithTag(getClass().getName(), "Referrer: Browser (other website)");
                referrerString = String.format("?%s=%s&%s=%s",
                        "utm_medium", "referral",
                        "utm_source", host);
            }
        } else if (referrerUri.getScheme().equals("android-app")) {
            // Special Referrers from organic search
            String packageName = AndroidAppUri.newAndroidAppUri(referrerUri).getPackageName();
            LogUtils.logDebugWithTag(logTag, "referrerPackage-->" + packageName);
            // For android-app referrers the package name decides: the Google Search app is
            // organic, the app crawler gives null, and any other package becomes a referral
            // source.
            if ("com.google.android.googlequicksearchbox".equals(packageName)) {
                LogUtils.logDebugWithTag(getClass().getName(), "Referrer: Google Search App");
                referrerString = String.format("?%s=%s&%s=%s",
                        "utm_medium", "organic",
                        "utm_source", "google_app");

            } else if ("com.google.appcrawler".equals(packageName)) {
                // no campaign params for the app crawler
            } else {
                LogUtils.logDebugWithTag(getClass().getName(), "Referrer: Other android app");
                referrerString = String.format("?%s=%s&%s=%s",
                        "utm_medium", "referral",
                        "utm_source", packageName);
            }
        }
        LogUtils.logDebugWithTag(logTag, "deepLink,campaignParamsFromUrl-->" + referrerString);
        // Null is returned for the crawler and for any scheme other than http, https and
        // android-app.
        return referrerString;
    }

    /**
     * 获取启动相关配置
     */
    private void fetchStartupConfig() {
        // The saved pipeline code, GB when none is stored, selects which pipeline's startup
        // settings are requested.
        String nationCode = AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.pipeline, "GB");
        HomeDataManager.getInstance().getPipelineInfo(activityContext, nationCode, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                // An empty response is ignored. It neither saves anything nor shows the lead
                // dialog, unlike the failure path.
                if (!TextUtils.isEmpty(response)) {
                    AppPrefs.saveConfigResponse(MainActivity.this, response, false);
                    String currentNationalCode = AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.pipeline, "GB");
                    String currentLanguageKey = LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey();
                    // Compares the codes saved just now with the snapshot from onCreate. For
                    // example, a pipeline that moved from GB to another code during
                    // checkoutVersion makes this true, and the home tab reloads.
                    boolean isNationOrLanguageChanged = !currentNationalCode.equals(previousNationalCode) || !currentLanguageKey.equals(previousLanguageKey);
                    refreshSearchHint(isNationOrLanguageChanged);
                    // The lead-market dialog waits here until configuration has arrived, and it is
                    // never shown over a visible splash ad; the failure path below follows the
                    // same rule.
                    if (showLeadDialog && !flashAdShown) {
                        showLeadMarketDialog();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {
                if (showLeadDialog && !flashAdShown) {
                    showLeadMarketDialog();
                }
            }
        });

        // The country list is only cached in preferences; a failed request leaves the previous
        // copy in place.
        HomeDataManager.getInstance().getCountryList(activityContext, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                if (!TextUtils.isEmpty(response)) {
                    AppPrefs.saveCountryResponse(MainActivity.this, response);
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

            }
        });
    }

    /**
     * Rewrites an android-app URL whose text contains the marker segment into the app's custom
     * scheme, keeping what follows the first marker. With more than one marker, split keeps only
     * the piece between the first and the second. Any URL that does not match is returned
     * unchanged.
     */
    private String normalizeGearbestScheme(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("android-app".equals(scheme)) {
            if (url.contains("/gearbest/")) {
                String[] strings = url.split("\\/gearbest\\/");
                LogUtils.logDebugWithTag(logTag, "substring" + strings[1]);
                url = "gearbest://" + strings[1];
            }
        }
        return url;
    }

    /**
     * Fallback referrer for devices below API 22. It tries the EXTRA_REFERRER Uri first and then
     * parses the EXTRA_REFERRER_NAME string, returning null when neither is present.
     */
    private Uri getReferrerFromIntent() {
        Intent intent = getIntent();

        Uri referrer = null;
        try {
            referrer = intent.getParcelableExtra(Intent.EXTRA_REFERRER);
            if (referrer != null) {
                return referrer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);

        if (referrerName != null) {
            try {
                return Uri.parse(referrerName);
            } catch (ParseException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Builds an intent for this activity. The module value is stored under SHOW_MODULE only when
     * it is not blank, and onNewIntent maps "1" to "5" onto tabs. A bundle is always attached,
     * even an empty one.
     */
    public static Intent getStartIntent(Context context, String module, Uri data) {
        Intent intent = new Intent(context, MainActivity.class);
        if (data != null) {
            intent.setData(data);
        }
        Bundle bundle = new Bundle();
        if (!StringUtils.isBlankOrNull(module)) {
            bundle.putString(SHOW_MODULE, module);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取短信配置
     */
    private void fetchSmsConfig() {
        // Uses the same pipeline request as fetchStartupConfig but keeps only data.smsConfig. A
        // response without a data object ends in the catch, and nothing is stored.
        String nationCode = AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.pipeline, "GB");
        HomeDataManager.getInstance().getPipelineInfo(activityContext, nationCode, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    String smsConfig = data.optString("smsConfig");
                    if (!TextUtils.isEmpty(smsConfig)) {
                        AppPrefs.saveStringPref(activityContext, "prefs_sms_config", smsConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

            }
        });
    }

    /**
     * 初始化埋点与AppSession
     */
    private void initTrackingSdk() {
        // The advertising id is requested for every user. The app session is started only for a
        // non-guest whose stored user id is neither empty nor "0".
        EventTracker.fetchAdvertisingId(this);
        boolean isGuest = AppPrefs.getBooleanPref(this, AppPrefs.PREFS_IS_GUEST, false);
        if (!isGuest) {
            String uidS = AppPrefs.getUserId(this);
            if (!TextUtils.isEmpty(uidS) && !"0".equals(uidS)) {
                AppSessionHelper.init();
            }
        }
    }

    /**
     * Set to true on every path of checkoutVersion: offline, in the finally of a success, and on
     * failure. Other code can read it to learn that the pipeline preference has been settled.
     */
    private boolean pipelineInited;

    public boolean isPipleLineInited() {
        return pipelineInited;
    }

    public void setPipleLineInited(boolean pipleInited) {
        this.pipelineInited = pipleInited;
    }

    /**
     * Runs when init-config fails. Each empty preference is filled with a default (pipeline GB,
     * currency USD, country US, language en), and any value already saved is kept.
     */
    private void ensureDefaultPrefs() {
        String nationCode = AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.pipeline, "");
        if (TextUtils.isEmpty(nationCode)) {
            AppPrefs.saveStringPref(activityContext, AppPrefs.pipeline, "GB");
        }
        String currencyCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_code", "");
        if (TextUtils.isEmpty(currencyCode)) {
            AppPrefs.saveStringPref(activityContext, "prefs_currency_code", "USD");
        }
        String countryCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_code", "");
        if (TextUtils.isEmpty(countryCode)) {
            AppPrefs.saveStringPref(activityContext, "prefs_country_code", "US");
        }
        String language = AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.PREFS_LANGUAGE, "");
        if (TextUtils.isEmpty(language)){
            AppPrefs.saveStringPref(activityContext, AppPrefs.PREFS_LANGUAGE, "en");
        }
    }

    /**
     * Sends the push-click event with the push id and channel plus the saved country code,
     * pipeline code and language key, falling back to US and GB.
     */
    private void sendAfChannelClick(String pushId, String pushC) {
        ArrayMap<String, Object> afMap = new ArrayMap<>();
        afMap.put("pid", pushId);
        afMap.put("c", pushC);
        afMap.put("af_name", "push");
        afMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), "prefs_country_code", "US"));
        afMap.put("af_national_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
        afMap.put("af_lang", LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey());
        EventTracker.sendEvent(this, "af_channel_click", afMap);
    }

    private boolean afStartSent;

    public boolean isAfStartSent() {
        return afStartSent;
    }

    public void setAfStartSent(boolean afStartSent) {
        this.afStartSent = afStartSent;
    }

    /**
     * 恢复/第一次启动时候更新界面状态
     */
    private void runResumeTasks() {
        LogUtils.logDebugWithTag(logTag, "onResume isGotoAdv=" + gotoAdv + ", isFirstIn=" + isFirstIn + ", getPlayStoreVer=" + playStoreVersion);
        //FB logic
        AppEventsLogger.activateApp(this.getApplication());
        if (gotoAdv && !isFirstIn) {
            isFirstIn = true;

            // Hide exchange rate
            if (!TextUtils.isEmpty(latestAppVersion) && !latestAppVersion.equals(getVersion())) {
                AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_sign", "");
                AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_rate", "");
                AppPrefs.saveStringPref(activityContext, "prefs_currency_postion", "");
                AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_exponent", "");
                AppPrefs.saveStringPref(activityContext, "prefs_version", latestAppVersion);
            }
            // 判断是否显示版本更新弹窗
            if (newVersionFlag == 1) {
                if (!versionUpToDate && forceUpdateFlag != 1) {
                    homeUpdateManager.showUpdateVersionDialog(this, latestAppVersion, updateDownloadLink, updateChangeLog, forceUpdateFlag);
                }
            } else {
                // 检查GP商店版本
                if (playStoreVersion != null) {
                    // The store-version dialog appears at most once; clearing playStoreVersion
                    // stops the next resume from showing it again.
                    new UpdateChecker().showUpdateDialog(this, playStoreVersion);
                    playStoreVersion = null;
                }
            }
            specialMarketCount = AppPrefs.getIntPref(activityContext, "special_market_count", 0);
            int date = AppPrefs.getIntPref(activityContext, AppPrefs.PREFS_SPECIAL_DATE, 0);
            // Launches are counted only while the stored special date is 0 or below 164.
            // showLeadMarketDialog writes 164, which ends the counting. For example, a count of 4
            // becomes 5, and 5 % 5 == 0 sets showLeadDialog.
            if (date == 0 || 164 > date) {
                specialMarketCount++;
                if (specialMarketCount % 5 == 0) {
                    showLeadDialog = true;
                }
                AppPrefs.putIntPref(activityContext, "special_market_count", specialMarketCount);
                LogUtils.logDebugWithTag("startCount", "" + specialMarketCount);
            }
        }
        updateCartNumber();
    }

    /**
     * 开屏广告展示
     */
    private void showSplashAd() {
        // Only the first call in the process may display the ad; later calls just refresh the
        // cache.
        if (advShown) {
            downloadSplashImg();
            return;
        }
        String splashPicFile = GearbestUtil.getCacheFilePath(activityContext, "home_splash_gb.jpeg");
        LogUtils.logDebugWithTag(logTag, "adv_banner splashPicFile=" + splashPicFile);
        // A missing image file makes the stored JSON useless, so the whole cache is cleared and
        // the code below finds nothing to show.
        if (!new File(splashPicFile).exists()) {
            LogUtils.logDebugWithTag(logTag, "adv_banner no cache");
            clearSplashCache();
        }
        long startTime = System.currentTimeMillis();
        // Set before the attempt, so a failed or skipped display also counts as shown for the rest
        // of the process.
        advShown = true;
        String splashFlashJson = AppPrefs.getStringPref(MainActivity.this, "flash_banner");
        //是否显示闪屏页
        if (splashFlashJson != null) {
            try {
                splashPage = (FlashPageModeStartpage) SerializationUtils.deserialize(splashFlashJson);
                LogUtils.logDebugWithTag(logTag, "adv_banner splash url:" + splashPage.getBanner_image() + " ,is cache:" + splashPage.isCache());
                // Shown only when the cached model was marked as fully downloaded and the current
                // time divided by 1000 lies within start and end, both ends included. For example,
                // with start 1000 and end 2000, a value of 1500 or 2000 shows the ad, while 2001
                // does not.
                if (splashPage.isCache()) {
                    Long currentTimeInString = TimeUtils.now() / 1000;
                    Long longStartTime = splashPage.getStart_time();
                    Long longEndTime = splashPage.getEnd_time();
                    LogUtils.logDebugWithTag(logTag, "longStartTime=1=" + longStartTime + "=longEndTime=" + longEndTime + "=currentTimeInString=" + currentTimeInString);
                    if (currentTimeInString >= longStartTime && currentTimeInString <= longEndTime) {
                        AppsFlyerEvents.sendBannerImpression(activityContext, splashPage.getTracking_title(), splashPage.getBanner_title(), "Pop-up", "Start Page", splashPage.getId(), null, String.valueOf(1), "Banner_B", "A_1", null, null);
                        LogUtils.logDebugWithTag(logTag, "show flash image");
                        LogUtils.logDebugWithTag("setStatuBarColor", "a");
                        splashStub = (ViewStub) findViewById(R.id.splash_view_stub);
                        splashStub.inflate();
                        flashAdShown = true;
                        advImageShowing = true;
                        AnalyticsTracker.getInstance().sendTimingEvent("Page load time", System.currentTimeMillis() - startTime, "Home page Time", "Start App Time(advertising)");
                        final ImageView ivFlashPic = (ImageView) findViewById(R.id.image_view);
                        final TextView tvSkipAdFlash = (TextView) findViewById(R.id.skip_ad_text_view);
                        splashStarted = true;
                        // createFromPath can throw an Error such as an out-of-memory error on a
                        // large image. Glide then loads the file instead, and sysDecode records
                        // which path was used.
                        boolean sysDecode = true;
                        try {
                            ivFlashPic.setImageDrawable(Drawable.createFromPath(splashPicFile));
                        } catch (Error e) {
                            sysDecode = false;
                            e.printStackTrace();
                            Glide.with(this).load(splashPicFile).into(ivFlashPic);
                        }
                        // The bitmap is recycled later only when it came from createFromPath, so a
                        // bitmap that Glide manages is never recycled here.
                        boolean finalSysDecode = sysDecode;
                        ivFlashPic.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A tap on the ad removes every pending callback on delegate,
                                // which stops the countdown. It then records the click and opens
                                // the ad link. runResumeTasks is not called here; because gotoAdv
                                // is set, the next onResume runs it after the user returns.
                                if (null == splashPage) {
                                    return;
                                }
                                updateStatusBarColor();
                                delegate.removeCallbacksAndMessages(null);
                                gotoAdv = true;
                                HashMap<String, Object> afEventData = new HashMap<>();
                                afEventData.put("af_banner_name", splashPage.getBanner_title());
                                afEventData.put("af_page", "a");
                                EventTracker.sendEvent(activityContext, "af_banner", afEventData);
                                AppsFlyerInfos af = AppsFlyerEvents.sendBannerClick(activityContext, splashPage.getTracking_title(), splashPage.getBanner_title(), "Pop-up", "Start Page", splashPage.getId(), null, String.valueOf(1), "Banner_B", "A_1", null, null);
                                LinkRouter.openLink(activityContext, splashPage.getBanner_link(), af);

                                // image click
                                splashStub.setVisibility(View.GONE);
                                // nouse and clean bitmap memory
                                if (finalSysDecode) {
                                    BitmapUtils.recycleImageViewDrawable(ivFlashPic);
                                }
                                flashAdShown = false;
                                advImageShowing = false;
                                if (null != homeFragment && homeFragment.viewCreated) {
                                    homeFragment.refreshHome(false);
                                }
                                updateStatusBarColor();
                                showStartupDialogs();
                            }
                        });
                        // Skip does what the countdown end does, only immediately: it cancels the
                        // ticks, runs the post-splash block and closes the overlay.
                        tvSkipAdFlash.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delegate.removeCallbacksAndMessages(null);
                                gotoAdv = true;
                                runResumeTasks();
                                splashStub.setVisibility(View.GONE);
                                // nouse and clean bitmap memory
                                if (finalSysDecode) {
                                    BitmapUtils.recycleImageViewDrawable(ivFlashPic);
                                }
                                flashAdShown = false;
                                advImageShowing = false;
                                updateStatusBarColor();
                                showStartupDialogs();
                                if (null != homeFragment && homeFragment.viewCreated) {
                                    homeFragment.refreshHome(false);
                                }
                            }
                        });
                        //3s枚举
                        delegate.post(new Runnable() {

                            @Override
                            public void run() {
                                tvSkipAdFlash.setText(getString(R.string.splash_count_time, splashCountdown));
                                Long currentTime = System.currentTimeMillis();
                                if (splashCountdown > 0) {
                                    delegate.postDelayed(this, 1000);
                                    if (splashCountdown == 1) {
                                        if (null != homeFragment && homeFragment.viewCreated) {
                                            homeFragment.refreshHome(false);
                                        } else {
                                            advImageShowing = false;
                                        }
                                    } else {
                                        advImageShowing = false;
                                    }
                                } else {
                                    gotoAdv = true;
                                    runResumeTasks();
                                    splashStub.setVisibility(View.GONE);
                                    // nouse and clean bitmap memory
                                    if (finalSysDecode) {
                                        BitmapUtils.recycleImageViewDrawable(ivFlashPic);
                                    }
                                    flashAdShown = false;
                                    advImageShowing = false;
                                    updateStatusBarColor();
                                    showStartupDialogs();
                                }
                                splashCountdown--;
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }
        // Runs whether or not the ad was shown, so a changed start page is downloaded for the next
        // launch.
        downloadSplashImg();
        if (!flashAdShown) {
            showStartupDialogs();
        }
    }

    /**
     * Shows the home popup banner over the tabs. With pop_interval 1, the default, it is skipped
     * if it was last shown less than 259,200,000 ms (72 h) ago; for example, 50 h after the last
     * display it is skipped and 80 h after it is shown. With 0 it appears on every cold start.
     */
    private void fetchPopupBanner() {
        RequestClient.getInstance(this).getString("/index/popup-banner", null, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // 0-shown every app cold start; 1-only shown once, with a given interval
                        int popInterval = data.optInt("pop_interval", 1);
                        if (popInterval == 1) {
                            long prevTime = AppPrefs.getLongPref(MainActivity.this, "prefs_pop_banner", 0L);
                            if (System.currentTimeMillis() - prevTime <= 259200000L) {
                                return;
                            }
                        }
                        final String imgLink = data.optString("banner_url");
                        final String link = data.optString("banner_link");
                        final String trackingTitle = data.optString("tracking_title");
                        // The title comes from banner_name when that key exists, and otherwise
                        // from name.
                        final String bannerTitle = data.has("banner_name") ? data.optString("banner_name") : data.optString("name");
                        final String bannerId = data.optString("id");
                        // Without an image URL nothing is displayed and the shown-time is not
                        // updated, so the interval check is unaffected.
                        if (!TextUtils.isEmpty(imgLink)) {
                            AppsFlyerEvents.sendBannerImpression(activityContext, trackingTitle, bannerTitle, "Home", "Pop-up", bannerId, null, String.valueOf(1), "Banner_B", "A_1", null, null);
                            AppPrefs.putLongPref(MainActivity.this, "prefs_pop_banner", System.currentTimeMillis());
                            newerPrizeStub = (ViewStub) findViewById(R.id.vs_newer_prize);
                            newerPrizeStub.inflate();

                            newerPrizeImage = (CustomDraweeView) findViewById(R.id.iv_content);
                            ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
                            View rlContent = findViewById(R.id.layout_newer_prize);
                            // Setting even a null listener makes the overlay clickable, so taps on
                            // it do not reach the tabs beneath.
                            rlContent.setOnClickListener(null);
                            ivClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    newerPrizeStub.setVisibility(View.GONE);
                                }
                            });
                            // The image height is 0.8125 of the screen width; a 1080 px screen
                            // gives (int) 877.5 = 877 px.
                            int imgHeight = (int) (DisplayUtils.getScreenWidth(MainActivity.this) * 0.8125f);
                            newerPrizeImage.setImage(imgLink, imgHeight);
                            newerPrizeImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppsFlyerInfos af = AppsFlyerEvents.sendBannerClick(activityContext, trackingTitle, bannerTitle, "Home", "Pop-up", bannerId, null, String.valueOf(1), "Banner_B", "A_1", null, null);
                                    LinkRouter.openLink(view.getContext(), link, af);
                                    newerPrizeStub.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

            }
        });
    }

    /**
     * Reminds a logged-in user about unpaid deposit orders, at most once per 86,400,000 ms (24 h)
     * measured from the last display. Guests return before any request is made.
     */
    private void fetchDepositReminder() {
        // no popup for guest
        if (!AppPrefs.isLoggedIn(this)) {
            return;
        }

        // 每天显示一次  =(当前时间-上次显示时间)>86400000
        long prevTime = AppPrefs.getLongPref(MainActivity.this, "prefs_deposit_pop_banner", 0L);
        if (System.currentTimeMillis() - prevTime <= 86400000L) {
            return;
        }

        // get data from server
        RequestClient.getInstance(MainActivity.this).getString("/get-deposit-remind", null, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    int orderCount = data.optInt("orderCount");
                    // endTimeSec is converted to milliseconds and used as the time left at the
                    // moment of the request. For example, 7200 s becomes 7,200,000 ms, which shows
                    // as two hours before any ticks.
                    final long endTime = data.optLong("endTimeSec") * 1000;
                    final long requestTime = System.currentTimeMillis();
                    String goodsImgUrl = data.optString("goodsImg");
                    // The popup and its shown-time are recorded only when there is at least one
                    // order and the time left is positive.
                    if (endTime > 0 && orderCount > 0) {
                        AppPrefs.putLongPref(MainActivity.this, "prefs_deposit_pop_banner", System.currentTimeMillis());
                        depositTipStub = (ViewStub) findViewById(R.id.vs_deposit_tip);
                        depositTipStub.inflate();
                        depositTipShowing = true;

                        TextView tvOrderCount = (TextView) findViewById(R.id.tv_deposit_tip);
                        final CustomDraweeView ivGoods = (CustomDraweeView) findViewById(R.id.iv_deposit_goods);
                        final TextView tvCountdown = (TextView) findViewById(R.id.tv_countdown);
                        TextView tvLater = (TextView) findViewById(R.id.tv_later);
                        TextView tvPayNow = (TextView) findViewById(R.id.tv_pay_now);

                        tvOrderCount.setText(Html.fromHtml(getString(R.string.final_pay_tip, orderCount)));
                        tvCountdown.setText(getString(R.string.order_cancel_time, GearbestUtil.formatDurationHms(endTime)));
                        ivGoods.setImage(goodsImgUrl);
                        // Ticks every 500 ms while depositTipShowing stays true. Each tick removes
                        // queued messages first, so only one tick is ever pending. After 90 s, for
                        // example, the time left is 7,200,000 − 90,000 = 7,110,000 ms; once it
                        // drops below zero it is shown as 0.
                        new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                removeMessages(0);
                                if (depositTipShowing) {
                                    long now = System.currentTimeMillis();
                                    long timeInterval = now - requestTime;
                                    // elapsed time, 过去耗时
                                    long timeLeft = endTime - timeInterval;
                                    if (timeLeft < 0) {
                                        timeLeft = 0;
                                    }

                                    tvCountdown.setText(getString(R.string.order_cancel_time, GearbestUtil.formatDurationHms(timeLeft)));
                                    sendEmptyMessageDelayed(0, 500);
                                }
                            }

                        }.sendEmptyMessageDelayed(0, 500);

                        tvLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                depositTipStub.setVisibility(View.GONE);
                                depositTipShowing = false;
                            }
                        });

                        // 跳转订单页面
                        tvPayNow.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                depositTipStub.setVisibility(View.GONE);
                                depositTipShowing = false;
                                // Closing the popup also stops the countdown ticks before the
                                // orders screen opens with argument 1.
                                startActivity(MyOrdersActivity.getStartIntent(activityContext, 1));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

            }
        });

    }

    /**
     * 初次弹窗
     */
    private void showStartupDialogs() {
//        弹窗广告
        fetchPopupBanner();
//        付款提醒
        fetchDepositReminder();
//        营销弹窗
        if (showLeadDialog && !flashAdShown) {
            showLeadMarketDialog();
        }
    }

    /**
     * Re-applies the search hint and tab titles from the current resources, so a language change
     * from startup configuration shows up. A full home reload happens only when the pipeline or
     * language actually changed.
     */
    private void refreshSearchHint(boolean shouldReloadHome) {
        try {
            if (homeFragment != null) {
                if (homeFragment.searchEditText != null) {
                    homeFragment.searchEditText.setHint(R.string.search_product);
                }
                updateTabTitles();
                if (shouldReloadHome) {
                    homeFragment.refreshHome(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功
     */
    private void reportPaymentSuccess(StatisticalPaymentInfo paymentInfo) {
        LogUtils.logDebugWithTag(logTag, "sendDataTOSAS data:" + paymentInfo.toString());

        String payment = paymentInfo.paymentName;
        final String mGoodsAmount = paymentInfo.mGoodsAmount;
        final String orderSN = paymentInfo.orderSN;
        String goodsSNS = paymentInfo.goodsSNS;
        String pagePaymentName = paymentInfo.pagePaymentName;

        boolean isShareAsale = ShareAsaleTracker.getInstance().isFromAffiliate(this);
        LogUtils.logDebug("sendDataTOSAS isShareAsale:" + isShareAsale);
        //AF 支付已去重-->根据orderSN
        LogUtils.logDebug("sendDataTOSAS mPayment:" + payment);
        LogUtils.logDebug("sendDataTOSAS mGoodsAmount:" + mGoodsAmount);
        LogUtils.logDebug("sendDataTOSAS orderSN:" + orderSN);
        if (GearbestUtil.isOfflinePaymentMethod(payment)) {
            return;
        }
        if (TextUtils.isEmpty(orderSN)) {
            return;
        }
        // getPayResult holds one entry per order number; getPayResults holds a one-shot
        // commissionStatus value.
        PayStatusModel mainModel = GearbestApplication.getInstance().getPayResult().get(orderSN);
        Object objStatus = GearbestApplication.getInstance().getPayResults().get("commissionStatus");
        // 返利订单不报送sas与回传
        GearbestApplication.getInstance().getPayResults().remove("commissionStatus");
        String status = objStatus == null ? "0" : objStatus.toString();
        boolean isAffilated = "1".equals(status);

        // two checkout
        if (null != mainModel && null != mainModel.data && mainModel.data.checkoutType == 2) {
            return;
        }
        String skuNums = "";
        if (mainModel != null && mainModel.data != null && mainModel.data.alianceData != null && mainModel.data.alianceData.size() > 0) {
            double orderPrice = mainModel.data.payAmount;
            int alLength = mainModel.data.alianceData.size();
            String skusId = "";
            String skusprice = "";
            String newcustomer = "";
            String couponcode = "";
            // Builds comma-joined lists in alliance-data order. Two entries with skulist A and B
            // and pricelist 10 and 20 give "A,B" and "10,20". newcustomer and couponcode keep the
            // first non-empty value found.
            for (int i = 0; i < alLength; i++) {
                PayStatusModel.OrderStatusModel.AlianceDataMode dataMode = mainModel.data.alianceData.get(i);
                if (TextUtils.isEmpty(newcustomer)) {
                    newcustomer = dataMode.newcustomer;
                }
                if (TextUtils.isEmpty(couponcode)) {
                    couponcode = dataMode.couponcode;
                }
                if (i == alLength - 1) {
                    skusId += dataMode.skulist;
                    skusprice += dataMode.pricelist;
                    skuNums += dataMode.quantitylist;
                } else {
                    skusId += dataMode.skulist + ",";
                    skusprice += dataMode.pricelist + ",";
                    skuNums += dataMode.quantitylist + ",";
                }
            }
            try {
                ArrayMap<String, Object> gearbestData = new ArrayMap<>();
                gearbestData.put("af_content_id", goodsSNS);
                gearbestData.put("af_payment", TextUtils.isEmpty(pagePaymentName) ? "" : pagePaymentName);
                gearbestData.put("af_price", skusprice);
                gearbestData.put("af_quantity", skuNums);
                gearbestData.put("af_reciept_id", orderSN);
                gearbestData.put("af_order_id", orderSN);
                gearbestData.put("af_revenue", orderPrice);
                gearbestData.put("af_content_type", "product");
                gearbestData.put("af_currency", "USD");
                gearbestData.put("af_country_code", AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.pipeline, "GB"));
                if (null != goodsSNS) {
                    // Empty ids are dropped before the stored BTS rows are looked up. The first
                    // matching row replaces af_country_code, and all rows for these ids are then
                    // deleted so they are not reused.
                    String[] skuIds = goodsSNS.split(",");
                    if (null != skuIds) {
                        ArrayList<String> contentIds = new ArrayList<>();
                        for (int i = 0; i < skuIds.length; i++) {
                            String skuId = skuIds[i];
                            if (!TextUtils.isEmpty(skuId)) {
                                contentIds.add(skuId);
                            }
                        }
                        final ArrayList<GoodsBTS> mGoodsBtSPutResult = GoodsStorage.getInstance(activityContext).queryGoodsBts(contentIds);
                        if (mGoodsBtSPutResult.size() > 0) {
                            gearbestData.put("af_country_code", mGoodsBtSPutResult.get(0).getAf_country_code());
                        }
                        //清理表中的pageinner(BTS)
                        GoodsStorage.getInstance(activityContext).removeBtsByContentIds(contentIds);
                    }
                }
                EventTracker.sendEvent(activityContext, "af_purchase", gearbestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The affiliate sale goes out only when the user arrived through the affiliate path
            // and the order is not a commission order.
            if (isShareAsale && !isAffilated) {
                ShareAsaleTracker.getInstance().sendSaleData(this, mGoodsAmount, orderSN, newcustomer, skusId, skusprice, skuNums, couponcode);
            }
            // The pay result is removed only on this branch, after the purchase event has been
            // built.
            GearbestApplication.getInstance().getPayResult().remove(orderSN);
        }
        String trace = AppPrefs.getStringPrefWithDefault(this, "union_trace", "");
        long expiresAt = AppPrefs.getLongPref(this, "union_expiresat", -1L);
        // The trace is valid before its stored expiry time. When no expiry is stored (-1), it is
        // instead valid for 2,592,000,000 ms (30 days) after union_time.
        boolean isValid = false;
        if (System.currentTimeMillis() < expiresAt) {
            isValid = true;
        }
        if (expiresAt == -1L) {
            long unionTime = AppPrefs.getLongPref(this, "union_time", 0L);
            if (System.currentTimeMillis() - unionTime < 2592000000L) {
                isValid = true;
            }
        }
        if (isValid && !TextUtils.isEmpty(trace) && !isAffilated) {
            try {
                // Only the part after a single "?" is kept. Each k=v pair becomes a JSON field:
                // "a=1&b=&c" gives {"a":"1","b":""}, because split drops the trailing empty piece
                // of "b=", and "c" without "=" is skipped. A pair with two "=" signs is skipped
                // too.
                if (trace.contains("?")) {
                    String[] temp = trace.split("\\?");
                    if (null != temp && temp.length == 2) {
                        trace = temp[1];
                    }
                }
                JSONObject param = new JSONObject();
                String[] kvs = trace.split("&");
                if (null != kvs) {
                    for (String kv : kvs) {
                        if (kv.contains("=")) {
                            String[] temp = kv.split("=");
                            if (temp.length == 1) {
                                param.put(temp[0], "");
                            } else if (temp.length == 2) {
                                param.put(temp[0], temp[1]);
                            }
                        }
                    }
                }
                if (param.length() > 0) {
                    JSONObject data = new JSONObject();
                    data.put("orderSn", orderSN);
                    data.put("trace", param);
                    RequestClient.getInstance(this).postJson("/payment/payback", data, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付取消
     */
    private void reportPaymentCanceled(StatisticalPaymentInfo paymentInfo) {
        LogUtils.logDebugWithTag(logTag, "data:" + paymentInfo.toString());
        //AF cancel_pay
        ArrayMap<String, Object> afMap = new ArrayMap<String, Object>();
        afMap.put("af_reciept_id", paymentInfo.orderSN);
        String countryCode = paymentInfo.countryCode;
        afMap.put("af_region", (countryCode == null) ? "" : countryCode);
        // The device string joins the model, the release and both ABI fields from Build.
        afMap.put("af_device", Build.MODEL + " " + Build.VERSION.RELEASE + ", " + Build.CPU_ABI + " & " + Build.CPU_ABI2);
        String goodsSNs = paymentInfo.goodsSNS;
        afMap.put("af_content_id", (goodsSNs == null) ? "" : goodsSNs);
        String payment_name = paymentInfo.pagePaymentName;
        afMap.put("af_payment", (payment_name != null) ? payment_name.toUpperCase() : "");
        afMap.put("af_pay_process", paymentInfo.payProcess);
        afMap.put("af_currency", "USD");
        EventTracker.sendEvent(activityContext, "af_cancel_pay", afMap);
    }

    /**
     * 支付失败
     */
    private void reportPaymentFailed(StatisticalPaymentInfo paymentInfo) {
        LogUtils.logDebugWithTag(logTag, "data:" + paymentInfo.toString());
        //AF fail_pay
        ArrayMap<String, Object> afMap = new ArrayMap<String, Object>();
        afMap.put("af_reciept_id", paymentInfo.orderSN);
        String countryCode = paymentInfo.countryCode;
        afMap.put("af_region", (countryCode == null) ? "" : countryCode);
        afMap.put("af_device", Build.MODEL + " " + Build.VERSION.RELEASE + ", " + Build.CPU_ABI + " & " + Build.CPU_ABI2);
        String goodsSNs = paymentInfo.goodsSNS;
        afMap.put("af_content_id", (goodsSNs == null) ? "" : goodsSNs);
        String payment_name = paymentInfo.paymentName;
        afMap.put("af_payment", (payment_name != null) ? payment_name.toUpperCase() : "");
        afMap.put("af_pay_process", paymentInfo.payProcess);
        afMap.put("af_currency", "USD");
        if (!StringUtils.isBlankOrNull(paymentInfo.orderStatusData)) {
            afMap.put("af_order_status", paymentInfo.orderStatusData);
        }
        EventTracker.sendEvent(activityContext, "af_fail_pay", afMap);
    }

    /**
     * Does nothing while the splash overlay is up. Otherwise only the home tab is asked to
     * refresh, through refreshIfNoAdv.
     */
    private void updateStatusBarColor() {
        if (isAdvShowing()) {
            return;
        }
        LogUtils.logDebugWithTag("setStatuBarColor", "c");
        if (navigation_bar_home.equals(currentNavigationTag)) {
            if (null != homeFragment) {
                homeFragment.refreshIfNoAdv();
            }
        }
    }

    /**
     * Does nothing until setupBottomNavigation has created the badge view. A count of zero or less
     * hides the badge; otherwise a numbered badge is drawn.
     */
    private void updateCartNumber() {
        if (null == cartBadgeView) {
            return;
        }
        int cartCount = CartUtils.getCartCount(activityContext);
        if (cartCount <= 0) {
            cartBadgeView.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cartBadgeView.getLayoutParams();
            if (lp != null) {
                // The left margin is half the offset and the top margin is minus the offset plus
                // dimen_3. For example, an offset of 45 px and a dimen_3 of 9 px give a left
                // margin of 22 and a top margin of −36.
                lp.setMargins(cartBadgeOffset / 2, -cartBadgeOffset + getResources().getDimensionPixelSize(R.dimen.dimen_3), 0, 0);
                lp.gravity = Gravity.CENTER;
            }
            BadgeDrawable badgeDrawable = new BadgeDrawable.BadgeDrawableBuilder().setLayoutMode(1).setNumber(cartCount).build();
            cartBadgeView.setBackground(badgeDrawable);
            cartBadgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Titles are set by menu position, so the menu order must match this array; menu items past
     * the fifth are left alone.
     */
    private void updateTabTitles() {
        String[] tabTitles = new String[]{
                getString(R.string.navigation_home),
                getString(R.string.navigation_category),
                getString(R.string.video_community),
                getString(R.string.navigation_car),
                getString(R.string.navigation_account)};
        Menu navMenu = bottomNavigationView.getMenu();
        for (int i = 0; i < navMenu.size(); i++) {
            if (i < tabTitles.length) {
                MenuItem menuItem = navMenu.getItem(i);
                menuItem.setTitle(tabTitles[i]);
            }
        }
    }

    /**
     * 底部Navigation初始化
     */
    private void setupBottomNavigation() {
        mainContainer = (FrameLayout) findViewById(R.id.main_container);
        if (null == homeFragment) {
            homeFragment = new HomeModelFragment();
        }
        if (null == categoryFragment) {
            categoryFragment = new CategoryFragment();
        }
        if (null == videoNewFragment) {
            videoNewFragment = new CommunityFragment();
        }
        if (null == cartFragment) {
            cartFragment = new CartFragment();
        }
        if (null == accountNewFragment) {
            accountNewFragment = new AccountNewFragment();
        }
        // Home is the starting tab, so activeFragment and currentNavigationTag begin on it.
        activeFragment = homeFragment;
        fragmentManager = getSupportFragmentManager();
        currentNavigationTag = navigation_bar_home;
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        siteTipView = findViewById(R.id.rl_site_tip);
        // A null tint list keeps the icons in their drawn colours, which remote bitmap icons need.
        bottomNavigationView.setItemIconTintList(null);
        // Child 0 of the navigation view holds one item view per menu entry; position 3 is cart
        // and position 2 is video, the same order as footerTabIconRes.
        ViewGroup tabMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        final BottomNavigationItemView cartNavigationItem = (BottomNavigationItemView) tabMenuView.getChildAt(3);
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) tabMenuView.getChildAt(i);
            View v = itemView.findViewById(R.id.largeLabel);
            if (v != null && v instanceof TextView) {
                v.setPadding(0, 0, 0, 0);
            }
        }
        cartBadgeView = new View(activityContext);
        redDotView = new View(activityContext);
        redDotView.setBackground(ContextCompat.getDrawable(activityContext, R.drawable.red_circle_bg));
        int dotSize = activityContext.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(dotSize, dotSize);
        videoParams.setMargins(cartBadgeMarginStart, -cartBadgeOffset, 0, 0);
        videoParams.gravity = Gravity.CENTER;
        BottomNavigationItemView videoNavigationItem = (BottomNavigationItemView) tabMenuView.getChildAt(2);
        videoNavigationItem.addView(redDotView, videoParams);
        cartNavigationItem.addView(cartBadgeView);
        long redDotClickTime = AppPrefs.getLongPref(activityContext, AppPrefs.PREFS_VIDEO_RED_DOT_TIME, 0L);
        // The red dot stays hidden for 86,400,000 ms (24 h) after the video tab last cleared it.
        if (System.currentTimeMillis() - redDotClickTime <= 86400000L) {
            // hide red dot
            redDotView.setVisibility(View.GONE);
        }
        HomeModelFragment hf = (HomeModelFragment) fragmentManager.findFragmentByTag(navigation_bar_home);
        // Home is added only when neither the static instance nor a fragment restored under its
        // tag is present, so a recreated activity does not end up with two home fragments.
        if (!homeFragment.isAdded() && hf == null) {
            fragmentManager.beginTransaction().add(R.id.maintabcontent, homeFragment, navigation_bar_home).commit();
        }
        // get reference to container tabs
        Menu menu = bottomNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            navMenuItems.add(menuItem);
        }

        updateTabTitles();

        // navigation bar events
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                AppPrefs.saveStringPref(activityContext, AppPrefs.PREFS_CURRENT_PAGE, "Home");
                LogUtils.logDebugWithTag(logTag, "onTabChanged: " + item.getItemId());
                try {
                    if (videoGuideView != null) {
                        videoGuideView.setVisibility(View.GONE);
                    }
                    // Every tagged fragment is hidden and paused first; then the chosen one is
                    // added if it is new, or shown if it exists.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    hideAllFragments(transaction);
                    switch (item.getItemId()) {
                        case R.id.action_menu_home: {
                            HomeModelFragment hf = (HomeModelFragment) fragmentManager.findFragmentByTag(navigation_bar_home);
                            if (!homeFragment.isAdded() && hf == null) {
                                transaction.add(R.id.maintabcontent, homeFragment, navigation_bar_home);
                            } else {
                                transaction.show(hf);
                                // Tapping home while it is already current reloads its current
                                // tab. Coming from another tab calls onResume by hand, since show
                                // does not resume a fragment.
                                if (navigation_bar_home.equals(currentNavigationTag)) {
                                    // scroll list to top and load data
                                    homeFragment.reloadCurrentTab();
                                } else {
                                    // load data timely
                                    homeFragment.onResume();
                                }
                            }
                            // commitAllowingStateLoss keeps a selection made after
                            // onSaveInstanceState from throwing. executePendingTransactions
                            // attaches the fragment before the state and tracking below are
                            // updated.
                            transaction.commitAllowingStateLoss();
                            fragmentManager.executePendingTransactions();
                            activeFragment = homeFragment;
                            currentNavigationTag = navigation_bar_home;
                            //Ga埋点
                            AnalyticsTracker.getInstance().sendEvent("Home", "Navigation Bar", "click", "home");
                            AnalyticsTracker.getInstance().sendScreenView(activityContext, "Home", null);
                            //AF埋点
                            AppsFlyerEvents.sendPageView(MainActivity.this, "Home", "", "", "", "", MainActivity.this
                                    .pageViewInner);
                            // Every case returns true from inside the switch. So the navigation
                            // event and updateStatusBarColor after it run only for an item id that
                            // matches no case.
                            return true;
                        }
                        case R.id.action_menu_category: {
                            CategoryFragment categoryFragment = (CategoryFragment) fragmentManager
                                    .findFragmentByTag(navigation_bar_category);
                            if (!MainActivity.this.categoryFragment.isAdded() && categoryFragment == null) {
                                transaction.add(R.id.maintabcontent, MainActivity.this.categoryFragment, navigation_bar_category);
                            } else {
                                transaction.show(categoryFragment);
                                if (!navigation_bar_category.equals(currentNavigationTag)) {
                                    categoryFragment.onResume();
                                }
                            }
                            transaction.commitAllowingStateLoss();
                            fragmentManager.executePendingTransactions();
                            activeFragment = MainActivity.this.categoryFragment;
                            currentNavigationTag = navigation_bar_category;
                            AppPrefs.saveStringPref(activityContext, AppPrefs.PREFS_CURRENT_PAGE, "Category");
                            AnalyticsTracker.getInstance().sendEvent("Home", "Navigation Bar", "click", "category");
                            AnalyticsTracker.getInstance().sendScreenView(activityContext, "Category", null);
                            AppsFlyerEvents.sendPageView(MainActivity.this, "Category", "", "", "", "", MainActivity.this
                                    .pageViewInner);
                            return true;
                        }
                        case R.id.action_menu_video: {
                            videoGuideShownCount = AppPrefs.getIntPref(activityContext, AppPrefs.videoGuideVer, 0);
                            // The guide overlay appears while the stored guide count is 0;
                            // pressing OK stores 1.
                            if (videoGuideShownCount == 0) {
                                showVideoGuide();
                            }
                            // hide red dot for first time
                            CommunityFragment ff = (CommunityFragment) fragmentManager.findFragmentByTag(navigation_bar_video);
                            // The red dot is cleared only when the video fragment is first added,
                            // and the time is stored so it stays hidden for a day.
                            if (!videoNewFragment.isAdded() && ff == null) {
                                if (redDotView != null && redDotView.getVisibility() == View.VISIBLE) {
                                    redDotView.setVisibility(View.GONE);
                                    AppPrefs.putLongPref(activityContext, AppPrefs.PREFS_VIDEO_RED_DOT_TIME, System.currentTimeMillis());
                                }
                                transaction.add(R.id.maintabcontent, videoNewFragment, navigation_bar_video);
                            } else {
                                transaction.show(ff);
                                // A repeat tap on video posts video_press on the EventBus instead
                                // of resuming the fragment.
                                if (navigation_bar_video.equals(currentNavigationTag)) {
                                    eventBus.post(new VideoEvent("video_press"));
                                } else {
                                    ff.onResume();
                                }
                            }
                            transaction.commitAllowingStateLoss();
                            fragmentManager.executePendingTransactions();
                            activeFragment = videoNewFragment;
                            currentNavigationTag = navigation_bar_video;
                            AnalyticsTracker.getInstance().sendEvent("Home", "Navigation Bar", "click", "video");
                            AnalyticsTracker.getInstance().sendScreenView(activityContext, "Video List", null);
                            AppsFlyerEvents.sendPageView(MainActivity.this, "Community", "", "", "", "", MainActivity
                                    .this.pageViewInner);
                            return true;
                        }
                        case R.id.action_menu_cart: {
                            CartFragment cartFragment = (CartFragment) fragmentManager.findFragmentByTag(navigation_bar_cart);
                            if (!MainActivity.this.cartFragment.isAdded() && cartFragment == null) {
                                transaction.add(R.id.maintabcontent, MainActivity.this.cartFragment, navigation_bar_cart);
                            } else {
                                transaction.show(cartFragment);
                                if (!navigation_bar_cart.equals(currentNavigationTag)) {
                                    cartFragment.onResume();
                                }
                            }
                            transaction.commitAllowingStateLoss();
                            fragmentManager.executePendingTransactions();
                            activeFragment = MainActivity.this.cartFragment;
                            currentNavigationTag = navigation_bar_cart;
                            AnalyticsTracker.getInstance().sendEvent("Home", "Navigation Bar", "click", "cart");
                            AnalyticsTracker.getInstance().sendScreenView(activityContext, "Cart", null);
                            AppsFlyerEvents.sendPageView(MainActivity.this, "Cart", "", "", "", "", MainActivity.this
                                    .pageViewInner);
                            return true;
                        }
                        case R.id.action_menu_account: {

                            AccountNewFragment accountFragment = (AccountNewFragment) fragmentManager.findFragmentByTag
                                    (navigation_bar_account);
                            if (!accountNewFragment.isAdded() && accountFragment == null) {
                                transaction.add(R.id.maintabcontent, accountNewFragment, navigation_bar_account);
                            } else {
                                transaction.show(accountFragment);
                                if (!navigation_bar_account.equals(currentNavigationTag)) {
                                    accountFragment.onResume();
                                }
                            }
                            transaction.commitAllowingStateLoss();
                            fragmentManager.executePendingTransactions();
                            activeFragment = accountNewFragment;
                            currentNavigationTag = navigation_bar_account;
                            AnalyticsTracker.getInstance().sendEvent("Home", "Navigation Bar", "click", "account");
                            AnalyticsTracker.getInstance().sendScreenView(activityContext, "Account", null);
                            AppsFlyerEvents.sendPageView(MainActivity.this, "Account", "", "", "", "", MainActivity
                                    .this.pageViewInner);
                            return true;
                        }
                    }
                    ArrayMap<String, Object> gearbestData = new ArrayMap<String, Object>();
                    gearbestData.put("af_name", currentNavigationTag);
                    EventTracker.sendEvent(activityContext, "af_navigation", gearbestData);

                    updateStatusBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Uses the icon string saved from an earlier call. An empty or invalid string gives fewer
        // than five tabs, and the default icons are set.
        downloadFooterTabIcon(AppPrefs.getStringPrefWithDefault(this, AppPrefs.PREFS_FOOTER_TAB_ICONS, ""));
    }

    /**
     * The stub is inflated only once; later calls just make the same view visible again.
     */
    private void showVideoGuide() {
        if (videoGuideView == null) {
            ViewStub videoGuideStub = (ViewStub) findViewById(R.id.viewStub_video_guide);
            videoGuideView = videoGuideStub.inflate();
            TextView tvGuidOk = (TextView) videoGuideView.findViewById(R.id.tv_guide_ok);
            CustomDraweeView videoGuideImage = (CustomDraweeView) videoGuideView.findViewById(R.id.iv_video_guide);
            videoGuideImage.setImage(R.drawable.video_guide_ver2, DisplayUtils.getScreenWidth(this));
            tvGuidOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoGuideView.setVisibility(View.GONE);
                    videoGuideShownCount = 1;
                    AppPrefs.putIntPref(activityContext, AppPrefs.videoGuideVer, 1);
                }
            });
        }
        videoGuideView.setVisibility(View.VISIBLE);
    }

    /**
     * The window is dimmed to 0.5 alpha while the dialog is up and restored to 1 on dismiss. The
     * dialog can be reached from both fetchStartupConfig and showStartupDialogs; clearing
     * showLeadDialog after a successful show keeps it from opening twice.
     */
    private synchronized void showLeadMarketDialog() {
        try {
            Dialog dialog = new LeadMarketDialog(activityContext, R.style.Transparent, 1);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    DisplayUtils.setWindowAlpha(activityContext, 1f);
                }
            });
            DisplayUtils.setWindowAlpha(activityContext, 0.5f);
            // Writing 164 to the special date stops the launch counting in initData and
            // runResumeTasks, so the dialog does not come back.
            AppPrefs.putIntPref(activityContext, AppPrefs.PREFS_SPECIAL_DATE, 164);
            showLeadDialog = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取国家列表
     * 判断新版本
     * 获取国家
     */
    public void checkoutVersion() {
        LogUtils.logDebugWithTag(logTag, "checkoutVersion");
        if (GearbestUtil.checkNetworkConnected(this.activityContext, false)) {
            HomeDataManager.getInstance().getInitConfig(this.activityContext, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                    JSONObject jsonObject;
                    LogUtils.logDebugWithTag(logTag, "get_version:result->" + response);
                    try {
                        jsonObject = new JSONObject(response);
                        int status = jsonObject.optInt("status");
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A non-zero status stops here, but the finally block still runs.
                        if (status != 0) {
                            return;
                        }
                        int goodsImSwitch = data.optInt("goodsImSwitch");
                        AppPrefs.putIntPref(activityContext, AppPrefs.PREFS_GOODS_IM_SWITCH, goodsImSwitch);
                        application.checkVersion = true;
                        int enableVisitor = data.optInt("enableVisitor");
                        AppPrefs.putIntPref(activityContext, "prefs_enable_visitor", enableVisitor);

                        String systemLangMapList = data.optString("systemLangMapList");
                        if (!TextUtils.isEmpty(systemLangMapList)) {
                            AppPrefs.saveStringPref(activityContext, AppPrefs.PREFS_SYSTEM_LANG_MAP, systemLangMapList);
                        }

                        JSONObject pipelineInitData = data.optJSONObject("pipelineInitData");
                        if (pipelineInitData != null) {
                            String pipeline = pipelineInitData.optString("pipeline");
                            String isLock = pipelineInitData.optString("isLock");
                            String isSwitch = pipelineInitData.optString("isSwitch");
                            // A missing isSwitch is read as "1". When the UI is not locked,
                            // pipelineIsSwitch is forced to true regardless of the server's value.
                            if (TextUtils.isEmpty(isSwitch)) {
                                isSwitch = "1";
                            }
                            String isOverride = pipelineInitData.optString("isOverride");
                            String country = pipelineInitData.optString("country");
                            boolean isUiLock = "1".equals(isLock);
                            boolean isPipeChanged = "1".equalsIgnoreCase(isSwitch);

                            // UI lock
                            AppPrefs.putBooleanPref(activityContext, AppPrefs.pipelineIsLock, isUiLock);

                            AppPrefs.putBooleanPref(activityContext, AppPrefs.pipelineIsSwitch, isPipeChanged);

                            if (!isUiLock) {
                                AppPrefs.putBooleanPref(activityContext, AppPrefs.pipelineIsSwitch, true);
                            }

                            // 语言是否已经初始化了
                            boolean isLanguageInited = AppPrefs.getBooleanPref(activityContext, AppPrefs.languageInit, false);
                            // 是否显示过弹窗
                            boolean isPipelineTipShown = AppPrefs.getBooleanPref(activityContext, AppPrefs.PREFS_COUNTRY_CONFIRMED, false);
                            // The user's country follows the IP country until the country has been
                            // confirmed; the IP country itself is always saved.
                            if (!isPipelineTipShown) {
                                // get ip country
                                AppPrefs.saveStringPref(activityContext, "prefs_country_code", country);
                            }
                            // save ip country
                            AppPrefs.saveStringPref(activityContext, "prefs_ip_country_code", country);
                            if ("GB".equalsIgnoreCase(pipeline)) {
                                AppPrefs.putBooleanPref(activityContext, AppPrefs.PREFS_PIPELINE_TIP_SHOWN, true);
                            }

                            // With a lock and isSwitch 0, the server pipeline is always saved.
                            // With a lock and isSwitch 1, it is saved only before the language has
                            // been initialised. Without a lock, an uninitialised install gets GB.
                            // For example, isLock 0 on a first run stores GB and marks the
                            // language initialised.
                            if (isUiLock) {
                                AppPrefs.putBooleanPref(activityContext, AppPrefs.PREFS_PIPELINE_TIP_SHOWN, true);
                                if (!isPipeChanged) {
                                    // 如果接口返回库ischange为0则使用逻辑库
                                    AppPrefs.saveStringPref(activityContext, AppPrefs.pipeline, pipeline);
                                } else if (!isLanguageInited) {
                                    // 如果接口返回库ischange为1但是语言没有初始化则使用逻辑库
                                    AppPrefs.saveStringPref(activityContext, AppPrefs.pipeline, pipeline);
                                    AppPrefs.putBooleanPref(activityContext, AppPrefs.languageInit, true);
                                }
                            } else {
                                if (!isLanguageInited) {
                                    //否则使用gb国家
                                    AppPrefs.saveStringPref(activityContext, AppPrefs.pipeline, "GB");
                                    AppPrefs.putBooleanPref(activityContext, AppPrefs.languageInit, true);
                                }
                            }
                            //服务器要求覆盖库配置
                            if (!TextUtils.isEmpty(isOverride) && "1".equals(isOverride)) {
                                AppPrefs.saveStringPref(activityContext, AppPrefs.pipeline, pipeline);
                            }
                        }

                        JSONObject esInfoObject = data.optJSONObject("esInfo");
                        if (esInfoObject != null) {
                            String priceUrl = esInfoObject.optString("priceUrl");
                            String accessToken = esInfoObject.optString("accessToken");
                            String version = esInfoObject.optString("version");
                            AppPrefs.saveStringPref(activityContext, AppPrefs.esInfoUrl, priceUrl);
                            AppPrefs.saveStringPref(activityContext, AppPrefs.esInfoToken, accessToken);
                            AppPrefs.saveStringPref(activityContext, AppPrefs.esInfoVer, version);
                        }
                        final String uuid = data.optString("uuid");
                        int isPopInterest = data.optInt("isPopInterest");
                        AppPrefs.putIntPref(activityContext, AppPrefs.PREFS_POP_INTEREST, isPopInterest);
                        JSONObject mainUrl = data.optJSONObject("mainUrl");
                        // If mainUrl, client or update is absent, the catch skips every remaining
                        // step, but the finally block still runs.
                        String webH5Host = mainUrl.optString("web");
                        String uploadH5Host = mainUrl.optString("imageUpload");
                        String goodsDescH5Host = mainUrl.optString("goodsDesc");
                        String weUserCenterUrl = data.optString("weUserCenterUrl");
                        String weUrl = data.optString("weUrl");
                        int weStatus = data.optInt("weStatus");
                        int isNewWe = data.optInt("isNewWe");
                        int isOpenWeUserCenter = data.optInt("isOpenWeUserCenter");
                        if (!TextUtils.isEmpty(weUserCenterUrl)) {
                            AppPrefs.saveStringPref(activityContext, "prefs_weusercenterurl", weUserCenterUrl);
                        }

                        LogUtils.logDebugWithTag(logTag, "webH5Host" + webH5Host);
                        // Only non-empty hosts other than the literal "null" replace the defaults.
                        // A new base URL also rebuilds the URLs that depend on it.
                        if (!TextUtils.isEmpty(webH5Host) && !"null".equals(webH5Host)) {
                            ApiConfig.baseUrl = webH5Host;
                            ApiConfig.rebuildUrls();
                        }
                        if (!TextUtils.isEmpty(uploadH5Host) && !"null".equals(uploadH5Host)) {
                            ApiConfig.uploadUrl = uploadH5Host;
                        }
                        if (!TextUtils.isEmpty(goodsDescH5Host) && !"null".equals(goodsDescH5Host)) {
                            ApiConfig.goodsDescHost = goodsDescH5Host;
                        }
                        JSONObject client = data.optJSONObject("client");
                        latestAppVersion = client.optString("userAppVersion");
                        JSONObject update = data.optJSONObject("update");
                        updateDownloadLink = update.optString("ardPackLink");
                        updateChangeLog = update.optString("change");
                        forceUpdateFlag = update.optInt("isForce");
                        newVersionFlag = update.optInt("newVersion");
                        if (null == activityContext) {
                            return;
                        }
                        versionUpToDate = UpdateChecker.isUpdateIgnored(MainActivity.this, latestAppVersion);
                        // A forced update skips the ignored check and opens its dialog at once,
                        // whether or not the splash is showing.
                        if (forceUpdateFlag == 1) {// 强制更新
                            versionUpToDate = false;
                        }
                        LogUtils.logDebugWithTag(logTag, "get_version:result->" + versionUpToDate);
                        if (!versionUpToDate) {
                            if (forceUpdateFlag == 1) {
                                if (homeUpdateManager != null) {
                                    homeUpdateManager.showUpdateVersionDialog(MainActivity.this, latestAppVersion, updateDownloadLink, updateChangeLog, forceUpdateFlag);
                                }
                            } else {
                                // While the splash has started, the currency reset and the
                                // optional dialog are left to runResumeTasks; otherwise they
                                // happen here.
                                if (!splashStarted) {
                                    if (!TextUtils.isEmpty(latestAppVersion) && !latestAppVersion.equals(getVersion())) {
                                        // HIDE CURRENCY
                                        AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_sign", "");
                                        AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_rate", "");
                                        AppPrefs.saveStringPref(activityContext, "prefs_currency_postion", "");
                                        AppPrefs.saveStringPref(activityContext, "prefs_exchange_currency_exponent", "");
                                        AppPrefs.saveStringPref(activityContext, "prefs_version", latestAppVersion);
                                    }
                                    // 是否显示新版本提示
                                    if (newVersionFlag == 1 && homeUpdateManager != null) {
                                        homeUpdateManager.showUpdateVersionDialog(MainActivity.this, latestAppVersion, updateDownloadLink, updateChangeLog, forceUpdateFlag);
                                    }
                                }
                            }
                        }
                        String sessionIdValue = AppPrefs.getStringPrefWithDefault(activityContext, "session_id", "");
                        //By default, App-Http session_id is empty
                        if (TextUtils.isEmpty(sessionIdValue)) {
                            AppPrefs.saveStringPref(activityContext, "session_id", uuid);
                            GearbestApplication.getInstance().setSession_id(uuid);
                            LogUtils.logDebugWithTag(logTag, "App-Http session_id saved");
                        }
                        boolean isPipelineTipShown = AppPrefs.getBooleanPref(activityContext, AppPrefs.PREFS_PIPELINE_TIP_SHOWN, false);
                        boolean isUiLock = AppPrefs.getBooleanPref(activityContext, AppPrefs.pipelineIsLock, false);
                        // Shows the pipeline tip once, and only when the pipeline is not locked.
                        if (!isPipelineTipShown && !isUiLock) {
                            AppPrefs.putBooleanPref(activityContext, AppPrefs.PREFS_PIPELINE_TIP_SHOWN, true);
                            ToastHelper.getInstance(activityContext.getApplicationContext()).showTip(R.string.tip_pipeline_msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        fetchStartupConfig();
                        setPipleLineInited(true);
                    }
                }

                @Override
                public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                    ensureDefaultPrefs();
                    fetchStartupConfig();
                    setPipleLineInited(true);
                }

            });
        } else {
            setPipleLineInited(true);
        }
    }

    /**
     * Deletes the WebView GPU cache directory once per install. The flag is set before deleting,
     * so a failed delete is not retried. When the directory does not exist the flag stays false
     * and the check repeats on the next create.
     */
    public void cleanGpuCache() {
        boolean flag = AppPrefs.getBooleanPref(activityContext, "prefs_clear_gpu_cache", false);
        if (!flag) {
            String path = getFilesDir().getParent() + "/app_webview/GPUCache";
            File file = new File(path);
            if (file.exists()) {
                AppPrefs.putBooleanPref(activityContext, "prefs_clear_gpu_cache", true);
                try {
                    GearbestUtil.deleteRecursively(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //DeepLink跳转处理
    public void deepLink(Uri device_deepgerr) {
        LogUtils.logDebugWithTag(logTag, "deepLink uri:" + device_deepgerr);
        if (device_deepgerr == null) return;
        Uri uri = device_deepgerr;
        String host = "";
        try {
            host = uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //专门处理 sas, 获取
        if ("sas".equals(host)) {
            String deepLinkSource = uri.getQueryParameter("source");
            if (TextUtils.isEmpty(deepLinkSource))
                deepLinkSource = uri.getQueryParameter("utm_source");

            if (!TextUtils.isEmpty(deepLinkSource) && "shareasale".equalsIgnoreCase(deepLinkSource)) {
                AppPrefs.putBooleanPref(MainActivity.this, "is_from_sas", true);
            } else {
                AppPrefs.putBooleanPref(MainActivity.this, "is_from_sas", false);
            }
        } else {
            AppPrefs.putBooleanPref(MainActivity.this, "is_from_sas", false);
        }
        LinkRouter.routeUri(activityContext, uri, null, null);
    }

    /**
     * 下载APP底部tab图标
     *
     * @param iconString
     */
    public synchronized void downloadFooterTabIcon(final String iconString) {
        if (AppPrefs.getStringPrefWithDefault(this, AppPrefs.PREFS_FOOTER_TAB_ICONS, "").equals(iconString) && null != footerTabs) {
            return;//已经存在缓存
        }

        // The string is saved before parsing, so the early-return check compares against it next
        // time even if it turns out to be invalid.
        AppPrefs.saveStringPref(this, AppPrefs.PREFS_FOOTER_TAB_ICONS, iconString);
        final ArrayList<BeanHomeFooterTab> tabs = new ArrayList<>();

        try {
            JSONArray tabArray = new JSONArray(iconString);
            for (int i = 0; i < tabArray.length(); i++) {
                JSONObject tabObject = tabArray.optJSONObject(i);
                BeanHomeFooterTab footerTab = new BeanHomeFooterTab();
                footerTab.setIconDefault(tabObject.optString("banner_image"));
                footerTab.setIconActive(tabObject.optString("banner_image_active"));
                // The index is the position in the JSON array, not among the kept entries;
                // applyFooterTabIcons matches it against menu positions.
                footerTab.setIndex(i);
                if (TextUtils.isEmpty(footerTab.getIconActive()) || TextUtils.isEmpty(footerTab.getIconDefault())) {
                    //invalid
                } else {
                    tabs.add(footerTab);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tabs.size() != 5) {//tab不足5个时使用默认图标
            for (int i = 0; i < navMenuItems.size(); i++) {
                navMenuItems.get(i).setIcon(footerTabIconRes[i]);
            }
            return;
        }

        //icon缓存处理
        footerTabs = tabs;
        for (int i = 0; i < footerTabs.size(); i++) {
            final BeanHomeFooterTab tab = footerTabs.get(i);
            // Every tab downloads two files, and each success stores its path and re-runs
            // applyFooterTabIcons. A failed download leaves that path empty, so this set of icons
            // is never applied.
            ImageUrlUtils.downloadFile(this, tab.getIconDefault(), new ImageUrlUtils.FileDownloadCallback() {
                @Override
                public void onDownloadComplete(String path, boolean success, int currentHit) {
                    if (success) {
                        tab.setFileDefault(path);
                        applyFooterTabIcons(tabs);
                    }
                }
            });
            ImageUrlUtils.downloadFile(this, tab.getIconActive(), new ImageUrlUtils.FileDownloadCallback() {
                @Override
                public void onDownloadComplete(String path, boolean success, int currentHit) {
                    if (success) {
                        tab.setFileActive(path);
                        applyFooterTabIcons(tabs);
                    }
                }
            });
        }
    }

    /**
     * 下载开屏图片
     */
    public void downloadSplashImg() {
        RequestClient.getInstance(this).getString("/index/start-page", null, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                try {
                    FlashPageModeStartpage startpage = new FlashPageModeStartpage();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        startpage.setStart_time(data.optLong("start_time"));
                        startpage.setEnd_time(data.optLong("end_time"));
                        // The id comes from banner_id when that key exists, and otherwise from id.
                        startpage.setId(data.has("banner_id") ? data.optString("banner_id") : data.optString("id"));
                        startpage.setBanner_title(data.optString("name"));
                        startpage.setBanner_link(data.optString("banner_link"));
                        startpage.setBanner_image(data.optString("banner_url"));
                        startpage.setTracking_title(data.optString("tracking_title"));
                    }
                    if (TextUtils.isEmpty(startpage.getBanner_image())) {
                        startpage = null;
                    }
                    if (null != startpage) {
                        File imageF = new File(GearbestUtil.getCacheFilePath(activityContext, "home_splash_gb.jpeg"));
                        long savedLen = -1;
                        if (imageF.exists()) {
                            savedLen = imageF.length();
                        }
                        long netLen = AppPrefs.getLongPref(activityContext, "flash_banner_length", 0L);
                        if (splashPage != null && !TextUtils.isEmpty(splashPage.getBanner_image()) && splashPage.getBanner_image().equals
                                (startpage.getBanner_image()) && savedLen == netLen) {
                            LogUtils.logDebugWithTag(logTag, "adv_banner has cache splash image");
                        } else {
                            LogUtils.logDebugWithTag(logTag, "adv_banner not cache flash image, need download");
                            final File splashF = imageF;
                            final FlashPageModeStartpage finalStartpage = startpage;
                            // The download runs on its own thread; the whole body is read into
                            // memory and then written to the cache file.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    InputStream fis = null;
                                    FileOutputStream fos = null;
                                    try {
                                        URL url = new URL(finalStartpage.getBanner_image());
                                        URLConnection con = url.openConnection();
                                        long netLen = con.getContentLength();
                                        fis = con.getInputStream();
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        byte[] buf = new byte[10240];
                                        int len;
                                        while ((len = fis.read(buf)) != -1) {
                                            bos.write(buf, 0, len);
                                        }
                                        byte[] data = bos.toByteArray();
                                        fos = new FileOutputStream(splashF);
                                        fos.write(data);
                                        fos.flush();

                                        //关闭
                                        bos.close();
                                        fos.close();
                                        fis.close();

                                        finalStartpage.setCache(true);
                                        LogUtils.logDebugWithTag(logTag, "adv_banner downloaded len = " + splashF.length() + ", net len = " + netLen);
                                        // The cache is committed only when the file length equals
                                        // the Content-Length. If the server omits the length,
                                        // URLConnection reports -1, no file matches, and the cache
                                        // is cleared.
                                        if (splashF.length() == netLen) {
                                            AppPrefs.putLongPref(activityContext, "flash_banner_length", netLen);
                                            AppPrefs.putStringPref(MainActivity.this, "flash_banner", SerializationUtils.serialize(finalStartpage));
                                        } else {
                                            //clear cache
                                            clearSplashCache();
                                        }
                                    } catch (Throwable e) {
                                        clearSplashCache();
                                    } finally {
                                        closeQuietly(fis);
                                        closeQuietly(fos);
                                    }
                                }
                            }).start();
                        }
                    } else {
                        LogUtils.logDebugWithTag(logTag, "adv_banner clear cache");
                        clearSplashCache();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

            }
        });
    }

    /**
     * Closes the stream and ignores any exception, so a close in the finally block cannot hide the
     * outcome above.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public String getCurrentNavigationTag() {
        return currentNavigationTag;
    }

    @Nullable
    @Override
    public Uri getReferrer() {
        // API 22 and later provide the referrer themselves; older devices read it from the intent
        // extras.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            return super.getReferrer();
        } else {
            return getReferrerFromIntent();
        }
    }

    public View getSiteTipView() {
        return siteTipView;
    }

    /**
     * Looks each tab up by tag, so restored instances are found as well, then hides it and calls
     * onPause by hand because hiding does not pause a fragment.
     */
    public void hideAllFragments(FragmentTransaction ft) {
        BaseFragment homeF = (HomeModelFragment) fragmentManager.findFragmentByTag(navigation_bar_home);
        CategoryFragment categoryF = (CategoryFragment) fragmentManager.findFragmentByTag(navigation_bar_category);
        BaseFragment videoF = (CommunityFragment) fragmentManager.findFragmentByTag(navigation_bar_video);
        BaseFragment cartF = (CartFragment) fragmentManager.findFragmentByTag(navigation_bar_cart);
        BaseFragment accountF = (AccountNewFragment) fragmentManager.findFragmentByTag(navigation_bar_account);
        if (homeF != null) {
            ft.hide(homeF);
            homeF.onPause();
        }

        if (categoryF != null) {
            ft.hide(categoryF);
            categoryF.onPause();
        }

        if (videoF != null) {
            ft.hide(videoF);
            videoF.onPause();
        }

        if (cartF != null) {
            ft.hide(cartF);
            cartF.onPause();
        }

        if (accountF != null) {
            ft.hide(accountF);
            accountF.onPause();
        }
    }

    @Override
    protected void init() {
        cartBadgeOffset = activityContext.getResources().getDimensionPixelSize(R.dimen.dimen_15);
        cartBadgeMarginStart = activityContext.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        String uuidValue = AppPrefs.getStringPrefWithDefault(this, "session_id", "");
        GearbestApplication application = GearbestApplication.getInstance();
        // Falls back to the application context when the static instance is not set.
        if (null == application) {
            application = ((GearbestApplication) getApplicationContext());
        }
        application.setSession_id(uuidValue);
        homeUpdateManager = new DialogHelper(this);
        AppInitializer.initialize();
        initData();
        checkoutVersion();//国家列表
        HomeDataManager.getInstance().preload(this, null);
        //底部导航栏初始化和fragment初始化
        setupBottomNavigation();
        showSplashAd();
        handleIntentExtras();
        AuthManager.refreshToken(this);
        new HomeBannerLoader(this).checkSiteTip();
        //预初始化WebViewPool
        WebViewPool.getInstance().createPool(this);
    }

    /**
     * Registers for events and broadcasts, counts the launch toward the lead dialog, sends the
     * first Home page view, and starts the deep-link handler with either the referrer parameters
     * or the URI being restored.
     */
    public void initData() {
        specialMarketCount = AppPrefs.getIntPref(activityContext, "special_market_count", 0);
        eventBus = EventBus.getDefault();
        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // At init time the splash has not started yet, so each new instance counts one launch
        // here.
        if (!splashStarted) {
            int isHaveCount = AppPrefs.getIntPref(activityContext, AppPrefs.PREFS_SPECIAL_DATE, 0);
            if (isHaveCount == 0 || 164 > isHaveCount) {
                specialMarketCount += 1;
                if (specialMarketCount % 5 == 0) {
                    showLeadDialog = true;
                }
                AppPrefs.putIntPref(activityContext, "special_market_count", specialMarketCount);
                LogUtils.logDebugWithTag("startCount", specialMarketCount + "");
            }
        }
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Home", null);
        AppsFlyerEvents.sendPageView(this, "Home", "", "", "", "", prePageInner);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGN_OUT");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_CONTINUE_SHOPPING");
        try {
            // The receiver is not exported, so only the app's own broadcasts reach it; a failed
            // registration is ignored.
            ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
        }
        Intent intent = getIntent();
        Uri uri = getReferrer();
        LogUtils.logDebug("branch url:" + uri);
        String deepLink = buildReferrerParams(uri);
        if (null != intent) {
            //是否由Branch重新打开当前页面
            boolean fromBranchRestart = intent.getBooleanExtra("branchReStart", false);
            if (!fromBranchRestart) {
                DeepLinkHandler.initBranch(this, deepLink);
            } else {
                Uri oldBranchUri = intent.getData();
                if (null != oldBranchUri) {
                    DeepLinkHandler.initBranch(this, oldBranchUri.toString());
                } else {
                    DeepLinkHandler.initBranch(this, deepLink);
                }
            }
        } else {
            DeepLinkHandler.initBranch(this, deepLink);
        }
    }

    public boolean isAdvImgShowing() {
        return advImageShowing;
    }

    /**
     * True only while the splash stub exists and the ad is still marked as visible.
     */
    public boolean isAdvShowing() {
        return splashStub != null && flashAdShown;
    }

    /**
     * Saves the user's interest ids and category ids as comma-joined preferences. Nothing is
     * requested for guests. The saves run in finally, so entries parsed before a JSON error are
     * still kept. An empty list leaves the earlier preference unchanged.
     */
    public void loadUserLike() {
        if (AppPrefs.isLoggedIn(this)) {
            AccountManager.getInstance().queryUserLabels(activityContext, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                    String value;
                    final ArrayList<String> appLikeIdList = new ArrayList<>();
                    ArrayList<String> catIds = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("status");
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (code == 0 && null != dataArray && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataItem = dataArray.optJSONObject(i);
                                String id = dataItem.optString("id");
                                String catId = dataItem.optString("cat_id");
                                appLikeIdList.add(id);
                                catIds.add(catId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (catIds.size() > 0) {
                            value = StringUtils.join(catIds, ",");
                            AppPrefs.saveStringPref(MainActivity.this, AppPrefs.userLikeCatIds, value);
                        }

                        if (appLikeIdList.size() > 0) {
                            value = StringUtils.join(appLikeIdList, ",");
                            AppPrefs.saveStringPref(MainActivity.this, AppPrefs.userLikeIds, value);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logDebugWithTag(logTag, "requestCode:" + requestCode);
        if (requestCode == REQUEST_CODE_LOGIN) {
            LogUtils.logDebugWithTag(logTag, "登录反馈,resultCode:" + resultCode);
            if (resultCode == RESULT_OK) {
                setNavigationBarName(R.id.action_menu_account);
                FragmentManager fragmentManager = getSupportFragmentManager();
                AccountNewFragment accountNewFragment = (AccountNewFragment) fragmentManager.findFragmentByTag(navigation_bar_account);
                if (accountNewFragment != null) {
                    accountNewFragment.loadPersonalInfo();
                }
            }
        } else if (requestCode == 100) {
            LogUtils.logDebugWithTag(logTag, "扫一扫反馈,resultCode:" + resultCode);
            // process bar code result
            if (resultCode == RESULT_OK) {
                String code = data.getStringExtra("DECODE_DATA");
                // deep link
                code = normalizeGearbestScheme(code);
                Uri codeUri = Uri.parse(code);
                deepLink(codeUri);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appLaunchTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soa_activity_main);
        AppPrefs.putBooleanPref(this, AppPrefs.PREFS_RESET_ON_LAUNCH, false);
        previousNationalCode = AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.pipeline, "GB");
        previousLanguageKey = LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey();
        cleanGpuCache();
        initTrackingSdk();
        PushHmsMessageService.getInstance().refreshPush();
        warnAlwaysFinishActivities();
        PushReporter.reportFcmToken();
        NotificationMessageManager.refreshColorsForTheme(this);
        onCreateTime = System.currentTimeMillis();
        initPostCreate();
    }

    private void initPostCreate() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        depositTipShowing = false;
        homeFragment = null;
        categoryFragment = null;
        videoNewFragment = null;
        cartFragment = null;
        accountNewFragment = null;
        try {
            unregisterReceiver(actionReceiver);
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this on the main thread for every MainEvent. The message picks a tab switch,
     * one of the three payment reports, or moving the video player into the main container.
     */
    public void onEventMainThread(MainEvent event) {
        if (event != null) {
            String eventStr = event.msg;
            if ("choose_cart".equals(eventStr)) {
                setNavigationBarName(R.id.action_menu_cart);
                AppsFlyerEvents.sendPageView(this, "Cart", "", "", "", "", this.pageViewInner);
            } else if ("choose_home".equals(eventStr)) {
                setNavigationBarName(R.id.action_menu_home);
                AppsFlyerEvents.sendPageView(this, "Home", "", "", "", "", this.pageViewInner);
            } else if ("pay_order_success".equals(eventStr)) {
                reportPaymentSuccess(event.paymentInfo);
            } else if ("pay_order_canceled".equals(eventStr)) {
                reportPaymentCanceled(event.paymentInfo);
            } else if ("pay_order_fail".equals(eventStr)) {
                reportPaymentFailed(event.paymentInfo);
            } else if ("video_share".equals(eventStr) || "post_share".equals(eventStr)) {
                setNavigationBarName(R.id.action_menu_video);
                AppsFlyerEvents.sendPageView(this, "Community", "", "", "", "", this.pageViewInner);
            } else if ("video_full_screen".equals(eventStr)) {
                LogUtils.logDebugWithTag(logTag, "video full screen");
                FrameLayout full = YouTubePlayerManager.getInstance(activityContext).getPlayerView();
                if (full != null) {
                    // A view can have only one parent, so the player is detached from its current
                    // parent before being added here.
                    if (full.getParent() != null) {
                        ((ViewGroup) full.getParent()).removeView(full);
                    }
                    mainContainer.addView(full);
                }
            }
        }
    }

    /**
     * On login, pending interests are submitted when the submitted flag is 0, the default being 1;
     * otherwise they are loaded. Then the push token is reported, the home tabs are refreshed and
     * the user id is set. On logout the home tabs are refreshed and the id becomes "0".
     */
    public void onEventMainThread(LoginEvent event) {
        if (null != event) {
            String loginEvent = event.msg;
            if ("login_success".equals(loginEvent)) {
                int likeS = AppPrefs.getIntPref(this, AppPrefs.PREFS_LIKE_SUBMITTED, 1);
                if (likeS == 0) {
                    submitUserLike();
                } else {
                    loadUserLike();
                }

                //推送上报
                PushReporter.reportFcmToken();

                homeFragment.refreshAllTabs();

                GlaDataReporter.setUserId(AppPrefs.getUserId(activityContext));
            } else if ("login_out".equals(loginEvent)) {
                homeFragment.refreshAllTabs();

                //GA
                GlaDataReporter.setUserId("0");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != newerPrizeImage && newerPrizeImage.isShown()) {
                newerPrizeStub.setVisibility(View.GONE);
                return true;
            } else if (null != depositTipStub && depositTipShowing) {
                depositTipStub.setVisibility(View.GONE);
                depositTipShowing = false;
                return true;
            } else if (getFragmentManager().getBackStackEntryCount() == 0) {
                if (navigation_bar_home.equals(currentNavigationTag) && homeFragment != null) {
                    if (homeFragment.isCurrentTabReady()) {
                        return true;
                    }
                }
                handleBackExit();
                return false;
            } else {
                getFragmentManager().popBackStack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes the SMS configuration and every tab fragment that already exists once the network
     * returns.
     */
    public void onNetConnected() {
        fetchSmsConfig();
        if (null != homeFragment) {
            homeFragment.refreshIfNeeded();
        }

        if (null != categoryFragment) {
            categoryFragment.refreshIfNeeded();
        }

        if (null != videoNewFragment) {
            videoNewFragment.refresh();
        }

        if (null != cartFragment) {
            cartFragment.onNetConnected();
        }

        if (null != accountNewFragment) {
            accountNewFragment.onNetworkConnected();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtils.logDebugWithTag(logTag, "Main onNewIntent()");
        Uri uri = getReferrer();
        String deepLink = buildReferrerParams(uri);
        //是否由Branch重新打开当前页面
        boolean fromBranchRestart = intent.getBooleanExtra("branchReStart", false);
        //Branch激活事件
        if (!fromBranchRestart) {
            LogUtils.logDebugWithTag("deeplink_from d", deepLink);
            DeepLinkHandler.initBranch(this, deepLink);
        } else {
            Uri oldBranchUri = intent.getData();
            if (null != oldBranchUri) {
                LogUtils.logDebugWithTag("deeplink_from c", oldBranchUri.toString());
                DeepLinkHandler.initBranch(this, oldBranchUri.toString());
            } else {
                LogUtils.logDebugWithTag("deeplink_from d", deepLink);
                DeepLinkHandler.initBranch(this, deepLink);
            }
        }

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                String showModule = bundle.getString(SHOW_MODULE);
                LogUtils.logDebugWithTag(logTag, "onNewIntent: " + showModule);
                if (!StringUtils.isBlankOrNull(showModule)) {
                    if ("1".equals(showModule)) {
                        setNavigationBarName(R.id.action_menu_home);
                        AppsFlyerEvents.sendPageView(this, "Home", "", "", "", "", this.pageViewInner);
                    } else if ("2".equals(showModule)) {
                        setNavigationBarName(R.id.action_menu_cart);
                        AppsFlyerEvents.sendPageView(this, "Cart", "", "", "", "", this.pageViewInner);
                    } else if ("3".equals(showModule)) {
                        setNavigationBarName(R.id.action_menu_video);
                        AppsFlyerEvents.sendPageView(this, "Community", "", "", "", "", this.pageViewInner);
                    } else if ("4".equals(showModule)) {
                        setNavigationBarName(R.id.action_menu_account);
                        AppsFlyerEvents.sendPageView(this, "Account", "", "", "", "", this.pageViewInner);
                    } else if ("5".equals(showModule)) {
                        setNavigationBarName(R.id.action_menu_category);
                        AppsFlyerEvents.sendPageView(this, "Category", "", "", "", "", this.pageViewInner);
                    }
                } else {
                    handleIntentExtras();
                }
            } else {
                handleIntentExtras();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logDebugWithTag(logTag, "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CODE_CAMERA) {
            if (grantResults.length == PermissionUtils.PERMISSIONS_CAMERA.length && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED) {
                if (homeFragment != null) {
                    homeFragment.openScanner(MainActivity.this);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                builder.setMessage(R.string.permission_request);
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.setNegativeButton(R.string.account_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ToastHelper.getInstance(MainActivity.this).showTip(R.string.tip_camera_permission);
                        DeepLinkRouter.openAppSettings(activityContext);
                    }
                });
                try {
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatusBarColor();
        runResumeTasks();
        // Every GoodsDetailsActivity on the stack is finished when main resumes. The scan restarts
        // from 0 after each removal because the list shrinks.
        for (int i = 0; i < ActivityStack.getActivities().size(); i++) {
            Activity activity = ActivityStack.getActivities().get(i);
            if (activity instanceof GoodsDetailsActivity) {
                ActivityStack.remove(activity);
                activity.finish();
                i = -1;
            }
        }

        // The launch-to-home duration is recorded only while the stored value is still 0, so only
        // the first resume counts.
        if (GearbestApplication.getInstance().getHomePageTime() == 0) {//获取启动到首页的时长
            long homePageTime = System.currentTimeMillis() - appLaunchTime;
            GearbestApplication.getInstance().setHomePageTime(homePageTime);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != GearbestApplication.getInstance()) {
            GearbestApplication.getInstance().setAppStartTime(0);
            GearbestApplication.getInstance().setAppColdStartTime(0);
        }
    }

    /**
     * None of the four states is pressed. An item that is neither checked nor selected gets the
     * normal drawable; a checked or selected one gets the active drawable.
     */
    public void setIconDrawableSelector(Drawable normalIconDrawable, Drawable pressedIconDrawable, MenuItem menuItem) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_selected, -android
                .R.attr.state_pressed}, normalIconDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_selected, -android
                .R.attr.state_pressed}, pressedIconDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_selected, -android
                .R.attr.state_pressed}, pressedIconDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_selected, -android.R
                .attr.state_pressed}, pressedIconDrawable);
        menuItem.setIcon(stateListDrawable);
    }

    /**
     * Selecting by id runs the listener from setupBottomNavigation, so the fragment switch and
     * tracking happen there.
     */
    public void setNavigationBarName(int nameId) {
        bottomNavigationView.setSelectedItemId(nameId);
    }

    @Override
    protected void setupView() {
        updateCartNumber();
    }

    /**
     * Sends the saved comma-separated interest ids to the server. Status 0 marks them as submitted
     * and broadcasts a like-list change; without saved ids nothing is sent.
     */
    public void submitUserLike() {
        if (AppPrefs.isLoggedIn(this)) {
            try {
                String value = AppPrefs.getStringPrefWithDefault(this, AppPrefs.userLikeIds, "");
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                String[] ids = value.split(",");
                ArrayList<String> catIDs = new ArrayList<>(Arrays.asList(ids));
                AccountManager.getInstance().bindLabels(activityContext, catIDs, new ResponseCallback<String>() {

                    @Override
                    public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("status");
                            if (code == 0) {
                                AppPrefs.putIntPref(MainActivity.this, AppPrefs.PREFS_LIKE_SUBMITTED, 1);
                                AppBroadcastSender.getInstance().sendLikeListChange(activityContext);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the session id and requests a new uuid, which is stored when the status is 0. It also
     * deletes search suggestions, returns to home when user info was cleared, hides the cart badge
     * and posts change_currency.
     */
    protected void resetSession() {
        GearbestApplication.getInstance().setSession_id("");
        try {
            HomeDataManager.getInstance().getInitConfig(activityContext, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, @Nullable Object requestTag, int extra, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("status");
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (code == 0) {
                            String uuid = data.optString("uuid");
                            AppPrefs.saveStringPref(activityContext, "session_id", uuid);
                            GearbestApplication.getInstance().setSession_id(uuid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.getInstance(activityContext).showError(R.string.failure);
                    }
                }

                @Override
                public void onFailure(int statusCode, @Nullable Object requestTag, int extra, @Nullable Exception exception) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.getInstance(activityContext).showError(R.string.failure);
        }

        try {
            activityContext.getContentResolver().delete(SuggestionContract.suggestionsUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppPrefs.clearUserInfo(activityContext)) {
            setNavigationBarName(R.id.action_menu_home);
        }
        cartBadgeView.setVisibility(View.GONE);
        cartBadgeView.setBackground(null);
        eventBus.post(new MainEvent("change_currency"));
    }

    /**
     * Unlike the three-argument overload, the module is written into the caller's bundle itself; a
     * new bundle is created only when none is passed.
     */
    public static Intent getStartIntent(Context context, String module, Uri data, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        if (data != null) {
            intent.setData(data);
        }
        if (null == bundle) {
            bundle = new Bundle();
        }
        if (!StringUtils.isBlankOrNull(module)) {
            bundle.putString(SHOW_MODULE, module);
        }
        intent.putExtras(bundle);
        return intent;
    }
}
