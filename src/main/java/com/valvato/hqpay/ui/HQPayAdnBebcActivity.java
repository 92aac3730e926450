/*
 * Runs a card-payment screen that collects card details and a billing address, then sends them to
 * the payment API. onCreate calls initData, then bindViews, then setupCardView. initData reads the
 * pay code, config, order and saved card state. bindViews finds the widgets, registers the
 * broadcast receiver and applies per-app colours. setupCardView prefills the form and installs the
 * pay button listener. A valid pay tap copies the inputs into fields and the order address, builds
 * Adyen CSE data, and then submitPayment packs everything into OrderPayParams with an
 * RSA-encrypted card string. updatePayAmount rewrites the pay button label after wallet lookups,
 * on resume and on currency-change broadcasts, and onStop saves part of the form for the next
 * visit.
 */
package com.valvato.hqpay.ui;

import adyen.com.adyencse.pojo.Card;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.adapter.CardTypeRecyclerAdapter;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.AdnBebcExpressionRules;
import com.valvato.hqpay.controller.AdnBebcFormHelper;
import com.valvato.hqpay.controller.PayActivityClickHandler;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.ProvinceNameComparator;
import com.valvato.hqpay.controller.SpacingItemDecoration;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.CardInfo;
import com.valvato.hqpay.model.InstallmentsBean;
import com.valvato.hqpay.model.InstallmentsInfoBean;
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
import com.valvato.hqpay.utils.HQpayCseUtils;
import com.valvato.hqpay.utils.JSONUtil;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;
import com.valvato.hqpay.utils.RSAUtils;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.widget.HQPayInputView;
import com.worldpay.cse.WPCardData;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers built in setupCardView and onCreate (expression rules, form helper, tips, click handler)
 * are handed this activity instance, and many views and state fields are public.
 */
public class HQPayAdnBebcActivity extends HQPayBaseActivity {
    public static final String TAG5 = HQPayGCActivity.class.getSimpleName();
    public TextView secureTipsText;
    public String payCode;
    public HQPayInputView cardNumberInput;
    public HQPayInputView expiryMonthInput;
    public HQPayInputView expiryYearInput;
    public HQPayInputView cardHolderInput;
    public HQPayInputView securityCodeInput;
    public Button payButton;
    public TextView currentAddressText;
    public TextView editAddressText;
    public TextView billingTipText;
    public TextView creditCardTipText;
    public TextView cardTypeLabel;
    public TextView expiryDateLabel;
    public HQPayInputView emailInput;
    public HQPayInputView addressLine1Input;
    public HQPayInputView addressLine2Input;
    public HQPayInputView countryInput;
    public HQPayInputView regionInput;
    public HQPayInputView cityInput;
    public HQPayInputView postCodeInput;
    public HQPayInputView phoneInput;
    public CardTypeRecyclerAdapter cardTypeAdapter;
    public TextView saveCardText;
    public TextView tokenMsgText;
    public TextView expireErrorText;
    /**
     * Created fresh in initData and filled with holder, number, CVC and expiry on every pay tap
     * that passes both validation checks.
     */
    public WPCardData cardData;
    public Group addressGroup;
    public HQPayInputView installmentInput;
    public HQPayInputView cpfInput;
    public HQPayInputView streetNumberInput;
    public ConstraintLayout installmentContainer;
    public CheckBox saveCardCheck;
    public AppCompatImageView saveCardQuestionIcon;
    public RecyclerView cardTypeList;
    public AppCompatImageView cameraIcon;
    public AppCompatImageView editAddressIcon;
    public LinearLayout addressContainer;
    public InstallmentsInfoBean installmentsInfo;

    /**
     * Sent as the WorldPay CSE field of the pay request in submitPayment.
     */
    private String sessionCode;
    /**
     * Adyen CSE output, rebuilt on every valid pay tap; set to null when building or encrypting
     * the card throws, and that null is passed on as the encrypted card field.
     */
    private String encryptedCseData;
    /**
     * Card form state saved by onStop on an earlier visit; setupCardView applies it only when its
     * paymethod equals the current payCode, ignoring case.
     */
    private UserCardInfo savedCardInfo;
    /**
     * Session config, either taken from HQPay or restored from the saved-state bundle under the
     * key "config". It carries the wallet info and useWallet flag, the wallet password, the
     * tokenisation key and the pay activity list read across this class.
     */
    private HQPayConfig config3;
    public PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo;
    /**
     * The first pay activity entry whose channelCode matches payCode, ignoring case, or null when
     * none matches; its discountAmount is subtracted in updatePayAmount.
     */
    private PayChannelBean.PayActivityDtoBean payActivity;
    /**
     * Replaced with an empty array at the start of every pay tap, so only the current tap's
     * validation events reach validateEvent.
     */
    public JSONArray eventArray;
    public OrderInfoBean orderInfo;
    public String cardType;
    /**
     * Sent as the cyberScan field of the pay request.
     */
    public String sourceType = "F";
    private boolean hasTokenisation = false;
    /**
     * Copied from config3 in initData and falling back to an empty string without config; it is
     * added to the request only when hasTokenisation is true.
     */
    private String tokenisationKey = "";
    public String countryCode;
    public String countryName;

