/*
 * Runs the iDEAL payment screen. It loads the issuing-bank list from the server, lets the user
 * pick a bank in a single-choice dialog, and submits the order with that bank's code and any
 * wallet part. The bank names and codes are kept in two parallel lists, and the HQPayConfig
 * instance is shared with the wallet lookup and the pay-button amount. onCreate must run initData
 * before the views and listeners are set up, and the bank list fills in later, asynchronously. On
 * resume, the wallet balance and amount are refreshed, and the payment status is polled once after
 * the iDEAL browser has been opened.
 */
package com.valvato.hqpay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.ChoiceDialogUtil;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.utils.StringUtils;
import com.valvato.hqpay.widget.HQPayInputView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HQPayIdealActivity extends HQPayBaseActivity {

    private HQPayInputView bankInputView;
    /**
     * Parallel to bankCodes: index i in both lists describes the same bank, in the order the
     * server map was iterated; both start empty until loadBankList responds.
     */
    private List<String> bankNames;
    private List<String> bankCodes;
    public Button payButton;
    private TextView tipTextView;
    private String[] bankNameArray;
    /**
     * Issuer code sent as idealIssuerId when paying; it stays null until the user confirms a bank
     * in the dialog.
     */
    private String selectedBankCode;
    private String payChannel;
    /**
     * Index checked in the bank dialog, or -1 when nothing matches the current selection.
     */
    private int selectedBankIndex = -1;
    /**
     * Either the global config or the one restored from saved state; getWalletInfo writes
     * walletInfo and useWallet into it, and updatePayButtonText reads them back.
     */
    private HQPayConfig hqPayConfig;
    /**
     * First payActivityDto entry whose channelCode is "ideal"; its discountAmount is taken off the
     * shown amount.
     */
    private PayChannelBean.PayActivityDtoBean payActivity;
    /**
     * Set from outside through setOpenIdealBrowser and consumed once by onResume.
     */
    private boolean openIdealBrowser = false;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, HQPayIdealActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        // The retry listener does nothing, and the content is shown straight away in the DATA
        // state instead of waiting for data.
        stateView.inflateContent(R.layout.hqpay_ideal_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));
        // initData must come first, because it creates the bank lists and the config that the
        // views, listeners and loadBankList use.
        initData(savedInstanceState);
        initViews();
        setupListeners();
        applyFontToStateViews();
        loadBankList();
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initData, so the receiver does not outlive the
        // activity.
        unregisterReceiver(currencyReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 passes RESULT_OK up to the caller and closes this screen; any other
        // request code only hides the loading dialog, whatever its result.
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
    protected void onResume() {
        super.onResume();
        refreshPayState();
        // Back from the iDEAL browser: ask the server whether the payment finished
        if (openIdealBrowser) {
            // Cleared before querying, so that a later resume without a new browser visit does not
            // poll again.
            openIdealBrowser = false;
            queryPayResult();
        }
    }

    public void setOpenIdealBrowser(boolean openIdealBrowser) {
        this.openIdealBrowser = openIdealBrowser;
    }

    /**
     * On a successful, non-empty reply accepted by HQPay.hasResult, the reply is stored as the
     * result URL with code 0 in the global config, and the screen finishes with RESULT_OK. A reply
     * containing "paypal/cancel" just finishes. Any other reply, or a network error, leaves the
     * screen as it is.
     */
    private void queryPayResult() {
        PayApi.checkIdealPayStatus(HQPay.getOrderToken(), HQPay.getOrderSn(), new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest request, String result) {
                if (request != null && request.code == 0 && !TextUtils.isEmpty(result)) {
                    if (HQPay.hasResult(result)) {
                        PayResultInfo payResultInfo = new PayResultInfo();
                        payResultInfo.payResultUrl = result;
                        payResultInfo.payResultCode = 0;
                        HQPayConfig config = HQPay.getHQConfig();
                        if (config != null) {
                            config.payResultInfo = payResultInfo;
                        }
                        setResult(RESULT_OK);
                        finish();
                    } else if (result.contains("paypal/cancel")) {
                        finish();
                    }
                }
            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also includes the connectivity action, but only "change_currency" passes
            // this check. It recomputes the amount in the new currency and unlocks the button that
            // the pay click locked.
            if ("change_currency".equals(intent.getAction()) && null != HQPay.getOrderInfo()) {
                updatePayButtonText();
                payButton.setClickable(true);
            }
        }
    };

    private void initViews() {
        bankInputView = findViewById(R.id.hqpay_input_issuing_bank);
        payButton = findViewById(R.id.btn_pay_now);
        tipTextView = (TextView) findViewById(R.id.top_tip_msg_tv);

        // The default error colour is replaced for some host app names, along with the pay
        // button's look; only the colour is then applied to the bank input's error text.
        int errorColor = getResources().getColor(R.color.hqpay_color_ca4343);
        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            errorColor = Color.parseColor("#FF4545");
            payButton.setBackgroundColor(Color.BLACK);
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            errorColor = getResources().getColor(R.color.hqpay_text_error_color_rg);
            payButton.setBackgroundResource(R.drawable.hqpay_button_red_selector);
        } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            errorColor = getResources().getColor(R.color.hqpay_text_error_color_gb);
            payButton.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
            payButton.setTextColor(Color.parseColor("#BABABA"));
        } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            errorColor = getResources().getColor(R.color.hqpay_zaful_error_tip);
            payButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        bankInputView.setErrorTextColor(errorColor);
    }

    private void loadBankList() {
        PayApi.queryBankList(new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest request, String result) {
                // The response can arrive after the user has left; skipping it avoids touching a
                // finishing activity.
                if (isFinishing()) {
                    return;
                }
                // Each key of data.map is a bank name and its value is the issuer code. For
                // example, {"data":{"map":{"BankA":"X1"}}} gives bankNames ["BankA"] and bankCodes
                // ["X1"]. Each handled response replaces the lists, so a reload after a failure
                // does not repeat banks.
                if (request.code == 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject data = object.optJSONObject("data");
                        if (data != null && data.optJSONObject("map") != null) {
                            JSONObject map = data.optJSONObject("map");
                            Iterator<String> keys = map.keys();
                            bankNames.clear();
                            bankCodes.clear();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = map.optString(key);
                                bankNames.add(key);
                                bankCodes.add(value);
                                Log.d("test", "onSuccess: ====" + key);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    private void setupListeners() {
        // Display name put into the secure-tips text, replaced for three other host app names.
        String appName = "ZAFUL";
        if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Gearbest";
        } else if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Dresslily";
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Rosegal";
        }

        tipTextView.setText(String.format(LanguageUtil.getString(context, "soa_securetips_an"), appName));
        TipsHelper.setTips(this);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is locked and relabelled before the request so that repeated taps do
                // not submit twice. updatePayButtonText restores the label, and refreshPayState or
                // the currency receiver make it clickable again.
                showLoading();
                payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
                payButton.setClickable(false);

                OrderInfoBean orderInfo = HQPay.getOrderInfo();
                OrderPayParams payParams = new OrderPayParams();
                payParams.token = HQPay.getOrderToken();
                payParams.channelCode = "ideal";
                payParams.idealIssuerId = selectedBankCode;
                payParams.worldpayAcceptHeader = "";
                payParams.worldpayUserAgentHeader = "";
                if (orderInfo != null) {
                    payParams.currencyCode = orderInfo.currencyCode;
                    payParams.currencyRate = orderInfo.currencyRate;
                    payParams.cyberSession = orderInfo.cybersourceAccount.sessionId;
                }
                HQPayConfig config = HQPay.getHQConfig();
                // The wallet part is sent only when the wallet is in use and nothing has been paid
                // from it yet; a non-null walletPaidAmount means that part is already settled.
                if (config.useWallet) {
                    WalletInfo walletInfo = config.walletInfo;
                    if ((walletInfo != null) && walletInfo.walletPaidAmount == null) {
                        payParams.useWallet = true;
                        payParams.walletAmount = walletInfo.effectiveAmount;
                        payParams.walletPassword = config.walletPw;
                    }
                }
                PayApi.startGoPay(context, payParams);
                AppsAnalyticsUtils.payNowEvent(context, 2, payChannel, null);
            }
        });

        bankInputView.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot open until loadBankList has filled the lists; until then a tap
                // asks the server for the list again.
                if (null == bankNames || bankNames.size() == 0) {
                    loadBankList();
                    return;
                }

                bankNameArray = new String[bankNames.size()];
                bankNames.toArray(bankNameArray);
                // Looks for the current code so the dialog opens with it checked. The match
                // ignores case and the last match wins; with no selection yet,
                // equalsIgnoreCase(null) is false and the index stays -1.
                int selectCodIndex = -1;
                for (int i = 0; i < bankCodes.size(); i++) {
                    if (bankCodes.get(i).equalsIgnoreCase(selectedBankCode)) {
                        selectCodIndex = i;
                    }
                }
                selectedBankIndex = selectCodIndex;
                ChoiceDialogUtil.showSingleChoiceDialog(context, LanguageUtil.getString(context, "soa_selbank"),
                        bankNameArray, selectedBankIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping an item only records the index; the confirm button below
                                // commits it.
                                selectedBankIndex = which;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming maps the index to the code at the same position
                                // (index 2 gives bankCodes.get(2)). A non-empty code enables
                                // paying and shows the bank name; an empty code disables paying.
                                if (selectedBankIndex >= 0) {
                                    selectedBankCode = bankCodes.get(selectedBankIndex);
                                    com.socks.library.KLog.d(TAG, "=======" + selectedBankIndex + "===" + selectedBankCode);
                                    if (!StringUtils.isEmpty(selectedBankCode)) {
                                        HQPayUtils.setBtnEnable(payButton, true);
                                        bankInputView.setInputText(bankNames.get(selectedBankIndex));
                                    } else {
                                        HQPayUtils.setBtnEnable(payButton, false);
                                    }
                                }
                            }
                        });
            }
        });
    }

    // Amount left to pay: order total minus wallet part and channel discount, never below zero
    private void updatePayButtonText() {
        OrderInfoBean orderInfo = HQPay.getOrderInfo();
        if (orderInfo != null) {
            BigDecimal totalPrice = orderInfo.payCurrencyAmount;

            BigDecimal walletPrice = new BigDecimal(0);
            HQPayConfig config = hqPayConfig;
            WalletInfo walletInfo = config.walletInfo;
            // With the wallet in use, its effective balance is deducted; otherwise an amount
            // already paid from it is deducted. For example, a total of 50 with wallet 20 and
            // discount 5 shows 25.
            if (config.useWallet && walletInfo != null) {
                String walletPriceString = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(), 0);
                walletPrice = new BigDecimal(walletPriceString);
            } else if ((walletInfo != null) && walletInfo.walletPaidAmount != null) {
                String walletPriceString = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
                walletPrice = new BigDecimal(walletPriceString);
            }
            totalPrice = totalPrice.subtract(walletPrice);

            BigDecimal discountAmount = new BigDecimal(0);
            PayChannelBean.PayActivityDtoBean payActivityDtoBean = payActivity;
            if (payActivityDtoBean != null) {
                // The discount goes through the same converter as the wallet amount, but with 1
                // instead of 0 as the second argument.
                String discountStr = RateUtils.getCurrencyPriceNoName(payActivityDtoBean.discountAmount.toString(), 1);
                discountAmount = new BigDecimal(discountStr);
            }
            totalPrice = totalPrice.subtract(discountAmount);
            // Clamped so that wallet plus discount larger than the total shows zero rather than a
            // negative amount, e.g. a total of 10 with a wallet of 20 shows 0.
            if (totalPrice.compareTo(new BigDecimal(0)) < 0) {
                totalPrice = new BigDecimal(0);
            }

            String amount = RateUtils.addCurrency(totalPrice);
            payButton.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"),
                    HQPayUtils.formatLayoutRTL(amount)));
        }
    }

    public void refreshPayState() {
        HQPayConfig config = hqPayConfig;
        // The wallet is fetched only when it is in use; the label is updated at once from current
        // data, and again when the wallet reply arrives.
        if (config != null && config.useWallet) {
            getWalletInfo();
        }
        if (HQPay.getOrderInfo() != null) {
            updatePayButtonText();
            payButton.setClickable(true);
        }
    }

    private void getWalletInfo() {
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo walletInfo) {
                dismissLoadingDialog();
                // A positive balance keeps the wallet in use. A zero balance with an amount
                // already paid, or code 46163 with a paid amount, stores the info and switches
                // useWallet off, so the label deducts walletPaidAmount and the pay click sends no
                // wallet part. Any other reply leaves the config untouched.
                if (walletInfo != null && walletInfo.code == 0 && walletInfo.isWalletExist) {
                    if (walletInfo.effectiveAmount.doubleValue() > 0) {
                        hqPayConfig.walletInfo = walletInfo;
                        updatePayButtonText();
                    } else if (walletInfo.walletPaidAmount != null) {
                        hqPayConfig.walletInfo = walletInfo;
                        hqPayConfig.useWallet = false;
                        updatePayButtonText();
                    }
                } else if (walletInfo != null && walletInfo.code == 46163 && walletInfo.walletPaidAmount != null) {
                    hqPayConfig.walletInfo = walletInfo;
                    hqPayConfig.useWallet = false;
                    updatePayButtonText();
                }
            }

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    public void initData(Bundle savedInstanceState) {
        // The lists are created here so that the listeners and loadBankList never see null.
        bankNames = new ArrayList<>();
        bankCodes = new ArrayList<>();
        payChannel = "ideal";
        HQPayConfig config = null;
        // After the activity is recreated, the saved config is used and HQPay is re-initialised
        // with it; a fresh start takes the global config.
        if (savedInstanceState != null) {
            com.socks.library.KLog.d(TAG, "bundle:");
            config = (HQPayConfig) savedInstanceState.getSerializable("config");
            hqPayConfig = config;
            if (config != null) {
                HQPay.initialize(context, config);
            }
        } else {
            hqPayConfig = HQPay.getHQConfig();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_currency");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on every onCreate and unregistered in onDestroy.
        registerReceiver(currencyReceiver, intentFilter);

        payActivity = null;
        // Keeps only the first "ideal" entry, matched ignoring case; with no match or no list, no
        // discount is applied.
        if (hqPayConfig != null && null != hqPayConfig.payActivityDto) {
            for (PayChannelBean.PayActivityDtoBean payActivity : hqPayConfig.payActivityDto) {
                if ("ideal".equalsIgnoreCase(payActivity.channelCode)) {
                    this.payActivity = payActivity;
                    break;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        // Saved so that initData and onRestoreInstanceState can restore the config after the
        // activity is recreated.
        outState.putSerializable("config", this.hqPayConfig);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: " + this.hqPayConfig);
        // Runs after onCreate and replaces the config set there with the saved one.
        hqPayConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super, whose default behaviour already finishes the activity.
        AppsAnalyticsUtils.backCreaditCard(context);
    }
}
