/*
 * Shows one community tab as a web page. newInstance stores the tab model in the arguments and
 * keeps the hosting pager, and onCreateView inflates once, binds the web view, hands it the pager
 * and marks a load as pending. The URL is loaded only through lazyLoad, while a load is pending
 * and the inherited isVisibleToUser flag is true. The page reloads on a LoginEvent from the
 * default EventBus, which is registered in onResume, and on a sign-in broadcast received through a
 * receiver registered in onAttach; both are unregistered in onDestroy.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.fragment.LazyFragment;
import com.valvato.app.gearbest.model.community.bean.CommunityTabModel;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.webview.CustomWebview;

public class CommunityTabFragment extends LazyFragment {
    View rootView;
    @BindView(R.id.post_webView)
    CustomWebview webView;
    /**
     * True from view creation until the URL is loaded, so lazyLoad loads the page at most once per
     * pending request.
     */
    private boolean pendingLoad = false;

    private Context attachedContext;
    /**
     * The pager that hosts this fragment; held per instance so it never outlives its screen.
     */
    private CustomViewPager viewPager;
    private EventBus eventBus;
    private CommunityTabModel.TabModel tabModel;

    /**
     * The pager goes into a plain field, not the Bundle, so a fragment that the system recreates
     * from its arguments starts with viewPager null and onCreateView falls back to its container.
     */
    public static CommunityTabFragment newInstance(CommunityTabModel.TabModel model, CustomViewPager viewPager) {
        CommunityTabFragment fragment = new CommunityTabFragment();
        fragment.viewPager = viewPager;
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadTabUrl() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or model leaves the web view untouched.
            tabModel = (CommunityTabModel.TabModel) bundle.getSerializable("tab_model");
            if (tabModel != null) {
                String url = tabModel.url;
                // Loads before the flags below are set, so those flags are applied after loadUrl
                // has been called.
                webView.loadUrl(url);

                webView.setH5DeepLinkJumpOut(true);
                webView.setSupportSwipe(false);
                // Special deep links are enabled only while the activity is not finishing and is a
                // BaseActivity.
                if (!AppUtil.isActivityFinishing(getActivity())) {
                    if (getActivity() instanceof BaseActivity) {
                        webView.setSupportSpecialDeeplinks((BaseActivity) getActivity());
                    }
                }
            }
        }
    }

    private void setupWebView() {
        eventBus = EventBus.getDefault();
        // The bus is only fetched here; registration waits for onResume.
        webView.setViewPager(viewPager);
    }

    @Override
    public void lazyLoad() {
        if (pendingLoad && isVisibleToUser) {
            loadTabUrl();
            // Cleared after loading, so later lazyLoad calls do nothing until onCreateView sets it
            // again.
            pendingLoad = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        try {
            // A failed registration is only logged; onDestroy still calls unregisterReceiver.
            attachedContext.registerReceiver(signInReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An already inflated rootView is returned as is, so binding, pager setup and the pending
        // load happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_posts, container, false);
            ButterKnife.bind(this, rootView);
            if (viewPager == null && container instanceof CustomViewPager) {
                viewPager = (CustomViewPager) container;
            }
            setupWebView();
            pendingLoad = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        attachedContext.unregisterReceiver(signInReceiver);
    }

    public void onEventMainThread(LoginEvent event) {
        if (event == null)
            return;
        //刷新webview
        String msg = event.msg;
        // Both sign-in and sign-out reload the page so it matches the current session; other
        // messages are ignored.
        if ("login_success".equals(msg) || "login_out".equals(msg)) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for the sign-in action and only once the web view has been bound.
            if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(intent.getAction())) {
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    };
}
