/*
 * Records one scan history entry as a date string and a URL in public fields, filled by the
 * constructor or directly.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * 首页扫一扫历史记录
 */
public class ScanHistoryModel implements Serializable {

    public String date;
    public String url;

    public ScanHistoryModel(String date, String url) {
        this.date = date;
        this.url = url;
    }

    public ScanHistoryModel() {
    }

}
