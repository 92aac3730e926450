/*
 * Looks up every view CreateOrderActivity uses in the inflated source tree and writes each into
 * the activity's matching field, then clears them all again in unbind. The constructor must run on
 * the UI thread after a layout holding every one of these ids has been inflated, because each
 * lookup is required: ButterKnife's Utils throws IllegalStateException when an id is missing or
 * the view has the wrong class, naming the field from the quoted description. unbind may run only
 * once per instance, and afterwards every bound field on the activity is null.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.OrderHeaderView;
import com.valvato.app.gearbest.support.widget.OrderTotalCostView;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, and that null is what marks
   * the binding as spent.
   */
  private CreateOrderActivity target;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    // Kept so unbind can reach the same activity later without it being passed in again.
    this.target = target;

    // Lookups run top to bottom and stop at the first one that throws, so a missing view leaves
    // every later field unassigned and the activity only partly bound.
    target.ll_order_detail = Utils.findRequiredViewAsType(source, R.id.ll_order_detail, "field 'll_order_detail'", ScrollView.class);
    target.total_price_textview = Utils.findRequiredViewAsType(source, R.id.total_price_textview, "field 'total_price_textview'", TextView.class);
    target.place_order_button = Utils.findRequiredViewAsType(source, R.id.place_order_button, "field 'place_order_button'", TextView.class);
    target.calculate_price_view = Utils.findRequiredViewAsType(source, R.id.calculate_price_view, "field 'calculate_price_view'", LinearLayout.class);
    target.tvEarnPoints = Utils.findRequiredViewAsType(source, R.id.tv_earn_points, "field 'tvEarnPoints'", TextView.class);
    target.llNewPay = Utils.findRequiredViewAsType(source, R.id.ll_new_pay, "field 'llNewPay'", LinearLayout.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.llOldBottom = Utils.findRequiredViewAsType(source, R.id.ll_old_bottom, "field 'llOldBottom'", LinearLayout.class);
    target.llProductContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_container, "field 'llProductContainer'", LinearLayout.class);
    target.orderHeaderView = Utils.findRequiredViewAsType(source, R.id.orderHeaderView, "field 'orderHeaderView'", OrderHeaderView.class);
    target.orderTotalCostView = Utils.findRequiredViewAsType(source, R.id.orderTotalCostView, "field 'orderTotalCostView'", OrderTotalCostView.class);
    target.ivDropShipTips = Utils.findRequiredViewAsType(source, R.id.iv_drop_ship_tips, "field 'ivDropShipTips'", ImageView.class);
    target.tvPointsTitle = Utils.findRequiredViewAsType(source, R.id.tv_points_title, "field 'tvPointsTitle'", TextView.class);
    // Several ids differ from their field names, as here tv_points_save_price fills
    // tvPointsSaving; when an id changes in the layout, find its line by the R.id value, not by
    // the field name.
    target.tvPointsSaving = Utils.findRequiredViewAsType(source, R.id.tv_points_save_price, "field 'tvPointsSaving'", TextView.class);
    target.llChooseCoupon = Utils.findRequiredViewAsType(source, R.id.ll_choose_coupon, "field 'llChooseCoupon'", LinearLayout.class);
    // The id ll_points is cast to RelativeLayout, so the view behind it must be a RelativeLayout
    // or a subclass, or this line throws.
    target.rlPointsContainer = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'rlPointsContainer'", RelativeLayout.class);
    target.tvHasDiscount = Utils.findRequiredViewAsType(source, R.id.tv_has_discount, "field 'tvHasDiscount'", TextView.class);
    target.despositTipsContainer = Utils.findRequiredViewAsType(source, R.id.desposit_tips_container, "field 'despositTipsContainer'", LinearLayout.class);
    target.switchDespositTips = Utils.findRequiredViewAsType(source, R.id.switch_desposit_tips, "field 'switchDespositTips'", SwitchCompat.class);
    target.despositTipsTitle = Utils.findRequiredViewAsType(source, R.id.desposit_tips_title, "field 'despositTipsTitle'", TextView.class);
    // scDropShip comes from the id sc_air_drop and scUsePoints from switch_points; both views must
    // be SwitchCompat.
    target.scDropShip = Utils.findRequiredViewAsType(source, R.id.sc_air_drop, "field 'scDropShip'", SwitchCompat.class);
    target.scUsePoints = Utils.findRequiredViewAsType(source, R.id.switch_points, "field 'scUsePoints'", SwitchCompat.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.activitySaving = Utils.findRequiredViewAsType(source, R.id.tv_actvitiy_save, "field 'activitySaving'", TextView.class);
    target.tvTaxName = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTaxName'", TextView.class);
    target.llActivitySave = Utils.findRequiredViewAsType(source, R.id.ll_activity_save, "field 'llActivitySave'", LinearLayout.class);
    target.llBalanceDueContainer = Utils.findRequiredViewAsType(source, R.id.ll_balance_due_congtainer, "field 'llBalanceDueContainer'", LinearLayout.class);
    target.llDepositDiscountContainer = Utils.findRequiredViewAsType(source, R.id.ll_deposit_discount_container, "field 'llDepositDiscountContainer'", LinearLayout.class);
    target.additionalFeesContainer = Utils.findRequiredViewAsType(source, R.id.additional_fees_container, "field 'additionalFeesContainer'", RelativeLayout.class);
    target.ivDepositTips = Utils.findRequiredViewAsType(source, R.id.iv_deposit_tips, "field 'ivDepositTips'", ImageView.class);
    target.llCodContainer = Utils.findRequiredViewAsType(source, R.id.ll_cod_container, "field 'llCodContainer'", LinearLayout.class);
    target.rlPayOnline = Utils.findRequiredViewAsType(source, R.id.rl_online_pay, "field 'rlPayOnline'", RelativeLayout.class);
    target.rlCOD = Utils.findRequiredViewAsType(source, R.id.rl_cod_pay, "field 'rlCOD'", RelativeLayout.class);
    target.rbtOnline = Utils.findRequiredViewAsType(source, R.id.rbt_online, "field 'rbtOnline'", RadioButton.class);
    target.rbtCOD = Utils.findRequiredViewAsType(source, R.id.rbt_cod, "field 'rbtCOD'", RadioButton.class);
    target.tvCodAditionalFee = Utils.findRequiredViewAsType(source, R.id.tv_cod_additional_fee, "field 'tvCodAditionalFee'", TextView.class);
    target.tvInputConponSave = Utils.findRequiredViewAsType(source, R.id.tv_input_coupon_save, "field 'tvInputConponSave'", TextView.class);
    // btnApply is bound as the app's own GBButton, so any other button class under btn_apply fails
    // the cast.
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", GBButton.class);
    target.llPointAndCouponContainer = Utils.findRequiredViewAsType(source, R.id.ll_use_point_container, "field 'llPointAndCouponContainer'", LinearLayout.class);
    target.edtCoupon = Utils.findRequiredViewAsType(source, R.id.edt_coupon, "field 'edtCoupon'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvInputCouponName = Utils.findRequiredViewAsType(source, R.id.tv_input_coupon_name, "field 'tvInputCouponName'", TextView.class);
    target.tvFeeInfo = Utils.findRequiredViewAsType(source, R.id.tv_fee_info, "field 'tvFeeInfo'", TextView.class);
    // iv_bg is fetched without a cast, so only its presence is checked and it is assigned as a
    // plain View.
    target.iv_bg = Utils.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before any view is, so a second call to unbind reaches the null check
    // and throws IllegalStateException instead of running again.
    CreateOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, iv_bg included, so the activity keeps
    // no references into the view tree; a field added to the constructor needs a matching line in
    // this list.
    target.ll_order_detail = null;
    target.total_price_textview = null;
    target.place_order_button = null;
    target.calculate_price_view = null;
    target.tvEarnPoints = null;
    target.llNewPay = null;
    target.tvPay = null;
    target.btnPay = null;
    target.llOldBottom = null;
    target.llProductContainer = null;
    target.orderHeaderView = null;
    target.orderTotalCostView = null;
    target.ivDropShipTips = null;
    target.tvPointsTitle = null;
    target.tvPointsSaving = null;
    target.llChooseCoupon = null;
    target.rlPointsContainer = null;
    target.tvHasDiscount = null;
    target.despositTipsContainer = null;
    target.switchDespositTips = null;
    target.despositTipsTitle = null;
    target.scDropShip = null;
    target.scUsePoints = null;
    target.tv_coupon = null;
    target.activitySaving = null;
    target.tvTaxName = null;
    target.llActivitySave = null;
    target.llBalanceDueContainer = null;
    target.llDepositDiscountContainer = null;
    target.additionalFeesContainer = null;
    target.ivDepositTips = null;
    target.llCodContainer = null;
    target.rlPayOnline = null;
    target.rlCOD = null;
    target.rbtOnline = null;
    target.rbtCOD = null;
    target.tvCodAditionalFee = null;
    target.tvInputConponSave = null;
    target.btnApply = null;
    target.llPointAndCouponContainer = null;
    target.edtCoupon = null;
    target.ivClear = null;
    target.tvCouponName = null;
    target.tvInputCouponName = null;
    target.tvFeeInfo = null;
    target.iv_bg = null;
  }
}
