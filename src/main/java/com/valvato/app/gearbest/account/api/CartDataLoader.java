/*
 * Fetches three kinds of cart-side data for a CartFragment and writes each result straight into
 * one of its fields: stock shipping checks into stockCheckArray, coupons into cartCoupons and
 * payment status into payStatus. The first two walk the fragment's cartInfo tree (groups, shops,
 * goods and each goods item's accessories) to build a comma-separated list of unique keys, then
 * parse the string returned by CartApi. The third goes through RequestClient with a callback.
 * Failures are only printed, so the fragment keeps whatever value it had before.
 */
package com.valvato.app.gearbest.account.api;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.base.bean.CartCouponBean;
import com.valvato.app.gearbest.model.cart.bean.CartAllInfoBean;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.cart.bean.CartPayStatusModel;
import com.valvato.app.gearbest.model.cart.bean.GroupListBean;
import com.valvato.app.gearbest.model.cart.bean.ShopListBean;
import com.valvato.app.gearbest.model.cart.fragment.CartFragment;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

public class CartDataLoader {

    /**
     * Log tag for the debug lines written after a response with status 0.
     */
    private String tag = CartDataLoader.class.getSimpleName();
            /**
             * Source of cartInfo and target of every result. If cartInfo is null, loadGoodsStatus
             * makes no request and loadCoupons sends an empty key list.
             */
            CartFragment fragment;

    public CartDataLoader(CartFragment f) {
        fragment = f;
    }

    /**
     * 获取商品不通邮状态
     */
    public void loadGoodsStatus() {
        try {
            StringBuilder builder = new StringBuilder();
            CartAllInfoBean res = fragment.cartInfo;
            if (res != null) {
                List<GroupListBean> group_list = res.getGroupList();
                for (GroupListBean item : group_list) {
                    List<ShopListBean> shopList = item.getShopList();
                    for (ShopListBean shop : shopList) {
                        List<CartGoodsBean> goodsList = shop.getGoodsList();
                        for (CartGoodsBean goods : goodsList) {
                            // Shipping-check keys are the goods SN and the warehouse code joined
                            // by an underscore.
                            String goods_key = goods.getGoodsSn() + "_" + goods.getWarehouseCode();
                            // A key is skipped when it already appears as a whole entry in the
                            // joined list.
                            if (!("," + builder + ",").contains("," + goods_key + ",")) {
                                // The comma-wrapped test only matches whole entries: with builder
                                // "A_1,B_2", key "B_2" is found in ",A_1,B_2," and skipped, but
                                // key "A" is appended because ",A," never occurs. The first key is
                                // written bare and later ones get a leading comma.
                                if (builder.length() == 0) {
                                    builder.append(goods_key);
                                } else {
                                    builder.append(",").append(goods_key);
                                }
                            }

                            // Accessories go into the same list as the main goods, so an accessory
                            // whose key matches a main item is sent only once.
                            List<CartGoodsBean> accessoryList = goods.getAccessoryList();
                            for (CartGoodsBean acc : accessoryList) {
                                String acc_key = acc.getGoodsSn() + "_" + acc.getWarehouseCode();
                                if (!("," + builder + ",").contains("," + acc_key + ",")) {
                                    if (builder.length() == 0) {
                                        builder.append(acc_key);
                                    } else {
                                        builder.append(",").append(acc_key);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String res_str = null;
            // An empty key list means no request is made, so stockCheckArray stays unchanged.
            if (builder.length() > 0) {
                res_str = CartApi.getInstance().checkShip(fragment.getContext(), builder.toString());
            }
            if (res_str != null) {
                JSONObject res_json = new JSONObject(res_str);
                int status = res_json.optInt("status");
                if (status == 0) {
                    LogUtils.logDebugWithTag(tag, "不通邮检测");
                    // getJSONArray throws when "data" is missing or not an array; the catch below
                    // then leaves stockCheckArray as it was.
                    fragment.stockCheckArray = res_json.getJSONArray("data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取使用的优惠卷
     */
    public void loadCoupons() {
        try {
            StringBuilder builder = new StringBuilder();
            CartAllInfoBean res = fragment.cartInfo;
            if (res != null) {
                List<GroupListBean> group_list = res.getGroupList();
                for (GroupListBean item : group_list) {
                    List<ShopListBean> shopList = item.getShopList();
                    for (ShopListBean shop : shopList) {
                        List<CartGoodsBean> goodsList = shop.getGoodsList();
                        for (CartGoodsBean goods : goodsList) {
                            // Coupon keys use a different order and one extra field: warehouse
                            // code, then shop code, then goods SN, each joined by an underscore.
                            String goods_key = goods.getWarehouseCode() + "_" + goods.getShopCode()
                                    + "_" + goods.getGoodsSn();
                            if (!("," + builder + ",").contains("," + goods_key + ",")) {
                                if (builder.length() == 0) {
                                    builder.append(goods_key);
                                } else {
                                    builder.append(",").append(goods_key);
                                }
                            }

                            List<CartGoodsBean> accessoryList = goods.getAccessoryList();
                            for (CartGoodsBean acc : accessoryList) {
                                String acc_key = acc.getWarehouseCode() + "_" + acc.getShopCode()
                                        + "_" + acc.getGoodsSn();
                                if (!("," + builder + ",").contains("," + acc_key + ",")) {
                                    if (builder.length() == 0) {
                                        builder.append(acc_key);
                                    } else {
                                        builder.append(",").append(acc_key);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Unlike loadGoodsStatus, the coupon request is made even when the key list is empty.
            String res_str = CartApi.getInstance().getCartCoupon(fragment.getContext(), builder.toString());
            if (res_str != null) {
                JSONObject res_json = new JSONObject(res_str);
                int status = res_json.optInt("status");
                if (status == 0) {
                    LogUtils.logDebugWithTag(tag, "获取coupon数据");
                    // cartCoupons is replaced only on status 0, so a failed request keeps the
                    // previous coupons.
                    fragment.cartCoupons = SerializationUtils.parseList(res_json.optString("data"),
                            CartCouponBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载支付相关状态
     */
    public void loadPayRelate(boolean isCartEmpty) {
        // The callback drops the result when the fragment's context belongs to a finishing
        // activity, and it ignores failures, so in both cases payStatus keeps its previous value.
        ResponseCallback callback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(int what, @Nullable Object tag, int httpCode, String response) {
                if (GearbestUtil.isActivityFinishing(fragment.getContext()))
                    return;
                try {
                    JSONObject res_json = new JSONObject(response);
                    int status = res_json.optInt("status");
                    if (status == 0) {
                        fragment.payStatus = SerializationUtils.parseObject(
                                res_json.optString("data"), CartPayStatusModel.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int what, @Nullable Object tag, int httpCode, @Nullable Exception error) {
            }
        };
        // An empty cart goes through getSync with no parameters, and a non-empty cart through
        // getString with an empty map. Both use the same callback, which is the only place
        // payStatus is set.
        if (isCartEmpty) {
            RequestClient.getInstance(fragment.getContext()).getSync("cart/pay-relate",
                    null, null, String.class, true, callback);
        } else {
            RequestClient.getInstance(fragment.getContext()).getString("cart/pay-relate",
                    new ArrayMap<>(), true, callback);
        }
    }

}
