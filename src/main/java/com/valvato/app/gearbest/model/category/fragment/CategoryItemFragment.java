/*
 * Shows the child categories of one top-level category in a list with empty, error and loading
 * states. The category and its id come from the fragment arguments set by newInstance, and the
 * parent CategoryFragment and its trace key come from setParent. onCreateView inflates the layout
 * once, then initViews and loadChildren run. loadChildren draws a cached response the first time,
 * then always asks the network and updates the list or state view. The parent calls loadChildren
 * again when it refreshes, and the state view's click listeners can call it too.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.category.adapter.CategoryAdapter;
import com.valvato.app.gearbest.model.category.bean.Category;
import com.valvato.app.gearbest.model.category.bean.CategoryChildModel;
import com.valvato.app.gearbest.support.network.ApiCache;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.WrapContentLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.state.OnStateClickListener;
import com.valvato.app.gearbest.support.widget.state.EmptyViewHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.account.phonezone.GridSpacingItemDecoration;

import java.util.List;

/**
 * Created only through newInstance by the parent, which then calls setParent before the fragment
 * is shown.
 */
public class CategoryItemFragment extends LazyFragment {

    public static final String TAG = CategoryItemFragment.class.getSimpleName();

    /**
     * Found by id in initViews, not bound by annotation.
     */
    LoadMoreRecyclerView categoryList;
    private View rootView;
    private EmptyViewHelper statusView;
    private WrapContentLinearLayoutManager layoutManager = null; // 布局管理器
    private CategoryAdapter adapter;
    private Category category;
    private List<Category> children;
    private String catId;
    private CategoryFragment parentFragment;
    private String pageName;
    /**
     * loaded records whether a cached response was shown, and requested makes the cache read
     * happen once per instance.
     */
    private boolean loaded;
    private boolean requested;

    /**
     * get instance of fragment
     */
    public static CategoryItemFragment newInstance(String catId, Category category) {
        // The category and its id go into the arguments, so they are available again after the
        // fragment is recreated.
        CategoryItemFragment fm = new CategoryItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        bundle.putString("catId", catId);
        fm.setArguments(bundle);
        return fm;
    }

