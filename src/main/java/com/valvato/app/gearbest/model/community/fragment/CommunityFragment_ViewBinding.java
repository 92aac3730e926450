/*
 * Binds the views of CommunityFragment's layout into its fields and sends clicks on four of them
 * to its single onClick(View) method, and unbind undoes both. Every lookup is required, so a
 * missing id or a view of the wrong class stops binding with an exception whose message names the
 * field or method. The clickable views are also kept in this object's own fields, because unbind
 * still needs them to detach the listeners after the fragment's fields are cleared.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;
import com.google.android.material.appbar.AppBarLayout;

public class CommunityFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null here marks the bindings as already
     * released.
     */
    private CommunityFragment target;

    private View msgLayoutView;
    private View accountView;
    private View backView;
    private View shareView;

    @UiThread
    public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
        this.target = target;

        target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
        // Looked up as a plain View because the same view both fills ivShare and takes the click
        // listener; castView then checks that it is an ImageView.
        View view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        shareView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a fast double tap reaches onClick once. All four listeners call the same
        // onClick, which must tell the views apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.video_appBar_layout, "field 'appBarLayout'", AppBarLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_accounts, "field 'iv_account' and method 'onClick'");
        target.iv_account = Utils.castView(view, R.id.iv_accounts, "field 'iv_account'", ImageView.class);
        accountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Bound without a class check, so the field receives it as a plain View.
        target.tv_msg_badge = Utils.findRequiredView(source, R.id.tv_msg_badge, "field 'tv_msg_badge'");

        // Only a listener is attached here and no fragment field holds this view, so msgLayoutView
        // is the only reference kept for unbinding.
        view = Utils.findRequiredView(source, R.id.layout_msg, "method 'onClick'");
        msgLayoutView = view;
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
        CommunityFragment target = this.target;
        // A second unbind fails here instead of dereferencing the listener views below, which are
        // already null by then.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.top_title = null;
        target.viewPager = null;
        target.loadingView = null;
        target.ivShare = null;
        target.tvTop = null;
        target.ivBack = null;
        target.appBarLayout = null;
        target.iv_account = null;
        target.tv_msg_badge = null;


        // Removing the listeners stops the views from holding the anonymous classes that capture
        // target.
        shareView.setOnClickListener(null);
        shareView = null;
        backView.setOnClickListener(null);
        backView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        msgLayoutView.setOnClickListener(null);
        msgLayoutView = null;
    }
}
