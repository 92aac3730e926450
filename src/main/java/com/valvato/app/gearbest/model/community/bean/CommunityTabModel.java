/*
 * Response wrapper listing community tabs; data starts as an empty list, so callers get an empty
 * list when it is never filled. Each tab has an id, name, url, type and featured flag.
 */
package com.valvato.app.gearbest.model.community.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityTabModel implements Serializable {

    public int status;
    public String msg;
    public List<TabModel> data =new ArrayList<>();

    public static class TabModel implements Serializable {
        public String id;
        public String name;
        public String url;
        public int type;
        public boolean isFeatured;
    }

}
