/*
 * Shows pre-sale goods in a RecyclerView. onCreateViewHolder inflates item_presale into a
 * ViewHolder. onBindViewHolder sets the top and bottom divider lines by position, then fills
 * image, title, price, days left and order count from the PresaleItemModel at that position.
 * Prices use the four currency values set through setCurrencyInfo, so that call should come before
 * rows are bound; until then all four are null. Tapping a row posts an ActionEvent that carries
 * the row's item.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.c.a.c_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.ActionEvent;
import com.valvato.app.gearbest.mode.PresaleItemModel;
import com.valvato.app.gearbest.util.PriceFormatter;

//预售专区adapter
public class PresaleNewAdapter extends BaseRecyclerAdapter {

    /**
     * Currency settings passed to PriceFormatter.formatPrice for every price; they are filled only
     * by setCurrencyInfo.
     */
    private String rateName;

    private String currencyPosition;

    private String rateValue;

    private String currencySymbol;

    private Context context;

    public PresaleNewAdapter(Context context) {
        this.context = context;
    }

    public void setCurrencyInfo(String rateName, String currencyPosition,
                                String rateValue, String currencySymbol) {
        this.rateName = rateName;
        this.currencyPosition = currencyPosition;
        this.rateValue = rateValue;
        this.currencySymbol = currencySymbol;
    }

    /**
     * Text and image values are written only when the model value is non-empty, so an empty value
     * leaves whatever the view already shows.
     */
    private void bindItem(PresaleItemModel item, ViewHolder viewHold) {
        String goods_img = item.goods_img;
        String goods_title = item.goods_title;
        String pre_price = item.pre_price;
        String left_days = item.left_days;
        String order_number = item.order_number;

        if (!TextUtils.isEmpty(order_number)) {
            viewHold.tv_presold_number.setText(order_number);
        }

        // A left_days of "5" shows "5 days left"; a null, empty or "0" value falls through to the
        // under_24h string resource.
        if (!TextUtils.isEmpty(left_days) && !"0".equals(left_days)) {
            viewHold.tv_left_day.setText(left_days + " days left");
        } else {//小于24小时
            viewHold.tv_left_day.setText(R.string.under_24h);
        }

        if (!TextUtils.isEmpty(goods_img)) {
            d_2.a().a(goods_img, viewHold.iv_pic);
        }
        if (!TextUtils.isEmpty(goods_title)) {
            viewHold.tv_goods_name.setText(goods_title);
        }
        if (!TextUtils.isEmpty(pre_price)) {
            viewHold.tv_shop_price.setText(PriceFormatter.getInstance().formatPrice(pre_price, rateName,
                    currencyPosition, currencySymbol, rateValue));
        }
    }

    /**
     * Inflates with the parent so its layout params apply, but with attachToRoot false, since
     * RecyclerView attaches the row itself.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View item_homeproduct = LayoutInflater.from(context).inflate(R.layout.item_presale, parent, false);
        return new ViewHolder(item_homeproduct);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHold = (ViewHolder) holder;
        // Divider lines depend on position. With three items, row 0 shows first_line, row 2 shows
        // end_line and row 1 shows neither; a single item shows both.
        if(position == 0){
            viewHold.first_line.setVisibility(View.VISIBLE);
        } else {
            viewHold.first_line.setVisibility(View.GONE);
        }

        if(position == dataList.size()-1){
            viewHold.end_line.setVisibility(View.VISIBLE);
        } else {
            viewHold.end_line.setVisibility(View.GONE);
        }
        final PresaleItemModel item = (PresaleItemModel) dataList.get(position);
        if (item != null) {
            bindItem(item, viewHold);
        }

        // The listener is replaced on every bind, so a recycled row always posts the item it
        // currently displays inside the ActionEvent.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c_2.a().d(new ActionEvent(151558, item));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_pic)
        ImageView iv_pic;
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.tv_shop_price)
        TextView tv_shop_price;
        @Bind(R.id.tv_left_day)
        TextView tv_left_day;
        @Bind(R.id.tv_presold_number)
        TextView tv_presold_number;
        @Bind(R.id.first_line)
        View first_line;
        @Bind(R.id.end_line)
        View end_line;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
