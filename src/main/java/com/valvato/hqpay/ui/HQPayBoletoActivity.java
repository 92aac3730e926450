/*
 * Collects a payer's billing address and CPF for a Boleto-style payment channel, shows the amount
 * due after wallet and promotional deductions, and submits the payment. onCreate runs restoreState
 * (config, order, saved card info and channel code), then bindViews (looks up and colours widgets,
 * registers a broadcast receiver), then setupAddressForm (fills the form through BoletoFormHelper
 * and wires the pay button). onResume fetches the province list for the order's country and
 * rebuilds provinceNames and provinceCodes, reopening the address editor when the current region
 * is not in that list. On a valid pay click the form values are copied into
 * orderInfo.orderAddressInfo, and startPayment serializes that address into OrderPayParams.
 * hqPayConfig is shared with HQPay and saved under "config" in the instance state, so a recreated
 * activity can re-register it.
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.alibaba.fastjson.JSON;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.BoletoAddressClickListener;
import com.valvato.hqpay.controller.BoletoExpressionRules;
import com.valvato.hqpay.controller.BoletoFormHelper;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.ProvinceNameComparator;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.ProvincesInfo;
import com.valvato.hqpay.model.UserCardInfo;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.JSONUtil;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.widget.HQPayInputView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理boleto支付
 */

public class HQPayBoletoActivity extends HQPayBaseActivity {
    public static final String TAG = HQPayGCActivity.class.getSimpleName();

    /**
     * Both are copied from the order's address on every onResume; countryCode is written back into
     * the order address on pay and is used to request the province list.
     */
    public String countryName, countryCode;
    private String channelCode;
    /**
     * Parallel to provinceNames: index i of both arrays belongs to one province, in the order
     * given by ProvinceNameComparator. Both stay null until the first successful province response
     * and become empty arrays when that response cannot be parsed into a map.
     */
    public String provinceCodes[];
    public String provinceNames[];

    public String countryCodes[];
    public String countryNames[];


    // Form fields
    public HQPayInputView emailInput;
    public HQPayInputView firstNameInput;
    public HQPayInputView lastNameInput;
    public HQPayInputView addressLine1Input;
    public HQPayInputView addressLine2Input;
    public HQPayInputView streetNumberInput;
    public HQPayInputView countyInput;
    public HQPayInputView cityInput;
    public HQPayInputView regionInput;
    public HQPayInputView postCodeInput;
    public HQPayInputView phoneInput;
    /**
     * Its text is sent as the CPF in OrderPayParams, and onStop saves it into a new UserCardInfo
     * when none was loaded.
     */
    public HQPayInputView cpfInput;
    public TextView editAddressText;
    public TextView addressTipMsg;
    public TextView creditCardMsg;
    public TextView creditCardMsg2;
    /**
     * Normally shows the computed total from updateTotalAmount; during submission the label is
     * replaced with the processing text.
     */
    public Button payNowButton;
    public TextView currentAddressText;
    public LinearLayout addressContainer;
    /**
     * Toggled by showAddressEditor (visible) and showAddressSummary (gone), while
     * currentAddressText takes the opposite state.
     */
    public LinearLayout addressGroup;
    public AppCompatImageView billingAddressIcon;

    /**
     * Created in setupAddressForm. showAddressSummary and the pay click both call it, so neither
     * may run before setupAddressForm has finished.
     */
    public BoletoFormHelper formValidator;


    /**
     * Replaced with an empty array before each pay-click validation and reported to analytics when
     * that validation fails.
     */
    public JSONArray validationErrors;


    /**
     * Taken from the saved instance state or from HQPay.getHQConfig(). It carries the wallet
     * choice and wallet data that updateTotalAmount and startPayment both read.
     */
    private HQPayConfig hqPayConfig;
    private UserCardInfo userCardInfo;

    /**
     * The first promotion whose channelCode matches this activity's channel, ignoring case, or
     * null. Its discountAmount is subtracted from the total.
     */
    private PayChannelBean.PayActivityDtoBean payActivity;
    public String cityNames;
    public String cityCodes;

