/*
 * Holds the views of one list row: a title text, a countdown view, a content text and an image. It
 * has no binding logic of its own, and whoever binds the row writes to these public fields.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CountDownView;
import com.valvato.app.gearbest.support.widget.SuperTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class SubscribeItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tip_title_count_down)
    public TextView titleCountDown;

    @BindView(R.id.sub_count_down)
    public CountDownView subCountDown;

    @BindView(R.id.sub_content)
    public SuperTextView subContent;

    @BindView(R.id.sub_arrow_to_right)
    public CustomDraweeView arrowToRight;

    public SubscribeItemHolder(View itemView) {
        super(itemView);
        // The fields are set by SubscribeItemHolder_ViewBinding before this returns.
        ButterKnife.bind(this, itemView);
    }
}
