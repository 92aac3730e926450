/*
 * Lets a logged-in user change the account password. The confirm button's click copies the three
 * fields into member strings, and checkPasswords tests them in a fixed order, stopping at the
 * first failure with a toast and focus on the field at fault. Only input that passes every check
 * reaches confirmEditPwd, which sends it through AccountManager. A response with status 0 resets
 * the stored user data and opens the main screen; any other status shows the server message. Both
 * callbacks report the request's duration to TraceReporter, and init must bind the views before
 * setupView attaches listeners to them.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONObject;

/**
 * The three TextWatcher callbacks at the end are empty, so onClick is the only thing that drives
 * the flow.
 */
public class ChangePasswordActivity extends BaseActivity implements TextWatcher,View.OnClickListener {
    public static final String TAG = ChangePasswordActivity.class.getSimpleName();

    private ClearEditTextView originalPwdEt;

    private ClearEditTextView newPwdEt;

    private ClearEditTextView confirmPwdEt;

    private Button confirmEditBt;

    /**
     * Filled once in init from getLoginUserId and passed unchanged with every change request.
     */
    private String userId;

    /**
     * These three strings are snapshots that onClick takes before validating; confirmEditPwd reads
     * them rather than the fields, so they must be set before it runs.
     */
    private String originalPassword;

    private String newPassword;

    private String confirmPassword;


    /**
     * The checks run in order and the first failure wins. For example, an empty original with a
     * 3-character new password shows only the empty-original toast. Only originalPass is
     * null-checked; newPass and reEnterPass have length() called on them, so they must be
     * non-null.
     */
    private boolean checkPasswords(String originalPass, String newPass, String reEnterPass) {
        if (originalPass == null || "".equals(originalPass)) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.text_password_empty_tips));
            originalPwdEt.requestFocus();
            return false;
        }

        // The minimum length is 8 characters: "abcdefg" (7) fails here and "abcdefgh" (8) passes.
        if (newPass.length() < 8) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.txt_psw_must_more_then_six));
            newPwdEt.requestFocus();
            return false;
        }

        //新旧密码不能相同
        if (newPass.equals(originalPass)) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.txt_new_pwd_cant_be_the_same));
            newPwdEt.requestFocus();
            return false;
        }

        // Because the confirmation's length is tested before equality, a short confirmation gets
        // the length message and not the mismatch message.
        if (reEnterPass.length() < 8) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.txt_reenter_psw_more_then_six));
            confirmPwdEt.requestFocus();
            return false;
        }

        if (!newPass.equals(reEnterPass)) {
            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.text_password_not_match));
            confirmPwdEt.requestFocus();
            return false;
        }

        return true;
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    /**
     * startTime is captured before the call so that both callbacks can hand trackRpc the time from
     * sending to answer.
     */
    public void confirmEditPwd() {
        showProgressDialog();
        try {
            final long startTime=System.currentTimeMillis();
            AccountManager.getInstance().changePassword(activityContext, userId, originalPassword, newPassword, confirmPassword, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestID, @Nullable Object requestTag, int responseCode, @Nullable Exception exception) {
                    // Failure only hides the progress dialog and reports the failed RPC; the user
                    // sees no toast.
                    dismissProgressDialog();
                    TraceReporter.forActivity(ChangePasswordActivity.this).trackRpc("alter_pwd",
                            "change_pwd",startTime,"user/change-password",null,false);
                }

                @Override
                public void onSuccess(int requestID, @Nullable Object requestTag, int retryCount, String stringResult) {
                    try {
                        dismissProgressDialog();
                        TraceReporter.forActivity(ChangePasswordActivity.this).trackRpc("alter_pwd",
                                "change_pwd",startTime,"user/change-password",null,true);
                        LogUtils.logDebugWithTag(TAG, "save_settings request succeed,result:" + stringResult);
                        // optInt returns 0 when "status" is absent, so a body without that key
                        // takes the success branch.
                        JSONObject json = new JSONObject(stringResult);
                        int statusCode = json.optInt("status");
                        String statusMsg = json.optString("msg");

                        if (statusCode == 0) {
                            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.txt_change_psw_modify));
                            // The stored user data is reset before MainActivity is started with
                            // the argument "4".
                            GearbestApplication.getInstance().getDataIniter().logout(getBaseContext());
                            activityContext.startActivity(MainActivity.getStartIntent(activityContext, "4", null));
                        } else {
                            // A non-zero status with an empty "msg" shows no toast at all.
                            if(!TextUtils.isEmpty(statusMsg)) {
                            	ToastHelper.getInstance(activityContext).showShort(statusMsg);
                            }
                        }
                    } catch (Exception e) {
                        // The progress dialog was already dismissed at the top of onSuccess, so a
                        // parse error only prints the stack trace.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    @Override
    protected void init() {
        setTitle(R.string.change_password);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //数据分析
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Change Password", null);
        userId = getLoginUserId();

        originalPwdEt = (ClearEditTextView) findViewById(R.id.original_pwd_et);
        newPwdEt = (ClearEditTextView) findViewById(R.id.new_pwd_et);
        confirmPwdEt = (ClearEditTextView) findViewById(R.id.confirm_pwd_et);
        confirmEditBt = (Button) findViewById(R.id.confirm_edit_bt);

        // Each hint is prefixed with a red asterisk, built by Html.fromHtml from a font tag.
        originalPwdEt.setHint(Html.fromHtml("<font color='#EC0E0E'>*</font>" + getString(R.string.tip_original_pwd)));
        newPwdEt.setHint(Html.fromHtml("<font color='#EC0E0E'>*</font>" + getString(R.string.tip_new_pwd)));
        confirmPwdEt.setHint(Html.fromHtml("<font color='#EC0E0E'>*</font>" + getString(R.string.tip_confirm_pwd)));
    }


    @Override
    public void onClick(View v) {

        // The texts are read only when the button is pressed, so edits made after the check do not
        // reach the request.
        originalPassword = originalPwdEt.getText();
        newPassword = newPwdEt.getText();
        confirmPassword = confirmPwdEt.getText();

        //检查格式
        if (!checkPasswords(originalPassword, newPassword, confirmPassword)) {
            return;
        }

        confirmEditPwd();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void setupView() {
        // The watcher is attached to the original-password field only, and its callbacks do
        // nothing.
        originalPwdEt.addTextWatcher(this);
        confirmEditBt.setOnClickListener(this);
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
