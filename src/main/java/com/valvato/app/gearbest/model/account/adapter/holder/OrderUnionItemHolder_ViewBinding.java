/*
 * Attaches an OrderUnionItemHolder to the twelve views of its layout and detaches it again. The
 * constructor finds each view by id under source, checks its widget type and writes it into the
 * holder field of the same name. unbind nulls the same fields. Both run on the UI thread, the
 * constructor first and unbind once.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;

public class OrderUnionItemHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the binding as cleared.
   */
  private OrderUnionItemHolder target;

  @UiThread
  public OrderUnionItemHolder_ViewBinding(OrderUnionItemHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the quoted field
    // description in its message. The item layout must therefore contain every one of these ids.
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.order_status_textview, "field 'orderStatusTv'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.storeNameLayout = Utils.findRequiredViewAsType(source, R.id.ll_store_name, "field 'storeNameLayout'", LinearLayout.class);
    target.getOrderDetailLayout = Utils.findRequiredViewAsType(source, R.id.get_order_detail_layout, "field 'getOrderDetailLayout'", LinearLayout.class);
    target.orderGoodsListLayout = Utils.findRequiredViewAsType(source, R.id.order_goods_list_layout, "field 'orderGoodsListLayout'", LinearLayout.class);
    target.unionorderExtendLayout = Utils.findRequiredViewAsType(source, R.id.union_orders_extend_layout, "field 'unionorderExtendLayout'", LinearLayout.class);
    target.offlinePayImage = Utils.findRequiredViewAsType(source, R.id.offline_pay_image, "field 'offlinePayImage'", ImageView.class);
    target.priceTvUnionItem = Utils.findRequiredViewAsType(source, R.id.tv_total_price_union_item, "field 'priceTvUnionItem'", TextView.class);
    target.orderTipTv = Utils.findRequiredViewAsType(source, R.id.tv_order_tip, "field 'orderTipTv'", TextView.class);
    target.itemBtnOne = Utils.findRequiredViewAsType(source, R.id.union_order_item_btn_one, "field 'itemBtnOne'", GBButton.class);
    target.itemBtnTwo = Utils.findRequiredViewAsType(source, R.id.union_order_item_btn_two, "field 'itemBtnTwo'", GBButton.class);
    target.goodsNumTvNormal = Utils.findRequiredViewAsType(source, R.id.tv_total_goods_union, "field 'goodsNumTvNormal'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderUnionItemHolder target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor, so the holder no longer references its
    // views.
    target.orderStatusTv = null;
    target.tvStoreName = null;
    target.storeNameLayout = null;
    target.getOrderDetailLayout = null;
    target.orderGoodsListLayout = null;
    target.unionorderExtendLayout = null;
    target.offlinePayImage = null;
    target.priceTvUnionItem = null;
    target.orderTipTv = null;
    target.itemBtnOne = null;
    target.itemBtnTwo = null;
    target.goodsNumTvNormal = null;
  }
}
