/*
 * Fills the top overview block of a product detail list: picture and video pager, price rows,
 * activity banner with countdowns, promotion, coupon, warehouse, store, feature-post and banner
 * rows. bind stores the product data in goodsData, then either hides most sections (status 5) or
 * runs a fixed sequence of section updaters that all read that shared field. setViewVisible is the
 * common row toggle, and each call re-runs updateCouponVisibility so the grouping containers
 * collapse when all their children are hidden. Countdowns tick through a WeakHandler that re-posts
 * message 0 or 1 every second. Network callbacks (banner, feature post, English text, coupons,
 * favorites) update views when they arrive.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DecodeFormat;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.model.category.activity.AppGoodsActivity;
import com.valvato.app.gearbest.model.category.activity.ShowAccessoryListActivity;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsReviewsActivity;
import com.valvato.app.gearbest.model.home.activity.PromotionDialogHelper;
import com.valvato.app.gearbest.model.home.activity.SizeGuideActivity;
import com.valvato.app.gearbest.model.home.adapter.GoodsCouponAdapter;
import com.valvato.app.gearbest.model.home.adapter.GoodsDetailsAdapter;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.AtmosphereBar;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.model.home.bean.GoodsCoupon;
import com.valvato.app.gearbest.model.home.bean.FeatureModel;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailDataPicture;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItem;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItemValue;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailWareHouse;
import com.valvato.app.gearbest.model.home.bean.GoodsPart;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.model.home.bean.PromotionGift;
import com.valvato.app.gearbest.model.home.bean.ReviewInfo;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.FinishListener;
import com.valvato.app.gearbest.model.home.manager.GoodsCouponManager;
import com.valvato.app.gearbest.model.home.manager.StorageManager;
import com.valvato.app.gearbest.model.message.activity.MessageBoardActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.CountDownView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.ImageItemListener;
import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsOverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.goods_picture_pager)
    CustomLoopViewPager goodsPicturePager;
    @BindView(R.id.layout_indicator)
    View layout_indicator;
    @BindView(R.id.goods_picture_indicator)
    TextView indicator;
    @BindView(R.id.goods_picture_indicator_ends)
    TextView indicatorEnds;
    @BindView(R.id.layout_play)
    View layout_play;
    @BindView(R.id.layout_prices)
    RelativeLayout layotuPrices;
    @BindView(R.id.goods_shopping_price_text)
    TextView goodsShoppingPriceText;
    @BindView(R.id.goods_sn_text)
    TextView goodsSnText;
    @BindView(R.id.goods_market_price_text)
    TextView goodsMarketPriceText;
    @BindView(R.id.goods_save_price_text)
    TextView goodsSavePriceText;
    @BindView(R.id.iv_act)
    CustomDraweeView actImage;
    @BindView(R.id.goods_title_text)
    TagTextView goodsTitleText;
    @BindView(R.id.goods_sub_title_text)
    TextView goodsSubTitleText;
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.server_marks_flex)
    FlexboxLayout serverMarksFlex;
    @BindView(R.id.goods_current_attrs_text)
    TextView goodsCurrentAttrsText;
    @BindView(R.id.goods_color_container)
    RelativeLayout goodsColorContainer;
    @BindView(R.id.goods_accessory_one)
    CustomDraweeView goodsAccessoryOne;
    @BindView(R.id.goods_accessory_two)
    CustomDraweeView goodsAccessoryTwo;
    @BindView(R.id.goods_accessory_three)
    CustomDraweeView goodsAccessoryThree;
    @BindView(R.id.goods_accessory_plus_first)
    ImageView goodsAccessoryPlusFirst;
    @BindView(R.id.goods_accessory_plus_second)
    ImageView goodsAccessoryPlusSecond;
    @BindView(R.id.goods_accessory_cardview)
    RelativeLayout goodsAccessoryCardview;
    @BindView(R.id.switch_lang)
    TextView switch_lang;
    @BindView(R.id.arrow_promotion)
    View arrow_promotion;
    @BindView(R.id.cod_container)
    RelativeLayout codContainer;
    @BindView(R.id.ll_promotion)
    RelativeLayout promotionLayout;
    @BindView(R.id.ll_coupon)
    RelativeLayout couponLayout;
    @BindView(R.id.layout_coupon_promotion)
    LinearLayout layout_coupon_promotion;
    @BindView(R.id.arrow_adv)
    View arrow_adv;
    //promotion
    @BindView(R.id.tv_goods_promotion)
    TextView tvGoodsPromotion;
    @BindView(R.id.tip_promotion)
    TextView tvPromotion;
    //storage、color、size视图
    @BindView(R.id.layout_storage_color_size)
    LinearLayout layout_storage_color_size;
    @BindView(R.id.goods_shipping_time_text)
    TextView goodsShippingTimeText;
    @BindView(R.id.ll_sizeguide)
    RelativeLayout ll_sizeguide;
    @BindView(R.id.storage_container)
    RelativeLayout storageContainer;
    @BindView(R.id.storage_name_text)
    TextView storageNameText;

    //coupon视图
    @BindView(R.id.tv_store_coupon)
    TextView storeCouponText;
    //activity 活动视图
    @BindView(R.id.layout_activity)
    View layout_activity;
    @BindView(R.id.layout_activity_top)
    View layout_activity_top;
    @BindView(R.id.layout_activity_iv)
    CustomDraweeView layout_activity_iv;
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.tv_activity_final_payment)
    TextView tv_activity_final_payment;
    @BindView(R.id.tv_activity_begins_in)
    TextView tv_activity_begins_in;
    @BindView(R.id.layout_countdown)
    LinearLayout layout_countdown;
    @BindView(R.id.tv_countdown_endtip)
    TextView tv_countdown_endtip;
    @BindView(R.id.tv_sold_statue)
    TextView tv_sold_statue;
    //store视图
    @BindView(R.id.layout_goods_store)
    RelativeLayout goodsStoreLayout;
    @BindView(R.id.goods_store_icon)
    CustomDraweeView goodsStoreIcon;
    @BindView(R.id.goods_store_title)
    TextView goodsStoreTitle;
    @BindView(R.id.rb_review_star)
    RatingBar rb_review_star;
    @BindView(R.id.review_star)
    RatingBar reviewStar;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.goods_mobile_price_image)
    ImageView goodsMobilePriceImage;
    //Feature视图
    @BindView(R.id.layout_goods_featured)
    View layout_goods_featured;
    @BindView(R.id.tv_featured_title)
    TextView tv_featured_title;
    @BindView(R.id.tv_featured_info)
    TextView tv_featured_info;
    @BindView(R.id.iv_featured)
    CustomDraweeView iv_featured;
    @BindView(R.id.iv_featured_video)
    CustomDraweeView iv_featured_video;
    @BindView(R.id.iv_video_play)
    ImageView iv_video_play;
    @BindView(R.id.iv_favorite)
    ImageView iv_favorite;
    //Favourite视图
    @BindView(R.id.rl_favorite)
    RelativeLayout rl_favorite;
    @BindView(R.id.tv_favorite)
    TextView tv_favorite;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.v_countdown)
    CountDownView v_countdown;
    @BindView(R.id.layout_favorite)
    View layout_favorite;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    /**
     * Width the favorite tip grows to in showWithAnimation, set in bindGoodsDetail to two thirds
     * of the screen width, e.g. 1080 px gives 720 px.
     */
    private int tabWidth;
    /**
     * Static together with bannerLink, so a banner fetched by one holder is reused by every later
     * holder in the process; loadBanner only sends a request while this is empty.
     */
    private static String bannerUrl;
    private static String bannerLink;
    private GoodsCouponManager couponPopupManager;
    private GoodsCouponAdapter couponAdapter;
    private BottomDialog couponDialog;
    private StorageManager storageManager;
    /**
     * Assigned by bind; the section methods read it without a null check, so they must only run
     * after bind has set it.
     */
    private GoodsDeatailData goodsData;
    @BindView(R.id.goods_banner_iv)
    CustomDraweeView goods_banner_iv;
    @BindView(R.id.layout_goods_banner)
    RelativeLayout layout_goods_banner;

    @BindView(R.id.layout_prices_deposit)
    View layout_prices_deposit;
    @BindView(R.id.deposit_display_price)
    TextView deposit_display_price;
    @BindView(R.id.deposit_final_price)
    TextView deposit_final_price;
    @BindView(R.id.deposit_price)
    TextView deposit_price;
    @BindView(R.id.rl_adv_txt)
    View rl_adv_txt;
    @BindView(R.id.tv_adv_txt)
    TextView tv_adv_txt;
    @BindView(R.id.layout_reviews_info)
    View layout_reviews_info;
    @BindView(R.id.tv_review_rate)
    TextView tv_review_rate;
    @BindView(R.id.tv_review_count)
    TextView tv_review_count;

    private GoodsDetailsActivity activity;
    private GoodsDetailsAdapter adapter;
    private AppFlyerSendGoodsModel appsFlyerModel;
    /**
     * Favorite-time price minus the current price, computed in updateFavoriteState and shown in
     * the favorite tip text.
     */
    private double favPriceDiff;
    /**
     * Cached feature-post response for this holder; loadFeatures sends a request only while this
     * is null, so a failed request is retried on the next bind.
     */
    private FeatureModel featureModel;
    private String featureId;
    /**
     * Deep links built in showFeature and opened by the featured title and featured content clicks
     * in onClick; they stay null until a feature post has been shown.
     */
    private String communityUrl;
    private String communityDetailUrl;
    private String featureType;
    /**
     * Time of the last favorite tip, read from preferences in bindGoodsDetail; showFavoriteTip
     * waits until 24 hours have passed since this value.
     */
    private long lastTipTime;
    private String sourceTag;
    private int screenWidth,screenHeight;
    /**
     * Message 0 drives startActivityCountdown and message 1 drives startAdvanceCountdown; each of
     * those methods re-posts its own message after 1000 ms, which gives a one-second tick until it
     * stops re-posting.
     */
    private WeakHandler handler;

    /**
     * Screen size is read once here; enterFullscreen and exitFullscreen take the max and min of
     * the two values, so the orientation at construction time does not change their results.
     */
    public GoodsOverViewHolder(GoodsDetailsActivity activity,GoodsDetailsAdapter adapter,View view, String sourceTag) {
        super(view);
        this.activity = activity;
        this.adapter = adapter;
        this.appsFlyerModel = activity.getSendGoodsModel();
        this.sourceTag = sourceTag;
        this.screenWidth = DisplayUtils.getScreenWidth(activity);
        this.screenHeight = DisplayUtils.getScreenHeight(activity);
        this.handler = new WeakHandler(activity) {
            @Override
            public void processMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        startActivityCountdown();
                        break;
                    case 1:
                        startAdvanceCountdown();
                        break;
                }
            }
        };
        // View binding runs last; the @BindView fields are null until this call, so nothing
        // earlier in the constructor touches them.
        ButterKnife.bind(this, view);
    }

    private synchronized void checkActivityAlive() {
        GearbestUtil.isActivityFinishing(activity);
    }

    /**
     * Returns an animator that has not been started and writes each interpolated int into the
     * view's layout width. showWithAnimation runs it from 0 to tabWidth and hideWithAnimation from
     * the current width down to 100.
     */
    private ValueAnimator animateWidth(final View view, int startWidth, int endWidth) {
        ValueAnimator anim = ValueAnimator.ofInt(startWidth, endWidth);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = animatedValue;
                view.setLayoutParams(layoutParams);
            }
        });
        return anim;
    }


    /**
     * Returns null when nothing is bound or the video list is null or empty; callers pass the
     * result to TextUtils.isEmpty to decide whether page 0 holds a video.
     */
    private String getFirstVideo() {
        if (goodsData == null || goodsData.getVideos() == null || goodsData.getVideos().size() <= 0)
            return null;
        return goodsData.getVideos().get(0);
    }

    /**
     * The section is shown only for a non-null model with status 0 and non-null data; every other
     * case hides it.
     */
    private void showFeature(FeatureModel model) {
        if (model != null && model.status == 0) {
            FeatureModel.FeatureDataModel data = model.data;
            if (data != null) {
                layout_goods_featured.setVisibility(View.VISIBLE);
                featureType = data.type;
                featureId = data.id;
                // The community tab link carries only the post id. The detail link below embeds
                // the full short URL as its url parameter, URL-encoded so that its own & and = do
                // not split the outer query.
                communityUrl = "gearbest://community?tabName=selected&id=" + featureId + "&ty=2";

                String selectShortUrl = ApiConfig.getFullUrl(data.shortUrl);
                selectShortUrl = WebUtils.appendQueryParam(selectShortUrl, "ty", "2");
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                try {
                    selectShortUrl = URLEncoder.encode(selectShortUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                communityDetailUrl = "gearbest://communityDetail?id=" + featureId + "&code=" + data.shortUrl + "&type=" + data.type + "&url=" + selectShortUrl;
                tv_featured_title.setText(data.title);
                tv_featured_info.setText(data.tab);
                FeatureModel.FeatureDataModel.Covermodel cover = data.cover;
                if (cover != null) {
                    String coverType = cover.type;
                    // Picture covers are resized to width 300. Feature type "1" loads the image as
                    // is, other types constrain it to dimen_70. Video covers show a still from
                    // coverUrl with the play icon. Any other cover type leaves the views as they
                    // were.
                    if ("pic".equals(coverType)) {
                        iv_featured.setVisibility(View.VISIBLE);
                        iv_featured_video.setVisibility(View.GONE);
                        iv_video_play.setVisibility(View.GONE);
                        String url = cover.url;
                        url = GearbestUtil.getResizedImageUrl(url, 300, 0);
                        if ("1".equals(featureType)) iv_featured.setImage(url);
                        else
                            iv_featured.setImageWithSize(url, activity.getResources().getDimensionPixelSize(R.dimen.dimen_70));
                    } else if ("video".equals(coverType)) {
                        iv_featured.setVisibility(View.GONE);
                        iv_featured_video.setVisibility(View.VISIBLE);
                        iv_video_play.setVisibility(View.VISIBLE);
                        String video = cover.coverUrl;
                        iv_featured_video.setImage(video);
                    }
                }

                // The impression event is sent every time the section is shown, including when
                // showFeature is fed the cached model on a later bind.
                AppsFlyerEvents.sendInvitationImpression(activity, "ProductDetail", "1", communityUrl, "2", featureType, featureId);

            } else {
                layout_goods_featured.setVisibility(View.GONE);
            }
        } else {
            layout_goods_featured.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the flex row and rebuilds the chips, so a rebind does not duplicate them; the flex is
     * limited to one line, and null entries are skipped.
     */
    private void showServerMarks(List<GoodsServerMarks> marks) {
        if (marks != null && marks.size() > 0) {
            serverMarksFlex.removeAllViews();
            serverMarksFlex.setVisibility(View.VISIBLE);
            serverMarksFlex.setMaxLine(1);
            serverMarksFlex.setFlexDirection(FlexDirection.ROW);
            serverMarksFlex.setFlexWrap(FlexWrap.WRAP);
            serverMarksFlex.setDividerDrawable(ContextCompat.getDrawable(activity, R.drawable.item_divider_sku));
            serverMarksFlex.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
            for (int i = 0; i < marks.size(); i++) {
                final GoodsServerMarks serverMarks = marks.get(i);
                if (serverMarks == null) continue;
                ActTagView marksView = (ActTagView) LayoutInflater.from(activity).inflate(R.layout.view_acttag_tv, serverMarksFlex, false);

                marksView.setTagColorStrings(serverMarks.backgroundColor, serverMarks.boardColor, serverMarks.titleColor);
                marksView.setText(serverMarks.tagTitle);

                // The click opens the chip's link only when it is non-empty; chips without a url
                // do nothing when tapped.
                marksView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(serverMarks.url)) {
                            LinkRouter.openLink(activity, serverMarks.url);
                        }
                    }
                });
                serverMarksFlex.addView(marksView);
            }
        } else {
            serverMarksFlex.setVisibility(View.GONE);
        }
    }


    /**
     * Logged-out users (empty saved user id) only get the sign-in dialog and nothing changes.
     * Otherwise the icon swaps and the local favorite flag flips at once, before the server
     * answers. The callbacks only report the elapsed time from startTime through trackRpc.
     */
    private void onFavoriteClick() {
        if (TextUtils.isEmpty(AppPrefs.getUserId(activity))) {
            GearbestUtil.showSignInDialog(activity);
        } else {
            final long startTime = System.currentTimeMillis();
            if (goodsData.isFavorite()) {
                iv_favorite.setImageResource(R.drawable.favourite_black);
                //delete favorite goods
                AccountManager.getInstance().deleteFavGoods(activity, goodsData.getGoodSn(), goodsData.getVirWhCode(), new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int retryCount, @Nullable Object responseHeader, int statusCode, @Nullable Exception e) {
                        TraceReporter.forActivity(activity).trackRpc("goods_detail", "del_favorite",
                                startTime, "/user/collection/delete-fav-goods",
                                null, false);
                    }

                    @Override
                    public void onSuccess(int retryCount, @Nullable Object responseHeader, int statusCode, String data) {
                        TraceReporter.forActivity(activity).trackRpc("goods_detail", "del_favorite",
                                startTime, "/user/collection/delete-fav-goods",
                                null, true);
                    }
                });
            } else {
                iv_favorite.setImageResource(R.drawable.favourite_liked);
                ArrayList<String> webGoodSnSpu = new ArrayList<>();
                ArrayList<String> webGoodSnSpus = new ArrayList<>();
                ArrayList<String> shopPrice = new ArrayList<>();
                // The add request takes three parallel one-item lists: goods sn joined to the
                // warehouse code with "_", the plain sn, and the price as a string, e.g. sn A1 and
                // warehouse W2 give "A1_W2".
                webGoodSnSpu.add(goodsData.getGoodSn() + "_" + goodsData.getVirWhCode());
                webGoodSnSpus.add(goodsData.getGoodSn());
                shopPrice.add(String.valueOf(goodsData.getPrice()));
                //add goods to favorite
                AccountManager.getInstance().addFavoriteGoods(activity, webGoodSnSpu, webGoodSnSpus, shopPrice,
                        activity, true, activity.getString(R.string.add_favorite_success), new ResponseCallback<String>() {
                            @Override
                            public void onFailure(int retryCount, @Nullable Object responseHeader, int statusCode, @Nullable Exception e) {
                                TraceReporter.forActivity(activity).trackRpc("goods_detail", "add_favorite",
                                        startTime, "/user/collection/delete-fav-goods",
                                        null, false);
                            }

                            @Override
                            public void onSuccess(int retryCount, @Nullable Object responseHeader, int statusCode, String data) {
                                TraceReporter.forActivity(activity).trackRpc("goods_detail", "add_favorite",
                                        startTime, "/user/collection/delete-fav-goods",
                                        null, true);
                            }
                        });
                AnalyticsTracker.getInstance().sendEvent("", activity.getString(R.string.event_category_details),
                        activity.getString(R.string.event_action_detail_favorites), goodsData.getWebGoodSn());

            }
            // Runs after either branch, so the flag always flips on a logged-in click whatever the
            // request later returns.
            goodsData.setFavorite(!goodsData.isFavorite());
        }
    }

    /**
     * Fetches the English text for the goods; the progress dialog is dismissed in both callbacks
     * unless the activity is finishing.
     */
    private void loadEnglishTitle() {
        String gearbestLang = "en";
        activity.showProgressDialog();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("goodSn", goodsData.getGoodSn());
        map.put("lang", gearbestLang);
        RequestClient.getInstance(activity).getString("/goods/goods-switch-info", map, false,
                new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int retryCount, @Nullable Object responseHeader,
                                          int statusCode, @Nullable Exception e) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgress();
                    }

                    @Override
                    public void onSuccess(int retryCount, @Nullable Object responseHeader,
                                          int statusCode, String data) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgress();
                        try {
                            JSONObject result = new JSONObject(data);
                            JSONObject json = result.optJSONObject("data");
                            // If the response has no data object, json is null and this line
                            // throws; the catch below then leaves the views and the language flag
                            // unchanged.
                            String goodsTitle = json.optString("goodTitle");
                            String subTitle = json.optString("subTitle");
                            String webStyle = json.optString("webStyle");
                            String attrValue = "";
                            JSONArray attrArray = json.optJSONArray("goodAttrRespList");
                            if (attrArray != null) {
                                // Attribute values are appended with a leading space, e.g. title
                                // "Phone" with values Black and 64GB gives attrValue " Black 64GB"
                                // and the title "Phone - Black 64GB".
                                for (int i = 0; i < attrArray.length(); i++) {
                                    JSONObject attr = attrArray.optJSONObject(i);
                                    attrValue += " " + attr.optString("attrValue");
                                }
                            }
                            if (!TextUtils.isEmpty(attrValue)) {
                                goodsTitle += " -" + attrValue;
                            }

                            // Cached on goodsData so that later toggles in toggleLanguage reuse
                            // the English text without a new request.
                            goodsData.setGoodsTitleEn(goodsTitle);
                            goodsData.setSubTitleEn(subTitle);
                            goodsData.setDescriptionEn(webStyle);

                            applyTranslation(goodsTitle, subTitle, webStyle);
                            // The flag flips only after a successful parse, so a failed fetch
                            // leaves the switch label and the shown language as they were.
                            goodsData.setNowUseEn(!goodsData.isNowUseEn());
                            switch_lang.setText(R.string.translate_to_en);
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The view becomes visible at width 0 and then grows to tabWidth.
     */
    private void showWithAnimation(View v) {
        v.setVisibility(View.VISIBLE);
        animateWidth(v, 0, tabWidth).start();
    }

    /**
     * Resets the activity banner, then picks one presentation from the status, deposit flag, spike
     * state and label: arrival notice, deposit early bird, begins-in countdown, flash sale or
     * presale.
     */
    private void updateActivityBanner() {
        // Pending ticks are cleared so that a rebind does not leave two countdown loops posting
        // messages at the same time.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        layout_activity.setVisibility(View.GONE);
        tv_sold_statue.setVisibility(View.GONE);
        tv_activity_begins_in.setVisibility(View.GONE);
        tv_activity_final_payment.setVisibility(View.GONE);
        pb_activity_info.setProgressDrawable(activity.getResources().getDrawable(R.drawable.activity_progressbar));
        // Status 4 shows the arrival-notice banner without any atmosphere image, since -2 always
        // hides it.
        if (goodsData.getStatus() == 4) {
            layout_activity.setVisibility(View.VISIBLE);
            layout_activity_top.setBackgroundColor(activity.getResources().getColor(R.color.green));
            showAtmosphereBar(-2);
            tv_activity_title.setText(R.string.txt_notice_arrival);
            // With no wholesale minimum the notice shows the pipeline subscribers plus the virtual
            // count; the plural resource is used only above 1, e.g. 3 + 2 gives "5" plus the
            // plural text, while 1 and 0 use the singular.
            if (goodsData.getMinWholeSaleNum() == 0) {
                layout_countdown.setVisibility(View.GONE);
                tv_countdown.setVisibility(View.GONE);
                layout_activity_info.setVisibility(View.VISIBLE);
                pb_activity_info.setVisibility(View.GONE);
                tv_activity_info.setVisibility(View.VISIBLE);
                int pipelineSubscribeCount = goodsData.getSubscribeCount();
                int articleSubscribeCount = goodsData.getArrivalVirtualNum();
                int totalSubscribeCount = pipelineSubscribeCount + articleSubscribeCount;
                String notice = null;
                if (totalSubscribeCount > 1) {
                    notice = totalSubscribeCount + " " + activity.getResources().getString(R.string.txt_notices_submit);
                } else {
                    notice = totalSubscribeCount + " " + activity.getResources().getString(R.string.txt_notice_submit);
                }
                tv_activity_info.setText(notice);
            } else {
                layout_countdown.setVisibility(View.GONE);
                layout_activity_info.setVisibility(View.VISIBLE);
                pb_activity_info.setVisibility(View.VISIBLE);
                tv_activity_info.setVisibility(View.VISIBLE);
                int minWholeSaleNum = goodsData.getMinWholeSaleNum();
                int subscribeNum = goodsData.getSubscribeCount();
                // Subscribers are capped at the minimum so the bar never overflows and the
                // remainder never goes negative: minimum 50 with 20 subscribers shows 20 of 50 and
                // 30 more needed; with 60 subscribers it shows 50 of 50 and 0.
                subscribeNum = subscribeNum > minWholeSaleNum ? minWholeSaleNum : subscribeNum;
                int left = minWholeSaleNum - subscribeNum;
                pb_activity_info.setMax(minWholeSaleNum);
                pb_activity_info.setProgress(subscribeNum);
                String notice = left + " " + activity.getResources().getString(R.string.txt_notice_more);
                tv_activity_info.setText(notice);

                // The end time is in seconds, so it is multiplied by 1000 before comparing with
                // the clock. The remaining time is floored to whole days by 86,400,000, e.g. 2.5
                // days shows 2 plus days_left, and under one day shows under_24h.
                if (goodsData.getArrivalEndTime() * 1000L > System.currentTimeMillis()) {
                    tv_countdown.setVisibility(View.VISIBLE);
                    int days = (int) (TimeUtils.millisUntil(goodsData.getArrivalEndTime()) / 86400000L);
                    if (days <= 0) {
                        tv_countdown.setText(R.string.under_24h);
                    } else {
                        String countdown = days + activity.getString(R.string.days_left);
                        tv_countdown.setText(countdown);
                    }
                } else {
                    tv_countdown.setVisibility(View.GONE);
                }

            }
        } else if (goodsData.getStatus() == 2 || goodsData.getStatus() == 3) {
            // Deposit goods show the early-bird banner with the final payment window and a live
            // advance countdown.
            if (goodsData.isDeposit()) {
                layout_activity.setVisibility(View.VISIBLE);
                tv_activity_final_payment.setVisibility(View.VISIBLE);
                layout_activity_top.setBackgroundResource(R.drawable.spike_bg);
                showAtmosphereBar(28);
                tv_activity_title.setText(R.string.early_bird);
                layout_activity_info.setVisibility(View.VISIBLE);
                layout_countdown.setVisibility(View.GONE);
                pb_activity_info.setVisibility(View.GONE);
                tv_activity_info.setVisibility(View.VISIBLE);
                tv_countdown.setVisibility(View.VISIBLE);
                // Both ends of the final payment window are second timestamps shown as "yyyy-MM-dd
                // HH:mm" in the default time zone, on a new line after the label.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String final_Payment = activity.getString(R.string.final_payment_time) + ":"
                        + "\n" + format.format(new Date(goodsData.getFinalStartTime() * 1000L)) + " -- " + format.format(new Date(goodsData.getFinalEndTime() * 1000L));
                tv_activity_final_payment.setText(final_Payment);
                // tv_countdown was made visible a few lines above; startAdvanceCountdown ticks
                // only while that view is visible.
                startAdvanceCountdown();
                String saleNum = String.valueOf(goodsData.getSaleQty()) + " " + activity.getResources().getString(R.string.txt_pre_orders);
                tv_activity_info.setText(saleNum);
            } else if (goodsData.getSpikeInfo() != null && goodsData.getSpikeInfo().getTime_state() == 3) {
                tv_activity_begins_in.setVisibility(View.VISIBLE);
                startActivityCountdown();
            } else if (goodsData.getSpikeInfo() != null && (goodsData.getSpikeInfo().getTime_state() == 1 || goodsData.getSpikeInfo().getTime_state() == 2)) {
                showFlashSale(true);
            } else if (goodsData.getLabelId() == 2) {
                layout_activity.setVisibility(View.VISIBLE);
                layout_activity_top.setBackgroundColor(activity.getResources().getColor(R.color.purple));
                showAtmosphereBar(2);
                tv_activity_title.setText(R.string.detail_presale);
                layout_activity_info.setVisibility(View.VISIBLE);
                layout_countdown.setVisibility(View.GONE);
                pb_activity_info.setVisibility(View.GONE);
                tv_activity_info.setVisibility(View.VISIBLE);
                tv_countdown.setVisibility(View.VISIBLE);
                String saleNum = goodsData.getSaleQty() + " " + activity.getResources().getString(R.string.txt_pre_orders);
                tv_activity_info.setText(saleNum);
                int days = (int) (TimeUtils.millisUntil(goodsData.getEndTime()) / 86400000L);
                if (days <= 0) {
                    tv_countdown.setText(R.string.under_24h);
                } else {
                    String countdown = days + activity.getString(R.string.days_left);
                    tv_countdown.setText(countdown);
                }
            } else if (goodsData.getLabelId() == 1 || goodsData.getLabelId() == 7) {
                if (goodsData.getStartTime() * 1000L > System.currentTimeMillis()) {
                    tv_activity_begins_in.setVisibility(View.VISIBLE);
                    startActivityCountdown();
                } else {
                    showFlashSale(false);
                }
            }
        }
    }

    /**
     * Hides the atmosphere image, then shows the first bar whose type matches, whose image is
     * non-empty and whose pipeline code equals the saved pipeline preference. Type -2 always
     * leaves the image hidden.
     */
    private void showAtmosphereBar(int type) {
        layout_activity_iv.setVisibility(View.GONE);
        ArrayList<AtmosphereBar> atmosphereList = goodsData.getAtmosphereBars();
        if (atmosphereList != null && type != -2) {
            String pipeline = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
            for (AtmosphereBar atmosphereBar : atmosphereList) {
                if (atmosphereBar.getType() == type && !TextUtils.isEmpty(atmosphereBar.getImage()) && pipeline.equals(atmosphereBar.getPipeline_code())) {
                    layout_activity_iv.setVisibility(View.VISIBLE);
                    layout_activity_iv.setImage(atmosphereBar.getImage());
                    break;
                }
            }
        }
    }

    @BindView(R.id.tv_activity_info)
    TextView tv_activity_info;
    @BindView(R.id.layout_activity_info)
    LinearLayout layout_activity_info;
    @BindView(R.id.pb_activity_info)
    ProgressBar pb_activity_info;


    /**
     * Joins every selected attribute value with ", " and trims the trailing separator, e.g. Red
     * and XL give "Red, XL, " and then "Red, XL".
     */
    private void updateSelectedAttrs() {
        ArrayList<GoodsDetailAttrItem> attrItems = goodsData.getAttrItems();
        String selectedStr = "";
        if (attrItems != null) {
            for (GoodsDetailAttrItem attrItem : attrItems) {
                ArrayList<GoodsDetailAttrItemValue> attrItemValues = attrItem.getItemValues();
                if (attrItemValues != null) {
                    for (GoodsDetailAttrItemValue attrItemValue : attrItemValues) {
                        if (attrItemValue.isSelected()) {
                            selectedStr += attrItemValue.getValue() + ", ";
                        }
                    }
                }
            }
        }
        if (selectedStr.endsWith(", ")) {
            selectedStr = selectedStr.substring(0, selectedStr.length() - 2);
        }
        // With nothing selected, the color row is hidden and the text falls back to the generic
        // selected resource.
        if (TextUtils.isEmpty(selectedStr)) {
            setViewVisible(goodsColorContainer, false);
            goodsCurrentAttrsText.setText(R.string.selected);
        } else {
            setViewVisible(goodsColorContainer, true);
            goodsCurrentAttrsText.setText(selectedStr);
        }
    }

    /**
     * Resets the accessory card and its optional third slot to hidden before deciding again, so a
     * rebind never keeps a stale accessory.
     */
    private void showAccessories() {
        goodsAccessoryCardview.setVisibility(View.GONE);
        goodsAccessoryPlusSecond.setVisibility(View.GONE);
        goodsAccessoryThree.setVisibility(View.GONE);

        // Deposit goods never show accessories.
        if (goodsData.isDeposit()) return;
        ArrayList<GoodsPart> goodsParts = goodsData.getGoodsParts();
        int goodsPiece = 0;
        if (goodsParts != null && goodsParts.size() > 0) {
            // Only the first accessory group is counted, and only its item count.
            goodsPiece += goodsParts.get(0).getItems().size();
        }
        if (goodsPiece > 0) {
            goodsAccessoryCardview.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of the third slot, so the card layout
            // stays the same width with one or two accessories.
            goodsAccessoryPlusSecond.setVisibility(View.INVISIBLE);
            goodsAccessoryThree.setVisibility(View.INVISIBLE);
            ArrayList<GoodsDeatailDataPicture> pics = goodsData.getPictures();
            if (pics != null && pics.size() > 0) {
                goodsAccessoryOne.setImage(pics.get(0).getImgUrl());
            }
            // The first slot shows the main product picture, the second slot the group's first
            // item, and the third slot its second item when there are at least two.
            goodsAccessoryTwo.setImage(goodsParts.get(0).getItems().get(0).getImgUrl());

            if (goodsPiece > 1) {
                goodsAccessoryPlusSecond.setVisibility(View.VISIBLE);
                goodsAccessoryThree.setVisibility(View.VISIBLE);
                goodsAccessoryThree.setImage(goodsParts.get(0).getItems().get(1).getImgUrl());
            }

        }
    }


    /**
     * The COD row is shown only when the saved country code is non-empty, COD is flagged 1, a tip
     * exists, and the COD country list is non-empty and contains that code.
     */
    private void updateCodVisibility() {
        String currentCountryCode = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), "prefs_country_code","");
        if (TextUtils.isEmpty(currentCountryCode)
                || goodsData.getIsCod() != 1 || TextUtils.isEmpty(goodsData.getCodTip())
                || goodsData.getCodCountries() == null || goodsData.getCodCountries().size() <= 0) {
            setViewVisible(codContainer, false);
        } else {
            if (goodsData.getCodCountries().contains(currentCountryCode)) {
                setViewVisible(codContainer, true);
            } else {
                setViewVisible(codContainer, false);
            }
        }
    }

    /**
     * Ticks only while more than one day (86,400,000 ms) remains and tv_countdown is visible. Each
     * tick formats the time as days plus hh:mm:ss and re-posts message 1. Otherwise it shows
     * under_24h and the loop ends.
     */
    private void startAdvanceCountdown() {
        long millisecondsLeader = 0;
        if (goodsData != null) {
            millisecondsLeader = TimeUtils.millisUntil(goodsData.getAdvanceEndTime());
        }
        if (millisecondsLeader >86400000L && tv_countdown.getVisibility() == View.VISIBLE) {
            // Worked example: 90,061,000 ms gives 1 day with a remainder of 3,661,000, that is 1
            // hour, 1 minute and 1 second, shown as "1 " + day_or_days + " 01:01:01". Because of
            // the one-day guard above, dayLeader is at least 1 here.
            int dayLeader = (int) (millisecondsLeader / (24 * 3600 * 1000));
            int hourLeader = (int) ((millisecondsLeader % (24 * 3600 * 1000) / (3600 * 1000)));
            int minuteLeader = (int) ((millisecondsLeader % (3600 * 1000) / (60 * 1000)));
            int secondLeader = (int) ((millisecondsLeader % (60 * 1000) / 1000));
            String hourString = "";
            String minuteString = "";
            if (hourLeader < 10) {
                hourString = "0" + hourLeader;
            } else {
                hourString = "" + hourLeader;
            }
            if (minuteLeader < 10) {
                minuteString = "0" + minuteLeader;
            } else {
                minuteString = "" + minuteLeader;
            }
            String secondString = "";
            if (secondLeader < 10) {
                secondString = "0" + secondLeader;
            } else {
                secondString = "" + secondLeader;
            }
            String countdown = hourString + ":" + minuteString + ":" + secondString;

            if (dayLeader > 0) {
                countdown = dayLeader + " " + activity.getString(R.string.day_or_days) + " " + countdown;
            }
            tv_countdown.setText(countdown);
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else {
            tv_countdown.setText(R.string.under_24h);
            checkActivityAlive();
        }
    }

    /**
     * The tip appears only when the favorite button is visible, the tip itself is hidden, it has
     * not yet appeared for this holder, and more than 24 hours (86,400,000 ms) have passed since
     * the stored time.
     */
    private void showFavoriteTip() {
        if (layout_favorite.getVisibility() == View.VISIBLE && rl_favorite.getVisibility() == View.GONE && !favoriteTipShown) {
            long timeMills = System.currentTimeMillis();
            if ((timeMills - lastTipTime) > 1000 * 60 * 60 * 24) {
                // The stored time is updated before the tip is shown, so other holders reading the
                // preference wait another day.
                AppPrefs.putLongPref(activity, AppPrefs.favLastTime, timeMills);
                showWithAnimation(rl_favorite);
                favoriteTipShown = true;
                // A new Handler on the calling thread collapses the tip after 10,000 ms; it is
                // separate from the weak handler, so removeCallbacksAndMessages in
                // updateActivityBanner does not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideWithAnimation(rl_favorite);
                    }
                }, 10 * 1000);
            }
        }
    }

    /**
     * The section stays hidden while the request runs. A successful response is cached and shown;
     * a failure does nothing, so the model stays null and the next bind requests again.
     */
    private void loadFeatures() {
        if (featureModel == null) {
            layout_goods_featured.setVisibility(View.GONE);
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("sku", goodsData.getGoodSn());
            params.put("catId", goodsData.getCategoryId());
            RequestClient.getInstance(activity).getAs("/feed/relate", params, false, ApiConfig.ApiVersion.API_0_9_5, FeatureModel.class, new ResponseCallback<FeatureModel>() {
                @Override
                public void onSuccess(int retryCount, @Nullable Object responseHeader, int statusCode, FeatureModel data) {
                    featureModel = data;
                    showFeature(featureModel);
                }

                @Override
                public void onFailure(int retryCount, @Nullable Object responseHeader, int statusCode, @Nullable Exception e) {
                }
            });
        } else {
            showFeature(featureModel);
        }
    }

    /**
     * isZdms selects the spike end time and spike styling; otherwise the goods end time and
     * flash-sale styling are used. Both then show a countdown and a sold status line.
     */
    private void showFlashSale(boolean isZdms) {
        long endTime = 0;
        if (isZdms)
            endTime = goodsData.getSpikeInfo().getEnd_time();
        else {
            endTime = goodsData.getEndTime();
            // A future end time is folded into the current seven-day period: with 10 days left, 10
            // mod 7 leaves 3 days, so the countdown targets now plus 3 days. The result is
            // converted back to seconds.
            if (endTime * 1000L > System.currentTimeMillis()) {
                // count down to the end of the current 7-day period
                endTime = (System.currentTimeMillis() + ((endTime * 1000L - System.currentTimeMillis()) % (7 * 24 * 60 * 60 * 1000))) / 1000;
            }
        }
        layout_activity.setVisibility(View.VISIBLE);
        // Label 1 always gets the blue email-only style and progress drawable, whichever isZdms
        // was passed.
        if (goodsData.getLabelId() == 1) {
            layout_activity_top.setBackgroundColor(activity.getResources().getColor(R.color.blue_4));
            showAtmosphereBar(1);
            tv_activity_title.setText(R.string.detail_email_only);
            pb_activity_info.setProgressDrawable(activity.getResources().getDrawable(R.drawable.activity_progressbar_bg_blue));
        } else {
            if (isZdms) {
                layout_activity_top.setBackgroundResource(R.drawable.zdms_bg);
                showAtmosphereBar(11);
                tv_activity_title.setText(R.string.super_deals);
            } else {
                layout_activity_top.setBackgroundColor(activity.getResources().getColor(R.color.red_12));
                showAtmosphereBar(7);
                tv_activity_title.setText(R.string.activity_flashsale_label);
            }
        }
        tv_countdown.setVisibility(View.GONE);
        // The countdown view runs only for a future end time; when it finishes, onFinish hides the
        // countdown row.
        if (endTime * 1000L > System.currentTimeMillis()) {
            layout_countdown.setVisibility(View.VISIBLE);
            tv_countdown_endtip.setText(activity.getString(R.string.tip_grab_count_down_end_in) + ": ");
            long finalEndTime = endTime * 1000L;
            v_countdown.updateDaysText(true, finalEndTime, new CountDownView.CountDownListener() {
                @Override
                public void onFinish() {
                    layout_countdown.setVisibility(View.GONE);
                    checkActivityAlive();
                }

            });
        } else {
            layout_countdown.setVisibility(View.GONE);
        }
        layout_activity_info.setVisibility(View.GONE);
        tv_sold_statue.setVisibility(View.VISIBLE);

        // Sales are capped at the total so the remainder is never negative. When the sold quantity
        // is flagged NaN only the sold count is shown; otherwise the text depends on how much of
        // the real total remains.
        int saleNumTotal = goodsData.getPreSaleTotal();
        int saleNum = goodsData.getSaleQty();
        saleNum = saleNum > saleNumTotal ? saleNumTotal : saleNum;
        int left = saleNumTotal - saleNum;
        int percentage = 0;
        if (goodsData.isNaNsaleQty()) {
            tv_sold_statue.setText(saleNum + " " + activity.getString(R.string.sold));
        } else {
            if (goodsData.getPreSaleTotalReal() > 0) {
                // The remainder is turned into a percentage of the real total, e.g. 5 left of a
                // real 100 gives 5, which is not above 10, so "only 5 left" appears; 5 left of a
                // real 40 gives 12.5, rounded to 13, so the sold count is shown. With a real total
                // of 0 or less the percentage stays 0.
                percentage = Math.round(left * 100 / Float.valueOf(goodsData.getPreSaleTotalReal()));
            }
            if (percentage > 10) {
                tv_sold_statue.setText(saleNum + " " + activity.getString(R.string.sold));
            } else if (left > 0) {
                tv_sold_statue.setText(activity.getString(R.string.only_left, String.valueOf(left)));
            } else {
                tv_sold_statue.setText(activity.getString(R.string.sold_out_deals));
            }
        }
    }

    /**
     * Uses the static banner when one is cached; otherwise it hides the row, requests a banner for
     * the saved IP country (default "US") and shows it when the response has a non-empty url.
     */
    private void loadBanner() {
        if (TextUtils.isEmpty(bannerUrl)) {
            layout_goods_banner.setVisibility(View.GONE);
            String countryCode = AppPrefs.getStringPrefWithDefault(activity, "prefs_ip_country_code", "US");
            ArrayMap<String, String> data = new ArrayMap<>();
            data.put("countryCode", countryCode);
            RequestClient.getInstance(activity).getString("/goods/banner", data, false, new ResponseCallback<String>() {
                @Override
                public void onFailure(int retryCount, @Nullable Object responseHeader, int statusCode, @Nullable Exception e) {
                }

                @Override
                public void onSuccess(int retryCount, @Nullable Object responseHeader, int statusCode, String data) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // A missing data object makes json null and the next line throws; the
                        // empty catch leaves bannerUrl unchanged, so the request is repeated on
                        // the next bind.
                        json = json.optJSONObject("data");
                        bannerUrl = json.optString("banner_url");
                        bannerLink = json.optString("banner_link");
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        layout_goods_banner.setVisibility(View.VISIBLE);
                        goods_banner_iv.setImageFitWidth(bannerUrl, DisplayUtils.getScreenWidth(activity));
                        goods_banner_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LinkRouter.openLink(activity, bannerLink);
                            }
                        });
                    }
                }
            });
        } else {
            layout_goods_banner.setVisibility(View.VISIBLE);
            goods_banner_iv.setImageFitWidth(bannerUrl, DisplayUtils.getScreenWidth(activity));
            goods_banner_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkRouter.openLink(activity, bannerLink);
                }
            });
        }
    }

    /**
     * Every row toggle also re-evaluates the two grouping containers through
     * updateCouponVisibility, which reads goodsData, so this must only run after bind.
     */
    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateCouponVisibility();
    }

    private void onImageLoaded(Object source, long duration, boolean isDrawable) {
    }

    /**
     * Fills the always-present parts of the overview: prices, picture pager with video callbacks,
     * tags, title, service marks, reviews, language switch and the advertising text row. The
     * category is written to history on every bind.
     */
    private void bindGoodsDetail() {
        GoodsStorage.getInstance(activity).insertCategoryHistory(goodsData.getCategoryId(), goodsData.getCategoryName());
        lastTipTime = AppPrefs.getLongPref(activity, AppPrefs.favLastTime, 0);
        tabWidth = (2 * screenWidth / 3);
        // Both animations are rebuilt on each bind from the two factory methods below.
        slideInAnimation = createSlideOutAnimation();
        slideOutAnimation = createSlideInAnimation();
        checkFavoriteTip();
        goodsPicturePager.setCircleLoop(false);
        goodsPicturePager.setVisibility(View.VISIBLE);
        goodsSnText.setVisibility(View.GONE);
        // Deposit goods replace the normal price row with page price, final price and a deposit
        // line; the "saves" part is appended only when the swell discount is above 0.
        if (goodsData.isDeposit()) {
            layout_prices_deposit.setVisibility(View.VISIBLE);
            layotuPrices.setVisibility(View.GONE);
            deposit_display_price.setText(GearbestUtil.formatCurrency(activity, goodsData.getPricePage()));
            deposit_final_price.setText(GearbestUtil.formatCurrency(activity, goodsData.getPriceFact()));
            String deposit = "";
            if (goodsData.getSwellDiscontAmount() > 0) {
                deposit = activity.getString(R.string.deposit) + " " + GearbestUtil.formatCurrency(activity, goodsData.getAdvanceAmount()) + " " + activity.getString(R.string.saves, GearbestUtil.formatCurrency(activity, goodsData.getSwellDiscontAmount()));
            } else {
                deposit = activity.getString(R.string.deposit) + " " + GearbestUtil.formatCurrency(activity, goodsData.getAdvanceAmount());
            }
            deposit_price.setText(deposit);
        } else {
            layout_prices_deposit.setVisibility(View.GONE);
            // Status 5 hides the price row. Status 4 shows it only when the shop price flag is 1
            // and the price is above 0. Every other status shows it.
            if (goodsData.getStatus() == 5) {
                layotuPrices.setVisibility(View.GONE);
            } else if (goodsData.getStatus() == 4) {
                if (goodsData.getIsShopPrice() == 1 && goodsData.getPrice() > 0) {
                    layotuPrices.setVisibility(View.VISIBLE);
                } else {
                    layotuPrices.setVisibility(View.GONE);
                }
            } else {
                layotuPrices.setVisibility(View.VISIBLE);

            }
        }

        // The indicator appears only with more than one picture and starts at "1"; the play button
        // appears only when the first video exists.
        final ArrayList<Picture> pictures = goodsData.switchedPictures(activity);
        layout_indicator.setVisibility(pictures.size() > 1 ? View.VISIBLE : View.GONE);
        indicator.setText("1");
        indicatorEnds.setText("/" + pictures.size());
        layout_play.setVisibility(TextUtils.isEmpty(getFirstVideo()) ? View.GONE : View.VISIBLE);
        goodsPicturePager.setTouchException(true);
        goodsPicturePager.setAutoLoop(false);
        // The image height equals the screen width, so pictures are shown as squares.
        goodsPicturePager.setImageHeight(DisplayUtils.getScreenWidth(activity));
        goodsPicturePager.setBackgroundColor(Color.WHITE);
        goodsPicturePager.setIndexStyle(0);
        goodsPicturePager.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        goodsPicturePager.setOnPagerClickListener(new OnPagerClickListener() {
            @Override
            public void onPagerClick(LoopPagerItem item, int clickPosition) {
                // A tap opens the full-screen gallery at the tapped position with the same picture
                // list.
                activity.startActivity(DetailedImageActivity.getStartIntent(activity, pictures, clickPosition));
            }
        });
        goodsPicturePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setText(String.valueOf(position + 1));
                indicatorEnds.setText("/" + pictures.size());
                // While a video plays on page 0, the indicator and favorite button are hidden; any
                // other page or a stopped video brings them back and may show the favorite tip.
                if (position == 0 && !TextUtils.isEmpty(getFirstVideo()) && goodsPicturePager.isVideoPlaying()) {
                    layout_indicator.setVisibility(View.GONE);
                    layout_favorite.setVisibility(View.GONE);
                } else {
                    layout_indicator.setVisibility(View.VISIBLE);
                    layout_favorite.setVisibility(View.VISIBLE);
                    checkFavoriteTip();
                }
                if (position == 0 && !TextUtils.isEmpty(getFirstVideo()) && !goodsPicturePager.isVideoPlaying()) {
                    layout_play.setVisibility(View.VISIBLE);
                } else {
                    layout_play.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        goodsPicturePager.setupAdapter(activity, pictures, null, new CustomDraweeView.ImageCallback() {
            @Override
            public void onLoadFailed(Object source, long duration) {
                onImageLoaded(source, duration, false);
            }

            @Override
            public void onLoadSuccess(Drawable drawable, Object source, long duration) {
                onImageLoaded(source, duration, true);
            }
        }, new ImageItemListener() {
            // When playback stops, the play button returns only on page 0, and the overlays come
            // back on every page.
            @Override
            public void onPlayerStop() {
                if (goodsPicturePager.getCurrentItem() == 0) {
                    layout_play.setVisibility(View.VISIBLE);
                }
                layout_indicator.setVisibility(View.VISIBLE);
                layout_favorite.setVisibility(View.VISIBLE);
                checkFavoriteTip();
            }

            @Override
            public void onPlayerStart() {
                layout_indicator.setVisibility(View.GONE);
                layout_play.setVisibility(View.GONE);
                layout_favorite.setVisibility(View.GONE);
                rl_favorite.setVisibility(View.GONE);
            }

            @Override
            public void setQuitVisible(boolean isControlsHiddenAndSmallScreen) {
                LogUtils.logDebugWithTag("isControlsHiddenAndSmallScreen", isControlsHiddenAndSmallScreen);
                // Overlays are hidden when the player controls are showing on page 0, and restored
                // otherwise.
                if (!isControlsHiddenAndSmallScreen && goodsPicturePager.getCurrentItem() == 0) {
                    layout_indicator.setVisibility(View.GONE);
                    layout_favorite.setVisibility(View.GONE);
                    rl_favorite.setVisibility(View.GONE);
                } else {
                    layout_indicator.setVisibility(View.VISIBLE);
                    layout_favorite.setVisibility(View.VISIBLE);
                    checkFavoriteTip();
                }
            }

            @Override
            public void onStateChanged(com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerState state,
                                             com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer reason) {
                // Playback that starts while another page is current, or while the activity is
                // null, finishing, paused or has its video UI hidden, is paused right away.
                if (com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerState.PLAYING == state) {
                    if (goodsPicturePager.getCurrentItem() != 0 || activity == null || activity.isFinishing() || activity.isPaused()
                            || !activity.isVideoUIVisible()) {
                        goodsPicturePager.pauseVideos();
                    }
                }
            }
        }, new com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerExitFullScreen() {
                GoodsOverViewHolder.this.exitFullscreen();
            }

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                GoodsOverViewHolder.this.enterFullscreen();
            }
        });

        // The mobile-price icon shows only for status 2 or 3 with label 3.
        if (goodsData.getStatus() == 3 || goodsData.getStatus() == 2) {
            goodsMobilePriceImage.setVisibility(goodsData.getLabelId() == 3 ? View.VISIBLE : View.GONE);
        } else {
            goodsMobilePriceImage.setVisibility(View.GONE);
        }
        goodsShoppingPriceText.setText(GearbestUtil.formatCurrency(activity, goodsData.getPrice()));

        goodsSnText.setText("(" + goodsData.getGoodSn() + ")");
        // Long-pressing the price toggles the goods sn text between visible and gone; tapping that
        // text then copies the sn in onClick.
        goodsShoppingPriceText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (goodsSnText != null) {
                    int visibility = goodsSnText.getVisibility();
                    if (visibility == View.VISIBLE)
                        goodsSnText.setVisibility(View.GONE);
                    else if (visibility == View.GONE)
                        goodsSnText.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        goodsSavePriceText.setVisibility(View.VISIBLE);
        // The discount badge shows only for values strictly between 0 and 100, e.g. 35 gives "35%
        // " plus the off resource.
        if ((goodsData.getOff() > 0 && goodsData.getOff() < 100)) {
            goodsSavePriceText.setText(goodsData.getOff() + "% " + activity.getString(R.string.off));
        } else {
            goodsSavePriceText.setVisibility(View.GONE);
        }
        goodsMarketPriceText.setVisibility(View.VISIBLE);
        // The struck-through reference price shows only when the shop price is higher than the
        // selling price.
        if (goodsData.getShopPrice() > goodsData.getPrice()) {
            GearbestUtil.setStrikethroughText(activity, goodsMarketPriceText, R.string.rrp, GearbestUtil.formatCurrency(activity, goodsData.getShopPrice()));
        } else {
            goodsMarketPriceText.setVisibility(View.GONE);
        }
        // Both the reference price and the discount badge are then hidden unless the status is 2
        // and the label is one of 1, 3, 7, 8 or 11, overriding the two checks above.
        boolean isSpot = goodsData.getStatus() == 2 && (goodsData.getLabelId() == 1 || goodsData.getLabelId() == 3 || goodsData.getLabelId() == 7 || goodsData.getLabelId() == 8 || goodsData.getLabelId() == 11);
        if (!isSpot) {
            goodsMarketPriceText.setVisibility(View.GONE);
            goodsSavePriceText.setVisibility(View.GONE);
        }

        ActivityTag activeTags = goodsData.getActiveTags();
        // Active tags take priority: showType 1 with a logo shows the logo image and its link,
        // while any other active tag hides the image. Without active tags, a plain activity tag
        // image and its link are used.
        if (activeTags != null && (!TextUtils.isEmpty(activeTags.getTitle()) || !TextUtils.isEmpty(activeTags.getLogo()))) {
            if (activeTags.getShowType() == 1 && !TextUtils.isEmpty(activeTags.getLogo())) {
                actImage.setVisibility(View.VISIBLE);
                actImage.setImageWithSize(activeTags.getLogo(), activity.getResources().getDimensionPixelSize(R.dimen.dimen_28));
                actImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(activeTags.getUrl())) {
                            LinkRouter.openLink(activity, activeTags.getUrl());
                        }
                    }
                });
            } else {
                actImage.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(goodsData.getActivityTag())) {
            actImage.setVisibility(View.VISIBLE);
            actImage.setImageWithSize(goodsData.getActivityTag(), activity.getResources().getDimensionPixelSize(R.dimen.dimen_28));
            actImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(goodsData.getActivityTagUrl())) {
                        LinkRouter.openLink(activity, goodsData.getActivityTagUrl());
                    }
                }
            });
        } else {
            actImage.setVisibility(View.GONE);
        }

        // Titles are capped at four lines; updateTitle adds the optional tag in front.
        goodsTitleText.setMaxLines(4);
        String title = goodsData.getGoodsTitle();
        String subTitle = goodsData.getSubTitle();
        updateTitle(title);
        if (TextUtils.isEmpty(subTitle)) {
            goodsSubTitleText.setVisibility(View.GONE);
        } else {
            goodsSubTitleText.setVisibility(View.VISIBLE);
            goodsSubTitleText.setText(subTitle);
        }
        showServerMarks(goodsData.getServerMarks());
        ReviewInfo reviewInfo = goodsData.getReviewInfo();
        // The reviews row is hidden when there is no review info or the count is 0; otherwise it
        // shows the average rate as text and stars plus the count.
        if (reviewInfo == null || reviewInfo.getReview_count() == 0) {
            layout_reviews_info.setVisibility(View.GONE);
        } else {
            layout_reviews_info.setVisibility(View.VISIBLE);
            tv_review_rate.setText(String.valueOf(reviewInfo.getAvg_rate()));
            rb_review_star.setRating((float) reviewInfo.getAvg_rate());
            tv_review_count.setText(reviewInfo.getReview_count() + " " + activity.getString(R.string.head_review));
        }

        // The translate switch is hidden for platform goods and when the saved app language key is
        // "en"; otherwise it offers translation with the translate_to_other label.
        if (goodsData.getIsPlatform() == 1) {
            switch_lang.setVisibility(View.GONE);
        } else {
            if (!"en".equals(LanguageUtils.getSavedLanguage(GearbestApplication.getInstance()).getKey())) {
                switch_lang.setVisibility(View.VISIBLE);
                switch_lang.setText(R.string.translate_to_other);
            } else {
                switch_lang.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(goodsData.getAdvTxt())) {
            rl_adv_txt.setVisibility(View.VISIBLE);
            tv_adv_txt.setText(goodsData.getAdvTxt());
            String txtcolor = goodsData.getAdvTxtColor();
            String bgcolor = goodsData.getAdvTxtBgColor();
            // Colors without a leading "#" get one, e.g. "FF0000" becomes "#FF0000"; a string that
            // Color.parseColor rejects is logged and the default color stays.
            if (!TextUtils.isEmpty(txtcolor)) {
                if (!txtcolor.startsWith("#")) {
                    txtcolor = "#" + txtcolor;
                }
                try {
                    tv_adv_txt.setTextColor(Color.parseColor(txtcolor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(bgcolor)) {
                if (!bgcolor.startsWith("#")) {
                    bgcolor = "#" + bgcolor;
                }
                try {
                    rl_adv_txt.setBackgroundColor(Color.parseColor(bgcolor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The arrow appears only when the text has a link, which is the same condition onClick
            // checks before opening it.
            arrow_adv.setVisibility(TextUtils.isEmpty(goodsData.getAdvTxtLink()) ? View.GONE : View.VISIBLE);
        } else {
            rl_adv_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given title and subtitle, and pushes the description HTML into the adapter's
     * description holder when that holder exists.
     */
    private void applyTranslation(String title, String subTitle, String webStyle) {
        updateTitle(title);
        if (TextUtils.isEmpty(subTitle)) {
            goodsSubTitleText.setVisibility(View.GONE);
        } else {
            goodsSubTitleText.setVisibility(View.VISIBLE);
            goodsSubTitleText.setText(subTitle);
        }

        if (adapter.getDescriptionHolder() != null) {
            adapter.getDescriptionHolder().bindHtml(webStyle);
        }
    }



    /**
     * Makes each grouping container visible and then hides it again if none of its direct children
     * is visible. Status 5 returns at once, so the containers that bind hid stay hidden.
     */
    private void updateCouponVisibility() {
        int status = goodsData.getStatus();
        if (status == 5) {
            return;
        }

        this.layout_coupon_promotion.setVisibility(View.VISIBLE);

        boolean couponVisibility = true;
        for (int i = 0; i < layout_coupon_promotion.getChildCount(); i++) {
            if (layout_coupon_promotion.getChildAt(i).getVisibility() == View.VISIBLE) {
                couponVisibility = false;
                break;
            }
        }
        if (couponVisibility) {
            layout_coupon_promotion.setVisibility(View.GONE);
        }

        this.layout_storage_color_size.setVisibility(View.VISIBLE);
        boolean noVariant = true;
        for (int i = 0; i < layout_storage_color_size.getChildCount(); i++) {
            if (layout_storage_color_size.getChildAt(i).getVisibility() == View.VISIBLE) {
                noVariant = false;
                break;
            }
        }
        if (noVariant) {
            layout_storage_color_size.setVisibility(View.GONE);
        }

    }

    @Override
    @OnClick({R.id.iv_cod_tip, R.id.layout_favorite, R.id.storage_container, R.id.ll_coupon, R.id.layout_play,
            R.id.layout_reviews_info, R.id.iv_message, R.id.ll_promotion, R.id.goods_accessory_cardview,
            R.id.ll_sizeguide, R.id.goods_color_container, R.id.cod_container, R.id.tv_deposit_rules,
            R.id.layout_featured_title, R.id.layout_featured_content, R.id.rl_adv_txt, R.id.tv_visit_store, R.id.switch_lang, R.id.goods_sn_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_visit_store:
                activity.startActivity(StoreActivity.getStartIntent(activity, goodsData.getShopCode()));
                break;
            case R.id.iv_cod_tip:
                showCodTip();
                break;
            case R.id.layout_favorite:
                onFavoriteClick();
                break;
            case R.id.layout_featured_content:
                AppsFlyerEvents.sendInnerEvent(activity, "af_invitation_click", "ProductDetail", "1", communityDetailUrl, "2", featureType, featureId, null);
                LinkRouter.openLink(activity, communityDetailUrl);
                break;
            case R.id.layout_featured_title:
                AppsFlyerEvents.sendInnerEvent(activity, "af_selected_posts_click", "ProductDetail", "1", communityUrl, "2", featureType, featureId, null);
                LinkRouter.openLink(activity, communityUrl);
                break;
            case R.id.layout_play:
                goodsPicturePager.resumeAll();
                break;
            case R.id.layout_reviews_info: //shows item reviews
                AnalyticsTracker.getInstance().sendEvent("", activity.getString(R.string.event_category_details),
                        activity.getString(R.string.event_action_detail_reviews), "");
                AnalyticsTracker.getInstance().sendEvent("", activity.getString(R.string.event_category_details),
                        "click", "reviews");
                // The reviews page takes the sn and spu from the activity's data rather than from
                // goodsData.
                activity.startActivity(GoodsReviewsActivity.getStartIntent(activity,
                        activity.getData().getGoodSn(), activity.getData().getGoodsSpu()));
                break;
            case R.id.iv_message:
                Intent intent = MessageBoardActivity.getStartIntentFromGoodsDetail(activity, goodsData.getShopCode(),
                        goodsData.getStore().getShopName(), goodsData.getGoodSn(), goodsData.getWebGoodSn(),
                        goodsData.getGoodsTitle(), goodsData.getGoodsImg(), goodsData.getVirWhCode());
                activity.startActivity(intent);
                break;
            case R.id.cod_container:
                activity.startActivity(AppGoodsActivity.getStartIntent(activity, activity.getString(R.string.cod_title), "cod"));
                break;
            case R.id.goods_accessory_cardview:
                // CLEAR_TOP removes any activities above an existing accessory list before showing
                // it again.
                Intent intentAccessoryCard = new Intent(activity, ShowAccessoryListActivity.class);
                intentAccessoryCard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intentAccessoryCard);
                AnalyticsTracker.getInstance().sendEvent("Product details", "Item", "Jump", "Accessory List");
                break;
            case R.id.ll_promotion:
                PromotionDialogHelper promotionDialogHelper = new PromotionDialogHelper();
                promotionDialogHelper.showPromotionDialog(activity);
                break;
            case R.id.ll_sizeguide:
                activity.startActivity(new Intent(activity, SizeGuideActivity.class));
                break;
            case R.id.storage_container:
                // The storage picker is created on first use and then reused for later clicks.
                if (storageManager == null) storageManager = new StorageManager(activity);
                storageManager.show();
                break;
            case R.id.tv_deposit_rules:
                new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme).setTitle(R.string.rules)
                        .setMessage(R.string.deposit_rules).setPositiveButton(R.string.dialog_ok, null).create().show();
                break;
            case R.id.goods_color_container:
                // Opens the activity's buy popup with argument 0 for choosing color and size.
                activity.toShowBuyPopWin(0);
                break;
            case R.id.ll_coupon:
                showCouponDialog();
                break;
            case R.id.switch_lang:
                toggleLanguage();
                break;
            case R.id.rl_adv_txt:
                if (!TextUtils.isEmpty(goodsData.getAdvTxtLink()))
                    LinkRouter.openLink(activity, goodsData.getAdvTxtLink());
                break;
            case R.id.goods_sn_text:
                GearbestUtil.copyToClipboard(activity, goodsData.getGoodSn());
                ToastHelper.getInstance(activity).showMessage(R.string.num_copied);
                break;
        }
    }

    /**
     * Shows the COD tip text from goodsData in a plain dialog with an OK button.
     */
    private void showCodTip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
        builder.setMessage(goodsData.getCodTip());
        builder.setPositiveButton(R.string.dialog_ok, null);
        builder.create().show();
    }

    /**
     * Builds the bottom dialog, its view and the adapter once and reuses them. On the first load
     * the coupons are fetched with a progress dialog, and the dialog is shown when loading
     * finishes if the activity is still alive; later taps show it at once.
     */
    private void showCouponDialog() {
        if (couponPopupManager == null) couponPopupManager = new GoodsCouponManager();
        if (couponAdapter == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_popup_coupon, null);
            couponDialog = new DialogHelper(activity).createBottomDialog(view);
            couponAdapter = couponPopupManager.initView(view, activity,
                    couponDialog, new GoodsCouponAdapter.OnCouponClickListener() {
                        @Override
                        public void onCouponClicked(Coupon coupon, int position) {
                            // The first claim attempt sends empty captcha values;
                            // verifyCouponCaptcha later calls receiveCoupon again with a real
                            // token.
                            receiveCoupon(coupon, position, "", "");
                        }
                    }, true);

        }
        if (couponPopupManager.firstLoad) {
            activity.showProgressDialog();
            couponPopupManager.loadCoupons(activity, goodsData.getShopCode(), goodsData.getGoodSn(), goodsData.getVirWhCode(),
                    couponAdapter, new FinishListener() {
                        @Override
                        public void onFinish() {
                            activity.dismissProgressDialog();
                            if (couponDialog == null || GearbestUtil.isActivityFinishing(activity)) return;
                            couponDialog.show();
                        }
                    });
        } else {
            couponDialog.show();
        }
    }

    /**
     * Hides the promotion row, then fills it from the first promotion only. Status 4 and deposit
     * goods return before the free-shipping fallback runs.
     */
    private void showPromotion() {

        setViewVisible(promotionLayout, false);
        if (goodsData.getStatus() == 4 || goodsData.isDeposit()) return;
        List<PromotionGift> marketing = goodsData.getPromotions();
        if (marketing != null && marketing.size() > 0) {
            PromotionGift marketingInfo = marketing.get(0);
            if (marketingInfo != null) {
                List<Coupon> returnCoupon = marketingInfo.getReturnCoupon();
                if (returnCoupon != null && returnCoupon.size() > 0) {
                    StringBuilder discountStr = new StringBuilder();
                    for (Coupon coupon : returnCoupon) {
                        String couponStr = GearbestUtil.getCouponDescription(activity, coupon);
                        if (discountStr.length() == 0) {
                            discountStr.append(couponStr);
                        } else {
                            discountStr.append(", ").append(couponStr);
                        }
                    }
                    // When the promotion returns coupons, the row shows a fixed earn-coupons
                    // string; otherwise it shows the promotion content as HTML, with null treated
                    // as empty.
                    tvGoodsPromotion.setText(activity.getString(R.string.orders_earn_coupons_new));
                } else {
                    String promotionText = marketingInfo.getContent();
                    if (promotionText == null) promotionText = "";
                    tvGoodsPromotion.setText(Html.fromHtml(promotionText));
                }
                if (tvPromotion != null) tvPromotion.setText(activity.getText(R.string.promotion) + ": ");
                setViewVisible(promotionLayout, true);
            }
        }
        // Runs after the regular promotion, so free shipping fills the row only when no regular
        // promotion made it visible.
        showShippingPromotion();
    }

    /**
     * The size-guide row is visible exactly when a size-guide description exists.
     */
    private void updateSizeGuide() {
        if (TextUtils.isEmpty(goodsData.getDescriptionSizeGuide())) {
            setViewVisible(ll_sizeguide, false);
        } else {
            setViewVisible(ll_sizeguide, true);
        }
    }

    /**
     * The store row shows only when a store exists and its isShow is 1; the message icon inside it
     * is shown only for platform goods. The coupon row is refreshed at the end in every case, even
     * without a store.
     */
    private void showStore() {
        goodsStoreLayout.setVisibility(View.GONE);
        if (goodsData.getStore() != null) {
            if (goodsData.getStore().getIsShow() == 1) {
                goodsStoreIcon.setImage(R.drawable.store_profile);
                goodsStoreTitle.setText(goodsData.getStore().getShopName());
                reviewStar.setRating(goodsData.getStore().getStar());
                tvNum.setText(goodsData.getStore().getStarStr());
                goodsStoreLayout.setVisibility(View.VISIBLE);
                iv_message.setVisibility(goodsData.getIsPlatform() == 1 ? View.VISIBLE : View.GONE);
            } else {
                goodsStoreLayout.setVisibility(View.GONE);
            }
        }
        showCoupon();
    }

    /**
     * Picks the tag shown before the title: an active tag with showType 2 and a title, with its
     * colors and link; no tag for any other active tag; or the clearance tag when there is no
     * activity tag and either sale mark equals 3.
     */
    private void updateTitle(String title) {
        ActivityTag activeTags = goodsData.getActiveTags();
        final String tagName;
        if (activeTags != null && (!TextUtils.isEmpty(activeTags.getTitle()) || !TextUtils.isEmpty(activeTags.getLogo()))) {
            if (activeTags.getShowType() == 2 && !TextUtils.isEmpty(activeTags.getTitle())) {
                tagName = activeTags.getTitle();
                goodsTitleText.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(activeTags.getUrl())) {
                            LinkRouter.openLink(activity, activeTags.getUrl());
                        }
                    }
                });
                goodsTitleText.setTagColors(activeTags.getBackgroundColor(), activeTags.getBoardColor(), activeTags.getTitleColor());
            } else {
                tagName = null;
            }
        } else if (TextUtils.isEmpty(goodsData.getActivityTag()) && (goodsData.getSaleMark() == 3 || goodsData.getSaleMarkCDN() == 3)) {
            tagName = activity.getString(R.string.clearance);
            goodsTitleText.showDefaultTag();
        } else {
            tagName = null;
        }

        goodsTitleText.setTitleWithTag(tagName, title);
    }

    /**
     * favoriteTipShown limits the tip to once per holder. isFavorite starts as true, so a
     * logged-in user sees no tip before updateFavoriteState unless the discount has been reached.
     */
    private boolean favoriteTipShown = false;
    private boolean  discountReached = false;
    private boolean  isFavorite = true;

    /**
     * The tip is offered to logged-out users, and to logged-in users when the price drop has
     * reached the threshold or the goods are not a favorite; showFavoriteTip applies its own
     * visibility and 24-hour checks.
     */
    private void checkFavoriteTip() {
        if (!AppPrefs.isLoggedIn(activity)) {
            showFavoriteTip();
        } else if (discountReached || !isFavorite) {
            showFavoriteTip();
        }
    }

    /**
     * On a verified token, the same coupon claim is resent with the token and its version.
     */
    private void verifyCouponCaptcha(JSONObject data, final Coupon coupon, final int position) {
        SafetyNetRecaptcha.verifyRecaptcha(activity, data, new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String response, String version) {
                receiveCoupon(coupon, position, response, version);
            }
        });

    }

    /**
     * Logged-out users go to login with request code 2. A coupon already received (status 4) opens
     * its use link when one exists. Any other coupon is claimed through the receive endpoint.
     */
    private void receiveCoupon(final Coupon coupon, final int position, @Nullable String captcha, @Nullable String captchaVersion) {
        if (!AppPrefs.isLoggedIn(activity)) {
            //go to login
            activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 2);
        } else {
            if (coupon.getReceiveStatus() == 4) {
                if (!TextUtils.isEmpty(coupon.getUseLink())) {
                    LinkRouter.openLink(activity, coupon.getUseLink());
                }
            } else {
                activity.showProgressDialog();
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("templateCode", coupon.getTemplateCode());
                map.put("couponResource", "7");

                map.put("gbcaptcha", captcha);
                map.put("captchaType", "recaptcha");
                map.put("recaptchaVersion", captchaVersion);

                RequestClient.getInstance(activity).post("/user/coupon/receive", map, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int retryCount, @Nullable Object responseHeader, int statusCode, @Nullable Exception e) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        ToastHelper.getInstance(activity).showMessage(R.string.msg_failure_1);
                    }

                    @Override
                    public void onSuccess(int retryCount, @Nullable Object responseHeader, int statusCode, String responseData) {
                        if (GearbestUtil.isActivityFinishing(activity)) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        int code = -1;
                        String message = null;
                        JSONObject data = null;
                        try {
                            JSONObject json = new JSONObject(responseData);
                            code = json.optInt("status");
                            message = json.optString("msg");
                            data = json.optJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Status 0 and 10052071 both mark the coupon as received and refresh its
                        // row; if refreshing the single item throws, the whole list is refreshed
                        // instead.
                        if (code == 0 || code == 10052071) {
                            coupon.setReceiveStatus(4);
                            try {
                                couponAdapter.notifyItemChanged(position);
                            } catch (Exception e) {
                               e.printStackTrace();
                                couponAdapter.notifyDataSetChanged();
                            }
                        }

                        // Status 40373285 starts captcha verification with the returned data and
                        // returns before any toast; the claim is then retried from
                        // verifyCouponCaptcha.
                        if (code == 40373285) {
                            verifyCouponCaptcha(data, coupon, position);
                            return;
                        }

                        // Any non-empty server message is shown as a toast, including after a
                        // successful claim.
                        if (!TextUtils.isEmpty(message)) {
                            ToastHelper.getInstance(activity).showText(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * The view shrinks from its current width to 100 px and is set to GONE only when the animation
     * ends.
     */
    private void hideWithAnimation(final View v) {
        ValueAnimator va = animateWidth(v, v.getWidth(), 100);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }

        });
        va.start();
    }

    /**
     * Counts down to the spike begin time when the spike state is 3, otherwise to the goods start
     * time if it is still ahead, with an email-only or flash-sale label chosen by label 1. With
     * neither, the remaining time stays 0 and the text is hidden.
     */
    private void startActivityCountdown() {
        String tip = null;
        long millisecondsLeader = 0;
        if (goodsData != null) {
            if (goodsData.getSpikeInfo() != null && goodsData.getSpikeInfo().getTime_state() == 3) {
                millisecondsLeader = goodsData.getSpikeInfo().getBegin_time() * 1000L - System.currentTimeMillis();
                tip = activity.getResources().getString(R.string.super_deals_begins_in);
                GearbestUtil.formatCurrency(activity, goodsData.getSpikeInfo().getPrice());
            } else if (goodsData.getStartTime() * 1000L > System.currentTimeMillis()) {
                millisecondsLeader = goodsData.getStartTime() * 1000L - System.currentTimeMillis();
                if (goodsData.getLabelId() == 1) {
                    tip = activity.getResources().getString(R.string.email_only_begins_in);
                } else {
                    tip = activity.getResources().getString(R.string.flash_sale_begins_in);
                }
            }
        }
        // Ticks only while time remains and the begins-in text is visible. Worked example:
        // 3,723,000 ms gives 0 days, 1 hour, 2 minutes and 3 seconds, shown as the tip plus "
        // 01:02:03"; a day count is prefixed only when it is above 0.
        if (millisecondsLeader > 0 && tv_activity_begins_in.getVisibility() == View.VISIBLE) {
            int dayLeader = (int) (millisecondsLeader / (24 * 3600 * 1000));
            int hourLeader = (int) ((millisecondsLeader % (24 * 3600 * 1000) / (3600 * 1000)));
            int minuteLeader = (int) ((millisecondsLeader % (3600 * 1000) / (60 * 1000)));
            int secondLeader = (int) ((millisecondsLeader % (60 * 1000) / 1000));
            String hourString = "";
            String minuteString = "";
            if (hourLeader < 10) {
                hourString = "0" + hourLeader;
            } else {
                hourString = "" + hourLeader;
            }
            if (minuteLeader < 10) {
                minuteString = "0" + minuteLeader;
            } else {
                minuteString = "" + minuteLeader;
            }
            String secondString = "";
            if (secondLeader < 10) {
                secondString = "0" + secondLeader;
            } else {
                secondString = "" + secondLeader;
            }
            String countdown = hourString + ":" + minuteString + ":" + secondString;

            if (dayLeader > 0) {
                countdown = dayLeader + " " + activity.getString(R.string.day_or_days) + " " + countdown;
            }

            tv_activity_begins_in.setText(tip + " " + countdown);
            if (handler != null) {
                // Message 0 brings the handler back here after one second, so the text keeps
                // updating until time runs out or the view is hidden.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } else {
            // Once time runs out or the view is not visible, the text is hidden, and the next call
            // stops at this branch so no further tick is posted.
            tv_activity_begins_in.setVisibility(View.GONE);
            checkActivityAlive();
        }
    }


    /**
     * Locks paging, hides the activity's top and bottom bars, pauses playback and sizes the pager
     * to the long by short screen side minus the status bar before switching to landscape, e.g.
     * 1080x2160 with a 60 px bar gives 2160x1020.
     */
    public void enterFullscreen() {
        goodsPicturePager.setCanScroll(false);
        activity.setTopBottomVisible(false);
        goodsPicturePager.pauseAll();
        goodsPicturePager.getLayoutParams().width = Math.max(screenWidth,screenHeight);
        goodsPicturePager.getLayoutParams().height = Math.min(screenWidth,screenHeight)-StatusBarUtils.getStatusBarHeight(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Stops playback, restores paging and the bars, and sets the pager back to a square of the
     * shorter screen side, e.g. 1080x1080, before switching to portrait and releasing the videos.
     */
    public void exitFullscreen() {
        goodsPicturePager.stopAll();
        goodsPicturePager.setCanScroll(true);
        activity.setTopBottomVisible(true);
        int min = Math.min(screenWidth,screenHeight);
        goodsPicturePager.getLayoutParams().width = min ;
        goodsPicturePager.getLayoutParams().height = min;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        goodsPicturePager.releaseVideos();

    }


    /**
     * Returns the pager's laid-out height, which is 0 before the first layout pass.
     */
    public int getPictureHeight() {
        return goodsPicturePager.getHeight();
    }

    /**
     * Slides from one full own width to the right back to its resting place in 500 ms.
     */
    protected TranslateAnimation createSlideInAnimation() {
        TranslateAnimation slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(500);
        return slideInAnimation;
    }

    /**
     * Compares the requested orientation, which enterFullscreen and exitFullscreen set, rather
     * than the current screen orientation.
     */
    public boolean isLandscape() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == activity.getRequestedOrientation();
    }


    public void pausePlayer() {
        goodsPicturePager.stopVideo();
    }

    /**
     * The coupon row is hidden first and shown again only for a non-null goods coupon when the
     * status is not 4; its text comes from the shared coupon description helper.
     */
    public void showCoupon() {
        setViewVisible(couponLayout, false);
        if (goodsData != null && goodsData.getGoodsCoupon() != null && goodsData.getStatus() != 4) {

            GoodsCoupon coupon = goodsData.getGoodsCoupon();
            String storeCoupon = GearbestUtil.getCouponDescription(activity, coupon);
            setViewVisible(couponLayout, true);
            storeCouponText.setText(storeCoupon);
        }
    }

    /**
     * Syncs the heart icon and the favorite flag from goodsData, sets the tip text and decides
     * whether the saved-price threshold is reached, then re-checks the tip.
     */
    public void updateFavoriteState() {
        if (goodsData != null) {
            isFavorite = goodsData.isFavorite();
            iv_favorite.setImageResource(goodsData.isFavorite() ? R.drawable.favourite_liked : R.drawable.favourite_black);

            double favPrice = goodsData.getFavPrice();
            double price = goodsData.getPrice();
            double decline = goodsData.getDecline();
            favPriceDiff = favPrice - price;

            // Logged-in users with the goods favorited see the price difference in the tip;
            // everyone else sees the generic has_favorite text.
            if (AppPrefs.isLoggedIn(activity) && isFavorite) {
                tv_favorite.setText(activity.getResources().getString(R.string.not_favorite, GearbestUtil.formatCurrency(activity, favPriceDiff)));
            } else {
                tv_favorite.setText(activity.getString(R.string.has_favorite));
            }

            try {
                // The drop is a percentage of the favorite-time price, e.g. favorite price 100 and
                // current price 80 give 20, which reaches a decline of 15. discountReached is only
                // ever set to true here, never back to false.
                double discount = (favPriceDiff / favPrice) * 100;
                if (discount >= decline) {
                    discountReached = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            checkFavoriteTip();

        }
    }

    /**
     * The free-shipping text is used only when both the shipping name and price exist and the
     * promotion row is not already visible; the HTML is flattened to plain text for display.
     */
    public void showShippingPromotion() {
        if (!TextUtils.isEmpty(goodsData.getDhl_name()) && !TextUtils.isEmpty(goodsData.getDhl_price()) && promotionLayout.getVisibility() != View.VISIBLE) {
            if (tvPromotion != null) {
                String price = GearbestUtil.formatCurrency(activity, goodsData.getDhl_price());
                Spanned shippingService =
                        Html.fromHtml(activity.getString(R.string.enjoy_free_shipping, goodsData.getDhl_name(), price) + activity.getString(R.string.full_free_shipping_tips));
                tvPromotion.setText(activity.getString(R.string.free_shipping) + ": ");
                tvGoodsPromotion.setText(shippingService.toString());
            }
            setViewVisible(promotionLayout, true);
        }
    }

    /**
     * Chooses the warehouse whose code matches the current warehouse code, falling back to the
     * first one flagged selected. Without a name the storage row and shipping time are hidden.
     */
    public void updateWarehouse() {
        ArrayList<GoodsDetailWareHouse> storageList = goodsData.getWareHouses();
        String selectedText = null;
        if (storageList != null) {
            for (GoodsDetailWareHouse storage : storageList) {
                if (storage.getCode().equals(goodsData.getVirWhCode())) {
                    selectedText = storage.getName();
                    break;
                }
            }
            if (TextUtils.isEmpty(selectedText)) {
                for (GoodsDetailWareHouse storage : storageList) {
                    if (storage.getSelected() == 1) {
                        selectedText = storage.getName();
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(selectedText)) {
            setViewVisible(storageContainer, false);
            goodsShippingTimeText.setVisibility(View.GONE);
        } else {
            setViewVisible(storageContainer, true);
            storageNameText.setText(selectedText);
            // The shipping time is hidden for status 4 and 5 and when no delivery time exists;
            // otherwise it is rendered as HTML with the time in a colored font tag.
            if (this.goodsData.getStatus() == 4 || this.goodsData.getStatus() == 5 || TextUtils.isEmpty(this.goodsData.getDeliverTime())) {
                goodsShippingTimeText.setVisibility(View.GONE);
            } else {
                goodsShippingTimeText.setVisibility(View.VISIBLE);
                String deliverTime = activity.getString(R.string.ships_between) + " <font color='#F30240'>" + goodsData.getDeliverTime() + "</font>";
                goodsShippingTimeText.setText(Html.fromHtml(deliverTime));

            }
        }
    }

    /**
     * Status 5 hides the activity, reviews, coupon and variant groups, accessories, store, banner
     * and feature sections and binds only the base detail. Other statuses run every section
     * updater in order, and updateCouponVisibility runs last so the grouping containers reflect
     * the final row states.
     */
    public void bind(GoodsDeatailData goodsData) {
        this.goodsData = goodsData;
        if (goodsData.getStatus() == 5) {
            layout_activity.setVisibility(View.GONE);
            layout_reviews_info.setVisibility(View.GONE);
            tv_activity_begins_in.setVisibility(View.GONE);

            layout_coupon_promotion.setVisibility(View.GONE);
            layout_storage_color_size.setVisibility(View.GONE);
            goodsAccessoryCardview.setVisibility(View.GONE);

            goodsStoreLayout.setVisibility(View.GONE);
            layout_goods_banner.setVisibility(View.GONE);
            layout_goods_featured.setVisibility(View.GONE);
            bindGoodsDetail();
        }else {
            // bindGoodsDetail must come first because it sets up the pager, prices and title that
            // the later sections sit beside, and the later updaters all read the goodsData stored
            // above.
            bindGoodsDetail();
            updateActivityBanner();
            showPromotion(); //FreeShipping and Coupons
            updateCodVisibility();
            updateWarehouse();
            updateSelectedAttrs();
            updateSizeGuide();
            showAccessories();
            showStore();
            loadBanner();
            loadFeatures();
            updateCouponVisibility();
        }
    }

    /**
     * The reverse of createSlideInAnimation: it moves from the resting place one full own width to
     * the right in 500 ms.
     */
    protected TranslateAnimation createSlideOutAnimation() {
        TranslateAnimation slideOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideOutAnimation.setDuration(500);
        return slideOutAnimation;
    }

    /**
     * Switches the shown text between the original and English. The first switch to English
     * fetches the text through loadEnglishTitle; later switches reuse the cached English fields.
     * The flag and the switch label change only when the text is actually applied.
     */
    public void toggleLanguage() {
        if (goodsData.isNowUseEn()) {
            applyTranslation(goodsData.getGoodsTitle(), goodsData.getSubTitle(),goodsData.getDescription());
            goodsData.setNowUseEn(!goodsData.isNowUseEn());
            switch_lang.setText(R.string.translate_to_other);
        } else {
            String goodsTitleEn = goodsData.getGoodsTitleEn();
            String subTitleEn = goodsData.getSubTitleEn();
            String webStyleEn = goodsData.getDescriptionEn();
            if (TextUtils.isEmpty(goodsTitleEn)) {
                loadEnglishTitle();
            } else {
                applyTranslation(goodsTitleEn, subTitleEn, webStyleEn);
                goodsData.setNowUseEn(!goodsData.isNowUseEn());
                switch_lang.setText(R.string.translate_to_en);
            }
        }
    }

    /**
     * Sets the storage row text directly, without changing its visibility or the group containers.
     */
    public void setStorageName(String name) {
        storageNameText.setText(name);
    }

    /**
     * Resumes pager videos when the pager is bound; pausePlayer above stops the current video.
     */
    public void resumePlayer() {
        if (goodsPicturePager != null) {
            goodsPicturePager.resumeVideos();
        }

    }

}
