/*
 * Adapts one object to act as both a Reactive Streams subscriber and an RxJava observer. It
 * forwards each signal to a wrapped downstream consumer, a StrictSubscriber or a SafeObserver, and
 * logs every call through LogUtil. Upstream hands over its Subscription or Disposable in
 * onSubscribe, where it is stored once in an AtomicReference; in Subscription mode it then
 * requests Long.MAX_VALUE, so items flow without backpressure. Dispose and cancel swap in the
 * CANCELLED or DISPOSED marker that isDisposed checks for.
 */
package com.im.sdk.utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscribers.StrictSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.observers.SafeObserver;

import com.im.sdk.log.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Wraps either a Reactive Streams Subscriber or an Observer. Each constructor fills only one of
 * subscription and disposable, and the other is null, so every method below branches on which one
 * is set.
 */
public class SafeSubscriber<T> implements Observer<T>, FlowableSubscriber<T>, Subscriber<T>, Disposable, Subscription {

    /**
     * Built only when the Subscriber constructor gets a non-null consumer; the signal methods
     * check this field first, so it takes precedence over downstreamObserver.
     */
    public StrictSubscriber<T> downstreamSubscriber = null;
    public SafeObserver<T> downstreamObserver = null;
    public AtomicReference<Subscription> subscription;
    public AtomicReference<Disposable> disposable;
    /**
     * Set only by onSubscribe(Subscription), so request does nothing in Observer mode or before
     * upstream has called onSubscribe.
     */
    public boolean subscribed = false;

    /**
     * Leaves both downstream fields null, so signals are only logged, while request, cancel and
     * dispose still act on the stored subscription.
     */
    public SafeSubscriber(){
        subscription = new AtomicReference<>();
    }

    public SafeSubscriber(final Subscriber<T> observer) {
        if (observer != null) {
            this.downstreamSubscriber = new StrictSubscriber<T>(observer);
        }
        disposable = null;
        subscription = new AtomicReference<>();
    }

    public SafeSubscriber(final Observer<T> observer) {
        if (observer != null) {
            this.downstreamObserver = new SafeObserver<T>(observer);
        }
        disposable = new AtomicReference<>();
        subscription = null;
    }

    public void requestUnbounded() {
        LogUtil.d("SafeSubscriber>>>onStart>>>");
        // Long.MAX_VALUE is the Reactive Streams value for unbounded demand.
        request(Long.MAX_VALUE);
    }

    @Override
    public final void cancel() {
        LogUtil.d("SafeSubscriber>>>cancel>>>");
        dispose();
    }

    @Override
    public final void request(long n) {
        LogUtil.d("SafeSubscriber>>>request>>>n:" + n);
        if (subscription != null && subscribed) {
            subscription.get().request(n);
        }
    }

    @Override
    public final void dispose() {
        LogUtil.d("SafeSubscriber>>>dispose>>>");
        if (subscription != null) {
            // SubscriptionHelper.cancel swaps in the CANCELLED marker and cancels whatever was
            // stored, so a repeat call has nothing more to cancel.
            SubscriptionHelper.cancel(subscription);
        }
        if (disposable != null) {
            DisposableHelper.dispose(disposable);
        }
    }

    @Override
    public final boolean isDisposed() {
        LogUtil.d("SafeSubscriber>>>isDisposed>>>");
        if (subscription != null) {
            // An identity check against the shared marker left by dispose; if nothing was ever
            // disposed the result is false.
            return subscription.get() == SubscriptionHelper.CANCELLED;
        }
        if (disposable != null) {
            return disposable.get() == DisposableHelper.DISPOSED;
        }
        return false;
    }

    @Override
    public void onComplete() {
        LogUtil.d("SafeSubscriber>>>onComplete>>>");
        if (downstreamSubscriber != null) {
            downstreamSubscriber.onComplete();
        }else if(downstreamObserver != null){
            downstreamObserver.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.d("SafeSubscriber>>>onError>>>e:" + e);
        e.printStackTrace();
        if (downstreamSubscriber != null) {
            downstreamSubscriber.onError(e);
        }else if(downstreamObserver != null){
            downstreamObserver.onError(e);
        }
        onComplete();
    }

    @Override
    public void onNext(T t) {
        LogUtil.d("SafeSubscriber>>>onNext>>>t:" + t);
        if (downstreamSubscriber != null) {
            downstreamSubscriber.onNext(t);
        }else if(downstreamObserver != null){
            downstreamObserver.onNext(t);
        }
    }

    @Override
    public final void onSubscribe(Subscription s) {
        LogUtil.d("SafeSubscriber>>>onSubscribe>>>s:" + s);
        subscribed = true;
        // setOnce keeps only the first subscription; a second one is cancelled and reported, and
        // setOnce returns false, so unbounded demand is requested just once.
        if (this.subscription != null && EndConsumerHelper.setOnce(this.subscription, s, this.getClass())) {
            requestUnbounded();
        }
        if (downstreamSubscriber != null) {
            // Downstream receives the same upstream subscription, so its own request or cancel
            // calls go straight to upstream without passing through this wrapper.
            downstreamSubscriber.onSubscribe(s);
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        LogUtil.d("SafeSubscriber>>>onSubscribe>>>d:" + d);

        if (this.disposable != null && EndConsumerHelper.setOnce(this.disposable, d, this.getClass())) {
            requestUnbounded();
        }
        if (downstreamObserver != null) {
            downstreamObserver.onSubscribe(d);
        }
    }
}
