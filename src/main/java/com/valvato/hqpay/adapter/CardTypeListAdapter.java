/*
 * Backs a plain list of card type codes, one row each with the code's icon and a radio button.
 * Each row's icon URL comes from HQPayUtils.getCardTypeIcon and is loaded into the row through
 * ImageLoader, and setSelectedPosition marks at most one row and redraws the list.
 */
package com.valvato.hqpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.R;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.widget.ViewInflater;

import java.util.List;

public class CardTypeListAdapter extends BaseAdapter {
    private Context context;
    private List<String> cardTypeCodes;
    /**
     * Index of the marked row; -1, like any negative value, leaves every row unmarked.
     */
    private int selectedPosition = -1;

    public CardTypeListAdapter(Context context, List<String> cardTypeCodes) {
        this.context = context;
        this.cardTypeCodes = cardTypeCodes;
    }

    @Override
    public int getCount() {
        return cardTypeCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return cardTypeCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardTypeDialogHolder cardHolder;

        final String cardTypeCode = cardTypeCodes.get(position);

        // Rows are recycled: a new view gets its holder stored as its tag, and a reused view gives
        // that holder back, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = new ViewInflater(context).inflate(R.layout.hqpay_dialog_image, null);
            cardHolder = new CardTypeDialogHolder();
            cardHolder.icon = convertView.findViewById(R.id.custom_dialog_img);
            cardHolder.radioButton = convertView.findViewById(R.id.rb_payment_method);

            convertView.setTag(cardHolder);
        } else {
            cardHolder = (CardTypeDialogHolder) convertView.getTag();
        }

        String imgUrl = HQPayUtils.getCardTypeIcon(context, cardTypeCode);
        ImageLoader.getInstance().load(new ImageRequest.Builder()
                .setImageUrl(imgUrl)
                .setTargetView(cardHolder.icon)
                .build());

        // The selected state is set on every bind, in both branches, so a recycled view never
        // keeps the mark from the row it showed before. For example, after setSelectedPosition(2)
        // only the row at position 2 is selected.
        if (selectedPosition >= 0) {
            if (position == selectedPosition) {
                cardHolder.radioButton.setSelected(true);
            } else {
                cardHolder.radioButton.setSelected(false);
            }
        } else {
            cardHolder.radioButton.setSelected(false);
        }

        return convertView;
    }

    /**
     * Stores the index and redraws all rows, so the old mark is cleared and the new one shown in
     * one pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class CardTypeDialogHolder {
        ImageView icon;
        RadioButton radioButton;
    }
}
