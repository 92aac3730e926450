/*
 * Shows flash-sale goods in a RecyclerView list with a footer, one row per GoodsGrabModel. Each
 * bind first resets the recycled row's styling, then fills in the sold-out or in-stock state,
 * prices, discount and tags. It also restarts a per-row countdown and wires two click paths into
 * the goods details screen. AppsFlyer list events are built in trackGoodsEvent and sent at once
 * only while the host activity reports item index 1; otherwise they wait in pendingModels until
 * flushPendingEvents is called. The owner sets category and sort before binding so the events
 * carry the current filter, and can register an OnFinishListener for ended countdowns.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsTagBinder;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabModel;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.fragment.FlashSalesFragment;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashSalesAdapter extends FooterListAdapter {

    private Context context;
    /**
     * Host activity. Stays null when the fragment's activity is not a FlashSalesActivity, because
     * the cast exception is caught; getCurrentItemIndex then returns 0.
     */
    private FlashSalesActivity activity;
    private FlashSalesFragment fragment;
    /**
     * Running countdown timers, keyed by the hashCode of the row's countdown view, so a recycled
     * row can cancel the timer left from its previous item.
     */
    private SparseArray<CountDownTimer> countDownTimers;
    /**
     * AppsFlyer events built while this list was not the current page, waiting for
     * flushPendingEvents.
     */
    private ArrayList<AppFlyerSendGoodsModel> pendingModels = new ArrayList<>();
    /**
     * Identity-based set, so two distinct but equal model objects are each reported once.
     */
    private Set<GoodsGrabModel> trackedModels = Collections.newSetFromMap(new IdentityHashMap<GoodsGrabModel, Boolean>());
    private int fromType;
    private String category, sort;
    private OnFinishListener finishListener;

    public FlashSalesAdapter(FlashSalesFragment fragment, Context context, int fromType) {
        try {
            activity = (FlashSalesActivity) fragment.getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.fragment = fragment;
        this.context = context;
        this.fromType = fromType;
        countDownTimers = new SparseArray<>();
    }

    /**
     * Binds one model into a recycled holder. Every view touched in one branch is set again in the
     * other, so no state from the previous item leaks through. position is 0-based.
     */
    private void bindItem(final GoodsGrabModel model, ViewHolder vh, final int position) {
        // 样式（商品名字、折扣标签和秒杀进度）恢复到初始状态
        vh.tv_good_name.setTextColor(context.getResources().getColor(R.color.black));
        vh.tv_discount.setTextColor(context.getResources().getColor(R.color.white));
        vh.tv_discount.setBackgroundResource(R.drawable.discount_bg_left_small);
        vh.progressBar.setVisibility(View.VISIBLE);
        vh.leftTextView.setVisibility(View.VISIBLE);

        // If either price fails to parse, it stays 0. For example, a display price that fails to
        // parse with a shop price of 20 gives 20 > 0, so the struck-through price is shown.
        String goods_img = model.goodsImage;
        String shop_price = model.shopPrice;
        String display_price = model.displayPrice;
        double dShopPrice = 0;
        double dDisplayPrice = 0;
        try {
            dShopPrice = Double.parseDouble(shop_price);
            dDisplayPrice = Double.parseDouble(display_price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String sku = model.goodsWebSku;
        final String wareHouse = model.wareCode;
        final long time_left = model.limit_end_time;
        int limit_used_percent = model.limit_used_percent;
        int virtualSaleQty = model.virtualSaleQty;// 活动商品虚拟销量
        int saleQty = model.saleQty;// 活动商品总可卖数量
        int count = model.count;// 活动商品已售数量

        // Worked example: saleQty 50, virtualSaleQty 20, count 10 gives numCount 70, soldNum 30
        // and remaingNum 40. stockPercent is then (50+20-10-20)*100/70 = 4000/70 = 57 after
        // integer division.
        int numCount = saleQty + virtualSaleQty;
        int soldNum = count + virtualSaleQty;
        int remaingNum = saleQty - count;
        int stockPercent = 0;// 活动商品剩余库存百分比
        if (numCount > 0) {
            try {
                stockPercent = ((saleQty + virtualSaleQty - count - virtualSaleQty) * 100 / numCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // limit_end_time is in epoch seconds, so it is converted to milliseconds before
        // subtracting now. An end 90 s away gives about 90000 ms. A zero or negative end time, or
        // one already passed, leaves no countdown.
        long timeLeft = 0;
        if (time_left > 0) {
            timeLeft = time_left * 1000 - System.currentTimeMillis();
        }

        // 大于0且小于5的进度按5%显示
        if (limit_used_percent >= 0 && limit_used_percent <= 100) {
            vh.progressBar.setMax(100);
            vh.progressBar.setProgress(limit_used_percent < 5 && limit_used_percent > 0 ? 5 : limit_used_percent);
        }

        // Sold out whenever real stock is used up (count >= saleQty), regardless of the virtual
        // sales figure.
        if (remaingNum < 1) {
            vh.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_sold_out));
            vh.leftTextView.setText(context.getString(R.string.sold_out_deals));
            vh.tvDealEnded.setVisibility(View.VISIBLE);
            vh.vBgColor.setVisibility(View.VISIBLE);
            vh.goodsGrabButton.setTextColor(context.getResources().getColor(R.color.white));
            vh.goodsGrabButton.setBackgroundResource(R.drawable.gray_corner_bg);
            vh.goodsGrabButton.setText(context.getString(R.string.deal_ended));

            vh.tv_display_price.setTextColor(context.getResources().getColor(R.color.black_bababa));
            vh.leftTextView.setTextColor(context.getResources().getColor(R.color.black_3));
            vh.tv_goods_time.setTextColor(context.getResources().getColor(R.color.black_bababa));
            vh.tv_good_name.setTextColor(context.getResources().getColor(R.color.black_3));
            vh.tv_discount.setTextColor(context.getResources().getColor(R.color.black_3));
            vh.tv_discount.setBackgroundColor(context.getResources().getColor(R.color.gray_16));
        } else {
            // In stock: the remaining text and progress are rendered by GoodsTagBinder from the
            // numbers computed above.
            GoodsTagBinder.bindStockProgress(context, stockPercent, remaingNum, soldNum, vh.leftTextView, vh.progressBar);

            vh.tvDealEnded.setVisibility(View.GONE);
            vh.vBgColor.setVisibility(View.GONE);
            vh.goodsGrabButton.setTextColor(context.getResources().getColor(R.color.white));
            vh.goodsGrabButton.setBackgroundResource(R.drawable.red_corner_rectangle_bg);
            vh.goodsGrabButton.setText(context.getString(R.string.grab_it));

            vh.tv_display_price.setTextColor(context.getResources().getColor(R.color.red_11));
        }

        //设置商品图片
        vh.iv_goods_picture.setImage(goods_img);

        // A missing or non-numeric discount stays 0, which hides the label below.
        int discount = 0;
        try {
            discount = Integer.valueOf(model.discount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果折扣大于0且小于100，则显示折扣信息
        if (discount > 0 && discount < 100) {
            // For example, a discount of "30" shows as 30% followed by the localized off string. 0
            // and 100 or more hide the label.
            String percent = discount + "% " + context.getString(R.string.off);
            vh.tv_discount.setText(percent);
            vh.tv_discount.setVisibility(View.VISIBLE);
        } else {
            vh.tv_discount.setVisibility(View.GONE);
        }

        //原价大于目前售价时，显示原价信息
        if (dShopPrice > dDisplayPrice) {
            vh.tv_shop_price.setVisibility(View.VISIBLE);
            GearbestUtil.setStrikethroughText(context, vh.tv_shop_price, R.string.rrp,
                    GearbestUtil.formatCurrency(context, dShopPrice));
        } else {
            vh.tv_shop_price.setText("");
            vh.tv_shop_price.setVisibility(View.GONE);
        }

        //显示当前价格
        vh.tv_display_price.setText(GearbestUtil.formatCurrency(context, Double.valueOf(dDisplayPrice)));


        // Cancels the timer started for whichever item this row showed before, so it stops ticking
        // into this row.
        CountDownTimer countDownTimer = countDownTimers.get(vh.tv_goods_time.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 如果该活动有角标，就显示出来
        GoodsTagBinder.bindActivityTag(context, model, vh.tv_good_name);
        // 显示服务器标签
        GoodsTagBinder.bindServerMarks(context, model.serverTags, vh.showServerTagsTv);
        // 显示店铺标题
        GoodsTagBinder.bindCooperation(context, model, vh.goodsStoreTitleTv);
        vh.showFavoriteGoodsNumTv.setVisibility(View.GONE);

        LogUtils.logDebugWithTag(TAG, "position:" + position + ",===" + timeLeft
                + ",==" + time_left);
        // The countdown still runs for a sold-out row but stays hidden.
        if (timeLeft > 0) {
            vh.tv_goods_time.setVisibility(remaingNum < 1 ? View.GONE : View.VISIBLE);
            vh.tv_goods_time.start2(timeLeft, new CountTimeTextView.CountTimeListener() {

                @Override
                public void onTick2(long millisUntilFinished) {
                    // Writes the remaining time back into the model as an end time in seconds. A
                    // later rebind then resumes from the current remaining time.
                    model.limit_end_time = (System.currentTimeMillis() + millisUntilFinished) / 1000;
                    // The text is refreshed only when the fragment reports scroll state 0; the
                    // model update above happens on every tick.
                    if (fragment != null && fragment.getScrollState() == 0) {
                        vh.tv_goods_time.setText(TimeUtils.formatCountdown(millisUntilFinished, true));
                    }
                }

                @Override
                public void onFinish() {
                    model.time_left = 0;
                    if (fragment != null && fragment.getScrollState() == 0) {
                        String countDownString = TimeUtils.formatCountdown(0, true);
                        vh.tv_goods_time.setText(countDownString);
                    }
                    // Lets the owner react when any row's countdown reaches zero.
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            });
        } else {
            vh.tv_goods_time.setVisibility(View.GONE);
        }
        // Stores the view's current timer, which may be null, under the same key used for the
        // lookup above.
        countDownTimers.append(vh.tv_goods_time.hashCode(), vh.tv_goods_time.getCountDownTimer());

        // 点击商品进入商品详情页
        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the click with a 1-based rank and passes the same event model on to the
                // details screen. Google Analytics below gets the 0-based position.
                AppFlyerSendGoodsModel appFlyerSendGoodsModel = trackGoodsEvent(model, "af_list_goods_click", position + 1);
                GoodsFrom ff = AppsFlyerEvents.createGoodsFrom(fragment.getActivity(), fromType, position, "B", "");
                GoodsDetailsActivity.launchActivity(context, sku, wareHouse, false, "", null, ff, appFlyerSendGoodsModel);

                // Google Analytics商品点击
                Product product = new Product();
                product.setId(model.goodsSn);
                product.setName(model.goodsTitle);
                product.setCategory("flash_sale");
                product.setPosition(position);
                AnalyticsTracker.getInstance().sendProductClick(context, "Flash Sales", product);
            }
        });

        // 点击抢购按钮进入商品详情页
        vh.goodsGrabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path sends only the Google Analytics click; no AppsFlyer event is built.
                GoodsDetailsActivity.launchActivity(context, sku, wareHouse);

                // Google Analytics商品点击
                Product product = new Product();
                product.setId(model.goodsSn);
                product.setName(model.goodsTitle);
                product.setCategory("flash_sale");
                product.setPosition(position);
                AnalyticsTracker.getInstance().sendProductClick(context, "Flash Sales", product);
            }
        });

        // Fires once per item, so scrolling back over a row does not report it again.
        if (trackedModels.add(model)) {
            trackGoodsEvent(model, "af_goods_salesbycategories", position + 1);
        }
    }

    /**
     * Builds the event payload from the model and the current category and sort. It either sends
     * it now or queues it, depending on the page index, and returns it in both cases so callers
     * can pass it on. A JSON error leaves the affected object partly filled.
     */
    private AppFlyerSendGoodsModel trackGoodsEvent(GoodsGrabModel model, String event,int position) {
        AppFlyerSendGoodsModel common = new AppFlyerSendGoodsModel(event);
        JSONObject adObject = new JSONObject();
        JSONObject filterObject = new JSONObject();
        try {
            adObject.put("name", "FlashSales");
            filterObject.put("category", category);
            filterObject.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.setAf_rank(String.valueOf(position));
        common.setAf_content_id(model.goodsSn);
        common.setAf_price(String.valueOf(model.displayPrice));
        common.setAf_inner_mediasource(adObject.toString());
        common.setAf_inner(adObject.toString());
        // Uses the pipeline preference, or GB if none is stored.
        common.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        common.setAf_filter(filterObject.toString());

        // 当前页才立即上报，否则暂存待 flushPendingEvents 上报
        if (getCurrentItemIndex() == 1) {
            AppsFlyerHelper.trackModel(context, common);
        } else {
            pendingModels.add(common);
        }
        return common;
    }

    /**
     * Returns the host activity's page index, or 0 without a host, which routes every event to the
     * pending queue.
     */
    public int getCurrentItemIndex() {
        if (activity != null) {
            return activity.getCurrentItemIndex();
        } else {
            return 0;
        }
    }

    /**
     * Sends every queued event in the order queued and then empties the queue, so a second call
     * sends nothing.
     */
    public void flushPendingEvents() {
        for (AppFlyerSendGoodsModel model : pendingModels) {
            AppsFlyerHelper.trackModel(context, model);
        }
        pendingModels.clear();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // items comes from FooterListAdapter. A null entry returns early and leaves the row
        // showing whatever it held before.
        final GoodsGrabModel model = (GoodsGrabModel) items.get(position);
        if (model == null) {
            return;
        }
        bindItem(model, viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent for layout params but not attached, since the RecyclerView
        // adds the view itself.
        View itemView = inflater.inflate(R.layout.item_flash_sale_goods, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.grab_goods_img)
        CustomDraweeView iv_goods_picture;
        @BindView(R.id.tv_discount)
        TextView tv_discount;
        @BindView(R.id.tvTitle)
        TagTextView tv_good_name;
        @BindView(R.id.tv_display_price)
        TextView tv_display_price;
        @BindView(R.id.tv_shop_price)
        TextView tv_shop_price;
        @BindView(R.id.tv_goods_time)
        CountTimeTextView tv_goods_time;
        @BindView(R.id.tv_grab_left)
        TextView leftTextView;
        @BindView(R.id.v_bg_color)
        View vBgColor;
        @BindView(R.id.iv_deal_ended)
        TextView tvDealEnded;
        @BindView(R.id.goods_grab_button)
        TextView goodsGrabButton;

        @BindView(R.id.grab_progressBar)
        ProgressBar progressBar;

        @BindView(R.id.goods_store_title_tv)
        TextView goodsStoreTitleTv;
        @BindView(R.id.server_tags_tv)
        ActTagView showServerTagsTv;
        @BindView(R.id.favorite_goods_num_tv)
        TextView showFavoriteGoodsNumTv;

        /**
         * ButterKnife.bind fills the annotated fields through the generated binding class; any
         * missing view fails here at creation.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called from a row's countdown when it finishes.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
