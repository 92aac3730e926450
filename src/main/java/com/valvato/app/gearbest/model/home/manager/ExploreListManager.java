/*
 * Shows one paged, two-column staggered product list for the explore screen: createView inflates
 * the page and wires up the list, the retry controls and the back-to-top button, and loadNextPage
 * fetches goods from "/explore" one page at a time. Each response is parsed into ExploreGoods
 * entries and added to the adapter, while the show* methods switch among the loading, error, empty
 * and list views. The page, totalPage and loading fields are shared by the scroll listener and the
 * request callbacks, and together they decide when another page may be fetched. createView has to
 * run before any load, because loadNextPage and the show* methods use the views it assigns.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.home.activity.ExploreActivity;
import com.valvato.app.gearbest.model.home.adapter.ExploreGoodsAdapter;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.ExploreGoods;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.WrapContentLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExploreListManager implements View.OnClickListener {
    private ExploreActivity activity;
    private RecyclerView recyclerView;
    private View loadingView;
    private View networkErrorLayout;
    private View repeatButton;
    private NoContentView noContentView;

    private ExploreGoodsAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    private String tab;
    /**
     * Sort order sent as "odr"; picked at random in the constructor and again on each reset.
     */
    private String odr;

    /**
     * Last page number reported by the server; 0 means nothing has loaded yet, so the next request
     * asks for page 1.
     */
    private int page;
    /**
     * Page count from the server; it stays 0 until the first response, and the scroll listener
     * treats 0 as unknown and keeps loading.
     */
    private int totalPage;
    /**
     * True while a request is in flight, so loadNextPage ignores repeated calls until one of the
     * callbacks clears it.
     */
    private boolean loading;

    /**
     * Running sum of vertical scroll deltas; isAtTop reads it, and reset and the back-to-top
     * button zero it.
     */
    private int scrollOffset;
    private String source;

    private RelativeLayout backTopLayout;


    public ExploreListManager(ExploreActivity activity, String tab, String source) {
        this.activity = activity;
        this.tab = tab;
        this.source = source;

        randomizeOrder();
    }

    /**
     * Picks one of three orders from a uniform random number: below 0.33 gives "recommend", above
     * 0.66 gives "trending", and anything in between (for example 0.5) gives "hot".
     */
    private void randomizeOrder() {
        String[] odrList = new String[]{"recommend", "hot", "trending"};
        double random = Math.random();
        if (random < 0.33) {
            odr = odrList[0];
        } else if (random > 0.66) {
            odr = odrList[2];
        } else {
            odr = odrList[1];
        }
    }

    /**
     * Restarts paging from the first page with a newly picked order. The adapter is not cleared
     * here; the old items stay visible until the page-1 response replaces them. Setting loading to
     * false lets the new request go out even if an earlier one has not returned.
     */
    private void reset() {
        page = 0;
        totalPage = 0;
        loading = false;
        scrollOffset = 0;
        randomizeOrder();

        loadNextPage();
    }

    /**
     * Each show* method makes exactly one of the loading, error, empty and list views visible and
     * hides the other three.
     */
    private void showList() {
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoContent() {
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showError() {
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The retry button of the network-error layout restarts loading from page one.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.repeat_button) {
            reset();
        }
    }

    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_explore_pager, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        loadingView = view.findViewById(R.id.loading_view);
        networkErrorLayout = view.findViewById(R.id.network_error_layout);
        repeatButton = view.findViewById(R.id.repeat_button);
        noContentView = (NoContentView) view.findViewById(R.id.noContentView);
        backTopLayout = view.findViewById(R.id.rl_back_top);
        // Hidden at first; the scroll listener shows it once the list can scroll upward.
        backTopLayout.setVisibility(View.GONE);
        repeatButton.setOnClickListener(this);
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
            }
        });

        backTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerView != null) {
                    backTopLayout.setVisibility(View.GONE);
                    recyclerView.scrollToPosition(0);
                    // Jumping to position 0 puts the list at its top, so the offset is zeroed to
                    // keep isAtTop in line with it.
                    scrollOffset = 0;
                }
            }
        });

        adapter = new ExploreGoodsAdapter(activity, source);
        // The layout manager is kept in a field because the scroll listener asks it for the last
        // visible positions of each column.
        layoutManager = new WrapContentLinearLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpacingItemDecoration(10, 10, 10, 10));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                synchronized (this) {
                    int[] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(null);
                    // Loads more only when the first column's last visible item is the adapter's
                    // last position, no request is pending, and either the page count is still
                    // unknown or pages remain. For example, page 3 of totalPage 5 loads, but page
                    // 5 of 5 does not.
                    if (lastVisiblePositions[0] == adapter.getItemCount() - 1 && !loading &&
                            (totalPage == 0 || page < totalPage)) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (backTopLayout != null) {
                    // canScrollVertically(-1) is false only at the very top, which is where the
                    // back-to-top button is hidden.
                    if (!recyclerView.canScrollVertically(-1)) {
                        backTopLayout.setVisibility(View.GONE);
                    } else {
                        backTopLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        return view;
    }

    public boolean isAtTop() {
        return scrollOffset == 0;
    }

    /**
     * Requests the page after the last one received. For the first page the whole area shows the
     * loading view; for later pages the adapter shows its own loading-more indicator, so the list
     * stays visible.
     */
    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;

        if (page == 0) {
            showLoading();
        } else {
            adapter.setLoadingMore(true);
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("tab", tab);
        // The server is asked for page + 1, and the reply's page field then overwrites page; after
        // page 2 arrives, for example, the next call asks for 3.
        params.put("page", page + 1);
        params.put("pageSize", "20");
        if (!TextUtils.isEmpty(odr)) {
            params.put("odr", odr);
        }

        RequestClient.getInstance(activity).getString("/explore", params, false, new ResponseCallback<String>() {

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception exception) {
                // Callbacks can arrive after the activity has started finishing; returning early
                // avoids touching its views, but it also leaves loading set.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }

                loading = false;
                adapter.setLoadingMore(false);
                // If the very first page fails with nothing shown, the error layout with its retry
                // button appears. A failed later page keeps the current list, so further scrolling
                // can try again.
                if (page == 0 && adapter.getItemCount() == 0) {
                    showError();
                } else {
                    showList();
                }

            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }

                loading = false;
                adapter.setLoadingMore(false);

                ArrayList<ExploreGoods> goodsArrayList = new ArrayList<>();
                try {
                    // Any parsing problem, including a missing "data" object, goes to the catch
                    // below, and goods parsed before the problem are kept.
                    JSONObject jsonObject = new JSONObject(response).optJSONObject("data");
                    totalPage = jsonObject.optInt("totalPage");
                    page = jsonObject.optInt("page");

                    JSONArray array = jsonObject.optJSONArray("goodsList");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            ExploreGoods goods = new ExploreGoods();
                            JSONObject goodsJson = array.optJSONObject(i);
                            goods.setGoodsWebSku(goodsJson.optString("goodsWebSku"));
                            goods.setPriceType(goodsJson.optInt("priceType"));
                            goods.setGoodsImage(goodsJson.optString("goodsImage"));
                            goods.setGoodsClothImage(goodsJson.optString("goodsClothImage"));
                            goods.setClothCat(goodsJson.optInt("clothCat"));
                            goods.setDisplayPrice(goodsJson.optString("displayPrice"));
                            goods.setDiscount(goodsJson.optInt("discount"));
                            goods.setGoodsStatus(goodsJson.optInt("goodsStatus"));
                            goods.setGoodsSn(goodsJson.optString("goodsSn"));
                            goods.setWareCode(goodsJson.optString("wareCode"));
                            goods.setShopPrice(goodsJson.optString("shopPrice"));
                            goods.setGoodsTitle(goodsJson.optString("goodsTitle"));
                            goods.setActivityIcon(goodsJson.optString("activityIcon"));
                            JSONArray couponArray = goodsJson.optJSONArray("coupon");
                            JSONArray couponsArray = goodsJson.optJSONArray("coupons");
                            // The coupon flag is set when either the "coupon" or the "coupons"
                            // array is present and not empty.
                            goods.setHasCoupon((couponArray != null && couponArray.length() > 0) || (couponsArray != null && couponsArray.length() > 0));

                            //设置活动标签
                            JSONObject activTagobj = goodsJson.optJSONObject("activeTags");
                            if (activTagobj != null) {
                                ActivityTag activityTag = new ActivityTag();
                                activityTag.setId(activTagobj.optInt("id"));
                                activityTag.setLogo(activTagobj.optString("logo"));
                                activityTag.setDesc(activTagobj.optString("desc"));
                                activityTag.setUrl(activTagobj.optString("url"));
                                activityTag.setShowType(activTagobj.optInt("showType"));
                                activityTag.setTitle(activTagobj.optString("title"));
                                activityTag.setTitleColor(activTagobj.optString("titleColor"));
                                activityTag.setBoardColor(activTagobj.optString("boardColor"));
                                activityTag.setBackgroundColor(activTagobj.optString("backgroundColor"));
                                goods.setActivityTag(activityTag);
                            }

                            //服务标签字段可能是 serverMarks 或 serverTags，手动转成实体
                            JSONArray tagArray = goodsJson.optJSONArray("serverMarks");
                            // serverMarks wins when present; serverTags is read only when
                            // serverMarks is missing or is not an array.
                            if (tagArray == null) {
                                tagArray = goodsJson.optJSONArray("serverTags");
                            }
                            if (tagArray != null) {
                                ArrayList<GoodsServerMarks> tags = new ArrayList<>();
                                for (int j = 0; j < tagArray.length(); j++) {
                                    JSONObject tagObj = tagArray.optJSONObject(j);
                                    GoodsServerMarks tagImpl = new GoodsServerMarks();
                                    tagImpl.backgroundColor = tagObj.optString("backgroundColor");
                                    tagImpl.boardColor = tagObj.optString("boardColor");
                                    tagImpl.titleColor = tagObj.optString("titleColor");
                                    tagImpl.tagTitle = tagObj.optString("tagTitle");
                                    tagImpl.url = tagObj.optString("url");
                                    tags.add(tagImpl);
                                }
                                // An empty tag array leaves the goods with no server tags rather
                                // than with an empty list.
                                if (tags.size() > 0) {
                                    goods.setServerTags(tags);
                                }
                            }

                            goodsArrayList.add(goods);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // An empty result on the first page, with nothing already listed, shows the empty
                // state; an empty later page just keeps the current list.
                if (goodsArrayList.size() == 0) {
                    if (page <= 1 && adapter.getItemCount() == 0) {
                        showNoContent();
                    } else {
                        showList();
                    }

                } else {
                    // Page 1 replaces whatever the adapter holds, which is how reset swaps in the
                    // newly ordered list; later pages are appended.
                    if (page == 1) {
                        adapter.clear();
                    }
                    adapter.addGoods(goodsArrayList);
                    showList();
                }
            }
        });
    }
}
