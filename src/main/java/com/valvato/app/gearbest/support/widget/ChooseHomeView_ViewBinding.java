/*
 * Binds ChooseHomeView's fields to the views found by id inside source, and routes clicks on both
 * header containers to the view's onClick. A view that is missing or of the wrong type fails at
 * bind time, with the quoted field name in the message. unbind clears every field and listener,
 * and can succeed only once.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

/**
 * 首页
 */


public class ChooseHomeView_ViewBinding implements Unbinder {
    private ChooseHomeView target;

    private View rlCategoryView;
    private View rlTypeView;

    @UiThread
    public ChooseHomeView_ViewBinding(final ChooseHomeView target, View source) {
        this.target = target;

        View view;
        target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
        target.iv_category = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'iv_category'", ImageView.class);
        // Each header container is fetched as a plain view first, so the same instance can be kept
        // for unbinding and given a debounced listener that ignores rapid repeat taps.
        view = Utils.findRequiredView(source, R.id.rl_category, "field 'rl_category' and method 'onClick'");
        target.rl_category = Utils.castView(view, R.id.rl_category, "field 'rl_category'", RelativeLayout.class);
        rlCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_type, "field 'rl_type' and method 'onClick'");
        target.rl_type = Utils.castView(view, R.id.rl_type, "field 'rl_type'", RelativeLayout.class);
        rlTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseHomeView target = this.target;
        // target is nulled on the first unbind, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_category = null;
        target.iv_category = null;
        target.rl_category = null;
        target.tv_type = null;
        target.iv_type = null;
        target.rl_type = null;
        target.ll_main = null;

        // Listeners are removed through the stored header references because the target's fields
        // were already cleared above.
        rlCategoryView.setOnClickListener(null);
        rlCategoryView = null;
        rlTypeView.setOnClickListener(null);
        rlTypeView = null;
    }


}
