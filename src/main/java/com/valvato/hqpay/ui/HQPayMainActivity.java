/*
 * Runs the order payment page. It makes sure translated strings are cached, then fetches the
 * order, then the payment channels. When the channel response asks for it, it also loads the
 * wallet balance, and it asks for instalment quotes for the instalment channels. The selected
 * channel, its matching discount activity, the wallet mode held by an AmountNotifier and the
 * instalment rate all feed refreshTotalAmounts, which works out the payable amount shown in the
 * summary and copied onto the pay button. The button's integer tag picks the flow: 1 places the
 * order directly or opens the Google Pay sheet, 2 opens a channel-specific screen or hands off to
 * PaymentRouter. Results come back through onActivityResult under request codes 1, 11 and 12, and
 * a main-thread handler counts down an order expiry that locks the page when it runs out.
 */
package com.valvato.hqpay.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenbedex.android.shell.FMAgent;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.FpsFrameCounter;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.adapter.PaymentMethodAdapter;
import com.valvato.hqpay.config.BackPressHolder;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.config.HQPayConstant;
import com.valvato.hqpay.controller.AmountNotifier;
import com.valvato.hqpay.controller.DialogBuilder;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.PaymentRouter;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.listener.OnBackPressListener;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.CheckWalletPwBean;
import com.valvato.hqpay.model.CurrencyInfo;
import com.valvato.hqpay.model.GoogleMerchantId;
import com.valvato.hqpay.model.InstallmentsInfoBean;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.OrderInfoBean.OrderAddressInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.PayChannelBean.PayActivityDtoBean;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.network.PointReporter;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.GooglePayment;
import com.valvato.hqpay.utils.HQDialog;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;
import com.valvato.hqpay.utils.RSAUtils;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.utils.SharedPreferencesUtils;
import com.valvato.hqpay.utils.SpannableUtils;
import com.valvato.hqpay.utils.StringUtils;
import com.valvato.hqpay.widget.HQPayInputView;
import com.valvato.hqpay.widget.MarqueeTextView;
import com.valvato.hqpay.widget.ToastHelper;
import com.valvato.hqpay.widget.ViewInflater;
import com.valvato.hqpay.widget.topsnackbar.TSnackbar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.socks.library.KLog;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page state lives in plain fields shared by the network callbacks, the list and checkbox
 * listeners and the broadcast receiver. Each of them writes these fields and then redraws through
 * refreshTotalAmounts and refreshPayButton, so a new input to the totals must be read inside those
 * methods to reach the screen. The activity is also the click listener for the pay button, the
 * discount-banner close icon and the show-more toggle.
 */
public class HQPayMainActivity extends HQPayBaseActivity implements View.OnClickListener {
    public static final String    TAG                       = HQPayMainActivity.class.getSimpleName();
    /**
     * The only message code used by countdownHandler. getOrderInfo removes pending messages with
     * this code before sending a new one, so a second order load never starts a second tick loop.
     */
    private static final int      MESSAGE_WHAT              = 0;

    private RecyclerView          paymentList;
    public Button                 payNowBtn;
    private TextView              orderNumberTv;
    private TextView              grandTotalTv;
    private TextView              grandTotalTitleTv;
    private TextView              paymentDiscountTv, topTv;
    private TextView              payableAmountTv;
    private TextView              orderLabelTv;
    private TextView              timeTipTv;
    private TextView              paymentAmountTitleTv;
    private TextView              orderTitleTv;
    private TextView              paymentDiscountTitleTv;
    private TextView              paymentMethodTv;
    private TextView              contactUsTv;
    private LinearLayout          emptyContainer;
    private AppCompatImageView    showMoreIv;
    private TextView              showMoreTv;
    private ImageView             footerCardIv;
    private NestedScrollView      scrollView;
    private RelativeLayout        timeTipLayout;
    /**
     * Holds the visible channel list and the highlighted channel code. The activity pushes a
     * selection into it with setSelectChannel and reads an item back by position in the item-click
     * listener.
     */
    private PaymentMethodAdapter  channelAdapter;

    private LinearLayout          showMoreContainer;

    private LinearLayout          discountTipsContainer;
    private LinearLayout          discountContainer;
    private LinearLayout          payableContainer;
    private LinearLayout          walletContainer;
    private LinearLayout          paymentMethodContainer;
    private TextView              walletTitleTv;
    private TextView              walletDiscountTv;
    private MarqueeTextView       discountContent;
    private AppCompatImageView    discountCloseIv;
    private AppCompatImageView    emptyIv;

    /* wallet view */
    TextView             walletBalanceTv;
    TextView             balanceTv;
    CheckBox             walletCheckBox;
    HQPayInputView       passwordInputView;
    AppCompatImageView   forgotPasswordIv;
    TextView             forgotPasswordTv;
    LinearLayout         passwordLayout;
    AppCompatImageView   balanceIv;
    LinearLayout         walletInfoLayout;
    LinearLayout         walletPaidInfoLayout;
    TextView             walletPaidTv;
    LinearLayout         walletPaidContainer;
    TextView             walletPaidNumTv;
    private TextView     passwordErrorTv;
    private TextView     walletErrorTv;

    /* data */
    private String                          defaultChannel;
    /**
     * orderRequestTime and channelRequestTime measure how long each result handler ran, starting
     * inside its onResult, not the network round trip. startTime is set in initState and is used
     * for the load-time report once the channels arrive.
     */
    private long                            orderRequestTime, channelRequestTime, startTime;
    private HQPayConfig                     payConfig;
    /**
     * The channel the pay button acts on, null until the server default or a list tap sets it. It
     * normally matches selectedChannelCode, but the full-wallet path clears the code and leaves
     * this object as it was.
     */
    public PayChannelBean.PayChannelDtoBean selectedChannel;
    private PaymentsClient                  paymentsClient;
    private boolean                         orderLoaded, channelLoaded;
    /**
     * Starts true so channels are not filtered before the readiness answer exists.
     * checkGooglePayAvailability sets it false when Play services or isReadyToPay say no, and the
     * channel loaders then drop WPG_Pay and CKO_Google.
     */
    private boolean                         showGooglePay = true;
    /**
     * Created on first use by getWalletController. Its initialValue carries the wallet mode read
     * throughout the class: 2 when the balance covers the whole order, 3 when it covers part, and
     * 1 after the wallet is unticked or a channel is tapped in mode 2.
     */
    private AmountNotifier                  walletController;
    /**
     * Written only by getWalletInfo. A non-null walletPaidAmount means the wallet was already
     * charged for this order. refreshTotalAmounts, getAfterPayAmount and the currency receiver
     * then subtract that amount before they look at useWallet.
     */
    private WalletInfo                      walletInfo;
    /**
     * Discount activities from the latest channel response. A channel's discount is the first
     * entry whose channelCode equals the channel code, ignoring case.
     */
    private List<PayActivityDtoBean>        activityList;
    private PayActivityDtoBean              selectedActivity;
    /**
     * Recomputed at the start of each refreshTotalAmounts. The currency receiver reuses whatever
     * the last refresh left here instead of recomputing.
     */
    private BigDecimal                      installmentRate;
    private boolean                         installmentsOn;
    /**
     * An empty string means no channel is chosen. The full-wallet path empties it so the list
     * highlights only the wallet entry.
     */
    private String                          selectedChannelCode = "";
    /**
     * The channel chosen before the wallet checkbox was ticked, so unticking it can put that
     * selection back.
     */
    private String                          previousChannelCode = "";
    private TSnackbar                       tipSnackbar;
    /**
     * Copied from the channel response's extend block, false when that block is missing. It is
     * passed to HQPayUtils.showSupportBtn, which decides between tag 1 and tag 2 for the selected
     * channel.
     */
    public boolean                          changeKlarnaInstalment;

    /**
     * Builds an explicit intent with no extras. The activity takes its config and order from HQPay
     * when it starts.
     */
    public  static   Intent                 getStartIntent(Context context) {
        return new Intent(context, HQPayMainActivity.class);
    }

    /**
     * Returns the single AmountNotifier and creates it on first use. Its listener turns each
     * wallet change into a channel reload or a selection change, then redraws the totals and the
     * pay button.
     */
    private AmountNotifier getWalletController() {
        if (walletController != null) {
            return walletController;
        }
        return walletController = new AmountNotifier(new AmountNotifier.ValueListener() {
            // Partial wallet use. The channels are reloaded for the wallet amount because the
            // server filters them against what is left to pay. useWallet is set before that
            // asynchronous reload returns, so its handler already sees the new mode. The uncheck
            // path passes new BigDecimal(0), whose text is "0", and that turns wallet use off; any
            // other amount turns it on.
            @Override
            public void onAmount(BigDecimal amount) {
                if (tipSnackbar != null) {
                    tipSnackbar.dismiss();
                }

                getChannelsDataWithWallet(amount);

                if ("0".equalsIgnoreCase(amount.toString())) {
                    useWallet = false;
                } else {
                    useWallet = true;
                }
                walletErrorTv.setVisibility(View.GONE);
                refreshTotalAmounts();
                refreshPayButton();
            }

            // Full wallet cover. No channel is needed, so the code is cleared and the list
            // highlights the "wallet" entry, while selectedChannel keeps its old value. Tag 1
            // makes the button show the pay-now text with the payable amount. Example: order 50
            // and balance 80 give a wallet share of 50 and a payable of 0.
            @Override
            public void onRefresh() {
                if (tipSnackbar != null) {
                    tipSnackbar.dismiss();
                }

                walletErrorTv.setVisibility(View.GONE);
                useWallet = true;
                selectedChannelCode = "";
                channelAdapter.setSelectChannel("wallet");
                channelAdapter.notifyDataSetChanged();

                refreshTotalAmounts();
                payNowBtn.setTag(1);
                refreshPayButton();
            }

            // Back to no wallet: the box is unticked and the password area is hidden and emptied.
            // startPayment reads the password straight from passwordInputView, so clearing it
            // keeps an old entry from being reused.
            @Override
            public void onReset() {
                useWallet = false;
                walletCheckBox.setChecked(false);
                walletErrorTv.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                passwordInputView.setInputText("");
                refreshTotalAmounts();
                refreshPayButton();
            }
        });
    }

    /**
     * Order expiry state. countdownStart is the wall-clock time at which the order arrived, and
     * effectiveDuration counts seconds, because the handler divides elapsed milliseconds by 1000
     * before subtracting. getOrderInfo treats an effectiveDuration of -1 as no expiry and starts
     * no countdown.
     */
    private boolean timeOut;
    private long countdownStart;
    private long effectiveDuration;
    /**
     * Posted to the Choreographer in initState and removed in onDestroy, both only on API 16 and
     * above.
     */
    private FpsFrameCounter frameCallback;

    private boolean isTimeOut() {
        return timeOut;
    }

    /**
     * Sets the enabled state through HQPayUtils. Clickability is a separate flag that other
     * methods set with setClickable, and refreshPayButton changes only that flag.
     */
    private void setPayEnable(boolean enable) {
        HQPayUtils.setBtnEnable(payNowBtn, enable);
    }

