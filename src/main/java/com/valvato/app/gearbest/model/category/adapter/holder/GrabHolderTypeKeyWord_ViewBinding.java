/*
 * Stores the holder's FlexboxLayout for ButterKnife. The constructor looks it up by id as a
 * required view and assigns it to grabFl. unbind clears it after checking that it has not already
 * run, and throws IllegalStateException on a second call.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.google.android.flexbox.FlexboxLayout;

public class GrabHolderTypeKeyWord_ViewBinding implements Unbinder {
  private GrabHolderTypeKeyWord target;

  @UiThread
  public GrabHolderTypeKeyWord_ViewBinding(GrabHolderTypeKeyWord target, View source) {
    this.target = target;

    target.grabFl = Utils.findRequiredViewAsType(source, R.id.fl_grab_keyword, "field 'grabFl'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabHolderTypeKeyWord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grabFl = null;
  }
}
