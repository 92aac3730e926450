/*
 * Base for fragments that load lazily: it keeps the attached Context in context2 and, on each
 * visibility hint, records the flag and calls lazyLoad when the page becomes visible. lazyLoad can
 * run many times and before the view exists, so subclasses need their own guard.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.content.Context;

import com.valvato.app.gearbest.model.base.fragment.BaseFragment;

public abstract class LazyBaseFragment extends BaseFragment {
    protected boolean isVisibleToUser = false;
    protected Context context2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context2 = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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

    /**
     * 页面对用户可见时调用
     */
    public abstract void lazyLoad();

    private void dispatchLazyLoad() {
        lazyLoad();
    }
}
