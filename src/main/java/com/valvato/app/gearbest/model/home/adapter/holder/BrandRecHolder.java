/*
 * Hosts a horizontal nested list of recommended products. The adapter is created once when the
 * holder is built, and each bind only hands it a new goods list.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.adapter.RecGoodsAdapter;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRec;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;

public class BrandRecHolder extends RecyclerView.ViewHolder {
    private Context context;

    private RecGoodsAdapter recAdapter;

    public BrandRecHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = itemView.findViewById(R.id.rv);
        // The manager is set to horizontal before being attached, so the inner list scrolls
        // sideways inside the outer one.
        LinearLayoutManager manager = new WrapLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recAdapter = new RecGoodsAdapter(context);
        recyclerView.setAdapter(recAdapter);
    }

    public void bind(final BrandDetailRec brandDetailRec) {
        // The same adapter is reused across rebinds rather than recreated for each bind.
        recAdapter.setItems(brandDetailRec.getGoodsList());
    }
}
