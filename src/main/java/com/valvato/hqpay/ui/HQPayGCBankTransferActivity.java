/*
 * Runs a bank-transfer payment screen where the user picks a country and one of its currencies,
 * then submits the order under the channel code "BankTransfer". initData takes the order info and
 * config from HQPay and registers a receiver for currency-change broadcasts. initViews asks the
 * server for the country/currency list, and its reply preselects the order's country (or the first
 * one) and a currency through setCurrency. Picking a currency writes its rate, amount and
 * separators into the shared order info and broadcasts the change, which comes back into
 * updatePayText to redraw the total on the pay button. The pay button builds OrderPayParams and
 * hands them to PayApi.startGoPay.
 */
package com.valvato.hqpay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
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
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.Currency;
import com.valvato.hqpay.model.CurrencyConvert;
import com.valvato.hqpay.model.CurrencyConvertList;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.BroadcastUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.widget.HQPayInputView;
import com.socks.library.KLog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地银行
 */
public class HQPayGCBankTransferActivity extends HQPayBaseActivity {
    /**
     * View fields stay null until initViews runs, so nothing may touch them before that.
     */
    public TextView topTipView;
    public HQPayInputView countryInput;
    public HQPayInputView currencyInput;
    public Button payButton;

    /**
     * Order info taken from HQPay in initData; startPayment and updatePayText return early while
     * it is null.
     */
    public OrderInfoBean orderInfo;
    /**
     * Set to "BankTransfer" in initData and used for the promotion lookup, the pay params and the
     * analytics event.
     */
    private String channelCode;

    /**
     * countryPos indexes currencyConverts and currencyPos indexes the chosen country's
     * currencyList; the dialogs write them on every row tap and read them on confirm.
     */
    private int countryPos, currencyPos;

    /**
     * Server list, null until getCountryCurrency succeeds; both pickers return early while it is
     * empty.
     */
    private List<CurrencyConvert> currencyConverts;
    /**
     * Null means no currency is chosen yet, and the pay button then refetches the list instead of
     * paying.
     */
    private Currency selectedCurrency;
    /**
     * Promotion whose channel code matches channelCode; updatePayText subtracts its discount.
     */
    private PayChannelBean.PayActivityDtoBean payActivity;

    /**
     * Holds the wallet flags and wallet info that startPayment, updatePayText and getWalletInfo
     * read and change; it is saved and restored across recreation.
     */
    private HQPayConfig payConfig;

