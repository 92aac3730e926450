/*
 * Binds one banner page: an image card, a play icon, a mobile-data tip overlay, a quit button and,
 * for items with a video id, an inflated YouTube player. bind wires the views and listeners once,
 * and onSelected, stopPlayer, exitFullScreen and dismissQuitButton then switch the page between
 * the image and the video. All holders use the adapter's one player and player view, which are set
 * by whichever holder's player finishes initializing last. The playing, userStarted and quitHidden
 * flags decide whether the quit button, the external callback's quit control and the player are
 * shown.
 */
package com.valvato.app.gearbest.support.widget.loopviewpager;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.load.DecodeFormat;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

public class BannerItemHolder {

    private final String tag = "BannerItemHolder";

    /**
     * Set by bind. The other methods read it, so bind must run first.
     */
    private LoopPagerItem item;
    private LoopPagerAdapter pager;//父Adapter
    private View itemView; //滑动条目根部局

    private CardView cardView;//条目圆角控件
    private CustomDraweeView bannerImage; //图片
    private CustomDraweeView iconImage; //icon
    private View bgView;//背景蒙层
    private TextView wifiTipView;//网络提示
    private TextView quitView; //退出全屏
    private ViewStub playerStub;//视频容器

    //是否处于播放状态
    private boolean playing;

    //用户是否触发播放
    private boolean userStarted;

    //是否已隐藏退出按钮
    private boolean quitHidden;

    protected BannerItemHolder(LoopPagerAdapter pager, View itemView) {
        this.pager = pager;
        this.itemView = itemView;
    }

    //是否正在播放
    protected boolean isPlaying() {
        return playing;
    }

    /**
     * Autoplay is allowed only while the activity is alive and not finishing, the item has a video
     * id, and the device is on Wi-Fi. bind and onSelected both use it.
     */
    private boolean canPlayVideo() {
        return this.pager.activity != null
                && !this.pager.activity.isFinishing()
                && !TextUtils.isEmpty(item.getYoutubeVideoId())
                && GearbestUtil.isWifiConnected(pager.activity);
    }

    protected View getItemView() {
        return itemView;
    }

    /**
     * Toggles both the inflated stub and the shared player view. After inflation, ViewStub
     * forwards setVisibility to the view it inflated. pager.playerView may belong to another
     * page's holder, because it is the last view whose player initialized.
     */
    private void setPlayerVisible(boolean visible) {
        if (visible) {
            if(this.playerStub != null) this.playerStub.setVisibility(View.VISIBLE);
            if(this.pager.playerView != null) this.pager.playerView.setVisibility(View.VISIBLE);

        } else {
            if(this.playerStub != null) this.playerStub.setVisibility(View.GONE);
            if(this.pager.playerView != null) this.pager.playerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called once for each cached holder, from instantiateItem. It hides the overlays, applies the
     * adapter's styling, decides on autoplay, loads the image and, for video items, inflates and
     * initializes a player. If inflation throws, the video id is cleared and the method returns
     * before any player listener is attached.
     */
    protected void bind(final LoopPagerItem item,final CustomDraweeView.ImageCallback imageCallback) {
        this.item = item;
        cardView = itemView.findViewById(R.id.banner_cv);
        bannerImage = itemView.findViewById(R.id.banner_iv);
        iconImage = itemView.findViewById(R.id.icon_iv);
        bgView = itemView.findViewById(R.id.view_bg);
        wifiTipView = itemView.findViewById(R.id.tv_wifi_tip);
        quitView = itemView.findViewById(R.id.tv_quit_player);

        // Hide every overlay first; later steps show only the ones this item needs.
        bgView.setVisibility(View.GONE);
        wifiTipView.setVisibility(View.GONE);
        quitView.setVisibility(View.GONE);
        iconImage.setImageResource(R.drawable.play);
        iconImage.setVisibility(View.GONE);


        // The margins change the existing params object in place. A page margin of 0 or less keeps
        // the layout's own margins.
        if (pager.getPageMargin() > 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            params.leftMargin = pager.getPageMargin();
            params.rightMargin = pager.getPageMargin();
        }

        if (pager.getRadius() > 0) cardView.setRadius(pager.getRadius());
        if (pager.scaleType != null) bannerImage.setScaleType(pager.scaleType);
        LogUtils.logDebug("LooperPager setImage:" + item.getImgUrl());

        // Evaluated once so the card, quit button and play icon below all agree. With autoplay,
        // the image card is hidden at once and the player takes its place.
        boolean canPlayVideo =   canPlayVideo();
        if(canPlayVideo){
            playing = true;
            if (this.pager.playerCallback != null) this.pager.playerCallback.onPlayerStart();
            quitView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
        }else{
            cardView.setVisibility(View.VISIBLE);
        }

        bannerImage.setOnSizeChangeListener(pager.sizeChangeListener);

        // When the adapter has no format, the image decodes as ARGB_8888.
        if (pager.decodeFormat != null){
            bannerImage.setDecodeFormat(pager.decodeFormat);
        } else {
            bannerImage.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        }

        // A width limit wins over a height limit, and with neither the screen width is used. For
        // example, maxWidth 0 and maxHeight 400 loads with a height of 400.
        if (pager.maxWidth > 0) {
            bannerImage.loadImageWithWidth(item.getImgUrl(), pager.maxWidth, imageCallback);
        } else if (pager.maxHeight > 0) {
            bannerImage.loadImageWithHeight(item.getImgUrl(), pager.maxHeight, imageCallback);
        } else {
            bannerImage.loadImageWithWidth(item.getImgUrl(), DisplayUtils.getScreenWidth(itemView.getContext()), imageCallback);
        }

        // The play icon shows only for a video item that cannot autoplay, such as one on mobile
        // data. Non-video items and autoplaying items hide it.
        iconImage.setVisibility(TextUtils.isEmpty(item.getYoutubeVideoId()) || canPlayVideo ? View.GONE : View.VISIBLE);

       //关闭
        quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忽略了退出全屏的情况
                stopPlayer();
            }
        });

