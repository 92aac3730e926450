/*
 * Lists the goods inside a marketing gift package in a RecyclerView that can grow by appending and
 * shrink back to one page. appendGoods adds items to the end and announces only the inserted
 * range. trimGoods keeps the first pageSize items and announces the removed tail. If a ranged
 * notification throws, both methods fall back to a full refresh.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.adapter.holder.PromotionGoodsHolder;
import com.valvato.app.gearbest.model.home.bean.PromotionGift;

import java.util.ArrayList;

/**
 * 互动营销中礼包商品
 *
 */
public class PromotionGiftGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PromotionGift.Goods> goods;
    /**
     * The number of items trimGoods keeps; getPageSize exposes it so callers can page through
     * items with the same size.
     */
    private int pageSize = 8;
    public PromotionGiftGoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is created on first use, so a null argument still leaves an empty, non-null list
     * behind.
     */
    public void appendGoods(ArrayList<PromotionGift.Goods> goods) {
        if (this.goods == null) {
            this.goods = new ArrayList<>();
        }
        if (goods != null) {
            // The start position is read before addAll. Example: with 8 items held and 5 appended,
            // rows 8 to 12 are announced as inserted.
            int positionStart = this.goods.size();
            int itemCount = goods.size();
            this.goods.addAll(goods);
            // If the ranged notification throws, the stack trace is printed and every row is
            // redrawn.
            try {
                notifyItemRangeInserted(positionStart, itemCount);
            } catch (Exception e) {
                e.printStackTrace();
                notifyDataSetChanged();
            }
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Keeps only the first pageSize items. Example: with 13 items, the first 8 are kept and
     * tipsSize is 5, so 5 rows from position 8 are announced as removed; with 5 items, tipsSize is
     * clamped to 0 and nothing is removed.
     */
    public void trimGoods() {
        if (this.goods == null) {
            this.goods = new ArrayList<>();
        }
        int tipsSize = this.goods.size() - pageSize;
        if (tipsSize < 0) {
            tipsSize = 0;
        }
        ArrayList<PromotionGift.Goods> goods = new ArrayList<>();
        // Copies positions below pageSize into a new list, which then replaces the old one.
        for (int i = 0, size = this.goods.size(); i < size; i++) {
            if (i < pageSize) {
                goods.add(this.goods.get(i));
            }
        }
        this.goods = goods;
        try {
            // The removed range starts at pageSize because every kept item sits before it.
            notifyItemRangeRemoved(pageSize, tipsSize);
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PromotionGoodsHolder)holder).bindGoods(goods.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PromotionGoodsHolder(context, inflater.inflate(R.layout.soa_item_promotion_gift_item, parent, false));
    }
}
