/*
 * Collects a document type and number for the EBX_SVPG payment channel, shows the amount due after
 * any wallet balance and channel discount, and submits the order through PayApi. onCreate reads
 * the shared order and config through initFromBundle, then bindViews and setupViews wire the
 * inputs. onResume refreshes the wallet and the pay-button amount. The pay button checks the
 * network and both inputs before startPayment builds an OrderPayParams from orderInfo, payConfig
 * and the inputs. The state shared by these steps is payConfig, which the wallet callback and
 * instance-state saving also update.
 */
package com.valvato.hqpay.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.valvato.hqpay.controller.EbxSvpgExpressionRules;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.model.BaseRequest;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout goes into the base class's stateView, and the title text uses the base class's
 * titleView and context.
 */
public class HQPayEbxSvpgActivity extends HQPayBaseActivity {

    private String payChannelCode;
    public HQPayInputView documentTypeView;
    public HQPayInputView documentNumberView;
    /**
     * Rebuilt as an empty array on each pay tap; isAllInfoValid appends the validation object of
     * each failing input, and the array is sent to analytics when validation fails.
     */
    public JSONArray validationErrors;
    public OrderInfoBean orderInfo;
    private HQPayConfig payConfig;

    /**
     * Built in setupViews with this activity and asked to set up its expression lists, so it must
     * exist before the inputs are validated.
     */
    public EbxSvpgExpressionRules expressionRules;
    /**
     * The first payActivityDto entry whose channelCode matches payChannelCode, ignoring case; null
     * if none matches, which gives a zero discount in updateAmountText.
     */
    private PayChannelBean.PayActivityDtoBean payActivity;

    public Button payButton;
    private TextView topTipView;

    private String[] documentTypes;
    private String selectedDocType;
    /**
     * The index picked in the document-type dialog, applied only when the dialog's second listener
     * runs; 0 by default.
     */
    public int selectedDocIndex = 0;


