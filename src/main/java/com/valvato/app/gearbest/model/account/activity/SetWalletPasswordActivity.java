/*
 * Sends a wallet password verification email for an account, then hands the user on to
 * ChangeWalletPasswordActivity. setupView reads email, comeType and hasSetPwd from the launching
 * intent, falling back to getEmail() when no email is given. Tapping the send button calls
 * AccountManager.sendWalletEmail with hasSetPwd, and a response with status 0 opens a tip dialog
 * that shows the masked address. Dismissing that dialog starts ChangeWalletPasswordActivity with
 * the same email and comeType and finishes this screen. The dialog field blocks a second tip while
 * one is open, and onDestroy posts a "refresh_account" event.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONObject;

/**
 * 验证邮箱界面
 */
public class SetWalletPasswordActivity extends BaseActivity implements View.OnClickListener {
    public final String TAG = "GB-SetWalletPasswordActivity";
    @BindView(R.id.tv_email_address)
    TextView tvEmailAddress;
    @BindView(R.id.bt_send_email)
    Button btSendEmail;
    private String email;
    private String comeType;
    /**
     * Non-null only while the tip dialog exists; the dismiss listener sets it back to null.
     */
    AlertDialog dialog = null;
    /**
     * Defaults to "0"; setupView overwrites it with the intent extra when one is present.
     */
    private String hasSetPwd="0";

    //调用接口，发送邮件
    private void sendVerificationEmail() {
        // The progress dialog is closed in both callbacks: directly on failure, and in the finally
        // block on success.
        showProgressDialog();
        try {
            // The start time is passed to both trackRpc calls so the report can measure the
            // request's duration.
            final long start = System.currentTimeMillis();
            AccountManager.getInstance().sendWalletEmail(
                    activityContext, hasSetPwd, new ResponseCallback<String>() {
                        @Override
                        public void onFailure(int requestId, @Nullable Object object, int event, @Nullable Exception e) {
                            dismissProgressDialog();
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                            // Track
                            TraceReporter.forActivity(SetWalletPasswordActivity.this)
                                    .trackRpc("alter_wallet_pwd", "send_email", start, "payment/wallet/send-email", null, false);
                        }

                        @Override
                        public void onSuccess(int requestId, @Nullable Object object, int event, String responseString) {
                            LogUtils.logDebugWithTag(TAG, "resend_email_valify request succeed,responseString-->" + responseString);
                            // Track
                            TraceReporter.forActivity(SetWalletPasswordActivity.this)
                                    .trackRpc("alter_wallet_pwd", "send_email", start, "payment/wallet/send-email", null, true);
                            try {
                                JSONObject object1 = new JSONObject(responseString);
                                int status = object1.optInt("status");
                                String msg = object1.optString("msg");
                                // Only status 0 counts as success; any other status shows the
                                // server's msg, or the generic failure string when msg is empty.
                                if (status == 0) {//一定要是0
                                    showSentEmailTips();
                                } else {
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastHelper.getInstance(activityContext).showShort(msg);
                                    } else {
                                        ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                                    }
                                }
                            } catch (Exception e) {
                                ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                            } finally {
                                dismissProgressDialog();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //邮件发送成功提示
    private void showSentEmailTips() {
        // Guards against opening a second tip dialog while one is already shown.
        if (dialog != null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        View convertView = LayoutInflater.from(this).inflate(R.layout.dialog_have_send_email_tips, null);
        TextView tvOK = convertView.findViewById(R.id.tv_ok);
        TextView tvTextSendSuccess = convertView.findViewById(R.id.tv_text_send_success);

        String beforeText = getResources().getString(R.string.txt_sent_email_to_account);
        String email1 = " " + email + " ";
        String end = email1.substring(email1.indexOf("@") - 1, email1.length());//取邮箱最尾部
        //用***遮盖@前一个字符之前的部分
        email1 = email1.substring(0, 1) + "***" + end;
        String afterText = getResources().getString(R.string.text_wallet_email_tips_after);
        try {
            SpannableString spannableString = new SpannableString(beforeText + email1 + afterText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fe8137"));
            // The colour span covers exactly the masked address, including its padding spaces,
            // between the end of beforeText and the end of the address.
            int start = beforeText.length();
            int end2
                    = (beforeText + email1).length();
            spannableString.setSpan(colorSpan, start, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTextSendSuccess.setText(spannableString);
        } catch (Exception e) {
            // If building the span throws, the same text is shown without colour.
            tvTextSendSuccess.setText(beforeText + email1 + afterText);
        }

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing also fires the dismiss listener below, which navigates to the next
                // screen.
                dialog.dismiss();
            }
        });

        builder.setView(convertView);

        dialog = builder.create();
        // Every dismissal, whether from OK, back or an outside touch, clears the field, starts
        // ChangeWalletPasswordActivity and finishes this activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SetWalletPasswordActivity.this.dialog = null;
                Intent intent = new Intent(SetWalletPasswordActivity.this, ChangeWalletPasswordActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("comeType", comeType);
                startActivity(intent);
                finish();
            }
        });

        dialog.show();
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.title_set_transaction_password);
        // Toolbar elevation exists only from API 21, so the shadow is removed only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getToolbar().setElevation(0);
        }
        // 返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @OnClick({R.id.bt_send_email, R.id.tv_email_address})
    @Override
    public void onClick(View view) {
        // Both bound ids arrive here, but only bt_send_email triggers the request.
        switch (view.getId()) {
            case R.id.bt_send_email:
                sendVerificationEmail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soa_wallet_email);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including the finish that follows the tip dialog, so listeners
        // refresh the account state.
        EventBus.getDefault().post(new MainEvent("refresh_account"));
    }

    @Override
    protected void setupView() {
        email = getIntent().getStringExtra("email");
        comeType = getIntent().getStringExtra("comeType");
        if (getIntent().getStringExtra("hasSetPwd") != null) hasSetPwd=getIntent().getStringExtra("hasSetPwd");

        // An empty or missing email extra falls back to getEmail(), and the result is shown and
        // later passed to the next screen.
        if (TextUtils.isEmpty(email)) {
            email = getEmail();
        }
        tvEmailAddress.setText(email);
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Set Wallet pwd", null);
    }

}
