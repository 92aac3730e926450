/*
 * Runs the PSE payment screen: it shows a bank picker and document and personal-data fields, and
 * submits the order to PayApi. onCreate calls initState first, which loads the shared order and
 * config, registers the currency receiver and finds any channel discount. It then binds the views,
 * wires listeners and starts the asynchronous bank-list query. The pay button validates through
 * PseFormController, copies the typed contact data into orderInfo and calls submitPayment. Wallet
 * lookups and currency broadcasts both feed refreshPayAmount, which recomputes the amount shown on
 * the pay button.
 */
package com.valvato.hqpay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
import com.valvato.hqpay.controller.ChoiceDialogUtil;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.PseExpressionRules;
import com.valvato.hqpay.controller.PseFormController;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.PseBankItemBean;
import com.valvato.hqpay.model.PseBankListBean;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.utils.StringUtils;
import com.valvato.hqpay.widget.HQPayInputView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PSE 支付页面
 */
public class HQPayPseActivity extends HQPayBaseActivity {


    /**
     * Built in setupListeners with this activity, after bindViews has run. setupExpressionLists is
     * called again whenever the document type changes.
     */
    public PseExpressionRules expressionRules;
    /**
     * Supplies the address and card validity checks used by the pay button, and prefills personal
     * info when the listeners are set up.
     */
    public PseFormController formValidator;

    /**
     * Rebuilt from bankNames each time the bank picker opens, so it always matches the list loaded
     * at that moment.
     */
    private String[] bankNameArray;

    /**
     * Index into bankNames and bankCodes; -1 means no bank is chosen, which the dialog shows as no
     * preselection.
     */
    private int selectedBankIndex = -1;
    /**
     * Stays null until a bank is confirmed; it is sent as pseBankCode and used to find the
     * preselected row when the picker reopens.
     */
    private String selectedBankCode;
    private String[] documentTypes;
    /**
     * -1 until the user taps a row in the document-type dialog. It is updated on every tap, even
     * if the user never confirms.
     */
    public int selectedDocumentIndex = -1;
    private String selectedDocumentType;

    public HQPayInputView documentTypeInput;
    public HQPayInputView issuingBankInput;
    public HQPayInputView documentNumberInput;
    public HQPayInputView firstNameInput;
    public HQPayInputView lastNameInput;
    public HQPayInputView emailInput;
    public HQPayInputView phoneInput;
    public Button payButton;

    /**
     * Reset to a new empty array on each pay click, then passed to the validation analytics event
     * when the form is invalid.
     */
    public JSONArray validationErrors;
    public OrderInfoBean orderInfo;
    private String paymentChannel;
    private List<PseBankItemBean> pseBankItems;
    private List<String> bankNames;
    private List<String> bankCodes;

