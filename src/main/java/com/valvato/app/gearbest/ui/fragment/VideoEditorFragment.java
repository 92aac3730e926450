/*
 * Loads the editor video list from the server one page at a time into a single-column list, and
 * swaps among the list, loading, network-error and no-content views. After ButterKnife binds the
 * views, initViews wires up pull-to-refresh, load-more and touch blocking, then requests page 1.
 * Refresh, load-more, reload and both response callbacks share currentPage, and each request keeps
 * its own page number so a late reply for a page that is no longer current is ignored. The loading
 * and refreshing flags are set when a refresh starts and are cleared only through
 * setRefreshing(false).
 */
package com.valvato.app.gearbest.ui.fragment;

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
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.adapter.EditorVideoAdapter;
import com.valvato.app.gearbest.mode.EditorVideoModel;
import com.valvato.app.gearbest.mode.VideoModel;
import com.valvato.app.gearbest.net.ResponseCallback;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 小编视频直播
 */
public class VideoEditorFragment extends BaseFragment {
    @Bind(R.id.ll_editor_main)
    LinearLayout ll_editor_main;
    @Bind(R.id.loading_view)
    LinearLayout loading_view;

    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @Bind(R.id.network_error_msg)
    TextView network_error_msg;
    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;

    @Bind(R.id.swipe_editor_video)
    SwipeRefreshLayout swipe_editor_video;
    @Bind(R.id.rl_editor_video)
    LoadMoreRecyclerView rl_editor_video;
    @Bind(R.id.noContentView)
    NoContentView noContentView;

    /**
     * Page length used to decide when the last page has been reached: fewer than 5 items means no
     * more pages.
     */
    private int pageSize = 5;
    /**
     * Created in initViews; page 1 replies replace its items and later pages are appended.
     */
    private EditorVideoAdapter videoAdapter;
    /**
     * Follows the spinner state set through setRefreshing, and stops onRefresh from starting a
     * second request while it is true.
     */
    private boolean refreshing = false;
    /**
     * Read by the list's touch listener, so it must be reset with setRefreshing(false) on every
     * path or the list stops taking touches.
     */
    private boolean loading = false;

    /**
     * Built on the first initViews and reused when the content view is inflated again.
     */
    private StaggeredGridLayoutManager layoutManager = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor_video, container, false);
        // Binding has to happen before initViews, because initViews uses every bound view.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        // Resuming does not reload anything, so the list keeps whatever it already loaded.
        super.onResume();
    }
