/*
 * Signs a user in with a Facebook token and links a social account to an email when the server
 * asks for one. The `LoginButton` callback hands the token either to an email check (for users
 * whose stored country is in the EU) or straight to social login. Server status codes then pick
 * among a toast, a follow-up dialog or a finished login. Dialog button presses come back through
 * `onPositiveButtonClicked` keyed by request code. Those calls reuse the token, provider type and
 * session id kept in fields by earlier steps, so `bindLoginButton` must run before any other entry
 * point.
 */
package com.valvato.app.gearbest.support.widget.webview;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.ValidationUtils;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.DialogHelper;

import de.greenrobot.event.EventBus;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

/**
 * Drives social sign-in for a BaseActivity: takes the Facebook token from the LoginButton, logs in
 * or binds an email through AccountManager, and answers the dialogs it opens through ISimpleDialogListener callbacks
 * keyed by request code.
 */
public class FacebookLoginHandler implements ISimpleDialogListener {

    /**
     * Log tag for the debug lines written by this class and its callbacks; callbacks whose own int
     * parameter is named `tag` must reach it as `FacebookLoginHandler.this.tag`.
     */
    private final String tag = "FacebookLoginManager";

    private BaseActivity activity;
    /**
     * Created in `bindLoginButton`; until then it is null and `onActivityResult` forwards nothing
     * to the Facebook SDK.
     */
    private CallbackManager callbackManager;
    /**
     * Last social token and provider type passed to `checkThirdEmailEu` or `thirdPartyLogin`;
     * dialog callbacks reuse them for retries and account binding, so they stay null and 0 until
     * one of those methods has run with a non-empty token.
     */
    private String socialToken;
    private int type;
    /**
     * Application session id read when the button is bound and sent with every login and bind
     * request; a session change after binding is not picked up.
     */
    private String session_id;

