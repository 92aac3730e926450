/*
 * Shows one of four paged product lists (deals, flash sales, new products or presale), picked by
 * the intentType extra and kept in dealType. setupToolbar sets dealType and the title; setupViews
 * switches on dealType, so it relies on that step, then creates the matching adapter, wires
 * pull-to-refresh and load-more, and sends the first request. Each load method posts page plus
 * optional cat_id and orderby; its callback replaces items on page 1, appends on later pages,
 * updates paging flags and picks the visible state view. page, catId, orderBy and categoryPending
 * are shared by all loads, and category, sort and retry actions restart from page 1 through
 * reload.
 */
package com.valvato.app.gearbest.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c.a.c_2;
import com.criteo.events.a.b_2;
import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.DealsAdapter;
import com.valvato.app.gearbest.adapter.FlashSalesAdapter;
import com.valvato.app.gearbest.adapter.NewProductAdapter;
import com.valvato.app.gearbest.adapter.PresaleNewAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.event.ActionEvent;
import com.valvato.app.gearbest.mode.DealsModel;
import com.valvato.app.gearbest.mode.FavoriteModel;
import com.valvato.app.gearbest.mode.FlashItemModel;
import com.valvato.app.gearbest.mode.FlashSalesModel;
import com.valvato.app.gearbest.mode.GadegetModel;
import com.valvato.app.gearbest.mode.NewProductModel;
import com.valvato.app.gearbest.mode.PresaleItemModel;
import com.valvato.app.gearbest.mode.PresaleModel;
import com.valvato.app.gearbest.mode.ProductItemModel;
import com.valvato.app.gearbest.mode.WareModel;
import com.valvato.app.gearbest.mode.WidModel;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.CriteoTracker;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.valvato.app.gearbest.widget.myview.ChooseHomeView;
import com.valvato.app.gearbest.widget.myview.NoContentView;
import com.google.android.gms.analytics.ecommerce.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠
 */
public class GadgetDealsActivity extends BaseActivity {
    private String logTag = GadgetDealsActivity.class.getSimpleName();

    /**
     * Paged list for whichever dealType is active; touches on it are consumed while loading is
     * true, and scrolling near its end triggers load-more.
     */
    @Bind(R.id.rl_gadget_deals)
    LoadMoreRecyclerView rl_gadget_deals;

    @Bind(R.id.swipe_gadget_deals)
    SwipeRefreshLayout swipe_gadget_deals;

    @Bind(R.id.chooseHomeView)
    ChooseHomeView chooseHomeView;

    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;

    @Bind(R.id.network_error_msg)
    TextView network_error_msg;

    @Bind(R.id.loading_view)
    LinearLayout loading_view;

    @Bind(R.id.noContentView)
    NoContentView noContentView;

    /**
     * Only the adapter matching dealType is created in setupViews; the other three stay null,
     * which is why reload checks each one before clearing it.
     */
    private DealsAdapter dealsAdapter;
    private FlashSalesAdapter flashSalesAdapter;
    private NewProductAdapter newProductAdapter;
    private PresaleNewAdapter presaleAdapter;// 预售商品列表数据适配器

    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;// 重试按钮

    /**
     * Request page number. onRefresh and reload reset it to 1, onLoadMore increments it, and a
     * failed later-page request decrements it. A page 1 response replaces the list, any other page
     * appends; it is also sent as every Product's position.
     */
    private int page =1;   //页码
    /**
     * These lists hold only the most recent page returned by the server, replaced on each
     * successful response; the adapters keep the accumulated items.
     */
    private List<DealsModel> dealsList = new ArrayList<>();
    private List<FlashItemModel> flashItems = new ArrayList<>();// 闪购
    private List<ProductItemModel> newProducts = new ArrayList<>();// 新品
    private List<PresaleItemModel> presaleItems = new ArrayList<>();// 预售

    /**
     * Optional request filters; an empty value means the key is left out of the request. Both
     * persist across reloads until a new event replaces them.
     */
    private String orderBy = "";
    private String catId = "";
    /**
     * Stays true until the first response carrying a non-empty category list has been pushed into
     * chooseHomeView; categories in any later response are ignored.
     */
    private boolean categoryPending = true;
    private String[] titles = null;
    /**
     * loading blocks list touches and is set by setLoading; refreshing only tracks changes
     * setLoading pushes to the swipe layout and lets onRefresh skip a second pull.
     */
    private boolean refreshing = false;
    private boolean loading = false;
    protected c_2 tracker;
    private StaggeredGridLayoutManager layoutManager = null;

