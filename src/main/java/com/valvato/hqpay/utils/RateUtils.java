/*
 * Turns prices into display strings for the currency that HQPay currently has configured. One path
 * applies the exchange rate: getCurrencyPrice calls getCurrencyPriceNoName. The other,
 * addCurrency, formats an amount that is already converted. Both round to HQPay.getExponent()
 * decimals, group thousands with HQPay's separators, and put the currency sign before the number
 * or after it with a space, depending on getCurrencyPosi. CLP amounts are additionally rounded to
 * a multiple of 10. The installment helpers combine these to build "count x per-payment (total)"
 * labels.
 */
package com.valvato.hqpay.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.model.InstallmentsBean;
import com.socks.library.KLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**货币兑换率换算工具类**/
public class RateUtils {

    /**
     * Matched case-sensitively and exactly by isNeedSpaceInCurrency. None of the formatting
     * methods here consult this list.
     */
    public static final String[] currencyNeedSpace = {"RUB", "TRY", "JPY", "SAR", "CLP", "CZK", "AED", "BGN", "HRK", "KRW", "MAD", "RON", "ILS", "UAH"};

    /**
     * 格式化金额并加货币符号
     */
    public static String addCurrency(Object priceRMB) {
        // A null input returns "0.00" with no currency sign, unlike every other result of this
        // method.
        if (priceRMB == null) {
            return "0.00";
        }
        String value = priceRMB.toString();
        if ("CLP".equalsIgnoreCase(HQPay.getCurrencyCode())) {
            // Rounds to a multiple of 10 through the negated value, so an exact half goes down in
            // magnitude. For example, 1234 gives -123.4, then -123, then 1230, and 1235 gives
            // -123.5, then -123, then 1230 as well. abs also drops any sign.
            Long CPLFINAL = Math.abs(Math.round(-(Double.valueOf(value) / 10)))* 10;
            value = String.valueOf(CPLFINAL);
        }
        KLog.d("=========" + value);
        // ROUND_UP rounds away from zero. For example, 12.341 with an exponent of 2 gives "12.35".
        // A value that is not numeric throws NumberFormatException here, and nothing in this
        // method catches it.
        String rate = new BigDecimal(value).setScale(HQPay.getExponent(), BigDecimal.ROUND_UP).toString();
        String price = formatCurrencyCommaPoint(rate);
        if (HQPay.getCurrencyPosi() == 0) {
            price = HQPay.getCurrencySign() + price;
        } else {
            price = price + " " + HQPay.getCurrencySign();
        }
        return price;
    }

    /**
     * Example: "1234567.89" with thousand sign "." and decimal sign "," gives "1.234.567,89". The
     * integer part must fit a long, or parseLong throws. A fraction is copied digit for digit, and
     * a value without "." gets no decimal part.
     */
    public static String formatCurrencyCommaPoint(String rate) {

        if (StringUtils.isEmpty(rate)) {
            return rate;
        }
        String currencyCode = HQPay.getCurrencyCode();
        String thousand = HQPay.getThousandSign();
        String decimal = HQPay.getDecimalSign();
        String ints = "";
        String decimals = "";
        String[] ss = rate.split("\\.");
        long l = 0;
        if (ss != null) {
            if (ss.length >= 1) {
                l = Long.parseLong(ss[0]);
            }
            if (ss.length == 2) {
                decimals = ss[1];
            }
        }

        KLog.d("========int=" + l);
        KLog.d("========decimal=" + decimals);

        // The English symbols make the grouping separator always ",", so that the following
        // replaceAll can swap it for the configured thousand sign. Under the JVM default locale
        // the separator could differ.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("en"));
        DecimalFormat df = new DecimalFormat("#,###,###", symbols);
        ints = df.format(l);
        String temp = ints.replaceAll(",", thousand);

        StringBuilder price = new StringBuilder(temp);
        if (!StringUtils.isEmpty(decimals)) {
            price.append(decimal);
            price.append(decimals);
        }
        return price.toString();
    }

