package com.valvato.app.gearbest.model.category.adapter.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Multi-type list adapter: subclasses map each item to a view type, register one layout per type
 * and bind rows in convert. An optional head row (setEmptyView) comes before the items and the
 * footer row after them. Positions given to subclasses are adapter positions.
 */
public abstract class BaseCategoryAdapter<T> extends BaseGoodsAdapter<T> {
    private static final int TYPE_HEAD = 1000;
    private static final int TYPE_FOOTER = 1001;
    private final SparseIntArray layouts = new SparseIntArray();
    private boolean headShown;
    private int headLayoutId;

    public BaseCategoryAdapter(Context context) {
        super(context);
    }

    /**
     * Shows or hides the head row inflated from layoutId, bound in bindViewHolderItem.
     */
    public void setEmptyView(boolean show, int layoutId) {
        this.headShown = show;
        this.headLayoutId = layoutId;
        notifyDataSetChanged();
    }

    private int getHeadCount() {
        return headShown ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getHeadCount() + mData.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadCount()) {
            return TYPE_HEAD;
        }
        if (position >= getHeadCount() + mData.size()) {
            return TYPE_FOOTER;
        }
        return getItemViewType(mData.get(position - getHeadCount()), position);
    }

    public int getItemViewType(T item, int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return createFooter(parent);
        }
        if (layouts.size() == 0) {
            registerLayouts(layouts);
        }
        int layoutId = viewType == TYPE_HEAD ? headLayoutId : layouts.get(viewType);
        return new CachingViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder((BaseViewHolder) holder, position, payloads);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CachingViewHolder holder2 = (CachingViewHolder) holder;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {
            bindFooter(holder2);
        } else if (viewType == TYPE_HEAD) {
            bindViewHolderItem(holder2, position);
        } else {
            convert(holder2, position, mData.get(position - getHeadCount()));
        }
    }

    /**
     * Binds the head row; nothing to bind by default.
     */
    public void bindViewHolderItem(CachingViewHolder holder, int position) {
    }

    public abstract void registerLayouts(SparseIntArray layouts);

    protected abstract void convert(CachingViewHolder holder, int position, T item);
}
