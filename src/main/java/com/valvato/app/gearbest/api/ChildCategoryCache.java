/*
 * Keeps an in-memory set of category ids, loaded from a stored comma-separated preference or a
 * built-in default list, and refreshes that preference from the server. fetchChildCatIds first
 * reloads the list from storage and then requests the latest ids. On a usable reply it saves them
 * and reloads the list again. containsCatId and loadCatIds share one lock, so a membership check
 * never sees the list while it is being cleared and rebuilt.
 */
package com.valvato.app.gearbest.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildCategoryCache {
	private static ArrayList<String> cachedCatIds = new ArrayList<>();
	private static Object lock = new Object();

	/**
	 * Rebuilds the list from whatever is stored now; called after a new id string is saved.
	 */
	static void refreshCache() {
		loadCatIds();
	}

	public static void fetchChildCatIds() {
		// Loads stored or default ids before the request, so containsCatId can answer while the
		// request is pending or if it fails.
		loadCatIds();
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("cat_id", "11283");
		RequestClient.getInstance(GearbestApplication.getInstance()).getString(
				"index-tab/getChildCatId",
				params,
				false,
				ApiConfig.ApiVersion.API_0_9_5,
				new ResponseCallback<String>() {

					@Override
					public void onFailure(int requestType, @Nullable Object tag, int statusCode,
							@Nullable Exception err) {
					}

					@Override
					public void onSuccess(int requestType, @Nullable Object tag, int statusCode, String response) {
						try {
							// If "data" is absent or not an array, catIds is null; the length call
							// then throws inside the try, and the stored ids stay as they were.
							JSONArray catIds = new JSONObject(response).optJSONArray("data");
							if (catIds.length() > 0) {
								// The array text is flattened to a comma list by stripping
								// brackets. Quotes around values that are JSON strings are
								// removed too, so stored ids are plain.
								String catIdsStr = new JSONObject(response).optString("data").replace("[", "")
										.replace("]", "").replace("\"", "").trim();
								// An array of only empty strings, such as [""], strips to "" and
								// is not saved, so the previous list survives.
								if (catIdsStr.length() > 0) {
									AppPrefs.saveStringPref(GearbestApplication.getInstance(),
											AppPrefs.clothCatIdsV2, catIdsStr);
									// Saving alone does not change the in-memory list; this reload
									// makes containsCatId see the new ids.
									refreshCache();
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Matches by exact string equality against the loaded pieces; ids are not trimmed or parsed as
	 * numbers.
	 */
	public static boolean containsCatId(String catId) {
		synchronized (lock) {
			return cachedCatIds.contains(catId);
		}
	}

	private static void loadCatIds() {
		synchronized (lock) {
			// Clearing and refilling under the same lock as containsCatId keeps readers from
			// seeing an empty or half-filled list.
			cachedCatIds.clear();
			String cachedCatIdsPref = AppPrefs.getStringPrefWithDefault(
					GearbestApplication.getInstance(),
					AppPrefs.clothCatIdsV2,
					"11283,11877,11284,11285,11286,11288,11289,11290,11291,11335,11573,11577,11926,11287,11572,12172,12177,12178,12179,12180,12206,12430,12431,12432,11878,11847,11848,11849,11852,12088,12089,12090,12091,12092,12093,12201,11889,11892,11894,11895,12203,12204,12082,12120,12121,12122,12094,12095,12112,12119,12123,12124,12126,12129,12171,12173,12174,12175,12176,12205,12319,12320,11881,11620,12096,11618,11857,12097,11616,11855,12098,11619,11859,12099,11617,11858,12100,11615,11854,12085,12083,12084,12086,12113,12114,12115,12125,12433,11520,12436,12437,12434,12435,12491,12498,12502,12503,12505,12506,12499,12500,12507,12508,12501");
			// The pref default covers a missing key, and the isEmpty test covers a stored empty
			// string. Both cases fall back to the same built-in list.
			String[] catIds = (TextUtils.isEmpty(cachedCatIdsPref) ? "11283,11877,11284,11285,11286,11288,11289,11290,11291,11335,11573,11577,11926,11287,11572,12172,12177,12178,12179,12180,12206,12430,12431,12432,11878,11847,11848,11849,11852,12088,12089,12090,12091,12092,12093,12201,11889,11892,11894,11895,12203,12204,12082,12120,12121,12122,12094,12095,12112,12119,12123,12124,12126,12129,12171,12173,12174,12175,12176,12205,12319,12320,11881,11620,12096,11618,11857,12097,11616,11855,12098,11619,11859,12099,11617,11858,12100,11615,11854,12085,12083,12084,12086,12113,12114,12115,12125,12433,11520,12436,12437,12434,12435,12491,12498,12502,12503,12505,12506,12499,12500,12507,12508,12501"
					: cachedCatIdsPref).split(",");
			if (catIds != null) {
				for (String catId : catIds) {
					// split keeps empty pieces that are not trailing, e.g. ",a,,b" gives "", "a",
					// "", "b"; this skips them so only real ids are added.
					if (!TextUtils.isEmpty(catId))
						cachedCatIds.add(catId);
				}
			}
		}
	}

}
