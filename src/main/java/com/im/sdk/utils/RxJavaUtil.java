package com.im.sdk.utils;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work off the main thread.
 */
public final class RxJavaUtil {

    /**
     * Runs the callable on an IO thread and hands its result to the subscriber on the main thread.
     */
    public static <T> void flowableCallable(Callable<T> callable, SafeSubscriber<T> subscriber) {
        Flowable.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Runs the callable on an IO thread; the result is dropped and a failure only logged.
     */
    public static <T> void flowableCallable(Callable<T> callable) {
        flowableCallable(callable, new SafeSubscriber<T>());
    }

    /**
     * Same as flowableCallable(callable), as an Observable.
     */
    public static <T> void observerCallable(Callable<T> callable) {
        Observable.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, Throwable::printStackTrace);
    }
}
