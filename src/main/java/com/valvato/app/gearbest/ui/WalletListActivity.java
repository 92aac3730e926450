/*
 * Shows the user's wallet transaction history as a paged, pull-to-refresh list, and swaps loading,
 * empty and network-error panels in around it. initData binds views, sets up the toolbar, reads
 * currency formatting settings from preferences and registers a receiver that rereads them when
 * the currency changes. setupViews wires the list, its adapter and listeners, then sends the first
 * request. loadWalletList posts the current page and user id, replaces or appends rows, picks a
 * panel and updates the load-more state from the page's size. The page counter and the loading and
 * touchBlocked flags are shared by the refresh, load-more and response paths.
 */
package com.valvato.app.gearbest.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.BaseRecyclerAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.tracking.AnalyticsTracker;
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.mode.WalletListModel;
import com.valvato.app.gearbest.mode.WalletListModelMy_wallet_list;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 账户明细
 */
public class WalletListActivity extends BaseActivity {

    /**
     * Holds one row's four text views. The constructor binds them from the row view so bindItem
     * can write to them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.note_textview)
        TextView note_textview;
        @Bind(R.id.waste_type)
        TextView waste_type;
        @Bind(R.id.adddate_textview)
        TextView adddate_textview;
        @Bind(R.id.changed_description_textview)
        TextView changed_description_textview;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adapter over the base class's items list, which the response callback fills through setItems
     * and addItems.
     */
    class WalletListAdapter extends BaseRecyclerAdapter {

        private Context context;

        public WalletListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false, so the parent only supplies layout params and the
            // RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.my_wallet_list_item, parent, false);
            return new ViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast assumes every item is a wallet entry; any other item type throws
            // ClassCastException.
            bindItem((WalletListModelMy_wallet_list) items.get(position), holder, position);
        }

