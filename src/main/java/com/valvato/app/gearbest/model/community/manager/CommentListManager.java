/*
 * Drives a paged list of first-level comments for one feed. setup wires the list, scroll,
 * pull-to-refresh and retry handlers and then starts the first request, and each loadComments call
 * fetches the next page and appends the parsed comments to the adapter. The first response also
 * fills the top feature (the feed's author, type, link and cover). It may also carry one extra
 * comment answering the addion parameter, which is placed first and then filtered out of the
 * normal pages. A sequence number shared with refresh lets late responses for a cleared list be
 * dropped. The same error view serves as both the network-error and the empty state.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.adapter.CommentListAdapter;
import com.valvato.app.gearbest.model.community.bean.CommentList;
import com.valvato.app.gearbest.model.community.bean.ReviewSendBean;
import com.valvato.app.gearbest.model.community.bean.TopFeature;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Loads and shows the first-level comments of a feed
public class CommentListManager {

    private BaseActivity activity;
    private ReviewListDialog reviewListDialog;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View loadingView;
    private View emptyView;
    private CommentListAdapter adapter;
    private String feedId;
    private String currentUserId;
    private TextView commentCountView;
    /**
     * Review id of the extra comment taken from the addion object; page entries with the same id
     * are skipped so it does not appear twice.
     */
    private String pinnedReviewId;

    /**
     * Built once from the first response that has a feed object and kept across refresh, so the
     * page-view tracking fires once per manager.
     */
    private TopFeature topFeature;
    /**
     * Sent as pageSize and used to turn the server's total count into a page count.
     */
    private int pageSize = 10;
    /**
     * Number of pages loaded so far; 0 means nothing is shown yet, which decides between the
     * full-screen loading and error views and the adapter's loading state.
     */
    private int currentPage;
    /**
     * Derived from the server's count and 0 until a response is parsed; the scroll listener treats
     * 0 as not yet known and still allows loading.
     */
    private int totalPages;
    /**
     * True while a page request is pending; loadComments returns at once while it is set.
     */
    private boolean loading;
    /**
     * Whether the addion comment was already added; refresh clears it so the comment is placed at
     * the top again.
     */
    private boolean extraLoaded;
    private boolean flagged;
    /**
     * Optional JSON string sent as addion, only with the first page request.
     */
    private String addionJson;
    private View retryButton;
    private ImageView errorImage;
    private TextView errorMessage;
    /**
     * Original image and text of the error view, captured in the constructor so showError can put
     * them back after showEmptyState has replaced them.
     */
    private Drawable errorDrawable;
    private CharSequence errorText;
    /**
     * Generation counter: each request captures it, and refresh increments it so a callback from
     * an earlier request sees a mismatch and is ignored.
     */
    private int requestSeq;

    /**
     * Only stores the views and nothing is loaded until setup runs. errorView must contain the
     * retry button, error image and error message ids, because the lookups below are used without
     * null checks.
     */
    public CommentListManager(ReviewListDialog reviewListDialog, BaseActivity activity, boolean flagged, String extra, TextView count,
                              SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, View loadingView, View errorView) {
        this.reviewListDialog = reviewListDialog;
        this.activity = activity;
        this.flagged = flagged;
        this.addionJson = extra;
        this.commentCountView = count;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.emptyView = errorView;

        //error view
        retryButton = emptyView.findViewById(R.id.repeat_button);
        errorImage = emptyView.findViewById(R.id.network_error_img);
        errorMessage = emptyView.findViewById(R.id.network_error_msg);
        errorDrawable = errorImage.getDrawable();
        errorText = errorMessage.getText();
    }

    /**
     * Requests page currentPage + 1 and must only run after setup, which creates the adapter used
     * here. Example: with two pages loaded, currentPage is 2, so page 3 is requested with pageSize
     * 10.
     */
    private void loadComments() {
        if (loading) return;
        loading = true;

        // Nothing is on screen yet, so the whole area switches to the loading view; otherwise the
        // list stays visible and only the adapter is told that a page is loading.
        if (currentPage == 0) {
            showLoading();
        } else {
            adapter.setLoading(true);
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("feed", feedId);
        // Later pages do not ask for the extra comment again because it is already at the top.
        if (!TextUtils.isEmpty(addionJson) && currentPage == 0) {
            params.put("addion", addionJson);
        }

        int nextPage = currentPage + 1;
        params.put("page", String.valueOf(nextPage));
        params.put("pageSize", String.valueOf(pageSize));
        // Captured so the callbacks can tell whether refresh ran after this request was sent.
        final int seq = requestSeq;

        RequestClient.getInstance(activity).getString("/we/review/list-level-one", params, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestCode, @Nullable Object object, int httpCode, @Nullable Exception e) {
                // Skips all UI work if the screen is closing or if this response belongs to a list
                // that refresh has since cleared.
                if (GearbestUtil.isActivityFinishing(activity) || seq != requestSeq) {
                    return;
                }

                loading = false;
                adapter.setLoading(false);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // Only a first-page failure replaces the screen with the error view. A failed
                // later page keeps the loaded comments, and because loading is cleared, scrolling
                // to the end again retries it.
                if (currentPage == 0) {
                    showError();
                }
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object object, int httpCode, String url) {
                if (GearbestUtil.isActivityFinishing(activity) || seq != requestSeq) {
                    return;
                }

                loading = false;
                adapter.setLoading(false);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                //parse result
                ArrayList<CommentList> ls = new ArrayList<>();
                try {
                    JSONObject result = new JSONObject(url);
                    JSONObject data = result.optJSONObject("data");

                    // A positive count is appended in brackets to the comments title; 0 or a
                    // missing count shows the title alone.
                    int count = data.optInt("count");
                    if (count > 0) {
                        commentCountView.setText(activity.getString(R.string.comments) + " (" + count + ")");
                    } else {
                        commentCountView.setText(activity.getString(R.string.comments));
                    }

                    // Ceiling division: count 25 with pageSize 10 gives 2 + 1 = 3 pages, count 20
                    // gives exactly 2, and count 0 gives 0.
                    totalPages = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
                    // Advanced before the list is parsed, so an exception raised after this point
                    // no longer counts as a first-page failure in the catch below.
                    currentPage++;

                    JSONArray comments = data.optJSONArray("list");
                    JSONObject topCommentJsonObject = data.optJSONObject("feed");
                    JSONObject addionObject = data.optJSONObject("addion");
                    // Set only when the top feature is built from this response; the author flags
                    // below compare against it, and equals(null) gives false.
                    String topFeatureAuthorId = null;

                    // Only the first response that carries a feed object fills the top feature,
                    // and refresh does not reset it.
                    if (topCommentJsonObject != null && topFeature == null) {
                        topFeature = new TopFeature();
                        topFeatureAuthorId = topCommentJsonObject.optString("userId");
                        topFeature.feedId = topCommentJsonObject.optString("feedId");
                        topFeature.userId = topCommentJsonObject.optString("userId");
                        topFeature.type = topCommentJsonObject.optInt("type");
                        topFeature.shortUrl = topCommentJsonObject.optString("shortUrl");
                        topFeature.title = topCommentJsonObject.optString("title");

                        // Only the first cover entry is used: its coverUrl when it is a video,
                        // otherwise its url.
                        JSONArray top = topCommentJsonObject.optJSONArray("cover");
                        if (top != null && top.optJSONObject(0) != null) {
                            JSONObject topObject = top.optJSONObject(0);
                            if ("video".equals(topObject.optString("type"))) {
                                topFeature.coverUrl = topObject.optString("coverUrl");
                            } else {
                                topFeature.coverUrl = topObject.optString("url");
                            }
                        }
                        adapter.setTarget(feedId, topFeature.type, topFeatureAuthorId);

                        //report page view
                        if (reviewListDialog.isLoggedIn()) {
                            reportFeedView();
                        }
                        trackPageView(topFeature.feedId, topFeature.userId, topFeature.type, ApiConfig.getFullUrl(topFeature.shortUrl));

                    }

                    // The extra comment is added once per load cycle, ahead of this page's
                    // comments, and its review id is remembered for filtering.
                    if (addionObject != null && !extraLoaded) {
                        extraLoaded = true;

                        CommentList cc = new CommentList();
                        cc.feedId = addionObject.optString("feedId");
                        cc.reviewId = addionObject.optString("reviewId");
                        pinnedReviewId = cc.reviewId;
                        cc.authorId = addionObject.optString("authorId");
                        // isSelf compares against the signed-in user id read in setup.
                        cc.isAuthor = cc.authorId.equals(topFeatureAuthorId);
                        cc.isSelf = cc.authorId.equals(currentUserId);
                        cc.avatar = addionObject.optString("avatar");
                        cc.nickname = addionObject.optString("nickname");
                        cc.content = addionObject.optString("content");
                        cc.likesCount = addionObject.optInt("likesCount");
                        cc.createTime = addionObject.optLong("createTime", 0);
                        cc.isSelected = addionObject.optInt("isSelected");
                        cc.subReviewsCount = addionObject.optInt("subReviewsCount");

                        // Only the first second-level reply is kept as a preview; any further
                        // entries in levelTwo are ignored.
                        JSONArray comment = addionObject.optJSONArray("levelTwo");
                        if (comment != null && comment.optJSONObject(0) != null) {
                            JSONObject r = comment.optJSONObject(0);
                            CommentList.Reply reply = cc.new Reply();
                            reply.parentReviewid = r.optString("parentReviewid");
                            reply.reviewId = r.optString("reviewId");
                            reply.authorId = r.optString("authorId");
                            reply.replyUser = r.optString("replyUser");
                            reply.isAuthor = reply.authorId.equals(topFeatureAuthorId);
                            reply.isReplyAuthor = reply.replyUser.equals(topFeatureAuthorId);
                            reply.nickname = r.optString("nickname");
                            reply.replyUserNickname = r.optString("replyUserNickname");
                            reply.content = r.optString("content");
                            cc.reply = reply;
                        }
                        ls.add(cc);
                    }

                    // Same mapping as for the extra comment, applied to each non-null entry of the
                    // page.
                    if (comments != null) {
                        for (int i = 0; i < comments.length(); i++) {
                            JSONObject c = comments.optJSONObject(i);
                            if (c == null) continue;
                            CommentList cc = new CommentList();
                            cc.feedId = c.optString("feedId");
                            cc.reviewId = c.optString("reviewId");
                            cc.authorId = c.optString("authorId");
                            cc.isAuthor = cc.authorId.equals(topFeatureAuthorId);
                            cc.isSelf = cc.authorId.equals(currentUserId);
                            cc.avatar = c.optString("avatar");
                            cc.nickname = c.optString("nickname");
                            cc.content = c.optString("content");
                            cc.likesCount = c.optInt("likesCount");
                            cc.createTime = c.optLong("createTime", 0);
                            cc.isSelected = c.optInt("isSelected");
                            cc.subReviewsCount = c.optInt("subReviewsCount");

                            JSONArray comment = c.optJSONArray("levelTwo");
                            if (comment != null && comment.optJSONObject(0) != null) {
                                JSONObject r = comment.optJSONObject(0);
                                CommentList.Reply reply = cc.new Reply();
                                reply.parentReviewid = r.optString("parentReviewid");
                                reply.reviewId = r.optString("reviewId");
                                reply.authorId = r.optString("authorId");
                                reply.replyUser = r.optString("replyUser");
                                reply.isAuthor = reply.authorId.equals(topFeatureAuthorId);
                                reply.isReplyAuthor = reply.replyUser.equals(topFeatureAuthorId);
                                reply.nickname = r.optString("nickname");
                                reply.replyUserNickname = r.optString("replyUserNickname");
                                reply.content = r.optString("content");
                                cc.reply = reply;
                            }
                            // Drops the page's own copy of the extra comment so it appears only
                            // once, at the top.
                            if (!cc.reviewId.equals(pinnedReviewId)) {
                                ls.add(cc);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (currentPage == 0) {
                        showError();
                        return;
                    }
                }

                // The end-of-list footer turns on when a page comes back short or the last page is
                // reached. Example: count 25 gives 3 pages, and page 3 returning 5 comments turns
                // it on. The first page can hold pageSize + 1 items when the extra comment is
                // added.
                if (ls.size() < pageSize || ls.size() == 0 || currentPage >= totalPages) {
                    adapter.setShowFooter(true);
                }

                // An empty result shows the empty state only for the first page, which is
                // currentPage 1 after the increment; an empty later page leaves the list as it is.
                if (ls.size() == 0) {
                    if (currentPage <= 1) {
                        showEmptyState();
                    }
                } else {
                    showList();
                    adapter.appendComments(ls);
                }
            }
        });
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * This clears the message click handler and restores the error image, text and retry button,
     * so the network-error state does not keep the empty state's look or its login or write action.
     */
    private void showError() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorMessage.setOnClickListener(null);
        retryButton.setVisibility(View.VISIBLE);
        errorImage.setImageDrawable(errorDrawable);
        errorMessage.setText(errorText);
    }

    /**
     * Sends an af_page_view event whose af_inner object describes this comment list and the feed
     * it belongs to. The source, type and referrer read from the dialog fall back to ReList, 12
     * and 1 when they are empty. A JSONException is only logged, and the event is still sent with
     * the fields that were put before it.
     */
    private void trackPageView(String inId, String userId, int inType, String inUrl) {
        String name = "ReList";
        String rank = "1";
        ArrayMap<String, Object> values = new ArrayMap<>();
        JSONObject afInner = new JSONObject();
        try {
            afInner.put("name", name);
            afInner.put("rank", rank);
            afInner.put("userID", userId);
            afInner.put("inurl", inUrl);
            afInner.put("inId", inId);
            afInner.put("inty", inType);
            String tp = reviewListDialog.getSource();
            afInner.put("tp", !TextUtils.isEmpty(tp) ? tp : "ReList");

            JSONObject ent = new JSONObject();

            ent.put("ty", TextUtils.isEmpty(reviewListDialog.reviewType) ? "12" : reviewListDialog.reviewType);
            ent.put("rank", !TextUtils.isEmpty(reviewListDialog.referrer) ? reviewListDialog.referrer : "1");
            afInner.put("ent", ent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        values.put("af_inner", afInner);
        EventTracker.sendEvent(activity, "af_page_view", values);
    }

    public String getRank() {
        return reviewListDialog.referrer;
    }

    public TopFeature getTopFeature() {
        return topFeature;
    }

    public String getType() {
        return reviewListDialog.reviewType;
    }

    public WriteCommentDialog getWriteCommentDialog() {
        return reviewListDialog.getWriteCommentDialog(activity);
    }

    /**
     * Must run once before refresh or any load. It reads the signed-in user id for the isSelf
     * flags, creates the adapter and its listeners, and ends by requesting the first page.
     */
    public void setup(String feedId) {
        this.currentUserId = AppPrefs.getUserId(activity);
        this.feedId = feedId;
        // Retry continues from the current page, so after a first-page failure it requests page 1
        // again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments();
            }
        });

        refreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommentListAdapter(activity, true, 2);
        adapter.setEmptyListener(this);
        adapter.setHasHeader(flagged);
        // After a comment is published from the list, the whole list reloads from page 1.
        adapter.setClickListener(new WriteCommentDialog.OnPublishListener() {
            @Override
            public void onPublished() {
                //refresh
                refresh();
            }
        });
        // Scrolls back to the top before reloading so the new first page is in view.
        adapter.setRefreshListener(new ReviewListDialog.SimpleCallback() {
            @Override
            public void onComplete() {
                recyclerView.scrollToPosition(0);
                recyclerView.scrollTo(0, 0);
                refresh();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only when the last adapter item is visible, no request is
                // pending, and either the page count is not yet known or more pages remain.
                synchronized (this) {
                    int loadCount = layoutManager.findLastVisibleItemPosition();
                    if (loadCount != adapter.getItemCount() - 1) return;

                    if (!loading && (totalPages == 0 || currentPage < totalPages)) {
                        loadComments();
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });


        loadComments();
    }

    /**
     * Only asks the adapter to refresh its like status, and does nothing before setup has created
     * the adapter.
     */
    public void release() {
        if (adapter != null) {
            adapter.refreshLikeStatus();
        }
    }

    /**
     * Resets paging and increments requestSeq so responses to requests already sent are discarded,
     * then clears the adapter and requests page 1 with the addion parameter again. loading is
     * cleared first; otherwise a pending request would make loadComments return without doing
     * anything.
     */
    public void refresh() {
        extraLoaded = false;
        currentPage = 0;
        loading = false;
        requestSeq++;
        adapter.setLoading(false);
        adapter.setShowFooter(false);
        adapter.clear();
        loadComments();
    }

    /**
     * Does nothing until a response has set the top feature.
     */
    public void reportFeedView() {
        if (getTopFeature() != null) {
            AppsFlyerEvents.sendReviewClick(activity, "ReList", feedId, getTopFeature().userId,
                    ApiConfig.getFullUrl(getTopFeature().shortUrl),
                    String.valueOf(getTopFeature().type), "14");
        }
    }

    /**
     * Returns null until the top feature is known; showEmptyState passes the result to the write
     * dialog as it is.
     */
    public ReviewSendBean buildReviewSendBean(String entType, String entSource) {
        if (getTopFeature() != null) {
            return new ReviewSendBean("ReList", feedId, getTopFeature().userId,
                    ApiConfig.getFullUrl(getTopFeature().shortUrl),
                    String.valueOf(getTopFeature().type), entType, entSource);
        }
        return null;
    }

    /**
     * Builds on showError and then swaps in the empty look: no retry button, the empty image and
     * text, and a message click handler. The handler opens login for a guest or the write dialog
     * for a signed-in user, and reloads the list after a comment is published.
     */
    public void showEmptyState() {
        showError();
        retryButton.setVisibility(View.GONE);
        errorImage.setImageResource(R.drawable.data_empty);
        errorMessage.setText(R.string.no_comments);
        errorMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppPrefs.isLoggedIn(activity)) {
                    activity.startActivity(LoginRegActivity.getStartIntent(activity));
                } else {
                    getWriteCommentDialog().show(feedId, null, null, null, new WriteCommentDialog.OnPublishListener() {
                        @Override
                        public void onPublished() {
                            refresh();
                        }
                    });
                    getWriteCommentDialog().setSendBean(buildReviewSendBean("12", "ReList"));
                }
            }
        });
    }
}
