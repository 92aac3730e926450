package com.im.sdk.bean.ai;

import java.util.List;

public class TrackInfoBean {
    public List<ShipPackage> list;
}
