/*
 * Shows the user's reviews as a paged, pull-to-refresh list, switching between the list, loading,
 * network-error and empty views according to each response. loadReviews sends the current page and
 * user id to the review endpoint; its callback replaces the adapter data on page 1 or appends on
 * later pages, updates the load-more flags and clears the refreshing state. Pull-to-refresh, the
 * empty view's listener, the retry button and a successful post-review result restart from page 1,
 * while reaching the end of the list advances the page. All of these paths share the inherited
 * page counter, and a failed later page steps it back.
 */
package com.valvato.app.gearbest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c.a.c_2;
import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.adapter.UserReviewsAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.event.AccountRefreshEvent;
import com.valvato.app.gearbest.mode.MyReviewModel;
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class MyReviewsActivity extends BaseActivity {
    public final String logTag = "GB-MyReviewsActivity";
    @Bind(R.id.loading_view)
    LinearLayout loading_view;
    @Bind(R.id.network_error_msg)
    TextView network_error_msg;
    @Bind(R.id.repeat_button)
    com.valvato.app.gearbest.widget.CenterDrawableButton repeat_button;
    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @Bind(R.id.noContentView)
    NoContentView noContentView;
    @Bind(R.id.rl_my_reviews)
    LoadMoreRecyclerView rl_my_reviews;
    @Bind(R.id.swipe_my_reviews)
    SwipeRefreshLayout swipe_my_reviews;

    private UserReviewsAdapter reviewsAdapter;
    /**
     * Guards onRefresh against starting another page-1 load; it is written only in setRefreshing,
     * and only when the spinner's state differs from the requested one.
     */
    private boolean refreshing = false;
    /**
     * Returned by the list's touch listener, so while true every touch on the list is consumed;
     * setRefreshing keeps it equal to the last requested state.
     */
    private boolean touchBlocked = false;

    /**
     * Created once and reused if initViews runs again, so the list keeps the same layout manager.
     */
    private StaggeredGridLayoutManager layoutManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reviews);
    }

    @Override
    protected void initActionBar() {
        // initViews reads the bound fields, so binding has to happen before it, and the layout set
        // in onCreate must already be in place.
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().trackScreen(context, context.getString(R.string.screen_name_my_reviews), (String) null);
        setTitle(R.string.title_my_reviews);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        reviewsAdapter = new UserReviewsAdapter(context);
        swipe_my_reviews.setColorSchemeResources(R.color.style_color_accent,
                R.color.style_color_accent,
                R.color.style_color_accent, R.color.style_color_accent);

        swipe_my_reviews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!refreshing) {
                    // Resetting to page 1 makes the response callback replace the adapter data
                    // rather than append to it.
                    page = 1;
                    setRefreshing(true);
                    loadReviews();
                }
            }
        });

        /*
         * setOnTouchListener use this to block touch events on the list
         * while data is being refreshed
         */
        rl_my_reviews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, which keeps scrolls and taps off the list
                // while a refresh is running.
                return touchBlocked;
            }
        });

        rl_my_reviews.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While a pull-to-refresh is running, load-more is ignored so the page is not
                // advanced on top of a reset to 1.
                if (!swipe_my_reviews.isRefreshing()) {
                    page++;
                    loadReviews();
                }
            }
        });
        if (layoutManager == null) {
            // One span in vertical orientation makes the staggered grid act as a single-column
            // list.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        rl_my_reviews.setLayoutManager(layoutManager);
        // set recycler view Animation
        rl_my_reviews.setItemAnimator(new DefaultItemAnimator());
        rl_my_reviews.setAdapter(reviewsAdapter);
        // set recycler view space
        int spacePx = PriceFormatter.dip2px(context, 1);
        SpacingItemDecoration decoration = new SpacingItemDecoration(true);
        decoration.setSpace(spacePx);
        rl_my_reviews.addItemDecoration(decoration);
        // The first state view depends only on connectivity at start; loadReviews is still called
        // when offline, and its callback then decides what stays shown.
        if (isNetworkAvailable()) {
            showStateView(loading_view);
        } else {
            showStateView(network_error_layout);
        }
        loadReviews();

        // The empty view's button is hidden; the listener set below reloads from page 1 instead.
        noContentView.setButton(R.string.go_shopping);
        noContentView.setButtonVisible(View.GONE);
        noContentView.setTitle(R.string.others_dont_forget);
        noContentView.setImg(R.drawable.my_reviews_warn);
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadReviews();
            }
        });
    }

    /**
     * Restarts from page 1: when online it shows the loading view, scrolls to the top and clears
     * the adapter before requesting; when offline it only shows the error layout, though page has
     * already been reset.
     */
    private void reloadReviews() {
        try {
            page = 1;
            if (isNetworkAvailable()) {
                showStateView(loading_view);
                rl_my_reviews.scrollToPosition(0);
                if (reviewsAdapter != null) {
                    reviewsAdapter.setData(null);
                }
                loadReviews();
            } else {
                showStateView(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * touchBlocked always follows the requested state, but the spinner and the refreshing flag
     * change only when the spinner's current state differs, so a repeated call with the same value
     * leaves refreshing untouched.
     */
    private void setRefreshing(boolean isRefresh) {
        touchBlocked = isRefresh;
        if (swipe_my_reviews != null
                && swipe_my_reviews.isRefreshing() != isRefresh) {
            refreshing = isRefresh;
            swipe_my_reviews.setRefreshing(isRefresh);
        }
    }

    /**
     * Every state change goes through here with the same four candidate views, so callers only
     * name the one to show.
     */
    private void showStateView(View view) {
        showOnly(view, swipe_my_reviews, network_error_layout,
                loading_view, noContentView);
    }

    /**
     * 获取数据
     */
    private void loadReviews() {
        // Start time of this request; onFailure uses the elapsed time to choose the error message.
        final Long startTime = System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("user", "get_reviews_by_user");
            JSONObject param = new JSONObject();
            param.put("page", page);
            // page is read here when the request is built, but the callback reads the field again
            // later, so a page change in between alters how the response is applied.
            param.put("user_id", getUserId());
            ApiClient.getInstance(context).request(url, param, MyReviewModel.class, new ResponseCallback<MyReviewModel>() {
                @Override
                public void onSuccess(MyReviewModel target) {
                    if (target != null) {
                        // A missing or non-numeric total_points leaves the points as they were.
                        try {
                            int total_points = Integer.parseInt(target.total_points);
                            reviewsAdapter.setExtraPoints(total_points);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // list_data has to be non-null here; an empty list on page 1 shows the
                        // empty view, while on a later page it leaves the current rows in place.
                        List list_data = target.list_data;
                        Logger.log(logTag, "list data:" + list_data.size());
                        if (list_data.size() > 0) {
                            showStateView(swipe_my_reviews);
                            // Page 1 replaces the data; later pages append and then notify, e.g.
                            // page 3 with 20 items adds them after the rows already shown.
                            if (page == 1) {
                                reviewsAdapter.setData(list_data);
                            } else {
                                reviewsAdapter.addData(list_data);
                                reviewsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (page == 1) {
                                showStateView(noContentView);
                            }
                        }
                        // Runs for empty batches too, so a zero-item page turns preloading off and
                        // passes false to setLoadMoreFinish.
                        updateLoadMoreState(list_data.size());
                    } else {
                        //数据为空的界面
                        showStateView(noContentView);
                    }
                    // Reached on both branches of the null check, so touch blocking and the
                    // spinner end with each response that does not throw.
                    setRefreshing(false);
                }

                @Override
                public void onFailure(IOException e) {
                    // The list is shown first so a failed later page keeps existing rows visible;
                    // only page 1 switches on to the error layout. A failed later page is asked
                    // for again on the next load-more.
                    showStateView(swipe_my_reviews);
                    if (page == 1) {//第一页的时候弹出网络错误界面
                        showStateView(network_error_layout);
                        Long interval = System.currentTimeMillis() - startTime;
                        // A failure returned after 1,200 ms gets network_error_tips_2; one after
                        // 3,000 ms or more gets network_error_tips_1.
                        if (interval < 3000L) {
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
        } catch (Exception e) {
            // If building or sending the request throws, no callback will run, so the refreshing
            // state is cleared here instead.
            e.printStackTrace();
            setRefreshing(false);
        }
    }

    /**
     * Sets two flags from the size of the last batch: preloading stays on only for batches of at
     * least 20 items, and setLoadMoreFinish receives true only when the batch reached pageSize.
     * For example, a batch of 20 turns preloading on and, if pageSize is 20, passes true; a batch
     * of 7 turns preloading off and passes false.
     */
    private void updateLoadMoreState(int loadedItemSize) {
        if (loadedItemSize < 20) {    //返回item小于20个，则将预加载状态置为false
            rl_my_reviews.setPreLoading(false);
        } else {
            rl_my_reviews.setPreLoading(true);
        }
        if (loadedItemSize < pageSize) {
            rl_my_reviews.setLoadMoreFinish(false);
        } else {
            rl_my_reviews.setLoadMoreFinish(true);
        }
    }

    /**
     * Retry reloads only when a network is available; offline taps do nothing, leaving the error
     * layout shown.
     */
    @OnClick({R.id.repeat_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                if (isNetworkAvailable()) {
                    reloadReviews();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful review post reloads the list from page 1 and sends an
        // AccountRefreshEvent; other request codes or results change nothing.
        if (requestCode == RequestCodes.REQUEST_POST_REVIEW) {
            Logger.log(logTag, "用户成功发表了视频，执行刷新操作");
            if (resultCode == Activity.RESULT_OK) {
                // The loading view is made visible directly; when online, reloadReviews then shows
                // it again through showStateView.
                loading_view.setVisibility(View.VISIBLE);
                reloadReviews();
                c_2.a().d(new AccountRefreshEvent("refresh_account"));
            }
        }
    }
}
