/*
 * Serializable response bean for a payment request. It holds the result code and message,
 * partial-payment and wallet figures, per-currency amounts, a redirect URL, a channel code, an
 * after-pay token and the AuthInfo in authResp. The public fields and the getters and setters
 * reach the same storage, so either path can read or write a value.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PayInfoBean implements Serializable {

    public int code;
    public String message;
    public int partialPaid;
    public List<PayChannelCurrencyInfoDto> payChannelCurrencyDtoList;
    public String redirectUrl;

    /**
     * walletPaidAmount is typed Object, so its getter and setter pass through whatever value was
     * stored, without conversion.
     */
    public Object getWalletPaidAmount() {
        return walletPaidAmount;
    }

    public void setWalletPaidAmount(Object walletPaidAmount) {
        this.walletPaidAmount = walletPaidAmount;
    }

    public Object walletPaidAmount;
    public int walletValidateCount;


    public String channelCodeSdk;

    public String afterPayToken;

    /**
     * Holds the AuthInfo; toString below prints it through AuthInfo.toString.
     */
    public AuthInfo authResp;

    /**
     * Includes every field of the outer bean; the currency list prints through each element's own
     * toString.
     */
    @Override
    public String toString() {
        return "PayInfoBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", partialPaid=" + partialPaid +
                ", payChannelCurrencyDtoList=" + payChannelCurrencyDtoList +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", walletPaidAmount=" + walletPaidAmount +
                ", walletValidateCount=" + walletValidateCount +
                ", channelCodeSdk='" + channelCodeSdk + '\'' +
                ", afterPayToken='" + afterPayToken + '\'' +
                ", authResp=" + authResp +
                '}';
    }

    /**
     * Currency entry holding a BigDecimal rate and amount plus formatting fields; its toString
     * prints all nine fields.
     */
    public static class PayChannelCurrencyInfoDto implements Serializable {
        public String currencyCode;
        public BigDecimal currencyRate;
        public int exponent;
        public String currencySign;
        public int currencyPosition;
        public int isDefaultCurrency;
        public BigDecimal payCurrencyAmount;
        public String thousandSign;
        public String decimalSign;

        @Override
        public String toString() {
            return "PayChannelCurrencyInfoDto{" +
                    "currencyCode='" + currencyCode + '\'' +
                    ", currencyRate=" + currencyRate +
                    ", exponent=" + exponent +
                    ", currencySign='" + currencySign + '\'' +
                    ", currencyPosition=" + currencyPosition +
                    ", isDefaultCurrency=" + isDefaultCurrency +
                    ", payCurrencyAmount=" + payCurrencyAmount +
                    ", thousandSign='" + thousandSign + '\'' +
                    ", decimalSign='" + decimalSign + '\'' +
                    '}';
        }
    }

    public int getCode() {
        return code;
    }

    /**
     * Setters write the same public fields that can also be assigned directly, and they add no
     * checks.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns Object although the field is an int, so the value comes back autoboxed as an Integer
     * and callers must cast; getWalletValidateCount works the same way.
     */
    public Object getPartialPaid() {
        return partialPaid;
    }

    public void setPartialPaid(int partialPaid) {
        this.partialPaid = partialPaid;
    }

    /**
     * Returns the typed list as a plain Object, so callers must cast it back to a List to iterate.
     */
    public Object getPayChannelCurrencyDtoList() {
        return payChannelCurrencyDtoList;
    }

    public void setPayChannelCurrencyDtoList(List<PayChannelCurrencyInfoDto> payChannelCurrencyDtoList) {
        this.payChannelCurrencyDtoList = payChannelCurrencyDtoList;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public Object getWalletValidateCount() {
        return walletValidateCount;
    }

    public void setWalletValidateCount(int walletValidateCount) {
        this.walletValidateCount = walletValidateCount;
    }

}
