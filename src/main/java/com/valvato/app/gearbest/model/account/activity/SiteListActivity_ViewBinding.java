/*
 * Fills five view fields of a SiteListActivity from an inflated layout and clears them again on
 * unbind. The constructor writes straight into the activity's package-visible fields, so it needs
 * the layout with all five ids already in place under source. unbind is the only cleanup path.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;

/**
 * Binds one activity at a time; target is the only state and doubles as the "still bound" flag.
 */
public class SiteListActivity_ViewBinding implements Unbinder {
  private SiteListActivity target;

  @UiThread
  public SiteListActivity_ViewBinding(SiteListActivity target, View source) {
    this.target = target;

    // Each lookup fails at once with an error naming the quoted field if the id is missing from
    // source or the view is of another class, so a layout change shows up here and not later as a
    // null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.repeat_button = Utils.findRequiredViewAsType(source, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteListActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently nulling
    // fields of an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.loading_view = null;
  }
}
