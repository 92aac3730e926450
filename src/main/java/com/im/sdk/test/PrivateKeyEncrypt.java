/*
 * Decrypts Base64 RSA ciphertext with a private key given as Base64 PKCS#8 bytes: decrypt builds
 * the key through privateKeyFromBase64 and privateKeyFromBytes, then runs the PKCS#1 cipher and
 * reads the result as UTF-8.
 */
package com.im.sdk.test;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PrivateKeyEncrypt extends Encrypt{
    @Override
    public String decrypt(String key,String data)throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PrivateKey privateKey=privateKeyFromBase64(key);
        Cipher ci=Cipher.getInstance(TRANSFORMATION);
        ci.init(Cipher.DECRYPT_MODE,privateKey);
        // Flag 2 is Base64.NO_WRAP; a wrong key or damaged data surfaces as BadPaddingException
        // from doFinal.
        byte[] decryptTextBytes=ci.doFinal(Base64.decode(data,2));
        return new String(decryptTextBytes,"UTF-8");
    }

    private static PrivateKey privateKeyFromBase64(String key)throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes=Base64.decode(key,2);
        return privateKeyFromBytes(keyBytes);
    }

    private static PrivateKey privateKeyFromBytes(byte[] keyBytes)throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key must be PKCS#8 encoded; any other encoding makes generatePrivate throw
        // InvalidKeySpecException.
        PKCS8EncodedKeySpec spec=new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory mKeyFactory=KeyFactory.getInstance(Encrypt.RSA);
        return mKeyFactory.generatePrivate(spec);
    }
}
