/*
 * Whether a card may still be saved: the user's card count or this same card hit a limit.
 */
package com.valvato.hqpay.model;

public class QueryCardCountBean {
    public CardCheckDiffDto checkDiffDto;

    public static class CardCheckDiffDto {
        public boolean cardCountLimit;
        public boolean sameCardLimit;
    }
}
