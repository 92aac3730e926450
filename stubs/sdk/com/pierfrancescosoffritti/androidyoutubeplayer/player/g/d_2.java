// Stand-in for an obfuscated android-youtube-player build: the player listener (player.g.d_2):
// onReady, o state, f playback rate, l quality, r error, h duration, q current second,
// n loaded fraction, d video id, i API change.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.g;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.a_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.b_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.c_2;

public interface d_2 {
    void onReady();

    void o(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.d_2 state);

    void f(@NonNull b_2 playbackRate);

    void l(@NonNull a_2 playbackQuality);

    void r(@NonNull c_2 error);

    void h(float duration);

    void q(float second);

    void n(float loadedFraction);

    void d(@NonNull String videoId);

    void i();
}
