/*
 * Binds the product rows of the return dialog and holds each product's change or wait choice on
 * the Product objects themselves. Rows whose dispatch time is "discontinued" or "Ready to ship"
 * show a fixed status text and are forced to change or wait. All other rows show a two-button
 * radio group that the user toggles. getSelectedSkus then walks all products and collects the SKUs
 * for one of the two choices. The labels come through the setters and must be set before binding
 * to show up.
 */
package com.im.sdk.ui.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.bean.ai.Product;
import com.im.sdk.image.ImageFetcherHelper;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货商品Product适配器
 * */
public class ImReturnProductAdapter extends RecyclerView.Adapter<ImReturnProductAdapter.ProductViewHolder> {
    public List<Product> products;
    public Context context;
    public int imageWidth;
    public int imageHeight;
    public LayoutInflater inflater;
    public String changeText;
    public String waitText;
    public String dispatchTimePrefix;
    public String discontinuedText;
    public String readyToShipText;

    public ImReturnProductAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // These are pixel sizes for the thumbnail load, taken from 67 by 78 dp.
        this.imageWidth = ScreenUtils.dip2px(context, 67);
        this.imageHeight = ScreenUtils.dip2px(context, 78);
    }

    public void setChangeText(String changeText) {
        this.changeText = changeText;
    }

    public void setWaitText(String waitText) {
        this.waitText = waitText;
    }

    public void setDispatchTimePrefix(String dispatchTimePrefix) {
        this.dispatchTimePrefix = dispatchTimePrefix;
    }

    public void setDiscontinuedText(String discontinuedText) {
        this.discontinuedText = discontinuedText;
    }

    public void setReadyToShipText(String readyToShipText) {
        this.readyToShipText = readyToShipText;
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * This does not notify the RecyclerView. The dialog sets products before attaching the
     * adapter, so the first layout picks them up.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Product getProduct(int position){
        return products.get(position);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(inflater.inflate(R.layout.im_item_return_products_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        Product product = getProduct(position);
        ImageFetcherHelper.getInstance().loadImage(holder.image, product.image, imageWidth, imageHeight,
                R.drawable.ic_placeholder, R.drawable.im_ic_img_error);
        holder.productName.setText(product.productName);
        // With no prefix, the localized resource formats the dispatch time. Otherwise the prefix
        // is simply put in front of it: a prefix "Dispatch: " with "3-5 days" gives "Dispatch: 3-5
        // days".
        String text = TextUtils.isEmpty(dispatchTimePrefix) ? IMSdk.getString(context, R.string.im_text_dispatch_time, product.dispatchTime)
                : dispatchTimePrefix + product.dispatchTime;
        holder.dispatchTimeView.setText(text);
        holder.changeButton.setText(changeText);
        holder.waitButton.setText(waitText);
        // The change button's state is set for every row, but the wait button's state is set only
        // in the selectable branch below.
        holder.changeButton.setChecked(product.isChanged());
        // Case is ignored when matching, so "Discontinued" also takes this path. The flag is
        // forced to change, and the radio group is hidden so it cannot be toggled.
        if("discontinued".equalsIgnoreCase(product.dispatchTime)){
            //已经停产
            holder.processStatus.setVisibility(View.VISIBLE);
            holder.processStatus.setText(discontinuedText);
            holder.statusGroup.setVisibility(View.GONE);
            product.setChanged(true);
        } else if("Ready to ship".equalsIgnoreCase(product.dispatchTime)){
            //准备配送Items
            holder.processStatus.setVisibility(View.VISIBLE);
            holder.processStatus.setText(readyToShipText);
            holder.statusGroup.setVisibility(View.GONE);
            // A row that is ready to ship is forced to wait in the same way, and it shows the
            // ready-to-ship text in place of the buttons.
            product.setWaited(true);
        } else {
            // Only rows with any other dispatch time give the user a choice between the two
            // buttons.
            holder.processStatus.setVisibility(View.GONE);
            holder.statusGroup.setVisibility(View.VISIBLE);
            holder.waitButton.setChecked(product.isWaited());
            // The listener closes over this row's Product object, so a click changes that product
            // in the list, not the holder's position.
            holder.changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two choices exclude each other, so the SKU is in one list only.
                    product.setChanged(true);
                    product.setWaited(false);
                    // Rebinding every row updates both radio buttons from the model, since the
                    // flags, not the RadioGroup, are the source of the checked state.
                    notifyDataSetChanged();
                }
            });
            holder.waitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    product.setWaited(true);
                    product.setChanged(false);
                    notifyDataSetChanged();
                }
            });
        }
    }

    //返回标记为换货(true)或等待(false)的商品SKU
    public List<String> getSelectedSkus(boolean changed){
        List<String> skus = new ArrayList<>();
        // This walks every product, not just the bound rows. For example, with one discontinued
        // product, one ready to ship and one the user set to wait, true gives the first SKU and
        // false gives the other two. A product with neither flag set appears in neither list.
        int count = getItemCount();
        for(int i = 0; i < count; i++){
            Product product = getProduct(i);
            if("discontinued".equalsIgnoreCase(product.dispatchTime)){
                product.setChanged(true);
            } else if("Ready to ship".equalsIgnoreCase(product.dispatchTime)){
                product.setWaited(true);
            }
            if(changed && product.isChanged()){
                skus.add(product.sku);
            } else if(!changed && product.isWaited()){
                skus.add(product.sku);
            }
        }
        return skus;
    }

    /**
     * Holds the row's views once, so binding does not search the layout again for each product.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView productName;
        public TextView dispatchTimeView;
        public TextView processStatus;
        public RadioGroup statusGroup;
        public RadioButton changeButton;
        public RadioButton waitButton;
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            productName = itemView.findViewById(R.id.tv_product_name);
            dispatchTimeView = itemView.findViewById(R.id.tv_dispatch_time);
            processStatus = itemView.findViewById(R.id.tv_process_status);
            statusGroup = itemView.findViewById(R.id.rg_status);
            changeButton = itemView.findViewById(R.id.rb_change);
            waitButton = itemView.findViewById(R.id.rb_wait);
        }
    }
}
