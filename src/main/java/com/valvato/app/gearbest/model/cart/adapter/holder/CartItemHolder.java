/*
 * Binds one cart goods record to a RecyclerView row and sends the row's taps back to a cart
 * listener. The owner sets the background colour, edit mode, unavailable flag, corner visibility
 * and listener through the setters before calling bind. bind reads the bean, works out the
 * quantity cap, labels, prices and coupon layout, then resets each view's visibility and applies
 * it again, so a recycled row keeps no state from its previous item. The bean passed to bind is
 * what the click and long-click handlers later read and change. A long press shows the control
 * strip and records that on the bean, so the next bind outside edit mode shows the strip again.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartActionListener;
import com.valvato.app.gearbest.util.DecimalUtil;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.bean.ActivityBean;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.category.activity.AppGoodsActivity;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ChangeNumberView;
import com.valvato.app.gearbest.support.widget.GBImageButton;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.dialog.AlertHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.List;

/**
 * The configuration fields below are read by bind but never reset by it, so they stay on a
 * recycled holder until the owner sets them again.
 */
public class CartItemHolder extends RecyclerView.ViewHolder {
    public static final String TAG = "CartItemHolder";

    /**
     * Defaults to true, so the corner view is shown unless setShowCorner(false) is called before
     * bind.
     */
    private boolean showCorner = true;
    /**
     * Passed to Color.parseColor in bind, so it must be a colour string that method accepts, such
     * as "#RRGGBB". Null or blank gives a white row with no corner tint.
     */
    private String backgroundColor;
    private View rootView;
    private Context context;
    /**
     * When true outside edit mode, bind greys the row, hides the stepper and price, disables
     * selection, hides the activity block and shows the expired text.
     */
    private boolean unavailable;//false:available;true:unavailable
    /**
     * Edit mode hides the activity block and the long-press control strip, makes row taps do
     * nothing, and lets plain goods use their attribute text as a tappable selector.
     */
    private boolean editMode;//true:edit mode
    private Resources resources;
    /**
     * cart item listener
     */
    private CartActionListener listener;

    /**
     * Loaded once in the constructor from a string-array resource and handed to
     * GearbestUtil.setStatusText together with the item's price type and status.
     */
    private String[] goodsStatuses;
    /**
     * Set from the latest bind. Every click handler and the long-click handler act on it, so it is
     * null until bind or setCartGoodsBean has run.
     */
    private CartGoodsBean cartGoodsBean;

    @BindView(R.id.select_goods_checkbox)
    public ImageView selectGoodsCheckbox;
    @BindView(R.id.goods_corner_view)
    public ImageView goodsCornerView;
    @BindView(R.id.qty_view)
    public TextView qtyView;
    @BindView(R.id.goods_tips_view)
    public ImageView goodsTipsView;
    @BindView(R.id.goods_name_textview)
    public TagTextView goodsNameTextview;
    @BindView(R.id.cart_item_goods_status)
    public TextView cartItemGoodsStatus;
    @BindView(R.id.goods_img_imageview)
    public CustomDraweeView goodsImgImageview;
    @BindView(R.id.goods_color_size)
    public TextView goodsColorSize;
    @BindView(R.id.goods_warehouse_name)
    public TextView goodsWarehouseName;
    @BindView(R.id.goods_price_detail)
    public TextView goodsPriceDetail;
    @BindView(R.id.price_textview)
    public TextView priceTextview;
    @BindView(R.id.ll_control_container)
    public LinearLayout llControlContainer;
    @BindView(R.id.iv_delete)
    public GBImageButton ivDelete;
    @BindView(R.id.iv_add_to_cart)
    public GBImageButton ivAddToCart;
    @BindView(R.id.grey_mask_goods)
    public View greyMaskGoods;
    @BindView(R.id.not_shipping_msg_tv)
    public TextView notShippingMsgTv;
    @BindView(R.id.change_number_container)
    public ChangeNumberView changeNumberContainer;
    @BindView(R.id.goods_items_tips)
    public TextView goodsItemsTips;
    @BindView(R.id.label_free_tv)
    public TextView labelFreeTv;
    @BindView(R.id.label_advance_amount_tv)
    public TextView advanceAmountTextView;
    @BindView(R.id.diff_price_tv)
    public TextView diffPriceTextView;
    @BindView(R.id.cart_item_container)
    public ConstraintLayout cartItemContainer;
    @BindView(R.id.label_cod_container)
    public LinearLayout labelCodeContainer;
    @BindView(R.id.goods_activity_container)
    public LinearLayout goodsActivityContainer;
    @BindView(R.id.goods_activity_tips_view)
    public TextView goodsActivityTipsView;
    @BindView(R.id.goods_activity_title)
    public TextView goodsActivityTitle;

