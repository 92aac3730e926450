/*
 * Shows one tab of paged messages: the tab position from the arguments picks a message type, and
 * each page is fetched through HomeDataManager into a MessageNavListAdapter. Every request goes
 * through loadMessages with the page number taken from firstPageNumber, a counter shared by all
 * listeners and callbacks. Refresh, the repeat button and becoming visible reset it to 1,
 * load-more increments it, and retry reuses it. The response callbacks read the same counter to
 * choose between replacing the list (page 1) and appending or updating the footer (later pages).
 * showOnly switches between the list, error, loading and empty views.
 */
package com.valvato.app.gearbest.model.message.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.store.message.ArrowIconListener;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.adapter.MessageNavListAdapter;
import com.valvato.app.gearbest.model.message.bean.MessageListModel;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.TimeZone;

public class MessageNavFragment extends BaseFragment {


    /**
     * timeZoneId is the device's default zone id, sent with every request; messageType is set once
     * from position in initData.
     */
    private String title, messageType, timeZoneId;
    private int position;
    /**
     * Becomes true in initView, so setUserVisibleHint does not load before the adapter and views
     * exist.
     */
    private boolean dataReady;
    /**
     * Optional; while it is null, the scroll listener skips arrow updates.
     */
    private ArrowIconListener arrowIconListener;

    @BindView(R.id.loading_view)
    LinearLayout loading_view;

    @BindView(R.id.rv_message_nav)
    LoadMoreRecyclerView rv_message_nav;

    @BindView(R.id.message_refreshLayout)
    SwipeRefreshLayout message_refreshLayout;

    @BindView(R.id.network_error_msg)
    TextView network_error_msg;

    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;

    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;

    @BindView(R.id.noContentView)
    NoContentView noContentView;

    protected EventBus eventBus;

    private MessageNavListAdapter adapter;

    public MessageNavFragment() {

    }

    /**
     * Title and position go into the arguments under the same keys that initData reads back, so
     * they survive fragment recreation.
     */
    public static MessageNavFragment newInstance(String title, int position) {

        Bundle args = new Bundle();
        args.putString("fragment_title", title);
        args.putInt("fragment_position", position);

        MessageNavFragment fragment = new MessageNavFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the chosen view to showOnlyView together with the four state views: the refresh
     * layout, the error layout, the loading view and the empty view.
     */
    private void showOnly(View view) {
        showOnlyView(view, message_refreshLayout, network_error_layout, loading_view ,noContentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_navigation;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("fragment_title");
            position = bundle.getInt("fragment_position", 0);
        }
        eventBus = EventBus.getDefault();
        timeZoneId = TimeZone.getDefault().getID();

        // Only positions 0 to 2 map to a type; any other position leaves messageType null, and
        // that null is still passed to loadMessages.
        switch (position) {
            case 0:
                messageType = "balance";
                break;
            case 1:
                messageType = "coupon";
                break;
            case 2:
                messageType = "gbsite_notice";
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        // The cast assumes the host activity is a BaseActivity; any other host throws
        // ClassCastException here.
        adapter = new MessageNavListAdapter((BaseActivity) getActivity());

        rv_message_nav.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_message_nav.setAdapter(adapter);
        // dataReady is set only after the adapter is attached.
        dataReady = true;
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setHeaderShown(false);

        message_refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstPageNumber = 1;
                loadMessages(messageType, firstPageNumber + "", "", "", "", timeZoneId);
                // Swipe-to-refresh stays disabled until onSuccess re-enables it, so a second
                // refresh cannot start while one is in flight.
                message_refreshLayout.setEnabled(false);
            }
        });

