/*
 * Shows the full text of one of the user's own product reviews. A serialized review summary
 * arrives in the launch intent, and init reads it and sizes the thumbnails. setupView finds the
 * views and starts a network request keyed by the item's goods and order numbers, and the success
 * callback parses the reply's data object and binds it. The goods image, title, price and product
 * link come from the intent item, while rating, author, date, pros, cons, pictures and video come
 * from the server reply. Nothing is shown or retried when the request fails.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.account.bean.MyReviewItem;
import com.valvato.app.gearbest.model.account.bean.ReviewDetailModel;
import com.valvato.app.gearbest.model.account.bean.ReviewImgModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailVideoPlayActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CircleImageView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailReviewActivity extends BaseActivity {

    public final String TAG = DetailReviewActivity.class.getSimpleName();
    public static final String DETAIL_REVIEW_SHOW_RATEUS = "detail_review_show_rateus";

    /**
     * Bundle key under which getStartIntent stores the MyReviewItem and init reads it back.
     */
    public static final String DETAIL_REVIEW_ITEM = "detail_review_item";

    /**
     * Pixel sizes for each review picture and for its margin on all four sides. init derives them
     * once from 100dp and 5dp at the current screen density, so every thumbnail added later has
     * the same size.
     */
    private int picWidth, picHeight, picMargin;

    private CustomDraweeView goodsImageView;
    private TextView goodsTitleView;
    private TextView goodsPriceView;
    private RatingBar ratingBar;
    private TextView detailTitleView;
    private TextView nicknameView;

    private CustomDraweeView userAvatarView;
    /**
     * Shown instead of userAvatarView when the review has no avatar URL. It draws the nickname's
     * first letter on a black circle.
     */
    private CircleImageView userInitialAvatar;

    private TextView timeView;
    private TextView prosView;
    private TextView consView;
    private HorizontalScrollView picScrollView;
    private LinearLayout picContainer;

    private LinearLayout goodsDataLayout;
    private FrameLayout videoContainer;
    private CustomDraweeView videoThumbnailView;

    /**
     * Summary passed in through getStartIntent. It supplies the keys for the detail request and
     * the goods fields shown above the review, so it must be set before setupView runs.
     */
    private MyReviewItem reviewItem;

    /**
     * Builds the launch intent by putting the review item into a Bundle as a Serializable, so
     * MyReviewItem has to stay serializable to survive the transfer.
     */
    public static android.content.Intent getStartIntent(Context context, MyReviewItem myReviewItem) {
        android.content.Intent intent = new android.content.Intent(context, DetailReviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DETAIL_REVIEW_ITEM, myReviewItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void init() {
        android.content.Intent intent = getIntent();
        if(intent != null) {
            reviewItem = (MyReviewItem) intent.getExtras().getSerializable(DETAIL_REVIEW_ITEM);
        }
        picWidth = DisplayUtils.dp2px(activityContext, 100);
        picHeight = DisplayUtils.dp2px(activityContext, 100);
        picMargin = DisplayUtils.dp2px(activityContext, 5);

        setTitle(R.string.title_see_my_review);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soa_activity_detail_review);
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Detail Review", null);
    }

    @Override
    public void setupView() {
        goodsTitleView = (TextView) findViewById(R.id.review_goods_title);
        goodsPriceView = (TextView) findViewById(R.id.review_goods_price);
        detailTitleView = (TextView) findViewById(R.id.review_detail_title);
        nicknameView = (TextView) findViewById(R.id.review_nickname_textview);
        timeView = (TextView) findViewById(R.id.review_item_time);
        prosView = (TextView) findViewById(R.id.review_item_pros);
        consView = (TextView) findViewById(R.id.review_item_cons);

        goodsImageView = (CustomDraweeView) findViewById(R.id.review_goods_icon);
        ratingBar = (RatingBar) findViewById(R.id.review_item_ratingBar);
        userAvatarView = (CustomDraweeView) findViewById(R.id.review_head_imageview);

        userInitialAvatar = findViewById(R.id.review_head_word_imageview);

        picScrollView = (HorizontalScrollView) findViewById(R.id.review_item_scrollview);
        picContainer = (LinearLayout) findViewById(R.id.review_item_picContainer);

        goodsDataLayout = findViewById(R.id.ll_goods_data);

        videoContainer = findViewById(R.id.review_item_videoContainer);
        videoThumbnailView = findViewById(R.id.thumbnail_imageview);

        // The request starts only after every view field has been assigned, because the callback
        // writes into them.
        loadReviewDetail();
    }

    /**
     * Asks the server for the details of reviewItem. reviewItem must be non-null here, since its
     * goodsSn and orderSn become the request parameters.
     */
    private void loadReviewDetail(){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("goodsSn",reviewItem.goodsSn);
        map.put("orderSn",reviewItem.orderSn);

        RequestClient.getInstance(this).getString("/user/goods/review/info", map, new ResponseCallback<String>(){
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int status, String rawResponse) {
                try {
                    JSONObject json = new JSONObject(rawResponse);
                    // optString gives an empty string when the reply has no data key, so such a
                    // reply binds nothing. A body that is not JSON throws JSONException, which is
                    // only printed.
                    String dataJson = json.optString("data");
                    if(!TextUtils.isEmpty(dataJson)){
                        ReviewDetailModel myReview = SerializationUtils.parseObject(dataJson, ReviewDetailModel.class);
                        bindReviewDetail(myReview);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int status, @Nullable Exception exception) {
            }
        });
    }

    /**
     * Fills every view from the parsed detail plus the intent's goods fields, and a null model
     * leaves the screen untouched. Every step after the goods image and title runs inside one try
     * block. A rating that Float.valueOf cannot parse or an addTime that is not a number leaves
     * only that view unset.
     */
    private void bindReviewDetail(ReviewDetailModel myReview) {
        if(myReview == null) {
            return;
        }

        LogUtils.logDebugWithTag(TAG, "myReview-->" + myReview + "");
        String imageUrl = reviewItem.goodsImage;
        String goodsTitle = reviewItem.goodsTitle;
        String price = reviewItem.price;
        String marktext = myReview.rateAllAvg;
        String authorAvatar = myReview.userImg;
        List<ReviewImgModel> pics = myReview.pics;

        goodsImageView.setImage(imageUrl);
        goodsTitleView.setText(goodsTitle);

        try {
            goodsPriceView.setText(GearbestUtil.formatCurrency(activityContext, price));
            // rateAllAvg arrives as text and is parsed into the bar's float rating, so "4.5"
            // becomes a rating of 4.5.
            try {
                ratingBar.setRating(Float.valueOf(marktext));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String title = myReview.title;
            String nickName = myReview.nickName;
            String addTime  = myReview.addTime;
            String pros  = myReview.pros;
            String cons  = myReview.cons;

            detailTitleView.setText(title);
            nicknameView.setText(getString(R.string.tip_by) + nickName);

            LogUtils.logDebugWithTag(TAG, "author avatar-->" + authorAvatar);
            // Tapping the goods block opens the product page with the intent item's web goods
            // number and warehouse code, not with data from the server reply.
            goodsDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailsActivity.launchActivity(DetailReviewActivity.this,reviewItem.webGoodSn,reviewItem.warehouseCode);
                }
            });
            // A missing or empty avatar URL switches to the initial avatar, so a nickname such as
            // "gb_user" shows "G" at 25sp. An empty nickname shows no letter.
            if (authorAvatar == null || "".equals(authorAvatar)){
                userAvatarView.setVisibility(View.GONE);
                userInitialAvatar.setVisibility(View.VISIBLE);
                String firstLetter = TextUtils.isEmpty(nickName) ? "" : nickName.substring(0,1).toUpperCase();
                userInitialAvatar.setCircleCenterTextTextSize(DisplayUtils.sp2px(activityContext, 25));
                userInitialAvatar.setCircleCenterText(firstLetter);
                userInitialAvatar.setImageDrawable(new ColorDrawable(activityContext.getResources().getColor(R.color.black)));
            }else{
                userAvatarView.setVisibility(View.VISIBLE);
                userInitialAvatar.setVisibility(View.GONE);
                userAvatarView.setImage(authorAvatar);
            }

            LogUtils.logDebugWithTag(TAG,"adddate:"+addTime);
            // addTime must be a numeric timestamp string. It is shown as an abbreviated month, a
            // two-digit day and a four-digit year.
            try {
                timeView.setText(TimeUtils.formatTimestamp("MMM dd, yyyy",Long.parseLong(addTime)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Replacing "&amp;" with "&" undoes one level of escaping. Text stored as
            // "&amp;lt;b&amp;gt;" reaches fromHtml as "&lt;b&gt;" and shows as the literal text
            // <b>. A null pros or cons shows as empty text.
            String tmpPros = pros == null ? "" : pros.replace("&amp;", "&");
            String tmpCons = cons == null ? "" : cons.replace("&amp;", "&");

            prosView.setText(Html.fromHtml(tmpPros));
            consView.setText(Html.fromHtml(tmpCons));

            // Each picture becomes a fixed-size, centre-cropped thumbnail appended to
            // picContainer. Views are added without clearing the container first.
            if(pics != null && pics.size() > 0){
                picScrollView.setVisibility(View.VISIBLE);
                // All thumbnails share this one list of original-size images, so the viewer opened
                // from any of them can page through the whole set.
                final ArrayList<Picture> pictureList = new ArrayList<>();

                int size = pics.size();
                for(int i=0;i<size;i++){
                    // Copied to a final local so that each click listener opens the viewer at its
                    // own picture; tapping the third thumbnail passes index 2.
                    final int index = i;
                    ReviewImgModel imgModel = pics.get(i);
                    String imgUrl  = imgModel.smallPic;
                    String originImgUrl = imgModel.originPic;
                    // Only the original URL goes into the viewer's list; the small URL is used
                    // just for the thumbnail.
                    final Picture pic = new Picture();
                    pic.setImg_original(originImgUrl);
                    pictureList.add(pic);

                    CustomDraweeView imageView = new CustomDraweeView(activityContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picWidth, picHeight);
                    layoutParams.setMargins(picMargin, picMargin, picMargin, picMargin);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    imageView.setImage(imgUrl);

                    //监听图片点击事件
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(DetailedImageActivity.getStartIntent(activityContext,pictureList,index));
                        }
                    });
                    picContainer.addView(imageView);
                }
            }else{
                picScrollView.setVisibility(View.GONE);
            }

            // The path returned by GearbestUtil decides whether the video block is shown. The same
            // path is used to derive the thumbnail URL and to start playback.
            String videoPath = GearbestUtil.stripQueryTail(myReview.videoPaths);
            if(!TextUtils.isEmpty(videoPath)){
                videoContainer.setVisibility(View.VISIBLE);

                String thumbPath = ApiConfig.getVideoImageUrl(ApiConfig.extractVideoId(videoPath));

                videoThumbnailView.setImage(thumbPath);

                videoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activityContext.startActivity(GoodsDetailVideoPlayActivity.getStartIntent(activityContext, videoPath));
                    }
                });

            } else {
                videoContainer.setVisibility(View.GONE);
            }

            } catch(Exception e) {
                e.printStackTrace();
        }
    }
}