    /**
     * Registered for both "change_currency" and the connectivity action, but it reacts only to the
     * currency change, by recomputing the button amount.
     */
    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("change_currency".equals(intent.getAction())) {
                if (orderInfo != null) {
                    refreshPayAmount();
                }
            }
        }
    };
    /**
     * Discount entry whose channelCode matches paymentChannel; null means no discount is
     * subtracted in refreshPayAmount.
     */
    private PayChannelBean.PayActivityDtoBean payActivity;
    private TextView topTipView;
    private HQPayConfig payConfig;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, HQPayPseActivity.class);
    }

    /**
     * Queries the wallet with the order token and stores the result in payConfig.walletInfo when
     * it can affect the amount due. Example: with code 0, an existing wallet, effectiveAmount 0
     * and walletPaidAmount 10, useWallet becomes false. refreshPayAmount then subtracts the 10
     * already paid. Any other response leaves payConfig unchanged, and only the loading dialog is
     * dismissed.
     */
    private void getWalletInfo() {
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo walletInfo) {
                dismissLoadingDialog();
                if (walletInfo != null && walletInfo.code == 0 && walletInfo.isWalletExist) {
                    //wallet 0 为成功
                    if (walletInfo.effectiveAmount.doubleValue() > 0) {
                        // useWallet is left as it was here, so the effective amount is deducted
                        // only if the wallet was already switched on.
                        payConfig.walletInfo = walletInfo;
                        refreshPayAmount();
                    } else {
                        if (walletInfo.walletPaidAmount != null) {
                            payConfig.walletInfo = walletInfo;
                            payConfig.useWallet = false;
                            refreshPayAmount();
                        }
                    }

                } else if (walletInfo != null && walletInfo.code == 46163 && walletInfo.walletPaidAmount != null) {
                    //46163 且已有钱包支付金额时，只显示已支付金额，不再使用钱包
                    payConfig.walletInfo = walletInfo;
                    payConfig.useWallet = false;
                    refreshPayAmount();
                }
            }

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 returning RESULT_OK passes the result to the caller and closes this
        // screen. Any other request code just dismisses the loading dialog.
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
        // The retry listener does nothing, and the DATA state is shown at once because the form
        // does not wait for network data to appear.
        stateView.inflateContent(R.layout.hqpay_pse_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));

        //程序被回收后重启恢复数据
        initState(savedInstanceState);
        bindViews();
        setupListeners();
        applyFontToStateViews();
        loadBankList();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initState, which onCreate always reaches.
        unregisterReceiver(currencyReceiver);
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: " + payConfig);
        // Replaces payConfig with the serialized copy under the key "config", the same key written
        // in onSaveInstanceState and read in initState.
        payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the wallet balance and the button amount are
        // refreshed after leaving the page.
        refreshOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        outState.putSerializable("config", payConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears specialLocateLanguage on the shared config. It also writes the typed names, email
        // and phone into orderInfo and stores orderInfo back in the global config, so the entries
        // survive leaving the screen.
        if (HQPay.getHQConfig() != null) {
            HQPay.getHQConfig().specialLocateLanguage = "";
            if (orderInfo != null) {
                if (orderInfo.orderAddressInfo != null) {
                    orderInfo.orderAddressInfo.firstName = firstNameInput.getInputText();
                    orderInfo.orderAddressInfo.lastName = lastNameInput.getInputText();
                    orderInfo.orderAddressInfo.email = emailInput.getInputText();
                    orderInfo.orderAddressInfo.telephone = phoneInput.getInputText();
                }
                HQPay.getHQConfig().orderInfoBean = orderInfo;
            }
        }
    }

    private void bindViews() {
        documentTypeInput = (HQPayInputView) findViewById(R.id.hqpay_input_document_type);
        issuingBankInput = (HQPayInputView) findViewById(R.id.hqpay_input_issuing_bank);
        documentNumberInput = (HQPayInputView) findViewById(R.id.hqpay_input_document_number);
        firstNameInput = (HQPayInputView) findViewById(R.id.hqpay_input_first_name);
        lastNameInput = (HQPayInputView) findViewById(R.id.hqpay_input_last_name);
        emailInput = (HQPayInputView) findViewById(R.id.hqpay_input_email);
        phoneInput = (HQPayInputView) findViewById(R.id.hqpay_input_phone_number);

        payButton = (Button) findViewById(R.id.btn_pay_now);
        topTipView = (TextView) findViewById(R.id.top_tip_msg_tv);

        // A default error color is chosen, then one of four app-name branches overrides it and
        // restyles the pay button. All seven inputs then get the same error color.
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
            payButton.setTextColor(Color.BLACK);
        } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            errorColor = getResources().getColor(R.color.hqpay_zaful_error_tip);
            payButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        documentTypeInput.setErrorTextColor(errorColor);
        documentNumberInput.setErrorTextColor(errorColor);
        phoneInput.setErrorTextColor(errorColor);
        issuingBankInput.setErrorTextColor(errorColor);
        firstNameInput.setErrorTextColor(errorColor);
        lastNameInput.setErrorTextColor(errorColor);
        emailInput.setErrorTextColor(errorColor);
    }

    /**
     * Replaces the two lists with each bank's name and code in the same order, so index i refers to
     * the same bank in both. Until the response arrives the lists stay empty and the bank picker
     * will not open; a tap on it then loads the list again. Errors are ignored.
     */
    private void loadBankList() {
        PayApi.queryPSeBankList(new ResultCallback<PseBankListBean>() {
            @Override
            public void onResult(BaseRequest request, PseBankListBean result) {
                if (result != null) {
                    pseBankItems = result.pseBankResps;
                    if (pseBankItems != null) {
                        bankNames.clear();
                        bankCodes.clear();
                        for (PseBankItemBean pseBankItem : pseBankItems) {
                            bankNames.add(pseBankItem.name);
                            bankCodes.add(pseBankItem.code);
                        }
                    }
                }
            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    /**
     * The validators are created here and not in bindViews because they need the bound views;
     * setupExpressionLists runs before fillPersonalInfo.
     */
    private void setupListeners() {
        expressionRules = new PseExpressionRules(this);
        formValidator = new PseFormController(this);
        expressionRules.setupExpressionLists();
        formValidator.fillPersonalInfo();

        // Picks the store name inserted into the secure-payment tip; any app name not matched
        // falls back to the last value.
        String appName;
        if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Alderstore";
        } else if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Brookwear";
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Cedarline";
        } else {
            appName = "Duneshop";
        }

        topTipView.setText(String.format(LanguageUtil.getString(context, "soa_securetips_an"), appName));
        TipsHelper.setTips(HQPayPseActivity.this);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HQPayUtils.isConnected(context, false)) {
                    NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork"));
                    return;
                }
                // Both checks are assigned to variables before being combined, so both run and
                // each can mark its own fields even when the other fails.
                validationErrors = new JSONArray();
                //确定地址信息有效性
                boolean isValidAddress = formValidator.isAllAdressInfoValid();
                //确定卡片信息有效性
                boolean isValidCard = formValidator.isAllCardInfoValid();
                // make sure we have entered and valid credit card and address info
                if (isValidCard && isValidAddress) {
                    showLoading();
                    payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
                    // The contact fields are copied into orderInfo.orderAddressInfo before
                    // submitPayment, which serializes that object as the billing address.
                    orderInfo.orderAddressInfo.firstName = firstNameInput.getInputText();
                    orderInfo.orderAddressInfo.lastName = lastNameInput.getInputText();
                    orderInfo.orderAddressInfo.email = emailInput.getInputText();
                    orderInfo.orderAddressInfo.telephone = phoneInput.getInputText();
                    submitPayment();
                } else {
                    AppsAnalyticsUtils.validateEvent(context, paymentChannel, validationErrors);
                }
                // Sent whether or not validation passed.
                AppsAnalyticsUtils.payNowEvent(context, 2, paymentChannel, null);
            }

        });

        // When focus moves to the number field, the document type is checked. A missing type is
        // therefore flagged before a number is entered.
        documentNumberInput.setInputFocusChangeListener(new HQPayInputView.InputFocusChangeListener() {
            @Override
            public void onInputFocusChange(HQPayInputView v, boolean hasFocus) {
                if (hasFocus) {
                    documentTypeInput.isValid();
                }
            }
        });

        // The first listener only records the tapped row; the second applies it on confirm. The
        // view's tag holds the last applied index and decides whether anything changes. Example:
        // the tag is 1 and the user confirms 1 again, so the typed number is kept. If the user
        // confirms 2, the expression lists are reset, the field shows the new type and the
        // document number is cleared.
        documentTypeInput.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceDialogUtil.showSingleChoiceDialog(context, LanguageUtil.getString(context, "soa_selectdoc"), documentTypes,
                        selectedDocumentIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedDocumentIndex = which;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selectedDocumentIndex >= 0) {
                                    selectedDocumentType = documentTypes[selectedDocumentIndex];
                                    com.socks.library.KLog.d(TAG, "=======" + selectedDocumentIndex + "===" + selectedDocumentType);
                                    int lastStatePosition = -1;
                                    if (documentTypeInput.getTag() != null) {
                                        try {
                                            // The cast is wrapped so a tag of another type leaves
                                            // lastStatePosition at -1, and the selection is then
                                            // treated as new.
                                            lastStatePosition = (Integer) documentTypeInput.getTag();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (selectedDocumentIndex != lastStatePosition) {
                                        expressionRules.setupExpressionLists();
                                        documentTypeInput.setErrorMsg("");
                                        documentTypeInput.setInputText(documentTypes[selectedDocumentIndex]);
                                        documentTypeInput.setTag(selectedDocumentIndex);
                                        documentNumberInput.setInputText("");
                                    }
                                }
                            }
                        });
            }
        });

        issuingBankInput.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankNames == null || bankNames.size() == 0) {
                    loadBankList();
                    return;
                }
                bankNameArray = new String[bankNames.size()];
                bankNames.toArray(bankNameArray);

                // Finds the row whose code matches the current bankCode, ignoring case; with no
                // match, or a null selectedBankCode, the dialog opens with -1. The loop does not
                // break, so the last matching index wins.
                int selectedPosition = -1;
                for (int i = 0; i < bankCodes.size(); i++) {
                    if (bankCodes.get(i).equalsIgnoreCase(selectedBankCode)) {
                        selectedPosition = i;
                    }
                }
                selectedBankIndex = selectedPosition;
                ChoiceDialogUtil.showSingleChoiceDialog(context, LanguageUtil.getString(context, "soa_selbank"), bankNameArray,
                        selectedBankIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedBankIndex = which;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selectedBankIndex >= 0) {
                                    // The name shown at the same index in bankNames is valid only
                                    // because loadBankList fills both lists in parallel.
                                    selectedBankCode = bankCodes.get(selectedBankIndex);
                                    com.socks.library.KLog.d(TAG, "=======" + selectedBankIndex + "===" + selectedBankCode);
                                    // An empty bank code stops here without updating the field.
                                    // selectedBankCode still keeps that empty value.
                                    if (StringUtils.isEmpty(selectedBankCode)) {
                                        return;
                                    }
                                    issuingBankInput.setErrorMsg("");
                                    issuingBankInput.setInputText(bankNames.get(selectedBankIndex));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds OrderPayParams from the order, the chosen document type and number, and the bank
     * code, then starts payment through PayApi.startGoPay. The wallet amount and password are
     * added only when useWallet is set and walletInfo exists.
     */
    private void submitPayment() {
        if (orderInfo == null) {
            return;
        }

        showLoading();

        OrderPayParams params = new OrderPayParams();
        params.cyberSession = orderInfo.cybersourceAccount.sessionId;
        params.token = HQPay.getOrderToken();
        params.channelCode = paymentChannel;
        params.currencyCode = orderInfo.currencyCode;
        params.currencyRate = orderInfo.currencyRate;

        params.ebanxCpfType = selectedDocumentType;
        params.ebanxCpf = documentNumberInput.getInputText();
        params.pseBankCode = selectedBankCode;
        params.worldpayAcceptHeader = "";
        params.worldpayUserAgentHeader = "";
        if (payConfig.useWallet && payConfig.walletInfo != null) {
            params.useWallet = true;
            params.walletAmount = payConfig.walletInfo.effectiveAmount;
            params.walletPassword = payConfig.walletPw;
        }
        try {
            // The address bean is serialized with JSON.toJSONString and then parsed into an
            // org.json JSONObject. If parsing throws, billingAddress stays unset and the payment
            // still starts.
            String orderAddressInfoString = JSON.toJSONString(orderInfo.orderAddressInfo);
            params.billingAddress = new JSONObject(orderAddressInfoString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayApi.startGoPay(context, params);
    }

    /**
     * 刷新付款金额和付款按钮
     */
    private void refreshPayAmount() {
        // Computes the amount as the order amount, minus the wallet deduction, minus any channel
        // discount, floored at zero. Each deduction is turned into a price string by RateUtils and
        // parsed back to BigDecimal. Example: an order of 50 with a wallet deduction of 20 and a
        // discount of 5 shows 25; the same order with a discount of 40 would give -10, so it shows
        // 0.
        if (orderInfo == null) {
            return;
        }
        BigDecimal orderPayAmount = orderInfo.payCurrencyAmount;

        //钱包抵扣金额
        BigDecimal walletAmount = new BigDecimal(0);
        WalletInfo walletInfo = payConfig.walletInfo;
        // With the wallet switched on, the effective balance is deducted. Otherwise an amount
        // already paid from the wallet is deducted if present, so that part is never charged
        // twice.
        if (payConfig.useWallet && walletInfo != null) {
            String price = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(), 0);
            walletAmount = new BigDecimal(price);
        } else if (walletInfo != null && walletInfo.walletPaidAmount != null) {
            String price = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
            walletAmount = new BigDecimal(price);
        }

        //订单减去钱包金额
        BigDecimal currentAmount = orderPayAmount.subtract(walletAmount);

        //折扣金额
        BigDecimal discountAmount = new BigDecimal(0);
        if (payActivity != null) {
            String price = RateUtils.getCurrencyPriceNoName(payActivity.discountAmount.toString(), 1);
            discountAmount = new BigDecimal(price);
        }
        //减去折扣之后的
        currentAmount = currentAmount.subtract(discountAmount);
        //金额小于 0 时按 0 显示
        if (currentAmount.compareTo(new BigDecimal(0)) < 0) {
            currentAmount = new BigDecimal(0);
        }
        String priceStr = RateUtils.addCurrency(currentAmount);
        //更新订单按钮上金额的显示
        payButton.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(priceStr)));
    }

    /**
     * The wallet is queried only when useWallet is set. The amount is refreshed whenever the
     * global order info exists, even though refreshPayAmount reads the orderInfo field.
     */
    public void refreshOnResume() {
        if (payConfig != null && payConfig.useWallet) {
            getWalletInfo();
        }
        if (HQPay.getOrderInfo() != null) {
            refreshPayAmount();
        }
    }

    /**
     * Creates the empty bank lists, fixes the channel to "PSE" and loads the order and the fixed
     * list of three document types. It restores payConfig from the saved bundle and re-initializes
     * HQPay with it, or otherwise takes the global config.
     */
    public void initState(@Nullable Bundle savedInstanceState) {
        bankNames = new ArrayList<>();
        bankCodes = new ArrayList<>();
        paymentChannel = "PSE";
        orderInfo = HQPay.getOrderInfo();
        //证件类型
        documentTypes = new String[]{"NIT (N\u00famero de Identificaci\u00f3n Tribut\u00e1ria)", "C\u00e9dula Ciudadana",
                "C\u00e9dula de Extranjer\u00eda"};
        if (savedInstanceState != null) {
            // restore the config saved before the activity was destroyed
            com.socks.library.KLog.d(TAG, "bundle:");
            payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (payConfig != null) {
                HQPay.initialize(context, payConfig);
                orderInfo = HQPay.getOrderInfo();
            }
        } else {
            payConfig = HQPay.getHQConfig();
        }

        // Registered here and unregistered in onDestroy; the receiver ignores the connectivity
        // action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_currency");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(currencyReceiver, filter);

        payActivity = null;
        // The first discount entry whose channelCode equals "PSE", ignoring case, is kept. With no
        // match payActivity stays null, and no discount is applied.
        if (payConfig != null && payConfig.payActivityDto != null) {
            for (PayChannelBean.PayActivityDtoBean payActivityDtoBean : payConfig.payActivityDto) {
                if (paymentChannel.equalsIgnoreCase(payActivityDtoBean.channelCode)) {
                    payActivity = payActivityDtoBean;
                    break;
                }
            }
        }
    }
}
