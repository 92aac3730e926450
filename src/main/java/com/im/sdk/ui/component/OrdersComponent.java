/*
 * A bottom-sheet dialog showing the user's orders as a paged list from which one order is picked.
 * Orders passed in the arguments are shown first. More pages are fetched through LoadMoreHelper,
 * whose requests are served by onRequest via SdkManager.requestAiOrders. The show view overrides
 * switch the MultiStateView, and retry buttons in its error and no-network views reload through
 * the helper. Tapping an order sends the form id and order number to the listener, after a yes/no
 * alert for the "cancelOrderForMail" form. The selected flag then keeps onDismissEvent from
 * reporting a cancel.
 */
package com.im.sdk.ui.component;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.fz.multistateview.MultiStateView;
import com.im.sdk.R;
import com.im.sdk.SdkManager;
import com.im.sdk.bean.ai.OrderBean;
import com.im.sdk.bean.ai.OrderListResponse;
import com.im.sdk.intf.Callback;
import com.im.sdk.intf.OnAiCancelEventListener;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.im.sdk.ui.DividerItemDecoration;
import com.im.sdk.ui.component.adapter.ImOrderAdapter;
import com.im.sdk.ui.dialog.BottomDialogFragment;
import com.im.sdk.ui.helper.LoadMoreHelper;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.widget.ImLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrdersComponent extends BottomDialogFragment implements View.OnClickListener, LoadMoreHelper.OnLoadMoreHelperListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * The value here is "FROM_ID", not the "FORM_ID" used by the cancel dialogs, so callers must
     * use this constant.
     */
    public static final String EXTRA_FORM_ID = "FROM_ID";
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_ORDER_LIST = "ORDER_LIST";
    public static final String EXTRA_MESSAGE = "MESSAGE";
    public static final String EXTRA_NO = "NO";
    public static final String EXTRA_YES = "YES";
    public static final String EXTRA_CONFIRM_TEXT = "confirmText";

    public interface OnSelectedOrderSnListener extends OnAiCancelEventListener {
        void onSelectedOrder(String formId, String orderNo);
    }

    /**
     * formId decides whether a tap asks for confirmation first, and whether a title from the
     * server may replace the message. That replacement happens only when formId is empty.
     */
    public String formId, title, confirmText;
    public List<OrderBean> orderList;

    public TextView messageView;
    public ImageView closeView;
    public Button findOrderButton;
    public RecyclerView ordersView;
    public MultiStateView stateView;

    public ImOrderAdapter orderAdapter;
    public LoadMoreHelper loadMoreHelper;
    public OnSelectedOrderSnListener listener;

    // set after an order was selected, so dismissing does not report a cancel
    public boolean selected = false;

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(EXTRA_TITLE);
            formId = arguments.getString(EXTRA_FORM_ID);
            final String message = arguments.getString(EXTRA_MESSAGE);
            // This stays null when the argument is missing, which onViewCreated treats as a first
            // load.
            orderList = arguments.getParcelableArrayList(EXTRA_ORDER_LIST);
            final String no = arguments.getString(EXTRA_NO);
            final String yes = arguments.getString(EXTRA_YES);
            confirmText = arguments.getString(EXTRA_CONFIRM_TEXT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_component_orders_layout, container, false);
    }

    @Override
    public void onDismissEvent() {
        // The cancel report carries only the form id, because no order was chosen.
        if (listener != null && !selected) {
            final HashMap<String, Object> params = new HashMap<>();
            params.put("formId", formId);
            listener.onCancelEvent(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stateView = view.findViewById(R.id.multi_status_view);
        messageView = view.findViewById(R.id.tv_message);
        closeView = view.findViewById(R.id.iv_close);
        ordersView = view.findViewById(R.id.rv_orders);
        findOrderButton = view.findViewById(R.id.btn_find_order);
        findOrderButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // The message view shows the title argument; onRequest may later overwrite it with the
        // server's title.
        messageView.setText(title);

        // A missing list becomes an empty one and the helper is refreshed. A list passed in is
        // shown as is, and the helper is asked for its next page instead.
        boolean isFirstLoad = false;
        if (orderList == null) {
            orderList = new ArrayList<>();
            isFirstLoad = true;
        }
        orderAdapter = new ImOrderAdapter(getContext(), orderList);
        loadMoreHelper = new LoadMoreHelper<>(ordersView, orderAdapter, this);
        ordersView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        ordersView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        ordersView.setAdapter(orderAdapter);
        // Both the error view and the no-network view get a retry. bindRetryClick skips a null
        // view or a view without a retry button.
        bindErrorRetry(stateView.getErrorView());
        bindErrorRetry(stateView.getNoNetworkView());
        if (isFirstLoad) {
            loadMoreHelper.refresh();
        } else {
            loadMoreHelper.loadNextPage();
        }

        orderAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showContentView() {
        // Guarded because stateView is only assigned in onViewCreated.
        if (stateView != null) {
            stateView.showContent();
        }
    }

    @Override
    public void showEmptyView() {
        if (stateView != null) {
            stateView.showEmpty();
        }
    }

    @Override
    public void showErrorView() {
        if (stateView != null) {
            stateView.showError();
        }
    }

    @Override
    public void showLoadingView() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    public final void bindErrorRetry(View view) {
        bindRetryClick(view, R.id.btn_retry);
    }

    public void bindRetryClick(View view, @IdRes int btnResId) {
        if (view != null) {
            final View btn = view.findViewById(btnResId);
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The helper is checked again when the click arrives, since it is only
                        // created in onViewCreated.
                        if (loadMoreHelper != null) {
                            loadMoreHelper.reload();
                        }
                    }
                });
            }
        }
    }

    public void setListener(OnSelectedOrderSnListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isInitCheckNetwork() {
        return true;
    }

    @Override
    public boolean isEnableLoadMore() {
        return true;
    }

    @Override
    public LoadMoreView getLoadMoreView() {
        return new ImLoadMoreView();
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
        // A tap is ignored unless the item is an OrderBean with a non-empty order number and a
        // listener is set.
        final Object item = adapter.getItem(position);
        if (item instanceof OrderBean) {
            final String orderNo = ((OrderBean) item).getOrderSn();
            if (ImUtils.isNotEmpty(orderNo) && listener != null) {
                // The match ignores case. The alert's title is confirmText and its message is the
                // order number. "No" closes only the alert, leaving the order list open.
                if ("cancelOrderForMail".equalsIgnoreCase(formId)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(confirmText)
                            .setMessage(orderNo)
                            .setPositiveButton(R.string.im_dialog_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectOrder(orderNo);
                                }
                            }).setNegativeButton(R.string.im_dialog_no, null).create().show();
                } else {
                    selectOrder(orderNo);
                }
            }
        }
    }

    /**
     * Does nothing without a listener. selected is set before dismissing so the dismissal is not
     * reported as a cancel.
     */
    public void selectOrder(String orderNo) {
        if (listener != null) {
            listener.onSelectedOrder(formId, orderNo);
            selected = true;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean onRequest(final int page, final int pageSize) {
        SdkManager.instance().requestAiOrders(page, pageSize, new Callback() {
            @Override
            public void call(final int status, Exception ex, Object... args) {
                // list stays null unless the first callback argument is an OrderListResponse. A
                // failed or empty reply therefore still reaches the helper, as a null list.
                List<OrderBean> list = null;
                if (args != null && args.length > 0 && args[0] instanceof OrderListResponse) {
                    final OrderListResponse response = (OrderListResponse) args[0];
                    list = response.orderNoList;

                    // A server title replaces the message only when no formId was given and the
                    // title is non-empty.
                    if (ImUtils.isEmpty(formId)) {
                        title = response.titleApp;
                        if (ImUtils.isNotEmpty(title)) {
                            if (messageView != null) {
                                messageView.setText(title);
                            }
                        }
                    }

                }

                if (loadMoreHelper != null) {
                    // More pages are assumed when this page held at least 3 orders. The threshold
                    // is fixed at 3, not pageSize: 3 orders gives true, 2 gives false, and null
                    // gives false.
                    loadMoreHelper.setData(list,  (list != null && list.size() >= 3));
                }
            }
        });
        return true;
    }
}
