/*
 * The channel list of an order: the payment channels with their card types, the discount
 * activities, the user's saved cards, the default channel and the tips shown above the list.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PayChannelBean implements Serializable {
    public List<PayChannelDtoBean> payChannelDto;
    public List<PayActivityDtoBean> payActivityDto;
    public List<UserCardDto> userCards;
    public String[] tipsList;
    /**
     * "1" when defaultChannel should be preselected.
     */
    public String hasDefault;
    public String defaultChannel;
    public int isShowWallet;
    public boolean tokenisationOpen;
    public ExtendBean extend;

    public static class PayChannelDtoBean implements Serializable {
        public String payChannel;
        public String paymentName;
        public String channelSubject;
        public List<ChannelInfoBean> channelInfo;

        public static class ChannelInfoBean implements Serializable {
            public String cardTypeCode;
        }
    }

    public static class PayActivityDtoBean implements Serializable {
        public String channelCode;
        public BigDecimal discountAmount;
    }

    public static class UserCardDto implements Serializable {
        public String tokenisation;
        public String cardType;
        public String cardBin;
        public String cardSummary;
        /**
         * 0 usable, 20 expired.
         */
        public int cardStatus;
    }

    public static class ExtendBean implements Serializable {
        public boolean changeKlarnaInstalment;
    }
}
