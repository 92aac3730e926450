/*
 * Confirmation screen shown after a password-reset email is sent. It takes the address from the
 * "email" extra and embeds it in an HTML-formatted message in a highlight colour between grey
 * text. A second line holds a mailto support link that is made tappable.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.valvato.app.gearbest.R;

public class SentPasswodActivity extends BaseActivity {
    /**
     * Starts as "", but becomes null when the bundle has no "email" key, which the display code
     * handles.
     */
    private String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_password);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                email = bundle.getString("email");
            }
        }
        setTitle(R.string.title_sent_email);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        TextView infoText = (TextView) findViewById(R.id.sent_password_to_email_succeed_textview);
        String text1 = "We've sent a message to the email address ";
        // The address is inserted into the HTML markup as is; a missing address shows as empty.
        String text2 = email != null ? email : "";
        String text3= "you have on file with us. Please follow the instructions provided in the message to reset your password.";

        StringBuilder desBuilder = new StringBuilder();
        // The colours come from font tags that Html.fromHtml turns into spans; the address sits in
        // its own orange tag.
        desBuilder.append("<font color='#333333'>")
                   .append(text1)
                   .append("</font>")
                   .append("<font color='#ff8800'>")
                   .append(text2)
                   .append("</font>")
                   .append(" <font color='#333333'>")
                   .append(text3)
                   .append("</font>");
         infoText.setText(Html.fromHtml(desBuilder.toString()));


         TextView doNotReceviedText = (TextView) findViewById(R.id.do_not_received_email_textview);
        desBuilder = new StringBuilder();
        desBuilder.append("<font color='#999999'>")
                  .append("Didn't receive the mail from us?Check your bulk or junk email folder. If you still can't find it,click ")
                  .append("<a href=\"mailto:").append("support@shop.example").append("\">")
                  .append("support@shop.example")
                  .append("</a>")
                  .append(" for help")
                  .append("</font>");
        doNotReceviedText.setText(Html.fromHtml(desBuilder.toString()));
        // Without LinkMovementMethod the anchor produced by fromHtml would render but ignore taps.
        doNotReceviedText.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
