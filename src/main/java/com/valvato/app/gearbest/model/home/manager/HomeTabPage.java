/*
 * Builds and drives one page of the home screen's tab pager, choosing its content by the tab's
 * type number. createView inflates the page once. Only the model type wires a RecyclerView, which
 * is filled first from the API cache and then from the /index-tab/new-info request. The deals,
 * flash sale, goods and pre-sale types host a fragment that loadTabContent adds, and the web type
 * loads a URL into a web view. Loads, renders and scroll steps run as WeakHandler messages, so a
 * newer request can cancel pending ones. After each render it sends banner, flash sale, timing and
 * install events and refreshes sale prices, while scrollOffset drives the app bar, header alpha
 * and pinned goods tab bar.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig.ApiVersion;
import com.valvato.app.gearbest.common.device.DeviceChecker;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.category.fragment.AppGoodsFragment;
import com.valvato.app.gearbest.model.home.adapter.HomeRecyclerAdapter;
import com.valvato.app.gearbest.model.home.bean.BeanHomePage;
import com.valvato.app.gearbest.model.home.bean.BeanHomeTab;
import com.valvato.app.gearbest.model.home.bean.HomeFlashGoods;
import com.valvato.app.gearbest.model.home.bean.HomeFlashSale;
import com.valvato.app.gearbest.model.home.bean.HomePageBigBanner;
import com.valvato.app.gearbest.model.home.bean.HomeSpikeSale;
import com.valvato.app.gearbest.model.home.fragment.FlashSalesFragment;
import com.valvato.app.gearbest.model.home.fragment.GadgetDealsFragment;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;
import com.valvato.app.gearbest.support.network.ApiCache;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.webview.CustomWebview;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */

public class HomeTabPage implements View.OnClickListener {

    /**
     * Message codes dispatched by the handler built in the constructor; cancelPendingLoads and the
     * retry paths remove them by these same values.
     */
    private static final int MSG_LOAD_DATA = 0;
    private static final int MSG_LOAD_TAB_CONTENT = 1;
    private static final int MSG_SEND_AF_PENDING_EVENT = 3;
    private static final int MSG_RENDER_HOMEPAGE = 4;
    private static final int MSG_SCROLL_TO_TOP = 5;

    /**
     * Values compared with tab.getTabType() to pick the layout in createView, the fragment
     * container in loadTabContent and the scroll target in scrollActiveTabToTop; a type outside
     * this set gets no view at all.
     */
    private static final int TAB_TYPE_MODEL = 1;
    private static final int TAB_TYPE_DEALS = 2;
    private static final int TAB_TYPE_FLASH_SALE = 3;
    private static final int TAB_TYPE_GOODS_SALE = 4;
    private static final int TAB_TYPE_PRE_SALE = 5;
    private static final int TAB_TYPE_WEB = 6;

    /**
     * Matched against tab.getTabTypeValue() for goods tabs to pick layout, container id and
     * fragment argument; any other value takes the on-sale default branch in both switches.
     */
    private static final String GOODS_TAB_ON_SALE = "on-sale";
    private static final String GOODS_TAB_CLEARANCE = "clearance";
    private static final String GOODS_TAB_APP_ONLY = "app-only";
    private static final String GOODS_TAB_ARRIVALS = "new-arrivals";

    private MainActivity activity;
    private View pagerView;
    private HomeModelFragment modelFragment;
    private BeanHomeTab tab;
    private View networkErrorLayout, repeatButton;
    private View loadingView;
    private HomeRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private String countryCode;
    private int tabIndex;
    private String errorMessage;
    private WeakHandler handler;
    // 首页model页面滚动的偏移
    private int scrollOffset;
    /**
     * Set by updateStickyState when the goods tab view's top has reached the bottom of the
     * fragment's container view; read by callers through isTabBarPinned.
     */
    private boolean tabBarPinned;
    //记录各种请求、刷新的次数
    private HashMap<String, Integer> pageCounts = new HashMap<>();
    /**
     * Set on the first loadCachedData call, so the cache is read and parsed only once per page
     * instance even across refreshes.
     */
    private boolean remoteRequested;
    /**
     * True while the list shows items parsed from the cache; a successful network render sets it
     * back to false.
     */
    private boolean dataLoaded;
    /**
     * Stays true once cached data with content has been set, and is what loadCachedData returns on
     * every later call, even though the cache is no longer read.
     */
    private boolean cacheRequested;
    /**
     * Start time of the latest new-info request, passed to TraceReporter.trackLoad on both the
     * success and failure paths to measure load time.
     */
    private long newInfoStartTime;


    /**
     * URL value last loaded into the web view; it is null until the first load, so the first
     * loadTabContent call for a web tab always loads.
     */
    private String loadedTabTypeValue;
    private CustomViewPager viewPager;
    private CustomWebview webView;
    private AppGoodsFragment appGoodsFragment;
    private FlashSalesFragment flashSalesFragment;
    private GadgetDealsFragment gadgetDealsFragment;
    /**
     * Request start time that trackPageLoadTime subtracts from the display time to report the
     * index-tab/new-info duration.
     */
    private long tabRequestTime;

