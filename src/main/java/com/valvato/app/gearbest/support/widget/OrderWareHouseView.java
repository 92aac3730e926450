/*
 * Renders one warehouse group of the checkout order and keeps that group's slot in
 * CreateOrderActivity.seletPriceModels (chosen by position) in step with what is shown.
 * bindWarehouse is the main entry: it fills the header, sets up the insurance switch, picks the
 * default shipping method through chooseDefaultLogistics, adds one OrderStoreView per shop and
 * then calls refreshPrices to total the group. refreshLogistics later applies the group and method
 * ids stored in the slot, and refreshPrices recomputes the local-currency total. setWareHouseData
 * must be called before bindWarehouse and refreshLogistics, and changes are reported to the host
 * through EventBus OrderEvent codes 2455 (prices changed) and 4103 (pick-up box requested).
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.OnLogisticsSelectListener;
import com.valvato.app.gearbest.model.account.bean.PickUpBoxModel;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGroupInfoModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGroupListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsGroupListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsInfoModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsModeListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutShopListModel;
import com.valvato.app.gearbest.model.cart.bean.InsuranceGoodInfoBean;
import com.valvato.app.gearbest.model.cart.bean.SeletPriceModel;
import com.valvato.app.gearbest.model.cart.bean.ShopInfo;
import com.valvato.app.gearbest.model.cart.bean.ShopInfoModel;
import com.valvato.app.gearbest.support.events.OrderEvent;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Only the five-argument constructor sets position, price keys, currency and readOnly; the two
 * AttributeSet constructors only inflate the layout and bind views, so position stays 0 for them.
 */
public class OrderWareHouseView extends LinearLayout {
    /**
     * Used as the log tag by the invalidate and requestLayout overrides.
     */
    private final String tag = OrderWareHouseView.class.getSimpleName();

    /**
     * Tapping this row hands the group's logistics info to the registered
     * OnLogisticsSelectListener.
     */
    @BindView(R.id.ll_shipping_method_container)
    LinearLayout llShippingMethodContainer;
    @BindView(R.id.order_container)
    CardView orderContainer;
    @BindView(R.id.warehouse_icon_iv)
    ImageView warehouseIconIv;
    @BindView(R.id.warehouse_title_iv)
    TextView warehouseTitleIv;
    @BindView(R.id.warehouse_container)
    LinearLayout warehouseContainer;
    /**
     * Hidden together with its divider when the group's deliveryType is not 0.
     */
    @BindView(R.id.ll_shipping_insurance)
    LinearLayout llShippingInsurace;
    /**
     * Its checked state decides whether the slot's insurranceCost counts toward the total in
     * refreshPrices.
     */
    @BindView(R.id.switch_add)
    SwitchCompat switchCompat;
    @BindView(R.id.tv_shipping_method_name)
    TextView tvShipName;
    @BindView(R.id.tv_shipping_dsc)
    TextView tvShippingDsc;
    @BindView(R.id.tv_shipping_cost)
    TextView tvShippingCost;
    @BindView(R.id.tv_free_shipping)
    TextView tvFreeShipping;
    @BindView(R.id.tv_insurance_price)
    TextView tvInsurance;
    @BindView(R.id.tv_pick_up_station)
    TextView tvPickUpStation;
    /**
     * Shown when either tvTaxTips or tvFreeShipping is visible, and hidden when both are gone.
     */
    @BindView(R.id.ll_tips_container)
    LinearLayout llTipsContainer;
    @BindView(R.id.tv_tax_tips)
    TextView tvTaxTips;
    /**
     * Warehouse header row, hidden when deliveryType is not 0.
     */
    @BindView(R.id.ll_warehouse_container)
    LinearLayout llWarehourseContainer;
    @BindView(R.id.div_insurace_cost)
    View divInsurace;
    @BindView(R.id.div_total_cost)
    View divTotalCost;
    @BindView(R.id.total_fee_textview)
    TextView tvTotalCost;

    /**
     * Pick-up box row, shown only while the selected shipping method reports hasCabinets.
     */
    @BindView(R.id.rl_pick_up_box)
    RelativeLayout rlPickUpContainer;
    @BindView(R.id.ll_pick_up_box)
    LinearLayout llPickUpBox;
    @BindView(R.id.tv_pick_up_box_name)
    TextView tvPickUpBoxName;
    @BindView(R.id.tv_choose_pick_up_box_text)
    TextView tvChoosePickUpStation;
    @BindView(R.id.tip_pick_up_box)
    ImageView ivPickUpTips;


