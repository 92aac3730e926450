/*
 * The client session that the card encryption of the GC gateway is set up with.
 */
package com.valvato.hqpay.model;

public class CreateSessionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String clientSessionId;
        private String customerId;
        private String clientApiUrl;
        private String assetUrl;

        public String getClientSessionId() {
            return clientSessionId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getClientApiUrl() {
            return clientApiUrl;
        }

        public String getAssetUrl() {
            return assetUrl;
        }
    }
}
