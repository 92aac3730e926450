/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest, or "" when the input
 * is empty or the algorithm is unavailable.
 */
package com.dranetor.sdk.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
	/**计算字符串的md5值(小写16进制)*/
	public static String md5(String password){
		if (TextUtils.isEmpty(password)) {
			return "";
		}
		// getBytes uses the platform default charset, so non-ASCII text is hashed in that
		// encoding.
		byte[]BufferIn = password.getBytes();
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[]byteArray =md5.digest(BufferIn);
			StringBuilder tmp = new StringBuilder("");
			for (byte c : byteArray) {
				// Masking with 0xFF turns the signed byte into 0–255, so -1 becomes "ff", and 10
				// becomes "a", which is then padded to "0a".
				String hex = Integer.toHexString(c & 0xFF);
				if (hex.length() == 1) {
					hex = "0"+hex;//小于16的数,16进制时,需要向左补0
				}
				tmp.append(hex);
			}
			return tmp.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
