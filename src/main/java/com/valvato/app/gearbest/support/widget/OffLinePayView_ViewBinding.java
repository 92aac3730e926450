/*
 * Generated ButterKnife binder for OffLinePayView that looks up each payment view in a source view
 * and assigns it to the matching field of the target. The constructor does all lookups in one
 * pass, and unbind later clears the same fields so the target stops holding the views.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OffLinePayView_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards, which is how unbind detects a second
   * call.
   */
  private OffLinePayView target;

  /**
   * Each lookup passes the field description so that a missing or wrongly typed view fails with a
   * message naming the field, rather than leaving a null field behind. The divider is looked up as
   * a plain View because no cast is needed.
   */
  @UiThread
  public OffLinePayView_ViewBinding(OffLinePayView target, View source) {
    this.target = target;

    target.payStatusTv =
        Utils.findRequiredViewAsType(source, R.id.pay_status_tv, "field 'payStatusTv'",
            TextView.class);
    target.payTotalMoneyTv =
        Utils.findRequiredViewAsType(source, R.id.pay_total_money_tv, "field 'payTotalMoneyTv'",
            TextView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'",
        TextView.class);
    target.checkoutBtn =
        Utils.findRequiredViewAsType(source, R.id.checkout_btn, "field 'checkoutBtn'", Button.class);
    target.orderExpiredTimeTv =
        Utils.findRequiredViewAsType(source, R.id.order_expired_time_tv, "field 'orderExpiredTimeTv'",
            TextView.class);
    target.orderTipTv = Utils.findRequiredViewAsType(source, R.id.order_tip_tv, "field 'orderTipTv'",
        TextView.class);
    target.dividerLayout = Utils.findRequiredView(source, R.id.divider_layout, "field 'dividerLayout'");
    target.paymentTipTv =
        Utils.findRequiredViewAsType(source, R.id.payment_tip_tv, "field 'paymentTipTv'",
            TextView.class);
    target.tvIndiaPaymentTips =
        Utils.findRequiredViewAsType(source, R.id.india_payment_tips, "field 'tvIndiaPaymentTips'",
            TextView.class);
    target.title_pay_total =
            Utils.findRequiredViewAsType(source, R.id.title_pay_total, "field 'title_pay_total'",
                    TextView.class);
    target.title_order_sn =
            Utils.findRequiredViewAsType(source, R.id.title_order_sn, "field 'title_order_sn'",
                    TextView.class);
  }

  /**
   * The stored target is cleared before the view fields are nulled, so a second call throws
   * instead of running again on the same target. After this call the target's view fields are null
   * and must not be touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    OffLinePayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payStatusTv = null;
    target.payTotalMoneyTv = null;
    target.orderNoTv = null;
    target.checkoutBtn = null;
    target.orderExpiredTimeTv = null;
    target.orderTipTv = null;
    target.dividerLayout = null;
    target.paymentTipTv = null;
    target.tvIndiaPaymentTips = null;
    target.title_pay_total = null;
    target.title_order_sn = null;
  }
}
