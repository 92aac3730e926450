/*
 * Static helpers for the cart screen: they mark cart beans from server data (no-ship flags, shop
 * coupons), work out shop and group selection flags from item flags, and run the cart's network
 * actions. Express checkout and cart buy both show a loading dialog on the CartFragment and send a
 * request through RequestClient. Their callbacks close the dialog and then open QuickPayActivity
 * or CreateOrderActivity, doing nothing once the host activity is finishing. initSession fetches a
 * session uuid for guests that have none and stores it both in AppPrefs and on the application.
 * The cart badge number lives in the "cart_count" preference: refreshCartCount writes it and
 * getCartCount reads it back. The two tracking methods each build a de-duplicated, comma-joined
 * list of selected goods codes for an analytics event.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.model.base.bean.CartCouponBean;
import com.valvato.app.gearbest.model.base.bean.ShopBean;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.activity.QuickPayActivity;
import com.valvato.app.gearbest.model.cart.bean.CartAllInfoBean;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.cart.bean.GroupInfoBean;
import com.valvato.app.gearbest.model.cart.bean.GroupListBean;
import com.valvato.app.gearbest.model.cart.bean.ShopListBean;
import com.valvato.app.gearbest.model.cart.fragment.CartFragment;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartUtils {

    /**
     * 与无货列表中goodSn和warehouseCode都匹配的商品标记为不可发货
     */
    public static void markUnshippableGoods(CartGoodsBean goodsBean, JSONArray shipDenifyJarr) {
        // A null bean or an empty list leaves the bean as it is. The method can only lower
        // isCanShip to 0 and never sets it back to 1, so a bean already marked stays marked.
        if (goodsBean == null) {
            return;
        }
        if (shipDenifyJarr == null || shipDenifyJarr.length() == 0) {
            return;
        }
        String goodsSn = goodsBean.getGoodsSn();/***购物车商品goodsSn*/
        String warehouseCode = goodsBean.getWarehouseCode();/***购物车商品仓库编码warehouseCode*/
        // Every entry is checked, not just the first match, and both codes are compared
        // case-insensitively. For example, an entry with goodSn "ab12" and warehouseCode "w1"
        // matches a bean holding "AB12" and "W1". An entry missing a key yields an empty string
        // from optString, so it matches only a bean whose code is also empty.
        for (int i = 0; i < shipDenifyJarr.length(); i++) {
            JSONObject jsonObject = shipDenifyJarr.optJSONObject(i);
            String goodSnServer = jsonObject.optString("goodSn");
            String warehouseCodeServer = jsonObject.optString("warehouseCode");
            if (goodsSn.equalsIgnoreCase(goodSnServer) && warehouseCode.equalsIgnoreCase(warehouseCodeServer)) {
                goodsBean.setIsCanShip(0);
            }
        }
    }

    /**
     * 将对应shopCode商铺优惠券信息赋值到ShopBean的couponList中
     */
    public static void applyShopCoupons(ShopBean shopBean, List<CartCouponBean> cartCouponList) {
        if (shopBean == null) {
            return;
        }
        if (cartCouponList == null || cartCouponList.size() == 0) {
            return;
        }
        // Every coupon entry is scanned, and each match overwrites couponList. If two entries
        // carry the same shop code, the later one's list is what the shop keeps. Entries whose
        // shop code is blank or the word "null" are skipped, so they never attach to a shop.
        String shopCode = shopBean.getShopCode();
        for (int k = 0; k < cartCouponList.size(); k++) {
            CartCouponBean cartCouponBean = cartCouponList.get(k);
            String unIdCoupon = cartCouponBean.getShopCode();
            if (!StringUtils.isBlankOrNull(unIdCoupon) && unIdCoupon.equalsIgnoreCase(shopCode)) {
                shopBean.setCouponList(cartCouponBean.getList());
            }
        }
    }

    /**
     * 初始化引导：如果未登录，UUID没有存起来，需要获取
     **/
    public static void initSession(final Context context) {
        // A uuid is requested only when the user is not logged in and no session id is held in
        // memory. isBlankOrNull also treats the text "null" as missing, so a stored "null"
        // triggers a new request.
        String session_id = GearbestApplication.getInstance().getSession_id();
        boolean is_login = AppPrefs.isLoggedIn(context);
        if (StringUtils.isBlankOrNull(session_id) && !is_login) {
            try {
                HomeDataManager.getInstance().requestSessionId(context, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object tg, int requestRetryTime, String response) {
                        // The callback can arrive after the screen is gone; the uuid is still saved,
                        // but no toast is shown on a finished activity.
                        boolean finishing = GearbestUtil.isActivityFinishing(context);
                        try {
                            // The response must be JSON with an integer status. Status 0 means
                            // data.uuid holds the new id, while any parse error falls into the
                            // catch below.
                            JSONObject object = new JSONObject(response);
                            int status = object.optInt("status");
                            JSONObject data = object.optJSONObject("data");
                            if (status == 0) {
                                // The uuid goes to the "session_id" preference and onto the
                                // application. Later calls then find it at the top of this method
                                // and skip the request.
                                String uuid = data.optString("uuid");
                                /***保存UUID到文件哈*/
                                AppPrefs.saveStringPref(context, "session_id", uuid);
                                GearbestApplication.getInstance().setSession_id(uuid);
                            } else if (!finishing) {
                                ToastHelper.getInstance(context).show(R.string.failure);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!finishing) {
                                ToastHelper.getInstance(context).show(R.string.failure);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object tg, int requestRetryTime, @Nullable Exception error) {
                        // A transport failure only prints the error and, if the screen is still
                        // alive, shows the generic failure toast. No stored session id changes.
                        if (error != null) error.printStackTrace();
                        if (GearbestUtil.isActivityFinishing(context)) {
                            return;
                        }
                        ToastHelper.getInstance(context).show(R.string.failure);

                    }
                });
            } catch (Exception e) {
                // This catch covers exceptions raised while issuing the request itself. Unlike the
                // callbacks, this path shows the toast without checking whether the activity is
                // finishing.
                e.printStackTrace();
                ToastHelper.getInstance(context).show(R.string.failure);
            }
        }
    }


    /**
     * 遍历购物车，查询选择得商品
     */
    public static boolean hasSelectedGoods(List<CartGoodsBean> unValidGoodsList) {
        // The scan stops at the first bean whose isSelected is 1. A null or empty list gives
        // false.
        boolean isGoodsSelected = false;
        if (unValidGoodsList != null) {
            for (CartGoodsBean bean : unValidGoodsList) {
                if (bean.getIsSelected() == 1) {
                    isGoodsSelected = true;
                    break;
                }
            }
        }
        return isGoodsSelected;
    }

    /**
     * 根据商品的选中状态同步店铺或分组的选中状态
     **/
    public static void updateSelectionState(CartAllInfoBean cartAllInfoBean) {
        // The group type decides where the derived flag goes. Type 0 sets one flag per shop, types
        // 1 and 2 set a single flag on the group, and other types are left unchanged. A shop or
        // group is 1 only when none of its goods has isSelected 0, so a shop or group with no
        // goods comes out as 1.
        for (GroupListBean groupListBean : cartAllInfoBean.getGroupList()) {

            GroupInfoBean groupInfoBean = groupListBean.getGroupInfo();
            if (groupInfoBean.getGroupType() == 0) {
                for (ShopListBean shopListBean : groupListBean.getShopList()) {
                    int isShopSelected = 1;
                    // For example, goods flags 1, 0, 1 stop the scan at index 1 and mark the shop
                    // 0.
                    for (int i = 0; i < shopListBean.getGoodsList().size(); i++) {
                        if (shopListBean.getGoodsList().get(i).getIsSelected() == 0) {
                            isShopSelected = 0;
                            break;
                        }
                    }
                    shopListBean.getShopInfo().setIsSelected(isShopSelected);
                }
            }
            if (groupInfoBean.getGroupType() == 1) {
                int isGroupSelected = 1;
                for (ShopListBean shopListBean : groupListBean.getShopList()) {
                    // break leaves only this shop's goods loop and the outer loop moves on to the
                    // next shop. Once isGroupSelected is 0, nothing sets it back to 1.
                    for (int i = 0; i < shopListBean.getGoodsList().size(); i++) {
                        if (shopListBean.getGoodsList().get(i).getIsSelected() == 0) {
                            isGroupSelected = 0;
                            break;
                        }
                    }
                }
                groupInfoBean.setIsSelected(isGroupSelected);
            }

            if (groupInfoBean.getGroupType() == 2) {
                int isGroupSelected = 1;
                for (ShopListBean shopListBean : groupListBean.getShopList()) {
                    for (int i = 0; i < shopListBean.getGoodsList().size(); i++) {
                        if (shopListBean.getGoodsList().get(i).getIsSelected() == 0) {
                            isGroupSelected = 0;
                            break;
                        }
                    }
                }
                groupInfoBean.setIsSelected(isGroupSelected);
            }
        }
    }

    /**
     * 调用express-checkout接口，成功后跳转快捷支付界面
     */
    public static void expressCheckout(final CartFragment cartFragment, String channelCode) {
        // Nothing is sent when the fragment is null or detached, which ensures getContext below
        // has a host to return.
        if (cartFragment == null || !cartFragment.isAdded()) {
            return;
        }
        try {
            final Context context = cartFragment.getContext();
            // The dialog opened here is closed in three places: the finally block in onSuccess,
            // onFailure, or the outer catch if sending throws. When the activity is already
            // finishing, both callbacks return before reaching dismissLoading.
            cartFragment.showLoadingDialogWithCancel(R.string.loading,false);
            ArrayMap<String, Object> params = new ArrayMap<String, Object>();
            // The channel code is the only parameter sent with the payment/express-checkout
            // request.
            params.put("channelCode", channelCode);
            RequestClient.getInstance(context).getString("payment/express-checkout", params, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, @Nullable Object tg, int requestRetryTime, String response) {
                    if (GearbestUtil.isActivityFinishing(cartFragment.getActivity())) {
                        return;
                    }
                    try {
                        JSONObject jsObject = new JSONObject(response);
                        int status = jsObject.optInt("status");
                        // A non-zero status closes the dialog through the finally block and shows
                        // the server message, or a generic failure toast when there is none.
                        if (status == 0) {
                            // data is read as text and parsed a second time. Its redirectUrl is
                            // the only value passed on to QuickPayActivity, and a missing
                            // redirectUrl becomes an empty string.
                            String data = jsObject.optString("data");
                            JSONObject jsonObject = new JSONObject(data);
                            String redirectUrl = jsonObject.optString("redirectUrl");
                            context.startActivity(QuickPayActivity.getStartIntent(context, redirectUrl));
                        } else {
                            String msg = jsObject.optString("msg");
                            ToastHelper.getInstance(context).show(TextUtils.isEmpty(msg) ? context.getString(R.string.msg_failure_1) : msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cartFragment.dismissLoading();
                    }
                }


                @Override
                public void onFailure(int statusCode, @Nullable Object tg, int requestRetryTime, @Nullable Exception error) {
                    if (error != null) error.printStackTrace();
                    if (GearbestUtil.isActivityFinishing(cartFragment.getActivity())) {
                        return;
                    }
                    cartFragment.dismissLoading();
                }
            });
        } catch (Exception e) {
            cartFragment.dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * 获取购物车数量
     */
    public static int getCartCount(Context context) {
        // Returns the value last stored by refreshCartCount, or 0 if it was never written.
        int cartCount = 0;
        cartCount = AppPrefs.getIntPref(context, "cart_count", 0);
        return cartCount;
    }

    /**
     * 点击购物车checkOut埋点
     */
    public static void trackCheckoutClick(Context context, ArrayList<CartGoodsBean> mAllGoodsBeenList) {
        // All work sits inside one try. Any exception, a null list included, is printed and no
        // event is sent.
        try {
            ArrayList<String> goodsIdList = new ArrayList<>();
            StringBuilder goodsIdsBuilder = new StringBuilder();
            //List去重
            Set<String> set = new HashSet<>();
            // Only selected beans count, and each goods code counts once. Selected codes A, B, A
            // give af_content_id "A,B" and the query list [A, B], both in first-seen order.
            for (CartGoodsBean bean : mAllGoodsBeenList) {
                if (bean.getIsSelected() == 1 && !set.contains(bean.getGoodsSn())) {
                    set.add(bean.getGoodsSn());
                    if (StringUtils.isBlankOrNull(goodsIdsBuilder.toString())) {
                        goodsIdList.add(bean.getGoodsSn());
                        goodsIdsBuilder.append(bean.getGoodsSn());
                    } else {
                        goodsIdList.add(bean.getGoodsSn());
                        goodsIdsBuilder.append(",").append(bean.getGoodsSn());
                    }
                }
            }
            ArrayMap<String, Object> properties1 = new ArrayMap<>();
            properties1.put("af_content_type", "checkout_btn_click");
            properties1.put("af_content_id", goodsIdsBuilder.toString());
            //国家简称
            properties1.put("af_country_code", AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
            ArrayList<GoodsBTS> goodsBTSES = GoodsStorage.getInstance(context).queryGoodsBts(goodsIdList);
            if (goodsBTSES.size() > 0) {
                properties1.put("af_country_code", goodsBTSES.get(0).getAf_country_code());
            }
            EventTracker.sendEvent(context, "af_checkout_btn_click", properties1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击PayPal按钮埋点，isCanShip为true时才发送
     */
    public static void trackPaypalClick(Context context, ArrayList<CartGoodsBean> mAllGoodsBeenList, boolean isCanShip) {
        // This builds the same de-duplicated code list as trackCheckoutClick. The list is built
        // whatever isCanShip is, but the event is sent only when isCanShip is true.
        try {
            ArrayList<String> goodsIdList = new ArrayList<>();
            StringBuilder goodsIdsBuilder = new StringBuilder();
            //List去重
            Set<String> set = new HashSet<>();
            for (CartGoodsBean bean : mAllGoodsBeenList) {
                if (bean.getIsSelected() == 1 && !set.contains(bean.getGoodsSn())) {
                    set.add(bean.getGoodsSn());
                    if (StringUtils.isBlankOrNull(goodsIdsBuilder.toString())) {
                        goodsIdList.add(bean.getGoodsSn());
                        goodsIdsBuilder.append(bean.getGoodsSn());
                    } else {
                        goodsIdList.add(bean.getGoodsSn());
                        goodsIdsBuilder.append(",").append(bean.getGoodsSn());
                    }
                }
            }
            if (isCanShip) {
                ArrayMap<String, Object> properties1 = new ArrayMap<>();
                properties1.put("af_content_type", "paypal_btn_click");
                properties1.put("af_content_id", goodsIdsBuilder.toString());
                //国家简称
                properties1.put("af_country_code", AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
                // af_type "2" is the one property this event adds beyond the fields of the
                // checkout-click event.
                properties1.put("af_type", "2");
                ArrayList<GoodsBTS> goodsBTSES = GoodsStorage.getInstance(context).queryGoodsBts(goodsIdList);
                if (goodsBTSES.size() > 0) {
                    properties1.put("af_country_code", goodsBTSES.get(0).getAf_country_code());
                }
                EventTracker.sendEvent(context, "af_paypal_btn_click", properties1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购物车请求创建订单接口/cart/buy
     */
    public static void buyCartGoods(final CartFragment cartFragment, ArrayList<CartGoodsBean> allGoodsList) {
        // A null or detached fragment means no request and no dialog.
        if (cartFragment == null || !cartFragment.isAdded()) {
            return;
        }
        try {
            final Context context = cartFragment.getContext();
            cartFragment.showLoading();
            JSONArray goodsJarray = new JSONArray();
            if (allGoodsList != null) {
                for (int i = 0; i < allGoodsList.size(); i++) {
                    CartGoodsBean goodsBean = allGoodsList.get(i);
                    // Each selected bean becomes one entry holding goodSn, qty from getGoodsSnQty,
                    // warehouseCode and a fixed source of 1. Unselected beans are left out, and a
                    // null list sends nothing.
                    if (goodsBean.getIsSelected() == 1) {
                        JSONObject goodsObject = new JSONObject();
                        goodsObject.put("goodSn", goodsBean.getGoodsSn());
                        goodsObject.put("qty", goodsBean.getGoodsSnQty());
                        goodsObject.put("warehouseCode", goodsBean.getWarehouseCode());
                        goodsObject.put("source", 1);
                        goodsJarray.put(goodsObject);
                    }
                }
            }
            // With nothing selected no request is sent; the loading dialog shown above is closed
            // on this path.
            if (goodsJarray.length() == 0) {
                cartFragment.dismissLoading();
                ToastHelper.getInstance(context).show(R.string.select_the_products_first_tips);
                return;
            }
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("goods", goodsJarray);
            // The request body is {"goods": [...]} posted as JSON.
            RequestClient.getInstance(context).postJson("/cart/buy", bodyObject, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, @Nullable Object tg, int requestRetryTime, String response) {
                    // When the activity is finishing, the callback returns before dismissLoading,
                    // so the dying screen is not touched.
                    if (GearbestUtil.isActivityFinishing(context)) {
                        return;
                    }
                    cartFragment.dismissLoading();
                    // status starts at -1 so that a response that isn't JSON counts as a failure.
                    // With msg still null, the msg_failure_1 text is shown.
                    int status = -1;
                    String msg = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        status = jsonObject.optInt("status");
                        msg = jsonObject.optString("msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (status != 0) {
                        ToastHelper.getInstance(context).show(TextUtils.isEmpty(msg) ? context.getString(R.string.msg_failure_1) : msg);
                    } else {
                        // Status 0 opens CreateOrderActivity with the arguments "0", "1" and null.
                        context.startActivity(CreateOrderActivity.getStartIntent(context, "0", "1", null));
                    }
                }

                @Override
                public void onFailure(int statusCode, @Nullable Object tg, int requestRetryTime, @Nullable Exception error) {
                    if (GearbestUtil.isActivityFinishing(context)) {
                        return;
                    }
                    cartFragment.dismissLoading();
                    ToastHelper.getInstance(context).show(R.string.msg_failure_1);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只更新购物车数量
     */
    public static void refreshCartCount(Context context, String jsonString) {
        // Each goods bean counts once, plus one for each of its accessories, and then every
        // invalid item is added. For example, two goods with 0 and 2 accessories plus 1 invalid
        // item give 1 + 3 + 1 = 5.
        int cartCounts = 0;
        try {
            CartAllInfoBean bean = SerializationUtils.parseObject(jsonString, CartAllInfoBean.class);
            if (bean != null) {
                for (GroupListBean groupListBean : bean.getGroupList()) {
                    for (ShopListBean shopListBean : groupListBean.getShopList()) {
                        for (CartGoodsBean goodsBean : shopListBean.getGoodsList()) {
                            //主商品算1个，每个附属商品各算1个
                            cartCounts = goodsBean.getAccessoryList().size() + (cartCounts + 1);
                        }
                    }
                }
                // Invalid goods are counted without their accessories.
                List<CartGoodsBean> unValidGoodsList = bean.getUnValidGoodsList();
                if (unValidGoodsList != null) {
                    cartCounts += unValidGoodsList.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The broadcast and the preference write run even when parsing failed. In that case the
        // count written is whatever was summed before the exception, which is 0 if the JSON could
        // not be parsed at all.
        AppBroadcastSender.getInstance().sendCartCounts(context);
        AppPrefs.putIntPref(context, "cart_count", cartCounts);

    }
}
