/*
 * Adapts a mixed list of category banners and goods for a search or category results screen. It
 * picks one of six row layouts from the item's class, whether a banner carries hot keywords, and
 * the list or grid display mode. Each bound row is made full-span when it sits in a staggered
 * grid, then gets its header views refreshed by bindEmptyState from the no-result, correction,
 * recommendation and cigarette-notice fields. Goods rows report an impression through
 * buildAppsFlyerModel, and taps leave the adapter as EventBus CategoryEvents or through the
 * OnGoodsClickListener and OnFavoriteListener callbacks. Binding reads these fields rather than
 * arguments, so applySearchModel and the setters must run before rows bind.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.account.phonezone.OnGoodsClickListener;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.adapter.base.BaseCategoryAdapter;
import com.valvato.app.gearbest.model.category.adapter.base.CachingViewHolder;
import com.valvato.app.gearbest.model.category.bean.CategoryBannerModel;
import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.category.bean.DataPostModel;
import com.valvato.app.gearbest.model.category.bean.HotWordModel;
import com.valvato.app.gearbest.model.category.bean.SearchModel;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.FlowLayout;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import de.greenrobot.event.EventBus;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the hooks BaseCategoryAdapter declares: registerLayouts maps view types to layout
 * resources, getItemViewType(Object,int) picks a type per item, and convert binds it.
 */
public class SearchResultAdapter extends BaseCategoryAdapter {
    /**
     * When false, buildAppsFlyerModel puts only the keyword into the inner JSON and leaves the
     * filter JSON empty.
     */
    private boolean trackingEnabled;
    private String keyword;
    private String sortType;
    private DataPostModel dataPostModel;
    /**
     * 0 selects the list layouts (types 0 to 2) and any other value the grid layouts (types 3 to
     * 5). This field is separate from the displayMode preference that bindEmptyState reads for the
     * toggle icon.
     */
    private int displayMode;
    /**
     * 0 labels banner impressions and clicks as Search; any other value labels them as Category
     * Detail.
     */
    private int pageType;
    private boolean searchMode;
    private String categoryName;
    private String catId;
    private boolean showRecommendation = false;
    private String recommendation;
    private String unknownPage;
    /**
     * Corrected keywords, rendered as tappable words when correctionType is 1.
     */
    private List<String> correctionList;
    /**
     * 1 switches the header to the correction layout; any other value shows the plain empty-state
     * icon.
     */
    private int correctionType;
    private String noSearchResult;
    private String noResultTip;
    /**
     * noSearchResult split on newlines by applySearchModel; it stays empty when the text has no
     * newline, and the whole text is shown instead.
     */
    private String[] noResultLines = new String[0];
    private String showingResultsInstead;
    private Context context;
    private String cigaretteNotice;
    /**
     * Sent as goods_nums in search-mode tracking.
     */
    private int goodsCount;
    private OnFavoriteListener listener;
    private OnGoodsClickListener clickCallback;

    /**
     * Starts in grid mode (1) and asks for stable ids.
     */
    public SearchResultAdapter(Context context, int pageType) {
        super(context);
        this.context = context;
        this.pageType = pageType;
        displayMode = 1;
        setHasStableIds(true);
    }

