/*
 * Shows the current user's own videos in a one-column, pull-to-refresh list that loads page by
 * page, and swaps in a loading, network-error or empty view as the state requires. Every load goes
 * through loadVideos, whose callback fills or extends the adapter, picks the status view and
 * clears the refreshing state. Pull to refresh, the retry button, login and logout events, a
 * review-data broadcast and a successful publish all restart from page one, while reaching the end
 * of the list raises page by one. The page field is shared by all these paths, and each reply is
 * checked against the page it asked for.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.adapter.MyVideosAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.net.ResponseCallback;
import com.valvato.app.gearbest.event.AppEvent;
import com.valvato.app.gearbest.mode.MyVideo;
import com.valvato.app.gearbest.mode.MyVideoModel;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的视频页
 */
public class VideoMyFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateContentView; the code below reads them only after that
     * call.
     */
    @Bind(R.id.loading_view)
    LinearLayout loading_view;
    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @Bind(R.id.network_error_msg)
    TextView network_error_msg;
    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @Bind(R.id.noContentView)
    NoContentView noContentView;
    @Bind(R.id.rl_my_video)
    LoadMoreRecyclerView rl_my_video;
    @Bind(R.id.swipe_my_video)
    SwipeRefreshLayout swipe_my_video;
    /**
     * Gates the pull-to-refresh handler, so a pull while it is true starts no second load; only
     * setRefreshing writes it, and only when the spinner's state really changes.
     */
    private boolean refreshing = false;
    /**
     * Returned by the list's touch listener, so while it is true the list consumes every touch and
     * can't be scrolled or tapped during a refresh.
     */
    private boolean touchBlocked = false;
    MyVideosAdapter adapter;
    /**
     * Set in onAttach and used only by the empty view's button to switch tabs.
     */
    MainActivity activity;

    /**
     * 非网格布局
     */
    private StaggeredGridLayoutManager layoutManager = null;

    /**
     * reload checks the network again; offline, nothing changes and the error layout stays up.
     */
    @OnClick(R.id.repeat_button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button: {
                if (isNetworkAvailable()) {
                    reload();
                }
                break;
            }
        }
    }

    /**
     * Both keys lead to the same reload, because the request carries getUserId(); any other key is
     * ignored.
     */
    public void onEventMainThread(AppEvent event) {
        String key = event.key;
        if ("login_success".equals(key)) {//登录
            reload();
        } else if ("login_out".equals(key)) {//登出
            reload();
        }
    }

    /**
     * page is reset before anything else, so a reply still in flight for a later page fails the
     * stale check in loadVideos and is dropped.
     */
    private void reload() {
        try {
            page = 1;
            if (isNetworkAvailable()) {
                showStatusView(loading_view);
                rl_my_video.scrollToPosition(0);
                if (adapter != null) {
                    // Clearing the data first means nothing from the old list is left if the new
                    // first page comes back empty and the empty view is shown.
                    adapter.setData(null);
                }
                loadVideos();
            } else {
                showStatusView(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_video, container, false);
        ButterKnife.bind(this, view);
        initViews();
        if (!eventBus.b(this)) {
            eventBus.a(this);
        }
        // Three actions are registered, but onReceive acts only on the update-review-data one; the
        // other two produce just the log line.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_UPDATE_REVIEW_DATA");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_VIDEO_PRAISE");
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            Logger.d("SC-VideoMyFragment", "action:" + actionName);
            if (actionName.equals("com.valvato.app.gearbest.action.ACTION_UPDATE_REVIEW_DATA")) {
                reload();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; the cast throws ClassCastException otherwise.
        activity = (MainActivity) context;
    }

    private void initViews() {
        adapter = new MyVideosAdapter(context);
        swipe_my_video.setColorSchemeResources(R.color.style_color_accent,
                R.color.style_color_accent,
                R.color.style_color_accent,
                R.color.style_color_accent);
        swipe_my_video.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the reply go through setData, replacing the list
                // rather than appending to it.
                if (!refreshing) {
                    page = 1;
                    setRefreshing(true);
                    loadVideos();
                }
            }
        });
        rl_my_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, which is how touchBlocked freezes the list.
                return touchBlocked;
            }
        });
        rl_my_video.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more is skipped while the spinner shows, so page can't run ahead of a
                // refresh; for example, at page 2 a pull sets page to 1, and reaching the end
                // during that load leaves it at 1.
                if (!swipe_my_video.isRefreshing()) {
                    page++;
                    loadVideos();
                }

            }
        });
        // Kept in a field and cleared in onDestroyView, so each new view gets its own.
        if (layoutManager == null) {
            // One span in vertical orientation lays the videos out as a single column.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        rl_my_video.setLayoutManager(layoutManager);
        rl_my_video.setItemAnimator(new DefaultItemAnimator());
        rl_my_video.setAdapter(adapter);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(true);
        rl_my_video.addItemDecoration(itemDecoration);

        // The request below is sent even without a network; if it fails, onFailure shows the error
        // layout again with a message.
        if (isNetworkAvailable()) {
            showStatusView(loading_view);
        } else {
            showStatusView(network_error_layout);
        }
        loadVideos();
        noContentView.setButton(R.string.go_shopping);
        noContentView.setTitle(R.string.others_post_a_video);
        noContentView.setImg(R.drawable.my_videos_photography);
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view's button leaves this list and asks the host activity to show its
                // "home" tab.
                activity.switchTab("home");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventBus.b(this)) {
            eventBus.c(this);
        }
        // Undoes the registration made in onCreateContentView, so a recreated view registers the
        // receiver once more without doubling it.
        context.unregisterReceiver(receiver);
        layoutManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The log line is written for every result of the publish request, but only RESULT_OK
        // reloads the list.
        if (requestCode == RequestCodes.PUBLISH_VIDEO) {
            Logger.d("SC-VideoMyFragment", "用户成功发表了视频，执行刷新操作");
            if (resultCode == Activity.RESULT_OK) {
                reload();
            }
        }
    }


    /**
     * 切换显示的View
     *
     * @param view
     */
    private void showStatusView(View view) {
        // Every status change in this class comes through here, passing the chosen view together
        // with the list, error, loading and empty views.
        switchView(view, swipe_my_video, network_error_layout, loading_view, noContentView);
    }

    /**
     * size counts the blank item added to the first page in onSuccess, so a first page of 19
     * videos gives 20 and turns pre-loading on. A size below pageSize passes false to
     * setLoadMoreFinish, otherwise true.
     */
    private void updateLoadMore(int size) {
        if (size < 20) {
            rl_my_video.setPreLoading(false);
        } else {
            rl_my_video.setPreLoading(true);
        }
        if (size < pageSize) {
            rl_my_video.setLoadMoreFinish(false);
        } else {
            rl_my_video.setLoadMoreFinish(true);
        }
    }

    private void setRefreshing(boolean refresh) {
        touchBlocked = refresh;
        // touchBlocked always follows the argument, but refreshing and the spinner change only
        // when the spinner's current state differs; the null check covers a view that has already
        // been unbound.
        if (swipe_my_video != null && swipe_my_video.isRefreshing() != refresh) {
            refreshing = refresh;
            swipe_my_video.setRefreshing(refresh);
        }
    }

    private void loadVideos() {
        // Kept so onFailure can tell how long the request took before it failed.
        final Long startTime = System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("common", "get_video_by_user");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            // A reply for a page that a refresh has since replaced is dropped.
            final int requestPage = page;
            jsonObject.put("cat_id", "");
            jsonObject.put("user_id", getUserId());

            // The two callbacks below share the same rules: drop stale replies, pick a status view
            // only when on page 1, and end by clearing the refreshing state.
            ApiClient.getInstance(context).request(url, jsonObject, MyVideoModel.class, new ResponseCallback<MyVideoModel>() {
                @Override
                public void onSuccess(MyVideoModel myVideoModel) {
                    // For example, a load-more asks for page 3, then a pull sets page to 1; when
                    // the page 3 reply arrives, 3 != 1 and it is ignored.
                    if (requestPage != page) {
                        return;
                    }
                    if (myVideoModel != null) {
                        List<MyVideo> videos = myVideoModel.videos;
                        if (videos.size() > 0) {
                            showStatusView(swipe_my_video);
                            if (page == 1) {
                                // A blank MyVideo is put at index 0 of a non-empty first page, for
                                // the adapter's header row; later pages are appended as they come.
                                videos.add(0, new MyVideo());
                                adapter.setData(videos);
                            } else {
                                // Pages after the first are appended without a blank item, and the
                                // whole list is then redrawn.
                                adapter.addData(videos);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (page == 1) {
                            showStatusView(noContentView);
                        }
                        // For page 1 this count includes the blank item; for later pages it is the
                        // raw number of videos returned.
                        updateLoadMore(videos.size());
                    } else if (page == 1) {
                        showStatusView(noContentView);
                    }
                    setRefreshing(false);
                }

                @Override
                public void onFailure(IOException e) {
                    if (requestPage != page) {
                        return;
                    }
                    showStatusView(swipe_my_video);
                    // Only a failed first page replaces the list with the error layout; a failed
                    // later page keeps the list already shown.
                    if (page == 1) {
                        showStatusView(network_error_layout);
                        // The message depends on how fast the failure came: after 1,500 ms it is
                        // tips_2, after 5,000 ms it is tips_1.
                        if (System.currentTimeMillis() - startTime < 3 * 1000) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        // Stepping back lets the next load-more ask for the same page again; for
                        // example, a failed page 3 sets page to 2, and the next scroll to the end
                        // requests 3 once more.
                        page--;
                    }
                    setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // Reached when building the request fails, for example a JSONException from put; the
            // spinner and touch block are released so the list doesn't stay frozen.
            e.printStackTrace();
            setRefreshing(false);
        }
    }
}
