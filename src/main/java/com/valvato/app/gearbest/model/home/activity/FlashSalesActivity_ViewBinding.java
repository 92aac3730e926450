/*
 * Binds FlashSalesActivity's pager and tab layout by view id, and clears both fields again on
 * unbind.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public class FlashSalesActivity_ViewBinding implements Unbinder {
    private FlashSalesActivity target;

    @UiThread
    public FlashSalesActivity_ViewBinding(FlashSalesActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the view is missing or has another
        // type.
        target.flashSalesPager = Utils.findRequiredViewAsType(source, R.id.flash_sales_pager, "field 'flashSalesPager'", CustomViewPager.class);
        target.flashSalesLayout = Utils.findRequiredViewAsType(source, R.id.flash_sales_layout, "field 'flashSalesLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashSalesActivity target = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flashSalesPager = null;
        target.flashSalesLayout = null;
    }
}
