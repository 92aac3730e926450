/*
 * Wires the views of an AccountNewFragment layout to the fragment's fields and sends clicks on
 * seven of those views to the fragment's single onClick(View). The constructor looks up each view
 * by id inside the source view. Where the fragment field has a narrower type, it casts the view.
 * It also keeps each clickable view in a field of its own, so that unbind can later remove the
 * listeners. unbind is meant to run once. After it runs, the fragment's view fields are null, and
 * a second call throws IllegalStateException.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.HeaderGridView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class AccountNewFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bindings. It is set to null by unbind, and that null is how a
     * repeated unbind is detected.
     */
    private AccountNewFragment target;

    /**
     * Kept only so that unbind can clear the click listeners set in the constructor. The fragment
     * has no field at all for the message and setting icons, so these fields are their only
     * references.
     */
    private View toolbarHeaderView;
    private View getPointEuView;
    private View toolBarTitleView;
    private View toolBarEmailView;
    private View backTopView;
    private View messageIconView;
    private View settingIconView;

    /**
     * Each required lookup throws if source lacks the id, and the quoted description names the
     * field in the message, so a layout missing any of these ids fails here instead of leaving a
     * null field. Every listener forwards to target.onClick, so that method has to tell the views
     * apart by id.
     */
    @UiThread
    public AccountNewFragment_ViewBinding(final AccountNewFragment target, View source) {
        this.target = target;

        View view;
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.account_swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
        // findRequiredView followed by castView keeps the raw View for removing the listener
        // later, while the field receives the CustomDraweeView type. A view of another type makes
        // the cast throw, and the error names the field.
        view = Utils.findRequiredView(source, R.id.account_toolbar_header, "field 'toolbarHeader' and method 'onClick'");
        target.toolbarHeader = Utils.castView(view, R.id.account_toolbar_header, "field 'toolbarHeader'", CustomDraweeView.class);
        toolbarHeaderView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // handled the current one, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_point_eu, "field 'tv_get_point_eu' and method 'onClick'");
        target.tv_get_point_eu = Utils.castView(view, R.id.tv_get_point_eu, "field 'tv_get_point_eu'", TextView.class);
        getPointEuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", ViewStub.class);
        target.likeRecyclerView = Utils.findRequiredViewAsType(source, R.id.account_like_recycler_view, "field 'likeRecyclerView'", HeaderGridView.class);
        // Toolbar View
        target.accountToolBar = Utils.findRequiredViewAsType(source, R.id.account_tool_bar, "field 'accountToolBar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.account_toolbar_title, "field 'toolBarTitle' and method 'onClick'");
        target.toolBarTitle = Utils.castView(view, R.id.account_toolbar_title, "field 'toolBarTitle'", TextView.class);
        toolBarTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.messageCountTv = Utils.findRequiredViewAsType(source, R.id.account_message_count_tv, "field 'messageCountTv'", TextView.class);
        // toolsBarDivider is a plain View on the fragment, so no cast is needed.
        target.toolsBarDivider = Utils.findRequiredView(source, R.id.account_tools_bar_divider, "field 'toolsBarDivider'");
        view = Utils.findRequiredView(source, R.id.account_email, "field 'toolBarEmail' and method 'onClick'");
        target.toolBarEmail = Utils.castView(view, R.id.account_email, "field 'toolBarEmail'", ImageView.class);
        toolBarEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_back_top, "field 'backTopIV' and method 'onClick'");
        // backTopIV is also typed as a plain View, so the found view is assigned directly without
        // castView.
        target.backTopIV = view;
        backTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The description mentions only the method because this view is bound for its click alone
        // and the fragment never stores it.
        view = Utils.findRequiredView(source, R.id.account_message_iv, "method 'onClick'");
        messageIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_setting_iv, "method 'onClick'");
        settingIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * target is nulled before any other work, so a repeated call reaches the null check and
     * throws. After that, every view field on the fragment is cleared and each listener is
     * removed, so the views stop holding the anonymous listeners that refer back to the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        AccountNewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeContainer = null;
        target.toolbarHeader = null;
        target.tv_get_point_eu = null;
        target.tvTop = null;
        target.likeRecyclerView = null;
        // Toolbar View
        target.accountToolBar = null;
        target.toolBarTitle = null;
        target.messageCountTv = null;
        target.toolsBarDivider = null;
        target.toolBarEmail = null;
        target.backTopIV = null;

        toolbarHeaderView.setOnClickListener(null);
        toolbarHeaderView = null;
        getPointEuView.setOnClickListener(null);
        getPointEuView = null;
        toolBarTitleView.setOnClickListener(null);
        toolBarTitleView = null;
        toolBarEmailView.setOnClickListener(null);
        toolBarEmailView = null;
        backTopView.setOnClickListener(null);
        backTopView = null;
        messageIconView.setOnClickListener(null);
        messageIconView = null;
        settingIconView.setOnClickListener(null);
        settingIconView = null;
    }
}
