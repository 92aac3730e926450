/*
 * Finds the ListView in EmailCompletePopwindow's layout by id and assigns it to the popup's field,
 * failing if it is missing or of another type. unbind clears the field and throws if called a
 * second time.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

/**
 * Holds the popup until unbind, which nulls it as a guard against a second call.
 */
public class EmailCompletePopwindow_ViewBinding implements Unbinder {
  private EmailCompletePopwindow target;

  @UiThread
  public EmailCompletePopwindow_ViewBinding(EmailCompletePopwindow target, View source) {
    this.target = target;

    target.lv_choose = Utils.findRequiredViewAsType(source, R.id.lv_choose, "field 'lv_choose'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailCompletePopwindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_choose = null;
  }
}
