/*
 * Binds payment channels into RecyclerView rows. Each row has a channel icon, a radio button
 * marking the chosen channel, an optional description and discount label, and, for the CREDITCARD
 * channel, up to three rows of card type icons. The owning HQPayMainActivity supplies the channel
 * list through changeData, the activity discounts through setPayChannelBean and the amount used in
 * APT_PIF descriptions. The adapter calls back into the activity to hide its show-more container
 * when three or fewer channels remain. Taps are reported only as positions through
 * OnPaymentItemClickListener. The highlighted channel comes from setSelectChannel, or from the
 * bean's default channel when none is set.
 */
package com.valvato.hqpay.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.StringUtils;
import com.valvato.hqpay.widget.ViewInflater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支付方式适配器
 *
 */
public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {
    /**
     * Held by reference. The WPG_Pay and CKO_Google filter removes entries from the very list the
     * caller passed in.
     */
    private List<PayChannelBean.PayChannelDtoBean> channelList;
    private List<PayChannelBean.PayActivityDtoBean> activityList;
    /**
     * Empty means no explicit choice, and binding then falls back to the default channel in
     * payChannelBean.
     */
    private String selectedChannel = "";
    private boolean showGooglePay = true;
    /**
     * When false, getItemCount caps the visible rows at three.
     */
    private boolean showAllItems = true;
    /**
     * Position of the last bound APT_PIF row, or -1 when none has been bound since the last
     * changeData; notifyAfterPayChanged uses it to rebind that one row.
     */
    private int afterPayPosition = -1;
    private HQPayMainActivity activity;
    private OnPaymentItemClickListener listener;
    /**
     * Must be set before rows are bound whenever selectedChannel is empty, since updateItemView
     * then reads hasDefault from it without a null check.
     */
    private PayChannelBean payChannelBean;

    public PaymentMethodAdapter(HQPayMainActivity activity) {
        this.activity = activity;
        new ViewInflater(activity);
        channelList = new ArrayList<>();
    }

    /**
     * 刷新后，数据源的数量，主要是考虑数据源为null的情况
     */
    public int getDataCount() {
        if (channelList == null) {
            return 0;
        }
        return channelList.size();
    }

    public PayChannelBean.PayChannelDtoBean getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public int getItemCount() {
        // Collapsed mode shows at most three rows: with five channels and showAllItems false the
        // count is 3, with two channels it is 2.
        if (showAllItems) {
            return channelList.size();
        } else {
            if (channelList.size() > 3) {
                return 3;
            } else {
                return channelList.size();
            }
        }
    }

    public PayChannelBean getPayChannelBean() {
        return payChannelBean;
    }

    public boolean isShowAllItem() {
        return showAllItems;
    }

    public void setOnListItemListener(OnPaymentItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null bean is stored, but the previous activityList is kept, so earlier discount matches
     * still apply.
     */
    public void setPayChannelBean(PayChannelBean payChannelBean) {
        this.payChannelBean = payChannelBean;
        if (payChannelBean != null) {
            activityList = payChannelBean.payActivityDto;
        }
    }

    public void setSelectChannel(String selectChannel) {
        this.selectedChannel = selectChannel;
        notifyDataSetChanged();
    }

    /**
     * With no channels loaded, only the flag is stored and nothing is redrawn; changeData applies
     * the flag later.
     */
    public void setShowGooglePay(boolean showGooglePay) {
        this.showGooglePay = showGooglePay;
        if (channelList == null || channelList.size() == 0) {
            return;
        }

        if (!showGooglePay) {
            // Removal goes through the iterator so the list can shrink while it is walked. For
            // example, five channels including WPG_Pay leave four.
            Iterator<PayChannelBean.PayChannelDtoBean> iterator = channelList.iterator();
            while (iterator.hasNext()) {
                PayChannelBean.PayChannelDtoBean next = iterator.next();
                if ("WPG_Pay".equals(next.payChannel) || "CKO_Google".equals(next.payChannel)) {
                    iterator.remove();
                }
            }

            int dataCount = getDataCount();
            // Three or fewer channels fit in the collapsed view, so the activity is told to hide
            // its show-more control.
            if (dataCount <= 3) {
                activity.hideShowMoreContainer();
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Resets afterPayPosition because the old APT_PIF row index may not fit the new list. No
     * redraw is requested here.
     */
    public void changeData(List<PayChannelBean.PayChannelDtoBean> channelList) {
        afterPayPosition = -1;
        com.socks.library.KLog.d("PaymentMethodAdapter", "changeData ");
        this.channelList = channelList;
        if (!showGooglePay) {
            // The list is iterated directly, so it must be non-null when showGooglePay is false,
            // and filtered entries are removed from the caller's own list.
            Iterator<PayChannelBean.PayChannelDtoBean> iterator = channelList.iterator();
            while (iterator.hasNext()) {
                PayChannelBean.PayChannelDtoBean next = iterator.next();
                if ("WPG_Pay".equals(next.payChannel) || "CKO_Google".equals(next.payChannel)) {
                    iterator.remove();
                }
            }

            int dataCount = getDataCount();
            if (dataCount <= 3) {
                activity.hideShowMoreContainer();
            }
        }
    }

    /**
     * Passing notify as false lets the caller change the row count without an immediate redraw.
     */
    public void setShowAllItems(boolean showAllItems, boolean notify) {
        this.showAllItems = showAllItems;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.hqpay_item_payment_method, parent, false);
        return new PaymentMethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, final int position) {
        // A null entry skips the content binding, leaving whatever the recycled holder showed, but
        // still gets a click listener.
        final PayChannelBean.PayChannelDtoBean dataBean = channelList.get(position);
        if (dataBean != null) {
            updateItemView(holder, dataBean, position);
        }

        // The position is the one from this bind, so the listener gets an index into channelList
        // as it was at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // With the radio button not clickable, taps on it are left to the row's own click
        // listener.
        holder.radioButton.setClickable(false);
    }

    /**
     * Rebinds only the APT_PIF row, so a changed amount can be written into its description. Any
     * exception from the rebind is printed and swallowed.
     */
    public void notifyAfterPayChanged() {
        if (afterPayPosition != -1) {
            try {
                notifyItemChanged(afterPayPosition);
                com.socks.library.KLog.d("PaymentMethodAdapter", "notifyAfterPayChanged = " + afterPayPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateItemView(PaymentMethodViewHolder holder, PayChannelBean.PayChannelDtoBean dataBean, int position) {
        // Holders are recycled, so the description, tip icon and radio mark are reset first and
        // then shown again only when this entry calls for them.
        holder.descText.setVisibility(View.GONE);
        holder.tipIcon.setVisibility(View.GONE);
        holder.radioButton.setSelected(false);

        if (dataBean != null) {
            String shownSubject = dataBean.channelSubject;
            // APT_PIF rows record their position and may show a tip icon and an amount-bearing
            // description.
            if ("APT_PIF".equalsIgnoreCase(dataBean.payChannel)) {
                afterPayPosition = position;
                HQPayConfig hqConfig = HQPay.getHQConfig();
                String countryCode = null;
                // The country code stays null unless the whole config, order and address chain is
                // present; it is passed to canAfterPay as is.
                if (hqConfig != null && hqConfig.orderInfoBean != null && hqConfig.orderInfoBean.orderAddressInfo != null) {
                    countryCode = hqConfig.orderInfoBean.orderAddressInfo.countryCode;
                }
                com.socks.library.KLog.d("initModel_countryCode", countryCode);
                if (HQPayUtils.canAfterPay(countryCode)) {
                    holder.tipIcon.setVisibility(View.VISIBLE);
                    // Copied into a final local so the click listener can capture it.
                    final String afterPayCountryCode = countryCode;
                    holder.tipIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HQPay.showAfterPayInfo(activity, afterPayCountryCode, true);
                        }
                    });
                }
                String subject = dataBean.channelSubject;
                // The placeholder is replaced with the amount, so "Pay soa_afterpayamount x4" with
                // "$10.00" becomes "Pay $10.00 x4". Without an amount the subject is shown empty.
                // A substituted result is written back to the bean, so later binds do not substitute again.
                if (!TextUtils.isEmpty(subject) && subject.contains("soa_afterpayamount")) {
                    String afterPayAmount = activity.getAfterPayAmount();
                    if (!TextUtils.isEmpty(afterPayAmount)) {
                        subject = subject.replace("soa_afterpayamount", afterPayAmount);
                        dataBean.channelSubject = subject;
                    } else {
                        subject = "";
                    }
                }
                shownSubject = subject;
            }

            List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfos = dataBean.channelInfo;
            PayChannelBean.PayActivityDtoBean matchActivityBean = null;
            // Takes the first activity whose channelCode equals this payChannel, ignoring case;
            // with no match the row gets no discount label.
            if (activityList != null && activityList.size() > 0) {
                for (PayChannelBean.PayActivityDtoBean payActivityBean : activityList) {
                    if (dataBean.payChannel.equalsIgnoreCase(payActivityBean.channelCode)) {
                        matchActivityBean = payActivityBean;
                        break;
                    }
                }
            }

            // An explicit choice wins. With selectedChannel "PAYPAL", only a row whose payChannel
            // is "paypal" in any case is marked. Only when no choice is set is the bean's
            // defaultChannel marked, and then only if hasDefault is "1".
            if (!TextUtils.isEmpty(selectedChannel)) {
                if (selectedChannel.equalsIgnoreCase(dataBean.payChannel)) {
                    holder.radioButton.setSelected(true);
                }
            } else {
                if ("1".equalsIgnoreCase(payChannelBean.hasDefault)) {
                    if (payChannelBean.defaultChannel.equalsIgnoreCase(dataBean.payChannel)) {
                        holder.radioButton.setSelected(true);
                    }
                }
            }

            String channelName = dataBean.payChannel;

            com.socks.library.KLog.d("current pay channel:" + channelName);

            //判断是否需要修改channel_name
            boolean isMasterCarnet = false;
            // For EBX_MXCC, a card list holding CARNET_CREDIT or CARNET_DEBIT changes the lookup
            // key, so "EBX_MXCC" becomes "EBX_MXCC_CARNET" before it is mapped to an icon.
            if ("EBX_MXCC".equalsIgnoreCase(dataBean.payChannel)) {
                if (channelInfos != null) {
                    for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo : channelInfos) {
                        if ("CARNET_CREDIT".equalsIgnoreCase(channelInfo.cardTypeCode)
                                || "CARNET_DEBIT".equalsIgnoreCase(channelInfo.cardTypeCode)) {
                            isMasterCarnet = true;
                            break;
                        }
                    }
                }

                if (isMasterCarnet) {
                    channelName = channelName + "_CARNET";
                }
            }

            // If the lookup throws, channelName keeps the raw channel code and that code is handed
            // to the image loader as the URL.
            try {
                channelName = HQPayUtils.getPayChannel(activity, channelName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The localized format receives the discount amount with a "$" prefix, so an amount of
            // 5 is passed in as "$5".
            if (matchActivityBean != null) {
                String discountFormat = LanguageUtil.getString(activity, "soa_discount_off_an");
                String format = String.format(discountFormat, "$" + matchActivityBean.discountAmount);
                holder.discountText.setText(format);
                holder.discountText.setVisibility(View.VISIBLE);

                // Three app names, matched ignoring case, get the red discount background and
                // every other app gets the default one; bindCreditCards repeats the same choice
                // for its own label.
                if ("dresslily".equalsIgnoreCase(HQPay.getAppName())
                        || "rosegal".equalsIgnoreCase(HQPay.getAppName())
                        || "gearbest".equalsIgnoreCase(HQPay.getAppName())) {
                    holder.discountText.setBackgroundResource(R.drawable.hqpay_ic_discount_red);
                } else {
                    holder.discountText.setBackgroundResource(R.drawable.hqpay_ic_discount);
                }
            } else {
                holder.discountText.setVisibility(View.GONE);
            }

            // The general container is shown first and the CREDITCARD branch below then swaps it
            // for the card icon container.
            holder.otherContainer.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(new ImageRequest.Builder()
                    .setImageUrl(channelName)
                    .setPlaceholderResId(R.drawable.hqpay_ic_placeholder)
                    .setTargetView(holder.paymentIcon)
                    .build());
            // Matched case-sensitively, unlike the other channel checks here.
            if ("CREDITCARD".equals(dataBean.payChannel)) {
                holder.creditCardContainer.setVisibility(View.VISIBLE);
                holder.otherContainer.setVisibility(View.GONE);
                bindCreditCards(holder, dataBean, matchActivityBean);
            } else {
                holder.creditCardContainer.setVisibility(View.GONE);
                holder.otherContainer.setVisibility(View.VISIBLE);
            }

            // Line breaks are stripped, so "Pay in 4\ninstalments" shows as "Pay in 4instalments"
            // on one line.
            if (!StringUtils.isEmpty(shownSubject)) {
                holder.descText.setVisibility(View.VISIBLE);
                String channelSubject = shownSubject.replace("\n", "");
                holder.descText.setText(channelSubject);
            } else {
                holder.descText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lays out the card type icons of a CREDITCARD row over up to three icon rows. The first row
     * holds iconCount icons (five with a discount label, six without). The second row continues
     * from index iconCount and the third from iconCount + 5. Each visible icon's URL comes from
     * HQPayUtils.getCardTypeIcon2, with the raw card code used when that lookup throws.
     */
    private void bindCreditCards(PaymentMethodViewHolder holder, final PayChannelBean.PayChannelDtoBean dataBean, PayChannelBean.PayActivityDtoBean matchActivityBean) {
        List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfos = dataBean.channelInfo;
        // Without a card list the whole card area is hidden, including the discount label.
        if (channelInfos == null) {
            holder.creditCardContainer.setVisibility(View.GONE);
            return;
        }
        LinearLayout llContainer1 = holder.creditCardContainer.findViewById(R.id.payment_credit_card_container1);
        LinearLayout llContainer2 = holder.creditCardContainer.findViewById(R.id.payment_credit_card_container2);
        LinearLayout llContainer3 = holder.creditCardContainer.findViewById(R.id.payment_credit_card_container3);
        TextView cardDiscountTV = holder.creditCardContainer.findViewById(R.id.tv_payment_discount);
        if ("dresslily".equalsIgnoreCase(HQPay.getAppName()) || "rosegal".equalsIgnoreCase(HQPay.getAppName()) || "gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            cardDiscountTV.setBackgroundResource(R.drawable.hqpay_ic_discount_red);
        } else {
            cardDiscountTV.setBackgroundResource(R.drawable.hqpay_ic_discount);
        }

        // The first row shows one icon less when the discount label takes its place
        int iconCount;
        // Worked numbers: with a discount, iconCount is 5 and row 1 shows cards 0–4; without one
        // it is 6 and row 1 shows cards 0–5.
        if (matchActivityBean != null) {
            String discountFormat = LanguageUtil.getString(activity, "soa_discount_off_an");
            String format = String.format(discountFormat, "$" + matchActivityBean.discountAmount);
            cardDiscountTV.setText(format);
            cardDiscountTV.setVisibility(View.VISIBLE);
            iconCount = 5;
        } else {
            cardDiscountTV.setVisibility(View.GONE);
            iconCount = 6;
        }

        // Picks how many rows to show. Without a discount, 6 cards use one row, 7 to 11 cards use
        // two and 12 or more use three. With a discount the limits drop to 5 and 10.
        if (channelInfos.size() <= iconCount) {
            llContainer1.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.GONE);
            llContainer3.setVisibility(View.GONE);

            // The last child of row 1 is never touched or cast here, and the child at index
            // iconCount is always hidden, so only indexes below iconCount can show a card.
            for (int i = 0; i < llContainer1.getChildCount(); i++) {
                if (i != llContainer1.getChildCount() - 1) {
                    ImageView child = (ImageView) llContainer1.getChildAt(i);
                    if (i == iconCount) {
                        child.setVisibility(View.GONE);
                        continue;
                    }
                    if (i < channelInfos.size()) {
                        child.setVisibility(View.VISIBLE);
                        String cardTypeCode = channelInfos.get(i).cardTypeCode;
                        try {
                            cardTypeCode = HQPayUtils.getCardTypeIcon2(activity, cardTypeCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageLoader.getInstance().load(new ImageRequest.Builder()
                                .setImageUrl(cardTypeCode)
                                .setPlaceholderResId(R.drawable.hqpay_card_place_holder)
                                .setTargetView(child)
                                .build());
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }
        } else if (channelInfos.size() <= iconCount + 5) {
            // Two rows: with 8 cards and no discount, row 1 shows cards 0–5, row 2's first two
            // children show cards 6 and 7, and the rest of row 2 is hidden.
            llContainer1.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.VISIBLE);
            llContainer3.setVisibility(View.GONE);
            for (int i = 0; i < llContainer1.getChildCount(); i++) {
                if (i != llContainer1.getChildCount() - 1) {
                    ImageView child = (ImageView) llContainer1.getChildAt(i);
                    if (i == iconCount) {
                        child.setVisibility(View.GONE);
                        continue;
                    }
                    if (i < channelInfos.size()) {
                        child.setVisibility(View.VISIBLE);
                        String cardTypeCode = channelInfos.get(i).cardTypeCode;
                        try {
                            cardTypeCode = HQPayUtils.getCardTypeIcon2(activity, cardTypeCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageLoader.getInstance().load(new ImageRequest.Builder()
                                .setImageUrl(cardTypeCode)
                                .setPlaceholderResId(R.drawable.hqpay_card_place_holder)
                                .setTargetView(child)
                                .build());
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }

            for (int i = 0; i < llContainer2.getChildCount(); i++) {
                // Row 2 child i shows card i + iconCount, so child 0 picks up where row 1 stopped.
                int j = i + iconCount;
                ImageView child = (ImageView) llContainer2.getChildAt(i);
                if (j < channelInfos.size()) {
                    child.setVisibility(View.VISIBLE);
                    String cardTypeCode = channelInfos.get(j).cardTypeCode;
                    try {
                        cardTypeCode = HQPayUtils.getCardTypeIcon2(activity, cardTypeCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageLoader.getInstance().load(new ImageRequest.Builder()
                            .setImageUrl(cardTypeCode)
                            .setPlaceholderResId(R.drawable.hqpay_card_place_holder)
                            .setTargetView(child)
                            .build());
                } else {
                    child.setVisibility(View.GONE);
                }
            }
        } else {
            // Three rows: every row is shown, and children whose computed index runs past the list
            // are hidden.
            llContainer1.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.VISIBLE);
            llContainer3.setVisibility(View.VISIBLE);
            for (int i = 0; i < llContainer1.getChildCount(); i++) {
                if (i != llContainer1.getChildCount() - 1) {
                    ImageView child = (ImageView) llContainer1.getChildAt(i);
                    if (i == iconCount) {
                        child.setVisibility(View.GONE);
                        continue;
                    }
                    if (i < channelInfos.size()) {
                        child.setVisibility(View.VISIBLE);
                        String cardTypeCode = channelInfos.get(i).cardTypeCode;
                        try {
                            cardTypeCode = HQPayUtils.getCardTypeIcon2(activity, cardTypeCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ImageLoader.getInstance().load(new ImageRequest.Builder()
                                .setImageUrl(cardTypeCode)
                                .setPlaceholderResId(R.drawable.hqpay_card_place_holder)
                                .setTargetView(child)
                                .build());
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }

            for (int i = 0; i < llContainer2.getChildCount(); i++) {
                int j = i + iconCount;
                ImageView child = (ImageView) llContainer2.getChildAt(i);
                if (j < channelInfos.size()) {
                    child.setVisibility(View.VISIBLE);
                    String cardTypeCode = channelInfos.get(j).cardTypeCode;
                    try {
                        cardTypeCode = HQPayUtils.getCardTypeIcon2(activity, cardTypeCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageLoader.getInstance().load(new ImageRequest.Builder()
                            .setImageUrl(cardTypeCode)
                            .setPlaceholderResId(R.drawable.hqpay_card_place_holder)
                            .setTargetView(child)
                            .build());
                } else {
                    child.setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < llContainer3.getChildCount(); i++) {
                // Row 3 starts five cards after row 2. Without a discount, row 3 child 0 shows
                // card 11 and child 2 shows card 13.
                int j = i + iconCount + 5;
                ImageView child = (ImageView) llContainer3.getChildAt(i);
                if (j < channelInfos.size()) {
                    child.setVisibility(View.VISIBLE);
                    String cardTypeCode = channelInfos.get(j).cardTypeCode;
                    try {
                        cardTypeCode = HQPayUtils.getCardTypeIcon2(activity, cardTypeCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageLoader.getInstance().load(new ImageRequest.Builder()
                            .setImageUrl(cardTypeCode)
                            .setPlaceholderResId(R.drawable.hqpay_card_place_holder)
                            .setTargetView(child)
                            .build());
                } else {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each row's id is its position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports the adapter position of a tapped row; the caller reads the channel with getItem.
     */
    public interface OnPaymentItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the row's views once per inflated view and picks the radio button drawable from the
     * app name.
     */
    static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView paymentIcon, tipIcon;
        RadioButton radioButton;
        TextView descText, discountText;
        LinearLayout creditCardContainer;
        ConstraintLayout otherContainer;

        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            paymentIcon = itemView.findViewById(R.id.iv_payment_method);
            tipIcon = itemView.findViewById(R.id.iv_tip);
            radioButton = itemView.findViewById(R.id.rb_payment_method);
            descText = itemView.findViewById(R.id.tv_payment_desc);
            discountText = itemView.findViewById(R.id.payment_discount_tv);
            creditCardContainer = itemView.findViewById(R.id.payment_credit_card_container);
            otherContainer = itemView.findViewById(R.id.payment_other_container);

            // The default selector applies unless the app name matches one of three names with its
            // own selector. One of those names also turns the description text black.
            int resId = R.drawable.hqpay_radio_button_selector_default;
            if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
                resId = R.drawable.hqpay_radio_button_selector_gb;
            } else if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
                resId = R.drawable.hqpay_radio_button_selector_default;
                descText.setTextColor(Color.BLACK);
            } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
                resId = R.drawable.hqpay_radio_button_selector_rg;
            } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
                resId = R.drawable.hqpay_radio_button_selector_zf;
            }
            radioButton.setButtonDrawable(resId);
        }
    }
}
