// Stand-in for an obfuscated socket.io client build: the Emitter (c.d.c.a_2), run by the real
// io.socket emitter it wraps: e = on, c = off(event), b = off all; a_3 is its Listener.
package c.d.c;

import io.socket.emitter.Emitter;

public class a_2 {
    private final Emitter emitter;

    public a_2(Emitter emitter) {
        this.emitter = emitter;
    }

    public a_2 e(String event, a_3 fn) {
        emitter.on(event, fn);
        return this;
    }

    public a_2 c(String event) {
        emitter.off(event);
        return this;
    }

    public a_2 b() {
        emitter.off();
        return this;
    }

    public interface a_3 extends Emitter.Listener {
    }
}
