/*
 * Lets a user either change an existing wallet password or set/reset one with an emailed verify
 * code; the mode comes from the "comeType" intent extra, where "1" means change. initView binds
 * the views and reads the extras, and initData relabels the three input rows and shows the tip
 * panel for the mode. A confirm click validates the inputs with that mode's rules, then
 * submitPassword posts them to the user/set_wallet_password endpoint. Both network calls show a
 * loading indicator first and dismiss it in their callbacks; only a 200 result code finishes the
 * screen.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.network.ApiClient2;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeWalletPasswordActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.original_pwd)
    TextView originalPwd;
    @Bind(R.id.new_pwd)
    TextView newPwd;
    @Bind(R.id.confirm_pwd)
    TextView confirmPwd;
    @Bind(R.id.original_pwd_et)
    TextView originalPwdEt;
    @Bind(R.id.tv_set_up_password_tips)
    TextView tvSetPwdTips;
    @Bind(R.id.tv_changed_pwd_tips)
    TextView tvChangePwdTips;
    @Bind(R.id.new_pwd_et)
    EditText newPwdEt;
    @Bind(R.id.confirm_pwd_et)
    EditText confirmPwdEt;
    @Bind(R.id.confirm_edit_bt)
    Button configEditBt;
    @Bind(R.id.go_to_my_account)
    Button resendCode;
    @Bind(R.id.tv_email_address_tips)
    TextView tvEmailTips;
    @Bind(R.id.ll_address_container)
    LinearLayout tipsContainer;
    @Bind(R.id.ll_change_tips_container)
    LinearLayout changedTipsContainer;
    private Intent intent;
    private String email;
    /**
     * Snapshots of the three inputs taken by validateAndSubmit or changePassword, so
     * submitPassword sends exactly the values that passed validation.
     */
    private String newPassword;
    private String originalPassword;
    private String confirmPassword;
    private String userId;
    /**
     * "1" selects change mode, "2" reset and "0" set; it is null when the extra is absent, which
     * takes the non-change branches everywhere.
     */
    private String comeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        // Fills every @Bind field; initData and the click handlers read those fields.
        ButterKnife.bind(this);
        Analytics.trackScreen("Product Information - Screen");
        setTitle(R.string.my_gb_wallet);

        // The cast assumes the title view sits inside a Toolbar; gravity LEFT moves the title to
        // the start edge.
        Toolbar.LayoutParams toolbarParams = (Toolbar.LayoutParams) getTitleView().getLayoutParams();
        toolbarParams.gravity = Gravity.LEFT;
        getTitleView().setLayoutParams(toolbarParams);

        // View.setElevation exists only from API 21, so older devices keep the default toolbar
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getToolbar().setElevation(0);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        intent = getIntent();
        // getStringExtra returns null for a missing extra, and a null email is later concatenated
        // into the tip text as "null".
        comeType = intent.getStringExtra("comeType");
        email = intent.getStringExtra("email");
    }

    @Override
    protected void initData() {
        userId = getUserId();

        // Each label gets its first character (span 0 to 1) tinted orange-yellow; setSpan throws
        // on an empty string, so every label resource must be at least one character long.
        SpannableString textOriginalPwd = new SpannableString(getResources().getString(R.string.original_pwd));
        textOriginalPwd.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeyellow)), 0, 1, 0);

        SpannableString textNewPwd = new SpannableString(getResources().getString(R.string.new_pwd));
        textNewPwd.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeyellow)), 0, 1, 0);

        SpannableString textConfirmPwd = new SpannableString(getResources().getString(R.string.confirm_pwd));
        textConfirmPwd.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeyellow)), 0, 1, 0);

        SpannableString textValidateCode = new SpannableString(getResources().getString(R.string.text_valide_code));
        textValidateCode.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeyellow)), 0, 1, 0);

        SpannableString contentPasseord = new SpannableString(getResources().getString(R.string.text_password));
        contentPasseord.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeyellow)), 0, 1, 0);

        SpannableString contentConfirmPassword = new SpannableString(getResources().getString(R.string.text_confirm_password));
        contentConfirmPassword.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangeyellow)), 0, 1, 0);

        SpannableString contentValidate = new SpannableString("We've sent a message to the email address " + email + " you have on file with us. Please follow the instructions provide in the message to set your password.");
        contentValidate.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8137")), "We've sent a message to the email address ".length(), ("We've sent a message to the email address " + email).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Change mode keeps the original/new/confirm labels and hides the set-up tips and email
        // panel; the padding values are in pixels.
        if ("1".equals(comeType)) {
            originalPwd.setText(textOriginalPwd);
            newPwd.setText(textNewPwd);
            confirmPwd.setText(textConfirmPwd);
            tipsContainer.setVisibility(View.GONE);
            tvSetPwdTips.setVisibility(View.GONE);
            tvChangePwdTips.setPadding(8, 0, 10, 18);
            tvChangePwdTips.setText(getResources().getString(R.string.text_changed_pwd_tips));
            changedTipsContainer.setBackgroundColor(Color.parseColor("#F5F4F4"));
        } else {
            // Set/reset mode relabels the rows as password, confirm password and verify code, and
            // shows the email tip naming the address the code was sent to.
            originalPwd.setText(contentPasseord);
            newPwd.setText(contentConfirmPassword);
            confirmPwd.setText(textValidateCode);
            tvSetPwdTips.setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
            tvEmailTips.setText(contentValidate);
        }

        originalPwdEt.addTextChangedListener(this);
    }

    @OnClick({R.id.confirm_edit_bt, R.id.go_to_my_account})
    public void onClick(View v) {
        // The confirm button picks its validation rules by mode, while the account button only
        // resends the verify email.
        switch (v.getId()) {
            case R.id.confirm_edit_bt:
                if ("1".equals(comeType)) {
                    changePassword();
                } else {
                    validateAndSubmit();
                }
                break;

            case R.id.go_to_my_account:
                resendVerifyEmail();
                break;
            default:
                break;
        }

    }

    private void validateAndSubmit() {
        // The inputs are reread on every click, so a retry picks up edits, and validation runs
        // before any network work.
        originalPassword = originalPwdEt.getText().toString();
        newPassword = newPwdEt.getText().toString();
        confirmPassword = confirmPwdEt.getText().toString();

        if (validateSetPassword(originalPassword, newPassword, confirmPassword)) {
            submitPassword();
        }
    }

    public void changePassword() {
        originalPassword = originalPwdEt.getText().toString();
        newPassword = newPwdEt.getText().toString();
        confirmPassword = confirmPwdEt.getText().toString();

        if (validateChangePassword(originalPassword, newPassword, confirmPassword)) {
            submitPassword();
        }

    }

    /**
     * Builds the request from the snapshot fields. Change mode sends the current, new and repeated
     * passwords; otherwise it sends the first two inputs and the verify code.
     */
    public void submitPassword() {
        showLoading(R.string.loading);
        try {
            String url = UrlBuilder.build("user", "set_wallet_password");
            JSONObject params = new JSONObject();

            params.put("user_id", getUserId());

            if ("1".equals(comeType)) {
                params.put("current_password", originalPassword);
                params.put("password", newPassword);
                params.put("password_confirm", confirmPassword);
                params.put("type", "change");
            } else {
                // In set/reset mode the three inputs hold password, confirmation and verify code
                params.put("password", newPassword);
                // validateSetPassword only passes when the first two inputs are equal, so sending
                // them under swapped names still gives password and password_confirm the same
                // value.
                params.put("password_confirm", originalPassword);
                params.put("verifycode", confirmPassword);
                // "2" and "0" each add a type; any other non-"1" value, null included, sends no
                // type key.
                if ("2".equals(comeType)) {
                    params.put("type", "reset");
                }

                if ("0".equals(comeType)) {
                    params.put("type", "set");
                }
            }

            try {
                ApiClient2.getInstance().request(this, url, params, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The loading indicator is dismissed before parsing so it clears on every
                        // response.
                        dismissLoading();
                        try {
                            JSONObject json = new JSONObject(response);
                            // optInt gives 0 and optString an empty string when a key is missing,
                            // so a reply without these keys falls into the error toast branch.
                            int resultCode = json.optInt("_resultcode");
                            String resultMsg = json.optString("_msg");
                            if (resultCode == 200) {
                                ToastHelper.getInstance(context).show("Success");
                                // The screen closes only after a 200 result; any other code keeps
                                // the inputs for another try and shows the server's message.
                                finish();
                            } else {
                                ToastHelper.getInstance(context).show(resultMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(context).show(R.string.failure);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dismissLoading();
                        ToastHelper.getInstance(context).show("Fail");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resendVerifyEmail() {
        showLoading(R.string.loading);
        try {
            // Asks the server to send the verify email again for the current user id; the result
            // toasts follow the same 200-or-message pattern as submitPassword.
            ApiClient2.getInstance().resendVerifyEmail(context, getUserId(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    Logger.debug("ChangeWalletPasswordActivity", "resend_email_valify request succeed,responseString-->" + response);
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int resutlCode = responseJson.optInt("_resultcode");
                        String resultMessaage = responseJson.optString("_msg");
                        if (200 == resutlCode) {
                            ToastHelper.getInstance(context).show("Success");
                        } else {
                            ToastHelper.getInstance(context).show(resultMessaage);
                        }

                    } catch (Exception e) {
                        ToastHelper.getInstance(context).show(R.string.failure);
                    } finally {
                        // finally clears the loading indicator whether parsing succeeded or threw.
                        dismissLoading();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    dismissLoading();
                    ToastHelper.getInstance(context).show(R.string.failure);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Set/reset rules are checked in order: both password inputs non-empty, code non-empty, each
     * password at least 6 characters, and the two passwords equal. The first failure shows a
     * toast, focuses a field and returns false. For example, "abcdef", "abcdef", "1234" passes,
     * while "abcde", "abcde", "1234" fails the length check.
     */
    private boolean validateSetPassword(String currentPassword, String newPassword, String reNewPassword) {
        boolean valide = false;

        if (currentPassword == null || "".equals(currentPassword) || newPassword == null || "".equals(newPassword)) {
            ToastHelper.getInstance(context).show("The existing password can not be empty. Please try again.");
            originalPwdEt.requestFocus();

        } else if (reNewPassword == null || "".equals(reNewPassword)) {
            ToastHelper.getInstance(context).show("The existing code can not be empty. Please try again.");
            confirmPwdEt.requestFocus();

        } else if (currentPassword.length() < 6) {
            ToastHelper.getInstance(context).show("The new password must be at least 6 characters long. Please try again.");
            newPwdEt.requestFocus();

        } else if (newPassword.length() < 6) {
            ToastHelper.getInstance(context).show("The reenter password must be at least 6 characters long. Please try again.");
            confirmPwdEt.requestFocus();
        } else if (!currentPassword.equals(newPassword)) {
            ToastHelper.getInstance(context).show("Passwords do not match.");
            confirmPwdEt.requestFocus();
        } else {
            valide = true;
        }
        return valide;
    }

    /**
     * Change rules are checked in order: current password non-empty, new password at least 6
     * characters and different from the current one, repeat at least 6 characters, and repeat
     * equal to new. For example, current "secret1" with new "secret1" stops at the same-as-old
     * check before the repeat is looked at.
     */
    private boolean validateChangePassword(String currentPassword, String newPassword, String reNewPassword) {
        boolean valide = false;

        if (currentPassword == null || "".equals(currentPassword)) {
            ToastHelper.getInstance(context).show("The existing password can not be empty. Please try again.");
            originalPwdEt.requestFocus();

        }  else if (newPassword.length() < 6) {
            ToastHelper.getInstance(context).show("The new password must be at least 6 characters long. Please try again.");
            newPwdEt.requestFocus();
        }else if (newPassword.equals(currentPassword)) {
            ToastHelper.getInstance(context).show("The new password cannot be same as the old password");
            newPwdEt.requestFocus();
        }else if (reNewPassword.length() < 6) {
            ToastHelper.getInstance(context).show("The reenter password must be at least 6 characters long. Please try again.");
            confirmPwdEt.requestFocus();
        } else if (!newPassword.equals(reNewPassword)) {
            ToastHelper.getInstance(context).show("Passwords do not match.");
            confirmPwdEt.requestFocus();
        } else {
            valide = true;
        }
        return valide;
    }
}
