/*
 * Binds OrderHeaderView's name, phone, address text and the surrounding address row to their ids,
 * and unbind sets all four back to null. Only fields are bound here; the view's own init attaches
 * the address row's click listener.
 */
package com.valvato.app.gearbest.widget.myview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class OrderHeaderView$$ViewBinder<T extends OrderHeaderView> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or a view of another type makes binding fail with an exception naming the
     * field, so the layout must contain all four ids.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
        target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
        view = (View) finder.findRequiredView(source, R.id.tv_detail_address, "field 'tv_detail_address'");
        target.tv_detail_address = finder.castView(view, R.id.tv_detail_address, "field 'tv_detail_address'");
        view = (View) finder.findRequiredView(source, R.id.ll_address, "field 'll_address'");
        target.ll_address = finder.castView(view, R.id.ll_address, "field 'll_address'");
    }

    @Override
    public void unbind(T target) {
        target.tv_name = null;
        target.tv_phone = null;
        target.tv_detail_address = null;
        target.ll_address = null;
    }
}
