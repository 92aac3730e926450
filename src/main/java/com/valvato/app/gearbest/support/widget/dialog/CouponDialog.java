package com.valvato.app.gearbest.support.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;

/**
 * Explains how coupons apply at checkout; the button closes it.
 */
public class CouponDialog extends Dialog {

    public CouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(R.string.coupon);
        content.addView(title);
        TextView rules = new TextView(context);
        rules.setText(R.string.coupon_dialog_rules);
        content.addView(rules);
        Button ok = new Button(context);
        ok.setText(R.string.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(ok);
        setContentView(content);
    }
}
