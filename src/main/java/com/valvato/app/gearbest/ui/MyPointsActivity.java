/*
 * Shows the user's points history as a paged list with a balance header, loading it from the
 * user/points endpoint one page at a time. setupViews wires pull-to-refresh, load-more and the
 * retry button; each sets the inherited currentPage and then calls loadPoints. loadPoints'
 * callbacks decide which of the four state views (list, loading, network error, no content) is
 * shown and whether more pages may be requested. refreshInProgress and loadingInProgress are
 * shared by the refresh listener, the touch listener and the callbacks, and setRefreshingState
 * clears them when a request completes or throws. setupViews relies on the fields bound in
 * initViews.
 */
package com.valvato.app.gearbest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.BaseRecyclerAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.mode.MyPointItem;
import com.valvato.app.gearbest.mode.MyPointModel;
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MyPointsActivity extends BaseActivity {

    @Bind(R.id.swipe_my_points)
    SwipeRefreshLayout swipe_my_points;
    @Bind(R.id.rl_my_points)
    LoadMoreRecyclerView rl_my_points;
    @Bind(R.id.noContentView)
    NoContentView noContentView;
    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @Bind(R.id.loading_view)
    LinearLayout loading_view;
    @Bind(R.id.network_error_msg)
    TextView network_error_msg;
    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;

    /**
     * Created in setupViews; its first item doubles as the header that carries the balance.
     */
    private MyPointsAdapter adapter;
    /**
     * Follows the swipe spinner: it changes only when setRefreshingState actually toggles the
     * spinner, and it makes a second pull a no-op.
     */
    private boolean refreshInProgress = false;
    /**
     * Set on every setRefreshingState call, load-more completions included, and read by the list's
     * touch listener.
     */
    private boolean loadingInProgress = false;
    /**
     * Created only if still null, so the same manager is reused.
     */
    private StaggeredGridLayoutManager layoutManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout whose IDs the view binder looks up; binding before this would fail on
        // the first required view.
        setContentView(R.layout.activity_my_points);
    }

    @Override
    protected void initViews() {
        // Populates all seven @Bind fields through MyPointsActivity$$ViewBinder.
        ButterKnife.bind(this);
        setTitle(R.string.title_my_points);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void setupViews() {
        adapter = new MyPointsAdapter(mContext);
        swipe_my_points.setColorSchemeResources(R.color.style_color_accent, R.color.style_color_accent, R.color.style_color_accent, R.color.style_color_accent);
        swipe_my_points.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a refresh is still running is ignored, so this gesture never starts
                // a second page-1 request.
                if (!refreshInProgress) {
                    currentPage = 1;
                    // Also sets loadingInProgress, so touches on the list are consumed until the
                    // request ends.
                    setRefreshingState(true);
                    loadPoints();
                }
            }
        });
        // Swallow touches on the list while a refresh is running.
        rl_my_points.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return loadingInProgress;
            }
        });
        rl_my_points.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped while the pull-to-refresh spinner shows, so currentPage is
                // not advanced during a page-1 reload.
                if (!swipe_my_points.isRefreshing()) {
                    // currentPage is advanced before the request and is rolled back on
                    // failure, so a failed page is requested again on the next load-more.
                    currentPage++;
                    loadPoints();
                }
            }
        });

        if (layoutManager == null) {
            // One span, vertical: the staggered grid lays items out as a single-column list.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }

        rl_my_points.setLayoutManager(layoutManager);
        rl_my_points.setItemAnimator(new DefaultItemAnimator());
        rl_my_points.setAdapter(adapter);

        // Row spacing is PriceFormatter.dip2px of 1.0, applied between rows by the decoration.
        int itemOffset = PriceFormatter.dip2px(mContext, 1.0F);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(true);
        itemDecoration.setSpacing(itemOffset);
        rl_my_points.addItemDecoration(itemDecoration);

        // Only picks the first state view; loadPoints runs either way, and its callbacks replace
        // this view when the request finishes.
        if (isNetworkAvailable()) {
            showStateView(loading_view);
        } else {
            showStateView(network_error_layout);
        }

        loadPoints();

        noContentView.setButton(R.string.go_shopping);
        // The empty-state button closes this screen with RESULT_OK and the extra view_home=true,
        // leaving the caller to act on that result.
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("view_home", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        AnalyticsTracker.getInstance().trackScreen(mContext, mContext.getString(R.string.screen_name_my_points), (String) null);
    }

    @OnClick(R.id.repeat_button)
    public void onClick(View view) {
        // Only the retry button is routed here; when no network is reported the tap does nothing
        // and the error view stays.
        switch (view.getId()) {
            case R.id.repeat_button:
                if (isNetworkAvailable()) {
                    retryLoad();
                }
                break;

        }
    }

    private void retryLoad() {
        try {
            currentPage = 1;
            if (isNetworkAvailable()) {
                showStateView(loading_view);
                // The list is scrolled to the top and cleared before reloading, so page 1 replaces
                // it rather than being appended.
                rl_my_points.scrollToPosition(0);
                if (adapter != null) {
                    adapter.setData(null);
                }
                loadPoints();
            } else {
                showStateView(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a page of 12 items turns preloading off, while a page of 20 or more turns it on.
     * Both flags are recomputed from the latest page alone.
     */
    private void updateLoadMoreState(int itemCount) {
        if (itemCount < 20) {
            rl_my_points.setPreLoading(false);
        } else {
            rl_my_points.setPreLoading(true);
        }

        // pageSize is inherited; a page shorter than it calls setLoadMoreFinish(false), and a full
        // one calls setLoadMoreFinish(true).
        if (itemCount < pageSize) {
            rl_my_points.setLoadMoreFinish(false);
        } else {
            rl_my_points.setLoadMoreFinish(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Example: when a load-more succeeds while the spinner is already off, only loadingInProgress
     * is cleared. refreshInProgress and the spinner change only when the requested state differs
     * from the spinner's current one.
     */
    private void setRefreshingState(boolean isRefreshing) {
        loadingInProgress = isRefreshing;
        if (swipe_my_points != null && swipe_my_points.isRefreshing() != isRefreshing) {
            refreshInProgress = isRefreshing;
            swipe_my_points.setRefreshing(isRefreshing);
        }
    }

    /**
     * Passes the chosen view together with all four state views to the inherited overload.
     */
    private void showStateView(View state) {
        showStateView(state, swipe_my_points, network_error_layout, loading_view, noContentView);
    }

    /**
     * Position 0 is drawn as the balance header and every other position as a record row; items,
     * setData and addData come from BaseRecyclerAdapter.
     */
    class MyPointsAdapter extends BaseRecyclerAdapter {

        private Context context;

        public MyPointsAdapter(Context context) {
            this.context = context;
        }

        // 2 = balance header (first row), 1 = plain record row
        @Override
        public int getItemViewType(int position) {
            // Example: with three items, positions report types 2, 1, 1, so the first item's note
            // and amounts are not drawn as a row; its balance feeds the header instead.
            if (position == 0 && items.size() > 0) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // getItemViewType returns only 1 or 2, so both cases here are covered.
            switch (viewType) {
                case 1:
                    viewHolder = new ViewHolder1(LayoutInflater.from(context).inflate(R.layout.my_points_item, parent, false));
                    break;
                case 2:
                    viewHolder = new ViewHolder2(LayoutInflater.from(context).inflate(R.layout.my_points_header_view, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast requires every item to be a MyPointItem, which is what loadPoints supplies.
            MyPointItem item = (MyPointItem) items.get(position);
            bindItem(item, holder, position);
        }

        private void bindItem(final MyPointItem pointItem, RecyclerView.ViewHolder viewHolder, int position) {
            // The type is recomputed from position, matching the choice made in
            // onCreateViewHolder.
            int type = getItemViewType(position);
            switch (type) {
                case 1:
                    ViewHolder1 itemViewHolder = (ViewHolder1) viewHolder;
                    String note = pointItem.note;
                    itemViewHolder.note_textview.setText(note);
                    String adddate = pointItem.adddate;
                    // adddate goes through Html.fromHtml, so markup in the date string is rendered
                    // rather than shown as text.
                    itemViewHolder.adddate_textview.setText(Html.fromHtml(adddate));
                    String income = pointItem.income;
                    String outgo = pointItem.outgo;
                    // When both income and outgo are non-zero the outgo text wins because it is
                    // set last; when both are "0" the text is cleared.
                    itemViewHolder.changed_description_textview.setText("");
                    // Example: income "25" with outgo "0" shows "+25", and income "0" with outgo
                    // "8" shows "-8". The comparison is by exact string, so "0.00" counts as
                    // non-zero.
                    if (!"0".equals(income)) {
                        itemViewHolder.changed_description_textview.setText("+" + income);
                    }
                    if (!"0".equals(outgo)) {
                        itemViewHolder.changed_description_textview.setText("-" + outgo);
                    }
                    break;

                case 2:
                    ViewHolder2 headerViewHolder = (ViewHolder2) viewHolder;
                    headerViewHolder.get_points_help_textview.setText(Html.fromHtml("<u>Learn to how to get points?</u>"));
                    // A new listener is attached on every bind, and it opens the help screen with
                    // the adapter's context.
                    headerViewHolder.get_points_help_textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.showPointsHelp(context);
                        }
                    });
                    if (position == 0) {
                        String balance = pointItem.balance;
                        // One point is worth $0.02 in credits.
                        Double credits = Double.valueOf(balance) * 0.02;
                        // Example: balance "150" gives 150 × 0.02 = 3.0, shown as "150 points
                        // which equal $3.00 credits." with both numbers bold and orange; Locale.US
                        // keeps the decimal separator a dot.
                        headerViewHolder.my_points_balance_textview.setText(Html.fromHtml("<b><font color='#ff8a00'>" + balance +
                                "</font></b> points which equal <b><font color='#ff8a00'>$" + String.format(Locale.US, "%.2f", credits) + "</font></b> credits."));
                    }
                    break;
            }
        }

        class ViewHolder1 extends RecyclerView.ViewHolder {

            @Bind(R.id.note_textview)
            TextView note_textview;
            @Bind(R.id.adddate_textview)
            TextView adddate_textview;
            @Bind(R.id.changed_description_textview)
            TextView changed_description_textview;

            ViewHolder1(View itemView) {
                super(itemView);
                // Fills the three fields through the matching $$ViewBinder; a row layout missing
                // any of those IDs fails here.
                ButterKnife.bind(this, itemView);
            }
        }

        class ViewHolder2 extends RecyclerView.ViewHolder {

            @Bind(R.id.my_points_balance_textview)
            TextView my_points_balance_textview;
            @Bind(R.id.get_points_help_textview)
            TextView get_points_help_textview;

            ViewHolder2(View itemView) {
                super(itemView);
                // Fills the balance and help fields through the matching $$ViewBinder.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Requests whatever page currentPage holds; callers set it first, to 1 for refresh and retry
     * or one higher for load-more.
     */
    private void loadPoints() {
        // The start time lets onFailure choose its message by how long the request took.
        final Long startTime = System.currentTimeMillis();
        try {
            String url = UrlBuilder.buildUrl("user", "points");
            JSONObject object = new JSONObject();
            // The request body is a JSON object with page and user_id.
            object.put("page", currentPage);
            object.put("user_id", getUserId());
            ApiClient.getInstance(mContext).request(url, object, MyPointModel.class, new ResponseCallback<MyPointModel>() {
                @Override
                public void onSuccess(MyPointModel response) {
                    if (response != null) {
                        List<MyPointItem> pointItems = response.points_record;
                        if (pointItems.size() > 0) {
                            showStateView(swipe_my_points);
                            // Page 1 replaces the list and copies the first record's balance into
                            // the cached user info's avaid_point; later pages are appended and the
                            // whole list is redrawn.
                            if (currentPage == 1) {
                                String balance = pointItems.get(0).balance;
                                if (getUserInfo() != null) {
                                    getUserInfo().avaid_point = balance;
                                }
                                adapter.setData(pointItems);
                            } else {
                                adapter.addData(pointItems);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page leaves the list as it is, while an empty first
                            // page shows the no-content view.
                            if (currentPage == 1) {
                                showStateView(noContentView);
                            }
                        }
                        // This also runs for empty pages, so a zero-length page passes 0 to both
                        // thresholds.
                        updateLoadMoreState(pointItems.size());
                    } else {
                        showStateView(noContentView);
                    }
                    setRefreshingState(false);
                }

                @Override
                public void onFailure(IOException e) {
                    // The list view is shown first; for page 1 the error layout then replaces it.
                    showStateView(swipe_my_points);
                    if (currentPage == 1) {
                        showStateView(network_error_layout);
                        // A failure within 3 seconds gets a different message than a slow one.
                        if (System.currentTimeMillis() - startTime < 3000L) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        // A failure on a later page keeps the loaded rows on screen and shows no
                        // error message.
                        currentPage--;
                    }
                    setRefreshingState(false);
                }
            });
        } catch (Exception e) {
            // Errors raised while building or sending the request are printed, and the refreshing
            // flags are cleared so pulls and touches work again.
            e.printStackTrace();
            setRefreshingState(false);
        }
    }

}
