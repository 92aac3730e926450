/*
 * Binds CategoryFragment's annotated fields: the constructor looks up each required view in the
 * given source view and casts it to its type, and unbind clears those same fields. The view stubs
 * and state views that CategoryFragment fills in itself are not touched.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.VerticalViewPager;

/**
 * Holds the fragment only from construction until unbind; after unbind the binding holds no
 * fragment.
 */
public class CategoryFragment_ViewBinding implements Unbinder {
    private CategoryFragment target;

    @UiThread
    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view is of another type, and the error
        // text names the field.
        target.llCategory = Utils.findRequiredViewAsType(source, R.id.group_content, "field 'llCategory'", Group.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvTopBackground = Utils.findRequiredViewAsType(source, R.id.tv_top_background, "field 'tvTopBackground'", TextView.class);
        target.cyCategory = Utils.findRequiredViewAsType(source, R.id.cy_category, "field 'cyCategory'", RecyclerView.class);
        target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'verticalViewPager'", VerticalViewPager.class);
        target.actionbarContainer = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'actionbarContainer'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryFragment target = this.target;
        // A second unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the guard above catches any later call.
        this.target = null;

        target.llCategory = null;
        target.loadingView = null;
        target.etSearch = null;
        target.tvTopBackground = null;
        target.cyCategory = null;
        target.verticalViewPager = null;
        target.actionbarContainer = null;
    }
}
