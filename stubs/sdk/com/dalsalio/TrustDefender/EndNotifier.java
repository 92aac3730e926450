// Stand-in for the TrustDefender device-profiling SDK: told when a profiling request ends.
package com.dalsalio.TrustDefender;

public interface EndNotifier {
    void complete(Profile.Result result);
}
