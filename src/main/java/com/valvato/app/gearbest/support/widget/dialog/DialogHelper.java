/*
 * Builds the account-linking dialogs: an email prompt, a bind-and-login prompt, a link-status tip
 * and an EU terms consent. Each one comes from its own inflated layout placed on an AlertDialog
 * with the app theme. Every show method reports button taps to an ISimpleDialogListener through
 * onPositiveButtonClicked or onNegativeButtonClicked, passing an int code for the dialog and an
 * Object array of values. The password check and the error display are private helpers used only
 * by the bind-login dialog. One shared instance comes from getInstance through a holder class, and
 * it keeps no dialog state between calls because each dialog reference lives in a local one-slot
 * array.
 */
package com.valvato.app.gearbest.support.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.widget.ToastHelper;

public class DialogHelper {
    
    /**
     * Sets input as the EditText's error, wrapped in a grey font tag through Html.fromHtml, then
     * requests focus on the field. If building the styled text throws, it falls back to the plain
     * string. If that also throws, or focusing throws, the message is shown as a toast instead,
     * unless the activity is finishing.
     */
    private void showError(EditText editText, int color, String input, Activity context) {
        try {
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(input);
            ssbuilder.setSpan(fgcspan, 0, input.length(), 0);
            editText.setError(Html.fromHtml("<font color='#808080'>" + ssbuilder + "</font>"));
        } catch (Exception e) {
            try {
                editText.setError(input);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!GearbestUtil.isActivityFinishing(context))
                    ToastHelper.getInstance(context).showToast(input);
                // Returns here so focus is not requested on a field that could not take the error.
                return;
            }
        }
        try {
            editText.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
            if (!GearbestUtil.isActivityFinishing(context))
                ToastHelper.getInstance(context).showToast(input);
        }
    }
    
    /**
     * Returns true only when the trimmed password is not empty, has at least six characters and
     * checkNetworkConnected(context, true) returns true. Otherwise it shows the matching error on
     * the field and returns false. For example "  abc  " trims to "abc" of length 3, so the
     * six-letter error is shown.
     */
    private boolean validatePassword(final Activity context, EditText editText) {
        int color = context.getResources().getColor(R.color.black);
        String password = editText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showError(editText, color, context.getResources().getString(R.string.txt_enter_a_psw), context);
            return false;
        } else {
            if (password.length() < 6) {
                showError(editText, color, context.getResources().getString(R.string.txt_enter_at_six_letters), context);
                return false;
            }
            return GearbestUtil.checkNetworkConnected(context, true);
        }
    }
    
    /**
     * The holder class is loaded on the first call, so the instance is created once and lazily,
     * and JVM class initialization guards against creating it twice from concurrent calls.
     */
    public static DialogHelper getInstance() {
        return SingletonHolder.instance;
    }
    
    /**
     * Prompts for an email address. Send with a valid email passes code 1 to the listener with the
     * trimmed email and the EditText, then closes. An invalid email only shows a toast and keeps
     * the dialog open. Cancel passes code 1 with null and closes.
     */
    public void showInputMailDialog(final Activity context, eu.inmite.android.lib.dialogs.ISimpleDialogListener dialogListener) {
        final eu.inmite.android.lib.dialogs.ISimpleDialogListener listener = dialogListener;
        // A one-slot array lets the click and dismiss listeners, which are created before the
        // dialog exists, reach it later through a final local.
        final AlertDialog[] dialog = new AlertDialog[1];
        if (dialog[0] != null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.soa_dialog_input_mail, null);
        final EditText emailEditText = dialogView.findViewById(R.id.email_edittext);
        TextView send_textview = dialogView.findViewById(R.id.tv_send);
        TextView cancel_textview = dialogView.findViewById(R.id.tv_cancel);
        send_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailEditText.getText().toString().trim();
                if (!GearbestUtil.isValidEmail(email)) {
                    ToastHelper.getInstance(context).showToastRes(R.string.email_invalid);
                    return;
                }
                LogUtils.logDebug("fb_listener:" + listener);
                if (listener != null)
                    listener.onPositiveButtonClicked(1, new Object[]{email, emailEditText});
                // The slot is filled at create below before the dialog can be shown, so it holds
                // the dialog when a button is tapped.
                dialog[0].dismiss();
                dialog[0] = null;
            }
        });
        cancel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onNegativeButtonClicked(1, null);
                dialog[0].dismiss();
                dialog[0] = null;
            }
        });
        builder.setView(dialogView);
        dialog[0] = builder.create();
        // Clears the slot also when the dialog closes by back press or an outside tap, not only
        // through its buttons.
        dialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog[0]=null;
            }
        });
        // The dialog is built either way but shown only while the activity is not finishing.
        if (!context.isFinishing())
            dialog[0].show();
    }
    /**
     * Asks for the password of an already registered email, which is prefilled from email when
     * that is not empty. On a valid password, Send hands code 3 to the listener with the email,
     * the password and the dialog itself, and it does not dismiss the dialog, so closing it is
     * left to the receiver.
     */
    public void showBindLoginDialog(final Activity context, eu.inmite.android.lib.dialogs.ISimpleDialogListener dialogListener, String email) {
        final eu.inmite.android.lib.dialogs.ISimpleDialogListener listener = dialogListener;
        final AlertDialog[] dialog = new AlertDialog[1];
        if (dialog[0] != null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.soa_dialog_bind_login, null);
        TextView send_textview = dialogView.findViewById(R.id.tv_send);
        TextView header_textview = dialogView.findViewById(R.id.tv_dialog_header);
        TextView cancel_textview = dialogView.findViewById(R.id.tv_cancel);
        TextView msg_textview = dialogView.findViewById(R.id.dialog_message);
        final TextView email_textview = dialogView.findViewById(R.id.et_login_username);
        final EditText emailEditText = dialogView.findViewById(R.id.et_login_password);
        if (!TextUtils.isEmpty(email))
            email_textview.setText(email);
        // Cancel is hidden here, so the dialog closes through the reference passed on Send, a back
        // press or an outside tap.
        cancel_textview.setVisibility(View.GONE);
        header_textview.setText(R.string.email_link_together);
        send_textview.setText(R.string.activity_login_label);
        msg_textview.setText(R.string.email_registered);
        send_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebug("fb_listener:" + listener);
                // On failure validatePassword has already shown the error on the field, and the
                // dialog stays open for another try.
                if (validatePassword(context, emailEditText)) {
                    String email = email_textview.getText().toString().trim();
                    String password = emailEditText.getText().toString().trim();
                    if (listener != null)
                        listener.onPositiveButtonClicked(3, new Object[]{email, password, dialog[0]});
                }
            }
        });
        cancel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onNegativeButtonClicked(3, null);
                dialog[0].dismiss();
                dialog[0] = null;
            }
        });
        builder.setView(dialogView);
        dialog[0] = builder.create();
        dialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog[0]=null;
            }
        });
        if (!context.isFinishing())
            dialog[0].show();
    }
    
    /**
     * Shows a link-status tip whose texts depend on way. "3" shows only an OK button with the
     * linked message, and "2" shows Resend plus OK with the activation message. Any other value
     * keeps the layout's own texts and both buttons.
     */
    public void showTipDialog(final Activity context, eu.inmite.android.lib.dialogs.ISimpleDialogListener dialogListener, final String way, final String email) {
        final eu.inmite.android.lib.dialogs.ISimpleDialogListener listener = dialogListener;
        final AlertDialog[] dialog = new AlertDialog[1];
        if (dialog[0] != null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.soa_dialog_tip, null);
        final TextView send_textview = dialogView.findViewById(R.id.tv_send);
        TextView header_textview = dialogView.findViewById(R.id.tv_dialog_header);
        TextView cancel_textview = dialogView.findViewById(R.id.tv_cancel);
        TextView msg_textview = dialogView.findViewById(R.id.dialog_message);
        // Because cancel is disabled, back press and outside taps do nothing, so the two buttons
        // are the only way to close the dialog.
        builder.setCancelable(false);
        if ("3".equals(way)) {
            //only the ok button
            header_textview.setVisibility(View.GONE);
            send_textview.setText(R.string.dialog_ok);
            cancel_textview.setVisibility(View.GONE);
            msg_textview.setText(R.string.txt_mail_box_linked);
        } else if ("2".equals(way)) {
            //resend+ok,both
            cancel_textview.setText(R.string.dialog_ok);
            // In this case the cancel view acts as OK and the send view as Resend, so a negative
            // callback from this dialog means OK.
            header_textview.setText(R.string.txt_link_header_tips);
            msg_textview.setText(R.string.txt_mail_linked_please_activated);
            send_textview.setText(R.string.set_wallet_password_resend);
        }
        send_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebug("fb_listener:" + listener);
                if (listener != null) {
                    // Both buttons report code 2 for way "3" and code 4 for any other way, null
                    // included, with the email as the only array element. For example, way "2"
                    // followed by a Resend tap gives onPositiveButtonClicked(4, {email}).
                    int code = "3".equals(way) ? 2 : 4;
                    listener.onPositiveButtonClicked(code, new Object[]{email});
                }
                dialog[0].dismiss();
                dialog[0] = null;
            }
        });
        cancel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int code = "3".equals(way) ? 2 : 4;
                    listener.onNegativeButtonClicked(code, new Object[]{email});
                }
                dialog[0].dismiss();
                dialog[0] = null;
            }
        });
        
        builder.setView(dialogView);
        dialog[0] = builder.create();
        dialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog[0]=null;
            }
        });
        if (!context.isFinishing())
            dialog[0].show();
        
    }
    
    /**
     * Asks for EU consent through two checkboxes. Their labels hold links to the privacy policy
     * and terms pages in the app's gearbest scheme, and LinkMovementMethod makes those links
     * tappable. Send needs both boxes checked and then reports code 5 with null. Cancel reports
     * code 1 with null, the same code the email dialog uses.
     */
    public void showTermsDialog(final Activity context, eu.inmite.android.lib.dialogs.ISimpleDialogListener dialogListener) {
        final eu.inmite.android.lib.dialogs.ISimpleDialogListener listener = dialogListener;
        final AlertDialog[] dialog = new AlertDialog[1];
        if (dialog[0] != null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.soa_dialog_terms_and_conditions_mail_eu, null);
        final TextView send_textview = dialogView.findViewById(R.id.tv_send);
        TextView cancel_textview = dialogView.findViewById(R.id.tv_cancel);
        
        final CheckBox cb_agree = dialogView.findViewById(R.id.cb_agree);
        TextView tv_agree = dialogView.findViewById(R.id.tv_agree);
        final CheckBox cb_privacy = dialogView.findViewById(R.id.cb_privacy_policy);
        TextView tv_privacy = dialogView.findViewById(R.id.tv_privacy_policy);
        tv_agree.setText(Html.fromHtml(context.getString(R.string.i_agree)
                + " <font color='#000000'><a href='gearbest://Privacy_Policies/about/privacy-policy.html'><u>"
                + context.getString(R.string.privacy_single) + "</u></a></font> "
                + context.getString(R.string.and)
                + " <font color='#000000'><a href='gearbest://Terms_and_Conditions/about/terms-and-conditions.html'><u>"
                + context.getString(R.string.terms_eu) + "</u></a></font> "));
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
        // privacy_eu_detail_1 is formatted with the linked privacy label as its argument, and
        // privacy_eu_detail_2 follows after a space.
        tv_privacy.setText(Html.fromHtml(context.getString(R.string.privacy_eu_detail_1,
                "<font color='#000000'><a href='gearbest://Privacy_Policies/about/privacy-policy.html'><u>"
                        + context.getString(R.string.privacy_single) + "</u></a></font>") + " "
                + context.getString(R.string.privacy_eu_detail_2)));
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        send_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The non-short-circuit or evaluates both checks, so if either box is unchecked
                // the consent toast appears and the dialog stays open.
                if (!cb_agree.isChecked() | !cb_privacy.isChecked()) {
                    ToastHelper.getInstance(context).showToastRes(R.string.txt_europe_consent_tips);
                    return;
                }
                if (listener != null)
                    listener.onPositiveButtonClicked(5, null);
                dialog[0].dismiss();
                dialog[0] = null;
            }
        });
        cancel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onNegativeButtonClicked(1, null);
                dialog[0].dismiss();
                dialog[0] = null;
            }
        });
        builder.setView(dialogView);
        dialog[0] = builder.create();
        dialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog[0]=null;
            }
        });
        if (!context.isFinishing())
            dialog[0].show();
    }
    
    private static final class SingletonHolder {
        private static final DialogHelper instance = new DialogHelper();
    }
}
