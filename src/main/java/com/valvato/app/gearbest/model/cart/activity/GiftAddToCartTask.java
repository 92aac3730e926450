/*
 * Worker-thread job behind confirming the gift dialog. It first syncs the cart's activity group
 * items through checkCartGoods. Then it compares the dialog's checked gifts with the skus already
 * joined to the activity: checked gifts not yet joined go out as new skus, and unchecked gifts
 * that were joined have their cart item ids collected for removal, both in one replaceCart call.
 * The reply status lands in addCartStatus, and CartAddUiUpdate is posted to the UI thread even
 * after an exception. A failed sync posts CartAddFailureUi instead.
 */
package com.valvato.app.gearbest.model.cart.activity;

import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherGift;
import com.valvato.app.gearbest.model.cart.bean.CartInfoGoods;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftAddToCartTask implements Runnable {
    final GiftCheckoutListener listener;

    GiftAddToCartTask(GiftCheckoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Reset so that an exception before the replaceCart reply leaves -1, which CartAddUiUpdate
        // treats as failure.
        listener.activity.addCartStatus = -1;
        if (listener.activity.checkCartGoods(listener.cartInfo.getActGroupGoodsList())) {
            try {
                JSONArray goodsSkuArray = new JSONArray();
                // 需要被替换掉的购物车条目
                StringBuilder itemId = new StringBuilder();
                for (BuyTogetherGift gift : listener.giftInfo.getGoodsList()) {
                    boolean selected = false;
                    // A gift counts as already joined when its goodsSn equals any entry of the
                    // joined sku list.
                    for (String goodsSn : listener.cartInfo.getActJoinedSkuList()) {
                        if (gift.getGoodsSn().equals(goodsSn)) {
                            selected = true;
                            break;
                        }
                    }
                    // 新勾选的商品加入购物车，取消勾选的已加入商品从购物车中移除
                    if (gift.isChecked()) {
                        if (!selected) {
                            JSONObject skuJson = new JSONObject();
                            // 活动类型 2: 赠品，4: 热销换购
                            int orderType = 0;
                            // goodType follows the activity type: 4 gives 3, 2 gives 2, and any
                            // other type gives 0.
                            if (4 == listener.activity.activityType) {
                                // 热销商品
                                orderType = 3;
                            } else if (2 == listener.activity.activityType) {
                                // 赠品
                                orderType = 2;
                            }
                            skuJson.put("goodSn", gift.getGoodsSn());
                            skuJson.put("qty", gift.getSingleCount());
                            skuJson.put("goodType", orderType);
                            skuJson.put("activityId", listener.activity.activityId);
                            skuJson.put("warehouseCode", gift.getWarehouseCode());
                            goodsSkuArray.put(skuJson);
                        }
                    } else {
                        if (selected) {
                            String targetItemId = "";
                            // The id removed is that of the first activity group entry with the
                            // same goodsSn and a goodsType above 0. Ids are joined with commas;
                            // for example, "a" and "b" give "a,b".
                            for (CartInfoGoods actGroupGoods : listener.cartInfo.getActGroupGoodsList()) {
                                if (actGroupGoods.getGoodsSn().equals(gift.getGoodsSn()) && actGroupGoods.getGoodsType() > 0) {
                                    targetItemId = actGroupGoods.getItemId();
                                    break;
                                }
                            }
                            if (itemId.length() == 0) {
                                itemId.append(targetItemId);
                            } else {
                                itemId.append(",").append(targetItemId);
                            }
                        }
                    }
                }

                // Removal ids and new skus go out together in one blocking replaceCart call.
                String result = CartApi.getInstance().replaceCart(listener.activity, itemId.toString(), goodsSkuArray);
                JSONObject rootObj = new JSONObject(result);
                listener.activity.addCartStatus = rootObj.optInt("status");
                if (listener.activity.addCartStatus == 0) {
                    // 加入购物车后的回调信息处理
                    String dataJson = rootObj.optString("data");
                    // On success, the reply data goes to CartUtils.refreshCartCount before the UI
                    // update is posted.
                    CartUtils.refreshCartCount(listener.activity, dataJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posted from finally, so the UI side runs after every successful sync and reads
                // whatever addCartStatus holds.
                listener.activity.runOnUiThread(new CartAddUiUpdate(this));
            }
        } else {
            listener.activity.runOnUiThread(new CartAddFailureUi(this));
        }
    }
}
