/*
 * Looks up the four views of ErrorPopwindow by id within the inflated layout and assigns them to
 * its fields; unbind clears them again. ButterKnife.bind creates this binding, and its constructor
 * must finish before the popup touches any bound field.
 */
package com.valvato.app.gearbest.support.widget.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ErrorPopwindow_ViewBinding implements Unbinder {
  private ErrorPopwindow target;

  @UiThread
  public ErrorPopwindow_ViewBinding(ErrorPopwindow target, View source) {
    this.target = target;

    // Each lookup checks that the view exists and has the expected type, and fails with a message
    // naming the field if it does not.
    target.iv_error_icon = Utils.findRequiredViewAsType(source, R.id.iv_error_icon, "field 'iv_error_icon'", ImageView.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
    target.ll_error = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'll_error'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorPopwindow target = this.target;
    // The target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_error_icon = null;
    target.tv_error = null;
    target.rl_error = null;
    target.ll_error = null;
  }
}
