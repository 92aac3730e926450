/*
 * Binds the nine views of an OrderHeaderView, each looked up by id under the source view and cast
 * to its field's widget type, and clears them in unbind. The constructor fails if any id is
 * missing or has the wrong type. unbind may be called once, and a second call throws
 * IllegalStateException.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OrderHeaderView_ViewBinding implements Unbinder {
    private OrderHeaderView target;

    @UiThread
    public OrderHeaderView_ViewBinding(OrderHeaderView target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_detail_address = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tv_detail_address'", TextView.class);
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        target.ivBorder = Utils.findRequiredViewAsType(source, R.id.iv_border, "field 'ivBorder'", ImageView.class);
        target.tvAddressError = Utils.findRequiredViewAsType(source, R.id.tv_address_error, "field 'tvAddressError'", TextView.class);
        target.rlPickUpBox = Utils.findRequiredViewAsType(source, R.id.rl_pick_up_box, "field 'rlPickUpBox'", RelativeLayout.class);
        target.tvPickBoxName = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_box_name, "field 'tvPickBoxName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderHeaderView target = this.target;
        // The target is nulled right after this check, which is what makes a repeated unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only fields are cleared here, since this binder set no listeners on these views.
        target.tv_name = null;
        target.tv_phone = null;
        target.tv_detail_address = null;
        target.llAddress = null;
        target.ivEdit = null;
        target.ivBorder = null;
        target.tvAddressError = null;
        target.rlPickUpBox = null;
        target.tvPickBoxName = null;
    }
}
