/*
 * Shows the result page after an order is submitted or paid, driven by the OrderParamsDataModel
 * (and optionally an OrderResultModel and a redirect URL) that the static intent builders pack
 * into the extras. init copies those extras into fields, and setupView binds the views, settles
 * the currency formatting, sends analytics and starts the network loads, ending with
 * renderPaymentState, which switches the screen between the paid, offline-pay ("2") and unpaid
 * layouts. The string isPaySuccess and the new-visitor flag from AppPrefs are read again by the
 * click handler, the options menu and back handling, so those paths must stay in step with
 * renderPaymentState. Asynchronous results (recommended goods, gift or banner data, money-bag
 * banner, bank account, raffle outcome, fast-pay status) arrive in callbacks that set shared
 * fields such as giftType, giftActivityId and shareConfig, which later clicks read.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.ImHelper;
import com.valvato.app.gearbest.analytics.PaymentManager;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.CurrencyFormatter;
import com.valvato.app.gearbest.util.DeepLinkRouter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.ViewAnimUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.activity.MyPointsActivity;
import com.valvato.app.gearbest.model.account.bean.StatisticalPaymentInfo;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.adapter.OrderRecommendAdapter;
import com.valvato.app.gearbest.model.cart.bean.BankData;
import com.valvato.app.gearbest.model.cart.bean.GiftInfoDataModel;
import com.valvato.app.gearbest.model.cart.bean.GiftInfoModel;
import com.valvato.app.gearbest.model.cart.bean.GiftPriceDescModel;
import com.valvato.app.gearbest.model.cart.bean.GiftShareInfoModel;
import com.valvato.app.gearbest.model.cart.bean.GoodsModel;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderParamsDataModel;
import com.valvato.app.gearbest.model.cart.bean.OrderResultModel;
import com.valvato.app.gearbest.model.cart.bean.OrderSuccessGiftDataModel;
import com.valvato.app.gearbest.model.cart.bean.PayInfoModel;
import com.valvato.app.gearbest.model.cart.bean.PayStatusModel;
import com.valvato.app.gearbest.model.home.adapter.GoodsShareAdapter;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsShareModel;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.OffLinePayBoletoView;
import com.valvato.app.gearbest.support.widget.OffLinePayView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.VisitorRegisterView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.recyclerview.SpacingItemDecoration;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.greenrobot.event.EventBus;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccessActivity extends BaseActivity {

    private final String logTag = OrderSuccessActivity.class.getSimpleName();

    /**
     * Request code matched in onRequestPermissionsResult; a granted result there saves the Boleto
     * voucher through offLinePayBoletoView.
     */
    public static final int REQ_SDCARD_PERMISSION = 10;

    private LinearLayout contentContainer;

    private FrameLayout contentFrame;

    private TextView priceView;

    private TextView shareTipsView;

    /**
     * Filled lazily on the first share by generateShareContent and reused afterwards while it is
     * non-empty.
     */
    private ArrayList<GoodsShareModel> shareGoodsList;

    /**
     * Built from shareConfig in generateShareContent and read by every share target in
     * showShareSheetDialog, including the copy action.
     */
    private String shareContent;

    private ImageView arrowImageView;

    /**
     * Kept as a string because the preference default is the string "0"; when currencyInfo is
     * present its numeric position is converted with String.valueOf.
     */
    private String currencyPosition;

    private String currencySign;

    private int currencyExponent;

    private String orderSn;

    private String paySn;

    /**
     * Payment outcome as a string: "1" means paid, "2" selects the offline-payment layout, and any
     * other value, null included, is treated as unpaid. The "1" default only survives when no
     * OrderParamsDataModel arrives; otherwise init overwrites it, possibly with null.
     */
    private String isPaySuccess = "1";

    private OrderRecommendAdapter recommendAdapter;

    /**
     * Toggle state for the special-notes panel; flipped in actionClickListener before
     * shareTipsView is expanded or collapsed.
     */
    private boolean specialNotesExpanded = false;

    private LinearLayout recommendContainer;

    private String paymentName;

    private TextView specialNotesView;

    private CustomDraweeView giftBannerView;

    private LinearLayout giftsContainer;

    private TextView topSaleTitleView;

    private TextView orderStatusView;

    private Button checkOrderButton;

    private Button continuePayButton;

    private LinearLayout messengerContainer;


    private NestedScrollView scrollView;

    private OrderParamsDataModel orderParams;

    /**
     * Set by getGifData and sent with the raffle request in getGiftInfo; it stays null if the gift
     * data never arrived.
     */
    private String giftActivityId;

    /**
     * Set from the gift response; "banner" and "giftBag" are the only values the click handler
     * acts on.
     */
    private String giftType;

    private String giftBannerLink;


    private TextView needHelpView;

    /**
     * Non-null exactly while a raffle dialog exists: showGiftDialog refuses to build a second one,
     * and the dismiss listener clears the field.
     */
    AlertDialog giftDialog = null;

    private VisitorRegisterView visitorRegisterView;

    /**
     * Assigned from the raffle result; generateShareContent does nothing while it is null.
     */
    private GiftShareInfoModel shareConfig;



    // cod  综合显示优惠金额
    private TextView codDiscountView;

    // fre fission
    private AlertDialog fissionDialog;

    /**
     * Set in onCreate; loadMoneyBag only schedules retries within 5000 ms of this moment.
     */
    private long createdTime;

    /**
     * Its only message re-runs loadMoneyBag; loadMoneyBag posts message 0 with a 1000 ms delay.
     */
    private WeakHandler delayedHandler;

    private String offlinePayUrl;



    private int isCouponTip;
    private String isCancelled;
    private String countryCode;
    private String fromPage;
    private String isPendingOvertime;

    private String currency;


    /**
     * Present only when the activity was started through getStartIntentMuti; the Boleto layout
     * requires it.
     */
    public OrderResultModel orderResultModel;

    private OrderCurrencyInfoModel currencyInfo;

    private String orderAmount;

    /**
     * Used for the price text when no currencyInfo is supplied and as the revenue of the purchase
     * analytics action.
     */
    private double orderAmountInUsd;

    private String goodsAmount;

    private String goodsSns;

    private String payment;

    private int payChannelType;

    /**
     * Created only in the Boleto branch of renderPaymentState; it stays null for every other
     * payment.
     */
    public OffLinePayBoletoView offLinePayBoletoView;

    private String redirectUrl;

    /**
     * Cash-on-delivery flag: it changes the price and status texts, shows the discount line, hides
     * continue-pay and skips the checkout and purchase analytics.
     */
    private boolean isCodPay;

    private double codDiscountAmount;

    @Override
    protected void init() {
        // Created before anything else so that loadMoneyBag, which runs later from setupView, can
        // schedule its retries through it.
        delayedHandler = new WeakHandler(this) {
            @Override
            public void processMessage(Message msg) {
                loadMoneyBag();
            }
        };

        // Any failure while reading the extras, such as a cast of an unexpected type, is only
        // printed; the fields then keep their defaults, so orderSn may be null and isPaySuccess
        // stays "1".
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Read with getString although getStartIntent stores it with putSerializable;
                    // both use the same key and the value is a String or null.
                    redirectUrl = bundle.getString("params_redirect_url");
                    orderParams = (OrderParamsDataModel) bundle.getSerializable("params_data");

                    // Only getStartIntentMuti puts this key; the other builders leave
                    // orderResultModel null.
                    orderResultModel = (OrderResultModel) bundle.getSerializable("payment_info_extra");

                    // All order fields come from this one model; without it every field below
                    // keeps its default value.
                    if (orderParams != null) {
                        orderSn = orderParams.orderSN;
                        paySn = orderParams.paySn;
                        isPaySuccess = orderParams.isPaySuccess;
                        // trackingNumberPrice is only logged, never kept in a field.
                        String trackingPrice = orderParams.trackingNumberPrice;
                        paymentName = orderParams.paymentName;

                        payment = orderParams.payment;
                        payChannelType = orderParams.payChannelType;

                        orderAmount = orderParams.orderAmount;
                        orderAmountInUsd = orderParams.orderAmountInUSD;
                        goodsAmount = orderParams.goodsAmount;
                        goodsSns = orderParams.goodsSns;
                        offlinePayUrl = orderParams.offlinePayUrl;
                        fromPage = orderParams.fromPage;

                        currencyInfo = orderParams.currencyInfo;
                        isCancelled = orderParams.isCancelled;
                        countryCode = orderParams.countryCode;
                        isCouponTip = orderParams.isCouponTip;
                        isPendingOvertime = orderParams.isPenddingOvertime;

                        isCodPay = orderParams.isCODPay;
                        codDiscountAmount = orderParams.codDiscountAmount;

                        LogUtils.logDebugWithTag(logTag, "onCreate: data=>, OrderSN:" + orderSn + ", paySN:" + paySn + ",TrackingPrice:"
                                + trackingPrice + ",shippingMethodId:" + isPaySuccess + ",payment:" + payment + ", goodsSns:"
                                + goodsSns + ", mOrderAmount:" + orderAmount
                                + ", mGoodsAmount:" + goodsAmount + ", isCancelled:" + isCancelled);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try block, so the title and up button are set even when the extras
        // could not be read.
        setTitle(R.string.title_payment_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void setupView() {
        // Every lookup here needs the layout set in onCreate, and the visibility decisions below
        // read fields that init filled, so init must have run first.
        contentContainer = findViewById(R.id.ll_order_success_content);

        contentFrame = findViewById(R.id.fl_content);

        recommendContainer = findViewById(R.id.recommend_goodslist_container);
        messengerContainer = findViewById(R.id.go_messenger_container);

        TextView orderSnTextView = findViewById(R.id.order_success_order_sn_textview);

        priceView = findViewById(R.id.order_success_price_textview);

        RecyclerView recommendGoodsGridView = findViewById(R.id.order_success_gridview);

        shareTipsView = findViewById(R.id.tv_order_success_share_tips);

        arrowImageView = findViewById(R.id.iv_arrow_show);
        specialNotesView = findViewById(R.id.tv_special_notes);
        giftBannerView = findViewById(R.id.fre_show_gift);
        giftsContainer = findViewById(R.id.ll_gifts_container);
        topSaleTitleView = findViewById(R.id.tv_top_sale_title);

        orderStatusView = findViewById(R.id.tv_order_status);
        checkOrderButton = findViewById(R.id.btn_check_order);
        continuePayButton = findViewById(R.id.btn_continue_pay);

        scrollView = findViewById(R.id.sl_scrollview);

        needHelpView = findViewById(R.id.tv_pay_fail_need_help);

        codDiscountView = findViewById(R.id.order_cod_discount);

        visitorRegisterView = findViewById(R.id.visitor_register_container);

        RelativeLayout orderCancelHintContainer = findViewById(R.id.pay_success_order_cancelled_hint);
        // Only the exact string "1" shows the cancelled hint; null or any other value hides it.
        if ("1".equals(isCancelled)) {
            orderCancelHintContainer.setVisibility(View.VISIBLE);
        } else {
            orderCancelHintContainer.setVisibility(View.GONE);
        }

        // The chat entry is shown only when the package com.facebook.orca is installed; its click
        // starts a view intent in actionClickListener.
        if (GearbestUtil.isAppInstalled(activityContext, "com.facebook.orca")) {
            messengerContainer.setVisibility(View.VISIBLE);
        } else {
            messengerContainer.setVisibility(View.GONE);
        }

        // ViewStub.inflate replaces the stub in the hierarchy, so each stub lookup and inflate can
        // succeed only once; setupView is expected to run once per activity.
        if (1 == isCouponTip) {
            ViewStub stub = findViewById(R.id.return_coupon_container);
            stub.inflate();
        }

        // pending order tips
        if ("1".equals(isPendingOvertime)) {
            ViewStub stub = findViewById(R.id.order_pending_tips);
            stub.inflate();
        }


        // The arrow and the notes text share one handler case, so tapping either toggles the same
        // panel.
        arrowImageView.setOnClickListener(actionClickListener);
        specialNotesView.setOnClickListener(actionClickListener);

        giftBannerView.setOnClickListener(actionClickListener);
        checkOrderButton.setOnClickListener(actionClickListener);
        continuePayButton.setOnClickListener(actionClickListener);
        messengerContainer.setOnClickListener(actionClickListener);
        orderSnTextView.setText(getString(R.string.order_number_format, orderSn));

        // The adapter starts empty; loadRecommendGoods fills it when the recommend request
        // succeeds.
        recommendAdapter = new OrderRecommendAdapter(this, LayoutInflater.from(activityContext));

        // Two columns; loadRecommendGoods trims the list to an even length so every row is full.
        GridLayoutManager layoutManager = new GridLayoutManager(activityContext, 2);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        recommendGoodsGridView.addItemDecoration(new SpacingItemDecoration(10,10,10,10));
        recommendGoodsGridView.setLayoutManager(layoutManager);

        recommendGoodsGridView.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid moves with the outer NestedScrollView instead
        // of scrolling on its own.
        recommendGoodsGridView.setNestedScrollingEnabled(false);
        recommendGoodsGridView.setFocusable(false);
        recommendGoodsGridView.setFocusableInTouchMode(false);
        recommendGoodsGridView.setAdapter(recommendAdapter);

        // Broadcast on every visit to this screen, whatever the payment outcome, so listeners
        // refresh their order lists and review state.
        AppBroadcastSender.getInstance().sendRefreshOrderList(activityContext);
        AppBroadcastSender.getInstance().sendUpdateReview(activityContext);

        // Stored preferences give the fallback position and sign; a currencyInfo from the order
        // overrides all four values, and currency stays null without it.
        currencyPosition = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_position", "0");
        currencySign = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_sign", "$");
        currencyExponent = CurrencyFormatter.getCurrencyExponent();

        if (currencyInfo != null) {
            currencyPosition = String.valueOf(currencyInfo.currencyPosition);
            currencySign = currencyInfo.currencySign;
            currencyExponent = currencyInfo.exponent;
            currency = currencyInfo.currency;
        }

        // 判断paySuccess
        if ("1".equals(isPaySuccess)) {
            // money bag
            loadMoneyBag();

            //gift lottery draw
            if (!AppPrefs.isNewVisitor(activityContext)) {
                // New visitors skip both the gift lookup and the recommendations after a
                // successful payment; the unpaid branch below loads recommendations for everyone.
                getGifData();
                loadRecommendGoods();
            }

            // Both analytics read GoodsCache.products, so they must run before the cache is
            // cleared just below; cash-on-delivery orders and payments for which
            // skipsPaymentTracking is true send nothing.
            if(!GearbestUtil.isOfflinePaymentMethod(payment) && !isCodPay) {
                sendCheckoutAnalytics();
                sendPurchaseAnalytics();
            }
            // After this the shared cache holds no products, so the analytics methods find nothing
            // to send if they are called again.
            if (GoodsCache.products != null) {
                GoodsCache.products.clear();
                GoodsCache.products = null;
            }

            // The payment info carries the goods, order and pay numbers, the payment code and name
            // and the goods amount; the remaining arguments are fixed empty or zero values.
            StatisticalPaymentInfo paymentInfo = new StatisticalPaymentInfo(goodsSns, orderSn, paySn, payment, paymentName, goodsAmount,
                    "",0,0,"");
            // The same event name and payload are built again in loadFastPayResult when a fast-pay
            // status arrives.
            EventBus.getDefault().post(new MainEvent("pay_order_success", paymentInfo));
        } else {
            loadRecommendGoods();
        }

        // branch，send order id and amount
        JSONObject eventData = new JSONObject();
        // A null orderAmount or orderSn leaves that key out, because JSONObject.put with a null
        // value removes the mapping rather than storing it.
        try {
            eventData.put("order_total_price", orderAmount);
            eventData.put("order_sn", orderSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order data is sent under the event name "Purchase Done" for every outcome, not only
        // for successful payments.
        io.branch.referral.Branch.getInstance().userCompletedAction("Purchase Done", eventData);

        // Rendering comes after the currency fields are settled above, since the price text is
        // formatted from them.
        renderPaymentState();

        // Runs last and only does work when a redirect URL was passed in.
        loadFastPayResult();
    }

    /**
     * Fills the price and status texts, then chooses one of three layouts from isPaySuccess: "2"
     * replaces contentFrame with an offline-payment view, "1" shows the paid layout, and anything
     * else shows the unpaid layout with continue-pay and a help link. New visitors get their own
     * variant of both the paid and the unpaid layout.
     */
    private void renderPaymentState() {

        String totalPrice = "";

        // With currencyInfo the string amount is formatted in the order's currency; without it the
        // USD amount is formatted. A zero amount, e.g. orderAmount "0.00" or orderAmountInUsd 0.0,
        // blanks the price text instead of showing a zero.
        if (currencyInfo != null) {
            totalPrice = GearbestUtil.formatPriceWithCurrency(this, orderAmount, currencyPosition, currencySign, currencyExponent, currency);
            try {
                // If orderAmount cannot be parsed, the exception is printed and the formatted text
                // from the line above is kept.
                if (Double.valueOf(orderAmount) == 0) {
                    totalPrice= "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            totalPrice = GearbestUtil.formatCurrency(this, orderAmountInUsd);
            if (orderAmountInUsd == 0) {
                totalPrice = "";
            }
        }

        String orderTotalPrice = "";
        String orderStatusTf;

        // Cash-on-delivery always shows the submitted status, whatever isPaySuccess holds, plus an
        // extra discount line formatted with the same currency settings as the total.
        if (isCodPay) {
            // price view
            String priceTip;
            priceTip = getString(R.string.order_amount_colon);
            orderTotalPrice = "<font color='#F30240'>" + totalPrice + "</font>";
            priceView.setText(Html.fromHtml(priceTip + orderTotalPrice));

            orderStatusTf = getString(R.string.txt_submit_successful1);

            orderStatusView.setText(orderStatusTf);

            // cod discount
            String format = GearbestUtil.formatPriceWithCurrency(this, codDiscountAmount, currencyPosition, currencySign, currencyExponent, currency);
            String codDiscountLabel = getString(R.string.txt_cod_discount);
            String codDiscountHtml = "<font color='#F30240'>" + format + "</font>";
            codDiscountView.setText(Html.fromHtml(codDiscountLabel + ":" + codDiscountHtml));
            codDiscountView.setVisibility(View.VISIBLE);
        } else {
            // Payment codes containing "ADN_KLN" show a submitted status rather than a success
            // status when paid, and label the amount the same way as cash-on-delivery.
            if (payment != null && payment.contains("ADN_KLN")) {
                orderStatusTf = getString("1".equals(isPaySuccess) ? R.string.txt_submit_successful1 : R.string.order_failed1);
                orderStatusView.setText(orderStatusTf);

                priceView.setText(Html.fromHtml(getString(R.string.order_amount_colon) + "<font color='#F30240'>"
                        + totalPrice + "</font>"));
            } else {

                // For other payments the status reads success or failure from isPaySuccess, and a
                // pending-overtime order overrides either with the pending status text.
                orderStatusTf = getString("1".equals(isPaySuccess) ? R.string.order_success1 : R.string.order_failed1);
                if ("1".equals(isPendingOvertime)) {
                    orderStatusTf = getString(R.string.order_status_6);
                }

                orderStatusView.setText(orderStatusTf);

                // The prefix says paid for a successful payment and need to pay otherwise; both
                // are followed by the amount in the same colored font tag.
                String priceTip = getString("1".equals(isPaySuccess)
                        ? R.string.paid
                        : R.string.need_to_pay);

                priceView.setText(Html.fromHtml(priceTip + "<font color='#F30240'>"
                        + totalPrice + "</font>"));
            }
            // Only the cash-on-delivery branch shows the discount line.
            codDiscountView.setVisibility(View.GONE);
        }
        LogUtils.logDebugWithTag(logTag, "OrderTotalPrice:" + totalPrice);

        // The offline layout swaps out the whole content frame; the content container and
        // check-order button are not touched on this path.
        if ("2".equals(isPaySuccess)) {


            // Boleto needs the OrderResultModel from getStartIntentMuti; without it a Boleto
            // payment falls through to the generic offline view below. The formatted total is
            // copied into the model before binding so the Boleto view shows the same amount text.
            if ("DLC_Boleto".equalsIgnoreCase(payment) && orderResultModel != null) {
                // boleto 的样式
                orderResultModel.setPayCurrencyAmount(totalPrice);
                offLinePayBoletoView = new OffLinePayBoletoView(this);
                offLinePayBoletoView.showOrderResult(orderResultModel);
                contentFrame.removeAllViews();
                contentFrame.addView(offLinePayBoletoView);
            } else {
                // The generic view receives the payment name and code, channel type, offline URL,
                // order number and total, and reports the action the user picked through
                // onPayTypeSelected.
                OffLinePayView offLinePayView = new OffLinePayView(this);

                offLinePayView.bindPayInfo(paymentName, payment, payChannelType, offlinePayUrl, orderSn, totalPrice,
                        new OffLinePayView.OnPayTypeListener() {
                            @Override
                            public void onPayTypeSelected(int type) {
                                // Type 1 fetches bank account details (bankTransfer closes the
                                // progress dialog shown here), 2 shows the offline-payment dialog,
                                // 3 opens offlinePayUrl in a web page titled with the payment
                                // name, and any other value opens the contact page.
                                switch (type) {
                                    case 1:
                                        // 获取银行账户信息

                                        showProgressDialog();
                                        bankTransfer(orderSn);

                                        break;
                                    case 2:
                                        new DialogHelper(OrderSuccessActivity.this).createBankWireTransferDialog().show();

                                        break;

                                    case 3:
                                        // 打开连接
                                        String title = getString(R.string.txt_offline_pay_title, paymentName);
                                        WebViewActivity.show(activityContext, title, offlinePayUrl);
                                        break;

                                    default:
                                        // 联系我们
                                        WebViewActivity.show(activityContext, getString(R.string.account_contact_us), ApiConfig.CONTACT_US_URL);
                                        break;
                                }


                            }
                        });
                contentFrame.removeAllViews();
                contentFrame.addView(offLinePayView);
            }


        } else {
            // Paid and unpaid both show the order content and the check-order button; the branches
            // below differ only in continue-pay, the help text and the visitor extras.
            contentContainer.setVisibility(View.VISIBLE);
            checkOrderButton.setVisibility(View.VISIBLE);
            if ("1".equals(isPaySuccess)) {
                continuePayButton.setVisibility(View.GONE);
                needHelpView.setVisibility(View.GONE);

                // A paying visitor cannot navigate up, sees the register view and a one-off tip
                // dialog, and the check-order button becomes a copy button whose click copies
                // orderSn in actionClickListener.
                if (AppPrefs.isNewVisitor(activityContext)) { // 游客
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    visitorRegisterView.setVisibility(View.VISIBLE);
                    AlertDialog.Builder b = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                    View jsonView = LayoutInflater.from(activityContext).inflate(R.layout.dialog_tips, null);
                    TextView dialogSubtitleView = (TextView) jsonView.findViewById(R.id.tv_msg);
                    dialogSubtitleView.setText(R.string.msg_visitor_buy);
                    b.setPositiveButton(activityContext.getString(R.string.dialog_ok), null);
                    b.setTitle(R.string.tips);
                    b.setView(jsonView);
                    b.create().show();

                    // The help view is reused as a plain black, non-clickable hint about saving
                    // the order number.
                    checkOrderButton.setText(R.string.title_copy);
                    needHelpView.setText(R.string.tips_click_save_order);
                    needHelpView.setVisibility(View.VISIBLE);
                    needHelpView.setClickable(false);
                    needHelpView.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                // The help text is an underlined link; its click is handled by the
                // tv_pay_fail_need_help case of actionClickListener, which calls ImHelper.startIm.
                String textHtml = "<font color='#000000'><a href='gearbest://livePerson/'><u>" + getString(R.string.txt_pay_fail_need_help) + "</u></a></font>";


                // Cash-on-delivery orders never offer continue-pay.
                continuePayButton.setVisibility(isCodPay ? View.GONE : View.VISIBLE);
                needHelpView.setVisibility(View.VISIBLE);
                needHelpView.setText(Html.fromHtml(textHtml));
                needHelpView.setOnClickListener(actionClickListener);

                // 游客
                if (AppPrefs.isNewVisitor(activityContext)) {
                    // Unpaid visitors lose the check-order button and the continue-pay margins are
                    // zeroed; the cast requires the button's parent to be a RelativeLayout.
                    checkOrderButton.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) continuePayButton.getLayoutParams();

                    p.setMargins(0,0,0,0);
                    continuePayButton.setLayoutParams(p);
                }
            }
        }
    }

    /**
     * The done menu exists only for a visitor whose payment succeeded, the same condition that
     * hides the up button in renderPaymentState; every other case uses the base menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if ("1".equals(isPaySuccess) && AppPrefs.isNewVisitor(activityContext)) {
            // 游客 购买完成
            getMenuInflater().inflate(R.menu.menu_done, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done opens the main screen with "1"; the item still falls through to the base handler
        // afterwards.
        switch (item.getItemId()) {
            case R.id.menu_done:
                startActivity(MainActivity.getStartIntent(activityContext, "1", null));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the first grant result is checked, after confirming one result came back per entry of
     * PermissionUtils.PERMISSIONS_WRITE_STORAGE_DUP. A grant saves the voucher through offLinePayBoletoView,
     * which exists only when the Boleto layout was built; a denial shows a dialog whose negative
     * button opens the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_SDCARD_PERMISSION) {
            if (grantResults.length == PermissionUtils.PERMISSIONS_WRITE_STORAGE_DUP.length && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                offLinePayBoletoView.saveVoucherToFile();
            } else {
                LogUtils.logDebugWithTag(logTag, "权限申请取消");
                AlertDialog.Builder b = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                b.setMessage(R.string.permission_request);
                b.setPositiveButton(R.string.dialog_ok, null);
                b.setNegativeButton(R.string.account_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeepLinkRouter.openAppSettings(activityContext);
                    }
                });
                b.create().show();
            }
        }
    }

    /**
     * One listener shared by all clickable views on the page and dispatched by view id;
     * renderPaymentState and getGifData attach it as well.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_check_order:
                    // Mirrors the copy-button setup in renderPaymentState: a paying visitor copies
                    // the order number, everyone else opens the order detail and this screen
                    // closes.
                    if ("1".equals(isPaySuccess) && AppPrefs.isNewVisitor(activityContext)) {// 游客
                        GearbestUtil.copyToClipboard(activityContext, orderSn);
                        ToastHelper.getInstance(activityContext).showShort(activityContext.getString(R.string.copied));
                    } else {
                        startActivity(OrderDetailActivity.getStartIntent(OrderSuccessActivity.this, orderSn, 0));
                        // Finishing here means back from the detail page does not return to this
                        // result screen.
                        finish();
                    }
                    break;

                // Requests a fresh payment for the same order; see continuePay.
                case R.id.btn_continue_pay:
                    continuePay(orderSn);
                    break;

                case R.id.tv_pay_fail_need_help:
                    ImHelper.startIm();
                    break;

                case R.id.tv_special_notes:
                case R.id.iv_arrow_show:
                    // The flag and the arrow icon are switched together with the animation so the
                    // next tap reverses it.
                    if (specialNotesExpanded) {
                        specialNotesExpanded = false;
                        arrowImageView.setImageResource(R.drawable.ic_arrow_down);
                        ViewAnimUtils.collapse(shareTipsView);
                    } else {
                        specialNotesExpanded = true;
                        arrowImageView.setImageResource(R.drawable.ic_arrow_up);
                        ViewAnimUtils.expand(shareTipsView);
                    }
                    break;

                // Any failure to start the view intent, such as no app able to handle it, ends in
                // a short failure toast.
                case R.id.go_messenger_container:
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/gearbest/"));
                        activityContext.startActivity(intent);
                    }catch (Exception ex){
                        ToastHelper.getInstance(activityContext).showShortRes(R.string.fail_open);
                    }
                    break;
                case R.id.fre_show_gift:
                    // banner的直接跳转处理，不走抽奖
                    if ("banner".equals(giftType) && !TextUtils.isEmpty(giftBannerLink)) {
                        LinkRouter.openLink(OrderSuccessActivity.this, giftBannerLink);
                    } else {
                        if ("giftBag".equals(giftType)) {
                            getGiftInfo();
                            AnalyticsTracker.getInstance().sendEvent("Order Successful", "Promotion", "lottery draw", "");
                        }
                    }
                    break;

            }
        }
    };

    /**
     *
     * @param orderSn 订单号
     */
    private void continuePay(final String orderSn)
    {
        // Asks the server for a new payment link for this order. Status 0 with a non-empty
        // redirectUrl starts the payment, a non-zero status shows the server message, and a null
        // body or missing URL only closes the progress dialog.
        try {
            showProgressDialog();
            CartApi.getInstance().goPay(activityContext, orderSn, "", PayInfoModel.class, new ResponseCallback<PayInfoModel>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, PayInfoModel payInfoModel) {
                    dismissProgressDialog();
                    if (payInfoModel != null) {
                        int status = payInfoModel.status;
                        String msg = payInfoModel.msg;
                        if (status == 0) {
                            PayInfoModel.DataBean model = payInfoModel.data;
                            if (model != null) {

                                final String payUrl = model.redirectUrl;

                                if (!TextUtils.isEmpty(payUrl)) {
                                    // Posting on the button queues the payment start on the main
                                    // thread 50 ms after the progress dialog was dismissed.
                                    continuePayButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            PaymentManager.getInstance().startPay(payUrl, "7.6.6", OrderSuccessActivity.this);
                                        }
                                    }, 50);
                                }
                            }

                        } else {
                            ToastHelper.getInstance(activityContext).showShort(msg);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    private void loadRecommendGoods() {
        // Captured before the request so TraceReporter can measure the load time when the response
        // arrives.
        long requestTime = System.currentTimeMillis();
        try {
            showProgressDialog();
            // Only the scene code "1040101" is set; every other recommend filter is null.
            ArrayMap<String, String> params = RecommendUtils.buildRecommendParams(activityContext, "1040101", null, null, null, null, null, null, null);
            RecommendUtils.requestRecommend(activityContext, params, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    // A finishing activity ignores the result and leaves its progress dialog
                    // untouched.
                    if (GearbestUtil.isActivityFinishing(OrderSuccessActivity.this))
                        return;
                    dismissProgressDialog();
                    recommendContainer.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                    if (GearbestUtil.isActivityFinishing(OrderSuccessActivity.this)) {
                        return;
                    }
                    String rpcId = TraceReporter.forActivity(OrderSuccessActivity.this).trackLoad(requestTime,
                            "/recommend", ApiConfig.ApiVersion.API_0_9_5,null,true);
                    long renderTime = System.currentTimeMillis();
                    dismissProgressDialog();
                    JSONArray data = null;
                    ArrayList<GoodsModel> goodsList = null;
                    try {
                        // Each element becomes a GoodsModel; a parse failure stops the loop but
                        // keeps the goods already added, because goodsList was created before the
                        // loop and is still shown below.
                        data = RecommendUtils.parseDataArray(response);
                        if (data != null) {
                            goodsList = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject objectJson = data.optJSONObject(i);
                                GoodsModel model = new GoodsModel();
                                model.goodsSn = objectJson.optString("good_sn");
                                model.goodsTitle = objectJson.optString("goodstitle");
                                String imageUrl = objectJson.optString("imgurl");
                                // Relative image paths get the image domain prefixed with exactly
                                // one slash: "img/a.jpg" and "/img/a.jpg" both become IMAGE_DOMAIN
                                // plus "/img/a.jpg", while anything starting with "http" is kept
                                // as it is.
                                if (!imageUrl.startsWith("http")) {
                                    if (imageUrl.startsWith("/")) {
                                        imageUrl = ApiConfig.IMAGE_DOMAIN + imageUrl;
                                    } else {
                                        imageUrl = ApiConfig.IMAGE_DOMAIN + "/" + imageUrl;
                                    }
                                }
                                model.goodsImage = imageUrl;

                                // The app price wins; a missing or zero appdisplayprice falls back
                                // to displayprice, and 0 remains if both are absent.
                                double displayPrice = objectJson.optDouble("appdisplayprice", 0);
                                if (displayPrice == 0) {
                                    displayPrice = objectJson.optDouble("displayprice", 0);
                                }
                                model.displayPrice = displayPrice;
                                model.shopPrice = objectJson.optDouble("shopprice", 0);
                                model.wareCode = objectJson.optString("warecode");
                                model.webGoodSn = objectJson.optString("webgoodsn");
                                // The discount is rounded to the nearest whole number, e.g. 12.6
                                // becomes 13.
                                model.discount = Math.round((float) objectJson.optDouble("discount", 0));
                                model.priceType = objectJson.optInt("priceType");

                                // The tag is attached only when RecommendUtils finds an activity
                                // object on the item.
                                JSONObject activityJSON = RecommendUtils.getActivityTag(objectJson);
                                if (activityJSON != null) {
                                    ActivityTag activityTag = new ActivityTag();
                                    activityTag.setId(activityJSON.optInt("label_id"));
                                    activityTag.setShowType(activityJSON.optInt("type"));
                                    activityTag.setLogo(activityJSON.optString("img"));
                                    activityTag.setTitle(activityJSON.optString("text"));
                                    activityTag.setTitleColor(activityJSON.optString("color"));
                                    activityTag.setBoardColor(activityJSON.optString("border_color"));
                                    activityTag.setBackgroundColor(activityJSON.optString("bgColor"));
                                    activityTag.setUrl(activityJSON.optString("app_url"));

                                    model.activityTag = activityTag;
                                }
                                goodsList.add(model);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An odd count drops its last item so the two-column grid has no half-filled
                    // row, e.g. 7 goods show as 6; a single item becomes an empty list and hides
                    // the section.
                    if (goodsList != null) {
                        if (goodsList.size() % 2 == 0) {
                        } else {
                            goodsList.remove(goodsList.size() - 1);
                        }
                    }
                    if (goodsList != null && goodsList.size() > 0) {
                        // 有推荐商品
                        recommendAdapter.setGoodsList(goodsList);
                        recommendAdapter.notifyDataSetChanged();

                        recommendContainer.setVisibility(View.VISIBLE);

                        // Scrolls back to the top once the grid is filled so the order result
                        // stays in view.
                        scrollView.smoothScrollTo(0, 0);
                    } else {
                        recommendContainer.setVisibility(View.GONE);
                    }
                    // Render time is measured from just before parsing, and the rpc id links it to
                    // the load recorded above.
                    TraceReporter.forActivity(OrderSuccessActivity.this).trackRender("payment_result",
                            renderTime, rpcId);
                }
            });
        } catch (Exception e) {
            // If building or sending the request throws, the progress dialog is closed and the
            // section hidden, as on a failed response.
            e.printStackTrace();
            dismissProgressDialog();
            recommendContainer.setVisibility(View.GONE);
        }
    }


    /**
     * fastPay获取支付结果
     */
    private void loadFastPayResult() {
        LogUtils.logDebug("getFastPayResultInfo redirectUrl " + redirectUrl);

        // Needs both a redirect URL, passed only through the three-argument getStartIntent, and an
        // order number; otherwise nothing is requested.
        if (TextUtils.isEmpty(redirectUrl) || TextUtils.isEmpty(orderSn)) {
            return;
        }

        // The redirect URL itself is requested and its response parsed as PayStatusModel.
        RequestClient.getInstance(this).getAs(redirectUrl, null, PayStatusModel.class, new ResponseCallback<PayStatusModel>() {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, PayStatusModel response) {
                LogUtils.logDebug("getFastPayResultInfo PayStatusModel " + response);

                if (response != null) {
                    // A non-null status is stored under orderSn in the application-level pay
                    // result collection and the pay_order_success event is posted, whatever
                    // isPaySuccess holds.
                    GearbestApplication.getInstance().getPayResult().put(orderSn, response);
                    StatisticalPaymentInfo paymentInfo = new StatisticalPaymentInfo(goodsSns, orderSn, paySn, payment,
                            paymentName, goodsAmount, "",0,0,"");
                    EventBus.getDefault().post(new MainEvent("pay_order_success", paymentInfo));
                }
            }

            // Failures are ignored; the page keeps what renderPaymentState showed.
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {

            }
        });
    }


    /**
     * The two-argument form passes a null redirect URL, so no fast-pay status is fetched.
     */
    public static Intent getStartIntent(Context context, Serializable params) {
        return getStartIntent(context, params, null);
    }

    /**
     * params must be the OrderParamsDataModel that init casts back; any other Serializable makes
     * that cast fail and leaves the page on default values.
     */
    public static Intent getStartIntent(Context context, Serializable params, String redirectUrl) {
        Intent intent = new Intent(context, OrderSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_data", params);
        bundle.putSerializable("params_redirect_url", redirectUrl);

        intent.putExtras(bundle);
        return intent;
    }


    /**
     *
     * @param params serializable 对象
     * @param extra  另一个serializable 对象
     */
    public static Intent getStartIntentMuti(Context context, Serializable params, Serializable extra) {
        // Adds the OrderResultModel for the Boleto layout under payment_info_extra, but no
        // redirect URL.
        Intent intent = new Intent(context, OrderSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_data", params);
        bundle.putSerializable("payment_info_extra", extra);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Fetches the bank account for the parent order and shows it in a dialog. The caller shows the
     * progress dialog; every path except the early return while finishing closes it.
     */
    public void bankTransfer(String parentOrderSn) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("parentOrderSn", parentOrderSn);
        RequestClient.getInstance(this).getString("payment/bank-transfer-account", params, new ResponseCallback<String>() {


            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                // A finishing activity skips the toast and leaves the progress dialog as it is.
                if (isFinishing())
                    return;
                dismissProgressDialog();
                ToastHelper.getInstance(OrderSuccessActivity.this).showShortRes(R.string.tip_net_error);
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                if (isFinishing())
                    return;

                try {
                    JSONObject json = new JSONObject(response);
                    // Only status 0 leads to parsing the data string into BankData and showing the
                    // bank dialog; any other status shows the busy toast.
                    if (0 == json.optInt("status") && json.optString("data") != null) {
                        BankData bankData = SerializationUtils.parseObject(json.optString("data"), BankData.class);
                        DialogHelper dialogHelper = new DialogHelper(OrderSuccessActivity.this);
                        dialogHelper.createBankDetailDialog(bankData).show();
                    } else {
                        ToastHelper.getInstance(OrderSuccessActivity.this).showShortRes(R.string.tip_system_busy);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after the dialog path, the toast path and a JSON parse failure alike.
                    dismissProgressDialog();
                }
            }


        });
    }

    /**
     * Needs shareConfig from a successful raffle; the text is built from its title and URL, and
     * the share targets are fetched only the first time or while the list is empty.
     */
    public void generateShareContent() {
        if (shareConfig != null) {
            String title = shareConfig.shareTitle;
            String url = shareConfig.shareUrl;
            shareContent = resources.getString(R.string.order_share_text, title, url);
            if (shareGoodsList == null || shareGoodsList.size() == 0) shareGoodsList = GearbestUtil.getShareTargets(this.activityContext);
            showShareSheetDialog();
        }

    }

    /**
     * 生成分享dialog
     */
    public void showShareSheetDialog() {
        // Shows the share targets in a four-column grid inside a bottom sheet; the sheet closes
        // after any target is tapped, whether or not sharing worked.
        BottomSheetDialog dialog = new BottomSheetDialog(this.activityContext);
        dialog.setContentView(R.layout.goods_share_dialog);

        RecyclerView shareRecyclerView = (RecyclerView) dialog.findViewById(R.id.goods_share_recyclerView);
        TextView shareTitle = (TextView) dialog.findViewById(R.id.goods_share_title);
        shareTitle.setVisibility(View.GONE);

        GoodsShareAdapter gsa = new GoodsShareAdapter(activityContext, shareGoodsList);
        shareRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        shareRecyclerView.setAdapter(gsa);
        gsa.setClickListener(new GoodsShareAdapter.OnShareClickListener() {

            @Override
            public void onShareClick(GoodsShareModel model) {
                String packageName = model.getPackageName();
                String activityCls = model.getAppName();
                // copy is a pseudo target that puts shareContent on the clipboard instead of
                // launching an app.
                if (packageName.equalsIgnoreCase("copy")) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(activityContext.getString(R.string.text_label), shareContent);
                        clipboard.setPrimaryClip(clip);
                        ToastHelper.getInstance(activityContext).showShortRes(R.string.copyed_share_url_text);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                else if (packageName.startsWith("com.pinterest") && shareConfig != null) {
                    // Packages starting with com.pinterest get the share URL and image as well as
                    // the text.
                    GearbestUtil.shareToPinterest(activityContext, shareConfig.shareUrl, shareConfig.shareImage, shareContent);
                }
                else {
                    // Other targets are launched explicitly: the model's package name and its
                    // appName, used as the activity class, form the component for a plain-text
                    // ACTION_SEND.
                    ComponentName componetName = new ComponentName(packageName, activityCls);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.setComponent(componetName);

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "detail");
                    try {
                        activityContext.startActivity(shareIntent);
                    } catch (Throwable e) {
                        // A target that cannot be started or rejects the intent shows the
                        // permission-denied toast.
                        e.printStackTrace();
                        ToastHelper.getInstance(activityContext).showShortRes(R.string.permission_denial);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Loads the gift data for this order and configures the gift area: type "banner" shows a
     * full-width banner and hides the notes, tips and arrow, "giftBag" with a count of at least
     * one shows its image and rule text, and anything else hides the container. Failures and
     * non-zero statuses change nothing.
     */
    public void getGifData() {

        try {
            long requestTime = System.currentTimeMillis();
            CartApi.getInstance().getExchangeNum(activityContext, orderSn, OrderSuccessGiftDataModel.class, new ResponseCallback<OrderSuccessGiftDataModel>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, OrderSuccessGiftDataModel response) {
                    if (GearbestUtil.isActivityFinishing(OrderSuccessActivity.this)) {
                        return;
                    }
                    String rpcId = TraceReporter.forActivity(OrderSuccessActivity.this).trackLoad(requestTime,
                            "activity/gift/exchange-num", null,null, true);
                    long renderTime = System.currentTimeMillis();
                    int status = -1;
                    if (response != null) {
                        status = response.status;
                        if (status == 0) {
                            OrderSuccessGiftDataModel.GiftDataModel giftDataModel = response.data;
                            if (giftDataModel != null) {

                                // These fields are read later by the banner click and by
                                // getGiftInfo, so they are set before any view changes.
                                giftActivityId = giftDataModel.activityId;
                                int count = giftDataModel.count;


                                giftType = giftDataModel.type;


                                giftBannerLink = giftDataModel.bannerLink;
                                if ("banner".equals(giftType)) {
                                    // The image width is the screen width minus 24dp, converted to
                                    // pixels by DisplayUtils.
                                    int screenWidth = DisplayUtils.getScreenWidth(OrderSuccessActivity.this) - DisplayUtils.dp2px(OrderSuccessActivity.this, 24.0F);
                                    giftBannerView.setImageUrl(giftDataModel.bannerUrl, screenWidth);
                                    giftsContainer.setVisibility(View.VISIBLE);
                                    shareTipsView.setVisibility(View.GONE);
                                    specialNotesView.setVisibility(View.GONE);
                                    arrowImageView.setVisibility(View.GONE);

                                    giftBannerView.setOnClickListener(actionClickListener);
                                } else {
                                    // A giftBag with a count of 0 is treated like any other type
                                    // and hides the gift area.
                                    if ("giftBag".equals(giftType) && count >= 1) {
                                        int screenWidth = DisplayUtils.getScreenWidth(OrderSuccessActivity.this) - DisplayUtils.dp2px(OrderSuccessActivity.this, 24.0F);
                                        giftBannerView.setImageUrl(giftDataModel.bannerImage, screenWidth);
                                        // The rule text goes into shareTipsView, the panel that
                                        // the special-notes toggle expands and collapses.
                                        String desc = giftDataModel.ruleDesc;// rich text tips
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            shareTipsView.setText(Html.fromHtml(desc, 0)); // or FROM_HTML_MODE_LEGACY rich text tips
                                        } else {
                                            shareTipsView.setText(Html.fromHtml(desc)); // rich text tips
                                        }

                                        giftBannerView.setOnClickListener(actionClickListener);
                                        giftsContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        giftsContainer.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    // Render tracking runs for any response that reached this point, whatever its
                    // status.
                    TraceReporter.forActivity(OrderSuccessActivity.this).trackRender("payment_result",
                                renderTime, rpcId);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the raffle for giftActivityId. Status 0 with data opens the result dialog and keeps its
     * shareConfig for sharing, a non-zero status shows the server message, and failures show a
     * generic toast; both outcomes report an rpc trace with a success flag.
     */
    public void getGiftInfo() {
        showProgressDialog();
        try {
            long requestTime = System.currentTimeMillis();
            CartApi.getInstance().raffleGift(activityContext, giftActivityId, GiftInfoModel.class, new ResponseCallback<GiftInfoModel>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    dismissProgressDialog();
                    ToastHelper.getInstance(OrderSuccessActivity.this).showShort(getResources().getString(R.string.failure));
                    TraceReporter.forActivity(OrderSuccessActivity.this).trackRpc("payment_result",
                            "lucky_draw", requestTime, "activity/gift/raffle", null,false);
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, GiftInfoModel response) {
                    TraceReporter.forActivity(OrderSuccessActivity.this).trackRpc("payment_result",
                            "lucky_draw", requestTime, "activity/gift/raffle", null,true);
                    dismissProgressDialog();

                    if (response != null) {
                        int status = response.status;
                        String msg = response.msg;
                        GiftInfoDataModel data = response.data;
                        if (status == 0 && data != null) {
                            showGiftDialog(data);
                            // shareConfig is set after the dialog is built, and is only read once
                            // the dialog's share button is tapped, after this line has run.
                            shareConfig = data.shareConfig;
                        } else {
                            ToastHelper.getInstance(OrderSuccessActivity.this).showShort(msg);
                        }
                    } else {
                        ToastHelper.getInstance(OrderSuccessActivity.this).showShort(getResources().getString(R.string.failure));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastHelper.getInstance(this).showShort(getResources().getString(R.string.failure));
        }
    }

    /**
     * Builds the prize dialog from prizeDescInfo; nothing is shown when the activity is finishing,
     * a dialog already exists, or the prize description is missing.
     */
    private void showGiftDialog(final GiftInfoDataModel giftInfoDataModel) {
        if (GearbestUtil.isActivityFinishing(this)) {
            return;
        }
        // Keeps a second dialog from stacking when the raffle is triggered again before the first
        // one closes; the dismiss listener below resets the field.
        if (giftDialog != null) {
            return;
        }
        if (giftInfoDataModel != null) {
            final GiftPriceDescModel giftPriceDescModel = giftInfoDataModel.prizeDescInfo;
            if (giftPriceDescModel != null) {
                AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
                View jsonView = LayoutInflater.from(this).inflate(R.layout.dialog_order_success_has_gift, null);
                TextView giftDialogContentTextView = (TextView) jsonView.findViewById(R.id.tv_gift_dialog_content);
                TextView couponCountTextView = (TextView) jsonView.findViewById(R.id.tv_enter_my_coupons);
                TextView shareContentTextView = (TextView) jsonView.findViewById(R.id.tv_share_content);
                TextView shareButtonTextView = (TextView) jsonView.findViewById(R.id.tv_share_button);
                ImageView closeButtonImageView = (ImageView) jsonView.findViewById(R.id.iv_close);
                giftDialogContentTextView.setText(giftPriceDescModel.prizeTips);
                shareContentTextView.setText(Html.fromHtml(giftPriceDescModel.prizeShareText));
                if (Build.VERSION.SDK_INT >= 24) {
                    // prizeDesc is HTML; API 24 and above pass the legacy mode flag, older
                    // versions use the single-argument fromHtml.
                    couponCountTextView.setText(Html.fromHtml(giftPriceDescModel.prizeDesc, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    couponCountTextView.setText(Html.fromHtml(giftPriceDescModel.prizeDesc));
                }

                closeButtonImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        giftDialog.dismiss();
                    }
                });
                couponCountTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 opens the points page and type 3 the coupon page; other types
                        // only close the dialog.
                        int type = giftInfoDataModel.type;
                        if (2 == type) {
                            startActivity(MyPointsActivity.getStartIntent(activityContext));
                        } else if (3 == type) {
                            startActivity(MyCouponActivity.getStartIntent(activityContext));
                        }

                        giftDialog.dismiss();
                    }
                });

                shareButtonTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the share sheet opens, and its dismiss listener
                        // clears giftDialog.
                        giftDialog.dismiss();
                        generateShareContent();
                    }
                });

                b.setView(jsonView);
                // The click listeners above read giftDialog only when tapped, after this
                // assignment has happened.
                giftDialog = b.create();
                giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        giftDialog = null;
                    }
                });
                giftDialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the 5000 ms retry window used by loadMoneyBag.
        createdTime = System.currentTimeMillis();

        setContentView(R.layout.soa_activity_order_success);
        // 关闭订单详情页
        ArrayList<Activity> list = ActivityStack.getActivities();
        // Every OrderDetailActivity in the activity stack is finished so back from here does not
        // land on an old order detail; a null list and null entries are skipped.
        if (list != null) {
            for (Activity activity : list) {
                if (activity != null) {

                    if (activity instanceof OrderDetailActivity) {
                        activity.finish();
                    }
                }
            }
        }

        // Sent on every creation, including when the payment failed.
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Order Successful", null);

    }

    /**
     * Sends a purchase action over the cached products with orderSn as transaction id and the USD
     * amount as revenue; a null or empty cache sends nothing.
     */
    private void sendPurchaseAnalytics() {
        try {
            List<Product> list = GoodsCache.products;
            if (list != null && list.size() > 0) {
                ProductAction action = new ProductAction(ProductAction.ACTION_PURCHASE)
                        .setTransactionId(orderSn)
                        .setTransactionRevenue(orderAmountInUsd);
                AnalyticsTracker.getInstance().sendProductActionView("Order Successful", list, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports checkout step 3 for the cached products, adding the payment code as the checkout
     * option when it is not empty.
     */
    private void sendCheckoutAnalytics() {
        try {
            List<Product> list = GoodsCache.products;
            if (list != null && list.size() > 0) {
                ProductAction action = new ProductAction(ProductAction.ACTION_CHECKOUT);
                int checkoutStep = 3;
                action.setCheckoutStep(checkoutStep);
                if (payment != null && !"".equals(payment)) {
                    action.setCheckoutOptions(payment);
                }
                AnalyticsTracker.getInstance().sendProductListView(activityContext, "Order Successful", list, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a money-bag banner for this order at the paid entry. A banner with a deep link
     * shows the register view's tips to new visitors and the fission dialog to others; a banner
     * without a deep link retries through delayedHandler one second later while less than 5000 ms
     * have passed since onCreate. Example: a first reply at 600 ms without a link schedules a
     * retry near 1600 ms, and so on until a reply arrives after the 5000 ms mark.
     */
    private void loadMoneyBag() {
        // An empty order number skips the request and with it the whole retry chain.
        if (TextUtils.isEmpty(orderSn)) return;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("orderSn", orderSn);
        params.put("position", "payedEntry");

        RequestClient.getInstance(this).getString("/activity/money-bag/order-money-bag", params, false, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {

            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                // Checked first so a late response does not open a dialog on a closing screen.
                if (isFinishing()) return;
                // Any parsing problem, including a response without a data object, is caught and
                // printed, ending this attempt without a retry.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    String bannerUrl = data.optString("bannerUrl");
                    String deepLink = data.optString("deepLink");
                    // An empty bannerUrl ends the flow with no retry.
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        if (!TextUtils.isEmpty(deepLink)) {
                            if (AppPrefs.isNewVisitor(activityContext)) {
                                visitorRegisterView.showFissionTips();
                            } else {
                                showFissionDialog(bannerUrl, deepLink);
                            }
                        } else if (System.currentTimeMillis() - createdTime <= 5000) {
                            // 数据未就绪时稍后重试
                            delayedHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the non-cancelable banner dialog but shows it only from the image-load callback, on
     * success or failure, so it appears once loading has finished.
     */
    private void showFissionDialog(String bannerUrl, final String deepLink) {
        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.TransparentDialogTheme);
        View jsonView = LayoutInflater.from(this).inflate(R.layout.view_fission_dialog, null);
        final CustomDraweeView imgBanner = (CustomDraweeView) jsonView.findViewById(R.id.iv_content);
        int width = getResources().getDimensionPixelSize(R.dimen.dimen_340);
        imgBanner.loadImage(bannerUrl, width, new CustomDraweeView.ImageCallback() {
            @Override
            public void onLoadFailed(@Nullable Object requestID, long elapsedMillis) {
                // The null check covers a callback that fires before fissionDialog is assigned at
                // the end of this method.
                if (fissionDialog != null) {
                    fissionDialog.show();
                }
            }

            @Override
            public void onLoadSuccess(Drawable defaultDrawable, @Nullable Object requestID, long elapsedMillis) {
                if (fissionDialog != null) {
                    fissionDialog.show();
                }
            }
        });

        View closeButtonView = jsonView.findViewById(R.id.iv_close);
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is opened and the dialog closed before the empty check, which only
                // guards the analytics event.
                LinkRouter.openLink(activityContext, deepLink);
                fissionDialog.dismiss();
                if (TextUtils.isEmpty(deepLink)) return;
                // A percent sign not followed by two hex digits is escaped as %25 before parsing,
                // e.g. "a%zz" becomes "a%25zz" while "%20" stays as it is, so the url query
                // parameter can be read.
                Uri uri = Uri.parse(deepLink.replaceAll("%(?![0-9a-fA-F]{2})", "%25"));
                String urlInfo = uri.getQueryParameter("url");
                AnalyticsTracker.getInstance().sendEvent("order result", "Banner_payment_succuss", "click", urlInfo);
            }
        });
        closeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fissionDialog.dismiss();
            }
        });

        b.setView(jsonView);
        // Not cancelable: back and outside taps do nothing, leaving the close icon and the banner
        // as the only ways out.
        b.setCancelable(false);
        fissionDialog = b.create();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded to PaymentManager together with this order's number,
        // amounts parsed as doubles, currency info, country and goods numbers.
        PaymentManager.getInstance().onActivityResult(requestCode, resultCode, data, orderSn, false,
                parseAmount(orderAmount), parseAmount(goodsAmount), "3",
                currencyInfo, countryCode, goodsSns);
    }

    private static double parseAmount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Always broadcasts continue-shopping first. A visitor whose payment succeeded goes to the
        // main screen instead of the previous one, matching the done menu; an
        // IllegalStateException from the default back handling finishes the activity directly.
        AppBroadcastSender.getInstance().sendContinueShopping(activityContext);

        try {
            if ("1".equals(isPaySuccess) && AppPrefs.isNewVisitor(activityContext)) { //游客付款成功，跳转到首页
                startActivity(MainActivity.getStartIntent(activityContext, "1", null));
            } else {
                super.onBackPressed();
            }
        } catch (IllegalStateException e) {
            finish();
        }
    }
}
