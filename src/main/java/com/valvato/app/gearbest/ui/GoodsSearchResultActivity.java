/*
 * Shows the search results for the keyword in the intent extras as a paged, pull-to-refresh list
 * of goods, with a strip of matching categories above it. Every request is built by
 * loadSearchResults from shared fields (page, orderBy, orderValue, warehouseId, searchKey,
 * userId). The swipe listener, the load-more listener, the retry paths and the category events
 * change those fields and then call reloadData or loadSearchResults. Each response chooses which
 * of the loading, error, empty or list views is shown, replaces (page 1) or appends adapter data,
 * and updates the load-more flags. A broadcast receiver keeps prices and favourite flags in line
 * with currency and sign-in changes.
 */
package com.valvato.app.gearbest.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.CategoryGoodsListAdapter;
import com.valvato.app.gearbest.adapter.SimpleImgAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.constants.RequestCodes;
import com.valvato.app.gearbest.event.CategoryEvent;
import com.valvato.app.gearbest.mode.Category;
import com.valvato.app.gearbest.mode.CategoryGoodsModel;
import com.valvato.app.gearbest.mode.FavoriteModel;
import com.valvato.app.gearbest.mode.Goods;
import com.valvato.app.gearbest.mode.SearchCatModel;
import com.valvato.app.gearbest.mode.SearchModel;
import com.valvato.app.gearbest.mode.WarehousesModel;
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.object.ItemClickListener;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.CriteoTracker;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.HorizontalListView;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.valvato.app.gearbest.widget.myview.ChooseView;
import com.valvato.app.gearbest.widget.myview.NoContentView;
import com.google.android.gms.analytics.ecommerce.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoodsSearchResultActivity extends BaseActivity {
    private final String TAG = GoodsSearchResultActivity.class.getSimpleName();

    /**
     * Assigned only in initData, while onResume and onPause call it directly, so it must be set
     * before the first onResume.
     */
    protected com.c.a.c_2 eventBus;

    @Bind(R.id.loading_view)
    LinearLayout loading_view;

    @Bind(R.id.ll_search_top)
    CardView ll_search_top;

    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;

    @Bind(R.id.network_error_msg)
    TextView network_error_msg;

    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;

    @Bind(R.id.noContentView)
    NoContentView noContentView;

    @Bind(R.id.rl_category_result)
    LoadMoreRecyclerView rl_category_result;

    @Bind(R.id.swipe_category_result)
    SwipeRefreshLayout swipe_category_result;


    /**
     * Menu item whose icon follows displayMode; set in onCreateOptionsMenu.
     */
    private MenuItem displayModeItem;

    /**
     * Each flag is true while its header animation runs and is cleared in onAnimationEnd;
     * showHeader checks headerShowing so a running show animation is not restarted.
     */
    private boolean headerShowing;
    private boolean headerHiding;
    /**
     * 0 means one column (list), 1 means two columns (grid); kept in the "displayMode" preference,
     * default 1.
     */
    private int displayMode;
    /**
     * Sent as "odr"; replaced from the goods_orderBy_values array when a category_type event
     * arrives.
     */
    private String orderBy = "hot";
    /**
     * 0 means no price direction, 1 ascending, 2 descending (see PriceComparator); sent as
     * "odr_value" only when above 0.
     */
    private int orderValue = 0;
    /**
     * Empty until a category_country event arrives; while it is empty the request leaves out
     * "wid".
     */
    private String warehouseId = "";
    /**
     * initData overwrites this from the prefs_warehouse preference, so "CHINA" only holds until
     * then; it is passed on when opening goods detail.
     */
    private String country = "CHINA";
    /**
     * True from the start of a swipe refresh until a response, failure or exception calls
     * setRefreshingState(false); it blocks a second overlapping refresh.
     */
    private boolean refreshing = false;
    /**
     * The list's touch listener returns this value, so touches are consumed while it is set.
     */
    private boolean touchLocked = false;

    /**
     * Created once in initViews; the display-mode menu item switches its span count between 1 and
     * 2 in place.
     */
    private StaggeredGridLayoutManager layoutManager = null;

    /**
     * Replaced by every successful response; the category strip's click handler indexes into it,
     * so it has to match the list last given to imgAdapter.
     */
    private List<SearchCatModel> searchCats = new ArrayList<>();


    SharedPreferences prefs;

    /**
     * Price formatting values read through PrefsHelper (defaults "USD", "1", "1", "$") and handed
     * to the adapter with setPriceParams.
     */
    private String rateName;
    private String currencyPosition;
    private String rateValue;
    private String currencyValue;

    private Animation showHeaderAnim;
    private Animation hideHeaderAnim;

    @Bind(R.id.goods_category_header)
    LinearLayout goods_category_header;
    @Bind(R.id.chooseView)
    ChooseView chooseView;
    @Bind(R.id.lv_search_top)
    HorizontalListView lv_search_top;
    /**
     * Registered in initData and unregistered in onDestroy. A currency change re-reads the four
     * price settings and redraws. Sign-in refreshes userId and reloads from page 1. Sign-out marks
     * every loaded item as not collected.
     */
    BroadcastReceiver accountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 修改币种
            if (action.equals("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY")) {

                rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
                currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
                rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
                currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");

                // goodsAdapter is only created in initViews, so a currency broadcast that arrives
                // earlier just stores the new values.
                if (goodsAdapter != null) {
                    goodsAdapter.setPriceParams(rateName, currencyPosition, rateValue, currencyValue);
                    goodsAdapter.notifyDataSetChanged();
                }
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED")) {
                userId = getUserId();
                reloadData();
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_SIGN_OUT")) {
                // Walks every position currently in the adapter and clears its collected flag.
                int count = goodsAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    Goods goods = (Goods) goodsAdapter.getItem(i);
                    goods.setIs_collect("0");
                    goodsAdapter.notifyDataSetChanged();
                }
            }

        }
    };
    private SimpleImgAdapter imgAdapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate()");
        setContentView(R.layout.show_goods_result_main);
        ButterKnife.bind(this);
        initAnimations();
    }

    /**
     * 设置刷新状态
     */
    private void setRefreshingState(boolean state) {
        // The flag is stored even when the view is absent. The indicator and touchLocked change
        // only when the indicator's state actually differs, so a repeated call with the same value
        // does nothing more.
        refreshing = state;
        if (swipe_category_result != null) {
            if (swipe_category_result.isRefreshing() != state) {
                touchLocked = state;
                swipe_category_result.setRefreshing(state);
            }
        }
    }

    /**
     * 显示状态页面
     */
    private void showStateView(View status) {
        // Passes the chosen view together with all four state views to showState; status is
        // expected to be one of those four.
        showState(status, swipe_category_result,
                network_error_layout, loading_view, noContentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!eventBus.b(this)) {
            eventBus.a(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (eventBus.b(this)) {
            eventBus.c(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(accountReceiver);
    }

    /**
     * Prepares the shared objects, reads the price and warehouse settings, registers
     * accountReceiver for three actions, and takes the keyword from the extras. initViews relies
     * on the values set here.
     */
    @Override
    public void initData() {
        eventBus = com.c.a.c_2.a();
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().trackScreen(context, getResources().getString(R.string.screen_name_show_search_result), null);
        imgAdapter = new SimpleImgAdapter(context);
        lv_search_top.setAdapter(imgAdapter);
        prefs = getSharedPreferences("GearbestPrefsFile", MODE_PRIVATE);
        userId = getUserId();

        rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
        rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
        country = PrefsHelper.getInstance().getString(context, "prefs_warehouse", "Warehouse");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGN_OUT");
        registerReceiver(accountReceiver, filter);

        Bundle extras = getIntentExtras();
        // A missing "search_key" leaves searchKey null; the analytics event then has no "label",
        // while the title and the request still use the null value.
        searchKey = extras.getString("search_key");
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("label", searchKey);
        }
        Analytics.logEvent("Product Search - Screen", params, false);
        setTitle(searchKey);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Builds the adapter and the list, attaches the refresh, load-more, category, favourite and
     * item-click listeners, then issues the first search.
     */
    @Override
    protected void initViews() {

        goodsAdapter = new CategoryGoodsListAdapter(context);
        // Offline starts in the error view, but loadSearchResults below is still called, and its
        // failure path keeps that view for page 1.
        if (isNetworkAvailable()) {
            showStateView(loading_view);
        } else {
            showStateView(network_error_layout);
        }
        noContentView.setTitle(R.string.no_data);

        prefs = getSharedPreferences("GearbestPrefsFile", MODE_PRIVATE);
        // The default of 1 means the first visit shows the two-column grid.
        displayMode = prefs.getInt("displayMode", 1);
        // StaggeredGridLayoutManager
        Logger.debug(TAG, "init,mDisplayMode:" + displayMode);
        // The manager starts with one span and switches to two only for mode 1; any other stored
        // value leaves one column.
        if (layoutManager == null) {
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            if (displayMode == 0) {
                layoutManager.setSpanCount(1);
            } else if (displayMode == 1) {
                layoutManager.setSpanCount(2);
            }
        }

        rl_category_result.setLayoutManager(layoutManager);
        rl_category_result.setItemAnimator(new DefaultItemAnimator());

        // Add item decoration
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(true);
        rl_category_result.addItemDecoration(itemDecoration);

        // 国家是否可以选择
        chooseView.setEnabled(false);
        // The adapter's view type has to match the span count chosen above, or items are drawn for
        // the wrong layout.
        goodsAdapter.setViewType(displayMode);
        rl_category_result.setAdapter(goodsAdapter);

        swipe_category_result.setColorSchemeResources(R.color.style_color_accent,
                R.color.style_color_accent, R.color.style_color_accent,
                R.color.style_color_accent);
        swipe_category_result.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pulls during a running refresh are ignored. Resetting page to 1 makes the
                // response replace the list instead of appending.
                if (!refreshing) {
                    page = 1;
                    setRefreshingState(true);
                    loadSearchResults();
                }
            }
        });

        rl_category_result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while touchLocked is set.
                return touchLocked;
            }
        });

        rl_category_result.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped during a swipe refresh so page is not advanced while page 1 is
                // reloading. Example: with page 3 loaded, a load-more asks for page 4.
                if (!swipe_category_result.isRefreshing()) {
                    page++;
                    loadSearchResults();
                }
            }
        });
        goodsAdapter.setPriceParams(rateName, currencyPosition, rateValue, currencyValue);

        lv_search_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes searchCats. The category screen is opened with the search
                // keyword and the value 2.
                SearchCatModel cat = searchCats.get(i);
                Category category = new Category(cat.cat_id, cat.name, cat.url, cat.cat_num, cat.cat_pic);
                Navigator.openCategory(context, category, null, searchKey, 2);
            }
        });

        goodsAdapter.setFavoriteChangeListener(new CategoryGoodsListAdapter.FavoriteChangeListener() {

            @Override
            public void onFavoriteChanged(CategoryGoodsModel goods, int fromPos) {
                // is_favorite "0" calls removeFavorite, "1" calls addFavorite and logs an
                // analytics event, and any other value does nothing.
                String goods_id = goods.goods_id;
                String is_favorite = goods.is_favorite;
                String wid = goods.wid;
                // Cancel favorite
                if (is_favorite.equals("0")) {
                    removeFavorite(goods_id, wid);
                } else if (is_favorite.equals("1")) {
                    // Favorite an item
                    addFavorite(goods_id, wid);
                    AnalyticsTracker.getInstance().trackEvent(context, getString(R.string.event_category_product_list), getString(R.string.event_action_product_list_favorites), "");
                }
            }
        });

        goodsAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions past the current item count, for example after reloadData has
                // cleared the adapter.
                if (position < goodsAdapter.getItemCount()) {
                    CategoryGoodsModel goods = (CategoryGoodsModel) goodsAdapter.getItem(position);
                    // An empty wid falls back to getDefaultWarehouse(); country comes from
                    // preferences or the last category_country event.
                    Navigator.openGoodsDetail(context, new String[]{goods.goods_id,
                            TextUtils.isEmpty(goods.wid) ? getDefaultWarehouse() : goods.wid,
                            country});
                }
            }
        });

        loadSearchResults();
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
    }

    /**
     * Retry does nothing while offline, so the error view stays.
     */
    @OnClick({R.id.repeat_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                if (isNetworkAvailable()) {
                    reloadData();
                }
                break;
        }
    }

    /**
     * Resets to page 1, shows loading, scrolls to the top and clears the adapter before
     * requesting, so the response rebuilds the list from scratch. Offline it only switches to the
     * error view. Any exception is printed and swallowed.
     */
    private void reloadData() {
        try {
            page = 1;
            if (isNetworkAvailable()) {
                showStateView(loading_view);
                rl_category_result.scrollToPosition(0);
                if (goodsAdapter != null) {
                    goodsAdapter.setData(null);
                }
                loadSearchResults();
            } else {
                showStateView(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_goods_list, menu);
        displayModeItem = menu.findItem(R.id.menu_display_mode);
        // Mode 0 shows the list icon and any other mode shows the grid icon.
        displayModeItem.setIcon(displayMode == 0 ? R.drawable.category_list : R.drawable.category_grid);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_display_mode:
                // Reads the stored mode instead of the field, then flips it. 0 becomes 1 (grid,
                // two spans) and 1 becomes 0 (list, one span). Any other value is left as it is,
                // and toggleDisplayMode stores the result.
                displayMode = prefs.getInt("displayMode", 1);
                switch (displayMode) {
                    case 0:
                        displayMode = 1;
                        item.setIcon(R.drawable.category_grid);
                        layoutManager.setSpanCount(2);
                        break;
                    case 1:
                        displayMode = 0;
                        item.setIcon(R.drawable.category_list);
                        layoutManager.setSpanCount(1);
                        break;
                }
                toggleDisplayMode();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the push-in and push-out header animations. Each listener sets its flag at start and
     * clears it at end, and the header's visibility changes only when an animation ends.
     */
    public void initAnimations() {
        // Initialize push top in animation
        showHeaderAnim = AnimationUtils.loadAnimation(context, R.anim.top_push_in);
        showHeaderAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                headerShowing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goods_category_header.setVisibility(View.VISIBLE);
                headerShowing = false;
            }
        });

        // Initialize push top out animation
        hideHeaderAnim = AnimationUtils.loadAnimation(context, R.anim.top_push_out);
        hideHeaderAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                headerHiding = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goods_category_header.setVisibility(View.GONE);
                headerHiding = false;
            }
        });
    }

    /**
     * category_country stores the warehouse and country and passes the country to the adapter.
     * category_type maps event.position into goods_orderBy_values and derives orderValue: position
     * 2 gives 1 (ascending), 3 gives 2 (descending), anything else gives 0. Both branches restart
     * from page 1 through reloadData, and other types are ignored.
     */
    public void onEventMainThread(CategoryEvent event) {
        String category = event.type;
        if ("category_country".equals(category)) {
            warehouseId = event.warehouseId;
            country = event.country;
            goodsAdapter.setStorage(country);
            reloadData();
        } else if ("category_type".equals(category)) {
            String[] valueArray = getResources().getStringArray(R.array.goods_orderBy_values);
            int havePrice = event.position;
            // position must be a valid index into goods_orderBy_values, or this line throws.
            orderBy = valueArray[havePrice];
            if (havePrice == 2) {
                orderValue = 1;
            } else if (havePrice == 3) {
                orderValue = 2;
            } else {
                orderValue = 0;
            }
            reloadData();
        }
    }

    /**
     * Show Header
     */
    public void showHeader() {
        // Starts the show animation only when the header is not visible and no show animation is
        // running; the header becomes VISIBLE in onAnimationEnd.
        if (goods_category_header.getVisibility() != View.VISIBLE) {
            if (!headerShowing) {
                goods_category_header.startAnimation(showHeaderAnim);
            }
        }
    }

    /**
     * Collect and favorite an item
     */
    private void addFavorite(String goods_id, String wid) {
        // Posts goods_id, wid and the current user id to user/add_collection. On success the
        // returned favorite_num replaces the count on getCurrentGoods(); on failure only a toast
        // is shown.
        try {
            String API_ADD_FAVORITE = UrlBuilder.build("user", "add_collection");
            JSONObject parames = new JSONObject();
            parames.put("goods_id", goods_id);
            parames.put("wid", wid);
            parames.put("user_id", getUserId());
            ApiClient.getInstance(context).postForModel(API_ADD_FAVORITE, parames, FavoriteModel.class, new ResponseCallback<FavoriteModel>() {
                @Override
                public void onSuccess(FavoriteModel model) {
                    // An empty favorite_num leaves the stored count unchanged.
                    String favorite_num = model.favorite_num;
                    if (!TextUtils.isEmpty(favorite_num)) {
                        if (getCurrentGoods() != null) {
                            getCurrentGoods().favorite_count = favorite_num;
                        }
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ToastHelper.getInstance(context).show(R.string.failure);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove an item from favorites
     */
    private void removeFavorite(String goods_id, String wid) {
        // On success the current item's count drops by one, for example 5 becomes "4". On failure
        // a toast is shown and resetFavoriteState() is called.
        try {
            String API_REMOVE_FAVORITE = UrlBuilder.build("user", "delete_collection");
            JSONObject parames = new JSONObject();
            parames.put("goods_id", goods_id);
            parames.put("wid", wid);
            parames.put("user_id", getUserId());
            ApiClient.getInstance(context).post(API_REMOVE_FAVORITE, parames, new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (getCurrentGoods() != null) {
                        int count = getCurrentGoods().getFavorite_count() - 1;
                        getCurrentGoods().favorite_count = count + "";
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ToastHelper.getInstance(context).show(R.string.failure);
                    resetFavoriteState();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void loadSearchResults() {
        // Taken before the request so the failure path can tell a quick failure (under 3000 ms)
        // from a slow one.
        final Long startTime = System.currentTimeMillis();
        try {
            String API_GOODS = UrlBuilder.build("common", "search");
            JSONObject parames = new JSONObject();
            // user_id, page, odr and k are always sent; wid and odr_value are added below only
            // when set.
            parames.put("user_id", userId);
            parames.put("page", page);
            parames.put("odr", orderBy);
            parames.put("k", searchKey);


            if (!TextUtils.isEmpty(warehouseId)) {
                parames.put("wid", warehouseId);
            }
            if (orderValue > 0) {
                parames.put("odr_value", orderValue);
            }
            ApiClient.getInstance(context).postForModel(API_GOODS, parames, SearchModel.class, new ResponseCallback<SearchModel>() {
                @Override
                public void onSuccess(SearchModel response) {
                    if (response != null) {
                        // The category strip is shown only when the response lists matching
                        // categories.
                        searchCats = response.matches_cat_arr;
                        if (searchCats.size() > 0) {
                            ll_search_top.setVisibility(View.VISIBLE);
                            imgAdapter.setData(searchCats);
                        } else {
                            ll_search_top.setVisibility(View.GONE);
                        }
                        // 更新国家
                        List<WarehousesModel> warehouses = response.warehouses;
                        // Warehouses feed both the country chooser and the adapter's map of
                        // warehouse names.
                        if (warehouses != null && warehouses.size() > 0) {
                            chooseView.setCountryList(warehouses);
                            updateWarehouses(warehouses);
                        }
                        List<CategoryGoodsModel> goods = response.goods_list;
                        // An empty goods list on page 1 switches to the empty view; on later pages
                        // the current list stays.
                        if (goods != null && goods.size() > 0) {
                            showStateView(swipe_category_result);
                            showGoods(goods);
                        } else {
                            if (page == 1) {
                                showStateView(noContentView);
                            }
                        }
                        // A null list counts as 0 results, which turns load-more off.
                        int count = goods == null ? 0 : goods.size();
                        updateLoadMoreState(count);
                    } else {
                        showStateView(noContentView);
                    }
                    // The refresh state is cleared on every successful callback, including empty
                    // or null results.
                    setRefreshingState(false);
                }

                @Override
                public void onFailure(IOException e) {
                    // On page 1 the error view replaces the list, with a message chosen by elapsed
                    // time. Failing after 1200 ms gives network_error_tips_2, and after 4500 ms
                    // network_error_tips_1. On later pages the list stays visible.
                    showStateView(swipe_category_result);
                    if (page == 1) {
                        showStateView(network_error_layout);
                        if (System.currentTimeMillis() - startTime < 3000) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        page--;
                    }
                    setRefreshingState(false);
                }
            });
        } catch (Exception e) {
            // If building the request throws, the refresh state is still cleared so the indicator
            // does not stay on.
            e.printStackTrace();
            setRefreshingState(false);
        }
    }

    /**
     * Builds a fresh map from wid to name_en on each call, and a repeated wid keeps the last name.
     * The adapter receives the map only when it is non-empty.
     */
    public void updateWarehouses(List<WarehousesModel> warehouses) {
        warehouseNames = new HashMap<>();
        int count = warehouses.size();
        for (int i = 0; i < count; i++) {
            WarehousesModel model = warehouses.get(i);
            String name_en = model.name_en;
            String wid = model.wid;
            warehouseNames.put(wid, name_en);
        }
        if (warehouseNames.size() > 0) {
            goodsAdapter.setStorageMap(warehouseNames);
        }
    }


    /**
     * Show shop goods by category
     */
    private void showGoods(List<CategoryGoodsModel> result) {
        // Builds an analytics Product for every result and a listing item for only the first
        // three. It then sorts by price when orderValue is 1 or 2, and replaces the adapter data
        // on page 1 or appends on later pages.
        int length = result.size();
        // Ecommerce
        List<Product> products = new ArrayList<Product>();
        List<com.criteo.events.a.b_2> items = new ArrayList<com.criteo.events.a.b_2>();

        CategoryGoodsModel product = null;

        for (int i = 0; i < length; i++) {
            product = result.get(i);
            Product pd = new Product();
            if (i < 3) {
                // An empty shop_price counts as 0; a non-numeric one throws NumberFormatException
                // out of showGoods.
                double shop_price = TextUtils.isEmpty(product.shop_price) ? 0 : Double.parseDouble(product.shop_price);
                com.criteo.events.a.b_2 item = new com.criteo.events.a.b_2(product.goods_id, shop_price);
                items.add(item);
            }
            pd.setId(product.goods_id);
            pd.setName(product.goods_title);
            pd.setCategory(product.cat_id);
            // The position is the page number, so every item from page 2 reports position 2.
            pd.setPosition(page);
            products.add(pd);
        }

        if (length > 0) {
            // Only this page's items are sorted before they are added, so items already shown from
            // earlier pages keep their order.
            if (orderValue == 1) {
                Collections.sort(result, new PriceComparator(1));
            }
            if (orderValue == 2) {
                Collections.sort(result, new PriceComparator(2));
            }
            if (page == 1) {
                goodsAdapter.setData(result);
            } else {
                goodsAdapter.addData(result);
                // In list mode the adapter is also notified after addData.
                if (displayMode == 0) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        }
        Logger.debug(TAG, "Update ListView data");
        if (items.size() > 0) {
            CriteoTracker.getInstance(context).trackListing(items);
        }

        AnalyticsTracker.getInstance().trackProductImpressions(context, context.getString(R.string.screen_name_show_product_list_by_category), products);
    }

    /**
     * Uses two thresholds. Fewer than 20 items turns pre-loading off, and fewer than pageSize
     * items calls setLoadMoreFinish(false). Example: a page of 12 items turns pre-loading off.
     */
    private void updateLoadMoreState(int loadSize) {
        if (loadSize < 20) {
            rl_category_result.setPreLoading(false);
        } else {
            rl_category_result.setPreLoading(true);
        }

        if (loadSize < pageSize) {
            rl_category_result.setLoadMoreFinish(false);
        } else {
            rl_category_result.setLoadMoreFinish(true);
        }
    }

    /**
     * When a screen opened from here returns RESULT_OK for REQUEST_CLOSE_SEARCH, this screen
     * returns RESULT_OK as well and finishes, so the close request travels back up the chain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == RequestCodes.REQUEST_CLOSE_SEARCH && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Created in initViews; accountReceiver and onEventMainThread use it too.
     */
    private CategoryGoodsListAdapter goodsAdapter;

    private String searchKey;

    /**
     * Replaced by updateWarehouses each time a response carries warehouses.
     */
    private Map<String, String> warehouseNames;

    /**
     * Saves the current display mode and refreshes the list with it.
     */
    private void toggleDisplayMode() {
        // commit() writes synchronously, so the next menu toggle, which reads "displayMode" from
        // preferences, sees the new value.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("displayMode", displayMode);
        editor.commit();
        String displayModeName = displayMode == 0 ? context.getString(R.string.current_mode_list) : context.getString(R.string.current_mode_grid);
        AnalyticsTracker.getInstance().trackEvent(context, appContext.getString(R.string.event_category_product_list),
                appContext.getString(R.string.event_action_display_mode), displayModeName);

        goodsAdapter.setViewType(displayMode);
        goodsAdapter.notifyDataSetChanged();
        // The header is shown one second later through a Handler on the current thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHeader();
            }
        }, 1000);
    }

    /**
     * Compares goods by shop_price parsed as float: sortOrder 1 sorts ascending and any other
     * value descending. Example: "9.5" against "12" gives a negative result for 1 and a positive
     * one for 2. If either price fails to parse, the pair counts as equal (0).
     */
    public class PriceComparator implements Comparator {
        private int sortOrder;

        public PriceComparator(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return comparePrice((CategoryGoodsModel) o1, (CategoryGoodsModel) o2);
        }

        public int comparePrice(CategoryGoodsModel p1, CategoryGoodsModel p2) {
            String price1 = p1.shop_price;
            String price2 = p2.shop_price;

            int result = 0;
            try {
                Float f1 = Float.parseFloat(price1);
                Float f2 = Float.parseFloat(price2);
                if (sortOrder == 1) {
                    result = f1.compareTo(f2);
                } else {
                    result = f2.compareTo(f1);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


            return result;
        }
    }

}
