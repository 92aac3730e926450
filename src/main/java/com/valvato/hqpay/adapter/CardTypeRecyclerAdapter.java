/*
 * Shows one RecyclerView row per channel info entry, each an icon loaded from the entry's card
 * type code, with one row marked selected. The mark lives in selectedPosition, which starts at 0,
 * so the first row is marked before any tap. A tap moves the mark, redraws every row and passes
 * the tapped entry to the registered CardTypeChangeListener. setData and setSelectPosition only
 * store their values, so the screen changes only after a later notify or a tap.
 */
package com.valvato.hqpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.widget.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public class CardTypeRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0 rather than -1, so a non-empty list always shows its first row marked until
     * something else is chosen.
     */
    private int selectedPosition = 0;
    private Context context;
    private List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfos;
    private CardTypeChangeListener listener;

    public CardTypeRecyclerAdapter(Context context) {
        this.context = context;
        channelInfos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return channelInfos.size();
    }

    public int getSelectPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CardTypeItemHolder cardHolder = (CardTypeItemHolder) holder;
        // Selection is shown through the icon's selected state, set in both branches so a recycled
        // holder drops any stale mark.
        if (position == selectedPosition) {
            cardHolder.icon.setSelected(true);
        } else {
            cardHolder.icon.setSelected(false);
        }

        final PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo = channelInfos.get(position);
        String cardTypeCode = channelInfo.cardTypeCode;
        String cardTypeIcon = HQPayUtils.getCardTypeIcon(context, cardTypeCode);
        ImageLoader.getInstance().load(new ImageRequest.Builder()
                .setImageUrl(cardTypeIcon)
                .setTargetView(cardHolder.icon)
                .build());
        // The listener captures the position and entry from this bind. A tap rebinds every row so
        // the old mark clears, and the listener is called after the redraw is requested; with no
        // listener set, the tap only moves the mark.
        cardHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onChannelSelected(channelInfo);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = new ViewInflater(context).inflate(R.layout.hqpay_item_card_type, parent, false);
        // When HQPay.getAppName() matches this one name, ignoring case, every row gets an
        // alternate background selector; all other apps keep the layout's own background.
        if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            view.setBackgroundResource(R.drawable.hqpay_card_type_gb_selector);
        }
        return new CardTypeItemHolder(view);
    }

    public void setCardTypeChangeListener(CardTypeChangeListener cardTypeChangeListener) {
        listener = cardTypeChangeListener;
    }

    /**
     * A null list is ignored and the current list kept. The new list is stored by reference, and
     * no redraw is requested here.
     */
    public void setData(List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfos) {
        if (channelInfos != null) {
            this.channelInfos = channelInfos;
        }
    }

    /**
     * Stores the index without a redraw, so rows already bound keep their old mark until they are
     * rebound.
     */
    public void setSelectPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class CardTypeItemHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView icon;

        public CardTypeItemHolder(View view) {
            super(view);
            root = view;
            icon = view.findViewById(R.id.iv_card_type);
        }
    }

    /**
     * Receives the channel info entry of the row the user tapped.
     */
    public interface CardTypeChangeListener {
        void onChannelSelected(PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfoBean);
    }
}
