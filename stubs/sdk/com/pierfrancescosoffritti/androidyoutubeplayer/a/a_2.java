// Stand-in for an obfuscated android-youtube-player build: the player's UI controller (a.a_2):
// a full-screen button, b video title, g menu / controls, p YouTube button shown or not; j sets
// the listener f told when the controls show or hide; m whether they show.
package com.pierfrancescosoffritti.androidyoutubeplayer.a;

public class a_2 {
    private boolean controlsVisible = true;
    private f listener;

    public interface f {
        void a(boolean visible);
    }

    public a_2 a(boolean show) {
        return this;
    }

    public a_2 b(boolean show) {
        return this;
    }

    public a_2 g(boolean show) {
        controlsVisible = show;
        if (listener != null) {
            listener.a(show);
        }
        return this;
    }

    public a_2 p(boolean show) {
        return this;
    }

    public void j(f listener) {
        this.listener = listener;
    }

    public boolean m() {
        return controlsVisible;
    }
}
