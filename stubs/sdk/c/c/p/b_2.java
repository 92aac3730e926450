// Stand-in for an obfuscated RxJava 2 build: SafeObserver (c.c.p.b_2), which hands every signal on to
// the wrapped observer, stops after onError or onComplete and logs what the observer throws.
package c.c.p;

import android.util.Log;

import c.c.i;

public class b_2<T> implements i<T> {
    private final i<? super T> downstream;
    private boolean done;

    public b_2(i<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(c.c.l.b_2 d) {
        try {
            downstream.onSubscribe(d);
        } catch (Throwable e) {
            Log.w("RxJava", e);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        try {
            downstream.onNext(t);
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            return;
        }
        done = true;
        try {
            downstream.onError(t);
        } catch (Throwable e) {
            Log.w("RxJava", e);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        try {
            downstream.onComplete();
        } catch (Throwable e) {
            Log.w("RxJava", e);
        }
    }
}
