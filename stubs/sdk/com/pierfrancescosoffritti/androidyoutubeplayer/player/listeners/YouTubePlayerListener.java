// Stand-in for an obfuscated android-youtube-player build: the player listener: told when the
// player is ready, of its state, playback rate, quality, errors, the duration, the current second,
// the loaded fraction, the video id and API changes.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerError;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerState;

public interface YouTubePlayerListener {
    void onReady();

    void onStateChange(@NonNull PlayerState state);

    void onPlaybackRateChange(@NonNull PlaybackRate playbackRate);

    void onPlaybackQualityChange(@NonNull PlaybackQuality playbackQuality);

    void onError(@NonNull PlayerError error);

    void onVideoDuration(float duration);

    void onCurrentSecond(float second);

    void onVideoLoadedFraction(float loadedFraction);

    void onVideoId(@NonNull String videoId);

    void onApiChange();
}
