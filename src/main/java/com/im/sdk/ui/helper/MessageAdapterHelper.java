/*
 * Sets up the chat message list and keeps it fed with stored history and live messages. The
 * constructor attaches ImMessageAdapter to the XRecyclerView and sends pull-to-refresh, after a
 * delay, into loadHistory. loadHistory reads a page of ChatMessage rows from DBManager through
 * RxJavaUtil.flowableCallable, then loadChatHistory converts them with ProcessMsgDataUtil and
 * appends them. Live messages pass through addMessageAsync or addMessages and then addMessage,
 * which hands itself to IMSdk.postMain when not on the main thread. prepareMessageWithSendType
 * drops any message whose AI template AiTemplateHelper rejects.
 */
package com.im.sdk.ui.helper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fz.xrecyclerview.XRecyclerView;
import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.ai.AiTemplate;
import com.im.sdk.bean.db.ChatMessage;
import com.im.sdk.bean.db.DBManager;
import com.im.sdk.intf.OnImMainListener;
import com.im.sdk.log.LogUtil;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.im.sdk.ui.MultiPreviewActivity;
import com.im.sdk.ui.adapter.ImMessageAdapter;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.ProcessMsgDataUtil;
import com.im.sdk.utils.RxJavaUtil;
import com.im.sdk.utils.SafeSubscriber;
import com.im.sdk.utils.SoftKeyBroadManager;
import com.im.sdk.widget.ImLoadRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 消息列表辅助类
 *
 */
public final class MessageAdapterHelper implements ImMessageAdapter.OnImItemViewClickListener {
    /**
     * The next database page to read; it advances only when a non-empty page arrives and is never
     * reset here.
     */
    public int pageNo = 1;
    public int pageSize = 20;
    public FragmentActivity activity;
    public OnImMainListener mainListener;
    public ImMessageAdapter adapter;
    public SoftKeyBroadManager softKeyManager;

    public XRecyclerView recyclerView;
    public View loadingView;
    public AiTemplateHelper aiTemplateHelper;
    public DynamicFunctionHelper dynamicFunctionHelper;

    public void setItemStatus(int position, boolean isSelected) {
        if (adapter != null) {
            adapter.updateQuestionClicked(position, isSelected);
        }
    }

    public interface OnMessageListener {
        void sendMessage(String message, boolean fromApi);

        void sendMessage(MessagesBean message, boolean requestToBackend);
    }

    public MessageAdapterHelper(@NonNull FragmentActivity activity, DynamicFunctionHelper functionHelper, @NonNull SoftKeyBroadManager softKeyManager) {
        // Casts the activity to OnImMainListener, so an activity that does not implement it throws
        // ClassCastException here.
        this(activity, functionHelper, (OnImMainListener) activity, softKeyManager);
    }

    @SuppressLint("ClickableViewAccessibility")
    public MessageAdapterHelper(@NonNull FragmentActivity activity, DynamicFunctionHelper functionHelper, @NonNull OnImMainListener mainListener, @NonNull SoftKeyBroadManager softKeyManager) {
        this.activity = activity;
        this.recyclerView = activity.findViewById(R.id.rv_messages);
        this.mainListener = mainListener;
        this.softKeyManager = softKeyManager;
        this.dynamicFunctionHelper = functionHelper;
        //如果知道Adapter的改变不会影响recyclerView的宽高，那么就可以使用setHasFixedSize(true)来设置, 是RecyclerView优化性能的方法之一，之后调用requestLayout()和invalidate()时，RecyclerView并不会重新计算大小，少了onMeasure方法的执行能帮助我们提高性能
        recyclerView.setHasFixedSize(true);
        //设置Adapter
        adapter = new ImMessageAdapter(activity);


        adapter.setItemViewClickListener(this);//item子view的监听回调
        adapter.setMainListener(this.mainListener);

        adapter.setEnableLoadMore(false);

        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.setFinishGoneLoadMore(false);
        recyclerView.setLoadMoreView(new ImLoadRefreshView(activity));

        // Pull-to-refresh waits 500 ms through refreshLater before loadHistory runs.
        recyclerView.setOnRefreshListener(() -> refreshLater());

        llm.setStackFromEnd(true);
        //默认是DefaultItemAnimator, 它使用setSupportsChangeAnimations() 来设置动画。要禁用动画，设置为false
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A negative dy is an upward scroll; 200 ms later it turns adapter load-more back
                // on if setLoadMoreState had turned it off.
                if (dy < 0) {
                    IMSdk.postDelayedMain(this::enableLoadMoreIfNeeded, 200);
                }
            }

