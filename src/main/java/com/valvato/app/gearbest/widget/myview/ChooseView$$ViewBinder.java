/*
 * Connects a ChooseView to the views of its inflated layout. bind looks up each required id in the
 * source, casts the view to the field's declared type and stores it on the target. It also gives
 * the three row containers a click listener that forwards to the target's onClick. unbind later
 * sets all ten fields back to null. bind must run after the layout is in place and before anything
 * reads these fields.
 */
package com.valvato.app.gearbest.widget.myview;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class ChooseView$$ViewBinder<T extends ChooseView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call throws an exception naming the described field when the id is
     * absent, and castView throws when the view is of another type. A layout missing any of these
     * ids therefore stops binding at that point.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_country, "field 'tv_country'");
        target.tv_country = finder.castView(view, R.id.tv_country, "field 'tv_country'");
        view = (View) finder.findRequiredView(source, R.id.iv_country, "field 'iv_country'");
        target.iv_country = finder.castView(view, R.id.iv_country, "field 'iv_country'");
        view = (View) finder.findRequiredView(source, R.id.rl_country, "field 'rl_country' and method 'onClick'");
        target.rl_country = finder.castView(view, R.id.rl_country, "field 'rl_country'");
        // The debouncing listener filters rapid repeated clicks before calling target.onClick. The
        // same pattern repeats for rl_type and rl_status, and onClick tells the rows apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
        target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
        view = (View) finder.findRequiredView(source, R.id.iv_type, "field 'iv_type'");
        target.iv_type = finder.castView(view, R.id.iv_type, "field 'iv_type'");
        view = (View) finder.findRequiredView(source, R.id.rl_type, "field 'rl_type' and method 'onClick'");
        target.rl_type = finder.castView(view, R.id.rl_type, "field 'rl_type'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
        view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
        target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
        view = (View) finder.findRequiredView(source, R.id.rl_status, "field 'rl_status' and method 'onClick'");
        target.rl_status = finder.castView(view, R.id.rl_status, "field 'rl_status'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
        target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    }

    /**
     * Only the fields are cleared here; the click listeners set in bind stay attached to the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.tv_country = null;
        target.iv_country = null;
        target.rl_country = null;
        target.tv_type = null;
        target.iv_type = null;
        target.rl_type = null;
        target.tv_status = null;
        target.iv_status = null;
        target.rl_status = null;
        target.ll_main = null;
    }
}
