package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The AppBarLayout scrolling behaviour, named so layouts and tags can refer to it.
 */
public class AppBarBehavior extends AppBarLayout.Behavior {

    public AppBarBehavior() {
    }

    public AppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
