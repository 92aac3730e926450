package com.valvato.app.gearbest.model.category.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.category.bean.StoreLine;

/**
 * Title row above one window of goods on the store page.
 */
public class StoreLineHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;

    public StoreLineHolder(StoreActivity activity, View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
    }

    public void bindLine(StoreLine line) {
        tvTitle.setText(line.getTitle());
    }
}
