/*
 * Connects the five views of one favorites row to a ViewHolder's fields: the image, the name, two
 * price texts and the menu trigger. unbind sets the same five fields back to null.
 */
package com.valvato.app.gearbest.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class MyFavoritesActivity$MyFavoritesAdapter$ViewHolder$$ViewBinder<T extends com.valvato.app.gearbest.ui.MyFavoritesActivity.MyFavoritesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout missing any of these ids fails while the holder is
    // built, with an error that names the field.
    view = finder.findRequiredView(source, R.id.goods_img_imageview, "field 'goods_img_imageview'");
    target.goods_img_imageview = finder.castView(view, R.id.goods_img_imageview, "field 'goods_img_imageview'");
    view = finder.findRequiredView(source, R.id.goods_name_textview, "field 'goods_name_textview'");
    target.goods_name_textview = finder.castView(view, R.id.goods_name_textview, "field 'goods_name_textview'");
    view = finder.findRequiredView(source, R.id.price2_textview, "field 'price2_textview'");
    target.price2_textview = finder.castView(view, R.id.price2_textview, "field 'price2_textview'");
    view = finder.findRequiredView(source, R.id.price1_textview, "field 'price1_textview'");
    target.price1_textview = finder.castView(view, R.id.price1_textview, "field 'price1_textview'");
    view = finder.findRequiredView(source, R.id.show_menu_layout, "field 'show_menu_layout'");
    target.show_menu_layout = finder.castView(view, R.id.show_menu_layout, "field 'show_menu_layout'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the fields that bind set, so the holder keeps no references to the
    // row's views.
    target.goods_img_imageview = null;
    target.goods_name_textview = null;
    target.price2_textview = null;
    target.price1_textview = null;
    target.show_menu_layout = null;
  }
}
