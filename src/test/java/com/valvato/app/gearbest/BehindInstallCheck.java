package com.valvato.app.gearbest;

import android.content.Context;

import com.valvato.app.gearbest.util.AppSignatureChecker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Tests only: answers the app's install check as a genuine install, so that a test begins behind
 * it. The app's own check stays as it is; StartTest shows where the plain start stops.
 */
@Implements(AppSignatureChecker.class)
public class BehindInstallCheck {
    @Implementation
    public static boolean isGenuineInstall(Context context) {
        return true;
    }
}
