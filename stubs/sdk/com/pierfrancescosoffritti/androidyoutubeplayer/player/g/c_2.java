// Stand-in for an obfuscated android-youtube-player build: the init listener (player.g.c_2), a = the
// player is ready to be used.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.g;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.e;

public interface c_2 {
    void a(@NonNull e youTubePlayer);
}
