/*
 * Handles RSA with a public key given as Base64 X.509 bytes. encryptByPublicKey encrypts UTF-8
 * text and returns NO_WRAP Base64, and decrypt undoes the Base64 and decrypts in the public-key
 * direction. Both paths build keys through publicKeyFromBase64 and publicKeyFromBytes and use the
 * shared PKCS#1 transformation.
 */
package com.im.sdk.test;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PublicKeyEncrypt extends Encrypt{

    @Override
    public String decrypt(String key,String data)throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PublicKey publicKey=publicKeyFromBase64(key);
        // The transformation is TRANSFORMATION, so padding and mode match the encrypt path.
        Cipher ci=Cipher.getInstance(TRANSFORMATION);
        ci.init(Cipher.DECRYPT_MODE,publicKey);
        // The data string is turned into UTF-8 bytes before Base64 decoding with flag 2,
        // Base64.NO_WRAP, the same flag encryptByPublicKey writes with.
        byte[] decryptTextBytes=ci.doFinal(Base64.decode(data.getBytes("UTF-8"),2));
        return new String(decryptTextBytes,"UTF-8");
    }



    public static String encryptByPublicKey(String data,String publicKey)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Parses the Base64 key on every call, then delegates to the PublicKey overload.
        return encryptByPublicKey(data,publicKeyFromBase64(publicKey));
    }
    public static String encryptByPublicKey(String data,PublicKey publicKey)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 得到加密 Cipher 对象
        Cipher ci=Cipher.getInstance(TRANSFORMATION);
        ci.init(Cipher.ENCRYPT_MODE,publicKey);
        // PKCS#1 padding takes 11 bytes, so a 2048-bit key accepts at most 245 bytes of UTF-8
        // text; longer input makes doFinal throw IllegalBlockSizeException.
        byte[] encryptTextBytes=ci.doFinal(data.getBytes("UTF-8"));
        // NO_WRAP output has no line breaks, and Base64 output is ASCII, so the default charset
        // does not change the string.
        return new String(Base64.encode(encryptTextBytes,2));
    }

    private static PublicKey publicKeyFromBase64(String key)throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes=Base64.decode(key,2);
        return publicKeyFromBytes(keyBytes);
    }

    private static PublicKey publicKeyFromBytes(byte[] keyBytes)throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects the X.509 SubjectPublicKeyInfo encoding; other formats raise
        // InvalidKeySpecException.
        X509EncodedKeySpec spec=new X509EncodedKeySpec(keyBytes);
        KeyFactory mKeyFactory=KeyFactory.getInstance(Encrypt.RSA);
        return mKeyFactory.generatePublic(spec);
    }
}
