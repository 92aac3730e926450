/*
 * Shows a main product next to tabbed groups of accessory products, keeps a running total and
 * saving for the current selection, and adds the whole selection to the cart. initData parses the
 * intent extras into the main product and into a map from group title to accessory goods. That map
 * backs a ViewPager with one AccessoryFragment per tab, and a horizontal strip shows the selected
 * products with plus signs between them. Add and delete broadcasts edit the shared goodsList,
 * refresh the strip and recompute prices. Buy-all writes each selected product to the local cart
 * provider, collects a JSON item per product and, for logged-in users, sends them through CartApi,
 * whose response marks the local rows as added.
 */
package com.valvato.app.gearbest.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.CartApi;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.db.CartContract;
import com.valvato.app.gearbest.mode.Goods;
import com.valvato.app.gearbest.ui.fragment.AccessoryFragment;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.DateFormatter;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.google.android.gms.analytics.ecommerce.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示商品配件选择列表的页面
 */
public class ShowAccessoryListActivity extends BaseActivity implements View.OnClickListener{	
	/**
	 * The product the accessories belong to; when present it is added first, so it sits at index 0
	 * of goodsList, which the delete and saving logic rely on.
	 */
	private Goods mainGoods;
	/**
	 * Raw JSON from the intent; initData parses it once into accessoryGroups.
	 */
	private String fittingsJson;
	/**
	 * Maps each tab title (fitting_name) to its accessory goods; insertion order decides tab order
	 * in setupViewPager.
	 */
	private LinkedHashMap<String,ArrayList<Goods>> accessoryGroups;
	/**
	 * Color and size of the main product from the intent; addGoodsToCart uses them only for goods
	 * without a parent id, while accessories carry their own.
	 */
	private String goodsColor;
	private String goodsSize;
	
	/**
	 * Same object as this, used inside the receiver, the background thread and the adapters.
	 */
	private Activity activity;
	private LinearLayout leftBarLayout; //app顶部bar，左侧布局layout
	private FrameLayout rightBarLayout;
	private TextView cartCountTextView;
	private TextView titleTextView;
	private RecyclerView goodsRecyclerView; //显示主商品以及被选中的配件的商品图像的recycler
	private TextView buyTogetherButton; //Buy all together button
	private TextView finalPriceTextView; //final price textview
	private TextView savePriceTextView; //save price textview
	private String presaleState; //预售状态
	private GoodsAdapter goodsAdapter; //插入goodsRecycler中的adapter
	/**
	 * Read from preferences in initData with defaults USD, 1, $ and 1; every displayed price goes
	 * through PriceFormatter with these four values.
	 */
	private String currencyName,currencyPosition,currencySymbol,rateValue;
	/**
	 * Re-read through getUserId in the receiver and on buy-all, so cart queries and the server
	 * call use the value current at that moment.
	 */
	private String userId;

	/**
	 * Index 0 holds the main product; accessories follow in the order their add broadcasts
	 * arrived.
	 */
	private ArrayList<Goods> goodsList; //最终要存入array的商品
	private JSONArray cartItems; //最终要添加到购物车的JSONArray对象
	private JSONArray secondaryItems;
	// 仓库编号
	private String warehouseId, warehouse;
	private String TAG=ShowAccessoryListActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before initViews looks views up, and initData runs before initViews
		// because initViews reads presaleState, mainGoods and accessoryGroups, which initData
		// fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_accessory);
		
