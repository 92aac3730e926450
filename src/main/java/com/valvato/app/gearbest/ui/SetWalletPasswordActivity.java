/*
 * Sends the email for setting the wallet transaction password, then moves the user on to
 * ChangeWalletPasswordActivity. The "email" and "comeType" extras are read in initViews. The send
 * and resend buttons both call resendEmailVerification under a loading indicator, which both
 * callbacks dismiss. A 200 _resultcode opens a dialog that highlights the address, and dismissing
 * it by any means starts ChangeWalletPasswordActivity with both extras.
 */
package com.valvato.app.gearbest.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.a.c_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.AccountApiClient;
import com.valvato.app.gearbest.event.AccountRefreshEvent;
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;

import org.json.JSONObject;

public class SetWalletPasswordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout sendContainer;
    private LinearLayout resendContainer;
    private Button sendEmailButton;
    private String comeType;
    private String email;
    private TextView emailTextView;
    Button resendButton;
    Button goToAccountButton;

    public final String logTag = "GB-SetWalletPasswordActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_wallet_password_email);
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_set_transaction_password);
        // Moves the toolbar title to the left edge by changing its gravity in the existing layout
        // params.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) getToolbarTitleView().getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        getToolbarTitleView().setLayoutParams(layoutParams);
        // setElevation exists only from API 21, so older devices keep their default toolbar
        // shadow.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getToolbar().setElevation(0);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        sendContainer = (LinearLayout) findViewById(R.id.ll_send_container);
        resendContainer = (LinearLayout) findViewById(R.id.ll_resend_container);
        emailTextView = (TextView) findViewById(R.id.tv_email_address);

        // The screen opens in its send state, with the resend container hidden.
        sendContainer.setVisibility(View.VISIBLE);
        resendContainer.setVisibility(View.GONE);

        email = getIntent().getStringExtra("email");
        comeType = getIntent().getStringExtra("comeType");
        sendEmailButton = (Button) findViewById(R.id.send_email_button);
        sendEmailButton.setOnClickListener(this);

        resendButton = (Button) findViewById(R.id.resend_email_button);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendEmail();
            }
        });

        goToAccountButton = (Button) findViewById(R.id.go_to_my_account);
        goToAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // An empty address leaves the view's layout text in place.
        if (!"".equals(email)) {
            emailTextView.setText(email);
        }
        AnalyticsTracker.getInstance().trackScreen(mContext, getResources().getString(R.string.screen_name_waiting_activation), null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An AccountRefreshEvent tagged "refresh_account" is handed to c_2.a().d each time this
        // activity is destroyed, whichever way the user left.
        c_2.a().d(new AccountRefreshEvent("refresh_account"));
    }

    /**
     * 重新发送邮件
     */
    private void resendEmail() {
        // The loading indicator is dismissed in the success callback's finally block and in
        // onFailure.
        showLoading(R.string.loading);
        try {
            AccountApiClient.getInstance().resendEmailVerification(mContext, getRequestParams(), new ResponseCallback<String>() {

                @Override
                public void onSuccess(String responseString) {
                    Logger.d(logTag, "resend_email_valify request succeed,responseString-->" + responseString);
                    try {
                        JSONObject obj = new JSONObject(responseString);
                        int resultCode = obj.optInt("_resultcode");
                        obj.optString("_msg");

                        // Only _resultcode 200 counts as sent; any other code or unparsable body
                        // shows the failure toast.
                        if (200 == resultCode) {
                            showSentDialog();
                        } else {
                            ToastHelper.with(mContext)
                                    .show(R.string.failure);
                        }
                    } catch (Exception e) {
                        ToastHelper.with(mContext)
                                .show(R.string.failure);
                    } finally {
                        dismissLoading();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    dismissLoading();
                    ToastHelper.with(mContext)
                            .show(R.string.failure);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The send button is routed here, and it issues the same request as resend.
        switch (view.getId()) {
            case R.id.send_email_button:
                resendEmail();
                break;
            case R.id.go_to_my_account:
                finish();
                break;
        }
    }

    /**
     * Non-null while a dialog exists; onDismiss resets it so a later successful send builds a
     * fresh dialog.
     */
    AlertDialog dialog = null;

    private void showSentDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_have_send_email_tips, null);
            TextView contentText = (TextView) view.findViewById(R.id.tv_text_send_success);
            String hint1 = "We've sent a message to the email address ";
            String emailHint = email;
            String hing2 = " you have on file with us. Please follow the instructions provide in the message to set your password.";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(hint1).append(emailHint).append(hing2);

            SpannableString emailAddressSpannable = new SpannableString(stringBuilder.toString());

            int start = hint1.length();
            int endIndex = (hint1 + emailHint).length();
            emailAddressSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8137")), start, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentText.setText(emailAddressSpannable);

            TextView okButton = (TextView) view.findViewById(R.id.tv_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing here also fires the dismiss listener, which opens the next
                    // screen.
                    dialog.dismiss();
                }
            });

            builder.setView(view);
            dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The field is cleared before navigation so returning to this screen allows a
                    // new dialog; any dismissal, including back, starts
                    // ChangeWalletPasswordActivity with both extras.
                    dialog = null;
                    Intent intent = new Intent(SetWalletPasswordActivity.this, ChangeWalletPasswordActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("comeType", comeType);
                    startActivity(intent);
                }
            });

            dialog.show();
        }

    }
}
