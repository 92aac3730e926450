/*
 * Loads the pickup cabinets for an address while a progress dialog is shown. On a "0" status with
 * a non-empty list, it opens the selection screen for a result and passes viewPosition under
 * "view_position". An empty list, another status or an unparsable response only dismisses the
 * dialog.
 */
package com.valvato.app.gearbest.account.api;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.activity.SelectPickUpBoxActivity;
import com.valvato.app.gearbest.model.account.bean.PickUpBoxModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;

import java.util.List;

import org.json.JSONObject;

public class PickUpBoxLoader {
    public static void showPickUpBoxes(final BaseActivity activity, String addressId, final int viewPosition) {
        activity.showProgressDialog();
        HomeDataManager.getInstance().getCabinetsByAddress(activity, addressId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int repeatCount, String content) {

                if (activity == null) {
                    return;
                }
                activity.dismissProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String status = jsonObject.optString("status");
                    if ("0".equals(status)) {
                        String data = jsonObject.optString("data");
                        List<PickUpBoxModel> list = SerializationUtils.parseList(data, PickUpBoxModel.class);
                        if (list != null && list.size() > 0) {
                            // The list travels through this static field on CreateOrderActivity,
                            // not through the bundle, which carries only the view position.
                            CreateOrderActivity.pickUpBoxList = list;
                            Bundle bundle = new Bundle();
                            bundle.putInt("view_position", viewPosition);
                            // 1110 is the request code under which the result of the selection
                            // screen comes back to the activity.
                            activity.startActivityForResult(SelectPickUpBoxActivity.getStartIntent(activity, bundle), 1110);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int repeatCount, @Nullable Exception e) {
                activity.dismissProgressDialog();
            }
        });
    }
}
