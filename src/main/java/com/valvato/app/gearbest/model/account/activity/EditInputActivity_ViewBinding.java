/*
 * Binds EditInputActivity's single field to the user_input_edit view found in source, failing with
 * a message that names the field if the view is missing. unbind clears the field and may run only
 * once; a second call throws "Bindings already cleared."
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

public class EditInputActivity_ViewBinding implements Unbinder {
  private EditInputActivity target;

  @UiThread
  public EditInputActivity_ViewBinding(EditInputActivity target, View source) {
    this.target = target;

    target.userInputEdit = Utils.findRequiredViewAsType(source, R.id.user_input_edit, "field 'userInputEdit'", ClearEditTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInputEdit = null;
  }
}
