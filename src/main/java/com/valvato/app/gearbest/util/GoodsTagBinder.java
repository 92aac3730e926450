/*
 * Binds product-card views from model data: a promotion tag beside the goods title, a stock or
 * sold-percentage line with its progress drawable, the badge of the first server mark, and a shop
 * or brand link. Each method sets text, colors, drawables, visibility and click handlers on views
 * passed in by the caller. Tag and badge clicks go through LinkRouter with a URL from the model,
 * and shop and brand clicks start StoreActivity or BrandDetailActivity. bindServerMarks and
 * bindCooperation set visibility on every branch.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabModel;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.TagTextView;

import java.util.ArrayList;

/**
 * 页面中商品标签显示处理
 */

public class GoodsTagBinder {
    /**
     * 显示商品活动标签
     */
    public static void bindActivityTag(final Context context, final GoodsGrabModel model, final TagTextView textView) {
        //首先显示activeTags中logo或者title,
        // 如果没有,显示activityTag
        final ActivityTag activeTag = model.activeTags;
        // activeTags takes priority when it has a title or a logo; the legacy activityTag string
        // is used only when it doesn't.
        if (activeTag != null && (!TextUtils.isEmpty(activeTag.getTitle()) || !TextUtils.isEmpty(activeTag.getLogo()))) {
            // The click listener is attached before showType is checked, so it stays set even when
            // the plain-title branch below is taken.
            textView.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty URL, a tag click does nothing.
                    if (activeTag!=null&&!TextUtils.isEmpty(activeTag.getUrl())) {
                        LinkRouter.openLink(context,activeTag.getUrl());
                    }
                }
            });

            // showType 1 needs a logo and showType 2 needs a title. Any other pairing, such as
            // showType 1 with only a title, falls through to the plain goods title.
            if (activeTag.getShowType()==1&&!TextUtils.isEmpty(activeTag.getLogo())){//显示logo
                textView.setLogoTag(activeTag.getLogo(), model.goodsTitle);
            }else if (activeTag.getShowType()==2&&!TextUtils.isEmpty(activeTag.getTitle())){//显示title
                textView.setTextTag(activeTag.getTitle(), model.goodsTitle);
                textView.setTagColors(activeTag.getBackgroundColor(), activeTag.getBoardColor(),
                    activeTag.getTitleColor());
            }else {//没有标签
                textView.setText(model.goodsTitle);
            }
        }else if (!TextUtils.isEmpty(model.activityTag)){//显示标签文字
            // The legacy tag text is passed in the logo argument position of setLogoTag, and its
            // own URL is opened on click.
            textView.setLogoTag(model.activityTag, model.goodsTitle);
            textView.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null && !TextUtils.isEmpty(model.activityTagUrl)) {
                        LinkRouter.openLink(context,model.activityTagUrl);
                    }
                }
            });
        } else {
            textView.setText(model.goodsTitle);
        }

    }

    /**
     * 显示商品库存进度条
     */
    public static void bindStockProgress(Context context, int tips_stock, int goods_stock,
                                         final int tips_percentage ,final TextView  percentageTextView,
                                         final ProgressBar percentageProgressBar) {
        // Low stock is decided by tips_stock, but the "only left" text shows goods_stock. For
        // example, tips_stock 8 gives the red drawable and red text.
        if (tips_stock <=10) {
            percentageTextView.setText(context.getString(R.string.only_left, Integer.toString
                    (goods_stock)));
            percentageProgressBar.setProgressDrawable(context.getResources().getDrawable(R
                    .drawable.shape_progress_2)); // 设置进度条颜色
            percentageTextView.setTextColor(context.getResources().getColor(R.color.red_ff3333));
        } else {
            // 已售
            if(tips_percentage<5){
                percentageTextView.setVisibility(View.GONE);
                percentageProgressBar.setVisibility(View.GONE);
            }else {
                percentageTextView.setText(context.getString(R.string.sold_deals, String.valueOf(tips_percentage)));
                percentageProgressBar.setProgressDrawable(context.getResources().getDrawable(R
                .drawable.shape_progress_1)); // 设置进度条颜色
                percentageTextView.setTextColor(context.getResources().getColor(R.color.black_3));
            }
        }
    }

    /**
     * 每张图上面的标签
     */
    public static void bindServerMarks(Context context, ArrayList<GoodsServerMarks> marks,
                                       ActTagView actTagView) {
        if (marks != null && marks.size() > 0) {
            // Only the first mark is shown; any later marks in the list are ignored.
            final GoodsServerMarks mark = marks.get(0);
            actTagView.setVisibility(View.VISIBLE);
            actTagView.setColors(mark.backgroundColor, mark.boardColor, mark.titleColor);
            actTagView.setText(mark.tagTitle);

            // The listener captures this mark, so a click opens its URL; an empty URL does
            // nothing.
            actTagView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(mark.url)) {
                    LinkRouter.openLink(context, mark.url);
                }
            });
        }else {
            actTagView.setVisibility(View.GONE);
        }
    }

    public static void bindCooperation(final Context context, final GoodsGrabModel model,
                                       TextView coTextView) {
        // The view is made visible first and then hidden by any branch that lacks data, so every
        // bind sets its visibility again.
        coTextView.setVisibility(View.VISIBLE);
        // Type "1" is a shop and type "0" is a brand; any other value, including null, hides the
        // view at the end.
        if ("1".equalsIgnoreCase(model.cooperationType)) {//店铺
            // Both name and code must be non-blank, because the name is shown and the code is what
            // the click uses.
            if (StringUtils.isBlankOrNull(model.shopName)
                    || StringUtils.isBlankOrNull(model.shopCode)) {
                coTextView.setVisibility(View.GONE);
            } else {
                coTextView.setText(model.shopName);
                Drawable shopDrawable = ContextCompat.getDrawable(context, R.drawable.ic_store);
                // The icon goes on the start (left) side with its intrinsic bounds.
                coTextView.setCompoundDrawablesWithIntrinsicBounds(shopDrawable, null, null, null);
                coTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(StoreActivity.getStartIntent(context, model
                                .shopCode));
                    }
                });
            }
        } else if ("0".equalsIgnoreCase(model.cooperationType)) {
            if (StringUtils.isBlankOrNull(model.brandName)
                    || StringUtils.isBlankOrNull(model.brandCode)) {
                coTextView.setVisibility(View.GONE);
            } else {
                coTextView.setText(model.brandName);
                // Same as the shop branch, with the brand icon and a click that passes both brand
                // name and code.
                Drawable borderDrawable = ContextCompat.getDrawable(context, R.drawable.ic_brand);
                coTextView.setCompoundDrawablesWithIntrinsicBounds(borderDrawable, null, null,
                        null);
                coTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(BrandDetailActivity.getStartIntent(context, model
                                .brandName, model.brandCode));
                    }
                });
            }
        } else {
            coTextView.setVisibility(View.GONE);
        }
    }

}
