/*
 * Serializable response holder with a status code, message and a list of DataBean entries carrying
 * name, keyword, url and type; data stays null until assigned.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.List;

public class TipKeywordsModel implements Serializable {

    public int status;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String name;
        public String keyword;
        public String url;
        public String type;
    }
}
