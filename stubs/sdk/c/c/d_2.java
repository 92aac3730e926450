// Stand-in for an obfuscated RxJava 2 build: the FlowableSubscriber interface (c.c.d_2).
package c.c;

import org.reactivestreams.Subscriber;

public interface d_2<T> extends Subscriber<T> {
}
