/*
 * Wires and unwires a CouponCenterItemHolder's fourteen annotated views. The constructor finds
 * each id in the source view and casts it to the field's type, with ButterKnife's Utils throwing
 * if a view is missing or of another type. unbind sets the same fields back to null and drops the
 * holder, and may run only once.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CouponCenterItemHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means this binding is spent.
     */
    private CouponCenterItemHolder target;

    @UiThread
    public CouponCenterItemHolder_ViewBinding(CouponCenterItemHolder target, View source) {
        this.target = target;

        // Each lookup stands alone, so the order here only decides which missing view is reported
        // first; the progress layout and the two goods layouts come last, unlike their declaration
        // order.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.iv_goods_l = Utils.findRequiredViewAsType(source, R.id.iv_goods_l, "field 'iv_goods_l'", CustomDraweeView.class);
        target.tv_price_l = Utils.findRequiredViewAsType(source, R.id.tv_price_l, "field 'tv_price_l'", TextView.class);
        target.iv_goods_r = Utils.findRequiredViewAsType(source, R.id.iv_goods_r, "field 'iv_goods_r'", CustomDraweeView.class);
        target.tv_price_r = Utils.findRequiredViewAsType(source, R.id.tv_price_r, "field 'tv_price_r'", TextView.class);
        target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
        target.tv_coupon_desc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tv_coupon_desc'", TextView.class);
        // Must be a CountTimeTextView, since bind starts countdowns and reads the timer through
        // it.
        target.tv_coupon_time = Utils.findRequiredViewAsType(source, R.id.tv_coupon_time, "field 'tv_coupon_time'", CountTimeTextView.class);
        target.tv_coupon_status = Utils.findRequiredViewAsType(source, R.id.tv_coupon_status, "field 'tv_coupon_status'", TextView.class);
        target.layout_progress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layout_progress'", LinearLayout.class);
        target.layout_goods_left = Utils.findRequiredViewAsType(source, R.id.layout_goods_left, "field 'layout_goods_left'", LinearLayout.class);
        target.layout_goods_right = Utils.findRequiredViewAsType(source, R.id.layout_goods_right, "field 'layout_goods_right'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponCenterItemHolder target = this.target;
        // A second call throws because target was already dropped, rather than silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the holder's timers, model, goods, adapter and
        // listener stay as they are.
        target.tv_title = null;
        target.progress_bar = null;
        target.tv_count = null;
        target.iv_goods_l = null;
        target.tv_price_l = null;
        target.iv_goods_r = null;
        target.tv_price_r = null;
        target.tv_coupon_name = null;
        target.tv_coupon_desc = null;
        target.tv_coupon_time = null;
        target.tv_coupon_status = null;
        target.layout_progress = null;
        // The goods layouts are cleared last, matching the lookup order above.
        target.layout_goods_left = null;
        target.layout_goods_right = null;

    }
}
