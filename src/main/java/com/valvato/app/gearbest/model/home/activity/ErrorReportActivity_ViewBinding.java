/*
 * Binds the views of an ErrorReportActivity's layout to the activity's fields and routes their
 * taps to it. The constructor looks up 26 views under the given root and assigns them to the
 * target's fields. It attaches a debounced click listener to 15 of them, and each listener
 * forwards the tapped view to the target's single onClick. The clickable views are also kept in
 * this object's own fields, so that unbind can detach the listeners after it has nulled the
 * target's fields. The constructor runs once on the UI thread, and unbind may be called only once
 * per instance.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

/**
 * unbind releases everything the constructor attached, and this object is the handle the activity
 * keeps in order to call it.
 */
public class ErrorReportActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and unbind checks for that null to spot a second call.
     */
    private ErrorReportActivity target;

    /**
     * These 15 references are separate from the target's fields because unbind nulls those fields
     * first. Submit has no target field at all, so these are the only way back to each listener.
     */
    private View viewProDesc;
    private View viewPriceMistake;
    private View viewPhotograph;
    private View viewLanguageError;
    private View viewOtherIssue;
    private View viewIcon1;
    private View viewIcon1Add;
    private View viewIcon1Del;
    private View viewIcon2;
    private View viewIcon2Add;
    private View viewIcon2Del;
    private View viewIcon3;
    private View viewIcon3Add;
    private View viewIcon3Del;
    private View viewSubmit;

    @UiThread
    public ErrorReportActivity_ViewBinding(final ErrorReportActivity target, View source) {
        this.target = target;

        // The group and the radio buttons are bound as fields only and get no listeners. Selection
        // is driven by taps on the surrounding layout rows.
        target.rg_types = Utils.findRequiredViewAsType(source, R.id.rg_types, "field 'rg_types'", RadioGroup.class);
        // The same View object goes into both the target field and the local field. This lets
        // unbind reach it after the target field is cleared.
        View proDesc = Utils.findRequiredView(source, R.id.layout_pro_desc, "field 'layout_pro_desc' and method 'onClick'");
        target.layout_pro_desc = proDesc;
        viewProDesc = proDesc;
        // The debouncing listener drops a second click that arrives before the main thread has
        // finished handling the first. A quick double tap therefore reaches onClick once.
        proDesc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All 15 listeners call the same onClick and pass the tapped view. That view is
                // the only thing that tells the sources apart.
                target.onClick(v);
            }
        });
        target.rb_pro_desc = Utils.findRequiredViewAsType(source, R.id.rb_pro_desc, "field 'rb_pro_desc'", RadioButton.class);
        View priceMistake = Utils.findRequiredView(source, R.id.layout_price_mistake, "field 'layout_price_mistake' and method 'onClick'");
        target.layout_price_mistake = priceMistake;
        viewPriceMistake = priceMistake;
        priceMistake.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rb_price_mistake = Utils.findRequiredViewAsType(source, R.id.rb_price_mistake, "field 'rb_price_mistake'", RadioButton.class);
        View photograph = Utils.findRequiredView(source, R.id.layout_photograph, "field 'layout_photograph' and method 'onClick'");
        target.layout_photograph = photograph;
        viewPhotograph = photograph;
        photograph.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rb_photograph = Utils.findRequiredViewAsType(source, R.id.rb_photograph, "field 'rb_photograph'", RadioButton.class);
        View languageError = Utils.findRequiredView(source, R.id.layout_language_error, "field 'layout_language_error' and method 'onClick'");
        target.layout_language_error = languageError;
        viewLanguageError = languageError;
        languageError.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rb_language_error = Utils.findRequiredViewAsType(source, R.id.rb_language_error, "field 'rb_language_error'", RadioButton.class);
        View otherIssue = Utils.findRequiredView(source, R.id.layout_other_issue, "field 'layout_other_issue' and method 'onClick'");
        target.layout_other_issue = otherIssue;
        viewOtherIssue = otherIssue;
        otherIssue.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rb_other_issue = Utils.findRequiredViewAsType(source, R.id.rb_other_issue, "field 'rb_other_issue'", RadioButton.class);
        // The email and details inputs and the details counter are plain field bindings. Whatever
        // reads or limits their text is left to the target.
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", ClearEditText.class);
        target.et_details = Utils.findRequiredViewAsType(source, R.id.et_details, "field 'et_details'", ClearEditText.class);
        target.tv_details_limit = Utils.findRequiredViewAsType(source, R.id.tv_details_limit, "field 'tv_details_limit'", TextView.class);
        // The three icon containers are bound without listeners, unlike the image, add and delete
        // views inside them.
        target.layout_icon1 = Utils.findRequiredViewAsType(source, R.id.layout_icon1, "field 'layout_icon1'", RelativeLayout.class);
        // The lookup returns an untyped View, which is stored for unbind. castView then checks and
        // casts it for the target field, and throws an IllegalStateException naming the field if
        // the layout holds a different type.
        View icon1 = Utils.findRequiredView(source, R.id.iv_icon1, "field 'iv_icon1' and method 'onClick'");
        target.iv_icon1 = Utils.castView(icon1, R.id.iv_icon1, "field 'iv_icon1'", CustomDraweeView.class);
        viewIcon1 = icon1;
        icon1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The add and delete views for slot 1 follow the same lookup, cast, store and listen steps
        // as its image. Slots 2 and 3 below repeat this triple with their own ids.
        View icon1Add = Utils.findRequiredView(source, R.id.iv_icon1_add, "field 'iv_icon1_add' and method 'onClick'");
        target.iv_icon1_add = Utils.castView(icon1Add, R.id.iv_icon1_add, "field 'iv_icon1_add'", ImageView.class);
        viewIcon1Add = icon1Add;
        icon1Add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View icon1Del = Utils.findRequiredView(source, R.id.iv_icon1_del, "field 'iv_icon1_del' and method 'onClick'");
        target.iv_icon1_del = Utils.castView(icon1Del, R.id.iv_icon1_del, "field 'iv_icon1_del'", ImageView.class);
        viewIcon1Del = icon1Del;
        icon1Del.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layout_icon2 = Utils.findRequiredViewAsType(source, R.id.layout_icon2, "field 'layout_icon2'", RelativeLayout.class);
        View icon2 = Utils.findRequiredView(source, R.id.iv_icon2, "field 'iv_icon2' and method 'onClick'");
        target.iv_icon2 = Utils.castView(icon2, R.id.iv_icon2, "field 'iv_icon2'", CustomDraweeView.class);
        viewIcon2 = icon2;
        icon2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View icon2Add = Utils.findRequiredView(source, R.id.iv_icon2_add, "field 'iv_icon2_add' and method 'onClick'");
        target.iv_icon2_add = Utils.castView(icon2Add, R.id.iv_icon2_add, "field 'iv_icon2_add'", ImageView.class);
        viewIcon2Add = icon2Add;
        icon2Add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View icon2Del = Utils.findRequiredView(source, R.id.iv_icon2_del, "field 'iv_icon2_del' and method 'onClick'");
        target.iv_icon2_del = Utils.castView(icon2Del, R.id.iv_icon2_del, "field 'iv_icon2_del'", ImageView.class);
        viewIcon2Del = icon2Del;
        icon2Del.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layout_icon3 = Utils.findRequiredViewAsType(source, R.id.layout_icon3, "field 'layout_icon3'", RelativeLayout.class);
        View icon3 = Utils.findRequiredView(source, R.id.iv_icon3, "field 'iv_icon3' and method 'onClick'");
        target.iv_icon3 = Utils.castView(icon3, R.id.iv_icon3, "field 'iv_icon3'", CustomDraweeView.class);
        viewIcon3 = icon3;
        icon3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View icon3Add = Utils.findRequiredView(source, R.id.iv_icon3_add, "field 'iv_icon3_add' and method 'onClick'");
        target.iv_icon3_add = Utils.castView(icon3Add, R.id.iv_icon3_add, "field 'iv_icon3_add'", ImageView.class);
        viewIcon3Add = icon3Add;
        icon3Add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View icon3Del = Utils.findRequiredView(source, R.id.iv_icon3_del, "field 'iv_icon3_del' and method 'onClick'");
        target.iv_icon3_del = Utils.castView(icon3Del, R.id.iv_icon3_del, "field 'iv_icon3_del'", ImageView.class);
        viewIcon3Del = icon3Del;
        icon3Del.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Submit is looked up only to receive clicks, so its description names just the method. It
        // has no field on the target and is typed as a plain View.
        viewSubmit = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Must run on the same instance that bound the views. Calling it a second time throws instead
     * of silently doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the rest of this method
        // can still reach it. Clearing the field before any other work means a repeated call
        // always reaches the throw.
        ErrorReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same 26 fields the constructor assigned, so the target stops holding
        // references to the bound views.
        target.rg_types = null;
        target.layout_pro_desc = null;
        target.rb_pro_desc = null;
        target.layout_price_mistake = null;
        target.rb_price_mistake = null;
        target.layout_photograph = null;
        target.rb_photograph = null;
        target.layout_language_error = null;
        target.rb_language_error = null;
        target.layout_other_issue = null;
        target.rb_other_issue = null;
        target.et_email = null;
        target.et_details = null;
        target.tv_details_limit = null;
        target.layout_icon1 = null;
        target.iv_icon1 = null;
        target.iv_icon1_add = null;
        target.iv_icon1_del = null;
        target.layout_icon2 = null;
        target.iv_icon2 = null;
        target.iv_icon2_add = null;
        target.iv_icon2_del = null;
        target.layout_icon3 = null;
        target.iv_icon3 = null;
        target.iv_icon3_add = null;
        target.iv_icon3_del = null;

        // Each listener captures the target, so removing it from its view drops that view's
        // reference to the activity. This has to go through the stored views: the target's fields
        // are already null here, and submit never had one.
        viewProDesc.setOnClickListener(null);
        viewProDesc = null;
        viewPriceMistake.setOnClickListener(null);
        viewPriceMistake = null;
        viewPhotograph.setOnClickListener(null);
        viewPhotograph = null;
        viewLanguageError.setOnClickListener(null);
        viewLanguageError = null;
        viewOtherIssue.setOnClickListener(null);
        viewOtherIssue = null;
        viewIcon1.setOnClickListener(null);
        viewIcon1 = null;
        viewIcon1Add.setOnClickListener(null);
        viewIcon1Add = null;
        viewIcon1Del.setOnClickListener(null);
        viewIcon1Del = null;
        viewIcon2.setOnClickListener(null);
        viewIcon2 = null;
        viewIcon2Add.setOnClickListener(null);
        viewIcon2Add = null;
        viewIcon2Del.setOnClickListener(null);
        viewIcon2Del = null;
        viewIcon3.setOnClickListener(null);
        viewIcon3 = null;
        viewIcon3Add.setOnClickListener(null);
        viewIcon3Add = null;
        viewIcon3Del.setOnClickListener(null);
        viewIcon3Del = null;
        // Submit is cleared last, mirroring the constructor's order. Once this runs, no view bound
        // here can call the target's onClick again.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
