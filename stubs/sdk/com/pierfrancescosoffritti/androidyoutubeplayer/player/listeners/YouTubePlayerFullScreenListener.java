// Stand-in for an obfuscated android-youtube-player build: the full-screen listener, told when the
// player enters full screen and when it leaves it.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
