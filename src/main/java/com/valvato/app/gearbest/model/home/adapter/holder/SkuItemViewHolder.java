/*
 * Shows one SKU attribute row: an optional name label above a container holding one content view
 * built by the caller.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;

public class SkuItemViewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private LinearLayout contentLayout;

    public SkuItemViewHolder(View itemView) {
        super(itemView);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.item_content);
        nameView = (TextView) itemView.findViewById(R.id.item_name);
    }

    /**
     * Hides the label and empties the container so the holder can be rebound.
     */
    public void clear() {
        nameView.setVisibility(View.GONE);
        contentLayout.removeAllViews();
    }

    public void showItem(String name, View view) {
        // The container is emptied first so repeated binds do not stack views. An empty or null
        // name hides the label. The given view is added as is, and Android's addView throws if it
        // still has a parent.
        contentLayout.removeAllViews();
        LogUtils.logDebugWithTag("sku test", name);
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }
        contentLayout.addView(view);
    }
}
