/*
 * Serializable uploader profile: nickname, avatar, user id and creation time.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;

public class VideoUserModel implements Serializable {

    public String nickname;
    public String avatar;
    public String userId;
    public long createTime;
}
