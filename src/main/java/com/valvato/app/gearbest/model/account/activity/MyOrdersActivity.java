/*
 * Loads the user's order list from "/order/list" and shows it as tabs, one MyOrdersFragment per
 * tab returned by the server. A successful response with status 0 goes through createFragments and
 * showOrderTabs; anything else shows the error layout, whose retry button repeats the same
 * request. The tab to open is matched by type against the "current_pos" extra. An OrderEvent of
 * the handled type makes every fragment reload. Setting refreshOrderSn makes the next onResume
 * fetch that order's money-bag info and push it to all fragments. The public price and order
 * fields are passed on to PaymentManager when a result comes back for request code 1001.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.PaymentManager;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.fragment.MyOrdersFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.bean.BaseModel;
import com.valvato.app.gearbest.model.cart.bean.MoneyBagInfo;
import com.valvato.app.gearbest.model.cart.bean.OrderBaseModel;
import com.valvato.app.gearbest.model.cart.bean.OrderTabModel;
import com.valvato.app.gearbest.support.events.OrderEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersActivity extends BaseActivity {

    private CustomTabLayoutView tabLayout;

    private ViewPager viewPager;

    private LinearLayout contentLayout;
    private LinearLayout errorLayout;

    private EventBus eventBus;
    private List<MyOrdersFragment> fragments = new ArrayList<>();
    /**
     * Index of the first server tab whose type matched the "current_pos" extra, or -1 when none
     * matched; it is recomputed on every successful load.
     */
    private int selectedTabIndex = 0;
    private OrderBaseModel orderModel = null;
    private long startTime;
    /**
     * Stays zero until the first successful display, then blocks later displays from reporting the
     * timing and the page view again.
     */
    private long loadDuration;

    /**
     * A tab type, not a pager index; its default of -1 is the same type that addTabTitle names
     * "All".
     */
    private int initialTabType = -1;
    /**
     * When this is non-empty at onResume, the money-bag info for this order is fetched once and
     * handed to every fragment, and the field is cleared.
     */
    public String refreshOrderSn;
    /**跟踪要用到的字段**/
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Read only in onActivityResult, which passes them unchanged to PaymentManager; countryCode
     * starts empty rather than null.
     */
    public String parentOrderSn;
    public String currencyTotalPrice;
    public double totalGoodsPrice;
    public String prePageInner = MainActivity.prePageInner;
    public String buyedGoodsId;
    public String countryCode = "";

    /**
     * The int is stored as initialTabType and matched against tab types from the server. It is not
     * used as a pager position.
     */
    public static Intent getStartIntent(Context context, int currentPos){
        Intent intent = new Intent(context,MyOrdersActivity.class);
        intent.putExtra("current_pos",currentPos);
        return intent;
    }

    /**
     * Hides the pager and shows the error layout; the retry button in that layout calls loadOrders
     * again.
     */
    public void doOnFailure() {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init() {
        // Start of the timing that showOrderTabs subtracts and reports once, for example 350 ms
        // when the first display happens 350 ms after init.
        startTime = System.currentTimeMillis();
        setTitle(R.string.my_orders);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        hideShadow();

        Intent intent = getIntent();
        if(intent!=null){
            initialTabType = intent.getIntExtra("current_pos",-1);
        }

        AnalyticsTracker.getInstance().sendScreenView(activityContext,"My Orders",null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001){
            // A null price counts as 0; any other value is parsed with Double.valueOf, which
            // throws NumberFormatException on non-numeric text.
            double totalAmount = currencyTotalPrice == null ? 0 : Double.valueOf(currencyTotalPrice);
            PaymentManager.getInstance().onActivityResult(requestCode, resultCode, data,parentOrderSn,true,totalAmount,totalGoodsPrice,"0",null,countryCode,buyedGoodsId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        // Registered here and unregistered in onDestroy, so events reach this activity only while
        // it exists; the isRegistered check avoids registering twice.
        eventBus = EventBus.getDefault();
        if(!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(eventBus.isRegistered(this)) eventBus.unregister(this);
    }

    /**
     * Called by the event bus on the main thread. Only type 2450 is handled: every fragment
     * reloads and the pager moves to the event's position. A negative position falls back to tab
     * 0, so -1 selects tab 0, and 2 with five fragments selects tab 2.
     */
    public void onEventMainThread(OrderEvent event){
        int eventType = event.type;
        int position = event.position;
        if(eventType == 2450){
            LogUtils.logDebugWithTag("position",""+position);
            if(position < 0 ||position >fragments.size()){
                refreshAndSelectTab(0);
            }else{
                refreshAndSelectTab(position);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(refreshOrderSn)&&fragments != null){
            showProgressDialog();
            // The value is copied into a final local and the field is cleared before the request.
            // That way a given order number triggers only one fetch even if onResume runs again,
            // and the callback updates the order it actually asked about.
            final String orderSn = refreshOrderSn;
            refreshOrderSn = null;
            Map<String,String> map = new ArrayMap<>();
            map.put("orderSn",orderSn);
            map.put("position","orderList");
            RequestClient.getInstance(this).post("/activity/money-bag/order-money-bag", map, false, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object requestData, int httpStatus,@Nullable  Exception exception) {

                    if (isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(int requestCode,@Nullable  Object requestData, int httpStatus, String response) {
                    // Skips all UI work once the activity is finishing, because the response can
                    // arrive after it has closed.
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                    try{
                        MoneyBagInfo moneyBagInfo = new MoneyBagInfo();
                        // If "data" is absent, optJSONObject returns null and the next line
                        // throws; the catch below absorbs it, and no fragment is updated.
                        JSONObject data = (new JSONObject(response)).optJSONObject("data");
                        moneyBagInfo.deepLink = data.optString("deepLink");
                        moneyBagInfo.type = data.optInt("type");
                        // dismantledAmount falls back to 0.0 when the key is missing.
                        moneyBagInfo.dismantledAmount = data.optDouble("dismantledAmount",0.0);

                        for (MyOrdersFragment fragment : fragments){
                            if(fragment !=null){
                                fragment.updateMoneyBag(orderSn,moneyBagInfo);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    protected void setupView() {
        tabLayout = (CustomTabLayoutView) findViewById(R.id.my_orders_indicator);
        viewPager = (ViewPager) findViewById(R.id.my_orders_data_viewpager);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        errorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
        tabLayout.setTabIndicatorFullWidth(false);
        CenterDrawableButton retryBtn = (CenterDrawableButton) findViewById(R.id.repeat_button);

        // The first load starts as soon as the views are found; the retry button below repeats
        // exactly the same request.
        loadOrders();
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The page-view label is the server tab name at the selected position. It is empty
                // when the list of names is shorter, for example before a successful load.
                // buildTabNames rebuilds the list on each call.
                AppsFlyerEvents.sendPageView(MyOrdersActivity.this,"MyOrders",buildTabNames().size() >position ? buildTabNames().get(position):"","","","",prePageInner);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void loadOrders() {
        showProgressDialog();
        final ArrayMap<String, String> params  = new ArrayMap<>();
        params.put("pageNum", "1");
        // Asks for page 1 with type -1, the same type that marks the "All" tab.
        params.put("type", "-1");
        final long beginTime = System.currentTimeMillis();
        LogUtils.logDebug("Time Start:"+beginTime);
        RequestClient.getInstance(activityContext).post("/order/list", params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestCode, @Nullable Object requestData, int httpStatus,@Nullable  Exception exception) {
                if (exception != null) {
                    exception.printStackTrace();
                }
                dismissProgressDialog();
                doOnFailure();
            }

            @Override
            public void onSuccess(int requestCode,@Nullable  Object requestData, int httpStatus, String response) {
                if (isFinishing()) {
                    return;
                }
                long endTime = System.currentTimeMillis();
                LogUtils.logDebug("Time End:"+endTime +" ===Between:"+ (endTime - beginTime));
                JSONObject jsonObject;
                try{
                    jsonObject = new JSONObject(response);
                    String data = jsonObject.optString("data");
                    int status = jsonObject.optInt("status");
                    // The outer status is copied onto the parsed model because createFragments and
                    // buildTabNames both refuse to build anything unless it is 0.
                    orderModel = SerializationUtils.parseObject(data,OrderBaseModel.class);

                    if(orderModel != null){
                        // The tab index is found before any fragment exists, so showOrderTabs can
                        // select it as soon as the adapter is attached.
                        selectedTabIndex = findTabIndex(orderModel);
                        ((BaseModel) orderModel).status = status;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

                if(orderModel == null || ((BaseModel) orderModel).status !=0){
                    doOnFailure();
                }else{
                    showOrderTabs();
                }
                dismissProgressDialog();
            }
        });
    }

    private void showOrderTabs() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // This local list holds the server's display names for the pager. The field this.tabTitles
        // holds the English tracking names that createFragments adds through addTabTitle.
        ArrayList<String> tabTitles = buildTabNames();

        createFragments();
        OrdersPagerAdapter pagerAdapter = new OrdersPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The current item is set before setupWithViewPager, so the tab strip starts with the
        // pager's selected page already highlighted.
        viewPager.setCurrentItem(selectedTabIndex);
        tabLayout.setupWithViewPager(viewPager);
        // Only the first successful display reports the load time and the page view; later reloads
        // return here.
        if(loadDuration>0){
            return;
        }
        loadDuration = System.currentTimeMillis() - startTime;
        AppBroadcastSender.getInstance().sendOrderInitDone(activityContext,loadDuration);
        // A selectedTabIndex of -1 (no matching tab) or beyond the tracking names gives an empty
        // tab label.
        AppsFlyerEvents.sendPageView(this,"MyOrders",selectedTabIndex >= 0 && this.tabTitles.size() >selectedTabIndex ? this.tabTitles.get(selectedTabIndex):"","","","",prePageInner);
    }

    /**
     * Scans the tabs in order and returns the first index whose type equals initialTabType. For
     * example, types [-1, 1, 2] with initialTabType 2 give index 2. No match or a null tab list
     * gives -1.
     */
    private int findTabIndex(OrderBaseModel orderModel) {
        int selectedTabIndex = -1;
        List<OrderTabModel> tabs = orderModel.tabs;
        if(tabs!=null){
            for (int i = 0; i < tabs.size(); i++) {
                OrderTabModel model = tabs.get(i);
                if(model.type == initialTabType){
                    selectedTabIndex = i;
                    break;
                }
            }
        }

        return selectedTabIndex;
    }

    /**
     * Reloads every fragment, not only the one at the target position, and then moves the pager.
     */
    private void refreshAndSelectTab(int position){
        if(fragments!=null){
            for (MyOrdersFragment fragment : fragments){
                if(fragment!=null){
                    fragment.refreshOrders();
                }
            }
            LogUtils.logDebug("order==position"+position);
            viewPager.setCurrentItem(position);
        }
    }

    private void createFragments(){
        // Uses the same guard as buildTabNames, so the fragments and the pager titles come from
        // the same tab list.
        if(orderModel == null||orderModel.status !=0) return;
        List<OrderTabModel> tabs = orderModel.tabs;
        if(tabs != null){
            for (int i = 0; i < tabs.size(); i++) {
                Bundle args = new Bundle();
                MyOrdersFragment fragment = new MyOrdersFragment();
                args.putInt("type",tabs.get(i).type);
                args.putInt("position",i);
                // Only the tab of type -1 gets the already-loaded model as its "data" argument;
                // the other tabs get just their type and position.
                if(tabs.get(i).type == -1){
                    args.putSerializable("data",orderModel);
                }
                // Tracking names are added in the same loop as the fragments, so at index i both
                // refer to the same server tab.
                addTabTitle(tabs.get(i).type);
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }
    }

    private ArrayList<String> buildTabNames(){
        ArrayList<String> tabTitles = new ArrayList<>();
        if(orderModel == null||orderModel.status !=0) return tabTitles;
        List<OrderTabModel> tabs = orderModel.tabs;
        if(tabs != null){
            for (OrderTabModel tabModel : tabs) {
                // Null tab entries are skipped when collecting display names.
                if(tabModel ==null) continue;
                tabTitles.add(tabModel.name);
            }
        }

        return tabTitles;
    }

    // English tab name for the given tab type, used for tracking
    private void addTabTitle(int type){
        // Types other than -1 and 1 to 7 add an empty tracking name, so indexes stay aligned.
        switch (type){
            case -1:
                tabTitles.add("All");
                break;
            case 1:
                tabTitles.add("Unpaid");
                break;
            case 2:
                tabTitles.add("Not Shipped");
                break;
            case 3:
                tabTitles.add("Partly Shipped");
                break;
            case 4:
                tabTitles.add("Shipped Out");
                break;
            case 5:
                tabTitles.add("Delivered");
                break;
            case 6:
                tabTitles.add("Review");
                break;
            case 7:
                tabTitles.add("Refund");
                break;
            default:
                tabTitles.add("");
                break;
        }
    }

    class OrdersPagerAdapter extends FragmentPagerAdapter{

        /**
         * After the setters run, these refer to the activity's own lists rather than copies,
         * because the setters assign the references directly.
         */
        private List<MyOrdersFragment> fragments = new ArrayList<>();
        private ArrayList<String> tabTitles = new ArrayList<>();

        public OrdersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTitles(ArrayList<String> tabTitles){
            this.tabTitles = tabTitles;
        }

        public void setFragments(List<MyOrdersFragment> fragments) {
            // A null or empty list is replaced by a new empty list, so getItem only has to check
            // the size.
            if(fragments!=null&&fragments.size()>0){
                this.fragments = fragments;
            }else{
                this.fragments = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            // The page count comes from the titles, not the fragments; a null title list gives
            // zero pages.
            return tabTitles == null ? 0 : tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            if(fragments == null || fragments.size()<=0) return null;
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps any position past the end back to the start, so position 5 with
            // four titles returns title 1.
            return tabTitles.get(position % tabTitles.size());
        }
    }
}
