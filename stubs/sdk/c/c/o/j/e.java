// Stand-in for an obfuscated RxJava 2 build: EndConsumerHelper (c.c.o.j.e), setting a consumer's
// upstream once; a second upstream is disposed or cancelled and reported.
package c.c.o.j;

import android.util.Log;

import c.c.l.b_2;

import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public final class e {
    private e() {
    }

    public static boolean c(AtomicReference<b_2> upstream, b_2 next, Class<?> consumer) {
        if (!upstream.compareAndSet(null, next)) {
            next.dispose();
            if (upstream.get() != c.c.o.a.b_2.DISPOSED) {
                report(consumer);
            }
            return false;
        }
        return true;
    }

    public static boolean d(AtomicReference<Subscription> upstream, Subscription next, Class<?> consumer) {
        if (!upstream.compareAndSet(null, next)) {
            next.cancel();
            if (upstream.get() != c.c.o.i.d_2.CANCELLED) {
                report(consumer);
            }
            return false;
        }
        return true;
    }

    private static void report(Class<?> consumer) {
        Log.w("RxJava", "It is not allowed to subscribe with a(n) " + consumer.getName() + " multiple times.");
    }
}