    @BindView(R.id.layout_coupon_content)
    public LinearLayout layout_coupon_content;
    @BindView(R.id.tv_coupon_name)
    public TextView tv_coupon_name;
    @BindView(R.id.tv_coupon_desc)
    public TextView tv_coupon_desc;
    @BindView(R.id.tv_coupon_tag)
    public TextView tv_coupon_tag;
    @BindView(R.id.tv_coupon_suffix)
    public TextView tv_coupon_suffix;

    @BindView(R.id.grey_mask_container)
    public View greyMaskContainer;

    /**
     * ButterKnife.bind must run before any bound view is touched. The label size and white corner
     * tint set here are only initial values, because bind replaces or clears the tint on every
     * call.
     */
    public CartItemHolder(Context context, View itemView) {
        super(itemView);
        rootView = itemView;
        this.context = context;
        resources = context.getResources();
        ButterKnife.bind(this, rootView);
        goodsStatuses = this.context.getResources().getStringArray(R.array.goods_status);

        goodsNameTextview.setLabelTextSize(11);
        goodsCornerView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shows the new count in the stepper first, then reports it. Without a listener, only the
     * display changes.
     */
    private void onNumberChanged(CartGoodsBean cartGoodsBean, int num) {
        changeNumberContainer.setNumber(num, false);
        if (listener != null) {
            listener.onGoodsCountChanged(cartGoodsBean, num);
        }
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCartGoodsBean(CartGoodsBean cartGoodsBean) {
        this.cartGoodsBean = cartGoodsBean;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setListener(CartActionListener listener) {
        this.listener = listener;
    }

    public void setShowCorner(boolean showCorner) {
        this.showCorner = showCorner;
    }

    /**
     * Marks the bean so that later binds outside edit mode keep the strip visible, then shows the
     * strip. Returning true consumes the long press, and while the strip is visible a plain row
     * tap does not report a quantity change.
     */
    @OnLongClick(R.id.cart_item_container)
    public boolean itemControlLongClick() {
        cartGoodsBean.setShowMaskContainer(true);
        llControlContainer.setClickable(true);
        llControlContainer.setVisibility(View.VISIBLE);
        return true;
    }

    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    /**
     * Reads every field up front, then sets the views in a fixed order: attributes, price tiers,
     * stepper, tags, price, deposit, background, activity and coupon, reset of defaults,
     * type-specific tags, mode masks, tip text and discount. Later steps override earlier ones.
     */
    public void bind(CartGoodsBean goods) {
        setCartGoodsBean(goods);
        setListener(listener);
        setEditMode(editMode);
        double goodsPrice = goods.getGoodsPrice();
        double beforePrice = goods.getAddPrice();
        double diffPrice = goods.getDiffAddPrice();

        int isSelected = goods.getIsSelected();
        String goodsImg = goods.getGoodsImg();
        String goodsTitle = goods.getGoodsTitle();

        int saleMark = goods.getSaleMark();
        int goodsType = goods.getGoodsType();
        String typeOfPrice = goods.getPriceType();
        String goodsStatus = goods.getGoodsStatus();
        int goodsNumber = goods.getGoodsSnQty();
        int stockNum = goods.getStockNum();
        int property = goods.getProperty();
        int isCanShip = goods.getIsCanShip();
        int number = goods.getInstalment();
        int allowBuy = goods.getAllowBuy();
        int remainderCount = goods.getRemainderCount();
        int buyLimit = goods.getBuyLimit();

        String warehouseName = goods.getWarehouseName();
        int isCod = goods.getIsCod();

        CartGoodsBean.SkuAdvanceDetailBean skuAdvanceDetail = goods.getSkuAdvanceDetail();
        List<CartGoodsBean.PriceListBean> priceListBeans = goods.getPriceList();
        String attrsString = "";
        // Joins the non-blank attribute values in upper case. For example, the values "red", ""
        // and "xl" give "RED, XL". The first non-blank value starts the string and blank values
        // are skipped.
        for (GoodsAttrBean goodsAttrBean : goods.getAttr()) {
            if (StringUtils.isBlankOrNull(attrsString)) {
                String value = goodsAttrBean.getValue();
                if (!StringUtils.isBlankOrNull(value)) {
                    attrsString = value.toUpperCase();
                }
            } else {
                String value = goodsAttrBean.getValue();
                if (!StringUtils.isBlankOrNull(value)) {
                    attrsString = attrsString + ", " + value.toUpperCase();
                }
            }
        }
        if (showCorner) {
            goodsCornerView.setVisibility(View.VISIBLE);
        } else {
            goodsCornerView.setVisibility(View.GONE);
        }

        if (isSelected == 1) {
            selectGoodsCheckbox.setSelected(true);
        } else {
            selectGoodsCheckbox.setSelected(false);
        }
        if (!StringUtils.isBlankOrNull(attrsString)) {
            goodsColorSize.setText(attrsString);
            goodsColorSize.setVisibility(View.VISIBLE);
        } else {
            goodsColorSize.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlankOrNull(warehouseName)) {
            goodsWarehouseName.setText(warehouseName);
            goodsWarehouseName.setVisibility(View.VISIBLE);
        } else {
            goodsWarehouseName.setVisibility(View.GONE);
        }
        // Tiers are listed only when there are at least two. Each tier becomes price*qty, joined
        // by commas, such as P1*1,P2*5, and the whole list is placed into the price_detail_format
        // string. The tier prices are converted with code 0, not the computed toU.
        if (priceListBeans != null && priceListBeans.size() > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (CartGoodsBean.PriceListBean priceListBean : priceListBeans) {
                String priceD = GearbestUtil.convertPrice(context, priceListBean.getPrice(), 0);
                priceD = GearbestUtil.formatPriceWithSymbol(context, priceD);
                int qty = priceListBean.getQty();
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }

                stringBuilder.append(priceD).append("*").append(qty);
            }

            goodsPriceDetail.setText(context.getString(R.string.price_detail_format, stringBuilder.toString()));
            goodsPriceDetail.setVisibility(View.VISIBLE);
        } else {
            goodsPriceDetail.setVisibility(View.GONE);
        }

        // Caps the stock and the quantity at 1000 each, then keeps the quantity no higher than the
        // stock. With stock 1500 and quantity 1200, both become 1000. With stock 5 and quantity 8,
        // the quantity becomes 5.
        if (stockNum > 0) {
            if (stockNum > 1000) {
                stockNum = 1000;
            }
            if (goodsNumber > 1000) {
                goodsNumber = 1000;
            }
            if (goodsNumber > stockNum) {
                goodsNumber = stockNum;
            }

            // For deposit items whose buy limit is under the stock, the stepper maximum becomes
            // the limit, or the current quantity if that is higher, so the current quantity stays
            // reachable. With stock 50 and limit 3, quantity 2 gives a maximum of 3 and quantity 4
            // gives a maximum of 4.
            if (skuAdvanceDetail != null && buyLimit > 0
                    && buyLimit < stockNum) {
                if (buyLimit > 0) {
                    if (buyLimit >= goodsNumber) {
                        stockNum = buyLimit;
                    } else {
                        stockNum = goodsNumber;
                    }
                }
            }
            // The stepper is configured only when there is stock. With stock at zero or below,
            // both mode branches further down hide it.
            changeNumberContainer.setCartGoodsBean(goods);
            changeNumberContainer.setMaxStockNumber(stockNum);
            changeNumberContainer.setNumber(goodsNumber, false);
            changeNumberContainer.setOnNumberChangeListener(number1 -> onNumberChanged(goods, number1));
        }

        // Resets the status tag to its default red style before the status text is set, because
        // the price-type and goods-type branches below switch it to the white marketing style and
        // a recycled row would otherwise keep that style.
        cartItemGoodsStatus.setBackgroundResource(R.drawable.cart_activity_btn_bg);
        cartItemGoodsStatus.setTextColor(resources.getColor(R.color.red_fe2e54));
        GearbestUtil.setStatusText(typeOfPrice, goodsStatus, goodsStatuses,
                cartItemGoodsStatus);


        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        if (property > 1) {
            goodsTipsView.setVisibility(View.VISIBLE);
        } else {
            goodsTipsView.setVisibility(View.INVISIBLE);
        }

        // The code is 0 unless GoodsCache.urls is set, in which case it comes from intersecting
        // that array with "goodPrice". The same code is used for both converted prices below, so
        // their difference is taken between like values.
        int toU = 0;
        String[] strings = GoodsCache.urls;
        if (strings != null) {
            toU = GearbestUtil.intersectionState(new String[]{"goodPrice"}, strings);
        }

        // beforePriceD holds the converted goods price, which is the one displayed. afterPriceD
        // holds the converted add price. The discount at the end is afterPriceD minus
        // beforePriceD.
        String beforePriceD = GearbestUtil.convertPrice(context, goodsPrice, toU);
        String afterPriceD = GearbestUtil.convertPrice(context, beforePrice, toU);
        String priceWithSymbol = GearbestUtil.formatPriceWithSymbol(context, beforePriceD);
        priceTextview.setText(priceWithSymbol);

        // The item is marked as clearance if any price tier carries this fixed user label id. The
        // loop keeps scanning after a match, and the result is the same.
        boolean isClearance = false;
        if (priceListBeans != null) {
            for (CartGoodsBean.PriceListBean priceListBean : priceListBeans) {
                String userLabelId = priceListBean.getUserLabelId();
                if ("6396395377285853184".equalsIgnoreCase(userLabelId)) {
                    isClearance = true;
                }
            }
        }

        String type = null;
        // Any one of three signals adds the clearance label: sale mark 3, price type "10", or the
        // tier label found above. Otherwise the tag type stays null.
        if (saleMark == 3 || "10".equalsIgnoreCase(typeOfPrice) || isClearance) {
            type = context.getResources().getString(R.string.clearance);
        }
        goodsNameTextview.setTagLabelText(type, goodsTitle);
        goodsNameTextview.clearLabel();
        goodsImgImageview.setImage(goodsImg);

        // The label shows when the instalment count is positive. Tapping it shows the bean's
        // instalment tips.
        if (number > 0) {
            labelFreeTv.setVisibility(View.VISIBLE);
        } else {
            labelFreeTv.setVisibility(View.GONE);
        }
        // The test is on deductionAmount, but the amount shown is swellDiscontAmount. A deduction
        // of zero or less shows only the deposit. A positive deduction fills tips_advance_amount
        // with both amounts.
        if (skuAdvanceDetail != null) {
            advanceAmountTextView.setVisibility(View.VISIBLE);
            String advanceAmount = GearbestUtil.formatPriceWithCodes(context, skuAdvanceDetail.advanceAmount, strings, new String[]{"advanceAmount"});
            if (skuAdvanceDetail.deductionAmount <= 0) {
                advanceAmountTextView.setText(context.getString(R.string.deposit) + " " + advanceAmount);
            } else {
                String deductionAmount = GearbestUtil.formatPriceWithCodes(context, skuAdvanceDetail.swellDiscontAmount, strings, new String[]{"swellDiscontAmount"});
                advanceAmountTextView.setText(context.getString(R.string.tips_advance_amount, advanceAmount, deductionAmount));
            }
        } else {
            advanceAmountTextView.setVisibility(View.GONE);
        }
        // The tip is hidden first and shown again only for goods type 1 on a coloured background.
        goodsActivityTipsView.setVisibility(View.GONE);
        // A blank colour clears the corner tint, including the white tint set in the constructor.
        // A given colour tints the corner and fills the row with the same colour.
        if (StringUtils.isBlankOrNull(backgroundColor)) {
            cartItemContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            goodsCornerView.clearColorFilter();
        } else {
            goodsCornerView.setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.SRC_IN);
            cartItemContainer.setBackgroundColor(Color.parseColor(backgroundColor));
            if (1 == goodsType) {
                goodsActivityTipsView.setVisibility(View.VISIBLE);
            }
        }

        // The coupon block is hidden by default and appears only for a matched activity of type 5
        // that has a coupon.
        layout_coupon_content.setVisibility(View.GONE);
        /*--------- 判断活动是否过期 和 购物车是否可编辑-----------*/
        if (!unavailable && !editMode) {
            // The activity block needs a non-empty list of joinable activities. The first entry
            // whose id equals the item's current activity id supplies the title.
            List<ActivityBean> activities = goods.getCanJoinActivityList();
            if (activities != null && activities.size() > 0) {
                goodsActivityContainer.setVisibility(View.VISIBLE);
                String activityId = goods.getActivityId();
                ActivityBean activityBean = null;
                for (ActivityBean bean : activities) {
                    //查找是否与当前商品活动ID匹配
                    if (bean.getActivityId().equals(activityId)) {
                        activityBean = bean;
                        break;
                    }
                }

                if (activityBean != null) {
                    goodsActivityTitle.setText(activityBean.getActivityName());
                    if (activityBean.getActivityType() == 5) {
                        Coupon coupon = goods.getCoupon();
                        if (coupon != null) {
                            layout_coupon_content.setVisibility(View.VISIBLE);

                            tv_coupon_suffix.setText("[" + context.getString(R.string.label_coupon) + "]");

                            // Sets the text width limit for the coupon name. It equals the screen
                            // width minus the tag text plus two dimen_5 paddings, the suffix text
                            // width, two more dimen_5, and dimen_45 plus dimen_12, then one more
                            // pixel. The suffix text must be set before it is measured. With a
                            // 1080-pixel screen, tag 110, suffix 70, padding 20 and pick 152, the
                            // limit is 728, so 727 is used.
                            float couponTagWidth = tv_coupon_tag.getPaint().measureText(tv_coupon_tag.getText().toString()) + context.getResources().getDimensionPixelSize(R.dimen.dimen_5) * 2;
                            float couponSuffixWidth = tv_coupon_suffix.getPaint().measureText(tv_coupon_suffix.getText().toString());
                            float couponSuffixPadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_5) * 2;
                            float pickWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_45) + context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
                            int maxWidth = (int) (DisplayUtils.getScreenWidth(context) - couponTagWidth - couponSuffixWidth - couponSuffixPadding - pickWidth);
                            tv_coupon_name.setMaxWidth(maxWidth - 1);

                            tv_coupon_name.setText(coupon.getCouponName());
                            String couponDes = GearbestUtil.getCouponDescription(context, coupon);
                            tv_coupon_desc.setText(couponDes);
                        }
                    }
                }
            } else {
                goodsActivityContainer.setVisibility(View.GONE);
            }
        } else {
            goodsActivityContainer.setVisibility(View.GONE);
        }

