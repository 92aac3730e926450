/*
 * Runs an email-only reset request: the typed address is validated, sent to confirmIdentity, and
 * on status 0 SentPasswodActivity opens with that address and this screen finishes. A passwordType
 * of "1" swaps in the forced-reset description and prefills the email from the launch extras. A
 * non-zero server status shows its msg as a toast, while a transport failure only closes the
 * progress dialog.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.account.bean.ResetPasswordEmailModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;

/**
 * Forget password screen to let the user to request for the reset password mail.
 */

public class ForgotPasswordActivity extends BaseActivity {

    private String passwordType = "0";
    private String userEmail;
    private TextView descText;

    /**
     * The keys "password_type" and "user_email" must match what init reads back from the extras.
     */
    public static Intent getStartIntent(Context activity, String passwordType, String email) {
        Intent i = new Intent(activity, ForgotPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("password_type", passwordType);
        bundle.putString("user_email", email);
        i.putExtras(bundle);
        return i;
    }

    EditText emailEditText;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

    }

    @Override
    protected void init() {
        setTitle(R.string.title_password_reset);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both values become null when their keys are absent. The "1".equals and
            // TextUtils.isEmpty checks in setupView accept null.
            passwordType = extras.getString("password_type");
            userEmail = extras.getString("user_email");
        }
    }

    @Override
    protected void setupView() {
        emailEditText = findViewById(R.id.email_address_edittext);
        submitButton = findViewById(R.id.forgot_password_button);
        descText = findViewById(R.id.tv_reset_password_desc);

        // The email is prefilled only in forced mode; in the normal mode the field starts empty
        // even if an email was passed.
        if ("1".equals(passwordType)) {
            descText.setText(R.string.txt_force_reset_password);
            if (!TextUtils.isEmpty(userEmail)) {
                emailEditText.setText(userEmail);
            }
        }

        submitButton.setOnClickListener(new SubmitClickListener());

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Forgot Password", null);

    }

    class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // No request is sent and no dialog is shown unless validateEmail passes all three of
            // its checks.
            if (validateEmail()) {
                try {
                    showProgressDialog();
                    // The trimmed value is what validateEmail checked and what is passed on to
                    // SentPasswodActivity on success.
                    final String email = emailEditText.getText().toString().trim();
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
                                            startActivity(SentPasswodActivity.getStartIntent(activityContext, email));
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
        }
    }

    /**
     * Checks run in order: empty text, then Patterns.EMAIL_ADDRESS, then connectivity, and the
     * first failure returns false. The first two set an error on the field and focus it, for
     * example "abc" fails the pattern.
     */
    boolean validateEmail() {
        int forcolor = getResources().getColor(R.color.black);
        String value = emailEditText.getText().toString().trim();
        if ("".equals(value)) {
            String empty_txt = getResources().getString(R.string.enter_email);
            Spannable spannable = null;
            ForegroundColorSpan span = new ForegroundColorSpan(forcolor);
            try {
                spannable = new SpannableStringBuilder(empty_txt);
                spannable.setSpan(span, 0, empty_txt.length(), 0);
                // If building the styled error throws, the catch falls back to the plain string,
                // so an error message is always set.
                emailEditText.setError(Html.fromHtml("<font color='#808080'>" + spannable + "</font>"));
            } catch (Exception e) {
                emailEditText.setError(empty_txt);
            }
            emailEditText.requestFocus();
            return false;
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            // The invalid-format case shows the same enter_email text as the empty case.
            String invalid_txt = getResources().getString(R.string.enter_email);
            Spannable spannable = null;
            try {
                ForegroundColorSpan span = new ForegroundColorSpan(forcolor);
                spannable = new SpannableStringBuilder(invalid_txt);
                spannable.setSpan(span, 0, invalid_txt.length(), 0);
                emailEditText.setError(Html.fromHtml("<font color='#808080'>" + spannable + "</font>"));
            } catch (Exception e) {
                emailEditText.setError(invalid_txt);
            }
            emailEditText.requestFocus();
            return false;
        } else if (!AppUtil.checkNetworkConnected(activityContext, true)) {
            return false;
        }
        return true;
    }

}
