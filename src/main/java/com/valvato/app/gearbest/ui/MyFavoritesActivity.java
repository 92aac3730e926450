/*
 * Shows the signed-in user's favorite goods as a paged list with pull-to-refresh, and lets each
 * item be removed from favorites or added to the cart. initData binds the views, reads the user id
 * and currency settings, and registers a receiver for currency and cart-count broadcasts.
 * initViews builds the adapter and the refresh and load-more listeners, then requests the first
 * page. loadFavorites sends currentPage and, when the response arrives, either replaces or appends
 * rows and switches between the loading, error, empty and list views through showStateView. Adding
 * to the cart first checks the local cart provider: an existing line is sent as a quantity update,
 * while a new line is posted and then inserted locally.
 */
package com.valvato.app.gearbest.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b.a.b.d_2;
import com.c.a.c_2;
import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.BaseRecyclerAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.cart.CartApi;
import com.valvato.app.gearbest.db.CartContract;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.event.AccountRefreshEvent;
import com.valvato.app.gearbest.mode.GoodsAttrModel;
import com.valvato.app.gearbest.mode.LikeGoodModel;
import com.valvato.app.gearbest.mode.MyLikeModel;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.DateFormatter;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.valvato.app.gearbest.widget.myview.NoContentView;
import com.google.android.gms.analytics.ecommerce.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 账号 - > 我的收藏
 */
public class MyFavoritesActivity extends BaseActivity {

    public static final String TAG = MyFavoritesActivity.class.getSimpleName();

    /**
     * These views are assigned by ButterKnife.bind(this) in initData and stay null until that call
     * runs.
     */
    @Bind(R.id.loading_view)
    LinearLayout loading_view;
    @Bind(R.id.network_error_msg)
    TextView network_error_msg;
    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;

    /**
     * Shown for an empty first page or a null response. Its button leaves this screen and goes
     * home.
     */
    @Bind(R.id.noContentView)
    NoContentView noContentView;

    /**
     * The list itself. It calls the load-more listener that initViews attaches.
     */
    @Bind(R.id.rl_my_favorites)
    LoadMoreRecyclerView rl_my_favorites;

    /**
     * Created in initViews. reload and the receiver check it for null before using it.
     */
    private MyFavoritesAdapter adapter;

    /**
     * Read once in initData and used for the cart queries, updates and inserts. loadFavorites and
     * deleteFavorite call getUserId() again instead of using this field.
     */
    private String userId;
    /**
     * The four currency settings are read from preferences in initData and again on
     * ACTION_MODIFY_CURRENCY. bindItem passes all four to PriceFormatter for every price.
     */
    private String rateName;
    private String currencyPosition;
    private String rateValue;
    private String currencyValue;

    /**
     * Both are set only in onCreateOptionsMenu and are null before then. The cart-count thread,
     * the add-to-cart callback and the receiver all write through them.
     */
    private TextView cartCountTextView;
    private MenuItem cartMenuItem;

    /**
     * Holds the value returned by c_2.a(). Its d method is given an AccountRefreshEvent just
     * before this screen finishes.
     */
    private c_2 eventBus;
    @Bind(R.id.swipe_my_favorites)
    SwipeRefreshLayout swipe_my_favorites;
    // 事件触发标志位
    private boolean refreshing = false;
    /**
     * Returned by the list's touch listener, so while it is true every touch on the list is
     * consumed.
     */
    private boolean touchBlocked = false;
    /**
     * Created on first use and reused if initViews runs again.
     */
    private StaggeredGridLayoutManager layoutManager = null;

