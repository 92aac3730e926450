/*
 * Shows flash sale items in a RecyclerView, one item_flashsales row per FlashItemModel.
 * onBindViewHolder sets the divider lines by position, fills the row through bindItem and posts an
 * ActionEvent with the item when the row is tapped. bindItem formats prices with the values given
 * to setPriceParams, colors the remaining stock count and starts a countdown from the item's
 * limit_date. The countdown listener writes the remaining time back into the model, so a row bound
 * again later resumes from the reduced value instead of the original one.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.ActionEvent;
import com.valvato.app.gearbest.mode.FlashItemModel;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.CountdownTextView;

public class FlashSalesAdapter extends BaseRecyclerAdapter {

    private Context context;
    private String currency;
    private String country;
    private String language;
    private String exchangeRate;

    public FlashSalesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the four price settings passed to PriceFormatter on every later bind; until this is
     * called they are null.
     */
    public void setPriceParams(String currency, String country, String language, String exchangeRate) {
        this.currency = currency;
        this.country = country;
        this.language = language;
        this.exchangeRate = exchangeRate;
    }

    private void bindItem(final FlashItemModel item, final ViewHolder viewHolder) {
        // setFlags swaps in exactly these two flags, so the market price is struck through on
        // every bind.
        viewHolder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String goods_img = item.goods_img;
        String goods_title = item.goods_title;
        String limit_percent = item.limit_percent;
        String lgt_price = item.lgt_price;
        String market_price = item.market_price;
        String lgt_num = item.lgt_num;
        String name_en = item.name_en;
        String limit_date = item.limit_date;

        // Image, title, country and both prices are set only when present; an empty field leaves
        // what the view already holds, including content from an item bound earlier.
        if (!TextUtils.isEmpty(goods_img)) {
            d_2.a().a(goods_img, viewHolder.iv_goods_picture);
        }
        if (!TextUtils.isEmpty(goods_title)) {
            viewHolder.tv_goods_name.setText(goods_title);
        }
        if (!TextUtils.isEmpty(name_en)) {
            viewHolder.tv_goods_country.setText(name_en);
        }
        if (!TextUtils.isEmpty(limit_percent)) {
            // The percentage is read as a whole number: "20" shows "20% OFF", while "0" or a
            // negative value hides the badge.
            int i = Integer.parseInt(limit_percent);
            if (i > 0) {
                String dis = limit_percent + "% OFF";
                viewHolder.tv_discount.setText(dis);
                viewHolder.tv_discount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_discount.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_discount.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(market_price)) {
            viewHolder.tv_market_price.setText(PriceFormatter.getInstance().format(market_price, currency, country, exchangeRate, language));
        }
        if (!TextUtils.isEmpty(lgt_price)) {
            viewHolder.tv_shop_price.setText(PriceFormatter.getInstance().format(lgt_price, currency, country, exchangeRate, language));
        }
        // With lgt_num "12" the text is "12 pcs left" and only the first two characters, the
        // count, get the color span; exclusive bounds keep text added at either edge uncolored.
        SpannableString spannableString = new SpannableString(lgt_num + " pcs left");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8137")), 0, lgt_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.tv_goods_before.setText(spannableString);

        // An empty limit_date gives the countdown a time of 0.
        long time = 0;
        if (!TextUtils.isEmpty(limit_date)) {
            time = Long.parseLong(limit_date);
        }
        viewHolder.tv_goods_time.setTime(time);

        viewHolder.tv_goods_time.startTimer();
        viewHolder.tv_goods_time.setCountdownTimerListener(new CountdownTextView.CountdownListener() {
            @Override
            public void onTick(int i) {
                // keep the model's remaining time in step with the countdown
                if (!TextUtils.isEmpty(item.limit_date)) {
                    long time = Long.parseLong(item.limit_date);
                    if (time > 0) {
                        // Each tick subtracts i from the stored time and writes it back as text:
                        // with limit_date "3600" and i of 1 the model then holds "3599". Once the
                        // value is 0 or less it is left unchanged.
                        time -= i;
                        item.limit_date = time + "";
                    }
                }
            }

            @Override
            public void onFinish() {
                viewHolder.tv_goods_time.cancelTimer();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The type argument is ignored, so every row is an item_flashsales view; it is inflated
     * against the parent without attaching, because RecyclerView attaches it.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flashsales, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (position == 0) {
            viewHolder.first_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.first_line.setVisibility(View.GONE);
        }
        if (position == items.size() - 1) {
            viewHolder.end_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.end_line.setVisibility(View.GONE);
        }
        // A null item skips bindItem, so the row keeps what its holder showed before and its click
        // event carries null.
        final FlashItemModel item = (FlashItemModel) items.get(position);
        if (item != null) {
            bindItem(item, viewHolder);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post the flash sale click event on the event bus
                com.c.a.c_2.a().d(new ActionEvent(151556, item));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_goods_picture)
        ImageView iv_goods_picture;
        @Bind(R.id.tv_discount)
        TextView tv_discount;
        @Bind(R.id.first_line)
        View first_line;
        @Bind(R.id.end_line)
        View end_line;
        @Bind(R.id.tv_goods_name)
        TextView tv_goods_name;
        @Bind(R.id.tv_shop_price)
        TextView tv_shop_price;
        @Bind(R.id.tv_market_price)
        TextView tv_market_price;
        @Bind(R.id.tv_goods_time)
        CountdownTextView tv_goods_time;
        @Bind(R.id.tv_goods_country)
        TextView tv_goods_country;
        @Bind(R.id.tv_goods_before)
        TextView tv_goods_before;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
