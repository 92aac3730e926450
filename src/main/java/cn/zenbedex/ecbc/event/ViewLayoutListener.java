package cn.zenbedex.ecbc.event;

import android.view.View;
import android.view.ViewTreeObserver;

public abstract class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;

    public ViewLayoutListener(View rootView) {
        this.view = rootView;
    }

    public View getView() {
        return view;
    }
}
