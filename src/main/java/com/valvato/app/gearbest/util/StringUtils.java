/*
 * Null-tolerant string helpers. Several of them treat null, whitespace-only text and the word
 * "null" in any case as blank, through isBlankOrNull.
 */
package com.valvato.app.gearbest.util;

import android.text.TextUtils;

import java.util.List;

public class StringUtils {

	/**
	 * 字符串首字母每个单词大写
	 */
	public static String capitalizeWords(String str) {
		// Each word keeps a trailing space, so "hello  world" becomes "Hello World ". Runs of
		// spaces collapse because empty pieces are skipped.
		if (!isBlankOrNull(str)) {
			String[] strs = str.split(" ");
			StringBuilder sb = new StringBuilder();
			for (String s : strs) {
				if (null != s && s.length() > 0) {
					String capitalize = s.substring(0, 1).toUpperCase() + s
							.substring(1);
					sb.append(capitalize + " ");
				}
			}
			str = sb.toString();
		}
		return str;
	}
	
	/**
	 * 字符串中的 逗号分隔
	 */
	public static String[] splitByComma(String cs) {
		if(!TextUtils.isEmpty(cs)) {
			String[] strs = cs.split(",");
			return strs;
		}
		// Returns null, not an empty array, when the input is null or empty.
		return null;
	}

	/**
	 * 检查字符串是否为空
	 */
	public static boolean isBlankOrNull(String text) {
		return (text == null) || (text.trim().length() == 0) ||
				(text.equalsIgnoreCase("null"));
	}

	/** The text for display: "" for null or the word "null". */
	public static String safeText(String text) {
		return text == null || "null".equals(text) ? "" : text;
	}

	public static boolean isZeroOrEmpty(String text) {
		if(isBlankOrNull(text)) {
			return true;
		} else {
			try {
				// Any text Double parses to zero counts, so "0.00" gives true. Non-numeric text
				// such as "abc" gives false.
				double value = Double.parseDouble(text);
				if(value == 0) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * 将集合中的字符串按照seperator分隔，拼成一个字符串
	 */
	public static String join(List<String> strs, String seperator) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<strs.size(); i++) {
			if(i > 0) {
				sb.append(seperator);
			}
			if(strs.get(i) != null) {
				sb.append(strs.get(i));
			}
		}
		return sb.toString();
	}

}
