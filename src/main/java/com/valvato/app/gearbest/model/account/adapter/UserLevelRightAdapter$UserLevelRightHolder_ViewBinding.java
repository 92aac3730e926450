/*
 * Binds the image and title views of a UserLevelRightAdapter row to its holder's fields, and
 * clears both on unbind.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class UserLevelRightAdapter$UserLevelRightHolder_ViewBinding implements Unbinder {
  private UserLevelRightAdapter.UserLevelRightHolder target;

  @UiThread
  public UserLevelRightAdapter$UserLevelRightHolder_ViewBinding(
      UserLevelRightAdapter.UserLevelRightHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent from the row layout or the view is of another type.
    target.ivRightPic = Utils.findRequiredViewAsType(source, R.id.iv_right_pic, "field 'ivRightPic'", ImageView.class);
    target.tvRightName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvRightName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLevelRightAdapter.UserLevelRightHolder target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightPic = null;
    target.tvRightName = null;
  }
}
