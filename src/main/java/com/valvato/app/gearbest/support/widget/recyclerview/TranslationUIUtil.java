/*
 * Moves a dragged or swiped item by setting its translation to the offsets it is given, rather
 * than drawing on the canvas. onDraw applies dX and dY on each frame and clearView sets both back
 * to 0, while selection and the over-draw pass leave the view as it is.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link ItemTouchUIUtil} that moves the item View by setting its
 * translation instead of drawing it on the canvas.
 */
class TranslationUIUtil implements ItemTouchUIUtil {

    @Override
    public void clearView(View view) {
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
    }

    @Override
    public void onSelected(View view) {

    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ViewCompat.setTranslationX(view, dX);
        ViewCompat.setTranslationY(view, dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }
}
