/*
 * Shows the goods the user viewed in the last 60 days as a list grouped under date headers, and
 * lets the user add an item to the cart or delete one or many records. The rows come from the
 * goods-history content provider through a CursorLoader. onResume starts or restarts loader 0, and
 * onLoadFinished turns the cursor rows into TimeModel headers and HistoryModel rows in the items
 * list, then switches between the loading, content and empty states. The adapter calls back into
 * addToCart, deleteItem and updateAllStatus. The edit menu item toggles a selection mode whose
 * bottom bar drives select-all and multi-delete. Every deletion removes rows from the provider and
 * category ids from GoodsStorage before the list is refreshed.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.SpacingItemDecoration;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.adapter.RecentlyViewedAdapter;
import com.valvato.app.gearbest.model.account.bean.HistoryModel;
import com.valvato.app.gearbest.model.account.bean.TimeModel;
import com.valvato.app.gearbest.model.account.fragment.FavoriteStoreFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.bean.BaseModel;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.GoodsHistoryContract;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近浏览商品
 */
public class RecentlyViewedActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, RecentlyViewedAdapter.RecentlyViewedCallback {
    @BindView(R.id.noContentView)
    NoContentView emptyContainer;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.rl_recently_viewed)
    RecyclerView recyclerview;
    @BindView(R.id.select_all_checkbox)
    ImageView selectAllCheckbox;
    @BindView(R.id.bottom_edit_container)
    FrameLayout bottomEditContainer;
    @BindView(R.id.main_ui_container)
    ConstraintLayout mainUIContainer;
    @BindView(R.id.bottom_delete_btn)
    GBButton bottomDeleteBtn;

    @BindView(R.id.rl_back_top)
    View backtopIv;

    /**
     * Backing list of date headers and history rows; handed to the adapter in setupView and
     * cleared and refilled by onLoadFinished.
     */
    private ArrayList<BaseModel> items;
    private RecentlyViewedAdapter adapter;
    private final String logTag = FavoriteStoreFragment.class.getSimpleName();
    private MenuItem editMenuItem;
    private MenuItem cartMenuItem;
    /**
     * True while the bottom select/delete bar is shown; both delete paths reset it to false.
     */
    private boolean editMode = false;
    /**
     * Set either by the select-all click or by the adapter through updateAllStatus, and mirrored
     * by the checkbox's selected state.
     */
    private boolean allSelected = false; //当前是否处于全选状态
    /**
     * Badge text inside the cart action view; null until onCreateOptionsMenu runs, which is why
     * updateCartNumber checks it.
     */
    private TextView cartCountView;
    /**
     * Page label passed to TraceReporter when the cart request is timed.
     */
    private String pageName = "Recently Viewed";
    private String deleteFavoriteEventName = "delete_favorite_goods";
    private String addFavoriteEventName = "add_favorite";

    /**
     * Handles the three views the generated binding attaches to this method: scroll to top, toggle
     * select-all, or delete the selected rows.
     */
    @OnClick({R.id.rl_back_top, R.id.bottom_delete_btn, R.id.select_all_checkbox})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back_top:
                recyclerview.smoothScrollToPosition(0);
                break;
            // Flips the select-all state and enables delete only when everything is now selected.
            // It then pushes the flag into the adapter and redraws, so every row shows the new
            // checkbox state.
            case R.id.select_all_checkbox: {
                if (allSelected) {
                    selectAllCheckbox.setSelected(false);
                    allSelected = false;
                } else {
                    selectAllCheckbox.setSelected(true);
                    allSelected = true;
                }
                bottomDeleteBtn.setEnabled(allSelected);
                adapter.setAllSelected(allSelected);
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.bottom_delete_btn:
                deleteMultiItem();
                break;
            default:
                break;
        }
    }


    /**
     * Opens MainActivity through its start intent with "1" as argument; wired to the empty view's
     * button at the end of setupView.
     */
    private void openHome(View view) {
        Intent intent = MainActivity.getStartIntent(activityContext, "1", null);
        startActivity(intent);
    }

    /**
     * Also hides the edit action and the back-to-top button, since there is nothing to edit or
     * scroll.
     */
    private void showEmptyState() {
        if (editMenuItem != null) editMenuItem.setVisible(false);
        emptyContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        mainUIContainer.setVisibility(View.GONE);
        backtopIv.setVisibility(View.GONE);
    }

    /**
     * Shown by onResume before the loader delivers; onLoadFinished replaces it with the content or
     * empty state.
     */
    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        mainUIContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showContentState() {
        if (editMenuItem != null) editMenuItem.setVisible(true);
        mainUIContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, RecentlyViewedActivity.class);
    }


    /**
     * Shows the cart action only when the stored count is positive, and writes that count into its
     * badge. Returns early until the menu exists, which is why onCreateOptionsMenu calls it again
     * once the views are created.
     */
    private void updateCartNumber() {
        if (cartMenuItem == null || cartCountView == null) {
            return;
        }
        int cartCount = CartUtils.getCartCount(activityContext);
        if (cartCount <= 0) {
            cartMenuItem.setVisible(false);
        } else {
            cartMenuItem.setVisible(true);
            cartCountView.setText(String.valueOf(cartCount));
        }
    }

    /**
     * Adapter callback that posts a one-item cart request (the model's goods sn, quantity "1" and
     * its warehouse code) and keeps a progress dialog up until the request ends. The dialog is
     * dismissed on failure, after any success response, and when building the request throws.
     */
    @Override
    public void addToCart(HistoryModel model) {
        showProgressDialog();
        //加入购物车
        String goodsSn = model.goodsSn;
        String wareCode = model.wareCode;
        try {
            JSONArray jsonArray = new JSONArray();  // Request
            JSONObject jobj = new JSONObject();
            jobj.put("goodSn", goodsSn);
            jobj.put("qty", "1");
            jobj.put("warehouseCode", wareCode);
            jsonArray.put(jobj);
            // Recorded so TraceReporter can report the request duration in both callbacks.
            final long startTime = System.currentTimeMillis();
            CartApi.getInstance().addToCart(activityContext, jsonArray, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object reqParams, int statusCode, @Nullable Exception exception) {
                    dismissProgressDialog();
                    //产生一条接口调用失败的trace请求
                    TraceReporter.forActivity(RecentlyViewedActivity.this).trackRpc(pageName, addFavoriteEventName, startTime, "cart/add", null, false);
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object reqParams, int statusCode, String response) {
                    //产生一条接口调用成功的trace请求
                    TraceReporter.forActivity(RecentlyViewedActivity.this).trackRpc(pageName, addFavoriteEventName, startTime, "cart/add", null, true);
                    // A null response skips parsing but still reaches the dismiss below.
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.optInt("status");
                            // Status 0 stores the "data" field as the new cart count and refreshes
                            // the badge; any other status shows the server's "msg" only if it is
                            // non-empty.
                            if (status == 0) { //success
                                String data = jsonObject.optString("data");
                                CartUtils.refreshCartCount(activityContext, data);
                                updateCartNumber();
                                ToastHelper.getInstance(activityContext).showShortRes(R.string.tip_add_cart_success);
                            } else {
                                String msg = jsonObject.optString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dismissProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Adapter callback for a single row. It removes the record from the provider by goods_id and
     * its category id from GoodsStorage, then drops the row from the adapter's list and rebuilds
     * the headers. A position at or beyond the item count is ignored.
     */
    @Override
    public void deleteItem(HistoryModel model, int position) {
        if (position >= adapter.getItemCount()) return;
        ArrayList<String> cids = new ArrayList<>();
        cids.add(model.categoryId);
        GoodsStorage.getInstance(this).removeCategoryHistories(cids);
        ContentResolver resolver = activityContext.getContentResolver();
        resolver.delete(GoodsHistoryContract.CONTENT_URI, "goods_id=?", new String[]{model.webGoodSn});
        adapter.getModels().remove(position);
        //刷新界面
        ArrayList<BaseModel> newModels = new ArrayList<>();
        ArrayList<String> savedTimeList = new ArrayList<>();
        for (BaseModel baseModel : adapter.getModels()) {
            if (baseModel instanceof HistoryModel) {
                HistoryModel historyModel = (HistoryModel) baseModel;
                // Same pattern and millisecond-to-second division as onLoadFinished, so rebuilt
                // headers match the loaded ones.
                String date = TimeUtils.formatTimestamp("MMM dd, yyyy", historyModel.addTime / 1000L);
                if (!savedTimeList.contains(date)) {
                    newModels.add(new TimeModel(date));
                    savedTimeList.add(date);
                }
                newModels.add(historyModel);
            }
        }
        // Delete stays enabled only if some remaining row is still selected.
        boolean deleteEnabled = false;
        for (BaseModel newModel : newModels) {
            if (newModel instanceof HistoryModel) {
                if (((HistoryModel) newModel).getSelectedStatus() == 1) {
                    deleteEnabled = true;
                    break;
                }
            }
        }
        bottomDeleteBtn.setEnabled(deleteEnabled);
        // Leaves edit mode after the deletion, restoring the same icon and hidden bar as switching
        // edit off in onOptionsItemSelected.
        editMode = false;
        editMenuItem.setIcon(R.drawable.ic_edit_black);
        bottomEditContainer.setVisibility(View.GONE);
        adapter.setSelectionMode(editMode);
        adapter.setModels(newModels);
        adapter.notifyDataSetChanged();

        // An empty rebuilt list means the last record was removed, so the empty view replaces the
        // list.
        if (newModels.size() == 0) {
            showEmptyState();
        } else {
            showContentState();
        }
        ToastHelper.getInstance(activityContext).showShortRes(R.string.success);
    }

    /**
     * Deletes every row whose selectedStatus is 1 in one provider call with a goods_id IN clause
     * and removes their category ids from GoodsStorage. It then leaves edit mode and reloads
     * through the loader instead of editing the list in place.
     */
    public void deleteMultiItem() {
        ArrayList<String> cids = new ArrayList<>();
        ArrayList<String> goodsIds = new ArrayList<>();
        StringBuilder condition = new StringBuilder();
        condition.append("goods_id").append(" IN (");
        for (BaseModel baseModel : adapter.getModels()) {
            if (baseModel instanceof HistoryModel) {
                HistoryModel historyModel = (HistoryModel) baseModel;
                if (historyModel.selectedStatus == 1) {
                    cids.add(historyModel.categoryId);
                    goodsIds.add(historyModel.webGoodSn);
                }
            }
        }
        // One placeholder per selected goods id, so the argument array lines up with the "?"
        // marks; for example, three selected rows give "goods_id IN (?, ?, ?) " with three
        // arguments.
        for (int index = 0; index < goodsIds.size(); index++) {
            if (index == 0) {
                condition.append("?");
            } else {
                condition.append(", ?");
            }
        }
        condition.append(") ");
        String[] goods_sns = new String[goodsIds.size()];
        goodsIds.toArray(goods_sns);
        ContentResolver resolver = activityContext.getContentResolver();
        resolver.delete(GoodsHistoryContract.CONTENT_URI, condition.toString(), goods_sns);
        GoodsStorage.getInstance(this).removeCategoryHistories(cids);
        ToastHelper.getInstance(activityContext).showShortRes(R.string.success);
        editMode = false;
        editMenuItem.setIcon(R.drawable.ic_edit_black);
        bottomEditContainer.setVisibility(View.GONE);
        adapter.setSelectionMode(editMode);
        // Same init-or-restart choice as onResume; restarting forces a fresh query, so the deleted
        // rows drop out of the list.
        Loader<Cursor> cursorLoader = getLoaderManager().getLoader(0);
        if (cursorLoader == null || cursorLoader.isReset()) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }
        // The reported label tells a select-all delete apart from a partial one, read from the
        // checkbox state.
        String label = selectAllCheckbox.isSelected() ? "All" : "Mutli";
        AnalyticsTracker.getInstance().sendEvent("Viewed", "Bottom Button", "Delete Multi", label);
        updateAllStatus(false, false);
        adapter.setAllSelected(false);
    }

    /**
     * Binds the annotated views and creates the items list; the list must exist before setupView
     * builds the adapter from it.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        items = new ArrayList<>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.setTitle(R.string.title_recently_viewed);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_viewed);
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Viewed", null);
    }

    /**
     * Inflates the menu and gives the cart item a custom view holding a count badge; tapping it
     * opens the cart. The cart item starts hidden until updateCartNumber finds a positive count,
     * and the edit item stays hidden while no rows are loaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recently_viewed, menu);
        editMenuItem = menu.findItem(R.id.menu_recently_edit);
        cartMenuItem = menu.findItem(R.id.menu_recently_cart);
        View actionView = LayoutInflater.from(activityContext).inflate(R.layout.custom_toolbar_cart, null);
        cartCountView = (TextView) actionView.findViewById(R.id.cart_counts_textview);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logDebugWithTag(logTag, "menu item:action_cart");
                // 统计打开购物车页面的次数
                AnalyticsTracker.getInstance().sendEvent("Viewed", "Action Bar", "To Cart", "");
                Intent cartIntent = CartActivity.getStartIntent(activityContext);
                startActivity(cartIntent);
            }
        });
        cartMenuItem.setActionView(actionView);
        cartMenuItem.setVisible(false);
        if (items == null || items.size() == 0) {
            editMenuItem.setVisible(false);
        }
        updateCartNumber();
        return true;
    }

    /**
     * Reloads the history each time the screen becomes visible, showing the loading view first.
     * initLoader is used when no usable loader exists; otherwise restartLoader discards the old
     * result, so records added since the last load appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //查询历史记录
        showLoadingState();
        Loader<Cursor> cursorLoader = getLoaderManager().getLoader(0);
        if (cursorLoader == null || cursorLoader.isReset()) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Connects the adapter and its callbacks to the RecyclerView, applies 0.5dp spacing and sets
     * up the empty view. The screen starts with the bottom bar hidden and delete disabled.
     */
    @Override
    protected void setupView() {
        adapter = new RecentlyViewedAdapter(activityContext, items);
        adapter.setCallback(this);
        recyclerview.setLayoutManager(new WrapLinearLayoutManager(activityContext));
        recyclerview.setAdapter(adapter);
        int horizontalSpacing = GearbestUtil.dpToPx(activityContext, 0.5f);
        int verticalSpacing = GearbestUtil.dpToPx(activityContext, 0.5f);
        int spanCount = GearbestUtil.dpToPx(activityContext, 0.5f);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(activityContext);
        itemDecoration.setSpacing(verticalSpacing, spanCount, horizontalSpacing, 0);
        recyclerview.addItemDecoration(itemDecoration);
        emptyContainer.setButton(R.string.explore_now);
        emptyContainer.setTitle(R.string.tip_empty_viewed);
        emptyContainer.setImg(R.drawable.data_empty);
        bottomDeleteBtn.setEnabled(false);
        bottomEditContainer.setVisibility(View.GONE);
        // Acts only on ACTION_DOWN. While some row shows its mask, a tap on any other row only
        // clears that mask and is consumed, so that row's click does not fire.
        recyclerview.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                View view = rv.findChildViewUnder(event.getX(), event.getY());
                int position = rv.getChildAdapterPosition(view);
                if (event.getAction() == MotionEvent.ACTION_DOWN) { //处理只要有项目正在处于取消操作中，就不再处理点击item事件
                    boolean hasOtherDeleteItem = false;
                    HistoryModel modelTemp = null;
                    for (int i = 0; i < adapter.getModels().size(); i++) {
                        if (adapter.getModels().get(i) instanceof HistoryModel) {
                            HistoryModel baseModelTemp = ((HistoryModel) adapter.getModels().get(i));
                            if (baseModelTemp.isShowMask()) {
                                hasOtherDeleteItem = true;
                                modelTemp = baseModelTemp;
                                break;
                            }
                        }
                    }
                    // A tap on empty space gives position -1, and a tap at position 0 also falls
                    // to the else branch, which only handles clearing another row's mask.
                    if (position > 0) {
                        // Checks the tapped row itself first, so a tap on a masked row is passed
                        // through to it.
                        if (adapter.getModels().get(position) instanceof HistoryModel && ((HistoryModel) adapter.getModels().get(position)).isShowMask()) {
                            //当前项正在处于取消操作中，就不处理点击事件
                            return false;
                        } else if (hasOtherDeleteItem && modelTemp != null) {
                            //有其他项目正在处于取消操作中，就取消删除操作，并且不再处理点击事件
                            modelTemp.setShowMask(false);
                            adapter.notifyDataSetChanged();
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        if (hasOtherDeleteItem && modelTemp != null) {
                            //有其他项目正在处于取消操作中，就取消删除操作，并且不再处理点击事件
                            modelTemp.setShowMask(false);
                            adapter.notifyDataSetChanged();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent event) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Hides the back-to-top button when the list cannot scroll further up, that is, when it is
        // already at the top, and shows it otherwise.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (backtopIv != null) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        backtopIv.setVisibility(View.GONE);
                    } else {
                        backtopIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        emptyContainer.setFreshListener(v -> openHome(v));
    }

    /**
     * Loader 0 queries the history provider for rows whose add_time falls in the 60 days up to
     * now, newest first. The LIMIT inside the sort clause caps the result at 100 rows. Any other
     * id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            //查询history表里最近60天的数据
            case 0:
                long currentTimestamp = System.currentTimeMillis();
                Uri queryUri = GoodsHistoryContract.CONTENT_URI;
                String selection = "add_time>=? and add_time<?";
                // 5184000000 ms = 60 × 24 × 3600 × 1000, so the lower bound is exactly 60 days
                // before now; the upper bound excludes rows stamped at or after the query time.
                String[] selectionArgs = new String[]{"" + (currentTimestamp - 5184000000L), "" + currentTimestamp};
                String orderBy = "add_time DESC LIMIT 100";
                loader = new CursorLoader(this, queryUri, null, selection, selectionArgs, orderBy);
                break;
            default:
                break;
        }
        return loader;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Rebuilds items from scratch. Rows arrive newest first, so all rows of one date are next to
     * each other, and each date header is added once directly above its rows. Column indices are
     * looked up by name for every row.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ArrayList<String> savedTimeList = new ArrayList<>(); //标记一下已经添加过的时间
        items.clear();
        while (cursor.moveToNext()) {
            int colTitle = cursor.getColumnIndex("goods_title");
            int colImg = cursor.getColumnIndex("goods_img");
            int colStatus = cursor.getColumnIndex("goods_status");
            int colType = cursor.getColumnIndex("goods_type");
            int colWid = cursor.getColumnIndex("wid");
            int colSn = cursor.getColumnIndex("goods_id");
            int colPrice = cursor.getColumnIndex("shop_price");
            int colTime = cursor.getColumnIndex("add_time");
            int colSku = cursor.getColumnIndex("goods_sku");
            int colStockNum = cursor.getColumnIndex("stock_num");
            int colCateId = cursor.getColumnIndex("category_id");
            String title = cursor.getString(colTitle);
            String img = cursor.getString(colImg);
            int status = cursor.getInt(colStatus);
            int type = cursor.getInt(colType);
            String wid = cursor.getString(colWid);
            String sn = cursor.getString(colSn);
            String price = cursor.getString(colPrice);
            long time = cursor.getLong(colTime);
            String sku = cursor.getString(colSku);
            int stock = cursor.getInt(colStockNum);
            String categoryId = cursor.getString(colCateId);
            String date = TimeUtils.formatTimestamp("MMM dd, yyyy", time / 1000);
            if (!savedTimeList.contains(date)) {
                items.add(new TimeModel(date));
                savedTimeList.add(date);
            }
            HistoryModel model = new HistoryModel(title, sn, sku, wid, img, "", price, status, type, time, stock, categoryId);
            items.add(model);
        }
        adapter.notifyDataSetChanged();
        // Switches to the content view when at least one row was read, otherwise to the empty
        // view.
        if (items != null && items.size() > 0) {
            showContentState();
        } else {
            showEmptyState();
        }
    }

    /**
     * On a currency or pipeline change message, redraws all rows so they are rebound under the new
     * setting; does nothing before the adapter exists.
     */
    public void onEventMainThread(MainEvent event) {
        String msg = event.msg;
        if ("change_currency".equals(msg) || "change_pipeline".equals(msg)) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * The edit item toggles edit mode, swapping its icon and showing or hiding the bottom bar. It
     * clears every row's mask before the adapter switches selection mode. The analytics label is
     * "Done" when edit mode has just been turned on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_recently_edit) {
            if (editMode) {
                editMode = false;
                editMenuItem.setIcon(R.drawable.ic_edit_black);
                bottomEditContainer.setVisibility(View.GONE);
            } else {
                editMode = true;
                editMenuItem.setIcon(R.drawable.ic_complete_black);
                bottomEditContainer.setVisibility(View.VISIBLE);
            }
            for (BaseModel baseModel : adapter.getModels()) {
                if (baseModel instanceof HistoryModel) {
                    ((HistoryModel) baseModel).setShowMask(false);
                }
            }
            adapter.setSelectionMode(editMode);
            adapter.notifyDataSetChanged();
            AnalyticsTracker.getInstance().sendEvent("Viewed", "Action Bar", "Edit", editMode ? "Done" : "Edit");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adapter callback after the selection changes; keeps allSelected and the checkbox in step
     * with the rows, and sets delete as the adapter reports.
     */
    @Override
    public void updateAllStatus(boolean allSelected, boolean deleteEnabled) {
        this.allSelected = allSelected;
        selectAllCheckbox.setSelected(allSelected);
        bottomDeleteBtn.setEnabled(deleteEnabled);
    }
}
