// Stand-in for an obfuscated RxJava 2 build: the Disposable interface (c.c.l.b_2).
package c.c.l;

public interface b_2 {
    void dispose();

    boolean isDisposed();
}
