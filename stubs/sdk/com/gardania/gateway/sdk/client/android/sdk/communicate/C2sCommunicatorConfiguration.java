// Stand-in for the payment gateway's client SDK: opens a client session from the ids the shop's
// server hands out.
package com.gardania.gateway.sdk.client.android.sdk.communicate;

import com.gardania.gateway.sdk.client.android.sdk.session.GcSession;

import java.security.InvalidParameterException;

public class C2sCommunicatorConfiguration {

    public static GcSession initWithClientSessionId(String clientSessionId, String customerId, String clientApiUrl,
                                                    String assetBaseUrl, boolean environmentIsProduction,
                                                    String appIdentifier) throws InvalidParameterException {
        if (clientSessionId == null || customerId == null || clientApiUrl == null || assetBaseUrl == null) {
            throw new InvalidParameterException("Error creating session, a parameter is null");
        }
        return new GcSession(clientSessionId, customerId);
    }
}
