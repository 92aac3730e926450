/*
 * Builds the JSON requests for the Google Pay API, and the PaymentsClient that sends them.
 * getIsReadyToPayRequest and getPaymentDataRequest both start from getBaseRequest and add a card
 * method from getBaseCardPaymentMethod, whose allowed networks depend on the payment type. The
 * payment request also carries gateway parameters from HQPay's config, the transaction amount, and
 * merchant details chosen by app key.
 */
package com.valvato.hqpay.utils;

import android.app.Activity;

import com.valvato.hqpay.HQPay;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.socks.library.KLog;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to handle all things with Google Pay.
 */
public class GooglePayment {

  private GooglePayment() {
  }

  public static PaymentsClient createPaymentsClient(Activity activity) {
    // EnvironmentUtils.IS_GOOGLEPAY_TEST alone decides whether the client uses the test or the
    // production environment.
    Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
        .setEnvironment(EnvironmentUtils.IS_GOOGLEPAY_TEST ? WalletConstants.ENVIRONMENT_TEST : WalletConstants.ENVIRONMENT_PRODUCTION)
        .build();
    return Wallet.getPaymentsClient(activity, walletOptions);
  }

  private static JSONObject getBaseCardPaymentMethod(String paymentType) throws JSONException {
    JSONObject cardPaymentMethod = new JSONObject();
    cardPaymentMethod.put("type", "CARD");
    JSONObject parameters = new JSONObject();
    parameters.put("allowedAuthMethods", new JSONArray(Arrays.asList("PAN_ONLY", "CRYPTOGRAM_3DS")));
    // Only WPG_Pay allows the three extra networks; CKO_Google and any other value, including the
    // null from getIsReadyToPayRequest, allow just MASTERCARD and VISA.
    if ("WPG_Pay".equals(paymentType)) {
      parameters.put("allowedCardNetworks", new JSONArray(Arrays.asList("AMEX", "DISCOVER", "JCB", "MASTERCARD", "VISA")));
    } else if ("CKO_Google".equals(paymentType)) {
      parameters.put("allowedCardNetworks", new JSONArray(Arrays.asList("MASTERCARD", "VISA")));
    } else {
      parameters.put("allowedCardNetworks", new JSONArray(Arrays.asList("MASTERCARD", "VISA")));
    }
    cardPaymentMethod.put("parameters", parameters);
    return cardPaymentMethod;
  }

  private static JSONObject getBaseRequest() throws JSONException {
    // A new object is built on each call, so callers can add fields without affecting other
    // requests; every request built here asks for email and shipping address.
    return new JSONObject()
        .put("apiVersion", 2)
        .put("apiVersionMinor", 0)
        .put("emailRequired", true)
        .put("shippingAddressRequired", true);
  }

  public static JSONObject getIsReadyToPayRequest() {
    JSONObject isReadyToPayRequest = null;
    try {
      isReadyToPayRequest = getBaseRequest();
      isReadyToPayRequest.put("allowedPaymentMethods", new JSONArray().put(getBaseCardPaymentMethod(null)));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return isReadyToPayRequest;
  }

  /**
   * Builds the Google Pay payment data request for the given payment type, price, currency and app.
   */
  public static JSONObject getPaymentDataRequest(String paymentType, String totalPrice, String currency, String app) throws Exception {
    // ---------merchant-----------
    JSONObject merchantInfo = new JSONObject();
    HashMap<String, Object> parameters = new HashMap<>();
    // Only the first two app keys get a merchantId; the other two send a name only, and an unknown
    // app sends an empty merchantInfo.
    if ("gearbest".equals(app)) {
      merchantInfo.put("merchantName", "www.store-a.example");
      merchantInfo.put("merchantId", "MERCHANT_ID_PLACEHOLDER");
    } else if ("zaful".equals(app)) {
      merchantInfo.put("merchantName", "www.store-b.example");
      merchantInfo.put("merchantId", "MERCHANT_ID_PLACEHOLDER");
    } else if ("rosegal".equals(app)) {
      merchantInfo.put("merchantName", "www.store-c.example");
    } else if ("dresslily".equals(app)) {
      merchantInfo.put("merchantName", "www.store-d.example");
    }

    // Any other payment type leaves the gateway parameters empty, while still declaring
    // PAYMENT_GATEWAY tokenization.
    if ("WPG_Pay".equals(paymentType)) {
      parameters.put("gateway", "worldpay");
      parameters.put("gatewayMerchantId", HQPay.getHQConfig().googleWPGatewayMerchantId);
    } else if("CKO_Google".equals(paymentType)) {
      parameters.put("gateway", "checkoutltd");
      parameters.put("gatewayMerchantId", HQPay.getHQConfig().googleGatewayMerchantId);
    }

    JSONObject tokenizationSpecification = new JSONObject();
    tokenizationSpecification.put("type", "PAYMENT_GATEWAY");
    tokenizationSpecification.put("parameters", new JSONObject(parameters));

    JSONObject cardPaymentMethod = getBaseCardPaymentMethod(paymentType);
    cardPaymentMethod.put("tokenizationSpecification", tokenizationSpecification);

    JSONObject transactionInfo = new JSONObject();
    // totalPrice and currency are sent unchanged; no formatting or validation happens here.
    transactionInfo.put("totalPrice", totalPrice);
    transactionInfo.put("totalPriceStatus", "FINAL");
    transactionInfo.put("currencyCode", currency);

    JSONObject paymentDataRequest = getBaseRequest();
    paymentDataRequest.put("transactionInfo", transactionInfo);
    paymentDataRequest.put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod));
    paymentDataRequest.put("merchantInfo", merchantInfo);
    // The whole request, including the merchant and gateway ids, is written to the debug log
    // before it is returned.
    KLog.d("GoogleRequest", paymentDataRequest);
    return paymentDataRequest;
  }
}
