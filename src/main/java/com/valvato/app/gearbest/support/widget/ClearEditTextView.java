/*
 * A compound input field inflated from a layout: an EditText with a clear icon, an error or tip
 * line, an optional country hint and an underline whose color follows focus and error state.
 * Styled attributes are read into fields before inflation, and applyHint then applies hint, length
 * limit, line mode and input mode to the EditText. The EditText's tag holds a Boolean meaning no
 * error is shown: the error and tip methods set it false, focused typing sets it true, and
 * onFocusChange recolors the underline only while it is true. With email checking on, typing feeds
 * a suggestion popup until an @ is typed.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.bean.AddressRule;
import com.valvato.app.gearbest.support.storage.AppPrefs;

public class ClearEditTextView extends LinearLayout
        implements View.OnTouchListener, View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * Loaded from attributes; applyHint and setHint(AddressRule) may strip one separator character
     * from this field, and the change persists for later calls.
     */
    String hint = "";
    private String requiredMarker;
    private String emailHint;
    public EditText editText;
    private ImageView closeIcon;
    private TextView errorText;
    private TextView countryHintText;
    private View underline;
    private boolean singleLine;
    int maxLength;
    int hintColor;
    float textPadding;
    private float textSize;
    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;
    private OnClickListener rightClickListener;
    /**
     * 1 sets an email input type, 2 a number type, 3 password masking; any other value keeps the
     * layout's input type.
     */
    private int inputMode;
    private EmailCompletePopwindow emailPopup;

    /**
     * When false, focus and text changes never show the clear icon; direct calls to
     * setClearIconVisible still do.
     */
    public boolean iconVisible = true;
    /**
     * When set, focus and text changes leave the clear icon as configured and tapping it does not
     * clear the text.
     */
    private boolean locked;// whether locked input
    private boolean showRequiredMark = false; //show required mark in view field
    private Context context;
    private boolean checkEmail = false;

    public ClearEditTextView(Context context) {
        super(context);
        this.context = context;
        // Attributes must be read before initView, which uses textSize and whose applyHint uses
        // the other fields.
        readAttributes(null);
        initView(context);
    }

    public ClearEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initView(context);
    }

    public ClearEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_text_layout, this);
        countryHintText = findViewById(R.id.tv_country_hint);
        editText = findViewById(R.id.edt);
        errorText = findViewById(R.id.tv_error);
        underline = findViewById(R.id.line);
        closeIcon = findViewById(R.id.iv_close);
        // Starts unlocked with the icon hidden.
        configureClearIcon(R.drawable.text_mini_closed, false, false);
        closeIcon.setOnClickListener(this);

        editText.setOnFocusChangeListener(this);
        editText.setOnTouchListener(this);
        editText.addTextChangedListener(this);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        emailHint = context.getString(R.string.email_address);
        // The tag must hold a Boolean before focus can change, because onFocusChange casts it
        // without a null check.
        editText.setTag(true);
        applyHint();
        String alphaTest = editText.toString();
    }

    private void readAttributes(AttributeSet attrs) {
        // Read by index: 0 hint, 1 hint color, 2 padding, 3 single line, 4 max length (default
        // 250), 5 text size, 6 input mode, 7 required mark.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AddressInput);
        hint = ta.getString(0);
        hintColor = ta.getColor(1, getResources().getColor(R.color.black_bababa));
        textPadding = ta.getDimension(2, 0);
        textSize = ta.getDimension(5, getResources().getDimension(R.dimen.dimen_s_15));
        maxLength = ta.getInteger(4, 250);
        singleLine = ta.getBoolean(3, false);
        showRequiredMark = ta.getBoolean(7, false);
        inputMode = ta.getInt(6, 0);

        ta.recycle();
    }

    private void applyHint() {
        // When the separator is the first character, that character is dropped; otherwise the last
        // character is dropped.
        if (!TextUtils.isEmpty(hint) && GearbestUtil.containsSeparator(hint) && hint.length() >= 1) {
            if (GearbestUtil.indexOfSeparator(hint) == 0) {
                hint = hint.substring(1, hint.length());
            } else {
                hint = hint.substring(0, hint.length() - 1);
            }
        }

        // A red asterisk in HTML, put before the hint only when showRequiredMark is set;
        // setHint(AddressRule) also uses it, so it relies on applyHint having run.
        requiredMarker = "<font color='#EC0E0E'>*</font>";
        editText.setHint(this.hint);
        if (showRequiredMark) {
            editText.setHint(Html.fromHtml(requiredMarker + hint));
        }
        editText.setHintTextColor(hintColor);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setSingleLine(singleLine);
        editText.addTextChangedListener(this);

        if (inputMode == 1) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        if (inputMode == 2) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (inputMode == 3) {
            editText.setTransformationMethod(new PasswordTransformationMethod());
        }
        // An email field shows the visitor note at once to users who are not logged in.
        if (!StringUtils.isBlankOrNull(hint) && hint.equalsIgnoreCase(emailHint)) {
            showVisitorNote();
        }
    }

    public synchronized void addTextWatcher(TextWatcher textWatcher) {
        if (editText != null && textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    public void dismissEmailPopup() {
        if (emailPopup != null) {
            emailPopup.dismiss();
            // Marking it dismissed stops onTextChanged from showing the popup again.
            emailPopup.setDismissed(true);
        }
    }

    /**
     * Unlike setClearIconConfig, this also makes the field unfocusable when locked, so it cannot
     * be typed into.
     */
    public void configureClearIcon(@DrawableRes int iconRes, boolean showIcon, boolean locked) {
        this.locked = locked;
        closeIcon.setImageResource(iconRes);
        setClearIconVisible(showIcon);
        editText.setFocusable(!locked);
        editText.setFocusableInTouchMode(!locked);
    }

    public void setClearIconConfig(@DrawableRes int iconRes, boolean showIcon, boolean locked) {
        this.locked = locked;
        closeIcon.setImageResource(iconRes);
        setClearIconVisible(showIcon);
    }

    public EditText getInputEdit() {
        return editText;
    }

    public String getText() {
        if (editText != null) {
            // The result is trimmed, so an input of only spaces returns an empty string.
            return editText.getText().toString().trim();
        }
        return "";
    }

    public void showErrorMessage(String msg) {
        // The tag is set false before requestFocus so the focus handler does not paint the orange
        // underline over the red one.
        editText.setTag(false);
        editText.requestFocus();
        setClearIconVisible(editText.getText().length() > 0);
        if (!TextUtils.isEmpty(msg)) {
            errorText.setVisibility(VISIBLE);
            errorText.setText(msg);
            errorText.setTextColor(ContextCompat.getColor(context, R.color.red_ec0e0e));
            underline.setBackgroundColor(getResources().getColor(R.color.red_ec0e0e));
        } else {
            // With an empty message the error line is not cleared; guests see the visitor note,
            // and for logged-in users it stays as it was.
            showVisitorNote();
        }
    }

    /**
     * Same flow as showErrorMessage but with dark text and a gray underline.
     */
    public void showTipMessage(String msg) {
        editText.setTag(false);
        editText.requestFocus();
        setClearIconVisible(editText.getText().length() > 0);
        if (!TextUtils.isEmpty(msg)) {
            errorText.setVisibility(VISIBLE);
            errorText.setText(msg);
            errorText.setTextColor(ContextCompat.getColor(context, R.color.black_2));
            underline.setBackgroundColor(getResources().getColor(R.color.gray_e0e0e0));
        } else {
            showVisitorNote();
        }
    }

    public void hideErrorMessage() {
        underline.setBackgroundColor(getResources().getColor(R.color.gray_e0e0e0));
        errorText.setVisibility(GONE);
    }

    /**
     * For logged-in users nothing changes, so the line keeps its current text and visibility.
     */
    public void showVisitorNote() {
        boolean isLogined = AppPrefs.isLoggedIn(context);
        if (!isLogined) {
            errorText.setText(R.string.note_email_visitor);
            errorText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            errorText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            // A locked field keeps its text, but the right click listener still runs.
            if (!locked) {
                editText.setText("");
                editText.setError(null);
            }
            if (rightClickListener != null) {
                rightClickListener.onClick(view);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no caller listener, false lets the EditText handle the touch itself.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // True unless an error or tip is showing; while false the underline keeps its error or tip
        // color on focus changes.
        boolean isSuccess = (boolean) editText.getTag();
        if (hasFocus) {
            if (iconVisible && !locked) {
                setClearIconVisible(editText.getText().length() > 0);
            }
            if (isSuccess) {
                underline.setBackgroundColor(getResources().getColor(R.color.orange_ffda00));
            }
        } else {
            if (!locked) {
                setClearIconVisible(false);
            }

            if (isSuccess) {
                underline.setBackgroundColor(getResources().getColor(R.color.gray_e0e0e0));
            }
        }
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only changes while focused reset the error state, so setText on an unfocused field
        // leaves a shown error in place.
        if (editText.isFocused()) {
            if (iconVisible && !locked) {
                setClearIconVisible(s.length() > 0);
            }
            errorText.setVisibility(GONE);
            editText.setTag(true);
            underline.setBackgroundColor(getResources().getColor(R.color.orange_ffda00));

            if (!StringUtils.isBlankOrNull(hint) && hint.equalsIgnoreCase(emailHint)) {
                showVisitorNote();
            }

            // The popup is created once and refiltered on every change; it opens only while the
            // text has no @, is not already showing and has not been dismissed through
            // dismissEmailPopup.
            if (!TextUtils.isEmpty(s) && checkEmail) {
                if (emailPopup == null) {
                    emailPopup = new EmailCompletePopwindow(context, editText);
                }
                emailPopup.filterSuggestions(s.toString());
                // Skips showing a window for an activity that is finishing.
                if (GearbestUtil.isActivityFinishing(context)) {
                    return;
                }
                if (!s.toString().contains("@")
                        && !emailPopup.isShowing()
                        && !emailPopup.isDismissed()) {
                    int location[] = new int[2];
                    editText.getLocationOnScreen(location);
                    emailPopup.showAsDropDown(editText);
                }
            }
        }
    }

    public void setClearIconVisible(boolean show) {
        closeIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCountryHint(CharSequence text) {
        if (countryHintText != null) {
            // Calling this makes the country hint visible even if it was hidden.
            countryHintText.setVisibility(VISIBLE);
            countryHintText.setHint(text);
        }
    }

    public void setEdtWritable(boolean writable) {
        if (editText != null) {
            editText.setFocusable(writable);
            editText.setFocusableInTouchMode(writable);
        }
    }

    public void setFilters(InputFilter[] inputFilters) {
        if (editText != null) {
            editText.setFilters(inputFilters);
        }
    }

    public void setHint(CharSequence text) {
        // Empty text is ignored, so the current hint stays.
        if (editText != null && !TextUtils.isEmpty(text)) {
            editText.setHint(text);
        }
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
        // Padding of the EditText is reset to zero on every call.
        editText.setPadding(0, 0, 0, 0);
    }

    public void setInputType(int type) {
        if (editText != null) {
            // Only this exact value is special: it masks the text without changing the input type,
            // while every other value replaces the input type.
            if (type == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                editText.setTransformationMethod(new PasswordTransformationMethod());
            } else {
                editText.setInputType(type);
            }
        }
    }

    public void setIsCheckEmailBox(boolean isCheckEmail) {
        checkEmail = isCheckEmail;
    }

    public void setOnEditViewClickListener(OnClickListener listener) {
        // A null listener is ignored. The listener also becomes rightClickListener, so tapping the
        // clear icon calls it too.
        if (editText != null && listener != null) {
            rightClickListener = listener;
            editText.setOnClickListener(listener);
            countryHintText.setOnClickListener(listener);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setOnRightSelectedClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setRawInputType(int type) {
        if (editText != null) {
            editText.setRawInputType(type);
        }
    }

    public void setSelection(int index) {
        if (editText != null) {
            editText.setSelection(index);
        }
    }

    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setHint(@StringRes int resid) {
        if (editText != null) {
            editText.setHint(resid);
        }
    }

    public void setText(CharSequence text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setHint(AddressRule addressRule) {
        if (addressRule != null) {
            // The rule's inside message is used as hint when present, else the stored hint;
            // is_require equal to "1" adds the required marker, and the text is parsed as HTML.
            String msg = addressRule.text_inside_msg;
            String isRequire = addressRule.is_require;
            if (!TextUtils.isEmpty(hint) && GearbestUtil.containsSeparator(hint) && hint.length() >= 1) {
                if (GearbestUtil.indexOfSeparator(hint) == 0) {
                    hint = hint.substring(1, hint.length());
                } else {
                    hint = hint.substring(0, hint.length() - 1);
                }
            }
            if (TextUtils.isEmpty(msg)) {
                editText.setHint(Html.fromHtml(isRequire.equals("1") ? requiredMarker + hint : hint));
            } else {
                editText.setHint(Html.fromHtml(isRequire.equals("1") ? requiredMarker + msg : msg));
            }
        }
    }

    public void setText(@StringRes int resid) {
        if (editText != null) {
            editText.setText(resid);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
