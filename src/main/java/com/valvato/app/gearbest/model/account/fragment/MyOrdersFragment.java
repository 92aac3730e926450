/*
 * Shows a paged list of the user's orders for one filter type in a pull-to-refresh recycler view,
 * and runs the order actions that its adapter triggers. initView reads the type and an optional
 * preloaded first page from the arguments, wires refresh, retry, load-more and a broadcast
 * receiver, then either binds that page or calls loadOrders. loadOrders requests page
 * firstPageNumber + 1 from /order/list; its callback replaces or appends adapter items, sets the
 * footer state and picks one state view, while showLoadError handles failures. firstPageNumber and
 * currentPage are shared by every path and must be reset to zero before reloading from the start.
 * Cancel, confirm-receipt and expedite calls go through AccountManager and afterwards reload the
 * list or mark items.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.account.phonezone.GridSpacingItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.adapter.OrderListAdapter;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.cart.bean.BankData;
import com.valvato.app.gearbest.model.cart.bean.MoneyBagInfo;
import com.valvato.app.gearbest.model.cart.bean.OrderBaseModel;
import com.valvato.app.gearbest.model.cart.bean.OrderItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderUnionModel;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单界面
 */
public class MyOrdersFragment extends BaseFragment implements ISimpleDialogListener, View.OnClickListener {
    /**
     * ButterKnife injects these views from the layout; network_error_layout, noContentView,
     * loading_view and swipe_my_orders are the four screens that showStateView switches between.
     */
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.noContentView)
    NoContentView noContentView;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;
    @BindView(R.id.swipe_my_orders)
    SwipeRefreshLayout swipe_my_orders;
    @BindView(R.id.rl_my_orders)
    LoadMoreRecyclerView rl_my_orders;
    /**
     * Back-to-top button; the scroll listener in initView hides it while the list is at its top
     * and shows it once the list has scrolled.
     */
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    /**
     * showLoadError fills this with one of two messages, chosen by how long ago lastRequestTime
     * was set.
     */
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;

    /**
     * Created in initView and null before that, which is why loadOrders and updateMoneyBag check
     * it.
     */
    OrderListAdapter ordersAdapter;
    public boolean isLoading = false;
    public int position = 0;
    /**
     * Set after the registration attempt in initView; onDetach reads it so that unregisterReceiver
     * runs at most once.
     */
    private boolean receiverRegistered = false;
    /**
     * Set when a load starts or when a preloaded page is bound; showLoadError measures the time
     * elapsed since this moment.
     */
    private long lastRequestTime;
    /**
     * Start point for the one-off load-time measure sent to AnalyticsTracker.
     */
    private long viewCreatedTime;
    /**
     * Stays true until the first load either fails or reaches the timing block; a timing event is
     * sent only while it is true.
     */
    private boolean firstLoadPending = true;
    /**
     * Zero until the first successful page; once it is positive, later loads skip the timing
     * block.
     */
    private long loadDurationMs;
    /**
     * Passed as the name to trackRender after each successful response.
     */
    private String trackingName = "order_list";
    /**
     * Overwritten by each new request, so a callback reports its load against the most recent
     * start time.
     */
    private long requestStartTime;

    /**
     * 记录Activity中Fragment初始化的时间，需要累加
     */
    private long initFragmentsTime;

    int orderType = -1;/*筛选类型，默认-1全部*/

    /**
     * Handles the three actions registered in initView: reload from page one, close the host
     * activity, or record the host's fragment set-up time.
     */
    BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.valvato.app.gearbest.action.ACTION_REFRESH_ORDER_LIST_DATA")) {
                LogUtils.logDebugWithTag("GB-MyOrdersFragment", "refresh order list data");
                // Resetting to zero makes loadOrders treat this as a fresh first page: it clears
                // the rows and requests pageNum 1.
                firstPageNumber = 0;
                loadOrders(true);
            }else if("com.valvato.app.gearbest.action.ACTION_CONTINUE_SHOPPING".equals(action)){
                getActivity().finish();
            }else if("com.valvato.app.gearbest.action.ACTION_ORDER_INIT_FRAGMENTS_DONE".equals(action)){
                // Becomes -1 when the extra is missing; it is added to every load-time event sent
                // afterwards.
                initFragmentsTime= intent.getLongExtra("time",-1L);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.soa_my_orders_fragment;
    }

    /**
     * Shared failure handler for network errors, non-zero status and JSON errors. It stops the
     * refresh spinner and re-enables pull-to-refresh, which loadOrders disabled, then shows either
     * a full-screen error or a footer error.
     */
    private void showLoadError() {
        if(getActivity()==null){
            return;
        }
        // 隐藏刷新动画
        if (swipe_my_orders != null && swipe_my_orders.isRefreshing()) {
            swipe_my_orders.setRefreshing(false);
        }
        if (swipe_my_orders != null) {
            swipe_my_orders.setEnabled(true);
        }
        // Zero means no page has loaded yet, so there is nothing to keep on screen and the error
        // layout replaces the list.
        if (firstPageNumber == 0) {
            // 判断前后两次请求时间是否相隔3s
            if (System.currentTimeMillis() - lastRequestTime < 3000L) {
                network_error_msg.setText(R.string.network_error_tips_2);
            } else {
                network_error_msg.setText(R.string.network_error_tips_1);
            }
            showStateView(network_error_layout);
        } else {
            // 2: footer error state
            ordersAdapter.setFooterState(2);
            // Redraws the final adapter position so the footer shows its retry state, and keeps
            // the already loaded rows visible.
            ordersAdapter.notifyItemChanged(ordersAdapter.getItemCount() - 1);
            showStateView(swipe_my_orders);
        }
    }


    /**
     * 加载订单列表
     */
    private void loadOrders(final boolean isLoadMore) {
        // Requests the next page and renders the result. isLoadMore only controls whether the rows
        // are cleared first, when starting from page zero. The page index and the page count come
        // back from the server and drive later calls; failures at any stage end in showLoadError.
        lastRequestTime = System.currentTimeMillis();
        try {
            // Clears the rows and shows the loading screen only for a reload from page zero that
            // was not started by a pull; during a pull the old rows stay under the spinner until
            // setItems replaces them.
            if(isLoadMore && firstPageNumber==0 && ordersAdapter!=null){
                if(!swipe_my_orders.isRefreshing()){
                    ordersAdapter.clearItems();
                    if (rl_my_orders!=null)
                        rl_my_orders.scrollToPosition(0);
                    showStateView(loading_view);
                }
            }
            if (ordersAdapter != null) {
                if (ordersAdapter != null) {
                    // Posting defers the footer update to a later main-loop pass, so it does not
                    // run inside the scroll or layout callback that may have triggered onLoadMore.
                    rl_my_orders.post(new Runnable() {
                        @Override
                        public void run() {
                            // 0: footer loading state
                            ordersAdapter.setFooterState(0);
                            ordersAdapter.notifyItemChanged(ordersAdapter.getItemCount() - 1);
                        }
                    });
                }
            }
            if (swipe_my_orders != null) {
                // Disabled so that a pull cannot start a second request while this one is in
                // flight; both the success path and showLoadError enable it again.
                swipe_my_orders.setEnabled(false);
            }
            requestStartTime = System.currentTimeMillis();
            ArrayMap<String, Object> paramMap = new ArrayMap<>();
            // firstPageNumber holds the last page loaded: 0 requests page 1, and after page 2 has
            // been loaded it requests page 3.
            paramMap.put("pageNum", firstPageNumber + 1);
            paramMap.put("type", orderType);
            final long time = System.currentTimeMillis();
            LogUtils.logDebug("Frg Time Start:"+ time);
            RequestClient.getInstance(context).getString("/order/list", paramMap, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int status, @Nullable Exception e) {
                    // Records the failed load before resetting firstLoadPending, so no timing
                    // event is sent after a first-load failure.
                    TraceReporter.forFragment(MyOrdersFragment.this).trackLoad(requestStartTime, "/order/list", null, null, false);
                    firstLoadPending = false;
                    showLoadError();
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int status, String response) {
                    // The load is traced before the activity checks, so the network time is
                    // recorded even when the screen is already gone and nothing is rendered.
                    String traceKey = TraceReporter.forFragment(MyOrdersFragment.this).trackLoad(requestStartTime, "/order/list", null, null, true);
                    long renderStart = System.currentTimeMillis();
                    if (getActivity() == null) {
                        return;
                    }
                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                        return;
                    }
                    OrderBaseModel orderBaseModel = null;
                    long time0 = System.currentTimeMillis();
                    LogUtils.logDebug("Time End:"+ time0 +" ===Between:"+(time0-time));
                    try {
                        JSONObject result = new JSONObject(response);
                        String data = result.optString("data");
                        int pStatus = result.optInt("status");
                        // Any status other than 0 is handled as a load error, and the response
                        // body is not parsed.
                        if (pStatus == 0) {
                            // 解析初始化数据
                            orderBaseModel = SerializationUtils.parseObject(data, OrderBaseModel.class);
                            if (orderBaseModel != null) {
                                orderBaseModel.status = pStatus;
                                // 设置当前页，总页数
                                currentPage = orderBaseModel.pageCount;
                                firstPageNumber = orderBaseModel.pageNum;
                            }
                        } else {
                            firstLoadPending = false;
                            showLoadError();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        firstLoadPending = false;
                        showLoadError();
                        return;
                    }
                    List<OrderUnionModel> orderList = new ArrayList<>();
                    try {
                        if (orderBaseModel != null) {
                            if (orderBaseModel.status == 0) {
                                // When the parsed list is null, addAll throws; the catch logs it,
                                // and the finally block still runs with an empty list.
                                orderList.addAll(orderBaseModel.list);
                                String totalCount = orderBaseModel.totalCount;
                                if (! TextUtils.isEmpty(totalCount) && getUserModel2()!=null) {
                                    // Only the unfiltered type (-1) writes the server's total into
                                    // the user model, so filtered tabs do not overwrite the
                                    // overall order count.
                                    if(orderType==-1){
                                        getUserModel2().setOrdersCount(totalCount);
                                    }
                                }
                            }else {
                                ToastHelper.from(context).showText(orderBaseModel._msg);
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // A page index of 0 or 1 replaces the rows, or shows the empty view when
                        // nothing came back. A higher page appends its rows below the existing
                        // ones.
                        if (firstPageNumber <= 1) {
                            if (orderList.size() == 0) {
                                showStateView(noContentView);
                            } else {
                                ordersAdapter.setItems(orderList);
                                // 1: footer done state
                                ordersAdapter.setFooterState(1);
                                ordersAdapter.notifyDataSetChanged();
                                showStateView(swipe_my_orders);
                            }
                        } else {
                            // Appended rows start after the current items; for example, 10
                            // existing orders plus a page of 10 notifies insertion at positions 10
                            // to 19.
                            int positionStart = ordersAdapter.getTotalCount();
                            ordersAdapter.addItems(orderList);
                            // 刷新list完成后的状态
                            ordersAdapter.setFooterState(1);
                            ordersAdapter.notifyItemRangeInserted(positionStart, orderList.size());
                            showStateView(swipe_my_orders);
                        }
                        if (swipe_my_orders != null && swipe_my_orders.isRefreshing()) {
                            swipe_my_orders.setRefreshing(false);
                        }
                        if (swipe_my_orders != null) {
                            swipe_my_orders.setEnabled(true);
                        }
                        // Runs once, on the first successful page. For example, a response 850 ms
                        // after view creation with initFragmentsTime 400 reports 1250.
                        if (loadDurationMs <= 0L && firstLoadPending) {
                            loadDurationMs = System.currentTimeMillis() - viewCreatedTime;
                            if (loadDurationMs > 0L) {
                                // Only types 1, 2 and 3 send an event. Any other type just clears
                                // the flag; the all-orders type reports from initView when it is
                                // given preloaded data.
                                switch (orderType) {
                                    case 1:
                                        AnalyticsTracker.getInstance().sendTimingEvent("User center loading time", loadDurationMs+initFragmentsTime, "My order Time" , "My order Time(Unpaid)");
                                        firstLoadPending = false;
                                        break;
                                    case 2:
                                        AnalyticsTracker.getInstance().sendTimingEvent("User center loading time", loadDurationMs+initFragmentsTime, "My order Time" , "My order Time(Not Shipped)");
                                        firstLoadPending = false;
                                        break;
                                    case 3:
                                        AnalyticsTracker.getInstance().sendTimingEvent("User center loading time", loadDurationMs+initFragmentsTime, "My order Time",  "My order Time(Shipped out)");
                                        firstLoadPending = false;
                                        break;
                                    default:
                                        firstLoadPending = false;
                                        break;
                                }
                            }
                        }
                        // Render time runs from the start of response handling to this point and
                        // is linked to the load trace through traceKey.
                        TraceReporter.forFragment(MyOrdersFragment.this).trackRender(trackingName, renderStart, traceKey);
                    }
                }
            });
        } catch (Exception e) {
            // Catches synchronous exceptions thrown while preparing or sending the request; errors
            // that happen later are handled inside the callbacks.
            firstLoadPending = false;
            e.printStackTrace();
            showLoadError();
        }
    }

    /**
     * 绑定订单
     */
    private void bindOrders(OrderBaseModel orderBaseModel) {
        // Renders a page that arrived through the arguments instead of over the network. It
        // updates the user's order count for the unfiltered type, and sets currentPage only when
        // the page has orders.
        lastRequestTime = System.currentTimeMillis();
        String totalCount = orderBaseModel.totalCount;
        if (! TextUtils.isEmpty(totalCount) && getUserModel2()!=null) {
            if(orderType==-1) {
                getUserModel2().setOrdersCount(totalCount);
            }
        }

        List<OrderUnionModel> orderList = orderBaseModel.list;
        // A null or empty list shows the empty view, and currentPage is left as it was.
        if (orderList == null || orderList.size() == 0) {
            showStateView(noContentView);
        } else {
            currentPage = orderBaseModel.pageCount;
            ordersAdapter.setItems(orderList);
            ordersAdapter.setFooterState(1);
            ordersAdapter.notifyDataSetChanged();
            showStateView(swipe_my_orders);
        }
    }

    /**
     * Passes the chosen view to showOnlyView together with all four state views, so that exactly
     * one screen is selected at a time.
     */
    private void showStateView(View stateView) {
        showOnlyView(stateView,
                swipe_my_orders,
                network_error_layout,
                loading_view,
                noContentView
        );
    }

    @Override
    public void initView(View view) {
        // Runs once the views are bound. It configures the list and its listeners, chooses the
        // first screen, then loads or binds the first page and registers the receiver.
        super.initView(view);
        viewCreatedTime = System.currentTimeMillis();
        layoutInflater = LayoutInflater.from(context);
        Bundle args = getArguments();
        // getArguments() must not be null, because the bundle is read directly; "type" defaults to
        // -1, meaning all orders.
        orderType = args.getInt("type", -1);
        position = args.getInt("position");
        ordersAdapter = new OrderListAdapter(this);
        swipe_my_orders.setColorSchemeResources(R.color.orange_ffda00);
        // A pull restarts from page zero; because the spinner is already running, loadOrders
        // leaves the old rows in place.
        swipe_my_orders.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstPageNumber = 0;
                loadOrders(true);
                LogUtils.logDebugWithTag("test", "test");
            }
        });
        ordersAdapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry continues from the page that failed, because firstPageNumber only advances
                // on success; it is skipped while a pull refresh is running.
                if (swipe_my_orders.isRefreshing()) return;
                else {
                    loadOrders(true);
                }
            }
        });
        rl_my_orders.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Does not page while a pull refresh is running, because that reload restarts from
                // page one.
                if (swipe_my_orders.isRefreshing()) return;
                // Stops paging once the loaded page index reaches the server's page count.
                if (firstPageNumber >= currentPage) {
                    return;
                } else {
                    loadOrders(true);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rl_my_orders.setLayoutManager(linearLayoutManager);
        rl_my_orders.setAdapter(ordersAdapter);
        // Each item gets 8 dp of vertical spacing, converted to pixels for the current screen
        // density.
        int spacing = GearbestUtil.dpToPx(context, 8.0F);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(true);
        gridSpacingItemDecoration.setVerticalSpacing(spacing);
        rl_my_orders.addItemDecoration(gridSpacingItemDecoration);

        // A logged-out user sees the error layout; the repeat button reloads only once
        // isLoggedIn() is true.
        if (isLoggedIn()) {
            showStateView(loading_view);
        }else {
            showStateView(network_error_layout);
        }

        OrderBaseModel data = (OrderBaseModel) args.getSerializable("data");
        // Preloaded data is used only for the all-orders type and only when its list is present;
        // every other case fetches page 1.
        if (orderType ==-1 && data!=null && data.list!= null){
            bindOrders(data);
            AnalyticsTracker.getInstance().sendTimingEvent("User center loading time", System.currentTimeMillis() - viewCreatedTime + initFragmentsTime, "My order Time" , "My order Time(All)");
            // Marks page 1 as loaded, so the next load-more requests page 2.
            firstPageNumber = 1;
        }else {
            firstPageNumber = 0;
            loadOrders(true);
        }

        noContentView.setButton(R.string.go_shopping);
        noContentView.setTitle(R.string.others_have_no_orders);
        noContentView.setImg(R.drawable.orders_empty);
        // The empty view's button broadcasts continue-shopping and closes the host activity.
        noContentView.setFreshListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppBroadcastSender.getInstance().sendContinueShopping(context);
                getActivity().finish();
            }
        });

        //Register for my order tab broadcast
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_REFRESH_ORDER_LIST_DATA");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_CONTINUE_SHOPPING");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_ORDER_INIT_FRAGMENTS_DONE");
        try {
            // Registration failures are logged and swallowed, so the rest of initView still runs.
            getActivity().registerReceiver(orderReceiver, filter);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        receiverRegistered = true;

        ivBackTop.setVisibility(View.GONE);
        // canScrollVertically(-1) is false only at the top of the list, which is when the
        // back-to-top button is hidden.
        rl_my_orders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (ivBackTop != null)
                    if (!recyclerView.canScrollVertically(-1)) {
                        ivBackTop.setVisibility(View.GONE);
                    } else {
                        ivBackTop.setVisibility(View.VISIBLE);
                    }
            }
        });

        ivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != rl_my_orders) {
                    rl_my_orders.scrollToPosition(0);
                    // Also resets the recycler's own scrolled-Y value to match the jump to
                    // position 0.
                    rl_my_orders.setScrolledY(0);
                }
                ivBackTop.setVisibility(View.GONE);
            }
        });
    }

    @Override
    @OnClick({R.id.repeat_button})
    public void onClick(View v) {
        // The repeat button on the error layout reloads from page one, but only for a logged-in
        // user.
        switch (v.getId()) {
            case R.id.repeat_button:
                if (isLoggedIn()){
                    firstPageNumber = 0;
                    loadOrders(true);
                }
                break;
        }
    }

    /**
     * Public entry that reloads from page one; confirmReceipt calls it after a successful
     * confirmation.
     */
    public void refreshOrders() {
        firstPageNumber = 0;
        loadOrders(true);
    }

    public void showBankTransferAccount(String parentOrderSN) {
        // Shows a loading indicator, fetches the bank transfer details for the parent order and
        // shows them in a dialog. Every outcome ends with dismissLoading unless the fragment has
        // been detached.
        showLoading();
        ArrayMap<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("parentOrderSn", parentOrderSN);
        RequestClient.getInstance(getContext()).getString("payment/bank-transfer-account", paramMap, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int status, @Nullable Exception e) {
                // Returns early when the fragment is no longer added, so no toast is shown after
                // the screen has closed.
                if (!isAdded()) return;
                dismissLoading();
                ToastHelper.from(getContext()).showTextRes(R.string.tip_net_error);
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int status, String response) {
                if (!isAdded()) return;
                try {
                    JSONObject result = new JSONObject(response);
                    int pStatus = result.optInt("status");
                    // A zero status with a null "data" field is still handled as a failure and
                    // shows the system-busy toast.
                    if (pStatus == 0 && !result.isNull("data")) {
                        BankData bankData = SerializationUtils.parseObject(result.optString("data"), BankData.class);//解析数据
                        new DialogHelper(getContext()).createBankDetailDialog(bankData).show();
                    }else {
                        ToastHelper.from(getContext()).showTextRes(R.string.tip_system_busy);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.from(getContext()).showTextRes(R.string.tip_system_busy);
                }finally {
                    // Runs after both the dialog path and the toast path, so the loading indicator
                    // is always removed once parsing starts.
                    dismissLoading();
                }
            }
        });
    }


    public void confirmReceipt(String orderSn, boolean cancel) {
        try {
            // Confirms receipt, or cancels when cancel is true, through AccountManager. Both
            // outcomes dismiss the loading indicator; a zero status shows a success toast and
            // reloads from page one.
            AccountManager.getInstance().confirmOrder(context, orderSn, cancel, new ResponseCallback<String>() {

                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int status, @Nullable Exception e) {
                    dismissLoading();
                    ToastHelper.from(context).showText(context.getResources().getString(R.string.failure));
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int status, String message) {
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        int pStatus = jsonObject.optInt("status");
                        if (pStatus == 0) {
                            ToastHelper.from(context).showText(
                                    context.getResources().getString(R.string.success));
                            refreshOrders();
                        } else {
                            ToastHelper.from(context).showText(context.getResources().getString(R.string.failure));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onNegativeButtonClicked(int requestCode, Object[] tags) {

    }

    /**
     * Passes new money-bag info for one order to the adapter; does nothing before initView has
     * created the adapter.
     */
    public void updateMoneyBag(String orderSn, MoneyBagInfo moneyBagInfo){
        if (ordersAdapter!=null){
            ordersAdapter.updateMoneyBag(orderSn, moneyBagInfo);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Object[] tags) {
        // Request code 1 is the cancel-order dialog; tags[0] must hold the numeric reason id and
        // tags[1] the order id.
        if (requestCode == 1 && tags != null) {
            final int reasonId = Integer.valueOf(String.valueOf(tags[0]));
            String orderId = String.valueOf(tags[1]);
            LogUtils.logDebugWithTag("GB-MyOrdersFragment", "reason_id-->" + reasonId + ",order_id-->" + orderId);
            try {
                showLoadingDialog(0);
                AccountManager.getInstance().cancelOrder(context, orderId, reasonId, new ResponseCallback<String>() {

                    @Override
                    public void onFailure(int requestCode, @Nullable Object tag, int status, @Nullable Exception e) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object tag, int status, String message) {
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            int pStatus = jsonObject.optInt("status");
                            if (pStatus == 0) {
                                ToastHelper.from(context).showTextRes(R.string.success);
                                //refreshOrders should  be called  after the message
                                firstPageNumber = 0;
                                // Passing false keeps the current rows on screen until the
                                // reloaded first page replaces them through setItems.
                                loadOrders(false);
                            } else {
                                String msg = jsonObject.optString("msg", "Fail");
                                ToastHelper.from(context).showText(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests expedited dispatch for the given order ids. On a zero status it sets this one
     * item's expediteStatus to 2 and redraws the whole list; otherwise it shows the server's
     * message.
     */
    public void expediteOrderItem(final OrderItemModel orderItemModel, ArrayList<String> orderIds) {
        try {
            AccountManager.getInstance().expediteOrders(context, orderIds, new ResponseCallback<String>() {

                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int status, @Nullable Exception e) {
                    ToastHelper.from(context).showTextRes(R.string.text_dispatch_fail);
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int status, String message) {
                    LogUtils.logDebugWithTag("GB-MyOrdersFragment", message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        int pStatus = jsonObject.optInt("status");
                        String pMsg = jsonObject.optString("msg");
                        if (pStatus == 0) {
                            orderItemModel.expediteStatus = 2;
                            ordersAdapter.notifyDataSetChanged();
                            ToastHelper.from(context).showTextRes(R.string.text_dispatch_success);
                        } else {
                            ToastHelper.from(context).showText(pMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same request as expediteOrderItem, but on success it marks every child order of the union
     * with expediteStatus 2 before redrawing.
     */
    public void expediteOrderUnion(final OrderUnionModel orderUnionModel, ArrayList<String> orderIds) {
        try {
            AccountManager.getInstance().expediteOrders(context, orderIds, new ResponseCallback<String>() {

                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int status, @Nullable Exception e) {
                    ToastHelper.from(context).showTextRes(R.string.text_dispatch_fail);
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int status, String message) {
                    LogUtils.logDebugWithTag("GB-MyOrdersFragment", message);
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        int pStatus = jsonObject.optInt("status");
                        String pMsg = jsonObject.optString("msg");
                        if (pStatus == 0) {
                            for (OrderItemModel item : orderUnionModel.childOrderList) {
                                item.expediteStatus = 2;
                            }
                            ordersAdapter.notifyDataSetChanged();
                            ToastHelper.from(context).showTextRes(R.string.text_dispatch_success);
                        } else {
                            ToastHelper.from(context).showText(pMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Unregisters the receiver while the activity is still reachable; the flag prevents a
        // second unregister on a later detach.
        if (receiverRegistered) {
            try {
                getActivity().unregisterReceiver(orderReceiver);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            receiverRegistered = false;
        }
        super.onDetach();
    }
}
