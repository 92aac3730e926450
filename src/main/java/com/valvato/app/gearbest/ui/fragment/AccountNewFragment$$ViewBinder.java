/*
 * Binds the account screen's views to the fields of an AccountNewFragment and wires their clicks.
 * bind() looks up each view by id in the given source and stores it in the target's field. For
 * fourteen of the views it also installs a click listener that forwards every click to the
 * target's single onClick(View), which picks the action by view id. unbind() clears the same
 * fields afterwards, so bind must run before the fragment touches any of them.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.widget.CircleImageView;

/**
 * T is bounded by AccountNewFragment so the binder can assign its package-private view fields and
 * call its onClick directly; the binder sits in the same package for that reason.
 */
public class AccountNewFragment$$ViewBinder<T extends AccountNewFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * finder abstracts where views are searched (source is the inflated root view here), and the
     * descriptive strings passed along only feed the error messages ButterKnife raises when a
     * lookup or cast fails.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming "field 'iv_header' and method 'onClick'" if
        // the layout lacks this id, so a layout missing any bound id breaks binding instead of
        // leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.iv_header, "field 'iv_header' and method 'onClick'");
        // castView checks the found view against the field type; a view of another class in the
        // layout makes bind fail here with the field description.
        target.iv_header = (CircleImageView) finder.castView(view, R.id.iv_header, "field 'iv_header'");
        // The debouncing listener drops clicks that arrive in quick succession after one is
        // accepted, so a double tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // Every clickable view shares this one entry point; the fragment tells them apart
                // by p0.getId().
                target.onClick(p0);
            }
        });
        // Display-only views like this one get no listener, only the field assignment.
        target.iv_background = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_background, "field 'iv_background'"), R.id.iv_background, "field 'iv_background'");
        target.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_my_favorites = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_favorites, "field 'tv_my_favorites'"), R.id.tv_my_favorites, "field 'tv_my_favorites'");
        // The field name differs from the id it is bound to (tv_my_coupon); the message string
        // names the field so errors point to the fragment member.
        target.tvMyCoupon = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_coupon, "field 'tvMyCoupon'"), R.id.tv_my_coupon, "field 'tvMyCoupon'");
        // The view variable is reused for each click-bound view so the same lookup serves both the
        // field assignment and the listener.
        view = (View) finder.findRequiredView(source, R.id.my_favorites, "field 'my_favorites' and method 'onClick'");
        target.my_favorites = (LinearLayout) finder.castView(view, R.id.my_favorites, "field 'my_favorites'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_my_points = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_points, "field 'tv_my_points'"), R.id.tv_my_points, "field 'tv_my_points'");
        target.tv_my_orders = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_orders, "field 'tv_my_orders'"), R.id.tv_my_orders, "field 'tv_my_orders'");
        view = (View) finder.findRequiredView(source, R.id.my_points, "field 'my_points' and method 'onClick'");
        target.my_points = (LinearLayout) finder.castView(view, R.id.my_points, "field 'my_points'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.my_coupon, "field 'my_coupon' and method 'onClick'");
        target.my_coupon = (LinearLayout) finder.castView(view, R.id.my_coupon, "field 'my_coupon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_my_reviews = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_reviews, "field 'tv_my_reviews'"), R.id.tv_my_reviews, "field 'tv_my_reviews'");
        view = (View) finder.findRequiredView(source, R.id.my_reviews, "field 'my_reviews' and method 'onClick'");
        target.my_reviews = (LinearLayout) finder.castView(view, R.id.my_reviews, "field 'my_reviews'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_orders, "field 'll_orders' and method 'onClick'");
        target.ll_orders = (LinearLayout) finder.castView(view, R.id.ll_orders, "field 'll_orders'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_personal_data, "field 'll_personal_data' and method 'onClick'");
        target.ll_personal_data = (LinearLayout) finder.castView(view, R.id.ll_personal_data, "field 'll_personal_data'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_currency = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_currency, "field 'tv_currency'"), R.id.tv_currency, "field 'tv_currency'");
        view = (View) finder.findRequiredView(source, R.id.ll_currency, "field 'll_currency' and method 'onClick'");
        target.ll_currency = (LinearLayout) finder.castView(view, R.id.ll_currency, "field 'll_currency'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_shipping_methods, "field 'll_shipping_methods' and method 'onClick'");
        target.ll_shipping_methods = (LinearLayout) finder.castView(view, R.id.ll_shipping_methods, "field 'll_shipping_methods'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_support, "field 'll_support' and method 'onClick'");
        target.ll_support = (LinearLayout) finder.castView(view, R.id.ll_support, "field 'll_support'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_about_us, "field 'll_about_us' and method 'onClick'");
        target.ll_about_us = (LinearLayout) finder.castView(view, R.id.ll_about_us, "field 'll_about_us'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_user_setting, "field 'll_user_setting' and method 'onClick'");
        target.ll_user_setting = (LinearLayout) finder.castView(view, R.id.ll_user_setting, "field 'll_user_setting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The wallet row is bound and clickable even though the fragment hides it with GONE right
        // after binding; clicks only reach onClick if it is made visible again.
        view = (View) finder.findRequiredView(source, R.id.ll_my_gb_wallet, "field 'll_my_gb_wallet' and method 'onClick'");
        target.ll_my_gb_wallet = (LinearLayout) finder.castView(view, R.id.ll_my_gb_wallet, "field 'll_my_gb_wallet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The sign-out text is the only TextView that gets a click listener; it leads to the
        // logout confirmation dialog in the fragment.
        view = (View) finder.findRequiredView(source, R.id.tv_sign_out, "field 'tv_sign_out' and method 'onClick'");
        target.tv_sign_out = (TextView) finder.castView(view, R.id.tv_sign_out, "field 'tv_sign_out'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The scroll view is bound last and without a listener; the fragment uses it only to jump
        // back to the top.
        target.main_scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.main_scrollView, "field 'main_scrollView'"), R.id.main_scrollView, "field 'main_scrollView'");
    }

    /**
     * Clears every field set in bind so the fragment no longer holds the destroyed view tree; the
     * click listeners stay attached to the views themselves.
     */
    public void unbind(T target) {
        target.iv_header = null;
        target.iv_background = null;
        target.tv_name = null;
        target.tv_my_favorites = null;
        target.tvMyCoupon = null;
        target.my_favorites = null;
        target.tv_my_points = null;
        target.tv_my_orders = null;
        target.my_points = null;
        target.my_coupon = null;
        target.tv_my_reviews = null;
        target.my_reviews = null;
        target.ll_orders = null;
        target.ll_personal_data = null;
        target.tv_currency = null;
        target.ll_currency = null;
        target.ll_shipping_methods = null;
        target.ll_support = null;
        target.ll_about_us = null;
        target.ll_user_setting = null;
        target.ll_my_gb_wallet = null;
        target.tv_sign_out = null;
        target.main_scrollView = null;
    }
}
