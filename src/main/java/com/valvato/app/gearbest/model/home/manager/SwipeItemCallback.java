/*
 * Handles drag and swipe for scan history rows. It allows vertical drags and swipes toward the
 * start edge, and during a swipe it shifts only the row's content view sideways rather than the
 * whole item. onMove and onSwiped change no adapter data on their own.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.model.home.adapter.ScanHistoryAdapter;
import com.valvato.app.gearbest.support.widget.recyclerview.ItemDragHelper;

public class SwipeItemCallback extends ItemDragHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags are allowed up and down only, and swipes only toward the start edge.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        // Every move is reported as accepted without reordering any data here.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        boolean backDragEvent = false;
        // Default drawing runs only for purely vertical movement; the horizontal offset is applied
        // to contentView below instead.
        if (dY != 0 && dX == 0) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        ScanHistoryAdapter.ScanHistoryViewHolder holder = (ScanHistoryAdapter.ScanHistoryViewHolder) viewHolder;
        if (!(viewHolder instanceof ScanHistoryAdapter.ScanHistoryViewHolder)) {
            backDragEvent = true;
        }
        if (backDragEvent) {
            return;
        }
        holder.contentView.setTranslationX(dX);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }
}
