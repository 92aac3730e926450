/*
 * Feeds a RecyclerView with explore goods cards followed by one loading footer row, which exists
 * only while the list holds at least one item. Goods arrive through addGoods, which either adopts
 * the first batch or appends to the list and announces an inserted range, while clear empties the
 * list. setLoadingMore changes the footer state and triggers a rebind of the last row, where
 * onBindViewHolder passes the flag to the progress holder. Under a StaggeredGridLayoutManager the
 * footer spans all columns while each goods card takes one.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.footer.progress.ProgressViewHolder;
import com.valvato.app.gearbest.model.home.activity.ExploreActivity;
import com.valvato.app.gearbest.model.home.adapter.holder.ExploreGoodsHolder;
import com.valvato.app.gearbest.model.home.bean.ExploreGoods;

import java.util.ArrayList;

public class ExploreGoodsAdapter extends RecyclerView.Adapter {
    /**
     * These are compile-time constants, so they can serve as case labels in onCreateViewHolder.
     */
    private final int viewTypeGoods = 1;
    private final int viewTypeFooter = 2;
    private ExploreActivity activity;
    private ArrayList<ExploreGoods> goodsList;
    private LayoutInflater inflater;
    private String source;
    /**
     * Footer state that is only read when the footer row is bound, so changing it needs a rebind
     * of that row.
     */
    private boolean loadingMore = false;

    public ExploreGoodsAdapter(ExploreActivity activity, String source) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.source = source;
    }

    public final boolean isLoadingMore() {
        return loadingMore;
    }

    public final void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;

        //利用notifyItemChanged回调onBindViewHolder()方法来更新Footer状态
        int pos = getItemCount() - 1;
        // With goods present the footer sits at count - 1, which is at least 1; with none the
        // count is 0, pos is -1 and the whole set is refreshed instead.
        if (pos > 0 && pos < getItemCount()) {
            try {
                notifyItemChanged(pos);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure of the targeted update falls back to a full refresh, and a failure
                // of that refresh is only logged.
                try {
                    notifyDataSetChanged();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; for example, 10 goods give 11 items and position
        // 10 is the footer.
        int pos = getItemCount() - 1;
        if (position == pos) {
            return viewTypeFooter;
        }
        return viewTypeGoods;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gets no footer, so an empty adapter shows no rows at all.
        int count = goodsList == null ? 0 : goodsList.size();
        return count > 0 ? count + 1 : count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case viewTypeGoods:
                v = inflater.inflate(R.layout.item_explore_goods, parent, false);
                // Inflating against the parent gives the view layout params from that parent,
                // which setFullSpan5 then adjusts.
                setFullSpan5(v, false);
                holder = new ExploreGoodsHolder(activity, v, source);
                break;
            case viewTypeFooter:
                v = inflater.inflate(R.layout.include_list_foot_loading, parent, false);
                setFullSpan5(v, true);
                holder = new ProgressViewHolder(activity, v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        // Goods positions match list indexes because the footer comes after all of them.
        if (holder instanceof ExploreGoodsHolder) {
            ((ExploreGoodsHolder) holder).bind(goodsList.get(position), position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).setLoading(isLoadingMore());
        }
    }

    public void clear() {
        // Emptying the list also removes the footer, since getItemCount then returns 0; if the
        // list was never set, nothing is notified.
        synchronized (this) {
            if (goodsList != null) {
                goodsList.clear();
                notifyDataSetChanged();
            }
        }
    }

    public void addGoods(ArrayList<ExploreGoods> goods) {
        synchronized (this) {
            // Null or empty batches are ignored and trigger no notification.
            if (goods != null && goods.size() > 0) {
                if (goodsList == null) {
                    // The first non-empty batch is kept by reference, so later appends and clear()
                    // act on the caller's list object.
                    goodsList = goods;
                    notifyDataSetChanged();
                } else {
                    int oldSize = goodsList.size();
                    goodsList.addAll(goods);

                    try {
                        // New items go in at oldSize, ahead of the footer, which stays last; an
                        // empty list gains the footer along with them.
                        notifyItemRangeInserted(oldSize, oldSize == 0 ? goods.size() + 1 : goods.size());
                    } catch (Exception e) {
                        notifyDataSetChanged();
                    }

                }
            }
        }
    }

    /**
     * Acts only when the view carries StaggeredGridLayoutManager params; under other layout
     * managers the view is left untouched.
     */
    private void setFullSpan5(View v, boolean fullSpan) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(fullSpan);
            v.setLayoutParams(layoutParams);
        }
    }
}
