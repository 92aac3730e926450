/*
 * Connects the five widgets of a review row holder to views in its layout, looking each one up by
 * ID and casting it to the field's type. ButterKnife.bind in the holder's constructor reaches bind
 * here, and unbind clears the same five fields.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class UserReviewsAdapter$ViewHolder1$$ViewBinder<T extends UserReviewsAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a field description that findRequiredView and castView put in their error
   * when the ID is missing or the view has another type, so a layout without one of these IDs
   * fails when the holder is created, not later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_review_item_icon, "field 'my_review_item_icon'");
    target.my_review_item_icon = finder.castView(view, R.id.my_review_item_icon, "field 'my_review_item_icon'");
    view = finder.findRequiredView(source, R.id.my_review_item_title, "field 'my_review_item_title'");
    target.my_review_item_title = finder.castView(view, R.id.my_review_item_title, "field 'my_review_item_title'");
    view = finder.findRequiredView(source, R.id.my_review_item_color, "field 'my_review_item_color'");
    target.my_review_item_color = finder.castView(view, R.id.my_review_item_color, "field 'my_review_item_color'");
    view = finder.findRequiredView(source, R.id.my_review_item_price, "field 'my_review_item_price'");
    target.my_review_item_price = finder.castView(view, R.id.my_review_item_price, "field 'my_review_item_price'");
    view = finder.findRequiredView(source, R.id.my_review_item_button, "field 'my_review_item_button'");
    target.my_review_item_button = finder.castView(view, R.id.my_review_item_button, "field 'my_review_item_button'");
  }

  /**
   * Nulling the fields lets the holder drop its view references; this list has to match the fields
   * that bind sets.
   */
  @Override public void unbind(T target) {
    target.my_review_item_icon = null;
    target.my_review_item_title = null;
    target.my_review_item_color = null;
    target.my_review_item_price = null;
    target.my_review_item_button = null;
  }
}
