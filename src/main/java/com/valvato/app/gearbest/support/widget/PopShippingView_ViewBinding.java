/*
 * Finds the ExpandableListView with id expand_list in a PopShippingView's layout and assigns it to
 * the view's field. unbind clears the field and works only once; a second call throws
 * IllegalStateException.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class PopShippingView_ViewBinding implements Unbinder {
  private PopShippingView target;

  @UiThread
  public PopShippingView_ViewBinding(PopShippingView target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not an ExpandableListView.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expand_list, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopShippingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
