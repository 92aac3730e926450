/*
 * Shows the tracking details of one order, split by shipping package. setupView reads the order
 * number from the intent and calls loadOrderPackages, which requests the package list; on success
 * the list goes to showPackages. One package, or none, is shown as a single OrderTravalFragment
 * placed directly in a container. Several packages get a titled tab pager whose pages
 * PackagesPagerAdapter builds from trackModels. The request callback, showPackages and the adapter
 * share trackModels, currencyInfo and pageTitles.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.TrackDataModel;
import com.valvato.app.gearbest.model.account.fragment.OrderTravalFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderTrackModel;
import com.valvato.app.gearbest.model.home.bean.ShipBaseModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderTravelActivity extends BaseActivity {

    public final String TAG = "OrderTravelActivity";

    @BindView(R.id.top_title)
    CustomTabLayoutView topTitle;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    //网络错误页面
    @BindView(R.id.network_error_layout)
    LinearLayout networkErrorLayout;
    @BindView(R.id.network_error_msg)
    TextView networkErrorMsg;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeatButton;

    //单个分包
    @BindView(R.id.ll_one_package)
    FrameLayout llOnePackage;

    //多个分包
    @BindView(R.id.ll_more_package)
    LinearLayout llMorePackage;

    String orderSn;
    /**
     * Starts as an empty list rather than null, so the success path can append a blank entry when
     * the response carries no data.
     */
    private List<OrderTrackModel> trackModels = new ArrayList<>();
    /**
     * Passed unchanged to every package fragment.
     */
    OrderCurrencyInfoModel currencyInfo;


    /**
     * The order number travels in a bundle under "order_sn", the key that setupView reads back.
     */
    public static Intent getStartIntent(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderTravelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_sn", orderSn);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.order_tracking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_travel);
        ButterKnife.bind(this);
    }


    @Override
    protected void setupView() {

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            orderSn = bundle.getString("order_sn");
        }

        // The first load starts as soon as the view is set up; a failed load leaves the error
        // layout, with its retry button, visible.
        loadOrderPackages(orderSn);

        //重新加载订单
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the order number read during setup, so the same order is requested
                // again.
                loadOrderPackages(orderSn);
            }
        });
    }


    private void loadOrderPackages(final String orderSn) {
        // Both paths dismiss the dialog: onFailure does so directly, and onSuccess does so in a
        // finally block, so an exception while rendering still removes it.
        showProgressDialog();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderSn", orderSn);
        // Captured before the request, so both callbacks can report how long the load took.
        long startTime = System.currentTimeMillis();

        RequestClient.getInstance(activityContext).getAs("/order/package", params, ShipBaseModel.class,
                new ResponseCallback<ShipBaseModel>() {
                    @Override
                    public void onFailure(int requestCode, @Nullable Object tag, int responseCode, @Nullable Exception error) {
                        // This path traces the load as "/order/package" with the flag false, while
                        // the success path uses the same endpoint with true; both then record the
                        // render under "logistics" with a time taken just after the load trace.
                        String source = TraceReporter.forActivity(OrderTravelActivity.this).trackLoad(startTime,
                                "/order/package", null, null, false);
                        long endTime = System.currentTimeMillis();

                        // Shows the error layout and its retry button; the message text is not
                        // changed on this path.
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        dismissProgressDialog();

                        TraceReporter.forActivity(OrderTravelActivity.this).trackRender("logistics",
                                endTime, source);
                    }

                    @Override
                    public void onSuccess(int requestCode, @Nullable Object tag, int responseCode, ShipBaseModel model) {
                        int status = model.status;
                        String msg = model.msg;

                        String source = TraceReporter.forActivity(OrderTravelActivity.this).trackLoad(startTime,
                                "/order/package", null, null,true);
                        long endTime = System.currentTimeMillis();

                        try {
                            // Only status 0 reads the data; any other status shows the server's
                            // message both in the error layout and as a toast.
                            if (status == 0) {
                                TrackDataModel trackDataModel = model.data;
                                if (trackDataModel != null) {
                                    networkErrorLayout.setVisibility(View.GONE);
                                    trackModels = trackDataModel.packageList;
                                    currencyInfo = trackDataModel.currencyInfo;
                                    // An empty or null list is replaced by one blank
                                    // OrderTrackModel, so showPackages receives exactly one entry
                                    // and shows the single-package view built from the blank
                                    // model's fields.
                                    if (trackModels != null && trackModels.size() > 0) {
                                        showPackages(trackModels);
                                    } else {
                                        if (trackModels == null) {
                                            trackModels = new ArrayList<>();
                                        }
                                        trackModels.add(new OrderTrackModel());
                                        showPackages(trackModels);
                                    }
                                } else {
                                    // When there is no data object, trackModels is replaced by a
                                    // new list holding one blank entry.
                                    networkErrorLayout.setVisibility(View.GONE);
                                    trackModels = new ArrayList<>();
                                    trackModels.add(new OrderTrackModel());
                                    showPackages(trackModels);
                                }
                            } else {
                                networkErrorMsg.setText(msg);
                                networkErrorLayout.setVisibility(View.VISIBLE);

                                ToastHelper.getInstance(activityContext).showShort(msg);
                            }
                        } catch (Exception e) {
                            // Any exception while rendering is only printed; the finally block
                            // still closes the dialog, and the render trace below still runs.
                            e.printStackTrace();
                        } finally {
                            dismissProgressDialog();
                        }

                        TraceReporter.forActivity(OrderTravelActivity.this).trackRender("logistics",
                                endTime, source);
                    }
                });
    }


    PackagesPagerAdapter pagerAdapter;
    private String[] pageTitles;

    /**
     * Must run after pageTitles is filled, because both the offscreen limit and the adapter's page
     * count read it.
     */
    private void setupPagerAdapter() {
        pagerAdapter = new PackagesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Caps the pages kept alive offscreen at 2; since this path only runs for two or more
        // packages, 2 packages give 2 and 5 packages also give 2.
        viewPager.setOffscreenPageLimit(pageTitles.length > 2 ? 2 : pageTitles.length);
        topTitle.setupWithViewPager(viewPager);
    }

    /**
     * Relies on pageTitles and trackModels having the same length, which showPackages ensures by
     * sizing pageTitles from the same list.
     */
    private class PackagesPagerAdapter extends FragmentPagerAdapter {

        Fragment currentFragment;

        public PackagesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Each page is built from the package at its own position, together with the
                // shared orderSn and currencyInfo.
                OrderTrackModel trackModel = trackModels.get(position);
                String shipNo = trackModel.logisticsSn;
                String transferNumber = trackModel.transferNumber;
                currentFragment = OrderTravalFragment.newInstance(position,
                        shipNo, orderSn, transferNumber, trackModel, currencyInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return currentFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

    }


    /**
     * For one package or none, the pager is hidden and a single fragment replaces the content of
     * ll_one_package under the tag "order_travel_fragment", so a reload swaps that fragment
     * instead of stacking another.
     */
    private void showPackages(List<OrderTrackModel> trackModels) {
        try {
            int size = trackModels.size();
            if (size <= 1) {
                LogUtils.logDebugWithTag(TAG, "订单只有一个分包,则直接显示");
                String shipNo = "";
                String transferNumber = "";
                // The tracking numbers default to empty strings and are read from the list only
                // when exactly one package exists.
                if(size==1){
                    shipNo = trackModels.get(0).logisticsSn;
                    transferNumber = trackModels.get(0).transferNumber;
                }

                llMorePackage.setVisibility(View.GONE);
                llOnePackage.setVisibility(View.VISIBLE);

                // The arguments carry the shipping number, order number, transfer number, package
                // and currency under fixed keys, with the position fixed at 0.
                Fragment fragment = new OrderTravalFragment();
                Bundle args = new Bundle();
                args.putString("shipping_no", shipNo);
                args.putInt("position", 0);
                args.putString("order_sn", orderSn);
                args.putString("transfer_number", transferNumber);
                args.putSerializable("orderTrackModel", trackModels.get(0));
                args.putSerializable("currency", currencyInfo);
                fragment.setArguments(args);
                GearbestUtil.commitFragment(getSupportFragmentManager()
                        .beginTransaction().replace(R.id.ll_one_package, fragment, "order_travel_fragment"));

            } else {

                llOnePackage.setVisibility(View.GONE);
                llMorePackage.setVisibility(View.VISIBLE);


                // Each title is the package label followed by a 1-based number; for example, three
                // packages give the label with 1, 2 and 3.
                pageTitles = new String[size];
                for (int i = 0; i < size; i++) {
                    pageTitles[i] = getResources().getString(R.string.txt_package) + (i + 1);
                }

                setupPagerAdapter();
            }

        } catch (Exception e) {
            // Exceptions are printed, and the screen stays in whatever state it had reached.
            e.printStackTrace();
        }

    }
}
