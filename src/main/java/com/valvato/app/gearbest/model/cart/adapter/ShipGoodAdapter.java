/*
 * Shows the goods of a shipment in a ListView, one row per ShipGoodModel. Each row has an image, a
 * title, the joined attribute values, a quantity and a price formatted in the order's currency.
 * The constructor turns the order currency info into a CurrencyModel once, and every row's price
 * is formatted with that shared model. getView reuses row holders through the view tag and skips
 * binding for null items.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.util.CurrencyFormatter;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.base.bean.CurrencyModel;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.home.bean.ShipGoodModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.List;

public class ShipGoodAdapter extends BaseListAdapter {
    private Context context;
    /**
     * Starts as a default model and is filled only when order currency info is given; otherwise
     * prices are formatted with this unfilled model.
     */
    private CurrencyModel currencyModel = new CurrencyModel();

    public ShipGoodAdapter(Context context, OrderCurrencyInfoModel orderCurrencyInfoModel) {
        this.context = context;

        // Numeric currency fields become strings through + "", e.g. an exponent of 2 is stored as
        // "2".
        if (orderCurrencyInfoModel != null) {
            currencyModel.currencyCode = orderCurrencyInfoModel.currency;
            currencyModel.currencyPosition = orderCurrencyInfoModel.currencyPosition + "";
            currencyModel.currencyRate = orderCurrencyInfoModel.currencyRate + "";
            currencyModel.currencySign = orderCurrencyInfoModel.currencySign;
            currencyModel.currencyExponent = orderCurrencyInfoModel.exponent + "";

            // Runs after all the fields above are copied in, so it receives the filled model.
            CurrencyFormatter.loadCurrencySigns(context,currencyModel);
        }
    }

    private void bindShipGoodItem(ShipGoodModel shipGoodModel, ViewHolder viewHolder) {
        String goods_img = shipGoodModel.goodsImg;
        String goods_name = shipGoodModel.goodsTitle;
        String goods_price = shipGoodModel.price;
        String goods_number = shipGoodModel.qty;
        final List<GoodsAttrBean> goodsAttr = shipGoodModel.goodsAttr;
        // goodsAttr must not be null, since the loop reads its size; values that
        // StringUtils.isBlankOrNull rejects are skipped, and the rest are upper-cased and joined,
        // e.g. "red" and "xl" give "RED, XL".
        String attrString = "";
        for (int i = 0; i < goodsAttr.size(); i++) {
            GoodsAttrBean goodsAttrBean = goodsAttr.get(i);
            // While nothing has been collected, the first usable value starts the string; after
            // that each one is appended after a comma and a space.
            if (StringUtils.isBlankOrNull(attrString)) {
                String value = goodsAttrBean.getValue();
                if (!StringUtils.isBlankOrNull(value)) {
                    attrString = value.toUpperCase();
                }
            } else {
                String value = goodsAttrBean.getValue();
                if (!StringUtils.isBlankOrNull(value)) {
                    attrString = attrString + ", " + value.toUpperCase();
                }
            }
        }

        viewHolder.ivProduct.setImage(goods_img);
        if (!TextUtils.isEmpty(goods_name)) {
            viewHolder.tvProductName.setText(goods_name);
        } else {
            viewHolder.tvProductName.setText("");
        }
        if (!TextUtils.isEmpty(goods_number)) {
            // The quantity gets an x prefix, e.g. "2" shows as "x2".
            viewHolder.tvNum.setText("x" + goods_number);
        } else {
            viewHolder.tvNum.setText("");
        }
        // Empty or absent fields are cleared rather than skipped, so recycled rows do not keep
        // earlier text.
        if (!TextUtils.isEmpty(attrString)) {
            viewHolder.tvProductColor.setText(attrString);
        } else {
            viewHolder.tvProductColor.setText("");
        }
        if (!TextUtils.isEmpty(goods_price)) {
            // The price is formatted with the currencyModel built in the constructor.
            viewHolder.tvProductPrice.setText(AppUtil.formatCurrencyModel(String.valueOf(goods_price),currencyModel));
        } else {
            viewHolder.tvProductPrice.setText("");
        }
        // The row background is set to white on every bind.
        viewHolder.ll_product.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_old_product, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShipGoodModel shipGoodModel = (ShipGoodModel) items.get(position);
        // A null item binds nothing, so a recycled row keeps the previous item's content.
        if (shipGoodModel != null)
            bindShipGoodItem(shipGoodModel, viewHolder);
        return convertView;
    }

    /**
     * The fields stay non-private because the generated ShipGoodAdapter$ViewHolder_ViewBinding
     * assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.iv_product)
        CustomDraweeView ivProduct;
        @BindView(R.id.iv_fittings)
        ImageView ivFittings;
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.tv_product_price)
        TextView tvProductPrice;
        @BindView(R.id.tv_product_color)
        TextView tvProductColor;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.ll_product)
        LinearLayout ll_product;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
