/*
 * Shows brand categories in a RecyclerView with sticky letter headers. setBrands replaces the list
 * and redraws it, and BrandCategoryHolder binds each row. The sticky-headers library calls
 * getHeaderId for each position, so rows that give the same id share one header, and the header
 * shows the row's letter. getPositionForLetter searches the same list to find where a letter's
 * rows begin.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.adapter.holder.BrandCategoryHolder;
import com.valvato.app.gearbest.model.home.bean.BrandCategory;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class BrandLetterAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private ArrayList<BrandCategory> brands;
    private Context context;
    private LayoutInflater inflater;

    public BrandLetterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setBrands(ArrayList<BrandCategory> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandCategoryHolder(context, inflater.inflate(R.layout.item_brand_letter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BrandCategoryHolder) holder).bindCategory(this.brands.get(position));
    }

    @Override
    public int getItemCount() {
        // Until setBrands is called the list is null, so the adapter reports zero rows instead of
        // failing.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public long getHeaderId(int position) {
        // A one-character letter maps to its char code, so "B" gives 66. Longer text falls back to
        // its hash, and null or empty text gives 0, so all such rows share one header.
        String letter = brands.get(position).getLetter();
        if(!TextUtils.isEmpty(letter)) {
            return (letter.length() > 1) ? letter.hashCode() : letter.charAt(0);
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_brand_letter_header, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
            return holder;
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root view of the header layout must be a TextView, because the holder's itemView is
        // cast to one here.
        TextView textView = (TextView) holder.itemView;
        textView.setText(brands.get(position).getLetter());
    }

    public int getPositionForLetter(String letter){
        int count=getItemCount();
        // Both sides are trimmed and compared ignoring case, so " a" matches "A". The first
        // matching position is returned, or -1 when nothing matches or no list is set, since the
        // count is then zero.
        for (int i=0;i<count;i++){
            if (letter.trim().equalsIgnoreCase(brands.get(i).getLetter().trim())){
                return i;
            }
        }
        return -1;

    }
}
