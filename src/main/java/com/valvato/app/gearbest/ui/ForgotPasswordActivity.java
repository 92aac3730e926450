/*
 * Lets the user ask for a password reset by email. initViews binds the email field and the submit
 * button. A click first runs validateInput, which needs initViews to have run so the field exists.
 * It then shows a loading indicator and sends the trimmed address through ApiClient. On a JSON
 * result code of 200 the screen opens the reset-success screen and closes; any other code shows
 * the server's "_msg" text as a toast if there is one.
 */
package com.valvato.app.gearbest.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.ApiClient;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgotPasswordActivity extends BaseActivity {
	/**
	 * Log tag used when the reset response arrives.
	 */
	public final String TAG = "GB-ForgotPasswordActivity";

	EditText emailField;

	Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forgot_password);

	}

	@Override
	protected void initData() {
		setTitle(R.string.title_password_reset);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	@Override
	protected void initViews() {
		emailField = (EditText) findViewById(R.id.email_address_edittext);
		submitButton = (Button) findViewById(R.id.forgot_password_button);
		submitButton.setOnClickListener(new ResetClickListener());
		AnalyticsTracker.getInstance().trackScreen(context, getResources().getString(R.string.screen_name_forgot_password), null);
	}

	/**
	 * 验证用户输入的信息
	 *
	 * @return 信息验证成功，返回true。信息验证失败，返回false。
	 */
	boolean validateInput() {
		// The error text given to setError is the builder concatenated into a font tag, so
		// Html.fromHtml styles it from that tag's gray #808080.
		int color = getResources().getColor(R.color.black);
		// Stays false unless the address is non-empty, matches the email pattern and the network
		// check passes; each of the first two failures shows the error on the field and focuses
		// it.
		boolean rBoolean = false;
		String userName = this.emailField.getText().toString().trim();
		// Trimming first means input such as "   " counts as empty here.
		if ("".equals(userName)) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			SpannableStringBuilder builder = new SpannableStringBuilder("Please enter a valid email address");
			builder.setSpan(colorSpan, 0, "Please enter a valid email address".length(), 0);
			emailField.setError(Html.fromHtml("<font color='#808080'>" + builder + "</font>"));
			emailField.requestFocus();
		} else if (!Patterns.EMAIL_ADDRESS.matcher(userName).matches()) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			SpannableStringBuilder builder = new SpannableStringBuilder("Please enter a valid email address");
			builder.setSpan(colorSpan, 0, "Please enter a valid email address".length(), 0);
			emailField.setError(Html.fromHtml("<font color='#808080'>" + builder + "</font>"));
			emailField.requestFocus();
		} else if (PriceFormatter.isNetworkAvailable(context, true)) {
			rBoolean = true;
		}
		return rBoolean;
	}

	class ResetClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Validation shows its own feedback, so returning here skips both the loading
			// indicator and the request.
			if (validateInput() == false) {
				return;
			}

			try {
				// Both callbacks below call hideLoading, so the indicator is cleared whether the
				// request succeeds or fails.
				showLoading(R.string.loading);
				// Re-reads and trims the field the same way validateInput did; it is final so the
				// callback can pass it to the success screen.
				final String email = emailField.getText().toString().trim();
				// 请求服务器，提交需要检验的数据
				ApiClient.getInstance().resetPassword(context, email, new ResponseCallback<String>() {
					@Override
					public void onSuccess(final String responseObject) {
						Logger.log(TAG, "reset_password request succeed,responseString-->" + responseObject);
						try {
							JSONObject jo = new JSONObject(responseObject);
							// optInt yields 0 when "_resultcode" is missing, so such a response
							// falls through to the "_msg" branch.
							if (200 == jo.optInt("_resultcode")) {
								// 重置密码成功
								Navigator.toPasswordResetSuccess(context, email);
								finish();
							} else if (jo.has("_msg")) {
								final String msg = jo.optString("_msg");
								ToastHelper.from(context).show(msg);
							}
						} catch (Exception e) {
							// A response that is not valid JSON ends here; the finally block still
							// hides the indicator.
							e.printStackTrace();
						}finally {
							hideLoading();
						}
					}

					@Override
					public void onFailure(IOException e) {
						// Network failures only hide the indicator; no message is shown.
						hideLoading();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
