/*
 * Formats a byte count as a short readable size, and main prints one example.
 */
package com.im.sdk.test;

import java.text.DecimalFormat;

public class JavaTest {

    public static void main(String[] args) {
        long  size=20386443264L;
        System.out.print("大小："+readableFileSize(size));
    }
    /**
     * 将文件大小转化为易读模式
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[] {"B", "kB", "MB", "GB", "TB"};
        // The floor of log base 1024 picks the unit: 20386443264 bytes gives 3, so main prints 19
        // GB, which is 18.99 rounded to one decimal.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


}