    public String[] pickerItems = new String[30];
    public String[] months;
    public String[] years;
    /**
     * Both indexes start at -1, which lies outside every valid array index.
     */
    public int installmentsTypeIndex = -1;
    public int selectedInstallmentIndex = -1;
    public String cardNumber;
    public String cardHolderName;
    public String cardCvc;
    public String cardExpiryMonth;
    public String cardExpiryYear;
    public String inputType;
    /**
     * When set, its installment id and count go into the ebanx installment fields of the pay
     * request; when null, both fields are left unset.
     */
    public InstallmentsBean installmentsBean;
    /**
     * Parallel arrays filled in onResume after sorting with ProvinceNameComparator, so the name
     * and the code at the same index belong to the same province.
     */
    public String[] provinceNames;
    public String[] provinceCodes;
    public int selectedIndex = 0;
    public AdnBebcFormHelper mCheckoutHelper;
    public String errorMessage;
    public String cachedMessage;

    /**
     * The only extra is "pay_code", which initData reads back into payCode when the activity is
     * created.
     */
    public static Intent getStartIntent(Context context, String payCode) {
        Bundle bundle = new Bundle();
        bundle.putString("pay_code", payCode);
        Intent intent = new Intent(context, HQPayAdnBebcActivity.class);
        intent.putExtras(bundle);
        return intent;

    }

    /**
     * Fetches the wallet for the current order token and stores it in config3 in three cases. If
     * the wallet exists with code 0 and a positive effectiveAmount, it is stored and useWallet is
     * left unchanged. If the wallet exists with code 0 and a walletPaidAmount, it is stored and
     * useWallet is turned off. If the code is 46163 and there is a walletPaidAmount, it is stored
     * and useWallet is turned off. Any other result or error only closes the loading dialog, so
     * the button label keeps its previous amount.
     */
    private void getWalletInfo() {
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo result) {
                dismissLoadingDialog();
                if (result != null && result.code == 0 && result.isWalletExist) {
                    if (result.effectiveAmount.doubleValue() > 0) {
                        config3.walletInfo = result;
                        updatePayAmount();
                    } else if (result.walletPaidAmount != null) {
                        config3.walletInfo = result;
                        config3.useWallet = false;
                        updatePayAmount();
                    }
                } else if (result != null && result.code == 46163 && result.walletPaidAmount != null) {
                    config3.walletInfo = result;
                    config3.useWallet = false;
                    updatePayAmount();
                }
            }

            @Override
            public void onError(IOException exception) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Needs bindViews and initData to have run first, because it dereferences the bound views,
     * cardTypeAdapter, savedCardInfo and config3.
     */
    private void setupCardView() {
        securityCodeInput.setMaxLength(3);
        cardHolderInput.setMaxLength(50);
        tokenMsgText.setVisibility(View.GONE);
        if (orderInfo != null && orderInfo.orderAddressInfo != null) {
            // Prefills the holder as "first last" from the order address; a matching saved card
            // below overwrites it.
            cardHolderInput.setInputText(orderInfo.orderAddressInfo.firstName + " " + orderInfo.orderAddressInfo.lastName);
        }

        // The installment, CPF, street-number, save-card and security-code rows start hidden on
        // this form.
        installmentContainer.setVisibility(View.GONE);
        installmentInput.setVisibility(View.GONE);
        cpfInput.setVisibility(View.GONE);
        streetNumberInput.setVisibility(View.GONE);
        cardNumberInput.setOpenMatchCardType(true);
        checkboxContainer.setVisibility(View.GONE);
        securityCodeInput.setVisibility(View.GONE);
        // Registers the eight address inputs with the group, so one visibility change in
        // showAddressEditor or hideAddressEditor shows or hides them together.
        addressGroup.setReferencedIds(new int[]{R.id.hqpay_input_email, R.id.hqpay_input_address_line_1, R.id.hqpay_input_address_line_2, R.id.hqpay_input_county_name, R.id.hqpay_input_region_name, R.id.hqpay_input_city_name, R.id.hqpay_input_post_code, R.id.hqpay_input_phone_number});

        // When this state was written by onStop, cardNo and cvv are empty strings, so only holder,
        // expiry, card type, type position and CPF actually carry over.
        if (savedCardInfo != null && payCode.equalsIgnoreCase(savedCardInfo.paymethod)) {
            cardHolderInput.setInputText(savedCardInfo.cardHolder);
            cardNumberInput.setInputText(savedCardInfo.cardNo);
            expiryMonthInput.setInputText(savedCardInfo.cardMonth);
            expiryYearInput.setInputText(savedCardInfo.cardYear);
            // Marks the number as manual input; this state is later read into inputType and sent
            // as cybersourceCopyOrManual.
            cardNumberInput.setInputState("manual");
            cpfInput.setInputText(savedCardInfo.cpf);
            cardType = savedCardInfo.cardType;
            cardNumberInput.setCardTypeImg(cardType);
            cardTypeAdapter.setSelectPosition(savedCardInfo.cardTypePos);
            securityCodeInput.setCardTypeCode(cardType);
            securityCodeInput.setInputText(savedCardInfo.cvv);
        }

        // Opens the keyboard on the card number only when that field is still empty and the pay
        // code is one of the three listed codes.
        if (TextUtils.isEmpty(cardNumberInput.getInputText())) {
            com.socks.library.KLog.d("currentPayCode", payCode);
            if ("CREDITCARD".equals(payCode) || "ADN_BEBC".equals(payCode) || "PayU_TRCC".equals(payCode)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                cardNumberInput.showKeyboard();
            }
        }

        AdnBebcExpressionRules expressionRules = new AdnBebcExpressionRules(this);
        expressionRules.setupExpressionLists();

        // mCheckoutHelper must exist before any pay tap or hideAddressEditor call, both of which
        // use it; it is filled from the order only after the saved card values above are in place.
        mCheckoutHelper = new AdnBebcFormHelper(this);
        mCheckoutHelper.fillFromOrderInfo();
        updatePayAmount();
        // Maps the host app name, ignoring case, to one of three capitalised display names, with
        // any other name getting the fourth default. The result is inserted into the localized
        // secure-payment tip.
        String appName = "gearbest".equalsIgnoreCase(HQPay.getAppName()) ? "Gearbest" : "dresslily".equalsIgnoreCase(HQPay.getAppName()) ? "Dresslily" : "rosegal".equalsIgnoreCase(HQPay.getAppName()) ? "Rosegal" : "ZAFUL";
        secureTipsText.setText(String.format(LanguageUtil.getString(context, "soa_securetips_an"), appName));
        saveCardText.setText(LanguageUtil.getString(context, "soa_savecard"));
        editAddressText.setText(LanguageUtil.getString(context, "soa_edit"));
        billingTipText.setText(LanguageUtil.getString(context, "soa_billingaddress"));
        creditCardTipText.setText(LanguageUtil.getString(context, "soa_addresstip"));
        cardTypeLabel.setText(LanguageUtil.getString(context, "soa_selcardtype"));
        expiryDateLabel.setText(LanguageUtil.getString(context, "soa_date"));

        TipsHelper.setTips(this);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, only the network message is shown and the method returns, so no
                // validation runs and no payNowEvent is logged for that tap.
                if (!HQPayUtils.isConnected(context, false)) {
                    NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork", R.string.soa_nonetwork));
                    return;
                }
                eventArray = new JSONArray();
                // Both checks run before the branch, so address validation still runs and can
                // record events even when the card check already fails.
                boolean cardInfoValid = mCheckoutHelper.isAllCardInfoValid();
                boolean addressInfoValid = mCheckoutHelper.isAllAdressInfoValid();
                if (cardInfoValid && addressInfoValid) {
                    showLoading();
                    payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));