    /**
     * Carries no extras; the screen reads all of its data from HQPay's static state.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, HQPayGCBankTransferActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        stateView.inflateContent(R.layout.hqpay_gc_banktransfer).setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));

        // initData must run before initViews, because initViews starts the country fetch whose
        // callback reads orderInfo; bindListeners needs the view fields that initViews fills.
        initData(savedInstanceState);
        initViews();
        bindListeners();
        applyFontToStateViews();
    }


    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in initData.
        unregisterReceiver(currencyReceiver);
        super.onDestroy();
    }

    private void initViews() {
        topTipView = (TextView) findViewById(R.id.top_tip_msg_tv);
        countryInput = (HQPayInputView) findViewById(R.id.hqpay_input_country);
        currencyInput = (HQPayInputView) findViewById(R.id.hqpay_input_currency);
        payButton = (Button) findViewById(R.id.btn_pay_now);
        topTipView.setText(LanguageUtil.getString(context, "soa_localbank"));
        currencyInput.setShowBottomLine(false);

        // set button style
        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            payButton.setBackgroundColor(0xFF000000);
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            payButton.setBackgroundResource(R.drawable.hqpay_button_red_selector);
        } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            payButton.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
            payButton.setTextColor(0xFF000000);
        } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            payButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // The fetch starts only once the views exist, because its callback writes into
        // countryInput and currencyInput.
        getCountryCurrency();
    }

    private void bindListeners() {
        countryInput.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currencyConverts == null || currencyConverts.size() == 0) {
                    return;
                }
                String[] items = new String[currencyConverts.size()];
                for (int i = 0; i < currencyConverts.size(); i++) {
                    items[i] = currencyConverts.get(i).countryName;
                }
                // The dialog opens on the row whose name matches the shown country, or on row 0
                // when nothing matches.
                countryPos = getSelectCountryPos();
                ChoiceDialogUtil.showSingleChoiceDialog(context, LanguageUtil.getString(context, "soa_bankcountrynull"), items,
                        countryPos,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A tap only records the row; nothing is applied until the confirm
                                // button is pressed.
                                countryPos = which;
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (countryPos >= 0) {
                                    CurrencyConvert countryCurrency = currencyConverts.get(countryPos);
                                    countryInput.setInputText(countryCurrency.countryName);

                                    // The order's current currency code is passed on, so if the
                                    // new country also supports it, that currency stays selected.
                                    String orderCurrencyCode = orderInfo.currencyCode;
                                    setCurrency(countryCurrency.currencyList, countryCurrency.countryCode, orderCurrencyCode);
                                }

                            }
                        });

            }
        });

        currencyInput.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null currency means the list has not loaded or the country has no currencies,
                // so there is nothing to choose from.
                if (selectedCurrency == null) {
                    return;
                }
                // This local variable shadows the field and is derived again from the shown
                // country name.
                int countryPos = getSelectCountryPos();
                CurrencyConvert countryCurrency = currencyConverts.get(countryPos);
                final List<Currency> currencies = countryCurrency.currencyList;
                // With fewer than two currencies there is no choice to make, which matches
                // setCurrency hiding the input icon in that case.
                if (currencies == null || currencies.size() < 2) {
                    return;
                }
                String[] items = new String[currencies.size()];
                // The row matching the displayed code is preselected, with row 0 as the default.
                currencyPos = 0;

                for (int i = 0; i < currencies.size(); i++) {
                    items[i] = currencies.get(i).currencyCode;
                    if (items[i].equals(currencyInput.getInputText())) {
                        currencyPos = i;
                    }
                }

                ChoiceDialogUtil.showSingleChoiceDialog(context, LanguageUtil.getString(context, "soa_selectcurrency"), items,
                        currencyPos,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currencyPos = which;
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (currencyPos >= 0) {
                                    // The confirmed currency is pushed into the shared order
                                    // state, and that triggers a redraw of the total.
                                    selectedCurrency = currencies.get(currencyPos);
                                    currencyInput.setInputText(selectedCurrency.currencyCode);
                                    applySelectedCurrency();
                                }

                            }
                        });

            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection check comes first; when offline it only shows a message.
                if (!HQPayUtils.isConnected(context, false)) {
                    NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork"));
                    return;
                }
                // A missing currency means the list never loaded, so a tap retries the fetch and
                // leaves payment for the next tap.
                if (selectedCurrency == null) {
                    getCountryCurrency();
                    return;
                }
                // The button shows the processing text until updatePayText writes the amount
                // again, for example on onResume.
                payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
                startPayment();
                AppsAnalyticsUtils.payNowEvent(context, 2, channelCode, null);
            }
        });
        TipsHelper.setTips(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, RESULT_OK ends the screen and passes OK to the caller, and any other
        // result keeps it open; every other request code only dismisses loading.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            dismissLoadingDialog();
        }
    }

    private void startPayment() {
        // There are two guards: the field captured in initData and the current shared order info.
        if (orderInfo == null) return;

        OrderInfoBean orderInfo = HQPay.getOrderInfo();
        if (orderInfo == null) return;

        showLoading();

        OrderPayParams params = new OrderPayParams();
        // The session id and the 3D flag come from the field, while the currency code and rate
        // come from HQPay's current order info, which applySelectedCurrency updates, so the
        // payment uses the chosen currency.
        params.cyberSession = this.orderInfo.cybersourceAccount.sessionId;
        params.token = HQPay.getOrderToken();
        params.channelCode = channelCode;
        params.currencyCode = orderInfo.currencyCode;
        params.currencyRate = orderInfo.currencyRate;
        params.is3D2 = this.orderInfo.is3D2;
        params.worldpayAcceptHeader = "";
        params.worldpayUserAgentHeader = "";

        HQPayConfig cfg = this.payConfig;
        // Wallet fields are sent only when useWallet is set and wallet info exists; getWalletInfo
        // clears useWallet when the balance is zero.
        if (cfg.useWallet) {
            WalletInfo walletInfo = cfg.walletInfo;
            if (walletInfo != null) {
                params.useWallet = true;
                params.walletAmount = walletInfo.effectiveAmount;
                params.walletPassword = cfg.walletPw;
            }
        }

        try{
            // The country code is found by matching the displayed name; with no match, no billing
            // address is sent. Only put can throw the JSONException.
            String countryCode = getSelectCountryCode();
            if (countryCode != null) {
                JSONObject object = new JSONObject();
                object.put("countryCode", countryCode);
                params.billingAddress = object;
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        PayApi.startGoPay(context, params);
    }

    private void getCountryCurrency() {
        // Loading is dismissed on both success and error.
        showLoading();
        PayApi.getCountryCurrency(HQPay.getOrderToken(), new ResultCallback<CurrencyConvertList>() {
            @Override
            public void onResult(BaseRequest request, CurrencyConvertList result) {
                dismissLoadingDialog();
                if (result != null) {
                    // The list is replaced even when it is null, and then no default is chosen.
                    currencyConverts = result.currencyConvertList;

                    // show default country & currency
                    String orderCurrencyCode = null, orderCountryCode = null;
                    if (orderInfo != null) {
                        orderCurrencyCode = orderInfo.currencyCode;
                        orderCountryCode = orderInfo.orderAddressInfo != null
                                ? orderInfo.orderAddressInfo.countryCode
                                : null;
                    }

                    if (currencyConverts != null && currencyConverts.size() > 0) {
                        // select country & currency according to the order's countryCode
                        if (!TextUtils.isEmpty(orderCountryCode)) {
                            for (int i = 0; i < currencyConverts.size(); i++) {
                                CurrencyConvert currencyConvert = currencyConverts.get(i);
                                if (currencyConvert.countryCode.equals(orderCountryCode)) {
                                    countryInput.setInputText(currencyConvert.countryName);
                                    countryPos = i;
                                    setCurrency(currencyConvert.currencyList, currencyConvert.countryCode, orderCurrencyCode);
                                    break;
                                }
                            }
                        }

                        // no country shown yet, set first country as default
                        if (countryInput.getInputText().length() == 0) {
                            CurrencyConvert currencyConvert = currencyConverts.get(0);
                            countryInput.setInputText(currencyConvert.countryName);
                            countryPos = 0;
                            setCurrency(currencyConvert.currencyList, currencyConvert.countryCode, orderCurrencyCode);
                        }
                    }

                }
            }

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Looks up the country code by the displayed name and returns the first match; it returns null
     * when the list is empty or no name matches.
     */
    private String getSelectCountryCode() {
        String countryCode = null;
        if (currencyConverts != null && currencyConverts.size() > 0) {
            for (int i = 0; i < currencyConverts.size(); i++) {
                CurrencyConvert currencyConvert = currencyConverts.get(i);
                if (currencyConvert.countryName.equals(countryInput.getInputText())) {
                    countryCode = currencyConvert.countryCode;
                    break;
                }
            }
        }
        return countryCode;
    }

