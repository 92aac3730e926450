/*
 * Exposes one process-wide ISocketProcess through a lazily created singleton and forwards every
 * call to it. The default processor is a SocketIOProcess; createProcesser swaps it, and all
 * forwarded calls after that go to the new one.
 */
package com.im.sdk.socket;

import io.socket.client.Socket;

import com.im.sdk.intf.Callback;

/**
 * desc    : socket 处理辅助类
 */
public final class SocketProcessHelper implements ISocketProcess {

    public static class Internal {
        /**
         * Holder idiom: the JVM builds the instance once, the first time getInstance touches
         * Internal.
         */
        public static SocketProcessHelper instance = new SocketProcessHelper();
    }

    public static SocketProcessHelper getInstance() {
        return Internal.instance;
    }

    private SocketProcessHelper() {
        processor = new SocketIOProcess();
    }

    public ISocketProcess processor;

    /**
     * 创建一个处理人
     */
    public static void createProcesser(ISocketProcess processor) {
        // The helper simply stops referring to the previous processor; nothing is called on it, so
        // its socket is left as it was.
        SocketProcessHelper.getInstance().processor = processor;
    }

    @Override
    public boolean connected() {
        return processor.connected();
    }

    @Override
    public void disConnect() {
        processor.disConnect();
    }

    @Override
    public Socket getSocket() {
        return processor.getSocket();
    }

    @Override
    public void initSocket(Callback callback) {
        processor.initSocket(callback);
    }

    @Override
    public void sendMessage(String eventName, int code, Object call, ISocketCallback callback) {
        processor.sendMessage(eventName, code, call, callback);
    }
}
