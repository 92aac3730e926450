/*
 * Shows one community feed post. The feed code, entry type and rank come from the launching
 * intent, and the post is fetched from the detail endpoint. The JSON is parsed into a
 * CommunityDetail and handed to CommunityDetailAdapter, whose RecyclerView sits inside a nested
 * scroll view. A scroll listener reads offsets back from the adapter to fade the top bar and to
 * collapse or expand the goods label. Once the detail is set, the bottom bar is filled: the long
 * variant for type 1, the short one otherwise. For a signed-in user, like and collect state is
 * fetched and then toggled by taps. Sign-in broadcasts and login events refresh the adapter and
 * that state.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.WeakHandler;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.adapter.CommunityDetailAdapter;
import com.valvato.app.gearbest.model.community.bean.CommentList;
import com.valvato.app.gearbest.model.community.bean.CommunityDetail;
import com.valvato.app.gearbest.model.community.bean.CommunityFeature;
import com.valvato.app.gearbest.model.community.bean.Goods;
import com.valvato.app.gearbest.model.community.bean.ReviewSendBean;
import com.valvato.app.gearbest.model.community.manager.CountFormatter;
import com.valvato.app.gearbest.model.community.manager.GoodsItemsDialog;
import com.valvato.app.gearbest.model.community.manager.ReviewListDialog;
import com.valvato.app.gearbest.model.community.manager.WriteCommentDialog;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.VideoShareModel;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.CustomNestedScrollView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife.bind in init looks views up in the current layout, so it can only work after
 * onCreate has called setContentView. Most click handlers read detailAdapter.getDetail(), which
 * stays null until loadDetail succeeds, so they check it or fall back to a toast first.
 */
