/*
 * Shared static Vector lists for SDK tracking beans (product-view and goods-track entries, plus an
 * untyped list), created once when the class loads and visible to every caller in the process.
 * Vector synchronizes each single call, so individual adds and removes from different threads do
 * not interleave.
 */
package com.valvato.app.gearbest.analytics;

import com.valvato.app.gearbest.support.sdks.bean.GoodsTrackBean;
import com.valvato.app.gearbest.support.sdks.bean.PendingSkuView;

import java.util.Vector;

public class SdkBeanRegistry {

    public static Vector<PendingSkuView> pendingSasBeans;

    public static Vector<?> otherBeans;

    public static Vector<PendingSkuView> sentSasBeans;

    public static Vector<GoodsTrackBean> pendingBeans;

    public static Vector<GoodsTrackBean> sentBeans;

    static {
        pendingSasBeans = new Vector<PendingSkuView>();
        sentSasBeans = new Vector<PendingSkuView>();
        pendingBeans = new Vector<GoodsTrackBean>();
        sentBeans = new Vector<GoodsTrackBean>();
        otherBeans = new Vector<Object>();
    }

}
