// Stand-in for an obfuscated android-youtube-player build: the full-screen listener (player.g.b_2),
// k = entered full screen, e = left it.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.g;

public interface b_2 {
    void k();

    void e();
}
