// Stand-in for an obfuscated RxAndroid build: AndroidSchedulers (io.reactivex.android.b.a_2), a() being
// the main-thread scheduler of the real RxAndroid.
package io.reactivex.android.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
