/*
 * Fills the rows of a single-choice coupon list and tracks which coupon is picked. getView builds
 * or reuses a row and marks it chosen when its coupon code equals selectedCouponCode; bindItem
 * then writes the discount, condition and validity texts. A row click makes that position the only
 * checked one, stores its code, redraws the list and sends message 273 with the item to the
 * handler. setCheckedStates must run before the first getView, because getView writes into
 * checkedStates without creating it.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;
import com.valvato.app.gearbest.support.widget.CouponPopwindow;

public class CouponChooseAdapter extends BaseListAdapter {
    private Context context;
    private Handler handler;
    /**
     * Starts empty rather than null, so equals in getView never dereferences null; an empty code
     * matches only an item whose own code is empty.
     */
    private String selectedCouponCode = "";
    private CouponPopwindow popWindow;
    private SparseBooleanArray checkedStates;

    /**
     * A null argument is replaced by a fresh empty array, so checkedStates is never null after
     * this call.
     */
    public void setCheckedStates(SparseBooleanArray states) {
        if (states != null)
            checkedStates = states;
        else
            checkedStates = new SparseBooleanArray();
    }

    public CouponChooseAdapter(CouponPopwindow popWindow, Context context, Handler handler) {
        this.popWindow = popWindow;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Derives the row texts from the coupon type: 8 and 12 show an amount or percentage off plus a
     * spend or piece condition, 9 and 13 show only the amount off, 10 and 14 show a formatted
     * price with a fixed-price label, and any other type leaves both texts empty.
     */
    private void bindItem(CouponItemModel itemModel, ViewHolder holder) {
        if (itemModel == null) return;
        int couponType = itemModel.type;
        String save = itemModel.save;
        int discountForm = itemModel.discountForm;
        int fullCondition = itemModel.fullCondition;
        double meetamount = itemModel.meetAmount;

        String preferentialText = "";
        String consumText = "";

        // The coupon type decides how the discount and its condition are shown
        switch (couponType) {
            case 8:
            case 12:

                // Threshold as currency, used when fullCondition is 1; otherwise meetAmount counts
                // pieces and is cut to an int, so 3.0 becomes "3".
                String rule = AppUtil.formatCurrency(context, meetamount);

                if (discountForm == 1) {// 金额
                    preferentialText = AppUtil.formatCurrency(context, save) + context.getString(R.string.off_translatable);
                    if (fullCondition == 1) {
                        consumText = context.getString(R.string.coupon_over, rule);
                    } else {
                        consumText = context.getString(R.string.coupon_over_n_pc, String.valueOf((int) meetamount));
                    }
                } else if (discountForm == 2) {//金额
                    preferentialText = AppUtil.formatCurrency(context, save) + context.getString(R.string.off_translatable);
                    if (fullCondition == 1) {
                        consumText = context.getString(R.string.coupon_over_per, rule);
                    } else {
                        consumText = context.getString(R.string.coupon_over_per_n_pc, String.valueOf((int) meetamount));
                    }
                } else if (discountForm == 3) {//百分
                    // Percentage form, e.g. save "15" gives "15%" followed by the off text.
                    preferentialText = save + "%" + context.getString(R.string.off_translatable);
                    if (fullCondition == 1) {
                        consumText = context.getString(R.string.coupon_over, rule);
                    } else {
                        consumText = context.getString(R.string.coupon_over_n_pc, String.valueOf((int) meetamount));
                    }
                }

                break;
            case 9:
            case 13:
                if (discountForm == 3) {
                    preferentialText = save + "% " + context.getString(R.string.off_translatable);
                } else {
                    preferentialText = AppUtil.formatCurrency(context, save) + " " + context.getString(R.string.off_translatable);
                }

                break;
            case 10:
            case 14:
                preferentialText = AppUtil.formatCurrency(context, save);
                consumText = context.getString(R.string.txt_fix_price);
                break;
        }
        // An empty condition, as for types 9, 13 and unknown types, hides the condition view
        // instead of showing blank text.
        if (!TextUtils.isEmpty(consumText)) {
            holder.couponConsume.setVisibility(View.VISIBLE);
            holder.couponConsume.setText(consumText);
        } else {
            holder.couponConsume.setVisibility(View.GONE);
        }
        holder.couponPreferential.setText(preferentialText);

        holder.couponTip.setText(getString3(context, R.string.coupon_item_title));

        String startTime = TimeUtils.formatTimestamp("MMM dd, yyyy", itemModel.startTime);
        String endTime = TimeUtils.formatTimestamp("MMM dd, yyyy", itemModel.endTime);

        holder.tv_coupon_time.setText(startTime + "~" + endTime);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CouponItemModel itemModel = (CouponItemModel) getItem(position);
        String couponCode = itemModel.couponCode;
        // The stored code, not the earlier checked state, decides each row, so a reused row view
        // never keeps another coupon's mark.
        if (selectedCouponCode.equals(couponCode)) {
            checkedStates.put(position, true);
        } else {
            checkedStates.put(position, false);
        }

        holder.iv_coupon_status.setVisibility(checkedStates.get(position) ? View.VISIBLE : View.GONE);

        // A failure while building the texts is printed and skipped, so the list still draws; that
        // row may keep texts set before the failure.
        try {
            bindItem(itemModel, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.setClearSelected(false);

                CouponItemModel itemModel = (CouponItemModel) getItem(position);

                // Only the clicked position stays true; the loop clears every other index up to
                // the item count.
                checkedStates.put(position, true);


                for (int i = 0; i < items.size(); i++) {
                    if (position != i) {
                        checkedStates.put(i, false);
                    }
                }
                // Storing the code makes the next redraw recompute the same selection, since
                // getView overwrites checkedStates from it.
                selectedCouponCode = itemModel.couponCode;

                notifyDataSetChanged();

                // The handler receives what 273 with the chosen item as obj, after the list
                // refresh is requested.
                handler.obtainMessage(273, itemModel).sendToTarget();
            }
        });

        return convertView;
    }

    public CouponItemModel selectCoupon(String couponCode){
        // A null code is kept as empty, and the redraw happens whether or not a match exists. The
        // first item with an equal code is returned; null comes back for a null or empty code or
        // when nothing matches.
        selectedCouponCode = couponCode == null ? "" : couponCode;
        notifyDataSetChanged();
        if (!TextUtils.isEmpty(couponCode)){
            int count = getCount();
            for (int i = 0; i < count; i++) {
                CouponItemModel itemModel = (CouponItemModel) getItem(i);
                if (couponCode.equals(itemModel.couponCode)){
                    return itemModel;
                }
            }
        }
        return null;
    }


    static class ViewHolder {
        @BindView(R.id.coupon_preferential)
        TextView couponPreferential;
        @BindView(R.id.coupon_consume)
        TextView couponConsume;
        @BindView(R.id.coupon_tip)
        TextView couponTip;
        @BindView(R.id.coupon_time)
        TextView tv_coupon_time;
        @BindView(R.id.iv_coupon_status)
        ImageView iv_coupon_status;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
