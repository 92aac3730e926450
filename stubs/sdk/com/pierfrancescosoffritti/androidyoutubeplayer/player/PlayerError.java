// Stand-in for an obfuscated android-youtube-player build (pre-10 package): the PlayerError enum.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public enum PlayerError {
    UNKNOWN, INVALID_PARAMETER_IN_REQUEST, HTML_5_PLAYER, VIDEO_NOT_FOUND, VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
}
