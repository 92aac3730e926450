/*
 * Holds an item view with no binding logic, for rows that only need a placeholder.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
