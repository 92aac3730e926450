/*
 * Wires an OffLinePayBoletoView to its inflated layout. The constructor finds each view by id
 * under source and fills the view's fields. It also gives the capture button, the voucher button
 * and the copy text a debouncing click listener that forwards to target.onClick. unbind reverses
 * all of this once, clearing both the fields and the listeners.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class OffLinePayBoletoView_ViewBinding implements Unbinder {
    private OffLinePayBoletoView target;

    /**
     * Kept only so unbind can remove the listeners set on these views. copyView has no matching
     * field in the target.
     */
    private View captureBtnView;
    private View voucherBtnView;
    private View copyView;

    @UiThread
    public OffLinePayBoletoView_ViewBinding(OffLinePayBoletoView target, View source) {
        this.target = target;

        target.payOfflineCompanyLogoIv = Utils.findRequiredViewAsType(source, R.id.pay_offline_company_logo_iv, "field 'payOfflineCompanyLogoIv'", CustomDraweeView.class);
        target.payOfflineTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.pay_offline_total_money_tv, "field 'payOfflineTotalMoneyTv'", TextView.class);
        target.payOfflineOrderSnTv = Utils.findRequiredViewAsType(source, R.id.pay_offline_order_sn_tv, "field 'payOfflineOrderSnTv'", TextView.class);
        target.payOfflineExpiredTimeTv = Utils.findRequiredViewAsType(source, R.id.pay_offline_expired_time_tv, "field 'payOfflineExpiredTimeTv'", TextView.class);
        target.payOfflineNumberTv = Utils.findRequiredViewAsType(source, R.id.pay_offline_number_tv, "field 'payOfflineNumberTv'", TextView.class);
        View view;
        // findRequiredView throws if the id is missing, and castView throws if the view is not a
        // GBButton. The message names both the field and the onClick method that depend on this
        // view.
        view = Utils.findRequiredView(source, R.id.pay_off_capture_btn, "field 'payOffCatureBtn' and method 'onClick'");
        target.payOffCatureBtn = Utils.castView(view, R.id.pay_off_capture_btn, "field 'payOffCatureBtn'", GBButton.class);
        captureBtnView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
        // re-enables clicking. A quick double tap therefore runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the constructor's target parameter, not the field, so the listener still
                // reaches the view after unbind nulls the field. That is why unbind also removes
                // the listeners.
                target.onClick(p0);
            }
        });
        target.payOfflineBarcodeIv = Utils.findRequiredViewAsType(source, R.id.pay_offline_barcode_iv, "field 'payOfflineBarcodeIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.pay_offline_voucher_btn, "field 'payOfflineVoucherBtn' and method 'onClick'");
        target.payOfflineVoucherBtn = Utils.castView(view, R.id.pay_offline_voucher_btn, "field 'payOfflineVoucherBtn'", GBButton.class);
        voucherBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The copy text is bound only for its click; no field in OffLinePayBoletoView holds it.
        view = Utils.findRequiredView(source, R.id.pay_offline_copy_tv, "method 'onClick'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OffLinePayBoletoView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payOfflineCompanyLogoIv = null;
        target.payOfflineTotalMoneyTv = null;
        target.payOfflineOrderSnTv = null;
        target.payOfflineExpiredTimeTv = null;
        target.payOfflineNumberTv = null;
        target.payOffCatureBtn = null;
        target.payOfflineBarcodeIv = null;
        target.payOfflineVoucherBtn = null;

        captureBtnView.setOnClickListener(null);
        captureBtnView = null;
        voucherBtnView.setOnClickListener(null);
        voucherBtnView = null;
        copyView.setOnClickListener(null);
        copyView = null;
    }
}