    /**
     * Setting true locks the page at once through refreshTimeOutState. Setting false does not undo
     * a lock, because refreshTimeOutState acts only on true.
     */
    private void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
        refreshTimeOutState();
    }

    /**
     * The only writer of payableAmountTv. The pay-now text later copies that view's text, so it
     * must run before any button text is built. It also calls the adapter's notifyAfterPayChanged
     * after each amount change.
     */
    private void setTotalPaymentText(BigDecimal totalPayment) {
        if (payableAmountTv != null) {
            payableAmountTv.setText(RateUtils.addCurrency(totalPayment));
        }
        if (channelAdapter != null) {
            channelAdapter.notifyAfterPayChanged();
        }
    }

    /**
     * Returns a quarter of the APT_PIF payable amount, rounded half up to two decimals and
     * formatted with the currency. It repeats the wallet and discount steps of
     * refreshTotalAmounts, but it uses the APT_PIF discount activity rather than selectedActivity
     * and adds no instalment fee. It returns null when the config, the order or the channel list
     * is missing, or when APT_PIF is not offered. Example: total 100, wallet share 20 and discount
     * 8 leave 72, which gives 18.00.
     */
    public String getAfterPayAmount() {
        HQPayConfig hqPayConfig = HQPay.getHQConfig();
        OrderInfoBean orderInfo = HQPay.getOrderInfo();
        if (hqPayConfig == null || orderInfo == null || hqPayConfig.payChannelDtoBean == null) {
            return null;
        }
        PayChannelBean.PayChannelDtoBean pay = null;
        for (PayChannelBean.PayChannelDtoBean payload : hqPayConfig.payChannelDtoBean) {
            // The channel lookup is an exact, case-sensitive match, while the activity match below
            // ignores case.
            if ("APT_PIF".equals(payload.payChannel)) {
                pay = payload;
                break;
            }
        }
        if (pay == null) {
            return null;
        }
        PayActivityDtoBean temp = null;
        if (activityList != null && activityList.size() > 0) {
            for (PayActivityDtoBean activity : activityList) {
                if (pay.payChannel.equalsIgnoreCase(activity.channelCode)) {
                    temp = activity;
                    break;
                }
            }
        }
        BigDecimal totalPayment = orderInfo.payCurrencyAmount;
        /* 钱包 */
        BigDecimal walletPaidAmount = new BigDecimal(0);
        if (walletInfo != null && walletInfo.walletPaidAmount != null) {
            // Wallet amounts go through getCurrencyPriceNoName with 0 and discounts with 1.
            // refreshTotalAmounts, startGooglePay and the currency receiver use the same pairing,
            // so all four calculations agree.
            String amountText = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
            walletPaidAmount = new BigDecimal(amountText);
        } else if (useWallet) {
            // With nothing paid yet, the wallet share follows the mode: the whole order in mode 2,
            // the converted effective balance in mode 3, and zero in any other mode.
            if (walletController.initialValue == 2) {
                walletPaidAmount = totalPayment;
            } else if (walletController.initialValue == 3) {
                String amountText = RateUtils.getCurrencyPriceNoName(hqPayConfig.walletInfo.effectiveAmount.toString(), 0);
                walletPaidAmount = new BigDecimal(amountText);
            }
        }

        totalPayment = totalPayment.subtract(walletPaidAmount);

        /* 活动的优惠金额 */
        BigDecimal discount = new BigDecimal(0);
        // The discount applies only while something is still left to pay after the wallet. When
        // the wallet covers everything it is skipped, and the result is floored at zero just
        // below.
        if (totalPayment.doubleValue() > 0 && temp != null) {
            String amountText = RateUtils.getCurrencyPriceNoName(temp.discountAmount.toString(), 1);
            discount = new BigDecimal(amountText);
        }
        totalPayment = totalPayment.subtract(discount);
        if (totalPayment.compareTo(new BigDecimal(0)) < 0) {
            totalPayment = new BigDecimal(0);
        }
        // Fixed at two decimals and divided by four, whatever the currency's exponent.
        return RateUtils.addCurrency(totalPayment.divide(BigDecimal.valueOf(4), 2, BigDecimal.ROUND_HALF_UP));
    }

    // ---------------------------------- getChannels-----------------------------------------

    public void getChannelsData() {
        // First channel load, started from the order handler after the order is stored. The
        // handler filters the list, picks the server default, sets the show-more state and the
        // button tag, and may start the instalment and wallet requests. The steps run in this
        // order because later ones read selectedChannel and payableAmountTv written by earlier
        // ones.
        PayApi.getChannels(new ResultCallback<PayChannelBean>() {
            @Override
            public void onResult(BaseRequest baseRequest, PayChannelBean payChannelBean) {
                // The response can arrive after the activity began finishing, so nothing is
                // touched then.
                if (isFinishing()) {
                    return;
                }
                long requestStartTime = System.currentTimeMillis();
                channelLoaded = true;

                // A non-zero code shows the server message, and the list section below still runs
                // on whatever bean came back.
                if (baseRequest.code == 0) {
                    if (payChannelBean != null) {
                        activityList = payChannelBean.payActivityDto;
                        // The config receives the same list object that is then filtered in place
                        // below, so the config also ends up holding only the kept channels.
                        payConfig.payActivityDto = activityList;
                        payConfig.payChannelDtoBean = payChannelBean.payChannelDto;

                        String[] clubStrings = payChannelBean.tipsList;
                        if (clubStrings != null && clubStrings.length > 0) {
                            discountContent.setTextArrays(clubStrings);
                            discountTipsContainer.setVisibility(View.VISIBLE);
                        } else {
                            discountTipsContainer.setVisibility(View.GONE);
                        }

                        if (payChannelBean.payChannelDto != null && payChannelBean.payChannelDto.size() > 0) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException. Any channel whose code is not in
                            // SUPPORT_PAYMENT is dropped.
                            Iterator<PayChannelBean.PayChannelDtoBean> it = payChannelBean.payChannelDto.listIterator();
                            while(it.hasNext()){
                                PayChannelBean.PayChannelDtoBean payChannelDtoBean = it.next();
                                if (!Arrays.asList(HQPayConstant.SUPPORT_PAYMENT).contains(payChannelDtoBean.payChannel)) {
                                    it.remove();
                                }
                            }

                            // Google Pay entries are dropped only if the readiness check has
                            // already answered no. If the answer arrives later, these entries stay
                            // in the list and only channelAdapter.setShowGooglePay is told.
                            if (!showGooglePay) {
                                Iterator<PayChannelBean.PayChannelDtoBean> iterator = payChannelBean.payChannelDto.listIterator();
                                while(iterator.hasNext()){
                                    PayChannelBean.PayChannelDtoBean channelDtoBean = iterator.next();
                                    if ("WPG_Pay".equals(channelDtoBean.payChannel) || "CKO_Google".equals(channelDtoBean.payChannel)) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }

                        // Saved cards replace the config's list only when the response carries
                        // some, so an empty list leaves the earlier cards in place.
                        if (payChannelBean.userCards != null && payChannelBean.userCards.size() > 0) {
                            payConfig.userCardDtoList = payChannelBean.userCards;
                        }

                        payConfig.tokenisationOpen = payChannelBean.tokenisationOpen;
                    }
                } else {
                    NetCodeUtil.showNetworkMsg(context, false, baseRequest.message);
                }

                // A non-empty list gets a default, the show-more state, the data and the button. A
                // missing or empty list shows the empty container and disables paying.
                if (payChannelBean != null && payChannelBean.payChannelDto != null && payChannelBean.payChannelDto.size() > 0) {
                    defaultChannel = payChannelBean.defaultChannel;
                    int showItem = -1;
                    // A hasDefault of "1" means defaultChannel names the channel to preselect. The
                    // loop does not break, so when several entries match, the last one wins and
                    // showItem holds its position.
                    if ("1".equalsIgnoreCase(payChannelBean.hasDefault)) {
                        int index = 0;
                        for (PayChannelBean.PayChannelDtoBean payChannel : payChannelBean.payChannelDto) {
                            if (payChannelBean.defaultChannel.equalsIgnoreCase(payChannel.payChannel)) {
                                selectedChannel = payChannel;
                                selectedChannelCode = selectedChannel.payChannel;
                                KLog.d("setpayChannelDtoBean d", selectedChannel);
                                showItem = index;
                            }
                            index++;
                        }

                        // Finds the discount activity of the preselected channel so the first
                        // refreshTotalAmounts already shows its discount.
                        if (selectedChannel != null && activityList != null && activityList.size() > 0) {
                            String channelCode = selectedChannel.payChannel;
                            selectedActivity = null;
                            for (PayActivityDtoBean activity : activityList) {
                                if (channelCode.equalsIgnoreCase(activity.channelCode)) {
                                    selectedActivity = activity;
                                    break;
                                }
                            }
                        }
                    }

                    if (payConfig != null) {
                        payConfig.defaultChannel = defaultChannel;
                    }
                    // 获取分期
                    getInstallments(payChannelBean);

                    /* 加载更多付款方式 */
                    if (payChannelBean.payChannelDto.size() > 3) {
                        // With more than three channels, the list opens expanded only when the
                        // default sits at index 3 or later, so the preselected row is visible.
                        // Example: with five channels and the default at index 4 the list opens
                        // expanded; with the default at index 1 it opens collapsed under the
                        // "soa_more" label.
                        if (showItem > 2) {
                            showMoreIv.setImageResource(R.drawable.hqpay_icon_arrow_to_up);
                            showMoreTv.setVisibility(View.GONE);
                            channelAdapter.setShowAllItems(true, false);
                        } else {
                            showMoreIv.setImageResource(R.drawable.hqpay_icon_arrow_to_down);
                            showMoreTv.setText(LanguageUtil.getString(context, "soa_more"));
                            showMoreTv.setVisibility(View.VISIBLE);
                            channelAdapter.setShowAllItems(false, false);
                        }
                        showMoreContainer.setVisibility(View.VISIBLE);
                    } else {
                        showMoreContainer.setVisibility(View.GONE);
                    }

                    /* 填充数据 */
                    channelAdapter.setPayChannelBean(payChannelBean);
                    channelAdapter.changeData(payChannelBean.payChannelDto);
                    // Highlights the preselected code, or nothing when the code is empty.
                    channelAdapter.setSelectChannel(selectedChannelCode);

                    // A missing extend block counts as false.
                    changeKlarnaInstalment = payChannelBean.extend == null ? false : payChannelBean.extend.changeKlarnaInstalment;
                    // When showSupportBtn says the channel needs its own screen, the button gets
                    // tag 2 and "soa_continue". Otherwise it gets tag 1 and the pay-now text, and
                    // refreshTotalAmounts runs first because that text copies the payable amount
                    // from payableAmountTv.
                    if (selectedChannel != null && HQPayUtils.showSupportBtn(selectedChannel.payChannel, changeKlarnaInstalment)) {
                        payNowBtn.setTag(2);
                        payNowBtn.setText(LanguageUtil.getString(context, "soa_continue"));
                    } else {
                        payNowBtn.setTag(1);
                        refreshTotalAmounts();
                        payNowBtn.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(payableAmountTv.getText().toString())));
                    }

                    emptyContainer.setVisibility(View.GONE);
                    paymentList.setVisibility(View.VISIBLE);
                    setPayEnable(true);

                    // An isShowWallet of 1 turns the wallet on. getWalletInfo returns early unless
                    // walletEnabled is true, so the flag has to be set before the call.
                    if (payChannelBean.isShowWallet == 1) {
                        walletEnabled = true;
                        getWalletInfo();
                    }
                } else {
                    // 付款列表空了
                    emptyContainer.setVisibility(View.VISIBLE);
                    paymentList.setVisibility(View.GONE);
                    showMoreContainer.setVisibility(View.GONE);
                    setPayEnable(false);
                }
                // The default-channel event is sent only for a successful response.
                if (baseRequest.code == 0 && payChannelBean != null) {
                    AppsAnalyticsUtils.defaultChannelEvent(context, selectedChannel);
                }
                refreshTotalAmounts();
                // Both loaders set their flag and then check the pair, so the success event fires
                // in whichever handler runs second.
                if (orderLoaded && channelLoaded) {
                    AppsAnalyticsUtils.getOrderChannelSuccess(context);
                }
                // Reports the time since initState set startTime, which spans the language, order
                // and channel requests.
                PointReporter.loadTime(System.currentTimeMillis() - startTime);
                dismissLoadingDialog();

                channelRequestTime = System.currentTimeMillis() - requestStartTime;
                KLog.d(TAG, "==============chanel:" + channelRequestTime);
                KLog.d(TAG, "==============order chanel:" + (orderRequestTime + channelRequestTime));
                KLog.d(TAG, "==============order chanel::" + ((orderRequestTime + channelRequestTime) / 2));
            }

            // A network failure switches the whole page to the error state. Its retry button
            // reloads the order and, through it, the channels.
            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
                showNetworkError();
                AppsAnalyticsUtils.getOrderOrChannelFailEvent(context);
            }
        });
    }

    /**
     * Set true only by the first channel response. Every getWalletInfo call checks it, including
     * those from refreshWallet and onActivityResult.
     */
    private boolean walletEnabled = false;

    /**
     * Reloads the channels for a partial wallet payment and sends the wallet amount as text so the
     * server can filter them. Unlike getChannelsData it keeps the current selection while that
     * channel still exists. It leaves the default channel, the show-more state and the instalment
     * quotes untouched.
     */
    public void getChannelsDataWithWallet(BigDecimal walletAmount) {
        showLoading();
        PayApi.getChannelsWithWallet(walletAmount.toString(), new ResultCallback<PayChannelBean>() {
            @Override
            public void onResult(BaseRequest baseRequest, PayChannelBean payChannelBean) {
                if (isFinishing()) {
                    return;
                }
                // The loading dialog closes before any outcome is handled.
                dismissLoadingDialog();

                if (baseRequest.code == 0) {
                    if (payChannelBean != null) {
                        activityList = payChannelBean.payActivityDto;
                        payConfig.payActivityDto = activityList;
                        payConfig.payChannelDtoBean = payChannelBean.payChannelDto;

                        String[] clubStrings = payChannelBean.tipsList;
                        if (clubStrings != null && clubStrings.length > 0) {
                            discountContent.setTextArrays(clubStrings);
                            discountTipsContainer.setVisibility(View.VISIBLE);
                        } else {
                            discountTipsContainer.setVisibility(View.GONE);
                        }

                        if (payChannelBean.payChannelDto != null && payChannelBean.payChannelDto.size() > 0) {
                            List<String> showList = Arrays.asList(HQPayConstant.SUPPORT_PAYMENT);
                            Iterator<PayChannelBean.PayChannelDtoBean> it = payChannelBean.payChannelDto.listIterator();
                            while(it.hasNext()){
                                PayChannelBean.PayChannelDtoBean payChannelDtoBean = it.next();
                                if (!showList.contains(payChannelDtoBean.payChannel)) {
                                    it.remove();
                                }
                            }

                            if (!showGooglePay) {
                                Iterator<PayChannelBean.PayChannelDtoBean> iterator = payChannelBean.payChannelDto.listIterator();
                                while(iterator.hasNext()){
                                    PayChannelBean.PayChannelDtoBean cannelDtoBean = iterator.next();
                                    if ("WPG_Pay".equals(cannelDtoBean.payChannel) || "CKO_Google".equals(cannelDtoBean.payChannel)) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    } else {
                        // Reached when the call succeeds but carries no bean. The empty-list
                        // branch below then clears the selection.
                        NetCodeUtil.showNetworkMsg(context, false, baseRequest.message);
                        dismissLoadingDialog();
                    }

                    if (payChannelBean != null && payChannelBean.payChannelDto != null && payChannelBean.payChannelDto.size() > 0) {
                        // 检查选中的渠道还在不在
                        if (!TextUtils.isEmpty(selectedChannelCode)) {
                            // When the chosen channel is missing from the new list, the selection
                            // is cleared and "soa_channelnowallet" appears under the wallet.
                            selectedChannel = null;
                            for (PayChannelBean.PayChannelDtoBean payChannelDtoBean : payChannelBean.payChannelDto) {
                                if (payChannelDtoBean.payChannel.equalsIgnoreCase(selectedChannelCode)) {
                                    selectedChannel = payChannelDtoBean;
                                    break;
                                }
                            }
                            if (selectedChannel == null) {
                                selectedChannel = null;
                                KLog.d("setpayChannelDtoBean b null");

                                selectedChannelCode = "";
                                walletErrorTv.setVisibility(View.VISIBLE);
                                walletErrorTv.setText(LanguageUtil.getString(HQPayMainActivity.this, "soa_channelnowallet"));
                            } else {
                                KLog.d("setpayChannelDtoBean c", selectedChannel);
                            }

                            // The discount is matched again from the new activity list, so a
                            // changed discount for the same channel is picked up.
                            selectedActivity = null;
                            if (selectedChannel != null && activityList != null && activityList.size() > 0) {
                                String channelCode = selectedChannel.payChannel;
                                for (PayActivityDtoBean activity : activityList) {
                                    if (channelCode.equalsIgnoreCase(activity.channelCode)) {
                                        selectedActivity = activity;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // With no channel selected and the wallet on, "soa_payfilter" asks for
                            // a channel to cover the rest.
                            if (useWallet) {
                                walletErrorTv.setVisibility(View.VISIBLE);
                                walletErrorTv.setText(LanguageUtil.getString(HQPayMainActivity.this, "soa_payfilter"));
                            }
                        }

                        // Totals are redrawn before the button text below copies payableAmountTv.
                        refreshTotalAmounts();
                        /* 填充数据 */
                        channelAdapter.setPayChannelBean(payChannelBean);
                        channelAdapter.changeData(payChannelBean.payChannelDto);
                        channelAdapter.setSelectChannel(selectedChannelCode);

                        emptyContainer.setVisibility(View.GONE);
                        paymentList.setVisibility(View.VISIBLE);
                    } else {
                        // When no channel fits the remaining amount, the selection is cleared and
                        // "soa_amountsmall" is shown. The pay button is still enabled further
                        // down.
                        selectedChannelCode = "";
                        channelAdapter.setSelectChannel(selectedChannelCode);
                        walletErrorTv.setVisibility(View.VISIBLE);
                        walletErrorTv.setText(LanguageUtil.getString(context, "soa_amountsmall"));

                        // 付款列表空了
                        emptyContainer.setVisibility(View.VISIBLE);
                        paymentList.setVisibility(View.GONE);
                        showMoreContainer.setVisibility(View.GONE);
                    }

                    // The null checks cover the empty-bean path, where payChannelBean can be null.
                    boolean change = payChannelBean == null || payChannelBean.extend == null ? false : payChannelBean.extend.changeKlarnaInstalment;
                    changeKlarnaInstalment = change;
                    if (selectedChannel != null && HQPayUtils.showSupportBtn(selectedChannel.payChannel, change)) {
                        payNowBtn.setTag(2);
                        payNowBtn.setText(LanguageUtil.getString(context, "soa_continue"));
                    } else {
                        payNowBtn.setTag(1);
                        payNowBtn.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(payableAmountTv.getText().toString())));
                    }
                    setPayEnable(true);
                } else {
                    // 付款列表空了
                    emptyContainer.setVisibility(View.VISIBLE);
                    // A non-zero code hides the list and shows the empty container. The selection
                    // and the pay button stay as they were.
                    paymentList.setVisibility(View.GONE);
                    showMoreContainer.setVisibility(View.GONE);
                }
            }

            // A failed reload only closes the dialog. useWallet was already changed in onAmount,
            // so the totals reflect the new wallet share even though the channels were not
            // reloaded.
            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Instalment quote per channel code. getInstallments fills it asynchronously and
     * refreshTotalAmounts reads it, and a channel with no entry pays no fee.
     */
    private HashMap<String, InstallmentsInfoBean> installmentsMap = new HashMap<>();

    /**
     * Sends one quote request for each ebanxinstalment or EBX_MXCC channel, using the cardTypeCode
     * of the first channel-info entry as the pay mode. Channels without channel info get an empty
     * mode and are skipped, as are modes that HQPayUtils.isSupportInstallments rejects. Each
     * answer is stored and triggers refreshTotalAmounts, so the fee appears when the quote
     * arrives. Errors are ignored and leave the channel without a fee.
     */
    public void getInstallments(PayChannelBean bean) {
        if (bean != null && bean.payChannelDto != null) {
            for (PayChannelBean.PayChannelDtoBean channelDtoBean : bean.payChannelDto) {
                final String channel = channelDtoBean.payChannel;
                String payMode = "";
                if ("ebanxinstalment".equalsIgnoreCase(channel)) {
                    payMode = channelDtoBean.channelInfo != null && channelDtoBean.channelInfo.size() > 0 ? channelDtoBean.channelInfo.get(0).cardTypeCode : "";
                } else if ("EBX_MXCC".equalsIgnoreCase(channel)) {
                    payMode = channelDtoBean.channelInfo != null && channelDtoBean.channelInfo.size() > 0 ? channelDtoBean.channelInfo.get(0).cardTypeCode : "";
                }
                if (!StringUtils.isEmpty(payMode)) {
                    KLog.d(TAG, "==========" + payMode);
                    if (HQPayUtils.isSupportInstallments(channel, payMode)) {
                        // Requested with a zero amount. refreshTotalAmounts uses only the rate of
                        // the first plan in the answer.
                        PayApi.getInstallments(payMode, channel, new BigDecimal(0), new ResultCallback<InstallmentsInfoBean>() {
                            @Override
                            public void onResult(BaseRequest request, InstallmentsInfoBean installmentsInfoBean) {
                                if (installmentsInfoBean != null) {
                                    installmentsMap.put(channel, installmentsInfoBean);
                                }
                                refreshTotalAmounts();
                            }

                            @Override
                            public void onError(IOException e) {
                            }
                        });
                    }
                }
            }
        }
    }

    // ---------------------------------- getOrderInfo-----------------------------------------

    public void getOrderInfo() {
        // Loads the order, stores it and its currency settings in payConfig, and only then starts
        // getChannelsData. A failed order response therefore never shows a channel list.
        PayApi.getOrderInfo(new ResultCallback<OrderInfoBean>() {
            @Override
            public void onResult(BaseRequest baseRequest, OrderInfoBean orderInfoBean) {
                if (isFinishing()) {
                    return;
                }
                KLog.d("OrderInfoBean", orderInfoBean);
                long requestStartTime = System.currentTimeMillis();
                orderLoaded = true;
                if (baseRequest.code == 0) {
                    if (orderInfoBean != null) {
                        // Only one host app name enables the expiry countdown, and a duration of
                        // -1 disables it. Pending ticks are removed before the first new one is
                        // sent, so reloading the order never runs two loops.
                        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
                            effectiveDuration = orderInfoBean.effectiveDuration;
                            if (effectiveDuration != -1) {
                                countdownStart = System.currentTimeMillis();
                                countdownHandler.removeMessages(MESSAGE_WHAT);
                                countdownHandler.sendEmptyMessage(MESSAGE_WHAT);
                                KLog.d("timeExpire", effectiveDuration + "");
                            }
                        }

                        // Bundles the order's currency fields into the config's default currency,
                        // next to the order's separator signs.
                        CurrencyInfo info = new CurrencyInfo(orderInfoBean.currencyCode, orderInfoBean.sign, orderInfoBean.currencyPosition,
                                orderInfoBean.currencyRate, orderInfoBean.exponent, orderInfoBean.payCurrencyAmount);

                        // A billing address, when present, replaces the order address from here
                        // on.
                        OrderAddressInfoBean infoBean = orderInfoBean.billingAddressInfo;
                        if (infoBean != null) {
                            orderInfoBean.orderAddressInfo = infoBean;
                        }

                        if (payConfig != null) {
                            payConfig.orderInfoBean = orderInfoBean;
                            payConfig.defaultCurrencyInfo = info;
                            payConfig.thousandSign = orderInfoBean.thousandSign;
                            payConfig.decimalSign = orderInfoBean.decimalSign;
                        }

                        // An empty country name starts a country-list request.
                        if (TextUtils.isEmpty(orderInfoBean.orderAddressInfo.countryName)) {
                            PayApi.getCountrys();
                        }

                        orderNumberTv.setText(orderInfoBean.parentOrderSn);
                        // The payable amount starts as the full order amount, and the button text
                        // copies it on the next line.
                        setTotalPaymentText(orderInfoBean.payCurrencyAmount);
                        payNowBtn.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(payableAmountTv.getText().toString())));
                        // Channel loading starts only here, so its handler can rely on the order
                        // already being stored.
                        getChannelsData();
                        stateView.showState(StateLayout.ViewState.DATA);
                        refreshTotalAmounts();
                        emptyContainer.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero code shows the error state with an empty message plus the
                    // server's message. Retry reloads the order.
                    stateView.setErrorMsg("");
                    stateView.showState(StateLayout.ViewState.ERROR);

                    NetCodeUtil.showNetworkMsg(context, true, baseRequest.message);
                    dismissLoadingDialog();
                }
                if (orderLoaded && channelLoaded) {
                    AppsAnalyticsUtils.getOrderChannelSuccess(context);
                }
                orderRequestTime = System.currentTimeMillis() - requestStartTime;
            }

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
                showNetworkError();
                AppsAnalyticsUtils.getOrderOrChannelFailEvent(context);
            }
        });
    }

    /**
     * Does nothing until the channel response enabled the wallet. It is rerun after a channel
     * screen returns without success and after the Google Pay sheet is cancelled. New wallet info
     * is kept when the wallet exists with a positive balance, or when it reports an amount already
     * paid, which turns wallet use off. setupWalletUi and refreshTimeOutState run after every
     * response, in that order, because setupWalletUi can show the wallet layout again after an
     * expiry hid it.
     */
    public void getWalletInfo() {
        if (!walletEnabled) {
            return;
        }
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo walletInfo) {
                dismissLoadingDialog();

                // Code 0 with an existing wallet and a positive effective balance makes the wallet
                // selectable.
                if (walletInfo != null && walletInfo.code == 0 && walletInfo.isWalletExist) {
                    if (walletInfo.effectiveAmount.doubleValue() > 0) {
                        payConfig.walletInfo = walletInfo;
                        HQPayMainActivity.this.walletInfo = walletInfo;
                        // Called to make sure the notifier exists, since the checkbox listener in
                        // setupWalletUi uses walletController directly.
                        getWalletController();
                        refreshTotalAmounts();
                        refreshPayButton();
                    } else {
                        // With no usable balance but an amount already paid, the info is kept only
                        // to show and subtract that paid amount.
                        if (walletInfo.walletPaidAmount != null) {
                            payConfig.walletInfo = walletInfo;
                            HQPayMainActivity.this.walletInfo = walletInfo;
                            useWallet = false;
                            getWalletController();
                            refreshTotalAmounts();
                            refreshPayButton();
                        }
                    }
                } else if (walletInfo != null && walletInfo.code == 46163) {
                    // Code 46163 is handled like the no-balance case when it carries a paid
                    // amount. Any other code leaves walletInfo as it was.
                    if (walletInfo.walletPaidAmount != null) {
                        payConfig.walletInfo = walletInfo;
                        HQPayMainActivity.this.walletInfo = walletInfo;
                        useWallet = false;
                        getWalletController();
                        refreshTotalAmounts();
                        refreshPayButton();
                    }
                }

                // Runs for every response, so a rejected answer redraws the wallet area from the
                // walletInfo already held.
                setupWalletUi();
                refreshTimeOutState();
            }

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Code 12 returns from the activity started by forgotPasswordTv, code 1 from the channel
     * screens opened in startPayment, and code 11 from the Google Pay sheet opened in
     * startGooglePay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the password screen sets pwdSetting to false, which selects the
        // forgot-password label, as in setupWalletUi.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                if (walletInfo != null) {
                    walletInfo.pwdSetting = false;
                    forgotPasswordTv.setText(LanguageUtil.getString(context, "soa_forgetpw"));
                }
            }
        } else if (requestCode == 1) {
            // RESULT_OK passes success back to the caller and closes the page. Result code 3 asks
            // the server for the order's error message. Any other result, including a cancel,
            // reloads the wallet info.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == 3) {
                showOrderError();
            } else {
                getWalletInfo();
            }
        } else if (requestCode == 11) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // A successful sheet that returns after the order expired is dropped, apart
                    // from closing the dialog.
                    if (!isTimeOut()) {
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        String paymentInformation = paymentData.toJson();

                        try {
                            // Reads the token, the card network and details, the email and the
                            // shipping address from the Google Pay JSON. The response must include
                            // email and shippingAddress, or the lookup throws, the loading dialog
                            // is closed and a message is shown.
                            JSONObject paykjson = new JSONObject(paymentInformation);
                            JSONObject pamentMethodData = paykjson.getJSONObject("paymentMethodData");
                            JSONObject json = new JSONObject(paymentInformation);
                            JSONObject shippingAddrs = json.getJSONObject("shippingAddress");
                            String type = pamentMethodData.getJSONObject("tokenizationData").getString("type");
                            String token = pamentMethodData.getJSONObject("tokenizationData").getString("token");
                            String cardText = pamentMethodData.getJSONObject("info").getString("cardNetwork");
                            String ccy = pamentMethodData.getJSONObject("info").getString("cardDetails");
                            String email = new JSONObject(paymentInformation).getString("email");
                            KLog.d("=========" + type);
                            // The selection and the order fields read below must exist. Any
                            // failure in this block ends in the catch, which closes the dialog and
                            // shows "soa_sysbusy".
                            OrderInfoBean orderInfo = HQPay.getOrderInfo();
                            OrderPayParams params = new OrderPayParams();
                            params.token = HQPay.getOrderToken();
                            params.channelCode = selectedChannel.payChannel;
                            params.currencyCode = orderInfo.currencyCode;
                            params.currencyRate = orderInfo.currencyRate;
                            params.cyberSession = orderInfo.cybersourceAccount.sessionId;
                            JSONObject paySignature;
                            // The token string is itself JSON and is sent parsed, as the pay
                            // signature.
                            paySignature = new JSONObject(token);
                            params.paySignature = paySignature;
                            params.googlePayCbyDto = new JSONObject()
                                    .put("email", email)
                                    .put("cardType", cardText)
                                    .put("cardDetails", ccy)
                                    .put("billingAddress", shippingAddrs);
                            params.worldpayAcceptHeader = "application/json";
                            params.worldpayUserAgentHeader = HQPayUtils.getUserAgent(context);
                            // wallet
                            if (useWallet) {
                                // The wallet share and the encrypted password stored by the
                                // onClick check are added only when nothing was paid from the
                                // wallet earlier.
                                WalletInfo walletInfo = this.payConfig.walletInfo;
                                if (walletInfo != null && walletInfo.walletPaidAmount == null) {
                                    params.useWallet = true;
                                    params.walletAmount = walletInfo.effectiveAmount;
                                    params.walletPassword = payConfig.walletPw;
                                }
                            }
                            showLoading();
                            // PayApi.startGoPay places the order, and the loading dialog stays up
                            // in the meantime.
                            PayApi.startGoPay(context, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            NetCodeUtil.showNetworkMsg(HQPayMainActivity.this, true, LanguageUtil.getString(HQPayMainActivity.this, "soa_sysbusy"));
                        }
                    } else {
                        dismissLoadingDialog();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // Cancelling the sheet reloads the wallet info.
                    getWalletInfo();
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    dismissLoadingDialog();
                    // The status is only read, and no message is shown for this error.
                    AutoResolveHelper.getStatusFromIntent(data);
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    }

    // ---------------------------------- onBackPressed -----------------------------------------

    @Override
    public void onBackPressed() {
        // A host-supplied listener takes over the back key completely. Otherwise the exit dialog
        // is shown again while the weak reference still holds it, or it is built anew.
        OnBackPressListener listener = BackPressHolder.getOnBackPressListener();
        if (listener != null) {
            listener.onBackPressed(this);
        } else {
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().show();
            } else {
                showBackPressDialog();
            }
        }
    }

    // ---------------------------------- onClick-----------------------------------------

    @Override
    public void onClick(View v) {
        // The pay button checks the wallet password first, when the wallet is used. The other two
        // ids close the discount banner and toggle the channel list.
        int id = v.getId();
        if (id == R.id.contact_us_tv) {
            finishAndContactUs();
        } else if (id == R.id.btn_pay_now) {
            // With the wallet on, an empty password blocks payment. The page scrolls to the
            // bottom, focuses the field when the list is visible, and shows "soa_enterpw".
            if (useWallet && TextUtils.isEmpty(passwordInputView.getInputText())) {
                if (paymentList.getVisibility() == View.VISIBLE) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    passwordInputView.requestFocus();
                } else {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
                passwordErrorTv.setVisibility(View.VISIBLE);
                passwordErrorTv.setText(LanguageUtil.getString(context, "soa_enterpw"));
                return;
            }
            // The wallet choice is copied to the shared config before any request is sent.
            payConfig.useWallet = useWallet;
            if (useWallet) {
                // 密码加密

                if (walletController.initialValue == 3 && TextUtils.isEmpty(selectedChannelCode)) {
                    // Partial wallet use needs a channel for the rest, so without one the click
                    // does nothing.
                    return;
                }

                showLoading();
                // The password is encrypted with RSAUtils.entrySimpleData before it is sent. The
                // same encrypted value is kept in payConfig.walletPw when the check succeeds.
                final String entryPw = RSAUtils.entrySimpleData(passwordInputView.getInputText());
                PayApi.checkWalletPW(this, entryPw, new ResultCallback<CheckWalletPwBean>() {
                    @Override
                    public void onResult(BaseRequest request, CheckWalletPwBean bean) {
                        dismissLoadingDialog();
                        if (request.code == 0) {
                            try {
                                // An errorCount of 0 means the password matched. Any count below 5
                                // shows the tries left by replacing every X in "soa_wrongpw" with
                                // 5 minus the count, so 2 errors give 3. A count of 5 or more
                                // shows the "soa_walletlock1d" text.
                                if (bean.errorCount == 0) {
                                    /* 密码正确 */
                                    payConfig.walletPw = entryPw;
                                    passwordErrorTv.setVisibility(View.GONE);
                                    startPayment();
                                } else if (bean.errorCount < 5) {
                                    String msg = LanguageUtil.getString(context, "soa_wrongpw");
                                    if (msg != null) {
                                        msg = msg.replaceAll("X", String.valueOf(5 - bean.errorCount));
                                    }
                                    passwordErrorTv.setVisibility(View.VISIBLE);
                                    passwordErrorTv.setText(msg);
                                    focusPasswordInput();
                                } else {
                                    String msg = LanguageUtil.getString(context, "soa_walletlock1d");
                                    passwordErrorTv.setVisibility(View.VISIBLE);
                                    passwordErrorTv.setText(msg);
                                    focusPasswordInput();
                                }
                            } catch (Exception e) {
                                /* 没设置密码，或者返回 */
                                if (TextUtils.isEmpty(payConfig.walletPw)) {
                                    // Reached when reading the answer throws, for example on a
                                    // null bean. With no stored password the user is asked to set
                                    // one; otherwise payment goes ahead with the password stored
                                    // by an earlier successful check.
                                    String msg = LanguageUtil.getString(context, "soa_setpwtips");
                                    ToastHelper.getInstance(context).show(msg);
                                } else {
                                    startPayment();
                                }
                            }
                        } else if (request.code == NetCodeUtil.CODE_WALLET_LOCKED) {
                            // 密码输入达到上限，钱包被锁定
                            String msg = LanguageUtil.getString(context, "soa_walletlock");
                            passwordErrorTv.setVisibility(View.VISIBLE);
                            passwordErrorTv.setText(msg);
                            focusPasswordInput();
                        } else if (request.code == 43013) {
                            // 密码输入达到上限 锁定1天
                            String msg = LanguageUtil.getString(context, "soa_walletlock1d");
                            passwordErrorTv.setVisibility(View.VISIBLE);
                            passwordErrorTv.setText(msg);
                            focusPasswordInput();
                        } else {
                            NetCodeUtil.showNetworkMsg(HQPayMainActivity.this, false, request.message);
                        }
                    }

                    @Override
                    public void onError(IOException e) {
                        dismissLoadingDialog();
                        focusPasswordInput();
                        NetCodeUtil.showNetworkMsg(HQPayMainActivity.this, false, e.toString());
                    }
                });
            } else {
                // Without the wallet, a channel is required, and "soa_nopaychannel" is shown when
                // none is selected.
                KLog.d("setpayChannelDtoBean GET", selectedChannel);
                if (selectedChannel != null) {
                    startPayment();
                } else {
                    String msg = LanguageUtil.getString(HQPayMainActivity.this, "soa_nopaychannel");
                    ToastHelper.getInstance(context).show(msg);
                }
            }
        } else if (id == R.id.discount_activity_close_sv) {
            /* 关闭活动提示 */
            discountTipsContainer.setVisibility(View.GONE);
        } else if (id == R.id.hqpay_show_more_container) {
            // The second argument to setShowAllItems is true for a user tap here and false for the
            // automatic choice in getChannelsData.
            if (channelAdapter.isShowAllItem()) {
                showMoreIv.setImageResource(R.drawable.hqpay_icon_arrow_to_down);
                showMoreTv.setText(LanguageUtil.getString(context, "soa_more"));
                showMoreTv.setVisibility(View.VISIBLE);
                channelAdapter.setShowAllItems(false, true);
            } else {
                showMoreIv.setImageResource(R.drawable.hqpay_icon_arrow_to_up);
                showMoreTv.setVisibility(View.GONE);
                channelAdapter.setShowAllItems(true, true);
            }
        }
    }

    /**
     * Created on the first ADN_PIT, ADN_KLN or APT_PIF payment in startPayment and reused after
     * that.
     */
    public    PaymentRouter tokenHelper;
    /**
     * The onCreate bundle, kept for HQPayUtils.initTrustDefender in startGooglePay.
     */
    private   Bundle        savedState;

    static {
        // Runs once when the class loads, so AppCompat vector resources are enabled before any of
        // its views are inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The steps depend on each other in order: initState inflates the page and loads the config,
     * bindViews finds the views and creates paymentsClient, and the Google Pay check needs both.
     * The text setup, and with it the order load, waits for cached or downloaded strings.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views inflated later pick it up.
        if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            setTheme(R.style.HQPay_Zaful);
        }
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // bindViews looks up views in the layout that initState inflates into stateView, so
        // initState must run first.
        initState(savedInstanceState);
        bindViews();
        applyFontToStateViews();
        // Started early so the readiness answer can arrive before the channel loaders filter
        // Google Pay out.
        checkGooglePayAvailability();
        showLoading();
        localeObj = LanguageUtil.getLocalObj(context);
        // Without cached language strings, the texts and the order load wait for the language
        // download. If that request fails, the page shows its error state with a retry.
        if (localeObj == null) {
            // 如果还没有语言文件则需要 拉取一次语言文件
            PayApi.getLanguage(new ResultCallback<String>() {
                @Override
                public void onResult(BaseRequest request, String data) {
                    if (request.code == 0) {
                        try {
                            JSONObject json = new JSONObject(data);
                            SharedPreferencesUtils.saveStringPrefsByKey(context, LanguageUtil.getLocaleKey(), json.toString());
                            localeObj = LanguageUtil.getLocalObj(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // setupTexts runs even when the JSON could not be parsed. loadOrderData
                        // then ends the activity with code -2 if localeObj is still null.
                        setupTexts();
                    } else {
                        dismissLoadingDialog();
                        showNetworkError();
                    }
                }

                @Override
                public void onError(IOException exception) {
                    dismissLoadingDialog();
                    showNetworkError();
                }
            });
        } else {
            // With cached strings the page goes on at once and the cache is refreshed in the
            // background. The tips are set again when the refresh lands, if the page is still
            // open.
            LanguageUtil.refreshLanguage(context, new LanguageUtil.OnLanguageRefreshed() {
                @Override
                public void languageRefreshed() {
                    if (!isFinishing()) {
                        TipsHelper.setTips(HQPayMainActivity.this);
                    }
                }
            });
            setupTexts();
        }
        PayApi.getCsePubKey(this);
        initRiskAgent();
    }

    /**
     * Starts the FMAgent library on every onCreate with a fixed profile address.
     */
    private void initRiskAgent() {
        FMAgent.init(this, "https://usfp.zenbedex.net/android3/profile.json");
    }

    /**
     * Finds the views, wires the listeners, creates the adapter and applies the per-app colours
     * and drawables. Listeners on the wallet views are attached later, in setupWalletUi, because
     * they depend on wallet info.
     */
    private void bindViews() {
        // .Creating a PaymentsClient
        paymentsClient = GooglePayment.createPaymentsClient(this);

        paymentList = (RecyclerView) findViewById(R.id.lv_payment_method);
        payNowBtn = (Button) findViewById(R.id.btn_pay_now);
        emptyContainer = (LinearLayout) findViewById(R.id.main_empty_container);
        contactUsTv = (TextView) findViewById(R.id.contact_us_tv);
        emptyIv = (AppCompatImageView) findViewById(R.id.main_empty_sv);
        paymentMethodContainer = (LinearLayout) findViewById(R.id.hqpay_ll_payment_method);
        scrollView = (NestedScrollView) findViewById(R.id.main_scrollview_container);

        showMoreContainer = (LinearLayout) findViewById(R.id.hqpay_show_more_container);
        discountTipsContainer = (LinearLayout) findViewById(R.id.discount_activity_tips_container);
        payableContainer = (LinearLayout) findViewById(R.id.payment_payable_container);
        discountContainer = (LinearLayout) findViewById(R.id.payment_discount_container);
        discountContent = (MarqueeTextView) findViewById(R.id.discount_activity_content_tv);
        discountCloseIv = (AppCompatImageView) findViewById(R.id.discount_activity_close_sv);
        walletContainer = (LinearLayout) findViewById(R.id.payment_wallet_container);
        walletTitleTv = (TextView) findViewById(R.id.payment_wallet_title_tv);
        walletDiscountTv = (TextView) findViewById(R.id.tv_wallet_discount);
        topTv = (TextView) findViewById(R.id.tv_top);

        grandTotalTv = (TextView) findViewById(R.id.tv_grand_total);
        grandTotalTitleTv = (TextView) findViewById(R.id.grand_total_title_tv);
        paymentDiscountTv = (TextView) findViewById(R.id.tv_payment_discount);
        payableAmountTv = (TextView) findViewById(R.id.tv_payable_amount);
        orderNumberTv = (TextView) findViewById(R.id.tv_order_number);
        orderLabelTv = (TextView) findViewById(R.id.order_number_title_tv);
        paymentAmountTitleTv = (TextView) findViewById(R.id.payment_amount_title_tv);
        orderTitleTv = (TextView) findViewById(R.id.order_number_title_tv);
        paymentDiscountTitleTv = (TextView) findViewById(R.id.payment_discount_title_tv);
        paymentMethodTv = (TextView) findViewById(R.id.payment_method_tv);
        showMoreIv = (AppCompatImageView) findViewById(R.id.hqpay_show_more_iv);
        showMoreTv = (TextView) findViewById(R.id.hqpay_show_more_tv);

        timeTipLayout = (RelativeLayout) findViewById(R.id.hqpay_rl_time_tip);
        timeTipTv = (TextView) findViewById(R.id.hqpay_tv_time_tip);

        footerCardIv = (ImageView) findViewById(R.id.iv_footer_card_image);

        // Wallet views are bound here because the per-app styling further down writes to several
        // of them.
        bindWalletViews();

        // These three start hidden, and only the channel and total handlers show them.
        discountTipsContainer.setVisibility(View.GONE);
        discountContainer.setVisibility(View.GONE);
        walletContainer.setVisibility(View.GONE);

        channelAdapter = new PaymentMethodAdapter(this);
        paymentList.setAdapter(channelAdapter);
        paymentList.setLayoutManager(new LinearLayoutManager(this));
        // Tag 1 is the default pay-now mode. startPayment, refreshPayButton and the receiver cast
        // the tag to int, so it must always be set to an Integer.
        payNowBtn.setTag(1);

        payNowBtn.setOnClickListener(this);
        discountCloseIv.setOnClickListener(this);
        showMoreContainer.setOnClickListener(this);

        // Tapping a channel leaves full-wallet mode if it was on, matches the channel's discount
        // and redraws the totals and the button. The code is also remembered for restoring after
        // the wallet is unticked.
        channelAdapter.setOnListItemListener(new PaymentMethodAdapter.OnPaymentItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                HQPayConfig config = HQPay.getHQConfig();
                // Without a config the tap is ignored completely.
                if (config == null) {
                    return;
                }
                if (tipSnackbar != null) {
                    tipSnackbar.dismiss();
                }
                selectedChannel = channelAdapter.getItem(postion);
                KLog.d("setpayChannelDtoBean a", selectedChannel);

                // startPayment ignores the channel in mode 2, so picking one drops back to mode 1
                // and resets the wallet.
                if (walletController != null && walletController.initialValue == 2) {
                    walletController.initialValue = 1;
                    walletController.notifyReset();
                }

                if (selectedChannel != null) {
                    String channelCode = selectedChannel.payChannel;

                    selectedActivity = null;
                    if (activityList != null && activityList.size() > 0) {
                        for (PayActivityDtoBean activity : activityList) {
                            if (channelCode.equalsIgnoreCase(activity.channelCode)) {
                                selectedActivity = activity;
                                break;
                            }
                        }
                    }

                    refreshTotalAmounts();
                    payNowBtn.setClickable(true);
                    if (HQPayUtils.showSupportBtn(channelCode, changeKlarnaInstalment)) {
                        payNowBtn.setTag(2);
                        payNowBtn.setText(LanguageUtil.getString(context, "soa_continue"));
                    } else {
                        payNowBtn.setTag(1);
                        payNowBtn.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(payableAmountTv.getText().toString())));
                    }

                    selectedChannelCode = channelCode;
                    // While the wallet is ticked, the tapped channel also becomes the one restored
                    // when it is unticked.
                    if (walletCheckBox != null && walletCheckBox.isChecked()) {
                        previousChannelCode = selectedChannelCode;
                    }
                }
                walletErrorTv.setVisibility(View.GONE);

                channelAdapter.setSelectChannel(selectedChannelCode);

                AppsAnalyticsUtils.selectChannelItem(context, selectedChannel);
            }
        });
        // Defaults for the page's look. The branches below override them per app name, and the
        // block at the end applies them.
        int walletCheckBoxId = R.drawable.hqpay_checkbox_selector;
        int  moreColor          = getResources().getColor(R.color.hqpay_color_2d2d2d);
        int  payBtnId           = R.drawable.hqpay_button_default_selector;
        int  totalPayTextColor  = getResources().getColor(R.color.hqpay_color_ca4343);
        int     errorColor         = getResources().getColor(R.color.hqpay_color_ca4343);
        int questionMarkId = R.drawable.hqpay_icon_question_mark;
        int btnTextColor   = getResources().getColor(R.color.hqpay_color_white);
        int showMoreIconColor     = getResources().getColor(R.color.hqpay_color_999999);
        KLog.d(TAG, "current app name:" + HQPay.getAppName());

        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            payBtnId = R.drawable.hqpay_button_black_selector;
        } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            walletCheckBoxId = R.drawable.hqpay_checkbox_selector_gb;
            emptyIv.setImageResource(R.drawable.hqpay_img_main_empty_gb);
            questionMarkId = R.drawable.hqpay_icon_question_gb;
            totalPayTextColor = getResources().getColor(R.color.hqpay_price_text_color_gb);
            errorColor = getResources().getColor(R.color.hqpay_text_error_color_gb);
            payBtnId = R.drawable.hqpay_button_yellow_selector;
            btnTextColor = Color.parseColor("#BABABA");
            passwordInputView.setHintTextColor(Color.parseColor("#bababa"));
            moreColor = Color.BLACK;
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            walletCheckBoxId = R.drawable.hqpay_checkbox_selector_rg;
            emptyIv.setImageResource(R.drawable.hqpay_img_main_empty_rg);
            payBtnId = R.drawable.hqpay_button_red_selector;
            questionMarkId = R.drawable.hqpay_icon_question_mark_rg;
            errorColor = getResources().getColor(R.color.hqpay_text_error_color_rg);
            topTv.setBackgroundColor(Color.parseColor("#f8f8f8"));
            moreColor = Color.BLACK;
        } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            walletCheckBoxId = R.drawable.hqpay_checkbox_selector_zf;
            payBtnId = R.drawable.hqpay_button_black_selector;
            errorColor = getResources().getColor(R.color.hqpay_zaful_error_tip);
            forgotPasswordTv.setTextColor(Color.parseColor("#2d2d2d"));
            totalPayTextColor = getResources().getColor(R.color.hqpay_zaful_txt_btn);
            // enable fake bold
            grandTotalTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            payableAmountTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            payNowBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            showMoreIconColor = getResources().getColor(R.color.hqpay_zaful_txt_btn);
        }

        forgotPasswordIv.setImageResource(questionMarkId);
        balanceIv.setImageResource(questionMarkId);
        walletCheckBox.setButtonDrawable(walletCheckBoxId);

        paymentDiscountTv.setTextColor(totalPayTextColor);
        walletDiscountTv.setTextColor(totalPayTextColor);
        balanceTv.setTextColor(totalPayTextColor);
        walletPaidNumTv.setTextColor(totalPayTextColor);

        orderLabelTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paymentMethodTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        orderNumberTv.setTextColor(moreColor);
        orderLabelTv.setTextColor(moreColor);
        grandTotalTitleTv.setTextColor(moreColor);
        grandTotalTv.setTextColor(moreColor);
        paymentDiscountTitleTv.setTextColor(moreColor);
        paymentAmountTitleTv.setTextColor(moreColor);
        payableAmountTv.setTextColor(moreColor);
        paymentMethodTv.setTextColor(moreColor);
        contactUsTv.setTextColor(moreColor);

        payNowBtn.setBackgroundResource(payBtnId);
        payNowBtn.setTextColor(btnTextColor);

        walletErrorTv.setTextColor(errorColor);
        passwordErrorTv.setTextColor(errorColor);

        showMoreTv.setTextColor(showMoreIconColor);
        // Tinting the arrow gives the up and down icons the same colour as the label.
        ImageViewCompat.setImageTintList(showMoreIv, ColorStateList.valueOf(showMoreIconColor));
    }

    private void bindWalletViews() {
        walletBalanceTv = (TextView) findViewById(R.id.tv_wallet_balance);
        balanceTv = (TextView) findViewById(R.id.tv_balance);
        walletCheckBox = (CheckBox) findViewById(R.id.rb_wallet);
        passwordInputView = (HQPayInputView) findViewById(R.id.input_password);
        forgotPasswordIv = (androidx.appcompat.widget.AppCompatImageView) findViewById(R.id.iv_forgot_password);
        forgotPasswordTv = (TextView) findViewById(R.id.tv_forgot_password);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
        balanceIv = (androidx.appcompat.widget.AppCompatImageView) findViewById(R.id.iv_balance);
        walletInfoLayout = (LinearLayout) findViewById(R.id.ll_wallet_info);
        walletPaidInfoLayout = (LinearLayout) findViewById(R.id.ll_wallet_paid_info);
        walletPaidTv = (TextView) findViewById(R.id.tv_wallet_paid);
        walletPaidContainer = (LinearLayout) findViewById(R.id.wallet_paid_container);
        walletPaidNumTv = (TextView) findViewById(R.id.tv_wallet_paid_num);
        walletErrorTv = (TextView) findViewById(R.id.tv_wallet_error);
        passwordErrorTv = (TextView) findViewById(R.id.tv_password_error);
    }

    // ---------------------------------- 超时设置 -----------------------------------------

    private void refreshTimeOutState() {
        // Once the order has expired, the tips banner shows "soa_pagefail", the channels, wallet
        // and countdown are hidden, and the button is disabled. No code path undoes this.
        if (isTimeOut()) {
            String msg = LanguageUtil.getString(this, "soa_pagefail");
            discountContent.setTextArrays(new String[]{msg});
            discountTipsContainer.setVisibility(View.VISIBLE);
            if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
                discountTipsContainer.setBackgroundColor(getResources().getColor(R.color.hqpay_color_fff1f4));
            }
            paymentMethodContainer.setVisibility(View.GONE);
            walletInfoLayout.setVisibility(View.GONE);
            timeTipLayout.setVisibility(View.GONE);
            payNowBtn.setClickable(false);
            setPayEnable(false);
        }
    }

    // ---------------------------------- 支付按钮点击 -----------------------------------------

    private void startPayment() {
        // Dispatches the payment after any wallet check. Mode 2 pays entirely from the wallet
        // whatever the tag says. Otherwise tag 1 places the order or starts Google Pay, and tag 2
        // opens the channel's screen with request code 1 or hands off to PaymentRouter.
        int payType = (int) payNowBtn.getTag();
        // Wallet-only payment: channel "WALLET", the order's payAmount as the wallet amount, and
        // the typed password encrypted again.
        if (walletController != null && walletController.initialValue == 2) {
            // 下单请求
            payNowBtn.setText(LanguageUtil.getString(context, "soa_payprocess"));
            payNowBtn.setClickable(false);
            OrderInfoBean orderInfo = HQPay.getOrderInfo();
            if (orderInfo == null) {
                return;
            }

            OrderPayParams params = new OrderPayParams();
            params.token = HQPay.getOrderToken();
            params.channelCode = "WALLET";
            String walletPassword = passwordInputView.getInputText();
            // An empty password is sent unencrypted, as it stands.
            if (!TextUtils.isEmpty(walletPassword)) {
                walletPassword = RSAUtils.entrySimpleData(walletPassword);
            }
            params.currencyCode = orderInfo.currencyCode;
            params.currencyRate = orderInfo.currencyRate;
            params.cyberSession = orderInfo.cybersourceAccount.sessionId;
            params.useWallet = true;
            params.walletPassword = walletPassword;
            params.walletAmount = orderInfo.payAmount;
            params.worldpayAcceptHeader = "application/json";
            params.worldpayUserAgentHeader = HQPayUtils.getUserAgent(context);
            PayApi.startGoPay(context, params);
        } else {
            // Tag 1 writes the channel code to the config. WPG_Pay and CKO_Google then go through
            // Google Pay, and every other channel places the order directly.
            if (payType == 1) {
                HQPayConfig hqPayConfig = HQPay.getHQConfig();
                if (hqPayConfig != null) {
                    hqPayConfig.currentChannelCode = selectedChannel.payChannel;
                }

                // google pay here
                if (selectedChannel.payChannel.equalsIgnoreCase("WPG_Pay")) {
                    // Google Pay needs a gateway merchant id. It is fetched once with
                    // getGoogleKey, cached in the config and reused on later attempts. An empty
                    // answer or a network error closes the dialog and shows a message.
                    showLoading();
                    try {
                        String googleMerchantId = hqPayConfig.googleWPGatewayMerchantId;
                        if (TextUtils.isEmpty(googleMerchantId)) {
                            PayApi.getGoogleKey("WPG_Pay", new ResultCallback<GoogleMerchantId>() {
                                @Override
                                public void onResult(BaseRequest baseRequest, GoogleMerchantId googleMerchantId) {
                                    String getgooglekey = googleMerchantId == null ? null : googleMerchantId.publicKey;
                                    KLog.d("googleMerchantId", getgooglekey);
                                    if (!TextUtils.isEmpty(getgooglekey)) {
                                        HQPayConfig config = HQPay.getHQConfig();
                                        config.googleWPGatewayMerchantId = getgooglekey;
                                        startGooglePay();
                                    } else {
                                        dismissLoadingDialog();
                                        // 此处添加提示
                                        NetCodeUtil.showNetworkMsg(HQPayMainActivity.this, true, LanguageUtil.getString(HQPayMainActivity.this, "soa_sysbusy"));
                                    }
                                }

                                @Override
                                public void onError(IOException e) {
                                    dismissLoadingDialog();
                                    // 此处弹Toast
                                    NetCodeUtil.showNetworkMsg(HQPayMainActivity.this, true, LanguageUtil.getString(HQPayMainActivity.this, "soa_nonetwork"));
                                }
                            });
                        } else {
                            startGooglePay();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                } else if (selectedChannel.payChannel.equalsIgnoreCase("CKO_Google")) {
                    // Same flow as WPG_Pay, with the id cached in googleGatewayMerchantId instead.
                    showLoading();
                    try {
                        String googleMerchantId = hqPayConfig.googleGatewayMerchantId;
                        if (TextUtils.isEmpty(googleMerchantId)) {
                            PayApi.getGoogleKey("CKO_Google", new ResultCallback<GoogleMerchantId>() {
                                @Override
                                public void onResult(BaseRequest baseRequest, GoogleMerchantId googleMerchantId) {
                                    String getgooglekey = googleMerchantId == null ? null : googleMerchantId.publicKey;
                                    KLog.d("googleMerchantId", getgooglekey);
                                    if (!TextUtils.isEmpty(getgooglekey)) {
                                        HQPayConfig config = HQPay.getHQConfig();
                                        config.googleGatewayMerchantId = getgooglekey;
                                        startGooglePay();
                                    } else {
                                        dismissLoadingDialog();
                                        // 此处添加提示
                                        NetCodeUtil.showNetworkMsg(HQPayMainActivity.this, true, LanguageUtil.getString(HQPayMainActivity.this, "soa_sysbusy"));
                                    }
                                }

                                @Override
                                public void onError(IOException e) {
                                    dismissLoadingDialog();
                                    // 此处弹Toast
                                    NetCodeUtil.showNetworkMsg(HQPayMainActivity.this, true, LanguageUtil.getString(HQPayMainActivity.this, "soa_nonetwork"));
                                }
                            });
                        } else {
                            startGooglePay();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                } else {
                    // For a direct order the button switches to "soa_payprocess" and stops taking
                    // clicks until refreshPayButton runs again, for example in onResume.
                    showLoading();
                    // 下单请求
                    payNowBtn.setText(LanguageUtil.getString(context, "soa_payprocess"));
                    payNowBtn.setClickable(false);
                    OrderInfoBean orderInfo = HQPay.getOrderInfo();
                    OrderPayParams params = new OrderPayParams();
                    params.token = HQPay.getOrderToken();
                    params.channelCode = selectedChannel.payChannel;

                    if (orderInfo != null) {
                        params.currencyCode = orderInfo.currencyCode;
                        params.currencyRate = orderInfo.currencyRate;
                        params.cyberSession = orderInfo.cybersourceAccount.sessionId;
                    }

                    // With the wallet on, its effective balance and the encrypted typed password
                    // go along with the channel order.
                    if (useWallet) {
                        String walletPassword = passwordInputView.getInputText();
                        if (!TextUtils.isEmpty(walletPassword)) {
                            walletPassword = RSAUtils.entrySimpleData(walletPassword);
                        }
                        params.useWallet = true;
                        params.walletAmount = hqPayConfig.walletInfo.effectiveAmount;
                        params.walletPassword = walletPassword;
                    }
                    params.worldpayAcceptHeader = "application/json";
                    params.worldpayUserAgentHeader = HQPayUtils.getUserAgent(context);
                    PayApi.startGoPay(context, params);

                    AppsAnalyticsUtils.payNowEvent(context, 1, selectedChannel.payChannel, null);
                }
            } else if (payType == 2) {
                // Tag 2 opens a dedicated screen under request code 1, whose result
                // onActivityResult handles. Some channels first force a language or make sure
                // strings are cached. A tag 2 channel with no branch below does nothing.
                HQPayConfig config = HQPay.getHQConfig();
                if (config != null) {
                    config.currentChannelCode = selectedChannel.payChannel;
                }
                if ("CREDITCARD".equalsIgnoreCase(selectedChannel.payChannel)
                        || "ADN_PSTP".equalsIgnoreCase(selectedChannel.payChannel)
                        || "ebanxinstalment".equalsIgnoreCase(selectedChannel.payChannel)
                        || "PayU_TRCC".equalsIgnoreCase(selectedChannel.payChannel)
                        || "EBX_MXCC".equalsIgnoreCase(selectedChannel.payChannel)) {
                    // The card-type channels pass their channel-info list to the config before
                    // HQPayGCActivity opens.
                    if (config != null) {
                        config.channelInfoBeanList = selectedChannel.channelInfo;
                    }
                    // specialLocateLanguage forces "pt-br" for ebanxinstalment and "ep" for
                    // EBX_MXCC. The other card channels leave the value unchanged.
                    if ("ebanxinstalment".equalsIgnoreCase(selectedChannel.payChannel)) {
                        if (HQPay.getHQConfig() != null) {
                            HQPay.getHQConfig().specialLocateLanguage = "pt-br";
                        }
                    } else if ("EBX_MXCC".equalsIgnoreCase(selectedChannel.payChannel)) {
                        if (HQPay.getHQConfig() != null) {
                            HQPay.getHQConfig().specialLocateLanguage = "ep";
                        }
                    }

                    // When no strings are cached they are fetched first. The screen opens whether
                    // the fetch succeeds or fails, and the dialog closes afterwards.
                    if (LanguageUtil.getLocalObj(context) == null) {
                        showLoading();
                        // 如果还没有语言文件则需要 拉取一次语言文件
                        PayApi.getLanguage(new ResultCallback<String>() {
                            @Override
                            public void onResult(BaseRequest request, String data) {
                                if (request.code == 0) {
                                    try {
                                        JSONObject json = new JSONObject(data);
                                        SharedPreferencesUtils.saveStringPrefsByKey(context, LanguageUtil.getLocaleKey(), json.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                startActivityForResult(HQPayGCActivity.getStartIntent(context, selectedChannel.payChannel), 1);
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(IOException exception) {
                                startActivityForResult(HQPayGCActivity.getStartIntent(context, selectedChannel.payChannel), 1);
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        // With strings cached, a refresh starts and the screen opens at once.
                        LanguageUtil.refreshLanguage(context);
                        startActivityForResult(HQPayGCActivity.getStartIntent(context, selectedChannel.payChannel), 1);
                    }
                } else if ("BOLETO".equalsIgnoreCase(selectedChannel.payChannel) || "DLC_Boleto".equalsIgnoreCase(selectedChannel.payChannel)) {
                    // Both boleto codes force "pt-br" and then follow the same fetch-then-open
                    // steps as the card channels.
                    if (HQPay.getHQConfig() != null) {
                        HQPay.getHQConfig().specialLocateLanguage = "pt-br";
                    }
                    if (LanguageUtil.getLocalObj(context) == null) {
                        showLoading();
                        // 如果还没有语言文件则需要 拉取一次语言文件
                        PayApi.getLanguage(new ResultCallback<String>() {
                            @Override
                            public void onResult(BaseRequest request, String data) {
                                if (request.code == 0) {
                                    try {
                                        JSONObject json = new JSONObject(data);
                                        SharedPreferencesUtils.saveStringPrefsByKey(context, LanguageUtil.getLocaleKey(), json.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                startActivityForResult(HQPayBoletoActivity.getStartIntent(context, selectedChannel.payChannel), 1);
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(IOException exception) {
                                startActivityForResult(HQPayBoletoActivity.getStartIntent(context, selectedChannel.payChannel), 1);
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        LanguageUtil.refreshLanguage(context);
                        startActivityForResult(HQPayBoletoActivity.getStartIntent(context, selectedChannel.payChannel), 1);
                    }
                } else if ("ideal".equalsIgnoreCase(selectedChannel.payChannel)) {
                    // These screens open straight away, with no language step.
                    startActivityForResult(HQPayIdealActivity.getStartIntent(context), 1);
                } else if ("AWX_ID".equalsIgnoreCase(selectedChannel.payChannel)) {
                    startActivityForResult(HQPayAwxidealActivity.getStartIntent(context), 1);
                } else if ("ADN_BEBC".equalsIgnoreCase(selectedChannel.payChannel)) {
                    startActivityForResult(HQPayAdnBebcActivity.getStartIntent(context, selectedChannel.payChannel), 1);
                } else if ("PSE".equalsIgnoreCase(selectedChannel.payChannel)) {
                    // PSE, and EBX_SVPG below, force "ep" and use the same fetch-then-open steps.
                    if (HQPay.getHQConfig() != null) {
                        HQPay.getHQConfig().specialLocateLanguage = "ep";
                    }
                    if (LanguageUtil.getLocalObj(context) == null) {
                        showLoading();
                        // 如果还没有语言文件则需要 拉取一次语言文件
                        PayApi.getLanguage(new ResultCallback<String>() {
                            @Override
                            public void onResult(BaseRequest request, String data) {
                                if (request.code == 0) {
                                    try {
                                        JSONObject json = new JSONObject(data);
                                        SharedPreferencesUtils.saveStringPrefsByKey(context, LanguageUtil.getLocaleKey(), json.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                startActivityForResult(HQPayPseActivity.getStartIntent(context), 1);
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(IOException exception) {
                                startActivityForResult(HQPayPseActivity.getStartIntent(context), 1);
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        LanguageUtil.refreshLanguage(context);
                        startActivityForResult(HQPayPseActivity.getStartIntent(context), 1);
                    }
                } else if ("EBX_SVPG".equalsIgnoreCase(selectedChannel.payChannel)) {
                    if (HQPay.getHQConfig() != null) {
                        HQPay.getHQConfig().specialLocateLanguage = "ep";
                    }
                    if (LanguageUtil.getLocalObj(context) == null) {
                        showLoading();
                        // 如果还没有语言文件则需要 拉取一次语言文件
                        PayApi.getLanguage(new ResultCallback<String>() {
                            @Override
                            public void onResult(BaseRequest request, String data) {
                                if (request.code == 0) {
                                    try {
                                        JSONObject json = new JSONObject(data);
                                        SharedPreferencesUtils.saveStringPrefsByKey(context, LanguageUtil.getLocaleKey(), json.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                startActivityForResult(HQPayEbxSvpgActivity.getStartIntent(context), 1);
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(IOException exception) {
                                startActivityForResult(HQPayEbxSvpgActivity.getStartIntent(context), 1);
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        LanguageUtil.refreshLanguage(context);
                        startActivityForResult(HQPayEbxSvpgActivity.getStartIntent(context), 1);
                    }
                } else if ("BankTransfer".equalsIgnoreCase(selectedChannel.payChannel)) {
                    startActivityForResult(HQPayGCBankTransferActivity.getStartIntent(context), 1);
                } else if ("WP_QIWI".equalsIgnoreCase(selectedChannel.payChannel)) {
                    startActivityForResult(HQPayWpQiwiActivity.getStartIntent(context), 1);
                } else if ("WP_Kon".equalsIgnoreCase(selectedChannel.payChannel)) {
                    // Marks a pending result so that onResume asks the server for the outcome when
                    // the user comes back.
                    payResultPending = true;
                    startActivityForResult(HQPayWpKonActivity.getStartIntent(context), 1);
                } else if ("ADN_PIT".equalsIgnoreCase(selectedChannel.payChannel)) {
                    // ADN_PIT, ADN_KLN and APT_PIF hand off to PaymentRouter, created once and
                    // kept in tokenHelper.
                    if (tokenHelper == null) {
                        tokenHelper = new PaymentRouter(this);
                    }
                    tokenHelper.getTokenForADN_PIT();
                } else if ("ADN_KLN".equalsIgnoreCase(selectedChannel.payChannel)) {
                    if (tokenHelper == null) {
                        tokenHelper = new PaymentRouter(this);
                    }
                    tokenHelper.getTokenForADN_KLN();
                } else if ("APT_PIF".equalsIgnoreCase(selectedChannel.payChannel)) {
                    if (tokenHelper == null) {
                        tokenHelper = new PaymentRouter(this);
                    }
                    tokenHelper.getTokenForAPT_PIF();
                }
            }
        }
    }

    /**
     * After a currency change, rewrites the paid amount when the wallet was already charged, and
     * the balance otherwise.
     */
    private void refreshWalletAmounts() {
        String priceStr;
        if (walletInfo != null) {
            if (walletInfo.walletPaidAmount != null) {
                priceStr = RateUtils.getCurrencyPrice(payConfig.walletInfo.walletPaidAmount, 0);
                walletPaidNumTv.setText(priceStr);
            } else {
                priceStr = RateUtils.getCurrencyPrice(walletInfo.effectiveAmount, 0);
                balanceTv.setText(priceStr);
            }
        }
    }

    // ----------------------------------- wallet --------------------------------------------

    private boolean useWallet = false;

    /**
     * Used after each failed password check, so the error and the field stay in view.
     */
    private void focusPasswordInput() {
        scrollView.fullScroll(View.FOCUS_DOWN);
        passwordInputView.requestFocus();
    }

    /**
     * Fills the wallet labels and attaches the two help dialogs. The paid label has the literal ":
     * XX USD" stripped because walletPaidNumTv shows the amount separately.
     */
    private void setupWalletTexts() {
        String walletPaid = LanguageUtil.getString(context, "soa_walletpaid");
        walletPaid = walletPaid.replaceAll(": XX USD", "");
        walletPaidTv.setText(walletPaid);
        walletBalanceTv.setText(LanguageUtil.getString(context, "soa_walletbalance"));
        Spanned involvedCy = Html.fromHtml(LanguageUtil.getString(context, "soa_setforgetpw_an"));

        final SpannableStringBuilder wt;
        // When fromHtml returns a SpannableStringBuilder, the contact-us span is put in; otherwise
        // wt stays null and is passed to the dialog like that.
        if (involvedCy instanceof SpannableStringBuilder && context instanceof HQPayBaseActivity) {
            wt = SpannableUtils.replaceCustomerServiceSpan(context, ((HQPayBaseActivity) context).getContactUsSpan(), (SpannableStringBuilder) involvedCy);
        } else {
            wt = null;
        }

        forgotPasswordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HQDialog.create(HQPayMainActivity.this)
                        .setSimpleLayout()
                        .setNoTitle()
                        .setMessage(wt)
                        .build().show();
            }
        });

        balanceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HQDialog.create(HQPayMainActivity.this)
                        .setSimpleLayout()
                        .setNoTitle()
                        .setMessage(LanguageUtil.getString(context, "soa_wallettip"))
                        .build().show();
            }
        });

        // Both labels are cached for setupWalletUi, which runs later, once wallet info arrives.
        forgetPwText = LanguageUtil.getString(context, "soa_forgetpw");
        setPwText = LanguageUtil.getString(context, "soa_setpw");

        passwordInputView.setHintText("soa_enterpw");
    }

    /**
     * Applies the translated texts once strings are available and then starts the order load. It
     * is the step between the language handling in onCreate and loadOrderData.
     */
    private void setupTexts() {
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment", R.string.soa_orderpayment));

        String app = HQPay.getAppName();
        // Picks the brand name for the secure-payment tip from the host app name, with a fixed
        // fallback for any other app.
        String appTip = "gearbest".equalsIgnoreCase(app) ? "Shopora" : "dresslily".equalsIgnoreCase(app) ? "Velvetta" : "rosegal".equalsIgnoreCase(app) ? "Bloomly" : "MARINO";

        topTv.setText(String.format(LanguageUtil.getString(context, "soa_securetips_an"), appTip));
        orderTitleTv.setText(LanguageUtil.getString(context, "soa_ordernum"));
        paymentAmountTitleTv.setText(LanguageUtil.getString(context, "soa_grandtotal"));

        Spanned involvedCy = Html.fromHtml(LanguageUtil.getString(context, "soa_nopaymethods"));
        SpannableStringBuilder contact = null;
        if (involvedCy instanceof SpannableStringBuilder && context instanceof HQPayBaseActivity) {
            contact = SpannableUtils.replaceCustomerServiceSpan(context, ((HQPayBaseActivity) context).getContactUsSpan(), (SpannableStringBuilder) involvedCy);
        }
        contactUsTv.setText(contact == null ? involvedCy : contact);
        // LinkMovementMethod makes the contact-us span clickable.
        contactUsTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the "soa_grandtotal" text set on the same view a few lines above.
        paymentAmountTitleTv.setText(LanguageUtil.getString(context, "soa_balancepay"));
        paymentDiscountTitleTv.setText(LanguageUtil.getString(context, "soa_paymentdiscount"));
        paymentMethodTv.setText(LanguageUtil.getString(context, "soa_paymethods"));
        walletTitleTv.setText(LanguageUtil.getString(context, "soa_wallet"));

        TipsHelper.setTips(this);
        setupWalletTexts();
        loadOrderData();
    }

    private String forgetPwText = "", setPwText = "";

    /**
     * Shows one of three wallet states: nothing when walletInfo is null, a read-only paid amount
     * when the wallet was already charged, or the checkbox with balance and password area.
     * Listeners are attached again on each call and replace the earlier ones.
     */
    private void setupWalletUi() {
        WalletInfo info = walletInfo;

        if (info == null) {
            walletPaidContainer.setVisibility(View.GONE);
            walletPaidInfoLayout.setVisibility(View.GONE);
            walletInfoLayout.setVisibility(View.GONE);
        } else {
            if (info.walletPaidAmount != null) {
                walletPaidContainer.setVisibility(View.VISIBLE);
                walletPaidInfoLayout.setVisibility(View.VISIBLE);
                walletInfoLayout.setVisibility(View.GONE);
                walletPaidNumTv.setText(RateUtils.getCurrencyPrice(payConfig.walletInfo.walletPaidAmount, 0));
            } else {
                walletPaidContainer.setVisibility(View.VISIBLE);
                walletPaidInfoLayout.setVisibility(View.GONE);
                walletInfoLayout.setVisibility(View.VISIBLE);

                passwordInputView.setOnChangeInputListener(new HQPayInputView.OnChangeInputListener() {
                    @Override
                    public void onInputChanged() {
                        passwordErrorTv.setVisibility(View.GONE);
                    }
                });

                // pwdSetting false shows the forgot-password label and true the set-password
                // label. The click handler below sends the same flag as the "hasSetPwd" extra, "0"
                // when true and "1" when false.
                if (!walletInfo.pwdSetting) {
                    forgotPasswordTv.setText(forgetPwText);
                } else {
                    forgotPasswordTv.setText(setPwText);
                }

                forgotPasswordTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A host-provided actClass opens with the config's extras plus hasSetPwd
                        // under request code 12. Without one, the loader shows and
                        // PayApi.forgotWalletPW takes over.
                        Class clazz = payConfig.actClass;
                        if (clazz != null) {
                            Intent intent = new Intent(HQPayMainActivity.this, payConfig.actClass);
                            HashMap<String, Serializable> extras = payConfig.actData;
                            if (extras != null && extras.size() > 0) {
                                Set<String> keys = extras.keySet();
                                for (String key : keys) {
                                    intent.putExtra(key, extras.get(key));
                                }
                            }
                            intent.putExtra("hasSetPwd", walletInfo.pwdSetting ? "0" : "1");
                            startActivityForResult(intent, 12);
                        } else {
                            ((HQPayMainActivity) context).showLoading();
                            PayApi.forgotWalletPW(context);
                        }
                    }
                });

                // Brings the password area in line with the checkbox, since this can run again
                // after the box was already ticked.
                if (walletCheckBox.isChecked()) {
                    passwordLayout.setVisibility(View.VISIBLE);
                } else {
                    passwordLayout.setVisibility(View.GONE);
                    passwordErrorTv.setVisibility(View.GONE);
                    walletErrorTv.setVisibility(View.GONE);
                }

                String priceStr = RateUtils.getCurrencyPrice(walletInfo.effectiveAmount, 0);
                balanceTv.setText(priceStr);

                walletCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final OrderInfoBean orderInfo = HQPay.getOrderInfo();

                        if (orderInfo == null) {
                            return;
                        }

                        // Ticking compares the converted balance with the order's
                        // payCurrencyAmount. A balance at least as large picks mode 2, and a
                        // smaller one picks mode 3 and reloads the channels for the rest. Example:
                        // a balance of 30 and an order of 45 give -15, so mode 3.
                        if (walletCheckBox.isChecked()) {
                            // Keeps the last real channel code, so an empty current code does not
                            // overwrite it.
                            previousChannelCode = TextUtils.isEmpty(selectedChannelCode) ? previousChannelCode : selectedChannelCode;
                            String effectiveAmount = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(), 0);
                            BigDecimal diffAmount = new BigDecimal(effectiveAmount).subtract(orderInfo.payCurrencyAmount);

                            if (diffAmount.doubleValue() >= 0.0d) {
                                walletController.initialValue = 2;
                                walletController.notifyRefresh();
                            } else {
                                walletController.initialValue = 3;
                                walletController.notifyAmount(walletInfo.effectiveAmount);
                            }
                            passwordLayout.setVisibility(View.VISIBLE);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("actionCode", "click");
                                jsonObject.put("actionValue", "checkWallet");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PointReporter.actionEvent(context, jsonObject);
                        } else {
                            // Unticking from mode 2 restores the earlier channel. With none to
                            // restore, the selection and discount are cleared and the button goes
                            // back to tag 1. If the restored code is still the selected channel
                            // and that channel needs its own screen, tag 2 comes back.
                            if (walletController.initialValue == 2) {
                                walletController.initialValue = 1;
                                selectedChannelCode = previousChannelCode;
                                channelAdapter.setSelectChannel(selectedChannelCode);
                                walletController.notifyReset();

                                if (TextUtils.isEmpty(selectedChannelCode)) {
                                    selectedChannel = null;
                                    selectedActivity = null;
                                    refreshTotalAmounts();
                                    payNowBtn.setTag(1);
                                    refreshPayButton();
                                } else if (selectedChannel != null && selectedChannelCode.equalsIgnoreCase(selectedChannel.payChannel)
                                        && HQPayUtils.showSupportBtn(selectedChannel.payChannel, changeKlarnaInstalment)) {
                                    payNowBtn.setTag(2);
                                    refreshPayButton();
                                }
                            } else if (walletController.initialValue == 3) {
                                // From mode 3, a zero amount goes to notifyAmount, matching the
                                // "0" check in onAmount, and the earlier channel code is restored.
                                walletController.initialValue = 1;
                                walletController.notifyAmount(new BigDecimal(0));
                                selectedChannelCode = previousChannelCode;
                                channelAdapter.setSelectChannel(selectedChannelCode);

                                if (TextUtils.isEmpty(selectedChannelCode)) {
                                    selectedChannel = null;
                                    selectedActivity = null;
                                    refreshTotalAmounts();
                                    payNowBtn.setTag(1);
                                    refreshPayButton();
                                }
                            }

                            // Both untick paths end by hiding the errors and emptying the password
                            // field.
                            passwordErrorTv.setVisibility(View.GONE);
                            walletErrorTv.setVisibility(View.GONE);
                            passwordLayout.setVisibility(View.GONE);
                            passwordInputView.setInputText("");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("actionCode", "click");
                                jsonObject.put("actionValue", "uncheckWallet");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PointReporter.actionEvent(context, jsonObject);
                        }
                    }
                });
            }
        }
    }

    /**
     * Null-checked because the view exists only after bindViews.
     */
    public void hideShowMoreContainer() {
        if (showMoreContainer != null) {
            showMoreContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from setupTexts and from the retry button. Without a connection the error state
     * shows. Without an order token or cached strings, the activity ends at once with RESULT_OK
     * and payResultCode -2 stored in the config.
     */
    public void loadOrderData() {
        if (!HQPayUtils.isConnected(context, true)) {
            showNetworkError();
            return;
        }
        KLog.d("load data");
        if (StringUtils.isEmpty(HQPay.getOrderToken()) || localeObj == null) {
            PayResultInfo info = new PayResultInfo();
            info.payResultUrl = "";
            info.payResultCode = -2;
            HQPayConfig hqPayConfig = HQPay.getHQConfig();
            if (hqPayConfig != null) {
                hqPayConfig.payResultInfo = info;
            }
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            getOrderInfo();
        }
    }

    /**
     * 检查google pay 是否可用
     */
    public void checkGooglePayAvailability() {
        // Any Throwable from the check, not only exceptions, hides Google Pay.
        try {
            int state = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (state == ConnectionResult.SUCCESS) {
                KLog.d("GoogleApiAvailability a");
                IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(GooglePayment.getIsReadyToPayRequest().toString());
                Task<Boolean> task = paymentsClient.isReadyToPay(request);
                task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                               @Override
                                               public void onComplete(@NonNull Task<Boolean> task) {
                                                   try {
                                                       // getResult rethrows an ApiException as that type,
                                                       // and the Boolean result becomes the new
                                                       // showGooglePay.
                                                       showGooglePay = task.getResult(ApiException.class);
                                                       channelAdapter.setShowGooglePay(showGooglePay);
                                                   } catch (ApiException e) {
                                                       e.printStackTrace();
                                                       showGooglePay = false;
                                                       channelAdapter.setShowGooglePay(showGooglePay);
                                                   }
                                               }
                                           }
                );
            } else {
                showGooglePay = false;
                channelAdapter.setShowGooglePay(showGooglePay);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            showGooglePay = false;
            channelAdapter.setShowGooglePay(showGooglePay);
        }
    }

    /**
     * Redraws the button from its tag: tag 1 copies the current payableAmountTv text into
     * "soa_paynow_an", and tag 2 shows "soa_continue". Clickability depends only on the timeout,
     * so this also frees a button left unclickable by a direct order.
     */
    public void refreshPayButton() {
        boolean isTime = isTimeOut();
        if ((int) payNowBtn.getTag() == 1) {
            payNowBtn.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(payableAmountTv.getText().toString())));
            payNowBtn.setClickable(!isTime);
        } else {
            payNowBtn.setText(LanguageUtil.getString(context, "soa_continue"));
            payNowBtn.setClickable(!isTime);
        }
    }

    /**
     * Public way to reload the wallet info. It does nothing until the channel response has turned
     * the wallet on.
     */
    public void refreshWallet() {
        getWalletInfo();
    }

    public void showNetworkError() {
        stateView.setErrorMsg(LanguageUtil.getString(context, "soa_nonetwork", R.string.soa_nonetwork));
        stateView.showState(StateLayout.ViewState.ERROR);
    }

    /**
     * Derives every amount in the summary. The wallet share is subtracted from the order total,
     * then the discount if anything is left, and the result is floored at zero. The instalment fee
     * is added to both the grand total and the payable amount. Example: total 100, wallet 30,
     * discount 5 and rate 0.1 at exponent 2 give 65 plus a 6.50 fee, so 71.50 payable and 106.50
     * total. The footer card image is reloaded at the end of each call.
     */
    public void refreshTotalAmounts() {
        OrderInfoBean orderInfo = HQPay.getOrderInfo();
        if (orderInfo == null) {
            return;
        }
        installmentsOn = false;
        installmentRate = new BigDecimal(0);
        // Only these two channel codes carry a fee, taken from the first plan of their stored
        // quote.
        if (selectedChannel != null && ("ebanxinstalment".equalsIgnoreCase(selectedChannel.payChannel)
                || "EBX_MXCC".equalsIgnoreCase(selectedChannel.payChannel))) {
            InstallmentsInfoBean installmentsInfo = installmentsMap.get(selectedChannel.payChannel);
            if (installmentsInfo != null) {
                installmentsOn = true;
                installmentRate = installmentsInfo.installmentsList.get(0).rate;
            }
        }
        BigDecimal grandTotal = orderInfo.payCurrencyAmount;
        BigDecimal walletAmount = new BigDecimal(0);
        if (walletInfo != null && walletInfo.walletPaidAmount != null) {
            String amountText = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
            walletAmount = new BigDecimal(amountText);
        } else if (useWallet) {
            if (walletController.initialValue == 2) {
                walletAmount = grandTotal;
            } else if (walletController.initialValue == 3) {
                String amountText = RateUtils.getCurrencyPriceNoName(payConfig.walletInfo.effectiveAmount.toString(), 0);
                walletAmount = new BigDecimal(amountText);
            }
        }
        BigDecimal totalPayment = grandTotal.subtract(walletAmount);

        BigDecimal discountAmount = new BigDecimal(0);
        if (totalPayment.doubleValue() > 0 && selectedActivity != null) {
            String amountText = RateUtils.getCurrencyPriceNoName(selectedActivity.discountAmount.toString(), 1);
            discountAmount = new BigDecimal(amountText);
        }
        totalPayment = totalPayment.subtract(discountAmount);
        if (totalPayment.compareTo(new BigDecimal(0)) < 0) {
            totalPayment = new BigDecimal(0);
        }

        // 分期手续费同时计入应付金额和总金额
        if (installmentsOn) {
            // The fee is based on the payable amount after wallet and discount, rounded half up to
            // HQPay.getExponent() decimals.
            BigDecimal installmentFee = totalPayment.multiply(installmentRate).setScale(HQPay.getExponent(), BigDecimal.ROUND_HALF_UP);
            grandTotal = grandTotal.add(installmentFee);
            totalPayment = totalPayment.add(installmentFee);
        }

        setTotalPaymentText(totalPayment);
        if (walletAmount.doubleValue() > 0) {
            walletContainer.setVisibility(View.VISIBLE);
            walletDiscountTv.setText("-" + RateUtils.addCurrency(walletAmount));
        } else {
            walletContainer.setVisibility(View.GONE);
        }

        if (discountAmount.doubleValue() > 0) {
            discountContainer.setVisibility(View.VISIBLE);
            paymentDiscountTv.setText("-" + RateUtils.addCurrency(discountAmount));
        } else {
            discountContainer.setVisibility(View.GONE);
        }

        // The payable row shows only when there is a wallet share or a discount.
        if (walletAmount.doubleValue() == 0 && discountAmount.doubleValue() == 0) {
            payableContainer.setVisibility(View.GONE);
        } else {
            payableContainer.setVisibility(View.VISIBLE);
        }

        if (installmentsOn) {
            // When a fee applies, the total's label changes to "soa_total".
            grandTotalTitleTv.setText(LanguageUtil.getString(context, "soa_total"));
        } else {
            grandTotalTitleTv.setText(LanguageUtil.getString(context, "soa_grandtotal"));
        }
        grandTotalTv.setText(RateUtils.addCurrency(grandTotal));

        // Sized by two dimension resources, and loaded again on every refresh.
        int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.hqpay_dimen_h_24);
        int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.hqpay_dimen_h_197);
        ImageLoader.getInstance().load(new ImageRequest.Builder()
                .setImageUrl(orderInfo.bottomVisaCardUrl)
                .setOverrideHeight(imageHeight)
                .setOverrideWidth(imageWidth)
                .setTargetView(footerCardIv)
                .build());
    }

    /**
     * Set when WP_Kon opens its screen. onResume clears it and asks the server for the result
     * once.
     */
    private boolean               payResultPending;
    /**
     * Main-thread ticker. Each message works out the remaining seconds from wall-clock time rather
     * than counting ticks, so a late message does not drift. Example: a duration of 900 with 125
     * seconds elapsed shows 775 seconds, formatted by getMinBySeconds. At zero or below, the page
     * locks.
     */
    private Handler               countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String timeExpireTip;
            // Stops the loop once the activity is finishing.
            if (isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (timeTipLayout != null) {
                long now = System.currentTimeMillis();
                long passTime = now - countdownStart;
                passTime = passTime / 1000;
                long timeCountDown = effectiveDuration - passTime;
                if (timeCountDown > 0) {
                    timeExpireTip = LanguageUtil.getString(HQPayMainActivity.this, "soa_countdown") + " ";
                    final String showTime = HQPayUtils.getMinBySeconds(timeCountDown);
                    // The label is never narrower than a "00:00" reading, so its width does not
                    // shrink as the digits change.
                    final String maxString = timeExpireTip + "00:00";
                    timeExpireTip = timeExpireTip + showTime;
                    final int minWidth = (int) (timeTipTv.getPaint().measureText(maxString) + 1);
                    final int showTimeWidth = (int) (timeTipTv.getPaint().measureText(timeExpireTip) + 1);
                    timeTipTv.setWidth(Math.max(showTimeWidth, minWidth));

                    timeTipLayout.setVisibility(View.VISIBLE);
                    timeTipTv.setText(timeExpireTip);
                    // Schedules itself again one second later until time runs out.
                    sendEmptyMessageDelayed(MESSAGE_WHAT, 1000);
                } else {
                    setTimeOut(true);
                }
            }
        }
    };

    /**
     * Handles the two actions registered in initState. "change_currency" redraws the wallet
     * figures, the totals and the button. A connectivity change with no connection shows the error
     * state.
     */
    BroadcastReceiver             currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            final String action = intent.getAction();

            if ("change_currency".equals(action)) {
                refreshWalletAmounts();

                // Repeats the refreshTotalAmounts calculation, but reuses installmentsOn and
                // installmentRate from the last refresh and does not reload the footer image.
                final OrderInfoBean orderInfo = HQPay.getOrderInfo();
                if (orderInfo != null) {
                    BigDecimal grandTotal = orderInfo.payCurrencyAmount;
                    BigDecimal totalPayment = orderInfo.payCurrencyAmount;
                    BigDecimal walletAmount = new BigDecimal(0);

                    if (walletInfo != null && walletInfo.walletPaidAmount != null) {
                        String amountText = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
                        walletAmount = new BigDecimal(amountText);
                    } else if (useWallet) {
                        if (walletController.initialValue == 2) {
                            walletAmount = totalPayment;
                        } else if (walletController.initialValue == 3) {
                            String amountText = RateUtils.getCurrencyPriceNoName(payConfig.walletInfo.effectiveAmount.toString(), 0);
                            walletAmount = new BigDecimal(amountText);
                        }
                    }

                    totalPayment = totalPayment.subtract(walletAmount);

                    BigDecimal discountAmount = new BigDecimal(0);
                    if (totalPayment.doubleValue() > 0 && selectedActivity != null) {
                        String amountText = RateUtils.getCurrencyPriceNoName(selectedActivity.discountAmount.toString(), 1);
                        discountAmount = new BigDecimal(amountText);
                    }
                    totalPayment = totalPayment.subtract(discountAmount);

                    if (totalPayment.compareTo(new BigDecimal(0)) < 0) {
                        totalPayment = new BigDecimal(0);
                    }

                    if (installmentsOn) {
                        BigDecimal installmentFee = totalPayment.multiply(installmentRate).setScale(HQPay.getExponent(), BigDecimal.ROUND_HALF_UP);
                        grandTotal = grandTotal.add(installmentFee);
                        totalPayment = totalPayment.add(installmentFee);
                    }

                    setTotalPaymentText(totalPayment);
                    if (walletAmount.doubleValue() > 0) {
                        walletContainer.setVisibility(View.VISIBLE);
                        walletDiscountTv.setText("-" + RateUtils.addCurrency(walletAmount));
                    } else {
                        walletContainer.setVisibility(View.GONE);
                    }

                    if (discountAmount.doubleValue() > 0) {
                        discountContainer.setVisibility(View.VISIBLE);
                        paymentDiscountTv.setText("-" + RateUtils.addCurrency(discountAmount));
                    } else {
                        discountContainer.setVisibility(View.GONE);
                    }

                    if (walletAmount.doubleValue() == 0 && discountAmount.doubleValue() == 0) {
                        payableContainer.setVisibility(View.GONE);
                    } else {
                        payableContainer.setVisibility(View.VISIBLE);
                    }

                    if (installmentsOn) {
                        grandTotalTitleTv.setText(LanguageUtil.getString(context, "soa_total"));
                    } else {
                        grandTotalTitleTv.setText(LanguageUtil.getString(context, "soa_grandtotal"));
                    }
                    grandTotalTv.setText(RateUtils.addCurrency(grandTotal));
                }

                if (orderInfo != null) {
                    orderNumberTv.setText(orderInfo.parentOrderSn);
                }
                // Only tag 1 shows an amount, so only then is the button text rewritten.
                if ((int) payNowBtn.getTag() == 1) {
                    payNowBtn.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(payableAmountTv.getText().toString())));
                    payNowBtn.setClickable(!isTimeOut());
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                // Only the loss of a connection reacts. Getting it back changes nothing until the
                // user taps retry.
                if (!HQPayUtils.isConnected(context, true)) {
                    stateView.setErrorMsg(LanguageUtil.getString(context, "soa_nonetwork", R.string.soa_nonetwork));
                    stateView.showState(StateLayout.ViewState.ERROR);
                    dismissLoadingDialog();
                }
            }
        }
    };
    /**
     * Cached language strings. null means none yet, which makes loadOrderData end the flow and
     * makes retry fetch them first.
     */
    private JSONObject localeObj;

    /**
     * Weak, so onBackPressed can show the dialog again without keeping it alive.
     */
    private WeakReference<DialogBuilder> dialogRef;

    /**
     * Builds the exit dialog with survey, go-back and continue options. Survey and go-back close
     * it after 100 ms and end the flow with payResultCode -1. Continue only closes the dialog,
     * after 100 ms for one app name and at once for the others.
     */
    private void showBackPressDialog() {
        final DialogBuilder dialog = HQDialog.create(this);
        dialogRef = new WeakReference<>(dialog);
        View contentLayout = new ViewInflater(HQPayMainActivity.this).inflate(R.layout.hqpay_back_pressed_dialog_content, null);

        TextView textView = (TextView) contentLayout.findViewById(R.id.tv_dialog_msg);
        final TextView goSurvey = (TextView) contentLayout.findViewById(R.id.tv_dialog_survey);
        final TextView goBackTv = (TextView) contentLayout.findViewById(R.id.tv_dialog_goBack);
        final TextView continueTv = (TextView) contentLayout.findViewById(R.id.tv_dialog_cancel);
        textView.setText(LanguageUtil.getString(this, "soa_backtip", R.string.soa_backtip));
        goSurvey.setText(LanguageUtil.getString(this, "soa_survey"));
        goBackTv.setText(LanguageUtil.getString(this, "soa_goback"));
        continueTv.setText(LanguageUtil.getString(this, "soa_continuepay"));

        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            textView.setTextColor(Color.BLACK);
            goSurvey.setTextColor(Color.BLACK);
            goBackTv.setTextColor(Color.BLACK);
            continueTv.setTextColor(Color.BLACK);
        } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            continueTv.setTextColor(Color.parseColor("#FF8A00"));
        } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            continueTv.setTextColor(getResources().getColor(R.color.hqpay_zaful_txt_btn));
            continueTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        HQPayConfig config = HQPay.getHQConfig();
        // The survey option appears only when a config exists and its showSurvey flag is set.
        final boolean showSurvey = config != null && config.showSurvey;

        if (!showSurvey) {
            goSurvey.setVisibility(View.GONE);
        } else {
            goSurvey.setVisibility(View.VISIBLE);
            goSurvey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSurvey.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            quitToSurvey();
                        }
                    }, 100);
                }
            });
        }


        goBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppsAnalyticsUtils.backPressedEvent(context);
                goBackTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        quitPay();
                    }
                }, 100);
            }
        });

        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
                    continueTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 100);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.clearContentView().setNoTitle().setContentView(contentLayout).build().show();
    }

    /**
     * Ends the flow as abandoned. payResultCode -1 with an empty URL goes into the config and the
     * activity returns RESULT_OK, so the caller reads the outcome from the config rather than the
     * result code.
     */
    public void quitPay() {
        PayResultInfo info = new PayResultInfo();
        info.payResultUrl = "";
        info.payResultCode = -1;
        HQPayConfig hqPayConfig = HQPay.getHQConfig();
        if (hqPayConfig != null) {
            hqPayConfig.payResultInfo = info;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Same as quitPay, with goToSurvey also set.
     */
    public void quitToSurvey() {
        PayResultInfo info = new PayResultInfo();
        info.payResultUrl = "";
        info.payResultCode = -1;
        info.goToSurvey = true;
        HQPayConfig hqPayConfig = HQPay.getHQConfig();
        if (hqPayConfig != null) {
            hqPayConfig.payResultInfo = info;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Requests the order info again and shows its error message, if there is one.
     */
    private void showOrderError() {
        PayApi.getOrderInfo(new ResultCallback<OrderInfoBean>() {
            @Override
            public void onResult(BaseRequest baseRequest, OrderInfoBean orderInfoBean) {
                // Nothing is shown when there is no bean or no error code.
                if (orderInfoBean != null && !TextUtils.isEmpty(orderInfoBean.errorCode)) {
                    NetCodeUtil.showNetworkMsg(context, false, orderInfoBean.errorMessage);
                }
            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    /**
     * Works out the payable amount for the Google Pay sheet and opens it through AutoResolveHelper
     * under request code 11. Unlike refreshTotalAmounts, it checks useWallet before an
     * already-paid amount and adds no instalment fee. Any exception closes the dialog and shows
     * "soa_sysbusy".
     */
    private void startGooglePay() {
        try {
            HQPayConfig hqPayConfig = HQPay.getHQConfig();
            OrderInfoBean orderInfo = HQPay.getOrderInfo();
            if (orderInfo == null) {
                return;
            }
            HQPayUtils.initTrustDefender(context, savedState, orderInfo);

            BigDecimal totalPayment = orderInfo.payCurrencyAmount;
            BigDecimal walletAmount = new BigDecimal(0);
            if (useWallet) {
                if (walletController.initialValue == 2) {
                    walletAmount = totalPayment;
                } else if (walletController.initialValue == 3) {
                    String amountText = RateUtils.getCurrencyPriceNoName(hqPayConfig.walletInfo.effectiveAmount.toString(), 0);
                    walletAmount = new BigDecimal(amountText);
                }
            } else {
                if (walletInfo != null && walletInfo.walletPaidAmount != null) {
                    String amountText = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
                    walletAmount = new BigDecimal(amountText);
                }
            }
            totalPayment = totalPayment.subtract(walletAmount);

            BigDecimal discountAmount = new BigDecimal(0);
            if (totalPayment.doubleValue() > 0 && selectedActivity != null) {
                String amountText = RateUtils.getCurrencyPriceNoName(selectedActivity.discountAmount.toString(), 1);
                discountAmount = new BigDecimal(amountText);
            }
            totalPayment = totalPayment.subtract(discountAmount);

            if (totalPayment.compareTo(new BigDecimal(0)) < 0) {
                totalPayment = new BigDecimal(0);
            }

            // The amount goes in as BigDecimal text, along with the channel code, the currency
            // code and the config's app name, in the JSON that GooglePayment builds.
            PaymentDataRequest request = PaymentDataRequest.fromJson(GooglePayment.getPaymentDataRequest(selectedChannel.payChannel, String.valueOf(totalPayment), orderInfo.currencyCode, hqPayConfig.appName).toString());
            if (request != null) {
                // Since loadPaymentData may show the UI asking the user to
                // select a payment method,
                // we use AutoResolveHelper to wait for the user interacting
                // with it. Once completed,
                // onActivityResult will be called with the result.
                AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), this, 11);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
            NetCodeUtil.showNetworkMsg(HQPayMainActivity.this, true, LanguageUtil.getString(HQPayMainActivity.this, "soa_sysbusy"));
        }
    }

    /**
     * Unregisters the receiver from initState, calls HQPay.shutDown and removes the frame
     * callback. This runs on every destroy, including recreation, where initState then initialises
     * HQPay again from the saved config.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(currencyReceiver);
        HQPay.shutDown();
        if (Build.VERSION.SDK_INT >= 16) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
    }

    /**
     * Reads the config back from the same "config" key that onSaveInstanceState writes. The log
     * shows the value held before the restore.
     */
    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        Log.d(TAG, "onRestoreInstanceState: " + payConfig);
        payConfig = (HQPayConfig) outState.getSerializable("config");
    }

    /**
     * Each resume redraws the pay button, which also makes it clickable again unless the order
     * expired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // pay now按钮
        refreshPayButton();
        // After WP_Kon, the result is polled once. If HQPay.hasResult accepts the answer, it is
        // stored as the result URL with code 0 and the activity closes.
        if (payResultPending) {
            payResultPending = false;
            showLoading();
            PayApi.payResult(new ResultCallback<String>() {
                @Override
                public void onResult(BaseRequest baseRequest, String bean) {
                    KLog.d("konbini_payResult", bean);
                    dismissLoadingDialog();
                    if (HQPay.hasResult(bean)) {
                        HQPayConfig config = HQPay.getHQConfig();
                        if (config != null) {
                            KLog.d("konbini_payResult", "ORDER_FINISHED");
                            PayResultInfo info = new PayResultInfo();
                            info.payResultUrl = bean;
                            info.payResultCode = 0;
                            config.payResultInfo = info;
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }

                @Override
                public void onError(IOException e) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * The whole config is saved under "config", so HQPayConfig must stay Serializable. initState
     * and onRestoreInstanceState read the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        outState.putSerializable("config", payConfig);
    }

    /**
     * Restores or fetches the config, adds request headers, starts the reporting and the frame
     * counter, inflates the page with a retry action and registers the receiver that onDestroy
     * unregisters.
     */
    private void initState(Bundle outState) {
        if (Build.VERSION.SDK_INT >= 16) {
            frameCallback = new FpsFrameCounter(System.nanoTime());
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
        // A saved bundle means the activity is being recreated, so the config comes from the
        // bundle and HQPay is initialised with it. Otherwise the live HQPay config is used.
        if (outState != null) {
            KLog.d(TAG, "Bundle:");
            payConfig = (HQPayConfig) outState.getSerializable("config");
            if (payConfig != null) {
                HQPay.initialize(context, payConfig);
            }
        } else {
            payConfig = HQPay.getHQConfig();
        }
        if (payConfig != null) {
            payConfig.headers = HQPayUtils.getHeader(this);
        }
        PointReporter.firstStartSDK(System.currentTimeMillis());
        HQPayUtils.setCaughtExceptionHandler(getApplicationContext());
        startTime = System.currentTimeMillis();

        setupHomeButton();
        stateView
                .inflateContent(R.layout.hqpay_main_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry fetches the strings first when none are cached. A failed fetch
                        // leaves the error state showing.
                        if (localeObj == null) {
                            PayApi.getLanguage(new ResultCallback<String>() {
                                @Override
                                public void onResult(BaseRequest request, String data) {
                                    if (request.code == 0) {
                                        try {
                                            JSONObject json = new JSONObject(data);
                                            SharedPreferencesUtils.saveStringPrefsByKey(context, LanguageUtil.getLocaleKey(), json.toString());
                                            localeObj = LanguageUtil.getLocalObj(context);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        loadOrderData();
                                    }
                                }

                                @Override
                                public void onError(IOException exception) {
                                    exception.printStackTrace();
                                }
                            });
                        } else {
                            loadOrderData();
                        }
                    }
                })
                .attachViews();
        // The empty state stays until the order handler switches to data or an error handler
        // switches to error.
        stateView.showState(StateLayout.ViewState.EMPTY);

        // 货币变化
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_currency");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(currencyReceiver, filter);
    }

}
