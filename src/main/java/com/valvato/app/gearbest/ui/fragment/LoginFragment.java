/*
 * Runs the login screen, which offers email/password login plus Facebook and Google sign-in that
 * end in a server-side registration or lookup. initViews fills the form from saved preferences,
 * starts fetchLoginConfig and registers the Facebook callback; the verify values and open flags
 * that fetchLoginConfig returns go out with the login, register and save-email requests. The
 * Facebook path copies Graph profile fields into instance fields and then calls registerUser, or
 * checkFacebookSignIn when there is no email. The Google path returns through onActivityResult to
 * handleGoogleSignInResult and registerUser. A failed registration falls back to checkEmailExists,
 * and each success writes profile fields to PrefsHelper, refreshes AccountManager and finishes the
 * activity. The shared fields email, displayName, gender, deviceId and rememberEmail must be set
 * before the request whose callback reads them.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.valvato.app.gearbest.LoginIntentService;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.event.AppEvent;
import com.valvato.app.gearbest.network.ApiClient;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import lib.ui.dialog.base.listener.DialogCallback;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements DialogCallback,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Assigned in the generated binder's bind and nulled in its unbind; they are package-visible
	 * because that binder writes them directly.
	 */
	@Bind(R.id.et_login_username)
	EditText et_login_username;
	@Bind(R.id.et_login_password)
	EditText et_login_password;
	@Bind(R.id.tv_forget_pwd)
	TextView tv_forget_pwd;
	@Bind(R.id.btn_login)
	Button btn_login;
	@Bind(R.id.fb_login_button)
	LoginButton fb_login_button;
	@Bind(R.id.btn_google_login)
	RelativeLayout btn_google_login;
	/**
	 * Profile values shared between the sign-in paths and the response callbacks below, which read
	 * them through LoginFragment.this when saving to PrefsHelper.
	 */
	private String email;
	private String displayName;
	private String firstName;
	private String lastName;
	private String gender;
	/**
	 * Set to true in submitLogin and to false by the Facebook and Google paths, then saved with
	 * every successful login; initViews reads the save_email preference to decide whether to
	 * prefill the email.
	 */
	private boolean rememberEmail = true;
	private String userId;
	/**
	 * Saved as the account password in PrefsHelper: the device id for Facebook sign-in, or a
	 * random 10-character string for Google sign-in.
	 */
	private String deviceId;
	/**
	 * verifyId and imageCode are filled by fetchLoginConfig and stay empty strings until the first
	 * config response arrives; they are sent with the login, register and save-email requests.
	 */
	private String verifyId = "";
	private String facebookId;
	private String imageCode = "";
	/**
	 * Both flags stay 0 until the config arrives; a value of 1 in either keeps the config refresh
	 * loop running.
	 */
	private int isOpenLogin = 0;
	private int isOpenRegister = 0;
	/**
	 * Lifetime in seconds of the fetched codes; fetchLoginConfig multiplies it by 1000 to get its
	 * refresh delay.
	 */
	private int expireCode = 0;
	/**
	 * Created in initViews. onActivityResult forwards every result to it so the Facebook
	 * LoginButton callback can fire, and the null check there covers any result that arrives
	 * before creation.
	 */
	private CallbackManager callbackManager;
    private String isSelectInterest;
	/**
	 * Holds the pending config refresh; onDestroy clears it so the fetch loop stops with the
	 * fragment.
	 */
	private final Handler mConfigHandler = new Handler();

    /**
     * Binding must come before initViews, because initViews dereferences the bound views straight
     * away.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInsatnceState) {
        View view = inflater.inflate(R.layout.layout_login, container, false);
        ButterKnife.bind(this, view);
		initViews();
        return view;
    }

	/**
	 * Reads the saved email and remember flag before they are used for the prefill below. It
	 * starts the config fetch whose values the later requests send, and creates the Facebook
	 * callback manager that onActivityResult feeds.
	 */
	private void initViews(){
		et_login_password.setTypeface(Typeface.DEFAULT);
		email = PrefsHelper.getInstance().getString(context, "prefs_email","");
		rememberEmail = PrefsHelper.getInstance().getBoolean(context, "save_email", true);
		et_login_password.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Swallows an Enter key event on the password field without submitting; every
				// other action returns false, leaving it to the default handling.
				if (null != event&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER){

					return true;
				}
				return false;
			}

		});
		et_login_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handledEvent = false;
				// An IME send or done action, or a matching key-down event, hides the keyboard and
				// counts as handled; anything else returns false.
				if (actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_ACTION_DONE ||
						(null != event &&
								66 == event.getKeyCode() &&
								event.getAction() == KeyEvent.ACTION_DOWN)) {
					PriceFormatter.hideKeyboard(context, et_login_username);
					handledEvent = true;
				}
				return handledEvent;
			}
		});

		// The Google button is shown only when PriceFormatter reports Google login enabled;
		// otherwise GONE removes it from the layout.
		boolean google_login_enabled = PriceFormatter.isGoogleLoginEnabled(context, false);
		if(google_login_enabled){
			btn_google_login.setVisibility(View.VISIBLE);
		}else{
			btn_google_login.setVisibility(View.GONE);
		}

		ToastHelper.getInstance(context).show(R.string.login_in_first);

		// The saved email is prefilled only when remembering is on; otherwise the field is
		// cleared.
		if (rememberEmail) {
			et_login_username.setText(email);
		} else {
			et_login_username.setText("");
		}
		// Asks for the profile and email permissions so the Graph request below can return the
		// email field.
		fb_login_button.setReadPermissions(Arrays.asList("public_profile", "email"));
		//隐藏左侧facebook图标
		fb_login_button.setCompoundDrawables(null, null, null, null);
		AnalyticsTracker.getInstance().trackScreen(
				context,
				getResources().getString(R.string.screen_name_login),
				null);
		fetchLoginConfig();

		callbackManager = CallbackManager.Factory.create();
		// A success triggers a Graph me request; cancel and error are only logged.
		fb_login_button.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						handleLoginResult(loginResult);
					}

					public void handleLoginResult(LoginResult loginResult) {
						Logger.info("SC-LoginFragment", "onSuccess,loginResult-->"+loginResult);
						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {

									@Override
									public void onCompleted(JSONObject object,GraphResponse response) {
										// On a Graph error nothing further happens: no loading is
										// shown and no registration runs.
										if(response.getError()==null) {
											showLoading(R.string.loading);
											Logger.info("SC-LoginFragment","Facebook:result->"+object.toString());
											userId = null;
											email = object.optString("email");
											displayName = object.optString("name");
											firstName = object.optString("first_name");
											lastName = object.optString("last_name");
											facebookId = object.optString("id");
											// optString returns an empty string for a missing key,
											// so a missing gender ends as "0". Any casing of
											// "male" gives "1", and "female" gives "2".
											String fb_gender_value = object.optString("gender");
                                            isSelectInterest = object.optString("is_select_interest");
											deviceId = PriceFormatter.getInstance().getDeviceId();
											rememberEmail = false;
											if(fb_gender_value !=null){
												if(fb_gender_value.equalsIgnoreCase("Female")){
													gender = "2";
												}else if(fb_gender_value.equalsIgnoreCase("Male")){
													gender = "1";
												}else{
													gender = "0";
												}
											}else{
												gender = "0";
											}
											// The Facebook SDK session is logged out once the
											// profile fields are copied; from here on the account
											// comes from the app's own server calls.
											logOutFacebook();
											// An email that is empty or the literal text "null"
											// counts as missing. With an email, registration runs
											// with flag -1; without one, the Facebook id is
											// checked on the server.
											if(email!=null && !email.equals("") && !email.equals("null")){
												try {
													registerUser(email, deviceId, -1);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}else{
												//检查facebook账号是否已在后台注册过,没有注册过，就提示注册
												checkFacebookSignIn();
											}
										}
									}
								});
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						Logger.info("SC-LoginFragment", "onCancel()");
					}

					@Override
					public void onError(FacebookException exception) {
						Logger.info("SC-LoginFragment", "exception-->" + exception);
					}
				});

		Analytics.logEvent("Log In - Screen");
	}

	/**
	 * Requests the email in the sign-in options so handleGoogleSignInResult can read
	 * acct.getEmail(). It registers this fragment as the connection-failure listener, which leads
	 * to onConnectionFailed, and stores the client in mGoogleApiClient before returning it.
	 */
	private GoogleApiClient buildGoogleApiClient() {
		GoogleSignInOptions gso = new GoogleSignInOptions.
				Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.build();
		// Build a GoogleApiClient with access to the Google Sign-In API and the
		// options specified by gso.
		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addOnConnectionFailedListener(this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
		return mGoogleApiClient;
	}

	private GoogleApiClient mGoogleApiClient;
	private ConnectionResult mConnectionResult;
	@Override
	public void onStart() {
		super.onStart();
		// mGoogleApiClient is built only in startGoogleSignIn, so connect runs only on starts
		// after a Google sign-in attempt.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Disconnects only a connected client, pairing with the connect in onStart.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Logger.info("SC-LoginFragment", "Activity onStop, disconnecting GoogleApiClient");
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("SC-LoginFragment","SC-requestCode:"+requestCode+ " , SC-resultCode:"+resultCode);
		// After a registration, the returned email and password go to LoginIntentService as
		// extras, Navigator saves the account and the activity closes; a non-OK result does
		// nothing.
		if(requestCode == RequestCodes.REQUEST_REGISTER){
			if (resultCode == getActivity().RESULT_OK) {
				Logger.info("SC-LoginFragment", "register onActivityResult");
				String user_id = data.getStringExtra("user_id");
				String email = data.getStringExtra("email");
				String password = data.getStringExtra("password");
				Intent it = new Intent(context, LoginIntentService.class);
				Bundle bundle = new Bundle();
				bundle.putString("email", email);
				bundle.putString("password", password);
				it.putExtras(bundle);
				getActivity().startService(it);
				Navigator.saveAccount(getActivity(),user_id,email);
				getActivity().finish();
			}
		}else if(requestCode == RequestCodes.REQUEST_GOOGLE_SIGN_IN
				|| requestCode == RequestCodes.REQUEST_GOOGLE_RESOLVE){
			// Both Google request codes land here, including the resolution started by
			// resolveSignInError2. A non-OK result dismisses the loading that startGoogleSignIn
			// showed.
			if(resultCode == getActivity().RESULT_OK){
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				handleGoogleSignInResult(result);
			}else{
				dismissLoading();
				if (resultCode == getActivity().RESULT_CANCELED){
					Logger.info("SC-LoginFragment","======RESULT_CANCELED=======");
				}
			}
		}
		// Runs for every request code, after the branches above, so Facebook results also reach
		// the SDK.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 使用第三方账号的邮箱注册
	 */
	protected void registerUser(final String email, String deviceId,int registFlag)throws JSONException {
		// Callers show loading first. The email parameter shadows the field: the request and the
		// fallback use the parameter, while the saved profile uses LoginFragment.this.email, which
		// both callers set to the same value beforehand. registFlag is -1 from the Facebook path
		// and 3 from the Google path.
		if (PriceFormatter.isNetworkAvailable(context,false)) {
			ApiClient.getInstance().register(
					context,
					email,
					deviceId,
					isOpenRegister,
					verifyId,
					imageCode,
					registFlag,
					new ResponseCallback<String>(){
						@Override
						public void onSuccess(String responseString) {
							Logger.info("SC-LoginFragment","request succeed,app_register-->"+responseString);
							try {
								final JSONObject jsonObject = new JSONObject(responseString);
								int resultcode = jsonObject.optInt("_resultcode");
								// A _resultcode of 200 means registration succeeded. Any other
								// code hands off to checkEmailExists, which dismisses the loading
								// instead of this branch.
								if (200 == resultcode) {
									dismissLoading();
									PrefsHelper prefsHelper = PrefsHelper.getInstance();
									userId = jsonObject.optString("user_id");
									prefsHelper.setUserId(userId);
									prefsHelper.setEmail(LoginFragment.this.email);
									prefsHelper.setPassword(LoginFragment.this.deviceId);
									prefsHelper.setDisplayName(LoginFragment.this.displayName);
									prefsHelper.setGender(LoginFragment.this.gender);
									prefsHelper.setRememberEmail(rememberEmail);
									prefsHelper.save(LoginFragment.this.context);
									AccountManager.getInstance().refresh(context);
									getActivity().finish();
								} else {
									checkEmailExists(email);
								}
							} catch(Exception e){
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(IOException e) {
							dismissLoading();
						}
					});
		} else {
			// With no network nothing is sent and the loading is cleared.
			dismissLoading();
		}
	}

	@Override
	public void onDestroy() {
		// Removes every pending runnable (a null token matches all of them), ending the periodic
		// config refresh.
		mConfigHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Treats a 200 response as an existing account for this email and signs in with the profile
	 * values already held in the fragment's fields. Any other code only dismisses loading, and a
	 * request failure also shows "Failed.".
	 */
	protected void checkEmailExists(final String email){
		try {
			ApiClient.getInstance().checkEmail(
					context,
					email,
					new ResponseCallback<String>() {
						@Override
						public void onSuccess(String responseString) {
							Logger.info("SC-LoginFragment", "check_users_by_email request succeed,responseString-->" + responseString);
							try {
								dismissLoading();
								JSONObject jsonObject = new JSONObject(responseString);
								int resultcode = jsonObject.optInt("_resultcode");
								if (200 == resultcode) {
									PrefsHelper prefsHelper = PrefsHelper.getInstance();
									userId = jsonObject.optString("user_id");
									prefsHelper.setUserId(userId);
									prefsHelper.setEmail(LoginFragment.this.email);
									prefsHelper.setPassword(LoginFragment.this.deviceId);
									prefsHelper.setDisplayName(LoginFragment.this.displayName);
									prefsHelper.setGender(LoginFragment.this.gender);
									prefsHelper.setRememberEmail(rememberEmail);
									prefsHelper.save(LoginFragment.this.context);
									AccountManager.getInstance().refresh(context);
									getActivity().finish();
								}//else not register,do nothing
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(IOException e) {
							dismissLoading();
							ToastHelper.getInstance(context).show("Failed.");
						}
					}
			);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each response replaces the verify id, open flags, expiry and image code. The method then
	 * reschedules itself while the fragment is attached and login or register verification is
	 * open. Exceptions are printed and loading is dismissed.
	 */
	public void fetchLoginConfig(){
		try {
			if (PriceFormatter.isNetworkAvailable(context,false)) {
				ApiClient.getInstance().getLoginConfig(
						context,
						new ResponseCallback<String>() {
							@Override
							public void onSuccess(String responseString) {
								try {
									JSONObject jsonObj = new JSONObject(responseString);
									Logger.info("SC-LoginFragment", "app_login jsonObj:" + jsonObj);
									if (jsonObj != null) {
										verifyId = jsonObj.optString("login_verifyId");
										isOpenLogin = jsonObj.optInt("is_open_login");
										isOpenRegister = jsonObj.optInt("is_open_register");
										expireCode = jsonObj.optInt("expirecode");
										imageCode = jsonObj.optString("imagecode");
									}
									// isAdded ends the loop once the fragment is detached, and a
									// zero expireCode schedules nothing.
									if(isAdded() && (isOpenLogin ==1 || isOpenRegister ==1) && expireCode > 0){
										//在验证码过期前20秒重新获取
										long delay = expireCode * 1000 -  20 * 1000;
										mConfigHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												fetchLoginConfig();
											}
										}, delay);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}finally{
									// finally dismisses loading whether parsing succeeded or
									// threw.
									dismissLoading();
								}
							}

							@Override
							public void onFailure(IOException e) {
								dismissLoading();
							}
						}
				);
			}else{
				dismissLoading();
			}
		}catch(Exception e){
			e.printStackTrace();
			dismissLoading();
		}
	}

	/**
	 * 登出facebook
	 */
	private void logOutFacebook() {
		// Errors from the SDK logout are printed and ignored, so the sign-in flow continues.
		try {
			LoginManager.getInstance().logOut();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 检测facebook账号是否已在后台注册过
	 */
	private void checkFacebookSignIn() {
		// Asks the server whether the stored facebookId already has an account. On 200, the
		// server's email replaces the email field and is saved with the other profile values.
		// Otherwise RegisterPrompt.show is called with the activity.
		try {
			ApiClient.getInstance().checkFacebookUser(
					context,
					facebookId,
					new ResponseCallback<String>(){
						@Override
						public void onSuccess(String responseString) {
							Logger.info("SC-LoginFragment", "chk_fb_sign request succeed,responseString-->"+responseString);
							try {
								dismissLoading();
								final JSONObject jsonObject = new JSONObject(responseString);
								int resultcode = jsonObject.optInt("_resultcode");
								if (200 == resultcode) {
									PrefsHelper prefsHelper = PrefsHelper.getInstance();
									userId = jsonObject.optString("user_id");
									prefsHelper.setUserId(userId);
									email = jsonObject.optString("email");
									prefsHelper.setEmail(email);
									prefsHelper.setPassword(LoginFragment.this.deviceId);
									prefsHelper.setDisplayName(LoginFragment.this.displayName);
									prefsHelper.setGender(LoginFragment.this.gender);
									prefsHelper.setRememberEmail(rememberEmail);
									prefsHelper.save(LoginFragment.this.context);
									AccountManager.getInstance().refresh(context);
									getActivity().finish();
								} else {
									RegisterPrompt.show(getActivity());
								}
							} catch(Exception e){
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(IOException e) {
							dismissLoading();
						}
					});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@OnClick({R.id.tv_forget_pwd,R.id.btn_login,R.id.btn_google_login})
	public void onClick(View v) {
		// Receives the three ids wired by the binder; the Facebook button never routes here.
		switch (v.getId()) {
			case R.id.tv_forget_pwd://忘记密码
				Navigator.openForgotPassword(getActivity());
				break;
			case R.id.btn_login:
				submitLogin();
				break;
			case R.id.btn_google_login:
				startGoogleSignIn();
				break;
		}
	}

	private void startGoogleSignIn(){
		Logger.info("SC-LoginFragment", "开始执行google 登录操作.");
		// This loading stays until onActivityResult, resolveSignInError2 or a registration
		// callback dismisses it.
		showLoading(R.string.loading);
		//启动选择不同的Google 账号的窗口
		mGoogleApiClient = buildGoogleApiClient();
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RequestCodes.REQUEST_GOOGLE_SIGN_IN);
	}

	/**
	 * 登录系统
	 */
	private void submitLogin() {
		// Validation failures show a field error and return before any loading is shown.
		if (validateLoginInput()) {
			try {
				showLoading(R.string.loading);

				// Password login always saves rememberEmail as true.
				rememberEmail = true;
				String username = et_login_username.getText().toString().trim();
				String password = et_login_password.getText().toString().trim();

				// isOpenLogin, verifyId and imageCode come from the latest fetchLoginConfig
				// response, or are still their defaults if none has arrived.
				ApiClient.getInstance().login(context, username, password, isOpenLogin, verifyId, imageCode, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String responseString) {
                        try {
                            Logger.info("SC-LoginFragment", "act_sign request succeed");
                            dismissLoading();
                            JSONObject userJson = new JSONObject(responseString);
                            int code = userJson.optInt("_resultcode");
                            String msg = userJson.optString("_msg");
                            if (200 == code) {
								PrefsHelper prefsHelper = PrefsHelper.getInstance();
								JSONObject userinfoObj = userJson.optJSONObject("userinfo");
								String user_id = userinfoObj.optString("user_id");
								String display_name = userinfoObj.optString("firstname");
								String email = userinfoObj.optString("email");
								String password = userinfoObj.optString("password");
								String address_id = userinfoObj.optString("address_id");
								String phone = userinfoObj.optString("phone");
								String gender = userinfoObj.optString("sex");
								String validated = userinfoObj.optString("is_validated");
								String avatar = userinfoObj.optString("avatar");
								LoginFragment.this.isSelectInterest = userinfoObj.optString("is_select_interest");
								// The literal text "null" is treated as absent for display name,
								// email and phone; for example, a phone of "null" is saved as "".
								if(display_name == null ||display_name.equals("null")){
									display_name="";
								}
								if(email ==null ||email.equals("null")){
									email="";
								}
								if(phone ==null ||phone.equals("null")){
									phone="";
								}
								prefsHelper.setUserId(user_id);
								prefsHelper.setDisplayName(display_name);
								prefsHelper.setEmail(email);
								prefsHelper.setPassword(password);
								prefsHelper.setGender(gender);
								prefsHelper.setAddressId(address_id);
								prefsHelper.setPhone(phone);
								prefsHelper.setValidated(validated);
								prefsHelper.setSelectInterest(isSelectInterest);
								prefsHelper.setAvatar(avatar);
								prefsHelper.setRememberEmail(rememberEmail);
								prefsHelper.save(LoginFragment.this.context);
								AccountManager.getInstance().refresh(context);
								// Posted only after prefs are saved and AccountManager has been
								// refreshed.
								eventBus.post(new AppEvent("login_success"));
								// 绑定当前用户的uid
								io.branch.referral.d.a().a(user_id+new Random(10).nextInt());

								ToastHelper.getInstance(context).show(R.string.login_succeed);
								// RESULT_OK tells the calling activity that login succeeded, just
								// before this one finishes.
								getActivity().setResult(getActivity().RESULT_OK);
								getActivity().finish();
							} else {
                        		// Non-200 codes show the server's _msg text; a request failure
                        		// shows login_failed instead.
                        		ToastHelper.getInstance(context).show(msg);
                    		}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastHelper.getInstance(context).show(R.string.login_failed);
                        dismissLoading();
                    }
                });

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * 验证登录用户信息
	 */
    boolean validateLoginInput(){
        // Checks run in order: email format, non-empty password, password length, then network.
        // Each of the first three failures shows its message on the field and returns false. For
        // example, a valid email with the password "abc12" (5 characters after trim) fails with
        // "Enter at least 6 characters". An unavailable network returns false without a field
        // error.
        int color = getResources().getColor(R.color.black);
        String email = et_login_username.getText().toString().trim();
        boolean isEmailValid= Patterns.EMAIL_ADDRESS.matcher(email).matches();
		if (TextUtils.isEmpty(email)|| !isEmailValid) {
			showFieldError(et_login_username, color,"Please enter a valid email address");
			return false;
		}
        String password = et_login_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showFieldError(et_login_password, color,"Provide a password");
            return false;
        }
        if(password.length()<6){
            showFieldError(et_login_password, color,"Enter at least 6 characters");
            return false;
        }
		if (PriceFormatter.isNetworkAvailable(context, true)){
			return true;
		}
		return false;
    }
	/**
	 * Builds the message from a color span, puts it inside an HTML font tag, sets it as the
	 * field's error and moves focus to the field so the error appears.
	 */
	private void showFieldError(EditText view, int color,String strMsg) {
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(strMsg);
		ssbuilder.setSpan(fgcspan, 0, strMsg.length(), 0);
		view.setError(Html.fromHtml("<font color='#808080'>"+ssbuilder+"</font>"));
		view.requestFocus();
	}

	/**
	 * 处理google登录结果
	 */
	public void handleGoogleSignInResult(GoogleSignInResult result) {
		// Only a successful result continues. It copies the account's email and name, sets gender
		// to "0", generates a random deviceId and registers with flag 3.
		if (result.isSuccess()) {
			GoogleSignInAccount acct = result.getSignInAccount();
			try{
				rememberEmail = false;
				email = acct.getEmail();
				displayName = acct.getDisplayName();
				gender = "0";
				deviceId = generateRandomPassword();
				registerUser(email, deviceId, 3);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a 10-character string from 36 symbols (26 lowercase letters and 10 digits) with
	 * SecureRandom. nextInt(36) already returns 0 to 35, so Math.abs leaves the index unchanged.
	 */
	public String generateRandomPassword() {
		char[] chars = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
				'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
				'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9' };
		StringBuffer sb = new StringBuffer();
		Random r = new SecureRandom();
		int range = 10;
		for (int i = 0; i < range; i++) {
			sb.append(chars[Math.abs(r.nextInt(chars.length))]);
		}
		return sb.toString();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Logger.info("SC-LoginFragment",String.format("GoogleApiClient onConnectionFailed, error code: %d, with resolution: %b",
				connectionResult.getErrorCode(),connectionResult.hasResolution()));
		// Stored so that resolveSignInError2 can start its resolution.
		mConnectionResult = connectionResult;
		resolveSignInError2();
	}

	private void resolveSignInError2() {
		Logger.info("SC-LoginFragment", "resolveSignInError(),mConnectionResult:" + mConnectionResult);
		// A resolvable failure starts its resolution with REQUEST_GOOGLE_SIGN_IN, so the outcome
		// comes back through the Google branch of onActivityResult. If the intent cannot be sent,
		// only a warning is logged. Otherwise loading is dismissed.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				Logger.info("SC-LoginFragment", "Start the resolution intent, flipping the intent-in-progress bit.");
				mConnectionResult.startResolutionForResult(getActivity(), RequestCodes.REQUEST_GOOGLE_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent.
				Logger.warn("SC-LoginFragment", "Error sending the resolution Intent, connect() again.");
			}
		} else {
			// We do not have an intent in progress so we should clear the state.
			dismissLoading();
		}
	}

	@Override
	public void onDialogResult(int dialogId, Object[] returnParams) {
		// Dialog id 1 expects returnParams[0] to be a non-empty code and returnParams[1] to be the
		// EditText holding the email. It hides the keyboard, stores the typed email in the field
		// and passes it to saveFacebookEmail with the Facebook id and names. Other ids are
		// ignored.
		switch (dialogId) {
			case 1://facebook 提示注册用户
				Logger.info("SC-LoginFragment", "fb无法获取邮箱时，显示对话框输入邮箱后再手动注册");
				String code = String.valueOf(returnParams[0]);
				if (code != null && !"".equals(code)) {
					if (returnParams[1] != null) {
						EditText mEtNum = (EditText) returnParams[1];
						if (mEtNum != null) {
							InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(mEtNum.getWindowToken(), 0);
						}
						email = mEtNum.getText().toString();
						try {
                            saveFacebookEmail(
                                    facebookId,
                                    email,
                                    firstName,
                                    lastName);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
					}
				}else{
					// An empty code shows email_can_not_be_empty and sends nothing.
					ToastHelper.getInstance(context).show(R.string.email_can_not_be_empty);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 当登录/注册没有获取到邮箱是，跳转后台提交邮箱
	 */
	protected void saveFacebookEmail(String facebookId, String email, String firstName, String lastName) {
		// Sends the email with the Facebook id, names and config values. On 200 the fragment's
		// profile fields, including isSelectInterest, are saved and the activity closes; any other
		// code shows email_in_use. Without a network no request is made.
		if (PriceFormatter.isNetworkAvailable(context,false)) {
            try {
                Logger.info("SC-LoginFragment", "fb_save_email(...)");
                ApiClient.getInstance().saveEmail(
                        context,
                        facebookId,
                        email,
                        firstName,
                        lastName,
                        isOpenRegister,
                        verifyId,
                        imageCode,
                        new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String responseString) {
                                Logger.info("SC-LoginFragment", "fb_save_email request succeed,responseString-->" + responseString);
                                try {
                                    dismissLoading();
                                    final JSONObject jsonObject = new JSONObject(responseString);
                                    int resultcode = jsonObject.optInt("_resultcode");
                                    if (200 == resultcode) {
										PrefsHelper prefsHelper = PrefsHelper.getInstance();
                                        userId = jsonObject.optString("user_id");
                                        prefsHelper.setUserId(userId);
                                        prefsHelper.setEmail(LoginFragment.this.email);
                                        prefsHelper.setPassword(LoginFragment.this.deviceId);
                                        prefsHelper.setDisplayName(LoginFragment.this.displayName);
                                        prefsHelper.setGender(LoginFragment.this.gender);
										prefsHelper.setSelectInterest(isSelectInterest);
                                        prefsHelper.setRememberEmail(rememberEmail);
                                        prefsHelper.save(LoginFragment.this.context);
                                        AccountManager.getInstance().refresh(context);
                                        getActivity().finish();
                                    }else{
                                        ToastHelper.getInstance(context).show(R.string.email_in_use);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(IOException e) {
                                dismissLoading();
                                ToastHelper.getInstance(context).show("Failed.");
                            }
                          }
                        );
            } catch(Exception e){
				e.printStackTrace();
			}
        }
	}

	/**
	 * Dismissing a dialog needs no action here; only onDialogResult acts on dialog input.
	 */
	@Override
	public void onDialogDismiss(int dialogId, Object[] returnParams) {

	}

}
