/*
 * Fills the fifteen view fields of one order row's holder from its item view by resource id,
 * casting each to the field's declared type, and clears the same fifteen fields in unbind. The
 * holder's constructor calls ButterKnife.bind(this, view), which leads here. Each row's fields are
 * therefore set once, when the holder is created, and are reused by every later rebinding of that
 * row.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class MyOrdersFragment$MyOrdersAdapter$ViewHolder$$ViewBinder<T extends MyOrdersFragment.MyOrdersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, and castView converts the found view to the field's declared type. A row
   * layout that drops one of these ids, or changes a widget's class, therefore fails here when the
   * holder is built rather than later during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_sn_textview, "field 'order_sn_textview'");
    target.order_sn_textview = finder.castView(view, R.id.order_sn_textview, "field 'order_sn_textview'");
    view = finder.findRequiredView(source, R.id.iv_is_flash_sale, "field 'iv_is_flash_sale'");
    target.iv_is_flash_sale = finder.castView(view, R.id.iv_is_flash_sale, "field 'iv_is_flash_sale'");
    view = finder.findRequiredView(source, R.id.order_date_textview, "field 'order_date_textview'");
    target.order_date_textview = finder.castView(view, R.id.order_date_textview, "field 'order_date_textview'");
    view = finder.findRequiredView(source, R.id.ll_order_within_a_day, "field 'll_order_within_a_day'");
    target.ll_order_within_a_day = finder.castView(view, R.id.ll_order_within_a_day, "field 'll_order_within_a_day'");
    // tv_goods_time is declared as CountdownTextView, so the view under this id must be that
    // widget for the cast and for the timer calls in bindOrder.
    view = finder.findRequiredView(source, R.id.tv_goods_time, "field 'tv_goods_time'");
    target.tv_goods_time = finder.castView(view, R.id.tv_goods_time, "field 'tv_goods_time'");
    view = finder.findRequiredView(source, R.id.ll_order_countdown, "field 'll_order_countdown'");
    target.ll_order_countdown = finder.castView(view, R.id.ll_order_countdown, "field 'll_order_countdown'");
    view = finder.findRequiredView(source, R.id.order_status_textview, "field 'order_status_textview'");
    target.order_status_textview = finder.castView(view, R.id.order_status_textview, "field 'order_status_textview'");
    view = finder.findRequiredView(source, R.id.get_order_detail_layout, "field 'get_order_detail_layout'");
    target.get_order_detail_layout = finder.castView(view, R.id.get_order_detail_layout, "field 'get_order_detail_layout'");
    view = finder.findRequiredView(source, R.id.order_goods_list_layout, "field 'order_goods_list_layout'");
    target.order_goods_list_layout = finder.castView(view, R.id.order_goods_list_layout, "field 'order_goods_list_layout'");
    view = finder.findRequiredView(source, R.id.offline_pay_image, "field 'offline_pay_image'");
    target.offline_pay_image = finder.castView(view, R.id.offline_pay_image, "field 'offline_pay_image'");
    view = finder.findRequiredView(source, R.id.cancel_order_button, "field 'cancel_order_button'");
    target.cancel_order_button = finder.castView(view, R.id.cancel_order_button, "field 'cancel_order_button'");
    view = finder.findRequiredView(source, R.id.total_fee_textview, "field 'total_fee_textview'");
    target.total_fee_textview = finder.castView(view, R.id.total_fee_textview, "field 'total_fee_textview'");
    view = finder.findRequiredView(source, R.id.continue_to_pay_button, "field 'continue_to_pay_button'");
    target.continue_to_pay_button = finder.castView(view, R.id.continue_to_pay_button, "field 'continue_to_pay_button'");
    view = finder.findRequiredView(source, R.id.tv_text_arranged_ship, "field 'tv_text_arranged_ship'");
    target.tv_text_arranged_ship = finder.castView(view, R.id.tv_text_arranged_ship, "field 'tv_text_arranged_ship'");
    view = finder.findRequiredView(source, R.id.my_orders_extend_layout, "field 'my_orders_extend_layout'");
    target.my_orders_extend_layout = finder.castView(view, R.id.my_orders_extend_layout, "field 'my_orders_extend_layout'");
  }

  /**
   * No listeners are attached in this binder; the row's click handlers are installed on every
   * bindOrder instead. Clearing the fields is therefore all unbind has to undo.
   */
  @Override public void unbind(T target) {
    target.order_sn_textview = null;
    target.iv_is_flash_sale = null;
    target.order_date_textview = null;
    target.ll_order_within_a_day = null;
    target.tv_goods_time = null;
    target.ll_order_countdown = null;
    target.order_status_textview = null;
    target.get_order_detail_layout = null;
    target.order_goods_list_layout = null;
    target.offline_pay_image = null;
    target.cancel_order_button = null;
    target.total_fee_textview = null;
    target.continue_to_pay_button = null;
    target.tv_text_arranged_ship = null;
    target.my_orders_extend_layout = null;
  }
}
