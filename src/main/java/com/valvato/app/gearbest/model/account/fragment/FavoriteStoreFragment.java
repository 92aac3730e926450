/*
 * Shows the user's favorite stores as a paged list with pull-to-refresh, and lets the user open,
 * select and delete stores. loadData requests pages from /user/store. Its callback replaces the
 * list for the first page and appends rows for later pages, then shows one of the loading,
 * content, empty and network-error views. Selection lives in selectedStores, keyed by shop code,
 * which the row checkboxes, the select-all box and the bottom delete button all share;
 * deleteStores sends the delete request. firstPageNumber holds the last page the server reported,
 * so it must be reset to 0 before any reload from the top.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.account.phonezone.SpacingItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.bean.FavoriteStoreModel;
import com.valvato.app.gearbest.model.account.bean.StoreInfoModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收藏店铺
 */
public class FavoriteStoreFragment  extends BaseFragment{

    @BindView(R.id.noContentView)
    NoContentView emptyContainer;

    @BindView(R.id.swipe_my_reviews)
    SwipeRefreshLayout swipeCoupon;
    @BindView(R.id.rl_my_reviews)
    LoadMoreRecyclerView recyclerview;

    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.network_error_layout)
    LinearLayout networkView;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;

    @BindView(R.id.cb_select_all)
    CheckBox cbtSelectAll;
    @BindView(R.id.bottom_add_cart)
    GBButton btnAddCart;
    @BindView(R.id.bottom_delete_btn)
    GBButton btnDeleteAll;
    @BindView(R.id.bottom_edit_container)
    FrameLayout editConatainer;

    private MyFavoritesAdapter adapter;
    private final String TAG = FavoriteStoreFragment.class.getSimpleName();
    /**
     * Stays true until the first response has been handled, so the favorite-edit broadcast is
     * skipped only for the initial load.
     */
    private boolean isFirstLoad = true;
    /**
     * Keyed by shop code, so selecting the same store twice keeps a single entry; its size drives
     * the select-all box and enables the delete button.
     */
    private HashMap<String, StoreInfoModel> selectedStores = new HashMap<>();
    /**
     * When true, a row tap toggles that row's selection instead of opening the store, and
     * pull-to-refresh stays disabled; setSelectMode sets it.
     */
    private boolean isSelectMode;
    /**
     * Start time of the latest loadData call; onRequestFailed compares it with the failure time to
     * pick one of two error messages.
     */
    private long lastRequestTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public void initData() {
        super.initData();
        // Pages are counted from 0 here, and loadData asks for firstPageNumber + 1, so the first
        // request is for page 1.
        firstPageNumber = 0;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The adapter must exist before loadData and the click listeners below run, since they all
        // read it or its items.
        adapter = new MyFavoritesAdapter(context);
        recyclerview.setLayoutManager(new WrapLinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        int marginTop = GearbestUtil.dpToPx(context, 0.5f);
        int marginLeft = GearbestUtil.dpToPx(context, 0.5f);
        int marginRight = GearbestUtil.dpToPx(context, 0.5f);
        SpacingItemDecoration decoration = new SpacingItemDecoration(context);
        decoration.setSpacing(marginLeft, marginRight, marginTop, 0);
        recyclerview.addItemDecoration(decoration);

        // The first bottom button is relabelled as delete and the second is hidden, so the
        // remaining button is the one that deletes the selected stores.
        btnAddCart.setText(R.string.menu_delete);
	    btnAddCart.setButtonType(2);
	    btnAddCart.applyWhiteStyle();
        btnDeleteAll.setVisibility(View.GONE);
        swipeCoupon.setColorSchemeResources(R.color.orange_ffda00);

        getCurrencyRate();
        // Kept disabled until at least one store is selected; the select-all box, toggleSelection
        // and the delete callback re-enable it.
        btnAddCart.setEnabled(false);

        swipeCoupon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.logDebugWithTag(TAG, "onRefresh");
                // Resetting to 0 makes loadData treat the response as a first page, so it replaces
                // the list instead of appending to it.
                firstPageNumber = 0;
                selectedStores.clear();
                loadData();
            }
        });

        recyclerview.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener()
        {

            @Override
            public void onLoadMore() {
                // Paging starts only while no pull-to-refresh is running, so a load-more never
                // overlaps a refresh request.
                if (!swipeCoupon.isRefreshing()) {
                    swipeCoupon.setRefreshing(false);
                    loadData();
                }
            }
        });


        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener()
        {
            @Override
            public void onRetry() {
                if (!swipeCoupon.isRefreshing()) {
                    swipeCoupon.setRefreshing(false);
                    selectedStores.clear();
                    loadData();
                }
            }
        });

        // The first load starts here with the full-screen loading view; the empty view is set up
        // after it because it is shown only once a response arrives.
        showLoadingView();
        loadData();
        emptyContainer.setImg(R.drawable.collect_empty);
        emptyContainer.setTitle(R.string.txt_no_favorites);
        emptyContainer.setButton(R.string.explore_now);
        emptyContainer.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(MainActivity.getStartIntent(context, "1", null));
                getActivity().finish();
            }
        });

        cbtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box adds every non-null row that is not yet selected. Unchecking
                // clears the selection only when every row is selected: with 5 of 5 selected it
                // empties the selection, but with 3 of 5 selected the box was already unchecked,
                // so a click checks it instead.
                if (cbtSelectAll.isChecked()) {
                    if (null != adapter && adapter.getItems().size() > 0) {
                        for (StoreInfoModel model : (List<StoreInfoModel>) adapter.getItems()) {
                            if (null != model && !selectedStores.containsKey(model.shopCode)) {
                                selectedStores.put(model.shopCode, model);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (selectedStores.size() == adapter.getItems().size()) {
                        selectedStores.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                btnAddCart.setEnabled(selectedStores.size() > 0);
            }
        });

        btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectedStores) {
                    // An empty id tells deleteStores to delete every store in selectedStores. The
                    // analytics label is Store_All when the adapter's data count equals the number
                    // selected, for example 4 of 4, and Store_Multi otherwise.
                    adapter.deleteStores("");
                    AnalyticsTracker.getInstance().sendEvent("My Favorites",
                            "Bottom Button",
                            "Delete Multi",
                            "Store" + "_" + (adapter.getDataCount() == selectedStores.size() ? "All" : "Multi"));
                }
            }
        });

	    AnalyticsTracker.getInstance().sendScreenView(context, "My Favorites Store", null);
    }

    @OnClick({R.id.repeat_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                // Retrying from the error view reloads from the first page, and clears the
                // selection, only when a user is logged in; otherwise the tap does nothing.
                if(isLoggedIn()){
                    firstPageNumber = 0;
                    selectedStores.clear();
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the currency settings and redraws every row when the event message is
     * change_currency or change_pipeline; any other message is ignored.
     */
    public void onEventMainThread(MainEvent event) {
        String type = event.msg;
        if ("change_currency".equals(type) ||
                "change_pipeline".equals(type)) {
            loadCurrencyPrefs();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static FavoriteStoreFragment newInstance() {
        return new FavoriteStoreFragment();
    }

    /**
     * Any setting that is not stored falls back to a default: USD, position 0, rate 1 and the $
     * sign.
     */
    private void loadCurrencyPrefs() {
        currencyCode = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_code", "USD");
        currencyPosition = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_position", "0");
        currencyRate = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_rate", "1");
        currencySign = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_sign", "$");
    }

    /**
     * Requests page firstPageNumber + 1 of favorite stores. On a first-page load that is not a
     * pull-to-refresh, it first clears the list and shows the loading view. It then resets the
     * footer to state 0 and disables pull-to-refresh until the response is handled. Any exception
     * raised while building or sending the request goes to onRequestFailed.
     */
    private void loadData() {
        lastRequestTime = System.currentTimeMillis();
        try {
            if (firstPageNumber == 0) {
                if (null != adapter && null != swipeCoupon) {
                    if (!swipeCoupon.isRefreshing()) {
                        adapter.clearItems();
                        showLoadingView();
                    }
                }
            }

            if (null != adapter && null != recyclerview) {
                // The footer change is posted to the view's message queue, so it runs after the
                // current call returns rather than in the middle of it.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setFooterState(0);
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                });
            }

            if (null != swipeCoupon) { //禁止刷新
                swipeCoupon.setEnabled(false);
            }

            ArrayMap<String,Object> params_get_goods = new ArrayMap<>();
            params_get_goods.put("page", firstPageNumber + 1);
            params_get_goods.put("type", "store");
            RequestClient.getInstance(context).getString("/user/store", params_get_goods, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                    onRequestFailed();
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                    // items stays null if parsing fails or the status is not 0, and the finally
                    // block then handles it as an empty result.
                    List<StoreInfoModel> items = null;
                    try {
                        JSONObject jo = new JSONObject(response);
                        FavoriteStoreModel model = SerializationUtils.parseObject(jo.optString("data"), FavoriteStoreModel.class);
                        // Returning here still runs the finally block with items null, so a first
                        // page shows the empty view. The spinner handling after that block is
                        // skipped, which is why it is repeated here.
                        if (null == model) {
                            if (null != swipeCoupon) {
                                swipeCoupon.setRefreshing(false);
                                if (!isSelectMode) {
                                    swipeCoupon.setEnabled(true);
                                }
                            }
                            return;
                        }
                        model.status = jo.optInt("status");
                        // The server's page number replaces the local counter, so the next request
                        // asks for the page after it; a response with page 2 makes the next load
                        // request page 3.
                        firstPageNumber = model.page;
                        pageSize = model.pageSize;
                        if (model.status == 0) {
                            items = model.data;
                        }else if (!TextUtils.isEmpty(model._msg)){
                            ToastHelper.getInstance(context).showText(model._msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Page 1, or a page 0 left over when no model was parsed, replaces the
                        // whole list, and shows the empty view if nothing came back. Any later
                        // page is appended.
                        if (firstPageNumber <= 1) {
                            if (items == null || items.size() == 0) {
                                showEmptyView();
                            } else {
                                adapter.setItems(items);
                                adapter.setFooterState(1);
                                adapter.notifyDataSetChanged();
                                showContentView();
                            }
                        } else {
                            // The item count before appending is captured first, so
                            // notifyItemRangeInserted starts at the first newly added row.
                            int oldCount = adapter.getTotalCount();
                            adapter.addItems(items);
                            adapter.setFooterState(1);
                            adapter.notifyItemRangeInserted(oldCount, adapter.getTotalCount() - oldCount);
                            showContentView();
                        }
                        // After the first load, every response reports to the activity whether the
                        // adapter has no data left, with false as the last flag; a successful
                        // delete sends true there instead.
                        if (!isFirstLoad) {
                            AppBroadcastSender.getInstance().sendFavoriteEdit(getActivity(), adapter.getDataCount() > 0 ? false : true, false);
                        }
                        isFirstLoad = false;
                    }

                    if(null != swipeCoupon && swipeCoupon.isRefreshing()){
                        swipeCoupon.setRefreshing(false);
                    }
                    // Pull-to-refresh is re-enabled only outside select mode, which matches what
                    // setSelectMode sets.
                    if (null != swipeCoupon && !isSelectMode) {
                        swipeCoupon.setEnabled(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onRequestFailed();
        }
    }

    /**
     * On the first page, a failure replaces the screen with the network-error view. On a later
     * page only the footer switches to state 2, so the rows already loaded stay visible.
     */
    private void onRequestFailed(){
        if (null != swipeCoupon && swipeCoupon.isRefreshing()) {
            swipeCoupon.setRefreshing(false);
        }
        if (null != swipeCoupon) {
            swipeCoupon.setEnabled(true);
        }
        if (firstPageNumber <= 1) {
            // A failure within 3000 ms of the request start shows one message and a slower one
            // shows the other; for example, failing 1200 ms after loadData shows
            // network_error_tips_2.
            if (System.currentTimeMillis() - lastRequestTime < 3000){
                network_error_msg.setText(R.string.network_error_tips_2);
            } else {
                network_error_msg.setText(R.string.network_error_tips_1);
            }
            showNetworkError();
        } else {
            adapter.setFooterState(2);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            showContentView();
        }
    }

    /**
     * Each of the four show methods makes exactly one of the loading, content, network-error and
     * empty views visible and hides the other three.
     */
    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        swipeCoupon.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showContentView() {
        swipeCoupon.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showNetworkError() {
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

    /**
     * Row adapter over StoreInfoModel items. It reads and writes the fragment's selectedStores,
     * isSelectMode and bottom controls directly, so it only works as an inner class of this
     * fragment.
     */
    class MyFavoritesAdapter extends FooterListAdapter {
        private Context context;

        public MyFavoritesAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.soa_my_favorites_store_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder holder = (ViewHolder) viewHolder;
            StoreInfoModel store = (StoreInfoModel) getItems().get(i);
            bindItem(store, holder);
        }

        /**
         * Deletes the one given shop code, or every selected store when item_id is empty, by
         * sending the codes as one comma-separated string. For example, codes A1 and B2 give the
         * list [A1, B2], whose text "[A1, B2]" becomes "A1,B2" once the brackets and spaces are
         * removed.
         */
        private void deleteStores(final String item_id) {
            showLoadingDialog(0);
            List<String> items = new ArrayList();
            String ID = "";
            if (!TextUtils.isEmpty(item_id)) {
                items.add(item_id);
            } else {
                Iterator<Map.Entry<String, StoreInfoModel>> it = selectedStores.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, StoreInfoModel> item = it.next();
                    if (null != item.getValue()) {
                        items.add(item.getValue().shopCode);
                    }
                }
            }

            int size = items.size();
            if (size > 0) {
                final String string = items.toString();
                ID = items.toString().substring(1, string.length() - 1).replace(" ", "");
            }

            AccountManager.getInstance().collectStores(context, ID,
                    "2", new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                    ToastHelper.getInstance(context).showTextRes(R.string.failure);
                    dismissLoading();
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                    // If the activity is gone or finishing, a failure message is shown and the
                    // method returns before touching any views.
                    if (null == getActivity() || getActivity().isFinishing()) {
                        ToastHelper.getInstance(context).showTextRes(R.string.msg_failure_1);
                        return;
                    }
                    dismissLoading();
                    int status = 0;
                    try {
                        JSONObject jo = new JSONObject(response);
                        status = jo.optInt("status");
                    } catch (Exception e) {
                        e.printStackTrace();
                        status = -1;
                    } finally {
                        // Rows are removed locally only when the status is 0 and a user is
                        // present. A parse error sets status to -1, so it counts as failure here.
                        if (status == 0 && getUserModel2() != null) {
                            // Rows whose shop code was sent are removed through the list's
                            // iterator, which avoids a ConcurrentModificationException while
                            // looping; updateEmptyState then redraws.
                            List<StoreInfoModel> storeList = adapter.getItems();
                            if (null != storeList) {
                                Iterator<StoreInfoModel> it = storeList.iterator();
                                while (it.hasNext()) {
                                    StoreInfoModel storeInfo = it.next();
                                    if (items.contains(storeInfo.shopCode)) {
                                        it.remove();
                                    }
                                }
                            }
                            // Deleted codes are also dropped from the selection, so a single-row
                            // delete deselects that store too, and the delete button state is
                            // updated to match.
                            selectedStores.keySet().removeAll(items);
                            btnAddCart.setEnabled(selectedStores.size() > 0);
                            AppBroadcastSender.getInstance().sendFavoriteEdit(getActivity(), adapter.getDataCount() > 0 ? false : true, true);
                            updateEmptyState();
                            ToastHelper.getInstance(context).showText(getResources().getString(R.string.success));
                        }
                    }
                }
            });
        }

        /**
         * Every listener is set again on each bind, because a recycled holder is reused for other
         * stores and must not keep handlers for the previous store.
         */
        private void bindItem(final StoreInfoModel store, final ViewHolder holder) {
            holder.productContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelectMode) {
                        toggleSelection(store, holder.cbSeleted);
                    } else {
                        AnalyticsTracker.getInstance().sendEvent("My Favorites Store",
                                "Item",
                                "To Store",
                                store.shopCode);
                        context.startActivity(StoreActivity.getStartIntent(context, store.shopCode));
                    }
                }
            });

            // A long press shows the row's control panel and records showContron on the model, so
            // the panel is restored when this row is bound again.
            holder.productContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.controlContainer.setVisibility(View.VISIBLE);
                    store.showContron = true;
                    return true;
                }
            });

            // Tapping the control panel hides it and clears the flag on the model.
            holder.controlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.controlContainer.setVisibility(View.GONE);
                    store.showContron = false;
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().sendEvent("My Favorites Store",
                            "Item",
                            "Delete Store",
                            "");
                    deleteStores(store.shopCode);
                }
            });

            holder.cbSeleted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(store, holder.cbSeleted);
                }
            });
            // The checkbox state comes from selectedStores rather than from the reused view, so
            // recycled rows show the right state.
            holder.cbSeleted.setChecked(selectedStores.containsKey(store.shopCode));
            holder.cbSeleted.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
            // The select-all box is synced again on every row bind: it is checked only when the
            // selection size equals the item count.
            cbtSelectAll.setChecked(selectedStores.size() == getItems().size());


            if (store.showContron) {
                holder.controlContainer.setVisibility(View.VISIBLE);
            } else {
                holder.controlContainer.setVisibility(View.GONE);
            }

            String score = store.star;
            // The rating and grade are taken from the store only when a star value is present, and
            // cleared otherwise. A non-numeric star string would throw in Float.valueOf.
            if (!TextUtils.isEmpty(score)) {
                holder.ratingBar.setRating(Float.valueOf(score));
                holder.tvRantingNum.setText(store.grade);
            } else {
                holder.ratingBar.setRating(0);
                holder.tvRantingNum.setText("");
            }

            String goodName = store.shopName;
            holder.goods_name_textview.setText(goodName);
        }

        /**
         * Flips the store's membership in selectedStores, then syncs the select-all box, the
         * delete button and this row's box. Example: with 3 rows and 2 selected, toggling the
         * third makes the size 3, equal to the row count, so select-all becomes checked.
         */
        private void toggleSelection(final StoreInfoModel store, final CheckBox cbSeleted) {
            if (selectedStores.containsKey(store.shopCode)) {
                selectedStores.remove(store.shopCode);
            } else {
                selectedStores.put(store.shopCode, store);
            }
            cbtSelectAll.setChecked(selectedStores.size() == getItems().size());
            btnAddCart.setEnabled(selectedStores.size() > 0);
            cbSeleted.setChecked(selectedStores.containsKey(store.shopCode));
        }

        /**
         * Shows the empty view once no items are left, and redraws the list in either case.
         */
        public void updateEmptyState() {
            if (getItems().size() == 0) {
                showEmptyView();
            }
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.goods_name_textview)
            TextView goods_name_textview;
            @BindView(R.id.ll_product_container)
            RelativeLayout productContainer;
            @BindView(R.id.ll_control_container)
            LinearLayout controlContainer;
            @BindView(R.id.iv_delete)
            ImageView ivDelete;
            @BindView(R.id.goods_detail_reviews_ratingBar)
            RatingBar ratingBar;
            @BindView(R.id.goods_detail_reviews_rating_num)
            TextView tvRantingNum;
            @BindView(R.id.cb_select)
            CheckBox cbSeleted;
            ViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields from the row view, through the binding class for this
                // holder.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public boolean hasItems() {
        // True only when the adapter exists and reports at least one data item.
        return adapter != null && adapter.getDataCount() > 0;
    }

    /**
     * Select mode shows the bottom edit bar and disables pull-to-refresh, then redraws so every
     * row's checkbox visibility follows the new mode. The current selection is left as it is.
     */
    public void setSelectMode(boolean selectMode) {
        this.isSelectMode = selectMode;
        editConatainer.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        swipeCoupon.setEnabled(!selectMode);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }
}
