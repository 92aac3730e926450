/*
 * Serializable featured-post entry holding the owner and post ids, a title, short link, cover URL
 * and numeric type.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;

public class TopFeature implements Serializable {
    public String userId;

    public String feedId;

    public String title;

    public String shortUrl;

    public String coverUrl;

    public int type;

}
