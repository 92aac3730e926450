// Stand-in for an obfuscated android-youtube-player build (pre-10 package): the PlaybackQuality enum (player.a_2).
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public enum a_2 {
    UNKNOWN, SMALL, MEDIUM, LARGE, HD720, HD1080, HIGH_RES, DEFAULT
}
