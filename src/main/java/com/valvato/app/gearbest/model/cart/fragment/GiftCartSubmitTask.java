/*
 * Submits the gifts chosen in the gift dialog to the cart on a worker thread. It compares each
 * checked or unchecked gift from the GiftSelectionCallback's bean against the SKUs already joined
 * to the activity. It then sends a single replaceCart request that adds newly checked gifts and
 * removes joined ones that were unchecked. The parsed response replaces the fragment's cartInfo.
 * Progress goes out as messageHandler messages, the cart refresher runs, and, once the server
 * took the change, CartAddSuccessRunnable is posted to the UI thread.
 */
package com.valvato.app.gearbest.model.cart.fragment;

import android.os.Message;

import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherGift;
import com.valvato.app.gearbest.model.cart.bean.CartAllInfoBean;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftCartSubmitTask implements Runnable {

    // region Fields

    final GiftSelectionCallback selection;

    // endregion Fields

    // region Constructors

    /**
     * Constructor.
     *
     * @param selection {@link #selection}.
     */
    GiftCartSubmitTask(GiftSelectionCallback selection) {
        this.selection = selection;
    }

    // endregion Constructors

    // region Implemented Methods

    @Override
    public void run() {
        GiftInfoResponseListener listener = selection.responseListener;
        Message message = new Message();
        message.what = 1004;
        // As in CartPaymentCheckRunnable, 1004 is posted and the payment flags are cleared before
        // any network work.
        listener.fragment.messageHandler.sendMessage(message);
        listener.fragment.canPayment = false;
        LogUtils.logDebugWithTag("setCanPayment m", listener.fragment.canPayment);
        listener.fragment.isQuickPay = false;
        // When submitActivityChoice returns false, nothing below runs: no request, no message and
        // no refresh.
        if (listener.fragment.submitActivityChoice(listener.goodsList)) {
            boolean succeeded = false;
            try {
                JSONArray jsonArray = new JSONArray();
                StringBuilder itemIds = new StringBuilder();
                for (BuyTogetherGift giftBean : selection.bean.getGoodsList()) {
                    // A linear scan of joinedSkuList decides whether this gift is already in the
                    // cart for the activity.
                    boolean isJoined = false;
                    for (String sku : (List<String>) selection.responseListener.joinedSkuList) {
                        if (giftBean.getGoodsSn().equals(sku)) {
                            isJoined = true;
                            break;
                        }
                    }
                    // There are four cases. Checked and not joined is added to jsonArray. Checked
                    // and joined is left alone. Unchecked and joined is queued for removal by item
                    // id. Unchecked and not joined needs nothing.
                    if (giftBean.isChecked()) {
                        if (!isJoined) {
                            JSONObject data = new JSONObject();
                            // goodType maps activityType 4 to 3 and activityType 2 to 2; any other
                            // activity type sends 0.
                            int goodType = 0;
                            if (4 == selection.responseListener.activityType) {
                                goodType = 3;
                            } else if (2 == selection.responseListener.activityType) {
                                goodType = 2;
                            }
                            data.put("goodSn", giftBean.getGoodsSn());
                            data.put("qty", giftBean.getSingleCount());
                            data.put("goodType", goodType);
                            data.put("activityId", selection.responseListener.activityId);
                            data.put("warehouseCode", giftBean.getWarehouseCode());
                            jsonArray.put(data);
                        }
                    } else {
                        // Removal needs a cart item id, taken from the first goodsList entry with
                        // the same goods SN and a goodsType above 0. A gift with no such entry, or
                        // with a blank id, is skipped without notice. cartInfo only gates this
                        // step; the search itself uses goodsList.
                        if (isJoined && (listener.fragment.cartInfo != null)) {
                            String id = "";
                            for (CartGoodsBean cartGoodsBean : (List<CartGoodsBean>) listener.goodsList) {
                                if (cartGoodsBean.getGoodsSn().equals(giftBean.getGoodsSn()) && (cartGoodsBean.getGoodsType() > 0)) {
                                    id = cartGoodsBean.getItemId();
                                    break;
                                }
                            }
                            if (!StringUtils.isBlankOrNull(id)) {
                                // Ids are joined with commas and no trailing separator, so ids A
                                // and B give "A,B". With no removals, an empty string is sent.
                                if (itemIds.length() == 0) {
                                    itemIds.append(id);
                                } else {
                                    itemIds.append(",");
                                    itemIds.append(id);
                                }
                            }
                        }
                    }
                }
                // A single call carries both the removal ids and the additions in jsonArray.
                String result = CartApi.getInstance().replaceCart(listener.fragment.getContext(), itemIds.toString(), jsonArray);
                JSONObject data = new JSONObject(result);
                // optInt returns 0 when status is absent, so such a response is parsed as success.
                // A nonzero status leaves cartInfo unchanged and posts no error message.
                if (data.optInt("status") == 0) {
                    String dataStr = data.optString("data");
                    listener.fragment.cartInfo = SerializationUtils.parseObject(dataStr, CartAllInfoBean.class);
                    succeeded = true;
                }
            } catch (Exception e) {
                // Any exception while building, sending or parsing posts 1006. Control then still
                // falls through to the messages and refresh below.
                e.printStackTrace();
                Message error = new Message();
                error.what = 1006;
                listener.fragment.messageHandler.sendMessage(error);
            }
            // 1002 and 1008 bracket the refresher coupon and status loads, and they are sent
            // whether or not the request succeeded.
            Message cs = new Message();
            cs.what = 1002;
            listener.fragment.messageHandler.sendMessage(cs);
            listener.fragment.cartRefresher.loadCoupons();
            listener.fragment.cartRefresher.loadGoodsStatus();
            Message msg = new Message();
            msg.what = 1008;
            listener.fragment.messageHandler.sendMessage(msg);
            // getActivity() is null once the fragment is detached, and then the success toast and
            // tracker dismissal are skipped.
            if (succeeded && listener.fragment.getActivity() != null) {
                listener.fragment.getActivity().runOnUiThread(new CartAddSuccessRunnable(this));
            }
        }
    }

    // endregion Implemented Methods
}
