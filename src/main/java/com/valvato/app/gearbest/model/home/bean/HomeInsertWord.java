package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Row of search words to insert into the home goods list at its index.
 */
public class HomeInsertWord extends HomeInsertBean implements Serializable {
    private ArrayList<Word> words;

    public ArrayList<Word> getWords() {
        return words;
    }

    public void setWords(ArrayList<Word> words) {
        this.words = words;
    }

    public class Word implements Serializable {
        private String title;
        private String deeplink;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }
    }
}
