/*
 * Encrypts card data on the device with the Adyen or Worldpay client-side encryption library and
 * returns the encrypted string for the payment request. Each method returns null when encryption
 * fails, so callers must check for null before sending.
 */
package com.valvato.hqpay.utils;

import adyen.com.adyencse.encrypter.exception.EncrypterException;
import adyen.com.adyencse.pojo.Card;

import android.content.Context;

import com.worldpay.cse.WPCardData;
import com.worldpay.cse.WorldpayCSE;
import com.worldpay.cse.exception.WPCSEException;
import com.worldpay.cse.exception.WPCSEInvalidCardData;

public class HQpayCseUtils
{
    /**
     * Adyen SDK 提供方法
     */
    public static String getAdyenPayCse(Context context, Card adyenCard)
    {
        // The Adyen public key is read from shared preferences under "adyen_cse_key". When none is
        // stored, the empty default is passed to serialize.
        String key = SharedPreferencesUtils.getStringByPrefsKey(context, "adyen_cse_key", "");
        String encryCse = null;
        try
        {
            encryCse = adyenCard.serialize(key);
        }
        catch(EncrypterException e)
        {
            e.printStackTrace();
        }
        return encryCse;
    }

    /**
     * Worldpay SDK 提供方法
     */
    public static String getWorldPayCse(WPCardData cardData)
    {
        String encryCse = null;
        // A new encryptor is built on each call and given the fixed Worldpay public key before
        // encrypting.
        WorldpayCSE worldpayCSE = new WorldpayCSE();
        worldpayCSE.setPublicKey(WORLDPAY_KEY);
        try
        {
            encryCse = worldpayCSE.encrypt(cardData);
        }
        catch(WPCSEInvalidCardData e)
        {
            // Invalid card data and other encryption errors both leave the result null.
            e.getErrorCodes();
            e.printStackTrace();
        }
        catch(WPCSEException e)
        {
            e.printStackTrace();
        }
        return encryCse;
    }


    private static final String ADYEN_KEY_GB_TEST = "YOUR_ADYEN_GB_TEST_PUBLIC_KEY";
    private static final String ADYEN_KEY_RG_TEST = "YOUR_ADYEN_RG_TEST_PUBLIC_KEY";

    private static final String ADYEN_KEY_GB = "YOUR_ADYEN_GB_PUBLIC_KEY";
    private static final String ADYEN_KEY_RG = "YOUR_ADYEN_RG_PUBLIC_KEY";

    private static final String WORLDPAY_KEY = "YOUR_WORLDPAY_PUBLIC_KEY";

}
