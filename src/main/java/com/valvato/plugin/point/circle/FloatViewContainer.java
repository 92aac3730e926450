/*
 * Plain FrameLayout subclass used as the anchor's base class and as the marker window.
 */
package com.valvato.plugin.point.circle;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 悬浮辅助容器
 */
public class FloatViewContainer extends FrameLayout {
    public FloatViewContainer(@NonNull Context context) {
        super(context);
    }
}
