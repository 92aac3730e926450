/*
 * Binds FilterGoodsListView's nine view fields from a source view and routes clicks on its three
 * rows to the view's onClick, then undoes both on unbind. Each lookup throws if the view is
 * missing or of another class. Unbind clears the target's fields and then removes the click
 * listeners from the rows it kept; a second call throws because the held target is already null.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class FilterGoodsListView_ViewBinding implements Unbinder {
    private FilterGoodsListView target;

    /**
     * The clickable rows are kept as plain Views so unbind can detach their listeners after the
     * target's fields are already null.
     */
    private View rlCategoryView;
    private View rlTypeView;
    private View rlRefineView;

    @UiThread
    public FilterGoodsListView_ViewBinding(final FilterGoodsListView target, View source) {
        this.target = target;

        View view;
        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
        target.ivCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", ImageView.class);
        // Looked up as a plain View first so the same object can take a listener. The message
        // names both the field and the click method that need the view.
        view = Utils.findRequiredView(source, R.id.rl_category, "field 'rlCategory' and method 'onClick'");
        target.rlCategory = Utils.castView(view, R.id.rl_category, "field 'rlCategory'", LinearLayout.class);
        rlCategoryView = view;
        // Butterknife's debouncing listener ignores further clicks until the main thread runs the
        // post that re-enables it, so a quick double tap reaches onClick once. The flag is shared
        // by every such listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onClick'");
        target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", LinearLayout.class);
        rlTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvRefine = Utils.findRequiredViewAsType(source, R.id.tv_refine, "field 'tvRefine'", TextView.class);
        target.ivRefine = Utils.findRequiredViewAsType(source, R.id.iv_refine, "field 'ivRefine'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_refine, "field 'rlRefine' and method 'onClick'");
        target.rlRefine = Utils.castView(view, R.id.rl_refine, "field 'rlRefine'", LinearLayout.class);
        rlRefineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterGoodsListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCategory = null;
        target.ivCategory = null;
        target.rlCategory = null;
        target.tvType = null;
        target.ivType = null;
        target.rlType = null;
        target.tvRefine = null;
        target.ivRefine = null;
        target.rlRefine = null;

        // Removing the listeners drops the anonymous classes that hold the target, so the rows no
        // longer reach it.
        rlCategoryView.setOnClickListener(null);
        rlCategoryView = null;
        rlTypeView.setOnClickListener(null);
        rlTypeView = null;
        rlRefineView.setOnClickListener(null);
        rlRefineView = null;
    }
}
