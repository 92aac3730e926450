/*
 * Binds the check-in screen's layout to a CheckInActivity. The constructor looks up each view by
 * id in the source hierarchy, casts it and stores it in the activity's fields. Four of those views
 * also get a debounced click listener that forwards to target.onClick, and they are kept in this
 * object's own fields. unbind can run once after construction: it nulls every activity field,
 * detaches the four listeners and rejects any later call.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CheckInView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;

public class CheckInActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here marks the bindings as
     * already cleared.
     */
    private CheckInActivity target;
    /**
     * Kept only so unbind can remove the click listener; the typed reference to the same view
     * lives in the activity's field.
     */
    private View btnCheckInView;
    private View ivBackgroundView;
    private View ivExplainCloseView;
    private View ivGiftCloseView;

    @UiThread
    public CheckInActivity_ViewBinding(final CheckInActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a typed field and a click listener: it is found as
        // a plain View, cast for the field, then saved for unbind.
        View view;
        // The description string goes into the IllegalStateException message thrown when the id is
        // missing from the layout or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.iv_background, "field 'iv_background' and method 'onClick'");
        target.iv_background = Utils.castView(view, R.id.iv_background, "field 'iv_background'", CustomDraweeView.class);
        ivBackgroundView = view;
        // Debounced, so a rapid second tap is ignored; all four listeners call the same
        // target.onClick, which receives the clicked view to tell the sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are found and cast in one call, so no extra reference is
        // kept.
        target.checkInView = Utils.findRequiredViewAsType(source, R.id.checkInView, "field 'checkInView'", CheckInView.class);
        view = Utils.findRequiredView(source, R.id.btn_check_in, "field 'btn_check_in' and method 'onClick'");
        target.btn_check_in = Utils.castView(view, R.id.btn_check_in, "field 'btn_check_in'", Button.class);
        btnCheckInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_gift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'iv_gift'", CustomDraweeView.class);
        view = Utils.findRequiredView(source, R.id.iv_gift_close, "field 'iv_gift_close' and method 'onClick'");
        target.iv_gift_close = Utils.castView(view, R.id.iv_gift_close, "field 'iv_gift_close'", ImageView.class);
        ivGiftCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iv_explain = Utils.findRequiredViewAsType(source, R.id.iv_explain, "field 'iv_explain'", CustomDraweeView.class);
        view = Utils.findRequiredView(source, R.id.iv_explain_close, "field 'iv_explain_close' and method 'onClick'");
        target.iv_explain_close = Utils.castView(view, R.id.iv_explain_close, "field 'iv_explain_close'", ImageView.class);
        ivExplainCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
        target.rl_gift = Utils.findRequiredViewAsType(source, R.id.rl_gift, "field 'rl_gift'", RelativeLayout.class);
        target.fl_explain = Utils.findRequiredViewAsType(source, R.id.fl_explain, "field 'fl_explain'", FrameLayout.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.tv_check_title = Utils.findRequiredViewAsType(source, R.id.tv_check_title, "field 'tv_check_title'", TextView.class);
        target.tv_gift_content = Utils.findRequiredViewAsType(source, R.id.tv_gift_content, "field 'tv_gift_content'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.iv_check_bg = Utils.findRequiredViewAsType(source, R.id.iv_check_bg, "field 'iv_check_bg'", CustomDraweeView.class);
        // The field name and the layout id differ here: recyclerView is bound from
        // recyclerView_recommend.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'recyclerView'", RecyclerView.class);
        target.cartRecommendContainer = Utils.findRequiredViewAsType(source, R.id.cart_recommend_container, "field 'cartRecommendContainer'", LinearLayout.class);
        target.bannerVp = Utils.findRequiredViewAsType(source, R.id.check_in_banner_viewPager, "field 'bannerVp'", CustomLoopViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled first; a second unbind finds null and fails
        // fast.
        CheckInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_background = null;
        target.checkInView = null;
        target.btn_check_in = null;
        target.iv_gift = null;
        target.iv_gift_close = null;
        target.iv_explain = null;
        target.iv_explain_close = null;
        target.fl_content = null;
        target.rl_gift = null;
        target.fl_explain = null;
        target.ll_content = null;
        target.tv_check_title = null;
        target.tv_gift_content = null;
        target.container = null;
        target.rl_check = null;
        target.iv_check_bg = null;
        target.recyclerView = null;
        target.cartRecommendContainer = null;
        target.bannerVp = null;

        // Listeners are removed because each anonymous listener captures the activity, which would
        // otherwise stay reachable from the views.
        ivBackgroundView.setOnClickListener(null);
        ivBackgroundView = null;
        btnCheckInView.setOnClickListener(null);
        btnCheckInView = null;
        ivGiftCloseView.setOnClickListener(null);
        ivGiftCloseView = null;
        ivExplainCloseView.setOnClickListener(null);
        ivExplainCloseView = null;
    }
}
