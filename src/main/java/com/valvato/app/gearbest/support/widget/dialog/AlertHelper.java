/*
 * Shows a themed tips alert with the given message and one OK button that only closes it. An empty
 * or null message, or a finishing activity, shows nothing.
 */
package com.valvato.app.gearbest.support.widget.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;

public class AlertHelper {
    public void showTip(Context activity, String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (GearbestUtil.isActivityFinishing(activity))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
        builder.setTitle(R.string.tips);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.dialog_ok, null);
        AlertDialog alertDialog =builder.create();
        alertDialog.show();
    }
}
