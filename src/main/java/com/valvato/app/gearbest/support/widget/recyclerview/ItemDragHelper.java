package com.valvato.app.gearbest.support.widget.recyclerview;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag and swipe of RecyclerView rows, driven by an ItemDragHelper.Callback.
 */
public class ItemDragHelper extends ItemTouchHelper {

    public ItemDragHelper(Callback callback) {
        super(callback);
    }
}
