/*
 * Routes message-center requests to HomeDataManager or RequestClient and turns their results into
 * string-keyed MessageEvent posts on the default EventBus; the unread count is also posted as a
 * MainEvent. It also times loads and RPCs through TraceReporter and sends click analytics.
 * getInstance stores the activity and the bus in static fields shared by every caller, so it must
 * run before any method that posts or uses the stored activity. Every event-posting success
 * callback returns early once the activity is finishing. sendMessageBoardRequest and the
 * pass-through methods hand results to the caller's callback instead of posting events.
 */
package com.valvato.app.gearbest.store.message.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import de.greenrobot.event.EventBus;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.bean.BaseSuccessResponse;
import com.valvato.app.gearbest.model.message.bean.MessageArbitrationDetailModel;
import com.valvato.app.gearbest.model.message.bean.MessageBatchMardReadEffectCountModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardArbMsgListModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardDetailModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardMyMsgListModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardRequestModel;
import com.valvato.app.gearbest.model.message.bean.MessageListModel;
import com.valvato.app.gearbest.model.message.bean.MessageReadResultModel;
import com.valvato.app.gearbest.model.message.bean.MessageSourceUnreadCountModel;
import com.valvato.app.gearbest.model.message.bean.MessageUnreadCountModel;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.events.MessageEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.TimeZone;

public class AnalyticsManager {
    /**
     * getInstance creates this only while it is null.
     */
    private static AnalyticsManager instance;
    /**
     * Held weakly, so the activity can still be collected; once it is, currentActivity yields
     * null.
     */
    private static WeakReference<BaseActivity> activityRef;
    /**
     * Set to EventBus.getDefault() on each getInstance call and null before the first one. Every
     * event in this class is posted here.
     */
    protected static EventBus eventBus;

    /**
     * Returns null when no activity has been stored yet or the stored one has been collected.
     */
    private static BaseActivity currentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Every call replaces the shared activity, held weakly so a closed screen can be freed; later
     * requests that use it run against the activity passed in last. The lock is on
     * HomeDataManager.class and the null check is not repeated inside it.
     */
    public static AnalyticsManager getInstance(BaseActivity activity) {
        if (instance == null) {
            synchronized (HomeDataManager.class) {
                instance = new AnalyticsManager();
            }
        }
        activityRef = new WeakReference<>(activity);
        eventBus = EventBus.getDefault();
        return instance;
    }

    /**
     * Pure pass-through: the caller's callback gets the parsed model and no event is posted.
     */
    public void fetchBatchReadEffectCount(Context context, String[] ids, String[] sources, ResponseCallback<MessageBatchMardReadEffectCountModel> responseCallback) {
        HomeDataManager.getInstance().batchMarkRead(context, ids, sources, MessageBatchMardReadEffectCountModel.class, responseCallback);
    }

    /**
     * Forwards to HomeDataManager with a fixed 0 argument; the result goes only to the caller's
     * callback.
     */
    public void fetchMessageInfo(Context context, String id, ResponseCallback<BaseSuccessResponse> responseCallback) {
        HomeDataManager.getInstance().getMessageInfo(context, id, 0, BaseSuccessResponse.class, responseCallback);
    }

    /**
     * Requests the given URL as it is, with no parameter map, and bypasses HomeDataManager.
     */
    public void fetchMessageDetail(Context context, String url, ResponseCallback<BaseSuccessResponse> responseCallback) {
        RequestClient.getInstance(context).getAs(url, null, BaseSuccessResponse.class, responseCallback);
    }

