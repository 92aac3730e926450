/*
 * Builds a full-screen, animation-free loading dialog for one activity on the first show call and
 * reuses it afterwards. The cancel options are held in fields and copied into the dialog only when
 * it is built. setMessage works only once that dialog exists, and show and dismiss skip or swallow
 * failures.
 */
package com.valvato.app.gearbest.model.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.core.util.AppUtil;

public class LoadingDialogHelper {
    /**
     * Fixed at construction unless that value was null; setActivity never replaces a non-null
     * activity.
     */
    private Activity activity;
    private Dialog dialog;
    private TextView messageView;

    private boolean cancelable = true;
    private boolean cancelOnTouchOutside;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        // Returns early only when the activity is finishing and nothing is showing. Every other
        // case reaches dialog.dismiss, and the catch absorbs any Throwable, including the one
        // raised when no dialog was ever built.
        if (AppUtil.isActivityFinishing(activity) && !isShowing()) return;
        try {
            dialog.dismiss();
        } catch (Throwable ex) {
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setActivity(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * Before the first show, messageView is null and the text is dropped, not stored. An empty or
     * null message hides the view.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }
            messageView.setText(message);
        }
    }

    public void show() {
        if (AppUtil.isActivityFinishing(activity)) return;

        // The dialog is built once, and later show calls reuse it, so cancel settings changed
        // after this point do not reach it.
        if (dialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            messageView = view.findViewById(R.id.tv_message);
            messageView.setVisibility(View.GONE);
            dialog = new Dialog(activity, R.style.MiniDialog);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams newLayoutParams = window.getAttributes();
            newLayoutParams.width = DisplayUtils.getScreenWidth(activity);
            newLayoutParams.height = DisplayUtils.getScreenHeight(activity);
            window.setAttributes(newLayoutParams);
            window.setWindowAnimations(R.style.null_style);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        try {
            // The isShowing check keeps the same dialog from being shown twice, and any Throwable
            // from show is caught.
            if (!isShowing()) {
                dialog.show();
            }
        } catch (Throwable ex) {
        }
    }
}
