/*
 * Serializable inquiry record holding a customer name, add time, content and reply, all as
 * strings.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class Inquiry implements Serializable {

    /**
     * The fields have no access modifier, so code in this package can read and write them without
     * going through the getters and setters.
     */
    String customer_name;
    String web_addtime;
    String i_content;
    String reply;

    public String getCustomer_name() {
        return customer_name;
    }

    public String getI_content() {
        return i_content;
    }

    public String getReply() {
        return reply;
    }

    public String getWeb_addtime() {
        return web_addtime;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setI_content(String i_content) {
        this.i_content = i_content;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setWeb_addtime(String web_addtime) {
        this.web_addtime = web_addtime;
    }
}
