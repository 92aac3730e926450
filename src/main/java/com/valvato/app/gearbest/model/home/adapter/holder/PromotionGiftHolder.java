/*
 * Binds one promotion-gift row in a RecyclerView: a title, then either a coupon block or HTML
 * description text, then a four-column grid of gift goods that can be expanded. The constructor
 * looks up the child views and sets the grid's layout manager once, and bindGift must then be
 * called for each row shown. bindGift fills the text, decides whether the description is tappable,
 * and splits the goods list into a first page and a remainder. The goodsAdapter, moreGoods and
 * expanded fields carry that split to the view-more click listener, which either appends the
 * remainder or calls trimGoods, and flips the arrow and label.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.cart.activity.BuyTogetherActivity;
import com.valvato.app.gearbest.model.home.adapter.PromotionGiftGoodsAdapter;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.model.home.bean.PromotionGift;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠品活动条目：标题、礼券信息与赠品商品列表
 */

public class PromotionGiftHolder extends RecyclerView.ViewHolder {

    private Context context;
    //赠品的标题
    private TextView giftTitle;
    //赠品的描述内容
    private TextView giftContent;
    //赠品匹配的礼券
    private View couponLayout;
    private TextView couponTag;
    private TextView couponName;
    private TextView couponSuffix;
    private TextView couponDesc;

    //更多的商品列表
    private RecyclerView moreList;
    //查看更多布局
    private View viewMoreLayout;
    //查看更多文字
    private TextView viewMoreText;
    //查看更多箭头
    private ImageView viewMoreArrow;

    /**
     * Replaced with a new adapter on every bind that has goods, so a recycled holder never shows
     * another row's items.
     */
    private PromotionGiftGoodsAdapter goodsAdapter;
    /**
     * Goods from index getPageSize() onward; empty when the whole list fits on the first page.
     * Appended to the adapter on expand.
     */
    private ArrayList<PromotionGift.Goods> moreGoods;
    /**
     * True while moreGoods is appended; the view-more listener reads it to choose between
     * appending and trimming.
     */
    private boolean expanded;

    public PromotionGiftHolder(final Context context, View itemView) {
        super(itemView);
        this.context = context;

        giftTitle = (TextView) itemView.findViewById(R.id.tv_gift_title);
        giftContent = (TextView) itemView.findViewById(R.id.tv_gift_content);
        couponLayout = itemView.findViewById(R.id.layout_coupon_content);
        couponTag = (TextView) itemView.findViewById(R.id.tv_coupon_tag);
        couponName = (TextView) itemView.findViewById(R.id.tv_coupon_name);
        couponSuffix = (TextView) itemView.findViewById(R.id.tv_coupon_suffix);
        couponDesc = (TextView) itemView.findViewById(R.id.tv_coupon_desc);
        moreList = (RecyclerView) itemView.findViewById(R.id.rv_more);
        viewMoreLayout = itemView.findViewById(R.id.layout_view_more);
        viewMoreText = (TextView) itemView.findViewById(R.id.tv_view_more);
        viewMoreArrow = (ImageView) itemView.findViewById(R.id.iv_view_more);

        // Four columns, vertical, not reversed; set once here so each bind only has to swap the
        // adapter.
        moreList.setLayoutManager(new GridLayoutManager(context, 4, OrientationHelper.VERTICAL, false));

    }

    /**
     * 绑定赠品数据
     *
     * @param gift 赠品数据
     */
    public void bindGift(final PromotionGift gift) {
        giftTitle.setText(gift.getTitle());

        //赠送的是礼券时显示礼券信息
        List<Coupon> returnCoupon = gift.getReturnCoupon();
        // Only a non-empty coupon list switches the row into coupon mode; null or empty falls
        // through to the HTML content.
        if (returnCoupon != null && returnCoupon.size() > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            // Only the first coupon is displayed, even if the list has several.
            Coupon coupon = returnCoupon.get(0);
            giftContent.setText(context.getString(R.string.orders_earn_coupons_new));
            // The suffix text must be set before the next lines measure it, or the width would
            // come from the previous text.
            couponSuffix.setText("[" + context.getString(R.string.label_coupon) + "]");
            // The tag's width is its measured text plus two dimen_5 paddings; the tag text itself
            // comes from the layout and is not changed here.
            float couponTagWidth = couponTag.getPaint().measureText(couponTag.getText().toString()) + context.getResources().getDimensionPixelSize(R.dimen.dimen_5) * 2;
            float couponSuffixWidth = couponSuffix.getPaint().measureText(couponSuffix.getText().toString());
            float couponTitlePadding = context.getResources().getDimensionPixelSize(R.dimen.dimen_5) * 2 + context.getResources().getDimensionPixelSize(R.dimen.dimen_10) * 2;
            // The name gets whatever width is left on screen after the tag, suffix and paddings;
            // the float result is truncated and one more pixel is taken off. For example, on a
            // 1080 px screen with a 100 px tag, a 60 px suffix and 40 px padding, 1080 - 100 - 60
            // - 40 = 880, so the name is capped at 879 px.
            int maxWidth = (int) (DisplayUtils.getScreenWidth(context) - couponTagWidth - couponSuffixWidth - couponTitlePadding) - 1;
            couponName.setMaxWidth(maxWidth);
            couponName.setText(coupon.getCouponName());
            String couponDescText = GearbestUtil.getCouponDescription(context, coupon);
            couponDesc.setText(couponDescText);
        } else {
            couponLayout.setVisibility(View.GONE);
            String content = gift.getContent();
            // A null content string is shown as empty text.
            if (content == null) {
                content = "";
            }
            giftContent.setText(Html.fromHtml(content));
        }

        //活动类型为5或不显示凑单链接时，去掉箭头且不可点击
        if ((gift.getActivityType() != 5) && !"0".equals(gift.getShowComposeGoodLink())) {
            giftContent.setEnabled(true);
            giftContent.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.label_arrow, 0);
        } else {
            // With the view disabled, the click listener set below does not fire, so only the
            // enabled case navigates.
            giftContent.setEnabled(false);
            giftContent.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
        }

