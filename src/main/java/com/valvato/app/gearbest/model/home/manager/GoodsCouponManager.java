/*
 * Loads and shows the coupon list inside a bottom dialog. initView binds the loading,
 * network-error, empty and list views from the dialog content and returns a new
 * GoodsCouponAdapter. loadCoupons fetches coupon templates from the server, and showCoupons
 * displays a list already in hand; both fill that adapter and switch the same views. initView has
 * to run first: while any of the four views is null, the request callbacks do nothing and do not
 * notify the FinishListener, and showCoupons uses the views without checking them.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.account.phonezone.SpacingItemDecoration;
import com.valvato.app.gearbest.model.home.adapter.GoodsCouponAdapter;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCouponManager {
    public View loadingView;
    public View networkErrorView;
    public RecyclerView recyclerView;
    private View emptyView;
    /**
     * Turns false after the first successful load that produced coupons; nothing in this class
     * sets it back to true.
     */
    public boolean firstLoad = true;

    /**
     * goodSn：可为空，为空时 couponShowType 为 4，否则为 3
     * warhouseCode：可为空
     */
    public void loadCoupons(Context context, String shopCode,
                            String goodSn, String warhouseCode, final GoodsCouponAdapter adapter,
                            final FinishListener finishListener) {
        // Collects the parsed coupons. It is declared outside the callback so the finally block
        // can decide what to show from whatever was parsed.
        final ArrayList<Coupon> data = new ArrayList<>();

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopCode", shopCode);
        if (!TextUtils.isEmpty(goodSn)) {
            params.put("goodSn", goodSn);
            params.put("couponShowType", "3");
        }else {
            params.put("couponShowType", "4");
        }
        if (!TextUtils.isEmpty(warhouseCode)) {
            params.put("warhouseCode", warhouseCode);
        }
        RequestClient.getInstance(context).getString("/coupon/sys-coupon-template", params, false, new ResponseCallback<String>() {

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                // On failure the error layout replaces the other views, and the finish listener is
                // told the request is over.
                if (loadingView != null && networkErrorView != null && recyclerView != null && emptyView != null) {
                    loadingView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                if (loadingView != null && networkErrorView != null && recyclerView != null && emptyView != null) {
                    try {
                        JSONArray dataArray = new JSONObject(response).optJSONArray("data");
                        // Each non-null element is turned into a Coupon with fastjson; null
                        // elements are skipped.
                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject objectTmp = dataArray.optJSONObject(i);
                                if (objectTmp != null) {
                                    Coupon coupon = JSON.parseObject(objectTmp.toString(), Coupon.class);
                                    data.add(coupon);
                                }
                            }
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    } finally {
                        // Runs even after a parse error, so the views leave the loading state and
                        // the listener is called in either case; coupons parsed before an error
                        // are still shown.
                        loadingView.setVisibility(View.GONE);
                        if (data.size() > 0) {
                            if (adapter != null) {
                                networkErrorView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setCoupons(data);
                                firstLoad = false;
                            } else {
                                // With coupons but no adapter, the empty view is shown, the same
                                // as when nothing was parsed.
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化商品优惠券弹窗的视图
     */
    public GoodsCouponAdapter initView(View contentView, final Context context,
                                       final BottomDialog bottomDialog, final GoodsCouponAdapter.OnCouponClickListener listener, boolean isSupportOldUserCoupon) {

        recyclerView = (RecyclerView) contentView.findViewById(R.id.goods_coupon_dialog_recycler);
        loadingView = contentView.findViewById(R.id.loading_view);
        networkErrorView = contentView.findViewById(R.id.network_error_layout);
        emptyView = contentView.findViewById(R.id.empty_coupon_container);
        // All four views start hidden; a later load or showCoupons decides which one becomes
        // visible.
        loadingView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(1);

        final ArrayList<Coupon> coupons = new ArrayList<>();
        // The adapter starts with an empty list and is filled later through setCoupons.
        GoodsCouponAdapter goodsCouponAdapter = new GoodsCouponAdapter(context, coupons, listener, recyclerView,isSupportOldUserCoupon);
        recyclerView.setAdapter(goodsCouponAdapter);

        final int spacing = GearbestUtil.dpToPx(context, 12.0F);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(context);
        // The 12dp spacing is passed as the third of the four spacing values; the other three are
        // zero.
        spacingItemDecoration.setSpacing(0, 0, spacing, 0);
        recyclerView.addItemDecoration(spacingItemDecoration);

        // The list height is set to the screen height minus the dimen_50 dimension. The cast means
        // the list's parent must be a RelativeLayout, or it throws ClassCastException.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int bottomH = context.getResources().getDimensionPixelSize(R.dimen.dimen_50);

        ((RelativeLayout.LayoutParams)params).height = screenHeight - bottomH;
        recyclerView.setLayoutParams(params);

        // This default vertical LinearLayoutManager replaces the one set above, so it is the one
        // the list ends up using.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        contentView.findViewById(R.id.coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog that was passed in; with a null dialog the close button
                // does nothing.
                Dialog dialog = bottomDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
        return goodsCouponAdapter;
    }

    /**
     * Shows coupons already in hand without sending a request. Null data is treated as a failure
     * and shows the error layout. An empty list shows the empty view, and a non-empty list is
     * copied into the adapter; with a null adapter only the loading view is hidden. Needs initView
     * to have run, since the views are used without null checks.
     */
    public void showCoupons(List<Coupon> data, GoodsCouponAdapter adapter) {
        loadingView.setVisibility(View.GONE);
        if (data != null && data.size() > 0) {
            if (adapter != null) {
                networkErrorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setCoupons(new ArrayList<>(data));
            }
        } else {
            if (data != null) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                networkErrorView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

}
