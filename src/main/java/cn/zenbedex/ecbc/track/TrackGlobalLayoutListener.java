package cn.zenbedex.ecbc.track;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Layout listener bound to one root view, which subclasses read via rootView().
 */
public abstract class TrackGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;

    public TrackGlobalLayoutListener(View view) {
        rootView = view;
    }

    public View rootView() {
        return rootView;
    }
}
