/*
 * Picture item that the loop pager can show, carrying the original image URL, a compressed image
 * URL and a video id.
 */
package com.valvato.app.gearbest.model.community.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

import java.io.Serializable;

public class Image extends LoopPagerItem implements Serializable {

    public String oriImageUrl;  //原图URL
    public String imageUrl;   //压缩图
    public String videoId;
}
