/*
 * Carries a message-centre event. mMsg holds a string tag and each constructor adds one payload:
 * an unread count, a per-source unread model, a main message list, one of two message-board list
 * models, board info or a source category array. Fields a constructor does not set stay null, or 0
 * for the count.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.message.bean.MessageBoardArbMsgListModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardInfo;
import com.valvato.app.gearbest.model.message.bean.MessageBoardMyMsgListModel;
import com.valvato.app.gearbest.model.message.bean.MessageListModel;
import com.valvato.app.gearbest.model.message.bean.MessageSourceUnreadCountModel;

public class MessageEvent {
    /**
     * Same string as MainEvent.EVENT_MESSAGE_GET_UNREAD_COUNT, so equals on the tag alone does not
     * reveal which class defined it.
     */
    public static final String EVENT_MESSAGE_GET_UNREAD_COUNT = "get_message_unread_count";
    public static final String EVENT_MESSAGE_GET_SOURCE_UNREAD_COUNT = "get_message_source_unread_count";
    public static final String EVENT_MESSAGE_GET_MAIN_LIST = "get_message_list";
    public static final String EVENT_MESSAGE_GET_MAIN_LIST_FAILED = "get_message_list_failed";
    public static final String EVENT_MESSAGE_READ_FAILED = "message_read_failed";
    public static final String EVENT_MESSAGE_READ_SUCCESS = "message_read_success";
    public static final String EVENT_MY_MESSAGE_LIST_SUCCESS = "my_message_list_success";
    public static final String EVENT_MY_MESSAGE_LIST_FAILED = "my_message_list_failed";
    public static final String EVENT_ARBI_MESSAGE_LIST_SUCCESS = "arbi_message_list_success";
    public static final String EVENT_MESSAGE_BOARD_INFO_CHANGE = "message_board_info_change";
    public static final String EVENT_MESSAGESOURCE_PAGE_ONDESTROY = "event_messagesource_page_ondestroy";
    public String mMsg;
    public int mMessageUnreadCount;
    public String[] mMessageSourceCategory;
    public MessageBoardInfo mMessageBoardInfo;
    /**
     * These payloads are the nested DataBean and DataBeanX classes of the model types, not the
     * models themselves, so callers pass the inner data object.
     */
    public MessageSourceUnreadCountModel.DataBean mMessageSourceUnreadData;
    public MessageBoardArbMsgListModel.DataBeanX mArbiMessageListData;
    public MessageBoardMyMsgListModel.DataBeanX mMyMessageListData;
    public MessageListModel.DataBean mMessageListData;

    /**
     * Overloads are chosen by the second argument's static type. With six reference-typed
     * overloads, MessageEvent(msg, null) does not compile without a cast.
     */
    public MessageEvent(String msg){
        this.mMsg = msg;
    }

    public MessageEvent(String msg, int messageUnreadCount){
        this.mMsg = msg;
        this.mMessageUnreadCount = messageUnreadCount;
    }

    public MessageEvent(String msg, MessageSourceUnreadCountModel.DataBean messageSourceUnreadData){
        this.mMsg = msg;
        this.mMessageSourceUnreadData = messageSourceUnreadData;
    }

    public MessageEvent(String msg, MessageListModel.DataBean messageListData){
        this.mMsg = msg;
        this.mMessageListData = messageListData;
    }

    public MessageEvent(String msg, MessageBoardMyMsgListModel.DataBeanX mMyMessageListData) {
        this.mMsg = msg;
        this.mMyMessageListData = mMyMessageListData;
    }

    public MessageEvent(String msg, MessageBoardArbMsgListModel.DataBeanX mArbiMessageListData) {
        this.mMsg = msg;
        this.mArbiMessageListData = mArbiMessageListData;
    }

    public MessageEvent(String msg, MessageBoardInfo mMessageBoardInfo) {
        this.mMsg = msg;
        this.mMessageBoardInfo = mMessageBoardInfo;
    }
    /**
     * The array reference is stored as given, so later changes the caller makes to its elements
     * show through here.
     */
    public MessageEvent(String msg, String[] mMessageSourceCategory){
        this.mMsg = msg;
        this.mMessageSourceCategory = mMessageSourceCategory;
    }
}
