/*
 * Loading dialog shown while the save request runs. show() is routed through showDialog, which
 * sets DialogFragment's private shown/dismissed flags by reflection and commits with state loss
 * allowed. dismiss() likewise goes through dismissAllowingStateLoss, with exceptions caught. The
 * dialog has no title, a transparent window background and the point_progress_loading layout. By
 * default it ignores outside touches and the back key.
 */
package com.valvato.plugin.point.page;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvato.plugin.point.R;
import com.valvato.plugin.point.util.ImpressionLog;
import com.valvato.plugin.point.util.reflect.ReflectUtil;

public class LoadingDialogFragment extends DialogFragment {
    /**
     * Both flags are only set here, since this class has no setter. So outside touches never
     * cancel the dialog, and the back key is consumed.
     */
    private boolean canceledOnTouchOutside = false;
    private boolean backKeyDismissible = false;

    /**
     * Removing and then re-adding in one transaction lets the same instance be shown again without
     * being added twice. Any exception from the reflection or the transaction is printed, and the
     * dialog is then not shown.
     */
    private void showDialog(FragmentManager manager, String tag) {
        try {
            //ShownByMe  DialogFragment在调用show()方法后该标志会被设置为true
            //mDismissed  DialogFragment在调用dismiss()方法后会被设置为true，在调用show()方法后会被设置为false
            ReflectUtil.setField(this, "mDismissed", Boolean.FALSE);
            ReflectUtil.setField(this, "mShownByMe", Boolean.TRUE);

            ImpressionLog.log("showAllowingStateLoss>>>>mDismissed:"+ReflectUtil.getField(this,"mDismissed"));
            ImpressionLog.log("showAllowingStateLoss>>>>mShownByMe:"+ReflectUtil.getField(this,"mShownByMe"));

            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @CallSuper
    public void dismiss() {
        // Routing to the state-loss variant lets the request callback and onDestroy dismiss even
        // after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    @CallSuper
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            Dialog dialog = new Dialog(activity);
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i,
                                     KeyEvent keyEvent) {
                    // Returning true consumes the back key so it cannot close the dialog. Other
                    // keys go on to default handling.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && !backKeyDismissible) {
                        return true;
                    }
                    return false;
                }
            });
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.point_progress_loading, container, false);
    }

    @Override
    public final void show(@NonNull FragmentManager manager, String tag) {
        showDialog(manager, tag);
    }
}
