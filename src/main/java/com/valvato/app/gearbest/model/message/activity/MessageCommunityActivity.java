/*
 * Shows community messages as a paged, pull-to-refresh list, always requested with the fixed key
 * in communicationType. getMessageList sends each request, and its callback picks the loading,
 * list, empty or error view. It replaces the list on page one and appends on later pages. Refresh
 * and the repeat_button click go through reloadFirstPage, load-more advances the shared
 * currentPage counter, and footer retry fetches the current page again. A page-view analytics
 * event is sent once, at the end of setupView.
 */
package com.valvato.app.gearbest.model.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.adapter.MessageCommunityAdapter;
import com.valvato.app.gearbest.model.message.bean.MessageListModel;
import com.valvato.app.gearbest.support.events.MessageEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCommunityActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rv_message_nav)
    LoadMoreRecyclerView rv_message_nav;

    @BindView(R.id.message_list_refreshLayout)
    SwipeRefreshLayout message_list_refreshLayout;

    @BindView(R.id.loading_view)
    LinearLayout loading_view;

    @BindView(R.id.network_error_msg)
    TextView network_error_msg;

    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;

    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;

    @BindView(R.id.noContentView)
    NoContentView noContentView;

    private MessageCommunityAdapter adapter;

    /**
     * Sent as chatUniqueId in every request and as the source key in the destroy event; it is
     * never reassigned in this class.
     */
    private String communicationType = "weCommunication";

    private String timeZoneId;

    /**
     * Cleared by the first response, success or failure, so trackLoad reports only the screen's
     * first request.
     */
    private boolean firstLoad = true;

    /**
     * Builds the af_inner payload and sends it as af_page_view. If a put throws, the exception is
     * printed and the partly filled object is still sent.
     */
    private void trackPageView(){
        ArrayMap<String, Object> map = new ArrayMap<>();
        JSONObject afInner = new JSONObject();
        try {
            afInner.put("name", "MyMessages");
            afInner.put("userID", AppPrefs.getUserId(activityContext));
            afInner.put("tp", "MyMessages");
            JSONObject ent = new JSONObject();
            ent.put("ty", "14");
            ent.put("rank", "1");
            afInner.put("ent", ent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("af_inner", afInner);
        EventTracker.sendEvent(activityContext, "af_page_view", map);
    }

    private void showContent(View view) {
        showView(view, message_list_refreshLayout, network_error_layout, loading_view, noContentView);
    }

    /**
     * Page one makes the callback replace the list. Disabling the refresh layout blocks further
     * swipes until the response callback re-enables it.
     */
    private void reloadFirstPage() {
        currentPage = 1;
        getMessageList(communicationType, "" + currentPage, "", "", "", timeZoneId);
        message_list_refreshLayout.setEnabled(false);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, MessageCommunityActivity.class);
    }

    /**
     * Only the source key, page and timezone vary; the other three are always empty strings. The
     * result is applied to the views in the callback.
     */
    public void getMessageList(String chatUniqueId, String page, String customerId, String chatId, String type, String timezone) {
        final long startTime = System.currentTimeMillis();
        HomeDataManager.getInstance().getMessageList(activityContext, chatUniqueId, page, customerId, chatId, type, timezone, MessageListModel.class, new ResponseCallback<MessageListModel>() {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, MessageListModel response) {
                // only the first request's load time is reported
                if (firstLoad) {
                    firstLoad = false;
                    TraceReporter.forActivity(MessageCommunityActivity.this).trackLoad(startTime, "/user/message/list", ApiConfig.ApiVersion.API_0_9_0, "", true);
                }
                // Marks the start of the view update that follows, for trackRender.
                long start = System.currentTimeMillis();
                MessageListModel.DataBean dataBean = null;
                // An exception while reading the response is printed and swallowed, leaving
                // dataBean null, which the finally block treats as no data.
                try {
                    if (response != null && response.getStatus() == 0) {
                        dataBean = response.getData();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Any counter of 1 or less replaces the list. A null response, a nonzero
                    // status or an empty list shows the empty view.
                    if (currentPage <= 1) {
                        if (dataBean == null || dataBean.getList() == null || dataBean.getList().size() == 0) {
                            noContentView.setImg(R.drawable.data_empty);
                            noContentView.setTitle(R.string.message_no_data);
                            showContent(noContentView);
                        } else {
                            adapter.setItems(dataBean.getList());
                            adapter.setFooterState(1);
                            adapter.notifyDataSetChanged();
                            showContent(message_list_refreshLayout);
                        }
                    } else if (dataBean != null) {
                        // Read before addItems, so it marks where the appended items begin. A null
                        // dataBean on a later page leaves the list unchanged.
                        int position = adapter.getTotalCount();
                        adapter.addItems(dataBean.getList());
                        adapter.setFooterState(1);
                        adapter.notifyItemRangeInserted(position, adapter.getTotalCount() - position);
                        showContent(message_list_refreshLayout);
                    }
                    // Runs after every success to stop the spinner and re-enable the refresh that
                    // reloadFirstPage and retry disabled.
                    if (message_list_refreshLayout != null && message_list_refreshLayout.isRefreshing())
                        message_list_refreshLayout.setRefreshing(false);
                    if (message_list_refreshLayout != null)
                        message_list_refreshLayout.setEnabled(true);
                    TraceReporter.forActivity(MessageCommunityActivity.this).trackRender("my_messages_item", start, "");
                }


            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                // A failed first page shows the error layout. A failed later page keeps the list
                // shown and leaves the footer as it was. currentPage is not rolled back, so a
                // retry repeats the same page.
                if (currentPage <= 1) {
                    showContent(network_error_layout);
                } else {
                    showContent(message_list_refreshLayout);
                }
                if (message_list_refreshLayout != null && message_list_refreshLayout.isRefreshing())
                    message_list_refreshLayout.setRefreshing(false);
                if (message_list_refreshLayout != null)
                    message_list_refreshLayout.setEnabled(true);
                // Reported after the view switch, with success false, and only if no earlier
                // response reported first.
                if (firstLoad) {
                    firstLoad = false;
                    TraceReporter.forActivity(MessageCommunityActivity.this).trackLoad(startTime, "/user/message/list", ApiConfig.ApiVersion.API_0_9_0, "", false);
                }
            }
        });
    }


    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(getString(R.string.community_msg));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // adapter and timeZoneId are created here and used by setupView and every request, so this
        // must run before setupView.
        adapter = new MessageCommunityAdapter(this);
        rv_message_nav.setLayoutManager(new LinearLayoutManager(this));
        rv_message_nav.setAdapter(adapter);
        timeZoneId = TimeZone.getDefault().getID();
    }

    @Override
    public void onClick(View v) {
        // Only repeat_button is handled; it restarts from page one, just as a swipe refresh does.
        switch (v.getId()) {
            case R.id.repeat_button: {
                reloadFirstPage();
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_message_category);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells event-bus subscribers that the page for this fixed source key has closed.
        String[] sources = {communicationType};
        EventBus.getDefault().post(new MessageEvent("event_messagesource_page_ondestroy", sources));
    }

    @Override
    protected void setupView() {

        noContentView.setButtonVisible(View.GONE);
        noContentView.setImg(R.drawable.data_empty);
        noContentView.setTitle(R.string.message_no_data);

        repeat_button.setOnClickListener(this);

        adapter.setHeaderShown(false);
        // The adapter reports when its list is empty, and the empty view then replaces the list.
        adapter.setOnEmptyListener(new MessageCommunityAdapter.OnEmptyListener() {
            @Override
            public void onEmpty() {
                showContent(noContentView);
            }
        });

        message_list_refreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        message_list_refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });

        rv_message_nav.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before the request, so after page 1 the next request asks for "2".
                currentPage += 1;
                getMessageList(communicationType, "" + currentPage, "", "", "", timeZoneId);
            }
        });

        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Fetches the current page again without changing the counter, and disables
                // refresh until the response callback re-enables it.
                getMessageList(communicationType, "" + currentPage, "", "", "", timeZoneId);
                message_list_refreshLayout.setEnabled(false);
            }
        });
        // The first fetch uses whatever currentPage holds at setup, and the loading view stays
        // until the callback replaces it. The page-view event is sent after the request has
        // started.
        getMessageList(communicationType, "" + currentPage, "", "", "", timeZoneId);
        showContent(loading_view);
        trackPageView();

    }
}
