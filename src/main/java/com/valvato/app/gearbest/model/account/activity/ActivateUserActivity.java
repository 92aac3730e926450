/*
 * Shows the screen where a user waits for account activation, for the email passed in the start
 * intent, and lets the user resend the activation email or replace the registered email. Changing
 * the email takes two requests in a chain: replaceUserEmail sends the old email, password and new
 * email, and on status 0 clears the stored user info and calls loginUser with the new email and
 * the same password. loginUser then stores the login data and token, broadcasts the sign-in and
 * opens the main screen. Each request shows a progress dialog that its callbacks dismiss, and
 * reports an RPC trace with its start time and a success flag. Closing the screen posts a
 * refresh_account event.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.ValidationUtils;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 激活用户提示页
 */
public class ActivateUserActivity extends BaseActivity {

    /**
     * Log tag, used when a login succeeds.
     */
    public static final String TAG = ActivateUserActivity.class.getSimpleName();

    /**
     * Extra key: getStartIntent stores the email under it, and init reads it back into oldEmail.
     */
    public static final String EMAIL = "email";

    @BindView(R.id.activation_email_tv)
    TextView activationEmailTv;

    @BindView(R.id.resend_email_btn)
    Button resendEmailBtn;

    @BindView(R.id.change_email_btn)
    Button changeEmailBtn;

    @BindView(R.id.activation_content_tv)
    TextView activationContentTv;

