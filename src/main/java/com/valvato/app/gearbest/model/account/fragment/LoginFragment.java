/*
 * Runs the login screen inside LoginRegActivity. It shows either an email form or a phone form in
 * one container and can switch between them. It also starts Facebook, Google and Instagram sign-in
 * through SocialLoginHelper and the Facebook CallbackManager, and offers a visitor checkout path.
 * initView must run first, because it builds the forms, the error helper and loginManager that the
 * lifecycle methods and click handlers use later. Results from every activity started for a result
 * come back through onActivityResult. Request code 3 means the address screen, 4 means country
 * selection, and every result is then handed to loginManager and callbackManager.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.ForgotPWDActivity;
import com.valvato.app.gearbest.model.account.activity.InstagramLoginActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.SocialLoginHelper;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.EmailLoginView;
import com.valvato.app.gearbest.support.widget.PhoneLoginView;
import com.valvato.app.gearbest.support.widget.ErrorTipHelper;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be a LoginRegActivity: initView casts getActivity() to it without
 * checking, and its login type decides which form is shown first and which social login starts on
 * its own.
 */
public class LoginFragment extends BaseFragment {

    @BindView(R.id.ll_third_container)
    LinearLayout llThirdContainer;
    @BindView(R.id.btn_fb_login)
    View btn_fb_login;
    @BindView(R.id.btn_google_login)
    RelativeLayout btn_google_login;
    @BindView(R.id.fb_login_button)
    LoginButton fb_login_button;
    @BindView(R.id.btn_instagram_login)
    RelativeLayout btnInstagram;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPassword;
    @BindView(R.id.tv_change_login_type)
    TextView tvChangedLoginStype;
    @BindView(R.id.visitor_container)
    LinearLayout visitorContainer;
    @BindView(R.id.btn_continue_purchase)
    Button continuePurchaseBtn;
    @BindView(R.id.tv_continue_purchase_msg)
    TextView continuePurchaseMsgView;
    @BindView(R.id.fl_login_container)
    FrameLayout frLoginContainer;

    /**
     * Both form views are created once and kept across initView calls; only one of them is
     * attached to frLoginContainer at a time.
     */
    private EmailLoginView emailLoginView;
    private PhoneLoginView phoneLoginView;
    /**
     * Created in initView and shared by the email and phone forms to show inline field errors;
     * setUserVisibleHint reads its popup, so initView must have run before that call.
     */
    private ErrorTipHelper errorTipHelper;
    /**
     * Created in initEmailLoginViews; onStart and onStop dereference it, so view setup has to
     * finish before the fragment starts.
     */
    private SocialLoginHelper loginManager;
    /**
     * Read once in initThirdPartyLogin and sent with every email login request.
     */
    private String sessionId;
    private boolean isRegister;
    /**
     * "1" selects the phone form and "0" the email form. It is seeded from the host's login type,
     * so other strings such as "visitor" can remain here. btn_login and tv_forget_pwd treat those
     * as email, and tv_change_login_type turns them into "1".
     */
    private String loginType="0";
    /**
     * Taken in onCreateView and subtracted in onResume to measure load time.
     */
    private long viewCreatedTime;
    /**
     * Stays 0 until the first resume measures a positive load time; after that it acts as a guard
     * so the timing event and the automatic social login are not repeated.
     */
    private long pageLoadTime;
    /**
     * Created in initThirdPartyLogin; onActivityResult forwards results to it so the Facebook
     * callback registered there can fire.
     */
    private CallbackManager callbackManager;

