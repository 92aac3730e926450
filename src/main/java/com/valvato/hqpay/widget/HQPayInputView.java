/*
 * Builds a form field as a ConstraintLayout: an EditText with a trailing icon, an optional prefix,
 * a card-type image, a bottom line and an error text. The constructor reads styled attributes,
 * then initViews inflates the layout and sets input type, length filter and listeners. The view is
 * its own TextWatcher. Each edit refreshes the trailing icon and triggers card-type matching, and
 * a card-number field is regrouped into blocks of four. Losing focus calls notifyResult, which
 * runs validate against the expression list and then informs the token or card-number listener.
 * Validation state is kept in errorMsgView's visibility, which isValid and notifyResult read back,
 * and setErrorMsg sends analytics events once a blur has happened.
 */
package com.valvato.hqpay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.listener.CardNumMatchListener;
import com.valvato.hqpay.listener.CardTypeMatchListener;
import com.valvato.hqpay.model.ExpressionMsg;
import com.valvato.hqpay.model.ScanEventHandler;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.PatternUtil;
import com.valvato.hqpay.utils.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The same instance is registered as click listener on the trailing icon and, for some input
 * types, on the EditText; onClick tells them apart by view id.
 */
public class HQPayInputView extends ConstraintLayout implements View.OnClickListener, TextWatcher {

    /**
     * Kept so LanguageUtil lookups and analytics calls can run outside the constructor.
     */
    private Context context;

    /**
     * 1:邮箱类型,2:不设置,3:数字类型,4:选择类型(不可输入),5:电话类型,6:地址类型,其他:普通文本
     */
    private int inputType;
    /**
     * A string key, not display text; it is resolved through LanguageUtil before becoming the
     * hint.
     */
    private String hitText;
    /**
     * Drawable resource id, or -1 when none was given; every use checks inputIcon > -1 before
     * applying it.
     */
    private int inputIcon;
    /**
     * Sent as "name" in getValidateObj; the value "cardNumber" (any case) also turns on digit
     * grouping and RTL alignment.
     */
    private String fieldName;
    /**
     * String key for the error shown on empty input; when it is empty, empty input passes
     * validation.
     */
    private String emptyMsg;

    /**
     * 0 means no length filter is installed at construction.
     */
    private int maxLength = 0;
    /**
     * formatCardNumber compares the new formatted length with this to tell growth from shrinkage
     * when moving the cursor; afterTextChanged resets it to 0 when the text is cleared.
     */
    private int lastLength = 0; // 上次格式化后的卡号长度
    /**
     * 1 makes card-type matching run from onTextChanged through onTextMatch; 2 makes it run from
     * afterTextChanged. Any other value disables both paths.
     */
    private int matchSource = 1;
    /**
     * Whether inputIcon may be shown in the trailing icon slot when it is not acting as the clear
     * button.
     */
    private boolean iconEnabled = true;
    /**
     * When false, getValidateObj leaves the typed value out of the analytics payload.
     */
    private boolean uploadInfo = true;
    /**
     * Set to true on the first focus loss and never reset here; until then setErrorMsg shows
     * errors without sending analytics.
     */
    private boolean validateOnBlur = false;
    /**
     * Gates card-type matching, setCardTypeImg and the cardNumMatchListener callback.
     */
    private boolean matchCardType = true;
    /**
     * When true, a click on the EditText also reports focus gained to focusChangeListener.
     */
    private boolean openCardToken = false;
    /**
     * In token mode validate always passes, card image clicks are ignored and notifyResult sends
     * the BIN to tokenListener.
     */
    private boolean useCardToken = false;
    /**
     * Cleared on every text change; only set from outside through setHadVerifyCardNum.
     */
    private boolean hadVerifyCardNum = false;

    /**
     * Type of the rule that last failed, or "required" for an empty field after blur; sent as
     * "type" in getValidateObj.
     */
    private String expressType;
    /**
     * The last type reported through validateEvent, so the same failing rule twice in a row is
     * reported once.
     */
    private String lastErrorType;
    /**
     * Rules checked in list order by validate; the first one that fails decides the message.
     */
    private List<ExpressionMsg> expressionList;

    private View.OnClickListener iconClickListener;
    private View.OnClickListener inputClickListener;
    private CardTypeMatchListener cardTypeMatchListener;
    private CardNumMatchListener cardNumMatchListener;
    private TokenVerificationListener tokenListener;
    private OnChangeInputListener changeListener;
    private InputFocusChangeListener focusChangeListener;
    private ScanEventHandler scanEventHandler;

