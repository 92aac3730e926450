// Stand-in for an obfuscated android-youtube-player build: the player listener with every callback
// empty, for overriding only some.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerError;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerState;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override public void onReady() { }
    @Override public void onStateChange(@NonNull PlayerState state) { }
    @Override public void onPlaybackRateChange(@NonNull PlaybackRate playbackRate) { }
    @Override public void onPlaybackQualityChange(@NonNull PlaybackQuality playbackQuality) { }
    @Override public void onError(@NonNull PlayerError error) { }
    @Override public void onVideoDuration(float duration) { }
    @Override public void onCurrentSecond(float second) { }
    @Override public void onVideoLoadedFraction(float loadedFraction) { }
    @Override public void onVideoId(@NonNull String videoId) { }
    @Override public void onApiChange() { }
}
