/*
 * Connects a ChannelActivity to its inflated layout. The constructor looks up each required view
 * by id, stores it in the activity's fields, and attaches click listeners that all forward to the
 * activity's single onClick(View) handler, which must tell the views apart by id. The five
 * clickable views are also kept here, because the activity holds fields for only three of them and
 * unbind needs every one to detach its listener. unbind may be called only once, after the views
 * are no longer used; it clears the activity's fields and listeners.
 */
package com.valvato.app.gearbest.model.account.activity;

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
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class ChannelActivity_ViewBinding implements Unbinder {
    private ChannelActivity target;

    /**
     * Kept so unbind can remove the listeners. ll_site and btn_save have no matching field on the
     * activity, so viewSite and viewSave are the only references to them here.
     */
    private View viewLanguageContainer;
    private View viewCurrency;
    private View viewCountry;
    private View viewSite;
    private View viewSave;

    @UiThread
    public ChannelActivity_ViewBinding(final ChannelActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, with this description in its message, if
        // the id is absent from the layout. A layout missing any of these ids therefore fails at
        // bind time instead of later through a null field.
        view = Utils.findRequiredView(source, R.id.language_container, "field 'languageContainer' and method 'onClick'");
        target.languageContainer = Utils.castView(view, R.id.language_container, "field 'languageContainer'", LinearLayout.class);
        viewLanguageContainer = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a quick double tap on any of these views reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.tv_site = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'tv_site'", TextView.class);
        target.tv_currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_currency, "field 'll_currency' and method 'onClick'");
        target.ll_currency = Utils.castView(view, R.id.ll_currency, "field 'll_currency'", LinearLayout.class);
        viewCurrency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_country, "field 'll_country' and method 'onClick'");
        target.ll_country = Utils.castView(view, R.id.ll_country, "field 'll_country'", LinearLayout.class);
        viewCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.siteArrow = Utils.findRequiredViewAsType(source, R.id.site_arrow, "field 'siteArrow'", ImageView.class);
        target.languageArrow = Utils.findRequiredViewAsType(source, R.id.language_arrow, "field 'languageArrow'", ImageView.class);
        target.currencyArrow = Utils.findRequiredViewAsType(source, R.id.currency_arrow, "field 'currencyArrow'", ImageView.class);
        target.iv_site = Utils.findRequiredViewAsType(source, R.id.iv_site, "field 'iv_site'", CustomDraweeView.class);
        // rl_site is bound as a plain View, so no type cast is checked for it.
        target.rl_site = Utils.findRequiredView(source, R.id.rl_site, "field 'rl_site'");
        view = Utils.findRequiredView(source, R.id.ll_site, "method 'onClick'");
        viewSite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Passing the clicked view through unchanged lets the shared onClick recognise the site
        // row and the save button by their ids, even though the activity keeps no field for
        // either.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChannelActivity target = this.target;
        // A null target marks bindings that were already released, so a second unbind fails with
        // an exception instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the field resets, so if a later step throws, a retry still
        // reports the bindings as cleared.
        this.target = null;

        target.languageContainer = null;
        target.tvLanguage = null;
        target.tv_country = null;
        target.tv_site = null;
        target.tv_currency = null;
        target.ll_currency = null;
        target.ll_country = null;
        target.siteArrow = null;
        target.languageArrow = null;
        target.currencyArrow = null;
        target.iv_site = null;
        target.rl_site = null;

        // Listeners are removed before the references are dropped, so the anonymous listeners,
        // which capture the activity, can no longer be reached through the views.
        viewLanguageContainer.setOnClickListener(null);
        viewLanguageContainer = null;
        viewCurrency.setOnClickListener(null);
        viewCurrency = null;
        viewCountry.setOnClickListener(null);
        viewCountry = null;
        viewSite.setOnClickListener(null);
        viewSite = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
