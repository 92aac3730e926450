package com.valvato.app.gearbest.util;

import java.math.BigDecimal;

/**
 * 处理decimal
 */
public class DecimalUtil {

    /**
     * 使用BigDecimal乘法, 四舍五入
     *
     * @param strValue1 第一个参数
     * @param strValue2 第二个参数
     * @param aScale 乘法后的小数点位数
     * @return 乘法的结果
     */
    public static String multiplyScaled(String strValue1, String strValue2, int aScale) {
        // Throws NumberFormatException for null-free invalid text such as "" or "1,5".
        BigDecimal value1 = new BigDecimal(strValue1);
        BigDecimal value2 = new BigDecimal(strValue2);

        BigDecimal result = value1.multiply(value2);
        // HALF_UP rounds ties away from zero, for example 1.25 with scale 1 gives "1.3" and -1.25
        // gives "-1.3".
        return result.setScale(aScale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 使用BigDecimal乘法
     *
     * @param strValue1 第一个参数
     * @param strValue2 第二个参数
     * @param aScale 乘法后的小数点位数
     * @param roundingMode 如果有小数,小数点保留几位的一个方式的规则。
     * @return 乘法的结果
     */
    public static String multiplyWithRounding(String strValue1, String strValue2, int aScale,
                                              int roundingMode) {
        BigDecimal value1 = new BigDecimal(strValue1);
        BigDecimal value2 = new BigDecimal(strValue2);

        BigDecimal result = value1.multiply(value2);
        // roundingMode is one of the BigDecimal ROUND_ constants; ROUND_UNNECESSARY throws when
        // digits must be dropped.
        return result.setScale(aScale, roundingMode).toString();
    }

    /**
     * 使用BigDecimal减法, 但是传递的参数类型是字符串类型
     *
     * @param strValue1 第一个参数
     * @param strValue2 第二个参数
     * @return 减法的结果
     */
    public static double subtractStrings(String strValue1, String strValue2) {
        BigDecimal value1 = new BigDecimal(strValue1);
        BigDecimal value2 = new BigDecimal(strValue2);

        // The exact difference is converted to double at the end, so the result can again carry
        // binary rounding error.
        return value1.subtract(value2).doubleValue();
    }

    /**
     * 使用BigDecimal的加法
     *
     * @param dValue1 第一个参数
     * @param dValue2 第二个参数
     * @return 结果
     */
    public static double add2(double dValue1, double dValue2) {
        // Double.toString keeps the short decimal form, so 0.1 + 0.2 gives 0.3 instead of
        // 0.30000000000000004.
        BigDecimal value1 = new BigDecimal(Double.toString(dValue1));
        BigDecimal value2 = new BigDecimal(Double.toString(dValue2));
        return value1.add(value2).doubleValue();
    }

    /**
     * 使用BigDecimal的减法
     *
     * @param dValue1 第一个参数
     * @param dValue2 第二个参数
     * @return 结果
     */
    public static double subtract2(double dValue1, double dValue2) {
        BigDecimal value1 = new BigDecimal(Double.toString(dValue1));
        BigDecimal value2 = new BigDecimal(Double.toString(dValue2));
        return value1.subtract(value2).doubleValue();
    }
}
