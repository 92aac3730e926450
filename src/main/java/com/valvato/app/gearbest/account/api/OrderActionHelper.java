/*
 * Works out what order screens show for an order's status codes and flags: which of the
 * package-check, tracking and deposit views are visible, plus the status text and the primary and
 * secondary button labels and action strings, stored under the public KEY_ constants in
 * SparseBooleanArray or SparseArray results. It also runs two network flows. checkPackageConfirm
 * calls the package-check endpoint, then opens a confirm-receipt dialog that reports back through
 * ConfirmCallback. payUnionOrder sends a tracking event and requests payment for a parent order;
 * on success it fills in the activity's purchase fields before passing the redirect URL to
 * PaymentManager. The goodsSnList and totalAmount fields are instance state that each successful
 * payUnionOrder callback overwrites.
 */
package com.valvato.app.gearbest.account.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.PaymentManager;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.manager.PresaleOrderStatus;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.OrderGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderStatusCalcModel;
import com.valvato.app.gearbest.model.cart.bean.OrderUnionModel;
import com.valvato.app.gearbest.model.cart.bean.PayInfoModel;
import com.valvato.app.gearbest.model.cart.bean.ShopInfoModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class OrderActionHelper {
    /**
     * Keys for the SparseArray built by the two label methods: 0x65 and 0x66 hold button texts,
     * 0xc9 and 0xca hold action strings, and 0x12c holds the status text. The values are all
     * distinct, so every entry can share one map without one overwriting another.
     */
    public static int KEY_PRIMARY_BUTTON_TEXT = 0x65;
    public static int KEY_SECONDARY_BUTTON_TEXT = 0x66;
    public static int KEY_PRIMARY_BUTTON_ACTION = 0xc9;
    public static int KEY_SECONDARY_BUTTON_ACTION = 0xca;
    public static int KEY_STATUS_TEXT = 0x12c;
    /**
     * Keys for the SparseBooleanArray returned by getActionFlags.
     */
    public static int KEY_SHOW_PACKAGE_CHECK = 0x190;
    public static int KEY_SHOW_TRACKING = 0x191;
    public static int KEY_SHOW_DEPOSIT = 0x192;

    /**
     * Comma-joined goodsSn values of the union order being paid, rebuilt from empty in each
     * successful payUnionOrder callback and copied to the activity.
     */
    private String goodsSnList = "";
    /**
     * Amount used for the payment hand-off; it is set from the parsed order amount or a presale
     * amount, and keeps its earlier value when parsing fails.
     */
    private double totalAmount =0;

    /**
     * Groups status codes into three flags. Statuses 1–3 show only package check, 4–5 may show
     * tracking depending on the child orders, 9–12 show only deposit, and every other code shows
     * nothing.
     */
    public SparseBooleanArray getActionFlags(int status, List<OrderItemModel> childOrderBeans) {
        SparseBooleanArray action = new SparseBooleanArray();
        // Starts true so statuses 1–3 keep it, and so the loop for statuses 4–5 can clear it.
        boolean showPackageCheck = true;
        boolean showTracking;
        boolean showDeposit = false;
        switch (status) {
            case 1:
            case 2:
            case 3: {
                showTracking = false;
                break;
            }
            case 4:
            case 5: {
                // Any child whose status is above 2, other than 16, clears the flag; children at
                // 0–2 or 16 leave it set.
                for (OrderItemModel o : childOrderBeans) {
                    if (o.orderStatus > 2 && o.orderStatus != 16) {
                        showPackageCheck = false;
                        break;
                    }
                }

                // For 4–5 the child check decides tracking, and package check is then turned off.
                // Example: child statuses [1, 16] give tracking true; [1, 3] give tracking false.
                showTracking = showPackageCheck;
                showPackageCheck = false;
                break;
            }

            case 9:
            case 10:
            case 11:
            case 12: {
                showPackageCheck = false;
                showTracking = false;
                showDeposit = true;
                break;
            }

            default: {
                showPackageCheck = false;
                showTracking = false;
                break;
            }
        }

        // All three keys are always written, so callers can read any of them without relying on
        // the default.
        action.put(KEY_SHOW_PACKAGE_CHECK, showPackageCheck);
        action.put(KEY_SHOW_TRACKING, showTracking);
        action.put(KEY_SHOW_DEPOSIT, showDeposit);

        return action;
    }

    /**
     * Shows a progress dialog, then sends orderSn to the package-check endpoint. The returned
     * isConfirmCheck flag decides whether the confirm dialog includes the checkbox, and that same
     * flag is later given to the callback.
     */
    public void checkPackageConfirm(final BaseActivity activity, String orderSn, final ConfirmCallback callback) {
        activity.showProgressDialog(true);
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("orderSn", orderSn);
        RequestClient.getInstance(activity).getString("/order/package-check", map, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int responseId, String response) {
                // If the activity is finishing, the callback returns before the progress dialog is
                // dismissed, so no UI is touched on a closing activity.
                if (GearbestUtil.isActivityFinishing(activity))
                    return;
                activity.dismissProgressDialog();
                // Defaults to false. A parse error, or a missing "data" object (which makes the
                // chained call throw), is caught and leaves it false, so the dialog opens without
                // the checkbox.
                boolean confirm = false;
                try {
                    JSONObject o = new JSONObject(response);
                    confirm = o.optJSONObject("data").optBoolean("isConfirmCheck");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showConfirmReceiptDialog(activity, confirm, callback);
            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int responseId, @Nullable Exception response) {
                if (GearbestUtil.isActivityFinishing(activity))
                    return;
                activity.dismissProgressDialog();
                // On failure only a toast is shown; no dialog opens and the callback is never
                // called.
                ToastHelper.getInstance(activity).showToast(R.string.msg_failure_1);
            }
        });
    }

    /**
     * Builds and shows the confirm-receipt dialog. With showItems true, the user must tick the
     * checkbox before the confirm button does anything. With showItems false, or when building the
     * checkbox text fails, the checkbox is hidden and confirm is enabled straight away.
     */
    private void showConfirmReceiptDialog(final Context context, boolean showItems, final ConfirmCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_order_confirm, null);
        final ImageView ivCheckBox = ((ImageView) v.findViewById(R.id.iv_checkbox));
        TextView tvTitle = ((TextView) v.findViewById(R.id.tv_title));
        TextView tvCheckBox = ((TextView) v.findViewById(R.id.tv_checkbox));
        TextView tvCancel = ((TextView) v.findViewById(R.id.tv_cancel));
        final TextView tvSure = ((TextView) v.findViewById(R.id.tv_sure));
        // One listener serves all four views and branches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_checkbox:
                    case R.id.tv_checkbox:
                        // Ticking either the image or its label toggles the selection and enables
                        // or greys out the confirm button to match.
                        if (ivCheckBox.isSelected()) {
                            ivCheckBox.setSelected(false);
                            tvSure.setEnabled(false);
                            tvSure.setTextColor(context.getResources().getColor(R.color.black_bababa));
                        } else {
                            ivCheckBox.setSelected(true);
                            tvSure.setEnabled(true);
                            tvSure.setTextColor(context.getResources().getColor(R.color.black));
                        }
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_sure:
                        // Confirm acts only while enabled. The callback gets showItems, the server
                        // flag, not the checkbox state.
                        if (tvSure.isEnabled()) {
                            dialog.dismiss();
                            callback.onConfirm(showItems);
                        }

                        break;
                }
            }
        };
        ivCheckBox.setOnClickListener(listener);
        tvCheckBox.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        tvSure.setOnClickListener(listener);

        // Set when building the spanned checkbox text throws; the dialog then falls back to the
        // layout without a checkbox.
        boolean ex = false;
        try {
            String message = context.getString(R.string.confirm_receipt_tip);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.dimen_28);
            // LeadingMarginSpan.Standard(margin, 0) indents only the first line of the tip by the
            // dimen_28 pixel size, and the following lines by zero.
            LeadingMarginSpan.Standard ls = new LeadingMarginSpan.Standard(margin, 0);
            SpannableString spannableString = new SpannableString(message);
            spannableString.setSpan(ls, 0, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCheckBox.setText(spannableString);
        } catch (Exception e) {
            ex = true;
            e.printStackTrace();
        }
        // In this fallback the checkbox views are hidden, confirm is enabled and coloured orange,
        // the title and buttons switch to the default typeface, and the title size is set in
        // pixels from dimen_s_16. Otherwise confirm keeps the layout's initial state until the
        // checkbox is ticked.
        if (ex || !showItems) {
            ivCheckBox.setVisibility(View.GONE);
            tvCheckBox.setVisibility(View.GONE);
            tvSure.setEnabled(true);
            tvSure.setTextColor(context.getResources().getColor(R.color.orange));
            tvTitle.setTypeface(Typeface.DEFAULT);
            tvSure.setTypeface(Typeface.DEFAULT);
            tvCancel.setTypeface(Typeface.DEFAULT);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dimen_s_16));
        }

        // The content view has to be set before the window attributes are read and changed below.
        dialog.setContentView(v);

        Window dialogWindow = dialog.getWindow();
        // Window and attributes are null-checked. The width becomes the screen width minus the
        // dimen_60 pixel size, e.g. 1080 − 120 = 960 px.
        WindowManager.LayoutParams lp = dialogWindow == null ? null : dialogWindow.getAttributes();
        if (lp != null) {
            int marginPx = context.getResources().getDimensionPixelSize(R.dimen.dimen_60);
            lp.width = DisplayUtils.getScreenWidth(context) - marginPx;
            dialogWindow.setAttributes(lp);
        }
        // Any exception from show() is caught and logged, so the dialog simply does not appear.
        try {
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Calculate order status text and button labels/actions
    public SparseArray<String> getOrderButtonLabels(Context context, OrderStatusCalcModel orderStatusCalc) {
        // Every key is first filled with "" so callers never read null. A null model, or a status
        // code that matches no case, returns these blanks. The codes here are the detail-screen
        // codes and differ from those in getOrderListButtonLabels.
        SparseArray<String> map = new SparseArray<>();
        map.put(KEY_STATUS_TEXT, "");
        map.put(KEY_PRIMARY_BUTTON_ACTION, "");
        map.put(KEY_SECONDARY_BUTTON_ACTION, "");
        map.put(KEY_PRIMARY_BUTTON_TEXT, "");
        map.put(KEY_SECONDARY_BUTTON_TEXT, "");
        if (orderStatusCalc == null) return map;
        OrderStatusCalcModel order = orderStatusCalc;
        switch (order.orderStatus) {
            case 8:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.cancelled));
                if (!order.noShowRefundBtn) {
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Go_shopping");
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.continue_shopping_tips));
                }
                break;

            case 0:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_0));
                // billingMode 1 replaces the status text with order_status_23 and, through the
                // check below, suppresses the pay button.
                if (order.billingMode == 1) {
                    map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_23));
                }

                // Union orders get no primary button here; other orders get "Pay_in_order_detail",
                // labelled for deposit or for continuing payment.
                if (!order.isUnionOrder) {
                    int resId = order.isDepositPay ? R.string.txt_pay_deposit : R.string.others_continue_to_pay;
                    if (order.billingMode != 1) {
                        map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(resId));
                        map.put(KEY_PRIMARY_BUTTON_ACTION, "Pay_in_order_detail");
                    }
                }
                break;

            case 1:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_8));
                if (order.billingMode == 1) {
                    map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_23));
                }

                if (!order.isUnionOrder) {
                    // Defaults to contact-us. For offline pay the button becomes either a
                    // remaining-balance button ("No_pay_duration") when a deposit is involved, or
                    // a continue-paying button. Example: isOfflinePay and isDepositPay both true
                    // give txt_pay_remain_balance with "No_pay_duration".
                    String text = context.getString(R.string.account_contact_us);
                    String action = "Contact_us";
                    if (order.isOfflinePay) {
                        if (order.isDepositPay) {
                            text = context.getString(R.string.txt_pay_remain_balance);
                            action = "No_pay_duration";
                        } else {
                            action = "Pay_in_order_detail";
                            text = context.getString(R.string.others_continue_to_pay);
                        }
                    }
                    if (order.billingMode != 1) {
                        map.put(KEY_PRIMARY_BUTTON_ACTION, action);
                        map.put(KEY_PRIMARY_BUTTON_TEXT, text);
                    }
                }
                break;

            case 10:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_6));
                if (order.billingMode == 1) {
                    map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_23));
                }

                if (!order.isUnionOrder) {
                    String text = context.getString(R.string.account_contact_us);
                    String action = "Contact_us";
                    // The action becomes "Skips_pay_link" only for online pay with a non-empty
                    // channel. Matching ignores case, and for EBX_SVPG the text stays contact-us.
                    // An unknown channel puts payChannelName into txt_offline_pay.
                    if (!order.isOfflinePay && !TextUtils.isEmpty(order.payChannel)) {
                        String payChannel = order.payChannel;
                        if ("BankTransfer".equalsIgnoreCase(payChannel)) {
                            text = context.getString(R.string.pay_method_bank);
                        } else if ("ADN_PTMB".equalsIgnoreCase(payChannel)) {
                            text = context.getString(R.string.pay_method_multi);
                        } else if ("BANK_TRANSFER".equalsIgnoreCase(payChannel)) {
                            text = context.getString(R.string.pay_method_wire_transfer);
                        } else if ("EBX_SVPG".equalsIgnoreCase(payChannel)) {
                            text = context.getString(R.string.account_contact_us);
                        } else {
                            text = context.getString(R.string.txt_offline_pay, order.payChannelName);
                        }
                        action = "Skips_pay_link";
                    }
                    if (order.billingMode != 1) {
                        map.put(KEY_PRIMARY_BUTTON_TEXT, text);
                        map.put(KEY_PRIMARY_BUTTON_ACTION, action);
                    }
                }
                break;

            case 2:
            case 3:
            case 12:
            case 16:
                // Codes 2, 16 and 12 show order_status_1 and code 3 shows order_status_15. The
                // billing-mode override applies only to 2 and 16.
                int resId = (order.orderStatus == 2 || order.orderStatus == 16 || order.orderStatus == 12) ? R.string.order_status_1 : R.string.order_status_15;
                map.put(KEY_STATUS_TEXT, context.getString(resId));
                if ((order.orderStatus == 2 || order.orderStatus == 16) && order.billingMode == 1) {
                    map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_23));
                }
                // The "Dispatch_order" action is set whenever the dispatch button is allowed. Its
                // text is set only when expediteStatus is 1, so the text can stay "" while the
                // action is present.
                if (!order.noShowDispatchBtn) {
                    if (1 == order.expediteStatus) {
                        map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.dispatch_faster));
                    }
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Dispatch_order");
                }
                // A cancel button is added as the secondary button only when isShowShop and
                // cooperationType are both 1.
                if (order.isShowShop == 1 && order.cooperationType == 1) {
                    map.put(KEY_SECONDARY_BUTTON_TEXT, context.getString(R.string.order_status_22));
                    map.put(KEY_SECONDARY_BUTTON_ACTION, "Cancel_Order");
                }
                break;

            case 4:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_3));
                // The tracking button, and for billingMode other than 1 also the received button,
                // both depend on noShowDispatchBtn being false.
                if (!order.noShowDispatchBtn) {
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.tracking));
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Logistics_tracking");
                    if (order.billingMode != 1) {
                        map.put(KEY_SECONDARY_BUTTON_TEXT, context.getString(R.string.title_received));
                        map.put(KEY_SECONDARY_BUTTON_ACTION, "Receiving_goods");
                    }
                }
                break;

            // Codes 5 and 14 share the same status text and the optional review button.
            case 5:
            case 14:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_4));
                if (!order.noShowReviewBtn) {
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Reviewing_order");
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.reviews));
                }
                break;

            case 7:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_10));
                if (!order.noShowRefundBtn) {
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Contact_us");
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.account_contact_us));
                }
                break;

            case 11:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.partly_shipped));
                if (!order.noShowDispatchBtn) {
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Logistics_tracking");
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.tracking));
                }
                break;
            case 13:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_22));
                if (!order.noShowRefundBtn) {
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Contact_us");
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.account_contact_us));
                }
                break;
            case 17:
                // Code 17 sets only the status text and leaves both buttons blank.
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_17));
                break;
            case 6:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_21));
                if (!order.noShowRefundBtn) {
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Contact_us");
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.account_contact_us));
                }
                break;
        }

        return map;
    }

    public SparseArray<String> getOrderListButtonLabels(Context context
            ,OrderStatusCalcModel orderStatusCalcModel
            ,boolean unionOrder
            ,boolean exitBilling
            ,boolean billingItemsUnPay
            ,boolean unionDeposited) {
        // List-screen version with its own status numbering. It does not pre-fill keys, so a key
        // that is never set reads as null from the SparseArray. The model must not be null, since
        // it is read straight away.
        OrderStatusCalcModel order = orderStatusCalcModel;
        SparseArray<String> map = new SparseArray<>();
        switch (order.orderStatus) {
            case 1:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_0));
                if (order.billingMode == 1) {
                    map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_23));
                } else {
                    // The list screen uses "Pay_in_order_detail" when the model is flagged as
                    // coming from the order list, and "Go_pay" otherwise; both share the same
                    // label.
                    if (order.isFromOrderList) {
                        map.put(KEY_PRIMARY_BUTTON_ACTION, "Pay_in_order_detail");
                        map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.others_continue_to_pay));
                    } else {
                        map.put(KEY_PRIMARY_BUTTON_ACTION, "Go_pay");
                        map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.others_continue_to_pay));
                    }
                    // A deposit order replaces both the button text and the status text with
                    // txt_pay_deposit.
                    if (order.isDepositPay) {
                        map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.txt_pay_deposit));
                        map.put(KEY_STATUS_TEXT, context.getString(R.string.txt_pay_deposit));
                    }
                }
                break;

            case 3:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_8));
                if (order.billingMode != 1) {
                    String btnText = context.getString(R.string.account_contact_us);
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Contact_us");
                    // Same offline rules as the detail screen's code 1, except that a non-deposit
                    // offline order gets "Go_pay".
                    if (order.isOfflinePay) {
                        if (order.isDepositPay) {
                            btnText = context.getString(R.string.txt_pay_remain_balance);
                            map.put(KEY_PRIMARY_BUTTON_ACTION, "No_pay_duration");
                        } else {
                            map.put(KEY_PRIMARY_BUTTON_ACTION, "Go_pay");
                            btnText = context.getString(R.string.others_continue_to_pay);
                        }
                    }
                    map.put(KEY_PRIMARY_BUTTON_TEXT, btnText);
                } else {
                    map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_23));
                }
                break;
            case 2:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_6));
                if (order.billingMode != 1) {
                    String type = "Contact_us";
                    String typeText = context.getString(R.string.account_contact_us);
                    // Same pay-channel mapping as the detail screen's code 10. The action is
                    // switched to "Skips_pay_link" before the label is chosen.
                    if (!order.isOfflinePay && !TextUtils.isEmpty(order.payChannel)) {
                        type = "Skips_pay_link";
                        String payChannel = order.payChannel;
                        if ("BankTransfer".equalsIgnoreCase(payChannel)) {
                            typeText = context.getString(R.string.pay_method_bank);
                        } else if ("ADN_PTMB".equalsIgnoreCase(payChannel)) {
                            typeText = context.getString(R.string.pay_method_multi);
                        } else if ("BANK_TRANSFER".equalsIgnoreCase(payChannel)) {
                            typeText = context.getString(R.string.pay_method_wire_transfer);
                        } else if ("EBX_SVPG".equalsIgnoreCase(payChannel)) {
                            typeText = context.getString(R.string.account_contact_us);
                        } else {
                            typeText = context.getString(R.string.txt_offline_pay, order.payChannelName);
                        }
                    }
                    map.put(KEY_PRIMARY_BUTTON_TEXT, typeText);
                    map.put(KEY_PRIMARY_BUTTON_ACTION, type);
                } else {
                    map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_23));
                }
                break;

            case 4:
            case 5:
                // Code 5 shows order_status_15 and code 4 shows order_status_1; only code 4 takes
                // the billing-mode override.
                int resId = (order.orderStatus == 5 ? R.string.order_status_15 : R.string.order_status_1);
                map.put(KEY_STATUS_TEXT, context.getString(resId));
                if (order.orderStatus == 4 && order.billingMode == 1) {
                    map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_23));
                }
                // A union order gets the dispatch-faster button only when both exitBilling and
                // unionDeposited are true; any other order needs only unionDeposited.
                if (order.isUnionOrder) {
                    if (exitBilling && unionDeposited) {
                        map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.dispatch_faster));
                        map.put(KEY_PRIMARY_BUTTON_ACTION, "Dispatch_order");
                    }
                } else {
                    if (unionDeposited) {
                        map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.dispatch_faster));
                        map.put(KEY_PRIMARY_BUTTON_ACTION, "Dispatch_order");
                    }
                }
                if (order.isShowShop == 1 && order.cooperationType == 1) {
                    map.put(KEY_SECONDARY_BUTTON_TEXT, context.getString(R.string.order_status_22));
                    map.put(KEY_SECONDARY_BUTTON_ACTION, "Cancel_Order");
                }
                break;

            case 7:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_3));
                // Tracking and received buttons are left out for union orders; received is also
                // left out when billingMode is 1.
                if (!order.isUnionOrder) {
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.tracking));
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Logistics_tracking");
                    if (order.billingMode != 1) {
                        map.put(KEY_SECONDARY_BUTTON_TEXT, context.getString(R.string.title_received));
                        map.put(KEY_SECONDARY_BUTTON_ACTION, "Receiving_goods");
                    }
                }
                break;

            case 8:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_4));
                if (!order.isUnionOrder) {
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Reviewing_order");
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.title_write_review));
                }
                break;

            case 11:
                // Codes 11, 9 and 10 always get a contact-us button, with no flag checks.
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_10));
                map.put(KEY_PRIMARY_BUTTON_ACTION, "Contact_us");
                map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.account_contact_us));
                break;

            case 6:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.partly_shipped));
                if (!order.isUnionOrder) {
                    map.put(KEY_PRIMARY_BUTTON_ACTION, "Logistics_tracking");
                    map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.tracking));
                }
                break;
            case 9:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_22));
                map.put(KEY_PRIMARY_BUTTON_ACTION, "Contact_us");
                map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.account_contact_us));
                break;
            case 10:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.order_status_21));
                map.put(KEY_PRIMARY_BUTTON_ACTION, "Contact_us");
                map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.account_contact_us));
                break;
            case 12:
                map.put(KEY_STATUS_TEXT, context.getString(R.string.cancelled));
                // Code 12 offers going shopping, using the go_shopping string rather than the
                // detail screen's continue-shopping text.
                map.put(KEY_PRIMARY_BUTTON_ACTION, "Go_shopping");
                map.put(KEY_PRIMARY_BUTTON_TEXT, context.getString(R.string.go_shopping));
                break;
        }

        return map;
    }

    public ShopInfoModel aggregateShopInfo(List<OrderItemModel> childOrderList) {
        // Starts from a new ShopInfoModel and sets isShow and cooperationType to 1 if any non-null
        // child has shop info with isShow 1 and its own cooperationType 1. A null or empty list,
        // or no such child, returns the model unchanged from construction.
        ShopInfoModel shopInfo = new ShopInfoModel();
        if (childOrderList != null && childOrderList.size() > 0) {
            for (OrderItemModel c : childOrderList) {
                if (c != null) {
                    ShopInfoModel info = c.shopInfo;
                    if (info != null && info.isShow == 1 && c.cooperationType == 1) {
                        shopInfo.isShow = 1;
                        shopInfo.cooperationType = 1;
                    }
                }
            }
        }
        return shopInfo;
    }

    public void payUnionOrder(final MyOrdersActivity activity, final OrderUnionModel orderUnionModel) {

        // The progress dialog stays up until the payment callback or the outer catch dismisses it.
        activity.showProgressDialog();

        final String parentOrderSn = orderUnionModel.parentOrderSn;
        final String orderAmount = orderUnionModel.orderAmount;
        final List<OrderItemModel> childOrderList = orderUnionModel.childOrderList;
        // Presale state is built from the order's presale list before the request and read only in
        // the success callback to pick the amount.
        final PresaleOrderStatus presaleStatus = new PresaleOrderStatus(activity, orderUnionModel.orderPresaleRespList);
        try {

            // Preference values, each with a fallback default, go into the "af_purchase_continue"
            // event. Errors here are caught so the payment request still goes out.
            String shippingCode = AppPrefs.getString(activity, AppPrefs.prefs_country_by_php, "GB");
            String country = AppPrefs.getString(activity, "prefs_language_by_php", "en");
            String language = AppPrefs.getString(activity, AppPrefs.prefs_location_country_by_php, "GB");
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("af_reciept_id", parentOrderSn);
            map.put("af_country_code", shippingCode);
            map.put("af_national_code", language);
            map.put("af_lang", country);
            map.put("af_type", "1");
            EventTracker.sendEvent(activity, "af_purchase_continue", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Requests payment for the parent order, with an empty string as the second argument.
            // The response is parsed into PayInfoModel.
            CartApi.getInstance().goPay(activity, parentOrderSn, "", PayInfoModel.class,
                    new ResponseCallback<PayInfoModel>() {

                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int responseId, PayInfoModel response) {
                            // A finishing activity stops the callback before any UI or field is
                            // touched.
                            if (activity.isFinishing())
                                return;
                            activity.dismissProgressDialog();
                            if (response != null) {
                                int status = response.status;
                                String msg = response.msg;
                                // Status 0 is handled as success and anything else shows the
                                // server's msg. A null response, null data or empty redirect URL
                                // only closes the progress dialog.
                                if (status == 0) {
                                    PayInfoModel.DataBean data = response.data;
                                    if (data != null) {
                                        String payUrl = data.redirectUrl;
                                        if (!TextUtils.isEmpty(payUrl)) {
                                            String countryCode = orderUnionModel.countryCode;
                                            // Reset before building so earlier calls don't carry
                                            // over. Null children and null goods lists are
                                            // skipped, and the trailing comma is removed. Example:
                                            // goods A1 and B2 build "A1,B2," and end as "A1,B2".
                                            goodsSnList = "";
                                            if (childOrderList != null) {
                                                for (OrderItemModel c : childOrderList) {
                                                    if (c == null)
                                                        continue;
                                                    List<OrderGoodsListModel> goodsList = c.goodsList;
                                                    if (goodsList == null)
                                                        continue;
                                                    for (OrderGoodsListModel g : goodsList) {
                                                        goodsSnList = goodsSnList + g.goodsSn + ",";
                                                    }
                                                }
                                                if (goodsSnList.endsWith(",")) {
                                                    goodsSnList = goodsSnList.substring(0, goodsSnList.length() - 1);
                                                }
                                            }

                                            // The parsed order amount is the default, overridden
                                            // for presale orders: advanceAmount before the sale
                                            // starts, or finalAmount while the countdown shows.
                                            try {
                                                totalAmount = Double.parseDouble(orderAmount);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (presaleStatus.hasPresale) {
                                                if (presaleStatus.isBeforeSale) {
                                                    totalAmount = orderUnionModel.advanceAmount;
                                                } else if (presaleStatus.showCountdown) {
                                                    totalAmount = orderUnionModel.finalAmount;
                                                }
                                            }

                                            String currencyTotalPrice = GearbestUtil.convertPrice(activity, totalAmount, 0);


                                            if (activity != null) {
                                                // These activity fields are written before startPay,
                                                // so the activity already has the order number,
                                                // goods list, country and amounts when payment
                                                // begins.
                                                activity.parentOrderSn = parentOrderSn;
                                                activity.buyedGoodsId = goodsSnList;
                                                activity.countryCode = countryCode;
                                                activity.totalGoodsPrice = totalAmount;
                                                activity.currencyTotalPrice = currencyTotalPrice;
                                            }
                                            PaymentManager.getInstance().startPay(payUrl, "7.6.6", activity);
                                        }
                                    }
                                } else {
                                    ToastHelper.getInstance(activity).showMessage(msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int responseId, @Nullable Exception response) {
                            // On failure the progress dialog is dismissed and nothing else
                            // happens.
                            if (activity.isFinishing())
                                return;
                            activity.dismissProgressDialog();
                        }
                    });
        } catch (Exception e) {
            // A synchronous exception from starting the request is logged and the progress dialog
            // is closed, so it is not left on screen.
            e.printStackTrace();
            activity.dismissProgressDialog();
        }
    }

    /**
     * Called by the confirm-receipt dialog when the user confirms. The boolean is the server's
     * isConfirmCheck value, not the checkbox state.
     */
    public interface ConfirmCallback {
        void onConfirm(boolean confirm);
    }
}