        // The cash-on-delivery label shows only when isCod is 1. Tapping its text or icon goes to
        // the handlers below.
        if (isCod == 1) {
            labelCodeContainer.setVisibility(View.VISIBLE);
        } else {
            labelCodeContainer.setVisibility(View.GONE);
        }
        // Returns every view changed conditionally below to its default state, so a recycled row
        // shows only what this item's checks turn on.
        goodsColorSize.setClickable(true);
        selectGoodsCheckbox.setEnabled(true);
        goodsItemsTips.setVisibility(View.GONE);
        qtyView.setVisibility(View.GONE);
        changeNumberContainer.setVisibility(View.VISIBLE);
        priceTextview.setVisibility(View.VISIBLE);
        selectGoodsCheckbox.setVisibility(View.VISIBLE);
        notShippingMsgTv.setVisibility(View.GONE);
        greyMaskGoods.setVisibility(View.GONE);
        goodsColorSize.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        goodsColorSize.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        // Shows the strip only outside edit mode and only if a long press flagged this bean.
        if ((!editMode) && goods.isShowMaskContainer()) {
            llControlContainer.setVisibility(View.VISIBLE); //显示操作按钮
        } else {
            llControlContainer.setVisibility(View.GONE);
        }

        // Only one tag branch applies, and price type "9" takes precedence over goods type. Types
        // 3, 2 and 21 replace the stepper with a fixed "X" count. When there is stock, this count
        // is the capped quantity, so 1200 requested with stock 1500 shows X1000. Types 2 and 21
        // also hide the checkbox.
        if ("9".equals(typeOfPrice)) {
            cartItemGoodsStatus.setText(R.string.accessory);
            cartItemGoodsStatus.setVisibility(View.VISIBLE);
            cartItemGoodsStatus.setBackgroundResource(R.drawable.cart_marketing_tag_bg);
            cartItemGoodsStatus.setTextColor(resources.getColor(R.color.white));
        } else if (3 == goodsType) {
            cartItemGoodsStatus.setText(context.getString(R.string.tag_redeemed));
            cartItemGoodsStatus.setVisibility(View.VISIBLE);
            cartItemGoodsStatus.setBackgroundResource(R.drawable.cart_marketing_tag_bg);
            cartItemGoodsStatus.setTextColor(resources.getColor(R.color.white));
            qtyView.setVisibility(View.VISIBLE);
            changeNumberContainer.setVisibility(View.INVISIBLE);
            qtyView.setText("X" + goodsNumber);
        } else if (21 == goodsType
                || 2 == goodsType) {
            cartItemGoodsStatus.setText(context.getString(R.string.tag_gift));
            cartItemGoodsStatus.setVisibility(View.VISIBLE);
            cartItemGoodsStatus.setBackgroundResource(R.drawable.cart_marketing_tag_bg);
            cartItemGoodsStatus.setTextColor(resources.getColor(R.color.white));
            qtyView.setVisibility(View.VISIBLE);
            changeNumberContainer.setVisibility(View.INVISIBLE);
            selectGoodsCheckbox.setVisibility(View.INVISIBLE);
            qtyView.setText("X" + goodsNumber);
        } else if (1 == goodsType) {
            cartItemGoodsStatus.setText(R.string.accessory);
            cartItemGoodsStatus.setVisibility(View.VISIBLE);
            cartItemGoodsStatus.setBackgroundResource(R.drawable.cart_marketing_tag_bg);
            cartItemGoodsStatus.setTextColor(resources.getColor(R.color.white));
        }

