/*
 * Binds one recommended product card on the home tab: image, discount badge, title with an
 * optional activity tag, a price-type or server sale tag, a coupon icon and the local price. Every
 * bind sends an AppsFlyer goods event tagged with the tab and either the category id or a generic
 * recommend source. Clicking the card sends analytics and a SKU click event, then opens the
 * product details screen. The holder keeps the current goods, the tab page and the optional
 * category, and all of them are used again in the click handler.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoods;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.bean.GoodsServerMarks;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeGoodsHolder extends RecyclerView.ViewHolder {

	private CardView container;
	private CustomDraweeView picture;
	private TextView discountText;
	private TagTextView titleText;
	private TextView displayPriceText;
    private ImageView mobilePriceImage;
    private ActTagView saleTag;
	private ImageView couponImage;

	/**
	 * Read once from GearbestUtil.getPopupWidth when the holder is created; adjustImageSize uses
	 * it for the picture size.
	 */
	private int imageWidth;

	protected Context context;

	private BeanHomeGoods goods;
	private HomeTabPage manager;
	/**
	 * May be null. A non-null category with a non-empty id switches the analytics source to that
	 * category.
	 */
	private CategoryInfo category;

	public HomeGoodsHolder(Context context, HomeTabPage manager, CategoryInfo categoryInfo, View itemView) {
		super(itemView);
		this.context = context;
		this.manager = manager;
		this.category = categoryInfo;
		bindViews();
	}

	private void bindViews() {
		container = itemView.findViewById(R.id.cv_container);
		picture = itemView.findViewById(R.id.iv_pic);
		discountText = itemView.findViewById(R.id.tv_discount);
		titleText = itemView.findViewById(R.id.tv_good_name);
		displayPriceText = itemView.findViewById(R.id.tv_display_price);
		mobilePriceImage = itemView.findViewById(R.id.goods_mobile_price_image);
		saleTag = itemView.findViewById(R.id.tv_sale_tag);
		couponImage = itemView.findViewById(R.id.iv_coupon);
		imageWidth = GearbestUtil.getPopupWidth(context);
	}

	/**
	 * Builds the AppsFlyer goods model for the given rank and event name, then sends it through
	 * AppsFlyerHelper.
	 */
	private void sendAppsFlyerEvent(BeanHomeGoods goods, int rank, String name) {
		AppFlyerSendGoodsModel appFlyerSendGoodsModel = new AppFlyerSendGoodsModel(name);
		JSONObject inner = new JSONObject();
		JSONObject filter = new JSONObject();
		try {
			inner.put("name", "Home");
			inner.put("tab", manager.getTabName());
			// The type is "catId_" plus the category id when one exists, otherwise
			// "Recommend_Home".
			if(category!=null&&!TextUtils.isEmpty(category.getCategoryId())) inner.put("type", "catId_"+category.getCategoryId());
			else inner.put("type", "Recommend_Home");
			inner.put("lc", "F_1");
			filter.put("category", "");
			filter.put("sort", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		appFlyerSendGoodsModel.setAf_rank(String.valueOf(rank));
		appFlyerSendGoodsModel.setAf_content_id(goods.getGoodsSku());
		appFlyerSendGoodsModel.setAf_price(goods.getDisplayPrice());
		appFlyerSendGoodsModel.setAf_inner_mediasource(inner.toString());
		// The same inner JSON string is sent as both the media source and the inner field.
		appFlyerSendGoodsModel.setAf_inner(inner.toString());
		// The country code comes from the pipeline preference and falls back to "GB" when it is
		// unset.
		appFlyerSendGoodsModel.setAf_country_code(AppPrefs.getStringPrefWithDefault(context,
				AppPrefs.pipeline, "GB"));
		appFlyerSendGoodsModel.setAf_filter(filter.toString());

		AppsFlyerHelper.trackModel(context, appFlyerSendGoodsModel);
	}


	/**
	 * Sets the picture to a square of imageWidth, or to a 400:532 portrait shape for clothing. For
	 * example, a width of 300 gives a height of (int)(300 * 1.33) = 399. This requires goods to be
	 * set first.
	 */
	private void adjustImageSize(){
		int newImageHeight = imageWidth;
		if (goods.isClothCat()){
			newImageHeight = (int) (imageWidth * 532f/400f);
		}
		picture.getLayoutParams().width = imageWidth;
		picture.getLayoutParams().height = newImageHeight;
	}

	/**
	 * index is the item's position in the list; it is reused as the AppsFlyer rank and in the
	 * click analytics labels.
	 */
	public void bind(Serializable item, int viewType, final int index) {

		goods = (BeanHomeGoods) item;

		// View type 0 keeps the layout's own image size; other types resize the picture and pick
		// the original image for clothing.
		if (viewType == 0){
			picture.setImage(goods.getGoodsImage());
		}else {
			adjustImageSize();
			if (goods.isClothCat()){// cloth category uses the original image
				picture.setImage(goods.getGoodsOriImage());
			}else {
				picture.setImage(goods.getGoodsImage());
			}
		}

		// Only discounts from 1 to 99 are shown, e.g. 30 gives "30% " followed by the off string;
		// 0, 100 and out-of-range values hide the badge.
		if (goods.getDiscount() > 0 && goods.getDiscount() < 100) {
			discountText.setText(goods.getDiscount() + "% " + context.getString(R.string.off));
			discountText.setVisibility(View.VISIBLE);
		} else {
			discountText.setVisibility(View.GONE);
		}
		final ActivityTag activityTag = goods.getActivityTag();
		if (activityTag != null) {
			titleText.setOnTagClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(activityTag.getUrl())) {
						LinkRouter.openLink(context, activityTag.getUrl());
					}
				}
			});
			// Show type 1 needs a logo and show type 2 needs a title; otherwise, or for any other
			// type, the title is shown without a tag.
			if (activityTag.getShowType() == 1 && !TextUtils.isEmpty(activityTag.getLogo())) {
				titleText.setImageTag(activityTag.getLogo(), goods.getGoodsTitle());
			} else if (activityTag.getShowType() == 2 && !TextUtils.isEmpty(activityTag.getTitle())) {

				titleText.setTextTag(activityTag.getTitle(), goods.getGoodsTitle());
				titleText.setTagColors(activityTag.getBackgroundColor(), activityTag.getBoardColor(), activityTag.getTitleColor());
			} else {
				titleText.setText(goods.getGoodsTitle());
			}

		} else {
			titleText.setText(goods.getGoodsTitle());
		}

        // The sale tag is cleared on every bind so that a recycled holder does not keep the
        // previous item's text, colours or click target.
        saleTag.setVisibility(View.GONE);
        saleTag.reset();
        saleTag.setOnClickListener(null);

        mobilePriceImage.setVisibility(View.GONE);
		// Price types not listed here leave both the sale tag and the mobile-price image hidden.
		int priceType = goods.getPriceType();
		switch (priceType){
            case 1:// email only
                saleTag.setVisibility(View.VISIBLE);
                saleTag.setText(R.string.detail_email_only);
                break;
            case 2:// pre-sale
                saleTag.setVisibility(View.VISIBLE);
                saleTag.setText(R.string.detail_presale);
                break;
            case 3:// show mobile-price tag
                mobilePriceImage.setVisibility(View.VISIBLE);
                break;
            case 7:// flash sale
                saleTag.setVisibility(View.VISIBLE);
                saleTag.setText(R.string.activity_flashsale_label);
                break;
            case 11: // SUPER DEALS
                // Super deals replaces any activity tag set above with a drawable tag and points
                // the tag click at the flash sales screen.
                titleText.setDrawableTag(R.drawable.super_deals_tag, goods.getGoodsTitle());
                titleText.setOnTagClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(FlashSalesActivity.getStartIntent(context, 0, null));
                    }
                });
                break;
        }
		// Runs after the price-type switch, so status 4 overrides any price-type text in the sale
		// tag.
		if(goods.getGoodsStatus() == 4){ // notice arrival
            saleTag.setVisibility(View.VISIBLE);
            saleTag.setText(R.string.txt_notice_arrival);
        }

		final ArrayList<GoodsServerMarks> serverTags = goods.getServerTags();
		// Only the first server tag is shown. It runs last, so it overrides both the price-type
		// and the arrival-notice tag text.
		if (serverTags != null && serverTags.size() > 0) {
			final GoodsServerMarks serverMarks = serverTags.get(0);
			if (serverMarks != null) {
                saleTag.setVisibility(View.VISIBLE);
                saleTag.setTagColorStrings(serverMarks.backgroundColor, serverMarks.boardColor, serverMarks.titleColor);
				saleTag.setText(serverMarks.tagTitle);
                saleTag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(serverMarks.url)) {
							LinkRouter.openLink(context, serverMarks.url);
						}
					}
				});
			}
		}

		couponImage.setVisibility(goods.isHasCoupon() ? View.VISIBLE : View.GONE);
		// The display price is passed as a string to be formatted into the local currency.
		String usdToLocalCurrency = GearbestUtil.formatCurrency(context, String.valueOf(goods.getDisplayPrice()));
		displayPriceText.setText(usdToLocalCurrency);

		// The rank sent is the adapter index itself, not index + 1 as in the banner slots.
		if(category!=null&&!TextUtils.isEmpty(category.getCategoryId())) sendAppsFlyerEvent(goods, index, "af_goods_home_recommend_cat");
		else sendAppsFlyerEvent(goods, index, "af_goods_home_recommend");

		//统计个ga事件
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends two analytics events and an AppsFlyer SKU click, whose returned data goes
				// into GoodsFrom to be passed to the details screen.
				AnalyticsTracker.getInstance().sendEvent("", "Item", "To details", goods.getGoodsTitle());
				AnalyticsTracker.getInstance().sendEvent("", manager.getTabName() + "_" + index, "click", "Recom_" + goods.getGoodsTitle());
				GoodsBTS goodsBTS = AppsFlyerEvents.sendSkuClick(context, manager, goods, category, index);
				GoodsFrom goodsFrom = new GoodsFrom();
				goodsFrom.setAf_rank(String.valueOf(index));
				goodsFrom.setAf_page_position("F");
				goodsFrom.setAf_name("Recommend_Home");
				goodsFrom.setGoodsBTS(goodsBTS);
				// Opens the details screen with the web SKU and warehouse code of the goods bound
				// last, since goods is read when the click happens.
				GoodsDetailsActivity.launchActivity(context, goods.getGoodsWebSku(),goods.getWareCode(),false, "Home", null, goodsFrom);
			}
		});
	}
}