    /**
     * Taken from HQPay.getOrderInfo() in restoreState. Most methods check it for null first,
     * because the total, the country and the payment all depend on it.
     */
    public OrderInfoBean orderInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        // The state layout is switched straight to DATA so the form shows at once, with no loading
        // or error state in between.
        stateView.inflateContent(R.layout.hqpay_boleto_activity)
                .setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .attachViews();
        stateView.showState(StateLayout.ViewState.DATA);

        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));

        // The order matters. restoreState must set channelCode, userCardInfo and orderInfo before
        // bindViews hides fields by channel and before setupAddressForm fills the form from that
        // data.
        restoreState(savedInstanceState);
        bindViews();
        setupAddressForm();

        applyFontToStateViews();
        // Bound last so the click listener finds every view and formValidator already in place.
        new BoletoAddressClickListener(this).setupListeners();
    }

    /**
     * 获取钱包数据并更新总金额
     */
    private void getWalletInfo() {
        // Every path through both callbacks dismisses the loading dialog, so it is never left
        // showing.
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
            }

            @Override
            public void onResult(BaseRequest request, WalletInfo data) {
                dismissLoadingDialog();
                // A wallet with a positive effective amount is stored and the user's useWallet
                // choice is kept. With no usable balance but a known paid amount, the wallet is
                // stored and useWallet is turned off, so updateTotalAmount subtracts
                // walletPaidAmount instead. Example: effectiveAmount 0 and walletPaidAmount 5
                // gives useWallet false, and 5 is deducted.
                if (data != null && data.code == 0 && data.isWalletExist) {
                    if (data.effectiveAmount.doubleValue() > 0) {
                        hqPayConfig.walletInfo = data;
                        updateTotalAmount();
                    } else if (data.walletPaidAmount != null) {
                        hqPayConfig.walletInfo = data;
                        hqPayConfig.useWallet = false;
                        updateTotalAmount();
                    }

                } else if (data != null && data.code == 46163) {
                    if (data.walletPaidAmount != null) {
                        hqPayConfig.walletInfo = data;
                        hqPayConfig.useWallet = false;
                        updateTotalAmount();
                    }
                }

            }
        });
    }

    /**
     * 开始支付
     */
    private void startPayment() {
        // Without an order nothing happens, not even the loading indicator.
        if (orderInfo == null) {
            return;
        }
        showLoading();
        OrderPayParams orderPayParams = new OrderPayParams();
        orderPayParams.cyberSession = orderInfo.cybersourceAccount.sessionId;
        orderPayParams.token = HQPay.getOrderToken();
        orderPayParams.channelCode = channelCode;
        orderPayParams.currencyCode = orderInfo.currencyCode;
        orderPayParams.currencyRate = orderInfo.currencyRate;
        orderPayParams.ebanxCpf = cpfInput.getInputText();
        orderPayParams.worldpayAcceptHeader = "";
        orderPayParams.worldpayUserAgentHeader = "";
        //钱包
        if (hqPayConfig.useWallet && hqPayConfig.walletInfo != null) {
            orderPayParams.useWallet = true;
            orderPayParams.walletAmount = hqPayConfig.walletInfo.effectiveAmount;
            orderPayParams.walletPassword = hqPayConfig.walletPw;
        }
        // The address bean is turned into a string with fastjson and then parsed into an org.json
        // object. If parsing fails the trace is printed, billingAddress stays unset, and the
        // payment is still sent.
        try {
            orderPayParams.billingAddress = new JSONObject(JSON.toJSONString(orderInfo.orderAddressInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PayApi.startGoPay(context, orderPayParams);
    }

    /**
     * 更新总金额展示
     */
    private void updateTotalAmount() {
        // Total equals payCurrencyAmount minus wallet minus discount, floored at zero. Each
        // deduction goes through RateUtils.getCurrencyPriceNoName (second argument 0 for the
        // wallet amount, 1 for the discount), and its string is parsed by BigDecimal. Example: 100
        // minus 30 minus 80 gives -10, which is shown as 0.
        if (orderInfo != null) {
            BigDecimal totalAmount = orderInfo.payCurrencyAmount;
            BigDecimal walletAmount = new BigDecimal(0);
            WalletInfo walletInfo = hqPayConfig.walletInfo;
            // When the wallet is in use, its effective amount is deducted. Otherwise a recorded
            // paid amount is deducted. With no wallet data the deduction is 0.
            if (hqPayConfig.useWallet && walletInfo != null) {
                String amount = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(), 0);
                walletAmount = new BigDecimal(amount);
            } else if (walletInfo != null && walletInfo.walletPaidAmount != null) {
                String amount = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
                walletAmount = new BigDecimal(amount);
            }
            totalAmount = totalAmount.subtract(walletAmount);
            BigDecimal discountAmount = new BigDecimal(0);
            PayChannelBean.PayActivityDtoBean activity = payActivity;
            if (activity != null) {
                String amount = RateUtils.getCurrencyPriceNoName(activity.discountAmount.toString(), 1);
                discountAmount = new BigDecimal(amount);
            }
            totalAmount = totalAmount.subtract(discountAmount);
            // Keeps the button from showing a negative amount when the deductions exceed the order
            // amount.
            if (totalAmount.compareTo(new BigDecimal(0)) < 0) {
                totalAmount = new BigDecimal(0);
            }
            // The amount gets its currency added and is adjusted for right-to-left layouts before
            // it goes into the localized pay-now template.
            String payAmount = RateUtils.addCurrency(totalAmount);
            payNowButton.setText(String.format((LanguageUtil.getString(context, "soa_paynow_an")), HQPayUtils.formatLayoutRTL(payAmount)));
        }
    }

    /**
     * restoreState reads the "channel_code" extra set here, so callers should start the activity
     * through this intent.
     */
    public static Intent getStartIntent(Context context, String channelCode) {
        Intent intent = new Intent(context, HQPayBoletoActivity.class);
        intent.putExtra("channel_code", channelCode);
        return intent;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a launched activity, whatever its request or result code, ends this
        // screen with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back analytics event fires after the default back handling has started finishing the
        // activity.
        super.onBackPressed();
        AppsAnalyticsUtils.backCreaditCard(context);
    }

    public void restoreState(Bundle savedInstanceState) {
        // Starts each creation with an empty error list.
        validationErrors = new JSONArray();
        if (savedInstanceState != null) {
            com.socks.library.KLog.d(TAG, "bundle:");
            // After recreation the config comes from the saved bundle and is passed to
            // HQPay.initialize before the HQPay getters below are read.
            hqPayConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (hqPayConfig != null) {
                HQPay.initialize(context, hqPayConfig);
            }
        } else {
            hqPayConfig = HQPay.getHQConfig();
        }
        Intent intent = getIntent();
        // The "BOLETO" fallback is used only when there is no intent at all. If the intent exists
        // but lacks the extra, channelCode is whatever getStringExtra returns.
        if (intent != null) {
            channelCode = intent.getStringExtra("channel_code");
        } else {
            channelCode = "BOLETO";
        }

        orderInfo = HQPay.getOrderInfo();
        userCardInfo = HQPay.getUserCardInfo();
        com.socks.library.KLog.d(TAG, "userinfo:" + userCardInfo);
        if (hqPayConfig != null) {
            // Both flags are reset on every creation, whether the config came from the bundle or
            // from HQPay.
            hqPayConfig.firstError = true;
            hqPayConfig.firstInput = true;
        }
        // Cleared first so a recreated activity never keeps a stale promotion. Example: channel
        // "dlc_boleto" matches an activity coded "DLC_Boleto", and only the first match is used.
        payActivity = null;
        if (hqPayConfig != null && hqPayConfig.payActivityDto != null) {
            for (PayChannelBean.PayActivityDtoBean activity : hqPayConfig.payActivityDto) {
                if (channelCode.equalsIgnoreCase(activity.channelCode)) {
                    payActivity = activity;
                    break;
                }
            }
        }
        AppsAnalyticsUtils.goCreaditCard(context, channelCode, null);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and reads the config again from the same "config" key written in
        // onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: " + hqPayConfig);
        hqPayConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Countries are requested on every resume, and the result is not handled here.
        PayApi.getCountrys();
        if (orderInfo != null) {
            // Country data is reloaded from the order on every resume, so the province request
            // always uses the order's current country code.
            countryName = orderInfo.orderAddressInfo.countryName;
            countryCode = orderInfo.orderAddressInfo.countryCode;
            PayApi.getProvinces(countryCode, new ResultCallback<String>() {
                @Override
                public void onError(IOException e) {

                }

                @Override
                public void onResult(BaseRequest request, String data) {
                    // Only a request code of 0 is handled. Other codes and network errors leave
                    // the province arrays and the region field untouched.
                    String state_result = data;
                    int retCode = request.code;
                    if (retCode == 0) {
                        Map<String, String> map = JSONUtil.jsonToMap(state_result);
                        if (map != null) {
                            List<ProvincesInfo> list = new ArrayList<>();
                            boolean isStateExit = false;
                            for (String key : map.keySet()) {
                                ProvincesInfo info = new ProvincesInfo(map.get(key), key);
                                list.add(info);

                                // Once one map value matches the region text (ignoring case, so
                                // "sao paulo" matches "Sao Paulo"), no further comparisons are
                                // made, but the loop still collects every province.
                                if (!isStateExit) {
                                    if (map.get(key).equalsIgnoreCase(regionInput.getInputText())) {
                                        isStateExit = true;
                                    }
                                }
                            }
                            // 当前省份不在列表中时清空并展开地址编辑
                            if (!isStateExit) {
                                // An empty map also reaches here: the region is cleared, the
                                // editor opens, and both arrays end up with length 0.
                                regionInput.setInputText("");
                                showAddressEditor();

                            }
                            // Sorting happens before the arrays are filled, so a sorted position
                            // means the same province in both provinceNames and provinceCodes.
                            Collections.sort(list, new ProvinceNameComparator());
                            int sizeProvice = list.size();
                            provinceNames = new String[sizeProvice];
                            provinceCodes = new String[sizeProvice];
                            for (int i = 0; i < sizeProvice; i++) {
                                ProvincesInfo mInfo = list.get(i);
                                provinceNames[i] = mInfo.provinceName;
                                provinceCodes[i] = mInfo.provinceCode;
                            }
                        } else {
                            // When the response does not parse into a map, there is no list to
                            // pick from, so the region field is enabled for free typing.
                            provinceNames = new String[0];
                            provinceCodes = new String[0];
                            regionInput.enableInput();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes state back to the shared config when the activity leaves the screen. The CPF is
        // captured only when no card info was loaded; an existing userCardInfo is not updated with
        // newly typed text.
        if (HQPay.getHQConfig() != null) {
            if (userCardInfo == null) {
                userCardInfo = new UserCardInfo();
                userCardInfo.cpf = cpfInput.getInputText();
                HQPay.getHQConfig().userCardInfo = userCardInfo;
            }
            if (HQPay.getHQConfig() != null) {
                // The special locale language setting is cleared whenever this screen stops.
                HQPay.getHQConfig().specialLocateLanguage = "";
            }

            if (orderInfo != null) {
                // Stores the order, including any address copied in by a pay click, in the shared
                // config.
                HQPay.getHQConfig().orderInfoBean = orderInfo;
            }
        }
    }

    /**
     * Opens the full address form. It is called from the province check, after a failed address
     * validation, and for the DLC_Boleto channel. The up-arrow icon has an app-specific variant,
     * and an edit analytics event is sent.
     */
    public void showAddressEditor() {
        addressGroup.setVisibility(View.VISIBLE);
        currentAddressText.setVisibility(View.GONE);
        editAddressText.setText(LanguageUtil.getString(context, "soa_save"));
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            billingAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_up_rg);
        } else {
            billingAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_up);
        }
        AppsAnalyticsUtils.editBillingAddress(context, channelCode, null);
    }

    /**
     * Collapses the form back to a one-line summary that formValidator rebuilds from the fields,
     * so formValidator must exist by then. A save analytics event is sent.
     */
    public void showAddressSummary() {
        addressGroup.setVisibility(View.GONE);
        currentAddressText.setVisibility(View.VISIBLE);
        editAddressText.setText(LanguageUtil.getString(context, "soa_edit"));
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            billingAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_down_rg);
        } else {
            billingAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_down);
        }
        formValidator.buildAddressSummary();
        AppsAnalyticsUtils.saveBillingAddress(context, channelCode, null);
    }


    private void bindViews() {
        payNowButton = (Button) findViewById(R.id.btn_pay_now);
        currentAddressText = (TextView) findViewById(R.id.tv_current_address_info);
        editAddressText = (TextView) findViewById(R.id.edit_billing_address_tv);
        creditCardMsg = (TextView) findViewById(R.id.msg_credit_card);
        emailInput = (HQPayInputView) findViewById(R.id.hqpay_input_email);
        firstNameInput = (HQPayInputView) findViewById(R.id.hqpay_input_first_name);
        lastNameInput = (HQPayInputView) findViewById(R.id.hqpay_input_last_name);
        addressLine1Input = (HQPayInputView) findViewById(R.id.hqpay_input_address_line_1);
        addressLine2Input = (HQPayInputView) findViewById(R.id.hqpay_input_address_line_2);
        countyInput = (HQPayInputView) findViewById(R.id.hqpay_input_county_name);
        regionInput = (HQPayInputView) findViewById(R.id.hqpay_input_region_name);
        cityInput = (HQPayInputView) findViewById(R.id.hqpay_input_city_name);
        postCodeInput = (HQPayInputView) findViewById(R.id.hqpay_input_post_code);
        phoneInput = (HQPayInputView) findViewById(R.id.hqpay_input_phone_number);
        streetNumberInput = (HQPayInputView) findViewById(R.id.hqpay_input_street_number);
        cpfInput = (HQPayInputView) findViewById(R.id.hqpay_input_cpf);
        billingAddressIcon = (AppCompatImageView) findViewById(R.id.edit_billing_address_si);
        addressTipMsg = (TextView) findViewById(R.id.hqpay_tip_msg_address);
        creditCardMsg2 = (TextView) findViewById(R.id.msg_credit_card_2);
        addressContainer = (LinearLayout) findViewById(R.id.edit_billing_address_container);
        addressGroup = (LinearLayout) findViewById(R.id.hqpay_group_address);
        // For DLC_Boleto the editor is opened first, which makes addressGroup visible. Then every
        // address control is hidden, so only name, email and CPF stay on screen.
        if ("DLC_Boleto".equalsIgnoreCase(channelCode)) {
            showAddressEditor();
            addressContainer.setVisibility(View.GONE);
            addressTipMsg.setVisibility(View.GONE);
            currentAddressText.setVisibility(View.GONE);
            editAddressText.setVisibility(View.GONE);
            addressLine1Input.setVisibility(View.GONE);
            addressLine2Input.setVisibility(View.GONE);
            countyInput.setVisibility(View.GONE);
            regionInput.setVisibility(View.GONE);
            cityInput.setVisibility(View.GONE);
            postCodeInput.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            streetNumberInput.setVisibility(View.GONE);
            billingAddressIcon.setVisibility(View.GONE);
            creditCardMsg2.setVisibility(View.GONE);
        }

        // One registration per onCreate, matched by the unregister in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_currency");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(currencyReceiver, filter);
        // editTextColor copies the default colour before the app-specific branches run. Branches
        // that switch textColor to black therefore leave the edit label in the default colour, and
        // only one branch sets editTextColor itself.
        int textColor = getResources().getColor(R.color.hqpay_color_2d2d2d);
        int errorTextColor = getResources().getColor(R.color.hqpay_color_ca4343);
        int editTextColor = textColor;

        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            errorTextColor = Color.parseColor("#FF4545");
            payNowButton.setBackgroundColor(Color.BLACK);
            textColor = Color.BLACK;
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            creditCardMsg.setBackgroundColor(Color.parseColor("#f8f8f8"));
            creditCardMsg2.setBackgroundColor(Color.parseColor("#f8f8f8"));
            billingAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_down_rg);
            countyInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_right_rg);
            regionInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_right_rg);
            errorTextColor = getResources().getColor(R.color.hqpay_text_error_color_rg);
            payNowButton.setBackgroundResource(R.drawable.hqpay_button_red_selector);
            textColor = Color.BLACK;
        } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            errorTextColor = getResources().getColor(R.color.hqpay_text_error_color_gb);
            payNowButton.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
            payNowButton.setTextColor(Color.BLACK);
            textColor = Color.BLACK;

        } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            errorTextColor = getResources().getColor(R.color.hqpay_zaful_error_tip);
            editTextColor = getResources().getColor(R.color.hqpay_zaful_txt_btn);
            payNowButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageViewCompat.setImageTintList(billingAddressIcon, ColorStateList.valueOf(editTextColor));
        }
        // The chosen colours are applied to every input so error and normal text match the host
        // app.
        addressTipMsg.setTextColor(textColor);
        editAddressText.setTextColor(editTextColor);
        currentAddressText.setTextColor(textColor);
        firstNameInput.setTextColor(textColor);
        lastNameInput.setTextColor(textColor);
        emailInput.setTextColor(textColor);
        addressLine1Input.setTextColor(textColor);
        addressLine2Input.setTextColor(textColor);
        streetNumberInput.setTextColor(textColor);
        countyInput.setTextColor(textColor);
        cityInput.setTextColor(textColor);
        regionInput.setTextColor(textColor);
        postCodeInput.setTextColor(textColor);
        phoneInput.setTextColor(textColor);
        cpfInput.setTextColor(textColor);
        phoneInput.setTextColor(textColor);
        firstNameInput.setErrorTextColor(errorTextColor);
        cpfInput.setErrorTextColor(errorTextColor);
        lastNameInput.setErrorTextColor(errorTextColor);
        emailInput.setErrorTextColor(errorTextColor);
        addressLine1Input.setErrorTextColor(errorTextColor);
        addressLine2Input.setErrorTextColor(errorTextColor);
        streetNumberInput.setErrorTextColor(errorTextColor);
        countyInput.setErrorTextColor(errorTextColor);
        cityInput.setErrorTextColor(errorTextColor);
        regionInput.setErrorTextColor(errorTextColor);
        postCodeInput.setErrorTextColor(errorTextColor);
        phoneInput.setErrorTextColor(errorTextColor);
    }


    private void setupAddressForm() {
        // Saved card info pre-fills the CPF. cardTypePos is range-checked against the channel list
        // before get() is called, so an out-of-range or negative position never throws.
        if (userCardInfo != null) {
            cpfInput.setInputText(userCardInfo.cpf);
            int cardTypePos = userCardInfo.cardTypePos;
            PayChannelBean.PayChannelDtoBean.ChannelInfoBean mChannelBean;
            if (HQPay.getChannelInfoList() != null && cardTypePos >= 0 && cardTypePos < HQPay.getChannelInfoList().size()) {
                mChannelBean = HQPay.getChannelInfoList().get(cardTypePos);
            }
        }

        // The expression rules are set up first, then the helper fills the fields from the order,
        // and only after that is the total computed.
        BoletoExpressionRules mExpressionRule = new BoletoExpressionRules(this);
        mExpressionRule.setupExpressionLists();
        this.formValidator = new BoletoFormHelper(this);
        this.formValidator.fillFromOrderInfo();
        if (orderInfo != null) {
            updateTotalAmount();
        }
        // A display name chosen from the host app name, with a default, goes into the
        // secure-payment tip.
        String appName = "SEABREEZE";
        if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Brightmart";
        } else if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Silkrow";
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            appName = "Petalshop";
        }
        creditCardMsg.setText(String.format(LanguageUtil.getString(context, "soa_securetips_an"), appName));
        editAddressText.setText(LanguageUtil.getString(context, "soa_edit"));
        addressTipMsg.setText(LanguageUtil.getString(context, "soa_billingaddress"));
        creditCardMsg2.setText(LanguageUtil.getString(context, "soa_addresstip"));
        TipsHelper.setTips(this);
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks stop here: a message is shown, and no validation or analytics
                // runs.
                if (!HQPayUtils.isConnected(context, false)) {
                    NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork"));
                    return;
                }
                validationErrors = new JSONArray();
                // Address validity is computed before the && check, so both validators always run
                // on every click and their errors land in the same validationErrors array.
                boolean isValid = formValidator.isAllAdressInfoValid();
                if (formValidator.isAllCardInfoValid() && isValid) {
                    showLoading();
                    payNowButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
                    // The form values are copied into the order's address before startPayment,
                    // because startPayment serializes orderAddressInfo as the billing address.
                    orderInfo.orderAddressInfo.firstName = firstNameInput.getInputText();
                    orderInfo.orderAddressInfo.lastName = lastNameInput.getInputText();
                    orderInfo.orderAddressInfo.addressLine1 = addressLine1Input.getInputText();
                    orderInfo.orderAddressInfo.addressLine2 = addressLine2Input.getInputText();
                    orderInfo.orderAddressInfo.streetNumber = streetNumberInput.getInputText();
                    orderInfo.orderAddressInfo.email = emailInput.getInputText();
                    orderInfo.orderAddressInfo.countryName = countyInput.getInputText();
                    orderInfo.orderAddressInfo.countryCode = countryCode;
                    orderInfo.orderAddressInfo.state = regionInput.getInputText();
                    orderInfo.orderAddressInfo.city = cityInput.getInputText();
                    orderInfo.orderAddressInfo.postalCode = postCodeInput.getInputText();
                    orderInfo.orderAddressInfo.telephone = phoneInput.getInputText();
                    startPayment();
                } else {
                    // The failed validation is reported with its collected errors. If the address
                    // part failed, the editor is opened so the invalid fields can be seen.
                    AppsAnalyticsUtils.validateEvent(context, channelCode,
                            validationErrors);
                    if (!formValidator.isAllAdressInfoValid()) {
                        showAddressEditor();
                    }
                }
                // Sent for both valid and invalid clicks, but not for offline ones, which return
                // earlier.
                AppsAnalyticsUtils.payNowEvent(context, 2, channelCode, null);
            }
        });
    }

    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A currency change recomputes the button total. Any connectivity change dismisses the
            // loading dialog so a stalled request does not leave it showing.
            String action = intent.getAction();
            if ("change_currency".equals(action)) {
                if (orderInfo != null) {
                    updateTotalAmount();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION
                    .equalsIgnoreCase(action)) {
                dismissLoadingDialog();
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
        // Written under the same "config" key that restoreState and onRestoreInstanceState read.
        outState.putSerializable("config", hqPayConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in bindViews, which runs once per creation.
        unregisterReceiver(currencyReceiver);
    }

    /**
     * 刷新钱包金额和支付按钮
     */
    public void refreshPayment() {
        // The wallet is fetched again only when the user has opted in. The total is recomputed at
        // once from the current wallet data and again when the wallet response arrives, and the
        // pay button is made clickable again.
        if (hqPayConfig != null && hqPayConfig.useWallet) {
            getWalletInfo();
        }
        if (orderInfo != null) {
            updateTotalAmount();
            payNowButton.setClickable(true);
        }
    }
}
