package com.valvato.app.gearbest.support.sdks.bean;

import java.io.Serializable;

/**
 * Base for tracked analytics events; equality and hashing depend on both action and af_content_id,
 * so action may not be null once the model is compared or put in a hash collection.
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
            // Reads the raw fields, not the null-safe getter; a null af_content_id only equals another
            // null.
            return (baseModel.af_content_id == null ? af_content_id == null : baseModel.af_content_id.equals(af_content_id)) && baseModel.action.equals(action);
        }
        // Reached for null or any other type; Object.equals then returns false unless it is the
        // same instance.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A null af_content_id contributes 0 to the hash.
        result = 31 * result + (af_content_id == null ? 0 : af_content_id.hashCode());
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
