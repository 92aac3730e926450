/*
 * Shows the goods of an old order in a ScrollListView, first a short list and then all of them on
 * demand. setItems stores the full list in allProducts and copies at most initialCount entries
 * into productList, which getCount and getView read. The footer's show-more text calls
 * toggleExpand to swap productList between the short and the full list and to flip its label.
 * setCurrencyInfo must run before rows are drawn, because bindItem formats each price from the
 * fields it sets, and clicking a row opens the goods details screen for that item.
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
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderGoodsListModel;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.widget.ScrollListView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public class OldProductAdapter extends BaseListAdapter {
    private Context context;
    private ScrollListView listView;
    private View footerView;
    private TextView showMoreView;
    // true while only the first initialCount items are shown; the next click shows all
    private boolean expanded = true;

    /**
     * When footerView is null no listener is set and showMoreView stays null; toggleExpand runs
     * only from that listener.
     */
    public OldProductAdapter(Context context, ScrollListView lv, View footerView) {
        this.context = context;
        this.listView = lv;
        if (footerView != null) {
            this.footerView = footerView;
            showMoreView = footerView.findViewById(R.id.tv_show_more);
            showMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpand();
                }
            });
        }
    }

    /**
     * Rows actually shown; getCount and getView read only this list, not allProducts.
     */
    protected List<OrderGoodsListModel> productList = new ArrayList<>();
    /**
     * Full list saved by setItems; toggleExpand copies from it.
     */
    protected List<OrderGoodsListModel> allProducts = null;
    private int initialCount = 3;

    /**
     * Rebuilds productList from allProducts on each click rather than adding or removing single
     * rows, so the shown order always matches allProducts; a GONE footer is made visible again
     * before its text changes.
     */
    private void toggleExpand() {
        if (footerView.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
        }
        productList.clear();
        if (expanded) {
            expanded = false;
            productList.addAll(allProducts);
            showMoreView.setText(context.getResources().getString(R.string.seeless));
        } else {
            expanded = true;
            // Shows at most initialCount items, fewer if allProducts holds fewer.
            for (int i = 0; i < initialCount && i < allProducts.size(); i++) {
                productList.add(allProducts.get(i));
            }
            showMoreView.setText(context.getResources().getString(R.string.seemore));
        }
        notifyDataSetChanged();
    }

    private void bindItem(OrderGoodsListModel orderGoodsListModel, ViewHolder holder, int position) {
        String imgUrl = orderGoodsListModel.goodsImg;
        String productName = orderGoodsListModel.goodsTitle;
        String productColor = "";
        List<GoodsAttrBean> goodsAttr = orderGoodsListModel.goodsAttr;
        // Joins every non-blank attribute value in upper case with ", ": values "red", "", "xl"
        // give "RED, XL"; if no value is non-blank the color view is hidden.
        for (GoodsAttrBean goodsAttrBean : goodsAttr) {
            if (StringUtils.isBlankOrNull(productColor)) {
                String value = goodsAttrBean.getValue();
                if (!StringUtils.isBlankOrNull(value)) {
                    productColor = value.toUpperCase();
                }
            } else {
                String value = goodsAttrBean.getValue();
                if (!StringUtils.isBlankOrNull(value)) {
                    productColor += ", " + value.toUpperCase();
                }
            }
        }

        if (!StringUtils.isBlankOrNull(productColor)) {
            holder.tvProductColor.setText(productColor);
            holder.tvProductColor.setVisibility(View.VISIBLE);
        } else {
            holder.tvProductColor.setVisibility(View.GONE);
        }
        double price = orderGoodsListModel.price;
        // qty 2 becomes "2" and is shown below as "x2".
        String num = orderGoodsListModel.qty + "";
        holder.ivFittings.setVisibility(View.INVISIBLE);
        holder.ivProduct.setImage(imgUrl);
        if (!TextUtils.isEmpty(productName)) {
            holder.tvProductName.setText(productName);
        } else {
            holder.tvProductName.setText("");
        }

        if (!TextUtils.isEmpty(num)) {
            holder.tvNum.setText("x" + num);
        }
        // goodsType picks the tag: 3 shows the redeemed tag, 2 or 21 the gift tag, 1 the accessory
        // tag, and any other value hides it; every branch sets visibility so a recycled row never
        // keeps an old tag.
        int goodsType = orderGoodsListModel.goodsType;
        if (3 == goodsType) {
            holder.accessoryTag.setText(context.getString(R.string.tag_redeemed));
            holder.accessoryTag.setVisibility(View.VISIBLE);
        } else if ((21 == goodsType) || (2 == goodsType)) {
            holder.accessoryTag.setText(context.getString(R.string.tag_gift));
            holder.accessoryTag.setVisibility(View.VISIBLE);
        } else if (1 == goodsType) {
            holder.accessoryTag.setText(R.string.accessory);
            holder.accessoryTag.setVisibility(View.VISIBLE);
        } else {
            holder.accessoryTag.setVisibility(View.GONE);
        }

        // Price text uses the fields set by setCurrencyInfo; if it was never called they hold null
        // or 0.
        String priceText = GearbestUtil.formatPriceWithCurrency(context, price, currencyPosition, currencySign, exponent, currency);
        holder.tvProductPrice.setText(priceText);
        holder.ll_product.setBackgroundColor(context.getResources().getColor(R.color.white_3));
    }

    /**
     * null items stores an empty allProducts and adds no rows. With 3 items or fewer the footer is
     * removed and all are shown; with 5, only the first 3 are added and the footer stays for
     * expanding.
     */
    @Override
    public void setItems(List<?> items) {
        allProducts = items != null ? (List<OrderGoodsListModel>) items : new ArrayList<OrderGoodsListModel>();
        if (items != null) {
            if (items.size() <= initialCount) {
                listView.removeFooterView(footerView);
                productList.addAll(allProducts);
            } else {
                for (int i = 0; i < initialCount; i++) {
                    productList.add(allProducts.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList != null ? productList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_old_product, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderGoodsListModel item = productList.get(position);
        if (item != null) {
            bindItem(item, holder, position);
        }

        // A new listener is set on every bind so a recycled row opens the item it now shows, not
        // the one it showed before; a null item gives a row that ignores clicks.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    GoodsDetailsActivity.launchActivity(context, item.webGoodSn, item.warehouseCode);
                }
            }
        });
        return convertView;
    }

    String currencySign;
    String currencyPosition;
    int exponent;
    private String currency;

    /**
     * Null input keeps the previous values; currencyPosition is kept in its string form for
     * formatPriceWithCurrency.
     */
    public void setCurrencyInfo(OrderCurrencyInfoModel currencyInfo) {
        if (currencyInfo == null) {
            return;
        }
        currencyPosition = currencyInfo.currencyPosition + "";
        currencySign = currencyInfo.currencySign;
        exponent = currencyInfo.exponent;
        currency = currencyInfo.currency;
    }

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
        @BindView(R.id.accessory_tag)
        TextView accessoryTag;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.ll_product)
        LinearLayout ll_product;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
