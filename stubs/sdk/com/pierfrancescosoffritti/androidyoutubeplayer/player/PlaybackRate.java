// Stand-in for an obfuscated android-youtube-player build (pre-10 package): the PlaybackRate enum.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public enum PlaybackRate {
    UNKNOWN, RATE_0_25, RATE_0_5, RATE_1, RATE_1_5, RATE_2
}
