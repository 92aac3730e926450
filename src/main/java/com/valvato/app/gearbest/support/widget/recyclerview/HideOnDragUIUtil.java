package com.valvato.app.gearbest.support.widget.recyclerview;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link ItemTouchUIUtil} that hides the selected View and draws it
 * over the list while it is dragged.
 */
class HideOnDragUIUtil implements ItemTouchUIUtil {

    @Override
    public void clearView(View view) {
        // visibility is set to INVISIBLE by onSelected
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelected(View view) {
        // Hide view, it is drawn by onDraw / onDrawOver instead
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Non-drag states, such as swipe, draw in the normal pass.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
            drawView(c, recyclerView, view, dX, dY);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView,
                           View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A dragged item is drawn over the other items so it stays on top.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            drawView(c, recyclerView, view, dX, dY);
        }
    }

    private void drawView(Canvas c, RecyclerView recyclerView, View view,
                          float dX, float dY) {
        c.save();
        c.translate(dX, dY);
        // The view is set to INVISIBLE in onSelected, so this is the only place it is painted
        // while selected.
        recyclerView.drawChild(c, view, 0);
        c.restore();
    }
}
