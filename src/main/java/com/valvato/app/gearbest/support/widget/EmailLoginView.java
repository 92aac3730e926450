/*
 * A LinearLayout that inflates the email login layout into itself and binds its input views as
 * public fields: the username and password fields, the password line and error text, and the
 * show-password checkbox. The host screen reads and controls these views directly. Every
 * constructor ends in initView, so the fields are bound however the view is created.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class EmailLoginView extends LinearLayout {
    @BindView(R.id.tv_pwd_line)
    public TextView tv_pwd_line;
    @BindView(R.id.et_login_username)
    public ClearEditTextView et_login_username;
    @BindView(R.id.et_reg_password)
    public EditText et_reg_password;
    @BindView(R.id.tv_pwd_error)
    public TextView tv_pwd_error;
    @BindView(R.id.cb_showPwd)
    public CheckBox cb_showPwd;
    private Context context;

    public EmailLoginView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EmailLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmailLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children to it; binding has
        // to come after, because the fields are found among those children.
        inflate(getContext(), R.layout.layout_email_login, this);
        ButterKnife.bind(this);
    }
}
