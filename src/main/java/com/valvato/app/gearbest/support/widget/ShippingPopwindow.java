/*
 * Bottom popup that shows checkout shipping options and lets the user confirm one. The constructor
 * inflates and binds the layout, then sizes the window to full width and 360dp high.
 * setShippingData hands the groups and fee strings to the embedded PopShippingView and records the
 * chosen index. The confirm button later passes that index back to the same view through
 * postOrderEvent. Until setShippingData runs, selectedIndex stays 0.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsGroupListModel;

import java.util.List;

public class ShippingPopwindow extends PopupWindow {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_coupon)
    GBButton btnCoupon;
    @BindView(R.id.order_shipping_view)
    PopShippingView orderShippingView;
    /**
     * Index passed to postOrderEvent on confirm; it is stored on every setShippingData call, even
     * when that call's list was null.
     */
    private int selectedIndex;

    public ShippingPopwindow(Context context) {
        setContentView(createContentView(context));
        setAnimationStyle(R.style.popup_style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DisplayUtils.dpToPx(context, 360.0F));
        // A transparent background combined with focusable and outside-touchable settings lets a
        // tap outside the window or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.soa_popwindow_shipping, null);
        // Binding fills the @BindView fields, so it has to finish before setShippingData or
        // onClick touch orderShippingView.
        ButterKnife.bind(this, view);
        return view;
    }

    public void setShippingData(List<CheckOutLogisticsGroupListModel> logisticsGroupListModelList, int selectedIndex, String[] shippingFeeArray) {
        if (logisticsGroupListModelList != null) {
            orderShippingView.setLogisticsData(logisticsGroupListModelList, true, shippingFeeArray, selectedIndex);
        }
        this.selectedIndex=selectedIndex;
    }


    @OnClick({R.id.btn_coupon, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_coupon:
                orderShippingView.postOrderEvent(selectedIndex);
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


}
