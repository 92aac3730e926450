/*
 * Shows a form that lets a visitor turn the email saved in the application singleton into a
 * registered account. Construction inflates the layout, binds its views, fills in the saved email,
 * sets up the agreement and privacy link texts, and picks the consent checkbox state from a stored
 * EU flag. It then asks the server whether that email already exists and shows or hides a tip from
 * the answer. On save, `validateForm` must pass before the replace-email request is posted, and a
 * status of 0 continues into `loginUser`. That method stores the session, opens the activation
 * screen and finishes the hosting activity. The progress dialog shown before the request is closed
 * on failure and error branches, or once the login request answers.
 */
package com.valvato.app.gearbest.support.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.ValidationUtils;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客订单界面注册的表单布局(游客下单想利用旧邮箱注册账号)
 */
public class VisitorRegisterView extends ConstraintLayout {

    /**
     * Tag passed to the debug log written when login succeeds.
     */
    public static final String TAG = VisitorRegisterView.class.getSimpleName();

    /**
     * Context kept from the constructor and used for toasts, prefs and requests. Its
     * `BaseActivity` check decides whether a progress dialog is shown or dismissed and whether the
     * host is finished.
     */
    private Context context;

    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    @BindView(R.id.visitor_email_tips_tv) TextView emailTipsTv;

    @BindView(R.id.email_input_view) ClearEditTextView emailInputView;

    @BindView(R.id.password_input_view) ClearEditTextView passwordInputView;

    @BindView(R.id.confirm_password_input_view) ClearEditTextView confirmPasswordInputView;

    @BindView(R.id.cb_agree) CheckBox cbAgree;

    @BindView(R.id.tv_agree) TextView tvAgree;

    @BindView(R.id.visitor_save_btn) Button visitorSaveBtn;

    @BindView(R.id.visitor_tips_tv) TextView visitorTipsTv;
    @BindView(R.id.visitor_fission_tips_tv) TextView visitor_fission_tips_tv;
    @BindView(R.id.visitor_title_tv) TextView visitorTitleTv;

    @BindView(R.id.cb_privacy_policy) CheckBox cbPrivacyPolicy;
    @BindView(R.id.tv_privacy_policy) TextView tvPrivacyPolicy;
    @BindView(R.id.rl_privacy_policy) RelativeLayout rlPrivacyPolicy;

    /**
     * Visitor email read in `initView` and written into the email input by `bindTexts`, so
     * `initView` must run first.
     */
    private String savedEmail;

    public VisitorRegisterView(Context context) {
        this(context, null);
    }

