/*
 * Binds the gender picker's layout to its activity: two radio buttons and their group, the confirm
 * and close views, and a search-bar root. Each is looked up as a required view and cast to its
 * field's type. The confirm and close views both forward clicks to target.onClick, which tells
 * them apart by id; unbind nulls every field but leaves those listeners attached.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class ChooseGenderActivity$$ViewBinder<T extends com.valvato.app.gearbest.ui.ChooseGenderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_lady, "field 'rb_lady'");
    target.rb_lady = finder.castView(view, R.id.rb_lady, "field 'rb_lady'");
    view = finder.findRequiredView(source, R.id.rb_boy, "field 'rb_boy'");
    target.rb_boy = finder.castView(view, R.id.rb_boy, "field 'rb_boy'");
    view = finder.findRequiredView(source, R.id.confirm_gender_bt, "field 'confirm_gender_bt' and method 'onClick'");
    target.confirm_gender_bt = finder.castView(view, R.id.confirm_gender_bt, "field 'confirm_gender_bt'");
    // Debouncing keeps a rapid double tap from reaching onClick twice, so the confirm view does
    // not start two submissions.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.rg_group, "field 'rg_group'");
    target.rg_group = finder.castView(view, R.id.rg_group, "field 'rg_group'");
    // The home_search_goods_root view is stored as searchLogo, which initView hides.
    view = finder.findRequiredView(source, R.id.home_search_goods_root, "field 'searchLogo'");
    target.searchLogo = finder.castView(view, R.id.home_search_goods_root, "field 'searchLogo'");
  }

  @Override
  public void unbind(T target) {
    target.rb_lady = null;
    target.rb_boy = null;
    target.confirm_gender_bt = null;
    target.iv_close = null;
    target.rg_group = null;
    target.searchLogo = null;
  }
}
