/*
 * One check of an input field: a regular expression or a rule name (luhn, securityCode, postCode,
 * cpfRule, ...), the error type sent to analytics and the message shown when the check fails.
 */
package com.valvato.hqpay.model;

public class ExpressionMsg {
    public String regularExpression;
    public String expressType;
    public String message;
    /**
     * When set, a match of the expression counts as the error.
     */
    public boolean reverse;

    public ExpressionMsg(String regularExpression, String expressType, String message) {
        this.regularExpression = regularExpression;
        this.expressType = expressType;
        this.message = message;
    }

    public ExpressionMsg(String regularExpression, String expressType, String message, boolean reverse) {
        this(regularExpression, expressType, message);
        this.reverse = reverse;
    }
}
