/*
 * Lists a user's videos in a RecyclerView with three row kinds: a header in the first slot, rows
 * for products that still need a video, and rows for videos already published. getItemViewType
 * picks the kind from each MyVideo's is_reviewed flag, and onCreateViewHolder inflates the
 * matching layout. bindItem asks getItemViewType again, so its holder cast matches what was
 * created. Clicking a product image opens goods detail, the upload button hands off to the
 * fragment tagged "video", and clicking a thumbnail starts playback.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.mode.MyVideo;
import com.valvato.app.gearbest.ui.fragment.VideoNewFragment;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyVideosAdapter extends BaseRecyclerAdapter {

    /**
     * Used to inflate rows and to navigate. It is also cast to FragmentActivity when the upload
     * button is clicked, so it must be an activity of that type.
     */
    private Context context;

    public MyVideosAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // is_reviewed is parsed as an integer, so it must be a numeric string. "0" gives an upload
        // row and "1" a published row, and null or empty falls back to 0. onCreateViewHolder has
        // no case for any other number.
        MyVideo myVideo = (MyVideo) items.get(position);
        int type = 0;
        if (!TextUtils.isEmpty(myVideo.getIs_reviewed())) {
            type = Integer.valueOf(myVideo.getIs_reviewed());
        }

        // 第一个位置显示头部
        if (position == 0 && items.size() > 0) {
            // Position 0 always becomes the header, whatever its is_reviewed says, so the first
            // MyVideo is never shown as a video row. With a single item, the list shows only the
            // header.
            type = 2;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:// 可以上传的视频item
                View type0View = LayoutInflater.from(context).inflate(R.layout.my_videos_no_publish_video_item, viewGroup, false);
                viewHolder = new ViewHolder1(type0View);
                break;
            case 1:// 已经上传的视频item
                View type1View = LayoutInflater.from(context).inflate(R.layout.my_videos_published_video_item, viewGroup, false);
                viewHolder = new ViewHolder2(type1View);
                break;

            case 2:// header
                View type2View = LayoutInflater.from(context).inflate(R.layout.my_video_listview_header_view, viewGroup, false);
                viewHolder = new ViewHolder3(type2View);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyVideo myVideo = (MyVideo) items.get(position);
        bindItem(myVideo, viewHolder, position);
    }

    private void bindItem(final MyVideo myVideo, RecyclerView.ViewHolder viewHolder, int position) {
        // Switches on the type recomputed from position. Creation used the same getItemViewType,
        // so the casts below hold while items is unchanged between creation and binding.
        switch (getItemViewType(position)) {
            case 0:
                ViewHolder1 holder1 = (ViewHolder1) viewHolder;// 可以上传的视频item
                // 赋值
                ImageLoader.getInstance().displayImage(myVideo.getGoods_img(), holder1.goods_img_imageview);
                // The final myVideo is captured, so a click uses the item bound at that moment.
                // Rebinding a recycled holder replaces the listener.
                holder1.goods_img_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.startGoodsDetail(context, new String[]{myVideo.getGoods_id()});
                    }
                });
                holder1.goods_name_textview.setText(myVideo.getGoods_name());
                holder1.upload_video_now_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("SC-VideoNewFragment", "type0,myVideo->" + String.valueOf(myVideo));
                        // The cast fails unless the fragment tagged "video" is a VideoNewFragment,
                        // and findFragmentByTag gives null if no fragment has that tag.
                        VideoNewFragment videoFragment = (VideoNewFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("video");
                        Navigator.startUploadVideo(videoFragment, myVideo, "1", RequestCodes.REQUEST_UPLOAD_VIDEO);
                    }
                });

                break;
            case 1:// 已经上传的视频item
                ViewHolder2 holder2 = (ViewHolder2) viewHolder;
                // 赋值
                ImageLoader.getInstance().displayImage(myVideo.getGoods_img(), holder2.goods_img_imageview);
                holder2.goods_img_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.startGoodsDetail(context, new String[]{myVideo.getGoods_id()});
                    }
                });

                //缩略图
                String url = "http://img.youtube.com/vi/" + myVideo.getPaths() + "/sddefault.jpg";
                // Builds the thumbnail address from getPaths on the YouTube image host. The
                // placeholder is centred with CENTER_INSIDE while loading and switches to
                // CENTER_CROP once the bitmap arrives. A failed or cancelled load keeps
                // CENTER_INSIDE.
                ImageLoader.getInstance().displayImage(url, holder2.thumbnail, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ImageView imageView = (ImageView) view;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ImageView imageView = (ImageView) view;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                holder2.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击事件,播放视频
                        Logger.log("SC-VideoNewFragment", "type1,myVideo->" + String.valueOf(myVideo));
                        // Opens playback with the whole MyVideo and the source label "my_video".
                        Navigator.startVideoPlay(context, myVideo, "my_video");
                    }
                });
                break;
            case 2://头部

                ViewHolder3 holder3 = (ViewHolder3) viewHolder;
                // The header text is HTML, so the point amounts render bold and coloured. It is
                // the same on every bind.
                holder3.tv_header.setText(Html.fromHtml("Start your first video to get<font color='#ff8a00'><b> 50 GB </b></font>Points. Get EXTRA<font color='#ff8a00'><b> 250 GB </b></font>Points if your video is listed."));
                break;
        }
    }

    /**
     * Row for a product still awaiting a video: image, name and upload button, filled by
     * ButterKnife.bind in the constructor.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {

        @Bind(R.id.goods_img_imageview)
        ImageView goods_img_imageview;
        @Bind(R.id.goods_name_textview)
        TextView goods_name_textview;
        @Bind(R.id.upload_video_now_btn)
        Button upload_video_now_btn;


        ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row for a published video: product image plus the clickable thumbnail.
     */
    static class ViewHolder2 extends RecyclerView.ViewHolder {

        @Bind(R.id.goods_img_imageview)
        ImageView goods_img_imageview;
        @Bind(R.id.thumbnail)
        ImageView thumbnail;

        ViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder3 extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_header)
        TextView tv_header;
        @Bind(R.id.ll_header)
        LinearLayout ll_header;

        ViewHolder3(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
