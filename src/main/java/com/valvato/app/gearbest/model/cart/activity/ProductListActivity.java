/*
 * Shows a list of products that another screen left in the static GoodsCache. getStartIntent puts
 * order_type and p_code into the intent. setupView reads them, picks adapter mode 1 with
 * GoodsModel items for "old" or mode 2 with string maps for "new", and moves the matching cache
 * contents into this activity's own list. setupView uses lv_products, so it relies on init having
 * run ButterKnife.bind first. The cache is cleared when the screen finishes, so the handed-over
 * products are shown once, and again when Android makes the screen anew.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.adapter.ProductAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in init; it stays null until that call.
     */
    @BindView(R.id.lv_products)
    ListView lv_products;
    /**
     * Log tag used for the debug line that prints the incoming order type and p_code.
     */
    public String TAG = ProductListActivity.class.getSimpleName();

    /**
     * Owned list handed to the adapter for "old" orders, so clearing the shared cache afterwards
     * does not empty what the list shows.
     */
    private List<GoodsModel> products = new ArrayList<>();
    /**
     * Same role as products for "new" orders, holding string maps from GoodsCache.filterMaps.
     */
    private List<Map<String, String>> productMaps = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.productlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void setupView() {
        // Without an intent no adapter is set and the list stays empty.
        Intent data = getIntent();
        String orderType = null;
        String pCode = null;
        if (null != data) {
            orderType = data.getStringExtra("order_type");
            pCode = data.getStringExtra("p_code");
            LogUtils.logDebugWithTag(TAG, "data:orderType==>" + orderType + ",pcode=>" + pCode);
            // An order_type other than "old" or "new", including null, leaves the list with no
            // adapter.
            if ("old".equals(orderType)) {
                BaseListAdapter adapter = new ProductAdapter(activityContext, 1, pCode);
                lv_products.setAdapter(adapter);
                // An empty or null cache still leaves the empty adapter attached, so the screen
                // shows an empty list instead of failing.
                if (GoodsCache.goods != null && GoodsCache.goods.size() > 0) {
                    // Items are copied, as the cache is cleared in onDestroy; handing GoodsCache.goods
                    // to the adapter directly would empty the adapter's data as well.
                    products.addAll(GoodsCache.goods);
                    adapter.setItems(products);
                }
            } else if ("new".equals(orderType)) {
                BaseListAdapter listAdapter = new ProductAdapter(activityContext, 2, pCode);
                lv_products.setAdapter(listAdapter);
                if (GoodsCache.filterMaps != null && GoodsCache.filterMaps.size() > 0) {
                    productMaps.addAll(GoodsCache.filterMaps);
                    listAdapter.setItems(productMaps);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the shared cache means a later visit without newly cached goods shows nothing.
        if (isFinishing()) {
            GoodsCache.goods.clear();
            GoodsCache.filterMaps.clear();
        }
    }



    /**
     * Builds the intent whose two extras setupView reads back under the same keys.
     */
    public static Intent getStartIntent(Context context, String orderType, String pCode) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("p_code", pCode);
        return intent;
    }
}
