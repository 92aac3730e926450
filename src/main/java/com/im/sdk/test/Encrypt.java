/*
 * Declares the shared RSA algorithm names and the decrypt contract that PrivateKeyEncrypt and
 * PublicKeyEncrypt implement, each taking a Base64 key and data.
 */
package com.im.sdk.test;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class Encrypt {
    public static final String RSA="RSA";
    /**
     * ECB here means one RSA block per doFinal call.
     */
    public static final String TRANSFORMATION="RSA/ECB/PKCS1Padding";

    public abstract String decrypt(String key,String data)throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
