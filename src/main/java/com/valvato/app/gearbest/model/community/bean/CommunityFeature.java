/*
 * Serializable entry in a post's large-image list, with image, link, title and other descriptive
 * string fields.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;

public class CommunityFeature implements Serializable {
    public String image;
    public String url;
    public String title;
    public String code;
    public String type;
    public String id;
    public String info;
}
