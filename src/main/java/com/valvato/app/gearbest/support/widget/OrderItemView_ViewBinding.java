/*
 * Connects an OrderItemView to the views of its inflated layout. The constructor looks up each
 * required view by resource id, casts it to the declared type and stores it in the target's
 * fields. It also attaches debounced click listeners to the checkbox and to the surrounding select
 * layout, and both forward to the target's onClick. The two clicked views are kept in fields here
 * so that unbind can later detach their listeners. unbind must run at most once, after the
 * constructor, and leaves the target with null view fields.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class OrderItemView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects a second
     * call.
     */
    private OrderItemView target;

    /**
     * Kept only so unbind can remove the click listener; the same view is also exposed to the
     * target as selectGoodsCheckbox.
     */
    private View selectGoodsCheckboxView;

    private View selectGoodsLayoutView;

    @UiThread
    public OrderItemView_ViewBinding(final OrderItemView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming this field and method if the id
        // is absent from source, so a layout without the view fails at bind time rather than later
        // with a null.
        view = Utils.findRequiredView(source, R.id.select_goods_checkbox, "field 'selectGoodsCheckbox' and method 'onClick'");
        target.selectGoodsCheckbox = Utils.castView(view, R.id.select_goods_checkbox, "field 'selectGoodsCheckbox'", CheckBox.class);
        selectGoodsCheckboxView = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double tap calls target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.goodsImgImageview = Utils.findRequiredViewAsType(source, R.id.goods_img_imageview, "field 'goodsImgImageview'", CustomDraweeView.class);
        target.cartItemImageStatus = Utils.findRequiredViewAsType(source, R.id.cart_item_image_status, "field 'cartItemImageStatus'", CustomDraweeView.class);
        target.accessoryTag = Utils.findRequiredViewAsType(source, R.id.accessory_tag, "field 'accessoryTag'", TextView.class);
        target.goodsNameTextview = Utils.findRequiredViewAsType(source, R.id.goods_name_textview, "field 'goodsNameTextview'", TextView.class);
        target.goodsColorSize = Utils.findRequiredViewAsType(source, R.id.goods_color_size, "field 'goodsColorSize'", TextView.class);
        target.goodsMobilePriceIv = Utils.findRequiredViewAsType(source, R.id.goods_mobile_price_iv, "field 'goodsMobilePriceIv'", ImageView.class);
        target.priceTextview = Utils.findRequiredViewAsType(source, R.id.price_textview, "field 'priceTextview'", TextView.class);
        target.ivFree = Utils.findRequiredViewAsType(source, R.id.iv_free, "field 'ivFree'", TextView.class);
        target.qtySpinner = Utils.findRequiredViewAsType(source, R.id.qty_spinner, "field 'qtySpinner'", TextView.class);
        target.tvDepositSave = Utils.findRequiredViewAsType(source, R.id.deposit_save, "field 'tvDepositSave'", TextView.class);
        target.normalContentLayout = Utils.findRequiredViewAsType(source, R.id.normal_content_layout, "field 'normalContentLayout'", LinearLayout.class);
        target.layoutCartItem = Utils.findRequiredViewAsType(source, R.id.layout_cart_item, "field 'layoutCartItem'", RelativeLayout.class);
        target.dividerLayout = Utils.findRequiredView(source, R.id.divider_layout, "field 'dividerLayout'");
        target.ll_cart_item = Utils.findRequiredViewAsType(source, R.id.ll_cart_item, "field 'll_cart_item'", LinearLayout.class);
        // This view is only a click target: no target field receives it, so the listener is its
        // sole link and the view must be kept here for unbind.
        view = Utils.findRequiredView(source, R.id.select_goods_layout, "method 'onClick'");
        selectGoodsLayoutView = view;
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
        OrderItemView target = this.target;
        // A second unbind call fails here because the first call cleared this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectGoodsCheckbox = null;
        target.goodsImgImageview = null;
        target.cartItemImageStatus = null;
        target.accessoryTag = null;
        target.goodsNameTextview = null;
        target.goodsColorSize = null;
        target.goodsMobilePriceIv = null;
        target.priceTextview = null;
        target.ivFree = null;
        target.qtySpinner = null;
        target.tvDepositSave = null;
        target.normalContentLayout = null;
        target.layoutCartItem = null;
        target.dividerLayout = null;
        target.ll_cart_item = null;

        // The anonymous listeners capture target, so they are detached to stop later clicks from
        // reaching the unbound view's onClick.
        selectGoodsCheckboxView.setOnClickListener(null);
        selectGoodsCheckboxView = null;
        selectGoodsLayoutView.setOnClickListener(null);
        selectGoodsLayoutView = null;
    }
}
