/*
 * Fragment that shows a paged list of reservation records fetched from "/user/reservation/list",
 * with pull-to-refresh, load-more and a retry row. initListener reads the data type argument,
 * builds the adapter, wires the refresh, load-more and retry callbacks and starts the first
 * request. loadPage requests page firstPageNumber + 1. Its success callback parses the reply,
 * advances the counter and fills or extends the adapter. Its failure path shows either a
 * full-screen error or an error footer. Refresh, empty-view retry and the repeat button all reset
 * the counter to 0 before calling loadPage. One of four panels (loading, list, empty, network
 * error) is visible at a time.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.SpacingItemDecoration;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.adapter.SubscribeAdapter;
import com.valvato.app.gearbest.model.account.bean.SubscribeDataModel;
import com.valvato.app.gearbest.model.account.bean.SubscribeItemModel;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubscribeFragment extends BaseFragment {

    private final String logTag4 = SubscribeFragment.class.getSimpleName();

    /**
     * Chosen from the fragment arguments in initListener and passed to the adapter; it also picks
     * the "type" request parameter.
     */
    private int dataType;

    @BindView(R.id.swipe_subscribe)
    SwipeRefreshLayout swipeSubscribe;
    @BindView(R.id.rl_subscribe)
    LoadMoreRecyclerView recyclerview;
    @BindView(R.id.noContentView)
    NoContentView emptyContainer;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.network_error_layout)
    LinearLayout networkView;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;

    /**
     * Server-reported total from the last parsed reply; loadMore compares the shown row count
     * against it.
     */
    private int totalCount;
    private SubscribeAdapter adapter;

    /**
     * Puts the footer row, the adapter's last item, back to state 0 before a request; later code
     * sets state 1 after a result or state 2 after a later-page failure.
     */
    private void resetFooter() {
        adapter.setFooterState(0);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    /**
     * Start time of the latest request, read by both callbacks when they report load timing.
     */
    private long requestStartTime;

    private String statsName = "reservations";

    private void loadPage() {
        lastLoadTime = System.currentTimeMillis();
        try {
            // Only a fresh first-page load that is not a pull-to-refresh clears the list and shows
            // the loading panel; during a pull the old rows stay on screen until the reply
            // arrives.
            if (firstPageNumber == 0 && adapter != null && swipeSubscribe != null && !swipeSubscribe.isRefreshing()) {
                adapter.clearItems();
                showLoadingView();
            }
            if (adapter != null && recyclerview != null) {
                // Posting defers the footer notification to the view's message queue, outside the
                // callback that started this load.
                recyclerview.post(this::resetFooter);
            }
            if (swipeSubscribe != null) {
                // Swipe is disabled while a request is in flight and re-enabled in both onSuccess
                // and onLoadFailed.
                swipeSubscribe.setEnabled(false);
            }
            requestStartTime = System.currentTimeMillis();
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("page", firstPageNumber + 1);
            // dataType 1 sends type 1; any other value, e.g. 2, sends type 0.
            int type = 0;
            if (dataType == 1) {
                type = 1;
            }
            params.put("type", type);
            RequestClient.getInstance(context).getString("/user/reservation/list", params, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    // The failure trace is recorded with success false, and no render trace
                    // follows it.
                    TraceReporter.forFragment(SubscribeFragment.this)
                            .trackLoad(requestStartTime, "/user/reservation/list", null, null, false);
                    onLoadFailed();
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String result) {
                    String traceId = TraceReporter.forFragment(SubscribeFragment.this)
                            .trackLoad(requestStartTime, "/user/reservation/list", null, null, true);
                    long renderStartTime = System.currentTimeMillis();
                    List<SubscribeItemModel> items = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.optString("data");
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("msg");
                        // If parsing yields null, items stays an empty list and the page counter
                        // does not move.
                        SubscribeDataModel dataModel = SerializationUtils.parseObject(data, SubscribeDataModel.class);
                        if (dataModel != null) {
                            // The page counter only moves forward when data parses with status 0;
                            // otherwise it stays put, so a retry asks for the same page again.
                            totalCount = dataModel.total;
                            if (status == 0) {
                                dataModel.currentPage = firstPageNumber + 1;
                                firstPageNumber = dataModel.currentPage;
                                // dataModel.list may be null; the first-page branch below treats
                                // null like an empty list.
                                items = dataModel.list;
                            } else if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.getInstance(context).show(msg);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are swallowed, and the finally block still updates the UI
                        // with whatever items holds.
                        e.printStackTrace();
                    } finally {
                        // The counter has already advanced on success, so a value above 1 means a
                        // later page arrived: loading page 3 moves it from 2 to 3 and appends the
                        // rows.
                        if (firstPageNumber > 1) {
                            // 第一页之后的分页数据
                            int familyCount = adapter.getTotalCount();
                            adapter.addItems(items);
                            adapter.setFooterState(1);
                            // The inserted range starts at the old count; with 10 rows before and
                            // 10 new ones, the range is (10, 10).
                            adapter.notifyItemRangeInserted(familyCount, adapter.getTotalCount() - familyCount);
                            showContentView();
                        } else if (items == null || items.size() == 0) {
                            // 第一页，无数据
                            if (adapter.getItems() != null && adapter.getItems().size() != 0) {
                                adapter.setFooterState(1);
                                adapter.notifyDataSetChanged();
                                showContentView();
                            } else {
                                showEmptyView();
                            }
                        } else {
                            // 第一页, 有数据
                            adapter.setItems(items);
                            adapter.setFooterState(1);
                            adapter.notifyDataSetChanged();
                            showContentView();
                        }
                    }
                    // Ends the pull-to-refresh spinner once the reply has been applied.
                    if (swipeSubscribe != null && swipeSubscribe.isRefreshing()) {
                        swipeSubscribe.setRefreshing(false);
                    }
                    if (swipeSubscribe != null) {
                        swipeSubscribe.setEnabled(true);
                    }
                    // The render trace is tied to the load trace through the id returned above.
                    TraceReporter.forFragment(SubscribeFragment.this)
                            .trackRender(statsName, renderStartTime, traceId);
                }
            });
        } catch (Exception e) {
            // An exception thrown while building or sending the request is handled like a network
            // failure.
            e.printStackTrace();
            onLoadFailed();
        }
    }

    /**
     * Bound to the swipe layout; resetting the counter makes the reply replace the list as page 1.
     */
    private void refreshData() {
        LogUtils.logDebugWithTag(logTag4, "onRefresh");
        firstPageNumber = 0;
        loadPage();
    }

    private void loadMore() {
        // Loads more only while fewer rows are shown than the server total; the footer row in the
        // adapter count is left out of the comparison.
        if (!swipeSubscribe.isRefreshing() && recyclerview.getAdapter() != null && recyclerview.getAdapter().getItemCount() - 1 < totalCount) {
            // Only reached when not refreshing, so the list uses the footer rather than the
            // spinner for load-more.
            swipeSubscribe.setRefreshing(false);
            loadPage();
        }
    }

    /**
     * Set at the start of every loadPage; onLoadFailed measures how quickly the failure came back.
     */
    private long lastLoadTime;

    private void onLoadFailed() {
        // A failure during pull-to-refresh stops the indicator here.
        if (swipeSubscribe != null && swipeSubscribe.isRefreshing()) {
            swipeSubscribe.setRefreshing(false);
        }
        if (swipeSubscribe != null) {
            swipeSubscribe.setEnabled(true);
        }
        // A counter of 0 or 1 shows the full-screen error panel. The message depends on elapsed
        // time since loadPage began: a failure after 1200 ms shows tips_2, and one after 5000 ms
        // shows tips_1.
        if (firstPageNumber <= 1) {
            if (System.currentTimeMillis() - lastLoadTime < 3000L) {
                network_error_msg.setText(R.string.network_error_tips_2);
            } else {
                network_error_msg.setText(R.string.network_error_tips_1);
            }
            showNetworkErrorView();
        } else {
            // 错误显示在列表底部
            adapter.setFooterState(2);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            showContentView();
        }
    }

    /**
     * The counter is not reset, so the retry asks again for the page after the last one received.
     */
    private void retryLoad() {
        if (!swipeSubscribe.isRefreshing()) {
            swipeSubscribe.setRefreshing(false);
            loadPage();
        }
    }

    /**
     * Each show method makes one of the four panels visible and hides the other three.
     */
    private void showContentView() {
        swipeSubscribe.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        emptyContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        swipeSubscribe.setVisibility(View.GONE);
    }

    private void showNetworkErrorView() {
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.VISIBLE);
        swipeSubscribe.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        swipeSubscribe.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Fresh-listener callback of the empty view; it restarts paging from page 1.
     */
    private void onEmptyRetry(View v) {
        firstPageNumber = 0;
        loadPage();
    }

    public static SubscribeFragment newInstance(int dataType) {
        Bundle bundle = new Bundle();
        // The key must match the one read in initListener; without it the type falls back to 1.
        bundle.putInt("SUBSCRIBE_DATA_TYPE", dataType);
        SubscribeFragment subscribeFragment = new SubscribeFragment();
        subscribeFragment.setArguments(bundle);
        return subscribeFragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Starting from 0 makes the first loadPage request page 1.
        firstPageNumber = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    protected void initListener() {
        super.initListener();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key and a missing bundle both give dataType 1.
            dataType = bundle.getInt("SUBSCRIBE_DATA_TYPE", 1);
        } else {
            dataType = 1;
        }

        // The adapter is created here, so it is null until this method runs; loadPage's early
        // steps check for that.
        adapter = new SubscribeAdapter(context, dataType);
        recyclerview.setLayoutManager(new WrapLinearLayoutManager(context));
        recyclerview.setAdapter(adapter);

        // getDimension returns pixels as a float, and the int cast truncates it. Left, right and
        // top spacing use the same dimension, and the bottom spacing is 0.
        int space_top = (int) context.getResources().getDimension(R.dimen.dimen_10);
        int space_left = (int) context.getResources().getDimension(R.dimen.dimen_10);
        int space_right = (int) context.getResources().getDimension(R.dimen.dimen_10);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(context);
        spacingItemDecoration.setSpacing(space_left, space_right, space_top, 0);
        recyclerview.addItemDecoration(spacingItemDecoration);

        swipeSubscribe.setColorSchemeResources(R.color.orange_ffda00);
        swipeSubscribe.setOnRefreshListener(this::refreshData);
        recyclerview.setOnLoadMoreListener(this::loadMore);
        adapter.setOnRetryListener(this::retryLoad);
        // The loading panel is shown before the first request, because loadPage's own
        // clear-and-show step skips the case where the adapter already exists but nothing has
        // loaded.
        showLoadingView();
        loadPage();

        emptyContainer.setImg(R.drawable.icon_subscribe_empty);
        emptyContainer.setTitle(R.string.msg_subscr_no_data);
        emptyContainer.setFreshListener(this::onEmptyRetry);
    }

    /**
     * The repeat button sits in the network error layout; when the user is not logged in, a tap
     * does nothing.
     */
    @OnClick({R.id.repeat_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                if (isLoggedIn()) {
                    // network error repeat
                    firstPageNumber = 0;
                    loadPage();
                }
                break;
            default:
                break;
        }
    }
}
