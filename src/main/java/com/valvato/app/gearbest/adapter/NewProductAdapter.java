/*
 * Turns a list of ProductItemModel objects into product-card rows with an image, name, rating,
 * discount badge, formatted price and favorite toggle. onCreateViewHolder delegates to
 * createItemHolder, which inflates a single layout for every view type. onBindViewHolder sets the
 * top and bottom divider lines, calls bindProduct to fill the fields, and attaches click
 * listeners. Prices use the values passed to setRegionInfo, so that call should come before
 * binding. A favorite change updates the model and icon locally, then goes to the FavoriteListener
 * and to Analytics.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.c.a.c_2;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.ActionEvent;
import com.valvato.app.gearbest.mode.ProductItemModel;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class NewProductAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Set only through setRegionInfo and read only by the price formatting in bindProduct. These
     * fields stay null until that call.
     */
    private String currency;
    private String country;


    public void setFavoriteListener(FavoriteListener listener) {
        this.favoriteListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        holder = createItemHolder(parent, viewType);
        return holder;
    }

    private String language;


    private String region;


    /**
     * Optional. When it is null, a favorite toggle only updates the row and logs the event.
     */
    private FavoriteListener favoriteListener;

    public interface FavoriteListener {
        void onFavoriteChanged(ProductItemModel model, int position);
    }

    public NewProductAdapter(Context context) {
        this.context = context;
    }

    public void setRegionInfo(String country, String currency, String language, String region) {
        this.country = country;
        this.currency = currency;
        this.language = language;
        this.region = region;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_product, parent, false);
        ViewHolder newProductHolder = new ViewHolder(view);
        return newProductHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;
        // Each branch sets visibility because holders are recycled. Only the first row shows
        // first_line and only row items.size() - 1 shows end_line, so a one-item list shows both.
        if (position == 0) {
            holder.first_line.setVisibility(View.VISIBLE);
        } else {
            holder.first_line.setVisibility(View.GONE);
        }

        int datasize = items.size();

        if (position == datasize - 1) {
            holder.end_line.setVisibility(View.VISIBLE);
        } else {
            holder.end_line.setVisibility(View.GONE);
        }
        final ProductItemModel product = (ProductItemModel) items.get(position);

        // A null entry gets no field binding and no favorite listener. The row click below is
        // still attached and carries the null product.
        if (product != null) {
            bindProduct(product, holder);
            holder.iv_goods_like.setOnClickListener(new FavoriteClickListener(holder, product, position));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands a new ActionEvent carrying 151557 and this product to c_2.a().d.
                c_2.a().d(new ActionEvent(151557, product));
            }
        });
    }

    /**
     * Keeps the holder, model and position captured at bind time. The position is not refreshed if
     * rows move before the click.
     */
    class FavoriteClickListener implements View.OnClickListener {

        ViewHolder holder;
        ProductItemModel model;
        int position;

        public FavoriteClickListener(ViewHolder holder, ProductItemModel model, int position) {
            this.holder = holder;
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            // An empty stored user id, which is also the default when the key is absent, opens
            // login and leaves the favorite unchanged.
            String user_id = prefsHelper.getString(context, "prefs_user_id", "");
            if (TextUtils.isEmpty(user_id)) {
                PriceFormatter.getInstance().startLogin(context);
            } else {
                if (model != null) {
                    String is_wish = model.is_favorite;
                    // Flips "0" to "1" and "1" to "0", swapping the icon to match. Any other value
                    // leaves the model and icon as they are, but the listener and analytics below
                    // still run.
                    if ("0".equals(is_wish)) {
                        model.is_favorite = "1";
                        if (holder != null) {
                            holder.iv_goods_like.setImageResource(R.drawable.ic_like);
                        }
                    } else if ("1".equals(is_wish)) {
                        model.is_favorite = "0";
                        if (holder != null) {
                            holder.iv_goods_like.setImageResource(R.drawable.ic_unlike);
                        }
                    }

                    // The listener receives the model after its flag has been flipped.
                    if (favoriteListener != null) {
                        favoriteListener.onFavoriteChanged(model, position);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("label",model.goods_title);
                    map.put("goods_id",model.goods_id);
                    Analytics.logEvent("Product List - Favorites - Button", map, false);
                }
            }
        }
    }

    private void bindProduct(ProductItemModel product, ViewHolder holder) {

        // setFlags replaces all of the paint's flags, giving the market price strike-through plus
        // anti-aliasing on every bind.
        holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        String goods_img = product.goods_img;
        String goods_title = product.goods_title;
        String saveperce = product.saveperce;
        String shop_price = product.shop_price;
        String avg_rate = product.avg_rate;
        // avg_rate must be a numeric string when present; null or empty shows a zero rating.
        float rate = TextUtils.isEmpty(avg_rate) ? 0f : Float.valueOf(avg_rate);
        holder.rb_goods_ratingbar.setRating(rate);

        String is_favorite = product.is_favorite;
        if ("0".equals(is_favorite)) {
            holder.iv_goods_like.setImageResource(R.drawable.ic_unlike);
        } else if ("1".equals(is_favorite)) {
            holder.iv_goods_like.setImageResource(R.drawable.ic_like);
        }
        // With no image URL, the pending load is cancelled and the drawable cleared, so a recycled
        // view does not keep the previous product's picture.
        if (!TextUtils.isEmpty(goods_img)) {
            ImageLoader.getInstance().displayImage(goods_img, holder.iv_goods_picture);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_goods_picture);
            holder.iv_goods_picture.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(goods_title)) {
            holder.tv_goods_name.setText(goods_title);
        } else {
            holder.tv_goods_name.setText("");
        }

        if (!TextUtils.isEmpty(saveperce)) {
            // saveperce must be an integer string, or parseInt throws. For example, "15" shows
            // "15% OFF", while "0" or a negative value hides the badge.
            if (Integer.parseInt(saveperce) > 0) {
                String discount = saveperce + "% OFF";
                holder.tv_discount.setText(discount);
                holder.tv_discount.setVisibility(View.VISIBLE);
            } else {
                holder.tv_discount.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(shop_price)) {
            // An empty or null shop_price blanks the field instead of formatting.
            holder.tv_shop_price.setText(PriceFormatter.getInstance().formatPrice(shop_price, country, currency, region, language));
        } else {
            holder.tv_shop_price.setText("");
        }
    }

    /**
     * Card views bound in the constructor. cart_item_image_status, tv_goods_storage and
     * tv_mobile_price_iv are bound but never written by this adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_goods_picture)
        ImageView iv_goods_picture;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.cart_item_image_status)
        ImageView cart_item_image_status;
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.rb_goods_ratingbar)
        RatingBar rb_goods_ratingbar;
        @Bind(R.id.first_line)
        View first_line;
        @Bind(R.id.end_line)
        View end_line;
        @Bind(R.id.tv_goods_storage)
        TextView tv_goods_storage;
        @Bind(R.id.tv_mobile_price_iv)
        ImageView tv_mobile_price_iv;
        @Bind(R.id.tv_shop_price)
        TextView tv_shop_price;
        @Bind(R.id.tv_market_price)
        TextView tv_market_price;
        @Bind(R.id.iv_goods_like)
        ImageView iv_goods_like;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
