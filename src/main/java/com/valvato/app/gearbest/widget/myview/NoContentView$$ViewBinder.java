/*
 * Binds NoContentView's image, message and refresh button to the ids in its inflated layout and
 * clears them in unbind. Unlike the ChooseView binder it attaches no listeners, so the button's
 * click handling comes from the view's own setter.
 */
package com.valvato.app.gearbest.widget.myview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class NoContentView$$ViewBinder<T extends NoContentView> implements ButterKnife.ViewBinder<T> {
    /**
     * Binding stops with an exception at the first id that is missing or of the wrong view type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_no_content, "field 'iv_no_content'");
        target.iv_no_content = finder.castView(view, R.id.iv_no_content, "field 'iv_no_content'");
        view = (View) finder.findRequiredView(source, R.id.tv_no_content, "field 'tv_no_content'");
        target.tv_no_content = finder.castView(view, R.id.tv_no_content, "field 'tv_no_content'");
        view = (View) finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
        target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    }

    @Override
    public void unbind(T target) {
        target.iv_no_content = null;
        target.tv_no_content = null;
        target.btn_refresh = null;
    }
}
