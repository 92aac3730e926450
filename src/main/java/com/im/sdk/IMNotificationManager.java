/*
 * Shows system notifications for incoming chat messages and keeps their ids so they can be
 * cancelled later. A message type is first mapped to an activity class name through
 * registerCallbackClass. The showNotification methods look that class up and wrap it in a
 * PendingIntent. sendNotification and buildAndNotify then create the channel on API 26 and later,
 * build the notification and post it. The one shared instance holds the small icon id, the
 * type-to-class map and the posted ids grouped by channel, which cancelNotifications and cancelAll
 * read. postNotification and ImageNotificationTask pass IMSdk.notifyChannel as the message type,
 * so a class must be registered under that channel name first.
 */
package com.im.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.im.sdk.utils.ImUtils;
import com.socks.library.KLog;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接收推送后处理类
 */
public class IMNotificationManager implements Closeable {

    public static final String TAG = "IMNotificationManager";
    public int smallIconRes;//图标id
    /**
     * Static flag set by the constructor and cleared by close(); IMSdk.clearSession checks it
     * through isIsInitialize before closing. The constructor runs only once, so after close() the
     * flag stays false.
     */
    public static boolean initialized = false;
    /**
     * Shared source of PendingIntent request codes. Differing codes keep two notifications from
     * matching one PendingIntent, where FLAG_UPDATE_CURRENT would replace the earlier intent.
     */
    public static final Random random = new Random();
    /**
     * Maps a message type to a fully qualified activity class name. A later registration for the
     * same type replaces the earlier one, and close() empties the map.
     */
    public final ConcurrentHashMap<String, String> callbackClasses = new ConcurrentHashMap<>();
    //存放发出的通知id（按通道分组），可据此批量删除相应的通知消息，一条消息即一条通知
    public final ConcurrentHashMap<String, List<Integer>> notificationIds = new ConcurrentHashMap<>();


    /**
     * Returns the holder's instance, which is created once when the holder class is first loaded.
     */
    public synchronized static IMNotificationManager getInstance() {
        return IMNotificationManagerHelper.instance;
    }

    public static boolean isIsInitialize() {
        return initialized;
    }

    @Override
    public void close() throws IOException {
        // Only the callback map is cleared; posted ids and the icon survive. Until types are
        // registered again, showNotificationWithIntent throws for every type.
        callbackClasses.clear();
        initialized = false;
    }


    public static class IMNotificationManagerHelper {
        public static IMNotificationManager instance = new IMNotificationManager();

    }

    private IMNotificationManager() {
        initialized = true;
    }


    /**
     * A zero id is ignored, so a failed resource lookup cannot wipe an icon that was already set.
     */
    public void setSmallIcon(int res) {
        if (res != smallIconRes && res != 0) {
            smallIconRes = res;
        }
    }

    /**
     * 注册通知回调
     *
     * @param msgType 消息类型
     * @param cls     通知回调（class对象的name）
     */
    public void registerCallbackClass(String msgType, String cls) {
        // Null or empty arguments are dropped without any error.
        if (TextUtils.isEmpty(msgType) || TextUtils.isEmpty(cls)) {
            return;
        }
        callbackClasses.put(msgType, cls);
    }

    /**
     * 获取通知回调类信息
     *
     * @param msgType 消息类型
     * @return String
     */
    public String getCallbackClass(String msgType) {
        if (ImUtils.isBlankString(msgType)) {
            return null;
        } else {
            return callbackClasses.get(msgType);
        }
    }

    /**
     * 发起通知
     *
     * @param title    消息标题
     * @param bodyText 消息正文
     */
    public void postNotification(final CharSequence title, final CharSequence bodyText) {


        // IMSdk.postMain drops the runnable when the SDK is not initialised. Errors inside it are
        // only logged, including the IllegalArgumentException thrown for an unregistered type.
        IMSdk.postMain(new Runnable() { // 切换到主线程
            @Override
            public void run() {
                try {
                    dispatchText(IMNotificationManager.this, IMSdk.notifyChannel, title, bodyText);
                } catch (Exception e) {
                    KLog.e(TAG, "Process notification failed.", e);
                }
            }
        });
    }


    /**
     * 处理纯文本推送
     *
     * @param msgType  消息类型
     * @param title    标题
     * @param bodyText 内容
     */

    public final void showNotification(String msgType, CharSequence title, CharSequence bodyText) {

        // Left empty on purpose, because showNotificationWithIntent sets its component.
        Intent intent = new Intent();
        showNotificationWithIntent(msgType, title, bodyText, null, intent);

    }

    public final void showNotificationWithImage(String msgType, CharSequence title, CharSequence bodyText, Bitmap bitmap) {

        Intent intent = new Intent();
        showNotificationWithIntent(msgType, title, bodyText, bitmap,intent);

    }


    /**
     * Throws when no class is registered for msgType. Otherwise a name such as "com.app.Main"
     * contains a '.' and goes ahead, while "Main" is only logged. FLAG_IMMUTABLE is added only on
     * API 23 and later, where it exists.
     */
    public final void showNotificationWithIntent(String msgType, CharSequence title, CharSequence bodyText,Bitmap bitmap, Intent intent) {
        String clsName = getCallbackClass(msgType);
        if (ImUtils.isBlankString(clsName)) {
            throw new IllegalArgumentException("No default call found, did you forget to invoke setDefaultPushCallback?");
        }

        int index = clsName.lastIndexOf(".");
        if (index != -1) {
            int requestCode = random.nextInt();
            // Built from IMSdk.appContext, so the activity must belong to this app's package.
            ComponentName name = new ComponentName(IMSdk.appContext, clsName);
            intent.setComponent(name);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    IMSdk.appContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
                            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            // msgType is passed as the channel id, so the notification type and the channel are
            // the same string.
            sendNotification(title, msgType, bodyText,bitmap, pendingIntent);
        } else {
            KLog.e(TAG, "Class name is invalid, which must contain '.': " + clsName);
        }
    }


