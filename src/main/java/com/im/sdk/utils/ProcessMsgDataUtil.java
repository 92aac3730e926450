package com.im.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.im.sdk.IMSdk;
import com.im.sdk.bean.AttachmentBean;
import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.db.ChatMessage;
import com.im.sdk.bean.db.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Prepares messages for the chat list and stores them in the local chat history.
 */
public final class ProcessMsgDataUtil {

    /**
     * Readies a message for the list: it takes the visitor's email when it has none, and a message
     * naming files ("[attachment:ID]") is marked as having attachments. A received one is split
     * into its parts, in order: messageList names them, attachementHashMap holds each text
     * (String) or file (AttachmentBean, with its thumbnail decoded). Messages of a history list are
     * marked as sent.
     */
    public static MessagesBean generateChatMsg(boolean history, MessagesBean bean, String email) {
        if (bean == null) {
            return null;
        }
        if (ImUtils.isEmpty(bean.getEmail())) {
            bean.setEmail(email);
        }
        if (history) {
            bean.setSent(true);
        }
        bean.setHasAttchment(ImUtils.isNotEmpty(ImUtils.findAttacheId(bean.getMessage())));
        if (bean.isHasAttchment() && bean.getSource() != MessagesBean.MY_MESSAGE) {
            splitParts(bean);
        }
        return bean;
    }

    /**
     * Readies a received message and stores it.
     */
    public static MessagesBean generateChatMsg(MessagesBean bean, String email) {
        MessagesBean message = generateChatMsg(false, bean, email);
        if (message != null) {
            insertChatMessage(IMSdk.appContext, message);
        }
        return message;
    }

    /**
     * Stores the message under the current session; a message with the same msgid is replaced.
     */
    public static void insertChatMessage(Context context, MessagesBean bean) {
        ChatMessage message = new ChatMessage(bean);
        if (ImUtils.isEmpty(message.curSessionId)) {
            message.curSessionId = IMSdk.visitorName;
        }
        if (ImUtils.isEmpty(message.email)) {
            message.email = IMSdk.email;
        }
        if (message.saveTime == 0) {
            message.saveTime = System.currentTimeMillis();
        }
        DBManager.insertChatMessage(context, message);
    }

    public static void splitParts(MessagesBean bean) {
        String text = bean.getMessage();
        List<String> names = new ArrayList<>();
        HashMap<String, Object> parts = new HashMap<>();
        Matcher matcher = ImUtils.ATTACHMENT.matcher(text);
        int start = 0;
        while (matcher.find()) {
            addText(names, parts, text.substring(start, matcher.start()));
            String id = matcher.group(1);
            names.add(id);
            parts.put(id, findAttachment(bean, id));
            start = matcher.end();
        }
        addText(names, parts, text.substring(start));
        bean.setMessageList(names);
        bean.setAttachementHashMap(parts);
    }

    private static void addText(List<String> names, HashMap<String, Object> parts, String text) {
        if (text.trim().length() > 0) {
            String name = "text" + names.size();
            names.add(name);
            parts.put(name, text.trim());
        }
    }

    /**
     * The message's attachment with this id, or an image without thumbnail when it lists none.
     */
    private static AttachmentBean findAttachment(MessagesBean bean, String id) {
        AttachmentBean found = null;
        if (bean.getAttachment() != null) {
            for (AttachmentBean attachment : bean.getAttachment()) {
                if (id.equals(attachment.id)) {
                    found = attachment;
                }
            }
        }
        if (found == null) {
            found = new AttachmentBean();
            found.id = id;
        }
        if (found.type == null) {
            found.type = "image";
        }
        if (found.thumDrawable == null && ImUtils.isNotEmpty(found.thum)) {
            byte[] data = Base64.decode(found.thum, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                found.thumDrawable = new BitmapDrawable(IMSdk.appContext.getResources(), bitmap);
            }
        }
        return found;
    }
}
