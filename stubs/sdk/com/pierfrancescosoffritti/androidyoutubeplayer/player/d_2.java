// Stand-in for an obfuscated android-youtube-player build (pre-10 package): the PlayerState enum (player.d_2).
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public enum d_2 {
    UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
}
