/*
 * Shows a paged list of videos filtered by category, with pull-to-refresh, load-more, and separate
 * loading, error and empty panels. createContentView binds the views, and initViews wires the list
 * and asks for the first page. loadVideos sends the current page and category id, and its callback
 * replaces the adapter contents for page 1 or appends them for later pages. currentPage is shared
 * state: a refresh or reload sets it to 1, load-more increments it, a failed later page decrements
 * it, and every callback ignores replies for a page that is no longer current. Categories come
 * from an application-wide list, which is fetched over the network when that list is empty.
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
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.VideoBuyAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.event.ActionEvent;
import com.valvato.app.gearbest.mode.BuyVideoModel;
import com.valvato.app.gearbest.mode.VideoCategoryModel;
import com.valvato.app.gearbest.mode.VideoItemModel;
import com.valvato.app.gearbest.mode.WareModel;
import com.valvato.app.gearbest.net.ResponseCallback;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.ChooseHomeView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 买家直播
 */
public class VideoBuyFragment extends BaseFragment {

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

    @Bind(R.id.swipe_buy_video)
    SwipeRefreshLayout swipe_buy_video;
    @Bind(R.id.rl_buy_video)
    LoadMoreRecyclerView rl_buy_video;
    @Bind(R.id.chooseHomeView)
    ChooseHomeView chooseHomeView;
    @Bind(R.id.noContentView)
    NoContentView noContentView;

    /**
     * Created in initViews before it is set on the list, and reused for every page.
     */
    private VideoBuyAdapter videoAdapter;
    /**
     * The category id sent with each video request. It starts empty and is replaced when a
     * category event arrives.
     */
    private String catId = "";
    /**
     * True until the first non-empty category reply has been stored. Any later reply is ignored
     * while it is false.
     */
    private boolean categoryLoaded = true;
    /**
     * Holds the spinner state as last changed by setRefreshing. onRefresh reads it to skip a pull
     * while a refresh is already running.
     */
    private boolean refreshing = false;
    /**
     * Set by every setRefreshing call. The list's touch listener returns this value, so touches
     * are consumed while a refresh is in progress.
     */
    private boolean loading = false;

