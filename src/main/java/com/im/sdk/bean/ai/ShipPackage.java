package com.im.sdk.bean.ai;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A parcel of an order. The order answer gives its numbers and dates; the tracking answer gives
 * the track lists (to, from, frist = first vessel, wms = warehouse transfers), merged in by
 * combineField.
 */
public class ShipPackage implements MultiItemEntity {
    public String shippingNumber;
    public String shipDate;
    public String eta;
    public String deadlineDate;
    public String fromCode;
    public String toCode;
    public String trackUrl;
    public String track;
    public List<TrackBean> to;
    public List<TrackBean> from;
    public List<TrackBean> frist;
    public List<TrackBean> wms;

    public String getShippingNumber() {
        return shippingNumber;
    }

    public boolean hasTrackInfo() {
        return (to != null && to.size() > 0) || (from != null && from.size() > 0) || (frist != null && frist.size() > 0);
    }

    /**
     * Takes the tracking fields of the tracking answer's package; the lists are copied, since
     * several packages may take the same one.
     */
    public void combineField(ShipPackage track) {
        this.track = track.track;
        this.fromCode = track.fromCode;
        this.toCode = track.toCode;
        this.trackUrl = track.trackUrl;
        this.to = copy(track.to);
        this.from = copy(track.from);
        this.frist = copy(track.frist);
        this.wms = copy(track.wms);
    }

    private static List<TrackBean> copy(List<TrackBean> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public static class TrackBean implements MultiItemEntity {
        public String status;
        public String ondate;

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
