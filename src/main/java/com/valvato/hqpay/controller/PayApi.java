/*
 * Sends the checkout's backend requests and acts on the replies. Most methods put the order token
 * from HQPay and a few fields into a JSONObject, post it with HttpApi.doPost to a relative
 * endpoint, and pass the caller's ResultCallback straight through. The other methods handle the
 * reply themselves: they write into the shared HQPayConfig or OrderInfoBean, show messages through
 * NetCodeUtil, and drive the ADYEN platform through PlatformManager. A payment goes from
 * startGoPay to onPayNotification, which chooses onPaySuccess or onPayFailure. onPayFailure can
 * start fingerprinting, and adyenIdentify and adyenChallenge branch on their replies in much the
 * same way. A Context passed in is cast to HQPayBaseActivity or Activity, and resetPayPage lets
 * the current screen re-enable its controls after a failure.
 */
package com.valvato.hqpay.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.platform.PlatformManager;
import com.valvato.hqpay.fingerprint.FingerprintData;
import com.valvato.hqpay.service.ConfiguredFingerprintFactory;
import com.valvato.hqpay.service.DefaultFingerprintFactory;
import com.valvato.hqpay.service.FingerprintConfig;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.listener.Callback;
import com.valvato.hqpay.model.AuthInfo;
import com.valvato.hqpay.model.BaiduAccessToken;
import com.valvato.hqpay.model.BankCardResultBean;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.ChallengeResult;
import com.valvato.hqpay.model.CheckWalletPwBean;
import com.valvato.hqpay.model.CountryInfo;
import com.valvato.hqpay.model.CreateSessionBean;
import com.valvato.hqpay.model.CsePubKeyInfo;
import com.valvato.hqpay.model.CurrencyConvertList;
import com.valvato.hqpay.model.DeleteUserCardBean;
import com.valvato.hqpay.model.GoogleMerchantId;
import com.valvato.hqpay.model.IdentifyResp;
import com.valvato.hqpay.model.Installment4PayUTrcc;
import com.valvato.hqpay.model.InstallmentsInfoBean;
import com.valvato.hqpay.model.KlarnaPayBean;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.OrderStatusBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.PayInfoBean;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.model.PayUserInfo;
import com.valvato.hqpay.model.PseBankListBean;
import com.valvato.hqpay.model.QueryCardCountBean;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.network.HttpApi;
import com.valvato.hqpay.network.HttpManager;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.ui.HQPayAWXRunActivity;
import com.valvato.hqpay.ui.HQPayAdnBebcActivity;
import com.valvato.hqpay.ui.HQPayAfterpayActivity;
import com.valvato.hqpay.ui.HQPayAwxidealActivity;
import com.valvato.hqpay.ui.HQPayBoletoActivity;
import com.valvato.hqpay.ui.HQPayEbxSvpgActivity;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.ui.HQPayIdealActivity;
import com.valvato.hqpay.ui.HQPayKlarnaActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.ui.HQPayPseActivity;
import com.valvato.hqpay.ui.HQPayRunActivity;
import com.valvato.hqpay.ui.HQPaySQ_ESCCActivity;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.Base64Util;
import com.valvato.hqpay.utils.BroadcastUtils;
import com.valvato.hqpay.utils.JSONUtil;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;
import com.valvato.hqpay.utils.RSAUtils;
import com.valvato.hqpay.utils.SharedPreferencesUtils;
import com.valvato.hqpay.utils.StringUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求工具类
 * <p>
 */
public class PayApi {
    /**
     * Position of the currency the user last tapped in onPayFailure's choice dialog, or -1 when
     * nothing is tapped. It is static and shared. It is set back to -1 each time that dialog
     * opens, written by the item listener and read only by the confirm listener, so its value only
     * means something between those two events.
     */
    public static int selectedCurrencyIndex = -1;

