/*
 * Serializable state behind one shown post: text, images, author, expand and like and collect
 * flags, counters, share fields and one linked Goods entry. Object fields such as images and goods
 * stay null until filled.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowComment implements Serializable {

    public String id;
    public String title;
    public String content;

    public ArrayList<Image> images;
    public String authorId;
    public String authorIcon;
    public String authorName;
    public boolean needViewMore; // 是否需要显示展开全文按钮
    public boolean isViewMored;
    public boolean isLiked;
    public boolean isCollected;

    public int rateCount;
    public int commentCount;
    public int type;

    public String code;
    public String shareUrl;
    public String shareTitle;
    public String shareImg;
    public String summary;
    public Goods goods;
}
