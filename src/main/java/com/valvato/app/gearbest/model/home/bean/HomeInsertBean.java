/*
 * Carries an int index and an added flag, and orders instances by ascending index so they and
 * subclasses can be sorted.
 */
package com.valvato.app.gearbest.model.home.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class HomeInsertBean implements Comparable<HomeInsertBean>, Serializable {
    public int getIndex() {
        return index;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;
    private boolean added;

    /**
     * Uses branches instead of subtraction, so extreme indexes cannot overflow; for example,
     * indexes 3 and 7 give -1, and equal indexes give 0.
     */
    @Override
    public int compareTo(@NonNull HomeInsertBean o) {
        if (this.getIndex() > o.getIndex()) {
            return 1;
        } else if (this.getIndex() < o.getIndex()) {
            return -1;
        } else {
            return 0;
        }
    }
}
