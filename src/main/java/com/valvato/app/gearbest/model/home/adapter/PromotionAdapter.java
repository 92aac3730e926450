/*
 * Shows a mixed list of promotions in one RecyclerView, with gift promotions and free-shipping
 * promotions each getting their own row layout and holder. setData replaces the whole list and
 * redraws it. For each position, getItemViewType picks a type code from the item's runtime class.
 * onCreateViewHolder turns that code into the matching holder, and onBindViewHolder casts the item
 * back to its class for that holder.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.adapter.holder.FreeShippingHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.PromotionGiftHolder;
import com.valvato.app.gearbest.model.home.bean.PromotionFreeShipping;
import com.valvato.app.gearbest.model.home.bean.PromotionGift;

import java.io.Serializable;
import java.util.List;

/**
 * 混合类型的优惠活动
 *
 */
public class PromotionAdapter extends RecyclerView.Adapter {
    /**
     * The switch labels in onCreateViewHolder compile only because these fields are final and set
     * to constants, so they must stay final.
     */
    private final int viewTypeGift = 1;
    private final int viewTypeShipping = 2;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setData is called; getItemCount treats null as an empty list.
     */
    private List<Serializable> items;

    public PromotionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A PromotionGift item maps to code 1 and a PromotionFreeShipping item to code 2; the
        // holder chosen in onCreateViewHolder depends on this mapping.
        if (items.get(position) instanceof PromotionGift) {
            return viewTypeGift;
        } else if (items.get(position) instanceof PromotionFreeShipping) {
            return viewTypeShipping;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides which cast is applied, so the item at this position must be
        // of the class its view type was chosen for.
        if (holder != null) {
            if (holder instanceof PromotionGiftHolder) {
                ((PromotionGiftHolder) holder).bindGift((PromotionGift) items.get(position));
            } else if (holder instanceof FreeShippingHolder) {
                ((FreeShippingHolder) holder).bind((PromotionFreeShipping) items.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeGift: {
                return new PromotionGiftHolder(context,
                        inflater.inflate(R.layout.soa_item_promotion_gift, parent, false));
            }
            case viewTypeShipping: {
                return new FreeShippingHolder(context,
                        inflater.inflate(R.layout.soa_item_promotion_free_shipping, parent, false));
            }
            default:
                return null;
        }
    }

    /**
     * The list is kept by reference rather than copied, and notifyDataSetChanged redraws every
     * row.
     */
    public void setData(List<Serializable> data) {
        this.items = data;
        notifyDataSetChanged();
    }
}
