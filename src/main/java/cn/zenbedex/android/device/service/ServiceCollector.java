package cn.zenbedex.android.device.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * 通过绑定外部服务获取设备标识的采集器基类
 */
public abstract class ServiceCollector extends BaseCollector  {
    private static final String LOG_TAG = decodeText("", 127);
    private ServiceConnection connection;

    /**
     * +decode text
     */
    public static String decodeText(String encoded, int key) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            String str = "";
            for (int i = 0; i < len; i++) {
                byte high = (byte) (str.indexOf(chars[i * 2]) << 4);
                bytes[i] = (byte) (high | str.indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) ((0x6e ^ key));
            bytes[0] ^= 0x24;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte cur = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ mask);
                prev = cur;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param callback 回调父接口
     */
    public ServiceCollector(Context context, Callback callback) {
        super(context, callback);
    }

    //回调收集结果
    void notifyResult() {
        if (callback != null) {
            callback.onResult(this);
        }
    }

    /**
     * 通过context绑定服务
     */
    protected void bindService() {
        Intent intent = createIntent();
        connection = createConnection();
        boolean boud = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!boud) {
            Log.d(LOG_TAG, decodeText("", 83));
            notifyResult();
        }
    }

    /**
     * 创建服务connection实例
     * @return ServiceConnection
     */
    protected ServiceConnection createConnection() {
        return new BoundConnection(this);
    }

    //启动收集流程
    @Override
    public void start() {
        bindService();
    }

    /**
     * 创建接入服务的intent
     * @return Intent
     */
    protected abstract Intent createIntent();

    /**
     * 服务绑定成功回调
     * @param componentName ComponentName
     * @param iBinder IBinder
     */
    protected abstract void onServiceBound(ComponentName componentName, IBinder iBinder);
}
