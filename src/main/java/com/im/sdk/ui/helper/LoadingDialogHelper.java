/*
 * Shows one IMLoadingDialogFragment through the activity's support fragment manager under the tag
 * "loadingDialog". The fragment is created lazily and reused. showDialog returns early while the
 * fragment is added, so repeated calls show one dialog, and release dismisses it and drops the
 * activity.
 */
package com.im.sdk.ui.helper;

import androidx.fragment.app.FragmentActivity;

import com.im.sdk.ui.dialog.IMLoadingDialogFragment;

public class LoadingDialogHelper {
    public IMLoadingDialogFragment dialogFragment;
    public FragmentActivity activity;

    public LoadingDialogHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void dismissDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public void release() {
        dismissDialog();
        activity = null;
    }

    public void showDialog() {
        if (dialogFragment == null) {
            dialogFragment = new IMLoadingDialogFragment();
        }
        if (dialogFragment.isAdded()) {
            return;
        }
        dialogFragment.show(activity.getSupportFragmentManager(), "loadingDialog");
    }
}
