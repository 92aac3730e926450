/*
 * Shows a paged list of board messages of one of two kinds, chosen by a static board type that
 * getStartIntent sets before the activity starts. Each time the activity resumes, it registers for
 * events and asks the manager for page 1. Pull to refresh, scrolling to load more and the footer
 * retry button request further pages the same way. Results arrive later as MessageEvent objects in
 * onEventMainThread, which fills or extends the adapter and switches among the loading, list,
 * empty and error containers. The shared currentPage counter decides whether a result replaces the
 * list (page 1) or is appended to it.
 */
package com.valvato.app.gearbest.model.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.message.adapter.MessageBoardMsgListAdapter;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.support.events.MessageEvent;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class MessageBoardMsgListActivity extends BaseActivity {
    @BindView(R.id.message_board_record_refreshLayout)
    SwipeRefreshLayout message_board_record_refreshLayout;
    @BindView(R.id.rv_message_board_record_list)
    LoadMoreRecyclerView rv_message_board_record_list;
    @BindView(R.id.noContentView)
    NoContentView noContentView;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;

    /**
     * Kept for tagging; the code here does not read it.
     */
    public static final String TAG = MessageBoardMsgListActivity.class.getSimpleName();
    private static final String EXTRA_BOARD_TYPE = "board_type";
    protected EventBus eventBus;
    private MessageBoardMsgListAdapter adapter;
    /**
     * This screen's board, from its Intent.
     * init, onResume and the listeners read it: 1 selects arbitration messages, and any other
     * value selects the user's messages.
     */
    private int boardType;
    /**
     * Cleared by the first successful result, so load and render timing are reported once per
     * activity instance.
     */
    private boolean firstLoad = true;
    /**
     * Set in onCreate and passed to trackLoad as the start of the first-load measurement.
     */
    private long loadStartTime = 0;

    /**
     * Passes the view to show together with the four state containers that showView chooses among.
     * The argument must be one of those four.
     */
    private void showState(View view) {
        showView(view, message_board_record_refreshLayout, network_error_layout, loading_view, noContentView);
    }

    /**
     * BoardType 0= shop/chat 1 arbitration/chat
     */
    public static Intent getStartIntent(Context context, int BoardType) {
        // The Intent carries the board type as an extra, which init reads.
        return new Intent(context, MessageBoardMsgListActivity.class).putExtra(EXTRA_BOARD_TYPE, BoardType);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        boardType = getIntent().getIntExtra(EXTRA_BOARD_TYPE, 0);
        // Only 0 and 1 set a title; any other value leaves the default title, although data
        // requests still treat it like 0.
        switch (boardType) {
            case 0:
                setTitle(R.string.seller_message);
                break;
            case 1:
                setTitle(R.string.message_source_arbitration_messages);
                break;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        eventBus = EventBus.getDefault();
        // The adapter is built with the board type, so the type is read above.
        adapter = new MessageBoardMsgListAdapter(this, boardType);
        rv_message_board_record_list.setLayoutManager(new LinearLayoutManager(this));
        rv_message_board_record_list.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_board_msg_list);
        // Taken right after the layout is set, so the first trackLoad measures from here until the
        // first successful result.
        loadStartTime = System.currentTimeMillis();
        showState(loading_view);
    }

    public void onEventMainThread(MessageEvent event) {
        // Stays 0 except on the first successful result, and trackRender runs only when it is
        // nonzero.
        long renderStartTime = 0;
        switch (event.mMsg) {
            // Event names are matched as exact strings, and events with any other name are
            // ignored. Both success branches follow the same steps with different data and trace
            // labels.
            case "my_message_list_success":
                AnalyticsManager.getInstance(this).fetchUnreadCount();
                if (firstLoad) {
                    firstLoad = false;
                    TraceReporter.forActivity(this).trackLoad(loadStartTime, "user/messages", ApiConfig.ApiVersion.API_0_9_5, "", true);
                    renderStartTime = System.currentTimeMillis();
                }
                // Page 1 means a fresh load from onResume or refresh, so the items are replaced.
                // Null data and an empty list both lead to the no-content view.
                if (currentPage == 1) {
                    if (event.mMyMessageListData.getData() == null || event.mMyMessageListData.getData().size() == 0) {
                        noContentView.setImg(R.drawable.data_empty);
                        noContentView.setTitle(R.string.message_no_data);
                        showState(noContentView);
                    } else {
                        adapter.setItems(event.mMyMessageListData.getData());
                        adapter.setFooterState(1);
                        adapter.notifyDataSetChanged();
                        showState(message_board_record_refreshLayout);
                    }
                } else {
                    // The count is read before addItems so that it marks where the new rows begin.
                    // For example, with 20 items shown and page 2 returning 20 more, the insertion
                    // is reported at position 20.
                    int totalCount = adapter.getTotalCount();
                    adapter.addItems(event.mMyMessageListData.getData());
                    adapter.setFooterState(1);
                    adapter.notifyItemRangeInserted(totalCount, adapter.getTotalCount() - totalCount);
                    showState(message_board_record_refreshLayout);
                }
                // Stops the spinner if a pull started this load and re-enables the swipe, which
                // onRefresh and onRetry disable while a request is pending.
                if (message_board_record_refreshLayout != null && message_board_record_refreshLayout.isRefreshing()) {
                    message_board_record_refreshLayout.setRefreshing(false);
                }
                if (message_board_record_refreshLayout != null) {
                    message_board_record_refreshLayout.setEnabled(true);
                }
                if (renderStartTime != 0)
                    TraceReporter.forActivity(this).trackRender("my_message_list", renderStartTime, "");
                break;
            case "my_message_list_failed":
                // A failed first page shows the error layout. On later pages, footer state 2 is
                // set and only the last adapter item, the footer, is redrawn.
                if (currentPage > 1 && adapter != null) {
                    adapter.setFooterState(2);
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                } else if (currentPage == 1) {
                    showState(network_error_layout);
                }
                if (message_board_record_refreshLayout != null) {
                    message_board_record_refreshLayout.setRefreshing(false);
                    message_board_record_refreshLayout.setEnabled(true);
                }
                break;
            case "arbi_message_list_success":
                // In this branch the load is tracked before finishLoading runs, the reverse of the
                // order in the other success branch.
                if (firstLoad) {
                    firstLoad = false;
                    TraceReporter.forActivity(this).trackLoad(loadStartTime, "user/arbitration/messages", ApiConfig.ApiVersion.API_0_9_5, "", true);
                    renderStartTime = System.currentTimeMillis();
                }
                AnalyticsManager.getInstance(this).fetchUnreadCount();
                if (currentPage == 1) {
                    if (event.mArbiMessageListData.getData() == null || event.mArbiMessageListData.getData().size() == 0) {
                        noContentView.setImg(R.drawable.data_empty);
                        noContentView.setTitle(R.string.message_no_data);
                        showState(noContentView);
                    } else {
                        adapter.setItems(event.mArbiMessageListData.getData());
                        adapter.setFooterState(1);
                        adapter.notifyDataSetChanged();
                        showState(message_board_record_refreshLayout);
                    }
                } else {
                    int totalCount = adapter.getTotalCount();
                    adapter.addItems(event.mArbiMessageListData.getData());
                    adapter.setFooterState(1);
                    adapter.notifyItemRangeInserted(totalCount, adapter.getTotalCount() - totalCount);
                    showState(message_board_record_refreshLayout);
                }
                if (message_board_record_refreshLayout != null && message_board_record_refreshLayout.isRefreshing()) {
                    message_board_record_refreshLayout.setRefreshing(false);
                }
                if (message_board_record_refreshLayout != null) {
                    message_board_record_refreshLayout.setEnabled(true);
                }
                if (renderStartTime != 0)
                    TraceReporter.forActivity(this).trackRender("arbitration_messages_list", renderStartTime, "");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistration is guarded so that it is only made for a registered subscriber; onResume
        // registers again.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        // Every resume starts over from page 1, so returning to the screen reloads the list and
        // replaces what was shown. The page number is sent as a string, and the third argument is
        // always empty.
        currentPage = 1;
        if (boardType == 1) {
            AnalyticsManager.getInstance(this).fetchArbitrationMessages(this, currentPage + "", "");
        } else {
            AnalyticsManager.getInstance(this).fetchMyMessageList(this, currentPage + "", "");
        }
    }

    @Override
    protected void setupView() {
        // The no-content view is used only as an empty-list message here, so its button is hidden.
        noContentView.setButtonVisible(View.GONE);
        message_board_record_refreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        message_board_record_refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 so that the result replaces the list, and then disables the
                // swipe until the answer's event re-enables it, which blocks a second pull while this
                // one is pending.
                currentPage = 1;
                if (boardType == 1) {
                    AnalyticsManager.getInstance(MessageBoardMsgListActivity.this).fetchArbitrationMessages(MessageBoardMsgListActivity.this, currentPage + "", "");
                } else {
                    AnalyticsManager.getInstance(MessageBoardMsgListActivity.this).fetchMyMessageList(MessageBoardMsgListActivity.this, currentPage + "", "");
                }
                message_board_record_refreshLayout.setEnabled(false);
            }
        });
        repeat_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error layout's retry shows the loading view and fetches page 1 again.
                currentPage = 1;
                showState(loading_view);
                if (boardType == 1) {
                    AnalyticsManager.getInstance(MessageBoardMsgListActivity.this).fetchArbitrationMessages(MessageBoardMsgListActivity.this, currentPage + "", "");
                } else {
                    AnalyticsManager.getInstance(MessageBoardMsgListActivity.this).fetchMyMessageList(MessageBoardMsgListActivity.this, currentPage + "", "");
                }
            }
        });
        rv_message_board_record_list.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request, so the result arrives with
                // currentPage greater than 1 and is appended.
                currentPage++;
                if (boardType == 1) {
                    AnalyticsManager.getInstance(MessageBoardMsgListActivity.this).fetchArbitrationMessages(MessageBoardMsgListActivity.this, currentPage + "", "");
                } else {
                    AnalyticsManager.getInstance(MessageBoardMsgListActivity.this).fetchMyMessageList(MessageBoardMsgListActivity.this, currentPage + "", "");
                }
            }
        });
        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry does not change currentPage, so it requests the same page that failed. For
                // example, if loading page 3 fails, the footer shows state 2, and a retry asks for
                // page 3 again.
                if (boardType == 1) {
                    AnalyticsManager.getInstance(MessageBoardMsgListActivity.this).fetchArbitrationMessages(MessageBoardMsgListActivity.this, currentPage + "", "");
                } else {
                    AnalyticsManager.getInstance(MessageBoardMsgListActivity.this).fetchMyMessageList(MessageBoardMsgListActivity.this, currentPage + "", "");
                }
                message_board_record_refreshLayout.setEnabled(false);
            }
        });
    }
}