    public VisitorRegisterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * `initView` has to come before `bindTexts`, because `bindTexts` touches the bound fields and
     * `savedEmail`. The shorter constructors reach this one with null attributes and style 0.
     */
    public VisitorRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
        bindTexts();
    }

    /**
     * Logs in with the application session id. A status of 0 with non-null data stores the user
     * name (only if non-empty), the login info and the API token. It then clears visitor prefs,
     * broadcasts sign-in, opens the activation screen for that user name and ends the host with
     * RESULT_OK. Any other status shows the server's msg, and a null model shows the generic
     * failure text. Exceptions thrown while starting the request are only printed.
     */
    private void loginUser(String userName, String password) {
        try {
            AccountManager.getInstance().login(context, userName, password,
                    GearbestApplication.getInstance().getSession_id(), UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
                        @Override
                        public void onFailure(int requestId, @Nullable Object extra, int statusCode, @Nullable Exception e) {
                            ToastHelper.with(context).show(R.string.failure);
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onSuccess(int requestId, @Nullable Object extra, int statusCode, UserLoginModel loginModel) {
                            // The dialog is dismissed before the model is inspected, so every
                            // success response closes the dialog opened by the save click.
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissProgressDialog();
                            }
                            if (loginModel != null) {

                                int status = loginModel.status;
                                String msg = loginModel.msg;
                                if (status == 0) {
                                    UserLoginInfoModel data = loginModel.data;
                                    if (data != null) {
                                        if (!TextUtils.isEmpty(userName)) {
                                            AppPrefs.putStringPref(context, "prefs_login_user_name", userName);
                                        }

                                        // The login info is stored before the token and before
                                        // visitor prefs are cleared, so the signed-in state is in
                                        // place when the broadcast goes out.
                                        AppPrefs.saveUserLoginInfo(context, data);
                                        AuthManager.saveToken(data.apiToken);


                                        ValidationUtils.clearVisitorPrefs();
                                        AppBroadcastSender.getInstance().sendSigninSucceed(context);
                                        LogUtils.logDebugWithTag(TAG, "login succeed");
                                        // The activation screen receives the same user name that
                                        // was just stored. The host is finished with RESULT_OK
                                        // only when it is a `BaseActivity`.
                                        context.startActivity(ActivateUserActivity.getStartIntent(context, userName));
                                        if (context instanceof BaseActivity) {
                                            ((BaseActivity) context).setResult(Activity.RESULT_OK);
                                            ((BaseActivity) context).finish();
                                        }
                                    }
                                } else {
                                    ToastHelper.with(context).show(msg);
                                }

                            } else {
                                ToastHelper.with(context).show(R.string.failure);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which toasts its message: email
     * format, password format, confirmation format, then equality. The agreement box and privacy
     * box come next. If every check passes, the network check result is returned.
     */
    private boolean validateForm() {
        String errorMsg = ValidationUtils.validateEmail(context, emailInputView.getText());
        if (!StringUtils.isBlankOrNull(errorMsg)) {
            ToastHelper.with(context).show(errorMsg);
            return false;
        }

        errorMsg = ValidationUtils.validatePassword(context, passwordInputView.getText());
        if (!StringUtils.isBlankOrNull(errorMsg)) {
            ToastHelper.with(context).show(errorMsg);
            return false;
        }

        // The confirmation field is format-checked on its own, so a badly formed confirmation
        // reports that error instead of a mismatch.
        errorMsg = ValidationUtils.validatePassword(context, confirmPasswordInputView.getText());
        if (!StringUtils.isBlankOrNull(errorMsg)) {
            ToastHelper.with(context).show(errorMsg);
            return false;
        }

        // Compared with `equals`, so case and whitespace differences count as a mismatch.
        if (!passwordInputView.getText().equals(confirmPasswordInputView.getText())) {
            ToastHelper.with(context).show(R.string.text_password_not_match);
            return false;
        }
        if (!cbAgree.isChecked()) {
            ToastHelper.with(context).show(R.string.txt_notice_tips);
            return false;
        }
        // Outside the EU `bindTexts` pre-checks this box and hides its row, so this check only
        // stops EU users who have not ticked it.
        if(!cbPrivacyPolicy.isChecked()){
            ToastHelper.with(context).show(R.string.txt_europe_consent_tips);
            return false;
        }

        return GearbestUtil.checkNetworkConnected(context, true);
    }

    /**
     * Returns the stored EU flag, where 1 means EU. A missing pref gives 0 and is treated as
     * non-EU.
     */
    public int getIsEUCountry() {
        return AppPrefs.getIntPref(context, "prefs_country_is_EU", 0);
    }

    /**
     * Sends the visitor email from the application singleton, not the current input text. Status 0
     * hides the tip and any other status shows it. A failed request leaves the tip as `bindTexts`
     * set it (hidden), and a response that is not JSON is only printed.
     */
    public void checkEmailExists() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("email", GearbestApplication.getInstance().getVisitorEmail());
        RequestClient.getInstance(context).post("/check-email-exist", params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object extra, int statusCode, @Nullable Exception e) {

            }

            @Override
            public void onSuccess(int requestId, @Nullable Object extra, int statusCode, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.optInt("status");
                    if (status == 0) {
                        emailTipsTv.setVisibility(GONE);
                    } else {
                        emailTipsTv.setVisibility(VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView() {
        // Inflating with `this` as root attaches the layout, and binding right after fills the
        // annotated fields. No field can be used before these two calls.
        inflate(context, R.layout.view_visitor_register, this);
        ButterKnife.bind(this);
        savedEmail = GearbestApplication.getInstance().getVisitorEmail();
    }

    /**
     * Builds HTML link text for the agreement and privacy labels. `LinkMovementMethod` is set
     * after each `setText` so the anchors respond to taps.
     */
    public void bindTexts(){

        visitor_fission_tips_tv.setVisibility(GONE);

        String agreeText = getContext().getString(R.string.i_agree)
                    + " <font color='#007AFF'><a href='gearbest://Privacy_Policies/about/privacy-policy.html'><u>"
                    + getContext().getString(R.string.privacy_single)
                    + "</u></a></font> " + getContext().getString(R.string.and)
                    + " <font color='#007AFF'><a href='gearbest://Terms_and_Conditions/about/terms-and-conditions.html'><u>"
                    + getContext().getString(R.string.terms_eu)+ "</u></a></font> ";
        tvAgree.setText(Html.fromHtml(agreeText));
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());

        String privacyLink = "<font color='#007AFF'><a href='gearbest://Privacy_Policies/about/privacy-policy.html'><u>"
                + getContext().getString(R.string.privacy_single)
                + "</u></a></font>";
        // The privacy link HTML is passed as the format argument of the first detail string. The
        // second detail string is appended after a space, and only then is the whole text parsed
        // as HTML.
        String privacy = getContext().getString(R.string.privacy_eu_detail_1, privacyLink)
                + " "
                + getContext().getString(R.string.privacy_eu_detail_2);
        tvPrivacyPolicy.setText(Html.fromHtml(privacy));
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        visitorTipsTv.setText(Html.fromHtml(context.getString(R.string.tips_visitor_order_details)));
        emailTipsTv.setVisibility(GONE);
        emailInputView.setText(savedEmail);
        //欧盟
        if(getIsEUCountry() == 1){
            rlPrivacyPolicy.setVisibility(VISIBLE);
            cbAgree.setChecked(false);
            cbPrivacyPolicy.setChecked(false);
        }else{
            rlPrivacyPolicy.setVisibility(GONE);
            cbAgree.setChecked(true);
            cbPrivacyPolicy.setChecked(true);
        }

        // Runs last, after the tip has been hidden above, so the server response alone decides
        // whether the tip shows.
        checkEmailExists();
    }

    public void showFissionTips() {
        // Fills the message with the amounts 3 and 5 formatted as currency, then shows the tip
        // that `bindTexts` hid.
        String text = getContext().getString(R.string.money_bag_tips, GearbestUtil.formatCurrency(context, 3), GearbestUtil.formatCurrency(context, 5));
        visitor_fission_tips_tv.setText(text);
        visitor_fission_tips_tv.setVisibility(VISIBLE);
    }

    /**
     * Taps on three views land here, but only the save button has a case. Taps on the agreement
     * box or its text change nothing beyond the checkbox's own toggle.
     */
    @OnClick({R.id.cb_agree, R.id.tv_agree, R.id.visitor_save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.visitor_save_btn:
                if (validateForm()) {

                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).showProgressDialog();
                    }
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    // Sends the input email and password under the keys `newEmail` and
                    // `newPassword`.
                    params.put("newEmail", emailInputView.getText());
                    params.put("newPassword", passwordInputView.getText());
                    RequestClient.getInstance(context).post("/user/replace-visitor-email", params, new ResponseCallback<String>() {
                        // A failed request here closes the progress dialog and shows a failure message.
                        @Override
                        public void onFailure(int requestId, @Nullable Object extra, int statusCode, @Nullable Exception e) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissProgressDialog();
                            }
                            ToastHelper.with(context).show(R.string.failure);
                        }

                        @Override
                        public void onSuccess(int requestId, @Nullable Object extra, int statusCode, String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int status = json.optInt("status");
                                // The progress dialog stays open through the login call, and
                                // `loginUser`'s callbacks dismiss it.
                                if(status == 0){
                                    //登录并提示用户去邮箱验证
                                    loginUser(emailInputView.getText(),passwordInputView.getText());
                                }else{
                                    // A non-zero status closes the dialog and shows the server's
                                    // msg text.
                                    String msg = json.optString("msg");
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) context).dismissProgressDialog();
                                    }
                                    ToastHelper.with(context).show(msg);
                                }
                            } catch (JSONException e) {
                                // A response that is not JSON is handled like a failed request:
                                // dialog dismissed, generic failure toast.
                                e.printStackTrace();
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).dismissProgressDialog();
                                }
                                ToastHelper.with(context).show(R.string.failure);
                            }
                        }
                    });
                }
                break;
        }
    }
}
