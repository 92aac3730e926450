// Stand-in for the TrustDefender device-profiling SDK: the options of one profiling request.
package com.dalsalio.TrustDefender;

public class ProfilingOptions {
    String sessionId;

    public ProfilingOptions setSessionID(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
