/*
 * Shows an error message in a popup. The constructor inflates the layout, binds the four view
 * fields through ButterKnife, fills in the text, and then sets size, background and touch
 * handling. If the error panel starts out GONE, it is scaled in by the animation from
 * createAnimation before being made visible. Tapping ll_error or touching outside the popup
 * dismisses it.
 */
package com.valvato.app.gearbest.support.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class ErrorPopwindow extends PopupWindow{

    @BindView(R.id.iv_error_icon)
    ImageView iv_error_icon;
    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    @BindView(R.id.ll_error)
    LinearLayout ll_error;

    public ErrorPopwindow(Context context, String errorText) {
        // Must run first, because the bound fields stay null until inflateView binds them, and
        // tv_error and rl_error are used right after.
        View view = inflateView(context);
        tv_error.setText(errorText);
        // The scale-in plays only when the layout leaves the panel GONE; a panel that is already
        // visible appears without animation.
        if (rl_error.getVisibility() == View.GONE) {
            rl_error.startAnimation(createAnimation());
            rl_error.setVisibility(View.VISIBLE);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Keeps the panel visible on dismiss, so the next showing of this same popup still
                // shows the error message.
                rl_error.setVisibility(View.VISIBLE);
            }
        });
        setContentView(view);
        ll_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0xffffff has a zero alpha byte, so this background is fully transparent while still
        // giving the popup a non-null background.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private View inflateView(Context context) {
        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popwindow_empty_text, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    protected ScaleAnimation createAnimation() {
        // Scales both axes from 0 to 1 around a pivot at 92% of the panel's width and its top
        // edge, so the panel grows out of a point near its top right over 500 ms.
        ScaleAnimation animation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.92f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        return animation;
    }

}
