/*
 * Wraps the shop's cart, checkout, order, invoice, payment and gift endpoints as calls on one
 * shared RequestClient. Each method builds a parameter map or JSONObject for a fixed path suffix
 * and hands it over. Methods returning String go through postSync or getSync and return the raw
 * body, with JSON and request errors surfacing as the declared Exception; void methods deliver the
 * outcome through the ResponseCallback instead. addToCart is the only method that chains two
 * requests: a guest with no session id first obtains one through HomeDataManager, stores it, and
 * only then posts to cart/add. Apart from addToCart saving a session id, the methods hold no
 * state, so they can be called in any order.
 */
package com.valvato.app.gearbest.account.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.account.bean.VerifyModel;
import com.valvato.app.gearbest.model.cart.bean.AddressInfoModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutCouponModel;
import com.valvato.app.gearbest.model.cart.bean.CreateOrderRequestModel;
import com.valvato.app.gearbest.model.cart.bean.CreateTaxRequestModel;
import com.valvato.app.gearbest.model.cart.bean.FastPayModel;
import com.valvato.app.gearbest.model.cart.bean.InsuranceGoodInfoBean;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.ApiException;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartApi {

    private final String recommendPath = "payment/recommend";

    /**
     * Held for the life of the process once getInstance has created it.
     */
    private static CartApi instance;

    private CartApi() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns the stored one on later
     * calls; the constructor is private, so this is the only way to obtain one.
     */
    public static CartApi getInstance(){
        if(instance == null){
            synchronized (CartApi.class){
                instance = new CartApi();
            }
        }
        return instance;
    }

    /**
     * Description:替换商品
     */
    public String replaceCart(Context context, String itemId, JSONArray goods) throws Exception {
        // goods is sent as its JSON text rather than as a nested array, and a null goods throws
        // NullPointerException before any request is made.
        String suffix = "cart/replace";
        JSONObject params = new JSONObject();
        params.put("itemId", itemId);
        params.put("goods", goods.toString());
        return RequestClient.getInstance(context).postSync(suffix, null, params, String.class, null);
    }

    /**
     * @param context
     * @param itemList json数组。cartId : 购物车商品id（或者购物车商品 key值），itemTyp : 表示商品的行为操作， itemQty ： 购物车商品数量
     */
    public String saveCart(Context context, JSONArray itemList) throws Exception {
        String suffix = "cart/save";
        JSONObject params = new JSONObject();
        // itemList is serialised to a string the same way, so a null list also fails here with
        // NullPointerException.
        params.put("itemList", itemList.toString());
        return RequestClient.getInstance(context).postSync(suffix, null, params, String.class, null);

    }

    /**
     * Field 是否选中商品用来结算（未选的不结算），商品itemId
     */
    public String selectCartItem(Context context, String itemId, String isSelected) throws Exception {
        String suffix = "cart/select";
        JSONObject params = new JSONObject();
        params.put("itemId", itemId);
        // isSelected is passed through unchanged as a string; this method does not check its
        // value.
        params.put("isSelected", isSelected);
        return RequestClient.getInstance(context).postSync(suffix, null, params, String.class, null);
    }

    /**
     * Description:在购物车切换商品数量
     */
    public String updateCartQty(Context context, String itemId, String qty) throws Exception {
        String suffix = "cart/update";
        JSONObject params = new JSONObject();
        params.put("itemId", itemId);
        // qty travels as a string, and this method performs no range check on it.
        params.put("qty", qty);
        return RequestClient.getInstance(context).postSync(suffix, null, params, String.class, null);
    }

    public void addToCart(final Context context, final JSONArray goods,final ResponseCallback<String> callback) {
        // A blank session id together with a logged-out user means a session must be fetched
        // before the cart request can be made.
        String uuid = GearbestApplication.getInstance().getSession_id();
        boolean isLogin = AppPrefs.isLoggedIn(context);
        // Only a guest without a session takes this branch. A logged-in user posts directly even
        // with a blank session id, and so does a guest who already has one.
        if (StringUtils.isBlankOrNull(uuid) && !isLogin) {
            try {
                HomeDataManager.getInstance().requestSessionId(context, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int id, @Nullable Object requestData, int statusCode, String result) {
                        try {
                            JSONObject responseJson = new JSONObject(result);
                            // optInt yields 0 when status is missing, so a body without a status
                            // field is read as success.
                            int status = responseJson.optInt("status");
                            JSONObject dataJson = responseJson.optJSONObject("data");
                            if (status == 0) {
                                // When data is absent, dataJson is null and this line throws
                                // NullPointerException, which the catch below turns into the
                                // failure toast and callback.
                                String uuid = dataJson.optString("uuid");
                                // The uuid goes to both preferences and the application object
                                // before the add, so the next addToCart call finds it and skips
                                // this branch.
                                AppPrefs.saveStringPref(context, "session_id", uuid);
                                GearbestApplication.getInstance().setSession_id(uuid);
                                String suffix = "cart/add";
                                JSONObject params = new JSONObject();
                                try {
                                    // Unlike replaceCart, goods is put as a JSONArray, so cart/add
                                    // receives a nested array rather than a string.
                                    params.put("goods", goods);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                RequestClient.getInstance(context).postJson(suffix, params, callback);
                            }else {
                                // Every failure path in this method reports the same way: a
                                // failure toast, then onFailure with id 0, no request data, status
                                // 0 and a generic ApiException. The callback may be null, so each
                                // call is guarded.
                                ToastHelper.getInstance(context).showToast(R.string.failure);
                                if(callback != null)
                                    callback.onFailure(0, null, 0, new ApiException("error"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(context).showToast(R.string.failure);
                            if(callback != null)
                                callback.onFailure(0, null, 0, new ApiException("error"));
                        }

                    }

                    @Override
                    public void onFailure(int id, @Nullable Object requestData, int statusCode, @Nullable Exception e) {
                        // e is declared @Nullable, so it is only printed when present.
                        if (e != null)
                            e.printStackTrace();
                        ToastHelper.getInstance(context).showToast(R.string.failure);
                        if(callback != null)
                            callback.onFailure(0, null, 0, new ApiException("error"));
                    }
                });
            } catch (Exception e) {
                // Reached only if requestSessionId throws while starting the request; a failed
                // response arrives through onFailure above instead.
                e.printStackTrace();
                // The toast is shown and the callback is notified of the failure.
                ToastHelper.getInstance(context).showToast(R.string.failure);
                if(callback != null)
                    callback.onFailure(0, null, 0, new ApiException("error"));
            }

        } else {
            // Same cart/add request as the success path above, sent straight away because no
            // session has to be fetched first.
            String suffix = "cart/add";
            JSONObject params = new JSONObject();
            try {
                params.put("goods",goods);
            } catch (Exception e) {
                e.printStackTrace();
            }

            RequestClient.getInstance(context).postJson(suffix, params, callback);
        }


    }

    /**
     * 商品change
     */
    public String changeCart(Context context, JSONArray itemList) throws Exception{
        String suffix = "cart/change";
        JSONObject params = new JSONObject();
        // Uses the same string-serialised itemList form as saveCart, only against cart/change.
        params.put("itemList", itemList.toString());

        return RequestClient.getInstance(context).postSync(suffix, null, params, String.class, null);
    }

    //校验用户地址

    public void validateAddress(Context context, String addressId,ResponseCallback<String> callback){
        // Uses an ArrayMap with post rather than a JSONObject with postJson; the raw string body
        // goes to callback.
        String suffix = "/checkout/address/validate-user-address";
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("addressId", addressId);
        RequestClient.getInstance(context).post(suffix, params, callback);
    }



    /**
     * Collects every checkout total, the grouped goods, captcha results and tracking ids into one
     * ArrayMap and posts it to order/create. Amounts arrive partly as strings and partly as
     * doubles and are put unchanged, so their formatting is up to the caller.
     */
    public <T> void createOrder(Context context, String token, String addressId, String couponCode, String integralCode, String couponDeductAmount, String activityDeductAmount, String shippingAmount, String inssuranceAmount, String integralDeductAmount, double orderPayAmount, ArrayList<CreateOrderRequestModel> goodLists, String isQuickBuy, int integralNum, String isDropShip,
                            double taxesAmount, String codHandlingFee, int billingMode, String codToken,String gbcaptcha,String recaptchaVersion,VerifyModel vaporUserData,ResponseCallback<String> callback){
        String suffix = "order/create";

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token", token);
        params.put("addressId", addressId);
        params.put("couponCode", couponCode);
        // The integral code is sent under the key useIntegral, while integralNum below carries the
        // count.
        params.put("useIntegral", integralCode);
        params.put("couponDeductAmount", couponDeductAmount);
        params.put("activityDeductAmount", activityDeductAmount);
        params.put("shippingAmount", shippingAmount);
        params.put("inssuranceAmount", inssuranceAmount);
        params.put("integralDeductAmount", integralDeductAmount);
        params.put("orderPayAmount", orderPayAmount);
        params.put("isQuickBuy", isQuickBuy);
        // goodLists is put as the ArrayList itself, and RequestClient.post decides how it is
        // encoded.
        params.put("goodGroupList", goodLists);
        params.put("integralNum",integralNum);
        params.put("isDropShip", isDropShip);
        params.put("taxesAmount", taxesAmount);
        // Both tracking ids are read from EventTracker at call time rather than passed in by the
        // caller.
        params.put("appsflyerId",EventTracker.getDeviceId(context));
        params.put("advertisingId",EventTracker.getAdvertisingId(context));
        params.put("codHandlingFee",codHandlingFee);
        params.put("billingMode",billingMode);
        params.put("codToken",codToken);
        params.put("gbcaptcha",gbcaptcha);
        // captchaType is fixed, so only gbcaptcha and recaptchaVersion vary with the caller's
        // captcha result.
        params.put("captchaType","recaptcha");
        params.put("recaptchaVersion", recaptchaVersion);
        // vaporUserData is left out of the map entirely when null, rather than sent as an empty
        // value.
        if(vaporUserData!=null){
            params.put("vaporUserData",vaporUserData);
        }
        // LinkRouter.appendParams gets the map after every field is set and before posting, so
        // anything it adds is sent with the order.
        LinkRouter.appendParams(context,params);
        RequestClient.getInstance(context).post(suffix, params, callback);
    }

    public void createInvoice(Context context,String receiveName,String receiveAddress,String taxNumber,
                              String orderSn, AddressInfoModel addressInfo, int invoiceType ,ResponseCallback<String> callback){
        String suffix = "/order/create-invoice";
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("receiveName", receiveName);
        params.put("receiveAddress", receiveAddress);
        params.put("taxNumber", taxNumber);
        params.put("orderSn", orderSn);
        params.put("invoiceType", invoiceType);

        // Without addressInfo, only the five invoice fields above are sent and no address keys
        // appear.
        if(addressInfo != null){
            params.put("country", addressInfo.country);
            params.put("province", addressInfo.province);
            params.put("city", addressInfo.city);
            // Line 1, then line 2 when there is one.
            params.put("address", addressInfo.addressLine1 + (TextUtils.isEmpty(addressInfo.addressLine2) ? "" : " " + addressInfo.addressLine2));
            // consignee prefers username. When username is empty it falls back to the first and
            // last names joined by a space, e.g. firstName "Ann" and lastName "Lee" give "Ann
            // Lee".
            params.put("consignee", TextUtils.isEmpty(addressInfo.username)?(addressInfo.firstName + " " + addressInfo.lastName):addressInfo.username);
            params.put("phone", addressInfo.phone);
            params.put("postalCode", addressInfo.postalCode);
        }

        RequestClient.getInstance(context).post(suffix, params, callback);
    }


    /**
     * Callback twin of deleteCartItemSync with the same cart/delete body; only the JSONException
     * from put is thrown, and it is thrown before any request.
     */
    public void deleteCartItem(Context context, String itemId, ResponseCallback callback) throws Exception {
        String suffix = "cart/delete";
        JSONObject params = new JSONObject();
        params.put("itemId", itemId);
        RequestClient.getInstance(context).postJson(suffix, params, callback);
    }

    /**
     * 同步删除
     */
    public String deleteCartItemSync(Context context,String itemId) throws Exception {

        String suffix = "cart/delete";
        JSONObject params = new JSONObject();
        params.put("itemId", itemId);
        return RequestClient.getInstance(context).postSync(suffix, null, params, String.class, null);
    }


    /**
     * 购物车优惠券列表
     */
    public String getCartCoupon(Context context, String goodList) throws Exception {
        String suffix = "cart/coupon";
        JSONObject params = new JSONObject();
        params.put("goodList", goodList);
        // couponShowType is the same fixed value on every call. This is the only request in the
        // class that passes an explicit ApiConfig.ApiVersion, API_0_9_5.
        params.put("couponShowType", "5");
        return RequestClient.getInstance(context).postSync(suffix, null, params, ApiConfig.ApiVersion.API_0_9_5, String.class, null);
    }

    /**
     * 购物车礼物列表
     */
    public void getCartGift(Context context,String activityId,String whCode,ResponseCallback<String> callback) {
        String suffix = "cart/gift";
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("activityId", activityId);
        // whCode is sent under the key warehouseCode.
        params.put("warehouseCode", whCode);
        RequestClient.getInstance(context).getString(suffix, params, callback);
    }

    /**
     * 购物车列表
     */
    public void getCartList(Context context,  ResponseCallback callback) {
        String suffix = "cart/list";
        ArrayMap<String, Object> params = new ArrayMap<>();
        // An empty map is passed here, while getCartListSync passes null for its parameters.
        RequestClient.getInstance(context).getString(suffix, params, callback);
    }

    /**
     * 同步获取购物车列表
     */
    public String getCartListSync(Context context) throws Exception{
        String suffix = "cart/list";
        return RequestClient.getInstance(context).getSync(suffix, null, null, String.class, null);
    }

    /**
     * 根据当前地址，校验商品在购物车下时正确的仓库编码
     * @param goodsJson
     */
    public String checkShip(Context context, String goodsJson) throws Exception {
        String suffix = "cart/ship-check";
        JSONObject params = new JSONObject();
        // goodsJson is added as a plain string value, and the parameter object goes through
        // getSync rather than postSync.
        params.put("goods", goodsJson);
        return RequestClient.getInstance(context).getSync(suffix, null, params, String.class, null);
    }

    /**
     * 结算页优惠券列表
     */
    public <T> void getCheckoutCoupon(Context context,Class<CheckOutCouponModel> clazz, final ResponseCallback callback) {
        String suffix = "checkout/coupon";
        final ArrayMap<String, Object> params = new ArrayMap<>();
        // Sends no parameters and has getAs map the response onto clazz, which the signature fixes
        // to CheckOutCouponModel.
        RequestClient.getInstance(context).getAs(suffix, params, clazz, callback);
    }


    public <T> void getCheckoutList(Context context,int address_id, String discountCode, String integralCode, int isQuickPay, Class<T> clazz, final ResponseCallback callback) {

        final String suffix = "checkout/list";

        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("addressId", address_id);

        params.put("couponCode", discountCode);
        // integralCode is sent under the key integralNum, and postAs maps the response onto clazz.
        params.put("integralNum", integralCode);
        params.put("isQuickPay", isQuickPay);

        RequestClient.getInstance(context).postAs(suffix, params, clazz, callback);

    }



    /**
     * 获取运费险价格
     */
    public void getInsurancePrice(Context context,String countryCode,String logisticsCode,String goodsGroupId,ArrayList<InsuranceGoodInfoBean> goodsList,ResponseCallback<String> callback){
        String suffix = "/checkout/insurance-price";

        final ArrayMap<String, Object> params = new ArrayMap<>();

        params.put("countryCode", countryCode);
        params.put("logisticsCode", logisticsCode);
        params.put("goodsGroupId", goodsGroupId);
        // goodsList is passed as the ArrayList of InsuranceGoodInfoBean, and RequestClient.post
        // encodes it.
        params.put("goodsList", goodsList);
        RequestClient.getInstance(context).post(suffix, params, callback);
    }


    /**
     * 订单详情
     */
    public <T> void getOrderDetail(Context context,String orderSn, Class<T> clazz, final ResponseCallback callback) {
        String suffix = "order/detail";
        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderSn", orderSn);
        RequestClient.getInstance(context).getAs(suffix, params, clazz, callback);
    }

    public void getCheckoutTax(Context context, String countryCode, ArrayList<CreateTaxRequestModel> orderList, final ResponseCallback<String> callback) {
        String suffix = "checkout/tax";
        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("countryCode", countryCode);
        // orderList goes in as the ArrayList of CreateTaxRequestModel, and the raw response string
        // is handed to callback.
        params.put("orderList", orderList);
        RequestClient.getInstance(context).post(suffix, params, callback);
    }


    /**
     * @param isCheckout    从结算页跳转传1，列表页传空
     */
    public <T> void goPay(Context context, String parentOrderSn, String isCheckout, Class<T> clazz, final ResponseCallback<T> callback) {
        String suffix = "payment/go-pay";
        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("parentOrderSn", parentOrderSn);
        // An empty or null isCheckout leaves the key out rather than sending an empty value.
        if (!TextUtils.isEmpty(isCheckout)) {
            params.put("isCheckout", isCheckout);
        }
        RequestClient.getInstance(context).getAs(suffix, params, clazz, callback);


    }

    /**
     * 查询支付结果
     */
    public <T> void getPaymentResult(Context context, String order, String pn,String sign, String paymentType, Class<T> clazz, ResponseCallback callback) {
        String suffix = "payment/result";
        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("order", order);
        params.put("pn", pn);
        params.put("sign", sign);
        // order, pn and sign are forwarded unchanged, and paymentType goes out under the key type.
        params.put("type", paymentType);
        RequestClient.getInstance(null).getAs(suffix, params, clazz,callback);
    }

    /**
     * 检测是否包含相同商品
     */
    public void checkSameGoods(Context context,String goodSn, String virWhCode,ResponseCallback<String> callback){
        String suffix = "cart/same";
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("goodSn", goodSn);
        params.put("virWhCode", virWhCode);
        RequestClient.getInstance(context).getString(suffix,params,callback);
    }

    /**
     * Both gift-activity calls post a single identifier and let postAs map the body onto clazz.
     */
    public <T> void getExchangeNum(Context context, String orderSn, Class<T> clazz, final ResponseCallback<T> callback) {
        String suffix = "activity/gift/exchange-num";
        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderSn", orderSn);
        RequestClient.getInstance(context).postAs(suffix, params, clazz, callback);
    }

    public <T> void raffleGift(Context context, String activityId, Class<T> clazz, final ResponseCallback<T> callback) {
        String suffix = "activity/gift/raffle";
        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("activityId", activityId);
        RequestClient.getInstance(context).postAs(suffix, params, clazz, callback);
    }

    public void getCodeByCity(Context context,String countryCode,String state,String city,ResponseCallback<String> callback){
        String suffix="/checkout/address/get-code-by-city";

        ArrayMap<String,Object> params = new ArrayMap<>();
        // The keys here are snake_case, e.g. country_code, unlike the camelCase used elsewhere in
        // this class, so they must be kept exactly as written.
        params.put("country_code",countryCode);
        params.put("state",state);
        params.put("city",city);
        RequestClient.getInstance(context).post(suffix,params,callback);
    }

    /**
     * 快捷支付
     */
    public <T> void expressPay(Context context, String token, String parentOrderSn,Class<FastPayModel> clazz, final ResponseCallback<FastPayModel> callback){
        String suffix = "payment/express-pay";
        final ArrayMap<String, Object> params = new ArrayMap<>();
        // The response is mapped onto FastPayModel, which the signature fixes through both clazz
        // and callback.
        params.put("token", token);
        params.put("parentOrderSn", parentOrderSn);
        RequestClient.getInstance(context).getAs(suffix, params, clazz, callback);
    }


    /**
     * Callback form of replaceCart with the same itemId and string-serialised goods, but sent as
     * an ArrayMap through post; a null goodsArr still throws before the request.
     */
    public void replaceCartAsync(Context context,String itemId,JSONArray goodsArr,ResponseCallback<String> callback){
        String suffix = "cart/replace";
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("itemId",itemId);
        params.put("goods",goodsArr.toString());
        RequestClient.getInstance(context).post(suffix,params,callback);
    }
}