    /**
     * 计算汇率后加货币符号
     *
     */
    public static String getCurrencyPrice(Object price) {

        // The default passes 4 as the round argument on to ArithUtils.mul.
        return getCurrencyPrice(price, 4);
    }

    /**
     * 计算汇率，不加货币符号
     *
     */
    public static String getCurrencyPriceNoName(String price, int round) {
        // A comma is treated as a decimal point. Zero, a negative value or an empty price gets the
        // rate applied to "0.00" instead. If parsing or the multiplication throws, the method
        // returns whatever price held at that point, which can be the unconverted input.
        String re = "0.00";
        try {
            if (!TextUtils.isEmpty(price)) {
                String value = price.replace(",", ".").trim();
                if (!(Double.valueOf(value) <= 0)) {
                    re = value;
                }
            } else {
                price = "0.00";
            }
            price = ArithUtils.mul(re, HQPay.getCurrencyRate(), HQPay.getExponent(), round);
            if ("CLP".equalsIgnoreCase(HQPay.getCurrencyCode())) {
                Long CPLFINAL = Math.abs(Math.round(-(Double.valueOf(price) / 10)))* 10;
                price = String.valueOf(CPLFINAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price;
    }

    /**
     * The service fee is added first, then the total is split. For example, price 100, serviceRate
     * 0.05 and exponent 2 give a total of 105.00. With count 3 the label is "3x" plus the
     * per-payment amount from addCurrency, then "(105.00)". The total in brackets has separators
     * but no currency sign.
     */
    public static String getInstallmentsInfo(BigDecimal price, int count, BigDecimal serviceRate) {
        BigDecimal priceSum = price.add(price.multiply(serviceRate)).setScale(HQPay.getExponent(), BigDecimal.ROUND_HALF_UP);
        String eachPrice = ArithUtils.divide(priceSum.toString(), count, HQPay.getExponent());
        String temp = formatCurrencyCommaPoint(priceSum.toString());
        return count + "x" + addCurrency(eachPrice) + "(" + temp + ")";
    }

    /**
     * A single installment with noSelection shows only the cached dictionary text for
     * "soa_installments", which is "" if that text has not been downloaded. A single installment
     * otherwise uses the packaged label before the amount. Two or more installments use the same
     * format as getInstallmentsInfo, with bean.rate as the fee.
     */
    public static String getInstallmentsInfo4TRCC(Context context, BigDecimal price, InstallmentsBean bean) {
        int count = bean.installments;
        boolean noShow = bean.noSelection;
        BigDecimal priceSum = price.add(price.multiply(bean.rate)).setScale(HQPay.getExponent(), BigDecimal.ROUND_HALF_UP);
        String eachPrice = ArithUtils.divide(priceSum.toString(), count, HQPay.getExponent());
        String finalPrice = formatCurrencyCommaPoint(priceSum.toString());
        String final_eachPrice = addCurrency(eachPrice);
        if (count == 1) {
            if (noShow) {
                return LanguageUtil.getString(context, "soa_installments");
            } else {
                String one = context.getString(R.string.soa_trcc_installments);
                return one + " " + final_eachPrice + "(" + finalPrice + ")";
            }
        }
        return count + "x" + final_eachPrice + "(" + finalPrice + ")";
    }

    public static boolean isNeedSpaceInCurrency(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return false;
        }
        List<String> list = Arrays.asList(currencyNeedSpace);
        return list.contains(currencyCode);
    }

    /**
     * 计算汇率后加货币符号
     *
     */
    public static String getCurrencyPrice(Object price, int round) {
        // The rate is applied first, then grouping, then the sign. A null price returns "0.00"
        // with no sign.
        String re = "0.00";
        if (price == null) {
            return re;
        }
        re = getCurrencyPriceNoName(price.toString(), round);
        re = RateUtils.formatCurrencyCommaPoint(re);
        if (HQPay.getCurrencyPosi() == 0) {
            re = HQPay.getCurrencySign() + re;
        } else {
            re = re + " " + HQPay.getCurrencySign();
        }
        return re;
    }
}
