/*
 * Lists videos tied to goods. Each bind turns a VideoItemModel into a VideoModel holding one
 * VideoGoodModel, sets the title and a thumbnail URL, and captures the model for that row's click.
 * A click opens PlayNewActivity with the model in a Bundle. Every position uses the one row
 * layout, so viewType is ignored.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.VideoGoodModel;
import com.valvato.app.gearbest.mode.VideoItemModel;
import com.valvato.app.gearbest.mode.VideoModel;
import com.valvato.app.gearbest.ui.PlayNewActivity;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class VideoBuyAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Overwritten by each bind with the latest row's model; clicks use the reference captured for
     * their own row instead.
     */
    private VideoModel video;

    public VideoBuyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_buy_video, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        VideoItemModel item = (VideoItemModel) items.get(position);
        VideoModel itemVideo = null;
        // A null item skips both the model and the view binding, so a recycled row keeps its old
        // title and image, and its click does nothing.
        if (item != null) {
            VideoGoodModel goodModel = new VideoGoodModel(
                    item.os_warehouse,
                    item.goods_grid,
                    item.shop_price,
                    item.goods_title,
                    item.goods_id,
                    item.market_price);
            List<VideoGoodModel> goodModels = new ArrayList<>();
            goodModels.add(goodModel);
            // The fifth argument is always an empty string, and the goods list always has exactly
            // one entry built from the same item.
            video = new VideoModel(
                    item.video_title,
                    item.caption,
                    item.paths,
                    item.id,
                    "",
                    item.adddate,
                    goodModels);
            itemVideo = video;
            bindVideoItem(item, holder);
        }
        // Each row plays its own video, not the last one bound
        final VideoModel clickedVideo = itemVideo;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickedVideo != null) {
                    Bundle bundle = new Bundle();
                    // putSerializable requires VideoModel to be Serializable, and the model
                    // travels under the key "editor_video".
                    bundle.putSerializable("editor_video", clickedVideo);
                    Navigator.startActivity(context, PlayNewActivity.class, bundle);
                }
            }
        });
    }

    private void bindVideoItem(VideoItemModel itemModel, ViewHolder holder) {
        final String title = itemModel.video_title;
        // item.paths is put unencoded between a fixed prefix and suffix, so its value goes
        // straight into the request path.
        final String url = "http://img.youtube.com/vi/" + itemModel.paths + "/sddefault.jpg";
        holder.tv_video_title.setText(title);
        // The overrides below adjust the view's scale type and log the URL. The two-argument a
        // sets CENTER_INSIDE, the Bitmap variant sets CENTER_CROP, and the failure and b variants
        // only log.
        d_2.a().a(url, holder.iv_video, new com.b.a.b.f.a_2() {
            @Override
            public void a(String imageUri, View view) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            @Override
            public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason) {
                Logger.log("VideoIconLoaded onLoadingFailed:" + url);
            }

            @Override
            public void a(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                Logger.log("VideoIconLoaded onLoadingComplete:" + url);
            }

            @Override
            public void b(String imageUri, View view) {
                Logger.log("VideoIconLoaded onLoadingCancelled:" + url);
            }
        });
    }

    /**
     * Static holder whose fields stay package-visible so its ViewBinder can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_video)
        ImageView iv_video;
        @Bind(R.id.tv_video_title)
        TextView tv_video_title;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
