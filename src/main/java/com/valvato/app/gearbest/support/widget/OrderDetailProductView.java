/*
 * Renders one sub-order on the order detail screen of the hosting activity: its product list,
 * shipping, insurance and subtotal lines, seller store links, status buttons and invoice row. The
 * constructor inflates the layout and wires the product list adapter. bind then stores the order
 * item and address, feeds the goods to the adapter, fills the price and invoice views through
 * updateDetails and finally rebuilds the action buttons in refreshActions. setFlags has to be
 * called before bind for the locked, frozen and disabled flags to affect the buttons, because only
 * refreshActions reads them. The invoice click handler acts on the invoice status, URL and
 * seller-charged state that updateDetails last stored.
 */
package com.valvato.app.gearbest.support.widget;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.OrderActionHelper;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.activity.MyReviewsActivity;
import com.valvato.app.gearbest.model.account.activity.OrderTravelActivity;
import com.valvato.app.gearbest.model.cart.activity.InvoiceAddressActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.cart.adapter.OldProductAdapter;
import com.valvato.app.gearbest.model.cart.bean.AddressInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderStatusCalcModel;
import com.valvato.app.gearbest.model.cart.bean.ShopInfoModel;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.message.activity.MessageBoardActivity;
import com.valvato.app.gearbest.support.events.OrderEvent;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单某个子订单的商品详情描述部分
 */
public class OrderDetailProductView extends LinearLayout {
  @BindView(R.id.my_orders_extend_layout)
  LinearLayout extendLayout;
  @BindView(R.id.ll_contact_seller)
  LinearLayout ll_contact_seller;
  @BindView(R.id.ll_store_name)
  LinearLayout ll_store_name;
  @BindView(R.id.tv_shipping_day)
  TextView tvShippingDay;
  @BindView(R.id.tv_order_status)
  TextView tvOrderStatus;
  @BindView(R.id.tv_shipping_method)
  TextView tvShipName;
  @BindView(R.id.tv_shipping_insurance)
  TextView tvInsuranceCost;
  @BindView(R.id.tv_shipping_cost)
  TextView tvShippingCost;
  @BindView(R.id.tv_product_price)
  TextView tvProductPrice;
  @BindView(R.id.tv_order_sn)
  TextView tvOrderSn;
  @BindView(R.id.view_first_divider)
  View firstDividerView;
  @BindView(R.id.union_order_btn_two)
  Button unionCacelBtn;
  @BindView(R.id.union_order_btn_one)
  Button unionOrderBtnOne;
  @BindView(R.id.ll_shipping_insurance)
  LinearLayout llInsuranceCost;
  @BindView(R.id.ll_shipping_cost)
  LinearLayout llShippingcCost;
  @BindView(R.id.ll_old_product)
  LinearLayout llOldProduct;
  @BindView(R.id.lv_products)
  ScrollListView lvProducts;
  @BindView(R.id.tv_store_name)
  TextView tvStoreName;
  @BindView(R.id.tv_order_num)
  TextView orderNumber;
  @BindView(R.id.tv_generating)
  TextView tvGenerating;
  @BindView(R.id.tv_generating_desc)
  TextView tvGeneratDesc;
  @BindView(R.id.tv_download_an_invoice)
  TextView tvDownloadInvoice;
  @BindView(R.id.tv_download)
  TextView tvDownload;
  @BindView(R.id.rl_download_invoice)
  RelativeLayout rlDownloadContainer;
  @BindView(R.id.ll_issue_invoice)
  RelativeLayout llIssueContainer;
  @BindView(R.id.iv_error_right)
  ImageView ivErrorRight;

  /**
   * Set only by setFlags and read only in refreshActions, so a change takes effect at the next
   * bind.
   */
  private boolean isLocked;
  private boolean isFrozen;
  private boolean isDisabled;

  /**
   * Currency settings cached by updateDetails from the currency model and passed to every price
   * format call; currencyPosition holds the text form of the model value.
   */
  String currencyPosition;
  String currencySign;
  int exponent;
  private String currencyCode;

