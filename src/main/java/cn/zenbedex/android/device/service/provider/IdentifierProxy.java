package cn.zenbedex.android.device.service.provider;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IdentifierProxy implements IdentifierInterface {
    public IBinder remote;

    IdentifierProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    String callRemote(String key, String packageName, String signature) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(Keys.KEY_SECONDARY);
            data.writeString(key);
            data.writeString(packageName);
            data.writeString(signature);

            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
