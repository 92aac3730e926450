/*
 * Sets the holder's five view fields from the item layout by id and sets them back to null on
 * unbind. Only one unbind() call is allowed, because a second call throws.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class UserLevelItemHolder_ViewBinding implements Unbinder {
  private UserLevelItemHolder target;

  @UiThread
  public UserLevelItemHolder_ViewBinding(UserLevelItemHolder target, View source) {
    this.target = target;

    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.levelListRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_level, "field 'levelListRecyclerView'", RecyclerView.class);
    target.tvNeedScore = Utils.findRequiredViewAsType(source, R.id.tv_need_scroe, "field 'tvNeedScore'", TextView.class);
    target.haveRights = Utils.findRequiredViewAsType(source, R.id.recyclerView_award, "field 'haveRights'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so any later unbind() finds null and throws
    // IllegalStateException.
    UserLevelItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.tvScore = null;
    target.levelListRecyclerView = null;
    target.tvNeedScore = null;
    target.haveRights = null;
  }
}