    /**
     * Posts "arbi_message_list_success" only for status 0 with non-null data. A network failure
     * posts "my_message_list_failed", which the list screen handles for either kind; other
     * statuses post nothing.
     */
    public void fetchArbitrationMessages(final Context context, String msg_to_id, String msg_from_id) {
        HomeDataManager.getInstance().getArbitrationMessages(context, msg_to_id, msg_from_id, MessageBoardArbMsgListModel.class, new ResponseCallback<MessageBoardArbMsgListModel>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int statusCode, MessageBoardArbMsgListModel response) {
                // Results are dropped if the screen behind context is finishing. The failure
                // branch has no such check and always posts.
                if (GearbestUtil.isActivityFinishing(context)) {
                    return;
                }
                if (response != null && response.getStatus() == 0) {
                    MessageBoardArbMsgListModel.DataBeanX dataBeanX = response.getData();
                    if (dataBeanX != null) {
                        eventBus.post(new MessageEvent("arbi_message_list_success", dataBeanX));
                    }
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                eventBus.post(new MessageEvent("my_message_list_failed"));
            }
        });
    }

    /**
     * The checks are separate ifs, so when several match the last one wins: a balance message
     * whose event contains both "point" and "wallet" ends up with the wallet icon. When none
     * match, the view keeps whatever image it already had. For "balance" messages getMsg_event
     * must not be null, since contains is called on it.
     */
    public void applyMessageIcon(ImageView iconView, MessageListModel.DataBean.ListBean data) {
        if ("coupon".equals(data.getMsg_source())) {
            iconView.setImageResource(R.drawable.message_body_coupon_icon);
        }
        if ("balance".equals(data.getMsg_source()) && data.getMsg_event().contains("point")) {
            iconView.setImageResource(R.drawable.message_body_points_icon);
        }
        if ("balance".equals(data.getMsg_source()) && data.getMsg_event().contains("wallet")) {
            iconView.setImageResource(R.drawable.message_body_wallet_icon);
        }
        if ("balance".equals(data.getMsg_source()) && data.getMsg_event().contains("favPriceDrop")) {
            iconView.setImageResource(R.drawable.message_fav_icon);
        }
        if ("reservation".equals(data.getMsg_source())) {
            iconView.setImageResource(R.drawable.message_body_reservation_icon);
        }
    }

    public void fetchMessageList(final Context context, String action, String nextId, String pagination, String orderId, String msgReference, String msgTag) {
        // Taken before the request so trackLoad can report how long the call took; both callbacks
        // capture it.
        final long startTime = System.currentTimeMillis();
        HomeDataManager.getInstance().getMessageList(context, action, nextId, pagination,
                orderId, msgReference, msgTag, MessageListModel.class, new ResponseCallback<MessageListModel>() {
                    @Override
                    public void onSuccess(int what, @Nullable Object tag, int statusCode, MessageListModel response) {
                        if (GearbestUtil.isActivityFinishing(context)) {
                            return;
                        }
                        // Timing is recorded only when context is a BaseActivity, and only after
                        // the finishing check, so a closed screen records no success trace.
                        if (context instanceof BaseActivity) {
                            TraceReporter.forActivity((BaseActivity) context).trackLoad(startTime, "/user/message/list", ApiConfig.ApiVersion.API_0_9_0, "", true);
                        }
                        // A non-zero status or missing data posts nothing, so listeners get
                        // neither the list event nor the failure event.
                        if (response != null && response.getStatus() == 0) {
                            MessageListModel.DataBean dataBean = response.getData();
                            if (dataBean != null) {
                                eventBus.post(new MessageEvent("get_message_list", dataBean));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                        if (context instanceof BaseActivity) {
                            TraceReporter.forActivity((BaseActivity) context).trackLoad(startTime, "/user/message/list", ApiConfig.ApiVersion.API_0_9_0, "", false);
                        }
                        // Posted on network failure whether or not the activity is finishing.
                        eventBus.post(new MessageEvent("get_message_list_failed"));
                    }
                });
    }

    public void fetchSourceUnreadCount() {
        // Captured once, so the callback checks the same activity the request was sent with even
        // if getInstance is called again in the meantime.
        final BaseActivity activity = currentActivity();
        // The device's default zone ID, such as "Europe/Paris", is sent with the request.
        TimeZone tz = TimeZone.getDefault();
        HomeDataManager.getInstance().getSourceUnreadCount(activity, tz.getID(), MessageSourceUnreadCountModel.class, new ResponseCallback<MessageSourceUnreadCountModel>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int statusCode, MessageSourceUnreadCountModel response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                if (response != null && response.getStatus() == 0) {
                    MessageSourceUnreadCountModel.DataBean data = response.getData();
                    if (data != null) {
                        eventBus.post(new MessageEvent("get_message_source_unread_count", data));
                    }
                }
            }
            // Failures are ignored and no event is posted.
            @Override
            public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception exception) {

            }
        });
    }

    public void fetchUnreadCount() {
        final BaseActivity activity = currentActivity();
        TimeZone tz = TimeZone.getDefault();
        // The third argument is fixed at 1 here; fetchUnreadCountByType lets the caller choose it.
        HomeDataManager.getInstance().getUnreadCount(activity, tz.getID(), 1, MessageUnreadCountModel.class, new ResponseCallback<MessageUnreadCountModel>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int statusCode, MessageUnreadCountModel response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                if (response != null && response.getStatus() == 0) {
                    MessageUnreadCountModel.DataBean data = response.getData();
                    if (data != null) {
                        // The same count goes out twice under the same key, once as a MessageEvent
                        // and once as a MainEvent, so listeners of either type receive it.
                        eventBus.post(new MessageEvent("get_message_unread_count", data.getNum()));
                        eventBus.post(new MainEvent("get_message_unread_count", data.getNum()));
                    }
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception exception) {

            }
        });
    }

    /**
     * The result goes only to the caller's callback, without the finishing check or event posts of
     * fetchUnreadCount.
     */
    public void fetchUnreadCountByType(int isMessageBoardRequest, ResponseCallback<MessageUnreadCountModel> responseCallback) {
        final BaseActivity activity = currentActivity();
        TimeZone tz = TimeZone.getDefault();
        HomeDataManager.getInstance().getUnreadCount(activity, tz.getID(), isMessageBoardRequest, MessageUnreadCountModel.class, responseCallback);
    }

    /**
     * Posts "my_message_list_success" for status 0 with data. A network failure posts
     * "my_message_list_failed", the same key that fetchArbitrationMessages uses.
     */
    public void fetchMyMessageList(final Context context, String pagination, String nextId) {
        HomeDataManager.getInstance().getUserMessages(context, pagination, nextId, MessageBoardMyMsgListModel.class, new ResponseCallback<MessageBoardMyMsgListModel>() {

            @Override
            public void onSuccess(int what, @Nullable Object tag, int statusCode, MessageBoardMyMsgListModel response) {
                if (GearbestUtil.isActivityFinishing(context)) {
                    return;
                }
                if (response != null && response.getStatus() == 0) {
                    MessageBoardMyMsgListModel.DataBeanX dataBeanX = response.getData();
                    if (dataBeanX != null) {
                        eventBus.post(new MessageEvent("my_message_list_success", dataBeanX));
                    }
                }
            }
            @Override
            public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                eventBus.post(new MessageEvent("my_message_list_failed"));
            }

        });
    }

    public void markMessageRead(String id) {
        final BaseActivity activity = currentActivity();
        HomeDataManager.getInstance().markMessageRead(activity, id, MessageReadResultModel.class, new ResponseCallback<MessageReadResultModel>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int statusCode, MessageReadResultModel response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                // Status 0 posts "message_read_success". Any other status posts
                // "message_read_failed" and shows the server's msg as a toast. A null response or
                // a network failure posts nothing.
                if (response != null) {
                    if (response.getStatus() == 0) {
                        eventBus.post(new MessageEvent("message_read_success"));
                    } else {
                        eventBus.post(new MessageEvent("message_read_failed"));
                        ToastHelper.getInstance(activity).show(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
            }
        });
    }
    /**
     * what picks the request, and requestModel must be the matching subclass or the cast throws
     * ClassCastException: 21 message detail, 22 add, 23 reply, 24 arbitration detail, 25
     * arbitration reply. Any other value sends nothing and never calls responseCallback. Each
     * branch times the call, then forwards the result with the caller's what rather than the inner
     * callback's arg.
     */
    public void sendMessageBoardRequest(final Context context, final int what, MessageBoardRequestModel requestModel, final ResponseCallback responseCallback) {
        final long startTime = System.currentTimeMillis();

        switch (what) {
            case 21: {
                final MessageBoardRequestModel.MessageDetailRequestModel detailRequestModel = (MessageBoardRequestModel.MessageDetailRequestModel) requestModel;
                HomeDataManager.getInstance().getUserMessageDetail(context, detailRequestModel.id, detailRequestModel.shopCode, detailRequestModel.sku
                        , detailRequestModel.wid, detailRequestModel.page, detailRequestModel.pageSize, MessageBoardDetailModel.class
                        , new ResponseCallback<MessageBoardDetailModel>() {
                    @Override
                    public void onSuccess(int arg, @Nullable Object tag, int statusCode, MessageBoardDetailModel response) {
                        // Only page "1" is timed, and the cast then requires context to be a
                        // BaseActivity.
                        if ("1".equals(detailRequestModel.page)) {
                            TraceReporter.forActivity((BaseActivity) context).trackLoad(startTime, "user/messages/detail", ApiConfig.ApiVersion.API_0_9_5, "", true);
                        }
                        responseCallback.onSuccess(what, tag, statusCode, response);
                    }

                    @Override
                    public void onFailure(int arg, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                        if ("1".equals(detailRequestModel.page)) {
                            TraceReporter.forActivity((BaseActivity) context).trackLoad(startTime, "user/messages/detail", ApiConfig.ApiVersion.API_0_9_5, "", false);
                        }
                        responseCallback.onFailure(what, tag, statusCode, exception);
                    }
                });
                break;
            }
            case 22: {
                final MessageBoardRequestModel.MessageAddRequestModel addRequestModel = (MessageBoardRequestModel.MessageAddRequestModel) requestModel;
                HomeDataManager.getInstance().addMessage(context, addRequestModel.shopCode, addRequestModel.shopName, addRequestModel.contentType, addRequestModel.content
                        , addRequestModel.sourceType, addRequestModel.sourceTypeValue, addRequestModel.goodsSku, addRequestModel.wid
                        , new ResponseCallback<BaseSuccessResponse>() {
                            @Override
                            public void onSuccess(int arg, @Nullable Object tag, int statusCode, BaseSuccessResponse response) {
                                // Sends are timed as "send_text_message" under "chat_message"
                                // whatever the contentType. context must be a BaseActivity for the
                                // cast.
                                TraceReporter.forActivity((BaseActivity) context).trackRpc("chat_message", "send_text_message", startTime, "user/messages/add", ApiConfig.ApiVersion.API_0_9_5, true);
                                responseCallback.onSuccess(what, tag, statusCode, response);
                            }

                            @Override
                            public void onFailure(int arg, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                                TraceReporter.forActivity((BaseActivity) context).trackRpc("chat_message", "send_text_message", startTime, "user/messages/add", ApiConfig.ApiVersion.API_0_9_5, false);
                                responseCallback.onFailure(what, tag, statusCode, exception);
                            }
                        });
                break;
            }
            case 23: {
                final MessageBoardRequestModel.MessageReplyRequestModel replyRequestModel = (MessageBoardRequestModel.MessageReplyRequestModel) requestModel;
                HomeDataManager.getInstance().replyMessage(context, replyRequestModel.id, replyRequestModel.shopCode, replyRequestModel.content, replyRequestModel.contentType
                        , replyRequestModel.sourceType, replyRequestModel.sourceTypeValue, replyRequestModel.goodsSku, replyRequestModel.goodsUrl
                        , replyRequestModel.goodsTitle, replyRequestModel.goodsImage, replyRequestModel.wid, replyRequestModel.goodsWebSku
                        , new ResponseCallback<BaseSuccessResponse>() {
                            @Override
                            public void onSuccess(int arg, @Nullable Object tag, int statusCode, BaseSuccessResponse response) {
                                // Uses the same tracking keys as an add, with the reply path as
                                // the endpoint.
                                TraceReporter.forActivity((BaseActivity) context).trackRpc("chat_message", "send_text_message", startTime, "user/messages/reply", ApiConfig.ApiVersion.API_0_9_5, true);
                                responseCallback.onSuccess(what, tag, statusCode, response);
                            }

                            @Override
                            public void onFailure(int arg, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                                TraceReporter.forActivity((BaseActivity) context).trackRpc("chat_message", "send_text_message", startTime, "user/messages/reply", ApiConfig.ApiVersion.API_0_9_5, false);
                                responseCallback.onFailure(what, tag, statusCode, exception);
                            }
                        });
                break;
            }
            case 24: {
                final MessageBoardRequestModel.MessageArbitrationDetailRequestModel arbitrationDetailRequestModel = (MessageBoardRequestModel.MessageArbitrationDetailRequestModel) requestModel;
                HomeDataManager.getInstance().getArbitrationMessageDetail(context, arbitrationDetailRequestModel.id, arbitrationDetailRequestModel.page
                        , arbitrationDetailRequestModel.pageSize, MessageArbitrationDetailModel.class, new ResponseCallback<MessageArbitrationDetailModel>() {
                    @Override
                    public void onSuccess(int arg, @Nullable Object tag, int statusCode, MessageArbitrationDetailModel response) {
                        // As in case 21, only page "1" is timed.
                        if ("1".equals(arbitrationDetailRequestModel.page)) {
                            TraceReporter.forActivity((BaseActivity) context).trackLoad(startTime, "user/arbitration/messages/detail", ApiConfig.ApiVersion.API_0_9_5, "", true);
                        }
                        responseCallback.onSuccess(what, tag, statusCode, response);
                    }

                    @Override
                    public void onFailure(int arg, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                        if ("1".equals(arbitrationDetailRequestModel.page)) {
                            TraceReporter.forActivity((BaseActivity) context).trackLoad(startTime, "user/arbitration/messages/detail", ApiConfig.ApiVersion.API_0_9_5, "", false);
                        }
                        responseCallback.onFailure(what, tag, statusCode, exception);
                    }
                });
                break;
            }
            case 25: {
                final MessageBoardRequestModel.MessageArbitrationReplyRequestModel arbitrationReplyRequestModel = (MessageBoardRequestModel.MessageArbitrationReplyRequestModel) requestModel;
                HomeDataManager.getInstance().replyArbitration(context, arbitrationReplyRequestModel.id, arbitrationReplyRequestModel.content
                        , arbitrationReplyRequestModel.contentType, new ResponseCallback<BaseSuccessResponse>() {
                    @Override
                    public void onSuccess(int arg, @Nullable Object tag, int statusCode, BaseSuccessResponse response) {
                        // Tracked under "arbitration_message" rather than "chat_message".
                        TraceReporter.forActivity((BaseActivity) context).trackRpc("arbitration_message", "send_text_message", startTime, "user/arbitration/messages/reply", ApiConfig.ApiVersion.API_0_9_5, true);
                        responseCallback.onSuccess(what, tag, statusCode, response);
                    }

                    @Override
                    public void onFailure(int arg, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                        TraceReporter.forActivity((BaseActivity) context).trackRpc("arbitration_message", "send_text_message", startTime, "user/arbitration/messages/reply", ApiConfig.ApiVersion.API_0_9_5, false);
                        responseCallback.onFailure(what, tag, statusCode, exception);
                    }
                });
                break;
            }

            default:
                break;
        }
    }

    /**
     * Posts on the shared bus; getInstance must have run first, or eventBus is still null.
     */
    public void postEvent(MessageEvent event) {
        eventBus.post(event);
    }

    public void trackMessageClick(String name, String type, String msg_url) {
        // May be null if the stored activity was collected; it is passed to EventTracker as it is.
        final BaseActivity activity = currentActivity();
        LogUtils.logDebugWithTag("MessageManager", "data: af_message_name = " + name + ", af_message_type = " + type);
        // Keys sent with "af_message_click": the name, URL and type of the clicked message.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("af_message_name", name);
        map.put("af_message_url", msg_url);
        map.put("af_message_type", type);
        EventTracker.sendEvent(activity, "af_message_click", map);
    }

    /**
     * Maps a known message name to a label. An unknown name leaves trackLabel empty and nothing is
     * sent. For example, "completeAssist" sends "Bonus_completed" under "My Messages" / "Item" /
     * "click".
     */
    public void trackBonusMessage(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String trackLabel = "";
        switch (name){
            case "walletReclaimNotice":
                trackLabel = "Bonus_rewards_expiry";
                break;
            case "moneyBagEnding":
                trackLabel = "Bonus_activity_expiry";
                break;
            case "moneyBagArrivalFromPayed":
                trackLabel = "Bonus_order";
                break;
            case "moneyBagArrivalFromAssist":
                trackLabel = "Bonus_rewards";
                break;
            case "completeAssist":
                trackLabel = "Bonus_completed";
                break;
            case "couponArrivalFromAssist":
                trackLabel = "Bonus_coupons";
                break;
        }
        if (!TextUtils.isEmpty(trackLabel)) {
            AnalyticsTracker.getInstance().sendEvent("My Messages", "Item", "click", trackLabel);
        }
    }

    /**
     * 格式化未读数
     * @param unread 未读数
     * @return：未读数>99 返回99+
     * @return：未读数<=0 返回0
     * @return：其余返回未读数
     */
    public String formatUnreadBadge(int unread) {
        // For example, 150 gives "99+", 99 gives "99", and 0 or -3 gives "0".
        return unread > 99 ? "99+" : unread <= 0 ? "0" : unread + "";
    }
}
