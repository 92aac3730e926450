/*
 * RSA encryption of card and wallet data before it is sent (PKCS#1 padding), with the result as
 * upper-case hex.
 */
package com.valvato.hqpay.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Modulus (hex) of the payment service's key for short values such as a card BIN or the
     * wallet password; the service holds the private half.
     */
    private static final String SERVICE_MODULUS =
            "dbcd977549c7fe648826bac79b8dc1e508100aa75a82c046aeabec49ce1ab9ef"
                    + "80afce473187bb60c95515169e3651b652a6f130e83fa47f49fdce47d71fc048"
                    + "f531efb5bf1c243844fc98ecc68c8b5385fafbb91439fcc8e1f4a0226f59089b"
                    + "4bf1d326ad5d953be5bd6d519a9adc0f707564967103258c12398cb931cbe64d";

    /**
     * The key from its decimal modulus and public exponent.
     */
    public static PublicKey getPublicKey(String modulus, String exponent) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    /**
     * Encrypts data with an X.509-encoded public key.
     */
    public static byte[] encryptByPublicKey(byte[] data, byte[] publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Encrypts a short value with the service key, as hex.
     */
    public static String entrySimpleData(String data) {
        try {
            PublicKey key = getPublicKey(new BigInteger(SERVICE_MODULUS, 16).toString(), "65537");
            return byte2HexStr(encryptByPublicKey(data.getBytes(StandardCharsets.UTF_8), key.getEncoded()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
