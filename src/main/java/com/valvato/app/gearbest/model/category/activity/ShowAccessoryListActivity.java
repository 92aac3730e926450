/*
 * Screen that builds a "buy together" bundle from one main product and the accessories the user
 * picks, shows a running price and savings total, and adds the whole bundle to the cart in one
 * request. On start it takes the product data from a GoodsDetailsActivity still open in the
 * activity stack and fills a tab pager with one accessory fragment per part category. Choices made
 * in those pages arrive as local broadcasts that add or remove entries in the shared
 * accessoryGoods list. After each change the horizontal strip of thumbnails is refreshed and
 * updatePriceSummary recomputes the totals. The buy button sends every entry to the cart API,
 * marking each entry after the first as an add-on of the main product.
 */
package com.valvato.app.gearbest.model.category.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CartActivity;
import com.valvato.app.gearbest.model.category.bean.AccessoryGoods;
import com.valvato.app.gearbest.model.category.fragment.AccessoryListFragment;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.GoodsPart;
import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener only for the buy-together button, which setupView wires to this
 * activity.
 */
public class ShowAccessoryListActivity extends BaseActivity implements View.OnClickListener {
    private String logTag = ShowAccessoryListActivity.class.getSimpleName();

    /**
     * Product data borrowed from the GoodsDetailsActivity found in the activity stack; if it is
     * null, init finishes the activity and setupView returns early.
     */
    private GoodsDeatailData goodsDetail;

    private AccessoryAdapter accessoryAdapter;

    /**
     * Current bundle. Index 0 is always the main product, added in setupView, and the delete
     * branch never removes it, so every other index is a chosen accessory.
     */
    private ArrayList<AccessoryGoods> accessoryGoods;
    /**
     * Accessory categories from the product data; each becomes one pager tab in setupPager and is
     * also the source of fresh prices in syncFittingPrices.
     */
    private ArrayList<GoodsPart> goodsParts;

    private TextView cartCountView;
    private TextView finalPriceView, savePriceView;

    /**
     * Toolbar cart entry; it exists only after onCreateOptionsMenu runs, so refreshCartCount does
     * nothing before then.
     */
    private MenuItem mCartItem;

    /**
     * Reports every bundle entry, the main product included, as a single-quantity add-to-cart
     * event to both the app's analytics and the Facebook SDK.
     */
    private void trackAddToCartEvents() {
        for (AccessoryGoods accessoryGood : accessoryGoods) {
            /**trace add to cart event*/
            AnalyticsTracker.getInstance().sendAddToCart(accessoryGood.getGoodsSn(), accessoryGood.getTitle(), accessoryGood.getCategoryName(), accessoryGood.getPrice(), 1);

            /**trace facebook add to cart event*/
            try {
                LogUtils.logDebugWithTag(logTag, "fb test,add facebook add to cart event");
                AppEventsLogger logger = AppEventsLogger.newLogger(ShowAccessoryListActivity.this);
                Bundle params = new Bundle();
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, accessoryGood.getWebGoodsSn());
                // A price that cannot be parsed throws into the catch below and skips only this
                // item's Facebook event; the analytics event above was already sent.
                double shopPrice = Double.valueOf(accessoryGood.getPrice());
                LogUtils.logDebugWithTag(logTag, "fb test,add facebook view content event,shop price-->" + shopPrice + ",goods_sn-->" + accessoryGood.getWebGoodsSn());
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, shopPrice, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the broadcasts registered in init; each action changes the bundle or the toolbar
     * and then refreshes whatever depends on it.
     */
    BroadcastReceiver fittingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.logDebugWithTag(logTag, "onReceive: " + action);
            // Add: turns the serialized part item into a bundle entry at the end of the list, so
            // the main product stays at index 0.
            if (action.equals("com.valvato.app.gearbest.action.ACTION_FITTING_ADD")) {
                GoodsPartItem tempPartItem = (GoodsPartItem) intent.getSerializableExtra("fittings_item");
                accessoryGoods.add(new AccessoryGoods(tempPartItem.getTitle(), tempPartItem.getWebGoodSn(), tempPartItem.getGoodSn(), tempPartItem.getVirWhCode(), tempPartItem.getImgUrl(), tempPartItem.getShopPrice(), tempPartItem.getDisplayPrice(), tempPartItem.getCategoryName()));
                accessoryAdapter.notifyDataSetChanged();
                updatePriceSummary();
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_FITTING_DELETE")) {
                GoodsPartItem tempPartItem = (GoodsPartItem) intent.getSerializableExtra("fittings_item");
                // Scans from the end down to index 1, so the main product at index 0 is never
                // compared or removed.
                for (int i = accessoryGoods.size() - 1; i > 0; i--) {
                    if (accessoryGoods.get(i).getWebGoodsSn().equals(tempPartItem.getWebGoodSn())) {
                        accessoryGoods.remove(i);
                        accessoryAdapter.notifyDataSetChanged();
                        // After a removal, i is reset to the new size and the loop's decrement
                        // resumes at the last element, so every entry with the same web goods
                        // serial is removed, not just the first found.
                        i = accessoryGoods.size();
                    }
                }
                updatePriceSummary();
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_FITTING_UPDATE")) {
                // Update only re-reads prices from goodsParts; entries are neither added nor
                // removed.
                syncFittingPrices();
            } else if (action.equals("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS")) {
                refreshCartCount();
            }
        }

    };

