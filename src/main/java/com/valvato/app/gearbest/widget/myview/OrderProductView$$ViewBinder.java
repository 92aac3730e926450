/*
 * Wires the five child views of OrderProductView into its package-visible fields when ButterKnife
 * binds it, and clears those fields again on unbind.
 */
package com.valvato.app.gearbest.widget.myview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class OrderProductView$$ViewBinder<T extends OrderProductView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each view is looked up by id in source with findRequiredView, then cast to the field's
        // type by castView; the quoted string names the field in the error ButterKnife reports
        // when a lookup or cast fails.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_product_1, "field 'iv_product_1'");
        target.iv_product_1 = (ImageView) finder.castView(view, R.id.iv_product_1, "field 'iv_product_1'");
        view = (View) finder.findRequiredView(source, R.id.iv_product_2, "field 'iv_product_2'");
        target.iv_product_2 = (ImageView) finder.castView(view, R.id.iv_product_2, "field 'iv_product_2'");
        view = (View) finder.findRequiredView(source, R.id.iv_product_3, "field 'iv_product_3'");
        target.iv_product_3 = (ImageView) finder.castView(view, R.id.iv_product_3, "field 'iv_product_3'");
        view = (View) finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'");
        target.tv_more = (TextView) finder.castView(view, R.id.tv_more, "field 'tv_more'");
        view = (View) finder.findRequiredView(source, R.id.ll_product_more, "field 'll_product_more'");
        target.ll_product_more = (LinearLayout) finder.castView(view, R.id.ll_product_more, "field 'll_product_more'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the same five fields that bind set drops the references to the child views.
        target.iv_product_1 = null;
        target.iv_product_2 = null;
        target.iv_product_3 = null;
        target.tv_more = null;
        target.ll_product_more = null;
    }
}
