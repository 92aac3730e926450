/*
 * Shows a RecyclerView list of category goods below a plain-text header. createHeaderViewHolder
 * builds the header from the text given to setText. createItemViewHolder inflates the goods row,
 * and bindItemViewHolder fills it from the CategoryGoodsModel at the adapter position minus one.
 * The cart icon sends a one-item add-to-cart request through CartApi, tells a BuyTogetherActivity
 * or CouponTogetherActivity host when the add begins and ends, and shows a toast with the result.
 * Tapping a row opens the goods details screen.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.model.cart.activity.BuyTogetherActivity;
import com.valvato.app.gearbest.model.cart.activity.CouponTogetherActivity;
import com.valvato.app.gearbest.model.category.bean.CategoryGoodsModel;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalGoodsListAdapter extends FooterListAdapter {

	/**
	 * Used for inflation, resources and toasts, and checked against the two host activity types,
	 * including inside the network callbacks.
	 */
	private Context context;

	public NormalGoodsListAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
		// The header is a bare TextView built in code, with dimen_10 padding on every side and
		// dimen_5 extra line spacing.
		TextView textView = new TextView(context);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);
		textView.setLineSpacing(context.getResources().getDimension(R.dimen.dimen_5), 1);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextColor(Color.parseColor("#666666"));
		// getDimension already returns pixels, so the unit is PX to avoid scaling the size a
		// second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_s_12));
		// The text is copied when the header is created, so setText only affects header views
		// created after it is called.
		textView.setText(this.text);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
		return new PlainTextViewHolder(textView);
	}

	/**
	 * Holds the header row; the item view passed in must be a TextView because of the cast.
	 */
	public class PlainTextViewHolder extends RecyclerView.ViewHolder {
		TextView textView;

		public PlainTextViewHolder(View itemView) {
			super(itemView);
			this.textView = (TextView) itemView;
		}
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// position 0 is the header
		final int realPosition = position - 1;
		// Position 0 maps to -1 and is skipped, as is any position at or past items.size(), so
		// such holders are left untouched; position 3, for example, reads items.get(2).
		if (items != null && realPosition >= 0 && realPosition < items.size()) {
			// items must hold CategoryGoodsModel objects, or this cast throws.
			final CategoryGoodsModel model = (CategoryGoodsModel) items.get(realPosition);
			if (holder instanceof ViewHolder) {
				((ViewHolder) holder).ivIcon.setImage(model.goodsImage);
				((ViewHolder) holder).tvGoodsName.setText(model.goodsTitle);
				((ViewHolder) holder).tvPrice.setText(GearbestUtil.formatCurrency(context, model.displayPrice));
				((ViewHolder) holder).tvMarketPrice.setVisibility(View.VISIBLE);
				// The market price is made visible again on every bind, because a recycled holder
				// may have been hidden by an earlier bind. It is then drawn struck through with
				// the rrp label.
				GearbestUtil.setStrikethroughText(context, ((ViewHolder) holder).tvMarketPrice, R.string.rrp, GearbestUtil.formatCurrency(context, model.shopPrice));
				try {
					// Hides the RRP when the display price is not below the shop price: 19.99
					// against 19.99 hides it, while 15 against 20 keeps it. If either string is
					// null or not numeric, the exception is caught and the RRP stays visible.
					double displayPrice = Double.valueOf(model.displayPrice);
					double shopPrice = Double.valueOf(model.shopPrice);
					if(displayPrice>=shopPrice){
						((ViewHolder) holder).tvMarketPrice.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Starts at 0 so that a null or non-numeric discount hides the badge.
				int discount = 0;
				try {
					discount = Integer.parseInt(model.discount);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only values 1 through 99 show a badge; "25" becomes "25% " followed by the off
				// string, while 0 or 100 hide it.
				if (discount > 0 && discount < 100) {
					((ViewHolder) holder).tvDiscount.setText(discount + "%" + " " + context.getString(R.string.off));
					((ViewHolder) holder).tvDiscount.setVisibility(View.VISIBLE);
				} else {
					((ViewHolder) holder).tvDiscount.setVisibility(View.GONE);
				}

				((ViewHolder) holder).ivCart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Only these two host types are told the add has begun; any other
							// context goes straight to the analytics event and the request.
							if (context instanceof BuyTogetherActivity) {
								((BuyTogetherActivity) context).cartAddBegin();
							} else if (context instanceof CouponTogetherActivity) {
								((CouponTogetherActivity) context).cartAddBegin();
							}
							AnalyticsTracker.getInstance().sendEvent("Coupon Items",
									context.getString(R.string.event_category_button),
									context.getString(R.string.event_action_add_to_cart_coupon), model.goodsSn);
							// The request body is a JSON array holding one object: goodSn, a
							// quantity of "1" as a string, and warehouseCode.
							JSONArray sns = new JSONArray();
							JSONObject json = new JSONObject();
							json.put("goodSn", model.goodsSn);
							json.put("qty", "1");
							json.put("warehouseCode", model.wareCode);
							sns.put(json);
							CartApi.getInstance().addToCart(context, sns, new ResponseCallback<String>() {
								@Override
								public void onFailure(int flag, @Nullable Object object, int statusCode, @Nullable Exception exception) {
									// If the activity is finishing, no host notification or toast
									// happens.
									if (GearbestUtil.isActivityFinishing(context)) {
										return;
									}
									if (context instanceof BuyTogetherActivity) {
										((BuyTogetherActivity) context).cartAddFinish(false);
									} else if (context instanceof CouponTogetherActivity) {
										((CouponTogetherActivity) context).cartAddFinish(false);
									}
									// On failure the host is told the add did not succeed before
									// the generic failure toast is shown.
									ToastHelper.from(context).showMessage(R.string.msg_failure_1);
								}

								@Override
								public void onSuccess(int flag, @Nullable Object object, int statusCode, String result) {
									if (GearbestUtil.isActivityFinishing(context)) {
										return;
									}
									// If the body cannot be parsed, status stays -1 and msg stays
									// null, so the generic failure toast shows and the host is told
									// the add failed.
									int status = -1;
									String msg = null;
									try {
										JSONObject data = new JSONObject(result);
										// optInt returns 0 when "status" is missing, so valid JSON
										// without that key counts as a success.
										status = data.optInt("status");
										msg = data.optString("msg");
										String cartUrl = data.optString("data");
										// The cart count refresh runs with the "data" value
										// whatever the status is.
										CartUtils.refreshCartCount(context, cartUrl);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// A non-zero status with an empty message falls back to the
									// generic failure toast.
									if (status != 0 && !TextUtils.isEmpty(msg)) {
										ToastHelper.from(context).showText(msg);
									} else if (status != 0) {
										ToastHelper.from(context).showMessage(R.string.msg_failure_1);
									} else {
										ToastHelper.from(context).showMessage(R.string.tip_add_cart_success);
									}
									// The host is told the add succeeded only when status is 0.
									if (context instanceof BuyTogetherActivity) {
										((BuyTogetherActivity) context).cartAddFinish(status == 0);
									} else if (context instanceof CouponTogetherActivity) {
										((CouponTogetherActivity) context).cartAddFinish(status == 0);
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// Set for every in-range position, outside the ViewHolder check, so any holder type
			// bound here opens the details screen for its model.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					GoodsDetailsActivity.launchActivity(context, model.goodsWebSku, model.wareCode);
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// The view is inflated against the parent so its layout params are built, but it is not
		// attached, because RecyclerView attaches rows itself.
		View v = LayoutInflater.from(context).inflate(R.layout.item_normal_goods, parent, false);
		return new ViewHolder(v);
	}

	/**
	 * The fields are filled by ButterKnife.bind in the constructor through the matching
	 * _ViewBinding class.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.iv_icon)
		public CustomDraweeView ivIcon;
		@BindView(R.id.tv_discount)
		public TextView tvDiscount;
		@BindView(R.id.tv_goods_name)
		public TextView tvGoodsName;
		@BindView(R.id.iv_cart)
		public ImageView ivCart;
		@BindView(R.id.tv_price)
		public TextView tvPrice;
		@BindView(R.id.tv_market_price)
		public TextView tvMarketPrice;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Header text, read only in createHeaderViewHolder.
	 */
	private String text;

	public void setText(String text) {
		this.text = text;
	}

}
