/*
 * Shows the product list, delivery costs, seller links and invoice state of the first child order
 * of an order. init inflates the layout, binds the views through ButterKnife and attaches an
 * adapter with a footer to the product list. setData hands the first child order's goods to that
 * adapter and then calls showOrderDetail. showOrderDetail fills the price, shipping and seller
 * rows and chooses the invoice widgets from invoiceStatus. It also stores orderItem, addressInfo,
 * invoiceStatus and cooperationCharged, which onClick later reads to decide whether a tap on an
 * invoice row opens the invoice address screen or the invoice URL.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.cart.activity.InvoiceAddressActivity;
import com.valvato.app.gearbest.model.cart.adapter.OldProductAdapter;
import com.valvato.app.gearbest.model.cart.bean.AddressInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderModel;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.message.activity.MessageBoardActivity;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import java.math.BigDecimal;
import java.util.List;

public class OrderSingleListProductView extends LinearLayout {

    /**
     * Context given to the constructor; used for inflating, string lookup and starting activities.
     */
    private Context context;

    /**
     * First entry of the order's childOrderList, set by showOrderDetail; null until then.
     */
    private OrderItemModel orderItem;
    private OldProductAdapter productAdapter;
    private AddressInfoModel addressInfo;

    String currencyPositionText;
    String currencySign;
    int currencyExponent;
    private String currencyCode;
    /**
     * Starts at 0, which onClick ignores, so taps before any data is shown do nothing.
     */
    private int invoiceStatus = 0;
    /**
     * True when the child order has cooperationType 1 and a chargeAttribute other than 1; it hides
     * the download link and switches the invoice texts.
     */
    private boolean cooperationCharged;

    @BindView(R.id.lv_products)
    ScrollListView lvProducts;

    @BindView(R.id.ll_old_product)
    LinearLayout llOldProduct;

    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;

    @BindView(R.id.tv_product_amount)
    TextView tvProductAmout;

    @BindView(R.id.tv_shipping_method)
    TextView tvShipName;

    @BindView(R.id.tv_shipping_cost)
    TextView tvShippingCost;

    @BindView(R.id.ll_shipping_cost)
    LinearLayout llShippingcCost;

    @BindView(R.id.ll_shipping_insurance)
    LinearLayout llInsuranceCost;

    @BindView(R.id.tv_shipping_insurance)
    TextView tvInsuranceCost;

    @BindView(R.id.tv_shipping_day)
    TextView tvShippingDay;

    @BindView(R.id.tv_generating)
    TextView tvGenerating;

    @BindView(R.id.tv_generating_desc)
    TextView tvGeneratDesc;

    @BindView(R.id.tv_download)
    TextView tvDownload;

    @BindView(R.id.tv_download_invoice)
    TextView tvDownloadInvoice;

    @BindView(R.id.ll_issue_invoice)
    RelativeLayout llIssueContainer;

    @BindView(R.id.rl_download_invoice)
    RelativeLayout rlDownloadContainer;

    @BindView(R.id.iv_error_right)
    ImageView ivErrorRight;

    @BindView(R.id.tv_product_list)
    TextView tvProductList;

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;

    @BindView(R.id.ll_store_name)
    LinearLayout ll_store_name;

    @BindView(R.id.ll_contact_seller)
    LinearLayout ll_contact_seller;

    public OrderSingleListProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderSingleListProductView(Context context) {
        super(context);
        init(context);
    }

    /**
     * inflate attaches the layout to this view before ButterKnife.bind, because bind looks the
     * annotated views up among this view's children.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.soa_view_single_order_detail_product, this);
        ButterKnife.bind(this);
        setFocusable(true);
        // Inflated with a null parent, so the footer has no parent layout params; the same view
        // goes to both the adapter and the list.
        View footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_more, null);
        productAdapter = new OldProductAdapter(context, lvProducts, footerView);
        // The footer is added before setAdapter, which older ListView versions require, and is
        // marked not selectable so taps on it are not treated as list items.
        lvProducts.addFooterView(footerView, null, false);
        lvProducts.setAdapter(productAdapter);
        // The product block stays hidden until setData receives a non-null order.
        llOldProduct.setVisibility(View.GONE);
    }

    private void openMessageBoard(String shopCode, String shopName, View view) {
        // The intent carries orderItem.orderSn, so this only works after showOrderDetail has set
        // orderItem; the listener that calls it is installed there.
        context.startActivity(MessageBoardActivity.getStartIntentFromOrder(context, shopCode, shopName, orderItem.orderSn));
    }


    private void openStore(String shopCode, View view) {
        context.startActivity(StoreActivity.getStartIntent(context, shopCode));
    }


    public void showOrderDetail(OrderModel orderModel, OrderCurrencyInfoModel currencyInfoModel) {
        // get(0) throws on an empty list; setData checks the size before calling, but direct
        // callers must supply at least one child order.
        this.orderItem = orderModel.childOrderList.get(0);
        if (orderItem != null) {
            // The currency fields are kept so that every amount below is formatted with the same
            // position, sign, exponent and code.
            currencyPositionText = String.valueOf(currencyInfoModel.currencyPosition);
            currencySign = currencyInfoModel.currencySign;
            currencyExponent = currencyInfoModel.exponent;
            currencyCode = currencyInfoModel.currency;
            productAdapter.setCurrencyInfo(currencyInfoModel);

            double insuranceAmount = orderItem.insuranceAmount;
            String logisticsName = orderItem.logisticsName;
            double shippingAmount = orderItem.shippingAmount;
            double goodsAmount = orderModel.goodsAmount;
            addressInfo = orderModel.addressInfo;
            invoiceStatus = orderItem.invoiceStatus;
            // Amounts go through Double.toString into BigDecimal so the sum is exact in decimal.
            // For example, shipping 3.1 plus insurance 0.2 gives 3.30, where adding the doubles
            // would give 3.3000000000000003. The sum is then rounded half up to two places.
            BigDecimal shippingAmoutBig = new BigDecimal(Double.toString(shippingAmount));
            BigDecimal insuranceAmountBig = new BigDecimal(Double.toString(insuranceAmount));
            // This total is shipping plus insurance only, and it is what tvProductPrice shows
            // below.
            Double totalAmounBig = shippingAmoutBig.add(insuranceAmountBig).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            String formatInsurance = GearbestUtil.formatPriceWithCurrency(context, insuranceAmount, currencyPositionText, currencySign, currencyExponent, currencyCode);
            String formatShipping = GearbestUtil.formatPriceWithCurrency(context, shippingAmount, currencyPositionText, currencySign, currencyExponent, currencyCode);
            String formatProducts = GearbestUtil.formatPriceWithCurrency(context, goodsAmount, currencyPositionText, currencySign, currencyExponent, currencyCode);
            String formatTotalPrice = GearbestUtil.formatPriceWithCurrency(context, totalAmounBig, currencyPositionText, currencySign, currencyExponent, currencyCode);
            tvShipName.setText(logisticsName);
            tvShippingDay.setText(context.getString(R.string.format_min_max_bussiness_days, orderItem.logisticsMinDay, orderItem.logisticsMaxDay));
            // Only exactly zero hides the row; any other value, negatives included, shows it.
            if (insuranceAmount == 0) {
                llInsuranceCost.setVisibility(View.GONE);
            } else {
                tvInsuranceCost.setText(formatInsurance);
                llInsuranceCost.setVisibility(View.VISIBLE);
            }
            if (shippingAmount == 0) {
                llShippingcCost.setVisibility(View.GONE);
            } else {
                llShippingcCost.setVisibility(View.VISIBLE);
                tvShippingCost.setText(formatShipping);
            }
            // Seller rows appear only when shop info exists, isShow is 1 and cooperationType is 1;
            // otherwise the plain product list heading is shown instead. Listeners are set only in
            // the branch that shows the seller rows.
            if (orderItem.shopInfo != null && 1 == orderItem.shopInfo.isShow && orderItem.cooperationType == 1) {
                String shopCode = orderItem.shopInfo.shopCode;
                String shopName = orderItem.shopInfo.shopName;
                tvProductList.setVisibility(GONE);
                ll_contact_seller.setVisibility(VISIBLE);
                ll_store_name.setVisibility(VISIBLE);
                tvStoreName.setText(shopName);
                ll_contact_seller.setOnClickListener(v -> openMessageBoard(shopCode, shopName, v));
                ll_store_name.setOnClickListener(v -> openStore(shopCode, v));
            } else {
                ll_contact_seller.setVisibility(GONE);
                ll_store_name.setVisibility(GONE);
                tvProductList.setVisibility(VISIBLE);
            }
            // Example: cooperationType 1 with chargeAttribute 2 gives true; cooperationType 1 with
            // chargeAttribute 1, or any other cooperationType, gives false.
            cooperationCharged = orderItem.cooperationType == 1 && orderItem.chargeAttribute != 1;
            String subTotal = getContext().getString(R.string.subtotal);
            // Wrapping the amount in a font tag lets Html.fromHtml colour only the amount, while
            // the subtotal label keeps the view's own colour.
            formatTotalPrice = "<font color='#F30240'>" + formatTotalPrice + "</font>";
            formatProducts = "<font color='#F30240'>" + formatProducts + "</font>";
            tvProductPrice.setText(Html.fromHtml(subTotal + formatTotalPrice));
            tvProductAmout.setText(Html.fromHtml(subTotal + formatProducts));
            // Each status sets the visibility of both the download row and the issue row, so a
            // repeated call with a new status does not leave the previous row showing.
            switch (invoiceStatus) {
                case 1://待申请
                    rlDownloadContainer.setVisibility(VISIBLE);
                    tvDownload.setVisibility(GONE);
                    llIssueContainer.setVisibility(GONE);
                    tvDownloadInvoice.setText(R.string.issue_invoice);
                    break;
                case 2://生成中
                    tvGenerating.setText(R.string.txt_generating);
                    tvGeneratDesc.setText(cooperationCharged ? R.string.txt_invoice_submitted : R.string.txt_generate_desc);
                    tvGenerating.setTextColor(getResources().getColor(R.color.orange_ff8a00));
                    rlDownloadContainer.setVisibility(GONE);
                    llIssueContainer.setVisibility(VISIBLE);
                    ivErrorRight.setVisibility(GONE);
                    tvGeneratDesc.setPadding(GearbestUtil.dpToPx(context, 12), 0, 0, 12);
                    break;
                case 3://已生成
                    // A charged cooperation order shows a completion message instead of the
                    // download row, and onClick then also refuses to open the invoice URL.
                    if (cooperationCharged) {
                        tvGenerating.setText(R.string.txt_invoice_completed);
                        tvGeneratDesc.setText(R.string.txt_invoice_processed);
                        rlDownloadContainer.setVisibility(GONE);
                        llIssueContainer.setVisibility(VISIBLE);
                        ivErrorRight.setVisibility(GONE);
                        tvGeneratDesc.setPadding(GearbestUtil.dpToPx(context, 12), 0, 0, 12);
                    } else {
                        rlDownloadContainer.setVisibility(VISIBLE);
                        tvDownload.setVisibility(VISIBLE);
                        llIssueContainer.setVisibility(GONE);
                        tvDownloadInvoice.setText(R.string.download_an_invoice);
                    }
                    break;
                // Status 4 changes only visibility and padding, so the generating texts keep
                // whatever earlier code or the layout set.
                case 4:
                    rlDownloadContainer.setVisibility(GONE);
                    llIssueContainer.setVisibility(VISIBLE);
                    ivErrorRight.setVisibility(GONE);
                    tvGeneratDesc.setPadding(GearbestUtil.dpToPx(context, 12), 0, 0, 12);
                    break;
                case 5://生成失败
                    rlDownloadContainer.setVisibility(GONE);
                    llIssueContainer.setVisibility(VISIBLE);
                    tvGeneratDesc.setText(R.string.txt_generate_fail);
                    break;
                // Unknown statuses are treated like 0 and hide both invoice rows.
                case 0://默认
                default:
                    rlDownloadContainer.setVisibility(GONE);
                    llIssueContainer.setVisibility(GONE);
                    break;
            }
        }
    }

    @OnClick({R.id.ll_issue_invoice, R.id.rl_download_invoice})
    public void onClick(View v) {
        // Both rows share one handler; what a tap does depends only on invoiceStatus, not on which
        // row was tapped.
        switch (v.getId()) {
            case R.id.ll_issue_invoice:
            case R.id.rl_download_invoice:
                // Statuses 1 and 5 open the invoice address screen with the stored address and
                // order number. Status 3 opens the invoice URL only when it is non-empty and
                // cooperationCharged is false. Other statuses ignore the tap.
                switch (invoiceStatus) {
                    case 1://待申请
                    case 5://生成失败
                        context.startActivity(InvoiceAddressActivity.getStartIntent(context, addressInfo, orderItem.orderSn));
                        break;
                    case 3://下载
                        if (!TextUtils.isEmpty(orderItem.invoiceUrl) && !cooperationCharged)
                            WebViewActivity.show(context, "", orderItem.invoiceUrl);
                        break;
                }
                break;
        }
    }

    public void setData(OrderModel data) {
        if (data != null) {
            // The block becomes visible for any non-null order, even one with no child orders, in
            // which case nothing below fills it.
            llOldProduct.setVisibility(View.VISIBLE);
            List<OrderItemModel> orderChildlist = data.childOrderList;
            if (orderChildlist != null && orderChildlist.size() > 0) {
                OrderCurrencyInfoModel currencyInfoModel = data.currencyInfo;
                // Only the first child order's goods are listed, matching the single child order
                // that showOrderDetail reads.
                List<OrderGoodsListModel> goodslist = orderChildlist.get(0).goodsList;
                productAdapter.setItems(goodslist);
                showOrderDetail(data, currencyInfoModel);
            }
        }
    }

}
