// Stand-in for the Worldpay client-side encryption SDK: checks the card data, then encrypts it with
// the merchant's RSA public key ("seq#exponent#modulus", hex) and returns it Base64-encoded.
package com.worldpay.cse;

import android.util.Base64;

import com.worldpay.cse.exception.WPCSEException;
import com.worldpay.cse.exception.WPCSEInvalidCardData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Set;

import javax.crypto.Cipher;

public class WorldpayCSE {
    private String publicKey;

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String encrypt(WPCardData cardData) throws WPCSEException {
        Set<Integer> errors = cardData.validate();
        if (!errors.isEmpty()) {
            throw new WPCSEInvalidCardData(errors);
        }
        String[] parts = publicKey == null ? new String[0] : publicKey.split("#");
        if (parts.length != 3) {
            throw new WPCSEException("Invalid public key");
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(parts[2], 16), new BigInteger(parts[1], 16)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(cardData.toJson().getBytes(StandardCharsets.UTF_8));
            return parts[0] + "#" + Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new WPCSEException("Encryption failed", e);
        }
    }
}
