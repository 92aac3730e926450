/*
 * Binds ChooseTypeDialog's title text view and list view by id from a source object, with no click
 * handlers; unbind nulls both fields.
 */
package com.valvato.app.gearbest.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class ChooseTypeDialog$$ViewBinder<T extends ChooseTypeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks either id, findRequiredView fails, with the quoted field name in its
    // message.
    view = finder.findRequiredView(source, R.id.tv_choose_currency, "field 'tv_choose_currency'");
    target.tv_choose_currency = finder.castView(view, R.id.tv_choose_currency, "field 'tv_choose_currency'");
    view = finder.findRequiredView(source, R.id.lv_choose_currency, "field 'lv_choose_currency'");
    target.lv_choose_currency = finder.castView(view, R.id.lv_choose_currency, "field 'lv_choose_currency'");
  }

  @Override public void unbind(T target) {
    target.tv_choose_currency = null;
    target.lv_choose_currency = null;
  }
}
