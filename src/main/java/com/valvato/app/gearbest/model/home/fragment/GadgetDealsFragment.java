/*
 * Shows a paged product list in one of two modes picked by the "intent_type" argument: mode 1
 * loads deals from "/activity/deals" with a banner carousel, a sort list and a category filter,
 * and mode 2 loads presale goods from "/presale" with a category filter only. initData reads the
 * arguments, and initListener needs the intentType it sets; initListener then wires the views and
 * starts the first page load. loadDeals and loadPresale send the current page, sort and category.
 * Their callbacks either replace the rows (page 1) or append them (later pages), then switch among
 * the loading, list, empty and error views through showStateView. The page, categoryId and orderBy
 * fields are shared by pull-to-refresh, load-more, the retry controls and EventBus events, which
 * arrive only while the fragment is resumed; every trigger except load-more resets page to 1.
 * Along the way the fragment sends product impressions, trace timings and one load-duration event.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.SaleLabels;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.category.bean.ArraysMode;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.adapter.DealsAdapter;
import com.valvato.app.gearbest.model.home.adapter.PresaleNewAdapter;
import com.valvato.app.gearbest.model.home.bean.DealsBaseModel;
import com.valvato.app.gearbest.model.home.bean.DealsModel;
import com.valvato.app.gearbest.model.home.bean.GadegetModel;
import com.valvato.app.gearbest.model.home.bean.HomePageModelBanner;
import com.valvato.app.gearbest.model.home.bean.PresaleItemModel;
import com.valvato.app.gearbest.model.home.bean.PresaleModel;
import com.valvato.app.gearbest.model.home.bean.WareModel;
import com.valvato.app.gearbest.support.events.DealsEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.ChooseHomeView;
import com.valvato.app.gearbest.support.widget.ChooseView;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.WrapContentLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.recyclerview.GridSpacingItemDecoration;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GadgetDealsFragment extends BaseFragment {
    @BindView(R.id.chooseHomeView)
    ChooseHomeView chooseHomeView;
    @BindView(R.id.noContentView)
    NoContentView noContentView;
    @BindView(R.id.v_popuwindow_bg)
    View popuWindowBg;
    @BindView(R.id.swipe_gadget_deals)
    SwipeRefreshLayout swipe_gadget_deals;
    @BindView(R.id.rl_gadget_deals)
    LoadMoreRecyclerView rl_gadget_deals;
    @BindView(R.id.rl_back_top)
    RelativeLayout rlBackTop;

    @BindView(R.id.loading_view)
    LinearLayout loading_view;
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    /**
     * Only the adapter matching intentType is ever created and the other stays null, which is why
     * the load and error paths check for null.
     */
    private DealsAdapter dealsAdapter;
    private PresaleNewAdapter presaleAdapter;
    /**
     * A 1-based page number sent with each request. Load-more increments it before requesting,
     * while refresh, the retry button, the empty-view refresh and filter or sort events set it
     * back to 1. A failed load-more leaves it incremented, so the footer retry asks for that same
     * page again.
     */
    private int page = 1;
    /**
     * Written by the app bar offset listener and read by isHidden; it is true only while the app
     * bar is fully collapsed.
     */
    private boolean atTop = false;
    /**
     * Holds only the rows from the latest deals response and is replaced on every success; the
     * adapter keeps the rows that accumulate across pages.
     */
    private List<DealsModel> deals = new ArrayList<>();
    private List<PresaleItemModel> presaleItems = new ArrayList<>();
    /**
     * Filter state sent with every request. An empty categoryId means no category parameter is
     * added; orderBy starts as "newest" in initListener.
     */
    private String orderBy = "",categoryId = "";
    String[] categoryValues;
    String[] categoryTitles;
    private WrapContentLinearLayoutManager layoutManager = null;
    /**
     * Stamped at the start of each load, so showLoadError can measure how quickly a failure
     * arrived.
     */
    private long lastRequestTime;
    @BindView(R.id.gadget_sales_pager_container)
    RelativeLayout gadgetSalesPagerContainer;
    @BindView(R.id.gadget_sales_viewPager)
    CustomLoopViewPager gadgetSalesViewPager;
    @BindView(R.id.gadget_sales_appbarLayout)
    AppBarLayout gadgetSalesAppbarLayout;
    /**
     * Comes from the "start_time" argument and is 0 when none was passed, which switches off the
     * load-duration report.
     */
    private long startTime;
    /**
     * Stays 0 until the single load-duration report; once it holds a positive value, the timing
     * checks in both callbacks skip all later reports.
     */
    private long loadDuration;
    protected EventBus eventBus;
    /**
     * A value of 1 selects deals and 2 selects presale. Any other value creates no adapter and
     * starts no load, because none of the switches has a default branch.
     */
    private int intentType = 1;
    /**
     * Passed to both adapters and to every sendHomePageView call.
     */
    private int mainPosition;

    /**
     * "start_time" is stored only when positive, so a caller passing 0 or less gets the getLong
     * default of 0 in initData and no timing report.
     */
    public static GadgetDealsFragment newInstance(int type, long startTime, int mainPosition) {
        GadgetDealsFragment fragment = new GadgetDealsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", type);
        bundle.putInt("at_main_position", mainPosition);
        if (startTime > 0) {
            bundle.putLong("start_time", startTime);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean timingPending = true;

    @Override
    protected void initData() {
        // Only the default bus is fetched here; registration happens in onResume and
        // unregistration in onPause.
        eventBus = EventBus.getDefault();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments fall back to deals mode (1), a startTime of 0 and a mainPosition
            // of 0.
            intentType = bundle.getInt("intent_type",1);
            startTime = bundle.getLong("start_time");
            mainPosition = bundle.getInt("at_main_position");
        }
    }

    @Override
    protected void initListener() {
        // Inside MainActivity the back-to-top button starts hidden, and the scroll listener below
        // never shows it there.
        if (getActivity() instanceof MainActivity) {
            rlBackTop.setVisibility(View.GONE);
        }
        categoryTitles = getResources().getStringArray(R.array.viewpager_title_news);
        // Values are paired with categoryTitles by index, so the viewpager_title_news array must
        // have at most five entries, or the pairing loop below reads past the end of this array.
        categoryValues = new String[]{"newest", "hottest", "expiring", "price", "discount"};
        orderBy = categoryValues[0];
        gadgetSalesAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The app bar counts as collapsed when the absolute offset equals the total scroll
                // range; with a range of 400, an offset of -400 sets atTop true, and -399 sets it
                // false.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    atTop = true;
                } else {
                    atTop = false;
                }
            }
        });
        chooseHomeView.setOnAppBarHideListener(new ChooseHomeView.AppBarHideListener() {
            @Override
            public boolean isHidden() {
                // When the bar is not yet collapsed, this asks for a collapse 300 ms later and
                // still returns false right away. The caller only sees true on a later call, after
                // the collapse has reached the offset listener.
                if (!atTop) {
                    chooseHomeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gadgetSalesAppbarLayout.setExpanded(false);
                        }
                    }, 300l);
                }
                return atTop;
            }
        });
        // The dimming background view is shown and hidden together with the chooser's popup.
        chooseHomeView.setOnPopuWindowStateListener(new ChooseView.PopupStateListener() {
            @Override
            public void onDismiss2() {
                popuWindowBg.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                popuWindowBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClick() {

            }
        });
        // This first state is short-lived. The page-1 load started further down switches to the
        // loading view, because nothing is refreshing at that point.
        if (isLoggedIn()) {
            showStateView(loading_view);
        } else {
            showStateView(network_error_layout);
        }
        swipe_gadget_deals.setColorSchemeResources(R.color.orange_ffda00);
        swipe_gadget_deals.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1. Because the swipe layout is refreshing,
                // the load keeps the current rows on screen until the response replaces them; only
                // the deals mode sends the AppsFlyer event.
                AppsFlyerEvents.clearPending();
                page = 1;
                switch (intentType) {
                    case 1:
                        loadDeals(false);
                        AppsFlyerHelper.trackEvent("af_goods_dailydeals");
                        break;
                    case 2:
                        loadPresale(false);
                        break;
                }
            }
        });
        rl_gadget_deals.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is ignored while a refresh runs. Disabling swipe stops a
                // pull-to-refresh from starting mid-page; the success handlers or showLoadError
                // turn it back on.
                if (!swipe_gadget_deals.isRefreshing()) {
                    page++;
                    swipe_gadget_deals.setEnabled(false);
                    switch (intentType) {
                        case 1:
                            loadDeals(false);
                            break;
                        case 2:
                            loadPresale(false);
                            break;
                    }
                }
            }
        });
        // A second offset listener allows pull-to-refresh only when the app bar is fully expanded:
        // an offset of 0 enables it, and any negative offset such as -1 disables it. This
        // listener, the banner pager's idle callback and the load paths all write the same enabled
        // flag, so whichever runs last decides.
        gadgetSalesAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipe_gadget_deals.setEnabled(true);
                } else {
                    swipe_gadget_deals.setEnabled(false);
                }
            }
        });
        if (layoutManager == null) {
            // The layout manager is built once and kept in the field, because scrollBackToTop also
            // asks it for visible positions.
            layoutManager = new WrapContentLinearLayoutManager(1, 1);
        }
        int space = ScreenUtils.dip2px(GearbestApplication.getContext(), 12.0f);
        int spanCount = ScreenUtils.dip2px(GearbestApplication.getContext(), 10.0f);
        GridSpacingItemDecoration spaceItemDecoration = new GridSpacingItemDecoration(space, spanCount, true);
        spaceItemDecoration.setSkipFirstRowTop(true);
        rl_gadget_deals.addItemDecoration(spaceItemDecoration);
        rl_gadget_deals.setLayoutManager(layoutManager);
        switch (intentType){
            case 1:
                // Builds the sort choices by pairing each title with the value at the same index
                // in categoryValues.
                ArraysMode[] arraysModes = new ArraysMode[categoryTitles.length];
                for (int i = 0; i < categoryTitles.length; i++) {
                    arraysModes[i] = new ArraysMode(categoryTitles[i], categoryValues[i]);
                }
                dealsAdapter = new DealsAdapter(this, mainPosition);
                rl_gadget_deals.setAdapter(dealsAdapter);
                dealsAdapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadDeals(false);
                    }
                });
                // While the banner pager reports it is not idle, pull-to-refresh is disabled; it
                // is enabled again when the pager goes idle.
                gadgetSalesViewPager.setSwipeRefresh(new CustomLoopViewPager.SwipeRefreshListener() {
                    @Override
                    public void onIdleChanged(boolean isIdle) {
                        if (swipe_gadget_deals != null) {
                            swipe_gadget_deals.setEnabled(isIdle);
                        }
                    }
                });
                chooseHomeView.setTypeList(arraysModes);
                AnalyticsTracker.getInstance().sendScreenView(context, "Gadget Deals", null);
                loadDeals(false);
                break;
            case 2:
                presaleAdapter = new PresaleNewAdapter(this, context, mainPosition);
                rl_gadget_deals.setAdapter(presaleAdapter);
                // Presale mode has no sort list, keeps only the category chooser on the left and
                // hides the banner pager for good.
                chooseHomeView.setTypeVisible(View.GONE);
                chooseHomeView.setTypeList(null);
                chooseHomeView.setCategoryLeft(true);
                gadgetSalesViewPager.setVisibility(View.GONE);
                AnalyticsTracker.getInstance().sendScreenView(context, "Presale", null);
                presaleAdapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadPresale(false);
                    }
                });
                loadPresale(false);
                break;
        }
        rlBackTop.setVisibility(View.GONE);
        rl_gadget_deals.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (rlBackTop != null) {
                    if (!(getActivity() instanceof MainActivity)) {
                        // canScrollVertically(-1) is false only when the list cannot move further
                        // up, that is, when its first row is at the top; the button is hidden
                        // there and shown anywhere else.
                        if (!recyclerView.canScrollVertically(-1)) {
                            rlBackTop.setVisibility(View.GONE);
                        } else {
                            rlBackTop.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        rlBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToTop();
            }
        });
        noContentView.setTitle(R.string.no_goods);
        // The chooser stays disabled until a successful response re-enables it in the success
        // handlers.
        chooseHomeView.setEnabled(false);
        // The empty view's refresh restarts at page 1 in whichever mode is active.
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                if (intentType == 1) {
                    loadDeals(false);
                } else if (intentType == 2) {
                    loadPresale(false);
                }
            }
        });
    }

    /**
     * Jumps straight to the first row without animation and clears the list's setScrolledY value
     * along with it, then hides the back-to-top button.
     */
    private void resetToTop() {
        if (rl_gadget_deals != null) {
            rl_gadget_deals.scrollToPosition(0);
            rl_gadget_deals.setScrolledY(0);
        }
        rlBackTop.setVisibility(View.GONE);
    }

    /**
     * refine only decides whether an extra "refine" trackRpc trace is sent; the category and sort
     * events pass true, and every other caller passes false. The method returns at once when the
     * activity is finishing.
     */
    public void loadDeals(final boolean refine) {
        if (GearbestUtil.isActivityFinishing(getActivity())) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // A fresh page-1 load clears the rows and shows the loading view. During a pull-to-refresh
        // the old rows stay visible, because the refresh spinner already shows progress.
        if (page == 1 && dealsAdapter != null && !swipe_gadget_deals.isRefreshing()) {
            dealsAdapter.clearItems();
            showStateView(loading_view);
        }
        if (dealsAdapter != null) {
            if (rl_gadget_deals != null) {
                // The footer update is posted to the list's message queue, so it runs after this
                // call returns. It targets the last adapter position.
                rl_gadget_deals.post(new Runnable() {
                    @Override
                    public void run() {
                        // footer state 0 while a page is loading
                        dealsAdapter.setFooterState(0);
                        dealsAdapter.notifyItemChanged(dealsAdapter.getItemCount() - 1);
                    }
                });
            }
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Deals are requested 10 per page. The category goes out as "dcat_id" only when one is
        // chosen, and order_by is always sent.
        params.put("page", page);
        params.put("pageSize", 10);
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("dcat_id", categoryId);
        }
        params.put("order_by", orderBy);
        // Captured just before the request, so the trace calls in both callbacks measure from this
        // moment.
        final long requestTime = System.currentTimeMillis();
        RequestClient.getInstance(getActivity()).getAs("/activity/deals", params, false, DealsBaseModel.class, new ResponseCallback<DealsBaseModel>() {
            @Override
            public void onSuccess(int target, @Nullable Object tag, int statusCode, DealsBaseModel response) {
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                if (refine) {
                    TraceReporter.forFragment(GadgetDealsFragment.this).trackRpc("deals", "refine", requestTime, "/activity/deals", null, true);
                }
                final String loadTraceId = TraceReporter.forFragment(GadgetDealsFragment.this).trackLoad(requestTime, "/activity/deals", null, null, true);
                final long renderStartTime = System.currentTimeMillis();
                int status = response.status;
                String msg = response.msg;
                deals = new ArrayList<>();
                try {
                    if (status == 0) {
                        final GadegetModel model = response.data;
                        if (model != null) {
                            deals = model.deals;
                            // Impressions are sent for every non-empty page, labelled with the
                            // current page number by buildDealsProducts.
                            if (deals != null && deals.size() > 0) {
                                List<Product> products = buildDealsProducts(deals);
                                AnalyticsTracker.getInstance().sendImpressions(context, "Gadget Deals", products);
                            }
                            // The category list and the adapter's category and sort come only from
                            // page 1; later pages leave them as set.
                            if (page == 1) {
                                final List<WareModel> list2 = model.deals_cat;
                                if (list2 != null && list2.size() > 0) {
                                    chooseHomeView.setWareList(list2);
                                }
                                dealsAdapter.setCategory(categoryId);
                                dealsAdapter.setSort(orderBy);
                            }
                            final List<HomePageModelBanner> banners = model.banner;
                            if (banners != null && banners.size() > 0) {
                                // Inside MainActivity, a 50dp bottom padding is added to the list
                                // when banners exist.
                                if (getActivity() instanceof MainActivity){
                                    rl_gadget_deals.setPadding(0,0,0, DisplayUtils.dp2px(getActivity(), 50.0F));
                                }
                                HomePageModelBanner testBanner = banners.get(0);
                                // The first banner's impression is sent here with position "1".
                                // Later pages report position + 1 from onPageSelected, so both
                                // paths use 1-based positions.
                                AppsFlyerEvents.sendBannerImpression(getActivity(),testBanner.getTracking_title(), testBanner.getName(), "Daily Deals", "Daily Deals", testBanner.getId(), null, String.valueOf(1), "Banner_B", "A_1", null,null);
                                gadgetSalesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Any position beyond the banners list throws, and the
                                        // exception is only logged.
                                        try {
                                            HomePageModelBanner testBanner = banners.get(position);
                                            AppsFlyerEvents.sendBannerImpression(getActivity(),testBanner.getTracking_title(), testBanner.getName(), "Daily Deals", "Daily Deals", testBanner.getId(), null, String.valueOf(position + 1), "Banner_B", "A_1", null,null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                gadgetSalesViewPager.setData(banners, new CustomDraweeView.ImageLoadListener() {
                                    @Override
                                    public void onImageLoaded(@Nullable Object uri, int w, int h) {
                                        // The pager grows to the tallest image loaded so far and
                                        // never shrinks. Starting at 300 px, images of 280, 420
                                        // and 350 leave it at 420.
                                        if (h > 0 && gadgetSalesViewPager != null) {
                                            ViewGroup.LayoutParams lp = gadgetSalesViewPager.getLayoutParams();
                                            if (lp != null && lp.height < h) {
                                                lp.height = h;
                                                gadgetSalesViewPager.setLayoutParams(lp);
                                            }
                                        }
                                    }
                                });
                                gadgetSalesViewPager.setOnPagerClickListener(new OnPagerClickListener<HomePageModelBanner>() {
                                    @Override
                                    public void onPagerClick(HomePageModelBanner vo, int position) {
                                        AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(getActivity(),vo.getTracking_title(), vo.getName(), "Daily Deals", "Daily Deals", vo.getId(), null, String.valueOf(position + 1), "Banner_B", "A_1", null, null);
                                        // The click event is sent first because its return value
                                        // is handed to openLink along with the banner link.
                                        LinkRouter.openLink(context, vo.getBannerLink(), appsFlyerInfos);
                                    }
                                });
                                gadgetSalesViewPager.setVisibility(View.VISIBLE);
                            } else {
                                gadgetSalesViewPager.setVisibility(View.GONE);
                            }
                            currentPage = model.page_count;
                        }
                        // Sent for every response with status 0, even when data is null.
                        AppsFlyerEvents.sendHomePageView(getActivity(), mainPosition);
                    } else {
                        // For a non-zero status the server message is toasted. deals stays empty,
                        // so on page 1 the finally block shows the empty view.
                        ToastHelper.with(context).show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs even when parsing threw or status was non-zero. deals is emptied
                    // before parsing, so with no usable data no earlier response's list is shown.
                    if (page == 1) {
                        // A page-1 result always returns to the first row, including after a
                        // pull-to-refresh.
                        resetToTop();
                        if (deals == null || deals.size() == 0) {
                            showStateView(noContentView);
                        } else {
                            dealsAdapter.setItems(deals);
                            dealsAdapter.setFooterState(1);
                            dealsAdapter.notifyDataSetChanged();
                            showStateView(swipe_gadget_deals);
                        }
                    } else {
                        // The insert position is taken before addItems so that
                        // notifyItemRangeInserted starts at the first new row and announces every
                        // row that arrived.
                        int itemCount = dealsAdapter.getTotalCount();
                        dealsAdapter.addItems(deals);
                        dealsAdapter.setFooterState(1);
                        dealsAdapter.notifyItemRangeInserted(itemCount, dealsAdapter.getTotalCount() - itemCount);
                        showStateView(swipe_gadget_deals);
                    }
                    if (swipe_gadget_deals != null && swipe_gadget_deals.isRefreshing()) {
                        swipe_gadget_deals.setRefreshing(false);
                    }
                    if (swipe_gadget_deals != null) {
                        // Pull-to-refresh is enabled again here even if load-more had disabled it.
                        swipe_gadget_deals.setEnabled(true);
                    }
                    if (null != chooseHomeView){
                        chooseHomeView.setEnabled(true);
                    }
                    // The load time is reported at most once per fragment. timingPending is
                    // cleared after a send, and any failure clears it as well. A startTime of 0
                    // (no "start_time" argument) fails the check, so nothing is reported.
                    if (loadDuration <= 0 && startTime > 0 && timingPending) {
                        loadDuration = System.currentTimeMillis() - startTime;
                        if (loadDuration > 0){
                            AnalyticsTracker.getInstance().sendTimingEvent("Promo loading time", loadDuration, "Native topic Time", SaleLabels.getSaleTimeLabel("1"));
                            timingPending = false;
                        }
                    }
                    //trace
                    TraceReporter.forFragment(GadgetDealsFragment.this).trackRender("deals", renderStartTime, loadTraceId);
                }
            }

            @Override
            public void onFailure(int target, @Nullable Object tag, int statusCode, @Nullable Exception error) {
                // On failure the load trace is sent with false before the finishing check, so it
                // is recorded even when the screen is gone.
                final String loadTraceId = TraceReporter.forFragment(GadgetDealsFragment.this).trackLoad(requestTime, "/activity/deals", null, null, false);
                final long renderStartTime = System.currentTimeMillis();
                if (refine) {
                    TraceReporter.forFragment(GadgetDealsFragment.this).trackRpc("deals", "refine", requestTime, "/activity/deals", null, false);
                }
                timingPending = false;
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                // showLoadError decides between the full-screen error and the failed footer, based
                // on page.
                showLoadError();
                TraceReporter.forFragment(GadgetDealsFragment.this).trackRender("deals", renderStartTime, loadTraceId);
            }
        });
    }

    /**
     * Used by the failure callbacks of both loads; it stops the refresh spinner and re-enables
     * pull-to-refresh first.
     */
    private void showLoadError() {
        if (GearbestUtil.isActivityFinishing(getActivity())) {
            return;
        }
        if (swipe_gadget_deals != null && swipe_gadget_deals.isRefreshing()) {
            swipe_gadget_deals.setRefreshing(false);
        }
        if (swipe_gadget_deals != null) {
            swipe_gadget_deals.setEnabled(true);
        }
        if (page == 1) {
            // The message depends on how soon the failure came after lastRequestTime. A failure
            // 1,200 ms after the request shows network_error_tips_2, and one after 5,000 ms shows
            // network_error_tips_1.
            if (System.currentTimeMillis() - lastRequestTime < 3000) {
                network_error_msg.setText(R.string.network_error_tips_2);
            } else {
                network_error_msg.setText(R.string.network_error_tips_1);
            }
            showStateView(network_error_layout);
        } else {
            // footer state 2 marks a failed page load
            switch (intentType){
                case 1:
                    if (dealsAdapter != null) {
                        dealsAdapter.setFooterState(2);
                        dealsAdapter.notifyItemChanged(dealsAdapter.getItemCount() - 1);
                    }
                    break;
                case 2:
                    if (presaleAdapter != null) {
                        presaleAdapter.setFooterState(2);
                        presaleAdapter.notifyItemChanged(presaleAdapter.getItemCount() - 1);
                    }
                    break;
            }
            // On a failed later page the existing rows stay on screen, and the footer offers the
            // retry.
            showStateView(swipe_gadget_deals);
        }
    }

    /**
     * Mirrors loadDeals for presale goods, with four differences: it scrolls to the top on a fresh
     * page-1 load, disables pull-to-refresh for the whole request, parses the raw JSON string
     * itself and sends no sort.
     */
    private void loadPresale(final boolean refine) {
        if (GearbestUtil.isActivityFinishing(getActivity())) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        if (page == 1 && presaleAdapter != null && !swipe_gadget_deals.isRefreshing()) {
            presaleAdapter.clearItems();
            if (rl_gadget_deals != null) {
                rl_gadget_deals.scrollToPosition(0);
            }
            showStateView(loading_view);
        }
        if (presaleAdapter != null) {
            if (rl_gadget_deals != null) {
                rl_gadget_deals.post(new Runnable() {
                    @Override
                    public void run() {
                        presaleAdapter.setFooterState(0);
                        presaleAdapter.notifyItemChanged(presaleAdapter.getItemCount() - 1);
                    }
                });
            }
        }
        if (null != swipe_gadget_deals){
            // Pull-to-refresh stays off until one of the completion paths below turns it on.
            swipe_gadget_deals.setEnabled(false);
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Presale asks for 20 items per page, and its category parameter is "cat_id", not
        // "dcat_id".
        params.put("pageSize", 20);
        params.put("page", page);
        if (!TextUtils.isEmpty(categoryId)) {
            params.put("cat_id", categoryId);
        }
        final long requestTime = System.currentTimeMillis();
        RequestClient.getInstance(getActivity()).getString("/presale", params, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int target, @Nullable Object tag, int statusCode, String response) {
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                if (refine) {
                    TraceReporter.forFragment(GadgetDealsFragment.this).trackRpc("presale", "refine", requestTime, "/presale", null, true);
                }
                final String loadTraceId = TraceReporter.forFragment(GadgetDealsFragment.this).trackLoad(requestTime, "/presale", null, null, true);
                final long renderStartTime = System.currentTimeMillis();
                PresaleModel presaleModel = null;
                try {
                    presaleModel = new PresaleModel();
                    // When "data" is missing, jsonObject is null and the next line throws; the
                    // catch below then treats the response as having no data.
                    JSONObject jsonObject = new JSONObject(response).optJSONObject("data");
                    JSONArray jsonArray1 = jsonObject.optJSONArray("goods");
                    JSONArray jsonArray2 = jsonObject.optJSONArray("category");
                    if (jsonArray1 != null) {
                        List<PresaleItemModel> presaleItemModels = new ArrayList<>();
                        for (int i = 0; i< jsonArray1.length(); i++){
                            JSONObject jsonObject2 = jsonArray1.optJSONObject(i);
                            PresaleItemModel presaleItemModel = new PresaleItemModel();
                            // Each item is built with optString, so a missing key gives an empty
                            // string, not null.
                            presaleItemModel.cat_id = jsonObject2.optString("catId");
                            presaleItemModel.warehouseCode = jsonObject2.optString("wareCode");
                            presaleItemModel.webGoodsSn = jsonObject2.optString("goodsWebSku");
                            presaleItemModel.goodsSn = jsonObject2.optString("goodsSn");
                            presaleItemModel.goods_title = jsonObject2.optString("goodsTitle");
                            presaleItemModel.goods_img = jsonObject2.optString("goodsImage");
                            presaleItemModel.pre_price = jsonObject2.optString("displayPrice");
                            presaleItemModel.order_number = jsonObject2.optString("presale_number");
                            // endTime is read in seconds and converted to milliseconds, and the
                            // remaining time is divided by 86,400,000 ms per day, truncating
                            // toward zero. 2.5 days ahead gives 2, and any past endTime, or a
                            // missing one that defaults to 0, goes negative and is clamped to 0.
                            int leftTime = (int) ((jsonObject2.optLong("endTime", 0) * 1000 - System.currentTimeMillis()) / (24 * 3600 * 1000));
                            if (leftTime < 0) {
                                leftTime = 0;
                            }
                            presaleItemModel.left_days = String.valueOf(leftTime);
                            presaleItemModels.add(presaleItemModel);
                        }
                        // presale stays unset when "goods" is absent, which the finally block
                        // treats as no rows.
                        presaleModel.presale = presaleItemModels;
                    }
                    if (jsonArray2 != null){
                        List<WareModel> list1 = new ArrayList<>();
                        for (int i = 0; i< jsonArray2.length(); i++){
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(i);
                            WareModel wareModel = new WareModel();
                            wareModel.cat_id = (jsonObject2.optString("catId"));
                            wareModel.cat_name = jsonObject2.optString("catName");
                            wareModel.cat_num = jsonObject2.optString("goodsNum");
                            list1.add(wareModel);
                        }
                        presaleModel.presale_cat = list1;
                    }
                    // Wrapped on its own so that an analytics failure cannot reach the outer catch
                    // and discard goods that parsed correctly.
                    try {
                        AppsFlyerEvents.sendHomePageView(getActivity(), mainPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // a response that fails to parse is treated as no data
                    presaleModel = null;
                    presaleItems = new ArrayList<>();
                    e.printStackTrace();
                } finally {
                    // A parsed model replaces presaleItems. When presaleModel is null, presaleItems
                    // has been emptied and the else branch shows no rows from an earlier request.
                    if (null != presaleModel){
                        // Analytics and the chooser update run in their own try, so the finally
                        // below always updates the list and views.
                        try {
                            presaleItems = presaleModel.presale;
                            List<WareModel> list2 = presaleModel.presale_cat;
                            if (list2 != null && list2.size() > 0) {
                                chooseHomeView.setWareList(list2);
                            }
                            if (presaleItems != null && presaleItems.size() > 0) {
                                List<Product> products = buildPresaleProducts(presaleItems);
                                AnalyticsTracker.getInstance().sendImpressions(context, "Presale", products);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (page == 1) {
                                if (presaleItems == null || presaleItems.size() == 0) {
                                    showStateView(noContentView);
                                } else {
                                    presaleAdapter.setItems(presaleItems);
                                    presaleAdapter.setFooterState(1);
                                    presaleAdapter.notifyDataSetChanged();
                                    showStateView(swipe_gadget_deals);
                                }
                            } else {
                                int itemCount = presaleAdapter.getTotalCount();
                                presaleAdapter.addItems(presaleItems);
                                presaleAdapter.setFooterState(1);
                                presaleAdapter.notifyItemRangeInserted(itemCount, presaleAdapter.getTotalCount() - itemCount);
                                showStateView(swipe_gadget_deals);
                            }
                            if (swipe_gadget_deals != null && swipe_gadget_deals.isRefreshing()) {
                                swipe_gadget_deals.setRefreshing(false);
                            }
                            if (swipe_gadget_deals != null) {
                                swipe_gadget_deals.setEnabled(true);
                            }
                            if (null != chooseHomeView){
                                chooseHomeView.setEnabled(true);
                            }
                            if (loadDuration <= 0 && startTime > 0 && timingPending) {
                                loadDuration = System.currentTimeMillis() - startTime;
                                if (loadDuration > 0){
                                    // Presale passes "2" to getSaleTimeLabel, where deals passes
                                    // "1".
                                    AnalyticsTracker.getInstance().sendTimingEvent("Promo loading time", loadDuration, "Native topic Time", SaleLabels.getSaleTimeLabel("2"));
                                    timingPending = false;
                                }
                            }
                            //trace
                            TraceReporter.forFragment(GadgetDealsFragment.this).trackRender("presale", renderStartTime, loadTraceId);
                        }
                    }else {
                        if (page == 1) {
                            if (presaleItems == null || presaleItems.size() == 0) {
                                showStateView(noContentView);
                            } else {
                                presaleAdapter.setItems(presaleItems);
                                presaleAdapter.setFooterState(1);
                                presaleAdapter.notifyDataSetChanged();
                                showStateView(swipe_gadget_deals);
                            }
                        } else {
                            int itemCount = presaleAdapter.getTotalCount();
                            presaleAdapter.addItems(presaleItems);
                            presaleAdapter.setFooterState(1);
                            presaleAdapter.notifyItemRangeInserted(itemCount, presaleAdapter.getTotalCount() - itemCount);
                            showStateView(swipe_gadget_deals);
                        }
                        if (swipe_gadget_deals != null && swipe_gadget_deals.isRefreshing()) {
                            swipe_gadget_deals.setRefreshing(false);
                        }
                        if (swipe_gadget_deals != null) {
                            swipe_gadget_deals.setEnabled(true);
                        }
                        if (null != chooseHomeView){
                            chooseHomeView.setEnabled(true);
                        }
                        if (loadDuration <= 0 && startTime > 0 && timingPending) {
                            loadDuration = System.currentTimeMillis() - startTime;
                            if (loadDuration > 0){
                                AnalyticsTracker.getInstance().sendTimingEvent("Promo loading time", loadDuration, "Native topic Time", SaleLabels.getSaleTimeLabel("2"));
                                timingPending = false;
                            }
                        }
                        //trace
                        TraceReporter.forFragment(GadgetDealsFragment.this).trackRender("presale", renderStartTime, loadTraceId);
                    }

                }
            }

            @Override
            public void onFailure(int target, @Nullable Object tag, int statusCode, @Nullable Exception error) {
                final String loadTraceId = TraceReporter.forFragment(GadgetDealsFragment.this).trackLoad(requestTime, "/presale", null, null, false);
                final long renderStartTime = System.currentTimeMillis();
                if (refine) {
                    TraceReporter.forFragment(GadgetDealsFragment.this).trackRpc("presale", "refine", requestTime, "/presale", null, false);
                }
                timingPending = false;
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                showLoadError();
                TraceReporter.forFragment(GadgetDealsFragment.this).trackRender("presale", renderStartTime, loadTraceId);
            }
        });
    }

    /**
     * Every product gets the current page number as its position, not its row index: on page 3 all
     * ten deals report position 3. Ids come from goodsWebSku.
     */
    private List<Product> buildDealsProducts(List<DealsModel> modelList) {
        List<Product> products = new ArrayList<>();
        for (int i = 0, j = modelList.size(); i < j; i++) {
            DealsModel model = modelList.get(i);
            String id = model.goodsWebSku;
            String name = model.goodsTitle;
            String category = model.categoryId;
            Product product = new Product();
            product.setId(id);
            product.setName(name);
            product.setCategory(category);
            product.setPosition(page);
            products.add(product);
        }
        return products;
    }

    /**
     * Same as buildDealsProducts for presale items: the id comes from webGoodsSn, and every
     * position equals the current page.
     */
    private List<Product> buildPresaleProducts(List<PresaleItemModel> modelList) {
        List<Product> products = new ArrayList<>();
        for (int i = 0, j = modelList.size(); i < j; i++) {
            PresaleItemModel model = modelList.get(i);
            String id = model.webGoodsSn;
            String name = model.goods_title;
            String category = model.cat_id;
            Product product = new Product();
            product.setId(id);
            product.setName(name);
            product.setCategory(category);
            product.setPosition(page);
            products.add(product);
        }
        return products;
    }

    @OnClick({R.id.repeat_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                // Retry works only when isLoggedIn() is true; otherwise the tap does nothing and
                // the error layout stays.
                if (isLoggedIn()) {
                    page = 1;
                    switch (intentType) {
                        case 1:
                            loadDeals(false);
                            break;
                        case 2:
                            loadPresale(false);
                            break;
                    }
                }
                break;
        }
    }


    /**
     * Only acts while the fragment is added. In deals mode, when more than 10 items exist and the
     * first visible position is past 10, the list jumps to 10 first, so the smooth scroll covers
     * at most ten rows. From position 50 it jumps to 10 and then animates to 0. In presale mode
     * dealsAdapter is null, so it goes straight to the smooth scroll.
     */
    public void scrollBackToTop() {
        if (isAdded()) {
            if (rl_gadget_deals != null) {
                if (dealsAdapter != null && dealsAdapter.getItemCount() > 10) {
                    int[] first = layoutManager.findFirstVisibleItemPositions(null);
                    if (first != null && first.length > 0) {
                        int firstVisibleItemPosition = first[0];
                        if (firstVisibleItemPosition > 10) {
                            rl_gadget_deals.scrollToPosition(10);
                        }
                    }
                }
                rl_gadget_deals.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * EventBus delivers events to this method on the main thread, and only while the fragment is
     * registered between onResume and onPause. The first and last branches open goods details, and
     * the middle two change the category or sort and reload page 1 with refine set to true.
     */
    public void onEventMainThread(DealsEvent event) {
        switch (event.eventType) {
            case 151553:
                if (event.dealsModel != null) {
                    DealsModel model = event.dealsModel;
                    String wareCode = model.wareCode;
                    // Opens the tapped deal's details, then reports a product click whose position
                    // is the current page, matching the impressions.
                    GoodsDetailsActivity.launchActivity(context, model.goodsWebSku, wareCode, false, "", null, model.goodsFrom,model.sendGoodsModel);
                    Product product = new Product();
                    product.setId(model.goodsWebSku);
                    product.setName(model.goodsTitle);
                    product.setCategory(model.categoryId);
                    product.setPosition(page);
                    AnalyticsTracker.getInstance().sendProductClick(context, "Gadget Deals", product);
                }
                break;
            case 151554:
                WareModel wareModel = event.wareModel;
                if (wareModel != null) {
                    // A category choice replaces categoryId and starts over at page 1 in the
                    // active mode.
                    categoryId = wareModel.cat_id;
                    page = 1;
                    switch (intentType){
                        case 1:
                            loadDeals(true);
                            break;
                        case 2:
                            loadPresale(true);
                            break;
                    }
                }
                break;
            case 151555:
                // orderBy is assigned before the empty check, so an empty type is stored but
                // starts no reload. A non-empty type is lowercased, for example "Hottest" becomes
                // "hottest", to match the categoryValues form.
                orderBy = event.type;
                if (!TextUtils.isEmpty(orderBy)) {
                    orderBy = orderBy.toLowerCase();
                    page = 1;
                    switch (intentType) {
                        case 1:
                            loadDeals(true);
                            break;
                        case 2:
                            loadPresale(true);
                            break;
                    }
                }
                break;
            case 151558:
                if (event.presaleItemModel != null) {
                    PresaleItemModel presaleItemModel = event.presaleItemModel;
                    String warehouseCode = presaleItemModel.warehouseCode;
                   // Presale taps open details but send no product-click analytics.
                   GoodsDetailsActivity.launchActivity(context,presaleItemModel.webGoodsSn,warehouseCode, false, "", null,presaleItemModel.goodsFrom);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gadget_deal;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isRegistered checks keep onPause and onResume from unregistering or registering
        // twice; EventBus rejects a second registration.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Every state switch goes through this one call, which passes showOnlyView the chosen view
     * together with the same four state views.
     */
    private void showStateView(View view) {
        showOnlyView(view, swipe_gadget_deals, network_error_layout, loading_view, noContentView);
    }
}
