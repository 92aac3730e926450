/*
 * Selectable language with a display name, a key and an enable flag. Equality and hashing depend
 * only on the key, compared without regard to case.
 */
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
     * Two Language objects match on key, ignoring case. Two null keys match, and hashCode is
     * overridden to agree.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Language) {
            Language item = (Language)obj;
            return key == null ? item.key == null : key.equalsIgnoreCase(item.key);
        }
        return super.equals(obj);
    }

    /**
     * Folds each char through toUpperCase and then toLowerCase, the same folding equalsIgnoreCase
     * uses, so keys that match also hash alike. "EN" and "en" both give 31 × 101 + 110 = 3241, and
     * a null key hashes to 0.
     */
    @Override
    public int hashCode() {
        if (key == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < key.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
        }
        return h;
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
