package com.im.sdk.bean;

/**
 * Site state; closed is true while the site takes no chats.
 */
public class InitWebSiteBean {
    public boolean closed;
}
