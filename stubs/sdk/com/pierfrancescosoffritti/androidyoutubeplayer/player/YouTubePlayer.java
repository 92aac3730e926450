// Stand-in for an obfuscated android-youtube-player build: the YouTube player: adds a listener,
// loads a video from a second, tells the loaded video id, plays, pauses, stops, mutes and unmutes.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public interface YouTubePlayer {
    boolean addListener(com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener listener);

    void loadVideo(String videoId, float startSeconds);

    String getVideoId();

    void play();

    void pause();

    void stop();

    void mute();

    void unMute();
}
