// Stand-in for the android-youtube-player view (pre-10 package, obfuscated members): a plain frame.
// No YouTube player can be loaded here, so initialising never hands out a player; the full-screen
// state and its listeners work.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController uiController =
            new com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController();
    private final Set<YouTubePlayerFullScreenListener> fullScreenListeners = new LinkedHashSet<>();
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController getPlayerUIController() {
        return uiController;
    }

    public void initialize(YouTubePlayerInitListener initListener) {
        initialize(initListener, true);
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean removeFullScreenListener(YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.remove(listener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        for (YouTubePlayerFullScreenListener listener : fullScreenListeners) {
            listener.onYouTubePlayerExitFullScreen();
        }
    }

    public void release() {
        fullScreenListeners.clear();
    }
}
