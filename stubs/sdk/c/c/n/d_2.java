// Stand-in for an obfuscated RxJava 2 build: the Consumer interface (c.c.n.d_2), usable where RxJava's
// io.reactivex.functions.Consumer is taken.
package c.c.n;

public interface d_2<T> extends io.reactivex.functions.Consumer<T> {
}