    /**
     * Mirrors the EditText focus from the focus listener; updateCleanIcon and the change listener
     * depend on it.
     */
    private boolean hasFocus;
    /**
     * Decides whether a securityCode rule expects 4 digits or 3.
     */
    private String cardTypeCode;
    /**
     * Picks the US, CA or generic branch of the postCode rule.
     */
    private String countryCode;
    /**
     * Either "manual" or "copy", set by onTextChanged from the size of each edit, or any value
     * from setInputState.
     */
    private String inputState;

    EditText inputEditText;
    AppCompatImageView cleanIcon;
    TextView errorMsgView;
    TextView prefixView;
    ImageView cardTypeImg;
    View bottomLine;
    private View.OnClickListener cardTypeImgClickListener;

    /**
     * Called on each text change, but only while the field has focus.
     */
    public interface OnChangeInputListener {
        void onInputChanged();
    }

    /**
     * Receives at most the first six characters of the space-free input from notifyResult in token
     * mode.
     */
    public interface TokenVerificationListener {
        void onBinInput(String bin);
    }

    /**
     * Fired on every focus change of the inner EditText, and also on EditText clicks when
     * openCardToken is set.
     */
    public interface InputFocusChangeListener {
        void onInputFocusChange(HQPayInputView view, boolean hasFocus);
    }

    public HQPayInputView(Context context) {
        this(context, null);
    }

    public HQPayInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Makes the field editable plain text, overriding any type set from the inputType attribute;
     * with iconEnabled false the trailing icon only ever shows as the clear button.
     */
    public void enableInput() {
        inputEditText.setFocusable(true);                //设置输入框可聚集
        inputEditText.setFocusableInTouchMode(true);     //设置触摸聚焦
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputEditText.setClickable(false);

        iconEnabled = false;
        cleanIcon.setVisibility(INVISIBLE);
    }

    /**
     * Empty override, so setFocusable calls on this container have no effect; focus is controlled
     * on the inner EditText by enableInput and disableInput.
     */
    @Override
    public void setFocusable(boolean focusable) {
    }

    /**
     * 设置为不可输入，显示右箭头
     */
    public void disableInput() {
        // TYPE_NULL stops the soft keyboard from opening; clicks only reach onClick if initViews
        // registered this view on the EditText, which it does for input types 4 and 5.
        inputEditText.setFocusable(false);
        inputEditText.setFocusableInTouchMode(false);
        inputEditText.setInputType(InputType.TYPE_NULL);
        inputEditText.setClickable(true);

        iconEnabled = true;
        // The arrow replaces the image now, but because iconEnabled is true, a later
        // updateCleanIcon with empty text swaps inputIcon back in when one exists.
        cleanIcon.setImageResource(R.drawable.hqpay_vector_arrow_to_right);
        cleanIcon.setVisibility(VISIBLE);
    }

    public boolean isHadVerifyCardNum() {
        return hadVerifyCardNum;
    }

