/*
 * Lists a post's related features, capped at 3 rows by default or 10 after showAllFeatures, and
 * showLimitedFeatures switches back to 3. Setting the list or changing the cap rebinds every row.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.holder.CommunityFeatureHolder;
import com.valvato.app.gearbest.model.community.bean.CommunityFeature;

import java.util.ArrayList;

public class CommunityFeatureAdapter extends RecyclerView.Adapter {
    private CommunityDetailActivity activity;
    private LayoutInflater inflater;
    private ArrayList<CommunityFeature> features;

    /**
     * Row cap read by getItemCount; only the two show methods change it.
     */
    private int maxCount = 3;

    public CommunityFeatureAdapter(CommunityDetailActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setFeatures(ArrayList<CommunityFeature> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    public void showLimitedFeatures() {
        this.maxCount = 3;
        notifyDataSetChanged();
    }

    public void showAllFeatures() {
        this.maxCount = 10;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.features == null) {
            return 0;
        } else {
            // Example: 7 features give 3 rows when limited and 7 when all are shown, while 15
            // features give 10.
            return Math.min(this.features.size(), maxCount);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommunityFeatureHolder)holder).bindData(this.features.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder class, so the view type is not checked.
        View itemView = inflater.inflate(R.layout.item_community_feature, parent, false);
        return new CommunityFeatureHolder(activity, itemView);
    }
}
