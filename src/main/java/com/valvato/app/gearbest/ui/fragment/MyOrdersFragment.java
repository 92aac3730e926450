/*
 * Shows the user's orders, optionally filtered by one status, as a paged, pull-to-refresh list
 * whose rows can continue payment, cancel, request faster dispatch or open tracking. loadOrders
 * posts the shared page counter, the user id and the status filter, then switches between the
 * loading, error, empty and list views and feeds MyOrdersAdapter. In the adapter, bindOrder turns
 * each order_status code into a label, a button layout and an action code that the row's click
 * listener reads. Tracking is a two-step chain: loadShippingInfo fills shipInfoJson and
 * trackingResults, then loadTracking walks the tracking codes using retryIndex. A receiver
 * registered while the view exists reloads the list, closes the activity, or updates an order
 * after a flash-sale countdown on this screen has finished.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.BaseRecyclerAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.api.ApiClient2;
import com.valvato.app.gearbest.api.TrackingApiClient;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.mode.MyOrderBaseModel;
import com.valvato.app.gearbest.mode.MyOrderModel;
import com.valvato.app.gearbest.mode.OrderGoodModel;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.DateFormatter;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.CountdownTextView;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersFragment extends BaseFragment implements a.a.a.a.a.d, View.OnClickListener {

    /**
     * These seven views exist only after ButterKnife.bind in onCreateContentView. showState hands
     * four of them to switchState, with the one to show passed first.
     */
    @Bind(R.id.loading_view) LinearLayout loading_view;
    @Bind(R.id.network_error_layout) LinearLayout network_error_layout;//网络异常时的布局
    @Bind(R.id.network_error_msg) TextView network_error_msg;
    @Bind(R.id.noContentView) NoContentView noContentView;
    @Bind(R.id.repeat_button) CenterDrawableButton repeat_button;//获取失败时重新获取
    @Bind(R.id.rl_my_orders) LoadMoreRecyclerView rl_my_orders;
    @Bind(R.id.swipe_my_orders) SwipeRefreshLayout swipe_my_orders;

    /**
     * Created once in initViews. A page-1 reply replaces its items, and later pages append to
     * them.
     */
    MyOrdersAdapter adapter;
    /**
     * These four currency settings are read from preferences once, in initViews, with the defaults
     * shown there. Every price in the list is formatted with them, so a preference change appears
     * only after the view is created again.
     */
    String rateName;
    String rateValue;
    String currencyPosition;
    String currencySymbol;
    /**
     * The ship_info array from the latest shipping reply, passed to Navigator.openTracking
     * together with trackingResults. It stays empty until one such reply arrives.
     */
    String shipInfoJson="";
    /**
     * Set by a row countdown's onFinish and read by the receiver, which updates an order on
     * ACTION_TIME_END only while this is true. updateOrderStatus clears it after a 200 reply or a
     * failed request.
     */
    boolean countdownEnded=false;
    /**
     * Index into the current tracking-code list for the code loadTracking is asking about.
     * loadShippingInfo resets it to 0, and loadTracking raises it when a reply has no usable
     * goods_list.
     */
    int retryIndex=0;
    /**
     * Copied from the arguments and passed as text in the last slot of the order-detail arguments.
     */
    private int position=0;
    /**
     * Written only inside setRefreshing, and only when the spinner's current state differs from
     * the requested one.
     */
    private boolean refreshing = false;//置为正在刷新状态
    /**
     * While true, the list's touch listener returns true and consumes every touch, so the list
     * cannot be scrolled or tapped.
     */
    private boolean blockTouch = false;//刷新时禁止触摸
    /**
     * Kept across view recreation so initViews builds it only once; a one-column vertical
     * staggered grid lays rows out as a plain list.
     */
    private StaggeredGridLayoutManager layoutManager = null;

    //每个物流单号对应的查询结果
    private ArrayList<String> trackingResults;

    /**
     * Status filter read from the arguments' type. With -1 no order_status is sent, and only then
     * is the reply's record_count copied into the order summary.
     */
    int orderType = 0;

    /**
     * Inflates and binds the layout, runs initViews (which also starts the first load), then
     * registers orderReceiver for three app actions. onDetach unregisters the same receiver, so
     * the register and unregister calls must stay paired.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_orders_fragment, container, false);
        ButterKnife.bind(this, view);
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_REFRESH_ORDER_LIST_DATA");
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_CONTINUE_SHOPPING");
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_TIME_END");
        // these broadcasts come from the app itself; other apps may not send them here
        if (Build.VERSION.SDK_INT >= 33) {
            // Context.RECEIVER_NOT_EXPORTED exists only from API 33, so the flagged overload is
            // called only on those versions.
            getActivity().registerReceiver(orderReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(orderReceiver, intentFilter);
        }
        return view;
    }

    private void initViews() {
        rateName= PrefsHelper.getInstance().getString(context, "prefs_ratename","USD");
        currencyPosition=PrefsHelper.getInstance().getString(context,"prefs_currencyposition","1");
        rateValue=PrefsHelper.getInstance().getString(context,"prefs_ratevalue","1");
        currencySymbol=PrefsHelper.getInstance().getString(context,"prefs_currencyvalue","$");
        inflater = LayoutInflater.from(context);
        Bundle bundle=getArguments();
        // getArguments must not be null here. A missing type or position key reads as 0 through
        // Bundle.getInt.
        orderType=bundle.getInt("type");
        position=bundle.getInt("position");
        adapter = new MyOrdersAdapter(context);

        swipe_my_orders.setColorSchemeResources(R.color.style_color_accent, R.color.style_color_accent, R.color.style_color_accent, R.color.style_color_accent);
        swipe_my_orders.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(true) also sets blockTouch, so the list ignores touches until a
                // reply or an error calls setRefreshing(false).
                if (!refreshing) {
                    page = 1;
                    setRefreshing(true);
                    loadOrders();
                }
            }
        });

        rl_my_orders.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so while blockTouch is set the list neither
                // scrolls nor passes taps on to its rows.
                return blockTouch;
            }
        });

        rl_my_orders.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while the spinner shows, so reaching the end of the list cannot raise
                // page in the middle of a page-1 reload.
                if (!swipe_my_orders.isRefreshing()) {
                    page++;
                    loadOrders();
                }
            }
        });
        if (layoutManager == null) {
            // 每行1列且为竖向
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        // A reused layout manager is attached to the newly inflated list here, alongside the new
        // adapter and the spacing decoration.
        rl_my_orders.setLayoutManager(layoutManager);
        rl_my_orders.setItemAnimator(new DefaultItemAnimator());
        rl_my_orders.setAdapter(adapter);
        int space = PriceFormatter.dpToPx(context, 8.0F);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(true);
        spacingItemDecoration.setSpacing(space);
        rl_my_orders.addItemDecoration(spacingItemDecoration);

        // This choice of state view lasts only until the first reply, because loadOrders is called
        // either way and its callbacks replace the view.
        if (isNetworkAvailable()) {
            showState(loading_view);
        } else {
            showState(network_error_layout);
        }
        loadOrders();
        // The empty-state button starts shopping and closes the host activity, as the offline-pay
        // action does.
        noContentView.setButton(R.string.go_shopping);
        noContentView.setTitle(R.string.others_have_no_orders);
        noContentView.setImg(R.drawable.no_orders_icon);
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().startShopping(context);
                getActivity().finish();
            }
        });
    }

    /**
     * Every state change goes through here, so the same four views are always passed to
     * switchState together.
     */
    private void showState(View view) {
        switchState(view, swipe_my_orders, network_error_layout, loading_view, noContentView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onCreateContentView.
        getActivity().unregisterReceiver(orderReceiver);
    }

    //重新加载数据
    public void reload(){
        // Setting page to 1 before loading makes the reply replace the adapter's items instead of
        // appending to them. The visible state view and the spinner are left unchanged.
        page = 1;
        loadOrders();
    }

    //点击优先处理
    public void dispatchOrder(final String orderId, final MyOrderModel orderModel) {
        // On a 200 _resultcode the model is marked in place with had_dispatch_faster = 1 and the
        // adapter is redrawn. The row then shows the arranged-ship text instead of the dispatch
        // button, without the list being fetched again. A non-200 code or a failed request shows
        // the failure toast, and a reply that is not JSON only prints its stack trace.
        try {
            String user_id = getUserId();
            ApiClient2.getInstance().dispatchOrder(context,
                    user_id,orderId, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Logger.log("GB-MyOrdersFragment", data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int resultcode = jsonObject.optInt("_resultcode");
                                if (200 == resultcode) {
                                    orderModel.had_dispatch_faster="1";
                                    adapter.notifyDataSetChanged();
                                    ToastHelper.make(context).show(R.string.text_dispatch_success);
                                } else {
                                    ToastHelper.make(context).show(R.string.text_dispatch_fail);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(final IOException e) {
                            ToastHelper.make(context).show(R.string.text_dispatch_fail);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消订单
    public void cancelOrder(String order_id) {
        // Reached from the confirm dialog for orders with status 1 or 2, which has already shown
        // the loading view. Both callbacks hide it first, and only a 200 code reloads page 1 to
        // show the new status.
        try {
            String user_id = getUserId();
            ApiClient2.getInstance().cancelOrder(context, user_id, order_id, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            hideLoading();
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                int resultcode = jsonObject.optInt("_resultcode");
                                if (200 == resultcode) {
                                    ToastHelper.make(context).show("Success");
                                    page = 1;
                                    loadOrders();//刷新列表
                                } else {
                                    ToastHelper.make(context).show("Fail");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(final IOException e) {
                            hideLoading();
                            ToastHelper.make(context).show("Fail");
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes btn_action the visible action button with the given text and hides tvAction, which is
     * the arranged-ship label in every call. A primary button gets orange_btn_bg_selector, and any
     * other button gets round_orange_white, each with its own text color. The two views are cast,
     * so they must be a Button and a TextView.
     */
    public void styleActionButton(View btn_action, View tvAction, boolean isPrimaryBtn, int btn_text_id) {
        ((Button) btn_action).setText(getResources().getText(btn_text_id));
        ((TextView) tvAction).setVisibility(View.GONE);
        ((Button) btn_action).setVisibility(View.VISIBLE);
        if (isPrimaryBtn) {
            ((Button) btn_action).setBackgroundResource(R.drawable.orange_btn_bg_selector);
            ((Button) btn_action).setTextColor(Color.parseColor("#ffffff"));
        } else {
            ((Button) btn_action).setBackgroundResource(R.drawable.round_orange_white);
            ((Button) btn_action).setTextColor(Color.parseColor("#f37800"));
        }
    }

    /**
     * First step of tracking. It fetches ship_info for the order, stores it in shipInfoJson,
     * collects each entry's shipping_no and fills trackingResults with one null per code, so
     * loadTracking can write results by index. A missing or empty array hides the loading view and
     * shows the no-shipping toast, while a failed request only hides the loading view.
     */
    private void loadShippingInfo(String orderid, final String track_no) {
        try {
            ApiClient2.getInstance().getShippingInfo(context, getUserId(),orderid, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            //成功拿到物流数据，首先立刻根据trackingcodeList初始化result
                            trackingResults = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                JSONArray jsonArray = jsonObject.optJSONArray("ship_info");
                                // Example: three ship_info entries give three codes and
                                // trackingResults [null, null, null], and loadTracking starts at
                                // index 0.
                                if(jsonArray!=null&&jsonArray.length()>0){
                                    shipInfoJson = jsonArray.toString();
                                    Logger.log("========>>>>", jsonArray.toString());
                                    ArrayList<String> trackingCodeList = new ArrayList<>();
                                    trackingResults = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        trackingCodeList.add(jsonArray.optJSONObject(i).optString("shipping_no"));
                                        trackingResults.add(null);
                                    }
                                    retryIndex = 0;
                                    loadTracking(trackingCodeList, track_no);
                                } else {//没有物流信息
                                    hideLoading();
                                    ToastHelper.make(context).show(R.string.text_order_shipping_information);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(final IOException e) {
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests tracking for the code at retryIndex. The tracking screen opens once, either on the
     * first reply that carries a goods_list (stored at that index) or after the last code has been
     * tried without one. An empty list or an index past the end returns at once.
     */
    private void loadTracking(final ArrayList<String> trackingCodeList, final String track_no) {
        if(trackingCodeList.size()==0||retryIndex>trackingCodeList.size()-1){
            return;
        }
        String trackingcode = trackingCodeList.get(retryIndex);
        try {
            TrackingApiClient.getInstance().getTracking(context, trackingcode,track_no, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    Logger.log("GB-MyOrdersFragment", "get_tracking succeed retryIndex(" + retryIndex + "):" + data);
                    // Loading is hidden on every reply. The branch below shows it again before
                    // trying the next code.
                    hideLoading();
                    JSONArray itemArray = null;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        try {
                            // goods_list is read as a string and parsed again. A missing or
                            // malformed value throws inside this inner try and leaves itemArray
                            // null, which moves on to the next code instead of failing.
                            itemArray = new JSONArray(jsonObject.optString("goods_list"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(itemArray!=null){
                            try {
                                trackingResults.set(retryIndex, data);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {//否则到下一条继续循环获取item
                            // Example: with codes [A, B], if A's reply lacks goods_list then
                            // retryIndex becomes 1 and B is requested. If B also lacks it, there
                            // is no next code, so the screen opens with [null, null].
                            if(retryIndex<trackingCodeList.size()-1){
                                retryIndex++;
                                showLoading(0);
                                loadTracking(trackingCodeList,track_no);//递归加载
                                return;
                            }
                        }
                        // Reached after a hit, or after the last code missed. It passes the
                        // results, the saved ship_info and the order's sn, which arrives here as
                        // track_no.
                        Navigator.openTracking(context, trackingResults,shipInfoJson,track_no);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(final IOException e) {
                    hideLoading();
                    ToastHelper.make(context).show("Fail");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.repeat_button}) @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                if (isNetworkAvailable()) {
                    retryLoad();
                }
                break;
        }
    }

    /**
     * Resets to page 1. When online, it shows the loading view, scrolls to the top and passes null
     * to setItems before requesting again. Offline, it shows the error view instead.
     */
    private void retryLoad() {
        try {
            page=1;
            if (isNetworkAvailable()) {
                showState(loading_view);
                rl_my_orders.scrollToPosition(0);
                if (adapter!=null) {
                    adapter.setItems(null);
                }
                loadOrders();
            } else {
                showState(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * blockTouch always follows the argument. The spinner and the refreshing field change only
     * when the spinner's state differs from it; for example, calling false while the spinner is
     * already off leaves refreshing as it was.
     */
    private void setRefreshing(boolean refreshing) {
        this.blockTouch = refreshing;
        if (swipe_my_orders != null && swipe_my_orders.isRefreshing() != refreshing) {
            this.refreshing = refreshing;
            swipe_my_orders.setRefreshing(refreshing);
        }
    }

    /**
     * Posts page, user_id and, unless orderType is -1, order_status to the user/orders endpoint.
     * The success, failure and exception paths end with setRefreshing(false), while replies
     * dropped by the page check return before it.
     */
    private void loadOrders() {
        // Kept so that onFailure can tell a quick failure from a slow one.
        final long startTime = System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("user", "orders");
            JSONObject params = new JSONObject();
            params.put("page", page);
            // A reply for a page that a refresh has since replaced is dropped.
            final int requestPage = page;
            params.put("user_id", getUserId());
            if (orderType != -1) {
                params.put("order_status", orderType);
            }
            ApiClient.getInstance(context).post(url, params, MyOrderBaseModel.class, new ResponseCallback<MyOrderBaseModel>() {
                @Override
                public void onSuccess(MyOrderBaseModel myOrderBaseModel) {
                    if (requestPage != page) {
                        return;
                    }
                    if (myOrderBaseModel!=null) {
                        List<MyOrderModel> lst = myOrderBaseModel.orders;
                        String record_count = myOrderBaseModel.record_count;
                        // record_count is copied into the order summary only for the unfiltered
                        // list (type -1), and only when it is non-empty and a summary exists.
                        if (!TextUtils.isEmpty(record_count) &&
                                getOrderSummary()!=null
                                && orderType==-1) {
                            getOrderSummary().orders_count=record_count;
                        }
                        // A non-empty page shows the list; page 1 replaces the items and later
                        // pages append. An empty page 1 shows the empty view, while an empty later
                        // page leaves the list as it is and only updates the paging flags.
                        if (lst.size() > 0) {
                            showState(swipe_my_orders);
                            if (page == 1) {
                                adapter.setItems(lst);
                            } else {
                                adapter.addItems(lst);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (page == 1) {
                            showState(noContentView);
                        }
                        updatePagingState(lst.size());
                    } else {
                        // A null model is treated like an empty first page, whatever page was
                        // asked for.
                        showState(noContentView);
                    }
                    setRefreshing(false);
                }

                @Override
                public void onFailure(IOException e) {
                    if (requestPage != page) {
                        return;
                    }
                    // On a failed first page the error view replaces the list. On a later page the
                    // list stays and page is stepped back, so the next load-more asks for the same
                    // page again.
                    showState(swipe_my_orders);
                    if (page == 1) {
                        showState(network_error_layout);
                        // Example: a failure 1.2 s after sending shows network_error_tips_2, and
                        // one after 5 s shows network_error_tips_1; 3000 ms is the dividing line.
                        if (System.currentTimeMillis() - startTime < 3000) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        page--;
                    }
                    setRefreshing(false);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            setRefreshing(false);
        }
    }

    /**
     * Pre-loading is switched on only for pages of 20 items or more. setLoadMoreFinish gets false
     * when the page is shorter than pageSize and true otherwise. Example: a page of 12 items, with
     * pageSize above 12, passes false to both.
     */
    private void updatePagingState(int listSize) {
        if (listSize < 20) {
            rl_my_orders.setPreLoading(false);
        } else {
            rl_my_orders.setPreLoading(true);
        }
        if (listSize < pageSize) {
            rl_my_orders.setLoadMoreFinish(false);
        } else {
            rl_my_orders.setLoadMoreFinish(true);
        }
    }

    @Override
    public void a(int requestCode, Object[] params) {
        if (requestCode == RequestCodes.CANCEL_REASON && params != null) {
            int reason_id = Integer.valueOf(String.valueOf(params[0]));
            String order_id = String.valueOf(params[1]);
            Logger.log("GB-MyOrdersFragment", "reason_id-->" + reason_id + ",order_id-->" + order_id);
            try {
                final String user_id = getUserId();
                // Loading shows before the request and both callbacks hide it. Only a 200 code
                // reloads page 1; a failed request shows no toast.
                showLoading(0);
                ApiClient2.getInstance().updateOrderStatus(context, user_id, order_id, reason_id, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int resultcode = jsonObject.optInt("_resultcode");
                            if (200 == resultcode) {
                                ToastHelper.make(context).show("Success");
                                page = 1;
                                loadOrders();//刷新列表
                            } else {
                                ToastHelper.make(context).show("Fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                   }
                    @Override
                    public void onFailure(final IOException e) {
                        hideLoading();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void b(int requestCode, Object[] params) {
    }

    //更新当前订单的状态
    public void updateOrderStatus(String order_id,int reason_id) {
        // Called by the receiver with reason 4 once a flash-sale countdown has ended. Unlike the
        // dialog path it shows no toast. It clears countdownEnded after a 200 reply or a failure,
        // so another ACTION_TIME_END needs a fresh countdown end before it updates again.
        try {
            final String user_id = getUserId();
            showLoading(0);
            ApiClient2.getInstance().updateOrderStatus(context, user_id, order_id, reason_id, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    hideLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int resultcode = jsonObject.optInt("_resultcode");
                        if (200 == resultcode) {
                            countdownEnded=false;
                            page = 1;
                            loadOrders();//刷新列表
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(final IOException e) {
                    hideLoading();
                    countdownEnded=false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over MyOrderModel items kept in the base class's items list. Every row is rebuilt in
     * bindOrder, which also reads the fragment's currency fields, inflater and position.
     */
    class MyOrdersAdapter extends BaseRecyclerAdapter {
        private Context context;

        public MyOrdersAdapter(Context context) {
            this.context = context;
        }

        /**
         * Inflates one my_orders_list_item per row; the ViewHolder constructor binds its views.
         */
        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.my_orders_list_item, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ViewHolder vh = ((ViewHolder) holder);
            // A null entry skips binding, so the row keeps whatever its previous bind set.
            final MyOrderModel theOrderModel = (MyOrderModel) items.get(position);
            if (theOrderModel != null) {
                bindOrder(theOrderModel, vh);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Sets the total, the status label and button roles, the order number and date, the goods
         * rows and any countdown, then installs three click listeners. Because rows are recycled,
         * each branch sets visibility explicitly. Any status not listed keeps the label and
         * buttons from the row's previous bind, and statuses that set no action keep payActionType
         * at -1, which matches no case in the click switch.
         */
        private void bindOrder(final MyOrderModel theOrderModel, final ViewHolder vh) {
            //底部总金额
            String total_fee = theOrderModel.total_fee;
            vh.total_fee_textview.setText("Total:" + PriceFormatter.getInstance().format(total_fee, rateName, currencyPosition, currencySymbol, rateValue));
            // Reset at the start because rows are recycled; only paid orders that have already
            // requested faster dispatch show it again.
            vh.tv_text_arranged_ship.setVisibility(View.GONE);
            String payActionType = "-1";//1-跳转orderDetail，2-继续购物，3-dispatchOrder，4-查询物流
            final String order_status = theOrderModel.order_status;
            String server_time = theOrderModel.server_time;
            String order_time_int = theOrderModel.order_time_int;//下单时间
            String pay_time_int = theOrderModel.pay_time_int;//支付时间
            // Both windows are 14 days (1,209,600 s) minus the elapsed server time. For example,
            // an order placed 100,000 s before server_time leaves 1,109,600 s. All three time
            // fields must hold whole numbers for parseLong.
            long payLeft = 60 * 60 * 24 * 14 - (Long.parseLong(server_time) - Long.parseLong(order_time_int));//待支付剩余时间
            long tobeShipLeft = 60 * 60 * 24 * 14 - (Long.parseLong(server_time) - Long.parseLong(pay_time_int));//待发货剩余时间

            long left;
            // Unpaid order: continue-to-pay is the primary action (1), and cancel is shown. When
            // is_offline_pay is anything other than 0, the offline image, a go-shopping action (2)
            // and a hidden cancel button replace that.
            if ("0".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_0));
                vh.continue_to_pay_button.setVisibility(View.VISIBLE);
                vh.cancel_order_button.setVisibility(View.VISIBLE);
                vh.offline_pay_image.setVisibility(View.GONE);
                styleActionButton(vh.continue_to_pay_button, vh.tv_text_arranged_ship, true, R.string.others_continue_to_pay);
                payActionType = "1";
                if (!"0".equals(theOrderModel.is_offline_pay) ) {
                    styleActionButton(vh.continue_to_pay_button, vh.tv_text_arranged_ship, false, R.string.text_order_pay_off_line_go_shop);
                    vh.offline_pay_image.setVisibility(View.VISIBLE);
                    payActionType = "2";
                    vh.cancel_order_button.setVisibility(View.GONE);
                }
            } else if ("1".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_1));
                vh.continue_to_pay_button.setVisibility(View.VISIBLE);
                // When pay_time_int is 0 the window counts from the order time, otherwise from
                // payment. Cancel appears only after that 14-day window has passed, that is, when
                // left is below 0.
                left = "0".equals(pay_time_int) ? payLeft : tobeShipLeft;
                if (left < 0) {//超过默认截止时间，可以取消订单
                    vh.cancel_order_button.setVisibility(View.VISIBLE);
                } else {
                    vh.cancel_order_button.setVisibility(View.GONE);
                }
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
                // Once faster dispatch has been requested, the arranged-ship text replaces the
                // button; until then the button requests it, and action 3 stays set in both cases.
                if (!"0".equals(theOrderModel.had_dispatch_faster) ) {
                    vh.tv_text_arranged_ship.setVisibility(View.VISIBLE);
                    vh.continue_to_pay_button.setVisibility(View.GONE);
                } else {
                    styleActionButton(vh.continue_to_pay_button, vh.tv_text_arranged_ship, false, R.string.text_orders_dispatch_faster);
                }
                payActionType = "3";
            } else if ("2".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_2));
                vh.continue_to_pay_button.setVisibility(View.VISIBLE);
                left = "0".equals(pay_time_int) ? payLeft : tobeShipLeft;
                if (left < 0) {
                    vh.cancel_order_button.setVisibility(View.VISIBLE);
                } else {
                    vh.cancel_order_button.setVisibility(View.GONE);
                }
                if (!"0".equals(theOrderModel.had_dispatch_faster) ) {
                    vh.tv_text_arranged_ship.setVisibility(View.VISIBLE);
                    vh.continue_to_pay_button.setVisibility(View.GONE);
                } else {
                    styleActionButton(vh.continue_to_pay_button, vh.tv_text_arranged_ship, false, R.string.text_orders_dispatch_faster);
                }
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
                payActionType = "3";
            } else if ("3".equals(order_status)) {
                // Statuses 3 and 15 show a secondary check-tracking button (action 4) and never a
                // cancel button.
                vh.order_status_textview.setText(context.getString(R.string.order_status_3));
                vh.continue_to_pay_button.setVisibility(View.VISIBLE);
                vh.cancel_order_button.setVisibility(View.GONE);
                styleActionButton(vh.continue_to_pay_button, vh.tv_text_arranged_ship, false, R.string.text_check_tracking);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
                payActionType = "4";
            } else if ("4".equals(order_status)) {
                // Statuses 4, 6, 7, 10, 11, 16, 19 and 20 only set their label and hide both
                // buttons, the countdown rows and the offline image, leaving payActionType at -1.
                // Status 11 also hides the flash-sale icon.
                vh.order_status_textview.setText(context.getString(R.string.order_status_4));
                vh.continue_to_pay_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
            } else if ("6".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_6));
                vh.continue_to_pay_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
            } else if ("7".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_7));
                vh.continue_to_pay_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
            } else if ("8".equals(order_status)) {
                // Status 8 offers continue-to-pay as the primary action (1), like an unpaid order,
                // but never cancel.
                vh.order_status_textview.setText(context.getString(R.string.order_status_8));
                vh.continue_to_pay_button.setVisibility(View.VISIBLE);
                vh.cancel_order_button.setVisibility(View.GONE);
                styleActionButton(vh.continue_to_pay_button, vh.tv_text_arranged_ship, true, R.string.others_continue_to_pay);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
                payActionType = "1";
            } else if ("10".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_10));
                vh.continue_to_pay_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
            } else if ("11".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_11));
                vh.continue_to_pay_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
                vh.iv_is_flash_sale.setVisibility(View.GONE);
            } else if ("15".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_15));
                vh.continue_to_pay_button.setVisibility(View.VISIBLE);
                vh.cancel_order_button.setVisibility(View.GONE);
                styleActionButton(vh.continue_to_pay_button, vh.tv_text_arranged_ship, false, R.string.text_check_tracking);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
                payActionType = "4";
            } else if ("16".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_16));
                vh.continue_to_pay_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
            } else if ("19".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_19));
                vh.continue_to_pay_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
            } else if ("20".equals(order_status)) {
                vh.order_status_textview.setText(context.getString(R.string.order_status_20));
                vh.continue_to_pay_button.setVisibility(View.GONE);
                vh.cancel_order_button.setVisibility(View.GONE);
                vh.ll_order_countdown.setVisibility(View.GONE);
                vh.ll_order_within_a_day.setVisibility(View.GONE);
                vh.offline_pay_image.setVisibility(View.GONE);
            }

            final String order_sn = theOrderModel.order_sn;//唯一标示
            vh.order_sn_textview.setText("No:" + order_sn);
            String order_time = theOrderModel.order_time_int;//String类型的时间错
            Logger.log("GB-MyOrdersFragment", "order detail time-->" + order_time);
            // Parses the model's order_time_int, which a running flash-sale countdown below keeps
            // lowering, so later binds of the same order format the lowered value.
            vh.order_date_textview.setText(DateFormatter.format("MM/dd/yyyy HH:mm:", Long.parseLong(order_time)));

            boolean hasFlashSaleGoods = false;
            try {
                // Goods views are cleared first because a recycled row still holds the previous
                // order's goods. One my_orders_goods_item is then added per item, and any item
                // with goods_type 2 marks the order as containing flash-sale goods.
                vh.order_goods_list_layout.removeAllViews();
                final List<OrderGoodModel> goodsList = theOrderModel.order_goods_list;
                if ( goodsList.size()>0 ) {
                    for (int i=0, l=goodsList.size(); i<l; i++) {
                        OrderGoodModel  goodModel = goodsList.get(i);
                        final String goodsId = goodModel.goods_id;
                        final String goods_name = goodModel.goods_name;
                        final String goods_number = goodModel.goods_number;
                        final String goods_price = goodModel.goods_price;
                        final String goods_img = goodModel.goods_img;
                        String type = goodModel.goods_type;
                        if ("2".equals(type)) {
                            hasFlashSaleGoods = true;
                        }
                        View theContainer = inflater.inflate(R.layout.my_orders_goods_item, null);
                        ImageView img = (ImageView)theContainer.findViewById(R.id.goods_img_imageview);
                        d_2.a().a(goods_img, img);
                        ((TextView)theContainer.findViewById(R.id.goods_name_textview)).setText(goods_name);
                        ((TextView)theContainer.findViewById(R.id.color_and_qty_textview)).setText("QTY:" + goods_number);
                        ((TextView)theContainer.findViewById(R.id.price_textview)).setText(PriceFormatter.getInstance().format(goods_price, rateName, currencyPosition, currencySymbol, rateValue));
                        // Tapping a goods image opens that item's detail page by its goods_id.
                        img.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigator.openGoodsDetail(context, new String[]{goodsId});
                            }
                        });
                        vh.order_goods_list_layout.addView(theContainer);
                    }
                }
            } catch (Exception e) {
                // An exception while building goods rows is only printed; the rows added before it
                // stay, and hasFlashSaleGoods keeps whatever it had reached.
                e.printStackTrace();
            }
            // Only an unpaid (status 0) order with flash-sale goods gets the icon and the timer
            // here. A flash-sale order in any other status keeps the icon visibility from earlier
            // binds, except for status 11.
            if (hasFlashSaleGoods) {
                if ("0".equals(theOrderModel.order_status)) {
                    vh.iv_is_flash_sale.setVisibility(View.VISIBLE);
                    long serverTime = Long.parseLong(theOrderModel.server_time);
                    long savedServerTime = Long.parseLong(theOrderModel.order_time_int);
                    long  secondsLeft = 0;
                    // 闪购订单30分钟内需支付
                    if ((1800L - (serverTime- savedServerTime)) > 0) {
                        secondsLeft = 1800L - (serverTime- savedServerTime);
                        vh.ll_order_countdown.setVisibility(View.VISIBLE);
                        vh.ll_order_within_a_day.setVisibility(View.GONE);
                    } else {
                        vh.ll_order_countdown.setVisibility(View.GONE);
                        vh.ll_order_within_a_day.setVisibility(View.GONE);
                    }
                    vh.tv_goods_time.setTime(secondsLeft);
                    vh.tv_goods_time.startTimer();
                    vh.tv_goods_time.setShowDays(false);
                    vh.tv_goods_time.setTextColor(Color.parseColor("#f37800"));
                    vh.tv_goods_time.setCountdownTimerListener(new CountdownTextView.CountdownListener() {
                        @Override
                        public void onTick(int time) {
                            // On every tick the model's order_time_int, when positive, is lowered
                            // by the tick's time value. The next bind of this order reads the
                            // changed value both for the date and for the 1800 s check.
                            if (theOrderModel!=null&&!"".equals(theOrderModel.order_time_int)){
                                long oTime = Long.parseLong(theOrderModel.order_time_int);
                                if (oTime>0)
                                theOrderModel.order_time_int=oTime-time+"";
                            }
                        }
                        @Override
                        public void onFinish() {
                            // countdownEnded is set before notifying so that a following
                            // ACTION_TIME_END passes the receiver's check and leads to
                            // updateOrderStatus for the order id it carries.
                            vh.tv_goods_time.cancelTimer();
                            countdownEnded=true;
                            AccountManager.getInstance().notifyOrderTimeout(context,theOrderModel.order_id);
                            Logger.log("GB-MyOrdersFragment", "orderId2---"+theOrderModel.order_id);
                        }
                    });
                }
            } else {
                // An unpaid order without flash-sale goods shows the within-a-day row instead of
                // the countdown, unless is_offline_pay is exactly 1.
                vh.iv_is_flash_sale.setVisibility(View.GONE);
                if ("0".equals(theOrderModel.order_status) ) {
                    vh.ll_order_within_a_day.setVisibility(View.VISIBLE);
                    vh.ll_order_countdown.setVisibility(View.GONE);
                    if ("1".equals(theOrderModel.is_offline_pay)) {
                        vh.ll_order_within_a_day.setVisibility(View.GONE);
                    }
                }
            }
            // A final copy is needed because the click listener below captures it.
            final String finalPayActionType = payActionType;
            // Tapping anywhere on the row opens order detail after the login check, with the order
            // id, dispatch flag and the fragment's position as arguments.
            vh.get_order_detail_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PriceFormatter.checkLogin(context, true)) {
                        Navigator.openOrderDetail(context, false, 0, new String[]{theOrderModel.order_id, "", "", theOrderModel.had_dispatch_faster, position+""});
                    }
                }
            });

            vh.cancel_order_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unpaid order opens the reason dialog, whose choice comes back through
                    // a(). Statuses 1 and 2 open a yes/no dialog instead, and yes shows loading
                    // and calls cancelOrder. The two checks are separate ifs, but one status
                    // cannot match both.
                    if ("0".equals(theOrderModel.order_status) ) {//对于未付款的，展示冼着原因的dialog，取消待付款的订单
                        CancelReasonDialog.show((FragmentActivity) context, MyOrdersFragment.this, new Object[] { theOrderModel.order_id });
                    }
                    if ("1".equals(theOrderModel.order_status) || "2".equals(theOrderModel.order_status)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                        builder.setMessage(getResources().getString(R.string.text_cancel_order_tips))
                                .setPositiveButton(getResources().getString(R.string.text_btn_yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                showLoading(0);
                                                cancelOrder(theOrderModel.order_id);
                                            }
                                        }).setCancelable(true)
                                .setNegativeButton(getResources().getString(R.string.text_btn_no),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                        builder.show();
                    }
                }
            });
            vh.continue_to_pay_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PriceFormatter.checkLogin(context, true)) {
                        // Switches on the action fixed in bindOrder. An action of -1 matches no
                        // case, so tapping the button then does nothing.
                        switch (finalPayActionType) {
                            case "1":
                                Navigator.openOrderDetail(context, false, 0, new String[]{theOrderModel.order_id, "", "", theOrderModel.had_dispatch_faster, position+""});
                                break;
                            case "2":
                                AccountManager.getInstance().startShopping(context);
                                getActivity().finish();
                                break;
                            case "3":
                                // The dispatch request is sent only while had_dispatch_faster is
                                // 0, and dispatchOrder sets it to 1 on success.
                                if ("0".equals(theOrderModel.had_dispatch_faster)) {
                                    dispatchOrder(theOrderModel.order_id,theOrderModel);
                                }
                                break;
                            case "4":
                                // Loading stays visible through loadShippingInfo and loadTracking,
                                // whose callbacks hide it.
                                showLoading(0);
                                loadShippingInfo(theOrderModel.order_id, order_sn);
                                break;
                        }
                    }
                }
            });
        }

        /**
         * Holds one row's views. They are bound once in the constructor and reused by every
         * bindOrder on this holder.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.order_sn_textview) TextView order_sn_textview;
            @Bind(R.id.iv_is_flash_sale)ImageView iv_is_flash_sale;
            @Bind(R.id.order_date_textview) TextView order_date_textview;
            @Bind(R.id.ll_order_within_a_day)LinearLayout ll_order_within_a_day;
            @Bind(R.id.tv_goods_time)CountdownTextView tv_goods_time;
            @Bind(R.id.ll_order_countdown)LinearLayout ll_order_countdown;
            @Bind(R.id.order_status_textview) TextView order_status_textview;
            @Bind(R.id.get_order_detail_layout) LinearLayout get_order_detail_layout;
            @Bind(R.id.order_goods_list_layout) LinearLayout order_goods_list_layout;//表示商品列表布局
            @Bind(R.id.offline_pay_image) ImageView offline_pay_image;
            @Bind(R.id.cancel_order_button) Button cancel_order_button;//未支付取消或者支付后的取消
            @Bind(R.id.total_fee_textview) TextView total_fee_textview;
            @Bind(R.id.continue_to_pay_button) Button continue_to_pay_button;//点击继续支付或者查询物流
            @Bind(R.id.tv_text_arranged_ship) TextView tv_text_arranged_ship;
            @Bind(R.id.my_orders_extend_layout) LinearLayout my_orders_extend_layout;
            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Handles the three actions registered in onCreateContentView. A refresh reloads page 1
     * without changing the visible state view, continue-shopping closes the host activity, and
     * time-end calls updateOrderStatus with reason 4 for the extra orderId, but only when it is
     * not the empty string and a countdown here has finished.
     */
    BroadcastReceiver orderReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.valvato.app.gearbest.action.ACTION_REFRESH_ORDER_LIST_DATA")) {
                Logger.log("GB-MyOrdersFragment", "refresh order list data");
                page = 1;
                loadOrders();//刷新列表
            }  else if ("com.valvato.app.gearbest.action.ACTION_CONTINUE_SHOPPING".equals(action)) {
                getActivity().finish();
            }    else if ("com.valvato.app.gearbest.action.ACTION_TIME_END".equals(action)) {
                String orderId=intent.getStringExtra("orderId");
                Logger.log("GB-MyOrdersFragment", "orderId1" + orderId);
                if (!"".equals(orderId)) {
                    if (countdownEnded) {
                        updateOrderStatus(orderId,4);
                    }
                }
            }
        }
    };
}
