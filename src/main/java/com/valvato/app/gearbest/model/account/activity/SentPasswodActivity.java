/*
 * Shows the page that follows a password-reset email request. The address from the "email" extra
 * is passed through AppUtil.maskEmail and shown in orange between two grey sentences. A second
 * grey line gives help text with a tappable support mail link. setupView builds its text from the
 * email field that init fills, so init must run first.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;

/**
 * 登陆时，点击忘记密码，输入邮箱之后的页面
 */

public class SentPasswodActivity extends BaseActivity {

    /**
     * Only the email is passed; the screen keeps no other state.
     */
    public static Intent getStartIntent(Context context, String email) {
        Intent intent = new Intent(context, SentPasswodActivity.class);
        intent.putExtra("email", email);
        return intent;
    }

	/****************************** savedata  **************************************/
    private String email = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sent_password);
	}

    @Override
    protected void init() {
        Intent intent=getIntent();
        if(null!=intent){
            email=intent.getStringExtra("email");
        }
        setTitle(R.string.title_sent_email);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

	@Override
	protected void setupView() {
        // The message is built as HTML so each part can carry its own font colour within one
        // TextView.
        TextView sentPasswordToEmailSucceedTextview
                = (TextView) findViewById(R.id.sent_password_to_email_succeed_textview);
        //设置发送邮箱提示
        sentPasswordToEmailSucceedTextview.
                setText(Html.fromHtml("<font color='#333333'>"
                        + getResources().getString(R.string.txt_sent_email_to_account)+" </font>"
                        +"<font color='#ff8800'>"+ AppUtil.maskEmail(email)+"</font>"
                        +" <font color='#333333'>"+ getResources().getString(R.string.txt_you_have_on_file)+"</font>"));

        TextView doNotReceivedEmailTextview
                = (TextView) findViewById(R.id.do_not_received_email_textview);
        //设置未收到邮件的帮助提示
		doNotReceivedEmailTextview.setText(Html.fromHtml("<font color='#999999'>"
                                +getResources().getString(R.string.txt_do_not_receive_email)
                                +getResources().getString(R.string.txt_check_your_junk_email_box)
				+" <a href=\"mailto:support@store.example\">support@store.example</a> "
                                +getString(R.string.for_help)+"</font>"));
		// LinkMovementMethod makes the mailto anchor respond to taps; without it the link is drawn
		// but does nothing.
		doNotReceivedEmailTextview.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
