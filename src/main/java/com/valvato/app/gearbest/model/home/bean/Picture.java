/*
 * Represents one picture for the looping pager, keeping a display URL and an original URL.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;

import java.io.Serializable;

public class Picture extends LoopPagerItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized Picture objects readable after
     * compatible class edits. Changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 20946553564446593L;
    // 图片地址
    private String img_url;
    private String img_original;

    public String getImg_original() {
        return img_original;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_original(String img_original) {
        this.img_original = img_original;
    }

    /**
     * Mirrors the URL into the inherited pager item. img_original is not passed on, so only
     * img_url reaches the pager item.
     */
    public void setImg_url(String img_url) {
        this.img_url = img_url;
        super.setImgUrl(img_url);
    }

    @Override
    public String toString() {
        return "Picture [img_url=" + img_url + ", img_original=" + img_original
                + "]";
    }

}