  private OldProductAdapter productAdapter;
  private OrderDetailActivity activity;

  /**
   * Zero-based index of this sub-order: index 0 shows the top divider, and the sub-order label
   * shows the index plus one.
   */
  private int position;
  private OrderActionHelper statusHelper;

  /**
   * Stays 0 until updateDetails copies it from the item. A value of 0 falls into the default
   * branches, so the invoice row stays hidden and taps do nothing.
   */
  private int invoiceStatus = 0;
  private AddressInfoModel addressInfo;
  private OrderItemModel orderItem;
  private String invoiceUrl;
  /**
   * True only when the item has cooperationType 1 and chargeAttribute other than 1. It changes the
   * invoice texts for statuses 2 and 3 and stops status 3 from opening the invoice URL.
   */
  private boolean isSellerCharged = false;

  /**
   * The activity serves both as the Context of the layout and as the starter of every screen this
   * view opens.
   */
  public OrderDetailProductView(OrderDetailActivity activity, int position) {
    super(activity);
    this.position = position;
    initView(activity);

    LogUtils.logDebug("new_OrderDetailProductView");
  }

  /**
   * 初始化界面
   * 
   * @param activity
   */
  private void initView(OrderDetailActivity activity) {
    this.activity = activity;
    // The layout is inflated into this view before binding, so the bound fields exist when they
    // are used below.
    inflate(activity, R.layout.soa_view_order_detail_product, this);
    ButterKnife.bind(this);
    setFocusable(true);

    // The footer is inflated with no parent and handed to the adapter. It is then added as a
    // non-selectable footer, with no data, before the adapter is attached.
    View view = LayoutInflater.from(activity).inflate(R.layout.listview_footer_more, null);
    productAdapter = new OldProductAdapter(activity, lvProducts, view);
    lvProducts.addFooterView(view, null, false);
    lvProducts.setAdapter(productAdapter);
    // The product block stays hidden until bind supplies goods.
    llOldProduct.setVisibility(View.GONE);

    // A single helper instance is reused by every refreshActions call to turn the order status
    // into labels and action keys.
    statusHelper = new OrderActionHelper();
  }

  private void openContactSeller(String shopCode, String shopName, OrderItemModel item, View view) {
    activity.startActivity(MessageBoardActivity.getStartIntentFromOrder(activity, shopCode, shopName, item.orderSn));
  }

  private void openStore(String shopCode, View view) {
    activity.startActivity(StoreActivity.getStartIntent(activity, shopCode));
  }


