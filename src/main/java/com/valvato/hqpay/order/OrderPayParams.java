/*
 * Carries the inputs of one order payment as public mutable fields that callers read and write
 * directly, with no setters or validation. Some fields start with non-null defaults (empty
 * strings, "F", false, zero), so they stay non-null unless overwritten. toString turns the whole
 * object into a one-line text dump, with card, CPF, wallet-password and encrypted-data fields
 * hidden through mask.
 */
package com.valvato.hqpay.order;

import java.math.BigDecimal;

import org.json.JSONObject;

public class OrderPayParams {
    public String token;
    public String siteCode;
    public String cardType;
    public String channelCode;
    public String currencyCode;
    public String cyberSession;
    public String cybersourceCopyOrManual;
    /**
     * Defaults to false, so the wallet is not used unless a caller sets it.
     */
    public boolean useWallet = false;
    public BigDecimal currencyRate;
    public String idealIssuerId;
    public String ebanxCpf;
    public String ebanxInstallmentId;
    /**
     * Primitive int, so it reads 0 rather than null when never set.
     */
    public int ebanxInstallments;
    public String worldpayCseData;
    public String creditCardRsaStr;
    public String paymentExtra;
    /**
     * JSONObject fields are printed in toString through their own toString, so their full JSON
     * text appears unmasked.
     */
    public JSONObject paySignature;
    public JSONObject googlePayCbyDto;
    public JSONObject billingAddress;
    public JSONObject cardInfo;
    public String worldpayAcceptHeader;
    public String worldpayUserAgentHeader;
    /**
     * traceId and cashIp start as empty strings, so toString prints '' rather than 'null' for them
     * when unset.
     */
    public String traceId = "";
    public String cashIp = "";
    public String ebanxCpfType;
    public String ebanxPaymentTypeCode = "";
    public String pseBankCode;
    public String qiwiTel;
    public String lastName;
    public String telephoneNumber;
    public String paymentToken;
    public String adyenDeviceFingerprint;
    public String walletPassword = "";
    /**
     * Starts as a zero BigDecimal with scale 0, so arithmetic on it works before any amount is
     * assigned.
     */
    public BigDecimal walletAmount = new BigDecimal("0");
    public String adnTrspIssuerId;
    public String payuInnbBankCode;
    public String gcCseData;

    public String adyenccCardEncrypted;
    /**
     * Default text value "F"; toString prints it as cyberScan='F' when untouched.
     */
    public String cyberScan = "F";
    public boolean useNewCard = false;
    public String tokenisation = "";
    public boolean is3D2 = false;
    public String extraInfo;
    public String extraData;
    public JSONObject userInfoDto;

    /**
     * Unset String fields print as 'null', for example token='null'; a set walletPassword prints
     * as walletPassword='****'.
     */
    @Override
    public String toString() {
        // paymentExtra, extraInfo and extraData are not included here, and traceId is printed
        // under the label "traceID". Secret fields are masked; every other field is printed as stored.
        return "OrderPayParams{" +
                "token='" + token + '\'' +
                ", siteCode='" + siteCode + '\'' +
                ", cardType='" + cardType + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", cyberSession='" + cyberSession + '\'' +
                ", cybersourceCopyOrManual='" + cybersourceCopyOrManual + '\'' +
                ", useWallet=" + useWallet +
                ", currencyRate=" + currencyRate +
                ", idealIssuerId='" + idealIssuerId + '\'' +
                ", ebanxCpf='" + mask(ebanxCpf) + '\'' +
                ", ebanxInstallmentId='" + ebanxInstallmentId + '\'' +
                ", ebanxInstallments=" + ebanxInstallments +
                ", worldpayCseData='" + mask(worldpayCseData) + '\'' +
                ", creditCardRsaStr='" + mask(creditCardRsaStr) + '\'' +
                ", paySignature=" + paySignature +
                ", googlePayCbyDto=" + googlePayCbyDto +
                ", billingAddress=" + billingAddress +
                ", cardInfo=" + cardInfo +
                ", worldpayAcceptHeader='" + worldpayAcceptHeader + '\'' +
                ", worldpayUserAgentHeader='" + worldpayUserAgentHeader + '\'' +
                ", traceID='" + traceId + '\'' +
                ", cashIp='" + cashIp + '\'' +
                ", ebanxCpfType='" + ebanxCpfType + '\'' +
                ", ebanxPaymentTypeCode='" + ebanxPaymentTypeCode + '\'' +
                ", pseBankCode='" + pseBankCode + '\'' +
                ", qiwiTel='" + qiwiTel + '\'' +
                ", adyenDeviceFingerprint='" + adyenDeviceFingerprint + '\'' +
                ", walletPassword='" + mask(walletPassword) + '\'' +
                ", walletAmount=" + walletAmount +
                ", adnTrspIssuerId='" + adnTrspIssuerId + '\'' +
                ", payuInnbBankCode='" + payuInnbBankCode + '\'' +
                ", gcCseData='" + mask(gcCseData) + '\'' +
                ", adyenccCardEncrypted='" + mask(adyenccCardEncrypted) + '\'' +
                ", cyberScan='" + cyberScan + '\'' +
                ", useNewCard=" + useNewCard +
                ", tokenisation='" + tokenisation + '\'' +
                ", is3D2=" + is3D2 +
                ", userInfoDto=" + userInfoDto +
                '}';
    }

    /**
     * null and "" come back unchanged; any other value, of any length, becomes exactly "****". So
     * the dump shows whether a secret was set but not its content or length, e.g. mask("4111")
     * gives "****".
     */
    private static String mask(String value) {
        return value == null || value.isEmpty() ? value : "****";
    }
}
