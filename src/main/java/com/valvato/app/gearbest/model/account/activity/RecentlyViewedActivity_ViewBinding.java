/*
 * Connects RecentlyViewedActivity's @BindView fields to views found in the given layout, and
 * routes clicks on the select-all checkbox, delete button and back-to-top view to its onClick. The
 * constructor does all the binding and unbind reverses it, so one instance serves one bind and one
 * unbind.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.NoContentView;

public class RecentlyViewedActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the activity's fields; null after unbind.
     */
    private RecentlyViewedActivity activity;
    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View selectAllCheckboxView;
    private View bottomDeleteBtnView;
    private View backTopView;

    @UiThread
    public RecentlyViewedActivity_ViewBinding(RecentlyViewedActivity target, View source) {
        this.activity = target;

        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'emptyContainer'", NoContentView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rl_recently_viewed, "field 'recyclerview'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.select_all_checkbox, "field 'selectAllCheckbox' and method 'onClick'");
        target.selectAllCheckbox = Utils.castView(view, R.id.select_all_checkbox, "field 'selectAllCheckbox'", ImageView.class);
        this.selectAllCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.bottomEditContainer = Utils.findRequiredViewAsType(source, R.id.bottom_edit_container, "field 'bottomEditContainer'", FrameLayout.class);
        target.mainUIContainer = Utils.findRequiredViewAsType(source, R.id.main_ui_container, "field 'mainUIContainer'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.bottom_delete_btn, "field 'bottomDeleteBtn' and method 'onClick'");
        target.bottomDeleteBtn = Utils.castView(view, R.id.bottom_delete_btn, "field 'bottomDeleteBtn'", GBButton.class);
        this.bottomDeleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // backtopIv is declared as a plain View, so it needs no cast.
        view = Utils.findRequiredView(source, R.id.rl_back_top, "field 'backtopIv' and method 'onClick'");
        target.backtopIv = view;
        this.backTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * A second call throws, because activity is null after the first. Otherwise it nulls every
     * bound field and removes the click listeners, so the views stop referencing the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecentlyViewedActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.emptyContainer = null;
            target.loadingView = null;
            target.recyclerview = null;
            target.selectAllCheckbox = null;
            target.bottomEditContainer = null;
            target.mainUIContainer = null;
            target.bottomDeleteBtn = null;
            target.backtopIv = null;
            this.selectAllCheckboxView.setOnClickListener(null);
            this.selectAllCheckboxView = null;
            this.bottomDeleteBtnView.setOnClickListener(null);
            this.bottomDeleteBtnView = null;
            this.backTopView.setOnClickListener(null);
            this.backTopView = null;
        }
    }
}
