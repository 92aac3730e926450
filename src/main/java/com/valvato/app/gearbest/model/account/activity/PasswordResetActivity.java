/*
 * Lets a user who arrived with a reset token choose a new password, then signs them in with it.
 * The start intent carries the token, a loginType value and an image url; init reads them back and
 * wires the submit button. setupView shows the masked account, the show-password toggle and the
 * button's empty-field state. Submitting runs two requests in order: setPWD checks the length and
 * calls resetPassword, and only a status of "0" leads to loginClick, which logs in with the same
 * password. One progress dialog spans both calls and is dismissed on every path that ends the
 * chain.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.bean.UserLoginModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码页
 */
public class PasswordResetActivity extends BaseActivity {

    @BindView(R.id.et_phone_pwd)
    EditText edtPWD;
    @BindView(R.id.cb_showPwd)
    CheckBox cbShow;
    @BindView(R.id.btn_submit_code)
    Button btnSubmitCode;
    @BindView(R.id.tv_error_tips)
    TextView tvErrorTips;
    @BindView(R.id.tv_account)
    TextView tvAccountInfo;
    private String imageUrl;//传递的图片url
    /**
     * Token from the start intent that setPWD sends to resetPassword together with the new
     * password.
     */
    private String token;
    /**
     * Starts empty but is replaced by the extra whenever the start intent has a bundle. It is
     * shown masked in tvAccountInfo and passed to multiLogin with the new password.
     */
    private String loginType="";


    /**
     * Packs the three values under the keys that init reads back, so a key renamed here must be
     * renamed there too.
     */
    public static Intent getStartIntent(Context context, @NonNull String imageUrl, @NonNull String token, @NonNull String loginType) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("image_url", imageUrl);
        bundle.putString("token", token);
        bundle.putString("reset_logintype", loginType);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void init() {
        // Must come before any use of the annotated view fields below.
        ButterKnife.bind(this);
        setTitle(R.string.title_password_reset);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Without extras the fields keep their defaults: token and imageUrl stay null and
        // loginType stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("image_url");
            token = bundle.getString("token");
            loginType = bundle.getString("reset_logintype");
        }

        // Submitting always goes through setPWD, which validates the password before any request
        // is sent.
        btnSubmitCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPWD();
            }
        });
    }

    /**
     * Signs in with the password just set, using loginType and the application's session id. The
     * progress dialog opened in setPWD is still showing, and whichever callback runs dismisses it.
     * Status 0 posts a login_success LoginEvent, opens MainActivity and finishes this screen. Any
     * other status only shows the server message, and a null model shows nothing.
     */
    public void loginClick(final String pwd) {
        final long startTime = System.currentTimeMillis();
        AccountManager.getInstance().multiLogin(activityContext, loginType, pwd,
                GearbestApplication.getInstance().getSession_id(), UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
                    @Override
                    public void onFailure(int requestCode, @Nullable Object tag,
                                          int statusCode, @Nullable Exception e) {
                        dismissProgressDialog();
                        TraceReporter.forActivity(PasswordResetActivity.this)
                                .trackRpc("forgot_pwd", "login",
                                        startTime, "/user/multi-login", null, false);
                    }

                    @Override
                    public void onSuccess(int statusCode, @Nullable Object tag, int requestCode,
                                          UserLoginModel userLoginModel) {
                        dismissProgressDialog();
                        TraceReporter.forActivity(PasswordResetActivity.this)
                                .trackRpc("forgot_pwd", "login",
                                        startTime, "/user/multi-login", null, true);
                        if (null != userLoginModel) {
                            if (userLoginModel.status == 0) {
                                EventBus.getDefault().post(new LoginEvent("login_success", userLoginModel));
                                startActivity(MainActivity.getStartIntent(PasswordResetActivity.this,
                                        "4", null));
                                finish();
                            } else {
                                ToastHelper.getInstance(activityContext).showShort(userLoginModel.msg);
                            }
                        }
                    }
                });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset);
    }

    /**
     * 确认修改密码
     */
    public void setPWD() {
        // Length is checked on the trimmed text, so surrounding spaces do not count: "  pass1234
        // " passes with 8 characters. A field of only spaces enables the button but fails here
        // with length 0.
        final String pwd = edtPWD.getText().toString().trim();
        // The accepted range is 8 to 32 characters inclusive; outside it the tip is shown and no
        // request is made.
        if (pwd.length() < 8 || pwd.length() > 32) {
            tvErrorTips.setText(getString(R.string.txt_pwd_should_be));
            tvErrorTips.setVisibility(View.VISIBLE);
            return;
        }
        // Opened here and left open through a successful reset, so it also covers the login that
        // follows.
        showProgressDialog();
        final long startTime = System.currentTimeMillis();
        AccountManager.getInstance().resetPassword(this, token, pwd, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestCode, @Nullable Object tag,
                                  int statusCode, @Nullable Exception e) {
                dismissProgressDialog();
                TraceReporter.forActivity(PasswordResetActivity.this)
                        .trackRpc("forgot_pwd", "reset_pwd",
                                startTime, "/user/reset-password", null, false);
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object tag,
                                  int statusCode, String response) {
                TraceReporter.forActivity(PasswordResetActivity.this)
                        .trackRpc("forgot_pwd", "reset_pwd",
                                startTime, "/user/reset-password", null, true);
                try {
                    // optString turns a numeric 0 into "0", so either form matches. A missing
                    // status gives an empty string and takes the error branch.
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    String msg = object.optString("msg");
                    if ("0".equals(status)) {
                        ToastHelper.getInstance(PasswordResetActivity.this).showShort(msg);
                        // The dialog stays open here; the callbacks in loginClick dismiss it.
                        loginClick(pwd);
                    } else {
                        // For a rejected reset, the server message replaces the length tip in the
                        // same TextView.
                        tvErrorTips.setText(msg);
                        tvErrorTips.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    // For an unparseable response, only the dialog is closed and the user sees no
                    // message.
                    e.printStackTrace();
                    dismissProgressDialog();
                }

            }
        });
    }

    @Override
    protected void setupView() {
        AnalyticsTracker.getInstance().sendScreenView(activityContext,
                "Password reset_set",null);

        String split=GearbestUtil.maskAccount(loginType);
        // Falls back to the raw loginType when masking yields an empty string.
        tvAccountInfo.setText(TextUtils.isEmpty(split)?loginType:split);
        cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching the input type also changes how the text is drawn, so the typeface
                    // and cursor are reset below for both branches.
                    edtPWD.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    AnalyticsTracker.getInstance().sendEvent("Password reset_set",getString(R.string.event_pas_visible),
                            "click",getString(R.string.event_pas_visible));
                } else {
                    edtPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Re-applied after every switch so both modes use the same font.
                edtPWD.setTypeface(Typeface.SANS_SERIF);
                // Moves the cursor back to the end of the text after the input type change.
                edtPWD.setSelection(edtPWD.getText().length());
            }
        });
        // Sets the initial state once, because the watcher only fires on later edits. Any
        // character, including a space, enables the button.
        btnSubmitCode.setEnabled(String.valueOf(edtPWD.getText()).length() > 0);
        edtPWD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. The button only tracks emptiness, and the length
                // rules stay in setPWD.
                btnSubmitCode.setEnabled(String.valueOf(edtPWD.getText()).length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }
}