		initData();
		initViews();
		refreshCartCount();
	}
	
	
	/**
	 * 接收配件商品数据的广播接收器
	 */
	BroadcastReceiver fittingReceiver=new BroadcastReceiver() {
		
		// Registered without a handler, so this runs on the main thread and may touch goodsList
		// and views directly; each branch that changes goodsList calls notifyDataSetChanged so the
		// strip's cell count follows the list.
		@Override
		public void onReceive(Context context, Intent intent) {
			//接收到配件选中数据之后，更新界面数据，重新计算价格
			String acction = intent.getAction();
			Log.d(TAG, "onReceive: "+acction);
			
			userId = getUserId();
			if (acction.equals("com.valvato.app.gearbest.action.ACTION_FITTING_ADD")) {		
				//添加配件
				Goods fittingItem=intent.getParcelableExtra("fittings_item");					
				// There is no duplicate check, so the same accessory sent twice appears twice in
				// the strip and is priced twice.
				goodsList.add(fittingItem);
				goodsAdapter.notifyDataSetChanged();
										
				//更新价格
				updatePrices();
			}else if(acction.equals("com.valvato.app.gearbest.action.ACTION_FITTING_DELETE")){
				//移除配件
				Goods fittingItem=intent.getParcelableExtra("fittings_item");
				// Matches by goods_id and stops at the first hit; the value stays -1 when nothing
				// matches.
				int indexToDelete=-1;
				for (int i = 0; i < goodsList.size(); i++) {
					if(goodsList.get(i).getGoods_id().equals(fittingItem.getGoods_id())){
						indexToDelete=i;
						break;
					}
				}
				Log.d(TAG, "onReceive: "+indexToDelete);
				// Excludes both -1 (not found) and 0, so the main product at index 0 is never
				// removed, even if an accessory shares its goods_id.
				if(indexToDelete>0){
					//不为主商品的配件，移除
					goodsList.remove(indexToDelete);
					goodsAdapter.notifyDataSetChanged();						
				}												
				// Prices are recomputed even when nothing was removed.
				updatePrices();
			}else if(acction.equals("com.valvato.app.gearbest.action.ACTION_GET_LATEST_CART")){
				refreshCartCount();
			}
		}
	};
	@Override
	public void onDestroy() {	
		super.onDestroy();
		//移除广播接收器
		activity.unregisterReceiver(fittingReceiver);		
	}
		
	@Override
	public void onBackPressed() {	
		super.onBackPressed();
		finish();
		// Called right after finish so the slide-right animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_top_bar_left_layout:
				//返回用户上个页面
				onBackPressed();
				break;
			case R.id.common_top_bar_right_layout:
				//打开用户的购物车页面
				Navigator.openCart(activity, "2");
				break;
			case R.id.fitting_buy_together:
				//将被选中的商品添加至购物车
				userId = getUserId();
				
				showLoading(R.string.loading);
				// Both arrays are rebuilt on each click so items from an earlier attempt are not
				// sent again; addGoodsToCart appends to the cartItems field.
				cartItems=new JSONArray();
				secondaryItems = new JSONArray();

				try {
					for (Goods goods:goodsList) {
							Log.d(TAG, "onClick: "+goods);
							// Each call inserts a local row if none exists and appends one JSON
							// entry; exceptions are caught inside it, so the loop continues with
							// the next product.
							addGoodsToCart(goods);
						}

					// For logged-in users the server callback dismisses the loading view;
					// otherwise the local rows alone are the cart, and loading is dismissed here.
					if (PrefsHelper.getInstance().isLoggedIn(context)) {
						addFittingsToCart(cartItems);

					} else {
						dismissLoading();
						AccountManager.getInstance().refreshCart(context);
						ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);
					}								
						
				} catch (Exception e) {
					e.printStackTrace();
				}
						
				break;
			default:
				break;
		}
	}


	
	@Override
	public void initData() {
		activity=this;
		
		userId=getUserId();
		
		currencyName=PrefsHelper.getInstance().getString(activity, "prefs_ratename","USD");
		currencyPosition=PrefsHelper.getInstance().getString(activity, "prefs_currencyposition","1");
		rateValue=PrefsHelper.getInstance().getString(activity, "prefs_ratevalue","1");
		currencySymbol=PrefsHelper.getInstance().getString(activity, "prefs_currencyvalue","$");		
		
		goodsList=new ArrayList<Goods>();
		//添加配件商品的广播接收器
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_FITTING_ADD");
		intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_FITTING_DELETE");
		intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_GET_LATEST_CART");
        
        // onDestroy unregisters this receiver.
        activity.registerReceiver(fittingReceiver, intentFilter);
		
		//Split key:string,value:array<Goods> - grouping element in map into to show corresponding view in tabLayout
		accessoryGroups=new LinkedHashMap<String,ArrayList<Goods>>();//linked hash map 保证数据添加顺序不变，因而就不会出现tab标签跟显示内容不一致的情况
		
		Bundle extras=getIntent().getExtras();
		// mainGoods may be null here, leaving goodsList empty, but initViews reads its shop price
		// for the initial total.
		mainGoods=extras.getParcelable("fittings_main");
		fittingsJson=extras.getString("fittings");
		warehouseId=extras.getString("wid");
		warehouse=extras.getString("warehouse");
		goodsColor=extras.getString("goods_color");
		goodsSize=extras.getString("goods_size");
		if(mainGoods!=null){
			// initViews disables buy-all when this value is "4".
			presaleState=mainGoods.getIs_presale();
			//添加主商品到已选商品array
			goodsList.add(mainGoods);
		}
				
		try {
			// Expected shape: an array of groups, each with a fitting_name title and a
			// fitting_value that holds a JSON array encoded as a string, hence the second parse
			// below.
			JSONArray fittingsGroups=new JSONArray(fittingsJson);
			if(fittingsGroups!=null){
				for(int i=0;i<fittingsGroups.length();i++){
					JSONObject fittingObject=fittingsGroups.optJSONObject(i);
					String key=fittingObject.optString("fitting_name"); //名字
					String value=fittingObject.optString("fitting_value"); //值
					
					// A fitting_value that is missing or not a JSON array throws here and ends
					// parsing; groups already put into the map are kept.
					JSONArray accessoryItems=new JSONArray(value);
					ArrayList<Goods> fittingItems=new ArrayList<Goods>(); 
					for(int j=0;j<accessoryItems.length();j++){
						JSONObject fitting=accessoryItems.optJSONObject(j);
						// Logs the whole group, indented four spaces, once for each item in it.
						Logger.log(TAG, "fitting:"+fittingObject.toString(4));
						Goods fittingGoods=new Goods();
						fittingGoods.setParentName(fitting.optString("parent_name"));
						fittingGoods.setOriginal_img(fitting.optString("original_img"));
						fittingGoods.setShop_price(fitting.optString("goods_price"));
						fittingGoods.setMarket_price(fitting.optString("market_price"));
						fittingGoods.setCat_name(fitting.optString("cat_name"));
						fittingGoods.setParentShortName(fitting.optString("parent_short_name"));
						fittingGoods.setGoods_id(fitting.optString("goods_id"));
						fittingGoods.setIsAloneSale(fitting.optString("is_alone_sale"));
						fittingGoods.setGoods_name(fitting.optString("goods_name"));
						fittingGoods.setParentId(fitting.optString("parent_id"));
						fittingGoods.setUrl_title(fitting.optString("url_title"));
						fittingGoods.setGoods_thumb(fitting.optString("goods_thumb"));
						fittingGoods.setCat_id(fitting.optString("cat_id"));
						fittingGoods.setShortName(fitting.optString("short_name"));
						fittingGoods.setFittingsPrice(fitting.optString("fittings_price"));
						fittingGoods.setGoods_img(fitting.optString("goods_img"));
						fittingGoods.setIs_presale(fitting.optString("is_presale"));
						fittingGoods.setGoodsCategoryType(fitting.optString("goods_category_type"));
	
						// These keys use capital C and S, unlike the snake_case keys above;
						// non-empty values are upper-cased (e.g. "red" becomes "RED"), and empty
						// ones are stored unchanged.
						String fittingGoodsColor=fitting.optString("goods_Color");
						String fittingGoodsSize=fitting.optString("goods_Size");
						
						if (!UrlBuilder.isEmpty(fittingGoodsColor)) {
							fittingGoodsColor = fittingGoodsColor.toUpperCase();
						}
						
						if (!UrlBuilder.isEmpty(fittingGoodsSize)) {
							fittingGoodsSize = fittingGoodsSize.toUpperCase();
						}
						fittingGoods.setGoodsColor(fittingGoodsColor);
						fittingGoods.setGoodsSize(fittingGoodsSize);
						
						fittingItems.add(fittingGoods);
					}
					
					//添加配件商品组至集合
					accessoryGroups.put(key, fittingItems);
				}				
			}
										
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	@Override
	protected void initExtras() {
		
	}

	public void initViews() {
		leftBarLayout=(LinearLayout)findViewById(R.id.common_top_bar_left_layout);
		rightBarLayout=(FrameLayout)findViewById(R.id.common_top_bar_right_layout);
		cartCountTextView=(TextView)findViewById(R.id.cart_counts_textview);
		titleTextView=(TextView)findViewById(R.id.common_top_bar_title_textview);
		goodsRecyclerView=(RecyclerView)findViewById(R.id.main_goods_list);
		buyTogetherButton=(TextView)findViewById(R.id.fitting_buy_together);
		finalPriceTextView=(TextView)findViewById(R.id.final_price_tv);
		savePriceTextView=(TextView)findViewById(R.id.save_price_tv);
		
		//set goods_detail_accessory下accessory_viewpager的pagerAdapter
		ViewPager vpContainer=(ViewPager)findViewById(R.id.accessory_viewpager);
		if(vpContainer!=null){
			setupViewPager(vpContainer);
		}
		
		// The presale state read in initData is the only thing that disables the button; nothing
		// here enables it again.
		if("4".equals(presaleState)){
			buyTogetherButton.setEnabled(false);
		}
		
		//ViewPager Tabs
		TabLayout tabLayout=(TabLayout)findViewById(R.id.accessory_tabs);
		//配置tabLayout下viewpager的关系
		tabLayout.setupWithViewPager(vpContainer);

		//配置goods_detail_accessory下主商品图像显示的recyclerView
		goodsRecyclerView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false));
		goodsAdapter=new GoodsAdapter();
		goodsRecyclerView.setAdapter(goodsAdapter);
		
		//set price on final price,and save price.
		String finalPrice=PriceFormatter.getInstance().format(mainGoods.getShop_price(), currencyName, currencyPosition, currencySymbol,rateValue);
		String savePrice=PriceFormatter.getInstance().format("0.00", currencyName, currencyPosition, currencySymbol,rateValue);		
		
		String finalPriceText=getString(R.string.final_price_format, finalPrice);
		String savePriceText=getString(R.string.save_price_format, savePrice);
		
		SpannableString mainPriceSpannable=new SpannableString(finalPriceText);
		// Colors from just after the first colon to the end; for a text like "Total: $10" only "
		// $10" is red, and with no colon, indexOf gives -1 and the whole text is colored.
		mainPriceSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#c70000")), finalPriceText.indexOf(":")+1, finalPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString savePriceSpannable=new SpannableString(savePriceText);
		savePriceSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), savePriceText.indexOf(":")+1, savePriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		finalPriceTextView.setText(mainPriceSpannable);
		savePriceTextView.setText(savePriceSpannable);		
		
		titleTextView.setText(R.string.accessory_title);
		// Stays hidden until refreshCartCount finds at least one cart row for the user.
		rightBarLayout.setVisibility(View.INVISIBLE);
		
		leftBarLayout.setOnClickListener(this);
		rightBarLayout.setOnClickListener(this);
		buyTogetherButton.setOnClickListener(this);
	}

	/**
	 * 添加配件商品
	 * @param viewPager
	 */
	private void setupViewPager(ViewPager viewPager){
		// Adds one fragment per group in map order, so tab i and page i always refer to the same
		// group.
		AccessoryPagerAdapter accessoryPagerAdapter=new AccessoryPagerAdapter(getSupportFragmentManager());
		for (String key : accessoryGroups.keySet()) {			
			accessoryPagerAdapter.addFragment(AccessoryFragment.newInstance(accessoryGroups.get(key)), key);
		}
		viewPager.setAdapter(accessoryPagerAdapter);
		//set fragment offscreenPageLimit on current pageAdapter fragments count
		viewPager.setOffscreenPageLimit(accessoryGroups.size());
	}
	
	/**
	 * 添加配件商品到购物车
	 * @param cartItems 要添加到购物车的商品集合的json
	 * @throws JSONException 
	 */
	public void addFittingsToCart(JSONArray cartItems) throws JSONException{		
		// Sends all collected items in one request; the loading view shown in onClick stays up
		// until one of these callbacks runs.
		CartApi.getInstance().addToCart(context, userId, cartItems, new ResponseCallback<String>() {
			
			@Override
			public void onFailure(IOException e) { //添加失败
				// Failure only hides loading; no message is shown, and the local rows keep status
				// 0.
				dismissLoading();
			}
			
			@Override
			public void onResponse(String response) {
				if (response != null) { 

						try {
							JSONObject cart = new JSONObject(response);
							JSONObject jsonAddCart = cart.optJSONObject("add_cart");
							// A missing add_cart object leaves jsonAddCart null, so this throws
							// and the catch hides loading.
							JSONArray successData = jsonAddCart.optJSONArray("success");
							// Any success array, even an empty one, takes this branch; only a
							// missing one falls through to the fail branch.
							if (successData != null) {
							for (int i=0;i<successData.length();i++){
								Logger.log(TAG, "商品子项:"+successData.optJSONObject(i));
								String goods_id=successData.optJSONObject(i).optString("goods_id");
								String rec_id=successData.optJSONObject(i).optString("rec_id");
								String wid=successData.optJSONObject(i).optString("wid");

							//成功
							Logger.log(TAG, "成功添加商品");
							//修改数据库数据为状态为已添加到购物车
							ContentValues values=new ContentValues();
							// status 1 marks the local row as accepted by the server;
							// addGoodsToCart inserted it with 0.
							values.put("last_modifyed_time", DateFormatter.currentTime());
							values.put("status", "1");

							// The selection takes wid from the activity (empty gives "1"), as
							// addGoodsToCart stored it, not from the response, and ignores
							// parent_id, so every row of this user and goods_id in that warehouse
							// is updated.
							int updatedRows=context.getContentResolver().update(CartContract.CONTENT_URI, values, "user_id=? and goods_id=? and wid=?", new String[]{userId,goods_id,UrlBuilder.isEmpty(warehouseId)?"1":warehouseId});
							Logger.log(TAG, "成功更新某商品后，数据库受影响行数:"+updatedRows);
							}
								// Runs once after the loop, giving one cart refresh and one toast
								// per request.
								AccountManager.getInstance().refreshCart(context);
								ToastHelper.getInstance(context).show(R.string.tip_add_cart_success);

						}else {
							Logger.log(TAG, "添加某商品失败，可能因为库存不足或已下架");
							//失败
							JSONArray fail = jsonAddCart.optJSONArray("fail");
							for (int i=0;i<fail.length();i++){
								String goods_id=fail.optJSONObject(i).optString("goods_id");
								String wid=fail.optJSONObject(i).optString("wid");
								String errorType=fail.optJSONObject(i).optString("error_type");
								String qty = "";
								if (fail.optJSONObject(i).has("available_qty")){
									qty=fail.optJSONObject(i).optString("available_qty");
								}

								if ("1".equals(errorType)||!"2".equals(errorType)) {//商品下架
								}
							}
									// One out-of-stock toast covers all failed items.
									ToastHelper.getInstance(context).show(R.string.tip_out_of_stock);
					}
						} catch (Exception e) {
							e.printStackTrace();
							dismissLoading();
						}

					}
					// Runs on every path, including a null response and after the catch, so
					// dismissLoading can be called twice.
					dismissLoading();
				}					
		});					
	}		
	

	private void refreshCartCount(){
		// The provider query runs on a new thread so it stays off the main thread; the badge
		// counts matching rows, not their qty, so one row with qty 3 shows 1.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Cursor cartCursor=null;
				try {
					cartCursor=activity.getContentResolver().query(CartContract.CONTENT_URI, new String[]{"qty"}, "user_id=?", new String[]{userId},null);
					if(cartCursor!=null){
						// Copied into a final int before the cursor is closed in finally, so the
						// UI runnable never touches the cursor.
						final int count=cartCursor.getCount();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								//刷新购物车商品数量
								if(count<=0){
									rightBarLayout.setVisibility(View.INVISIBLE);
								}else{
									rightBarLayout.setVisibility(View.VISIBLE);
									cartCountTextView.setText(String.valueOf(count));
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(cartCursor!=null&&!cartCursor.isClosed()){
						cartCursor.close();
					}
				}
			}
		}).start();
	}
	
	/**
	 * update price defined functions control the final price,save price textviews
	 */
	private void updatePrices(){
		// Both totals are summed again from scratch on each call. Goods with a parent id count
		// their fittings_price, and the rest count shop_price. Only positions after 0 add
		// market_price minus fittings_price to the saving. For example, a main product at 100 plus
		// one accessory with fittings price 20 and market price 30 gives a total of 120 and a
		// saving of 10.
		Double finalPrice=0.0d;
		Double savePrice=0.0d;
		for (int i = 0; i < goodsList.size(); i++) {
			Goods fittingItem=goodsList.get(i);
			//有配件的价格时，采用配件价格
			final String priceStr=UrlBuilder.isNotEmpty(fittingItem.getParentId())?fittingItem.getFittingsPrice():fittingItem.getShop_price();
			// An empty or non-numeric price throws NumberFormatException, which nothing in this
			// method catches.
			finalPrice+=Double.parseDouble(priceStr);
			
			//配件节省的金额：市场价减配件价
			if(i>0){
				Double fittingPrice0 = Double.valueOf(fittingItem.getMarket_price());
				Double fittingPrice= Double.valueOf(fittingItem.getFittingsPrice());
				
				savePrice+=fittingPrice0-fittingPrice; 
			}	
		}
		
		
		// The sums are passed as Double strings (e.g. "120.0"); conversion and symbol placement
		// are left to PriceFormatter.
		String finalPriceS=PriceFormatter.getInstance().format(String.valueOf(finalPrice), currencyName, currencyPosition, currencySymbol, rateValue);
		String savePriceS=PriceFormatter.getInstance().format(String.valueOf(savePrice), currencyName, currencyPosition, currencySymbol, rateValue);
		
		String finalPriceText=getString(R.string.final_price_format, finalPriceS);
		String savePriceText=getString(R.string.save_price_format, savePriceS);
		
		SpannableString finalPriceSpannable=new SpannableString(finalPriceText);
		// Unlike initViews, the span starts at the colon itself, so the colon is colored as well.
		finalPriceSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#c70000")), finalPriceText.indexOf(":"), finalPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString savePriceSpannable=new SpannableString(savePriceText);
		savePriceSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), savePriceText.indexOf(":"), savePriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		finalPriceTextView.setText(finalPriceSpannable);
		savePriceTextView.setText(savePriceSpannable);	
	}

	/**
	 * 添加商品到购物车数据库
	 * @param goods 商品实体
	 */
	private void addGoodsToCart(Goods goods){
		//仓库编号为空时默认为"1"
		String wid;
		// An empty warehouse id falls back to "1", the same default addFittingsToCart uses when it
		// updates rows.
		if(UrlBuilder.isEmpty(warehouseId)){
			wid="1";
		}else{
			wid=warehouseId;
		}
		String is_presale=goods.getIs_presale();
		String goodsCatTagType=goods.getGoodsCategoryType();
		String goods_id=goods.getGoods_id();
		String goods_img=goods.getGoods_img();
		String shop_price=goods.getShop_price();
		String shop_fitting_price=goods.getFittingsPrice();
		String goods_name=goods.getGoods_name();
		String is_collect=goods.getIs_collect();
		String goods_sn=goods.getGoods_sn();	
		String category=goods.getCat_name();
		String parentId=goods.getParentId();
		String goodscolor="";
		String goodsSize="";
		// Accessories use the color and size parsed from their JSON; the main product uses the
		// values passed into the activity.
		if(UrlBuilder.isNotEmpty(parentId)){
			goodscolor=goods.getGoodsColor();	
			goodsSize=goods.getGoodsSize();	
		}else{
			goodscolor = goodsColor;
			goodsSize=this.goodsSize;	
		}
		
		
		//先检测此商品有没有在购物车数据库中，没有则加入新数据
		Cursor cartCursor=null;
		try {
			// Looks for an existing row by goods_id, parent_id, user and warehouse, so the same
			// goods under different parents get separate rows.
			cartCursor=activity.getContentResolver().query(CartContract.CONTENT_URI, new String[]{"qty"}, "goods_id=? and parent_id=? and user_id=? and wid=?", new String[]{goods_id,parentId,userId,wid},null);
			if(cartCursor!=null){
				int count=cartCursor.getCount();
				cartCursor.moveToFirst();
				// An existing row is left as it is (qty is not raised), but the JSON entry below
				// is still added, so the server receives the item on every click.
				if(count<=0){
					//not found the recode
					ContentValues values=new ContentValues();
					values.put("user_id",userId);
					values.put("goods_id",goods_id);
					values.put("goods_img",goods_img);
					values.put("goods_name",goods_name);
					values.put("shop_price",shop_price);
					values.put("fitting_price",shop_fitting_price);
					values.put("qty",1);
					values.put("color",goodscolor);
					values.put("size", goodsSize);
					values.put("last_modifyed_time",DateFormatter.currentTime());
					values.put("add_time",DateFormatter.currentTime());
					values.put("is_collect",is_collect);
					// 0 marks the row as not yet confirmed; a successful server response in
					// addFittingsToCart sets it to 1.
					values.put("status", "0");
					values.put("checked_status", "1");
					values.put("wid", wid);
					values.put("is_presale", is_presale);
					values.put("goods_category_type", goodsCatTagType);
					values.put("parent_id", parentId);
					// The warehouse column is written only when that extra is non-empty.
					if (!UrlBuilder.isEmpty(warehouse)) {						
						values.put("warehouse", warehouse);
					}
					
					activity.getContentResolver().insert(CartContract.CONTENT_URI, values);
					Logger.log(TAG, "用户已登录， 新的购物车商品"+1);												
				}

				// Each product is sent with quantity 1, whatever qty the local row holds.
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("goods_id", goods_id);
				jsonObject.put("goods_number", "1");
				jsonObject.put("wid", wid);
				jsonObject.put("goods_color", goodscolor);
				jsonObject.put("goods_size", goodsSize);
				jsonObject.put("parent_id", parentId);										
				cartItems.put(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cartCursor!=null&&!cartCursor.isClosed()){
				cartCursor.close();
			}
		}

		//@see google analytical Add currentProduct to cart EcommerceEventBuilder
		try{
			// The analytics event sits in its own try, so an unparsable price skips only this
			// event and not the cart work above.
			Product currentProduct=new Product();
			currentProduct.setId(goods_id);
			currentProduct.setName(goods_name);
			currentProduct.setCategory(category);

			final double shopPriceDouble= Double.parseDouble(shop_price);
			Logger.log(TAG, "sendAddToCartDataToGA,shopPrice-->"+shopPriceDouble);
			currentProduct.setPrice(shopPriceDouble);
			currentProduct.setQuantity(1);
			AnalyticsTracker.getInstance().sendAddToCart(activity, "detail", currentProduct);
		} catch (Exception e){
			e.printStackTrace();
		}
		
		//@see facebook add to cart event
		try{
				Logger.log(TAG,"fb test,add facebook add to cart event");
				AppEventsLogger logger = AppEventsLogger.newLogger(activity);
				Bundle params = new Bundle();
				// The currency is fixed to USD and the raw shop_price is sent, without the rate
				// used for display.
				params.putString("fb_currency", "USD");
				params.putString("fb_content_type", "product");
				params.putString("fb_content_id", goods_sn);
				double shopPriceD=Double.valueOf(shop_price);
				Logger.log(TAG, "fb test,add facebook view content event,shop price-->"+shopPriceD+",goods_sn-->"+goods_sn);
				logger.logEvent("fb_mobile_add_to_cart",	shopPriceD, params);
		}catch (Exception e){

			e.printStackTrace();
		}
	}

	/**
	 * Item布局
	 */
	class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		//main goods Image view index 0,accessory image view even index,add For example:index:2,4,6(1,2,3)
		int typeTop=1,typePlus=2;
		
		/**
		 * viewType 1 inflates the image cell; any other value inflates the plus-sign cell.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			RecyclerView.ViewHolder viewHolder=null;
			if(i==typeTop){
				View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.accessory_top_item, viewGroup,false);
				viewHolder=new TopViewHolder(view);					
			}else{
				View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.accessory_plus_item, viewGroup,false);
				viewHolder=new PlusViewHolder(view);
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if(viewHolder instanceof TopViewHolder){
				// Image cells sit at even positions, so halving gives the goodsList index;
				// position 4 maps to index 2.
				int correctPosition=position/2;
				Log.d(TAG, "onBindViewHolder: "+correctPosition);
				Goods currentGoods=goodsList.get(correctPosition);
				ImageLoader.getInstance().displayImage(currentGoods.getGoods_img(),((TopViewHolder)viewHolder).imageView);
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Even positions are goods and odd positions are plus signs, which matches the halving
			// in onBindViewHolder.
			if(position%2==0){
				return typeTop;
			}else{
				return typePlus;
			}
		}

		@Override
		public int getItemCount() {
			//商品之间插入加号
			int maxSize=goodsList.size()*2-1;
			return maxSize;
		}

		class TopViewHolder extends RecyclerView.ViewHolder{
			ImageView imageView;
			public TopViewHolder(View itemView) {
				super(itemView);
				imageView=(ImageView)itemView.findViewById(R.id.goods_imageview);
			}
		}
		/**
		 * Plus cells bind nothing, so onBindViewHolder ignores them.
		 */
		class PlusViewHolder extends RecyclerView.ViewHolder{
			public PlusViewHolder(View itemView) {
				super(itemView);
			}
		}
	}
	
	
	/**
	 * Fragments and titles are kept in parallel lists, so index i of each belongs to the same tab;
	 * setupViewPager adds every fragment before calling setAdapter, and getCount reads the list
	 * size.
	 */
	static class AccessoryPagerAdapter extends FragmentPagerAdapter{

		private final List<Fragment> fragments=new ArrayList<Fragment>();
		private final List<String> titles=new ArrayList<String>();
		
		
		public AccessoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}
 
		public void addFragment(Fragment fragment,String title){
			fragments.add(fragment);
			titles.add(title);
		}
		
		@Override
		public Fragment getItem(int position) {			
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
		
}