                    cardNumber = cardNumberInput.getInputText();
                    cardHolderName = cardHolderInput.getInputText();
                    cardCvc = securityCodeInput.getInputText();
                    cardExpiryMonth = expiryMonthInput.getInputText();
                    cardExpiryYear = expiryYearInput.getInputText();
                    inputType = cardNumberInput.getInputState();
                    // Strips the spaces added for display, e.g. "1234 5678" becomes "12345678",
                    // before the number reaches cardData, the CSE card and the RSA payload.
                    cardNumber = cardNumber.replaceAll(" ", "");
                    cardData.setCardHolderName(cardHolderName);
                    cardData.setCardNumber(cardNumber);
                    cardData.setCvc(cardCvc);
                    cardData.setExpiryMonth(cardExpiryMonth);
                    cardData.setExpiryYear(cardExpiryYear);

                    // Writes the form into the shared order address that submitPayment serializes
                    // as billingAddress; countryCode comes from the field set in onResume, not
                    // from an input.
                    orderInfo.orderAddressInfo.addressLine1 = addressLine1Input.getInputText();
                    orderInfo.orderAddressInfo.addressLine2 = addressLine2Input.getInputText();
                    orderInfo.orderAddressInfo.streetNumber = streetNumberInput.getInputText();
                    orderInfo.orderAddressInfo.email = emailInput.getInputText();
                    orderInfo.orderAddressInfo.countryName = countryInput.getInputText();
                    orderInfo.orderAddressInfo.countryCode = countryCode;
                    orderInfo.orderAddressInfo.state = regionInput.getInputText();
                    orderInfo.orderAddressInfo.city = cityInput.getInputText();
                    orderInfo.orderAddressInfo.postalCode = postCodeInput.getInputText();
                    orderInfo.orderAddressInfo.telephone = phoneInput.getInputText();

