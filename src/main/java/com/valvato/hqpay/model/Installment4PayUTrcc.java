/*
 * Parses one card's installment options from a JSON string into bin and card-type fields plus a
 * list of Installment entries. Equality depends only on cardId, so two instances parsed from
 * different JSON are equal when their ids match. hasInstallments tells callers whether the list
 * holds any entries.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class Installment4PayUTrcc implements Serializable {
    public String cardId;
    public String binType;
    public String binTypeLogoUrl;
    /**
     * 卡种
     */
    public int cardType;
    /**
     * 卡种字符
     */
    public String cardTypeStr;
    public ArrayList<Installment> installments;


    /**
     * keys是分期的个数，detail是该分期的明细：percent/total/rate
     */
    public Installment4PayUTrcc(String jsonStr, String cardId) {
        // A null cardId becomes an empty string, which keeps equals from dereferencing null.
        this.cardId = null == cardId ? "" : cardId;
        try {
            JSONObject allJSON = new JSONObject(jsonStr);
            binType = allJSON.optString("binType");
            binTypeLogoUrl = allJSON.optString("binTypeLogoUrl");
            cardType = allJSON.optInt("cardType");
            cardTypeStr = allJSON.optString("cardTypeStr");

            installments = new ArrayList<>();
            JSONObject insJSON = allJSON.optJSONObject("installments");
            // Each key must parse as an integer; for example,
            // {"3":{"percent":0.5,"total":100,"rate":1.2}} yields one Installment with count 3,
            // percent 0.5, total 100.0 and rate 1.2.
            Iterator<String> keys = insJSON.keys();
            //noinspection WhileLoopReplaceableByForEach
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject detailJSON = insJSON.optJSONObject(key);
                Installment installment = new Installment();
                installment.count = Integer.valueOf(key);
                installment.percent = BigDecimal.valueOf(detailJSON.optDouble("percent"));
                installment.total = BigDecimal.valueOf(detailJSON.optDouble("total"));
                installment.rate = BigDecimal.valueOf(detailJSON.optDouble("rate"));

                installments.add(installment);
            }
        } catch (Exception e) {
            // Any failure stops parsing here and keeps the entries already added. Failures include
            // a missing installments object, a non-integer key, or a missing number that optDouble
            // turns into NaN, which BigDecimal.valueOf rejects.
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Installment4PayUTrcc that = (Installment4PayUTrcc) o;

        return cardId.equals(that.cardId);
    }

    @Override
    public int hashCode() {
        return cardId.hashCode();
    }

    /**
     * Returns false both when parsing failed before the list was created and when the list is
     * empty.
     */
    public boolean hasInstallments() {
        return null != installments && installments.size() > 0;
    }

    public class Installment implements Serializable {
        /**
         * 分期个数
         */
        public int count;
        public BigDecimal percent;
        public BigDecimal total;
        public BigDecimal rate;
    }
}
