/*
 * Android Service that keeps the chat SDK running and receives socket results through its Callback
 * implementation. Before launching the service, startSafely checks the running flag, the context,
 * the INTERNET permission, network connectivity and the manifest declaration; onStartCommand then
 * hands the service to SdkManager. The static running flag is set in onCreate and cleared in
 * onDestroy or by setDefaultCallback, and startSafely tests it to avoid a second start. Results
 * arrive through call and handleResult: incoming messages are parsed, stored and posted as
 * notifications inside RxJavaUtil.observerCallable, while send replies either store the sent
 * message or mark it failed.
 */
package com.im.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.db.DBManager;
import com.im.sdk.gson.GsonFactory;
import com.im.sdk.intf.Callback;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.NetworkUtil;
import com.im.sdk.utils.ParseUtil;
import com.im.sdk.utils.ProcessMsgDataUtil;
import com.im.sdk.utils.RxJavaUtil;
import com.socks.library.KLog;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class ImSdkService extends Service implements Callback {

    public static final String TAG = "ImSdkService";
    /**
     * Volatile so the flag written by the lifecycle callbacks is seen by startSafely and
     * setDefaultCallback on any thread.
     */
    public volatile static boolean running;
    public String notificationTip;

    @Override
    public void onCreate() {

        // Without an SDK instance the service returns before setting running, so notificationTip
        // stays null and startSafely may try again later.
        if (IMSdk.instance() == null) {
            return;
        }

        // 通知栏提示信息
        this.notificationTip = this.getString(R.string.im_tips_received_message);

        running = true;
    }

    public static boolean isStarted() {

        return running;
    }

    public static void startSafely(Context context) {

        // Each check below only logs and returns, so the caller is not told that the start was
        // refused.
        if (running) {

            Log.d(TAG, "Service is started");
            return;
        }

        if (context == null) {

            Log.d(TAG, "context is null");
            return;
        }

        if (!ImUtils.checkPermission(context, "android.permission.INTERNET")) {

            Log.e(TAG, "Please add <uses-permission android:name=\"android.permission.INTERNET\"/> in your AndroidManifest file");
            return;
        }

        if (!NetworkUtil.isConnected(context)) {

            Log.d(TAG, "No network available now");
            return;
        }

        // 检查IMService是否可用（是否在AndroidManfest.xml中有相应声明）
        if (!ImUtils.isIMSdkServiceAvailable(context, ImSdkService.class)) {

            Log.e(TAG, "Please add <service android:name=\"com.im.sdk.ImSdkService\"/> in your AndroidManifest file");
            return;
        }

        launchService(context);
    }

    /**
     * 启动服务
     */
    public static synchronized void launchService(Context context) {

        // startService can throw, for example when the app may not start a service from the
        // background; the exception is logged and swallowed.
        try {
            context.startService(new Intent(context, ImSdkService.class));
        } catch (Exception e) {
            Log.e(TAG, "failed to start ImSdkService. cause: " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        KLog.d("TYPE_SEND_MSG>>>onStartCommand");
        // Every start command, including repeated ones, calls SdkManager.start with this service.
        SdkManager.instance().start(this);
        // START_NOT_STICKY means the system does not recreate the service by itself after killing
        // it, so startSafely has to be called again.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // The flag drops before cleanup, so startSafely may launch the service again even while
        // the session is being cleared.
        running = false;

        // clearSession runs only when the SDK was initialized, but SdkManager.destroy runs either
        // way.
        if (IMSdk.isInitialize()) {
            IMSdk.instance().clearSession(this);
        }
        KLog.d("TYPE_SEND_MSG>>>onDestroy");
        // destroy工作
        SdkManager.instance().destroy();

        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {

        boolean result = super.stopService(name);
        return result;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void call(int type, Exception error, final Object... objects) {

        // The error argument is ignored; only the type and the payload objects decide what
        // happens.
        handleResult(type, objects);
    }

    /**
     * 获取通知栏提示信息
     */
    public static String getNotificationTip(ImSdkService service) {
        return service.notificationTip;
    }

    public final void handleResult(int type, Object... objects) {

        // A call with no payload objects does nothing, and types other than 113 and 116 are
        // ignored.
        if (objects != null && objects.length > 0) {

            switch (type) {
                case 113: //接收消息
                    // Copied into a final local so the anonymous Callable can capture it.
                    final Object payload = objects[0];
                    RxJavaUtil.observerCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            KLog.d("TYPE_SEND_MSG>>>" + payload);
                            if (payload instanceof JSONObject) {
                                JSONObject jObj = (JSONObject) payload;
                                // optString does not throw when data is missing, and the
                                // isNotEmpty check below skips that case.
                                String jData = jObj.optString("data");
                                KLog.d("TYPE_SEND_MSG>>>jData:" + jData);
                                if (ImUtils.isNotEmpty(jData)) {
                                    MessagesBean bean = GsonFactory.create().fromJson(jData, MessagesBean.class);
                                    // The local message id is the creation time turned into a
                                    // string.
                                    bean.setMsgid(ParseUtil.toString(bean.getCreateTime()));
                                    // generateChatMsg gets a new MessagesBean built from the
                                    // parsed one, together with IMSdk.email.
                                    ProcessMsgDataUtil.generateChatMsg(new MessagesBean(bean), IMSdk.email);
                                    String messageStr = bean.getMessage();
                                    String attach = ImUtils.findAttacheId(messageStr);
                                    CharSequence emoji = ImUtils.findEmoJiId(messageStr);
                                    String msg = messageStr;
                                    // A message holding an attachment id or an emoji id is
                                    // replaced by the fixed tip text in the notification; for
                                    // example, a message with an attachment shows notificationTip
                                    // instead of its raw content.
                                    if (ImUtils.isNotEmpty(attach) || ImUtils.isNotEmpty(emoji))
                                        msg = getNotificationTip(ImSdkService.this);
                                    IMNotificationManager.getInstance().postNotification(IMSdk.chatSession, msg);
                                }
                            }
                            return true;
                        }
                    });
                    break;
                case 116: //发送消息

                    Object obj = objects[0];
                    if (obj instanceof JSONObject) {
                        JSONObject jObj = (JSONObject) obj;
                        KLog.d("TYPE_SEND_MSG>>>" + jObj);
                        // optBoolean yields false when success is missing, which takes the failure
                        // branch.
                        boolean result = jObj.optBoolean("success");
                        if (result) {
                            JSONObject jData = jObj.optJSONObject("data");
                            if (jData != null) {
                                long createTime = jData.optLong("createTime");
                                String msg = jData.optString("message");
                                int source = jData.optInt("source");
                                String attacheId = ImUtils.findAttacheId(msg);
                                MessagesBean bean = new MessagesBean(createTime, source, msg);
                                bean.setHasAttchment(ImUtils.isNotEmpty(attacheId));
                                // isForward defaults to true, so a reply without that key is still
                                // stored as a sent message; only an explicit false skips storage.
                                boolean isForward = jData.optBoolean("isForward", true);
                                if (isForward) {
                                    bean.setEmail(IMSdk.email);
                                    bean.setId(jData.optString("_id"));
                                    bean.setSendType(true);
                                    bean.setMsgid(jData.optString("msgid"));
                                    ProcessMsgDataUtil.insertChatMessage(this, bean);
                                }
                            }
                        } else {
                            ImUtils.showToast(this, R.string.im_send_msg_failure);
                            // On failure the second payload object is read as the local message
                            // id, and only a String id marks that stored message as not sent.
                            Object msgId = objects[1];
                            if (msgId instanceof String)
                                DBManager.updateChatMessage(this, (String) msgId, false);
                        }
                    }
                    break;
            }
        }
    }

    public static boolean isServiceRunning(Context context, String className) {

        boolean isRunning = false;
        if (!ImUtils.isEmpty(className) && context != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 100 running services are listed; on newer Android versions this list
            // covers only the caller's own services, which includes this one.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(100);
            // An empty list leaves isRunning false.
            if (!(serviceList.size() <= 0)) {
                for (ActivityManager.RunningServiceInfo info : serviceList) {
                    if (className.equals(info.service.getClassName())) {
                        isRunning = true;
                        break;
                    }
                }
            }
        }
        return isRunning;
    }

    public static void setDefaultCallback(Context appContext, Class<? extends Activity> activity) {

        //先停止Service，再重新启动
        if (isServiceRunning(appContext, ImSdkService.class.getName())) {
            // Stopping the service and clearing running before startSafely forces a fresh launch,
            // because startSafely returns early while the flag is set.
            appContext.stopService(new Intent(appContext, ImSdkService.class));
            running = false;
        }
        ImSdkService.startSafely(appContext);

        // The activity's class name is registered under IMSdk.getNotifyChannel() after the restart
        // attempt, whether or not that attempt succeeded.
        IMNotificationManager.getInstance().registerCallbackClass(IMSdk.getNotifyChannel(), activity.getName());
    }
}
