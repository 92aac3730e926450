/*
 * Shows the detail screen for one order. It reads an order number from the launch intent, fetches
 * that order through CartApi, and binds the returned OrderModel into the address, product, price,
 * presale and status views. bindOrderModel copies amounts and currency settings into fields,
 * builds presaleInfo, then calls updateStatusViews and updatePriceViews, which both read that
 * shared state, so presaleInfo must exist before either runs. updateStatusViews also stores the
 * action strings that onClick later switches on for the two bottom buttons. Paying, cancelling,
 * confirming receipt, expediting and opening the RMA page each call a server API, and most of them
 * reload the order through loadOrderDetail on success. Payment results reach onActivityResult and
 * are forwarded to PaymentManager with the amounts and goods list captured when payment started.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.account.api.OrderActionHelper;
import com.valvato.app.gearbest.account.api.PaymentResourceCache;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.PaymentManager;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.RelativeTimeUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.account.activity.MyReviewsActivity;
import com.valvato.app.gearbest.model.account.activity.OrderTravelActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.account.fragment.CancelOrderDialogFragment;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.PresaleOrderStatus;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.AddressInfoModel;
import com.valvato.app.gearbest.model.cart.bean.BankData;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderDetailModel;
import com.valvato.app.gearbest.model.cart.bean.OrderGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderModel;
import com.valvato.app.gearbest.model.cart.bean.OrderPickUpBoxListModel;
import com.valvato.app.gearbest.model.cart.bean.OrderStatusCalcModel;
import com.valvato.app.gearbest.model.cart.bean.PayInfoModel;
import com.valvato.app.gearbest.model.cart.bean.ShopInfoModel;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.support.events.OrderEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.OrderDetailProductView;
import com.valvato.app.gearbest.support.widget.OrderHeaderView;
import com.valvato.app.gearbest.support.widget.OrderSingleListProductView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements ISimpleDialogListener, View.OnClickListener {
    public static final String TAG                 = "OrderDetailActivity";
    /**
     * Extra keys read back in init and onNewIntent. getStartIntent writes ORDER_SN and
     * ORDER_POSITION but never IS_NEW_ORDER, so isNewOrder keeps its default of true unless a
     * caller adds that extra itself.
     */
    public final static String ORDER_SN           = "order_sn";
    public final static String ORDER_POSITION     = "order_position";
    public final static String IS_NEW_ORDER       = "is_new_order";
    /**
     * Request code for the address picker. onActivityResult treats only this code as an address
     * result and hands every other request code to PaymentManager as a payment result.
     */
    public static final int    CODE_CONFIRM_ADDRESS     = 3;
    /**
     * Compared with the requestCode given to onPositiveButtonClicked; only this value starts the
     * cancel-order request.
     */
    public static final int    REQUEST_CODE_CANCEL_ORDER = 1;
    /* UI组件 */
    @BindView(R.id.btn_cancel)
    Button                             btnCancel;
    @BindView(R.id.btn_pay)
    GBButton                           btnPay;
    @BindView(R.id.calculate_price_view)
    LinearLayout                       calculate_price_view;
    @BindView(R.id.cod_order_tip_view)
    TextView                           codOrderTipView;
    @BindView(R.id.ll_status)
    RelativeLayout                     ll_status;
    @BindView(R.id.loading_view)
    LinearLayout                       loading_view;
    @BindView(R.id.ll_order_detail)
    ScrollView                         ll_order_detail;
    @BindView(R.id.network_error_layout)
    LinearLayout                       network_error_layout;
    @BindView(R.id.network_error_msg)
    TextView                           network_error_msg;
    @BindView(R.id.repeat_button)
    CenterDrawableButton               repeat_button;
    @BindView(R.id.orderHeaderView)
    OrderHeaderView                    orderHeaderView;
    @BindView(R.id.ll_product_container)
    LinearLayout                       llProductContainer;
    @BindView(R.id.points_saving_textview)
    TextView                           points_saving_textview;
    @BindView(R.id.item_subtotal_textview)
    TextView                           item_subtotal_textview;
    @BindView(R.id.shipping_method_cost_textview)
    TextView                           shipping_method_cost_textview;
    @BindView(R.id.pay_discount_textview)
    TextView                           payDiscountTextView;
    @BindView(R.id.total_price_textview)
    TextView                           total_price_textview;
    @BindView(R.id.place_order_button)
    TextView                           place_order_button;
    @BindView(R.id.points_saving_view)
    LinearLayout                       points_saving_view;
    @BindView(R.id.ll_tax)
    LinearLayout                       llTax;
    @BindView(R.id.ll_order_num)
    LinearLayout                       ll_order_num;
    @BindView(R.id.tv_order_num)
    TextView                           tvOrderNum;
    @BindView(R.id.ll_pay_time)
    ConstraintLayout                   ll_pay_time;
    @BindView(R.id.rl_stage_one_container)
    RelativeLayout                     rlStageOneContainer;
    @BindView(R.id.rl_stage_two_final_pay_container)
    RelativeLayout                     rlFinalPayContainer;
    @BindView(R.id.order_time_tips_tv)
    TextView                           orderTimeTipsTv;
    @BindView(R.id.order_time_tips_two_tv)
    TextView                           orderTimeTipsTwoTv;
    /**
     * Countdown view that bindOrderModel starts when less than a day of payment time remains; its
     * tick callbacks write the remaining time back into it.
     */
    @BindView(R.id.tv_time)
    CountTimeTextView                  tv_time;
    @BindView(R.id.iv_status)
    TextView                           iv_status;
    @BindView(R.id.tv_order_time)
    TextView                           tvOrderTime;
    @BindView(R.id.pay_discount_container)
    LinearLayout                       payDiscountContainer;
    @BindView(R.id.tv_tax_cost)
    TextView                           tvTaxCost;
    @BindView(R.id.ll_cod_cost)
    LinearLayout                       llCodCost;
    @BindView(R.id.tv_cod_cost)
    TextView                           tvCodCost;
    @BindView(R.id.ll_cod_discount)
    LinearLayout                       llCodDiscount;
    @BindView(R.id.tv_cod_discount)
    TextView                           tvCodDiscount;
    @BindView(R.id.ll_check_ticket)
    LinearLayout                       llCheckTicket;
    /**
     * Shown in place of tv_time when a presale order has not reached its start time, carrying
     * presaleInfo.preTimeMultiline instead of a live countdown.
     */
    @BindView(R.id.tv_time_str_deposit)
    TextView                           tv_time_str_deposit;
    @BindView(R.id.iv_pending)
    ImageView                          ivPending;
    @BindView(R.id.iv_offline)
    ImageView                          iv_offline;
    @BindView(R.id.ll_balance_due)
    LinearLayout                       llBanlanceDueContainer;
    @BindView(R.id.ll_cancel_status)
    LinearLayout                       llCanceldStatus;
    @BindView(R.id.ll_deposit_container)
    LinearLayout                       llDepositContainer;
    @BindView(R.id.ll_deposit_discount)
    LinearLayout                       llDepositDiscountContainer;
    @BindView(R.id.ll_deposit_final_pay_container)
    LinearLayout                       llFinalPaymentContainer;
    @BindView(R.id.ll_insurance_container)
    LinearLayout                       llInSuranceContainer;
    @BindView(R.id.ll_new_pay)
    LinearLayout                       llNewPay;
    @BindView(R.id.ll_old_bottom)
    LinearLayout                       llOldBottom;
    @BindView(R.id.ll_old_payment)
    LinearLayout                       llOldPayment;
    @BindView(R.id.ll_product_amount_container)
    LinearLayout                       llProductAmountContainer;
    @BindView(R.id.ll_promotion)
    LinearLayout                       llPromotion;
    @BindView(R.id.return_coupon_layout_container)
    LinearLayout                       returnCouponContainer;
    @BindView(R.id.total_cost)
    TextView                           totalCost;
    @BindView(R.id.tv_balance_due_price)
    TextView                           tvBalanceDuePrice;
    @BindView(R.id.tv_cancel_way)
    TextView                           tvCanceledWay;
    @BindView(R.id.tv_deposit)
    TextView                           tvDepositDesc;
    @BindView(R.id.tv_deposit_discount_price)
    TextView                           tvDepositDescountPrice;
    @BindView(R.id.tv_deposit_price)
    TextView                           tvDepositPrice;
    @BindView(R.id.tv_final_payment_price)
    TextView                           tvFinalPaymentPrice;
    @BindView(R.id.tv_insurance_price)
    TextView                           tvInsuranceAmount;
    @BindView(R.id.tv_p_c_saving)
    TextView                           tvPCSavingText;
    @BindView(R.id.tv_pay)
    TextView                           tvPay;
    @BindView(R.id.tv_pay_channel_name)
    TextView                           tvPayName;
    @BindView(R.id.tv_promotion)
    TextView                           tvPromotion;
    @BindView(R.id.tv_order_separately_tips)
    TextView                           tvSeparatelyTips;
    @BindView(R.id.tv_stage_one_desc)
    TextView                           tvStageOneDesc;
    @BindView(R.id.tv_stage_one_status)
    TextView                           tvStageOneStatus;
    @BindView(R.id.tv_stage_two_desc)
    TextView                           tvStageTwoDesc;
    @BindView(R.id.tv_stage_two_status)
    TextView                           tvStageTwoStatus;
    @BindView(R.id.tv_total_price)
    TextView                           tvTotalPrice;
    @BindView(R.id.tv_status)
    TextView                           tv_status;

    /* 变量 */
    private EventBus                      eventBus;
    /**
     * Rebuilt on every bindOrderModel. updateStatusViews, updatePriceViews, startPayment and the
     * No_pay_duration click all read it, so they rely on an order having been bound first.
     */
    private PresaleOrderStatus       presaleInfo;
    /**
     * Last order returned by the server, replaced on each successful load and read by most click
     * handlers and by onActivityResult.
     */
    private OrderModel               orderModel;
    /**
     * Pick-up box list from the order. Only the first entry's pickUpBox text goes into the header,
     * and the whole list is passed on when the pick-up row is tapped.
     */
    private List<OrderPickUpBoxListModel> expressBoxList;
    // 使用新地址
    String addressId;
    // 币种
    private String                        currencyCode;
    /**
     * Currency settings copied from the order's currencyInfo in bindOrderModel and passed to every
     * formatPriceWithCurrency call on this screen. If an order arrives without currencyInfo, they
     * keep the values from an earlier load.
     */
    String                                currencySign;
    String                                currencyPosition;
    int                                   currencyExponent;
    // 支付方式
    String payChannel;

    //子订单列表
    private List<OrderItemModel> childOrderList;
    /**
     * Numeric status set in updateStatusViews. updatePriceViews uses it to choose the need-to-pay
     * or subtotal label, and the ADN_KLN note in bindOrderModel reads it too.
     */
    private int                  orderStatus;    //订单状态
    private String orderSn;// 订单号

    /**
     * Copies of the last order's currency info and parent number, kept apart from orderModel so
     * onActivityResult can still report a payment result when orderModel is null.
     */
    private OrderCurrencyInfoModel currencyInfo;
    private String fallbackParentOrderSn;

    /**
     * Goods amount kept as text. startPayment parses it into goodsAmountValue for the payment
     * report, and goodsAmountValue keeps its old value (0 at first) if parsing fails.
     */
    String goodsAmountText="0.00";// 商品金额
    double integralDeductAmount = 0;
    private double        couponDeductAmount;
    private double        activityDeductAmount;
    private double        taxesAmount;
    private double        payDeductAmount = 0;
    /**
     * Amount reported with the payment result. bindOrderModel sets it from the order total, and
     * startPayment replaces it with the deposit or final amount for presale orders.
     */
    double        orderAmount;// 实付金额
    double goodsAmountValue = 0;
    /**
     * Action key for btnCancel, set by updateStatusViews. onClick matches Receiving_goods ignoring
     * case, then Cancel_Order exactly, and otherwise falls back to showCancelOrderDialog.
     */
    private String cancelButtonAction;
    String               parentOrderSn;
    /**
     * Same object as this, used wherever a plain Activity or Context is passed.
     */
    Activity hostActivity = OrderDetailActivity.this;
    /**
     * For status 12 orders, 1 selects the manual-cancel text and any other value the
     * automatic-cancel text.
     */
    private int cancelStatus; // 订单取消方式

    /**
     * Formatted amount texts. The last four are set only when the order has presale entries, and
     * updatePriceViews reads advanceAmountText or finalAmountText only in that case.
     */
    String shippingAmountText;
    String       finalAmountText;
    String totalSwellDiscountText;
    String goodsFinalAmountText;
    String advanceAmountText;

    private String countryCode;
    /**
     * Comma-joined goods numbers that startPayment builds and onActivityResult passes to
     * PaymentManager with the payment result.
     */
    String goodsSnList = "";
    /**
     * True when the order has more than one child order. It decides whether RMA and expedite
     * requests send each child order number or just the parent number, and whether the
     * separate-shipment tip shows.
     */
    private boolean isUnionOrder;

    private boolean isNewOrder = true;//默认为新订单
    /**
     * Set by onNewIntent when a different order number arrives; onResume reloads only while it is
     * true.
     */
    private boolean needsRefresh = false;//是否需要刷新
    /**
     * List position passed in by the caller, sent with the type 2450 OrderEvent that every reload
     * after the first posts.
     */
    private int                   orderPosition  = 0;
    /**
     * Dismissed and cleared in onDestroy when set.
     */
    AlertDialog loadingDialog = null;
    /**
     * Action flags from OrderActionHelper, refreshed in updateStatusViews and handed to each
     * OrderDetailProductView. They are current when product views are built because bindOrderModel
     * runs before that loop in onSuccess.
     */
    private boolean canRequestAfterSale = false;
    private boolean canExpedite = false;
    private boolean canRefund = false;
    /**
     * Cleared once a non-null response arrives. From then on every loadOrderDetail call posts the
     * 2450 event before requesting.
     */
    private boolean isFirstLoad = true;//未加载过

    /**
     * Set when the payment window has run out, either at bind time or when the countdown finishes.
     * While it is true, the Go_pay click shows the cancelled-order toast instead of paying.
     */
    private boolean payExpired = false; // 支付过期

    /**
     * Action key for btnPay, set by updateStatusViews and switched on in onClick. Keys that match
     * no case do nothing.
     */
    private String payButtonAction;
    /**
     * 构建Activity Bundle数据
     */
    public static Intent getStartIntent(Context context, String order_sn, int order_position) {
        // Passes -1, which getStartIntent treats as "set no intent flags".
        return getStartIntent(context, order_sn, order_position, -1);
    }

    /**
     * 构建Activity Bundle数据
     */
    public static Intent getStartIntent(Context context, String order_sn, int order_position, int intFlag) {
        // Packs the order number and list position into extras. An intFlag of -1 leaves the
        // intent's flags alone, and any other value replaces them through setFlags. Example:
        // getStartIntent(ctx, sn, 3) yields position 3 and no flags.
        Intent      intent      = new Intent(context, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_SN, order_sn);
        bundle.putInt(ORDER_POSITION, order_position);
        LogUtils.logDebug("order=="+"position"+order_position);
        intent.putExtras(bundle);
        if (intFlag!= -1){
            intent.setFlags(intFlag);
        }
        return intent;
    }

    /**
     * Fallback for btnCancel when its action is neither Receiving_goods nor Cancel_Order. It does
     * nothing before an order is loaded. For status 1 it opens the reason picker at once; for
     * other statuses it asks a yes/no question first and opens the picker only on yes.
     */
    private void showCancelOrderDialog() {
        if (orderModel == null) {
            return;
        }
        final String parentOrderSn = orderModel.parentOrderSn;
        if(orderModel.orderStatus == 1){
            // The callback keeps the progress dialog up only while the cancel reasons load. The
            // chosen reason comes back through onPositiveButtonClicked, which is where the request
            // code REQUEST_CODE_CANCEL_ORDER is checked.
            CancelOrderDialogFragment.loadReasonsAndShow(this, null, parentOrderSn, new CancelOrderDialogFragment.LoadCallback() {
                @Override
                public void onLoadStarted() {
                    showProgressDialog();
                }

                @Override
                public void onLoadFinished() {
                    dismissProgressDialog();
                }
            });
        }else {
            // The no button has no listener, so declining just closes the dialog;
            // setCancelable(true) also lets back or an outside tap close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogTheme);
            builder.setMessage(R.string.msg_cancel_order)
                    .setPositiveButton(R.string.text_btn_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            CancelOrderDialogFragment.loadReasonsAndShow(OrderDetailActivity.this, null,  parentOrderSn, new CancelOrderDialogFragment.LoadCallback() {
                                @Override
                                public void onLoadStarted() {
                                    showProgressDialog();
                                }

                                @Override
                                public void onLoadFinished() {
                                    dismissProgressDialog();
                                }
                            });
                        }
                    })
                    .setCancelable(true)
                    .setNegativeButton(R.string.text_btn_no, null);
            builder.show();
        }

    }

    /**
     * Copies the number to the clipboard as plain text under the text_label caption, then confirms
     * with a toast. Any Throwable, such as a missing clipboard service, is caught and printed, so
     * a failed copy only loses the toast.
     */
    private void copyOrderNumber(final String order_no) {
        try {
            ClipboardManager cmb = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(activityContext.getString(R.string.text_label), order_no);
            cmb.setPrimaryClip(clip);
            ToastHelper.getInstance(activityContext).showShort(activityContext.getString(R.string.num_copied));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the order for orderSn and rebuilds the screen from the reply. It is the shared
     * refresh step after confirm, expedite and cancel, and those callers leave their progress
     * dialog up for this method to dismiss. Both callbacks return early once the activity is
     * finishing, so no views are touched after that.
     */
    private void loadOrderDetail() {
        try {
            // 如果是重复加载,重置位置.为了订单取消,确认收货后,订单列表页即时刷新
            if (!isFirstLoad) {
                EventBus.getDefault().post(new OrderEvent(2450, orderPosition));
            }
            // The start time is captured before the request so that trackLoad can measure the
            // whole round trip in either callback. Render time is measured separately from just
            // after trackLoad.
            long startTime = System.currentTimeMillis();
            CartApi.getInstance().getOrderDetail(activityContext, orderSn, OrderDetailModel.class, new ResponseCallback<OrderDetailModel>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                    if (GearbestUtil.isActivityFinishing(OrderDetailActivity.this)) {
                        return;
                    }
                    String pageName = "payment/result";
                    // On failure the load is reported as unsuccessful, the progress dialog closes
                    // and the error layout replaces the content, whose retry button calls this
                    // method again.
                    String metricsKey = TraceReporter.forActivity(OrderDetailActivity.this).trackLoad(startTime, pageName, null, null, false);
                    long renderStart = System.currentTimeMillis();
                    dismissProgressDialog();
                    showContentState(network_error_layout);
                    TraceReporter.forActivity(OrderDetailActivity.this).trackRender("order_detail", renderStart, metricsKey);
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int httpCode, OrderDetailModel responseObject) {
                    if (GearbestUtil.isActivityFinishing(OrderDetailActivity.this)) {
                        return;
                    }
                    String pageName = "payment/result";
                    String metricsKey = TraceReporter.forActivity(OrderDetailActivity.this).trackLoad(startTime, pageName, null, null, true);
                    long renderStart = System.currentTimeMillis();
                    dismissProgressDialog();
                    // A null response changes no view state beyond closing the progress dialog, so
                    // the loading layout or previous content stays; isFirstLoad also stays true in
                    // that case.
                    if (responseObject != null) {
                        isFirstLoad = false;
                        // Status 0 is success and any other status shows the error layout. A
                        // success with null data leaves the view state as it was.
                        if (responseObject.status == 0) {
                            if (responseObject.data != null) {
                                orderModel = responseObject.data.order;
                                if (orderModel != null) {
                                    // The parent number and currency info are copied out so
                                    // onActivityResult still has them if a later load leaves
                                    // orderModel null.
                                    fallbackParentOrderSn = orderModel.parentOrderSn;
                                    currencyInfo = orderModel.currencyInfo;
                                    // The bottom bar is shown here, but updateStatusViews inside
                                    // bindOrderModel hides it again and only setPayButtonStyle
                                    // turns it back on. It therefore ends visible only when at
                                    // least one button got text.
                                    llOldBottom.setVisibility(View.VISIBLE);
                                    //当前订单信息
                                    bindOrderModel(orderModel);
                                    //商品信息
                                    List<OrderItemModel> itemList = orderModel.childOrderList;
                                    // A single child order uses the single-list view fed the whole
                                    // order. Two or more get one OrderDetailProductView each,
                                    // built with its index, the action flags and the order's
                                    // currency and address.
                                    if (itemList != null && itemList.size() > 0) {
                                        // Old product views are removed so a reload does not
                                        // append duplicates. With a null or empty child list this
                                        // step is skipped and earlier views stay.
                                        llProductContainer.removeAllViews();
                                        if (itemList.size() == 1) {
                                            OrderSingleListProductView listProductView = new OrderSingleListProductView(OrderDetailActivity.this);
                                            listProductView.setData(orderModel);
                                            llProductContainer.addView(listProductView);
                                        }else{
                                            //商品列表详细
                                            for (int i = 0; i < itemList.size(); i++) {
                                                OrderItemModel item = itemList.get(i);
                                                OrderDetailProductView order_detail = new OrderDetailProductView(OrderDetailActivity.this,i);
                                                order_detail.setFlags(canRefund,canRequestAfterSale,canExpedite);
                                                order_detail.bind(item,orderModel.currencyInfo,orderModel.addressInfo);//传入币种信息
                                                llProductContainer.addView(order_detail);
                                            }
                                        }
                                    }
                                }
                                dismissProgressDialog();
                                showContentState(ll_order_detail);
                            }
                        }
                        else {
                            dismissProgressDialog();
                            showContentState(network_error_layout);
                        }


                    }

                    // notify analytics
                    TraceReporter.forActivity(OrderDetailActivity.this).trackRender("order_detail", renderStart, metricsKey);
                }


            });
        } catch (Exception e) {
            // An exception thrown while starting the request is printed and falls back to the
            // error layout, the same as a network failure.
            e.printStackTrace();

            dismissProgressDialog();
            showContentState(network_error_layout);
        }
    }
    /**
     * Collects each child order's number in list order for APIs that take a list, skipping null
     * entries. A child whose orderSn is null still adds null. Example: children A, null, B give
     * [A, B].
     */
    private ArrayList<String> collectOrderSns(List<OrderItemModel> orders) {
        ArrayList<String> sns = new ArrayList<>();
        for (OrderItemModel order : orders) {
            if (order == null) continue;
            sns.add(order.orderSn);
        }
        return sns;
    }

    /**
     * 启动支付
     */
    private void startPayment(final String parentOrderSn) {

        // The progress dialog is shown first, and every exit of the goPay request closes it unless
        // the activity is already finishing.
        showProgressDialog();

        // Reports a continue-purchase event built from stored preferences, with defaults GB and
        // en. Any error here is printed and does not stop the payment below.
        try {// 统计继续支付
            String country_code = AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.pipeline, "GB");
            String af_lang = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_language_by_php", "en");
            String af_national_code = AppPrefs.getStringPrefWithDefault(activityContext, AppPrefs.pipelineName, "GB");
            ArrayMap<String, Object> map = new ArrayMap<String, Object>();
            map.put("af_reciept_id", parentOrderSn);
            map.put("af_country_code", country_code);
            map.put("af_national_code", af_national_code);
            map.put("af_lang", af_lang);
            map.put("af_type", "2");
            EventTracker.sendEvent(activityContext, "af_purchase_continue", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Asks the server for the payment redirect URL of the parent order; the result decides
            // whether payment starts at all.
            CartApi.getInstance().goPay(activityContext, parentOrderSn, "", PayInfoModel.class, new ResponseCallback<PayInfoModel>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int httpCode, PayInfoModel responseObject) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                    if (responseObject != null) {
                        int status = responseObject.status;
                        String info = responseObject.msg;
                        // A non-zero status shows the server message as a toast. Status 0 with
                        // null data or an empty redirect URL ends silently, with the dialog
                        // already closed.
                        if (status == 0) {
                            if (responseObject.data != null) {
                                String redirect_url = responseObject.data.redirectUrl;
                                if (TextUtils.isEmpty(redirect_url)) {
                                    return;
                                }
                                try {
                                    // If parsing fails, goodsAmountValue keeps its previous value
                                    // and payment still proceeds.
                                    goodsAmountValue = Double.valueOf(goodsAmountText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Country code captured for the payment report; it is null when
                                // the order has no address.
                                countryCode = orderModel.addressInfo == null ? null : orderModel.addressInfo.countryCode;

                                //拼接goods,以逗号分隔,以支付时的全部goodsSN作为逗号分隔的拼接字符串统一上传
                                List<OrderItemModel> itemList = orderModel.childOrderList;
                                goodsSnList = "";
                                if (itemList != null) {
                                    for (OrderItemModel subOrder : itemList) {
                                        if (subOrder != null) {
                                            List<OrderGoodsListModel> goodsList = subOrder.goodsList;
                                            if (goodsList != null) {
                                                for (OrderGoodsListModel goods : goodsList) {
                                                    // Each goods number is followed by a comma, and the
                                                    // trailing comma is trimmed after the loop. Example:
                                                    // goods G1 and G2 give "G1,G2".
                                                    goodsSnList = goodsSnList + goods.goodsSn + ",";
                                                }
                                            }
                                        }

                                    }

                                    if (goodsSnList.endsWith(",")) {
                                        goodsSnList = goodsSnList.substring(0, goodsSnList.length() - 1);
                                    }
                                }

                                // For presale orders the reported amount becomes the deposit
                                // before the sale starts, or the final amount while the countdown
                                // applies. Otherwise orderAmount keeps the total set in
                                // bindOrderModel.
                                if (presaleInfo.hasPresale) {
                                    if (presaleInfo.isBeforeSale) {
                                        orderAmount = orderModel.advanceAmount;
                                    } else if (presaleInfo.showCountdown) {
                                        orderAmount = orderModel.finalAmount;
                                    }
                                }
                                // Hands the redirect URL to PaymentManager with this activity.
                                // onActivityResult later passes non-address results to
                                // PaymentManager together with the fields set above, so they must
                                // be filled before this call.
                                PaymentManager.getInstance().startPay(redirect_url, "7.6.6", OrderDetailActivity.this);
                            }
                        } else {
                            ToastHelper.getInstance(activityContext).showShort(info);
                        }


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            dismissProgressDialog();
        }

    }

    /**
     * Returns true at the first non-null child whose expediteStatus is 1, and false when none
     * match or the list is empty.
     */
    private boolean hasExpediteItem(List<OrderItemModel> list){
        if (list == null) {
            return false;
        }
        for (OrderItemModel item : list) {
            if(item != null){
                if( 1 == item.expediteStatus){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Every tap is routed to the single onClick, which switches on the view id. The header's
        // pick-up row is matched there by R.id.rl_pick_up_box.
        place_order_button.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvOrderNum.setOnClickListener(this);
        repeat_button.setOnClickListener(this);
        llCheckTicket.setOnClickListener(this);
        ivPending.setOnClickListener(this);
        orderHeaderView.rlPickUpBox.setOnClickListener(this);
    }

    /**
     * 绑定订单数据
     */
    private void bindOrderModel(OrderModel orderModel) {
        // Order matters here. Currency fields are set before any formatting, presaleInfo is built
        // before updateStatusViews and updatePriceViews read it, and updateStatusViews sets
        // this.orderStatus before updatePriceViews picks its label.
        if (orderModel != null) {
            String shopName = orderModel.payChannelName;//支付方式
            OrderCurrencyInfoModel currencyInfoModel = orderModel.currencyInfo;
            if (currencyInfoModel != null) {
                // currencyPosition is turned into text because the formatting helpers take it as a
                // String.
                currencyPosition = currencyInfoModel.currencyPosition + "";
                currencySign = currencyInfoModel.currencySign;
                currencyExponent = currencyInfoModel.exponent;
                currencyCode = currencyInfoModel.currency;
            }
            payChannel = orderModel.payChannel;
            // The payment-method row appears only when the order has a non-empty payment channel
            // name.
            if (!TextUtils.isEmpty(shopName)) {
                llOldPayment.setVisibility(View.VISIBLE);
                tvPayName.setText(shopName);//支付方式名称
            } else {
                llOldPayment.setVisibility(View.GONE);
            }

            // Status kept as text so the checks below compare it with literals such as "1", "3"
            // and "12".
            String orderStatus = String.valueOf(orderModel.orderStatus);//订单状态
            parentOrderSn = orderModel.parentOrderSn;//订单号
            cancelStatus = orderModel.cancelStatus;
            goodsAmountText = String.valueOf(orderModel.goodsAmount);//商品金额
            orderAmount = orderModel.orderAmount;//总额
            shippingAmountText = String.valueOf(orderModel.shippingAmount);//运费
            integralDeductAmount = orderModel.integralDeductAmount;
            couponDeductAmount = orderModel.couponDeductAmount;
            activityDeductAmount = orderModel.activityDeductAmount;
            expressBoxList = orderModel.expressBoxInfoList;
            taxesAmount = orderModel.taxesAmount;
            payDeductAmount = orderModel.payDeductAmount;
            AddressInfoModel addressInfo = orderModel.addressInfo;//地址
            if (addressInfo != null) {
                orderHeaderView.setAddress(addressInfo, false);
            }

            // This step only shows the order-number row and never hides it; tapping the number
            // copies parentOrderSn.
            if (!TextUtils.isEmpty(parentOrderSn)) {
                ll_order_num.setVisibility(View.VISIBLE);
                tvOrderNum.setText(parentOrderSn);
            }
            // Only the first box's text goes into the header; a null or empty list hides the
            // pick-up row.
            if (expressBoxList != null && expressBoxList.size() > 0) {
                orderHeaderView.setPickUpBoxVisible(true);
                String boxInfoStr = expressBoxList.get(0).pickUpBox;
                orderHeaderView.setTvPickBox(boxInfoStr);
            }else{
                orderHeaderView.setPickUpBoxVisible(false);
            }
            // Built from the order's presale entries. hasPresale decides which price blocks
            // appear, and the other flags steer the countdown and the pay amount.
            presaleInfo = new PresaleOrderStatus(OrderDetailActivity.this, orderModel.orderPresaleRespList);
            //处理预售订单
            if (presaleInfo.hasPresale) {
                // With currency info, amounts are formatted in the order's own currency; without
                // it, formatPriceWithSymbol is used instead.
                if (currencyInfoModel != null) {
                    advanceAmountText = GearbestUtil.formatPriceWithCurrency(OrderDetailActivity.this, orderModel.advanceAmount, currencyInfoModel.currencyPosition + "",
                            currencyInfoModel.currencySign, currencyInfoModel.exponent, currencyInfoModel.currency);//定金
                    goodsFinalAmountText = GearbestUtil.formatPriceWithCurrency(OrderDetailActivity.this, orderModel.goodsFinalAmount, currencyInfoModel.currencyPosition + "",
                            currencyInfoModel.currencySign, currencyInfoModel.exponent, currencyInfoModel.currency);//尾款
                    totalSwellDiscountText = GearbestUtil.formatPriceWithCurrency(OrderDetailActivity.this, orderModel.totalSwellDiscount, currencyInfoModel.currencyPosition + "",
                            currencyInfoModel.currencySign, currencyInfoModel.exponent, currencyInfoModel.currency);//定金抵扣(合计)
                    finalAmountText = GearbestUtil.formatPriceWithCurrency(OrderDetailActivity.this, orderModel.finalAmount, currencyInfoModel.currencyPosition + "",
                            currencyInfoModel.currencySign, currencyInfoModel.exponent, currencyInfoModel.currency);//尾款
                } else {
                    advanceAmountText = GearbestUtil.formatPriceWithSymbol(OrderDetailActivity.this, orderModel.advanceAmount);//定金
                    goodsFinalAmountText = GearbestUtil.formatPriceWithSymbol(OrderDetailActivity.this, orderModel.goodsFinalAmount);//尾款
                    totalSwellDiscountText = GearbestUtil.formatPriceWithSymbol(OrderDetailActivity.this, orderModel.totalSwellDiscount);//定金抵扣(合计)
                    finalAmountText = GearbestUtil.formatPriceWithSymbol(OrderDetailActivity.this, orderModel.finalAmount);//尾款
                }

                String stageOneDesc = hostActivity.getString(R.string.txt_stage_one_deposit);
                String stageTwoDesc = hostActivity.getString(R.string.txt_stage_two_final_payment);
                tvStageOneDesc.setText(stageOneDesc);
                tvStageTwoDesc.setText(stageTwoDesc);
                tvFinalPaymentPrice.setText(finalAmountText);
                tvDepositPrice.setText(advanceAmountText);
                // The deposit-discount row is hidden when the total swell discount is exactly
                // zero.
                llDepositDiscountContainer.setVisibility(orderModel.totalSwellDiscount==0?View.GONE:View.VISIBLE);
                llBanlanceDueContainer.setVisibility(orderModel.goodsAmount==0?View.GONE:View.VISIBLE);
                tvBalanceDuePrice.setText(goodsFinalAmountText);
                //抵扣
                tvDepositDescountPrice.setText("-"+totalSwellDiscountText);
                tvStageOneStatus.setText(presaleInfo.statusLabel);
                tvStageTwoStatus.setText(presaleInfo.statusDetail);
                // In presale mode the plain goods-amount block is hidden and the deposit and
                // final-payment blocks take its place. applyStatusStyle styles both stage rows
                // from presaleInfo.
                llProductAmountContainer.setVisibility(View.GONE);
                presaleInfo.applyStatusStyle(tvStageOneDesc, tvStageOneStatus, tvStageTwoStatus, tvStageTwoDesc, rlStageOneContainer, rlFinalPayContainer);
                llDepositContainer.setVisibility(View.VISIBLE);
                llFinalPaymentContainer.setVisibility(View.VISIBLE);
            } else {
                // Ordinary orders hide every presale row, so a reload after a presale order leaves
                // none behind.
                llDepositContainer.setVisibility(View.GONE);
                llFinalPaymentContainer.setVisibility(View.GONE);
                llBanlanceDueContainer.setVisibility(View.GONE);
                llDepositDiscountContainer.setVisibility(View.GONE);
            }
            // updateStatusViews hides ll_pay_time and both buttons and sets this.orderStatus. The
            // expiry block below may show ll_pay_time again and the ADN_KLN check reads
            // this.orderStatus, so this call must stay before both.
            updateStatusViews(orderModel);

            //价格显示
            updatePriceViews();
            //COD service charge
            if (orderModel.codHandlingFee > 0) {
                // The COD fee row appears only for a positive fee; zero or negative hides it.
                llCodCost.setVisibility(View.VISIBLE);
                tvCodCost.setText(GearbestUtil.formatPriceWithCurrency(hostActivity, orderModel.codHandlingFee, currencyPosition, currencySign, currencyExponent, currencyCode));
            } else {
                llCodCost.setVisibility(View.GONE);
            }
            //COD service discount
            if (orderModel.codDeductCurrencyAmount > 0) {
                // The COD discount shows with a leading minus, and only when it is positive.
                llCodDiscount.setVisibility(View.VISIBLE);
                tvCodDiscount.setText("-" + GearbestUtil.formatPriceWithCurrency(hostActivity, orderModel.codDeductCurrencyAmount, currencyPosition, currencySign, currencyExponent, currencyCode));
            } else {
                llCodDiscount.setVisibility(View.GONE);
            }
            //是否需要将coupon退回
            int isCouponTip = orderModel.isCouponTip;
            // isCouponTip 1 shows the coupon-return note; any other value hides it.
            if (isCouponTip == 1) {
                returnCouponContainer.setVisibility(View.VISIBLE);
            } else {
                returnCouponContainer.setVisibility(View.GONE);
            }
            // Hidden by default; the ADN_KLN block below is the only place that shows it.
            codOrderTipView.setVisibility(View.GONE);

            //ADN_KLN支付方式的订单显示提醒
            LogUtils.logDebugWithTag("_payChannel order", this.orderModel.payChannel);
            // Only for channels whose name contains ADN_KLN: statuses 3, 4 and 5 to 8 get the paid
            // note, and 10 and 11 the refunded note. The 5 to 8 check reads this.orderStatus,
            // which updateStatusViews has just set from the same order.
            if(this.orderModel.payChannel != null && this.orderModel.payChannel.contains("ADN_KLN")){
                if(this.orderModel.orderStatus == 3 || this.orderModel.orderStatus == 4){
                    codOrderTipView.setVisibility(View.VISIBLE);
                    codOrderTipView.setText(R.string.order_status_paid_note_by_klarna2);
                }else if(this.orderStatus == 5 || this.orderStatus == 6 || this.orderStatus == 7 || this.orderStatus ==8){
                    codOrderTipView.setVisibility(View.VISIBLE);
                    codOrderTipView.setText(R.string.order_status_paid_note_by_klarna2);
                }else if(this.orderModel.orderStatus == 10 || this.orderModel.orderStatus == 11){
                    codOrderTipView.setVisibility(View.VISIBLE);
                    codOrderTipView.setText(R.string.order_status_refunded_note_by_klarna2);
                }
            }


            // The flash-sale tag shows only for status 1 or 3 when hasFlashSale is 1.
            int hasFlashSale = orderModel.hasFlashSale;
            if ("1".equals(orderStatus) || "3".equals(orderStatus)) {
                iv_status.setVisibility(View.VISIBLE);
                if(hasFlashSale!=1){   //不是热销标识就隐藏
                    iv_status.setVisibility(View.GONE);
                }
                // The payment timer runs only with a positive expireTime and a billingMode other
                // than 1. now is divided by 1000 before comparing with expireTime. Example:
                // expireTime 5000 and now 4400 leave 600 seconds.
                if (orderModel.expireTime > 0 && orderModel.billingMode != 1) {
                    long now = TimeUtils.now() / 1000;
                    long expires = orderModel.expireTime;
                    long secondLeft = expires - now;
                    //是否过期
                    if (secondLeft <= 0) {
                        // When expired, the timer row is hidden. For status 1, or when
                        // isOfflinePay is 0, the pay button is styled disabled. payExpired blocks
                        // the Go_pay action either way.
                        this.payExpired = true;
                        this.ll_pay_time.setVisibility(View.GONE);
                        if("1".equals(orderStatus) || 0 == orderModel.isOfflinePay) {
                            btnPay.applyDisabledStyle();
                        }
                    } else {
                        // With time left the pay button is styled active, and one of three layouts
                        // follows: presale pre-start text, a live countdown under a day, or a
                        // static unpaid reminder.
                        btnPay.applyOrangeStyle();
                        orderTimeTipsTv.setText(R.string.tips_order_pay_cancellation);
                        orderTimeTipsTwoTv.setText(R.string.tips_order_pay_low_prices);
                        // A presale order before presaleInfo.startTime shows preTimeMultiline
                        // instead of the ticking timer. With empty text the row stays hidden.
                        if(presaleInfo.showCountdown && (now < presaleInfo.startTime)){
                            if(!TextUtils.isEmpty(presaleInfo.preTimeMultiline)){
                                ll_pay_time.setVisibility(View.VISIBLE);
                                tv_time_str_deposit.setVisibility(View.VISIBLE);
                                tv_time.setVisibility(View.GONE);
                                tv_time_str_deposit.setText(presaleInfo.preTimeMultiline);
                            }
                        }else if (0 < secondLeft && secondLeft < 86400) {
                            // 一天内显示倒计时
                            payExpired = false;
                            ll_pay_time.setVisibility(View.VISIBLE);
                            tv_time_str_deposit.setVisibility(View.GONE);
                            tv_time.setVisibility(View.VISIBLE);
                            // The timer takes milliseconds, so secondLeft is scaled by 1000; 3600
                            // seconds left starts a 3,600,000 ms timer. Each tick divides back to
                            // seconds for formatDuration.
                            tv_time.start2(secondLeft * 1000, new CountTimeTextView.CountTimeListener() {
                                @Override
                                public void onTick2(long millisUntilFinished) {
                                    if (GearbestUtil.isActivityFinishing(OrderDetailActivity.this)) {
                                        return;
                                    }
                                    tv_time.setText(RelativeTimeUtils.formatDuration(millisUntilFinished / 1000, false, false));
                                }

                                @Override
                                public void onFinish() {
                                    // When the timer ends, the page marks payment expired and
                                    // disables the pay button without reloading the order; a later
                                    // tap on Go_pay shows the cancelled toast.
                                    if (GearbestUtil.isActivityFinishing(OrderDetailActivity.this)) {
                                        return;
                                    }
                                    tv_time.setText(RelativeTimeUtils.formatDuration(0, false, false));
                                    payExpired = true;
                                    btnPay.applyDisabledStyle();
                                }
                            });

                        } else {
                            ///待支付
                            ll_pay_time.setVisibility(View.VISIBLE);
                            // More than a day left shows the unpaid reminder texts with neither
                            // timer view.
                            tv_time_str_deposit.setVisibility(View.GONE);
                            tv_time.setVisibility(View.GONE);
                            orderTimeTipsTv.setText(R.string.tips_order_pay_unpaid);
                            orderTimeTipsTwoTv.setText(R.string.tips_order_pay_hurry_up);
                            payExpired = false;
                        }
                    }
                }
            } else {
                // Other statuses hide the flash-sale tag, and the pay-time row stays hidden as
                // updateStatusViews left it.
                iv_status.setVisibility(View.GONE);
            }

            //取消信息
            if ("12".equals(orderStatus)) {
                // Status 12 shows how the order was cancelled, chosen from cancelStatus.
                llCanceldStatus.setVisibility(View.VISIBLE);
                tvCanceledWay.setText(getString(1 == cancelStatus ? R.string.txt_man_cancel : R.string.txt_auto_cancel));
            }

            // The insurance row appears only for a positive amount, formatted in the order
            // currency.
            if (orderModel.insuranceAmount <= 0) {
                llInSuranceContainer.setVisibility(View.GONE);
            } else {
                llInSuranceContainer.setVisibility(View.VISIBLE);
                tvInsuranceAmount.setText(GearbestUtil.formatPriceWithCurrency(hostActivity, orderModel.insuranceAmount, currencyPosition, currencySign, currencyExponent, currencyCode));
            }

            long orderTimestamp = orderModel.orderTime;
            // orderTime is formatted with the pattern MMM dd, yyyy HH:mm:ss and then prefixed with
            // ": ".
            String orderTime = TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", orderTimestamp);
            tvOrderTime.setText(": " + orderTime);

        }

    }

    /**
     * 统计结算
     * checkout
     */
    private void trackCheckout() {
        // Sends a checkout step 1 product action for the products cached in GoodsCache. Nothing is
        // sent when the cache is null or empty, and errors are printed and swallowed.
        try {
            List<Product> products = GoodsCache.products;
            if (products != null && products.size() > 0) {
                ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT);
                productAction.setCheckoutStep(1);
                AnalyticsTracker.getInstance().sendProductListView(activityContext, "payment", products, productAction);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 价格显示
     */
    private void updatePriceViews() {
        // Reads the amount fields that bindOrderModel set. Only one saving line shows, and points
        // win over coupons, so an order with both shows only the points amount. With neither, the
        // row is hidden but still filled with a zero amount.
        if (integralDeductAmount > 0) {//积分金额
            tvPCSavingText.setText(R.string.account_points);
            String saving_all_textview = GearbestUtil.formatPriceWithCurrency(hostActivity, integralDeductAmount, currencyPosition, currencySign, currencyExponent, currencyCode);
            points_saving_textview.setText("- " + saving_all_textview);
        } else if (couponDeductAmount > 0) {//coupon抵用金额
            tvPCSavingText.setText(R.string.account_coupon);
            String couponDeductAmountText = GearbestUtil.formatPriceWithCurrency(hostActivity, couponDeductAmount, currencyPosition, currencySign, currencyExponent, currencyCode);
            points_saving_textview.setText("- " + couponDeductAmountText);
        } else {
            points_saving_view.setVisibility(View.GONE);
            String saving_all_textview = GearbestUtil.formatPriceWithCurrency(hostActivity, 0D, currencyPosition, currencySign, currencyExponent, currencyCode);
            points_saving_textview.setText("- " + saving_all_textview);
        }

        // The promotion text is always written, even while its row is hidden for a zero or
        // negative amount.
        llPromotion.setVisibility(activityDeductAmount > 0 ? View.VISIBLE : View.GONE);

        tvPromotion.setText("- " + GearbestUtil.formatPriceWithCurrency(hostActivity, activityDeductAmount, currencyPosition, currencySign, currencyExponent, currencyCode));

        // orderAmount is formatted from its String form. The coloured font tag is parsed by
        // Html.fromHtml for both the total line and tvPay.
        String orderAmountText2 = GearbestUtil.formatPriceWithCurrency(hostActivity, String.valueOf(orderAmount), currencyPosition, currencySign, currencyExponent, currencyCode);

        String totalText = getString(R.string.total) + ":";
        String totalText1 = "<font color='#F30240'>" + orderAmountText2 + "</font>";
        total_price_textview.setVisibility(View.VISIBLE);
        total_price_textview.setText(Html.fromHtml(totalText + totalText1));
        // Status 1 labels the amount as need-to-pay, every other status as subtotal.
        String stringStatus = getString(orderStatus == 1 ? R.string.need_to_pay : R.string.subtotal);
        tvPay.setText(Html.fromHtml(stringStatus + totalText1));


        // Goods and shipping amounts are stored as text in bindOrderModel and formatted here in
        // the order currency.
        String goodsAmountTextResult = GearbestUtil.formatPriceWithCurrency(hostActivity, String.valueOf(goodsAmountText), currencyPosition, currencySign, currencyExponent, currencyCode);
        item_subtotal_textview.setText(goodsAmountTextResult);

        String shipping_method_cost = GearbestUtil.formatPriceWithCurrency(hostActivity, String.valueOf(shippingAmountText), currencyPosition, currencySign, currencyExponent, currencyCode);
        shipping_method_cost_textview.setText(shipping_method_cost);


        // tvTotalPrice shows the deposit before the sale starts, the final amount while the
        // countdown applies, and the full order amount otherwise or for ordinary orders.
        if (presaleInfo.hasPresale) {
            if (presaleInfo.isBeforeSale) {
                orderAmountText2 = advanceAmountText;
            } else if (presaleInfo.showCountdown) {
                orderAmountText2 = finalAmountText;
            } else {
                orderAmountText2 = GearbestUtil.formatPriceWithCurrency(hostActivity, String.valueOf(orderAmount), currencyPosition, currencySign, currencyExponent, currencyCode);
            }
        } else {
            orderAmountText2 = GearbestUtil.formatPriceWithCurrency(hostActivity, String.valueOf(orderAmount), currencyPosition, currencySign, currencyExponent, currencyCode);
        }
        String subtotalText = getString(R.string.subtotal);
        String subtotalText2 = "<font color='#F30240'>" + orderAmountText2 + "</font>";
        tvTotalPrice.setText(Html.fromHtml(subtotalText + subtotalText2));

        // The tax row hides only when tax is exactly zero; any non-zero amount shows.
        llTax.setVisibility(taxesAmount == 0 ? View.GONE : View.VISIBLE);
        tvTaxCost.setText(GearbestUtil.formatPriceWithCurrency(hostActivity, String.valueOf(taxesAmount), currencyPosition, currencySign, currencyExponent, currencyCode));
        // The payment discount row appears only for a positive amount, with a leading minus.
        if (payDeductAmount > 0) {
            payDiscountContainer.setVisibility(View.VISIBLE);
            String pay_discountText = GearbestUtil.formatPriceWithCurrency(hostActivity, payDeductAmount, currencyPosition, currencySign, currencyExponent, currencyCode);
            payDiscountTextView.setText("- " + pay_discountText);
        } else {
            payDiscountContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 状态UI联动.例如待支付页,显示"删除订单"等按钮
     */
    private void updateStatusViews(OrderModel orderModel) {
        // Resets the status area and bottom buttons, then lets OrderActionHelper choose the status
        // text, button labels and actions. Both buttons start hidden, btnCancel as INVISIBLE so it
        // keeps its space. Both actions are reset to Nothing before the helper's result replaces
        // them.
        final String orderStatus = orderModel.orderStatus+"";//订单状态
        int allowedToCancel = orderModel.allowedToCancel;

        childOrderList = orderModel.childOrderList;
        ll_status.setVisibility(View.VISIBLE);
        // Parsed back from the text built above, so it always equals orderModel.orderStatus.
        this.orderStatus = Integer.parseInt(orderStatus);
        ll_pay_time.setVisibility(View.GONE);
        btnCancel.setVisibility(View.INVISIBLE);
        llOldBottom.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        payButtonAction = "Nothing";
        cancelButtonAction = "Nothing";
        // More than one child order makes a union order; zero or one does not.
        isUnionOrder = childOrderList != null && childOrderList.size() > 1;
        OrderActionHelper orderActionHelper = new OrderActionHelper();
        SparseBooleanArray flags = orderActionHelper.getActionFlags(this.orderStatus, childOrderList);

        // The helper's flags are keyed by status and child orders. Package check fills
        // canRequestAfterSale, tracking fills canExpedite and deposit fills canRefund, and all
        // three go to the product views and the label decision.
        canRequestAfterSale = flags.get(OrderActionHelper.KEY_SHOW_PACKAGE_CHECK);
        canExpedite = flags.get(OrderActionHelper.KEY_SHOW_TRACKING);
        canRefund = flags.get(OrderActionHelper.KEY_SHOW_DEPOSIT);

        boolean   hasExpediteItem = hasExpediteItem(childOrderList);

        // Inputs for the helper's label decision. isOfflinePay is set to true when the order's
        // isOfflinePay is 0, and isDepositPay mirrors presaleInfo.hasPresale.
        OrderStatusCalcModel model = new OrderStatusCalcModel();
        model.orderStatus = this.orderStatus;
        model.isDepositPay = presaleInfo.hasPresale;
        model.isOfflinePay = orderModel.isOfflinePay==0;
        model.billingMode = orderModel.billingMode;
        model.payChannel = orderModel.payChannel;
        // Shop visibility and cooperation type are combined across all child orders by the helper.
        ShopInfoModel shopInfoModel = orderActionHelper.aggregateShopInfo(orderModel.childOrderList);
        model.isShowShop = shopInfoModel.isShow;
        model.cooperationType = shopInfoModel.cooperationType;
        model.payChannelName = orderModel.payChannelName;
        model.isUnionOrder = isUnionOrder;//一个总订单有多个子订单
        SparseArray<String> result = orderActionHelper.getOrderListButtonLabels(this,model,canRequestAfterSale,canExpedite, canRefund,hasExpediteItem);
        payButtonAction = result.get(OrderActionHelper.KEY_PRIMARY_BUTTON_ACTION);
        cancelButtonAction = result.get(OrderActionHelper.KEY_SECONDARY_BUTTON_ACTION);
        String statusText = result.get(OrderActionHelper.KEY_STATUS_TEXT);
        tv_status.setText(statusText);
            // 设置按钮文字
        String primaryButtonString = result.get(OrderActionHelper.KEY_PRIMARY_BUTTON_TEXT);
        // A button appears only when the helper gives it text, and setPayButtonStyle also shows
        // the bottom bar.
        if(!TextUtils.isEmpty(primaryButtonString)){
            setPayButtonStyle(btnPay,primaryButtonString);
        }

            String secondButtonString = result.get(OrderActionHelper.KEY_SECONDARY_BUTTON_TEXT);
            if(!TextUtils.isEmpty(secondButtonString)){
                setPayButtonStyle(btnCancel,secondButtonString);
            }
            // allowedToCancel 1 replaces any secondary label with the order_status_11 text, while
            // cancelButtonAction keeps the helper's value for the click.
            if(1 == allowedToCancel){
                setPayButtonStyle(btnCancel,R.string.order_status_11);
            }
        // The separate-shipment tip appears for union orders.
        if (isUnionOrder) {
            tvSeparatelyTips.setVisibility(View.VISIBLE);//提示文字
        }
        // isPenddingOvertime is compared with the string "1". Tapping the icon opens the
        // pending-tips dialog in onClick.
        if("1".equals(orderModel.isPenddingOvertime)){
            ivPending.setVisibility(View.VISIBLE);
        }else{
            ivPending.setVisibility(View.GONE);
        }
    }


    /**
     * 显示内容布局
     *
     * @param view 内容视图
     */
    private void showContentState(View view) {
        // The bottom price bar is visible only with the detail content, not with the loading or
        // error layouts. The chosen view and the three candidates then go to showView.
        if (view == ll_order_detail) {
            calculate_price_view.setVisibility(View.VISIBLE);
        } else {
            calculate_price_view.setVisibility(View.GONE);
        }
        showView(view, ll_order_detail, network_error_layout, loading_view, null);
    }


    /**
     * 银行汇款接口请求
     */
    public void bankTransfer(String order_sn) {
        // Fetches bank account details for the order and shows them in a dialog. The caller shows
        // the progress dialog. Both callbacks close it unless the activity is finishing, and the
        // success path does so in finally, even when the reply is not valid JSON.
        ArrayMap param = new ArrayMap<>();
        param.put("parentOrderSn", order_sn);
        RequestClient.getInstance(this).getString("payment/bank-transfer-account", param, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                ToastHelper.getInstance(OrderDetailActivity.this).showShortRes(R.string.tip_net_error);
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int httpCode, String responseObject) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(responseObject);
                    int status = object.optInt("status");
                    String data = object.optString("data");

                    // Status 0 parses data into BankData and shows the bank detail dialog; any
                    // other status shows a system-busy toast.
                    if (status == 0 && data != null) {
                        // 成功
                        BankData bankEntity = SerializationUtils.parseObject(object.optString("data"), BankData.class);
                        new DialogHelper(OrderDetailActivity.this).createBankDetailDialog(bankEntity).show();
                    } else {
                        ToastHelper.getInstance(OrderDetailActivity.this).showShortRes(R.string.tip_system_busy);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                }
            }
        });

    }

    /**
     * 确认收货
     */
    public void confirmOrder(String parent_order_sn, boolean isPackageCheck) {

        // Sends the receipt confirmation with the package-check choice. Status 0 reloads the order
        // and leaves the progress dialog for loadOrderDetail to close. A failure or non-zero
        // status shows a failure toast, and an unparsable reply only closes the dialog.
        try {
            showProgressDialog();
            long startTime = System.currentTimeMillis();
            AccountManager.getInstance().confirmOrder(activityContext, parent_order_sn, isPackageCheck, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                    if (GearbestUtil.isActivityFinishing(OrderDetailActivity.this)) {
                        return;
                    }
                    // RPC timing is reported with the start time captured before the request,
                    // flagged unsuccessful here and successful in onSuccess.
                    TraceReporter.forActivity(OrderDetailActivity.this).trackRpc("order_detail", "confirm_order", startTime, "/order/confirm", null, false);
                    dismissProgressDialog();
                    ToastHelper.getInstance(activityContext).showShort(activityContext.getResources().getString(R.string.failure));
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int httpCode, String responseObject) {
                    if (GearbestUtil.isActivityFinishing(OrderDetailActivity.this)) {
                        return;
                    }
                    TraceReporter.forActivity(OrderDetailActivity.this).trackRpc("order_detail", "confirm_order", startTime, "/order/confirm", null, true);
                    try {
                        JSONObject root = new JSONObject(responseObject);
                        int status = root.optInt("status");
                        if (status == 0) {
                            loadOrderDetail();
                            ToastHelper.getInstance(activityContext).showShort(activityContext.getResources().getString(R.string.success));
                        } else {
                            dismissProgressDialog();
                            ToastHelper.getInstance(activityContext).showShort(activityContext.getResources().getString(R.string.failure));
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }

    }

    /**
     * RMA链接接口
     */
    public void getRMALink() {
        // Union orders send every child order number and others only the parent number, which
        // needs a loaded orderModel. On status 0 a non-empty data.url opens in a web view titled
        // with the app name; otherwise the server message is shown.
        showProgressDialog();
        ArrayList<String> orderSns = new ArrayList<>();
        if (isUnionOrder) {
            orderSns.addAll(collectOrderSns(childOrderList));
        } else {
            orderSns.add(orderModel.parentOrderSn);
        }
        long startTime = System.currentTimeMillis();
        try {
            AccountManager.getInstance().applyRma(activityContext, orderSns, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                    if (isFinishing()) {
                        return;
                    }
                    TraceReporter.forActivity(OrderDetailActivity.this).trackRpc("order_detail", "order_RMA", startTime, "order/rma", null, false);
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int httpCode, String responseObject) {
                    if (isFinishing()) {
                        return;
                    }
                    TraceReporter.forActivity(OrderDetailActivity.this).trackRpc("order_detail", "order_RMA", startTime, "order/rma", null, true);
                    LogUtils.logDebugWithTag(TAG, responseObject);
                    // The dialog closes before parsing, so it does not stay up even when the reply
                    // is not JSON.
                    dismissProgressDialog();
                    try {
                        JSONObject root = new JSONObject(responseObject);
                        int status = root.optInt("status");
                        String msg = root.optString("msg");
                        if (status == 0) {
                            JSONObject data = root.optJSONObject("data");
                            if (data != null) {
                                String url = data.optString("url");
                                if (!TextUtils.isEmpty(url)) {
                                    WebViewActivity.show(OrderDetailActivity.this, getString(R.string.app_name), url);
                                }
                            }

                        } else {
                            ToastHelper.getInstance(activityContext).showShort(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 获取物流信息
     */
    public void getShippingInfo(String order_sn) {
        // Opens the tracking screen for the given order number; no request is made here.
        startActivity(OrderTravelActivity.getStartIntent(activityContext, order_sn));
    }

    /**
     * 待发货去发货（催货）
     */
    public void goAndDispatchFaster(ArrayList<String> parentOrderSns) {
        // Asks the server to expedite the listed orders, from the Dispatch_order button or event
        // type 4100. Status 0 shows a success toast and reloads, leaving the dialog to the reload;
        // otherwise the dialog closes and the server message is shown.
        showProgressDialog();
        try {
            long startTime = System.currentTimeMillis();
            AccountManager.getInstance().expediteOrders(activityContext, parentOrderSns, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                    if (GearbestUtil.isActivityFinishing(OrderDetailActivity.this)) {
                        return;
                    }
                    TraceReporter.forActivity(OrderDetailActivity.this).trackRpc("order_detail", "explain_order", startTime, "/order/expedite", null, false);
                    dismissProgressDialog();
                    ToastHelper.getInstance(activityContext).showShortRes(R.string.text_dispatch_fail);
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int httpCode, String responseObject) {
                    if (GearbestUtil.isActivityFinishing(OrderDetailActivity.this)) {
                        return;
                    }
                    TraceReporter.forActivity(OrderDetailActivity.this).trackRpc("order_detail", "explain_order", startTime, "/order/expedite", null, true);
                    LogUtils.logDebugWithTag(TAG, responseObject);
                    try {

                        JSONObject root = new JSONObject(responseObject);
                        int status = root.optInt("status");
                        String msg = root.optString("msg");
                        if (status == 0) {
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.text_dispatch_success);
                            loadOrderDetail();
                        } else {
                            dismissProgressDialog();
                            ToastHelper.getInstance(activityContext).showShort(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Reads the order number, position and new-order flag from the launch extras. Missing extras
     * leave orderSn null, position 0 and isNewOrder true, then the title and up navigation are
     * set.
     */
    @Override
    protected void init() {
        layoutInflater = LayoutInflater.from(hostActivity);

        // GA统计
        AnalyticsTracker.getInstance().sendScreenView(hostActivity, "Order Information", null);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderPosition = bundle.getInt(ORDER_POSITION, 0);
                isNewOrder = bundle.getBoolean(IS_NEW_ORDER, true);
                orderSn = bundle.getString(ORDER_SN);// 订单号
            }
        }


        setTitle(R.string.title_order_infor);

        // Assumes the activity has a support action bar; getSupportActionBar is used without a
        // null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Only sends the checkout analytics. Views are inflated and bound in onCreate.
     */
    @Override
    protected void setupView() {
        // notify analytics
        trackCheckout();
    }

    /**
     * Address results store the new address id on OK. Otherwise, when no default address exists
     * (empty or "0"), a dialog that cannot be dismissed makes the user either pick an address
     * again or leave the screen. Every other request code is forwarded to PaymentManager as a
     * payment result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 地址
        if (requestCode == CODE_CONFIRM_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                addressId = data.getStringExtra("latest_address_id");
                LogUtils.logDebugWithTag("AddressManaged", "使用新地址:" + addressId + ",default address_id:" + AppPrefs.getStringPrefWithDefault(hostActivity, "prefs_address_id", ""));
                LogUtils.logDebugWithTag(TAG, "使用新地址:" + addressId);
            } else {
                String defaultAddressId = getDefaultAddressId();
                LogUtils.logDebugWithTag("AddressManaged", "未对地址进行任何操作,default_address_id:" + defaultAddressId);
                if (TextUtils.isEmpty(defaultAddressId) || "0".equals(defaultAddressId)) { //默认地址为空或者0
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity,R.style.MyAlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.add_address_first_tips).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addressId = null;
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.choose_address_first);
                            // Reopens the picker with the same request code, so its result comes
                            // back through this branch again.
                            startActivityForResult(SelectionAddressActivity.getStartIntent(hostActivity, addressId), CODE_CONFIRM_ADDRESS);
                        }
                    }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

            }
        } else {
            // Falls back to the values saved on the last successful load when orderModel is null.
            // orderAmount, goodsAmountValue, countryCode and goodsSnList are the ones captured by
            // startPayment.
            String order_id = orderModel == null ? fallbackParentOrderSn : orderModel.parentOrderSn;
            OrderCurrencyInfoModel currencyInfo = orderModel == null ? this.currencyInfo : orderModel.currencyInfo;
            String payment_info = "1";
            PaymentManager.getInstance().onActivityResult(requestCode, resultCode, data, order_id, false, orderAmount, goodsAmountValue, payment_info, currencyInfo, countryCode, goodsSnList);
        }
    }

    /**
     * synchronized on the activity, so click handling runs one tap at a time. btnCancel and btnPay
     * are driven by the action strings from updateStatusViews, not by fixed behaviour.
     */
    @Override
    public synchronized void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_num://订单号
                copyOrderNumber(parentOrderSn);
                break;
            //状态按钮
            case R.id.btn_cancel:
                //取消订单和确认收货都用这个按钮
                if("Receiving_goods".equalsIgnoreCase(cancelButtonAction)){
                    // For Receiving_goods the helper asks about the package check, and the answer
                    // goes straight into confirmOrder.
                    new OrderActionHelper().checkPackageConfirm(OrderDetailActivity.this, orderModel.parentOrderSn, new OrderActionHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm(boolean check) {
                            confirmOrder(orderModel.parentOrderSn,check);
                        }
                    });
                }else if("Cancel_Order".equals(cancelButtonAction)){
                    // Cancel_Order skips the yes/no question and opens the reason picker directly.
                    CancelOrderDialogFragment.loadReasonsAndShow(this, null,  orderModel.parentOrderSn, new CancelOrderDialogFragment.LoadCallback() {
                        @Override
                        public void onLoadStarted() {
                            showProgressDialog();
                        }

                        @Override
                        public void onLoadFinished() {
                            dismissProgressDialog();
                        }
                    });
                }else{
                    showCancelOrderDialog();
                }
                break;

            case R.id.btn_pay:
                // Switches on the action string; an action with no matching case does nothing.
                switch (payButtonAction) {
                    case "Go_pay":
                        // Go_pay needs a non-empty parent order number. Once payExpired is set,
                        // the cancelled-order toast replaces payment.
                        if (orderModel != null&&!TextUtils.isEmpty(orderModel.parentOrderSn)) {
                            if(payExpired){
                                ToastHelper.getInstance(activityContext).showShortRes(R.string.txt_order_cancel);
                            }else{
                                startPayment(orderModel.parentOrderSn);
                            }
                        }
                        break;
                    case "Contact_us":
                        String title,url;
                        // Contact_us opens the order's offline payment page, titled with the
                        // channel name, when it has one; otherwise it opens the contact page.
                        if(TextUtils.isEmpty(orderModel.offlinePayUrl)){
                            title  =  getString(R.string.account_contact_us);
                            url = ApiConfig.CONTACT_US_URL;
                        }else{
                            title = getString(R.string.txt_offline_pay,orderModel.payChannelName);
                            url = orderModel.offlinePayUrl;
                        }
                        WebViewActivity.show(activityContext,title,url);//跳转h5地址
                        break;
                    case "Skips_pay_link":
                        if(orderModel != null){
                            // Channel names are compared ignoring case. BankTransfer fetches
                            // account details, ADN_PTMB only shows a toast, BANK_TRANSFER shows a
                            // wire-transfer dialog, EBX_SVPG opens the contact page, and any other
                            // channel with an offline URL opens that URL.
                            if("BankTransfer".equalsIgnoreCase(orderModel.payChannel)){
                                // The progress dialog shown here is closed by bankTransfer's
                                // callbacks.
                                showProgressDialog();
                                // 银行汇款,对应支付渠道为"BankTransfer"
                                bankTransfer(orderModel.parentOrderSn);
                            }else if("ADN_PTMB".equalsIgnoreCase(orderModel.payChannel)){
                                // 支付渠道为"ADN_PTMB"
                               ToastHelper.getInstance(hostActivity).showShortRes(R.string.pay_multi_time);
                            }else if("BANK_TRANSFER".equalsIgnoreCase(orderModel.payChannel)){
                                // 银行汇款,对应支付渠道为"BANK_TRANSFER"
                                new DialogHelper(this).createBankWireTransferDialog().show();
                            }else if("EBX_SVPG".equalsIgnoreCase(orderModel.payChannel)){
                                WebViewActivity.show(activityContext,getString(R.string.account_contact_us),ApiConfig.CONTACT_US_URL);//跳转到联系我们
                            }else if(!TextUtils.isEmpty(orderModel.offlinePayUrl)){
                                String title2 = getString(R.string.txt_offline_pay,orderModel.payChannelName);
                                String offline_pay_url = orderModel.offlinePayUrl;
                                WebViewActivity.show(this,title2,offline_pay_url);//跳转h5地址
                            }
                        }

                        break;
                    case "Dispatch_order":
                        // 提醒卖家发货
                        ArrayList<String> list = new ArrayList<>();
                        // Same rule as getRMALink: union orders send each child number, others the
                        // parent number.
                        if (isUnionOrder) {
                            list.addAll(collectOrderSns(childOrderList));
                        } else {
                            list.add(orderModel.parentOrderSn);
                        }
                        goAndDispatchFaster(list);
                        break;
                    case "Go_shopping":
                        // Go_shopping sends the continue-shopping broadcast and closes this
                        // screen.
                        AppBroadcastSender.getInstance().sendContinueShopping(activityContext);
                        finish();
                        break;
                    case "Reviewing_order":
                        Intent intent = MyReviewsActivity.getStartIntent(hostActivity);
                        startActivity(intent);
                        break;
                    case "Logistics_tracking":
                        getShippingInfo(orderModel.parentOrderSn);
                        break;
                    
                    case "No_pay_duration":
                        // No_pay_duration starts payment only while presaleInfo.isActiveNow;
                        // otherwise it shows a not-ready toast.
                        if (presaleInfo.isActiveNow) {
                            startPayment(orderModel.parentOrderSn);
                        } else {
                            ToastHelper.getInstance(this).showShortRes(R.string.txt_final_pay_not_ready);
                        }
                        break;
                }

                break;
            case R.id.ll_check_ticket://rma链接
                // The RMA tap does nothing while offline, the same as the retry tap below.
                if (isConnected()) {
                    getRMALink();
                }
                break;
            case R.id.iv_pending:
                AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity,R.style.MyAlertDialogTheme);
                builder.setMessage(hostActivity.getResources().getString(R.string.txt_order_pending_tips))
                        .setPositiveButton(hostActivity.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            case R.id.repeat_button:
                if (isConnected()) {
                    showProgressDialog();
                    // The progress dialog is shown before the reload, which closes it in its
                    // callbacks.
                    this.loadOrderDetail();
                }
                break;

            case R.id.rl_pick_up_box:
                // The pick-up list is passed through a Bundle as Serializable, so the stored list
                // object must be Serializable for the cast to hold.
                if (expressBoxList != null && expressBoxList.size()>0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orderPickUpBoxList", (Serializable) expressBoxList);
                    startActivity(OrderPickUpBoxListActivity.getStartIntent(this,bundle));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 生命周期等方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and views bound before anything else so the BindView fields
        // exist. eventBus.register is called only when eventBus.isRegistered returns false for this activity.
        // Connected devices show the loading layout and offline ones the error layout, but
        // loadOrderDetail runs either way.
        super.onCreate(savedInstanceState);
        LogUtils.logDebugWithTag(TAG, "onCreate");
        setContentView(R.layout.soa_activity_new_order_detail);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (isConnected()) {
            showContentState(loading_view);
        } else {
            showContentState(network_error_layout);
        }
        bindClickListeners();
        totalCost.setText(getString(R.string.order_amount));
        tvTotalPrice.setVisibility(View.VISIBLE);
        LogUtils.logDebugWithTag(TAG, "已经创建订单");
        // First load: isFirstLoad is still true, so no 2450 event is posted.
        loadOrderDetail();

        PaymentResourceCache cache = new PaymentResourceCache(this);
        cache.updateResourceCache();
    }

    /**
     * Closes loadingDialog if set and calls eventBus.unregister only when eventBus.isRegistered returns true,
     * mirroring the check in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logDebugWithTag(TAG, "onDestroy");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Handles OrderEvent by type. 4100 expedites orderEvent.orderList, 4101 calls confirmOrder
     * with orderEvent.pointPrice as the order-number argument and the check flag, and 4102
     * reloads. Other types are ignored.
     */
    public void onEventMainThread(OrderEvent orderEvent) {
        switch (orderEvent.type) {
            case 4100:
                goAndDispatchFaster(orderEvent.orderList);
                break;
            case 4101:
                confirmOrder(orderEvent.pointPrice, orderEvent.check);
                break;
            case 4102:
                loadOrderDetail();
                break;
        }
    }


    /**
     * A non-blank order number that differs from the current one, ignoring case, marks the screen
     * for refresh, and onResume then reloads. Position and the new-order flag update whenever the
     * intent has extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebugWithTag(TAG, "onNewIntent");
        String orderSn = "";
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderPosition = bundle.getInt(ORDER_POSITION, 0);
                isNewOrder = bundle.getBoolean(IS_NEW_ORDER, true);
                orderSn = bundle.getString(ORDER_SN);// 订单号

            }
        }
        if (!StringUtils.isBlankOrNull(orderSn) && !orderSn.equalsIgnoreCase(this.orderSn)) {
            needsRefresh = true;
            this.orderSn = orderSn;
        }else{
            needsRefresh = false;
        }


    }

    /**
     * For REQUEST_CODE_CANCEL_ORDER, values[0] is read as the reason id and values[1] as the order
     * number. Status 0 shows a Success toast, resets currentPage to 0 and reloads. Otherwise the
     * server msg, defaulting to "Fail", is shown.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode, Object[] values) {
        /*订单取消*/
        if (requestCode == REQUEST_CODE_CANCEL_ORDER) {
            if (values != null) {
                int reason_id = Integer.valueOf(String.valueOf(values[0]));
                String order_id = String.valueOf(values[1]);
                LogUtils.logDebugWithTag(TAG, "reason_id-->" + reason_id + ",order_id-->" + order_id);
                try {
                    showProgressDialog();
                    final long startTime = System.currentTimeMillis();
                    AccountManager.getInstance().cancelOrder(activityContext, order_id, reason_id, new ResponseCallback<String>() {
                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int httpCode, @Nullable Exception error) {
                            dismissProgressDialog();
                            TraceReporter.forActivity(OrderDetailActivity.this).trackRpc("order_detail", "cancel_order", startTime, "/order/cancel", null, false);
                        }

                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int httpCode, String responseObject) {
                            try {
                                TraceReporter.forActivity(OrderDetailActivity.this).trackRpc("order_detail", "cancel_order", startTime, "/order/cancel", null, true);
                                JSONObject root = new JSONObject(responseObject);
                                int status = root.optInt("status");
                                if (status == 0) {
                                    ToastHelper.getInstance(activityContext).showShort("Success");
                                    OrderDetailActivity.this.currentPage = 0;
                                    loadOrderDetail();
                                } else {
                                    String msg = root.optString("msg", "Fail");
                                    dismissProgressDialog();
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }
                            } catch (Exception e) {
                                dismissProgressDialog();
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reloads only when onNewIntent flagged a different order; while offline it shows the error
     * layout instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebugWithTag(TAG, "onResuem");
        if (needsRefresh) {
            if (isConnected()) {
                showProgressDialog();
                this.loadOrderDetail();
            } else {
                showContentState(network_error_layout);
            }
        }

    }

    /**
     * 设置订单详情页,底部支付取消按钮样式
     */
    public void setPayButtonStyle(View view,int stringId){
        //btnPay btnCancel
        setPayButtonStyle(view,getString(stringId));
    }
    /**
     * Sets the text and shows both the button and the bottom bar. The view must be a Button or the
     * cast throws, and the int overload looks up the string resource before calling this.
     */
    public void setPayButtonStyle(View view,String string){
        llOldBottom.setVisibility(View.VISIBLE);
        Button buttonView = (Button) view;
        buttonView.setText(string);
        buttonView.setVisibility(View.VISIBLE);
    }

    /**
     * A negative answer in the dialog needs no action here.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode, Object[] values) {
    }
}
