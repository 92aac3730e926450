/*
 * connects GrabHolderTypeBanner's four view fields to views in the row layout and later clears
 * them. The constructor looks each id up in source and writes it into the holder; unbind drops the
 * holder reference first and then nulls the fields, so a second unbind throws instead of repeating
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class GrabHolderTypeBanner_ViewBinding implements Unbinder {
    private GrabHolderTypeBanner target;

    @UiThread
    public GrabHolderTypeBanner_ViewBinding(GrabHolderTypeBanner grabHolderTypeBanner, View source) {
        this.target = grabHolderTypeBanner;

        // findRequiredViewAsType fails with an exception that includes the quoted field
        // description when the id is absent from source or the view is not of the requested class
        grabHolderTypeBanner.grabImgTypeOne = Utils.findRequiredViewAsType(source, R.id.grab_img_type_one, "field 'grabImgTypeOne'", CustomDraweeView.class);
        grabHolderTypeBanner.grabImgTypeTwoFirst = Utils.findRequiredViewAsType(source, R.id.grab_img_type_two_first, "field 'grabImgTypeTwoFirst'", CustomDraweeView.class);
        grabHolderTypeBanner.grabImgTypeTwoSecond = Utils.findRequiredViewAsType(source, R.id.grab_img_type_two_second, "field 'grabImgTypeTwoSecond'", CustomDraweeView.class);
        grabHolderTypeBanner.grabImgTypeTwo = Utils.findRequiredViewAsType(source, R.id.grab_img_type_two, "field 'grabImgTypeTwo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrabHolderTypeBanner target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grabImgTypeOne = null;
        target.grabImgTypeTwoFirst = null;
        target.grabImgTypeTwoSecond = null;
        target.grabImgTypeTwo = null;
    }
}
