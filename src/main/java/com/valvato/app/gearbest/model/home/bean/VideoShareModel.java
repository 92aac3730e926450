/*
 * Holds a video share's detail URL, title and image URL as public strings.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class VideoShareModel implements Serializable {

    public String content;//详情url
    public String title;//分享标题
    public String imgUrl;//分享图

}
