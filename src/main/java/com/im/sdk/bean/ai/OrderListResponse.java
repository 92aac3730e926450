package com.im.sdk.bean.ai;

import java.util.List;

public class OrderListResponse {
    public String titleApp;
    public List<OrderBean> orderNoList;
}
