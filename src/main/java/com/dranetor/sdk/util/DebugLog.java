/*
 * Writes a debug log line only when logging is on and the tag is non-empty.
 */
package com.dranetor.sdk.util;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
	
	/**showLog为true且tag不为空时输出debug日志*/
	public static void log(boolean showLog, String tag, String msg) {
		if (showLog && !TextUtils.isEmpty(tag)) {
			Log.d(tag, msg);
		}
	}
}
