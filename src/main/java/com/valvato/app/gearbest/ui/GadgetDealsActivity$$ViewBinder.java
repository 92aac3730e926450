/*
 * Binds GadgetDealsActivity's view fields to views in the inflated layout and clears them again.
 * bind looks up each required view by resource id through the finder, casts it to the field's
 * type, and stores it on the target. The retry button also gets a click listener that forwards to
 * target.onClick. unbind sets the same eight fields back to null.
 */
package com.valvato.app.gearbest.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.ChooseHomeView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

/**
 * Typed on GadgetDealsActivity or a subclass, so the target's package-visible view fields can be
 * assigned directly.
 */
public class GadgetDealsActivity$$ViewBinder<T extends GadgetDealsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
        target.network_error_msg = (TextView) finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
        view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
        target.loading_view = (LinearLayout) finder.castView(view, R.id.loading_view, "field 'loading_view'");
        // The repeat button is looked up once and serves two bindings: the field cast below and
        // the click listener attached to the same view.
        view = (View) finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
        target.repeat_button = (CenterDrawableButton) finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
        // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so a quick
        // double tap on retry reaches target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
        target.network_error_layout = (LinearLayout) finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
        view = (View) finder.findRequiredView(source, R.id.chooseHomeView, "field 'chooseHomeView'");
        target.chooseHomeView = (ChooseHomeView) finder.castView(view, R.id.chooseHomeView, "field 'chooseHomeView'");
        view = (View) finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
        target.noContentView = (NoContentView) finder.castView(view, R.id.noContentView, "field 'noContentView'");
        view = (View) finder.findRequiredView(source, R.id.rl_gadget_deals, "field 'rl_gadget_deals'");
        target.rl_gadget_deals = (LoadMoreRecyclerView) finder.castView(view, R.id.rl_gadget_deals, "field 'rl_gadget_deals'");
        view = (View) finder.findRequiredView(source, R.id.swipe_gadget_deals, "field 'swipe_gadget_deals'");
        target.swipe_gadget_deals = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_gadget_deals, "field 'swipe_gadget_deals'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listener set in bind stays
        // attached to the repeat button view.
        target.network_error_msg = null;
        target.loading_view = null;
        target.repeat_button = null;
        target.network_error_layout = null;
        target.chooseHomeView = null;
        target.noContentView = null;
        target.rl_gadget_deals = null;
        target.swipe_gadget_deals = null;
    }
}
