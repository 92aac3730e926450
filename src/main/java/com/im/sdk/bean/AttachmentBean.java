package com.im.sdk.bean;

import android.graphics.drawable.Drawable;

import com.im.sdk.bean.db.Attachment;

/**
 * A file sent with a message: id names it on the file server, type is its mime type and thum a
 * base64 thumbnail, decoded into thumDrawable before the message is shown.
 */
public class AttachmentBean {
    public String id;
    public String type;
    public String thum;
    public transient Drawable thumDrawable;

    public AttachmentBean() {
    }

    public AttachmentBean(Attachment attachment) {
        this.id = attachment.id;
        this.type = attachment.type;
        this.thum = attachment.thum;
    }
}
