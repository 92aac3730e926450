// Stand-in for the TrustDefender device-profiling SDK: the init settings.
package com.dalsalio.TrustDefender;

import android.content.Context;

public class Config {
    String orgId;
    Context context;

    public Config setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public Config setContext(Context context) {
        this.context = context;
        return this;
    }
}