    /**
     * Only sets the layout. Binding and loading happen in initData and initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initData, so the receiver does not outlive this
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void initData() {
        // Must run before any @Bind field is read, including the ones initViews uses.
        ButterKnife.bind(this);
        this.eventBus = c_2.a();

        this.setTitle(R.string.title_my_favorites);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        AnalyticsTracker.getInstance().sendScreenView(mContext, mContext.getString(R.string.screen_name_my_favorites), null);

        this.userId = getUserId();

        // Defaults apply when a preference is unset: "USD", position "1", rate "1" and symbol "$".
        this.rateName = PrefsHelper.getInstance().getString(mContext, "prefs_ratename", "USD");
        this.currencyPosition = PrefsHelper.getInstance().getString(mContext, "prefs_currencyposition", "1");
        this.rateValue = PrefsHelper.getInstance().getString(mContext, "prefs_ratevalue", "1");
        this.currencyValue = PrefsHelper.getInstance().getString(mContext, "prefs_currencyvalue", "$");

        // The receiver handles only these two actions, each in its own branch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY");
        this.registerReceiver(receiver, filter);
    }

    @Override
    protected void initViews() {
        // The adapter keeps this context to inflate rows, open goods details, build popup menus
        // and query the cart provider.
        this.adapter = new MyFavoritesAdapter(this.mContext);

        swipe_my_favorites.setColorSchemeResources(R.color.style_color_accent, R.color.style_color_accent, R.color.style_color_accent, R.color.style_color_accent);
        swipe_my_favorites.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a refresh is already running is ignored. Otherwise the request goes
                // back to page 1, and the spinner and touch block are turned on before
                // loadFavorites reads currentPage.
                if (!refreshing) {
                    currentPage = 1;
                    setRefreshing(true);
                    loadFavorites();
                }
            }
        });
        // Returning true consumes the event, so the list cannot be scrolled or tapped while
        // touchBlocked is set.
        this.rl_my_favorites.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });
        // Load-more is skipped while the pull spinner shows, so a page-1 reload and a next-page
        // request never overlap. currentPage is raised first because loadFavorites sends whatever
        // value it holds.
        this.rl_my_favorites.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!swipe_my_favorites.isRefreshing()) {
                    currentPage++;
                    loadFavorites();
                }
            }
        });
        if (layoutManager == null)
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rl_my_favorites.setLayoutManager(layoutManager);
        rl_my_favorites.setItemAnimator(new DefaultItemAnimator());
        rl_my_favorites.setAdapter(adapter);

        // 设置条目装饰
        int space = PriceFormatter.dip2px(mContext, 1f);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(true);
        itemDecoration.setSpace(space);
        rl_my_favorites.addItemDecoration(itemDecoration);


        // This only sets the starting state view. loadFavorites is called either way, and its
        // callback replaces the view.
        if (isNetworkAvailable()) {
            showStateView(loading_view);
        } else {
            showStateView(network_error_layout);
        }
        this.loadFavorites();

        // Sets the empty state's button, text and image. Its click passes a choose_home
        // AccountRefreshEvent to eventBus and closes this screen.
        noContentView.setButton(R.string.add_favorites);
        noContentView.setTitle(R.string.no_many_favorites_tips1);
        noContentView.setImg(R.drawable.no_my_favorite_goods);
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.d(new AccountRefreshEvent("choose_home"));
                finish();
            }
        });

    }

    /**
     * 重新加载数据
     */
    private void reload() {
        // Starts over from page 1. When online it shows the loading view, scrolls to the top,
        // resets the adapter data and requests again. When offline it only shows the network error
        // view and sends nothing.
        try {
            this.currentPage = 1;
            if (isNetworkAvailable()) {
                showStateView(loading_view);
                rl_my_favorites.scrollToPosition(0);
                if (adapter != null) {
                    adapter.setData(null);
                }

                this.loadFavorites();
            } else {
                showStateView(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart menu item uses a custom action view so a count badge can be drawn. It starts
        // hidden, and updateCartCount shows it once the local cart has been counted.
        getMenuInflater().inflate(R.menu.menu_favorites_cart, menu);


        LayoutInflater inflator = LayoutInflater.from(mContext);
        View v = inflator.inflate(R.layout.toolbar_custom_cart, null);
        this.cartCountTextView = (TextView) v.findViewById(R.id.cart_counts_textview);
        this.cartMenuItem = menu.findItem(R.id.menu_favorite_cart);
        // Tapping the badge passes a choose_cart event to eventBus and closes this screen.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "menu item:action_cart");
                eventBus.d(new AccountRefreshEvent("choose_cart"));
                finish();
            }
        });
        this.cartMenuItem.setActionView(v);
        this.cartMenuItem.setVisible(false);

        this.updateCartCount();

        return true;
    }