    /**
     * Only stores its arguments and builds the handler; no view exists until createView, so
     * view-touching methods must not run before it.
     */
    public HomeTabPage(final MainActivity activity, HomeModelFragment modelFragment,
                           BeanHomeTab tab, int tabIndex) {
        this.activity = activity;
        this.modelFragment = modelFragment;
        this.tab = tab;
        this.tabIndex = tabIndex;
        handler = new WeakHandler(activity) {
            @Override
            public void processMessage(Message msg) {
                // Load, render, scroll and event steps all pass through here, so each can be
                // delayed and cancelled with removeMessages using its code.
                switch (msg.what) {
                    case MSG_LOAD_DATA:
                        loadTabData();
                        break;
                    case MSG_SCROLL_TO_TOP:
                        scrollToTop();
                        break;
                    case MSG_SEND_AF_PENDING_EVENT:
                        // Both the render and the failure paths queue this message, so clearing
                        // queued copies first keeps at most one pending check.
                        handler.removeMessages(MSG_SEND_AF_PENDING_EVENT);
                        if (activity != null) {
                            if (activity.isPipleLineInited()) {
                                reportEnterApp();
                            } else {
                                // Polls every 3000 ms until the activity reports its pipeline
                                // ready, then reportEnterApp sends once, guarded by the activity's
                                // flag.
                                sendEmptyMessageDelayed(MSG_SEND_AF_PENDING_EVENT, 3000);
                            }
                        }
                        break;
                    case MSG_LOAD_TAB_CONTENT:
                        loadTabContent();
                        break;
                    case MSG_RENDER_HOMEPAGE:
                        // Retry target used by renderPage while the fragment's categories are
                        // still null.
                        renderPage();
                        break;
                }
            }
        };
    }

    private void hideLoadingView(){
        loadingView.setVisibility(View.GONE);
    }
    private void hideNetworkError(){
        networkErrorLayout.setVisibility(View.GONE);
    }
    /**
     * Called only for the model tab type from createView, so adapter, recyclerView,
     * swipeRefreshLayout, layoutManager and the loading and error views stay null for every other
     * tab type.
     */
    private void initViews(){
        // Country code, defaulting to "US", that loadTabData sends as realCountryCode; it is read
        // once here and not refreshed later.
        countryCode = AppPrefs.getStringPrefWithDefault(activity, "prefs_country_code", "US");
        networkErrorLayout = pagerView.findViewById(R.id.network_error_layout);
        repeatButton = pagerView.findViewById(R.id.repeat_button);
        loadingView = pagerView.findViewById(R.id.loading_view);
        swipeRefreshLayout = (SwipeRefreshLayout)pagerView.findViewById(R.id.swipe);
        recyclerView = (RecyclerView) pagerView.findViewById(R.id.recyclerview);
        // Registering listeners on the error layout and loading view makes them clickable and
        // consumes their taps, but onClick acts only on the repeat button.
        networkErrorLayout.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        loadingView.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the clearItems then setItems swap in renderPage replaces content
        // without change animations.
        recyclerView.setItemAnimator(null);

        adapter = new HomeRecyclerAdapter(this, activity, modelFragment, tabIndex, tab);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Key "0" counts every pull-to-refresh on this page and the adapter's goods tab
                // key counts refreshes per goods tab; a missing entry starts at 1, so the second
                // refresh stores 2.
                Integer refreshCount = getPageCounts().get("0") ;
                Integer tabRefreshCount = getPageCounts().get(adapter.getGoodsTabKey());

                refreshCount = refreshCount == null ? 1 : (refreshCount + 1);
                tabRefreshCount = tabRefreshCount == null ? 1 : (tabRefreshCount + 1);
                getPageCounts().put("0", refreshCount);
                getPageCounts().put(adapter.getGoodsTabKey(), tabRefreshCount);
                // 首页下拉刷新事件上报
                String countryCode = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(),
                        AppPrefs.pipeline, "GB");
                HashMap<String, Object> map = new HashMap<>();
                map.put("af_content_type", "view homepage");
                map.put("af_channel_name", tab.getTabName());
                map.put("af_country_code", countryCode);
                EventTracker.sendEvent(activity, "af_view_homepage", map);
                AppsFlyerEvents.sendPageView(activity, "Home", "", "", "", "", MainActivity.prePageInner);
                AppsFlyerEvents.clearPending();

