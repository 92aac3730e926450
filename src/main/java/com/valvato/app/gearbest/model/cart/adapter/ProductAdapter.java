/*
 * Fills ListView rows of a product summary from either GoodsModel objects or string maps. Each row
 * shows an image, name, attribute text, quantity, price and an accessory label. The itemType given
 * at construction picks the bind method getView uses for every position, so all items must be of
 * that one kind. Rows are recycled through a ViewHolder stored as the view's tag. The
 * accessoryFilter decides whether accessory goods are marked.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.home.bean.GoodsModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class ProductAdapter extends BaseListAdapter {
    private Context context;
    /**
     * 1 means the items are GoodsModel objects and 2 means ArrayMap<String, String> rows; getView
     * casts each item accordingly.
     */
    private int itemType;
    /**
     * Only an exact empty string allows the accessory label; null or any other text hides it.
     */
    private String accessoryFilter;

    public ProductAdapter(Context context, int itemType, String accessoryFilter) {
        this.context = context;
        this.itemType = itemType;
        this.accessoryFilter = accessoryFilter;
    }

    /**
     * Fields that are empty or absent are cleared, so a recycled row does not keep the earlier
     * item's text for them.
     */
    private void bindMapItem(ArrayMap<String, String> map, ViewHolder viewHolder) {
        // A key missing from the map gives null, which the empty checks below treat like an empty
        // value.
        String goods_img = map.get("goods_img");
        String goods_name = map.get("goods_name");
        String goods_attr = map.get("goods_attr");
        String goods_price = map.get("goods_price");
        String main_goods_id = map.get("main_goods_id");
        String goods_number = map.get("goods_number");

        viewHolder.iv_product.setImage(goods_img);
        if (!TextUtils.isEmpty(goods_name)) {
            viewHolder.tv_product_name.setText(goods_name);
        } else {
            viewHolder.tv_product_name.setText("");
        }
        if (!TextUtils.isEmpty(goods_attr)) {
            viewHolder.tv_product_color.setText(goods_attr);
        } else {
            viewHolder.tv_product_color.setText("");
        }
        if (!TextUtils.isEmpty(goods_number)) {
            // The quantity is shown with an x prefix, e.g. "3" becomes "x3".
            viewHolder.tv_num.setText("x" + goods_number);
        } else {
            viewHolder.tv_num.setText("");
        }
        if (!TextUtils.isEmpty(goods_price)) {
            // Price text goes through AppUtil.formatCurrency with the adapter's context.
            viewHolder.tv_product_price.setText(AppUtil.formatCurrency(context, String.valueOf(goods_price)));
        } else {
            viewHolder.tv_product_price.setText("");
        }
        // The accessory label shows only for a main goods id that is present and not "0" while
        // accessoryFilter is ""; e.g. id "57" with filter "" shows it, while id "0" or a null
        // filter hides it.
        if (!"0".equals(main_goods_id) && !TextUtils.isEmpty(main_goods_id) && "".equals(accessoryFilter)) {
            viewHolder.tv_product_accessory.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_product_accessory.setVisibility(View.GONE);
        }
    }
    
    /**
     * Applies the same display rules as bindMapItem but reads the GoodsModel's fields directly.
     */
    private void bindGoodsItem(GoodsModel goodsModel, ViewHolder viewHolder) {
        String goods_img = goodsModel.goods_img;
        String goods_name = goodsModel.goods_name;
        String goods_attr = goodsModel.goods_attr;
        String goods_price = goodsModel.goods_price;
        String main_goods_id = goodsModel.main_goods_id;
        String goods_number = goodsModel.goods_number;

        viewHolder.iv_product.setImage(goods_img);
        if (!TextUtils.isEmpty(goods_name)) {
            viewHolder.tv_product_name.setText(goods_name);
        } else {
            viewHolder.tv_product_name.setText("");
        }
        if (!TextUtils.isEmpty(goods_number)) {
            viewHolder.tv_num.setText("x" + goods_number);
        } else {
            viewHolder.tv_num.setText("");
        }
        if (!TextUtils.isEmpty(goods_attr)) {
            viewHolder.tv_product_color.setText(goods_attr);
        } else {
            viewHolder.tv_product_color.setText("");
        }
        if (!TextUtils.isEmpty(goods_price)) {
            viewHolder.tv_product_price.setText(AppUtil.formatCurrency(context, String.valueOf(goods_price)));
        } else {
            viewHolder.tv_product_price.setText("");
        }
        if (!"0".equals(main_goods_id) && !TextUtils.isEmpty(main_goods_id) && "".equals(accessoryFilter)) {
            viewHolder.tv_product_accessory.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_product_accessory.setVisibility(View.GONE);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag; a recycled row reuses the holder
        // from its tag instead of looking up its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With an itemType other than 1 or 2 nothing is bound, so a recycled row keeps its earlier
        // content.
        switch (itemType) {
            case 1:
                bindGoodsItem((GoodsModel) items.get(position), viewHolder);
                break;
            case 2:
                bindMapItem((ArrayMap<String, String>) items.get(position), viewHolder);
                break;
        }
        return convertView;
    }

    /**
     * The fields stay non-private because ButterKnife's generated binding class assigns them
     * directly.
     */
    static class ViewHolder {
        @BindView(R.id.iv_product)
        CustomDraweeView iv_product;
        @BindView(R.id.tv_product_name)
        TextView tv_product_name;
        @BindView(R.id.tv_product_color)
        TextView tv_product_color;
        @BindView(R.id.tv_product_price)
        TextView tv_product_price;
        @BindView(R.id.tv_product_accessory)
        TextView tv_product_accessory;
        @BindView(R.id.tv_num)
        TextView tv_num;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
