/*
 * Binds one brand-page product to a list cell and handles its favorite toggle. bind stores the
 * product in the goods field. It then sets the discount badge, the name with an optional activity
 * tag, the price-type label, the coupon and rating views, the heart and the cover size, and wires
 * clicks for the tag, the label, the heart and the whole cell. A heart tap goes through onClick to
 * toggleFavorite. That method changes the icon and flag at once, then starts the add or remove
 * request, and only removeFavorite rolls back on failure. The context is cast to
 * BrandDetailActivity in several paths, so it must be that activity.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.BrandDetailGoods;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

public class BrandDetailGoodsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CustomDraweeView coverImage;
    private TextView discountText;
    private TagTextView goodsNameView;
    private ActTagView priceTypeTag;
    private ImageView phoneIcon, couponIcon;
    private TextView displayPrice;
    private ImageView likeIcon;
    private TextView starRating;

    /**
     * The product from the latest bind. toggleFavorite and the remove-failure check read it, so it
     * changes whenever RecyclerView rebinds this holder to another row.
     */
    private BrandDetailGoods goods;
    private Context context;

    public BrandDetailGoodsHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        coverImage = itemView.findViewById(R.id.iv_pic);
        discountText = itemView.findViewById(R.id.tv_discount);
        goodsNameView = itemView.findViewById(R.id.tv_good_name);
        priceTypeTag = itemView.findViewById(R.id.tv_price_type);
        phoneIcon = itemView.findViewById(R.id.iv_phone);
        couponIcon = itemView.findViewById(R.id.iv_coupon);
        displayPrice = itemView.findViewById(R.id.tv_display_price);
        likeIcon = itemView.findViewById(R.id.iv_like);
        starRating = itemView.findViewById(R.id.tv_star);
    }

    /**
     * Sends a one-item add request built as three parallel lists. The key joins sku and wid with
     * an underscore, so sku 123 and wid 1 give 123_1. The context is cast to BrandDetailActivity
     * and passed as the request listener.
     */
    private void addFavoriteToList(String sku, String wid, String price) {
        ArrayList<String> idAndWids = new ArrayList<>();

        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> prices = new ArrayList<>();
        idAndWids.add(sku + "_" + wid);
        skus.add(sku);
        prices.add(price);
        AccountManager.getInstance().addFavoriteGoods(context,
                idAndWids, skus, prices, (BrandDetailActivity) context
                , false, null, null);
    }

    /**
     * The local favorite count is decremented only after the server confirms. The caller has
     * already flipped the icon and the flag, so on failure both are restored and a toast is
     * shown.
     */
    private void removeFavorite(String sku, String wid) {
        // Captured so the failure callback restores the product that was tapped, even if the
        // holder has since been rebound to another row.
        final BrandDetailGoods target = goods;
        try {
            AccountManager.getInstance().deleteFavGoods(context, sku, wid, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int flag, @Nullable Object tag, int code, String response) {
                    // The count is changed only when the activity has a user model loaded; the new
                    // value is stored back as a string, so a count of 5 becomes "4".
                    if (((BrandDetailActivity) context).getUserModel() != null) {
                        int count = ((BrandDetailActivity) context).getUserModel().getFavoriteCount() - 1;

                        ((BrandDetailActivity) context).getUserModel().setFavoriteCount(count + "");
                    }

                }

                @Override
                public void onFailure(int flag, @Nullable Object tag, int errorCode, @Nullable Exception exception) {
                    target.setFavorite(true);
                    // The icon is reverted only if this holder still shows the same product. After
                    // a rebind the holder belongs to another row, and the restored flag alone lets
                    // the next bind draw this product correctly.
                    if (goods == target) {
                        likeIcon.setImageResource(R.drawable.favourite_grey_list_selected);
                    }
                    ToastHelper.from(context).show(R.string.failure);
                }

            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the heart is handled here. bind registers this holder as the heart's click
        // listener, while the cell and tag clicks use their own anonymous listeners.
        switch (v.getId()) {
            case R.id.iv_like:
                toggleFavorite();
                break;
        }
    }

    private void toggleFavorite() {
        // An empty stored user id counts as signed out. The sign-in dialog is shown and neither
        // the icon nor the flag changes.
        if (TextUtils.isEmpty(AppPrefs.getUserId(context))) {
            // jump login since not login
            GearbestUtil.showSignInDialog(context);
            return;
        }
        // The icon is switched before the request starts, giving instant feedback. Only removal
        // has a rollback, inside removeFavorite.
        if (goods.isFavorite()) {
            likeIcon.setImageResource(R.drawable.favourite_grey_list);
            removeFavorite(goods.getId(), goods.getWid());
        } else {
            likeIcon.setImageResource(R.drawable.favourite_grey_list_selected);
            addFavoriteToList(goods.getId(), goods.getWid(), String.valueOf(goods.getPrice()));
            // The analytics event is sent only when adding, never when removing.
            AnalyticsTracker.getInstance().sendEvent("Brand_", context.getString(R.string.event_category_product_list),
                    context.getString(R.string.event_action_product_list_favorites), "");
        }
        // The flip happens here rather than in the callbacks, so a tap on a favorite leaves the
        // flag false until a failure restores it to true.
        goods.setFavorite(!goods.isFavorite());
    }

    private void updateImageSize() {
        // The cell is square by default. Cloth-category products get a 400:532 portrait ratio, so
        // a width of 360 gives a height of 478 after the int cast.
        int width = GearbestUtil.getPopupWidth(context);
        int height = width;
        if (goods.isClothCat()) {
            height = (int) (Float.valueOf(532) * width / Float.valueOf(400));
        }

        coverImage.getLayoutParams().width = width;
        coverImage.getLayoutParams().height = height;
    }

    /**
     * Must run before any heart tap, since toggleFavorite and removeFavorite read the goods field
     * set here; position only affects the top margin.
     */
    public void bind(final BrandDetailGoods goods, int position) {
        //update container top margin
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            if (params instanceof ViewGroup.MarginLayoutParams) {
                int topMargin = 0;
                // The first two positions get a top margin of dimen_10 and all others get zero.
                // Writing zero explicitly clears a margin left over from an earlier row when the
                // view is recycled.
                if (position < 2) {
                    topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);
                }
                ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            }
        }

        this.goods = goods;
        int redirectType = goods.goodsStatus;

        // A badge shows only for a percentage strictly between 0 and 100. If the value has a
        // fraction the int cast drops it, so 35.7 reads as 35% followed by the off string.
        if (goods.getOffPercent() > 0 && goods.getOffPercent() < 100) {
            String off = (int) goods.getOffPercent() + "% " + context.getString(R.string.off);
            discountText.setText(off);
            discountText.setVisibility(View.VISIBLE);
        } else {
            discountText.setVisibility(View.GONE);
        }

        // A second filter: the badge survives only when goodsStatus is 2 and the tag is 1, 3, 7 or
        // 8. For example, status 2 with tag 2 hides it, and so does any other status.
        if (redirectType != 2 || (goods.getTag() != 3 && goods.getTag() != 7
                && goods.getTag() != 8 && goods.getTag() != 1)) {
            discountText.setVisibility(View.GONE);
        }


        String displayPriceStr = GearbestUtil.formatCurrency(context, String.valueOf(goods.getPrice()));

        displayPrice.setText(displayPriceStr);

        // Type 1 needs a logo and type 2 needs a title; any other case, or no tag at all, falls
        // back to the plain title. The tag listener is set before the type is checked and opens a
        // link only if the tag has a URL.
        final ActivityTag activityTag = goods.getActivityTag();
        if (activityTag != null) {
            goodsNameView.setOnTagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(activityTag.getUrl())) {
                        LinkRouter.openLink(context, activityTag.getUrl());
                    }
                }
            });

            if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
                goodsNameView.setLogoTag(activityTag.getLogo(), goods.getTitle());
            } else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {
                goodsNameView.setTextTag(activityTag.getTitle(), goods.getTitle());
                goodsNameView.setTagColors(activityTag.getBackgroundColor(),
                        activityTag.getBoardColor(), activityTag.getTitleColor());
            } else {
                goodsNameView.setText(goods.getTitle());
            }
        } else {
            goodsNameView.setText(goods.getTitle());
        }

        // The label and phone icon are reset first because holders are reused. Up to three later
        // steps may each write the label, and the last write wins: the price tag, then status 4,
        // then the first server mark.
        priceTypeTag.setVisibility(View.GONE);
        priceTypeTag.reset();
        priceTypeTag.setOnClickListener(null);
        phoneIcon.setVisibility(View.GONE);
        switch (goods.getTag()) {
            case 1:
                priceTypeTag.setVisibility(View.VISIBLE);
                priceTypeTag.setText(R.string.detail_email_only);
                break;
            case 2:
                priceTypeTag.setVisibility(View.VISIBLE);
                priceTypeTag.setText(R.string.detail_presale);
                break;
            case 3:
                phoneIcon.setVisibility(View.VISIBLE);
                break;
            case 11:
                // Tag 11 replaces any activity-tag decoration set above with a drawable tag, and
                // its listener replaces the activity-tag one by opening the flash-sales screen.
                goodsNameView.setDrawableTag(R.drawable.super_deals_tag, goods.getTitle());
                goodsNameView.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(FlashSalesActivity.getStartIntent(
                                context, 0, null));
                    }
                });
                break;
            case 7:
                priceTypeTag.setVisibility(View.VISIBLE);
                priceTypeTag.setText(R.string.activity_flashsale_label);
                break;
        }

        // Status 4 overrides any label text from the tag switch. Status 5 replaces the formatted
        // price with the coming-soon string.
        switch (redirectType) {
            case 4:
                priceTypeTag.setVisibility(View.VISIBLE);
                priceTypeTag.setText(R.string.txt_notice_arrival);
                break;
            case 5:
                displayPrice.setText(R.string.come_soon);
                break;
        }

        ArrayList<GoodsServerMarks> serverMarksArrayList = goods.getServerTags();
        if (serverMarksArrayList != null && serverMarksArrayList.size() > 0) {
            // Only the first server mark is used; its colors, title and link override whatever
            // label the earlier steps chose.
            final GoodsServerMarks marks = serverMarksArrayList.get(0);
            if (marks != null) {
                priceTypeTag.setVisibility(View.VISIBLE);
                priceTypeTag.setColors(marks.backgroundColor,
                        marks.boardColor, marks.titleColor);
                priceTypeTag.setText(marks.tagTitle);
                priceTypeTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(marks.url)) {
                            LinkRouter.openLink(context, marks.url);
                        }
                    }
                });
            }
        }


        couponIcon.setVisibility(goods.isHasCoupon() ? View.VISIBLE : View.GONE);
        if (goods.getRate() > 0) {
            starRating.setVisibility(View.VISIBLE);
            starRating.setText(String.valueOf(goods.getRate()));
        } else {
            // INVISIBLE rather than GONE keeps the rating's layout space.
            starRating.setVisibility(View.INVISIBLE);
        }
        likeIcon.setImageResource(goods.isFavorite() ? R.drawable.favourite_grey_list_selected : R.drawable.favourite_grey_list);
        // Re-registered on every bind; onClick reads the goods field, so it always acts on the
        // product bound last.
        likeIcon.setOnClickListener(this);

        updateImageSize();
        // The cloth image is used only when the product is in the cloth category and has a
        // non-empty cloth URL; otherwise the regular image loads.
        if (goods.isClothCat() && !TextUtils.isEmpty(goods.getGoodsClothImage())) {
            coverImage.setImage(goods.getGoodsClothImage());

        } else {
            coverImage.setImage(goods.getImg());
        }

        // A new listener is set on each bind. It captures this bind's goods parameter and opens
        // the details screen with goodsWebSku and wid.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = BrandDetailGoodsHolder.
                        this.context;
                GoodsDetailsActivity.launchActivity(context,goods.goodsWebSku,
                        goods.getWid());

            }
        });
    }
}
