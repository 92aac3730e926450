/*
 * Holds a cart divider row whose only bound view, the bottom corner, is found at construction; it
 * has no data or tap handling.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class CartDividerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.bottom_corner_view)
    public View bottomCornerView;
    public CartDividerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
