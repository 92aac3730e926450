/*
 * Shows the home page flash-sale block: a four-column vertical staggered grid filled by a
 * flash-sales adapter, plus a title and a more button that both open the flash-sales screen. Data
 * is bound once per load cycle. bindFlashSale sets a loaded flag and ignores later calls until
 * resetLoaded clears it. resetLoaded also records an analytics event.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.adapter.HomeFlashSalesAdapter;
import com.valvato.app.gearbest.model.home.bean.HomeFlashSale;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;

import java.io.Serializable;

/**
 * Flash Deals
 */

public class FlashSaleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private MainActivity activity;
    private HomeTabPage manager;
    private View moreButton, titleView;
    private RecyclerView recyclerView;
    private HomeFlashSalesAdapter adapter;

    private HomeFlashSale flashSale;

    /**
     * Set by the first bindFlashSale call and cleared only by resetLoaded, so binding again while
     * scrolling does not reset the adapter.
     */
    private boolean loaded;

    public FlashSaleViewHolder(MainActivity activity, HomeTabPage manager, View itemView) {
        super(itemView);
        this.activity = activity;
        this.manager = manager;
        moreButton = itemView.findViewById(R.id.iv_more);
        titleView = itemView.findViewById(R.id.title_flash_deals);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        adapter = new HomeFlashSalesAdapter(activity, manager, 1);
        recyclerView.setAdapter(adapter);
        moreButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    public void resetLoaded() {
        loaded = false;
        EventTracker.trackEvent(activity, "af_goods_home_flashsale");
    }

    public void notifyAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Synchronized and guarded by loaded, so only the first call after a reset takes effect. data
     * must be a HomeFlashSale or the cast throws. The grid is hidden when the adapter ends up with
     * no items.
     */
    public synchronized void bindFlashSale(Serializable data) {
        if (loaded) return;
        loaded = true;
        flashSale = (HomeFlashSale) data;
        adapter.setFlashGoods(flashSale.getGoods_list(), "");
        recyclerView.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the title and the more button use this listener. Either one records the same event
        // and starts the flash-sales screen with the arguments 1 and null.
        if (id == R.id.iv_more || id == R.id.title_flash_deals) {
            EventTracker.trackEvent(activity, "af_flash_more");
            activity.startActivity(FlashSalesActivity.getStartIntent(activity, 1, null));
        }
    }
}
