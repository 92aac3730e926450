/*
 * Lists item status entries as text rows and reports a tap through the optional
 * OnItemClickListener, together with that row's EntryBean. The listener field is read at click
 * time, so it can be set or replaced after the rows are bound; while it is null, taps do nothing.
 * No selection state is kept.
 */
package com.im.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;
import com.im.sdk.bean.ai.EntryBean;

import java.util.List;

public class AiItemStatusAdapter extends RecyclerView.Adapter<AiItemStatusAdapter.ItemStatuViewHolder> {

    public List<EntryBean> items;
    public LayoutInflater inflater;
    public OnItemClickListener listener;

    public AiItemStatusAdapter(@NonNull Context mContext, @NonNull List<EntryBean> data) {
        items = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so getItem is never called for it.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemStatuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new ItemStatuViewHolder(inflater.inflate(R.layout.im_item_ai_items_status, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemStatuViewHolder holder, int position) {
        // The entry is captured per bind, so a recycled row reports the entry it shows now, not
        // the one it showed before.
        final EntryBean item = getItem(position);
        holder.contentText.setText(item.value);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });
    }

    public EntryBean getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return items.get(index);
    }

    public class ItemStatuViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;

        public ItemStatuViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }

   public interface OnItemClickListener {
        /**
         * 条目点击回调
         *
         * @param view   click view
         * @param bean click bean
         */
        void onItemClick(View view, EntryBean bean);
    }
}
