/*
 * Runs the registration screen hosted by LoginRegActivity. initView reads the login type, fission
 * id and register flag from the host, puts either a phone form (type "1") or an email form into
 * the container, and then sets up the Google and Facebook buttons. Email sign-up runs
 * validateRegisterForm, then the register request, then an optional captcha retry through
 * showCaptchaDialog, then loginAfterRegister, which stores the session and finishes the activity
 * with RESULT_OK. Phone sign-up is handed to PhoneRegView.submit and resumes in onActivityResult
 * under request code 10086; its result is posted as a LoginEvent and handled in onEventMainThread.
 * The helpers, loginType and fissionId are set in initView and read by every later handler, so
 * initView has to run first.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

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
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.ValidationUtils;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginModel;
import com.valvato.app.gearbest.model.account.bean.UserRegisterModel;
import com.valvato.app.gearbest.model.account.manager.SocialLoginHelper;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.EmailRegView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.PhoneRegView;
import com.valvato.app.gearbest.support.widget.ErrorTipHelper;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegFragment extends BaseFragment {
    /**
     * Chooses the form: "1" builds the phone form and any other value builds the email form.
     * initView replaces this with the host's value and forces "0" when the host is not in register
     * mode.
     */
    private String loginType = "0";//默认是邮箱注册
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.cb_agree)
    public CheckBox cb_agree;
    @BindView(R.id.cb_receive_msg)
    public CheckBox cb_receive_msg;
    @BindView(R.id.rl_receive_msg)
    RelativeLayout rl_receive_msg;
    @BindView(R.id.rl_privacy_policy)
    RelativeLayout rl_privacy_policy;
    @BindView(R.id.tv_privacy_policy)
    TextView tv_privacy_policy;
    @BindView(R.id.cb_privacy_policy)
    public CheckBox cb_privacy_policy;
    @BindView(R.id.btn_reg)
    GBButton gbButton;
    /**
     * Holds exactly one form view; initView empties it before adding the phone or email form.
     */
    @BindView(R.id.fl_register_container)
    FrameLayout flRegisterContainer;
    /**
     * Only one of the two form views is created, depending on loginType, and the other stays null.
     * That is why clearUsernameInput checks emailRegView and the 10086 branch checks phoneRegView.
     */
    private PhoneRegView phoneRegView;
    private EmailRegView emailRegView;
    /**
     * Created in initView and bound to each phone and password field, so that an error text and
     * its underline view show for the matching input.
     */
    private ErrorTipHelper tipPopupHelper;
    /**
     * Created in initView. onStart connects its googleApiClient, onStop disconnects it, and it
     * receives every activity result together with fissionId.
     */
    private SocialLoginHelper thirdPartyLogin;
    /**
     * Created in setupThirdPartyLogin. onActivityResult forwards results here so that the
     * LoginButton's FacebookCallback is invoked.
     */
    private CallbackManager callbackManager;
    @BindView(R.id.ll_third_container)
    LinearLayout llThirdContainer;
    @BindView(R.id.btn_google_login)
    RelativeLayout btn_google_login;
    @BindView(R.id.btn_fb_login)
    View btn_fb_login;
    @BindView(R.id.fb_login_button)
    LoginButton fb_login_button;
    @BindView(R.id.btn_instagram_login)
    RelativeLayout btnInstagram;
    private String pendingCode = "";
    /**
     * pageStartTime is taken in onCreateView. pageLoadTime is computed on the first onResume, and
     * once it is positive it stops further timing reports.
     */
    private long pageStartTime;
    private long pageLoadTime;
    /* 类型:login 登录，register: 注册 */
    private boolean isRegister;
    /**
     * Sent with the email register, phone multiRegister, Facebook socialLogin and the forwarded
     * social activity results.
     */
    private String fissionId;

    /**
     * Builds the email form, labels the submit button and resets the agreement checkboxes. It also
     * wires the keyboard actions, the password visibility toggle and the email popup checking.
     * Only initView calls it, when loginType is not "1".
     */
    private void setupEmailRegView() {
        emailRegView = new EmailRegView(getActivity());
        flRegisterContainer.addView(emailRegView);
        // Password input types switch an EditText to a monospace face; setting the default face
        // keeps the password field matching the other inputs.
        emailRegView.et_reg_password.setTypeface(Typeface.DEFAULT);
        gbButton.setText(R.string.txt_user_reg);
        updateAgreementViews();
        emailRegView.et_reg_username.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // SEND, DONE or a hardware Enter key-down only hides the keyboard and consumes the
                // event. It does not submit the form, which only happens through btn_reg.
                if (id == EditorInfo.IME_ACTION_SEND ||
                        id == EditorInfo.IME_ACTION_DONE ||
                        keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() &&
                                keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    AppUtil.hideSoftKeyboard(context, emailRegView.et_reg_username);
                    return true;
                }
                return false;
            }
        });
        emailRegView.et_reg_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Any Enter KeyEvent on the password field is consumed, so Enter does nothing
                // there. IME actions that arrive without a KeyEvent return false and fall through
                // to default handling.
                if (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
                    return true;
                }
                return false;
            }
        });
        emailRegView.cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as visible text; unchecked restores the masked
                // text-password type.
                if (b) {
                    emailRegView.et_reg_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    emailRegView.et_reg_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type resets the face and the caret, so the typeface is set
                // again and the cursor is moved to the end of the existing text.
                emailRegView.et_reg_password.setTypeface(android.graphics.Typeface.SANS_SERIF);
                emailRegView.et_reg_password.setSelection(emailRegView.et_reg_password.getText().length());
            }
        });
        // Turns on email checking for the username field; clearUsernameInput later dismisses its
        // popup.
        emailRegView.et_reg_username.setIsCheckEmailBox(true);
        // The password field has no clear icon, so the last argument is null, whereas the phone
        // number binding in initView passes ivClear.
        tipPopupHelper.bindInput(getActivity(),
                emailRegView.et_reg_password, emailRegView.tvPWDLine, emailRegView.tvPWDError,
                null);
    }


    /**
     * 登录成功
     */
    private void handleLoginSuccess(UserLoginInfoModel userInfoBean) {
        // Stores the user info and sets the API token before sending the sign-in broadcast, so
        // anything that reacts to it already sees the stored session. The host activity then
        // returns RESULT_OK and closes.
        AppPrefs.saveUserLoginInfo(context, userInfoBean);
        AuthManager.saveToken(userInfoBean.apiToken);
        ValidationUtils.clearVisitorPrefs();
        AppBroadcastSender.getInstance().sendSigninSucceed(context);
        LogUtils.logDebugWithTag("SC-RegFragment", "login succeed");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }


    /**
     * 具体的登录过程
     */
    private void setupThirdPartyLogin() {
        // The Google button is shown only when checkGooglePlayServices returns true; otherwise it
        // is removed from the layout with GONE.
        boolean availability = AppUtil.checkGooglePlayServices(context, false);
        callbackManager = CallbackManager.Factory.create();
        btn_google_login.setVisibility(availability ? View.VISIBLE : View.GONE);
        // Removes the LoginButton's built-in drawables, so only the layout's own button styling
        // shows.
        fb_login_button.setCompoundDrawables(null, null, null, null);
        /* facebook 授权请求 */
        fb_login_button.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        fb_login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken credential = loginResult.getAccessToken();
                // A missing AccessToken becomes an empty string rather than null before it is
                // passed on.
                final String accessToken = (credential == null) ? "" : credential.getToken();
                LogUtils.logDebugWithTag("SC-RegFragment", "plugin_login facebook token received");
                //退出
                thirdPartyLogin.logOutFacebook();
                // When getCountryIsEu() is 1, the email is checked first through checkSocialEmail.
                // Elsewhere the token goes straight to socialLogin with fissionId. Both calls pass
                // 1 as the second argument.
                if (getCountryIsEu() == 1) {
                    thirdPartyLogin.checkSocialEmail(accessToken, 1);
                } else {
                    thirdPartyLogin.socialLogin(accessToken, 1, fissionId);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.logDebugWithTag("SC-RegFragment", "onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.logDebugWithTag("SC-RegFragment", "exception-->" + error);
                // Toasts only while the activity is not finishing. A message containing
                // CONNECTION_FAILURE gets the network error text; anything else, including a null
                // error or message, gets the generic login failure.
                if (!AppUtil.isActivityFinishing(getActivity())) {
                    if (error != null && error.getMessage() != null && error.getMessage().contains("CONNECTION_FAILURE")) {
                        ToastHelper.getInstance(getActivity()).showShortRes(R.string.error_network);
                    } else {
                        ToastHelper.getInstance(getActivity()).showShortRes(R.string.login_failed);
                    }
                }
            }
        });
        // The helper decides which third-party buttons and which container show.
        thirdPartyLogin.refreshLoginButtons(btn_google_login, btn_fb_login, llThirdContainer);
    }

    /**
     * 验证用户是否填写注册的信息
     */
    private boolean validateRegisterForm() {
        // Every check runs even after one fails, so all errors appear together and ret only
        // records the overall result. For example, an empty email with the agree box unchecked
        // shows the email error and the notice toast, and returns false without checking the
        // network.
        boolean ret = true;
        //验证邮箱
        String email = emailRegView.et_reg_username.getText().toString().trim();
        // 用户名的格式 不通过
        boolean checkEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        // The email is trimmed first; an empty value or one that does not match
        // Patterns.EMAIL_ADDRESS shows the enter_email message on the field.
        if (TextUtils.isEmpty(email) || !checkEmail) {
            ret = false;
            String errorMsg = context.getResources().getString(R.string.enter_email);
            emailRegView.et_reg_username.showErrorMessage(errorMsg);
        }
        //验证密码
        String password = emailRegView.et_reg_password.getText().toString().trim();
        // The strength rules belong to AppUtil.isStrongPassword. The password is trimmed before
        // the check, and the same trimmed value is later sent to the server.
        if (!AppUtil.isStrongPassword(password)) {
            ret = false;
            String errorMsg = context.getResources().getString(R.string.txt_password_error_tips);
            tipPopupHelper.showError(getActivity(), emailRegView.et_reg_password, emailRegView.tvPWDError, emailRegView.tvPWDLine, errorMsg);
        }
        //验证协议
        if (!cb_agree.isChecked()) {
            // Both agreement boxes must be checked. Outside the EU, updateAgreementViews
            // pre-checks them; in the EU they start unchecked and the user must tick them, and
            // each missing box raises its own toast.
            ret = false;
            String errorMsg = context.getResources().getString(R.string.txt_notice_tips);
            ToastHelper.getInstance(context).showShort(errorMsg);
        }
        if (!cb_privacy_policy.isChecked()) {
            ret = false;
            String errorMsg = context.getResources().getString(R.string.txt_europe_consent_tips);
            ToastHelper.getInstance(context).showShort(errorMsg);
        }

        /* 检测网络 */
        if (ret) {
            // Connectivity is checked only when every field passes, and its result becomes the
            // return value.
            ret = AppUtil.checkNetworkConnected(context, true);
        }
        return ret;
    }

    /**
     * 注册成功后登录
     */
    private void loginAfterRegister(final String userName, String password) {
        // Signs in with the credentials just registered and the app session id. Status 0 with
        // non-null data stores the username, opens ActivateUserActivity and finishes through
        // handleLoginSuccess. Status 0 with null data returns silently after the loading dialog is
        // closed; other statuses toast the server message.
        try {
            AccountManager.getInstance().login(context, userName, password, GearbestApplication.getInstance().getSession_id(), UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
                @Override
                public void onSuccess(int requestId, @Nullable Object cacheKey, int statusCode, UserLoginModel userLoginModel) {
                    dismissLoading();
                    if (userLoginModel != null) {
                        int status = userLoginModel.status;
                        String msg = userLoginModel.msg;
                        if (status == 0) {//login success
                            UserLoginInfoModel user = userLoginModel.data;
                            if (user == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(userName)) {
                                AppPrefs.putStringPref(getActivity(), "prefs_login_user_name", userName);
                            }
                            // The activation screen is started before handleLoginSuccess finishes
                            // the host activity.
                            startActivity(ActivateUserActivity.getStartIntent(context, userName));
                            handleLoginSuccess(user);

                        } else {
                            ToastHelper.getInstance(context).showShort(msg);
                        }
                    } else {
                        ToastHelper.getInstance(context).showShortRes(R.string.failure);
                    }
                }

                @Override
                public void onFailure(int requestId, @Nullable Object cacheKey, int statusCode, @Nullable Exception exception) {
                    ToastHelper.getInstance(context).showShortRes(R.string.failure);
                    dismissLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * captchaToken is "" when onClick calls this method and the verified token when
     * showCaptchaDialog calls it back. The form is validated again on each call, and nothing is
     * sent if validation fails.
     */
    private void submitEmailRegister(String captchaToken) {
        if (validateRegisterForm()) {
            showLoadingDialog(R.string.loading);
            final String userName = emailRegView.et_reg_username.getText().toString().trim();
            final String password = emailRegView.et_reg_password.getText().toString().trim();
            // Start time for the RPC duration reported by trackRpc in both callbacks.
            final long startTime = System.currentTimeMillis();
            try {
                AccountManager.getInstance().register(context, userName, password, -1, captchaToken, fissionId, UserRegisterModel.class, new ResponseCallback<UserRegisterModel>() {
                    @Override
                    public void onSuccess(int requestId, @Nullable Object cacheKey, int statusCode, UserRegisterModel userRegisterModel) {
                        if (userRegisterModel != null) {
                            // The RPC is traced as a success whenever a body arrives, whatever
                            // status it carries.
                            TraceReporter.forFragment(RegFragment.this)
                                    .trackRpc("register", "email_register", startTime, "user/register", null, true);
                            int status = userRegisterModel.getStatus();
                            String msg = userRegisterModel.getMsg();
                            // On success, a sign-up event is sent with the country code from
                            // AppPrefs.pipeline, defaulting to "GB", and then auto-login starts.
                            // The loading dialog stays up until the loginAfterRegister callback
                            // dismisses it.
                            if (status == 0) {//success
                                final ArrayMap<String, Object> args = new ArrayMap<>();
                                args.put("af_content_type", "Email");
                                args.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                EventTracker.sendEvent(context, "af_sign_up", args);
                                loginAfterRegister(userName, password);
                            } else if (status == 10070210) {//需要人机验证后重新注册
                                dismissLoading();
                                showCaptchaDialog(null);
                            } else {
                                dismissLoading();
                                ToastHelper.getInstance(context).showShort(msg);
                            }
                        } else {
                            ToastHelper.getInstance(context).showShortRes(R.string.failure);
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(int requestId, @Nullable Object cacheKey, int statusCode, @Nullable Exception exception) {
                        TraceReporter.forFragment(RegFragment.this)
                                .trackRpc("register", "email_register", startTime, "user/register", null, false);
                        ToastHelper.getInstance(context).showShortRes(R.string.failure);
                        dismissLoading();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        //通过登录类型来区分显示什么样的注册界面
        LoginRegActivity activity = (LoginRegActivity) getActivity();
        // The host must be a LoginRegActivity; a null login type falls back to the email form.
        loginType = activity.getLoginType();
        if (loginType == null) {
            loginType = "0";
        }
        fissionId = activity.getFissioonId();
        // Empties the container so that exactly one form view is present.
        flRegisterContainer.removeAllViews();
        tipPopupHelper = new ErrorTipHelper();
        // eventBus comes from the base fragment and is shared with the helper and with the
        // register and unregister calls in onResume and onDestroy.
        thirdPartyLogin = new SocialLoginHelper(this, eventBus);
        isRegister = activity.getIsRegister();
        // In login mode the email form is always used, whatever type the host reported.
        if (!isRegister) {
            loginType = "0";
        }
        // The phone form gets the country list and the selected country code. Both its number and
        // password fields are bound to the tip helper, and the button reads "continue" instead of
        // "register".
        if("1".equals(loginType)){
            final List<CountryModel> countryModels = getCountryList();
            String selectedCountryCode = getCountryCode();
            phoneRegView = new PhoneRegView(getActivity());
            phoneRegView.setCustomError(tipPopupHelper);
            phoneRegView.initCountry(countryModels, selectedCountryCode);
            flRegisterContainer.addView(phoneRegView);
            gbButton.setText(R.string.others_continue);
            tipPopupHelper.bindInput(getActivity(),
                    phoneRegView.etPhoneNumber, phoneRegView.tvPhoneLine, phoneRegView.tvPhoneError, phoneRegView.ivClear);
            tipPopupHelper.bindInput(getActivity(),
                    phoneRegView.et_reg_password, phoneRegView.tvPWDLine, phoneRegView.tvPWDError,
                    null);
            updateAgreementViews();
        }else {
            setupEmailRegView();
        }
        /* 设置第三方登录 */
        setupThirdPartyLogin();
        AnalyticsTracker.getInstance().sendScreenView(context, "Register", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebugWithTag("SC-RegFragment", "SC-requestCode:" + requestCode + " , SC-resultCode:" + resultCode);
        try {
            // Request code 10 returns the chosen country under the "country" extra and sets the
            // phone form's zone; a cancelled or empty result changes nothing.
            if (requestCode == 10) {
                if (resultCode == getActivity().RESULT_OK && data != null) {
                    CountryModel selectCountry = (CountryModel) data.getSerializableExtra("country");
                    if (selectCountry != null) {
                        phoneRegView.setSeletedPhoneZone(selectCountry);
                    }
                }
            } else if (phoneRegView != null && 10086 == requestCode && data != null){
                String code = data.getStringExtra("verificationCode");
                String receiveMsg = cb_receive_msg.isChecked() ? "1" : "0";
                this.showLoading();
                final long startTime = System.currentTimeMillis();
                AccountManager.getInstance().multiRegister(context, phoneRegView.phoneCode + "-" + phoneRegView.phoneNumber, code, receiveMsg, phoneRegView.password, fissionId, UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
                    @Override
                    public void onSuccess(int requestId, @Nullable Object cacheKey, int statusCode, UserLoginModel userLoginModel) {
                        dismissLoading();
                        TraceReporter.forFragment(RegFragment.this)
                                .trackRpc("register", "phone_register", startTime, "/user/multi-register", null, true);
                        if (userLoginModel != null) {
                            int status = userLoginModel.status;
                            String msg = userLoginModel.msg;
                            if (status == 0) {//success

                                // Success is posted as a LoginEvent. onEventMainThread handles it
                                // and passes the data to thirdPartyLogin.onLoginSuccess.
                                EventBus.getDefault().post(new LoginEvent("login_success", userLoginModel));
                            } else {
                                ToastHelper.getInstance(context).showShort(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int requestId, @Nullable Object cacheKey, int statusCode, @Nullable Exception exception) {
                        dismissLoading();
                        TraceReporter.forFragment(RegFragment.this)
                                .trackRpc("register", "phone_register", startTime, "/user/multi-register", null, false);
                    }
                });
            }

            // Every result, including codes 10 and 10086, is also forwarded to the social helper
            // and to the Facebook callback manager, whichever branch above ran.
            if (thirdPartyLogin != null) {
                thirdPartyLogin.onActivityResult(requestCode, resultCode, data, fissionId);
            }
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.btn_reg, R.id.btn_google_login})
    public void onClick(View v) {
        // btn_reg acts by form type: the phone form submits itself with this fragment, and the
        // email form starts with an empty captcha token.
        switch (v.getId()) {
            case R.id.btn_reg:
                if("1".equals(loginType)){
                    phoneRegView.submit(this);
                }else {
                    submitEmailRegister("");
                }
                break;
            case R.id.btn_google_login:
                // The Google sign-in result comes back through onActivityResult, which forwards it
                // to thirdPartyLogin.
                thirdPartyLogin.startGoogleSignIn();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Start point for the page load timing computed on the first onResume.
        pageStartTime = System.currentTimeMillis();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onResume, only if it is still in place.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Acts only on "login_success" events that carry a non-null UserLoginModel, passing its data
     * with 0 to the social helper.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            String msg = event.msg;
            UserLoginModel userLoginModel = (UserLoginModel) event.userInfo;
            if ("login_success".equals(msg) && userLoginModel != null) {
                thirdPartyLogin.onLoginSuccess(userLoginModel.data, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early once pageLoadTime is set, so the timing and the eventBus
        // registration below run only on the first resume that measured a positive time.
        if (pageLoadTime > 0) {
            return;
        }
        // For example, a start of 1000 ms and a resume at 1450 ms give 450 ms. A difference of 0
        // leaves pageLoadTime at 0, so the next resume measures again.
        pageLoadTime = System.currentTimeMillis() - pageStartTime;
        if (pageLoadTime > 0) {
            AnalyticsTracker.getInstance().sendTimingEvent("Page load time",
                    pageLoadTime, "Registered Time", null);
        }
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Google client is connected for as long as the fragment is started and disconnected
        // in onStop.
        if (thirdPartyLogin.googleApiClient != null) {
            thirdPartyLogin.googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (thirdPartyLogin.googleApiClient != null && thirdPartyLogin.googleApiClient.isConnected()) {
            thirdPartyLogin.googleApiClient.disconnect();
        }
    }

    /**
     * Dismisses the email popup on the email form; with the phone form it does nothing.
     */
    public void clearUsernameInput() {
        if (emailRegView != null && emailRegView.et_reg_username != null) {
            emailRegView.et_reg_username.dismissEmailPopup();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any visibility change closes the helper's email popup if it is showing.
        if (tipPopupHelper.emailPopup != null && tipPopupHelper.emailPopup.isShowing()) {
            tipPopupHelper.emailPopup.dismiss();
        }
    }

    /**
     * Rebuilds both agreement texts as HTML with app-scheme links that LinkMovementMethod makes
     * clickable. In the EU the privacy row shows and all boxes start unchecked; elsewhere the row
     * is hidden and both boxes are pre-checked. The receive-message row shows only on the phone
     * form, unchecked in the EU and checked elsewhere; the email form hides it and unchecks it.
     */
    public void updateAgreementViews() {
        tv_agree.setText(Html.fromHtml(getString(R.string.i_agree)
                + " <font color='#007AFF'><a href='gearbest://Privacy_Policies/about/privacy-policy.html'><u>" + getString(R.string.privacy_single) + "</u></a></font> "
                + getString(R.string.and)
                + " <font color='#007AFF'><a href='gearbest://Terms_and_Conditions/about/terms-and-conditions.html'><u>" + getString(R.string.terms_eu) + "</u></a></font> "));
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());

        // privacy_eu_detail_1 takes the privacy link HTML as its format argument, and detail_2 is
        // appended after a space.
        String privacyHtml = getString(R.string.privacy_eu_detail_1, "<font color='#007AFF'><a href='gearbest://Privacy_Policies/about/privacy-policy.html'><u>" + getString(R.string.privacy_single) + "</u></a></font>") +
                " " + getString(R.string.privacy_eu_detail_2);
        tv_privacy_policy.setText(Html.fromHtml(privacyHtml));
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());

        if (getCountryIsEu() == 1) {
            rl_privacy_policy.setVisibility(View.VISIBLE);
            cb_agree.setChecked(false);
            cb_privacy_policy.setChecked(false);
        } else {
            rl_privacy_policy.setVisibility(View.GONE);
            cb_agree.setChecked(true);
            cb_privacy_policy.setChecked(true);
        }
        if ("1".equals(loginType)) {
            rl_receive_msg.setVisibility(View.VISIBLE);
            if (getCountryIsEu() == 1) {
                cb_receive_msg.setChecked(false);
            } else {
                cb_receive_msg.setChecked(true);
            }

        } else {
            cb_receive_msg.setChecked(false);
            rl_receive_msg.setVisibility(View.GONE);
        }
    }

    public void showCaptchaDialog(JSONObject data) {
        // data is passed straight to verifyRecaptcha, and the email flow passes null. Only a
        // verified token is handled, and it reruns the email registration with that token.
        SafetyNetRecaptcha.verifyRecaptcha(getActivity(), data, new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String token, String message) {
                //验证成功后注册
                submitEmailRegister(token);
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout that supplies every view bound above, including the form container and the
        // social buttons.
        return R.layout.layout_register;
    }
}
