/*
 * Shows a store page on a two-column staggered grid, fed by a StorePageLoader and a StoreAdapter.
 * The store id comes from the intent built by getStartIntent; setupView needs init to have set
 * storeId and dataLoader first, and ends by requesting the store. Scrolling drives three things:
 * the next goods page at the list's end, the back-to-top button, and moving the adapter's filter
 * bar into a pinned container at the top. The loading and network-error panels are never shown
 * together, and the retry button reloads either the goods list or the whole store, depending on
 * whether the header has loaded.
 */
package com.valvato.app.gearbest.model.category.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.store.loader.StorePageLoader;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.category.adapter.StoreAdapter;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.StaggeredSpacingDecoration;

public class StoreActivity extends BaseActivity implements View.OnClickListener
{

    public static final int REQ_COUPON_REFRESH = 1;

    @BindView(R.id.recycler_view)
    RecyclerView                             recycler_view;
    @BindView(R.id.iv_back_top)
    ImageView                                iv_back_top;
    @BindView(R.id.tv_cart_num)
    TextView                                 tv_cart_num;
    @BindView(R.id.network_error_layout)
    LinearLayout                             network_error_layout;
    @BindView(R.id.repeat_button)
    CenterDrawableButton                     repeat_button;
    @BindView(R.id.v_background)
    View                                     v_background;
    @BindView(R.id.filter_activity_parent)
    LinearLayout                             filter_activity_parent; //置顶过滤器的容器
    @BindView(R.id.loading_view)
    LinearLayout                             loading_view;

    private StoreAdapter                     adapter;
    /**
     * Holds the paging state that the scroll listener and retry button read: pageIndex, pageCount,
     * loading, windowId and header.
     */
    private StorePageLoader                  dataLoader;
    private String                           storeId;
    private StaggeredGridLayoutManager       layoutManager;
    /**
     * Running sum of the dy values passed to onScrolled.
     */
    private int totalScrollY;

    @Override
    protected void init()
    {
        // Binding comes first because every later step touches the bound views.
        ButterKnife.bind(this);
        setTitle(R.string.store);
        enableHomeButton();

        // Null or empty if the intent lacks the extra; setupView checks this before loading
        // anything.
        storeId = getIntent().getStringExtra("storeId");
        dataLoader = new StorePageLoader(this);

        AnalyticsTracker.getInstance().sendScreenView(activityContext,"Store Info",null);
        AppsFlyerEvents.sendPageView(this, "Store", "", storeId, "", "", MainActivity.prePageInner);
    }

    @Override
    protected void setupView()
    {
        // Nothing can be loaded without a store id, so the activity shows a toast and closes
        // before any list setup.
        if (TextUtils.isEmpty(storeId)) {
            ToastHelper.getInstance(this).show("Empty store id!");
            finish();
            return;
        }

        updateCartNumber();

        // Starts hidden; onScrolled shows it once the list can scroll back up.
        iv_back_top.setVisibility(View.GONE);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        // With no item animator, item changes appear at once without animation.
        recycler_view.setItemAnimator(null);
        recycler_view.addItemDecoration(new StaggeredSpacingDecoration(true));
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll-state change, but a page is requested only when the last
                // visible item is the adapter's last item.
                int count = adapter.getItemCount();
                // One position is returned per span, and only span 0 is checked; with 20 items, a
                // load starts if span 0 shows position 19, but not if 19 sits in span 1 while span
                // 0 ends at 18.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPositions(null)[0];
                if (lastVisibleItemPosition == count - 1) {
                    // Stops when every page is fetched (for example pageIndex 3 of pageCount 3) or
                    // a request is in flight, so no duplicate request is sent.
                    if (dataLoader.pageIndex >= dataLoader.pageCount || dataLoader.loading) {
                        return;
                    }
                    adapter.setLoading(true);
                    // An empty windowId selects the plain goods feed, and a non-empty one selects
                    // the window goods feed.
                    if (TextUtils.isEmpty(dataLoader.windowId)) {
                        dataLoader.loadGoodsPage(false, false);
                    }
                    else {
                        dataLoader.loadWindowGoodsPage(false, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY = totalScrollY + dy;
                if (iv_back_top != null) {
                    // canScrollVertically(-1) is false only when the list is already at its very
                    // top.
                    if (!recyclerView.canScrollVertically(-1)) {
                        iv_back_top.setVisibility(View.GONE);
                    }
                    else {
                        iv_back_top.setVisibility(View.VISIBLE);
                    }
                }
                // Runs on every scroll delta, so the pinned filter tracks the list position
                // continuously.
                updateStickyFilter();
            }
        });
        // Created before the first load so results can be placed in it, and set before any scroll
        // event can read it.
        adapter = new StoreAdapter(this);
        recycler_view.setAdapter(adapter);

        // First request: the store header, and then its goods.
        dataLoader.loadStore(getStoreId());
    }

