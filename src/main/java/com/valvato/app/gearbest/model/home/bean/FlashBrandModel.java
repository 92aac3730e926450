/*
 * Holds brand sale data: a banner string, on-sale and coming-soon lists, a coming start time, and
 * a server time. setServerTime saves the server value together with the device clock at that
 * moment. getServerCurrentTime then moves the server time forward by the device time elapsed
 * since.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.List;

public class FlashBrandModel implements Serializable {
    /**
     * A String, unlike the long server times, so any comparison with serverTime needs parsing by
     * the caller.
     */
    private String comingStartTime;

    private String bannerUri;

    private List<OnSalesDataModel> onSaleList;

    private List<OnSalesDataModel> comingSoonList;

    private long serverTime;
    /**
     * Holds device milliseconds captured in setServerTime, not a value from the server.
     */
    private long serverCurrentTime;

    public String getBannerUri() {
        return bannerUri;
    }

    public List<OnSalesDataModel> getComingSoonList() {
        return comingSoonList;
    }

    public String getComingStartTime() {
        return comingStartTime;
    }

    public List<OnSalesDataModel> getOnSaleList() {
        return onSaleList;
    }

    /**
     * Treats serverTime as seconds and adds the whole seconds elapsed on the device clock. For
     * example, serverTime 1000 set at device millis 50000 and read at 53500 gives 1000 + 3500/1000
     * = 1003, since integer division drops the 500 ms. If setServerTime never ran,
     * serverCurrentTime is 0 and the full device millis divided by 1000 is added.
     */
    public long getServerCurrentTime() {
        return getServerTime()+(System.currentTimeMillis()-serverCurrentTime)/1000;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setBannerUri(String bannerUri) {
        this.bannerUri = bannerUri;
    }

    public void setComingSoonList(List<OnSalesDataModel> comingSoonList) {
        this.comingSoonList = comingSoonList;
    }

    public void setComingStartTime(String comingStartTime) {
        this.comingStartTime = comingStartTime;
    }

    public void setOnSaleList(List<OnSalesDataModel> onSaleList) {
        this.onSaleList = onSaleList;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        // Captures the device clock in the same call, so the elapsed-time base always matches the
        // latest serverTime.
        this.serverCurrentTime=System.currentTimeMillis();
    }


}
