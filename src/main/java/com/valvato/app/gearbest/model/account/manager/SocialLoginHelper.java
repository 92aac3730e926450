/*
 * Runs third-party sign-in for a fragment and then logs the user in on the account server. A
 * Google result is turned into an OAuth token on a background task, while a token arriving under
 * request code 2 is used directly. Either token goes to the server login, first through an email
 * check when the fragment's country flag equals 1. The last token and login type are kept in
 * fields so that dialogs shown along the way can call back through the dialog listener methods to
 * retry the login, send an activation mail or bind the social account to an email. On success it
 * stores the user data, broadcasts and posts a login event, and finishes the host activity with
 * RESULT_OK. It also lays out the social login buttons from a saved config and then from a fresh
 * server copy.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import com.facebook.login.LoginManager;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.ValidationUtils;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginModel;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.manager.AuthManager;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.DialogHelper;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * facebook或google登录流程：
 * 1、启动第三方客户端，获取到access_token或者auth_code
 * 2、使用access_token或者auth_code进行登录
 */
public class SocialLoginHelper implements eu.inmite.android.lib.dialogs.ISimpleDialogListener, GoogleApiClient.OnConnectionFailedListener  {

    /**
     * Host fragment; every UI step (loading dialog, toasts, dialogs, starting activities) goes
     * through it, and each async callback first returns early if its activity is finishing.
     */
    private final BaseFragment fragment;
    /**
     * Receives a LoginEvent once onLoginSuccess has stored the user data.
     */
    private final de.greenrobot.event.EventBus eventBus;
    /**
     * Read once at construction and sent unchanged with both the social login and the bind
     * requests.
     */
    private final String sessionId;

    /**
     * Token and type of the latest check or login attempt; the bind request and the dialog code 5
     * retry reuse them, so they must be set before any dialog that calls back here is shown.
     */
    private String loginToken;
    private int loginType;
    /**
     * Replaced by a new client on each startGoogleSignIn call.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Last failure handed to onConnectionFailed; resolveSignInError2 reads it.
     */
    private ConnectionResult connectionResult;
    /**
     * Referrer saved from a Google activity result and forwarded only for type 2 logins; it starts
     * empty so a login that never saved one sends an empty string.
     */
    private String extraParam = "";
    /**
     * ID token of the signed-in Google account, passed along with loginToken to the profile fetch
     * in onLoginSuccess.
     */
    private String idToken;
    /**
     * User data from the latest successful bind.
     */
    private UserLoginInfoModel boundUserData;
    /**
     * No Google client is built here; startGoogleSignIn builds one each time it runs.
     */
    public SocialLoginHelper(BaseFragment fragment, de.greenrobot.event.EventBus eventBus) {
        this.fragment = fragment;
        this.eventBus = eventBus;
        this.sessionId = GearbestApplication.getInstance().getSession_id();
    }

    /**
     * Requests email, an ID token and a server auth code for the same server client id taken from
     * resources, and stores the client in googleApiClient before returning it.
     */
    private GoogleApiClient buildGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(fragment.getString(R.string.server_client_id))
                .requestServerAuthCode(fragment.getString(R.string.server_client_id))
                .build();

        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(fragment.getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        googleApiClient = mGoogleApiClient;
        return mGoogleApiClient;
    }

    /**
     * Exchanges a signed-in Account for an OAuth access token off the main thread and hands the
     * result to onTokenReceived on the main thread.
     */
    private class TokenFetchTask extends AsyncTask<Account, Void, String> {
        @Override
        protected String doInBackground(Account... params) {
            String code = null;
            Account account = params[0];
            try {
                // Profile and email scopes; the token obtained with them is what the server login
                // receives as the type 2 token.
                String scopes = "oauth2:profile email";
                String token = GoogleAuthUtil.getToken(fragment.getActivity(),
                        account, scopes);
                return token;
            } catch (IOException transientEx) {
                // Network or server error
                transientEx.printStackTrace();


            } catch (UserRecoverableAuthException e) {
                // Recover (with e.getIntent())
                fragment.startActivityForResult(e.getIntent(), 1);


            } catch (GoogleAuthException authEx) {
                authEx.printStackTrace();


            } catch (NullPointerException npex) {
                npex.printStackTrace();
            }

            // Reached only after one of the caught exceptions; a null result makes onTokenReceived
            // close the loading dialog without attempting a login.
            return code;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // onPostExecute runs on the main thread, so the UI work started from onTokenReceived
            // is allowed here.
            onTokenReceived(s);
        }
    }

