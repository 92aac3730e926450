/*
 * Handles the reply to the main add-to-cart request sent by GoodsDetailCartPopup.addToCart. It
 * reports the call duration measured from startTime and refreshes the cart badge from the reply.
 * On status 0 it may open an accessory dialog built from the product's first parts group, whose
 * listeners reach the popup and product through this callback's popup and data fields. It then
 * closes the progress and, on success, records the goods source and closes the popup.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.GoodsPart;
import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;

import java.util.ArrayList;

import org.json.JSONObject;

class AddCartCallback implements ResponseCallback<String> {
    final GoodsDetailCartPopup popup;
    final long startTime;
    final GoodsDeatailData data;

    AddCartCallback(GoodsDetailCartPopup goodsDetailCartPopup, long currentTimeMillis, GoodsDeatailData goodsDeatailData) {
        popup = goodsDetailCartPopup;
        startTime = currentTimeMillis;
        data = goodsDeatailData;
    }

    @Override
    public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
        // Nothing is touched once the activity is finishing, not even the trace.
        if (GearbestUtil.isActivityFinishing(popup.activity)) {
            return;
        }

        TraceReporter.forActivity(popup.activity).trackRpc("goods_detail", "add_cart", startTime,
                "cart/add", null, false);
        popup.activity.dismissProgress();
        ToastHelper.with(popup.activity).show(R.string.msg_failure_1);
    }

    @Override
    public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String response) {
        if (GearbestUtil.isActivityFinishing(popup.activity)) {
            return;
        }
        TraceReporter.forActivity(popup.activity).trackRpc("goods_detail", "add_cart", startTime,
                "cart/add", null, true);

        // Status stays -1 and msg stays null when the reply cannot be parsed, so neither the
        // success path nor any toast runs.
        int status = -1;
        String msg = null;
        try {
            JSONObject jo = new JSONObject(response);
            status = jo.optInt("status");
            msg = jo.optString("msg");
            String data = jo.optString("data");
            CartUtils.refreshCartCount(popup.activity, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GoodsDeatailData goodsDeatailData = popup.activity.getData();
        ArrayList<GoodsPart> accessoryList = (goodsDeatailData == null ? null : popup.activity.getData().getGoodsParts());
        // The accessory dialog needs status 0, a first parts group with at least one item, and the
        // application's accessory-dialog switch turned on; only the first group is offered.
        if (status == 0 && accessoryList != null && accessoryList.size() > 0) {
            GoodsPart goodsPart = accessoryList.get(0);
            if (goodsPart != null) {
                ArrayList<GoodsPartItem> items = goodsPart.getItems();
                if (items != null && items.size() > 0 && GearbestApplication.getInstance().isShowAccessoryDialog()) {
                    DialogHelper dialogHelper = new DialogHelper(popup.activity);
                    dialogHelper.showAccessoryDialog(items, new AccessoryListClickListener(this), new AccessoryItemHandler(this));
                }
            }
        }
        popup.activity.dismissProgress();

        // On success the source is recorded before the popup closes; a failed add with an empty
        // message shows no toast.
        if (status == 0) {
            // 记录来源
            popup.recordGoodsSource();
            popup.dismissDialog();
            ToastHelper.with(popup.activity).show(R.string.tip_add_cart_success);
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastHelper.with(popup.activity).showText(msg);
            }
        }
    }
}