    /**
     * Counts the user's rows in the local cart provider on a new thread, so the query stays off
     * the UI thread, then applies the result with runOnUiThread. Zero rows hides the cart item.
     * For example, 3 rows shows the item with "3".
     */
    private void updateCartCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = mContext.getContentResolver().query(CartContract.CONTENT_URI, new String[]{"qty"}, "user_id=?", new String[]{userId}, null);
                    if (cursor != null) {
                        // Rows are counted, not quantities: a single row with qty 5 still gives 1.
                        final int count = cursor.getCount();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (count <= 0) {
                                    cartMenuItem.setVisible(false);
                                } else {
                                    cartMenuItem.setVisible(true);
                                    cartCountTextView.setText(String.valueOf(count));
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on every path, including when the query throws.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * 设置下拉刷新状态，并阻塞触摸事件
     *
     * @param isRefreshing
     */
    private void setRefreshing(boolean isRefreshing) {
        // touchBlocked always follows the argument. refreshing and the spinner change only when
        // the spinner's current state differs, so repeating the same value changes nothing else.
        touchBlocked = isRefreshing;
        if (swipe_my_favorites != null) {
            final boolean active = swipe_my_favorites.isRefreshing();
            if (active != isRefreshing) {
                refreshing = isRefreshing;
                swipe_my_favorites.setRefreshing(isRefreshing);
            }
        }
    }

    /**
     * Every state change on this screen goes through here, always passing the same four views
     * after the target view.
     */
    private void showStateView(View view) {
        // 需要用到刷新的view变量
        super.showStateView(view, swipe_my_favorites, network_error_layout, loading_view, noContentView);

    }

    /**
     * 加载数据
     */
    private void loadFavorites() {
        // startTime lets onFailure tell a failure under 3000 ms from a slower one and pick a
        // different message.
        final Long startTime = System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("user", "favorites");
            JSONObject payloadJson = new JSONObject();
            // The page sent is whatever currentPage holds at the call: 1 after a refresh or
            // reload, and one more after each load-more.
            payloadJson.put("page", currentPage);
            payloadJson.put("user_id", getUserId());

            ApiClient.getInstance(mContext).postForObject(url, payloadJson, MyLikeModel.class, new ResponseCallback<MyLikeModel>() {
                @Override
                public void onSuccess(MyLikeModel responseObj) {
                    // A null response shows the empty view whatever the page.
                    if (responseObj != null) {
                        final String record_count = responseObj.record_count;
                        // The title shows the server's record_count, for example "My
                        // Favorites(12)", or no count when it is "0".
                        if ("0".equals(record_count)) {
                            getTitleView().setText("My Favorites");
                        } else {
                            getTitleView().setText("My Favorites(" + record_count + ")");
                        }

                        // 普通商品
                        List<LikeGoodModel> goods_list = responseObj.goods_list;
                        // When rows arrive, page 1 replaces the adapter data and later pages
                        // append to it. An empty later page leaves the list unchanged; only an
                        // empty page 1 switches to the empty view.
                        if (goods_list.size() > 0) {
                            showStateView(swipe_my_favorites);

                            // Each page's goods are reported as product impressions, with the page
                            // number as their position.
                            List<Product> products = toProducts(goods_list);
                            AnalyticsTracker.getInstance().sendProductImpressions(mContext, mContext.getString(R.string.screen_name_my_favorites), products);

                            if (currentPage == 1) {
                                adapter.setData(goods_list);
                            } else {
                                adapter.addData(goods_list);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            if (currentPage == 1) {
                                showStateView(noContentView);
                            }
                        }
                        // The number of rows in this page decides whether more can be loaded.
                        updateLoadMoreState(goods_list.size());

                    } else {
                        showStateView(noContentView);
                    }

                    // Runs after both the null and the non-null case, ending the spinner and the
                    // touch block.
                    setRefreshing(false);
                }

                @Override
                public void onFailure(IOException e) {
                    String message = e.getMessage();
                    Logger.debug(TAG, "msg:" + message);
                    // A parse failure on a page after the first is treated as the end of the list
                    // and shows the empty view.
                    if ("Gson to object exception".equals(message) && currentPage > 1) {
                        showStateView(noContentView);
                    } else {
                        showStateView(swipe_my_favorites);

                        // For page 1 the error view replaces the list: a failure within 3000 ms
                        // shows tips_2 and a slower one shows tips_1. For later pages currentPage
                        // is stepped back, so if page 3 fails it returns to 2 and the next
                        // load-more asks for 3 again.
                        if (currentPage == 1) {
                            showStateView(network_error_layout);
                            if ((System.currentTimeMillis() - startTime) < 3000) {
                                network_error_msg.setText(R.string.network_error_tips_2);
                            } else {
                                network_error_msg.setText(R.string.network_error_tips_1);
                            }
                        } else {
                            currentPage--;
                        }

                        setRefreshing(false);
                    }
                }
            });

        } catch (Exception e) {
            // Errors while building the request, such as a JSONException from put, only end the
            // refresh state; the state view is left as it is.
            e.printStackTrace();
            setRefreshing(false);
        }
    }

    /**
     * 转换为统计支持类型的商品集合
     *
     * @param goods
     * @return
     */
    private List<Product> toProducts(List<LikeGoodModel> goods) {
        // Builds one analytics Product per good with its id and title, a fixed category string,
        // and the current page as position. An empty list gives an empty list.
        List<Product> products = new ArrayList<>();
        Product product;
        LikeGoodModel good;
        String goodsId;
        String goodsName;
        String categoryId;
        int size = goods.size();
        for (int index = 0; index < size; index++) {
            good = goods.get(index);
            goodsId = good.goods_id;
            goodsName = good.goods_title;
            categoryId = "unknow_cat_id";
            product = new Product();
            product.setId(goodsId);
            product.setName(goodsName);
            product.setCategory(categoryId);
            product.setPosition(currentPage);
            products.add(product);
        }
        return products;
    }

    private void updateLoadMoreState(int currentSize) {

        // Two separate thresholds apply. Fewer than 20 rows turns preloading off, and fewer than
        // pageSize calls setLoadMoreFinish(false). For example, 12 rows turns preloading off, and
        // the second result depends on how 12 compares with pageSize.
        if (currentSize < 20) {
            rl_my_favorites.setPreLoading(false);
        } else {
            rl_my_favorites.setPreLoading(true);
        }

        if (currentSize < pageSize) {
            rl_my_favorites.setLoadMoreFinish(false);
        } else {
            rl_my_favorites.setLoadMoreFinish(true);
        }

    }

    @OnClick({R.id.repeat_button})
    public void onClick(View v) {
        // Only the retry button reaches this method. When offline nothing happens and the error
        // view stays.
        switch (v.getId()) {

            case R.id.repeat_button:
                if (isNetworkAvailable()) {
                    reload();
                }
                break;
        }
    }

    /**
     * 删除收藏
     *
     * @param position
     */
    private void deleteFavorite(final int position, final LikeGoodModel favoriteGood) {
        try {
            // Sends the good's goods_id and wid with the user id. The row and the counts change
            // only after the server answers.
            String url = UrlBuilder.build("user", "delete_collection");
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("goods_id", favoriteGood.goods_id);
            payloadJson.put("wid", favoriteGood.wid);
            payloadJson.put("user_id", getUserId());
            ApiClient.getInstance(mContext).post(url, payloadJson, new ResponseCallback() {
                @Override
                public void onSuccess(Object responseObj) {
                    // On success the stored favorite count drops by one and the row at position is
                    // removed. This, and the toast, happen only when getUserInfo() is not null.
                    // For example, 5 becomes 4 and the title reads "My Favorites(4)"; 1 becomes 0,
                    // the count is dropped from the title and the empty view is shown.
                    int count = 0;
                    if (getUserInfo() != null) {
                        count = getUserInfo().getFavorite_count() - 1;
                        getUserInfo().favorite_count = count + "";
                        // position is the adapter index captured when this row was bound.
                        adapter.dataList.remove(position);
                        adapter.notifyDataSetChanged();
                        ToastHelper.getInstance(MyFavoritesActivity.this.mContext).show("Success");

                        if (count > 0) {
                            getTitleView().setText("My Favorites(" + count + ")");
                        } else {
                            getTitleView().setText("My Favorites");
                            showStateView(noContentView);
                        }
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    // On failure only a toast appears and the list stays unchanged.
                    ToastHelper.getInstance(mContext).showRes(R.string.failure);
                    dismissLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 我的收藏适配器
     */
    class MyFavoritesAdapter extends BaseRecyclerAdapter {
        /**
         * Used to inflate rows, start goods details, create popup menus and query or change the
         * cart provider.
         */
        private Context context;

        /**
         * Holds one row's views, bound from the inflated row view in its constructor.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.goods_img_imageview)
            ImageView goods_img_imageview;
            @Bind(R.id.goods_name_textview)
            TextView goods_name_textview;
            @Bind(R.id.price2_textview)
            TextView price2_textview;
            @Bind(R.id.price1_textview)
            TextView price1_textview;
            @Bind(R.id.show_menu_layout)
            LinearLayout show_menu_layout;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is not used; every row uses the same layout.
            return createHolder(parent, viewType);
        }


        public MyFavoritesAdapter(Context context) {
            this.context = context;
        }


        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View convertView = LayoutInflater.from(context).inflate(R.layout.my_favorites_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int posiition) {
            // Every holder here comes from createHolder, so the cast to ViewHolder always holds.
            ViewHolder favoritesViewHolder = (ViewHolder) holder;
            bindItem((LikeGoodModel) dataList.get(posiition), favoritesViewHolder, posiition);
        }

        private void bindItem(final LikeGoodModel model, ViewHolder holder, final int position) {
            final String goodsId = model.goods_id;
            final String wid = model.wid;
            String goods_img = model.goods_img;
            d_2.a().a(goods_img, holder.goods_img_imageview);
            // Tapping the image opens goods details with goodsId and wid as a two-element array.
            holder.goods_img_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.toGoodsDetail(context, new String[]{goodsId, wid});
                }
            });

            String goods_title = model.goods_title;
            holder.goods_name_textview.setText(goods_title);

            String market_price = model.market_price;
            // market_price is shown struck through. The strike flag is ORed into the paint's
            // existing flags, so the other flags stay set.
            holder.price1_textview.setText(PriceFormatter.getInstance().format(market_price, rateName, currencyPosition, currencyValue, rateValue));
            holder.price1_textview.getPaint().setFlags(holder.price1_textview.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String shop_price = model.shop_price;
            // An empty or null shop_price is formatted as "0.00" in the current currency.
            shop_price = TextUtils.isEmpty(shop_price) ? "0.00" : shop_price;
            holder.price2_textview.setText(PriceFormatter.getInstance().format(shop_price, rateName, currencyPosition, currencyValue, rateValue));

            // Each tap builds a new popup. Delete removes the favorite at this position and buy
            // adds the model to the cart; any other item returns false, so it is not consumed.
            holder.show_menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, v);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            boolean handled = true;
                            switch (item.getItemId()) {

                                case R.id.item_delete:
                                    deleteFavorite(position, model);
                                    break;

                                case R.id.item_buy:
                                    addToCart(model);
                                    break;

                                default:
                                    handled = false;
                                    break;
                            }
                            return handled;
                        }
                    });
                    popupMenu.inflate(R.menu.favorite_popup_menu);
                    popupMenu.show();
                }
            });
        }

        /**
         * 加入到购物车
         *
         * @param favoriteGood
         */
        private void addToCart(LikeGoodModel favoriteGood) {
            // The loading dialog shown here is dismissed by the request callbacks and by the
            // exception handler below.
            MyFavoritesActivity.this.showLoading(R.string.loading);
            Logger.debug(TAG, "favoriteGoods-->" + favoriteGood);

            Cursor cursor = null;
            Cursor goodsCursor = null;
            final String goodsId = favoriteGood.goods_id;
            final String wid = favoriteGood.wid;
            final String goods_img = favoriteGood.goods_img;
            final String goods_title = favoriteGood.goods_title;
            final String shop_price = favoriteGood.shop_price;
            final String is_presale = favoriteGood.is_presale;
            final String name_en = favoriteGood.name_en;
            String color = "";
            String size = "";
            // Attribute ids "7" and "8" fill color and size. If an id repeats, the last value
            // wins; a missing one stays an empty string.
            List<GoodsAttrModel> goods_attr_detail = favoriteGood.goods_attr_detail;
            if (goods_attr_detail != null && goods_attr_detail.size() > 0) {
                int total = goods_attr_detail.size();
                GoodsAttrModel goodsAttrModel;
                String attr_id;
                for (int index = 0; index < total; index++) {
                    goodsAttrModel = goods_attr_detail.get(index);
                    attr_id = goodsAttrModel.attr_id;
                    if ("7".equals(attr_id)) {
                        color = goodsAttrModel.attr_value;
                    }
                    if ("8".equals(attr_id)) {
                        size = goodsAttrModel.attr_value;
                    }
                }
            }

            Logger.debug(TAG, "goods COLOR:" + color);
            Logger.debug(TAG, "goods SIZE:" + size);

            try {
                // Looks for a cart row with the same goods id, user and wid. No match means a new
                // line; any match means a quantity update on the first row.
                cursor = this.context.getContentResolver().query(CartContract.CONTENT_URI, new String[]{"qty"}, "goods_id=? and user_id=? and wid=?", new String[]{goodsId, userId, wid}, null);
                if (cursor != null) {
                    if (cursor.getCount() <= 0) {
                        goodsCursor = this.context.getContentResolver().query(CartContract.CONTENT_URI, null, "user_id=?", new String[]{getUserId()}, null);
                        final int count = goodsCursor.getCount();
                        Logger.debug(TAG, "Cart total:" + count);
                        // The cart holds at most 100 rows. With 100 or more rows for this user the
                        // add is refused with a toast before any request is sent.
                        if (count >= 100) {
                            ToastHelper.getInstance(context).show("Sorry, item quantity cannot exceed 100");
                            dismissLoading();
                        } else {
                            // 本地没有，则进行网络添加，然后再更新本地数据
                            final JSONArray goods = new JSONArray();
                            // A new line always starts at quantity 1 with parent_id "0", carrying
                            // the color and size found above.
                            JSONObject upLoadGood = new JSONObject();
                            upLoadGood.put("goods_id", goodsId);
                            upLoadGood.put("goods_number", "1");
                            upLoadGood.put("wid", wid);
                            upLoadGood.put("goods_color", color);
                            upLoadGood.put("goods_size", size);
                            upLoadGood.put("parent_id", "0");
                            goods.put(upLoadGood);
                            // Final copies are needed because color and size are reassigned above,
                            // so the callback cannot capture them directly.
                            final String value1 = color;
                            final String value2 = size;
                            CartApi.getInstance().addCart(context, userId, goods, new ResponseCallback<String>() {
                                @Override
                                public void onSuccess(String responseObj) {
                                    // Only the success entry matching this goodsId and wid is
                                    // inserted into the local cart, with qty 1, status 1 and both
                                    // timestamps set to now.
                                    if (responseObj != null) {
                                        try {
                                            JSONObject responseJson = new JSONObject(responseObj);
                                            JSONObject addCartJson = responseJson.optJSONObject("add_cart");
                                            Logger.debug(TAG, "成功添加某商品");
                                            JSONArray successArray = addCartJson.optJSONArray("success");
                                            if (successArray != null) {
                                                JSONObject item = null;
                                                int size = successArray.length();
                                                for (int index = 0; index < size; index++) {
                                                    item = successArray.optJSONObject(index);
                                                    Logger.debug(TAG, "商品子项:" + item);
                                                    String good_id = successArray.optJSONObject(index).optString("goods_id");
                                                    String rec_id = successArray.optJSONObject(index).optString("rec_id");
                                                    String itemWid = successArray.optJSONObject(index).optString("wid");
                                                    Logger.debug(TAG, "成功添加商品");
                                                    if (goodsId.equals(good_id) && wid.equals(itemWid)) {
                                                        ContentValues values = new ContentValues();
                                                        values.put("user_id", userId);
                                                        values.put("goods_id", goodsId);
                                                        values.put("goods_img", goods_img);
                                                        values.put("goods_name", goods_title);
                                                        values.put("shop_price", shop_price);
                                                        values.put("is_presale", is_presale);
                                                        values.put("qty", "1");
                                                        values.put("wid", wid);
                                                        values.put("warehouse", name_en);
                                                        values.put("parent_id", "0");
                                                        values.put("color", value1);
                                                        values.put("size", value2);
                                                        values.put("last_modifyed_time", DateFormatter.currentTime());
                                                        values.put("add_time", DateFormatter.currentTime());
                                                        values.put("is_collect", "1");
                                                        values.put("rec_id", rec_id);
                                                        values.put("status", "1");
                                                        context.getContentResolver().insert(CartContract.CONTENT_URI, values);
                                                    }
                                                }
                                                // The badge becomes the row count from before the
                                                // add plus one; for example, 4 rows before gives
                                                // "5".
                                                cartMenuItem.setVisible(true);
                                                cartCountTextView.setText(Integer.toString(count + 1));
                                                AccountManager.getInstance().notifyCartChanged(context);
                                                ToastHelper.getInstance(context).showRes(R.string.tip_add_cart_success);
                                            } else {
                                                // No success array means the add was refused. The
                                                // fail entries are read, but only the out-of-stock
                                                // toast is shown.
                                                Logger.debug(TAG, "添加某商品失败，可能因为库存不足或已下架");
                                                JSONArray failArray = addCartJson.optJSONArray("fail");
                                                for (int index = 0, size = failArray.length(); index < size; index++) {
                                                    failArray.optJSONObject(index).optString("goods_id");
                                                    failArray.optJSONObject(index).optString("wid");
                                                    failArray.optJSONObject(index).optString("error_type");
                                                    if (failArray.optJSONObject(index).has("available_qty")) {
                                                        failArray.optJSONObject(index).optString("available_qty");
                                                    }
                                                }

                                                ToastHelper.getInstance(context).showRes(R.string.tip_out_of_stock);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } finally {
                                            // Dismisses loading whether parsing succeeded or
                                            // threw.
                                            dismissLoading();
                                        }
                                    }
                                    dismissLoading();
                                }

                                @Override
                                public void onFailure(IOException e) {
                                    dismissLoading();
                                }
                            });
                        }
                    } else {
                        // 本地有相同的
                        cursor.moveToFirst();
                        // The stored qty is raised by one and sent as the new total; for example,
                        // qty "2" is sent as goods_number "3".
                        String qty = cursor.getString(cursor.getColumnIndex("qty"));
                        // A qty that is not a number throws here and reaches the outer catch,
                        // which dismisses the loading dialog.
                        int num = Integer.valueOf(qty);
                        num++;
                        final String newQty = String.valueOf(num);
                        JSONArray goods = new JSONArray();
                        JSONObject upLoadGood = new JSONObject();
                        upLoadGood.put("goods_id", goodsId);
                        upLoadGood.put("goods_number", newQty);
                        upLoadGood.put("wid", wid);
                        upLoadGood.put("goods_color", color);
                        upLoadGood.put("goods_size", size);
                        upLoadGood.put("parent_id", "0");
                        goods.put(upLoadGood);
                        CartApi.getInstance().updateCart(this.context, goods, new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String responseObj) {
                                if (responseObj != null) {
                                    try {
                                        JSONObject updateJson = new JSONObject(responseObj);
                                        JSONObject updateCartJson = updateJson.optJSONObject("update_cart");
                                        // Each success entry updates the matching local row's qty,
                                        // price, status and timestamp, matched by user, goods id
                                        // and the wid returned in that entry.
                                        JSONArray successArray = updateCartJson.optJSONArray("success");
                                        if (successArray != null) {
                                            Logger.debug(TAG, "更新商品成功");
                                            String good_id = "";
                                            // This wid hides the outer one and holds the wid from
                                            // each response entry.
                                            String wid = "";
                                            int rows;
                                            for (int index = 0, size = successArray.length(); index < size; index++) {
                                                good_id = successArray.optJSONObject(index).optString("goods_id");
                                                wid = successArray.optJSONObject(index).optString("wid");
                                                ContentValues values = new ContentValues();
                                                values.put("last_modifyed_time", DateFormatter.currentTime());
                                                values.put("qty", newQty);
                                                values.put("shop_price", shop_price);
                                                values.put("status", "1");
                                                rows = MyFavoritesAdapter.this.context.getContentResolver().update(CartContract.CONTENT_URI, values, "user_id=? and goods_id=? and wid=?", new String[]{MyFavoritesActivity.this.userId, good_id, wid});
                                                Logger.debug(TAG, "成功更新某商品后，数据库受影响行数:" + rows);
                                            }
                                            // The badge shows the number of rows in the cart,
                                            // not the new quantity of this one line.
                                            Logger.debug(TAG, "buy counts-->" + newQty);
                                            // Counts the rows again from the provider instead of
                                            // working out the badge here.
                                            updateCartCount();
                                            AccountManager.getInstance().notifyCartChanged(context);
                                            ToastHelper.getInstance(context).showRes(R.string.tip_add_cart_success);
                                        } else {
                                            // On a refused update only error_type "1" is logged.
                                            // The local row keeps its old qty and the out-of-stock
                                            // toast is shown.
                                            JSONArray failArray = updateCartJson.optJSONArray("fail");
                                            String error_type;
                                            Logger.debug(TAG, "更新商品失败");
                                            if (failArray != null) {
                                                for (int index = 0, size = failArray.length(); index < size; index++) {
                                                    error_type = failArray.optJSONObject(index).optString("error_type");
                                                    if ("1".equals(error_type)) {
                                                        Logger.debug(TAG, "库存不足，本地商品数量要修改，受影响行数：");
                                                    }
                                                }
                                            }

                                            ToastHelper.getInstance(context).showRes(R.string.tip_out_of_stock);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        dismissLoading();
                                    }
                                }
                                dismissLoading();
                            }

                            @Override
                            public void onFailure(IOException e) {
                                dismissLoading();
                            }
                        });
                    }
                }

            } catch (Exception e) {
                // Any exception from the queries or the JSON building dismisses the loading
                // dialog. The finally block then closes whichever cursors were opened.
                e.printStackTrace();
                dismissLoading();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (goodsCursor != null && !goodsCursor.isClosed()) {
                    goodsCursor.close();
                }
            }

        }

    }

    /**
     * A currency change rereads all four currency preferences and redraws the rows. A cart-count
     * broadcast carries buy_counts as a string: zero or less hides the cart item, and a positive
     * value is shown on the badge. For example, "0" hides it and "7" shows 7.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY")) {
                // 获取货币名字
                rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
                // 获取货币显示位置
                currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
                // 获取货币兑换math值
                rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
                // 获取货币显示值
                currencyValue = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
                // A full redraw is needed because prices are formatted only in bindItem.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS")) {
                String buyCounts = intent.getStringExtra("buy_counts");
                Logger.debug(TAG, "buy counts-->" + buyCounts);
                // buy_counts must parse as an integer, since Integer.valueOf throws otherwise.
                if (Integer.valueOf(buyCounts) <= 0) {
                    cartMenuItem.setVisible(false);
                } else {
                    cartMenuItem.setVisible(true);
                    cartCountTextView.setText(buyCounts);
                }
            }
        }
    };


}
