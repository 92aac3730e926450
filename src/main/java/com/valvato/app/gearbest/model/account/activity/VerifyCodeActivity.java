/*
 * Runs a verification-code screen for either sign-up or password reset, choosing an email flow or
 * a phone flow by whether the account string contains "@". Callers build the launch Intent with
 * getStartIntent; init reads those extras into fields that setupView depends on, so setupView must
 * run after init. setupView starts the matching 60-second resend countdown and wires the buttons.
 * Resend taps reach sendEmail or sendMessage only after the countdown's onFinish sets the matching
 * enabled flag. sendMessage can loop back through showVerificationDialog to retry with a reCAPTCHA
 * token.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.account.bean.ResetPasswordEmailModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入验证码页面
 * <p>注册入口 , 忘记密码入口</p>
 */
public class VerifyCodeActivity extends BaseActivity {

    /**
     * Shows the masked account; in sign-up it is enlarged to 16sp and wrapped in the enter-code
     * prompt.
     */
    @BindView(R.id.tv_account)
    TextView tvAccountInfo;//提示文字

    @BindView(R.id.rl_phone_code_container)
    RelativeLayout rlPhoneContainer;
    @BindView(R.id.et_phone_code)
    EditText edtPhoneCode;//验证码输入框
    @BindView(R.id.tv_resend)
    CountTimeTextView tvResend;//重新发送验证码
    @BindView(R.id.btn_submit_code)
    GBButton btnSubmitCode;//提交验证码
    @BindView(R.id.tv_error_tips)
    TextView tvErrorTips; //错误提示文字

    @BindView(R.id.email_resend_container)
    RelativeLayout emailResendContainer;

    @BindView(R.id.tv_check_junk)
    TextView tvCheckJunk;//提示：Email没收到的时候应该检查一下垃圾邮件或者联系客服
    @BindView(R.id.btn_email_resend)
    CountTimeTextView btnEmailResend; //重新发送Email验证码

    private String imageUrl;//图片 url
    /**
     * Also picks SMS type 1 or 3 in sendMessage, and whether submitting returns the code to the
     * caller or checks it with the server.
     */
    private int comeFrom = 0; //从哪里过来 0：注册，其他：忘记密码

    //手机号码 或者 邮箱地址
    private String resetLoginType = "";//手机号码 或者 邮箱地址

    /**
     * Set in setupView and reused as the analytics category when the email resend button is
     * tapped.
     */
    private String trackingPage;
    /**
     * Both resend flags are false while a countdown runs and turn true only in its onFinish; they
     * gate the click handlers.
     */
    private boolean emailResendEnabled = false;//重发邮箱验证码可点的
    private boolean phoneResendEnabled = false;//重发验证码的可点的

