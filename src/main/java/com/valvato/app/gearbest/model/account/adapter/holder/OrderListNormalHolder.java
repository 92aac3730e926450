/*
 * Renders one order card in the My Orders list and wires up its actions. bindOrder reads the first
 * child order of an OrderUnionModel and fills the presale deposit block, the totals, the store
 * row, up to two goods rows, a payment-channel note and an unpaid-order countdown. It then asks
 * OrderActionHelper for the status text, button labels and action codes, and attaches click
 * handlers that switch on those codes. Because the holder is reused, each bind first hides the
 * buttons and clears the goods rows. It also cancels the countdown timer kept for the time view in
 * the adapter's countDownTimers before starting a new one.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.OrderActionHelper;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.activity.MyReviewsActivity;
import com.valvato.app.gearbest.model.account.activity.OrderTravelActivity;
import com.valvato.app.gearbest.model.account.adapter.OrderListAdapter;
import com.valvato.app.gearbest.model.account.fragment.CancelOrderDialogFragment;
import com.valvato.app.gearbest.model.account.fragment.MyOrdersFragment;
import com.valvato.app.gearbest.model.account.manager.PresaleOrderStatus;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.bean.CurrencyModel;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.cart.bean.MoneyBagInfo;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderStatusCalcModel;
import com.valvato.app.gearbest.model.cart.bean.OrderUnionModel;
import com.valvato.app.gearbest.model.cart.bean.ShopInfoModel;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.CurrencyFormatter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.RelativeTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds views bound by ButterKnife from the item layout. The two regular buttons are filled from
 * OrderActionHelper labels, and the two fission buttons from the order's money-bag info.
 */
