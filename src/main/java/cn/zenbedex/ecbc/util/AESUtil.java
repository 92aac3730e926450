/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding and a fixed IV, and returns
 * Base64 text with no line breaks.
 */
package cn.zenbedex.ecbc.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String MODE = "AES/CBC/PKCS5Padding";
    private static final String IV = "AABBccDDeeFFJJII";
    public static String encrypt(String src, String key) throws Exception {
        // The key's UTF-8 byte count must be 16, 24 or 32, or init throws; UploadData supplies a
        // 16-character key.
        SecretKeySpec k = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(MODE);
        cipher.init(Cipher.ENCRYPT_MODE, k, iv);
        // Padding makes the output a multiple of 16 bytes: 5 input bytes become 16, and 16 become
        // 32.
        byte[] bytes = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
        String ret = new String(Base64.encode(bytes, Base64.NO_WRAP), StandardCharsets.UTF_8);
        return ret;
    }
}
