/*
 * Links the single tvEmail field of an EmailChooseAdapter.ViewHolder to the popup_key_word view in
 * the row, and nulls it on unbind. The lookup fails with the quoted field description if the
 * layout lacks that id or the view is not a TextView.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class EmailChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmailChooseAdapter.ViewHolder target;

  @UiThread
  public EmailChooseAdapter$ViewHolder_ViewBinding(EmailChooseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.popup_key_word, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailChooseAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;
  }
}
