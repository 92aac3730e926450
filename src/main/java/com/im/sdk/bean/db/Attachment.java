package com.im.sdk.bean.db;

import com.im.sdk.bean.AttachmentBean;

/**
 * Stored form of an AttachmentBean.
 */
public class Attachment {
    public String id;
    public String type;
    public String thum;

    public Attachment(AttachmentBean bean) {
        this.id = bean.id;
        this.type = bean.type;
        this.thum = bean.thum;
    }
}
