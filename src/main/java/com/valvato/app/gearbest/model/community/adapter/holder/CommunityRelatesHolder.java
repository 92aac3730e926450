/*
 * Shows related community features in a vertical list, with a toggle that expands or collapses it.
 * setRelates passes the features to the adapter and shows the toggle only when there are more than
 * three. Each tap on the toggle switches the adapter between its limited and full display and
 * swaps the label.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.CommunityFeatureAdapter;
import com.valvato.app.gearbest.model.community.bean.CommunityFeature;

import java.util.ArrayList;

public class CommunityRelatesHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    @BindView(R.id.rv_relates) RecyclerView rv_relates;
    @BindView(R.id.tv_view_more) TextView tv_view_more;
    CommunityDetailActivity detailActivity;
    CommunityFeatureAdapter relatesAdapter;

    /**
     * The layout manager and adapter are set once here, so setRelates only swaps data.
     */
    public CommunityRelatesHolder(CommunityDetailActivity detailActivity, View itemView) {
        super(itemView);
        this.detailActivity = detailActivity;
        ButterKnife.bind(this, itemView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(detailActivity);
        rv_relates.setLayoutManager(layoutManager);
        relatesAdapter = new CommunityFeatureAdapter(detailActivity);
        rv_relates.setAdapter(relatesAdapter);
    }

    public void setRelates(ArrayList<CommunityFeature> relates) {
        // Three or fewer features hide the toggle; four or more show it.
        if(relates.size() > 3)
            tv_view_more.setVisibility(View.VISIBLE);
        else
            tv_view_more.setVisibility(View.GONE);
        relatesAdapter.setFeatures(relates);
    }

    @OnClick(R.id.tv_view_more)
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_view_more){
            // The adapter's current item count tells which mode is active. Above three means the
            // full list is shown, so it collapses and offers see more; otherwise it expands and
            // offers see less.
            if(relatesAdapter.getItemCount() > 3){
                relatesAdapter.showLimitedFeatures();
                tv_view_more.setText(R.string.seemore);
            }else{
                relatesAdapter.showAllFeatures();
                tv_view_more.setText(R.string.seeless);
            }
        }
    }
}
