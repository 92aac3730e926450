/*
 * Models one chat message for display, storage and sending. source sets both the sender kind and
 * the list item type handed to the adapter, while sendType tracks delivery of the visitor's own
 * messages as processing, success or failure. A bean is built fresh from text or a questionnaire,
 * rebuilt from a ChatMessage, or shallow-copied from another bean. Equality rests on either _id or
 * msgid, so two beans for the same message match when either id agrees.
 */
package com.im.sdk.bean;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.im.sdk.bean.ai.AiTemplate;
import com.im.sdk.bean.db.Attachment;
import com.im.sdk.bean.db.ChatMessage;
import com.im.sdk.bean.website.QuestionnaireBean;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.ParseUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MessagesBean implements MultiItemEntity {

    //消息类型 系统消息
    public final static int SYSTEM_MESSAGE = 0;
    //消息类型 坐席发送的消息
    public final static int OTHER_MESSAGE = 1;
    //消息类型 自己的消息
    public final static int MY_MESSAGE = 2;
    /**
     * AI_TEMPLATE continues the source numbering, so it also comes back from getItemType as an
     * item type.
     */
    public static final int AI_TEMPLATE = 3;
    // 发送类型
    public static final int SEND_TYPE_SUCCESS = 17;
    public static final int SEND_TYPE_PROCESSING = 18;
    public static final int SEND_TYPE_FAILURE = 19;
    /**
     * Integer.MIN_VALUE lies outside every other type and state constant in this class.
     */
    public static final int QUESTION_MESSAGE = Integer.MIN_VALUE;
    /**
     * 投递成功
     */
    public int visitorMsgStatus;
    /**
     * 重试时间，毫秒
     */
    public long retry_time;
    /**
     * 聊天 一条消息的标记 用于回执
     */
    public String msgid;
    /**
     * 0 未读 1 已读
     */
    public int agnetMsgStatus;
    /**
     * 消息id
     */
    public String _id;
    /**
     * 消息内容字段
     */
    public String message;
    /**
     * 消息的信源（发送者）
     */
    public int source = OTHER_MESSAGE;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 本地存数数据库的时间
     */
    public long saveTime;

    /**
     * 1452760956000
     */
    public long createdTime;
    /**
     * robot  visitor  agent
     */
    public String from;
    /**
     * 当前接待会话ID
     */
    public String curSessionId;
    /**
     * 附件列表
     */
    @SerializedName("Attachement")
    public List<AttachmentBean> attachment;
    /**
     * 是否有附件
     */
    public boolean hasAttchment;
    public List<String> messageList;
    public HashMap<String, Object> attachementHashMap;
    /**
     * 文件发送使用
     */
    public File file;
    public Drawable loadingDrawable;
    /**
     * 是否发送成功
     */
    public int sendType;
    /**
     * Set true only by the questionnaire constructor, apart from the copy constructor carrying it
     * over.
     */
    public boolean isQuestionClick;
    public QuestionnaireBean question;
    public String email;
    /**
     * Kept separate from sendType; no setSendType overload changes it.
     */
    public boolean isSent = false;
    //关联问答返回
    public AiTemplate template;
    /**
     * Any request object attached through setRequest; the copy constructor shares the same
     * reference.
     */
    public Object request;

    /**
     * True only for the visitor's own message that has no _id yet. A message from any other source
     * returns false even without an _id.
     */
    public boolean checkMessageSendStatus() {
        return this.source == MY_MESSAGE && this._id == null;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is checked first, so a bean always equals itself even when both of its ids are
        // null.
        if (obj == this)
            return true;
        if (!(obj instanceof MessagesBean))
            return false;
        MessagesBean mb = (MessagesBean) obj;
        // Matches when either id is non-null and equal on both sides. For example, a bean with
        // msgid "5" and no _id equals one with msgid "5" and an _id set. Two beans whose ids are
        // all null are equal only if they are the same object.
        return (this._id != null && this._id.equals(mb._id)) || (this.msgid != null && this.msgid.equals(mb.msgid));
    }

    @Override
    public int hashCode() {
        // equals matches on either id, and ids may be set later, so only a constant hash stays
        // consistent with it.
        return MessagesBean.class.hashCode();
    }

    public int getAgnetMsgStatus() {
        return agnetMsgStatus;
    }

    public HashMap<String, Object> getAttachementHashMap() {
        return attachementHashMap;
    }

    public List<AttachmentBean> getAttachment() {
        return attachment;
    }

    public long getCreateTime() {
        // createTime wins whenever it is positive. Otherwise createdTime is used, so a bean with
        // createTime 0 and createdTime 1452760956000 reports the latter.
        if (createTime > 0)
            return createTime;
        return createdTime;
    }

    public String getCurSessionId() {
        return curSessionId;
    }

    public String getEmail() {
        return email;
    }

    public File getFile() {
        return file;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return _id;
    }

    /**
     * 通过返回的类型来判断是哪种消息类型
     *
     * @return int
     */
    @Override
    public int getItemType() {
        // The item type is the sender source itself, so beans are grouped for the adapter by the
        // source constants 0 to 3.
        return source;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getMessageList() {
        return messageList;
    }

    public String getMsgid() {
        return msgid;
    }

    public QuestionnaireBean getQuestion() {
        return question;
    }

    public Object getRequest() {
        return request;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public int getSendType() {
        return sendType;
    }

    public int getSource() {
        return source;
    }

    public AiTemplate getTemplate() {
        return template;
    }

    /**
     * 是否有消息
     *
     * @return boolean
     */
    public boolean hasMessage() {
        // Counts as having content if any one of text, template, question or file is present.
        // Attachments or messageList alone do not count.
        return ImUtils.isNotEmpty(message)
                || template != null
                || question != null
                || file != null;
    }

    public boolean isHasAttchment() {
        return hasAttchment;
    }

    public boolean isQuestionClick() {
        return isQuestionClick;
    }

    public boolean isSendFailure() {
        return sendType == SEND_TYPE_FAILURE;
    }

    public boolean isSendProcess() {
        return sendType == SEND_TYPE_PROCESSING;
    }

    public boolean isSendSuccess() {
        return sendType == SEND_TYPE_SUCCESS;
    }

    public boolean isSent() {
        return isSent;
    }

    /**
     * 消息Id是否相等
     *
     * @param messageObj 消息
     * @return boolean
     */
    public boolean msgIdEquals(MessagesBean messageObj) {
        // Only msgid is compared, and a bean whose own msgid is empty never matches. messageObj
        // must be non-null whenever msgid is non-empty, since its field is read directly.
        return ImUtils.isNotEmpty(msgid) && msgid.equals(messageObj.msgid);
    }

    public void setAgnetMsgStatus(int agnetMsgStatus) {
        this.agnetMsgStatus = agnetMsgStatus;
    }

    public void setAttachementHashMap(final HashMap<String, Object> hashMap) {
        this.attachementHashMap = hashMap;
    }

    public void setAttachment(final List<AttachmentBean> attachment) {
        this.attachment = attachment;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurSessionId(String curSessionId) {
        this.curSessionId = curSessionId;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * 文件消息
     *
     * @param file file
     */
    public void setFile(File file) {
        this.file = file;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHasAttchment(boolean hasAttchment) {
        this.hasAttchment = hasAttchment;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageList(final List<String> messageList) {
        this.messageList = messageList;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setQuestion(QuestionnaireBean question) {
        this.question = question;
    }

    public void setQuestionClick(boolean questionClick) {
        isQuestionClick = questionClick;
    }

    /**
     * 数据源请求
     *
     * @param request request
     */
    public void setRequest(Object request) {
        this.request = request;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSendType(boolean isSendSuccess) {
        // Only success or failure can come from this overload; SEND_TYPE_PROCESSING has to be set
        // through the int overload or a constructor.
        this.setSendType(isSendSuccess ? SEND_TYPE_SUCCESS : SEND_TYPE_FAILURE);
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTemplate(AiTemplate template) {
        this.template = template;
    }

    @Override
    public String toString() {
        return "MessagesBean{" +
                "visitorMsgStatus=" + visitorMsgStatus +
                ", retry_time=" + retry_time +
                ", msgid='" + msgid + '\'' +
                ", agnetMsgStatus=" + agnetMsgStatus +
                ", _id='" + _id + '\'' +
                ", message='" + message + '\'' +
                ", source=" + source +
                ", createTime=" + createTime +
                ", saveTime=" + saveTime +
                ", createdTime=" + createdTime +
                ", from='" + from + '\'' +
                ", curSessionId='" + curSessionId + '\'' +
                ", attachment=" + attachment +
                ", hasAttchment=" + hasAttchment +
                ", messageList=" + messageList +
                ", attachementHashMap=" + attachementHashMap +
                ", file=" + file +
                ", loadingDrawable=" + loadingDrawable +
                ", sendType=" + sendType +
                ", question=" + question +
                ", email='" + email + '\'' +
                ", isSent=" + isSent +
                ", template=" + template +
                ", request=" + request +
                ", isQuestionClick=" + isQuestionClick +
                '}';
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time and leaves nothing in class
     * files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SendType {
    }

    public MessagesBean(long msgid, int source, String message) {
        // A zero msgid falls back to the current time. Otherwise the msgid value itself becomes
        // both createTime and saveTime, so msgid 1452760956000 gives that same timestamp.
        long time = (msgid == 0L) ? System.currentTimeMillis() : msgid;
        createTime = time;
        saveTime = time;
        // The string id is built from the argument as given, not from the fallback time.
        this.msgid = ParseUtil.toString(msgid);
        this.source = source;
        this.message = message;
        // Own messages start as processing until a send result is set; messages from any other
        // source are marked successful at once.
        sendType = source == MY_MESSAGE ? SEND_TYPE_PROCESSING : SEND_TYPE_SUCCESS;
    }

    public MessagesBean(long msgid, int source, final QuestionnaireBean question) {
        long time = (msgid == 0L) ? System.currentTimeMillis() : msgid;
        createTime = time;
        saveTime = time;
        this.msgid = ParseUtil.toString(msgid);
        this.source = source;
        this.question = question;
        // Marks the bean as a questionnaire click; otherwise this constructor matches the text
        // one.
        this.isQuestionClick = true;
        sendType = source == MY_MESSAGE ? SEND_TYPE_PROCESSING : SEND_TYPE_SUCCESS;
    }

    public MessagesBean() {
    }

    public MessagesBean(final ChatMessage message) {
        // createdTime, sendType, hasAttchment, question, isQuestionClick, isSent, messageList, the
        // hash map, drawable and request are not restored here. As a result sendType stays 0, and
        // isSendSuccess, isSendProcess and isSendFailure all return false.
        this.msgid = message.msgid;
        this.agnetMsgStatus = message.agentMsgStatus;
        this.visitorMsgStatus = message.visitorMsgStatus;
        this.retry_time = message.retryTime;
        this._id = message.messageId;
        this.message = message.message;
        this.source = message.source;
        this.createTime = message.createTime;
        this.from = message.from;
        this.curSessionId = message.curSessionId;
        this.email = message.email;
        this.saveTime = message.saveTime;
        // The file is attached only if the path is non-empty and still exists on disk, so a
        // deleted file leaves file null and may make hasMessage false.
        if (ImUtils.isNotEmpty(message.filePath)) {
            File file = new File(message.filePath);
            if (file.exists()) {
                this.file = file;
            }
        }
        Collection<Attachment> attachments = message.attachments;
        // A null or empty collection leaves attachment null rather than an empty list; each
        // Attachment is wrapped in a new AttachmentBean.
        if (attachments != null && attachments.size() > 0) {
            List<AttachmentBean> list = new ArrayList<>();
            for (Attachment at : attachments) {
                list.add(new AttachmentBean(at));
            }
            this.attachment = list;
        }
        this.template = message.template;
    }

    /**
     * A shallow copy: the lists, the hash map, file, drawable, question, template and request are
     * shared with the source bean, so changing one list changes both beans.
     */
    public MessagesBean(final MessagesBean bean) {
        this.visitorMsgStatus = bean.visitorMsgStatus;
        this.retry_time = bean.retry_time;
        this.msgid = bean.msgid;
        this.agnetMsgStatus = bean.agnetMsgStatus;
        this._id = bean._id;
        this.message = bean.message;
        this.source = bean.source;
        this.createTime = bean.createTime;
        this.saveTime = bean.saveTime;
        this.createdTime = bean.createdTime;
        this.from = bean.from;
        this.curSessionId = bean.curSessionId;
        this.attachment = bean.attachment;
        this.hasAttchment = bean.hasAttchment;
        this.messageList = bean.messageList;
        this.attachementHashMap = bean.attachementHashMap;
        this.file = bean.file;
        this.loadingDrawable = bean.loadingDrawable;
        this.sendType = bean.sendType;
        this.question = bean.question;
        this.email = bean.email;
        this.isSent = bean.isSent;
        this.template = bean.template;
        this.request = bean.request;
        this.isQuestionClick = bean.isQuestionClick;
    }


}
