/*
 * Holds the free-shipping promotion row and fills its title and HTML-formatted content from a
 * PromotionFreeShipping.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.bean.PromotionFreeShipping;

/**
 * 免邮
 */

public class FreeShippingHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView titleView;
    private TextView contentView;

    public FreeShippingHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.tv_gift_title);
        contentView = itemView.findViewById(R.id.tv_gift_content);
    }

    /**
     * The content is parsed as HTML, so markup in it shows as styled text; the title is set as
     * plain text. Each bind replaces both texts.
     */
    public void bind(PromotionFreeShipping data) {
        titleView.setText(data.getTitle());
        contentView.setText(Html.fromHtml(data.getContent()));
    }

}
