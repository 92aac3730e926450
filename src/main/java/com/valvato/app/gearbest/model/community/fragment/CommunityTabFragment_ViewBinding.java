/*
 * Binds the single web view of CommunityTabFragment's layout into its webView field and clears
 * that field on unbind; the lookup is required, so a missing id or a view that is not a
 * CustomWebview throws.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.webview.CustomWebview;

public class CommunityTabFragment_ViewBinding implements Unbinder {
    private CommunityTabFragment fragment;

    @UiThread
    public CommunityTabFragment_ViewBinding(CommunityTabFragment fragment, View view) {
        this.fragment = fragment;
        
        fragment.webView = Utils.findRequiredViewAsType(view, R.id.post_webView, "field 'webView'", CustomWebview.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityTabFragment fragment = this.fragment;
        // A second unbind fails here instead of clearing again.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.webView = null;
    }
}
