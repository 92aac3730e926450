/*
 * Shows card-type channels as icons in a RecyclerView and tracks one selected row by index. Each
 * row loads its icon with Picasso from a source derived from the channel's card-type code, and is
 * marked selected when its position equals the stored index. Tapping a row moves the selection
 * there, redraws every row and tells the optional listener which channel was chosen.
 */
package com.valvato.hqpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.widget.ViewInflater;
import com.valvato.plugin.point.track.click.ViewClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GCCardTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> cardTypes;
    /**
     * Index into cardTypes that starts at the first row and is never checked against the list
     * size, so an out-of-range value simply leaves no row selected.
     */
    private int selectedPosition = 0;
    private CardTypeChangeListener changeListener;

    public GCCardTypeAdapter(Context context) {
        this.context = context;
        cardTypes = new ArrayList<>();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setCardTypeChangeListener(CardTypeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Null keeps the previous list, and the given list is stored as is, not copied; nothing is
     * notified here, so the view changes only after the adapter is refreshed.
     */
    public void setCardTypes(List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> cardTypes) {
        if (cardTypes != null) {
            this.cardTypes = cardTypes;
        }
    }

    @Override
    public int getItemCount() {
        return cardTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CardTypeViewHolder cardType = (CardTypeViewHolder) holder;
        if (position == selectedPosition) {
            cardType.icon.setSelected(true);
        } else {
            cardType.icon.setSelected(false);
        }

        final PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfoBean = cardTypes.get(position);
        String icon = channelInfoBean.cardTypeCode;
        icon = HQPayUtils.getCardTypeIcon(context, icon);
        Picasso.get().load(icon).into(cardType.icon);

        cardType.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClick._point_view_click(view);
                // Uses the position captured at bind time; notifyDataSetChanged rebinds all rows,
                // so tapping row 2 while row 0 is selected clears row 0 and highlights row 2.
                selectedPosition = position;
                notifyDataSetChanged();
                if (changeListener != null) {
                    changeListener.cardTypeChangeListener(channelInfoBean);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewInflater myInflater = new ViewInflater(this.context);
        View view = myInflater.inflate(R.layout.hqpay_item_card_type, viewGroup, false);

        // Only the gearbest app name swaps in its own background selector; other apps keep the
        // layout's default.
        if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            view.setBackgroundResource(R.drawable.hqpay_card_type_gb_selector);
        }
        return new CardTypeViewHolder(view);
    }

    static class CardTypeViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView icon;

        public CardTypeViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            icon = itemView.findViewById(R.id.iv_card_type);
        }
    }

    public interface CardTypeChangeListener {
        void cardTypeChangeListener(PayChannelBean.PayChannelDtoBean.ChannelInfoBean cardInfo);
    }
}
