/*
 * Binds the fields of OrderSingleListProductView to views in its inflated layout and routes taps
 * on the issue and download invoice rows to its onClick. The constructor resolves each required
 * view by id and casts it to the field's type, failing at once if a view is missing or of the
 * wrong class. The two clicked rows are also stored here so unbind can detach their listeners.
 * unbind clears the target's view fields and listeners and may run only once, after the
 * constructor.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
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

public class OrderSingleListProductView_ViewBinding implements Unbinder {
    /**
     * Non-null between the constructor and unbind; unbind uses null to reject a second call.
     */
    private OrderSingleListProductView target;

    /**
     * Same view as target.llIssueContainer, held separately so its listener can still be removed
     * after the target's field is cleared.
     */
    private View issueInvoiceView;

    private View downloadInvoiceView;

    @UiThread
    public OrderSingleListProductView_ViewBinding(final OrderSingleListProductView target, View source) {
        this.target = target;

        View view;
        target.lvProducts = Utils.findRequiredViewAsType(source, R.id.lv_products, "field 'lvProducts'", ScrollListView.class);
        target.llOldProduct = Utils.findRequiredViewAsType(source, R.id.ll_old_product, "field 'llOldProduct'", LinearLayout.class);
        target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
        target.tvProductAmout = Utils.findRequiredViewAsType(source, R.id.tv_product_amount, "field 'tvProductAmout'", TextView.class);
        target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tv_shipping_method, "field 'tvShipName'", TextView.class);
        target.tvShippingCost = Utils.findRequiredViewAsType(source, R.id.tv_shipping_cost, "field 'tvShippingCost'", TextView.class);
        target.llShippingcCost = Utils.findRequiredViewAsType(source, R.id.ll_shipping_cost, "field 'llShippingcCost'", LinearLayout.class);
        target.llInsuranceCost = Utils.findRequiredViewAsType(source, R.id.ll_shipping_insurance, "field 'llInsuranceCost'", LinearLayout.class);
        target.tvInsuranceCost = Utils.findRequiredViewAsType(source, R.id.tv_shipping_insurance, "field 'tvInsuranceCost'", TextView.class);
        target.tvShippingDay = Utils.findRequiredViewAsType(source, R.id.tv_shipping_day, "field 'tvShippingDay'", TextView.class);
        target.tvGenerating = Utils.findRequiredViewAsType(source, R.id.tv_generating, "field 'tvGenerating'", TextView.class);
        target.tvGeneratDesc = Utils.findRequiredViewAsType(source, R.id.tv_generating_desc, "field 'tvGeneratDesc'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        target.tvDownloadInvoice = Utils.findRequiredViewAsType(source, R.id.tv_download_invoice, "field 'tvDownloadInvoice'", TextView.class);
        // The description string names both the field and the method, so a missing id reports
        // every binding that depends on it.
        view = Utils.findRequiredView(source, R.id.ll_issue_invoice, "field 'llIssueContainer' and method 'onClick'");
        target.llIssueContainer = Utils.castView(view, R.id.ll_issue_invoice, "field 'llIssueContainer'", RelativeLayout.class);
        issueInvoiceView = view;
        // Debouncing keeps rapid repeat taps from calling onClick more than once, which for status
        // 1 or 5 would start the invoice address screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_download_invoice, "field 'rlDownloadContainer' and method 'onClick'");
        target.rlDownloadContainer = Utils.castView(view, R.id.rl_download_invoice, "field 'rlDownloadContainer'", RelativeLayout.class);
        downloadInvoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivErrorRight = Utils.findRequiredViewAsType(source, R.id.iv_error_right, "field 'ivErrorRight'", ImageView.class);
        target.tvProductList = Utils.findRequiredViewAsType(source, R.id.tv_product_list, "field 'tvProductList'", TextView.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        target.ll_store_name = Utils.findRequiredViewAsType(source, R.id.ll_store_name, "field 'll_store_name'", LinearLayout.class);
        target.ll_contact_seller = Utils.findRequiredViewAsType(source, R.id.ll_contact_seller, "field 'll_contact_seller'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderSingleListProductView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first makes the check above fail on any later call.
        this.target = null;

        target.lvProducts = null;
        target.llOldProduct = null;
        target.tvProductPrice = null;
        target.tvProductAmout = null;
        target.tvShipName = null;
        target.tvShippingCost = null;
        target.llShippingcCost = null;
        target.llInsuranceCost = null;
        target.tvInsuranceCost = null;
        target.tvShippingDay = null;
        target.tvGenerating = null;
        target.tvGeneratDesc = null;
        target.tvDownload = null;
        target.tvDownloadInvoice = null;
        target.llIssueContainer = null;
        target.rlDownloadContainer = null;
        target.ivErrorRight = null;
        target.tvProductList = null;
        target.tvStoreName = null;
        target.ll_store_name = null;
        target.ll_contact_seller = null;

        // Detached after the fields are cleared; the listeners hold target, so leaving them in
        // place would keep it reachable from the views.
        issueInvoiceView.setOnClickListener(null);
        issueInvoiceView = null;
        downloadInvoiceView.setOnClickListener(null);
        downloadInvoiceView = null;
    }
}
