/*
 * Form checks of the payment module: e-mail pattern, card number check digit (Luhn), Brazilian
 * CPF check digits, and character classes of free-text fields.
 */
package com.valvato.hqpay.utils;

import java.util.regex.Pattern;

public class PatternUtil {
    public static final String email = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";

    private static final Pattern NUMBER = Pattern.compile("[0-9]");
    /**
     * Anything but letters, digits, spaces and hyphens.
     */
    private static final Pattern SPECIAL_CHARACTER_1 = Pattern.compile("[^\\p{L}\\p{N}\\s\\-]");

    /**
     * Luhn check of a card number made of digits only: from the right, every second digit is
     * doubled (minus 9 above 9) and the sum must end in 0.
     */
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d+")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /**
     * A CPF is 11 digits, not all the same, whose last two digits are the check digits of the
     * first nine and ten (weights 10..2 and 11..2, remainder of 11, 10 and 11 count as 0).
     */
    public static boolean checkCpfRule(String cpf) {
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
            return false;
        }
        for (int length = 9; length <= 10; length++) {
            int sum = 0;
            for (int i = 0; i < length; i++) {
                sum += (cpf.charAt(i) - '0') * (length + 1 - i);
            }
            int check = (sum * 10) % 11;
            if (check == 10) {
                check = 0;
            }
            if (check != cpf.charAt(length) - '0') {
                return false;
            }
        }
        return true;
    }

    public static boolean isContainsNum(String str) {
        return str != null && NUMBER.matcher(str).find();
    }

    public static boolean isContainsSpecialCharacter1(String str) {
        return str != null && SPECIAL_CHARACTER_1.matcher(str).find();
    }
}
