/*
 * Binds the child views of an OrderWareHouseView layout into the view's fields by resource id, and
 * sends clicks on four of those views to the target's single onClick method. The constructor does
 * all lookups and listener wiring at once. unbind reverses it by nulling the target's fields and
 * detaching the listeners. It may run only once per binding, and a second call throws.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OrderWareHouseView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the bound fields; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private OrderWareHouseView target;

  /**
   * The four clickable views are held here, separate from the target's fields, so unbind can
   * remove their listeners; the shipping-insurance tip has no target field at all.
   */
  private View shippingMethodContainerView;

  private View pickUpBoxView;

  private View pickUpTipsView;

  private View shippingInsuranceTipView;

  @UiThread
  public OrderWareHouseView_ViewBinding(
      final OrderWareHouseView target, View source) {
    this.target = target;

    // Reused for each of the four clickable views, which are looked up once, cast, remembered and
    // given a listener.
    View view;
    target.warehouseIconIv = Utils.findRequiredViewAsType(source, R.id.warehouse_icon_iv, "field 'warehouseIconIv'", ImageView.class);
    target.warehouseTitleIv = Utils.findRequiredViewAsType(source, R.id.warehouse_title_iv, "field 'warehouseTitleIv'", TextView.class);
    target.warehouseContainer = Utils.findRequiredViewAsType(source, R.id.warehouse_container, "field 'warehouseContainer'", LinearLayout.class);
    // The description string names both the field and the click method and appears in the failure
    // message if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.ll_shipping_method_container, "field 'llShippingMethodContainer' and method 'onClick'");
    target.llShippingMethodContainer = Utils.castView(view, R.id.ll_shipping_method_container, "field 'llShippingMethodContainer'", LinearLayout.class);
    shippingMethodContainerView = view;
    // ButterKnife's debouncing listener guards against rapid repeated clicks firing onClick more
    // than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same target.onClick, so the target must tell them apart by
        // the clicked view's id.
        target.onClick(v);
      }
    });
    target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tv_shipping_method_name, "field 'tvShipName'", TextView.class);
    target.tvShippingDsc = Utils.findRequiredViewAsType(source, R.id.tv_shipping_dsc, "field 'tvShippingDsc'", TextView.class);
    target.tvInsurance = Utils.findRequiredViewAsType(source, R.id.tv_insurance_price, "field 'tvInsurance'", TextView.class);
    target.tvTotalCost = Utils.findRequiredViewAsType(source, R.id.total_fee_textview, "field 'tvTotalCost'", TextView.class);
    target.tvShippingCost = Utils.findRequiredViewAsType(source, R.id.tv_shipping_cost, "field 'tvShippingCost'", TextView.class);
    target.tvTaxTips = Utils.findRequiredViewAsType(source, R.id.tv_tax_tips, "field 'tvTaxTips'", TextView.class);
    target.tvFreeShipping = Utils.findRequiredViewAsType(source, R.id.tv_free_shipping, "field 'tvFreeShipping'", TextView.class);
    // A missing id or a view of the wrong class makes this lookup, and the whole constructor, fail
    // rather than leave a null field.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switch_add, "field 'switchCompat'", SwitchCompat.class);
    target.llTipsContainer = Utils.findRequiredViewAsType(source, R.id.ll_tips_container, "field 'llTipsContainer'", LinearLayout.class);
    target.llWarehourseContainer = Utils.findRequiredViewAsType(source, R.id.ll_warehouse_container, "field 'llWarehourseContainer'", LinearLayout.class);
    target.llShippingInsurace = Utils.findRequiredViewAsType(source, R.id.ll_shipping_insurance, "field 'llShippingInsurace'", LinearLayout.class);
    target.orderContainer = Utils.findRequiredViewAsType(source, R.id.order_container, "field 'orderContainer'", CardView.class);
    // Bound as plain View with no cast, so any view class with this id is accepted.
    target.divInsurace = Utils.findRequiredView(source, R.id.div_insurace_cost, "field 'divInsurace'");
    target.divTotalCost = Utils.findRequiredView(source, R.id.div_total_cost, "field 'divTotalCost'");
    view = Utils.findRequiredView(source, R.id.rl_pick_up_box, "field 'rlPickUpContainer' and method 'onClick'");
    target.rlPickUpContainer = Utils.castView(view, R.id.rl_pick_up_box, "field 'rlPickUpContainer'", RelativeLayout.class);
    pickUpBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChoosePickUpStation = Utils.findRequiredViewAsType(source, R.id.tv_choose_pick_up_box_text, "field 'tvChoosePickUpStation'", TextView.class);
    // Same pattern as the shipping-method container: one lookup serves both the ImageView field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.tip_pick_up_box, "field 'ivPickUpTips' and method 'onClick'");
    target.ivPickUpTips = Utils.castView(view, R.id.tip_pick_up_box, "field 'ivPickUpTips'", ImageView.class);
    pickUpTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llPickUpBox = Utils.findRequiredViewAsType(source, R.id.ll_pick_up_box, "field 'llPickUpBox'", LinearLayout.class);
    target.tvPickUpStation = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_station, "field 'tvPickUpStation'", TextView.class);
    target.tvPickUpBoxName = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_box_name, "field 'tvPickUpBoxName'", TextView.class);
    // Looked up only to attach a click listener; the target gets no field for this view.
    view = Utils.findRequiredView(source, R.id.tip_shipping_insurance, "method 'onClick'");
    shippingInsuranceTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can be cleared after this.target is nulled.
    OrderWareHouseView target = this.target;
    // Throws on a second unbind instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warehouseIconIv = null;
    target.warehouseTitleIv = null;
    target.warehouseContainer = null;
    target.llShippingMethodContainer = null;
    target.tvShipName = null;
    target.tvShippingDsc = null;
    target.tvInsurance = null;
    target.tvTotalCost = null;
    target.tvShippingCost = null;
    target.tvTaxTips = null;
    target.tvFreeShipping = null;
    target.switchCompat = null;
    target.llTipsContainer = null;
    target.llWarehourseContainer = null;
    target.llShippingInsurace = null;
    target.orderContainer = null;
    target.divInsurace = null;
    target.divTotalCost = null;
    target.rlPickUpContainer = null;
    target.tvChoosePickUpStation = null;
    target.ivPickUpTips = null;
    target.llPickUpBox = null;
    target.tvPickUpStation = null;
    target.tvPickUpBoxName = null;

    // Each anonymous listener captures target, so detaching them stops the views from keeping the
    // target reachable after unbind.
    shippingMethodContainerView.setOnClickListener(null);
    shippingMethodContainerView = null;
    pickUpBoxView.setOnClickListener(null);
    pickUpBoxView = null;
    pickUpTipsView.setOnClickListener(null);
    pickUpTipsView = null;
    shippingInsuranceTipView.setOnClickListener(null);
    // After this point the binding holds no view references; a new binding must be built to bind
    // again.
    shippingInsuranceTipView = null;
  }
}
