package com.valvato.app.gearbest.model.home.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.model.home.bean.GoodsShippingCountry;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base adapter for shipping countries; the list only ever grows.
 */
public abstract class ShippingCountryAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<GoodsShippingCountry> countries = new ArrayList<>();

    {
        // Stable ids come from each country's position; the list only ever grows, so positions never shift.
        setHasStableIds(true);
    }

    public void addCountries(Collection<? extends GoodsShippingCountry> countries) {
        if (countries != null) {
            this.countries.addAll(countries);
            notifyDataSetChanged();
        }
    }

    public GoodsShippingCountry getCountry(int position) {
        return countries.get(position);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the position, which is unique and never changes in an append-only list.
        return position;
    }

}