    public void showLoading()
    {
        // Showing either panel hides the other, so loading and error are never visible together.
        hideRefresh();

        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideLoading()
    {
        loading_view.setVisibility(View.GONE);
    }

    public void showRefresh()
    {
        hideLoading();

        network_error_layout.setVisibility(View.VISIBLE);
    }

    public void hideRefresh()
    {
        network_error_layout.setVisibility(View.GONE);
    }

    @OnClick({R.id.repeat_button,R.id.iv_back_top, R.id.fl_cart})
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.iv_back_top:
                if (recycler_view != null && recycler_view.getAdapter() != null) {
                    if (recycler_view.getAdapter().getItemCount() > 0) {
                        // Jumps without animation and hides the button at once, without waiting
                        // for onScrolled.
                        recycler_view.scrollToPosition(0);
                        iv_back_top.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.repeat_button:
                if(dataLoader.header!=null){//头部信息已加载，只重新加载商品列表
                    if (TextUtils.isEmpty(dataLoader.windowId)) {
                        dataLoader.loadGoodsPage(true, false);
                    }
                    else {
                        dataLoader.loadWindowGoodsPage(true, false);
                    }
                }else{
                    // The header never arrived, so the whole store is loaded again starting from
                    // the header.
                    dataLoader.loadStore(getStoreId());
                }
                break;
            case R.id.fl_cart:
                // fl_cart has no field in this class; only its click is bound.
                startActivity(CartActivity.getStartIntent(activityContext));
                break;
            default:
                break;
        }
    }

    /**
     * Moves the adapter's filter view between its place in the list and the pinned
     * filter_activity_parent. It pins when the in-list container's window y is at or above the
     * pinned container's y, and span 0's first visible position is at or past the filter row. For
     * example, pinned top 200, container at 180, first visible 3 and filter row 2 pins the filter;
     * anything else unpins it.
     */
    private void updateStickyFilter()
    {
        LinearLayout filterContainer = adapter.getFilterContainer();
        RelativeLayout filterView = adapter.getFilterView();
        // The adapter has not created the filter row yet, so there is nothing to pin.
        if (filterView == null || filterContainer == null) {
            return;
        }
        int topLayoutY = AppUtil.getWindowLocation(filter_activity_parent)[1];
        int location = AppUtil.getWindowLocation(filterContainer)[1];
        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
        if (firstVisibleItemPositions == null || firstVisibleItemPositions.length == 0) {
            return;
        }
        // Despite its name, this is the first visible position in span 0.
        int lastVisibleItemPosition = firstVisibleItemPositions[0];
        int filterPosition = adapter.findFilterPosition();
        if (location <= topLayoutY && lastVisibleItemPosition >= filterPosition) {
            // The child-count check keeps consecutive scroll events from adding the view twice.
            // releaseFilter runs before addView because addView throws if the view still has a
            // parent.
            if (filter_activity_parent.getChildCount() == 0) {
                adapter.releaseFilter();
                filter_activity_parent.setVisibility(View.VISIBLE);
                filter_activity_parent.addView(filterView);
            }
        }
        else {
            if (filter_activity_parent.getChildCount() > 0) {
                // Unpinning hides the container and then lets the adapter reset its filter.
                filter_activity_parent.removeAllViews();
                filter_activity_parent.setVisibility(View.GONE);
                adapter.resetFilter();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind can find the bound views.
        setContentView(R.layout.soa_activity_open_store);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the badge when returning to this screen, for example after the cart changes.
        updateCartNumber();
    }

    public void updateCartNumber()
    {
        // Null before binding, so early calls do nothing.
        if (tv_cart_num == null) {
            return;
        }

        int totalCount = CartUtils.getCartCount(activityContext);
        // Zero or a negative count hides the badge; a count of 3 shows "3".
        if (totalCount > 0) {
            tv_cart_num.setVisibility(View.VISIBLE);
            tv_cart_num.setText(String.valueOf(totalCount));
        }
        else {
            tv_cart_num.setVisibility(View.GONE);
        }
    }

    /**
     * The extra key must match the one read in init.
     */
    public static Intent getStartIntent(Context context, String storeId)
    {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("storeId", storeId);
        return intent;
    }

    /**
     * Returns the adapter created in setupView; it is null before setupView runs.
     */
    public StoreAdapter getAdapter()
    {
        return adapter;
    }

    public StorePageLoader getDataLoader()
    {
        return dataLoader;
    }

    public String getStoreId()
    {
        return storeId;
    }

    /**
     * Returns the bound v_background view.
     */
    public View getShade()
    {
        return v_background;
    }

    /**
     * Returns the grid manager from setupView; it is null before setupView runs.
     */
    public StaggeredGridLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    public RecyclerView getRecyclerView()
    {
        return recycler_view;
    }
}
