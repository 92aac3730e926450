package com.im.sdk.widget;

import android.content.Context;

import com.fz.xrecyclerview.LoadRefreshView;

/**
 * Spinner at the top of the message list while older messages load.
 */
public class ImLoadRefreshView extends LoadRefreshView {

    public ImLoadRefreshView(Context context) {
        super(context);
    }
}