public class OrderListNormalHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_pending)
    public ImageView ivPending;
    @BindView(R.id.order_status_textview)
    public TextView orderStatusTv;
    @BindView(R.id.tv_goods_time)
    public CountTimeTextView tv_goods_time;
    @BindView(R.id.ll_order_countdown)
    public LinearLayout ll_order_countdown;
    @BindView(R.id.offline_pay_image)
    public ImageView offline_pay_image;
    @BindView(R.id.ll_store_name)
    public LinearLayout ll_store_name;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_total_goods_normal)
    public TextView goodsNumTvNormal;
    @BindView(R.id.tv_total_price_normal)
    public TextView priceTvNormal;
    @BindView(R.id.get_order_detail_layout)
    public LinearLayout get_order_detail_layout;
    @BindView(R.id.order_goods_list_layout)
    public LinearLayout order_goods_list_layout;
    @BindView(R.id.continue_to_pay_button)
    public GBButton normalOrderBtnOne;
    @BindView(R.id.cancel_order_button)
    public GBButton normalOrderBtnTwo;
    @BindView(R.id.order_fission_button1)
    public GBButton order_fission_button1;
    @BindView(R.id.order_fission_button2)
    public GBButton order_fission_button2;
    @BindView(R.id.my_orders_extend_layout)
    public LinearLayout my_orders_extend_layout;
    @BindView(R.id.cod_order_tip_view)
    public TextView codOrderTipView;


    @BindView(R.id.ll_deposit_container)
    LinearLayout llDepositContainer;
    @BindView(R.id.tv_deposit_pay_time)
    TextView tvDepositPayLeftTime;
    @BindView(R.id.tv_stage_one_desc)
    TextView tvStageOneDesc;
    @BindView(R.id.tv_stage_one_status)
    TextView tvStageOneStatus;
    @BindView(R.id.tv_stage_two_desc)
    TextView tvStageTwoDesc;
    @BindView(R.id.tv_stage_two_status)
    TextView tvStageTwoStatus;
    /**
     * True when the unpaid order's expiry time has passed. It is set only in the countdown branch
     * for orders whose isOfflinePay is "0"; in other branches it keeps whatever an earlier bind
     * left, and that value decides whether the primary button is disabled.
     */
    boolean expired = false;
    /**
     * Computes the status text, button labels and action codes, and performs union-order payment.
     */
    private final OrderActionHelper statusHelper;
    /**
     * Used as the context for loading currency signs and for payment, and to record which order sn
     * a money-bag deep link was opened for.
     */
    private MyOrdersActivity ordersActivity;

    public OrderListNormalHolder(View itemView, MyOrdersActivity activity) {
        super(itemView);
        this.ordersActivity = activity;
        this.statusHelper = new OrderActionHelper();
        // Binding after the fields are assigned fills every @BindView field from itemView; those
        // views are null before this call.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Asks OrderActionHelper to check the package confirmation for this child order. Only when the
     * user confirms does it show the fragment's loading dialog and send confirmReceipt, passing on
     * whether logistics were requested. The cast requires the fragment's activity to be a
     * BaseActivity.
     */
    private void confirmReceipt(final MyOrdersFragment ordersFragment, final OrderItemModel childModel, final View view) {
        new OrderActionHelper().checkPackageConfirm((BaseActivity) ordersFragment.getActivity(), childModel.orderSn, new OrderActionHelper.ConfirmCallback() {
            @Override
            public void onConfirm(boolean requestLogistics) {
                ordersFragment.showLoadingDialog(0);
                ordersFragment.confirmReceipt(childModel.orderSn, requestLogistics);
            }
        });
    }

    /**
     * Loads the cancel reasons for the parent order and shows the dialog, keeping the fragment's
     * loading indicator on for the duration of the load. It behaves the same as
     * CancelDialogCallback but is written inline.
     */
    private void showCancelDialog(final MyOrdersFragment ordersFragment, final OrderUnionModel orderUnionModel, View view) {
        CancelOrderDialogFragment.loadReasonsAndShow(ordersFragment.getActivity(), ordersFragment, orderUnionModel.parentOrderSn, new CancelOrderDialogFragment.LoadCallback() {
            @Override
            public void onLoadStarted() {
                ordersFragment.showLoading();
            }

            @Override
            public void onLoadFinished() {
                ordersFragment.dismissLoading();
            }
        });
    }

    /**
     * Resolves a string resource through the fragment and applies it with setButtonLabel.
     */
    private void setButtonRes(View view, MyOrdersFragment ordersFragment, int text) {
        setButtonLabel(view, ordersFragment.getString(text));
    }

    /**
     * Casts to GBButton, so the view must be one. It also re-enables and shows the button, which
     * is why bindOrder sets the primary button's enabled state only after the labels are applied.
     */
    private void setButtonLabel(View view, String text) {
        GBButton button = (GBButton) view;
        button.setText(text);
        button.setEnabled(true);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定订单
     *
     * @param unionModel
     */
    public void bindOrder(final MyOrdersFragment ordersFragment, OrderListAdapter orderListAdapter, final OrderUnionModel unionModel) {
        // Only the first child order is shown. get(0) needs a non-empty childOrderList, and a null
        // first element returns before any view is touched, so the card keeps whatever a previous
        // bind displayed.
        final OrderItemModel orderModle = unionModel.childOrderList.get(0);
        if(orderModle == null) {
            return;
        }
        // Wraps the presale stage list. hasPresale decides whether the two-stage deposit block is
        // shown, and it is also passed into the button calculation.
        PresaleOrderStatus presaleOrderStatus = new PresaleOrderStatus(ordersFragment.getActivity(), unionModel.orderPresaleRespList);
        String orderAmount = String.valueOf(orderModle.orderAmount);
        int orderStatus = orderModle.orderStatus;
        OrderCurrencyInfoModel currencyInfo = unionModel.currencyInfo;
        if (presaleOrderStatus.hasPresale) {
            String depositPriceText;
            String finalPriceText;
            // With currency info, the deposit and final amounts use its position, sign, exponent
            // and currency code; without it, the default symbol formatting is used.
            if (currencyInfo != null) {
                depositPriceText = GearbestUtil.formatPriceWithCurrency(ordersFragment.getActivity(), unionModel.advanceAmount, String.valueOf(currencyInfo.currencyPosition), currencyInfo.currencySign, currencyInfo.exponent, currencyInfo.currency);
                finalPriceText = GearbestUtil.formatPriceWithCurrency(ordersFragment.getActivity(), unionModel.finalAmount, String.valueOf(currencyInfo.currencyPosition), currencyInfo.currencySign, currencyInfo.exponent, currencyInfo.currency);
            } else {
                depositPriceText = GearbestUtil.formatPriceWithSymbol(ordersFragment.getActivity(), unionModel.advanceAmount);
                finalPriceText = GearbestUtil.formatPriceWithSymbol(ordersFragment.getActivity(), unionModel.finalAmount);
            }
            String titleDeposit = ordersFragment.getString(R.string.txt_stage_one_deposit);
            String titleFinal = ordersFragment.getString(R.string.txt_stage_two_final_payment);
            // Each stage line is its title, a space, then the formatted amount.
            tvStageOneDesc.setText(titleDeposit + " " + depositPriceText);
            tvStageTwoDesc.setText(titleFinal + " " + finalPriceText);
            tvStageOneStatus.setText(presaleOrderStatus.statusLabel);
            tvStageTwoStatus.setText(presaleOrderStatus.statusDetail);
            presaleOrderStatus.applyStatusStyle(tvStageOneDesc, tvStageOneStatus, tvStageTwoStatus, tvStageTwoDesc, null, null);
            // The remaining-time line under the deposit block shows only before the sale or while
            // a presale countdown is active.
            if (presaleOrderStatus.isBeforeSale || presaleOrderStatus.showCountdown) {
                tvDepositPayLeftTime.setText(presaleOrderStatus.preTimeText);
                tvDepositPayLeftTime.setVisibility(View.VISIBLE);
            } else {
                tvDepositPayLeftTime.setVisibility(View.GONE);
            }
            llDepositContainer.setVisibility(View.VISIBLE);
        } else {
            llDepositContainer.setVisibility(View.GONE);
        }
        // Builds a CurrencyModel from the order's currency info, turning position, rate and
        // exponent into strings. With no currency info the model stays empty, yet the goods rows
        // below still format their prices with it.
        CurrencyModel model = new CurrencyModel();
        String moneyText;
        if (currencyInfo != null) {
            model.currencyCode = currencyInfo.currency;
            model.currencyPosition = "" + currencyInfo.currencyPosition;
            model.currencySign = currencyInfo.currencySign;
            model.currencyRate = currencyInfo.currencyRate + "";
            model.currencyExponent = currencyInfo.exponent + "";
            // Currency signs are loaded into the model before the total is formatted, using the
            // activity as context.
            CurrencyFormatter.loadCurrencySigns(ordersActivity, model);
            moneyText = GearbestUtil.formatCurrencyModel(orderAmount, model);
        } else {
            moneyText = GearbestUtil.formatCurrency(ordersFragment.getContext(), orderAmount);
        }
        String priceCaption = ordersFragment.getString(R.string.total) + ": ";
        // Only the amount is wrapped in a black font tag. Html.fromHtml turns the combined string
        // into styled text, so the caption "Total: " keeps the default colour and the amount
        // follows in black.
        String price = "<font color='#000000'>" + moneyText + "</font>";
        priceTvNormal.setText(Html.fromHtml(priceCaption + price));
        String count = orderModle.totalCount;
        // The piece-count line is hidden when totalCount is null or empty.
        if (!TextUtils.isEmpty(count)) {
            String totalString = ordersFragment.getString(R.string.total_pieces_goods, orderModle.totalCount);
            goodsNumTvNormal.setText(totalString);
            goodsNumTvNormal.setVisibility(View.VISIBLE);
        } else {
            goodsNumTvNormal.setVisibility(View.GONE);
        }
        // All four action buttons start hidden because the holder is reused; setButtonLabel and
        // the money-bag block reveal only the ones this order needs.
        normalOrderBtnTwo.setVisibility(View.GONE);
        normalOrderBtnOne.setVisibility(View.GONE);
        order_fission_button1.setVisibility(View.GONE);
        order_fission_button2.setVisibility(View.GONE);
        // Gathers the inputs OrderActionHelper uses to pick the status text and buttons. The shop
        // fields keep their defaults when shopInfo is null.
        final OrderStatusCalcModel statusCalcModel = new OrderStatusCalcModel();
        statusCalcModel.orderStatus = orderStatus;
        statusCalcModel.expediteStatus = orderModle.expediteStatus;
        statusCalcModel.isDepositPay = presaleOrderStatus.hasPresale;
        ShopInfoModel shopInfo = orderModle.shopInfo;
        if (shopInfo != null) {
            statusCalcModel.isShowShop = shopInfo.isShow;
            statusCalcModel.shopType = shopInfo.shopType;
        }
        statusCalcModel.cooperationType = orderModle.cooperationType;
        // isOfflinePay is set to true only when the union model's string equals "0".
        statusCalcModel.isOfflinePay = "0".equalsIgnoreCase(unionModel.isOfflinePay);
        statusCalcModel.billingMode = unionModel.billingMode;
        statusCalcModel.payChannel = unionModel.payChannel;
        statusCalcModel.payChannelName = unionModel.payChannelName;
        statusCalcModel.isUnionOrder = false;
        // The returned SparseArray is keyed by OrderActionHelper constants. The two action codes
        // read here are what the click handlers below switch on.
        final SparseArray<String> labels = statusHelper.getOrderButtonLabels(ordersFragment.getContext(), statusCalcModel);
        final String primaryActionCode = labels.get(OrderActionHelper.KEY_PRIMARY_BUTTON_ACTION);
        final String secondaryActionCode = labels.get(OrderActionHelper.KEY_SECONDARY_BUTTON_ACTION);
        String statusText = labels.get(OrderActionHelper.KEY_STATUS_TEXT);
        orderStatusTv.setText(statusText);
        String buttonText = labels.get(OrderActionHelper.KEY_PRIMARY_BUTTON_TEXT);
        // A button is revealed only when its label is non-empty; otherwise it stays hidden from
        // the reset above.
        if (!TextUtils.isEmpty(buttonText))
            setButtonLabel(normalOrderBtnOne, buttonText);
        buttonText = labels.get(OrderActionHelper.KEY_SECONDARY_BUTTON_TEXT);
        if (!TextUtils.isEmpty(buttonText))
            setButtonLabel(normalOrderBtnTwo, buttonText);
        // The pending icon appears only when isPenddingOvertime is exactly "1". Tapping it shows a
        // tip dialog with a single OK button that dismisses it.
        if ("1".equals(unionModel.isPenddingOvertime)) {
            ivPending.setVisibility(View.VISIBLE);
            ivPending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ordersFragment.getActivity(), R.style.MyAlertDialogTheme);
                    builder
                            .setMessage(ordersFragment.getResources().getString(R.string.txt_order_pending_tips))
                            .setPositiveButton(ordersFragment.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }

            });
        } else {
            ivPending.setVisibility(View.GONE);
        }


        ShopInfoModel shopModel = orderModle.shopInfo;
        // The store row needs shop info with isShow 1 and a cooperationType of 1; tapping it opens
        // the store by its shopCode.
        if (shopModel != null && shopModel.isShow == 1 && orderModle.cooperationType == 1)
        {
            ll_store_name.setVisibility(View.VISIBLE);
            tvStoreName.setText(orderModle.shopInfo.shopName);
            ll_store_name.setOnClickListener(view -> ordersFragment.startActivity(StoreActivity.getStartIntent(ordersFragment.getContext(), orderModle.shopInfo.shopCode)));
        }else {
            ll_store_name.setVisibility(View.GONE);
        }




        LogUtils.logDebugWithTag("OrderListNormalHolder", "order detail time-->" + unionModel.orderTime);
        // Any exception while building the goods rows, such as a null goodsList, is printed and
        // swallowed so the rest of the card still binds. Rows added before the failure stay in the
        // layout.
        try {
            // Clears the rows of an earlier bind before adding this order's rows.
            order_goods_list_layout.removeAllViews();
            List<OrderGoodsListModel> gm = orderModle.goodsList;
            if (gm.size() > 0) {
                int amount = gm.size();
                // For example, an order with five goods shows rows for the first two only.
                if(amount > 2) { // 只显示两个商品
                    amount = 2;
                }
                for (int j = 0; j < amount; j++) {
                    final OrderGoodsListModel gm3 = gm.get(j);
                    String goodsTitle = gm3.goodsTitle;
                    String goodsCount = String.valueOf(gm3.qty);
                    String goodsPrice = String.valueOf(gm3.price);
                    String url = gm3.goodsImg;
                    List<GoodsAttrBean> list = gm3.goodsAttr;
                    LayoutInflater mInflater = LayoutInflater.from(ordersFragment.getActivity());
                    // A fresh row view is inflated for each goods item, with no parent, and is
                    // then appended to the list layout.
                    View v = mInflater.inflate(R.layout.soa_my_orders_goods_item, null);
                    CustomDraweeView iv = (CustomDraweeView) v.findViewById(R.id.goods_img_imageview);
                    TextView tv1 = (TextView) v.findViewById(R.id.goods_name_textview);
                    TextView tv2 = (TextView) v.findViewById(R.id.goods_color_textview);
                    TextView tv3 = (TextView) v.findViewById(R.id.goods_number_textview);
                    TextView tv4 = (TextView) v.findViewById(R.id.price_textview);
                    iv.setImage(url);
                    tv1.setText(goodsTitle);
                    // Attribute values are joined with commas and no spaces, so Black and XL give
                    // "Black,XL". The colour text is left unset when goodsAttr is null.
                    StringBuilder sb = new StringBuilder();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            sb.append(list.get(i).value);
                            if (i != list.size() - 1) {
                                sb.append(",");
                            }
                        }
                        tv2.setText(sb.toString());
                    }
                    if (!TextUtils.isEmpty(goodsCount)) {
                        tv3.setText("x" + goodsCount);
                    }
                    if (currencyInfo != null) {
                        tv4.setText(GearbestUtil.formatCurrencyModel(goodsPrice, model));
                    } else {
                        tv4.setText(GearbestUtil.formatCurrencyModel(goodsPrice, model));
                    }

                    // After the network check, tapping a goods row opens the order detail for this
                    // child order, the same as tapping the detail area.
                    v.setOnClickListener(v1 -> {
                        if (!GearbestUtil.checkNetworkConnected(ordersFragment.getActivity(), true)) {
                            return;
                        }
                        ordersFragment.startActivity(OrderDetailActivity.getStartIntent(ordersFragment.getActivity(), orderModle.orderSn, ordersFragment.position));
                    });

                    order_goods_list_layout.addView(v);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The payment note is hidden first so a reused card does not keep the previous order's
        // note.
        codOrderTipView.setVisibility(View.GONE);
        LogUtils.logDebugWithTag("_payChannel unionorderModel", unionModel.payChannel);
        // For pay channels containing ADN_KLN, statuses 1 to 5, 11 and 12 show the paid note, and
        // 6 and 7 show the refunded note. Any other status leaves the note hidden.
        if (unionModel.payChannel != null && unionModel.payChannel.contains("ADN_KLN")) {
            switch (orderModle.orderStatus) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 11:
                case 12:
                case 1:
                    codOrderTipView.setVisibility(View.VISIBLE);
                    codOrderTipView.setText(R.string.order_status_paid_note_by_klarna2);
                    break;
                case 6:
                case 7:
                    codOrderTipView.setVisibility(View.VISIBLE);
                    codOrderTipView.setText(R.string.order_status_refunded_note_by_klarna2);
                    break;
            }
        }

        // The countdown area applies only to status 0 or 1 orders whose billingMode is not 1.
        // expireTime is in seconds and is compared with the current time in milliseconds divided
        // by 1000.
        if ((orderModle.orderStatus == 0 || orderModle.orderStatus == 1) && unionModel.billingMode != 1) {
            long expireTime = unionModel.expireTime;
            if ("0".equals(unionModel.isOfflinePay)) {
                // Remaining time of zero or less marks the order expired and hides the countdown,
                // and the expired flag later disables the primary button.
                if (expireTime - (System.currentTimeMillis() / 1000) <= 0) {
                    expired = true;
                    ll_order_countdown.setVisibility(View.INVISIBLE);
                } else {

                    // A countdown is allowed when there is no presale countdown, or once the
                    // presale start time has been reached.
                    if (!presaleOrderStatus.showCountdown || (presaleOrderStatus.showCountdown && System.currentTimeMillis() / 1000 >= presaleOrderStatus.startTime)) {
                        // Only the last 24 hours (86400 seconds) are counted down. For example,
                        // 3600 seconds left starts a 3,600,000 ms timer, while two days left hides
                        // the countdown row.
                        if (expireTime - (System.currentTimeMillis() / 1000) <= 24 * 60 * 60) {
                            ll_order_countdown.setVisibility(View.VISIBLE);
                            //如果tv_goods_time 有缓存一律先取消再说
                            CountDownTimer timer = orderListAdapter.countDownTimers.get(tv_goods_time.hashCode());
                            if (timer != null)
                            {
                                timer.cancel();//结束
                            }

                            // start2 takes milliseconds, hence the remaining seconds times 1000.
                            tv_goods_time.start2((expireTime - (System.currentTimeMillis() / 1000)) * 1000, new CountTimeTextView.CountTimeListener() {
                                @Override
                                public void onTick2(long l) {
                                    // Each tick shows the remaining time, converted from
                                    // milliseconds to seconds, and decrements the union model's
                                    // orderTime by one while it is positive.
                                    tv_goods_time.setText(RelativeTimeUtils.formatDuration(l / 1000, false, false));
                                    if (unionModel.orderTime > 0) {
                                        if (unionModel.orderTime > 0 && unionModel.orderTime > 0)
                                            unionModel.orderTime = unionModel.orderTime - 1;
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends, the fragment's isLoading flag is
                                    // set, the time shows zero, and the countdown row is hidden.
                                    ordersFragment.isLoading = true;
                                    tv_goods_time.setText(RelativeTimeUtils.formatDuration(0, false, false));
                                    ll_order_countdown.setVisibility(View.INVISIBLE);
                                }
                            });
                            // Registers the view's new timer under the same hash-code key so that
                            // the next bind of this view can cancel it.
                            orderListAdapter.countDownTimers.append(tv_goods_time.hashCode(), tv_goods_time.getCountDownTimer());
                        } else {
                            ll_order_countdown.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // While a presale countdown has not yet reached its start time, the row is
                        // hidden only if there is multi-line presale time text; otherwise its
                        // visibility is left unchanged.
                        if (!TextUtils.isEmpty(presaleOrderStatus.preTimeMultiline)) {
                            ll_order_countdown.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Reached whenever the order still had time left, so a card reused from an
                    // expired order gets an enabled primary button again.
                    expired = false;

                }
            } else {
                // For other isOfflinePay values the view shows a fixed day count. More than three
                // days (259200 seconds) left gives "7" plus the days string, and less than that
                // gives "3".
                if (expireTime - (System.currentTimeMillis() / 1000) > 24 * 60 * 60 * 3) {
                    tv_goods_time.setText("7" + ordersFragment.getString(R.string.days));
                } else {
                    tv_goods_time.setText("3" + ordersFragment.getString(R.string.days));
                }
            }
        } else {
            ll_order_countdown.setVisibility(View.INVISIBLE);
        }
        // This runs after setButtonLabel, so it overrides that method's enabling: an unpaid status
        // 0 or 1 order marked expired gets a disabled primary button.
        if((orderStatus == 0 || orderStatus == 1) && expired) {
            normalOrderBtnOne.setEnabled(false);
        }else {
            normalOrderBtnOne.setEnabled(true);
        }

        // The detail area opens the order detail for this child order only when the network check
        // passes.
        get_order_detail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GearbestUtil.checkNetworkConnected(ordersFragment.getActivity(), true)) {
                    return;
                }
                ordersFragment.startActivity(OrderDetailActivity.getStartIntent(ordersFragment.getActivity(), orderModle.orderSn, ordersFragment.position));
            }
        });
        // allowedToCancel takes precedence over the secondary action code. The button is
        // relabelled with R.string.order_status_11 and shown even if OrderActionHelper gave no
        // label. When no branch matches, this bind sets no listener on the button.
        if (unionModel.allowedToCancel) {
            setButtonRes(normalOrderBtnTwo, ordersFragment, R.string.order_status_11);
            normalOrderBtnTwo.setOnClickListener(new CancelButtonListener(this, unionModel, ordersFragment));
        }else if("Receiving_goods".equals(secondaryActionCode)) {
            normalOrderBtnTwo.setOnClickListener(v -> confirmReceipt(ordersFragment, orderModle, v));
        }else if("Cancel_Order".equals(secondaryActionCode)) {
            normalOrderBtnTwo.setOnClickListener(v -> showCancelDialog(ordersFragment, unionModel, v));
        }
        normalOrderBtnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GearbestUtil.checkNetworkConnected(ordersFragment.getActivity(), true)) {
                    return;
                }
                // The handler switches on the primary action code captured at bind time. A switch
                // on a String needs that code to be non-null when the button is tapped.
                switch (primaryActionCode) {
                    case "Pay_in_order_detail":
                        statusHelper.payUnionOrder(ordersActivity, unionModel);
                        break;
                    // Pay channels are checked in order, ignoring case, and the first match
                    // handles the tap. With no match, the offline payment URL opens in a web view
                    // if one is set; otherwise nothing happens.
                    case "Skips_pay_link":
                        if (unionModel != null) {
                            if ("BankTransfer".equalsIgnoreCase(unionModel.payChannel)) {
                                ordersFragment.showBankTransferAccount(unionModel.parentOrderSn);
                                break;
                            }
                            if ("ADN_PTMB".equalsIgnoreCase(unionModel.payChannel)) {
                                ordersFragment.startActivity(OrderDetailActivity.getStartIntent(ordersFragment.getActivity(), orderModle.orderSn, ordersFragment.position));
                                break;
                            }
                            if ("BANK_TRANSFER".equalsIgnoreCase(unionModel.payChannel)) {
                                ordersFragment.startActivity(OrderDetailActivity.getStartIntent(ordersFragment.getActivity(), orderModle.orderSn, ordersFragment.position));
                                break;
                            }
                            if ("EBX_SVPG".equalsIgnoreCase(unionModel.payChannel)) {
                                String url = ApiConfig.CONTACT_US_URL;
                                WebViewActivity.show(ordersFragment.getActivity(), ordersFragment.getStringById(R.string.account_contact_us), url);
                                break;
                            }
                            if (!TextUtils.isEmpty(unionModel.offlinePayUrl)) {
                                WebViewActivity.show(ordersFragment.getActivity(), unionModel.payChannelName, unionModel.offlinePayUrl);
                            }
                        }
                        break;
                    case "No_pay_duration":
                        // The final payment goes through only while the presale stage is active;
                        // otherwise a toast says it is not ready yet.
                        boolean isFinalPay = presaleOrderStatus.isActiveNow;
                        if (isFinalPay) {
                            statusHelper.payUnionOrder(ordersActivity, unionModel);
                        } else {
                            ToastHelper.with(ordersFragment.getActivity()).show(R.string.txt_final_pay_not_ready);
                        }
                        break;
                    case "Reviewing_order":
                    case "Reviewed_order":
                        ordersFragment.startActivity(MyReviewsActivity.getStartIntent(ordersFragment.getActivity()));
                        break;
                    case "Go_shopping":
                        // Broadcasts continue-shopping, then closes the orders activity.
                        AppBroadcastSender.getInstance().sendContinueShopping(ordersFragment.getActivity());
                        ordersFragment.getActivity().finish();
                        break;
                    case "Logistics_tracking":
                        ordersFragment.startActivity(OrderTravelActivity.getStartIntent(ordersFragment.getContext(), orderModle.orderSn));
                        break;
                    case "Dispatch_order":
                        // Expediting is requested only when expediteStatus is 1, passing a list
                        // that holds just this child order's sn.
                        if (orderModle.expediteStatus == 1) {
                            ArrayList<String> listID = new ArrayList<>();
                            listID.add(orderModle.orderSn);
                            ordersFragment.expediteOrderUnion(unionModel, listID);
                        }
                        break;
                    case "Contact_us":
                        String url = ApiConfig.CONTACT_US_URL;
                        // Without an offline payment URL the contact-us page opens. With one,
                        // BankTransfer shows the bank account, and any other channel opens the
                        // URL.
                        if (TextUtils.isEmpty(unionModel.offlinePayUrl)) {
                            WebViewActivity.show(ordersFragment.getActivity(), ordersFragment.getStringById(R.string.account_contact_us), url);
                            break;
                        }
                        if (unionModel != null) {
                            if ("BankTransfer".equalsIgnoreCase(unionModel.payChannel)) {
                                ordersFragment.showBankTransferAccount(unionModel.parentOrderSn);
                                break;
                            }
                            WebViewActivity.show(ordersFragment.getActivity(), unionModel.payChannelName, unionModel.offlinePayUrl);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // A money-bag deep link adds a fission button whose label and analytics action depend on
        // type. Any type other than 2, 3 or 4 gets "Get bonus" and the receive-bonus text.
        final MoneyBagInfo moneyBagInfo = unionModel.moneyBagInfo;
        if (moneyBagInfo != null && !TextUtils.isEmpty(moneyBagInfo.deepLink)) {
            // The first fission slot is used when either regular button is hidden, and the second
            // only when both are visible.
            Button fissionButton = normalOrderBtnTwo.getVisibility() == View.GONE || normalOrderBtnOne.getVisibility() == View.GONE ? order_fission_button1 : order_fission_button2;
            fissionButton.setVisibility(View.VISIBLE);
            String action_name = "Get bonus";
            switch (moneyBagInfo.type) {
                case 2://share gifts
                    action_name = "Share bonus";
                    fissionButton.setText(R.string.share_gifts);
                    break;
                case 3://withdraw
                    action_name = "Withdraw";
                    // The withdraw and received labels embed the dismantled amount, formatted in
                    // the default currency.
                    fissionButton.setText(ordersFragment.getResources().getString(R.string.withdraw, GearbestUtil.formatCurrency(ordersFragment.getContext(), moneyBagInfo.dismantledAmount)));
                    break;
                case 4://received amount
                    action_name = "Received";
                    fissionButton.setText(ordersFragment.getResources().getString(R.string.received, GearbestUtil.formatCurrency(ordersFragment.getContext(), moneyBagInfo.dismantledAmount)));
                    break;
                default:
                    fissionButton.setText(R.string.receive_bonus);//receive bonus
                    break;
            }
            final String action = action_name;
            final String deepLink = moneyBagInfo.deepLink;
            fissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order sn is stored on the activity before the deep link opens. The click
                    // is then sent as an analytics event with the chosen action name.
                    ordersActivity.refreshOrderSn = orderModle.orderSn;
                    LinkRouter.openLink(ordersFragment.getContext(), deepLink);
                    AnalyticsTracker.getInstance().sendEvent("order list", "Order_list_bonus", "click", action);
                }
            });
        }

        // The button bar is hidden only when both regular buttons and the first fission button are
        // hidden. The second fission button can be visible only when both regular buttons are, so
        // it needs no check.
        if (normalOrderBtnTwo.getVisibility() == View.GONE && normalOrderBtnOne.getVisibility() == View.GONE && order_fission_button1.getVisibility() == View.GONE) {
            my_orders_extend_layout.setVisibility(View.GONE);
        } else {
            my_orders_extend_layout.setVisibility(View.VISIBLE);
        }
    }

}