    /**
     * 要显示的页面：优惠，闪购，新品，预售
     * 1,优惠
     * 2,闪购
     * 3,新品
     * 4,预售
     */
    private int dealType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gadget_deal);
        // Binds the annotated fields right after the layout is inflated, so the views exist before
        // setupToolbar and setupViews use them.
        ButterKnife.bind(this);


    }

    @Override
    protected void setupToolbar() {
        ButterKnife.bind(this);
        // The only place tracker is assigned; onResume and onPause call it without a null check.
        tracker = c_2.a();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but lack intentType, Bundle.getInt returns 0, which matches no case,
            // so no title is set. Without extras at all, dealType keeps its default 1.
            dealType = extras.getInt("intentType");
            switch (dealType) {
                case 1:
                    setTitle(R.string.activity_deals_label);
                    break;
                case 2:
                    setTitle(R.string.activity_flashsale_label);
                    break;
                case 3:
                    setTitle(R.string.detail_new_gadgets);
                    break;
                case 4:
                    setTitle(R.string.detail_presale);
                    break;
            }
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void setupViews() {
        // Start on the error view when offline, otherwise on the loading view; a load callback
        // later switches to the list, empty or error view.
        if(!isNetworkConnected()){
            showStateView(network_error_layout);
        }else{
            showStateView(loading_view);
        }
        swipe_gadget_deals.setColorSchemeResources(R.color.style_color_accent, R.color.style_color_accent,
                R.color.style_color_accent, R.color.style_color_accent);
        swipe_gadget_deals.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while a refresh already marked through setLoading is in progress.
                if(refreshing){ return;}
                page =1;
                // Marks the list busy before the request; the load callback's setLoading(false)
                // releases the touch block and stops the spinner.
                setLoading(true);
                switch (dealType) {
                    case 1:
                        loadDeals();
                        break;
                    case 2:
                        loadFlashSales();
                        break;
                    case 3:
                        loadNewProducts();
                        break;
                    case 4:
                        loadPresale();
                        break;
                }
            }
        });

        rl_gadget_deals.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list can't be scrolled or tapped while
                // a pull-to-refresh request is pending.
                return loading;
            }
        });

        rl_gadget_deals.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No load-more while a pull-to-refresh is running, so page can't advance during a
                // page 1 reload.
                if(swipe_gadget_deals.isRefreshing())return;
                // page is incremented before the request is sent, and it is rolled back when the
                // request fails. After a failed load-more, the next load-more asks for that page again.
                page++;
                switch (dealType) {
                    case 1:
                        loadDeals();
                        break;
                    case 2:
                        loadFlashSales();
                        break;
                    case 3:
                        loadNewProducts();
                        break;
                    case 4:
                        loadPresale();
                        break;
                }
            }
        });
        /**
         *  通过StaggerGridView设置平均分布排列 并且设置间距
         * */
        if(layoutManager==null){
            // One-column vertical staggered grid, so items are laid out as a single vertical list.
            // The manager is created only once and reused if setupViews runs again.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        rl_gadget_deals.setLayoutManager(layoutManager);
        rl_gadget_deals.setItemAnimator(new DefaultItemAnimator());
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(true);
        rl_gadget_deals.addItemDecoration(spacingDecoration);

        // Types 1 and 2 fill chooseHomeView's type tabs from string arrays; types 3 and 4 hide
        // those tabs and pass null. Each case creates its adapter, sends screen analytics and
        // starts loading page 1.
        switch (dealType) {
            case 1:// 优惠
                titles = getResources().getStringArray(R.array.viewpager_title_news);
                dealsAdapter = new DealsAdapter(context);
                dealsAdapter.setCurrencyInfo(getCurrencySymbol(), getCurrencyCode(), getCurrencyRate(), getCurrencyPosition());
                rl_gadget_deals.setAdapter(dealsAdapter);
                chooseHomeView.setTypeList(titles);

                AnalyticsTracker.getInstance().sendScreenView(context, getResources().getString(R.string.screen_name_gadget_deals), (String) null);
                Analytics.trackScreen("Home - Gadget Deals - Screen");
                loadDeals();
                break;
            case 2:// 闪购
                titles = getResources().getStringArray(R.array.viewpager_title_flashsales_news);
                flashSalesAdapter = new FlashSalesAdapter(context);
                flashSalesAdapter.setCurrencyInfo(getCurrencySymbol(), getCurrencyCode(), getCurrencyRate(), getCurrencyPosition());
                rl_gadget_deals.setAdapter(flashSalesAdapter);
                chooseHomeView.setTypeList(titles);

                Analytics.trackScreen("Home - Flash Sales - Screen");
                AnalyticsTracker.getInstance().sendScreenView(context, getResources().getString(R.string.screen_name_flash_sales), (String) null);
                loadFlashSales();
                break;
            case 3:// 新品
                newProductAdapter = new NewProductAdapter(context);
                newProductAdapter.setRegionInfo(getCurrencySymbol(),getCurrencyCode(),getCurrencyRate(),getCurrencyPosition());
                rl_gadget_deals.setAdapter(newProductAdapter);
                chooseHomeView.setTypeVisible(View.GONE);
                chooseHomeView.setTypeList(null);

                Analytics.trackScreen("Product List - Screen");
                AnalyticsTracker.getInstance().sendScreenView(context, getResources().getString(R.string.screen_name_new_gadgets), (String) null);
                loadNewProducts();

                // Favorite toggles from the new-products list go straight to the server; the list
                // itself is not reloaded afterwards.
                newProductAdapter.setFavoriteListener(new NewProductAdapter.FavoriteListener() {
                    @Override
                    public void onFavoriteChanged(ProductItemModel item, int position) {
                        String goods_id = item.goods_id;
                        String wid = item.wid;
                        String is_favorite = item.is_favorite;//0末收藏，1已收藏

                        // The item's is_favorite value when the callback runs picks the request:
                        // "0" sends a remove, "1" sends an add, and any other value sends nothing.
                        if("0".equals(is_favorite)){
                            removeFavorite(goods_id, wid);
                        }else if("1".equals(is_favorite)){
                            addFavorite(goods_id, wid);
                        }
                    }
                });
                break;
            case 4:// 预售
                presaleAdapter = new PresaleNewAdapter(context);
                presaleAdapter.setCurrencyInfo(getCurrencySymbol(), getCurrencyCode(), getCurrencyRate(), getCurrencyPosition());
                rl_gadget_deals.setAdapter(presaleAdapter);
                chooseHomeView.setTypeVisible(View.GONE);
                chooseHomeView.setTypeList(null);

                Analytics.trackScreen("Home - Presale - Screen");
                AnalyticsTracker.getInstance().sendScreenView(context, getResources().getString(R.string.screen_name_presale), (String) null);
                loadPresale();
                break;
        }
        noContentView.setTitle(R.string.no_goods);
        // Category and sort choices stay disabled until the first successful load enables
        // chooseHomeView.
        chooseHomeView.setEnabled(false);
        // Tapping refresh on the empty view restarts the current list from page 1.
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload(dealType);
            }
        });
    }

    /**
     * Always stores the flag, but touches the swipe layout only when its spinner state differs
     * from the request; in that case refreshing records the new value too. If the spinner is
     * already in the requested state, only loading changes.
     */
    private void setLoading(boolean loading) {
        this.loading = loading;
        if (swipe_gadget_deals != null && swipe_gadget_deals.isRefreshing() != loading) {
            refreshing = loading;
            swipe_gadget_deals.setRefreshing(loading);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tracker.a is called only when tracker.b(this) returns false; onPause guards tracker.c
        // the opposite way.
        if (!tracker.b(this)) {
            tracker.a(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tracker.b(this)) {
            tracker.c(this);
        }
    }



    @OnClick(R.id.repeat_button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                // 处理网络错误 例如：网络断开不通时,重新连接
                if (isNetworkConnected()) {
                    reload(dealType);
                }
                break;
        }
    }

    /**
     * 添加收藏
     *
     * @param goods_id
     * @param wid
     */
    private void addFavorite(String goods_id, String wid) {
        try {
            // Sends goods_id, wid and the current user_id. Any exception while building the
            // request is caught below, so a failure here only prints a stack trace.
            String url = UrlBuilder.build("user", "add_collection");
            JSONObject data =new JSONObject();
            data.put("goods_id", goods_id);
            data.put("wid", wid);
            data.put("user_id", getUserId());
            ApiClient.getInstance(context).request(url,data,FavoriteModel.class,new ResponseCallback<FavoriteModel>() {
                @Override
                public void onSuccess(FavoriteModel response) {
                    // The server's favorite count is copied into the cached user info only when it
                    // is non-empty and user info exists; otherwise the cached count is unchanged.
                    String favoriteNum = response.favorite_num;
                    if(!TextUtils.isEmpty(favoriteNum) && getUserInfo() != null){
                        getUserInfo().favorite_count = favoriteNum;
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ToastHelper.getInstance(context).show(R.string.failure);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 移除收藏
     *
     * @param goods_id
     * @param wid
     */
    private void removeFavorite(String goods_id, String wid) {
        try {
            String url = UrlBuilder.build("user", "delete_collection");
            JSONObject data =new JSONObject();
            data.put("goods_id", goods_id);
            data.put("wid", wid);
            data.put("user_id", getUserId());
            ApiClient.getInstance(context).requestRaw(url,data,new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if(getUserInfo() != null){
                        // Decrements the cached count locally instead of reading one from the
                        // response, e.g. a count of 5 is stored back as the string "4".
                        int count = getUserInfo().getFavorite_count() -1;
                        getUserInfo().favorite_count=""+count;
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    ToastHelper.getInstance(context).show(R.string.failure);
                    // On failure the user sees a toast and clearFavoriteData runs after it.
                    clearFavoriteData();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询预售商品列表数据
     */
    private void loadPresale() {
        // Start time of the request; onFailure compares the elapsed time against 3000 ms to choose
        // between the two error messages.
        final Long startTime =System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("common", "presale_list");
            JSONObject data =new JSONObject();
            // Presale requests send page and, when set, cat_id; no user_id or orderby.
            data.put("page",page);
            if(!TextUtils.isEmpty(catId)){
                data.put("cat_id",catId);
            }
            ApiClient.getInstance(context).request(url,data,PresaleModel.class,new ResponseCallback<PresaleModel>() {
                @Override
                public void onSuccess(PresaleModel response) {
                    // catalog产品分类列表可点
                    chooseHomeView.setEnabled(true);
                    if (response != null) {
                        // Replaces the field with this page's items only; the adapter keeps the
                        // accumulated list.
                        presaleItems = response.presale;
                        List<WareModel> catList = response.presale_cat;
                        // 数据加载一次
                        if (catList != null && catList.size() > 0) {
                            if (categoryPending){
                                chooseHomeView.setWareList(catList);
                                categoryPending = false;
                            }
                        }
                        // A non-empty page shows the list, sends impressions and the first-three
                        // listing items through toPresaleProducts, then fills the adapter.
                        if (presaleItems.size() > 0) {
                            showStateView(swipe_gadget_deals);
                            List<Product> products = toPresaleProducts(presaleItems);
                            AnalyticsTracker.getInstance().sendImpressions(context,context.getString(R.string.screen_name_presale),products);
                            // Page 1 replaces the adapter's items, e.g. after a refresh or
                            // category change. Later pages append and then call
                            // notifyDataSetChanged.
                            if (page == 1) {
                                presaleAdapter.setItems(presaleItems);
                            } else {

                                presaleAdapter.addItems(presaleItems);
                                presaleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page after the first keeps the existing list on screen;
                            // only an empty first page shows the no-content view.
                            if (page == 1) {
                                showStateView(noContentView);
                            }
                        }
                        // Runs on every non-null response, including an empty page, so load-more
                        // stops once a short page arrives.
                        updatePagingState(presaleItems.size());
                    } else {
                        //没有数据
                        showStateView(noContentView);
                    }
                    // Runs after both null and non-null responses, releasing the touch block and
                    // stopping the refresh spinner.
                    setLoading(false);
                }

                @Override
                public void onFailure(IOException e) {
                    // 数据加载失败
                    showStateView(swipe_gadget_deals);
                    // The list view is shown first, then replaced by the error view when page 1
                    // failed, so a failed first page shows the error while a failed later page
                    // keeps the list.
                    if (page == 1) {
                        showStateView(network_error_layout);
                        // Picks network_error_tips_2 when the failure came within 3000 ms of
                        // sending, e.g. after 800 ms, and network_error_tips_1 after 3000 ms or
                        // more.
                        if ( System.currentTimeMillis() - startTime < 3000) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        // Undoes onLoadMore's increment; page 1 failures leave page at 1.
                        page--;
                    }

                    setLoading(false);
                }
            });
        } catch (Exception ex) {
            // Reached when building the request throws, e.g. a JSONException from put; the busy
            // state is cleared so the list does not stay blocked.
            ex.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * 更新分页相关数据参数
     * @param msize 页面返回的数据(元素数据) 并没有通过page累加得到的数据
     */
    private void updatePagingState(int msize) {
        // Pages under 20 items turn preloading off, e.g. 15 items gives false; 20 or more turns it
        // on.
        if(msize < 20){// 不在预加载
            rl_gadget_deals.setPreLoading(false);
        }else{
            rl_gadget_deals.setPreLoading(true);
        }

        // Compared with pageSize: a page shorter than pageSize passes false to setLoadMoreFinish,
        // a full page passes true.
        if (msize < pageSize) {
            //  数据加载完成
            rl_gadget_deals.setLoadMoreFinish(false);
        } else {
            rl_gadget_deals.setLoadMoreFinish(true);
        }
    }

    /**
     * 显示相关的状态页面 如错误页面，加载中页面，无内容页面等
     * @param view
     */
    private void showStateView(View  view ){
        // Hands the chosen view to showOnlyView together with all four state views (list, network
        // error, loading, no content); every state change in this class goes through here.
        showOnlyView(view,swipe_gadget_deals,network_error_layout,loading_view,noContentView);
    }
    /**
     * 查询新品列表
     */
    public void loadNewProducts() {
        // Same flow as loadPresale, but the request also carries user_id and the items come from
        // new_product and new_product_cat.
        final Long startTime =System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("common", "new_product_list");
            JSONObject data =new JSONObject();
            data.put("page",page);
            data.put("user_id",getUserId());
            if(!TextUtils.isEmpty(catId)){
                data.put("cat_id",catId);
            }
            ApiClient.getInstance(context).request(url,data,NewProductModel.class,new ResponseCallback<NewProductModel>() {
                @Override
                public void onSuccess(NewProductModel response) {
                    chooseHomeView.setEnabled(true);// catalog产品分类列表可点
                    if (response != null) {
                        List<WareModel> catList = response.new_product_cat;
                        if (catList != null && catList.size() > 0) {
                            if (categoryPending) {
                                chooseHomeView.setWareList(catList);
                                categoryPending = false;
                            }
                        }
                        // Only this page's items; newProducts is replaced on every successful
                        // response.
                        newProducts = response.new_product;
                        if (newProducts.size() > 0) {
                            showStateView(swipe_gadget_deals);
                            List<Product> products = toNewProducts(newProducts);

                            AnalyticsTracker.getInstance().sendImpressions(context,context.getString(R.string.screen_name_new_gadgets),products);
                            if (page == 1) {
                                newProductAdapter.setItems(newProducts);
                            } else {
                                newProductAdapter.addItems(newProducts);
                                newProductAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (page == 1) {//第一页就是空的
                                showStateView(noContentView);
                            }

                        }
                        // Paging flags come from this page's size, not from the total loaded so
                        // far.
                        updatePagingState(newProducts.size());
                    } else {
                        //没有数据
                        showStateView(noContentView);
                    }
                    setLoading(false);
                }

                @Override
                public void onFailure(IOException e) {
                    // 数据加载失败
                    showStateView(swipe_gadget_deals);
                    // As in loadPresale: page 1 failures show the error view with a time-based
                    // message, later-page failures roll page back.
                    if (page == 1) {
                        showStateView(network_error_layout);
                        if ( System.currentTimeMillis() - startTime < 3000) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        page--;
                    }
                    setLoading(false);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * Same flow as loadPresale; the request adds user_id and, when set, orderby, and reads
     * flashsale and flashsale_cat from the response.
     */
    public void loadFlashSales() {
        final Long startTime =System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("common", "flash_sale_list");
            JSONObject data =new JSONObject();
            data.put("page",page);
            data.put("user_id",getUserId());
            if(!TextUtils.isEmpty(catId)){
                data.put("cat_id",catId);
            }
            if(!TextUtils.isEmpty(orderBy)){
                data.put("orderby",orderBy);
            }
            ApiClient.getInstance(context).request(url,data,FlashSalesModel.class,new ResponseCallback<FlashSalesModel>() {
                @Override
                public void onSuccess(FlashSalesModel response) {
                    chooseHomeView.setEnabled(true);// catalog产品分类列表可点
                    if (response != null) {
                        // Replaced, not appended; the adapter holds the accumulated items.
                        flashItems = response.flashsale;
                        List<WareModel> categoryList = response.flashsale_cat;
                        if (categoryList != null && categoryList.size() > 0) {
                            if (categoryPending) {
                                chooseHomeView.setWareList(categoryList);
                                categoryPending = false;
                            }
                        }

                        if (flashItems.size() > 0) {
                            showStateView(swipe_gadget_deals);
                            List<Product> products = toFlashProducts(flashItems);

                            AnalyticsTracker.getInstance().sendImpressions(context,context.getString(R.string.screen_name_flash_sales),products);
                            if (page == 1) {
                                flashSalesAdapter.setItems(flashItems);
                            } else {
                                flashSalesAdapter.addItems(flashItems);
                                flashSalesAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (page == 1) {
                                showStateView(noContentView);
                            }
                        }
                        // Short pages switch preloading off and update setLoadMoreFinish through
                        // updatePagingState.
                        updatePagingState(flashItems.size());
                    } else {
                        //没有数据
                        showStateView(noContentView);
                    }
                    setLoading(false);
                }

                @Override
                public void onFailure(IOException e) {
                    // 数据加载失败
                    showStateView(swipe_gadget_deals);
                    if (page == 1) {
                        showStateView(network_error_layout);
                        if ( System.currentTimeMillis() - startTime < 3000) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        page--;
                    }

                    setLoading(false);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * Same flow as loadPresale; the request adds orderby when set but no user_id, and reads deals
     * and deals_cat from the response.
     */
    public void loadDeals() {
        final Long startTime =System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("common", "deals_list");

            JSONObject data =new JSONObject();
            data.put("page",page);
            if(!TextUtils.isEmpty(catId)){
                data.put("cat_id",catId);
            }
            if(!TextUtils.isEmpty(orderBy)){
                data.put("orderby",orderBy);// 排序用的,
            }
            ApiClient.getInstance(context).request(url,data,GadegetModel.class,new ResponseCallback<GadegetModel>() {
                @Override
                public void onSuccess(GadegetModel response) {
                    chooseHomeView.setEnabled(true);// catalog产品分类列表可点
                    if (response != null) {
                        // Only the latest page; dealsAdapter holds all pages loaded since the last
                        // page 1 response.
                        dealsList = response.deals;
                        List<WareModel> categoryList = response.deals_cat;
                        if (categoryList != null && categoryList.size() > 0) {
                            if (categoryPending) {
                                chooseHomeView.setWareList(categoryList);
                                categoryPending = false;
                            }
                        }

                        if (dealsList.size() > 0) {
                            showStateView(swipe_gadget_deals);
                            List<Product> products = toDealsProducts(dealsList);
                            AnalyticsTracker.getInstance().sendImpressions(context,context.getString(R.string.screen_name_gadget_deals), products);
                            if (page == 1) {
                                dealsAdapter.setItems(dealsList);
                            } else {
                                dealsAdapter.addItems(dealsList);
                                dealsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (page == 1) {
                                showStateView(noContentView);
                            }
                        }
                        // Sized from this page alone, as in the other load methods.
                        updatePagingState(dealsList.size());
                    }else {
                        //没有数据
                        showStateView(noContentView);
                    }
                    setLoading(false);
                }

                @Override
                public void onFailure(IOException e) {
                    // 数据加载失败
                    showStateView(swipe_gadget_deals);
                    // Page 1 failure shows the error view; later-page failure undoes the increment
                    // so the same page is requested again.
                    if (page == 1) {
                        showStateView(network_error_layout);
                        if ( System.currentTimeMillis() - startTime < 3000) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        page--;
                    }
                    setLoading(false);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            setLoading(false);
        }
    }

    /**
     * Turns each deal into an analytics Product (id, title, category) and collects only the first
     * three items with their current_price for CriteoTracker.trackListing. E.g. 5 deals give 5
     * Products and 3 listing entries; an empty list gives no Products and no trackListing call.
     */
    private List<Product> toDealsProducts(List<DealsModel> dealsList) {
        List<Product> products = new ArrayList<>();
        List<b_2> criteoItems = new ArrayList<b_2>();
        for (int i = 0, size = dealsList.size(); i < size; i++) {
            DealsModel dealsModel = dealsList.get(i);
            String goods_id = dealsModel.goods_id;
            String title = dealsModel.title;
            String cat_id = dealsModel.cat_id;

            Product product = new Product();
            product.setId(goods_id);
            product.setName(title);
            product.setCategory(cat_id);
            // Every Product on the page gets the page number as its position, not its index, e.g.
            // all items of page 2 get position 2.
            product.setPosition(page);
            products.add(product);

            if (i < 3) {
                // An empty price string becomes 0.0; any other value goes through
                // Double.parseDouble.
                criteoItems.add(new b_2(goods_id, TextUtils.isEmpty(dealsModel.current_price) ? 0.0 : Double.parseDouble(dealsModel.current_price)));
            }
        }

        if (criteoItems.size() > 0) {
            CriteoTracker.getInstance(context).trackListing(criteoItems);
        }

        return products;
    }

    /**
     * Same as toDealsProducts, but flash items carry no category, so each Product gets the fixed
     * category "unknow_cat_id", and prices come from l_shop_price.
     */
    private List<Product> toFlashProducts(List<FlashItemModel> flashItemModels) {
        List<Product> products = new ArrayList<>();
        List<b_2> criteoItems = new ArrayList<b_2>();
        for (int i = 0, size = flashItemModels.size(); i < size; i++) {
            FlashItemModel flashItemModel = flashItemModels.get(i);
            String goods_id = flashItemModel.goods_id;
            String goods_title = flashItemModel.goods_title;
            String cat_id = "unknow_cat_id";

            Product product = new Product();
            product.setId(goods_id);
            product.setName(goods_title);
            product.setCategory(cat_id);
            product.setPosition(page);
            products.add(product);

            if (i < 3) {
                criteoItems.add(new b_2(goods_id, TextUtils.isEmpty(flashItemModel.l_shop_price) ? 0.0 : Double.parseDouble(flashItemModel.l_shop_price)));
            }
        }

        if (criteoItems.size() > 0) {
            CriteoTracker.getInstance(context).trackListing(criteoItems);
        }

        return products;
    }

    /**
     * Builds the Products in one pass and the listing entries in a second pass.
     */
    private List<Product> toNewProducts(List<ProductItemModel> productItemModels) {
        List<Product> products = new ArrayList<>();
        for (int i = 0, size = productItemModels.size(); i < size; i++) {
            ProductItemModel productItemModel = productItemModels.get(i);
            String goods_id = productItemModel.goods_id;
            String goods_title = productItemModel.goods_title;
            String cat_id = productItemModel.cat_id;

            Product product = new Product();
            product.setId(goods_id);
            product.setName(goods_title);
            product.setCategory(cat_id);
            product.setPosition(page);
            products.add(product);
        }

        List<b_2> criteoItems = new ArrayList<b_2>();
        // The break at index 3 means this second loop, like the other converters, collects at most
        // the first three items, priced from shop_price with 0.0 for empty.
        for (int i = 0, size = productItemModels.size(); i < size; i++) {
            if (i < 3) {
                ProductItemModel productItemModel = productItemModels.get(i);
                String goods_id = productItemModel.goods_id;
                criteoItems.add(new b_2(goods_id, TextUtils.isEmpty(productItemModel.shop_price) ? 0.0 : Double.parseDouble(productItemModel.shop_price)));
            } else {
                break;
            }
        }

        if (criteoItems.size() > 0) {
            CriteoTracker.getInstance(context).trackListing(criteoItems);
        }

        return products;
    }

    /**
     * Same as toDealsProducts, with listing prices taken from pre_price for the first three items.
     */
    private List<Product> toPresaleProducts(List<PresaleItemModel> presaleItemModels) {
        List<Product> products = new ArrayList<>();
        List<b_2> criteoItems = new ArrayList<b_2>();
        for (int i = 0, size = presaleItemModels.size(); i < size; i++) {
            PresaleItemModel presaleItemModel = presaleItemModels.get(i);
            String goods_id = presaleItemModel.goods_id;
            String goods_title = presaleItemModel.goods_title;
            String cat_id = presaleItemModel.cat_id;

            Product product = new Product();
            product.setId(goods_id);
            product.setName(goods_title);
            product.setCategory(cat_id);
            product.setPosition(page);
            products.add(product);

            if (i < 3) {
                criteoItems.add(new b_2(goods_id, TextUtils.isEmpty(presaleItemModel.pre_price) ? 0.0 : Double.parseDouble(presaleItemModel.pre_price)));
            }
        }

        if (criteoItems.size() > 0) {
            CriteoTracker.getInstance(context).trackListing(criteoItems);
        }

        return products;
    }


    /**
     * Handles ActionEvent by its numeric type. Three types open a goods detail screen, one changes
     * the category and one changes the sort order; each of those two reloads from page 1.
     */
    public void onEventMainThread(ActionEvent event) {
        String wid = "";
        switch (event.type) {
            case 151553:
                DealsModel dealsItem = event.dealsModel;
                if(dealsItem != null){
                    //优惠活动信息
                    List<WidModel> wareList= dealsItem.os_warehouse;
                    // Picks the warehouse for the detail screen: the first entry's wid by default,
                    // replaced by getWarehouseId() when any entry matches it. E.g. entries [A, B]
                    // with current warehouse B give B; with current warehouse C they give A. An
                    // empty list leaves wid as "".
                    if (wareList.size() > 0 && wareList.get(0) != null) {
                        wid = wareList.get(0).wid;
                        for (int i = 0, size = wareList.size(); i < size; i++) {
                            String wid2 = wareList.get(i).wid;
                            if(getWarehouseId().equals(wid2)){
                                wid =getWarehouseId();
                                break;
                            }
                        }
                    }
                    Navigator.openGoodsDetail(context,new String[]{dealsItem.goods_id,wid});
                    Product category = new Product();
                    category.setId(dealsItem.goods_id);
                    category.setName(dealsItem.title);
                    category.setCategory(dealsItem.cat_id);
                    category.setPosition(page);
                    // The product click is reported with the page number as its position, as in
                    // the impressions.
                    AnalyticsTracker.getInstance().sendProductClick(context,getString(R.string.screen_name_gadget_deals), category);
                }
                break;
            case 151554:
                WareModel wareModel = event.wareModel;
                if (wareModel != null) {
                    // The new category filter applies to every later request until another
                    // category event arrives.
                    catId = wareModel.cat_id;
                    reload(dealType);
                }
                break;
            case 151555:
                // The value is stored even when empty, clearing orderby for later requests without
                // reloading now; a non-empty value is lowercased and reloads from page 1.
                orderBy = event.orderBy;
                if (!TextUtils.isEmpty(orderBy)) {
                   orderBy =  orderBy.toLowerCase();
                   reload(dealType);
                }
                break;
            case 151556:
                //闪购
                FlashItemModel flashItem = event.flashItem;
                if (flashItem != null) {
                    // Flash items use their own wid directly, without the warehouse matching used
                    // for the other item types.
                    Navigator.openGoodsDetail(context, new String[]{flashItem.goods_id, flashItem.wid});

                    Product f = new Product();
                    f.setId(flashItem.goods_id);
                    f.setName(flashItem.goods_title);
                    // Flash clicks are reported under the fixed category "flash_sale".
                    f.setCategory("flash_sale");
                    f.setPosition(page);
                    AnalyticsTracker.getInstance().sendProductClick(context,context.getString(R.string.screen_name_flash_sales), f);
                }
                break;
            case 151557:
                // 新品
                ProductItemModel productItem = event.productItem;
                if (productItem != null) {
                    // Same warehouse choice as for deals: first wid, or the current warehouse when
                    // it appears in the list.
                    List<WidModel> list = productItem.os_warehouse;
                    if (list.size() > 0 && list.get(0) != null) {
                        wid = list.get(0).wid;
                        for (int i = 0, size = list.size(); i < size; i++) {
                            String wid2 = list.get(i).wid;
                            if (getWarehouseId().equals(wid2)) {
                                wid = getWarehouseId();
                                break;
                            }
                        }
                    }
                    Navigator.openGoodsDetail(context, new String[]{productItem.goods_id, wid});

                    Product f = new Product();
                    f.setId(productItem.goods_id);
                    f.setName(productItem.goods_title);
                    f.setCategory(productItem.cat_id);
                    f.setPosition(page);
                    AnalyticsTracker.getInstance().sendProductClick(context,context.getString(R.string.screen_name_new_gadgets),f);
                }
                break;
            case 151558:
                PresaleItemModel presaleItem = event.presaleItem;
                if(presaleItem != null){
                    List<WidModel> list= presaleItem.os_warehouse;
                    // Same warehouse choice as for deals and new products; presale clicks send no
                    // product-click analytics.
                    if (list.size() > 0 && list.get(0) != null) {
                        wid = list.get(0).wid;
                        for (int i = 0, size = list.size(); i < size; i++) {
                            String wid2 = list.get(i).wid;
                            if(getWarehouseId().equals(wid2)){
                                wid =getWarehouseId();
                                break;
                            }
                        }
                    }
                    Navigator.openGoodsDetail(context,new String[]{presaleItem.goods_id,wid});
                }
                break;
        }
    }

    /**
     * Restarts the list for the given type from page 1, used by the retry button, the empty view
     * and the category and sort events.
     */
    private void reload(int type) {
        try {
            // page is reset before the network check, so even an offline retry leaves page at 1.
            page =1;
            if(!isNetworkConnected()){
                showStateView(network_error_layout);
                return;
            }
            // Shows the loading view and scrolls to the top before clearing the adapter, so the
            // first page's response fills an empty list.
            showStateView(loading_view);
            rl_gadget_deals.scrollToPosition(0);
            switch (type) {
                case 1://优惠
                    // Only the adapter for the current dealType exists; the null checks skip the
                    // others.
                    if (dealsAdapter != null) {
                        dealsAdapter.setItems(null);
                    }
                    loadDeals();
                    break;
                case 2://闪购
                    if (flashSalesAdapter != null) {
                        flashSalesAdapter.setItems(null);
                    }
                    loadFlashSales();
                    break;
                case 3://新品
                    if (newProductAdapter != null) {
                        newProductAdapter.setItems(null);
                    }
                    loadNewProducts();
                    break;
                case 4://预售
                    if (presaleAdapter != null) {
                        presaleAdapter.setItems(null);
                    }
                    loadPresale();
                    break;
            }
        } catch (Exception ex) {
            // Any exception here is only printed; the state view already shown stays visible.
            ex.printStackTrace();
        }
    }
}
