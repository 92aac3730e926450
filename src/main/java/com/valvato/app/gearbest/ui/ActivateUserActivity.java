/*
 * Shows the account activation screen for a newly registered user. initData reads the email and
 * user id from intent extras; initViews builds the tip texts around them, wires the two buttons,
 * sends a resend request at once and logs the screen. Each request shows a loading indicator and
 * ends in a success or failure toast, and onDestroy passes an AccountRefreshEvent to c_2.a().d.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c.a.c_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.ApiClient;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.event.AccountRefreshEvent;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;

import org.json.JSONObject;

public class ActivateUserActivity extends BaseActivity {

    public final String logTag = "GB-ActivateUserActivity";

    TextView tip1View;
    TextView tip2View;
    Button resendEmailButton;
    Button goShoppingButton;

    /**
     * Filled from extras in initData and read by initViews and resendEmail, so initData has to run
     * first.
     */
    String userId;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_user);
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_account_activation);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The bundle is read as soon as the intent exists, and user_id is what resendEmail
            // sends.
            email = bundle.getString("email");
            userId = bundle.getString("user_id");
        }
    }

    @Override
    protected void initViews() {
        tip1View = (TextView) findViewById(R.id.activate_user_tip1_textview);
        tip2View = (TextView) findViewById(R.id.activate_user_tip2_textview);

        // Prefix kept separate because its length marks where the highlight starts.
        String tip1Prefix = "Your account is waiting activation. We will send the activation email to ";
        String tip1 = tip1Prefix + email + " to help you complete your registration.";
        SpannableString tip1spannableString = new SpannableString(tip1);
        // The orange span runs from the end of the prefix to the end of the email: for a
        // 10-character email it covers the 10 characters after the prefix.
        int startIndex = tip1Prefix.length();
        int endIndex = (tip1Prefix + email).length();
        tip1spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f37800")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip1View.setText(tip1spannableString);

        String tip2 = "Did not receive the email from us? Check your bulk or junk email folder. If you still can't find it, click support center for help.";
        String tip2supportcenter = "support center";
        SpannableString tip2spannableString = new SpannableString(tip2);
        // Locates the 14-character phrase so the underline covers exactly it.
        int startIndexLink = tip2.indexOf(tip2supportcenter);
        int endIndexLink = startIndexLink + tip2supportcenter.length();
        tip2spannableString.setSpan(new UnderlineSpan(), startIndexLink, endIndexLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip2View.setText(tip2spannableString);

        tip2View.setText(Html.fromHtml("Did not receive the email from us? Check your bulk or junk email folder. If you still can't find it, click " +
                "<font color='#999999'><a href=\"mailto:support@store.example\">support@store.example</a></font> for help."));
        // Without LinkMovementMethod the mailto anchor shows but taps on it do nothing.
        tip2View.setMovementMethod(LinkMovementMethod.getInstance());

        resendEmailButton = (Button) findViewById(R.id.resend_email_button);
        // Each tap sends another request, showing the loading indicator again.
        resendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendEmail();
            }
        });

        goShoppingButton = (Button) findViewById(R.id.go_shopping_button);
        // Leaves the screen the same way the back key does.
        goShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Go Shopping Button
                onBackPressed();
            }
        });

        Logger.d(logTag, "user_id:" + userId + ",email:" + email);
        //显示界面时自动发送邮件
        resendEmail();

        //日志统计
        String screenName = getResources().getString(R.string.screen_name_waiting_activation);
        // Logs this screen for analytics once the views are set up.
        AnalyticsTracker.getInstance().trackScreen(context, screenName, null);

    }

    @Override
    protected void onDestroy() {
        // super runs first, before the refresh event is handed on.
        super.onDestroy();
        //发送更新个人中心事件
        c_2.a().d(new AccountRefreshEvent("refresh_account"));
    }

    /**
     * 发送邮件
     */
    private void resendEmail() {
        //Send message to API server
        showLoading(R.string.loading);
        try {
            // Asks the server to resend the activation mail for userId; the callback reports the
            // result.
            ApiClient.getInstance().resendActivationEmail(context, userId, new ResponseCallback<String>() {

                @Override
                public void onSuccess(String jsonString) {
                    Logger.d(logTag, "resend_email_valify request succeed,responseString-->" + jsonString);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // optInt yields 0 for a missing code, so only an exact 200 counts as
                        // success; e.g. 500 or an absent field shows failure.
                        int resultCode = jsonObject.optInt("_resultcode");
                        boolean isOk = (200 == resultCode) ? true : false;
                        if (isOk) {
                            ToastHelper.getInstance(context).show(R.string.success);
                        } else {
                            ToastHelper.getInstance(context).show(R.string.failure);
                        }
                    } catch (Exception e) {
                        // Unparsable replies also end as a failure toast.
                        ToastHelper.getInstance(context).show(R.string.failure);
                    } finally {
                        // finally hides the loading indicator on every success-callback path,
                        // parsed or not.
                        hideLoading();
                    }
                }

                @Override
                public void onFailure(IOException exception) {
                    // Network failure: hide loading, then show failure.
                    hideLoading();
                    ToastHelper.getInstance(context).show(R.string.failure);
                }
            });
        } catch (Exception e) {
            // Errors raised while starting the request are only printed.
            e.printStackTrace();
        }
    }
}
