/*
 * Builds the saved-card popup list from the activity's pay config list, one row per card with its
 * logo, masked number and a status message. Each row gets select and delete listeners bound to its
 * card. A successful delete shrinks this same list and calls notifyDataSetChanged, so the count
 * and rows are read again.
 */
package com.valvato.hqpay.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.utils.CardTypeUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.widget.ViewInflater;

class UserCardAdapter extends BaseAdapter {
    final HQPayGCActivity activity;

    UserCardAdapter(HQPayGCActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give a count of zero, so the popup shows no rows.
        return activity.payConfig.userCardDtoList != null && activity.payConfig.userCardDtoList.size() > 0 ? activity.payConfig.userCardDtoList.size() : 0;
    }

    @Override
    public PayChannelBean.UserCardDto getItem(int position) {
        return activity.payConfig.userCardDtoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PayChannelBean.UserCardDto card = getItem(position);
        // Inflates a new row on every call and ignores convertView, so no view from an earlier
        // card is reused.
        View userCardView = new ViewInflater(activity).inflate(R.layout.hqpay_item_card_toekn, null);
        ImageView cardTypeImg = (ImageView) userCardView.findViewById(R.id.iv_card_type);
        final TextView cardNumberTxt = (TextView) userCardView.findViewById(R.id.tv_card_num);
        ImageView clearCardBtn = (AppCompatImageView) userCardView.findViewById(R.id.iv_clear);
        TextView cardErrorTxt = (TextView) userCardView.findViewById(R.id.tv_tip);
        // Default number colour for a usable card; one app name changes it to black, and another
        // changes only the error text colour.
        String cardTxtColor = "#333333";
        if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
            cardErrorTxt.setTextColor(Color.parseColor("#FF4545"));
        } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            cardErrorTxt.setTextColor(Color.parseColor("#EA5455"));
            cardTxtColor = "#000000";
        }
        //Card logo URL.
        String cardLogoUrl = HQPayUtils.getCardTypeIcon(activity, card.cardType);
        ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(cardLogoUrl).setTargetView(cardTypeImg).build());
        // Shows the card bin, six asterisks, then the summary, e.g. bin 411111 and summary 1111
        // give "411111******1111". The same string is passed to the select listener as the input
        // text.
        final String cardNum = card.cardBin + "******" + card.cardSummary;
        cardNumberTxt.setText(cardNum);
        boolean isSupport = activity.isCardTypeSupported(card.cardType);
        // The order decides the message: status 20 shows expired even for an unsupported type,
        // then comes the unsupported warning, then status 0 as the only usable case. Any other
        // status also reads as expired.
        if (card.cardStatus == 20) {
            cardErrorTxt.setText(LanguageUtil.getString(activity.context, "soa_cardexpired"));
            cardNumberTxt.setTextColor(Color.parseColor("#999999"));
            cardErrorTxt.setVisibility(View.VISIBLE);
        } else if (!isSupport) {
            cardNumberTxt.setTextColor(Color.parseColor("#999999"));
            String warnMsg = String.format(LanguageUtil.getString(activity.context, "soa_cardtokenunsupport_an"), CardTypeUtils.cardTypeMap.get(card.cardType));
            cardErrorTxt.setVisibility(View.VISIBLE);
            cardErrorTxt.setText(warnMsg);
        } else if (card.cardStatus == 0) {
            cardNumberTxt.setTextColor(Color.parseColor(cardTxtColor));
            cardErrorTxt.setVisibility(View.GONE);
        } else {
            cardErrorTxt.setText(LanguageUtil.getString(activity.context, "soa_cardexpired"));
            cardNumberTxt.setTextColor(Color.parseColor("#999999"));
            cardErrorTxt.setVisibility(View.VISIBLE);
        }
        // The row click checks isSupport and status itself, so only supported cards with status 0
        // fill the form.
        userCardView.setOnClickListener(new CardSelectListener(this, isSupport, card, cardNum));
        clearCardBtn.setOnClickListener(new DeleteCardClickListener(this, card));

        return userCardView;
    }
}