            private void enableLoadMoreIfNeeded() {
                if (adapter != null && !adapter.isLoadMoreEnable()) {
                    adapter.setEnableLoadMore(true);
                }
            }
        });

        //消息界面点击空白处，隐藏键盘
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MessageAdapterHelper.this.softKeyManager != null) {
                    MessageAdapterHelper.this.softKeyManager.hideSoftKeyboard();
                }
                // Returning false leaves the touch to the RecyclerView, so scrolling and item
                // clicks still work after the keyboard is hidden.
                return false;
            }
        });
    }

    //加载消息历史
    private void reloadHistory() {
        loadHistory();
    }

    private void refreshLater() {
        IMSdk.postDelayedMain(this::reloadHistory, 500L);
    }

    public void loadHistory() {
        RxJavaUtil.flowableCallable(new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                //没有startTime时以当前时间为开始时间
                if (IMSdk.startTime == 0) {
                    // startTime is fixed once, taken from the SDK's messages when present and
                    // otherwise from the current time. Every later page is queried against that
                    // same anchor and moves only by pageNo.
                    IMSdk.startTime = System.currentTimeMillis();
                    if (IMSdk.isInitialize() && IMSdk.instance().messages != null) {
                        //有消息记录时使用其创建时间为开始时间
                        IMSdk.startTime = IMSdk.instance().messages.getCreateTime();
                    }
                }
                List<ChatMessage> list = DBManager.queryMessage(activity, IMSdk.email, IMSdk.startTime, pageNo, pageSize);
                if (list != null && list.size() > 0) {
                    return list;
                }
                // A null result becomes an empty list, so onNext treats it as the end of history.
                return new ArrayList<>();
            }
        }, new SafeSubscriber<List<ChatMessage>>() {
            @Override
            public void onNext(List<ChatMessage> chatMessages) {
                if (chatMessages != null && chatMessages.size() > 0) {
                    // Advanced before conversion, so the next pull asks for the following page.
                    pageNo++;
                    loadChatHistory(chatMessages);
                } else {
                    // Ends the refresh footer with no more data and turns off adapter load-more
                    // before the toast is shown.
                    setLoadMoreState(false, true);
                    // Without site configuration the bundled text is shown; otherwise
                    // sdkBean.no_more is used, falling back to the bundled text if the lookup
                    // throws.
                    if (IMSdk.isInitialize() && IMSdk.instance().webSite == null) {
                        ImUtils.showToastByGravity(activity, R.string.im_no_more_history);
                        return;
                    }
                    String noMore;
                    try {
                        noMore = IMSdk.instance().sdkBean.no_more;
                    } catch (Exception e) {
                        e.printStackTrace();
                        noMore = activity.getString(R.string.im_no_more_history);
                    }
                    ImUtils.showToastByGravity(activity, noMore);
                }
            }

            @Override
            public void onComplete() {
                if (adapter != null) {
                    adapter.setEnableLoadMore(true);
                }
            }
        });
    }

    public void loadChatHistory(final List<ChatMessage> chatMessages) {
        RxJavaUtil.flowableCallable(new Callable<List<MessagesBean>>() {
            @Override
            public List<MessagesBean> call() throws Exception {
                List<MessagesBean> list = new ArrayList<>();
                for (ChatMessage msg : chatMessages) {
                    // Each stored row is wrapped in a MessagesBean and processed with true as the
                    // receiver flag and the SDK email. prepareMessage marks it as sent and returns
                    // null when its template is rejected, so the row is skipped.
                    MessagesBean message = prepareMessage(true, ProcessMsgDataUtil.generateChatMsg(true, new MessagesBean(msg), IMSdk.email));
                    if (message != null) {
                        list.add(message);
                    }
                }
                return list;
            }
        }, new SafeSubscriber<List<MessagesBean>>() {
            @Override
            public void onNext(List<MessagesBean> messagesBeans) {
                if (adapter != null) {
                    // Each non-empty page reports more data, so the end of history is found only
                    // when a later query comes back empty.
                    adapter.appendMessages(messagesBeans);
                    //如果还有更多数据
                    setLoadMoreState(true, true);
                }
            }
        });
    }

    /**
     * Uses the time of the adapter's first item, or the current time when no adapter exists.
     */
    public long getCreateTime() {
        if (adapter != null) {
            return adapter.getFirstItemTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * 设置下拉加载更多动画状态
     */
    public void setLoadMoreState(boolean hasMore, boolean isGone) {
        if (recyclerView != null) {
            recyclerView.stopScroll();
            //设置加载状态
            recyclerView.setLoadMoreFinish(hasMore);
        }


        if (hasMore) {
            //还有更多数据
            adapter.loadMoreComplete();

        } else {
            //无更多数据，禁止加载更多
            adapter.loadMoreEnd(isGone);//加载完成，没有更多数据时显示的UI。
        }

        adapter.setEnableLoadMore(hasMore);
    }

    public void addMessage(final MessagesBean message) {
        LogUtil.d("addMessage>>message>>>" + message);
        // A null message, or one whose hasMessage() is false, is dropped without touching the
        // views.
        if (message == null || !message.hasMessage()) {
            return;
        }
        // Views and the adapter change only in this branch; a call from another thread is reposted
        // and re-enters here.
        if (ImUtils.isMainThread()) {
            hideLoadingView();
            if (adapter != null) {
                adapter.updateAndScrollToLastPosition(message);
            }
        } else {
            IMSdk.postMain(new Runnable() {
                @Override
                public void run() {
                    addMessage(message);
                }
            });
        }
    }

    /**
     * markAsSent is handed to setSendType; addSentMessage passes true. The message is added only
     * if prepareMessageWithSendType keeps it.
     */
    public void addMessageAsync(final boolean fromReceiver, MessagesBean messageBean, final boolean markAsSent) {
        RxJavaUtil.flowableCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                MessagesBean message = prepareMessageWithSendType(fromReceiver, ProcessMsgDataUtil.generateChatMsg(fromReceiver, messageBean, IMSdk.email), markAsSent);
                if (message != null) {
                    addMessage(message);
                }
                return true;
            }
        });
    }

    public void addSentMessage(boolean fromReceiver, MessagesBean messageBean) {
        addMessageAsync(fromReceiver, messageBean, true);
    }

    public void addMessages(final boolean fromReceiver, final List<MessagesBean> messages) {
        RxJavaUtil.flowableCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Messages are processed in list order, and each kept one goes separately through
                // addMessage.
                for (MessagesBean messageBean : messages) {
                    MessagesBean message = prepareMessage(fromReceiver, ProcessMsgDataUtil.generateChatMsg(fromReceiver, messageBean, IMSdk.email));
                    if (message != null) {
                        addMessage(message);
                    }
                }
                return true;
            }
        });
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showLoadingView() {
        // The loading view is looked up lazily, so hideLoadingView does nothing until this has
        // found it.
        if (loadingView == null) {
            loadingView = activity.findViewById(R.id.fl_loading_view);
        }
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 子item点击回调
     */
    @Override
    public void onPreviewImage(View view, MessagesBean messagesBean, int position) {
        //图片预览
        Object tag = view.getTag(R.id.im_recycler_view_item_id);
        // A File tag gives a local absolute path; any other tag uses its toString. A non-empty
        // result opens MultiPreviewActivity with it in the IMAGE_URL extra.
        if (tag != null) {
            String url = tag.toString();
            if(tag instanceof File){
                url = ((File)tag).getAbsolutePath();
            }
            if (ImUtils.isNotEmpty(url)) {
                Intent intent = new Intent(activity, MultiPreviewActivity.class);
                intent.putExtra("IMAGE_URL", url);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onSendAgain(View view, MessagesBean messagesBean, int position) {
        // A resend passes the same bean to the main listener with requestToBackend true.
        if(mainListener != null){
            mainListener.sendMessage(messagesBean,true);
        }
    }

    public final MessagesBean prepareMessage(final boolean fromOwner, final MessagesBean messagesBean) {
        return prepareMessageWithSendType(fromOwner, messagesBean, true);
    }

    /**
     * A null input gives null. Otherwise the send type is set before the template check, even for
     * a message that is then dropped.
     */
    public final MessagesBean prepareMessageWithSendType(final boolean fromOwner, final MessagesBean messagesBean, boolean success) {
        if (messagesBean != null) {
            messagesBean.setSendType(success);
        } else {
            return null;
        }
        return checkTemplate(fromOwner, messagesBean.getTemplate()) ? messagesBean : null;
    }

    /**
     * A message without a template is always kept. The first template creates AiTemplateHelper,
     * wired to the dynamic function helper, and handleTemplate then decides each time whether the
     * message is kept.
     */
    public final boolean checkTemplate(boolean owner, AiTemplate template) {
        boolean prepare = true;
        if (template != null) {
            if (aiTemplateHelper == null) {
                aiTemplateHelper = new AiTemplateHelper(activity);
                aiTemplateHelper.setFunctionHelper(dynamicFunctionHelper);
            }
            prepare = aiTemplateHelper.handleTemplate(owner, template);
        }
        return prepare;
    }

    public void scrollToTop() {
        // Scrolls only when the adapter holds at least one item.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.scrollToTop();
        }
    }
}
