/*
 * Holds tracking values for a listing: plan code, plan, version and bucket ids, and policy. Each
 * lower-case field also accepts its camel-case JSON key.
 */
package com.valvato.app.gearbest.model.category.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DataPostModel implements Serializable {
    @JSONField(alternateNames = "planCode")
    public String plancode;
    @JSONField(alternateNames = "planId")
    public String planid;
    @JSONField(alternateNames = "versionId")
    public String versionid;
    @JSONField(alternateNames = "bucketId")
    public String bucketid;
    public String policy;
}
