/*
 * Binds the registration screen's views into a RegFragment. bind finds each of the six views by id
 * in source, casts it and assigns the field, then attaches a debounced click listener to the
 * register button that forwards to the target's onClick. unbind nulls the same six fields.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class RegFragment$$ViewBinder<T extends RegFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw with the quoted description, so the layout must
   * contain all six views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_reg_username, "field 'et_reg_username'");
    target.et_reg_username = finder.castView(view, R.id.et_reg_username, "field 'et_reg_username'");
    view = finder.findRequiredView(source, R.id.et_reg_password, "field 'et_reg_password'");
    target.et_reg_password = finder.castView(view, R.id.et_reg_password, "field 'et_reg_password'");
    view = finder.findRequiredView(source, R.id.et_reg_password2, "field 'et_reg_password2'");
    target.et_reg_password2 = finder.castView(view, R.id.et_reg_password2, "field 'et_reg_password2'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
    target.tv_agree = finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
    view = finder.findRequiredView(source, R.id.btn_reg, "field 'btn_reg' and method 'onClick'");
    target.btn_reg = finder.castView(view, R.id.btn_reg, "field 'btn_reg'");
    // Quick repeated taps on the register button are filtered out before reaching target.onClick,
    // which starts a registration request each time it runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared; the listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.et_reg_username = null;
    target.et_reg_password = null;
    target.et_reg_password2 = null;
    target.cb_agree = null;
    target.tv_agree = null;
    target.btn_reg = null;
  }
}
