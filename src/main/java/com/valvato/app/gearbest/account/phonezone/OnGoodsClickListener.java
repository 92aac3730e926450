/*
 * Callback contract for taps on goods: one method for a goods entry with its list position, and
 * one for a category goods entry with no position, each passed an AppFlyerSendGoodsModel
 * alongside.
 */
package com.valvato.app.gearbest.account.phonezone;

import android.view.View;

import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;

public interface OnGoodsClickListener {
    void onGoodsClick(View view, int position, GoodsFrom goods, AppFlyerSendGoodsModel info);
    void onCategoryGoodsClick(View view, CategoryGoodsModel goods, AppFlyerSendGoodsModel info);
}
