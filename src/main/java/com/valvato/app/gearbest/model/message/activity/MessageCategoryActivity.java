/*
 * Shows one category of messages as a paged, pull-to-refresh list whose source key is chosen from
 * the title given to getStartIntent. getStartIntent stores the title and source key in static
 * fields, and init and setupView read them after the activity is created, so the intent must be
 * built through getStartIntent. Every request goes through getMessageList. Its callback switches
 * between the loading, list, empty and error views, and it either replaces the list on page one or
 * appends to it. Refresh, retry and load-more only set the shared currentPage counter and then
 * call getMessageList again.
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
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.adapter.MessageNavListAdapter;
import com.valvato.app.gearbest.model.message.bean.MessageListModel;
import com.valvato.app.gearbest.support.events.MessageEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.TimeZone;

public class MessageCategoryActivity extends BaseActivity
{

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

    protected EventBus eventBus;

    private MessageNavListAdapter adapter;

    /**
     * Static, so the value set in getStartIntent reaches the new instance; it is shared by all
     * instances and keeps its value after them.
     */
    private static String sourcePage;

    private static String categoryTitle;

    private static final String EXTRA_CATEGORY_TITLE = "extra_category_title";

    private static final String EXTRA_SOURCE_PAGE = "extra_source_page";

    private String timeZoneId;

    /**
     * Cleared by the first response, success or failure, so trackLoad reports only this screen's
     * first request.
     */
    private boolean firstLoad = true;

    /**
     * Every state switch in this class goes through here, always offering showView the same four
     * candidate views.
     */
    private void showContent(View view)
    {
        showView(view, message_list_refreshLayout, network_error_layout, loading_view,noContentView);
    }

    public static Intent getStartIntent(Context context,String title)
    {
        categoryTitle = title;
        // Order is tested first, so a title such as "Order Promo" maps to "order". A title with
        // neither word leaves sourcePage as an earlier call left it, or null if there was none. A
        // null title throws NullPointerException at contains.
        if (title.contains("Order"))
        {
            sourcePage = "order";
        }
        else if (title.contains("Promo"))
        {
            sourcePage = "gbsite_custom";
        }
        Intent intent = new Intent(context, MessageCategoryActivity.class);
        intent.putExtra(EXTRA_CATEGORY_TITLE, title);
        intent.putExtra(EXTRA_SOURCE_PAGE, sourcePage);
        return intent;
    }

    /**
     * Only chatUniqueId, page and timezone vary in this class; the other three are always empty
     * strings. The result is applied to the views in the callback, not returned.
     */
    public void getMessageList(String chatUniqueId, String page, String customerId, String chatId, String type, String timezone){
        final long startTime = System.currentTimeMillis();
        HomeDataManager.getInstance().getMessageList(activityContext, chatUniqueId, page, customerId, chatId, type, timezone, MessageListModel.class, new ResponseCallback<MessageListModel>()
        {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, MessageListModel response)
            {
                // only the first request's load time is reported
                if (firstLoad) {
                    firstLoad = false;
                    TraceReporter.forActivity(MessageCategoryActivity.this).trackLoad(startTime, "/user/message/list", ApiConfig.ApiVersion.API_0_9_0, "", true);
                }
                // Marks the start of the view update that follows, for trackRender.
                long start = System.currentTimeMillis();
                MessageListModel.DataBean dataBean = null;
                // Any exception while reading the response is printed and swallowed. dataBean then
                // stays null, and the finally block treats that as no data.
                try {
                    if (response != null && response.getStatus() == 0){
                        dataBean = response.getData();

                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                finally {
                    // Page one replaces the list. A null response, a nonzero status or an empty
                    // list shows the empty view instead.
                    if (currentPage == 1){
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
                    }
                    else if (dataBean != null) {
                        // A later page appends. position is read before addItems, so it marks
                        // where the new items begin. A null dataBean on a later page leaves the
                        // list unchanged.
                        int position = adapter.getTotalCount();
                        adapter.addItems(dataBean.getList());
                        adapter.setFooterState(1);
                        adapter.notifyItemRangeInserted(position, adapter.getTotalCount() - position);
                        showContent(message_list_refreshLayout);
                    }
                    // Runs after every success. It stops the spinner and re-enables refresh, which
                    // the refresh, repeat and footer-retry paths disabled.
                    if (message_list_refreshLayout != null && message_list_refreshLayout.isRefreshing())
                        message_list_refreshLayout.setRefreshing(false);
                    if (message_list_refreshLayout != null)
                        message_list_refreshLayout.setEnabled(true);

                    TraceReporter.forActivity(MessageCategoryActivity.this).trackRender("my_messages_item", start, "");
                }


            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception)
            {
                if (firstLoad) {
                    firstLoad = false;
                    TraceReporter.forActivity(MessageCategoryActivity.this).trackLoad(startTime, "/user/message/list", ApiConfig.ApiVersion.API_0_9_0, "", false);
                }
                if (message_list_refreshLayout != null) {
                    message_list_refreshLayout.setRefreshing(false);
                    message_list_refreshLayout.setEnabled(true);
                }
                // A failed first page swaps to the error layout. A failed later page keeps the
                // list and sets the footer to state 2. currentPage is not rolled back, so the
                // footer retry asks for the same page again.
                if (currentPage <= 1)
                {
                    showContent(network_error_layout);
                }
                else
                {
                    if (adapter != null){
                        adapter.setFooterState(2);
                        adapter.notifyItemChanged(adapter.getItemCount()-1);
                    }
                }
            }
        });
    }


    @Override
    protected void init()
    {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_CATEGORY_TITLE)) {
            categoryTitle = intent.getStringExtra(EXTRA_CATEGORY_TITLE);
            sourcePage = intent.getStringExtra(EXTRA_SOURCE_PAGE);
        }
        setTitle(categoryTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        eventBus = EventBus.getDefault();
        // adapter and timeZoneId are set here, and setupView and every request use them, so this
        // must run before setupView.
        adapter = new MessageNavListAdapter(this);
        rv_message_nav.setLayoutManager(new LinearLayoutManager(this));
        rv_message_nav.setAdapter(adapter);
        timeZoneId = TimeZone.getDefault().getID();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_message_category);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Posts the source key, e.g. "order", so event-bus subscribers learn which message source
        // page closed. eventBus is assigned only in init.
        String[] sources = {sourcePage};
        eventBus.post(new MessageEvent("event_messagesource_page_ondestroy", sources));
    }

    @Override
    protected void setupView()
    {

        noContentView.setButtonVisible(View.GONE);
        noContentView.setImg(R.drawable.data_empty);
        noContentView.setTitle(R.string.message_no_data);

        adapter.setHeaderShown(false);
        adapter.setOnListEmptyListener(new MessageNavListAdapter.OnListEmptyListener()
        {
            @Override
            public void onListEmpty()
            {
                showContent(noContentView);
            }
        });
        message_list_refreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        message_list_refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resetting to page one makes the success path replace the list. Swipe refresh
                // stays disabled until the response re-enables it.
                currentPage = 1;
                getMessageList(sourcePage,currentPage+"","","","",timeZoneId);
                message_list_refreshLayout.setEnabled(false);
            }
        });

        repeat_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows the loading view first, then fetches page one again.
                currentPage = 1;
                showContent(loading_view);
                getMessageList(sourcePage, currentPage+"", "","","",timeZoneId);
                message_list_refreshLayout.setEnabled(false);
            }
        });

        rv_message_nav.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Advances before the request, so after page 1 the next request asks for "2".
                currentPage += 1;
                getMessageList(sourcePage, currentPage+"", "","", "", timeZoneId);
            }
        });

        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener()
        {
            @Override
            public void onRetry()
            {
                // Requests the current page again without changing the counter.
                getMessageList(sourcePage, currentPage+"", "","", "",timeZoneId);
                message_list_refreshLayout.setEnabled(false);
            }
        });
        // The first fetch uses whatever currentPage holds at setup. The loading view stays shown
        // until the callback replaces it.
        getMessageList(sourcePage, currentPage+"", "","", "", timeZoneId);
        showContent(loading_view);

    }
}
