/*
 * fills and clears GrabHolderTypeCountDown's six view fields for ButterKnife. The constructor
 * writes each looked-up view into the holder. filterListener and the click listener are not bound
 * here: the holder's own constructor sets filterListener, and bindData sets the click listener.
 * unbind nulls the target reference before the fields, so calling it twice throws
 * IllegalStateException
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CountDownView;

public class GrabHolderTypeCountDown_ViewBinding implements Unbinder {
    private GrabHolderTypeCountDown target;

    /**
     * must be created on the UI thread; each lookup fails with an exception naming the field if
     * its id is absent from source or the view has another type
     */
    @UiThread
    public GrabHolderTypeCountDown_ViewBinding(GrabHolderTypeCountDown grabHolderTypeCountDown, View source) {
        this.target = grabHolderTypeCountDown;

        grabHolderTypeCountDown.filterContainer = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'filterContainer'", LinearLayout.class);
        grabHolderTypeCountDown.filterMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'filterMsgTv'", TextView.class);
        grabHolderTypeCountDown.filterArrowIv = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'filterArrowIv'", ImageView.class);
        grabHolderTypeCountDown.tipGrabCountDownMsg = Utils.findRequiredViewAsType(source, R.id.tip_grab_count_down_msg, "field 'tipGrabCountDownMsg'", TextView.class);
        grabHolderTypeCountDown.tvGrabCountDown = Utils.findRequiredViewAsType(source, R.id.tv_grab_count_down, "field 'tvGrabCountDown'", CountDownView.class);
        grabHolderTypeCountDown.layoutCountdown = Utils.findRequiredViewAsType(source, R.id.layout_countdown, "field 'layoutCountdown'", ConstraintLayout.class);
    }

    /**
     * subclasses overriding unbind must call this implementation, as CallSuper requires;
     * afterwards layoutCountdown is null, the case the holder's onFinish callback checks for
     */
    @Override
    @CallSuper
    public void unbind() {
        GrabHolderTypeCountDown target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filterContainer = null;
        target.filterMsgTv = null;
        target.filterArrowIv = null;
        target.tipGrabCountDownMsg = null;
        target.tvGrabCountDown = null;
        target.layoutCountdown = null;
    }
}
