/*
 * Helpers around a recommendation endpoint with no shared state. buildRecommendParams picks the
 * query fields for a recommendation id. requestRecommend sends them and relays the outcome to the
 * caller's callback. parseDataArray pulls the item array out of a reply that may take either of
 * two shapes. getActivityTag normalises the promotional tag on one goods object, trying several
 * JSON layouts in turn and mapping an alternative tag format onto the same keys.
 */
package com.valvato.app.gearbest.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.GoodsStorage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendUtils {

	/**
	 * Returns the first tag found, or null. The order is "activityTag" as an array, then as a
	 * string holding a JSON array, then as an object. When no result has "text", "activeTags" is
	 * tried instead.
	 */
	public static JSONObject getActivityTag(JSONObject jobjGoods) {
		JSONObject objActivityTag = null;
		JSONArray arrActivityTags = jobjGoods.optJSONArray("activityTag");
		if (arrActivityTags == null) {
			// Covers a reply where the tag array arrives as JSON text; unparsable text is ignored
			// and the object form is tried next.
			String strActivityTags = jobjGoods.optString("activityTag");
			if (!TextUtils.isEmpty(strActivityTags)) {
				try {
					arrActivityTags = new JSONArray(strActivityTags);
				} catch (Exception err) {
				}
			}
		}

		if (arrActivityTags != null && arrActivityTags.length() > 0) {
			objActivityTag = arrActivityTags.optJSONObject(0);
		}

		if (objActivityTag == null) {
			objActivityTag = jobjGoods.optJSONObject("activityTag");
		}

		// A tag without "text" is treated as unusable, so the "activeTags" form can replace it.
		if (objActivityTag == null || !objActivityTag.has("text")) {
			JSONArray acts = jobjGoods.optJSONArray("activeTags");
			JSONObject act;
			// Like "activityTag", "activeTags" may be an array, from which the first element is
			// used, or a single object.
			if (acts != null && acts.length() > 0) {
				act = acts.optJSONObject(0);
			} else {
				act = jobjGoods.optJSONObject("activeTags");
			}
			if (act != null && act.has("title")) {
				try {
					// Copies the fields under the key names an "activityTag" entry uses. This
					// writes into the object held by jobjGoods, so the goods JSON itself gains
					// these keys. optInt yields 0 for a missing or non-numeric showType.
					act.put("label_id", act.optString("id"));
					act.put("type", act.optInt("showType"));
					act.put("img", act.optString("logo"));
					act.put("text", act.optString("title"));
					act.put("color", act.optString("titleColor"));
					act.put("border_color", act.optString("boardColor"));
					act.put("bgColor", act.optString("backgroundColor"));
					act.put("app_url", act.optString("url"));
					objActivityTag = act;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return objActivityTag;
	}

	/**
	 * Always sets recommendId. The other parameters depend on the id, and an id not listed below
	 * gets nothing else. The two product-related ids take identical fields. Category, shop and
	 * brand are put even when null, while goodsSn and goodsSpu are added only when non-empty.
	 */
	public static ArrayMap<String, String> buildRecommendParams(Context context, String recommendId, String tabId,
			String page, String category, String shopCode, String brandCode, String goodsSn, String goodsSpu) {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("recommendId", recommendId);
		if ("1010103".equals(recommendId)) {
			params.put("pageSize", "30");
			params.put("tabId", tabId);
			params.put("page", page);
		} else if ("1020101".equals(recommendId)) {
			params.put("category", category);
			params.put("shopCode", shopCode);
			params.put("brandCode", brandCode);
			if (!TextUtils.isEmpty(goodsSn)) {
				params.put("goodsSn", goodsSn);
			}
			if (!TextUtils.isEmpty(goodsSpu)) {
				params.put("goodsSpu", goodsSpu);
			}
		} else if ("1020102".equals(recommendId)) {
			params.put("category", category);
			params.put("shopCode", shopCode);
			params.put("brandCode", brandCode);
			if (!TextUtils.isEmpty(goodsSn)) {
				params.put("goodsSn", goodsSn);
			}
			if (!TextUtils.isEmpty(goodsSpu)) {
				params.put("goodsSpu", goodsSpu);
			}
		} else if ("1030101".equals(recommendId)) {
			// no extra parameters
		} else if ("1040101".equals(recommendId)) {
			// Joins the category ids of the histories returned for a query of 5 with commas, e.g.
			// ids A, B, C give "A,B,C". No history gives "".
			ArrayList<CategoryInfo> histories = GoodsStorage.getInstance(context).queryCategoryHistories(5);
			StringBuilder builder = new StringBuilder();
			for (CategoryInfo info : histories) {
				// A comma goes only before the second and later ids, so the result has no leading
				// or trailing separator.
				if (builder.length() > 0) {
					builder.append(",");
					builder.append(info.getCategoryId());
				} else {
					builder.append(info.getCategoryId());
				}
			}
			params.put("category", builder.toString());
		}
		return params;
	}

	/**
	 * Accepts {"data":[...]} or {"data":{"result":[...]}}. It returns null for unparsable JSON or
	 * when neither shape is present, so callers must check for null.
	 */
	public static JSONArray parseDataArray(String response) {
		JSONArray dataArr = null;
		try {
			JSONObject jobj = new JSONObject(response);
			dataArr = jobj.optJSONArray("data");
			if (dataArr == null) {
				JSONObject resultObj = jobj.optJSONObject("data");
				if (resultObj != null) {
					dataArr = resultObj.optJSONArray("result");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataArr;
	}

	/**
	 * Sends the parameters to "/recommend" and forwards success and failure unchanged to callback.
	 * The callback may be null, in which case only a failure's status code is logged.
	 */
	public static void requestRecommend(Context context, ArrayMap<String, String> params,
			final ResponseCallback<String> callback) {
		RequestClient requestClient = RequestClient.getInstance(context);
		requestClient.getString("/recommend", params, false, ApiConfig.ApiVersion.API_0_9_5,
				new ResponseCallback<String>() {
					@Override
					public void onFailure(int requestType, @Nullable Object tag, int statusCode,
							@Nullable Exception err) {
						LogUtils.logDebug("getRecommend httpCode " + statusCode);
						if (callback != null) {
							callback.onFailure(requestType, tag, statusCode, err);
						}
					}

					@Override
					public void onSuccess(int requestType, @Nullable Object tag, int statusCode, String response) {
						if (callback != null) {
							callback.onSuccess(requestType, tag, statusCode, response);
						}
					}
				});
	}

}
