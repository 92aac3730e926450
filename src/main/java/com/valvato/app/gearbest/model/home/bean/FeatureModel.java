/*
 * Nests a FeatureDataModel, whose cover is a Covermodel, beside status and msg fields. The nested
 * classes are static, so each can be created without an outer instance.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class FeatureModel implements Serializable {

    public FeatureDataModel data;

    public int status;

    public String msg;

    public static class FeatureDataModel implements Serializable {
        public String id;
        public String type;
        public Covermodel cover;
        public String shortUrl;
        public String title;
        public String tab;
        public String userId;

        public static class Covermodel implements Serializable {
            public String type;
            public String coverUrl;
            public String url;

        }

    }

}