    /**
     * Index of this view's SeletPriceModel in CreateOrderActivity.seletPriceModels; it is also
     * sent with the 4103 event so the host knows which warehouse asked for a pick-up box.
     */
    private int position;
    /**
     * Passed with a field name to GearbestUtil.intersectionState, and that result tells
     * convertPrice how to convert each amount.
     */
    private String[] priceConfigKeys;
    private String currencyCode;
    /**
     * Set by chooseDefaultLogistics when the default group has no logistics modes, so that
     * bindWarehouse can show the group's own name, delivery time and fee; it is never reset.
     */
    private CheckOutLogisticsGroupListModel defaultGroup;

    private EventBus eventBus;
    private Context context;
    /**
     * When true, bindWarehouse takes the insurance switch state from the stored insurranceCost
     * instead of the server insurance flags.
     */
    private boolean readOnly;

    /**
     * Must run before bindWarehouse or refreshLogistics, and refreshLogistics reads
     * groupListModel.logisticsInfo without a null check.
     */
    public void setWareHouseData(CheckOutGroupListModel wareHouseData) {
        this.groupListModel = wareHouseData;
    }

    private CheckOutGroupListModel groupListModel;
    /**
     * Captured in bindWarehouse and passed to the listener when the shipping row is tapped, so a
     * tap before binding passes null.
     */
    private CheckOutLogisticsInfoModel logisticsInfo;
    private OnLogisticsSelectListener shippingListener;
    /**
     * Built at the end of bindWarehouse, so until then a tap on the insurance tip does nothing.
     */
    private AlertDialog tipsDialog;

    public void setOnChooseShippingMethodListner(OnLogisticsSelectListener listner) {
        this.shippingListener = listner;
    }

    public OrderWareHouseView(Context context, int pos, String[] confing, String currencyCode, boolean readOnly) {
        super(context);
        this.position = pos;
        this.priceConfigKeys = confing;
        this.currencyCode = currencyCode;
        this.context = context;
        this.readOnly = readOnly;
        // Inflation and binding must finish before any bound view field is used.
        initView();
    }


