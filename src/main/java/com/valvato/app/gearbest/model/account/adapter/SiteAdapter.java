/*
 * Shows a list of sites with an optional flag and a check mark on the row whose pipelineCode
 * matches the selected site's. Tapping a row only stores it as selectedSite and tells the
 * LanguageSelectListener with true; the owner reads the choice back through getSelectedSite.
 * Because binding reads selectedSite.pipelineCode, setData must supply a non-null selected site
 * whenever the list has rows.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.bean.SiteModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.List;

public class SiteAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<SiteModel>  sites;
    private SiteModel selectedSite;

    private LanguageSelectListener listener;

    public SiteAdapter(Context context , LanguageSelectListener listener){
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, so binding never runs before setData.
        return sites == null ? 0 : sites.size();
    }
    public SiteModel getSelectedSite() {
        return selectedSite;
    }
    /**
     * Replaces both the list and the selection and redraws every row.
     */
    public void setData(List<SiteModel> mSiteModels , SiteModel selectedSite) {
        this.sites = mSiteModels;
        this.selectedSite = selectedSite;
        this.notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SiteViewHolder siteViewHolder = ( SiteViewHolder) holder;
        siteViewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SiteViewHolder(inflater.inflate(R.layout.item_site,viewGroup,false));
    }

    class SiteViewHolder extends RecyclerView.ViewHolder{
        private View divider;
        private TextView nameText;
        private ImageView checkIcon;
        private CustomDraweeView flagView;
        private View flagContainer;
        private View contentLayout;
        public SiteViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            divider = itemView.findViewById(R.id.line);
            nameText = itemView.findViewById(R.id.tv);
            checkIcon = itemView.findViewById(R.id.iv);
            flagView = itemView.findViewById(R.id.site_flag);
            flagContainer = itemView.findViewById(R.id.rl_site_flag);
        }

        public void bind(int position) {
            final SiteModel site = sites.get(position);
            // A tap stores the site but does not redraw, so the check mark stays on the old row
            // until rows are rebound.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSite = site;
                    if(listener != null){
                        listener.onItemClick(true);
                    }
                }
            });
            String siteName = site.name;
            // Only the first row shows the divider.
            divider.setVisibility(position == 0 ? View.VISIBLE:View.GONE);
            nameText.setText(siteName);
            // The flag is hidden for pipeline code "GB" in any letter case, or when there is no
            // icon.
            if ("GB".equalsIgnoreCase(site.pipelineCode) || TextUtils.isEmpty(site.countryIcon)) {
                flagContainer.setVisibility(View.GONE);
            } else {
                flagContainer.setVisibility(View.VISIBLE);
                flagView.setImage(site.countryIcon);
            }
            // The check shows only when the selected code is non-empty and equals this row's code
            // exactly (case-sensitive, unlike the "GB" test); every branch sets visibility because
            // holders are recycled.
            if(!TextUtils.isEmpty(selectedSite.pipelineCode)){
                if(selectedSite.pipelineCode.equals(site.pipelineCode)){
                    checkIcon.setVisibility(View.VISIBLE);
                }else{
                    checkIcon.setVisibility(View.GONE);
                }
            }else{
                checkIcon.setVisibility(View.GONE);
            }
        }
    }
}
