// Stand-in for the TrustDefender device-profiling SDK: no profiling server is reachable here, so a
// profiling request keeps its session id and ends with a connection error; nothing is collected.
package com.dalsalio.TrustDefender;

public class TrustDefender {
    private static final TrustDefender instance = new TrustDefender();

    public static TrustDefender getInstance() {
        return instance;
    }

    public void init(Config config) {
    }

    public Profile.Result doProfileRequest(ProfilingOptions options, EndNotifier notifier) {
        if (notifier != null) {
            notifier.complete(new Profile.Result(options.sessionId, THMStatusCode.THM_Connection_Error));
        }
        return new Profile.Result(options.sessionId, THMStatusCode.THM_NotYet);
    }
}
