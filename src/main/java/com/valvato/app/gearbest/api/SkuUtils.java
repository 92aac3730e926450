/*
 * Provides a discount-percent calculation and an availability lookup for SKU and warehouse pairs.
 * The lookup reads the endpoint URL, token, version and pipeline from stored preferences and posts
 * a JSON filter that pairs each SKU with its warehouse code. It keeps reply entries with a
 * positive display price. The callback runs only when at least one entry is kept; bad input, a
 * missing URL, a failed request or no priced entries end without any call.
 */
package com.valvato.app.gearbest.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkuUtils {
    /** Discount percent */
    public static int discountPercent(String marketPriceStr, String priceStr) {
        // Stays 0 when either string is null or not a number, since the parse exception is caught.
        int row = 0;
        try {
            // Computes (market - price) * 100 / market, rounded. E.g. "80" and "59.99" give 20.01
            // * 100 / 80 = 25.0125, so 25; a price above market gives a negative value. A market
            // of "0" throws nothing, and Math.round turns the resulting infinity or NaN into an
            // int extreme or 0.
            row = Math.round(
                    (float) ((Double.valueOf(marketPriceStr) - Double.valueOf(priceStr)) * 100.0d / Double
                            .valueOf(marketPriceStr)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    public static void querySkuAvailability(final Context context, final ArrayList<String> skuIds,
            final ArrayList<String> whCodes, final SkuListCallback callback) {
        int skuCnt = skuIds == null ? 0 : skuIds.size();
        int whCnt = whCodes == null ? 0 : whCodes.size();
        // Ids and codes are paired by index, so both lists must be non-empty and equally long;
        // otherwise the method returns without calling back.
        if (skuCnt == 0 || whCnt == 0 || skuCnt != whCnt)
            return;

        String esInfoUrl = AppPrefs.getStringPrefWithDefault(context, AppPrefs.esInfoUrl, "");
        if (TextUtils.isEmpty(esInfoUrl))
            return;

        String token = AppPrefs.getStringPrefWithDefault(context, AppPrefs.esInfoToken, "");
        String version = AppPrefs.getStringPrefWithDefault(context, AppPrefs.esInfoVer, "");

        // The pipeline value, "GB" when unset, is sent as the request's domain.
        String pipeline = AppPrefs.getStringPrefWithDefault(
                GearbestApplication.getInstance(),
				AppPrefs.pipeline, "GB");
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("domain", pipeline);
            jobj.put("version", version);
            jobj.put("agent", "android");
            jobj.put("accessToken", token);
            jobj.put("language", LanguageUtils.getSavedLanguage(context).getKey());

            JSONArray filters = new JSONArray();
            JSONObject sku = new JSONObject();
            JSONArray skuJsonArr = new JSONArray();
            for (int i = 0; i < skuCnt; i++) {
                // Each filter value joins a SKU id and its warehouse code with "#", e.g. "A" and
                // "B" give "A#B".
                skuJsonArr.put(skuIds.get(i) + "#" + whCodes.get(i));
            }
            sku.put("field", "skuId");
            sku.put("values", skuJsonArr);
            filters.put(sku);

            jobj.put("filters", filters);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestClient client = RequestClient.getInstance(context);
        client.postJson(esInfoUrl, jobj, false, new ResponseCallback<String>() {

            @Override
            public void onFailure(int requestType, @Nullable Object tag, int statusCode, @Nullable Exception err) {
            }

            @Override
            public void onSuccess(int requestType, @Nullable Object tag, int statusCode, String response) {
                ArrayList<SkuInfo> allInfos = new ArrayList<>();
                try {
                    JSONObject rspJobj = new JSONObject(response);
                    JSONArray dataArr = rspJobj.optJSONArray("data");
                    if (dataArr != null) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject skuJson = dataArr.optJSONObject(i);
                            SkuInfo info = new SkuInfo();
                            // A null array element makes skuJson null, and the resulting exception
                            // ends parsing, keeping entries already collected.
                            String skuId = skuJson.optString("skuId").trim();
                            String vWhCode = skuJson.optString("vWhCode").trim();
                            String displayPrice = skuJson.optString("displayPrice").trim();
                            // The "null", length and sign checks are short-circuited in this order
                            // so Double.valueOf never sees the "null" text optString returns for
                            // JSON null, or an empty string. Other non-numeric text throws and
                            // ends the loop, keeping earlier matches.
                            boolean hasAvailability = !"null".equals(displayPrice) && displayPrice.length() > 0
                                    && Double.valueOf(displayPrice) > 0;
                            if (hasAvailability) {
                                info.setSkuId(skuId);
                                info.setWarehouseCode(vWhCode);
                                info.setDisplayPrice(displayPrice);

                                allInfos.add(info);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty result is not reported, so callers get no call at all when nothing is
                // available.
                if (callback != null && allInfos.size() > 0) {
                    callback.onSkuListLoaded(allInfos);
                }
            }
        });
    }
}
