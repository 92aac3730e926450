/*
 * Lists the goods of an old or new order from lists that another screen left in AppState. The
 * "orderType" extra picks the list and the adapter mode, and "pcode" is passed on to
 * ProductAdapter. loadData copies the chosen shared list into this screen's own list and adds it
 * to the adapter. onDestroy empties both shared lists once the activity is finishing.
 */
package com.valvato.app.gearbest.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.ProductAdapter;
import com.valvato.app.gearbest.mode.GoodsModel;
import com.valvato.app.gearbest.util.AppState;
import com.valvato.app.gearbest.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseActivity {

    @Bind(R.id.lv_products)
    ListView lv_products;
    private ProductAdapter adapter;
    public String TAG = ProductListActivity.class.getSimpleName();
	private String orderType="";
	private String pcode="";
	/**
	 * Separate lists, so clearing the lists in AppState does not empty these.
	 */
	private List<GoodsModel> oldGoods=new ArrayList<>();
	private List<Map<String, String>> newGoods=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
    }

    @Override
    protected void setupScreen() {
        ButterKnife.bind(this);
        setTitle(R.string.productlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	orderType = bundle.getString("orderType");
        	// pcode defaults to "" when absent, but orderType can be null; a null or unknown
        	// orderType leaves the adapter unset and the list empty.
        	pcode= bundle.getString("pcode","");
        	Logger.d(TAG, "data:orderType==>"+orderType+",pcode=>"+pcode);
            if("old".equals(orderType)){
            	// Old orders use adapter mode 1 with GoodsModel items; new orders use mode 2 with
            	// maps of strings.
            	adapter = new ProductAdapter(context, 1,pcode);
				lv_products.setAdapter(adapter);
            	// The shared list is copied into this screen and cleared when it finishes, so the goods
            	// are shown once and a second start finds nothing.
            	if(AppState.oldOrderGoods!=null&&AppState.oldOrderGoods.size()>0){
					oldGoods.addAll(AppState.oldOrderGoods);
					adapter.addItems(oldGoods);
            	}
            }else if("new".equals(orderType)){
            	adapter = new ProductAdapter(context, 2,pcode);
				lv_products.setAdapter(adapter);
            	if(AppState.newOrderGoods!=null&&AppState.newOrderGoods.size()>0){
					newGoods.addAll(AppState.newOrderGoods);
					adapter.addItems(newGoods);
            	}
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is only being recreated, e.g. after rotation, so
        // the shared lists survive for the new instance; both lists are cleared whichever
        // orderType was shown.
        if (isFinishing() && AppState.oldOrderGoods != null) {
            AppState.oldOrderGoods.clear();
        }
        if (isFinishing() && AppState.newOrderGoods != null) {
            AppState.newOrderGoods.clear();
        }
    }
}
