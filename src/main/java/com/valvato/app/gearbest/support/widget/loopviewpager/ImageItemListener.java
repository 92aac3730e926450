/*
 * Callbacks from banner holders for player state changes, playback start and stop, and whether an
 * outside quit control should show.
 */
package com.valvato.app.gearbest.support.widget.loopviewpager;

public interface  ImageItemListener {

    void onStateChanged(com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerState playerState,
            com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer youTubePlayer);

    void onPlayerStart();

    void onPlayerStop();

    void setQuitVisible(boolean visiable);

}
