/*
 * Connects the 33 public view fields of OrderTotalCostView to the children of its inflated layout
 * and disconnects them on unbind. The constructor finds every field by id under source and casts
 * the view to the declared type. Because OrderTotalCostView binds itself right after inflating
 * view_order_total_cost, that layout must provide each id with a compatible view. unbind releases
 * the target reference first and then nulls the same 33 fields.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OrderTotalCostView_ViewBinding implements Unbinder {
  private OrderTotalCostView target;

  @UiThread
  public OrderTotalCostView_ViewBinding(OrderTotalCostView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view cannot be cast to the given class; the
    // string names the field for that error message. Fields are matched by id, so the order of
    // these lookups does not change the result.
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.total_cost, "field 'totalCost'", TextView.class);
    target.itemSubtotalTextview = Utils.findRequiredViewAsType(source, R.id.item_subtotal_textview, "field 'itemSubtotalTextview'", TextView.class);
    target.shippingMethodCostTextview = Utils.findRequiredViewAsType(source, R.id.shipping_method_cost_textview, "field 'shippingMethodCostTextview'", TextView.class);
    target.tvInsurancePrice = Utils.findRequiredViewAsType(source, R.id.tv_insurance_price, "field 'tvInsurancePrice'", TextView.class);
    target.trackingNumberCostTextview = Utils.findRequiredViewAsType(source, R.id.tracking_number_cost_textview, "field 'trackingNumberCostTextview'", TextView.class);
    target.trackingNumberCostLayout = Utils.findRequiredViewAsType(source, R.id.tracking_number_cost_layout, "field 'trackingNumberCostLayout'", LinearLayout.class);
    target.tvWalletUsed = Utils.findRequiredViewAsType(source, R.id.tv_wallet_used, "field 'tvWalletUsed'", TextView.class);
    target.llWalletUsed = Utils.findRequiredViewAsType(source, R.id.ll_wallet_used, "field 'llWalletUsed'", LinearLayout.class);
    target.tvActvitiySave = Utils.findRequiredViewAsType(source, R.id.tv_actvitiy_save, "field 'tvActvitiySave'", TextView.class);
    target.llActivitySave = Utils.findRequiredViewAsType(source, R.id.ll_activity_save, "field 'llActivitySave'", LinearLayout.class);
    target.tvPCSaving = Utils.findRequiredViewAsType(source, R.id.tv_p_c_saving, "field 'tvPCSaving'", TextView.class);
    target.pointsSavingTextview = Utils.findRequiredViewAsType(source, R.id.points_saving_textview, "field 'pointsSavingTextview'", TextView.class);
    target.pointsSavingView = Utils.findRequiredViewAsType(source, R.id.points_saving_view, "field 'pointsSavingView'", LinearLayout.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    target.tvTaxCost = Utils.findRequiredViewAsType(source, R.id.tv_tax_cost, "field 'tvTaxCost'", TextView.class);
    target.llTax = Utils.findRequiredViewAsType(source, R.id.ll_tax, "field 'llTax'", LinearLayout.class);
    target.payDiscountTextview = Utils.findRequiredViewAsType(source, R.id.pay_discount_textview, "field 'payDiscountTextview'", TextView.class);
    target.payDiscountContainer = Utils.findRequiredViewAsType(source, R.id.pay_discount_container, "field 'payDiscountContainer'", LinearLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvEarnPoints = Utils.findRequiredViewAsType(source, R.id.tv_earn_points, "field 'tvEarnPoints'", TextView.class);
    target.productAmountContainer = Utils.findRequiredViewAsType(source, R.id.product_amount_container, "field 'productAmountContainer'", LinearLayout.class);
    target.stageOneDepositTitle = Utils.findRequiredViewAsType(source, R.id.stage_one_deposit_title, "field 'stageOneDepositTitle'", TextView.class);
    // stage_one_deposit_time must be a CountTimeTextView, because bindSwellInfo starts its
    // countdown through start2.
    target.stageOneDepositTime = Utils.findRequiredViewAsType(source, R.id.stage_one_deposit_time, "field 'stageOneDepositTime'", CountTimeTextView.class);
    target.stageTwoDepositTitle = Utils.findRequiredViewAsType(source, R.id.stage_two_deposit_title, "field 'stageTwoDepositTitle'", TextView.class);
    target.stageTwoDepositTime = Utils.findRequiredViewAsType(source, R.id.stage_two_deposit_time, "field 'stageTwoDepositTime'", TextView.class);
    target.depositAmountContainer = Utils.findRequiredViewAsType(source, R.id.deposit_amount_container, "field 'depositAmountContainer'", LinearLayout.class);
    // depositAmountTv is declared first in the view but bound here; only the id decides which
    // child it receives.
    target.depositAmountTv = Utils.findRequiredViewAsType(source, R.id.deposit_amount_tv, "field 'depositAmountTv'", TextView.class);
    target.finalPaymentTextview = Utils.findRequiredViewAsType(source, R.id.final_payment_textview, "field 'finalPaymentTextview'", TextView.class);
    target.finalPaymentContainer = Utils.findRequiredViewAsType(source, R.id.final_payment_container, "field 'finalPaymentContainer'", LinearLayout.class);
    target.llCodContainer = Utils.findRequiredViewAsType(source, R.id.ll_cod, "field 'llCodContainer'", LinearLayout.class);
    target.tvBalanceDuePrice = Utils.findRequiredViewAsType(source, R.id.tv_balance_due_price, "field 'tvBalanceDuePrice'", TextView.class);
    target.tvCodCost = Utils.findRequiredViewAsType(source, R.id.tv_cod_cost, "field 'tvCodCost'", TextView.class);
    target.tvDepositDiscount = Utils.findRequiredViewAsType(source, R.id.tv_deposit_discount_price, "field 'tvDepositDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTotalCostView target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields, and the local copy keeps the view reachable for
    // the nulling below.
    this.target = null;

    // Nulling every field drops the view's references to its children. Any later use of them, such
    // as bindSwellInfo, meets null fields.
    target.totalCost = null;
    target.itemSubtotalTextview = null;
    target.shippingMethodCostTextview = null;
    target.tvInsurancePrice = null;
    target.trackingNumberCostTextview = null;
    target.trackingNumberCostLayout = null;
    target.tvWalletUsed = null;
    target.llWalletUsed = null;
    target.tvActvitiySave = null;
    target.llActivitySave = null;
    target.tvPCSaving = null;
    target.pointsSavingTextview = null;
    target.pointsSavingView = null;
    target.tvTax = null;
    target.tvTaxCost = null;
    target.llTax = null;
    target.payDiscountTextview = null;
    target.payDiscountContainer = null;
    target.tvTotalPrice = null;
    target.tvEarnPoints = null;
    target.productAmountContainer = null;
    target.stageOneDepositTitle = null;
    target.stageOneDepositTime = null;
    target.stageTwoDepositTitle = null;
    target.stageTwoDepositTime = null;
    target.depositAmountContainer = null;
    target.depositAmountTv = null;
    target.finalPaymentTextview = null;
    target.finalPaymentContainer = null;
    target.llCodContainer = null;
    target.tvBalanceDuePrice = null;
    target.tvCodCost = null;
    target.tvDepositDiscount = null;
  }
}
