/*
 * Connects OrderTravalFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, and sends the retry and both copy buttons to the fragment's
 * onClick. unbind reverses this: it sets every field to null and detaches the three listeners. It
 * can run only once per binding.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ScrollListView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class OrderTravalFragment_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind. A null value marks the binding as already cleared.
     */
    private OrderTravalFragment target;

    /**
     * These three are kept only so that unbind can remove their click listeners.
     */
    private View repeatButtonView;
    private View copyTrackingView1;
    private View copyTrackingView2;

    @UiThread
    public OrderTravalFragment_ViewBinding(final OrderTravalFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type. The quoted text names the field in that error.
        target.tvTrackingNumber = Utils.findRequiredViewAsType(source, R.id.tv_tracking_number_1, "field 'tvTrackingNumber'", TextView.class);
        target.tvTransferNumber = Utils.findRequiredViewAsType(source, R.id.tv_tracking_number_2, "field 'tvTransferNumber'", TextView.class);
        target.tvTrackingCompany = Utils.findRequiredViewAsType(source, R.id.tv_tracking_company, "field 'tvTrackingCompany'", TextView.class);
        target.ivTrack = Utils.findRequiredViewAsType(source, R.id.iv_track, "field 'ivTrack'", CustomDraweeView.class);
        target.llNoTrackno = Utils.findRequiredViewAsType(source, R.id.ll_no_trackno, "field 'llNoTrackno'", LinearLayout.class);
        target.lvTracks = Utils.findRequiredViewAsType(source, R.id.lv_tracks, "field 'lvTracks'", ScrollListView.class);
        target.lvProducts = Utils.findRequiredViewAsType(source, R.id.lv_products, "field 'lvProducts'", ScrollListView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
        target.networkErrorMsg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'networkErrorMsg'", TextView.class);
        target.tvNoTrackno = Utils.findRequiredViewAsType(source, R.id.tv_no_trackno, "field 'tvNoTrackno'", TextView.class);
        target.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkErrorLayout'", LinearLayout.class);
        target.swipeOrderTrack = Utils.findRequiredViewAsType(source, R.id.swipe_order_track, "field 'swipeOrderTrack'", SwipeRefreshLayout.class);
        target.transportContainer = Utils.findRequiredViewAsType(source, R.id.transport_number_container,
                "field 'transportContainer'", LinearLayout.class);
        target.llTrackHeader = Utils.findRequiredViewAsType(source, R.id.ll_track_header, "field 'llTrackHeader'", LinearLayout.class);
        target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);

        // The description "method 'onClick'" appears in the error message if this required view is
        // missing.
        repeatButtonView = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener filters out a rapid repeat click before doClick
        // is called, so a double tap sends only one retry request.
        repeatButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        copyTrackingView1 = Utils.findRequiredView(source, R.id.copy_tracking_view_1, "method 'onClick'");
        copyTrackingView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        copyTrackingView2 = Utils.findRequiredView(source, R.id.copy_tracking_view_2, "method 'onClick'");
        copyTrackingView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderTravalFragment target = this.target;
        // A second unbind reaches this check and throws, because the first one has already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer refers to the fragment once the call
        // returns.
        this.target = null;

        // After these become null, the fragment's own null checks, such as the one in
        // setRefreshing, treat the views as gone.
        target.tvTrackingNumber = null;
        target.tvTransferNumber = null;
        target.tvTrackingCompany = null;
        target.ivTrack = null;
        target.llNoTrackno = null;
        target.lvTracks = null;
        target.lvProducts = null;
        target.tvTips = null;
        target.loadingView = null;
        target.networkErrorMsg = null;
        target.tvNoTrackno = null;
        target.networkErrorLayout = null;
        target.swipeOrderTrack = null;
        target.transportContainer = null;
        target.llTrackHeader = null;
        target.llProduct = null;

        // Removing the listener stops the view from keeping the anonymous listener, and through it
        // the fragment, reachable.
        repeatButtonView.setOnClickListener(null);
        repeatButtonView = null;

        copyTrackingView1.setOnClickListener(null);
        copyTrackingView1 = null;

        copyTrackingView2.setOnClickListener(null);
        copyTrackingView2 = null;
    }
}
