package com.valvato.app.gearbest.model.home.manager;

import android.text.TextUtils;

import com.valvato.app.gearbest.common.config.ApiConfig;

import java.util.Locale;

/**
 * Site helpers for the site tip: the flag picture of a site and the preference key that records
 * the tip of a site as handled.
 */
public class SiteTipManager {

    /**
     * Flag picture of a site under the image domain, e.g. "FR" gives .../flag/fr.png; "" for no
     * site code.
     */
    public static String getFlagUrl(String siteCode) {
        if (TextUtils.isEmpty(siteCode)) {
            return "";
        }
        return ApiConfig.IMAGE_DOMAIN + "/flag/" + siteCode.toLowerCase(Locale.US) + ".png";
    }

    public static String getTipFlagKey(String siteCode) {
        return "prefs_site_tip_flag_" + siteCode;
    }
}
