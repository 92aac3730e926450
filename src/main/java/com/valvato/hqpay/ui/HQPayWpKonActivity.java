/*
 * Collects a last name and a phone number for the "WP_Kon" payment channel, shows the amount still
 * to pay on the pay button, and submits the payment. onCreate runs initState first, which loads
 * the order and config and picks any matching discount. initViews then binds and pre-fills the
 * inputs, and setListeners wires the pay button. A click validates both inputs, then startPay
 * builds OrderPayParams and hands them to PayApi.startGoPay. config12 is the shared state: wallet
 * fetches change it, the button label reads it, and it is saved and restored across activity
 * recreation under the key "config".
 */
package com.valvato.hqpay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.state.StateLayout;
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

public class HQPayWpKonActivity extends HQPayBaseActivity {

    public HQPayInputView lastNameInput;
    public HQPayInputView phoneInput;
    /**
     * Replaced by a new array on every pay click; isAllInfoValid appends a validation object for
     * each failing input so the click handler can report them to analytics.
     */
    public JSONArray validateErrors;
    public OrderInfoBean orderInfo;
    public Button payButton;
    /**
     * First discount entry in the config whose channel code matches channelCode, or null when none
     * matches, in which case no discount is subtracted.
     */
    private PayChannelBean.PayActivityDtoBean payActivity;
    /**
     * Comes from HQPay or from the saved bundle; its walletInfo, useWallet and walletPw drive both
     * the label amount and the wallet fields sent with the payment.
     */
    private HQPayConfig config12;
    private String channelCode;

