/*
 * Null-tolerant checks for blank strings and empty collections; isBlank and isNotBlank are exact
 * opposites.
 */
package com.dranetor.sdk.util;

import java.util.Collection;

public class StringUtils {

	/**
	 * 当前字符串为null，或者是仅仅只有空格组成。返回true
	 * */
	public static boolean isBlank(String str) {
		// trim strips every character up to U+0020, so strings of tabs or newlines also count as
		// blank.
		return ObjectUtils.isNull(str) || str.trim().length() == 0;
	}

	/**
	 * 字符串为null，或者仅由空白组成，那么返回true
	 * */
	public static boolean isEmptyOrNull(String str) {
		// isBlank already returns true for null, so this always equals isBlank.
		return StringUtils.isBlank(str) || ObjectUtils.isNull(str);
	}


	/**
	 * 集合为null或长度为0 返回true
	 * */
	public static boolean isEmptyCollection(Collection collection) {
		return   collection==null || collection.isEmpty();
	}

	/**
	 * 判断字符串不为空(按字符数)
	 * 有返回true,否则返回false
	 * */
	public static boolean isNotBlank(String str){
		boolean notBlank=false;
		if(null != str && str.trim().length() != 0){
			notBlank=true;
		}
		return  notBlank;
	}
}
