/*
 * Receives the SKUs that SkuUtils.querySkuAvailability found priced above zero.
 */
package com.valvato.app.gearbest.api;

import java.util.ArrayList;

public interface SkuListCallback {

    void onSkuListLoaded(ArrayList<SkuInfo> skuInfos);
}