    @Override
    public int getLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The timestamp is taken before the base class inflates the layout, so the measured time
        // covers everything up to the first onResume.
        viewCreatedTime = System.currentTimeMillis();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        LoginRegActivity lrAct = (LoginRegActivity) getActivity();
        // A missing login type from the host falls back to the email form.
        if (lrAct.getLoginType() == null) {
            loginType = "0";
        } else {
            loginType = lrAct.getLoginType();
        }
        // The form views are reused, so the container is emptied first; adding a view that is
        // still attached would throw IllegalStateException.
        frLoginContainer.removeAllViews();
        if(emailLoginView==null){
            emailLoginView=new EmailLoginView(getActivity());
        }
        List<CountryModel> countries = getCountryList();
        String currentCountryCode = getCountryCode();
        if(phoneLoginView==null){
            phoneLoginView=new PhoneLoginView(getActivity());
        }
        // The phone form gets the country list and the current country code before it is asked for
        // the user's country data below.
        phoneLoginView.initCountry(countries, currentCountryCode);
        List<CountryModel> userCountries = phoneLoginView.getServerDataForUser();
        // With no country data for the user, phone login is not offered: the email form is forced
        // and the toggle link is hidden for good.
        if (userCountries == null || userCountries.size() == 0) {
            loginType = "0";
            tvChangedLoginStype.setVisibility(View.GONE);
        }
        isRegister = lrAct.getIsRegister();
        if (isRegister) {//注册页面不提供快捷登陆
            loginType = "0";
        }
        // The toggle text always names the form that is not shown, so a click on it swaps to the
        // other form.
        if ("1".equals(loginType)) {
            frLoginContainer.addView(phoneLoginView);
            tvChangedLoginStype.setText(R.string.txt_email_login);
        } else {
            frLoginContainer.addView(emailLoginView);
            tvChangedLoginStype.setText(R.string.txt_phone_sign_in);
        }

