/*
 * Runs a 3DS2 challenge on an SDK Transaction using identifiers from an AuthInfo, and logs
 * analytics events around it. startChallenge logs a request event, builds ChallengeParameters from
 * the AuthInfo and hands them to transaction.doChallenge together with a receiver. The receiver,
 * or the catch block if doChallenge throws, then logs one response event through reportResponse.
 * Completed and timed-out challenges forward a transaction status to PayApi.adyenChallenge, while
 * errors show a network message instead. The FingerprintConfig supplies the hosting Activity and
 * the channel and order fields copied into every event.
 */
package com.valvato.hqpay.challenge;

import android.app.Activity;
import android.content.Context;

import com.adyen.threeds2.ChallengeStatusReceiver;
import com.adyen.threeds2.CompletionEvent;
import com.adyen.threeds2.ProtocolErrorEvent;
import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.Transaction;
import com.adyen.threeds2.parameters.ChallengeParameters;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.model.AuthInfo;
import com.valvato.hqpay.service.FingerprintConfig;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.NetCodeUtil;

import java.util.HashMap;

public class ChallengeHandler {
    private AuthInfo authInfo;
    /**
     * Copied from config.context at construction; the receiver callbacks use this copy, while
     * reportResponse reads config.context again.
     */
    private Context context;
    private FingerprintConfig config;

    public ChallengeHandler(FingerprintConfig config, AuthInfo authInfo) {
        this.authInfo = authInfo;
        this.config = config;
        this.context = config.context;
    }

    /**
     * When authInfo is null nothing happens, not even the request event; otherwise a request event
     * with responseStatus 1 always comes before the challenge.
     */
    public void startChallenge(Transaction transaction) {
        if (null != authInfo) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("actionCode", "requestThirdSdk");
            eventMap.put("actionValue", "challenge");
            eventMap.put("channelCode", config.channelCode);
            eventMap.put("parentOrderSn", config.parentOrderSn);
            eventMap.put("responseStatus", 1);
            AppsAnalyticsUtils.simpleEvent(config.context,eventMap);

            // Only these four AuthInfo fields feed the challenge; no other AuthInfo field is read
            // here.
            ChallengeParameters challengeParameters = new ChallengeParameters();
            challengeParameters.set3DSServerTransactionID(authInfo.threeDSServerTransID);
            challengeParameters.setAcsTransactionID(authInfo.acsTransID);
            challengeParameters.setAcsRefNumber(authInfo.acsReferenceNumber);
            challengeParameters.setAcsSignedContent(authInfo.acsSignedContent);

            try {
                // config.context must be an Activity, or the cast throws; that ClassCastException
                // lands in the catch below, like any other exception doChallenge throws
                // synchronously.
                transaction.doChallenge((Activity) config.context, challengeParameters, new ChallengeStatusReceiver() {
                    // Guards against a second terminal callback: whichever callback runs first
                    // sets it and later ones return at once, so the receiver logs at most one
                    // response event per challenge.
                    private boolean finished = false;

                    @Override
                    public void completed(CompletionEvent completionEvent) {
                        if (finished) {
                            return;
                        }
                        finished = true;
                        // The SDK's transaction status is passed unchanged to
                        // PayApi.adyenChallenge, and then the response is logged as 1.
                        String status = completionEvent.getTransactionStatus();
                        PayApi.adyenChallenge(context, status);
                        reportResponse(1);
                    }

                    @Override
                    public void cancelled() {
                        if (finished) {
                            return;
                        }
                        // Cancellation logs only the response event; unlike completed and
                        // timedout, it sends nothing to PayApi.
                        finished = true;
                        reportResponse(1);
                    }

                    @Override
                    public void timedout() {
                        if (finished) {
                            return;
                        }
                        finished = true;
                        // A timeout is forwarded as status U, so PayApi receives a status just as
                        // it does on completion.
                        PayApi.adyenChallenge(context, "U");
                        reportResponse(1);
                    }

                    @Override
                    public void protocolError(ProtocolErrorEvent protocolErrorEvent) {
                        if (finished) {
                            return;
                        }
                        finished = true;
                        // Protocol and runtime errors both show the message LanguageUtil returns
                        // for 3ds2sdk_error and log responseStatus 2, without calling PayApi.
                        NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "3ds2sdk_error"));
                        reportResponse(2);
                    }

                    @Override
                    public void runtimeError(RuntimeErrorEvent runtimeErrorEvent) {
                        if (finished) {
                            return;
                        }
                        finished = true;
                        NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "3ds2sdk_error"));
                        reportResponse(2);
                    }
                }, 10);
            } catch (Exception e) {
                // Mirrors the error callbacks, so a failure before the receiver is reached still
                // produces one response event with status 2.
                NetCodeUtil.showNetworkMsg(context, false, LanguageUtil.getString(context, "3ds2sdk_error"));
                reportResponse(2);
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the SDK's challenge response: 1 when the challenge ends, 2 on an error.
     */
    private void reportResponse(int responseStatus) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("actionCode", "responseThirdSdk");
        eventMap.put("actionValue", "challenge");
        eventMap.put("channelCode", config.channelCode);
        eventMap.put("parentOrderSn", config.parentOrderSn);
        eventMap.put("responseStatus", responseStatus);
        AppsAnalyticsUtils.simpleEvent(config.context,eventMap);
    }

}
