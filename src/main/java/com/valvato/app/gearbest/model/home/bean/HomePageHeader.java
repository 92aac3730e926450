/*
 * Groups the three header sections of the home page (big banner, round icons and atmosphere
 * banner) and reports whether any of them has something to show.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class HomePageHeader implements Serializable {
    private HomePageBigBanner bigBanner;
    private HomePageRoundIcons roundIcons;
    private HomePageAtmosphereBanner atmosphereBanner;

    public HomePageAtmosphereBanner getAtmosphereBanner() {
        return atmosphereBanner;
    }

    public HomePageBigBanner getBigBanner() {
        return bigBanner;
    }

    public HomePageRoundIcons getRoundIcons() {
        return roundIcons;
    }

    /**
     * Returns false only when all three sections are null or report no data, so one populated
     * section is enough. For example, with bigBanner null, roundIcons empty and atmosphereBanner
     * holding data, the first two tests pass and the third fails, and the method returns true.
     */
    public boolean hasData() {
        if (bigBanner == null || !bigBanner.hasData()) {
            if (roundIcons == null || !roundIcons.hasData()) {
                if (atmosphereBanner == null || !atmosphereBanner.hasData()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setAtmosphereBanner(HomePageAtmosphereBanner atmosphereBanner) {
        this.atmosphereBanner = atmosphereBanner;
    }

    public void setBigBanner(HomePageBigBanner bigBanner) {
        this.bigBanner = bigBanner;
    }

    public void setRoundIcons(HomePageRoundIcons roundIcons) {
        this.roundIcons = roundIcons;
    }
}
