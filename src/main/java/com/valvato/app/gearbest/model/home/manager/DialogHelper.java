/*
 * Builds the app's dialogs from one Context and the LayoutInflater made from it: bank transfer
 * details, a bottom sheet, accessory suggestions, a quantity picker, a site switch prompt, message
 * and confirm boxes, an email form for arrival notices, a password-and-email form and the update
 * prompt. The create methods return an AlertDialog or BottomDialog for the caller to show. The
 * show methods build and display their dialog, except the update prompt, which hands its values to
 * UpdateVersionDialog. Results reach the caller only through the listeners passed in. The only
 * state shared between calls is the quantity field, which the quantity picker resets each time it
 * opens.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.ValidationUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.fragment.UpdateVersionDialog;
import com.valvato.app.gearbest.model.cart.bean.BankData;
import com.valvato.app.gearbest.model.category.adapter.AccessoryAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.BlockedSelectionEditText;
import com.valvato.app.gearbest.support.widget.ChangeNumberView;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;

import java.util.ArrayList;

public class DialogHelper {
    private static final String TAG = "h";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Current value of the quantity picker. There is one per helper, reset by
     * showChangeNumberDialog on each call. The text watcher and the add and reduce buttons all
     * read and write it, so it always matches the last number shown.
     */
    private int quantity;

    /**
     * The inflater is built once here, so every dialog inflates its layout with the same context
     * it is themed and shown with.
     */
    public DialogHelper(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 创建银行账户充值的信息对话框
     */
    public AlertDialog createBankWireTransferDialog() {
        // The dialog is only created, not shown. Tapping outside or pressing back closes it, as
        // does the OK text.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setCancelable(true);
        View contentView = inflater.inflate(R.layout.dialog_bank_wire_transfer_info, null);
        TextView ok = (TextView) contentView.findViewById(R.id.dialog_ok);

        TextView tvPayment = (TextView) contentView.findViewById(R.id.tv_payment);
        TextView tvSwiftCode = (TextView) contentView.findViewById(R.id.tv_swift_code);
        TextView tvIban = (TextView) contentView.findViewById(R.id.tv_iban);
        TextView tvCountry = (TextView) contentView.findViewById(R.id.tv_country);
        TextView tvCity = (TextView) contentView.findViewById(R.id.tv_city);
        TextView tvBankMsg = (TextView) contentView.findViewById(R.id.tv_bank_msg);
        String bankMsg = context.getResources().getString(R.string.tip_support_center);
        // The five fields get fixed literal text, not values from a BankData. Only the
        // support-center message comes from resources.
        tvPayment.setText("SAMPLE SHOP CO");
        tvSwiftCode.setText("ACCOUNT_NUMBER_PLACEHOLDER");
        tvIban.setText("PING AN BANK CO.,LTD");
        tvCountry.setText("NO.5047,SHENNAN RD.EAST,SHENZHEN,CHINA"+","+"518001");
        tvCity.setText("SZDBCNBS");
        tvBankMsg.setText(bankMsg);
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        // The click listener is attached after create() because it has to capture the dialog it
        // dismisses.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * 创建银行交易信息对话框
     * @param bankData 银行交易对象
     */
    public AlertDialog createBankDetailDialog(BankData bankData) {
        // Same layout pattern as the wire transfer dialog, but every field comes from the BankData
        // passed in.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setCancelable(true);
        View contentView = inflater.inflate(R.layout.dialog_bank_detail, null);
        TextView ok = (TextView) contentView.findViewById(R.id.dialog_ok);
        TextView title1 = (TextView) contentView.findViewById(R.id.title_1);
        TextView tvPayment = (TextView) contentView.findViewById(R.id.tv_payment);
        TextView title2 = (TextView) contentView.findViewById(R.id.title_2);
        TextView tvSwiftCode = (TextView) contentView.findViewById(R.id.tv_swift_code);
        TextView title3 = (TextView) contentView.findViewById(R.id.title_3);
        TextView tvIban = (TextView) contentView.findViewById(R.id.tv_iban);
        TextView title4 = (TextView) contentView.findViewById(R.id.title_4);
        TextView tvCountry = (TextView) contentView.findViewById(R.id.tv_country);
        TextView title5 = (TextView) contentView.findViewById(R.id.title_5);
        TextView tvCity = (TextView) contentView.findViewById(R.id.tv_city);
        TextView title6 = (TextView) contentView.findViewById(R.id.title_6);
        TextView tvBankName = (TextView) contentView.findViewById(R.id.tv_bank_name);
        TextView title7 = (TextView) contentView.findViewById(R.id.title_7);
        TextView tvBankAccount = (TextView) contentView.findViewById(R.id.tv_bank_account);
        TextView title8 = (TextView) contentView.findViewById(R.id.title_8);
        TextView tvHolder = (TextView) contentView.findViewById(R.id.tv_account_holder);
        TextView title9 = (TextView) contentView.findViewById(R.id.title_9);
        TextView tvBlz = (TextView) contentView.findViewById(R.id.tv_blz);
        TextView tvBankMsg = (TextView) contentView.findViewById(R.id.tv_bank_msg);

        // Each title and value pair is hidden together when its value is null or blank, so no
        // empty rows are left. If bankData itself is null, nothing is hidden and the views keep
        // whatever the layout gives them.
        if (bankData != null) {
            if (!StringUtils.isBlankOrNull(bankData.paymentReference)) {
                tvPayment.setText(bankData.paymentReference);
            } else {
                title1.setVisibility(View.GONE);
                tvPayment.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlankOrNull(bankData.swiftCode)) {
                tvSwiftCode.setText(bankData.swiftCode);
            } else {
                title2.setVisibility(View.GONE);
                tvSwiftCode.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlankOrNull(bankData.iban)) {
                tvIban.setText(bankData.iban);
            } else {
                title3.setVisibility(View.GONE);
                tvIban.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlankOrNull(bankData.countryName)) {
                tvCountry.setText(bankData.countryName);
            } else {
                title4.setVisibility(View.GONE);
                tvCountry.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlankOrNull(bankData.city)) {
                tvCity.setText(bankData.city);
            } else {
                title5.setVisibility(View.GONE);
                tvCity.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlankOrNull(bankData.bankName)) {
                tvBankName.setText(bankData.bankName);
            } else {
                title6.setVisibility(View.GONE);
                tvBankName.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlankOrNull(bankData.bankAccountNumber)) {
                tvBankAccount.setText(bankData.bankAccountNumber);
            } else {
                title7.setVisibility(View.GONE);
                tvBankAccount.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlankOrNull(bankData.accountHolder)) {
                tvHolder.setText(bankData.accountHolder);
            } else {
                title8.setVisibility(View.GONE);
                tvHolder.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlankOrNull(bankData.specialid)) {
                tvBlz.setText(bankData.specialid);
            } else {
                title9.setVisibility(View.GONE);
                tvBlz.setVisibility(View.GONE);
            }
        }
        String bankMsg = context.getResources().getString(R.string.tip_bank_msg);
        // On API 24 and above, fromHtml is called with FROM_HTML_MODE_COMPACT. Older versions only
        // have the single-argument form, so the resource string's HTML markup renders on both.
        if (Build.VERSION.SDK_INT >= 24) {
            tvBankMsg.setText(Html.fromHtml(bankMsg, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvBankMsg.setText(Html.fromHtml(bankMsg));
        }

        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /*
     * 弹出底部对话框
     */
    public BottomDialog createBottomDialog(View contentView) {
        // The view is placed in a BottomDialog, pinned to the bottom edge and stretched to full
        // width, with height that wraps the content. getWindow() can return null, so the layout
        // step is skipped in that case.
        BottomDialog bottomDialog = new BottomDialog(context);
        bottomDialog.setContentView(contentView);
        if (bottomDialog.getWindow() != null) {
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return bottomDialog;
    }

    /*
     * 弹出配件提醒对话框
     */
    public void showAccessoryDialog(ArrayList<GoodsPartItem> data, final View.OnClickListener viewMoreListener, AccessoryAdapter.OnItemActionListener listener) {
        // A null or empty list shows nothing and calls no listener.
        if (data != null && data.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
            builder.setTitle(R.string.dialog_accessory_title);
            builder.setCancelable(true);
            View view = inflater.inflate(R.layout.dialog_goods_accessory, null);
            final View keep = view.findViewById(R.id.keep_shopping_tv);
            final View more = view.findViewById(R.id.view_more_tv);
            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.accessory_recyclerview);
            final AccessoryAdapter adapter = new AccessoryAdapter(context, data);
            // The accessory list uses WrapLinearLayoutManager, and DisplayUtils applies the shared
            // RecyclerView setup before the adapter is attached. Item actions go straight to the
            // caller's listener.
            recyclerView.setLayoutManager(new WrapLinearLayoutManager(recyclerView.getContext()));
            DisplayUtils.initRecyclerView(context, recyclerView, false, true);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemActionListener(listener);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // "View more" closes the dialog first and then forwards the same clicked view to the
            // caller.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    viewMoreListener.onClick(v);
                }
            });
            // "Keep shopping" only closes the dialog and turns off the application-wide flag set
            // through setShowAccessoryDialog(false). The caller is not notified.
            keep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    GearbestApplication.getInstance().setShowAccessoryDialog(false);
                }
            });
        }
    }

    /**
     * 显示改变数量的对对话框
     * @param totalStock 库存
     * @param currentNumber 当前数量
     * @param listener 数字监听器
     */
    public void showChangeNumberDialog(int currentNumber, final int totalStock, final ChangeNumberView.OnNumberChangeListener listener) {
        // Opens a dialog for typing or stepping a quantity between 1 and totalStock. Only the sure
        // button reports the number to the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        final View contentView = inflater.inflate(R.layout.dialog_change_number, null);
        final ImageView reduce = (ImageView) contentView.findViewById(R.id.reduce_number_iv);
        final ImageView add = (ImageView) contentView.findViewById(R.id.add_number_iv);
        final BlockedSelectionEditText showNumber = (BlockedSelectionEditText) contentView.findViewById(R.id.show_number_tv);
        Button sureBtn = (Button) contentView.findViewById(R.id.sure_btn);
        Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        // The start value is clamped into range. With totalStock 5, a currentNumber of 0 becomes 1
        // and a currentNumber of 9 becomes 5.
        if (currentNumber < 1) {
            currentNumber = 1;
        } else if (currentNumber > totalStock) {
            currentNumber = totalStock;
        }
        quantity = currentNumber;
        showNumber.setText(Integer.toString(quantity));
        // Keeps typed text within stock. Empty or non-numeric text parses as 0, and quantity is
        // set to 0. A value above totalStock is rewritten to totalStock and a buy-limit toast is
        // shown. That setText fires this watcher again, but the value then equals totalStock, so
        // it does not loop.
        showNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int number;
                try {
                    number = Integer.valueOf(s.toString());
                } catch (Exception e) {
                    number = 0;
                    e.printStackTrace();
                }
                if (number > totalStock) {
                    number = totalStock;
                    showNumber.setText(Integer.toString(number));
                    ToastHelper.getInstance(context).show(context.getString(R.string.buy_limit, String.valueOf(totalStock)));
                }
                quantity = number;
                // Button state rule, also used below: at 1, reduce is off; at totalStock, add is
                // off; anything else enables both. Because the check for 1 runs first, a stock of
                // 1 leaves add enabled.
                if (number == 1) {
                    reduce.setEnabled(false);
                    add.setEnabled(true);
                } else if (number == totalStock) {
                    reduce.setEnabled(true);
                    add.setEnabled(false);
                } else {
                    reduce.setEnabled(true);
                    add.setEnabled(true);
                }
            }
        });
        // Sets the initial button state for the clamped start value, since the watcher only runs
        // on later text changes.
        if (quantity == 1) {
            reduce.setEnabled(false);
            add.setEnabled(true);
        } else if (quantity == totalStock) {
            reduce.setEnabled(true);
            add.setEnabled(false);
        } else {
            reduce.setEnabled(true);
            add.setEnabled(true);
        }
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper clamp here. If quantity goes past totalStock, the setText
                // below triggers the watcher, which rewrites the text to totalStock, resets
                // quantity and shows the limit toast.
                quantity += 1;
                showNumber.setText(Integer.toString(quantity));
                // Moves the cursor to the end of the new text so further typing appends to it.
                showNumber.setSelection(showNumber.getText().length());
                if (quantity == 1) {
                    reduce.setEnabled(false);
                    add.setEnabled(true);
                } else if (quantity == totalStock) {
                    reduce.setEnabled(true);
                    add.setEnabled(false);
                } else {
                    reduce.setEnabled(true);
                    add.setEnabled(true);
                }
            }
        });

        reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity -= 1;
                // Clamps at 1, so pressing reduce after the text was cleared (quantity 0) goes
                // back to 1 rather than to -1.
                if (quantity < 1) {
                    quantity = 1;
                }
                showNumber.setText(Integer.toString(quantity));
                showNumber.setSelection(showNumber.getText().length());
                if (quantity == 1) {
                    reduce.setEnabled(false);
                    add.setEnabled(true);
                } else if (quantity == totalStock) {
                    reduce.setEnabled(true);
                    add.setEnabled(false);
                } else {
                    reduce.setEnabled(true);
                    add.setEnabled(true);
                }
            }
        });
        final AlertDialog dialog;
        builder.setView(contentView);
        dialog = builder.create();
        // Asks for the soft keyboard to be visible when the dialog opens, so the number field can
        // be typed into at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is re-read from the text box instead of the quantity field. A blank
                // or unparsable entry counts as 0.
                int number;
                try {
                    number = Integer.valueOf(showNumber.getText().toString());
                } catch (Exception e) {
                    number = 0;
                    e.printStackTrace();
                }
                // Zero or negative values keep the dialog open. With a null listener the sure
                // button does nothing.
                if (number > 0) {
                    if (listener != null) {
                        // The keyboard is hidden before dismiss() because it needs the dialog's
                        // focused view, which is gone once the dialog is dismissed.
                        GearbestUtil.hideSoftKeyboard(context, dialog.getCurrentFocus()); // 强制隐藏键盘
                        dialog.dismiss();
                        listener.onNumberChanged(number);
                    }
                }
            }
        });
        // Cancel only hides the keyboard and closes the dialog. The listener is not called.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GearbestUtil.hideSoftKeyboard(context, dialog.getCurrentFocus()); // 强制隐藏键盘
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showSiteSwitchDialog(String siteCountry, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setTitle(context.getString(R.string.site_swtich));
        builder.setMessage(context.getString(R.string.msg_site_swtich, siteCountry));
        builder.setPositiveButton(R.string.dialog_swtich, positiveListener);
        builder.setNegativeButton(R.string.dialog_cancel, negativeListener);
        Dialog dialog = builder.create();
        // Made non-cancelable, so back and outside taps do nothing and one of the two button
        // listeners always decides the outcome.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 弹出只有确定按钮的对话框
     * @param title 标题
     * @param message 消息内容
     * @param listener 事件监听
     */
    public void showMessageDialog(int title, String message, DialogInterface.OnClickListener listener) {
        // The title is a string resource id and the message is plain text. The OK button both
        // calls the listener and dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok, listener);
        builder.create().show();
    }

    /**
     * 弹出确定取消对话框
     * @param title 标题
     * @param message 消息内容
     * @param listener 事件监听
     */
    public void showConfirmDialog(int title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        // A title of 0 is treated as "no title", because 0 is never a valid resource id.
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok, listener);
        // A null listener on cancel means the button just dismisses the dialog.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.create().show();
    }

    /**
     * 请输入通知邮箱对话框
     */
    public void showArrivalNoticeDialog(final View.OnClickListener listener) {
        LogUtils.debug(TAG, "显示到货通知对话框");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setTitle(context.getResources().getString(R.string.txt_notice_arrival));
        View contentView = inflater.inflate(R.layout.dialog_arrival_notice, null);
        final LinearLayout error = (LinearLayout) contentView.findViewById(R.id.email_invalid_layout);
        // INVISIBLE rather than GONE keeps the error row's space, so the dialog does not change
        // height when the error first appears.
        error.setVisibility(View.INVISIBLE); // 第一次默认隐藏邮箱不合法的提醒
        final EditText emailEdit = (EditText) contentView.findViewById(R.id.email_edittext);
        // A logged-in user gets the email saved under "prefs_email" filled in. Otherwise the field
        // starts empty.
        if (AppPrefs.isLoggedIn(context)) {
            emailEdit.setText(AppPrefs.getString(context, "prefs_email", ""));
        }
        builder.setView(contentView);
        builder.setNegativeButton(R.string.dialog_cancel, null);
        // The positive button is added with a null listener and replaced after show(). getButton()
        // returns null before the dialog is shown, and the builder's own listener would close the
        // dialog even on invalid input.
        builder.setPositiveButton(context.getString(R.string.submit), null);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEdit.getText().toString();
                boolean isValid = GearbestUtil.isValidEmail(email);
                // On invalid input the error row is shown, the field is cleared and the dialog
                // stays open for another try.
                if (!isValid) { // 不合法
                    error.setVisibility(View.VISIBLE);// 相应用户不合法至少一次，显示错误的邮箱提醒
                    emailEdit.setText("");
                } else { // 合法
                    error.setVisibility(View.GONE);
                    // The trimmed email is passed to the caller as the clicked view's tag. The
                    // listener runs before the dialog closes.
                    v.setTag(emailEdit.getText().toString().trim());
                    listener.onClick(v);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows a form with a password field and a new-email field. The save button validates both
     * before calling the listener.
     */
    public void showMultiInputDialog(final InputConfirmListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        final View contentView = inflater.inflate(R.layout.dialog_muti_input, null);
        GBButton dialogBtn = (GBButton) contentView.findViewById(R.id.save_btn);
        final TextView passwordTv = (TextView) contentView.findViewById(R.id.title_password_tv);
        final TextView emailTv = (TextView) contentView.findViewById(R.id.title_new_email_tv);
        final ClearEditTextView passwordEt = (ClearEditTextView) contentView.findViewById(R.id.title_password_ce);
        final ClearEditTextView emailEt = (ClearEditTextView) contentView.findViewById(R.id.title_new_email_ce);
        passwordTv.setText(context.getString(R.string.password) + ":");
        emailTv.setText(context.getString(R.string.new_email) + ":");

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The password is checked before the email. The first field with a non-blank
                    // error message takes focus, its message is shown as a toast and the click
                    // ends there.
                    String passwordError = ValidationUtils.validatePassword(context, passwordEt.getText());
                    if (!StringUtils.isBlankOrNull(passwordError)) {
                        passwordEt.requestFocus();
                        ToastHelper.getInstance(context).show(passwordError);
                        return;
                    }

                    String emailError = ValidationUtils.validateEmail(context, emailEt.getText());
                    if (!StringUtils.isBlankOrNull(emailError)) {
                        emailEt.requestFocus();
                        ToastHelper.getInstance(context).show(emailError);
                        return;
                    }
                    // The listener gets the email first and the password second, matching
                    // onConfirm's parameter order. The dialog is not dismissed here.
                    listener.onConfirm(emailEt.getText(), passwordEt.getText());
                }
            }
        });
        builder.setView(contentView);
        builder.create().show();
    }

    /**
     * Callback for showMultiInputDialog. It is called only after both fields pass validation.
     */
    public interface InputConfirmListener {
        void onConfirm(String email, String password);
    }

    /*
     * 显示更新应用对话框
     */
    public void showUpdateVersionDialog(final FragmentActivity activity, final String version, final String apkUrl, final String description, final int priority) {
        // Returns without doing anything if the activity is missing or already finishing.
        if (activity == null || activity.isFinishing()) return;
        try {
            // The work is posted to the activity's UI thread, so this method can be called from
            // any thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm == null) return;
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    // The prompt appears when an active network is available, or whenever priority
                    // is 1 even with no network. A null ConnectivityManager stops it before this
                    // check.
                    if ((networkInfo != null && networkInfo.isAvailable()) || priority == 1) {
                        // The five-slot array passes version, download URL, description and
                        // priority in that order, with null in the last slot.
                        UpdateVersionDialog.getInstance().showUpdate(activity, new Object[]{version, apkUrl, description, priority, null});
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
