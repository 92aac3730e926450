/*
 * Formats epoch timestamps as date strings, and does RSA encryption with a private key and
 * decryption with a public key, carrying ciphertext as Base64. format first passes the time
 * through dateTest, so a short seconds value becomes milliseconds, then applies a SimpleDateFormat
 * pattern. encryptByPrivate and rsaDecryptByPublicKey are a pair: Base64 output from the first,
 * decrypted with the matching public key, gives back the original UTF-8 text. Both build keys
 * through the parse helpers and return null on any exception after printing its stack trace.
 */
package com.im.sdk.test;

import android.util.Base64;

import com.im.sdk.utils.ParseUtil;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;

public class Test {
    /**
     * Month/day/year with 24-hour time.
     */
    public final static String DATE_FORMAT_AM = "MM/dd/yyyy HH:mm";
    /**
     * Day/month with 24-hour time and no year.
     */
    public final static String DATE_FORMAT_M_TO_D = "dd/MM HH:mm";

    static String publicKey = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEArLoEoXAnhRODRcWEIEaG\n" +
            "YTniMDJUIULeyWjoe65oDrFbyIQhxNGnhsJv2Q0Y2jg7JEneT4qfu+H63h1Jl+J+\n" +
            "jOglGd1HvBfq1yKW8tyslGIrHTTcfPKhu69hk+6TDb3jIjfk/woPpwVDvBmKP3WD\n" +
            "YxkUOXEHP0gz2C+ue3k5mZ+naoF6JHk7N1tsd9lmJ1dSVo5O/XThJ66g5iJ+n74l\n" +
            "jWXaHfEd9OsuE7umgNV/PXkT7nHwCOKHpYCHLBBYiDQvZIApUQd0Pv3Co5vp/TwL\n" +
            "PzInVGwijqUmhURx0U9Vho9cX8zab4MuU7dGQ43PZrOxW9GSFB4bIEFSKDBDYyto\n" +
            "DN6rOM7zy5dM2dIPwCNHMk1EHLDBe+3atKJ4OsXI6jKcmmRhfFs6EhlpCCrqmz4O\n" +
            "JVetYVfjz4lKlyGoqRQqKhscRy1JEXOpcW3opAiKeyBpalkmJX4cs2BxZNwzz5dI\n" +
            "6zODcLkUaxiklbCXdaB5ISiqKRIHD8783TUfjpBTo3FtmzTwdMqxfQH/gykoyn/F\n" +
            "VrS4JQLUEW5PIwA1Kiur3Zn5Hx2Md4LHSV9ZwQs73dEpo2ej5RpzMEwi2mWVaoW3\n" +
            "mpz/zsw2L/ua3jBf1x8OJbjzg3HBvN3SNR3jD17JHHGQH/mlyPZptfT0N0QEFKP5\n" +
            "wuZwtrWXAEi600WOIiYL5ksCAwEAAQ==";

    /**
     * Shadowed by the privateKey parameter of encryptByPrivate, so that method ignores this field.
     */
    static String privateKey = "YOUR_PRIVATE_KEY";


    // Pads a timestamp with trailing zeros up to 13 digits (milliseconds).
    private static long dateTest(long time) {
        String timeStr = ParseUtil.toString(time);
        int len = timeStr.length();
        // For example, 1555244550 has 10 digits, so three zeros are appended, giving
        // 1555244550000. Values of 13 or more digits are returned unchanged.
        if (len < 13) {
            long lossLen = 13 - len;
            for (int i = 0; i < lossLen; i++) {
                timeStr += "0";
            }
            time = ParseUtil.toLong(timeStr);
        }
        return time;
    }

    public static String format(long time, String targetFormat) {
        time = dateTest(time);
        // Uses the default locale and time zone, so the same time can print differently on
        // different devices.
        SimpleDateFormat format = new SimpleDateFormat(targetFormat);
        return format.format(new Date(time));
    }

    public static void main(String[] args) {
        // Already 13 digits, so dateTest leaves it as is.
        String format = format(1555244550000L, DATE_FORMAT_AM);
        System.out.println("date>>>:" + format);
    }


    public static String encryptByPrivate(String content, String privateKey) {
        try {
            PrivateKey aPrivate = parsePrivateKey("RSA", privateKey);
            // With PKCS1 padding, content longer than the modulus size in bytes minus 11 makes
            // doFinal throw, and null is returned.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aPrivate);
            byte[] bytes = cipher.doFinal(content.getBytes("UTF-8"));
            // NO_WRAP keeps the output on one line, matching the NO_WRAP decode in
            // rsaDecryptByPublicKey.
            String byteStr = new String(Base64.encode(bytes, Base64.NO_WRAP));
            return byteStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String rsaDecryptByPublicKey(String str, String publicKey) {
        try {
            PublicKey aPublic = parsePublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, aPublic);
            // Decrypting with the public key reverses encryption done with the matching private
            // key.
            byte[] bytes = cipher.doFinal(Base64.decode(str, Base64.NO_WRAP));
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static PublicKey parsePublicKey(String algorithm, String secKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The text must be Base64 of a DER X.509 SubjectPublicKeyInfo, or generatePublic throws
        // InvalidKeySpecException.
        byte[] byteKey = Base64.decode(secKey, Base64.NO_WRAP);
        X509EncodedKeySpec pkcs8EncodedKeySpec = new X509EncodedKeySpec(byteKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(pkcs8EncodedKeySpec);
    }

    private static PrivateKey parsePrivateKey(String algorithm, String secKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The text must be Base64 of a DER PKCS#8 private key.
        byte[] byteKey = Base64.decode(secKey, Base64.NO_WRAP);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(byteKey);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePrivate(pkcs8EncodedKeySpec);
    }
}
