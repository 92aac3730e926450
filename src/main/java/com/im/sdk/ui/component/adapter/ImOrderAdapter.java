/*
 * Binds order rows, each showing the order number, payment status, item count and total, plus a
 * horizontal strip of product thumbnails. The constructor works out a square thumbnail size from
 * the screen width. convert rebuilds the strip for each bind, adding at most five thumbnails and a
 * "more" marker on the fifth.
 */
package com.im.sdk.ui.component.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.sdk.R;
import com.im.sdk.bean.ai.OrderBean;
import com.im.sdk.bean.ai.Product;
import com.im.sdk.image.ImageFetcherHelper;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

/**
 * Order适配器
 * */
public class ImOrderAdapter extends BaseMultiItemQuickAdapter<OrderBean, BaseViewHolder> {
    public int spacing;
    public int itemWidth;
    public int itemHeight;
    public int screenWidth;

    public ImOrderAdapter(Context context, List<OrderBean> data) {
        super(data);
        screenWidth = ScreenUtils.getScreenWidth(context);
        spacing = ScreenUtils.dip2px(context, 8);
        // Each thumbnail is a square, a quarter of the screen width after three gaps are taken
        // off. For example, a 1080 px screen with 8 dp = 24 px gives (1080 - 72) / 4 = 252 px.
        itemHeight = itemWidth = (screenWidth - spacing * 3) / 4;
        // Only orders whose item type is 22 get this row layout from the adapter.
        addItemType(22, R.layout.im_item_orders_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_order_sn, "Order:" + item.getOrderSn());
        helper.setText(R.id.tv_order_status, item.getPaymentStatus());
        helper.setText(R.id.tv_total, item.getGoodsNumber() + " Item(s)");
        helper.setText(R.id.tv_order_amount, item.getOrderAmount());
        //显示图片
        LinearLayout linearLayout = helper.getView(R.id.ll_product_images);
        // Row views are recycled, so without clearing, the thumbnails of an earlier order would
        // stay in front of the new ones.
        linearLayout.removeAllViews();
        List<Product> products = item.getProducts();
        if(products != null && products.size() > 0){
            int count = products.size();
            int index = 0;
            for(Product product : products){
                View view = getItemView(R.layout.im_item_orders_image_layout, linearLayout);
                ImageView imageView = view.findViewById(R.id.iv_image);
                TextView tvMore = view.findViewById(R.id.tv_more);
                TextView tvNumber = view.findViewById(R.id.tv_number);
                // The marker shows only on the fifth thumbnail (index 4), and only when the order
                // has more than four products. With 7 products, thumbnails 0 to 4 are added and
                // the fifth shows the marker.
                tvMore.setVisibility(count > 4 && index == 4 ? View.VISIBLE : View.GONE);
                tvNumber.setText("x" + product.getQuantity());
                ImageFetcherHelper.getInstance().loadImage(imageView, product.image);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                // Every thumbnail but the fifth gets an 8 dp gap on its right, so the last one in
                // the strip has no trailing margin.
                if(index != 4){
                    params.rightMargin = ScreenUtils.dip2px(mContext, 8);
                }
                linearLayout.addView(view);
                // The check uses index before it is increased, so the loop stops right after
                // adding the view at index 4, which caps the strip at five.
                if(index++ >= 4){
                    break;
                }
            }
        }
    }
}