        // Each touch restarts the auto-loop timer. Returning false lets the click listener still
        // fire.
        bannerImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pager.viewPager.scheduleAutoLoop();
                return false;
            }
        });

        //拦截蒙层的点击事件
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Padded copies are the same item objects, and items compare by image URL, so the reported
        // index is that of the first unpadded item with the same URL. It is 0 if the list is null
        // or nothing matches. For example, in padded [C,A,B,C,A], tapping the leading C reports 2.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnPagerClickListener listener = pager.viewPager.getPagerClickListener();
                if (listener != null) {
                    int realPosition = 0;
                    //遍历,查找真正的点击位置
                    if (pager.items != null) {
                        for (int i = 0; i < pager.items.size(); i++) {
                            if (item.equals(pager.items.get(i))) {
                                realPosition = i;
                                break;
                            }
                        }
                    }
                    listener.onPagerClick(item, realPosition);
                }
            }
        });

        //非wifi网络下点击播放的提示
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback takes two taps. On mobile data, the first tap shows the tip, the dark
                // overlay and the quit button, and a second tap while the tip is visible starts
                // playback. With no connection, the first tap does nothing, and the second does
                // nothing until a player has initialized.
                if (wifiTipView.getVisibility() == View.VISIBLE) {//提示已显示,用户确认播放
                    //播放器已准备好
                    if (pager.player != null) {
                        // Recorded so that a later onSelected plays this page even off Wi-Fi.
                        userStarted = true;//去播放
                        iconImage.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);
                        bgView.setVisibility(View.GONE);
                        wifiTipView.setVisibility(View.GONE);
                        setPlayerVisible(true);
                        pager.player.loadVideo(item.getYoutubeVideoId(), 0);
                    }
                } else {//移动网络下显示流量提示
                    if (GearbestUtil.isNetworkConnected(pager.activity) && !GearbestUtil.isWifiConnected(pager.activity)) {
                        bgView.setVisibility(View.VISIBLE);
                        wifiTipView.setVisibility(View.VISIBLE);
                        quitView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The player is built for every video item of a live activity, even when autoplay is off.
        // In that case it stays hidden until the user or onSelected shows it.
        if (pager.activity != null && !pager.activity.isFinishing() && !TextUtils.isEmpty(item.getYoutubeVideoId())) {
            try {
               // The stub is kept so setPlayerVisible can toggle it later.
               playerStub = (ViewStub) itemView.findViewById(R.id.vs_player);
               playerStub.inflate();
            } catch (Exception e) {
                // Clearing the id turns the page into a plain image for later canPlayVideo checks.
                // stopPlayer restores the card, and the return skips all player setup.
                item.setYoutubeVideoId("");
                Toast.makeText(pager.activity, R.string.system_webview, Toast.LENGTH_LONG).show();
                stopPlayer();
                e.printStackTrace();
                return;
            }

            final YouTubePlayerView playerView = (YouTubePlayerView) itemView.findViewById(R.id.youtube_player_view);
            if (!canPlayVideo) {
                setPlayerVisible(false);
            } else {
                setPlayerVisible(true);
                playerView.setVisibility(View.VISIBLE);
            }

            playerView.getPlayerUIController().showVideoTitle(false);
            playerView.getPlayerUIController().showFullscreenButton(true);
            playerView.getPlayerUIController().showYouTubeButton(false);
            //控制栏显示/隐藏回调
            playerView.getPlayerUIController().setControlsVisibilityListener(new com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController.ControlsVisibilityListener() {
                @Override
                public void onControlsVisibilityChange(boolean b) {
                    // Here b means the controls are shown. The quit view shows only while the
                    // controls are up, not in fullscreen, and playing. The callback gets true in
                    // the opposite case, and always when not playing. For example, when playing
                    // outside fullscreen, controls up gives VISIBLE and false, and controls down
                    // gives GONE and true.
                    quitView.setVisibility(b && !quitHidden && isPlaying() ? View.VISIBLE : View.GONE);
                    if (pager.playerCallback != null) {
                            pager.playerCallback.setQuitVisible( !b && ! quitHidden || !isPlaying()? true : false );
                    }
                }
            });

            //绑定到Activity的生命周期
            pager.activity.getLifecycle().addObserver(playerView);

            // The start time only feeds the debug log of how long initialization took.
            final long startTime = System.currentTimeMillis();
            playerView.initialize(new com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener() {
                @Override
                public void onInitSuccess(@NonNull final com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer youTubePlayer) {
                    LogUtils.logDebug("onYoutubeInitSuccess time:" + (System.currentTimeMillis() - startTime));
                    // Publishing the player and view on the adapter makes them the shared ones
                    // used by every holder and by the adapter's pause, stop and play. A later
                    // initialization replaces them.
                    pager.player = youTubePlayer;
                    pager.playerView = playerView;
                    youTubePlayer.addListener(new com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady() {
                            // On ready, the video autoplays only on Wi-Fi and muted; the adapter's
                            // play() unmutes it. Off Wi-Fi, nothing loads until a tap or
                            // onSelected.
                            if (GearbestUtil.isWifiConnected(pager.activity)) {
                                youTubePlayer.mute();
                                youTubePlayer.loadVideo(item.getYoutubeVideoId(), 0);
                            }
                        }

                        @Override
                        public void onStateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerState playerState) {
                            // Each state change is forwarded together with the player instance.
                            super.onStateChange(playerState);
                            if (pager.playerCallback != null) {
                                pager.playerCallback.onStateChanged(playerState, youTubePlayer);
                            }
                        }
                    });
                }
            }, true);

            // onYouTubePlayerExitFullScreen() clears and onYouTubePlayerEnterFullScreen() sets quitHidden before forwarding to the external listener.
            // exitFullScreen and dismissQuitButton change the same flag.
            playerView.addFullScreenListener(new com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener() {
                @Override
                public void onYouTubePlayerExitFullScreen() {
                    quitHidden = false;
                    if (pager.stateListener != null) pager.stateListener.onYouTubePlayerExitFullScreen();
                }

                @Override
                public void onYouTubePlayerEnterFullScreen() {
                    quitHidden = true;
                    if (pager.stateListener != null) pager.stateListener.onYouTubePlayerEnterFullScreen();
                }
            });
        }
    }

    //退出全屏
    public void exitFullScreen() {
        // Acts only when isFullScreen() is true, and resets quitHidden afterwards.
        if (pager.playerView != null && pager.playerView.isFullScreen()) {
            LogUtils.logDebugWithTag(tag, "exitFullScreen");
            pager.playerView.exitFullScreen();
            // After leaving fullscreen, a quit control reappears: this view if the controls are
            // showing, otherwise the external callback's control.
            if (pager.playerView.getPlayerUIController().isControlsVisible()) {
                quitView.setVisibility(View.VISIBLE);
                LogUtils.logDebugWithTag(tag, "isControlsVisible true");
            } else {
                LogUtils.logDebugWithTag(tag, "isControlsVisible false");
                if (pager.playerCallback != null) {
                    pager.playerCallback.setQuitVisible( true);
                }
            }
            quitHidden = false;
        }
    }

    /**
     * Does nothing until some player has initialized. In both branches it marks the page as
     * playing and shows the quit button. It plays the video if autoplay is allowed or the user
     * confirmed earlier; otherwise it shows the image with the tip overlay and play icon so the
     * user can confirm.
     */
    protected void  onSelected(){
        if (this.pager.player == null) return;
        this.playing = true;
        if (this.pager.playerCallback != null) this.pager.playerCallback.onPlayerStart();
        this.quitView.setVisibility(View.VISIBLE);

        if(canPlayVideo() || userStarted){
            this.cardView.setVisibility(View.GONE);
            this.bgView.setVisibility(View.GONE);
            this.iconImage.setVisibility(View.GONE);
            this.wifiTipView.setVisibility(View.GONE);
            setPlayerVisible(true);
            this.pager.player.loadVideo(item.getYoutubeVideoId(), 0);

        }else{
            this.cardView.setVisibility(View.VISIBLE);
            this.bgView.setVisibility(View.VISIBLE);
            this.iconImage.setVisibility(View.VISIBLE);
            this.wifiTipView.setVisibility(View.VISIBLE);
            setPlayerVisible(false);
        }
    }

    //全屏时隐藏退出按钮
    protected void dismissQuitButton(){
        // quitHidden stays true until fullscreen is left or exitFullScreen clears it. Until then,
        // the controls listener does not show the button again.
        LogUtils.logDebugWithTag(tag, "dismissQuitButtonWhenFullScreen");
        quitView.setVisibility(View.GONE);
        quitHidden = true;
    }


    //停止播放并恢复图片显示
    protected void stopPlayer(){
        //状态改变
        playing = false;
        // Listeners are notified before the player stops. userStarted is not reset, so a later
        // onSelected plays again without showing the tip.
        if (this.pager.playerCallback != null) this.pager.playerCallback.onPlayerStop();

        //播放器停止
        if(this.pager.player != null) this.pager.player.stop();

        // Returns to the image card with every overlay hidden, including the play icon.
        setPlayerVisible(false);
        cardView.setVisibility(View.VISIBLE);
        quitView.setVisibility(View.GONE);
        iconImage.setVisibility(View.GONE);
        wifiTipView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
    }

}
