/*
 * Provides a compound view for starting a registration with a phone number and a password. The
 * constructors only inflate layout_phone_register and bind its views. initCountry then sets the
 * default code, the password toggle, the zone picker and the CountryCodeManager callback, so it
 * has to run before submit. submit validates the form, drops a repeat that comes within one
 * second, and calls checkRegistered, which asks AccountManager whether the dash-joined number is
 * already registered. For an unregistered number, sendVerifyCode is called on the helper whose
 * success callback opens VerifyCodeActivity; setCustomError supplies the ErrorTipHelper that
 * submit uses for field errors.
 */
package com.valvato.app.gearbest.support.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.CountryCodeManager;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.activity.ChoosePhoneZoneActivity;
import com.valvato.app.gearbest.model.account.activity.VerifyCodeActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.fragment.RegFragment;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegView extends LinearLayout {
    /**
     * Cast to BaseActivity for the progress dialog, the zone picker and VerifyCodeActivity, and
     * cast to Activity for the phone errors in validate.
     */
    private Context context;

    @BindView(R.id.et_phone_number)
    public EditText etPhoneNumber;

    @BindView(R.id.tv_country_zone)
    public TextView tvCountryZone;
    @BindView(R.id.tv_phone_error)
    public TextView tvPhoneError;

    @BindView(R.id.iv_close)
    public ImageView ivClear;
    @BindView(R.id.et_reg_password)
    public EditText et_reg_password;
    @BindView(R.id.cb_showPwd)
    public CheckBox cbShowPwd;

    public String phoneNumber;
    public String phoneCode;
    @BindView(R.id.tv_phone_line)
    public TextView tvPhoneLine;
    @BindView(R.id.tv_pwd_line)
    public TextView tvPWDLine;
    @BindView(R.id.tv_pwd_error)
    public TextView tvPWDError;

    /**
     * Null until setCustomError is called. submit passes it to validate, which calls showError on
     * it.
     */
    private ErrorTipHelper errorHelper;
    /**
     * Created in initCountry. checkRegistered and the zone click both use it, so both need
     * initCountry to have run first.
     */
    private CountryCodeManager countryHelper;
    public String password;
    /**
     * Time of the last registration check, which submit compares against. It stays 0 until the
     * first check, so the first submit is never throttled.
     */
    private long lastClickTime;

    public PhoneRegView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PhoneRegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PhoneRegView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Unlike the login view, no listeners are attached here; they are set up in initCountry.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_phone_register, this);
        ButterKnife.bind(this);
    }


    /**
     * Records the click time for submit's throttle, shows the progress dialog, and keeps time0 so
     * that trackRpc can report the request on both outcomes. phoneCode and phoneNumber must
     * already hold the values that validate checked.
     */
    public void checkRegistered(RegFragment regFragment) {


        if (context instanceof BaseActivity) {
            lastClickTime = System.currentTimeMillis();
        }
        ((BaseActivity) context).showProgressDialog();
        final long time0 = System.currentTimeMillis();
        AccountManager.getInstance().checkRegistered(context, phoneCode + "-" + phoneNumber, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object loadTag, int callbackType, String responseObject) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressDialog();
                }
                TraceReporter.forFragment(regFragment).trackRpc("register", "phone_register",
                        time0, "/is-registered", null, true);

                try {
                    JSONObject jsonObject = new JSONObject(responseObject);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // Status "0" with data.isRegistered "1" shows msg, and status "0" with any
                    // other isRegistered value requests a verification code for the dash-joined
                    // number. A missing data object does nothing further. Any other status,
                    // including a missing one that optString turns into "", shows msg.
                    if ("0".equals(status)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            if ("1".equals(data.optString("isRegistered"))) {
                                ToastHelper.with(context).show(msg);
                            } else {
                                countryHelper.sendVerifyCode(phoneCode + "-" + phoneNumber, 1, "", "");
                            }
                        }
                    } else {
                        ToastHelper.with(context).show(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON only logs the stack trace and clears the dialog; no message
                    // reaches the user.
                    e.printStackTrace();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object loadTag, int callbackType, @Nullable Exception e) {
                // A failure shows no message; it only clears the dialog and records the call as
                // failed.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressDialog();
                }
                TraceReporter.forFragment(regFragment).trackRpc("register", "phone_register",
                        time0, "/is-registered", null, false);
            }
        });
    }

    /**
     * Picks the default country with getCountry, and phoneCode stays unset if that returns null.
     * The callback set at the end handles the helper's verify-code result. On success it opens
     * VerifyCodeActivity under request code 10086 with the dash-joined phone; on error it shows
     * the message.
     */
    public void initCountry(List<CountryModel> serverData, String ip) {
        countryHelper = new CountryCodeManager(context);
        CountryModel countryModel = countryHelper.getCountry(serverData, ip);
        if (countryModel != null) {
            phoneCode = countryModel.phoneCode;
            tvCountryZone.setText("+ " + phoneCode);
        }
        et_reg_password.setTypeface(Typeface.DEFAULT);
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // setInputType can change the font and move the cursor, so both branches are
                // followed by a sans-serif reset and a jump to the end of the text.
                if (isChecked) {
                    //显示密码
                    et_reg_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    //隐藏密码
                    et_reg_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                //设置字体
                et_reg_password.setTypeface(Typeface.SANS_SERIF);
                //设置光标到文字末尾
                Editable text = et_reg_password.getText();
                et_reg_password.setSelection(text.length());
            }
        });

        tvCountryZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the helper holds more than one country; with one
                // country or none, the zone label ignores clicks. The choice comes back under
                // request code 10.
                if (countryHelper.selectedCountries.size() > 1) {
                    ((BaseActivity) context).startActivityForResult(ChoosePhoneZoneActivity.getStartIntent(context, 0), 10);
                }
            }
        });

        countryHelper.setListener(new CountryCodeManager.ResultCallback() {
            @Override
            public void onSuccess() {
                ((BaseActivity) context).startActivityForResult(VerifyCodeActivity.getStartIntent(context, "", "", phoneCode + "-" + phoneNumber, 0), 10086);
            }

            @Override
            public void onError(String message) {
                ToastHelper.with(context).show(message);
            }
        });
    }

    /**
     * Applies a chosen zone, and model must not be null. Example: phoneCode "44" is shown as "+
     * 44".
     */
    public void setSeletedPhoneZone(CountryModel model) {
        phoneCode = model.phoneCode;
        tvCountryZone.setText("+ " + model.phoneCode);
    }

    /**
     * Must be called before submit, because submit hands this helper to validate.
     */
    public void setCustomError(ErrorTipHelper errorHelper) {
        this.errorHelper = errorHelper;
    }

    public void submit(RegFragment fragment) {
        // Validation runs before the throttle, so field errors still appear on rapid clicks.
        if (!validate(true, fragment, errorHelper)) {
            return;
        }
        // ignore repeated submits within one second of the last request
        long clickCurrent = System.currentTimeMillis();
        // Example: a check made at 10 000 ms and a click at 10 600 ms give 600, which is under
        // 1000, so no request is sent.
        if (clickCurrent - lastClickTime < 1000) {
            return;
        }
        checkRegistered(fragment);
    }

    /**
     * @param checkAgreements 校验同意条款
     */
    public boolean validate(boolean checkAgreements, RegFragment fragment, ErrorTipHelper errorHelper) {
        boolean result = true;
        phoneNumber = etPhoneNumber.getText().toString().trim();
        password = et_reg_password.getText().toString().trim();

        // An empty number also fails the length check below, so showError runs twice on the phone
        // field.
        if (TextUtils.isEmpty(phoneNumber)) {
            errorHelper.showError((Activity) context, etPhoneNumber, tvPhoneError, tvPhoneLine, context.getString(R.string.txt_phone_number_error));
            result = false;
        }

        // Counts the trimmed text, so the limit is 2 to 18 characters without padding spaces.
        if (phoneNumber.length() < 2 || phoneNumber.length() > 18) {
            errorHelper.showError((Activity) context, etPhoneNumber, tvPhoneError, tvPhoneLine, context.getString(R.string.txt_phone_number_error));
            result = false;
        }
        if (checkAgreements) {
            if (!GearbestUtil.isStrongPassword(password)) {
                String string = context.getResources().getString(R.string.txt_password_error_tips);
                errorHelper.showError(fragment.getActivity(), et_reg_password, tvPWDError, tvPWDLine, string);
                result = false;
            }
            if (!fragment.cb_agree.isChecked()) {
                String string = context.getResources().getString(R.string.txt_notice_tips);
                ToastHelper.with(context).show(string);
                result = false;
            }
            if (!fragment.cb_privacy_policy.isChecked()) {
                String string = context.getResources().getString(R.string.txt_europe_consent_tips);
                ToastHelper.with(context).show(string);
                result = false;
            }
        }
        if (!result) {
            return result;
        }
        return GearbestUtil.checkNetworkConnected(context, true);
    }
}
