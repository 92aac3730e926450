/*
 * Connects a ShippingPopwindow to its inflated layout. The constructor finds each required view by
 * id, casts it and stores it in the popup's fields. It routes clicks on the coupon button and the
 * close icon to the popup's onClick through debouncing listeners. unbind reverses all of this and
 * may run only once; a second call throws IllegalStateException.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ShippingPopwindow_ViewBinding implements Unbinder {
    private ShippingPopwindow target;

    /**
     * Kept only so unbind can detach the click listeners after the popup's own fields are cleared.
     */
    private View couponView;
    private View closeView;

    @UiThread
    public ShippingPopwindow_ViewBinding(final ShippingPopwindow target, View source) {
        this.target = target;

        View view;
        // If an id is missing, the lookup fails with an error naming the quoted field and method,
        // so the layout must contain all three ids.
        view = Utils.findRequiredView(source, R.id.btn_coupon, "field 'btnCoupon' and method 'onClick'");
        target.btnCoupon = Utils.castView(view, R.id.btn_coupon, "field 'btnCoupon'", GBButton.class);
        couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.orderShippingView = Utils.findRequiredViewAsType(source, R.id.order_shipping_view, "field 'orderShippingView'", PopShippingView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShippingPopwindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes any later unbind call hit the check
        // above.
        this.target = null;

        target.btnCoupon = null;
        target.orderShippingView = null;
        target.ivClose = null;

        couponView.setOnClickListener(null);
        couponView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
