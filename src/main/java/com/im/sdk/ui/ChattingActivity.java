/*
 * Runs the chat screen of the IM SDK. onCreate builds the views and helpers, registers a
 * connectivity receiver and, when online, starts initChatData, which fetches website info or local
 * history and subscribes this activity to SdkManager notifications. Those notifications arrive in
 * call(int, Exception, Object...) and are routed by numeric id to handlers that append messages,
 * change the toolbar title and enable or disable input. Outgoing text, file and AI-event messages
 * are appended to the list at once, and their status is updated when the send callback returns.
 * Session state lives in IMSdk static and instance fields (isReady, secure, defaultTitle,
 * visitorType, messages) shared with the SDK. onDestroy undoes the subscription and the receiver,
 * and logs out.
 */
package com.im.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.im.sdk.IMNotificationManager;
import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.SdkManager;
import com.im.sdk.bean.AbandonBean;
import com.im.sdk.bean.CheckVisitorSurveyBean;
import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.QuestionBean;
import com.im.sdk.bean.ReceiveCommonBean;
import com.im.sdk.bean.ReceiveEndTalkBean;
import com.im.sdk.bean.VisitorTypeBean;
import com.im.sdk.bean.ai.EntryBean;
import com.im.sdk.bean.db.ChatMessage;
import com.im.sdk.bean.db.DBManager;
import com.im.sdk.bean.website.QuestionnaireBean;
import com.im.sdk.emoji.EmojiEditText;
import com.im.sdk.emoji.Emojicon;
import com.im.sdk.enums.NetworkType;
import com.im.sdk.gson.GsonFactory;
import com.im.sdk.intf.Callback;
import com.im.sdk.intf.OnImMainListener;
import com.im.sdk.log.LogUtil;
import com.im.sdk.receiver.NetworkConnectChangedReceiver;
import com.im.sdk.ui.dialog.EmailDialogFragment;
import com.im.sdk.ui.dialog.EvaluateDialogFragment;
import com.im.sdk.ui.helper.ChatingEmojiHelper;
import com.im.sdk.ui.helper.ChattingFunctionsHelper;
import com.im.sdk.ui.helper.ChattingMenuHelper;
import com.im.sdk.ui.helper.DynamicFunctionHelper;
import com.im.sdk.ui.helper.LoadingDialogHelper;
import com.im.sdk.ui.helper.MessageAdapterHelper;
import com.im.sdk.utils.AiRequestUtil;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.NetworkUtil;
import com.im.sdk.utils.ParseUtil;
import com.im.sdk.utils.ProcessMsgDataUtil;
import com.im.sdk.utils.RxJavaUtil;
import com.im.sdk.utils.SafeSubscriber;
import com.im.sdk.utils.SocketRequestUtil;
import com.im.sdk.utils.SoftKeyBroadManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 功能：聊天窗口
 */
