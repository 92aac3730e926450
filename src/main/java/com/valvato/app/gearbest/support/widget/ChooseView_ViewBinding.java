/*
 * Connects ChooseView's package-private view fields to the inflated layout and routes clicks on
 * the display icon, type row and refine row to ChooseView.onClick. The constructor looks up each
 * id in source, casts it to the field's type and stores the three clickable views so their
 * listeners can be removed later. unbind nulls every field and listener, and may run only once.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ChooseView_ViewBinding implements Unbinder {
    private ChooseView target;

    private View displayView;
    private View typeView;
    private View refineView;

    @UiThread
    public ChooseView_ViewBinding(final ChooseView target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw with the quoted description if the id is missing or has
        // the wrong type, so a layout change fails at bind time rather than later.
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_display, "field 'iv_display' and method 'onClick'");
        target.iv_display = Utils.castView(view, R.id.iv_display, "field 'iv_display'", ImageView.class);
        // Kept so unbind can detach the listener after the target's fields are cleared.
        displayView = view;
        // ButterKnife's debouncing listener filters out rapid repeat clicks before forwarding to
        // the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_display_line = Utils.findRequiredView(source, R.id.iv_display_line, "field 'iv_display_line'");
        view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onClick'");
        target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", LinearLayout.class);
        typeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivRefine = Utils.findRequiredViewAsType(source, R.id.iv_refine, "field 'ivRefine'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_refine, "field 'rlRefine' and method 'onClick'");
        target.rlRefine = Utils.castView(view, R.id.rl_refine, "field 'rlRefine'", LinearLayout.class);
        refineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.cbOnsale = Utils.findRequiredViewAsType(source, R.id.cb_onsale, "field 'cbOnsale'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_type = null;
        target.iv_type = null;
        target.iv_display = null;
        target.iv_display_line = null;
        target.rlType = null;
        target.ivRefine = null;
        target.rlRefine = null;
        target.cbOnsale = null;

        // Removing the listeners stops the views from holding a reference to the detached target
        // through the anonymous classes.
        displayView.setOnClickListener(null);
        displayView = null;
        typeView.setOnClickListener(null);
        typeView = null;
        refineView.setOnClickListener(null);
        refineView = null;
    }
}
