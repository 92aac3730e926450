/*
 * Formats and converts price strings. convertPrice cleans up a source price, takes a decimal-place
 * count from its argument or from the stored preference, and multiplies by the rate through
 * DecimalUtil. formatPrice is a separate step: it regroups the whole-number part with a
 * caller-chosen thousands sign and appends any fractional digits after a chosen decimal sign.
 * resolveExponent turns a non-positive count into 2 places, or 0 for the listed zero-decimal
 * codes. loadCurrencySigns copies separators from a JSON array in app preferences into a
 * CurrencyModel, and resolveCurrencyFlag overrides a flag by currency code, sign and OS level.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.model.base.bean.CurrencyModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrencyFormatter {

    //不用保留两位小数的货币码,日元、韩元、智利比索、印尼盾、福林、新台币、IOD、菲律宾比索
    public static final String[] ZERO_DECIMAL_CURRENCIES = new String[]{"JPY","KRW","CLP","IDR",
            "HUF","TWD","IOD","PHP"};

    /**
     * 对价格进行格式化处理：
     * 1、整数部分按3位用千分符进行分割
     * 2、小数部分不为空时,用小数点符号拼接在后面
     *
     * @param price        价格
     * @param thousandSign 千分符
     * @param decimalSign  小数点符号
     * @return 格式化后的价格
     */
    public static String formatPrice(String price, String thousandSign, String decimalSign) {
        // A blank or null price comes back unchanged, so null in gives null out.
        if (StringUtils.isBlankOrNull(price)) {
            return price;
        }

        // Splits on a literal dot, so "1,234.50" gives ["1,234", "50"]; only a split into exactly
        // two parts keeps a fractional part.
        String[] str = price.split("\\.");
        long intValue = 0;
        String decimalValue = "";
        if (str != null && (str.length >= 1)) {
            // Commas and whitespace are stripped so Long.parseLong sees bare digits; any other
            // non-digit makes it throw NumberFormatException, which is not caught here.
            if (str[0].contains(",")) {
                str[0] = str[0].replaceAll(",", "");
            }
            str[0] = str[0].replaceAll("\\s+","");
            intValue = Long.parseLong(str[0]);
        }

        if (str != null && (str.length == 2)) {
            decimalValue = str[1];
        }

        LogUtils.logDebug("========int="+intValue);
        LogUtils.logDebug("========decimal="+decimalValue);
        // Grouping uses the English locale, so the separator is always a comma; the next step
        // swaps it for thousandSign. For example, "1234567.89" with "." and "," becomes
        // "1,234,567", then "1.234.567", then "1.234.567,89".
        DecimalFormat format = new DecimalFormat("#,###,###", new DecimalFormatSymbols(new Locale("en")));

        String retStrInt = format.format(intValue);

        retStrInt = retStrInt.replaceAll(",", thousandSign);

        StringBuilder result = new StringBuilder(retStrInt);

        // Fractional digits are appended as given, with no rounding or padding.
        if (!StringUtils.isBlankOrNull(decimalValue)) {
                result.append(decimalSign);
                result.append(decimalValue);

        }

        return result.toString();
    }

    public static int getCurrencyExponent() {

        int exponent = 0;
        try {
            // The preference is stored as a string that defaults to "2"; if the value can't be
            // parsed, the catch leaves the result at 0.
            exponent = Integer.valueOf(AppPrefs.getString(GearbestApplication.getInstance(),
                    "prefs_currency_exponent", "2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  exponent;
    }

    public static String resolveCurrencyFlag(String currencyCode, String currencySign, String currencyFlag) {
        // The sign is compared through its escaped code-unit form rather than as raw text; a null
        // or empty sign escapes to "" and so never matches.
        if ("SAR".equalsIgnoreCase(currencyCode)||"AED".equalsIgnoreCase(currencyCode)|| toUnicodeEscape(currencySign).equalsIgnoreCase("\\u062f\\u002e\\u0625")) {
            // For matching currencies, the flag becomes "0" on API 17 and above and "1" below
            // that; for any other currency the passed flag is returned as is.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1){
                currencyFlag="0";
            }else {
                currencyFlag="1";
            }
        }

        return currencyFlag;
    }

    /**
     * 进行币种兑换
     *
     * @param source_price  源价格,小于等于-1时按-1.00处理
     * @param currencyCode  货币代码,如:EUR
     * @param transform     兑换率,如:0.8270
     * @param exponentValue 小数位数,为空时读取本地配置
     * @return 兑换后的价格,失败时返回源价格
     */
    public static String convertPrice(String source_price, String currencyCode,
                                      String transform,String exponentValue) {
        // "-1.00" is the sentinel price. It is used when the source is empty or is -1 or lower; a
        // comma is read as a decimal point, so "12,5" becomes 12.5.
        String priceStr = "-1.00";
        try {
            if (!TextUtils.isEmpty(source_price)) {
                priceStr = source_price.replace(",", ".").trim();
                double price = Double.valueOf(priceStr);
                if (price <= -1) {
                    priceStr = "-1.00";
                }
            } else {
                // The fallback returned by the outer catch is the sentinel when the source was
                // empty.
                source_price = "-1.00";
            }
            // Each path ends with a count for resolveExponent: the stored preference when none is
            // given, -1 for "-2", or -1 left in place if parsing fails. Non-positive values then
            // resolve to 2 or 0.
            int exponent = -1;
            try {
                if(TextUtils.isEmpty(exponentValue)){
                    exponent = getCurrencyExponent();
                }else {
                    exponent = Integer.valueOf(exponentValue);

                    if(exponent == -2){
                        exponent = -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The normalized price, the rate string and the resolved decimal count go to
            // DecimalUtil.multiplyScaled; if it throws, or if an earlier parse fails, the source
            // price is returned instead.
            priceStr = DecimalUtil.multiplyScaled( priceStr,transform,
                    resolveExponent(exponent,currencyCode));
        } catch (Exception e) {
            e.printStackTrace();
            return source_price;
        }
        return priceStr;
    }

    /**
     *
     * @param  realValue 小数位数
     * @param  currencyCode 币种码
     * @return 小数位数
     */
    public static int resolveExponent(int realValue, String currencyCode) {
        // Only non-positive counts are replaced, and code matching is case-sensitive. For example,
        // (-1, "JPY") gives 0, (0, "USD") gives 2, and (3, "JPY") stays 3.
        if (realValue <=0) {
            realValue = 2;

            for (String tempCurrency : ZERO_DECIMAL_CURRENCIES) {
                if (tempCurrency.equals(currencyCode)) {
                    realValue = 0;
                    return realValue;
                }
            }
        }
        return realValue;
    }

    public static String toUnicodeEscape(String str)
    {
        StringBuffer sb = new StringBuffer();

        if(!TextUtils.isEmpty(str)){
            char[] chars = str.toCharArray() ;

            for(int i = 0; i< chars.length; i++)
            {
                String tmp = Integer.toHexString(chars[i]) ;
                while (tmp.length() < 4)
                {
                    tmp = "0" + tmp ;
                }
                sb.append("\\u" + tmp)  ;
            }
        }

        return sb.toString() ;
    }


    /**
     * 读取当前币种的千分符和小数点符号
     */
    public static void loadCurrencySigns(Context sharedPreferences, CurrencyModel
            currencyModel) {
        // Leaves the model unchanged when no JSON is stored or the model is null. The first entry
        // whose code matches case-insensitively wins. A missing key makes optString yield "", and
        // a parse error is logged and ends the lookup.
        String currencySign = AppPrefs.getString(sharedPreferences,
                AppPrefs.KEY_CURRENCY_SIGNS, "");
        if (TextUtils.isEmpty(currencySign) || currencyModel == null) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(currencySign);
            if (jsonArray.length()<=0){
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject joItem=jsonArray.optJSONObject(i);
                String code = joItem.optString("currencyCode");
                String thousandSign = joItem.optString("thousandSign");
                String decimalSign = joItem.optString("decimalSign");
                if (code.equalsIgnoreCase(currencyModel.currencyCode)) {
                    currencyModel.thousandSign = thousandSign;
                    currencyModel.decimalSign = decimalSign;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
