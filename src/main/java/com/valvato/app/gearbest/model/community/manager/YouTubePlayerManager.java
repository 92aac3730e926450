package com.valvato.app.gearbest.model.community.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valvato.app.gearbest.util.LogUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

/**
 * Process-wide holder of a single YouTube player view, reused across screens.
 */
public class YouTubePlayerManager {
    public static final String TAG = "b";


    private static YouTubePlayerManager instance;
    private com.pierfrancescosoffritti.androidyoutubeplayer.player.e youTubePlayer;
    private com.pierfrancescosoffritti.androidyoutubeplayer.player.g.b_2 playerListener;
    private YouTubePlayerView playerView;
    private FrameLayout container;
    private Context context;
    private boolean initialized = false;
    private int savedSeekTime = -1;


    public YouTubePlayerManager(Context context) {
        this.context = context;
    }

    /**
     * The null check runs outside the lock and is not repeated inside it, so two threads can each
     * create an instance. The application context is stored so no activity is held.
     */
    public static YouTubePlayerManager getInstance(Context context) {
        if (null == instance) {
            synchronized (YouTubePlayerManager.class) {
                instance = new YouTubePlayerManager(context.getApplicationContext());
            }
        }
        return instance;
    }



    public com.pierfrancescosoffritti.androidyoutubeplayer.player.e getYouTubePlayer() {
        return youTubePlayer;
    }

    public com.pierfrancescosoffritti.androidyoutubeplayer.player.g.b_2 getPlayerListener() {
        return playerListener;
    }

    public YouTubePlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Only the first call creates the view and adds it to the layout. Later calls change nothing,
     * including the video id and the container.
     */
    public void initYoutubePlayer(String videoId, FrameLayout layout) {
        LogUtils.logDebugWithTag(TAG, "initYoutubePlayer");
        if (playerView == null) {
            playerView = new YouTubePlayerView(context);
            playerListener = new com.pierfrancescosoffritti.androidyoutubeplayer.player.g.b_2() {
                @Override
                public void k() {

                }

                @Override
                public void e() {
                    // Move the shared player view back into the container
                    YouTubePlayerView playerView = YouTubePlayerManager.getInstance(context).getPlayerView();
                    com.pierfrancescosoffritti.androidyoutubeplayer.player.e player = YouTubePlayerManager.getInstance(context).getYouTubePlayer();
                    if (playerView != null) {
                        if (playerView.getParent() != null) {
                            ((ViewGroup) playerView.getParent()).removeView(playerView);
                        }
                        container.addView(playerView);
                    }
                }
            };
            playerView.getPlayerUIController().b(false);
            playerView.getPlayerUIController().a(true);
            playerView.h(new com.pierfrancescosoffritti.androidyoutubeplayer.player.g.c_2() {
                @Override
                public void a(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.e youTubePlayer) {
                    // The player reference exists only after this callback, so the getter returns
                    // null until then.
                    YouTubePlayerManager.this.youTubePlayer = youTubePlayer;
                    YouTubePlayerManager.this.youTubePlayer.d(new com.pierfrancescosoffritti.androidyoutubeplayer.player.g.d_2() {
                        @Override
                        public void d(@NonNull String videoId) {
                            LogUtils.logDebugWithTag(TAG, "onVideoId:" + videoId);
                            YouTubePlayerManager.this.playerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void f(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.b_2 playbackRate) {
                            LogUtils.logDebugWithTag(TAG, "onPlaybackRateChange");
                        }

                        @Override
                        public void h(float volume) {

                        }

                        @Override
                        public void l(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.a_2 playbackQuality) {

                        }

                        @Override
                        public void n(float loadedFraction) {

                        }

                        @Override
                        public void o(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.d_2 state) {
                            LogUtils.logDebugWithTag(TAG, "onStateChange:" + state.name());

                        }

                        @Override
                        public void onReady() {
                            LogUtils.logDebugWithTag(TAG, "onReady");
                            if (YouTubePlayerManager.this.youTubePlayer != null) {
                                // Loads the captured video id from the start once the player is
                                // ready, then calls f on the player.
                                YouTubePlayerManager.this.youTubePlayer.e(videoId, 0.0F);
                                YouTubePlayerManager.this.youTubePlayer.f();
                            }


                        }

                        @Override
                        public void q(float second) {

                        }

                        @Override
                        public void r(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.c_2 error) {
                            LogUtils.logDebugWithTag(TAG, "onError:" + error.name());
                        }

                        @Override
                        public void i() {

                        }
                    });
                }
            }, false);

            playerView.e(playerListener);

            layout.addView(playerView);
            // Keeps the first layout as the container; the listener moves the view back into it.
            container = layout;
        }

    }
}
