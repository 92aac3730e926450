/*
 * Holds the state for a gift dialog as public, mutable fields with defaults. They are filled
 * either field by field or through the seven-argument constructor, while the one-argument
 * constructor sets only giftType.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class UserGiftDialogModel implements Serializable {
     public boolean isShowDialog = false;
     public boolean hasGift = false;
     public int giftType;
     public int levelId = 0;
     public int titleId = 0;
     public String titlName = "";
     public long giftId = 0;
     /**
      * No constructor sets complete, so it stays 3 unless it is assigned directly.
      */
     public int complete = 3;


    public UserGiftDialogModel(int type){
        this.giftType = type;
    }

    public UserGiftDialogModel() {
    }

    public UserGiftDialogModel(boolean isShowDialog, boolean hasGift,int giftType, int levelId, int titleId, String titlName, long giftId) {
        this.isShowDialog = isShowDialog;
        this.hasGift = hasGift;
        this.giftType = giftType;
        this.levelId = levelId;
        this.titleId = titleId;
        this.titlName = titlName;
        this.giftId = giftId;
    }
}
