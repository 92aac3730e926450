/*
 * Lists the goods of one brand recommendation block with a single view type. Every row is a
 * BrandRecGoodsHolder built from one layout and bound to the goods at its position.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.adapter.holder.BrandRecGoodsHolder;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRecGoods;

import java.util.ArrayList;

public class RecGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BrandDetailRecGoods> items;

    public RecGoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list as given and redraws everything; null shows no rows.
     */
    public void setItems(ArrayList<BrandDetailRecGoods> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BrandRecGoodsHolder)holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_brand_detail_rec_goods, parent, false);
        return new BrandRecGoodsHolder(context, view);
    }

}
