/*
 * Binds product reviews to ListView rows and recycles each inflated row's looked-up views through
 * a ReviewHolder kept as the view tag. Each bind resets and refills the author, date, two-decimal
 * rating, pros and cons text, an avatar image or letter, a horizontal strip of review images and
 * an optional video thumbnail. Tapping an image opens the image viewer at that image with the
 * review's whole image set, and tapping the video opens the player. Tapping the row reports to the
 * listener set with setOnReviewClickListener. setReviews swaps the data but does not notify the
 * list itself.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailVideoPlayActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsReview;
import com.valvato.app.gearbest.model.home.bean.GoodsReviewImg;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.support.widget.CircleImageView;
import com.valvato.app.gearbest.support.widget.Review;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsReviewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GoodsReview> reviews;
    private String reviewSource;

    /**
     * Pixel sizes for each review image and the gap after it, converted once per adapter from
     * 100dp and 10dp.
     */
    private int imageWidth, imageHeight, imageMargin;

    private String videoUrl;
    private Review.OnTextAllClickListener reviewClickListener;

    public GoodsReviewAdapter(Context context) {
        super();

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts empty so that getCount and getItem work before setReviews is called.
        reviews = new ArrayList<>();

        imageWidth = DisplayUtils.dp2px(this.context, 100.0F);
        imageHeight = DisplayUtils.dp2px(this.context, 100.0F);
        imageMargin = DisplayUtils.dp2px(this.context, 10.0F);
    }

    public void setReviews(List<GoodsReview> reviews, String source) {
        // A null or empty list keeps the previous reviews, so this call cannot blank the list; the
        // source is stored either way.
        if (reviews != null && reviews.size() > 0)
            this.reviews = reviews;

        reviewSource = source;
    }

    public void setOnReviewClickListener(Review.OnTextAllClickListener listener) {
        reviewClickListener = listener;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewHolder holder;
        View view = null;

        // A fresh row inflates the layout and caches its child views in the tag, while a recycled
        // row reuses both.
        if (convertView == null) {
            holder = new ReviewHolder();
            view = inflater.inflate(R.layout.goods_detail_review_item, null);

            holder.replyRoot = view.findViewById(R.id.review_item_reply_root);
            holder.author = (TextView) view.findViewById(R.id.review_item_autor);
            holder.avatarImage = (CustomDraweeView) view.findViewById(R.id.review_head_imageview);
            holder.avatarText = (CircleImageView) view.findViewById(R.id.review_head_word_imageview);
            holder.date = (TextView) view.findViewById(R.id.review_item_time);
            holder.pros = (TextView) view.findViewById(R.id.review_item_pros);
            holder.bottomLine = view.findViewById(R.id.line_bottom);
            holder.cons = (TextView) view.findViewById(R.id.review_item_cons);
            holder.thumbnail = (CustomDraweeView) view.findViewById(R.id.thumbnail_imageview);
            holder.prosRoot = (LinearLayout) view.findViewById(R.id.review_item_pros_root);
            holder.consRoot = (LinearLayout) view.findViewById(R.id.review_item_cons_root);
            holder.picContainer = (LinearLayout) view.findViewById(R.id.review_item_picContainer);
            holder.videoContainer = (FrameLayout) view.findViewById(R.id.review_item_videoContainer);
            holder.scrollView = (HorizontalScrollView) view.findViewById(R.id.review_item_scrollview);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.review_item_ratingBar);

            view.setTag(holder);
        } else {
            holder = (ReviewHolder) convertView.getTag();
            view = convertView;
        }

        // A recycled row may carry state from another review, so each visibility is set again
        // here.
        holder.replyRoot.setVisibility(View.GONE);
        holder.bottomLine.setVisibility(View.VISIBLE);

        GoodsReview model = reviews.get(position);
        String date = model.getDate();
        String pros = model.getPros();
        String cons = model.getCons();
        // The video URL has its query tail stripped before it is tested for emptiness and used
        // further down.
        String thumb = model.getVideo();
        thumb = GearbestUtil.stripQueryTail(thumb);
        String author = model.getNickname();
        String headlogolet = "";
        // All whitespace is removed from the nickname, so the avatar letter below is its first
        // non-space character.
        author = author.replaceAll("\\s+", "");
        String headlogo = model.getAvatar();

        // Upper-case line break tags are lower-cased before Html.fromHtml renders the text.
        pros = pros != null ? pros.replaceAll("<BR>", "<br>") : pros;
        cons = cons != null ? cons.replaceAll("<BR>", "<br>") : cons;
        float rate = (float) model.getRate();

        holder.author.setText(context.getString(R.string.by) + author);
        holder.date.setText(date);

        // Stays 0 if the conversion fails, which leaves the rating bar empty.
        float newRate = 0;
        try {

            // Going through String.valueOf keeps the float's short decimal form; for example,
            // 3.145f gives "3.145", which rounds half up to 3.15.
            BigDecimal decimal = new BigDecimal(String.valueOf(rate));
            // setScale returns a new BigDecimal, so its result is kept to round newRate to two
            // decimal places.
            decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);

            newRate = decimal.floatValue();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        holder.ratingBar.setRating(newRate);

        // Both texts are capped at two lines that end with an ellipsis, reset on every bind
        // because rows are recycled.
        holder.pros.setMaxLines(2);
        holder.pros.setEllipsize(TextUtils.TruncateAt.END);
        holder.cons.setMaxLines(2);
        holder.cons.setEllipsize(TextUtils.TruncateAt.END);

        // A missing or empty section hides its whole root layout, not just the text.
        if (pros == null || "".equals(pros)) {
            holder.prosRoot.setVisibility(View.GONE);
        } else {
            holder.prosRoot.setVisibility(View.VISIBLE);
            holder.pros.setText(Html.fromHtml(pros));
        }

        if (cons == null || "".equals(cons)) {
            holder.consRoot.setVisibility(View.GONE);
        } else {
            holder.consRoot.setVisibility(View.VISIBLE);
            holder.cons.setText(Html.fromHtml(cons));
        }


        // Without an avatar URL, a black circle shows the author's first letter in upper case.
        if (StringUtils.isBlankOrNull(headlogo)) {
            holder.avatarImage.setVisibility(View.GONE);
            holder.avatarText.setVisibility(View.VISIBLE);

            try {
                // An empty nickname makes substring throw; the exception is logged and headlogolet
                // keeps its initial value.
                headlogolet = author.substring(0, 1).toUpperCase();
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }

            holder.avatarText.setCircleCenterTextTextSize(DisplayUtils.sp2px(context, 25.0F));
            holder.avatarText.setCircleCenterText(headlogolet);
            holder.avatarText.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.black)));
        } else {
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.GONE);

            holder.avatarImage.setImage(headlogo);
        }

        // Images from an earlier bind of this row are removed before the current ones are added.
        holder.picContainer.removeAllViews();
        final ArrayList<GoodsReviewImg> imgs = model.getImgs();
        // The strip is shown when the review has images, a video, or both.
        if (imgs != null && imgs.size() > 0 || !TextUtils.isEmpty(thumb)) {
            holder.scrollView.setVisibility(View.VISIBLE);
        } else {
            holder.scrollView.setVisibility(View.GONE);
        }

        if (imgs != null && imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                final int index = i;
                // Each image gets a fixed 100dp square with a 10dp right gap, a loading
                // placeholder and a grey background.
                CustomDraweeView draweeView = new CustomDraweeView(context);
                draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth,
                        imageHeight);
                lp.setMargins(0, 0, imageMargin, 0);
                draweeView.setLayoutParams(lp);
                draweeView.setPlaceholderImage(R.drawable.ic_img_loading);
                draweeView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                draweeView.setImage(imgs.get(i).getImg());
                draweeView.setAdjustViewBounds(true);
                holder.picContainer.addView(draweeView);

                // The click captures this image's index and the review's image list, so the viewer
                // opens at the tapped picture.
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imgs.size() > 0) {
                            // Every image is converted, pairing its display URL with its original,
                            // so the viewer can page through all of them.
                            ArrayList<Picture> pictures = new ArrayList<>();
                            for (GoodsReviewImg img : imgs) {
                                Picture picture = new Picture();
                                picture.setImg_url(img.getImg());
                                picture.setImg_original(img.getOriImg());
                                pictures.add(picture);
                            }

                            context.startActivity(DetailedImageActivity.getStartIntent(context, pictures, index));
                        }
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(thumb)) {
            videoUrl = thumb;
            // each row plays its own video, not the last one bound
            final String rowVideoUrl = thumb;
            // From here thumb holds the preview image URL derived from the video id, while the
            // playable URL stays in rowVideoUrl.
            thumb = ApiConfig.getVideoImageUrl(ApiConfig.extractVideoId(thumb));
            holder.thumbnail.setImage(thumb);
            holder.videoContainer.setVisibility(View.VISIBLE);
            holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(GoodsDetailVideoPlayActivity.getStartIntent(context, rowVideoUrl));
                }
            });
        } else {
            holder.videoContainer.setVisibility(View.GONE);
        }

        // A new listener is set on every bind; it does nothing until a review listener is set, and
        // it reports no position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reviewClickListener != null)
                    reviewClickListener.onTextAllClick();
            }
        });

        return view;
    }

    /**
     * Plain holder of the row's child views, filled once at inflation and reused on every later
     * bind.
     */
    public class ReviewHolder {
        View replyRoot;

        TextView author;
        CustomDraweeView avatarImage;
        CircleImageView avatarText;
        TextView date;
        View bottomLine;
        TextView pros;
        TextView cons;

        LinearLayout prosRoot, consRoot;
        CustomDraweeView thumbnail;
        RatingBar ratingBar;

        LinearLayout picContainer;
        FrameLayout videoContainer;
        HorizontalScrollView scrollView;
    }
}
