/*
 * Shows one brand's page: a two-column staggered list, a filter tab that is pinned under the title
 * bar while scrolling, a side drawer, a back-to-top button and a cart badge. loadBrandDetail
 * requests "brand/index" for the brand id taken from the intent and passes the parsed items to
 * BrandDetailAdapter. For each BrandDetailRec it queries SKU availability, then starts paging
 * through BrandDetailManager. Scrolling to the last item loads the next page while currentPage is
 * below pageCount; both values are exposed through public getters and setters. A cart-count
 * broadcast and onResume keep the badge current, and pull-to-refresh resets paging and reloads.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.home.adapter.BrandDetailAdapter;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRec;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRecGoods;
import com.valvato.app.gearbest.model.home.manager.BrandDetailManager;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.recyclerview.StaggeredSpacingDecoration;

import de.greenrobot.event.EventBus;
import java.io.Serializable;
import java.util.ArrayList;

public class BrandDetailActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_back_top)
    View ivBackTop;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.tab_container)
    LinearLayout tab_container;
    @BindView(R.id.drawer_content)
    public FrameLayout drawerContent;
    @BindView(R.id.v_popuwindow_bg)
    public View popuWindowBg;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;
    @BindView(R.id.fl_cart)
    FrameLayout flCart;
    @BindView(R.id.tv_cart_num)
    TextView tvCartNum;

    private BrandDetailManager brandManager;
    private String brandId;
    private String brandName;
    /**
     * Total number of pages. Together with currentPage it decides in the scroll listener whether
     * more goods are loaded. refreshBrandDetail resets both to 0.
     */
    private int pageCount;
    /**
     * Number of the page reached so far. It is read and written from outside through
     * getCurrentPage and setCurrentPage.
     */
    private int currentPage;
    private BrandDetailAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private EventBus eventBus;
    /**
     * When true, a fetch hides the list behind the loading view. Pull-to-refresh clears it so the
     * list stays visible under the spinner, and showRefresh sets it back to true.
     */
    private boolean showLoadingOnFetch = true;
    private final String statsPageName = "brand_detail";

    /**
     * 购物车数量的广播
     */
    BroadcastReceiver cartCountReceiver = new BroadcastReceiver() {
        // Only the cart-count action refreshes the badge; the filter registered in init contains
        // just that action.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS".equals(action)) {
                updateCartNumber();
            }
        }
    };

    /**
     * 获取BrandDetailActivity的start指令
     */
    public static Intent getStartIntent(Context context, String name, String id) {
        // init reads both extras back. A null or empty name is replaced by the generic brand
        // details title.
        Intent intent = new Intent(context, com.valvato.app.gearbest.model.home.activity.BrandDetailActivity.class);
        intent.putExtra("brand_id", id);
        intent.putExtra("brand_name", name);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.soa_activity_brand_detail);
    }

    @Override
    protected void init() {
        brandManager = new BrandDetailManager(this);
        // The eventBus instance is fetched once here and used again in onPause and onResume.
        eventBus = EventBus.getDefault();
        Intent intent = getIntent();
        brandId = intent.getStringExtra("brand_id");
        brandName = intent.getStringExtra("brand_name");
        // Null and empty names both fall back to the string resource, so the title and the
        // analytics screen name are never blank.
        if (TextUtils.isEmpty(brandName)) {
            brandName = getString(R.string.brand_details);
        }
        // 注册购物车数量的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(cartCountReceiver, intentFilter);

        // Views are bound here; setupView and updateCartNumber rely on these fields afterwards.
        ButterKnife.bind(this);
        setTitle(brandName);

        // 初始化返回箭头
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AnalyticsTracker.getInstance().sendScreenView(this, "Brand_" + brandName, null);
    }

    @Override
    protected void setupView() {
        // Hidden at first. The second scroll listener shows it once the list can scroll back up.
        ivBackTop.setVisibility(View.GONE);
        updateCartNumber();

        // 初始化StaggeredGridLayoutManager
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        adapter = new BrandDetailAdapter(this);

        recyclerView.addItemDecoration(new StaggeredSpacingDecoration());

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More goods load only when three things hold: the last visible item of the first
                // column is the adapter's last item, pages remain, and the manager is not already
                // loading. For example, with 21 items, last visible index 20 and page 1 of 3,
                // loadNextPage runs. The check runs on scroll state changes, not on every scrolled
                // pixel.
                if (layoutManager.findLastVisibleItemPositions(null)[0] == adapter.getItemCount() - 1
                        && currentPage < pageCount
                        && !brandManager.isLoading()) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step checks again whether the filter tab should be pinned at the
                // top or returned to the list.
                updateStickyTab();
            }
        });

        // The drawer cannot be swiped open. It is unlocked while open so it can be swiped shut,
        // and locked again when it closes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//默认锁定
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // The soft keyboard is hidden when the drawer closes and on every drawer state
                // change.
                AppUtil.hideSoftKeyboard(com.valvato.app.gearbest.model.home.activity.BrandDetailActivity.this);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                AppUtil.hideSoftKeyboard(com.valvato.app.gearbest.model.home.activity.BrandDetailActivity.this);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the list visible under the spinner instead of replacing it
                // with the full loading view.
                showLoadingOnFetch = false;
                refreshBrandDetail();
            }
        });

        // The first fetch starts only after the adapter, layout manager and listeners exist,
        // because its callback fills the adapter and starts paging.
        loadBrandDetail();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (ivBackTop != null) {
                    // canScrollVertically(-1) is false only at the very top, so the button appears
                    // after any downward scroll.
                    if (!recyclerView.canScrollVertically(-1)) {
                        ivBackTop.setVisibility(View.GONE);
                    } else {
                        ivBackTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });

        flCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().sendEvent("Brand_", "Float", "To Cart", "");
                startActivity(CartActivity.getStartIntent(activityContext));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The exit event label carries the brand name resolved in init.
        AnalyticsTracker.getInstance().sendEvent("Brand_", "Life Cycle", "exit", "br_" + brandName + " exit");
        super.onDestroy();
        // Removes the receiver registered in init.
        unregisterReceiver(cartCountReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, which makes the opposite eventBus call under the negated isRegistered check.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // The badge is refreshed on every return to this screen, so cart changes made on other
        // screens show up here.
        updateCartNumber();
    }

    /**
     * 加载下一页数据
     */
    private synchronized void loadNextPage() {
        // Marks the adapter as loading before asking the manager for the next page. The method is
        // synchronized on the activity, so two callers cannot interleave these two steps.
        adapter.setLoading(true);
        brandManager.loadGoods();
    }

    public void onEventMainThread(CategoryEvent event) {
        // CategoryEvent is passed unchanged to the manager.
        brandManager.onEventMainThread(event);
    }

    private void refreshBrandDetail() {
        // Both counters are reset to 0 so that currentPage < pageCount is false. The scroll
        // listener therefore cannot request more pages until the new response restarts paging.
        currentPage = 0;
        pageCount = 0;
        loadBrandDetail();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the drawer only when the drawer is open, the adapter has a tab holder,
            // and that holder's d() reports isVisible true. If the drawer is open but that check
            // fails, default handling runs. If the drawer is closed, the activity finishes and
            // default handling still runs after it.
            if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerContent) && adapter.getTabHolder() != null && adapter.getTabHolder().getRefineFragment() != null) {
                if (adapter.getTabHolder().getRefineFragment().isVisible()) {
                    drawerLayout.closeDrawer(drawerContent);
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scrolls so the filter tab sits at the top, but only when more goods exist and the tab lies
     * below the first visible item. For example, with the tab at index 3 and first visible index 1
     * the list scrolls; with first visible index 5 it does not. A tab index of -1 never scrolls.
     */
    public void chooseViewClicked() {
        if (adapter.hasMoreGoods()) {
            int tabPosition = adapter.indexOfTab();
            int[] firstItems = layoutManager.findFirstVisibleItemPositions(null);
            if (tabPosition != -1 && firstItems[0] < tabPosition) {
                layoutManager.scrollToPositionWithOffset(tabPosition, 0);
            }
        }
    }

    public void chooseViewVisibleChanged(boolean visible) {
        if (visible) {
            // The dimming background follows the visibility reported by the caller.
            popuWindowBg.setVisibility(View.VISIBLE);
        } else {
            popuWindowBg.setVisibility(View.GONE);
        }
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    public void showProgress() {
        showProgressDialog();
    }

    /**
     * The paging getter and setters let code outside this activity read and advance currentPage
     * and pageCount.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public void setPageCount(int count) {
        this.pageCount = count;
    }

    // 滚动时把筛选栏移入顶部的tab_container，或放回列表中
    private void updateStickyTab() {
        if (adapter.getTabLayout() != null) {
            // The tab holder's screen y minus the status bar height gives its top below the status
            // bar. For example, with y 300, a status bar of 72 and a titleBarHeight of 168, top is
            // 228, so the tab stays in the list.
            int[] points = AppUtil.getScreenLocation(adapter.getTabLayout());
            int titleBarHeight = AppUtil.dpToPx(this, 56.0F);
            int top = points[1] - AppUtil.getStatusBarHeight(this);
            int[] itemPositions = layoutManager.findFirstVisibleItemPositions(null);
            if (top <= titleBarHeight &&
                    itemPositions[0] >= adapter.indexOfTab()) {
                // The single tab child is moved between containers. removeAllViews must come
                // before addView, because a view with a parent cannot be added elsewhere.
                if (adapter.getTabLayout().getChildCount() > 0 && adapter.hasTab()) {
                    View tabLayout = adapter.getTabLayout().getChildAt(0);
                    adapter.getTabLayout().removeAllViews();
                    tab_container.setVisibility(View.VISIBLE);
                    tab_container.addView(tabLayout);
                }
            } else {
                // When the tab should no longer be pinned, the child moves back into the list and
                // the top container is hidden.
                if (tab_container.getChildCount() > 0) {
                    View tabLayout = tab_container.getChildAt(0);
                    tab_container.removeAllViews();
                    adapter.getTabLayout().addView(tabLayout);
                    tab_container.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadBrandDetail() {
        // The full loading view is skipped during pull-to-refresh.
        if (showLoadingOnFetch)
            showLoading();
        // 初始化参数
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("brand_code", brandId);
        long requestStart = System.currentTimeMillis();
        RequestClient.getInstance(this).getString("brand/index", params, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int flag, @Nullable Object tag, int id, String data) {
                TraceReporter.forActivity(com.valvato.app.gearbest.model.home.activity.BrandDetailActivity.this).trackLoad(requestStart, "brand/index", ApiConfig.ApiVersion.API_0_9_0, "", true);
                long time = System.currentTimeMillis();

                // 处理相应的数据
                ArrayList<Serializable> resultItems = brandManager.parseBannerResponse(data.toString());
                // A null or empty parse result shows the retry layout instead of the list.
                if (resultItems != null && resultItems.size() > 0) {
                    adapter.setItems(resultItems);
                    for (Serializable serializable : resultItems) {
                        // For each BrandDetailRec with goods, getGoodsSn and getWid are collected
                        // into parallel lists, where index i of both lists comes from the same
                        // goods. The availability result then updates the adapter's prices.
                        if (serializable instanceof BrandDetailRec) {
                            BrandDetailRec rec = (BrandDetailRec) serializable;
                            ArrayList<BrandDetailRecGoods> items = rec.getGoodsList();
                            if (items != null && items.size() > 0) {
                                ArrayList<String> skuList = new ArrayList<>();
                                ArrayList<String> wheresList = new ArrayList<>();
                                for (BrandDetailRecGoods goods : items) {
                                    skuList.add(goods.getGoodsSn());
                                    wheresList.add(goods.getWid());
                                }
                                SkuUtils.querySkuAvailability(com.valvato.app.gearbest.model.home.activity.BrandDetailActivity.this, skuList, wheresList, new SkuListCallback() {
                                    @Override
                                    public void onSkuListLoaded(ArrayList<SkuInfo> list) {
                                        // The availability callback can arrive after the activity
                                        // is destroyed, so the adapter is updated only while the
                                        // activity is alive.
                                        if (!AppUtil.isActivityFinishing(com.valvato.app.gearbest.model.home.activity.BrandDetailActivity.this)) {
                                            // 这里防止user 退出这个详情页面挂掉了
                                            adapter.updatePrices(list, true);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Paging starts as soon as the first response has been put into the adapter.
                    loadNextPage();
                    showContent();
                } else {
                    showRefresh();
                }

                TraceReporter.forActivity(com.valvato.app.gearbest.model.home.activity.BrandDetailActivity.this).trackRender(statsPageName, time, "");
            }

            @Override
            public void onFailure(int flag, @Nullable Object tag, int id, @Nullable Exception e) {
                // Failure records trackLoad with false and records no render timing.
                TraceReporter.forActivity(com.valvato.app.gearbest.model.home.activity.BrandDetailActivity.this).trackLoad(requestStart, "brand/index", ApiConfig.ApiVersion.API_0_9_0, "", false);
                showRefresh();
            }
        });
    }

    private void showContent() {
        // Stops the pull-to-refresh spinner whenever content is shown.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
    }

    private void showLoading() {
        network_error_layout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
    }

    private void showRefresh() {
        // Resets the flag so that a retry shows the full loading view again, even if the failed
        // fetch came from pull-to-refresh.
        showLoadingOnFetch = true;
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.GONE);
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
        // Each failure sets a new listener, replacing the old one. A click repeats loadBrandDetail
        // without resetting the paging counters.
        repeat_button.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBrandDetail();
            }
        });
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public BrandDetailAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow finishes the activity; super still handles the item
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //显示购物车数量
    private void updateCartNumber() {
        // Skips the update while the badge view is not bound.
        if (tvCartNum != null) {
            int bagCartNum = CartUtils.getCartCount(activityContext);
            // A count of zero or less hides the badge; a count of 3 shows "3".
            if (bagCartNum > 0) {
                tvCartNum.setVisibility(View.VISIBLE);
                tvCartNum.setText(String.valueOf(bagCartNum));
            } else {
                tvCartNum.setVisibility(View.GONE);
            }
        }
    }
}
