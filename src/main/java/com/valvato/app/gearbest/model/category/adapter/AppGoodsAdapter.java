/*
 * Binds a mixed list of goods items and category banners into card views, picking one of six view
 * types from the item's class, whether a banner carries keywords, and the layout mode (0 for the
 * *_one layouts, anything else for the *_two layouts). getItemViewType picks the type code,
 * registerLayouts maps each code to a layout, and convert sends the item to bindGoods, bindBanner
 * or bindKeywords. Binding also sends analytics: a banner impression, a SKU view and an AppsFlyer
 * goods model on each bind, plus click events. Layout mode, category, sort, channel and the click
 * listener live in fields that are read at bind time, so rows that are already bound keep what
 * they showed until they are bound again.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.adapter.base.BaseCategoryAdapter;
import com.valvato.app.gearbest.model.category.adapter.base.CachingViewHolder;
import com.valvato.app.gearbest.model.category.bean.CategoryBannerModel;
import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.category.bean.HotWordModel;
import com.valvato.app.gearbest.model.category.fragment.AppGoodsFragment;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * only  app channel category fragment goods adapter
 **/
public class AppGoodsAdapter extends BaseCategoryAdapter {

    /**
     * Only goods card taps go to this listener; while it is null, tapping a card does nothing and
     * sends no click analytics.
     */
    private OnGoodsClickListener clickListener;
    /**
     * Supplies the page type name used in the banner impression and click events.
     */
    private AppGoodsFragment fragment;
    private Callback callback;
    /**
     * Category and sort are written into the af_filter JSON of every AppsFlyer goods model this
     * adapter builds.
     */
    private String category;
    private String sort;
    /**
     * Cast from the Context given to the constructor, so constructing the adapter throws
     * ClassCastException unless that context is a BaseActivity.
     */
    private BaseActivity activity;
    /**
     * 0 selects view types 0 to 2; any other value selects types 3 to 5, but the bind-time image
     * sizing and keyword folding check for exactly 1.
     */
    private int layoutMode;
    /**
     * Used as the analytics event category and the AppsFlyer "name" field; the value "clearance"
     * (in any letter case) also hides the coupon icon.
     */
    private String channel;
    /**
     * Passed to the SKU view event and to the goodsFrom string set on a goods item when it is
     * clicked.
     */
    private int sourceId;


    public AppGoodsAdapter(AppGoodsFragment fragment, Context activity, String channel, int source) {
        super(activity);
        this.fragment = fragment;
        this.activity = (BaseActivity) activity;
        //默认布局模式为1（*_two 布局），0 为 *_one 布局
        this.layoutMode = 1;
        this.channel = channel;
        this.sourceId = source;
    }

