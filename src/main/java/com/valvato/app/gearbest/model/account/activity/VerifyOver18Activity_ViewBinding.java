/*
 * Connects the activity's annotated fields to views in the given layout and routes submit button
 * clicks to the activity's onClick. The constructor looks up each view by id and fails if one is
 * missing or of the wrong type. It keeps the button so unbind can later remove its listener.
 * unbind clears every field and may be called only once.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.GBButton;

public class VerifyOver18Activity_ViewBinding implements Unbinder {
    private VerifyOver18Activity target;

    private View viewBtnSubmit;

    @UiThread
    public VerifyOver18Activity_ViewBinding(final VerifyOver18Activity target, View source) {
        this.target = target;

        View view;
        target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'edtFirstName'", ClearEditTextView.class);
        target.edtLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'edtLastName'", ClearEditTextView.class);
        target.edtGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'edtGender'", ClearEditTextView.class);
        target.edtBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'edtBirthday'", ClearEditTextView.class);
        target.edtCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'edtCity'", ClearEditTextView.class);
        target.edtPostalCode = Utils.findRequiredViewAsType(source, R.id.et_postal_code, "field 'edtPostalCode'", ClearEditTextView.class);
        target.edtStreet = Utils.findRequiredViewAsType(source, R.id.et_street, "field 'edtStreet'", ClearEditTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'verify' and method 'onClick'");
        target.verify = Utils.castView(view, R.id.btn_submit, "field 'verify'", GBButton.class);
        // Kept so unbind can detach the click listener.
        viewBtnSubmit = view;
        // ButterKnife's debouncing listener drops repeat clicks until the main thread has handled
        // the first one, so a quick double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyOver18Activity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any later call fails the check above.
        this.target = null;

        target.edtFirstName = null;
        target.edtLastName = null;
        target.edtGender = null;
        target.edtBirthday = null;
        target.edtCity = null;
        target.edtPostalCode = null;
        target.edtStreet = null;
        target.verify = null;

        // Removing the listener drops its reference to the activity.
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
