/*
 * Shows the replies under one review as a paged, pull-to-refresh list, with the parent review and
 * an optional highlighted reply pinned at the top. launch packs the intent extras and init reads
 * them and wires up the list. setupView fires the first request, and requestData loads one page at
 * a time, turning the JSON reply into CommentList items for the adapter. currentPage, totalPage
 * and isLoading are shared by the scroll listener, requestData, its two callbacks and reload, and
 * together they keep a single request in flight. The write-comment label opens a reply dialog only
 * after the parent review has loaded, and login broadcasts and events refresh the adapter's
 * login-dependent state.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.adapter.CommentDetailAdapter;
import com.valvato.app.gearbest.model.community.bean.CommentList;
import com.valvato.app.gearbest.model.community.bean.ReviewSendBean;
import com.valvato.app.gearbest.model.community.bean.TopFeature;
import com.valvato.app.gearbest.model.community.manager.WriteCommentDialog;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of pages loaded successfully. While it is 0, requestData and the failure path use the
     * full-screen loading and error views instead of the list footer.
     */
    private int currentPage = 0;//页数
    /**
     * Derived from the server's total after each successful response. It stays 0 until then, and
     * the scroll listener treats 0 as "unknown" and still allows a request.
     */
    private int totalPage = 0;//总页数
    /**
     * Sent as the page size and reused both to compute totalPage and to decide when the adapter
     * shows no more data.
     */
    private int pageSize = 10;

    private String reviewId;
    private String reviewAddion;
    private boolean isMiddle;
    /**
     * Set when a request starts and cleared in both callbacks and in reload; requestData returns
     * early while it is set.
     */
    private boolean isLoading;

    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.network_error_layout)
    View network_error_layout;
    @BindView(R.id.repeat_button)
    View repeat_button;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.tv_write_comment)
    TextView tv_write_comment;

    private String current_user_Id;
    /**
     * Built from the "review" object of a response and null before the first one, so clicks on the
     * write-comment label are ignored until then.
     */
    private CommentList firstLevelReview;
    private CommentDetailAdapter adapter;
    private WriteCommentDialog writeCommentDialog;

    /**
     * Filled only from the first "feed" object seen and never replaced afterwards; reviewSend
     * returns null while it is still null.
     */
    private TopFeature topFeature;
    /**
     * reviewId of the pinned "addion" reply, captured once. List entries with the same id are
     * dropped so that reply is not shown twice.
     */
    private String replyId;
    /**
     * Set when the addion reply is first handled, so it is built at most once per load that
     * starts from page 1.
     */
    private boolean isAdd;
    /**
     * Bumped by reload so that responses to requests issued before it are ignored.
     */
    private int requestGeneration;

    private String ty;
    private String rank;

    /**
     * Null text extras become "" (rank becomes "1") and the others are trimmed, so init reads
     * non-null strings when started through here.
     */
    public static void launch(Context context, String reviewId, boolean isMiddle, String reviewAddion, String ty, String rank) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("param_review_id", reviewId == null ? "" : reviewId.trim());
        intent.putExtra("param_is_middle", isMiddle);
        intent.putExtra("param_review_addion", reviewAddion == null ? "" : reviewAddion.trim());
        intent.putExtra("param_ty", ty == null ? "" : ty.trim());
        intent.putExtra("param_rank", rank == null ? "1" : rank.trim());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_comment);
    }

    @Override
    protected void init() {
        // Bound views must exist before anything below touches loading_view, swipe or
        // recyclerview.
        ButterKnife.bind(this);
        enableHomeButton();
        setTitle(R.string.replies);
        // Read once; every isSelf flag in the responses is compared against this id.
        current_user_Id = AppPrefs.getUserId(this);
        Intent intent = getIntent();
        reviewId = intent.getStringExtra("param_review_id");
        reviewAddion = intent.getStringExtra("param_review_addion");
        ty = intent.getStringExtra("param_ty");
        rank = intent.getStringExtra("param_rank");
        isMiddle = intent.getBooleanExtra("param_is_middle", false);
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        registerBroadcast();
        EventBus.getDefault().register(this);

        loading_view.setBackgroundColor(getResources().getColor(R.color.main_list_bg));
        swipe.setColorSchemeResources(R.color.orange_ffda00);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // isMiddle from the intent is handed to the adapter unchanged.
        adapter = new CommentDetailAdapter(this, isMiddle);
        recyclerview.setAdapter(adapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                synchronized (this) {
                    // Loads the next page when the scroll state changes while the last adapter
                    // item is visible. The paging check stops it once pages run out: with
                    // totalPage 3 and currentPage 3, no request is made.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition == adapter.getItemCount() - 1 && !isLoading) {
                        if (totalPage == 0 || currentPage < totalPage) {
                            requestData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Pull-to-refresh throws away the loaded pages and starts again from page 1.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    @Override
    protected void setupView() {
        // The first page request; later pages come from the scroll listener.
        requestData();
    }

    private void requestData() {
        if (isLoading) return;
        isLoading = true;
        final int generation = requestGeneration;
        // The first page hides the list behind the full-screen loader, while later pages only show
        // the adapter's loading footer.
        if (currentPage == 0) {
            showLoading();
        } else {
            adapter.setLoading(true);
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("reviewId", reviewId);
        // The addion id is sent only with the first page request.
        if (!TextUtils.isEmpty(reviewAddion)) {
            if (currentPage == 0) {
                params.put("addion", reviewAddion);
            }
        }
        // The server's pages start at 1, so currentPage 0 asks for page 1.
        params.put("page", String.valueOf(currentPage + 1));
        params.put("pageSize", String.valueOf(pageSize));
        RequestClient.getInstance(this).getString("/we/review/list-level-two", params, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int versionCode, String response) {
                if (isFinishing() || generation != requestGeneration) return;
                // The loading flags are cleared before parsing, so a parse error below cannot
                // block later requests.
                isLoading = false;
                adapter.setLoading(false);
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                ArrayList<CommentList> combinedData = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    // A non-zero status shows the server's message and closes the screen without
                    // touching the list.
                    if (object.optInt("status") != 0) {
                        String errorMsg = object.optString("msg");
                        ToastHelper.getInstance(CommentDetailActivity.this).showShort(errorMsg);
                        finish();
                        return;
                    }
                    JSONObject data = object.optJSONObject("data");

                    int total = data.optInt("total");
                    // This is a ceiling division. For example, total 23 gives 23 % 10 = 3, so 2 +
                    // 1 = 3 pages, and total 20 gives exactly 2.
                    totalPage = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
                    // Advanced only after a success status. A failed request leaves it unchanged,
                    // so the next attempt asks for the same page again.
                    currentPage++;//请求成功，下一页

                    JSONObject reviewJson = data.optJSONObject("review");
                    JSONArray list = data.optJSONArray("list");
                    JSONObject feed = data.optJSONObject("feed");
                    JSONObject addion = data.optJSONObject("addion");

                    // Handled only for the first feed. The first cover entry supplies coverUrl
                    // when its type is "video" and url otherwise, and the page view is tracked
                    // only this once.
                    if (feed != null && topFeature == null) {
                        topFeature = new TopFeature();
                        topFeature.feedId = feed.optString("feedId");
                        topFeature.userId = feed.optString("userId");
                        topFeature.type = feed.optInt("type");
                        topFeature.shortUrl = feed.optString("shortUrl");
                        topFeature.title = feed.optString("title");
                        JSONArray cover = feed.optJSONArray("cover");
                        if (cover != null && cover.length() > 0) {
                            JSONObject coverData = cover.optJSONObject(0);
                            String type = coverData.optString("type");
                            if ("video".equals(type)) {
                                topFeature.coverUrl = coverData.optString("coverUrl");
                            } else {
                                topFeature.coverUrl = coverData.optString("url");
                            }
                        }
                        adapter.setListType(topFeature.type);
                        trackPageView(topFeature.feedId, topFeature.userId, topFeature.type, ApiConfig.getFullUrl(topFeature.shortUrl));
                    }
                    if (addion != null && replyId == null) {
                        replyId = addion.optString("reviewId");
                    }

                    // Ends up holding the creator of the last list entry parsed, or "" when the
                    // list is null or empty. The addion and review author flags below compare
                    // against this value.
                    String creator = "";

                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            CommentList combinedReviewData = new CommentList();
                            CommentList.Reply reply = combinedReviewData.new Reply();
                            JSONObject tempObj = list.optJSONObject(i);
                            reply.parentReviewid = tempObj.optString("parentReviewid");
                            reply.reviewId = tempObj.optString("reviewId");
                            reply.authorId = tempObj.optString("authorId");
                            reply.replyUser = tempObj.optString("replyUser");
                            creator = tempObj.optString("creator");
                            adapter.setUserId(creator);
                            // These flags mark replies written by, or addressed to, that creator.
                            reply.isAuthor = reply.authorId.equals(creator);
                            reply.isReplyAuthor = reply.replyUser.equals(creator);
                            reply.nickname = tempObj.optString("nickname");
                            reply.replyUserNickname = tempObj.optString("replyUserNickname");
                            reply.content = tempObj.optString("content");
                            reply.createTime = tempObj.optLong("createTime", 0);
                            reply.likesCount = tempObj.optInt("likesCount");
                            reply.avatar = tempObj.optString("avatar");
                            reply.isSelf = reply.authorId.equals(current_user_Id);
                            combinedReviewData.reply = reply;
                            // While replyId is null, equals returns false and every entry is kept.
                            if (!reply.reviewId.equals(replyId)) {
                                combinedData.add(combinedReviewData);
                            }
                        }
                    }

                    // Because isAdd is set even when the item is not used, the pinned reply
                    // appears only if addion arrives with the first page, when currentPage has
                    // just become 1.
                    if (addion != null && !isAdd) {
                        isAdd = true;
                        CommentList combinedReviewData = new CommentList();
                        CommentList.Reply reply = combinedReviewData.new Reply();
                        reply.parentReviewid = addion.optString("parentReviewid");
                        reply.reviewId = addion.optString("reviewId");
                        reply.authorId = addion.optString("authorId");
                        reply.replyUser = addion.optString("replyUser");
                        reply.isAuthor = reply.authorId.equals(creator);
                        reply.isReplyAuthor = reply.replyUser.equals(creator);
                        reply.nickname = addion.optString("nickname");
                        reply.replyUserNickname = addion.optString("replyUserNickname");
                        reply.content = addion.optString("content");
                        reply.createTime = addion.optLong("createTime", 0);
                        reply.likesCount = addion.optInt("likesCount");
                        reply.avatar = addion.optString("avatar");
                        reply.isSelf = reply.authorId.equals(current_user_Id);
                        combinedReviewData.reply = reply;
                        if (currentPage <= 1) {
                            combinedData.add(0, combinedReviewData);
                        }
                    }

                    // This item is prepended after the addion reply, so the first page reads:
                    // review, addion reply, then list replies. firstLevelReview and the label text
                    // are updated from every response that carries a review.
                    if (reviewJson != null) {
                        CommentList combinedReviewData = new CommentList();
                        combinedReviewData.feedId = reviewJson.optString("feedId");
                        combinedReviewData.reviewId = reviewJson.optString("reviewId");
                        combinedReviewData.authorId = reviewJson.optString("authorId");
                        combinedReviewData.isAuthor = combinedReviewData.authorId.equals(creator);
                        combinedReviewData.isSelf = combinedReviewData.authorId.equals(current_user_Id);
                        combinedReviewData.avatar = reviewJson.optString("avatar");
                        combinedReviewData.nickname = reviewJson.optString("nickname");
                        combinedReviewData.content = reviewJson.optString("content");
                        combinedReviewData.likesCount = reviewJson.optInt("likesCount");
                        combinedReviewData.createTime = reviewJson.optLong("createTime", 0);
                        combinedReviewData.isSelected = reviewJson.optInt("isSelected");
                        combinedReviewData.subReviewsCount = reviewJson.optInt("subReviewsCount");
                        if (currentPage <= 1) {
                            combinedData.add(0, combinedReviewData);
                        }
                        firstLevelReview = combinedReviewData;
                        tv_write_comment.setText(getString(R.string.reply_to) + " " + firstLevelReview.nickname);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On the first page combinedData also counts the pinned items. The end is reached
                // once currentPage reaches totalPage; for example, total 23 gives totalPage 3, and
                // the third page ends it.
                if (combinedData.size() < pageSize || combinedData.size() == 0 || currentPage >= totalPage) {
                    adapter.setShowFooter(true);
                }
                // An empty result shows the error screen only on the first page; on later pages
                // the list is left as it is.
                if (combinedData.size() == 0) {
                    if (currentPage <= 1) {
                        showNetworkError();
                    }
                } else {
                    hideLoading();
                    adapter.appendComments(combinedData);
                }
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int versionCode, @Nullable Exception exception) {
                if (isFinishing() || generation != requestGeneration) return;
                isLoading = false;
                adapter.setLoading(false);
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                // Only a failed first page replaces the screen with the error view, and its retry
                // button calls reload.
                if (currentPage == 0) {
                    showNetworkError();
                }
            }
        });
    }

    @Override
    @OnClick({R.id.repeat_button, R.id.tv_write_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                reload();
                break;
            case R.id.tv_write_comment:
                // Nothing to reply to until the first response has set the parent review.
                if (firstLevelReview == null)
                    return;
                // Signed-out users are sent to login and no dialog is opened.
                if (!AppPrefs.isLoggedIn(CommentDetailActivity.this)) {
                    CommentDetailActivity.this.startActivity(LoginRegActivity.getStartIntent(CommentDetailActivity.this));
                } else {
                    getWriteCommentDialog().show(firstLevelReview.feedId, firstLevelReview.reviewId, null, firstLevelReview.nickname, new WriteCommentDialog.OnPublishListener() {
                        @Override
                        public void onPublished() {
                            // A published reply triggers a full reload, so the new reply shows up
                            // from page 1.
                            reload();
                        }
                    });
                    // The same cached dialog receives the send bean. The bean is null when
                    // topFeature has not been parsed yet, and ty falls back to "13" when empty.
                    getWriteCommentDialog().setSendBean(reviewSend(TextUtils.isEmpty(ty) ? "13" : ty, "ReDetail"));
                }
                break;
        }
    }

    /**
     * Returns null until a feed has been parsed; the page name passed to the bean is always
     * "ReDetail", whatever inty is.
     */
    public ReviewSendBean reviewSend(String ty, String inty) {
        ReviewSendBean reviewSendBean = null;
        if (topFeature != null) {
            reviewSendBean = new ReviewSendBean("ReDetail", topFeature.feedId, topFeature.userId, ApiConfig.getFullUrl(topFeature.shortUrl), String.valueOf(topFeature.type), ty, inty);
        }
        return reviewSendBean;
    }

    /**
     * Resets the paging state and the adapter's footer flags, clears the items, then asks for page
     * 1. isLoading is forced false so the request goes out even while an earlier one is still
     * outstanding.
     */
    public void reload() {
        requestGeneration++;
        currentPage = 0;
        isAdd = false;
        isLoading = false;
        adapter.setLoading(false);
        adapter.setShowFooter(false);
        adapter.clear();
        requestData();
    }

    /**
     * Exactly one of the loader, the error layout and the list is visible in each of these three
     * states.
     */
    private void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
        network_error_layout.setVisibility(View.GONE);
        recyclerview.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        recyclerview.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
    }

    /**
     * Null until a response containing a review has been parsed.
     */
    public CommentList getFirstLevelReview() {
        return firstLevelReview;
    }

    /**
     * Null until the first response containing a feed.
     */
    public TopFeature getTopFeature() {
        return topFeature;
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        // The same action string is checked again in the receiver's onReceive.
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        registerReceiver(receiver, filter);
    }

    /**
     * Either a sign-in broadcast or a login_success event leads to the same adapter refresh.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(action)) {
                if (adapter != null)
                    adapter.refreshLikeStatus();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in init.
        unregisterReceiver(receiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles the same sign-in case as the broadcast receiver, keyed on the event's msg being
     * "login_success".
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            String broadCastAction = loginEvent.msg;
            if ("login_success".equals(broadCastAction)) {
                if (adapter != null)
                    adapter.refreshLikeStatus();
            }
        }
    }


    /**
     * The top-level rank is always "1", while ent.rank comes from the intent with a default of "1"
     * and ent.ty defaults to "13". A JSONException leaves a partly filled object, which is still
     * sent.
     */
    private void trackPageView(String feedId, String user_id, int inty, String inurl) {
        ArrayMap<String, Object> event = new ArrayMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("name", "ReDetail");
            object.put("rank", "1");
            object.put("userID", user_id);
            object.put("inurl", inurl);
            object.put("inId", feedId);
            object.put("inty", inty);
            object.put("tp", "ReDetail");
            JSONObject entObject = new JSONObject();
            entObject.put("ty", TextUtils.isEmpty(ty) ? "13" : ty);
            entObject.put("rank", TextUtils.isEmpty(rank) ? "1" : rank);
            object.put("ent", entObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        event.put("af_inner", object);
        EventTracker.sendEvent(activityContext, "af_page_view", event);
    }

    public String getTy() {
        return ty;
    }

    public String getRank() {
        return rank;
    }

    /**
     * 避免每次都new
     */
    public synchronized WriteCommentDialog getWriteCommentDialog() {
        // Created on the first call and then reused, so the show and setSendBean calls in onClick
        // act on the same dialog.
        if (writeCommentDialog == null) {
            writeCommentDialog = new WriteCommentDialog(this);
        }
        return writeCommentDialog;
    }
}
