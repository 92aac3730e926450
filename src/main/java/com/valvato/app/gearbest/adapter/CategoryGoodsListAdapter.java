/*
 * Fills a RecyclerView with goods rows from CategoryGoodsModel items in one of two row layouts.
 * The layout is picked for the whole list by viewType, not per position. onCreateViewHolder
 * inflates the layout for the current viewType and wraps it in ViewHolder1 or ViewHolder2;
 * onBindViewHolder hands each model to bindItem, which sets the title, rating, storage text,
 * formatted price, discount label, status badge, favourite icon and image. The setters for
 * storage, storageMap, listStyle and the price parameters are read during binding, so they shape
 * every row bound after the call. Row taps go to the ItemClickListener, and heart taps go to
 * FavoriteClickListener, which checks for a stored user id, flips the model's is_favorite, updates
 * the icons, notifies FavoriteChangeListener and logs an analytics event.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.CategoryGoodsModel;
import com.valvato.app.gearbest.object.ItemClickListener;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.PriceFormatter;

import java.util.HashMap;
import java.util.Map;

public class CategoryGoodsListAdapter extends BaseRecyclerAdapter {
    private ItemClickListener itemClickListener;
    private FavoriteChangeListener favoriteChangeListener;
    private Context context;
    /**
     * Per-goods text keyed by the model's wid. A hit here replaces the storage text for that row
     * only; rows without an entry show the setStorage value.
     */
    private Map<String, String> storageMap = new HashMap<>();
    /**
     * Default storage text for every row. bindItem copies it into a local, so a storageMap hit
     * changes only that row and never this field.
     */
    private String storage;
    /**
     * "1" swaps goods_img for original_img on every row and, in the ViewHolder2 layout, shows
     * iv_like_clothe while hiding the name, rating and storage. Any other value, including the
     * default "0", keeps the standard look.
     */
    private String listStyle = "0";

    /**
     * Replaces the whole map rather than merging into it. Passing null makes the next bindItem
     * fail at containsKey.
     */
    public void setStorageMap(Map<String, String> storageMap) {
        this.storageMap = storageMap;
    }

    public void setListStyle(String listStyle) {
        this.listStyle = listStyle;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * Receives the model after FavoriteClickListener has already rewritten its is_favorite,
     * together with the position captured when the row was bound.
     */
    public interface FavoriteChangeListener {
        void onFavoriteChanged(CategoryGoodsModel model, int position);
    }

    public void setFavoriteChangeListener(FavoriteChangeListener favoriteChangeListener) {
        this.favoriteChangeListener = favoriteChangeListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * context is used both for inflating rows and for the login check and login start in
     * FavoriteClickListener.
     */
    public CategoryGoodsListAdapter(Context context) {
        this.context = context;
    }
    /**
     * Every position reports the same adapter-wide viewType, so one list never mixes the two
     * layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Accepted values are 0 (ViewHolder1, item_category_result_one) and 1 (ViewHolder2,
     * item_category_result_two). onCreateViewHolder has no case for any other value and returns
     * null for it.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Defaults to 0, so a list that never calls setViewType uses the ViewHolder1 layout.
     */
    int viewType;

    /**
     * Returns null when dataList is null. An index outside the list still throws from get.
     */
    public Object getItem(int position) {
        Object mObject = null;
        if (dataList != null) {
            mObject = dataList.get(position);
        }
        return mObject;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Switches on the field this.viewType, not on the parameter. Both hold the same value
        // because getItemViewType returns the field.
        switch (this.viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_category_result_one, parent, false);
                holder = new ViewHolder1(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_category_result_two, parent, false);
                holder = new ViewHolder2(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // dataList comes from BaseRecyclerAdapter, and every entry is cast to CategoryGoodsModel
        // here, so any other type in it fails with ClassCastException.
        CategoryGoodsModel model = (CategoryGoodsModel) dataList.get(position);
        bindItem(model, holder, position);
    }


    /**
     * Price settings passed to PriceFormatter.formatPrice for each row. They stay null until
     * setPriceParams is called.
     */
    private String site;
    private String country;
    private String currency;
    private String language;

    /**
     * The arguments arrive here as currency, country, language, site, while bindItem passes them
     * to formatPrice as currency, country, site, language.
     */
    public void setPriceParams(String currency, String country, String language, String site){
        this.currency = currency;
        this.country = country;
        this.language = language;
        this.site = site;
    }
    /**
     * Binds one model into a holder of the current view type. promote_zhekou, and avg_rate when
     * present, must parse as numbers, or binding throws NumberFormatException.
     */
    private void bindItem(CategoryGoodsModel model, RecyclerView.ViewHolder holder, final int position) {
        String goods_title = model.goods_title;
        String is_favorite = model.is_favorite;
        String shop_price = model.shop_price;
        String goodsId = model.wid;
        // A local copy, so that a storageMap override for one row does not leak into the
        // this.storage default used by the next row.
        String storage = this.storage;
        // A value of "15" yields the label "15% OFF", while "0" or a negative value hides
        // tv_discount.
        int promote_zhekou = Integer.parseInt(model.promote_zhekou);
        // A null or empty avg_rate gives a rating of 0, and "4.5" sets the rating bar to 4.5.
        float avg_rate = TextUtils.isEmpty(model.avg_rate) ? 0f : Float.valueOf(model.avg_rate);
        String goods_img;
        if ("1".equals(listStyle)) {
            goods_img = model.original_img;
        } else {
            goods_img = model.goods_img;
        }
        String is_presale = model.is_presale;
        // The price is formatted once, before the layout switch, and used by both holder types.
        String price = PriceFormatter.getInstance().formatPrice(shop_price, currency, country, site, language);
        switch (viewType) {
            case 0:
                ViewHolder1 holder1 = (ViewHolder1) holder;
                // Only "0" and "1" choose an icon. Any other value, null included, leaves the icon
                // the holder already shows.
                if (is_favorite != null) {
                    if (is_favorite.equals("0")) {
                        holder1.iv_like.setImageResource(R.drawable.ic_unlike);
                    } else if (is_favorite.equals("1")) {
                        holder1.iv_like.setImageResource(R.drawable.ic_like);
                    }
                }
                holder1.iv_like.setTag(is_favorite);
                holder1.rb_star.setRating(avg_rate);
                holder1.tv_good_name.setText(goods_title);
                // A missing key keeps the setStorage value for this row.
                if (storageMap.containsKey(goodsId)) {
                    storage = storageMap.get(goodsId);
                }
                if (!TextUtils.isEmpty(storage)) {
                    holder1.tv_storage.setText(storage);
                } else {
                    holder1.tv_storage.setText("");
                }
                holder1.tv_shop_price.setText(price);
                if (promote_zhekou > 0) {
                    String zhekou = promote_zhekou + "% OFF";
                    holder1.tv_discount.setText(zhekou);
                    holder1.tv_discount.setVisibility(View.VISIBLE);
                } else {
                    holder1.tv_discount.setVisibility(View.GONE);
                }
                // status stays -1 for null, empty or the literal text "null", which leaves both
                // badges hidden. Any other value must parse as an integer, or binding throws
                // NumberFormatException.
                int status = -1;
                if (is_presale != null && !"".equals(is_presale) && !"null".equals(is_presale)) {
                    status = Integer.parseInt(is_presale);
                }
                // Holders are reused, so both badges are hidden first; otherwise a badge from the
                // previous row could stay on this one.
                holder1.iv_status.setVisibility(View.GONE);
                holder1.iv_mobile.setVisibility(View.GONE);
                // Codes 1, 4, 5 and 6 each show iv_status with their own drawable and hide the
                // discount label even when promote_zhekou is positive. Code 7 shows iv_mobile and
                // keeps the discount. Any other code, such as 2, leaves both badges hidden. For
                // example, is_presale "5" with promote_zhekou 20 shows the back_order badge and no
                // "20% OFF".
                if (status != -1) {
                    switch (status) {
                        case 1:
                            holder1.iv_status.setVisibility(View.VISIBLE);
                            holder1.iv_status.setImageResource(R.drawable.presale);
                            holder1.tv_discount.setVisibility(View.GONE);
                            break;
                        case 4:
                            holder1.iv_status.setVisibility(View.VISIBLE);
                            holder1.iv_status.setImageResource(R.drawable.arrival_notice_icon);
                            holder1.tv_discount.setVisibility(View.GONE);
                            break;
                        case 5:
                            holder1.iv_status.setVisibility(View.VISIBLE);
                            holder1.iv_status.setImageResource(R.drawable.back_order);
                            holder1.tv_discount.setVisibility(View.GONE);
                            break;
                        case 6:
                            holder1.iv_status.setVisibility(View.VISIBLE);
                            holder1.iv_status.setImageResource(R.drawable.flashsale);
                            holder1.tv_discount.setVisibility(View.GONE);
                            break;
                        case 7:
                            holder1.iv_mobile.setVisibility(View.VISIBLE);
                            holder1.iv_status.setVisibility(View.GONE);
                            break;
                        default:
                            holder1.iv_status.setVisibility(View.GONE);
                    }
                }
                // position is captured at bind time and passed on to the FavoriteChangeListener
                // when the heart is tapped.
                holder1.iv_like.setOnClickListener(new FavoriteClickListener(holder1, model, position));
                // A tap anywhere on fl_container reports the bound position. With no
                // ItemClickListener set, the tap does nothing.
                holder1.fl_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });

                // iv_pic's tag remembers the last goods_img passed on. A reused holder showing the
                // same non-empty goods_img skips the d_2 call, while an empty goods_img always
                // makes the call.
                if (TextUtils.isEmpty(goods_img) || !goods_img.equals(holder1.iv_pic.getTag())) {
                    holder1.iv_pic.setTag(goods_img);
                    d_2.a().a(goods_img, holder1.iv_pic, DensityUtil.getDisplayOptions(R.drawable.ic_img_loading));
                }
                break;

            case 1:
                ViewHolder2 holder2 = (ViewHolder2) holder;
                // Visibility is set in both branches because a reused holder may come from a row
                // bound under the other listStyle.
                if ("1".equals(listStyle)) {
                    holder2.iv_like_clothe.setVisibility(View.VISIBLE);
                    holder2.rl_star.setVisibility(View.GONE);
                    holder2.tv_storage.setVisibility(View.GONE);
                    holder2.tv_good_name.setVisibility(View.GONE);
                } else {
                    holder2.tv_good_name.setVisibility(View.VISIBLE);
                    holder2.rl_star.setVisibility(View.VISIBLE);
                    holder2.tv_storage.setVisibility(View.VISIBLE);
                    holder2.iv_like_clothe.setVisibility(View.GONE);
                }

                // Even positions keep tv_right INVISIBLE, which still takes up its space, while
                // odd positions collapse it with GONE. For example, positions 0 and 2 keep the gap
                // and positions 1 and 3 do not.
                if (position % 2 == 0) {
                    holder2.tv_right.setVisibility(View.INVISIBLE);
                } else {
                    holder2.tv_right.setVisibility(View.GONE);
                }
                if (is_favorite != null) {
                    if (is_favorite.equals("0")) {
                        holder2.iv_like.setImageResource(R.drawable.ic_unlike);
                        holder2.iv_like_clothe.setImageResource(R.drawable.ic_unlike);
                    } else if (is_favorite.equals("1")) {
                        holder2.iv_like.setImageResource(R.drawable.ic_like);
                        holder2.iv_like_clothe.setImageResource(R.drawable.ic_like);
                    }
                }
                holder2.iv_like.setTag(is_favorite);
                holder2.tv_good_name.setText(goods_title);
                holder2.rb_star.setRating(avg_rate);
                if (storageMap.containsKey(goodsId)) {
                    storage = storageMap.get(goodsId);
                }
                if (!TextUtils.isEmpty(storage)) {
                    holder2.tv_storage.setText(storage);
                } else {
                    holder2.tv_storage.setText("");
                }
                holder2.tv_shop_price.setText(price);
                if (promote_zhekou > 0) {
                    String zhekou = promote_zhekou + "% OFF";
                    holder2.tv_discount.setText(zhekou);
                    holder2.tv_discount.setVisibility(View.VISIBLE);
                } else {
                    holder2.tv_discount.setVisibility(View.GONE);
                }
                // status is the variable declared in case 0, which is in scope because both cases
                // share one switch block. It is reset to -1 here before parsing.
                status = -1;
                if (is_presale != null && !"".equals(is_presale) && !"null".equals(is_presale)) {
                    status = Integer.parseInt(is_presale);
                }
                holder2.iv_status.setVisibility(View.GONE);
                holder2.iv_mobile.setVisibility(View.GONE);
                if (status != -1) {
                    switch (status) {
                        case 1:
                            holder2.iv_status.setVisibility(View.VISIBLE);
                            holder2.iv_status.setImageResource(R.drawable.presale);
                            holder2.tv_discount.setVisibility(View.GONE);
                            break;
                        case 4:
                            holder2.iv_status.setVisibility(View.VISIBLE);
                            holder2.iv_status.setImageResource(R.drawable.arrival_notice_icon);
                            holder2.tv_discount.setVisibility(View.GONE);
                            break;
                        case 5:
                            holder2.iv_status.setVisibility(View.VISIBLE);
                            holder2.iv_status.setImageResource(R.drawable.back_order);
                            holder2.tv_discount.setVisibility(View.GONE);
                            break;
                        case 6:
                            holder2.iv_status.setVisibility(View.VISIBLE);
                            holder2.iv_status.setImageResource(R.drawable.flashsale);
                            holder2.tv_discount.setVisibility(View.GONE);
                            break;
                        case 7:
                            holder2.iv_mobile.setVisibility(View.VISIBLE);
                            holder2.iv_status.setVisibility(View.GONE);
                            break;
                        default:
                            holder2.iv_status.setVisibility(View.GONE);
                    }
                }
                holder2.iv_like.setOnClickListener(new FavoriteClickListener(holder2, model, position));
                // Each heart gets its own listener. Either one updates iv_like, and also updates
                // iv_like_clothe while it is visible.
                holder2.iv_like_clothe.setOnClickListener(new FavoriteClickListener(holder2, model, position));
                // Unlike case 0, the tag is set after the call, but the check has the same effect:
                // an unchanged non-empty goods_img is not passed on again.
                if (TextUtils.isEmpty(goods_img) || !goods_img.equals(holder2.iv_pic.getTag())) {
                    d_2.a().a(goods_img, holder2.iv_pic, DensityUtil.getDisplayOptions(R.drawable.ic_img_loading));
                    holder2.iv_pic.setTag(goods_img);
                }
                holder2.fl_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Views for the viewType 0 layout, all filled by ButterKnife.bind in the constructor.
     * tv_market_price is bound, but bindItem never writes to it.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView iv_pic;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.iv_status)
        ImageView iv_status;
        @Bind(R.id.tv_good_name)
        TextView tv_good_name;
        @Bind(R.id.rb_star)
        RatingBar rb_star;
        @Bind(R.id.tv_storage)
        TextView tv_storage;
        @Bind(R.id.iv_mobile)
        ImageView iv_mobile;
        @Bind(R.id.tv_shop_price)
        TextView tv_shop_price;
        @Bind(R.id.tv_market_price)
        TextView tv_market_price;
        @Bind(R.id.iv_like)
        ImageView iv_like;
        @Bind(R.id.fl_container)
        FrameLayout fl_container;

        ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Views for the viewType 1 layout. It adds iv_like_clothe, rl_star and tv_right and has no
     * tv_market_price.
     */
    static class ViewHolder2 extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pic)
        ImageView iv_pic;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.iv_status)
        ImageView iv_status;
        @Bind(R.id.rb_star)
        RatingBar rb_star;
        @Bind(R.id.iv_like)
        ImageView iv_like;
        @Bind(R.id.iv_like_clothe)
        ImageView iv_like_clothe;
        @Bind(R.id.tv_good_name)
        TextView tv_good_name;
        @Bind(R.id.iv_mobile)
        ImageView iv_mobile;
        @Bind(R.id.tv_shop_price)
        TextView tv_shop_price;
        @Bind(R.id.tv_storage)
        TextView tv_storage;
        @Bind(R.id.fl_container)
        FrameLayout fl_container;
        @Bind(R.id.rl_star)
        RelativeLayout rl_star;
        @Bind(R.id.tv_right)
        View tv_right;

        ViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A non-static inner class, so onClick reads context and favoriteChangeListener from the
     * adapter at tap time and picks up a listener set after the row was bound. Exactly one of
     * holder1 and holder2 is non-null, depending on which constructor was used.
     */
    class FavoriteClickListener implements View.OnClickListener {
        CategoryGoodsModel model;
        int position;
        ViewHolder1 holder1;
        ViewHolder2 holder2;

        public FavoriteClickListener(ViewHolder1 holder, CategoryGoodsModel model, int position) {
            this.holder1 = holder;
            this.model = model;
            this.position = position;
        }

        public FavoriteClickListener(ViewHolder2 holder, CategoryGoodsModel model, int position) {
            this.holder2 = holder;
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // An empty or missing stored user id sends the user to login through
            // PriceFormatter.startLogin and returns before the model or the icons change.
            String userId = PrefsHelper.getInstance().getString(context, "prefs_user_id","");
            if (TextUtils.isEmpty(userId)) {
                PriceFormatter.getInstance().startLogin(context);
                return;
            }
            if (model != null) {
                String isFavorite = model.is_favorite;
                // Flips "0" to "1" and "1" to "0" on the model itself, so the next bind shows the
                // new state. Any other value changes nothing here, yet the listener and the
                // analytics event below still run.
                if ("0".equals(isFavorite)) {
                    model.is_favorite = "1";
                    if (holder1 != null) {
                        holder1.iv_like.setImageResource(R.drawable.ic_like);
                    }
                    if (holder2 != null) {
                        holder2.iv_like.setImageResource(R.drawable.ic_like);
                        // iv_like_clothe is refreshed only while it is visible, which happens
                        // under listStyle "1". When it is hidden, bindItem sets its icon at the
                        // next bind.
                        if (holder2.iv_like_clothe != null && holder2.iv_like_clothe.getVisibility() == View.VISIBLE) {
                            holder2.iv_like_clothe.setImageResource(R.drawable.ic_like);
                        }
                    }
                } else if ("1".equals(isFavorite)) {
                    model.is_favorite = "0";
                    if (holder1 != null) {
                        holder1.iv_like.setImageResource(R.drawable.ic_unlike);
                    }
                    if (holder2 != null) {
                        holder2.iv_like.setImageResource(R.drawable.ic_unlike);
                        if (holder2.iv_like_clothe != null && holder2.iv_like_clothe.getVisibility() == View.VISIBLE) {
                            holder2.iv_like_clothe.setImageResource(R.drawable.ic_unlike);
                        }
                    }
                }
                if (favoriteChangeListener != null) {
                    favoriteChangeListener.onFavoriteChanged(model, position);
                }
                // Logs the product title as the label, plus goods_id, which is a different field
                // from the wid used as the storageMap key.
                HashMap<String, String> categoryMap = new HashMap<>();
                categoryMap.put("label", model.goods_title);
                categoryMap.put("goods_id", model.goods_id);
                Analytics.logEvent("Product List - Favorites - Button",
                        categoryMap, false);                }
        }
    }
}
