/*
 * Binds the views of an OrderDetailProductView layout to that view's fields, wires two invoice
 * containers to its click handler, and undoes both in unbind. The constructor looks up each id
 * under the given source view and casts it to the declared widget type. The issue-invoice and
 * download-invoice containers are also kept in private fields so unbind can detach their
 * listeners. unbind clears the stored target first, so it can run once per binding, and a second
 * call throws.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class OrderDetailProductView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private OrderDetailProductView target;

    /**
     * Kept only so unbind can remove the click listener from the issue-invoice container after the
     * target's fields are cleared.
     */
    private View viewIssueInvoice;
    private View viewDownloadInvoice;

    @UiThread
    public OrderDetailProductView_ViewBinding(OrderDetailProductView target, View source) {
        this.target = target;

        // Reused for the two views that get both a field and a click listener.
        View view;
        target.lvProducts = Utils.findRequiredViewAsType(source, R.id.lv_products, "field 'lvProducts'", ScrollListView.class);
        target.llOldProduct = Utils.findRequiredViewAsType(source, R.id.ll_old_product, "field 'llOldProduct'", LinearLayout.class);
        target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
        target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tv_shipping_method, "field 'tvShipName'", TextView.class);
        target.tvShippingCost = Utils.findRequiredViewAsType(source, R.id.tv_shipping_cost, "field 'tvShippingCost'", TextView.class);
        target.llShippingcCost = Utils.findRequiredViewAsType(source, R.id.ll_shipping_cost, "field 'llShippingcCost'", LinearLayout.class);
        target.tvInsuranceCost = Utils.findRequiredViewAsType(source, R.id.tv_shipping_insurance, "field 'tvInsuranceCost'", TextView.class);
        target.llInsuranceCost = Utils.findRequiredViewAsType(source, R.id.ll_shipping_insurance, "field 'llInsuranceCost'", LinearLayout.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
        target.unionOrderBtnOne = Utils.findRequiredViewAsType(source, R.id.union_order_btn_one, "field 'unionOrderBtnOne'", Button.class);
        target.unionCacelBtn = Utils.findRequiredViewAsType(source, R.id.union_order_btn_two, "field 'unionCacelBtn'", Button.class);
        target.extendLayout = Utils.findRequiredViewAsType(source, R.id.my_orders_extend_layout, "field 'extendLayout'", LinearLayout.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'orderNumber'", TextView.class);
        target.tvShippingDay = Utils.findRequiredViewAsType(source, R.id.tv_shipping_day, "field 'tvShippingDay'", TextView.class);
        target.tvGenerating = Utils.findRequiredViewAsType(source, R.id.tv_generating, "field 'tvGenerating'", TextView.class);
        target.tvGeneratDesc = Utils.findRequiredViewAsType(source, R.id.tv_generating_desc, "field 'tvGeneratDesc'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        target.tvDownloadInvoice = Utils.findRequiredViewAsType(source, R.id.tv_download_an_invoice, "field 'tvDownloadInvoice'", TextView.class);
        // Looked up as a plain View first, so the same reference can be cast into the field,
        // remembered for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.ll_issue_invoice, "field 'llIssueContainer' and method 'onClick'");
        target.llIssueContainer = Utils.castView(view, R.id.ll_issue_invoice, "field 'llIssueContainer'", RelativeLayout.class);
        viewIssueInvoice = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Both containers forward to the same target.onClick, which receives the clicked
                // view and has to tell them apart by it.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_download_invoice, "field 'rlDownloadContainer' and method 'onClick'");
        target.rlDownloadContainer = Utils.castView(view, R.id.rl_download_invoice, "field 'rlDownloadContainer'", RelativeLayout.class);
        viewDownloadInvoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivErrorRight = Utils.findRequiredViewAsType(source, R.id.iv_error_right, "field 'ivErrorRight'", ImageView.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        target.ll_store_name = Utils.findRequiredViewAsType(source, R.id.ll_store_name, "field 'll_store_name'", LinearLayout.class);
        target.ll_contact_seller = Utils.findRequiredViewAsType(source, R.id.ll_contact_seller, "field 'll_contact_seller'", LinearLayout.class);
        // Bound without a type cast, so any widget with this id is accepted.
        target.firstDividerView = Utils.findRequiredView(source, R.id.view_first_divider, "field 'firstDividerView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailProductView target = this.target;
        // Guards against a second unbind; the target reference is nulled next, so this check trips
        // on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is set back to null, so the widgets are no longer reachable through
        // the target after unbinding.
        target.lvProducts = null;
        target.llOldProduct = null;
        target.tvProductPrice = null;
        target.tvShipName = null;
        target.tvShippingCost = null;
        target.llShippingcCost = null;
        target.tvInsuranceCost = null;
        target.llInsuranceCost = null;
        target.tvOrderStatus = null;
        target.tvOrderSn = null;
        target.unionOrderBtnOne = null;
        target.unionCacelBtn = null;
        target.extendLayout = null;
        target.orderNumber = null;
        target.tvShippingDay = null;
        target.tvGenerating = null;
        target.tvGeneratDesc = null;
        target.tvDownload = null;
        target.tvDownloadInvoice = null;
        target.llIssueContainer = null;
        target.rlDownloadContainer = null;
        target.ivErrorRight = null;
        target.tvStoreName = null;
        target.ll_store_name = null;
        target.ll_contact_seller = null;
        target.firstDividerView = null;

        // Listeners are removed through the saved views, because the target's container fields
        // were just cleared above.
        viewIssueInvoice.setOnClickListener(null);
        viewIssueInvoice = null;
        viewDownloadInvoice.setOnClickListener(null);
        viewDownloadInvoice = null;
    }
}
