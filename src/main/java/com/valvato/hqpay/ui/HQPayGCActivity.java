/*
 * Card payment screen that collects card number, expiry, CVV, holder name and billing address,
 * checks the card type against the channel's supported types, encrypts the card data in several
 * forms and submits the order payment. onCreate reads the pay code and the shared HQPay config,
 * binds and styles the views, and then setupViews shapes the form for that pay code (saved-card
 * token, installments, CPF) and starts the gateway-session and key requests. A pay click runs
 * onPayClicked, then validateAndPay, then checkCardAndPay or checkCardTypeSupport, then
 * submitCardData and finally sendPayRequest; useCardToken, cardTypeCode and selectedInstallment
 * are the shared state that picks each branch. A camera result leads to a token fetch and a card
 * recognition call that fill the number and expiry fields, and onStop writes the non-sensitive
 * form values back to the global config.
 */
package com.valvato.hqpay.ui;

import adyen.com.adyencse.pojo.Card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gardania.gateway.sdk.client.android.sdk.communicate.C2sCommunicatorConfiguration;
import com.gardania.gateway.sdk.client.android.sdk.model.AmountOfMoney;
import com.gardania.gateway.sdk.client.android.sdk.model.CountryCode;
import com.gardania.gateway.sdk.client.android.sdk.model.CurrencyCode;
import com.gardania.gateway.sdk.client.android.sdk.model.PaymentContext;
import com.gardania.gateway.sdk.client.android.sdk.model.PaymentRequest;
import com.gardania.gateway.sdk.client.android.sdk.session.GcSession;
import com.gardania.gateway.sdk.client.android.sdk.session.GcSessionEncryptionHelper;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.adapter.CardTypeRecyclerAdapter;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.config.HQPayConstant;
import com.valvato.hqpay.controller.CardFormController;
import com.valvato.hqpay.controller.ChoiceDialogUtil;
import com.valvato.hqpay.controller.GcExpressionRules;
import com.valvato.hqpay.controller.GcFormController;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.ProvinceNameComparator;
import com.valvato.hqpay.controller.SpacingItemDecoration;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.model.BaiduAccessToken;
import com.valvato.hqpay.model.BankCardResultBean;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.CardInfo;
import com.valvato.hqpay.model.CreateSessionBean;
import com.valvato.hqpay.model.Installment4PayUTrcc;
import com.valvato.hqpay.model.InstallmentsBean;
import com.valvato.hqpay.model.InstallmentsInfoBean;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.ProvincesInfo;
import com.valvato.hqpay.model.QueryCardCountBean;
import com.valvato.hqpay.model.ScanEventHandler;
import com.valvato.hqpay.model.UserCardInfo;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.CardTypeUtils;
import com.valvato.hqpay.utils.EnvironmentUtils;
import com.valvato.hqpay.utils.HQPayPermissionUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.HQpayCseUtils;
import com.valvato.hqpay.utils.JSONUtil;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;
import com.valvato.hqpay.utils.RSAUtils;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.utils.SharedPreferencesUtils;
import com.valvato.hqpay.utils.ToastUtils;
import com.valvato.hqpay.widget.CardSecurityCell;
import com.valvato.hqpay.widget.HQPayInputView;
import com.valvato.hqpay.widget.ViewInflater;
import com.worldpay.cse.WPCardData;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view and state fields are public so that the helper objects this activity builds with itself
 * (CardFormController, GcFormController, GcExpressionRules, TipsHelper) can reach them.
 */
public class HQPayGCActivity extends HQPayBaseActivity {
    /**
     * Log tag used by the save and restore logging and by initData.
     */
    public static final String TAG8 = HQPayGCActivity.class.getSimpleName();
    /**
     * Installment picker for the ebanxinstalment and EBX_MXCC pay codes; its text is the formatted
     * installment summary written by updatePayAmount.
     */
    public HQPayInputView installmentInput;
    /**
     * Installment picker for PayU_TRCC; applyTrccInstallment shows it only when the bin lookup
     * result has installments.
     */
    public HQPayInputView payuInstallmentInput;
    /**
     * CPF field; setupViews makes it visible only for ebanxinstalment, and its text is sent as
     * ebanxCpf and cached in onStop.
     */
    public HQPayInputView cpfInput;
    /**
     * Container that setupViews hides for the CREDITCARD, PayU_TRCC and ADN_PSTP codes.
     */
    public ConstraintLayout installmentContainer;
    /**
     * 卡号
     */
    public HQPayInputView cardNumberInput;
    /**
     * Holds the month and year pickers; enterCardTokenMode hides it because a saved card needs no
     * new expiry, and resetCardInput and toggleCardTokenPopup show it again.
     */
    public ConstraintLayout expiryDateContainer;
    /**
     * 到期日
     */
    public HQPayInputView cardMonthInput;
    /**
     * Expiry year; recognition writes a four-digit year here by putting "20" before the two
     * scanned digits.
     */
    public HQPayInputView cardYearInput;
    /**
     * 安全码
     */
    public HQPayInputView securityCodeInput;
    /**
     * 卡人信息
     */
    public HQPayInputView cardHolderInput;
    /**
     * 支付按钮
     */
    public Button payButton;
    /**
     * 当前选择账单地址
     */
    public TextView addressInfoText;
    /**
     * 编辑账单地址
     */
    public TextView editAddressText;

    /**
     * Expiry error label; this class only sets its colour, matching the other error texts.
     */
    public TextView expiryErrorText;

    /**
     * Security-code cell; updateCardType returns a boolean that decides whether dividerView is
     * hidden (true) or shown (false).
     */
    public CardSecurityCell securityCell;
    /**
     * 卡片信息安全提示
     */
    public TextView creditCardMsgText;

    /**
     * Shown only while a saved card token is in use, with the switch-card tip text.
     */
    public TextView tokenMessageText;

    /**
     * Save-card checkbox row; its visibility follows tokenisationAvailable and is always hidden
     * for PayU_TRCC and ADN_PSTP.
     */
    public ConstraintLayout checkboxContainer;
    /**
     * Its checked state is sent as useNewCard; checkCardSaveLimit sets it after asking the server
     * whether the card may be stored.
     */
    public CheckBox saveCardCheckBox;
    public AppCompatImageView saveCardQuestionImage;
    /**
     * Card type grid for the ebanx codes, filled from HQPay.getChannelInfoList() and laid out with
     * five columns in bindViews.
     */
    public RecyclerView cardTypeRecycler;

    /**
     * Camera entry point; bindViews hides it for three of the host app names.
     */
    public AppCompatImageView cameraImage;
    /**
     * Arrow next to the billing address header; it points up while the address is being edited and
     * down while the summary shows.
     */
    public AppCompatImageView billingArrowImage;
    /**
     * 编辑账单地址区域
     */
    public LinearLayout billingAddressContainer;
    public TextView saveCardText;
    /**
     * 账单地址
     */
    public TextView addressTipText;
    /**
     * 账单地址提示
     */
    public TextView creditCardMsg2Text;
    public TextView cardTypeTipText;
    public TextView expiryDateText;
    /**
     * 分隔线
     */
    public View dividerView;

    /**
     * email地址
     */
    public HQPayInputView emailInput;

    /**
     * 地址行1
     */
    public HQPayInputView addressLine1Input;

    /**
     * Street number field; shown and included in the address group only for the ebanx pay codes.
     */
    public HQPayInputView streetNumberInput;
    /**
     * 地址行2
     */
    public HQPayInputView addressLine2Input;
    /**
     * 国家
     */
    public HQPayInputView countryInput;
    /**
     * 地区
     */
    public HQPayInputView regionInput;
    /**
     * 城市
     */
    public HQPayInputView cityInput;
    /**
     * 邮编
     */
    public HQPayInputView postCodeInput;
    /**
     * 手机号
     */
    public HQPayInputView phoneInput;
    /**
     * ConstraintLayout group of the billing address inputs; setupViews sets which inputs it covers
     * per pay code, and the edit and summary methods toggle its visibility as one unit.
     */
    public Group addressGroup;
    /**
     * 存储卡片信息
     */
    private UserCardInfo cachedUserCardInfo;
    /**
     * Index of the chosen month in HQPayConstant.MONTH; -1 means none, and recognition resets it
     * before trying to parse a date.
     */
    public int selectedMonthIndex = -1;
    /**
     * Index of the chosen year in yearOptions; indexOf gives -1 when the scanned year is outside
     * the thirty listed years.
     */
    public int selectedYearIndex = -1;
    /**
     * Position of the selected installment in installmentsInfo.installmentsList; reset to 0, the
     * placeholder entry, whenever the PayU list is rebuilt or cleared.
     */
    public int installmentIndex = 0;
    /**
     * Set when applyTrccInstallment turns card-type matching back on for the current number.
     */
    public boolean cardTypeMatchOnScan;

    /**
     * Thirty year strings starting at the current year, filled by recognizeBankCard before it
     * looks up the scanned year.
     */
    public String[] yearOptions = new String[30];

