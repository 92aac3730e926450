/*
 * Renders the user's subscriptions (goods, coupons and activities) held in the base
 * FooterListAdapter's item list, each with a type label, a countdown and tap handling. When the
 * variant is 2, rows are drawn in grey with a fixed countdown style and no tap or long-press
 * handlers. For any other variant the countdown targets the start or end time in seconds, a tap
 * opens the item's link, and a long press starts deletion. Deletion goes long press, confirm
 * dialog, analytics event, POST to /user/reservation/delete with the id, and on success removal of
 * the row whose id matches.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.account.adapter.holder.SubscribeItemHolder;
import com.valvato.app.gearbest.model.account.bean.SubscribeItemModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;

public class SubscribeAdapter extends FooterListAdapter {
    /**
     * Only the value 2 is treated specially.
     */
    private final int variant;
    private Context context;

    public SubscribeAdapter(Context context, int subscribeVariant) {
        this.context = context;
        variant = subscribeVariant;
    }

    /**
     * Shows a confirmation first; no request is sent until the user agrees.
     */
    private boolean onItemLongClick(final SubscribeItemModel itemModel, final int position, View itemView) {
        showDeleteConfirm(itemModel.id, position);
        // Returning true consumes the long press, so no click follows on release.
        return true;
    }

    /**
     * The analytics event is sent before the request, whatever its outcome. On failure the list is
     * left unchanged.
     */
    private void deleteSubscription(String subId, final int pos, DialogInterface dialog, int which) {
        AnalyticsTracker.getInstance().sendEvent("Subscribe", "Dialog", "click", "user_my_reserve_cancel");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("id", subId);
        RequestClient.getInstance(context).post("/user/reservation/delete", params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int errorType, @Nullable Object errorMessage, int statusCode, @Nullable Exception exceptionIfOccurred) {

            }

            @Override
            public void onSuccess(int statusCode, @Nullable Object headers, int optCode, String data) {
                // Removes the row whose id matches, since the position captured at bind may be stale.
                for (int i = 0; i < getItems().size(); i++) {
                    if (TextUtils.equals(((SubscribeItemModel) getItems().get(i)).id, subId)) {
                        getItems().remove(i);
                        notifyItemRemoved(i);
                        // Stops at the first match, so if ids repeat only one row is removed.
                        break;
                    }
                }
            }
        });
    }

    /**
     * OK runs the deletion and Cancel only dismisses; the dialog is built on each long press.
     */
    private void showDeleteConfirm(final String subId, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogTheme);
        builder.setTitle(context.getString(R.string.tip_sub_delete_title));
        builder.setMessage(context.getString(R.string.tip_sub_delete_msg));
        builder.setPositiveButton(R.string.dialog_ok,(dialog, which) -> deleteSubscription(subId, pos, dialog, which));
        builder.setNegativeButton(R.string.dialog_cancel,(dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void bindItem(final SubscribeItemModel itemModel,final SubscribeItemHolder holder, final int position) {
        if (itemModel == null) {
            return;
        }
        // add label
        final View viewLabel = LayoutInflater.from(context).inflate(R.layout.view_subscribe_label, null);
        final ImageView labelImageView = (ImageView) viewLabel.findViewById(R.id.iv_label);
        final TextView labelTextView = (TextView) viewLabel.findViewById(R.id.tv_label);
        String label = "";
        // Any type other than 1, 2 or 3 leaves the label text empty and keeps the layout's own
        // background and icon.
        switch (itemModel.type) {
            case 1://商品
                label = context.getString(R.string.label_good);
                viewLabel.setBackgroundResource(R.drawable.bg_rect_blue);
                labelImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_label_goods));
                break;
            case 2://优惠券
                label = context.getString(R.string.label_coupon);
                viewLabel.setBackgroundResource(R.drawable.bg_rect_orange);
                labelImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_label_coupon));
                break;
            case 3://活动
                label = context.getString(R.string.label_activity);
                viewLabel.setBackgroundResource(R.drawable.bg_rect_red);
                labelImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sub_label_activity));
                break;
        }
        // Variant 2 overrides the type colour with grey for every type and dims the text.
        int labelTextColor = R.color.black;
        if(variant == 2){
            viewLabel.setBackgroundResource(R.drawable.bg_rect_grey);
            labelTextColor = R.color.black_4;
        }
        // Up to here labelTextColor is a resource id; from here on it is the resolved colour
        // value.
        labelTextColor = context.getResources().getColor(labelTextColor);
        labelTextView.setText(label);
        // Label width is the measured text width plus dimen_24. Example: text measuring 40.5 px
        // with dimen_24 resolving to 48 px gives (int) 88.5 = 88.
        float textWidth = labelTextView.getPaint().measureText(label);
        int labelMinWidth = (int) (context.getResources().getDimensionPixelSize(R.dimen.dimen_24) + textWidth);
        // The settings are chained and applied together by updateView.
        holder.subContent.setText(itemModel.title)
                .setLabelView(viewLabel)
                .setLabelWidth(labelMinWidth)
                .setTextColor(labelTextColor)
                .setLabelHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_20))
                .setMaxLines(2)
                .updateView();
        //倒计时
        holder.subCountDown.setTextStyle(Typeface.BOLD);
        // Variant 2 removes any tap and long-press handlers, so these rows do nothing when
        // touched.
        if(variant == 2){
            holder.titleCountDown.setText(context.getString(R.string.tip_grab_count_down_end_in) + ":");
            holder.titleCountDown.setTextColor(labelTextColor);
            holder.subCountDown.setTextColor(labelTextColor);
            holder.subCountDown.setDividerColor(labelTextColor);
            holder.subCountDown.setShowStyle(101);
            holder.subCountDown.reset();
            holder.arrowToRight.setImage(R.drawable.arrow_to_right_cc);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
        }else{
            holder.arrowToRight.setImage(R.drawable.arrow_to_right_99);
            long leftTime = 0;
            // Model times are compared in seconds. With now = 1000: start 1200 counts down to 1200
            // in black; start 900 and end 1500 counts down to 1500 in red and marks the activity
            // started; start exactly 1000 or end at or before now matches neither, so leftTime
            // stays 0 and the countdown is hidden.
            long currentTime = System.currentTimeMillis() / 1000;
            boolean isActivityStart = false;
            if (itemModel.startTime > currentTime) {// reservation not start(show countdown)
                leftTime = itemModel.startTime;
                holder.titleCountDown.setTextColor(context.getResources().getColor(R.color.black));
                holder.subCountDown.setTextColor(context.getResources().getColor(R.color.black));
                holder.subCountDown.setDividerColor(context.getResources().getColor(R.color.black));
                holder.titleCountDown.setText(context.getString(R.string.tip_grab_count_down_begins_in) + ":");
            } else if (itemModel.startTime < currentTime && itemModel.endTime > currentTime) {// reservation in progress(show countdown)
                leftTime = itemModel.endTime;
                isActivityStart = true;
                holder.titleCountDown.setTextColor(context.getResources().getColor(R.color.red_1));
                holder.subCountDown.setTextColor(context.getResources().getColor(R.color.red_1));
                holder.subCountDown.setDividerColor(context.getResources().getColor(R.color.red_1));
                holder.titleCountDown.setText(context.getString(R.string.tip_grab_count_down_end_in) + ":");
            }
            // Style and reset are applied on every bind so a recycled countdown does not keep its
            // previous state.
            holder.subCountDown.setShowStyle(103);
            holder.subCountDown.reset();
            if (leftTime > 0) {
                holder.subCountDown.setVisibility(View.VISIBLE);
                // leftTime holds the target timestamp in seconds, not a remaining duration; it is
                // passed on in milliseconds, and the callback hides the countdown view.
                holder.subCountDown.updateWithDays(true, leftTime * 1000, () -> holder.subCountDown.setVisibility(View.GONE));
            } else {
                holder.subCountDown.setVisibility(View.GONE);
            }

            // A final copy so the click lambda can capture it.
            final boolean finalIsActivityStart = isActivityStart;
            holder.itemView.setOnClickListener(v -> onItemClick(itemModel, finalIsActivityStart, v));
            holder.itemView.setOnLongClickListener(v -> onItemLongClick(itemModel, position, v));
        }
    }

    /**
     * The analytics event fires on every tap, even when there is no link. Goods, coupons and
     * started activities open the link; an activity that has not started shows a toast.
     */
    private void onItemClick(SubscribeItemModel itemModel, boolean isActivityStart, View itemView) {
        AnalyticsTracker.getInstance().sendEvent("Subscribe", "Item", "click", "user_my_reserve_detail");
        if (!TextUtils.isEmpty(itemModel.appLinkUrl)) {
            if (itemModel.type != 3 || isActivityStart) {//商品 or 优惠券 or 已开始的活动
                LinkRouter.openLink(context, itemModel.appLinkUrl);
            } else {
                ToastHelper.getInstance(context).show(R.string.msg_sub_act_no_start);
            }
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SubscribeItemHolder itemHolder = (SubscribeItemHolder) holder;
        // A null model is ignored by bindItem, leaving the holder as it was.
        bindItem((SubscribeItemModel) getItems().get(position), itemHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout params that suit the
        // RecyclerView.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.soa_subscribe_item, parent, false);
        return new SubscribeItemHolder(itemView);
    }
}
