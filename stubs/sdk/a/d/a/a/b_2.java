// Stand-in for an obfuscated AIDL interface (a.d.a.a.b_2) of a device-identifier system service:
// a = the advertising id, e = tell the service the caller is done.
package a.d.a.a;

import android.os.RemoteException;

public interface b_2 {
    String a() throws RemoteException;

    void e() throws RemoteException;
}
