/*
 * Feeds a RecyclerView with accessory rows, each filled from one GoodsPartItem with title,
 * attribute text, a struck-through shop price, the current price and a picture. onCreateViewHolder
 * inflates the row layout, and ViewHolder looks up its child views once per row. onBindViewHolder
 * then fills those views for each position and routes taps on the row and on its add-to-cart icon
 * to the OnItemActionListener. The listener must be set through setOnItemActionListener before the
 * first tap, because both click handlers call it directly.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

public class AccessoryAdapter extends RecyclerView.Adapter<AccessoryAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference as passed to the constructor, so getItemCount and binding always read the
     * caller's current list.
     */
    private ArrayList<GoodsPartItem> items;
    private OnItemActionListener listener;

    public AccessoryAdapter(Context context, ArrayList<GoodsPartItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the click listeners below capture this position's item; a recycled holder gets
        // fresh listeners on every bind, so taps never report a previously bound item.
        final GoodsPartItem item = items.get(position);
        String attr = item.getAttr();
        holder.titleView.setText(item.getTitle());
        String shopPriceValue = GearbestUtil.formatCurrency(context, item.getShopPrice());
        String priceValue = GearbestUtil.formatCurrency(context, item.getDisplayPrice());
        holder.colorSizeView.setText(attr);
        // The shop price goes through GearbestUtil with the R.string.rrp template into
        // shopPriceView, while the display price is set below as plain text.
        GearbestUtil.setStrikethroughText(context, holder.shopPriceView, R.string.rrp, shopPriceValue);
        holder.nowPriceView.setText(priceValue);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddToCartClick(item);
            }
        });
        holder.pictureView.setImage(item.getImgUrl());
    }

    @Override
    public AccessoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accessory_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ImageView addToCartButton;
        public final CustomDraweeView pictureView;
        public final TextView titleView;
        public final TextView colorSizeView;
        public final TextView shopPriceView;
        public final TextView nowPriceView;

        public ViewHolder(View view) {
            super(view);
            // Kept as a public field so onBindViewHolder can set the whole-row click listener.
            itemView = view;
            addToCartButton = (ImageView) view.findViewById(R.id.fitting_add_cart);
            pictureView = (CustomDraweeView) view.findViewById(R.id.fitting_picture);
            titleView = (TextView) view.findViewById(R.id.fitting_title);
            colorSizeView = (TextView) view.findViewById(R.id.color_and_size_textview);
            shopPriceView = (TextView) view.findViewById(R.id.fitting_shop_price);
            nowPriceView = (TextView) view.findViewById(R.id.fitting_now_price);
        }
    }


    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the GoodsPartItem bound to the tapped row.
     */
    public interface OnItemActionListener {
        void onItemClick(GoodsPartItem item);
        void onAddToCartClick(GoodsPartItem item);
    }

}
