/*
 * Lists presale goods in a RecyclerView, built on FooterListAdapter, which supplies the inherited
 * item list. createItemViewHolder inflates a row whose views Butter Knife binds.
 * bindItemViewHolder takes the model at that position, records an analytics view of its SKU and
 * fills the row through bindPresaleItem. A tap tags the model with the place it came from and
 * posts it inside a DealsEvent on the default EventBus.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.bean.PresaleItemModel;
import com.valvato.app.gearbest.model.home.fragment.GadgetDealsFragment;
import com.valvato.app.gearbest.support.events.DealsEvent;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import de.greenrobot.event.EventBus;

public class PresaleNewAdapter extends FooterListAdapter {
   private Context context;
    private GadgetDealsFragment fragment;
    /**
     * Page source code passed to every AppsFlyerEvents call made from this adapter, so views and
     * taps are recorded against the page that hosts the list.
     */
    private int pageSource;

    public PresaleNewAdapter(GadgetDealsFragment fragment,  Context context,int pageSource) {
       this.fragment = fragment;
        this.context = context;
        this.pageSource = pageSource;
    }


    /**
     * Fields that are empty clear the view's text, so a recycled row does not keep data from an
     * earlier item.
     */
    private void bindPresaleItem(PresaleItemModel boxMobsale, ViewHolder h) {
        String goods_img = boxMobsale.goods_img;
        String goods_title = boxMobsale.goods_title;
        String pre_price = boxMobsale.pre_price;
        String left_days = boxMobsale.left_days;
        String order_number = boxMobsale.order_number;

        if(!TextUtils.isEmpty(order_number)) {
            h.tv_presold_number.setText(order_number);
        } else {
            h.tv_presold_number.setText("");
        }
        // A missing day count and the value "0" both show the under-24-hours text instead of a
        // number of days.
        if(!TextUtils.isEmpty(left_days) && !"0".equals(left_days)) {
            h.tv_left_day.setText(left_days);
        }else{
            h.tv_left_day.setText(R.string.under_24h);
        }
        h.iv_pic.setImage(goods_img);
        if(!TextUtils.isEmpty(goods_title)) {
            h.tv_goods_name.setText(goods_title);
        } else {
            h.tv_goods_name.setText("");
        }
        if(!TextUtils.isEmpty(pre_price)){
            // The price is only ever shown after it passes through GearbestUtil.formatCurrency,
            // never as the raw string.
            h.tv_shop_price.setText(GearbestUtil.formatCurrency(context, pre_price));
        } else {
            h.tv_shop_price.setText("");
        }
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder h = (ViewHolder) holder;
        final PresaleItemModel model = (PresaleItemModel) items.get(position);
        if (model != null) {
            // The view is recorded every time the row is bound, so a row scrolled away and back is
            // recorded again.
            AppsFlyerEvents.recordSkuView(fragment.getActivity(), pageSource, "B", model.goodsSn);
            bindPresaleItem(model, h);
        }
       // The listener is replaced on every bind and keeps the position and model from that bind.
       // It is set even when the model is null.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GoodsFrom is built at tap time and stored on the model before posting, so
                // the receiver of the DealsEvent can read the list position and page source from
                // it.
                GoodsFrom gf = AppsFlyerEvents.createGoodsFrom(fragment.getActivity(), pageSource, position, "B", "");
                model.goodsFrom= gf;
                EventBus.getDefault().post(new DealsEvent(151558, model));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_presale, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        CustomDraweeView iv_pic;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_shop_price)
        TextView tv_shop_price;
        @BindView(R.id.tv_left_day)
        TextView tv_left_day;
        @BindView(R.id.tv_presold_number)
        TextView tv_presold_number;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
