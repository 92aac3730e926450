/*
 * RecyclerView holder for a block of unavailable cart goods. bindGoods shows the list size in the
 * title and makes the clear-all image open a confirmation dialog; confirming hands that same list
 * to the CartActionListener through onGoodsListUpdated. The listener is read when OK is pressed,
 * not when the dialog opens, so setListener may come before or after bindGoods, and with no
 * listener set, confirming does nothing.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartActionListener;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;

import java.util.List;

public class CartUnValidHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.un_valid_title_tv)
    public TextView unValidTitleTv;
    @BindView(R.id.clear_all_container)
    public ImageView clearAllContainer;

    /**
     * Used to build the dialog and to format the title; it is the context passed in, not one taken
     * from itemView.
     */
    private Context context;
    private CartActionListener listener;

    public CartUnValidHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    private void deleteSelected(List goodsList, DialogInterface dialog, int which) {
        // Local copy, so the null check and the call see the same value.
        CartActionListener listener = this.listener;
        if (listener != null) {
            listener.onGoodsListUpdated(goodsList);
        }
    }

    private void showDeleteConfirm(List goodsList, View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        // Back presses and outside taps do not dismiss the dialog; only OK or Cancel close it.
        builder.setCancelable(false);
        builder.setMessage(R.string.msg_delete_selected);
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> deleteSelected(goodsList, dialog, which));
        // A null listener makes Cancel simply dismiss the dialog.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        // Any Throwable from creating or showing the dialog is printed and swallowed, so the tap
        // just shows no dialog.
        try {
            builder.create().show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setListener(CartActionListener listener) {
        this.listener = listener;
    }

    public void bindGoods(List<CartGoodsBean> goodsList) {
        // Formats title_unavailable with the list size; for example, a list of 3 goods passes 3. A
        // null list throws here.
        unValidTitleTv.setText(context.getString(R.string.title_unavailable, goodsList.size()));
        // Each bind replaces the previous listener, so a recycled holder confirms only for the
        // latest list.
        clearAllContainer.setOnClickListener(v -> showDeleteConfirm(goodsList, v));
    }
}
