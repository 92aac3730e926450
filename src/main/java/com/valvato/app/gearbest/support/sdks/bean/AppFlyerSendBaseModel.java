package com.valvato.app.gearbest.support.sdks.bean;

import java.io.Serializable;

/**
 * Base for tracked analytics events; equality and hashing depend on both action and af_content_id,
 * so neither may be null once the model is compared or put in a hash collection.
 */
public class AppFlyerSendBaseModel implements Serializable {
    public boolean isUpload;
    public String af_inner_mediasource_type;
    public String action;
    public String af_content_id;

    public AppFlyerSendBaseModel(String action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof AppFlyerSendBaseModel) {
            AppFlyerSendBaseModel baseModel = (AppFlyerSendBaseModel) o;
            // Reads the raw fields, not the null-safe getter, so a null af_content_id on the other
            // model throws here.
            return baseModel.af_content_id.equals(af_content_id) && baseModel.action.equals(action);
        }
        // Reached for null or any other type; Object.equals then returns false unless it is the
        // same instance.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Throws on a null af_content_id; set the content id before hashing.
        result = 31 * result + af_content_id.hashCode();
        result = 31 * result + action.hashCode();
        return result;
    }

    public String getAf_content_id(){
        // Callers get an empty string instead of null, but equals and hashCode still see the raw
        // null.
        return af_content_id == null ? "" : af_content_id;
    }
    public void setAf_content_id(String af_content_id) {
        this.af_content_id = af_content_id;
    }
    public String getAf_inner_mediasource_type() {
        return af_inner_mediasource_type;
    }

    public void setAf_inner_mediasource_type(String af_inner_mediasource_type) {
        this.af_inner_mediasource_type = af_inner_mediasource_type;
    }

}
