/*
 * Feeds a RecyclerView with product reviews followed by one loading footer row. The reviews list
 * is shared by every method: getItemCount adds a footer slot after a non-empty list, and
 * getItemViewType maps positions past the list to that footer. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills either a review row through ViewHolder.bind or the
 * footer's progress state from the loading flag. addReviews appends pages, setReviews replaces the
 * list, and setLoading refreshes the footer. ViewHolder.bind fills the author, date, rating, pros
 * and cons, avatar, picture strip, video thumbnail and reply, and hides each block whose data is
 * empty.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.footer.progress.ProgressViewHolder;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailVideoPlayActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsReview;
import com.valvato.app.gearbest.model.home.bean.GoodsReviewImg;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.support.widget.CircleImageView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 商品评论
 */

public class GoodsDetailReviewAdapter extends RecyclerView.Adapter {


    private LayoutInflater inflater; //LayoutInflater对象,主要用来加载Layout


    /**
     * Used to inflate layouts, read strings and colors, convert dp and sp sizes, and start the
     * image and video activities.
     */
    private Context context;
    /**
     * Stays null until the first non-empty list arrives. addReviews then appends into that same
     * list object, so the caller's first list is changed too.
     */
    private ArrayList<GoodsReview> reviews; //数据集合
    /**
     * Both type ids must remain compile-time constants, because onCreateViewHolder uses them as
     * switch case labels.
     */
    private final int reviewViewType = 1; //商品评论
    private final int footerViewType = 2; //FooterView

    // 加载更多完成标示
    private boolean loading;

