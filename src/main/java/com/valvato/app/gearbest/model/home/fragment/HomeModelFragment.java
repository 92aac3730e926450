/*
 * Runs the home screen: it builds a paged tab bar from a cached tab list straight away, then
 * fetches the live list and rebuilds the pager only when the fetched tabs differ. Beside the tabs
 * it loads recommended categories, a localize config that drives the daily check-in float and the
 * subscription flag, and country data when a broadcast asks for it. Header, tab strip and icon
 * colors are worked out from the current tab's color and the adapter's scroll state each time a
 * page is selected or a refresh is asked for. Most methods touch views bound in onViewCreated, so
 * refreshHome and the network callbacks must run only after that binding, which is why
 * onViewCreated starts the first load at its very end.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.common.config.AppConfig;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.SetBranchActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.category.activity.SearchActivity;
import com.valvato.app.gearbest.model.home.activity.CaptureActivity;
import com.valvato.app.gearbest.model.home.activity.CheckInActivity;
import com.valvato.app.gearbest.model.home.adapter.HomeTabAdapter;
import com.valvato.app.gearbest.model.home.bean.BeanHomeTab;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.activity.MessageMainActivity;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.EmailDialog;
import com.valvato.app.gearbest.support.widget.dialog.EmailDialogEU;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class HomeModelFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These hex strings are parsed with Color.parseColor on every applyTabColors call, before its
     * tabStrip null check, so they must stay valid color strings or that call throws.
     */
    private String indicatorColor = "#000000";// tab indicator和下划线的颜色
    private String defaultTextColor = "#666666";// tab未选中文字颜色
    private String checkedTextColor = "#000000";// tab选中文字颜色
    private EmailDialog emailDialog;
    private EmailDialogEU emailDialogEu;
    private View loadingView;
    private ImageView emailIcon;
    /**
     * Public, but it acts only as a button: it is made non-focusable and its long click is
     * consumed in onViewCreated, and a tap opens the search screen.
     */
    public EditText searchEditText;
    private ImageView searchIcon;
    private RelativeLayout searchLayout;
    private BGABadgeImageView messageIcon;
    private HomeTabAdapter tabAdapter;
    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;
    private TextView topTextView;
    private View chooseBranchView;
    private View networkErrorLayout;
    private View repeatButton;
    private View containerView;
    /**
     * Set when the /new-index request starts; applyTabs subtracts it from the current time only on
     * a network rebuild, to report how long the tab API took.
     */
    private long apiStartTime;
    /**
     * Shown and hidden through showBackTop, which keeps it and the daily check-in float from being
     * visible together.
     */
    private View backTopView;// scrollUp

    private CustomDraweeView dailyImage;
    private View dailyCloseView;
    private View dailyLayout;
    /**
     * Whether the check-in float should come back once the back-top button hides; set by a
     * localize response with an image, cleared when the float is closed or tapped while logged in.
     */
    private boolean dailyVisible;
    /**
     * Set to true once onViewCreated has bound all views; nothing in this class sets it back to
     * false.
     */
    public boolean viewCreated = false;

    private View qrCodeButton;// 扫描二维码按钮
    private ImageView qrCodeIcon;// 扫描二维码图标

    /**
     * Index of the last selected page, starting at 0; onPageSelected uses it to send an exit event
     * for the tab being left before it stores the new index.
     */
    private int lastPageIndex;
    // cat_id | cat_name
    private ArrayList<CategoryInfo> openCategories;
    private ArrayList<CategoryInfo> disabledCategories;

    private AppBarLayout appBar;

    /**
     * Assigned only when the cached tabs are applied on a first load, from the value trackLoad
     * returns.
     */
    private String apiTraceId;

    /**
     * Returns the trace id of the home tab request.
     */
    public String getApiTraceId() {
        // Null until the first applyTabs call with isFirstLoad true.
        return apiTraceId;
    }

    /**
     * Runs on every page selection: the bar is first made visible with scroll and snap flags, so
     * the expand call has a scrollable bar to open.
     */
    public void expandAppBar() {
        setAppBarScrollable(true);
        appBar.setExpanded(true);
    }

    /**
     * Falls back to the host activity when none is given, then starts the capture screen for a
     * result with request code 100, so the answer goes to that activity's onActivityResult rather
     * than to this fragment; the settings travel as a bundle under SETTING_BUNDLE.
     */
    public void openScanner(Activity activity) {
        if (activity == null) {
            activity = getActivity();
        }
        Intent intent = new Intent(activity, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEED_BEEP", true);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 0);
        bundle.putByte("ORIENTATION_MODE", (byte) 2);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent.putExtra("SETTING_BUNDLE", bundle);
        activity.startActivityForResult(intent, 100);
    }

    public int getCurrentPage() {
        // Returns 0 when the pager is not bound yet.
        if (viewPager == null) return 0;
        return viewPager.getCurrentItem();
    }

    public int getCurrentTabColor() {
        // Returns -1 to mean no color: when there is no adapter, no tab at the current index, an
        // empty color string, or a string Color.parseColor rejects with an exception. Since -1 is
        // also opaque white (0xFFFFFFFF), a tab colored pure white reads as no color, and callers
        // fall back to Color.WHITE anyway.
        int color = -1;
        if (tabAdapter != null) {
            // viewPager is non-null whenever tabAdapter is, because the adapter is only created in
            // applyTabs after the views are bound.
            BeanHomeTab homeTab = tabAdapter.getTab(viewPager.getCurrentItem());
            if (homeTab != null) {
                try {
                    String tabColor = homeTab.getTabColor();
                    if (!TextUtils.isEmpty(tabColor)) {
                        color = Color.parseColor(tabColor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return color;
    }

    public ArrayList<CategoryInfo> getDisabledCategories() {
        return disabledCategories;
    }

    public ArrayList<CategoryInfo> getOpenCategories() {
        return openCategories;
    }

    public View getContainerView() {
        return containerView;
    }

    public boolean isCurrentTabReady() {
        // False unless both adapter and pager exist and the adapter reports the current page as
        // ready.
        boolean ready = false;
        if (tabAdapter != null && viewPager != null)
            ready = tabAdapter.isTabReady(viewPager.getCurrentItem());
        return ready;
    }

    public void collapseAppBar() {
        appBar.setExpanded(false);
    }

    public void refreshIfNoAdv() {
        // The header is left alone while the host activity reports an ad showing; the cast needs
        // the host to be MainActivity.
        if (getActivity() != null && !((MainActivity) getActivity()).isAdvShowing()) {
            refreshHeaderColors();
        }
    }

    /**
     * Only stored by setAdvShowing and returned by getAdvShowing; nothing in this class reads it
     * to decide anything.
     */
    private boolean advShowing;

    public boolean getAdvShowing() {
        return advShowing;
    }

    /**
     * A silent refresh skips the loading overlay. Categories are asked for only if not yet loaded,
     * cached tabs go on screen at once and then the network list is fetched, and the localize
     * config is requested; the three requests run independently.
     */
    public void refreshHome(boolean isSilence) {
        if (!isSilence) {
            showLoadingView();
        }
        loadCategories();
        loadCachedTabs();
        loadLocalizeConfig();
    }

    public void loadLocalizeConfig() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // GET /index/localize with no parameters; a failure is ignored, leaving the float and
        // icons as they were.
        RequestClient.getInstance(context).getString(
                "/index/localize",
                params,
                ApiConfig.ApiVersion.API_0_9_5,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                        boolean isShowCheckInImage = false;
                        String checkInImage = null;
                        // These defaults stand when parsing throws, for example when data is
                        // missing and optString is called on null: the float then hides and "0" is
                        // saved. When data parses but has no subscribed key, optString gives an
                        // empty string and that is saved instead.
                        String subscribed = "0";
                        try {
                            JSONObject dataObject = new JSONObject(response).optJSONObject("data");
                            subscribed = dataObject.optString("subscribed");
                            checkInImage = dataObject.optString("checkInImage");
                            isShowCheckInImage = dataObject.optBoolean("isShowCheckInImage");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The float needs both a non-empty image address and isShowCheckInImage
                        // true; even then it shows now only if the back-top button is hidden, and
                        // otherwise dailyVisible lets showBackTop(false) reveal it later.
                        if (TextUtils.isEmpty(checkInImage)) {
                            dailyLayout.setVisibility(View.GONE);
                        } else {
                            if (isShowCheckInImage) {
                                dailyVisible = true;
                                if (backTopView.getVisibility() != View.VISIBLE)
                                    dailyLayout.setVisibility(View.VISIBLE);
                                // The image is loaded at the dimen_58 size in pixels.
                                dailyImage.loadImage(checkInImage,
                                        context.getResources().getDimensionPixelSize(R.dimen.dimen_58));
                            } else
                                dailyLayout.setVisibility(View.GONE);
                        }
                        // Saved on every successful response, including one whose body failed to
                        // parse, and the icons are re-evaluated afterwards.
                        AppPrefs.saveStringPref(context, "prefs_subscribed", subscribed);
                        updateEmailIcon();
                    }

                    @Override
                    public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                    }
                });
    }

    /**
     * Registered in onViewCreated for two actions, but only ACTION_LOAD_COUNTRY passes the
     * condition and calls loadCountryInfo; ACTION_CHANGE_LIKE_LIST arrives and does nothing here.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"com.valvato.app.gearbest.action.ACTION_CHANGE_LIKE_LIST".equals(action)
                    && "com.valvato.app.gearbest.action.ACTION_LOAD_COUNTRY".equals(action)) {
                loadCountryInfo();
            }
        }
    };

    public void reloadCategories() {
        // Refetches only when both lists are null or empty; if either holds entries nothing
        // happens. Clearing to null first still leaves loadCategories' own emptiness check true,
        // so the request goes out.
        boolean allLoaded = false;
        if (openCategories != null && openCategories.size() > 0) {
            allLoaded = true;

        }
        if (disabledCategories != null && disabledCategories.size() > 0) {
            allLoaded = true;

        }
        if (!allLoaded) {
            openCategories = null;
            disabledCategories = null;
            loadCategories();
        }
    }

    public void refreshIfNeeded() {
        // A silent refresh happens only when an adapter exists and it reports an active tab.
        if (tabAdapter != null && tabAdapter.hasActiveTab()) {
            refreshHome(true);
        }
    }

    /**
     * One handler serves every view given this listener in onViewCreated; the network error layout
     * and the loading view fall through to default, so their taps are consumed without acting and
     * do not reach views beneath them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_email:
                // The tracker call and the event call both run before the dialog opens, so a tap
                // is counted even when the dialog fails to show.
                AnalyticsTracker.getInstance().sendEvent(
                        "Home",
                        "Action Bar",
                        "Subscribe", "");

                EventTracker.trackEvent(context, "af_subscribe");

                showEmailDialog();
                break;
            case R.id.iv_header_qrcode:
                // The scanner opens here only when requestCamera returns true, with 3 passed as
                // its request code; the scan event is tracked either way.
                if (PermissionUtils.requestCamera(getActivity(), 3)) {
                    openScanner(null);
                }
                EventTracker.trackEvent(context, "af_scan");
                break;
            case R.id.home_search_goods_editview:
            // Both the search field and the layout around it open the search screen.
            case R.id.layout_search:
                AnalyticsTracker.getInstance().sendEvent(
                        "Home", "Action Bar",
                        "search", "");
                startActivity(SearchActivity.getStartIntent(context));
                break;
            case R.id.tv_choose_branch:
                startActivity(new Intent(getActivity(), SetBranchActivity.class));
                break;
            case R.id.repeat_button:
                refreshHome(false);
                break;
            case R.id.rl_back_top:
                // Hiding the back-top button may bring the check-in float back; the adapter is
                // then asked to start the current tab.
                showBackTop(false);
                scrollCurrentTabToTop();
                break;
            case R.id.daily_close:
                // Clearing dailyVisible keeps a later showBackTop(false) from reopening the float
                // until the next localize response sets it again.
                dailyVisible = false;
                dailyLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_daily:
                // A logged-out tap opens login and leaves the float in place; a logged-in tap
                // hides it for good and opens check-in. The daily-sign event is tracked in both
                // cases.
                if (!AppPrefs.isLoggedIn(context)) {
                    startActivity(LoginRegActivity.getStartIntent(context));
                } else {
                    dailyVisible = false;
                    startActivity(CheckInActivity.getStartIntent(context));
                    dailyLayout.setVisibility(View.GONE);
                    AnalyticsTracker
                            .getInstance()
                            .sendEvent(
                                    "Home",
                                    "Float",
                                    "click",
                                    "ac_"
                                            + resources
                                            .getString(R.string.event_account_daily_sign_in));
                }
                EventTracker.trackEvent(context, "af_dailysign");
                break;
            case R.id.biv_home_messages:
                // Started through the fragment's context rather than the fragment's own
                // startActivity, then the click is reported with a nested JSON payload.
                context.startActivity(MessageMainActivity.getStartIntent(context));
                trackMessageClick();
                break;
            default:
                break;
        }
    }

    /**
     * 显示订阅Email对话框
     */
    private void showEmailDialog() {
        // Returns early when the host activity is finishing, so no dialog is shown on a dying
        // window.
        if (GearbestUtil.isActivityFinishing(getActivity()))
            return;

        // The double negative reduces to getCountryIsEu() == 0: zero gets the standard dialog, any
        // other value the EU dialog.
        if (!(getCountryIsEu() != 0))
            // isEu 非0就是在EU
        {
            // Each dialog is built once and reused; the stored email is filled in only when it is
            // non-empty, so an earlier value in a reused dialog is kept otherwise.
            if (emailDialog == null) {
                emailDialog = new EmailDialog(context, R.style.Transparent);
            }
            if (!TextUtils.isEmpty(getEmail())) {
                emailDialog.setEmail(getEmail());
            }
            emailDialog.setCanceledOnTouchOutside(false);
            // The dismiss listener restores full window alpha; it is set again on every show,
            // replacing the previous one.
            emailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DisplayUtils.setWindowAlpha(context, 1.0f);
                }
            });
            try {
                emailDialog.show();
                // The window dims to half alpha only after show succeeds; if show throws, the
                // alpha stays at 1.0.
                DisplayUtils.setWindowAlpha(context, 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (emailDialogEu == null) {
                emailDialogEu = new EmailDialogEU(context,
                        R.style.Transparent);
            }
            if (!TextUtils.isEmpty(getEmail())) {
                emailDialogEu.setEmail(getEmail());
            }
            emailDialogEu.setCanceledOnTouchOutside(false);
            emailDialogEu.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DisplayUtils.setWindowAlpha(context, 1.0f);
                }
            });
            try {
                emailDialogEu.show();
                DisplayUtils.setWindowAlpha(context, 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoadingView() {
        // The error layout is hidden first and showNetworkError hides loading in turn, so the two
        // overlays never show at once.
        hideNetworkError();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void showNetworkError() {
        hideLoading();
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetworkError() {
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance puts itself in the static MainActivity.homeFragment field, replacing
        // any earlier one, so the activity reaches the newest home fragment.
        MainActivity.homeFragment = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onViewCreated registered.
        context.unregisterReceiver(localReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onStart; the isRegistered checks on both sides let either
        // run more than once without error.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * 订阅邮箱
     */
    private void subscribeEmail(String email) {
        // Reached from the email_subscribe event. A blocking loading dialog shows while the
        // request runs, and both outcomes dismiss it and record an RPC trace with the start time
        // and a success flag.
        showLoadingDialog(R.string.loading);

        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("email", email);
        // subscribedSource is sent as the fixed integer 1.
        param.put("subscribedSource", 1);
        final long requestStart = System.currentTimeMillis();
        RequestClient.getInstance(getActivity()).post(
                "/index/subscribe", param, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                        TraceReporter.forFragment(HomeModelFragment.this).trackRpc(
                                "subscribe",
                                "subscribe",
                                requestStart,
                                "/index/subscribe",
                                ApiConfig.ApiVersion.API_0_9_0,
                                true);
                        dismissLoading();
                        // -1 sends a response that cannot be parsed to the failure branch. A body
                        // that parses but has no status key gives 0 from optInt, so {"msg":"x"}
                        // counts as success and shows x.
                        int status = -1;
                        String msg = null;
                        try {
                            JSONObject object = new JSONObject(response);
                            status = object.optInt("status");
                            msg = object.optString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (status == 0) {// sucess
                            EventTracker.trackEvent(context, "af_subscribe_success");
                            if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.getInstance(context).showText(msg);
                            }
                            // Whichever dialog is open is closed; both are checked because either
                            // could have sent the address.
                            if (emailDialog != null && emailDialog.isShowing()) {
                                emailDialog.dismiss();
                            }

                            if (emailDialogEu != null
                                    && emailDialogEu.isShowing()) {
                                emailDialogEu.dismiss();
                            }

                            // The icon swap and the saved subscribed flag of "1" apply only to
                            // logged-in users; a logged-out user sees the toast and closed dialog
                            // but keeps the email icon.
                            if (AppPrefs.isLoggedIn(context)) {
                                emailIcon.setVisibility(View.GONE);
                                messageIcon.setVisibility(View.VISIBLE);
                                AppPrefs.saveStringPref(context, "prefs_subscribed", "1");
                            }
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.getInstance(context).showText(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                        TraceReporter.forFragment(HomeModelFragment.this).trackRpc(
                                "subscribe",
                                "subscribe",
                                requestStart,
                                "/index/subscribe",
                                ApiConfig.ApiVersion.API_0_9_0,
                                false);
                        dismissLoading();
                        // A transport failure shows the generic failure text and leaves any open
                        // dialog in place for another try.
                        ToastHelper.getInstance(context).showTextRes(R.string.failure);
                    }
                });
    }

    /**
     * 获取国家列表、当前IP所在国家信息
     */
    private void loadCountryInfo() {
        // 防止多次调用接口
        long lastRequestTime = AppPrefs.getLongPref(context,
                AppPrefs.exchangeCountryTime, 0);
        // Calls within 60000 ms (60 s) of the last successful fetch return at once: saved at T, a
        // call at T+30000 stops here and one at T+60000 goes ahead. The time is written only after
        // a status 0 response, so a failed fetch can be retried at once.
        if (System.currentTimeMillis() - lastRequestTime < 60000) {
            return;
        }
        HomeDataManager.getInstance().getCountryList(context,
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                JSONObject dataObject = new JSONObject(response);
                                int status = dataObject.optInt("status");
                                JSONObject dataJb = dataObject
                                        .optJSONObject("data");
                                // Any non-zero status skips all storage, including the throttle
                                // time.
                                if (status == 0) {
                                    JSONArray listArray = dataJb
                                            .optJSONArray("list");// 所有国家
                                    JSONArray hotArray = dataJb
                                            .optJSONArray("hotCountry");
                                    // The hot-country list is saved only when non-empty, so an
                                    // earlier saved list survives an empty answer.
                                    if (hotArray != null && hotArray.length() > 0) {
                                        AppPrefs.saveStringPref(
                                                context,
                                                "prefs_hot_country_list",
                                                hotArray.toString());
                                    }
                                    // Called before any null check; a missing list makes
                                    // jsonArray.length() throw inside saveCountryList, which
                                    // catches it and leaves the app's country list unchanged.
                                    saveCountryList(listArray);
                                    JSONObject originObject = dataJb
                                            .optJSONObject("originCountry");
                                    // A missing originCountry makes these calls throw into the
                                    // outer catch, skipping the remaining prefs and the throttle
                                    // time.
                                    String countryCode = originObject.optString("countryCode");
                                    String countryName = originObject.optString("countryName");
                                    String phoneCode = originObject.optString("phoneCode");
                                    int isEu = originObject.optInt("isEU"); // 非0就是在EU

                                    // 国家名称
                                    if (TextUtils.isEmpty(AppPrefs.getStringPrefWithDefault(context, "prefs_country_name", ""))) {
                                        AppPrefs.saveStringPref(context,
                                                "prefs_country_name",
                                                countryName);
                                    }
                                    // 国家代号
                                    if (TextUtils.isEmpty(AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", ""))) {
                                        AppPrefs.saveStringPref(context,
                                                "prefs_country_code",
                                                countryCode);
                                    }
                                    // 手机国家代码
                                    if (TextUtils
                                            .isEmpty(AppPrefs.getStringPrefWithDefault(context, "prefs_country_phone_code", ""))) {
                                        AppPrefs.saveStringPref(context,
                                                "prefs_country_phone_code",
                                                phoneCode);
                                    }

                                    if (listArray != null && listArray.length() > 0) {
                                        AppPrefs.saveStringPref(context,
                                                "prefs_country_list",
                                                listArray.toString());
                                    }
                                    AppPrefs.putIntPref(context, "prefs_country_is_EU", isEu);
                                    // 防止60秒内多次调用接口
                                    AppPrefs.putLongPref(context,
                                            AppPrefs.exchangeCountryTime,
                                            System.currentTimeMillis());// 保存本次请求时间
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                    }

                });
    }

    /**
     * 保存国家列表
     *
     * @param jsonArray
     */
    private void saveCountryList(JSONArray jsonArray) {
        // Each non-empty element string is parsed into a CountryModel. The list is handed to the
        // app's data holder only after the whole loop ends, so any exception drops the update and
        // keeps the previous list.
        List<CountryModel> list = new ArrayList<CountryModel>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String json = jsonArray.optString(i);
                if (!TextUtils.isEmpty(json)) {
                    CountryModel countryModel = SerializationUtils
                            .parseObject(json, CountryModel.class);
                    list.add(countryModel);
                }
            }
            GearbestApplication.getInstance().getDataIniter().setCountryList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a list that is never null but may be empty. If parsing fails partway, tabs added
     * before the failure are kept, and the footer icon step is skipped.
     */
    private ArrayList<BeanHomeTab> parseTabs(String json) {
        ArrayList<BeanHomeTab> homeTabs = new ArrayList<BeanHomeTab>();
        try {
            JSONObject object = new JSONObject(json);
            JSONObject objData = object.optJSONObject("data");
            JSONArray objTabList = objData.optJSONArray("tabList");
            for (int i = 0; i < objTabList.length(); i++) {
                JSONObject tab = objTabList.optJSONObject(i);
                BeanHomeTab tabItem = new BeanHomeTab();
                tabItem.setTabId(tab.optString("id"));
                tabItem.setTabName(tab.optString("name"));
                tabItem.setTabIcon(tab.optString("icon"));
                tabItem.setTabSelectedIcon(tab.optString("icon_active"));
                // type, is_default and active are read as ints; missing keys give 0 and missing
                // strings give an empty string.
                tabItem.setTabType(tab.optInt("type"));
                tabItem.setTabTypeValue(tab.optString("type_value"));
                tabItem.setTabColor(tab.optString("background_color"));
                tabItem.setTabTextDefaultColor(tab
                        .optString("text_default_color"));
                tabItem.setTabTextSelectedColor(tab
                        .optString("text_selected_color"));
                tabItem.setIsDefault(tab.optInt("is_default"));
                // applyTabs uses active to choose which page opens first.
                tabItem.setActive(tab.optInt("active"));
                homeTabs.add(tabItem);
            }
            // 下载Footer的图标
            String footerIcon = objData.optString("footerMenuIcon");
            // Passed on only when the host is MainActivity; in any other host or when detached the
            // icon is not downloaded.
            if (getActivity() != null && getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).downloadFooterTabIcon(footerIcon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return homeTabs;
    }

    private void loadCategories() {
        // Skips the request when either list already has entries, the same test reloadCategories
        // uses.
        boolean allLoaded = false;
        if (openCategories != null && openCategories.size() > 0) {
            allLoaded = true;
        }
        if (disabledCategories != null && disabledCategories.size() > 0) {
            allLoaded = true;
        }
        if (!allLoaded) {
            RequestClient.getInstance(context).getString(
                    "/index/recommend/category",
                    null,
                    false,
                    ApiConfig.ApiVersion.API_0_9_5,
                    new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                            // Both lists are replaced with fresh empty ones before parsing, so a
                            // parse error leaves them empty or partly filled rather than null.
                            disabledCategories = new ArrayList<CategoryInfo>();
                            openCategories = new ArrayList<CategoryInfo>();
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONObject dataObject = object.optJSONObject("data");
                                JSONArray disableArray = dataObject.optJSONArray("disable");
                                JSONArray openArray = dataObject.optJSONArray("open");
                                CategoryInfo info = null;

                                // Either array may be absent; an absent one leaves its list empty.
                                if (disableArray != null) {
                                    for (int i = 0; i < disableArray.length(); i++) {
                                        JSONObject category = disableArray.optJSONObject(i);
                                        info = new CategoryInfo();
                                        info.setCategoryId(category.optString("cat_id"));
                                        info.setCategoryName(category.optString("cat_name"));
                                        disabledCategories.add(info);
                                    }
                                }

                                if (openArray != null) {
                                    for (int i = 0; i < openArray.length(); i++) {
                                        JSONObject category = openArray.optJSONObject(i);
                                        info = new CategoryInfo();
                                        info.setCategoryId(category.optString("cat_id"));
                                        info.setCategoryName(category.optString("cat_name"));
                                        openCategories.add(info);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                            // Failure also leaves empty, non-null lists, so a later loadCategories
                            // call asks again.
                            disabledCategories = new ArrayList<CategoryInfo>();
                            openCategories = new ArrayList<CategoryInfo>();
                        }
                    });
        }
    }

    private void loadHomeData(final ArrayList<BeanHomeTab> cachedTabs) {
        // The start time is stored for the elapsed time applyTabs reports when the fetched tabs
        // cause a rebuild.
        apiStartTime = System.currentTimeMillis();
        ArrayMap<String, Object> params = new ArrayMap<>();
        String interestIds = AppPrefs.getStringPrefWithDefault(getActivity(), AppPrefs.userLikeIds, "");// 喜好
        // The stored country code is sent, with "US" when none is stored; interest ids default to
        // an empty string.
        String realCountryCode = AppPrefs.getStringPrefWithDefault(getActivity(), "prefs_country_code", "US");// 国家
        params.put("interest_ids", interestIds);
        params.put("realCountryCode", realCountryCode);
        RequestClient.getInstance(context).getString("/new-index",
                params, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                        final ArrayList<BeanHomeTab> tabList = parseTabs(response);
                        // An empty fetched list, whether from an error or no tabs, keeps the
                        // cached tabs on screen; so does onFailure, which does nothing.
                        if (tabList.size() > 0) {
                            // With one tab on each side the rebuild happens only when the id or
                            // the background color changed: cached id 1 with color "" against
                            // fetched id 1 with "#FF0000" rebuilds, two equal colors do not.
                            if (tabList.size() == 1 && cachedTabs.size() == 1) {
                                BeanHomeTab homeTab = tabList.get(0);
                                BeanHomeTab cachedTab = cachedTabs.get(0);
                                if (homeTab.getTabId().equals(
                                        cachedTab.getTabId())) {
                                    if (!homeTab.getTabColor().equals(
                                            cachedTab.getTabColor())) {
                                        updateTabs(tabList, response);
                                    }
                                } else {
                                    updateTabs(tabList, response);
                                }
                            } else {
                                // With equal counts only membership is checked through
                                // BeanHomeTab's equals, so the same tabs in a new order count as
                                // unchanged and keep the cached pager.
                                if (tabList.size() == cachedTabs.size()) {// 长度一样
                                    try {
                                        // 内容一样
                                        boolean isSame = true;
                                        for (int i = 0; i < tabList.size(); i++) {
                                            if (!cachedTabs.contains(tabList.get(i))) {
                                                isSame = false;
                                                break;
                                            }
                                        }
                                        if (!isSame) {
                                            updateTabs(tabList, response);
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    // A different tab count always rebuilds.
                                    updateTabs(tabList, response);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                    }
                });
    }

    private void loadCachedTabs() {
        // With no cache, the built-in JSON gives one active default tab named Popular with id 1
        // and no colors or icons, so the pager always has something to show before the network
        // answers.
        String homeCacheJson = AppPrefs.getStringPrefWithDefault(getActivity(),
                AppPrefs.homeTabCache,
                "{\"status\":0,\"msg\":\"SUCCESS\",\"data\":{" +
                        "\"tabList\":[{\"id\":1,\"name\":\"Popular\",\"icon\":\"\",\"icon_active\":\"\"," +
                        "\"background_color\":\"\",\"type\":1,\"type_value\":\"\",\"active\":1," +
                        "\"text_default_color\":\"\",\"text_selected_color\":\"\",\"is_default\":1}]," +
                        "\"footerMenuIcon\":[]}}");
        ArrayList<BeanHomeTab> tabs = parseTabs(homeCacheJson);
        // Cached tabs are applied as a first load, then the same list is passed to the network
        // fetch for comparison.
        applyTabs(true, tabs);
        loadHomeData(tabs);
    }

    private void applyTabs(boolean isFirstLoad, ArrayList<BeanHomeTab> tabs) {
        // A first load stores the trace id from trackLoad; a rebuild from the network instead
        // reports the time since apiStartTime.
        if (isFirstLoad)
            apiTraceId = TraceReporter.forFragment(this).trackLoad(System.currentTimeMillis(), "/new-index", ApiConfig.ApiVersion.API_0_9_5, null, true);
        else
            GearbestApplication.getInstance().setHomeTabApiTime(System.currentTimeMillis() - apiStartTime);
        hideLoading();
        if (tabs.size() > 0) {
            int defaultPos = 0;
            // The loop keeps the last tab with active == 1, falling back to 0 if none: active
            // flags [0,1,1] give page 2.
            for (int i = 0; i < tabs.size(); i++) {
                BeanHomeTab bean = tabs.get(i);
                if (bean.getActive() == 1) {
                    defaultPos = i;
                }
            }
            // The first tab's name is saved here, not the default page's; onPageSelected later
            // saves the selected tab's name.
            AppPrefs.saveStringPref(context, AppPrefs.homeTab, "" + tabs.get(0).getTabName());
            // 不超过3个tab，不可滚动
            if (tabs.size() <= 3) {
                tabStrip.setShouldWrap(false);
                tabStrip.setTabPaddingLeftRight(5);
            } else {
                tabStrip.setShouldWrap(true);
                tabStrip.setTabPaddingLeftRight(DisplayUtils.dp2px(context, 12f));
            }
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
            // 如果只有一个，把behavior去掉
            if (tabs.size() == 1) {
                tabStrip.setVisibility(View.GONE);
                if (lp != null) {
                    lp.setBehavior(null);
                }
            } else {
                tabStrip.setVisibility(View.VISIBLE);
                if (lp != null) {
                    lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                }
            }
            // A new adapter is built on each call; the cast needs the host to be MainActivity.
            tabAdapter = new HomeTabAdapter((MainActivity) getActivity(), this, tabs, defaultPos);
            tabAdapter.setViewPager(viewPager);
            viewPager.setAdapter(tabAdapter);
            tabStrip.setViewPager(viewPager);
            // On a fresh adapter the pager is already at page 0, so setCurrentItem(0) would not
            // fire onPageSelected; the tab analytics for page 0 are sent here instead. Any other
            // default goes through setCurrentItem, whose listener sends them.
            if (defaultPos == 0) {
                tabStrip.selectTab(0);
                String tag = "home_tab_" + tabAdapter.getPageTitle(defaultPos);
                AnalyticsTracker.getInstance().sendEvent(tag, "TAB" + defaultPos, "click",
                        tabAdapter.getPageTitle(defaultPos).toString());
                // 统计进入首页的标签
                AnalyticsTracker.getInstance().sendScreenView(getActivity(), tag, null);

                // 向服务端发送进入首页的标签
                String pipeline = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("af_content_type", "view homepage");
                values.put("af_channel_name", tabAdapter
                        .getPageTitle(defaultPos));
                values.put("af_country_code", pipeline);
                EventTracker.sendEvent(context, "af_view_homepage", values);
            } else {
                viewPager.setCurrentItem(defaultPos);
            }
        } else {
            // Reached only when the cached or default JSON yields no tabs, since the network path
            // rebuilds only for a non-empty list.
            showNetworkError();
        }
    }

    private void trackMessageClick() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged and the partly built object is still sent under af_inner.
        try {
            jsonObject.put("name", "MyMessages");
            jsonObject.put("userID",
                    AppPrefs.getUserId(getActivity()));
            JSONObject temp = new JSONObject();
            temp.put("ty", "1");
            temp.put("rank", "1");
            jsonObject.put("ent", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("af_inner", jsonObject);
        EventTracker.sendEvent(getActivity(),
                "af_message_btn_click", params);
    }

    private void updateTabs(final ArrayList<BeanHomeTab> tabs, String homeTabResponse) {
        LogUtils.logDebug("refreshByTab");
        // The raw response is cached first, so the next loadCachedTabs starts from these tabs; the
        // pager is then rebuilt as a non-first load.
        AppPrefs.saveStringPref(getActivity(), AppPrefs.homeTabCache, homeTabResponse);
        applyTabs(false, tabs);
    }

    /**
     * 更改emailIcon
     */
    private void updateEmailIcon() {
        LogUtils.logDebug("setEmailIcon");
        // Does nothing before the icons are bound. Otherwise exactly one of the two is visible:
        // the message bell when logged in, the email icon when not.
        if (emailIcon == null || messageIcon == null) {
            return;
        }
        boolean isLoggedIn = AppPrefs.isLoggedIn(context);
        if (isLoggedIn) {
            emailIcon.setVisibility(View.GONE);
            messageIcon.setVisibility(View.VISIBLE);
        } else {
            emailIcon.setVisibility(View.VISIBLE);
            messageIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logged-in users get the icon update and an unread-count fetch; the count is shown
        // when a get_message_unread_count MainEvent reaches this fragment.
        if (AppPrefs.isLoggedIn(context)) {
            updateEmailIcon();
            // The cast needs the fragment's context to be a BaseActivity.
            AnalyticsManager.getInstance((BaseActivity) context).fetchUnreadCount();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both actions are registered on the host activity each time the view is created.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_CHANGE_LIKE_LIST");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_LOAD_COUNTRY");
        if (getActivity() != null) {
            getActivity().registerReceiver(localReceiver, filter);
        }
        containerView = view.findViewById(R.id.ll_container);
        qrCodeButton = view.findViewById(R.id.iv_header_qrcode);
        qrCodeIcon = (ImageView) view.findViewById(R.id.iv_qrcode);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        emailIcon = (ImageView) view.findViewById(R.id.home_email);
        // Both icons start hidden until updateEmailIcon runs after a localize response, a resume,
        // a login or the fragment being shown again.
        emailIcon.setVisibility(View.GONE);
        messageIcon = (BGABadgeImageView) view.findViewById(R.id.biv_home_messages);
        messageIcon.setVisibility(View.GONE);
        searchEditText = (EditText) view.findViewById(R.id.home_search_goods_editview);
        searchLayout = (RelativeLayout) view.findViewById(R.id.layout_search);

        // Returning true consumes the long click, so the non-focusable field never opens a text
        // selection menu.
        searchEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabstrip);
        tabStrip.setActivity(getActivity());
        viewPager = (CustomViewPager) view.findViewById(R.id.viewpager);
        // Swiping between pages is turned off; pages change through the tab strip or
        // setCurrentItem.
        setViewPagerScrollable(false);
        chooseBranchView = view.findViewById(R.id.tv_choose_branch);
        networkErrorLayout = view.findViewById(R.id.network_error_layout);
        repeatButton = view.findViewById(R.id.repeat_button);
        loadingView = view.findViewById(R.id.loading_view);
        topTextView = (TextView) view.findViewById(R.id.tv_top);
        appBar = (AppBarLayout) view.findViewById(R.id.tab_appbar);
        backTopView = view.findViewById(R.id.rl_back_top);
        backTopView.setVisibility(View.GONE);

        dailyLayout = view.findViewById(R.id.ll_daily);
        dailyLayout.setVisibility(View.GONE);
        dailyImage = (CustomDraweeView) view.findViewById(R.id.iv_daily);
        dailyCloseView = view.findViewById(R.id.daily_close);

        StatusBarUtils.setStatusBarView(getActivity(), topTextView);
        StatusBarUtils.setLightStatusBar(getActivity(), true);
        searchEditText.setFocusable(false);
        // The branch chooser shows only in debug builds.
        chooseBranchView.setVisibility(AppConfig.DEBUG ? View.VISIBLE : View.GONE);
        qrCodeButton.setOnClickListener(this);
        emailIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        chooseBranchView.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        dailyCloseView.setOnClickListener(this);
        dailyImage.setOnClickListener(this);

        viewCreated = true;
        tabStrip.setBackgroundResource(R.color.white);
        tabStrip.setDividerColorResource(R.color.transparent);
        tabStrip.setIndicatorColorResource(R.color.black);
        tabStrip.setUnderlineColorResource(R.color.black);
        // Opaque black starting colors; applyTabColors replaces them with the tab's or the field
        // colors on each header refresh.
        tabStrip.setTextColor(0xff000000);
        tabStrip.setTextCheckedColor(0xff000000);
        tabStrip.setTextStyle(context
                        .getResources().getDimensionPixelSize(R.dimen.dimen_s_14), null,
                Typeface.NORMAL);
        tabStrip.setShouldWrap(true);
        // The underline is zero height, so only the 2 dp indicator marks the selected tab.
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(DisplayUtils.dp2px(context, 2.0f));
        tabStrip.setNeedPressBackground(false);
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // When a swipe or jump settles, the adapter is told which tab is current;
                        // pages only exist after applyTabs, so tabAdapter is set by then.
                        if (state == ViewPager.SCROLL_STATE_IDLE)
                            tabAdapter.selectTab(viewPager.getCurrentItem());
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(final int position) {
                        LogUtils.logDebug("onPageSelected:" + position);
                        // Recolors the header for the new tab and opens the app bar again before
                        // the analytics are sent.
                        refreshHeaderColors();
                        expandAppBar();
                        BeanHomeTab tab = tabAdapter.getTabs().get(position);
                        String tag = "home_tab_" + tabAdapter.getPageTitle(position);
                        // The exit event uses the new tab's tag as category and the old tab's tag
                        // as label, and is skipped when the same index is selected again: going
                        // from 0 to 2 labels the exit with tab 0's title, then stores 2.
                        if (lastPageIndex != position) {
                            AnalyticsTracker.getInstance().sendEvent(
                                    tag, "Life Cycle", "exit",
                                    "home_tab_" + tabAdapter.getPageTitle(lastPageIndex));
                            lastPageIndex = position;
                        }
                        AnalyticsTracker.getInstance().sendEvent(
                                tag, "TAB" + position, "click",
                                "" + tabAdapter.getPageTitle(position));
                        // 统计进入首页的标签
                        AnalyticsTracker.getInstance().sendScreenView(getActivity(), tag, null);
                        // 向服务端发送
                        String pipeline = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                        HashMap<String, Object> values = new HashMap<String, Object>();
                        values.put("af_content_type",
                                "view homepage");
                        values.put("af_channel_name",
                                tabAdapter.getPageTitle(position));
                        values.put("af_country_code", pipeline);
                        EventTracker.sendEvent(context,
                                "af_view_homepage", values);
                        // Saves the selected tab's name as the current home tab.
                        AppPrefs.saveStringPref(context, AppPrefs.homeTab, "" + tab.getTabName());
                    }
                });
        // 广告图未显示时直接加载首页
        if (!((MainActivity) getActivity()).isAdvImgShowing()) {
            refreshHome(false);
        }
    }

    public void refreshAllTabs() {
        // Passes straight to the adapter's stopAllTabs; without an adapter nothing happens.
        if (tabAdapter != null) {
            tabAdapter.stopAllTabs();
        }
    }

    public void scrollCurrentTabToTop() {
        if (tabAdapter != null) {
            // Asks the adapter to start the current page; called by the back-top button.
            tabAdapter.startTab(viewPager.getCurrentItem());
        }
    }

    public void reloadCurrentTab() {
        if (tabAdapter != null) {
            // Asks the adapter to stop the current page only.
            tabAdapter.stopTab(viewPager.getCurrentItem());
        }
    }

    public void setAppBarScrollable(boolean scrollable) {
        // false hides the bar completely; true shows it and sets scroll and snap flags, applied
        // again through setLayoutParams. In the false branch the flags are cleared on the same
        // params object in place.
        appBar.setVisibility(scrollable ? View.VISIBLE : View.GONE);
        View appLayout = appBar.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appLayout.getLayoutParams();
        if (scrollable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            appLayout.setLayoutParams(params);
        } else {
            params.setScrollFlags(0);
        }
    }

    public void setAdvShowing(boolean isShowing) {
        advShowing = isShowing;
    }

    public void showBackTop(boolean isShow) {
        // Showing the button always hides the float; hiding it brings the float back only when
        // dailyVisible is set.
        backTopView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            dailyLayout.setVisibility(View.GONE);
        } else if (dailyVisible)
            dailyLayout.setVisibility(View.VISIBLE);
    }

    public void refreshHeaderColors() {
        // The base color starts white. For a tab the adapter calls active, the adapter's scroll
        // colors are used: a start of -1 falls back to the tab color, otherwise the end color, or
        // the start color when the end is -1. Inactive tabs use the tab color. Every -1 becomes
        // white.
        int bgColor = Color.WHITE;
        if (tabAdapter != null) {
            boolean hasCategoryColor = tabAdapter.isTabActive(viewPager.getCurrentItem());
            if (hasCategoryColor) {
                int[] colors = tabAdapter.getScrollPosition(viewPager.getCurrentItem());
                int startColor = colors[0];
                int endColor = colors[1];
                if (startColor == -1) {
                    bgColor = getCurrentTabColor();
                    if (bgColor == -1) {
                        bgColor = Color.WHITE;
                    }
                } else {
                    bgColor = endColor != -1 ? endColor : startColor;
                }
            } else {
                bgColor = getCurrentTabColor();
                if (bgColor == -1) {
                    bgColor = Color.WHITE;
                }
            }
        }
        // The offset from the adapter sets how far the base color is blended toward white; with no
        // adapter the base stays white and the offset is 0.
        float alpha;
        if (tabAdapter == null) {
            alpha = 0;
        } else {
            alpha = tabAdapter.getOffset(viewPager.getCurrentItem());
        }
        int blendColor = GearbestUtil.blendColor(bgColor, Color.WHITE, alpha);
        if (topTextView != null) {
            topTextView.setBackgroundColor(blendColor);
        }
        // containerView has no null check, so this method must not run before onViewCreated binds
        // it.
        containerView.setBackgroundColor(blendColor);
        if (tabStrip != null) {
            tabStrip.setBackgroundColor(blendColor);
        }
        // Only an exact white result gives dark icons and the yellow search background; any other
        // color, even near white, gives white icons.
        if (blendColor == Color.WHITE) {
            qrCodeIcon.setImageResource(R.drawable.qr_black);
            emailIcon.setImageResource(R.drawable.msg_black);
            messageIcon.setImageResource(R.drawable.ring_black);
            searchIcon.setImageResource(R.drawable.search_black);
            searchLayout.setBackgroundResource(R.drawable.rectangle_corner_yellow_bg);
        } else {
            qrCodeIcon.setImageResource(R.drawable.qr_white);
            emailIcon.setImageResource(R.drawable.msg_white);
            messageIcon.setImageResource(R.drawable.ring_white);
            searchIcon.setImageResource(R.drawable.search_gray);
            searchLayout.setBackgroundResource(R.drawable.home_search);
        }
        applyTabColors();
    }

    /**
     * tab栏颜色配置
     */
    private void applyTabColors() {
        // The three fallbacks come from the fields; the current tab may replace the text colors,
        // but the indicator and underline always use the indicatorColor field.
        int indicatorColor = Color.parseColor(this.indicatorColor);
        int defaultColor = Color.parseColor(this.defaultTextColor);
        int activeColor = Color.parseColor(this.checkedTextColor);
        if (tabStrip == null) {
            return;
        }
        if (tabAdapter != null) {
            BeanHomeTab item = tabAdapter.getTab(viewPager.getCurrentItem());
            if (item != null) {
                // Each tab string is checked separately, but one try covers both: a bad selected
                // color after a good default keeps the new default and the fallback selected
                // color.
                try {
                    if (!TextUtils.isEmpty(item.getTabTextDefaultColor())) {
                        defaultColor = Color.parseColor(item.getTabTextDefaultColor());
                    }
                    if (!TextUtils.isEmpty(item.getTabTextSelectedColor())) {
                        activeColor = Color.parseColor(item.getTabTextSelectedColor());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        tabStrip.setTextColor(defaultColor);
        tabStrip.setTextCheckedColor(activeColor);
        tabStrip.setIndicatorColor(indicatorColor);
        tabStrip.setUnderlineColor(indicatorColor);
        int currentPagePosition = viewPager == null ? 0 : viewPager
                .getCurrentItem();
        // Text colors are pushed with the current page index, or 0 without a pager, so the
        // selected tab gets the checked color.
        tabStrip.updateTabTextColors(currentPagePosition);
    }

    public void setViewPagerScrollable(boolean scrollable) {
        // Does nothing before the pager is bound.
        if (viewPager != null) {
            viewPager.setCanScroll(scrollable);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-checks the icons each time the fragment becomes visible again, because login state
        // may have changed while it was hidden.
        if (!hidden)
            updateEmailIcon();
    }

    public void onEventMainThread(MainEvent event) {
        // Handles app-wide events by message string; messages not listed are ignored.
        String msg = event.msg;
        if ("email_subscribe".equals(msg)) {
            subscribeEmail(event.email);
        } else if ("change_currency".equals(msg)
                || "change_pipeline".equals(msg)) {// 切换汇率和国家
            // A currency or country change reloads the whole home screen with the loading overlay.
            refreshHome(false);
        } else if ("email_subscribe_from_account_eu".equals(msg)) {
            emailIcon.setVisibility(View.GONE);
            messageIcon.setVisibility(View.VISIBLE);
        } else if ("get_message_unread_count".equals(msg)) {// 获取未读消息成功,设置消息通知
            // A count of zero or less hides the badge; a positive one shows a red badge with text
            // from formatUnreadBadge.
            if (event.messageUnreadCount <= 0) {
                messageIcon.hiddenBadge();
            } else {
                BaseActivity baseActivity = ((BaseActivity) context);
                // Without an activity context the raw number is shown instead of the formatted
                // badge text.
                String unreadCount = baseActivity == null ? "" + event.messageUnreadCount
                        : AnalyticsManager.getInstance(baseActivity).formatUnreadBadge(event.messageUnreadCount);
                messageIcon.getBadgeViewHelper().setBadgeBgColorInt(getResources().getColor(R.color.red_ec0e0e));
                messageIcon.showTextBadge(unreadCount);
            }
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // A null event is ignored; only login_success acts.
        if (event == null) {
            return;
        }
        String msg = event.msg;
        if ("login_success".equals(msg)) {// 登录成功
            // After login the icons are re-evaluated and the localize config is asked for again,
            // which refreshes the subscribed flag and the check-in float.
            updateEmailIcon();
            loadLocalizeConfig();
        }
    }
}