    /**
     * Attributes must be read before initViews, which uses hitText, inputType, inputIcon,
     * maxLength and fieldName; an omitted inputType reads as 0 and falls into the plain-text
     * default.
     */
    public HQPayInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HQPayInputView);
        inputType = typedArray.getInt(R.styleable.HQPayInputView_hqpay_inputType, 0);
        emptyMsg = typedArray.getString(R.styleable.HQPayInputView_hqpay_emptyMsg);
        fieldName = typedArray.getString(R.styleable.HQPayInputView_hqpay_fieldName);
        inputIcon = typedArray.getResourceId(R.styleable.HQPayInputView_hqpay_inputIcon, -1);
        hitText = typedArray.getString(R.styleable.HQPayInputView_hqpay_inputHitText);
        typedArray.getBoolean(R.styleable.HQPayInputView_hqpay_showClean, false);
        uploadInfo = typedArray.getBoolean(R.styleable.HQPayInputView_hqpay_upload_info, true);
        maxLength = typedArray.getInt(R.styleable.HQPayInputView_hqpay_maxLength, 0);
        inputState = "manual";
        typedArray.recycle();
        initViews();
    }

    /**
     * Rewrites the field with grouped digits and restores the cursor. This view's watcher is
     * removed around setText so the rewrite does not re-enter afterTextChanged. Example: "1234"
     * becomes "12345" with the cursor at 5; the formatted text "1234 5" has length 6 and
     * lastLength is 4, so the cursor moves to 6, past the inserted space. When the cursor sits at
     * a multiple of 5 and the text shrank, it moves back one, and it is clamped to the text
     * length.
     */
    private void formatCardNumber(String digit) {
        String originalText = formatWithSpaces(digit);

        int selectIndex = inputEditText.getSelectionStart();
        inputEditText.removeTextChangedListener(this);
        inputEditText.setText(originalText);
        int finalLength = originalText.length();
        if (selectIndex!=finalLength){
            if (selectIndex>0 && (selectIndex%5)==0 ){
                if (finalLength>lastLength){
                    selectIndex = selectIndex+1;
                }else if (finalLength<lastLength){
                    selectIndex = selectIndex-1;
                }
            }
            inputEditText.setSelection(Math.min(selectIndex, finalLength));
        }else{
            inputEditText.setSelection(finalLength);
        }
                      /* 恢复监听器 **/
        inputEditText.addTextChangedListener(this);
        // Recorded only after the rewrite so the next edit compares against the formatted length,
        // spaces included.
        lastLength= finalLength;
    }

    /**
     * Builds the analytics payload with keys "name", "value" (only when uploadInfo is set) and
     * "type". Any JSON exception is printed, and whatever was added before it is returned.
     */
    public JSONObject getValidateObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", fieldName);
            if (uploadInfo) {
                jsonObject.put("value", getInputText());
            }
            jsonObject.put("type", expressType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The tag "clean" marks the icon as a clear button, and onClick reads it. Focused with text
     * shows the clear image. Empty text, focused or not, shows inputIcon when it exists and
     * iconEnabled is true, and otherwise hides the icon.
     */
    public void updateCleanIcon() {
        String digit = getInputText();
        if (hasFocus) {
            if (!StringUtils.isEmpty(digit)) {
                cleanIcon.setTag("clean");
                cleanIcon.setImageResource(R.drawable.hqpay_vector_clear);
                cleanIcon.setVisibility(VISIBLE);
            } else {
                cleanIcon.setTag("");
                if (inputIcon > -1 && iconEnabled) {
                    cleanIcon.setImageResource(inputIcon);
                    cleanIcon.setVisibility(VISIBLE);
                } else {
                    cleanIcon.setVisibility(INVISIBLE);
                }
            }
        } else {
            // Unfocused with text only acts if the icon is still in clear mode, reverting it. Any
            // other image, such as the arrow from disableInput, is left alone.
            if (!StringUtils.isEmpty(digit)) {
                if ("clean".equalsIgnoreCase((String) cleanIcon.getTag())) {
                    if (inputIcon > -1 && iconEnabled) {
                        cleanIcon.setTag("");
                        cleanIcon.setImageResource(inputIcon);
                        cleanIcon.setVisibility(VISIBLE);
                    } else {
                        cleanIcon.setVisibility(INVISIBLE);
                    }
                }
            } else {
                cleanIcon.setTag("");
                if (inputIcon > -1 && iconEnabled) {
                    cleanIcon.setImageResource(inputIcon);
                    cleanIcon.setVisibility(VISIBLE);
                } else {
                    cleanIcon.setVisibility(INVISIBLE);
                }
            }
        }
    }

    public void showKeyboard(){
        HQPayUtils.showInputMethod(inputEditText);
    }

    public boolean isOpenCardToken() {
        return openCardToken;
    }

    /**
     * Fields set to GONE pass without validation, but INVISIBLE ones are still checked. The result
     * comes from the error view's visibility after validate, not from validate's return value.
     */
    public boolean isValid() {
        if (getVisibility() == GONE) {
            return true;
        }
        validate();
        return errorMsgView.getVisibility() != VISIBLE;
    }

    /**
     * Spaces are removed after trimming, so "4111 1111" is checked as "41111111". Named rules are
     * handled in code, and any other entry is a full-string regex. Some branches overwrite
     * msg.message on the shared ExpressionMsg, so the list keeps the last message chosen.
     */
    public boolean validate() {
        if (useCardToken) {
            setErrorMsg("");
            return true;
        }
        String digit = getInputText();
        if (!TextUtils.isEmpty(digit)) {
            digit = digit.replaceAll(" ", "").trim();
            if (expressionList != null && expressionList.size() > 0) {
                for (ExpressionMsg msg : expressionList) {
                    boolean result = true;
                    if (msg.regularExpression.equalsIgnoreCase("birthday_rule")) {
                        // The localized placeholder is removed as a regex; if nothing remains, the
                        // field holds only the placeholder and the rule fails.
                        String s = digit.replaceAll(LanguageUtil.getString(context, "soa_birthday", R.string.soa_birthday), "");
                        if (TextUtils.isEmpty(s)) {
                            result = false;
                            msg.message = LanguageUtil.getString(context, "soa_birthdatenull");
                        }
                    } else if (msg.regularExpression.equalsIgnoreCase("gender_rule")) {
                        String s = digit.replaceAll(LanguageUtil.getString(context, "soa_gender", R.string.soa_gender), "");
                        if (TextUtils.isEmpty(s)) {
                            result = false;
                            msg.message = LanguageUtil.getString(context, "soa_gendernull");
                        }
                    } else if (msg.regularExpression.equalsIgnoreCase("luhn")) {
                        result = PatternUtil.checkBankCard(digit);
                    } else if (msg.regularExpression.equalsIgnoreCase("securityCode")) {
                        // Either spelling of the card code switches to a 4-digit check. Example:
                        // "123" fails for AMERICAN_EXPRESS and passes for any other code.
                        if ("AMERICAN_EXPRESS".equalsIgnoreCase(cardTypeCode) || "AMERICAN EXPRESS".equalsIgnoreCase(cardTypeCode)) {
                            msg.message = LanguageUtil.getString(context,"soa_seccode4");
                            result = Pattern.matches("^\\d{4}$", digit);
                        }else{
                            msg.message = LanguageUtil.getString(context,"soa_seccode3");
                            result = Pattern.matches("^\\d{3}$", digit);
                        }
                    } else if (msg.regularExpression.equalsIgnoreCase("postCode")) {
                        // 判断邮政号码兼容格式；
                        if ("US".equalsIgnoreCase(countryCode)) {
                            msg.message = LanguageUtil.getString(context, "soa_postcodeus");
                            result = Pattern.matches("^[0-9\\-\\s]+$", digit);
                            if (result){
                                result = Pattern.matches("^.{5,10}$", digit);
                            }
                        } else if ("CA".equalsIgnoreCase(countryCode)) {
                            msg.message = LanguageUtil.getString(context, "soa_postcodeca");
                            result = Pattern.matches("^[0-9a-zA-Z\\-\\s]+$", digit);
                            if (result){
                                result = Pattern.matches("^.{6,9}$", digit);
                            }
                        } else {
                            msg.message = LanguageUtil.getString(context, "soa_postcodeother");
                            result = Pattern.matches("^.{2,10}$", digit);
                        }
                    } else if (msg.regularExpression.equalsIgnoreCase("hasNumber")) {
                        result = PatternUtil.isContainsNum(digit);
                    } else if (msg.regularExpression.equalsIgnoreCase("noSpecialCharacter1")) {
                        result = !PatternUtil.isContainsSpecialCharacter1(digit);
                    } else if (msg.regularExpression.equalsIgnoreCase("^.{2,32}$")) {
                        // 判断姓名长度统计需要转换中文字符
                        String name = digit.replaceAll("[\\u4e00-\\u9fa5]","aa");
                        result = Pattern.matches(msg.regularExpression,name);
                    } else if (msg.regularExpression.equalsIgnoreCase("firstLetterRule")){
                        // Fails when the first character is one of the listed punctuation marks;
                        // digit is non-empty here, so substring(0, 1) is safe.
                        result = !"~`#$%^*()=[]{}\\|\u2018\u201c;<>-'.,/@&!+:".contains(digit.substring(0, 1));
                    } else if ( msg.regularExpression.equalsIgnoreCase("cpfRule") ){
                        try {
                            result = PatternUtil.checkCpfRule(digit);
                        } catch (Exception e) {
                            // Any exception from the CPF check counts as a failed rule, not a
                            // crash.
                            result = false;
                        }
                    } else {
                        // Pattern.matches needs the whole string to match; with reverse set, a
                        // match means failure, so the regex describes forbidden input.
                        result = Pattern.matches(msg.regularExpression, digit);
                        if (msg.reverse) {
                            result = !result;
                        }
                    }
                    if (!result) {
                        // Recorded before setErrorMsg because its analytics read expressType
                        // through getValidateObj.
                        expressType = msg.expressType;
                        setErrorMsg(msg.message);
                        return false;
                    }
                }
            }
            setErrorMsg("");
        } else {
            // Empty input fails only when emptyMsg names a message key; otherwise the error is
            // hidden and true is returned.
            if (!StringUtils.isEmpty(emptyMsg)) {
                setErrorMsg(LanguageUtil.getString(context, emptyMsg));
                return false;
            }
            setErrorMsg("");
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In clear mode the click empties the text, which goes through the watcher and refreshes
        // the icon; in other modes it is passed to iconClickListener.
        if (id == R.id.input_clean_iv) {
            if ("clean".equalsIgnoreCase((String) v.getTag())) {
                setInputText("");
            } else if (iconClickListener != null) {
                iconClickListener.onClick(v);
            }
        } else if (id == R.id.input_text_et) {
            if (inputClickListener != null) {
                inputClickListener.onClick(v);
            }
            if (focusChangeListener != null && openCardToken) {
                focusChangeListener.onInputFocusChange(this, true);
            }

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hadVerifyCardNum = false;
        // Example: pasting 16 digits gives count 16 and "copy"; typing one character, or deleting
        // (count 0), gives "manual". The rewrite in formatCardNumber never arrives here because
        // the watcher is detached.
        if (count > 2) { //一次输入超过2个字符视为复制，否则为手动输入
            inputState = "copy";
        } else {
            inputState = "manual";
        }
        if (scanEventHandler != null) {
            scanEventHandler.sendActionEvent(getContext(), ScanEventHandler.ACTION_TYPE_MODIFY);
        }

        updateCleanIcon();

        // Edits that begin at index 7 or later skip card-type matching.
        if (start < 7) {
            onTextMatch(s.toString());
        }
        // Programmatic text changes while unfocused do not notify changeListener.
        if (hasFocus && changeListener != null) {
            changeListener.onInputChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // In this matching mode, fewer than six digits clears the card code and hides the image,
        // yet matching still runs. Text containing '*' is skipped from matching.
        if (cardTypeMatchListener != null && matchCardType && matchSource == 2) {
            String cardNumber = s.toString().replaceAll(" ", "");
            if (cardNumber.length() < 6) {
                cardTypeCode = "";
                hideCardImg();
            }
            if (!cardNumber.contains("*")) {
                cardTypeMatchListener.match(cardTypeImg, cardNumber, true);
            }
        }
        // 卡号每4位插入一个空格，并调整光标位置，保证光标在正确的位置
        if ("cardNumber".equalsIgnoreCase(fieldName)){
            try{
                if (s.length()>0){
                    String originalText = s.toString().replaceAll("[^0-9*]","");
                    formatCardNumber(originalText);
                }else{
                    lastLength = 0;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void clearScanHandler() {
        scanEventHandler = null;
    }

    /**
     * Inflates the layout into this view and binds the child views.
     */
    public void initViews() {
        ViewGroup.inflate(context, R.layout.hqpay_view_input_text, this);
        ConstraintLayout inputTextContainer = findViewById(R.id.input_text_container);
        inputEditText = findViewById(R.id.input_text_et);
        cleanIcon = findViewById(R.id.input_clean_iv);
        errorMsgView = findViewById(R.id.input_error_msg_tv);
        prefixView = findViewById(R.id.input_text_prefix);
        cardTypeImg = findViewById(R.id.iv_card_type);
        bottomLine = findViewById(R.id.input_line);
        prefixView.setVisibility(View.GONE);
        errorMsgView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(hitText)){
            StringBuilder stringBuilder = new StringBuilder();
            // The first fifteen keys match ignoring case and the last four match exactly; a match
            // puts "*" before the resolved text. The list has three keys more than the one in
            // setHintWithPrefix.
            if ("soa_cardholder".equalsIgnoreCase(hitText)
                    || "soa_cardnumber".equalsIgnoreCase(hitText)
                    || "soa_securitycode".equalsIgnoreCase(hitText)
                    || "soa_year".equalsIgnoreCase(hitText)
                    || "soa_month".equalsIgnoreCase(hitText)
                    || "soa_firstname".equalsIgnoreCase(hitText)
                    || "soa_lastname".equalsIgnoreCase(hitText)
                    || "soa_email".equalsIgnoreCase(hitText)
                    || "soa_addressline1".equalsIgnoreCase(hitText)
                    || "soa_strnum".equalsIgnoreCase(hitText)
                    || "soa_country".equalsIgnoreCase(hitText)
                    || "soa_state".equalsIgnoreCase(hitText)
                    || "soa_city".equalsIgnoreCase(hitText)
                    || "soa_ipcode".equalsIgnoreCase(hitText)
                    || "soa_phone".equalsIgnoreCase(hitText)
                    || "soa_enterpw".equals(hitText)
                    || "soa_selbank".equals(hitText)
                    || "soa_documenttype".equals(hitText)
                    || "soa_document".equals(hitText)) {
                stringBuilder.append("*");
            }
            stringBuilder.append(LanguageUtil.getString(context, hitText));
            inputEditText.setHint(stringBuilder);
        }
        switch (inputType) {
            case 1: {
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            break;
            // Type 2 leaves the EditText at the input type given by the layout.
            case 2: {
            }
            break;
            case 3: {
                inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            break;
            case 4: {
                inputEditText.setInputType(InputType.TYPE_NULL);
            }
            break;
            case 5:
                inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                // The key listener limits typed characters to digits and "*+-() ".
                inputEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789*+-() "));
                break;
            case 6:
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
                break;
            default: {
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            break;
        }

        // Only the image is set here; visibility comes from the layout until updateCleanIcon runs.
        if (inputIcon > -1) {
            cleanIcon.setImageResource(inputIcon);
        }

        if (inputType == 5) {
            inputEditText.setOnClickListener(this);
        }
        if (inputType == 4) {
            // Type 4 cannot take focus, so a tap only reaches onClick and the external
            // inputClickListener.
            inputEditText.setFocusable(false);
            inputEditText.setOnClickListener(this);
        }

        if (maxLength > 0) {
            // Installed only for a positive attribute value; setMaxLength later replaces the whole
            // filter array.
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        cleanIcon.setOnClickListener(this);

        // The external listener is called before hasFocus is updated. On blur, validation runs
        // through notifyResult before the icon refresh. On focus gain the cursor jumps to the end
        // of any text.
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onInputFocusChange(HQPayInputView.this, hasFocus);
                }
                HQPayInputView.this.hasFocus = hasFocus;
                String digit = getInputText();
                if (!hasFocus) {
                    validateOnBlur = true;
                    notifyResult();
                    // Sends the first-input event when a non-empty field is left while the HQPay
                    // flag is set; clearing the flag on the config keeps other fields from sending
                    // it again.
                    if (validateOnBlur && HQPay.isFirstInput() && !TextUtils.isEmpty(digit)){
                        HQPayConfig hqPayConfig = HQPay.getHQConfig();
                        if (hqPayConfig!=null){
                            hqPayConfig.firstInput = false;
                        }
                        AppsAnalyticsUtils.firstInputEvent(context, HQPay.getCurrentChannel(),cardTypeCode);
                    }
                } else {
                    int length = getInputText().length();
                    if (length > 0) {
                        inputEditText.setSelection(length);
                    }
                }
                updateCleanIcon();
            }
        });

        // RTL 语言下卡号输入框靠右显示
        if ("cardNumber".equalsIgnoreCase(fieldName)){
            // TextUtils.getLayoutDirectionFromLocale exists from API 17, so earlier versions keep
            // left alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    inputEditText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                    inputEditText.setGravity(Gravity.RIGHT);
                }
            }
        }

        // Registered after the input type and filters are set.
        inputEditText.addTextChangedListener(this);

        cardTypeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Card image clicks are ignored while token mode is on.
                if (cardTypeImgClickListener != null && !useCardToken){
                    cardTypeImgClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Unlike afterTextChanged, this path passes false as the third argument and never clears the
     * card code on short input.
     */
    public void onTextMatch(String text) {
        if (cardTypeMatchListener != null && matchCardType && matchSource == 1) {
            text = text.replaceAll(" ", "");
            if (!text.contains("*")) {
                cardTypeMatchListener.match(cardTypeImg, text, false);
            }
        }
    }

    /**
     * Inserts a space after every fourth character except at the end. Example: "12345678" gives
     * "1234 5678", and "123456789" gives "1234 5678 9". The input is expected without spaces,
     * since any spaces are counted as characters.
     */
    public String formatWithSpaces(CharSequence cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        int cardNumberLength = cardNumber.length();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cardNumberLength; i++) {
            stringBuilder.append(cardNumber.charAt(i));
            int iFmt = i + 1;
            if (iFmt % 4 == 0 && iFmt != cardNumberLength) {
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public String getErrorMessage() {
        // setErrorMsg("") hides the view without clearing its text, so this can return a stale
        // message while no error is shown.
        return errorMsgView.getText().toString();
    }

    public CardTypeMatchListener getCardTypeMatchListener() {
        return cardTypeMatchListener;
    }

    public String getInputState() {
        return inputState;
    }

    public String getInputText() {
        // Only outer whitespace is trimmed; the group spaces of a card number remain.
        return inputEditText.getText().toString().trim();
    }

    public int getMatchSource() {
        return matchSource;
    }

    public boolean getUseCardToken(){
        return useCardToken;
    }

    public void setMatchSource(int matchSource) {
        this.matchSource = matchSource;
    }

    public void hideCardImg() {
        cardTypeImg.setVisibility(View.GONE);
    }

    public void setCardImg(String cardImg) {
        cardTypeImg.setVisibility(VISIBLE);
        // The image is made visible before loading starts, with the URL given as is.
        ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(cardImg).setTargetView(cardTypeImg).build());
    }

    /**
     * Sets the security-code length to 4 or 3, replacing all filters, then re-checks any existing
     * text. A length filter does not shorten existing text, so "1234" typed for an American
     * Express card stays and fails the 3-digit check after a switch.
     */
    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
        if ("AMERICAN_EXPRESS".equalsIgnoreCase(cardTypeCode) || "AMERICAN EXPRESS".equalsIgnoreCase(cardTypeCode)){
            setMaxLength(4);
        }else{
            setMaxLength(3);
        }

        String securityCode = getInputText(); //换用卡时重新验证安全码
        if (!TextUtils.isEmpty(securityCode)) {
            if (expressionList != null && expressionList.size() > 0) {
                for (ExpressionMsg msg : expressionList) {
                    boolean result = true;
                    if (msg.regularExpression.equalsIgnoreCase("securityCode")) {
                        if ("AMERICAN_EXPRESS".equalsIgnoreCase(cardTypeCode) || "AMERICAN EXPRESS".equalsIgnoreCase(cardTypeCode)) {
                            msg.message = LanguageUtil.getString(context,"soa_seccode4");
                            result = Pattern.matches("^\\d{4}$", securityCode);
                        }else{
                            msg.message = LanguageUtil.getString(context,"soa_seccode3");
                            result = Pattern.matches("^\\d{3}$", securityCode);
                        }
                    } else {
                        result = Pattern.matches(msg.regularExpression, securityCode);
                    }
                    if (!result) {
                        setErrorMsg(msg.message);
                        return;
                    }
                }
                // Reached only when every rule passed; empty text or an empty list leaves the
                // error state untouched.
                setErrorMsg("");
            }
        }
    }

    public void setCardTypeImg(String cardType) {
        // An empty card type leaves the current image and its visibility unchanged.
        if (matchCardType && !TextUtils.isEmpty(cardType)) {
            cardTypeImg.setVisibility(VISIBLE);
            String imageUrl = HQPayUtils.getCardTypeIcon(context, cardType);
            ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(imageUrl).setTargetView(cardTypeImg).build());
        }
    }

    public void setCardTypeMatchListener(CardTypeMatchListener l) {
        this.cardTypeMatchListener = l;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * An empty msg hides the error view. A non-empty msg shows it, and after the first blur it
     * also sends analytics.
     */
    public void setErrorMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (validateOnBlur) {
                String digit = getInputText();
                // Empty text after blur is recorded as "required" and sends no analytics event.
                if (TextUtils.isEmpty(digit)) {
                    expressType = "required";
                }
                if (!TextUtils.isEmpty(digit)){
                    // Sends the first-error event once, then clears the flag on the config.
                    if (HQPay.isFirstError()){
                        HQPayConfig hqPayConfig = HQPay.getHQConfig();
                        if (hqPayConfig!=null){
                            hqPayConfig.firstError = false;
                        }
                        AppsAnalyticsUtils.firstInputErrorEvent(context,HQPay.getCurrentChannel(),cardTypeCode);
                    }
                    // Example: the same failing rule twice in a row sends one validateEvent, and
                    // switching rules sends another; a null expressType is sent every time.
                    if (expressType == null || !expressType.equalsIgnoreCase(lastErrorType)) {
                        AppsAnalyticsUtils.validateEvent(context,HQPay.getCurrentChannel(),"",cardTypeCode,getValidateObj());
                        lastErrorType = expressType;
                    }
                }
            }
            errorMsgView.setVisibility(VISIBLE);
            errorMsgView.setText(msg);
        } else {
            errorMsgView.setVisibility(GONE);
        }
    }

    /**
     * 控制errorMsg容器是否可见
     */
    public void setErrorMsgVisible(boolean visible) {
        // Changes visibility directly, skipping analytics; isValid and notifyResult run validate
        // first, which resets it.
        errorMsgView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorTextColor(int color) {
        errorMsgView.setTextColor(color);
    }

    public void setExpressionList(List<ExpressionMsg> expressionList) {
        this.expressionList = expressionList;
    }

    public void setHadVerifyCardNum(boolean hadVerifyCardNum) {
        this.hadVerifyCardNum = hadVerifyCardNum;
    }

    public void setHintText(String hintText) {
        // Resolves the key and may add the "*" prefix, unlike setHintTextReal, which uses the text
        // as given.
        setHintWithPrefix(hintText, true);
    }

    public void setHintTextColor(int color) {
        inputEditText.setHintTextColor(color);
    }

    public void setHintTextReal(String hintText){
        inputEditText.setHint(hintText);
    }

    public void setIconClickListener(OnClickListener l) {
        this.iconClickListener = l;
    }

    public void setInputFocusChangeListener(InputFocusChangeListener l) {
        focusChangeListener = l;
    }

    public void setInputIcon(int resId) {
        // The image changes immediately, even if the clear button is showing; later refreshes
        // through updateCleanIcon use this id too.
        this.inputIcon = resId;
        cleanIcon.setImageResource(resId);
    }

    public void setInputState(String state) {
        this.inputState = state;
    }

    public void setInputText(String text) {
        // Goes through this view's watcher, so a card-number field is regrouped and matching runs
        // as for typed text.
        inputEditText.setText(text);
    }

    public void setInputTextPrefix(String prefix) {
        if (!TextUtils.isEmpty(prefix)) {
            prefixView.setVisibility(View.VISIBLE);
            prefixView.setText(prefix);
        } else {
            prefixView.setVisibility(View.GONE);
        }
    }

    public void setInputType(int inputType) {
        // Changes only the EditText; the inputType field keeps its attribute value.
        inputEditText.setInputType(inputType);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Replaces every existing filter with a single length filter.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnCardNumMatchResult(CardNumMatchListener onCardNumMatchResult) {
        cardNumMatchListener = onCardNumMatchResult;
    }

    public void setOnCardTypeImgClick(OnClickListener l) {
        cardTypeImgClickListener = l;
    }

    public void setOnChangeInputListener(OnChangeInputListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnMyClickListener(OnClickListener inputClickListener) {
        this.inputClickListener = inputClickListener;
    }

    public void setOnTokenVerificationListener(TokenVerificationListener l) {
        this.tokenListener = l;
    }

    public void setOpenCardToken(boolean openCardToken) {
        this.openCardToken = openCardToken;
    }

    public void setOpenMatchCardType(boolean matchCardType) {
        this.matchCardType = matchCardType;
    }

    public void setScanEventHandler(ScanEventHandler handler) {
        this.scanEventHandler = handler;
    }

    public void setSelection(int index) {
        inputEditText.setSelection(index);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        // Null-checked because bottomLine comes from findViewById.
        if (bottomLine != null) {
            bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
        }
    }

    public void setShowInputIcon(boolean showInputIcon) {
        // Uses GONE where updateCleanIcon uses INVISIBLE; the next focus or text change can make
        // the icon visible again.
        cleanIcon.setVisibility(showInputIcon ? VISIBLE : GONE);
    }

    public void addTextWatcher(TextWatcher watcher) {
        // Watchers added here also see the rewrite in formatCardNumber, since only this view's
        // watcher is detached there.
        inputEditText.addTextChangedListener(watcher);
    }

    public void setTextColor(int color) {
        inputEditText.setTextColor(color);
    }

    public void setUseCardToken(boolean useCardToken){
        this.useCardToken = useCardToken;
    }

    /**
     * The parameter shadows the hitText field, which stays unchanged. With hitPrefix false the "*"
     * is never added.
     */
    public void setHintWithPrefix(String hitText, boolean hitPrefix) {
        if (!StringUtils.isEmpty(hitText)){
            StringBuilder stringBuilder = new StringBuilder();
            if (hitPrefix) {
                if ("soa_cardholder".equalsIgnoreCase(hitText)
                        || "soa_cardnumber".equalsIgnoreCase(hitText)
                        || "soa_securitycode".equalsIgnoreCase(hitText)
                        || "soa_year".equalsIgnoreCase(hitText)
                        || "soa_month".equalsIgnoreCase(hitText)
                        || "soa_firstname".equalsIgnoreCase(hitText)
                        || "soa_lastname".equalsIgnoreCase(hitText)
                        || "soa_email".equalsIgnoreCase(hitText)
                        || "soa_addressline1".equalsIgnoreCase(hitText)
                        || "soa_strnum".equalsIgnoreCase(hitText)
                        || "soa_country".equalsIgnoreCase(hitText)
                        || "soa_state".equalsIgnoreCase(hitText)
                        || "soa_city".equalsIgnoreCase(hitText)
                        || "soa_ipcode".equalsIgnoreCase(hitText)
                        || "soa_phone".equalsIgnoreCase(hitText)
                        || "soa_enterpw".equals(hitText)) {
                    stringBuilder.append("*");
                }
            }
            stringBuilder.append(LanguageUtil.getString(context, hitText));
            inputEditText.setHint(stringBuilder);
        }
    }

    /**
     * Runs validate and stops while an error is shown. In token mode validate always passes.
     * Example: "4111 1111 1111 1111" becomes "4111111111111111" and "411111" is sent; shorter
     * input is sent whole.
     */
    public void notifyResult() {
        validate();
        if (errorMsgView.getVisibility() == VISIBLE) {
            return;
        }
        if (useCardToken && tokenListener != null) {
            String bin = getInputText().replaceAll(" ", "").trim();
            if (bin.length() > 6) {
                bin = bin.substring(0, 6);
            }
            tokenListener.onBinInput(bin);
        } else {
            if (cardNumMatchListener != null && matchCardType) {
                // validate passed and hid the error view just before this, so the listener
                // receives true.
                cardNumMatchListener.onMatchResult(errorMsgView.getVisibility() == GONE);
            }
        }
    }

}
