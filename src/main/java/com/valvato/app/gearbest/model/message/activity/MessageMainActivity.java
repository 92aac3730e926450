package com.valvato.app.gearbest.model.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.message.adapter.MessageListAdapter;
import com.valvato.app.gearbest.model.message.bean.MessageBatchMardReadEffectCountModel;
import com.valvato.app.gearbest.model.message.bean.MessageUnreadCountModel;
import com.valvato.app.gearbest.support.events.MessageEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

import java.util.TimeZone;

public class MessageMainActivity extends BaseActivity {
	protected EventBus eventBus;
	public static final String TAG = MessageMainActivity.class.getSimpleName();
	private MessageListAdapter messageListAdapter;
	@BindView(R.id.loading_view)
	LinearLayout loading_view;
	@BindView(R.id.message_list_refreshLayout)
	SwipeRefreshLayout message_list_refreshLayout;
	@BindView(R.id.rv_message_main)
	LoadMoreRecyclerView rv_message_main;
	@BindView(R.id.network_error_msg)
	TextView network_error_msg;
	@BindView(R.id.repeat_button)
	CenterDrawableButton repeat_button;
	@BindView(R.id.network_error_layout)
	LinearLayout network_error_layout;
	@BindView(R.id.noContentView)
	NoContentView noContentView;
	@BindView(R.id.iv_message_toolbar_clean)
	ImageView iv_message_toolbar_clean;
	private int unreadCount = 0;
	private DialogHelper dialogHelper;
	private String timeZoneId;

	public static Intent getStartIntent(Context context) {
		return new Intent(context, MessageMainActivity.class);
	}

	private void showOnlyView(View showView) {
		showView(showView, message_list_refreshLayout, network_error_layout, loading_view, noContentView);
	}

