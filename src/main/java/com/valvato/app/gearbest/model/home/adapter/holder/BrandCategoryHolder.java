/*
 * Fills a row with a grid of brand logos for one category. Each call to bindCategory builds a
 * BrandLogoAdapter from the stored context, attaches it to the grid and then gives it the
 * category's items.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.adapter.BrandLogoAdapter;
import com.valvato.app.gearbest.model.home.bean.BrandCategory;
import com.valvato.app.gearbest.support.widget.CustomFitGridView;

public class BrandCategoryHolder extends RecyclerView.ViewHolder {

    private Context context;

    private CustomFitGridView gridView;

    public BrandCategoryHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        initViews();
    }

    private void initViews() {
        gridView = itemView.findViewById(R.id.gv);
    }

    public void bindCategory(BrandCategory category) {
        // A fresh adapter is made on every bind, so a recycled row cannot keep showing the logos
        // of the previous category.
        BrandLogoAdapter adapter = new BrandLogoAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setBrands(category.getItems());
    }
}
