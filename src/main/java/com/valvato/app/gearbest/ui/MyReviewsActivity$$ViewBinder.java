/*
 * Connects MyReviewsActivity to its layout: bind looks up seven views by resource id, casts each
 * into the matching activity field and attaches a click forwarder to the retry button, and unbind
 * clears those same fields. The activity's content view must already be set before bind runs,
 * because every lookup is required.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class MyReviewsActivity$$ViewBinder<T extends MyReviewsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is absent, so a
        // layout that lacks any of these views cannot be bound.
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
        target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
        view = finder.findRequiredView(source, R.id.network_error_msg, "field 'network_error_msg'");
        target.network_error_msg = finder.castView(view, R.id.network_error_msg, "field 'network_error_msg'");
        view = finder.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
        target.repeat_button = finder.castView(view, R.id.repeat_button, "field 'repeat_button'");
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // on retry reaches the activity's onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                        android.view.View v) {
                target.onClick(v);
                }
        });
        view = finder.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
        target.network_error_layout = finder.castView(view, R.id.network_error_layout, "field 'network_error_layout'");
        view = finder.findRequiredView(source, R.id.noContentView, "field 'noContentView'");
        target.noContentView = finder.castView(view, R.id.noContentView, "field 'noContentView'");
        view = finder.findRequiredView(source, R.id.rl_my_reviews, "field 'rl_my_reviews'");
        target.rl_my_reviews = finder.castView(view, R.id.rl_my_reviews, "field 'rl_my_reviews'");
        view = finder.findRequiredView(source, R.id.swipe_my_reviews, "field 'swipe_my_reviews'");
        target.swipe_my_reviews = finder.castView(view, R.id.swipe_my_reviews, "field 'swipe_my_reviews'");
    }

    @Override public void unbind(T target) {
        // Only the field references are cleared; the click listener set on repeat_button stays
        // attached to the view itself.
        target.loading_view = null;
        target.network_error_msg = null;
        target.repeat_button = null;
        target.network_error_layout = null;
        target.noContentView = null;
        target.rl_my_reviews = null;
        target.swipe_my_reviews = null;
    }
}