  /**
   * Rebuilds both action buttons from the current orderItem; nothing happens until bind has set
   * it.
   */
  private void refreshActions() {
    if (orderItem != null) {
      int orderStatus = orderItem.orderStatus;

      // Everything starts hidden, so a button from a previous bind does not linger when the new
      // status yields no label.
      unionOrderBtnOne.setVisibility(GONE);
      unionCacelBtn.setVisibility(GONE);
      extendLayout.setVisibility(GONE);

      // The model always marks the order as a union order and allows the dispatch button. The
      // helper returns labels, action keys and status text in a SparseArray keyed by its
      // constants.
      OrderStatusCalcModel model = new OrderStatusCalcModel();
      model.orderStatus = orderStatus;
      model.expediteStatus = orderItem.expediteStatus;
      model.isUnionOrder = true;
      model.noShowDispatchBtn = false;

      SparseArray<String> result = statusHelper.getOrderButtonLabels(activity,model);
      final String primaryAction = result.get(OrderActionHelper.KEY_PRIMARY_BUTTON_ACTION);
      final String secondaryAction = result.get(OrderActionHelper.KEY_SECONDARY_BUTTON_ACTION);
      final String status_text = result.get(OrderActionHelper.KEY_STATUS_TEXT);
      tvOrderStatus.setText(status_text);

      String primaryActionText = result.get(OrderActionHelper.KEY_PRIMARY_BUTTON_TEXT);
      // showButton also reveals extendLayout, so the container appears as soon as either label is
      // non-empty.
      if (!TextUtils.isEmpty(primaryActionText)) {
        showButton(unionOrderBtnOne, primaryActionText);
      }

      String secondaryActionText = result.get(OrderActionHelper.KEY_SECONDARY_BUTTON_TEXT);
      if (!TextUtils.isEmpty(secondaryActionText)) {
        showButton(unionCacelBtn, secondaryActionText);
      }

      // When any flag is set, the secondary button and the container are hidden after the labels
      // were applied.
      if (isLocked || isFrozen || isDisabled) {
        unionCacelBtn.setVisibility(GONE);
        unionCacelBtn.setVisibility(GONE);
        extendLayout.setVisibility(GONE);
      }

      // Listeners are replaced on each refresh and switch on the action key captured for this
      // bind; unknown keys do nothing.
      unionOrderBtnOne.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (primaryAction) {
            case "Contact_us":
              String contactUsUrl = ApiConfig.CONTACT_US_URL;
              WebViewActivity.show(activity,activity.getString(R.string.account_contact_us), contactUsUrl);
              break;
            case "Go_shopping":
              // Broadcasts the continue-shopping signal, then closes the hosting activity.
              AppBroadcastSender.getInstance().sendContinueShopping(activity);
              activity.finish();
              break;
            case "Logistics_tracking":
              activity.startActivity(OrderTravelActivity.getStartIntent(activity, orderItem.orderSn));
              break;
            case "Dispatch_order":
              // The dispatch event carries a one-element list holding this sub-order's serial as a
              // String.
              ArrayList<String> orderIds = new ArrayList<String>();
              orderIds.add(String.valueOf(orderItem.orderSn));
              EventBus.getDefault().post(new OrderEvent(4100, orderIds));
              break;
            case "Reviewed_order":
            case "Reviewing_order":
              activity.startActivity(MyReviewsActivity.getStartIntent(activity));
              break;
            default:
              break;
          }
        }
      });

      unionCacelBtn.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (secondaryAction) {
            case "Receiving_goods":
              // A new helper asks the user to confirm the package; its callback posts an event
              // with the serial and the user's choice.
              new OrderActionHelper().checkPackageConfirm(activity, orderItem.orderSn,
                  new OrderActionHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                      EventBus.getDefault().post(
                          new OrderEvent(4101, orderItem.orderSn, isConfirm));
                    }
                  });
              break;
            default:
              break;
          }
        }
      });

    }
  }


  /**
   * 绑定数据，将数据加载到view中显示
   * 
   * @param item
   */
  public void bind(OrderItemModel item, OrderCurrencyInfoModel model, AddressInfoModel infoModel) {
    // The order of steps matters: orderItem must be set before refreshActions reads it, and
    // updateDetails stores the invoice state that onClick later uses.
    llOldProduct.setVisibility(View.VISIBLE);
    List<OrderGoodsListModel> lists = item.goodsList;
    orderItem = item;
    addressInfo = infoModel;
    productAdapter.setItems(lists);
    updateDetails(item, model);
    refreshActions();
  }


  /**
   * 显示按钮
   * 
   * @param button
   */
  public void showButton(View button, String buttonText) {
    // Casts the view to Button, so passing any other view type throws ClassCastException. The
    // shared container is made visible on every call.
    extendLayout.setVisibility(VISIBLE);
    Button btn = (Button) button;
    btn.setText(buttonText);
    btn.setVisibility(VISIBLE);
  }

  /**
   * 更新详情中货币相关的字段和view
   * 
   * @param item
   */
  public void updateDetails(OrderItemModel item, OrderCurrencyInfoModel model) {
    // A null item leaves every view and cached field unchanged. model is used without a check, so
    // it must be non-null whenever item is.
    if (item != null) {

      currencyPosition = model.currencyPosition + "";
      exponent = model.exponent;
      currencySign = model.currencySign;
      currencyCode = model.currency;
      productAdapter.setCurrencyInfo(model);

      double insuranceCost = item.insuranceAmount;
      String shippingMethod = item.logisticsName;
      double shippingCost = item.shippingAmount;
      double productPrice = item.orderAmount;
      String orderNumber = item.orderSn;

      invoiceStatus = item.invoiceStatus;
      invoiceUrl = item.invoiceUrl;

      // All three amounts use the same cached currency settings and are formatted before it is
      // known whether their rows will show.
      String stringProductPrice =
          GearbestUtil.formatPriceWithCurrency(activity, productPrice, currencyPosition, currencySign,
              exponent, currencyCode);

      String stringInsuranceCost =
          GearbestUtil.formatPriceWithCurrency(activity, insuranceCost, currencyPosition,
              currencySign, exponent, currencyCode);

      String stringShippingCost =
          GearbestUtil.formatPriceWithCurrency(activity, shippingCost, currencyPosition, currencySign,
              exponent, currencyCode);
      // Fills the minimum and maximum logistics days into a format string, for example 7 and 15.
      tvShippingDay.setText(activity.getString(R.string.format_min_max_bussiness_days, item.logisticsMinDay, item.logisticsMaxDay));
      tvShipName.setText(shippingMethod);

      if (position == 0) {
        firstDividerView.setVisibility(View.VISIBLE);
      } else {
        firstDividerView.setVisibility(View.GONE);
      }

      /** 商品相关价格 信息 */
      if (insuranceCost == 0.00) {
        // This is an exact comparison with zero: 0.0 hides the insurance row, while any non-zero
        // amount such as 0.01 shows it.
        llInsuranceCost.setVisibility(View.GONE);
      } else {
        tvInsuranceCost.setText(stringInsuranceCost);
        llInsuranceCost.setVisibility(View.VISIBLE);
      }

      ShopInfoModel shopInfo = item.shopInfo;
      // The store and contact rows appear only when shop info exists, its isShow is 1 and the
      // item's cooperationType is 1. The listeners capture this bind's shop code, name and item.
      if (shopInfo != null&&shopInfo.isShow == 1&&item.cooperationType == 1) {
        String shop_name = shopInfo.shopName;
        String shop_code = shopInfo.shopCode;

        ll_contact_seller.setVisibility(View.VISIBLE);
        ll_store_name.setVisibility(View.VISIBLE);
        tvStoreName.setText(shop_name);
        ll_contact_seller.setOnClickListener(v -> openContactSeller(shop_code, shop_name, item, v));
        ll_store_name.setOnClickListener(v -> openStore(shop_code, v));
      } else {
        ll_contact_seller.setVisibility(View.GONE);
        ll_store_name.setVisibility(View.GONE);
      }

      // Same exact zero test as for insurance.
      if (shippingCost == 0.00) {
        llShippingcCost.setVisibility(View.GONE);
      } else {
        llShippingcCost.setVisibility(View.VISIBLE);
        tvShippingCost.setText(stringShippingCost);
      }

      // Example: cooperationType 1 with chargeAttribute 2 gives true; cooperationType 1 with
      // chargeAttribute 1, or any other cooperationType, gives false.
      isSellerCharged =
          item.cooperationType == 1 && item.chargeAttribute != 1;

      // The formatted subtotal is wrapped in a font tag with a fixed color and appended to the
      // localized label before HTML parsing, so only the price is colored.
      String priceColorString = "<font color='#F30240'>" + stringProductPrice + "</font>";
      String productPrivce = getContext().getString(R.string.subtotal);

      tvProductPrice.setText(Html.fromHtml(productPrivce + priceColorString));
      tvOrderSn.setText(orderNumber);

      // The label number is the position plus one, for example position 0 shows sub-order 1.
      this.orderNumber.setText(activity.getString(R.string.sub_order_number, String.valueOf(position + 1)));

      // Each invoice status decides which of the download row and the issue container shows;
      // onClick then routes taps using the same status.
      switch (invoiceStatus) {
        // Status 1 shows the download row titled as issuing an invoice, with the download label
        // hidden; a tap opens the invoice address screen.
        case 1:
          rlDownloadContainer.setVisibility(VISIBLE);
          tvDownload.setVisibility(GONE);
          llIssueContainer.setVisibility(GONE);
          tvDownloadInvoice.setText(R.string.issue_invoice);
          break;
        case 2:
          // Status 2 shows the issue container in orange. Seller-charged items get the submitted
          // text, the rest get the generating description.
          tvGenerating.setText(R.string.txt_generating);
          tvGeneratDesc.setText(isSellerCharged ? R.string.txt_invoice_submitted : R.string.txt_generate_desc);
          tvGenerating.setTextColor(getResources().getColor(R.color.orange_ff8a00));
          rlDownloadContainer.setVisibility(GONE);
          llIssueContainer.setVisibility(VISIBLE);
          ivErrorRight.setVisibility(GONE);
          tvGeneratDesc.setPadding(GearbestUtil.dpToPx(activity, 12.0F), 0, 0, 12);
          break;
        case 3:
          // Status 3 for seller-charged items shows the completed texts in the issue container.
          // Otherwise it shows the download row, and a tap opens the invoice URL.
          if (isSellerCharged) {
            tvGenerating.setText(R.string.txt_invoice_completed);
            tvGeneratDesc.setText(R.string.txt_invoice_processed);
            rlDownloadContainer.setVisibility(GONE);
            llIssueContainer.setVisibility(VISIBLE);
            ivErrorRight.setVisibility(GONE);
            tvGeneratDesc.setPadding(GearbestUtil.dpToPx(activity, 12.0F), 0, 0, 12);
          } else {
            rlDownloadContainer.setVisibility(VISIBLE);
            tvDownload.setVisibility(VISIBLE);
            llIssueContainer.setVisibility(GONE);
            tvDownloadInvoice.setText(R.string.download_an_invoice);
          }
          break;
        case 4:
          // Status 4 shows the issue container without setting its texts, so they keep what those
          // views already hold.
          rlDownloadContainer.setVisibility(GONE);
          llIssueContainer.setVisibility(VISIBLE);
          ivErrorRight.setVisibility(GONE);
          tvGeneratDesc.setPadding(GearbestUtil.dpToPx(activity, 12.0F), 0, 0, 12);
          break;
        case 5:
          // Status 5 shows the failure text, and a tap opens the address screen again.
          rlDownloadContainer.setVisibility(GONE);
          llIssueContainer.setVisibility(VISIBLE);
          tvGeneratDesc.setText(R.string.txt_generate_fail);
          break;
        default:
          // Unknown statuses, including the initial 0, hide both invoice views.
          rlDownloadContainer.setVisibility(GONE);
          llIssueContainer.setVisibility(GONE);
          break;
      }

    }
  }

  /**
   * Only stores the flags; they take effect when refreshActions next runs, which happens inside
   * bind.
   */
  public void setFlags(boolean isLocked, boolean isFrozen, boolean isDisabled) {
    this.isLocked = isLocked;
    this.isFrozen = isFrozen;
    this.isDisabled = isDisabled;
  }

  /**
   * Both invoice views share this handler. Statuses 1 and 5 open the address screen with the
   * stored address and serial. Status 3 opens the invoice URL only when it is non-empty and the
   * item is not seller-charged. Other statuses ignore the tap.
   */
  @OnClick({R.id.ll_issue_invoice, R.id.rl_download_invoice})
  public void onClick(View view){
    switch (view.getId()) {
      case R.id.ll_issue_invoice:
      case R.id.rl_download_invoice:
        switch (invoiceStatus){
          case 1:
          case 5:
            activity.startActivity(InvoiceAddressActivity.getStartIntent(activity, addressInfo, orderItem.orderSn));
            break;
          case 3:
            if(!TextUtils.isEmpty(invoiceUrl) && !isSellerCharged){
              WebViewActivity.show(activity, "", invoiceUrl);
            }
            break;
          default:
            break;
        }
        break;
    }
  }
}
