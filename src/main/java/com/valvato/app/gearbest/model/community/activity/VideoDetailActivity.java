/*
 * Shows one video's detail page: a shared YouTube player at the top, then the title, description,
 * author, like count, an optional banner carousel and a two-tab pager of product and related-video
 * fragments. getStartIntent packs the extras that init reads before calling getPlayVideoDetail,
 * whose response is parsed into a VideoDetailDataModel and handed to bindVideoDetail to fill the
 * views and the lists the fragments read through the getters. The player view is borrowed from the
 * YouTubePlayerManager singleton and reattached by attachPlayer each time the window gains focus.
 * EventBus is registered only between onStart and onStop: a "video_refresh" VideoEvent reloads the
 * page for a recommended video, and onPause posts a "video_like" event. showView switches between
 * the content, loading, network-error and no-data views.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.bean.CategoryBannerModel;
import com.valvato.app.gearbest.model.community.bean.VideoDetailDataModel;
import com.valvato.app.gearbest.model.community.bean.VideoGoodsModel;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.model.community.bean.VideoUserModel;
import com.valvato.app.gearbest.model.community.fragment.VideoGoodsFragment;
import com.valvato.app.gearbest.model.community.fragment.VideoRecommendFragment;
import com.valvato.app.gearbest.model.community.manager.YouTubePlayerManager;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.broadcast.HeaderSetPlugReceiver;
import com.valvato.app.gearbest.support.events.VideoEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.PagerSlidingTabStrip;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.google.android.material.appbar.AppBarLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity {
    /**
     * Being static, this holds the id extracted by whichever instance last ran init or
     * bindVideoDetail, and it is what the thumbnail URL for sharing is built from.
     */
    public static String youtubeId;
    public static final String TAG = "SC-PlayNewActivity";
    @BindView(R.id.ll_content)
    CoordinatorLayout llContent;
    @BindView(R.id.top_title)
    PagerSlidingTabStrip topTitle;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;

    @BindView(R.id.ll_video_cotainer)
    FrameLayout mVideoContainer;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;

    /**
     * These error and empty-state views live in ViewStubs and stay null until showNetError or
     * showNoData inflates them for the first time.
     */
    ImageView noDataImage;
    TextView noDataText;
    Button refreshButton;
    View netErrorView;
    TextView netErrorMsg;
    CenterDrawableButton repeatButton;
    View noDataView;
    @BindView(R.id.tv_video_title)
    TextView tv_video_title;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.con_content)
    ConstraintLayout conContent;

    @BindView(R.id.con_video)
    ConstraintLayout conVideo;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_header)
    CustomDraweeView ivHeader;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_user)
    ConstraintLayout llUser;

    /**
     * Refreshed from the manager in attachPlayer, onEventMainThread and onPause; it is null until
     * a player exists, so every use is null-checked.
     */
    private YouTubePlayer youTubePlayer;
    private EventBus eventBus;
    /**
     * Registered in init and unregistered in onDestroy; it mutes the player when headphones are
     * unplugged.
     */
    private HeaderSetPlugReceiver headerSetPlugReceiver;

    private int screenWidth;
    /**
     * Portrait height of the player container, computed once in setupView and restored when
     * fullscreen is exited.
     */
    private int videoHeight;
    @BindView(R.id.tv_video_content)
    TextView tv_video_content;
    @BindView(R.id.video_pager)
    CustomLoopViewPager videoPager;
    private int videoType;
    /**
     * Id of the video whose details were last requested; the retry buttons reuse it together with
     * videoType, and onEventMainThread overwrites both when a recommended video is opened.
     */
    private String id;
    private String videoId;
    /**
     * Set only in init and only when the intent id is non-empty, so it keeps the originally opened
     * video's id after switching to recommendations.
     */
    private String initialId;
    private String title;
    private String description;
    private String[] pageTitles;
    /**
     * Taken from the start intent and never changed here; it is only sent back in the VideoEvent
     * posted by onPause.
     */
    private int position;
    /**
     * Numeric id of the loaded video, passed to likeVideo rather than the string id.
     */
    private int vid;
    /**
     * Assigned only when a loaded video matches initialId, so it remains the first video even
     * after other videos are shown, and stays null if that video never loads.
     */
    private VideoModel currentVideo;
    private int likeNum;
    /**
     * Set when a like request starts and cleared in the like callbacks; while true, further taps
     * on the like count are ignored.
     */
    private boolean requesting = false;
    /**
     * Consumed by the next setupViewPager, which selects tab 1 and then resets the flag, so later
     * reloads open on the first tab again.
     */
    private boolean switchToVideoTab = false;  //从推荐跳转进来默认显示相关视频tab
    private VideoPagerAdapter pagerAdapter;

    /**
     * goods and recommendVideos are cleared and refilled in place on each bind, so list references
     * handed out earlier by the getters stay current. recommendGoods is instead replaced by the
     * model's list.
     */
    private List<VideoGoodsModel> goods = new ArrayList<>();
    private List<VideoGoodsModel> recommendGoods = new ArrayList<>();
    private List<VideoModel> recommendVideos = new ArrayList<>();

    private YouTubePlayerView youTubePlayerView;
    private YouTubePlayerFullScreenListener fullscreenListener;
    private VideoModel video;
    private VideoUserModel user;
    /**
     * Both are recorded as soon as getPlayVideoDetail starts, so the getters report the last
     * requested video even before, or without, a successful response.
     */
    private int showingVideoType;
    private String showingVideoId;

    /**
     * Packs the keys "id", "videoType", "position" and "videoId" that init reads back; id selects
     * the detail request and videoId is the player's video id.
     */
    public static Intent getStartIntent(Context context, String id, int videoType, String videoId, int position) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("videoType", videoType);
        bundle.putInt("position", position);
        bundle.putString("videoId", videoId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the window pixel format is fixed before any content view is
        // attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);

        LogUtils.logDebugWithTag(TAG, "onCreate()");
        setContentView(R.layout.activity_play_new);
        ButterKnife.bind(this);

    }


    @Override
    protected void init() {
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        // Even when offline, getPlayVideoDetail below still runs and switches to the loading view
        // itself, so this error view shows again only once the request fails.
        if (isConnected()) {
            showView(loading_view);
        } else {
            //未联网
            showNetError();
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            if (!TextUtils.isEmpty(id)) initialId = id;
            videoId = bundle.getString("videoId");
            // The player id is derived from the raw videoId extra by ApiConfig.extractVideoId;
            // bindVideoDetail derives it again from the loaded video.
            youtubeId = ApiConfig.extractVideoId(videoId);
            position = bundle.getInt("position");
            videoType = bundle.getInt("videoType");
            ApiConfig.getVideoImageUrl(youtubeId);
            getPlayVideoDetail(id, videoType);
        }

        //处理耳机插拔的广播接收者
        headerSetPlugReceiver = new HeaderSetPlugReceiver();
        // Unplugging headphones only mutes the player; pressing a volume key later unmutes it in
        // onKeyDown.
        headerSetPlugReceiver.register(this, new HeaderSetPlugReceiver.HeadsetPlugListener() {
            @Override
            public void onHeadsetUnplugged() {
                if (youTubePlayer != null) youTubePlayer.mute();
            }
        });

        setTitle(R.string.play_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Entering fullscreen forces landscape and stretches the container to its parent; exiting
     * forces portrait and restores videoHeight. The manager's own listener is taken off the view
     * first, so this activity's listener is the one handling the transitions. attachPlayer calls
     * this each time it takes over an existing player.
     */
    private void setupFullscreen() {
        fullscreenListener = new YouTubePlayerFullScreenListener() {

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mVideoContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoContainer.getLayoutParams().height = videoHeight;
            }
        };

        youTubePlayerView.removeFullScreenListener(YouTubePlayerManager.getInstance(activityContext).getPlayerListener());
        youTubePlayerView.addFullScreenListener(fullscreenListener);
    }


    /**
     * Rebuilt on every bindVideoDetail with a new adapter. It needs pageTitles from setupTabStrip:
     * with two titles the offscreen limit is 1, which keeps both tabs alive.
     */
    private void setupViewPager() {
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pageTitles.length - 1);
        topTitle.setViewPager(viewPager);
        // Only a reload started from a recommended video sets this, so that the related-video tab
        // is shown again after the rebuild.
        if (switchToVideoTab) {
            viewPager.setCurrentItem(1);
            switchToVideoTab = false;
        }
        topTitle.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // Analytics labels tab 0 "Product" and every other tab "video".
                String firstTabName = position == 0 ? "Product" : "video";
                AnalyticsTracker.getInstance().sendEvent("video_detail", "Video_tab", "click", firstTabName);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads pageTitles, which the adapter's count and the offscreen limit depend on, and styles
     * the strip with a 2dp indicator and no underline.
     */
    private void setupTabStrip() {
        pageTitles = activityContext.getResources().getStringArray(R.array.viewpager_video_detail);
        topTitle.setIndicatorColorResource(R.color.orange_ffda00);
        topTitle.setBackgroundColor(getResources().getColor(R.color.white));
        topTitle.setDividerColorResource(R.color.transparent);
        topTitle.setUnderlineColorResource(R.color.orange_fb7800);
        topTitle.setTextColorResource(R.color.black_2);
        topTitle.setTextCheckedColor(getResources().getColor(R.color.black));
        topTitle.setTextStyle(activityContext.getResources().getDimensionPixelSize(R.dimen.dimen_s_14), null, 0);
        topTitle.setUnderlineHeight(0);
        topTitle.setIndicatorHeight(DisplayUtils.dpToPx(activityContext, 2.0F));
        topTitle.setTextBold(true);
    }

    /**
     * isLike is 1 to like and 0 to unlike. Only a success response with status 0 and data true
     * changes the UI, toggling the icon, the text colour, video.isLiked and video.likeNum by one.
     * The likeNum field is not updated here.
     */
    private void likeVideo(int id, final int isLike, int videoType) {
        try {
            HomeDataManager.getInstance().likeVideo(activityContext, id, isLike, videoType, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object extra, int code, @Nullable Exception exception) {
                    requesting = false;
                    ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.failure));
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object extra, int statusCode, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt and optBoolean fall back to 0 and false when a key is missing, so
                        // a response without "data" leaves the UI unchanged.
                        int status = jsonObject.optInt("status");
                        Boolean data = jsonObject.optBoolean("data");
                        requesting = false;
                        // getString throws when "msg" is absent, which sends the response into the
                        // catch below without any UI change.
                        jsonObject.getString("msg");
                        if (status == 0 && data) {
                            if (isLike == 1) {
                                Drawable drawable = getResources().getDrawable(R.drawable.like_pre);
                                tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                video.isLiked = 1;
                                video.likeNum++;
                                tvLike.setText(String.valueOf(video.likeNum));
                                tvLike.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                Drawable drawable = getResources().getDrawable(R.drawable.like);
                                tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                video.isLiked = 0;
                                video.likeNum--;
                                tvLike.setText(String.valueOf(video.likeNum));
                                tvLike.setTextColor(getResources().getColor(R.color.black_2));
                            }
                        }
                    } catch (Exception e) {
                        requesting = false;
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the "af_video_play" event on every call, which happens on each window focus gain. If
     * the manager already owns a player view, it is moved out of its previous parent into this
     * container. An existing player resumes when its video id matches videoId ignoring case;
     * otherwise it loads videoId from 0 seconds. With no view yet, the manager builds a player
     * inside the container instead.
     */
    private void attachPlayer() {
        //AF，YouTube播放事件
        EventTracker.trackEvent(activityContext, "af_video_play");

        YouTubePlayerView youTubePlayerView1 = YouTubePlayerManager.getInstance(activityContext).getPlayerView();
        YouTubePlayer youTubePlayer1 = YouTubePlayerManager.getInstance(activityContext).getYouTubePlayer();
        if (youTubePlayerView1 != null) {
            youTubePlayerView = youTubePlayerView1;
            // A View can have only one parent, so the shared view is detached before it is added
            // here.
            if (youTubePlayerView.getParent() != null)
                ((ViewGroup) youTubePlayerView.getParent()).removeView(youTubePlayerView);
            mVideoContainer.addView(youTubePlayerView);
            youTubePlayerView.getPlayerUIController().showUI(true);

            if (youTubePlayer1 != null) {
                if (!TextUtils.isEmpty(videoId) && videoId.equalsIgnoreCase(youTubePlayer1.getVideoId()))
                    youTubePlayer1.play();
                else youTubePlayer1.loadVideo(videoId, 0);
                youTubePlayer = youTubePlayer1;
                youTubePlayer1.unMute();
                setupFullscreen();
            }
        } else {
            YouTubePlayerManager.getInstance(activityContext).initYoutubePlayer(videoId, mVideoContainer);
        }
    }

    /**
     * 绑定视频详情页面数据
     *
     * @param model
     */
    private void bindVideoDetail(VideoDetailDataModel model) {
        // Refreshes the tab data before setupViewPager rebuilds the tabs, so newly created
        // fragments read the new lists.
        goods.clear();
        goods.addAll(model.goods);
        recommendGoods = model.recommendGoods;
        recommendVideos.clear();
        recommendVideos.addAll(model.recommendVideos);
        setupViewPager();

        video = model.video;
        user = model.user;
        if (video != null) {
            // For example, after a recommended video loads, its id differs from initialId and
            // currentVideo keeps the first video.
            if (initialId.equals(video.id)) currentVideo = video;
            vid = video.vid;
            videoId = video.videoId;
            description = video.description;
            title = video.title;
            youtubeId = ApiConfig.extractVideoId(videoId);
            videoType = video.videoType;
            likeNum = video.likeNum;
            // Overwrites the server value with a fixed string resource and builds imgUrl from the
            // extracted YouTube id; ivShare's click handler reads both.
            video.shareContent = activityContext.getResources().getString(R.string.video_detail_share_title2);
            video.imgUrl = ApiConfig.getVideoImageUrl(youtubeId);
            tvSee.setText(video.viewNum);
            tvLike.setText(String.valueOf(likeNum));
            if (video.isLiked == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.like_pre);
                tvLike.setTextColor(getResources().getColor(R.color.black));
                tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.like);
                tvLike.setTextColor(getResources().getColor(R.color.black_2));
                tvLike.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else {
            conContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            // Double-escaped ampersands are collapsed before HTML parsing so that they render as
            // "&". The longer pattern must be replaced first, or "&amp;amp;" would become "&amp;".
            tv_video_title.setText(Html.fromHtml(title.replace("&amp;amp;", "&").replace("&amp;", "&")));
        }
        if (StringUtils.isBlankOrNull(description)) {
            tv_video_content.setVisibility(View.GONE);
        } else {
            tv_video_content.setVisibility(View.VISIBLE);
            tv_video_content.setText(description);
        }

        // With banners, SCROLL lets the carousel scroll away with the app bar; without them,
        // ENTER_ALWAYS is used while the pager is hidden.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) videoPager.getLayoutParams();
        final List<CategoryBannerModel> banners = model.banners;
        if (banners != null && banners.size() > 0) {
            videoPager.setVisibility(View.VISIBLE);
            videoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        CategoryBannerModel lastModel = banners.get(position);
                        // Impression slots are 1-based, so page 0 is reported as "1".
                        AppsFlyerEvents.sendBannerImpression(activityContext, null
                                , lastModel.bannerTitle
                                , "Video"
                                , "Video"
                                , lastModel.bannerId
                                , null
                                , String.valueOf(position + 1)
                                , "Banner_B"
                                , ""
                                , null
                                , null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The first banner is already showing before any page change, so its impression is
            // sent here with slot 1.
            try {
                CategoryBannerModel lastModel = banners.get(0);
                AppsFlyerEvents.sendBannerImpression(activityContext, null
                        , lastModel.bannerTitle
                        , "Video"
                        , "Video"
                        , lastModel.bannerId
                        , null
                        , String.valueOf(1)
                        , "Banner_B"
                        , ""
                        , null
                        , null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each loaded image resizes the pager to the image's height; a height of 0 leaves the
            // current size unchanged.
            videoPager.setData(model.banners, new CustomDraweeView.ImageLoadListener() {
                @Override
                public void onImageLoaded(@Nullable Object imageSource, int width, int height) {
                    if (height > 0 && videoPager != null) {
                        ViewGroup.LayoutParams params = videoPager.getLayoutParams();
                        if (params != null) {
                            params.height = height;
                            videoPager.setLayoutParams(params);
                        }
                    }
                }
            });
            videoPager.setOnPagerClickListener(new OnPagerClickListener<CategoryBannerModel>() {
                @Override
                public void onPagerClick(CategoryBannerModel model, int position) {
                    AnalyticsTracker.getInstance().sendEvent("video_detail", "Video_Banner", "click", model.bannerTitle);
                    AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(activityContext, null
                            , model.bannerTitle
                            , "Video"
                            , "Video"
                            , model.bannerId
                            , null
                            , String.valueOf(position + 1)
                            , "Banner_B"
                            , ""
                            , null
                            , null);
                    // The attribution info returned by the click event is passed along when the
                    // banner link is opened.
                    LinkRouter.openLink(activityContext, model.bannerLink, appsFlyerInfos);
                }
            });
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            videoPager.setVisibility(View.GONE);
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }
        if (user != null) {
            // The pattern gives an abbreviated month, a two-digit day and a four-digit year, using
            // the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
            tvDate.setText(TimeUtils.formatWith(user.createTime, format));
            llUser.setVisibility(View.VISIBLE);
            tvName.setText(user.nickname);
            ivHeader.setImage(user.avatar);
        }
        // This listener is replaced on every bind. A user without a stored id is sent to login;
        // otherwise the next like state is the opposite of video.isLiked, and requesting blocks
        // repeat taps until the callback returns.
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppPrefs.getUserId(activityContext))) {
                    //如果没有登录，跳转登录页面
                    GearbestUtil.startLogin(activityContext);
                } else {
                    if (!requesting) {
                        requesting = true;
                        if (video != null)
                            likeVideo(vid, video.isLiked == 1 ? 0 : 1, videoType);
                    }
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the fields set on video during binding, including the overwritten
                // shareContent and imgUrl.
                new ShareGoodsManager.Builder(activityContext)
                        .setShareSource(3).setClassName("videoDetail")
                        .setGoodsTitle(video.title).setShareContent(video.shareContent)
                        .setGoodsImg(video.imgUrl).setVideoId(video.videoId)
                        .setPlayVideoId(video.id)
                        .setVideoType(String.valueOf(video.videoType))
                        .build().startShare();
            }
        });
        showView(llContent);
    }

    /**
     * Inflates the stub only the first time. Retry does nothing while offline and otherwise
     * reloads using the current id and videoType fields.
     */
    private void showNetError() {
        if (netErrorView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub_netError);
            netErrorView = viewStub.inflate();
            netErrorMsg = (TextView) netErrorView.findViewById(R.id.network_error_msg);
            repeatButton = (CenterDrawableButton) netErrorView
                    .findViewById(R.id.repeat_button);
            repeatButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isConnected())
                        getPlayVideoDetail(id, videoType);
                }
            });
        }
        showView(netErrorView);
    }

    /**
     * Shown when the response has status 0 but no parsable data. Refresh reloads when online and
     * otherwise switches to the network-error view.
     */
    private void showNoData() {
        if (noDataView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub_noGood);
            noDataView = viewStub.inflate();
            noDataImage = noDataView
                    .findViewById(R.id.iv_no_content);
            noDataText = noDataView
                    .findViewById(R.id.tv_no_content);
            refreshButton = noDataView.findViewById(R.id.btn_refresh);
            noDataText.setText(R.string.no_data);
            noDataImage.setImageResource(R.drawable.data_empty);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnected()) {
                        getPlayVideoDetail(id, videoType);
                    } else {
                        showNetError();
                    }

                }
            });
        }
        showView(noDataView);
    }

    /**
     * Delegates to the base overload with all four state views; the two stub views may still be
     * null if they were never inflated.
     */
    private void showView(View view) {
        showView(view, llContent, netErrorView, loading_view, noDataView);
    }

    /**
     * These return the live lists held by the activity rather than copies, so the contents change
     * whenever bindVideoDetail runs.
     */
    public List<VideoGoodsModel> getGoodsList() {
        return goods;
    }

    public List<VideoGoodsModel> getRecommendGoods() {
        return recommendGoods;
    }

    public List<VideoModel> getVideoList() {
        return recommendVideos;
    }

    /**
     * Records the requested id and type, shows the loading view and times the request. A failure
     * reports an unsuccessful load trace and shows the network error. On success the response
     * envelope decides the view: status 0 with data binds it, status 0 without data shows no-data,
     * any other status shows the network error with the server's msg as a toast, and an empty body
     * also shows the network error.
     */
    public void getPlayVideoDetail(String id, int videoType) {
        showingVideoId = id;
        showingVideoType = videoType;
        showView(loading_view);
        try {
            final long startTime = System.currentTimeMillis();
            HomeDataManager.getInstance().getVideoDetail(0, activityContext, id, videoType, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object extra, int code, @Nullable Exception exception) {
                    TraceReporter.forActivity(VideoDetailActivity.this).trackLoad(startTime, "/video/detail", null, null, false);
                    showNetError();
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object extra, int statusCode, String response) {
                    try {
                        // The load trace returns a span id that the render trace below links to;
                        // render time is measured from after the network callback arrives.
                        String networkSpanId = TraceReporter.forActivity(VideoDetailActivity.this).trackLoad(startTime, "/video/detail", null, null, true);

                        long time = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            int status = jsonObject.optInt("status");
                            final VideoDetailDataModel dataModel = SerializationUtils.parseObject(data, VideoDetailDataModel.class);
                            if (status == 0) {
                                if (dataModel != null) {
                                    bindVideoDetail(dataModel);

                                } else {
                                    showNoData();
                                }
                            } else {
                                showNetError();
                                ToastHelper.getInstance(activityContext).showShort(msg);
                            }
                        } else {
                            showNetError();
                        }
                        // This runs for every outcome that does not throw, including the error
                        // branches, so render traces are also reported for failed loads.
                        TraceReporter.forActivity(VideoDetailActivity.this).trackRender("video_detail", time, networkSpanId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNetError();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showNetError();
        }
    }

    /**
     * These return the last requested video, which can differ from getVideoModel while a request
     * is in flight or after it fails.
     */
    public String getShowingVideoId() {
        return showingVideoId;
    }

    public int getShowingVideoType() {
        return showingVideoType;
    }

    public VideoUserModel getVideoUser() {
        return user;
    }

    public VideoModel getVideoModel() {
        return video;
    }

    /**
     * Returns null until a video has been bound; onEventMainThread uses it to name the video being
     * left in analytics.
     */
    public String getVideoName() {
        if (video != null) return video.title;
        return null;
    }

    public String getVideoCatId() {
        if (video != null) return video.catId;
        return null;
    }

    @Override
    public void onBackPressed() {
        // While the player reports the state checked by isFullScreen(), back is consumed by exitFullScreen() and the
        // activity stays open. Otherwise the fullscreen listener is passed to removeFullScreenListener() before
        // finishing. This runs only when fullscreenListener was set, which also means
        // youTubePlayerView is non-null.
        if (youTubePlayerView != null && youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();
        } else {
            if (fullscreenListener != null) youTubePlayerView.removeFullScreenListener(fullscreenListener);
            super.onBackPressed();
        }
    }

    /**
     * Reapplies the same immersive flags as onWindowFocusChanged after each configuration change,
     * such as the rotation forced by fullscreen; API 19 is the first level with the sticky
     * immersive flag.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (Build.VERSION.SDK_INT >= 19) { // conditional check for SDK Version
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && (Build.VERSION.SDK_INT >= 19)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        }

        // Because this runs on every focus gain, the shared player is moved back into this
        // container whenever the activity regains focus.
        if (hasFocus) {
            attachPlayer();
        }

    }

    /**
     * The container height follows a 25:14 width-to-height ratio minus 2px: a 1080px-wide screen
     * gives 1080 * 14 / 25 = 604 in integer arithmetic, then 602.
     */
    @Override
    protected void setupView() {
        StatusBarUtils.setStatusBarView(this, tvTop);
        setupTabStrip();
        screenWidth = DisplayUtils.getScreenWidth(activityContext);
        videoHeight = screenWidth * 14 / 25 - 2;
        if (mVideoContainer.getLayoutParams() != null)
            mVideoContainer.getLayoutParams().height = videoHeight;

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "video_detail", null);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered checks keep register and unregister from running twice, so events are
        // delivered only while the activity is started.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

    }

    /**
     * Any volume key press unmutes the player, undoing a mute from headphone unplugging, and the
     * key is still passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听音量加减键
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            if (youTubePlayer != null) youTubePlayer.unMute();
        }
        return super.onKeyDown(keyCode, event);
    }

    // Called when a VideoEvent is posted
    public void onEventMainThread(VideoEvent event) {
        if (event != null && "video_refresh".equals(event.msg)) {
            AnalyticsTracker.getInstance().sendEvent("video_detail", "Video_rec_detail", "click", getVideoName());
            switchToVideoTab = true;
            VideoModel recVideo = event.videoModel;
            videoType = recVideo.videoType;
            id = recVideo.id;
            getPlayVideoDetail(recVideo.id, videoType);

            youTubePlayer = YouTubePlayerManager.getInstance(activityContext).getYouTubePlayer();
            if (youTubePlayer != null) youTubePlayer.loadVideo(recVideo.videoId, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Below API 21 super is not called, so no instance state is saved at all.
        if (Build.VERSION.SDK_INT >= 21) {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Posts the start position and currentVideo, which may be null. The activity is still
     * registered until onStop and receives its own event, but it handles only "video_refresh".
     * Pausing uses the manager's current player, since that player is shared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        eventBus.post(new VideoEvent("video_like", position, currentVideo));
        StatusBarUtils.resetStatusBar(youTubePlayerView);

        youTubePlayer = YouTubePlayerManager.getInstance(activityContext).getYouTubePlayer();
        if (youTubePlayer != null) youTubePlayer.pause();
    }

    /**
     * Unregisters the headset receiver and asks the manager to release the shared player from this
     * container before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (headerSetPlugReceiver != null) headerSetPlugReceiver.unregister(this);
        YouTubePlayerManager.getInstance(activityContext).releaseLayout(mVideoContainer);
        AppsFlyerHelper.trackEvent("af_goods_video");
        super.onDestroy();
    }


    /**
     * Tab 0 holds the goods fragment and every other position holds the recommended-video
     * fragment. Both read their data back through the activity's getters; FragmentPagerAdapter
     * calls getItem only when a fragment for that position is not already in the manager.
     */
    private class VideoPagerAdapter extends FragmentPagerAdapter {

        public VideoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {

            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new VideoGoodsFragment();
            } else {
                return new VideoRecommendFragment();
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }


}
