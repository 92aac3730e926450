/*
 * Lists scan history entries, each showing a date and URL, with drag support and a delete action.
 * Every row is created as a DeletableViewHolder. Pressing a row starts a drag through the
 * ItemDragHelper, and tapping its content sends the URL back to ScanHistoryActivity. Tapping
 * delete removes the row from the list and then asks the activity to update its stored history.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.ScanHistoryActivity;
import com.valvato.app.gearbest.model.home.bean.ScanHistoryModel;
import com.valvato.app.gearbest.support.widget.recyclerview.FloatValueProvider;
import com.valvato.app.gearbest.support.widget.recyclerview.ItemDragHelper;

import java.util.ArrayList;
import java.util.List;

public class ScanHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is filled by copying the caller's items into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    public List<ScanHistoryModel> items = new ArrayList();
    /**
     * Must be set with setDragHelper before any row is touched, because the touch listener calls
     * it directly.
     */
    private ItemDragHelper dragHelper;
    private ScanHistoryActivity activity;

    public ScanHistoryAdapter(ScanHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes the item and animates only that row instead of redrawing the whole list.
     */
    private void  removeItem(int adapterPosition) {
        items.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    private LayoutInflater getInflater() {
       return LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the items without notifying the view; refreshItems adds the redraw. A null argument
     * makes addAll throw.
     */
    public void setItems(List<ScanHistoryModel> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setDragHelper(ItemDragHelper dragHelper) {
        this.dragHelper = dragHelper;
    }

    public void refreshItems( List<ScanHistoryModel> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a DeletableViewHolder, which
        // extends ScanHistoryViewHolder.
        ScanHistoryViewHolder h = (ScanHistoryViewHolder) holder;
        h.bind(items.get(position));
        h.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the tap happens, because rows removed earlier
                // shift positions after binding; NO_POSITION means the row is no longer in the
                // adapter.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only a non-null entry with a non-empty URL is passed to the activity.
                if (items.get(holder.getAdapterPosition()) != null && !TextUtils.isEmpty(items.get(holder.getAdapterPosition()).url)) {
                    activity.callbackUrl(items.get(holder.getAdapterPosition()).url);
                }
            }
        });
        // 删除动作
        if (holder instanceof DeletableViewHolder) {
            ((DeletableViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removes the row at its current position before the activity updates its
                    // stored history.
                    removeItem(holder.getAdapterPosition());
                    activity.deleteBySharedPre();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = getInflater().inflate(R.layout.item_scan_history_main, parent, false);
        // Both branches return a DeletableViewHolder, so every row has a delete view.
        if (viewType == DELETABLE) {
            return new DeletableViewHolder(itemView);
        }
        return new DeletableViewHolder(itemView);
    }

    /**
     * The only view type this adapter reports, for every position.
     */
    private static final int DELETABLE = 1001;
    @Override
    public int getItemViewType(int position) {
        return DELETABLE;
    }

    /**
     * 主体
     */
    public class ScanHistoryViewHolder extends RecyclerView.ViewHolder{
        public TextView dateView;
        public TextView urlView;
        public View contentView;
        public View actionContainer;

        public ScanHistoryViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.item_scan_history_date);
            urlView = itemView.findViewById(R.id.text_list_main_url);
            contentView = itemView.findViewById(R.id.view_list_main_content);
            actionContainer = itemView.findViewById(R.id.view_list_repo_action_container);
        }

        public void bind(final ScanHistoryModel item) {
            dateView.setText(item.date);
            urlView.setText(item.url);
            // Each bind replaces the row's touch listener. An ACTION_DOWN starts a drag of this
            // holder. Returning true consumes every touch event the row receives.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragHelper.startDrag(ScanHistoryViewHolder.this);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 删除功能
     */
    class DeletableViewHolder extends ScanHistoryViewHolder implements FloatValueProvider {
        /**
         * The delete button inside the action container behind the row.
         */
        View deleteView;

        public DeletableViewHolder(View itemView) {
            super(itemView);

            deleteView = itemView.findViewById(R.id.view_list_repo_action_delete);
        }

        /**
         * Width of the action container behind the item.
         */
        @Override
        public float getRatio() {
            // Gives the action container's current width in pixels as this holder's float value;
            // it is 0 before the container has been laid out.
            return actionContainer.getWidth();
        }
    }
}
