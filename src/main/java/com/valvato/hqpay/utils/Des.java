package com.valvato.hqpay.utils;

import android.content.Context;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des {

	private Cipher encryptCipher;

	private Cipher decryptCipher;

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
		Key key = getKey(stringKey.getBytes());
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}
	
	private static String byteArr2HexStr(byte[] arrB) {
		int iLen = arrB.length;

		StringBuffer sb = new StringBuffer(iLen * 2);
		for (int i = 0; i < iLen; i++) {
			int intTmp = arrB[i];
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
		
		return "".equals(pass)?pass:new String(decrypt(hexStr2ByteArr(pass)));
	}

	private byte[] decrypt(byte[] buf) throws Exception {
		return decryptCipher.doFinal(buf);
	}

	public String encrypt(String pass) throws Exception {
		return byteArr2HexStr(encrypt(pass.getBytes()));
	}

	private byte[] encrypt(byte[] buf) throws Exception {
		return encryptCipher.doFinal(buf);
	}

	private Key getKey(byte[] arrBTmp) {
		byte[] arrB = new byte[8];

		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
			arrB[i] = arrBTmp[i];
		}

		Key key = new SecretKeySpec(arrB, "DES");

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
