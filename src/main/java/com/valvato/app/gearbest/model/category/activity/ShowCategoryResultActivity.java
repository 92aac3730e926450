package com.valvato.app.gearbest.model.category.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.category.adapter.SearchResultAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;
import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.category.bean.GoodsTags;
import com.valvato.app.gearbest.model.category.bean.SearchDataModel;
import com.valvato.app.gearbest.model.category.bean.SearchModel;
import com.valvato.app.gearbest.model.category.fragment.CategoryFilterFragment;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ChooseView;
import com.valvato.app.gearbest.support.widget.WrapContentLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.state.EmptyViewHelper;
import com.valvato.app.gearbest.support.widget.state.OnStateClickListener;
import com.valvato.app.gearbest.util.CartUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Goods list of one category: sort bar, refine drawer, tag row and paging, loaded from /search
 * with the category id.
 */
public class ShowCategoryResultActivity extends BaseActivity {
    RelativeLayout rlBackTop;
    HorizontalScrollView hsv_goods_tags;
    LinearLayout goodsTagsFlex;
    ChooseView chooseView;
    LoadMoreRecyclerView rl_category_result;
    SwipeRefreshLayout swipe_category_result;
    DrawerLayout drawerLayout;
    FrameLayout drawerContent;
    View popuWindowBg;
    TextView tvCartNum;
    FrameLayout flCart;
    View dividerLayout;

    private SearchResultAdapter goodsAdapter;
    private WrapContentLinearLayoutManager layoutManager;
    private EmptyViewHelper emptyViewHelper;
    private final List<Serializable> goodsItems = new ArrayList<>();
    private String keyword, categoryName, categoryId, minPrice, maxPrice, sortOrder, catAttr, tagValue;
    private String countryName, countryCode, appOnlyFlag, serverMarkValues;
    private int displayMode;
    private int totalPages;
    private boolean needInitFilter = true;

    /**
     * keyword, price range, sort, attributes and tag value narrow the list; displayMode -1 keeps
     * the saved list/grid mode.
     */
    public static Intent getStartIntent(Context context, String keyword, String categoryName, String categoryId, String minPrice,
                                        String maxPrice, String sortOrder, String catAttr, int displayMode, String tagValue) {
        Intent intent = new Intent(context, ShowCategoryResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("cat_name", categoryName);
        intent.putExtra("cat_id", categoryId);
        intent.putExtra("price_min", minPrice);
        intent.putExtra("price_max", maxPrice);
        intent.putExtra("odr", sortOrder);
        intent.putExtra("cat_attr", catAttr);
        intent.putExtra("display_mode", displayMode);
        intent.putExtra("tag_value", tagValue);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_category_result);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        categoryName = intent.getStringExtra("cat_name");
        categoryId = intent.getStringExtra("cat_id");
        minPrice = intent.getStringExtra("price_min");
        maxPrice = intent.getStringExtra("price_max");
        sortOrder = intent.getStringExtra("odr");
        catAttr = intent.getStringExtra("cat_attr");
        tagValue = intent.getStringExtra("tag_value");
        int mode = intent.getIntExtra("display_mode", -1);
        displayMode = mode >= 0 ? mode : getSharedPreferences(AppPrefs.prefsFileName, MODE_PRIVATE).getInt("displayMode", 1);
        countryName = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_name", getString(R.string.usa));
        countryCode = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_country_code", "US");
        setTitle(categoryName);
        enableHomeButton();
    }

