// Stand-in for an obfuscated android-youtube-player build: the YouTube player (player.e): d adds a
// listener, e loads a video from a second, i the loaded video id, f / b mute and unmute.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public interface e {
    boolean d(com.pierfrancescosoffritti.androidyoutubeplayer.player.g.d_2 listener);

    void e(String videoId, float startSeconds);

    String i();

    void play();

    void pause();

    void stop();

    void f();

    void b();
}
