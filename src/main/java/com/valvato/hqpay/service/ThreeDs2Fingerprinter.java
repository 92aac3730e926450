/*
 * Wraps the ThreeDS2Service singleton for one payment: the config constructor initializes the SDK
 * and opens a Transaction, which getDeviceFingerprint and authenticate then share.
 * getDeviceFingerprint extracts authentication parameters from that transaction, authenticate runs
 * a challenge on it through ChallengeHandler, and redirectThreeDs1 hands 3DS1 data to
 * ThreeDs1Launcher. Both SDK-using methods call initSdk again when no transaction is open. release
 * closes the transaction, cleans up the SDK and drops the config.
 */
package com.valvato.hqpay.service;

import android.content.Context;

import com.adyen.threeds2.ThreeDS2Service;
import com.adyen.threeds2.Transaction;
import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.exception.SDKNotInitializedException;
import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;
import com.valvato.hqpay.model.AuthInfo;
import com.valvato.hqpay.challenge.ChallengeHandler;
import com.valvato.hqpay.fingerprint.BaseFingerprintData;
import com.valvato.hqpay.fingerprint.FingerprintDataExtractor;
import com.valvato.hqpay.threeds1.ThreeDs1Launcher;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;

import java.util.HashMap;

public class ThreeDs2Fingerprinter implements FingerprintProvider<AuthInfo, AuthInfo> {
    private FingerprintConfig config;
    private Transaction transaction;

    public ThreeDs2Fingerprinter(FingerprintConfig config) {
        this.config = config;
        initSdk();
    }

    public ThreeDs2Fingerprinter() {
    }

    /**
     * Swallows every exception from cleanup, so release always reaches the step that clears
     * config.
     */
    private void cleanupSdk() {
        try {
            ThreeDS2Service.INSTANCE.cleanup(config.context);
        } catch (Exception ignored) {
        }
    }

    private void closeTransaction() {
        if (null != transaction) {
            transaction.close();
            transaction = null;
        }
    }

    /**
     * Initializes with the application context, not the Activity. If the singleton service is
     * already initialized, the exception is printed and a new transaction is still created. If
     * creation throws SDKNotInitializedException, transaction stays null.
     */
    private void initSdk() {
        ConfigParameters configParameters = new AdyenConfigParameters.Builder(config.merchantKey, config.environmentName).build();
        try {
            ThreeDS2Service.INSTANCE.initialize(config.context.getApplicationContext(), configParameters, null, null);
        } catch (SDKAlreadyInitializedException e) {
            e.printStackTrace();
        }

        try {
            String messageVersion = config.messageVersion;
            if (null == messageVersion) {
                // A null config.messageVersion falls back to 2.1.0; a non-null value is passed as
                // given.
                messageVersion = "2.1.0";
            }
            transaction = ThreeDS2Service.INSTANCE.createTransaction(null, messageVersion);
        } catch (SDKNotInitializedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseFingerprintData getDeviceFingerprint() {
        if (null == transaction) {
            initSdk();
        }
        // One map serves both events: only actionCode changes afterwards, so the response event
        // also carries responseStatus 1 and the same channel and order fields.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("actionCode", "requestThirdSdk");
        eventMap.put("actionValue", "deviceFingerPrint");
        eventMap.put("channelCode", config.channelCode);
        eventMap.put("parentOrderSn", config.parentOrderSn);
        eventMap.put("responseStatus", 1);
        AppsAnalyticsUtils.simpleEvent(config.context,eventMap);
        BaseFingerprintData fingerprintData = new FingerprintDataExtractor().extract(transaction);
        // Logged only after extract returns; if extraction throws, the request event has no
        // matching response.
        eventMap.put("actionCode", "responseThirdSdk");
        AppsAnalyticsUtils.simpleEvent(config.context,eventMap);
        return fingerprintData;
    }

    @Override
    public void authenticate(AuthInfo authInfo) {
        if (null == transaction) {
            initSdk();
        }
        ChallengeHandler challengeHandler = new ChallengeHandler(config, authInfo);
        challengeHandler.startChallenge(transaction);
    }

    @Override
    public void redirectThreeDs1(Context context, AuthInfo payload) {
        new ThreeDs1Launcher().launch(context, payload);
    }

    @Override
    public void release() {
        // Closes the transaction before SDK cleanup, and clears config last because cleanupSdk
        // still reads config.context.
        closeTransaction();
        cleanupSdk();
        config = null;
    }
}
