package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class Language implements Serializable {

    private String name;
    private String key;
    private int enable;

    public String getName() {
        return name;
    }

    /**
     * Two Language objects match on key, ignoring case. A null key throws, and hashCode is not
     * overridden to agree.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Language) {
            Language item = (Language)obj;
            return key.equalsIgnoreCase(item.key);
        }
        // Objects that are not a Language fall back to identity equality.
        return super.equals(obj);
    }

    public String getKey() {
        return key;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getEnable() {
        return enable;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