                // Passing true skips the early return in loadDataDelayed that fires when the
                // adapter already has items, and leaves the loading view hidden because the swipe
                // spinner already shows progress.
                loadData(true);
            }
        });
        // Pixel threshold past which the app bar collapses; it is resolved once when the listener
        // is set up.
        final int checkOffset = activity.getResources().getDimensionPixelSize(R.dimen.dimen_40);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so scrollOffset sums the distance from the
                // top; with a threshold of 120 px, offsets 1 to 120 leave the bar as it is, 121
                // collapses it, and only an exact return to 0 expands it.
                scrollOffset += dy;
                if (scrollOffset > checkOffset) {
                    modelFragment.collapseAppBar();
                } else if (scrollOffset == 0) {
                    modelFragment.expandAppBar();
                }
                // Header colours and the sticky goods tab are updated on every scroll event, since
                // both depend on the new offset and view positions.
                modelFragment.refreshHeaderColors();
                updateStickyState();
            }
        });
    }
    /**
     * Builds the query, shows cached content synchronously, then requests fresh data. On success
     * the body goes to renderPage through the errorMessage field. On failure the error view
     * appears only when there is no network or no cache was ever shown.
     */
    private void loadTabData() {
        DeviceChecker.isEmulator();

        // 用户类型：未登录时为2
        String userType = "2";
        boolean isLoggedIn = AppPrefs.isLoggedIn(activity);

        if (isLoggedIn) {
            userType = AppPrefs.getStringPrefWithDefault(activity, "prefs_is_newuser", "1");
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", tab.getTabId());
        params.put("realCountryCode", countryCode);
        params.put("isDefault", String.valueOf(tab.getIsDefault()));
        params.put("userType", userType);

        // 从缓存中加载数据
        boolean cacheLoaded = loadCachedData(params);

        tabRequestTime = System.currentTimeMillis();
        newInfoStartTime = System.currentTimeMillis();
        RequestClient.getInstance(activity).getString("/index-tab/new-info", params, false,
                ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onFailure(int failCount, @Nullable Object requestCode, int errorType,
                                  @Nullable Exception e) {
                // 统计数据加载时长
                TraceReporter reporter = TraceReporter.forFragment(modelFragment);
                String traceId = reporter.trackLoad(newInfoStartTime, "/index-tab/new-info",
                        ApiVersion.API_0_9_5, modelFragment.getApiTraceId(), false);
                long beginRenderTime = System.currentTimeMillis();
                // 设置广告展示标记
                if (modelFragment != null) {
                    modelFragment.setAdvShowing(true);
                }
                hideLoadingView();
                // With a connection and previously cached items, the cached list stays on screen
                // instead of being replaced by the error view.
                if (!GearbestUtil.isNetworkConnected(activity) || cacheLoaded == false) {
                    adapter.clearItems();
                    showNetworkError();
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Same follow-up steps as the end of renderPage, so the enter-app check and
                // install report run whether or not the request succeeded.
                handler.sendEmptyMessageDelayed(MSG_SEND_AF_PENDING_EVENT, 3000);
                reportAppInstall();
                // 统计数据渲染时长
                reporter = TraceReporter.forFragment(modelFragment);
                reporter.trackRender("home", beginRenderTime, traceId);

            }

            @Override
            public void onSuccess(int successCount, @Nullable Object requestCode, int errorCode,
                                  String content) {
                // The response body travels to renderPage through this field; renderPage is called
                // directly here, not through the handler.
                errorMessage = content;
                renderPage();
            }
        });
    }

    /**
     * 渲染首页数据
     */

    private synchronized void renderPage() {
        // Parsing needs both category lists from the fragment. Until both are non-null the render
        // retries every 50 ms. removeMessages keeps a single retry queued, and the body stays in
        // errorMessage so the retry can still parse it.
        if (modelFragment.getDisabledCategories() == null || modelFragment.getOpenCategories() == null) {  //分类必须在解析页面数据之前完成
            handler.removeMessages(MSG_RENDER_HOMEPAGE);
            handler.sendEmptyMessageDelayed(MSG_RENDER_HOMEPAGE, 50);
            return;
        }
        // 统计数据加载时长
        TraceReporter reporter = TraceReporter.forFragment(modelFragment);
        String traceId = reporter.trackLoad(newInfoStartTime, "/index-tab/new-info",
                ApiVersion.API_0_9_5, modelFragment.getApiTraceId(), true);
        long beginRenderTime = System.currentTimeMillis();
        // 隐藏加载进度框
        hideLoadingView();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // 解析首页数据
        BeanHomePage homePage = new HomeDataParser().parseHomePage(modelFragment, errorMessage, adapter.getSpikeSaleHolder());
        // Cleared right after parsing so a later render cannot reparse an old response.
        errorMessage = null;
        if (homePage != null) {
            // Items are cleared before the new list is set, so cached entries shown by
            // loadCachedData are fully replaced.
            adapter.clearItems();
            adapter.setItems(homePage.getData());
            // The list now reflects network data, so isDataLoaded reports false from here on.
            dataLoaded = false;
            // 埋点首页Banner
            ArrayList<HomePageBigBanner.Banner> banners = null;
            if (homePage.getHeader() != null && homePage.getHeader().getBigBanner() != null) {
                banners = homePage.getHeader().getBigBanner().getBanners();
            }
            trackBanners(banners);
            // 埋点首页闪购
            HomeFlashSale flashSale = homePage.getFlashSale();
            trackFlashSale(flashSale);
            // Sends timing events only on the first render for this fragment, since the method
            // sets and checks the fragment's advShowing flag.
            trackPageLoadTime();
            // 滑动到顶部
            scrollToTop();
            // 更新价格
            syncGoodsPrices(homePage);

            AppsFlyerEvents.sendHomePageView(activity,tabIndex);
        } else {
            // 没有数据时显示网络错误提示
            adapter.clearItems();
            showNetworkError();
        }
        // 延时发送AppsFlyer事件
        handler.sendEmptyMessageDelayed(MSG_SEND_AF_PENDING_EVENT, 3000);
        reportAppInstall();
        // 统计数据渲染时长
        reporter = TraceReporter.forFragment(modelFragment);
        reporter.trackRender("home", beginRenderTime, traceId);
    }

    /**
     * Immediate load for the repeat button and pull-to-refresh paths.
     */
    private void loadData(final boolean isRefresh) {
        loadDataDelayed(0, isRefresh);
    }

    /**
     * Reads the stored install source and clears it before sending, so each stored value is
     * reported once even though every render and every failure calls this method.
     */
    private void reportAppInstall() {
        String downloadFrom = AppPrefs.getStringPrefWithDefault(activity,
                AppPrefs.appsflyerTrackInstall, "");
        if (!TextUtils.isEmpty(downloadFrom)) {
            AppPrefs.saveStringPref(activity, AppPrefs.appsflyerTrackInstall, "");
            // 上报安装来源
            AnalyticsTracker.getInstance().sendEvent("Home", "install app_Money-bag", "download", downloadFrom);
            ArrayMap<String, Object> eventValues = new ArrayMap<>();
            eventValues.put("af_event", "download");
            EventTracker.sendEvent(GearbestApplication.getInstance(), "af_install_app_money_bag ", eventValues);
        }
    }
    /**
     * Synchronized with the flag check so only the first caller reads the cache. Items are set
     * only when the parsed page has data. The return value tells whether cached content has ever
     * been shown.
     */
    private synchronized boolean loadCachedData(ArrayMap<String, String> params) {
        if (remoteRequested == false) {
            remoteRequested = true;
            String cachedString = ApiCache.getInstance().loadCache("/index-tab/new-info", params, String.class);
            if (!TextUtils.isEmpty(cachedString)) {
                HomeDataParser parser = new HomeDataParser();
                BeanHomePage homePage = parser.parseHomePage(modelFragment, cachedString, null);
                if (homePage != null && homePage.hasData()) {
                    adapter.setItems(homePage.getData());
                    cacheRequested = true;
                    dataLoaded = true;
                }
            }
        }
        return cacheRequested;
    }

    private void showLoadingView(){
        loadingView.setVisibility(View.VISIBLE);
    }
    private void showNetworkError(){
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 发送af_enter_app事件
     */
    private synchronized void reportEnterApp() {
        // The flag lives on the activity, so across all tab pages the enter-app event is sent once
        // per activity.
        if (!activity.isAfStartSent()) {
            activity.setAfStartSent(true);
            ArrayMap<String, Object> eventValues = new ArrayMap<>();
            eventValues.put("af_content_type", "enter app");
            eventValues.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(),
                    "prefs_country_code", "US"));
            eventValues.put("af_national_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(),
                    AppPrefs.pipeline, "GB"));
            eventValues.put("af_lang", LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey());
            // Adds the edm id and new-user flag ("1" or "0") only while the promo window is valid.
            if (GearbestUtil.isPromoWindowValid(activity)) {
                boolean isNewUser = AppPrefs.getBooleanPref(activity, AppPrefs.edmIsNew, false);
                eventValues.put("af_id", "edm");
                eventValues.put("af_new", isNewUser ? "1" : "0");
            }
            EventTracker.sendEvent(GearbestApplication.getInstance(), "af_enter_app", eventValues);
        }

    }

    /**
     * 更新价格
     */
    private void syncGoodsPrices(BeanHomePage homePage) {
        // Index-aligned lists: position i of skuIds and wareHouseCodes describe the same goods, as
        // the availability query expects.
        ArrayList<String> skuIds = new ArrayList<>();
        ArrayList<String> wareHouseCodes = new ArrayList<>();
        HomeSpikeSale spikeSalesItem = homePage.getSpikeSale();
        HomeFlashSale flashSalesItem = homePage.getFlashSale();
        // Only one block is priced: spike sale goods when present, otherwise flash sale goods.
        if (spikeSalesItem != null) {
            ArrayList<HomeFlashGoods> data = spikeSalesItem.getGoods_list();
            if (data != null) {
                for (HomeFlashGoods goods : data) {
                    skuIds.add(goods.getGoodsSn());
                    wareHouseCodes.add(goods.getWareCode());
                }
            }
        } else if (flashSalesItem != null) {
            ArrayList<HomeFlashGoods> data = flashSalesItem.getGoods_list();
            if (data != null) {
                for (HomeFlashGoods goods : data) {
                    skuIds.add(goods.getGoodsSn());
                    wareHouseCodes.add(goods.getWareCode());
                }
            }
        }
        // No query is made when neither block has goods.
        if (skuIds.size() == 0) {
            return;
        }
        SkuUtils.querySkuAvailability(activity, skuIds, wareHouseCodes, new SkuListCallback() {
            @Override
            public void onSkuListLoaded(ArrayList<SkuInfo> skuInfoList) {
                // Matches the adapter's current items by the pair of SKU id and warehouse code.
                // Only the first spike or flash sale item found is updated, because each branch
                // ends with break.
                ArrayList<Serializable> data = adapter.getItems();
                if (data != null) {
                    boolean dataChanged = false;
                    for (Serializable item : data) {
                        if (item instanceof HomeSpikeSale) {
                            HomeSpikeSale spikeSalesItem = (HomeSpikeSale)item;
                            ArrayList<HomeFlashGoods> goodsList = spikeSalesItem.getGoods_list();
                            for (HomeFlashGoods goods : goodsList) {
                                for (SkuInfo skuInfo : skuInfoList) {
                                    if (goods.getGoodsSn().equals(skuInfo.getSkuId()) &&
                                            goods.getWareCode().equals(skuInfo.getWarehouseCode())) {
                                        // Prices are compared as numbers, so "12.5" and "12.50"
                                        // count as equal while "12.50" against "11.99" updates the
                                        // goods. Text that cannot be parsed becomes 0.0, so two
                                        // unparsable prices never trigger an update.
                                        double oldPrice = 0.0, newPrice = 0.0;
                                        try { oldPrice = Double.valueOf(goods.getDisplayPrice()); } catch (Exception e) { }
                                        try { newPrice = Double.valueOf(skuInfo.getDisplayPrice()); } catch (Exception e) { }
                                        if (oldPrice != newPrice) {
                                            // 更新内存中的价格，并设为有改变
                                            goods.setDisplayPrice(skuInfo.getDisplayPrice());
                                            dataChanged = true;
                                        }
                                    }
                                }
                            }
                            break;
                        } else if (item instanceof HomeFlashSale) {
                            HomeFlashSale flashSalesItem = (HomeFlashSale)item;
                            ArrayList<HomeFlashGoods> goodsList = flashSalesItem.getGoods_list();
                            for (HomeFlashGoods goods : goodsList) {
                                for (SkuInfo skuInfo : skuInfoList) {
                                    if (goods.getGoodsSn().equals(skuInfo.getSkuId()) &&
                                            goods.getWareCode().equals(skuInfo.getWarehouseCode())) {
                                        double oldPrice = 0.0, newPrice = 0.0;
                                        try { oldPrice = Double.valueOf(goods.getDisplayPrice()); } catch (Exception e) { }
                                        try { newPrice = Double.valueOf(skuInfo.getDisplayPrice()); } catch (Exception e) { }
                                        if (oldPrice != newPrice) {
                                            // 更新内存中的价格，并设为有改变
                                            goods.setDisplayPrice(skuInfo.getDisplayPrice());
                                            dataChanged = true;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // 如果数据有更新，通知数据刷新
                    if (dataChanged) {
                        // Called only when at least one display price changed in memory.
                        adapter.pauseCountdowns();
                    }
                }
            }
        });
    }

    /**
     * Does nothing for pages whose adapter has no goods tab view.
     */
    private void updateStickyState() {
        View pinnedView = adapter.getGoodsTabView();
        if (pinnedView != null) {
            // pinnedTop is the window y of the container's bottom edge. For a container at y 50
            // with height 150 it is 200, so a tab view at y 180 counts as pinned and shows the
            // up-top control, while one at y 250 does not.
            int pinnedTop = GearbestUtil.getWindowLocation(modelFragment.getContainerView())[1] +
                    modelFragment.getContainerView().getMeasuredHeight();
            int viewTop = GearbestUtil.getWindowLocation(pinnedView)[1];
            tabBarPinned = viewTop <= pinnedTop;
            // 是否显示Adapter中的UpTop图标
            boolean showUpTop = tabBarPinned && viewTop > 0;
            if (tabBarPinned == false) {
                // The goods tab is refreshed only while it scrolls freely inside the list, not
                // while pinned.
                adapter.refreshGoodsTab();
            }
            adapter.setGoodsTabEnabled(tabBarPinned);
            adapter.setGoodsTabScrollable(showUpTop);
            // 是否显示底部的UpTop图标
            modelFragment.showBackTop(showUpTop);
            // The app bar scrolls only when the up-top control is hidden, so the two states stay
            // opposite.
            modelFragment.setAppBarScrollable(!showUpTop);
        }
    }



    /**
     * 埋点首页Banner
     */
    private void trackBanners(ArrayList<HomePageBigBanner.Banner> banners) {
        if (banners == null || banners.size() <= 0) {
            return;
        }
        // Positions are 1-based, so three banners are reported as banner_1, banner_2 and banner_3,
        // with the link sent as the creative.
        int index = 0;
        List<Promotion> promotionList = new ArrayList<>();
        for (HomePageBigBanner.Banner banner : banners) {
            ++index;
            String name = "Home_ban_" + banner.getName();
            String link = banner.getLink();
            String position = "banner_" + index;
            promotionList.add(new Promotion().setName(name).setCreative(link).setPosition(position));
        }
        AnalyticsTracker.getInstance().sendPromotionsView(activity, "Home", promotionList);
    }

    /**
     * 埋点首页闪购
     */
    private void trackFlashSale(HomeFlashSale flashSale) {
        if (flashSale == null) {
            return;
        }
        // Nothing is sent when the goods list is null or empty, even though the flash sale itself
        // is present.
        List<Product> products = new ArrayList<>();
        if (flashSale.getGoods_list() != null
                && flashSale.getGoods_list().size() > 0) {
            Product product;
            for (int i = 0; i < flashSale.getGoods_list().size(); i++) {
                product = new Product();
                HomeFlashGoods goods = flashSale.getGoods_list().get(i);
                product.setId(goods.getGoodsWebSku());
                product.setName(goods.getGoodsTitle());
                product.setCategory("home_flash_sales");
                product.setPosition(1);
                products.add(product);
            }
            AnalyticsTracker.getInstance().sendImpressions(activity, "Home", products);
        }
    }

    /**
     * 埋点页面加载
     */
    private synchronized void trackPageLoadTime() {
        // The fragment's advShowing flag makes this run once. renderPage and the failure callback
        // both set it, so a failed first request also stops these timings.
        if (modelFragment.getAdvShowing()) {
            return;
        }
        GearbestApplication application = GearbestApplication.getInstance();
        modelFragment.setAdvShowing(true);
        long currentTime = System.currentTimeMillis();
        long appStartTime = application.getAppStartTime();
        long appColdStartTime = application.getAppColdStartTime();
        // A start time of 0 or less means none was recorded, so the page load timing is skipped.
        if (appStartTime > 0)
            AnalyticsTracker.getInstance().sendTimingEvent("Page load time",
                    currentTime - appStartTime, "Home page Time", null);

        if (appColdStartTime > 0) {
            long gaStartTime = currentTime - appColdStartTime;
            // The startup breakdown is sent only when the home page is displayed within 15000 ms
            // of cold start; for example 9000 ms is reported and 20000 ms is not.
            if (gaStartTime < 1000 * 15) {
                AnalyticsTracker.getInstance().sendTimingEvent("Start App Time",
                        application.getAppSdkTime(), "sdk init", null);
                AnalyticsTracker.getInstance().sendTimingEvent("Start App Time",
                        application.getSplashTime(), "splash page", null);
                AnalyticsTracker.getInstance().sendTimingEvent("Start App Time",
                        application.getHomePageTime(), "home page init", null);
                if (application.getHomeTabApiTime() > 0) {
                    AnalyticsTracker.getInstance().sendTimingEvent("Start App Time",
                            application.getHomeTabApiTime(), "api new-index", null);
                }
                AnalyticsTracker.getInstance().sendTimingEvent("Start App Time",
                        currentTime - tabRequestTime, "api index-tab/new-info", null);
                // 埋点启动到首页时间
                long gaStartToHome = activity.onCreateTime - appColdStartTime;
                AnalyticsTracker.getInstance().sendTimingEvent("Start App Time",
                        gaStartToHome, "from startup to homepage", null);
                AnalyticsTracker.getInstance().sendTimingEvent("Start App Time",
                        gaStartTime, "from startup to home displayed", null);
                LogUtils.logDebug("gaStartTime from startup to home displayed cost: " + gaStartTime);
            }
        }
    }


    /**
     * Returns the live map, so callers share the same counters that pull-to-refresh increments.
     */
    public HashMap<String, Integer> getPageCounts() {
        return pageCounts;
    }

    public String getTabId(){
        return tab.getTabId();
    }
    public String getTabName(){
        return tab.getTabName();
    }


    /**
     * Returns true when a web tab's page history absorbed the back press; any other tab type
     * returns false so the caller handles it.
     */
    public boolean handleBackPressed(){
        if(tab.getTabType() == TAB_TYPE_WEB
                && webView != null
                && webView.canGoBack()){
            webView.goBack();
            return true;
        }else return false;
    }

    /**
     * Uses the fragments and web view that createView made for the tab type, so createView must
     * run first. Each fragment is added once into its container, with state loss allowed on
     * commit.
     */
    public void loadTabContent(){
        switch (tab.getTabType()) {
            case TAB_TYPE_DEALS:
                if(!gadgetDealsFragment.isAdded()){
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container_deals, gadgetDealsFragment, "home_pager_gadget_fragment")
                            .commitAllowingStateLoss();
                }
                break;
            case TAB_TYPE_FLASH_SALE:
                if(!flashSalesFragment.isAdded()){
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container_flashsale, flashSalesFragment, "home_pager_flashsale_fragment")
                            .commitAllowingStateLoss();
                }
                break;
            case TAB_TYPE_GOODS_SALE:
                if (!appGoodsFragment.isAdded()) {
                    String tabTypeValue = tab.getTabTypeValue();
                    // A String switch throws NullPointerException on a null value, so goods tabs
                    // need a non-null type value here and in createView.
                    switch (tabTypeValue) {
                        case GOODS_TAB_ON_SALE:
                        default:
                            activity.getSupportFragmentManager().beginTransaction()
                                    .add(R.id.fragment_container_onsale, appGoodsFragment, "home_pager_onsale_fragment")
                                    .commitAllowingStateLoss();
                            break;
                        case GOODS_TAB_APP_ONLY:
                            activity.getSupportFragmentManager().beginTransaction()
                                    .add(R.id.fragment_container_apponly, appGoodsFragment, "home_pager_apponly_fragment")
                                    .commitAllowingStateLoss();
                            break;
                        case GOODS_TAB_CLEARANCE:
                            activity.getSupportFragmentManager().beginTransaction()
                                    .add(R.id.fragment_container_clearance, appGoodsFragment, "home_pager_clearance_fragment")
                                    .commitAllowingStateLoss();
                            break;
                        case GOODS_TAB_ARRIVALS:
                            activity.getSupportFragmentManager().beginTransaction()
                                    .add(R.id.fragment_container_arrivals, appGoodsFragment, "home_pager_arrivals_fragment")
                                    .commitAllowingStateLoss();
                            break;
                    }
                }
                break;
            case TAB_TYPE_PRE_SALE:
                if (!gadgetDealsFragment.isAdded())
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_container_presale, gadgetDealsFragment, "home_pager_presale_fragment")
                            .commitAllowingStateLoss();
                break;
            case TAB_TYPE_WEB:
                // 相同的url不需要重复加载
                if (!tab.getTabTypeValue().equals(loadedTabTypeValue)) {
                    webView.clearHistory();
                    String url = WebUtils.appendQueryParam(tab.getTabTypeValue(), "env", "appHome");
                    webView.loadUrl(url);
                    loadedTabTypeValue = tab.getTabTypeValue();
                }
                break;
            default:
                break;
        }
    }

    public boolean isModelTab(){
        // A null tab counts as not a model tab.
        return tab != null && tab.getTabType() == TAB_TYPE_MODEL;
    }
    /**
     * True only while items from the cache are showing and no network render has replaced them.
     */
    public boolean isDataLoaded(){
        return dataLoaded;
    }
    public boolean isTabBarPinned(){
        return tabBarPinned;
    }
    /**
     * For model tabs a non-refresh load returns early when items exist, otherwise it shows the
     * loading view. Both paths hide the error view and cancel queued loads before scheduling.
     * Other tab types just schedule loadTabContent.
     */
    public void loadDataDelayed(long delay, boolean isRefresh) {
        if (isModelTab()) {
            if (!isRefresh) {
                if (adapter.getItemCount() > 0) {
                    LogUtils.logDebug("load_home_data return in loadDataDelayed");
                    return;
                }
                showLoadingView();
            }
            hideNetworkError();
            cancelPendingLoads();
            handler.sendEmptyMessageDelayed(MSG_LOAD_DATA, delay);
        } else {
            cancelPendingLoads();
            handler.sendEmptyMessageDelayed(MSG_LOAD_TAB_CONTENT, delay);
        }
    }
    /**
     * Reloads the web view's current page; tabs without a web view are left alone.
     */
    public void pauseWebView(){
        if(webView != null){
            webView.reload();
        }
    }

    /**
     * Offsets of 4 px or less count as already at the top. Below 30 px it jumps straight to the
     * top and resets the offset. Otherwise it starts a smooth scroll and checks again 50 ms later,
     * so an offset of 500 shrinks through repeated smooth scrolls until it drops under 30 and the
     * final jump happens.
     */
    public void scrollToTop() {
        modelFragment.expandAppBar();
        if (recyclerView != null && scrollOffset > 4) {
            if (scrollOffset < 30) {
                recyclerView.scrollToPosition(0);
                recyclerView.scrollTo(0, 0);
                scrollOffset = 0;
                if (handler != null) {
                    handler.removeMessages(MSG_SCROLL_TO_TOP);
                }
            } else {
                RecyclerView.State state = new RecyclerView.State();
                layoutManager.smoothScrollToPosition(recyclerView, state, 0);
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_SCROLL_TO_TOP, 50);
                }
            }
        }
    }
    /**
     * Expands the app bar for every type, then scrolls whichever content the tab type holds.
     */
    public void scrollActiveTabToTop(){
        modelFragment.expandAppBar();
        switch (tab.getTabType()){
            case TAB_TYPE_MODEL:
                scrollToTop();
                break;
            case TAB_TYPE_DEALS:
            case TAB_TYPE_PRE_SALE:
                gadgetDealsFragment.scrollBackToTop();
                break;
            case TAB_TYPE_FLASH_SALE:
                flashSalesFragment.scrollToTop();
                break;
            case TAB_TYPE_GOODS_SALE:
                appGoodsFragment.scrollToTop();
                break;
            case TAB_TYPE_WEB:
                webView.scrollTo(0, 0);
                break;
        }
    }

    /**
     * Must be set before createView for web tabs, because createView passes it to the web view
     * once.
     */
    public void setViewPager(CustomViewPager viewPager){
        this.viewPager = viewPager;
    }

    @Override
    public void onClick(View v) {
        // Only the repeat button reloads. It refreshes categories first, since renderPage waits
        // for them, then reloads without the refresh flag.
        switch (v.getId()){
            case R.id.repeat_button:
                modelFragment.reloadCategories();
                loadData(false);
                break;
        }
    }
    /**
     * Removes queued load and tab-content messages but not render or scroll messages.
     */
    public void cancelPendingLoads(){
        handler.removeMessages(MSG_LOAD_DATA);
        handler.removeMessages(MSG_LOAD_TAB_CONTENT);
    }

    /**
     * The view is inflated once and cached, so later calls return the same view and never rebuild
     * fragments. The layout is inflated without a parent, and an unmatched tab type returns null.
     */
    public View createView() {
        if (pagerView == null) {
            switch (tab.getTabType()){
                case TAB_TYPE_MODEL:
                    pagerView = LayoutInflater.from(activity).inflate(R.layout.home_model_pager, null);
                    initViews();
                    break;
                case TAB_TYPE_DEALS:
                    pagerView = LayoutInflater.from(activity).inflate(R.layout.home_pager_frg_deals, null);
                    gadgetDealsFragment = GadgetDealsFragment.newInstance(1, -1, tabIndex);
                    break;
                case TAB_TYPE_FLASH_SALE:
                    pagerView = LayoutInflater.from(activity).inflate(R.layout.home_pager_frg_flashsale, null);
                    flashSalesFragment = FlashSalesFragment.newInstance(-1, tabIndex);
                    break;
                case TAB_TYPE_GOODS_SALE:
                    String tabTypeValue = tab.getTabTypeValue();
                    switch (tabTypeValue){
                        case GOODS_TAB_ON_SALE:
                        default:
                            pagerView = LayoutInflater.from(activity).inflate(R.layout.home_pager_frg_appgoods_onsale, null);
                            appGoodsFragment = AppGoodsFragment.newInstance(GOODS_TAB_ON_SALE, -1, tabIndex);
                            appGoodsFragment.setManagerCallback(this);
                            break;
                        case GOODS_TAB_APP_ONLY:
                            pagerView = LayoutInflater.from(activity).inflate(R.layout.home_pager_frg_appgoods_apponly, null);
                            appGoodsFragment = AppGoodsFragment.newInstance(GOODS_TAB_APP_ONLY, -1, tabIndex);
                            appGoodsFragment.setManagerCallback(this);
                            break;
                        case GOODS_TAB_CLEARANCE:
                            pagerView = LayoutInflater.from(activity).inflate(R.layout.home_pager_frg_appgoods_clearance, null);
                            appGoodsFragment = AppGoodsFragment.newInstance(GOODS_TAB_CLEARANCE, -1, tabIndex);
                            appGoodsFragment.setManagerCallback(this);
                            break;
                        case GOODS_TAB_ARRIVALS:
                            pagerView = LayoutInflater.from(activity).inflate(R.layout.home_pager_frg_appgoods_arrivals, null);
                            appGoodsFragment = AppGoodsFragment.newInstance(GOODS_TAB_ARRIVALS, -1, tabIndex);
                            appGoodsFragment.setManagerCallback(this);
                            break;

                    }
                    break;
                case TAB_TYPE_PRE_SALE:
                    pagerView = LayoutInflater.from(activity).inflate(R.layout.home_pager_frg_presale, null);
                    gadgetDealsFragment = GadgetDealsFragment.newInstance(2, -1, tabIndex);
                    break;
                case TAB_TYPE_WEB:
                    pagerView = LayoutInflater.from(activity).inflate(R.layout.home_model_pager_web, null);
                    webView = (CustomWebview)pagerView.findViewById(R.id.webview);
                    webView.setViewPager(viewPager);
                    webView.setSupportSpecialDeeplinks(activity);
                    webView.setH5DeepLinkJumpOut(true);
                    break;
            }
        }
        return pagerView;
    }

    /**
     * Non-model tabs have no adapter and get the {-1, -1} marker.
     */
    public int[] getItemOffsets() {
        if (adapter != null) {
            return adapter.getHeaderLocation();
        }
        return new int[]{-1, -1};
    }

    /**
     * Alpha grows linearly with scroll, equal to scrollOffset divided by base; if base resolves to
     * 200 px, an offset of 50 gives 0.25, and 200 or more gives full opacity. Non-model tabs and
     * detached fragments get 0.
     */
    public float getHeaderAlpha() {
        if (modelFragment == null || !modelFragment.isAdded() || !isModelTab()) {
            return 0.0f;
        }
        int base = modelFragment.getResources().getDimensionPixelOffset(R.dimen.dimen_95);
        if (scrollOffset >= base) {
            return 1.0f;
        }
        return 1.0f - (base - scrollOffset) / Float.valueOf(base);
    }
}
