/*
 * Minimal RecyclerView holder that keeps only the item view passed in and looks up no child views.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(Context context, View itemView) {
        super(itemView);
    }
}
