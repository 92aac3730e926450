// Stand-in for an obfuscated android-youtube-player build (pre-10 package): the PlayerState enum.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public enum PlayerState {
    UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
}
