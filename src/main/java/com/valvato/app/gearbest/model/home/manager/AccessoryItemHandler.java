/*
 * Handles taps in the accessory dialog: tapping an item opens that accessory's detail screen, and
 * its add button puts the accessory in the cart under the main product, both through the popup and
 * data held by the AddCartCallback.
 */
package com.valvato.app.gearbest.model.home.manager;

import com.valvato.app.gearbest.model.category.adapter.AccessoryAdapter;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;

class AccessoryItemHandler implements AccessoryAdapter.OnItemActionListener {
    final AddCartCallback callback;

    AccessoryItemHandler(AddCartCallback addCartCallback) {
        callback = addCartCallback;
    }

    @Override
    public void onItemClick(GoodsPartItem item) {
        GoodsDetailsActivity.launchActivity(callback.popup.activity, item.getWebGoodSn(), item.getVirWhCode());
    }

    @Override
    public void onAddToCartClick(GoodsPartItem item) {
        callback.popup.addAccessoryToCart(callback.data, item);
    }
}
