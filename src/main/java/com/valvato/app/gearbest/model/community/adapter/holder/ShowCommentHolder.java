/*
 * Renders one shared-comment post in the community list and handles taps on its controls. bind
 * copies a ShowComment into the views: author, text clamped to three lines with expand and
 * collapse links, an optional goods card, an image pager sized by its first image, and a one-time
 * hint on the first row. onClick sends like and collect requests through RequestClient, opens
 * review, goods, login and share screens, and emits analytics events. The holder keeps the bound
 * comment and position so later clicks and network callbacks act on that row. Per-row view state
 * is written back into the comment, so rebinding a recycled holder restores it.
 */
package com.valvato.app.gearbest.model.community.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.TextLineCounter;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.community.activity.ShowCommentActivity;
import com.valvato.app.gearbest.model.community.adapter.ShowCommentAdapter;
import com.valvato.app.gearbest.model.community.bean.Image;
import com.valvato.app.gearbest.model.community.bean.ShowComment;
import com.valvato.app.gearbest.model.community.manager.CountFormatter;
import com.valvato.app.gearbest.model.community.manager.ReviewListDialog;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.model.home.bean.VideoShareModel;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.simplelooppager.SimpleLoopPager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单列表中的ViewHolder
 */

public class ShowCommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    @BindView(R.id.iv_author) CustomDraweeView iv_author;
    @BindView(R.id.tv_nickname) TextView tv_nickname;
    @BindView(R.id.tv_content) TextView tv_content;
    @BindView(R.id.tv_more) TextView tv_more;
    @BindView(R.id.tv_less) TextView tv_less;
    @BindView(R.id.layout_goods) CardView layout_goods;
    @BindView(R.id.iv_goods) CustomDraweeView iv_goods;
    @BindView(R.id.tv_goods_title) TextView tv_goods_title;
    @BindView(R.id.tv_goods_price) TextView tv_goods_price;
    @BindView(R.id.tv_market_price) TextView tv_market_price;
    @BindView(R.id.viewpager) SimpleLoopPager viewpager;
    @BindView(R.id.layout_indicator) LinearLayout layout_indicator;
    @BindView(R.id.goods_picture_indicator) TextView goods_picture_indicator;
    @BindView(R.id.goods_picture_indicator_ends) TextView goods_picture_indicator_ends;
    @BindView(R.id.tv_rate) TextView tv_rate;
    @BindView(R.id.tv_review) TextView tv_review;
    @BindView(R.id.iv_collect) ImageView iv_collect;
    @BindView(R.id.iv_share) ImageView iv_share;


    /**
     * Overlay and text for the first-run hint, shown only on row 0 by bind and hidden again after
     * a delay.
     */
    @BindView(R.id.v_comment_tip) View v_comment_tip;
    @BindView(R.id.tv_comment_tip) TextView tv_comment_tip;

    /**
     * Owning screen, used for resources, starting activities, dialogs, preferences and the shared
     * impression set.
     */
    protected ShowCommentActivity activity;
    /**
     * Comment and adapter position from the latest bind; each click handler and network callback
     * reads these, so they change when the holder is recycled.
     */
    ShowComment comment;
    int position;
    ShowCommentAdapter adapter;
    /**
     * Static, so every holder shares one instance of each like icon; each is loaded lazily by
     * setLikeDrawable on first use.
     */
    private static Drawable likePreDrawable;
    private static Drawable likeDrawable;

    public ShowCommentHolder(ShowCommentActivity context, ShowCommentAdapter adapter, View itemView) {
        super(itemView);
        this.activity = context;
        this.adapter = adapter;

        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this, itemView);
    }

    /**
     * Height taken from the first image of the current comment; bind resets it to 0 so each newly
     * bound comment can set the pager height once.
     */
    int picturesHeight;

    /**
     * Must run for every row shown, because every view that depends on the comment is set or
     * hidden here and a recycled holder keeps the previous row's state.
     */
    public void bind(final ShowComment comment, int position) {
        this.comment = comment;
        this.position = position;


        setLikeDrawable(comment.isLiked);
        setCollectIcon(comment.isCollected);

        this.iv_author.setImage(comment.authorIcon);
        this.tv_nickname.setText(comment.authorName);

        // Removes any three-line clamp left from an earlier row before the text is measured and
        // set again.
        this.tv_content.setMaxLines(Integer.MAX_VALUE);
        this.tv_content.setText(Html.fromHtml(comment.content.trim()));

        // Line count is measured against the screen width minus dimen_12 on each side; for
        // example, a 1080 px screen with 36 px padding gives a 1008 px measuring width.
        int paddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        int reviewWidth = DisplayUtils.getScreenWidth(activity) - 2 * paddingLeft;
        int reviewLinesCount = TextLineCounter.computeLineCount(tv_content, tv_content.getText().toString(), reviewWidth);

        // Text longer than three lines gets a toggle; isViewMored on the comment remembers whether
        // the user expanded it, so the choice survives scrolling away and back.
        comment.needViewMore = (reviewLinesCount > 3);
        if (comment.needViewMore) {
            if (comment.isViewMored) {
                this.tv_content.setMaxLines(Integer.MAX_VALUE);
                this.tv_more.setVisibility(View.GONE);
                this.tv_less.setVisibility(View.VISIBLE);
            } else {
                this.tv_content.setMaxLines(3);
                this.tv_more.setVisibility(View.VISIBLE);
                this.tv_less.setVisibility(View.GONE);
            }

        } else {
            this.tv_more.setVisibility(View.GONE);
            this.tv_less.setVisibility(View.GONE);
        }


        // 设置商品
        if (comment.goods != null) {
            this.layout_goods.setVisibility(View.VISIBLE);
            this.iv_goods.setImage(comment.goods.imgUrl);
            this.tv_goods_title.setText(comment.goods.goodTitle);
            this.tv_goods_price.setText(GearbestUtil.formatCurrency(this.activity, comment.goods.displayPrice));
            // The crossed-out reference price appears only when shopPrice is above displayPrice;
            // with equal prices, such as 19.99 and 19.99, it is hidden.
            if (comment.goods.shopPrice > comment.goods.displayPrice) {
                tv_market_price.setVisibility(View.VISIBLE);
                GearbestUtil.setStrikethroughText(activity,tv_market_price, R.string.rrp, GearbestUtil.formatCurrency(activity, comment.goods.shopPrice));
            } else {
                tv_market_price.setVisibility(View.GONE);
            }

            tv_rate.setText(CountFormatter.format(comment.rateCount));
            tv_review.setText(CountFormatter.format(comment.commentCount));

            // Runs on every bind that has goods, so scrolling the same row back into view sends
            // the goods event again; no set of already-sent items is kept here.
            sendGoodsAppsFlyerEvent(activity, comment, "af_goods_show_comment", position);
        } else {
            this.layout_goods.setVisibility(View.GONE);
        }


        // Null and empty image lists both take the else branch, which hides the pager and the
        // counter.
        if(comment.images!=null && comment.images.size() > 0){
            // 设置图片
            final ArrayList<Picture> pictures = new ArrayList<>();

            // Each Image becomes a Picture holding its display URL, original URL and video id;
            // this list feeds both the pager and the full-screen viewer.
            for (Image url : comment.images) {
                Picture picture = new Picture();
                picture.setImg_url(url.imageUrl);
                picture.setImg_original(url.oriImageUrl);
                picture.setYoutubeVideoId(url.videoId);

                pictures.add(picture);
            }

            // The "n/total" counter is hidden when there is only one image.
            this.layout_indicator.setVisibility(comment.images.size() == 1 ? View.GONE : View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
            viewpager.setCircleLoop(false);
            // A tap on a page opens the full-screen viewer at that page index inside the same
            // picture list.
            viewpager.setOnPagerClickListener(new OnPagerClickListener() {
                @Override
                public void onPagerClick(LoopPagerItem item, int position) {
                    activity.startActivity(DetailedImageActivity
                            .getStartIntent(activity, pictures, position, true, true));
                }
            });
            //监听小红点移动
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // The page index is zero-based, so page 0 shows "1" next to the "/total" suffix
                // set below.
                @Override
                public void onPageSelected(int position) {
                    goods_picture_indicator.setText(String.valueOf(position + 1));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });

            // Reset before setItems so the load callback below can set the height for this
            // comment, even when the holder earlier sized the pager for another one.
            this.picturesHeight = 0;
            viewpager.setItems(pictures, new CustomDraweeView.ImageLoadListener() {
                @Override
                public void onImageLoaded(@Nullable Object imageUri, int width, int height) {
                    String url = imageUri == null ? "" : imageUri.toString();
                    // Only the load of the first image's URL counts; loads of other pages, and
                    // later loads once picturesHeight is set, leave the pager height as it is.
                    String firstUrl = comment.images != null && comment.images.size() > 0 ?
                            comment.images.get(0).imageUrl : "";
                    // 以第一张图片的高度作为轮播高度，最高不超过屏幕宽度
                    if (height > picturesHeight && picturesHeight == 0 && firstUrl.equals(url)) {
                        // Capped at screen width: a 1500 px tall first image on a 1080 px screen
                        // gives a 1080 px pager.
                        picturesHeight = Math.min(height, DisplayUtils.getScreenWidth(activity));
                        // The load can finish after this method has returned, so the pager
                        // reference is checked again before use.
                        if (viewpager != null) {
                            viewpager.setHeight(picturesHeight);
                        }
                    }
                }
            });

            goods_picture_indicator.setText("1");
            goods_picture_indicator_ends.setText("/" + comment.images.size());
        }else {
            viewpager.setVisibility(View.GONE);
            layout_indicator.setVisibility(View.GONE);
        }

        // Hidden by default so a recycled holder does not carry over a hint shown earlier.
        v_comment_tip.setVisibility(View.GONE);
        tv_comment_tip.setVisibility(View.GONE);

        // 首次进入时在第一条上显示提示，3秒后隐藏
        if (position == 0 && AppPrefs.getBooleanPref(activity, AppPrefs.isCommunityCommentShowFirst, true)) {

            // The flag is cleared before the hint is shown, so the hint shows at most once per
            // install even if row 0 is bound again before the delay runs out.
            AppPrefs.putBooleanPref(activity, AppPrefs.isCommunityCommentShowFirst, false);

            // The handler's message clears the hint; it is built on WeakHandler with the activity,
            // and only the message sent below uses it.
            WeakHandler weakHandler = new WeakHandler(activity) {
                @Override
                public void processMessage(Message message) {
                    v_comment_tip.setVisibility(View.GONE);
                    tv_comment_tip.setVisibility(View.GONE);
                }
            };

            v_comment_tip.setVisibility(View.VISIBLE);
            tv_comment_tip.setVisibility(View.VISIBLE);
            // After 3000 ms the handler hides both hint views.
            weakHandler.sendEmptyMessageDelayed(0, 3000);
        }

        // Called on every bind; trackImpression removes repeats by comment id.
        trackImpression(activity, position,comment.id,comment.authorId,comment.shareUrl,comment.type);
    }

    /**
     * ButterKnife sends taps on the listed views here; the holder also implements
     * View.OnClickListener, so the same method serves both routes.
     */
    @Override
    @OnClick({R.id.tv_rate, R.id.tv_more, R.id.tv_less, R.id.tv_content, R.id.tv_review, R.id.iv_collect, R.id.layout_goods, R.id.iv_share})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_goods: {
                // Builds the goods click event and passes its model to the goods detail screen,
                // keeping the event data with the navigation.
                if (comment != null && comment.goods != null) {
                    AppFlyerSendGoodsModel model = sendGoodsAppsFlyerEvent(activity, comment, "af_list_goods_click", position);
                    GoodsDetailsActivity.launchActivity(activity, comment.goods.webGoodSn, comment.goods.virWhCode, model);
                }
            }
            break;

            case R.id.tv_content:
            case R.id.tv_more:
            case R.id.tv_less: {
                // Short texts have no toggle, so tapping the body does nothing; needViewMore is
                // set during bind.
                if (!this.comment.needViewMore) {
                    return;
                }

                // The direction depends on which link is showing: a visible "more" expands,
                // otherwise the text is clamped back to three lines. The choice is stored on the
                // comment for later binds.
                if (this.tv_more.isShown()) {
                    this.tv_content.setMaxLines(Integer.MAX_VALUE);
                    this.tv_more.setVisibility(View.GONE);
                    this.tv_less.setVisibility(View.VISIBLE);

                    this.comment.isViewMored = true;
                } else {
                    this.tv_content.setMaxLines(3);
                    this.tv_more.setVisibility(View.VISIBLE);
                    this.tv_less.setVisibility(View.GONE);

                    this.comment.isViewMored = false;
                }

            }
            break;

            case R.id.tv_rate:
                // Logged-out users are sent to login and no like request is made.
                if (!AppPrefs.isLoggedIn(activity)) {
                    activity.startActivity(LoginRegActivity.getStartIntent(activity));
                    return;
                }
                // The analytics event goes out before the request, whatever the server answers.
                sendAppsFlyerEvent(activity, "af_add_to_like", comment.id, comment.authorId, comment.shareUrl, String.valueOf(comment.type), "1");
                toggleLike();
                break;
            case R.id.tv_review:
                // The review list opens only when both the comment id and the author id are
                // non-empty.
                if (!TextUtils.isEmpty(comment.id) && !TextUtils.isEmpty(comment.authorId)) {
                    new ReviewListDialog(activity).showReviewList(comment.id, false, null);
                    trackReList();
                }
                break;
            case R.id.iv_collect:
                if (!AppPrefs.isLoggedIn(activity)) {
                    activity.startActivity(LoginRegActivity.getStartIntent(activity));
                    return;
                }
                // Same flow as like: login check, event, then a request that flips the collected
                // state.
                sendAppsFlyerEvent(activity, "af_add_to_wishlist", comment.id, comment.authorId, comment.shareUrl, String.valueOf(comment.type), "1");
                toggleCollect();

                break;

            case R.id.iv_share:
                share();
                break;
        }
    }

    /**
     * Sends one impression event per comment id per activity: the id is added to
     * activity.impressedFeedIds first, and later calls with the same id return early. A null id is
     * added like any other value. Here rank is the zero-based position, while the goods events use
     * position + 1.
     */
    public static void trackImpression(ShowCommentActivity activity, int position, String code, String userId, String inUrl, int inType) {

        if (activity.impressedFeedIds.contains(code)) {
            return;
        }

        activity.impressedFeedIds.add(code);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "Invitation");  //活动频道
            // rank is written twice: as a string in the outer object and as an int inside "ent",
            // both from the same zero-based position.
            jsonObject.put("rank", String.valueOf(position)); //第几位，多少位
            jsonObject.put("inID", code); //inID值
            jsonObject.put("userID", userId); //userID值
            jsonObject.put("inurl", inUrl);//inurl 页面
            jsonObject.put("inty", String.valueOf(inType));//分享内容类型

            JSONObject entObject = new JSONObject();
            entObject.put("ty", "1");
            entObject.put("rank", position);
            jsonObject.put("ent", entObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayMap<String, Object> eventData = new ArrayMap<>();
        eventData.put("af_inner", jsonObject);
        EventTracker.sendEvent(activity, "af_invitation_impression", eventData);
    }


    /**
     * 晒单列表中的商品：发送事件
     */
    private AppFlyerSendGoodsModel sendGoodsAppsFlyerEvent(Context context, ShowComment comment, String event, int position) {
        // comment.goods is read without a null check, so callers must pass a comment that has
        // goods; both callers check this first. The model is sent through AppsFlyerHelper and also
        // returned, so a caller can pass it on to the next screen.
        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(event);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "Invitation");  //活动频道
            jsonObject.put("content_id", comment.goods.goodSn);  //商品编号
            jsonObject.put("price", String.valueOf(comment.goods.displayPrice));  //商品价格
            // One-based rank: the row at adapter position 0 reports 1.
            jsonObject.put("rank", position + 1);  //位置
            jsonObject.put("inurl", ApiConfig.encodeUrl(comment.code));  //inurl值
            jsonObject.put("inID", comment.id);  //inID值
            jsonObject.put("userID", comment.authorId);  //userID值
            jsonObject.put("inty", "3"); //分享内容类型
            jsonObject.put("pm", "mr");

            JSONObject entObject = new JSONObject();
            entObject.put("ty", "3");
            entObject.put("rank", position + 1);
            jsonObject.put("ent", entObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        model.setAf_content_id(comment.goods.goodSn);  //商品编号
        model.setAf_price(String.valueOf(comment.goods.displayPrice)); //商品价格
        model.setAf_inID(comment.id);   // inID值
        model.setAf_userID(comment.authorId);// userID值
        model.setAf_rank(String.valueOf(position + 1));// 位置
        // The same serialized JSON is stored as both the media-source and the inner value.
        model.setAf_inner_mediasource(jsonObject.toString());  //af_inner_mediasource的值
        model.setAf_inner(jsonObject.toString());  //af_inner值

        AppsFlyerHelper.trackModel(context, model);
        return model;
    }

    /**
     * docId fills the "userID" key and ent fills "ent.ty". Both rank values are fixed at "1",
     * whatever the row. The media-source object carries only the channel name.
     */
    public static void sendAppsFlyerEvent(Context context, String eventName, String id, String docId, String shareUrl, String inty, String ent) {
        ArrayMap<String, Object> eventData = new ArrayMap<>();
        JSONObject async = new JSONObject();
        JSONObject mediasource = new JSONObject();
        try {
            mediasource.put("name", "Invitation");
            async.put("name", "Invitation");
            async.put("rank", "1");
            async.put("inID", id);
            async.put("userID", docId);
            async.put("inurl", shareUrl);
            async.put("inty", inty);

            JSONObject entObject = new JSONObject();
            entObject.put("ty", ent);
            entObject.put("rank", "1");
            async.put("ent", entObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        eventData.put("af_inner", async);
        eventData.put("af_inner_mediasource", mediasource);

        EventTracker.sendEvent(context, eventName, eventData);
    }


    /**
     * Logs the review-list open for the current comment, with the same id, author, URL, type and
     * fixed "1" arguments as the like and collect events.
     */
    private void trackReList() {
        AppsFlyerEvents.sendReviewClick(activity, "ReList", comment.id, comment.authorId, comment.shareUrl, String.valueOf(comment.type), "1");
    }

    /**
     * 收藏
     */
    private void toggleCollect() {
        // A progress dialog blocks input until the response comes back; both callbacks dismiss it
        // unless the activity is finishing.
        activity.showProgressDialog();
        // The endpoint follows the current state: a collected comment sends uncollect, otherwise
        // collect.
        String url = comment.isCollected ? "/we/user/uncollect" : "/we/user/collect";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("feed", comment.id);
        RequestClient.getInstance(activity).post(url, params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object extra, int index, String result) {
                // When the activity is finishing, the callback stops before touching the dialog,
                // toast or views.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();

                String tip = "";
                try {
                    JSONObject json = new JSONObject(result);
                    // Only status 0 counts as success. Any other status shows the server's "msg",
                    // or the generic failure text when "msg" is missing or empty, and leaves the
                    // collected state unchanged.
                    if (json.optInt("status") == 0) {

                        tip = activity.getString(R.string.success);
                        // The state flips only after the server confirms, so the icon never shows
                        // a change the server refused.
                        comment.isCollected = !comment.isCollected;
                        setCollectIcon(comment.isCollected);

                    } else {
                        tip = json.optString("msg");
                        if (TextUtils.isEmpty(tip)) {
                            tip = activity.getString(R.string.failure);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    tip = activity.getString(R.string.failure);
                }

                ToastHelper.getInstance(activity).showShort(tip);

            }

            @Override
            public void onFailure(int what, @Nullable Object extra, int index, @Nullable Exception exception) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
            }
        });
    }


    /**
     * 点赞
     */
    private void toggleLike() {
        // The comment and the intended new state are captured before the request, so the response
        // applies to the comment that was tapped even if the holder has been rebound by then.
        final ShowComment target = comment;
        final boolean like = !target.isLiked;
        // No progress dialog is shown here, so a second tap before the response sends another
        // request based on the state that has not yet changed.
        String url = comment.isLiked ? "/we/feed/unlike" : "/we/feed/like";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("feed", comment.id);
        RequestClient.getInstance(activity).post(url, params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object extra, int index, String result) {
                // When the activity is finishing, the callback returns before any toast or view
                // change.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                String tip = "";
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("status") == 0) {

                        tip = activity.getString(R.string.success);
                        // The holder may have been rebound to another row by the time this runs.
                        // The comment captured at call time is updated, and tv_rate only while
                        // this holder still shows that comment.
                        if (target.isLiked != like) {
                            target.isLiked = like;
                            if (target.isLiked) {
                                target.rateCount += 1;
                            } else {
                                target.rateCount -= 1;
                                // The count never goes below zero: unliking at 0 gives -1, which
                                // is clamped back to 0.
                                if (target.rateCount < 0) {
                                    target.rateCount = 0;
                                }
                            }
                        }
                        if (comment == target) {
                            tv_rate.setText(CountFormatter.format(target.rateCount));

                            setLikeDrawable(target.isLiked);
                        }

                    } else {
                        tip = json.optString("msg");
                        if (TextUtils.isEmpty(tip)) {
                            tip = activity.getString(R.string.failure);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    tip = activity.getString(R.string.failure);
                }

                ToastHelper.getInstance(activity).showShort(tip);

            }

            @Override
            public void onFailure(int what, @Nullable Object extra, int index, @Nullable Exception exception) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
            }
        });
    }

    /**
     * Chooses between the filled and plain collect icons; it is called from bind and after a
     * confirmed collect change.
     */
    private void setCollectIcon(boolean collected) {
        if (collected) {
            iv_collect.setImageResource(R.drawable.collect_pre);
        } else {
            iv_collect.setImageResource(R.drawable.collect);
        }
    }

    /**
     * The icon goes on the left of tv_rate. setCompoundDrawables draws using each drawable's own
     * bounds, so both icons get bounds from their minimum size when first loaded.
     */
    private void setLikeDrawable(boolean isLiked) {
        Drawable drawable = null;
        if (isLiked) {
            // Loaded once through the first holder that needs it and then reused by every holder,
            // since the fields are static.
            if (likePreDrawable == null) {
                likePreDrawable = activity.getResources().getDrawable(R.drawable.like_pre);
                likePreDrawable.setBounds(0, 0, likePreDrawable.getMinimumWidth(), likePreDrawable.getMinimumHeight());
            }
            drawable = likePreDrawable;
        } else {
            if (likeDrawable == null) {
                likeDrawable = activity.getResources().getDrawable(R.drawable.like);
                likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
            }
            drawable = likeDrawable;
        }
        this.tv_rate.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 分享
     */
    private void share() {
        // Without a share title nothing is shared, and a toast is shown instead.
        if (comment == null || TextUtils.isEmpty(comment.shareTitle)) {
            ToastHelper.getInstance(activity).showShortRes(R.string.msg_sub_act_no_start);
            return;
        }

        VideoShareModel videoShareModel = new VideoShareModel();
        videoShareModel.title = videoShareModel.content = comment.shareTitle;

        // The share sheet gets the comment's image, share URL, comment id, author id and one-based
        // row position; the goods title and content are passed as empty strings.
        new ShareGoodsManager.Builder(activity)
                .setShareSource(14)
                .setClassName("communityList")
                .setGoodsTitle("")
                .setShareContent("")
                .setGoodsImg(comment.shareImg)
                .setSelectPosition(String.valueOf(position + 1))
                .setShareCommunityUrl(comment.shareUrl)
                .setInId(comment.id)
                .setUserId(comment.authorId)
                .build()
                .startShare();
    }
}
