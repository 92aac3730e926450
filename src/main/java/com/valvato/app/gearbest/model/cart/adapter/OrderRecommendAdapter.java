/*
 * Shows recommended goods on the order-completed screen in a RecyclerView, with each row using
 * item_goods_recommend through the inner GoodsViewHolder. Binding a row first sends an
 * af_order_result_recommend AppsFlyer event, then fills the image, price, discount, tagged title
 * and mobile-price icon. Each row also gets a click handler that sends af_list_goods_click, stores
 * source data and opens goods details. The AppsFlyer header is fixed to OrderPayDone, and this
 * adapter sends no GA events.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.cart.bean.GoodsModel;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单完成页面的推荐适配器
 *
 */
public class OrderRecommendAdapter extends RecyclerView.Adapter {
    /**
     * Used for resources, preferences, tracking, launching details and the finishing check in
     * GoodsViewHolder.
     */
    private Context context;
    /**
     * Supplied by the caller and used for every row inflation.
     */
    private LayoutInflater inflater;
    /**
     * May be null until setGoodsList is called, and getItemCount treats null as empty.
     */
    private List<GoodsModel> goodsList;

    public OrderRecommendAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }


    @Override
    public int getItemCount() {
        // A null or empty list both yield 0; for example, five goods give 5.
        return goodsList != null && goodsList.size() != 0 ? goodsList.size() : 0;
    }

    /**
     * Only stores the reference, so the RecyclerView needs a notify call before it rebinds.
     */
    public void setGoodsList(List<GoodsModel> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        // The display event is sent before the row is filled, once per bind, with rank position +
        // 1.
        final GoodsModel model = goodsList.get(position);

        //统计app下单商品展示 af_order_result_recommend
        createAppsFlyerModel(model, "af_order_result_recommend", position + 1);

        viewHolder.resizeImage();
        viewHolder.picture.setImage(model.goodsImage);
        viewHolder.priceView.setText(GearbestUtil.formatCurrency(context, model.displayPrice));

        // The badge shows only for 1 to 99 percent; for example, 40 shows "40% " plus the off
        // text. Any other value sets it to GONE.
        if (model.discount > 0 && model.discount < 100) {//折扣
            String discount = model.discount + "% " + context.getString(R.string.off);
            viewHolder.discountView.setText(discount);
            viewHolder.discountView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discountView.setVisibility(View.GONE);
        }

        //无论什么标签，最多两行
        viewHolder.titleView.setLines(2);
        final ActivityTag activityTag = model.activityTag;
        if (activityTag != null) {
            viewHolder.titleView.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(activityTag.getUrl())) {
                        LinkRouter.openLink(context, activityTag.getUrl());
                    }
                }
            });
            // Type 1 with a logo shows an image tag, and type 2 with a title shows a styled label.
            // Any other case falls back to the plain title.
            if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
                viewHolder.titleView.setImageTagText(activityTag.getLogo(), model.goodsTitle);
            } else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {
                viewHolder.titleView.setTagLabelText(activityTag.getTitle(), model.goodsTitle);
                //设置边框，背景，文字颜色
                viewHolder.titleView.setLabelStyle(
                        activityTag.getBackgroundColor(),
                        activityTag.getBoardColor(),
                        activityTag.getTitleColor());
            } else {
                viewHolder.titleView.setText(model.goodsTitle);
            }
        } else {
            viewHolder.titleView.setText(model.goodsTitle);
        }

        // Price type 3 shows the mobile-price icon, and any other type hides it.
        viewHolder.priceImage.setVisibility(model.priceType == 3 ? View.VISIBLE : View.GONE);

        // The click sends af_list_goods_click, then stores that model's header and empty filter as
        // source data with the country code, which defaults to GB. It then opens the details
        // screen, passing the same data wrapped in a timestamped GoodsBTS.
        viewHolder.itemView.findViewById(R.id.cv_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFlyerSendGoodsModel afm = createAppsFlyerModel(model, "af_list_goods_click", position + 1);
                //保存来源数据
                String countryCode = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                GoodsStorage.getInstance(context).insertGoodsBts(model.webGoodSn, String.valueOf(model.displayPrice), countryCode, afm.getAf_inner_mediasource(), afm.getAf_filter());
                GoodsBTS goodsBTS = new GoodsBTS(model.webGoodSn, String.valueOf(model.displayPrice), countryCode, afm.getAf_inner_mediasource(), afm.getAf_filter(), System.currentTimeMillis());
                GoodsFrom goodsFrom = new GoodsFrom();
                goodsFrom.setGoodsBTS(goodsBTS);
                GoodsDetailsActivity.launchActivity(context, model.webGoodSn, model.wareCode,"",
                        goodsFrom,
                        afm);
            }
        });
    }

    /**
     * Builds and immediately sends one AppsFlyer event. Here rank goes into the header as a
     * string, so position 2 becomes "2", whereas the cart adapters put a number; af_rank is a
     * string in all three. The body is empty, so af_filter is {}.
     */
    private AppFlyerSendGoodsModel createAppsFlyerModel(GoodsModel model, String af_order_result_recomm, int position) {
        AppFlyerSendGoodsModel afm = new AppFlyerSendGoodsModel(af_order_result_recomm);

        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            header.put("name", "OrderPayDone");
            //页面
            header.put("type", "Recommend_OrderPayDone");
            //排序
            header.put("rank", String.valueOf(position));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        afm.setAf_content_id(model.goodsSn);
        afm.setAf_price(String.valueOf(model.displayPrice));
        afm.setAf_rank(String.valueOf(position));
        afm.setAf_inner_mediasource(header.toString());
        afm.setAf_inner(header.toString());
        afm.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));

        afm.setAf_filter(body.toString());
        AppsFlyerHelper.trackModel(context, afm);
        return afm;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.item_goods_recommend, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the id.
        return i;
    }


    /**
     * Non-static so resizeImage can read the adapter's context. Each view is looked up once, when
     * the holder is created.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        public CustomDraweeView picture;
        public TextView discountView;
        private TagTextView titleView;
        public TextView priceView;
        private ImageView priceImage;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            picture = (CustomDraweeView) itemView.findViewById(R.id.iv_pic);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
            titleView = (TagTextView) itemView.findViewById(R.id.tv_good_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_display_price);
            priceImage = (ImageView) itemView.findViewById(R.id.goods_mobile_price_image);
        }

        /**
         * Makes the picture a square of the popup width. It is skipped when
         * GearbestUtil.isActivityFinishing returns true or the picture has no layout params yet.
         */
        public void resizeImage() {
            //使图片的宽度大小一样
            if (!GearbestUtil.isActivityFinishing(context) && picture.getLayoutParams() != null) {
                int wDevice = GearbestUtil.getPopupWidth(context);
                int w = wDevice;
                picture.getLayoutParams().width = w;
                picture.getLayoutParams().height = w;
            }
        }

    }
}
