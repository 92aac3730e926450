// Stand-in for the TrustDefender device-profiling SDK: a profiling request's session id and status.
package com.dalsalio.TrustDefender;

public class Profile {

    public static class Result {
        private final String sessionId;
        private final THMStatusCode status;

        Result(String sessionId, THMStatusCode status) {
            this.sessionId = sessionId;
            this.status = status;
        }

        public String getSessionID() {
            return sessionId;
        }

        public THMStatusCode getStatus() {
            return status;
        }
    }
}
