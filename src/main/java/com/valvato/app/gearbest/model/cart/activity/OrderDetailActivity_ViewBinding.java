/*
 * Connects OrderDetailActivity to the views of an inflated hierarchy. The constructor looks up
 * each id under source, checks the view's class, and writes the view into the matching field of
 * the activity; unbind later clears every one of those fields. The two methods must stay in step,
 * because a field assigned in the constructor but not cleared in unbind keeps its view reachable
 * from the activity. Construction comes first, and unbind may run only once, since a second call
 * finds target already null and throws.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.OrderHeaderView;

/**
 * Implements ButterKnife's Unbinder so the code that created the binding can release all of these
 * views with a single unbind call.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind; a null value here is what marks the
   * binding as released.
   */
  private OrderDetailActivity target;

  /**
   * Runs on the UI thread because it reads and assigns views. Every lookup is required: if source
   * has no view with the id, or the view is not an instance of the given class, ButterKnife throws
   * an IllegalStateException whose message includes the quoted field description. Construction
   * then stops part way, with the earlier fields already set on the activity.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    // Stored before any lookup so that unbind can reach the activity later; if a lookup throws,
    // the constructor never returns a binding.
    this.target = target;

    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", TextView.class);
    target.ll_status = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'll_status'", RelativeLayout.class);
    target.item_subtotal_textview = Utils.findRequiredViewAsType(source, R.id.item_subtotal_textview, "field 'item_subtotal_textview'", TextView.class);
    target.shipping_method_cost_textview = Utils.findRequiredViewAsType(source, R.id.shipping_method_cost_textview, "field 'shipping_method_cost_textview'", TextView.class);
    // Field names and id names differ in several places, e.g. tvInsuranceAmount comes from
    // tv_insurance_price and tvPayName from tv_pay_channel_name. The quoted string repeats the
    // field name, not the id, so renaming a field means changing both the assignment and this
    // string.
    target.tvInsuranceAmount = Utils.findRequiredViewAsType(source, R.id.tv_insurance_price, "field 'tvInsuranceAmount'", TextView.class);
    target.tvCodCost = Utils.findRequiredViewAsType(source, R.id.tv_cod_cost, "field 'tvCodCost'", TextView.class);
    target.tvCodDiscount = Utils.findRequiredViewAsType(source, R.id.tv_cod_discount, "field 'tvCodDiscount'", TextView.class);
    target.llInSuranceContainer = Utils.findRequiredViewAsType(source, R.id.ll_insurance_container, "field 'llInSuranceContainer'", LinearLayout.class);
    target.points_saving_textview = Utils.findRequiredViewAsType(source, R.id.points_saving_textview, "field 'points_saving_textview'", TextView.class);
    target.points_saving_view = Utils.findRequiredViewAsType(source, R.id.points_saving_view, "field 'points_saving_view'", LinearLayout.class);
    target.payDiscountContainer = Utils.findRequiredViewAsType(source, R.id.pay_discount_container, "field 'payDiscountContainer'", LinearLayout.class);
    target.payDiscountTextView = Utils.findRequiredViewAsType(source, R.id.pay_discount_textview, "field 'payDiscountTextView'", TextView.class);
    // ll_order_detail is looked up as a ScrollView, so the activity field must have a type that a
    // ScrollView can be assigned to.
    target.ll_order_detail = Utils.findRequiredViewAsType(source, R.id.ll_order_detail, "field 'll_order_detail'", ScrollView.class);
    target.total_price_textview = Utils.findRequiredViewAsType(source, R.id.total_price_textview, "field 'total_price_textview'", TextView.class);
    target.place_order_button = Utils.findRequiredViewAsType(source, R.id.place_order_button, "field 'place_order_button'", TextView.class);
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.total_cost, "field 'totalCost'", TextView.class);
    target.calculate_price_view = Utils.findRequiredViewAsType(source, R.id.calculate_price_view, "field 'calculate_price_view'", LinearLayout.class);
    // llOldPayment, tvTotalPrice, llNewPay and tvPay are all required lookups, so the layout must
    // contain both ll_old_payment and ll_new_pay, not just one of them.
    target.llOldPayment = Utils.findRequiredViewAsType(source, R.id.ll_old_payment, "field 'llOldPayment'", LinearLayout.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.llNewPay = Utils.findRequiredViewAsType(source, R.id.ll_new_pay, "field 'llNewPay'", LinearLayout.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // btnPay, orderHeaderView, tv_time and repeat_button are read as the app's own widget classes;
    // replacing one of them in the layout with a plain platform widget makes the class check fail
    // at bind time.
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", GBButton.class);
    target.llOldBottom = Utils.findRequiredViewAsType(source, R.id.ll_old_bottom, "field 'llOldBottom'", LinearLayout.class);
    target.orderHeaderView = Utils.findRequiredViewAsType(source, R.id.orderHeaderView, "field 'orderHeaderView'", OrderHeaderView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", CountTimeTextView.class);
    target.tv_time_str_deposit = Utils.findRequiredViewAsType(source, R.id.tv_time_str_deposit, "field 'tv_time_str_deposit'", TextView.class);
    // ll_pay_time is the only view read as a ConstraintLayout, which is why that import is here.
    target.ll_pay_time = Utils.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'll_pay_time'", ConstraintLayout.class);
    target.orderTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.order_time_tips_tv, "field 'orderTimeTipsTv'", TextView.class);
    target.orderTimeTipsTwoTv = Utils.findRequiredViewAsType(source, R.id.order_time_tips_two_tv, "field 'orderTimeTipsTwoTv'", TextView.class);
    target.iv_offline = Utils.findRequiredViewAsType(source, R.id.iv_offline, "field 'iv_offline'", ImageView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.ll_order_num = Utils.findRequiredViewAsType(source, R.id.ll_order_num, "field 'll_order_num'", LinearLayout.class);
    target.ivPending = Utils.findRequiredViewAsType(source, R.id.iv_pending, "field 'ivPending'", ImageView.class);
    target.llProductContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_container, "field 'llProductContainer'", LinearLayout.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_channel_name, "field 'tvPayName'", TextView.class);
    // loading_view, network_error_msg, repeat_button and network_error_layout are bound alongside
    // the content views, so a single layout has to hold all of them.
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    target.llCanceldStatus = Utils.findRequiredViewAsType(source, R.id.ll_cancel_status, "field 'llCanceldStatus'", LinearLayout.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.tvCanceledWay = Utils.findRequiredViewAsType(source, R.id.tv_cancel_way, "field 'tvCanceledWay'", TextView.class);
    target.tvPCSavingText = Utils.findRequiredViewAsType(source, R.id.tv_p_c_saving, "field 'tvPCSavingText'", TextView.class);
    target.tvSeparatelyTips = Utils.findRequiredViewAsType(source, R.id.tv_order_separately_tips, "field 'tvSeparatelyTips'", TextView.class);
    target.repeat_button = Utils.findRequiredViewAsType(source, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.llCheckTicket = Utils.findRequiredViewAsType(source, R.id.ll_check_ticket, "field 'llCheckTicket'", LinearLayout.class);
    target.llPromotion = Utils.findRequiredViewAsType(source, R.id.ll_promotion, "field 'llPromotion'", LinearLayout.class);
    target.llTax = Utils.findRequiredViewAsType(source, R.id.ll_tax, "field 'llTax'", LinearLayout.class);
    target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
    target.tvTaxCost = Utils.findRequiredViewAsType(source, R.id.tv_tax_cost, "field 'tvTaxCost'", TextView.class);
    target.llCodCost = Utils.findRequiredViewAsType(source, R.id.ll_cod_cost, "field 'llCodCost'", LinearLayout.class);
    target.llCodDiscount = Utils.findRequiredViewAsType(source, R.id.ll_cod_discount, "field 'llCodDiscount'", LinearLayout.class);
    target.returnCouponContainer = Utils.findRequiredViewAsType(source, R.id.return_coupon_layout_container, "field 'returnCouponContainer'", LinearLayout.class);
    // The ids from ll_deposit_container through tv_deposit_discount_price are required as well; a
    // layout variant that drops any one of them fails at this point.
    target.llDepositContainer = Utils.findRequiredViewAsType(source, R.id.ll_deposit_container, "field 'llDepositContainer'", LinearLayout.class);
    target.rlStageOneContainer = Utils.findRequiredViewAsType(source, R.id.rl_stage_one_container, "field 'rlStageOneContainer'", RelativeLayout.class);
    target.tvStageOneDesc = Utils.findRequiredViewAsType(source, R.id.tv_stage_one_desc, "field 'tvStageOneDesc'", TextView.class);
    target.tvStageOneStatus = Utils.findRequiredViewAsType(source, R.id.tv_stage_one_status, "field 'tvStageOneStatus'", TextView.class);
    target.tvDepositDesc = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDepositDesc'", TextView.class);
    target.tvDepositPrice = Utils.findRequiredViewAsType(source, R.id.tv_deposit_price, "field 'tvDepositPrice'", TextView.class);
    target.rlFinalPayContainer = Utils.findRequiredViewAsType(source, R.id.rl_stage_two_final_pay_container, "field 'rlFinalPayContainer'", RelativeLayout.class);
    target.llFinalPaymentContainer = Utils.findRequiredViewAsType(source, R.id.ll_deposit_final_pay_container, "field 'llFinalPaymentContainer'", LinearLayout.class);
    target.llBanlanceDueContainer = Utils.findRequiredViewAsType(source, R.id.ll_balance_due, "field 'llBanlanceDueContainer'", LinearLayout.class);
    target.llProductAmountContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_amount_container, "field 'llProductAmountContainer'", LinearLayout.class);
    target.llDepositDiscountContainer = Utils.findRequiredViewAsType(source, R.id.ll_deposit_discount, "field 'llDepositDiscountContainer'", LinearLayout.class);
    target.tvStageTwoDesc = Utils.findRequiredViewAsType(source, R.id.tv_stage_two_desc, "field 'tvStageTwoDesc'", TextView.class);
    target.tvStageTwoStatus = Utils.findRequiredViewAsType(source, R.id.tv_stage_two_status, "field 'tvStageTwoStatus'", TextView.class);
    target.tvFinalPaymentPrice = Utils.findRequiredViewAsType(source, R.id.tv_final_payment_price, "field 'tvFinalPaymentPrice'", TextView.class);
    target.tvBalanceDuePrice = Utils.findRequiredViewAsType(source, R.id.tv_balance_due_price, "field 'tvBalanceDuePrice'", TextView.class);
    target.tvDepositDescountPrice = Utils.findRequiredViewAsType(source, R.id.tv_deposit_discount_price, "field 'tvDepositDescountPrice'", TextView.class);
    // tvOrderTime and codOrderTipView are the last two lookups; a new field has to be added both
    // here and in unbind below.
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.codOrderTipView = Utils.findRequiredViewAsType(source, R.id.cod_order_tip_view, "field 'codOrderTipView'", TextView.class);
  }

  /**
   * Releases the views: after it returns, none of the fields it touches refer to views any more,
   * and this binding cannot be used again. CallSuper requires any overriding class to call this
   * method.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the fields can still be cleared after this.target has been set to
    // null.
    OrderDetailActivity target = this.target;
    // A second call throws instead of doing nothing, and so does a call on a binding whose target
    // was null from the start.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call hits the check above.
    this.target = null;

    // Each field is set to null in the same order in which it was assigned, one line per binding,
    // so the activity keeps no references to the views of this hierarchy.
    target.tv_status = null;
    target.iv_status = null;
    target.ll_status = null;
    target.item_subtotal_textview = null;
    target.shipping_method_cost_textview = null;
    target.tvInsuranceAmount = null;
    target.tvCodCost = null;
    target.tvCodDiscount = null;
    target.llInSuranceContainer = null;
    target.points_saving_textview = null;
    target.points_saving_view = null;
    target.payDiscountContainer = null;
    target.payDiscountTextView = null;
    target.ll_order_detail = null;
    target.total_price_textview = null;
    target.place_order_button = null;
    target.totalCost = null;
    target.calculate_price_view = null;
    target.llOldPayment = null;
    target.tvTotalPrice = null;
    target.llNewPay = null;
    target.tvPay = null;
    target.btnCancel = null;
    target.btnPay = null;
    target.llOldBottom = null;
    target.orderHeaderView = null;
    target.tv_time = null;
    target.tv_time_str_deposit = null;
    target.ll_pay_time = null;
    target.orderTimeTipsTv = null;
    target.orderTimeTipsTwoTv = null;
    target.iv_offline = null;
    target.tvOrderNum = null;
    target.ll_order_num = null;
    target.ivPending = null;
    target.llProductContainer = null;
    target.tvPayName = null;
    target.loading_view = null;
    target.llCanceldStatus = null;
    target.network_error_msg = null;
    target.tvCanceledWay = null;
    target.tvPCSavingText = null;
    target.tvSeparatelyTips = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.llCheckTicket = null;
    target.llPromotion = null;
    target.llTax = null;
    target.tvPromotion = null;
    target.tvTaxCost = null;
    target.llCodCost = null;
    target.llCodDiscount = null;
    target.returnCouponContainer = null;
    target.llDepositContainer = null;
    target.rlStageOneContainer = null;
    target.tvStageOneDesc = null;
    target.tvStageOneStatus = null;
    target.tvDepositDesc = null;
    target.tvDepositPrice = null;
    target.rlFinalPayContainer = null;
    target.llFinalPaymentContainer = null;
    target.llBanlanceDueContainer = null;
    target.llProductAmountContainer = null;
    target.llDepositDiscountContainer = null;
    target.tvStageTwoDesc = null;
    target.tvStageTwoStatus = null;
    target.tvFinalPaymentPrice = null;
    target.tvBalanceDuePrice = null;
    target.tvDepositDescountPrice = null;
    target.tvOrderTime = null;
    // This last cleared field matches the last assignment in the constructor, which keeps the two
    // lists paired.
    target.codOrderTipView = null;
  }
}
