/*
 * Shows a flash-sale screen for one activity id: loadData requests the data through ApiClient,
 * parses the JSON "data" payload into GoodsGrabInfo, gives each time-slot tab a state with
 * updateTimeStates, and then bindData builds the tab strip, pager and banner carousel from it. At
 * any moment one of the loading, content, empty or error views is visible, switched through
 * showOnly. The last parsed response lives in grabInfo, and the tab and banner listeners read it
 * later. initData must run before bindData, because it supplies the arguments and minTabWidth.
 * Analytics models queued in the static pendingGoods map are sent per page as pages get selected.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import butterknife.BindView;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.store.loader.ApiClient;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.category.adapter.GoodsGrabListener;
import com.valvato.app.gearbest.model.category.adapter.GoodsGrabPagerAdapter;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBanner;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabInfo;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.support.events.GrabEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself to GoodsGrabPagerAdapter as its GoodsGrabListener, so the pages call
 * back into the selection, refresh, filter and back-to-top methods below.
 */
public class SuperDealsFragment extends BaseFragment implements GoodsGrabListener {
    @BindView(R.id.grab_banner_viewPager)
    CustomLoopViewPager bannerGrabVp;
    /**
     * Replaced on each successful load; the tab and banner listeners added in bindData read this
     * field, not a captured copy.
     */
    private GoodsGrabInfo grabInfo;
    private GoodsGrabPagerAdapter pagerAdapter;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.goods_grab_viewpager)
    ViewPager viewpager;
    private String activityId;
    private String goodsSn;
    private String wareCode;
    @BindView(R.id.layout_loading)
    View loadingView;
    @BindView(R.id.iv_back_top)
    public ImageView topBack;
    /**
     * Screen width divided by the number of tabs that fit, computed in bindData; listeners
     * truncate it to int for each tab's width.
     */
    private float availableTabWidth;
    private int tabWidth;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.layout_content)
    CoordinatorLayout layout_content;
    View rootView;
    TextView errorMessage;
    TextView emptyText;

    View errorView;

    View emptyView;

    ImageView emptyImage;
    @BindView(R.id.dim_window_view)
    View dimWindowView;
    /**
     * Keyed by item position; positions never set read as false.
     */
    public SparseBooleanArray expandedStates = new SparseBooleanArray();
    CenterDrawableButton retryButton;
    Button refreshButton;
    // 默认选第一个
    private int selectedTab = 0;

    /**
     * Empty or null values are not put into the bundle, so initData reads null for them.
     */
    public static SuperDealsFragment newInstance(String activityId, String preGoodsSn, String wareCode) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(activityId))
            args.putString("id", activityId);
        if (!TextUtils.isEmpty(preGoodsSn))
            args.putString("goodsSn", preGoodsSn);
        if (!TextUtils.isEmpty(wareCode))
            args.putString("wareCode", wareCode);
        SuperDealsFragment fragment = new SuperDealsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pixel size of dimen_150, set in initData; bindData uses it as the lower bound when choosing
     * how many tabs fit on screen.
     */
    private int minTabWidth;

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and the stub is looked
     * up only the first time.
     */
    private void showEmptyView(){
        if (emptyView == null) {
            emptyView = ((ViewStub) rootView.findViewById(R.id.viewStub_noGood)).inflate();
            emptyImage = emptyView.findViewById(R.id.iv_no_content);
            emptyText = emptyView.findViewById(R.id.tv_no_content);
            refreshButton=emptyView.findViewById(R.id.btn_refresh);
            refreshButton.setOnClickListener((v) -> onEmptyRetryClick(v));
        }
        showOnly(emptyView);
    }

    /**
     * Makes the given view the only visible one among content, error, loading and empty; the error
     * and empty views stay null until their stubs are inflated.
     */
    private void showOnly(View view){
     showOnlyView(view,layout_content,errorView,loadingView,emptyView);
    }
    /**
     * Sets time_state on each tab: 3 means the tab has not started, 1 means it started, and 2
     * means it is the latest started tab. A tab is latest when the next tab has not started or
     * when no next tab exists. Tabs without a start and end time keep whatever state they were
     * parsed with.
     */
    private void updateTimeStates(GoodsGrabInfo grabInfo) {
        // Epoch seconds, because time_range values are compared against it directly.
        long now = System.currentTimeMillis() / 1000;
        if (grabInfo.channel != null) {
            for (int i = 0; i < grabInfo.channel.size(); i++) {
                GoodsGrabInfo.GoodsGrabTabInfo tab = grabInfo.channel.get(i);
                // Both the start and the end entry must be present; only the start, time_range[0],
                // is used here.
                if (tab != null && tab.time_range != null && tab.time_range.size() > 1) {
                    // Tabs are walked in order, so tab i+1 has not been classified yet in this
                    // pass; it is judged by its own start time where it has one. Example: starts
                    // at 10:00, 12:00 and 14:00 at 13:00 give 1, 2, 3.
                    if (now > tab.time_range.get(0)) {
                        tab.time_state = 1;
                        if (i + 1 <= grabInfo.channel.size() - 1) {//还有 下一页
                            GoodsGrabInfo.GoodsGrabTabInfo next = grabInfo.channel.get(i + 1);
                            // A next tab without a usable time_range falls back to its parsed
                            // time_state, and only a state of 3 counts as not started.
                            if (next.time_range != null && next.time_range.size() > 1 ? now <= next.time_range.get(0) : next.time_state == 3) {//下一页是comming soon的话，当前页就是第一个进行中时间的页面，tab选中当前页
                                grabInfo.channel.get(i).time_state = 2;
                            }
                        } else {//当前已经是最后一页
                            grabInfo.channel.get(i).time_state = 2;
                        }
                    } else {
                        // A start time equal to now counts as not started, since the test above is
                        // strictly greater.
                        tab.time_state = 3;
                    }
                }
            }
        }
    }


    /**
     * Shows the loading view, logs a page view, then fetches the deals; both callbacks report load
     * and render timing to TraceReporter around the view switch.
     */
    private void loadData() {
        showOnly(loadingView);
        long startTime = System.currentTimeMillis();
        AppsFlyerEvents.sendFragmentPageView(this, "SuperDeals", "", "", "", "", MainActivity.prePageInner);
        ApiClient.getInstance().fetchSpike(context, activityId, new ResponseCallback<String>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int failType, @Nullable Exception e) {
                // When context is null the callback returns early, so no view switching or tracing
                // happens.
                if (context == null) return;
                String transactionId = TraceReporter.forFragment(SuperDealsFragment.this).trackLoad(startTime, "spike", ApiConfig.ApiVersion.API_0_9_5, null, false);
                long renderStart = System.currentTimeMillis();
                showEmptyView();
                TraceReporter.forFragment(SuperDealsFragment.this).trackRender("flash_sale", renderStart, transactionId);

            }

            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int what, String response) {
                if (context == null) return;
                String transactionId = TraceReporter.forFragment(SuperDealsFragment.this).trackLoad(startTime, "spike", ApiConfig.ApiVersion.API_0_9_5, null, true);
                long renderStart = System.currentTimeMillis();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    String status = jsonObject.optString("status");
                    // Only a non-empty "data" with "status" equal to the string "0" counts as
                    // success; anything else shows the empty view.
                    if (!TextUtils.isEmpty(data) && "0".equals(status)) {
                        grabInfo = SerializationUtils.parseObject(data, GoodsGrabInfo.class);
                        // If parsing gives null, nothing is bound, but the content layout is still
                        // shown.
                        if (grabInfo != null) {
                            updateTimeStates(grabInfo);
                            bindData();
                        }
                        showOnly(layout_content);
                    } else {
                        showEmptyView();
                    }

                } catch (JSONException e) {
                    // Malformed JSON takes the same empty-view path as a non-zero status.
                    e.printStackTrace();
                    showEmptyView();
                }
                TraceReporter.forFragment(SuperDealsFragment.this).trackRender("flash_sale", renderStart, transactionId);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_grab;
    }


    @Override
    protected void initListener() {
        super.initListener();
        // loadData runs whether or not the user is logged in, and it switches the screen to the
        // loading view.
        if (!isLoggedIn()) {
            showErrorView();
        }


        loadData();
        AnalyticsTracker.getInstance().sendScreenView(context, "Super Details", null);
    }

    /**
     * Everything in the first block is skipped when channel is null or empty. The banner block
     * still runs in that case.
     */
    private void bindData() {
        ArrayList<GoodsGrabInfo.GoodsGrabTabInfo> channel = grabInfo.channel;
        if (channel != null && channel.size() > 0) {
            // smallest tab count whose width does not exceed minTabWidth
            int numberTabs = 1;
            // Finds the first count whose share of the width is at most minTabWidth. Example:
            // width 1080 and minTabWidth 300 give 540 and 360 (both above), then 270, so 4.
            while (DisplayUtils.getScreenWidth(context) / numberTabs > minTabWidth) {
                numberTabs++;
            }
            // With fewer channels than that, the tabs split the whole width. Example: 3 channels
            // on 1080 gives 360 each.
            if (grabInfo.channel.size() <= numberTabs) {
                numberTabs = grabInfo.channel.size();
            }
            availableTabWidth = DisplayUtils.getScreenWidth(context) / numberTabs;
            pagerAdapter = new GoodsGrabPagerAdapter(context, this, getChildFragmentManager(), grabInfo,goodsSn,wareCode, this);
            viewpager.setAdapter(pagerAdapter);
            // Each page change sends the analytics models queued for the newly shown page.
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    flushPendingGoods();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // setupWithViewPager creates one tab per adapter page; the loop below replaces each
            // tab's view with a custom one.
            tabLayout.setupWithViewPager(viewpager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The selected tab hides its date line; the width is reset so selected and
                    // unselected tabs stay the same size.
                    if (tab != null && tab.getCustomView() != null) {
                        tab.getCustomView().findViewById(R.id.date_text).setVisibility(View.GONE);
                        // Truncates the float width; 360.7 becomes 360.
                        tabWidth = ((Float) availableTabWidth).intValue();
                        LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        tab.getCustomView().setLayoutParams(tabLp);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab != null && tab.getCustomView() != null) {
                        tabWidth = ((Float) availableTabWidth).intValue();
                        LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        tab.getCustomView().setLayoutParams(tabLp);

                        // The date shows again when a tab loses selection, except on the latest
                        // started tab (state 2), which never shows its date.
                        int position = tab.getPosition();
                        tab.getCustomView().findViewById(R.id.date_text).setVisibility(View.VISIBLE);
                        if (grabInfo.channel.get(position) != null && grabInfo.channel.get(position).time_state == 2) {
                            tab.getCustomView().findViewById(R.id.date_text).setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Indexes grabInfo.channel by adapter position, so it expects one channel entry per
            // page in the same order.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    if (grabInfo.channel.get(i) != null) {
                        tabWidth = ((Float) availableTabWidth).intValue();
                        LayoutInflater factory = LayoutInflater.from(context);
                        View customTabView = factory.inflate(R.layout.goods_grab_tab_item, null);
                        ConstraintLayout.LayoutParams tabLp = new ConstraintLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        customTabView.setLayoutParams(tabLp);
                        tab.setCustomView(customTabView);
                        TextView text = (TextView) customTabView.findViewById(R.id.tab_text);
                        TextView timeText = (TextView) customTabView.findViewById(R.id.time_text);
                        TextView dateText = (TextView) customTabView.findViewById(R.id.date_text);

                        String state = "";
                        // 3 maps to coming soon, 1 to on sale and 2 to selling; any other value
                        // leaves the label empty.
                        switch (grabInfo.channel.get(i).time_state) {
                            case 3:
                                state = getString(R.string.coming_soon_capital);
                                break;
                            case 1:
                                state = getString(R.string.on_sale);
                                break;
                            case 2:
                                state = getString(R.string.selling);
                                break;
                            default:
                                break;
                        }

                        // Start of today in seconds; tomorrow is exactly 86400 seconds later.
                        long today = TimeUtils.startOfToday() / 1000;
                        long tomorrow = today + 24 * 60 * 60;

                        text.setText(state);
                        // Only not-started tabs (state 3) get enabled text.
                        text.setEnabled(grabInfo.channel.get(i).time_state > 2);
                        timeText.setEnabled(grabInfo.channel.get(i).time_state > 2);
                        // This reads time_range[0] only when the time_range list is not empty.
                        if (grabInfo.channel.get(i).time_range != null && grabInfo.channel.get(i).time_range.size() > 0 && grabInfo.channel.get(i).time_range.get(0) > 0) {
                            long timeStamp = grabInfo.channel.get(i).time_range.get(0);
                            timeText.setVisibility(View.VISIBLE);
                            String time = TimeUtils.formatHourMinute(timeStamp);
                            SimpleDateFormat mmddFormat = new SimpleDateFormat("MM/dd");
                            String date = TimeUtils.formatWith(timeStamp, mmddFormat);
                            dateText.setText(date);
                            timeText.setText(time);
                            // Slots starting tomorrow or later are labelled coming soon whatever
                            // their time_state.
                            if (grabInfo.channel.get(i).time_range.get(0) >= tomorrow) {
                                text.setText(getString(R.string.coming_soon_capital));
                            }
                        } else {
                            timeText.setVisibility(View.GONE);
                        }

                        // When several tabs have state 2, the last one wins. When none does,
                        // selectedTab keeps its previous value, 0 at first or the choice from an
                        // earlier load.
                        if(grabInfo.channel.get(i).time_state == 2){
                            // 设置进行中时间的为默认选中
                            selectedTab = i;
                            customTabView.setSelected(true);
                        }
                    }
                }
            }
            // 根据时间选择该选中的页面
            viewpager.setCurrentItem(selectedTab);

            topBack.setOnClickListener((view) -> onBackTopClick(view));

        }

        // The carousel shows only when the response has at least one banner; otherwise it is
        // hidden.
        if (grabInfo.seoInfo != null && grabInfo.seoInfo.banner != null && grabInfo.seoInfo.banner.size() > 0) {
            bannerGrabVp.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerGrabVp.setData(grabInfo.seoInfo.banner, (item,position,height) -> onBannerSizeChanged(item,position,height));
            try {
                GoodsGrabBanner banner = grabInfo.seoInfo.banner.get(0);
                // The first banner's impression is sent here with position "1". Later pages send
                // position + 1, so positions are reported 1-based.
                AppsFlyerEvents.sendBannerImpression(context, null, banner.getName(), "Super Deals", "Super Deals", banner.getId(), null, String.valueOf(1), "Banner_B", "A_1", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bannerGrabVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        GoodsGrabBanner banner = grabInfo.seoInfo.banner.get(position);
                        // An exception while reporting, such as an out-of-range position, is
                        // printed and does not stop paging.
                        AppsFlyerEvents.sendBannerImpression(context, null, banner.getName(), "Super Deals", "Super Deals", banner.getId(), null, String.valueOf(position + 1), "Banner_B", "A_1", null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            bannerGrabVp.setOnPagerClickListener(new OnPagerClickListener<GoodsGrabBanner>() {
                @Override
                public void onPagerClick(GoodsGrabBanner data, int position) {
                    AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(context, null, data.getName(), "Super Deals", "Super Deals", data.getId(), null, String.valueOf(position + 1), "Banner_B", "A_1", null, null);
                    // The click is tracked first, and its returned AppsFlyerInfos goes along with
                    // the link.
                    LinkRouter.openLink(context, data.banner_link, appsFlyerInfos);
                }
            });
            bannerGrabVp.setVisibility(View.VISIBLE);
        } else {
            bannerGrabVp.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a "scroll_top" GrabEvent for subscribers on the default EventBus, then hides the
     * button until setRefreshing shows it again.
     */
    private void onBackTopClick(View view) {
        EventBus.getDefault().post(new GrabEvent("scroll_top"));
        topBack.setVisibility(View.GONE);

    }

    /**
     * Inflated lazily like the empty view, and cached because the stub can be inflated only once.
     */
    private void showErrorView() {
        if (errorView == null) {
            errorView = ((ViewStub) rootView.findViewById(R.id.viewStub_netError)).inflate();
            errorMessage = errorView.findViewById(R.id.network_error_msg);
            retryButton = errorView.findViewById(R.id.repeat_button);
            retryButton.setOnClickListener((v) -> onErrorRetryClick(v));
        }
        showOnly(errorView);
    }

    /**
     * Applies a banner height only when it is positive and the carousel has layout params.
     */
    private void onBannerSizeChanged(Object item,int position, int height) {
        if (height > 0 && bannerGrabVp != null) {
            ViewGroup.LayoutParams layoutParams = bannerGrabVp.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                bannerGrabVp.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Does nothing while the user is logged out, so the error view stays.
     */
    private void onErrorRetryClick(View view) {
        if (isLoggedIn()) {
            loadData();
        }
    }

    /**
     * Reloads when logged in; otherwise it moves to the error view.
     */
    private void onEmptyRetryClick(View view) {
        if (isLoggedIn()) {
            loadData();
        }else{
            showErrorView();
        }
    }

    @Override
    public void onRefresh() {
        // Hides the dim overlay that onFilterClick shows.
        dimWindowView.setVisibility(View.GONE);
    }

    @Override
    public boolean isLoadingMore() {
        // Reports loading-more as the visibility of the back-to-top button, which setRefreshing
        // and onBackTopClick toggle.
        return topBack.getVisibility() == View.VISIBLE ? true : false;
    }

    @Override
    public boolean isItemSelected(int position) {
        return expandedStates.get(position);
    }

    @Override
    public void setItemSelected(int position, boolean isSelect) {
        expandedStates.put(position, isSelect);
    }

    /**
     * Static, so every instance shares it. It is keyed by pager page index and filled outside this
     * class, then drained in flushPendingGoods and cleared entirely in onDestroy.
     */
    public static HashMap<Integer, ArrayList<AppFlyerSendGoodsModel>> pendingGoods = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the root so the empty and error ViewStubs can be found later.
        return rootView = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing arguments leave the fields null; a null activityId is still passed to the fetch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            activityId = bundle.getString("id");
            goodsSn = bundle.getString("goodsSn");
            wareCode=bundle.getString("wareCode");
        }
        // Set here so bindData has its minimum tab width before the first load finishes.
        minTabWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_150);
    }

    /**
     * Synchronized on this instance. Sends the models queued for the current page only, then
     * empties that list while its key stays in the map.
     */
    public synchronized void flushPendingGoods() {
        if (viewpager != null) {
            int index = viewpager.getCurrentItem();
            ArrayList<AppFlyerSendGoodsModel> prods = pendingGoods.get(index);
            if (prods != null) {
                for (AppFlyerSendGoodsModel model : prods) {
                    AppsFlyerHelper.trackModel(context, model);
                }
                prods.clear();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared map, which drops queued models for every page, including any not yet
        // sent.
        pendingGoods.clear();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Drives the back-to-top button, which isLoadingMore reads back.
        topBack.setVisibility(isRefreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the current pager page only when the host is a FlashSalesActivity showing its item
     * 0. Otherwise it returns -1, and a host of another type is caught by the catch block.
     */
    public int getCurrentTabIndex() {
        try {
            FlashSalesActivity activity = (FlashSalesActivity) getActivity();
            if (activity != null && activity.getCurrentItemIndex() == 0) {
                return viewpager.getCurrentItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    @Override
    public void onFilterClick() {
        // Collapses the app bar without animation and dims the content; onRefresh removes the
        // dimming.
        appBarLayout.setExpanded(false, false);
        dimWindowView.setVisibility(View.VISIBLE);
    }
}
