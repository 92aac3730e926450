/*
 * Shows a grid of top-level product categories, taken from a cached response in preferences while
 * it is fresh or else fetched from the get_all_category endpoint. Both paths reach
 * parseCategories, which passes the flat list to buildCategoryTree to link children under parents;
 * fillGroups then makes each root a group of itself plus its direct children and gives the roots
 * to the adapter. categories and categoryGroups share indexes, so the position in a CategoryEvent
 * picks the group sent to CategoryActivity. The event bus is registered only between onResume and
 * onPause.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.CategoryAdapter;
import com.valvato.app.gearbest.event.CategoryEvent;
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.mode.Category;
import com.valvato.app.gearbest.mode.CategoryBaseModel;
import com.valvato.app.gearbest.object.Category2;
import com.valvato.app.gearbest.ui.CategoryActivity;
import com.valvato.app.gearbest.util.JsonMapParser;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.myview.NoContentView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNewFragment extends BaseFragment {

    @Bind(R.id.main_toolbar_title)
    TextView top_bar_title_textview;
    @Bind(R.id.gv_category)
    GridView gv_category;
    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @Bind(R.id.loading_view)
    LinearLayout loading_view;
    @Bind(R.id.network_error_msg)
    TextView network_error_msg;
    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @Bind(R.id.noContentView)
    NoContentView noContentView;

    /**
     * Root categories in grid order; fillGroups appends here and passes this list to the adapter.
     */
    private ArrayList<Category> categories;
    /**
     * Parallel to categories: entry i holds root i first, then its direct children.
     */
    private ArrayList<ArrayList<Category2>> categoryGroups;

    private CategoryAdapter adapter;

    /**
     * Wraps a blank Category; only its children, the nodes with parent_id 0, are used.
     */
    private Category2 categoryTree;
    private List<Category> categoryList = new ArrayList<Category>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, view);

        initData();

        return view;
    }

    /**
     * 隐藏并且显示指定的View
     */
    private void showView(View view) {
        showView(view, gv_category, network_error_layout, loading_view,noContentView);
    }

    private void initData() {
        // A loading or error view is shown first; on the cache path parseCategories switches to
        // the grid at once, so a fresh cache still fills the screen without a network.
        if (isNetworkAvailable()) {
            showView(loading_view);
        } else {
            showView(network_error_layout);
        }

        categories = new ArrayList<>();
        categoryGroups = new ArrayList<>();

        top_bar_title_textview.setText(R.string.title_all_category);

        adapter = new CategoryAdapter(context);
        gv_category.setAdapter(adapter);

        noContentView.setTitle(R.string.no_data);

        // "save_category" holds the last raw body that came back with _resultcode 200; when that
        // entry is empty or the inherited isCacheExpired reports it stale, the network is used
        // instead.
        String responseBody = PrefsHelper.getInstance().getString(context, "save_category","");
        if (!isCacheExpired() && !TextUtils.isEmpty(responseBody)) {
            parseCategories(responseBody);
        }
        else {
            loadCategories();
        }
    }

    private void parseCategories(String responseBody) {
        showView(gv_category);

        // The literal body "2" goes to the error view; any other body is parsed, and a null model
        // or a null or empty category list shows noContentView.
        if(!"2".equals(responseBody)){
            CategoryBaseModel baseModel = JsonMapParser.fromJson(responseBody, CategoryBaseModel.class);

            if(baseModel != null) {
                categoryList = baseModel.category;
                if (categoryList != null && categoryList.size() > 0) {
                    buildCategoryTree(categoryList);
                }
                else
                {
                    //无分类可以显示
                    showView(noContentView);
                }
            }
            else{
                showView(noContentView);
            }
        }
        else{
            showView(network_error_layout);
        }
    }

    public void loadCategories() {
        // Kept so onFailure can pick its message by how quickly the request failed.
        final Long startTime = System.currentTimeMillis();
        try {

            String url = UrlBuilder.build("common","get_all_category");

            JSONObject jsonObject = new JSONObject();
            // The request body is an empty JSON object; an exception while building or sending the
            // request is only printed, leaving the current view in place.
            ApiClient.getInstance(context).post(url, jsonObject, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String responseBody) {

                    try {
                        if (!TextUtils.isEmpty(responseBody)) {
                            JSONObject json = new JSONObject(responseBody);
                            int resultCode = json.optInt("_resultcode");

                            // Only responses with _resultcode 200 are cached and shown. Other
                            // codes and empty bodies show the error view so the user can retry.
                            if (resultCode == 200) {

                                // Cached before parsing, so a 200 body that holds no categories is
                                // also reused from the cache until it expires.
                                PrefsHelper.getInstance().putString(context, "save_category",responseBody);

                                if (isAdded()) showView(gv_category);

                                parseCategories(responseBody);
                            } else if (isAdded()) {
                                showView(network_error_layout);
                            }
                        } else if (isAdded()) {
                            showView(network_error_layout);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON lands here and shows the error view.
                        e.printStackTrace();
                        if (isAdded()) showView(network_error_layout);
                    }
                }

                @Override
                public void onFailure(IOException exception) {
                    if(isAdded()) showView(network_error_layout);

                    //若果返回错误时间小与3s
                    if (System.currentTimeMillis() - startTime < 3000){
                        // Example: a failure 1200 ms after the start is under 3000, giving
                        // network_error_tips_2; one after 5000 ms gives network_error_tips_1.
                        network_error_msg.setText(R.string.network_error_tips_2);
                    }else{
                        network_error_msg.setText(R.string.network_error_tips_1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildCategoryTree(List<Category> categories) {
        categoryTree = new Category2(new Category());

        // Order is level, then sort_order, then cat_id; when each child's level is higher than its
        // parent's, parents enter the tree before their children, so addToTree can find them.
        Collections.sort(categories, new CategoryComparator());

        for (Category category : categories) {
            // The branch tests parent_id, not the level field: parent_id 0 makes a root node.
            int level = category.parent_id;

            if (level == 0) {
                categoryTree.getChildren().add(new Category2(category));
            } else {
                // A category whose parent is not found anywhere in the tree is not added.
                addToTree(categoryTree, category);
            }
        }

        fillGroups(categoryTree);
    }

    /**
     * Depth-first search: children at each level are checked in order, the category is attached
     * under the first node whose cat_id equals its parent_id and that level's loop stops,
     * otherwise non-empty children are searched. Example: roots 1 and 2 with node 10 under 1;
     * parent_id 10 fails at 1, recurses into 1 and attaches under 10.
     */
    public void addToTree(Category2 root, Category category) {

        List<Category2> children = root.getChildren();
        for (Category2 child : children) {

            //如果parentId和categoryId值相等，就需要添加到该节点的子节点中
            if (child.getCategory().cat_id == category.parent_id) {
                child.getChildren().add(new Category2(category));
                break;
            } else if (child.getChildren() != null && child.getChildren().size() > 0) {
                addToTree(child, category);
            }
        }
    }

    /**
     * Each root node becomes a group of the node itself followed by its direct children; deeper
     * nodes stay reachable only through those children.
     */
    public void fillGroups(Category2 root) {

        if (root == null) {
            return;
        }

        List<Category2> children = root.getChildren();

        for (Category2 child : children) {
            Category rootLevelItem = child.getCategory();
            ArrayList<Category2> group = new ArrayList<>();
            group.add(child);

            for (Category2 category : child.getChildren()) {
                group.add(category);
            }

            categories.add(rootLevelItem);
            categoryGroups.add(group);
        }

        // The adapter receives only the root categories; the groups stay here for
        // onEventMainThread.
        adapter.setData(categories);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked so registration happens once; CategoryEvents are handled only while the fragment
        // is resumed.
        if (!eventBus.isRegistered(this)) eventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
    }

    /**
     * Not called from this class; the event bus registered in onResume delivers CategoryEvents
     * here. For "open_category", event.position indexes categoryGroups and the chosen group, root
     * first, goes with the title to CategoryActivity; a position outside the list throws.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CategoryEvent event) {
        String action = event.action;
        int groupPosition = event.position;
        String title = event.title;

        if ("open_category".equals(action)) {
            List<Category2> children = categoryGroups.get(groupPosition);
            if (children != null && children.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("category_title", title);
                bundle.putSerializable("category_list", (Serializable) children);
                Navigator.startActivity(context, CategoryActivity.class, bundle);
            }
        }
    }

    /**
     * Raw Comparator that casts both arguments to Category, so any other element type throws
     * ClassCastException.
     */
    private class CategoryComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareCategories((Category) o1, (Category) o2);
        }

        public int compareCategories(Category category1, Category category2) {
            // Example: level 1 against level 2 gives -1, so the level 1 category sorts first; at
            // equal level, sort_order 3 sorts before 5; with both equal, the lower cat_id comes
            // first.
            int ret = Integer.valueOf(category1.level).compareTo(category2.level);
            if (ret == 0) {
                ret = Integer.valueOf(category1.sort_order).compareTo(category2.sort_order);

                if (ret == 0) {
                    ret = Integer.valueOf(category1.cat_id).compareTo(category2.cat_id);
                }
            }

            return ret;
        }
    }

    @OnClick({R.id.repeat_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                //重新刷新页面
                if (isNetworkAvailable()) {
                    retryLoad();
                }
                break;

            default:
                break;

        }
    }

    /**
     * 重试加载分类的数据
     */
    private void retryLoad() {
        try {
            if (isNetworkAvailable()) {
                showView(loading_view);

                // The grid is emptied while loading so old items are not shown behind the new
                // request.
                if (adapter != null) adapter.setData(null);

                loadCategories();
            } else {
                showView(network_error_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
