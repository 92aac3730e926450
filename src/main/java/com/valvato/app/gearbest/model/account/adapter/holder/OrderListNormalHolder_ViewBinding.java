/*
 * Fills every view field of an OrderListNormalHolder from a row's layout, and later clears them.
 * The constructor looks up each view by resource id inside the source view, casts it to the
 * field's type and stores it on the holder. unbind sets those same fields back to null. The holder
 * reference is the only state shared between the two: it is kept from construction until unbind,
 * and unbind may run only once per binding.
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
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;

public class OrderListNormalHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields to clear. It becomes null in unbind, which is how a
   * second unbind call is detected.
   */
  private OrderListNormalHolder holder;

  /**
   * Must run on the UI thread. Every lookup is required: the quoted string names the field in the
   * error raised when the id is missing from the layout or the view has another type, so a layout
   * change points at the broken field.
   */
  @UiThread
  public OrderListNormalHolder_ViewBinding(OrderListNormalHolder holder, View source) {
    this.holder = holder;

    // The countdown field takes the custom CountTimeTextView type, so the view at this id in the
    // layout must be that widget and not a plain TextView.
    holder.tv_goods_time = Utils.findRequiredViewAsType(source, R.id.tv_goods_time, "field 'tv_goods_time'", CountTimeTextView.class);
    holder.ll_order_countdown = Utils.findRequiredViewAsType(source, R.id.ll_order_countdown, "field 'll_order_countdown'", LinearLayout.class);
    holder.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.order_status_textview, "field 'orderStatusTv'", TextView.class);
    holder.get_order_detail_layout = Utils.findRequiredViewAsType(source, R.id.get_order_detail_layout, "field 'get_order_detail_layout'", LinearLayout.class);
    holder.order_goods_list_layout = Utils.findRequiredViewAsType(source, R.id.order_goods_list_layout, "field 'order_goods_list_layout'", LinearLayout.class);
    holder.offline_pay_image = Utils.findRequiredViewAsType(source, R.id.offline_pay_image, "field 'offline_pay_image'", ImageView.class);
    holder.ivPending = Utils.findRequiredViewAsType(source, R.id.iv_pending, "field 'ivPending'", ImageView.class);
    // The pairing of ids and fields does not follow their names: cancel_order_button fills
    // normalOrderBtnTwo and continue_to_pay_button fills normalOrderBtnOne. Renaming either side
    // must keep this mapping.
    holder.normalOrderBtnTwo = Utils.findRequiredViewAsType(source, R.id.cancel_order_button, "field 'normalOrderBtnTwo'", GBButton.class);
    holder.order_fission_button1 = Utils.findRequiredViewAsType(source, R.id.order_fission_button1, "field 'order_fission_button1'", GBButton.class);
    holder.order_fission_button2 = Utils.findRequiredViewAsType(source, R.id.order_fission_button2, "field 'order_fission_button2'", GBButton.class);
    holder.priceTvNormal = Utils.findRequiredViewAsType(source, R.id.tv_total_price_normal, "field 'priceTvNormal'", TextView.class);
    holder.goodsNumTvNormal = Utils.findRequiredViewAsType(source, R.id.tv_total_goods_normal, "field 'goodsNumTvNormal'", TextView.class);
    holder.normalOrderBtnOne = Utils.findRequiredViewAsType(source, R.id.continue_to_pay_button, "field 'normalOrderBtnOne'", GBButton.class);
    holder.my_orders_extend_layout = Utils.findRequiredViewAsType(source, R.id.my_orders_extend_layout, "field 'my_orders_extend_layout'", LinearLayout.class);
    holder.llDepositContainer = Utils.findRequiredViewAsType(source, R.id.ll_deposit_container, "field 'llDepositContainer'", LinearLayout.class);
    holder.tvStageOneDesc = Utils.findRequiredViewAsType(source, R.id.tv_stage_one_desc, "field 'tvStageOneDesc'", TextView.class);
    holder.tvStageOneStatus = Utils.findRequiredViewAsType(source, R.id.tv_stage_one_status, "field 'tvStageOneStatus'", TextView.class);
    holder.tvStageTwoDesc = Utils.findRequiredViewAsType(source, R.id.tv_stage_two_desc, "field 'tvStageTwoDesc'", TextView.class);
    holder.tvStageTwoStatus = Utils.findRequiredViewAsType(source, R.id.tv_stage_two_status, "field 'tvStageTwoStatus'", TextView.class);
    holder.tvDepositPayLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_deposit_pay_time, "field 'tvDepositPayLeftTime'", TextView.class);
    holder.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    holder.ll_store_name = Utils.findRequiredViewAsType(source, R.id.ll_store_name, "field 'll_store_name'", LinearLayout.class);
    holder.codOrderTipView = Utils.findRequiredViewAsType(source, R.id.cod_order_tip_view, "field 'codOrderTipView'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version. A second call throws
   * IllegalStateException instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderListNormalHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so any later unbind hits the null check above
    // and throws.
    this.holder = null;

    // Each field assigned in the constructor is nulled here. A field added there must also be
    // added here, or the holder keeps a reference to the old view after unbind.
    holder.tv_goods_time = null;
    holder.ll_order_countdown = null;
    holder.orderStatusTv = null;
    holder.get_order_detail_layout = null;
    holder.order_goods_list_layout = null;
    holder.offline_pay_image = null;
    holder.ivPending = null;
    holder.normalOrderBtnTwo = null;
    holder.order_fission_button1 = null;
    holder.order_fission_button2 = null;
    holder.priceTvNormal = null;
    holder.goodsNumTvNormal = null;
    holder.normalOrderBtnOne = null;
    holder.my_orders_extend_layout = null;
    holder.llDepositContainer = null;
    holder.tvStageOneDesc = null;
    holder.tvStageOneStatus = null;
    holder.tvStageTwoDesc = null;
    holder.tvStageTwoStatus = null;
    holder.tvDepositPayLeftTime = null;
    holder.tvStoreName = null;
    holder.ll_store_name = null;
    holder.codOrderTipView = null;
  }
}
