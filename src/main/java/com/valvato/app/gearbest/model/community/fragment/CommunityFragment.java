/*
 * Shows a community screen whose tabs come from a remote navigation feed: one optional video page
 * plus web-based community pages in a swipeable pager. On setup it first queries the local goods
 * history for recently viewed SKUs and category ids. It then requests the tab list, rewrites each
 * tab URL with source, feature and viewed-goods parameters, and builds one page fragment per tab.
 * The start page comes from a restored position, a one-shot jump-to-video flag, a tab name from
 * the arguments, or the type-1 tab. Header buttons share the current tab or open messages or the
 * user center; a pending flag lets a later sign-in broadcast or login event finish the user-center
 * jump.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.community.bean.CommunityTabModel;
import com.valvato.app.gearbest.model.home.bean.VideoShareModel;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.model.message.activity.MessageMainActivity;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsHistoryContract;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明： video首页
 *
 */
public class CommunityFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {
    @BindView(R.id.top_title)
    PagerSlidingTabStrip top_title;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.iv_accounts)
    ImageView iv_account;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.video_appBar_layout)
    AppBarLayout appBarLayout;
    /**
     * Unread-message badge, toggled only by the MainEvent handler and by onResume when logged out.
     */
    @BindView(R.id.tv_msg_badge)
    View tv_msg_badge;
    /**
     * Page to restore. initListener reads it from the postIndex preference and the page listener
     * keeps it current; -1 means nothing to restore.
     */
    private int currentPosition = -1;
    /**
     * Index of the type-2 tab in tabNames, or -1 when no such tab arrived. The VideoFragment is
     * inserted at this index, and the share button compares the current page with it.
     */
    private int videoTabIndex = -1;

    /**
     * Starts at 0 and is set to the type-1 tab by setupTabs, then follows the selected page. It is
     * the fallback start page and the share select position.
     */
    private int defaultTabIndex;

    private View rootView;
    private EventBus eventBus;
    private List<Fragment> pageFragments;
    /**
     * Result of TraceReporter.trackLoad for the tab request, handed to VideoFragment.setSource.
     */
    private String tabsUrl;
    private TabPagerAdapter tabAdapter;
    private View errorView;

    /**
     * Requests the tab list. Success with status 0 and at least one tab goes on to setupTabs; a
     * failure, a non-zero status or an empty list shows the error view instead.
     */
    private void loadCommunityTabs() {
        // Taken before the request is sent and passed to trackLoad on both outcomes, together with
        // the success flag.
        long requestTime = System.currentTimeMillis();
        ArrayMap<String, String> params = new ArrayMap<>();
        HomeDataManager.getInstance().getFeedNav(context, params, CommunityTabModel.class, new ResponseCallback<CommunityTabModel>() {
            @Override
            public void onFailure(int flag, @Nullable Object requestTag, int errorCode, @Nullable Exception exception) {
                tabsUrl = TraceReporter.forFragment(CommunityFragment.this).trackLoad(requestTime, "/video/tabs", null, null, false);
                showErrorView();
                LogUtils.logDebugWithTag("SC-VideoNewFragment", "getCommunityTab onFailure");
            }

            @Override
            public void onSuccess(int flag, @Nullable Object requestTag, int errorCode, CommunityTabModel data) {
                tabsUrl = TraceReporter.forFragment(CommunityFragment.this).trackLoad(requestTime, "/video/tabs", null, null, true);
                LogUtils.logDebugWithTag("SC-VideoNewFragment", "getCommunityTab onSuccess");
                List<CommunityTabModel.TabModel> tabs = null;
                if (data != null && data.status == 0) {
                    tabs = data.data;
                }
                // A null data field and an empty list are handled the same way, so setupTabs never
                // runs without tabs.
                if (tabs != null && tabs.size() > 0) {
                    setupTabs(tabs);
                } else {
                    showErrorView();
                }
            }
        });
    }

    /**
     * The four argument keys written here are read back in initListener; fromType keeps its
     * default of 1 only when no arguments are set at all.
     */
    public static CommunityFragment newInstance(int isFrom, String featureId, String tabName, String rank) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putInt("isFrom", isFrom);
        args.putString("featureId", featureId);
        args.putString("tabName", tabName);
        args.putString("rank", rank);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills tabNames in server order and builds one CommunityTabFragment per non-video tab,
     * rewriting each non-video URL in place. It then hands over to setupFragments, which adds the
     * video page. tabNames and tabModels share indexes, while pageFragments lacks the video slot
     * until setupFragments fills it.
     */
    private void setupTabs(List<CommunityTabModel.TabModel> tabs) {
        tabModels = tabs;
        tabNames = new ArrayList<>();
        pageFragments = new ArrayList<>();
        boolean hasVideo = false;
        for (int i = 0; i < tabModels.size(); i++) {
            CommunityTabModel.TabModel tabModel = tabModels.get(i);
            if (tabModel != null) {
                int type = tabModel.type;
                // With several type-2 tabs only the last index is kept, and with several type-1
                // tabs the last one becomes the default.
                if (type == 2) {
                    videoTabIndex = i;
                    hasVideo = true;
                } else if (type == 1) {
                    defaultTabIndex = i;
                }

                tabNames.add(tabModel.name);
                boolean isFeatured = tabModel.isFeatured;
                String url = tabModel.url;
                // Video tabs and tabs without a URL keep their URL unchanged.
                if (type != 2 && !TextUtils.isEmpty(url)) {
                    StringBuilder urlSb = new StringBuilder(url);
                    // A plain tab URL is assumed to carry a query already, so only "&ty=" is
                    // appended. Featured, type-1 and type-3 tabs start a query instead: with
                    // featureId 12 and fromType 1, "/feed" becomes "/feed?id=12&ty=1", and without
                    // a featureId it becomes "/feed?ty=1".
                    if (!isFeatured && type != 1 && type != 3) {
                        urlSb.append("&ty=");
                        urlSb.append(fromType);
                    } else {
                        if (!TextUtils.isEmpty(featureId)) {
                            urlSb.append("?id=").append(featureId).append("&ty=").append(fromType);
                        } else {
                            urlSb.append("?ty=").append(fromType);
                        }
                        // Both viewed-goods parameters are added when either list is non-empty;
                        // they come from onLoadFinished.
                        if (!TextUtils.isEmpty(viewedGoodsSkus) || !TextUtils.isEmpty(viewedCategoryIds)) {
                            urlSb.append("&viewedGoodsSku=").append(viewedGoodsSkus).append("&viewedGoodsCategoryId=").append(viewedCategoryIds);
                        }
                    }
                    String tabUrl = urlSb.toString();
                    // rank is added through WebUtils after the hand-built part, so it applies to
                    // every rewritten tab.
                    if (!TextUtils.isEmpty(rank)) {
                        tabUrl = WebUtils.appendQueryParam(tabUrl, "rank", rank);
                    }
                    // The featured tab's URL is the share URL until a page is selected, after
                    // which onPageSelected replaces it.
                    if (isFeatured) {
                        shareUrl = tabUrl;
                        LogUtils.logDebug("shareCommunityUrl a: " + shareUrl);
                    }
                    LogUtils.logDebugWithTag("SC-VideoNewFragment", "tabModel.url " + tabUrl);
                    // The rewritten URL is written back into the model, so onPageSelected later
                    // reads the final URL for sharing.
                    tabModel.url = tabUrl;
                    tabModels.set(i, tabModel);
                }
                // The video tab gets no CommunityTabFragment here; its VideoFragment is inserted
                // later at videoTabIndex.
                if (type != 2) {
                    CommunityTabFragment communityTabFragment = CommunityTabFragment.newInstance(tabModel, viewPager);
                    pageFragments.add(communityTabFragment);
                    LogUtils.logDebugWithTag("SC-VideoNewFragment", "add videoPostsFragment");
                }
            }
        }
        setupFragments(hasVideo);
    }

    /**
     * Set by the accounts button; openUserCenter acts only while it is true and clears it, so the
     * jump happens once per click.
     */
    private boolean loginPending;
    private String shareUrl;
    /**
     * Source value sent as "ty" in tab URLs; it is overwritten from arguments in initListener.
     */
    private int fromType = 1;
    private String featureId;
    private String tabName;
    private String rank;
    /**
     * Guards the check and clearing of loginPending, because both the sign-in broadcast and the
     * LoginEvent can call openUserCenter.
     */
    private Object syncLock = new Object();
    /**
     * Registered in onAttach and unregistered in onDestroy; on the sign-in action it tries the
     * pending user-center jump.
     */
    private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(intent.getAction())) {
                openUserCenter();
            }
        }
    };
    private Context appContext;
    private List<String> tabNames;
    private List<CommunityTabModel.TabModel> tabModels;
    private String viewedGoodsSkus;
    private String viewedCategoryIds;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    public void refresh() {
    }

    /**
     * Wires the strip and pager to a new adapter, then picks the page. A restored currentPosition
     * within range wins over targetPos; otherwise -1 or any out-of-range target falls back to 0.
     * For example, with 4 tabs, currentPosition 6 and targetPos 2, page 2 is shown.
     */
    private void setupViewPager(int targetPos) {
        top_title.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logDebugWithTag("SC-VideoNewFragment", "Page Change Listener:" + position);
                currentPosition = position;
                reportTabSelected(currentPosition);
                // tabModels and the adapter share indexes, so position is a valid tabModels index.
                // For a video tab the URL was never rewritten, so the raw feed URL becomes the
                // share URL.
                if (tabModels != null && tabModels.size() > 0) {
                    CommunityTabModel.TabModel tabModel = tabModels.get(position);
                    shareUrl = tabModel.url;
                    LogUtils.logDebug("shareCommunityUrl b: " + shareUrl);
                    defaultTabIndex = position;
                }
            }
        });
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side of the current one alive, so nearby web pages keep
        // their state while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabAdapter);
        top_title.setViewPager(viewPager);
        if (currentPosition >= 0 && currentPosition < tabAdapter.getCount()) {
            targetPos = currentPosition;
        } else {
            if (targetPos == -1) {
                targetPos = 0;
            }
            if (targetPos < 0 || targetPos >= tabAdapter.getCount()) {
                targetPos = 0;
            }
        }
        // Page 0 is reported directly, because the pager already shows it after setAdapter and no
        // page change follows. Other pages are reported by the listener after setCurrentItem.
        if (targetPos != 0) {
            viewPager.setCurrentItem(targetPos);
        } else {
            reportTabSelected(0);
        }
    }

    /**
     * Inflates the network-error stub on first use only and wires its retry button once. Later
     * calls just switch to the existing view.
     */
    private void showErrorView() {
        if (errorView == null) {
            errorView = ((ViewStub) rootView.findViewById(R.id.viewStub_netError)).inflate();
            ((CenterDrawableButton) errorView.findViewById(R.id.repeat_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry shows the loading view and repeats only the tab request, not the
                    // history query; when isLoggedIn() is false the tap does nothing.
                    if (isLoggedIn()) {
                        showView(loadingView);
                        loadCommunityTabs();
                    }
                }
            });
        }
        showView(errorView);
    }

    /**
     * Sends the message-button event with the user id and a fixed ty/rank entry. A JSON error is
     * only printed, and the event is still sent with whatever fields were set.
     */
    private void reportMessageClick() {
        ArrayMap<String, Object> customMap = new ArrayMap<>();
        JSONObject event = new JSONObject();
        try {
            event.put("name", "MyMessages");
            event.put("userID", AppPrefs.getUserId(getActivity()));

            JSONObject ent = new JSONObject();
            ent.put("ty", "1");
            ent.put("rank", "1");
            event.put("ent", ent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        customMap.put("af_inner", event);
        EventTracker.sendEvent(getActivity(), "af_message_btn_click", customMap);
    }

    /**
     * Sends a navigation event with the tab's name; an out-of-range position, missing names or an
     * empty name sends nothing.
     */
    private void reportTabSelected(int position) {
        String tabName = null;
        if (tabNames != null && position >= 0 && position < tabNames.size()) {
            tabName = tabNames.get(position);
        }
        if (!TextUtils.isEmpty(tabName)) {
            ArrayMap<String, Object> valuesMap = new ArrayMap<>();
            valuesMap.put("af_name", "af_navigation");
            valuesMap.put("name", "Community");
            valuesMap.put("tab", tabName);
            EventTracker.sendEvent(context, "af_navigation", valuesMap);
        }
    }

    /**
     * Inserts the VideoFragment at its server position so pageFragments lines up with tabNames.
     * For tabs [type 1, type 2, type 0], the loop leaves [A, C], videoTabIndex is 1, and insertion
     * gives [A, V, C].
     */
    private void setupFragments(boolean hasVideo) {
        if (hasVideo) {
            VideoFragment videoFragment = VideoFragment.newInstance();
            videoFragment.setSource(tabsUrl, this);
            if (pageFragments.size() > 0) {
                pageFragments.add(videoTabIndex, videoFragment);
            } else {
                pageFragments.add(videoFragment);
            }
        }

        showView(top_title);
        int targetPos = defaultTabIndex;

        // The jump-to-video flag is cleared as soon as it is read, so it applies to one tab setup
        // only. If no video tab arrived, videoTabIndex is -1 and setupViewPager maps it to 0.
        if (AppPrefs.getBoolean(context, AppPrefs.jumpToVideo, false)) {
            AppPrefs.putBoolean(context, AppPrefs.jumpToVideo, false);
            targetPos = videoTabIndex;
        } else {
            // Matches the tabName argument case-insensitively against server names and takes the
            // first hit; with no match, defaultTabIndex stays the target.
            if (!TextUtils.isEmpty(tabName) && tabNames != null) {
                for (int i = 0; i < tabNames.size(); i++) {
                    if (tabName.equalsIgnoreCase(tabNames.get(i))) {
                        targetPos = i;
                        break;
                    }
                }
            }
        }
        setupViewPager(targetPos);
        // Notifies the adapter after setup so the pager and strip reflect the final tab lists.
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the strip, error and loading views as the group to switch between; errorView is still
     * null until the first failure.
     */
    private void showView(View view) {
        showOnlyView(view, top_title, errorView, loadingView, null);
    }

    @OnClick({R.id.iv_share, R.id.iv_back, R.id.iv_accounts, R.id.layout_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                VideoShareModel vm = new VideoShareModel();
                vm.title = getStringById(R.string.video_page_share_title);
                vm.content = getStringById(R.string.video_page_share_title2);
                // Every page but the video page counts as a community page, and so does every page
                // when no video tab exists. Community shares use source 13 with empty title and
                // content; the video page uses source 4 with the string resources.
                boolean isCommunityTab = videoTabIndex < 0 || currentPosition != videoTabIndex;
                ShareGoodsManager sharedGoodsManager = new ShareGoodsManager.Builder(context).
                        setShareSource(isCommunityTab ? 13 : 4).
                        setClassName(isCommunityTab ? "communityList" : "videoList")
                        .setGoodsTitle(isCommunityTab ? "" : vm.title)
                        .setShareContent(isCommunityTab ? "" : vm.content)
                        .setGoodsImg("https://cdn.shop.example/image/mobile/icon_share_community.png?imbypass=true")
                        .setSelectPosition(String.valueOf(defaultTabIndex))
                        .setShareCommunityUrl(shareUrl)
                        .build();
                sharedGoodsManager.startShare();
                LogUtils.logDebug("shareCommunityUrl shareGoodsManager " + sharedGoodsManager.toString());
                break;
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_accounts:
                try {
                    // The flag is set before the login screen opens, so a later sign-in broadcast
                    // or LoginEvent can complete the jump. When already logged in, openUserCenter
                    // runs at once and clears it.
                    loginPending = true;
                    if (!AppPrefs.isLoggedIn(context)) {
                        context.startActivity(LoginRegActivity.getStartIntent(context));
                    } else {
                        openUserCenter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_msg:
                // The message click is reported only for logged-in users; logged-out users get the
                // login screen and no pending jump.
                if (AppPrefs.isLoggedIn(context)) {
                    context.startActivity(MessageMainActivity.getStartIntent(context));
                    reportMessageClick();
                } else {
                    startActivity(LoginRegActivity.getStartIntent(context));
                }
                break;
        }
    }

    /**
     * Sends the profile-click event built on the attach context; as with reportMessageClick, a
     * JSON error is printed and the event is still sent.
     */
    private void reportProfileClick() {
        JSONObject inner = new JSONObject();
        JSONObject ent = new JSONObject();
        try {
            ent.put("ent", "5");
            inner.put("name", "Invitation");
            inner.put("rank", "1");
            inner.put("userID", AppPrefs.getUserId(appContext));
        } catch (JSONException err) {
            err.printStackTrace();
        }
        ArrayMap<String, Object> eventMap = new ArrayMap<>();
        eventMap.put("af_content_type", ent);
        eventMap.put("af_inner", inner);
        EventTracker.sendEvent(appContext, "af_profile_click", eventMap);
    }

    /**
     * Opens the user-center web page only while loginPending is set, clearing it first under
     * syncLock. A second trigger for the same click finds it false and does nothing.
     */
    private void openUserCenter() {
        synchronized (syncLock) {
            if (loginPending) {
                loginPending = false;
                // open user center
                try {
                    reportProfileClick();
                    String wp_url = AppPrefs.getString(context, "prefs_weusercenterurl", ApiConfig.getUserCenterUrl());
                    // The stored user-center URL, or the ApiConfig default, gets the instance tag
                    // appended directly, then ty=6 through WebUtils.
                    wp_url = wp_url + getInstanceTag();
                    // 跳转个人中心传参
                    wp_url = WebUtils.appendQueryParam(wp_url, "ty", "6");
                    WebViewActivity.show(context, "", wp_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs after the views are bound. It styles the header for the hosting screen, reads the
     * arguments, restores and clears the saved page, and starts the history query that leads to
     * the tab request. EventBus is only fetched here; registration happens in onResume.
     */
    @Override
    public void initListener() {
        super.initListener();
        eventBus = EventBus.getDefault();
        // Inside MainActivity the title bar acts as a status-bar spacer and the back button is
        // hidden; elsewhere the title bar is hidden and back is shown.
        if (getActivity() instanceof MainActivity) {
            StatusBarUtils.setStatusBarView(getActivity(), tvTop);
            StatusBarUtils.setLightStatusBar(getActivity(), true);
            ivBack.setVisibility(View.GONE);
        } else {
            tvTop.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        }
        Bundle args = getArguments();
        if (args != null) {
            fromType = args.getInt("isFrom");
            featureId = args.getString("featureId");
            tabName = args.getString("tabName");
            rank = args.getString("rank");
        }
        top_title.setIndicatorColorResource(R.color.orange_ffda00);
        top_title.setBackgroundResource(R.color.white);
        top_title.setDividerColorResource(R.color.transparent);
        top_title.setUnderlineColorResource(R.color.white);
        top_title.setTextColorResource(R.color.black_2);
        top_title.setTextCheckedColor(getResources().getColor(R.color.black));
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_s_14);
        top_title.setTextStyle(textSize, null, 0);
        top_title.setUnderlineHeight(0);
        int indicatorHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_2);
        top_title.setIndicatorHeight(indicatorHeight);
        top_title.setVideo(true);

        iv_account.setVisibility(View.VISIBLE);

        // The saved postIndex is cleared right after reading, so it restores one setup only.
        currentPosition = AppPrefs.getInt(context, "postIndex", -1);
        AppPrefs.putInt(context, "postIndex", -1);
        LogUtils.logDebugWithTag("currentPosition", currentPosition);
        showView(loadingView);
        // The tab request is chained behind the history loader so the viewed-goods parameters
        // exist before URLs are built. Without an activity there is no LoaderManager, so tabs load
        // without them.
        if (getActivity() != null) {
            Loader loader = getActivity().getLoaderManager().getLoader(0);
            // An existing, unreset loader 0 on the activity is restarted to run a fresh query,
            // instead of handing back its earlier result.
            if (loader != null && !loader.isReset()) {
                getActivity().getLoaderManager().restartLoader(0, null, this);
            } else {
                getActivity().getLoaderManager().initLoader(0, null, this);
            }
        } else {
            loadCommunityTabs();
        }
    }

    /**
     * Joins the history rows into comma lists, dropping the trailing comma. Rows (A1, 7) and (B2,
     * 9) give "A1,B2" and "7,9". With no rows or a null cursor, both fields keep their earlier
     * values. It then requests the tabs.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        StringBuilder skuSb = new StringBuilder();
        StringBuilder categorySb = new StringBuilder();
        int skuColumnIndex;
        int categoryColumnIndex;
        String goodsSku;
        String catIds;
        while (cursor != null && cursor.moveToNext()) {
            skuColumnIndex = cursor.getColumnIndex("goods_sku");
            categoryColumnIndex = cursor.getColumnIndex("category_id");
            goodsSku = cursor.getString(skuColumnIndex);
            catIds = cursor.getString(categoryColumnIndex);
            skuSb.append(goodsSku).append(",");
            categorySb.append(catIds).append(",");
        }
        if (skuSb.length() > 0) {
            skuSb.deleteCharAt(skuSb.length() - 1);
            viewedGoodsSkus = skuSb.toString();
        }
        if (categorySb.length() > 0) {
            categorySb.deleteCharAt(categorySb.length() - 1);
            viewedCategoryIds = categorySb.toString();
        }
        loadCommunityTabs();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Serves the prebuilt page fragments by index; getCount and getPageTitle read tabNames, so it
     * depends on tabNames and pageFragments having equal length.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabNames == null ? 0 : tabNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }

        /**
         * currentFragment records the fragment most recently handed out, which is not necessarily
         * the visible page.
         */
        @Override
        public Fragment getItem(int position) {
            currentFragment = pageFragments.get(position);
            return currentFragment;
        }
    }

    /**
     * Keeps the attach context for analytics and the receiver; a failed registration is only
     * printed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        try {
            appContext.registerReceiver(signInReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity's static field holds its own video tab until onDestroy clears it. A
        // fragment hosted by another screen stays out of it, so its destroy leaves the tab in place.
        if (getActivity() instanceof MainActivity) {
            MainActivity.videoNewFragment = this;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Unregisters from EventBus, unregisters the receiver from the same context it was registered
     * with, and clears the static MainActivity reference only if it still points here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        appContext.unregisterReceiver(signInReceiver);
        if (MainActivity.videoNewFragment == this) {
            MainActivity.videoNewFragment = null;
        }
    }

    /**
     * Only the unread-count message is handled. Zero or a negative count hides the badge with
     * INVISIBLE, which keeps its layout space.
     */
    public void onEventMainThread(MainEvent event) {
        if ("get_message_unread_count".equals(event.msg)) {
            if (event.messageUnreadCount <= 0) {
                tv_msg_badge.setVisibility(View.INVISIBLE);
            } else {
                tv_msg_badge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only loader id 0 is served. It queries goods-history rows whose add_time falls in the last
     * 60 days, newest first, capped at 100 rows.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != 0) {
            return null;
        }
        // goods viewed within the last 60 days, newest first
        long nowMillis = System.currentTimeMillis();
        // 60 days in milliseconds: 60 × 24 × 3600 × 1000.
        long limitTime = 5184000000L;
        String selection = "add_time>=? and add_time<?";
        String selectionArgs[] = {String.valueOf(nowMillis - limitTime), String.valueOf(nowMillis)};
        // LIMIT rides inside the sort-order clause, since the query call has no separate limit
        // argument.
        String sortOrder = "add_time DESC LIMIT 100";
        return new CursorLoader(context, GoodsHistoryContract.CONTENT_URI, null,
                selection, selectionArgs, sortOrder);
    }

    /**
     * Registers for EventBus events while resumed. Logged-in users trigger an unread-count fetch;
     * logged-out users have the badge hidden at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebugWithTag("SC-VideoNewFragment", "onResume");
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        if (AppPrefs.isLoggedIn(context)) {
            AnalyticsManager.getInstance(((BaseActivity) context)).fetchUnreadCount();
        } else {
            tv_msg_badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tries the pending user-center jump on a login-success event; it does nothing unless the
     * accounts button set loginPending.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }
        if ("login_success".equals(event.msg)) {
            openUserCenter();
        }
    }
}
