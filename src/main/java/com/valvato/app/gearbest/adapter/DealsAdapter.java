/*
 * Shows a list of deals in a RecyclerView, one item_deals row per DealsModel in items.
 * onBindViewHolder toggles the top and bottom divider lines by position, fills the row through
 * bindItem and posts an ActionEvent with the model when the row is tapped. Prices go through
 * PriceFormatter with the currency, country, language and exchange rate set by setPriceParams, so
 * that call should come before rows are bound; until then those four values are null. The coupon
 * area shows the deal's code and copies it to the clipboard on tap.
 */
package com.valvato.app.gearbest.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.ActionEvent;
import com.valvato.app.gearbest.mode.DealsModel;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.ToastHelper;

public class DealsAdapter extends BaseRecyclerAdapter {

    private Context context;
    private String currency;
    private String country;
    private String language;
    private String exchangeRate;

    public DealsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the four values that every later bindItem passes to PriceFormatter; rows already
     * shown keep their old text until they are bound again.
     */
    public void setPriceParams(String currency, String country, String language, String exchangeRate) {
        this.currency = currency;
        this.country = country;
        this.language = language;
        this.exchangeRate = exchangeRate;
    }

    /**
     * Empty fields clear their view, since recycled holders would otherwise keep old values.
     */
    private void bindItem(DealsModel model, ViewHolder holder) {
        // setFlags replaces the paint's flags with strike-through plus anti-alias, so the market
        // price is drawn crossed out on each bind, whatever flags the view had.
        holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String img_url = model.img_url;
        String title = model.title;
        String discount = model.discount;
        String current_price = model.current_price;
        String cost_price = model.cost_price;
        final String code = model.code;
        if (!TextUtils.isEmpty(img_url)) {
            d_2.a().a(img_url, holder.iv_goods);
        } else {
            holder.iv_goods.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(title)) {
            holder.tv_name.setText(title);
        } else {
            holder.tv_name.setText("");
        }
        // A value like "15" shows "15% OFF" and "10.5" shows "10.5% OFF"; text that is no
        // number, zero or negative hides the badge.
        if (!TextUtils.isEmpty(discount)) {
            // The check uses the rounded value while the text shows the raw string: "0.4" rounds
            // to 0 and hides the badge, but "0.5" rounds to 1 and shows "0.5% OFF".
            int i;
            try {
                i = Math.round(Float.parseFloat(discount));
            } catch (NumberFormatException e) {
                i = 0;
            }
            if (i > 0) {
                String dis = discount + "% OFF";
                holder.tv_discount.setText(dis);
                holder.tv_discount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_discount.setVisibility(View.GONE);
            }
        } else {
            holder.tv_discount.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cost_price)) {
            holder.tv_market_price.setText(PriceFormatter.getInstance().format(cost_price, currency, country, exchangeRate, language));
        } else {
            holder.tv_market_price.setText("");
        }
        if (!TextUtils.isEmpty(current_price)) {
            holder.tv_shop_price.setText(PriceFormatter.getInstance().format(current_price, currency, country, exchangeRate, language));
        } else {
            holder.tv_shop_price.setText("");
        }
        // A code equal to the literal text "null" is treated like an empty one and hides the whole
        // coupon area.
        if (TextUtils.isEmpty(code) || "null".equals(code)) {
            holder.rl_coupon.setVisibility(View.GONE);
        } else {
            holder.tv_coupon.setText(code);
            holder.rl_coupon.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's code and is replaced on each rebind, so a recycled row
        // copies the code of the deal it now shows.
        holder.tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("text label", code));
                ToastHelper.with(context).show("It has copy the text to the clipboard");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Inflates against the parent for its layout params without attaching, since RecyclerView adds
     * the view itself; the type argument is not used, so every row uses item_deals.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deals, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final DealsModel model = (DealsModel) items.get(position);
        // The top divider shows only on the first row and the bottom one only on the last; with a
        // single item both show.
        if (position == 0) {
            viewHolder.first_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.first_line.setVisibility(View.GONE);
        }
        if (position == items.size() - 1) {
            viewHolder.end_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.end_line.setVisibility(View.GONE);
        }
        // A null entry skips bindItem, leaving whatever the recycled holder showed before.
        if (model != null) {
            bindItem(model, viewHolder);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post the deal click event on the event bus
                com.c.a.c_2.a().d(new ActionEvent(151553, model));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_goods)
        ImageView iv_goods;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.first_line)
        View first_line;
        @Bind(R.id.end_line)
        View end_line;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_market_price)
        TextView tv_market_price;
        @Bind(R.id.tv_shop_price)
        TextView tv_shop_price;
        @Bind(R.id.iv_coupon)
        ImageView iv_coupon;
        @Bind(R.id.tv_coupon)
        TextView tv_coupon;
        @Bind(R.id.tv_copy)
        TextView tv_copy;
        @Bind(R.id.rl_coupon)
        RelativeLayout rl_coupon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
