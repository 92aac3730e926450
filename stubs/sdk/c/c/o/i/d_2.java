// Stand-in for an obfuscated RxJava 2 build: SubscriptionHelper (c.c.o.i.d_2), the CANCELLED marker
// and cancelling the Subscription held in a reference.
package c.c.o.i;

import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public enum d_2 implements Subscription {
    CANCELLED;

    public static boolean cancel(AtomicReference<Subscription> field) {
        Subscription current = field.get();
        if (current != CANCELLED) {
            current = field.getAndSet(CANCELLED);
            if (current != CANCELLED) {
                if (current != null) {
                    current.cancel();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
    }
}
