/*
 * Shows an array of strings as an untitled list dialog with a transparent window. newInstance
 * stores the items in the fragment arguments, and onViewCreated reads them back into an
 * ArrayAdapter. Any listener set beforehand is then attached to the ListView.
 */
package com.valvato.app.gearbest.model.base.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valvato.app.gearbest.R;

public class ListDialogFragment extends DialogFragment {
    private String[] items;
    private boolean canceledOnTouchOutside = true;
    /**
     * Kept only in this field, not in the arguments, so an instance re-created by the framework
     * has no listener until setOnItemClickListener is called again. It must also be set before
     * onViewCreated to take effect.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public static ListDialogFragment newInstance(String[] items) {
        Bundle bundle = new Bundle();
        ListDialogFragment dialog = new ListDialogFragment();
        bundle.putStringArray("content", items);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Any exception from the superclass dismissal is swallowed, so a failed dismissal leaves
        // no trace.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Copies the fragment's cancelable setting onto the dialog. canceledOnTouchOutside is
        // always true, because nothing in this class changes it.
        dialog.setCancelable(isCancelable());
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        items = getArguments().getStringArray("content");
        ListView listView = view.findViewById(R.id.dialog_listView);
        listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items));
        if (this.itemClickListener != null) {
            listView.setOnItemClickListener(this.itemClickListener);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from super.show, such as one thrown after the host's state is saved, is
        // swallowed, so the dialog may simply not appear and no error is reported.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }
}