	@Override
	protected void init() {
		ButterKnife.bind(this);
		setTitle(R.string.message_main_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		eventBus = EventBus.getDefault();
		messageListAdapter = new MessageListAdapter(this);
		rv_message_main.setLayoutManager(new LinearLayoutManager(this));
		rv_message_main.setAdapter(messageListAdapter);
		timeZoneId = TimeZone.getDefault().getID();
		dialogHelper = new DialogHelper(this);
		AnalyticsTracker.getInstance().sendScreenView(activityContext, "message", null);
		AppsFlyerEvents.sendPageView(this, "MyMessages", "", "", "", "", MainActivity.prePageInner);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		AnalyticsManager.getInstance(this).fetchMessageList(activityContext, "", "" + currentPage, "", "", "", timeZoneId);
		showOnlyView(loading_view);
	}

	public void onEventMainThread(MessageEvent messageEvent) {
		String msgEvent = messageEvent.mMsg;
		switch (msgEvent) {
			case "event_messagesource_page_ondestroy":
				AnalyticsManager.getInstance(this).fetchBatchReadEffectCount(activityContext, messageEvent.mMessageSourceCategory, null, new ResponseCallback<MessageBatchMardReadEffectCountModel>() {
					@Override
					public void onSuccess(int requestId, @Nullable Object requestObj, int statusCode, MessageBatchMardReadEffectCountModel responseInfo) {
						AnalyticsManager.getInstance(MessageMainActivity.this).fetchUnreadCount();
						AnalyticsManager.getInstance(MessageMainActivity.this).fetchSourceUnreadCount();
						currentPage = 1;
						AnalyticsManager.getInstance(MessageMainActivity.this).fetchMessageList(activityContext, "", "" + currentPage, "", "", "", timeZoneId);
					}

					@Override
					public void onFailure(int requestId, @Nullable Object requestObj, int statusCode, @Nullable Exception error) {

					}
				});
				break;
			case "get_message_list":
				AnalyticsManager.getInstance(this).fetchUnreadCount();
				AnalyticsManager.getInstance(this).fetchSourceUnreadCount();
				long currentTime = System.currentTimeMillis();
				if (currentPage == 1) {  //第一次加载或者下拉刷新
					if (messageEvent.mMessageListData.getList() == null || messageEvent.mMessageListData.getList().size() == 0) {
						// The list stays shown, emptied, as its header holds the message sources.
						messageListAdapter.clearItems();
						showOnlyView(message_list_refreshLayout);
					} else {
						messageListAdapter.setItems(messageEvent.mMessageListData.getList());
						messageListAdapter.setFooterState(1);
						messageListAdapter.notifyDataSetChanged();
						showOnlyView(message_list_refreshLayout);
					}
				} else {  //上拉加载
					int dataSize = messageListAdapter.getTotalCount();
					messageListAdapter.addItems(messageEvent.mMessageListData.getList());
					messageListAdapter.setFooterState(1);
					messageListAdapter.notifyItemRangeInserted(dataSize, messageListAdapter.getTotalCount() - dataSize);
					showOnlyView(message_list_refreshLayout);
				}
				if (message_list_refreshLayout != null && message_list_refreshLayout.isRefreshing()) {
					message_list_refreshLayout.setRefreshing(false);
				}
				if (message_list_refreshLayout != null) {
					message_list_refreshLayout.setEnabled(true);
				}
				TraceReporter.forActivity(this).trackRender("my_messages", currentTime, "");
				break;
			case "get_message_list_failed":
				if (currentPage <= 1) {  //首次加载失败
					showOnlyView(network_error_layout);
				} else {  //上拉非第一页出错
					if (null != messageListAdapter) {
						messageListAdapter.setFooterState(2);
						messageListAdapter.notifyItemChanged(messageListAdapter.getItemCount() - 1);
					}
				}
				if (message_list_refreshLayout != null) {
					message_list_refreshLayout.setRefreshing(false);
					message_list_refreshLayout.setEnabled(true);
				}
				break;
			case "get_message_unread_count":
				unreadCount = messageEvent.mMessageUnreadCount;
				break;
			case "get_message_source_unread_count":
				messageListAdapter.unreadCount = messageEvent.mMessageSourceUnreadData;
				RecyclerView.ViewHolder viewHolder = rv_message_main.findViewHolderForAdapterPosition(0);
				if (viewHolder != null && viewHolder instanceof MessageListAdapter.MessageListHeaderViewHolder) {
					((MessageListAdapter.MessageListHeaderViewHolder) viewHolder).updateBadges(messageEvent.mMessageSourceUnreadData);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
		AnalyticsManager.getInstance(this).fetchUnreadCount();
		AnalyticsManager.getInstance(this).fetchSourceUnreadCount();
		currentPage = 1;
		AnalyticsManager.getInstance(this).fetchMessageList(activityContext, "", "" + currentPage, "", "", "", timeZoneId);
	}

	@Override
	protected void setupView() {
		noContentView.setButtonVisible(View.GONE);
		messageListAdapter.setHeaderShown(true);
		message_list_refreshLayout.setColorSchemeResources(R.color.orange_ffda00);
		message_list_refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				AnalyticsManager.getInstance(MessageMainActivity.this).fetchMessageList(activityContext, "", "" + currentPage, "", "", "", timeZoneId);
				message_list_refreshLayout.setEnabled(false);
			}
		});

		repeat_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPage = 1;
				showOnlyView(loading_view);
				AnalyticsManager.getInstance(MessageMainActivity.this).fetchMessageList(activityContext, "", "" + currentPage, "", "", "", timeZoneId);
				message_list_refreshLayout.setEnabled(false);
			}
		});
		rv_message_main.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				currentPage++;
				AnalyticsManager.getInstance(MessageMainActivity.this).fetchMessageList(activityContext, "", "" + currentPage, "", "", "", timeZoneId);
			}
		});

		messageListAdapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
			@Override
			public void onRetry() {
				AnalyticsManager.getInstance(MessageMainActivity.this).fetchMessageList(activityContext, "", "" + currentPage, "", "", "", timeZoneId);
				message_list_refreshLayout.setEnabled(false);
			}
		});
		iv_message_toolbar_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showProgressDialog();
				AnalyticsManager.getInstance(MessageMainActivity.this).fetchUnreadCountByType(0, new ResponseCallback<MessageUnreadCountModel>() {
					@Override
					public void onFailure(int requestId, @Nullable Object requestObj, int statusCode, @Nullable Exception error) {
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int requestId, @Nullable Object requestObj, int statusCode, MessageUnreadCountModel responseInfo) {
						if (AppUtil.isActivityFinishing(activityContext)) {
							return;
						}
						dismissProgressDialog();
						if (responseInfo == null || responseInfo.getStatus() != 0) {
							return;
						}
						MessageUnreadCountModel.DataBean data = responseInfo.getData();
						if (data == null) {
							return;
						}
						if (data.getNum() == 0) {
							ToastHelper.getInstance(activityContext).showShortRes(R.string.message_clean_all_no_need);
						} else {
							dialogHelper.showConfirmDialog(0, activityContext.getString(R.string.message_clean_all),
									(dialog, which) -> {
										showProgressDialog();
										String[] types = new String[]{"*"};
										AnalyticsManager.getInstance(MessageMainActivity.this).fetchBatchReadEffectCount(activityContext, types, null, new ResponseCallback<MessageBatchMardReadEffectCountModel>() {
											@Override
											public void onSuccess(int requestId, @Nullable Object requestObj, int statusCode, MessageBatchMardReadEffectCountModel responseInfo) {
												if (AppUtil.isActivityFinishing(activityContext)) {
													return;
												}
                                                currentPage = 1;
                                                AnalyticsManager.getInstance(MessageMainActivity.this).fetchMessageList(activityContext, "", "" + currentPage, "", "", "", timeZoneId);
												AnalyticsManager.getInstance(MessageMainActivity.this).fetchUnreadCount();
												AnalyticsManager.getInstance(MessageMainActivity.this).fetchSourceUnreadCount();
												dismissProgressDialog();
											}

											@Override
											public void onFailure(int requestId, @Nullable Object requestObj, int statusCode, @Nullable Exception error) {
												dismissProgressDialog();
											}
										});
									}
							);
						}
					}
				});
			}
		});
	}
}
