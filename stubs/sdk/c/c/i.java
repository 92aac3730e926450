// Stand-in for an obfuscated RxJava 2 build: the Observer interface (c.c.i).
package c.c;

import c.c.l.b_2;

public interface i<T> {
    void onSubscribe(b_2 d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
