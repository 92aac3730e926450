/*
 * Serializable record of one comment on a post, with the author's display details, like state,
 * counters, a creation time and at most one nested Reply.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;

public class CommentList implements Serializable {

    public String feedId;//帖子id

    public String reviewId;//评论id

    public String avatar;//头像

    public String nickname;//昵称

    public String content;//评论内容

    public int subReviewsCount;//回复评论人数

    public int likesCount;//点赞人数

    public boolean isLiked; //是否被当前用户点赞

    public String authorId;

    public boolean isAuthor;//是否该帖子的作者

    public boolean isSelf;//是否是我自己

    public int isSelected;

    public long createTime;

    public Reply reply;

    /**
     * Reply is a non-static inner class, so each instance keeps a reference to its enclosing
     * CommentList, and serializing a Reply also serializes that outer comment.
     */
    public class Reply implements Serializable {
        public String reviewId;//回复评论id
        public String avatar;//头像
        public String nickname;//昵称
        public String content;//评论内容
        public int likesCount;//点赞数量
        public boolean isLiked;//是否被当前用户点赞
        public String authorId;
        public String parentReviewid;    //父评论id
        public String replyUser;  //回复的用户id
        public String replyUserNickname; //回复用户昵称
        public boolean isReplyAuthor;

        public long createTime;
        public boolean isAuthor;
        public boolean isSelf;
    }

}
