/*
 * Lists the sub-categories passed in the launching intent. initData binds the views and reads the
 * category_title string and the serialized category_list from the extras. initViews then hands
 * that list to a CategoryListAdapter on lv_category.
 */
package com.valvato.app.gearbest.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.CategoryListAdapter;
import com.valvato.app.gearbest.object.Category2;

import java.util.List;

public class CategoryActivity extends BaseActivity {

    private CategoryListAdapter adapter;
    private List<Category2> categoryList;
    @Bind(R.id.lv_category)
    ListView lv_category;
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
    }

    @Override
    protected void initData() {
        // Binding has to come before initViews, which sets the adapter on lv_category.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the title stays "" and the list stays null, so the list view gets an
        // adapter with no data set.
        if (bundle != null) {
            // Bundle.getString returns null when the key is absent, in which case the title passed
            // to setTitle is null.
            title = bundle.getString("category_title");
            categoryList = (List<Category2>) bundle.getSerializable("category_list");
        }
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        adapter = new CategoryListAdapter(context);
        if (categoryList != null) { //set sub-menu list data
            adapter.setData(categoryList);
        }
        lv_category.setAdapter(adapter);
    }
}
