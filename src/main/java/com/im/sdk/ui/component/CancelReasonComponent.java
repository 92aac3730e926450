/*
 * A bottom-sheet dialog where the user picks one cancel reason and one refund method for an order.
 * Its arguments are the products dialog's bundle, so most texts are read under
 * CancelOrderProductsComponent's keys. setReasonData and setRefundData turn map data into
 * EntryBean lists, and must run before onViewCreated, which builds one adapter over each list.
 * Confirm with both choices made sends the form id, order number and both selected keys, plus the
 * processing text, to the listener and dismisses. A missing choice shows the error tip. Closing
 * any other way reports a cancel through onDismissEvent.
 */
package com.im.sdk.ui.component;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.bean.ai.EntryBean;
import com.im.sdk.intf.OnAiCancelEventListener;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.im.sdk.ui.DividerItemDecoration;
import com.im.sdk.ui.adapter.AiCancelReasonAdapter;
import com.im.sdk.ui.dialog.BottomDialogFragment;
import com.im.sdk.utils.ParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CancelReasonComponent extends BottomDialogFragment implements View.OnClickListener {
    public static final String EXTRA_FORM_ID = "FORM_ID";
    public static final String EXTRA_ORDER_SN = "ORDER_SN";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_MESSAGE = "MESSAGE";


    /**
     * onConfirm receives the chosen keys and the processing text; onCancelEvent comes from the
     * parent interface and is used on a dismissal without confirming.
     */
    public interface OnCancelOrderConfirmListener extends OnAiCancelEventListener {
        void onConfirm(HashMap<String, Object> params, String processing);
    }

    public String formId;
    public String orderSn;
    public String amountLabel;
    public String totalPrice, reasonText, refundText, confirmText, processingText;

    public Object reasonData, refundData;
    /**
     * Both lists are null until the matching setter runs, and each adapter is built over its list
     * in onViewCreated.
     */
    public ArrayList<EntryBean> reasonEntries, refundEntries;

    public TextView titleView, errorTipsView;
    public ImageView closeView;
    public RecyclerView reasonsView, refundMethodsView;
    public Button confirmButton;
    public AiCancelReasonAdapter reasonAdapter, refundAdapter;

    public OnCancelOrderConfirmListener listener;

    // set after a confirmed selection, so dismissing does not report a cancel
    public boolean confirmed = false;

    /**
     * Always replaces the list with a new one, so data that is not a LinkedTreeMap yields an empty
     * list. Entries follow the map's insertion order. Each value is looked up by the key's string
     * form, which matches the string keys Gson produces from JSON objects. Example: {"1":"Too
     * late","2":"Wrong size"} gives two entries, keys "1" and "2".
     */
    public void setReasonData(Object data) {
        this.reasonData = data;
        reasonEntries = new ArrayList<>();
        if (data instanceof LinkedTreeMap) {
            final LinkedTreeMap map = (LinkedTreeMap) data;
            final Set keys = map.keySet();
            for (Object key : keys) {
                final String tmpKey = ParseUtil.toString(key);
                final String tmpValue = ParseUtil.toString(map.get(tmpKey));
                reasonEntries.add(new EntryBean(tmpKey, tmpValue));
            }
        }
    }

    /**
     * Same conversion as setReasonData, for the refund method options.
     */
    public void setRefundData(Object data) {
        this.refundData = data;
        refundEntries = new ArrayList<>();
        if (data instanceof LinkedTreeMap) {
            final LinkedTreeMap map = (LinkedTreeMap) data;
            final Set keys = map.keySet();
            for (Object key : keys) {
                final String tmpKey = ParseUtil.toString(key);
                final String tmpValue = ParseUtil.toString(map.get(tmpKey));
                refundEntries.add(new EntryBean(tmpKey, tmpValue));
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_confirm) {
            // A null from either adapter counts as no selection and shows the error tip.
            final EntryBean reason = reasonAdapter.getSelectedItem();
            final EntryBean refund = refundAdapter.getSelectedItem();
            if (reason != null && refund != null) {
                errorTipsView.setVisibility(View.INVISIBLE);
                // Without a listener the tap only hides the error tip, and the dialog stays open.
                if (listener != null) {
                    final HashMap<String, Object> params = new HashMap<>(4);
                    params.put("formId", formId);
                    params.put("orderNo", orderSn);
                    // The map carries the entry keys, not the displayed texts.
                    params.put("cancelReason", reason.key);
                    params.put("refundMethod", refund.key);
                    listener.onConfirm(params, processingText);
                    // Set before dismissing so onDismissEvent skips the cancel report.
                    confirmed = true;
                    dismissAllowingStateLoss();
                }
            } else {
                errorTipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            formId = arguments.getString(EXTRA_FORM_ID);
            orderSn = arguments.getString(EXTRA_ORDER_SN);
            final String title = arguments.getString(EXTRA_TITLE);
            final String message = arguments.getString(EXTRA_MESSAGE);
            // These keys belong to CancelOrderProductsComponent because this bundle is a copy of
            // that dialog's arguments.
            amountLabel = arguments.getString(CancelOrderProductsComponent.EXTRA_AMOUNT_LABLE);
            reasonText = arguments.getString(CancelOrderProductsComponent.EXTRA_REASON);
            refundText = arguments.getString(CancelOrderProductsComponent.EXTRA_REFUND);
            totalPrice = arguments.getString(CancelOrderProductsComponent.EXTRA_TOTAL_PRICE);
            confirmText = arguments.getString(CancelOrderProductsComponent.EXTRA_CONFIRM);
            processingText = arguments.getString(CancelOrderProductsComponent.EXTRA_PROCESSING);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_component_cancel_reason, container, false);
    }

    @Override
    public void onDismissEvent() {
        // Reports a cancel with the form id and order number unless a selection was confirmed.
        if (listener != null && !confirmed) {
            final HashMap<String, Object> params = new HashMap<>(4);
            params.put("formId", formId);
            params.put("orderNo", orderSn);
            listener.onCancelEvent(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.tv_title);
        // Without an amount label, the title comes from a string resource formatted with
        // totalPrice; otherwise the label and price are joined directly. "USD" is appended in both
        // cases. Example: label "Refund: " and price "12.50" give "Refund: 12.50USD".
        final String title = TextUtils.isEmpty(amountLabel) ? IMSdk.getString(super.context, R.string.im_text_refund_amount, totalPrice) : amountLabel + totalPrice;
        titleView.setText(title + "USD");
        closeView = view.findViewById(R.id.iv_close);
        final TextView refundTitleView = view.findViewById(R.id.tv_refund_title);
        refundTitleView.setText(refundText);
        final TextView reasonTitleView = view.findViewById(R.id.tv_reason_title);
        reasonTitleView.setText(reasonText);
        reasonsView = view.findViewById(R.id.rv_cancel_reason);
        refundMethodsView = view.findViewById(R.id.rv_refund_method);
        errorTipsView = view.findViewById(R.id.tv_error_tips);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // The adapters take the lists built by the setters, so those setters must have run before
        // the view is created.
        reasonAdapter = new AiCancelReasonAdapter(getContext(), reasonEntries);
        reasonsView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        reasonsView.addItemDecoration(new DividerItemDecoration(getContext()));
        reasonsView.setAdapter(reasonAdapter);

        refundAdapter = new AiCancelReasonAdapter(getContext(), refundEntries);
        refundMethodsView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        refundMethodsView.addItemDecoration(new DividerItemDecoration(getContext()));
        refundMethodsView.setAdapter(refundAdapter);
    }

    public void setListener(OnCancelOrderConfirmListener listener) {
        this.listener = listener;
    }
}
