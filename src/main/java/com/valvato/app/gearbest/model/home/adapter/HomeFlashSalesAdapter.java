/*
 * Shows at most four flash-sale or super-deal goods on a home tab, each with an image, a current
 * price and a struck-through reference price, and sends taps to the matching screen. Goods and the
 * flash id arrive together through setFlashGoods, which refreshes every cell; until that call the
 * count is zero. Each bind also sends a goods event to AppsFlyer with the cell's 1-based rank. The
 * click handler sends another event and then opens either the flash-sales screen or the goods
 * detail screen, depending on type. A shared maxLines value keeps the reference-price line count
 * equal across cells.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.HomeFlashGoods;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFlashSalesAdapter extends RecyclerView.Adapter {
    private MainActivity activity;
    private HomeTabPage homeManager;
    private ArrayList<HomeFlashGoods> goods;
    private int type; // 0 superdeals, otherwise flash sales
    private String flashId;

    /**
     * Shared by every cell and only ever raised, by the layout listener in bind; it starts at one
     * line.
     */
    private int maxLines = 1;

    public HomeFlashSalesAdapter(MainActivity activity, HomeTabPage homeManager, int type) {
        this.activity = activity;
        this.homeManager = homeManager;
        this.type = type;
    }

    /**
     * Builds a JSON source descriptor (page, tab name, deal type, location code) and sends it with
     * the goods number, display price and rank through AppsFlyerHelper. If a JSON put fails, the
     * stack trace is printed and the descriptor is sent with the fields added so far. The country
     * code comes from the stored pipeline preference and falls back to "GB".
     */
    private void trackGoodsClick(HomeFlashGoods goods, int position, String eventName) {
        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(eventName);
        JSONObject json = new JSONObject();
        try {
            json.put("name", "Home");
            json.put("tab", homeManager.getTabName());
            json.put("type", type == 0 ? "SuperDeals" : "FlashSales");
            json.put("lc", "D_1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.setAf_rank(String.valueOf(position));
        model.setAf_content_id(goods.getGoodsSn());
        model.setAf_price(goods.getDisplayPrice());
        model.setAf_inner_mediasource(json.toString());
        model.setAf_inner(json.toString());
        model.setAf_country_code(AppPrefs.getStringPrefWithDefault(activity, AppPrefs.pipeline, "GB"));
        model.setAf_filter("");
        AppsFlyerHelper.trackModel(activity, model);
    }

    @Override
    public int getItemCount() {
        // A null goods list gives zero cells, and longer lists are capped. For example, seven
        // goods show as four cells, and only the first four are ever bound.
        int count = goods == null ? 0 : goods.size();
        if (count > 4) {
            count = 4;
        }
        return count;
    }

    /**
     * The flash id is kept in a field and read when a cell is tapped, so a tap uses the id from
     * the latest call.
     */
    public void setFlashGoods(ArrayList<HomeFlashGoods> goods, String flashId) {
        this.goods = goods;
        this.flashId = flashId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FlashViewHolder) holder).bind(goods.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_flashsales, parent, false);
        return new FlashViewHolder(activity, view);
    }

    private class FlashViewHolder extends RecyclerView.ViewHolder {
        private MainActivity activity;

        public FlashViewHolder(MainActivity activity, View itemView) {
            super(itemView);
            this.activity = activity;
        }

        public void bind(HomeFlashGoods goods, int position) {
            CustomDraweeView imageView = itemView.findViewById(R.id.iv);
            TextView shopPriceView = itemView.findViewById(R.id.tv_shop_price);
            final TextView marketPriceView = itemView.findViewById(R.id.tv_market_price);

            // Both prices are formatted from their raw strings for display; the raw strings are
            // parsed again below for the comparison.
            String displayPrice = GearbestUtil.formatCurrency(activity, goods.getDisplayPrice());
            String shopPrice = GearbestUtil.formatCurrency(activity, goods.getShopPrice());

            // keep the market price line count equal across items
            marketPriceView.setLines(maxLines);
            // Each bind adds a one-shot listener that removes itself after the first layout; when
            // a cell wraps past maxLines, every cell is redrawn with the larger value. Since
            // maxLines only grows, the redraws stop once the tallest text fits.
            marketPriceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    marketPriceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lines = marketPriceView.getLineCount();
                    if (lines > maxLines) {
                        maxLines = lines;
                        LogUtils.logDebug("flash_price_lines:" + marketPriceView.getText() + ", " + maxLines);
                        notifyDataSetChanged();
                    }
                }
            });

            GearbestUtil.setStrikethroughText(activity, marketPriceView, R.string.rrp_hard_code, shopPrice);
            shopPriceView.setText(displayPrice);

            imageView.setImage(goods.getGoodsImage());

            // A parse failure leaves values at zero. If the shop price fails, neither value is
            // parsed and the reference price is hidden. If only the display price fails, any
            // positive shop price shows it.
            double sp = 0;
            double dp = 0;
            try {
                sp = Double.valueOf(goods.getShopPrice());
                dp = Double.valueOf(goods.getDisplayPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The reference price is shown only when it is above the current price: shop 29.99
            // with display 19.99 shows it, and equal prices hide it. INVISIBLE, rather than GONE,
            // keeps its space so cells stay aligned.
            if (sp > dp) {
                marketPriceView.setVisibility(View.VISIBLE);
            } else {
                marketPriceView.setVisibility(View.INVISIBLE);
            }

            View container = itemView.findViewById(R.id.goods_container);

            // Sent on every bind, so a rebind, such as the full refresh caused by maxLines
            // growing, sends the event again.
            trackGoodsClick(goods, position + 1, "af_goods_home_flashsale");

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 0 opens the flash-sales screen with the flash id, goods number and
                    // warehouse code as extras. Any other type opens goods detail and passes on
                    // the tracking model returned by the click event.
                    if (type == 0) {
                        // 点击商品后埋点
                        AppsFlyerEvents.sendListGoodsClick(activity, homeManager, goods.getGoodsSn(), goods.getDisplayPrice(), position + 1, false);
                        Bundle extras = new Bundle();
                        extras.putString("flash_id", flashId);
                        extras.putString("goods_sn", goods.getGoodsSn());
                        extras.putString("wareCode", goods.getWareCode());
                        activity.startActivity(FlashSalesActivity.getStartIntent(activity, 0, extras));
                    } else {
                        // 点击商品后埋点
                        AppFlyerSendGoodsModel af = AppsFlyerEvents.sendListGoodsClick(activity, homeManager, goods.getGoodsSn(), goods.getDisplayPrice(), position + 1, true);
                        GoodsDetailsActivity.launchActivity(activity, goods.getGoodsWebSku(), goods.getWareCode(), af);
                    }
                }
            });

        }
    }
}
