/*
 * Shows buy-together goods in a RecyclerView with an optional text header, and lets each row open
 * the goods details page or add one unit to the cart. FooterListAdapter splits header and item
 * positions, createItemViewHolder inflates a row, and Holder.bind fills it from a BuyTogetherGoods
 * entry. Adding to the cart calls cartAddBegin on the hosting activity, posts a one-item JSON
 * array through CartApi, then shows a toast and calls cartAddFinish with the outcome. Those begin
 * and finish calls happen only when the context is a BuyTogetherActivity or a
 * CouponTogetherActivity.
 */
package com.valvato.app.gearbest.model.cart.adapter;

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
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.model.cart.activity.BuyTogetherActivity;
import com.valvato.app.gearbest.model.cart.activity.CouponTogetherActivity;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherGoods;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyTogetherAdapter extends FooterListAdapter {
    /**
     * Used for resources, inflation and toasts, and also tested with instanceof to reach the
     * hosting activity's cart callbacks.
     */
    private Context context;
    /**
     * Header text. It is read each time the header holder is bound.
     */
    private String title;
    /**
     * Sent as the "activityId" field of every add-to-cart request made from this list.
     */
    private String activityId;

    public BuyTogetherAdapter(Context context, String activityId) {
        this.context = context;
        this.activityId = activityId;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // The header is a plain TextView built in code. The text size uses COMPLEX_UNIT_PX because
        // getDimension already returns pixels, so the value is not scaled a second time.
        TextView tv = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        tv.setLineSpacing(context.getResources().getDimension(R.dimen.dimen_5), 1f);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_s_12));
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new TextHolder(tv);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindHeaderViewHolder(holder, position);
        ((TextHolder) holder).textView.setText(title);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When the header is shown, adapter position 0 belongs to it, so item position 3 reads
        // items index 2.
        BuyTogetherGoods goods = (BuyTogetherGoods) items.get(isHeaderShown() ? position - 1 : position);
        ((Holder) holder).bind(goods);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        // The parent is passed so the row's XML layout params apply, and attachToRoot is false
        // because RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.soa_buy_together_list_item, parent, false));
    }

    /**
     * Does not notify the adapter, so a new title appears only when the header is bound again.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Wraps the header TextView built in createHeaderViewHolder so bindHeaderViewHolder can set
     * the title on it.
     */
    public class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }

    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind through Holder_ViewBinding.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        CustomDraweeView iv_icon;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.iv_cart)
        ImageView iv_cart;
        @BindView(R.id.tv_market_price)
        TextView tv_market_price;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_discount)
        TextView tv_discount;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills a recycled row from one goods entry and replaces both click listeners, so they act
         * on the goods from the latest bind.
         */
        public void bind(BuyTogetherGoods goods) {
            iv_icon.setImage(goods.getGoodsImage());
            tv_goods_name.setText(goods.getGoodsTitle());
            tv_price.setText(GearbestUtil.formatCurrency(context, goods.getDisplayPrice()));
            // Made visible first because a recycled row may still hold GONE from an earlier goods
            // entry.
            tv_market_price.setVisibility(View.VISIBLE);
            GearbestUtil.setStrikethroughText(context, tv_market_price, R.string.rrp, GearbestUtil.formatCurrency(context, goods.getShopPrice()));
            try {
                // The prices are strings parsed as doubles. Display 9.99 against shop 12.99 keeps
                // the strikethrough, while 12.99 against 12.99 hides it. An unparseable price
                // throws, the exception is caught, and the market price stays visible.
                if (Double.valueOf(goods.getDisplayPrice()) >= Double.valueOf(goods.getShopPrice())) {
                    tv_market_price.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!StringUtils.isBlankOrNull(goods.getDiscountPercent())) {
                    Integer.parseInt(goods.getDiscountPercent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The discount label is hidden on every row, whatever getDiscountPercent holds.
            tv_discount.setVisibility(View.GONE);
            // Opens the details page with the goods' web sn and warehouse code.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailsActivity.launchActivity(context, goods.getWebGoodsSn(), goods.getWarehouseCode());
                }
            });
            iv_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tells the hosting activity a cart request is starting before it is sent,
                        // so it can pair this call with cartAddFinish.
                        if (context instanceof BuyTogetherActivity) {
                            ((BuyTogetherActivity) context).cartAddBegin();

                        } else if (context instanceof CouponTogetherActivity) {
                            ((CouponTogetherActivity) context).cartAddBegin();
                        }
                        // The payload is an array with one object holding goodSn, qty as the
                        // string "1", warehouseCode and this adapter's activityId.
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("goodSn", goods.getGoodsSn());
                        jsonObject.put("qty", "1");
                        jsonObject.put("warehouseCode", goods.getWarehouseCode());
                        jsonObject.put("activityId", activityId);
                        jsonArray.put(jsonObject);
                        // The callback reports the outcome through a toast and, for the two known
                        // activity types, through cartAddFinish.
                        CartApi.getInstance().addToCart(context, jsonArray, new ResponseCallback<String>() {

                            @Override
                            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                                // If the activity is finishing, it returns early, so neither a
                                // toast nor cartAddFinish follows.
                                if (GearbestUtil.isActivityFinishing(context)) {
                                    return;
                                }
                                // Starts at -1 so that an unparseable response counts as failure.
                                // optInt returns 0 when the "status" key is absent, and such a
                                // response counts as success.
                                int status = -1;
                                String msg = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    status = jsonObject.optInt("status");
                                    msg = jsonObject.optString("msg");
                                    String cartCount = jsonObject.optString("data");
                                    // The cart badge is refreshed from "data" before the status is
                                    // checked, so this also happens when status is non-zero.
                                    CartUtils.refreshCartCount(context, cartCount);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A non-zero status with an empty message shows the generic failure
                                // toast, and cartAddFinish receives false.
                                if (status != 0 && !TextUtils.isEmpty(msg)) {
                                    ToastHelper.getInstance(context).showShort(msg);
                                } else if (status != 0) {
                                    ToastHelper.getInstance(context).showShortRes(R.string.msg_failure_1);
                                } else {
                                    ToastHelper.getInstance(context).showShortRes(R.string.tip_add_cart_success);
                                }
                                // Passes true only for status 0. For example, status 1 gives
                                // false.
                                if (context instanceof BuyTogetherActivity) {
                                    ((BuyTogetherActivity) context).cartAddFinish(status == 0);

                                } else if (context instanceof CouponTogetherActivity) {
                                    ((CouponTogetherActivity) context).cartAddFinish(status == 0);
                                }
                            }

                            @Override
                            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception error) {
                                if (GearbestUtil.isActivityFinishing(context)) {
                                    return;
                                }
                                if (context instanceof BuyTogetherActivity) {
                                    ((BuyTogetherActivity) context).cartAddFinish(false);

                                } else if (context instanceof CouponTogetherActivity) {
                                    ((CouponTogetherActivity) context).cartAddFinish(false);
                                }
                                // On a network failure, cartAddFinish(false) runs before the
                                // generic failure toast.
                                ToastHelper.getInstance(context).showShortRes(R.string.msg_failure_1);
                            }
                        });

                    } catch (Exception e) {
                        // Exceptions raised while building or sending the request are printed and
                        // swallowed, so the click has no other visible effect.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
