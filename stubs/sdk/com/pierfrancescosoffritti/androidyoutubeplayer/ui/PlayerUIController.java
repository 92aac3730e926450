// Stand-in for an obfuscated android-youtube-player build: the player's UI controller:
// full-screen button, video title, controls, YouTube button shown or not; the listener told when
// the controls show or hide; whether they show.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

public class PlayerUIController {
    private boolean controlsVisible = true;
    private ControlsVisibilityListener listener;

    public interface ControlsVisibilityListener {
        void onControlsVisibilityChange(boolean visible);
    }

    public PlayerUIController showFullscreenButton(boolean show) {
        return this;
    }

    public PlayerUIController showVideoTitle(boolean show) {
        return this;
    }

    public PlayerUIController showUI(boolean show) {
        controlsVisible = show;
        if (listener != null) {
            listener.onControlsVisibilityChange(show);
        }
        return this;
    }

    public PlayerUIController showYouTubeButton(boolean show) {
        return this;
    }

    public void setControlsVisibilityListener(ControlsVisibilityListener listener) {
        this.listener = listener;
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }
}
