/*
 * Shows newly arrived goods in a two-column staggered grid, loaded page by page from ApiClient,
 * with a filter view at the top that is animated out and back in as the grid scrolls. loadPage
 * sends each request. Its callback parses the JSON into goodsList through appendGoods and passes
 * that list to the adapter through refreshList. It then switches among the loading, content,
 * no-result and network-error layouts. The click handlers, the scroll listener and the callback
 * share currentPage, pageCount, loadingMore and isLoadMore, which decide the next page to request
 * and whether results replace the grid or extend it. initData must run before initViews, because
 * initViews uses the adapter and currency values that initData sets.
 */
package com.valvato.app.gearbest.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.GoodsGridAdapter;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.Goods;
import com.valvato.app.gearbest.request.ApiClient;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrivalsListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Log tag used by the scroll tracing in onScroll.
     */
    public final String TAG = ArrivalsListActivity.class.getSimpleName();
    private StaggeredGridView gridView;
    private CenterDrawableButton repeatButton;
    private GoodsGridAdapter adapter;
    /**
     * Holds only the page currently being fetched: loadPage clears it before each request,
     * appendGoods fills it, and refreshList hands it to the adapter.
     */
    private ArrayList<Goods> goodsList;

    private Button footerTryAgainButton;
    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean showAnimating;
    private boolean hideAnimating;

    /**
     * Next page to request, starting at 1; it advances by one only after a page comes back with at
     * least one item.
     */
    private int currentPage = 1;
    private String rateName;
    private String currencyPosition;
    private String rateValue;
    private String currencySymbol;

    /**
     * Page total reported by the server; -1 means not yet known, so the end-of-list guard in
     * loadPage is skipped until a response sets it.
     */
    private int pageCount = -1;
    private LinearLayout networkErrorLayout;
    private LinearLayout loadingView;
    private LinearLayout topBarLeftLayout;
    private LinearLayout noResultLayout;
    private TextView titleTextView;
    /**
     * Set to -1 by refreshList after each page that reaches the adapter.
     */
    private int requestState;

    private View footerView;
    private LinearLayout footerTryAgainLayout;
    private LinearLayout footerIndicatorLayout;
    AlertDialog sortDialog = null;
    private TextView spinnerTopView;

    /**
     * True while a scroll-triggered or retry request is pending, which stops onScroll from firing
     * another one; cleared on a non-empty page or on failure.
     */
    private boolean loadingMore;
    /**
     * Decides whether refreshList appends to the adapter (true) or clears it and returns to the
     * top first (false).
     */
    private boolean isLoadMore;

    /**
     * Last value of gridView.getDistanceToTop seen by onScroll; a value of 0 makes the next event
     * record the distance without judging direction.
     */
    private int lastDistanceToTop;
    private String directionUp = "up";
    private String directionDown = "down";
    /**
     * Either directionUp or directionDown, or null before any movement; it keeps its value across
     * scroll events where the distance does not change.
     */
    private String scrollDirection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrival_list_layout);
        // Loaded here so the listeners and flags exist before any scroll event can call showTopBar
        // or hideTopBar.
        initAnimations();
    }

    @Override
    public void initData() {
        setTitle(R.string.title_new_arrivals);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        goodsList = new ArrayList<>();
        adapter = new GoodsGridAdapter(context);
        // Currency settings fall back to USD, position "1", rate "1" and symbol "$" when unset;
        // initViews passes them to the adapter for price display.
        rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
        rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencySymbol = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
    }

    @Override
    public void initViews() {
        spinnerTopView = (TextView) findViewById(R.id.spinner_listview_top); // the popup top view
        // The top view starts out showing the first entry of the goods_list_filter array.
        spinnerTopView.setText(getResources().getStringArray(R.array.goods_list_filter)[0]);
        spinnerTopView.setOnClickListener(this);


        // The footer row holds both a progress indicator and a try-again button; the load
        // callbacks toggle which of the two is visible.
        footerView = inflater.inflate(R.layout.abslistview_footer, null);
        footerTryAgainLayout = (LinearLayout) footerView.findViewById(R.id.footer_try_again_layout);
        footerTryAgainButton = (Button) footerView.findViewById(R.id.footer_try_again_button);
        footerIndicatorLayout = (LinearLayout) footerView.findViewById(R.id.footer_activity_indicator_layout);

        topBarLeftLayout = (LinearLayout) findViewById(R.id.common_top_bar_left_layout);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
        noResultLayout = (LinearLayout) findViewById(R.id.no_result_layout);
        Button clearAllFilterBtn = (Button) findViewById(R.id.clear_all_filter);
        clearAllFilterBtn.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.common_top_bar_title_textview);
        gridView = (StaggeredGridView) findViewById(R.id.home_main_gridView);
        repeatButton = (CenterDrawableButton) findViewById(R.id.repeat_button);
        topBarLeftLayout.setVisibility(View.VISIBLE);
        titleTextView.setText("New Arrivals");
        adapter.setCurrency(rateName, currencyPosition, rateValue, currencySymbol);
        gridView.addFooterView(footerView);

        gridView.setmItemMargin(DensityUtil.dip2px(context, 8.0F));
        gridView.setGridPadding(DensityUtil.dip2px(context, 4.0F), DensityUtil.dip2px(context, 4.0F), DensityUtil.dip2px(context, 4.0F), DensityUtil.dip2px(context, 4.0F));

        gridView.setColumnCount(2, false);
        gridView.setAdapter(adapter);

        topBarLeftLayout.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        footerTryAgainButton.setOnClickListener(this);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_try_again_button:
                // Retry runs only when checkNetwork reports a connection. It requests the same
                // currentPage that failed, in append mode, with the indicator shown in place of
                // the button.
                if (PriceFormatter.checkNetwork(context, true)) {
                    footerIndicatorLayout.setVisibility(View.VISIBLE);
                    footerTryAgainLayout.setVisibility(View.GONE);
                    isLoadMore = true;
                    loadingMore = true;
                    loadPage(currentPage);
                }
                break;
            case R.id.spinner_listview_top:
                showSortDialog();
                break;
            case R.id.clear_all_filter:
                // Starts over from page 1 and forgets pageCount, so the guard in loadPage is
                // skipped and the new results replace the grid instead of extending it.
                spinnerTopView.setText("ALL");
                showLoading();
                isLoadMore = false;
                pageCount = -1;
                currentPage = 1;
                loadPage(currentPage);
                break;
            case R.id.repeat_button:
                // Reloads page 1 in replace mode. Unlike clear_all_filter, it keeps the last
                // pageCount and leaves the top view text as it is.
                isLoadMore = false;
                currentPage = 1;
                loadPage(currentPage);
                break;

            default:
                break;
        }
    }

    private void showSortDialog() {
        // Only one dialog exists at a time: a click while it is open does nothing, and the dismiss
        // listener nulls the field so the next click builds a fresh one.
        if (sortDialog == null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(R.string.warehouse_title);
            alertBuilder.setCancelable(true);

            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_goods_sort, null);
            RadioGroup warehouseGroup = (RadioGroup) contentView.findViewById(R.id.radiogroup);
            TextView tipsTextView = (TextView) contentView.findViewById(R.id.tv_tips);
            TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);
            TextView okBtn = (TextView) contentView.findViewById(R.id.tv_ok);

            tipsTextView.setText(R.string.warehouse_tip);

            // Both buttons only dismiss the dialog, which in turn clears sortDialog through the
            // dismiss listener.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortDialog.dismiss();
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortDialog.dismiss();
                }
            });

            alertBuilder.setView(contentView);
            sortDialog = alertBuilder.create();

            sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    sortDialog = null;
                }
            });
            sortDialog.show();
        }
    }

    public void loadPage(int current) {

        // Stops once the request would go past the known last page. For example, pageCount 3 with
        // current 4 hides the footer and shows the no-more-data toast; with pageCount 0 or 1 only
        // the footer is hidden.
        if (pageCount >= 0 && current > pageCount) {
            if (pageCount > 1) {
                ToastHelper.with(context).show(R.string.listview_no_more_data_tips);
            }
            footerView.setVisibility(View.GONE);
            return;
        }

        // The full-screen loading view is used only while the grid is empty; later pages rely on
        // the footer indicator instead.
        if (adapter.getCount() == 0) {
            showLoading();
        }

        // Clearing the buffer first keeps earlier pages from being handed to the adapter a second
        // time.
        if (goodsList != null) {
            goodsList.clear();
        }
        try {
            if (requestState != -1) {
            }

            ApiClient.getInstance().requestNewArrivals(context, current, null, new ResponseCallback<String>() {

                @Override
                public void onSuccess(String response) {
                    boolean parseFailed = false;
                    try {
                        JSONObject jsonResult = new JSONObject(response);
                        int resultCode = jsonResult.optInt("_resultcode");
                        // optInt yields 0 when page_count is missing, so any later loadPage call
                        // stops at the guard, because the page requested is always at least 1.
                        pageCount = jsonResult.optInt("page_count");
                        // Goods are added only for result code 200. Any other code leaves
                        // goodsList empty and falls through to the no-result or no-more-data
                        // handling below.
                        if (200 == resultCode) {
                            appendGoods(jsonResult);
                            refreshList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        parseFailed = true;
                    } finally {
                        // The finally block picks the screen state. A parse error is handled as a
                        // failure, and an empty page on an empty grid shows the no-result layout.
                        // Otherwise the grid is shown with the footer indicator.
                        if (parseFailed) {
                            onFailure(null);
                        } else if (goodsList.size() == 0 && adapter.getCount() == 0) {
                            showNoResult();
                        } else {
                            showContent();
                            footerTryAgainLayout.setVisibility(View.GONE);
                            footerIndicatorLayout.setVisibility(View.VISIBLE);
                            footerView.setVisibility(View.VISIBLE);
                            // An empty page after earlier ones ends paging: the footer is hidden
                            // and loadingMore is left unchanged, so after a scroll-triggered load
                            // it stays true and onScroll stops requesting.
                            if (goodsList.size() == 0) {
                                ToastHelper.with(context).show(R.string.listview_no_more_data_tips);
                                footerView.setVisibility(View.GONE);
                            } else {
                                // Amounts to a single increment: after page 2 arrives with items,
                                // currentPage becomes 3, and clearing loadingMore lets the next
                                // scroll to the end request it.
                                currentPage = ++currentPage;
                                loadingMore = false;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    // With goods already on screen, the failure shows only the footer try-again
                    // button; with an empty grid, the full network-error layout takes over.
                    // Clearing loadingMore lets a later scroll to the end try again.
                    if (adapter.getCount() > 0) {
                        footerTryAgainLayout.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.VISIBLE);
                        footerIndicatorLayout.setVisibility(View.GONE);
                    } else {
                        showNetworkError();
                    }
                    loadingMore = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers the grid and error layout with the loading view; noResultLayout keeps whatever
     * visibility it had.
     */
    public void showLoading() {
        networkErrorLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }


    public void showNoResult() {
        noResultLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
    }

    /**
     * Like showLoading, this leaves noResultLayout as it was.
     */
    public void showNetworkError() {
        loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The only state method that makes the grid visible, and it hides all three overlay layouts.
     */
    public void showContent() {
        noResultLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    public void appendGoods(JSONObject jsonData) {
        // Skips parsing when new_product is null, missing, or an array whose text form is "[]".
        if (!jsonData.isNull("new_product") && !jsonData.optString("new_product").equals("[]")) {
            JSONArray promotionList = jsonData.optJSONArray("new_product");

            for (int i = 0; i < promotionList.length(); i++) {
                JSONObject promotionItem = promotionList.optJSONObject(i);
                String goodsId = promotionItem.optString("goods_id"); // goods ID
                String wid = promotionItem.optString("wid");
                String goodsTitle = promotionItem.optString("goods_title");
                String shopPrice = promotionItem.optString("shop_price");
                String marketPrice = promotionItem.optString("market_price");
                String goodsImg = promotionItem.optString("goods_img");
                String isFavorite = promotionItem.optString("is_favorite");

                // A missing promote_zhekou value is stored as 0 on the goods item.
                int promoteDiscount = promotionItem.optInt("promote_zhekou");
                Goods goods = new Goods();
                goods.setGoods_name(goodsTitle);
                goods.setShop_price(shopPrice);
                goods.setMarket_price(marketPrice);
                goods.setGoods_img(goodsImg);
                goods.setGoods_id(goodsId);
                goods.setGoodsWid(wid);
                goods.setIs_collect(isFavorite);
                goods.setPromoteDiscount(promoteDiscount);
                goodsList.add(goods);
            }
        }
    }

    public void refreshList() {
        // In replace mode the adapter is emptied, the 60dp top padding that showTopBar uses is
        // restored, and the grid jumps back to the top before the new page is added.
        if (!isLoadMore) {
            adapter.clearData();
            gridView.setPadding(0, DensityUtil.dip2px(context, 60.0F), 0, 0);
            gridView.resetToTop();
        }
        adapter.addData(goodsList);
        adapter.notifyDataSetChanged();
        requestState = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.d(TAG, "onScroll firstVisibleItem:" + firstVisibleItem + " visibleItemCount:" + visibleItemCount + " totalItemCount:" + totalItemCount);
        if (!loadingMore) {
            // With firstVisibleItem 10, visibleItemCount 6 and totalItemCount 16, lastInScreen is
            // 16, so the current page is requested in append mode and loadingMore blocks repeat
            // requests until the callback clears it.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount) {
                Logger.d(TAG, "onScroll lastInScreen - so load more");
                loadingMore = true;
                isLoadMore = true;
                loadPage(currentPage);
            }
        }

        //spinner animations
        int currentDistanceToTop = gridView.getDistanceToTop();
        // Direction is tracked only while the adapter holds goods.
        if (adapter != null && adapter.getCount() > 0) {
            // Example: a previous distance of 120 and a current one of 80 gives directionUp, which
            // hides the top view once more than four goods are loaded; going from 80 to 120 gives
            // directionDown and shows it.
            if (lastDistanceToTop != 0) {
                if (currentDistanceToTop < lastDistanceToTop) {
                    scrollDirection = directionUp;
                } else if (currentDistanceToTop > lastDistanceToTop) {
                    scrollDirection = directionDown;
                }
            }
            lastDistanceToTop = currentDistanceToTop;
            if (directionUp.equals(scrollDirection)) {
                int count = adapter == null ? 0 : adapter.getCount();
                if (count > 4) {
                    hideTopBar();
                }
            } else if (directionDown.equals(scrollDirection)) {
                showTopBar();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions inside the adapter's data open a detail screen, which receives the goods
        // id and wid as a two-element array.
        if (position < adapter.getCount()) {
            Goods goods = (Goods) adapter.getItem(position);
            Navigator.toGoodsDetail(context, new String[]{goods.getGoods_id(), goods.getGoodsWid()});
        }
    }

    /**
     * The flags mark a running animation so showTopBar and hideTopBar do not restart it; the
     * view's visibility is changed only when each animation ends.
     */
    public void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.top_push_in);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                spinnerTopView.setVisibility(View.VISIBLE);
                showAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.top_push_out);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hideAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                spinnerTopView.setVisibility(View.GONE);
                hideAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void showTopBar() {
        if (gridView != null) {
            // The 60dp top padding is put back only when the grid is at its first position.
            int fPos = gridView.getFirstVisiblePosition();
            if (fPos == 0) {
                gridView.setPadding(0, DensityUtil.dip2px(context, 60.0F), 0, 0);
            }
        }
        // Starts the show animation only if the view is not yet visible and no show animation is
        // running; the end callback then makes it VISIBLE.
        if (spinnerTopView.getVisibility() != View.VISIBLE && !showAnimating) {
            spinnerTopView.startAnimation(showAnimation);
        }
    }

    public void hideTopBar() {
        // Padding is removed only while the grid's top edge is not above its parent's top.
        if (gridView != null && gridView.getTop() >= 0) {
            gridView.setPadding(0, 0, 0, 0);
        }

        // Starts the hide animation only if the view is not already gone and no hide animation is
        // running; the end callback then sets it to GONE.
        if (spinnerTopView.getVisibility() != View.GONE && !hideAnimating) {
            spinnerTopView.startAnimation(hideAnimation);
        }
    }
}
