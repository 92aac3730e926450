/*
 * Lists ordered goods in a ListView-style adapter; each row shows image, name, attributes,
 * quantity, price and an accessory label. getView reuses a row's ViewHolder through the view tag.
 * Depending on the viewType chosen in the constructor, it reads the row from either a GoodsModel
 * or a String map with matching keys. Both binding paths apply the same rules. Prices are
 * formatted with currency settings read from preferences once, when the adapter is built.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.GoodsModel;
import com.valvato.app.gearbest.util.PriceFormatter;

import java.util.Map;

//商品列表adapter
public class ProductAdapter extends BaseListAdapter {

    private Context context;

    /**
     * 1 means dataList holds GoodsModel objects and 2 means it holds Map<String, String> rows; any
     * other value binds nothing.
     */
    private int viewType;//显示类型

    /**
     * Compared with the empty string to decide whether the accessory label may show.
     */
    private String sourceType;//类型

    public ProductAdapter(Context context, int viewType, String sourceType) {
        this.context = context;
        this.viewType = viewType;
        this.sourceType = sourceType;
        // With no saved preferences, the formatter gets rate name "USD", position "1", rate "1"
        // and symbol "$". Changes to these preferences after construction are not seen by this
        // adapter.
        rateName = PrefsHelper.getInstance().getString(context,"prefs_ratename","USD");
        currencyPosition = PrefsHelper.getInstance().getString(context,"prefs_currencyposition","1");
        rateValue = PrefsHelper.getInstance().getString(context,"prefs_ratevalue","1");
        currencySymbol = PrefsHelper.getInstance().getString(context,"prefs_currencyvalue","$");
    }

    String rateName;
    String currencyPosition;
    String rateValue;
    String currencySymbol;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its holder stored in the tag. A recycled row gets its holder
        // back from the tag, so views are looked up only once per row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_product, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        switch (viewType) {
            case 1://model
                bindGoodsItem((GoodsModel) dataList.get(i), holder);
                break;
            case 2://map
                // Elements must be Map<String, String> when viewType is 2; the generic part of
                // this cast is not checked at runtime, so a map with non-String values fails only
                // when a value is read.
                bindMapItem((Map<String, String>) dataList.get(i), holder);
                break;
        }

        return view;
    }

    /**
     * 显示map数据
     */
    private void bindMapItem(Map<String, String> map, ViewHolder viewHold) {
        String goods_img = map.get("goods_img");//商品图片
        String goods_name = map.get("goods_name");//商品名称
        String goods_attr = map.get("goods_attr");//商品属性
        String goods_price = map.get("goods_price");
        String main_goods_id = map.get("main_goods_id");
        String goods_number = map.get("goods_number");
        if (!TextUtils.isEmpty(goods_img)) {
            d_2.a().a(goods_img, viewHold.iv_product);
        }
        if (!TextUtils.isEmpty(goods_name)) {
            viewHold.tv_product_name.setText(goods_name);
        }
        if (!TextUtils.isEmpty(goods_attr)) {
            viewHold.tv_product_color.setText(goods_attr);
        }
        // A goods_number of "3" displays as "x3".
        if (!TextUtils.isEmpty(goods_number)) {
            viewHold.tv_num.setText("x" + goods_number);
        }
        if (!TextUtils.isEmpty(goods_price)) {
            viewHold.tv_product_price.setText(PriceFormatter.getInstance().formatPrice(
                    String.valueOf(goods_price),rateName,currencyPosition,currencySymbol,rateValue));
        }
        // Example: main_goods_id "512" with sourceType "" shows the accessory label. A
        // main_goods_id that is "0", null or empty hides it, as does any other sourceType.
        // Visibility is set in both branches, so each bind overwrites the recycled row's state.
        if (!"0".equals(main_goods_id) && !TextUtils.isEmpty(main_goods_id) && "".equals(sourceType)) {
            viewHold.tv_product_accessory.setVisibility(View.VISIBLE);
        } else {
            viewHold.tv_product_accessory.setVisibility(View.GONE);
        }
    }


    /**
     * 显示goodsmodel数据
     */
    private void bindGoodsItem(GoodsModel item, ViewHolder viewHold) {
        // Same rules as bindMapItem, with values read from GoodsModel fields instead of map keys.
        String goods_img = item.goods_img;//商品图片
        String goods_name = item.goods_name;//商品名称
        String goods_attr = item.goods_attr;//商品属性
        String goods_price = item.goods_price;
        String main_goods_id = item.main_goods_id;
        String goods_number = item.goods_number;
        if (!TextUtils.isEmpty(goods_img)) {
            d_2.a().a(goods_img, viewHold.iv_product);
        }
        if (!TextUtils.isEmpty(goods_name)) {
            viewHold.tv_product_name.setText(goods_name);
        }
        if (!TextUtils.isEmpty(goods_number)) {
            viewHold.tv_num.setText("x" + goods_number);
        }
        if (!TextUtils.isEmpty(goods_attr)) {
            viewHold.tv_product_color.setText(goods_attr);
        }
        if (!TextUtils.isEmpty(goods_price)) {
            viewHold.tv_product_price.setText(PriceFormatter.getInstance().formatPrice(
                    String.valueOf(goods_price),rateName,currencyPosition,currencySymbol,rateValue));
        }
        if (!"0".equals(main_goods_id) && !TextUtils.isEmpty(main_goods_id) && "".equals(sourceType)) {
            viewHold.tv_product_accessory.setVisibility(View.VISIBLE);
        } else {
            viewHold.tv_product_accessory.setVisibility(View.GONE);
        }
    }


    static class ViewHolder {
        @Bind(R.id.iv_product)
        ImageView iv_product;
        @Bind(R.id.tv_product_name)
        TextView tv_product_name;
        @Bind(R.id.tv_product_color)
        TextView tv_product_color;
        @Bind(R.id.tv_product_price)
        TextView tv_product_price;
        @Bind(R.id.tv_product_accessory)
        TextView tv_product_accessory;
        @Bind(R.id.tv_num)
        TextView tv_num;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
