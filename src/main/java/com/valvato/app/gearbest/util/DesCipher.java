/*
 * Encrypts and decrypts strings with DES under a key built from the first eight bytes of a string,
 * carrying ciphertext as lowercase hex. The constructor sets up one cipher per direction with the
 * same key, so encrypt and decrypt can be called without further setup. encrypt turns the
 * message's default-charset bytes into cipher bytes and then hex, and decrypt runs that chain in
 * reverse.
 */
package com.valvato.app.gearbest.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private Cipher encryptor = null;
    private Cipher decryptor = null;

    public DesCipher(String key) throws Exception {
        Key k = buildKey(key.getBytes());
        encryptor = Cipher.getInstance("DES");
        encryptor.init(Cipher.ENCRYPT_MODE, k);
        decryptor = Cipher.getInstance("DES");
        decryptor.init(Cipher.DECRYPT_MODE, k);

    }

    /**
     * Renders each byte as two lowercase hex digits: a byte of -1 is lifted to 255 and written
     * "ff", and a byte of 5 is padded to "05".
     */
    private static String toHex(byte[] buf) {
        int len = buf.length;

        StringBuffer result = new StringBuffer(len * 2);

        for (int i = 0; i < len; i++) {
            int tmp = buf[i];

            while (tmp < 0) {
                tmp += 256;
            }

            if (tmp < 0x10) {
                result.append("0");
            }

            result.append(Integer.toString(tmp, 16));
        }

        return result.toString();
    }

    private byte[] decryptBytes(byte[] msg) throws Exception {
        return decryptor.doFinal(msg);
    }

    private byte[] encryptBytes(byte[] msg) throws Exception {
        return encryptor.doFinal(msg);
    }

    /**
     * Keys longer than eight bytes are cut to eight; shorter keys leave the remaining bytes zero.
     */
    private Key buildKey(byte[] keyData) {
        byte[] keyData8 = new byte[8];
        for (int i = 0; (i < keyData.length) && (i < 8); i++) {
            keyData8[i] = keyData[i];
        }
        Key k = new SecretKeySpec(keyData8, "DES");
        return k;
    }

    /**
     * Expects an even-length hex string and reads two characters per output byte, so "0aff" gives
     * {10, -1}.
     */
    private static byte[] hexToBytes(String s) {
        byte[] src = s.getBytes();
        int len = src.length;
        byte[] dest = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            String stmp = new String(src, i, 2);
            dest[i / 2] = (byte) Integer.parseInt(stmp, 16);
        }

        return dest;
    }

    public String decrypt(String msg) throws Exception {

        // An empty message is returned unchanged instead of being passed to the cipher.
        if ("".equals(msg)) {
            return msg;
        }
        return new String(decryptBytes(hexToBytes(msg)));
    }

    public String encrypt(String msg) throws Exception {
        return toHex(encryptBytes(msg.getBytes()));
    }

}
