/*
 * Follows the same visibility-driven lazyLoad pattern as LazyBaseFragment on a plain Fragment and
 * keeps the attached Context in context. It adds a helper that maps state codes to EmptyViewHelper
 * views, plus a network check.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valvato.app.gearbest.support.widget.state.EmptyViewHelper;
import com.valvato.app.gearbest.util.GearbestUtil;

public abstract class LazyFragment extends Fragment {
    protected Context context;
    protected boolean isVisibleToUser = false;

    /**
     * please override this method, load data laze
     */
    public abstract void lazyLoad();

    private void dispatchLazyLoad() {
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visible hint calls lazyLoad again, so an implementation must cope with repeated
        // calls.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            dispatchLazyLoad();
        } else {
            this.isVisibleToUser = false;
            onInvisibleLazy();
        }
    }

    private void onInvisibleLazy() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * show the view for the given state
     */
    protected void showStateView(EmptyViewHelper emptyViewHelper, int state) {
        // Codes 1 to 4 select the content, loading, empty and error views; any other value falls
        // back to the content view.
        switch (state) {
            case 1:
                emptyViewHelper.showContentView();
                break;
            case 2:
                emptyViewHelper.showLoadingView();
                break;
            case 3:
                emptyViewHelper.showEmptyView();
                break;
            case 4:
                emptyViewHelper.showErrorView();
                break;
            default:
                emptyViewHelper.showContentView();
                break;
        }
    }

    /**
     * Reports the network check for the Context stored in onAttach.
     */
    public boolean readBooleanFlag() {
        return GearbestUtil.checkNetworkConnected(context, false);
    }
}
