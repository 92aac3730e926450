/*
 * Hosts the category screen: a list of category titles beside a vertical pager with one
 * CategoryItemFragment per category. At setup, initListener wires the views and adapters and then
 * calls loadCategories, which first shows any cached response once and then always requests the
 * list from the network. A successful parse goes through parseCategories into populateTabs, which
 * rebuilds itemFragments and refreshes the pager. Paging and "open_category" bus events go through
 * selectPage, which keeps the title list, currentPosition and the page-view event in step. The
 * loading, content, error and empty states are switched through showOnlyView, and the error and
 * empty views are inflated from stubs on first use.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.category.activity.SearchActivity;
import com.valvato.app.gearbest.model.category.adapter.CategoryTitleAdapter;
import com.valvato.app.gearbest.model.category.bean.Category;
import com.valvato.app.gearbest.model.category.bean.CategoryBaseModel;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.network.ApiCache;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * currentPosition is the one index shared by the title list, the pager and itemFragments, so all
 * three must stay aligned by position.
 */
public class CategoryFragment extends BaseFragment {

    public static final String TAG = CategoryFragment.class.getSimpleName();

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.group_content)
    Group llCategory;

    @BindView(R.id.tv_top_background)
    TextView tvTopBackground;
    @BindView(R.id.tv_top)
    TextView actionbarContainer;

    @BindView(R.id.cy_category)
    RecyclerView cyCategory;
    @BindView(R.id.vertical_view_pager)
    VerticalViewPager verticalViewPager;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;

    /**
     * netErrorView and emptyView are not bound by the view binding; they stay null until their
     * ViewStub is first inflated by showErrorView or showEmptyView.
     */
    View netErrorView;
    TextView netErrorMessage;
    CenterDrawableButton retryButton;

    View emptyView;
    TextView emptyMessage;
    Button refreshButton;

    private View rootView;
    private CategoryTitleAdapter titleAdapter;
    private List<Category> categories;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Stays true until the first response or failure, so the page load time is reported at most
     * once.
     */
    private boolean firstLoad = true;
    private LinearLayoutManager layoutManager;

    /**
     * Rebuilt by populateTabs on each successful parse; the pager reads pages from here by
     * position.
     */
    private List<CategoryItemFragment> itemFragments = new ArrayList<>();
    /**
     * True while the shown categories came from the cache and no network response has replaced
     * them; refreshIfNeeded only reloads in that case.
     */
    private boolean fromCache;
    private boolean cacheLoaded;
    /**
     * Makes the cache read happen at most once per fragment instance, even when loadCategories
     * runs again on retry.
     */
    private boolean cacheRequested;
    /**
     * Trace key returned by trackLoad for the latest response; populateTabs hands it to each child
     * fragment.
     */
    private String cacheKey;

    /**
     * Set in onCreateView and used as the base for the first load time.
     */
    private long startTime;
    private long loadDuration;
    private int currentPosition = 0;
    /**
     * Read from MainActivity once, when the fragment is constructed, and sent with every page view
     * event from selectPage.
     */
    public String prePage4 = MainActivity.prePageInner;

    @Override
    protected int getLayoutId() {
        return R.layout.soa_fragment_category;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance in a static field of MainActivity.
        MainActivity.categoryFragment = this;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken before the base class inflates the layout, so the reported load time includes view
        // creation.
        startTime = System.currentTimeMillis();
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void initListener() {

        // The title bar's height becomes the sum of two dimension resources, dimen_50 plus
        // dimen_6.
        int topDominator = getResources().getDimensionPixelSize(R.dimen.dimen_50);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) actionbarContainer.getLayoutParams();
        layoutParams.height = topDominator + context.getResources().getDimensionPixelSize(R.dimen.dimen_6);
        actionbarContainer.setLayoutParams(layoutParams);


        // The pager and its adapter must exist before loadCategories, because a cached response is
        // parsed at once and populateTabs calls notifyDataSetChanged on pagerAdapter.
        initViewPager();

        layoutManager = new LinearLayoutManager(context);
        titleAdapter = new CategoryTitleAdapter(context);
        cyCategory.setLayoutManager(layoutManager);
        cyCategory.setAdapter(titleAdapter);

        verticalViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                // A page is either fully shown or hidden, with no fade. Hidden outside [-1, 1];
                // inside it, hidden once more than half of it has moved away. With height 1000:
                // position 0.3 gives 700, at least 500, so alpha 1; position 0.6 gives 400, below
                // 500, so alpha 0.
                int height = view.getHeight();

                if (position < -1) {
                    view.setAlpha(0);
                } else if (position <= 1) {
                    if (position == 0) {
                        view.setAlpha(1);
                    } else {
                        if ((height * (1 - Math.abs(position))) < (height / 2)) {
                            view.setAlpha(0);
                        } else {
                            view.setAlpha(1);
                        }
                    }
                } else {
                    view.setAlpha(0);
                }
            }
        });


        // Loading stays visible until parseCategories or an error or empty view replaces it.
        showOnlyView(loadingView);

        StatusBarUtils.setStatusBarView(getActivity(), tvTopBackground);
        StatusBarUtils.setLightStatusBar(getActivity(), true);

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(SearchActivity.getStartIntent(context));
            }
        });

        // Runs last, so the title adapter and pager are ready when a cached or network response is
        // parsed.
        loadCategories();

    }

    /**
     * Pages are the prebuilt fragments in itemFragments; the adapter creates none itself.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Taking the smaller of the two sizes keeps getItem from indexing past either list
            // while one of them is being rebuilt.
            int categorySize = categories == null ? 0 : categories.size();
            int itemFragmentSize = itemFragments == null ? 0 : itemFragments.size();
            return Math.min(categorySize, itemFragmentSize);
        }

        @Override
        public Fragment getItem(int position) {
            return itemFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from categories by the same position used for itemFragments.
            Category category = categories.get(position);
            String title = "";
            if (category != null) {
                title = category.name;
            }
            return title;
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
         * the new fragments from populateTabs replace the old ones.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Starts on currentPosition, which is 0 on first creation. Every page selection, by swipe or
     * otherwise, goes through selectPage.
     */
    private void initViewPager() {
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        verticalViewPager.setAdapter(pagerAdapter);
        verticalViewPager.setCurrentItem(currentPosition);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void selectPage(int position) {
        // getChildAt takes an index among the attached rows, so the pager position is shifted by
        // the first visible row; a row that is not on screen gives null and no scroll.
        View lastPosition = cyCategory.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (lastPosition != null) {
            int top = lastPosition.getTop();
            // Scrolls until the row's top reaches the middle of the list; with top 900 and list
            // height 1200, the list scrolls down by 300.
            int scrollY = top - (cyCategory.getHeight() / 2);
            cyCategory.smoothScrollBy(0, scrollY);
        }
        currentPosition = position;
        titleAdapter.setSelectedPosition(position);

        // itemFragments is indexed by the same position as the pager, so this is the page now
        // shown.
        CategoryItemFragment categoryItemFragment = itemFragments.get(currentPosition);
        if (categoryItemFragment != null) {
            AppsFlyerEvents.sendFragmentPageView(this, "Category", "", categoryItemFragment.getCatId(), "", "", prePage4);
        }

    }

    // Load categories
    public void loadCategories() {

        Long requestStartTime = System.currentTimeMillis();

        try {
            ArrayMap<String, Object> apiParams = new ArrayMap<>();

            String requestUrl = "index/top-category-navigation";

            // The cached response, if any, is drawn before the request is sent. The result tells
            // onFailure whether content is already on screen.
            boolean isFromCache = loadFromCache(requestUrl, apiParams);

            long requestSendTime = System.currentTimeMillis();
            // The raw JSON string is requested so the status field can be checked before
            // parseCategories deserializes the same text.
            RequestClient.getInstance(context).getString(requestUrl, apiParams, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int requestId, @Nullable Object context, int respondId, String response) {
                    // The returned key is stored before the finishing check, so it is updated even
                    // when the response is dropped.
                    cacheKey = TraceReporter.forFragment(CategoryFragment.this).trackLoad(requestSendTime, requestUrl, null, null, true);
                    // Once the activity is finishing, the response is ignored so no views are
                    // touched.
                    boolean isActivityFinished = GearbestUtil.isActivityFinishing(getActivity());
                    if (isActivityFinished) {
                        return;
                    }
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = new JSONObject(response);
                            int status = json.optInt("status");
                            String msg = json.optString("msg");
                            // A nonzero status shows the error view with the server's msg;
                            // showErrorView runs first because it creates netErrorMessage.
                            if (status == 0) {  // 0: success
                                fromCache = false;
                                parseCategories(response);
                            } else {
                                showErrorView();
                                netErrorMessage.setText(msg);
                            }
                        } else {
                            showEmptyView();
                        }

                        // The time since onCreateView is sent once, on the first response that
                        // reaches this point, and firstLoad then blocks any later report.
                        if (loadDuration <= 0 && firstLoad) {
                            loadDuration = System.currentTimeMillis() - startTime;
                            if (loadDuration > 0 || firstLoad) {
                                AnalyticsTracker.getInstance().sendTimingEvent("Page load time", loadDuration, "Category page Time", null);
                                firstLoad = false;
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is shown as the empty view with the
                        // timeout text instead of the default no-data text.
                        firstLoad = false;
                        showEmptyView();
                        emptyMessage.setText(R.string.request_timeout_str);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int requestId, @Nullable Object context, int errorId, @Nullable Exception e) {
                    cacheKey = TraceReporter.forFragment(CategoryFragment.this).trackLoad(requestSendTime, requestUrl, null, null, false);
                    // A failure also ends the first-load window, so no load time is reported for a
                    // later success.
                    firstLoad = false;
                    // If cached categories are on screen they stay; the error view appears only
                    // when there was nothing to show.
                    if (!isFromCache) {
                        showErrorView();
                        // The message depends on how long the request took: a failure after 1200
                        // ms uses network_error_tips_2, and one after 5000 ms uses
                        // network_error_tips_1.
                        boolean isLess3S = (System.currentTimeMillis() - requestStartTime) < (3 * 1000);
                        if (isLess3S) {
                            netErrorMessage.setText(R.string.network_error_tips_2);
                        } else {
                            netErrorMessage.setText(R.string.network_error_tips_1);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether a cached response was ever parsed. Only the first call reads the cache;
     * later calls return the flag from that call.
     */
    private boolean loadFromCache(String requestUrl, ArrayMap<String, Object> apiParams) {
        if (!cacheRequested) {
            cacheRequested = true;
            String response = ApiCache.getInstance().loadCache(requestUrl, apiParams, String.class);
            if (!TextUtils.isEmpty(response)) {
                parseCategories(response);
                cacheLoaded = true;
                fromCache = true;
            }
        }
        return cacheLoaded;
    }

    private void parseCategories(String response) {
        // The content group is shown first; the branches below can replace it with the error or
        // empty view.
        showOnlyView(llCategory);

        // A body equal to "2" is handled as an error instead of being deserialized.
        if ("2".equals(response)) {
            showErrorView();
        } else {
            CategoryBaseModel baseModel = SerializationUtils.parseObject(response, CategoryBaseModel.class);

            if (baseModel != null) {
                // The categories field is replaced here, so the pager's count and titles follow
                // the newest response.
                categories = baseModel.data;
                if (categories != null && categories.size() > 0) {
                    populateTabs(categories);
                } else {
                    showEmptyView();
                }
            } else {
                showEmptyView();
            }
        }
    }

    private void populateTabs(List<Category> categories) {
        // Old fragments are cleared before new ones are added, so a reload never appends to the
        // previous set.
        itemFragments.clear();
        int size = categories.size();
        if (size > 0) {
            Category category = categories.get(0);
            // The first category's name is saved as a preference each time the tabs are rebuilt.
            AppPrefs.saveStringPref(context, AppPrefs.categoryTab, category.name);
            // The title list gets every entry, while null entries get no fragment below.
            titleAdapter.setItems(categories);
            for (int i = 0; i < size; i++) {
                Category tab = categories.get(i);
                if (tab != null) {
                    CategoryItemFragment fragment = CategoryItemFragment.newInstance(tab.id, tab);
                    // Each child gets this fragment for tracing and the trace key current at this
                    // moment, which is null before the first network success.
                    fragment.setParent(this, cacheKey);
                    itemFragments.add(fragment);
                }
            }
            // With getItemPosition returning POSITION_NONE, this rebuilds every page from the new
            // itemFragments.
            pagerAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
    }

    public void refreshIfNeeded() {
        // Reloads only while the content came from the cache; after a network success fromCache is
        // false and this does nothing.
        if (fromCache) {
            loadData();
            try {
                // Also reloads the visible page's children; indexing errors are caught and logged.
                CategoryItemFragment categoryItemFragment = itemFragments.get(currentPosition);
                if (categoryItemFragment != null) {
                    categoryItemFragment.loadChildren();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retries only while the device has a connection (isLoggedIn checks the network, not the
     * sign-in); otherwise the error view is shown again.
     */
    private void loadData() {
        try {
            boolean isUserLogin = isLoggedIn();
            if (isUserLogin) {
                // Loading is shown before the request, since loadCategories does not show it on
                // its own.
                showOnlyView(loadingView);
                loadCategories();
            } else {
                showErrorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        // A ViewStub can be inflated only once, so it is inflated on the first call and the view
        // is reused afterwards.
        if (emptyView == null) {
            ViewStub emptyViewStub = rootView.findViewById(R.id.viewStub_noGood);
            emptyView = emptyViewStub.inflate();
            emptyMessage = emptyView.findViewById(R.id.tv_no_content);
            refreshButton = emptyView.findViewById(R.id.btn_refresh);
            // The default text is set only at inflation, so text set later by a caller stays until
            // it is replaced.
            emptyMessage.setText(R.string.no_data);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });
        }
        showOnlyView(emptyView);
    }

    private void showErrorView() {
        // Inflated once; netErrorMessage exists only after this, so callers set the message after
        // calling this method.
        if (netErrorView == null) {
            ViewStub netErrorViewStub = rootView.findViewById(R.id.viewStub_netError);
            netErrorView = netErrorViewStub.inflate();
            netErrorMessage = netErrorView.findViewById(R.id.network_error_msg);
            retryButton = netErrorView.findViewById(R.id.repeat_button);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });
        }
        showOnlyView(netErrorView);
    }

    private void showOnlyView(View view) {
        // Passes all four state views to the base overload; the stub-backed ones are null until
        // inflated.
        showOnlyView(view, llCategory, netErrorView, loadingView, emptyView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment is on the event bus only while resumed, so onEventMainThread receives
        // events only in that window.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check avoids a second registration when onResume runs again.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide transition is reported; becoming visible sends no event here.
        if (hidden) {
            AnalyticsTracker.getInstance().sendEvent("Category", "Life Cycle", "exit", "");
        }
    }

    //EventBus receive event
    public void onEventMainThread(CategoryEvent categoryEvent) {
        String msg = categoryEvent.msg;
        int position = categoryEvent.position;
        // Only "open_category" events with a category are handled; the title list and pager move
        // to the event's position.
        if ("open_category".equals(msg)) {
            if (categoryEvent.category != null) {
                selectPage(position);
                verticalViewPager.setCurrentItem(currentPosition, true);
            }
        }
    }


}
