/*
 * Computes MD5 digests as hex text. md5 and md5ShortHex hash a string's default-charset bytes into
 * uppercase hex of 32 or 16 characters, md5Hex hashes UTF-8 bytes into lowercase hex, and fileMd5
 * streams a file into uppercase hex. All but md5Hex swallow errors and return an empty string.
 */
package com.valvato.app.gearbest.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 *
 */
public class Md5Util {
    private static String md5(String string, int nLength) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] b = md.digest();
            StringBuffer resultSb = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                // Java bytes are signed, so negatives are shifted into 0-255: byte -1 becomes 255
                // and prints as "ff", while 10 gets a leading zero and prints as "0a".
                int nValue = b[i];
                if (nValue < 0) {
                    nValue += 256;
                }
                if (nValue < 16) {
                    resultSb.append("0");
                }
                resultSb.append(Integer.toHexString(nValue));
            }
            resultString = resultSb.toString();
            if (nLength == 16) {
                // The short form is the middle 16 of the 32 hex characters, indices 8 through 23.
                resultString = resultSb.toString().substring(8, 24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uppercasing also applies to the empty result left by a failure.
        return resultString.toUpperCase();
    }

    public static String fileMd5(File reference) {
        String value = "";
        // Null, directories and missing paths all return an empty string without opening anything,
        // since isFile is false for the last two.
        if (null == reference) {
            return value;
        } else if (reference.isFile()) {
            if (!reference.exists()) {
                return value;
            }
        } else {
            return value;
        }

        byte[] buffer = new byte[10 * 1024];
        FileInputStream fis = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(reference);
            int bytesRead = 0;
            // Reads in 10 KB chunks, so large files are hashed without being loaded whole.
            while ((bytesRead = fis.read(buffer, 0, 10 * 1024)) != -1) {
                md5.update(buffer, 0, bytesRead);
            }

            BigInteger bigInt = new BigInteger(1, md5.digest());
            // BigInteger drops leading zeros, so the hex string is left padded to 32 chars.
            value = String.format("%032x", bigInt).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 计算一个String字符串的16位的MD5值
     *
     * @param string String字符串
     * @return String 获得该字符串的16位的MD5值
     */
    public static String md5ShortHex(String string) {
        return md5(string, 16);
    }

    /**
     * 计算一个String字符串的32位的MD5值
     *
     * @param string String字符串
     * @return String 获得该字符串的32位的MD5值
     */
    public static String md5(String string) {
        return md5(string, 32);
    }

    /**
     * MD5计算
     * @param string 输入字符串
     * @return 小写十六进制的MD5值
     */
    public static String md5Hex(String string) {
        byte[] hash;
        try {
            // Unlike md5, this encodes the string as UTF-8 and rethrows failures as
            // RuntimeException instead of returning an empty string.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF gives the unsigned value, and a zero is added below 0x10 so every
            // byte takes exactly two characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
