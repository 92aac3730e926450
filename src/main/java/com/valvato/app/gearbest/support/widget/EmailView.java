/*
 * A LinearLayout that wraps one email input, inflated and bound in every constructor, with helpers
 * to prefill the address and to check it before a request is sent.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;

public class EmailView extends LinearLayout {

    @BindView(R.id.email_address_edittext)
    public EditText edtEmail;

    public EmailView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_email, this);
        ButterKnife.bind(this);
    }

    public EmailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmailView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Null or empty input leaves the current text in place rather than clearing it.
     */
    public void setEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            edtEmail.setText(email);
        }
    }

    public boolean validateEmail(TextView errorView) {
        String email = edtEmail.getText().toString().trim();
        if ("".equals(email)) {
            errorView.setText(getResources().getString(R.string.enter_email));
            errorView.setVisibility(VISIBLE);
            edtEmail.requestFocus();
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorView.setText(getResources().getString(R.string.enter_email));
            errorView.setVisibility(VISIBLE);
            edtEmail.requestFocus();
            return false;
        }

        // The view's own context is passed to the network check, whichever constructor was used.
        return GearbestUtil.checkNetworkConnected(getContext(), true);
    }
}