    /**
     * Google token entry: with getCountryIsEu() equal to 1 the token goes through checkSocialEmail
     * first, otherwise straight to socialLogin with the saved referrer; both branches use type 2.
     */
    private void onTokenReceived(String token) {
        if (token == null || TextUtils.isEmpty(token)) {
            fragment.dismissLoading();
            return;
        }
        try {
            if (1 == fragment.getCountryIsEu()) {
                checkSocialEmail(token, 2);
            } else {
                socialLogin(token, 2, extraParam);
            }
        } catch (Exception e) {
            // If starting the request throws, no callback will close the loading dialog, so it is
            // closed here.
            e.printStackTrace();
            fragment.dismissLoading();
        }
    }

    /**
     * Asks the server to mail an activation link to the given address; reached from dialog code 4.
     * The reply JSON uses status 0 for sent, and any other status shows its msg.
     */
    private void sendEmailVerification(String verifyEmail) {
        fragment.showLoadingDialog(R.string.loading);

        try {
            AccountManager.getInstance().sendActivationEmail(fragment.getActivity(), verifyEmail, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int errorCode, @Nullable Exception exception) {
                    // The callback can arrive after the user has left, so UI work is skipped once
                    // the activity is finishing.
                    if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                    fragment.dismissLoading();
                    ToastHelper.from(fragment.getActivity()).showToast(R.string.failure);
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String data) {

                    if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                    fragment.dismissLoading();

                    try {
                        JSONObject json = new JSONObject(data);
                        int status = json.optInt("status");
                        String msg = json.optString("msg");

                        if (status == 0) {//email验证发送成功。
                            ToastHelper.from(fragment.getActivity()).showToast(R.string.success);

                        } else {
                            ToastHelper.from(fragment.getActivity()).showMessage(msg);
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON is reported as a failure.
                        e.printStackTrace();
                        ToastHelper.from(fragment.getActivity()).showToast(R.string.failure);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches a connection failure's resolution under request code 1, so its outcome comes back
     * through the Google branch of onActivityResult; without a resolution it only closes the
     * loading dialog.
     */
    private void resolveSignInError2() {

        LogUtils.logDebugWithTag("SC-LoginFragment", "resolveSignInError(),mConnectionResult:" + connectionResult);

        if (connectionResult != null && connectionResult.hasResolution()) {
            try {
                LogUtils.logDebugWithTag("SC-LoginFragment", "Start the resolution intent, flipping the intent-in-progress bit.");
                connectionResult.startResolutionForResult(fragment.getActivity(), 1);

            } catch (IntentSender.SendIntentException e) {
                LogUtils.logDebugWithTag("SC-LoginFragment", "Error sending the resolution Intent, connect() again.");

            }
        } else {
            fragment.dismissLoading();
        }
    }

    /**
     * Draws the buttons from the config saved in preferences first, so a layout appears at once,
     * then requests the current list and redraws with it; if that request fails it redraws from
     * the saved config again.
     */
    private void loadLoginButtons(View googleButton, View faebookButton, LinearLayout parent) {
        if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
        //显示之前保存的登录方式配置。
        String countrySwitcher = AppPrefs.getStringPrefWithDefault(fragment.getActivity(), AppPrefs.socialSwitcher, "");
        showLoginOptions(countrySwitcher, googleButton, faebookButton, parent);
        //获取最新的登录方式配置。
        HomeDataManager.getInstance().getSocialTypeList(fragment.getActivity(), new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int errorCode, @Nullable Exception exception) {

                if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;

                String countrySwitcher = AppPrefs.getStringPrefWithDefault(fragment.getActivity(), AppPrefs.socialSwitcher, "");
                showLoginOptions(countrySwitcher, googleButton, faebookButton, parent);
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String data) {
                if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                // The fresh response is drawn directly and is not written back to preferences by
                // this method.
                showLoginOptions(data, googleButton, faebookButton, parent);
            }
        });
    }

    /**
     * Reads {"data":[{"name":...}]} into an ordered list of non-empty names and re-adds the
     * buttons in that order. For example, names ["facebook","google"] put the Facebook button
     * before the Google one, and names other than these two add nothing.
     */
    private void showLoginOptions(String jsonString, View googleButton, View faebookButton, LinearLayout parent) {
        ArrayList<String> thirdLoginTypes = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray dataArray = json.optJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                String name = jsonObject.optString("name");
                if (!TextUtils.isEmpty(name)) {
                    thirdLoginTypes.add(name);
                }
            }
        } catch (Exception e) {
            // A parse error, including a missing data array, keeps only the names read before it;
            // if none were read the buttons are left untouched.
            e.printStackTrace();
        }

        // An empty list leaves the current layout and visibility as they are, so an unusable
        // config never removes every button.
        if (thirdLoginTypes.size() > 0) {
            // The children are removed first because a view that already has a parent cannot be
            // added again.
            parent.removeAllViews();
            for (String oneType : thirdLoginTypes) {
                if ("google".equals(oneType)) {
                    parent.addView(googleButton);
                }

                if ("facebook".equals(oneType)) {
                    parent.addView(faebookButton);
                }
            }

            //配置中没有facebook或google时，隐藏对应的按钮。
            faebookButton.setVisibility(thirdLoginTypes.contains("facebook") ? View.VISIBLE : View.GONE);

            // The Google button is hidden whenever the Play Services check fails, even if the
            // config lists it.
            if (!GearbestUtil.checkGooglePlayServices(fragment.getContext(), false)) {
                googleButton.setVisibility(View.GONE);
            } else {
                googleButton.setVisibility(thirdLoginTypes.contains("google") ? View.VISIBLE : View.GONE);
            }
        }
    }

    //用于登录时，检查邮箱是否需要激活
    public void checkSocialEmail(final String accessToken, final int loginType) {

        // Token and type are stored before the request so that a dialog shown from the reply can
        // call back into this helper with them in place.
        if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;

        if (TextUtils.isEmpty(accessToken)) {
            ToastHelper.from(fragment.getActivity()).showMessage(fragment.getActivity().getResources().getString(R.string.login_failed));
        } else {
            this.loginToken = accessToken;
            this.loginType = loginType;

            try {
                fragment.showLoadingDialog(0);
                // Start time feeds the RPC trace for both outcomes.
                final long startTime = System.currentTimeMillis();
                AccountManager.getInstance().checkSocialAccount(fragment.getActivity(), accessToken, loginType, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestId, @Nullable Object tag, int errorCode, @Nullable Exception exception) {
                        if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                        fragment.dismissLoading();
                        ToastHelper.from(fragment.getActivity()).showToast(R.string.login_failed);
                        TraceReporter.forFragment(fragment).trackRpc("login", "check_email_eu", startTime, "passport/social/check", null, false);
                    }

                    @Override
                    public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String data) {
                        if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                        TraceReporter.forFragment(fragment).trackRpc("login", "check_email_eu", startTime, "passport/social/check", null, true);
                        try {
                            fragment.dismissLoading();
                            JSONObject json = new JSONObject(data);
                            int status = json.optInt("status");
                            String msg = json.optString("msg");
                            if (status == 0) {//三方账号验证成功；

                                // Only type 2 (Google) logins carry the saved referrer; every
                                // other type sends an empty one.
                                socialLogin(accessToken, loginType, loginType == 2 ? extraParam : "");
                            } else if (70017 == status) {
                                // Status 70017 opens the terms dialog with this helper as its
                                // listener, so the user's choice returns through the dialog
                                // callbacks below.
                                DialogHelper.getInstance().showTermsDialog(fragment.getActivity(), SocialLoginHelper.this);
                            } else {

                                // Any other status shows the server message, or nothing when the
                                // message is empty.
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastHelper.from(fragment.getActivity()).showMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 1 covers the Google sign-in screen and the resolution and recoverable-auth
     * intents started with the same code. Request code 2 carries a token in the "accesstoken"
     * extra and is handled as login type 6. refer is kept only on the Google path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, String refer) {
        if (requestCode == 1) {


            if (resultCode == Activity.RESULT_OK) {
                // The account is read only from a successful task. Results that carry no
                // sign-in account only close the loading dialog.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                if (!task.isSuccessful() || task.getResult() == null) {
                    fragment.dismissLoading();
                    return;
                }
                GoogleSignInAccount account = task.getResult();
                Account realAccount = account.getAccount();
                // Saved before the task starts so that onTokenReceived, which runs after the task,
                // finds the referrer.
                this.extraParam = refer;
                new TokenFetchTask().execute(realAccount);
                // Assigned after execute, but the task's result reaches the main thread only after
                // this method returns, so idToken is already set when onLoginSuccess reads it.
                this.idToken = account.getIdToken();
            } else {
                // Any result other than OK closes the loading dialog; of those, only a cancel
                // whose status is a network error also shows a toast.
                fragment.dismissLoading();

                if (resultCode == Activity.RESULT_CANCELED) {

                    GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                    LogUtils.logDebugWithTag("SC-LoginFragment", "======RESULT_CANCELED=======");

                    if (signInResult != null) {
                        Status status = signInResult.getStatus();
                        if (status != null) {
                            if (!GearbestUtil.isActivityFinishing(fragment.getActivity())) {
                                if (status.getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                                    ToastHelper.from(fragment.getActivity()).showToast(R.string.error_network);
                                }
                            }
                        }
                    }

                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // An empty token is ignored without a toast or a login attempt.
                String tokenString = data.getStringExtra("accesstoken");
                if (!TextUtils.isEmpty(tokenString)) {
                    // Same split on the country flag as the Google path, with type 6 and an empty
                    // referrer.
                    if (1 == fragment.getCountryIsEu()) {
                        checkSocialEmail(tokenString, 6);
                    } else {
                        loginWithToken(tokenString, 6);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastHelper.from(fragment.getActivity()).showToast(R.string.txt_instagram_login_failed);
            }
        }
    }


    /**
     * Shows the loading dialog, which stays up until onActivityResult or a later step closes it,
     * then opens the sign-in screen under request code 1.
     */
    public void startGoogleSignIn() {
        LogUtils.logDebugWithTag("GBLoginManager", "开始执行google 登录操作.");
        fragment.showLoadingDialog(R.string.loading);
        GoogleApiClient googleClient = buildGoogleClient();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
        fragment.startActivityForResult(signInIntent, 1);
    }

    /**
     * Logs in with an empty referrer; the dialog code 5 retry also comes through here.
     */
    public void loginWithToken(final String tokenString, final int loginType) {
        socialLogin(tokenString, loginType, "");
    }

    //登录主方法
    public void socialLogin(final String accessToken, final int loginType, String refer) {
        if (GearbestUtil.isActivityFinishing(fragment.getActivity())) {
            return;
        }

        if (TextUtils.isEmpty(accessToken)) {
            ToastHelper.from(fragment.getActivity()).showMessage(fragment.getActivity().getResources().getString(R.string.login_failed));
        } else {
            // Stored again so that a dialog shown from the reply, such as the email input on
            // status 70051, binds with this token and type.
            this.loginToken = accessToken;
            this.loginType = loginType;
            try {
                fragment.showLoadingDialog(R.string.loading);
                final long startTime = System.currentTimeMillis();
                // The reply is parsed into a UserLoginModel, and its status picks the next step.
                AccountManager.getInstance().loginWithSocial(fragment.getActivity(), accessToken, loginType,
                        "", sessionId, refer,UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
                            @Override
                            public void onFailure(int requestId, @Nullable Object tag, int errorCode, @Nullable Exception exception) {
                                if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                                TraceReporter.forFragment(fragment).trackRpc("login", "third_login", startTime, "passport/social/login", null, false);
                                fragment.dismissLoading();
                                ToastHelper.from(fragment.getActivity()).showToast(R.string.login_failed);
                            }

                            @Override
                            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, UserLoginModel userLoginModel) {
                                if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                                TraceReporter.forFragment(fragment).trackRpc("login", "third_login", startTime, "passport/social/login", null, true);
                                fragment.dismissLoading();

                                if (userLoginModel != null) {

                                    // Status 0 reports a sign-up event named by type (2, 1 or 6;
                                    // other types report none) and then finishes the login. 500
                                    // shows an invalid-token toast. 70051 asks for an email so the
                                    // account can be bound. Any other status shows the server
                                    // message.
                                    switch (userLoginModel.status) {
                                        case 0:
                                            //登录成功，此时返回用户基础数据;
                                            if (loginType == 2) {
                                                ArrayMap<String, Object> param = new ArrayMap<>();
                                                param.put("af_content_type", "Google");
                                                // The country code falls back to "GB" when no
                                                // pipeline preference has been saved.
                                                param.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                                EventTracker.sendEvent(fragment.getActivity(), "af_sign_up", param);
                                            } else if (loginType == 1) {
                                                ArrayMap<String, Object> param = new ArrayMap<>();
                                                param.put("af_content_type", "Facebook");
                                                param.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                                EventTracker.sendEvent(fragment.getActivity(), "af_sign_up", param);
                                            }else if(loginType == 6){
                                                ArrayMap<String, Object> param = new ArrayMap<>();
                                                param.put("af_content_type", "Instagram");
                                                param.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                                EventTracker.sendEvent(fragment.getActivity(), "af_sign_up", param);
                                            }
                                            onLoginSuccess(userLoginModel.data, loginType);
                                            break;

                                        case 500:
                                            ToastHelper.from(fragment.getActivity()).showToast(R.string.token_invalid);
                                            break;
                                        case 70051:
                                            DialogHelper.getInstance().showInputMailDialog(fragment.getActivity(), SocialLoginHelper.this);
                                            break;
                                        default:

                                            ToastHelper.from(fragment.getActivity()).showMessage(userLoginModel.msg);
                                            break;
                                    }
                                } else {
                                    // A null model opens the email input dialog and also shows a
                                    // failure toast.
                                    DialogHelper.getInstance().showInputMailDialog(fragment.getActivity(), SocialLoginHelper.this);
                                    ToastHelper.from(fragment.getActivity()).showMessage(fragment.getActivity().getResources().getString(R.string.login_failed));
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Completes a login from a success reply. It saves the API token, clears visitor preferences,
     * stores the user, notifies listeners and finishes the host activity; null user data only
     * shows a failure toast.
     */
    public void onLoginSuccess(UserLoginInfoModel userData, int loginType) {
        try {

            LogUtils.logDebugWithTag("AAQAA", loginType + "--");
            if (userData != null) {
                // Uses the field this.loginType rather than the argument; both paths that reach
                // here call it with the same value the field holds.
                new AccountDataCollector(fragment.getActivity()).fetchSocialProfile(loginToken, idToken,  this.loginType,String.valueOf(userData.userId), userData.email);

                //更新用户的token信息。
                AuthManager.saveToken(userData.apiToken);
                //清楚掉visitor的缓存信息。
                ValidationUtils.clearVisitorPrefs();

                // Saved before the broadcast and event are sent, so receivers can read the stored
                // login.
                AppPrefs.saveUserLoginInfo(fragment.getActivity(), userData);
                //发送登录成功的通知。
                AppBroadcastSender.getInstance().sendSigninSucceed(fragment.getActivity());
                eventBus.post(new LoginEvent("login_success"));

                io.branch.referral.Branch.getInstance()
                        .setIdentity(userData.userId + new Random(10).nextInt());

                if (!TextUtils.isEmpty(userData.email)) {
                    // The email is kept as the remembered login name; the phone is stored only
                    // when present.
                    AppPrefs.putStringPref(fragment.getActivity(), "prefs_login_user_name", userData.email);
                }
                if (!TextUtils.isEmpty(userData.phone)) {
                    AppPrefs.putStringPref(fragment.getActivity(), AppPrefs.loginUserPhoneNumber, userData.phone);
                }
                ToastHelper.from(fragment.getActivity()).showToast(R.string.login_succeed);
                // RESULT_OK tells the caller of the login activity that the user is now signed in.
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();

            } else {
                ToastHelper.from(fragment.getActivity()).showToast(R.string.failure);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the Facebook SDK session; an exception is only printed.
     */
    public void logOutFacebook() {
        //清户登陆状态；
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declining any of these dialogs needs no action here.
     */
    @Override
    public void onNegativeButtonClicked(int dialogCode, Object[] extraParams) {

    }

    @Override
    public void onPositiveButtonClicked(int dialogCode, final Object[] extraParams) {
        if (dialogCode == 5) {
            //此时，loginToken，loginType不会变；使用以上参数即可；
            loginWithToken(this.loginToken, this.loginType);
        } else if (dialogCode == 2) {
            DialogHelper.getInstance().showInputMailDialog(fragment.getActivity(), SocialLoginHelper.this);
        } else if (dialogCode == 4) {
            sendEmailVerification(extraParams[0].toString());
        } else {
            String email;
            String pwd;
            AlertDialog dialog;
            if (dialogCode == 1) {
                email = extraParams[0].toString();
                pwd = "";
                dialog = null;
            } else if (dialogCode == 3) {
                email = extraParams[0].toString();
                pwd = extraParams[1].toString();
                // The dialog element is optional, so a caller may pass just the email and
                // password.
                dialog = extraParams.length > 2 ? (AlertDialog) extraParams[2] : null;
            } else {
                email = "";
                pwd = "";
                dialog = null;
            }
            if (TextUtils.isEmpty(email)) {
                ToastHelper.from(fragment.getActivity()).showToast(R.string.email_can_not_be_empty);
            } else {
                try {
                    fragment.showLoadingDialog(R.string.loading);
                    final long startTime = System.currentTimeMillis();
                    // Binds the stored social token and type to the given email, with a password
                    // for code 3 or an empty one for code 1.
                    AccountManager.getInstance().bindSocialAccount(fragment.getActivity(), loginToken, loginType, email, pwd, sessionId, UserLoginModel.class, new ResponseCallback<UserLoginModel>() {
                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int errorCode, @Nullable Exception exception) {
                            if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                            // The passed dialog is closed on failure as well as on success, so a
                            // code 3 dialog does not stay open.
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                            fragment.dismissLoading();
                            ToastHelper.from(fragment.getActivity()).showToast(R.string.login_failed);
                            TraceReporter.forFragment(fragment).trackRpc("login", "third_bind_login", startTime, "passport/social/bind", null, false);
                        }

                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode, UserLoginModel userLoginModel) {
                            if (GearbestUtil.isActivityFinishing(fragment.getActivity())) return;
                            TraceReporter.forFragment(fragment).trackRpc("login", "third_bind_login", startTime, "passport/social/bind", null, true);
                            fragment.dismissLoading();
                            if (userLoginModel != null) {
                                switch (userLoginModel.status) {
                                    case 0:
                                        //此处粗粗用户绑定成功状态

                                        if (loginType == 1) {
                                            // Only types 1 and 6 report a sign-up event on this
                                            // path; a type 2 bind sends none.
                                            ArrayMap<String, Object> param = new ArrayMap<>();
                                            param.put("af_content_type", "Facebook");
                                            param.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                            EventTracker.sendEvent(fragment.getActivity(), "af_sign_up", param);
                                        } else if (loginType == 6) {
                                            ArrayMap<String, Object> param = new ArrayMap<>();
                                            param.put("af_content_type", "Instagram");
                                            param.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
                                            EventTracker.sendEvent(fragment.getActivity(), "af_sign_up", param);
                                        }

                                        boundUserData = userLoginModel.data;
                                        // Code 3 logs in at once and then closes its dialog; code
                                        // 1 instead shows tip dialog "2" with the email, leaving
                                        // the bound data in boundUserData.
                                        if (dialogCode == 3) {
                                            onLoginSuccess(boundUserData, loginType);
                                            //绑定登录成功。
                                            if (null != dialog) {
                                                dialog.dismiss();
                                            }
                                        } else {
                                            //绑定成功，则弹出提示框，告诉用户绑定后登录成功。
                                            DialogHelper.getInstance().showTipDialog(fragment.getActivity(), SocialLoginHelper.this, "2", extraParams[0].toString());
                                        }
                                        break;
                                    case 500:
                                        ToastHelper.from(fragment.getActivity()).showToast(R.string.token_invalid);
                                        break;
                                    // 70008 shows the bind-login dialog for the entered email, and
                                    // 70119 shows tip dialog "3", both with this helper as
                                    // listener.
                                    case 70008:
                                        DialogHelper.getInstance().showBindLoginDialog(fragment.getActivity(), SocialLoginHelper.this, extraParams[0].toString());
                                        break;
                                    case 70119:
                                        DialogHelper.getInstance().showTipDialog(fragment.getActivity(), SocialLoginHelper.this, "3", "");
                                        break;
                                    default:
                                        ToastHelper.from(fragment.getActivity()).showMessage(userLoginModel.msg);
                                        break;
                                }
                            } else {
                                //登录失败，
                                ToastHelper.from(fragment.getActivity()).showToast(R.string.login_failed);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Public entry that draws the login buttons from the saved config and then from the server.
     */
    public void refreshLoginButtons(View googleButton, View faebookButton, LinearLayout parent) {
        loadLoginButtons(googleButton, faebookButton, parent);
    }

    /**
     * Stores the failure for resolveSignInError2, which either launches its resolution or closes
     * the loading dialog.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // Could not connect to Google Play Services.
        LogUtils.logDebugWithTag("SC-LoginFragment", String.format("GoogleApiClient onConnectionFailed, error code: %d, with resolution: %b",
                connectionResult.getErrorCode(), connectionResult.hasResolution()));
        this.connectionResult = connectionResult;
        resolveSignInError2();
    }
}
