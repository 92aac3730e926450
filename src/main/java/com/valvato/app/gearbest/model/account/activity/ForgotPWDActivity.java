/*
 * Runs the password-reset entry screen, where the user asks for a reset either by email or by
 * phone, with one shared input container that holds an email widget or a phone widget. The launch
 * extras choose the starting mode and prefill the field, and loginType is the shared state that
 * the text watchers, the switch link and the submit listener all read. In email mode the address
 * is validated and sent to confirmIdentity, and status 0 opens VerifyCodeActivity and finishes
 * this screen. In phone mode checkUserInfo confirms the number is registered, then sendMessage
 * requests an SMS code, possibly after a reCAPTCHA round through verifyAndSend that calls
 * sendMessage again with tokens. A country chosen elsewhere comes back through onActivityResult
 * under request code 1.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.ResetPasswordEmailModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.EmailView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.PhoneView;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPWDActivity extends BaseActivity {
    /**
     * Only the value "1" is tested, and it shows forceTipText. init replaces the default with the
     * extra, which is null when the key is missing; a null value simply counts as not forced.
     */
    private String passwordType = "0";//0:用户主动修改密码  1:强制修改密码
    /**
     * updateInputMode, ChangeTypeListener and SubmitListener treat only "1" as phone mode and
     * every other value as email mode. The email text watcher, however, reacts only to exactly
     * "0", so a null from a missing extra leaves that watcher idle.
     */
    private String loginType = "0";//0邮箱登录  1:手机号登录
    /**
     * In phone mode this is parsed as "code-number"; in email mode it is used only when it
     * contains '@'.
     */
    private String userInput = "";//传递过来的用户输入的账户
    /**
     * These two are filled only when userInput splits into exactly two parts. Otherwise they keep
     * their earlier values, which are empty on the first pass.
     */
    private String phoneCountryCode = "";
    private String phoneNumber = "";
    /**
     * Stays empty unless userInput contains '@', so setEmail in updateInputMode gets "" for
     * phone-style input.
     */
    private String userEmail = "";

    EditText emailEditText;
    GBButton forgotButton;
    private TextView errorTipsText, changeTypeText;
    private FrameLayout inputContainer;
    private TextView forceTipText;//强制修改密码时提示

    private EmailView emailView;
    private PhoneView phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
    }

    @Override
    protected void init() {
        setTitle(R.string.txt_forget_password);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Bundle.getString returns null for an absent key, overwriting the defaults. Later checks
        // use "x".equals(...) and TextUtils.isEmpty, which both accept null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            passwordType = extras.getString("password_type");
            loginType = extras.getString("reset_logintype");
            userInput = extras.getString("user_inputstr");
        }
    }

    @Override
    protected void setupView() {
        emailEditText = findViewById(R.id.email_address_edittext);
        forgotButton = findViewById(R.id.forgot_password_button);
        errorTipsText = findViewById(R.id.tv_error_tips);
        changeTypeText = findViewById(R.id.tv_change_type);
        inputContainer = findViewById(R.id.fl_input_container);
        forceTipText = findViewById(R.id.tv_force);

        // Both listeners read loginType when clicked, so they follow whatever mode updateInputMode
        // last showed.
        forgotButton.setOnClickListener(new SubmitListener());
        changeTypeText.setOnClickListener(new ChangeTypeListener());

        AnalyticsTracker.getInstance().sendScreenView(activityContext,"Forgot Password",null);

        // Both widgets are created once and reused. Each mode switch removes one from
        // inputContainer and re-adds the other, and re-runs its prefill with the stored values.
        emailView = new EmailView(this);
        phoneView = new PhoneView(this);

        if ("1".equals(passwordType)) {
            forceTipText.setVisibility(View.VISIBLE);
        }
        // This must run after both widgets exist, because it adds one of them to the container and
        // reads its text to set the button state.
        updateInputMode();
        //email view 监听
        emailView.edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher stays attached while its widget is detached, so the mode check stops
                // hidden text changes from toggling the button for the visible mode.
                if ("0".equals(loginType)) {
                    forgotButton.setEnabled(String.valueOf(emailView.edtEmail.getText()).length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //phone view 监听
        phoneView.etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("1".equals(loginType)) {
                    // A non-empty number enables submit; the actual format check happens in
                    // phoneView.validate on click.
                    forgotButton.setEnabled(String.valueOf(phoneView.etPhoneNumber.getText()).length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The bundle keys must match those read in init. For example, passing ("1", "1", "1-5550100")
     * opens in phone mode with the forced-change tip shown and code "1" and number "5550100"
     * prefilled.
     */
    public static Intent getStartIntent(Context context, @NonNull String passwordType, @NonNull String loginType, @NonNull String userInput) {
        Intent i = new Intent(context, ForgotPWDActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("password_type", passwordType);
        bundle.putString("reset_logintype", loginType);
        bundle.putString("user_inputstr", userInput);
        i.putExtras(bundle);
        return i;
    }

    //按当前方式显示邮箱输入或手机号输入
    private void updateInputMode() {
        // Clears whichever widget was shown before, so only one input sits in the container at a
        // time.
        inputContainer.removeAllViews();
        if ("1".equals(loginType)) {
            if (!TextUtils.isEmpty(userInput)) {
                //userInput不为邮箱
                if (!userInput.contains("@")) {
                    // For example, "1-5550100" gives ["1", "5550100"] and fills both fields.
                    // "1-555-0100" gives three parts and is ignored, and input with no '-' gives
                    // one part and is also ignored.
                    String[] strings = userInput.split("-");
                    if (strings != null && strings.length == 2) {
                        phoneCountryCode = strings[0];
                        phoneNumber = strings[1];
                    }
                }
            }
            phoneView.initCountry(getCountryModelList(), getCountryCode(), phoneCountryCode, phoneNumber);
            inputContainer.addView(phoneView);
            changeTypeText.setText(R.string.reset_via_email);
            AnalyticsTracker.getInstance().sendScreenView(activityContext, "Password reset_phone_enter", null);
            //更新提交按钮
            forgotButton.setEnabled(String.valueOf(phoneView.etPhoneNumber.getText()).length() > 0);
        } else {
            //userInput 为邮箱
            if (!TextUtils.isEmpty(userInput)) {
                if (userInput.contains("@")) {
                    userEmail = userInput;
                }
            }

            // The email text is reset to userEmail on every switch into email mode.
            emailView.setEmail(userEmail);
            inputContainer.addView(emailView);
            changeTypeText.setText(R.string.reset_via_phone);
            AnalyticsTracker.getInstance().sendScreenView(activityContext, "Password reset_email_enter", null);
            //更新提交按钮
            forgotButton.setEnabled(String.valueOf(emailView.edtEmail.getText()).length() > 0);

        }
        // Paint.setFlags replaces all paint flags with underline only, which is why anti-aliasing
        // is switched back on in the next line.
        changeTypeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        changeTypeText.getPaint().setAntiAlias(true);
    }

    /**
     * Toggles between the two modes: "1" becomes "0", and any other value, null included, becomes
     * "1". It then rebuilds the input and hides any error left from the previous mode.
     */
    private class ChangeTypeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if ("1".equals(loginType)) {
                loginType = "0";
                AnalyticsTracker.getInstance().sendEvent(
                        "Password reset_email_enter",
                        getString(R.string.event_enter_email),
                        "enter",
                        getString(R.string.event_email)
                );
            } else {
                loginType = "1";
                AnalyticsTracker.getInstance().sendEvent(
                        "Password reset_phone_enter",
                        getString(R.string.event_enter_phone),
                        "enter",
                        getString(R.string.event_phone)
                );
            }
            updateInputMode();
            errorTipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled, and the chosen country is read from the
        // serializable extra "country". A missing extra leaves the current zone unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                CountryModel selectedCountry = (CountryModel) data.getSerializableExtra("country");
                if (selectedCountry != null) {
                    //更新选择的国家
                    phoneView.setCountryZone(selectedCountry);
                }
            }
        }
    }

    //点击事件监听
    class SubmitListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Each branch validates first and sends a request only when validation returns true.
            // errorTipsText is passed to the validators so they can write their error there.
            if ("1".equals(loginType)) { //0邮箱登录  1:手机号
                if (!phoneView.validate(errorTipsText)) {
                    return;
                }
                checkUserInfo();

            } else {
                if (!emailView.validateEmail(errorTipsText)) {
                    return;
                }
                sendEmail();
            }
        }
    }

    //检查用户输入的手机号码有效性
    public void checkUserInfo() {
        // Builds the same "code-number" form that updateInputMode parses, for example "1" and "
        // 5550100 " become "1-5550100". The final local is captured by the callback and passed on
        // to sendMessage.
        final String phone = phoneView.phoneCode + "-" + phoneView.etPhoneNumber.getText().toString().trim();
        showProgressDialog();
        // Captured before the request so trackRpc can report the elapsed time on both success and
        // failure.
        long startTime = System.currentTimeMillis();
        AccountManager.getInstance().checkRegistered(this, phone, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestType, @Nullable Object requestTag, int httpCode, String result) {
                dismissProgressDialog();

                TraceReporter.forActivity(ForgotPWDActivity.this).trackRpc(
                        "forgot_pwd", "check_user",
                        startTime, "/is-registered", null, true);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    // status is compared as a string. A registered number goes on to sendMessage
                    // with empty tokens, and an unregistered one shows the server msg. If "data"
                    // is absent, nothing further happens.
                    if ("0".equals(status)) {//status== 0
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            //1：已注册
                            if ("1".equals(dataObject.optString("isRegistered"))) {
                                //发送短信验证码
                               sendMessage(phone,"","");
                            } else {
                                errorTipsText.setVisibility(View.VISIBLE);
                                errorTipsText.setText(msg);
                            }
                        }
                    } else {//status != 0
                        errorTipsText.setText(msg);
                        errorTipsText.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int requestType, @Nullable Object requestTag, int httpCode, @Nullable Exception exception) {
                // A transport failure only closes the dialog and records the trace; the user sees
                // no error text.
                dismissProgressDialog();

                TraceReporter.forActivity(ForgotPWDActivity.this).trackRpc(
                        "forgot_pwd", "check_user",
                        startTime, "/is-registered", null, false);
            }
        });
    }

    //忘记密码发送邮件
    public void sendEmail() {
        // Status 0 opens VerifyCodeActivity with the email and mode value 1, then finishes. Any
        // other status shows the server msg as a toast. A null result only closes the dialog.
        try {
            showProgressDialog();
            final String email = emailView.edtEmail.getText().toString().trim();
            AccountManager.getInstance().confirmIdentity(activityContext, email,
                    ResetPasswordEmailModel.class,
                    new ResponseCallback<ResetPasswordEmailModel>() {
                        @Override
                        public void onSuccess(int requestType, @Nullable Object requestTag, int httpCode, ResetPasswordEmailModel result) {
                            dismissProgressDialog();
                            if (result != null) {
                                int status = result.status;
                                String msg = result.msg;
                                if (status == 0) {
                                    startActivity(VerifyCodeActivity.getStartIntent(ForgotPWDActivity.this, "", "", email, 1));
                                    finish();
                                } else {
                                    ToastHelper.from(activityContext).showToast(msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int requestType, @Nullable Object requestTag, int httpCode, @Nullable Exception exception) {
                            dismissProgressDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    //发送短信验证码
    public void sendMessage(final String phone,String unionToken,String captchaToken) {
        // Runs without a progress dialog and is called from two places: first from checkUserInfo
        // with empty tokens, then again from verifyAndSend with the reCAPTCHA tokens.
        long startTime = System.currentTimeMillis();
        AccountManager.getInstance().sendSmsCode(this, phone,3,unionToken,captchaToken, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestType, @Nullable Object requestTag, int httpCode, String result) {
                TraceReporter.forActivity(ForgotPWDActivity.this).trackRpc(
                        "forgot_pwd", "send_msg",
                        startTime, "/send-sms", null, true);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");

                    //接口返回值是string类型
                    Integer integer = Integer.valueOf(status);
                    // This particular status makes the server's "data" object go to verifyAndSend
                    // for a reCAPTCHA round instead of finishing. A non-numeric or empty status
                    // makes Integer.valueOf throw NumberFormatException, which the catch below
                    // swallows, so nothing is shown.
                    if(40373285 == integer){
                        verifyAndSend(jsonObject.optJSONObject("data"),phone);
                    }else if ("0".equals(status)) {//status== 0
                        // Success opens VerifyCodeActivity with the phone string and mode value 1,
                        // the same screen and mode the email path uses, and then closes this
                        // screen.
                        startActivity(VerifyCodeActivity.getStartIntent(ForgotPWDActivity.this, "", "", phone, 1));
                        finish();
                    } else {
                        //status != 0
                        errorTipsText.setText(msg);
                        errorTipsText.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int requestType, @Nullable Object requestTag, int httpCode, @Nullable Exception exception) {
                TraceReporter.forActivity(ForgotPWDActivity.this).trackRpc(
                        "forgot_pwd", "send_msg",
                        startTime, "/send-sms", null, false);
            }
        });
    }
    /**
     * When SafetyNetRecaptcha reports a verified token, the SMS request is repeated with
     * unionToken and the result as the captcha token. If the server answers with the reCAPTCHA
     * status again, this cycle runs again.
     */
    private void verifyAndSend(JSONObject data, final String account){
        SafetyNetRecaptcha.verifyRecaptcha(this,data,new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String unionToken, String result) {
                sendMessage(account,unionToken,result);
            }
        });
    }
}