    /**
     * Builds a JSON array with one object per bundle entry and posts it through CartApi; the
     * progress dialog shown by onClick is closed in both callbacks.
     */
    private void addAccessoriesToCart() {
        // Needs the main product plus at least one accessory, matching the check in onClick.
        if (accessoryGoods != null && accessoryGoods.size() > 1) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < accessoryGoods.size(); i++) {
                    AccessoryGoods accessory = accessoryGoods.get(i);
                    JSONObject json = new JSONObject();
                    json.put("goodSn", accessory.getGoodsSn());
                    json.put("qty", "1");
                    // Entry 0 is sent as a plain item; every later entry carries goodType "1" and
                    // the main product's serial so it is tied to that product.
                    if (i >= 1) {
                        json.put("goodType", "1");
                        json.put("mainGoodSn", goodsDetail.getGoodSn());
                    }
                    json.put("warehouseCode", accessory.getWarehouseCode());
                    jsonArray.put(json);
                }
                // Start time for the RPC trace, which both callbacks report whether the call
                // succeeded or failed.
                final long requestTime = System.currentTimeMillis();
                CartApi.getInstance().addToCart(this, jsonArray, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                        // The reply can arrive after the screen has closed; returning early avoids
                        // touching dialogs or toasts of a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        TraceReporter.forActivity(ShowAccessoryListActivity.this)
                                .trackRpc("accessories", "add_cart", requestTime, "cart/add", null, true);
                        dismissProgressDialog();
                        // Stays -1 if the body is not valid JSON, so neither toast below is shown;
                        // a missing "msg" gives an empty string, which also shows nothing.
                        int status = -1;
                        String msg = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.optInt("status");
                            msg = jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            // The "data" field is passed on as the new cart count source, which
                            // the ACTION_SHOW_CART_COUNTS broadcast path later reads back.
                            CartUtils.refreshCartCount(activityContext, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Status 0 is the success code; any other status shows the server's
                        // message when there is one.
                        if (status == 0) {
                            ToastHelper.with(ShowAccessoryListActivity.this).show(R.string.tip_add_cart_success);
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.with(ShowAccessoryListActivity.this).showText(msg);
                        }
                    }

                    @Override
                    public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                        // Same finishing guard as onSuccess; otherwise the failure is traced, the
                        // dialog closed and a generic error shown.
                        if (isFinishing()) {
                            return;
                        }
                        TraceReporter.forActivity(ShowAccessoryListActivity.this)
                                .trackRpc("accessories", "add_cart", requestTime, "cart/add", null, false);
                        dismissProgressDialog();
                        ToastHelper.with(ShowAccessoryListActivity.this).show(R.string.msg_failure_1);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Adds one AccessoryListFragment per part category, titled with that category's name, in the
     * order of goodsParts.
     */
    private void setupPager(ViewPager viewPager) {
        if (goodsParts == null) {
            return;
        }
        FittingsPagerAdapter adapter = new FittingsPagerAdapter(getSupportFragmentManager());
        for (GoodsPart part : goodsParts) {
            adapter.addPage(AccessoryListFragment.newInstance(part.getItems()), part.getCatName());
        }
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so no page is torn down while the user swipes
        // between categories.
        viewPager.setOffscreenPageLimit(goodsParts.size());
    }

    /**
     * Shows the toolbar cart entry with its count when the stored count is above zero and hides it
     * otherwise.
     */
    private void refreshCartCount() {
        if (GearbestUtil.isActivityFinishing(activityContext)) {
            return;
        }
        // Both views come from onCreateOptionsMenu; calls made earlier, from onResume or a
        // broadcast, return here.
        if (mCartItem == null || cartCountView == null) {
            return;
        }
        LogUtils.logDebugWithTag(logTag, "getCartCounts");
        int cartCount = CartUtils.getCartCount(activityContext);
        // A count of zero or below hides the entry instead of showing "0".
        if (0 >= cartCount) {
            mCartItem.setVisible(false);
        } else {
            mCartItem.setVisible(true);
            cartCountView.setText(String.valueOf(cartCount));
        }
    }


    /**
     * Copies current shop prices from goodsParts into matching bundle entries and recomputes the
     * totals only if at least one price changed.
     */
    private void syncFittingPrices() {
        boolean needReloadPrices = false;

        if (goodsParts != null && accessoryGoods != null) {
            //测试
            for (GoodsPart goodsPart : goodsParts) {
                // This first pass only logs every part item and does not change any state.
                ArrayList<GoodsPartItem> items = goodsPart.getItems();
                if (items == null) {
                    continue;
                }
                for (GoodsPartItem tempPartItem : items) {
                    LogUtils.logDebugWithTag("_goods_c", tempPartItem.getTitle() + ", " + tempPartItem.getGoodSn() + ", " + tempPartItem.getVirWhCode());
                }
            }
            // For each bundle entry, the main product included, searches all categories for an
            // item with the same goods serial and the same warehouse code.
            for (AccessoryGoods accessoryGood : accessoryGoods) {
                forWhile:
                for (GoodsPart goodsPart : goodsParts) {
                    ArrayList<GoodsPartItem> items = goodsPart.getItems();
                    if (items == null) {
                        continue;
                    }
                    for (GoodsPartItem tempPartItem : items) {
                        LogUtils.logDebugWithTag("_goods a", tempPartItem.getTitle() + ", " + tempPartItem.getGoodSn() + ", " + tempPartItem.getVirWhCode() + ", " + accessoryGood.getGoodsSn() + ", " + accessoryGood.getWarehouseCode());
                        boolean findMatchedGoods = false;
                        try {
                            // A null serial or warehouse code throws here and is treated as no
                            // match.
                            findMatchedGoods = accessoryGood.getGoodsSn().equals(tempPartItem.getGoodSn()) && accessoryGood.getWarehouseCode().equals(tempPartItem.getVirWhCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (findMatchedGoods) {
                            LogUtils.logDebugWithTag("_goods b", tempPartItem.getTitle() + ", " + tempPartItem.getDisplayPrice() + ", " + tempPartItem.getShopPrice() + ", " + accessoryGood.getDisplayPrice() + ", " + accessoryGood.getPrice());
                            double oldPrice = 0;
                            double newPrice = 0;
                            // An unparsable price stays 0. Prices are compared as numbers, so
                            // "12.5" and "12.50" count as equal and nothing is rewritten.
                            try {
                                oldPrice = Double.valueOf(accessoryGood.getPrice());
                            } catch (Exception e) {
                            }
                            try {
                                newPrice = Double.valueOf(tempPartItem.getShopPrice());
                            } catch (Exception e) {
                            }
                            if (oldPrice != newPrice) {
                                accessoryGood.setPrice(tempPartItem.getShopPrice());
                                needReloadPrices = true;
                            }
                            // Leaves both inner loops at the first match, so one entry takes its
                            // price from one item only, even if several categories list it.
                            break forWhile;
                        }

                    }
                }
            }
        }

        // Without a change the summary is left as it is, avoiding a redraw.
        if (needReloadPrices) {
            updatePriceSummary();
        }
    }


    /**
     * Final price is the sum of every entry's display price. Saving adds, for accessories only,
     * the shop price minus the display price, with the shop price first raised to at least the
     * display price. Example: main display 100; accessory shop 30, display 25 gives a final 125
     * and a saving of 5.
     */
    private void updatePriceSummary() {
        Double savePrice = 0.0;
        Double displayPrice = 0.0;
        for (int i = 0; i < accessoryGoods.size(); i++) {
            AccessoryGoods accessoryGood = accessoryGoods.get(i);
            double accessoryPrice = 0;
            try {
                accessoryPrice = Double.parseDouble(accessoryGood.getDisplayPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            double shopPrice = 0;
            try {
                shopPrice = Double.valueOf(accessoryGood.getPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Raising the shop price to the display price means no single accessory can lower the
            // saving.
            if (shopPrice < accessoryPrice) {
                shopPrice = accessoryPrice;
            }
            displayPrice += accessoryPrice;
            // Index 0 is the main product, so it adds to the final price but never to the saving.
            if (i > 0) {
                savePrice = savePrice + shopPrice - accessoryPrice;
            }
        }
        // Kept as a floor at zero for the displayed saving.
        if (savePrice < 0) {
            savePrice = 0.0;
        }
        String currencyPriceStr = String.valueOf(displayPrice);
        currencyPriceStr = GearbestUtil.formatCurrency(this, currencyPriceStr);
        String currencySavePrice = String.valueOf(savePrice);
        currencySavePrice = GearbestUtil.formatCurrency(this, currencySavePrice);
        String finalPriceFormat = getString(R.string.final_price_format, currencyPriceStr);
        String savePriceFormat = getString(R.string.save_price_format, currencySavePrice);
        try {
            SpannableString span1 = new SpannableString(finalPriceFormat);
            SpannableString span2 = new SpannableString(savePriceFormat);
            // Colours the text after the separator found in the formatted string, up to its end,
            // in the highlight colour.
            span1.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")), GearbestUtil.indexOfSeparator(finalPriceFormat) + 1, finalPriceFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span2.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")), GearbestUtil.indexOfSeparator(savePriceFormat) + 1, savePriceFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalPriceView.setText(span1);
            savePriceView.setText(span2);
        } catch (Exception e) {
            // If the span cannot be applied, the same text is shown without colour.
            finalPriceView.setText(finalPriceFormat);
            savePriceView.setText(savePriceFormat);
        }
    }

    @Override
    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_FITTING_ADD");
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_FITTING_DELETE");
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_FITTING_UPDATE");
        intentFilter.addAction("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        // Registered as not exported, so only broadcasts from inside the app reach the receiver;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(this, fittingReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        setTitle(R.string.accessory_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // When several GoodsDetailsActivity instances are in the stack, the last one visited in
        // the loop supplies the data.
        for (Activity activity : ActivityStack.getActivities()) {
            if (activity instanceof GoodsDetailsActivity) {
                goodsDetail = ((GoodsDetailsActivity) activity).getData();
                if (goodsDetail != null) {
                    goodsParts = goodsDetail.getGoodsParts();
                }
            }
        }

        // There is nothing to build a bundle from without product data, so the screen closes.
        if (goodsDetail==null){
            finish();
        }

        //统计accessory list页面访问情况
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Accessory List", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fitting_buy_together:
                // The button only acts when at least one accessory has been added to the main
                // product.
                if (accessoryGoods != null && accessoryGoods.size() > 1) {
                    showProgressDialog();

                    AnalyticsTracker.getInstance().sendEvent("Accessory List", "Ecommerce", getString(R.string.event_action_add_to_cart), getString(R.string.event_action_add_to_cart));
                    try {
                        trackAddToCartEvents();
                        addAccessoriesToCart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any saved language other than empty or "en" selects the alternate layout; both must
        // contain the views looked up in setupView.
        final String language = LanguageUtils.getSavedLanguage(this).getKey();
        if (!TextUtils.isEmpty(language) && !"en".equals(language)) {
            setContentView(R.layout.goods_detail_accessory_other);
        } else {
            setContentView(R.layout.goods_detail_accessory);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.logDebugWithTag(logTag, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.menu_simple_cart, menu);
        // The cart icon uses a custom action view so it can show a count; clicking it opens the
        // cart with CLEAR_TOP.
        final View actionView = LayoutInflater.from(activityContext).inflate(R.layout.custom_toolbar_cart, null);
        cartCountView = (TextView) actionView.findViewById(R.id.cart_counts_textview);
        mCartItem = menu.findItem(R.id.menu_simple_cart);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logDebugWithTag(logTag, "menu item:action_cart");
                startActivity(CartActivity.getStartIntent(activityContext, Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        mCartItem.setActionView(actionView);
        // Hidden until refreshCartCount finds a count above zero.
        mCartItem.setVisible(false);
        refreshCartCount();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        unregisterReceiver(fittingReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCartCount();
    }

    @Override
    protected void setupView() {
        if (goodsDetail == null) {
            return;
        }

        // A new bundle always starts with the main product only.
        accessoryGoods = new ArrayList<AccessoryGoods>();
        String imgUrl = "";
        if (goodsDetail.getPictures() != null && goodsDetail.getPictures().size() > 0) {
            imgUrl = goodsDetail.getPictures().get(0).getImgUrl();
        }
        // Uses the first product picture as the thumbnail, or an empty URL when there are no
        // pictures.
        accessoryGoods.add(new AccessoryGoods(goodsDetail.getGoodsTitle(), goodsDetail.getWebGoodSn(), goodsDetail.getGoodSn(), goodsDetail.getVirWhCode(), imgUrl, String.valueOf(goodsDetail.getShopPrice()), String.valueOf(goodsDetail.getPrice()), goodsDetail.getCategoryName()));

        // This value is replaced by the toolbar's count view once onCreateOptionsMenu runs.
        cartCountView = (TextView) findViewById(R.id.cart_counts_textview);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.main_goods_list);
        View buy_together = findViewById(R.id.fitting_buy_together);
        finalPriceView = (TextView) findViewById(R.id.final_price_tv);
        savePriceView = (TextView) findViewById(R.id.save_price_tv);
        ViewPager viewPager = (ViewPager) findViewById(R.id.accessory_viewpager);
        setupPager(viewPager);
        // Status 3 or 4, or stock below one, disables the buy-together button; the rest of the
        // screen stays usable.
        if (goodsDetail.getStatus() == 4 || goodsDetail.getStatus() == 3 || goodsDetail.getStock() < 1) {//商品上下架
            buy_together.setEnabled(false);
        }
        //定义TabLayout
        TabLayout mTabLayout = (CustomTabLayoutView) findViewById(R.id.accessory_tabs);
        mTabLayout.setTabIndicatorFullWidth(false);
        // Creates one tab per pager page; the loop below then gives those tabs their custom views,
        // which the listener above relies on through getCustomView.
        mTabLayout.setupWithViewPager(viewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//选中tab字体加粗
                TextView tabSelect = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tabSelect.setSelected(true);
                tabSelect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//未选中tab字体正常
                TextView tabSelect = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tabSelect.setSelected(false);
                tabSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //设置tab
        if (viewPager.getAdapter() != null) {
            // Runs only when setupPager set an adapter, that is, when goodsParts was not null. The
            // first tab starts bold and selected, the others normal.
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                tab.setCustomView(R.layout.view_tab_item);
                TextView tabSelect = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                if (i == 0) {
                    tabSelect.setSelected(true);
                    tabSelect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tabSelect.setSelected(false);
                    tabSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                tabSelect.setText(viewPager.getAdapter().getPageTitle(i));
            }
        }


        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        accessoryAdapter = new AccessoryAdapter();
        recyclerView.setAdapter(accessoryAdapter);

        // Before any accessory is added the summary shows the main product's price and a saving of
        // zero.
        String currencyPriceStr = GearbestUtil.formatCurrency(activityContext, goodsDetail.getPrice());
        String currencySavePrice = GearbestUtil.formatCurrency(activityContext, "0.00");
        String finalPriceFormat = getString(R.string.final_price_format, currencyPriceStr);
        String savePriceFormat = getString(R.string.save_price_format, currencySavePrice);

        try {
            SpannableString span1 = new SpannableString(finalPriceFormat);
            SpannableString span2 = new SpannableString(savePriceFormat);
            span1.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")), GearbestUtil.indexOfSeparator(finalPriceFormat) + 1, finalPriceFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span2.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")), GearbestUtil.indexOfSeparator(savePriceFormat) + 1, savePriceFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalPriceView.setText(span1);
            savePriceView.setText(span2);
        } catch (Exception e) {
            finalPriceView.setText(finalPriceFormat);
            savePriceView.setText(savePriceFormat);
        }

        buy_together.setOnClickListener(this);

    }

    /**
     * Draws the bundle as thumbnails with a plus sign between each neighbouring pair.
     */
    class AccessoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int topViewType = 1;
        int plusViewType = 2;

        @Override
        public int getItemViewType(int position) {
            // Even positions are product thumbnails and odd positions are plus signs.
            if (position % 2 == 0) {
                return topViewType;
            } else {
                return plusViewType;
            }
        }

        @Override
        public int getItemCount() {
            // n products need n thumbnails and n - 1 plus signs. Example: 3 entries give 5 rows,
            // with products at positions 0, 2 and 4.
            return accessoryGoods.size() + accessoryGoods.size() - 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == topViewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.accessory_top_item, parent, false);
                ViewHolder vh = new ViewHolder(view);
                return vh;
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.accessory_plus_item, parent, false);
                PlusViewHolder vh = new PlusViewHolder(view);
                return vh;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                // Maps a thumbnail position back to its entry: position 4 is entry 2. If loading
                // the image throws, an empty URL is set instead.
                int itemIndex = position / 2;
                LogUtils.logDebugWithTag(logTag, "onBindViewHolder: " + itemIndex);
                ViewHolder myViewHolder = (ViewHolder) holder;
                try {
                    myViewHolder.image.setImage(accessoryGoods.get(itemIndex).getImgUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                    myViewHolder.image.setImage("");
                }
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CustomDraweeView image;

            public ViewHolder(View view) {
                super(view);
                image = (CustomDraweeView) view.findViewById(R.id.goods_imageview);
            }
        }

        class PlusViewHolder extends RecyclerView.ViewHolder {

            public PlusViewHolder(View view) {
                super(view);
            }
        }
    }


    /**
     * Pages hold ready-made fragments, and each page title is the category name passed with it.
     */
    static class FittingsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public FittingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appends to two parallel lists together, so a page index gives both its fragment and its
         * title.
         */
        public void addPage(Fragment fragment, String categoryName) {
            mFragments.add(fragment);
            mFragmentTitles.add(categoryName);
        }

        @Override
        public int getCount() {
            // Page count equals the number of pages added through addPage.
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

    }

}
