/*
 * Runs a payment screen where the user enters a phone number to pay the current order through the
 * WP_QIWI channel. onCreate builds the layout. loadConfig then takes the order, the config and
 * this channel's discount entry, and initViews and bindListeners wire the input and the pay
 * button. onResume reloads wallet data when the wallet is in use and redraws the amount on the
 * button, and a broadcast receiver redraws it when the currency changes. Pressing pay checks
 * connectivity and validates the input, then passes an OrderPayParams to PayApi.startGoPay. A
 * result for request code 1 with RESULT_OK closes this screen with OK.
 */
package com.valvato.hqpay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.ExpressionMsg;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.widget.HQPayInputView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HQPayWpQiwiActivity extends HQPayBaseActivity {

    /**
     * Set to "WP_QIWI" in loadConfig and used in three places: to pick the discount entry, as the
     * channel in the payment params, and in analytics events.
     */
    private String channelCode;
    /**
     * Taken from HQPay in loadConfig. When it is null, startPayment does nothing and the currency
     * receiver skips its refresh.
     */
    public OrderInfoBean orderInfo;
    private TextView tipMsgView;
    private TextView tipInfoView;
    public HQPayInputView documentInput;
    public Button payButton;
    /**
     * Discount entry from payConfig.payActivityDto whose channelCode matches this channel. When it
     * is null, refreshPayButtonText subtracts no discount.
     */
    private PayChannelBean.PayActivityDtoBean activityDto;
    /**
     * Holds the wallet choice and wallet info. getWalletInfo changes it in place, and it is
     * written to the saved bundle so it outlives recreation.
     */
    private HQPayConfig payConfig;
    /**
     * Replaced with an empty array on every valid-connection pay click. isAllInfoValid appends the
     * failing field's description, and the array is then sent with the validation analytics event.
     */
    public JSONArray validationErrors;

    /**
     * The intent carries no extras because the order and config are read from HQPay's static
     * state.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, HQPayWpQiwiActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        // The retry listener does nothing, and the DATA state is shown at once because nothing is
        // loaded before the form appears.
        stateView.inflateContent(R.layout.hqpay_wp_qiwi_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context,"soa_orderpayment"));
        // initViews must run before bindListeners because the click listener is set on payButton,
        // which initViews looks up.
        loadConfig(savedInstanceState);
        initViews();
        bindListeners();
        applyFontToStateViews();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: " + payConfig);
        // Reads the same "config" key that loadConfig already read during onCreate, replacing
        // payConfig with a freshly deserialized copy.
        payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        // Saved under "config", the key that both loadConfig and onRestoreInstanceState read back.
        outState.putSerializable("config", payConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the wallet balance and the button amount pick
        // up changes made on other screens.
        refreshPayInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(HQPay.getHQConfig() != null) {
            // Clears the language override on the global config whenever this screen stops being
            // visible.
            HQPay.getHQConfig().specialLocateLanguage = "";
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver call made in loadConfig.
        unregisterReceiver(currencyReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppsAnalyticsUtils.backCreaditCard(context);
    }

    private void loadConfig(Bundle savedInstanceState) {
        channelCode = "WP_QIWI";
        orderInfo = HQPay.getOrderInfo();

        // After recreation, the config comes from the bundle and is also passed to
        // HQPay.initialize to rebuild global state. If the bundle has no config, payConfig stays
        // null, and the null checks in loadConfig and refreshPayInfo then skip the discount lookup
        // and the wallet request.
        if (savedInstanceState != null) {
            com.socks.library.KLog.d(TAG, "bundle:");
            HQPayConfig configInSavedInstance = (HQPayConfig) savedInstanceState.getSerializable("config");
            this.payConfig = configInSavedInstance;
            if (configInSavedInstance != null) {
                HQPay.initialize(context, configInSavedInstance);
            }
        } else {
            this.payConfig = HQPay.getHQConfig();
        }


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_currency");
        // Both actions are registered, but onReceive only acts on "change_currency", so
        // connectivity broadcasts have no effect.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(currencyReceiver, intentFilter);

        activityDto = null;
        if (payConfig != null && payConfig.payActivityDto!= null) {
            // The first entry whose channelCode equals the channel code ignoring case is used; for
            // example, "wp_qiwi" matches "WP_QIWI".
            for (PayChannelBean.PayActivityDtoBean element : payConfig.payActivityDto) {
                if(channelCode.equalsIgnoreCase(element.channelCode)){
                    activityDto = element;
                    break;
                }

            }
        }
    }

    private void initViews() {
        tipMsgView = (TextView) findViewById(R.id.top_tip_msg_tv);
        tipInfoView = (TextView) findViewById(R.id.top_tip_info_tv);
        documentInput = (HQPayInputView) findViewById(R.id.hqpay_input_document_number);
        payButton = (Button) findViewById(R.id.btn_pay_now);

        documentInput.setHintWithPrefix("soa_phone",false);
        // The "+7" shown here is display only; startPayment adds the same prefix to the typed
        // digits itself.
        documentInput.setInputTextPrefix("+7");
        tipMsgView.setText(LanguageUtil.getString(context,"soa_formtip"));
        String msg = LanguageUtil.getString(context,"soa_enterqiwi") + " " + LanguageUtil.getString(context,"soa_qiwiexample");
        tipInfoView.setText(msg);

        documentInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes every space. Writing the result back fires this watcher again, and that
                // second pass finds no spaces, so it stops. For example, " 912 345" becomes
                // "912345" and the cursor moves to position 6.
                String originText = s.toString();
                String newText = originText.trim().replace(" ", ""); // 过滤掉所有空格

                if (!newText.equals(originText)) { //说明有空格
                    documentInput.setInputText(newText);
                    int charCount = newText.length();
                    // The cursor is not moved when all that was typed were spaces, which leaves
                    // empty text.
                    if (charCount > 0) {
                        documentInput.setSelection(charCount);
                    }
                }
            }
        });

        List<ExpressionMsg> expressionMsgList = new ArrayList<>();
        // The input must be one or more digits; otherwise the localized digits-only message is
        // shown.
        ExpressionMsg numberRegularMsg = new ExpressionMsg("[0-9]+","numberonly", LanguageUtil.getString(this,"soa_cardnumnumonly"));
        expressionMsgList.add(numberRegularMsg);
        documentInput.setExpressionList(expressionMsgList);

        //根据不同的app设置不同的主题颜色
        if("dresslily".equalsIgnoreCase(HQPay.getAppName())){
            int errorColor = Color.parseColor("#FF4545");
            documentInput.setErrorTextColor(errorColor);
            payButton.setBackgroundColor(Color.BLACK);
        }else if("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            int errorColor = getResources().getColor(R.color.hqpay_text_error_color_rg);
            documentInput.setErrorTextColor(errorColor);
            payButton.setBackgroundResource(R.drawable.hqpay_button_red_selector);
        }else if("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            int errorColor = getResources().getColor(R.color.hqpay_text_error_color_gb);
            documentInput.setErrorTextColor(errorColor);
            payButton.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
            payButton.setTextColor(Color.BLACK);
        }else if("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            documentInput.setErrorTextColor(getResources().getColor(R.color.hqpay_zaful_error_tip));
            payButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            int errorColor = getResources().getColor(R.color.hqpay_color_ca4343);
            documentInput.setErrorTextColor(errorColor);
        }
    }

    private void bindListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the handler shows a message and returns before validation and
                // before the pay-now analytics event.
                if (!HQPayUtils.isConnected(context, false)) {
                    NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork"));
                    return;
                }
                validationErrors = new JSONArray();
                if (isAllInfoValid()) {
                    showLoading();
                    payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
                    startPayment();
                } else {
                    AppsAnalyticsUtils.validateEvent(context, channelCode, validationErrors);
                }

                // Sent for both valid and invalid input, after either the payment start or the
                // validation event.
                AppsAnalyticsUtils.payNowEvent(context, 2, channelCode, null);
            }
        });
        TipsHelper.setTips(this);
    }

    /**
     * 判断Qiwi支付信息是否有效
     *
     * @return 是否有效
     */
    private boolean isAllInfoValid() {
        // Any exception thrown during validation is caught and control falls through to return
        // true, so an exception does not stop the payment.
        try {
            if (!documentInput.isValid()) {
                documentInput.requestFocus();
                validationErrors.put(documentInput.getValidateObj());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    private void startPayment() {
        // Returns without building params when no order was loaded.
        if (orderInfo == null) {
            return;
        }


        showLoading();
        OrderPayParams payParams = new OrderPayParams();
        payParams.cyberSession = orderInfo.cybersourceAccount.sessionId;
        payParams.token = HQPay.getOrderToken();
        payParams.channelCode = channelCode;

        payParams.currencyCode = orderInfo.currencyCode;
        payParams.currencyRate = orderInfo.currencyRate;
        payParams.is3D2 = orderInfo.is3D2;
        // Joins the prefix and the typed digits; for example, input "9123456789" gives
        // "+79123456789".
        payParams.qiwiTel = "+7" + documentInput.getInputText();
        payParams.worldpayAcceptHeader = "";
        payParams.worldpayUserAgentHeader = "";
        //组装钱包
        if (payConfig.useWallet && payConfig.walletInfo != null) {
            payParams.useWallet = true;
            payParams.walletAmount = payConfig.walletInfo.effectiveAmount;
            payParams.walletPassword = payConfig.walletPw;
        }

        try {
            // fastjson serializes the address bean to JSON text, which is then parsed into an
            // org.json JSONObject. If parsing fails, billingAddress is left unset and the payment
            // still starts.
            payParams.billingAddress = new JSONObject(JSON.toJSONString(orderInfo.orderAddressInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayApi.startGoPay(context, payParams);
    }

    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("change_currency".equals(intent.getAction())) {
                if (orderInfo != null) {
                    refreshPayButtonText();
                }
            }
        }
    };

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.socks.library.KLog.d(TAG, "onActivityResult requestCode, resultCode: " + requestCode + ", " + resultCode);
        // Request code 1 with RESULT_OK closes the screen with OK, and any other result for code 1
        // leaves it open. Any other request code only dismisses the loading dialog.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * 刷新支付金额显示
     */
    private void refreshPayButtonText() {
        if (orderInfo != null) {
            // The shown amount is the pay amount minus the wallet amount, minus the channel
            // discount, floored at zero. For example, 100 minus a converted wallet of 30 minus a
            // discount of 10 shows 60, while a wallet of 120 would give a negative total that
            // shows 0.
            BigDecimal payPrice = orderInfo.payCurrencyAmount;
            BigDecimal walletAmount = new BigDecimal(0);
            //如果勾选使用钱包，那么减去的是钱包可用余额
            if (payConfig.useWallet && (payConfig.walletInfo != null)) {
                // When the wallet is used, its converted usable balance is subtracted; otherwise
                // only the already paid walletPaidAmount is subtracted, if present.
                String walletAmountStr = RateUtils.getCurrencyPriceNoName(payConfig.walletInfo.effectiveAmount.toString(), 0);
                walletAmount = new BigDecimal(walletAmountStr);
            } else {
                //如果不勾选使用钱包，那么减去的使用的钱包余额
                if (payConfig.walletInfo != null && payConfig.walletInfo.walletPaidAmount != null) {
                    String chargeWalletStr = RateUtils.getCurrencyPriceNoName(payConfig.walletInfo.walletPaidAmount.toString(), 0);
                    walletAmount = new BigDecimal(chargeWalletStr);
                }
            }
            BigDecimal afterWalletPrize = payPrice.subtract(walletAmount);

            BigDecimal discount = new BigDecimal(0);
            if (activityDto != null) {
                String discountStr = RateUtils.getCurrencyPriceNoName(activityDto.discountAmount.toString(), 1);
                discount = new BigDecimal(discountStr);
            }
            afterWalletPrize = afterWalletPrize.subtract(discount);

            // Negative totals are clamped to zero before the currency is added and the text is
            // formatted for right-to-left layout.
            String payButtonText = RateUtils.addCurrency(afterWalletPrize.compareTo(new BigDecimal(0)) < 0 ? new BigDecimal(0) : afterWalletPrize);
            payButton.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(payButtonText)));
        }
    }

    public void refreshPayInfo() {
        //如果钱包勾选使用的话，调用接口
        if (payConfig != null && payConfig.useWallet) {
            getWalletInfo();
        }
        //设置支付按钮的金额
        if (HQPay.getOrderInfo() != null) {
            refreshPayButtonText();
        }
    }

    private void getWalletInfo() {
        showLoading();

        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo result) {
                // With code 0 and an existing wallet, a positive balance keeps the wallet in use,
                // and a zero balance with a paid amount turns it off. Code 46163 with a paid
                // amount also turns the wallet off. Any other reply leaves payConfig unchanged.
                dismissLoadingDialog();
                //如果用户存在，回显钱包金额
                if (result != null && result.code == 0 && result.isWalletExist) {
                    //如果钱包可用金额大于0，则使用钱包金额
                    if (result.effectiveAmount.doubleValue() > 0) {
                        payConfig.walletInfo = result;
                        refreshPayButtonText();
                    } else {
                        //如果钱包可用金额小于等于0
                        if (result.walletPaidAmount != null) {
                            payConfig.walletInfo = result;
                            payConfig.useWallet = false;
                            refreshPayButtonText();
                        }
                    }
                } else if (result != null && result.code == 46163) {
                    if (result.walletPaidAmount != null) {
                        payConfig.walletInfo = result;
                        //不管用不用钱包，都重新刷新金额
                        payConfig.useWallet = false;
                        refreshPayButtonText();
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
