package com.valvato.app.gearbest.model.category.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose only constructor passes a null item view to RecyclerView.ViewHolder.
 */
public class GrabKeyWordHolder extends RecyclerView.ViewHolder {

    protected GrabKeyWordHolder() {
        super(null);
    }
}
