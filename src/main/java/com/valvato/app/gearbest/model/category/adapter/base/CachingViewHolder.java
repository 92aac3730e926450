package com.valvato.app.gearbest.model.category.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/**
 * Holder that looks its views up by id once and keeps them.
 */
public class CachingViewHolder extends BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public CachingViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns null when the row's layout has no view with this id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public CachingViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
