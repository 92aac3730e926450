/*
 * Shows the localized tip text in the activity's pay-in-time TextView and hides the view when the
 * text is empty; it does nothing if the layout has no such view.
 */
package com.valvato.hqpay.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvato.hqpay.R;
import com.valvato.hqpay.utils.LanguageUtil;

public class TipsHelper {

    public static void setTips(Activity act) {
        TextView tips = act.findViewById(R.id.hqpay_tv_pay_intime);
        if (tips == null) {
            return;
        }

        String txt = LanguageUtil.getString(act, "soa_tipsabovethebutton");

        // TextUtils.isEmpty also returns true for null, so a null string hides the view too.
        if (TextUtils.isEmpty(txt)) {
            tips.setVisibility(View.GONE);
        } else {
            tips.setVisibility(View.VISIBLE);
            tips.setText(txt);
        }
    }
}
