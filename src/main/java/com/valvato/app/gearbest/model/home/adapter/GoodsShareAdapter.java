/*
 * Shows a list of GoodsShareModel entries in a RecyclerView, one row per entry with its label and
 * icon, and reports a tap on a row to a listener. The constructor keeps the given list by
 * reference and reads it on every count and bind, so later changes to that list show only after
 * the caller notifies the adapter. Every row is inflated from one layout, and each bind puts a new
 * click handler on the row container.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.bean.GoodsShareModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GoodsShareModel> goodsList;
    /**
     * Optional and may be null, in which case taps are ignored. It is read when a tap happens, so
     * setting it after rows are bound still takes effect.
     */
    private OnShareClickListener clickListener;

    public GoodsShareAdapter(Context context, ArrayList<GoodsShareModel> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    public void setClickListener(OnShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ShareViewHolder instances.
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        final GoodsShareModel model = goodsList.get(position);
        shareViewHolder.getLabel().setText(model.getLabel());
        shareViewHolder.getIcon().setImageDrawable(model.getIcon());
        shareViewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onShareClick(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_share_item, parent, false);
        return new ShareViewHolder(view);
    }

    /**
     * Looks up the three child views once, when the row is created, so binds do not repeat the
     * lookups.
     */
    static class ShareViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        private ImageView icon;

        public ShareViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.share_container);
            label = itemView.findViewById(R.id.share_label);
            icon = itemView.findViewById(R.id.share_icon);
        }

        public LinearLayout getContainer() {
            return container;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getLabel() {
            return label;
        }
    }

    public interface OnShareClickListener {
        void onShareClick(GoodsShareModel model);
    }

}