    public OrderWareHouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderWareHouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Sums unit prices and deductions over every goods line, writes raw and local-currency amounts
     * into the slot, and then shows total = products + shipping + insurance − activity deduction.
     * Each unit price is converted once per unit and added, so a line with qty 2 and a converted
     * price of 10.00 adds 20.00. With shipping 3.00, insurance 1.00 and activity 2.00 the total
     * shown is 22.00. Every convertPrice result must parse as a BigDecimal.
     */
    private void refreshPrices() {
        if (groupListModel != null) {
            List<CheckOutShopListModel> shopList = groupListModel.shopList;
            BigDecimal total = BigDecimal.ZERO; // 总的金额
            BigDecimal activityAmount = BigDecimal.ZERO;// 满减活动
            BigDecimal couponAmount = BigDecimal.ZERO;// 优惠券
            BigDecimal integralAmount = BigDecimal.ZERO; // 积分
            // A null or empty shop list leaves every sum at zero, and the slot still gets "0"
            // amounts.
            if (shopList != null && shopList.size() > 0) {
                for (int i = 0; i < shopList.size(); i++) {
                    CheckOutShopListModel shopListModel = shopList.get(i);
                    if (shopListModel != null) {
                        List<CheckOutGoodsListModel> goodsList = shopListModel.goodsList;
                        if (goodsList != null && goodsList.size() > 0) {
                            for (int j = 0; j < goodsList.size(); j++) {
                                CheckOutGoodsListModel goodsModel = goodsList.get(j);
                                // Deductions are added once per goods line and are not multiplied
                                // by qty, unlike the price below.
                                activityAmount = activityAmount.add(new BigDecimal(String.valueOf(goodsModel.activityDeductAmount)));
                                couponAmount = couponAmount.add(new BigDecimal(String.valueOf(goodsModel.couponDeductAmount)));
                                integralAmount = integralAmount.add(new BigDecimal(String.valueOf(goodsModel.integralDeductAmount)));
                                int qty = goodsList.get(j).qty;
                                // Lines with qty 0 or less add nothing to the product total, but
                                // their deductions above are still counted.
                                if (qty > 0) {
                                    for (int k = 0; k < qty; k++) {
                                        String goodPrice = GearbestUtil.convertPrice(getContext(), goodsList.get(j).price, GearbestUtil.intersectionState(priceConfigKeys, new String[]{"goodPrice"}));
                                        total = total.add(new BigDecimal(goodPrice));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // productCost already holds converted unit prices, so it is stored as the currency
            // product cost with no further conversion.
            String productCost = total.toString();
            // position must be a valid index in the shared list, or get throws.
            SeletPriceModel seletPriceModel = CreateOrderActivity.seletPriceModels.get(position);
            seletPriceModel.currencyProductCost = productCost;
            seletPriceModel.activityAmount = activityAmount.toString();
            seletPriceModel.couponAmount = couponAmount.toString();
            seletPriceModel.integralAmount = integralAmount.toString();
            // 设置本地货币的值
            String activityAmountStr = GearbestUtil.convertPrice(getContext(), activityAmount.toString(), GearbestUtil.intersectionState(priceConfigKeys, new String[]{"activityDeductAmount"}));
            String couponAmountStr = GearbestUtil.convertPrice(getContext(), couponAmount.toString(), GearbestUtil.intersectionState(priceConfigKeys, new String[]{"couponDeductAmount"}));
            String integralAmountStr = GearbestUtil.convertPrice(getContext(), integralAmount.toString(), GearbestUtil.intersectionState(priceConfigKeys, new String[]{"integralDeductAmount"}));
            seletPriceModel.currencyActivityAmount = activityAmountStr;
            seletPriceModel.currencyCouponAmount = couponAmountStr;
            seletPriceModel.currencyIntegralAmount = integralAmountStr;
            // 插入保费
            String shippingCost = seletPriceModel.shippingCost;
            // The stored insurance cost can still hold the amount set by bindWarehouse or the
            // switch listener, so it is forced to "0" here whenever the switch is off.
            if (!switchCompat.isChecked()) {//如果是没有选中，保额为0
                seletPriceModel.insurranceCost = "0";
            }
            String insurranceCost = seletPriceModel.insurranceCost;

            // Both fee keys are passed because shippingCost may come from a mode's logisticsFee or
            // from a group's groupLogisticsFee.
            String currecnyShippingCost = GearbestUtil.convertPrice(getContext(), shippingCost, GearbestUtil.intersectionState(priceConfigKeys,
                    new String[]{"logisticsFee", "groupLogisticsFee"}));
            String currencyInsurance = GearbestUtil.convertPrice(getContext(), insurranceCost, GearbestUtil.intersectionState(priceConfigKeys,
                    new String[]{"inssuranceAmount"}));
            seletPriceModel.currencyInsurranceCost = currencyInsurance;
            seletPriceModel.currencyShippingCost = currecnyShippingCost;
            // 本地货币：商品价格+运费+保费-活动优惠金额
            total = new BigDecimal(productCost).add(new BigDecimal(currecnyShippingCost)).add(new BigDecimal(currencyInsurance)).subtract(new BigDecimal(seletPriceModel.currencyActivityAmount));
            String priceWithSymbol = GearbestUtil.formatPriceWithSymbol(getContext(), total.toString());
            String shippingWithSymbol = GearbestUtil.formatPriceWithSymbol(getContext(), currecnyShippingCost);
            tvShippingCost.setText(shippingWithSymbol);
            // The total is wrapped in an HTML font tag and rendered with Html.fromHtml so that
            // only the amount is colored.
            String priceText = "<font color='#F30240'>" + priceWithSymbol + "</font>";
            tvTotalCost.setText(Html.fromHtml(getResources().getString(R.string.total) + ": " + priceText));
            if (!TextUtils.isEmpty(seletPriceModel.shippingTaxTips)) {
                tvTaxTips.setVisibility(VISIBLE);
            } else {
                tvTaxTips.setVisibility(GONE);
            }
            // The text is set even when the view is hidden, so an empty tips value leaves empty
            // text.
            tvTaxTips.setText(seletPriceModel.shippingTaxTips);
            // freeShippingLess is set in bindWarehouse from the default mode's feeShippingDiff, or
            // to 0 for the group fallback.
            double feeShippingDiff = seletPriceModel.freeShippingLess;
            if (feeShippingDiff != 0) {
                tvFreeShipping.setVisibility(GONE);
                String shippingCostStr = GearbestUtil.convertPrice(getContext(), feeShippingDiff, GearbestUtil.intersectionState(priceConfigKeys, new String[]{"feeShippingDiff"}));
                String shippingWithSymbolStr = GearbestUtil.formatPriceWithSymbol(getContext(), shippingCostStr);
                String freeShippingStr = context.getString(R.string.full_free_shipping);
                String tipStr = context.getString(R.string.full_free_shipping_tips);
                // The full_free_shipping resource is used as a format string, and the remaining
                // amount with its currency symbol is put in it.
                freeShippingStr = String.format(freeShippingStr, shippingWithSymbolStr);
                tvFreeShipping.setText(Html.fromHtml(freeShippingStr + tipStr));
            } else {
                tvFreeShipping.setVisibility(GONE);
            }
            // Brings the pick-up box row in line with the selected method's hasCabinets flag.
            updatePickUpBox(seletPriceModel.isNeedSelectPickUpBox);
            // 保费
            tvInsurance.setText(GearbestUtil.formatPriceWithCodes(getContext(), seletPriceModel.showInsurranceCost, priceConfigKeys, new String[]{"inssuranceAmount"}));

        }
        // Runs even when groupListModel is null and reads the two views' current visibility; since
        // both branches above hide tvFreeShipping, the container follows tvTaxTips.
        if (tvTaxTips.getVisibility() == GONE && tvFreeShipping.getVisibility() == GONE) {
            llTipsContainer.setVisibility(GONE);
        } else {
            llTipsContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Adds the shop's code and type to the slot's shopList, and skips a null shop or a shop with
     * no shopInfo; bindWarehouse clears that list before calling this for each shop.
     */
    private void addShopInfo(SeletPriceModel model, CheckOutShopListModel shopListModel) {
        if (shopListModel != null) {
            ShopInfoModel shopInfoModel = shopListModel.shopInfo;
            if (shopInfoModel != null) {
                ShopInfo shopInfo = new ShopInfo();
                shopInfo.shopCode = shopInfoModel.shopCode;
                shopInfo.shopType = shopInfoModel.shopType;
                model.shopList.add(shopInfo);
            }
        }
    }

    /**
     * Builds the insurance explanation dialog from dialog_tips, whose OK button only dismisses it;
     * the onClick handler shows it.
     */
    private void createTipsDialog() {
        if (getContext() != null) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogTheme);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tips, null);
            TextView tvTips = (TextView) view.findViewById(R.id.tv_msg);
            builder2.setTitle(getContext().getString(R.string.tip_note));
            tvTips.setText(getContext().getString(R.string.msg_shipping_insurance));
            builder2.setPositiveButton(getContext().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            builder2.setView(view);
            tipsDialog = builder2.create();
        }
    }

    private void initView() {
        eventBus = EventBus.getDefault();
        setOrientation(VERTICAL);
        // Inflates with this view as parent and attaches it, so ButterKnife.bind on the next line
        // can find the child ids; binding before inflation would leave every field null.
        inflate(getContext(), R.layout.order_warhourse_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Rebuilds the slot's insurance goods list from scratch, so repeated calls do not pile up
     * entries. Null shops and null goods are skipped, the categoryId is stored as a string, and
     * the shops list itself must be non-null for the for-each loop.
     */
    public void collectInsuranceGoods(List<CheckOutShopListModel> shops) {
        CreateOrderActivity.seletPriceModels.get(position).insuranceGoodInfoBeans.clear();
        for (CheckOutShopListModel model : shops) {
            if (model != null) {
                List<CheckOutGoodsListModel> goodsList = model.goodsList;
                if (goodsList != null && goodsList.size() > 0) {
                    for (CheckOutGoodsListModel goods : goodsList) {
                        if (goods != null)
                            CreateOrderActivity.seletPriceModels.get(position).insuranceGoodInfoBeans.add(new InsuranceGoodInfoBean(goods.goodSn, goods.qty, String.valueOf(goods.categoryId), goods.shopPrice));
                    }
                }
            }
        }
    }

    /**
     * Switches the pick-up row from its prompt state to showing the chosen box name.
     */
    public void showPickUpBox(PickUpBoxModel pickUpBoxModel) {
        llPickUpBox.setVisibility(View.VISIBLE);
        tvChoosePickUpStation.setVisibility(View.GONE);
        ivPickUpTips.setVisibility(View.GONE);
        tvPickUpBoxName.setText(pickUpBoxModel.pickUpBoxName);
    }

    /**
     * When no box is needed it clears the stored box name and code and puts the row back in its
     * prompt state. When a box is needed and a name is stored, it shows that name. When a box is
     * needed but none is stored, the views are left as they are.
     */
    public void updatePickUpBox(boolean isNeedSelectPickUpBox) {
        rlPickUpContainer.setVisibility(isNeedSelectPickUpBox ? View.VISIBLE : View.GONE);
        SeletPriceModel seletPriceModel = CreateOrderActivity.seletPriceModels.get(position);
        if (!isNeedSelectPickUpBox) {
            seletPriceModel.pickUpBoxName = "";
            seletPriceModel.pickUpBoxCode = "";
            llPickUpBox.setVisibility(View.GONE);
            tvChoosePickUpStation.setVisibility(View.VISIBLE);
            ivPickUpTips.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(seletPriceModel.pickUpBoxName)) {
                llPickUpBox.setVisibility(View.VISIBLE);
                tvChoosePickUpStation.setVisibility(View.GONE);
                ivPickUpTips.setVisibility(View.GONE);
                tvPickUpBoxName.setText(seletPriceModel.pickUpBoxName);
            }
        }

    }

    /**
     * One handler serves all four bound ids and dispatches on the clicked view's id.
     */
    @OnClick({R.id.ll_shipping_method_container, R.id.tip_shipping_insurance, R.id.rl_pick_up_box, R.id.tip_pick_up_box})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shipping_method_container:
                if (shippingListener != null) {
                    shippingListener.onLogisticsSelected(logisticsInfo);
                }
                break;
            case R.id.tip_shipping_insurance:
                // The isShowing check keeps a second tap from showing the dialog again while it is
                // already open.
                if (tipsDialog != null && !tipsDialog.isShowing()) {
                    tipsDialog.show();
                }
                break;
            case R.id.rl_pick_up_box:
                // The host is told which warehouse needs a pick-up box and handles the choice; the
                // result comes back through showPickUpBox.
                eventBus.post(new OrderEvent(4103, position));
                break;
            case R.id.tip_pick_up_box:
                // A new dialog is built on each tap; setCancelable(false) means it closes only
                // through its OK button.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                builder.setCancelable(false);
                builder.setTitle(R.string.txt_about_pick_up_box_title);
                builder.setMessage(context.getString(R.string.txt_about_pick_up_box));
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.create().show();
                break;
        }
    }

    /**
     * Finds the first group with isDefault 1 and stores its groupId and recommendPriority in the
     * slot. It then returns the first mode in that group with isDefault 1, after storing that
     * mode's code, tips and cabinet flag and copying its fee and delivery time onto the group.
     * Example: groups [A(0), B(1, modes [m1(0), m2(1)])] stores B's id and returns m2. A default
     * group with modes but no default mode lets the loop go on to later groups, and null means
     * nothing matched.
     */
    public CheckOutLogisticsModeListModel chooseDefaultLogistics(CheckOutGroupListModel groupListModel, SeletPriceModel seletPriceModel) {
        if (groupListModel != null) {
            CheckOutLogisticsInfoModel logisticsInfo = groupListModel.logisticsInfo;
            if (logisticsInfo != null) {
                List<CheckOutLogisticsGroupListModel> groups = logisticsInfo.logisticsGroupList;
                if (groups != null && groups.size() > 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        CheckOutLogisticsGroupListModel logisticsGroupListModel = groups.get(i);
                        if (logisticsGroupListModel.isDefault == 1) {
                            List<CheckOutLogisticsModeListModel> logisticMethods = logisticsGroupListModel.logisticsModeList;
                            seletPriceModel.logisticsGroupId = logisticsGroupListModel.groupId;
                            seletPriceModel.recommendPriority = logisticsGroupListModel.recommendPriority;
                            if (logisticMethods != null && logisticMethods.size() > 0) {
                                for (int j = 0; j < logisticMethods.size(); j++) {
                                    CheckOutLogisticsModeListModel logisticsModeListModel = logisticMethods.get(j);
                                    if (logisticsModeListModel.isDefault == 1) {
                                        seletPriceModel.logisticsCode = logisticsModeListModel.logisticsCode;
                                        seletPriceModel.shippingTaxTips = logisticsModeListModel.tips;
                                        seletPriceModel.isNeedSelectPickUpBox = logisticsModeListModel.hasCabinets;
                                        // 物流组的运费
                                        logisticsGroupListModel.groupLogisticsFee = logisticsModeListModel.logisticsFee;
                                        logisticsGroupListModel.groupDeliveryTime = logisticsModeListModel.deliveryTime;
                                        return logisticsModeListModel;
                                    }
                                }
                            } else {
                                // 默认物流组没有物流模式时，记下该物流组
                                defaultGroup = logisticsGroupListModel;
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    @Override
    public void invalidate() {
        super.invalidate();
        LogUtils.logDebugWithTag(tag, "invalidate");
    }

    /**
     * Applies the slot's selectLogisticsGroupId and selectLogisticsCode. The matching group gets
     * isDefault 1 and every other group gets 0, and inside the matching group the matching mode
     * becomes default and its fee, tips, COD fees and cabinet flag are copied into the slot. It
     * then recomputes prices and posts 2455. It returns false with no refresh or event only when
     * logisticsInfo is null. freeShippingLess is not touched here.
     */
    public boolean refreshLogistics() {
        CheckOutLogisticsInfoModel info = groupListModel.logisticsInfo;
        SeletPriceModel seletPriceModel = CreateOrderActivity.seletPriceModels.get(position);
        String selectLogisticsGroupId = seletPriceModel.selectLogisticsGroupId;
        String selectLogisticsCode = seletPriceModel.selectLogisticsCode;
        // Reset first so that it ends up true only if the selected mode has cabinets.
        seletPriceModel.isNeedSelectPickUpBox = false;
        if (info != null) {
            List<CheckOutLogisticsGroupListModel> logisticsGroupList = info.logisticsGroupList;
            if (logisticsGroupList != null && logisticsGroupList.size() > 0) {
                for (int i = 0; i < logisticsGroupList.size(); i++) {
                    CheckOutLogisticsGroupListModel group = logisticsGroupList.get(i);
                    if (group != null) {
                        String groupId = group.groupId;
                        List<CheckOutLogisticsModeListModel> logisticsModeList = group.logisticsModeList;
                        // With an empty selected group id every group gets isDefault 0, so no mode
                        // matches and the shipping views keep their text, but prices are still
                        // refreshed.
                        if (!TextUtils.isEmpty(selectLogisticsGroupId) && selectLogisticsGroupId.equals(groupId)) {
                            group.isDefault = 1;
                            seletPriceModel.logisticsGroupId = seletPriceModel.selectLogisticsGroupId;
                            // A selected group with no modes is shown at group level, and its COD
                            // fees are zeroed.
                            if (logisticsModeList == null || logisticsModeList.size() <= 0) {
                                tvShipName.setText(group.groupName);
                                tvShippingDsc.setText(group.groupDeliveryTime + " " + getResources().getString(R.string.business_days));
                                tvShippingCost.setText(GearbestUtil.formatPriceWithCodes(getContext(), group.groupLogisticsFee, priceConfigKeys, new String[]{"groupLogisticsFee"}));
                                seletPriceModel.shippingCost = "" + group.groupLogisticsFee;
                                seletPriceModel.codFee = "0";
                                seletPriceModel.currencyCodFee = "0";
                            }
                        } else {
                            group.isDefault = 0;
                        }

                        if (logisticsModeList != null && logisticsModeList.size() > 0) {
                            for (int j = 0; j < logisticsModeList.size(); j++) {
                                CheckOutLogisticsModeListModel logisticsModeListModel = logisticsModeList.get(j);
                                if (logisticsModeListModel != null) {
                                    String logisticCode = logisticsModeListModel.logisticsCode;
                                    // The group.isDefault check keeps a mode with the same code in
                                    // another group from being picked.
                                    if (!TextUtils.isEmpty(selectLogisticsCode) && selectLogisticsCode.equals(logisticCode) && group.isDefault == 1) {
                                        logisticsModeListModel.isDefault = 1;
                                        tvShipName.setText(logisticsModeListModel.logisticsName);
                                        tvShippingDsc.setText(logisticsModeListModel.deliveryTime + " " + getResources().getString(R.string.business_days));
                                        tvShippingCost.setText(GearbestUtil.formatPriceWithCodes(getContext(), logisticsModeListModel.logisticsFee, priceConfigKeys, new String[]{"logisticsFee"}));
                                        seletPriceModel.shippingCost = "" + logisticsModeListModel.logisticsFee;
                                        // 税费提示文案
                                        seletPriceModel.shippingTaxTips = logisticsModeListModel.tips;
                                        seletPriceModel.logisticsCode = seletPriceModel.selectLogisticsCode;
                                        //货到付款手续费
                                        seletPriceModel.codFee = String.valueOf(logisticsModeListModel.codFee);
                                        // 货到付款的手续费本地货币
                                        seletPriceModel.currencyCodFee = GearbestUtil.convertPrice(getContext(), logisticsModeListModel.codFee
                                                , GearbestUtil.intersectionState(priceConfigKeys, new String[]{"codFee"}));

                                        // 是否需要选自提柜
                                        seletPriceModel.isNeedSelectPickUpBox = logisticsModeListModel.hasCabinets;

                                    } else {
                                        logisticsModeListModel.isDefault = 0;
                                    }
                                }
                            }
                        } else {
                            // For a selected group with no modes, the code and tips are cleared so
                            // that no mode from an earlier selection stays in the slot.
                            if (group.isDefault == 1) {
                                seletPriceModel.logisticsCode = "";
                                seletPriceModel.shippingTaxTips = "";
                            }
                        }
                    }
                }
            }

            refreshPrices();
            eventBus.post(new OrderEvent(2455));
            return true;
        }

        return false;
    }


    /**
     * Fills the view and the slot in a fixed order: header, insurance switch, default shipping,
     * shops, then refreshPrices. That order matters because refreshPrices reads the shippingCost
     * and insurance values written by the earlier steps. With no group data, only the tips dialog
     * is built.
     */
    public void bindWarehouse() {
        SeletPriceModel seletPriceModel = CreateOrderActivity.seletPriceModels.get(position);
        if (groupListModel != null) {

            CheckOutGroupInfoModel groupInfo = groupListModel.groupInfo;
            int deliveryType = 0;
            // Cleared before addShopInfo runs for each shop below, so rebinding does not duplicate
            // shop entries.
            seletPriceModel.shopList.clear();
            if (groupInfo != null) {
                String wareHouseName = groupInfo.warehouseName;
                warehouseTitleIv.setText(wareHouseName);
                seletPriceModel.warehouseCode = groupInfo.warehouseCode;
                seletPriceModel.totalGoodsAmount = groupInfo.totalGoodsAmount;
                deliveryType = groupInfo.deliveryType;
                seletPriceModel.cooperationType = groupInfo.cooperationType;
                // A nonzero deliveryType hides the header, insurance and total rows. Otherwise the
                // header is shown and the order card gets a 10dp top margin, which needs
                // requestLayout to take effect.
                if (deliveryType != 0) {
                    llWarehourseContainer.setVisibility(GONE);
                    // deliveryType 不为 0 时，不显示保险
                    llShippingInsurace.setVisibility(GONE);
                    divInsurace.setVisibility(GONE);
                    // 同时把总价也隐藏
                    divTotalCost.setVisibility(GONE);
                    tvTotalCost.setVisibility(GONE);
                } else {
                    llWarehourseContainer.setVisibility(VISIBLE);
                    ((MarginLayoutParams) orderContainer.getLayoutParams())
                            .setMargins(0, DisplayUtils.dp2px(context, 10), 0, 0);
                    orderContainer.requestLayout();
                }
            }


            CheckOutLogisticsInfoModel logisticsInfoModel = groupListModel.logisticsInfo;
            logisticsInfo = logisticsInfoModel;
            if (logisticsInfo != null) {
                // 渲染保险的开关
                seletPriceModel.goodsGroupId = logisticsInfo.goodsGroupId;
                seletPriceModel.realWarehouseCode = logisticsInfo.realWareHouseCode;
                // The listener is attached before the setChecked calls below, so a programmatic
                // change of state also runs it, which updates the slot, recomputes prices and
                // posts 2455.
                switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SeletPriceModel seletPriceModel = CreateOrderActivity.seletPriceModels.get(position);
                        if (isChecked) {
                            seletPriceModel.insurranceCost = "" + seletPriceModel.showInsurranceCost;
                            seletPriceModel.isInsurance = 1;
                        } else {
                            seletPriceModel.insurranceCost = "0";
                            seletPriceModel.isInsurance = 0;
                        }
                        refreshPrices();
                        eventBus.post(new OrderEvent(2455));

                    }
                });
                // A nonzero inssuranceSelected means insurance is preselected: the switch is
                // turned on, the cost comes from inssuranceAmount, and the switch is locked when
                // isInssuranceForceSelected is 1.
                int isInsurrance = logisticsInfo.inssuranceSelected;
                int isInssuranceForceSelected = logisticsInfo.isInssuranceForceSelected;
                if (!readOnly) {
                    if (0 == isInsurrance) {//没有申请过保险
                        switchCompat.setClickable(true);
                        // When the server has not preselected insurance, an isInsurance of 1
                        // already in the slot is kept by turning the switch back on.
                        if (1 == CreateOrderActivity.seletPriceModels.get(position).isInsurance) {
                            // 之前申报过保险
                            switchCompat.setChecked(true);
                        }
                    } else {
                        switchCompat.setChecked(true);
                        // 申请过保险
                        CreateOrderActivity.seletPriceModels.get(position).insurranceCost = "" + logisticsInfo.inssuranceAmount;
                        CreateOrderActivity.seletPriceModels.get(position).isInsurance = 1;
                        if (1 == isInssuranceForceSelected) {//是否强制申报保险
                            switchCompat.setClickable(false);
                        } else {
                            switchCompat.setClickable(true);
                        }
                    }
                    // showInsurranceCost always gets the offered amount when not read-only, and
                    // the listener and the insurance price view both read it.
                    CreateOrderActivity.seletPriceModels.get(position).showInsurranceCost = "" + logisticsInfo.inssuranceAmount;
                } else {
                    String coast = CreateOrderActivity.seletPriceModels.get(position).insurranceCost;
                    // Read-only views take the switch state from the stored cost: a value that
                    // parses to 0 shows the switch off, and any other value shows it on.
                    switchCompat.setChecked(Double.valueOf(coast) == 0 ? false : true);
                }
            }


            // chooseDefaultLogistics both fills the slot and returns the mode to show, or null
            // when the default group has no modes.
            CheckOutLogisticsModeListModel defLogisModel = chooseDefaultLogistics(groupListModel, seletPriceModel);
            if (defLogisModel != null) {
                // 渲染物流模式
                tvShipName.setText(defLogisModel.logisticsName);
                tvShippingDsc.setText(defLogisModel.deliveryTime + " " + getResources().getString(R.string.business_days));
                tvShippingCost.setText(GearbestUtil.formatPriceWithCodes(getContext(), defLogisModel.logisticsFee, priceConfigKeys, new String[]{"logisticsFee"}));
                seletPriceModel.shippingCost = "" + defLogisModel.logisticsFee;
                seletPriceModel.freeShippingLess = defLogisModel.feeShippingDiff;
                //货到付款手续费
                seletPriceModel.codFee = String.valueOf(defLogisModel.codFee);
                // 货到付款的手续费本地货币
                seletPriceModel.currencyCodFee = GearbestUtil.convertPrice(getContext(), defLogisModel.codFee
                        , GearbestUtil.intersectionState(priceConfigKeys, new String[]{"codFee"}));
            } else {
                // Group-level fallback with no free-shipping gap and no COD fee; when defaultGroup
                // is also null, the shipping views and the slot's shippingCost are left as they
                // are.
                if (defaultGroup != null) {
                    tvShipName.setText(defaultGroup.groupName);
                    tvShippingDsc.setText(defaultGroup.groupDeliveryTime + " " + getResources().getString(R.string.business_days));
                    tvShippingCost.setText(GearbestUtil.formatPriceWithCodes(getContext(), defaultGroup.groupLogisticsFee, priceConfigKeys, new String[]{"groupLogisticsFee"}));
                    seletPriceModel.shippingCost = "" + defaultGroup.groupLogisticsFee;
                    seletPriceModel.freeShippingLess = 0;
                    //货到付款手续费
                    seletPriceModel.codFee = "0";
                    // 货到付款的手续费本地货币
                    seletPriceModel.currencyCodFee = "0";
                }

            }

            //商品
            List<CheckOutShopListModel> shopList = groupListModel.shopList;
            if (shopList != null && shopList.size() > 0) {
                // Insurance goods are collected from every shop before the per-shop views are
                // built.
                collectInsuranceGoods(shopList);
                for (int i = 0; i < shopList.size(); i++) {
                    // Each shop gets its own OrderStoreView that is given the order card, filled
                    // with the shop data and added to the warehouse container.
                    OrderStoreView storeView = new OrderStoreView(getContext(), priceConfigKeys, orderContainer);
                    storeView.setWareHouseData(shopList.get(i));
                    addShopInfo(seletPriceModel, shopList.get(i));
                    storeView.fillData();
                    warehouseContainer.addView(storeView);
                }
            }

            refreshPrices();
        }
        // Built on every bind, including when groupListModel is null, so the insurance tip tap has
        // a dialog to show.
        createTipsDialog();

    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        LogUtils.logDebugWithTag(tag, "requestLayout");
    }
}