    public void sendNotification(CharSequence title, String channelId, CharSequence body,Bitmap bitmap, PendingIntent pendingIntent) {
        KLog.d(TAG, "LockFireBaseMessage>>>Message Notification Body: " + body);
        // A null or empty body posts nothing and records no id. Errors while building are printed
        // and not rethrown.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            buildAndNotify(IMSdk.appContext, channelId, pendingIntent, title, body,bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void cancelAll(Context context) {
        // Walks the registered message types as channel ids. Ids stored under a channel that has
        // no registered type are not reached.
        Set<String> keySet = IMNotificationManager.getInstance().callbackClasses.keySet();
        for (String key : keySet) {
            cancelNotifications(context, key);
        }
    }

    /**
     * cancel past notifications
     *
     * @param context 上下文
     * @param channelId 通道ID
     */
    public void cancelNotifications(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> list = notificationIds.get(channelId);
        // The list is not cleared after cancelling, so a later call cancels the same ids again.
        if (list != null && list.size() > 0) {
            for (int notificationId : list) {
                notificationManager.cancel(notificationId);
            }
        }

    }

    public final void buildAndNotify(Context context, String notifyChannel, PendingIntent pendingIntent, CharSequence title, CharSequence body,Bitmap bitmap) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on every call, using the channel id as its name and description.
        // The system accepts repeated creation of the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            CharSequence name = notifyChannel;//通道名称
            String description = notifyChannel;//通道描述
            int importance = NotificationManager.IMPORTANCE_HIGH;//通知重要程度
            channel = new NotificationChannel(notifyChannel, name, importance);

            channel.setDescription(description);
            // Configure the notification channel.
            channel.enableLights(true);
            //设置提示灯颜色
            channel.setLightColor(Color.GREEN);

            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            //创建通知渠道
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = null;
        // An image selects BigPictureStyle, with bigLargeIcon(null) hiding the large icon when
        // expanded. Otherwise BigTextStyle shows the full body.
        if (bitmap!=null)
        {
            builder=new NotificationCompat.Builder(context, notifyChannel).
                    setLargeIcon(bitmap)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .bigLargeIcon(null));

        }else {
            builder = new NotificationCompat.Builder(context, notifyChannel).setStyle(new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)//标题（展开前显示）
                    .bigText(body));
        }

        // A small icon is required. smallIconRes stays 0 until setSmallIcon receives a non-zero
        // id.
        Notification notification = builder.setSmallIcon(smallIconRes)//通知小图标（必填项）
                .setContentTitle(title)//通知标题
                .setContentText(body)//通知内容
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS) //设置通知铃声、震动、提示灯
                .setAutoCancel(true)//点击后取消通知
                .setWhen(System.currentTimeMillis())//收到通知时间
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setChannelId(notifyChannel)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
                .build();

        //通知id取自通知时间戳
        int nid = (int) notification.when;
        // The id is recorded before notify() so cancelNotifications can find it. The cast keeps
        // only the low 32 bits of the millisecond time, so when = 4294967297 gives nid 1, and ids
        // may be negative.
        addNotificationId(notifyChannel, nid);

        notificationManager.notify(nid, notification);
        KLog.d("TYPE_SEND_MSG>>>notify:" + nid);
    }

    /**
     * 保存当前通知id
     */
    public void addNotificationId(String channelId, int id) {
        // Appends to the channel's existing list or starts a new one. put() stores the same list
        // object again, and duplicate ids are kept.
        List<Integer> notificationTags;
        if (notificationIds.containsKey(channelId)) {
            notificationTags = notificationIds.get(channelId);
        } else {
            notificationTags = new ArrayList<>();
        }
        notificationTags.add(id);
        notificationIds.put(channelId, notificationTags);
    }

    /**
     * msgType acts both as the key for the callback class and as the notification channel.
     */
    public static void dispatchText(IMNotificationManager manager, String msgType, CharSequence title, CharSequence bodyText) {
        manager.showNotification(msgType, title, bodyText);
    }

    public static void dispatchImage(IMNotificationManager manager, String payload, final CharSequence title, final CharSequence bodyText, final Bitmap bitmap) {

        manager.showNotificationWithImage(payload,title,bodyText,bitmap);
    }

    /**
     * Carries an image notification that will be posted later. The caller must set every field
     * before run(). The message type is IMSdk.notifyChannel, and errors are only logged.
     */
    public static class ImageNotificationTask implements Runnable {
        public IMNotificationManager manager;
        public CharSequence title;
        public CharSequence text;
        public Bitmap bitmap;

        @Override
        public void run() {
            try {
                IMNotificationManager.dispatchImage(manager ,IMSdk.notifyChannel, title, text, bitmap);
            } catch (Exception e) {
                KLog.e("IMNotificationManager", "Process notification failed.", e);
            }
        }
    }
}
