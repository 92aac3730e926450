/*
 * Routes passively received socket events by type code to a wrapped Callback, turning payloads
 * into beans with the inherited gson before delivery. ImUtils.checkArgs picks the payload out of
 * the event arguments. Some types also act on the SDK. Connection events request visitor info when
 * none is cached, type 115 disconnects and clears the access token, and a type 126 visitor bean
 * whose status is neither 1 nor 2 starts a new register.
 */
package com.im.sdk;

import com.im.sdk.bean.AbandonBean;
import com.im.sdk.bean.ReceiveCommonBean;
import com.im.sdk.bean.ReceiveEndTalkBean;
import com.im.sdk.bean.VisitorTypeBean;
import com.im.sdk.intf.Callback;
import com.im.sdk.utils.ImUtils;

/**
 * 监听sdk socket返回消息(被动返回)
 */
public class PassiveCallbackEvent extends CallbackWrapper {

    public PassiveCallbackEvent(Callback callback) {
        super(callback);
    }

    @Override
    public void call(int type, Exception error, Object... objects) {

        Object payload = ImUtils.checkArgs(objects);
        if (type == 111) { //接收消息

            if (payload != null) {
                ReceiveCommonBean bean = gson.fromJson(payload.toString(), ReceiveCommonBean.class);
                // When notifyCallback reports the event handled, the method stops; otherwise, or
                // with no payload, the caller gets a generic failure error.
                if (notifyCallback(type, bean, error)) return;
            }
            notifyError(type, new Exception("failure"));

        } else if (type == 114 || type == 90) { //Socket 连接

            VisitorTypeBean beanType = IMSdk.instance().visitorType;
            if (beanType == null) { //获取游客信息
                SdkManager.instance().requestVisitorType(this);
            }
            // The connection event is delivered here whether or not the visitor request was
            // started.
            notifyCallback(type, payload, error);

        } else if (type == 115) { //评价及结束会话

            if (payload != null) {
                ReceiveEndTalkBean bean = gson.fromJson(payload.toString(), ReceiveEndTalkBean.class);
                // Disconnecting and clearing the token happen before the callback runs, and also
                // when the callback does not accept the bean.
                SdkManager.instance().disConnect(); //断开连接
                //置空Token
                if(IMSdk.instance()!=null) {
                    IMSdk.instance().accessToken = null;
                }
                if (notifyCallback(type, bean, error)) return;
            }
            notifyError(type, new Exception("failure"));

        } else if (type == 119) { //离开坐席

            // A missing payload skips the bean and passes the raw event to the callback.
            if (payload != null) {
                AbandonBean bean = gson.fromJson(payload.toString(), AbandonBean.class);
                if (notifyCallback(type, bean, error)) return;
            }
            notifyCallback(type, payload, error);

        } else if (type == 126) { //访客信息

            if (payload instanceof VisitorTypeBean) {

                VisitorTypeBean typeBean = (VisitorTypeBean) payload;
                if(typeBean!=null){
                    int status = typeBean.status;
                    // For example, status 0 or 3 triggers a new register while 1 or 2 leaves the
                    // connection alone; the event is passed on in every case.
                    if(!(status == 1 || status == 2)){
                        SdkManager.instance().register(this); //重新建立socket连接
                    }
                }
            }
            notifyCallback(type, payload, error);
        } else {
            // Any other type is forwarded with its raw payload.
            notifyCallback(type, payload, error);
        }
    }
}
