/*
 * Binds a read-only RecyclerView list of products for an order cancellation, where each row shows
 * an image, the name, the price in USD and the quantity. The products come from setProducts, and a
 * null list simply gives an empty list.
 */
package com.im.sdk.ui.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;
import com.im.sdk.bean.ai.Product;
import com.im.sdk.image.ImageFetcherHelper;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

/**
 * Cancel an order Product适配器
 * */
public class ImCancelOrderProductAdapter extends RecyclerView.Adapter<ImCancelOrderProductAdapter.ProductViewHolder> {
    public List<Product> products;
    public int imageWidth;
    public int imageHeight;
    public LayoutInflater inflater;

    public ImCancelOrderProductAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // The 67 by 78 dp image size is turned into pixels once here and passed to every image
        // load, so the loader can scale to the row's image size.
        this.imageWidth = ScreenUtils.dip2px(context, 67);
        this.imageHeight = ScreenUtils.dip2px(context, 78);
    }

    /**
     * This does not notify the RecyclerView. A list set after the adapter is attached therefore
     * stays hidden until the caller notifies.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    public Product getProduct(int position){
        // This has no null check; it is only reached through binding, which getItemCount keeps at
        // zero rows while products is null.
        return products.get(position);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(inflater.inflate(R.layout.im_item_cancel_order_products_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        Product product = getProduct(position);
        ImageFetcherHelper.getInstance().loadImage(holder.image, product.image, imageWidth, imageHeight,
                R.drawable.ic_placeholder, R.drawable.im_ic_img_error);
        holder.productName.setText(product.productName);
        // The suffixes are appended with no space. For example, price 12.5 and quantity 2 show as
        // "12.5USD" and "2PC(S)".
        holder.shopPrice.setText(product.price + "USD");
        holder.goodsNumber.setText(product.getQuantity() + "PC(S)");
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView productName;
        public TextView shopPrice;
        public TextView goodsNumber;
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            productName = itemView.findViewById(R.id.tv_product_name);
            shopPrice = itemView.findViewById(R.id.tv_shop_price);
            TextView marketPrice = itemView.findViewById(R.id.tv_market_price);
            goodsNumber = itemView.findViewById(R.id.tv_goods_number);
        }
    }
}
