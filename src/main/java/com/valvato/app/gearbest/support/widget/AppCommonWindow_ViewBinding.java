/*
 * Fills AppCommonWindow's lv_choose from an inflated view and later clears it. The binding holds
 * its target until unbind, and a second unbind throws because the target is already gone.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class AppCommonWindow_ViewBinding implements Unbinder {
  private AppCommonWindow target;

  @UiThread
  public AppCommonWindow_ViewBinding(AppCommonWindow target, View source) {
    this.target = target;

    // Throws if the view with this id is missing from source or is not a ListView, and names the
    // field in the message.
    target.lv_choose = Utils.findRequiredViewAsType(source, R.id.lv_choose, "field 'lv_choose'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppCommonWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_choose = null;
  }
}
