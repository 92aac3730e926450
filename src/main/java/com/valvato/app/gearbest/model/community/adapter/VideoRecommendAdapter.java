/*
 * Shows recommended videos as cards with a title, view count and cover image, and broadcasts the
 * clicked video over EventBus. Rows are inflated from item_video_recommend, each VideoModel is
 * read from getItems() by position, and bindVideo fills the holder and wires the card's click.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.support.events.VideoEvent;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import de.greenrobot.event.EventBus;

public class VideoRecommendAdapter extends FooterListAdapter {
    private Context context;

    /**
     * Turns off the header and footer flags kept by FooterListAdapter for this list.
     */
    public VideoRecommendAdapter(Context context) {
        this.context = context;
        headerShown = false;
        footerShown = false;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_recommend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        int pos = position;
        // The adapter position is used unchanged as the index into getItems(), and the cast
        // requires every item to be a VideoModel.
        VideoModel video = (VideoModel) getItems().get(pos);
        bindVideo(video, viewHolder);
    }

    private void bindVideo(final VideoModel video, ViewHolder viewHolder) {
        final String authorAvatar = video.authorAvatar;
        final String title = video.title;
        final String viewNum = video.viewNum;
        String videoId = video.videoId;
        // Empty or null fields skip setText, so a recycled holder keeps whatever the previous row
        // showed there.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.tvVideoTitle.setText(title);
        }
        if (!TextUtils.isEmpty(viewNum)) {
            viewHolder.tvSee.setText(viewNum);
        }
        if (!TextUtils.isEmpty(videoId)) {
            // The ID is passed through GearbestUtil.stripQueryTail before ApiConfig builds the
            // cover URL from it; with no ID the image is left as it was.
            videoId = GearbestUtil.stripQueryTail(videoId);
            String url = ApiConfig.getVideoImageUrl(videoId);
            viewHolder.ivVideo.setImage(url);
        }
        // A new listener is set on each bind so the click captures the video bound now, not the
        // one a recycled holder showed before.
        viewHolder.cvContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the tag "video_refresh" together with the clicked model for
                // whatever subscribers are registered.
                EventBus.getDefault().post(new VideoEvent("video_refresh", video));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video)
        CustomDraweeView ivVideo;
        @BindView(R.id.iv_play)
        ImageView ivPlay;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;
        @BindView(R.id.tv_see)
        TextView tvSee;
        @BindView(R.id.cv_container)
        CardView cvContainer;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