    /**
     * Does the same lookup as getSelectCountryCode but returns the index, with 0 when nothing
     * matches, so callers fall back to the first country rather than failing.
     */
    private int getSelectCountryPos() {
        int pos = 0;
        if (currencyConverts != null && currencyConverts.size() > 0) {
            for (int i = 0; i < currencyConverts.size(); i++) {
                CurrencyConvert currencyConvert = currencyConverts.get(i);
                if (currencyConvert.countryName.equals(countryInput.getInputText())) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     *
     * @param currencyList      支持的支付货币 list
     * @param countyCode        当前支付国家代码
     * @param orderCurrencyCode 当前订单货币code
     */
    private void setCurrency(List<Currency> currencyList, String countyCode, String orderCurrencyCode) {
        // Chooses TRY when the country is TR, otherwise the order currency if the list has it,
        // otherwise the first entry. For example, country DE with list [EUR, USD] and order
        // currency USD selects USD, and with order currency GBP it selects EUR.
        KLog.d("setCurrency currencyList", currencyList.toString());
        KLog.d("setCurrency countryCode", countyCode);
        KLog.d("setCurrency orderCurrencyCode", orderCurrencyCode);
        // Cleared first, so an empty list leaves no currency selected, although the previous text
        // stays in currencyInput.
        this.selectedCurrency = null;
        int currencyCount = currencyList.size();
        // The picker icon appears only when there is more than one currency to choose from.
        currencyInput.setShowInputIcon(currencyCount > 1);
        if (currencyCount == 0) {
            return;
        }

        boolean hasCountryCurrency = false;
        // check土耳其货币
        if ("TR".equals(countyCode)) {
            for (Currency currency : currencyList) {
                if ("TRY".equals(currency.currencyCode)) {
                    currencyInput.setInputText(currency.currencyCode);
                    selectedCurrency = currency;
                    hasCountryCurrency = true;
                    break;
                }
            }
        }

        // show order currency
        if (!hasCountryCurrency && orderCurrencyCode != null) {
            for (Currency currency : currencyList) {
                if (orderCurrencyCode.equals(currency.currencyCode)) {
                    currencyInput.setInputText(currency.currencyCode);
                    selectedCurrency = currency;
                    hasCountryCurrency = true;
                    break;
                }
            }
        }

        // show first currency
        if (!hasCountryCurrency) {
            Currency currency = currencyList.get(0);
            currencyInput.setInputText(currency.currencyCode);
            selectedCurrency = currency;
        }

        // Runs for every non-empty list, so the shared order info always follows the preselected
        // currency.
        applySelectedCurrency();
    }

    /**
     * Computes payCurrencyAmount minus wallet minus discount and floors the result at zero. For
     * example, 100.00 minus a wallet of 30 minus a discount of 10 gives 60.00, and a wallet of 120
     * gives 0.
     */
    private void updatePayText() {
        if (orderInfo == null) {
            return;
        }

        BigDecimal payTotal = orderInfo.payCurrencyAmount;

        BigDecimal walletAmount = new BigDecimal(0);
        WalletInfo walletInfo = this.payConfig.walletInfo;
        // When useWallet is set the effective balance is subtracted; otherwise an amount already
        // paid from the wallet is subtracted, if there is one.
        if (this.payConfig.useWallet && walletInfo != null) {
            // The RateUtils result is parsed back with new BigDecimal, so it must be a plain
            // number or the constructor throws NumberFormatException.
            String formatWalletPayAmount = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(), 0);
            walletAmount = new BigDecimal(formatWalletPayAmount);
        } else if (walletInfo != null && walletInfo.walletPaidAmount != null) {
            String formatWalletPayAmount = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
            walletAmount = new BigDecimal(formatWalletPayAmount);
        }
        payTotal = payTotal.subtract(walletAmount);

        BigDecimal activityAmount = new BigDecimal(0);
        if (payActivity != null) {
            String formatDiscountAmount = RateUtils.getCurrencyPriceNoName(payActivity.discountAmount.toString(), 1);
            activityAmount = new BigDecimal(formatDiscountAmount);
        }
        payTotal = payTotal.subtract(activityAmount);
        if (payTotal.compareTo(new BigDecimal(0)) < 0) {
            payTotal = new BigDecimal(0);
        }

        String payTotalString = RateUtils.addCurrency(payTotal);
        String payNow = LanguageUtil.getString(context, "soa_paynow_an");
        // Puts the formatted total, wrapped for right-to-left layouts, into the localized pay-now
        // template.
        payButton.setText(String.format(payNow, HQPayUtils.formatLayoutRTL(payTotalString)));
    }

    /**
     * The wallet fetch is asynchronous, so updatePayText first runs with the current wallet info
     * and runs again when the fetch returns.
     */
    public void refreshPayment() {
        if (payConfig != null && payConfig.useWallet) {
            getWalletInfo();
        }
        if (HQPay.getOrderInfo() != null) {
            updatePayText();
        }
    }

    private void getWalletInfo() {
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo result) {
                dismissLoadingDialog();
                if (result != null) {
                    // With code 0 and an existing wallet, a positive balance keeps useWallet,
                    // while a zero balance that has a paid amount turns useWallet off so
                    // updatePayText subtracts walletPaidAmount. Code 46163 with a paid amount is
                    // handled the same way, and every other result leaves the config unchanged.
                    if (result.code == 0 && result.isWalletExist) {
                        if (result.effectiveAmount.doubleValue() > 0) {
                            payConfig.walletInfo = result;
                            updatePayText();
                        } else if (result.walletPaidAmount != null) {
                            payConfig.walletInfo = result;
                            payConfig.useWallet = false;
                            updatePayText();
                        }
                    } else if (result.code == 46163 && result.walletPaidAmount != null) {
                        payConfig.walletInfo = result;
                        payConfig.useWallet = false;
                        updatePayText();
                    }
                }
            }

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Only "change_currency" is handled; connectivity broadcasts also reach this receiver and are
     * ignored.
     */
    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // refresh the pay amount text
            if (TextUtils.equals("change_currency", intent.getAction())) {
                if (orderInfo != null) {
                    updatePayText();
                }
            }
        }
    };

