// Stand-in for an obfuscated RxJava 2 build: DisposableHelper (c.c.o.a.b_2), the DISPOSED marker and
// disposing the Disposable held in a reference.
package c.c.o.a;

import java.util.concurrent.atomic.AtomicReference;

public enum b_2 implements c.c.l.b_2 {
    DISPOSED;

    public static boolean dispose(AtomicReference<c.c.l.b_2> field) {
        c.c.l.b_2 current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
