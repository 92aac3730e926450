/*
 * Runs the registration form: it checks an email address, a password typed twice and the agreement
 * checkbox, then sends the account request through ApiClient. Beforehand, loadCaptcha fetches
 * verifyId, imagecode, is_open_register and expirecode into fields that both register and login
 * send back, and schedules itself again through the handler shortly before the values expire. On a
 * 200 register result, signIn logs in with the same credentials and stores the returned user data
 * in PrefsHelper, while navigation and finishing the activity follow at once. onDestroy cancels
 * any pending reload.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.ApiClient;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegFragment extends BaseFragment {

	@Bind(R.id.et_reg_username)
	EditText et_reg_username;
	@Bind(R.id.et_reg_password)
	EditText et_reg_password;
	@Bind(R.id.et_reg_password2)
	EditText et_reg_password2;
	@Bind(R.id.cb_agree)
	CheckBox cb_agree;
	@Bind(R.id.tv_agree)
	TextView tv_agree;
	@Bind(R.id.btn_reg)
	Button btn_reg;

	/**
	 * Runs the delayed reloads of loadCaptcha; its pending callbacks are cleared in onDestroy.
	 */
	private Handler handler;
	/**
	 * verifyId, imageCode and isOpenRegister are sent with register and login; until a loadCaptcha
	 * response arrives they keep these initial values.
	 */
	private String verifyId = "";
	private String imageCode = "";
	private int isOpenRegister = 0;
	/**
	 * expireCode is the lifetime in seconds that times the next reload.
	 */
	private int expireCode = 0;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRoot = inflater.inflate(R.layout.layout_register, container, false);
		ButterKnife.bind(this, mRoot);

		// The handler must exist before loadCaptcha, whose callback may post the next reload on
		// it.
		handler = new Handler();

		setupListeners();

		loadCaptcha();
		return mRoot;
	}

	private void setupListeners() {
		et_reg_password.setTypeface(Typeface.DEFAULT);
		et_reg_password2.setTypeface(Typeface.DEFAULT);

		et_reg_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Send, Done or an Enter key-down only hide the keyboard and consume the action;
				// they do not submit the form.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (null != event
						&& KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event
						.getAction() == KeyEvent.ACTION_DOWN)) {
					PriceFormatter.hideKeyboard(context, et_reg_username);
					return true;
				}
				return false;
			}
		});

		et_reg_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Any Enter key event, down or up, is consumed, so Enter does nothing here; IME
				// actions that arrive without a key event return false and keep their default
				// handling.
				if (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
					return true;
				}
				return false;
			}
		});

		et_reg_password2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
					return true;
				}
				return false;
			}
		});

		tv_agree.setText(Html
				.fromHtml("I agree to ShopMart "
						+ "<font color='#cecdcd'><a href=AboutGB://Terms_and_Conditions/m-help-a-terms_and_conditions.html>Terms and Conditions</a></font>"
						+ " and "
						+ "<font color='#cecdcd'><a href=AboutGB://Privacy_Policies/m-help-a-privacypolicy.html>Privacy Policies.</a></font>"));
		// LinkMovementMethod makes the two links in the agreement text respond to taps instead of
		// being plain styled text.
		tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// The register button is enabled only while the box is checked, and validateForm
				// checks the box again before sending.
				if (isChecked) {
					btn_reg.setEnabled(true);
				} else {
					btn_reg.setEnabled(false);
				}

			}
		});
	}

	@OnClick({ R.id.btn_reg })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg:
			doRegister();
			break;
		}
	}

	private void doRegister() {
		boolean valid = validateForm();
		if (valid) {

			try {
				showLoading(R.string.loading);
				final String userName = et_reg_username.getText().toString()
						.trim();
				final String userPwd = et_reg_password.getText().toString()
						.trim();


				// The trimmed credentials go out together with the values from the last
				// loadCaptcha response, and -1 is passed as the last int argument.
				ApiClient.getInstance().register(context, userName, userPwd,isOpenRegister, verifyId, imageCode, -1, new ResponseCallback<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							Logger.log("SC-RegFragment", "app_register request succeed,result-->" + result);
							// Loading is hidden before parsing, so it also goes away when the
							// response is not valid JSON.
							hideLoading();
							JSONObject jsonObject = new JSONObject(result);

							int resultCode = jsonObject.optInt("_resultcode");

							String msg = jsonObject.optString("_msg");
							// 200,注册成功
							if (200 == resultCode) {
								String userId = jsonObject.optString("user_id");
								// signIn only starts the login request; Navigator.onRegistered and
								// finish run right away without waiting for its result.
								signIn(userName, userPwd);
								Navigator.onRegistered(getActivity(), userId, userName);
								getActivity().finish();
							} else {
								// For any other code, the server's "_msg" text is shown as it is,
								// and it is empty if that field is missing.
								ToastHelper.make(context).show(msg);
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}

					@Override
					public void onFailure(IOException e) {
						ToastHelper.make(context).show(R.string.failure);
						hideLoading();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void loadCaptcha() {

		try {
			ApiClient.getInstance().fetchCaptcha(context, new ResponseCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObj = new JSONObject(result);

						Logger.log("SC-RegFragment", "app_login jsonObj:" + jsonObj);
						if (jsonObj != null) {
							verifyId = jsonObj.optString("verifyId");

							isOpenRegister = jsonObj.optInt("is_open_register");
							expireCode = jsonObj.optInt("expirecode");//过期时间（秒）
							imageCode = jsonObj.optString("imagecode");
						}

						// A reload is scheduled only while registration reports 1, the fragment is
						// still added and a positive lifetime was given. Each response schedules
						// the next one, so the chain goes on until one of these conditions fails
						// or onDestroy clears the handler. For example, expirecode 120 schedules
						// the next fetch after 120000 - 20000 = 100000 ms.
						if (isOpenRegister == 1) {
							if(isAdded() && expireCode > 0 ){
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										loadCaptcha();
									}
								},(expireCode * 1000) - 20 * 1000);//过期前20秒，加载
							}


						}

					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						hideLoading();
					}

				}

				@Override
				public void onFailure(IOException e) {
					hideLoading();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			hideLoading();
		}
	}

	@Override
	public void onDestroy() {
		// Removing every pending callback stops the reload chain, so loadCaptcha does not run
		// after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 登陆操作
	 */
	private void signIn(String userName, String userPwd) {
		try {

			// Sends the same verifyId, imageCode and isOpenRegister as the register call that just
			// succeeded.
			ApiClient.getInstance().login(context, userName, userPwd, isOpenRegister, verifyId, imageCode, new ResponseCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						Logger.log("SC-RegFragment", "act_sign request succeed");
						JSONObject jsonObj = new JSONObject(result);

						int resultCode = jsonObj.optInt("_resultcode");
						// 200,成功
						if (200 == resultCode) {

							PrefsHelper prefs = PrefsHelper.getInstance();
							// If "userinfo" is absent, optJSONObject returns null and the next
							// call throws; the catch prints the error and nothing is saved.
							JSONObject userInfo = jsonObj
									.optJSONObject("userinfo");
							prefs.setUserId(userInfo.optString("user_id"));
							prefs.setFirstname(userInfo
									.optString("firstname"));
							prefs.setEmail(userInfo.optString("email"));
							prefs.setPassword(userInfo
									.optString("password"));
							prefs.setSex(userInfo.optString("sex"));
							prefs.setAddressId(userInfo
									.optString("address_id"));
							prefs.setPhone(userInfo.optString("phone"));
							prefs.setIsValidated(userInfo
									.optString("is_validated"));
							prefs.setAvatar(userInfo.optString("avatar"));
							prefs.setIsSelectInterest(userInfo
									.optString("is_select_interest"));
							// save(context) is called once, after all setters have filled
							// PrefsHelper, and only then is AccountManager told about the login.
							prefs.save(context);

							AccountManager.getInstance().onLogin(context);

							Logger.log("SC-RegFragment", "login succeed");


						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A failed login is ignored, because registration has already moved on to
				// navigation.
				@Override
				public void onFailure(IOException e) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 验证参数
	 * 
	 * @return true:成功 false:失败
	 */
	private boolean validateForm() {
		boolean result = false;

		final int color = getResources().getColor(R.color.black);

		final String userName = et_reg_username.getText().toString()
				.trim();
		// The trimmed text must match the platform's email address pattern.
		boolean emailRight = Patterns.EMAIL_ADDRESS.matcher(userName)
				.matches();
		if (TextUtils.isEmpty(userName) || !emailRight) {
			showFieldError(et_reg_username, color,"Please enter a valid email address");

		} else {

			// Both passwords are trimmed, so surrounding spaces count neither toward the
			// six-character minimum nor in the equality check.
			String userPwd = et_reg_password.getText().toString().trim();
			if (TextUtils.isEmpty(userPwd)) {
				showFieldError(et_reg_password, color,"Provide a password");
			} else if (userPwd.length() < 6) {
				showFieldError(et_reg_password, color,"Enter at least 6 characters");
			} else {
				String userPwd2 = et_reg_password2.getText().toString()
						.trim();
				if (TextUtils.isEmpty(userPwd2)) {
					showFieldError(et_reg_password2, color,"Repeat your password");
				} else if (userPwd2.length() < 6) {
					showFieldError(et_reg_password2, color,"Enter at least 6 characters");
				} else {
					// Equality is checked only after both entries pass the length rule, and a
					// mismatch is reported on the repeat field.
					if (!userPwd.equals(userPwd2)) {
						showFieldError(et_reg_password2, color,"Repeat your password");
					} else {

						if (!cb_agree.isChecked()) {

							ToastHelper.make(context).show("To complete the registration, you must agree to shopmart's website Terms and Conditions.");
						} else if (PriceFormatter.checkPolicy(context,true)) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 显示输入框的错误信息
	 *
	 * @param edittext
	 *            输入框
	 * @param color
	 *            颜色值
	 * @param msg
	 *            错误信息
	 */
	private void showFieldError(EditText edittext, int color, String msg) {
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg);
		ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
		// String concatenation keeps only the builder's text, so the color actually shown comes
		// from the font tag's gray.
		edittext.setError(Html.fromHtml("<font color='#808080'>" + ssbuilder
				+ "</font>"));
		// Focusing the field brings its error popup into view.
		edittext.requestFocus();
	}

}
