/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding using a key read from a properties
 * asset. encrypt puts a random 16-byte IV before the ciphertext and Base64-encodes both, and
 * decrypt splits that IV back off. A value only round-trips when both sides pick the same key
 * through loadKey. Errors are swallowed: decrypt returns its cleaned input and encrypt returns an
 * empty string.
 */
package com.valvato.app.gearbest.util;

import android.content.res.AssetManager;
import android.util.Base64;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 *
 */
public class AesUtil {

    /**
     * 解密
     *
     * @param string 待解密字符串
     * @param release 是否release状态
     * @return 解密后的值, 失败时返回去除换行后的原串
     */

    public static String decrypt(String string, boolean release) {
        String result;
        try {
            // Base64.DEFAULT breaks long output into lines, so all newlines are removed here; the
            // cleaned string is also what a failure returns.
            string = string.trim().replace("\n", "");

            // The decoded bytes must hold at least the 16-byte IV; anything shorter makes the data
            // array size negative, and the exception lands in the catch.
            byte[] encrypted1 = Base64.decode(string.getBytes(), Base64.DEFAULT);

            // 偏移量比特数组
            byte[] offset = new byte[16];
            // 真实数据比特数组
            byte[] data = new byte[encrypted1.length - 16];

            // Bytes 0-15 become the IV and the rest the ciphertext, e.g. 32 decoded bytes give a
            // 16-byte IV and one 16-byte block.
            for (int i = 0; i < encrypted1.length; i++) {
                // 获取偏移量
                if (i < 16) {
                    offset[i] = encrypted1[i];
                } else {
                    // 获取真实数据
                    data[i - 16] = encrypted1[i];
                }
            }

            // 解密算法，密钥，偏移量
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key bytes come straight from the chosen property string, so its length must be a
            // valid AES key size for init to succeed.
            SecretKeySpec keyspec = new SecretKeySpec(loadKey(release).getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(offset, 0, cipher.getBlockSize());

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] originalBytes = cipher.doFinal(data);
            result = new String(originalBytes);
        } catch (Exception e) {
            result = string;
        }
        return result;
    }

    /**
     * 加密
     *
     * @param string 待加密字符串
     * @param release 是否release状态
     * @return 加密后的值
     */
    public static String encrypt(String string, boolean release) {
        String result = "";

        try {
            // 生成16位随机字符系
            byte[] offset = AesUtil.randomString(16).getBytes();
            // 密钥，偏移量
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keyspec = new SecretKeySpec(loadKey(release).getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(offset, 0, cipher.getBlockSize());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            // Worked size: a 5-byte plaintext pads to one 16-byte block, the IV adds 16 bytes, and
            // the 32 bytes encode to 44 Base64 characters.
            byte[] encrypted = cipher.doFinal(string.getBytes());
            // 密码offset+被加密AES串
            byte[] encryptedOffset = new byte[offset.length + encrypted.length];

            // The IV is written first to match decrypt, which reads bytes 0-15 as the IV.
            for (int i = 0; i < offset.length; i++) {
                encryptedOffset[i] = offset[i];
            }

            for (int i = 0; i < encrypted.length; i++) {
                encryptedOffset[offset.length + i] = encrypted[i];
            }

            // 加密后的内容进行Base64加密
            byte[] result1 = Base64.encode(encryptedOffset, Base64.DEFAULT);
            result = new String(result1);

            // Base64.DEFAULT adds a newline character to the end of output
            if (result.endsWith("\n")) {
                result = result.substring(0, result.length() - 1);
            }
        } catch (Exception e) {
            // On any failure result stays at its initial empty value, so callers get that rather
            // than an exception.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取密钥
     *
     * @return 密钥
     * @param release 是否release状态
     */
    private static String loadKey(boolean release) {
        String value = "";
        Properties p = null;
        InputStream inputStream = null;

        try {
            AssetManager assetManager = GearbestApplication.getInstance().getAssets();
            // The asset name comes from a string resource; if opening or loading fails, p stays
            // null and the returned value stays empty.
            inputStream = assetManager.open(GearbestApplication.getInstance().getString(R.string.properties));
            p = new Properties();
            p.load(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The debug key is chosen only when release is false and GearbestUtil.isSupported() also
        // returns false; every other combination uses the release key.
        if (!release && !GearbestUtil.isSupported()) {
            if (p != null) {
                value = p.getProperty("key_debug");
            }
        } else {
            if (p != null) {
                value = p.getProperty("key_release");
            }
        }

        return value;
    }

    /**
     * 得到数字+字母的随机串
     *
     * @param len 随机串的长度
     * @return 随机串
     */
    private static String randomString(int len) {
        char[] string = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
                'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9' };

        SecureRandom r = new SecureRandom();
        int i = 0;
        String result = "";
        while (i < len) {
            // Each character is drawn with SecureRandom from the 35-entry table, so the result
            // contains only letters and digits.
            result = result + string[Math.abs(r.nextInt(35))];
            i++;
        }
        return result;
    }
}
