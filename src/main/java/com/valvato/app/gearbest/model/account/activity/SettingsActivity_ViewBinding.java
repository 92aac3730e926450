/*
 * Connects SettingsActivity's annotated fields to views in its layout, routes clicks on seven
 * views to its onClick, and undoes all of this in unbind. The constructor looks up each view by
 * id, casts it to the field's type and assigns it on the target. Clickable views are also kept
 * here so that unbind can remove their listeners. unbind may run only once: it clears the target
 * reference first, then nulls every field it set and detaches every listener.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a second unbind is detected.
   */
  private SettingsActivity target;

  /**
   * Views holding click listeners, kept so unbind can detach them; the clear cache and toolbar
   * title views have no matching field on the activity.
   */
  private View noticeContainerView;
  private View rateUsContainerView;
  private View checkUpdatesContainerView;
  private View siteContainerView;
  private View signOutView;
  private View clearCacheContainerView;
  private View toolbarTitleView;

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View view) {
    this.target = target;

    // Each lookup names the field or method it serves, so a missing or wrongly typed view is
    // reported under that name.
    target.switchPush = Utils.findRequiredViewAsType(view, R.id.switch_push, "field 'switchPush'", SwitchCompat.class);
    View view1 = Utils.findRequiredView(view, R.id.notice_container, "field 'noticeContainer' and method 'onClick'");
    target.noticeContainer = Utils.castView(view1, R.id.notice_container, "field 'noticeContainer'", LinearLayout.class);
    this.noticeContainerView = view1;
    // Every click listener is debounced, so a repeat tap made before the previous one is handled
    // is ignored. Each listener passes the view to onClick, which switches on its id.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lineNotify = Utils.findRequiredView(view, R.id.line_notify, "field 'lineNotify'");
    View view2 = Utils.findRequiredView(view, R.id.rate_us_container, "field 'rateUsContainer' and method 'onClick'");
    target.rateUsContainer = Utils.castView(view2, R.id.rate_us_container, "field 'rateUsContainer'", LinearLayout.class);
    this.rateUsContainerView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvSite = Utils.findRequiredViewAsType(view, R.id.tv_site, "field 'tvSite'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(view, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    View view3 = Utils.findRequiredView(view, R.id.check_updates_container, "field 'checkUpdatesContainer' and method 'onClick'");
    target.checkUpdatesContainer = Utils.castView(view3, R.id.check_updates_container, "field 'checkUpdatesContainer'", LinearLayout.class);
    this.checkUpdatesContainerView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.site_container, "field 'siteContainer' and method 'onClick'");
    target.siteContainer = Utils.castView(view4, R.id.site_container, "field 'siteContainer'", LinearLayout.class);
    this.siteContainerView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.languageLine = Utils.findRequiredView(view, R.id.language_line, "field 'languageLine'");
    View view5 = Utils.findRequiredView(view, R.id.tv_sign_out, "field 'tv_sign_out' and method 'onClick'");
    target.tv_sign_out = Utils.castView(view5, R.id.tv_sign_out, "field 'tv_sign_out'", GBButton.class);
    this.signOutView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The clear cache row and the toolbar title only need the click route, so no activity field is
    // assigned for them.
    View view6 = Utils.findRequiredView(view, R.id.clear_cache_container, "method 'onClick'");
    this.clearCacheContainerView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view7 = Utils.findRequiredView(view, R.id.main_toolbar_title, "method 'onClick'");
    this.toolbarTitleView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and then clears it before nulling fields; a second call finds it null and
    // throws IllegalStateException.
    SettingsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.switchPush = null;
      target.noticeContainer = null;
      target.lineNotify = null;
      target.rateUsContainer = null;
      target.tvVersion = null;
      target.tvSite = null;
      target.tvCacheSize = null;
      target.checkUpdatesContainer = null;
      target.siteContainer = null;
      target.languageLine = null;
      target.tv_sign_out = null;
      // Listeners are removed from the views so they no longer refer to the released activity.
      this.noticeContainerView.setOnClickListener(null);
      this.noticeContainerView = null;
      this.rateUsContainerView.setOnClickListener(null);
      this.rateUsContainerView = null;
      this.checkUpdatesContainerView.setOnClickListener(null);
      this.checkUpdatesContainerView = null;
      this.siteContainerView.setOnClickListener(null);
      this.siteContainerView = null;
      this.signOutView.setOnClickListener(null);
      this.signOutView = null;
      this.clearCacheContainerView.setOnClickListener(null);
      this.clearCacheContainerView = null;
      this.toolbarTitleView.setOnClickListener(null);
      this.toolbarTitleView = null;
    }
  }
}
