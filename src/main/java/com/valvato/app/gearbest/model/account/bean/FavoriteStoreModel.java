/*
 * One page of favorite stores: the page number, page size, overall count and that page's
 * StoreInfoModel entries.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.List;

public class FavoriteStoreModel extends BaseModel {
    public int page;
    public int pageSize;
    public int totalCount;
    public List<StoreInfoModel> data;
}
