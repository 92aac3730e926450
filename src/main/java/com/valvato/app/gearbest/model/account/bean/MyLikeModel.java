/*
 * One page of favorited products. lists starts empty, and totalCount is kept as a string while the
 * page numbers are ints.
 */
package com.valvato.app.gearbest.model.account.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MyLikeModel extends BaseModel {
    public int currentPage;
    public int totalPage;
    public String totalCount;
    public List<LikeGoodModel> lists = new ArrayList<>();
}