//这里控制使用哪一个显示
    private void showView(View view) {
        showOnly(view, swipe_editor_video, network_error_layout, loading_view, noContentView);
    }

    @OnClick(R.id.repeat_button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                // When the device is still offline, the retry does nothing and the error layout
                // stays on screen.
                if (isNetworkAvailable()) {
                    reloadVideos();
                }
                break;
        }
    }
    //加载视频
    private void reloadVideos() {

        try {
            // The page is reset before the request is built, so loadVideos sends page 1 and its
            // callbacks treat the reply as a first page that replaces the list.
            currentPage = 1;
            if (isNetworkAvailable()) {
                showView(loading_view);
                rl_editor_video.scrollToPosition(0);//回到顶端
                if (videoAdapter != null) {
                    // Clears the old items before the request, so they are not on screen when page
                    // 1 arrives.
                    videoAdapter.setVideos(null);
                }
                loadVideos();
            } else {
                showView(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        //管理每个直播视频的适配器
        videoAdapter = new EditorVideoAdapter(context);


        swipe_editor_video.setColorSchemeResources(R.color.style_color_accent,
                R.color.style_color_accent, R.color.style_color_accent, R.color.style_color_accent);
        swipe_editor_video.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!refreshing) {
                    // The page is reset before setRefreshing and loadVideos, so the refresh
                    // request asks for page 1.
                    currentPage = 1;//加载第一页
                    setRefreshing(true);//设置刷新控制
                    loadVideos();
                }
            }
        });

        // Swallows all touches on the list while a pull-to-refresh runs, blocking scrolling and
        // load-more until setRefreshing(false).
        rl_editor_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return loading;
            }
        });

        // Ignored while the refresh spinner is showing, so the page number is not advanced during
        // a page 1 reload.
        rl_editor_video.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!swipe_editor_video.isRefreshing()) {
                    currentPage++;//下一页
                    loadVideos();
                }
            }
        });
        // Lets the list call onLoadMore by itself as the user scrolls toward the end.
        rl_editor_video.setAutoLoadMoreEnable(true);
        if (layoutManager == null) {
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }

        rl_editor_video.setLayoutManager(layoutManager);
        rl_editor_video.setItemAnimator(new DefaultItemAnimator());
        rl_editor_video.setAdapter(videoAdapter);
        // Sets an 11dp gap between cards, converted to pixels for the screen density.
        int margin = PriceFormatter.dpToPx(context, 11f);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(true);
        itemDecoration.setSpacing(margin);//间隔
        rl_editor_video.addItemDecoration(itemDecoration);

        // The first request is sent even offline; its failure then keeps the error layout visible.
        if (isNetworkAvailable()) {
            showView(this.loading_view);
        } else {
            showView(network_error_layout);
        }
        loadVideos();

        // The no-content view's refresh action goes through reloadVideos, so it also starts again
        // from page 1 with an empty adapter.
        this.noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadVideos();
            }
        });

    }

    //设置刷新
    private void setRefreshing(boolean refreshing) {
        // loading is always updated; refreshing and the spinner only change when the spinner state
        // differs from the request.
        loading = refreshing;
        if (swipe_editor_video != null && swipe_editor_video.isRefreshing() != refreshing) {
            // Example: a reply arrives with the spinner not showing; loading becomes false, but
            // refreshing and the spinner are left as they are.
            this.refreshing = refreshing;
            swipe_editor_video.setRefreshing(refreshing);
        }
    }



    /**
     * Requests the current page; page 1 replaces the adapter contents and later pages are
     * appended.
     */
    public void loadVideos() {
        final Long startTime = System.currentTimeMillis();
        try {
            String url = UrlBuilder.buildUrl("common", "get_editor_video");//服务器地址
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("page", currentPage);
            // Captured at send time. Example: the user is on page 3 and pulls to refresh, so
            // currentPage becomes 1; the late page 3 reply has requestPage 3, which is not 1, so
            // it is dropped.
            final int requestPage = currentPage;

            ApiClient.getInstance(context).request(url, paramsJson, EditorVideoModel.class,
                    new ResponseCallback<EditorVideoModel>() {
                        @Override
                        public void onResponse(EditorVideoModel result) {
                            if (requestPage != currentPage) {
                                return;
                            }
                            if (result != null) {
                                List<VideoModel> videoList = result.list;
                                // result.list is read without a null check, so a response lacking
                                // it throws here.
                                int size = videoList.size();
                                if (size > 0) {
                                    showView(swipe_editor_video);
                                    // requestPage equals currentPage here because of the check
                                    // above, so page 1 replaces the list and any other page is
                                    // appended.
                                    if (requestPage == 1) {
                                        videoAdapter.setVideos(videoList);
                                    } else {
                                        videoAdapter.addVideos(videoList);
                                    }
                                } else {
                                    // An empty later page keeps the loaded list; only an empty
                                    // first page shows the no-content view.
                                    if (currentPage == 1) {
                                        showView(noContentView);
                                    }
                                }
                                // Also runs for an empty page. A size of 0 is below pageSize, so
                                // an empty later page calls setLoadMoreFinish(false).
                                updateLoadMoreState(size);
                            } else {
                                // A null body shows the no-content view even on a later page,
                                // which hides the items already loaded.
                                showView(noContentView);
                            }
                            setRefreshing(false);
                        }

                        @Override
                        public void onFailure(IOException error) {
                            // Unlike onResponse, this callback has no early return for stale
                            // replies, so even an out-of-date failure switches the view and resets
                            // the refresh state.
                            showView(swipe_editor_video);
                            // Only a page 1 failure shows the error layout; failures within 3
                            // seconds show tips_2, slower ones tips_1.
                            if (currentPage == 1) {
                                showView(network_error_layout);
                                if((System.currentTimeMillis() - startTime) < 3 * 1000){
                                    network_error_msg.setText(R.string.network_error_tips_2);
                                }else{
                                    network_error_msg.setText(R.string.network_error_tips_1);
                                }
                            }
                            // Undoes the increment made by load-more. Example: currentPage went
                            // from 2 to 3 and page 3 failed, so it drops back to 2 and the next
                            // load-more asks for page 3 again. A stale failure leaves the page
                            // alone.
                            if (requestPage > 1 && requestPage == currentPage) {
                                currentPage--;
                            }
                            setRefreshing(false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // When building the request throws, no callback will arrive, so the refresh state is
            // cleared here.
            setRefreshing(false);
        }
    }

    /**
     * A page with fewer than pageSize (5) items calls setLoadMoreFinish(false), a full page calls
     * it with true.
     */
    private void updateLoadMoreState(int val) {
        //设置加载状态
        if (val < pageSize) {

            // A short page, including an empty one, calls setLoadMoreFinish(false).
            rl_editor_video.setLoadMoreFinish(false);
        } else {
            rl_editor_video.setLoadMoreFinish(true);
        }
    }
}