    /**
     * Registered in initFromBundle and unregistered in onDestroy. The filter also admits
     * connectivity broadcasts, but only the change_currency action recomputes the amount, so
     * connectivity changes are ignored here.
     */
    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("change_currency".equals(intent.getAction())) {
                if (orderInfo != null) {
                    updateAmountText();
                }
            }
        }
    };


    /**
     * The intent names only this class and adds no extras, because the order and config are read
     * from HQPay's shared state in initFromBundle.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, HQPayEbxSvpgActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        stateView
                .inflateContent(R.layout.hqpay_ebx_svpg_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .attachViews();
        // The data state is shown at once, so the form is visible before any wallet request
        // finishes.
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));
        // Must run before bindViews and setupViews, since setupViews reads documentTypes and the
        // amount logic reads payConfig and orderInfo.
        initFromBundle(savedInstanceState);

        bindViews();
        setupViews();

        applyFontToStateViews();
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in initFromBundle, so the receiver does not outlive
        // the activity.
        unregisterReceiver(currencyReceiver);
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: " + payConfig);
        payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a wallet balance that changed elsewhere is
        // fetched again and the button amount redrawn.
        refreshWallet();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        // payConfig is serializable, so it survives process death and initFromBundle can
        // reinitialize HQPay from it.
        outState.putSerializable("config", payConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (HQPay.getHQConfig() != null) {
            // Clears the shared config's specialLocateLanguage each time the activity stops; the
            // config is read through HQPay on each call.
            HQPay.getHQConfig().specialLocateLanguage = "";
        }
    }

    private void bindViews() {
        documentTypeView = findViewById(R.id.hqpay_input_document_type);
        documentNumberView = findViewById(R.id.hqpay_input_document_number);
        payButton = findViewById(R.id.btn_pay_now);

        topTipView = findViewById(R.id.top_tip_msg_tv);

        // The default error color is replaced according to the host app name reported by HQPay,
        // and four known names also restyle the pay button; both inputs then get the chosen color.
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
        documentTypeView.setErrorTextColor(errorColor);
        documentNumberView.setErrorTextColor(errorColor);
    }

    private void setupViews() {
        this.expressionRules = new EbxSvpgExpressionRules(this);
        this.expressionRules.setupExpressionLists();


        //设置 top 提示文字信息
        String app = "";
        // Any app name other than the first three falls back to the last label, so the secure tip
        // always has a value to format in.
        if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            app = "Gearbest";
        } else if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            app = "Dresslily";
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            app = "Rosegal";
        } else {
            app = "ZAFUL";
        }
        String topTip = String.format(LanguageUtil.getString(context, "soa_securetips_an"), app);
        topTipView.setText(topTip);

        TipsHelper.setTips(this);

        // With exactly one document type (the only case initFromBundle sets up), it is preselected
        // and the tag is set to its index, so the dialog handler sees it as already applied.
        if (null != documentTypes && documentTypes.length == 1) {
            selectedDocIndex = 0;
            selectedDocType = documentTypes[selectedDocIndex];
            documentTypeView.setErrorMsg("");
            documentTypeView.setInputText(documentTypes[selectedDocIndex]);
            documentTypeView.setTag(selectedDocIndex);
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is validated or sent while offline; the user only gets the no-network
                // message.
                if (!HQPayUtils.isConnected(context, false)) {
                    NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork"));
                    return;
                }
                validationErrors = new JSONArray();
                if (isAllInfoValid()) {
                    if (orderInfo != null) {
                        showLoading();
                        payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
                    }
                    // The button label changes before the request, and updateAmountText writes the
                    // amount label again later, for example after a currency change.
                    startPayment();
                } else {
                    AppsAnalyticsUtils.validateEvent(context, payChannelCode, validationErrors);
                }
                // 开始支付
                AppsAnalyticsUtils.payNowEvent(context, 2, payChannelCode, null);
            }
        });

        documentNumberView.setInputFocusChangeListener(new HQPayInputView.InputFocusChangeListener() {
            @Override
            public void onInputFocusChange(HQPayInputView selectView, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the number field checks the type field, so a missing type shows its
                    // error before the number is typed.
                    documentTypeView.isValid();
                }
            }
        });

        documentTypeView.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceDialogUtil.showSingleChoiceDialog(context,
                        LanguageUtil.getString(context, "soa_selectdoc"), documentTypes, selectedDocIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Moving through the choices only records the pending index;
                                // nothing is applied until the second listener runs.
                                selectedDocIndex = which;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selectedDocIndex >= 0) {
                                    selectedDocType = documentTypes[selectedDocIndex];
                                    com.socks.library.KLog.d(TAG, "=======" + selectedDocIndex + "===" + selectedDocType);
                                    int previousSelectedIndex = -1;
                                    if (documentTypeView.getTag() != null) {
                                        try {
                                            // The tag holds the last applied index; if it is not
                                            // an Integer the cast fails, and previousSelectedIndex
                                            // stays -1, so the choice is treated as new.
                                            previousSelectedIndex = (Integer) documentTypeView.getTag();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A real change of type clears the number field, since a
                                    // number typed for the old type would no longer match;
                                    // choosing the same type again keeps it.
                                    if (selectedDocIndex != previousSelectedIndex) {
                                        documentTypeView.setErrorMsg("");
                                        documentTypeView.setInputText(documentTypes[selectedDocIndex]);
                                        documentTypeView.setTag(selectedDocIndex);
                                        documentNumberView.setInputText("");
                                    }
                                }
                            }
                        });
            }
        });
    }


    /**
     * Both inputs are checked, number first, so the type field asks for focus last and takes it
     * when both fail. A failing type returns false at once, a failing number returns false at the
     * end, and an exception from either check is only logged, keeping the result built so far.
     */
    public boolean isAllInfoValid() {
        boolean isAllValid = true;
        try {
            if (!documentNumberView.isValid()) {
                documentNumberView.requestFocus();
                validationErrors.put(documentNumberView.getValidateObj());
                isAllValid = false;
            }

            if (!documentTypeView.isValid()) {
                documentTypeView.requestFocus();
                validationErrors.put(documentTypeView.getValidateObj());
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllValid;
    }

    private void startPayment() {
        // Without an order there is nothing to submit, and the method returns before showing
        // loading.
        if (orderInfo == null) return;
        showLoading();

        OrderPayParams order = new OrderPayParams();
        order.cyberSession = orderInfo.cybersourceAccount.sessionId;
        order.token = HQPay.getOrderToken();
        order.channelCode = this.payChannelCode;
        order.currencyCode = orderInfo.currencyCode;
        order.currencyRate = orderInfo.currencyRate;

        // The chosen document type and the typed number go into the ebanxCpfType and ebanxCpf
        // fields.
        order.ebanxCpfType = selectedDocType;
        order.ebanxCpf = documentNumberView.getInputText();
        order.worldpayAcceptHeader = "";
        order.worldpayUserAgentHeader = "";

        //wallet
        if (payConfig != null && payConfig.useWallet && payConfig.walletInfo != null) {
            // Wallet fields are sent only when payConfig says to use the wallet and holds a wallet
            // result, so a wallet marked unused by getWalletInfo is left out.
            WalletInfo wallet = payConfig.walletInfo;
            order.useWallet = true;
            order.walletAmount = wallet.effectiveAmount;
            order.walletPassword = payConfig.walletPw;
        }

        try {
            // The address bean is serialized with fastjson and parsed again as an org.json object;
            // if parsing fails, the order goes out without a billing address.
            String addressJson = JSON.toJSONString(orderInfo.orderAddressInfo);
            order.billingAddress = new JSONObject(addressJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayApi.startGoPay(context, order);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK passes success back to the caller and closes this screen;
        // any other request code only dismisses the loading dialog.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            dismissLoadingDialog();
        }
    }

    private void updateAmountText() {
        if (orderInfo != null) {
            // Computes the amount due: order amount minus wallet amount minus channel discount,
            // floored at zero. If the order is 100, the wallet converts to 30 and the discount to
            // 80, then 100 - 30 = 70 and 70 - 80 = -10, so 0 is shown.
            BigDecimal orderAmount = orderInfo.payCurrencyAmount;
            BigDecimal walletAmount = new BigDecimal(0);
            WalletInfo wallet = payConfig != null ? payConfig.walletInfo : null;
            // The effective balance is subtracted when the wallet is in use; otherwise an amount
            // the wallet has already paid is subtracted if present.
            if (wallet != null && payConfig.useWallet) {
                String walletAmountString = RateUtils.getCurrencyPriceNoName(wallet.effectiveAmount.toString(), 0);
                walletAmount = new BigDecimal(walletAmountString);
            } else if (wallet != null && wallet.walletPaidAmount != null) {
                String walletAmountString = RateUtils.getCurrencyPriceNoName(wallet.walletPaidAmount.toString(), 0);
                walletAmount = new BigDecimal(walletAmountString);
            }
            BigDecimal payAmount = orderAmount.subtract(walletAmount);

            BigDecimal activityAmount = new BigDecimal(0);
            if (payActivity != null) {
                // The discount is converted with mode 1 while wallet amounts use mode 0, and
                // payActivity.discountAmount must be non-null whenever payActivity is set.
                String activityAmountString = RateUtils.getCurrencyPriceNoName(payActivity.discountAmount.toString(), 1);
                activityAmount = new BigDecimal(activityAmountString);
            }

            BigDecimal finalPayAmount = payAmount.subtract(activityAmount);
            String finalPayAmountString = RateUtils.addCurrency(finalPayAmount.compareTo(new BigDecimal(0)) < 0 ? new BigDecimal(0) : finalPayAmount);
            String payAlpha = String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(finalPayAmountString));
            payButton.setText(payAlpha);
        }
    }

    /**
     * The wallet is fetched only when payConfig says to use it. The amount is redrawn straight
     * away when HQPay holds an order, and again once the wallet result arrives.
     */
    public void refreshWallet() {
        if (payConfig != null && payConfig.useWallet) {
            getWalletInfo();
        }
        if (HQPay.getOrderInfo() != null) {
            updateAmountText();
        }
    }

    private void getWalletInfo() {
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo walletInfo) {
                dismissLoadingDialog();
                // A wallet with a positive effective balance is stored and stays in use. A wallet
                // with nothing left but a paid amount is stored with useWallet set false, so the
                // paid amount is subtracted instead. Any other result leaves payConfig unchanged.
                if (walletInfo != null && walletInfo.code == 0 && walletInfo.isWalletExist) {
                    if (walletInfo.effectiveAmount.doubleValue() > 0) {
                        payConfig.walletInfo = walletInfo;
                        updateAmountText();
                    } else if (walletInfo.walletPaidAmount != null) {
                        payConfig.walletInfo = walletInfo;
                        payConfig.useWallet = false;
                        updateAmountText();
                    }
                } else if (walletInfo != null && walletInfo.code == 46163 && walletInfo.walletPaidAmount != null) {
                    payConfig.walletInfo = walletInfo;
                    payConfig.useWallet = false;
                    updateAmountText();
                }
            }

            @Override
            public void onError(IOException exception) {
                // A network error only hides the loading dialog and keeps the previous wallet
                // state and amount.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sets the fixed channel code and the single document type, then picks payConfig from the
     * saved bundle when one exists, reinitializing HQPay with it, or from HQPay's current config
     * otherwise.
     */
    public void initFromBundle(Bundle savedInstanceState) {
        payChannelCode = "EBX_SVPG";
        orderInfo = HQPay.getOrderInfo();
        documentTypes = new String[]{"RUT (Ról Único Tributário)"};
        if (savedInstanceState != null) {
            com.socks.library.KLog.d(TAG, "bundle:");
            payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (payConfig != null) {
                HQPay.initialize(context, payConfig);
            }
        } else {
            payConfig = HQPay.getHQConfig();
        }
        // Registered here rather than in onResume, so broadcasts arrive for the whole life of the
        // activity until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_currency");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(currencyReceiver, intentFilter);

        // Reset on each call, then set only to the first matching entry.
        payActivity = null;
        if (payConfig != null && payConfig.payActivityDto != null) {
            for (PayChannelBean.PayActivityDtoBean bean : payConfig.payActivityDto) {
                if (payChannelCode.equalsIgnoreCase(bean.channelCode)) {
                    payActivity = bean;
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the base class handles back, so every back press is recorded.
        AppsAnalyticsUtils.backCreaditCard(context);
    }
}
