/*
 * Backs a full-screen image viewer pager whose pages show either a zoomable photo or a video
 * thumbnail with a play button. setPictures copies the picture list and, when there is more than
 * one picture, adds wrap-around copies at both ends. instantiateItem builds each page from that
 * padded list: video entries launch the video player when clicked, photo entries load through
 * Glide, report load and render timing to TraceReporter, and close the activity when tapped.
 * getItemPosition makes every page rebuild after a data change.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailVideoPlayActivity;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<Picture> pictures;
    private DetailedImageActivity activity;
    private LayoutInflater inflater;
    private boolean videoEnabled;
    /**
     * Glide request manager bound to the activity's lifecycle and used for every photo page.
     */
    private final RequestManager glide;

    public PhotoPagerAdapter(DetailedImageActivity activity, LayoutInflater inflater, boolean isVideoEnabled) {
        this.activity = activity;
        this.inflater = inflater;
        this.videoEnabled = isVideoEnabled;
        if (pictures == null) {
            pictures = new ArrayList<Picture>();
        }
        glide = Glide.with(activity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Looks the position up in the padded list, so it returns the original image URL for
     * wrap-around pages too, and null when out of range.
     */
    public String getImageUrl(int selected) {
        if (selected > -1 && selected < pictures.size()) {
            return pictures.get(selected).getImg_original();
        }
        return null;
    }

    public void setPictures(ArrayList<Picture> pictures) {
        // Copies into a fresh list, so later changes to the caller's list don't reach the pager.
        this.pictures = new ArrayList<Picture>();
        if (pictures != null) {
            this.pictures.addAll(pictures);

            // wrap-around copies at both ends for circular paging
            if (pictures.size() > 1) {
                // For example, A, B, C becomes C, A, B, C, A with a count of 5. A single picture
                // is left unpadded.
                Picture first = pictures.get(0);
                Picture last = pictures.get(pictures.size() - 1);
                this.pictures.add(0, last);
                this.pictures.add(first);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = inflater.inflate(R.layout.detailed_imageview_item, container, false);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.detailed_imageview_main);
        View imageView_ = view.findViewById(R.id.loading_view);
        CustomDraweeView videoView = (CustomDraweeView) view.findViewById(R.id.detailed_imageview_video);
        CustomDraweeView playIcon = (CustomDraweeView) view.findViewById(R.id.icon_iv);
        playIcon.setVisibility(View.GONE);
        // With no pictures, or a finishing activity, the page is added empty.
        if (pictures.size() > 0) {
            if (!GearbestUtil.isActivityFinishing(activity)) {
                // Start time of the load, passed to trackLoad so the report covers the time from
                // request to result.
                final long start = System.currentTimeMillis();
                final Picture picture = pictures.get(position);

                final String url = picture.getImg_original();

                // A page is shown as video only when video is enabled and the picture has a
                // non-empty YouTube id; otherwise it falls back to a photo.
                if (videoEnabled && !TextUtils.isEmpty(picture.getYoutubeVideoId())) {
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setImage(R.drawable.play_white);
                    imageView_.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    // The thumbnail is loaded resized to the screen width.
                    videoView.loadResizedImage(url, DisplayUtils.getScreenWidth(activity));

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(GoodsDetailVideoPlayActivity.getStartIntent(activity, picture.getYoutubeVideoId()));
                        }
                    };
                    playIcon.setOnClickListener(clickListener);
                    videoView.setOnClickListener(clickListener);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    imageView_.setVisibility(View.VISIBLE);

                    // Both callbacks return false, so Glide still handles the result itself after
                    // tracing. The loading view is hidden only on success and stays visible after
                    // a failure.
                    RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // trackLoad returns a trace id that links the following render event
                            // to this load.
                            String traceId = TraceReporter.forActivity(activity).trackLoad(start, url, null, null, true);
                            TraceReporter.forActivity(activity).trackRender("image_viewer", System.currentTimeMillis(), traceId);
                            imageView_.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            String traceId = TraceReporter.forActivity(activity).trackLoad(start, url, null, null, false);
                            TraceReporter.forActivity(activity).trackRender("image_viewer", System.currentTimeMillis(), traceId);
                            return false;
                        }
                    };

                    // Glide's into() also clears any earlier request on the same view before
                    // starting this one.
                    glide.load(url).listener(requestListener).into(imageView);
                    imageView.setOnPhotoTapListener(new OnPhotoTapListener() {

                        @Override
                        public void onPhotoTap(ImageView view, float x, float y) {
                            activity.finish();
                        }
                    });
                }
            }
        }

        // The page view itself is the key that identifies the page, which is why isViewFromObject
        // compares by identity and destroyItem removes it directly.
        container.addView(view, 0);

        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
        // new pictures replace the old pages.
        return POSITION_NONE;
    }

}
