/*
 * Renders one union (parent) order row in the order list. bind shows the child orders in a nested
 * list, formats the total in the order's own currency and runs a payment countdown. It also sets
 * up two action buttons and an optional bonus button. Button labels and action strings come from
 * OrderActionHelper, fed an OrderStatusCalcModel built from the order and from flags read off the
 * child adapter. Clicks are routed through handleButtonAction or one of the cancel paths. Because
 * rows are recycled, each bind resets button, countdown and container state before deciding it
 * again.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.OrderActionHelper;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.account.activity.MyOrdersActivity;
import com.valvato.app.gearbest.model.account.adapter.OrderListAdapter;
import com.valvato.app.gearbest.model.account.adapter.OrderUnionAdapter;
import com.valvato.app.gearbest.model.account.fragment.CancelOrderDialogFragment;
import com.valvato.app.gearbest.model.account.fragment.MyOrdersFragment;
import com.valvato.app.gearbest.model.base.bean.CurrencyModel;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.cart.bean.MoneyBagInfo;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderStatusCalcModel;
import com.valvato.app.gearbest.model.cart.bean.OrderUnionModel;
import com.valvato.app.gearbest.model.cart.bean.ShopInfoModel;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.CurrencyFormatter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.RelativeTimeUtils;

import java.util.ArrayList;

public class OrderListUnionHolder extends RecyclerView.ViewHolder {

    /**
     * Tapping this title opens the parent order's detail screen, passing the fragment's position
     * along.
     */
    @BindView(R.id.ll_union_order_title)
    public ConstraintLayout unionOrderTitleLayout;

    /**
     * 订单联合U件子订单列表
     */
    @BindView(R.id.ry_union_order)
    public RecyclerView unionOrderRecyclerView;

    /**
     * 订单联合U件动作按钮一
     */
    @BindView(R.id.union_order_btn_one)
    public GBButton unionOrderBtnOne;

    /**
     * 订单联合U件动作按钮二
     */
    @BindView(R.id.union_order_btn_two)
    public GBButton unionOrderBtnTwo;

    /**
     * 订单提醒
     */
    @BindView(R.id.tv_union_order_tip)
    public TextView unionOrderTipTv;

    /**
     * 付款倒计时
     */
    @BindView(R.id.tv_goods_time)
    public CountTimeTextView goodsTimeTv;

    /**
     * 付款倒计时控制布局
     */
    @BindView(R.id.ll_order_countdown)
    public Group orderCountdownLayout;

    /**
     * 订单总价
     */
    @BindView(R.id.tv_total_price_union)
    public TextView totalPriceTv;

    /**
     * 订单总价值
     */
    @BindView(R.id.tv_total_price_union_value)
    public TextView totalPriceValueTv;

    /**
     * 扩展容器
     */
    @BindView(R.id.my_orders_extend_layout)
    public LinearLayout extendLayout;

    /**
     * Used for the bonus link when fewer than two action buttons are visible; it then also makes
     * the extend container visible.
     */
    @BindView(R.id.order_fission_button1)
    public GBButton order_fission_button1;

    /**
     * Used for the bonus link when both action buttons are visible.
     */
    @BindView(R.id.order_fission_button2)
    public GBButton order_fission_button2;

    /**
     * Created once per holder. It merges the shop info of the child orders, computes the button
     * labels and actions, and starts payment for the union order.
     */
    private final OrderActionHelper buttonHelper;

    /**
     * Used to start union-order payment and to record the parent order number when a bonus link is
     * tapped.
     */
    private MyOrdersActivity activity;
    public OrderListUnionHolder(View itemView, MyOrdersActivity activity) {
        super(itemView);
        this.activity = activity;
        buttonHelper = new OrderActionHelper();
        // Fills the @BindView fields from the item view. bind relies on this having run, since it
        // touches those fields directly.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Builds a fresh layout manager and child adapter on every call. The adapter's showPayAction,
     * showCancelAction and showRefundAction flags, read after setOrder, feed the button
     * calculation further down.
     */
    public void bind(final MyOrdersFragment ordersFragment, OrderListAdapter orderListAdapter, final OrderUnionModel order) {
        unionOrderRecyclerView.setLayoutManager(new LinearLayoutManager(ordersFragment.getActivity(), LinearLayoutManager.VERTICAL, false));
        final OrderUnionAdapter orderUnionAdapter = new OrderUnionAdapter(ordersFragment);
        orderUnionAdapter.setOrder(order);
        unionOrderRecyclerView.setAdapter(orderUnionAdapter);

        String totalPrice = "";
        OrderCurrencyInfoModel currencyInfoModel = order.currencyInfo;
        CurrencyModel currencyModel = new CurrencyModel();
        // With order-level currency info, its numeric fields are copied into a CurrencyModel as
        // strings and the total is formatted in that currency. Without it, the default formatting
        // for the fragment's context is used.
        if (currencyInfoModel != null) {
            currencyModel.currencyCode = currencyInfoModel.currency;
            currencyModel.currencyPosition = currencyInfoModel.currencyPosition + "";
            currencyModel.currencySign = currencyInfoModel.currencySign;
            currencyModel.currencyRate = currencyInfoModel.currencyRate + "";
            currencyModel.currencyExponent = currencyInfoModel.exponent + "";
            CurrencyFormatter.loadCurrencySigns(activity, currencyModel);
            totalPrice = GearbestUtil.formatCurrencyModel(order.orderAmount, currencyModel);
        } else {
            totalPrice = GearbestUtil.formatCurrency(ordersFragment.getContext(), order.orderAmount);
        }

        String priceText = ordersFragment.getString(R.string.total) + ":";
        totalPriceTv.setText(priceText);
        totalPriceValueTv.setText(totalPrice);

        unionOrderTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = OrderDetailActivity.getStartIntent(ordersFragment.getActivity(), order.parentOrderSn, ordersFragment.position);
                ordersFragment.startActivity(intent);
            }
        });

        // A recycled row may have had its primary button disabled by an earlier bind for an
        // expired order, so the button is re-enabled before the countdown rules run.
        unionOrderBtnOne.setEnabled(true);

        //展示付款倒计时
        if (order.orderStatus == 1 || order.orderStatus == 2) {
            // Only statuses 1 and 2 can show a countdown. billingMode 1 never does, and every
            // other status hides it in the final else.
            if (order.billingMode == 1) {
                //该计费模式不倒计时
                orderCountdownLayout.setVisibility(View.GONE);

            } else {
                // When isOfflinePay is not "0", a fixed label is shown instead of a live
                // countdown. expireTime is in seconds: 4 days left (345600 s, more than 259200)
                // shows "7" plus the days string, while 2 days left shows "3" plus the days
                // string.
                if (!"0".equals(order.isOfflinePay)) {
                    //在线支付还是线下支付
                    orderCountdownLayout.setVisibility(View.VISIBLE);
                    long day = 86400;
                    if (order.expireTime - System.currentTimeMillis() / 1000 > 3 * day) {
                        goodsTimeTv.setText("7" + ordersFragment.getString(R.string.days));
                    } else {
                        goodsTimeTv.setText("3" + ordersFragment.getString(R.string.days));
                    }
                } else {
                    // Converts expireTime from seconds to milliseconds for the comparison; the
                    // long literal keeps the multiplication in long arithmetic.
                    if (order.expireTime * 1000L > System.currentTimeMillis()) {    //判断订单是否过期
                        // More than one day left (86400 s) hides the countdown. Otherwise a live
                        // countdown runs: with 3600 s left, time2 is about 3600000 ms and each
                        // tick formats the remaining whole seconds.
                        if (order.expireTime - System.currentTimeMillis() / 1000 > 86400) {
                            orderCountdownLayout.setVisibility(View.GONE);
                        } else {
                            //支付链接过期时间大于1天的话不显示倒计时
                            orderCountdownLayout.setVisibility(View.VISIBLE);
                            long time2 = order.expireTime * 1000L - System.currentTimeMillis();
                            goodsTimeTv.start2(time2, new CountTimeTextView.CountTimeListener() {
                                @Override
                                public void onTick2(long millisUntilFinished) {
                                    goodsTimeTv.setText(RelativeTimeUtils.formatDuration(millisUntilFinished / 1000, false, false));
                                }

                                @Override
                                public void onFinish() {
                                    // On finish, sets the fragment's isLoading flag, shows a zero
                                    // duration and hides the countdown group.
                                    ordersFragment.isLoading = true;
                                    goodsTimeTv.setText(RelativeTimeUtils.formatDuration(0, false, false));
                                    orderCountdownLayout.setVisibility(View.GONE);
                                }
                            });

                        }
                    } else {
                        //订单已过期
                        orderCountdownLayout.setVisibility(View.GONE);
                        //线下支付，订单过期，按钮置灰
                        if (("0".equals(order.isOfflinePay) && order.orderStatus == 3)
                                || order.orderStatus == 1) {
                            // Stays disabled until the next bind re-enables it.
                            unionOrderBtnOne.setEnabled(false);
                        }
                    }
                }
            }
        } else {
            orderCountdownLayout.setVisibility(View.GONE);
        }
        // Everything starts hidden, because setupButton only ever makes views visible. Without
        // this reset, a recycled row would keep buttons and containers from a previous order.
        order_fission_button1.setVisibility(View.GONE);
        order_fission_button2.setVisibility(View.GONE);
        unionOrderBtnOne.setVisibility(View.GONE);
        unionOrderBtnTwo.setVisibility(View.GONE);
        extendLayout.setVisibility(View.GONE);

        boolean hasExpediteStatus = hasExpediteItem(order);
        OrderStatusCalcModel calcModel = new OrderStatusCalcModel();
        calcModel.orderStatus = order.orderStatus;
        // True exactly when the order's isOfflinePay string equals "0".
        calcModel.isOfflinePay = "0".equals(order.isOfflinePay);
        calcModel.isUnionOrder = true;
        calcModel.isFromOrderList = true;

        // Shop visibility and cooperation type are merged across all child orders, not taken from
        // the parent.
        ShopInfoModel shopInfo = buttonHelper.aggregateShopInfo(order.childOrderList);
        calcModel.isShowShop = shopInfo.isShow;
        calcModel.cooperationType = shopInfo.cooperationType;
        calcModel.payChannel = order.payChannel;
        calcModel.billingMode = order.billingMode;
        calcModel.payChannelName = order.payChannelName;
        calcModel.isDepositPay = false;

        // Returns a SparseArray keyed by OrderActionHelper constants, holding the label and action
        // string for each button.
        SparseArray<String> actions = buttonHelper.getOrderListButtonLabels(ordersFragment.getContext(), calcModel, orderUnionAdapter.showPayAction, orderUnionAdapter.showCancelAction, orderUnionAdapter.showRefundAction, hasExpediteStatus);
        final String primaryAction = actions.get(OrderActionHelper.KEY_PRIMARY_BUTTON_ACTION);

        final String secondaryAction = actions.get(OrderActionHelper.KEY_SECONDARY_BUTTON_ACTION);

        String action1Label = actions.get(OrderActionHelper.KEY_PRIMARY_BUTTON_TEXT);
        // A null or empty label leaves that button hidden from the reset above.
        if (!TextUtils.isEmpty(action1Label)) {
            setupButton(unionOrderBtnOne, action1Label);
        }

        String action2Label = actions.get(OrderActionHelper.KEY_SECONDARY_BUTTON_TEXT);
        if (!TextUtils.isEmpty(action2Label)) {
            setupButton(unionOrderBtnTwo, action2Label);
        }
        // The listener dispatches the primary action string captured during this bind.
        unionOrderBtnOne.setOnClickListener(view -> {
            handleButtonAction(primaryAction, order, ordersFragment, view);
        });

        // allowedToCancel takes precedence over the computed secondary action. It replaces the
        // label and routes the click through showCancelDialog. "Cancel_Order" loads cancel reasons
        // directly; any other case clears the listener, so a recycled button cannot fire an old
        // handler.
        if (order.allowedToCancel) {
            setupButton(unionOrderBtnTwo, ordersFragment.getString(R.string.order_status_11));
            unionOrderBtnTwo.setOnClickListener(view -> {
                onUnionCancelClick(ordersFragment, order, view);
            });
        } else if ("Cancel_Order".equals(secondaryAction)) {
            unionOrderBtnTwo.setOnClickListener(view -> {
                onCancelOrderClick(ordersFragment, order, view);
            });
        } else {
            unionOrderBtnTwo.setOnClickListener(null);
        }

        // 设置裂变按钮
        MoneyBagInfo moneyBagInfo = order.moneyBagInfo;
        // The bonus button appears only when the bag info exists and has a non-empty deep link.
        // Its placement depends on the visibilities the action buttons have just received.
        if (moneyBagInfo != null && !TextUtils.isEmpty(moneyBagInfo.deepLink)) {
            Button fissionButton;
            if (unionOrderBtnOne.getVisibility() == View.GONE || unionOrderBtnTwo.getVisibility() == View.GONE) {
                // 如果按钮不足两个，裂变单独占一行
                fissionButton = order_fission_button1;
                extendLayout.setVisibility(View.VISIBLE);
            } else {
                //有两个按钮，裂变占第二行
                fissionButton = order_fission_button2;
            }
            fissionButton.setVisibility(View.VISIBLE);
            String bonusLabel = "";
            // type picks both the button text and the analytics label. Types 3 and 4 also show
            // dismantledAmount, parsed with Double.valueOf, which throws NumberFormatException for
            // non-numeric text. Any other type gets the default "Get bonus" text.
            switch (moneyBagInfo.type) {
                case 2:
                    fissionButton.setText(R.string.share_gifts);
                    bonusLabel = "Share bonus";
                    break;
                case 3:
                    fissionButton.setText(ordersFragment.getResources().getString(R.string.withdraw, GearbestUtil.formatCurrency(ordersFragment.getContext(), Double.valueOf(moneyBagInfo.dismantledAmount))));
                    bonusLabel = "Withdraw";
                    break;
                case 4:
                    fissionButton.setText(ordersFragment.getResources().getString(R.string.received, GearbestUtil.formatCurrency(ordersFragment.getContext(), Double.valueOf(moneyBagInfo.dismantledAmount))));
                    bonusLabel = "Received";
                    break;
                default:
                    fissionButton.setText(R.string.receive_bonus);
                    bonusLabel = "Get bonus";
                    break;
            }
            String deepLink = moneyBagInfo.deepLink;
            final String finalBonusLabel = bonusLabel;
            fissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the parent order number on the activity before opening the link, then
                    // logs the click with the label chosen above.
                    activity.refreshOrderSn = order.parentOrderSn;
                    LinkRouter.openLink(ordersFragment.getContext(), deepLink);
                    AnalyticsTracker.getInstance().sendEvent("order list", "Order_list_bonus", "click", finalBonusLabel);
                }
            });
        }
    }

    /**
     * Synchronized on this holder. It returns without action if the order or fragment is null or
     * the fragment is detached. Status 1 skips confirmation and goes straight to loading reasons;
     * any other status asks yes/no first, and "No" only dismisses the dialog.
     */
    private synchronized void showCancelDialog(final MyOrdersFragment fragment, final OrderUnionModel order) {
        if (order == null || fragment == null || fragment.getActivity() == null) {
            return;
        }

        if (order.orderStatus == 1) {
            cancelOrderInternal(fragment, order);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.MyAlertDialogTheme);
        builder.setMessage(R.string.msg_cancel_order).setPositiveButton(R.string.text_btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelOrderInternal(fragment, order);
            }
        }).setCancelable(true).setNegativeButton(R.string.text_btn_no, null);
        builder.show();
    }

    /**
     * Loads cancel reasons for the parent order number, showing the fragment's loading indicator
     * while they load.
     */
    private void cancelOrderInternal(final MyOrdersFragment fragment, final OrderUnionModel order) {
        CancelOrderDialogFragment.loadReasonsAndShow(fragment.getActivity(), fragment, order.parentOrderSn, new CancelOrderDialogFragment.LoadCallback() {
            @Override
            public void onLoadStarted() {
                fragment.showLoading();
            }

            @Override
            public void onLoadFinished() {
                fragment.dismissLoading();
            }
        });
    }

    /**
     * Collects child order numbers in list order, skipping null entries; a null orderSn on a
     * non-null item is still added. Expects a non-null childOrderList, and returns an empty list
     * when it has no entries.
     */
    private ArrayList<String> collectOrderSns(OrderUnionModel order) {
        ArrayList<String> orderSns = new ArrayList<>();
        for (OrderItemModel itemModel : order.childOrderList) {
            if (itemModel != null) {
                orderSns.add(itemModel.orderSn);
            }
        }
        return orderSns;
    }

    /**
     * True as soon as one non-null child has expediteStatus 1. Expects a non-null childOrderList.
     */
    private boolean hasExpediteItem(OrderUnionModel order) {
        for (OrderItemModel item : order.childOrderList) {
            if (item != null && 1 == item.expediteStatus) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the action string from OrderActionHelper. An action matching no case does
     * nothing.
     */
    private void handleButtonAction(String action, OrderUnionModel order, MyOrdersFragment fragment, View view) {
        switch (action) {
            case "Pay_in_order_detail":
                buttonHelper.payUnionOrder(activity, order);
                break;

            case "Go_shopping":
                // Sends the continue-shopping broadcast first, then finishes the host activity
                // only if the fragment is still attached.
                AppBroadcastSender.getInstance().sendContinueShopping(fragment.getActivity());
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                break;

            case "Dispatch_order":
                // Runs only when some child can be expedited, but then passes every child order
                // number, not only the expeditable ones.
                if (hasExpediteItem(order)) {
                    ArrayList<String> orderSns = collectOrderSns(order);
                    fragment.expediteOrderUnion(order, orderSns);
                }
                break;
            case "Contact_us":
                // The URL is always the contact-us page; only the title changes. For example, with
                // a non-empty offlinePayUrl and channel "OXXO" the title is the OXXO voucher
                // string, while an empty offlinePayUrl keeps the contact-us title for any channel.
                String url = ApiConfig.CONTACT_US_URL;
                int payChannelName = R.string.account_contact_us;
                if (!TextUtils.isEmpty(order.offlinePayUrl)) {
                    if ("OXXO".equals(order.payChannel)) {
                        payChannelName = R.string.oxxo_open_voucher;
                    } else if ("BOLETO".equals(order.payChannel) || "DLC_Boleto".equals(order.payChannel)) {
                        payChannelName = R.string.text_order_pay_off_boleto;
                    }
                }
                String title = fragment.getStringById(payChannelName);
                WebViewActivity.show(fragment.getActivity(), title, url);
                break;

            case "Skips_pay_link":
                String channel;
                if (order != null) {
                    channel = order.payChannel;
                    // Channels are matched case-insensitively. "BankTransfer" and "BANK_TRANSFER"
                    // are still different strings because of the underscore, so they lead to
                    // different screens.
                    if ("BankTransfer".equalsIgnoreCase(channel)) {
                        fragment.showBankTransferAccount(order.parentOrderSn);
                    } else if ("ADN_PTMB".equalsIgnoreCase(channel)) {
                        fragment.startActivity(OrderDetailActivity.getStartIntent(
                                fragment.getActivity(), order.parentOrderSn, fragment.position));
                    } else if ("BANK_TRANSFER".equalsIgnoreCase(channel)) {
                        fragment.startActivity(OrderDetailActivity.getStartIntent(
                                fragment.getActivity(), order.parentOrderSn, fragment.position));
                    } else if ("EBX_SVPG".equalsIgnoreCase(channel)) {
                        String contactUs = ApiConfig.CONTACT_US_URL;
                        WebViewActivity.show(fragment.getActivity(), fragment.getString(R.string.account_contact_us), contactUs);
                    } else {
                        // For unlisted channels the offline pay URL opens, titled with the channel
                        // name; nothing happens when that URL is empty.
                        if (!TextUtils.isEmpty(order.offlinePayUrl)) {
                            String payName = order.payChannelName;
                            WebViewActivity.show(fragment.getActivity(), payName, order.offlinePayUrl);
                        }
                    }
                }
                break;

        }
    }

    /**
     * 取消
     */
    private void onUnionCancelClick(MyOrdersFragment fragment, OrderUnionModel order, View view) {
        showCancelDialog(fragment, order);
    }

    /**
     * 取消
     */
    private void onCancelOrderClick(final MyOrdersFragment fragment, final OrderUnionModel order, View view) {
        CancelOrderDialogFragment.loadReasonsAndShow(fragment.getActivity(), fragment, order.parentOrderSn, new CancelOrderDialogFragment.LoadCallback() {
            @Override
            public void onLoadStarted() {
                fragment.showLoading();
            }

            @Override
            public void onLoadFinished() {
                fragment.dismissLoading();
            }
        });
    }

    /**
     * Any label shown also makes the shared extend container visible. The button keeps its
     * enabled state, which bind sets.
     */
    private void setupButton(View button, String action1Label) {
        extendLayout.setVisibility(View.VISIBLE);
        GBButton btn = (GBButton) button;
        btn.setText(action1Label);
        btn.setVisibility(View.VISIBLE);
    }
}