                    // Parses the order's server time; on any failure, such as a null or
                    // differently formatted sysDate, d stays null and the builder below falls back
                    // to the device clock.
                    Date d = null;
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        String sysDate = orderInfo.sysDate;
                        d = sdf.parse(sysDate);
                    } catch (Exception e) {
                    }
                    try {
                        // Adyen CSE uses the server time as generation time when it can be parsed
                        Card unencryptedCard = new Card.Builder()
                                .setExpiryMonth(cardExpiryMonth)
                                .setExpiryYear(cardExpiryYear)
                                .setHolderName(cardHolderName)
                                .setNumber(cardNumber)
                                .setGenerationTime(d == null ? new Date() : d)
                                .build();
                        // Any exception from building or encrypting the card is caught and leaves
                        // encryptedCseData null, and the payment is still submitted.
                        encryptedCseData = HQpayCseUtils.getAdyenPayCse(HQPayAdnBebcActivity.this, unencryptedCard);
                    } catch (Exception e) {
                        encryptedCseData = null;
                    }

                    submitPayment();

                } else {
                    // On failed validation the collected events are logged, and the address editor
                    // is opened only if the address check fails again here.
                    AppsAnalyticsUtils.validateEvent(context, payCode, eventArray);
                    if (!mCheckoutHelper.isAllAdressInfoValid()) {
                        showAddressEditor();
                    }
                }
                // Runs for both valid and invalid taps; only the offline return above skips it.
                AppsAnalyticsUtils.payNowEvent(context, 2, payCode, cardType);
            }
        });

        // Requests the CSE public key only when a config exists and its refreshCseKey flag is
        // false; with no config nothing is fetched.
        if (config3 != null && !config3.refreshCseKey) {
            PayApi.getCsePubKey(this);
        }
    }

    /**
     * Builds the pay request from the fields set on the last valid pay tap. Card type and holder
     * go into a plain cardInfo JSON object, while number, month, formatted year and CVV travel
     * only inside the RSA-encrypted string. Wallet, installment and tokenisation fields are added
     * only when their conditions hold, and the request is then handed to PayApi.startGoPay.
     */
    private void submitPayment() {
        if (orderInfo == null) {
            return;
        }
        showLoading();
        OrderPayParams orderPayParams = new OrderPayParams();
        orderPayParams.cyberSession = orderInfo.cybersourceAccount.sessionId;
        orderPayParams.token = HQPay.getOrderToken();
        orderPayParams.cardType = cardType;
        orderPayParams.channelCode = payCode;
        orderPayParams.currencyCode = orderInfo.currencyCode;
        orderPayParams.currencyRate = orderInfo.currencyRate;
        orderPayParams.cybersourceCopyOrManual = inputType;
        orderPayParams.cyberScan = sourceType;
        orderPayParams.worldpayCseData = sessionCode;
        orderPayParams.adyenccCardEncrypted = encryptedCseData;
        String cardMonth = cardExpiryMonth;
        // The four-argument CardInfo carries the data that gets encrypted; the two-argument one
        // carries only type and holder for the plain JSON field.
        CardInfo userCardInfo = new CardInfo(cardNumber, cardMonth, HQPayUtils.formatYear(cardExpiryYear), cardCvc);
        CardInfo cardinfobean = new CardInfo(cardType, cardHolderName);
        // A JSONException is only printed, which leaves cardInfo or billingAddress unset while the
        // request continues.
        try {
            orderPayParams.cardInfo = new JSONObject(JSON.toJSONString(cardinfobean));
            orderPayParams.billingAddress = new JSONObject(JSON.toJSONString(orderInfo.orderAddressInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The card JSON is reversed before it is RSA-encrypted
        String cardCVV = JSON.toJSONString(userCardInfo);
        // Reverses the JSON character by character, e.g. {"a":1} becomes }1:"a"{, and the reversed
        // text is what gets encrypted.
        String reverseCardCvv = new StringBuilder().append(cardCVV).reverse().toString();
        PublicKey publicKey = null;
        try {
            // The key is built from a fixed hex modulus, passed to RSAUtils as a decimal string,
            // and the exponent 65537.
            publicKey = RSAUtils.getPublicKey(
                    new BigInteger("bf58d0ac01d2e4ad38a1d681b3ea11a008caaea935a57e35a9027a8c89d2367032815aab3cf7b927f59d5ec89551e63dd5090c4aea030d8b7edbb36588872b6f30e64d93077bc7bb64d376e85f9977bd7d951227533851a2f0a5eba3ff342a7d4cadc213ac50cdb81025d0ed4282151acdf9e6e708e8a18b9b3b0322bf1d8ecd", 16)
                            .toString(), "65537");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts as an empty array; if building the key or encrypting throws, including a null
        // publicKey, the hex string below is made from this empty array.
        byte[] encryptByPublicKey = new byte[]{};
        try {
            encryptByPublicKey = RSAUtils.encryptByPublicKey(reverseCardCvv.getBytes("utf-8"), publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String encryptByte2HexStr = RSAUtils.byte2HexStr(encryptByPublicKey);
        // Logs the hex-encoded encrypted result.
        com.socks.library.KLog.d("RSA", "加密后的数据：" + encryptByte2HexStr);

        orderPayParams.creditCardRsaStr = encryptByte2HexStr;
        orderPayParams.worldpayAcceptHeader = "application/json";
        orderPayParams.worldpayUserAgentHeader = HQPayUtils.getUserAgent(context);
        // CPF is read from its input even while that row is hidden, so it may be empty.
        orderPayParams.ebanxCpf = cpfInput.getInputText();
        if (installmentsBean != null) {
            orderPayParams.ebanxInstallmentId = installmentsBean.installmentId;
            orderPayParams.ebanxInstallments = installmentsBean.installments;
        }
        // Wallet fields are attached only when the wallet is switched on, wallet info is present
        // and nothing has been paid from it yet; getWalletInfo turns useWallet off in the partly
        // paid cases.
        if (config3.useWallet && config3.walletInfo != null && config3.walletInfo.walletPaidAmount == null) {
            orderPayParams.useWallet = true;
            orderPayParams.walletPassword = config3.walletPw;
            orderPayParams.walletAmount = config3.walletInfo.effectiveAmount;
        }
        if (hasTokenisation) {
            orderPayParams.tokenisation = tokenisationKey;
        }
        // The save-card choice comes from the checkbox state, whose container setupCardView hides.
        orderPayParams.useNewCard = saveCardCheck.isChecked();
        PayApi.startGoPay(context, orderPayParams);

    }

    /**
     * Recomputes the pay button amount from HQPay's current order, not the orderInfo field, and
     * needs config3 to be non-null. When the wallet is on, the converted effective amount is
     * subtracted; otherwise any converted already-paid amount is subtracted. A matching pay
     * activity discount is then subtracted, and the result is clamped at zero. Example:
     * payCurrencyAmount 50.00 with conversions giving a wallet of 20 and a discount of 5 shows
     * 25.00; a wallet of 60 would give -15, which is shown as 0.
     */
    private void updatePayAmount() {
        OrderInfoBean currentOrder = HQPay.getOrderInfo();
        if (currentOrder != null) {
            BigDecimal payCurrency = currentOrder.payCurrencyAmount;
            BigDecimal walletAmount = new BigDecimal(0);
            WalletInfo info = config3.walletInfo;
            // The branches are exclusive: effectiveAmount applies only while useWallet is true,
            // and walletPaidAmount only when it is not.
            if (config3.useWallet && info != null) {
                String walletEffectiveAmount = info.effectiveAmount.toString();
                walletEffectiveAmount = RateUtils.getCurrencyPriceNoName(walletEffectiveAmount, 0);
                walletAmount = new BigDecimal(walletEffectiveAmount);
            } else if (info != null && info.walletPaidAmount != null) {
                String walletPaidAmount = info.walletPaidAmount.toString();
                walletPaidAmount = RateUtils.getCurrencyPriceNoName(walletPaidAmount, 0);
                walletAmount = new BigDecimal(walletPaidAmount);
            }
            payCurrency = payCurrency.subtract(walletAmount);
            BigDecimal redGiftMoney = new BigDecimal(0);
            if (payActivity != null) {
                String redGiftMoneyAmount = payActivity.discountAmount.toString();
                // The discount is converted with mode 1 and the wallet amounts with mode 0, as
                // passed to RateUtils.getCurrencyPriceNoName.
                redGiftMoneyAmount = RateUtils.getCurrencyPriceNoName(redGiftMoneyAmount, 1);
                redGiftMoney = new BigDecimal(redGiftMoneyAmount);
            }
            payCurrency = payCurrency.subtract(redGiftMoney);
            String payAmount;
            if (payCurrency.compareTo(new BigDecimal(0)) < 0) {
                payAmount = RateUtils.addCurrency(new BigDecimal(0));
            } else {
                payAmount = RateUtils.addCurrency(payCurrency);
            }
            // Puts the amount into the localized pay-now template after RTL layout formatting.
            payButton.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(payAmount)));
        }
    }

    /**
     * Expands the address inputs, hides the one-line summary and switches the toggle to the save
     * label with an up arrow, using the themed arrow for one host app name. hideAddressEditor
     * reverses each of these steps.
     */
    public void showAddressEditor() {
        addressGroup.setVisibility(View.VISIBLE);
        currentAddressText.setVisibility(View.GONE);
        editAddressText.setText(LanguageUtil.getString(context, "soa_save"));
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            editAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_up_rg);
        } else {
            editAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_up);
        }
        AppsAnalyticsUtils.editBillingAddress(context, payCode, cardType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0x01 with RESULT_OK closes this screen and passes OK to the caller;
        // any other result keeps the form open.
        if (requestCode == 0x01 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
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
        // Inflates the card layout into the state view with a retry listener that does nothing,
        // then shows the data state at once.
        stateView.inflateContent(R.layout.hqpay_payment_credit_card).setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));
        // Order matters: initData creates cardTypeAdapter and config3, bindViews attaches the
        // adapter and finds the views, and setupCardView fills and wires those views.
        initData(savedInstanceState);
        bindViews();
        setupCardView();
        applyFontToStateViews();
        HQPayUtils.initTrustDefender(context, savedInstanceState, orderInfo);

        // Installed after setupCardView, so every view it wires has already been bound.
        new PayActivityClickHandler(this).setupListeners();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in bindViews.
        unregisterReceiver(changeReceiver);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG5, "onRestoreInstanceState: " + config3);
        // Replaces config3 with the bundled copy saved by onSaveInstanceState; initData has
        // already read the same key during onCreate.
        config3 = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The province lookup uses the country from the order address, and
        // that same value becomes the countryCode sent with the billing address.
        PayApi.getCountrys();
        if (orderInfo != null && orderInfo.orderAddressInfo != null) {
            countryName = orderInfo.orderAddressInfo.countryName;
            countryCode = orderInfo.orderAddressInfo.countryCode;
            PayApi.getProvinces(countryCode, new ResultCallback<String>() {

                @Override
                public void onResult(BaseRequest request, String result) {
                    // Only a zero request code updates the province arrays; other codes and
                    // network errors keep whatever arrays were there before.
                    if (request.code == 0) {
                        // Each map entry becomes a ProvincesInfo built from its value and key, and
                        // the list is sorted before being split into the two index-aligned arrays.
                        Map<String, String> provinceMap = JSONUtil.jsonToMap(result);
                        if (provinceMap != null) {
                            List<ProvincesInfo> provinceInfos = new ArrayList<>();
                            for (String key : provinceMap.keySet()) {
                                ProvincesInfo provincesInfo = new ProvincesInfo(provinceMap.get(key), key);
                                provinceInfos.add(provincesInfo);
                            }
                            Collections.sort(provinceInfos, new ProvinceNameComparator());
                            int length = provinceInfos.size();
                            provinceNames = new String[length];
                            provinceCodes = new String[length];
                            for (int i = 0; i < length; i++) {
                                ProvincesInfo info = provinceInfos.get(i);
                                provinceNames[i] = info.provinceName;
                                provinceCodes[i] = info.provinceCode;
                            }

                        } else {
                            // When the result cannot be turned into a map, both arrays are emptied
                            // and regionInput.enableInput() is called.
                            provinceNames = new String[]{};
                            provinceCodes = new String[]{};
                            regionInput.enableInput();
                        }
                    }
                }

                @Override
                public void onError(IOException exception) {

                }
            });
        }
        // Re-reads the wallet and refreshes the pay amount each time the screen returns to the
        // foreground.
        refreshWalletState();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(TAG5, "onSaveInstanceState: ");
        // Stores config3 under "config", the key read back by initData and onRestoreInstanceState.
        savedInstanceState.putSerializable("config", config3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the form into the global config's user card info, creating it when absent, so
        // setupCardView can restore it on the next visit with the same pay code. Card number and
        // CVV are always stored as empty strings. The current order is also written back, and
        // specialLocateLanguage is cleared whenever a global config exists.
        if (HQPay.getHQConfig() != null) {
            UserCardInfo userCardInfo = HQPay.getHQConfig().userCardInfo;
            if (userCardInfo == null) {
                userCardInfo = new UserCardInfo();
                HQPay.getHQConfig().userCardInfo = userCardInfo;
            }
            userCardInfo.cardHolder = cardHolderInput.getInputText();
            userCardInfo.cardMonth = expiryMonthInput.getInputText();
            userCardInfo.cardYear = expiryYearInput.getInputText();
            userCardInfo.cvv = "";
            userCardInfo.cardNo = "";
            userCardInfo.cardType = cardType;
            userCardInfo.cardTypePos = cardTypeAdapter.getSelectPosition();
            userCardInfo.cpf = cpfInput.getInputText();
            userCardInfo.paymethod = payCode;
            if (orderInfo != null) {
                HQPay.getHQConfig().orderInfoBean = orderInfo;
            }
        }
        if (HQPay.getHQConfig() != null) {
            HQPay.getHQConfig().specialLocateLanguage = "";
        }
    }

    /**
     * Bound in bindViews and hidden in setupCardView.
     */
    public ConstraintLayout checkboxContainer;

    /**
     * Looks up every widget, disables focus on the expiry inputs and attaches the card type grid.
     * It registers the receiver that onDestroy unregisters, then applies per-app colours and
     * icons. It needs initData to have created cardTypeAdapter first.
     */
    private void bindViews() {
        cardNumberInput = (HQPayInputView) findViewById(R.id.hqpay_input_card_id);
        expiryMonthInput = (HQPayInputView) findViewById(R.id.hqpay_input_card_date_month);
        expiryYearInput = (HQPayInputView) findViewById(R.id.hqpay_input_card_date_year);
        ConstraintLayout dateLayout = (ConstraintLayout) findViewById(R.id.hqpay_input_card_expiry_date);
        securityCodeInput = (HQPayInputView) findViewById(R.id.hqpay_input_security_code);

        cardHolderInput = (HQPayInputView) findViewById(R.id.hqpay_input_card_holder);
        payButton = (Button) findViewById(R.id.credit_card_price_btn);
        currentAddressText = (TextView) findViewById(R.id.tv_current_address_info);
        editAddressText = (TextView) findViewById(R.id.edit_billing_address_tv);
        expireErrorText = (TextView) findViewById(R.id.hqpay_input_expire_error);
        secureTipsText = (TextView) findViewById(R.id.msg_credit_card);
        tokenMsgText = (TextView) findViewById(R.id.msg_token);
        emailInput = (HQPayInputView) findViewById(R.id.hqpay_input_email);
        addressLine1Input = (HQPayInputView) findViewById(R.id.hqpay_input_address_line_1);
        addressLine2Input = (HQPayInputView) findViewById(R.id.hqpay_input_address_line_2);
        countryInput = (HQPayInputView) findViewById(R.id.hqpay_input_county_name);
        regionInput = (HQPayInputView) findViewById(R.id.hqpay_input_region_name);
        cityInput = (HQPayInputView) findViewById(R.id.hqpay_input_city_name);
        postCodeInput = (HQPayInputView) findViewById(R.id.hqpay_input_post_code);
        phoneInput = (HQPayInputView) findViewById(R.id.hqpay_input_phone_number);
        addressGroup = (Group) findViewById(R.id.hqpay_group_address);
        installmentContainer = (ConstraintLayout) findViewById(R.id.installment_container);
        installmentInput = (HQPayInputView) findViewById(R.id.hqpay_input_installment);
        cpfInput = (HQPayInputView) findViewById(R.id.hqpay_input_cpf);
        checkboxContainer = (ConstraintLayout) findViewById(R.id.hqpay_checkbox_container);
        saveCardCheck = (CheckBox) findViewById(R.id.cb_save_card);
        saveCardQuestionIcon = (AppCompatImageView) findViewById(R.id.iv_save_card_question);
        cardTypeList = (RecyclerView) findViewById(R.id.ry_card_type);
        streetNumberInput = (HQPayInputView) findViewById(R.id.hqpay_input_street_number);
        cameraIcon = (AppCompatImageView) findViewById(R.id.iv_camera);
        editAddressIcon = (AppCompatImageView) findViewById(R.id.edit_billing_address_si);
        addressContainer = (LinearLayout) findViewById(R.id.edit_billing_address_container);
        saveCardText = (TextView) findViewById(R.id.tv_save_card);
        billingTipText = (TextView) findViewById(R.id.hqpay_tip_msg_address);
        creditCardTipText = (TextView) findViewById(R.id.msg_credit_card_2);
        cardTypeLabel = (TextView) findViewById(R.id.msg_credit_type);
        expiryDateLabel = (TextView) findViewById(R.id.tv_expirty_date);

        // The expiry month and year inputs cannot take keyboard focus.
        expiryMonthInput.setFocusable(false);
        expiryYearInput.setFocusable(false);

        cardTypeList.setAdapter(cardTypeAdapter);
        // The card type logos are laid out five per row, with spacing taken from a dimension
        // resource.
        cardTypeList.setLayoutManager(new GridLayoutManager(context, 5));
        int itemDecorationLength = getResources().getDimensionPixelSize(R.dimen.hqpay_dimen_h_12);
        cardTypeList.addItemDecoration(new SpacingItemDecoration(itemDecorationLength));

        // Listens for the "change_currency" action and for connectivity changes; changeReceiver
        // handles both.
        IntentFilter filter = new IntentFilter();
        filter.addAction("change_currency");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(changeReceiver, filter);

        // Default text, error and icon values, which the branches below override per host app
        // name; an unmatched name keeps them.
        int primaryColor = getResources().getColor(R.color.hqpay_color_2d2d2d);
        int errorColor = getResources().getColor(R.color.hqpay_color_ca4343);
        int questionIcon = R.drawable.hqpay_icon_question_mark;
        // The edit-address text keeps the default colour unless the zaful theme overrides it
        int editAddressColor = primaryColor;
        cameraIcon.setVisibility(View.GONE);

        // Each branch matches one host app name, ignoring case, and changes colours, drawables and
        // typefaces only for that app.
        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            errorColor = Color.parseColor("#FF4545");
            primaryColor = Color.BLACK;
            cardTypeLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            payButton.setBackgroundColor(Color.BLACK);
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            secureTipsText.setBackgroundColor(Color.parseColor("#f8f8f8"));
            creditCardTipText.setBackgroundColor(Color.parseColor("#f8f8f8"));
            expiryMonthInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_down_rg);
            expiryYearInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_down_rg);
            editAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_down_rg);
            countryInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_right_rg);
            regionInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_right_rg);
            primaryColor = Color.BLACK;
            questionIcon = R.drawable.hqpay_icon_question_mark_rg;
            saveCardCheck.setButtonDrawable(R.drawable.hqpay_checkbox_selector_rg);
            errorColor = getResources().getColor(R.color.hqpay_text_error_color_rg);
            payButton.setBackgroundResource(R.drawable.hqpay_button_red_selector);
        } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            saveCardCheck.setButtonDrawable(R.drawable.hqpay_checkbox_selector_gb);
            payButton.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
            payButton.setTextColor(Color.BLACK);
            errorColor = getResources().getColor(R.color.hqpay_text_error_color_gb);
            questionIcon = R.drawable.hqpay_icon_question_gb;
            primaryColor = Color.BLACK;
            cardNumberInput.setHintTextColor(Color.parseColor("#bababa"));
            securityCodeInput.setHintTextColor(Color.parseColor("#bababa"));
            cardHolderInput.setHintTextColor(Color.parseColor("#bababa"));
            installmentInput.setHintTextColor(Color.parseColor("#bababa"));
            cpfInput.setHintTextColor(Color.parseColor("#bababa"));
            emailInput.setHintTextColor(Color.parseColor("#bababa"));
            addressLine1Input.setHintTextColor(Color.parseColor("#bababa"));
            addressLine2Input.setHintTextColor(Color.parseColor("#bababa"));
            streetNumberInput.setHintTextColor(Color.parseColor("#bababa"));
            countryInput.setHintTextColor(Color.parseColor("#bababa"));
            cityInput.setHintTextColor(Color.parseColor("#bababa"));
            regionInput.setHintTextColor(Color.parseColor("#bababa"));
            postCodeInput.setHintTextColor(Color.parseColor("#bababa"));
            phoneInput.setHintTextColor(Color.parseColor("#bababa"));
        } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
            errorColor = getResources().getColor(R.color.hqpay_zaful_error_tip);
            // Only this branch changes the edit-address colour, and it also tints the edit-address
            // arrow with it.
            editAddressColor = getResources().getColor(R.color.hqpay_zaful_txt_btn);
            payButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageViewCompat.setImageTintList(editAddressIcon, ColorStateList.valueOf(editAddressColor));
        }
        // Applied after the branches so every theme colours the same set of views from the chosen
        // values.
        expiryDateLabel.setTextColor(primaryColor);
        cardTypeLabel.setTextColor(primaryColor);
        cardNumberInput.setTextColor(primaryColor);
        expiryMonthInput.setTextColor(primaryColor);
        expiryYearInput.setTextColor(primaryColor);
        securityCodeInput.setTextColor(primaryColor);
        cardHolderInput.setTextColor(primaryColor);
        billingTipText.setTextColor(primaryColor);
        editAddressText.setTextColor(editAddressColor);
        currentAddressText.setTextColor(primaryColor);
        emailInput.setTextColor(primaryColor);
        addressLine1Input.setTextColor(primaryColor);
        addressLine2Input.setTextColor(primaryColor);
        streetNumberInput.setTextColor(primaryColor);
        countryInput.setTextColor(primaryColor);
        cityInput.setTextColor(primaryColor);
        regionInput.setTextColor(primaryColor);
        postCodeInput.setTextColor(primaryColor);
        phoneInput.setTextColor(primaryColor);
        installmentInput.setTextColor(primaryColor);
        cpfInput.setTextColor(primaryColor);
        phoneInput.setTextColor(primaryColor);

        cardNumberInput.setErrorTextColor(errorColor);
        securityCodeInput.setErrorTextColor(errorColor);
        cardHolderInput.setErrorTextColor(errorColor);
        installmentInput.setErrorTextColor(errorColor);
        cpfInput.setErrorTextColor(errorColor);
        emailInput.setErrorTextColor(errorColor);
        addressLine1Input.setErrorTextColor(errorColor);
        expireErrorText.setTextColor(errorColor);
        addressLine2Input.setErrorTextColor(errorColor);
        streetNumberInput.setErrorTextColor(errorColor);
        countryInput.setErrorTextColor(errorColor);
        cityInput.setErrorTextColor(errorColor);
        regionInput.setErrorTextColor(errorColor);
        postCodeInput.setErrorTextColor(errorColor);
        phoneInput.setErrorTextColor(errorColor);
        // The chosen question icon serves both the save-card help icon and the security code field
        // icon.
        saveCardQuestionIcon.setImageResource(questionIcon);
        securityCodeInput.setInputIcon(questionIcon);
    }


    /**
     * Collapses the address inputs back to the summary line, restores the edit label and down
     * arrow, and asks mCheckoutHelper to rebuild the summary text before logging the save event.
     */
    public void hideAddressEditor() {
        addressGroup.setVisibility(View.GONE);
        currentAddressText.setVisibility(View.VISIBLE);
        editAddressText.setText(LanguageUtil.getString(context, "soa_edit"));
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            editAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_down_rg);
        } else {
            editAddressIcon.setImageResource(R.drawable.hqpay_icon_arrow_to_down);
        }
        mCheckoutHelper.buildAddressSummary();
        AppsAnalyticsUtils.saveBillingAddress(context, payCode, cardType);

    }

    /**
     * The wallet lookup is asynchronous and calls updatePayAmount again when it succeeds. The
     * synchronous refresh here runs only when an order exists, and it also makes the pay button
     * clickable again.
     */
    public void refreshWalletState() {
        if (config3 != null && config3.useWallet) {
            getWalletInfo();
        }
        if (orderInfo != null) {
            updatePayAmount();
            payButton.setClickable(true);
        }
    }

    /**
     * Reads payCode from the start intent, then takes config3 from the saved bundle,
     * re-initializing HQPay with it, or from HQPay on a fresh start. It then loads the order and
     * saved card state, creates the card type adapter and picks the pay activity entry for this
     * channel.
     */
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle intentBundle = intent.getExtras();
            if (intentBundle != null) {
                payCode = intentBundle.getString("pay_code");
            }
        }

        eventArray = new JSONArray();
        new Date();
        cardData = new WPCardData();
        if (savedInstanceState != null) {
            com.socks.library.KLog.d(TAG5, "bundle:");
            // After a process restart, the bundled config is handed back to HQPay.initialize so
            // that later HQPay getters read the restored state.
            config3 = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (config3 != null) {
                HQPay.initialize(context, config3);
            }
        } else {
            config3 = HQPay.getHQConfig();
        }

        orderInfo = HQPay.getOrderInfo();
        savedCardInfo = HQPay.getUserCardInfo();

        tokenisationKey = config3 != null ? config3.tokenisation : "";
        cardTypeAdapter = new CardTypeRecyclerAdapter(context);
        com.socks.library.KLog.d(TAG5, "userinfo:" + savedCardInfo);
        if (config3 != null) {
            // Both first-time flags are set again on every opening of this screen.
            config3.firstError = true;
            config3.firstInput = true;
        }
        String payType = payCode;
        payActivity = null;
        List<PayChannelBean.PayActivityDtoBean> payActivityDto = config3 != null ? config3.payActivityDto : null;
        if (payActivityDto != null) {
            // The first entry whose channelCode matches wins; later matches are ignored.
            for (PayChannelBean.PayActivityDtoBean bean : payActivityDto) {
                if (payType.equalsIgnoreCase(bean.channelCode)) {
                    payActivity = bean;
                    break;
                }
            }
        }
        AppsAnalyticsUtils.goCreaditCard(context, payCode, cardType);
    }

    /**
     * A currency change recomputes the pay amount when an order is loaded. Any connectivity
     * change, connect or disconnect, closes the loading dialog.
     */
    BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("change_currency".equals(action)) {
                if (orderInfo != null) {
                    updatePayAmount();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                dismissLoadingDialog();
            }
        }
    };

}
