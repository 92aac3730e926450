package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose only constructor passes its item view to RecyclerView.ViewHolder.
 */
public class GrabKeyWordHolder extends RecyclerView.ViewHolder {

    protected GrabKeyWordHolder(View itemView) {
        super(itemView);
    }
}
