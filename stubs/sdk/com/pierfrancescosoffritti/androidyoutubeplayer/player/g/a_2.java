// Stand-in for an obfuscated android-youtube-player build: the player listener with every callback
// empty (player.g.a_2), for overriding only some.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.g;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.b_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.c_2;

public abstract class a_2 implements d_2 {
    @Override public void onReady() { }
    @Override public void o(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.d_2 state) { }
    @Override public void f(@NonNull b_2 playbackRate) { }
    @Override public void l(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.player.a_2 playbackQuality) { }
    @Override public void r(@NonNull c_2 error) { }
    @Override public void h(float duration) { }
    @Override public void q(float second) { }
    @Override public void n(float loadedFraction) { }
    @Override public void d(@NonNull String videoId) { }
    @Override public void i() { }
}
