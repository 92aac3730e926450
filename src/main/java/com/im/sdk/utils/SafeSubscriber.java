package com.im.sdk.utils;

import c.c.d_2;
import c.c.i;
import c.c.l.b_2;
import c.c.o.j.e;

import com.im.sdk.log.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Wraps either a Reactive Streams Subscriber or an i observer. Each constructor fills only one of
 * subscription and disposable, and the other is null, so every method below branches on which one
 * is set.
 */
public class SafeSubscriber<T> implements i<T>, d_2<T>, Subscriber<T>, b_2, Subscription {

    public c.c.o.h.d_2<T> downstreamSubscriber = null;
    public c.c.p.b_2<T> downstreamObserver = null;
    public AtomicReference<Subscription> subscription;
    public AtomicReference<b_2> disposable;
    public boolean subscribed = false;

    /**
     * Subscription mode with no downstream, so signals are only logged.
     */
    public SafeSubscriber(){
        subscription = new AtomicReference<>();
    }

    public SafeSubscriber(final Subscriber<T> observer) {
        if (observer != null) {
            this.downstreamSubscriber = new c.c.o.h.d_2<T>(observer);
        }
        disposable = null;
        subscription = new AtomicReference<>();
    }

    public SafeSubscriber(final i<T> observer) {
        if (observer != null) {
            this.downstreamObserver = new c.c.p.b_2<T>(observer);
        }
        disposable = new AtomicReference<>();
        subscription = null;
    }

    /**
     * In Reactive Streams, Long.MAX_VALUE means unbounded demand.
     */
    public void requestUnbounded() {
        LogUtil.d("SafeSubscriber>>>onStart>>>");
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
        // Demand asked for before onSubscribe is dropped, not queued.
        if (subscription != null && subscribed) {
            subscription.get().request(n);
        }
    }

    @Override
    public final void dispose() {
        LogUtil.d("SafeSubscriber>>>dispose>>>");
        if (subscription != null) {
            c.c.o.i.d_2.cancel(subscription);
        }
        if (disposable != null) {
            c.c.o.a.b_2.dispose(disposable);
        }
    }

    @Override
    public final boolean isDisposed() {
        LogUtil.d("SafeSubscriber>>>isDisposed>>>");
        // Subscription mode is checked first. When it is set, disposable is never consulted.
        if (subscription != null) {
            return subscription.get() == c.c.o.i.d_2.CANCELLED;
        }
        if (disposable != null) {
            return disposable.get() == c.c.o.a.b_2.DISPOSED;
        }
        return false;
    }

    @Override
    public void onComplete() {
        LogUtil.d("SafeSubscriber>>>onComplete>>>");
        // If both downstreams were set, the Subscriber would take precedence.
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
        // Downstream receives onComplete after onError as well.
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
        // This must be set before requestUnbounded, or request would drop the initial demand.
        subscribed = true;
        if (this.subscription != null && e.d(this.subscription, s, this.getClass())) {
            requestUnbounded();
        }
        if (downstreamSubscriber != null) {
            downstreamSubscriber.onSubscribe(s);
        }
    }

    @Override
    public final void onSubscribe(b_2 d) {
        LogUtil.d("SafeSubscriber>>>onSubscribe>>>d:" + d);

        if (this.disposable != null && e.c(this.disposable, d, this.getClass())) {
            requestUnbounded();
        }
        if (downstreamObserver != null) {
            downstreamObserver.onSubscribe(d);
        }
    }
}