    /**
     * Copies the chosen currency's position, code, rate, sign, exponent and amount into HQPay's
     * order info, then broadcasts the change, which currencyReceiver turns into a redraw of the
     * total.
     */
    private void applySelectedCurrency() {
        OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
        if (orderInfoBean != null && selectedCurrency != null) {
            orderInfoBean.currencyPosition = selectedCurrency.currencyPosition;
            orderInfoBean.currencyCode = selectedCurrency.currencyCode;
            orderInfoBean.currencyRate = selectedCurrency.currencyRate;
            orderInfoBean.sign = selectedCurrency.currencySign;
            orderInfoBean.exponent = selectedCurrency.exponent;
            orderInfoBean.payCurrencyAmount = selectedCurrency.payCurrencyAmount;
            HQPayConfig hqPayConfig = HQPay.getHQConfig();
            if (hqPayConfig != null) {
                // Thousand and decimal separators are updated so later amount formatting follows
                // the chosen currency.
                hqPayConfig.thousandSign = selectedCurrency.thousandSign;
                hqPayConfig.decimalSign = selectedCurrency.decimalSign;
            }
            // broadcast the currency change
            BroadcastUtils.sendCurrencyBroadcast(this);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The analytics event is sent after the base class has handled the back press.
        AppsAnalyticsUtils.backCreaditCard(context);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: "+ payConfig);
        // Reads the config under the same "config" key that onSaveInstanceState writes.
        this.payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        // The config is stored as Serializable so initData can rebuild HQPay after the process is
        // recreated.
        outState.putSerializable("config", this.payConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads the wallet and redraws the total.
        refreshPayment();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (HQPay.getHQConfig() != null) {
            // Clears specialLocateLanguage whenever the screen stops, as long as a config exists.
            HQPay.getHQConfig().specialLocateLanguage = "";
        }
    }

    private void initData(Bundle savedInstanceState) {
        this.channelCode = "BankTransfer";
        this.orderInfo = HQPay.getOrderInfo();

        // After recreation the config comes from the bundle and HQPay is initialized again with
        // it; on a fresh start it comes from HQPay.
        if (savedInstanceState != null) {
            KLog.d(TAG, "bundle:");
            this.payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (this.payConfig != null) {
                HQPay.initialize(context, this.payConfig);
            }
        } else {
            this.payConfig = HQPay.getHQConfig();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("change_currency");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once here and unregistered in onDestroy.
        registerReceiver(currencyReceiver, filter);

        payActivity = null;
        HQPayConfig config = this.payConfig;
        if (config != null && config.payActivityDto != null) {
            // The first promotion whose channel code matches without case wins; with no match
            // payActivity stays null and no discount applies.
            for (PayChannelBean.PayActivityDtoBean activityDtoBean : config.payActivityDto) {
                if (channelCode.equalsIgnoreCase(activityDtoBean.channelCode)) {
                    this.payActivity = activityDtoBean;
                    break;
                }
            }
        }
    }
}
