/*
 * Single-choice list of cancel reasons. Each row's CheckedTextView is checked only when its
 * position equals selectedPosition, and tapping a row makes it the selection. getSelectedItem
 * returns the chosen EntryBean, or null while nothing is chosen.
 */
package com.im.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;
import com.im.sdk.bean.ai.EntryBean;
import com.im.sdk.utils.ParseUtil;

import java.util.List;

public class AiCancelReasonAdapter extends RecyclerView.Adapter<AiCancelReasonAdapter.ReasonViewHolder> {

    public List<EntryBean> items;
    public LayoutInflater inflater;
    /**
     * -1 means nothing is chosen; getItem turns it into null.
     */
    public int selectedPosition = -1;

    public AiCancelReasonAdapter(@NonNull Context mContext, @NonNull List<EntryBean> data) {
        items = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row also unchecks the row that was checked before.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {

        return new ReasonViewHolder(inflater.inflate(R.layout.im_item_ai_cancel_reason, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, int i) {
        EntryBean item = getItem(i);
        holder.statusCheck.setText(item.value);
        holder.statusCheck.setChecked(i == selectedPosition);
        // The row keeps its own position as its tag, and the click listener reads it back; a
        // result of -1 or less is ignored.
        holder.itemView.setTag(i);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = ParseUtil.toInteger(v.getTag(), -1);
                if (position > -1) {
                    setSelectedPosition(position);
                }
            }
        });
    }

    public EntryBean getItem(int position) {
        // Any index outside the list gives null; for example, selectedPosition 3 with three items
        // returns null.
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    public EntryBean getSelectedItem() {
        return getItem(selectedPosition);
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView statusCheck;

        public ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            statusCheck = itemView.findViewById(R.id.rb_status);
        }
    }
}