    /**
     * Current email, read from the intent and sent as oldEmail when the email is replaced.
     */
    private String oldEmail;
    /**
     * Set from the change-email dialog just before replaceUserEmail runs, which reads it when the
     * request is built.
     */
    private String newEmail;
    /**
     * Sent to verify the email change, then reused as the password for the follow-up login.
     */
    private String oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_user);
    }

    /**
     * The userName argument becomes oldEmail on the new screen and is shown as its email label.
     */
    public static Intent getStartIntent(Context context, String userName) {
        Intent intent = new Intent(context, ActivateUserActivity.class);
        intent.putExtra(EMAIL, userName);
        return intent;
    }

    @Override
    protected void init() {
        // Binding has to happen before setupView or the click handlers touch the annotated view
        // fields, which stay null until this call.
        ButterKnife.bind(this);

        setTitle(R.string.title_account_activation);
        // getSupportActionBar can return null when the theme has no action bar, so each call is
        // checked.
        if (getSupportActionBar() != null)  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null)  getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        // Without the extra, oldEmail stays null and setupView hides the email line.
        if(intent != null){
            oldEmail = intent.getStringExtra(EMAIL);
        }
    }

    @Override
    protected void setupView() {

        // Joins the two halves of the tip with a single space.
        String endResendEmailTip = getString(R.string.txt_anivation_email_before) + " " + getString(R.string.txt_anivation_email_after);
        activationContentTv.setText(endResendEmailTip);
        // A blank or null email hides the label, so "Email: " is never shown without an address.
        if (!StringUtils.isBlankOrNull(oldEmail)){
            activationEmailTv.setVisibility(View.VISIBLE);
            activationEmailTv.setText(getString(R.string.email_label) + ": " + oldEmail);
        } else {
            activationEmailTv.setVisibility(View.GONE);
        }

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Waiting Activation", null);
    }


    /**
     * Both buttons come through this method, and the view id picks the action.
     */
    @OnClick({R.id.change_email_btn, R.id.resend_email_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_email_btn:
                // The dialog returns the new email and the password. They go into fields because
                // replaceUserEmail and, later, loginUser read them from there.
                new DialogHelper(activityContext).showMultiInputDialog(new DialogHelper.InputConfirmListener() {
                    @Override
                    public void onConfirm(String newEmail, String oldPassword) {
                        ActivateUserActivity.this.newEmail = newEmail;
                        ActivateUserActivity.this.oldPassword = oldPassword;
                        replaceUserEmail();
                    }
                });
                break;
            case R.id.resend_email_btn:
                resendActivationEmail();
                break;
        }
    }

    private void replaceUserEmail(){
        showProgressDialog();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("oldEmail", oldEmail);
        params.put("oldPassword", oldPassword);
        params.put("newEmail", newEmail);

        // Taken before the request is sent, so the trace covers the whole round trip.
        final long startTime = System.currentTimeMillis();

        RequestClient.getInstance(activityContext).getString("/user/replace-user-email", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int statusCode, String responseString) {
                // Reported as successful as soon as a response arrives, whatever its status field
                // says.
                TraceReporter.forActivity(ActivateUserActivity.this).trackRpc("activation",
                        "change_reg_pwd", startTime,
                        "/user/replace-user-email", null, true);

                try {
                    JSONObject object = new JSONObject(responseString);
                    // optInt returns 0 when "status" is missing or not a number, so such a
                    // response takes the success branch.
                    int status = object.optInt("status");
                    String msg = object.optString("msg");
                    // The progress dialog stays up here. loginUser's callbacks dismiss it once the
                    // login with the new email and the same password has finished.
                    if (status == 0) {
                        AppPrefs.clearUserInfo(activityContext);

                        loginUser(newEmail, oldPassword);
                    } else {
                        dismissProgressDialog();
                        ToastHelper.getInstance(activityContext).showText(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastHelper.getInstance(activityContext).showMessage(R.string.failure);
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                // A transport failure gives only the generic toast, and the trace is reported as
                // failed.
                dismissProgressDialog();
                ToastHelper.getInstance(activityContext).showMessage(R.string.failure);

                TraceReporter.forActivity(ActivateUserActivity.this).trackRpc("activation",
                        "change_reg_pwd", startTime,
                        "/user/replace-user-email", null, false);
            }
        });
    }
    /**
     * 重新获取邮件
     */
    private void resendActivationEmail(){
        // The dialog is dismissed first in both callbacks, so it closes whatever the response
        // holds.
        showProgressDialog();

        try {
            final long startTime = System.currentTimeMillis();

            AccountManager.getInstance().sendActivationEmail(activityContext, "", new ResponseCallback<String>() {
                @Override
                public void onSuccess(int what, @Nullable Object tag, int statusCode, String responseString) {
                    dismissProgressDialog();

                    TraceReporter.forActivity(ActivateUserActivity.this).trackRpc("activation",
                            "send_email", startTime,
                            "user/send-activation-email", null, true);
                    try {
                        JSONObject object = new JSONObject(responseString);
                        int status = object.optInt("status");
                        String msg = object.optString("msg");
                        // Status 0 shows the generic success text. Any other status shows the
                        // server's msg, which may be empty.
                        if (status == 0) {
                            ToastHelper.getInstance(activityContext).showMessage(R.string.success);
                        } else {
                            ToastHelper.getInstance(activityContext).showText(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.getInstance(activityContext).showMessage(R.string.failure);
                    }
                }

                @Override
                public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    ToastHelper.getInstance(activityContext).showMessage(R.string.failure);
                    dismissProgressDialog();

                    TraceReporter.forActivity(ActivateUserActivity.this).trackRpc("activation",
                            "send_email", startTime,
                            "user/send-activation-email", null, false);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while the request is being started reach this catch. Callback
            // errors are handled inside the callbacks.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted every time the screen is destroyed, including after a successful email change and
        // login, so subscribers reload the account state.
        EventBus.getDefault().post(new MainEvent("refresh_account"));
    }

    /**
     * Logs in with the supplied credentials and the application's session id. On success it stores
     * the user and switches to the main screen. It also closes the progress dialog left open by
     * replaceUserEmail.
     */
    private void loginUser(String email, String password) {
        try {
            final long startTime = System.currentTimeMillis();

            AccountManager.getInstance().login(activityContext, email, password,
                    GearbestApplication.getInstance().getSession_id(),
                    UserLoginModel.class, new ResponseCallback<UserLoginModel>() {

                        @Override
                        public void onSuccess(int what, @Nullable Object tag, int statusCode, UserLoginModel responseEntity) {

                            UserLoginInfoModel userInfo;

                            // A null entity counts as a failure and reports no trace, because the
                            // trace call is inside this branch only.
                            if (responseEntity != null) {
                                TraceReporter.forActivity(ActivateUserActivity.this).trackRpc("activation",
                                        "login", startTime, "user/login", null, true);

                                int status = responseEntity.status;
                                String msg = responseEntity.msg;
                                // Status 0 with data stores everything before the broadcast and
                                // the navigation, so the new login is already saved when they
                                // happen. Status 0 with null data only closes the dialog.
                                if (status == 0) {
                                    userInfo = responseEntity.data;
                                    if (userInfo != null) {
                                        // Skips an empty email so that it does not overwrite the
                                        // stored login name.
                                        if (!TextUtils.isEmpty(email)) {
                                            AppPrefs.putString(activityContext, "prefs_login_user_name", email);
                                        }
                                        AppPrefs.saveUserLoginInfo(activityContext, userInfo);

                                        // 保存认证信息
                                        AuthManager.saveToken(userInfo.apiToken);
                                        ValidationUtils.clearVisitorPrefs();

                                        // 发送登陆成功信息
                                        AppBroadcastSender.getInstance().sendSigninSucceed(activityContext);

                                        LogUtils.debug(TAG, "login succeed");
                                        // Opens the main screen without finishing this one.
                                        startActivity(MainActivity.getStartIntent(
                                                activityContext, "4", null));
                                    }
                                } else {
                                    ToastHelper.getInstance(activityContext).showText(msg);
                                }
                            } else {
                                ToastHelper.getInstance(activityContext).showMessage(R.string.failure);
                            }

                            // Reached on every onSuccess path, so the dialog closes after a server
                            // rejection or a null body too.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                            ToastHelper.getInstance(activityContext).showMessage(R.string.failure);
                            dismissProgressDialog();

                            TraceReporter.forActivity(ActivateUserActivity.this).trackRpc("activation",
                                    "login", startTime, "user/login", null, false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
