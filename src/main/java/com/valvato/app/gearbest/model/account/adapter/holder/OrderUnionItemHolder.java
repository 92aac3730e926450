/*
 * Displays one order of a union order inside a list: its status text, store name, total price,
 * item count, up to two goods rows and up to two action buttons. bindOrder reads the order and its
 * currency data and asks an OrderActionHelper for the status text, button labels and action keys.
 * It then decides which buttons and layouts are visible and attaches click handlers that call back
 * into the fragment or the refreshable. The first button is handled inline, while clicks on the
 * second go to ReceivingGoodsClickListener. Because holders are reused, every bind resets
 * visibility and rebuilds the goods rows.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.OrderActionHelper;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.CurrencyFormatter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.activity.MyReviewsActivity;
import com.valvato.app.gearbest.model.account.activity.OrderTravelActivity;
import com.valvato.app.gearbest.model.account.adapter.OrderUnionAdapter;
import com.valvato.app.gearbest.model.account.fragment.MyOrdersFragment;
import com.valvato.app.gearbest.model.base.bean.CurrencyModel;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderStatusCalcModel;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderUnionItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.order_status_textview)
    public TextView orderStatusTv; //订单状态

    @BindView(R.id.tv_store_name)
    public TextView tvStoreName; //店铺名字
    @BindView(R.id.ll_store_name)
    public LinearLayout storeNameLayout;

    @BindView(R.id.get_order_detail_layout)
    public LinearLayout getOrderDetailLayout;
    @BindView(R.id.order_goods_list_layout)
    public LinearLayout orderGoodsListLayout;

    @BindView(R.id.union_orders_extend_layout)
    public LinearLayout unionorderExtendLayout;

    @BindView(R.id.offline_pay_image)
    public ImageView offlinePayImage;


    @BindView(R.id.tv_total_price_union_item)
    public TextView priceTvUnionItem;//总价

    @BindView(R.id.tv_order_tip)
    public TextView orderTipTv; //订单index

    @BindView(R.id.union_order_item_btn_one)
    public GBButton itemBtnOne;
    @BindView(R.id.union_order_item_btn_two)
    public GBButton itemBtnTwo;//确认收货

    @BindView(R.id.tv_total_goods_union) //多个数量显示
    public TextView goodsNumTvNormal;

    /**
     * One helper per holder. It turns an order's status into display text, button labels and
     * action keys.
     */
    private final OrderActionHelper statusHelper;

    public OrderUnionItemHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields, which are null until this returns.
        ButterKnife.bind(this, itemView);
        statusHelper = new OrderActionHelper();
    }

    /**
     * Fills every view from order. index is the zero-based position used for the displayed order
     * number. Nothing changes when fragment is null, since strings, context and navigation all
     * come from it.
     */
    public void bindOrder(MyOrdersFragment fragment, OrderItemModel order, OrderCurrencyInfoModel currencyInfoModel, String currency, int index, Refreshable refreshable, OrderUnionAdapter adapter) {
        if (fragment == null) {
            return;
        }
        String grandTotal = String.valueOf(order.orderAmount);
        String formatAmount = "";
        // Filled only when currencyInfoModel is present. It is reused for the goods prices below
        // under that same condition, so it is never read while empty.
        CurrencyModel currencyModel = new CurrencyModel();
        if (currencyInfoModel != null) {
            currencyModel.currencyCode = currencyInfoModel.currency;
            // The model holds its numeric settings as strings, hence the concatenation with an
            // empty string.
            currencyModel.currencyPosition = "" + currencyInfoModel.currencyPosition;
            currencyModel.currencySign = currencyInfoModel.currencySign;
            currencyModel.currencyRate = "" + currencyInfoModel.currencyRate;
            currencyModel.currencyExponent = "" + currencyInfoModel.exponent;
            CurrencyFormatter.loadCurrencySigns(fragment.getContext(), currencyModel);
            formatAmount = GearbestUtil.formatCurrencyModel(grandTotal, currencyModel);
        } else {
            formatAmount = GearbestUtil.formatCurrency(fragment.getContext(), grandTotal);
        }

        String totalPriceTxt = fragment.getString(R.string.total) + ": ";
        // The amount is wrapped in a font tag with a fixed black colour and parsed as HTML
        // together with the localized total label and a colon.
        String formatTotalPrice = "<font color='" + "000000" + "'>" + formatAmount + "</font>";
        priceTvUnionItem.setText(Html.fromHtml(totalPriceTxt + formatTotalPrice));
        // The count line is shown only when totalCount has text. Otherwise it is hidden, so a
        // recycled holder doesn't keep the previous order's count.
        if (!TextUtils.isEmpty(order.totalCount)) {
            String goodsNumTip = fragment.getString(R.string.total_pieces_goods, order.totalCount);
            goodsNumTvNormal.setText(goodsNumTip);
            goodsNumTvNormal.setVisibility(View.VISIBLE);
        } else {
            goodsNumTvNormal.setVisibility(View.GONE);
        }

        // The shown number is one-based and appended with no separator: index 0 gives the order
        // label followed by 1.
        orderTipTv.setText(fragment.getString(R.string.order) + (index + 1));

        // The store row needs all three conditions: shop info present, isShow equal to 1 and
        // cooperationType equal to 1. A click opens the store page for shopCode.
        if ((order.shopInfo != null) && (order.shopInfo.isShow == 1) && (order.cooperationType == 1)) {
            storeNameLayout.setVisibility(View.VISIBLE);
            tvStoreName.setText(order.shopInfo.shopName);
            storeNameLayout.setOnClickListener(v -> fragment.startActivity(StoreActivity.getStartIntent(fragment.getContext(), order.shopInfo.shopCode)));
        } else {
            storeNameLayout.setVisibility(View.GONE);
        }

        OrderStatusCalcModel orderStatusCalcModel = new OrderStatusCalcModel();
        orderStatusCalcModel.orderStatus = order.orderStatus;
        orderStatusCalcModel.expediteStatus = order.expediteStatus;
        orderStatusCalcModel.isUnionOrder = true;
        orderStatusCalcModel.noShowDispatchBtn = false;
        // Results come back keyed by the helper's constants. A key the helper did not fill reads
        // as null.
        SparseArray<String> statusResult = statusHelper.getOrderButtonLabels(fragment.getContext(), orderStatusCalcModel);
        final String orderStatusPrimaryAction = statusResult.get(OrderActionHelper.KEY_PRIMARY_BUTTON_ACTION);
        final String orderStatusSecondaryAction = statusResult.get(OrderActionHelper.KEY_SECONDARY_BUTTON_ACTION);
        String orderStatus = statusResult.get(OrderActionHelper.KEY_STATUS_TEXT);
        orderStatusTv.setText(orderStatus);

        String itemBtnOneStr = statusResult.get(OrderActionHelper.KEY_PRIMARY_BUTTON_TEXT);
        // Hidden first. setActionButton shows it again only if at least one button gets a label.
        // Hiding it after the button checks would undo that.
        unionorderExtendLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(itemBtnOneStr)) {
            setActionButton(itemBtnOne, itemBtnOneStr);
        } else {
            itemBtnOne.setVisibility(View.GONE);
        }

        String itemBtnTwoStr = statusResult.get(OrderActionHelper.KEY_SECONDARY_BUTTON_TEXT);
        if (!TextUtils.isEmpty(itemBtnTwoStr)) {
            setActionButton(itemBtnTwo, itemBtnTwoStr);
        } else {
            itemBtnTwo.setVisibility(View.GONE);
        }

        // When the adapter has a cancel, pay or refund mode on, these per-order actions are hidden
        // whatever the status produced.
        if (adapter.showCancelAction || adapter.showPayAction || adapter.showRefundAction) {
            itemBtnOne.setVisibility(View.GONE);
            itemBtnTwo.setVisibility(View.GONE);
            unionorderExtendLayout.setVisibility(View.GONE);
        }

        // The action is chosen by the action key captured above, not by the button text. Keys
        // other than the listed cases do nothing.
        itemBtnOne.setOnClickListener(click -> {
            switch (orderStatusPrimaryAction) {
                case "Dispatch_order":
                    // expediteOrderItem takes a list of order numbers, so the single order is
                    // wrapped.
                    ArrayList<String> orderSnList = new ArrayList<>();
                    orderSnList.add(order.orderSn);
                    fragment.expediteOrderItem(order, orderSnList);
                    break;
                case "Reviewed_order":
                case "Reviewing_order":
                    fragment.startActivity(MyReviewsActivity.getStartIntent(fragment.getActivity()));
                    break;
                case "Logistics_tracking":
                    fragment.startActivity(OrderTravelActivity.getStartIntent(fragment.getContext(), order.orderSn));
                    break;
                case "Contact_us":
                    String url = ApiConfig.CONTACT_US_URL;
                    WebViewActivity.show(fragment.getActivity(),
                            fragment.getString(R.string.account_contact_us),
                            url);
                    break;
            }
        });

        // The second button only acts on the receiving-goods action. See
        // ReceivingGoodsClickListener.
        itemBtnTwo.setOnClickListener(new ReceivingGoodsClickListener(this, orderStatusSecondaryAction, fragment, order));
        try {
            // Rows from a previous bind are removed before new ones are added.
            orderGoodsListLayout.removeAllViews();
            List<OrderGoodsListModel> goodsList = order.goodsList;
            if (goodsList.size() > 0) {
                // 最多显示两个商品
                int goodsLimit = goodsList.size();
                // Only the first two goods get rows: with 5 goods, goodsLimit becomes 2, and with
                // 1 it stays 1.
                if (goodsList.size() > 2) {
                    goodsLimit = 2;
                }
                for (int i = 0; i < goodsLimit; i++) {
                    OrderGoodsListModel goodsModel = goodsList.get(i);
                    String title = goodsModel.goodsTitle;
                    String qty = String.valueOf(goodsModel.qty);
                    String price = String.valueOf(goodsModel.price);
                    String imgUrl = goodsModel.goodsImg;
                    List<GoodsAttrBean> goodsAttrBeanList = goodsModel.goodsAttr;

                    View goodsItemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.soa_my_orders_goods_item, null);

                    CustomDraweeView goodsImgImageView = goodsItemView.findViewById(R.id.goods_img_imageview);
                    TextView goodsNameTextView = goodsItemView.findViewById(R.id.goods_name_textview);
                    TextView goodsColorTextView = goodsItemView.findViewById(R.id.goods_color_textview);
                    TextView goodsNumberTextView = goodsItemView.findViewById(R.id.goods_number_textview);
                    TextView goodsPriceTextView = goodsItemView.findViewById(R.id.price_textview);

                    goodsImgImageView.setImage(imgUrl);
                    goodsNameTextView.setText(title);

                    if (goodsAttrBeanList != null) {
                        StringBuilder attrValue = new StringBuilder();
                        // Attribute values are joined by commas with no spaces, so values Black
                        // and XL give "Black,XL". An empty list gives an empty string, and a null
                        // list leaves the text as inflated.
                        for (int j = 0; j < goodsAttrBeanList.size(); j++) {
                            attrValue.append(goodsAttrBeanList.get(j).value);
                            if (j != (goodsAttrBeanList.size() - 1)) {
                                attrValue.append(",");
                            }
                        }
                        goodsColorTextView.setText(attrValue.toString());
                    }

                    if (!TextUtils.isEmpty(qty)) {
                        // Quantity gets an x prefix, so 3 shows as "x3".
                        goodsNumberTextView.setText("x" + qty);
                    }

                    String formatPrice = "";
                    if (currencyInfoModel != null) {
                        // Uses the same currency choice as the total, so goods prices and total
                        // share one format.
                        formatPrice = GearbestUtil.formatCurrencyModel(price, currencyModel);
                    } else {
                        formatPrice = GearbestUtil.formatCurrency(fragment.getContext(), price);
                    }
                    goodsPriceTextView.setText(formatPrice);
                    goodsItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (refreshable != null) {
                                // Tapping a goods row asks the refreshable to refresh, when one
                                // was passed.
                                refreshable.refresh();
                            }
                        }
                    });
                    orderGoodsListLayout.addView(goodsItemView);
                }
            }
        } catch (Exception e) {
            // Any exception while building the goods rows is printed and swallowed. Rows added
            // before it stay, and the detail click handler below is still attached.
            e.printStackTrace();
        }

        // Tapping the detail area has the same effect as tapping a goods row.
        getOrderDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshable != null) {
                    refreshable.refresh();
                }
            }
        });
    }


    /**
     * Sets the label, enables and shows the button, and also shows the button container. button
     * must be a GBButton, or the cast fails.
     */
    public void setActionButton(View button, String orderStatusTip) {
        GBButton itemBtn = (GBButton) button;
        itemBtn.setText(orderStatusTip);
        itemBtn.setEnabled(true);
        itemBtn.setVisibility(View.VISIBLE);
        unionorderExtendLayout.setVisibility(View.VISIBLE);
    }
}
