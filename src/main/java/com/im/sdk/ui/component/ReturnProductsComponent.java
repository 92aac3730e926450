/*
 * Shows a bottom dialog that lists an order's products and lets the user pick, for each one,
 * whether it is changed or waited for, then reports the choice to a listener. onCreate copies the
 * title, texts, form id, order number and product list from the fragment arguments into fields.
 * onViewCreated fills the header views and hands the texts and products to an
 * ImReturnProductAdapter, which keeps each product's change or wait flag. Confirm reads the
 * flagged SKUs back from that adapter and sends them through onConfirm. A dismissal that comes
 * without a confirm is reported through onCancelEvent, using the confirmed flag.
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
import androidx.recyclerview.widget.RecyclerView;

import com.fz.multistateview.MultiStateView;
import com.im.sdk.R;
import com.im.sdk.bean.ai.Product;
import com.im.sdk.intf.OnAiCancelEventListener;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.im.sdk.ui.DividerItemDecoration;
import com.im.sdk.ui.component.adapter.ImReturnProductAdapter;
import com.im.sdk.ui.dialog.BottomDialogFragment;
import com.im.sdk.utils.ImUtils;

import java.util.HashMap;
import java.util.List;

public class ReturnProductsComponent extends BottomDialogFragment implements View.OnClickListener {
    /**
     * Argument keys that onCreate reads from getArguments(), so whoever builds this dialog must
     * put its values under these same keys.
     */
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_FORM_ID = "FORM_ID";
    public static final String EXTRA_ORDER_SN = "ORDER_SN";
    public static final String EXTRA_PRODUCT_LIST = "PRODUCT_LIST";
    public static final String EXTRA_MESSAGE = "MESSAGE";
    public static final String EXTRA_DISPATCH_TIME = "DispatchTime";
    public static final String EXTRA_PLEASE_WAIT = "PleaseWait";
    public static final String EXTRA_PLEASE_CHANGE = "PleaseChange";
    public static final String EXTRA_BUTTON_CHANGE = "ButtonChange";
    public static final String EXTRA_BUTTON_WAIT = "BUTTON_WAIT";
    public static final String EXTRA_NO = "NO";
    public static final String EXTRA_YES = "YES";
    public static final String EXTRA_CONFIRM = "CONFIRM";
    public static final String EXTRA_CONFIRM_MSG = "CONFIRM_MSG";
    public static final String EXTRA_PROCESSING = "processing";

    public ImageView closeIcon;
    public TextView titleView;
    public RecyclerView productsList;
    public TextView messageView;
    public Button confirmButton;
    /**
     * Created in onViewCreated, so it is null until the view exists; onClick can only fire after
     * that, because the click listeners are attached in the same method.
     */
    public ImReturnProductAdapter adapter;

    public String title;
    public String formId;
    public String orderSn;
    public List<Product> products;
    public String message;
    public String dispatchTime;
    public String pleaseWait;
    public String pleaseChange;
    public String buttonChange;
    public String buttonWait;
    public String processing;
    public OnReturnProductConfirmListener confirmListener;
    /**
     * Set only after a successful confirm, so that onDismissEvent does not also report a cancel
     * for the same dialog.
     */
    public boolean confirmed = false;

    public void setConfirmListener(OnReturnProductConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_confirm) {
            // With no listener set, the confirm button does nothing and the dialog stays open.
            if(confirmListener != null){
                // getSelectedSkus also forces the flags of discontinued and ready-to-ship rows, so
                // those SKUs are counted even if their rows were never bound.
                List<String> changeSkus = adapter.getSelectedSkus(true);
                List<String> waitSkus = adapter.getSelectedSkus(false);
                // The dialog stays open here, so the user can still pick an option or close it.
                if(changeSkus.isEmpty() && waitSkus.isEmpty()){
                    //没有包括商品，不处理
                    return;
                }
                // The map holds four entries: form id, order number and the two SKU lists. For
                // example, one product marked change with SKU A and one marked wait with SKU B
                // give changeItems [A] and the wait list [B].
                HashMap<String, Object> map = new HashMap<>(4);
                map.put("formId", formId);
                map.put("orderNo", orderSn);
                map.put("changeItems", changeSkus);
                map.put("waiteItems", waitSkus);
                confirmListener.onConfirm(map, processing);
                // This is set before dismissing, because onDismissEvent sends a cancel whenever
                // confirmed is still false.
                confirmed = true;
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field stays null; products is then null, and the adapter reports
        // zero rows.
        if(bundle != null){
            title = bundle.getString(EXTRA_TITLE);
            formId = bundle.getString(EXTRA_FORM_ID);
            orderSn = bundle.getString(EXTRA_ORDER_SN);
            message = bundle.getString(EXTRA_MESSAGE);
            dispatchTime = bundle.getString(EXTRA_DISPATCH_TIME);
            pleaseWait = bundle.getString(EXTRA_PLEASE_WAIT);
            pleaseChange = bundle.getString(EXTRA_PLEASE_CHANGE);
            buttonChange = bundle.getString(EXTRA_BUTTON_CHANGE);
            buttonWait = bundle.getString(EXTRA_BUTTON_WAIT);
            String no = bundle.getString(EXTRA_NO);
            String yes = bundle.getString(EXTRA_YES);
            String confirm = bundle.getString(EXTRA_CONFIRM);
            String confirmMsg = bundle.getString(EXTRA_CONFIRM_MSG);
            processing = bundle.getString(EXTRA_PROCESSING);
            // Reading this as a parcelable list means Product must implement Parcelable.
            products = bundle.getParcelableArrayList(EXTRA_PRODUCT_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_component_products_layout, container, false);
    }

    @Override
    public void onDismissEvent() {
        // Only the form id and order number go out on cancel, with no SKU lists.
        if(confirmListener != null && !confirmed){
            HashMap<String, Object> map = new HashMap<>(4);
            map.put("formId", formId);
            map.put("orderNo", orderSn);
            confirmListener.onCancelEvent(map);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MultiStateView multiStateView = view.findViewById(R.id.multi_status_view);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_message);
        closeIcon = view.findViewById(R.id.iv_close);
        productsList = view.findViewById(R.id.rv_products);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // An empty or null title or message keeps whatever text the layout already defines.
        if(ImUtils.isNotEmpty(title)){
            titleView.setText(title);
        }
        if(ImUtils.isNotEmpty(message)){
            messageView.setText(message);
        }
        adapter = new ImReturnProductAdapter(getContext());
        // The texts are set before setProducts and setAdapter, so the first bind already uses
        // them.
        adapter.setChangeText(buttonChange);
        adapter.setWaitText(buttonWait);
        adapter.setDispatchTimePrefix(dispatchTime);
        adapter.setDiscontinuedText(pleaseChange);
        adapter.setReadyToShipText(pleaseWait);
        adapter.setProducts(products);
        productsList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        productsList.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        productsList.setAdapter(adapter);
    }

    /**
     * Adds the confirm callback to onCancelEvent, which comes from OnAiCancelEventListener. The
     * processing text from the arguments is passed along unchanged.
     */
    public interface OnReturnProductConfirmListener extends OnAiCancelEventListener{
        void onConfirm(HashMap<String, Object> params, String processing);
    }
}
