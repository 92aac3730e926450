/*
 * Assigns the ListView with id lv_choose from the popup's content view to SelectPopwindow's field,
 * and clears it on unbind. A second unbind throws IllegalStateException.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class SelectPopwindow_ViewBinding implements Unbinder {
  private SelectPopwindow target;

  @UiThread
  public SelectPopwindow_ViewBinding(SelectPopwindow target, View source) {
    this.target = target;

    // Throws if the content view lacks lv_choose or the view found is not a ListView.
    target.lv_choose = Utils.findRequiredViewAsType(source, R.id.lv_choose, "field 'lv_choose'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPopwindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_choose = null;
  }
}
