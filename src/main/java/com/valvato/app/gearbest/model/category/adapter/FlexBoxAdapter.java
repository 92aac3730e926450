/*
 * Shows coupons as checkboxes in a RecyclerView and lets at most one of them be chosen. A row is
 * checked only when its select flag is not "0" and its position equals selectedPosition. Checking
 * a box sets the flag to "1", moves selectedPosition there and records the couponCode in
 * selectedCode. Unchecking sets the flag to "0" and empties selectedCode. Each change triggers a
 * full refresh, so the previously chosen row loses its check because its position no longer
 * matches.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;

import java.util.List;

public class FlexBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List items;
    private Context context;
    /**
     * Defaults to 0, so a first row whose select is not "0" shows checked before the user touches
     * anything.
     */
    private int selectedPosition;
    private String selectedCode;

    public FlexBoxAdapter(Context context) {
        this.context = context;
    }

    private void bindCoupon(final CouponItemModel coupon, ViewHolder holder, final int position) {
        String description = AppUtil.getCouponDescription(context, coupon);
        holder.cbCoupon.setText(description);
        // For example, with coupons A and B both flagged "1" and selectedPosition 0, only A is
        // checked. After the user checks B, selectedPosition becomes 1 and the refresh unchecks A,
        // even though A's flag stays "1".
        if ("0".equals(coupon.select)) {
            holder.cbCoupon.setChecked(false);
        } else {
            if (selectedPosition == position) {
                // Binding the selected row also writes selectedCode, so getSelectedCode reflects
                // the selected coupon once its row has been bound.
                selectedCode = coupon.couponCode;
                holder.cbCoupon.setChecked(true);
            } else {
                holder.cbCoupon.setChecked(false);
            }
        }

        // The listener is attached after setChecked above, so during binding any check-change
        // callback comes from the listener left on a recycled box.
        holder.cbCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only real touches pass this check. setChecked calls made while binding also fire
                // check-change callbacks, and without this guard they would overwrite the
                // selection.
                if (!buttonView.isPressed()) {
                    return;
                }
                AnalyticsTracker.getInstance().sendEvent("", "clearance_coupon", "click", "clearance_cp_" + coupon.couponCode);
                if (isChecked) { // 选中
                    coupon.select = "1";
                    selectedPosition = position;
                    selectedCode = coupon.couponCode;
                } else {
                    coupon.select = "0";
                    // Unchecking clears the code but leaves selectedPosition unchanged; the row
                    // still shows unchecked because its flag is now "0".
                    selectedCode = "";
                }
                notifyDataSetChanged();
            }
        });
    }


    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public void setSelectedCode(String selectedCode) {
        // Changes only the stored code; it neither moves selectedPosition nor refreshes the list.
        this.selectedCode = selectedCode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            ViewHolder couponViewHolder = (ViewHolder) holder;
            if (items != null && position < items.size() && items.get(position) != null) {
                CouponItemModel couponModel = (CouponItemModel) items.get(position);
                if (couponModel != null) {
                    bindCoupon(couponModel, couponViewHolder, position);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_coupon, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_coupon)
        CheckBox cbCoupon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
