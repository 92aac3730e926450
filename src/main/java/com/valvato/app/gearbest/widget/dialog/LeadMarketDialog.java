package com.valvato.app.gearbest.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.AccountRefreshEvent;
import com.valvato.app.gearbest.util.DensityUtil;

/**
 * Non-cancelable prompt whose two buttons each post an account refresh event with a distinct
 * string tag.
 */
public class LeadMarketDialog extends BaseDialog {

    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.tv_sure)
    TextView tv_sure;


    public LeadMarketDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Neither branch dismisses the dialog, so the subscriber of these events has to close it.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                eventBus.d(new AccountRefreshEvent("lead_market_cancel"));
                break;
            case R.id.tv_sure:
                eventBus.d(new AccountRefreshEvent("lead_market_sure"));
                break;
        }
    }

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_market, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        // Back press and outside taps are blocked, so the user must pick one of the two buttons.
        setCancelable(false);
        Window navinWindow = getWindow();
        WindowManager.LayoutParams wl = navinWindow.getAttributes();
        navinWindow.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;

        // Fixed 303 by 250 dp size converted to pixels for the current density.
        wl.width = DensityUtil.dp2px(context, 303);
        wl.height = DensityUtil.dp2px(context, 250);
        navinWindow.setAttributes(wl);
    }
}
