// Stand-in for the vendor multi-state view: a frame whose own children are the content, with a
// loading, empty, error and no-network view it switches between.
package com.fz.multistateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MultiStateView extends FrameLayout {
    private View loadingView;
    private View emptyView;
    private View errorView;
    private View noNetworkView;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureStateViews() {
        if (loadingView == null) {
            loadingView = addStateView(new ProgressBar(getContext()));
            emptyView = addStateView(text("No data"));
            errorView = addStateView(text("Loading failed"));
            noNetworkView = addStateView(text("No network connection"));
        }
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private View addStateView(View view) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return view;
    }

    public View getErrorView() {
        ensureStateViews();
        return errorView;
    }

    public View getNoNetworkView() {
        ensureStateViews();
        return noNetworkView;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        ensureStateViews();
        show(loadingView);
    }

    public void showEmpty() {
        ensureStateViews();
        show(emptyView);
    }

    public void showError() {
        ensureStateViews();
        show(errorView);
    }

    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView || child == noNetworkView;
            child.setVisibility(isState ? (child == state ? VISIBLE : GONE) : (state == null ? VISIBLE : GONE));
        }
    }
}