        private void bindItem(WalletListModelMy_wallet_list wallet_info, RecyclerView.ViewHolder holder, int position) {
            ViewHolder h = (ViewHolder) holder;

            String adddate = wallet_info.getAdd_time2();
            h.adddate_textview.setText(adddate);

            String waste_type = wallet_info.getTransaction_type();
            h.waste_type.setText(waste_type);

            String note = wallet_info.getSource_transaction();
            h.note_textview.setText(note);

            // Amounts arrive as strings and are compared with the literal "0", so "0.00" counts as
            // non-zero. When both are non-zero, the expense branch runs last and its "-" text
            // replaces the "+" refund text. When both are "0", neither branch sets the text.
            String expense_amount = wallet_info.getExpense_amount();
            String refund_amount = wallet_info.getRefund_amount();

            if(!"0".equals(refund_amount)){
                h.changed_description_textview.setText("+"+ PriceFormatter.getInstance().formatPrice(refund_amount, rateName, currencyPosition, currencyValue, rateValue));
            }

            if(!"0".equals(expense_amount)){
                h.changed_description_textview.setText("-"+PriceFormatter.getInstance().formatPrice(expense_amount, rateName, currencyPosition, currencyValue, rateValue));
            }


        }
    }

    @Bind(R.id.noContentView)
    NoContentView emptyView;
    @Bind(R.id.swipe_my_wallet_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rl_my_wallet_list)
    LoadMoreRecyclerView recyclerView;
    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @Bind(R.id.loading_view)
    LinearLayout loadingView;

    private WalletListAdapter adapter;
    /**
     * Mirrors the swipe indicator as set through setRefreshing, and makes onRefresh ignore pulls
     * while it is true.
     */
    private boolean loading = false;
    /**
     * While true, the list's touch listener consumes every touch, so the list cannot be scrolled
     * or tapped.
     */
    private boolean touchBlocked = false;


    /**
     * Created once and reused if setupViews runs again.
     */
    private StaggeredGridLayoutManager layoutManager = null;


    /**
     * These four strings are the currency arguments every formatPrice call in bindItem receives.
     * initData and currencyReceiver load them with the same keys and defaults.
     */
    private String rateName;//货币名称

    private String currencyPosition;

    private String rateValue;//汇率

    private String currencyValue;//货币值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_list);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Must run before any bound view is touched. It throws if a required view is missing from
        // activity_my_wallet_list.
        ButterKnife.bind(this);
        Analytics.trackScreen("Product Information - Screen");
        setTitle(R.string.my_gb_wallet);
        // The cast to Toolbar.LayoutParams holds only while the title view sits directly in the
        // Toolbar. The gravity change pins the title to the left.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) getToolbarTitle().getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        getToolbarTitle().setLayoutParams(layoutParams);
        // setElevation exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) getToolbar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Defaults apply when a key is absent: "USD", position "1", rate "1" and symbol "$".
        rateName = PrefsHelper.getInstance().getString(mContext, "prefs_ratename", "USD");
        currencyPosition = PrefsHelper.getInstance().getString(mContext, "prefs_currencyposition", "1");
        rateValue = PrefsHelper.getInstance().getString(mContext, "prefs_ratevalue", "1");
        currencyValue = PrefsHelper.getInstance().getString(mContext, "prefs_currencyvalue", "$");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY");
        registerReceiver(currencyReceiver, filter);
    }


    BroadcastReceiver currencyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action is handled. The new values reach rows bound afterwards, because
            // nothing here rebinds the rows already on screen.
            if (action.equals("com.valvato.app.gearbest.action.ACTION_MODIFY_CURRENCY")) {
                rateName=PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
                currencyPosition=PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
                rateValue=PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
                currencyValue=PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(currencyReceiver);
    }

    @Override
    protected void setupViews() {
        adapter = new WalletListAdapter(mContext);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request runs is ignored. page resets to 1 so the response
                // replaces the whole list.
                if (loading) {
                    return;
                }
                page = 1;
                setRefreshing(true);
                loadWalletList();
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event before the list handles it.
                return touchBlocked;
            }
        });
        recyclerView.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skipped while the pull-to-refresh indicator is showing, so this listener does
                // not start a next-page request during a refresh.
                if (!swipeRefreshLayout.isRefreshing()) {
                    // The page number moves forward before the request is sent. On failure it is
                    // rolled back, so the next load-more asks for the same page again.
                    page++;
                    loadWalletList();
                }
            }
        });
        if (layoutManager == null) {
            // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, so the
            // grid behaves as a plain vertical list.
            layoutManager = new StaggeredGridLayoutManager(1, 1);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // A 1dp gap between rows, converted to pixels for the screen's density.
        int space = PriceFormatter.dpToPx(mContext, 1.0F);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(true);
        spacingItemDecoration.setSpace(space);
        recyclerView.addItemDecoration(spacingItemDecoration);

        // The loading panel appears only when a network is reported. Either way the first request
        // is sent, and its callback picks the next panel.
        if (isNetworkAvailable()) {
            showView(loadingView);
        } else {
            showView(network_error_layout);
        }
        loadWalletList();
        emptyView.setButton(R.string.go_shopping);
        // The empty panel's button ends this screen with RESULT_OK and a view_home extra in the
        // result intent for the calling activity to read.
        emptyView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("view_home", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        AnalyticsTracker.getInstance().trackScreen(mContext, mContext.getString(R.string.screen_name_my_points), null);
    }

    /**
     * Example with pageSize 20: a page of 15 rows calls setPreLoading(false) and
     * setLoadMoreFinish(false), while a page of 20 sets both to true. The first check uses the
     * literal 20 and the second uses pageSize, so they differ only when pageSize is not 20.
     */
    private void updateLoadState(int size) {
        if (size < 20) {
            recyclerView.setPreLoading(false);
        } else {
            recyclerView.setPreLoading(true);
        }

        if (size < pageSize) {
            recyclerView.setLoadMoreFinish(false);
        } else {
            recyclerView.setLoadMoreFinish(true);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * touchBlocked always follows b. loading and the indicator change only when the indicator is
     * not already in state b.
     */
    private void setRefreshing(boolean b) {
        touchBlocked = b;

        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() != b) {
            loading = b;
            swipeRefreshLayout.setRefreshing(b);
        }

    }



    /**
     * Passes the target together with the four panels this screen switches between.
     */
    private void showView(View view) {
        showView(view, swipeRefreshLayout, network_error_layout, loadingView, emptyView);
    }



    private void loadWalletList() {
        // Read again only in onFailure.
        final Long startTime = System.currentTimeMillis();

        try {
            String url = UrlBuilder.build("user", "wallet_list");
            JSONObject parmas = new JSONObject();
            // Sends the page value that onRefresh or onLoadMore set just before calling.
            parmas.put("page", page);
            parmas.put("user_id", getUserId());
            ApiClient.getInstance(mContext).request(url, parmas, WalletListModel.class, new ResponseCallback<WalletListModel>() {
                @Override
                public void onSuccess(WalletListModel resultType) {
                    if (resultType != null) {
                        List<WalletListModelMy_wallet_list> list = resultType.getMy_wallet_list();
                        // A non-empty page shows the list. Page 1 replaces all rows through
                        // setItems, and later pages append and then refresh the adapter.
                        if (list.size() > 0) {
                            showView(swipeRefreshLayout);
                            if (page == 1) {
                                adapter.setItems(list);
                            } else {
                                adapter.addItems(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty later page leaves the current rows on screen; only an empty
                            // first page swaps in the empty panel.
                            if (page == 1) {
                                showView(emptyView);
                            }
                        }
                        // Example: an empty page 3 passes size 0, which sets both pre-loading and
                        // load-more-finish to false.
                        updateLoadState(list.size());
                    } else {
                        // A null model shows the empty panel on any page and skips
                        // updateLoadState.
                        showView(emptyView);
                    }
                    // Clears the indicator and the touch block whichever branch ran.
                    setRefreshing(false);
                }

                @Override
                public void onFailure(IOException exception) {

                    showView(swipeRefreshLayout);
                    // Only a first-page failure swaps in the error layout; a failed later page
                    // keeps the rows already loaded and is asked for again on the next load-more.
                    if (page == 1) {
                        showView(network_error_layout);
                        if (System.currentTimeMillis() - startTime < 3000) {

                        }

                    } else {
                        page--;
                    }
                    // Runs on both the first-page and later-page paths, so a failure never leaves
                    // touches blocked.
                    setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request, such as a JSONException from
            // put, only clears the refresh state and leaves the shown panel unchanged.
            e.printStackTrace();
            setRefreshing(false);
        }

    }


}
