/*
 * Static helpers that build and show AppCompat alert dialogs for picking one entry from card
 * types, strings or countries. Each method makes its own builder, picks a theme, sets the title
 * and rows, creates the dialog, turns cancelling off and shows it. No state is shared between
 * calls. The choice reaches the caller only through the DialogInterface.OnClickListener passed in.
 * Where the app name is checked, "dresslily" or "rosegal" selects the dark theme.
 */
package com.valvato.hqpay.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.adapter.CardTypeListAdapter;
import com.valvato.hqpay.adapter.CountryAdapter;
import com.valvato.hqpay.adapter.RadioListAdapter;
import com.valvato.hqpay.model.CountryInfo;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.widget.ViewInflater;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class is a simple helper class to help
 * to encapsulate Android's Dialog
 */
public class ChoiceDialogUtil {

    /**
     * Display a dialog
     *
     * @param context  Context
     * @param array    data
     * @param listener listener
     */
    public static void showChoiceCardTypeDialog(Context context, String title, String[] array, DialogInterface.OnClickListener listener) {
        // The layout carries its own title view, so the builder gets no title. tv_title and
        // lv_content must exist in hqpay_choice_card_type_dialog, or the setText and setAdapter
        // calls below fail on null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme);
        ViewInflater mViewInflater = new ViewInflater(context);
        final View view = mViewInflater.inflate(R.layout.hqpay_choice_card_type_dialog, null);
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        final ListView lvContent = (ListView) view.findViewById(R.id.lv_content);
        builder.setView(view);
        // The dialog is created before the row handler is set, so the handler can capture it, hand
        // it to listener and dismiss it.
        final AlertDialog dialog = builder.create();
        tvTitle.setText(title);
        final CardTypeListAdapter adapter = new CardTypeListAdapter(context, Arrays.asList(array));
        lvContent.setAdapter(adapter);
        // There are no buttons and cancelling is off, so tapping a row is the only way this dialog
        // closes.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is marked in the adapter before listener runs, and the dialog closes
                // even when listener is null. position is the index into array, so 0 means the
                // first card type.
                adapter.setSelectedPosition(position);
                if (null != listener) {
                    listener.onClick(dialog, position);
                }
                dialog.dismiss();
            }
        });
        // setCancelable(false) stops the back key and outside taps from closing the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Display a dialog with single choices.
     *
     * @param context  Context
     * @param array    data
     * @param listener listener
     */
    public static void showCustomSingleChoiceDialog(Context context, String title, String[] array, int defaultCheck, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;
        // Names are compared ignoring case, so "RoseGal" also gets the dark theme.
        if("dresslily".equalsIgnoreCase(HQPay.getAppName()) || "rosegal".equalsIgnoreCase(HQPay.getAppName())){
            builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme_dark);
        }else{
            builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme);
        }
        builder.setTitle(title);
        RadioListAdapter mAdapter = new RadioListAdapter(context, array, defaultCheck);
        // Tapping a single-choice row does not close an AlertDialog, and there are no buttons with
        // cancelling off, so listener must dismiss the dialog it receives.
        builder.setSingleChoiceItems(mAdapter, defaultCheck, listener);
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Display a dialog with single choices.
     *
     * @param listener   listener
     */
    public static void showSingleChoiceDialog(Context context, int id, String[] items, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener positiveLonClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme);
        // id is a string resource id used as the title.
        builder.setTitle(id);
        builder.setSingleChoiceItems(items, checkedItem, listener);
        // Save and Cancel are added only when a positive listener is given. Without one there are
        // no buttons, so listener has to close the dialog.
        if (positiveLonClickListener != null) {
            builder.setPositiveButton(LanguageUtil.getString(context, "soa_save"), positiveLonClickListener);
            builder.setNegativeButton(LanguageUtil.getString(context, "soa_cancel"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }


    public static void showSingleChoiceDialog1(Context context, String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        // Only rosegal is routed to the RadioListAdapter dialog, which then applies the dark
        // theme. Dresslily and every other app get the default-themed plain list below.
        if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            showCustomSingleChoiceDialog(context, title, items, checkedItem, listener);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme);
            builder.setTitle(title);
            // With no buttons here, closing is again left to listener.
            builder.setSingleChoiceItems(items, checkedItem, listener);
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    /**
     * Display a dialog with single choices.
     *
     * @param listener   listener
     */
    public static void showSingleChoiceDialog(Context context, String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener positiveLonClickListener) {
        // This overload always shows Confirm and Cancel. The which passed to
        // positiveLonClickListener is the button constant, not a row index, so the chosen row has
        // to be tracked through listener.
        AlertDialog.Builder builder;
        if("dresslily".equalsIgnoreCase(HQPay.getAppName()) || "rosegal".equalsIgnoreCase(HQPay.getAppName())){
            builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme_dark);
        }else{
            builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme);
        }
        // A custom title view from hqpay_custom_dialog_title replaces the builder's plain title.
        View customView = new ViewInflater(context).inflate(R.layout.hqpay_custom_dialog_title,null);
        TextView tv = (TextView) customView.findViewById(R.id.custom_dialog_title_tv);
        tv.setText(title);
        builder.setCustomTitle(customView);
        builder.setSingleChoiceItems(items, checkedItem, listener);
        // If positiveLonClickListener is null, the Confirm button still appears and just closes
        // the dialog.
        builder.setPositiveButton(LanguageUtil.getString(context, "soa_confirm"), positiveLonClickListener);
        builder.setNegativeButton(LanguageUtil.getString(context, "soa_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Display a dialog with single choices.
     *
     * @param listener   listener
     */
    public static void showSingleChoiceDialog(Context context, int id, ArrayList<CountryInfo> allCountryList, int checkedItem, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener positiveLonClickListener) {
        // Rows come from CountryAdapter over allCountryList, and checkedItem indexes that list.
        // Save and Cancel are always added here, unlike the String[] overload with an int title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme);
        builder.setTitle(id);
        CountryAdapter mAdapter = new CountryAdapter(context, allCountryList);
        builder.setSingleChoiceItems(mAdapter, checkedItem, listener);
        builder.setPositiveButton(LanguageUtil.getString(context, "soa_save"), positiveLonClickListener);
        builder.setNegativeButton(LanguageUtil.getString(context, "soa_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
