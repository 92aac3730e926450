/*
 * Shows the user's product reviews as a paged list with pull-to-refresh, load-more, footer retry
 * and an empty state. initData reads the review type and an optional start timestamp from the
 * arguments, and initListener wires the swipe, retry and load-more listeners and then issues the
 * first request. Every load goes through loadReviews, which sends the next page number and the
 * review type to "/user/goods/review/list". Its callback stores the returned current page in
 * firstPageNumber and the total pages in currentPage, then picks which of the list, error, loading
 * or empty views to show through showView.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.adapter.UserReviewsAdapter;
import com.valvato.app.gearbest.model.account.bean.MyReviewItem;
import com.valvato.app.gearbest.model.account.bean.MyReviewModel;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.WrapContentLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.List;

import org.json.JSONObject;

public class MyReviewFragment extends BaseFragment {
    /**
     * Logging tag used when an activity result arrives.
     */
    public final String tag = "GB-MyReviewsActivity";
    @BindView(R.id.swipe_my_reviews)
    SwipeRefreshLayout swipe_my_reviews;
    @BindView(R.id.rl_my_reviews)
    LoadMoreRecyclerView rl_my_reviews;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;
    @BindView(R.id.noContentView)
    NoContentView noContentView;
    private UserReviewsAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager = null;

    private long lastLoadTime;
    /**
     * Sent to the server as the "isCommented" parameter; values 1 and 0 also select the label of
     * the load-time analytics event.
     */
    public int reviewsType = 0;  //评论类型
    /**
     * Cleared once the load-time event is sent and on any failure, so the event fires at most once
     * and never after a failed or unparsable load.
     */
    private boolean reportTiming = true;
    /**
     * Set just before each request and passed to trackLoad, so each trace measures that request
     * alone.
     */
    private long requestTime;
    /**
     * Read from the arguments; it is 0 when the caller passed no positive value, and 0 turns off
     * the load-time report.
     */
    private long startTime;
    /**
     * Stays 0 until the first report; the <= 0 check in the callback keeps it from being computed
     * twice.
     */
    private long loadDuration;
    private String pageName = "my_reviews";


    public MyReviewFragment() {

    }

    /**
     * startTime is stored only when positive, so initData's getLong falls back to 0 for a missing
     * or non-positive value.
     */
    public static MyReviewFragment newInstance(int reviewsType, long startTime) {

        Bundle args = new Bundle();

        args.putInt("reviews_type", reviewsType);
        if (startTime > 0) {
            args.putLong("startTime", startTime);
        }

        MyReviewFragment fragment = new MyReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            reviewsType = bundle.getInt("reviews_type");
            startTime = bundle.getLong("startTime");
        }
        // 0 means no page is loaded yet; loadReviews requests firstPageNumber + 1, so the first
        // request asks for page 1.
        firstPageNumber = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_reviews;
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter = new UserReviewsAdapter(context, this);
        swipe_my_reviews.setColorSchemeResources(R.color.orange_ffda00);
        // Resetting to 0 makes the next request fetch page 1; because the swipe is refreshing,
        // loadReviews keeps the old rows on screen until the response replaces them.
        swipe_my_reviews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstPageNumber = 0;
                loadReviews();
            }
        });
        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Ignored during a pull refresh so two loads don't overlap; disabling the swipe
                // blocks a refresh until the callback or showLoadFailure turns it back on.
                if (!swipe_my_reviews.isRefreshing()) {
                    swipe_my_reviews.setEnabled(false);
                    loadReviews();
                }
            }
        });
        rl_my_reviews.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads only while the last loaded page is below the total, e.g. after page 2 of 3
                // it requests page 3, after page 3 of 3 it does nothing.
                if (!swipe_my_reviews.isRefreshing() && firstPageNumber < currentPage) {
                    swipe_my_reviews.setEnabled(false);
                    loadReviews();
                }
            }
        });
        // Created only when absent, so a rebuilt view reuses the same layout manager instance.
        if (layoutManager == null) {
            layoutManager = new WrapContentLinearLayoutManager(LinearLayout.VERTICAL, RecyclerView.VERTICAL);
        }
        rl_my_reviews.setLayoutManager(layoutManager);
        rl_my_reviews.setAdapter(adapter);
        if (isLoggedIn()) {
            showView(loading_view);
        } else {
            showView(network_error_layout);
        }
        loadReviews();

        //缺省布局
        noContentView.setButton(R.string.go_shopping);
        noContentView.setButtonVisible(View.VISIBLE);
        noContentView.setTitle(R.string.write_reviews_to_point);
        noContentView.setImg(R.drawable.review_empty);
        // The empty-state button broadcasts a continue-shopping request and closes the host
        // activity.
        noContentView.setFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppBroadcastSender.getInstance().sendContinueShopping(context);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The debug line is written for any result with request code 1; only RESULT_OK reloads
        // from page 1 and posts "refresh_account" so EventBus subscribers can refresh too.
        if (requestCode == 1) {
            LogUtils.logDebugWithTag(tag, "用户成功发表了视频，执行刷新操作");
            if (resultCode == Activity.RESULT_OK) {
                loading_view.setVisibility(View.VISIBLE);
                firstPageNumber = 0;
                loadReviews();
                EventBus.getDefault().post(new MainEvent("refresh_account"));
            }
        }

    }

    /**
     * lastLoadTime is recorded first so showLoadFailure can tell how quickly a load failed.
     */
    private void loadReviews() {
        lastLoadTime = System.currentTimeMillis();
        try {
            // A fresh load that is not a pull refresh clears the list, scrolls to the top and
            // shows the loading view; later pages and pull refreshes keep the current rows.
            if (firstPageNumber < 1 && adapter != null && swipe_my_reviews != null && !swipe_my_reviews.isRefreshing()) {
                adapter.clearItems();
                if (rl_my_reviews != null) {
                    rl_my_reviews.scrollToPosition(0);
                }
                showView(loading_view);
            }
            if (adapter != null && rl_my_reviews != null) {
                // Posted so it runs after the list's current layout pass; notifying the last
                // position redraws the footer row with state 0.
                rl_my_reviews.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setFooterState(0);
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);

                    }
                });
            }

            if (swipe_my_reviews != null) {
                // Disabled while the request is in flight; every callback path turns it back on.
                swipe_my_reviews.setEnabled(false);
            }

            //开始loading新一页的数据
            ArrayMap<String, Object> additions = new ArrayMap<String, Object>();
            // Page numbers sent to the server start at 1: firstPageNumber 0 asks for page 1, 2
            // asks for page 3.
            additions.put("page", firstPageNumber + 1);
            additions.put("isCommented", reviewsType);
            requestTime = System.currentTimeMillis();
            RequestClient.getInstance(context).getString("/user/goods/review/list", additions, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int what, @Nullable Object extra, int statusCode, String response) {
                    // The load is traced before the activity check, so even a discarded response
                    // is recorded; bizScene links it to the render trace in the finally block.
                    String bizScene = TraceReporter.forFragment(MyReviewFragment.this)
                            .trackLoad(requestTime, "/user/goods/review/list", null, null, true);
                    long renderTime = System.currentTimeMillis();
                    // A response that arrives after the activity is gone or finishing is dropped
                    // without touching the views.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    List<MyReviewItem> moduleList = null;
                    boolean parseFailed = false;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("msg");
                        String dataStr = jsonObject.optString("data");
                        // A null model leaves both page counters unchanged and moduleList null.
                        MyReviewModel moduleModel = SerializationUtils.parseObject(dataStr, MyReviewModel.class);

                        if (moduleModel != null) {
                            // The page counters are updated even for a non-zero status; that case
                            // only shows the server message and leaves moduleList null.
                            firstPageNumber = moduleModel.curPage;
                            currentPage = moduleModel.totalPage;
                            moduleModel.status = status;
                            if (status == 0) {
                                moduleList = moduleModel.goods;
                            } else {
                                ToastHelper.getInstance(context).show(msg);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure also stops the load-time report for good.
                        parseFailed = true;
                        reportTiming = false;
                        e.printStackTrace();
                    } finally {
                        // Runs even if parsing threw; then the load failure state is shown. With
                        // page <= 1 and no usable list, the empty view is shown. A later page
                        // appends moduleList, which may be null here.
                        if (parseFailed) {
                            showLoadFailure();
                        } else if (firstPageNumber <= 1) {
                            if (moduleList == null || moduleList.size() == 0) {
                                showView(noContentView);
                            } else {
                                adapter.setItems(moduleList);
                                adapter.setFooterState(1);
                                adapter.notifyDataSetChanged();
                                showView(swipe_my_reviews);
                            }
                        } else {
                            // Later pages append; footer state 1 is set only once the last page is
                            // reached, e.g. curPage 3 with totalPage 3.
                            adapter.addItems(moduleList);
                            if (firstPageNumber >= currentPage) {
                                adapter.setFooterState(1);
                            }
                            adapter.notifyDataSetChanged();
                            showView(swipe_my_reviews);
                        }
                        // The swipe is reset on every non-dropped response, whatever view was
                        // chosen above.
                        if (swipe_my_reviews != null && swipe_my_reviews.isRefreshing()) {
                            swipe_my_reviews.setRefreshing(false);
                        }
                        if (swipe_my_reviews != null) {
                            swipe_my_reviews.setEnabled(true);
                        }

                        // Example: startTime 1000 and now 2500 give loadDuration 1500, sent under
                        // the label for reviewsType; any other type just clears the flag.
                        if (loadDuration <= 0 && startTime > 0 && reportTiming) {
                            loadDuration = System.currentTimeMillis() - startTime;
                            if (loadDuration > 0) {
                                switch (reviewsType) {
                                    case 1:
                                        AnalyticsTracker.getInstance().sendTimingEvent("User center loading time",
                                                loadDuration, "My review Time", "View comments Time");
                                        reportTiming = false;
                                        break;
                                    case 0:
                                        AnalyticsTracker.getInstance().sendTimingEvent("User center loading time",
                                                loadDuration, "My review Time", "Submit comments Time");
                                        reportTiming = false;
                                        break;
                                    default:
                                        reportTiming = false;
                                        break;
                                }
                            }
                        }
                        // renderTime was taken before parsing, so the render trace covers parsing
                        // and view updates.
                        TraceReporter.forFragment(MyReviewFragment.this)
                                .trackRender(pageName, renderTime, bizScene);
                    }
                }

                @Override
                public void onFailure(int what, @Nullable Object extra, int statusCode, @Nullable Exception e) {
                    // The failed load is traced, timing is turned off and the same failure view as
                    // a parse error is shown.
                    TraceReporter.forFragment(MyReviewFragment.this)
                            .trackLoad(requestTime, "/user/goods/review/list", null, null, false);
                    reportTiming = false;
                    if (e != null) {
                        e.printStackTrace();
                    }
                    showLoadFailure();
                }
            });
        } catch (Exception e) {
            // Catches errors raised while building or sending the request and handles them like a
            // failed load.
            reportTiming = false;
            e.printStackTrace();
            showLoadFailure();
        }
    }

    /**
     * The retry button reloads from page 1 only for a logged-in user; otherwise the click does
     * nothing.
     */
    @OnClick({R.id.repeat_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:

                if (isLoggedIn()) {
                    firstPageNumber = 0;
                    loadReviews();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns early when the activity is gone so no view is touched after the screen closes.
     */
    private void showLoadFailure() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (swipe_my_reviews != null && swipe_my_reviews.isRefreshing()) {
            swipe_my_reviews.setRefreshing(false);
        }
        if (swipe_my_reviews != null) {
            swipe_my_reviews.setEnabled(true);
        }
        // With no page loaded, the full-screen error replaces everything; otherwise the loaded
        // rows stay visible.
        if (firstPageNumber < 1) {
            // A failure within 3000 ms of starting the load shows tips_2, a slower one tips_1;
            // e.g. failing after 1200 ms picks tips_2.
            if (System.currentTimeMillis() - lastLoadTime < 3000) {
                network_error_msg.setText(R.string.network_error_tips_2);
            } else {
                network_error_msg.setText(R.string.network_error_tips_1);
            }
            showView(network_error_layout);
        } else {    //当前这一页是2，3，4，5。。。页
            // firstPageNumber is unchanged, so a footer retry requests the same page again.
            adapter.setFooterState(2);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            showView(swipe_my_reviews);
        }
    }

    /**
     * Makes the given view visible and hides the other three of the list, error, loading and empty
     * views.
     */
    private void showView(View view) {
        //将view显示,其它的view为隐藏
        showOnlyView(view, swipe_my_reviews, network_error_layout, loading_view, noContentView);
    }
}