public class ChattingActivity extends ImToolbarActivity
        implements View.OnClickListener, EvaluateDialogFragment.OnEvaluateClickListener, OnImMainListener,
        EmailDialogFragment.OnSendClickListener, NetworkConnectChangedReceiver.NetStateChangeObserver,
        Callback {

    /**
     * Public view and helper references are read by the helper classes that receive this activity;
     * initViews must run before any helper that takes softKeyboardManager is constructed.
     */
    public Button emojiButton;
    public Button moreFunctionButton;
    public TextView sendTextView;
    public TextView networkStatusView;
    public EmojiEditText inputEditText;

    public MessageAdapterHelper messageAdapterHelper;
    public LoadingDialogHelper loadingDialogHelper;
    public ChattingFunctionsHelper functionsHelper;
    public ChattingMenuHelper menuHelper;
    public NetworkConnectChangedReceiver netStateReceiver;
    public ChatingEmojiHelper emojiHelper;
    public View rootView;
    public SoftKeyBroadManager softKeyboardManager;

    // 是否需要重新加载当前网络活动下的内容
    public boolean netLoadPending = true;
    /**
     * Acts as a single-flight guard for history paging: true means no history request is in
     * flight, so requestHistoryMessages may start one; it is set false before the request and back
     * to true in its callback.
     */
    public boolean isLoadingData = true;
    /**
     * Becomes true on the first initChatData call, so onNetConnected can tell whether the screen
     * was opened offline and still needs its initial load.
     */
    private boolean chatDataStarted = false;

    /**
     * Position of the question item last chosen by the visitor; setMessageLoading passes it to the
     * adapter so the loading or send state is shown on that item.
     */
    public int questionIndex = 0;
    public DynamicFunctionHelper dynamicFunctionHelper;

    static {
        // Lets AppCompat inflate vector drawables from resources; it is set in a static block so
        // it holds before any layout of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.im_title_contacts_us);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.im_activity_chatting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The open animation is applied before the initialization check, so even an immediate
        // finish still uses the SDK's transition.
        super.onCreate(savedInstanceState);
        // 打开动画
        overridePendingTransition(R.anim.im_activity_open_enter, R.anim.im_activity_open_exit);
        // Without an initialized SDK none of the IMSdk instance fields can be read, so the screen
        // closes before building anything.
        if (!IMSdk.isInitialize()) {
            finish();
            return;
        }
        // initViews comes first because it creates softKeyboardManager, which the adapter,
        // function and emoji helpers take in their constructors.
        initViews();
        // Runs before menuHelper exists, so refreshMenu only invalidates the menu here; the posted
        // hide calls find the helpers already built by the time the runnable executes on the UI
        // thread.
        setInputState(false); // 默认不可发送
        dynamicFunctionHelper = new DynamicFunctionHelper(this);
        messageAdapterHelper = new MessageAdapterHelper(this, dynamicFunctionHelper, softKeyboardManager);
        netStateReceiver = new NetworkConnectChangedReceiver();
        netStateReceiver.setObserver(this);
        loadingDialogHelper = new LoadingDialogHelper(this);
        functionsHelper = new ChattingFunctionsHelper(this, loadingDialogHelper, softKeyboardManager);
        emojiHelper = new ChatingEmojiHelper(this, softKeyboardManager);
        menuHelper = new ChattingMenuHelper(this, loadingDialogHelper);
        // Cleared so the first onNetConnected after registration does not page history; that call
        // only sets the flag back to true.
        netLoadPending = false;

        // 注册广播接收，监听网络变化
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, filter);
        // Clears any chat notifications posted while the screen was closed, since their messages
        // are about to be shown here.
        IMNotificationManager.getInstance().cancelAll(this);
        // When offline, chat data is loaded later by the first reconnect that reaches
        // onNetConnected.
        if (NetworkUtil.isConnected(this)) {
            initChatData();
        }
    }

    /**
     * 初始化网站信息
     */
    public void requestWebsiteInfo2() {
        SdkManager.instance().requestInitWebSite(new Callback() {
            @Override
            public void call(int type, Exception exception, final Object... args) {
                // The callback may arrive off the main thread, so all view and adapter work is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (exception != null) {
                            setMessageLoading(true);
                            return;
                        }
                        Object result = ImUtils.checkArgs(args);
                        if (result instanceof Boolean) {
                            if ((Boolean) result) {
                                String tips;
                                // The server-provided notice is preferred; any exception reading
                                // it, such as a missing sdkBean, falls back to the bundled string.
                                try {
                                    tips = IMSdk.instance().sdkBean.website_closed;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    tips = getString(R.string.im_tips_website_closed);
                                }
                                setMessageLoading(false);
                                setInputState(false); // 需要关闭掉发送按钮
                                refreshMenu(false);
                                // The notice is a local message with type code 0; its msgid is the
                                // creation time in milliseconds, so each notice has an id even
                                // though it never came from the server.
                                MessagesBean messageBean = new MessagesBean(System.currentTimeMillis(), 0, tips);
                                messageBean.setMsgid("" + messageBean.getCreateTime());
                                appendMessage(messageBean);
                            } else {
                                setMessageLoading(true);
                            }
                        } else {
                            setMessageLoading(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu callbacks may run even when onCreate returned early and never created the helper,
        // so it is created on demand here and in the two methods below.
        ensureMenuHelper();
        return menuHelper.inflateMenu(menu, getMenuInflater());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭动画
        overridePendingTransition(R.anim.im_activity_close_enter, R.anim.im_activity_close_exit);
        // Teardown mirrors setup: the SdkManager subscription and the receiver are removed so no
        // notification or network callback reaches a destroyed activity.
        SdkManager.instance().unSubscribe(this);
        if (netStateReceiver != null) {
            // The observer is detached before unregistering so a broadcast already being delivered
            // cannot call back into this activity.
            netStateReceiver.setObserver(null);
            unregisterReceiver(netStateReceiver);
        }
        // Logs out when the session was ended (secure is set by showEndTalk and on a failed
        // connect) or when an initialized session is ready; otherwise the SDK login is left alone.
        if (IMSdk.secure || (IMSdk.isInitialize() && IMSdk.isReady)) {
            IMSdk.logout();
        }
        if (null != loadingDialogHelper) {
            loadingDialogHelper.release();
        }
        if (null != functionsHelper) {
            functionsHelper.release();
        }
        if (null != menuHelper) {
            menuHelper.detach();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ensureMenuHelper();
        return menuHelper.prepareMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ensureMenuHelper();
        return menuHelper.onMenuItemClick(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground the message list is scrolled through
        // scrollToTop on the adapter helper.
        resetMessageAdapter();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        rootView = findViewById(R.id.cl_root_view);
        sendTextView = (TextView) findViewById(R.id.tv_send);
        sendTextView.setOnClickListener(this);
        inputEditText = (EmojiEditText) findViewById(R.id.et_input);
        networkStatusView = (TextView) findViewById(R.id.tv_network_status);
        moreFunctionButton = (Button) findViewById(R.id.btn_more_function);
        emojiButton = (Button) findViewById(R.id.btn_emoji);
        moreFunctionButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        // The offline banner starts in the current connectivity state, because the receiver only
        // reports later changes.
        networkStatusView.setVisibility(NetworkUtil.isConnected(this) ? View.GONE : View.VISIBLE);

        softKeyboardManager = new SoftKeyBroadManager(this, rootView);
        softKeyboardManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                hideFunctionsOf(ChattingActivity.this);
                hideEmojiOf(ChattingActivity.this);
                resetMessagesOf(ChattingActivity.this);
            }
        });
    }

    public void showNoConnectTip() {
        ImUtils.showToastByGravity(this, R.string.im_no_connect_send);
    }

    @Override
    public void onClick(View v) {
        // All three buttons pass the same gate: the SDK must be initialized and visitorType set,
        // meaning a visitor session exists; otherwise the no-connection toast is shown and nothing
        // else happens.
        int id = v.getId();
        if (id == R.id.btn_more_function) {
            if (!IMSdk.isInitialize()) {
                showNoConnectTip();
                return;
            }
            if (IMSdk.instance().visitorType != null) {
                resetMessageAdapter();
                if (null != functionsHelper) {
                    functionsHelper.toggleFunctions();
                }
                // The emoji and function panels are mutually exclusive: toggling one always hides
                // the other.
                hideEmojiPanel();
            } else {
                showNoConnectTip();
            }
        } else if (id == R.id.btn_emoji) {
            if (!IMSdk.isInitialize()) {
                showNoConnectTip();
                return;
            }
            if (IMSdk.instance().visitorType != null) {
                resetMessageAdapter();
                if (null != emojiHelper) {
                    emojiHelper.toggleEmoji();
                }
                hideFunctionsPanel();
            } else {
                showNoConnectTip();
            }
        } else if (id == R.id.tv_send) {
            if (!IMSdk.isInitialize()) {
                showNoConnectTip();
                return;
            }
            if (IMSdk.instance().visitorType != null) {
                // getConvertText is sent rather than getText, so the text passes through the emoji
                // edit text's conversion before sending.
                sendInputText(inputEditText.getConvertText());
            } else {
                showNoConnectTip();
            }
        }
    }

    public final void loadLocalHistory() {
        // Builds the list off the UI thread and delivers it through the subscriber. The
        // route-selection message comes first, followed by the database history for the current
        // visitor name and email. When no route message can be built the result is an empty list
        // and no history is read. The query result is reversed before wrapping, so the database's
        // order is inverted in the list. The whole list is added at the top of the adapter.
        if (IMSdk.isInitialize()) { // 刷新本地窗口信息
            RxJavaUtil.flowableCallable(new Callable<List<MessagesBean>>() {
                @Override
                public List<MessagesBean> call() throws Exception {
                    List<MessagesBean> lists = new ArrayList<>();
                    MessagesBean messagesBean = getRouteMessageOf(ChattingActivity.this);
                    if (messagesBean != null) {
                        lists.add(messagesBean);
                        if (ImUtils.isNotEmpty(IMSdk.visitorName)) {
                            List<ChatMessage> list = DBManager.queryMessageBySessionId(ChattingActivity.this, IMSdk.visitorName, IMSdk.email);
                            if (list != null && list.size() > 0) {
                                Collections.reverse(list);
                                for (ChatMessage chatMessage : list) {
                                    lists.add(new MessagesBean(chatMessage));
                                }
                            }
                        }
                    }
                    return lists;
                }
            }, new SafeSubscriber<List<MessagesBean>>() {
                @Override
                public void onNext(List<MessagesBean> t) {
                    applyMessages(ChattingActivity.this, true, t);
                }
            });
        }
    }

    /**
     * 初始化聊天数据
     */
    public void initChatData() {
        // Set first, so a reconnect arriving while this load runs takes the history-paging branch
        // instead of starting a second initial load.
        chatDataStarted = true;
        if (messageAdapterHelper != null) {
            messageAdapterHelper.showLoadingView();
        }
        if (IMSdk.isInitialize()) {
            // Input is enabled only when a visitor session already exists; otherwise it stays
            // locked until a visitor-type or connect notification arrives.
            setInputState(IMSdk.instance().visitorType != null);
            // Restores the title last stored by onChangedStatusBar, such as an agent name, when
            // the screen is reopened.
            if (ImUtils.isNotEmpty(IMSdk.defaultTitle)) {
                onChangedStatusBar(IMSdk.defaultTitle);
            }
            // 未就绪且已有网站信息时直接加载本地记录
            if (!IMSdk.isReady && IMSdk.instance().webSite != null) {
                loadLocalHistory();
            } else {
                requestWebsiteInfo();
            }
        } else {
            requestWebsiteInfo();
        }
        // Subscribing last means SdkManager notifications start only after the initial load has
        // been requested.
        SdkManager.instance().subscribe(this);
    }

    public final void requestWebsiteInfo() { // 获取网站信息并显示返回的消息
        // On success with a MessagesBean result, the returned message is appended first and the
        // closed-website check runs second, so any closing notice appears below it; a failure
        // shows the generic failure toast and stops there.
        SdkManager.instance().requestWebsiteInfo(new CallbackImpl(this) {
            @Override
            public void call(int type, Exception exception, Object... args) {
                if (checkRequestSuccess(exception)) {
                    Object result = ImUtils.checkArgs(args);
                    if (result instanceof MessagesBean) {
                        MessagesBean messageBean = (MessagesBean) result;
                        appendMessageOf(ChattingActivity.this, messageBean);
                        requestWebsiteInfo2();
                    }
                }
            }
        });
    }

    /**
     * 加载更多历史消息
     */
    public void requestHistoryMessages() {
        if (IMSdk.isInitialize()) {
            // 根据当前加载的消息获取endTime拉取数据加载历史消息内容
            long endTime = messageAdapterHelper != null ? messageAdapterHelper.getCreateTime() : System.currentTimeMillis();
            LogUtil.d("requestMessages>>>>endTime:" + endTime + ",isLoadData:" + isLoadingData);
            if (isLoadingData) {
                isLoadingData = false;
                // A second trigger, such as notification 90 and a reconnect arriving together, is
                // dropped while this request is in flight, because the flag is false until the
                // callback runs.
                SdkManager.instance().requestMessages(endTime, new CallbackImpl(this) {
                    @Override
                    public void call(int type, Exception exception, Object... args) {
                        // The guard is released on every outcome, including an exception, so a
                        // failed page does not block later paging; only a List result is added, at
                        // the top.
                        isLoadingData = true;
                        Object result = ImUtils.checkArgs(args);
                        if (result instanceof List) {
                            List<MessagesBean> lists = (List<MessagesBean>) result;
                            applyMessages(ChattingActivity.this, true, lists);
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置发送是否生效
     *
     * @param isOpen 是否可发送
     */
    public void setInputState(final boolean isOpen) {
        // Posted to the UI thread because callers include SDK callbacks; isOpen controls the close
        // menu item, and closing input also hides both panels so no function or emoji can be used
        // while sending is disabled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshMenu(isOpen);
                if (!isOpen) {
                    hideFunctionsOf(ChattingActivity.this);
                    hideEmojiOf(ChattingActivity.this);
                }
            }
        });
    }

    @Override
    public void sendMessage(final MessagesBean messageBean, final boolean flag) {
        // flag false means the text came from the input box, which is cleared; true keeps the
        // input, as when a suggested question is sent.
        if (IMSdk.isInitialize() && !flag) {
            inputEditText.setText(""); // 置空内容
        }
        sendMessageBean(messageBean);
    }

    public final void appendMessage(MessagesBean messageBean) { // 添加消息
        if (messageAdapterHelper != null) {
            messageAdapterHelper.addMessage(messageBean);
        }
    }

    /**
     * isTop true inserts the batch above the current messages, which is how history pages and
     * visitor-type messages are added.
     */
    public final void setMessageList(boolean isTop, List<MessagesBean> lists) { // 批量设置消息内容
        if (messageAdapterHelper != null) {
            messageAdapterHelper.addMessages(isTop, lists);
        }
    }

    /**
     * Used for incoming messages; sendType false is passed with the received bean.
     */
    public final void updateMessage(boolean sendType, MessagesBean message) { // 收到消息 - 更新内容
        if (messageAdapterHelper != null) {
            messageAdapterHelper.addSentMessage(sendType, message);
        }
    }

    /**
     * Applies the outcome of an outgoing message, with success telling the adapter whether the
     * send or upload worked.
     */
    public final void updateMessageStatus(boolean sendType, MessagesBean message, boolean success) { // 更新消息状态
        if (messageAdapterHelper != null) {
            messageAdapterHelper.addMessageAsync(sendType, message, success);
        }
    }

    /**
     * Synchronized because it is called from both UI and callback threads; the helper state is
     * changed first and the menu is then invalidated on the UI thread, so onPrepareOptionsMenu
     * reads the new close visibility.
     */
    public synchronized void refreshMenu(boolean closeVisible) {
        if (null != menuHelper) {
            menuHelper.setCloseVisible(closeVisible);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidateOptionsMenu();
            }
        });
    }

    /**
     * 发送聊天记录到邮箱
     *
     * @param email 邮件地址
     */
    @Override
    public void onSendClick(String email) {
        // The loading dialog is shown before the initialization check and is dismissed only inside
        // the request callback.
        showLoadingDialog();
        if (IMSdk.isInitialize()) {
            SdkManager.instance().requestHistoryToEmail(email, new CallbackImpl(this) {
                @Override
                public void call(int type, Exception exception, Object... args) {
                    dismissLoadingDialog();
                    if (checkRequestSuccess(exception)) {
                        try {
                            // The server's success text is preferred; any exception reading it
                            // falls back to the bundled string.
                            ImUtils.showToast(context, IMSdk.instance().sdkBean.send_email_success);
                        } catch (Exception between) {
                            between.printStackTrace();
                            ImUtils.showToast(context, getString(R.string.im_send_email_success));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onEvaluateClick(String visitorId, float rateScore, boolean isSolve) {
        showLoadingDialog(); // 显示提交中
        if (IMSdk.isInitialize()) {
            // The rating is truncated to int before sending, so a score of 4.5 is submitted as 4.
            SdkManager.instance().requestEvaluate(visitorId, isSolve, (int) rateScore, new CallbackImpl(this) {
                @Override
                public void call(int type, Exception exception, Object... args) {
                    dismissLoadingDialog();
                    if (checkRequestSuccess(exception)) {
                        try {
                            ImUtils.showToast(context, IMSdk.instance().sdkBean.submit_rated);
                        } catch (Exception between) {
                            between.printStackTrace();
                            ImUtils.showToast(context, getString(R.string.im_evaluate_success));
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared by the request callbacks: a non-null exception shows the generic failure toast and
     * returns false, so each caller only handles the success path.
     */
    public boolean checkRequestSuccess(Exception exception) {
        if (exception != null) {
            ImUtils.showToast(ChattingActivity.this, R.string.im_tips_failure);
            return false;
        }
        return true;
    }

    @Override
    public void onConfirm(HashMap<String, Object> map, String content) {
        // Sends an AI form: the map becomes the socket request payload and content is the text
        // shown in the list for this message.
        MessagesBean message = SocketRequestUtil.buildMessage(AiRequestUtil.buildAiSocketRequest(map), content);
        sendMessageBean(message);
    }

    @Override
    public void onCancelEvent(HashMap<String, Object> map) {
    }

    @Override
    public void onChangedStatusBar(final CharSequence sequence) {
        // The title is stored in IMSdk.defaultTitle while the SDK is initialized, so initChatData
        // can restore it when the screen is opened again.
        if (IMSdk.isInitialize()) {
            IMSdk.defaultTitle = sequence;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != toolbar) {
                    toolbar.setTitle(sequence);
                }
            }
        });
    }

    /**
     * 监听网络连接变化
     */
    @Override
    public void onNetConnected(NetworkType type) {
        // If the screen was opened offline, chat data is loaded now. Otherwise the first call after
        // onCreate only re-arms the flag; every later reconnect pulls history older than the oldest
        // loaded message.
        if (!chatDataStarted) {
            initChatData();
        } else if (netLoadPending) {
            requestHistoryMessages();
        }
        netLoadPending = true;
        // The banner is hidden after the data or history request has been started.
        networkStatusView.setVisibility(View.GONE);
    }

    /**
     * 监听网络断开
     */
    @Override
    public void onNetDisconnected() {
        networkStatusView.setVisibility(View.VISIBLE);
        // Hides the adapter's loading view so it does not stay on screen while offline; it is
        // shown again by the next initChatData.
        if (null != messageAdapterHelper) {
            messageAdapterHelper.hideLoadingView();
        }
    }

    @Override
    public void call(int notificationCenterId, Exception exception, Object... objects) {
        // Routes SdkManager notifications by id; each case reads its payload through
        // ImUtils.checkArgs and ignores payloads of an unexpected type.
        switch (notificationCenterId) {
            case 90: // 加载历史消息
                requestHistoryMessages();
                break;
            case 111: // 消息内容
                // Notification 111 carries an optional message in slot 0 and optional session data
                // in slot 1; each slot is handled independently.
                Object dataObject = ImUtils.checkArgs(0, objects);
                if (dataObject instanceof MessagesBean) {
                    appendMessage((MessagesBean) dataObject);
                }
                Object commonData = ImUtils.checkArgs(1, objects);
                if (commonData instanceof ReceiveCommonBean.DataBean) {
                    ReceiveCommonBean.DataBean bean = (ReceiveCommonBean.DataBean) commonData;
                    switch (bean.getType()) {
                        // Session data of type 1 or 9 resets the question item, checks for a
                        // pending survey and hides the close item; a title still reading
                        // connecting is replaced by the default contact title.
                        case 1:
                        case 9:
                            setMessageLoading(true);
                            checkVisitorSurvey(); // 检查满意度评价
                            refreshMenu(false);
                            if (toolbar.getTitle().equals(getString(R.string.im_tips_connecting))) {
                                onChangedStatusBar(getString(R.string.im_tips_connect_us));
                            }
                            break;
                        case 2:
                            onChangedStatusBar(bean.getAgentName());
                            break;
                    }
                }
                break;
            case 113:
                handleReceivedMessage(objects);
                break;
            case 114:
                // Notification 114: the close item is shown, the optional message appended and the
                // title set to the agent name, or the default contact title when no name is known.
                Object connectObj = ImUtils.checkArgs(objects);
                refreshMenu(true);
                if (connectObj instanceof MessagesBean) {
                    appendMessage((MessagesBean) connectObj);
                }
                onChangedStatusBar(ImUtils.isEmpty(IMSdk.agentName)
                        ? getString(R.string.im_tips_connect_us) : IMSdk.agentName);
                break;
            case 115: // 结束会话
                Object endObj = ImUtils.checkArgs(objects);
                if (endObj instanceof ReceiveEndTalkBean) {
                    ReceiveEndTalkBean receiveEndTalkBean = (ReceiveEndTalkBean) endObj;
                    // On a successful end, the access token and visitor type are cleared first, so
                    // the button gate in onClick fails from now on; created_time is parsed with
                    // Long.valueOf before showEndTalk runs.
                    if (receiveEndTalkBean.isSuccess()) {
                        IMSdk.instance().accessToken = null;
                        IMSdk.instance().visitorType = null;
                        ReceiveEndTalkBean.DataBean dataBean = receiveEndTalkBean.getData();
                        if (dataBean != null) {
                            showEndTalk("true".equals(dataBean.getIsValid()),
                                    dataBean.getCuewords(), Long.valueOf(dataBean.getCreated_time()));
                        }
                    }
                }
                break;
            case 126:
                handleVisitorType(objects);
                break;
            case 118: // 发送
                Object sendObj = ImUtils.checkArgs(objects);
                // A successful JSON result shows the close item and returns early. A failed JSON
                // result shows the send-failure toast, resets the question item and restores the
                // title, then falls through. Any payload that is not a JSONObject, and that failed
                // result, end with the registration-failure toast.
                if (sendObj instanceof JSONObject) {
                    if (Boolean.valueOf(((JSONObject) sendObj).optBoolean("success"))) {
                        refreshMenu(true);
                        return;
                    } else {
                        ImUtils.showToast(this, R.string.im_send_msg_failure);
                        ChattingActivity.this.setMessageLoading(true);
                        if (toolbar.getTitle().equals(getString(R.string.im_tips_connecting))) {
                            showStatusTip(R.string.im_tips_connect_us);
                        }
                    }
                }
                ImUtils.showToast(this, R.string.im_tips_register_failure);
                break;
            case 119: // 关闭
                // The loading dialog started by the close request is dismissed first, whatever the
                // payload.
                dismissLoadingDialog();
                Object errorObj = ImUtils.checkArgs(objects);
                if (errorObj instanceof AbandonBean) {
                    // The try covers a null data field on the bean; such an exception is printed
                    // and the end-of-talk display is skipped.
                    try {
                        AbandonBean abandonBean = (AbandonBean) errorObj;
                        if (abandonBean.success) {
                            boolean isValid = "true".equals(abandonBean.data.isValid);
                            AbandonBean.DataBean data = abandonBean.data;
                            showEndTalk(isValid, data.cuewords, data.created_time);
                        } else {
                            ImUtils.showToast(this, R.string.im_tips_failure);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 将所有包含的内容通过收窄至某个具体内容，如果返回集中不存在数据，则使用默认的
     *
     * @param defaultMessage 默认
     * @param message        接收的消息内容
     * @return 新的返回
     */
    public MessagesBean resolveMessage(MessagesBean defaultMessage, Object message) {
        // The server's copy replaces the local bean only when it is a MessagesBean with content;
        // otherwise the local bean is returned, so the status update still has a message to apply
        // to.
        if (message instanceof MessagesBean) {
            MessagesBean messagesBean = (MessagesBean) message;
            if (messagesBean.hasMessage()) {
                return messagesBean;
            }
        }
        return defaultMessage;
    }

    /**
     * 发送文件
     */
    public final void sendFile(File file) {
        // The file message uses type code 2 with empty text; the file itself is attached and sent
        // by sendFileMessage.
        MessagesBean messageBean = new MessagesBean(System.currentTimeMillis(), 2, "");
        messageBean.setFile(file);
        sendFileMessage(messageBean);
    }

    @Override
    public void addEmoji(Emojicon emojicon) {
        input(inputEditText, emojicon);
    }

    @Override
    public void deletedEmoji() {
        // Dispatches a single key-down DEL event, so the edit text removes the character before
        // the cursor just as a keyboard backspace would, including whole emoji spans handled by
        // the view.
        KeyEvent keyEvent = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        inputEditText.dispatchKeyEvent(keyEvent);
    }

    /**
     * Inserts an emoji at the cursor or over the selection; a null edit text or emoji is a no-op.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || null == emojicon) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means no cursor position, so the emoji is appended at the end
        // instead.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // min and max order the range, so a selection made backwards from 5 to 2 still
            // replaces characters 2 to 5 with the emoji.
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    public void showEndTalk(boolean isValid, String cueWords, long createdTime) {
        // Ends the session in the UI: the question item is reset, the title goes back to the
        // default, the survey is checked only for a valid end, input is locked, and the cue words
        // are appended followed by a new route message.
        setMessageLoading(false);
        showStatusTip(R.string.im_tips_connect_us);
        if (isValid) { // 检查满意度调查
            checkVisitorSurvey();
        }
        setInputState(false); // 设置为不可发送
        MessagesBean msg = new MessagesBean(createdTime, 0, cueWords);
        msg.setMsgid("" + msg.getCreateTime());
        appendMessage(msg);
        appendMessage(buildRouteMessage(false));
        // Marks the session as ended, which makes onDestroy log out and lets a later failed
        // connect leave this state unchanged.
        IMSdk.secure = true;
    }

    public final MessagesBean getRouteMessage() {
        // Used by loadLocalHistory; passing true shows a failure toast if building the message
        // throws.
        return buildRouteMessage(true);
    }

    /**
     * 构建路由选择消息
     */
    public final MessagesBean buildRouteMessage(boolean isToast) {
        // Scans the pre-chat questionnaire for the first item whose ctl_type is Route, ignoring
        // case, and wraps it in a message with type code Integer.MIN_VALUE whose msgid and id are
        // both the creation time in milliseconds. No match returns null. Any exception, such as a
        // missing survey section, also returns null, with a toast only when isToast is true.
        try {
            if (IMSdk.instance().webSite != null) {
                List<QuestionnaireBean> questionnaireBeans = IMSdk.instance().webSite.survey.prechat_survey.questionnaire_items;
                for (QuestionnaireBean bean : questionnaireBeans) {
                    if ("Route".equalsIgnoreCase(bean.ctl_type)) {
                        MessagesBean messageBean = new MessagesBean(System.currentTimeMillis(),
                                Integer.MIN_VALUE, bean);
                        messageBean.setMsgid("" + messageBean.getCreateTime());
                        messageBean.setId("" + messageBean.getCreateTime());
                        return messageBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isToast) {
                ImUtils.showToastByGravity(this, R.string.im_tips_failure);
            }
        }
        return null;
    }

    /**
     * 检查是否需要进行满意度调查
     */
    public final void checkVisitorSurvey() {
        // The first callback argument is cast directly to the survey bean; when the server reports
        // that no post-chat survey has been submitted yet, the function helper opens the rating
        // dialog.
        SdkManager.instance().requestCheckVisitorSurvey(new Callback() {
            @Override
            public void call(int type, Exception exception, Object... args) {
                if (checkRequestSuccess(exception)) {
                    // 更新是否需要进行满意度评价内容
                    CheckVisitorSurveyBean checkVisitorSurveyBean = (CheckVisitorSurveyBean) args[0];
                    if (!checkVisitorSurveyBean.isIsPostSurvey()) {
                        if (null != getFunctionsHelperOf(ChattingActivity.this)) {
                            getFunctionsHelperOf(ChattingActivity.this).showEvaluateDialog();
                        }
                    }
                }
            }
        });
    }


    public void sendInputText(CharSequence input) {
        // Empty input is rejected with a toast, the server text when readable and the bundled text
        // otherwise; nothing is sent.
        if (ImUtils.isEmpty(input)) {
            try {
                // 输入内容为空
                ImUtils.showToast(this, IMSdk.instance().sdkBean.input_empty);
            } catch (Exception e) {
                e.printStackTrace();
                ImUtils.showToast(this, R.string.im_tips_input_content_empty);
            }
        } else {
            sendText(input.toString());
        }
    }

    public final void sendText(String content) {
        // isQuestion false routes through sendMessage, which clears the input box after the text
        // is taken.
        sendMessage(content, false);
    }

    @Override
    public void sendMessage(String message, boolean isQuestion) { // 发送文本消息
        sendMessage(SocketRequestUtil.buildMessage(message), isQuestion);
    }

    public void sendMessageBean(final MessagesBean messageBean) {
        // The send is started first and the bean is appended to the list right after, so the
        // message shows at once; the callback later replaces or confirms it through
        // resolveMessage, with success meaning no exception.
        SocketRequestUtil.sendMessage(this, messageBean, new CallbackImpl(this) {
            @Override
            public void call(int type, Exception exception, Object... args) {
                // The arguments are serialized with Gson only when logging is enabled, so this
                // cost is skipped otherwise.
                if (IMSdk.logEnabled) {
                    LogUtil.d("SdkManager>>checkCallback>>>object:" + new Gson().toJson(args));
                }
                appendMessageWithFlagOf(ChattingActivity.this,
                        resolveMessage(messageBean, ImUtils.checkArgs(args)), exception == null);
            }
        });
        appendMessage(messageBean);
    }

    /**
     * 检查消息状态并添加
     *
     * @param messageBean 消息内容
     * @param flag        是否发送成功
     */
    public final void appendMessageWithFlag(MessagesBean messageBean, boolean flag) {
        // Outgoing messages always update with sendType false; flag carries whether the send
        // succeeded.
        updateMessageStatus(false, messageBean, flag);
    }

    public void sendFileMessage(final MessagesBean messageBean) {
        // The msgid is set from the creation time before anything else, because the same id is
        // stored in the database and passed to the upload call to match its result to this
        // message.
        messageBean.setMsgid("" + messageBean.getCreateTime());
        appendMessage(messageBean);
        // The message is stored locally before the upload starts, so it stays in local history
        // even when the upload fails.
        ProcessMsgDataUtil.insertChatMessage(this, messageBean);
        LogUtil.d("UploadFile>>>>chatMessage:" + messageBean);
        SdkManager.instance().checkFileExist(messageBean.getFile(), messageBean.getMsgid(), new Callback() {
            @Override
            public void call(int type, Exception exception, Object... args) {
                LogUtil.d("UploadFile>>>>chatMessage:" + Arrays.toString(args));
                MessagesBean returnMessage = resolveMessage(messageBean, ImUtils.checkArgs(args));
                appendMessageWithFlagOf(ChattingActivity.this, returnMessage, exception == null);
            }
        });
    }

    /**
     * 发送问题包体请求
     *
     * @param questionBean   问题消息
     * @param questionIndex  索引
     * @param skillId        当前技能组ID
     * @param visitLinkTitle 问题内容
     */
    public boolean connectWithQuestion(MessagesBean questionBean, int questionIndex, String skillId, String visitLinkTitle) {
        // The index is stored before any check, so setMessageLoading targets this question item
        // even when the connect is refused or fails.
        this.questionIndex = questionIndex;
        // A connect starts only when the SDK is initialized but not ready, the visitor is logged
        // out, a question is given and the device is online; it then returns true. An
        // uninitialized SDK or a ready session shows the website-closed toast instead, and the
        // remaining cases return false without a message.
        if (IMSdk.isInitialize() && !IMSdk.isReady) {
            if (IMSdk.instance().isLoggedOut() && questionBean != null && NetworkUtil.isConnected(this)) {
                showStatusTip(R.string.im_tips_connecting);
                // The question is kept in IMSdk.messages while the connect runs; a later
                // visitor-type status 2 marks this stored message as sent.
                IMSdk.instance().messages = questionBean;
                // secure is cleared for the connect attempt and set back to true on failure, which
                // keeps the logout in onDestroy in step with the session state.
                IMSdk.secure = false;
                SdkManager.instance().requestAccessToken(skillId, visitLinkTitle, new CallbackImpl(this) {
                    @Override
                    public void call(int type, Exception exception, Object... args) {
                        if (checkRequestSuccess(exception)) {
                            // Result type 118 is a send result and goes through handleSendResult;
                            // every other type is treated as a visitor-type payload.
                            switch (type) {
                                case 118:
                                    handleSendResultOf(ChattingActivity.this, args);
                                    break;
                                default:
                                    dispatchVisitorType(ChattingActivity.this, args);
                                    break;
                            }
                        } else {
                            IMSdk.secure = true;
                            ChattingActivity.this.setMessageLoading(true);
                        }
                    }
                });
                return true;
            }
        } else {
            try {
                ImUtils.showToast(this, IMSdk.instance().sdkBean.website_closed);
            } catch (Exception e) {
                e.printStackTrace();
                ImUtils.showToast(this, R.string.im_tips_website_closed);
            }
        }
        return false;
    }

    /**
     * 处理访客状态
     */
    public final void handleVisitorType(Object... objects) {
        Object bean = ImUtils.checkArgs(objects);
        if (bean instanceof VisitorTypeBean) {
            VisitorTypeBean visitorTypeBean = (VisitorTypeBean) bean;
            // Status 1 sets the agent name as title and status 2 marks the pending question as
            // sent; both enable input and add any returned messages at the top. Every other status
            // shows the connecting title and locks input.
            if (visitorTypeBean.status == 2 || visitorTypeBean.status == 1) {
                if (visitorTypeBean.status == 1) {
                    onChangedStatusBar(visitorTypeBean.agentName);
                } else {
                    IMSdk.instance().messages.setSendType(true);
                }
                try {
                    setInputState(true);
                    List<MessagesBean> messages = visitorTypeBean.messages;
                    if (messages != null && messages.size() > 0) {
                        setMessageList(true, messages);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                onChangedStatusBar(getString(R.string.im_tips_connecting));
                setInputState(false); // 设置为无法发送
            }
        }
    }

    /**
     * 处理发送结果
     */
    public final void handleSendResult(Object... objects) {
        // Mirrors the 118 notification without its final toast: success shows the close item,
        // failure shows the send-failure toast, resets the question item and restores the default
        // title if it still reads connecting.
        if (null == objects || objects.length == 0) {
            return;
        }
        if (objects[0] instanceof JSONObject) {
            if (Boolean.valueOf(((JSONObject) objects[0]).optBoolean("success"))) {
                try {
                    refreshMenu(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ImUtils.showToast(this, R.string.im_send_msg_failure);
                ChattingActivity.this.setMessageLoading(true);
                if (toolbar.getTitle().equals(getString(R.string.im_tips_connecting))) {
                    showStatusTip(R.string.im_tips_connect_us);
                }
            }
        }
    }

    /**
     * 设置消息加载中文本状态
     *
     * @param isSendInputState 是否可发送
     */
    public void setMessageLoading(boolean isSendInputState) {
        // Applies the send-enabled state to the question item at questionIndex; before any
        // question is chosen this is item 0.
        if (null != messageAdapterHelper) {
            messageAdapterHelper.setItemStatus(questionIndex, isSendInputState);
        }
    }

    public final void handleReceivedMessage(Object... objects) {
        LogUtil.d("receviveMessage>>>object:" + Arrays.toString(objects));
        MessagesBean messageBean = null;
        Object object = ImUtils.checkArgs(objects);
        // A missing data object throws inside the try, so the message is neither acknowledged nor
        // shown; the exception is only printed.
        try {
            if (object instanceof JSONObject) {
                LogUtil.d("receviveMessage>>>object:" + object);
                JSONObject jsonObject = (JSONObject) object;
                Boolean response = jsonObject.optBoolean("success");
                String json = jsonObject.optJSONObject("data").toString();
                messageBean = GsonFactory.create().fromJson(json, MessagesBean.class);
                // The receipt is acknowledged before the message is shown, and the success flag is
                // stored as the bean's sendType.
                sendReceiveAck(messageBean.getId());
                messageBean.setSendType(response);
                updateMessage(false, messageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendReceiveAck(String msgId) {
        // The acknowledgement takes a list of ids; here it always holds one, and the callback only
        // logs the outcome.
        List<String> list = new ArrayList<>();
        list.add(msgId);
        SdkManager.instance().sendReceiveMsg(list, new Callback() {
            @Override
            public void call(int type, Exception exception, Object... args) {
                LogUtil.d("Exception:" + exception);
            }
        });
    }

    public void showStatusTip(@StringRes int stringId) {
        onChangedStatusBar(getString(stringId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发送选择的文件
        if (requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            // Only the first selected item is sent, even when the picker returned several.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            File file = new File(selectList.get(0).getPath());
            LogUtil.d("UploadFile>>>>file:" + file);
            sendFile(file);
        } else if (requestCode == 2223 && data != null && resultCode == Activity.RESULT_OK) {
            handleAddressResult(data);
        }
    }

    public void handleAddressResult(Intent data) {
        // MESSAGE is the text shown in the list and ADDRESS_INFO the map that becomes the AI
        // socket request.
        String msg = data.getStringExtra("MESSAGE");
        HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("ADDRESS_INFO");
        String request = AiRequestUtil.buildAiSocketRequest(map);
        sendMessageBean(SocketRequestUtil.buildMessage(request, msg));
    }

    /**
     * 重置Adapter
     */
    public final void resetMessageAdapter() {
        if (null != messageAdapterHelper) {
            // Called on resume, before toggling a panel and when the keyboard opens, so the list
            // is repositioned whenever the visible area changes.
            messageAdapterHelper.scrollToTop();
        }
    }

    public void showLoadingDialog() {
        if (null != loadingDialogHelper) {
            loadingDialogHelper.showDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (null != loadingDialogHelper) {
            loadingDialogHelper.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji panel first, then the function panel, and leaves the screen only
        // when neither is open.
        if (null != emojiHelper && emojiHelper.isEmojiVisible()) {
            hideEmojiPanel();
            return;
        }
        if (null != functionsHelper && functionsHelper.isFunctionsVisible()) {
            hideFunctionsPanel();
            return;
        }
        super.onBackPressed();
    }

    public final void hideEmojiPanel() {
        if (null != emojiHelper) {
            emojiHelper.hideEmoji();
        }
    }


    public final void hideFunctionsPanel() {
        if (functionsHelper != null) {
            functionsHelper.hideFunctions();
        }
    }

    @Override
    public boolean selectedQuestion(QuestionBean questionBean, int position) {
        // Uses the same gate as connectWithQuestion; when it passes, the question is wrapped as a
        // type-2 message with the visitor's email and handed over with its list position and skill
        // id.
        if (IMSdk.isInitialize() && !IMSdk.isReady) {
            if (IMSdk.instance().isLoggedOut() && questionBean != null
                    && NetworkUtil.isConnected(this)) {
                MessagesBean messageBean = new MessagesBean(System.currentTimeMillis(),
                        2, questionBean.getQuestionContent());
                messageBean.setMsgid("" + messageBean.getCreateTime());
                messageBean.setEmail(IMSdk.email);
                showStatusTip(R.string.im_tips_connecting);
                connectWithQuestion(messageBean, position, questionBean.getSkillId(),
                        questionBean.getQuestionContent());
                return true;
            }
        } else {
            try {
                ImUtils.showToast(this, IMSdk.instance().sdkBean.website_closed);
            } catch (Exception e) {
                e.printStackTrace();
                ImUtils.showToast(this, R.string.im_tips_website_closed);
            }
        }
        return false;
    }

    @Override
    public boolean selectedAiQuestion(String type, String data, String keyOfPrompt) {
        // Only the text type is handled, by sending the data as a typed message; other types
        // return false so the caller can handle them.
        switch (type) {
            case "text":
                sendText(data);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onSelectedOrder(String event, String orderNum) {
        // With an event name the order number goes out as an AI event request, with the number as
        // its display text; without one it is sent as plain text.
        if (!ImUtils.isEmpty(event)) {
            HashMap<String, Object> map = AiRequestUtil.buildAiEventData(event);
            map.put("orderNo", orderNum);
            sendMessageBean(SocketRequestUtil.buildMessage(AiRequestUtil.buildAiSocketRequest(map), orderNum));
        } else {
            sendText(orderNum);
        }
    }

    @Override
    public void onSelectedOrderStatus(String event, String orderSn, EntryBean bean, LinkedTreeMap map) {
        // 设置订单状态请求
        orderSn = ParseUtil.toString(map.get("orderNo"));
        String type = bean.value;
        HashMap<String, Object> result = AiRequestUtil.buildAiEventData(event);
        result.put("orderNo", orderSn);
        result.put("itemStatus", bean.key);
        sendMessageBean(SocketRequestUtil.buildMessage(AiRequestUtil.buildAiSocketRequest(result), type));
    }

    @Override
    public void onChangeAddress(LinkedTreeMap linkedTreeMap, String event, LinkedTreeMap sendMap) {
        // Labels come from the server map; the confirm, cancel, no, yes and processing labels fall
        // back to bundled strings when their keys are absent.
        String changeAddressTip = ParseUtil.toString(linkedTreeMap.get("changeAddressTip"));
        String text = ParseUtil.toString(linkedTreeMap.get("text"));
        String orderNo = ParseUtil.toString(linkedTreeMap.get("orderNo"));
        String confirm = ParseUtil.toString(context, linkedTreeMap.get("confirm"), R.string.im_text_confirm);
        String cancel = ParseUtil.toString(context, linkedTreeMap.get("cancel"), R.string.im_dialog_cancel);
        String no = ParseUtil.toString(context, linkedTreeMap.get("no"), R.string.im_dialog_no);
        String yes = ParseUtil.toString(context, linkedTreeMap.get("yes"), R.string.im_dialog_yes);
        String dialogTitle = ParseUtil.toString(linkedTreeMap.get("confirmTitle"));
        String processing = ParseUtil.toString(context, linkedTreeMap.get("processing"), R.string.im_tips_processing);

        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("ADDRESS_INFO", sendMap);
        intent.putExtra("FORM_ID", event);
        intent.putExtra("TEXT_TIPS", text);
        intent.putExtra("TITLE_TIPS", changeAddressTip);
        intent.putExtra("ORDER_SN", orderNo);
        intent.putExtra("CONFIRM", confirm);
        intent.putExtra("CANCEL", cancel);
        intent.putExtra("NO", no);
        intent.putExtra("YES", yes);
        intent.putExtra("DIALOG_TITLE", dialogTitle);
        intent.putExtra("PROCESSING", processing);
        // Request code 2223 is what onActivityResult checks to route the result to
        // handleAddressResult.
        startActivityForResult(intent, 2223);
    }

    public void ensureMenuHelper() {
        if (null == menuHelper) {
            menuHelper = new ChattingMenuHelper(this, loadingDialogHelper);
        }
    }

    /**
     * Abstract base for the request callbacks created in this class; subclasses supply call and
     * receive the owning activity in the constructor.
     */
    public static abstract class CallbackImpl implements Callback {
        public CallbackImpl(ChattingActivity activity) {
            new SoftReference<>(activity);
        }
    }

    /**
     * Static forwarders let the anonymous callbacks and listeners in this class reach instance
     * methods through an explicit activity reference.
     */
    public static void applyMessages(ChattingActivity chattingActivity, boolean isTop, List<MessagesBean> list) {
        chattingActivity.setMessageList(isTop, list);
    }

    public static void dispatchVisitorType(ChattingActivity chattingActivity, Object[] objects) {
        chattingActivity.handleVisitorType(objects);
    }

    public static void appendMessageOf(ChattingActivity chattingActivity, MessagesBean messagesBean) {
        chattingActivity.appendMessage(messagesBean);
    }

    public static MessagesBean getRouteMessageOf(ChattingActivity chattingActivity) {
        return chattingActivity.getRouteMessage();
    }

    public static void appendMessageWithFlagOf(ChattingActivity chattingActivity, MessagesBean messagesBean, boolean sent) {
        chattingActivity.appendMessageWithFlag(messagesBean, sent);
    }

    public static ChattingFunctionsHelper getFunctionsHelperOf(ChattingActivity chattingActivity) {
        return chattingActivity.functionsHelper;
    }

    public static void handleSendResultOf(ChattingActivity chattingActivity, Object[] objects) {
        chattingActivity.handleSendResult(objects);
    }

    public static void hideFunctionsOf(ChattingActivity chattingActivity) {
        chattingActivity.hideFunctionsPanel();
    }

    public static void hideEmojiOf(ChattingActivity chattingActivity) {
        chattingActivity.hideEmojiPanel();
    }

    public static void resetMessagesOf(ChattingActivity chattingActivity) {
        chattingActivity.resetMessageAdapter();
    }
}
