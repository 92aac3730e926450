package cn.zenbedex.android.device.service.provider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * binder stub是一个Binder对象,可将IBinder转换为RemoteIdentifier对象
 */
public abstract class BinderStub extends Binder implements RemoteIdentifier {
    /**
     * binder对象转化为RemoteIdentifier对象
     * @param iBinder IBinder
     * @return RemoteIdentifier
     */
    public static RemoteIdentifier asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        IInterface iInterface = iBinder.queryLocalInterface(Keys.KEY_SECONDARY);
        if (iInterface == null || !(iInterface instanceof RemoteIdentifier)) {
            return new IdentifierProxy(iBinder);
        }
        return (RemoteIdentifier) iInterface;
    }
}
