/*
 * Shows a paged list of flash-sale goods below a banner carousel and a category and sort filter
 * row. Each page is loaded through HomeDataManager.getFlashSale, and views, banners and load
 * timing are reported to analytics. initData reads the start time and host position from the
 * arguments. initListener wires the list, refresh, load-more, app bar and back-to-top listeners,
 * then requests page 1 if the user is logged in. loadData's callback fills the header (filters and
 * banners) only for page 1, and otherwise replaces or appends list items. The loading flag and the
 * swipe layout's enabled state keep refresh, load-more, retry and event-driven reloads from
 * overlapping, and a filter picked in the popup returns through the handler to handleMsg, which
 * reloads from page 1.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.SaleLabels;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.WeakListenerHandler;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.category.adapter.AppChooseAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryBannerModel;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabModel;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.adapter.FlashSalesAdapter;
import com.valvato.app.gearbest.model.home.bean.FlashSalesModel;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.events.FlashSaleEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.widget.AppCommonWindow;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.google.android.gms.analytics.ecommerce.Promotion;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements WeakListenerHandler.MessageListener so that messages posted to the handler given to
 * the filter popup's adapter reach handleMsg.
 */
public class FlashSalesFragment extends BaseFragment implements WeakListenerHandler.MessageListener {

    @BindView(R.id.flash_sale_recyclerView)
    LoadMoreRecyclerView flashSaleRecyclerView;//商品列表
    @BindView(R.id.flash_sales_viewPager)
    CustomLoopViewPager flashSalesViewPager;
    @BindView(R.id.layout_content)
    View layout_content;
    @BindView(R.id.layout_loading)
    View loadingView;
    @BindView(R.id.flash_sales_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.flash_sales_appbarLayout)
    AppBarLayout appBarLayout;
    /**
     * Filter row holding the category and sort pickers; this class only ever makes it visible,
     * once a first-page response carries a non-empty sort list.
     */
    @BindView(R.id.chooseView)
    ConstraintLayout chooseView;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_category)
    ImageView ivCategory;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.rl_category)
    LinearLayout rlCategory;
    @BindView(R.id.rl_type)
    LinearLayout rlType;
    /**
     * Back-to-top button. It is hidden under MainActivity; in any other host the scroll listener
     * shows it whenever the list can scroll up.
     */
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    /**
     * Dimming overlay behind an open filter popup. showCategoryPopup shows it, the popup's dismiss
     * listener hides it, and initDimAnimator builds a fade for it.
     */
    @BindView(R.id.dim_window_view)
    View dimWindowView;

    /**
     * Root view kept from onCreateView so that the empty-state and error ViewStubs can be found
     * and inflated on first use.
     */
    View rootView;
    /**
     * Empty-state views, inflated once by showEmptyView and null until then.
     */
    View emptyView;
    ImageView emptyImage;
    TextView emptyText;
    Button refreshButton;
    /**
     * Error-state views, inflated once by showErrorView and null until then; onLoadFailed writes
     * the error text into netErrorText.
     */
    CenterDrawableButton repeatButton;
    TextView netErrorText;
    View netErrorView;


    /**
     * Category sent with each request. It is set from outside through setCategoryId or by a
     * category pick in handleMsg, and stays null until one of those runs.
     */
    private String categoryId;

    /**
     * Banners from the latest first-page response, read later by the pager's page listener and by
     * resumeBannerTrack.
     */
    public List<CategoryBannerModel> bannerList;
    /**
     * Timestamp from the arguments; the first successful load measures loadTime against it.
     */
    private long startTime;

    private WrapLinearLayoutManager layoutManager;

    /**
     * Stays at 0 until the first timed load sets it, and the timing event is guarded on it, so it
     * is sent at most once.
     */
    private long loadTime;//秒杀页加载时长


    private FlashSalesAdapter adapter;
    /**
     * True while a request is in flight. Refresh, footer retry, load-more and FlashSaleEvent
     * reloads all check it before starting another request.
     */
    private boolean loading = false;
    /**
     * Marks that the app bar has reached full collapse, so a deferred popup is shown on that
     * transition only and not on every later offset callback at the same position.
     */
    private boolean appBarCollapsed = false;
    /**
     * Current filter popup; showCategoryPopup replaces it with a new window on every open.
     */
    private AppCommonWindow popupWindow;
    private AppChooseAdapter chooseAdapter;
    private WeakListenerHandler handler;
    private EventBus eventBus;
    /**
     * Set by loadData just before each request; onLoadFailed compares it with the failure time to
     * pick one of two error texts.
     */
    private long lastRequestTime;
    /**
     * Latest RecyclerView scroll state from the scroll listener, read by getScrollState and by the
     * FlashSaleEvent handler.
     */
    private int scrollState;
    private ObjectAnimator dimAnimator;
    private int mainPosition;

    /**
     * Row under which a deferred popup should drop once the app bar collapses, as described in the
     * offset listener; 0 means none.
     */
    private int popupTarget = 0;

    /**
     * Sort key sent with each request. It starts as "new" and is replaced by the value of the sort
     * entry the user picks.
     */
    private String orderKey = "new";

    /**
     * Filter lists shown in the popup. Each page-1 response replaces them, and onClick refuses to
     * open a popup for a null list.
     */
    public List<CategoryTypeModel> categoryList = new ArrayList<>();
    public List<CategoryTypeModel> orderByList = new ArrayList<>();

    /**
     * Set when the first banner's impression is not sent during the page-1 load; resumeBannerTrack
     * clears it and sends that impression.
     */
    private boolean pendingBannerTrack;

    /**
     * Allows the load-time event while true. It is cleared after the event is sent and after any
     * failed load, so a single failure before the first success stops the event for this fragment.
     */
    private boolean firstLoadTracked = true;

    /**
     * Display names of the active filters, reported with each page view. They keep these defaults
     * until a response marks an entry as selected or the user picks one.
     */
    private String selectedCategoryName = "All Categories";
    private String selectedOrderName = "New";

    /**
     * Accepts a null or already closed window, so callers such as handleMsg and onDestroyView can
     * call it whether or not a popup was ever opened.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Together with onResume, this covers both orders in which a pager page becomes visible and
     * resumed; trackPageView sends only when both are true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        trackPageView();
    }

    /**
     * Registers for EventBus only while resumed, so FlashSaleEvent reloads reach this fragment
     * only in the foreground. The isRegistered check prevents a second registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        trackPageView();
    }

    /**
     * Unregisters on pause so no reload is triggered while the fragment is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Packs the arguments that initData reads back: startTime for the load-time metric and
     * at_main_position for the adapter and page-view reporting.
     */
    public static FlashSalesFragment newInstance(long time, int mainPosition) {
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", time);
        FlashSalesFragment flashSalesFragment = new FlashSalesFragment();
        bundle.putInt("at_main_position", mainPosition);
        flashSalesFragment.setArguments(bundle);
        return flashSalesFragment;
    }

    /**
     * Sends the screen view only when the fragment is both visible to the user and resumed,
     * whichever of the two callbacks arrives last.
     */
    private void trackPageView() {
        if (getUserVisibleHint() && isResumed()) {
            AnalyticsTracker.getInstance().sendScreenView(context, "Flash Sales", null);
        }
    }

    /**
     * Inflates the empty-state stub on first use and wires its refresh button. A tap while logged
     * out shows the error view instead of requesting page 1.
     */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = ((ViewStub) rootView.findViewById(R.id.viewStub_noGood)).inflate();
            emptyImage = emptyView.findViewById(R.id.iv_no_content);
            emptyText = emptyView.findViewById(R.id.tv_no_content);
            refreshButton = emptyView.findViewById(R.id.btn_refresh);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLoggedIn()) {
                        firstPageNumber = 1;
                        loadData(false);
                    } else {
                        showErrorView();
                    }
                }
            });
        }
        switchView(emptyView);
    }

    /**
     * After showOnlyView, layout_content is set visible again for every state except the empty
     * one, so the header and list stay visible during the loading and error states.
     */
    private void switchView(View bottomView) {
        showOnlyView(bottomView, layout_content, netErrorView, loadingView, emptyView);
        if (bottomView != emptyView) {
            layout_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the error stub on first use. Its retry button reloads page 1 only when the user is
     * logged in; otherwise the tap does nothing.
     */
    private void showErrorView() {
        if (netErrorView == null) {
            netErrorView = ((ViewStub) rootView.findViewById(R.id.viewStub_netError)).inflate();
            netErrorText = netErrorView.findViewById(R.id.network_error_msg);
            repeatButton = netErrorView.findViewById(R.id.repeat_button);
            repeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLoggedIn()) {
                        firstPageNumber = 1;
                        loadData(false);
                    }
                }
            });
        }
        switchView(netErrorView);
    }

    /**
     * Settles the views after a failed request and returns early if the fragment is detached. A
     * page-1 failure shows the error view, while a later-page failure keeps the loaded rows and
     * sets footer state 2 on the last item.
     */
    private void onLoadFailed() {
        if (getActivity() == null) {
            return;
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setEnabled(true);
        if (firstPageNumber == 1) {
            showErrorView();
            // The time since the request started picks the text: a failure 1200 ms after the
            // request gets tips_2, and one after 5000 ms gets tips_1.
            if (System.currentTimeMillis() - lastRequestTime < 3000) {
                netErrorText.setText(R.string.network_error_tips_2);
            } else {
                netErrorText.setText(R.string.network_error_tips_1);
            }
        } else {
            adapter.setFooterState(2);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            switchView(layout_content);
        }
        loading = false;
    }

    /**
     * Requests page firstPageNumber for the current categoryId and orderKey; callers set the page
     * first, to 1 for refresh, error retry or a filter change and one higher for load-more.
     * isRefine marks loads caused by a filter pick, so their timing is also traced as a refine
     * RPC.
     */
    public void loadData(boolean isRefine) {
        // The page view is reported on every call, including calls that then stop at the paging
        // guard below.
        AppsFlyerEvents.sendFragmentPageView(this, "FlashSale", "", "", selectedCategoryName, selectedOrderName, MainActivity.prePageInner);

        // Guard against paging past the end: currentPage holds the total page count from the last
        // response, so once a later firstPageNumber passes it no request is sent. For example, with a
        // total of 3 pages, a load-more that raises firstPageNumber to 4 returns here. Because it
        // returns before loading is set, the flag stays false.
        if (firstPageNumber > 1 && firstPageNumber > currentPage) {
            return;
        }
        if (flashSaleRecyclerView != null) {
            flashSaleRecyclerView.stopScroll();
        }
        loading = true;
        // A first-page load that is not a pull-to-refresh shows the loading view, drops the old
        // rows and jumps to the top. During a pull-to-refresh the old rows stay until the response
        // replaces them.
        if (firstPageNumber == 1 && adapter != null) {
            if ((swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing())) {
                switchView(loadingView);
                loadingView.setVisibility(View.VISIBLE);
                if (adapter != null && flashSaleRecyclerView != null && (flashSaleRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !flashSaleRecyclerView.isComputingLayout())) {
                    adapter.clearItems();
                }
                if (flashSaleRecyclerView != null) {
                    flashSaleRecyclerView.scrollToPosition(0);
                }
            }
        }
        // Recorded before the request so onLoadFailed can measure how quickly the failure came
        // back.
        lastRequestTime = System.currentTimeMillis();
        try {
            if (adapter != null && flashSaleRecyclerView != null) {
                // Footer state 0 is applied on a later pass of the list's message queue, and only
                // the footer row (the last item) is refreshed.
                flashSaleRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setFooterState(0);
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                });
            }
            // Pull-to-refresh stays disabled until the success or failure path enables it again.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(false);
            }
            // Shared by the load, refine and render traces in both callbacks so they all measure
            // from the same start.
            final long requestStart = System.currentTimeMillis();
            HomeDataManager.getInstance().getFlashSale(context, categoryId, orderKey, firstPageNumber, String.class, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, @Nullable Object original, int requestId, String result) {
                    // A response that arrives while the host is finishing is dropped before any
                    // view, list or flag is touched.
                    if (GearbestUtil.isActivityFinishing(getActivity())) {
                        return;
                    }
                    if (isRefine) {
                        TraceReporter.forFragment(FlashSalesFragment.this).trackRpc("sale_by_categories", "refine", requestStart, "flashsale", null, true);
                    }
                    // trackLoad returns an id that links this load to the render trace sent after
                    // the items have been applied.
                    String requestId2 = TraceReporter.forFragment(FlashSalesFragment.this).trackLoad(requestStart, "flashsale", null, null, true);
                    FlashSalesModel flashSalesModel = null;
                    List<GoodsGrabModel> goodsList = null;
                    long traceTime = System.currentTimeMillis();
                    try {
                        // Only status 0 with a parsed data object yields goods. Any other status
                        // shows the server msg as a toast, and a parse error is caught with
                        // goodsList left null, so on page 1 the finally block shows the empty
                        // view.
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.optInt("status");
                            String msg = jsonObject.optString("msg");
                            if (status == 0) {
                                LogUtils.logDebugWithTag("flash_sales", "成功添加商品");
                                flashSalesModel = SerializationUtils.parseObject(jsonObject.optString("data"), FlashSalesModel.class);
                                if (flashSalesModel != null) {
                                    // Each response replaces the total page count, so the paging
                                    // guard in loadData uses the most recent total.
                                    currentPage = flashSalesModel.getTotalPage();
                                    goodsList = flashSalesModel.getFlashsaleList();
                                    //header info
                                    if (firstPageNumber == 1) {
                                        categoryList = flashSalesModel.getCategoryList();
                                        bannerList = flashSalesModel.bannerList;
                                        orderByList = flashSalesModel.getOrderByArr();
                                        // The filter row is revealed only when the sort list has
                                        // entries; an empty list leaves its visibility unchanged.
                                        if (orderByList.size() > 0) {
                                            chooseView.setVisibility(View.VISIBLE);
                                        }
                                        // The first entry whose select flag equals "1", ignoring
                                        // case, becomes both the shown and the reported name; if
                                        // no entry has it, the previous name stays.
                                        for (CategoryTypeModel bean : categoryList) {
                                            if ("1".equalsIgnoreCase(bean.select)) {
                                                selectedCategoryName = bean.showName;
                                                tvCategory.setText(bean.showName);
                                                break;
                                            }
                                        }
                                        for (CategoryTypeModel bean : orderByList) {
                                            if ("1".equalsIgnoreCase(bean.select)) {
                                                selectedOrderName = bean.showName;
                                                tvType.setText(bean.showName);
                                                break;
                                            }
                                        }
                                        // The adapter receives the filter values this page was
                                        // requested with.
                                        adapter.setCategory(categoryId);
                                        adapter.setSort(orderKey);

                                        // The banner impression for the first slide is sent at
                                        // once only when the host is on item index 1. Otherwise it
                                        // is deferred through pendingBannerTrack until
                                        // resumeBannerTrack runs. Under a host other than
                                        // FlashSalesActivity the impression is always deferred.
                                        if (bannerList != null && bannerList.size() > 0) {
                                            // Under MainActivity the list gets a 40 dp bottom
                                            // padding, converted to pixels by DisplayUtils.
                                            if (getActivity() instanceof MainActivity) {
                                                flashSaleRecyclerView.setPadding(0, 0, 0, DisplayUtils.dp2px(getActivity(), 40f));
                                            }
                                            if (getActivity() instanceof FlashSalesActivity && ((FlashSalesActivity) getActivity()).getCurrentItemIndex() == 1) {
                                                AppsFlyerEvents.sendBannerImpression(getActivity(), bannerList.get(0).tracking_title, bannerList.get(0).bannerTitle,
                                                        "Flash Sale", "Flash Sale", bannerList.get(0).bannerId, null, String.valueOf(1), "Banner_B", "A_1", null, null);
                                            } else {
                                                pendingBannerTrack = true;
                                            }
                                            // While a banner is being dragged (offset not 0),
                                            // pull-to-refresh is disabled so a horizontal swipe
                                            // does not start a refresh. The enabled state is left
                                            // alone while a refresh is already running.
                                            flashSalesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                    if (!swipeRefreshLayout.isRefreshing()) {
                                                        swipeRefreshLayout.setEnabled(positionOffset == 0);
                                                    }
                                                }

                                                @Override
                                                public void onPageSelected(int position) {
                                                    try {
                                                        CategoryBannerModel bannerModel = bannerList.get(position);
                                                        String originFrom = "Flash Sale";
                                                        String pageInner = "Flash Sale";
                                                        AppsFlyerEvents.sendBannerImpression(getActivity(), bannerModel.tracking_title, bannerModel.bannerTitle,
                                                                originFrom, pageInner, bannerModel.bannerId, null, String.valueOf(position + 1), "Banner_B",
                                                                "A_1", null, null);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int state) {
                                                }
                                            });
                                            // Each loaded banner image can only grow the pager's
                                            // height: images of 300 px and then 260 px leave it at
                                            // 300 px.
                                            flashSalesViewPager.setData(bannerList, new CustomDraweeView.ImageLoadListener() {
                                                @Override
                                                public void onImageLoaded(Object info, int width, int height) {
                                                    if (height > 0 && flashSalesViewPager != null) {
                                                        ViewGroup.LayoutParams layoutParams = flashSalesViewPager.getLayoutParams();
                                                        if (layoutParams != null && layoutParams.height < height) {
                                                            layoutParams.height = height;
                                                            flashSalesViewPager.setLayoutParams(layoutParams);
                                                        }
                                                    }
                                                }
                                            });
                                            // Builds one promotion per banner with 1-based
                                            // positions, so three banners give banner_1 to
                                            // banner_3. Each name is FS_ban_ plus the banner
                                            // title, and the link is used as the creative.
                                            List<Promotion> promotionsList = new ArrayList<>();
                                            int index = 0;
                                            for (CategoryBannerModel bannerModel : bannerList) {
                                                index++;
                                                String name = "FS_ban_" + bannerModel.bannerTitle;
                                                String id = bannerModel.bannerLink;
                                                String position = "banner_" + index;
                                                Promotion promotion = new Promotion()
                                                        .setName(name)
                                                        .setCreative(id)
                                                        .setPosition(position);
                                                promotionsList.add(promotion);
                                            }
                                            AnalyticsTracker.getInstance().sendPromotionsView(context, "Flash Sales", promotionsList);
                                            // A tap reports the click to both analytics services,
                                            // then opens the banner link together with the
                                            // AppsFlyer data returned by sendBannerClick. The
                                            // position is 0-based here, so the first banner is
                                            // reported as banner_1.
                                            flashSalesViewPager.setOnPagerClickListener(new OnPagerClickListener<CategoryBannerModel>() {
                                                @Override
                                                public void onPagerClick(CategoryBannerModel bean, int position) {
                                                    AnalyticsTracker.getInstance().sendPromotionClickWithoutId(
                                                            "FS_ban_" + bean.bannerTitle,
                                                            bean.bannerLink,
                                                            "banner_" + (position + 1));
                                                    String originFrom = "Flash Sale";
                                                    String pageInner = "Flash Sale";
                                                    AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(getActivity(), bean.tracking_title, bean.bannerTitle,
                                                            originFrom, pageInner, bean.bannerId, null, String.valueOf(position + 1), "Banner_B", "A_1", null, null);
                                                    LinkRouter.openLink(context, bean.bannerLink, appsFlyerInfos);
                                                }
                                            });
                                            flashSalesViewPager.setVisibility(View.VISIBLE);
                                        } else {
                                            flashSalesViewPager.setVisibility(View.GONE);
                                        }
                                    }
                                    // Sent for every parsed response, including later pages, with
                                    // the host position from the arguments.
                                    AppsFlyerEvents.sendHomePageView(getActivity(), mainPosition);
                                } else {
                                    // A status 0 response whose data does not parse to a model
                                    // shows the server message and yields no goods.
                                    ToastHelper.with(context).show(msg);
                                }
                            } else {
                                ToastHelper.with(context).show(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block settles the list, footer, refresh state and loading
                        // flag after a success, an error status or a parse error alike. On page 1
                        // a non-empty list replaces the rows, and a null or empty one shows the
                        // empty view.
                        if (firstPageNumber == 1) {
                            if (goodsList != null && goodsList.size() != 0) {
                                adapter.setItems(goodsList);
                                adapter.setFooterState(1);
                                adapter.notifyDataSetChanged();
                                switchView(layout_content);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            // Later pages are appended, and only the new range is announced: if
                            // getTotalCount goes from 20 to 30, the insert is reported as (20,
                            // 10).
                            int totalCount = adapter.getTotalCount();
                            adapter.addItems(goodsList);
                            adapter.setFooterState(1);
                            adapter.notifyItemRangeInserted(totalCount, adapter.getTotalCount() - totalCount);
                            switchView(layout_content);
                        }
                        // Stops the refresh spinner and enables pull-to-refresh again; the app bar
                        // offset and pager idle listeners may disable it later.
                        if (swipeRefreshLayout != null) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            swipeRefreshLayout.setEnabled(true);
                        }
                        loading = false;

                        // The timing event fires once, on the first finished response while no
                        // earlier load has failed, and measures from startTime: a start of 1000
                        // and a finish at 2500 give 1500 ms. A difference of 0 or less changes
                        // neither field, so a later response can try again.
                        if (loadTime <= 0 && startTime >= 0) {
                            if (firstLoadTracked) {
                                loadTime = System.currentTimeMillis() - startTime;
                                if (loadTime > 0) {
                                    AnalyticsTracker.getInstance().sendTimingEvent("Promo loading time", loadTime, "Native topic Time",
                                            SaleLabels.getSaleTimeLabel(getResources().getString(R.string.super_deals)));
                                    firstLoadTracked = false;
                                }
                            }
                        }
                    }
                    // Render time is measured from traceTime, taken right after trackLoad, to
                    // after the items have been applied.
                    TraceReporter.forFragment(FlashSalesFragment.this).trackRender("sale_by_categories", traceTime, requestId2);
                }

                @Override
                public void onFailure(int statusCode, @Nullable Object original, int requestId, @Nullable Exception ex) {
                    // The failure is traced under the same names as a success, with the success
                    // flag false.
                    String requestId2 = TraceReporter.forFragment(FlashSalesFragment.this).trackLoad(requestStart, "flashsale", null, null, false);
                    long traceTime = System.currentTimeMillis();
                    if (isRefine) {
                        TraceReporter.forFragment(FlashSalesFragment.this).trackRpc("sale_by_categories", "refine", requestStart, "flashsale", null, false);
                    }
                    // After any failure the load-time metric is never sent for this fragment.
                    firstLoadTracked = false;
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                    // onLoadFailed does the view work and returns early if the fragment has been
                    // detached.
                    onLoadFailed();
                    TraceReporter.forFragment(FlashSalesFragment.this).trackRender("sale_by_categories", traceTime, requestId2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.soa_view_flash_sale_container;
    }

    /**
     * Returns the last state seen by the scroll listener; it is 0, which is SCROLL_STATE_IDLE,
     * until the first change.
     */
    public int getScrollState() {
        return scrollState;
    }

    /**
     * Takes the EventBus that onResume and onPause use and reads the arguments packed by
     * newInstance.
     */
    @Override
    protected void initData() {
        super.initData();
        eventBus = EventBus.getDefault();
        Bundle argumentBundle = getArguments();
        if (argumentBundle != null) {
            // Missing arguments leave startTime and mainPosition at 0, the Bundle defaults.
            startTime = argumentBundle.getLong("startTime");
            mainPosition = argumentBundle.getInt("at_main_position");
        }

        LogUtils.logDebugWithTag("flash_sales", "init");
    }

    /**
     * Jumps the list to its first item without animation, for callers outside this class.
     */
    public void scrollToTop() {
        if (flashSaleRecyclerView != null) {
            flashSaleRecyclerView.scrollToPosition(0);
            flashSaleRecyclerView.scrollTo(0, 0);
        }
    }

    /**
     * Flushes events the adapter is holding, then sends the first-banner impression that was
     * deferred during the page-1 load. The flag is cleared before sending, so a send that throws
     * is only printed and is not tried again.
     */
    public void resumeBannerTrack() {
        if (adapter != null) {
            adapter.flushPendingEvents();
        }
        if (pendingBannerTrack) {
            pendingBannerTrack = false;
            try {
                AppsFlyerEvents.sendBannerImpression(getActivity(), bannerList.get(0).tracking_title, bannerList.get(0).bannerTitle,
                        "Flash Sale", "Flash Sale", bannerList.get(0).bannerId, null, String.valueOf(1), "Banner_B", "A_1", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores the id; it takes effect on the next loadData.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Builds a 150 ms accelerating fade of the dim view to transparent. When the fade ends, the
     * view is hidden and its alpha reset to 1, so a later setVisibility(VISIBLE) shows it fully
     * dimmed.
     */
    public void initDimAnimator() {
        dimAnimator = ObjectAnimator.ofFloat(dimWindowView, View.ALPHA, 0f);
        dimAnimator.setDuration(150);
        dimAnimator.setInterpolator(new AccelerateInterpolator());
        dimAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    super.onAnimationEnd(animation);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                dimWindowView.setVisibility(View.GONE);
                dimWindowView.setAlpha(1f);
            }
        });
    }

    /**
     * Sets up the handler, both adapters, the dim animator and all list, refresh, pager and app
     * bar listeners, then starts the first load if the user is logged in.
     */
    @Override
    protected void initListener() {
        super.initListener();

        // Under MainActivity the back-to-top button is hidden here, and the scroll listener below
        // never shows it again.
        if(getActivity() instanceof  MainActivity){
            ivBackTop.setVisibility(View.GONE);
        }

        // A logged-out user starts on the error view. The page view is still reported here, and
        // no first load is requested below.
        if(!isLoggedIn()){
            showErrorView();
            AppsFlyerEvents.sendFragmentPageView(this, "FlashSale", "", "", selectedCategoryName, selectedOrderName, MainActivity.prePageInner);
        }

        // The choose adapter gets this handler, and handleMsg is where the handler delivers its
        // messages to this fragment.
        handler = new WeakListenerHandler(this);
        chooseAdapter = new AppChooseAdapter(context, handler);
        LogUtils.logDebugWithTag("flash_sales", "setupView");
        initDimAnimator();

        loadingView.setPadding(0, 0, 0, 200);
        adapter = new FlashSalesAdapter(this, context, mainPosition);
        layoutManager = new WrapLinearLayoutManager(context);
        flashSaleRecyclerView.setLayoutManager(layoutManager);
        flashSaleRecyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange_ffda00);
        // A pull while a load is running starts no request, but the AppsFlyer event is tracked
        // either way. Otherwise the pending AppsFlyer events are cleared and page 1 is reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.logDebugWithTag("flash_sales", "onRefresh");
                if (!loading) {
                    AppsFlyerEvents.clearPending();
                    firstPageNumber = 1;
                    loadData(false);
                }
                AppsFlyerHelper.trackEvent("af_goods_salesbycategories");
            }
        });
        adapter.setFinishListener(new FlashSalesAdapter.OnFinishListener() {
            @Override
            public void onFinish() {
                EventBus.getDefault().post(new FlashSaleEvent());
            }
        });
        // A footer retry calls loadData without changing firstPageNumber, so it requests the same
        // page that failed.
        adapter.setOnRetryListener(new FooterListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!loading) {
                    loadData(false);
                }
            }
        });
        // Load-more raises the page before calling loadData. When that passes the total, the
        // paging guard returns without a request and loading stays false.
        flashSaleRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!loading && !swipeRefreshLayout.isRefreshing()) {
                    LogUtils.logDebugWithTag("flash_sales", "onLoadMore");
                    ++firstPageNumber;
                    swipeRefreshLayout.setEnabled(false);
                    loadData(false);
                }
            }
        });
        flashSalesViewPager.setScaleType(ImageView.ScaleType.FIT_XY);

        // The pager reports whether it is idle, and pull-to-refresh is enabled only while it is.
        flashSalesViewPager.setSwipeRefresh(new CustomLoopViewPager.SwipeRefreshListener() {
            @Override
            public void onIdleChanged(boolean isIdle) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(isIdle);
                }
            }
        });

        flashSaleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Kept so that getScrollState and the FlashSaleEvent handler can tell whether the
                // list is still moving.
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only at the very top, so the button is hidden
                // there and shown as soon as the list has moved down at all.
                if (ivBackTop != null && !(getActivity() instanceof MainActivity)) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        ivBackTop.setVisibility(View.GONE);
                    } else {
                        ivBackTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        ivBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flashSaleRecyclerView != null) {
                    // Animates to the top and resets the list's own scrolled-Y value to 0.
                    flashSaleRecyclerView.smoothScrollToPosition(0);
                    flashSaleRecyclerView.setScrolledY(0);
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset
                // 0.
                if (swipeRefreshLayout != null) {
                    if (verticalOffset == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
                // The app bar is fully collapsed when the absolute offset equals the total scroll
                // range. A popup requested while the bar was expanded is shown only at this point,
                // so it drops down under the category or sort row at its final position.
                // popupTarget 2 means the category row and 3 means the sort row. It is reset to 0
                // after a successful show and when the popup is dismissed, so a failed show is
                // tried again on the next full collapse.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    if (!appBarCollapsed) {
                        if (popupTarget == 2) {
                            try {
                                popupWindow.showAsDropDown(rlCategory);
                                dimWindowView.setVisibility(View.VISIBLE);
                                popupTarget = 0;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else if (popupTarget == 3) {
                            try {
                                popupWindow.showAsDropDown(rlType);
                                dimWindowView.setVisibility(View.VISIBLE);
                                popupTarget = 0;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        appBarCollapsed = true;
                    }
                } else if (verticalOffset == 0) {
                    appBarCollapsed = false;
                } else {
                    appBarCollapsed = false;
                }
            }
        });
        // The banner pager stays hidden until a first-page response carries banners.
        flashSalesViewPager.setVisibility(View.GONE);
        // A logged-out user gets no first request; the error view shown earlier in this method is
        // where a retry starts.
        if (isLoggedIn()) {
            firstPageNumber = 1;
            loadData(false);
        }
    }

    /**
     * Closes any open popup, then applies the pick. A sort pick (case 2) always stores the new key
     * but reloads page 1 only when the name is non-empty. A category pick (case 4) reloads only
     * when its value differs from categoryId, so re-picking the active category just updates the
     * label.
     */
    @Override
    public void handleMsg(Message msg) {
        dismissPopup(popupWindow);
        switch (msg.what) {
            // sort order chosen
            case 2:
                CategoryTypeModel typeModel = (CategoryTypeModel) msg.obj;
                selectedOrderName = typeModel.showName;
                orderKey = typeModel.value;
                if (!TextUtils.isEmpty(selectedOrderName)) {
                    tvType.setText(selectedOrderName);
                    switchView(loadingView);
                    firstPageNumber = 1;
                    loadData(true);
                }
                break;

            // category chosen
            case 4:
                typeModel = (CategoryTypeModel) msg.obj;
                if (typeModel != null) {
                    selectedCategoryName = typeModel.showName;
                    tvCategory.setText(selectedCategoryName);
                    if (!typeModel.value.equals(categoryId)) {
                        categoryId = typeModel.value;
                        switchView(loadingView);
                        firstPageNumber = 1;
                        loadData(true);
                    }

                }
                break;
        }
    }

    /**
     * Records the row in popupTarget (2 for category, 3 for sort) for the app bar's collapse
     * listener. It passes the mode, 4 or 2, that matches the cases in handleMsg.
     */
    @OnClick({R.id.rl_category, R.id.rl_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_category:
                // Only a null list is refused; an empty list still opens a popup with no entries.
                if (categoryList == null) {
                    return;
                } else {
                    popupTarget = 2;
                }
                showCategoryPopup(tvCategory, ivCategory, categoryList, rlCategory, 4);
                break;

            case R.id.rl_type:
                if (orderByList == null) {
                    return;
                } else {
                    popupTarget = 3;
                }
                showCategoryPopup(tvType, ivType, orderByList, rlType, 2);
                break;
        }

    }

    /**
     * Creates a new popup for the list and styles the row as open, with orange text, an upward
     * triangle and the dim overlay. It then collapses the app bar without animation and posts the
     * drop-down through the handler, which skips the show once the fragment has no view. The
     * dismiss listener restores black text and the plain triangle, hides the overlay and clears
     * popupTarget.
     */
    private void showCategoryPopup(final TextView tvName, final ImageView ivTriangle, List<?> listData, LinearLayout linearLayout, int mode) {
        tvName.setTextColor(context.getResources().getColor(R.color.orange_ff8a00));
        popupWindow = new AppCommonWindow(context, chooseAdapter, listData.size(), "0");
        popupWindow.setAnimationStyle(R.style.popup_category_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivTriangle.setImageResource(R.drawable.triangle_black);
                tvName.setTextColor(context.getResources().getColor(R.color.black));
                dimWindowView.setVisibility(View.GONE);
                popupTarget = 0;
            }
        });
        ivTriangle.setImageResource(R.drawable.triangle_orange_up);
        dimWindowView.setVisibility(View.VISIBLE);
        // The mode is set on the shared choose adapter before its items, so the rows are bound for
        // the list being shown.
        chooseAdapter.setMode(mode);
        chooseAdapter.setItems(listData);
        appBarLayout.setExpanded(false, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    popupWindow.showAsDropDown(linearLayout);
                }
            }
        }, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated root for the ViewStub lookups in showEmptyView and showErrorView.
        return rootView = super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Dismisses the popup before the view hierarchy is torn down, so no popup stays attached
        // to views that are going away.
        dismissPopup(popupWindow);
        super.onDestroyView();
        LogUtils.logDebugWithTag("flash_sales", "onDestroyView");
    }

    /**
     * EventBus delivers FlashSaleEvent here on the main thread while the fragment is registered,
     * between onResume and onPause. The adapter's finish listener posts this event, and it reloads
     * page 1 only when no load is running and the list is idle.
     */
    public synchronized void onEventMainThread(FlashSaleEvent getFlashSalesEvent) {
        if (!loading && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            firstPageNumber = 1;
            loadData(false);
        }
    }
}
