/*
 * Builds a two-column staggered goods list and loads it page by page. With an empty category id it
 * shows the home feed: loadNextPage asks for the insert config (keywords, banners, feeds) and a
 * recommend page at the same time, and the goods JSON waits in pendingGoodsJson until insertBeans
 * is set; whichever callback finishes last calls applyGoodsData. With a category id it requests
 * /index/recommend/cate, parses the reply in parseGoodsResponse and then queries SKU prices.
 * isLoading stops overlapping requests, noMoreData stops scroll-triggered loads after an empty
 * page, and resetState prepares paging for a reload.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.home.adapter.HomeGoodsAdapter;
import com.valvato.app.gearbest.model.home.adapter.holder.HomeModelViewHolder;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoods;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoodsData;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.model.home.bean.HomeInsertBanner;
import com.valvato.app.gearbest.model.home.bean.HomeInsertBean;
import com.valvato.app.gearbest.model.home.bean.HomeInsertFeed;
import com.valvato.app.gearbest.model.home.bean.HomeInsertWord;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.recyclerview.RecyclerViewInScrolls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页 商品列表页面
 */

public class HomeGoodsListController implements View.OnClickListener {
    /**
     * Both views send clicks to onClick, but only the repeat_button id starts a retry there.
     */
    private final View repeatButton;
    private final View errorLayout;
    private Context context;
    private View rootView;
    private RecyclerViewInScrolls recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private HomeGoodsAdapter goodsAdapter;
    private HomeModelViewHolder listCallback;
    private HomeTabPage tabPage;

    /**
     * Next page number to request. initPage sets it to 0 for the home feed and 1 for a category,
     * and it moves forward after each page that has goods.
     */
    private int curPage;
    /**
     * Taken from each goods response, and set back to 0 by resetState or by an empty first page.
     */
    private int totalPage;

    /**
     * Set by loadNextPage and cleared in every request callback, so scrolling, the retry button
     * and the delayed message never start a second request while one is running.
     */
    private boolean isLoading;
    /**
     * Set by resetState. While curPage is 0, applyGoodsData then replaces the adapter's items
     * instead of appending to them.
     */
    private boolean replaceOnFirstPage;
    /**
     * Set by handleEmptyResult. Both scroll triggers check it, and only resetState clears it.
     */
    private boolean noMoreData;

    /**
     * Both scroll callbacks hold this lock while they compare the visible position with the item
     * count and start a load.
     */
    private Object scrollLock = new Object();
    /**
     * Null means the insert config has not been handled yet. An empty list means it finished with
     * nothing to insert, either on a non-default tab or after a failed request.
     */
    private ArrayList<HomeInsertBean> insertBeans;
    /**
     * Goods response kept until insertBeans is ready; applyGoodsData sets it back to null after
     * parsing.
     */
    private String pendingGoodsJson;
    private boolean goodsDataPending;//商品数据解析任务是否挂起。

