/*
 * Shows the signed-in user's favorite products as a paged list with two tabs, the default
 * "/user/collection" list and the "user/collection-drop" list. Users can open a product, delete
 * favorites, or add them to the cart, one at a time or in bulk. initListener builds the adapter,
 * tabs and listeners and starts the first load. loadFavorites requests the next page and, in its
 * callback, fills the adapter and shows one of four panels: loading, network error, empty or
 * content. firstPageNumber and pageSize carry paging state across loads, refresh, load-more and
 * bulk actions. selectedGoods holds the edit-mode selection that row binding and the bottom
 * buttons both read.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.LikeGoodModel;
import com.valvato.app.gearbest.model.account.bean.MyLikeModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.GBImageButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.recyclerview.GridSpacingItemDecoration;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteProductFragment extends BaseFragment {
    /**
     * Log tag used by the refresh listener.
     */
    private final String tag = FavoriteProductFragment.class.getSimpleName();

    @BindView(R.id.rl_my_reviews)
    LoadMoreRecyclerView recyclerview;
    @BindView(R.id.swipe_my_reviews)
    SwipeRefreshLayout swipeCoupon;
    @BindView(R.id.bottom_add_cart)
    GBButton btnAddCart;
    @BindView(R.id.bottom_delete_btn)
    GBButton btnDeleteAll;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.network_error_layout)
    LinearLayout networkView;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;
    @BindView(R.id.noContentView)
    NoContentView emptyContainer;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.tab_fav)
    TabLayout tab_fav;


    private MyFavoritesAdapter adapter;
    /**
     * pageName and the two event names label the trace records for rendering, bulk or single
     * delete, and add-to-cart calls.
     */
    private String pageName = "favorites";
    private String deleteEventName = "delete_favorite_goods";
    private String addEventName = "add_favorite";
    /**
     * Set by setEditMode. When true, rows show selection checkboxes, a tap toggles selection
     * instead of opening details, the per-row cart icon is hidden, and pull-to-refresh stays off
     * after a load.
     */
    private boolean editMode;
    /**
     * Selected rows keyed by goodsSn, so picking the same product twice keeps one entry. Bulk
     * actions send every value here, not just the visible rows. Cleared on refresh, retry, a
     * successful cart add and a successful bulk delete.
     */
    private HashMap<String, LikeGoodModel> selectedGoods = new HashMap<>();
    /**
     * Start time of the current page request, passed to trackLoad to time the request.
     */
    private long lastRequestTime;
    /**
     * Start time of the latest load. handleLoadFailure compares it with the failure time to pick
     * an error message.
     */
    private long lastLoadStartTime;
    @BindView(R.id.bottom_edit_container)
    FrameLayout editConatainer;
    @BindView(R.id.cb_select_all)
    CheckBox cbtSelectAll;
    /**
     * 0 selects "/user/collection", 1 selects "user/collection-drop" with a page size of 100.
     * Callbacks compare it with the index captured at request time to drop late responses.
     */
    private int currentTabIndex = 0;
    /**
     * Filled once in initListener. Its order gives the tab positions that become currentTabIndex.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Recovers from a failed or unparseable load. It stops the refresh spinner and re-enables
     * pull-to-refresh. It then reports the error one of two ways, depending on whether the first
     * page or a later page was being loaded.
     */
    private void handleLoadFailure() {
        if (swipeCoupon != null && swipeCoupon.isRefreshing()) {
            swipeCoupon.setRefreshing(false);
        }
        if (swipeCoupon != null) {
            swipeCoupon.setEnabled(true);
        }

        // firstPageNumber still holds the last page received (0 or 1 for the first page), so this
        // branch covers a failed first load. A later page failing only marks the footer, so rows
        // already shown stay visible.
        if (firstPageNumber <= 1) {
            // A failure within 3 seconds of the load starting gets one message, and a slower one
            // gets the other. For example, a failure at 1200 ms shows network_error_tips_2, and
            // one at 8000 ms shows network_error_tips_1.
            if (System.currentTimeMillis() - lastLoadStartTime < 3000) {
                network_error_msg.setText(R.string.network_error_tips_2);
            } else {
                network_error_msg.setText(R.string.network_error_tips_1);
            }
            showNetworkErrorView();
        } else {
            // footer state 2: loading failed
            adapter.setFooterState(2);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            showContentView();
        }
    }

    /**
     * Requests page firstPageNumber + 1 for the current tab. Callers reset firstPageNumber to 0
     * first to reload from the start, or leave it as is to append the next page. bg decides
     * whether a full-screen loading panel may cover the list on a first-page load. The delete flow
     * passes false, so the list stays in place while it reloads. Any exception thrown while
     * setting up the request goes to handleLoadFailure.
     */
    private void loadFavorites(boolean bg) {
        lastLoadStartTime = System.currentTimeMillis();
        try {
            // The loading panel is skipped while the swipe spinner is showing, so a
            // pull-to-refresh keeps its own indicator instead of hiding the list.
            if (bg && firstPageNumber == 0 && adapter != null) {
                if (swipeCoupon != null && !swipeCoupon.isRefreshing()) {
                    showLoadingView();
                }
            }

            if (adapter != null && recyclerview != null) {
                // Posting defers the footer change to a later pass on the UI thread. This keeps
                // the notify call out of any scroll or layout callback that is running, such as
                // the load-more trigger.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        // footer state 0: loading
                        adapter.setFooterState(0);
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                });
            }

            if (swipeCoupon != null) {
                // Pull-to-refresh is off while a request is in flight, so a second refresh cannot
                // start an overlapping first-page load. The success and failure paths turn it back
                // on.
                swipeCoupon.setEnabled(false);
            }

            lastRequestTime = System.currentTimeMillis();

            final ArrayMap<String, Object> params = new ArrayMap<>();
            // The server pages are 1-based. After a reset to 0 this asks for page 1, and after
            // page 3 it asks for page 4.
            params.put("page", firstPageNumber + 1);

            // Only the second tab sends a pageSize, as a string. The first tab gets the server's
            // default size.
            if (currentTabIndex == 1) {
                params.put("pageSize", "100");
            }

            // Captured so each callback can tell whether the user switched tabs while the request
            // was in flight.
            final int requestTabIndex = currentTabIndex;
            // Tab 0 uses a path with a leading slash and tab 1 uses one without, built with
            // String.format from a constant.
            RequestClient.getInstance(context).getString(currentTabIndex == 0 ? String.format("/user/collection") : "user/collection-drop", params, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object results, int eventCode, @Nullable Exception e) {
                    // A failure for a tab that is no longer selected is dropped, so it cannot show
                    // an error over the new tab's list.
                    if (requestTabIndex != currentTabIndex) {
                        return;
                    }
                    handleLoadFailure();

                    TraceReporter.forFragment(FavoriteProductFragment.this).trackLoad(lastRequestTime, currentTabIndex == 0 ? "/user/collection" : "user/collection-drop", null, null, false);
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object results, int eventCode, String response) {
                    if (requestTabIndex != currentTabIndex) {
                        return;
                    }
                    // trackLoad returns a trace id. trackRender uses that id at the end to link
                    // render time to this request.
                    String traceId = TraceReporter.forFragment(FavoriteProductFragment.this).trackLoad(lastRequestTime, currentTabIndex == 0 ? "/user/collection" : "user/collection-drop", null, null, true);
                    long startTime = System.currentTimeMillis();
                    List<LikeGoodModel> lists = null;
                    boolean parseFailed = false;
                    try {
                        JSONObject object = new JSONObject(response);
                        MyLikeModel data = SerializationUtils.parseObject(object.optString("data"), MyLikeModel.class);
                        if (data != null) {
                            data.status = object.optInt("status");
                            // Paging state comes from the server: currentPage becomes the last
                            // page received and totalPage becomes pageSize. The load-more listener
                            // keeps loading while firstPageNumber < pageSize.
                            firstPageNumber = data.currentPage;
                            pageSize = data.totalPage;
                            // Rows are taken only when status is 0. Any other status leaves lists
                            // null and shows the server's message if it has one, so a first page
                            // ends on the empty panel.
                            if (data.status == 0) {
                                lists = data.lists;
                            } else if (!TextUtils.isEmpty(data.msg)) {
                                ToastHelper.from(context).showText(data.msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        parseFailed = true;
                    } finally {
                        // The finally block always updates the view, whether parsing succeeded or
                        // not. On page 1 the old rows are cleared first, then the code shows the
                        // error panel on a parse failure, the empty panel on no rows, or the new
                        // rows with a loaded footer.
                        if (firstPageNumber <= 1) {
                            adapter.clearItems();
                            if (parseFailed) {
                                handleLoadFailure();
                            } else if (lists == null || lists.size() == 0) {
                                showEmptyView();
                            } else {
                                adapter.setItems(lists);
                                // footer state 1: loaded
                                adapter.setFooterState(1);
                                adapter.notifyDataSetChanged();
                                showContentView();
                            }
                        } else {
                            // Later pages are appended. The inserted range runs from the old count
                            // to the new count, so only the new rows are bound. For example, 20
                            // rows plus 10 new ones notifies positions 20 to 29.
                            int start = adapter.getTotalCount();
                            adapter.addItems(lists);
                            adapter.setFooterState(1);
                            adapter.notifyItemRangeInserted(start, adapter.getTotalCount() - start);
                            showContentView();
                        }
                        // Broadcasts whether the list is empty now. The last argument is false
                        // here, and true after a delete or cart add.
                        AppBroadcastSender.getInstance().sendFavoriteEdit(getActivity(), adapter.getDataCount() > 0 ? false : true, false);

                    }
                    // The spinner always stops. Refresh is re-enabled only outside edit mode, so a
                    // load finishing during selection cannot re-enable the pull gesture.
                    if (swipeCoupon != null && swipeCoupon.isRefreshing()) {
                        swipeCoupon.setRefreshing(false);
                    }

                    if (swipeCoupon != null && !editMode) {
                        swipeCoupon.setEnabled(true);
                    }

                    TraceReporter.forFragment(FavoriteProductFragment.this).trackRender(pageName, startTime, traceId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handleLoadFailure();
        }

    }

    public static FavoriteProductFragment newInstance() {
        return new FavoriteProductFragment();
    }

    /**
     * Each of the four show methods sets one panel VISIBLE and the other three GONE, so exactly
     * one of content, loading, error and empty is on screen.
     */
    private void showContentView() {
        swipeCoupon.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showNetworkErrorView() {
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.VISIBLE);
        swipeCoupon.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        emptyContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        swipeCoupon.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        swipeCoupon.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Retry button on the network error panel. It reloads from page 1 and drops any selection, but
     * only for a logged-in user; otherwise the tap does nothing.
     */
    @OnClick({R.id.repeat_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                if (isLoggedIn()) {
                    firstPageNumber = 0;
                    selectedGoods.clear();
                    loadFavorites(true);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public void initData() {
        super.initData();
        // Starting at 0 makes the first loadFavorites request page 1.
        firstPageNumber = 0;
        AnalyticsTracker.getInstance().sendScreenView(context, "My Favorites", null);
    }


    /**
     * Setup order matters: the adapter is created and attached before the listeners that use it,
     * and the first load starts only after every listener and button state is in place.
     */
    @Override
    protected void initListener() {
        super.initListener();
        ll_tab.setVisibility(View.VISIBLE);
        adapter = new MyFavoritesAdapter(context);
        recyclerview.setLayoutManager(new WrapLinearLayoutManager(context));
        recyclerview.setAdapter(adapter);

        tabTitles.add(getResources().getString(R.string.all));
        tabTitles.add(getResources().getString(R.string.favorite_tab));
        final int spacing = context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spacing, spacing, true);
        itemDecoration.setFirstItemNoTop(true);
        recyclerview.addItemDecoration(itemDecoration);

        // Load-more is turned off on the existing scroll listener at setup. Paging beyond this
        // goes through the load-more listener set below.
        if (recyclerview.getOnScrollListener() != null) {
            recyclerview.getOnScrollListener().setLoadMoreEnabled(false);
        }

        swipeCoupon.setColorSchemeResources(R.color.orange_ffda00);

        // Both bulk buttons start disabled because nothing is selected yet. Select-all and
        // toggleSelection enable them when the selection is not empty.
        btnAddCart.setEnabled(false);
        btnDeleteAll.setEnabled(false);
        getCurrencyRate();

        if (tabTitles.size() > 0) {
            for (int i = 0, n = tabTitles.size(); i < n; i++) {
                final String title = tabTitles.get(i);
                tab_fav.addTab(tab_fav.newTab().setText(title));
            }
        }
        // The listener is added after the tabs, so selecting the first tab while tabs are added
        // does not start a load. The first load is started explicitly further down.
        tab_fav.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabIndex = tab.getPosition();
                firstPageNumber = 0;
                loadFavorites(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        swipeCoupon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.logDebugWithTag(tag, "onRefresh");
                // A pull-to-refresh reloads from page 1 and clears the selection, so bulk actions
                // never act on rows from the old list.
                firstPageNumber = 0;
                selectedGoods.clear();
                loadFavorites(true);
                AppsFlyerHelper.trackEvent("af_goods_favorite");
            }
        });

        recyclerview.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More is requested only when no refresh is running and pages remain. For example,
                // after page 2 of 2, firstPageNumber equals pageSize and nothing is loaded.
                if (!swipeCoupon.isRefreshing() && firstPageNumber < pageSize) {
                    swipeCoupon.setRefreshing(false);
                    loadFavorites(true);
                }
            }
        });

        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Footer retry keeps firstPageNumber, so it requests the same next page again.
                if (!swipeCoupon.isRefreshing()) {
                    swipeCoupon.setRefreshing(false);
                    selectedGoods.clear();
                    loadFavorites(true);
                }
            }
        });

        btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null argument tells addToCart to send every selected product. The analytics
                // event below fires even when nothing is selected.
                if (selectedGoods.size() > 0) {
                    adapter.addToCart(null);
                }

                // The label is "All" when the selection count equals the loaded row count,
                // otherwise "Multi". For example, 4 of 4 gives "All" and 2 of 4 gives "Multi".
                AnalyticsTracker.getInstance().sendEvent("My Favorites", "Bottom Button", "Add Cart", adapter.getDataCount() == selectedGoods.size() ? "All" : "Multi");
            }
        });


        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedGoods.size() > 0) {
                    adapter.deleteFavorite(null, 0);
                }

                AnalyticsTracker.getInstance().sendEvent("My Favorites", "Bottom Button", "Delete Multi", "Goods_" + (adapter.getDataCount() == selectedGoods.size() ? "All" : "Multi"));
            }
        });

        // The loading panel is shown directly because the first loadFavorites call only shows it
        // when firstPageNumber is 0 and no refresh is running.
        showLoadingView();
        loadFavorites(true);

        emptyContainer.setImg(R.drawable.collect_empty);
        emptyContainer.setTitle(R.string.txt_no_favorites);
        emptyContainer.setButton(R.string.explore_now);
        // The empty panel's button opens the main screen with the argument "1" and finishes the
        // hosting activity.
        emptyContainer.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(MainActivity.getStartIntent(context, "1", null));
                getActivity().finish();
            }
        });

        cbtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking select-all adds every loaded row, keyed by goodsSn, so rows already
                // selected are not added twice.
                if (cbtSelectAll.isChecked()) {
                    if (adapter != null && adapter.getItems().size() > 0) {
                        for (LikeGoodModel model : (List<LikeGoodModel>) adapter.getItems()) {
                            if (model != null && !selectedGoods.containsKey(model.goodsSn)) {
                                selectedGoods.put(model.goodsSn, model);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Unchecking clears the selection only when every loaded row is selected. For
                    // example, with 5 rows and 5 selected the set is emptied, but with a different
                    // count it is left as is.
                    if (selectedGoods.size() == adapter.getItems().size()) {
                        selectedGoods.clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                // The bulk buttons follow the selection size after either branch.
                btnAddCart.setEnabled(selectedGoods.size() > 0);
                btnDeleteAll.setEnabled(selectedGoods.size() > 0);
            }
        });
    }


    /**
     * Public switch for selection mode. It shows or hides the bottom action bar, turns
     * pull-to-refresh off while selecting, and rebinds all rows so checkboxes and the cart icon
     * match the mode. Each view is null-checked, so it can be called before the views are bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editConatainer != null) {
            editConatainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        if (swipeCoupon != null) {
            swipeCoupon.setEnabled(!editMode);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * After a currency or pipeline change, every row is rebound so its prices pass through
     * formatCurrency again.
     */
    public void onEventMainThread(MainEvent event) {
        String msg = event.msg;
        if ("change_currency".equals(msg) || "change_pipeline".equals(msg)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True only when the adapter exists and holds at least one product row.
     */
    public boolean hasFavorites() {
        return adapter != null && adapter.getDataCount() > 0;
    }

    /**
     * Adapter for favorite rows, built on FooterListAdapter, which adds the footer row whose state
     * loadFavorites sets. It reads and changes the fragment's selectedGoods, editMode and bottom
     * buttons, and runs the per-row and bulk delete and cart requests.
     */
    class MyFavoritesAdapter extends FooterListAdapter {
        private Context context;

        public MyFavoritesAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.soa_my_favorites_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            ViewHolder holder = (ViewHolder) holder1;
            LikeGoodModel goods = (LikeGoodModel) getItems().get(position);
            bindItem(goods, holder, position);
        }


        /**
         * Fills one row from a LikeGoodModel and sets its click handlers. Rows are reused by the
         * RecyclerView, so each badge, label, color and visibility is set on every bind, either
         * shown or reset. Otherwise a value left from another product could show through.
         */
        private void bindItem(final LikeGoodModel goods, final ViewHolder holder, final int position) {
            final String goods_sn = goods.webGoodSn;

            final String warehouse_code = goods.wareCode;

            final String isDrop = goods.isDrop;

            final String favPrice = goods.favPrice;

            String currentPrice = goods.displayPrice;

            final String originalPrice = goods.shopPrice;

            // The drop badge is hidden first and shown again only for a dropped item whose prices
            // parse.
            holder.tvCoupon.setVisibility(View.GONE);
            try {
                if ("1".equals(isDrop)) {
                    // For a drop item the badge shows the fall from the saved price to the current
                    // one. For example, favPrice "25.00" and displayPrice "19.50" give 5.50, shown
                    // as the formatted amount followed by the "off" text. A price that fails to
                    // parse leaves the badge hidden.
                    double coupon = Double.parseDouble(favPrice) - Double.parseDouble(currentPrice);
                    String couponText = GearbestUtil.formatCurrency(context, Double.valueOf(coupon)) + context.getString(R.string.off_translatable);
                    holder.tvCoupon.setText(couponText);
                    holder.tvCoupon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String imgUrl = goods.imgUrl;
            holder.goods_img_imageview.setImage(imgUrl);

            holder.ivAddCart.setImageResource(R.drawable.cart_black);
            // One params object of 180 by 180 pixels with 100-pixel side margins is applied to
            // both control buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(180, 180);
            lp.setMargins(100, 0, 100, 0);
            holder.ivAddCart.setLayoutParams(lp);
            holder.ivDelete.setLayoutParams(lp);
            // Sends an AppsFlyer event on every bind, so scrolling a row back into view sends it
            // again.
            trackGoodsEvent(context, goods, "af_goods_favorite", position);
            final Product product = new Product();
            try {
                product.setId(goods.goodsSn);
                product.setName(goods.goodsTitle);
                // The position sent is the row index.
                product.setPosition(position);
                AnalyticsTracker.getInstance().sendImpression("My Favorites", product);

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.productContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode a tap toggles the selection and does not open details. Outside
                    // edit mode it sends a click event and opens GoodsDetailsActivity with
                    // webGoodSn and the warehouse code.
                    if (editMode) {
                        toggleSelection(goods, holder.cbSelected);
                    } else {
                        AppFlyerSendGoodsModel af_model = trackGoodsEvent(context, goods, "af_list_goods_click", position);
                        AnalyticsTracker.getInstance().sendProductClick(context, "My Favorites", product);

                        Map<String, String> pageParams = new HashMap<>();
                        pageParams.put("name", "MyFavorites");
                        pageParams.put("tab", "Goods");
                        String pageParamsJson = "";
                        try {
                            pageParamsJson = JSON.toJSONString(pageParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GoodsDetailsActivity.launchActivity(context, goods_sn, warehouse_code, false, pageParamsJson, af_model);
                    }
                }
            });

            // long press shows the item controls
            holder.productContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.controlContainer.setVisibility(View.VISIBLE);
                    // showContron is stored on the model, so the open control bar survives rebinds
                    // and is restored below.
                    goods.showContron = true;
                    return true;
                }
            });


            // Tapping the control bar itself closes it and clears the flag.
            holder.controlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.controlContainer.setVisibility(View.GONE);
                    goods.showContron = false;
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().sendEvent("My Favorites", "Item", "Delete Favorite", "");
                    deleteFavorite(goods, position);
                }
            });

            holder.addCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status values 3, 4 and 5 block adding to the cart and show a failure toast.
                    // Any other status adds one unit.
                    int goodsStatus = goods.goodsStatus;
                    if (goodsStatus != 3 && goodsStatus != 4 && goodsStatus != 5) {
                        AnalyticsTracker.getInstance().sendEvent("My Favorites", "Item", "Add Cart", "Sku_" + goods.goodsTitle);
                        AnalyticsTracker.getInstance().sendAddToCart(goods.goodsSn, goods.goodsTitle, "", goods.displayPrice, 1);
                        addToCart(goods);
                        goods.showContron = false;
                    } else {
                        ToastHelper.from(context).showTextRes(R.string.msg_add_failed);
                    }
                }
            });

            holder.cbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(goods, holder.cbSelected);
                }
            });
            // The row checkbox is set from selectedGoods, not from the view, so a reused row shows
            // the right state. Select-all is checked when the selection count equals the loaded
            // row count.
            holder.cbSelected.setChecked(selectedGoods.containsKey(goods.goodsSn));
            cbtSelectAll.setChecked(selectedGoods.size() == getItems().size());
            holder.cbSelected.setVisibility(editMode ? View.VISIBLE : View.GONE);

            if (goods.showContron) {
                holder.controlContainer.setVisibility(View.VISIBLE);
            } else {
                holder.controlContainer.setVisibility(View.GONE);
            }

            final String goods_name = goods.goodsTitle;
            final LikeGoodModel.ActiveTag activeTags = goods.activeTags;
            if (activeTags != null) {
                holder.goods_name_textview.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(activeTags.url)) {
                            LinkRouter.openLink(context, activeTags.url);
                        }
                    }
                });

                // Name display picks a logo tag for showType 1 with a logo, a colored title tag
                // for showType 2 with a title, and plain text otherwise, including when activeTags
                // is null.
                if (activeTags.showType == 1 && !TextUtils.isEmpty(activeTags.logo)) {
                    holder.goods_name_textview.setLogoTag(activeTags.logo, goods_name);
                } else if (activeTags.showType == 2 && !TextUtils.isEmpty(activeTags.title)) {
                    holder.goods_name_textview.setTitleTag(activeTags.title, goods_name);
                    holder.goods_name_textview.setTagColors(activeTags.backgroundColor,
                            activeTags.boardColor, activeTags.titleColor);
                } else {
                    holder.goods_name_textview.setText(goods_name);
                }

            } else {
                holder.goods_name_textview.setText(goods_name);
            }


            // The coupon icon appears only when the drop badge is hidden and the product has at
            // least one coupon, so the two never show together.
            if (holder.tvCoupon.getVisibility() != View.VISIBLE) {
                List<Coupon> coupons = goods.coupons;
                if (coupons != null && coupons.size() > 0) {
                    holder.iv_coupon.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_coupon.setVisibility(View.GONE);
                }
            } else {
                holder.iv_coupon.setVisibility(View.GONE);
            }


            // The price-type label is reset first. Later steps may overwrite it: priceType sets a
            // label, goodsStatus 4 replaces that text, and a first server tag replaces both.
            holder.tv_price_type.setVisibility(View.GONE);
            holder.tv_price_type.resetStyle();
            holder.tv_price_type.setOnClickListener(null);
            holder.iv_mobile.setVisibility(View.GONE);
            // A missing or non-numeric priceType stays -1 and matches no case, so no label is
            // shown.
            int priceType = -1;
            try {
                priceType = Integer.valueOf(goods.priceType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (priceType) {
                case 1:
                    holder.tv_price_type.setText(R.string.detail_email_only);
                    holder.tv_price_type.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.tv_price_type.setText(R.string.detail_presale);
                    holder.tv_price_type.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.iv_mobile.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    holder.tv_price_type.setText(R.string.activity_flashsale_label);
                    holder.tv_price_type.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    // Type 11 puts a drawable tag before the name, and tapping it opens the flash
                    // sales screen.
                    holder.goods_name_textview.setDrawableTag(R.drawable.super_deals_tag, goods_name);
                    holder.goods_name_textview.setOnTagClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(FlashSalesActivity.getStartIntent(getContext(), 0, null));
                        }
                    });

                    break;
            }


            if (goods.goodsStatus == 4) {
                holder.tv_price_type.setText(R.string.txt_notice_arrival);
                holder.tv_price_type.setVisibility(View.VISIBLE);
            }


            // Only the first server tag is shown. It sets its own colors and text and opens its
            // link when it has a URL.
            List<LikeGoodModel.ServerTag> serTags = goods.serverTags;
            if (serTags != null && serTags.size() > 0) {
                final LikeGoodModel.ServerTag tag = serTags.get(0);
                if (tag != null) {
                    holder.tv_price_type.setVisibility(View.VISIBLE);
                    holder.tv_price_type.setColors(tag.backgroundColor, tag.boardColor,
                            tag.titleColor);
                    holder.tv_price_type.setText(tag.tagTitle);
                    holder.tv_price_type.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(tag.url)) {
                                LinkRouter.openLink(context, tag.url);
                            }
                        }
                    });
                }
            }

            // Status 3 marks the product expired: the price is hidden, the status text and back
            // overlay are shown, and the name is greyed. Other statuses restore the normal look.
            if (goods.goodsStatus == 3) {
                holder.price2_textview.setVisibility(View.GONE);
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.view_back.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(context.getResources().getString(R.string.expired));
                holder.tvStatus.setTextColor(getResources().getColor(R.color.black));
                holder.goods_name_textview.setTextColor(getResources().getColor(R.color.gray_d8d8d8));
            } else {
                holder.view_back.setVisibility(View.GONE);
                holder.price2_textview.setVisibility(View.VISIBLE);
                holder.tvStatus.setVisibility(View.GONE);
                holder.goods_name_textview.setTextColor(getResources().getColor(R.color.black));
            }

            // Empty prices become "0.00" so the comparison below can parse them. With no shopPrice
            // the crossed-out price stays hidden unless the current price is negative.
            String rrpPrice = "0.00";
            if (TextUtils.isEmpty(currentPrice)) {
                currentPrice = "0.00";
            }

            holder.price2_textview.setTextSize(16);
            holder.price2_textview.setTextColor(getResources().getColor(R.color.red_11));
            holder.price2_textview.setText(GearbestUtil.formatCurrency(context, currentPrice));

            if (!TextUtils.isEmpty(originalPrice)) {
                rrpPrice = originalPrice;
            }

            holder.price1_textview.setVisibility(View.GONE);
            try {
                // The crossed-out RRP is shown only when it is higher than the current price. For
                // example, "30.00" against "19.50" shows it, and equal prices do not.
                if (Double.parseDouble(rrpPrice) > Double.parseDouble(currentPrice)) {
                    holder.price1_textview.setVisibility(View.VISIBLE);
                    GearbestUtil.setStrikethroughText(context, holder.price1_textview, R.string.rrp, GearbestUtil.formatCurrency(context, rrpPrice));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The older cart button is always hidden. The cart icon shows only outside edit mode.
            holder.ivAddCart.setVisibility(View.GONE);
            if (editMode) {
                holder.addCart.setVisibility(View.GONE);
            } else {
                holder.addCart.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Builds and sends one AppsFlyer goods event and returns the model, so a click can pass it
         * on to the details screen. The same page JSON ("MyFavorites", "Goods") is used for both
         * inner fields, the filter is an empty JSON object, and the country comes from the
         * pipeline preference, defaulting to "GB".
         */
        private AppFlyerSendGoodsModel trackGoodsEvent(Context context, LikeGoodModel data, String trackEventName, int position) {
            AppFlyerSendGoodsModel af_model = new AppFlyerSendGoodsModel(trackEventName);
            JSONObject pageJSONObj = new JSONObject();
            JSONObject filterJSONObj = new JSONObject();
            try {
                pageJSONObj.put("name", "MyFavorites");
                pageJSONObj.put("tab", "Goods");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            af_model.setAf_content_id(data.goodsSn);
            af_model.setAf_price(data.displayPrice);
            af_model.setAf_rank(String.valueOf(position));
            af_model.setAf_inner_mediasource(pageJSONObj.toString());
            af_model.setAf_inner(pageJSONObj.toString());
            af_model.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
            af_model.setAf_filter(filterJSONObj.toString());
            AppsFlyerHelper.trackModel(context, af_model);
            return af_model;
        }

        /**
         * Adds or removes the product by goodsSn, then syncs select-all, both bulk buttons and the
         * row checkbox from the set. The checkbox is set from selectedGoods, not toggled, so it
         * always matches the set.
         */
        private void toggleSelection(LikeGoodModel goods, CheckBox cb) {
            if (selectedGoods.containsKey(goods.goodsSn)) {
                selectedGoods.remove(goods.goodsSn);
            } else {
                selectedGoods.put(goods.goodsSn, goods);
            }

            cbtSelectAll.setChecked(selectedGoods.size() == getItems().size());
            btnAddCart.setEnabled(selectedGoods.size() > 0);
            btnDeleteAll.setEnabled(selectedGoods.size() > 0);
            cb.setChecked(selectedGoods.containsKey(goods.goodsSn));
        }


        /**
         * Deletes one favorite when goods is given, or every selected favorite when goods is null.
         * The request sends favId values, not goodsSn. A loading dialog stays up until a callback
         * dismisses it.
         */
        private void deleteFavorite(final LikeGoodModel goods, final int position) {
            try {
                showLoadingDialog(0);
                final ArrayList<String> favIds = new ArrayList<>();
                if (goods != null) {
                    favIds.add(goods.favId);
                } else {
                    for (Map.Entry<String, LikeGoodModel> item : selectedGoods.entrySet()) {
                        LikeGoodModel model = item.getValue();
                        if (model != null) {
                            favIds.add(model.favId);
                        }
                    }

                }

                final long startTime = System.currentTimeMillis();
                AccountManager.getInstance().deleteFavorites(context, favIds, new ResponseCallback<String>() {

                    @Override
                    public void onFailure(int requestCode, @Nullable Object results, int eventCode, @Nullable Exception e) {
                        TraceReporter.forFragment(FavoriteProductFragment.this).trackRpc(pageName, deleteEventName, startTime, "/user/collection/delete", null, false);
                        // The failure callback stops before touching the UI if the activity is
                        // finishing.
                        if (GearbestUtil.isActivityFinishing(getActivity())) {
                            return;
                        }
                        ToastHelper.from(context).showTextRes(R.string.failure);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object results, int eventCode, String response) {
                        TraceReporter.forFragment(FavoriteProductFragment.this).trackRpc(pageName, deleteEventName, startTime, "/user/collection/delete", null, true);
                        // The dialog is dismissed before the response is parsed, so it closes
                        // whatever status comes back.
                        if (!GearbestUtil.isActivityFinishing(getActivity())) {
                            dismissLoading();
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.optString("status");
                            if ("0".equals(status)) {
                                // The cached count is updated before the finishing check, so it
                                // changes even when the screen is closing.
                                if (getUserModel2() != null) {
                                    // The cached count drops by the number of favorites deleted.
                                    int count = getUserModel2().getFavoriteCount() - favIds.size();
                                    getUserModel2().setFavoriteCount(count + "");
                                }
                                if (GearbestUtil.isActivityFinishing(getActivity())) {
                                    return;
                                }
                                // Only a bulk delete clears the selection and disables the bulk
                                // buttons. A single delete leaves other selections in place.
                                if (goods == null) {
                                    selectedGoods.clear();
                                    btnAddCart.setEnabled(false);
                                    btnDeleteAll.setEnabled(false);
                                }
                                // The list reloads from page 1 with bg false, so no full-screen
                                // loading panel covers it. The empty-state broadcast that follows
                                // reads the adapter before that reload returns.
                                firstPageNumber = 0;
                                loadFavorites(false);
                                ToastHelper.from(context).showText(getResources().getString(R.string.success));
                                AppBroadcastSender.getInstance().sendFavoriteEdit(getActivity(), adapter.getDataCount() > 0 ? false : true, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Adds one unit of a single product when goods is given, or one unit of each selected
         * product when goods is null. Each item is a JSON object with goodSn, qty "1" and
         * warehouseCode. Any exception while building the request dismisses the loading indicator.
         */
        private void addToCart(final LikeGoodModel goods) {
            showLoading();
            try {
                JSONArray itemArray = new JSONArray();
                if (goods != null) {
                    String goodSn = goods.goodsSn; // 商品编码
                    String warehouseCode = goods.wareCode; // 仓库编码
                    JSONObject object = new JSONObject();
                    object.put("goodSn", goodSn);
                    object.put("qty", "1");
                    object.put("warehouseCode", warehouseCode);
                    itemArray.put(object);
                } else {
                    for (Map.Entry<String, LikeGoodModel> item : selectedGoods.entrySet()) {
                        LikeGoodModel model = item.getValue();
                        if (model != null) {
                            JSONObject object = new JSONObject();
                            object.put("goodSn", model.goodsSn);
                            object.put("qty", "1");
                            object.put("warehouseCode", model.wareCode);
                            itemArray.put(object);
                        }
                    }
                }

                final long startTime = System.currentTimeMillis();
                CartApi.getInstance().addToCart(context, itemArray, new ResponseCallback<String>() {

                    @Override
                    public void onFailure(int requestCode, @Nullable Object results, int eventCode, @Nullable Exception e) {
                        dismissLoading();
                        TraceReporter.forFragment(FavoriteProductFragment.this).trackRpc(pageName, addEventName, startTime, "cart/add", null, false);
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object results, int eventCode, String response) {
                        TraceReporter.forFragment(FavoriteProductFragment.this).trackRpc(pageName, addEventName, startTime, "cart/add", null, true);
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // On status 0, data holds the new cart count. The row's control
                                // bar is closed, rows are rebound, and the selection is cleared.
                                // Any other status only shows the server message, if there is one.
                                if (0 == object.optInt("status")) {
                                    String cartCount = object.optString("data");
                                    CartUtils.refreshCartCount(context, cartCount);
                                    if (goods != null) {
                                        goods.showContron = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                    ToastHelper.from(context).showTextRes(R.string.tip_add_cart_success);
                                    AppBroadcastSender.getInstance().sendFavoriteEdit(getActivity(), adapter.getDataCount() > 0 ? false : true, true);
                                    selectedGoods.clear();
                                } else {
                                    String msg = object.optString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastHelper.from(context).showText(msg);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached after both the success and the error status, so the loading
                        // indicator closes whenever a response arrives.
                        dismissLoading();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
            }
        }

        /**
         * Row holder for soa_my_favorites_item. Its fields are filled by view id when
         * ButterKnife.bind runs in the constructor, and bindItem reads them on every bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.goods_img_imageview)
            CustomDraweeView goods_img_imageview;
            @BindView(R.id.goods_name_textview)
            TagTextView goods_name_textview;
            @BindView(R.id.price2_textview)
            TextView price2_textview;
            @BindView(R.id.price1_textview)
            TextView price1_textview;
            @BindView(R.id.tv_coupon)
            TextView tvCoupon;
            @BindView(R.id.tv_status)
            TextView tvStatus;
            @BindView(R.id.ll_product_container)
            LinearLayout productContainer;
            @BindView(R.id.tv_price_type)
            ActTagView tv_price_type;
            @BindView(R.id.iv_coupon)
            ImageView iv_coupon;
            @BindView(R.id.iv_mobile)
            ImageView iv_mobile;
            @BindView(R.id.ll_control_container)
            LinearLayout controlContainer;
            @BindView(R.id.iv_delete)
            GBImageButton ivDelete;
            @BindView(R.id.iv_add_to_cart)
            GBImageButton ivAddCart;
            @BindView(R.id.iv_add_cart)
            ImageView addCart;
            @BindView(R.id.front)
            RelativeLayout bgLayout;
            @BindView(R.id.view_back)
            View view_back;
            @BindView(R.id.cb_select)
            CheckBox cbSelected;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