    @Override
    protected void setupView() {
        emptyViewHelper = new EmptyViewHelper.EmptyViewBuilder(activityContext, swipe_category_result)
                .setEmptyImage(R.drawable.category_blank)
                .setOnErrorClickListener(new OnStateClickListener() {
                    @Override
                    public void onClick() {
                        currentPage = 1;
                        loadGoods();
                    }
                })
                .build();
        chooseView.setOnPopuWindowStateListener(new ChooseView.PopupStateListener() {
            @Override
            public void onDismiss2() {
                popuWindowBg.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                popuWindowBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClick() {
            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        goodsAdapter = new SearchResultAdapter(activityContext, 1);
        goodsAdapter.setCategoryInfo(categoryName, sortOrder, categoryId);
        goodsAdapter.setDisplayMode(displayMode);
        goodsAdapter.setClickCallback(new OnGoodsClickListener() {
            @Override
            public void onCategoryGoodsClick(View view, CategoryGoodsModel goods, AppFlyerSendGoodsModel sendModel) {
                GoodsDetailsActivity.launchActivity(activityContext, goods.goodsWebSku,
                        TextUtils.isEmpty(goods.wareCode) ? getWid() : goods.wareCode, sendModel);
            }

            @Override
            public void onGoodsClick(View view, int position, GoodsFrom goodsFrom, AppFlyerSendGoodsModel sendModel) {
            }
        });
        layoutManager = new WrapContentLinearLayoutManager(displayMode == 0 ? 1 : 2, 1);
        rl_category_result.setLayoutManager(layoutManager);
        rl_category_result.setAdapter(goodsAdapter);
        rl_category_result.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (totalPages > currentPage && !swipe_category_result.isRefreshing()) {
                    currentPage++;
                    loadGoods();
                }
            }
        });
        swipe_category_result.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadGoods();
            }
        });
        rlBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_category_result.scrollToPosition(0);
            }
        });
        loadGoods();
    }

    /**
     * Page 1 replaces the list, later pages append; sort, price, attribute, tag and ship-to
     * country go with every page.
     */
    private void loadGoods() {
        if (currentPage == 1 && !swipe_category_result.isRefreshing()) {
            emptyViewHelper.showLoading();
        }
        goodsAdapter.setFooterState(0);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(currentPage));
        params.put("cat_id", categoryId);
        params.put("odr", sortOrder);
        params.put("country", countryCode);
        params.put("price_min", minPrice);
        params.put("price_max", maxPrice);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(catAttr)) {
            params.put("cat_attr", catAttr);
        }
        if (!TextUtils.isEmpty(tagValue)) {
            params.put("tagValue", tagValue);
        }
        if ("1".equals(appOnlyFlag)) {
            params.put("apponly", appOnlyFlag);
        }
        if (!TextUtils.isEmpty(serverMarkValues)) {
            params.put("serverMarkValues", serverMarkValues);
        }
        RequestClient.getInstance(activityContext).getAs("/search", params, false, SearchDataModel.class,
                new ResponseCallback<SearchDataModel>() {
                    @Override
                    public void onSuccess(int statusCode, Object rawData, int errorCode, SearchDataModel dataModel) {
                        if (isFinishing()) {
                            return;
                        }
                        swipe_category_result.setRefreshing(false);
                        SearchModel model = dataModel == null ? null : dataModel.data;
                        if (model == null || dataModel.status != 0) {
                            showLoadError();
                            return;
                        }
                        totalPages = model.totalPage;
                        if (currentPage == 1) {
                            goodsItems.clear();
                            chooseView.setOrderList(model.order);
                            showGoodsTags(model.tags);
                            if (needInitFilter && model.aggsData != null) {
                                initFilter(model);
                            }
                        }
                        if (model.goodsList != null) {
                            goodsItems.addAll(model.goodsList);
                        }
                        goodsAdapter.setItems(goodsItems);
                        goodsAdapter.setFooterState(1);
                        if (goodsItems.isEmpty()) {
                            emptyViewHelper.showEmpty();
                        } else {
                            emptyViewHelper.showContent();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Object rawData, int errorCode, Exception e) {
                        if (!isFinishing()) {
                            swipe_category_result.setRefreshing(false);
                            showLoadError();
                        }
                    }
                });
    }

    private void showLoadError() {
        if (currentPage == 1) {
            emptyViewHelper.showError();
        } else {
            currentPage--;
            goodsAdapter.setFooterState(2);
            goodsAdapter.notifyItemChanged(goodsAdapter.getItemCount() - 1);
        }
    }

    private void initFilter(SearchModel model) {
        String currencyRate = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_rate", "1");
        String currencySign = AppPrefs.getStringPrefWithDefault(activityContext, "prefs_currency_sign", "$");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawer_content, CategoryFilterFragment.newInstance(model.aggsData, countryName, countryCode, currencySign, currencyRate), GoodsSearchResultActivity.CATEGORY_FRAGMENT)
                .commitAllowingStateLoss();
        needInitFilter = false;
    }

    /**
     * One selectable chip per tag; picking a tag reloads page 1 with only that tag's value.
     */
    private void showGoodsTags(List<GoodsTags> tags) {
        goodsTagsFlex.removeAllViews();
        hsv_goods_tags.setVisibility(tags == null || tags.isEmpty() ? View.GONE : View.VISIBLE);
        if (tags == null) {
            return;
        }
        for (final GoodsTags tag : tags) {
            View tagView = LayoutInflater.from(this).inflate(R.layout.view_tv_item_goods_tag, goodsTagsFlex, false);
            TextView tvTag = tagView.findViewById(R.id.tv_tag);
            tvTag.setText(tag.tagTitle);
            tvTag.setSelected(tag.tagValue != null && tag.tagValue.equals(tagValue));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagValue = tag.tagValue.equals(tagValue) ? null : tag.tagValue;
                    currentPage = 1;
                    loadGoods();
                }
            });
            goodsTagsFlex.addView(tagView);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.fl_cart) {
            startActivity(CartActivity.getStartIntent(activityContext));
        }
    }

    public void onEventMainThread(CategoryEvent event) {
        String msg = event.msg;
        if ("category_type".equals(msg)) {
            sortOrder = event.wrongkey;
        } else if ("category_status".equals(msg)) {
            drawerLayout.openDrawer(drawerContent);
            return;
        } else if ("category_apply".equals(msg)) {
            CategoryAttrModel model = event.categoryAttrModel;
            countryName = model.countryName;
            countryCode = model.countryCode;
            catAttr = model.catAttr;
            minPrice = model.minPrice;
            maxPrice = model.maxPrice;
            appOnlyFlag = model.apponly;
            serverMarkValues = model.serverMarkValues;
            drawerLayout.closeDrawer(drawerContent);
            needInitFilter = true;
        } else if ("category_display".equals(msg)) {
            displayMode = displayMode == 0 ? 1 : 0;
            getSharedPreferences(AppPrefs.prefsFileName, MODE_PRIVATE).edit().putInt("displayMode", displayMode).apply();
            layoutManager.setSpanCount(displayMode == 0 ? 1 : 2);
            goodsAdapter.setDisplayMode(displayMode);
            goodsAdapter.notifyDataSetChanged();
            return;
        } else if (!"category_country".equals(msg)) {
            return;
        }
        currentPage = 1;
        loadGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        int cartNum = CartUtils.getCartCount(activityContext);
        tvCartNum.setVisibility(cartNum > 0 ? View.VISIBLE : View.GONE);
        tvCartNum.setText(String.valueOf(cartNum));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
