/*
 * Encrypts strings with AES in GCM mode and returns lowercase hex, and reverses that. The key
 * comes from a string: a fixed default, the app package name, or a caller value. encrypt puts a
 * fresh random 12-byte IV in front of the ciphertext and its 128-bit tag, and decrypt reads the IV
 * back from there. One Cipher per direction is stored and re-initialised on every call, so an
 * instance must not be used from several threads at once.
 */
package com.valvato.hqpay.utils;

import android.content.Context;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Des {

	private Cipher encryptCipher;

	private Cipher decryptCipher;

	private Key key;

	/**
	 * 使用默认密钥
	 * 
	 * @throws Exception
	 */
	public Des() throws Exception {
		this("DES_KEY_PLACEHOLDER");
	}
	
	/**
	 * 使用应用包名作为密钥
	 * 
	 * @param context
	 * @throws Exception
	 */
	public Des(Context context) throws Exception {
		this(context.getPackageName());
	}
	
	public Des(String stringKey) throws Exception {
		key = getKey(stringKey.getBytes());
		encryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
		decryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
	}
	
	private static String byteArr2HexStr(byte[] arrB) {
		int iLen = arrB.length;

		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			int intTmp = arrB[i];
			// Adds 256 to negative bytes, so -1 becomes 255 and prints as "ff"; values under 16
			// get a leading zero to keep two characters per byte.
			while (intTmp < 0) {
				intTmp = intTmp + 256;
			}

			if (intTmp < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(intTmp, 16));
		}
		return sb.toString();
	}

	public String decrypt(String pass) throws Exception {
		
		// An empty string is returned unchanged; any other input must be hex produced by encrypt
		// with the same key, or parsing or doFinal throws.
		return "".equals(pass)?pass:new String(decrypt(hexStr2ByteArr(pass)));
	}

	private byte[] decrypt(byte[] buf) throws Exception {
		decryptCipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, buf, 0, 12));
		return decryptCipher.doFinal(buf, 12, buf.length - 12);
	}

	public String encrypt(String pass) throws Exception {
		return byteArr2HexStr(encrypt(pass.getBytes()));
	}

	private byte[] encrypt(byte[] buf) throws Exception {
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		encryptCipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
		// The output is the IV followed by getOutputSize bytes; a 5-byte input gives 12 + 5 + 16 =
		// 33 bytes, or 66 hex characters.
		byte[] out = Arrays.copyOf(iv, 12 + encryptCipher.getOutputSize(buf.length));
		encryptCipher.doFinal(buf, 0, buf.length, out, 12);
		return out;
	}

	private Key getKey(byte[] arrBTmp) {
		// The key is the string's first 16 bytes, zero-padded when shorter and cut when longer, so
		// strings sharing their first 16 bytes give the same key.
		byte[] arrB = new byte[16];

		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
			arrB[i] = arrBTmp[i];
		}

		Key key = new SecretKeySpec(arrB, "AES");

		return key;
	}

	private static byte[] hexStr2ByteArr(String strIn) {
		byte[] arrB = strIn.getBytes();
		int iLen = arrB.length;

		byte[] arrOut = new byte[iLen / 2];
		for (int i = 0; i < iLen; i = i + 2) {
			String strTmp = new String(arrB, i, 2);
			arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
		}
		return arrOut;
	}

}
