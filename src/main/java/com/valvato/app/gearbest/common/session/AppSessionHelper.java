package com.valvato.app.gearbest.common.session;

import android.content.Context;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.support.storage.AppPrefs;

/**
 * The server session id ("session_id") that requests carry; an empty id makes the next login or
 * cart request fetch a new one.
 */
public class AppSessionHelper {

    /** Takes up the session id saved by an earlier run. */
    public static void init() {
        GearbestApplication app = GearbestApplication.getInstance();
        app.setSession_id(AppPrefs.getStringPrefWithDefault(app, "session_id", ""));
    }

    /** Drops the session after the signed-in user changed. */
    public static void resetSession(Context context) {
        AppPrefs.saveStringPref(context, "session_id", "");
        GearbestApplication.getInstance().setSession_id("");
    }
}
