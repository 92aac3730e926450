package com.valvato.app.gearbest.core.app;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.support.storage.AppPrefs;

/**
 * Start-up work of the main screen.
 */
public class AppInitializer {

    /** Puts the country list cached by an earlier run into the session, so screens find it at once. */
    public static void initialize() {
        GearbestApplication app = GearbestApplication.getInstance();
        app.getDataIniter().setCountryList(AppPrefs.getCountryList(app));
    }
}
