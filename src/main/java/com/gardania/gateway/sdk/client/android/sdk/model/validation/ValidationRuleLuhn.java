package com.gardania.gateway.sdk.client.android.sdk.model.validation;

import android.util.Log;

import com.gardania.gateway.sdk.client.android.sdk.model.PaymentRequest;

/**
 * Validates a number with the Luhn checksum
 */
public class ValidationRuleLuhn extends AbstractValidationRule {

    /**
     * Serializable
     */
    private static final long serialVersionUID = -6609650480352325271L;

    private static final String TAG = ValidationRuleLuhn.class.getName();

    /**
     *
     * @param attributeToValidate the field to validate
     * @param validationType the type of validation
     */
    public ValidationRuleLuhn(String attributeToValidate, ValidationType validationType) {
        // The field name is the key later read from the PaymentRequest; the validation type is
        // kept by the base class.
        super(attributeToValidate, validationType);
    }

    /**
     * @deprecated Use validate(PaymentRequest paymentRequest, String key)
     */
    @Override
    @Deprecated
    public boolean validate(String value) {

        // This overload checks the raw string directly; the one below reads the value from a
        // PaymentRequest and applies the same rules.
        Log.w(TAG, "This method is deprecated and should not be used! Use <validate(PaymentRequest paymentRequest, String)> instead.");

        boolean result = false;

        if (value == null) {
            return result;
        }

        // Strip all spaces
        value = value.replaceAll(" ", "");

        // Inputs shorter than 12 characters after space removal fail without a checksum being
        // computed.
        int minimumLength = 12;

        if (value != null && value.length() < minimumLength) {
            // The length of the credit card number must be 12 minimum
            return result;
        }

        int sum = 0;
        boolean alternate = false;
        // The loop walks from the rightmost digit, so the check digit is never doubled and every
        // second digit to its left is.
        for (int i = value.length() - 1; i >= 0; i--) {
            int n = Character.digit(value.charAt(i), 10);
            if (n != -1) {
                if (alternate) {
                    n *= 2;
                    if (n > 9) {
                        // For a doubled digit from 10 to 18 this equals the sum of its digits: 7
                        // doubled is 14, and 14 % 10 + 1 = 5.
                        n = (n % 10) + 1;
                    }
                }
                sum += n;
                // Any non-digit character, such as a dash, ends validation with false; only spaces
                // are stripped beforehand.
                alternate = !alternate;
            } else {
                // Invalid, not a digit in the string
                return result;
            }
        }

        // Valid if the checksum is a multiple of 10
        result = sum % 10 == 0;
        return result;
    }

    @Override
    public boolean validate(PaymentRequest paymentRequest, String key) {
        boolean result = false;

        // A key with no value counts as invalid, not as skipped.
        String value = paymentRequest.getValue(key);

        if (value == null) {
            // No value is filled in
            return result;
        }

        // Strip all spaces
        value = value.replaceAll(" ", "");

        int minimumLength = 12;

        if (value.length() < minimumLength) {
            // The length of the credit card number must be 12 minimum
            return result;
        }

        int sum = 0;
        boolean alternate = false;
        // This loop is the same as the one in validate(String); keep the two in step when changing
        // either.
        for (int i = value.length() - 1; i >= 0; i--) {
            int n = Character.digit(value.charAt(i), 10);
            if (n != -1) {
                if (alternate) {
                    n *= 2;
                    if (n > 9) {
                        n = (n % 10) + 1;
                    }
                }
                sum += n;
                alternate = !alternate;
            } else {
                // Invalid, not a digit in the string
                return result;
            }
        }

        // Valid if the checksum is a multiple of 10
        result = sum % 10 == 0;
        return result;
    }
}
