package com.im.sdk.bean.db;

import com.im.sdk.bean.AttachmentBean;
import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.ai.AiTemplate;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A message as the local chat history stores it (see DBManager).
 */
public class ChatMessage {
    public String msgid;
    public String messageId;
    public String message;
    public int source;
    public long createTime;
    public long saveTime;
    public String from;
    public String curSessionId;
    public String email;
    public int agentMsgStatus;
    public int visitorMsgStatus;
    public long retryTime;
    public String filePath;
    public Collection<Attachment> attachments;
    public AiTemplate template;

    public ChatMessage(MessagesBean bean) {
        this.msgid = bean.msgid;
        this.messageId = bean._id;
        this.message = bean.message;
        this.source = bean.source;
        this.createTime = bean.getCreateTime();
        this.saveTime = bean.saveTime;
        this.from = bean.from;
        this.curSessionId = bean.curSessionId;
        this.email = bean.email;
        this.agentMsgStatus = bean.agnetMsgStatus;
        this.visitorMsgStatus = bean.visitorMsgStatus;
        this.retryTime = bean.retry_time;
        this.filePath = bean.file != null ? bean.file.getPath() : null;
        if (bean.attachment != null) {
            attachments = new ArrayList<>();
            for (AttachmentBean attachmentBean : bean.attachment) {
                attachments.add(new Attachment(attachmentBean));
            }
        }
        this.template = bean.template;
    }
}
