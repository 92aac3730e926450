/*
 * Receives the gift list for a cart activity and, when it holds gifts, opens the gift dialog. The
 * activity data captured at construction is copied into a CartInfo for the dialog. The same
 * fields, including goodsList and activityId, are later read by GiftCartSubmitTask through
 * GiftSelectionCallback. The new CartTracker is stored on the fragment so that
 * CartAddSuccessRunnable can dismiss it after a successful submit.
 */
package com.valvato.app.gearbest.model.cart.fragment;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartTracker;
import com.valvato.app.gearbest.model.cart.bean.CartInfo;
import com.valvato.app.gearbest.model.cart.bean.GiftInfoBean;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GiftInfoResponseListener implements ResponseCallback<String> {

    // region Fields

    final CartFragment fragment;
    final int joinedNumber;
    final double mergeAmount;
    /**
     * These lists are raw. GiftCartSubmitTask casts joinedSkuList to List<String> and goodsList to
     * List<CartGoodsBean>, so elements of any other type fail during that iteration.
     */
    final ArrayList joinedSkuList;
    final int activityType;
    final List goodsList;
    final String activityId;

    // endregion Fields

    // region Constructors

    /**
     * Constructor.
     *
     * @param fragment {@link #fragment}.
     * @param joinedNumber {@link #joinedNumber}.
     * @param mergeAmount {@link #mergeAmount}.
     * @param joinedSkuList {@link #joinedSkuList}.
     * @param activityType {@link #activityType}.
     * @param goodsList {@link #goodsList}.
     * @param activityId {@link #activityId}.
     */
    GiftInfoResponseListener(CartFragment fragment, int joinedNumber, double mergeAmount, ArrayList joinedSkuList, int activityType, List goodsList, String activityId) {
        this.fragment = fragment;
        this.joinedNumber = joinedNumber;
        this.mergeAmount = mergeAmount;
        this.joinedSkuList = joinedSkuList;
        this.activityType = activityType;
        this.goodsList = goodsList;
        this.activityId = activityId;
    }

    // endregion Constructors

    // region Implemented Methods

    @Override
    public void onFailure(int errorCode, @Nullable Object reason, int requestId, @Nullable Exception error) {
        // A finishing activity ends either callback before any view or loading state is touched.
        if (GearbestUtil.isActivityFinishing(fragment.getActivity())) {
            return;
        }
        fragment.dismissLoading();
    }

    @Override
    public void onSuccess(int statusCode, @Nullable Object headers, int status, String response) {
        if (GearbestUtil.isActivityFinishing(fragment.getActivity())) {
            return;
        }
        fragment.dismissLoading();
        try {
            JSONObject data = new JSONObject(response);
            // Only status 0 goes on. A nonzero status does nothing beyond the dismissLoading
            // above, and shows no toast.
            int stat = data.optInt("status");
            if (stat == 0) {
                String dataStr = data.optString("data");
                GiftInfoBean bean = SerializationUtils.parseObject(dataStr, GiftInfoBean.class);
                // A null bean, a null goods list or an empty goods list shows the no-data toast
                // instead of an empty dialog.
                if (bean == null || bean.getGoodsList() == null || bean.getGoodsList().size() == 0) {
                    ToastHelper.getInstance(fragment.getContext()).showShortRes(R.string.no_data);
                } else {
                    CartInfo data2 = new CartInfo();
                    data2.setActJoinedNumber(joinedNumber);
                    data2.setActMergeAmount(mergeAmount);
                    data2.setActJoinedSkuList(joinedSkuList);
                    data2.setActivityType(activityType);
                    // A new CartTracker replaces any earlier one on the fragment on each
                    // successful response.
                    fragment.cartTracker = new CartTracker();
                    fragment.cartTracker.showBuyTogetherDialog(fragment.getContext(), data2, bean, new GiftSelectionCallback(this, bean));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed response is only logged. dismissLoading runs a second time here, after
            // the call above.
            fragment.dismissLoading();
        }
    }

    // endregion Implemented Methods

}
