/*
 * Shows a prompt offering an app update, driven by an Object array: element 0 goes into an ignore
 * list, element 2 is the description text and element 3 is an integer force flag. showUpdate is
 * the entry point. It checks the isUpdating flag, stores the array, and then either shows this
 * fragment through the fragment manager when the flag is 1 or builds a plain AlertDialog
 * otherwise. build fills the fragment from the stored array, so versionInfo must be set before the
 * fragment is shown. The non-forced buttons and a failed show clear isUpdating; the forced
 * dialog's only button leaves it set and the dialog open.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class UpdateVersionDialog extends SimpleDialogFragment {

    /**
     * Created on the first getInstance call and reused after that; showUpdate shows this instance
     * for forced updates.
     */
    private static UpdateVersionDialog instance;
    /**
     * True from an accepted showUpdate call until a button or a failed show resets it; while it is
     * true, further showUpdate calls return at once.
     */
    private boolean isUpdating;
    /**
     * The array from the last accepted showUpdate call, read later by build and by the button
     * handlers.
     */
    private Object[] versionInfo;

    private final String TAG = "UpdateVersionDialog";

    public UpdateVersionDialog() {
    }

    public static UpdateVersionDialog getInstance() {
        if (instance == null) {
            instance = new UpdateVersionDialog();
        }
        return instance;
    }

    /**
     * Non-forced path. The dialog is not cancelable, so only its buttons close it, and each of
     * them resets isUpdating.
     */
    private void showUpdateAlert(final FragmentActivity activity) {
        // Turns both HTML break forms into newlines, so "Fixes<br/>Speed" shows as two lines.
        String descriptions = String.valueOf(versionInfo[2]).replace("<br>", "\n").replace("<br/>", "\n");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
        builder.setCancelable(false);
        builder.setTitle(R.string.txt_update_info);
        builder.setMessage(descriptions);
        builder.setPositiveButton(R.string.txt_update_now,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // AlertDialog buttons dismiss the dialog by default, so this handler only
                        // opens the store page and clears the flag.
                        GearbestUtil.launchAppStoreDetail(activity);
                        isUpdating = false;
                    }
                });
        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // mark this version ignored
                        if (versionInfo[0] != null) {
                            String ignoreTag = "update_ignore";
                            SharedPreferences settings = activity.getSharedPreferences(
                                    AppPrefs.prefsFileName, Context.MODE_PRIVATE);
                            String versionsIgnored = settings.getString(ignoreTag, "");
                            StringBuilder versionsToIgnore = new StringBuilder(versionsIgnored);
                            SharedPreferences.Editor editor = settings.edit();
                            if (!TextUtils.isEmpty(versionsIgnored)) {
                                versionsToIgnore.append(",");
                            }
                            versionsToIgnore.append(versionInfo[0]);
                            editor.putString(ignoreTag, versionsToIgnore.toString());
                            // commit writes synchronously, so the ignore list is stored before the
                            // flag is cleared.
                            editor.commit();
                        }
                        isUpdating = false;
                    }
                });
        // Showing on an activity that is going away can throw. The exception is swallowed here, and
        // in that case isUpdating is reset.
        try {
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            isUpdating = false;
        }
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.checkver_dialog, null);
        TextView desView = (TextView) dialogView.findViewById(R.id.update_description_textview);
        String descriptions = "";
        int updateForce = 0;
        // Falls back to empty text and a non-forced dialog when the array is missing or has fewer
        // than four elements; the cast requires element 3 to be an Integer.
        if (versionInfo != null && versionInfo.length > 3) {
            descriptions = String.valueOf(versionInfo[2]);
            updateForce = (Integer) versionInfo[3];
        }
        desView.setText(descriptions.replace("<br>", "\n").replace("<br/>", "\n"));

        // The fragment itself is non-cancelable, so back presses and outside taps don't close it.
        setCancelable(false);
        builder.setView(dialogView, true);
        builder.setTitle(getActivity().getResources().getString(R.string.txt_update_info));
        // Copied to a final local so the anonymous listener can capture it.
        final int finalUpdateForce = updateForce;
        builder.setPositiveButton(getActivity().getResources().getString(R.string.txt_update_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GearbestUtil.launchAppStoreDetail(getActivity());
                // For a forced update, the dialog stays up after opening the store and isUpdating
                // stays true, so the user cannot get past the prompt.
                if (finalUpdateForce != 1) {
                    isUpdating = false;
                    dismiss();
                }
            }
        });
        // Only a force value of 0 adds a cancel button; any other value, including 1, leaves the
        // store button as the only way out.
        if (updateForce == 0) {
            builder.setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mark this version ignored
                    if (versionInfo != null && versionInfo.length > 0 && versionInfo[0] != null) {
                        String ignoreTag = "update_ignore";
                        SharedPreferences settings = getActivity().getSharedPreferences(
                                AppPrefs.prefsFileName, Context.MODE_PRIVATE);
                        String versionsIgnored = settings.getString(ignoreTag, "");
                        StringBuilder versionsToIgnore = new StringBuilder(versionsIgnored);
                        SharedPreferences.Editor editor = settings.edit();
                        if (!TextUtils.isEmpty(versionsIgnored)) {
                            versionsToIgnore.append(",");
                        }
                        versionsToIgnore.append(versionInfo[0]);
                        editor.putString(ignoreTag, versionsToIgnore.toString());
                        editor.commit();
                    }
                    isUpdating = false;
                    dismiss();
                }
            });
        }
        return builder;
    }

    /**
     * Returns without showing anything when a prompt is already in progress, when the array has
     * fewer than five elements, or when the activity is finishing.
     */
    public void showUpdate(FragmentActivity activity, Object[] _versionInfo) {
        if (isUpdating) {//the previous update prompt is not finished yet
            return;
        }
        if (_versionInfo == null || _versionInfo.length < 5) { //illegal version info
            return;
        }
        if (GearbestUtil.isActivityFinishing(activity)) {  //activity is somehow dying
            return;
        }
        // Set before showing, so a second call that arrives while the dialog is up is dropped.
        isUpdating = true;
        versionInfo = _versionInfo;

        // Unboxing requires element 3 to be a non-null Integer.
        int updateForce = (Integer) versionInfo[3];

        if (updateForce == 1) {
            // getDialog is null before the fragment is first shown; a dialog that exists and is
            // visible is not shown again.
            if (instance.getDialog() == null || !instance.getDialog().isShowing()) {
                instance.show(activity.getSupportFragmentManager(), TAG);
            }
        } else {
            showUpdateAlert(activity);
        }
    }
}
