// Stand-in for the TrustDefender device-profiling SDK: how a profiling request ended.
package com.dalsalio.TrustDefender;

public enum THMStatusCode {
    THM_NotYet("Not yet"),
    THM_Connection_Error("No profiling server is reachable");

    private final String desc;

    THMStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
