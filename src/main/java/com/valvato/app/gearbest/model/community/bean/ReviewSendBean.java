/*
 * Plain holder of seven strings, filled in a single constructor call; all fields are public and
 * can be changed afterwards.
 */
package com.valvato.app.gearbest.model.community.bean;

/**
 * 评论点赞传参
 */
public class ReviewSendBean {
    public String inID;
    public String inurl;
    public String inty;
    public String userID;
    public String name;
    public String ty;
    public String tp;

    /**
     * Arguments come in the order name, inID, userID, inurl, inty, ty, tp, which differs from the
     * field declarations, so callers must follow this signature.
     */
    public ReviewSendBean(String name, String inID, String userID, String inurl, String inty, String ty, String tp) {
        this.name = name;
        this.inID = inID;
        this.userID = userID;
        this.inurl = inurl;
        this.inty = inty;
        this.ty = ty;
        this.tp = tp;
    }
}
