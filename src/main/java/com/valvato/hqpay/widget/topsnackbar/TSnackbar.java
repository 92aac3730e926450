/*
 * A message bar shown at the top of a payment screen, just under its toolbar, that hides itself
 * after a few seconds. make builds it, d() places it under the anchor view, e() shows it and c()
 * hides it.
 */
package com.valvato.hqpay.widget.topsnackbar;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TSnackbar {
    private static final long SHOW_MILLIS = 3000;

    private final View anchor;
    private final ViewGroup parent;
    private final TextView view;
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(View anchor, CharSequence text) {
        this.anchor = anchor;
        this.parent = (ViewGroup) anchor.getRootView().findViewById(android.R.id.content);
        view = new TextView(anchor.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                anchor.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.parseColor("#323232"));
        view.setTextColor(Color.WHITE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * duration is kept for the callers' form; the bar always shows for three seconds.
     */
    public static TSnackbar make(View anchor, CharSequence text, int duration) {
        return new TSnackbar(anchor, text);
    }

    public TSnackbar setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public TSnackbar setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Places the bar right under the anchor view.
     */
    public TSnackbar placeBelowAnchor() {
        int[] anchorPos = new int[2];
        int[] parentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        if (parent != null) {
            parent.getLocationInWindow(parentPos);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.topMargin = Math.max(0, anchorPos[1] - parentPos[1] + anchor.getHeight());
        view.setLayoutParams(params);
        return this;
    }

    /**
     * Shows the bar and hides it again after three seconds.
     */
    public void show() {
        if (parent == null || view.getParent() != null) {
            return;
        }
        if (view.getLayoutParams() == null) {
            placeBelowAnchor();
        }
        parent.addView(view);
        view.postDelayed(hideAction, SHOW_MILLIS);
    }

    /**
     * Hides the bar if it is showing.
     */
    public void dismiss() {
        view.removeCallbacks(hideAction);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