        if (greyMaskContainer != null) {
            greyMaskContainer.setVisibility(View.GONE);
        }

        // Outside edit mode, an item that cannot ship but has stock gets the grey mask and the
        // no-shipping message. An unavailable or out-of-stock item gets the container mask, loses
        // its stepper and price, and cannot be selected.
        if (!editMode) {
            goodsColorSize.setClickable(false);

            if (isCanShip == 0 && stockNum > 0) {
                greyMaskGoods.setVisibility(View.VISIBLE);
                notShippingMsgTv.setVisibility(View.VISIBLE);

            }
            if (unavailable || stockNum <= 0) {
                goodsItemsTips.setVisibility(View.VISIBLE);
                changeNumberContainer.setVisibility(View.GONE);
                priceTextview.setVisibility(View.INVISIBLE);
                if (greyMaskContainer != null) {
                    greyMaskContainer.setVisibility(View.VISIBLE);
                }
                if (unavailable || stockNum <= 0) {
                    selectGoodsCheckbox.setEnabled(false);
                }
                if (unavailable) {
                    goodsItemsTips.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // In edit mode, unavailable or out-of-stock items lose the stepper and price, but the
            // checkbox stays enabled from the reset above. Only available plain goods (type 0,
            // price type not "9") keep the attribute text clickable, with an arrow and a grey
            // background, and tapping it calls onGoodsClicked.
            if (unavailable || stockNum <= 0) {
                changeNumberContainer.setVisibility(View.GONE);
                goodsItemsTips.setVisibility(View.VISIBLE);
                priceTextview.setVisibility(View.INVISIBLE);
            }
            if (!unavailable && !"9".equals(typeOfPrice) && goodsType == 0) {
                goodsColorSize.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrow_down_orange), null);
                goodsColorSize.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_13));
            } else {
                goodsColorSize.setClickable(false);
            }
            if (greyMaskContainer != null) {
                greyMaskContainer.setVisibility(View.GONE);
            }
        }
        int txtRsId;
        // Expired takes precedence over out of stock. Type 21 also counts as out of stock when its
        // remaining count is zero or below. Only the text is set here, and whether the tip is
        // visible was decided above.
        if (unavailable || allowBuy == 0) {
            txtRsId = R.string.expired;

            goodsItemsTips.setText(txtRsId);
        } else if (stockNum <= 0 || (21 == goodsType && remainderCount <= 0)) {
            txtRsId = R.string.out_of_stock;

            goodsItemsTips.setText(txtRsId);
        }
        // The discount shows only when both diffAddPrice and the converted difference are
        // positive. For example, an add price of 25.00 and a goods price of 20.00 show 5.00 with
        // the off text.
        double differencePrice = DecimalUtil.subtractStrings(afterPriceD, beforePriceD);
        if (diffPrice > 0 && differencePrice > 0) {
            String price = GearbestUtil.formatPriceWithSymbol(context, Double.valueOf(differencePrice));
            diffPriceTextView.setText(price + context.getString(R.string.off_translatable));
            diffPriceTextView.setVisibility(View.VISIBLE);
        } else {
            diffPriceTextView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.cart_item_container, R.id.iv_add_to_cart, R.id.iv_delete, R.id.goods_color_size, R.id.select_goods_checkbox,
            R.id.label_cod_tv, R.id.goods_tips_view, R.id.label_cod_iv, R.id.label_free_tv, R.id.goods_activity_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.label_free_tv:
                new AlertHelper().showTip(context, cartGoodsBean.getInstalmentTips());
                break;
            // Row taps do nothing in edit mode, and do not report a quantity change while the
            // control strip is visible.
            case R.id.cart_item_container:
                if (editMode) {
                    //No operation in edit mode
                    return;
                }
                if (listener != null) {
                    if (llControlContainer != null && llControlContainer.getVisibility() != View.VISIBLE) {
                        listener.onGoodsQuantityChanged(cartGoodsBean);
                    }
                }
                break;
            // The delete action is reported, then the strip is hidden whether or not a listener is
            // set.
            case R.id.iv_delete:
                if (listener != null) {
                    listener.onGoodsDeleted(cartGoodsBean);
                }
                llControlContainer.setVisibility(View.GONE);
                break;
            // A logged-in user's tap is reported through onGoodsRemoved. Otherwise the sign-in
            // dialog opens. The strip closes in both cases.
            case R.id.iv_add_to_cart:
                if (AppPrefs.isLoggedIn(context)) {
                    if (listener != null) {
                        listener.onGoodsRemoved(cartGoodsBean);
                    }
                } else {
                    GearbestUtil.showSignInDialog(this.context);
                }
                llControlContainer.setVisibility(View.GONE);
                break;
            case R.id.goods_color_size:
                if (listener != null && cartGoodsBean != null) {
                    listener.onGoodsClicked(cartGoodsBean);
                }
                break;
            // Toggles the checkbox's own state, writes 1 or 0 to the bean so the next bind
            // matches, then notifies the listener. This case calls the listener without a null
            // check, so a listener must be set before the checkbox can be tapped.
            case R.id.select_goods_checkbox://选择
                boolean isSelect;
                if (selectGoodsCheckbox.isSelected()) {
                    selectGoodsCheckbox.setSelected(false);
                    isSelect = false;
                } else {
                    selectGoodsCheckbox.setSelected(true);
                    isSelect = true;
                }
                LogUtils.logDebugWithTag(TAG, "onClick: " + isSelect);
                cartGoodsBean.setIsSelected(isSelect ? 1 : 0);
                listener.onGoodsSelected(cartGoodsBean, isSelect);
                break;
            case R.id.label_cod_tv:
                // Opens the goods list screen with the cod_title string and the "cod" key.
                context.startActivity(AppGoodsActivity.getStartIntent(context, context.getString(R.string.cod_title), "cod"));
                break;
            case R.id.label_cod_iv: {
                // A null positive-button listener means OK just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                builder.setMessage(R.string.msg_sensitive_products_2);
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.create().show();
                break;
            }
            case R.id.goods_tips_view: {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                builder.setMessage(R.string.msg_sensitive_products_1);
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.create().show();
                break;
            }
            case R.id.goods_activity_container:
                // Taps are ignored while the grey mask shows, which bind sets for unavailable or
                // out-of-stock items outside edit mode. The listener receives the joinable
                // activities, the current activity id and the item id.
                if (listener != null && cartGoodsBean != null && greyMaskContainer.getVisibility() != View.VISIBLE) {
                    listener.onActivitiesLoaded(cartGoodsBean.getCanJoinActivityList(), cartGoodsBean.getActivityId(), cartGoodsBean.getItemId());
                }
                break;
            default:
                break;
        }
    }
}
