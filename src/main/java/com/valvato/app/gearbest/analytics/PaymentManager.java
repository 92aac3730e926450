/*
 * Drives the app side of a checkout through the HQPay SDK and routes the user to the right screen
 * afterwards. startPay configures and launches the SDK with request code 1001 and remembers the
 * calling activity. The host then forwards onActivityResult with the order details, and the SDK
 * result code chooses between querying the server (queryPayResult), dispatching a fail or cancel
 * event, and falling back to the orders list. queryPayResult copies the server's order status into
 * the shared fields, which dispatchPayEvent later reads to build the analytics payload and the
 * result screen. The single instance keeps this state between calls, so each new payment
 * overwrites the previous one's fields.
 */
package com.valvato.app.gearbest.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.im.sdk.ActivityLifecycleManager;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.Callback;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.activity.SetWalletPasswordActivity;
import com.valvato.app.gearbest.model.account.activity.TempActivity;
import com.valvato.app.gearbest.model.account.bean.StatisticalPaymentInfo;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.app.gearbest.model.cart.activity.PayFeedBackActivity;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderParamsDataModel;
import com.valvato.app.gearbest.model.cart.bean.OrderResultModel;
import com.valvato.app.gearbest.model.cart.bean.PayStatusModel;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.config.HQPayConfig;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;

