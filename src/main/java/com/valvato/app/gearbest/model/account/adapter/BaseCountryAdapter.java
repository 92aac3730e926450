/*
 * Keeps CountryModel rows in an ArrayList for a RecyclerView adapter whose subclass supplies the
 * view holders. addCountries appends a non-null collection and clear empties the list, and each is
 * followed by a full refresh; a null collection is ignored.
 */
package com.valvato.app.gearbest.model.account.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.model.account.bean.CountryModel;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseCountryAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {
    private ArrayList<CountryModel> items = new ArrayList<>();

    public BaseCountryAdapter() {
        setHasStableIds(true);
    }

    public void addCountries(Collection<? extends CountryModel> collection) {
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's hashCode, so rows with equal hash codes share an id.
        return getCountry(position).hashCode();
    }

    public CountryModel getCountry(int position) {
        return items.get(position);
    }
}