    private StaggeredGridLayoutManager layoutManager = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buyer_video, container, false);
        // The views must be bound before initViews runs, because initViews uses every bound field.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void showCachedWares() {
        List<WareModel> categories = new ArrayList<>();
        // Copies the application's list so the view gets its own list, separate from the shared
        // one.
        categories.addAll(GearbestApplication.getInstance().getWareList());
        if (categories == null || categories.size() == 0) {
            loadCategories();
        } else {
            // The cached list is shown, and no network request is made.
            chooseHomeView.setWareList(categories);
        }
    }

    /**
     * Handles the retry button. When there is no network it does nothing, and the error panel
     * stays on screen. Otherwise it restores the categories, from the cache or the network, and
     * reloads page 1.
     */
    @OnClick(R.id.repeat_button)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                if (isNetworkAvailable()) {
                    showCachedWares();
                    reloadVideos();
                }
                break;
        }
    }

    /**
     * Only the action code matched below is handled. Its data is the chosen category, whose cat_id
     * becomes the filter before page 1 is reloaded, and null data leaves the filter unchanged.
     */
    public void onEventMainThread(ActionEvent event) {
        switch (event.action) {
            case 151554:
                //点击加载视频
                WareModel ware = event.data;
                if (ware != null) {
                    catId = ware.cat_id;
                    reloadVideos();
                }
                break;
        }
    }

    /**
     * Starts over from page 1. It shows the loading panel, scrolls to the top and empties the
     * adapter before sending the request. Without a network it only shows the error panel and
     * sends nothing. Any exception is printed and ignored.
     */
    private void reloadVideos() {
        try {
            currentPage = 1;
            if (isNetworkAvailable()) {
                showView(this.loading_view);
                this.rl_buy_video.scrollToPosition(0);
                if (this.videoAdapter != null) {
                    this.videoAdapter.setVideos(null);//清空数据
                }
                loadVideos();
            } else {
                showView(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Every panel switch goes through here with the same four panels: the swipe layout that holds
     * the list, the error panel, the loading panel and the empty panel.
     */
    private void showView(View view) {
        showOnly(view, swipe_buy_video, network_error_layout, loading_view, noContentView);
    }

    private void initViews() {

        videoAdapter = new VideoBuyAdapter(context);
        chooseHomeView.setTypeVisible(View.GONE);
        chooseHomeView.setTypeList(null);

        // All four spinner colours are the same, so the spinner does not change colour as it
        // turns.
        swipe_buy_video.setColorSchemeResources(R.color.style_color_accent,
                R.color.style_color_accent, R.color.style_color_accent, R.color.style_color_accent);
        swipe_buy_video.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a refresh started through setRefreshing is still
                // running.
                if (!refreshing) {
                    currentPage = 1;//加载第一页
                    setRefreshing(true);
                    loadVideos();
                }
            }
        });

        rl_buy_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch event, so the list cannot be scrolled or
                // tapped while loading is true.
                return loading;
            }
        });

        rl_buy_video.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped while the refresh spinner is showing, so a later page
                // cannot overlap a page-1 refresh. The page number is moved forward before the
                // request is sent, and a failed request moves it back.
                if (!swipe_buy_video.isRefreshing()) {
                    currentPage++;
                    loadVideos();
                }
            }
        });

        // Created afresh each time the content view is inflated, since a layout manager can be
        // attached to only one list view.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        rl_buy_video.setLayoutManager(layoutManager);
        rl_buy_video.setItemAnimator(new DefaultItemAnimator());
        rl_buy_video.setAdapter(videoAdapter);
        // An 11dp gap, converted to pixels for this screen, is placed between the list items.
        int margin = PriceFormatter.dpToPx(context, 11f);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(true);
        itemDecoration.setSpacing(margin);
        rl_buy_video.addItemDecoration(itemDecoration);

        // The first page is requested even when offline. In that case its failure callback keeps
        // the error panel on screen and fills in the error message.
        if (isNetworkAvailable()) {
            showView(this.loading_view);
        } else {
            showView(network_error_layout);
        }
        loadVideos();

        // The refresh action on the empty panel runs a full reload starting at page 1.
        this.noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadVideos();
            }
        });
    }

    /**
     * loading is always updated. The refreshing field and the spinner change only when the view
     * still exists and the spinner's current state differs from the requested one. For example,
     * setRefreshing(false) after a load-more, when no spinner is showing, changes only loading.
     */
    private void setRefreshing(boolean refreshing) {
        //刷新方法
        loading = refreshing;
        if (swipe_buy_video != null && swipe_buy_video.isRefreshing() != refreshing) {
            this.refreshing = refreshing;
            swipe_buy_video.setRefreshing(refreshing);
        }
    }
    /**
     * 加载分类
     */
    private void loadCategories()
    {
        // Used on failure to choose the error text. A failure within 3000 ms shows tips_2, while
        // one at 1200 ms shows tips_2 and one at 5000 ms shows tips_1.
        final Long startTime = System.currentTimeMillis();
        try
        {
            String url = UrlBuilder.buildUrl("common", "get_video_cat_list");//分类URL
            JSONObject paramsJson = new JSONObject();
            ApiClient.getInstance(context).request(url, paramsJson, VideoCategoryModel.class,
                    new ResponseCallback<VideoCategoryModel>()
                    {
                        @Override
                        public void onResponse(VideoCategoryModel result) {
                            if (result != null) {
                                List<WareModel> list = result.cat;
                                if(list != null && list.size() > 0) {
                                    // The reply is stored at most once per fragment instance. A
                                    // copy goes into the application-wide list, so showCachedWares
                                    // on later resumes can skip the network.
                                    if(categoryLoaded) {
                                        List<WareModel> cl = new ArrayList<>();
                                        cl.addAll(list);
                                        GearbestApplication.getInstance().setWareList(cl);
                                        chooseHomeView.setWareList(list);
                                        categoryLoaded = false;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(IOException error) {
                            // The error panel is shown only while on page 1, so a failed category
                            // fetch during paging does not cover a list that is already showing.
                            if (currentPage == 1) {
                                showView(network_error_layout);
                                if((System.currentTimeMillis() - startTime) < 3 * 1000){
                                    network_error_msg.setText(R.string.network_error_tips_2);
                                }else{
                                    network_error_msg.setText(R.string.network_error_tips_1);
                                }
                            }
                        }
                    });
        }
        catch(Exception e)
        {
            // Only exceptions raised while building or sending the request land here. They are
            // printed, and the screen is not changed.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so categories are fetched again whenever the application-wide list
        // is empty.
        showCachedWares();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!eventBus.b(this)) {
            eventBus.a(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(eventBus.b(this)) {
            eventBus.c(this);
        }
    }
    /**
     * val is the number of items in the reply just received. Two separate limits apply: a fixed 20
     * for setPreLoading and the inherited defaultPageSize for setLoadMoreFinish. A 12-item page
     * passes false to setPreLoading, and also to setLoadMoreFinish when defaultPageSize is above
     * 12.
     */
    private void updateLoadMoreState(int val) {
        if (val < 20) {
            rl_buy_video.setPreLoading(false);
        }else{
            rl_buy_video.setPreLoading(true);
        }
        if(val < defaultPageSize){
            rl_buy_video.setLoadMoreFinish(false);
        }else{
            rl_buy_video.setLoadMoreFinish(true);
        }
    }
    private void loadVideos() {
        // Measures how long the request took, in order to choose the error text on a page-1
        // failure, in the same way as loadCategories.
        final Long startTime = System.currentTimeMillis();
        try {
            String url = UrlBuilder.buildUrl("common", "get_cat_video");
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("page", currentPage);
            // A reply for a page that a refresh has since replaced is dropped.
            final int requestPage = currentPage;
            paramsJson.put("cat_id", catId);
            ApiClient.getInstance(context).request(url, paramsJson, BuyVideoModel.class,
                    new ResponseCallback<BuyVideoModel>() {
                        @Override
                        public void onResponse(BuyVideoModel result) {
                            // For example, page 3 is in flight when a pull resets currentPage to
                            // 1. The page-3 reply then finds 1 ≠ 3 and returns without touching
                            // the adapter or the spinner.
                            if (requestPage != currentPage) {
                                return;
                            }
                            // Category selection is switched on again for every reply that matches
                            // the current page, whether or not it holds any items.
                            chooseHomeView.setEnable(true);
                            if (result != null) {
                                List<VideoItemModel> videos = result.videos;
                                int size = videos.size();
                                if (size > 0) {
                                    showView(swipe_buy_video);
                                    // Page 1 replaces the whole list, and later pages are appended
                                    // before the whole list is redrawn.
                                    if (currentPage == 1) {
                                        videoAdapter.setVideos(videos);
                                    } else {
                                        videoAdapter.addVideos(videos);
                                        videoAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty later page leaves the existing list on screen, and
                                    // updateLoadMoreState(0) then passes false to both setters.
                                    if (currentPage == 1) {
                                        showView(noContentView);
                                    }
                                }
                                updateLoadMoreState(size);
                            } else {
                                // A null result shows the empty panel, whatever the current page.
                                showView(noContentView);
                            }
                            setRefreshing(false);
                        }

                        @Override
                        public void onFailure(IOException error) {
                            if (requestPage != currentPage) {
                                return;
                            }
                            showView(swipe_buy_video);
                            if (currentPage == 1) {
                                showView(network_error_layout);
                                if((System.currentTimeMillis() - startTime) < 3 * 1000){
                                    network_error_msg.setText(R.string.network_error_tips_2);
                                }else{
                                    network_error_msg.setText(R.string.network_error_tips_1);
                                }
                            } else {
                                // Moving the page back means the next load-more asks for the same
                                // page again. For example, if page 4 fails, currentPage returns to
                                // 3 and the next load-more requests 4.
                                currentPage--;
                            }
                            setRefreshing(false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the spinner and the loading flag so touches on the list are accepted again
            // after a request that could not be sent.
            setRefreshing(false);
        }
    }
}