    /**
     * Handles only what == 0, which requestLoadIfEmpty posts with a 200 ms delay. The no-argument
     * Handler runs on the looper of the thread that builds this controller.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                loadNextPage();
            }
        }
    };
    private CategoryInfo categoryInfo;

    /**
     * categoryInfo must be assigned before initPage, which reads its category id to choose the
     * first page.
     */
    public HomeGoodsListController(Context context, HomeModelViewHolder listCallback, HomeTabPage tabPage, @Nullable CategoryInfo categoryInfo) {
        this.listCallback = listCallback;
        this.context = context;
        this.tabPage = tabPage;
        this.categoryInfo = categoryInfo;

        initPage();
        rootView = LayoutInflater.from(context).inflate(R.layout.soa_home_goods_list, null);
        recyclerView = (RecyclerViewInScrolls) rootView.findViewById(R.id.rv);
        errorLayout = rootView.findViewById(R.id.network_error_layout);
        repeatButton = rootView.findViewById(R.id.repeat_button);

        // Two vertical columns. With the item animator off, appended or replaced items show
        // without change animations.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);


        goodsAdapter = new HomeGoodsAdapter(context, tabPage, listCallback, categoryInfo);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                synchronized (scrollLock) {
                    // findLastVisibleItemPositions returns one position per column; only the first
                    // column's entry is checked.
                    int[] itemPositions = layoutManager.findLastVisibleItemPositions(null);
                    // Fires when scrolling changes state while the first column's last visible
                    // item is the adapter's final item. For example, with 30 items it needs
                    // position 29.
                    if (itemPositions[0] == goodsAdapter.getItemCount() - 1
                            && !noMoreData) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                synchronized (scrollLock) {
                    int[] itemPositions = layoutManager.findLastVisibleItemPositions(null);
                    // Prefetch while scrolling. With 40 items it fires only when the first
                    // column's last visible position is exactly 30. A fast scroll can skip that
                    // value, and the state-change check above then still catches the bottom.
                    if (itemPositions[0] == goodsAdapter.getItemCount() - 10
                            && !noMoreData) {
                        loadNextPage();
                    }
                }
            }
        });
        errorLayout.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
    }


    /**
     * 加载首页商品
     */
    private void loadHomeGoodsPage() {
        Integer pageCount = tabPage.getPageCounts().get(getCategoryKey());
        int tmpPage = curPage + 0;
        // The tab id and the current page number go into the recommend request.
        ArrayMap<String, String> params = RecommendUtils.buildRecommendParams(context, "1010103",
                tabPage.getTabId(), String.valueOf(tmpPage), null, null, null, null, null);
        RecommendUtils.requestRecommend(context, params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestCode, @Nullable Object requestTag,
                                  int responseCode, @Nullable Exception e) {
                isLoading = false;
                goodsAdapter.setFooterLoading(false);
                // The error layout only appears while curPage is still 0, so a failure after goods
                // are on screen only hides the footer. Response codes -1 and 0 do not remove the
                // hot category.
                if (curPage == 0) {
                    GearbestUtil.isNetworkConnected(context);
                    showErrorLayout();
                    if (responseCode != -1 && responseCode != 0) {//自定义提示
                        notifyLoadFailed();
                    }
                }
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object requestTag,
                                  int responseCode, String responseJson) {
                isLoading = false;
                // If the insert config is already handled, the goods are applied at once.
                // Otherwise the flag tells loadInsertBeans' callback to apply them when it
                // finishes.
                pendingGoodsJson = responseJson;
                if (insertBeans != null) {//广告等已经解析完毕了
                    applyGoodsData();
                } else {
                    goodsDataPending = true;//挂起商品数据解析任务
                }
            }
        });
    }

    /**
     * 首页发起请求加载 插入数据，即banner广告等。
     */
    private void loadInsertBeans() {
        // The insert config is requested at most once while insertBeans stays set; resetState
        // keeps the list.
        if (insertBeans != null) {
            return;
        }
        // Tabs that are not the default get an empty list, so their goods never wait for the
        // insert config.
        if (!listCallback.isDefaultTab()) {
            insertBeans = new ArrayList<>();
            return;
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("tabId", tabPage.getTabId());
        RequestClient.getInstance(context).getString("/index/cascade-config",
                params, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestCode, @Nullable Object requestTag,
                                          int responseCode, @Nullable Exception e) {
                        // An empty list on failure still lets pending goods through, only with
                        // nothing inserted.
                        insertBeans = new ArrayList<>();
                        if (goodsDataPending) {
                            goodsDataPending = false;
                            applyGoodsData();
                        }
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object requestTag,
                                          int responseCode, String responseJson) {
                        ArrayList<HomeInsertBean> beans = new ArrayList<>();
                        try {
                            JSONObject object = new JSONObject(responseJson);
                            JSONArray array = object.optJSONArray("data");
                            // If "data" is missing, array is null and the loop throws. The catch
                            // below then keeps whatever beans were built before that.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                int type = item.optInt("type");
                                int sort_order = item.optInt("sort_order");
                                // Type 1 is a keyword row, type 2 a banner and type 3 a feed card.
                                // Any other type is dropped.
                                if (type == 1) {
                                    HomeInsertWord homePagerBeanWord = new HomeInsertWord();
                                    ArrayList<HomeInsertWord.Word> words = new ArrayList<>();
                                    JSONArray keywords = item.optJSONArray("keywords");
                                    if (keywords == null || keywords.length() <= 0) {
                                        continue;//关键词为空时跳过
                                    }
                                    for (int j = 0; j < keywords.length(); j++) {
                                        JSONObject subItem = keywords.optJSONObject(j);
                                        // Word is an inner class, so each one is created through
                                        // the HomeInsertWord that owns it.
                                        HomeInsertWord.Word word = homePagerBeanWord.new Word();
                                        word.setTitle(subItem.optString("keywords"));
                                        word.setDeeplink(subItem.optString("app_link"));
                                        words.add(word);
                                    }
                                    homePagerBeanWord.setIndex(sort_order);
                                    homePagerBeanWord.setWords(words);
                                    beans.add(homePagerBeanWord);

                                } else if (type == 2) {
                                    HomeInsertBanner bean1 = new HomeInsertBanner();
                                    bean1.setIndex(sort_order);
                                    bean1.setId(item.optString("id"));
                                    bean1.setType(item.optInt("template_id"));
                                    bean1.setTitle(item.optString("title"));
                                    bean1.setDescription(item.optString("sub_title"));
                                    bean1.setImage(item.optString("image"));
                                    bean1.setDeeplink(item.optString("app_link"));
                                    beans.add(bean1);

                                } else if (type == 3) {
                                    HomeInsertFeed bean = new HomeInsertFeed();
                                    bean.setIndex(sort_order);
                                    bean.setType(item.optInt("type"));
                                    bean.setArticle_type(item.optInt("article_type"));
                                    bean.setFeed_url(item.optString("feed_url"));
                                    String short_url = item.optString("short_url");
                                    // Without a short_url from the server, one is built from the
                                    // feed URL through ApiConfig.toShortUrl.
                                    if (TextUtils.isEmpty(short_url)) {
                                        short_url = ApiConfig.toShortUrl(bean.getFeed_url());
                                    }
                                    bean.setShort_url(short_url);
                                    bean.setFeed_id(item.optString("feed_id"));
                                    bean.setBackground_image(item.optString("background_image"));
                                    bean.setImage(item.optString("image"));
                                    bean.setTitle(item.optString("title"));
                                    bean.setNickname(item.optString("nickname"));
                                    bean.setAvatar(item.optString("avatar"));
                                    bean.setTab(item.optString("tab"));
                                    beans.add(bean);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sorted with HomeInsertBean's own compareTo, so the adapter gets them in
                        // that order.
                        if (beans.size() > 0) {
                            Collections.sort(beans);
                        }
                        // insertBeans is set before the pending check because applyGoodsData hands
                        // this list to the adapter.
                        insertBeans = beans;
                        if (goodsDataPending) {
                            goodsDataPending = false;
                            applyGoodsData();
                        }
                    }
                });
    }

    /**
     * Home feed pages start at 0 and category pages at 1. handleEmptyResult and resetState use
     * this to reset paging.
     */
    private void initPage() {
        if (TextUtils.isEmpty(categoryInfo.getCategoryId())) {//首页
            curPage = 0;
        } else {//其他类目从第1页开始
            curPage = 1;
        }
    }

    /**
     * Parses a category page: it reads data.goodsList and data.totalPage, appends the goods and
     * then asks for their prices.
     */
    private void parseGoodsResponse(String json) {
        goodsAdapter.setFooterLoading(false);
        ArrayList<Serializable> goodsList = null;
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.optJSONObject("data");
            JSONArray goodsArray = data.optJSONArray("goodsList");
            totalPage = data.optInt("totalPage");
            HomeDataParser parser = new HomeDataParser();
            goodsList = parser.parseGoodsArray(goodsArray);
            // A server curPage is used as given. Without one the counter goes up only when goods
            // came back; for example, page 1 with 20 goods makes curPage 2.
            if (data.has("curPage")) {
                curPage = data.optInt("curPage");
            } else if (goodsList.size() > 0) {
                curPage++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse exception leaves goodsList null, and that is handled the same as an empty page.
        if (goodsList != null && goodsList.size() > 0) {
            goodsAdapter.appendItems(goodsList);
            loadGoodsPrices(goodsList);
            // The list scrolls only while the tab bar is pinned.
            setScrollEnabled(tabPage.isTabBarPinned());
        } else {
            handleEmptyResult();
        }
    }

    /**
     * Can be called from either request callback. The JSON is parsed once and then cleared so it
     * is never applied twice.
     */
    private synchronized void applyGoodsData() {
        goodsAdapter.setFooterLoading(false);
        HomeDataParser parser = new HomeDataParser();
        BeanHomeGoodsData goodsData = parser.parseGoodsData(pendingGoodsJson);
        pendingGoodsJson = null;
        if (goodsData != null && goodsData.hasGoods()) {
            totalPage = goodsData.getPagecount();
            // Insert beans go to the adapter before the goods, so it can place them among this
            // page's items.
            goodsAdapter.setInsertBeans(insertBeans);
            if (curPage == 0 && replaceOnFirstPage) {
                goodsAdapter.setItems(goodsData.getGoodsList());
            } else {
                goodsAdapter.appendItems(goodsData.getGoodsList());
            }
            // For the home feed, curPage goes up by one for each page with goods, whatever page
            // number the server returns.
            curPage++;
            setScrollEnabled(tabPage.isTabBarPinned());
        } else {
            // An empty or unparseable home page sets noMoreData, and on the first page it also
            // resets paging.
            handleEmptyResult();
            // An empty first page (page 0 of the home feed) removes the hot category. Later empty
            // pages only set noMoreData.
            if (curPage == 0) {
                notifyLoadFailed();
            }
        }
    }

    private void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds matching SKU and warehouse-code lists, index by index, from BeanHomeGoods items only.
     * The price update is skipped if the activity is finishing when the reply comes back.
     */
    private void loadGoodsPrices(ArrayList<Serializable> goodsList) {
        ArrayList<String> skuList = new ArrayList<>();
        ArrayList<String> wareList = new ArrayList<>();
        for (Serializable bean : goodsList) {
            if (bean instanceof BeanHomeGoods) {
                skuList.add(((BeanHomeGoods) bean).getGoodsSku());
                wareList.add(((BeanHomeGoods) bean).getWareCode());
            }
        }
        SkuUtils.querySkuAvailability(context, skuList, wareList, new SkuListCallback() {
            @Override
            public void onSkuListLoaded(ArrayList<SkuInfo> skuInfoList) {
                if (!GearbestUtil.isActivityFinishing(context)) {
                    goodsAdapter.updatePrices(skuInfoList);
                }
            }
        });
    }

    /**
     * Asks the list callback to remove the hot category; used when the first home page fails or
     * comes back empty.
     */
    private void notifyLoadFailed() {
        listCallback.removeHotCategory();
    }

    private void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 加载类目商品。
     */
    private void loadCategoryGoods() {
        Integer pageCount = tabPage.getPageCounts().get(getCategoryKey());
        int tmpPage = curPage + 0;
        ArrayMap<String, String> params = new ArrayMap<>();
        // Requests the category id and the current page number.
        params.put("id", categoryInfo.getCategoryId());
        params.put("page", String.valueOf(tmpPage));
        RequestClient.getInstance(context).getString("/index/recommend/cate",
                params, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestCode, @Nullable Object requestTag, int responseCode, @Nullable Exception e) {
                        isLoading = false;
                        goodsAdapter.setFooterLoading(false);
                        // Categories start at page 1, so curPage <= 1 means no page has loaded
                        // yet. Only then does the error layout appear.
                        if (curPage <= 1) {
                            GearbestUtil.isNetworkConnected(context);
                            showErrorLayout();

                        }
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object requestTag, int responseCode, String responseJson) {
                        isLoading = false;
                        parseGoodsResponse(responseJson);
                    }
                });
    }

    private void handleEmptyResult() {
        // Any empty page stops further scroll loads. For example, a category at curPage 3 only
        // sets this flag, while the home feed at curPage 0 also resets paging.
        noMoreData = true;
        // Only an empty first page resets paging and shows the error layout. The home feed starts
        // at 0 and categories at 1. The cached page count for this key is also set to 0.
        if (curPage <= (TextUtils.isEmpty(categoryInfo.getCategoryId()) ? 0 : 1)) {
            tabPage.getPageCounts().put(getCategoryKey(), 0);
            totalPage = 0;
            initPage();
            showErrorLayout();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The home feed uses the key "0" in the tab page's page-count map.
     */
    public String getCategoryKey() {
        if (TextUtils.isEmpty(categoryInfo.getCategoryId())) {
            return "0";
        } else {
            return categoryInfo.getCategoryId();
        }
    }

    /**
     * Resets the adapter position and the pixel offset, and sets the view's own tracked scroll Y
     * to 0 so they all agree.
     */
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
        recyclerView.scrollTo(0, 0);
        recyclerView.setScrolledY(0);
    }


    /**
     * 切换列表显示模式并回到顶部。
     */
    public void onTabSelected(int mode) {
        // Changes the adapter's display mode and then goes back to the top in the same three steps
        // as scrollToTop.
        if (goodsAdapter != null) {
            goodsAdapter.setDisplayMode(mode);
            recyclerView.scrollToPosition(0);
            recyclerView.scrollTo(0, 0);
            recyclerView.setScrolledY(0);
        }
    }

    public void setScrollEnabled(boolean enabled) {
        recyclerView.setScrollEnable(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.repeat_button) {
            loadNextPage();
        }
    }

    /**
     * Does nothing while a request is running. Otherwise it hides the error layout, shows the
     * footer spinner and picks the home or category request.
     */
    public void loadNextPage() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        hideErrorLayout();
        goodsAdapter.setFooterLoading(true);
        if (TextUtils.isEmpty(categoryInfo.getCategoryId())) {
            // The insert config and the goods page are requested together. loadInsertBeans returns
            // at once after its first run.
            loadInsertBeans();
            loadHomeGoodsPage();
        } else {
            loadCategoryGoods();
        }
    }

    public void cancelPendingScroll() {
        messageHandler.removeMessages(0);
    }

    /**
     * At most one item in the adapter counts as empty. Any earlier pending message is removed
     * first, so many calls in a row give a single load 200 ms after the last one.
     */
    public void requestLoadIfEmpty() {
        if (goodsAdapter.getItemCount() <= 1) {
            cancelPendingScroll();
            messageHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * Only paging state changes here: items are not cleared and no request starts. The next home
     * page 0 replaces the list, while a category restarts at page 1 and appends.
     */
    public void resetState() {
        noMoreData = false;
        replaceOnFirstPage = true;
        initPage();
        totalPage = 0;
        if (insertBeans != null) {//只是重置，并不销毁
            // Each insert bean is marked not added, so the adapter can insert it again after the
            // reload.
            for (HomeInsertBean insertBean : insertBeans) {
                insertBean.setAdded(false);
            }
        }
    }
}
