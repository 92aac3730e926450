// Stand-in for an obfuscated RxJava 2 build: a subscriber (c.c.o.h.d_2) that hands every signal on to
// the wrapped Subscriber and stops after onError or onComplete.
package c.c.o.h;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class d_2<T> implements c.c.d_2<T> {
    private final Subscriber<? super T> downstream;
    private boolean done;

    public d_2(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Subscription s) {
        downstream.onSubscribe(s);
    }

    @Override
    public void onNext(T t) {
        if (!done) {
            downstream.onNext(t);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!done) {
            done = true;
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!done) {
            done = true;
            downstream.onComplete();
        }
    }
}