    /**
     * Packs the arguments under the keys init reads back; a from value of 0 means the sign-up
     * path.
     */
    public static Intent getStartIntent(Context context, @NonNull String imageUrl, @NonNull String token, @NonNull String resetLoginType, int from) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("image_url", imageUrl);
        mBundle.putString("token", token);
        mBundle.putString("reset_logintype", resetLoginType);
        mBundle.putInt("come_from", from);//0, 注册过来的, 其他 忘记密码过来
        intent.putExtras(mBundle);
        return intent;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);

        setTitle(R.string.txt_verify);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Without extras the defaults stay, so resetLoginType is "" and comeFrom is 0, which gives
        // the phone sign-up layout.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            imageUrl = mBundle.getString("image_url");
            resetLoginType = mBundle.getString("reset_logintype");//手机号码 或者 邮箱地址
            comeFrom = mBundle.getInt("come_from");
        }
    }

    /**
     * 初始化邮箱验证码按钮紫禁止
     */
    public void initSendEmailButton() {
        btnEmailResend.setClickable(false);
        btnEmailResend.setBackgroundResource(R.drawable.bg_color_light_gray);
        btnEmailResend.setTextColor(getResources().getColor(R.color.black_bababa));
        emailResendEnabled = false;
        btnEmailResend.start2(60 * 1000, new CountTimeTextView.CountTimeListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                // Integer division shows whole seconds, e.g. 59,999 ms remaining gives "(59 s)".
                btnEmailResend.setText(getString(R.string.set_wallet_password_resend) + "(" + millisUntilFinished / 1000 + " s)");
            }

            @Override
            public void onFinish() {
                emailResendEnabled = true;
                btnEmailResend.setClickable(true);
                btnEmailResend.setText(R.string.set_wallet_password_resend);
                btnEmailResend.setBackgroundResource(R.drawable.orange_add_selector);
                btnEmailResend.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    /**
     * 手机验证码的计时器
     */
    public void initSendPhoneCode() {
        tvResend.setClickable(false);
        phoneResendEnabled = false;
        tvResend.start2(60 * 1000, new CountTimeTextView.CountTimeListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                tvResend.setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                phoneResendEnabled = true;
                tvResend.setClickable(true);
                tvResend.setText(R.string.set_wallet_password_resend);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_code);
    }

    /**
     * Asks the server to send the email code to resetLoginType. Status 0 restarts the countdown;
     * any other status shows msg as a toast; a null model or a failed call only dismisses the
     * progress dialog.
     */
    public void sendEmail() {
        try {
            showProgressDialog();
            String account = resetLoginType;
            // Captured before the request so trackRpc can report how long the call took.
            final long startTime = System.currentTimeMillis();
            AccountManager.getInstance().confirmIdentity(activityContext, account, ResetPasswordEmailModel.class, new ResponseCallback<ResetPasswordEmailModel>() {
                @Override
                public void onFailure(int id, @Nullable Object tag, int errorCode, @Nullable Exception e) {
                    dismissProgressDialog();
                    TraceReporter.forActivity(VerifyCodeActivity.this).trackRpc("forgot_pwd", "send_email_code", startTime, "/user/verify-sms-code", null, false);
                }

                @Override
                public void onSuccess(int id, @Nullable Object tag, int type, ResetPasswordEmailModel model) {
                    dismissProgressDialog();
                    TraceReporter.forActivity(VerifyCodeActivity.this).trackRpc("forgot_pwd", "send_email_code", startTime, "/user/verify-sms-code", null, true);
                    if (model != null) {
                        int code = model.status;
                        String msg = model.msg;
                        //邮箱验证码发送成功了。
                        if (code == 0) {
                            initSendEmailButton();
                        } else {
                            ToastHelper.getInstance(activityContext).show(msg);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * Requests an SMS code for phone. Plain resends pass empty token and code; a retry after
     * reCAPTCHA passes the values it returned.
     */
    public void sendMessage(final String phone, final String token, final String code) {
        showProgressDialog();
        final long startTime = System.currentTimeMillis();
        // Sign-up sends type 1, every other entry sends type 3.
        AccountManager.getInstance().sendSmsCode(this, phone, comeFrom == 0 ? 1 : 3, token, code, new ResponseCallback<String>() {
            @Override
            public void onFailure(int id, @Nullable Object tag, int errorCode, @Nullable Exception e) {
                dismissProgressDialog();
                TraceReporter.forActivity(VerifyCodeActivity.this).trackRpc("forgot_pwd", "send_msg", startTime, "/send-sms", null, false);
            }

            @Override
            public void onSuccess(int id, @Nullable Object tag, int type, String response) {
                dismissProgressDialog();
                TraceReporter.forActivity(VerifyCodeActivity.this).trackRpc("forgot_pwd", "send_msg", startTime, "/send-sms", null, true);
                try {
                    //发送短信成功
                    JSONObject json = new JSONObject(response);
                    String reCode = json.optString("status");//验证码发送成功
                    String msg = json.optString("msg");//错误提示

                    // A status of 40373285 means a challenge must be passed first. It is checked
                    // before "0" so that the reCAPTCHA dialog wins over any other handling.
                    // The status is compared as text, so a missing or non-numeric value falls through.
                    if ("40373285".equals(reCode)) {
                        //遇到防水墙第一优先防水墙。
                        showVerificationDialog(json.optJSONObject("data"), phone);
                    } else if ("0".equals(reCode)) {
                        initSendPhoneCode();
                    } else {
                        tvErrorTips.setText(msg);
                        tvErrorTips.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Hands the response's "data" object, which may be null, to the reCAPTCHA flow. A verified
     * token re-sends the SMS for the same phone, so a further challenge status opens the dialog
     * again.
     */
    private void showVerificationDialog(JSONObject option, final String phone) {
        SafetyNetRecaptcha.verifyRecaptcha(this, option, new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String token, String code) {
                sendMessage(phone, token, code);
            }
        });
    }

    @Override
    protected void setupView() {
        // A null account falls to the phone branch because of the null check.
        if (resetLoginType != null && resetLoginType.contains("@")) { //邮箱
            initSendEmailButton();
            rlPhoneContainer.setVisibility(View.GONE);
            emailResendContainer.setVisibility(View.VISIBLE);
            trackingPage = "Password reset_email_enter";
            AnalyticsTracker.getInstance().sendScreenView(activityContext, trackingPage, null);
        } else { //手机号码
            initSendPhoneCode();
            rlPhoneContainer.setVisibility(View.VISIBLE);
            emailResendContainer.setVisibility(View.GONE);
            trackingPage = "Password reset_phone_verify";
            AnalyticsTracker.getInstance().sendScreenView(activityContext, trackingPage, null);
        }

        String account = AppUtil.maskAccount(resetLoginType);

        if (comeFrom == 0) { //从注册过来，
            tvAccountInfo.setTextSize(16f);
            tvAccountInfo.setText(getString(R.string.txt_enter_verification_code, account));
            btnSubmitCode.setText(R.string.txt_user_reg);
        } else {
            // Falls back to the raw account when masking returns an empty string.
            tvAccountInfo.setText(TextUtils.isEmpty(account) ? resetLoginType : account);
        }

        btnSubmitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyPhoneCode();
            }
        });

        btnEmailResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent on every tap, including taps during the countdown that do
                // nothing.
                AnalyticsTracker.getInstance().sendEvent(trackingPage, getString(R.string.event_resend), getString(R.string.event_resend), getString(R.string.event_resend));
                if (emailResendEnabled) {
                    sendEmail();
                }
            }
        });

        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown are ignored.
                if (phoneResendEnabled) {
                    sendMessage(resetLoginType, "", "");
                }
            }
        });

        // The submit button starts disabled. The watcher enables it for any non-empty text, spaces
        // included; verifyPhoneCode trims, so blank input is still rejected there.
        btnSubmitCode.setEnabled(false);
        edtPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnSubmitCode.setEnabled(String.valueOf(edtPhoneCode.getText()).length() > 0);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Builds grey HTML help text ending in a mailto link; the movement method below makes that
        // link tappable.
        tvCheckJunk.setText(Html.fromHtml("<font color='#999999'>" + getResources().getString(R.string.txt_do_not_receive_email) + getResources().getString(R.string.txt_check_your_junk_email_box) + " <a href=\"mailto:support@shop.example\">support@shop.example</a> " + getString(R.string.for_help) + "</font>"));
        tvCheckJunk.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Trims the entered code and rejects it if empty. Sign-up returns the code to the caller
     * without a server call. Password reset verifies it for resetLoginType and, on success, opens
     * PasswordResetActivity with the returned access token.
     */
    public void verifyPhoneCode() {
        final String type = resetLoginType;
        String vCode = edtPhoneCode.getText().toString().trim();
        // The error text is set and its view is shown.
        if (TextUtils.isEmpty(vCode)) {
            tvErrorTips.setText(getString(R.string.txt_code_error));
            tvErrorTips.setVisibility(View.VISIBLE);
            return;
        }
        if (comeFrom == 0) { //注册流程：返回验证码
            // The caller receives the code under "verificationCode" with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("verificationCode", vCode);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showProgressDialog();
            final long startTime = System.currentTimeMillis();
            //手机验证码忘记密码
            AccountManager.getInstance().verifySmsCode(this, vCode, type, new ResponseCallback<String>() {
                @Override
                public void onFailure(int id, @Nullable Object tag, int errorCode, @Nullable Exception e) {
                    dismissProgressDialog();
                    TraceReporter.forActivity(VerifyCodeActivity.this).trackRpc("forgot_pwd", "verify_phone_code", startTime, "/user/verify-sms-code", null, false);
                }

                @Override
                public void onSuccess(int id, @Nullable Object tag, int type, String response) {
                    dismissProgressDialog();
                    TraceReporter.forActivity(VerifyCodeActivity.this).trackRpc("forgot_pwd", "verify_phone_code", startTime, "/user/verify-sms-code", null, true);
                    try {
                        JSONObject mJsonObject = new JSONObject(response);
                        String code = mJsonObject.optString("status");
                        String msg = mJsonObject.optString("msg");
                        // Status "0" without a non-empty data.accessToken leaves the screen as it
                        // is, with no message.
                        if ("0".equals(code)) {
                            JSONObject mDataBject = mJsonObject.optJSONObject("data");
                            if (mDataBject != null) {
                                String accessToken = mDataBject.optString("accessToken");
                                if (!TextUtils.isEmpty(accessToken)) {
                                    startActivity(PasswordResetActivity.getStartIntent(VerifyCodeActivity.this, "", accessToken, resetLoginType));
                                    finish();
                                }
                            }
                        } else {
                            tvErrorTips.setText(msg);
                            tvErrorTips.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                    }
                }
            });
        }

    }
}
