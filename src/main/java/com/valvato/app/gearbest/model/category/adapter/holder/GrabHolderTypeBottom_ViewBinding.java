/*
 * fills and clears the one view field of GrabHolderTypeBottom for ButterKnife. The constructor
 * looks up iv_grab_bottom_banner in source and fails with an exception if it is missing or not a
 * CustomDraweeView; unbind nulls the holder reference before the field, so a second call throws
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class GrabHolderTypeBottom_ViewBinding implements Unbinder {
    private GrabHolderTypeBottom target;

    @UiThread
    public GrabHolderTypeBottom_ViewBinding(GrabHolderTypeBottom grabHolderTypeBottom, View source) {
        this.target = grabHolderTypeBottom;

        grabHolderTypeBottom.ivGrabBottomBanner = Utils.findRequiredViewAsType(source, R.id.iv_grab_bottom_banner, "field 'ivGrabBottomBanner'", CustomDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrabHolderTypeBottom target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGrabBottomBanner = null;
    }
}
