/*
 * Shows one kind of the user's coupons in a pull-to-refresh list that pages in six at a time. The
 * kind comes from the arguments set by newInstance; it selects the adapter's mode and is sent to
 * CouponApi along with the user id and page. loadCoupons snapshots the inherited pageIndex as
 * requestPage, and its callbacks replace rows for page 1, append rows for later pages, and step
 * pageIndex back when a later page fails. Four show methods flip between the loading, error, empty
 * and list views.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.CouponAdapter;
import com.valvato.app.gearbest.api.CouponApi;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.CouponItemModel;
import com.valvato.app.gearbest.mode.CouponModel;
import com.valvato.app.gearbest.object.CouponItemDecoration;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;
import java.util.List;

public class MyCouponFragment extends BaseFragment {
    private final String logTag= MyCouponFragment.class.getSimpleName();
    @Bind(R.id.empty_coupon_container) LinearLayout emptyContainer;
    @Bind(R.id.repeat_button) CenterDrawableButton repeatButton;
    @Bind(R.id.loading_view) LinearLayout loadingView;
    @Bind(R.id.network_error_layout) LinearLayout networkView;
    @Bind(R.id.swipe_coupon) SwipeRefreshLayout swipeCoupon;
    @Bind(R.id.recyclerview_coupon) LoadMoreRecyclerView recyclerview;
    /**
     * Retry reloads page 1 without switching to the loading view, so the error layout stays up
     * until a response arrives.
     */
    @OnClick({R.id.repeat_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                if (isNetworkAvailable()) {
                    pageIndex = 1;
                    loadCoupons();
                }
                break;
        }
    }

    private CouponAdapter couponAdapter;
    /**
     * Sent to the API as the page size.
     */
    private int couponPageSize = 6;
    private String userId;
    private String couponType = "";

    /**
     * Key shared by newInstance and initViews for the coupon type argument.
     */
    private static  String typeArgKey="type";

    /**
     * The fragment must be created through this method, because initViews reads the arguments
     * without a null check.
     */
    public static MyCouponFragment newInstance(String couponType) {
        Bundle arguments = new Bundle();
        arguments.putString(typeArgKey, couponType);
        MyCouponFragment myCouponFragment = new MyCouponFragment();
        myCouponFragment.setArguments(arguments);
        return myCouponFragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_coupon_list, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        Bundle arguments = getArguments();
        couponType = arguments.getString(typeArgKey);
        Logger.debug(logTag,"current type:"+couponType);
        userId = getUserId();
        // Maps the type to the adapter's mode: "unused" is 1, "used" is 2, "expired" is 3, and any
        // other value, null included, keeps the default 1. The type string itself, not this
        // number, goes to the API.
        int requestParam= 1;
        if ("unused".equals(couponType)) {
            requestParam= 1;
        }else if ("used".equals(couponType)) {
            requestParam=2;
        }else if ("expired".equals(couponType)) {
            requestParam=3;
        }
        couponAdapter = new CouponAdapter(context,requestParam);
        recyclerview.setAutoLoadMoreEnable(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(couponAdapter);
        int paddingBottom = PriceFormatter.dpToPx(context, 12f);
        int paddingLeft = PriceFormatter.dpToPx(context, 9.5f);
        int paddingRight = PriceFormatter.dpToPx(context, 9.5f);

        CouponItemDecoration itemDecoration=new CouponItemDecoration(context);
        itemDecoration.setOffsets(paddingLeft,paddingRight,paddingBottom,0);
        recyclerview.addItemDecoration(itemDecoration);

        swipeCoupon.setColorSchemeResources(R.color.style_color_accent);

        recyclerview.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more is skipped while the refresh spinner shows.
                if (!swipeCoupon.isRefreshing()) {
                    pageIndex++;
                    loadCoupons();
                }
            }
        });
        swipeCoupon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.debug(logTag, "onRefresh");
                // The spinner is stopped right away rather than when the response arrives;
                // pageIndex is then reset so page 1 replaces the list.
                swipeCoupon.setRefreshing(false);
                pageIndex = 1;
                loadCoupons();
            }
        });

        // The loading view stays up until the first response, which swaps in the list, the empty
        // view or the error view.
        showLoading();

        loadCoupons();
    }

    /**
     * Each of these four methods makes one container visible and sets the other three to GONE.
     */
    private void showContent() {
        swipeCoupon.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        swipeCoupon.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);

    }

    private void showNetworkError() {
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.VISIBLE);
        swipeCoupon.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showEmpty() {
        emptyContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        swipeCoupon.setVisibility(View.GONE);
    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {
        // Captured so the callbacks know which page they answer even if load more, retry or
        // refresh changes pageIndex in the meantime. For example, if page 3 fails while pageIndex
        // is still 3, it drops to 2; if a refresh has already set it to 1, it is left alone.
        final int requestPage = pageIndex;
        try {
            CouponApi.getInstance().getCoupons(context,userId,couponType,pageIndex,couponPageSize, CouponModel.class, new ResponseCallback<CouponModel>() {
                @Override
                public void onSuccess(CouponModel couponModel) {
                    boolean isEmpty=false;
                    if (couponModel!=null) {
                        // Only result code 200 counts as data; any other code shows the server's
                        // message as a toast and keeps the current rows.
                        if (couponModel.get_resultcode()==200) {
                            List<CouponItemModel> couponItems = couponModel.getCoupon();
                            if (requestPage == 1) {
                                if (couponItems.size()==0) {
                                    isEmpty=true;
                                    showEmpty();
                                }
                                // setData runs for an empty first page too, so old rows from an
                                // earlier load are removed.
                                couponAdapter.setData(couponItems);
                            }else {
                                couponAdapter.addData(couponItems);
                                couponAdapter.notifyDataSetChanged();
                            }
                        }else {
                            String errMsg = couponModel.get_msg();
                            ToastHelper.getInstance(context).show(errMsg);
                            // Steps back only for a later page whose number is still current, so
                            // the next load asks for the same page again.
                            if (requestPage > 1 && pageIndex == requestPage) {
                                pageIndex--;
                            }
                        }
                    }
                    if (swipeCoupon.isRefreshing()) {
                        swipeCoupon.setRefreshing(false);
                    }
                    // Every outcome except an empty first page ends on the list view, including a
                    // null model or a non-200 code on page 1.
                    if (isEmpty) {
                        showEmpty();
                    }else {
                        showContent();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    if (swipeCoupon.isRefreshing()) {
                        swipeCoupon.setRefreshing(false);
                    }
                    // A failed first page shows the error view; a failed later page only steps
                    // pageIndex back and leaves the list as it is.
                    if (requestPage == 1) {
                        showNetworkError();
                    } else if (pageIndex == requestPage) {
                        pageIndex--;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
