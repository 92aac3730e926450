package com.im.sdk.bean.website;

/**
 * Texts of the chat screen as the site words them.
 */
public class IMSdkBean {
    public String website_closed;
    public String send_email_success;
    public String submit_rated;
    public String input_empty;
    public String no_more;
    public String submit_end_talk;
}