public class PaymentManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to every thread.
     */
    private static volatile PaymentManager instance;
    /**
     * The page that called startPay. The lifecycle callback registered there sets it to null once
     * that page is destroyed, so code below checks it for null or finishing, or falls back to
     * ActivityStack.top().
     */
    private BaseActivity currentActivity;
    private String paySn;
    private OrderCurrencyInfoModel currencyInfo;
    private String paymentSource;
    private String extraInfo;
    private String ebanxUrl;
    private String payChannelCode;
    private String goodsSnStr;
    private String pendingOvertime;
    /**
     * Server pay status from the last query. The values 1 and 2 open the success screen, and any
     * other value takes the failure path.
     */
    private int payStatus;
    private String parentOrderSn;
    private double payCurrencyAmount;
    private double goodsAmount;
    private double payAmount = 0.0;
    private String payChannelName;

    private boolean needConfirm = true;

    private String source = "";
    /**
     * Failure reason sent in the analytics payload: 1 for an unpaid status from the server, 2 for
     * a normal reply without order data, 3 for a non-zero server status, and 4 for a failed status
     * request.
     */
    private int payFailCode = 0;
    private int statusCode = 0;
    /**
     * Text of the server's order data when the returned pay status is not paid. It is sent with
     * the failure event.
     */
    private String failureDetail;

    public static PaymentManager getInstance() {
        if (instance == null) {
            synchronized (PaymentManager.class) {
                if (instance == null) {
                    instance = new PaymentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for the final status of orderSn, using the pn, sign and type values taken
     * from the result URL. The response is cached in the application's pay-result map, keyed by
     * order number. If the payment page has gone away by the time a reply arrives, only an
     * analytics event is sent and no screen is opened.
     */
    private void queryPayResult(final String orderSn, String pn, String sign, String type) {
        if (!GearbestUtil.isActivityFinishing(currentActivity)) {
            currentActivity.showProgressDialog();
        }
        CartApi.getInstance().getPaymentResult(null, orderSn, pn, sign, type, PayStatusModel.class, new ResponseCallback<PayStatusModel>() {
            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                // A finishing or destroyed page can no longer show dialogs or start screens, so
                // the failure is only reported.
                if (GearbestUtil.isActivityFinishing(currentActivity)) {
                    reportPayResult("finish", 2);
                    return;
                }
                currentActivity.dismissProgressDialog();
                payFailCode = 4;
                dispatchPayEvent("pay_order_fail", 6);
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, PayStatusModel result) {
                // Cached before the activity check, so the result is kept even when no screen is
                // left to show it.
                GearbestApplication.getInstance().getPayResult().put(orderSn,result);
                if (GearbestUtil.isActivityFinishing(currentActivity)) {
                    reportPayResult("finish", 1);
                    return;
                }
                currentActivity.dismissProgressDialog();
                if (result != null){
                    int status = result.status;
                    String message = result.msg;
                    // Status 0 means the server answered normally, and the order data then decides
                    // between success and failure.
                    if (status == 0){
                        PayStatusModel.OrderStatusModel orderStatus = result.data;
                        if (orderStatus != null) {
                            payStatus = orderStatus.payStatus;
                            parentOrderSn = orderStatus.parentOrderSn;
                            payCurrencyAmount = orderStatus.payCurrencyAmount;
                            paySn = orderStatus.paySn;
                            goodsAmount = orderStatus.goodsAmount;
                            payAmount = orderStatus.payAmount;
                            payChannelName = orderStatus.payChannelName;
                            payChannelCode = orderStatus.payChannelCode;
                            ebanxUrl = orderStatus.ebanxUrl;
                            goodsSnStr = orderStatus.goodsSnStr;
                            pendingOvertime = orderStatus.isPenddingOvertime;
                            String offlinePayUrl = orderStatus.offlinePayUrl;
                            int offlineTypePayType = orderStatus.payChannelType;
                            // The coupon tip flag arrives as a string. Both "1" and "true" become
                            // 1 in the model below, and anything else becomes 0.
                            boolean isCouponTip = "1".equals(orderStatus.isCouponTip) || "true".equals(orderStatus.isCouponTip);
                            // This local currency model feeds only the success screen. The failure
                            // path in dispatchPayEvent uses the currencyInfo field set by
                            // onActivityResult.
                            OrderCurrencyInfoModel currencyInfo = new OrderCurrencyInfoModel();
                            currencyInfo.currencyRate = orderStatus.currencyRate;
                            currencyInfo.currency = orderStatus.currencyCode;
                            currencyInfo.currencyPosition = orderStatus.currencyPosition;
                            currencyInfo.currencySign = orderStatus.currencySign;
                            currencyInfo.exponent = orderStatus.exponent;

                            // Pay status 1 or 2 counts as paid: the success screen opens with the
                            // full order and channel details, and the payment page is closed.
                            if (payStatus == 1 || payStatus == 2){
                                String isCanceled = orderStatus.isCancelled;
                                int tempPayStatus = payStatus;
                                OrderParamsDataModel model = new OrderParamsDataModel(parentOrderSn,
                                        paySn,
                                        "",
                                        String.valueOf(tempPayStatus),
                                        payChannelName,
                                        payChannelCode,
                                        payCurrencyAmount + "",
                                        goodsAmount + "",
                                        goodsSnStr,
                                        ebanxUrl,
                                        currencyInfo,
                                        paymentSource,
                                        payAmount,
                                        isCanceled, extraInfo,isCouponTip?1:0,pendingOvertime,offlineTypePayType,offlinePayUrl);

                                OrderResultModel.Builder builder = OrderResultModel.Builder.anOrderResultModel();
                                builder.payChannelName(payChannelName).payChannelCode(payChannelCode).parentOrderSn(
                                        parentOrderSn).paymentInfoExtraModel(orderStatus.paymentInfoExtra);

                                currentActivity.startActivity(OrderSuccessActivity.getStartIntentMuti(currentActivity, model, builder.build()));
                                currentActivity.finish();
                                reportPayResult("success", 1);
                            }else{
                                // Any other pay status is an unpaid order, and the raw order data
                                // text goes into the failure event.
                                payFailCode = 1;
                                failureDetail = result.data.toString();
                                dispatchPayEvent("pay_order_fail", 3);
                            }
                        }else {
                            // A normal reply without order data shows the server message and fails
                            // with code 2.
                            ToastHelper.create(currentActivity).show(message);
                            payFailCode = 2;
                            dispatchPayEvent("pay_order_fail", 4);
                        }
                    } else {
                        // A non-zero server status shows the server message and fails with code 3.
                        ToastHelper.create(currentActivity).show(message);
                        payFailCode = 3;
                        dispatchPayEvent("pay_order_fail", 5);
                    }
                } else {
                    // A null response leaves no order to show, so the user is taken to the orders
                    // list.
                    reportPayResult("finish", 3);
                    openMyOrders();
                }
            }
        });
    }

    /**
     * Sends one HQPayResult analytics event labelled with the simple class name of the current
     * payment page, or "null" when there is none. The action and numeric code identify which
     * branch ended the flow.
     */
    private void reportPayResult(String action, int code) {
        String deviceId = currentActivity == null ? "null" : currentActivity.getClass().getSimpleName();
        AnalyticsTracker.getInstance().sendEvent("HQPayResult", deviceId, action, String.valueOf(code));
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        // Falls back to the top of the activity stack when no payment page is held, and to the
        // application context when the stack is empty too.
        Activity temp = currentActivity;
        if (temp == null) {
            temp = ActivityStack.top();
        }

        final Activity target = temp;
        // The listener is registered before TempActivity is started and removes itself on its
        // first call. It then reaches the main screen through the registered TempActivity if there
        // is one, and otherwise by starting MainActivity directly.
        GearbestApplication.getInstance().addActivityStatusListener(new Callback() {
            @Override
            public void execute() {
                GearbestApplication.getInstance().removeActivityStatusListener(this);
                TempActivity tempActivity = GearbestApplication.getInstance().getTempActivity();
                if (tempActivity != null) {
                    LogUtils.logDebug("TempActivity toMain by TempActivity");
                    tempActivity.toMain();
                } else {
                    LogUtils.logDebug("TempActivity toMain MainActivity");
                    Context ctx = target != null ? target : GearbestApplication.getContext();
                    Intent main = new Intent(ctx, MainActivity.class);
                    // Starting an activity from the application context instead of an activity
                    // requires NEW_TASK.
                    if (target == null) {
                        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ctx.startActivity(main);
                    if (target != null) {
                        // A transition of 0, 0 switches off the enter and exit animations so the
                        // jump is not visible.
                        target.overridePendingTransition(0, 0);
                    }
                }
            }
        });
        Context context = temp != null ? temp : GearbestApplication.getContext();
        Intent intent = new Intent(context, TempActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (temp != null) {
            temp.overridePendingTransition(0, 0);
        }
        // The existing screens are finished after the TempActivity launch has been requested.
        ActivityStack.finishAll();
    }

    /**
     * Posts a MainEvent carrying the payment statistics on the default EventBus, reports the
     * outcome, and moves the user on. A failure, or any event for a visitor flagged as new, opens
     * OrderSuccessActivity with pay status "0". A cancel opens the order detail page. Without a
     * parent order number there is nothing to show, so it reports "recycled" and opens the orders
     * list. Any exception raised on the way reports "exception" and does the same.
     */
    private void dispatchPayEvent(String eventType, int errorCode) {
        if (!TextUtils.isEmpty(parentOrderSn)) {
            try {
                Activity target = currentActivity;
                if (target == null) {
                    target = ActivityStack.top();
                }
                // The payload combines fields filled by onActivityResult and by the last status
                // query, so their values depend on which of these ran last.
                StatisticalPaymentInfo info = new StatisticalPaymentInfo(goodsSnStr, parentOrderSn, "", payChannelCode, source, "", extraInfo, payFailCode, statusCode, failureDetail);
                MainEvent event = new MainEvent(eventType, info);
                EventBus.getDefault().post(event);
                if (eventType == "pay_order_fail" || AppPrefs.isNewVisitor(GearbestApplication.getInstance())) {
                    reportPayResult("fail", errorCode);
                    // Pay status "0", with empty or zero values for the cancel, coupon, pending
                    // and offline fields, builds the model for an unpaid order.
                    Intent intent = OrderSuccessActivity.getStartIntent(target, new OrderParamsDataModel(parentOrderSn,
                            paySn,
                            "",
                            "0",
                            payChannelName,
                            payChannelCode,
                            payCurrencyAmount + "",
                            goodsAmount + "",
                            goodsSnStr,
                            ebanxUrl,
                            currencyInfo,
                            paymentSource,
                            payAmount,
                            "",
                            extraInfo,
                            0,
                            "0",
                            0,
                            ""));

                    target.startActivity(intent);
                    Activity activity = currentActivity;
                    if (activity != null) {
                        // The payment page is closed unless it is the orders list itself.
                        if (!(activity instanceof MyOrdersActivity)) {
                            activity.finish();
                        }
                    }
                } else if (eventType == "pay_order_canceled") {
                    reportPayResult("cancel", errorCode);
                    Intent intent2 = OrderDetailActivity.getStartIntent(target, parentOrderSn, 0, 131072);
                    target.startActivity(intent2);
                    Activity activity2 = currentActivity;
                    // Here the page stays open if it is the orders list or the order detail page.
                    if (activity2 != null && !(activity2 instanceof MyOrdersActivity) && !(activity2 instanceof OrderDetailActivity)) {
                        activity2.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportPayResult("exception", errorCode);
                openMyOrders();
            }
        } else {
            reportPayResult("recycled", errorCode);
            openMyOrders();
        }
    }

    /**
     * Opens the orders list from the current page, or from the top of the stack, and closes the
     * payment page. With no activity to start from, or when the orders list is already that
     * activity, it calls restartApp instead of opening the list.
     */
    private void openMyOrders() {
        Activity target = currentActivity;
        if (target == null) {
            target = ActivityStack.top();
        }
        if (target == null || (target instanceof MyOrdersActivity)) {
            restartApp();
            return;
        }
        target.startActivity(MyOrdersActivity.getStartIntent(target, -1));
        Activity activity = this.currentActivity;
        if (activity != null && !(activity instanceof MyOrdersActivity)) {
            activity.finish();
        }
    }

    /**
     * A URL containing "payment/result" carries the order, pn, sign and type query parameters that
     * queryPayResult sends to the server. For example,
     * ".../payment/result?order=A1&pn=P&sign=S&type=T" queries order A1. A null or different URL
     * skips the query and opens the orders list.
     */
    public void handlePayResultUrl(String url) {
        if (url != null && url.contains("payment/result")) {
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("type");
            String order = uri.getQueryParameter("order");
            String pn = uri.getQueryParameter("pn");
            String sign = uri.getQueryParameter("sign");
            queryPayResult(order, pn, sign, type);
        } else {
            reportPayResult("finish", 0);
            openMyOrders();
        }
    }

    /**
     * Must be forwarded from the host activity's onActivityResult, and only request code 1001 (the
     * code startPay uses) is handled. The order details are stored in the fields first because the
     * later branches read them from there. A result other than RESULT_OK stops after storing them.
     */
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data,
                                 String parentOrderSn, boolean needConfirm, double payCurrencyAmount, double goodsAmount,
                                 String paymentSource, Serializable currencyInfo, String extraInfo, String goodsSnStr) {
        if (requestCode == 1001) {
            this.parentOrderSn = parentOrderSn;
            this.needConfirm = needConfirm;
            this.payCurrencyAmount = payCurrencyAmount;
            this.goodsAmount = goodsAmount;
            this.paymentSource = paymentSource;
            // currencyInfo must be an OrderCurrencyInfoModel or null, otherwise the cast throws
            // ClassCastException.
            this.currencyInfo = (OrderCurrencyInfoModel) currencyInfo;
            this.extraInfo = extraInfo;
            this.goodsSnStr = goodsSnStr;

            if (resultCode == Activity.RESULT_OK) {
                // pay result codes: 0 success, -1 canceled, -2 failed
                if (HQPay.getPayResultInfo() == null) {
                    // Without result info from the SDK, only the orders list can be shown.
                    reportPayResult("null", 0);
                    openMyOrders();
                } else if (HQPay.getPayResultInfo().payResultCode == 0) {
                    String payResultUrl = HQPay.getPayResultInfo().payResultUrl;
                    handlePayResultUrl(payResultUrl);
                } else if (HQPay.getPayResultInfo().payResultCode == -1) {
                    // For a cancel, the SDK can point to the contact page or the survey. The
                    // contact page opens in a web view without posting a cancel event.
                    if (HQPay.getPayResultInfo().goToContactUs) {
                        reportPayResult("cancel", 0);
                        Activity activity = currentActivity;
                        if (activity == null) {
                            activity = ActivityStack.top();
                        }
                        WebViewActivity.show(activity, activity.getString(R.string.account_contact_us), ApiConfig.CONTACT_US_URL);
                    } else if (HQPay.getPayResultInfo().goToSurvey) {
                        // The survey path posts the cancel event first and then opens
                        // PayFeedBackActivity for the same order. It uses the application context
                        // with NEW_TASK when no activity is available.
                        dispatchPayEvent("pay_order_canceled", 2);
                        Activity target = currentActivity;
                        if (target == null) {
                            target = ActivityStack.top();
                        }
                        if (target != null) {
                            Intent intent = new Intent(target, PayFeedBackActivity.class);
                            intent.putExtra("orderSn", this.parentOrderSn);
                            target.startActivity(intent);
                        } else {
                            Context context = GearbestApplication.getContext();
                            Intent intent = new Intent(context, PayFeedBackActivity.class);
                            intent.putExtra("orderSn", this.parentOrderSn);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        // A plain cancel only posts the event, which opens the order detail page.
                        dispatchPayEvent("pay_order_canceled", 1);
                    }
                } else if (HQPay.getPayResultInfo().payResultCode == -2) {
                    // Result code -2 takes the failure path, which opens the result screen for the
                    // unpaid order.
                    dispatchPayEvent("pay_order_fail", 2);
                } else {
                    // Any other result code falls back to the orders list.
                    reportPayResult("fail", 0);
                    openMyOrders();
                }
            }
        }
    }

    /**
     * Configures HQPay, including the wallet-password screen with the user's email and a fixed
     * comeType. It remembers the activity as the current payment page and launches the SDK with
     * 1001, the request code onActivityResult checks for.
     */
    public void startPay(@NonNull final String soaRequest, @NonNull final String versionName, @NonNull final BaseActivity activity) {
        HQPayConfig.Builder builder = HQPayConfig.newBuilder();
        builder.setSoaRequestUrl(soaRequest);
        builder.setVersionName(versionName);
        builder.setAppName("gearbest");
        builder.showSurvey(true);
        builder.setSdkEnvironment(false);
        builder.setGooglePayEnvironment(false);
        builder.setSdkLog(false);

        HashMap<String, Serializable> param = new HashMap<>();
        param.put("email", activity.getEmail());
        param.put("comeType", "2");
        builder.setWalletPasswordActivity(SetWalletPasswordActivity.class, param);
        currentActivity = activity;
        // The callback unregisters itself when the paying activity is destroyed. It clears
        // currentActivity only if a newer startPay has not replaced it, so later result handling
        // does not use the destroyed page.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleManager.Callbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    if (currentActivity == activity) {
                        currentActivity = null;
                    }
                }
            }
        });
        HQPay.initialize(activity, builder.build());
        HQPay.startPay(activity, 1001);
        // Records "B" as the last A/B test result each time a payment starts.
        AppPrefs.saveStringPref(activity, AppPrefs.abtestLastResult, "B");
    }

}
