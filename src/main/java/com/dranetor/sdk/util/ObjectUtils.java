package com.dranetor.sdk.util;

public class ObjectUtils {

	/**如果当前对象是null，则返回true
	 * */
	public static boolean isNull(Object o) {
		// Helper used by StringUtils for its null checks.
		return o == null;
	}

}