    /**
     * Registered in initState for both currency-change and connectivity actions, but only the
     * currency action does anything: it recomputes the button label.
     */
    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("change_currency".equals(action)) {
                if (orderInfo != null) {
                    updatePayButtonText();
                }
            }

        }
    };

    public static Intent getStartIntent(Context context) {
        return new Intent(context, HQPayWpKonActivity.class);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initState, which onCreate always runs.
        unregisterReceiver(currencyReceiver);
        super.onDestroy();
    }

    /**
     * Shows the loading dialog while fetching; on a usable answer it stores the wallet in config12
     * and recomputes the label, and any other answer leaves config12 unchanged.
     */
    private void getWalletInfo() {
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo walletInfo) {
                dismissLoadingDialog();
                if (walletInfo != null && walletInfo.code == 0
                        && walletInfo.isWalletExist) {
                    // A positive effective amount keeps the current useWallet choice. An empty
                    // wallet that has already paid part of the order turns useWallet off, so the
                    // label subtracts walletPaidAmount instead.
                    if (walletInfo.effectiveAmount.doubleValue() > 0) {
                        config12.walletInfo = walletInfo;
                        updatePayButtonText();
                    } else if (walletInfo.walletPaidAmount != null) {// wallet pay partially
                        config12.walletInfo = walletInfo;
                        config12.useWallet = false;
                        updatePayButtonText();
                    }
                } else if (walletInfo != null && walletInfo.code == 46163
                        && walletInfo.walletPaidAmount != null) {
                    config12.walletInfo = walletInfo;
                    config12.useWallet = false;
                    updatePayButtonText();
                }
            }

            @Override
            public void onError(IOException e) {
                // A network error only hides the loading dialog; the label keeps its previous
                // amount.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Checks both inputs and focuses whichever failed. validateErrors must already be non-null,
     * which the click handler ensures before calling.
     */
    private boolean isAllInfoValid() {
        boolean isValid = true;
        try {
            if (!lastNameInput.isValid()) {
                lastNameInput.requestFocus();
                validateErrors.put(lastNameInput.getValidateObj());
                isValid = false;
            }
            // A phone failure returns false directly; a last-name failure only clears the flag, so
            // the phone field is still checked.
            if (!phoneInput.isValid()) {
                phoneInput.requestFocus();
                validateErrors.put(phoneInput.getValidateObj());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.socks.library.KLog.d(TAG, "onActivityResult requestCode, resultCode: " + requestCode + ", " + resultCode);
        // Request code 1 with RESULT_OK passes success back to the caller and closes this screen.
        // Any other request code just hides the loading dialog.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppsAnalyticsUtils.backCreaditCard(context);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        // The content layout has to be inflated into the state view before initViews calls
        // findViewById on its children.
        stateView.inflateContent(R.layout.hqpay_wp_kon_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .attachViews();
        stateView.showState(StateLayout.ViewState.DATA);

        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));

        // Order matters: initState sets orderInfo and config12, which initViews needs for
        // pre-filling and which later label updates read.
        initState(savedInstanceState);
        initViews();
        setListeners();
        applyFontToStateViews();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: " + config12);
        config12 = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the label and wallet data are refreshed after returning from
        // another screen.
        refreshOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        // Stored under "config", the same key that initState and onRestoreInstanceState read back.
        outState.putSerializable("config", config12);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (HQPay.getHQConfig() != null) {
            // Clears specialLocateLanguage on the global config each time this screen stops.
            HQPay.getHQConfig().specialLocateLanguage = "";
        }
    }


    private void initViews() {
        lastNameInput = findViewById(R.id.hqpay_input_document_name);
        phoneInput = findViewById(R.id.hqpay_input_document_number);
        payButton = findViewById(R.id.btn_pay_now);

        this.lastNameInput.setHintWithPrefix("soa_lastname", false);
        this.phoneInput.setHintWithPrefix("soa_phone", false);
        // The phone field shows this fixed prefix; only the typed digits are returned by
        // getInputText.
        this.phoneInput.setInputTextPrefix("81+0");

        lastNameInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When filtering changed the text, the text is rewritten and the cursor moved to
                // the end. The rewrite triggers this watcher again, but the filtered text then
                // equals itself, so it does not loop.
                String value = editable.toString();
                String filterValue = stripInjection(editable.toString());
                if (!filterValue.equals(value)) {
                    lastNameInput.setInputText(filterValue);
                    int len = filterValue.length();
                    if (len > 0) {
                        lastNameInput.setSelection(len);
                    }
                }
            }
        });

        phoneInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                // Trims the text and removes every inner space, e.g. "90 1234 5678" becomes
                // "9012345678".
                String filterValue = value.trim().replace(" ", "");
                if (!filterValue.equals(value)) {
                    phoneInput.setInputText(filterValue);
                    int len = filterValue.length();
                    if (len > 0) {
                        phoneInput.setSelection(len);
                    }
                }
            }
        });

        // Two validation rules, each with a localized message: digits only, and a length of nine
        // or ten characters.
        List<ExpressionMsg> expressionMsgList = new ArrayList<>();
        expressionMsgList.add(new ExpressionMsg("[0-9]+", "numberonly",
                LanguageUtil.getString(this, "soa_konphonevalid")));

        expressionMsgList.add(new ExpressionMsg("^.{9,10}$", "size",
                LanguageUtil.getString(this, "soa_konchecknum")));
        this.phoneInput.setExpressionList(expressionMsgList);


        if (orderInfo != null) {
            OrderInfoBean.OrderAddressInfoBean addressInfoBean = orderInfo.orderAddressInfo;
            if (addressInfoBean != null) {
                // The last name is pre-filled only if it is non-empty after filtering and at most
                // 10 characters long; longer names leave the field empty.
                String value = stripInjection(addressInfoBean.lastName);
                if (!TextUtils.isEmpty(value) && value.length() <= 10) {
                    lastNameInput.setInputText(value);
                }
                // Example: "090 1234 5678" loses its spaces to become "09012345678", then loses
                // its leading zero to become "9012345678". At length 10 it is pre-filled.
                String phone = addressInfoBean.telephone == null ? null :
                        addressInfoBean.telephone.trim().replace(" ", "");
                if (phone != null && phone.startsWith("0")) {
                    phone = phone.substring(1);
                }
                int len = phone != null ? phone.length() : 0;
                if (len > 0 && len <= 10) {
                    phoneInput.setInputText(phone);
                }
            }
        }

        // Starts from the default error color and overrides it, plus the button style, depending
        // on the host app name. The final color is applied to both inputs.
        int color = getResources().getColor(R.color.hqpay_color_ca4343);
        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            color = Color.parseColor("#FF4545");
            payButton.setBackgroundColor(Color.BLACK);
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            color = getResources().getColor(R.color.hqpay_text_error_color_rg);
            payButton.setBackgroundResource(R.drawable.hqpay_button_red_selector);
        } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            color = getResources().getColor(R.color.hqpay_text_error_color_gb);
            payButton.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
            payButton.setTextColor(Color.BLACK);
        } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            color = getResources().getColor(R.color.hqpay_zaful_error_tip);
            payButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        this.lastNameInput.setErrorTextColor(color);
        this.phoneInput.setErrorTextColor(color);
    }

    private void setListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection it shows a message and returns before validation or any
                // analytics event.
                if (!HQPayUtils.isConnected(context, false)) {
                    NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork"));
                    return;
                }
                // A fresh array per click keeps errors from earlier attempts out of this report.
                validateErrors = new JSONArray();
                if (isAllInfoValid()) {
                    showLoading();
                    // The label stays on the processing text until updatePayButtonText runs again,
                    // e.g. on the next resume.
                    payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
                    startPay();
                } else {
                    AppsAnalyticsUtils.validateEvent(context, channelCode, validateErrors);
                }
                // Logged for every click that gets past the connectivity check, whether validation
                // passed or not.
                AppsAnalyticsUtils.payNowEvent(context, 2, channelCode, null);
            }
        });
        TipsHelper.setTips(this);
    }

    private void startPay() {
        if (orderInfo == null) return;
        showLoading();

        OrderPayParams orderPayParams = new OrderPayParams();
        // Assumes orderInfo.cybersourceAccount is non-null once orderInfo exists.
        orderPayParams.cyberSession = orderInfo.cybersourceAccount.sessionId;
        orderPayParams.token = HQPay.getOrderToken();
        orderPayParams.channelCode = channelCode;
        orderPayParams.currencyCode = orderInfo.currencyCode;
        orderPayParams.currencyRate = orderInfo.currencyRate;
        orderPayParams.is3D2 = orderInfo.is3D2;

        // The phone is "0" plus the typed number, which restores the leading zero that
        // pre-filling removed, e.g. "9012345678" is sent as "09012345678".
        orderPayParams.lastName = lastNameInput.getInputText();
        orderPayParams.telephoneNumber = "0" + phoneInput.getInputText();


        orderPayParams.worldpayAcceptHeader = "";
        orderPayParams.worldpayUserAgentHeader = "";
        // wallet pay
        if (config12.useWallet && config12.walletInfo != null) {
            orderPayParams.useWallet = true;
            orderPayParams.walletAmount = config12.walletInfo.effectiveAmount;
            orderPayParams.walletPassword = config12.walletPw;
        }
        try {
            // Serializes the address with fastjson, then re-parses it into an org.json object. If
            // parsing fails, billingAddress stays unset and the payment is still started.
            orderPayParams.billingAddress = new JSONObject(JSON.toJSONString(orderInfo.orderAddressInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayApi.startGoPay(context, orderPayParams);
    }

    /**
     * Computes order amount minus wallet amount minus channel discount, clamped at zero. Example:
     * 100 - 30 - 5 = 65; with a discount of 80 the result would be -10, so 0 is shown.
     */
    private void updatePayButtonText() {
        if (orderInfo == null) return;
        BigDecimal amount = orderInfo.payCurrencyAmount;
        BigDecimal payInAmount = new BigDecimal(0);

        final WalletInfo walletInfo = config12.walletInfo;
        // The enabled wallet subtracts its effective amount. Otherwise an amount already paid from
        // the wallet is subtracted. Both are converted through RateUtils before subtraction.
        if (config12.useWallet && walletInfo != null) {
            String walletPay = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(),
                    0);
            payInAmount = new BigDecimal(walletPay);
        } else if (walletInfo != null && walletInfo.walletPaidAmount != null) {
            String walletPay = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(),
                    0);
            payInAmount = new BigDecimal(walletPay);
        }
        BigDecimal payAmount = amount.subtract(payInAmount);

        BigDecimal discountAmount = new BigDecimal(0);
        if (payActivity != null) {
            // The discount goes through the same converter, but with a second argument of 1
            // instead of the 0 used for wallet amounts.
            String value = RateUtils.getCurrencyPriceNoName(payActivity.discountAmount.toString(),
                    1);
            discountAmount = new BigDecimal(value);
        }
        payAmount = payAmount.subtract(discountAmount);
        if (payAmount.compareTo(new BigDecimal(0)) < 0) payAmount = new BigDecimal(0);// 最多只能优惠了能支付所有的金额

        String amountStr = RateUtils.addCurrency(payAmount);
        payButton.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"),
                HQPayUtils.formatLayoutRTL(amountStr)));
    }

    public void refreshOnResume() {
        // Wallet data is re-fetched only while the wallet is enabled; the fetch recomputes the
        // label itself when it succeeds.
        if (config12 != null && config12.useWallet) {
            getWalletInfo();
        }
        // Tests HQPay's current order, while updatePayButtonText itself tests the orderInfo field
        // captured in initState.
        if (HQPay.getOrderInfo() != null) {
            updatePayButtonText();
        }
    }


    private void initState(Bundle savedInstanceState) {
        // Fixed channel code, used in the pay parameters, in analytics events and to match the
        // discount entry.
        channelCode = "WP_Kon";
        orderInfo = HQPay.getOrderInfo();
        // config
        if (savedInstanceState != null) {
            com.socks.library.KLog.d(TAG, "bundle:");
            // When recreated from saved state, the restored config also re-initializes HQPay, so
            // global state matches this screen.
            config12 = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (config12 != null) {
                HQPay.initialize(context, config12);
            }
        } else {
            config12 = HQPay.getHQConfig();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("change_currency");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(currencyReceiver, filter);

        // Matching is case-insensitive and the first match wins; without a config or a matching
        // entry, payActivity stays null.
        payActivity = null;
        if (config12 != null && config12.payActivityDto != null) {
            for (PayChannelBean.PayActivityDtoBean payActivityDto : config12.payActivityDto) {
                if (channelCode.equalsIgnoreCase(payActivityDto.channelCode)) {
                    payActivity = payActivityDto;
                    break;
                }
            }
        }
    }

    /**
     * Null or empty input is returned unchanged. Otherwise each listed sequence is removed in
     * turn, e.g. "O'Brien, Jr" becomes "OBrien Jr".
     */
    private String stripInjection(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] invalidChars = new String[]{"'", ",", ";", "--", "&", "<", ">"};
            for (String invalidChar : invalidChars) {
                text = text.replace(invalidChar, "");
            }
        }
        return text;
    }
}
