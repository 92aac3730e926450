/*
 * Attaches the payment feedback screen's scroll view, radio group, text field and button to a
 * PayFeedBackActivity and sends button clicks to its onClick. The constructor does all lookups at
 * once, and unbind undoes each assignment and detaches the click listener.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;

public class PayFeedBackActivity_ViewBinding implements Unbinder {
    private PayFeedBackActivity activity;
    /**
     * Kept only so unbind can remove the click listener from the same view it was set on.
     */
    private View buttonView;

    @UiThread
    public PayFeedBackActivity_ViewBinding(final PayFeedBackActivity activity, View source) {
        super();
        this.activity = activity;
        // Each required lookup fails immediately if the id is absent or the view has another type,
        // so a layout mismatch shows up at bind time and not on a later null access.
        activity.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field \'sv\'", ScrollView.class);
        activity.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field \'rg\'", RadioGroup.class);
        activity.et = Utils.findRequiredViewAsType(source, R.id.et, "field \'et\'", EditText.class);
        // The button is found once as a plain View, so the same reference is cast into the
        // GBButton field and also receives the listener.
        View v = Utils.findRequiredView(source, R.id.btn, "field \'btn\' and method \'onClick\'");
        activity.btn = Utils.castView(v, R.id.btn, "field \'btn\'", GBButton.class);
        buttonView = v;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches onClick once.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayFeedBackActivity activity = this.activity;
        // A second unbind throws rather than silently succeeding, because activity is nulled on
        // the first call.
        if(activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;
        activity.sv = null;
        activity.rg = null;
        activity.et = null;
        activity.btn = null;
        this.buttonView.setOnClickListener(null);
        this.buttonView = null;
    }
}
