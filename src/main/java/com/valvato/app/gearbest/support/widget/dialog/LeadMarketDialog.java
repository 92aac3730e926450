/*
 * Builds a fixed-size, centered dialog from a layout. The constructor hands the theme to the base
 * dialog and then runs init. init inflates the layout, binds the two text views and the click
 * method to that view, and only then sets it as content and sizes the window.
 */
package com.valvato.app.gearbest.support.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;

/**
 * Non-cancelable prompt: the sure button opens the app's store page, both buttons close it.
 */
public class LeadMarketDialog extends BaseDialog {

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_sure)
    TextView tv_sure;


    public LeadMarketDialog(Context context, int theme, int type) {
        super(context, theme);
        init(context);
    }

    /**
     * Only tv_sure has a case; any other bound id falls through, so cancel just dismisses. The
     * store launch call runs before dismiss.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                GearbestUtil.launchAppStoreDetail(context);
                break;
        }
        dismiss();
    }

    /**
     * ButterKnife.bind must run on the inflated view before the fields are used, and the layout
     * must contain both bound ids.
     */
    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_market, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        // Back presses and outside touches no longer close the dialog, so the two buttons are the
        // only way out.
        setCancelable(false);
        Window navinWindow = getWindow();
        // Attributes edited on this params object take effect only once they are written back with
        // setAttributes below.
        WindowManager.LayoutParams wl = navinWindow.getAttributes();
        navinWindow.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;

        // The width and height are given as 303 and 250 in dp units and converted by DisplayUtils.
        wl.width = DisplayUtils.dp2px(context, 303);
        wl.height = DisplayUtils.dp2px(context, 250);
        navinWindow.setAttributes(wl);
    }
}
