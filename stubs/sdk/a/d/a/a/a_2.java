// Stand-in for an obfuscated AIDL stub (a.d.a.a.a_2) of a device-identifier system service: no such
// service is present here, so the interface it gives for a bound binder knows no id.
package a.d.a.a;

import android.os.IBinder;

public final class a_2 {
    private a_2() {
    }

    public static b_2 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return new b_2() {
            @Override
            public String a() {
                return null;
            }

            @Override
            public void e() {
            }
        };
    }
}
