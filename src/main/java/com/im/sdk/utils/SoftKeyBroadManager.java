package com.im.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view for the soft keyboard: when the visible part of the window shrinks by more
 * than a quarter of the view's height, the keyboard counts as opened.
 */
public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);
    }

    public final Activity activity;
    public final View rootView;
    public final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    public boolean keyboardOpened = false;

    public SoftKeyBroadManager(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = rootView.getRootView().getHeight() - visible.bottom;
        boolean opened = keyboardHeight > rootView.getRootView().getHeight() / 4;
        if (opened && !keyboardOpened) {
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        }
        keyboardOpened = opened;
    }

    public void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : rootView.getWindowToken(), 0);
        }
    }
}