    public FacebookLoginHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Must be forwarded from the host activity's `onActivityResult` so the `CallbackManager` can
     * finish the Facebook flow and fire the callback registered in `bindLoginButton`; any
     * exception from the SDK is only printed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the button and registers the login callback; it must be called before the user taps
     * the button, and calling it again replaces the `CallbackManager`.
     */
    public void bindLoginButton(LoginButton mLoginButton) {
        session_id = GearbestApplication.getInstance().getSession_id();
        mLoginButton.setCompoundDrawables(null, null, null, null);
        mLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        callbackManager = CallbackManager.Factory.create();
        mLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                // A missing access token becomes an empty string, which the later steps turn into
                // a `login_failed` toast instead of a request.
                String token = accessToken == null ? "" : accessToken.getToken();
                LogUtils.logDebugWithTag(tag, "plugin_login facebook token-->" + (TextUtils.isEmpty(token) ? "empty" : "received"));
                // Clears the SDK login right away; the token string has already been copied, and
                // only the server session is used from here on.
                logOutFacebook();
                // A stored value of exactly 1 means EU; a missing pref defaults to 0, so the flow
                // goes straight to login. Type 1 is the code this class uses for Facebook.
                boolean isEu = AppPrefs.getIntPref(activity, "prefs_country_is_EU", 0) == 1;
                if (isEu) {
                    checkThirdEmailEu(token, 1);
                } else {
                    thirdPartyLogin(token, 1);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.logDebugWithTag(tag, "onCancel()");
            }

            @Override
            public void onError(FacebookException exception) {
                LogUtils.logDebugWithTag(tag, "exception-->" + exception);
                if (!GearbestUtil.isActivityFinishing(activity)) {
                    // Only an error whose message contains `CONNECTION_FAILURE` gets the
                    // network-error toast; a null exception or message falls through to the
                    // generic login failure.
                    if (exception != null && exception.getMessage() != null && exception.getMessage().contains("CONNECTION_FAILURE")) {
                        ToastHelper.with(activity).showToast(R.string.error_network);
                    } else {
                        ToastHelper.with(activity).showToast(R.string.login_failed);
                    }
                }
            }
        });
    }

    private void logOutFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls `sendActivationEmail` for the given address and reports the JSON reply; for example
     * `{"status":0}` gives the success toast, and `{"status":3,"msg":"x"}` shows "x".
     */
    private void sendPasswordReset(String email) {
        activity.showProgressDialog();
        try {
            AccountManager.getInstance().sendActivationEmail(activity, email, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int httpCode, @Nullable Object extra, int tag, String respString) {
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }
                    activity.dismissProgressDialog();
                    try {
                        JSONObject json = new JSONObject(respString);
                        int status = json.optInt("status");
                        String msg = json.optString("msg");
                        if (status == 0) {
                            ToastHelper.with(activity).showToast(R.string.success);
                        } else {
                            ToastHelper.with(activity).showToast(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.with(activity).showToast(R.string.failure);
                    }
                }

                @Override
                public void onFailure(int httpCode, @Nullable Object extra, int tag, @Nullable Exception error) {
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }
                    activity.dismissProgressDialog();
                    ToastHelper.with(activity).showToast(R.string.failure);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Object[] result) {
        if (requestCode == 5) {
            // Reuses the token and type stored by the last login or check; if none was stored,
            // `thirdPartyLogin` sees an empty token and only shows `login_failed`.
            thirdPartyLogin(socialToken, type);
        } else if (requestCode == 2) {
            DialogHelper.getInstance().showInputMailDialog(activity, this);
        } else if (requestCode == 4) {
            // Expects the dialog to put the email in `result[0]`; an empty result array would
            // throw here, since nothing guards it.
            sendPasswordReset(result[0].toString());
        } else {
            // Any request code other than 1 or 3 keeps these defaults, so its empty email ends at
            // the `email_can_not_be_empty` toast.
            String email = "";
            String password = "";
            AlertDialog alertDialog = null;
            // request 1 delivers only an email, request 3 an email, a password and optionally its dialog
            if (requestCode == 1) {
                email = result[0].toString();
            } else if (requestCode == 3) {
                email = result[0].toString();
                password = result[1].toString();
                if (result.length > 2) {
                    alertDialog = (AlertDialog) result[2];
                }
            }
            // Only the email is checked; request 1 sends an empty password to the bind call.
            if (TextUtils.isEmpty(email)) {
                ToastHelper.with(activity).showToast(R.string.email_can_not_be_empty);
            } else {
                try {
                    activity.showProgressDialog();
                    final AlertDialog alertDialogFinal = alertDialog;
                    final String emailFinal = email;
                    // Copies of the email and dialog are made final above so this callback can
                    // read them; `requestCode` is captured the same way, and `type` is read from
                    // the field when the reply arrives.
                    AccountManager.getInstance().bindSocialAccount(activity, socialToken, type, email, password, session_id, UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
                        @Override
                        public void onSuccess(int httpCode, @Nullable Object extra, int tag, UserLoginModel data) {
                            if (GearbestUtil.isActivityFinishing(activity)) {
                                return;
                            }
                            activity.dismissProgressDialog();
                            if (data != null) {
                                // Status 0 binds successfully; 500, 70008 and 70119 each get their
                                // own toast or dialog; any other status shows the server's `msg`.
                                switch (data.status) {
                                    case 0:
                                        // Sign-up events are sent only for type 1 (Facebook) and
                                        // type 6 (Instagram); other types bind without an event.
                                        if (type == 1) {
                                            ArrayMap<String, Object> customMap = new ArrayMap<>();
                                            customMap.put("af_content_type", "Facebook");
                                            customMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                            EventTracker.sendEvent(activity, "af_sign_up", customMap);
                                        } else if (type == 6) {
                                            ArrayMap<String, Object> customMap = new ArrayMap<>();
                                            customMap.put("af_content_type", "Instagram");
                                            customMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                            EventTracker.sendEvent(activity, "af_sign_up", customMap);
                                        }
                                        // Request 3 carried a password, so the returned login info
                                        // is applied at once and the caller's dialog is closed.
                                        // Request 1 instead gets tip dialog "2" holding the email.
                                        if (requestCode == 3) {
                                            handleLoginResult(data.data, type);
                                            if (alertDialogFinal != null) {
                                                alertDialogFinal.dismiss();
                                            }
                                        } else {
                                            DialogHelper.getInstance().showTipDialog(activity, FacebookLoginHandler.this, "2", emailFinal);
                                        }
                                        break;
                                    case 500:
                                        ToastHelper.with(activity).showToast(R.string.token_invalid);
                                        break;
                                    case 70008:
                                        // Opens the bind-login dialog prefilled with the same
                                        // email; its answer comes back here as another request
                                        // code.
                                        DialogHelper.getInstance().showBindLoginDialog(activity, FacebookLoginHandler.this, emailFinal);
                                        break;
                                    case 70119:
                                        DialogHelper.getInstance().showTipDialog(activity, FacebookLoginHandler.this, "3", "");
                                        break;
                                    default:
                                        ToastHelper.with(activity).showToast(data.msg);
                                        break;
                                }
                            } else {
                                // A null parsed body is treated as a failed login and leaves any
                                // passed dialog open.
                                ToastHelper.with(activity).showToast(R.string.login_failed);
                            }
                        }

                        @Override
                        public void onFailure(int httpCode, @Nullable Object extra, int tag, @Nullable Exception error) {
                            if (GearbestUtil.isActivityFinishing(activity)) {
                                return;
                            }
                            // On transport failure the request-3 dialog is closed as well, so the
                            // user starts over.
                            if (alertDialogFinal != null) {
                                alertDialogFinal.dismiss();
                            }
                            activity.dismissProgressDialog();
                            ToastHelper.with(activity).showToast(R.string.login_failed);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Negative buttons need no action; the dialog closes and the flow stops.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode, Object[] result) {
    }

    /**
     * EU-only first step: asks the server whether this social account may proceed. Status 0
     * continues to `thirdPartyLogin`, 70017 shows the terms dialog, and any other status shows the
     * server message when there is one.
     */
    private void checkThirdEmailEu(String socialToken, int type) {

        if (GearbestUtil.isActivityFinishing(activity)) {
            return;
        }
        if (TextUtils.isEmpty(socialToken)) {
            ToastHelper.with(activity).showToast(activity.getResources().getString(R.string.login_failed));
        } else {
            // Stored before the request so a later dialog answer, such as request code 5, can
            // retry with the same token and type.
            this.socialToken = socialToken;
            this.type = type;
            try {
                activity.showProgressDialog();
                AccountManager.getInstance().checkSocialAccount(activity, socialToken, type, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int httpCode, @Nullable Object extra, int tag, String respString) {
                        // Like the other callbacks, this returns early if the activity has finished.
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        try {
                            // The progress dialog is dismissed before parsing, so a malformed
                            // reply, swallowed by the catch below, still clears it but shows no
                            // message.
                            activity.dismissProgressDialog();
                            LogUtils.logDebugWithTag(FacebookLoginHandler.this.tag, "soa_new_third_email_check_eu request succeed, result:" + respString);
                            JSONObject json = new JSONObject(respString);
                            int status = json.optInt("status");
                            String msg = json.optString("msg");
                            if (status == 0) {
                                thirdPartyLogin(socialToken, type);
                            } else if (70017 == status) {
                                DialogHelper.getInstance().showTermsDialog(activity, FacebookLoginHandler.this);
                            } else {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastHelper.with(activity).showToast(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, @Nullable Object extra, int tag, @Nullable Exception error) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        ToastHelper.with(activity).showToast(R.string.login_failed);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the social token to the server's login; the reply decides between finishing the login,
     * a toast, or asking for an email. Type 1, 2 and 6 map to Facebook, Google and Instagram in
     * the sign-up events below.
     */
    private void thirdPartyLogin(String socialToken, int type) {
        if (GearbestUtil.isActivityFinishing(activity)) {
            return;
        }
        if (TextUtils.isEmpty(socialToken)) {
            ToastHelper.with(activity).showToast(activity.getResources().getString(R.string.login_failed));
        } else {
            // Saved so the email-input and bind dialogs opened from this reply can send the same
            // token and type.
            this.socialToken = socialToken;
            this.type = type;
            try {
                activity.showProgressDialog();
                // The two empty-string arguments leave those request fields blank at this step;
                // email binding goes through `bindSocialAccount` instead.
                AccountManager.getInstance().loginWithSocial(activity, socialToken, type, "", session_id, "", UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
                    @Override
                    public void onSuccess(int httpCode, @Nullable Object extra, int tag, UserLoginModel data) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        if (data != null) {
                            switch (data.status) {
                                case 0:
                                    // A sign-up event is sent for types 2, 1 and 6 only; any other
                                    // type logs in without one.
                                    if (type == 2) {
                                        ArrayMap<String, Object> customMap = new ArrayMap<>();
                                        customMap.put("af_content_type", "Google");
                                        customMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                        EventTracker.sendEvent(activity, "af_sign_up", customMap);
                                    } else if (type == 1) {
                                        ArrayMap<String, Object> customMap = new ArrayMap<>();
                                        customMap.put("af_content_type", "Facebook");
                                        customMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                        EventTracker.sendEvent(activity, "af_sign_up", customMap);
                                    } else if (type == 6) {
                                        ArrayMap<String, Object> customMap = new ArrayMap<>();
                                        customMap.put("af_content_type", "Instagram");
                                        customMap.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                        EventTracker.sendEvent(activity, "af_sign_up", customMap);
                                    }
                                    handleLoginResult(data.data, type);
                                    break;
                                case 500:
                                    ToastHelper.with(activity).showToast(R.string.token_invalid);
                                    break;
                                case 70051:
                                    // Status 70051 asks the user for an email, whose answer
                                    // reaches the bind path with request code 1.
                                    DialogHelper.getInstance().showInputMailDialog(activity, FacebookLoginHandler.this);
                                    break;
                                default:
                                    ToastHelper.with(activity).showToast(data.msg);
                                    break;
                            }
                        } else {
                            // A null body both opens the email dialog and shows `login_failed`, so
                            // the user can still bind by email.
                            DialogHelper.getInstance().showInputMailDialog(activity, FacebookLoginHandler.this);
                            ToastHelper.with(activity).showToast(activity.getResources().getString(R.string.login_failed));
                        }
                    }

                    @Override
                    public void onFailure(int httpCode, @Nullable Object extra, int tag, @Nullable Exception error) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        ToastHelper.with(activity).showToast(R.string.login_failed);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a successful login: it stores the API token and user info, clears visitor prefs,
     * notifies the rest of the app, and calls back into a hosting `WebViewActivity`. A null
     * `loginInfo` only shows the failure toast.
     */
    private void handleLoginResult(UserLoginInfoModel loginInfo, int type) {
        try {
            if (loginInfo != null) {
                // save apiToken
                AuthManager.saveToken(loginInfo.apiToken);
                ValidationUtils.clearVisitorPrefs();
                // save userInfo
                AppPrefs.saveUserLoginInfo(activity, loginInfo);
                AppBroadcastSender.getInstance().sendSigninSucceed(activity);
                EventBus.getDefault().post(new LoginEvent("login_success"));
                // The Branch identity is the user id followed directly by an int from a `Random`
                // seeded with 10.
                io.branch.referral.Branch.getInstance().setIdentity(loginInfo.userId + "" + (new Random(10)).nextInt());
                ToastHelper.with(activity).showToast(R.string.login_succeed);
                // callback
                if (activity instanceof WebViewActivity) {
                    ((WebViewActivity) activity).onLoginSuccess();
                }
            } else {
                ToastHelper.with(activity).showToast(R.string.failure);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