    /**
     * Drop-down listing saved cards; built by showCardTokenPopup and shown or hidden by
     * toggleCardTokenPopup.
     */
    public PopupWindow cardTokenPopup;
    /**
     * Restored from the saved instance state or taken from HQPay.getHQConfig(); most methods
     * dereference it without a null check, so initData must leave it set.
     */
    public HQPayConfig payConfig;
    /**
     * Order being paid, read from HQPay in initData; submitCardData writes the edited billing
     * address into its orderAddressInfo before sending.
     */
    public OrderInfoBean orderInfo;
    /**
     * Billing country code from the order address; onResume uses it to load provinces, and
     * submitCardData copies it back into the address.
     */
    public String countryCode;
    public String countryName;
    public String billingCityText;
    public String billingPostalText;
    /**
     * Validates card and address fields and fills the address summary; created in setupViews after
     * the expression lists are set up.
     */
    public GcFormController formValidator;
    /**
     * Card values captured from the inputs by submitCardData just before sendPayRequest reads
     * them; the number has its spaces removed.
     */
    public String cardNumber;
    public String cardHolderName;
    public String cvv;
    public String expiryMonth;
    public String expiryYear;
    /**
     * Selected or matched card type code; it picks the security-code rules, the card image, the
     * gateway product id and the type sent with the order.
     */
    public String cardTypeCode;
    /**
     * Channel code from the "pay_code" intent extra; nearly every form branch and request option
     * keys on it.
     */
    public String payCode;
    /**
     * Per-attempt list passed to the validation analytics event; a new array is made on each
     * new-card validation.
     */
    public JSONArray analyticsParams;
    /**
     * Input state of the card number ("manual" for token payments); sent as
     * cybersourceCopyOrManual.
     */
    public String cardInputState;
    /**
     * "F" until recognition fills the number, then "T"; sent as cyberScan.
     */
    public String cardInputSource = "F";
    public String billingSummary;
    /**
     * True while paying with a saved card token; it switches validation to CVV plus address,
     * shortens the bin to six digits and skips the gateway product lookup.
     */
    private boolean useCardToken = false;
    /**
     * Saved-card token sent as tokenisation when useCardToken is set; resetCardInput clears it
     * together with payConfig.tokenisation.
     */
    public String tokenisationCode = "";
    /**
     * Result of updateTokenisationState, read by resetCardInput to decide whether the save-card
     * row may reappear.
     */
    private boolean tokenisationAvailable = false;
    /**
     * Province names and codes share indexes: both are filled from the same list sorted by name,
     * so provinceNames[i] belongs to provinceCodes[i].
     */
    public String[] provinceNames;
    public String[] provinceCodes;
    public String[] regionNames;
    public String provinceName;
    public String provinceCode;
    public String lastBinCode;
    public String[] regionCodes;
    /**
     * Channel promotion whose discountAmount updatePayAmount subtracts; initData keeps the first
     * entry whose channelCode equals the pay code, ignoring case.
     */
    public PayChannelBean.PayActivityDtoBean activityInfo;
    /**
     * Last bin result passed to applyTrccInstallment; comparing with it by equals avoids
     * rebuilding the same installment list.
     */
    public Installment4PayUTrcc trccInstallment;
    /**
     * Installment in use; its rate raises the shown amount and its count or id is sent with the
     * payment.
     */
    public InstallmentsBean selectedInstallment;
    public InstallmentsInfoBean installmentsInfo;
    public CardTypeRecyclerAdapter cardTypeAdapter;
    /**
     * Channel entry picked by the cached card type position for the ebanx codes; its cardTypeCode
     * decides whether installments are offered.
     */
    public PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo;

    /**
     * Maps cardTypeCode to the product id string passed to gcSession.getPaymentProduct; a type not
     * listed here makes the lookup return null, and sendPayRequest then goes straight to
     * PayApi.startGoPay.
     */
    private HashMap<String, String> cardBrandCodes = new HashMap<String, String>() {{
        put("VISA_DEBIT", "114");
        put("VISA_ELECTRON", "122");
        put("VISA_CREDIT", "1");
        put("MASTERCARD_DEBIT", "119");
        put("MASTERCARD_MAESTRO", "117");
        put("MASTERCARD_CREDIT", "3");
        put("DISCOVER", "128");
        put("DINERS", "132");
        put("AMERICAN_EXPRESS", "2");
        put("JCB", "125");
        put("CB", "130");
        put("HIPERCARD", "148");
        put("ELO", "147");
    }};
    /**
     * Gateway session values taken from the create-session response in initCseSession.
     */
    private String assetUrl;
    private String clientApiUrl;
    private String customerId;
    /**
     * Worldpay card object filled in submitCardData and turned into worldPayCseCache through
     * HQpayCseUtils.
     */
    public WPCardData wpCardData;

