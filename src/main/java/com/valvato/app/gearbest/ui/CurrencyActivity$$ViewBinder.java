/*
 * Connects CurrencyActivity's four @Bind fields to their views and sends clicks on the delete icon
 * and the currency row to its onClick. The country box and currency label are only bound. Each
 * lookup fails when its id is missing from the layout.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class CurrencyActivity$$ViewBinder<T extends CurrencyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_country, "field 'et_country'");
    target.et_country = finder.castView(view, R.id.et_country, "field 'et_country'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onClick'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    // Both clickable views share onClick, which tells them apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_currency, "field 'tv_currency'");
    target.tv_currency = finder.castView(view, R.id.tv_currency, "field 'tv_currency'");
    view = finder.findRequiredView(source, R.id.ll_currency, "field 'll_currency' and method 'onClick'");
    target.ll_currency = finder.castView(view, R.id.ll_currency, "field 'll_currency'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Only the fields are cleared; listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.et_country = null;
    target.iv_delete = null;
    target.tv_currency = null;
    target.ll_currency = null;
  }
}
