/*
 * Connects an OrderListUnionHolder to the views inside its item layout and later disconnects it.
 * The constructor looks up twelve views under the given root by resource id, checks each against
 * the expected widget type and stores it in the holder field of the same name. unbind clears those
 * same fields. Both are meant to run on the UI thread, the constructor first and unbind once.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;

public class OrderListUnionHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private OrderListUnionHolder target;

  @UiThread
  public OrderListUnionHolder_ViewBinding(OrderListUnionHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing under source, or the view is not of the stated
    // class, the lookup throws with the quoted field description in its message. Keep these ids
    // and field names in step with the holder's layout.
    target.unionOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.ry_union_order, "field 'unionOrderRecyclerView'", RecyclerView.class);
    target.goodsTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_time, "field 'goodsTimeTv'", CountTimeTextView.class);
    target.orderCountdownLayout = Utils.findRequiredViewAsType(source, R.id.ll_order_countdown, "field 'orderCountdownLayout'", Group.class);
    target.unionOrderTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_union_order_title, "field 'unionOrderTitleLayout'", ConstraintLayout.class);
    target.unionOrderTipTv = Utils.findRequiredViewAsType(source, R.id.tv_union_order_tip, "field 'unionOrderTipTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price_union, "field 'totalPriceTv'", TextView.class);
    target.totalPriceValueTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price_union_value, "field 'totalPriceValueTv'", TextView.class);
    target.unionOrderBtnOne = Utils.findRequiredViewAsType(source, R.id.union_order_btn_one, "field 'unionOrderBtnOne'", GBButton.class);
    target.unionOrderBtnTwo = Utils.findRequiredViewAsType(source, R.id.union_order_btn_two, "field 'unionOrderBtnTwo'", GBButton.class);
    target.order_fission_button1 = Utils.findRequiredViewAsType(source, R.id.order_fission_button1, "field 'order_fission_button1'", GBButton.class);
    target.order_fission_button2 = Utils.findRequiredViewAsType(source, R.id.order_fission_button2, "field 'order_fission_button2'", GBButton.class);
    target.extendLayout = Utils.findRequiredViewAsType(source, R.id.my_orders_extend_layout, "field 'extendLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListUnionHolder target = this.target;
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer references the holder.
    this.target = null;

    // Every field set in the constructor is nulled here, so the views are not kept reachable
    // through the holder after unbinding.
    target.unionOrderRecyclerView = null;
    target.goodsTimeTv = null;
    target.orderCountdownLayout = null;
    target.unionOrderTitleLayout = null;
    target.unionOrderTipTv = null;
    target.totalPriceTv = null;
    target.totalPriceValueTv = null;
    target.unionOrderBtnOne = null;
    target.unionOrderBtnTwo = null;
    target.order_fission_button1 = null;
    target.order_fission_button2 = null;
    target.extendLayout = null;
  }
}
