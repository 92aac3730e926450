package cn.zenbedex.android.device.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 服务绑定连接回调
 */
class BoundConnection implements ServiceConnection {
    final ServiceCollector owner;

    BoundConnection(ServiceCollector collector) {
        owner = collector;
    }


    @Override
    //服务连接成功
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            owner.onServiceBound(componentName, iBinder);
        } catch (Throwable e) {
            if (owner.callback != null) {
                owner.notifyResult();
            }
        }
    }

    @Override
    //服务断开连接
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