        // Underlines the toggle so it reads as a link; anti-aliasing keeps the underlined text
        // smooth.
        tvChangedLoginStype.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvChangedLoginStype.getPaint().setAntiAlias(true);
        errorTipHelper = new ErrorTipHelper();
        // Must follow the helper's creation and phoneLoginView's setup, because
        // initEmailLoginViews binds fields of both forms to errorTipHelper.
        initEmailLoginViews();
    }

    /**
     * Public so the host can close the username suggestion popup, for example when leaving the
     * page; it does nothing before the email view exists.
     */
    public void clearUsernameInput() {
        if (emailLoginView != null && emailLoginView.et_login_username != null) {
            emailLoginView.et_login_username.dismissEmailPopup();
        }
    }

    /**
     * Wires the email form's listeners, binds the phone number field for errors, and creates
     * loginManager. It then hands over to initThirdPartyLogin, so all social-login setup depends
     * on this method running.
     */
    private void initEmailLoginViews() {
        //显示隐藏密码
        emailLoginView.cb_showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks the password with the text-plus-password input type; checked
                // uses the visible-password variation, so the same text is shown in clear.
                if (!isChecked) {
                    //Hide
                    emailLoginView.et_reg_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    emailLoginView.et_reg_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                //Fix font
                emailLoginView.et_reg_password.setTypeface(Typeface.SANS_SERIF);
                //Move cursor to end
                emailLoginView.et_reg_password.setSelection(emailLoginView.et_reg_password.getText().length());
            }
        });
        // Sets the password field's starting typeface before the checkbox is ever toggled.
        emailLoginView.et_reg_password.setTypeface(Typeface.DEFAULT);

        emailLoginView.et_reg_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent outkey) {
                // Enter key events on the password field are consumed and do nothing; IME actions
                // with no KeyEvent return false and keep their default handling.
                if (outkey != null && outkey.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // Binds the password field to its underline and error text; null is passed because this
        // field has no clear button.
        errorTipHelper.bindInput(getContext(), emailLoginView.et_reg_password, emailLoginView.tv_pwd_line, emailLoginView.tv_pwd_error, null);

        emailLoginView.et_login_username.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent outkey) {
                // Done, Send or an Enter key-down on the username field only hide the keyboard;
                // the event is consumed so it does not move focus or submit.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != outkey && KeyEvent.KEYCODE_ENTER == outkey.getKeyCode() && KeyEvent.ACTION_DOWN == outkey.getAction())) {
                    GearbestUtil.hideSoftKeyboard(context, emailLoginView.et_login_username);
                    return true;
                }
                return false;
            }
        });

        // Prefills the last saved user name and moves focus to the password, so a returning user
        // only has to type the password.
        String userName = AppPrefs.getStringPref(getActivity(), "prefs_login_user_name");
        if (!TextUtils.isEmpty(userName)) {
            emailLoginView.et_login_username.setText(userName);
            emailLoginView.et_reg_password.requestFocus();
        }
        emailLoginView.et_login_username.setIsCheckEmailBox(true);
        // The phone number field gets the same error binding, plus its clear icon.
        errorTipHelper.bindInput(getActivity(), phoneLoginView.etPhoneNumber,phoneLoginView.tvPhoneLine , phoneLoginView.tvPhoneError,phoneLoginView.ivClear);
        loginManager = new SocialLoginHelper(this, eventBus);
        initThirdPartyLogin();
    }

    /**
     * Sends the login screen view, shows the sign-in toast and sets up the social buttons. It also
     * reveals the visitor panel when the host asks for it.
     */
    private void initThirdPartyLogin() {
        AnalyticsTracker.getInstance().sendScreenView(context, "Login", null);
        boolean isGooglePlayServiceAvailabe = GearbestUtil.checkGooglePlayServices(context, false);
        sessionId = GearbestApplication.getInstance().getSession_id();
        ToastHelper.getInstance(context).showShortRes(R.string.sign_in_title);
        callbackManager = CallbackManager.Factory.create();
        // The Google button is hidden whenever Google Play services are reported unavailable.
        btn_google_login.setVisibility(isGooglePlayServiceAvailabe ? View.VISIBLE : View.GONE);
        fb_login_button.setCompoundDrawables(null, null, null, null);
        // The Facebook button asks for these read permissions.
        fb_login_button.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        fb_login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // A result without an access token gives an empty token string, which still goes
                // to loginManager.
                String token = accessToken == null ? "" : accessToken.getToken();

                LogUtils.logDebugWithTag("SC-LoginFragment", "plugin_login facebook token received");
                // The Facebook session is logged out as soon as the token is taken; the token
                // alone is used for the app's own login.
                loginManager.logOutFacebook();
                // When getCountryIsEu returns 1 the token goes through checkSocialEmail, otherwise
                // straight to loginWithToken; both calls pass the same type argument 1.
                if (getCountryIsEu() == 1) {
                    loginManager.checkSocialEmail(token, 1);
                } else {
                    loginManager.loginWithToken(token, 1);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling only logs; no message is shown.
                LogUtils.logDebugWithTag("SC-LoginFragment", "onCancel()");

            }

            @Override
            public void onError(FacebookException exception) {
                LogUtils.logDebugWithTag("SC-LoginFragment", "exception-->" + exception);
                // Toasts are skipped once the activity is finishing. An error whose message
                // contains CONNECTION_FAILURE shows the network error; any other error, including
                // a null one, shows the generic login failure.
                if (!GearbestUtil.isActivityFinishing(getActivity())) {
                    if (exception!=null&&exception.getMessage() != null && exception.getMessage().contains("CONNECTION_FAILURE")) {
                        ToastHelper.getInstance(getActivity()).showShortRes(R.string.error_network);
                    } else {
                        ToastHelper.getInstance(getActivity()).showShortRes(R.string.login_failed);
                    }
                }
            }
        });
        // loginManager decides which of the Google and Facebook buttons and their container stay
        // visible.
        loginManager.refreshLoginButtons(btn_google_login, btn_fb_login, llThirdContainer);

        if (getActivity() != null && getActivity() instanceof LoginRegActivity) {
            String type = ((LoginRegActivity) getActivity()).getLoginType();
            // The visitor preference defaults to 0, so the visitor panel appears only when it is
            // explicitly 1 and the host's login type is "visitor", in any letter case.
            boolean isVisitorEnabled = AppPrefs.getIntPref(context, "prefs_enable_visitor", 0) == 1;
            if ("visitor".equalsIgnoreCase(type) && isVisitorEnabled) {
                //用户从立即购买进入可以就行游客购买 【触发后续购买的流程】
                visitorContainer.setVisibility(View.VISIBLE);
            }
        }
        continuePurchaseMsgView.setText(Html.fromHtml(getString(R.string.tips_about_purchase)));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration is checked on every resume, and onDestroy undoes it.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // Example: created at 1000 ms and resumed at 1350 ms gives 350, which is sent; on every
        // later resume 350 > 0 returns at once. If the difference is 0, the measurement and the
        // automatic login try again on the next resume.
        if (pageLoadTime>0)return;
        pageLoadTime = System.currentTimeMillis() - viewCreatedTime;
        if(pageLoadTime> 0){
            AnalyticsTracker.getInstance().sendTimingEvent("Page load time", pageLoadTime, "Log In Time",null);
        }
        // Runs only on resumes that get past the guard above.
        autoClickThirdPartyLogin();
    }

    @OnClick({R.id.btn_login, R.id.btn_google_login, R.id.tv_change_login_type, R.id.btn_instagram_login, R.id.tv_forget_pwd, R.id.tv_continue_purchase_msg,R.id.btn_continue_purchase})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_google_login:
                loginManager.startGoogleSignIn();
                break;
            case R.id.btn_login:
                // Phone login is handed entirely to phoneLoginView, which is given this fragment
                // and the shared error helper.
                if ("1".equals(loginType)) {
                    phoneLoginView.login(this,errorTipHelper);
                } else {
                    doEmailLogin();
                }
                break;
            case R.id.tv_forget_pwd:
                // The forgot-password screen is prefilled from the active form. Email passes the
                // trimmed user name; otherwise it passes phoneCode, a dash and the number, so code
                // 44 and number 7700 give "44-7700".
                if (!"1".equals(loginType)) {
                    String userName = emailLoginView.et_login_username.getText().toString().trim();
                    startActivity(ForgotPWDActivity.getStartIntent(context, "0", "0", userName));
                } else {
                    String phone = phoneLoginView.phoneCode + "-" + phoneLoginView.etPhoneNumber.getText().toString().trim() ;
                    startActivity(ForgotPWDActivity.getStartIntent(context, "0", "1", phone));
                }
                break;
            case R.id.btn_instagram_login:
                //开始跳转第三方登陆界面,等待回调
                startActivityForResult(InstagramLoginActivity.getStartIntent(context), 2);
                break;
            case R.id.tv_change_login_type:
                // "1" becomes "0"; any other value, including null, becomes "1".
                loginType = "1".equals(loginType) ? "0" : "1";
                // The container is emptied first so the other form can be attached without a
                // parent conflict.
                frLoginContainer.removeAllViews();
                if ("0".equals(loginType)) {
                    frLoginContainer.addView(emailLoginView);
                    tvChangedLoginStype.setText(R.string.txt_phone_sign_in);

                } else {
                    frLoginContainer.addView(phoneLoginView);
                    tvChangedLoginStype.setText(R.string.txt_email_login);
                }
                break;
            case R.id.tv_continue_purchase_msg:
                //弹出关于游客购买的信息版
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                View shippingLayout = LayoutInflater.from(context).inflate(R.layout.dialog_shipping_tips, null);
                TextView tvMsgTips = shippingLayout.findViewById(R.id.tv_msg);
                tvMsgTips.setText(R.string.msg_visitor_faq);
                builder.setPositiveButton(
                        context.getString(R.string.dialog_ok), null);
                builder.setView(shippingLayout);
                AlertDialog dialog = builder.create();
                // 显示对话框
                dialog.show();
                break;
            case R.id.btn_continue_purchase:
                // Without a stored API token the visitor goes straight to adding an address with
                // request code 3. With a token, the visitor token is refreshed first and then the
                // default address is checked.
                if(StringUtils.isBlankOrNull(AuthManager.getUserToken())){
                    GearbestApplication.getInstance().setOneAdd(true);
                    Intent addAdd = AddAddressActivity.getStartIntent(context, null, 1);
                    startActivityForResult(addAdd, 3);
                }else{
                    // Only status 0 stores the new visitor id and API token and goes on to
                    // checkDefaultAddress. Other statuses and request failures are ignored, so the
                    // click has no visible effect.
                    RequestClient.getInstance(context).post("/user/visitor-refresh-token", null, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(int request, @Nullable Object tag, int statusCode, String responseStr) {
                            // The response is dropped if the activity is already finishing.
                            if (GearbestUtil.isActivityFinishing(getActivity())) {
                                return;
                            }
                            try {
                                JSONObject object = new JSONObject(responseStr);
                                int status = object.optInt("status");
                                if (status == 0) {
                                    JSONObject dataObject = object.optJSONObject("data");
                                    String token = dataObject.optString("apiToken");
                                    String visitorId = dataObject.optString("visitorId");
                                    AppPrefs.saveStringPref(context, "prefs_visitor_id", visitorId);
                                    AuthManager.saveToken(token);
                                    checkDefaultAddress();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int request, @Nullable Object tag, int statusCode, @Nullable Exception e) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The whole body is inside a catch of Throwable, so any failure while handling a result is
        // only printed.
        LogUtils.logDebugWithTag("SC-LoginFragment", "SC-requestCode:" + requestCode + " , SC-resultCode:" + resultCode);
        try {
            if (requestCode == 3) {//Add Address Result
                // A confirmed address ends the login flow: the host finishes with RESULT_OK, but
                // only when it is a LoginRegActivity.
                if (resultCode == Activity.RESULT_OK && getActivity() instanceof LoginRegActivity) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            } else if (requestCode == 4) {//Selected country
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A country picked on the selection screen comes back as the "country"
                        // extra and is applied to the phone form; a cancelled pick or a missing
                        // extra changes nothing.
                        CountryModel counModel = (CountryModel) data.getSerializableExtra("country");
                        if (counModel != null) {
                            phoneLoginView.setSeletedCountry(counModel);
                        }
                    }
                }
            }
            // Every result, including codes 3 and 4, is also passed on to the social login helper
            // and the Facebook callback manager.
            if (loginManager != null) {
                loginManager.onActivityResult(requestCode, resultCode, data,"");
            }
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when validation passes. It shows the loading dialog, sends the trimmed credentials
     * with sessionId, and times the call from startTime for the RPC trace.
     */
    private void doEmailLogin() {
        //Check input
        if (!validateEmailInput()) {
            return;
        }
        showLoadingDialog(R.string.loading);

        String userName = emailLoginView.et_login_username.getText().toString().trim();
        // Leading and trailing spaces are removed from the password before it is sent.
        String pwd = emailLoginView.et_reg_password.getText().toString().trim();

        long startTime = System.currentTimeMillis();
        try {
            AccountManager.getInstance().login(context, userName, pwd, sessionId, UserLoginModel.class, new ResponseCallback<UserLoginModel>() {

                @Override
                public void onFailure(int request, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    // The failure trace, toast and dismissal happen only while the activity is
                    // alive; otherwise the loading dialog is left as it is.
                    if (!GearbestUtil.isActivityFinishing(getActivity())) {
                        TraceReporter.forFragment(LoginFragment.this).trackRpc("login", "email_login", startTime, "user/login", null, false);
                        ToastHelper.getInstance(context).showShortRes(R.string.login_failed);
                        dismissLoading();
                    }
                }

                @Override
                public void onSuccess(int request, @Nullable Object tag, int statusCode, UserLoginModel response) {
                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                        return;
                    }
                    // The RPC is traced as successful whenever a response arrives, even if the
                    // status inside it is an error.
                    TraceReporter.forFragment(LoginFragment.this).trackRpc("login", "email_login", startTime, "user/login", null, true);
                    dismissLoading();
                    if (response != null) {
                        int status = response.status;
                        String msg = response.msg;
                        // Status 0 completes login through loginManager. Status 10070003 opens the
                        // forgot-password screen with first argument "1" and the user name. Any
                        // other status shows the server's message, and a null response shows the
                        // generic failure.
                        if (status == 0) {
                            UserLoginInfoModel userLoginInfo = response.data;
                            loginManager.onLoginSuccess(userLoginInfo, 0);
                        } else if (status == 10070003) {
                            // the account has to reset its password first
                            startActivity(ForgotPWDActivity.getStartIntent(context, "1", "0", userName));
                        } else {
                            ToastHelper.getInstance(context).showShort(msg);
                        }
                    } else {
                        ToastHelper.getInstance(context).showShortRes(R.string.failure);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every field before returning, so the username and password errors can appear
     * together.
     */
    private boolean validateEmailInput() {
        boolean valid = true;
        //1、账号不为空且必须是邮箱  true
        String userName = emailLoginView.et_login_username.getText().toString().trim();
        // An empty user name also fails the email pattern, so the isEmpty test only repeats that
        // case.
        boolean isCheckEmail = Patterns.EMAIL_ADDRESS.matcher(userName).matches();
        if (TextUtils.isEmpty(userName) || !isCheckEmail) {
            valid = false;
            String enterEmail = this.getResources().getString(R.string.enter_email);
            emailLoginView.et_login_username.showErrorMessage(enterEmail);
        }
        //2、密码不能为空且必须大于等于6位
        String pwd = emailLoginView.et_reg_password.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            valid = false;
            errorTipHelper.showError(context, emailLoginView.et_reg_password, emailLoginView.tv_pwd_error, emailLoginView.tv_pwd_line, context.getString(R.string.txt_enter_a_psw));
        }
        // An empty password also fails this length check, so showError runs twice and the
        // six-character message is the last one passed. Example: "abc" has length 3 and is
        // rejected.
        if (pwd.length() < 6) {
            valid = false;
            errorTipHelper.showError(context, emailLoginView.et_reg_password, emailLoginView.tv_pwd_error, emailLoginView.tv_pwd_line, context.getString(R.string.txt_enter_at_six_letters));
        }
        if (!valid) {
            return false;
        }
        // The network check runs only when the fields are valid; with no connection the login is
        // not sent.
        return GearbestUtil.checkNetworkConnected(context, true);
    }

    /**
     * A LoginEvent with message "login_success" and a UserLoginModel payload finishes login
     * through loginManager with type 0. The payload is cast without a type check, and other
     * messages are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            String msg = event.msg;
            UserLoginModel data = (UserLoginModel) event.userInfo;
            if ("login_success".equals(msg) && data != null) {
                loginManager.onLoginSuccess(data.data, 0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The email suggestion popup is closed whenever the visibility hint changes, whether the
        // page becomes visible or hidden.
        if (errorTipHelper.emailPopup != null && errorTipHelper.emailPopup.isShowing()) {
            errorTipHelper.emailPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)){
            eventBus.unregister(this);
        }

    }

    /**
     * Reads the host's login type and clears it at once, so an automatic Facebook or Google
     * sign-in is started at most once per request from the host.
     */
    private void autoClickThirdPartyLogin() {
        if (getActivity() == null || !(getActivity() instanceof LoginRegActivity)) {
            return;
        }
        LoginRegActivity loginRegActivity = (LoginRegActivity) getActivity();
        // This local variable hides the loginType field, which is left unchanged.
        String loginType = loginRegActivity.getLoginType();
        loginRegActivity.clearLoginType();
        if ("facebook".equalsIgnoreCase(loginType)) {
            fb_login_button.performClick();
        } else if ("google".equalsIgnoreCase(loginType) && GearbestUtil.checkGooglePlayServices(context, false)) {
            btn_google_login.performClick();
        }
    }

    /**
     * Asks for the visitor's default address after the token refresh and reacts only to status 0;
     * failures and other statuses are ignored.
     */
    private void checkDefaultAddress() {
        RequestClient.getInstance(context).post("/user/get-default-address", null, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int request, @Nullable Object tag, int statusCode, String response) {
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.optInt("status");
                    JSONObject data = json.optJSONObject("data");
                    if (status == 0) {
                        String addressId = data.optString("addressId");
                        // A blank id or "0" means there is no address, so the add-address screen
                        // opens with request code 3, and onActivityResult finishes the login flow
                        // when it returns OK.
                        if (StringUtils.isBlankOrNull(addressId) || "0".equalsIgnoreCase(addressId)) {
                            GearbestApplication.getInstance().setOneAdd(true);
                            Intent addAdd = AddAddressActivity.getStartIntent(context, null, 1);
                            startActivityForResult(addAdd, 3);
                        } else {
                            // A real address id is saved and the host finishes with RESULT_OK
                            // without showing the address screen.
                            AppPrefs.saveStringPref(context, "prefs_address_id", addressId);
                            if (getActivity() instanceof LoginRegActivity) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int request,@Nullable Object tag, int statusCode, @Nullable Exception e) {

            }

        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // Connects the Google client on start; onStop disconnects it only while it is connected,
        // so each start is paired with a stop.
        if(loginManager.googleApiClient!=null){
            loginManager.googleApiClient.connect();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if(loginManager.googleApiClient!=null&&loginManager.googleApiClient.isConnected()){
            loginManager.googleApiClient.disconnect();
        }
    }
}
