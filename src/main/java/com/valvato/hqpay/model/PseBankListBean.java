/*
 * The banks a PSE payment can go through.
 */
package com.valvato.hqpay.model;

import java.util.List;

public class PseBankListBean {
    public List<PseBankItemBean> pseBankResps;
}
