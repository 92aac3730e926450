/*
 * Binds four child views of OrderShippingView by resource id and wires the detail icon's click to
 * the view's onClick. bind looks each id up with findRequiredView, which fails when the id is
 * absent from the inflated layout, then casts it to the field's type. unbind nulls the same four
 * fields. The view's init inflates its layout before calling ButterKnife.bind, so the lookups find
 * the layout's views.
 */
package com.valvato.app.gearbest.widget.myview;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class OrderShippingView$$ViewBinder<T extends com.valvato.app.gearbest.widget.myview.OrderShippingView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_detail, "field 'iv_detail' and method 'onClick'");
        target.iv_detail = (ImageView) finder.castView(view, R.id.iv_detail, "field 'iv_detail'");
        // The debouncing listener drops a click that follows another too quickly, so one tap posts
        // at most one detail event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_shipping_method_main, "field 'll_shipping_method_main'");
        target.ll_shipping_method_main = (LinearLayout) finder.castView(view, R.id.ll_shipping_method_main, "field 'll_shipping_method_main'");
        view = (View) finder.findRequiredView(source, R.id.tv_insurance_price, "field 'tv_insurance_price'");
        target.tv_insurance_price = (TextView) finder.castView(view, R.id.tv_insurance_price, "field 'tv_insurance_price'");
        view = (View) finder.findRequiredView(source, R.id.switch_add, "field 'switch_add'");
        target.switch_add = (SwitchCompat) finder.castView(view, R.id.switch_add, "field 'switch_add'");
    }

    /**
     * Releases the view references; the target must not use these fields afterwards.
     */
    @Override public void unbind(T target) {
        target.iv_detail = null;
        target.ll_shipping_method_main = null;
        target.tv_insurance_price = null;
        target.switch_add = null;
    }
}
