/*
 * Connects SetWalletPasswordActivity's tvEmailAddress and btSendEmail fields to the views with
 * those ids inside a source view, and routes clicks on both to the activity's onClick through
 * ButterKnife's debouncing listener. unbind undoes this exactly once: it clears the target, the
 * fields and both listeners.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class SetWalletPasswordActivity_ViewBinding implements Unbinder {
    private SetWalletPasswordActivity target;

    /**
     * These view references are kept so unbind can remove their click listeners.
     */
    private View view2131298747;
    private View view2131296456;

    @UiThread
    public SetWalletPasswordActivity_ViewBinding(final SetWalletPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is missing from source,
        // naming the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_email_address, "field 'tvEmailAddress' and method 'onClick'");
        target.tvEmailAddress = Utils.castView(view, R.id.tv_email_address, "field 'tvEmailAddress'", TextView.class);
        view2131298747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_send_email, "field 'btSendEmail' and method 'onClick'");
        target.btSendEmail = Utils.castView(view, R.id.bt_send_email, "field 'btSendEmail'", Button.class);
        view2131296456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SetWalletPasswordActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmailAddress = null;
        target.btSendEmail = null;

        view2131298747.setOnClickListener(null);
        view2131298747 = null;
        view2131296456.setOnClickListener(null);
        view2131296456 = null;

    }
}
