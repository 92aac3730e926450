/*
 * Holds one subscription entry with public fields: goods title, image and serial, a title, start
 * and end times as long values, an int type, platform, language, warehouse code, app link and id.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

/**
 * 预售订阅列表项
 */

public class SubscribeItemModel extends BaseModel {

    public String goodsTitle;
    public String goodsImage;
    public String goodSn;
    public long startTime;
    public int type;
    public String platform;
    public String lang;
    public String wirWhCode;
    public String title;
    public long endTime;
    public String appLinkUrl;
    public String id;
}
