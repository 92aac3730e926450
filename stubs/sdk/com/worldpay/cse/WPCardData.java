// Stand-in for the Worldpay client-side encryption SDK: the card fields to encrypt, and their checks.
package com.worldpay.cse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.TreeSet;

public class WPCardData {
    private static final int INVALID_CARD_NUMBER = 101;
    private static final int INVALID_CVC = 201;
    private static final int INVALID_EXPIRY_MONTH = 301;
    private static final int INVALID_EXPIRY_YEAR = 302;
    private static final int EMPTY_CARD_HOLDER_NAME = 401;

    private String cardNumber;
    private String cvc;
    private String expiryMonth;
    private String expiryYear;
    private String cardHolderName;

    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public void setCvc(String cvc) { this.cvc = cvc; }
    public void setExpiryMonth(String expiryMonth) { this.expiryMonth = expiryMonth; }
    public void setExpiryYear(String expiryYear) { this.expiryYear = expiryYear; }
    public void setCardHolderName(String cardHolderName) { this.cardHolderName = cardHolderName; }

    Set<Integer> validate() {
        Set<Integer> errors = new TreeSet<>();
        if (cardNumber == null || !cardNumber.matches("\\d{12,19}") || !luhn(cardNumber)) {
            errors.add(INVALID_CARD_NUMBER);
        }
        if (cvc != null && !cvc.isEmpty() && !cvc.matches("\\d{3,4}")) {
            errors.add(INVALID_CVC);
        }
        if (expiryMonth == null || !expiryMonth.matches("\\d{1,2}")
                || Integer.parseInt(expiryMonth) < 1 || Integer.parseInt(expiryMonth) > 12) {
            errors.add(INVALID_EXPIRY_MONTH);
        }
        if (expiryYear == null || !expiryYear.matches("\\d{4}")) {
            errors.add(INVALID_EXPIRY_YEAR);
        }
        if (cardHolderName == null || cardHolderName.trim().isEmpty()) {
            errors.add(EMPTY_CARD_HOLDER_NAME);
        }
        return errors;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    String toJson() throws JSONException {
        return new JSONObject().put("cardNumber", cardNumber).put("cvc", cvc).put("expiryMonth", expiryMonth)
                .put("expiryYear", expiryYear).put("cardHolderName", cardHolderName).toString();
    }
}