    /**
     * 指纹鉴定认证
     */
    public static void adyenIdentify(final Context context, FingerprintData fingerprintData) {
        // Posts the device data held in FingerprintData, with the paySn of the stored AuthInfo,
        // and shows loading until the reply comes back. paySn is put only when HQPay's config
        // exists and holds an AuthInfo. Because every put shares one try block, a JSONException
        // leaves the later keys out, but the post is still sent with whatever was built.
        JSONObject jsonObject = new JSONObject();

        try {
            HQPayConfig hqPayConfig = HQPay.getHQConfig();
            AuthInfo authInfo = hqPayConfig == null ? null : hqPayConfig.authInfo;
            if (authInfo != null) {
                jsonObject.put("paySn", authInfo.paySn);
            }
            jsonObject.put("sdkEncData", fingerprintData.deviceData);
            jsonObject.put("sdkTransID", fingerprintData.transactionId);
            jsonObject.put("sdkAppID", fingerprintData.sdkAppId);
            jsonObject.put("sdkReferenceNumber", fingerprintData.sdkReferenceNumber);
            jsonObject.put("sdkEphemPubKeyStr", fingerprintData.sdkEphemeralPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((HQPayBaseActivity) context).showLoading();

        // The reply is parsed into IdentifyResp. onResult first dismisses the loading dialog and
        // then picks exactly one branch, checked in source order.
        HttpApi.doPost("adyen/identify", jsonObject, IdentifyResp.class, new ResultCallback<IdentifyResp>() {

            @Override
            public void onResult(BaseRequest resultObj, IdentifyResp response) {

                ((HQPayBaseActivity) context).dismissLoadingDialog();
                // A null response means no body could be parsed. The message then comes from the
                // wrapper resultObj, the pay page is reset, and every registered platform is
                // released before the message is shown.
                if (response == null) {
                    resetPayPage(context);
                    String message = resultObj.message;

                    PlatformManager.getInstance().releaseAll();
                    NetCodeUtil.showNetworkMsg(context, false, message);
                    return;
                }
                AuthInfo authInfo = response.authResp;
                // The two failure codes are tested before any actionCode. A failed code therefore
                // wins even when authResp carries an action. These branches only show a localized
                // message; they do not reset the page or release platforms.
                if (response.code == NetCodeUtil.CODE_CHALLENGE_FAILED) {//发生外部错误
                    NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "soa_challengefailed"));
                } else if (response.code == NetCodeUtil.CODE_AUTHENTICATION_FAILED) {
                    NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "soa_authenticationfailed"));
                } else if (authInfo != null && authInfo.actionCode == NetCodeUtil.CODE_CHALLENGE_SHOPPER) { //需要加密参数
                    HQPayConfig hqPayConfig = HQPay.getHQConfig();
                    if (hqPayConfig != null) {
                        hqPayConfig.authInfo = response.authResp;
                    }
                    ((HQPayBaseActivity) context).showLoading();
                    PlatformManager.getInstance().authorize(PlatformManager.PlatformType.ADYEN, response.authResp);

                } else if (authInfo != null && authInfo.actionCode == NetCodeUtil.CODE_IDENTIFY_SHOPPER) { //需要指纹认证
                    // When identification is asked for, the fingerprinting settings are rebuilt
                    // from this reply. The settings and the platform calls below run only when
                    // HQPay's config is non-null; otherwise the branch does nothing.
                    HQPayConfig hqPayConfig = HQPay.getHQConfig();
                    if (hqPayConfig != null) {
                        hqPayConfig.authInfo = authInfo;
                        //动态配置化指纹参数
                        FingerprintConfig adyenConfig = new FingerprintConfig();
                        adyenConfig.context = context;
                        // Field mapping as the code does it: merchantKey takes directoryServerId,
                        // environmentName takes publicKey, and messageVersion is copied as is.
                        // onPayFailure builds the same config but also sets channelCode and
                        // parentOrderSn.
                        adyenConfig.merchantKey = authInfo.directoryServerId;
                        adyenConfig.environmentName = authInfo.publicKey;
                        adyenConfig.messageVersion = authInfo.messageVersion;
                        ConfiguredFingerprintFactory configurableAdyenFactory = new ConfiguredFingerprintFactory(adyenConfig);

                        // The configured factory is registered under ADYEN before identifyAdyen is
                        // called with the same platform type, so identification runs with the
                        // settings just built.
                        PlatformManager.getInstance().register(PlatformManager.PlatformType.ADYEN, configurableAdyenFactory);
                        PlatformManager.getInstance().identifyAdyen(context, PlatformManager.PlatformType.ADYEN);

                    }

                } else if (authInfo != null && authInfo.actionCode == NetCodeUtil.CODE_REDIRECT_SHOPPER) { //缺少指纹，使用默认分析
                    //默认adyen指纹
                    DefaultFingerprintFactory defaultAdyenFactory = new DefaultFingerprintFactory();
                    // When the reply asks for a redirect, a DefaultFingerprintFactory is
                    // registered under ADYEN in place of a configured one, and authorization goes
                    // ahead with the reply's authResp.
                    PlatformManager.getInstance().register(PlatformManager.PlatformType.ADYEN, defaultAdyenFactory);
                    PlatformManager.getInstance().authorizeAdyen(context, response.authResp);
                } else if (response.code == 0 && !TextUtils.isEmpty(response.redirectUrl)) {
                    String redirectStr = response.redirectUrl;
                    if (HQPay.hasResult(redirectStr)) {
                        PayResultInfo result = new PayResultInfo();
                        result.payResultUrl = redirectStr;
                        result.payResultCode = 0;
                        HQPayConfig config = HQPay.getHQConfig();
                        if (config != null) {
                            config.payResultInfo = result;
                        }
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    } else {
                        resetPayPage(context);
                        // The reply's own message is preferred. If it is empty, the wrapper's
                        // message is used instead.
                        String message = TextUtils.isEmpty(response.message) ? resultObj.message : response.message;

                        PlatformManager.getInstance().releaseAll();
                        NetCodeUtil.showNetworkMsg(context, false, message);
                    }

                } else {
                    // Catch-all for any other code or action: the page is reset, platforms are
                    // released and the chosen message is shown.
                    resetPayPage(context);
                    String message = TextUtils.isEmpty(response.message) ? resultObj.message : response.message;

                    PlatformManager.getInstance().releaseAll();
                    NetCodeUtil.showNetworkMsg(context, false, message);
                }
            }

            // A transport failure releases platforms, resets the page and dismisses loading, but
            // shows no message to the user.
            @Override
            public void onError(IOException e) {
                PlatformManager.getInstance().releaseAll();

                resetPayPage(context);
                ((HQPayBaseActivity) context).dismissLoadingDialog();
            }
        });
    }

    /**
     * 挑战认证
     */
    public static void adyenChallenge(final Context context, String transStatus) {
        // Reports the challenge outcome: paySn comes from the AuthInfo stored by adyenIdentify or
        // onPayFailure, and transStatus is passed in by the caller. If no AuthInfo is stored, only
        // transStatus is sent.
        JSONObject jsonObject = new JSONObject();

        try {
            HQPayConfig hqPayConfig = HQPay.getHQConfig();
            AuthInfo authInfo = hqPayConfig == null ? null : hqPayConfig.authInfo;
            if (authInfo != null) {
                jsonObject.put("paySn", authInfo.paySn);
            }
            jsonObject.put("transStatus", transStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((HQPayBaseActivity) context).showLoading();

        HttpApi.doPost("adyen/challenge", jsonObject, ChallengeResult.class, new ResultCallback<ChallengeResult>() {

            @Override
            public void onResult(BaseRequest resultObj, ChallengeResult result) {

                ((HQPayBaseActivity) context).dismissLoadingDialog();
                // Each branch re-checks result for null. A null result falls through to the last
                // branch and shows the wrapper's message.
                if (result != null && result.code == NetCodeUtil.CODE_CHALLENGE_FAILED) { //发生外部错误
                    NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "soa_challengefailed"));
                } else if (result != null && result.code == NetCodeUtil.CODE_AUTHENTICATION_FAILED) {
                    NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "soa_authenticationfailed"));
                } else if (result != null && result.code == 0 && result.redirectUrl != null) {
                    String redirectStr = result.redirectUrl;
                    if (HQPay.hasResult(redirectStr)) {
                        PayResultInfo payResultInfo = new PayResultInfo();
                        payResultInfo.payResultUrl = redirectStr;
                        payResultInfo.payResultCode = 0;
                        HQPayConfig config = HQPay.getHQConfig();
                        if (config != null) {
                            config.payResultInfo = payResultInfo;
                        }
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    } else {
                        resetPayPage(context);
                        NetCodeUtil.showNetworkMsg(context, false, result.message);
                    }
                } else {
                    resetPayPage(context);
                    // Uses the wrapper's message when result is null or its message is empty;
                    // otherwise uses result.message.
                    String message = result == null || TextUtils.isEmpty(result.message) ? resultObj.message : result.message;

                    NetCodeUtil.showNetworkMsg(context, false, message);
                }

                // This runs after every onResult branch, success included, so the ADYEN platform
                // is released whatever the challenge outcome was.
                PlatformManager.getInstance().releaseAll();
            }

            @Override
            public void onError(IOException e) {
                // On a transport error, platforms are released, the page is reset and loading is
                // dismissed, with no message shown.
                PlatformManager.getInstance().releaseAll();

                resetPayPage(context);
                ((HQPayBaseActivity) context).dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取百度SDK AccessToken
     */
    public static void getAccessToken(ResultCallback<BaiduAccessToken> callback) {
        // Asks the backend for an OCR access token for the current order and hands the parsed
        // BaiduAccessToken to the caller's callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("bd/sdk/token", jsonObject, BaiduAccessToken.class, callback);
    }

    /**
     * 百度OCR识别银行卡图片
     */
    public static void recognitionCard(String accessToken, byte[] card, ResultCallback<BankCardResultBean> callback) {
        // 请求url
        String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/bankcard";
        // The card image is Base64-encoded and sent as one form field named image. The access
        // token goes in the query string, and the request is posted through HttpManager's form
        // request instead of HttpApi. If any exception is thrown before posting, it is swallowed
        // and the callback is never called.
        try {
            String base64CardStr = Base64Util.encode(card);
            // Both name and value are URL-encoded as UTF-8, so Base64's '+', '/' and '=' become
            // %2B, %2F and %3D. The body looks like image=AbC%2B...%3D.
            String params = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(base64CardStr, "UTF-8");
            url = url + "?access_token=" + accessToken;

            HttpManager.getInstance().postFormRequest(url, params, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 重置钱包密码，提示已发送邮件
     */
    public static void forgotWalletPW(final Context context) {
        // Asks the backend to reset the wallet password for this order's user. The platform value
        // 6 is the same one getOrderInfo and checkOrder send. The reply body is read as a plain
        // String holding the address the mail went to.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("platform", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callback paths dismiss the loading dialog, but this method never shows it, so the
        // caller is expected to have shown it before calling.
        HttpApi.doPost("wallet/password", jsonObject, String.class, new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest resultObj, String email) {
                ((HQPayBaseActivity) context).dismissLoadingDialog();
                // Success needs both wrapper code 0 and a non-null address. Any other case shows
                // the wrapper's message.
                if (resultObj.code == 0 && email != null) { //成功
                    String showNotification = LanguageUtil.getString(context, "soa_emailsent");
                    if (showNotification != null) {
                        showNotification = showNotification.replaceAll("XX", email);
                        NetCodeUtil.showNetworkMsg(context, false, showNotification);
                    }
                } else {
                    String message = resultObj.message;
                    NetCodeUtil.showNetworkMsg(context, false, message);
                }

            }

            // A network failure only dismisses the loading dialog; no message is shown.
            @Override
            public void onError(IOException e) {
                ((HQPayBaseActivity) context).dismissLoadingDialog();
            }
        });
    }

    /**
     * 钱包校验密码
     */
    public static void checkWalletPW(final Context context, String password, ResultCallback<CheckWalletPwBean> callback) {
        // Posts the order token with the password as the caller gave it. The context parameter is
        // not used, and the parsed CheckWalletPwBean goes straight to the callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("wallet/password/checkout", jsonObject, CheckWalletPwBean.class, callback);
    }

    /**
     * 删除用户绑定的卡
     */
    public static void deleteCardToken(String cardToken, ResultCallback<DeleteUserCardBean> callback) {
        // The saved card's token is sent under "tokenisation", the same key startGoPay uses when
        // paying with a saved card.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("tokenisation", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("delete/card", jsonObject, DeleteUserCardBean.class, callback);
    }

    /**
     * 查询卡数量限制
     */
    public static void checkCardCount(String cardBin, String cardSummary, ResultCallback<QueryCardCountBean> callback) {
        // Sends the card BIN and card summary, as given, with the order token. The limit check
        // itself is decided by the backend and returned in QueryCardCountBean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("cardBin", cardBin);
            jsonObject.put("cardSummary", cardSummary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("card/countlimit", jsonObject, QueryCardCountBean.class, callback);
    }

    /**
     * 查询银行转账国家货币列表
     */
    public static void getCountryCurrency(String token, ResultCallback<CurrencyConvertList> callback) {
        // Unlike most requests here, the token is a parameter and is not read from HQPay.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("banktransfer/query-country-currencys", jsonObject, CurrencyConvertList.class, callback);
    }

    /**
     * 获取国家列表
     */
    public static void getCountrys() {
        // Posts with a null body and reads the reply as a raw JSON string.
        HttpApi.doPost("countrys", null, String.class, new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest resultObj, String result) {
                // Only wrapper code 0 is handled. Any other code, and a network error, leave the
                // stored lists as they were.
                if (resultObj.code == 0) {
                    // Each map key is used as the country code and its value as the display name.
                    Map<String, String> countryMap = JSONUtil.jsonToMap(result);
                    if (countryMap != null) {
                        ArrayList<CountryInfo> countryList = new ArrayList<>();
                        for (String key : countryMap.keySet()) {
                            String countryName = countryMap.get(key);
                            countryList.add(new CountryInfo(countryName, key));
                        }
                        // The list is sorted with CountryNameComparator before it is split, so
                        // both arrays follow that order.
                        Collections.sort(countryList, new CountryNameComparator());

                        // The two arrays are parallel: index i of each comes from the same
                        // CountryInfo. For example, if sorting puts ("France","FR") first, then
                        // names[0] is "France" and codes[0] is "FR". An empty map gives two
                        // zero-length arrays.
                        String[] countryNameList = new String[countryList.size()];
                        String[] countryCodeList = new String[countryList.size()];
                        for (int i = 0; i < countryNameList.length; i++) {
                            CountryInfo countryInfo = countryList.get(i);
                            countryNameList[i] = countryInfo.countryName;
                            countryCodeList[i] = countryInfo.countryCode;
                        }

                        // Both arrays are stored only when the config exists. Nothing is written
                        // when the map parsed to null.
                        HQPayConfig config = HQPay.getHQConfig();
                        if (config != null) {
                            config.countryNameList = countryNameList;
                            config.countryCodeList = countryCodeList;
                        }

                        OrderInfoBean orderInfo = HQPay.getOrderInfo();
                        if (orderInfo != null) {
                            String country = orderInfo.orderAddressInfo.countryName;
                            if (country != null) {
                                for (int i = 0; i < countryNameList.length; i++) {
                                    if (countryNameList[i].equalsIgnoreCase(country)) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    /**
     * Sends only the country code, with no order token, and passes the raw province JSON string to
     * the caller.
     */
    public static void getProvinces(String countryCode, ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("countryCode", countryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpApi.doPost("provinces", jsonObject, String.class, callback);
    }

    /**
     * 创建支付会话
     */
    public static void getCreateSession(ResultCallback<CreateSessionBean> callback) {
        // Asks the backend to create a payment session for the current order. The parsed
        // CreateSessionBean goes to the caller's callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("create/session", jsonObject, CreateSessionBean.class, callback);
    }

    /**
     * Adyen-cse-key公钥
     */
    public static void getCsePubKey(final Context context) {
        // Fetches the CSE public key. A JSONException while building the body is ignored silently,
        // and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
        } catch (JSONException e) {
        }
        HttpApi.doPost("config", jsonObject, CsePubKeyInfo.class, new ResultCallback<CsePubKeyInfo>() {
            @Override
            public void onResult(BaseRequest resultObj, CsePubKeyInfo result) {
                // Only a non-null adyenCseKey is kept. A missing key, a null result or a network
                // error changes nothing.
                if (result != null && result.adyenCseKey != null) {
                    String adyenKey = result.adyenCseKey;
                    // The key is saved to SharedPreferences under "adyen_cse_key", and then the
                    // config's refreshCseKey flag is raised.
                    SharedPreferencesUtils.saveStringPrefsByKey(context, "adyen_cse_key", adyenKey);
                    HQPayConfig config = HQPay.getHQConfig();
                    if (config != null) {
                        config.refreshCseKey = true;
                    }
                }
            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    /**
     * An empty or null bin returns at once: nothing is posted and the callback is never called. No
     * order token is sent.
     */
    public static void getEbanxCardType(String bin, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(bin))
            return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardBin", bin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpApi.doPost("ebanx/cardtype", jsonObject, String.class, callback);
    }

    /**
     * 获取Google Pay商户ID
     */
    public static void getGoogleKey(String channelCode, ResultCallback<GoogleMerchantId> callback) {
        // Sends the order token and the channel code, and returns the merchant id for that channel
        // in GoogleMerchantId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("channelCode", channelCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("get/google/key", jsonObject, GoogleMerchantId.class, callback);
    }


    /**
     * 获取分期信息
     */
    public static void getInstallments(String creditCard, String channelCode, BigDecimal walletAmount, ResultCallback<InstallmentsInfoBean> callback) {
        // walletAmount is put as a BigDecimal. With org.json, putting null removes the key, so a
        // null amount is simply left out of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardType", creditCard);
            jsonObject.put("channelCode", channelCode);
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("walletAmount", walletAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("installments", jsonObject, InstallmentsInfoBean.class, callback);
    }

    /**
     * 获取payUTRCC分期数
     */
    public static void getInstammentsForPayUTRCC(final String creditCard, final ResultCallback<Installment4PayUTrcc> callback) {
        // Sends the full card number under "cardNo", without the order token.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardNo", creditCard);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpApi.doPost("payutrcc/install", jsonObject, String.class, new ResultCallback<String>() {
            @Override
            public void onResult(BaseRequest resultObj, String data) {
                // The raw reply string and the card number the caller passed are wrapped into one
                // Installment4PayUTrcc, which is then passed on with the same wrapper. A null data
                // string is passed to the constructor as is.
                Installment4PayUTrcc table = new Installment4PayUTrcc(data, creditCard);
                callback.onResult(resultObj, table);
            }

            @Override
            public void onError(IOException e) {
                // Transport errors are forwarded unchanged to the caller's callback.
                callback.onError(e);
            }
        });
    }

    /**
     * Get language
     */
    public static void getLanguage(ResultCallback<String> callback) {
        // Sends the order token with the device locale from LanguageUtil and returns the language
        // data as a raw string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("language", LanguageUtil.getLocaleLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("language", jsonObject, String.class, callback);
    }

    /**
     * 获取订单信息
     */
    public static void getOrderInfo(ResultCallback<OrderInfoBean> callback) {
        // Loads the order for the current token. platform 6 is the same value forgotWalletPW and
        // checkOrder send.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("platform", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("order", jsonObject, OrderInfoBean.class, callback);
    }

    /**
     * 获取渠道列表
     */
    public static void getChannels(ResultCallback<PayChannelBean> callback) {
        // Sends the order token plus a nested terminal object holding "android" and the host app's
        // version. getChannelsWithWallet posts the same body to the same endpoint, adding
        // walletAmount.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());

            JSONObject userTeterminal = new JSONObject();
            userTeterminal.put("terminalType", "android");
            userTeterminal.put("appVersion", HQPay.getAppVersionName());

            jsonObject.put("userTeterminal", userTeterminal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("channels", jsonObject, PayChannelBean.class, callback);
    }

    /**
     * 获取渠道列表（带钱包金额）
     */
    public static void getChannelsWithWallet(String walletAmount, ResultCallback<PayChannelBean> callback) {
        // Same request as getChannels with the wallet amount added as a string. A null amount
        // removes the key, which leaves the body identical to getChannels.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("walletAmount", walletAmount);

            JSONObject userTeterminal = new JSONObject();
            userTeterminal.put("terminalType", "android");
            userTeterminal.put("appVersion", HQPay.getAppVersionName());

            jsonObject.put("userTeterminal", userTeterminal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("channels", jsonObject, PayChannelBean.class, callback);
    }

    /**
     * 获取支付用户信息
     */
    public static void getUserInfo(ResultCallback<PayUserInfo> callback) {
        // Fetches the paying user's details for the current order token and passes the parsed
        // PayUserInfo to the callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("pay/user", jsonObject, PayUserInfo.class, callback);
    }

    /**
     * 获取钱包基本信息
     */
    public static void getWalletInfo(String token, ResultCallback<WalletInfo> callback) {
        // The token is taken from the caller, not from HQPay, as in getCountryCurrency.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("wallet", jsonObject, WalletInfo.class, callback);
    }

    /**
     * KLARNA分期
     */
    public static void klarnaInstallmentsPay(String paySn, String authorizationToken, ResultCallback<KlarnaPayBean> callback) {
        // Sends the paySn and the authorization token the caller holds, without the order token.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("paySn", paySn);
            jsonObject.put("authorizationToken", authorizationToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("present/payment/detail", jsonObject, KlarnaPayBean.class, callback);
    }

    /**
     * 卡BIN接口
     */
    public static void cardBinType(final Context context, String bin, ResultCallback<ArrayList> callback) {
        // An empty or null bin returns with no request and no callback. Otherwise the bin is
        // RSA-encrypted before sending.
        if (TextUtils.isEmpty(bin))
            return;
        JSONObject jsonObject = new JSONObject();
        try {
            // Encryption runs before any put. If it throws, neither the token nor cardBin is
            // added, and an empty JSON object is posted.
            String rsaResult = RSAUtils.entrySimpleData(bin);
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("cardBin", rsaResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply is parsed as a raw ArrayList, so element types are left to the caller.
        HttpApi.doPost("cardbin/type", jsonObject, ArrayList.class, callback);
    }

    /**
     * 查询IDEAL支付状态
     */
    public static void checkIdealPayStatus(String tokenId, String parentOrderSn, ResultCallback<String> callback) {
        // Sends tokenId and parentOrderSn as given. A JSONException is swallowed, and the request
        // is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tokenId", tokenId);
            jsonObject.put("parentOrderSn", parentOrderSn);
        } catch (JSONException e) {
        }
        HttpApi.doPost("ideal/query", jsonObject, String.class, callback);

    }

    /**
     * 查询订单状态
     */
    public static void checkOrder(ResultCallback<OrderStatusBean> callback) {
        // Queries the order status for the current token with platform 6 and passes the parsed
        // OrderStatusBean to the callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
            jsonObject.put("platform", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("order/query", jsonObject, OrderStatusBean.class, callback);
    }

    /**
     * 查询支付结果
     */
    public static void payResult(ResultCallback<String> callback) {
        // Fetches the pay result for the current token as a raw string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("pay/result", jsonObject, String.class, callback);
    }

    /**
     * QUERY AWXIDEAL BANKLIST
     */
    public static void queryAwxidealBankList(ResultCallback<String> callback) {
        // Returns the bank list as a raw string. queryBankList and queryPSeBankList send the same
        // body to different endpoints; only the latter parses into a bean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("Awxideal/banks", jsonObject, String.class, callback);

    }

    /**
     * QUERY BANKLIST
     */
    public static void queryBankList(ResultCallback<String> callback) {
        // Same body as queryAwxidealBankList, sent to the ideal bank endpoint, with a raw string
        // reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("ideal/banks", jsonObject, String.class, callback);

    }

    /**
     * QUERY PSE BANKLSIT
     */
    public static void queryPSeBankList(ResultCallback<PseBankListBean> callback) {
        // Same token-only body, parsed into PseBankListBean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", HQPay.getOrderToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpApi.doPost("pse/banks", jsonObject, PseBankListBean.class, callback);

    }

    /**
     * 去支付接口
     */
    public static void startGoPay(final Context context, final OrderPayParams params) {
        // Builds the pay request from OrderPayParams and posts it. Fields put without a check are
        // always attempted. With org.json, a null value removes the key, so null fields are left
        // out of the JSON. Optional text fields are added only when non-empty. A JSONException
        // anywhere stops the rest of the body from being built, but the post is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cyberSession", params.cyberSession);
            jsonObject.put("token", params.token);
            jsonObject.put("cardType", params.cardType);
            jsonObject.put("channelCode", params.channelCode);
            jsonObject.put("isUseWallet", params.useWallet);//是否使用钱包余额
            jsonObject.put("currencyCode", params.currencyCode);
            jsonObject.put("currencyRate", params.currencyRate);
            jsonObject.put("cardInfo", params.cardInfo);
            jsonObject.put("billingAddress", params.billingAddress);
            jsonObject.put("creditCardRsaStr", params.creditCardRsaStr);//信用卡RSA加密
            jsonObject.put("payuTrccInstallments", params.paymentToken);//payuTRCC分期信息
            jsonObject.put("useNewCard", params.useNewCard);
            jsonObject.put("is3D2", params.is3D2);

            // Nested terminal details sent with every pay request: fixed "app" and "android"
            // labels plus the host app's version name.
            JSONObject userBrowserInfo = new JSONObject();
            userBrowserInfo.put("deviceChannel", "app");
            userBrowserInfo.put("terminalType", "android");
            userBrowserInfo.put("appVersion", HQPay.getAppVersionName());

            jsonObject.put("userBrowserInfo", userBrowserInfo);

            if (!TextUtils.isEmpty(params.lastName)) {
                jsonObject.put("lastName", params.lastName);
            }
            if (!TextUtils.isEmpty(params.telephoneNumber)) {
                jsonObject.put("telephoneNumber", params.telephoneNumber);
            }
            //qiwiTel
            if (!TextUtils.isEmpty(params.qiwiTel)) {
                jsonObject.put("qiwiTel", params.qiwiTel);
            }

            if (params.userInfoDto != null)
                jsonObject.put("userInfo", params.userInfoDto);
            // rsaLength is the length of the encrypted card string, sent as text. For example, a
            // 344-character string is sent as "344".
            if (!StringUtils.isEmpty(params.creditCardRsaStr)) {
                jsonObject.put("rsaLength", params.creditCardRsaStr.length() + "");
            }
            if (!StringUtils.isEmpty(params.worldpayCseData)) {
                jsonObject.put("worldpayCseData", params.worldpayCseData);
            }

            // paySignature and googlePayCbyDto are always attempted; either is dropped when null.
            jsonObject.put("paySignature", params.paySignature);//googlePay签名
            jsonObject.put("googlePayCbyDto", params.googlePayCbyDto);
            if (!StringUtils.isEmpty(params.worldpayAcceptHeader)) {
                jsonObject.put("worldpayAcceptHeader", params.worldpayAcceptHeader);
            }
            if (!StringUtils.isEmpty(params.worldpayUserAgentHeader)) {
                jsonObject.put("worldpayUserAgentHeader", params.worldpayUserAgentHeader);
            }
            if (!StringUtils.isEmpty(params.gcCseData)) {
                jsonObject.put("gcCseData", params.gcCseData);
            }
            //Adyen-加密信用卡
            if (!StringUtils.isEmpty(params.adyenccCardEncrypted)) {
                jsonObject.put("adyenccCardEncrypted", params.adyenccCardEncrypted);
            }
            /*
             * idealIssuerId参数
			 */
            if (!StringUtils.isEmpty(params.idealIssuerId)) {
                jsonObject.put("idealIssuerId", params.idealIssuerId);
            }

            /*
             * ebanx参数
			 */
            if (!StringUtils.isEmpty(params.ebanxCpf)) {
                jsonObject.put("ebanxCpf", params.ebanxCpf);
            }

            if (!StringUtils.isEmpty(params.ebanxCpfType)) {
                jsonObject.put("ebanxCpfType", params.ebanxCpfType);
            }

            // cyberScan is set here first. The tokenisation block below can overwrite it, so these
            // two steps must stay in this order.
            if (!StringUtils.isEmpty(params.cyberScan)) {
                jsonObject.put("cyberScan", params.cyberScan);
            }

            if (!StringUtils.isEmpty(params.ebanxInstallmentId)) {
                jsonObject.put("ebanxInstallmentId", params.ebanxInstallmentId);
            }

            // Paying with a saved card token forces cyberScan to "F", replacing any value put
            // above, and sends no cybersourceCopyOrManual. Without a token,
            // cybersourceCopyOrManual is sent and cyberScan keeps the caller's value.
            if (!StringUtils.isEmpty(params.tokenisation)) {
                jsonObject.put("tokenisation", params.tokenisation);
                //使用卡令牌支付时cyberScan传F
                jsonObject.put("cyberScan", "F");
            } else {
                jsonObject.put("cybersourceCopyOrManual", params.cybersourceCopyOrManual);
            }

            // A count of zero or less is treated as no instalments, and the key is left out.
            if (params.ebanxInstallments > 0) {
                jsonObject.put("ebanxInstallments", params.ebanxInstallments);
            }


            /*
             * pseBankCode参数
			 */
            if (!StringUtils.isEmpty(params.pseBankCode)) {
                jsonObject.put("pseBankCode", params.pseBankCode);
            }

            jsonObject.put("walletAmount", params.walletAmount);
            jsonObject.put("walletPassword", params.walletPassword);

            // FMAgent.onEvent returns a device blackbox string. Only a non-empty string adds both
            // the session and its "android" source label.
            String fmBlackBox = FMAgent.onEvent(context);
            if (!TextUtils.isEmpty(fmBlackBox)) {
                jsonObject.put("zenbedexSession", fmBlackBox);
                jsonObject.put("deviceSessionSource", "android");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parsed PayInfoBean is handed to onPayNotification after loading is dismissed.
        HttpApi.doPost("topay", jsonObject, PayInfoBean.class, new ResultCallback<PayInfoBean>() {
            @Override
            public void onResult(BaseRequest resultObj, PayInfoBean result) {
                ((HQPayBaseActivity) context).dismissLoadingDialog();

                // The channel code goes in as payName and the currency code as payCode, with no
                // callback, so the redirect fallbacks in onPaySuccess and onPayFailure always run.
                PayApi.onPayNotification(context, resultObj, result, params.channelCode, params.currencyCode, null);
            }

            @Override
            public void onError(IOException e) {
                // A transport error resets the page and shows the localized no-network message
                // with true as the second argument, unlike the server-error paths, which pass
                // false.
                e.printStackTrace();
                ((HQPayBaseActivity) context).dismissLoadingDialog();

                resetPayPage(context);
                NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork"));
                // For the two Klarna channel codes only, the network failure is also logged as a
                // Klarna error event with no details.
                if ("ADN_PIT".equals(params.channelCode) || "ADN_KLN".equals(params.channelCode)) {//klanra支付网络错误

                    AppsAnalyticsUtils.klarnaErrorEvent(context, null, params.channelCode);
                }
            }
        });
    }

    public static <T> void onPayNotification(final Context context, BaseRequest resultObj, PayInfoBean result, String payName, String payCode,
                                             Callback<T> callback) {
        // Success needs wrapper code 0, a non-null result, and a result code that is one of the
        // four redirect or afterpay codes. Anything else, including a null result, goes to
        // onPayFailure with payCode as currencyStr.
        if (resultObj.code == 0 && result != null &&
                (result.getCode() == NetCodeUtil.CODE_REDIRECT_URL || result.getCode() == NetCodeUtil.CODE_REDIRECT_IFRAME || result.getCode() == NetCodeUtil.CODE_REDIRECT_HTML || result.getCode() == NetCodeUtil.CODE_AFTERPAY)) {
            onPaySuccess(context, result, payName, callback);
        } else {
            onPayFailure(context, resultObj, result, payName, payCode, callback);
        }
    }

    /**
     * 支付失败处理
     */
    @SuppressWarnings("unchecked")
    public static <T> void onPayFailure(final Context context, BaseRequest resultObj, final PayInfoBean result, String payChannel,
                                        String currencyStr, Callback<T> callback) {
        // Handles a failed pay reply by result code. Every path ends by logging a failure event
        // with status 0 and the wrapper's message and by resetting the pay page. A null result
        // shows only the wrapper's message.
        if (result != null) {
            // When the currency is not supported, the user can pick another one. An empty currency
            // list only shows the server's message.
            if (result.getCode() == NetCodeUtil.CODE_CURRENCY_NOT_SUPPORTED) { //选择货币
                if (result.payChannelCurrencyDtoList.size() > 0) {
                    String[] choiceArr = new String[result.payChannelCurrencyDtoList.size()];
                    for (int ii = 0; ii < result.payChannelCurrencyDtoList.size(); ii++) {
                        PayInfoBean.PayChannelCurrencyInfoDto currencyDto = result.payChannelCurrencyDtoList.get(ii);
                        if (currencyDto != null) {
                            // Each choice reads as code, a space, then sign. For example,
                            // currencyCode "EUR" and currencySign "€" give "EUR €". A null entry
                            // leaves that slot null.
                            choiceArr[ii] = currencyDto.currencyCode + " " + currencyDto.currencySign;//货币符号
                        }
                    }

                    // payChannel is replaced by the matching channel's paymentName
                    // (case-insensitive match on payChannel) for the message. The failure event at
                    // the end then logs that display name too.
                    if (HQPay.getChannelList() != null) {
                        for (PayChannelBean.PayChannelDtoBean itemBean : HQPay.getChannelList()) {//payName
                            if (payChannel.equalsIgnoreCase(itemBean.payChannel)) {
                                payChannel = itemBean.paymentName;
                                break;
                            }
                        }
                    }
                    // The localized template is filled in order with currencyStr and then the
                    // display name of the channel.
                    String message = String.format(LanguageUtil.getString(context, "soa_currencynotallow_an"), currencyStr, payChannel);
                    // Cleared before the dialog opens, so a confirm without any tap does nothing.
                    selectedCurrencyIndex = -1;
                    ChoiceDialogUtil.showSingleChoiceDialog(
                            context,
                            message, choiceArr,
                            -1, // -1默认不选中
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Records the tapped row. Rows follow
                                    // payChannelCurrencyDtoList order, so this index selects the
                                    // same DTO on confirm.
                                    selectedCurrencyIndex = which;
                                }
                            }
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only a confirmed choice changes anything. The chosen
                                    // currency's code, rate, sign, exponent, position and
                                    // converted amount are copied into the shared OrderInfoBean.
                                    if (selectedCurrencyIndex >= 0) {
                                        PayInfoBean.PayChannelCurrencyInfoDto selectedCurrencyBean = result.payChannelCurrencyDtoList.get(selectedCurrencyIndex);
                                        //更换货币
                                        OrderInfoBean orderInfo = HQPay.getOrderInfo();
                                        orderInfo.currencyPosition = selectedCurrencyBean.currencyPosition;//前后
                                        orderInfo.currencyCode = selectedCurrencyBean.currencyCode;
                                        orderInfo.currencyRate = selectedCurrencyBean.currencyRate;
                                        orderInfo.sign = selectedCurrencyBean.currencySign;
                                        orderInfo.exponent = selectedCurrencyBean.exponent;
                                        orderInfo.payCurrencyAmount = selectedCurrencyBean.payCurrencyAmount;

                                        HQPayConfig config = HQPay.getHQConfig();
                                        if (config != null) {
                                            // The number separators go into the config only when
                                            // it exists, while the order fields above are always
                                            // written.
                                            config.thousandSign = selectedCurrencyBean.thousandSign;
                                            config.decimalSign = selectedCurrencyBean.decimalSign;
                                        }
                                        // A broadcast lets the screens redraw amounts in the new
                                        // currency.
                                        BroadcastUtils.sendCurrencyBroadcast(context);
                                    }
                                }
                            }
                    );
                } else {
                    NetCodeUtil.showNetworkMsg(context, false, result.message);
                }
            } else if (result.getCode() == NetCodeUtil.CODE_SET_PASSWORD_TIP) { //去设第一次置密码
                // Wallet password not yet set: only a localized hint is shown.
                NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "soa_setpwtips"));
            } else if (result.getCode() == NetCodeUtil.CODE_WALLET_LOCKED) { //钱包锁定
                NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "soa_walletlock"));
            } else if (result.getCode() == NetCodeUtil.CODE_IDENTIFY_SHOPPER) { //需要指纹认证
                // Same fingerprinting setup as in adyenIdentify, with two extra settings, the SDK
                // channel code and the parent order number. Nothing runs when the config is null.
                HQPayConfig hqPayConfig = HQPay.getHQConfig();

                if (hqPayConfig != null) {
                    AuthInfo authResp = result.authResp;

                    // The stored AuthInfo is replaced, so a later adyenIdentify or adyenChallenge
                    // sends this reply's paySn.
                    hqPayConfig.authInfo = authResp;
                    //动态配置化指纹参数
                    FingerprintConfig adyenConfig = new FingerprintConfig();
                    adyenConfig.context = context;
                    adyenConfig.merchantKey = authResp.directoryServerId;
                    adyenConfig.environmentName = authResp.publicKey;
                    adyenConfig.channelCode = result.channelCodeSdk;
                    adyenConfig.messageVersion = authResp.messageVersion;
                    adyenConfig.parentOrderSn = HQPay.getOrderSn();
                    ConfiguredFingerprintFactory configurableAdyenFactory = new ConfiguredFingerprintFactory(adyenConfig);

                    PlatformManager.getInstance().register(PlatformManager.PlatformType.ADYEN, configurableAdyenFactory);
                    PlatformManager.getInstance().identifyAdyen(context, PlatformManager.PlatformType.ADYEN);
                }
            } else if (result.getCode() == NetCodeUtil.CODE_REDIRECT_SHOPPER) { //缺少指纹，使用默认分析
                //默认adyen指纹
                DefaultFingerprintFactory defaultAdyenFactory = new DefaultFingerprintFactory();
                // Redirect without fingerprint data: the default factory is registered under ADYEN
                // and authorization starts from result.authResp.
                PlatformManager.getInstance().register(PlatformManager.PlatformType.ADYEN, defaultAdyenFactory);
                PlatformManager.getInstance().authorizeAdyen(context, result.authResp);
            } else if (result.getCode() == NetCodeUtil.CODE_CHALLENGE_FAILED) { //发生外部错误
                NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "soa_challengefailed"));
            } else if (result.getCode() == NetCodeUtil.CODE_AUTHENTICATION_FAILED) { //认证失败
                NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "soa_authenticationfailed"));
            } else if (result.getCode() == NetCodeUtil.CODE_AWX_NEED_3DS) { //直接跳转到web
                // When 3DS is needed, the caller's callback gets the first chance. If it returns
                // true, the web step is skipped.
                AuthInfo authResp = result.authResp;
                boolean onResult = false;
                if (callback != null) {
                    onResult = callback.onResult((T) result);
                }
                if (!onResult) {
                    // Otherwise the web activity opens with the redirect URL, the JWT and Bin from
                    // authResp, the channel and the currency text.
                    HQPayAWXRunActivity.startActivity(context, result.redirectUrl, authResp.JWT, authResp.Bin, payChannel, currencyStr);
                }
            } else {
                NetCodeUtil.showNetworkMsg(context, false, result.message);
            }
        } else {
            // A null pay result falls back to the wrapper's message.
            NetCodeUtil.showNetworkMsg(context, false, resultObj.message);
        }
        // Logged after every failure branch, including those that go on to fingerprinting or web
        // steps.
        AppsAnalyticsUtils.payResultEvent(context, 0, resultObj.message, payChannel);

        // Called last, so each screen type gets its controls back whatever branch ran above.
        resetPayPage(context);
    }

    /**
     * 支付成功跳转
     */
    @SuppressWarnings("unchecked")
    public static <T> void onPaySuccess(Context context, PayInfoBean payinfoBean, String payName, Callback<T> callback) {
        // Routes a successful pay reply. A redirect that HQPay.hasResult already accepts ends
        // checkout at once. Otherwise the channel name picks the next screen, each started with
        // request code 1. Channels not named fall to the last branch: a non-null callback can
        // consume the result by returning true, or else the web run activity opens the redirect
        // URL.
        String redirectStr = payinfoBean.getRedirectUrl();
        // An accepted result URL is stored as a PayResultInfo with code 0, a success event with
        // status 1 is logged, and the activity finishes with RESULT_OK.
        if (HQPay.hasResult(redirectStr)) {
            PayResultInfo result = new PayResultInfo();
            result.payResultUrl = redirectStr;
            result.payResultCode = 0;
            HQPayConfig config = HQPay.getHQConfig();
            if (config != null) {
                config.payResultInfo = result;
            }
            AppsAnalyticsUtils.payResultEvent(context, 1, "", payName);
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        } else if ("WP_BEBC".equalsIgnoreCase(payName) && !TextUtils.isEmpty(redirectStr)) {
            //硬广不用webview访问，用系统自带的浏览器
            ((Activity) context).startActivityForResult(HQPayRunActivity.getStartWithDefautBrowserIntent(((Activity) context), redirectStr), 1);
        } else if ("WP_Kon".equalsIgnoreCase(payName)) {
            ((Activity) context).startActivityForResult(HQPayRunActivity.getStartIntent(context, payinfoBean.getRedirectUrl()), 1);
            ((Activity) context).finish();
        } else if ("SQ_ESCC1".equalsIgnoreCase(payName) || "SQ_ESCC2".equalsIgnoreCase(payName)) {
            ((Activity) context).startActivityForResult(HQPaySQ_ESCCActivity.getStartIntent(context, payinfoBean.getRedirectUrl()), 1);
        } else if ("ADN_PIT".equalsIgnoreCase(payName) || "ADN_KLN".equalsIgnoreCase(payName)) {
            // The instalment-change flag is read only from HQPayMainActivity and stays false for
            // any other screen.
            boolean changeKlarnaInstalment = false;

            if (context instanceof HQPayMainActivity) {
                changeKlarnaInstalment = ((HQPayMainActivity) context).changeKlarnaInstalment;
            }

            // paySn and clientToken stay null when authResp is missing, and the checks below then
            // treat the token as empty.
            String paySn = null;
            String clientToken = null;
            AuthInfo authResp = payinfoBean.authResp;

            if (authResp != null) {
                paySn = authResp.paySn;
                clientToken = authResp.clientToken;
            }

            OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
            // Without order info, the currency is passed as an empty string.
            String currencyCode = (orderInfoBean != null) ? orderInfoBean.currencyCode : "";

            // For ADN_PIT, a client token is required. With one, the main screen's tokenHelper is
            // primed (when present) and the Klarna activity starts. Without one, the pay button is
            // refreshed, a Klarna error with the reply text is logged, and a message is shown.
            if ("ADN_PIT".equalsIgnoreCase(payName)) {
                if (!TextUtils.isEmpty(clientToken)) {
                    HQPayMainActivity hqPayMainActivity = null;

                    if (context instanceof HQPayMainActivity) {
                        hqPayMainActivity = ((HQPayMainActivity) context);
                    }
                    if (hqPayMainActivity != null && hqPayMainActivity.tokenHelper != null) {
                        hqPayMainActivity.tokenHelper.withPitParams(paySn, currencyCode, clientToken);
                    }
                    ((Activity) context).startActivityForResult(HQPayKlarnaActivity.getStartIntent(context, "ADN_PIT", paySn, clientToken), 1);
                } else {
                    if (context instanceof HQPayMainActivity) {
                        ((HQPayMainActivity) context).refreshPayButton();
                    }
                    AppsAnalyticsUtils.klarnaErrorEvent(context, payinfoBean.toString(), payName);
                    NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_baiduapifail"));
                }
            } else if ("ADN_KLN".equalsIgnoreCase(payName)) {
                // For ADN_KLN, the token flow runs only when instalments are being changed.
                // Otherwise the plain redirect page opens, as for channels not named.
                if (changeKlarnaInstalment) {
                    if (!TextUtils.isEmpty(clientToken)) {
                        HQPayMainActivity hqPayMainActivity = null;

                        if (context instanceof HQPayMainActivity) {
                            hqPayMainActivity = ((HQPayMainActivity) context);
                        }

                        if (hqPayMainActivity != null && hqPayMainActivity.tokenHelper != null) {
                            hqPayMainActivity.tokenHelper.withKlarnaParams(paySn, currencyCode, clientToken);
                        }
                        ((Activity) context).startActivityForResult(HQPayKlarnaActivity.getStartIntent(context, "ADN_KLN", paySn, clientToken), 1);
                    } else {
                        if (context instanceof HQPayMainActivity) {
                            ((HQPayMainActivity) context).refreshPayButton();
                        }
                        AppsAnalyticsUtils.klarnaErrorEvent(context, payinfoBean.toString(), payName);
                        NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_baiduapifail"));
                    }
                } else {
                    ((Activity) context).startActivityForResult(HQPayRunActivity.getStartIntent(context, payinfoBean.getRedirectUrl()), 1);
                }
            }
        } else if ("APT_PIF".equalsIgnoreCase(payName)) {
            String afterPayToken = payinfoBean.afterPayToken;

            // An empty afterPayToken re-enables the pay button on the main screen and shows a
            // message. A token starts the Afterpay activity with it.
            if (TextUtils.isEmpty(afterPayToken)) {
                HQPayMainActivity hqPayMainActivity = null;

                if (context instanceof HQPayMainActivity) {
                    hqPayMainActivity = ((HQPayMainActivity) context);
                }

                if (hqPayMainActivity != null) {
                    hqPayMainActivity.refreshPayButton();
                }
                NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_baiduapifail"));
            } else {
                ((Activity) context).startActivityForResult(HQPayAfterpayActivity.getStartIntent(context, afterPayToken), 1);
            }
        } else if (callback == null || !callback.onResult((T) payinfoBean)) {
            ((Activity) context).startActivityForResult(HQPayRunActivity.getStartIntent(context, payinfoBean.getRedirectUrl()), 1);
        }
    }

    /**
     * Tells the current screen to restore its state after a failed or cancelled payment. The
     * checks are separate ifs, not else-ifs, so a screen that is an instance of more than one
     * listed type gets every matching refresh. A context of any other type is left untouched.
     */
    private static void resetPayPage(Context context) {
        // The main screen gets both its pay button and its wallet refreshed; the other screens get
        // one refresh each.
        if (context instanceof HQPayMainActivity) {
            ((HQPayMainActivity) context).refreshPayButton();
            ((HQPayMainActivity) context).refreshWallet();
        }
        if (context instanceof HQPayGCActivity) {
            ((HQPayGCActivity) context).refreshWallet();
        }
        if (context instanceof HQPayBoletoActivity) {
            ((HQPayBoletoActivity) context).refreshPayment();
        }
        if (context instanceof HQPayIdealActivity) {
            ((HQPayIdealActivity) context).refreshPayState();
        }
        if (context instanceof HQPayAwxidealActivity) {
            ((HQPayAwxidealActivity) context).refreshOrderState();
        }
        if (context instanceof HQPayAdnBebcActivity) {
            ((HQPayAdnBebcActivity) context).refreshWalletState();
        }
        if (context instanceof HQPayPseActivity) {
            ((HQPayPseActivity) context).refreshOnResume();
        }
        if (context instanceof HQPayEbxSvpgActivity) {
            ((HQPayEbxSvpgActivity) context).refreshWallet();
        }
    }

}
