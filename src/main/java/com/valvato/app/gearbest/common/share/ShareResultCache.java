package com.valvato.app.gearbest.common.share;

/**
 * The latest share result as {result, platform}, for a web page that waits for it.
 */
public class ShareResultCache {
    private static String[] latest;

    /** Null while no share result is known. */
    public static synchronized String[] getLatest() {
        return latest;
    }
}
