/*
 * Confirms a submitted order. It reads the order number, total, shipping method and tracking price
 * from the launching intent, formats the total with the currency settings stored in preferences,
 * and shows the order details, a tip chosen by the total and a two-column grid of recommended
 * goods requested for that order. initViews relies on fields filled in initActionBar. It also
 * notifies the account manager about the order, starts the recommendation request and reports a
 * "Purchase Done" event carrying the total and order number.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.GoodsAdapter;
import com.valvato.app.gearbest.api.CartApi;
import com.valvato.app.gearbest.mode.Goods;
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.object.CouponItemDecoration;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PriceFormatter;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccessActivity extends BaseActivity {
    //order sn
    private String orderSn;
    //订单总价
    private double totalPrice;
    //tracking number 价格
    private String trackingNumberPrice;
    //tracking price
    private double trackingPrice;

    private String shippingMethodId;
    /**
     * Currency settings read from preferences and passed unchanged to formatPrice; the defaults
     * are "USD", position "1", rate "1" and "$".
     */
    private String rateName, currencyPosition, rateValue, currencySymbol;

    private LinearLayout recommendContainer;
    private RecyclerView goodsRecyclerView;
    private TextView tipsView, orderSnView, priceView;
    private RelativeLayout deliveryInfoContainer;

    private GoodsAdapter goodsAdapter;

    private final String logTag = OrderSuccessActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
    }

    @Override
    protected void initActionBar() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A missing totalPrice reads as 0, which leads to the under-150 tip.
                    totalPrice = extras.getDouble("totalPrice", 0);
                    orderSn = extras.getString("order_sn");
                    shippingMethodId = extras.getString("shipping_method_id");
                    trackingNumberPrice = extras.getString("TrackingNumberPrice");

                    Log.d(logTag, "onCreate: data=>TotalPrice" + totalPrice + ",OrderSN:" + orderSn + ",TrackingPrice:" + trackingNumberPrice + ", shippingMethodId:" + shippingMethodId);
                }
            }
            // Parsing happens inside the same try, so a non-numeric string such as "abc" is caught
            // and trackingPrice keeps its default 0.0, which counts as a zero tracking price
            // below, while the extras already read stay set.
            if (trackingNumberPrice != null) {
                trackingPrice = Double.parseDouble(trackingNumberPrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PrefsHelper.getInstance().getString(context,
                "prefs_currencyposition", "1");
        rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencySymbol = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
        setTitle(R.string.title_order_submitted);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        deliveryInfoContainer = (RelativeLayout) findViewById(R.id.delivery_info_container);
        recommendContainer = (LinearLayout) findViewById(R.id.recommend_goodslist_container);
        tipsView = (TextView) findViewById(R.id.order_success_tips_textview);
        orderSnView = (TextView) findViewById(R.id.order_success_order_sn_textview);
        priceView = (TextView) findViewById(R.id.order_success_price_textview);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.order_success_gridview);
        // The delivery block is hidden only for shipping method "1" with a zero tracking price;
        // method "1" with 2.5, or method "2" with 0, both keep it visible.
        if ("1".equals(shippingMethodId) && trackingPrice == 0d) {
            deliveryInfoContainer.setVisibility(View.GONE);
        } else {
            deliveryInfoContainer.setVisibility(View.VISIBLE);
        }
        // The threshold applies to the raw total before currency formatting: exactly 150 gets
        // order_success_tips2, 149.99 gets order_success_tips1.
        if (totalPrice >= 150) {
            tipsView.setText(context.getString(R.string.order_success_tips2));
        } else {
            tipsView.setText(context.getString(R.string.order_success_tips1));
        }
        // The double is passed in its string form, e.g. 25.5 becomes "25.5", together with the
        // stored currency settings.
        String strshowprice = PriceFormatter.getInstance().formatPrice(
                String.valueOf(totalPrice), rateName,
                currencyPosition, currencySymbol, rateValue);
        orderSnView.setText(getString(R.string.order_number_format, orderSn));
        priceView.setText(getString(R.string.order_total_amount_format, strshowprice));
        goodsAdapter = new GoodsAdapter(context, LayoutInflater.from(context));
        goodsAdapter.setGridMode(true);
        goodsRecyclerView.addItemDecoration(new CouponItemDecoration(context, R.dimen.goods_horizontal_margin, false));
        goodsRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        goodsRecyclerView.setAdapter(goodsAdapter);
        AccountManager.getInstance().notifyOrderSubmitted(context);
        AccountManager.getInstance().refreshAfterOrder(context);
        loadRecommendGoods();
        //branch event
        JSONObject eventProperty = new JSONObject();
        try {
            eventProperty.put("order_total_price", totalPrice);
            eventProperty.put("order_sn", orderSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        io.branch.referral.d.a().a("Purchase Done", eventProperty);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AccountManager.getInstance().leaveOrderSuccess(context);
    }

    /**
     * The recommendation container becomes visible only after a 200 result with parsed goods, and
     * is hidden on network failure or when the request cannot be started; a non-200 result or an
     * exception while parsing leaves its visibility unchanged.
     */
    private void loadRecommendGoods() {
        try {
            CartApi.getInstance().getRecommendGoods(context, orderSn, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    Logger.log(logTag, "onSuccess" + response);
                    try {
                        JSONObject resultData = new JSONObject(response);
                        // optInt gives 0 when _resultcode is missing, so such a response is
                        // treated like any other non-200 result.
                        int resultCode = resultData.optInt("_resultcode");
                        if (resultCode == 200) {
                            if (parseGoods(resultData)) {
                                Logger.log(logTag, "parseData true");
                                recommendContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    recommendContainer.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            recommendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the adapter from the goods array and returns true, or returns false without touching
     * the adapter when goods is missing, JSON null or exactly the text "[]". Only four fields of
     * each entry are copied, and optString turns any missing one into an empty string.
     */
    private boolean parseGoods(JSONObject data) {
        boolean parsed = false;
        if (!data.isNull("goods") && !data.optString("goods").equals("[]")) {
            JSONArray children = data.optJSONArray("goods");
            ArrayList<Goods> goodsList = new ArrayList<Goods>();
            for (int i = 0; i < children.length(); i++) {
                JSONObject object = children.optJSONObject(i);
                Goods mGoods = new Goods();
                mGoods.setGoods_id(object.optString("goods_id"));
                mGoods.setGoods_img(object.optString("goods_img"));
                mGoods.setShop_price(object.optString("shop_price"));
                mGoods.setPromote_zhekou(object.optString("promote_zhekou"));
                goodsList.add(mGoods);
            }
            goodsAdapter.setData(goodsList);
            goodsAdapter.notifyDataSetChanged();
            parsed = true;
        }
        return parsed;
    }
}
