/*
 * Binds UserLikeActivity's view fields to their layout views and sends clicks on the retry and
 * confirm buttons to the activity's onClick. unbind undoes all of it. Every lookup is required, so
 * a missing id fails at binding time instead of leaving a null field.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;

public class UserLikeActivity_ViewBinding implements Unbinder {
  private UserLikeActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View repeatButtonView;

  private View confirmButtonView;

  @UiThread
  public UserLikeActivity_ViewBinding(final UserLikeActivity target, View source) {
    this.target = target;

    View view;
    target.gv_you_like = Utils.findRequiredViewAsType(source, R.id.gv_your_like, "field 'gv_you_like'", RecyclerView.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
    target.repeat_button = Utils.castView(view, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    repeatButtonView = view;
    // The debouncing listener drops rapid repeat taps before they reach the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_edit_bt, "field 'conFirmChoise' and method 'onClick'");
    target.conFirmChoise = Utils.castView(view, R.id.confirm_edit_bt, "field 'conFirmChoise'", TextView.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.toolbar_line = Utils.findRequiredView(source, R.id.toolbar_line, "field 'toolbar_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLikeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_you_like = null;
    target.network_error_layout = null;
    target.loading_view = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.conFirmChoise = null;
    target.toolbar_line = null;

    // Listeners are removed so the views no longer hold references to the activity.
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
