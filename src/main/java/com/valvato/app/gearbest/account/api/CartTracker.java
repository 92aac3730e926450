/*
 * Builds and shows a bottom-sheet dialog in which the user picks gift or add-on items for a cart
 * activity, up to a maximum count. showBuyTogetherDialog inflates the layout and fills the list
 * through CartRedeemedAdapter. The adapter's selection callback keeps a "selected/limit" counter
 * and the confirm button's enabled state up to date. The dialog is kept in a field, so
 * dismissDialog, the title click and later calls all act on the dialog built most recently.
 */
package com.valvato.app.gearbest.account.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.cart.adapter.CartRedeemedAdapter;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherGift;
import com.valvato.app.gearbest.model.cart.bean.CartInfo;
import com.valvato.app.gearbest.model.cart.bean.GiftInfoBean;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.MostHeightRecyclerView;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;

import java.util.List;

public class CartTracker {
    /**
     * Replaced on every showBuyTogetherDialog call and null until the first one.
     */
    private BottomDialog dialog;
    /**
     * Does nothing before any dialog exists or when the dialog is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public interface OnConfirmListener {
        void onConfirm();
    }
    public void showBuyTogetherDialog(Context mContext, final CartInfo activityBean, final GiftInfoBean giftInfo, final OnConfirmListener listener) {
        // limit is the denominator of the counter, so 2 joined items with a maximum of 5 show
        // "2/5". It is also passed to adapter.setLimit.
        final int limit = giftInfo.getMaxGiftCount();
        dialog = new BottomDialog(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.soa_dialog_buy_together, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        final  TextView tv_count = (TextView) contentView.findViewById(R.id.tv_count);
        GBButton tv_confirm = (GBButton) contentView.findViewById(R.id.tv_confirm);
        MostHeightRecyclerView mRv = (MostHeightRecyclerView) contentView.findViewById(R.id.rv);
        tv_count.setText(activityBean.getActJoinedNumber() + "/" + limit);
        // The cast requires the list's parent in the layout to be a LinearLayout. The height is
        // the screen height minus dimen_50 in pixels, so a 1920 px screen with dimen_50 at 150 px
        // gives 1920 − 150 = 1770.
        LinearLayout.LayoutParams mLp = (LinearLayout.LayoutParams) mRv.getLayoutParams();
        int height_bottomDialog = DisplayUtils.getScreenHeight(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dimen_50);
        mLp.height = height_bottomDialog;
        mRv.setLayoutParams(mLp);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts disabled. The selection callback enables it once any item in giftInfo's goods
        // list is checked.
        tv_confirm.setEnabled(false);
        // Type 2 gets the gifts title and type 4 the add-on title; any other type keeps the
        // layout's own text.
        if (2 == activityBean.getActivityType()) {
            tv_title.setText(R.string.tag_gifts);
        } else if (4 == activityBean.getActivityType()) {
            tv_title.setText(R.string.title_add_on);
        }
        final CartRedeemedAdapter adapter = new CartRedeemedAdapter(
                mContext, mRv, activityBean.getActMergeAmount(), activityBean.getActJoinedNumber(), activityBean.getActJoinedSkuList(),
                giftInfo.getGoodsList(), new CartRedeemedAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selectionNumber) {
                // From here on the callback's count replaces the joined number shown at first. The
                // loop reads the checked flags of the same goods list given to the adapter, so the
                // button is enabled whenever at least one item is checked, even below the limit.
                tv_count.setText(selectionNumber + "/" + limit);
                boolean isChange = false;
                List<BuyTogetherGift> list = giftInfo.getGoodsList();
                for (BuyTogetherGift bean : list) {
                    if (bean.isChecked()) {
                        isChange = true;
                    }
                }
                tv_confirm.setEnabled(isChange);
            }
        });
        adapter.setLimit(limit);
        mRv.setAdapter(adapter);
        // Tapping the title closes whatever dialog the field holds at that moment.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm only notifies the listener and leaves the dialog open; with a null listener the
        // tap does nothing.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.showPopup();
    }
}
