/*
 * A LinearLayout row showing one checkout goods entry: image, title, uppercased attribute values,
 * quantity, a type tag, the formatted price and an optional deposit line. Callers pass the item
 * with setCartGoods and then call updateView, which reads only that stored item and the priceKeys
 * given at construction; nothing redraws on its own. The remaining setters toggle the selection
 * checkbox and the divider, and clicks on the checkbox area only flip the box and log.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGoodsListModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class OrderItemView extends LinearLayout {
    private final String TAG = OrderItemView.class.getSimpleName();

    @BindView(R.id.layout_cart_item)
    RelativeLayout layoutCartItem;
    @BindView(R.id.select_goods_checkbox)
    CheckBox selectGoodsCheckbox;
    @BindView(R.id.cart_item_image_status)
    CustomDraweeView cartItemImageStatus;
    @BindView(R.id.goods_img_imageview)
    CustomDraweeView goodsImgImageview;
    @BindView(R.id.goods_name_textview)
    TextView goodsNameTextview;
    @BindView(R.id.goods_color_size)
    TextView goodsColorSize;
    @BindView(R.id.accessory_tag)
    TextView accessoryTag;
    @BindView(R.id.iv_free)
    TextView ivFree;
    @BindView(R.id.price_textview)
    TextView priceTextview;
    @BindView(R.id.goods_mobile_price_iv)
    ImageView goodsMobilePriceIv;
    @BindView(R.id.qty_spinner)
    TextView qtySpinner;
    @BindView(R.id.normal_content_layout)
    LinearLayout normalContentLayout;
    @BindView(R.id.divider_layout)
    View dividerLayout;
    @BindView(R.id.ll_cart_item)
    LinearLayout ll_cart_item;
    @BindView(R.id.deposit_save)
    TextView tvDepositSave;

    private Context context;
    private CheckOutGoodsListModel cartGoods;
    /**
     * Handed with a field name to GearbestUtil.formatPriceWithCodes for every price; only the
     * two-argument constructor sets it, and the XML constructors leave it null.
     */
    private String[] priceKeys;

    public OrderItemView(Context context, String[] priceKeys) {
        super(context);
        this.context = context;
        this.priceKeys = priceKeys;
        init();
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public OrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflates the row layout into this view and binds the annotated fields, so the views exist
     * before any setter or updateView is used.
     */
    private void init() {
        inflate(getContext(), R.layout.soa_order_goods_item, this);
        ButterKnife.bind(this);
    }

    /**
     * When cartGoods is null, the defaults below apply: price 0.0, empty title and image, quantity
     * shown as a bare x, and the tag hidden because -1 matches no type. The attribute and deposit
     * views keep whatever they showed before.
     */
    public void updateView() {
        double goodPrice = 0.0;
        String goodImg = "";
        String goodTitle = "";
        String color_size = "";
        String qty = "";
        int goodType = -1;
        if (null != cartGoods) {
            goodPrice = cartGoods.goodPrice;
            goodType = cartGoods.goodType;
            goodImg = cartGoods.goodImg;
            goodTitle = cartGoods.goodTitle;
            final String priceType = cartGoods.priceType;
            color_size = "";
            // Non-blank attribute values are uppercased and joined with a comma and space; for
            // example, red, blank and xl give RED, XL. Blank values are skipped whether or not
            // text was already collected.
            for (GoodsAttrBean attrModel : cartGoods.attr) {
                if(StringUtils.isBlankOrNull(color_size)){
                    String value = attrModel.getValue();
                    if(!StringUtils.isBlankOrNull(value)){
                        value = value.toUpperCase();
                        color_size = value;
                    }
                }else{
                    String value = attrModel.getValue();
                    if(!StringUtils.isBlankOrNull(value)){
                        value = value.toUpperCase();
                        color_size = color_size + ", " + value;
                    }
                }
            }
            // Turns cartGoods.qty into text; for example, 2 is shown as x2 below.
            qty = "" + cartGoods.qty;
            if(!StringUtils.isBlankOrNull(color_size)){
                goodsColorSize.setText(color_size);
                goodsColorSize.setVisibility(View.VISIBLE);
            }else{
                goodsColorSize.setVisibility(View.GONE);
            }
        }
        qtySpinner.setText("x" + qty);
        // Type 3 gets the redeemed tag, types 21 and 2 the gift tag, type 1 the accessory tag, and
        // any other type hides the tag.
        if (3 == goodType) {
            accessoryTag.setText(context.getString(R.string.tag_redeemed));
            accessoryTag.setVisibility(View.VISIBLE);
        } else if(21 == goodType || 2 == goodType) {
            accessoryTag.setText(context.getString(R.string.tag_gift));
            accessoryTag.setVisibility(View.VISIBLE);
        }else if(1 == goodType){
            accessoryTag.setText(R.string.accessory);
            accessoryTag.setVisibility(View.VISIBLE);
        }else{
            accessoryTag.setVisibility(View.GONE);
        }
        String priceText = GearbestUtil.formatPriceWithCodes(getContext(), goodPrice, priceKeys, new String[]{"goodPrice"});
        priceTextview.setText(priceText);
        goodsNameTextview.setText(goodTitle);
        goodsImgImageview.setImage(goodImg);

        if (cartGoods != null) {
            CheckOutGoodsListModel.SkuAdvanceDetailBean skuAdvanceDetail = cartGoods.skuAdvanceDetail;
            // A present advance detail shows the deposit line; without it, the line is hidden.
            if (skuAdvanceDetail != null) {
                tvDepositSave.setVisibility(VISIBLE);
                String advanceAmount = GearbestUtil.formatPriceWithCodes(context, skuAdvanceDetail.advanceAmount, priceKeys, new String[]{"advanceAmount"});
                String swellDiscontAmount = "";
                // A discount of zero or less shows only the deposit label and amount; a positive
                // one fills both amounts into the tips_advance_amount string.
                if (skuAdvanceDetail.swellDiscontAmount <= 0) {
                    // 只有预定金
                    tvDepositSave.setText(context.getString(R.string.deposit) + " " + advanceAmount);
                } else {
                    // 有预定金，也有优惠
                    swellDiscontAmount = GearbestUtil.formatPriceWithCodes(context, skuAdvanceDetail.swellDiscontAmount, priceKeys, new String[]{"swellDiscontAmount"});
                    tvDepositSave.setText(context.getString(R.string.tips_advance_amount, advanceAmount, swellDiscontAmount));
                }
            } else {
                tvDepositSave.setVisibility(GONE);
            }
        }
    }

    @OnClick({R.id.select_goods_layout, R.id.select_goods_checkbox})
    public void onClick(View view) {
        // The layout case has no break, so after toggling the checkbox it falls into the checkbox
        // case and also logs the new checked state. A direct checkbox tap, which the checkbox has
        // already toggled itself, only logs.
        switch (view.getId()) {
            case R.id.select_goods_layout: {
                selectGoodsCheckbox.setChecked(!selectGoodsCheckbox.isChecked());
                LogUtils.logDebugWithTag(TAG, "onClick select_goods_layout");
            }
            case R.id.select_goods_checkbox: {
                LogUtils.logDebugWithTag(TAG, "onClick select_goods_checkbox");
                boolean checked = selectGoodsCheckbox.isChecked();
                LogUtils.logDebugWithTag(TAG, "onClick: " + checked);
            }
            break;
        }
    }

    public void setCartGoods(CheckOutGoodsListModel cartGoods) {
        // Only stores the item; call updateView afterwards to show it.
        this.cartGoods = cartGoods;
    }

    /**
     * Hides with GONE, so the checkbox also gives up its layout space.
     */
    public void setCheckBoxVisiable(boolean visiable) {
        if (visiable) {
            selectGoodsCheckbox.setVisibility(View.VISIBLE);
        } else {
            selectGoodsCheckbox.setVisibility(View.GONE);
        }
    }

    public void setChecked(boolean checked) {
        selectGoodsCheckbox.setChecked(checked);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider takes no space.
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            dividerLayout.setVisibility(View.VISIBLE);
        } else {
            dividerLayout.setVisibility(View.GONE);
        }
    }
}
