/*
 * Binds the five views of a level-line row to the holder's fields, and clears them again. The
 * constructor looks up each view by id under the given root and stores it, cast to the field's
 * type. unbind then nulls the same fields and may run only once per binding.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class UserLevelLineAdapter$UserLevelLineHolder_ViewBinding implements Unbinder {
  private UserLevelLineAdapter.UserLevelLineHolder target;

  @UiThread
  public UserLevelLineAdapter$UserLevelLineHolder_ViewBinding(
      UserLevelLineAdapter.UserLevelLineHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the row layout must hold all five views.
    target.progressBarLeft = Utils.findRequiredViewAsType(source, R.id.progressbar_left, "field 'progressBarLeft'", ProgressBar.class);
    target.progressBarRight = Utils.findRequiredViewAsType(source, R.id.progressbar_right, "field 'progressBarRight'", ProgressBar.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_level_left, "field 'ivLeft'", ImageView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CustomDraweeView.class);
    target.ivAward = Utils.findRequiredViewAsType(source, R.id.iv_user_award, "field 'ivAward'", CustomDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLevelLineAdapter.UserLevelLineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarLeft = null;
    target.progressBarRight = null;
    target.ivLeft = null;
    target.ivHeader = null;
    target.ivAward = null;
  }
}