public class CommunityDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Nested scrolling is turned off in init, so this list scrolls as part of the outer
     * CustomNestedScrollView rather than on its own.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Its scroll-changed listener, added in setupView, drives the toolbar fade, the goods label
     * collapse and the adapter's load-more check.
     */
    @BindView(R.id.nestedScrollView)
    CustomNestedScrollView nestedScrollView;

    /**
     * The top bar background goes from transparent to opaque white as the content scrolls, through
     * updateToolbarAlpha.
     */
    @BindView(R.id.layout_top)
    View layout_top;
    @BindView(R.id.layout_back)
    View layout_back;
    /**
     * Backgrounds behind the back and share icons; they fade out as the top bar becomes opaque, so
     * the icons stay readable on either background.
     */
    @BindView(R.id.bg_back)
    View bg_back;
    @BindView(R.id.bg_share)
    View bg_share;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_share)
    ImageView iv_share;

    /**
     * loading_view and network_error_layout are switched as a pair by showLoading, showLoadError
     * and hideLoadingAndError, so only one of them is visible at a time.
     */
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.network_error_layout)
    View network_error_layout;

    /**
     * Shown when the detail response has a non-zero status; it is toggled separately from the
     * network error layout.
     */
    @BindView(R.id.data_error)
    View data_error;

    /**
     * Icon-only goods entry that replaces tv_items once the label has collapsed while scrolling.
     */
    @BindView(R.id.layout_items)
    View layout_items;

    @BindView(R.id.layout_bottom)
    View layout_bottom;

    @BindView(R.id.layout_share)
    View layout_share;

    /**
     * The long bottom bar is used for type 1 posts; layout_bottom_short below is used for every
     * other type. refreshDetailViews shows exactly one of them.
     */
    @BindView(R.id.layout_bottom_long)
    View layout_bottom_long;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    /**
     * One-time comment tip views; refreshDetailViews shows either the long or the short pair, and
     * tipHandler hides all four after a delay.
     */
    @BindView(R.id.v_comment_tip_long)
    View v_comment_tip_long;
    @BindView(R.id.tv_comment_tip_long)
    TextView tv_comment_tip_long;

    @BindView(R.id.tv_items)
    TextView tv_items;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_review)
    TextView tv_review;
    @BindView(R.id.tv_write_comment)
    TextView tv_write_comment;

    /**
     * Short bottom bar; its like, review and items text mirror the long bar so either can be shown
     * with current counts.
     */
    @BindView(R.id.layout_bottom_short)
    View layout_bottom_short;
    @BindView(R.id.iv_collect_short)
    ImageView iv_collect_short;
    @BindView(R.id.v_comment_tip_short)
    View v_comment_tip_short;
    @BindView(R.id.tv_comment_tip_short)
    TextView tv_comment_tip_short;
    @BindView(R.id.tv_items_short)
    TextView tv_items_short;
    @BindView(R.id.tv_rate_short)
    TextView tv_rate_short;
    @BindView(R.id.tv_review_short)
    TextView tv_review_short;

    /**
     * Empty when the activity was launched with a null type; getTy substitutes "1" for empty or
     * null when this is reported.
     */
    private String entryType; // Community type
    /**
     * launch turns a null rank into "1", but an empty or blank rank stays empty; tracking code
     * then falls back to position-based or fixed ranks.
     */
    private String rank; // Community rank value

    private CommunityDetailAdapter detailAdapter;
    /**
     * Sent as the "value" parameter of the detail request and copied into
     * CommunityDetail.feedCode.
     */
    private String feedCode;
    /**
     * Last web offset read from the adapter in the scroll listener; values below -15 count as
     * scrolled far enough to collapse the goods label.
     */
    private float scrollOffset;
    /**
     * Read once in init and compared with each comment's authorId to set isSelf; the login
     * handlers do not update it.
     */
    private String currentUserId;
    /**
     * Tracks whether the goods label is currently collapsed, not only whether an animation runs.
     * The scroll listener compares it with the new collapsed state so each animation starts only
     * once per state change.
     */
    private boolean itemsAnimating;

    /**
     * Created lazily in setLikedState with explicit bounds, because setCompoundDrawables draws
     * nothing for a drawable whose bounds are unset.
     */
    private Drawable likedDrawable;
    private Drawable unlikedDrawable;
    /**
     * liked and collected mirror the last known server state. toggleLike and toggleCollect read
     * them to pick the like/unlike or collect/uncollect endpoint.
     */
    private boolean liked;
    private boolean collected;

    /**
     * Created on first use by getWriteCommentDialog and kept for the activity's lifetime.
     */
    private WriteCommentDialog writeCommentDialog;

    /**
     * Any message it receives hides all four comment tip views; refreshDetailViews posts one 3000
     * ms after showing a tip.
     */
    private WeakHandler tipHandler;

    /**
     * Does the same work as onEventMainThread for a login event: refresh the comment holder,
     * reload the web content and refetch like/collect state. It is registered in init and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(intent.getAction())) {
                if (detailAdapter != null) {
                    detailAdapter.refreshCommentHolder();
                    detailAdapter.reloadWeb();
                }
                loadFeedActionStatus();
            }
        }
    };

    /**
     * Normalises the extras before starting: a null code or type becomes "" and a null rank
     * becomes "1", and non-null values are trimmed. For example, a rank of " 3 " is stored as "3".
     * Because of this, init never reads a null extra for activities started through here.
     */
    public static void launch(Context context, String code, @Nullable String ty, @Nullable String rank) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        code = code == null ? "" : code.trim();
        ty = ty == null ? "" : ty.trim();
        rank = rank == null ? "1" : rank.trim();
        intent.putExtra("param_code", code);
        intent.putExtra("param_ty", ty);
        intent.putExtra("param_rank", rank);
        context.startActivity(intent);
    }

    /**
     * Synchronized lazy creation, so every caller gets the same dialog. onClick relies on this
     * when it shows the dialog and then sets the send bean on that same instance.
     */
    public synchronized WriteCommentDialog getWriteCommentDialog() {
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog(this);
        }
        return writeCommentDialog;
    }

    /**
     * Binds the views, creates the tip handler and registers both login listeners, then reads the
     * intent extras and wires the adapter. onDestroy undoes both registrations.
     */
    @Override protected void init() {
        ButterKnife.bind(this);
        // processMessage ignores the message contents, so any message, including the delayed 0
        // sent by refreshDetailViews, hides the tips.
        tipHandler = new WeakHandler(this) {
            @Override public void processMessage(Message message) {
                v_comment_tip_long.setVisibility(View.GONE);
                tv_comment_tip_long.setVisibility(View.GONE);
                v_comment_tip_short.setVisibility(View.GONE);
                tv_comment_tip_short.setVisibility(View.GONE);
            }
        };

        // Registration lets EventBus deliver LoginEvent to onEventMainThread.
        EventBus.getDefault().register(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        registerReceiver(signInReceiver, intentFilter);

        // Captured before any request, so comments parsed in loadDetail are marked as the viewer's
        // own based on this value.
        currentUserId = AppPrefs.getUserId(this);
        feedCode = getIntent().getStringExtra("param_code");
        entryType = getIntent().getStringExtra("param_ty");
        rank = getIntent().getStringExtra("param_rank");

        // A cache of 4 keeps up to four off-screen holders bound. The null item animator skips
        // change animations when the adapter is notified, and disabled nested scrolling hands
        // scrolling to the outer scroll view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemViewCacheSize(4);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        detailAdapter = new CommunityDetailAdapter(this);
        recyclerView.setAdapter(detailAdapter);
    }

    /**
     * The layout must be set here before the view binding in init can find its views.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);

        // Keeps the number of live detail screens in the activity stack from growing when posts
        // open other posts.
        finishExtraInstances();
    }

    /**
     * Installs the scroll listener, hides the goods label and comment tips until data arrives,
     * then starts the first detail request.
     */
    @Override protected void setupView() {
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override public void onScrollChanged() {
                // The adapter's web offset is both stored in scrollOffset and used to drive the
                // toolbar fade, so the fade follows the web content's position.
                float offset = scrollOffset = detailAdapter.getWebOffset();
                float rawOffset = detailAdapter.getRecommendOffset();
                updateToolbarAlpha(offset);
                // check if show text label in bottom bar
                boolean isLabelCollapsed = scrollOffset < -15;
                if (detailAdapter.getDetail() != null && detailAdapter.getDetail().type == 1 && isLabelCollapsed != itemsAnimating) {
                    updateItemsLabel(false, isLabelCollapsed);
                }
                // Any scroll closes the soft keyboard, for example one opened by the write-comment
                // dialog.
                GearbestUtil.hideSoftKeyboard(CommunityDetailActivity.this);
                detailAdapter.updateWebHeight();
                layout_bottom.getHeight();
                detailAdapter.checkLoadMore();
            }
        });

        // Both goods views start hidden; updateItemsLabel decides which one to show once the
        // detail with its goods list has loaded.
        layout_items.setVisibility(View.GONE);
        tv_items.setVisibility(View.GONE);

        // All tip views start hidden; refreshDetailViews shows one pair at most once, guarded by a
        // stored preference.
        v_comment_tip_long.setVisibility(View.GONE);
        tv_comment_tip_long.setVisibility(View.GONE);
        v_comment_tip_short.setVisibility(View.GONE);
        tv_comment_tip_short.setVisibility(View.GONE);

        // The first load; the repeat button in the error layout calls loadDetail again.
        loadDetail();
    }

    /**
     * Maps the scroll distance to a 0–255 opacity over a range of screen width minus top bar
     * height, and reports whether the bar is fully opaque. Worked example: screen 1080, bar 160,
     * so max is 920. An offset of -460 gives rate 127, icon gray 51 + 204 × 128/255 = 153, and
     * icon backgrounds at about 0.5 alpha. Past 920 the rate is capped at 255.
     */
    private boolean updateToolbarAlpha(float offset) {
        int distance = (int) Math.abs(offset);
        int max = DisplayUtils.getScreenWidth(this) - layout_top.getHeight();
        // Distances beyond max are clamped to 255, so the bar stays fully opaque however far the
        // content scrolls.
        int rate = distance > max ? 255 : (int) (Float.valueOf(distance) / Float.valueOf(max) * 255F);
        int gray = 204;
        // Icon tint runs from 255 (white) at rate 0 down to 51 (dark gray) at rate 255, so the
        // icons darken as the white bar appears.
        int color = (int) (51F + gray * ((255 - rate) / 255F));
        iv_back.setColorFilter(Color.rgb(color, color, color));
        iv_share.setColorFilter(Color.rgb(color, color, color));
        layout_top.setBackgroundColor(Color.argb(rate, 255, 255, 255));
        bg_back.setAlpha((255 - rate) / 255F);
        bg_share.setAlpha((255 - rate) / 255F);
        return rate >= 255;
    }

    /**
     * Routes every bound click. Collect, like and write-comment only act once the detail is
     * loaded. They send users who are not logged in to the login screen. For logged-in users,
     * collect and like send a tracking click event before the toggle request starts.
     */
    @OnClick({
            R.id.layout_back,
            R.id.layout_share,
            R.id.iv_collect,
            R.id.iv_collect_short,
            R.id.tv_rate,
            R.id.tv_rate_short,
            R.id.tv_items,
            R.id.tv_items_short,
            R.id.layout_items,
            R.id.tv_review,
            R.id.tv_review_short,
            R.id.tv_write_comment,
            2131296703,
            R.id.repeat_button})
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_share:
                shareFeed();
                break;
            case R.id.iv_collect:
            case R.id.iv_collect_short:
                // Taps before the detail has loaded are ignored, because toggleCollect needs
                // detail.feedId.
                if (detailAdapter.getDetail() != null) {
                    if (AppPrefs.isLoggedIn(this)) {
                        sendClickToAppsflyer(activityContext,"af_add_to_wishlist",detailAdapter.getDetail().feedId,detailAdapter.getDetail().userId,detailAdapter.getDetail().webUrl,String.valueOf(detailAdapter.getDetail().type),getTy());
                        toggleCollect();
                    } else {
                        startActivity(LoginRegActivity.getStartIntent(this));
                    }
                }
                break;
            case R.id.tv_rate:
            case R.id.tv_rate_short:
                if (detailAdapter.getDetail() != null) {
                    if (AppPrefs.isLoggedIn(this)) {
                        sendClickToAppsflyer(activityContext,"af_add_to_like",detailAdapter.getDetail().feedId,detailAdapter.getDetail().userId,detailAdapter.getDetail().webUrl,String.valueOf(detailAdapter.getDetail().type),getTy());
                        toggleLike();
                    } else {
                        startActivity(LoginRegActivity.getStartIntent(this));
                    }
                }
                break;
            case R.id.tv_items:
            case R.id.tv_items_short:
            case R.id.layout_items:
                openGoodsItems();
                break;
            case R.id.tv_review:
            case R.id.tv_review_short:
                // The review list opens only when the post has a non-empty author userId;
                // otherwise a toast is shown.
                if (detailAdapter.getDetail() != null && !TextUtils.isEmpty(detailAdapter.getDetail().userId)) {
                    ReviewListDialog dialog = new ReviewListDialog(this);
                    dialog.setSource("D_Relist");
                    dialog.setReviewType(entryType);
                    dialog.setReferrer(rank);
                    dialog.showReviewList(detailAdapter.getDetail().feedId, false, null);
                    AppsFlyerEvents.sendReviewClick(activityContext,"D_Relist",detailAdapter.getDetail().feedId,detailAdapter.getDetail().userId,detailAdapter.getDetail().webUrl,String.valueOf(detailAdapter.getDetail().type),getTy());
                } else {
                    ToastHelper.getInstance(this).showShortRes(R.string.msg_sub_act_no_start);
                }
                break;
            case R.id.tv_write_comment:
                if (detailAdapter.getDetail() != null) {
                    if (AppPrefs.isLoggedIn(this)) {
                        // The dialog is shown first and the send bean is attached afterwards; both
                        // calls reach the same instance through getWriteCommentDialog.
                        getWriteCommentDialog().show(detailAdapter.getDetail().feedId);
                        ReviewSendBean bean = new ReviewSendBean("ReList",detailAdapter.getDetail().feedId,detailAdapter.getDetail().userId,detailAdapter.getDetail().webUrl,String.valueOf(detailAdapter.getDetail().type),getTy(),"D_Relist");
                        getWriteCommentDialog().setSendBean(bean);
                    } else {
                        startActivity(LoginRegActivity.getStartIntent(this));
                    }
                }
                break;
            // Retry after a network error; loadDetail shows the loading view again before
            // requesting.
            case R.id.repeat_button:
                loadDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the post's goods: with no goods it shows a toast; with exactly one it goes straight to
     * that item's detail page, tracked at position 0, which is reported as rank 1; with several it
     * lists them in a GoodsItemsDialog.
     */
    private void openGoodsItems() {
        ArrayList<Goods> items = detailAdapter.getDetail() == null ? null : detailAdapter.getDetail().items;
        if (items == null || items.size() == 0) {
            ToastHelper.getInstance(this).showShortRes(R.string.msg_sub_act_no_start);
            return;
        }
        if (items.size() == 1) {
            Goods goods = items.get(0);
            AppFlyerSendGoodsModel sendGoodsModel = sendAppsfly(goods.goodSn,String.valueOf(goods.displayPrice),"af_list_goods_click", 0,"mp");
            GoodsDetailsActivity.launchActivity(this, goods.webGoodSn, goods.virWhCode,sendGoodsModel);
        } else {
            GoodsItemsDialog goodsItemsDialog = new GoodsItemsDialog(this);
            goodsItemsDialog.show(items);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * so this relies on init having run. The EventBus unregister is guarded by an isRegistered
     * check.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        AppsFlyerHelper.trackEvent("af_goods_community_detail");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(signInReceiver);
    }

    /**
     * Reacts only to a login_success message; other LoginEvent messages are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null && "login_success".equals(event.msg)) {
            if (detailAdapter != null) {
                detailAdapter.refreshCommentHolder();
                detailAdapter.reloadWeb();
            }
            loadFeedActionStatus();
        }
    }

    /**
     * Collects the detail activities in ActivityStack that are not finishing. If there are more
     * than two, it finishes all but the last two in list order. Example: four live instances gives
     * count 4, so indices 0 and 1 are finished and 2 and 3 stay.
     */
    private void finishExtraInstances() {
        ArrayList<Activity> list = ActivityStack.getActivities();
        ArrayList<Activity> activities = new ArrayList<>();
        for (Activity activity : list) {
            if (!GearbestUtil.isActivityFinishing(activity) && activity instanceof CommunityDetailActivity) {
                activities.add(activity);
            }
        }
        int count = activities.size();
        if (count > 2) {
            for (int i = 0; i < count - 2; i++) {
                Activity activity = activities.get(i);
                // Checked again in case an activity started finishing after it was collected.
                if (!GearbestUtil.isActivityFinishing(activity)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Requests the post by feedCode and parses data.detail, data.share and data.reviews into a
     * CommunityDetail. The detail is handed to the adapter only after parsing completes. Any
     * exception during parsing, such as a missing data, detail or share object, lands in the catch
     * and shows the network error layout.
     */
    private void loadDetail() {
        showLoading();
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("value", feedCode);
        RequestClient.getInstance(this).getString("/we/feed/detail", paramsMap, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override public void onFailure(int id, @Nullable Object requestTag, int statusCode, @Nullable Exception error) {
                // A response arriving after finish() is dropped, so no views of a closing screen
                // are touched.
                if (isFinishing()) return;
                showLoadError();
            }

            @Override public void onSuccess(int id, @Nullable Object requestTag, int statusCode, String response) {
                if (isFinishing()) return;
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("status");
                    // A non-zero status shows data_error and hides the share button, but parsing
                    // still continues. If "data" is then missing, the null dereference below ends
                    // in showLoadError.
                    if (code != 0) {
                        data_error.setVisibility(View.VISIBLE);
                        layout_share.setVisibility(View.GONE);
                    } else {
                        data_error.setVisibility(View.GONE);
                        layout_share.setVisibility(View.VISIBLE);
                    }
                    json = json.optJSONObject("data");
                    JSONObject detailObj = json.optJSONObject("detail");
                    JSONArray goodsArray = detailObj.optJSONArray("goods");
                    JSONObject shareObj = json.optJSONObject("share");
                    JSONArray reviewsArray = json.optJSONArray("reviews");

                    String feedUrl = detailObj.optString("url");
                    // each parameter is appended to the url built so far
                    String _feedUrl = WebUtils.appendQueryParam(feedUrl, "app_no_jump", "1");
                    if (!TextUtils.isEmpty(entryType)) {
                        _feedUrl = WebUtils.appendQueryParam(_feedUrl, "ty", entryType);
                    }
                    if (!TextUtils.isEmpty(rank)) {
                        _feedUrl = WebUtils.appendQueryParam(_feedUrl, "rank", rank);
                    }
                    CommunityDetail detail = new CommunityDetail();

                    detail.feedCode = feedCode;
                    // webUrl keeps the added query parameters; the tracking payloads read it as
                    // "inurl".
                    detail.webUrl = _feedUrl;
                    detail.feedId = detailObj.optString("id");
                    detail.type = detailObj.optInt("type");
                    detail.userId = detailObj.optString("userId");
                    detail.likeCount = detailObj.optInt("likeCount");
                    detail.reviewCount = detailObj.optInt("reviewCount");
                    detail.shareTitle = shareObj.optString("title");
                    detail.shareUrl = shareObj.optString("url");
                    detail.shareImg = shareObj.optString("img");
                    // The page view is reported before goods and reviews are parsed, so it is
                    // already sent even if a later step throws and the error layout appears.
                    reportPageView(detailObj.optString("id"), detail.userId, detail.type, feedUrl);

                    // With no goods, detail.items is left unset; openGoodsItems then toasts and
                    // updateItemsLabel hides both goods views.
                    if (goodsArray != null && goodsArray.length() > 0) {
                        ArrayList<Goods> itemsList = new ArrayList<>();
                        for (int i = 0; i < goodsArray.length(); i++) {
                            JSONObject item = goodsArray.optJSONObject(i);
                            Goods goods = new Goods();

                            // An item without a mainImage object makes this call throw, which
                            // fails the whole detail load.
                            String imgUrl = item.optJSONObject("mainImage").optString("imgUrl");
                            goods.imgUrl = imgUrl;
                            goods.goodTitle = item.optString("goodTitle");
                            goods.urlTitle = item.optString("urlTitle");
                            goods.goodSn = item.optString("goodSn");
                            goods.webGoodSn = item.optString("webGoodSn");
                            goods.categoryId = item.optString("categoryId");
                            goods.goodsSpu = item.optString("goodsSpu");
                            goods.shopCode = item.optString("shopCode");
                            goods.brandCode = item.optString("brandCode");
                            goods.virWhCode = item.optString("virWhCode");

                            // Missing prices default to 0 rather than failing the parse.
                            double shopPrice = item.optDouble("shopPrice", 0);
                            double displayPrice = item.optDouble("displayPrice", 0);
                            goods.shopPrice = shopPrice;
                            goods.displayPrice = displayPrice;

                            itemsList.add(goods);
                        }
                        detail.items = itemsList;
                    }

                    if (reviewsArray != null && reviewsArray.length() > 0) {
                        ArrayList<CommentList> comments = new ArrayList<>();
                        int size = reviewsArray.length();
                        // At most the first three reviews are kept for the detail page; for
                        // example, five reviews keep indices 0 to 2.
                        for (int i = 0; i < size && i < 3; i++) {
                            JSONObject item = reviewsArray.optJSONObject(i);
                            CommentList commentList = new CommentList();

                            commentList.feedId = item.optString("feedId");
                            commentList.reviewId = item.optString("reviewId");
                            commentList.authorId = item.optString("authorId");
                            // optString returns "" for a missing key, so authorId is never null
                            // here. isSelf is false whenever currentUserId is null.
                            commentList.isAuthor = commentList.authorId.equals(detail.userId);
                            commentList.isSelf = commentList.authorId.equals(currentUserId);
                            commentList.avatar = item.optString("avatar");
                            commentList.nickname = item.optString("nickname");
                            commentList.content = item.optString("content");
                            commentList.likesCount = item.optInt("likesCount");
                            commentList.createTime = item.optLong("createTime", 0);
                            commentList.isSelected = item.optInt("isSelected");
                            commentList.subReviewsCount = item.optInt("subReviewsCount");

                            // Only the first second-level reply is kept per review, as the single
                            // Reply on the comment.
                            JSONArray replyArray = item.optJSONArray("levelTwo");
                            if (replyArray != null && replyArray.length() > 0) {
                                JSONObject replyJson = replyArray.optJSONObject(0);
                                // Reply is an inner class, so each instance is created through and
                                // bound to its CommentList.
                                CommentList.Reply reply = commentList.new Reply();
                                reply.parentReviewid = replyJson.optString("parentReviewid");
                                reply.reviewId = replyJson.optString("reviewId");
                                reply.authorId = replyJson.optString("authorId");
                                reply.replyUser = replyJson.optString("replyUser");
                                reply.isAuthor = reply.authorId.equals(detail.userId);
                                reply.isReplyAuthor = reply.replyUser.equals(detail.userId);
                                reply.nickname = replyJson.optString("nickname");
                                reply.replyUserNickname = replyJson.optString("replyUserNickname");
                                reply.content = replyJson.optString("content");

                                commentList.reply = reply;
                            }

                            comments.add(commentList);
                        }
                        detail.reviews = comments;
                    }
                    // refreshDetailViews reads detailAdapter.getDetail(), so it must run after
                    // setDetail.
                    hideLoadingAndError();
                    detailAdapter.setDetail(detail);
                    refreshDetailViews();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        });
    }

    /**
     * Assumes the adapter already holds a detail. It fetches like/collect state and, for type 1
     * only, recommendations. It then picks the long or short bottom bar, shows the comment tip
     * once and fills the counters. The tip preference is set to false before the tip is shown, so
     * the tip appears once across all posts, not once per post.
     */
    private void refreshDetailViews() {
        loadFeedActionStatus();
        if (detailAdapter.getDetail().type == 1) {
            loadRecommendations();
            layout_bottom_long.setVisibility(View.VISIBLE);
            layout_bottom_short.setVisibility(View.GONE);
            if (AppPrefs.getBoolean(this, AppPrefs.KEY_COMMENT_TIP, true)) {
                AppPrefs.putBoolean(this, AppPrefs.KEY_COMMENT_TIP, false);
                v_comment_tip_long.setVisibility(View.VISIBLE);
                tv_comment_tip_long.setVisibility(View.VISIBLE);
                v_comment_tip_short.setVisibility(View.GONE);
                tv_comment_tip_short.setVisibility(View.GONE);
                // The tip stays visible for 3000 ms before tipHandler hides all tip views.
                tipHandler.sendEmptyMessageDelayed(0, 3000);
            }
        } else {
            layout_bottom_long.setVisibility(View.GONE);
            layout_bottom_short.setVisibility(View.VISIBLE);
            if (AppPrefs.getBoolean(this, AppPrefs.KEY_COMMENT_TIP, true)) {
                AppPrefs.putBoolean(this, AppPrefs.KEY_COMMENT_TIP, false);
                v_comment_tip_long.setVisibility(View.GONE);
                tv_comment_tip_long.setVisibility(View.GONE);
                v_comment_tip_short.setVisibility(View.VISIBLE);
                tv_comment_tip_short.setVisibility(View.VISIBLE);
                tipHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
        // The like and review counts are written to both bars, so either one is current whichever
        // is visible.
        tv_rate.setText(CountFormatter.format(detailAdapter.getDetail().likeCount));
        tv_rate_short.setText(CountFormatter.format(detailAdapter.getDetail().likeCount));
        tv_review.setText(CountFormatter.format(detailAdapter.getDetail().reviewCount));
        tv_review_short.setText(CountFormatter.format(detailAdapter.getDetail().reviewCount));
        // Refresh mode, not animated: for type 1 it shows the full tv_items label without
        // animation and sends the single-item impression.
        updateItemsLabel(true, false);
    }

    /**
     * Builds the goods label as HTML. One item gives a bold view-item string, a line break and the
     * formatted price. Several items give a bold view-items string followed by the count, for
     * example "(3)". For type 1, isRefresh shows the label directly; otherwise isAnim selects
     * collapse and its absence selects expand. Other types only set the short bar text. With no
     * goods, both long-bar goods views are hidden.
     */
    private void updateItemsLabel(boolean isRefresh, boolean isAnim) {
        ArrayList<Goods> goods = detailAdapter.getDetail().items;
        if (goods != null && goods.size() > 0) {
            String tag = null;
            String itemsInfo = null;
            String priceInfo = null;
            if (goods.size() == 1) {
                tv_items.setMaxLines(2);
                itemsInfo = getString(R.string.view_item);
                priceInfo = GearbestUtil.formatCurrency(this, goods.get(0).displayPrice);
                tag = new StringBuilder()
                        .append("<b>")
                        .append(itemsInfo)
                        .append("</b><br>")
                        .append(priceInfo)
                        .toString();
                // report an impression of the single item on refresh
                if(isRefresh){
                    // Sent only on refresh, so collapses and expands triggered by scrolling do not
                    // repeat the impression.
                    sendAppsfly(goods.get(0).goodSn,String.valueOf(goods.get(0).displayPrice),"af_goods_impression", 0,"mp");
                }
            } else {
                tv_items.setMaxLines(1);
                // itemsInfo is the plain-text form that expandItemsLabel measures; tag is the HTML
                // form that gets displayed.
                itemsInfo = getString(R.string.view_items) + "(" + goods.size() + ")";
                tag = new StringBuilder()
                        .append("<b>")
                        .append(getString(R.string.view_items))
                        .append("</b>(")
                        .append(goods.size())
                        .append(")")
                        .toString();
            }
            if (detailAdapter.getDetail().type == 1) {
                // The tag is kept on the view because collapseItemsLabel clears the text;
                // expandItemsLabel restores it from here.
                tv_items.setTag(tag);
                tv_items.setText(Html.fromHtml(tag));
                // Only scroll-triggered calls with isAnim set collapse; itemsAnimating is set
                // before the animation starts so the scroll listener sees the new state at once.
                if (isAnim && !isRefresh) {
                    itemsAnimating = true;
                    collapseItemsLabel();
                } else {
                    itemsAnimating = false;
                    if (!isRefresh) {
                        expandItemsLabel(itemsInfo, priceInfo);
                    } else {
                        tv_items.setVisibility(View.VISIBLE);
                        layout_items.setVisibility(View.GONE);
                    }
                }
            } else {
                tv_items_short.setText(Html.fromHtml(tag));
            }
        } else {
            layout_items.setVisibility(View.GONE);
            tv_items.setVisibility(View.GONE);
        }
    }

    /**
     * Animates tv_items from the dimen_48 width up to a width that fits its text. The wider of the
     * two strings is measured in bold at dimen_s_14, two dimen_20 paddings are added, and the
     * result is raised to at least dimen_120. Example with assumed sizes: text 90 px, paddings 40
     * px each gives 170, raised to a 240 px minimum.
     */
    private void expandItemsLabel(String itemsInfo, String priceInfo) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dimen_s_14));
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        int maxWidth = (int) paint.measureText(itemsInfo);
        if (!TextUtils.isEmpty(priceInfo)) {
            int _width = (int) paint.measureText(priceInfo);
            maxWidth = Math.max(_width, maxWidth);
        }
        maxWidth += getResources().getDimensionPixelSize(R.dimen.dimen_20) * 2;
        int minWidth = getResources().getDimensionPixelSize(R.dimen.dimen_120);
        maxWidth = Math.max(maxWidth, minWidth);
        final int minLimit = getResources().getDimensionPixelSize(R.dimen.dimen_48);
        ValueAnimator animator = ValueAnimator.ofInt(minLimit, maxWidth);
        animator.addListener(new Animator.AnimatorListener() {
            // At the start the view is forced to the start width and shown, the HTML text is
            // restored and the icon left by collapse is removed.
            @Override public void onAnimationStart(Animator animator) {
                ViewGroup.LayoutParams params = tv_items.getLayoutParams();
                params.width = minLimit;
                tv_items.setLayoutParams(params);

                tv_items.setVisibility(View.VISIBLE);

                String tag = tv_items.getTag() == null ? null : tv_items.getTag().toString();
                if (!TextUtils.isEmpty(tag)) {
                    tv_items.setText(Html.fromHtml(tag));
                }
                tv_items.setCompoundDrawables(null, null, null, null);
            }

            // Only after the expansion finishes is the collapsed icon view hidden, so one of the
            // two goods views is always visible.
            @Override public void onAnimationEnd(Animator animator) {
                layout_items.setVisibility(View.GONE);
                tv_items.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = tv_items.getLayoutParams();
                params.width = width;
                tv_items.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Shrinks tv_items from its current width to dimen_50 and swaps its text for the goods icon.
     * The icon-only layout_items is made visible at the start, and tv_items is hidden once the
     * animation ends. The field named maxWidth is the target width here, not the start.
     */
    private void collapseItemsLabel() {
        final int maxWidth = getResources().getDimensionPixelSize(R.dimen.dimen_50);
        int minWidth = tv_items.getWidth();
        ValueAnimator animator = ValueAnimator.ofInt(minWidth, maxWidth);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                layout_items.setVisibility(View.VISIBLE);
                tv_items.setText("");

                // Bounds are set from the drawable's minimum size because setCompoundDrawables
                // draws nothing for a drawable whose bounds are unset.
                Drawable drawable = getResources().getDrawable(R.drawable.goods_items);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_items.setCompoundDrawables(drawable, null, null, null);
            }

            @Override public void onAnimationEnd(Animator animator) {
                tv_items.setVisibility(View.GONE);
                layout_items.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationCancel(Animator animator) {
            }

            @Override public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = tv_items.getLayoutParams();
                params.width = width;
                tv_items.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Runs only for a logged-in user once a feedId is known. The response is read as data keyed by
     * that feedId, holding "like" and "collect" booleans. A network failure leaves the current
     * state untouched.
     */
    private void loadFeedActionStatus() {
        if (!AppPrefs.isLoggedIn(this)) return;
        final String feedId = detailAdapter != null && detailAdapter.getDetail() != null
                ? detailAdapter.getDetail().feedId
                : null;
        if (TextUtils.isEmpty(feedId)) return;
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("feedIds", feedId);
        RequestClient.getInstance(this).post("/we/user/feed-action-status", paramsMap, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override public void onFailure(int id, @Nullable Object requestTag, int statusCode, @Nullable Exception error) {
            }

            @Override public void onSuccess(int id, @Nullable Object requestTag, int statusCode, String response) {
                if (isFinishing()) return;
                boolean isLiked = false;
                boolean isCollected = false;
                try {
                    JSONObject json = new JSONObject(response);
                    json = json.optJSONObject("data").optJSONObject(feedId);
                    isLiked = json.optBoolean("like");
                    isCollected = json.optBoolean("collect");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Applied even when parsing failed, in which case both states reset to false.
                setLikedState(isLiked);
                setCollectedState(isCollected);
            }
        });
    }

    /**
     * Stores the flag and puts the matching heart icon on both like counters. Each drawable is
     * loaded and given bounds only on first use and then reused.
     */
    private void setLikedState(boolean isLiked) {
        liked = isLiked;
        Drawable drawable = null;
        if (isLiked) {
            if (likedDrawable == null) {
                likedDrawable = getResources().getDrawable(R.drawable.like_pre);
                likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
            }
            drawable = likedDrawable;
        } else {
            if (unlikedDrawable == null) {
                unlikedDrawable = getResources().getDrawable(R.drawable.like);
                unlikedDrawable.setBounds(0, 0, unlikedDrawable.getMinimumWidth(), unlikedDrawable.getMinimumHeight());
            }
            drawable = unlikedDrawable;
        }
        tv_rate.setCompoundDrawables(drawable, null, null, null);
        tv_rate_short.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Stores the flag and sets the same collect icon on both bottom bars so they stay in step.
     */
    private void setCollectedState(boolean isCollected) {
        collected = isCollected;
        if (isCollected) {
            iv_collect.setImageResource(R.drawable.collect_pre);
            iv_collect_short.setImageResource(R.drawable.collect_pre);
        } else {
            iv_collect.setImageResource(R.drawable.collect);
            iv_collect_short.setImageResource(R.drawable.collect);
        }
    }

    /**
     * Together with showLoadError and hideLoadingAndError, keeps the loading view and the network
     * error layout from showing at the same time.
     */
    private void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
        network_error_layout.setVisibility(View.GONE);
    }

    private void showLoadError() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingAndError() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
    }

    /**
     * The like or unlike endpoint is chosen from liked at tap time. On success the state is set
     * to the opposite of liked at tap time.
     */
    private void toggleLike() {
        // wasLiked is captured so the response is judged against the state at tap time. The count
        // changes only if liked still differs from the new state, so a status refresh that already
        // applied the change is not counted twice. Example: likeCount 10, wasLiked false, success
        // gives 11 and a filled heart. An unlike never takes the count below 0.
        final boolean wasLiked = liked;
        String url = wasLiked ? "/we/feed/unlike" : "/we/feed/like";
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("feed", detailAdapter.getDetail().feedId);
        RequestClient.getInstance(this).post(url, paramsMap, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override public void onFailure(int id, @Nullable Object requestTag, int statusCode, @Nullable Exception error) {
                if (isFinishing()) return;
                ToastHelper.getInstance(CommunityDetailActivity.this).showShortRes(R.string.network_error_tips_1);
            }

            @Override public void onSuccess(int id, @Nullable Object requestTag, int statusCode, String response) {
                if (isFinishing()) return;
                String toast = "";
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("status");
                    boolean success = code == 0;
                    if (success) {
                        toast = getString(R.string.success);
                        final boolean nowLiked = !wasLiked;
                        if (detailAdapter.getDetail() != null && liked != nowLiked) {
                            if (nowLiked) {
                                detailAdapter.getDetail().likeCount += 1;
                            } else {
                                detailAdapter.getDetail().likeCount -= 1;
                                if (detailAdapter.getDetail().likeCount < 0) detailAdapter.getDetail().likeCount = 0;
                            }
                            tv_rate.setText(CountFormatter.format(detailAdapter.getDetail().likeCount));
                            tv_rate_short.setText(CountFormatter.format(detailAdapter.getDetail().likeCount));
                        }
                        setLikedState(nowLiked);
                    } else {
                        // A failed status shows the server's msg, or the generic failure string
                        // when msg is empty.
                        toast = json.optString("msg");
                        if (TextUtils.isEmpty(toast)) {
                            toast = getString(R.string.failure);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast = getString(R.string.failure);
                }
                ToastHelper.getInstance(CommunityDetailActivity.this).showShort(toast);
            }
        });
    }

    /**
     * The endpoint follows collected at tap time, but on success the state is flipped from
     * whatever collected holds when the response arrives. The progress dialog is dismissed in both
     * callbacks before any toast, unless the activity is finishing.
     */
    private void toggleCollect() {
        showProgressDialog();
        String url = collected ? "/we/user/uncollect" : "/we/user/collect";
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("feed", detailAdapter.getDetail().feedId);
        RequestClient.getInstance(this).post(url, paramsMap, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override public void onFailure(int id, @Nullable Object requestTag, int statusCode, @Nullable Exception error) {
                if (isFinishing()) return;
                dismissProgressDialog();
                ToastHelper.getInstance(CommunityDetailActivity.this).showShortRes(R.string.network_error_tips_1);
            }

            @Override public void onSuccess(int id, @Nullable Object requestTag, int statusCode, String response) {
                if (isFinishing()) return;
                dismissProgressDialog();
                String toast = "";
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("status");
                    boolean success = code == 0;
                    if (success) {
                        toast = getString(R.string.success);
                        setCollectedState(!collected);
                    } else {
                        toast = json.optString("msg");
                        if (TextUtils.isEmpty(toast)) {
                            toast = getString(R.string.failure);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast = getString(R.string.failure);
                }
                ToastHelper.getInstance(CommunityDetailActivity.this).showShort(toast);
            }
        });
    }

    /**
     * Fetches the first page of up to ten recommended feeds for type 1 posts. Each cover image
     * comes from the first cover entry: url for "pic", coverUrl for "video", none for other types.
     * Features replace the detail's list only when at least one was parsed, followed by a full
     * adapter refresh. Network failures and parse errors change nothing.
     */
    private void loadRecommendations() {
        final String feedId = detailAdapter != null && detailAdapter.getDetail() != null
                ? detailAdapter.getDetail().feedId
                : null;
        if (TextUtils.isEmpty(feedId)) return;
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("id", feedId);
        paramsMap.put("page", "1");
        paramsMap.put("pageSize", "10");
        RequestClient.getInstance(this).getString("/feed/recommend", paramsMap, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override public void onFailure(int id, @Nullable Object requestTag, int statusCode, @Nullable Exception error) {
            }

            @Override public void onSuccess(int id, @Nullable Object requestTag, int statusCode, String response) {
                if (isFinishing()) return;
                try {
                    JSONObject json = new JSONObject(response);
                    json = json.optJSONObject("data");
                    JSONArray array = json.optJSONArray("data");
                    ArrayList<CommunityFeature> features = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        CommunityFeature feature = new CommunityFeature();
                        feature.id = item.optString("id");
                        feature.code = item.optString("shortUrl");
                        feature.url = item.optString("url");
                        feature.type = item.optString("type");

                        JSONArray cArray = item.optJSONArray("cover");
                        if (cArray != null && cArray.length() > 0) {
                            JSONObject inObj = cArray.optJSONObject(0);
                            String cType = inObj.optString("type");
                            if ("pic".equals(cType)) {
                                feature.image = inObj.optString("url");
                            } else if ("video".equals(cType)) {
                                feature.image = inObj.optString("coverUrl");
                            }
                        }

                        feature.title = item.optString("title");
                        feature.info = item.optString("summary");

                        features.add(feature);
                    }
                    LogUtils.logDebug("community_detail features size: " + features.size());
                    if (features.size() > 0) {
                        detailAdapter.getDetail().features = features;
                        detailAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sharing needs a loaded detail with a non-empty share title; otherwise a toast is shown. The
     * builder gets the share image and share URL from the detail's share object, with empty goods
     * title and content.
     */
    private void shareFeed() {
        if (detailAdapter.getDetail() == null || TextUtils.isEmpty(detailAdapter.getDetail().shareTitle)) {
            ToastHelper.getInstance(this).showShortRes(R.string.msg_sub_act_no_start);
            return;
        }
        VideoShareModel shareModel = new VideoShareModel();
        shareModel.title = detailAdapter.getDetail().shareTitle;
        shareModel.content = detailAdapter.getDetail().shareTitle;

        new ShareGoodsManager
                .Builder(activityContext)
                .setShareSource(13)
                .setClassName("communityList")
                .setGoodsTitle("")
                .setShareContent("")
                .setGoodsImg(detailAdapter.getDetail().shareImg)
                .setSelectPosition("0")
                .setShareCommunityUrl(detailAdapter.getDetail().shareUrl)
                .build()
                .startShare();
    }

    public CommunityDetailAdapter getDetailAdapter() {
        return detailAdapter;
    }

    /**
     * An empty or null source stores nothing; otherwise the source is recorded in GoodsStorage
     * against the item's goodSn and virWhCode.
     */
    public void saveAddCartSource(String source,Goods goods){
        if(TextUtils.isEmpty(source))
            return ;
        GoodsStorage.getInstance(this).insertGoodsSource(goods.goodSn,goods.virWhCode, 1,source);
    }


    /**
     * Builds the inner payload for an add-to-bag event and returns it as a string, or "" when no
     * detail is loaded. The item rank is position + 1. The nested ent.rank prefers the activity's
     * rank and falls back to position + 1, so position 2 with an empty rank gives "3". A
     * JSONException leaves the payload partly filled, and it is still sent.
     */
    public String sendAddCartToAppsfly(Goods goods, int position){
        CommunityDetail detail = detailAdapter.getDetail();
        if (detail == null) return "";
        ArrayMap<String, Object> param = new ArrayMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("name","Invitation");
            object.put("content_id", goods.goodSn);
            object.put("price", goods.displayPrice);
            object.put("quantity", "1");
            object.put("rank", String.valueOf(position + 1));
            object.put("inurl", detail.webUrl);
            object.put("inID", detail.feedId);
            object.put("userID",detail.userId);
            object.put("inty",String.valueOf(detail.type));
            object.put("pm","mp");
            JSONObject enObject = new JSONObject();
            enObject.put("ty",getTy());
            if(TextUtils.isEmpty(rank)){
                enObject.put("rank",String.valueOf(position+1));
            }else{
                enObject.put("rank",rank);
            }
            object.put("ent",enObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The payload goes out as a string here, while the price is passed as the raw double.
        param.put("af_inner_mediasource", object.toString());
        param.put("af_content_id", goods.goodSn);
        param.put("af_price", goods.displayPrice);
        param.put("af_quantity", "1");

        EventTracker.sendEvent(this, "af_add_to_bag", param);
        return object.toString();
    }

    /**
     * Maps a URI whose host is "product" to one of the post's goods and sends a list click for it.
     * An item matches when webGoodSn and warehouse_code both match, or when its urlTitle contains
     * "pp_" + goods_web_sn + ".htm" with the same warehouse. The first match wins; for example, a
     * match at index 2 is tracked as rank 3. Otherwise it returns null.
     */
    public AppFlyerSendGoodsModel sendAppsfly(String url){
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // A URI without a host makes this throw; the catch below turns that into a null
            // result, as it does for a missing items list.
            boolean match = host.equals("product");
            if (match) {
                String goodsWebSn = uri.getQueryParameter("goods_web_sn");
                String virWhCode = uri.getQueryParameter("warehouse_code");
                ArrayList<Goods> goodsList = detailAdapter.getDetail().items;
                for (int i = 0; i < goodsList.size() ; i++){
                    Goods item = goodsList.get(i);
                    if(item.webGoodSn.equals(goodsWebSn)&&item.virWhCode.equals(virWhCode)){
                        return sendAppsfly(item.goodSn,String.valueOf(item.displayPrice),"af_list_goods_click", i,"mp");
                    }else if(!TextUtils.isEmpty(item.urlTitle)&&(item.urlTitle.contains("pp_"+goodsWebSn+".htm"))){
                        if (item.virWhCode.equals(virWhCode))
                            return sendAppsfly(item.goodSn,String.valueOf(item.displayPrice),"af_list_goods_click", i,"mp");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds and tracks a goods event model for the item at position, where rank is position + 1.
     * It returns null when no detail is loaded. The same JSON string fills both
     * af_inner_mediasource and af_inner. The returned model is handed on by openGoodsItems to the
     * goods detail page.
     */
    public AppFlyerSendGoodsModel sendAppsfly(String sn, String price, String event, int position,String pm) {
        CommunityDetail detail = detailAdapter.getDetail();
        if (detail == null) return null;
        AppFlyerSendGoodsModel appFlyerSendGoodsModel = new AppFlyerSendGoodsModel(event);
        JSONObject object = new JSONObject();
        try {
            object.put("name","Invitation");
            object.put("content_id", sn);
            object.put("price", price);
            // Here rank is put as a number, while ent.rank below is a string. ent.rank prefers the
            // activity's rank and falls back to position + 1.
            object.put("rank", position + 1);
            object.put("inurl", detail.webUrl);
            object.put("inID",detail.feedId);
            object.put("userID",detail.userId);
            object.put("inty",String.valueOf(detail.type));
            object.put("pm",pm);
            JSONObject enObject = new JSONObject();
            enObject.put("ty",getTy());
            if(TextUtils.isEmpty(rank)){
                enObject.put("rank",String.valueOf(position+1));
            }else{
                enObject.put("rank",rank);
            }
            object.put("ent",enObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        appFlyerSendGoodsModel.setAf_content_id(sn);
        appFlyerSendGoodsModel.setAf_price(price);
        appFlyerSendGoodsModel.setAf_inID(detail.feedId);
        appFlyerSendGoodsModel.setAf_userID(detail.userId);
        appFlyerSendGoodsModel.setAf_rank(String.valueOf(position + 1));
        appFlyerSendGoodsModel.setAf_inner_mediasource(object.toString());
        appFlyerSendGoodsModel.setAf_inner(object.toString());

        AppsFlyerHelper.trackModel(this, appFlyerSendGoodsModel);
        return appFlyerSendGoodsModel;
    }

    /**
     * Static, so callers without an activity instance can send it. Rank and ent.rank are always
     * "1". The mediasource object carries only the name, and both objects go into the map as
     * JSONObjects rather than strings.
     */
    public static void sendClickToAppsflyer(Context context,String event,String inId,String userId,String url,String type,String ty) {
        ArrayMap<String, Object> param = new ArrayMap<>();
        JSONObject object = new JSONObject();
        JSONObject mediaObject = new JSONObject();
        try {
            mediaObject.put("name","Invitation");
            object.put("name", "Invitation");
            object.put("rank", "1");
            object.put("inID",inId);
            object.put("userID",userId);
            object.put("inurl", url);
            object.put("inty",type);
            JSONObject entObject = new JSONObject();
            entObject.put("ty",ty);
            entObject.put("rank","1");
            object.put("ent",entObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("af_inner", object);
        param.put("af_inner_mediasource", mediaObject);
        EventTracker.sendEvent(context,event,param);
    }
    /**
     * Reports the page view with the raw post URL and the post type as a number. ent.rank is the
     * activity's rank, or "1" when it is empty or null.
     */
    private void reportPageView(String inId,String userId,int type,String url) {
        ArrayMap<String, Object> param = new ArrayMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("name", "Invitation");
            object.put("rank", "1");
            object.put("userID",userId);
            object.put("inurl", url);
            object.put("inId",inId);
            object.put("inty",type);
            JSONObject entObject = new JSONObject();
            entObject.put("ty",getTy());
            if (!TextUtils.isEmpty(rank)) {
                entObject.put("rank", rank);
            } else {
                entObject.put("rank", "1");
            }
            object.put("ent",entObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("af_inner", object);
        EventTracker.sendEvent(activityContext, "af_page_view", param);
    }
    /**
     * May be empty, but never null when the activity was started through launch.
     */
    public String getRank() {
        return rank;
    }

    /**
     * Empty or null entry types are reported as "1", matching the default used in all tracking
     * payloads.
     */
    public String getTy() {
        return TextUtils.isEmpty(entryType) ? "1" : entryType;
    }
}
