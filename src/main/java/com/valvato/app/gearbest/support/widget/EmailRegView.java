/*
 * A LinearLayout holding the email registration inputs. Whichever constructor runs, it inflates
 * the registration layout into itself and then binds the annotated children, so the public fields
 * can be read as soon as construction returns. Callers work with the inputs and the password hint
 * texts through those fields directly.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class EmailRegView extends LinearLayout {

    @BindView(R.id.et_reg_username)
    public ClearEditTextView et_reg_username;
    @BindView(R.id.et_reg_password)
    public EditText et_reg_password;
    @BindView(R.id.cb_showPwd)
    public CheckBox cbShowPwd;
    @BindView(R.id.tv_pwd_line)
    public TextView tvPWDLine;
    @BindView(R.id.tv_pwd_error)
    public TextView tvPWDError;

    /**
     * Assigned only by the one-argument constructor; the other two leave it null.
     */
    private Context context;

    public EmailRegView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_email_register, this);
        ButterKnife.bind(this);
    }

    public EmailRegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmailRegView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

}
