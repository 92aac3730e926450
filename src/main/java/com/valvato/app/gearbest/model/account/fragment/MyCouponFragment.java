/*
 * Shows one tab of the user's coupons as a paged list with pull-to-refresh, load-more, a retry
 * footer and a back-to-top button. newInstance stores the tab type in the arguments, initData maps
 * it to a numeric status for the adapter, and initListener builds the list, wires the listeners
 * and starts the first request. loadCoupons asks the home data manager for a page; its callback
 * updates the shared counters firstPageNumber and pageSize, fills or appends the adapter and
 * switches to one of four panels: loading, network error, empty or content. Each request also
 * reports load and render timings to the trace reporter.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.account.phonezone.SpacingItemDecoration;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.adapter.CouponAdapter;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;
import com.valvato.app.gearbest.model.account.bean.CouponModel;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the tab type and initData reads it back.
     */
    private static String typeKey = "type";
    private final String logTag = MyCouponFragment.class.getSimpleName();
    @BindView(R.id.ry_my_coupon)
    LoadMoreRecyclerView recyclerview;
    @BindView(R.id.swipe_coupon)
    SwipeRefreshLayout swipeCoupon;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    @BindView(R.id.network_error_layout)
    LinearLayout networkView;
    @BindView(R.id.empty_coupon_container)
    LinearLayout emptyContainer;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;


    private CouponAdapter couponAdapter;
    /**
     * Tab type taken from the arguments and passed unchanged with every list request.
     */
    private String couponType = "";
    /**
     * Status handed to the CouponAdapter; it stays 1 unless initData matches the used or expired
     * type.
     */
    private int couponStatus = 1;
    /**
     * Set just before each request and read in both callbacks to time the load; a newer request
     * overwrites it.
     */
    private long requestStartTime;
    /**
     * Event name passed to trackRender after each successful response.
     */
    private String eventName = "coupon";

    /**
     * Each of the four show methods makes one panel visible and hides the other three, so the
     * screen never shows two states at once.
     */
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
     * Requests one page. pageNumber chooses what to fetch and how a failure is shown; the page
     * actually shown is read back from the response into firstPageNumber.
     */
    private void loadCoupons(final int pageNumber) {
        try {
            // The adapter is null only before initListener creates it; otherwise footer state 0 is
            // set and redrawn before the request goes out.
            if (couponAdapter != null) {
                couponAdapter.setFooterState(0);
                couponAdapter.notifyDataSetChanged();
            }
            requestStartTime = System.currentTimeMillis();
            HomeDataManager.getInstance().getCouponList(context, couponType, pageNumber, new ResponseCallback<String>() {
                @Override
                public void onFailure(int code, @Nullable Object tag, int errorType, @Nullable Exception e) {
                    // Failures are still reported to the tracer, with the success flag false.
                    TraceReporter.forFragment(MyCouponFragment.this).trackLoad(requestStartTime, "user/coupon/list", null, null, false);
                    if (swipeCoupon.isRefreshing()) {
                        swipeCoupon.setRefreshing(false);
                    }
                    // Refresh is re-enabled on every outcome so the user can always pull again.
                    swipeCoupon.setEnabled(true);
                    // When the requested page is page 1 the whole screen switches to the error
                    // panel; otherwise the list stays and only the footer changes to state 2.
                    if (pageNumber == 1) {
                        showNetworkErrorView();

                    } else {
                        couponAdapter.setFooterState(2);
                        couponAdapter.notifyDataSetChanged();
                    }


                }

                @Override
                public void onSuccess(int code, @Nullable Object tag, int dataSource, String data) {
                    boolean isNoContent = false;
                    // The trace id returned for the load is kept so the render event at the end
                    // carries the same id.
                    String traceId = TraceReporter.forFragment(MyCouponFragment.this).trackLoad(requestStartTime, "user/coupon/list", null, null, true);
                    // Render timing starts after the network part, so parsing and list updates are
                    // timed apart from the load.
                    long renderStartTime = System.currentTimeMillis();
                    try {
                        JSONObject response = new JSONObject(data);
                        JSONObject couponJson = response.optJSONObject("data");
                        final String status = response.optString("status");
                        final String statusMsg = response.optString("msg");

                        // Only status "0" is treated as data. Any other status shows the server's
                        // msg as a toast, leaves the list unchanged and ends on the content panel,
                        // not the empty one.
                        if ("0".equals(status)) {
                            if (couponJson != null) {
                                CouponModel couponModel = SerializationUtils.parseObject(couponJson.toString(), CouponModel.class);
                                if (couponModel != null) {
                                    List<CouponItemModel> resultList = couponModel.getCouponList();
                                    // The response's page number and total page count replace the
                                    // shared counters that load-more compares: page 2 of 5 allows
                                    // page 3 next, while page 5 of 5 stops paging.
                                    firstPageNumber = couponModel.getPageNo();
                                    pageSize = couponModel.getTotalPage();
                                    // An empty or missing list counts as empty only on page 1; on
                                    // a later page it simply adds nothing.
                                    if (resultList == null || resultList.size() <= 0) {
                                        if (firstPageNumber == 1) {
                                            isNoContent = true;
                                        }

                                    } else {
                                        // Page 1 replaces the items, so a refresh discards what
                                        // was loaded before; later pages append.
                                        if (firstPageNumber == 1) {
                                            couponAdapter.setItems(resultList);
                                            couponAdapter.notifyDataSetChanged();

                                        } else {
                                            couponAdapter.addItems(resultList);
                                            couponAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // A data object that does not parse into a CouponModel shows
                                    // the empty panel whatever the page.
                                    isNoContent = true;
                                }

                            } else {
                                if (firstPageNumber == 1) {
                                    isNoContent = true;
                                }
                            }
                        } else {
                            ToastHelper.getInstance(context).showShort(statusMsg);
                        }
                    } catch (JSONException e) {
                        // A malformed body is only printed; the steps below still run, so the
                        // spinner stops and the content panel shows.
                        e.printStackTrace();
                    }

                    if (swipeCoupon.isRefreshing()) {
                        swipeCoupon.setRefreshing(false);
                    }
                    // Footer state 1 is set after every successful response, including one with a
                    // non-zero status.
                    couponAdapter.setFooterState(1);
                    couponAdapter.notifyDataSetChanged();
                    swipeCoupon.setEnabled(true);
                    if (isNoContent) {
                        showEmptyView();
                    } else {
                        showContentView();
                    }
                    TraceReporter.forFragment(MyCouponFragment.this).trackRender(eventName, renderStartTime, traceId);
                }
            });
        } catch (Exception e) {
            // Reached when starting the request throws; it re-enables refresh but leaves the
            // current panel as it was.
            e.printStackTrace();
            swipeCoupon.setEnabled(true);
        }
    }

    /**
     * Puts the tab type into the arguments; initData reads it back through getArguments, so it
     * depends on these arguments being present.
     */
    public static MyCouponFragment newInstance(String index) {
        Bundle bundle = new Bundle();
        bundle.putString(typeKey, index);
        MyCouponFragment fragment = new MyCouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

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

    @Override
    public int getLayoutId() {
        return R.layout.soa_my_coupon_list;
    }

    @Override
    public void initData() {
        super.initData();
        couponType = getArguments().getString(typeKey);
        LogUtils.logDebugWithTag(logTag, "current type:" + couponType);
        // Example: COUPON_TYPE_USED gives status 2 and COUPON_TYPE_EXPIRED gives 3, while a type
        // matching none of the three keeps the default 1.
        if (MyCouponActivity.COUPON_TYPE_UNUSED.equals(couponType)) {
            couponStatus = 1;
        } else if (MyCouponActivity.COUPON_TYPE_USED.equals(couponType)) {
            couponStatus = 2;
        } else if (MyCouponActivity.COUPON_TYPE_EXPIRED.equals(couponType)) {
            couponStatus = 3;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The adapter takes whatever couponStatus holds at this point, as set from the tab type in
        // initData.
        couponAdapter = new CouponAdapter(context, couponStatus);
        recyclerview.setLayoutManager(new WrapLinearLayoutManager(context));
        recyclerview.setAdapter(couponAdapter);
        // Items are spaced 12 dp on top, 9.5 dp left and right and 0 at the bottom, each converted
        // to pixels for the decoration.
        float space = 12.0F;
        float leftAndRightspace = 9.5F;
        int top = GearbestUtil.dpToPx(context, space);
        int left = GearbestUtil.dpToPx(context, leftAndRightspace);
        int right = GearbestUtil.dpToPx(context, leftAndRightspace);

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(context);
        itemDecoration.setSpacing(left, right, top, 0);
        recyclerview.addItemDecoration(itemDecoration);

        swipeCoupon.setColorSchemeResources(R.color.orange_ffda00);

        swipeCoupon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.logDebugWithTag(logTag, "onRefresh");
                // Pull-to-refresh always restarts from page 1.
                firstPageNumber = 1;
                loadCoupons(firstPageNumber);
            }
        });

        recyclerview.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more runs only while no refresh is in progress and the last page seen is
                // below the total page count; setRefreshing(false) keeps the pull spinner off
                // while paging.
                if (!swipeCoupon.isRefreshing() && firstPageNumber < pageSize) {
                    swipeCoupon.setRefreshing(false);
                    loadCoupons(firstPageNumber + 1);
                }
            }
        });

        couponAdapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry requests the page after firstPageNumber, the page counter as last updated,
                // and is ignored while a refresh is running.
                if (!swipeCoupon.isRefreshing()) {
                    swipeCoupon.setRefreshing(false);
                    loadCoupons(firstPageNumber + 1);
                }
            }
        });

        // The loading panel covers the screen until the first response chooses error, empty or
        // content.
        showLoadingView();
        loadCoupons(firstPageNumber);

        ivBackTop.setVisibility(View.GONE);

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (ivBackTop != null) {
                    // canScrollVertically(-1) is false only at the very top, so the back-to-top
                    // button shows once the list has been scrolled down.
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
                if (recyclerview != null) {
                    recyclerview.scrollToPosition(0);
                    recyclerview.setScrolledY(0);
                }
                ivBackTop.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.repeat_button})
    public void onClick(View v) {
        // Only the repeat button is bound to this method; it reloads page 1, and only when
        // isLoggedIn returns true.
        int i = v.getId();
        if (i == R.id.repeat_button) {
            if (isLoggedIn()) {
                firstPageNumber = 1;
                loadCoupons(1);
            }
        }
    }


}