    /**
     * Converts the picture size (100dp square) and the gap after each picture (10dp) to pixels
     * once, so bind can reuse them for every review image.
     */
    public GoodsDetailReviewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageWidth = DisplayUtils.dpToPx(this.context, 100);
        imageHeight = DisplayUtils.dpToPx(this.context, 100);
        imageMargin = DisplayUtils.dpToPx(this.context, 10);
    }

    @Override
    public int getItemCount() {
        // For example, 5 reviews give 6 items, with the footer at position 5. A null or empty list
        // gives 0 items and no footer.
        int itemSize = reviews == null ? 0 : reviews.size();
        return itemSize > 0 ? itemSize + 1 : itemSize;
    }

    @Override
    public int getItemViewType(int position) {
        // The super call is only reached while reviews is null, and then getItemCount is 0.
        if (reviews != null) {
            // Positions 0 to size-1 are reviews, and position size is the footer.
            if (position < reviews.size()) {
                return reviewViewType;
            } else {
                return footerViewType;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * A null or empty page is ignored, so this cannot clear the list. For example, with 10 reviews
     * shown, adding 5 inserts items at positions 10 to 14 and moves the footer to 15.
     */
    public void addReviews(ArrayList<GoodsReview> reviews) {
        if (reviews == null || reviews.size() <= 0) {
            return;
        }
        if (this.reviews == null) {
            this.reviews = reviews;
            notifyDataSetChanged();
        } else {
            int startIndex = this.reviews.size();
            this.reviews.addAll(reviews);
            notifyItemRangeInserted(startIndex, reviews.size());
        }
    }


    /**
     * Replaces the whole list with a full refresh. A null or empty list is ignored, so the adapter
     * cannot be emptied through this method.
     */
    public void setReviews(ArrayList<GoodsReview> reviews) {
        if (reviews == null || reviews.size() <= 0) {
            return;
        }
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * Stores the flag, then refreshes only the footer row when one exists. For example, 10 reviews
     * give 11 items, so item 10 is redrawn. With no reviews, size is -1 and the whole adapter is
     * refreshed instead.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;


        int size;
        try {
            size = getItemCount() - 1;
            if (size > 0 && size < getItemCount()) {
                notifyItemChanged(size);
            } else {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // A review row takes the review at the same position. The footer only reads the loading
        // flag.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(reviews.get(position));
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.setLoading(isLoading());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A view type other than the two handled here leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case reviewViewType:
                view = inflater.inflate(R.layout.goods_detail_review_item, parent, false);
                viewHolder = new ViewHolder(view);
                break;
            case footerViewType:
                view = inflater.inflate(R.layout.include_list_foot_loading, parent, false);
                viewHolder = new ProgressViewHolder(context, view);
                break;
        }
        return viewHolder;
    }

    /**
     * 用来对控件进行赋值,或者事件的监听
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ButterKnife.bind in the constructor, through the companion binding class, from
         * the ids in goods_detail_review_item.
         */
        @BindView(R.id.review_head_imageview)
        CustomDraweeView reviewHeadImageview;
        @BindView(R.id.review_head_word_imageview)
        CircleImageView reviewHeadWordView;
        @BindView(R.id.review_item_ratingBar)
        RatingBar reviewItemRatingBar;
        @BindView(R.id.review_item_autor)
        TextView reviewItemAutor;
        @BindView(R.id.review_item_time)
        TextView reviewItemTime;
        @BindView(R.id.review_item_pros)
        TextView reviewItemPros;
        @BindView(R.id.review_item_pros_root)
        LinearLayout reviewItemProsRoot;
        @BindView(R.id.review_item_cons)
        TextView reviewItemCons;
        @BindView(R.id.review_item_cons_root)
        LinearLayout reviewItemConsRoot;
        @BindView(R.id.review_item_picContainer)
        LinearLayout reviewItemPicContainer;
        @BindView(R.id.review_item_scrollview)
        HorizontalScrollView reviewItemScrollview;
        @BindView(R.id.thumbnail_imageview)
        CustomDraweeView thumbnailImageview;
        @BindView(R.id.review_item_videoContainer)
        FrameLayout reviewItemVideoContainer;
        @BindView(R.id.review_item_reply_root)
        LinearLayout review_item_reply_root;
        @BindView(R.id.review_reply_nick)
        TextView review_reply_nick;
        @BindView(R.id.review_reply_content)
        TextView review_reply_content;
        @BindView(R.id.review_reply_time)
        TextView review_reply_time;
        @BindView(R.id.tv_cons_tip)
        TextView tv_cons_tip;
        /**
         * The text colors are set once per holder, and bind never changes them, so recycled rows
         * keep black pros and cons text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            reviewItemPros.setTextColor(Color.BLACK);
            tv_cons_tip.setTextColor(Color.BLACK);
            reviewItemCons.setTextColor(Color.BLACK);
        }

        /**
         * getNickname must not return null, because replaceAll is called on it directly. Each
         * block below is shown or hidden on every call, so a recycled row keeps nothing from its
         * previous review.
         */
        public void bind(GoodsReview goodsReview) {
            String time = goodsReview.getDate();
            String pros = goodsReview.getPros();
            String cons = goodsReview.getCons();
            String videoHref = goodsReview.getVideo();
            // The video link goes through GearbestUtil.stripQueryTail before the emptiness checks
            // further down.
            videoHref = GearbestUtil.stripQueryTail(videoHref);
            String nickname = goodsReview.getNickname();

            // Every whitespace run is removed, not only the ends. For example, "a b" becomes "ab",
            // so the initial below is the first non-space character.
            nickname = nickname.replaceAll("\\s+", "");//去掉空格

            String avatar = goodsReview.getAvatar();

            if (pros != null) {
                // Writes upper-case "<BR>" as "<br>", which Html.fromHtml renders as a line
                // break in the text.
                pros = pros.replaceAll("<BR>", "<br>");
            }
            if (cons != null) {
                cons = cons.replaceAll("<BR>", "<br>");
            }


            float ratingBarVeValue = 0;
            ratingBarVeValue = (float) goodsReview.getRate();
            // The rating goes through a String so that the float's decimal form is kept, e.g. 4.5f
            // becomes 4.5. setScale returns a new BigDecimal, so its result is kept to round b to
            // two decimal places.
            BigDecimal b = new BigDecimal(String.valueOf(ratingBarVeValue));
            b = b.setScale(2, BigDecimal.ROUND_HALF_UP);

            // The localized R.string.by text is put directly in front of the nickname.
            reviewItemAutor.setText(context.getString(R.string.by) + nickname);
            reviewItemTime.setText(time);
            reviewItemRatingBar.setRating(b.floatValue());

            // An empty or null value hides the whole pros block, label included, not just its
            // text.
            if (pros == null || "".equals(pros)) {
                reviewItemProsRoot.setVisibility(View.GONE);
            } else {
                reviewItemProsRoot.setVisibility(View.VISIBLE);
                reviewItemPros.setText(Html.fromHtml(pros));
            }

            if (cons == null || "".equals(cons)) {
                reviewItemConsRoot.setVisibility(View.GONE);
            } else {
                reviewItemConsRoot.setVisibility(View.VISIBLE);
                reviewItemCons.setText(Html.fromHtml(cons));
            }


            // Without an avatar URL, a black circle shows the uppercased first letter of the
            // nickname; for example, "ab" shows "A". An empty nickname makes substring throw,
            // which is caught, so the circle shows no letter.
            if (avatar == null || "".equals(avatar)) {
                reviewHeadImageview.setVisibility(View.GONE);
                reviewHeadWordView.setVisibility(View.VISIBLE);
                String centerText = "";
                try {
                    centerText = nickname.substring(0, 1).toUpperCase();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // 25sp is converted to pixels before it is passed to the circle view.
                reviewHeadWordView.setCircleCenterTextTextSize(DisplayUtils.sp2px(context, 25));
                reviewHeadWordView.setCircleCenterText(centerText);
                reviewHeadWordView.setImageDrawable(new ColorDrawable(context.getResources().getColor(R.color.black)));
            } else {
                reviewHeadImageview.setVisibility(View.VISIBLE);
                reviewHeadWordView.setVisibility(View.GONE);
                reviewHeadImageview.setImage(avatar);
            }

            // The container is emptied first because holders are recycled; otherwise pictures from
            // earlier reviews would pile up.
            reviewItemPicContainer.removeAllViews();
            final ArrayList<GoodsReviewImg> imgs = goodsReview.getImgs();
            // The strip is shown when there is at least one picture or a video link.
            if ((imgs != null && imgs.size() > 0) || !TextUtils.isEmpty(videoHref)) {
                reviewItemScrollview.setVisibility(View.VISIBLE);
            } else {
                reviewItemScrollview.setVisibility(View.GONE);
            }
            if (imgs != null && imgs.size() > 0) {
                for (int i = 0; i < imgs.size(); i++) {
                    // Each picture gets a new 100dp square view with a 10dp right margin,
                    // centre-crop scaling, a grey background and a loading placeholder.
                    final CustomDraweeView image = new CustomDraweeView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setPlaceholderImage(R.drawable.ic_img_loading);
                    image.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    LinearLayout.LayoutParams imageParams;
                    imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    imageParams.setMargins(0, 0, imageMargin, 0);
                    image.setLayoutParams(imageParams);
                    // On a failed load the placeholder drawable is set back onto the view.
                    image.loadImage(imgs.get(i).getImg(), new CustomDraweeView.ImageCallback() {
                        @Override
                        public void onLoadFailed(Object key, long time) {
                            image.setImage(R.drawable.ic_img_loading);
                        }

                        @Override
                        public void onLoadSuccess(Drawable drawable, Object key, long time) {

                        }
                    });
                    image.setAdjustViewBounds(true);
                    reviewItemPicContainer.addView(image);
                    // The loop index is copied into a final local so each click listener keeps its
                    // own picture's position.
                    final int imageIndex = i;
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click builds a Picture list (display URL and original URL) from
                            // all the review's images and opens the viewer at the tapped one. For
                            // example, tapping the third of four pictures passes index 2.
                            if (imgs.size() > 0) {
                                final ArrayList<Picture> pictures = new ArrayList<>();
                                for (GoodsReviewImg goodsReviewImg : imgs) {
                                    Picture picture = new Picture();
                                    picture.setImg_url(goodsReviewImg.getImg());
                                    picture.setImg_original(goodsReviewImg.getOriImg());
                                    pictures.add(picture);
                                }
                                context.startActivity(DetailedImageActivity.getStartIntent(context, pictures, imageIndex));
                            }
                        }
                    });
                }
            }

            if (!TextUtils.isEmpty(videoHref)) {
                // videoUrl is an adapter field that every bind with a video overwrites. The click
                // listener therefore captures playUrl, a local copy, rather than reading the field
                // when clicked.
                videoUrl = videoHref;
                // The cover image URL comes from ApiConfig, given the id that ApiConfig extracts
                // from the video link.
                String coverUrl = ApiConfig.getVideoImageUrl(ApiConfig.extractVideoId(videoUrl));
                thumbnailImageview.setImage(coverUrl);
                reviewItemVideoContainer.setVisibility(View.VISIBLE);
                // 每条评论播放自己的视频
                final String playUrl = videoUrl;
                reviewItemVideoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(GoodsDetailVideoPlayActivity.getStartIntent(context, playUrl));
                    }
                });
            } else {
                reviewItemVideoContainer.setVisibility(View.GONE);
            }


            // The reply is shown only when nick, content and date are all non-empty; if any one is
            // missing, the whole block is hidden. The nick gets a trailing colon, and the content
            // is parsed as HTML.
            if (!TextUtils.isEmpty(goodsReview.getReplyNick()) && !TextUtils.isEmpty(goodsReview.getReplyContent()) && !TextUtils.isEmpty(goodsReview.getReplyDate())) {
                review_item_reply_root.setVisibility(View.VISIBLE);
                review_reply_nick.setText(goodsReview.getReplyNick() + ":");
                review_reply_content.setText(Html.fromHtml(goodsReview.getReplyContent()));
                review_reply_time.setText(goodsReview.getReplyDate());
            } else {
                review_item_reply_root.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Holds the last video link bound by any row and is read only inside bind. The three sizes
     * below are set in the constructor.
     */
    private String videoUrl;
    private int imageWidth;
    private int imageHeight;
    private int imageMargin;
}