    /**
     * Uses the adapter's current displayMode field. List mode gives 0 for goods, 1 for a banner
     * without keywords and 2 for a banner with keywords; grid mode gives 3, 4 and 5 for the same
     * cases. For example, a banner with three hot words in grid mode yields 5. Any other item
     * class falls back to 0 in both modes.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        if (displayMode == 0) {
            if (data instanceof CategoryBannerModel) {
                List<HotWordModel> keywordList = ((CategoryBannerModel) data).keywordList;
                int listSize = keywordList != null ? keywordList.size() : 0;
                return listSize > 0 ? 2 : 1;
            } else if (data instanceof CategoryGoodsModel) {
                return 0;
            }
        } else {
            if (data instanceof CategoryBannerModel) {
                List<HotWordModel> keywordList = ((CategoryBannerModel) data).keywordList;
                if (keywordList != null && keywordList.size() > 0) {
                    return 5;
                } else {
                    return 4;
                }
            } else if (data instanceof CategoryGoodsModel) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Runs the base binding first. Every row, goods included, is then set to span all columns when
     * the layout manager is staggered. Finally the header views looked up through this same holder
     * are refreshed.
     */
    @Override
    public void bindViewHolderItem(CachingViewHolder holder, int position) {
        super.bindViewHolderItem(holder, position);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            p.setFullSpan(true);
        }
        // Setting the params back requests a layout, so the full-span change takes effect.
        holder.itemView.setLayoutParams(layoutParams);
        bindEmptyState(holder);
    }

    /**
     * Re-derives the view type from the position and routes it. Types 1 and 4 bind a plain banner,
     * 2 and 5 a keyword banner, and 0 and 3 a goods card. A null goods item is skipped, which
     * leaves the recycled views as they were.
     */
    @Override
    protected void convert(CachingViewHolder holder, int position, final Object item) {
        final int itemType = getItemViewType(position);
        int layoutType = itemType;
        switch (layoutType) {
            case 1:
                bindBannerItem((CategoryBannerModel) item, holder, position);
                break;
            case 2:
                bindKeywordBanner((CategoryBannerModel) item, holder, position);
                break;
            case 0:
            case 3:
                final CategoryGoodsModel goodsModel = (CategoryGoodsModel) item;
                if (goodsModel != null) {
                    bindGoodsItem(goodsModel, holder, position);
                }
                break;
            case 4:
                bindBannerItem((CategoryBannerModel) item, holder, position);
                break;
            case 5:
                bindKeywordBanner((CategoryBannerModel) item, holder, position);
                break;
            default:
                break;
        }

    }

    /**
     * Appends one correction word as a blue link-styled TextView. A black comma follows it, or a
     * question mark after the last word: with total 3, positions 0 and 1 get commas and 2 gets
     * "?". Tapping posts a category_wrongkey CategoryEvent carrying the raw word through the
     * view's click listener.
     */
    private void addWrongKeyword(FlowLayout flowLayout, final String data, int position, int total) {
        TextView tv = new TextView(context);
        StringBuilder builder = new StringBuilder();
        builder.append("<html><body><font color=\"#007aff\"><a href = \"\">" + data + "</a></font></body></html>");
        tv.setGravity(Gravity.CENTER);
        if (position < total - 1) {
            builder.append("<font color=\"#000000\">" + "," + "</font>");
        } else {
            builder.append("<font color=\"#000000\">" + "?" + "</font>");
        }
        tv.setText(Html.fromHtml(builder.toString()));
        tv.setTextSize(15);
        tv.setPadding(5, 0, 5, 0);
        flowLayout.addView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CategoryEvent("category_wrongkey", data));
            }
        });
        // The container is shown once it holds at least one word; nothing in this adapter hides it
        // again.
        if (flowLayout.getChildCount() > 0) {
            flowLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定头部：无结果提示、纠错词、烟草提示及显示模式切换
     */
    private void bindEmptyState(CachingViewHolder holder) {
        // Each header block's visibility is decided on every bind from adapter fields. The outcome
        // therefore depends on the setters and applySearchModel having run before the row binds.
        TextView tvNoProduct = (TextView) holder.getView(R.id.tv_no_product);

        TextView tvGuess = (TextView) holder.getView(R.id.tv_guess);
        TextView tvMean = (TextView) holder.getView(R.id.tv_mean);
        TextView tvCigaretteNotice = (TextView) holder.getView(R.id.tv_cigarette_notice);
        //顶部布局
        LinearLayout llNoProduct = (LinearLayout) holder.getView(R.id.ll_no_product);
        ConstraintLayout conCigarette = (ConstraintLayout) holder.getView(R.id.con_cigarette);
        //无结果图标
        ImageView ivNoProduct = (ImageView) holder.getView(R.id.iv_no_product);
        ImageView close = (ImageView) holder.getView(R.id.iv_cigarette_close);
        //输入错误布局
        FlowLayout llWrongKey = (FlowLayout) holder.getView(R.id.ll_wrong_key);
        LinearLayout llMean = (LinearLayout) holder.getView(R.id.ll_mean);
        LinearLayout llGuess = (LinearLayout) holder.getView(R.id.ll_guess);
        ImageView ivDisplay = (ImageView) holder.getView(R.id.iv_display);

        // The icon state comes from the saved displayMode preference (default 1), not from the
        // adapter's field. 0 shows the list icon and 1 the grid icon; any other value leaves the
        // icon untouched.
        int displayMode = context.getSharedPreferences(AppPrefs.prefsFileName, Context.MODE_PRIVATE)
                .getInt("displayMode", 1);
        if (displayMode == 0) {
            ivDisplay.setImageResource(R.drawable.grid_list_small);
        } else if (displayMode == 1) {
            ivDisplay.setImageResource(R.drawable.grid_small);
        }
        // The click flips the icon using the preference value read at click time and posts
        // category_display. Nothing here writes the preference or calls setDisplayMode.
        ivDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int displayMode = context.getSharedPreferences(AppPrefs.prefsFileName, Context.MODE_PRIVATE)
                        .getInt("displayMode", 1);
                if (displayMode == 0) {
                    ivDisplay.setImageResource(R.drawable.grid_small);
                } else if (displayMode == 1) {
                    ivDisplay.setImageResource(R.drawable.grid_list_small);
                }
                EventBus.getDefault().post(new CategoryEvent("category_display"));
            }
        });
        //烟草提示显示隐藏
        if (!TextUtils.isEmpty(cigaretteNotice)) {
            conCigarette.setVisibility(View.VISIBLE);
            tvCigaretteNotice.setText(cigaretteNotice);
        } else {
            conCigarette.setVisibility(View.GONE);
        }
        //unknow_page  no_search_result
        if (!TextUtils.isEmpty(unknownPage) || !TextUtils.isEmpty(noSearchResult)) {
            llNoProduct.setVisibility(View.VISIBLE);
            tvNoProduct.setText(unknownPage);
            conCigarette.setVisibility(View.GONE);
        } else {
            llNoProduct.setVisibility(View.GONE);
        }
        // In correction mode the icon is hidden and the label shows the first line of
        // noSearchResult, or the whole text when it has no newline. The second line, held in
        // noResultTip, goes to tvMean.
        if (correctionType == 1) {
            ivNoProduct.setVisibility(View.GONE);
            llMean.setVisibility(View.VISIBLE);
            tvNoProduct.setGravity(Gravity.LEFT);
            tvNoProduct.setTextColor(context.getResources().getColor(R.color.black));
            if (noResultLines.length > 0) {
                tvNoProduct.setText(noResultLines[0]);
            } else {
                tvNoProduct.setText(noSearchResult);
            }
            // This text may be replaced below, because applySearchModel also copies a non-empty
            // showingResultsInstead into recommendation.
            tvGuess.setText(showingResultsInstead);
            int size = correctionList.size();
            // The flow layout is emptied before the words are re-added, so rebinding does not
            // duplicate them.
            llWrongKey.removeAllViews();
            tvMean.setText(noResultTip);
            for (int i = 0; i < size; i++) {
                addWrongKeyword(llWrongKey, correctionList.get(i), i, size);
            }
        } else {
            tvNoProduct.setTextColor(context.getResources().getColor(R.color.black_2));
            tvNoProduct.setGravity(Gravity.CENTER_HORIZONTAL);
            ivNoProduct.setVisibility(View.VISIBLE);
            llMean.setVisibility(View.GONE);
        }
        if (searchMode) {
            ivNoProduct.setImageResource(R.drawable.ic_search_empty);
        } else {
            ivNoProduct.setImageResource(R.drawable.category_blank);
        }
        if (showRecommendation) {
            llGuess.setVisibility(View.VISIBLE);
            tvGuess.setText(recommendation);
        } else {
            llGuess.setVisibility(View.GONE);
        }
        // Closing hides the notice only in this row and stores the close time under the
        // categoryCigarette preference. cigaretteNotice stays set, so the next bind shows the
        // notice again unless the caller clears it.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conCigarette.setVisibility(View.GONE);
                AppPrefs.putLongPref(context, AppPrefs.categoryCigarette, System.currentTimeMillis());
            }
        });
    }

    /**
     * Fills a banner row and reports an impression each time it binds. The reported slot is
     * 1-based (position 0 reports "1"), and the page label comes from pageType. An empty picture,
     * title or description leaves the recycled view's previous content in place.
     */
    private void bindBannerItem(final CategoryBannerModel bannerModel, CachingViewHolder holder, final int position) {
        CustomDraweeView image = (CustomDraweeView) holder.getView(R.id.iv_pic);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_banner_title);
        TextView tvSubTitle = (TextView) holder.getView(R.id.tv_banner_content);
        Button viewMore = (Button) holder.getView(R.id.view_more);
        View itemView = holder.itemView;
        final String bannerPic = bannerModel.bannerPic;
        final String bannerLink = bannerModel.bannerLink;
        final String bannerTitle = bannerModel.bannerTitle;
        final String bannerDescription = bannerModel.bannerDescription;
        if (!TextUtils.isEmpty(bannerPic)) {
            image.setImage(bannerPic);
        }
        if (!TextUtils.isEmpty(bannerTitle)) {
            tvTitle.setText(bannerTitle);
        }
        if (!TextUtils.isEmpty(bannerDescription)) {
            tvSubTitle.setText(bannerDescription);
        }
        if (pageType == 0) {
            AppsFlyerEvents.sendBannerImpression(context, bannerModel.tracking_title, bannerModel.bannerTitle, "Search", "Search", bannerModel.bannerId, null, String.valueOf(position + 1), "Banner_M", "B_1", null, null);
        } else {
            AppsFlyerEvents.sendBannerImpression(context, bannerModel.tracking_title, bannerModel.bannerTitle, "Category Detail", "Category Detail", bannerModel.bannerId, null, String.valueOf(position + 1), "Banner_M", "B_1", null, null);
        }
        // On click, the banner click is reported first, and the info it returns is passed to
        // LinkRouter when opening bannerLink. An analytics promotion event is sent between those
        // two steps, and an af_banner event tagged with page c is sent last.
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppsFlyerInfos appsFlyerInfos = null;
                if (pageType == 0) {
                    appsFlyerInfos = AppsFlyerEvents.sendBannerClick(context, bannerModel.tracking_title, bannerModel.bannerTitle, "Search", "Search", bannerModel.bannerId, null, String.valueOf(position + 1), "Banner_M", "B_1", null, null);
                } else {
                    appsFlyerInfos = AppsFlyerEvents.sendBannerClick(context, bannerModel.tracking_title, bannerModel.bannerTitle, "Category Detail", "Category Detail", bannerModel.bannerId, null, String.valueOf(position + 1), "Banner_M", "B_1", null, null);
                }
                AnalyticsTracker.getInstance().sendPromotionClickWithoutId("Category_ban_" + bannerModel.bannerTitle, bannerModel.bannerLink, "banner_" + (position + 1));
                LinkRouter.openLink(context, bannerLink, appsFlyerInfos);
                //埋点
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("af_banner_name", bannerTitle);
                params.put("af_page", "c");
                EventTracker.sendEvent(context, "af_banner", params);
            }
        });

        // In grid mode the picture becomes a square of half the screen width minus 5dp; on a
        // 1080px screen at density 3 that is about 540 − 15 = 525px. The params object is changed
        // in place, so the size applies at the view's next layout.
        if (displayMode == 1) {
            int measuredWidth = (int) (DisplayUtils.getScreenWidth(itemView.getContext()) / 2.0F) - DisplayUtils.dp2px(itemView.getContext(), 5f);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = measuredWidth;
            layoutParams.height = measuredWidth;
        }
    }

    /**
     * The expand/collapse state lives in the icon's tag (1 collapsed, 2 expanded) and is reset to
     * collapsed on every bind. In list mode all words are added and the FlexboxLayout's max line
     * count limits them to one row. In grid mode at most five chips are added, and expanding
     * re-adds the whole list. The toggle icon appears only when there are more than five words.
     */
    private void bindKeywordBanner(final CategoryBannerModel bannerModel, CachingViewHolder holder, final int position) {
        final List<HotWordModel> keywordList = bannerModel.keywordList;
        // 把这个对应的holder拿出来
        final ImageView moreIcon = (ImageView) holder.getView(R.id.iv_more);
        final FlexboxLayout hotList = (FlexboxLayout) holder.getView(R.id.search_hot_list);
        // Cleared first so a recycled row does not keep chips from a previous banner.
        hotList.removeAllViews();
        moreIcon.setTag(1);
        moreIcon.setImageResource(R.drawable.search_expand);
        if (keywordList != null && keywordList.size() > 0) {
            final int listSize = keywordList.size();
            if (listSize > 5) {
                moreIcon.setVisibility(View.VISIBLE);
            } else {
                moreIcon.setVisibility(View.GONE);
            }
            // the keyword listener
            moreIcon.setTag(1);
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = moreIcon.getTag();
                    // The comparison is against the boxed Integer set above, so the tag must stay
                    // an Integer for the toggle to work. displayMode is read at click time, not at
                    // bind time.
                    if (tag.equals(1)) {
                        moreIcon.setTag(2);
                        moreIcon.setImageResource(R.drawable.search_collapse);
                        if (displayMode == 0) {
                            //添加全部
                            hotList.setMaxLine(Integer.MAX_VALUE);
                        } else {
                            addHotWords(hotList, keywordList, listSize);
                        }
                    } else {
                        moreIcon.setTag(1);
                        moreIcon.setImageResource(R.drawable.search_expand);
                        if (displayMode == 0) {
                            //只添加1行
                            hotList.setMaxLine(1);
                        } else {
                            addHotWords(hotList, keywordList, 5);
                        }
                    }
                }
            });
            hotList.setVisibility(View.VISIBLE);

            if (displayMode == 0) {
                hotList.setMaxLine(1);
            }
            hotList.setFlexDirection(FlexDirection.ROW);
            hotList.setFlexWrap(FlexWrap.WRAP);
            hotList.setDividerDrawable(ContextCompat.getDrawable(context,
                    R.drawable.item_divider_sku));
            hotList.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
            // Example: 8 words in grid mode give 5 chips plus the toggle; expanding adds all 8 and
            // collapsing goes back to 5.
            if (displayMode == 1) {
                if (listSize > 5) {
                    addHotWords(hotList, keywordList, 5);
                } else {
                    addHotWords(hotList, keywordList, listSize);
                }
            } else {
                addHotWords(hotList, keywordList, listSize);
            }
        } else {
            hotList.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the chips from the first size entries of remote, so size must not exceed the list
     * length. Null entries are skipped without shrinking the count, so fewer chips may appear.
     * Each chip posts a category_search CategoryEvent with its title; a chip with an empty title
     * does nothing when tapped.
     */
    private void addHotWords(FlexboxLayout hotList, List<HotWordModel> remote, int size) {
        hotList.removeAllViews();
        for (int i = 0; i < size; ++i) {
            final HotWordModel model = remote.get(i);
            if (model != null) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_hot_word, null);
                textView.setActivated(true);
                textView.setText(model.title);
                textView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(model.title)) {
                            EventBus.getDefault().post(new CategoryEvent("category_search", model.title));
                        }
                    }
                });
                hotList.addView(textView);
            }
        }
    }

    /**
     * Later steps override earlier ones. The goods-status and price-type labels can hide the
     * discount, and the empty-result check hides badges. A server tag is applied after that check,
     * so it can still show. The card then sizes and loads its image and reports an impression.
     */
    private void bindGoodsItem(final CategoryGoodsModel goodsModel, final CachingViewHolder holder, final int position) {
        final CustomDraweeView ivPic = (CustomDraweeView) holder.getView(R.id.iv_pic);
        final TextView tvDiscount = (TextView) holder.getView(R.id.tv_discount);
        //产品的平均评分
        final TextView tvStar = (TextView) holder.getView(R.id.tv_star);
        final ActTagView tvPriceType = (ActTagView) holder.getView(R.id.tv_price_type);
        final ImageView ivLike = (ImageView) holder.getView(R.id.iv_like);
        final ImageView ivPhone = (ImageView) holder.getView(R.id.iv_phone);
        final ImageView ivCoupon = (ImageView) holder.getView(R.id.iv_coupon);
        final TagTextView tvGoodName = (TagTextView) holder.getView(R.id.tv_good_name);
        final TextView tvDisplayPrice = (TextView) holder.getView(R.id.tv_display_price);
        final TextView tvEarnest = (TextView) holder.getView(R.id.tv_earnest);
        final ConstraintLayout flContainer = (ConstraintLayout) holder.getView(R.id.fl_container);
        final ConstraintLayout llCoupon = (ConstraintLayout) holder.getView(R.id.ll_coupon);
        final CardView cvContainer = (CardView) holder.getView(R.id.cv_container);
        final View itemView = holder.itemView;
        String goodsImage = goodsModel.goodsImage;
        final String goodsName = GearbestUtil.unescapeQuotes(goodsModel.goodsTitle);
        String favoriteIcon = goodsModel.is_favorite;
        final String deposit = goodsModel.deposit;
        final String swellAmount = goodsModel.swellAmount;
        final Coupon coupon = goodsModel.coupon;
        // The coupon badge shows when either the single coupon or a non-empty coupons list is
        // present.
        if (coupon == null) {
            List<Coupon> coupons = goodsModel.coupons;
            if (coupons != null && coupons.size() > 0) {
                ivCoupon.setVisibility(View.VISIBLE);
            } else {
                ivCoupon.setVisibility(View.GONE);
            }
        } else {
            ivCoupon.setVisibility(View.VISIBLE);
        }
        int goodsStatus = goodsModel.goodsStatus;
        int discount = 0;
        long payStartTime = 0;
        long payEndTime = 0;
        LogUtils.debug("search_discount:" + goodsModel.discount);
        // One try covers all three parses, so a failure at any step leaves the later values at 0.
        try {
            discount = Integer.parseInt(goodsModel.discount);
            payStartTime = Long.parseLong(goodsModel.payStartTime);
            payEndTime = Long.parseLong(goodsModel.payEndTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or unparsable rating leaves the star's visibility as it was on the recycled
        // view. A rating of 0 hides the star but keeps its space.
        try {
            float agvRate = Float.valueOf(goodsModel.agvRate).floatValue();
            if (agvRate == 0) {
                tvStar.setVisibility(View.INVISIBLE);
            } else {
                tvStar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String priceType = goodsModel.priceType;
        final String displayPrice = GearbestUtil.formatCurrency(context, goodsModel.displayPrice);
        // Only "0" and "1" change the heart icon; any other value keeps the recycled icon.
        if (favoriteIcon != null) {
            if (favoriteIcon.equals("0")) {
                ivLike.setImageResource(R.drawable.favourite_grey_list);
            } else if (favoriteIcon.equals("1")) {
                ivLike.setImageResource(R.drawable.favourite_grey_list_selected);
            }
        }
        // Only 1 to 99 show a badge; for example, 25 gives "25% " followed by the off string.
        if (discount > 0 && discount < 100) {
            tvDiscount.setText(discount + "% " + context.getString(R.string.off));
            tvDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        // The deposit pre-sale text shows only when both amounts are non-zero, millisUntil is
        // positive for the end time, and millisUntil is negative for the start time. The text
        // replaces the discount badge.
        if (!GearbestUtil.isZeroPrice(deposit) && !GearbestUtil.isZeroPrice(swellAmount) && TimeUtils.millisUntil(payEndTime) > 0 && TimeUtils.millisUntil(payStartTime) < 0) {
            //开启定金预售
            tvEarnest.setVisibility(View.VISIBLE);
            tvEarnest.setText(context.getString(R.string.category_deposit_save, GearbestUtil.formatCurrency(context, deposit), GearbestUtil.formatCurrency(context, swellAmount)));
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvEarnest.setVisibility(View.GONE);
        }
        ivLike.setTag(favoriteIcon);
        tvStar.setText(goodsModel.agvRate);
        tvDisplayPrice.setText(displayPrice);
        final ActivityTag activeTags = goodsModel.activeTags;
        // An activeTags object with a title or logo takes priority over the activityTag string.
        // Show type 1 with a logo draws a logo tag, and type 2 with a title draws a coloured title
        // tag. Any other case shows the plain name while still installing the tag click listener.
        if (activeTags != null && (!TextUtils.isEmpty(activeTags.getTitle()) || !TextUtils.isEmpty(activeTags.getLogo()))) {
            tvGoodName.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeTags != null && !TextUtils.isEmpty(activeTags.getUrl())) {
                        LinkRouter.openLink(context, activeTags.getUrl());
                    }
                }
            });
            if (activeTags.getShowType() == 1 && !TextUtils.isEmpty(activeTags.getLogo())) {
                tvGoodName.setLogoTag(activeTags.getLogo(), goodsName);
            } else if (activeTags.getShowType() == 2 && !TextUtils.isEmpty(activeTags.getTitle())) {
                tvGoodName.setTitleTag(activeTags.getTitle(), goodsName);
                tvGoodName.setTagColors(activeTags.getBackgroundColor(), activeTags.getBoardColor(), activeTags.getTitleColor());
            } else {
                tvGoodName.setText(goodsName);
            }
        } else if (!TextUtils.isEmpty(goodsModel.activityTag)) {
            tvGoodName.setLogoTag(goodsModel.activityTag, goodsName);
            tvGoodName.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(goodsModel.activityTagUrl)) {
                        LinkRouter.openLink(context, goodsModel.activityTagUrl);
                    }
                }
            });
        } else {
            tvGoodName.setText(goodsName);
        }
        // priceType stays -1 when it is null, empty, the literal "null" or not a number, so none
        // of the price-type cases below apply.
        int priceTypeInteger = -1;
        if (priceType != null) {
            try {
                if (!"".equals(priceType) && !"null".equals(priceType)) {
                    priceTypeInteger = Integer.parseInt(priceType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resetting the label and hiding the phone icon clear state from a recycled card before
        // the two switches. Status 5 replaces the price with the coming-soon text.
        tvPriceType.reset();
        ivPhone.setVisibility(View.GONE);
        switch (goodsStatus) {
            case 4:// Will Arrival
                tvPriceType.setText(R.string.txt_notice_arrival);
                tvPriceType.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(View.GONE);
                break;
            case 5://Coming soon
                tvDisplayPrice.setText(R.string.come_soon);
                tvDiscount.setVisibility(View.GONE);
                break;
            default:
                tvPriceType.setVisibility(View.GONE);
        }
        // This switch runs after the status switch, so a price-type label replaces the arrival
        // notice when both apply. Type 11 swaps the name tag for a drawable that opens the flash
        // sales screen, overriding any activity tag set above.
        switch (priceTypeInteger) {
            case 1://Email only
                tvPriceType.setText(R.string.detail_email_only);
                tvPriceType.setVisibility(View.VISIBLE);
                break;
            case 2://Pre-sale
                tvPriceType.setText(R.string.detail_presale);
                tvPriceType.setVisibility(View.VISIBLE);
                break;
            case 7://FlashSale
                tvPriceType.setText(R.string.activity_flashsale_label);
                tvPriceType.setVisibility(View.VISIBLE);
                break;
            case 3://Phone only
                ivPhone.setVisibility(View.VISIBLE);
                break;
            case 11://限时促销
                tvGoodName.setDrawableTag(R.drawable.super_deals_tag, goodsName);
                tvGoodName.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(FlashSalesActivity.getStartIntent(context, 0, null));
                    }
                });
                break;
        }
        // A new listener per bind captures this row's model and position.
        ivLike.setOnClickListener(new FavoriteClickListener(holder, goodsModel, position));

        // The click tracking model is built only when a callback is set, and is handed to the
        // callback together with the view and goods.
        cvContainer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                AppFlyerSendGoodsModel appsFlyerModel = null;
                if (clickCallback != null) {
                    appsFlyerModel = buildAppsFlyerModel(goodsModel, "af_list_goods_click", position);
                    clickCallback.onCategoryGoodsClick(view, goodsModel, appsFlyerModel);
                }
            }
        });
        if (!TextUtils.isEmpty(unknownPage) || !TextUtils.isEmpty(noSearchResult)) {
            tvStar.setVisibility(View.GONE);
            ivLike.setVisibility(View.GONE);
            tvPriceType.setVisibility(View.GONE);
            ivCoupon.setVisibility(View.GONE);
        }
        // The click listener is cleared first so a recycled label does not keep a previous tag's
        // link. Only the first server tag is shown.
        tvPriceType.setOnClickListener(null);
        final List<GoodsServerMarks> serverTags = goodsModel.serverTags;
        if (serverTags != null && serverTags.size() > 0) {
            final GoodsServerMarks item = serverTags.get(0);
            if (item != null) {
                tvPriceType.setVisibility(View.VISIBLE);
                tvPriceType.setColors(item.backgroundColor, item.boardColor, item.titleColor);
                tvPriceType.setText(item.tagTitle);
                tvPriceType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(item.url)) {
                            LinkRouter.openLink(context, item.url);
                        }
                    }
                });
            }
        }

        // The coupon container is hidden only when both the label and the coupon badge are gone.
        if (tvPriceType.getVisibility() == View.GONE && ivCoupon.getVisibility() == View.GONE) {
            llCoupon.setVisibility(View.GONE);
        } else {
            llCoupon.setVisibility(View.VISIBLE);
        }//end 右下角角标

        // Grid mode sizes the picture from GearbestUtil.getPopupWidth. Most goods get a square;
        // clothing gets a 400:532 portrait, so a width of 400 gives height 532 and a width of 300
        // gives 399.
        final boolean isCloth = (goodsModel.clothCat == 1);
        if (displayMode == 1) {
            int measuredWidth = GearbestUtil.getPopupWidth(context);
            int measuredHeight = measuredWidth;
            if (isCloth) {
                measuredWidth = GearbestUtil.getPopupWidth(itemView.getContext());
                measuredHeight = (int) ((Float.valueOf(532) * measuredWidth) / Float.valueOf(400));
            }
            ViewGroup.LayoutParams layoutParams = ivPic.getLayoutParams();
            layoutParams.width = measuredWidth;
            layoutParams.height = measuredHeight;
        }
        if (goodsModel.clothCat == 1) {
            if (!TextUtils.isEmpty(goodsModel.goodsClothImage))
                goodsImage = goodsModel.goodsClothImage;
        }

        // The image is reloaded only when its URL differs from the one cached in the view's tag,
        // so rebinding the same goods skips the request. Clothing in list mode loads at the 110
        // dimension size.
        if (!goodsImage.equals(ivPic.getTag(R.id.iv_pic))) {
            if (isCloth && displayMode == 0) {
                ivPic.setImageWithSize(goodsImage, (int) context.getResources().getDimension(R.dimen.dimen_110));
            } else {

                ivPic.setImage(goodsImage);
            }
            ivPic.setTag(R.id.iv_pic, goodsImage);
        }

        // Every bind reports an af_goods_category impression for this goods.
        buildAppsFlyerModel(goodsModel, "af_goods_category", position);

    }

    /**
     * Builds and immediately sends a tracking model, then returns it for the caller to forward.
     * With tracking on, the inner JSON gets name, either the category id or the activity's static
     * searchType, tab, type, rank, and for search also keyword and goods count. The filter JSON
     * gets category and sort. With tracking off, inner holds only the keyword as name and filter
     * stays {}. Rank is the 0-based adapter position, unlike the 1-based banner slot.
     */
    private AppFlyerSendGoodsModel buildAppsFlyerModel(CategoryGoodsModel goods, String eventName, int position) {
        AppFlyerSendGoodsModel appsFlyerModel = new AppFlyerSendGoodsModel(eventName);
        JSONObject jsonInner = new JSONObject();
        JSONObject jsonFilter = new JSONObject();
        try {
            if (trackingEnabled) {
                jsonInner.put("name", searchMode ? "Search" : "Category");
                if (!searchMode) {
                    jsonInner.put("catId", catId);
                    appsFlyerModel.setCatId(catId);
                } else {
                    if (!TextUtils.isEmpty(GoodsSearchResultActivity.searchType)) {
                        jsonInner.put("search_type", GoodsSearchResultActivity.searchType);
                        appsFlyerModel.setAf_search_type(GoodsSearchResultActivity.searchType);
                    }
                }
                jsonInner.put("tab", searchMode ? "" : AppPrefs.getStringPrefWithDefault(context, AppPrefs.categoryTab, ""));
                // For example, catId 123 in category mode gives type Category_123; in search mode
                // the type is the raw keyword.
                jsonInner.put("type", searchMode ? keyword : "Category_" + catId);
                if (searchMode) {
                    jsonInner.put("keyword", keyword);
                    jsonInner.put("goods_nums", goodsCount);
                }
                jsonInner.put("rank", position);
                jsonFilter.put("category", searchMode ? keyword : categoryName);
                jsonFilter.put("sort", sortType);
            } else {
                jsonInner.put("name", keyword);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appsFlyerModel.setAf_content_id(goods.goodsSn);
        appsFlyerModel.setAf_price(goods.displayPrice);
        appsFlyerModel.setAf_rank(String.valueOf(position));
        appsFlyerModel.setAf_inner_mediasource(jsonInner.toString());
        appsFlyerModel.setAf_inner(jsonInner.toString());
        // The country code falls back to "GB" when the pipeline preference is unset.
        appsFlyerModel.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        appsFlyerModel.setAf_filter(jsonFilter.toString());
        AppsFlyerHelper.trackModel(context, appsFlyerModel);
        return appsFlyerModel;
    }

    /**
     * Type numbers match getItemViewType: 0 to 2 are the list layouts for goods, plain banner and
     * keyword banner, and 3 to 5 are their grid counterparts.
     */
    @Override
    public void registerLayouts(SparseIntArray layouts) {
        layouts.put(0,
                R.layout.soa_category_result_one);
        layouts.put(1
                , R.layout.item_appgoods_banner_one);
        layouts.put(2
                , R.layout.item_search_hot);
        layouts.put(3, R.layout.soa_category_result_two);
        layouts.put(4
                , R.layout.item_appgoods_banner_two);
        layouts.put(5
                , R.layout.item_search_hot_two);
    }

    public void setDataPostModel(DataPostModel model) {
        this.dataPostModel = model;
    }

    public void setClickCallback(OnGoodsClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * sortType is also written by setCategoryInfo; whichever setter runs last wins.
     */
    public void setTrackingParams(boolean trackingEnabled, String keyword, String sortType) {
        this.trackingEnabled = trackingEnabled;
        this.keyword = keyword;
        this.sortType = sortType;
    }

    /**
     * Changes the view types returned for later binds; rows already laid out keep their types
     * until the adapter is notified.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setCategoryInfo(String categoryName, String sortType, String catId) {
        this.categoryName = categoryName;
        this.sortType = sortType;
        this.catId = catId;
    }

    public void setRecommendation(boolean show, String content) {
        showRecommendation = show;
        recommendation = content;
    }

    public void setUnknownPage(String content) {
        unknownPage = content;
    }

    public void setListener(OnFavoriteListener listener) {
        this.listener = listener;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void applySearchModel(SearchModel model) {
        unknownPage = model.unknown_page;
        String searchRecommendation = model.recommendations_for_you;
        if (!TextUtils.isEmpty(searchRecommendation)) {
            showRecommendation = true;
            recommendation = searchRecommendation;
        }
        correctionList = model.correctionList;
        correctionType = model.correction;
        noSearchResult = model.no_search_result;
        noResultLines = new String[0];
        noResultTip = null;
        if (!TextUtils.isEmpty(noSearchResult)) {
            if (noSearchResult.contains("\n")) {
                noResultLines = noSearchResult.split("\n");
                int length = noResultLines.length;
                if (length > 1) {
                    noResultTip = noResultLines[1];
                }
            }
        }
        showingResultsInstead = model.showing_results_instead;
        if (!TextUtils.isEmpty(showingResultsInstead)) {
            showRecommendation = true;
            recommendation = showingResultsInstead;
        }
    }

    public void setCigaretteNotice(String content) {
        cigaretteNotice = content;
    }

    public void setGoodsCount(int count) {
        goodsCount = count;
    }

    /**
     * Toggles the favourite flag locally for one card. Without a signed-in user id it only shows
     * the sign-in dialog. Otherwise "0" becomes "1", filling the heart and sending a favourite
     * event, and "1" becomes "0". The listener is told after the flag changes, and also when the
     * flag holds any other value and is left as is.
     */
    class FavoriteClickListener implements View.OnClickListener {
        CategoryGoodsModel goods;
        CachingViewHolder holder;
        int position;

        public FavoriteClickListener(CachingViewHolder holder, CategoryGoodsModel goods, int position) {
            this.holder = holder;
            this.goods = goods;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(AppPrefs.getUserId(context))) {
                GearbestUtil.showSignInDialog(context);
            } else {
                if (goods != null) {
                    String tags = goods.is_favorite;
                    if ("0".equals(tags)) {
                        goods.is_favorite = "1";
                        if (holder != null) {
                            holder.setImageResource(R.id.iv_like, R.drawable.favourite_grey_list_selected);
                        }
                        AnalyticsTracker.getInstance().sendEvent("", "favorite", "favorite", "favorite");
                    } else if ("1".equals(tags)) {
                        goods.is_favorite = "0";
                        if (holder != null) {
                            holder.setImageResource(R.id.iv_like, R.drawable.favourite_grey_list);
                        }
                    }
                    if (listener != null) {
                        listener.onFavoriteChanged(goods, position);
                    }
                }
            }
        }
    }

    /**
     * Receives the model after its is_favorite flag has been flipped, along with the adapter
     * position captured when the row was bound.
     */
    public interface OnFavoriteListener {
        void onFavoriteChanged(CategoryGoodsModel goods, int position);
    }
}
