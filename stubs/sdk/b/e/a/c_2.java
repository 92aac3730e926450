// Stand-in for the obfuscated event bus class b.e.a.c_2: maps its short method names onto the
// one default de.greenrobot EventBus, so events cross between callers of both names.
package b.e.a;

import de.greenrobot.event.EventBus;

public class c_2 {
    private static final c_2 instance = new c_2();

    public static c_2 c() {
        return instance;
    }

    public void j(Object event) {
        EventBus.getDefault().post(event);
    }

    public boolean h(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void n(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void q(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
