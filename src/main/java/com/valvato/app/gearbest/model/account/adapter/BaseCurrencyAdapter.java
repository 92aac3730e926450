/*
 * Keeps currency strings in an ArrayList for a RecyclerView adapter whose subclass supplies the
 * view holders; addStrings appends a non-null collection and refreshes the whole list, while null
 * is ignored.
 */
package com.valvato.app.gearbest.model.account.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseCurrencyAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {
    private ArrayList<String> items = new ArrayList<>();

    public BaseCurrencyAdapter() {
        setHasStableIds(true);
    }

    public void addStrings(Collection<? extends String> collection) {
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are String hash codes, so identical strings share an id.
        return getStringAt(position).hashCode();
    }

    public String getStringAt(int position) {
        return items.get(position);
    }
}
