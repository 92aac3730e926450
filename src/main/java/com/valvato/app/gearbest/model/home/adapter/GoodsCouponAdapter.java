/*
 * Shows a list of Coupon items in a RecyclerView. Each coupon's type, discount form and threshold
 * become a price label, an optional condition line, a date range and an action text that depends
 * on the receive status. onBindViewHolder passes each non-null coupon to bindCoupon, which fills
 * the holder and routes both row and button clicks to the listener. After the row's first layout,
 * bindCoupon also resizes the supplied RecyclerView to fit the item count. setCoupons swaps the
 * whole list and redraws every row.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.home.bean.Coupon;

import java.util.ArrayList;

public class GoodsCouponAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private ArrayList<Coupon> coupons;
    private OnCouponClickListener listener;
    /**
     * RecyclerView whose layout height bindCoupon overwrites once a bound row has been laid out.
     */
    private RecyclerView recyclerView;
    /**
     * When true, a used coupon (receive status 4) with a non-empty use link keeps its action text
     * visible.
     */
    private boolean showLinkWhenUsed;

    public GoodsCouponAdapter(Context context, ArrayList<Coupon> coupons, OnCouponClickListener listener, RecyclerView recyclerView, boolean showLinkWhenUsed ) {
        this.context = context;
        this.coupons = coupons;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.showLinkWhenUsed = showLinkWhenUsed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.soa_item_goods_coupon_unuse, null);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Coupon coupon = coupons.get(position);
        final ViewHolder viewHolder = (ViewHolder)holder;
        // A null entry skips binding, so a recycled holder keeps whatever it showed before.
        if(coupon != null){
            bindCoupon(viewHolder, coupon);
        }
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
        // The list is replaced rather than diffed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    private void bindCoupon(final GoodsCouponAdapter.ViewHolder holder, final Coupon coupon) {
        int discountForm = coupon.getDiscountForm();
        String description = "";
        String money = "";
        int fullCondition = coupon.getFullCondition();
        String save = coupon.getSave();
        double meetAmount = coupon.getMeetAmount();
        // Types 8/12 carry a threshold condition, 9/13 only a discount, and 10/14 a fixed price.
        // Any other type leaves money and description empty, so the label is blank and the
        // condition line is hidden.
        switch (coupon.getType()){
            case 8:
            case 12:
                // Formatted once here but used only where fullCondition is 1. Otherwise meetAmount
                // is truncated to a whole number, for example 2.9 becomes "2".
                String amountStr = GearbestUtil.formatCurrency(context, meetAmount);
                // A discountForm other than 1, 2 or 3 leaves both strings empty.
                if(discountForm == 1){
                    money = GearbestUtil.formatCurrency(context, save) + context.getString(R.string.off_translatable);
                    if(fullCondition == 1){
                        description = context.getString(R.string.coupon_over, amountStr);
                    }else{
                        description = context.getString(R.string.coupon_over_n_pc, String.valueOf((int)meetAmount));
                    }
                }else if(discountForm == 2){
                    money = GearbestUtil.formatCurrency(context, save) + context.getString(R.string.off_translatable);
                    if(fullCondition == 1){
                        description = context.getString(R.string.coupon_over_per, amountStr);
                    }else{
                        description = context.getString(R.string.coupon_over_per_n_pc, String.valueOf((int)meetAmount));
                    }
                }else if(discountForm == 3){
                    // Form 3 treats save as a percentage, so save = "15" gives "15%" plus the off
                    // text with no currency formatting. Forms 1 and 2 format save as currency.
                    money = save + "%" + context.getString(R.string.off_translatable);
                    if(fullCondition == 1){
                        description = context.getString(R.string.coupon_over, amountStr);
                    }else{
                        description = context.getString(R.string.coupon_over_n_pc, String.valueOf((int)meetAmount));
                    }
                }
                break;
            case 9:
            case 13:
                if(discountForm == 3){
                    // Unlike types 8/12, a space separates the amount from the off text. No
                    // description is set here, so the condition line is hidden.
                    money = save + "% " + context.getString(R.string.off_translatable);
                }else {
                    money = GearbestUtil.formatCurrency(context, save) + " " + context.getString(R.string.off_translatable);
                }
                break;
            case 10:
            case 14:
                money = GearbestUtil.formatCurrency(context, save);
                description = context.getString(R.string.txt_fix_price);
                break;
        }
        holder.couponMoney.setText(money);
        // GONE rather than INVISIBLE, so a row without a condition takes no space for it.
        if(!TextUtils.isEmpty(description)){
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(description);
        }else{
            holder.description.setVisibility(View.GONE);
        }
        String startTime = TimeUtils.formatTimestamp("MMM dd, yyyy", coupon.getStartTime());
        String endTime = TimeUtils.formatTimestamp("MMM dd, yyyy", coupon.getEndTime());
        holder.timeForCoupon.setText(startTime + "~" + endTime);

        // Receive status 4 switches the date background, the action text and the action visibility
        // below together.
        holder.bg_date.setBackgroundResource(coupon.getReceiveStatus() == 4?R.drawable.bg_coupon_date_used:R.drawable.bg_coupon_date_normal);
        holder.getItNow.setText(coupon.getReceiveStatus() == 4?context.getString(R.string.used_link):context.getString(R.string.get_it_now));
        if(coupon.getReceiveStatus() == 4) {
            if (!TextUtils.isEmpty(coupon.getUseLink())
                    && showLinkWhenUsed) {
                holder.getItNow.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the action's space, so used rows keep the same layout as unused
                // ones.
                holder.getItNow.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.getItNow.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind so they capture this bind's coupon. The position is
        // read at click time and can be RecyclerView.NO_POSITION (-1) if the row has been removed.
        holder.getItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCouponClicked(coupon, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCouponClicked(coupon, holder.getAdapterPosition());
                }
            }
        });
        // Size the list to show at most three and a half items
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so each bind resizes the list
                // at most once.
                holder.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With an empty list nothing is measured, and the current height stays.
                if(coupons.size() > 0){
                    int layoutHeight = holder.itemView.getHeight();
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    // The row's height times the visible row count, plus 10dp. With a 100px row, 2
                    // coupons give 250px + 10dp, and 5 coupons are capped at 3.5 rows for 350px +
                    // 10dp. The float result is truncated to int.
                    layoutParams.height = (int)(layoutHeight * (coupons.size() > 3?3.5f:(coupons.size() + 0.5f)) +
                            DisplayUtils.dpToPx(context, 10.0F));
                    recyclerView.requestLayout();
                }
            }
        });
    }

    /**
     * Receives the clicked coupon and its adapter position at the moment of the click.
     */
    public interface OnCouponClickListener{
        void onCouponClicked(Coupon coupon, int pos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coupon_preferential)
        TextView couponMoney;
        @BindView(R.id.coupon_consume)
        TextView description;
        @BindView(R.id.get_it_now)
        TextView getItNow;
        @BindView(R.id.coupon_time)
        TextView timeForCoupon;
        @BindView(R.id.bg_date)
        View bg_date;
        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the binding class. This must happen before
            // bindCoupon touches them.
            ButterKnife.bind(this, view);
        }
    }
}