        //点击赠品描述的文字跳转
        giftContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = gift.getUrl();
                // With no URL, the buy-together screen is opened directly with the gift's activity
                // id, warehouse code and activity type.
                if (StringUtils.isBlankOrNull(url)) {
                    context.startActivity(BuyTogetherActivity.getStartIntent(context, gift.getActivityId(), gift.getWarehouseCode(), gift.getActivityType()));
                } else {
                    boolean result = LinkRouter.openLink(context, url);
                    // When LinkRouter reports that it could not open the URL, the same
                    // buy-together screen is used as the fallback.
                    if (!result) {
                        context.startActivity(BuyTogetherActivity.getStartIntent(context, gift.getActivityId(), gift.getWarehouseCode(), gift.getActivityType()));
                    }
                }
            }
        });

        ArrayList<PromotionGift.Goods> goodsList = gift.getGoodsList();
        // The view-more control shows only for more than eight goods, a count fixed here.
        if (goodsList != null && goodsList.size() > 8) {
            viewMoreLayout.setVisibility(View.VISIBLE);
        } else {
            viewMoreLayout.setVisibility(View.GONE);
        }

        if (goodsList != null && goodsList.size() != 0) {
            moreList.setVisibility(View.VISIBLE);
            goodsAdapter = new PromotionGiftGoodsAdapter(context);
            moreList.setAdapter(goodsAdapter);
            ArrayList<PromotionGift.Goods> defaultGoods = new ArrayList<>();
            moreGoods = new ArrayList<>();
            int goodsSize = goodsList.size();
            // Copies the first min(getPageSize(), size) goods into the page shown at first.
            for (int i = 0; i < goodsAdapter.getPageSize() && i < goodsSize; i++) {
                defaultGoods.add(goodsList.get(i));
            }
            // Copies everything after the first page into moreGoods. For example, if getPageSize()
            // returned 8 and there were 11 goods, indexes 0 to 7 go to defaultGoods and 8 to 10 to
            // moreGoods; with 5 goods this loop does not run.
            for (int i = goodsAdapter.getPageSize(), size = goodsList.size(); i < size; i++) {
                moreGoods.add(goodsList.get(i));
            }
            goodsAdapter.appendGoods(defaultGoods);
            // Label and arrow are reset together with the flag so a recycled row does not keep an
            // expanded look.
            expanded = false;
            viewMoreText.setText(R.string.seemore);
            viewMoreArrow.setRotation(0f);

            viewMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // expanded is reset on bind, so a recycled row starts in the collapsed state
                    // with the collapsed list.
                    if (expanded) {
                        goodsAdapter.trimGoods();
                        viewMoreText.setText(R.string.seemore);
                        // Rotates the arrow back from 180 to 0 degrees over 300 ms, the reverse of
                        // the expand animation.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewMoreArrow,
                                View.ROTATION, 180f, 0f);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                    } else {
                        goodsAdapter.appendGoods(moreGoods);
                        viewMoreText.setText(R.string.seeless);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewMoreArrow,
                                View.ROTATION, 0f, 180f);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                    }
                    // Toggled only after the branch has run, so the next tap takes the opposite
                    // branch.
                    expanded = !expanded;
                }
            });
        } else {
            // With no goods the grid is hidden; the view-more layout was already hidden by the
            // size check above.
            moreList.setVisibility(View.GONE);
        }
    }
}
