/*
 * Declares the callbacks for refreshing, load-more state, per-position selection flags and filter
 * clicks.
 */
package com.valvato.app.gearbest.model.category.adapter;

public interface GoodsGrabListener {
    void onRefresh();
    boolean isLoadingMore();
    boolean isItemSelected(int pos);
    void setItemSelected(int pos, boolean selected);
    void setRefreshing(boolean refreshing);
    void onFilterClick();
}
