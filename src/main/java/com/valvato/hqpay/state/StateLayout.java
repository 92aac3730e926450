/*
 * Switches one container between four views (content, empty, loading and error) so that only the
 * chosen one is visible. Typical order: inflateContent or initViews sets the content, creates a
 * FrameLayout container if none was set, and inflates the built-in empty, loading and error
 * layouts. It also restyles the error view by app name. attachViews then adds all four views
 * hidden and at full size, and showState picks one. The show methods need all four views to be
 * non-null, though each checks only its own.
 */
package com.valvato.hqpay.state;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.utils.LanguageUtil;

public class StateLayout {

    /**
     * EMPTY shows emptyView, LOADING shows loadingView, DATA shows contentView and ERROR shows
     * errorView.
     */
    public enum ViewState {
        EMPTY, LOADING, DATA, ERROR
    }

    private ViewGroup containerView;
    private View contentView;
    private View emptyView;
    private View errorView;
    private View loadingView;

    /**
     * Used for every inflation and for the default FrameLayout container.
     */
    private final Context context;

    public StateLayout(Context context) {
        this.context = context;
    }

    /**
     * Returns early only if contentView is null; the other three views must already exist, or the
     * calls below throw.
     */
    private void showContent() {
        if (contentView == null) {
            return;
        }

        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        if (emptyView == null) {
            return;
        }
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showError() {
        if (errorView == null) {
            return;
        }
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (loadingView == null) {
            return;
        }
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public StateLayout inflateContent(int layoutResId) {
        // Inflated with no parent, so the layout's own root layout parameters are dropped;
        // attachViews supplies MATCH_PARENT later.
        View contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        return initViews(contentView);
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public View getContentView() {
        return contentView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    /**
     * To use your own container, call this before initViews; initViews only creates a FrameLayout
     * when none is set.
     */
    public StateLayout setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
        return this;
    }

    public StateLayout setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * initViews overwrites the empty, loading and error views, so custom ones set before it are
     * replaced; set them afterwards.
     */
    public StateLayout setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    /**
     * Does nothing if there is no error view or it has no tip_network_msg text view.
     */
    public void setErrorMsg(String message) {
        if (errorView != null) {
            TextView errorMsg = errorView.findViewById(R.id.tip_network_msg);
            if (errorMsg != null) {
                errorMsg.setText(message);
            }
        }
    }

    public StateLayout setErrorView(View errorView) {
        this.errorView = errorView;
        return this;
    }

    public StateLayout setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        return this;
    }

    public StateLayout initViews(View realContentView) {
        contentView = realContentView;
        if (containerView == null) {
            containerView = new FrameLayout(context);
        }
        // Each call inflates fresh views and discards any set earlier, including the previous
        // retry listener.
        emptyView = LayoutInflater.from(context).inflate(R.layout.hqpay_pager_no_data, null);
        loadingView = LayoutInflater.from(context).inflate(R.layout.hqpay_pager_loading, null);
        errorView = LayoutInflater.from(context).inflate(R.layout.hqpay_pager_network_error, null);

        if (errorView != null) {
            TextView errorMessage = errorView.findViewById(R.id.tip_network_msg);
            // The built-in error layout must contain these ids; txtRetry and errorMessage are used
            // below without null checks.
            TextView txtRetry = errorView.findViewById(R.id.btn_network_error_retry);
            AppCompatImageView imgNetworkError = errorView.findViewById(R.id.img_network_error);
            txtRetry.setText(LanguageUtil.getString(context, "soa_retry", R.string.soa_retry));
            // Comparing against the constant means a null app name matches nothing and keeps the
            // layout's default look; only "rosegal" and "gearbest" also swap the image.
            if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
                txtRetry.setBackgroundResource(R.drawable.hqpay_button_black_selector);
                errorMessage.setTextColor(Color.BLACK);

            } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
                txtRetry.setBackgroundResource(R.drawable.hqpay_button_red_selector);
                imgNetworkError.setImageResource(R.drawable.hqpay_img_network_error_rg);
                errorMessage.setTextColor(Color.BLACK);
            } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
                txtRetry.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
                imgNetworkError.setImageResource(R.drawable.hqpay_img_network_error_gb);
                errorMessage.setTextColor(Color.BLACK);

            }
        }
        return this;
    }

    public StateLayout setContentView(int layoutResId) {
        this.contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        return this;
    }

    public StateLayout setEmptyView(int layoutResId) {
        this.emptyView = LayoutInflater.from(context).inflate(layoutResId, null);
        return this;
    }

    public StateLayout setErrorView(int layoutResId) {
        this.errorView = LayoutInflater.from(context).inflate(layoutResId, null);
        return this;
    }

    public StateLayout setLoadingView(int layoutResId) {
        this.loadingView = LayoutInflater.from(context).inflate(layoutResId, null);
        return this;
    }

    public StateLayout setRetryListener(View.OnClickListener clickListener) {
        // Targets the retry button id of the built-in error layout; a custom error view without
        // that id gets no listener.
        setErrorClickListener(R.id.btn_network_error_retry, clickListener);
        return this;
    }

    public StateLayout setErrorClickListener(int viewId, View.OnClickListener listener) {
        // A missing error view or a zero id leaves everything unchanged.
        if (this.errorView == null || viewId == 0) {
            return this;
        }

        View view = this.errorView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Returns null, not this, when no container exists, so a chained call after it would fail.
     */
    public StateLayout attachViews() {
        if (containerView == null) {
            return null;
        }
        // Clearing first lets this run again without adding the same views twice.
        containerView.removeAllViews();
        // One shared MATCH_PARENT params object makes every state view fill the container.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorView.setLayoutParams(params);
        contentView.setLayoutParams(params);
        loadingView.setLayoutParams(params);
        emptyView.setLayoutParams(params);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // Views are added in this order, so later ones sit on top in a FrameLayout, though
        // showState keeps only one visible.
        containerView.addView(errorView);
        containerView.addView(contentView);
        containerView.addView(loadingView);
        containerView.addView(emptyView);
        return this;
    }

    /**
     * Does nothing until a container exists; it does not check that attachViews has added the
     * views.
     */
    public void showState(ViewState state) {
        if (containerView == null) {
            return;
        }
        switch (state) {
            case EMPTY:
                showEmpty();
                break;
            case LOADING:
                showLoading();
                break;
            case DATA:
                showContent();
                break;
            case ERROR:
                showError();
                break;
        }
    }
}
