// Stand-in for an obfuscated android-youtube-player build (pre-10 package): the PlaybackQuality enum.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public enum PlaybackQuality {
    UNKNOWN, SMALL, MEDIUM, LARGE, HD720, HD1080, HIGH_RES, DEFAULT
}
