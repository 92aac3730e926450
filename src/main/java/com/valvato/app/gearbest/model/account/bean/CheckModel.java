/*
 * Check-in data: signRule starts as an empty string and both lists start empty, so they read as
 * non-null unless overwritten with null; isSign defaults to 0.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;
import com.valvato.app.gearbest.model.home.bean.CheckItemModel;

import java.util.ArrayList;
import java.util.List;

public class CheckModel extends BaseModel {


    public String signRule = "";
    public int isSign;
    public List<CheckItemModel> dayList = new ArrayList<>();
    public String lastDayTips;

    public List<CheckBannerModel> themeActivity = new ArrayList<>();

    public String banner;

}
