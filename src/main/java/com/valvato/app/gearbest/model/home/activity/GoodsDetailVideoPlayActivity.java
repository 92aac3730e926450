/*
 * Plays one video from the "video_path" extra in a YouTubePlayerView, changing screen orientation
 * through fullscreenListener and routing back and volume keys through the view and player. init()
 * reads the path and calls initYoutubePlayer(). That method registers a listener which stores the
 * player and hands it the path once ready. player stays null until that callback, so each use of
 * it is guarded.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.a_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.e;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.g.b_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.g.d_2;

public class GoodsDetailVideoPlayActivity extends BaseActivity {
    public static final String TAG = GoodsDetailVideoPlayActivity.class.getSimpleName();
    private YouTubePlayerView playerView;
    /**
     * Null when the extra is absent, and handed to the player as it stands.
     */
    private String videoPath;
    private b_2 fullscreenListener;
    private e player;

    public static Intent getStartIntent(Context context, String videoPath) {
        Intent intent = new Intent(context, GoodsDetailVideoPlayActivity.class);
        intent.putExtra("video_path", videoPath);
        return intent;
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("video_path");
        }
        // The back icon calls onBackPressed, so it follows the same check as the hardware back
        // key.
        playerView = findViewById(R.id.youtube_player_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initYoutubePlayer();
    }

    public void initYoutubePlayer() {
        LogUtils.logDebugWithTag(TAG, "initYoutubePlayer");
        // Leaving full screen returns to portrait, entering it switches to landscape
        fullscreenListener = new b_2() {
            @Override
            public void e() {
                GoodsDetailVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void k() {
                GoodsDetailVideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        };

        playerView.getPlayerUIController().b(false);
        playerView.getPlayerUIController().a(true);
        // The player is stored in the field before its event listener is added, so onReady can
        // reach it.
        com.pierfrancescosoffritti.androidyoutubeplayer.player.g.c_2 listener = new com.pierfrancescosoffritti.androidyoutubeplayer.player.g.c_2() {
            @Override
            public void a(@NonNull e youTubePlayer) {
                player = youTubePlayer;
                // Only onReady acts here; the playback rate, error and state callbacks just log,
                // and the rest are empty.
                player.d(new d_2() {
                    @Override
                    public void h(float value) {

                    }

                    @Override
                    public void q(float value) {

                    }

                    @Override
                    public void l(@NonNull a_2 quality) {

                    }

                    @Override
                    public void f(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.b_2 playbackRate) {
                        LogUtils.logDebugWithTag(TAG, "onPlaybackRateChange");
                    }

                    @Override
                    public void i() {

                    }

                    @Override
                    public void onReady() {
                        LogUtils.logDebugWithTag(TAG, "onReady");
                        // videoPath and a start value of 0 go to the player only after it reports
                        // ready.
                        if (player != null) {
                            player.f();
                            player.e(videoPath, 0);
                        }

                    }

                    @Override
                    public void r(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.c_2 error) {
                        LogUtils.logDebugWithTag(TAG, "onError:" + error.name());
                    }

                    @Override
                    public void d(@NonNull String videoId) {

                    }

                    @Override
                    public void n(float value) {

                    }

                    @Override
                    public void o(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.d_2 state) {
                        LogUtils.logDebugWithTag(TAG, "onStateChange:" + state.name());
                    }
                });
            }
        };
        playerView.h(listener, false);
        playerView.e(fullscreenListener);
    }

    @Override
    public void onBackPressed() {
        if (playerView != null && playerView.i()) {
            playerView.g();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format is set before super.onCreate and before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_video);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For either volume key, player.b() runs if the player exists. The event still goes to
        // super, so the system's own volume handling is kept.
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            if (player != null) {
                player.b();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
