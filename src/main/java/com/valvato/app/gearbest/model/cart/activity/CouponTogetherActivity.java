/*
 * Shows the goods a coupon code applies to, fetched page by page from "/app-common" with pageType
 * "coupon", and lets the user narrow them by category, sort order, ship-to country and price.
 * Filter changes, pull-to-refresh and a tap on the empty view set currentPage to 1 and call
 * loadGoods. That method builds the request from the shared filter fields and, on reply, fills the
 * adapter and shows one of four screens: loading, list, no content or network error. Load-more
 * raises currentPage, and the reply's totalPage caps further pages. Drawer filter choices arrive
 * as CategoryEvent posts on the EventBus, which is registered only between onResume and onPause.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.CouponTogetherBean;
import com.valvato.app.gearbest.model.category.adapter.NormalGoodsListAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;
import com.valvato.app.gearbest.model.category.fragment.CategoryFilterFragment;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.FilterGoodsListView;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the FilterListener of filterGoodsListView, which is set in onResume, so category and
 * sort picks from that view land in filterCategory and filterOrderBy.
 */
public class CouponTogetherActivity extends BaseActivity implements View.OnClickListener, FilterGoodsListView.FilterListener {
    public final static String TAG = CouponTogetherActivity.class.getSimpleName();
    @BindView(R.id.coupon_together_recyclerview)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.coupon_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.noContentView)
    NoContentView noContentView;
    @BindView(R.id.network_error_layout)
    LinearLayout networkErrorLayout;
    @BindView(R.id.dim_window_view)
    View dimWindowView;
    @BindView(R.id.promo_tips_text_view)
    TextView promoTipsTextView;
    @BindView(R.id.filter_goods_view)
    FilterGoodsListView filterGoodsListView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.drawer_content)
    FrameLayout drawerContent;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;

    /**
     * Intent extra key under which getStartIntent stores the coupon code and init reads it back.
     */
    public static final String COUPON_CODE = "coupon_code";
    protected EventBus eventBus;
    private String couponCode;
    /**
     * The filter fields start empty and are sent unchanged as request params, so an empty value
     * reaches the server as an empty string.
     */
    private String categoryId = "";
    private String orderBy = "";
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * The currency and country fields are read from prefs in init, with defaults "1", "$", the usa
     * string and "US". The country pair is replaced, and saved back, when a category_apply event
     * carries a different country code.
     */
    private String currencyRate;
    private String currencySign;
    private String countryName;
    private String countryCode;
    private NormalGoodsListAdapter goodsListAdapter;
    /**
     * Recomputed on each loadGoods call; it is true only when both minPrice and maxPrice are
     * empty.
     */
    private boolean noPriceFilter = true;
    private TextView cartCountView;
    private MenuItem cartMenuItem;
    private MenuItem shareMenuItem;
    private long createdTime;
    private CategoryFilterFragment categoryFilterFragment;
    /**
     * Set after the first reply with status 0. Until then showRefine does nothing, so the drawer
     * cannot open before the filter fragment has been added.
     */
    private boolean filterListLoaded = false;

    /**
     * Loads the current page of goods the coupon applies to.
     */
    private void loadGoods() {
        // Stops paging past the end. After each reply startPage holds the total page count, so
        // with totalPage 3 a load-more to page 4 returns here without sending a request. Page 1
        // always passes.
        if (currentPage > 1 && currentPage > startPage) {
            return;
        }
        // A first-page load that is not a pull-to-refresh clears the list and shows the
        // full-screen loading view. During a refresh the old items stay visible under the spinner.
        if (currentPage == 1 && !swipeRefreshLayout.isRefreshing()) {
            goodsListAdapter.clearItems();
            showLoading();
        }
        if (goodsListAdapter != null && goodsListAdapter != null) {
            // The footer is the adapter's last item, hence getItemCount() - 1. Footer state 0 is
            // set here before the request and state 1 in the reply's finally block. Posting runs
            // the change after the RecyclerView's pending layout.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    goodsListAdapter.setFooterState(0);
                    goodsListAdapter.notifyItemChanged(goodsListAdapter.getItemCount() - 1);
                }
            });
        }
        // currentPage, pageSize and startPage are not declared in this class. Every load path
        // shares them through these params.
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("catId", categoryId);
        param.put("odr", orderBy);
        param.put("country", countryCode);
        param.put("price_min", minPrice);
        param.put("price_max", maxPrice);
        param.put("page", currentPage);
        param.put("pageSize", pageSize);
        param.put("pageType", "coupon");
        param.put("code", couponCode);
        noPriceFilter = TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice);

        // requestPage keeps the page this request was sent for. If a refresh resets currentPage to
        // 1 while page 3 is loading, the late page-3 reply fails the check in onSuccess and is
        // dropped.
        final long requestTime = System.currentTimeMillis();
        final int requestPage = currentPage;
        RequestClient.getInstance(activityContext).getString("/app-common", param, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int statCode, String data) {
                if (GearbestUtil.isActivityFinishing(activityContext)) {
                    return;
                }
                if (requestPage != currentPage) {
                    return;
                }
                String traceKey = TraceReporter.forActivity(CouponTogetherActivity.this)
                        .trackLoad(requestTime, "/app-common", ApiConfig.ApiVersion.API_0_9_5, null, true);
                long renderStartTime = System.currentTimeMillis();
                String tips = "";
                List goods = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only status 0 is parsed. Any other status, or a parse exception, leaves
                    // goods null, so a first page then falls through to the no-content view in
                    // finally.
                    if (jsonObject.optInt("status") == 0) {
                        CouponTogetherBean couponTogetherBean = SerializationUtils.parseObject(jsonObject.optString("data"), CouponTogetherBean.class);
                        if (couponTogetherBean != null) {
                            tips = couponTogetherBean.tips;
                            goods = couponTogetherBean.goodsList;
                            // totalPage becomes the paging cap checked at the top of loadGoods.
                            startPage = couponTogetherBean.totalPage;
                            filterGoodsListView.setCategoryList(couponTogetherBean.category);
                            filterGoodsListView.setOrderByList(couponTogetherBean.order);
                        }
                        // Runs on every reply with status 0; after the first call initFilterList
                        // only shows the existing fragment.
                        filterListLoaded = true;
                        initFilterList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    goodsListAdapter.setFooterState(1);
                    // Page 1 replaces the list, or shows no-content when it brings nothing. Later
                    // pages append their goods and keep the list screen even when a page is empty.
                    if (currentPage == 1) {
                        goodsListAdapter.setText(tips);
                        if (goods == null || goods.size() == 0) {
                            showNoContent();
                        } else {
                            goodsListAdapter.setItems(goods);
                            goodsListAdapter.notifyDataSetChanged();
                            showMainUI();
                        }
                    } else {
                        if (goods != null && goods.size() > 0) {
                            goodsListAdapter.addItems(goods);
                            goodsListAdapter.notifyDataSetChanged();
                        }
                        showMainUI();
                    }
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        swipeRefreshLayout.setEnabled(true);
                    }
                    TraceReporter.forActivity(CouponTogetherActivity.this).
                            trackRender("coupon_single_order", renderStartTime, traceKey);
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int statCode, @Nullable Exception error) {
                // The whole screen switches to the network-error layout. Its repeat_button calls
                // loadGoods again with the same currentPage. The load is traced with a null API
                // version and a false success flag.
                if (isFinishing()) {
                    return;
                }
                String traceKey = TraceReporter.forActivity(CouponTogetherActivity.this)
                        .trackLoad(requestTime, "/app-common", null, null, false);
                long renderStartTime = System.currentTimeMillis();
                TraceReporter.forActivity(CouponTogetherActivity.this).
                        trackRender("coupon_single_order", renderStartTime, traceKey);
                showNetworkError();
            }
        });
    }

    /**
     * The four show methods each make exactly one of these views visible; swipeRefreshLayout holds
     * the goods list.
     */
    private void showNoContent() {
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
    }

    /**
     * Builds the launch intent; init reads the code back under COUPON_CODE and sends it as the
     * "code" param.
     */
    public static Intent getStartIntent(Context context, String code) {
        Intent intent = new Intent(context, CouponTogetherActivity.class);
        intent.putExtra(COUPON_CODE, code);
        return intent;
    }

    private void showMainUI() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
    }

    /**
     * Hides the badge for a count of zero or less. cartCountView stays null until
     * onCreateOptionsMenu inflates the action view, so earlier calls only read the count.
     */
    private void updateCartNumber() {
        if (GearbestUtil.isActivityFinishing(activityContext)) {
            return;
        }
        int num = CartUtils.getCartCount(activityContext);
        if (cartCountView != null) {
            if (num <= 0) {
                cartCountView.setVisibility(View.GONE);
            } else {
                cartCountView.setVisibility(View.VISIBLE);
                cartCountView.setText(String.valueOf(num));
            }
        }
    }

    public void cartAddBegin() {
        showProgressDialog();
    }

    /**
     * Refreshes the badge whether or not the add succeeded, then closes the dialog opened by
     * cartAddBegin.
     */
    public void cartAddFinish(boolean success) {
        updateCartNumber();
        dismissProgressDialog();
    }

    @Override
    public void filterCategory(String catId) {
        // Picking the current category again is ignored, and a new one restarts at page 1. A null
        // catId would throw here.
        if (!catId.equals(this.categoryId)) {
            this.categoryId = catId;
            currentPage = 1;
            loadGoods();
        }
    }

    @Override
    public void filterOrderBy(String orderBy) {
        // Unlike filterCategory, this reloads page 1 even when the sort order is unchanged.
        this.orderBy = orderBy;
        currentPage = 1;
        loadGoods();
    }

    @Override
    protected void init() {
        // goodsListAdapter must exist before setupView attaches it and before loadGoods touches
        // it.
        goodsListAdapter = new NormalGoodsListAdapter(activityContext);
        goodsListAdapter.setHeaderShown(true);
        Intent intent = getIntent();
        couponCode = intent.getStringExtra(COUPON_CODE);
        currencyRate = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_rate", "1");
        currencySign = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_sign", "$");
        countryName = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_name", getString(R.string.usa));
        countryCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_code", "US");
        ButterKnife.bind(this);
        setTitle(R.string.title_coupon_together);
        enableHomeButton();
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Coupon Items", null);
    }

    /**
     * Adds the filter fragment into drawer_content once, using the ship-to country and currency
     * held at that moment; later calls only show it. commitAllowingStateLoss lets a reply that
     * arrives after the state is saved still commit, though that transaction is not restored.
     */
    public void initFilterList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (categoryFilterFragment == null) {
            categoryFilterFragment = CategoryFilterFragment.newInstanceWithShipTo(null, countryName, countryCode, currencySign, currencyRate, false);
            transaction.add(R.id.drawer_content, categoryFilterFragment, "category_fragment");
        } else {
            transaction.show(categoryFilterFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.repeat_button)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                loadGoods();
                break;
        }
    }

    /**
     * The layout is set before binding so that the bound ids exist. The bus is only fetched here;
     * onResume registers with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdTime = System.currentTimeMillis();
        setContentView(R.layout.activity_coupon_together);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_cart_share, menu);
        // The custom action view carries the cart badge. Both it and the menu item open
        // CartActivity, because once an action view is set, taps go to the view.
        View actionView = LayoutInflater.from(activityContext).inflate(R.layout.custom_toolbar_cart, null);
        cartCountView = actionView.findViewById(R.id.cart_counts_textview);
        cartMenuItem = menu.findItem(R.id.menu_cart);
        shareMenuItem = menu.findItem(R.id.menu_share);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CartActivity.getStartIntent(activityContext);
                startActivity(intent);
            }
        });
        cartMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = CartActivity.getStartIntent(activityContext);
                startActivity(intent);
                // Returning false leaves the menu item event unconsumed, so normal menu handling
                // still runs.
                return false;
            }
        });
        cartMenuItem.setActionView(actionView);
        cartMenuItem.setVisible(true);
        shareMenuItem.setVisible(false);
        updateCartNumber();
        return true;
    }

    /**
     * EventBus calls this method on the main thread. "category_country" reloads page 1.
     * "category_apply" stores a changed country in the fields and prefs, takes the price range,
     * closes the drawer and reloads page 1. Any other message is ignored.
     */
    public void onEventMainThread(CategoryEvent categoryEvent) {
        String msg = categoryEvent.msg;
        if ("category_country".equals(msg)) {
            currentPage = 1;
            noPriceFilter = true;
            loadGoods();
        } else if ("category_apply".equals(msg)) {
            CategoryAttrModel attrModel = categoryEvent.categoryAttrModel;
            String countryName = attrModel.countryName;
            String countryCode = attrModel.countryCode;
            // The country is persisted only when its code differs. For example, switching from
            // "US" to "GB" saves both prefs and sets countryInit to true, while applying "US"
            // again writes nothing.
            if (!this.countryCode.equals(countryCode)) {
                this.countryName = countryName;
                this.countryCode = countryCode;
                AppPrefs.putBooleanPref(activityContext, AppPrefs.countryInit, true);
                AppPrefs.saveStringPref(activityContext, "prefs_country_name", countryName);
                AppPrefs.saveStringPref(activityContext, "prefs_country_code", countryCode);
            }
            minPrice = attrModel.minPrice;
            maxPrice = attrModel.maxPrice;
            if (drawerLayout != null && drawerContent != null) {
                drawerLayout.closeDrawer(drawerContent);
            }
            currentPage = 1;
            loadGoods();
        }
    }

    /**
     * Events posted while the screen is paused are not delivered here; onResume registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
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
        // The listener is set on every resume, and a resume on the first page reloads it.
        filterGoodsListView.setListener(this);
        filterGoodsListView.setDimWindowView(dimWindowView);
        updateCartNumber();
        // Once load-more has moved past page 1, returning to the screen keeps the loaded list
        // instead of fetching it again.
        if (currentPage == 1) {
            loadGoods();
        }
    }

    @Override
    protected void setupView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadGoods();
            }
        });
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                loadGoods();
            }
        });

        // Each close locks the drawer closed, so an edge swipe cannot reopen it, while openDrawer
        // in showRefine still works. Opening unlocks it so it can be swiped shut. Any drawer state
        // change hides the soft keyboard.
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
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                GearbestUtil.hideSoftKeyboard(CouponTogetherActivity.this);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                GearbestUtil.hideSoftKeyboard(CouponTogetherActivity.this);
            }
        });

        // Load-more is skipped during a pull-to-refresh, so a page-2 request cannot race the
        // page-1 reload.
        mRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!swipeRefreshLayout.isRefreshing()) {
                    currentPage++;
                    loadGoods();
                }
            }
        });
        // A footer retry reloads the current page without changing currentPage.
        goodsListAdapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!swipeRefreshLayout.isRefreshing()) {
                    loadGoods();
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(goodsListAdapter);
    }

    /**
     * Opens the filter drawer only once a reply has supplied the category and order lists.
     */
    @Override
    public void showRefine() {
        if (filterListLoaded) {
            filterGoodsListView.setRefineVisible(true);
            if (drawerLayout != null && drawerContent != null) {
                drawerLayout.openDrawer(drawerContent);
            }
        }
    }
}