        repeat_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstPageNumber = 1;
                showOnly(loading_view);
                loadMessages(messageType, firstPageNumber + "", "", "", "", timeZoneId);
                message_refreshLayout.setEnabled(false);
            }
        });

        // The retry does not change firstPageNumber, so after a failed load-more of, say, page 3,
        // it requests page 3 again.
        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                loadMessages(messageType, firstPageNumber + "", "", "", "", timeZoneId);
                message_refreshLayout.setEnabled(false);
            }
        });

        rv_message_nav.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is advanced before the request, so the callbacks see the page that
                // is being loaded.
                firstPageNumber++;
                loadMessages(messageType, firstPageNumber + "", "", "", "", timeZoneId);
            }
        });

        rv_message_nav.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (arrowIconListener != null) {
                    // canScrollVertically(-1) is false only when the list is at its top, so the
                    // arrow is hidden there and shown anywhere below it.
                    if (!recyclerView.canScrollVertically(-1)) {
                        arrowIconListener.onUpdateArrowIcon(View.GONE);
                    } else {
                        arrowIconListener.onUpdateArrowIcon(View.VISIBLE);
                    }
                }
            }
        });

        // The first load uses firstPageNumber as it currently stands, while the loading view
        // covers the other states.
        loadMessages(messageType, firstPageNumber + "", "", "", "", timeZoneId);
        showOnly(loading_view);
    }

    public void loadMessages(final String messageType, final String pageNumber, String startTime, String endTime, String payId, String timeZoneId) {
        HomeDataManager.getInstance().getMessageList(context, messageType, pageNumber, startTime, endTime, payId, timeZoneId, MessageListModel.class, new ResponseCallback<MessageListModel>() {

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int failedCode, @Nullable Exception exception) {
                // A failure on page 1 or lower replaces everything with the error layout; a
                // failure on a later page keeps the loaded items and marks only the footer, which
                // is the adapter's last position.
                if (firstPageNumber <= 1) {
                    showOnly(network_error_layout);
                } else {
                    if (adapter != null) {
                        // 2: footer shows load failure
                        adapter.setFooterState(2);
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                }
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, MessageListModel response) {
                // A null activity means the fragment is detached, so no views are touched.
                if (getActivity() == null) {
                    return;
                }
                MessageListModel.DataBean dataBean = null;
                // A return inside the try still runs the finally block. A null response or a
                // non-zero status leaves dataBean null, which shows the empty view on page 1 and
                // changes nothing on later pages except re-enabling the refresh layout.
                try {
                    if (response == null) {
                        return;
                    }
                    if (response.getStatus() == 0) {
                        dataBean = response.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (firstPageNumber == 1) {
                        // 清空重置页码数据
                        if (dataBean == null || dataBean.getList() == null || dataBean.getList().size() == 0) {
                            noContentView.setImg(R.drawable.data_empty);
                            noContentView.setTitle(R.string.message_no_data);
                            showOnly(noContentView);
                        } else {
                            adapter.setItems(dataBean.getList());
                            // 1: footer shows load success
                            adapter.setFooterState(1);
                            adapter.notifyDataSetChanged();
                            showOnly(message_refreshLayout);
                        }
                    } else if (dataBean != null) {
                        // The insert range is the growth in the total count, for example 20
                        // existing items plus 10 new ones gives an insert at 20 with a count of
                        // 10.
                        int startPosition = adapter.getTotalCount();
                        adapter.addItems(dataBean.getList());
                        adapter.setFooterState(1);
                        adapter.notifyItemRangeInserted(startPosition, adapter.getTotalCount() - startPosition);
                        showOnly(message_refreshLayout);
                    }

                    // Both checks guard against views already cleared by unbind. The spinner stops
                    // and refresh becomes usable again after every successful response.
                    if (message_refreshLayout != null && message_refreshLayout.isRefreshing()) {
                        message_refreshLayout.setRefreshing(false);
                    }

                    if (message_refreshLayout != null) {
                        message_refreshLayout.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * The null check covers calls before binding or after unbind; setScrolledY(0) is reset
     * together with the jump to the first item.
     */
    public void scrollToTop() {
        if (rv_message_nav != null) {
            rv_message_nav.scrollToPosition(0);
            rv_message_nav.setScrolledY(0);
        }
    }

    public void setArrowIconListener(ArrowIconListener arrowIconListener) {
        this.arrowIconListener = arrowIconListener;
    }

    /**
     * Each time the tab becomes visible after initView, it refreshes both unread counts and
     * reloads page 1. Earlier calls are ignored because dataReady is still false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && dataReady) {
            AnalyticsManager.getInstance((BaseActivity) getActivity()).fetchUnreadCount();
            AnalyticsManager.getInstance((BaseActivity) getActivity()).fetchSourceUnreadCount();
            firstPageNumber = 1;
            loadMessages(messageType, firstPageNumber + "", "", "", "", timeZoneId);
            message_refreshLayout.setEnabled(false);
        }
    }
}
