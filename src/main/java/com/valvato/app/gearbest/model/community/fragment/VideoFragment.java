/*
 * Shows a tabbed list of videos: it first fetches the tab categories, then fetches pages of videos
 * for the selected tab, with pull-to-refresh, paging at the list's end, and full-screen loading,
 * empty and error views. onCreateView inflates the layout once, binds the views, wires all
 * listeners in initViews, and then lazyLoad starts loadTabs, which in turn calls loadVideos. Every
 * request is driven by the shared fields pageNum, tabId, selectedTab and tabList; each listener
 * either resets pageNum to 1 or increments it before calling loadVideos. EventBus registration
 * happens in onResume and is undone in onDestroy, and while registered, onEventMainThread receives
 * VideoEvent messages to refresh the list or sync like counts.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.category.adapter.base.BaseGoodsAdapter;
import com.valvato.app.gearbest.model.category.fragment.LazyFragment;
import com.valvato.app.gearbest.model.community.adapter.VideoListAdapter;
import com.valvato.app.gearbest.model.community.bean.BuyerVideosModel;
import com.valvato.app.gearbest.model.community.bean.VideoCategoryListModel;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.events.VideoEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.recyclerview.GridSpacingItemDecoration;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.state.EmptyViewHelper;
import com.valvato.app.gearbest.support.widget.state.OnStateClickListener;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class VideoFragment extends LazyFragment {

    @BindView(R.id.tab_video)
    TabLayout tab_video;
    @BindView(R.id.swipe_buy_video)
    SwipeRefreshLayout swipe_buy_video;
    @BindView(R.id.rl_buy_video)
    LoadMoreRecyclerView rl_buy_video;
    private EmptyViewHelper stateLayout;
    /**
     * Caches the inflated view, so later onCreateView calls return the same view without
     * inflating, binding or wiring the listeners again.
     */
    View rootView;

    /**
     * Set once the view is first built; lazyLoad calls loadTabs only while this is true and the
     * fragment is visible, then clears it.
     */
    private boolean needsLoad = false;

    /**
     * 1-based page sent with the list request; page 1 replaces the list and uses the full-screen
     * state views, while higher pages append rows and report progress through the list footer.
     */
    private int pageNum = 1;

    private VideoListAdapter videoAdapter;
    /**
     * Sent as tab_id; it takes the first tab's id when the tabs arrive and the picked tab's id on
     * each selection.
     */
    private String tabId = "";
    private int selectedTab = 0;
    private EventBus eventBus;
    /**
     * Stays null until a tab response succeeds; several handlers test it for null to choose
     * between loadTabs and loadVideos.
     */
    private List<VideoCategoryListModel.DataBean> tabList;
    private CommunityFragment communityFragment;
    public String prePage = MainActivity.prePageInner;
    private String pageName;

    /**
     * Shared failure path: on page 1 it shows the full-screen error view, otherwise it marks the
     * footer as failed. In both cases it stops the refresh spinner and re-enables pulling. It does
     * nothing once the fragment is detached from its activity.
     */
    private void finishLoading() {
        if (getActivity() == null) {
            return;
        }

        if (null != swipe_buy_video && swipe_buy_video.isRefreshing()) {
            // 加载完成
            swipe_buy_video.setRefreshing(false);
        }

        if (null != swipe_buy_video) {
            // loadVideos disables pulling while a request runs, so pulling must be turned back on
            // here.
            swipe_buy_video.setEnabled(true);
        }

        if (pageNum == 1) {
            // 4: error view
            showStateView(stateLayout, 4);
        } else {
            // footer state 2: loading failed
            videoAdapter.setFooterState(2);
            // The footer is the adapter's last item, so getItemCount() - 1 targets it.
            videoAdapter.notifyItemChanged(videoAdapter.getItemCount() - 1);
            // 1: content view
            showStateView(stateLayout, 1);
        }
    }

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    private void loadTabs() {

        // Once tabs have loaded, later calls skip the network and load no videos.
        if (tabList != null && tabList.size() > 0) {
            //has data already
            LogUtils.debug("getVideoTabs returned:" + tabList);
            return;
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        HomeDataManager.getInstance().getVideoTabs(context, params, VideoCategoryListModel.class, new ResponseCallback<VideoCategoryListModel>() {
            @Override
            public void onFailure(int taskType, @Nullable Object state, int statusCode, @Nullable Exception e) {
                finishLoading();
            }

            @Override
            public void onSuccess(int taskType, @Nullable Object state, int statusCode, VideoCategoryListModel model) {
                // A non-zero status or an empty tab list is handled the same way as a network
                // failure.
                if (model == null || model.status != 0 || model.data == null || model.data.size() <= 0) {
                    finishLoading();
                    return;
                }

                tabList = model.data;

                // The first tab becomes the default, matching selectedTab's initial value of 0.
                tabId = String.valueOf(model.data.get(0).id);

                tab_video.removeAllTabs();
                for (int i = 0; i < model.data.size(); i++) {
                    tab_video.addTab(tab_video.newTab().setText(model.data.get(i).title));
                }

                loadVideos();
            }
        });
    }

    @Override
    public void lazyLoad() {
        if (needsLoad && isVisibleToUser) {
            loadTabs();
            needsLoad = false;
        }
    }

    /**
     * Issues one list request for tabId and pageNum. On page 1 the result replaces the rows; on
     * later pages it is appended. When the request fails, finishLoading handles it.
     */
    public void loadVideos() {

        // A pull-to-refresh keeps the old rows on screen under the spinner; any other first-page
        // load clears them and shows the loading view.
        if (pageNum == 1 && null != videoAdapter && !swipe_buy_video.isRefreshing()) {
            videoAdapter.clearItems();

            if (rl_buy_video != null) {
                rl_buy_video.scrollToPosition(0);
            }

            // 2: loading view
            showStateView(stateLayout, 2);
        }

        try {
            if (swipe_buy_video != null) {
                // Pulling is disabled until the response arrives, which prevents a second request
                // from being started by a pull in the meantime.
                swipe_buy_video.setEnabled(false);
            }

            if (null != videoAdapter && null != rl_buy_video) {
                // Posted to the RecyclerView, so the footer update runs later on the UI thread
                // instead of during the current call.
                rl_buy_video.post(new Runnable() {
                    @Override
                    public void run() {
                        // footer state 0: loading
                        videoAdapter.setFooterState(0);
                        videoAdapter.notifyItemChanged(videoAdapter.getItemCount() - 1);

                    }
                });
            }


            // The title comes from tabList at selectedTab, so this line needs the tabs to be
            // loaded.
            AppsFlyerEvents.sendFragmentPageView(communityFragment, "Video", tabList.get(selectedTab).title, "", "", "", prePage);

            // Start time for the request-duration trace recorded in both callbacks.
            final long startTime = System.currentTimeMillis();

            ArrayMap<String, String> params = new ArrayMap<>();
            // Page number as a decimal string, for example "3".
            params.put("page", "" + pageNum);
            params.put("tab_id", tabId);

            LogUtils.debug("video_load_more c");

            HomeDataManager.getInstance().getVideoList(context, params, BuyerVideosModel.class, new ResponseCallback<BuyerVideosModel>() {
                @Override
                public void onFailure(int taskType, @Nullable Object state, int statusCode, @Nullable Exception e) {
                    TraceReporter.forFragment(communityFragment).trackLoad(startTime, "/video/list", null, pageName, false);
                    if (e != null) {
                        e.printStackTrace();
                    }
                    finishLoading();
                }

                @Override
                public void onSuccess(int taskType, @Nullable Object state, int statusCode, BuyerVideosModel model) {
                    // The value returned by trackLoad is passed on to trackRender once the list
                    // has been updated.
                    String attachment = TraceReporter.forFragment(communityFragment).trackLoad(startTime, "/video/list", null, pageName, true);
                    long startParseTime = System.currentTimeMillis();
                    // The load trace is recorded before this check, so a detached fragment still
                    // reports the request.
                    if (getActivity() == null) {
                        return;
                    }

                    List<VideoModel> list = null;
                    try {
                        if (model != null) {
                            // Status 0 means success; any other status shows model.msg in a toast
                            // and leaves list null.
                            if (model.status == 0) {
                                list = model.data;
                            } else {
                                ToastHelper.getInstance(context).showShort(model.msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Because this runs in finally, the list state, the spinner and the render
                        // trace are updated even when reading the model throws. For example, a
                        // non-zero status on page 1 leaves list null, which leads to the empty
                        // view rather than the error view.
                        if (pageNum == 1) {
                            if (list == null || list.size() == 0) {
                                // 3: empty view
                                showStateView(stateLayout, 3);
                            } else {
                                videoAdapter.setItems(list);
                                // footer state 1: idle
                                videoAdapter.setFooterState(1);
                                videoAdapter.notifyDataSetChanged();
                                showStateView(stateLayout, 1);
                                LogUtils.debug("video_load_more d");
                            }
                        } else {

                            // The received list is passed as is, and the footer returns to idle.
                            videoAdapter.addItems(list);
                            videoAdapter.setFooterState(1);
                            showStateView(stateLayout, 1);
                            LogUtils.debug("video_load_more e");
                        }

                        if (null != swipe_buy_video) {
                            if (swipe_buy_video.isRefreshing()) {
                                // 加载完成
                                swipe_buy_video.setRefreshing(false);
                            }
                            swipe_buy_video.setEnabled(true);
                        }

                        TraceReporter.forFragment(communityFragment).trackRender("video", startParseTime, attachment);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finishLoading();
        }
    }

    /**
     * Also resets the offset that LoadMoreRecyclerView itself tracks, keeping it in line with the
     * new position.
     */
    public void scrollToTop() {
        if (rl_buy_video != null) {
            rl_buy_video.scrollToPosition(0);
            rl_buy_video.setScrolledY(0);
        }
    }

    /**
     * 设置当前页面的来源
     *
     * @param pageFrom 来源
     */
    public void setSource(String pageFrom, CommunityFragment communityFragment) {
        // pageName labels the load traces, and communityFragment is the fragment passed to the
        // page-view event and to TraceReporter.
        pageName = pageFrom;
        this.communityFragment = communityFragment;
    }

    /**
     * Uses the views bound by ButterKnife, so it has to run after binding, as onCreateView does.
     * It creates the adapter and connects the tab, refresh, paging and state-view listeners.
     */
    public void initViews() {
        eventBus = EventBus.getDefault();

        videoAdapter = new VideoListAdapter(context);
        tab_video.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                LogUtils.debug("_onTabSelected " + selectedTab + ", " + (tabList == null ? 0 : tabList.size()) + ", " + tabList);

                // Selection reloads page 1 only when the position indexes a non-null entry in
                // tabList.
                if (tabList != null && selectedTab >= 0 && selectedTab < tabList.size() && tabList.get(selectedTab) != null) {
                    tabId = String.valueOf(tabList.get(selectedTab).id);

                    AnalyticsTracker.getInstance().sendEvent("Video List", "Tab", "click", tabId);

                    pageNum = 1;
                    loadVideos();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        swipe_buy_video.setColorSchemeResources(R.color.orange_ffda00);
        swipe_buy_video.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at page 1; if no tabs have loaded yet, it fetches the
                // tabs first.
                pageNum = 1;

                if (tabList == null) {
                    loadTabs();
                } else {
                    loadVideos();
                }

            }
        });

        // This listener leaves pageNum unchanged, so it requests the current page again.
        videoAdapter.setLoadMoreListener(new BaseGoodsAdapter.AdapterLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!swipe_buy_video.isRefreshing() && tabList != null) {
                    loadVideos();
                }
            }
        });

        rl_buy_video.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.debug("video_load_more a");
                if (!swipe_buy_video.isRefreshing() && tabList != null) {
                    LogUtils.debug("video_load_more b");

                    // pageNum is incremented before the request and is not rolled back on failure.
                    // A retry from the failed footer goes through the adapter's listener above,
                    // which asks for that same page again.
                    pageNum++;
                    loadVideos();
                }
            }
        });

        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(context);
        rl_buy_video.setLayoutManager(layoutManager);
        rl_buy_video.setAdapter(videoAdapter);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
        // The same pixel spacing, taken from dimen_12, is used for both gaps between rows.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spacing, spacing, true);
        decoration.setIncludeEdge(true);
        rl_buy_video.addItemDecoration(decoration);

        // The state views wrap the swipe layout. Clicking the empty view and clicking the error
        // view behave the same: when readBooleanFlag() is true they reload from page 1, otherwise
        // they show the error view again.
        stateLayout = new EmptyViewHelper.EmptyViewBuilder(context, swipe_buy_video)
                .setEmptyImage(R.drawable.video_empty)
                .setOnEmptyClickListener(new OnStateClickListener() {
                    @Override
                    public void onClick() {
                        if (readBooleanFlag()) {
                            pageNum = 1;

                            if (tabList == null) {
                                loadTabs();
                            } else {
                                loadVideos();
                            }
                        } else {
                            showStateView(stateLayout, 4);
                        }
                    }
                })
                .setOnErrorClickListener(new OnStateClickListener() {
                    @Override
                    public void onClick() {
                        if (readBooleanFlag()) {
                            pageNum = 1;

                            if (tabList == null) {
                                loadTabs();
                            } else {
                                loadVideos();
                            }
                        } else {
                            showStateView(stateLayout, 4);
                        }
                    }
                })
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_video_only, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            // If the fragment is not visible yet, lazyLoad does nothing and needsLoad stays true
            // for a later lazyLoad call.
            needsLoad = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        if (null != eventBus && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so views can be updated here
     * directly.
     */
    public void onEventMainThread(VideoEvent event) {
        if (event == null) {
            return;
        }
        int position = -1;
        VideoModel videoModel = null;
        String msg = event.msg;
        if ("video_press".equals(msg)) {
            // If the list cannot scroll further up, it is already at the top, so the event reloads
            // page 1; otherwise it only scrolls to the top.
            if (rl_buy_video != null && !rl_buy_video.canScrollVertically(-1)) {
                pageNum = 1;
                if (tabList == null) {
                    loadTabs();
                } else {
                    loadVideos();
                }
            } else {
                scrollToTop();
            }
        } else if ("video_like".equals(msg)) {
            position = event.position;
            videoModel = event.videoModel;

            if (videoModel != null && position >= 0 && position < videoAdapter.getItems().size()) {
                // position comes from the event and is bounds-checked. The counters are copied
                // only when the row's id matches the event's video.
                VideoModel rowVideoModel = (VideoModel) videoAdapter.getItems().get(position);
                if (rowVideoModel != null) {
                    if (rowVideoModel.id.equals(videoModel.id)) {
                        rowVideoModel.isLiked = videoModel.isLiked;
                        rowVideoModel.likeNum = videoModel.likeNum;
                        rowVideoModel.viewNum = videoModel.viewNum;
                        videoAdapter.getItems().set(position, rowVideoModel);
                        // Passing a non-null payload requests a partial rebind of this row instead
                        // of a full one.
                        videoAdapter.notifyItemChanged(position, "sss");
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice on repeated resumes, which EventBus rejects with an
        // exception.
        if (null != eventBus && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }
}
