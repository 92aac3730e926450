/*
 * A bottom-sheet dialog that lists the products of an order being cancelled, shows a message and
 * offers a confirm button. onCreate reads the form id, order number, message, product list and
 * button text from the arguments, and onViewCreated binds them to the views. The caller supplies
 * raw reason and refund option data through setData and setPendingData. Confirming hands these,
 * the listener and a copy of the arguments to a CancelReasonComponent, shows it, then dismisses
 * this dialog. The confirmed flag keeps that hand-over from being reported as a cancel in
 * onDismissEvent.
 */
package com.im.sdk.ui.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fz.multistateview.MultiStateView;
import com.im.sdk.R;
import com.im.sdk.bean.ai.Product;
import com.im.sdk.intf.OnImMainListener;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.im.sdk.ui.DividerItemDecoration;
import com.im.sdk.ui.component.adapter.ImCancelOrderProductAdapter;
import com.im.sdk.ui.dialog.BottomDialogFragment;
import com.im.sdk.utils.ImUtils;

import java.util.HashMap;
import java.util.List;

public class CancelOrderProductsComponent extends BottomDialogFragment implements View.OnClickListener {
    /**
     * These argument keys are read in onCreate. The label, reason, refund, total price, confirm
     * and processing keys are also read by CancelReasonComponent from the copied bundle, so their
     * string values must match in both places. FORM_ID and ORDER_SN equal that class's own keys.
     */
    public static final String EXTRA_FORM_ID = "FORM_ID";
    public static final String EXTRA_ORDER_SN = "ORDER_SN";
    public static final String EXTRA_MESSAGE = "MESSAGE";
    public static final String EXTRA_PRODUCT_LIST = "PRODUCT_LIST";
    public static final String EXTRA_REASON = "reason";
    public static final String EXTRA_REFUND = "refund";
    public static final String EXTRA_AMOUNT_LABLE = "amountLable";
    public static final String EXTRA_PRICE_LABEL = "PRICE_LABEL";
    public static final String EXTRA_QTY_LABLE = "QTY_LABLE";
    public static final String EXTRA_TOTAL_PRICE = "TOTAL_PRICE";
    public static final String EXTRA_CONFIRM = "CONFIRM";
    public static final String EXTRA_PROCESSING = "PROCESSING";

    /**
     * Taken straight from the parcelable-list argument; it stays null when that argument is absent
     * and is passed to the adapter unchanged.
     */
    public List<Product> productList;
    public String formId;
    public String orderSn, confirmText, message;

    public CancelReasonComponent reasonComponent;

    /**
     * Gets onCancelEvent when this dialog closes without confirming, and is forwarded to the
     * reason dialog. For that call to compile, OnImMainListener must be assignable to
     * CancelReasonComponent.OnCancelOrderConfirmListener.
     */
    public OnImMainListener listener;

    /**
     * data holds the raw cancel-reason options and pendingData the raw refund options, later
     * parsed by setReasonData and setRefundData. The confirm button does nothing while both are
     * null.
     */
    public Object data, pendingData;
    public TextView messageView;
    public ImageView closeView;
    public RecyclerView productsView;
    public Button confirmButton;
    public ImCancelOrderProductAdapter adapter;
    // set when this dialog hands over to the reason dialog, so dismissing does not report a cancel
    public boolean confirmed = false;

    /**
     * Must be called before the confirm button is tapped. The value is forwarded as is and only
     * parsed by the reason dialog.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public void setPendingData(Object pendingData) {
        this.pendingData = pendingData;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_confirm) {
            // With neither data set, the tap is ignored: no reason dialog opens and this dialog
            // stays up.
            if (data != null || pendingData != null) {
                // A single reason dialog instance is kept across taps; its arguments and data are
                // replaced on each confirm.
                if (reasonComponent == null) {
                    reasonComponent = new CancelReasonComponent();
                }
                final Bundle bundle = new Bundle();
                // Copies every argument so the reason dialog can read labels, total price and
                // button texts under the same keys. The form id and order number are then written
                // again from the fields.
                bundle.putAll(getArguments());
                bundle.putString(CancelReasonComponent.EXTRA_FORM_ID, formId);
                bundle.putString(CancelReasonComponent.EXTRA_ORDER_SN, orderSn);
                reasonComponent.setArguments(bundle);
                reasonComponent.setReasonData(data);
                reasonComponent.setRefundData(pendingData);
                reasonComponent.setListener(listener);
                // Set before dismissing so the onDismissEvent that this dismissal causes does not
                // report a cancel.
                confirmed = true;
                reasonComponent.show(getFragmentManager(), "CancelReasonComponent");
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null. TextView.setText(null) then shows empty text.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            formId = arguments.getString(EXTRA_FORM_ID);
            orderSn = arguments.getString(EXTRA_ORDER_SN);
            message = arguments.getString(EXTRA_MESSAGE);
            productList = arguments.getParcelableArrayList(EXTRA_PRODUCT_LIST);
            final String amountLable = arguments.getString(EXTRA_AMOUNT_LABLE);
            final String totalPrice = arguments.getString(EXTRA_TOTAL_PRICE);
            final String qtyLable = arguments.getString(EXTRA_QTY_LABLE);
            final String priceLable = arguments.getString(EXTRA_PRICE_LABEL);
            final String reason = arguments.getString(EXTRA_REASON);
            final String refund = arguments.getString(EXTRA_REFUND);
            confirmText = arguments.getString(EXTRA_CONFIRM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_component_cancel_order_products_layout, container, false);
    }

    /**
     * Reports a cancel with the form id and order number when the dialog closes by any route other
     * than confirming, for example through the close button.
     */
    @Override
    public void onDismissEvent() {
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
        final MultiStateView stateView = view.findViewById(R.id.multi_status_view);
        messageView = view.findViewById(R.id.tv_message);
        closeView = view.findViewById(R.id.iv_close);
        productsView = view.findViewById(R.id.rv_products);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(confirmText);
        closeView.setOnClickListener(this);

        // The message is only set when non-empty, so otherwise the layout's own text stays.
        if (ImUtils.isNotEmpty(message)) {
            messageView.setText(message);
        }
        // The adapter receives productList even when it is null.
        adapter = new ImCancelOrderProductAdapter(getContext());
        adapter.setProducts(productList);
        productsView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        productsView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        productsView.setAdapter(adapter);
    }

    public void setListener(OnImMainListener listener) {
        this.listener = listener;
    }
}
