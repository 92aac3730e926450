// Stand-in for an obfuscated RxJava 2 build: the Flowable calls used here (c.c.c_2), run by the real
// io.reactivex.Flowable: e = interval, i = observeOn, p = subscribe.
package c.c;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class c_2<T> {
    private final Flowable<T> flowable;

    private c_2(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    public static c_2<Long> e(long initialDelay, long period, TimeUnit unit) {
        return new c_2<>(Flowable.interval(initialDelay, period, unit));
    }

    public c_2<T> i(Scheduler scheduler) {
        return new c_2<>(flowable.observeOn(scheduler));
    }

    public Disposable p(c.c.n.d_2<? super T> onNext) {
        return flowable.subscribe(onNext);
    }
}
