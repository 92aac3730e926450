// Stand-in for the android-youtube-player view (pre-10 package, obfuscated members): a plain frame.
// No YouTube player can be loaded here, so initialising never hands out a player; the full-screen
// state and its listeners work. h = initialise, e / j add / remove a full-screen listener,
// i = is full screen, g = leave full screen.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.g.b_2;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.g.c_2;

import java.util.LinkedHashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final com.pierfrancescosoffritti.androidyoutubeplayer.a.a_2 uiController =
            new com.pierfrancescosoffritti.androidyoutubeplayer.a.a_2();
    private final Set<b_2> fullScreenListeners = new LinkedHashSet<>();
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public com.pierfrancescosoffritti.androidyoutubeplayer.a.a_2 getPlayerUIController() {
        return uiController;
    }

    public void h(c_2 initListener) {
        h(initListener, true);
    }

    public void h(c_2 initListener, boolean handleNetworkEvents) {
    }

    public boolean e(b_2 listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean j(b_2 listener) {
        return fullScreenListeners.remove(listener);
    }

    public boolean i() {
        return fullScreen;
    }

    public void g() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        for (b_2 listener : fullScreenListeners) {
            listener.e();
        }
    }
}