    /**
     * Left empty; loading starts from onCreateView instead.
     */
    @Override
    public void lazyLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logDebugWithTag(TAG, "onCreateView");
        // The inflated view is kept in rootView, so a recreated view hierarchy reuses it and does
        // not reload the children.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_category, container, false);
            initViews(rootView);
            loadChildren();
        }
        return rootView;
    }

    public void initViews(View view) {
        categoryList = (LoadMoreRecyclerView) view.findViewById(R.id.cy_category);
        // The helper wraps the list and provides its empty and error states with their click
        // handling.
        EmptyViewHelper.EmptyViewBuilder builder = new EmptyViewHelper.EmptyViewBuilder(context, categoryList);
        statusView = builder.setEmptyImage(R.drawable.data_empty).setOnEmptyClickListener(new OnStateClickListener() {
            @Override
            public void onClick() {
                // A tap on the empty state reloads only when the flag is set; otherwise it
                // switches to the failed state.
                boolean isRefresh = readBooleanFlag();
                if (isRefresh) {
                    loadChildren();
                } else {
                    showStateView(statusView, 4);
                }
            }
        }).setOnErrorClickListener(new OnStateClickListener() {
            @Override
            public void onClick() {
                boolean isRefresh = readBooleanFlag();
                if (isRefresh) {
                    loadChildren();
                }
            }
        }).build();
        // catId falls back to an empty string when the argument is absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            catId = bundle.getString("catId", "");
            category = (Category) bundle.getSerializable("category");
        }
        layoutManager = new WrapContentLinearLayoutManager(RecyclerView.VERTICAL, RecyclerView.VERTICAL);
        categoryList.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(getContext());
        categoryList.setAdapter(adapter);

        // A 1 dp vertical gap is placed between rows.
        int dividerWidth = GearbestUtil.dpToPx(getContext(), 1.0F);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(true);
        gridSpacingItemDecoration.setVerticalSpacing(dividerWidth);
        categoryList.addItemDecoration(gridSpacingItemDecoration);

        // A null animator turns off RecyclerView's item animations.
        categoryList.setItemAnimator(null);
    }


    // Loading children
    public void loadChildren() {
        // state view codes: 1 content, 2 loading, 3 empty, 4 failed
        showStateView(statusView, 2);
        Long requestStartTime = System.currentTimeMillis();
        try {
            ArrayMap<String, Object> apiParams = new ArrayMap<>();
            apiParams.put("catId", catId);

            String requestUrl = "index/children-category-navigation";
            long requestSendTime = System.currentTimeMillis();
            // Cached children are drawn before the network request, and the result decides whether
            // a later failure may replace them.
            boolean isFromCache = loadFromCache(requestUrl, apiParams);

            // The response is deserialized into CategoryChildModel before the callback, so a body
            // that cannot be parsed arrives here as null or as a failure.
            RequestClient.getInstance(context).getAs(requestUrl, apiParams, false, ApiConfig.ApiVersion.API_0_9_5, CategoryChildModel.class, new ResponseCallback<CategoryChildModel>() {

                @Override
                public void onSuccess(int requestId, @Nullable Object context, int respondId, CategoryChildModel response) {
                    // The load is traced under the parent fragment with the trace key from
                    // setParent, and the returned id ties the render trace below to this load.
                    String traceId = TraceReporter.forFragment(parentFragment).trackLoad(requestSendTime, requestUrl, null, pageName, true);
                    long renderStartTime = System.currentTimeMillis();
                    boolean isActivityFinished = GearbestUtil.isActivityFinishing(getActivity());
                    if (isActivityFinished) {
                        return;
                    }
                    try {
                        // A null model shows the empty state; a nonzero status shows the failed
                        // state.
                        if (response != null) {
                            // The status comes from the response, which reports it as resultCode.
                            int status = response.resultCode;
                            if (status == 0) {
                                showChildren(response);
                            } else {
                                showStateView(statusView, 4);
                            }
                        } else {
                            showStateView(statusView, 3);
                        }
                        // Render time runs from just after the response arrives until the list or
                        // state view is updated.
                        TraceReporter.forFragment(parentFragment).trackRender("category", renderStartTime, traceId);
                    } catch (Exception e) {
                        // Any exception while showing the data falls back to the empty state.
                        showStateView(statusView, 3);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int requestId, @Nullable Object context, int errorId, @Nullable Exception e) {
                    // As in the parent, cached children already on screen are kept, and only an
                    // uncached failure shows the failed state.
                    TraceReporter.forFragment(parentFragment).trackLoad(requestSendTime, requestUrl, null, pageName, false);
                    //请求失败
                    if (!isFromCache) {
                        showStateView(statusView, 4);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChildren(CategoryChildModel response) {
        children = response.data;
        // A non-empty list shows the content state, with the category set on the adapter before
        // its items; an empty list shows the empty state.
        if (children.size() > 0) {
            adapter.setCategory(category);
            adapter.setItems(children);
            showStateView(statusView, 1);
        } else {
            showStateView(statusView, 3);
        }
    }

    private boolean loadFromCache(String requestUrl, ArrayMap<String, Object> apiParams) {
        // Only the first call reads the cache; later calls return whether that first read showed
        // anything.
        if (!requested) {
            requested = true;
            CategoryChildModel response = ApiCache.getInstance().loadCache(requestUrl, apiParams, CategoryChildModel.class);
            if (response != null) {
                showChildren(response);
                loaded = true;
            }
        }
        return loaded;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebugWithTag(TAG, "onDestroy");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logDebugWithTag(TAG, "onStop");
    }

    /**
     * The parent reads this id when it sends the page view event.
     */
    public String getCatId() {
        return catId;
    }

    /**
     * pageName receives the parent's trace key and is sent with each load trace.
     */
    public void setParent(CategoryFragment parent, String pageName) {
        this.parentFragment = parent;
        this.pageName = pageName;
    }
}
