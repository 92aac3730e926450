/*
 * Provides a compound view for signing in with a phone number and a password. The constructors
 * inflate layout_phone_login and bind its child views through ButterKnife, then wire the password
 * show/hide toggle and bind a private ErrorTipHelper to the password field. The host calls
 * initCountry to pick a default dialing code and make the zone label open the country picker, and
 * calls setSeletedCountry to apply a later choice. login first runs validate, which copies the
 * trimmed phone number and password into fields, and only then sends them to
 * AccountManager.multiLogin with the code and number joined by a dash.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.CountryCodeManager;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.activity.ChoosePhoneZoneActivity;
import com.valvato.app.gearbest.model.account.activity.ForgotPWDActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;

import java.util.List;

public class PhoneLoginView extends LinearLayout {


    /**
     * Kept from the constructor and cast to BaseActivity when the country picker is opened, so the
     * zone click needs the view to be created with a BaseActivity context.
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
    public CheckBox cb_showPwd;
    @BindView(R.id.tv_pwd_line)
    public TextView tv_pwd_line;
    @BindView(R.id.tv_pwd_error)
    public TextView tv_pwd_error;

    /**
     * phoneNumber is overwritten from the input on every validate call. phoneCode is set only by
     * initCountry or setSeletedCountry, and stays null until one of them supplies a country.
     */
    public String phoneNumber;
    public String phoneCode;

    /**
     * Bound to the password input in init. login and validate use the helper passed in by the
     * caller instead of this one.
     */
    private ErrorTipHelper errorHelper;
    /**
     * Sorted country list taken in initCountry; it is null until that method runs.
     */
    private List<CountryModel> countries;

    /**
     * Trimmed password captured by validate and sent by login.
     */
    private String password;
    @BindView(R.id.tv_phone_line)
    public TextView tvPhoneLine;

    public PhoneLoginView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PhoneLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PhoneLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * ButterKnife.bind has to follow inflate because it looks up ids in the inflated layout, and
     * every listener below uses the bound fields.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_phone_login, this);
        ButterKnife.bind(this);
        cb_showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changing the input type can change the font and move the cursor, so after either
                // branch the typeface is reset and the cursor is placed after the last character.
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
        // The field starts with the default typeface; the toggle switches it to sans-serif on its
        // first change.
        et_reg_password.setTypeface(Typeface.DEFAULT);
        et_reg_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returns true only for an Enter key event, which consumes it. IME action buttons
                // arrive with a null event and fall through to false, so default handling goes on.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        errorHelper = new ErrorTipHelper();
        errorHelper.bindInput(getContext(), et_reg_password, tv_pwd_line, tv_pwd_error, null);
    }


    /**
     * Resolves a default country from the server list and the IP through CountryCodeManager. If
     * none is found, the label and phoneCode stay as they were, so validate rejects the form until
     * setSeletedCountry is called. The zone label then starts ChoosePhoneZoneActivity for a result
     * under request code 4.
     */
    public void initCountry(List<CountryModel> serverData, String ip) {
        CountryCodeManager countryCodeManager = new CountryCodeManager(context);
        CountryModel countryModel = countryCodeManager.resolveCountry(serverData, ip, 1);

        if (countryModel != null) {
            phoneCode = countryModel.phoneCode;
            tvCountryZone.setText("+ " + phoneCode);
        }
        countries = countryCodeManager.getSortedPhoneCountries();
        tvCountryZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).startActivityForResult(ChoosePhoneZoneActivity.getStartIntent(context, 1), 4);
            }
        });
    }

    /**
     * Applies a country chosen in the picker, and model must not be null. Example: phoneCode "44"
     * is shown as "+ 44".
     */
    public void setSeletedCountry(CountryModel model) {
        phoneCode = model.phoneCode;
        tvCountryZone.setText("+ " + model.phoneCode);
    }

    /**
     * validate has to pass first because it fills phoneNumber and password; when it fails, nothing
     * is sent and no loading dialog appears. The account string joins code and number with a dash,
     * so code "44" and number "12345" become "44-12345". time0 is taken just before the request
     * and handed to trackRpc on both outcomes.
     */
    public void login(BaseFragment fragment, ErrorTipHelper errorHelper) {


        if (!validate(errorHelper)) {
            return;
        }

        fragment.showLoadingDialog(R.string.loading);
        final long time0 = System.currentTimeMillis();
        AccountManager.getInstance().multiLogin(context, phoneCode + "-" + phoneNumber, password, GearbestApplication.getInstance().getSession_id(), UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
            @Override
            public void onSuccess(int what, @Nullable Object loadTag, int callbackType, UserLoginModel responseObject) {
                fragment.dismissLoading();
                TraceReporter.forFragment(fragment).trackRpc("login", "phone_login", time0, "/user/multi-login", null, true);
                // A null response only clears the dialog and records the call. Status 0 posts a
                // LoginEvent on the default EventBus, status 10070003 opens ForgotPWDActivity with
                // the same dash-joined phone, and any other status shows the server's msg.
                if (responseObject != null) {
                    if (responseObject.status == 0) {
                        EventBus.getDefault().post(new LoginEvent("login_success", responseObject));
                    } else if (responseObject.status == 10070003) {
                        fragment.startActivity(ForgotPWDActivity.getStartIntent(context, "1", "1", phoneCode + "-" + phoneNumber));
                    } else {
                        ToastHelper.with(context).show(responseObject.msg);
                    }
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object loadTag, int callbackType, @Nullable Exception e) {
                // A failure shows no message; it only removes the dialog and records the call as
                // failed.
                fragment.dismissLoading();
                TraceReporter.forFragment(fragment).trackRpc("login", "phone_login", time0, "/user/multi-login", null, false);
            }
        });
    }

    /**
     * Runs every check without stopping, so each bad field shows its error at once, and checks
     * network connectivity only when all of them pass. An empty phone number also fails the length
     * check, so showError runs twice for the phone field. An empty password likewise gets a second
     * call, and that later call carries the six-character message. A missing phoneCode is reported
     * through the phone field as well.
     */
    public boolean validate(ErrorTipHelper errorHelper) {
        boolean result = true;
        phoneNumber = etPhoneNumber.getText().toString().trim();
        password = et_reg_password.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {

            errorHelper.showError(context, etPhoneNumber, tvPhoneError, tvPhoneLine, context.getString(R.string.txt_phone_number_error));
            result = false;
        }

        // Uses the trimmed length, which must be from 2 to 18 to pass.
        if (phoneNumber.length() < 2 || phoneNumber.length() > 18) {
            errorHelper.showError(context, etPhoneNumber, tvPhoneError, tvPhoneLine, context.getString(R.string.txt_phone_number_error));
            result = false;
        }

        if (TextUtils.isEmpty(phoneCode)) {
            errorHelper.showError(context, etPhoneNumber, tvPhoneError, tvPhoneLine, context.getString(R.string.txt_phone_number_error));
            result = false;
        }

        if (TextUtils.isEmpty(password)) {
            errorHelper.showError(context, et_reg_password, tv_pwd_error, tv_pwd_line, context.getString(R.string.txt_enter_a_psw));
            result = false;
        }
        // The length is taken from the trimmed text. For example, "  abc12 " becomes "abc12",
        // which has 5 characters and fails.
        if (password.length() < 6) {
            errorHelper.showError(context, et_reg_password, tv_pwd_error, tv_pwd_line, context.getString(R.string.txt_enter_at_six_letters));
            result = false;
        }
        if (!result) {
            return result;
        }
        return GearbestUtil.checkNetworkConnected(context, true);
    }

    /**
     * Returns the list captured by initCountry, or null before that method runs.
     */
    public List<CountryModel> getServerDataForUser() {

        return countries;
    }

}
