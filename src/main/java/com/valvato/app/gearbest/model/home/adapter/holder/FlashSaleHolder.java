/*
 * Shows the home page's flash-sale row: a four-column grid of sale goods, a countdown, and two tap
 * targets that open the flash-sales screen. bindSale fills the grid adapter and picks the
 * countdown target from the sale's time state. When the countdown finishes, loadSale fetches the
 * sale again through HomeDataManager and hands a good result back to bindSale. The loading flag
 * lets bindSale act once until reportExposure clears it. refreshCount caps countdown-triggered
 * reloads at five per holder.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.adapter.HomeFlashSalesAdapter;
import com.valvato.app.gearbest.model.home.bean.HomeSpikeSale;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.widget.CountDownView;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时秒杀
 */

public class FlashSaleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private com.valvato.app.gearbest.model.home.manager.HomeTabPage homeManager;
    private MainActivity activity;
    private View moreButton;
    private View titleView;
    private CountDownView countDownView;
    private RecyclerView recyclerView;
    private HomeFlashSalesAdapter goodsAdapter;
    /**
     * The sale bound last; onClick reads its id and getSale returns it.
     */
    private HomeSpikeSale sale;
    /**
     * Counts countdown finishes; a reload runs only while it is below 5, so the counts 0 through 4
     * give at most five reloads.
     */
    private int refreshCount;
    /**
     * Set by the first bindSale call and cleared only by reportExposure; while it is true,
     * bindSale returns at once.
     */
    private boolean loading;

    public FlashSaleHolder(MainActivity activity, com.valvato.app.gearbest.model.home.manager.HomeTabPage homeManager, View itemView) {
        super(itemView);
        this.activity = activity;
        this.homeManager = homeManager;
        moreButton = itemView.findViewById(R.id.iv_more);
        titleView = itemView.findViewById(R.id.title_flash_deals);
        countDownView = itemView.findViewById(R.id.tv_flash_count_down);
        recyclerView = itemView.findViewById(R.id.recyclerView);

        // Four spans in a vertical staggered grid, so the goods fill four columns per row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        goodsAdapter = new HomeFlashSalesAdapter(activity, homeManager, 0);
        recyclerView.setAdapter(goodsAdapter);

        // The more arrow and the title share one listener, so both open the same flash-sales
        // screen.
        moreButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Fetches the current flash sale. For a response whose status is "0", the data field is parsed
     * into HomeSpikeSale and passed to bindSale. A body that is not valid JSON is logged and
     * dropped, and a failure is ignored, so the row keeps what it showed.
     */
    private void loadSale() {
        HomeDataManager.getInstance().getSpikeIndex(activity, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, @Nullable Object extra, int dataSource, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if ("0".equals(jsonObject.optString("status")) && jsonObject.optString("data") != null) {
                        HomeSpikeSale sale = SerializationUtils.parseObject(jsonObject.optString("data"), HomeSpikeSale.class);
                        bindSale(sale);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, @Nullable Object extra, int dataSource, @Nullable Exception exception) {

            }
        });
    }

    /**
     * Sends the flash-sale exposure tracking event and clears loading, which lets the next
     * bindSale call bind the row again.
     */
    public void reportExposure() {
        loading = false;
        AppsFlyerHelper.trackEvent("af_goods_home_flashsale");
    }

    public HomeSpikeSale getSale() {
        return sale;
    }

    /**
     * Redraws the goods grid from the adapter's current list without fetching anything.
     */
    public void refreshGoods() {
        if (goodsAdapter != null)
            goodsAdapter.notifyDataSetChanged();
    }

    public synchronized void bindSale(Serializable data) {
        if (loading)
            return;
        loading = true;

        // Null data still leaves loading set, so later calls stay ignored until reportExposure
        // runs.
        if (data == null)
            return;
        sale = (HomeSpikeSale) data;
        goodsAdapter.setFlashGoods(sale.getGoods_list(), sale.getId());
        // Hides the grid when the adapter reports no items, for example after an empty goods list.
        recyclerView.setVisibility(goodsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        // A time_state of "2" counts down to the end time and "3" to the begin time. Any other
        // state leaves time at 0, which hides the countdown below.
        long time = 0;
        if ("2".equals(sale.getTime_state())) {
            time = sale.getEnd_time();
        } else if ("3".equals(sale.getTime_state())) {
            time = sale.getBegin_time();
        }
        if (time > 0) {
            countDownView.setVisibility(View.VISIBLE);
            // The sale time is scaled by 1000 before it is passed to the countdown, so a value of
            // 90 becomes 90000.
            countDownView.updateHoursOnly(true, time * 1000, new CountDownView.CountDownListener() {
                @Override
                public void onFinish() {
                    // Each finish adds one to refreshCount. A reload runs for counts 0 to 4, so
                    // from the sixth finish on the count only grows.
                    if (refreshCount < 5)
                        loadSale();
                    refreshCount++;
                }
            });
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more arrow and the title reach this listener. Both build the same bundle and
        // start FlashSalesActivity.
        switch (v.getId()) {
            case R.id.iv_more:
            case R.id.title_flash_deals:
                Bundle bundle = new Bundle();
                // Before a sale has been bound, sale is null and the page opens without a sale id.
                if (sale != null)
                    bundle.putString("flash_id", sale.getId());
                activity.startActivity(FlashSalesActivity.getStartIntent(activity, 0, bundle));
                break;
        }
    }

}
