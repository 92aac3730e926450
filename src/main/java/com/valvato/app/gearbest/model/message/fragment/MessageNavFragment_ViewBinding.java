/*
 * Binds MessageNavFragment's seven view fields to views looked up by id in the inflated layout,
 * and sets them back to null on unbind so the fragment no longer holds those views.
 */
package com.valvato.app.gearbest.model.message.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class MessageNavFragment_ViewBinding implements Unbinder {
  private MessageNavFragment target;

  @UiThread
  public MessageNavFragment_ViewBinding(MessageNavFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the layout or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    target.rv_message_nav = Utils.findRequiredViewAsType(source, R.id.rv_message_nav, "field 'rv_message_nav'", LoadMoreRecyclerView.class);
    target.message_refreshLayout = Utils.findRequiredViewAsType(source, R.id.message_refreshLayout, "field 'message_refreshLayout'", SwipeRefreshLayout.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.repeat_button = Utils.findRequiredViewAsType(source, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNavFragment target = this.target;
    // A second unbind throws instead of silently doing nothing; target is cleared first, so this
    // binding no longer references the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added to one list must be
    // added to the other.
    target.loading_view = null;
    target.rv_message_nav = null;
    target.message_refreshLayout = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.noContentView = null;
  }
}
