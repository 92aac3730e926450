/*
 * Backs a BaseAdapter with recommended goods, inflating item_goods_recommend and reusing rows
 * through a CartRecommendViewHolder kept as the view tag. Each getView fills the row and
 * alternates side padding by position. It also sends a GA impression under the Account screen and
 * an af_goods_account_rec AppsFlyer display event, then wires a click that stores source data and
 * opens goods details. The tracking labels are fixed: GA always reports Account, while the
 * AppsFlyer header always names Cart with type Recommend_Cart.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.cart.adapter.holder.CartRecommendViewHolder;
import com.valvato.app.gearbest.model.cart.bean.CartRecommendBean;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用以显示推荐商品信息的ListAdapter
 *
 */
public class CartRecommendListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Fixed labels: cartSource fills the AppsFlyer header name, accountSource is the GA screen
     * name, and accountRecommendEvent is the display event sent on each getView.
     */
    private String cartSource = "Cart";
    private String accountSource = "Account";
    private String accountRecommendEvent = "af_goods_account_rec";
    /**
     * Pixel size of dimen_12, read once in the constructor and applied as one-sided padding on
     * each row.
     */
    private int imagePadding;//条目两边的padding
    /**
     * Starts empty, so getCount returns 0 before any data is set.
     */
    private List<CartRecommendBean> recommendBeans = new ArrayList<>();//推荐商品信息 

    public CartRecommendListAdapter(Context context) {
        this.context = context;
        imagePadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_12);
    }

    /**
     * Replaces the list reference without notifying, so the view only shows the new data after
     * notifyDataSetChanged. A null list would make getCount throw.
     */
    public void setRecommendBeans(List<CartRecommendBean> recommendBeans) {
        this.recommendBeans = recommendBeans;
    }

    @Override
    public int getCount() {
        return recommendBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return recommendBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, final View view, ViewGroup viewGroup) {
        CartRecommendViewHolder viewHolder;
        View itemView;
        final CartRecommendBean bean;
        // A null view means there is nothing to recycle, so a row is inflated and its holder
        // stored in the tag. Otherwise the holder stored earlier is read back from the tag.
        if (view == null) {
            itemView = View.inflate(context, R.layout.item_goods_recommend, null);
            viewHolder = new CartRecommendViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            itemView = view;
            viewHolder = (CartRecommendViewHolder) view.getTag();
        }

        bean = recommendBeans.get(position);
        //修改图片的高宽使两者一致
        resizeImage(viewHolder.rootView, viewHolder.iv_pic);
        viewHolder.iv_pic.setImage(bean.getGoodsImage());
        //设置条目的padding
        if (position % 2 == 0) {
            viewHolder.rootView.setPadding(imagePadding, 0, 0, 0);
        } else {
            viewHolder.rootView.setPadding(0, 0, imagePadding, 0);
        }
        viewHolder.tv_display_price.setText(GearbestUtil.formatCurrency(context, bean.getDisplayPrice()));

        // Shown only for 1 to 99 percent; for example, 15 shows "15% " plus the localized off
        // text. It is set to GONE otherwise so a reused row drops an old badge.
        if (bean.getDiscount() > 0 && bean.getDiscount() < 100) {//折扣
            String discount = bean.getDiscount() + "% " + context.getString(R.string.off);
            viewHolder.tv_discount.setText(discount);
            viewHolder.tv_discount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_discount.setVisibility(View.GONE);
        }

        //无论什么标签，最多两行
        viewHolder.tv_good_name.setLines(2);
        final ActivityTag activityTag = bean.getActivityTag();
        if (activityTag != null) {
            viewHolder.tv_good_name.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(activityTag.getUrl())) {
                        LinkRouter.openLink(context, activityTag.getUrl());
                    }
                }
            });
            // Type 1 with a logo puts an image tag before the title, and type 2 with a title adds
            // a styled text label. Otherwise the plain title is shown.
            if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
                viewHolder.tv_good_name.setImageTagText(activityTag.getLogo(), bean.getGoodsTitle());
            } else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {
                viewHolder.tv_good_name.setTagLabelText(activityTag.getTitle(), bean.getGoodsTitle());
                //设置边框，背景，文字颜色
                viewHolder.tv_good_name.setLabelStyle(
                        activityTag.getBackgroundColor(),
                        activityTag.getBoardColor(),
                        activityTag.getTitleColor());
            } else {
                viewHolder.tv_good_name.setText(bean.getGoodsTitle());
            }
        } else {
            //无活动标签
            viewHolder.tv_good_name.setText(bean.getGoodsTitle());
        }

        //手机专享价
        viewHolder.goods_mobile_price_image.setVisibility(bean.getPriceType() == 3 ? View.VISIBLE : View.GONE);

        //GA統計
        final Product product = new Product();
        // Sent on every getView with the zero-based position. Exceptions are printed and ignored
        // so the row still binds.
        try {
            product.setId(bean.getGoodsSn());
            product.setName(bean.getGoodsTitle());
            product.setPosition(position);
            AnalyticsTracker.getInstance().sendImpression(accountSource, product);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The AppsFlyer click event is sent first because its header string and empty filter are
        // what get stored and handed to the details screen. The GA click goes last, under the
        // Account screen.
        viewHolder.rootView.findViewById(R.id.cv_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计点击商品 af_list_goods_click
                AppFlyerSendGoodsModel model = createAppsFlyerModel(bean, "af_list_goods_click", position + 1);
                //保存来源数据
                String countryCode = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                GoodsStorage.getInstance(context).insertGoodsBts(bean.getWebGoodSn(), String.valueOf(bean.getDisplayPrice()), countryCode, model.getAf_inner_mediasource(), model.getAf_filter());
                GoodsBTS goodsBTS = new GoodsBTS(bean.getWebGoodSn(), String.valueOf(bean.getDisplayPrice()), countryCode, model.getAf_inner_mediasource(), model.getAf_filter(), System.currentTimeMillis());
                GoodsFrom goodsFrom = new GoodsFrom();
                goodsFrom.setGoodsBTS(goodsBTS);
                GoodsDetailsActivity.launchActivity(context, bean.getWebGoodSn(), bean.getWareCode(),"",
                        goodsFrom,
                        model);

                //统计点击商品GA数据
                AnalyticsTracker.getInstance().sendProductClick(context, accountSource, product);
            }
        });

        //统计推荐商品展示
        createAppsFlyerModel(bean, accountRecommendEvent, position + 1);

        return itemView;
    }

    /**
     * Sends one AppsFlyer event and returns the model. The header is always name Cart and type
     * Recommend_Cart, and rank is the one-based position, so row 0 gives rank 1 and af_rank "1".
     * The body stays empty, so af_filter is {}.
     */
    private AppFlyerSendGoodsModel createAppsFlyerModel(CartRecommendBean bean, String af_goods_app_common, int position) {

        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(af_goods_app_common);

        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();

        try {
            header.put("name", cartSource);
            //页面
            header.put("type", "Recommend_Cart");
            //排序
            header.put("rank", position);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        model.setAf_content_id(bean.getGoodsSn());
        model.setAf_price(String.valueOf(bean.getDisplayPrice()));
        model.setAf_inner_mediasource(header.toString());
        model.setAf_rank(String.valueOf(position));
        model.setAf_inner(header.toString());
        // GB is used when no pipeline preference is stored.
        model.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));

        model.setAf_filter(body.toString());
        AppsFlyerHelper.trackModel(context, model);


        return model;
    }

    /**
     * 使图片的宽度大小一样
     */
    private void resizeImage(View item, CustomDraweeView iv_pic) {
        //使图片的宽度大小一样
        if (item.getLayoutParams() != null && iv_pic.getLayoutParams() != null) {
            // Width and height are both set to the popup width, so the image is square. This runs
            // only when both views already have layout params.
            int wDevice = GearbestUtil.getPopupWidth(context);
            int w = wDevice;
            iv_pic.getLayoutParams().width = w;
            iv_pic.getLayoutParams().height = w;
        }
    }
}
