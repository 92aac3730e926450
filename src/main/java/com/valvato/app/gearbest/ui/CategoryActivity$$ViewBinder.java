/*
 * Binds CategoryActivity's lv_category field to the ListView with id lv_category found in the
 * given source, as a required view, and sets the field back to null on unbind.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_category, "field 'lv_category'");
    target.lv_category = (ListView) finder.castView(view, R.id.lv_category, "field 'lv_category'");
  }

  @Override public void unbind(T target) {
    target.lv_category = null;
  }
}
