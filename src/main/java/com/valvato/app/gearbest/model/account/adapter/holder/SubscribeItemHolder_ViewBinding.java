/*
 * Attaches a SubscribeItemHolder to the four views of its layout and detaches it again. The
 * constructor finds each view by id under source, checks its type and stores it in the holder
 * field of the same name. unbind nulls the same four fields, and may be called only once.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CountDownView;
import com.valvato.app.gearbest.support.widget.SuperTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class SubscribeItemHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses null to mark the binding as cleared.
   */
  private SubscribeItemHolder target;

  @UiThread
  public SubscribeItemHolder_ViewBinding(SubscribeItemHolder target, View source) {
    this.target = target;

    // Each id must exist under source with the stated type, or construction throws with the quoted
    // field description.
    target.titleCountDown = Utils.findRequiredViewAsType(source, R.id.tip_title_count_down, "field 'titleCountDown'", TextView.class);
    target.subCountDown = Utils.findRequiredViewAsType(source, R.id.sub_count_down, "field 'subCountDown'", CountDownView.class);
    target.subContent = Utils.findRequiredViewAsType(source, R.id.sub_content, "field 'subContent'", SuperTextView.class);
    target.arrowToRight = Utils.findRequiredViewAsType(source, R.id.sub_arrow_to_right, "field 'arrowToRight'", CustomDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeItemHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleCountDown = null;
    target.subCountDown = null;
    target.subContent = null;
    target.arrowToRight = null;
  }
}