    public void setClickListener(OnGoodsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Only takes effect for rows bound after the change, because the view type and sizing are
     * worked out during binding.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Maps items to type codes: in mode 0 a goods item gives 0, a banner without keywords gives 1
     * and a banner with keywords gives 2; other modes give 3, 4 and 5 instead. Any other item
     * class falls through to 0, the *_one goods layout, even outside mode 0.
     */
    @Override
    public int getItemViewType(Object item, int position) {

        if (layoutMode == 0) {

            if (item instanceof CategoryBannerModel) {
                // A banner that has keywords is drawn as a keyword cloud, not as a banner picture.
                if (((CategoryBannerModel) item).keywordList.size() > 0) {
                    return 2;
                } else {
                    return 1;
                }
            }

            if (item instanceof CategoryGoodsModel) {
                return 0;
            }
        } else {

            if (item instanceof CategoryBannerModel) {
                if (((CategoryBannerModel) item).keywordList.size() > 0) {

                    return 5;
                } else {

                    return 4;
                }

            }

            if (item instanceof CategoryGoodsModel) {

                return 3;
            }


        }
        return 0;
    }


    /**
     * The keys must stay in step with the codes returned by getItemViewType, or a type would have
     * no layout.
     */
    @Override
    public void registerLayouts(SparseIntArray layouts) {
        layouts.put(0, R.layout.app_common_good_one);

        layouts.put(1, R.layout.item_appgoods_banner_one);
        layouts.put(2, R.layout.item_search_hot);

        layouts.put(3, R.layout.app_common_good_two);

        layouts.put(4, R.layout.item_appgoods_banner_two);

        layouts.put(5, R.layout.item_search_hot_two);

    }

    /**
     * Switches on the view type resolved for the position rather than inspecting the item again,
     * so each case casts the item to the class that getItemViewType matched for that code.
     */
    @Override
    protected void convert(CachingViewHolder holder, final int position, Object item) {

        switch (getItemViewType(position)) {


            case 0:
                final CategoryGoodsModel model = (CategoryGoodsModel) item;
                if (model != null) {
                    bindGoods(model, holder, position);
                }
                break;


            case 1:
                final CategoryBannerModel bannerModel = (CategoryBannerModel) item;
                bindBanner(bannerModel, holder, position);
                break;


            case 2:
                final CategoryBannerModel bannerModel2 = (CategoryBannerModel) item;
                bindKeywords(bannerModel2, holder, position);
                break;

            case 3:


                final CategoryGoodsModel model3 = (CategoryGoodsModel) item;
                if (model3 != null) {
                    bindGoods(model3, holder, position);
                }
                break;


            case 4:

                final CategoryBannerModel bannerModel4 = (CategoryBannerModel) item;
                bindBanner(bannerModel4, holder, position);

                break;


            case 5:
                // keywords

                final CategoryBannerModel bannerModel5 = (CategoryBannerModel) item;
                bindKeywords(bannerModel5, holder, position);

                break;

        }
    }

    /**
     * Clears the FlexboxLayout and inflates one TextView for each of the first end entries, so end
     * must not be larger than the list size. Null entries are skipped but still count toward end,
     * so fewer than end chips can appear. Each chip opens the word's deep link when it has one.
     */
    private void addHotWords(FlexboxLayout hotListView, List<HotWordModel> hotWordList, int end) {

        hotListView.removeAllViews();

        for (int i = 0; i < end; i++) {
            final HotWordModel hotWord = hotWordList.get(i);
            if (hotWord != null) {
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_search_hot_word, null);
                textView.setActivated(true);
                textView.setText(hotWord.title);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(hotWord.deep_link)) {
                            LinkRouter.openLink(activity, hotWord.deep_link);
                        }
                    }
                });

                hotListView.addView(textView);
            }

        }
    }


    /**
     * Fills the picture, title and description only when each value is non-empty. An empty value
     * leaves whatever the recycled view already shows.
     */
    private void bindBanner(final CategoryBannerModel bannerModelq, CachingViewHolder holder, final int position) {

        final CustomDraweeView imageView = (CustomDraweeView) holder.getView(R.id.iv_pic);
        TextView textViewTitle = (TextView) holder.getView(R.id.tv_banner_title);

        TextView textViewContent = (TextView) holder.getView(R.id.tv_banner_content);
        Button viewMore = (Button) holder.getView(R.id.view_more);
        final View bannerView = holder.itemView;

        final String bannerPic = bannerModelq.bannerPic;
        final String bannerLink = bannerModelq.bannerLink;
        final String bannerTitle = bannerModelq.bannerTitle;
        final String bannerDes = bannerModelq.bannerDescription;


        if (!TextUtils.isEmpty(bannerPic)) {
            imageView.setImage(bannerPic);
        }
        if (!TextUtils.isEmpty(bannerTitle)) {
            textViewTitle.setText(bannerTitle);
        }
        if (!TextUtils.isEmpty(bannerDes)) {
            textViewContent.setText(bannerDes);
        }

        // Sent on every bind, so scrolling a banner back into view sends another impression; the
        // rank is position + 1, counting from 1.
        AppsFlyerEvents.sendBannerImpression(
                //General data
                activity,
                //Banner data
                bannerModelq.tracking_title,
                bannerModelq.bannerTitle,

                fragment.getPageTypeName(),
                fragment.getPageTypeName(),
                bannerModelq.bannerId,
                null,
                String.valueOf(position + 1),
                "Banner_M",
                "B_1", null, null);


        // Only the "view more" button is clickable; the rest of the banner has no listener here.
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event returns AppsFlyerInfos, which is handed to LinkRouter so the
                // opened link carries the attribution data.
                AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(
                        //General data
                        activity,
                        //Banner data
                        bannerModelq.tracking_title,
                        bannerModelq.bannerTitle,

                        fragment.getPageTypeName(),
                        fragment.getPageTypeName(),
                        bannerModelq.bannerId,
                        null,
                        String.valueOf(position + 1),
                        "Banner_M",
                        "B_1", null, null);

                AnalyticsTracker.getInstance().sendPromotionClickWithoutId("Category_ban_" + bannerModelq.bannerTitle, bannerModelq.bannerLink, "banner_" + (position + 1));

                LinkRouter.openLink(activity, bannerLink, appsFlyerInfos);


            }
        });


        // In mode 1 the picture is made square, with both sides set to the popup width.
        if (layoutMode == 1) {

            int width = GearbestUtil.getPopupWidth(bannerView.getContext());
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = width;
        }

    }


    /**
     * Tag 1 on the more-arrow means collapsed and tag 2 means expanded. Mode 0 adds every word and
     * folds by limiting the Flexbox to one line; mode 1 folds by adding only the first 5 words.
     * Example: with 8 words in mode 1, 5 show, a tap shows all 8, and a second tap goes back to 5.
     * The arrow shows only when there are more than 5 words.
     */
    private void bindKeywords(final CategoryBannerModel item, CachingViewHolder holder, int position) {

        final List<HotWordModel> hotWordsModels = item.keywordList;
        final ImageView ivMore = (ImageView) holder.getView(R.id.iv_more);
        final FlexboxLayout hotListView = (FlexboxLayout) holder.getView(R.id.search_hot_list);

        // Cleared and reset to the collapsed tag and icon first, because a recycled holder may
        // still hold another banner's chips or an expanded state.
        hotListView.removeAllViews();

        ivMore.setTag(1);
        ivMore.setImageResource(R.drawable.search_expand);
        if (hotWordsModels != null && hotWordsModels.size() > 0) {

            final int size = hotWordsModels.size();
            if (size > 5) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }

            ivMore.setTag(1);

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Object tag = ivMore.getTag();

                    // The tag holds a boxed Integer, so equals(1) compares it to the value 1
                    // rather than by reference.
                    if (tag.equals(1)) {

                        ivMore.setTag(2);
                        ivMore.setImageResource(R.drawable.search_collapse);

                        if (layoutMode == 0) {

                            // Expanding in mode 0 only lifts the line limit, because every word
                            // was already added during binding.
                            hotListView.setMaxLine(Integer.MAX_VALUE);
                        } else {

                            // Expanding in mode 1 rebuilds the chips with the full list size.
                            addHotWords(hotListView, hotWordsModels, size);
                        }


                    } else {

                        ivMore.setTag(1);
                        ivMore.setImageResource(R.drawable.search_expand);
                        if (layoutMode == 0) {

                            hotListView.setMaxLine(1);
                        } else {

                            addHotWords(hotListView, hotWordsModels, 5);
                        }
                    }

                }
            });
            hotListView.setVisibility(View.VISIBLE);
            if (layoutMode == 0) {

                // Resetting to one line on every bind means a recycled mode 0 row always starts
                // collapsed.
                hotListView.setMaxLine(1);
            }

            hotListView.setFlexDirection(FlexDirection.ROW);
            hotListView.setFlexWrap(FlexWrap.WRAP);
            hotListView.setDividerDrawable(ContextCompat.getDrawable(activity, R.drawable.item_divider_sku));
            hotListView.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);

            if (layoutMode == 1) {

                // Mode 1 starts collapsed at 5 words; when there are 5 or fewer, all of them are
                // added and the arrow stays hidden.
                if (size > 5) {
                    addHotWords(hotListView, hotWordsModels, 5);
                } else {
                    addHotWords(hotListView, hotWordsModels, size);
                }
            } else {
                addHotWords(hotListView, hotWordsModels, size);
            }

        } else {
            // An empty or null keyword list hides the cloud. The arrow keeps its earlier
            // visibility but gets no new click listener.
            hotListView.setVisibility(View.GONE);
        }
    }


    private void bindGoods(final CategoryGoodsModel item, CachingViewHolder holder, final int position) {
        final CustomDraweeView imgPic = (CustomDraweeView) holder.getView(R.id.iv_pic);
        final TextView tvDiscount = (TextView) holder.getView(R.id.tv_discount);
        final ImageView ivCoupon = (ImageView) holder.getView(R.id.iv_coupon);
        final ImageView ivPhone = (ImageView) holder.getView(R.id.iv_phone);
        final ActTagView tvPriceType = (ActTagView) holder.getView(R.id.tv_price_type);
        final TagTextView tvGoodName = (TagTextView) holder.getView(R.id.tv_good_name);
        final TextView tvSale = (TextView) holder.getView(R.id.tv_display_price);
        final TextView tvCoupon = (TextView) holder.getView(R.id.tv_coupon);
        final ConstraintLayout container = (ConstraintLayout) holder.getView(R.id.con_container);
        FrameLayout cardView = (CardView) holder.getView(R.id.cv_container);

        final View view = holder.itemView;


        final String name = GearbestUtil.unescapeQuotes(item.goodsTitle);

        final int goodsStatus = item.goodsStatus;

        // A null or non-numeric discount is caught and leaves discount at 0, which hides the badge
        // further down.
        final String strDiscount = item.discount;
        LogUtils.logDebug("search_discount:" + strDiscount);
        int discount = 0;

        try {
            discount = Integer.parseInt(strDiscount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String coverImg = item.goodsImage;
        String priceType = item.priceType;
        String display_price = GearbestUtil.formatCurrency(activity, item.displayPrice);

        // Falls back to the first entry of the coupons list when there is no single coupon. That
        // fallback only decides whether the coupon icon shows.
        Coupon coupon = item.coupon;

        if (coupon == null) {
            if (item.coupons != null && item.coupons.size() > 0) {
                coupon = item.coupons.get(0);
            }
        }

        // The text label is used only for item.coupon itself with a non-zero type, and the icon is
        // hidden while the label shows.
        if (item.coupon != null && item.coupon.getType() != 0) {
            ivCoupon.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setText(GearbestUtil.getCouponDescription(activity, item.coupon));

        } else {
            tvCoupon.setVisibility(View.GONE);
            if ("clearance".equalsIgnoreCase(channel)) {
                ivCoupon.setVisibility(View.GONE);
            } else {
                ivCoupon.setVisibility(coupon == null ? View.GONE : View.VISIBLE);
            }

        }
        // 如果item.clothCat==1则使用item.goodsClothImage
        if (item.clothCat == 1 && !TextUtils.isEmpty(item.goodsClothImage)) {
            coverImg = item.goodsClothImage;
        }
        // The URL last loaded is cached in the view tag, so binding the same image again does not
        // reload it.
        if (!coverImg.equals(imgPic.getTag(R.id.iv_pic))) {
            imgPic.setImage(coverImg);
            imgPic.setTag(R.id.iv_pic, coverImg);
        }

        // Name tag order: an active tag with a title or logo comes first (show type 1 uses the
        // logo, 2 uses the title and colours, other values give the plain name), then the
        // activityTag string, then the plain name.
        final ActivityTag activeTag = item.activeTags;

        if (activeTag != null && (!TextUtils.isEmpty(activeTag.getTitle()) || !TextUtils.isEmpty(activeTag.getLogo()))) {
            tvGoodName.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (activeTag != null && !TextUtils.isEmpty(activeTag.getUrl())) {
                        LinkRouter.openLink(activity, activeTag.getUrl());
                    }
                }
            });

            if (activeTag.getShowType() == 1 && !TextUtils.isEmpty(activeTag.getLogo())) {
                tvGoodName.setLogoTag(activeTag.getLogo(), name);
            } else if (activeTag.getShowType() == 2 && !TextUtils.isEmpty(activeTag.getTitle())) {
                tvGoodName.setTitleTag(activeTag.getTitle(), name);
                tvGoodName.setTagColors(activeTag.getBackgroundColor(), activeTag.getBoardColor(), activeTag.getTitleColor());
            } else {
                tvGoodName.setText(name);
            }
        } else if (!TextUtils.isEmpty(item.activityTag)) {

            tvGoodName.setLogoTag(item.activityTag, name);
            tvGoodName.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.activityTagUrl)) {
                        LinkRouter.openLink(activity, item.activityTagUrl);
                    }
                }
            });
        } else {
            tvGoodName.setText(name);
        }


        tvSale.setText(display_price);

        // Only values from 1 to 99 show a badge; for example "35" gives "35% " followed by the off
        // string, while 0 or 100 hide it.
        if (discount > 0 && discount < 100) {
            tvDiscount.setText(discount + "% " + activity.getString(R.string.off));
            tvDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscount.setVisibility(View.GONE);
        }

        // -1 means no price type; null, "", "null" and unparsable strings all keep -1.
        int type = -1;

        try {
            if (priceType != null) {
                if (!"".equals(priceType) && !"null".equals(priceType)) {
                    type = Integer.parseInt(priceType);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Colours and the phone icon are reset on every bind, because a recycled view may still
        // carry a previous item's server tag colours or phone icon.
        tvPriceType.applyDefaultColors();
        ivPhone.setVisibility(View.GONE);
        // Status 5 replaces the price text. Status 4 shows the notice-arrival label and hides the
        // discount. Every other status hides the label, though the price type or server tag below
        // may show it again.
        switch (goodsStatus) {
            case 5://coming soon
                tvSale.setText(R.string.come_soon);
                break;
            case 4: //notice arrival
                tvPriceType.setText(R.string.txt_notice_arrival);
                tvPriceType.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(View.GONE);
                break;
            default:
                tvPriceType.setVisibility(View.GONE);
                break;
        }

        // Types 1, 2 and 7 overwrite the label text set for status 4. Type 3 only shows the phone
        // icon. Type 11 replaces whatever name tag was set above with the super deals drawable,
        // whose tap opens the flash sales screen.
        if (type != -1) {
            switch (type) {
                case 1:
                    tvPriceType.setText(R.string.detail_email_only);
                    tvPriceType.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    tvPriceType.setText(R.string.detail_presale);
                    tvPriceType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ivPhone.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    tvPriceType.setText(R.string.activity_flashsale_label);
                    tvPriceType.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    tvGoodName.setDrawableTag(R.drawable.super_deals_tag, name);
                    tvGoodName.setOnTagClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            activity.startActivity(FlashSalesActivity.getStartIntent(activity, 0, null));
                        }
                    });

                    break;
                default:
                    break;
            }
        }

        // The click listener is cleared before it is attached again conditionally, so a recycled
        // label does not keep a previous item's link.
        tvPriceType.setOnClickListener(null);

        final List<GoodsServerMarks> serverTags = item.serverTags;

        // Only the first server tag is used, and it overrides the label text and colours chosen
        // above.
        if (serverTags != null && serverTags.size() > 0) {

            final GoodsServerMarks marks = serverTags.get(0);
            if (marks != null) {

                tvPriceType.setVisibility(View.VISIBLE);
                tvPriceType.setTagColorStrings(marks.backgroundColor, marks.boardColor, marks.titleColor);
                tvPriceType.setText(marks.tagTitle);
                tvPriceType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(marks.url)) {
                            LinkRouter.openLink(activity, marks.url);
                        }
                    }
                });

            }
        }


        // Sent on every bind, so the same SKU can be recorded many times while the list scrolls.
        AppsFlyerEvents.recordSkuView(activity,
                sourceId, "B", item.goodsSn);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    String eventName = "af_list_goods_click";
                    // Rank is position + 1, so the first card reports rank 1.
                    AppFlyerSendGoodsModel model = buildAfGoodsModel(item, eventName, position + 1);


                    //定义goodsfrom
                    item.goodsFrom = AppsFlyerEvents.createGoodsFrom(activity, sourceId, position, "B", "");
                    clickListener.onCategoryGoodsClick(v, item, model);

                    AnalyticsTracker.getInstance().sendEvent(channel, "Item", "To details", item.goodsSn);

                }
            }
        });



        // In mode 1 the image is square at the popup width; cloth items use a 400:532 ratio, so a
        // width of 400 px gives a height of 532 px.
        if (layoutMode == 1) {

            boolean isCloth = item.clothCat == 1;

            int width = GearbestUtil.getPopupWidth(activity);

            int height = width;
            if (isCloth) {

                width = GearbestUtil.getPopupWidth(view.getContext());
                height = (int) ((float) width * Float.valueOf(532) / Float.valueOf(400));
            }


            imgPic.getLayoutParams().width = width;
            imgPic.getLayoutParams().height = height;
        }
        // Builds and sends a second AppsFlyer model on every bind under a different event name;
        // the returned model is not used.
        buildAfGoodsModel(item, "af_goods_app_common", position + 1);
    }


    /**
     * Fills a model with the SKU, price, rank and country code (the stored pipeline preference,
     * defaulting to "GB"), sends it through AppsFlyerHelper and returns it. The same channel JSON
     * goes into both the inner media source and inner fields. org.json drops keys whose value is
     * null, so a null category or sort is left out of the filter JSON.
     */
    private AppFlyerSendGoodsModel buildAfGoodsModel(CategoryGoodsModel item, String eventName, int position) {

        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(eventName);
        JSONObject jsonObject = new JSONObject();
        JSONObject filter = new JSONObject();
        try {
            jsonObject.put("name", channel);
            filter.put("category", category);
            filter.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        model.setAf_content_id(item.goodsSn);
        model.setAf_price(item.displayPrice);
        model.setAf_rank(String.valueOf(position));
        model.setAf_inner_mediasource(jsonObject.toString());
        model.setAf_inner(jsonObject.toString());

        model.setAf_country_code(AppPrefs.getStringPrefWithDefault(activity, AppPrefs.pipeline, "GB"));

        model.setAf_filter(filter.toString());

        AppsFlyerHelper.trackModel(activity, model);

        return model;
    }


    /**
     * Declares no methods; the adapter only stores an instance of it.
     */
    public interface Callback {
    }
}
