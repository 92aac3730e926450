/*
 * Shows a single reused dialog where the user picks why an order is being cancelled, then hands
 * the chosen reason id and the order id back through the dialog listener. loadReasonsAndShow
 * stores the order id, resets the selection and fetches the reason list from "/order/reason" only
 * while no list is cached; after that it goes straight to showCancelDialog. build turns the cached
 * reasons into radio buttons, and the OK button reports the static selectedReasonId and orderId.
 * The reasons, order id, selection and dialog instance are all static, so each call overwrites
 * what the previous call left behind.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.cart.bean.OrderCancelReasonModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.List;

import org.json.JSONObject;

public class CancelOrderDialogFragment extends SimpleDialogFragment {

    /**
     * While null, loadReasonsAndShow fetches the reasons from the server; once set, it is reused
     * for every later dialog and nothing here clears it.
     */
    private static List<OrderCancelReasonModel> reasonList;

    public static String orderId;
    /**
     * -1 means no reason is chosen, and the OK button will not close the dialog while it holds
     * that value.
     */
    static int selectedReasonId = -1;

    /**
     * Created on first use and reused by every call, so isAdded can stop the same dialog from
     * being shown twice.
     */
    private static CancelOrderDialogFragment instance ;

    /**
     * Does nothing while the shared dialog is already attached, so repeated taps open no second
     * copy. The owner fragment is set as the target before showing.
     */
    private static synchronized void showCancelDialog(MyOrdersFragment mOwner, FragmentActivity activity){
        if (!instance.isAdded()) {
            instance.setTargetFragment(mOwner, 46);
            instance.show(activity.getSupportFragmentManager(), "CancelOrderDialogFragment");
        }
    }

    /**
     * Records the order, clears any earlier selection and makes sure the instance exists before
     * the reasons are needed. The callback only brackets the network fetch: onLoadStarted fires
     * before the request and onLoadFinished on either outcome, unless the activity is finishing.
     * When the reasons are already cached, neither fires.
     */
    public static synchronized void loadReasonsAndShow(final FragmentActivity activity, MyOrdersFragment fragment, String order , LoadCallback callback){
        orderId = order;
        selectedReasonId = -1 ;
        if(instance == null) {
            instance = new CancelOrderDialogFragment();
        }
        if(reasonList == null) {
            if(callback != null){
                callback.onLoadStarted();
            }
            RequestClient.getInstance(activity).getString("/order/reason", null, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object object, int statusCode, @Nullable Exception e) {
                    // Returns before the callback and the toast when the activity is finishing, so
                    // onLoadFinished is skipped in that case.
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }

                    if(callback != null){
                        callback.onLoadFinished();
                    }

                    ToastHelper.with(activity)
                            .showToast(R.string.failure);
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object object, int statusCode, String response) {
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }

                    if(callback != null){
                        callback.onLoadFinished();
                    }

                    // An empty body leaves reasonList null and shows nothing, so the next call
                    // fetches again.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("status");
                        String data = jsonObject.optString("data");
                        // Only status "0" with non-empty data caches the reasons and opens the
                        // dialog. Any other status leaves the list unset and shows nothing.
                        if ("0".equals(status) && !TextUtils.isEmpty(data)) {
                            reasonList = SerializationUtils.parseList(data, OrderCancelReasonModel.class);
                            showCancelDialog(fragment,activity);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ToastHelper.with(activity)
                                .showToast(R.string.failure);
                    }
                }
            });
        }else{
            showCancelDialog(fragment,activity);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static instance outlives this dialog, so the target is cleared to drop its reference
        // to the orders fragment.
        setTargetFragment(null, 0);
    }

    /**
     * Builds the content view, adds one radio button for each non-null cached reason, preselects
     * the first one and wires the OK and cancel buttons.
     */
    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.soa_my_orders_cancel_order_dialog, null);
        ImageView iconWarn = (ImageView)v.findViewById(R.id.icon_warn_tip) ;
        if(getActivity() != null) {
            iconWarn.setColorFilter(getActivity().getResources().getColor(R.color.red_1));
        }
        final RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.reason_radiogroup);
        // Records the checked button's view id. The click listener on each button below writes the
        // reason's own id.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedReasonId = checkedId;
            }
        });
        if(reasonList != null && reasonList.size() > 0) {
            for (final OrderCancelReasonModel reason : reasonList) {
                if (reason != null) {
                    // Buttons are inflated without a parent and added in list order, so child 0
                    // belongs to the first non-null reason.
                    RadioButton radioButton =  (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.soa_my_orders_cancel_dialog_button, null);
                    radioButton.setText(reason.reason);
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedReasonId = reason.reasonId;
                        }
                    });
                    radioGroup.addView(radioButton);
                }
            }
        }

        // Pre-checks the first button and selects the first non-null reason, since null entries
        // get no button.
        if(radioGroup.getChildCount() > 0){
            ( (RadioButton )radioGroup.getChildAt(0)).setChecked(true);
            // Example: for a list of [null, reason with id 7], there is one button, it is checked,
            // and this loop skips the null and sets 7.
            for (OrderCancelReasonModel reason : reasonList) {
                if (reason != null) {
                    selectedReasonId = reason.reasonId;
                    break;
                }
            }
        }

        builder.setView(v);
        builder.setPositiveButton(GearbestUtil.capitalizeFirst(getActivity(), R.string.dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays open with a prompt while nothing is selected. Otherwise the listener gets
                // request code 1 with {selectedReasonId, orderId} in that order, and then the
                // dialog closes.
                if(selectedReasonId == -1){
                    ToastHelper.with(getActivity()).showToastText(getActivity().getResources().getString(R.string.txt_dialog_reson));
                }else {
                    final ISimpleDialogListener listener = getDialogListener();
                    if (listener != null) {
                        listener.onPositiveButtonClicked(1, new Object[]{selectedReasonId,orderId});
                    }
                    dismiss();
                }
            }
        });
        builder.setNegativeButton(GearbestUtil.capitalizeFirst(getActivity(), R.string.dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports request code 1 with no data and always dismisses, whether or not
                // a listener exists.
                final ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    listener.onNegativeButtonClicked(1, null);
                }
                dismiss();
            }
        });


        return builder;
    }

    /**
     * Lets the caller show and hide progress around the reason fetch. Neither method is called
     * when the reasons are already cached.
     */
    public interface LoadCallback{
        void onLoadFinished();
        void onLoadStarted();
    }

}
