/*
 * Shows one category's goods as a two-column staggered list that loads further pages as the user
 * scrolls. initViews reads the category from the arguments, sets up the adapter, spacing, layout
 * and listeners, then requests page 1. requestGoods posts user, category and page to the
 * explore_interest endpoint, and its callbacks either replace or append adapter data. The
 * inherited pageIndex is shared by load more, the retry button and the refresh on the empty view,
 * while showOnly switches between the list, loading, error and empty views.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.HomeGoodsAdapter;
import com.valvato.app.gearbest.adapter.SpacingItemDecoration;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.GoodsItemModel;
import com.valvato.app.gearbest.mode.HomeGoodsModel;
import com.valvato.app.gearbest.mode.HomeTabCategory;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.LoadMoreRecyclerView;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class HomeGoodsFragment extends BaseFragment {

    /**
     * Assigned by the generated ViewBinder during ButterKnife.bind and set back to null by its
     * unbind.
     */
    @Bind(R.id.gv_home_goods)
    LoadMoreRecyclerView  gv_home_goods;
    @Bind(R.id.loading_view)
    LinearLayout loading_view;
    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @Bind(R.id.network_error_msg)
    TextView network_error_msg;
    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @Bind(R.id.noContentView)
    NoContentView noContentView;

    private HomeGoodsAdapter goodsAdapter;
    private HomeTabCategory tabCategory;
    /**
     * Sent as cat_name; stays empty when the fragment has no arguments.
     */
    private String catId = "";

    /**
     * Optional; the scroll listener checks it for null, so the list works without a button.
     */
    private FloatingActionButton fab;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_home_goods, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // Even when offline, the first request at the end of this method still goes out; its
        // failure callback then fills in the error message.
        if (isNetworkAvailable()) {
            showOnly(loading_view);
        } else {
            showOnly(network_error_layout);
        }
        Bundle args = getArguments();
        if (args != null) {
            // The arguments must carry a HomeTabCategory under the key "homeTabCategory"; its cat
            // id becomes catId.
            tabCategory = (HomeTabCategory) args.getSerializable("homeTabCategory");
            catId = tabCategory.getCat_id();
            Logger.debug("idContent--->>2", catId);
        }
        goodsAdapter = new HomeGoodsAdapter(context);
        gv_home_goods.setAdapter(goodsAdapter);

        // 初始化控件item 间距
        int spacing = PriceFormatter.dpToPx(context, 1f);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(true);
        // If dpToPx turns the 1dp spacing into 3 px, integer halving gives 1 px on each side of an
        // item.
        itemDecoration.setOffsets(spacing / 2, 0, spacing / 2, 0);
        itemDecoration.setIncludeEdge(true);
        itemDecoration.setSpacing(spacing);
        gv_home_goods.addItemDecoration(itemDecoration);

        // Two vertical columns; the staggered manager lets cells of unequal height pack without
        // gaps.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gv_home_goods.setLayoutManager(layoutManager);

        goodsAdapter.setPageInfo(getPageName(), getPageCategory(), getPageLabel(), getPageSource());
        gv_home_goods.setOnRecycleViewLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request and stepped back if it fails, so
                // the next load asks for the same page again.
                pageIndex++;
                requestGoods();
            }
        });
        gv_home_goods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollOffset = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollOffset += dy;

                if (fab != null) {
                    // Only scroll steps larger than 5 px change the button: downward hides it,
                    // upward shows it, and smaller steps leave it as it is.
                    if (dy > 5) {
                        fab.hide();
                    } else if (dy < -5) {
                        fab.show();
                    }
                }


            }
        });

        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFirstPage();

            }
        });

        // pageIndex must be 1 before this first call so the success callback replaces data instead
        // of appending.
        pageIndex = 1;
        requestGoods();
    }

    /**
     * 返回 recyclerview
     */
    public RecyclerView getRecyclerView() {
        return gv_home_goods;
    }

    public void setFloatingActionButton(FloatingActionButton fab) {
        this.fab = fab;

    }

    @OnClick({R.id.repeat_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                if (isNetworkAvailable()) {
                    reloadFirstPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the list to page 1: shows the loading view, scrolls to the top, hides the empty view
     * and empties the adapter before asking again.
     */
    private void reloadFirstPage() {
        try {
            pageIndex = 1;
            showOnly(loading_view);
            gv_home_goods.scrollToPosition(0);
            noContentView.setVisibility(View.GONE);
            if (goodsAdapter != null) {
                goodsAdapter.setData(null);
            }
            // Posting runs requestGoods in a later message on the main thread, after this reset
            // has returned.
            gv_home_goods.post(new Runnable() {
                @Override
                public void run() {
                    requestGoods();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestGoods() {
        // Taken before the request so onFailure can measure how long the call took.
        final Long startTime = System.currentTimeMillis();
        try {
            String url = UrlBuilder.build("common", "explore_interest");
            JSONObject params = new JSONObject();
            params.put("user_id", getUserId());
            params.put("cat_name", catId);
            params.put("page", pageIndex);
            ApiClient.getInstance(context).post(url, params, HomeGoodsModel.class, new ResponseCallback<HomeGoodsModel>() {
                @Override
                public void onSuccess(HomeGoodsModel homeGoodsList) {
                    // The list is brought to the front first; an empty first page then swaps it
                    // for the empty view.
                    showOnly(gv_home_goods);
                    if (homeGoodsList != null) {
                        List<GoodsItemModel> itemModelList = homeGoodsList.data;
                        if (itemModelList != null && itemModelList.size() > 0) {
                            // Page 1 replaces the adapter's rows, and any later page appends to
                            // them.
                            if (pageIndex == 1) {
                                    goodsAdapter.setData(itemModelList);
                            } else {
                                goodsAdapter.addData(itemModelList);
                                goodsAdapter.notifyDataSetChanged();

                            }

                        } else {

                                if (pageIndex == 1) {
                                    showOnly(noContentView);
                                }

                        }
                        // A null list counts as 0 items. When homeGoodsList itself is null,
                        // neither the data nor the load-more state changes.
                        updateLoadMoreState(itemModelList == null ? 0 : itemModelList.size());
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    if (pageIndex == 1) {
                        showOnly(network_error_layout);
                        // The message depends on elapsed time: a failure after 1200 ms shows
                        // network_error_tips_2, and one after 5000 ms shows network_error_tips_1.
                        if (System.currentTimeMillis() - startTime < 3000l) {
                            network_error_msg.setText(R.string.network_error_tips_2);
                        } else {
                            network_error_msg.setText(R.string.network_error_tips_1);
                        }
                    } else {
                        pageIndex--;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets two independent flags from the size of the last page. With 25 items, setPreLoading gets
     * true and, if pageSize is 20, setLoadMoreFinish gets true; with 12 items both calls get
     * false.
     */
    private void updateLoadMoreState(int curItemCount) {
        // 返回的数据少于20条时不触发预加载
        if (curItemCount < 20) {
            gv_home_goods.setPreLoading(false);
        } else {
            gv_home_goods.setPreLoading(true);
        }
        if (curItemCount < pageSize) {
            gv_home_goods.setLoadMoreFinish(false);
        } else {
            gv_home_goods.setLoadMoreFinish(true);
        }
    }

    /**
     * Passes the chosen view together with all four state views to the inherited
     * switchVisibleView; the state changes in this class go through here, apart from hiding
     * noContentView on reload.
     */
    private void showOnly(View view) {
        switchVisibleView(view,gv_home_goods,network_error_layout,loading_view,noContentView);
    }
}