    private String clientSessionId;
    /**
     * 币种变化及网络变化监听
     */
    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("change_currency".equals(action)) {
                updatePayAmount();
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                dismissLoadingDialog();
            }
        }
    };
    String worldPayCse;
    /**
     * The two times are subtracted to record how long a card scan took, from granting the camera
     * to the recognition reply.
     */
    public long cameraStartTime;
    public long recognitionEndTime;

    /**
     * Adyen encrypted card blob built in submitCardData; it stays at its earlier value when
     * building throws.
     */
    private String adyenCse;

    /**
     * The pay code travels as the "pay_code" extra that initData reads back.
     */
    public static Intent getStartIntent(Context context, String payCode) {
        Bundle bundle = new Bundle();
        bundle.putString("pay_code", payCode);
        Intent intent = new Intent(context, HQPayGCActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Order matters: initData creates cardTypeAdapter and payConfig before bindViews attaches the
     * adapter, and setupViews needs the bound views; the card form listeners are attached last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeButton();
        // Inflates the card form into the state layout; the retry listener does nothing.
        stateView.inflateContent(R.layout.hqpay_payment_credit_card).setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).attachViews();
        stateView.showState(StateLayout.ViewState.DATA);
        titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));
        initData(savedInstanceState);
        bindViews();
        setupViews();
        applyFontToStateViews();
        // Starts device profiling with the loaded order info, so it must run after initData.
        HQPayUtils.initTrustDefender(context, savedInstanceState, orderInfo);
        CardFormController cardFormController = new CardFormController(this);
        cardFormController.bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in bindViews.
        unregisterReceiver(currencyReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading dialog when the screen leaves the foreground so it is not left
        // showing.
        dismissLoadingDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 11 is the camera permission request; on grant the capture screen starts
        // with request code 12, which onActivityResult handles.
        if (requestCode == 11) {
            // Treats the grant as complete only when the result count equals the camera permission
            // list length and the first entry is granted.
            if (grantResults.length == HQPayPermissionUtils.CAMERA_PERMISSION.length && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraStartTime = System.currentTimeMillis();
                Intent cameraIntent = new Intent(this, HQPayPhotographActivity.class);
                startActivityForResult(cameraIntent, 12);
            } else {
                ToastUtils.showToast(this, LanguageUtil.getString(this, "soa_callcamerfail"));
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG8, "onRestoreInstanceState: " + payConfig);
        // Reads back the config stored under "config" by onSaveInstanceState.
        payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Countries and the order country's provinces are fetched again on every resume.
        PayApi.getCountrys();
        if (orderInfo != null) {
            OrderInfoBean.OrderAddressInfoBean orderAddressInfo = orderInfo.orderAddressInfo;
            countryName = orderAddressInfo.countryName;
            String code = orderAddressInfo.countryCode;
            this.countryCode = code;
            PayApi.getProvinces(code, new ResultCallback<String>() {
                @Override
                public void onResult(BaseRequest request, String data) {
                    if (request.code == 0) {
                        // The province map is keyed by code with names as values; each pair
                        // becomes a ProvincesInfo.
                        Map<String, String> provinceMap = JSONUtil.jsonToMap(data);
                        if (provinceMap != null) {
                            ArrayList<ProvincesInfo> provincesList = new ArrayList<>();
                            boolean isCorrect = false;
                            for (String key : provinceMap.keySet()) {
                                provincesList.add(new ProvincesInfo(provinceMap.get(key), key));
                                if (!isCorrect) {
                                    // Checks whether the region already typed matches any province
                                    // name, ignoring case.
                                    if (provinceMap.get(key).equalsIgnoreCase(regionInput.getInputText())) {
                                        isCorrect = true;
                                    }
                                }
                            }
                            // No match means the current region is not a valid province, so it is
                            // cleared and the address editor opens to make the user pick one.
                            if (!isCorrect) {
                                regionInput.setInputText("");
                                showBillingAddressEdit();
                            }
                            // Sorting by name before splitting keeps the name and code arrays
                            // aligned by index.
                            Collections.sort(provincesList, new ProvinceNameComparator());
                            int size = provincesList.size();
                            provinceNames = new String[size];
                            provinceCodes = new String[size];
                            for (int j = 0; j < provinceNames.length; j++) {
                                ProvincesInfo provincesInfo = provincesList.get(j);
                                provinceNames[j] = provincesInfo.provinceName;
                                provinceCodes[j] = provincesInfo.provinceCode;
                            }
                        } else {
                            // A null map means no province list, so both arrays are emptied and
                            // the region field becomes free text.
                            provinceNames = new String[0];
                            provinceCodes = new String[0];
                            regionInput.enableInput();
                        }
                    }
                }

                @Override
                public void onError(IOException e) {

                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(TAG8, "onSaveInstanceState: ");
        // Stores the config so initData can rebuild HQPay after the process is recreated.
        savedInstanceState.putSerializable("config", payConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes the form into the shared config so a later visit with the same pay method can
        // refill it; number and CVV are blanked instead of saved.
        if (HQPay.getHQConfig() != null) {
            UserCardInfo userCardInfo = HQPay.getHQConfig().userCardInfo;
            if (userCardInfo == null) {
                userCardInfo = new UserCardInfo();
                HQPay.getHQConfig().userCardInfo = userCardInfo;
            }
            userCardInfo.cardHolder = cardHolderInput.getInputText();
            userCardInfo.cardMonth = cardMonthInput.getInputText();
            userCardInfo.cardYear = cardYearInput.getInputText();
            userCardInfo.cvv = "";
            userCardInfo.cardNo = "";
            userCardInfo.cardType = cardTypeCode;
            // The adapter position is stored so setupViews can select the same card type next
            // time.
            userCardInfo.cardTypePos = cardTypeAdapter.getSelectPosition();
            userCardInfo.cpf = cpfInput.getInputText();
            userCardInfo.paymethod = payCode;
            if (orderInfo != null) {
                HQPay.getHQConfig().orderInfoBean = orderInfo;
            }
            // Records whether the security cell is showing; setupViews uses payConfig.security to
            // decide whether to refresh that cell.
            HQPay.getHQConfig().security = securityCell.getVisibility() == View.VISIBLE;
        }
        if (HQPay.getHQConfig() != null) {
            // Clears the special locale override each time the screen stops.
            HQPay.getHQConfig().specialLocateLanguage = "";
        }
    }

    private void setupViews() {
        // CVV length starts at three digits; the holder name is capped at fifty characters.
        securityCodeInput.setMaxLength(3);
        cardHolderInput.setMaxLength(50);
        tokenMessageText.setVisibility(View.GONE);
        if (orderInfo != null) {
            OrderInfoBean.OrderAddressInfoBean orderAddressInfo = orderInfo.orderAddressInfo;
            if (orderAddressInfo != null) {
                // Prefills the holder name as first name, a space, and last name from the order
                // address.
                cardHolderInput.setInputText(orderAddressInfo.firstName + " " + orderAddressInfo.lastName);
            }
        }

        // These three codes share a layout without installments, CPF or street number, and differ
        // in token handling below.
        if ("CREDITCARD".equalsIgnoreCase(payCode) || "PayU_TRCC".equalsIgnoreCase(payCode) || "ADN_PSTP".equalsIgnoreCase
                (payCode)) {
            installmentContainer.setVisibility(View.GONE);
            installmentInput.setVisibility(View.GONE);
            cpfInput.setVisibility(View.GONE);
            streetNumberInput.setVisibility(View.GONE);
            // PayU_TRCC uses new cards only, with no saved-card popup, no type matching and no
            // save option; installments come later from applyTrccInstallment.
            if ("PayU_TRCC".equalsIgnoreCase(payCode)) {
                resetCardInput();
                updateTokenisationState();
                checkboxContainer.setVisibility(View.GONE);
                cardNumberInput.setOpenMatchCardType(false);
                cardNumberInput.setOpenCardToken(false);
                cpfInput.setVisibility(View.GONE);
                cardTypeTipText.setVisibility(View.GONE);
                cardTypeRecycler.setVisibility(View.GONE);
            } else if ("CREDITCARD".equalsIgnoreCase(payCode)) {
                // Saved cards exist, so the token drop-down is built and the number input is told
                // it may open it.
                List<PayChannelBean.UserCardDto> userCardDtoList = payConfig.userCardDtoList;
                if (userCardDtoList != null && userCardDtoList.size() > 0) {
                    showCardTokenPopup();
                    cardNumberInput.setOpenCardToken(true);
                }
                // A non-empty config token means a saved card is already chosen, so the form
                // enters token mode; otherwise it resets to new-card entry.
                if (TextUtils.isEmpty(payConfig.tokenisation)) {
                    resetCardInput();
                } else {
                    enterCardTokenMode();
                }
                updateTokenisationState();
                cardNumberInput.setOpenMatchCardType(true);
            } else if ("ADN_PSTP".equalsIgnoreCase(payCode)) {
                cardNumberInput.setOpenMatchCardType(false);
                cardNumberInput.setOpenCardToken(false);
                resetCardInput();
                cardTypeCode = "postePay";
                checkboxContainer.setVisibility(View.GONE);
            }
            tokenMessageText.setText(LanguageUtil.getString(context, "soa_cardSwitchTip", R.string.soa_cardSwitchTip));
            // Address group for these codes, without the street number input.
            int[] ids = {
                    R.id.hqpay_input_email,
                    R.id.hqpay_input_address_line_1,
                    R.id.hqpay_input_address_line_2,
                    R.id.hqpay_input_county_name,
                    R.id.hqpay_input_region_name,
                    R.id.hqpay_input_city_name,
                    R.id.hqpay_input_post_code,
                    R.id.hqpay_input_phone_number
            };
            addressGroup.setReferencedIds(ids);
        } else if ("ebanxinstalment".equalsIgnoreCase(payCode) || "EBX_MXCC".equalsIgnoreCase(payCode)) {
            installmentInput.setVisibility(View.VISIBLE);
            streetNumberInput.setVisibility(View.VISIBLE);
            useCardToken = false;
            if ("ebanxinstalment".equalsIgnoreCase(payCode)) {
                cardNumberInput.setMatchSource(2);
                cardNumberInput.setOpenMatchCardType(true);
                cpfInput.setVisibility(View.VISIBLE);
                cardTypeTipText.setVisibility(View.GONE);
                cardTypeRecycler.setVisibility(View.GONE);
            } else {
                cpfInput.setVisibility(View.GONE);
                cardNumberInput.setOpenMatchCardType(false);
            }
            // Uses the cached card type position when present, else 0; the bounds check keeps a
            // stale position from indexing past the channel list.
            int cardTypePos = 0;
            if (cachedUserCardInfo != null) {
                cardTypePos = cachedUserCardInfo.cardTypePos;
            }
            if (HQPay.getChannelInfoList() != null && cardTypePos >= 0 && cardTypePos < HQPay
                    .getChannelInfoList().size()) {
                channelInfo = HQPay.getChannelInfoList().get(cardTypePos);
                cardTypeCode = channelInfo.cardTypeCode;
            }
            int[] ids = {
                    R.id.hqpay_input_email,
                    R.id.hqpay_input_address_line_1,
                    R.id.hqpay_input_address_line_2,
                    R.id.hqpay_input_street_number,
                    R.id.hqpay_input_county_name,
                    R.id.hqpay_input_region_name,
                    R.id.hqpay_input_city_name,
                    R.id.hqpay_input_post_code,
                    R.id.hqpay_input_phone_number
            };
            addressGroup.setReferencedIds(ids);
            // Installments are offered only when a channel was chosen and HQPayUtils supports
            // installments for that pay code and card type.
            boolean option = channelInfo != null && HQPayUtils.isSupportInstallments(payCode, channelInfo.cardTypeCode);
            if (option) {
                installmentInput.setVisibility(View.VISIBLE);
                // Reuses loaded installments when present, picking the first entry; otherwise it
                // fetches them for the card type and the wallet amount and picks the first on
                // reply.
                if (installmentsInfo != null && installmentsInfo.installmentsList != null && !installmentsInfo.installmentsList.isEmpty()) {
                    selectedInstallment = installmentsInfo.installmentsList.get(0);
                    updatePayAmount();
                } else {
                    PayApi.getInstallments(channelInfo.cardTypeCode, payCode, getWalletPaid(), new
                            ResultCallback<InstallmentsInfoBean>() {
                                @Override
                                public void onResult(BaseRequest request, InstallmentsInfoBean data) {
                                    installmentsInfo = data;
                                    if (data != null && data.installmentsList != null && !data.installmentsList.isEmpty()) {
                                        selectedInstallment = data.installmentsList.get(0);
                                        updatePayAmount();
                                    }
                                }

                                @Override
                                public void onError(IOException e) {
                                }
                            });
                }
            } else {
                installmentInput.setVisibility(View.GONE);
            }
            cardTypeAdapter.setData(HQPay.getChannelInfoList());
        }

        // Refills the form from the cached card info only when it was saved for the same pay
        // method.
        if (cachedUserCardInfo != null && payCode.equalsIgnoreCase(cachedUserCardInfo.paymethod)) {
            cardHolderInput.setInputText(cachedUserCardInfo.cardHolder);
            cardNumberInput.setInputText(cachedUserCardInfo.cardNo);
            cardMonthInput.setInputText(cachedUserCardInfo.cardMonth);
            cardYearInput.setInputText(cachedUserCardInfo.cardYear);
            cardNumberInput.setInputState("manual");
            cpfInput.setInputText(cachedUserCardInfo.cpf);
            cardTypeCode = cachedUserCardInfo.cardType;
            cardNumberInput.setCardTypeImg(cardTypeCode);
            cardTypeAdapter.setSelectPosition(cachedUserCardInfo.cardTypePos);
            securityCodeInput.setCardTypeCode(cardTypeCode);
            securityCodeInput.setInputText(cachedUserCardInfo.cvv);
            // With the security flag set, the security cell is refreshed for the restored card
            // type and the divider follows its result.
            if (payConfig.security) {
                boolean sec = securityCell.updateCardType(cardTypeCode);
                dividerView.setVisibility(sec ? View.GONE : View.VISIBLE);
            }
        }
        // With an empty card number on these three codes, the keyboard opens on the number field.
        if (TextUtils.isEmpty(cardNumberInput.getInputText())) {
            com.socks.library.KLog.d("currentPayCode", payCode);
            if ("CREDITCARD".equals(payCode) || "ADN_BEBC".equals(payCode) || "PayU_TRCC".equals(payCode)) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                cardNumberInput.showKeyboard();
            }
        }

        // Expression rules are set before the form controller is built, then the order address is
        // filled and the pay amount shown.
        new GcExpressionRules(this).setupExpressionLists();
        formValidator = new GcFormController(this);
        formValidator.fillOrderAddress();
        updatePayAmount();
        // Unrecognised host app names fall back to the last display name.
        String currentPackage = HQPay.getAppName();
        String appName;
        if ("gearbest".equalsIgnoreCase(currentPackage)) {
            appName = "Gearbest";
        } else if ("dresslily".equalsIgnoreCase(currentPackage)) {
            appName = "Dresslily";
        } else if ("rosegal".equalsIgnoreCase(currentPackage)) {
            appName = "Rosegal";
        } else {
            appName = "ZAFUL";
        }
        creditCardMsgText.setText(String.format(LanguageUtil.getString(context, "soa_securetips_an"), appName));

        saveCardText.setText(LanguageUtil.getString(context, "soa_savecard"));
        editAddressText.setText(LanguageUtil.getString(context, "soa_edit"));
        addressTipText.setText(LanguageUtil.getString(context, "soa_billingaddress"));
        creditCardMsg2Text.setText(LanguageUtil.getString(context, "soa_addresstip"));
        cardTypeTipText.setText(LanguageUtil.getString(context, "soa_selcardtype"));
        expiryDateText.setText(LanguageUtil.getString(context, "soa_date"));
        TipsHelper.setTips(this);
        // Any exception in the pay flow closes the loading dialog, recomputes the amount to
        // restore the button label that submitCardData replaced, and shows the exception text; the
        // analytics event fires only when onPayClicked returns normally.
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    onPayClicked();
                    AppsAnalyticsUtils.payNowEvent(context, 2, payCode, cardTypeCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    updatePayAmount();
                    ToastUtils.showToast(HQPayGCActivity.this, e.toString());
                }
            }
        });

        // Only CREDITCARD and PayU_TRCC open a gateway session; a successful reply creates
        // paymentRequest and gcSession in initCseSession.
        if ("CREDITCARD".equalsIgnoreCase(payCode) || "PayU_TRCC".equalsIgnoreCase(payCode)) {
            PayApi.getCreateSession(new ResultCallback<CreateSessionBean>() {
                @Override
                public void onResult(BaseRequest request, CreateSessionBean data) {
                    if (request.code == 0) {
                        sessionData = data.getData();
                        if (sessionData != null) {
                            initCseSession(sessionData);
                        }
                    }
                }

                @Override
                public void onError(IOException e) {

                }
            });
        }
        if ("CREDITCARD".equalsIgnoreCase(payCode) || "ADN_PSTP".equalsIgnoreCase(payCode) || "PayU_TRCC"
                .equalsIgnoreCase(payCode)) {
            // Fetches the CSE public key for these codes unless the config marks it for refresh.
            if (payConfig != null && !payConfig.refreshCseKey) {
                PayApi.getCsePubKey(this);
            }
        }
    }

    /**
     * Used when no card type is known: with 3-D Secure 2 it asks the server which types match the
     * bin; otherwise, or when the server returns none, it lets the user pick from the channel's
     * types, and it shows an unsupported-card error when the channel has none.
     */
    private void checkCardTypeSupport() {
        OrderInfoBean orderBean = HQPay.getOrderInfo();
        if (orderBean != null && orderBean.is3D2) {
            String cardNumber = cardNumberInput.getInputText();
            cardNumber = cardNumber.replaceAll(" ", "").trim();
            String cardBin = "";
            // A saved-card number gives a six-digit bin; a new card gives nine digits, after
            // spaces are removed.
            if (useCardToken) {
                cardBin = cardNumber.substring(0, 6);
            } else {
                cardBin = cardNumber.substring(0, 9);
            }
            PayApi.cardBinType(HQPayGCActivity.this, cardBin, new ResultCallback<ArrayList>() {
                @Override
                public void onResult(BaseRequest request, ArrayList data) {
                    dismissLoadingDialog();
                    if (data != null && data.size() > 0) {
                        showCardTypeDialog(data);
                    } else {
                        // Falls back to every card type of the channel when the bin lookup returns
                        // nothing.
                        List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoBeanList = HQPay.getChannelInfoList();
                        if (channelInfoBeanList != null && channelInfoBeanList.size() > 0) {
                            List<String> cardTypeList = new ArrayList<>();
                            for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfoBean : channelInfoBeanList) {
                                cardTypeList.add(channelInfoBean.cardTypeCode);
                            }
                            showCardTypeDialog(cardTypeList);
                        } else {
                            String cardName = CardTypeUtils.cardTypeMap.get(cardTypeCode);
                            String message = String.format(LanguageUtil.getString(HQPayGCActivity.this, "soa_cardmatchnosupport_an"), cardName);
                            cardNumberInput.setErrorMsg(message);
                        }
                    }
                }

                @Override
                public void onError(IOException e) {
                    String cardName = CardTypeUtils.cardTypeMap.get(cardTypeCode);
                    String message = String.format(LanguageUtil.getString(HQPayGCActivity.this, "soa_cardmatchnosupport_an"), cardName);
                    cardNumberInput.setErrorMsg(message);
                    dismissLoadingDialog();
                }
            });
        } else {
            List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoBeanList = HQPay.getChannelInfoList();
            if (channelInfoBeanList != null && channelInfoBeanList.size() > 0) {
                List<String> cardTypeList = new ArrayList<>();
                for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfoBean : channelInfoBeanList) {
                    cardTypeList.add(channelInfoBean.cardTypeCode);
                }
                showCardTypeDialog(cardTypeList);
            } else {
                String cardName = CardTypeUtils.cardTypeMap.get(cardTypeCode);
                String message = String.format(LanguageUtil.getString(HQPayGCActivity.this, "soa_cardmatchnosupport_an"), cardName);
                cardNumberInput.setErrorMsg(message);
            }
        }
    }

    /**
     * Builds the order payment parameters from the captured card fields, order and wallet state,
     * then sends them through the gateway product lookup or directly with PayApi.startGoPay; it
     * does nothing without an order.
     */
    private void sendPayRequest() {
        if (orderInfo == null) {
            return;
        }
        showLoading();
        OrderPayParams orderPayParams = new OrderPayParams();
        orderPayParams.cyberSession = orderInfo.cybersourceAccount.sessionId;
        orderPayParams.token = HQPay.getOrderToken();
        orderPayParams.cardType = cardTypeCode;
        orderPayParams.channelCode = payCode;
        orderPayParams.currencyCode = orderInfo.currencyCode;
        orderPayParams.currencyRate = orderInfo.currencyRate;
        // Card input state and scan source recorded with the order.
        orderPayParams.cybersourceCopyOrManual = cardInputState;
        orderPayParams.cyberScan = cardInputSource;
        orderPayParams.is3D2 = orderInfo.is3D2;
        // Both CSE blobs are computed in submitCardData just before this call.
        orderPayParams.worldpayCseData = worldPayCseCache;
        orderPayParams.adyenccCardEncrypted = adyenCse;
        String year = HQPayUtils.formatYear(expiryYear);
        // The full card with number, expiry and CVV is only encrypted below, while the second
        // CardInfo, holding only type and holder, is sent as plain JSON.
        CardInfo cardInfo = new CardInfo(cardNumber, expiryMonth, year, cvv);
        CardInfo cardInfo_ = new CardInfo(cardTypeCode, cardHolderName);
        try {
            orderPayParams.cardInfo = new JSONObject(JSON.toJSONString(cardInfo_));
            orderPayParams.billingAddress = new JSONObject(JSON.toJSONString(orderInfo.orderAddressInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The card JSON is reversed before encryption; for example {"a":1} becomes }1:"a"{.
        String cardStr = JSON.toJSONString(cardInfo);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(cardStr);
        String cardStr2 = stringBuilder.reverse().toString();
        PublicKey publicKey = null;
        // The key is built from this fixed hexadecimal modulus, turned into a decimal string, with
        // public exponent 65537.
        String content = "bf58d0ac01d2e4ad38a1d681b3ea11a008caaea935a57e35a9027a8c89d2367032815aab3cf7b927f59d5ec89551e63dd5090c4aea030d8b7edbb36588872b6f30e64d93077bc7bb64d376e85f9977bd7d951227533851a2f0a5eba3ff342a7d4cadc213ac50cdb81025d0ed4282151acdf9e6e708e8a18b9b3b0322bf1d8ecd";
        try {
            publicKey = RSAUtils.getPublicKey(new BigInteger(content, 16).toString(), "65537");//公钥
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts as an empty array so the hex conversion below still has an input when encryption
        // throws.
        byte[] decryptBt = new byte[0];

        try {
            decryptBt = RSAUtils.encryptByPublicKey(cardStr2.getBytes("utf-8"), publicKey.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cardStrRSA = RSAUtils.byte2HexStr(decryptBt);
        com.socks.library.KLog.d("RSA", "加密后的数据：" + cardStrRSA);
        orderPayParams.creditCardRsaStr = cardStrRSA;
        orderPayParams.worldpayAcceptHeader = "application/json";
        orderPayParams.worldpayUserAgentHeader = HQPayUtils.getUserAgent(context);
        orderPayParams.ebanxCpf = cpfInput.getInputText();
        // PayU_TRCC sends the chosen installment count as paymentToken, except for the placeholder
        // entry; other codes send the ebanx installment id and count.
        if (selectedInstallment != null) {
            if ("PayU_TRCC".equals(payCode)) {
                if (!selectedInstallment.noSelection) {
                    orderPayParams.paymentToken = String.valueOf(selectedInstallment.installments);
                }
            } else {
                orderPayParams.ebanxInstallmentId = selectedInstallment.installmentId;
                orderPayParams.ebanxInstallments = selectedInstallment.installments;
            }
        }
        // The wallet is charged only when it is switched on and nothing was paid from it yet; an
        // empty wallet password closes the dialog and stops without sending.
        if (payConfig.useWallet && payConfig.walletInfo != null && payConfig.walletInfo.walletPaidAmount == null) {
            WalletInfo walletInfo = payConfig.walletInfo;
            orderPayParams.useWallet = true;
            String passwd = payConfig.walletPw;
            orderPayParams.walletPassword = passwd;
            orderPayParams.walletAmount = walletInfo.effectiveAmount;
            if (TextUtils.isEmpty(passwd)) {
                dismissLoadingDialog();
                return;
            }
        }
        if (useCardToken) {
            orderPayParams.tokenisation = tokenisationCode;
        }
        orderPayParams.useNewCard = saveCardCheckBox.isChecked();
        // A new card with a gateway request is first looked up as a gateway payment product using
        // a fixed context of 240 in USD for the US; PaymentProductCallback handles the reply.
        if (!useCardToken && paymentRequest != null) {
            PaymentProductCallback callback = new PaymentProductCallback(this, orderPayParams);
            String s = cardBrandCodes.get(orderPayParams.cardType);
            GcSession gcSession = this.gcSession;
            // A missing session or a card type absent from cardBrandCodes skips the lookup; a
            // lookup that throws also falls back to the direct payment call.
            if (gcSession != null && s != null) {
                try {
                    gcSession.getPaymentProduct(getApplicationContext(), s, new PaymentContext(new AmountOfMoney(240L,
                            CurrencyCode.USD), CountryCode.US, false), callback);
                } catch (Exception e) {
                    PayApi.startGoPay(this.context, orderPayParams);
                }
            } else {
                PayApi.startGoPay(this.context, orderPayParams);
            }
        } else {
            PayApi.startGoPay(this.context, orderPayParams);
        }

    }

    /**
     * 退出卡片令牌模式，恢复新卡输入
     */
    public void resetCardInput() {
        if (cardTokenPopup != null) {
            cardTokenPopup.dismiss();
        }
        // The save-card row comes back only when tokenisation is available and the code is not
        // PayU_TRCC.
        if (tokenisationAvailable) {
            if (!"PayU_TRCC".equalsIgnoreCase(payCode)) {
                checkboxContainer.setVisibility(View.VISIBLE);
            }
        } else {
            checkboxContainer.setVisibility(View.GONE);
        }
        tokenMessageText.setVisibility(View.GONE);
        tokenisationCode = "";
        payConfig.tokenisation = "";
        saveCardCheckBox.setChecked(false);
        expiryDateContainer.setVisibility(View.VISIBLE);
        cardHolderInput.setVisibility(View.VISIBLE);
        useCardToken = false;
        cardNumberInput.setUseCardToken(false);
    }

    /**
     * Shows the amount to pay on the button: the order amount minus the wallet and the promotion
     * discount, floored at zero, then raised by the installment rate. For example 100 less 30
     * wallet and 10 discount gives 60, and a 0.05 rate adds 3, showing 63.
     */
    public void updatePayAmount() {
        if (orderInfo != null) {
            BigDecimal initAmount = orderInfo.payCurrencyAmount;
            BigDecimal wallet = new BigDecimal(0);
            WalletInfo walletInfo = payConfig.walletInfo;
            // A switched-on wallet uses its effective amount; otherwise an amount already paid
            // from the wallet is used; with neither, the wallet part is zero.
            if (payConfig.useWallet && walletInfo != null) {
                String noNameAddCurrencyPrice = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(), 0);
                wallet = new BigDecimal(noNameAddCurrencyPrice);
            } else if (walletInfo != null && walletInfo.walletPaidAmount != null) {
                String noNameAddCurrencyPrice = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount
                        .toString(), 0);
                wallet = new BigDecimal(noNameAddCurrencyPrice);
            }
            BigDecimal remain = initAmount.subtract(wallet);

            BigDecimal discount = new BigDecimal(0);
            if (activityInfo != null) {
                String noNameAddCurrencyPrice = RateUtils.getCurrencyPriceNoName(activityInfo
                        .discountAmount.toString(), 1);
                discount = new BigDecimal(noNameAddCurrencyPrice);
            }
            remain = remain.subtract(discount);
            // A wallet plus discount larger than the order amount would go negative, so the
            // remainder is clamped to zero.
            if (remain.compareTo(new BigDecimal(0)) < 0) {
                remain = new BigDecimal(0);
            }
            if (selectedInstallment != null) {
                String installmentInfo;
                // PayU_TRCC formats the installment text with its own helper; other codes format
                // it from the count and rate.
                if ("PayU_TRCC".equals(payCode)) {
                    installmentInfo = RateUtils.getInstallmentsInfo4TRCC(this, remain, selectedInstallment);
                } else {
                    installmentInfo = RateUtils.getInstallmentsInfo(remain, selectedInstallment
                            .installments, selectedInstallment.rate);
                }
                installmentInput.setInputText(installmentInfo);
                payuInstallmentInput.setInputText(installmentInfo);
                // The added interest is rounded half up to the currency exponent given by HQPay
                // before it is added.
                BigDecimal bdricount = remain.multiply(selectedInstallment.rate).setScale(HQPay
                        .getExponent(), BigDecimal.ROUND_HALF_UP);
                initAmount.add(bdricount);
                remain = remain.add(bdricount);
            }
            String amountText = RateUtils.addCurrency(remain);
            payButton.setText(String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(amountText)));
        }
    }

    /**
     * Same wallet choice as updatePayAmount but in raw amounts without currency conversion; used
     * as the wallet figure in the installment request, and zero when there is no config.
     */
    public BigDecimal getWalletPaid() {
        BigDecimal wallet = new BigDecimal(0);
        if (payConfig == null) {
            return wallet;
        }
        WalletInfo walletInfo = payConfig.walletInfo;
        if (payConfig.useWallet && walletInfo != null) {
            wallet = walletInfo.effectiveAmount;
        } else if (walletInfo != null && walletInfo.walletPaidAmount != null) {
            wallet = walletInfo.walletPaidAmount;
        }
        return wallet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 passes the result back to the caller and always finishes this screen.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(resultCode);
                finish();
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            if (payConfig.cardImg == null) {
                return;
            }
            showLoading();
            String baiduToken = SharedPreferencesUtils.getStringByPrefsKey(this, "access_token", "");
            if (TextUtils.isEmpty(baiduToken)) {
                getToken();
            } else {
                recognizeBankCard(baiduToken);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppsAnalyticsUtils.backCreaditCard(context);
    }

    /**
     * Fetches a recognition access token, stores it under "access_token" and retries recognition;
     * a null reply or error records a failure event and shows a toast.
     */
    private void getToken() {
        PayApi.getAccessToken(new ResultCallback<BaiduAccessToken>() {
            @Override
            public void onResult(BaseRequest request, BaiduAccessToken data) {
                dismissLoadingDialog();
                if (data == null || data.access_token == null) {
                    recordBaiduFailEvent();
                    ToastUtils.showToast(HQPayGCActivity.this, LanguageUtil.getString
                            (HQPayGCActivity.this, "soa_baiduapifail"));
                } else {
                    SharedPreferencesUtils.saveStringPrefsByKey(HQPayGCActivity.this,
                            "access_token", data.access_token);
                    recognizeBankCard(data.access_token);
                }
            }

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
                recordBaiduFailEvent();
                ToastUtils.showToast(HQPayGCActivity.this, LanguageUtil.getString
                        (HQPayGCActivity.this, "soa_baiduapifail"));
            }
        });
    }

    /**
     * Loads wallet state: a positive effective amount is stored for use; a zero amount with an
     * earlier paid amount is stored with the wallet switched off, as is code 46163 with a paid
     * amount; the amount is then recomputed.
     */
    private void getWalletInfo() {
        showLoading();
        PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
            @Override
            public void onResult(BaseRequest request, WalletInfo data) {
                dismissLoadingDialog();
                if (data != null && data.code == 0 && data.isWalletExist) {
                    if (data.effectiveAmount.doubleValue() > 0.0) {
                        payConfig.walletInfo = data;
                        updatePayAmount();
                    } else {
                        if (data.walletPaidAmount != null) {
                            payConfig.walletInfo = data;
                            payConfig.useWallet = false;
                            updatePayAmount();
                        }
                    }
                } else if (data != null && data.code == 46163) {
                    if (data.walletPaidAmount != null) {
                        payConfig.walletInfo = data;
                        payConfig.useWallet = false;
                        updatePayAmount();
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
     * Keeps the card type and the security-code rules in step.
     */
    public void setCartType(String code) {
        cardTypeCode = code;
        securityCodeInput.setCardTypeCode(code);
    }

    /**
     * Opens the address editor: shows the inputs, hides the summary, relabels the toggle as save
     * and turns the arrow up.
     */
    public void showBillingAddressEdit() {
        addressGroup.setVisibility(View.VISIBLE);
        addressInfoText.setVisibility(View.GONE);
        editAddressText.setText(LanguageUtil.getString(context, "soa_save"));
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            billingArrowImage.setImageResource(R.drawable.hqpay_icon_arrow_to_up_rg);
        } else {
            billingArrowImage.setImageResource(R.drawable.hqpay_icon_arrow_to_up);
        }
        AppsAnalyticsUtils.editBillingAddress(context, payCode, cardTypeCode);
    }

    /**
     * Shows the expiry and holder inputs before dropping the saved-card list under the number
     * field; does nothing before the popup is built.
     */
    public void toggleCardTokenPopup() {
        if (cardTokenPopup == null) {
            return;
        }
        if (cardTokenPopup.isShowing()) {
            cardTokenPopup.dismiss();
        } else {
            expiryDateContainer.setVisibility(View.VISIBLE);
            cardHolderInput.setVisibility(View.VISIBLE);
            cardTokenPopup.showAsDropDown(cardNumberInput, 0, 0);
        }
    }

    private void recordBaiduFailEvent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("actionCode", "recognize");
        params.put("actionValue", "applyBaiduApiFail");
        AppsAnalyticsUtils.simpleEvent(this, params);
    }

    /**
     * Tokenisation is offered when the config enables it and fewer than five cards are saved (or
     * no list exists): four saved cards allows it, five does not.
     */
    final void updateTokenisationState() {
        tokenisationAvailable = payConfig.tokenisationOpen && (payConfig.userCardDtoList == null || payConfig
                .userCardDtoList.size() < 5);
        if (tokenisationAvailable) {
            if ("PayU_TRCC".equalsIgnoreCase(payCode)) {
                checkboxContainer.setVisibility(View.GONE);
            } else {
                checkboxContainer.setVisibility(View.VISIBLE);
            }
        } else {
            checkboxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With a card type known, checks it against the channel's types and, for 3-D Secure 2, against
     * the types the server finds for the bin, then submits or shows an unsupported-card error.
     */
    private void checkCardAndPay() {
        if (TextUtils.isEmpty(cardTypeCode)) {
            checkCardTypeSupport();
        } else {
            List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoBeanList = HQPay.getChannelInfoList();
            List<String> cardTypeList = new ArrayList<>();
            boolean isMatch = true;
            if (channelInfoBeanList != null && channelInfoBeanList.size() > 0) {
                for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfoBean : channelInfoBeanList) {
                    cardTypeList.add(channelInfoBean.cardTypeCode);
                }
                // A type outside the channel list is flagged at once, but with 3-D Secure 2 the
                // bin lookup below still runs.
                if (!cardTypeList.contains(cardTypeCode)) {
                    isMatch = false;
                    String cardName = CardTypeUtils.cardTypeMap.get(cardTypeCode);
                    String message = String.format(LanguageUtil.getString(HQPayGCActivity
                            .this, "soa_cardmatchnosupport_an"), cardName);
                    cardNumberInput.setErrorMsg(message);
                    cardNumberInput.requestFocus();
                }
                OrderInfoBean orderBean = HQPay.getOrderInfo();
                if (orderBean != null && orderBean.is3D2) {
                    String cardNumber = cardNumberInput.getInputText();
                    cardNumber = cardNumber.replaceAll(" ", "").trim();
                    String cardBin = "";
                    if (useCardToken) {
                        cardBin = cardNumber.substring(0, 6);
                    } else {
                        cardBin = cardNumber.substring(0, 9);
                    }
                    // The match result is copied into a final local for the callback.
                    boolean matchFlag = isMatch;
                    showLoading();
                    PayApi.cardBinType(HQPayGCActivity.this, cardBin, new ResultCallback<ArrayList>() {
                        @Override
                        public void onResult(BaseRequest request, ArrayList data) {
                            dismissLoadingDialog();
                            // An empty bin reply leaves the channel check as the decision: submit
                            // when it matched, else refocus the number.
                            if (data == null || data.size() <= 0) {
                                cardNumberInput.setHadVerifyCardNum(matchFlag);
                                if (matchFlag) {
                                    submitCardData();
                                } else {
                                    cardNumberInput.requestFocus();
                                }
                            } else {
                                // A non-empty bin reply overrides the channel check: the current
                                // type must be in the returned list to submit.
                                if (!data.contains(cardTypeCode)) {
                                    String cardName = CardTypeUtils.cardTypeMap.get(cardTypeCode);
                                    String message = String.format(LanguageUtil.getString(HQPayGCActivity
                                            .this, "soa_cardmatchnosupport_an"), cardName);
                                    cardNumberInput.setErrorMsg(message);
                                    cardNumberInput.requestFocus();
                                } else {
                                    cardNumberInput.setErrorMsg("");
                                    cardNumberInput.setHadVerifyCardNum(true);
                                    boolean sec = securityCell.updateCardType(cardTypeCode);
                                    dividerView.setVisibility(sec ? View.GONE : View.VISIBLE);
                                    submitCardData();
                                }
                            }
                        }

                        @Override
                        public void onError(IOException e) {
                            dismissLoadingDialog();
                            String cardName = CardTypeUtils.cardTypeMap.get(cardTypeCode);
                            String message = String.format(LanguageUtil.getString(HQPayGCActivity
                                    .this, "soa_cardmatchnosupport_an"), cardName);
                            cardNumberInput.setErrorMsg(message);
                        }
                    });
                } else if (isMatch) {
                    boolean sec = securityCell.updateCardType(cardTypeCode);
                    dividerView.setVisibility(sec ? View.GONE : View.VISIBLE);
                    submitCardData();
                }
            } else {
                String cardName = CardTypeUtils.cardTypeMap.get(cardTypeCode);
                String message = String.format(LanguageUtil.getString(HQPayGCActivity
                        .this, "soa_cardmatchnosupport_an"), cardName);
                cardNumberInput.setErrorMsg(message);
            }
        }
    }

    /**
     * Asks the server whether this card may be saved, sending its first six and last four digits;
     * the checkbox ends checked only when neither limit applies.
     */
    private void checkCardSaveLimit() {
        showLoading();
        String cardNumber = cardNumberInput.getInputText();
        cardNumber = cardNumber.replaceAll(" ", "").trim();

        String cardPrefix = "";
        String cardSuffix = "";
        // A number shorter than six digits throws here, and the empty prefix and suffix are sent
        // as they are.
        try {
            cardPrefix = cardNumber.substring(0, 6);
            cardSuffix = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        } catch (Exception e) {

        }
        PayApi.checkCardCount(cardPrefix, cardSuffix, new ResultCallback<QueryCardCountBean>() {
            @Override
            public void onResult(BaseRequest request, QueryCardCountBean data) {
                dismissLoadingDialog();
                if (data != null && data.checkDiffDto != null) {
                    QueryCardCountBean.CardCheckDiffDto cardCheckDiffDto = data.checkDiffDto;
                    if (cardCheckDiffDto.cardCountLimit || cardCheckDiffDto.sameCardLimit) {
                        saveCardCheckBox.setChecked(false);
                        String soa_cardsavetimeerr = "soa_cardsavetimeerr";
                        String tipsStr = LanguageUtil.getString(HQPayGCActivity.this, soa_cardsavetimeerr);
                        // Falls back to the server message when no translated text exists.
                        if (TextUtils.isEmpty(tipsStr)) tipsStr = request.message;
                        ToastUtils.showToast(HQPayGCActivity.this, tipsStr);
                    } else {
                        saveCardCheckBox.setChecked(true);
                        // The save-card analytics event is sent only for the first save, after
                        // which the flag is cleared.
                        if (HQPay.isFirstSave()) {
                            payConfig.firstSave = false;
                            AppsAnalyticsUtils.saveCardInfoEvent(HQPayGCActivity.this);
                        }
                    }
                } else {
                    saveCardCheckBox.setChecked(false);
                    ToastUtils.showToast(HQPayGCActivity.this, request.message);
                }
            }

            @Override
            public void onError(IOException e) {
                dismissLoadingDialog();
                ToastUtils.showToast(HQPayGCActivity.this, e.toString());
            }
        });
    }

    /**
     * Builds the saved-card drop-down without showing it; toggleCardTokenPopup displays it.
     */
    private void showCardTokenPopup() {
        View contentView = new ViewInflater(this).inflate(R.layout.hqpay_card_token, null);
        ListView lvUser = contentView.findViewById(R.id.lv);
        UserCardAdapter mUserCardAdapter = new UserCardAdapter(this);
        lvUser.setAdapter(mUserCardAdapter);
        cardTokenPopup = new PopupWindow(this);
        cardTokenPopup.setContentView(contentView);
        cardTokenPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        cardTokenPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 透明白色背景
        ColorDrawable drawable = new ColorDrawable(0x00FFFFFF);
        cardTokenPopup.setBackgroundDrawable(drawable);
        // The transparent background together with outside touch lets a tap outside the list
        // dismiss it.
        cardTokenPopup.setOutsideTouchable(true);
        cardTokenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Copies the form into the payment objects and sends the order. A saved card needs only the
     * CVV; a new card needs every card field, and its Adyen blob as well.
     */
    private void submitCardData() {
        if (useCardToken) {
            payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
            cvv = securityCodeInput.getInputText();
            cardInputState = "manual";
            wpCardData.setCvc(cvv);
            if (paymentRequest != null) {
                // The gateway request gets the CVV, as an empty string when the field is empty.
                paymentRequest.setValue("cvv", !TextUtils.isEmpty(cvv) ? cvv : "");
            }
            // The edited billing address is written into the order, which sendPayRequest
            // serialises as billingAddress.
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
            worldPayCseCache = HQpayCseUtils.getWorldPayCse(wpCardData);
            sendPayRequest();
        } else {
            payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
            cardNumber = cardNumberInput.getInputText();
            cardHolderName = cardHolderInput.getInputText();
            cvv = securityCodeInput.getInputText();
            expiryMonth = cardMonthInput.getInputText();
            expiryYear = cardYearInput.getInputText();
            cardInputState = cardNumberInput.getInputState();
            // Spaces are removed so the encrypted forms and the order carry digits only.
            cardNumber = cardNumber.replaceAll(" ", "");
            wpCardData.setCardHolderName(cardHolderName);
            wpCardData.setCardNumber(cardNumber);
            wpCardData.setCvc(cvv);
            wpCardData.setExpiryMonth(expiryMonth);
            wpCardData.setExpiryYear(expiryYear);
            if (paymentRequest != null) {
                paymentRequest.setValue("cardNumber", !TextUtils.isEmpty(cardNumber) ? cardNumber : "");
                paymentRequest.setValue("cardHolderName", !TextUtils.isEmpty(cardHolderName) ? cardHolderName : "");
                paymentRequest.setValue("cvv", !TextUtils.isEmpty(cvv) ? cvv : "");
                // Expiry is the month followed by the year formatted by HQPayUtils.formatYear.
                paymentRequest.setValue("expiryDate", (!TextUtils.isEmpty(expiryMonth + HQPayUtils.formatYear(expiryYear))) ?
                        expiryMonth +
                                HQPayUtils.formatYear(expiryYear) : "");
            }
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
            worldPayCseCache = HQpayCseUtils.getWorldPayCse(wpCardData);
            try {
                String sysDate = orderInfo.sysDate;
                SimpleDateFormat sdf;
                Date generationtime;
                // The Adyen card needs a generation time, parsed from the server's sysDate in
                // yyyy-MM-dd'T'HH:mm:ss form; a parse or build failure is printed and payment
                // continues.
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                generationtime = sdf.parse(sysDate);
                adyenCse = HQpayCseUtils.getAdyenPayCse(this, new Card.Builder()
                        .setExpiryMonth(expiryMonth)
                        .setExpiryYear(expiryYear)
                        .setHolderName(cardHolderName)
                        .setNumber(cardNumber)
                        .setCvc(cvv).setGenerationTime(generationtime).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendPayRequest();
        }
    }

    /**
     * Looks up every view, sets up the card type grid and the broadcast receiver, then applies the
     * host app's colours and icons.
     */
    private void bindViews() {
        cardNumberInput = findViewById(R.id.hqpay_input_card_id);
        expiryDateContainer = findViewById(R.id.hqpay_input_card_expiry_date);
        securityCodeInput = findViewById(R.id.hqpay_input_security_code);
        cardHolderInput = findViewById(R.id.hqpay_input_card_holder);
        payButton = findViewById(R.id.credit_card_price_btn);
        addressInfoText = findViewById(R.id.tv_current_address_info);
        editAddressText = findViewById(R.id.edit_billing_address_tv);
        expiryErrorText = findViewById(R.id.hqpay_input_expire_error);
        securityCell = findViewById(R.id.cc_security_cell);
        creditCardMsgText = findViewById(R.id.msg_credit_card);
        TextView paynowIntimeText = findViewById(R.id.hqpay_tv_pay_intime);
        tokenMessageText = findViewById(R.id.msg_token);
        emailInput = findViewById(R.id.hqpay_input_email);
        addressLine1Input = findViewById(R.id.hqpay_input_address_line_1);
        addressLine2Input = findViewById(R.id.hqpay_input_address_line_2);
        countryInput = findViewById(R.id.hqpay_input_county_name);
        regionInput = findViewById(R.id.hqpay_input_region_name);
        cityInput = findViewById(R.id.hqpay_input_city_name);
        postCodeInput = findViewById(R.id.hqpay_input_post_code);
        phoneInput = findViewById(R.id.hqpay_input_phone_number);
        addressGroup = findViewById(R.id.hqpay_group_address);
        cardMonthInput = findViewById(R.id.hqpay_input_card_date_month);
        cardYearInput = findViewById(R.id.hqpay_input_card_date_year);
        installmentContainer = findViewById(R.id.installment_container);
        installmentInput = findViewById(R.id.hqpay_input_installment);
        payuInstallmentInput = findViewById(R.id.hqpay_input_payu_installment);
        cpfInput = findViewById(R.id.hqpay_input_cpf);
        checkboxContainer = findViewById(R.id.hqpay_checkbox_container);
        saveCardCheckBox = findViewById(R.id.cb_save_card);
        saveCardQuestionImage = findViewById(R.id.iv_save_card_question);
        cardTypeRecycler = findViewById(R.id.ry_card_type);
        streetNumberInput = findViewById(R.id.hqpay_input_street_number);
        cameraImage = findViewById(R.id.iv_camera);
        billingArrowImage = (AppCompatImageView) findViewById(R.id.edit_billing_address_si);
        billingAddressContainer = (LinearLayout) findViewById(R.id.edit_billing_address_container);
        saveCardText = (TextView) findViewById(R.id.tv_save_card);
        addressTipText = (TextView) findViewById(R.id.hqpay_tip_msg_address);
        creditCardMsg2Text = (TextView) findViewById(R.id.msg_credit_card_2);
        cardTypeTipText = (TextView) findViewById(R.id.msg_credit_type);
        expiryDateText = (TextView) findViewById(R.id.tv_expirty_date);
        dividerView = findViewById(R.id.hqpay_bg_divider_1);
        // Month and year cannot take focus, so they cannot be typed into directly.
        cardMonthInput.setFocusable(false);
        cardYearInput.setFocusable(false);
        cardTypeRecycler.setAdapter(cardTypeAdapter);
        cardTypeRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        int space = getResources().getDimensionPixelSize(R.dimen.hqpay_dimen_h_12);
        cardTypeRecycler.addItemDecoration(new SpacingItemDecoration(space));

        // Listens for currency changes and connectivity changes; onDestroy unregisters this
        // receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("change_currency");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(currencyReceiver, intentFilter);
        // Default text and error colours, replaced per host app before being applied to every
        // input.
        int editTextColor = getResources().getColor(R.color.hqpay_color_2d2d2d);
        int errorColor = getResources().getColor(R.color.hqpay_color_ca4343);

        // The question-mark icon is shared by the save-card hint and the CVV field.
        int security = R.drawable.hqpay_icon_question_mark;
        int tintColor = editTextColor;

        String appName = HQPay.getAppName();

        if ("dresslily".equalsIgnoreCase(appName)) {
            cameraImage.setVisibility(View.GONE);
            errorColor = Color.parseColor("#FF4545");
            cameraImage.setImageResource(R.drawable.hqpay_edit_input_camera_dre);
            cardTypeTipText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.payButton.setBackgroundColor(Color.BLACK);

            editTextColor = Color.BLACK;

        } else if ("rosegal".equalsIgnoreCase(appName)) {
            errorColor = getResources().getColor(R.color.hqpay_text_error_color_rg);
            security = R.drawable.hqpay_icon_question_mark_rg;
            creditCardMsgText.setBackgroundColor(Color.parseColor("#f8f8f8"));
            creditCardMsg2Text.setBackgroundColor(Color.parseColor("#f8f8f8"));
            dividerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
            cardMonthInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_down_rg);
            cardYearInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_down_rg);
            billingArrowImage.setImageResource(R.drawable.hqpay_icon_arrow_to_down_rg);
            installmentInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_right_rg);
            payuInstallmentInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_right_rg);
            countryInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_right_rg);
            regionInput.setInputIcon(R.drawable.hqpay_icon_arrow_to_right_rg);

            cameraImage.setVisibility(View.GONE);
            saveCardCheckBox.setButtonDrawable(R.drawable.hqpay_checkbox_selector_rg);
            this.payButton.setBackgroundResource(R.drawable.hqpay_button_red_selector);

            editTextColor = Color.BLACK;
        } else if ("gearbest".equalsIgnoreCase(appName)) {
            cameraImage.setVisibility(View.GONE);
            saveCardCheckBox.setButtonDrawable(R.drawable.hqpay_checkbox_selector_gb);
            this.payButton.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
            errorColor = getResources().getColor(R.color.hqpay_text_error_color_gb);
            this.payButton.setTextColor(Color.BLACK);

            security = R.drawable.hqpay_icon_question_gb;
            cardNumberInput.setHintTextColor(Color.parseColor("#bababa"));
            securityCodeInput.setHintTextColor(Color.parseColor("#bababa"));
            cardHolderInput.setHintTextColor(Color.parseColor("#bababa"));
            installmentInput.setHintTextColor(Color.parseColor("#bababa"));
            payuInstallmentInput.setHintTextColor(Color.parseColor("#bababa"));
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
            editTextColor = Color.BLACK;
        } else if ("zaful".equalsIgnoreCase(appName)) {
            errorColor = getResources().getColor(R.color.hqpay_zaful_error_tip);
            tintColor = getResources().getColor(R.color.hqpay_zaful_txt_btn);
            this.payButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageViewCompat.setImageTintList(billingArrowImage, ColorStateList.valueOf(tintColor));
        }
        // Applies the chosen colours; the edit-address link uses the tint colour instead of the
        // text colour.
        expiryDateText.setTextColor(editTextColor);
        cardTypeTipText.setTextColor(editTextColor);
        cardNumberInput.setTextColor(editTextColor);
        cardMonthInput.setTextColor(editTextColor);
        cardYearInput.setTextColor(editTextColor);
        securityCodeInput.setTextColor(editTextColor);
        cardHolderInput.setTextColor(editTextColor);
        addressTipText.setTextColor(editTextColor);
        editAddressText.setTextColor(tintColor);
        addressInfoText.setTextColor(editTextColor);
        emailInput.setTextColor(editTextColor);
        addressLine1Input.setTextColor(editTextColor);
        addressLine2Input.setTextColor(editTextColor);
        streetNumberInput.setTextColor(editTextColor);
        countryInput.setTextColor(editTextColor);
        cityInput.setTextColor(editTextColor);
        regionInput.setTextColor(editTextColor);
        postCodeInput.setTextColor(editTextColor);
        phoneInput.setTextColor(editTextColor);
        installmentInput.setTextColor(editTextColor);
        payuInstallmentInput.setTextColor(editTextColor);
        cpfInput.setTextColor(editTextColor);
        phoneInput.setTextColor(editTextColor);

        cardNumberInput.setErrorTextColor(errorColor);
        securityCodeInput.setErrorTextColor(errorColor);
        cardHolderInput.setErrorTextColor(errorColor);
        installmentInput.setErrorTextColor(errorColor);
        payuInstallmentInput.setErrorTextColor(errorColor);
        cpfInput.setErrorTextColor(errorColor);
        emailInput.setErrorTextColor(errorColor);
        addressLine1Input.setErrorTextColor(errorColor);
        expiryErrorText.setTextColor(errorColor);
        addressLine2Input.setErrorTextColor(errorColor);
        streetNumberInput.setErrorTextColor(errorColor);
        countryInput.setErrorTextColor(errorColor);
        cityInput.setErrorTextColor(errorColor);
        regionInput.setErrorTextColor(errorColor);
        postCodeInput.setErrorTextColor(errorColor);
        phoneInput.setErrorTextColor(errorColor);
        saveCardQuestionImage.setImageResource(security);
        securityCodeInput.setInputIcon(security);
    }

    /**
     * Offline, only the network message is shown; for PayU_TRCC the placeholder installment must
     * be replaced by a real choice before validation.
     */
    private void onPayClicked() {
        if (!HQPayUtils.isConnected(context, false)) {
            NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork",
                    R.string.soa_nonetwork));
        } else {
            if ("PayU_TRCC".equals(payCode)) {
                if (selectedInstallment != null && selectedInstallment.noSelection) {
                    payuInstallmentInput.setErrorMsg(LanguageUtil.getString(this, "soa_installmentnull"));
                    return;
                }
            }
            validateAndPay();
        }
    }

    /**
     * 校验卡片及账单地址，通过后发起支付
     */
    private void validateAndPay() {
        if (useCardToken) {
            boolean allAdressInfoValid = formValidator.isAllAdressInfoValid();
            boolean securityValid = securityCodeInput.isValid();
            if (!securityValid) {
                securityCodeInput.requestFocus();
            }
            if (allAdressInfoValid && securityValid) {
                // PayU_TRCC saved cards skip the card-type check.
                if ("PayU_TRCC".equalsIgnoreCase(payCode)) {
                    submitCardData();
                } else if (cardNumberInput.isHadVerifyCardNum()) {
                    submitCardData();
                } else {
                    checkCardAndPay();
                }
            } else if (!formValidator.isAllAdressInfoValid()) {
                showBillingAddressEdit();
            }
        } else {
            analyticsParams = new JSONArray();
            // Both checks are evaluated before they are combined, so neither is skipped when the
            // other fails.
            boolean allCardInfoValid = formValidator.isAllCardInfoValid();
            boolean allAdressInfoValid = formValidator.isAllAdressInfoValid();
            if (allCardInfoValid && allAdressInfoValid) {
                // Only CREDITCARD needs card-type verification for a new card; other codes submit
                // directly.
                if ("CREDITCARD".equalsIgnoreCase(payCode)) {
                    if (cardNumberInput.isHadVerifyCardNum()) {
                        submitCardData();
                    } else {
                        checkCardAndPay();
                    }
                } else {
                    submitCardData();
                }
            } else {
                AppsAnalyticsUtils.validateEvent(context, payCode, analyticsParams);
                if (!formValidator.isAllAdressInfoValid()) {
                    showBillingAddressEdit();
                }
            }
        }
    }

    /**
     * Records that a card number was scanned without a usable expiry date.
     */
    private void recordInvalidTimeEvent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("actionCode", "recognize");
        params.put("actionValue", "validTimeNotRecognize");
        AppsAnalyticsUtils.simpleEvent(this, params);
    }

    /**
     * Records the scan duration for a recognition that found no card number.
     */
    private void recordBaiduFailTime() {
        JSONObject timeObj = new JSONObject();
        try {
            timeObj.put("total", recognitionEndTime - cameraStartTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("actionCode", "recognize");
        params.put("actionValue", "baiduApiFailTime");
        params.put("time", timeObj);
        AppsAnalyticsUtils.simpleEvent(this, params);
    }

    /**
     * Records the scan duration for a recognition that found a card number.
     */
    private void recordBaiduSuccessTime() {
        JSONObject timeObj = new JSONObject();
        try {
            timeObj.put("total", recognitionEndTime - cameraStartTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("actionCode", "recognize");
        params.put("actionValue", "baiduApiSuccessTime");
        params.put("time", timeObj);
        AppsAnalyticsUtils.simpleEvent(this, params);
    }

    /**
     * Public entry point for the save-card limit check.
     */
    public void checkSaveCard() {
        checkCardSaveLimit();
    }

    /**
     * Closes the address editor: hides the inputs, shows the summary rebuilt by the validator and
     * turns the arrow down.
     */
    public void showBillingAddressSummary() {
        addressGroup.setVisibility(View.GONE);
        addressInfoText.setVisibility(View.VISIBLE);

        editAddressText.setText(LanguageUtil.getString(context, "soa_edit"));
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            billingArrowImage.setImageResource(R.drawable.hqpay_icon_arrow_to_down_rg);
        } else {
            billingArrowImage.setImageResource(R.drawable.hqpay_icon_arrow_to_down);
        }
        formValidator.updateAddressSummary();
        AppsAnalyticsUtils.saveBillingAddress(context, payCode, cardTypeCode);
    }

    /**
     * Reloads the wallet only when it is in use, then recomputes the amount and re-enables the pay
     * button.
     */
    public void refreshWallet() {
        if (payConfig != null && payConfig.useWallet) {
            getWalletInfo();
        }
        if (orderInfo != null) {
            updatePayAmount();
            payButton.setClickable(true);
        }
    }

    /**
     * Enters saved-card mode: hides expiry, holder and save option, and shows the token tip.
     */
    public void enterCardTokenMode() {
        expiryDateContainer.setVisibility(View.GONE);
        cardHolderInput.setVisibility(View.GONE);
        checkboxContainer.setVisibility(View.GONE);
        saveCardCheckBox.setChecked(false);
        useCardToken = true;
        cardNumberInput.setUseCardToken(true);
        tokenMessageText.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the captured image for recognition and fills the number and expiry from the reply;
     * error codes 100, 110 and 111 lead to a fresh token and a retry.
     */
    private void recognizeBankCard(String gtoken) {
        showLoading();
        PayApi.recognitionCard(gtoken, payConfig.cardImg, new ResultCallback<BankCardResultBean>() {
            @Override
            public void onResult(BaseRequest request, BankCardResultBean data) {
                dismissLoadingDialog();
                if (100 == data.error_code || 110 == data.error_code || 111 == data.error_code) {
                    getToken();
                } else {
                    // The image is released and the fields cleared, so any value left is one the
                    // scan returned.
                    payConfig.cardImg = null;
                    cardNumberInput.setInputText("");
                    cardMonthInput.setInputText("");
                    cardYearInput.setInputText("");
                    selectedMonthIndex = -1;
                    recognitionEndTime = System.currentTimeMillis();
                    BankCardResultBean.BankCardInfo result = data.result;
                    if (result != null) {
                        String bankCardNumber = result.bank_card_number;
                        String validDate = result.valid_date;
                        if (!TextUtils.isEmpty(bankCardNumber)) {
                            cardNumberInput.clearScanHandler();
                            bankCardNumber = bankCardNumber.replaceAll(" ", "");
                            cardNumberInput.setInputText(bankCardNumber);
                            cardNumberInput.isValid();
                            // Marks the number as scanned for the order's cyberScan value.
                            cardInputSource = "T";
                            cardNumberInput.setInputState("");
                            ScanEventHandler scanEventHandler = new ScanEventHandler();
                            scanEventHandler.setEnentType(ScanEventHandler.EVENT_TYPE_CARD_NUM);
                            cardNumberInput.setScanEventHandler(scanEventHandler);
                            recordBaiduSuccessTime();
                            if (!cardNumberInput.isValid()) {
                                scanEventHandler.sendActionEvent(HQPayGCActivity.this, ScanEventHandler.ACTION_TYPE_ERROR);
                            }
                        } else {
                            recordBaiduFailTime();
                        }
                        if (!TextUtils.isEmpty(validDate)) {
                            // The date is split on a slash, for example "08/27" gives month "08"
                            // and year "2027".
                            String[] validArr = validDate.split("/");
                            if (validArr != null && validArr.length > 1) {
                                cardMonthInput.clearScanHandler();
                                cardYearInput.clearScanHandler();
                                cardMonthInput.setInputText(validArr[0]);
                                cardYearInput.setInputText("20" + validArr[1]);
                                selectedMonthIndex = Arrays.asList(HQPayConstant.MONTH).indexOf(validArr[0]);

                                ScanEventHandler scanEventHandler = new ScanEventHandler();
                                scanEventHandler.setEnentType(ScanEventHandler.EVENT_TYPE_DATE);
                                cardMonthInput.setScanEventHandler(scanEventHandler);
                                cardYearInput.setScanEventHandler(scanEventHandler);

                                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                                for (int i = 0; i < 30; i++) {
                                    yearOptions[i] = Integer.toString((currentYear + i));
                                }
                                // The year list is rebuilt from the current year first, so the
                                // index matches the years on offer.
                                selectedYearIndex = Arrays.asList(yearOptions).indexOf("20" + validArr[1]);

                                if (!formValidator.isExpirteValid(false)) {
                                    scanEventHandler.sendActionEvent(HQPayGCActivity.this, ScanEventHandler.ACTION_TYPE_ERROR);
                                }
                            } else {
                                if (!TextUtils.isEmpty(bankCardNumber)) {
                                    recordInvalidTimeEvent();
                                }
                            }
                        } else {
                            //到期时间未识别到  埋点
                            if (!TextUtils.isEmpty(bankCardNumber)) {
                                recordInvalidTimeEvent();
                            }
                        }
                    } else {
                        recordBaiduFailTime();
                        ToastUtils.showToast(HQPayGCActivity.this, LanguageUtil.getString(HQPayGCActivity.this,
                                "soa_recofailure"));
                    }
                }
            }

            @Override
            public void onError(IOException e) {
                payConfig.cardImg = null;
                dismissLoadingDialog();
                recordBaiduFailEvent();
                ToastUtils.showToast(HQPayGCActivity.this, LanguageUtil.getString(HQPayGCActivity.this,
                        "soa_baiduapifail"));
            }
        });
    }

    /**
     * Reads the pay code, restores or loads the config and re-initialises HQPay from a saved copy,
     * then loads the order, cached card info, token and matching promotion.
     */
    public void initData(Bundle savedInstanceState) {
        // 1. 获取从上一个页面传递过来的 Intent 对象
        Intent intent = getIntent();
        if (intent != null) {
            // 2. 获取 Intent 中包含的 Bundle 数据
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // 3. 从 Bundle 中获取数据
                payCode = extras.getString("pay_code");
            }
        }
        analyticsParams = new JSONArray();
        Date date = new Date();

        wpCardData = new WPCardData();
        if (savedInstanceState != null) {
            com.socks.library.KLog.d(TAG8, "bundle:");
            payConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
            if (payConfig != null) {
                HQPay.initialize(context, payConfig);
            }
        } else {
            payConfig = HQPay.getHQConfig();
        }
        orderInfo = HQPay.getOrderInfo();

        cachedUserCardInfo = HQPay.getUserCardInfo();
        // This dereferences payConfig before the null check below, so a missing config fails here.
        tokenisationCode = payConfig.tokenisation;
        cardTypeAdapter = new CardTypeRecyclerAdapter(context);
        com.socks.library.KLog.d(TAG8, "userinfo:" + cachedUserCardInfo);
        if (payConfig != null) {
            payConfig.firstError = true;
            payConfig.firstInput = true;
        }
        String originPayCode = payCode;
        activityInfo = null;
        if (payConfig.payActivityDto != null) {
            for (PayChannelBean.PayActivityDtoBean activityDtoBean : payConfig.payActivityDto) {
                if (originPayCode.equalsIgnoreCase(activityDtoBean.channelCode)) {
                    activityInfo = activityDtoBean;
                    break;
                }
            }
        }
        AppsAnalyticsUtils.goCreaditCard(context, payCode, cardTypeCode);
    }

    /**
     * Applies a PayU bin lookup result: sets the card type, uses its logo or re-runs number
     * matching, and rebuilds the installment list when the result changed.
     */
    public void applyTrccInstallment(Installment4PayUTrcc trcc, boolean openCardTypeMatch) {
        cardTypeMatchOnScan = false;
        if (trcc != null) {
            setCartType(trcc.binType);
            // A logo from the lookup replaces local type matching for the number.
            if (!TextUtils.isEmpty(trcc.binTypeLogoUrl)) {
                cardNumberInput.setCardImg(trcc.binTypeLogoUrl);
                cardNumberInput.setOpenMatchCardType(false);
            } else if (openCardTypeMatch) {
                cardTypeMatchOnScan = true;
                cardNumberInput.setOpenMatchCardType(true);
                cardNumberInput.onTextMatch(cardNumberInput.getInputText());
            }
            if (trcc.hasInstallments()) {
                if (!trcc.equals(trccInstallment)) {
                    payuInstallmentInput.setVisibility(View.VISIBLE);
                    installmentsInfo = new InstallmentsInfoBean();
                    List<InstallmentsBean> installmentsList = new ArrayList<>();
                    // The list starts with a placeholder of one installment at zero rate marked
                    // noSelection, followed by each offered count and percent; selection resets to
                    // that placeholder, which onPayClicked rejects.
                    InstallmentsBean noSelectionBean = new InstallmentsBean();
                    noSelectionBean.installments = 1;
                    noSelectionBean.installmentId = "";
                    noSelectionBean.rate = new BigDecimal(0);
                    noSelectionBean.noSelection = true;
                    installmentsList.add(noSelectionBean);
                    installmentsInfo.installmentsList = installmentsList;
                    for (int i = 0; i < trcc.installments.size(); i++) {
                        Installment4PayUTrcc.Installment ins = trcc.installments.get(i);
                        InstallmentsBean b = new InstallmentsBean();
                        b.installments = ins.count;
                        b.installmentId = "";
                        b.rate = ins.percent;
                        installmentsList.add(b);
                    }
                    selectedInstallment = installmentsInfo.installmentsList.get(0);
                    installmentIndex = 0;
                    updatePayAmount();
                }
            } else {
                payuInstallmentInput.setVisibility(View.GONE);
                installmentsInfo = null;
                selectedInstallment = null;
                installmentIndex = 0;
                updatePayAmount();
            }
        } else {
            payuInstallmentInput.setVisibility(View.GONE);
            installmentsInfo = null;
            selectedInstallment = null;
            installmentIndex = 0;
            updatePayAmount();
            if (openCardTypeMatch) {
                cardTypeMatchOnScan = true;
                cardNumberInput.setOpenMatchCardType(true);
                cardNumberInput.onTextMatch(cardNumberInput.getInputText());
            }
        }
        trccInstallment = trcc;
    }

    /**
     * Lets the user pick a card type; choosing one marks the number verified and submits
     * immediately.
     */
    private void showCardTypeDialog(List<String> cardTypeList) {
        String[] choices = new String[cardTypeList.size()];
        ChoiceDialogUtil.showChoiceCardTypeDialog(HQPayGCActivity.this, LanguageUtil.getString(HQPayGCActivity
                .this, "soa_selcardtype"), cardTypeList.toArray(choices), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectCardTypeCode = choices[which];
                cardNumberInput.setHadVerifyCardNum(true);
                cardTypeCode = selectCardTypeCode;
                securityCodeInput.setCardTypeCode(selectCardTypeCode);
                cardNumberInput.setCardTypeImg(selectCardTypeCode);
                submitCardData();
            }
        });
    }

    /**
     * Creates the gateway request and session from the server session data; production mode is the
     * inverse of EnvironmentUtils.IS_TEST.
     */
    private void initCseSession(CreateSessionBean.DataBean sessionData) {
        paymentRequest = new PaymentRequest();
        clientSessionId = sessionData.getClientSessionId();
        customerId = sessionData.getCustomerId();
        clientApiUrl = sessionData.getClientApiUrl();
        assetUrl = sessionData.getAssetUrl();
        communicatorId = "com.valvato.hqpay/v1";
        // An invalid parameter leaves gcSession unset while paymentRequest already exists, and
        // sendPayRequest then pays directly.
        try {
            gcSession = C2sCommunicatorConfiguration.initWithClientSessionId(clientSessionId, customerId,
                    clientApiUrl, assetUrl, !EnvironmentUtils.IS_TEST, "com.valvato.hqpay/v1");
        } catch (InvalidParameterException e) {
        }
    }

    /**
     * True only when the channel list contains the given type; an empty or missing list gives
     * false.
     */
    boolean isCardTypeSupported(String selectCardTypeCode) {
        List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoBeanList = HQPay.getChannelInfoList();
        if (channelInfoBeanList != null && channelInfoBeanList.size() > 0) {
            List<String> cardTypeList = new ArrayList<>();
            for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfoBean : channelInfoBeanList) {
                cardTypeList.add(channelInfoBean.cardTypeCode);
            }
            return cardTypeList.contains(selectCardTypeCode);
        }
        return false;
    }

    private String communicatorId;
    GcSession gcSession;
    public CreateSessionBean.DataBean sessionData;
    /**
     * Worldpay blob computed in submitCardData and sent as worldpayCseData.
     */
    private String worldPayCseCache;
    String encryptedFields;
    GcSessionEncryptionHelper encryptionHelper = new GcSessionEncryptionHelper();
    /**
     * Gateway request filled in submitCardData; a non-null value on a new card sends payment
     * through the gateway product lookup.
     */
    PaymentRequest paymentRequest;
}
