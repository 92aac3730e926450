/*
 * Callback that merges a received map into the shared attribution map and hands it on, or reports
 * an error string to the static listener, after first writing the map as JSON through the library
 * while the weakly held context is alive.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b {
	private AppsFlyerLib ॱ;
	private Map ˏ;
	private WeakReference ˋ;

	AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference reference) {
		this.ॱ = lib;
		this.ˏ = map;
		this.ˋ = reference;
	}

	/**
	 * Skips the write once the context has been collected; otherwise the whole map becomes JSON
	 * text stored under the key deeplinkAttribution.
	 */
	private void ˋ(Map<String, String> map) {
		if (this.ˋ.get() != null) {
			String json = (new JSONObject(map)).toString();
			AppsFlyerLib.access$7900((Context)this.ˋ.get(), "deeplinkAttribution", json);
		}

	}

	@Override
	public final void ॱ(String error) {
		// With no listener registered, nothing happens at all, not even the write.
		if (AppsFlyerLib.ˏॱ != null) {
			this.ˋ(this.ˏ);
			AppsFlyerLib.ˏॱ.onAttributionFailure(error);
		}

	}

	@Override
	public final void ॱ(Map map) {
		Iterator iterator = map.keySet().iterator();

		while(iterator.hasNext()) {
			String key = (String)iterator.next();
			this.ˏ.put(key, map.get(key));
		}

		this.ˋ(this.ˏ);
		AppsFlyerLib.access$8400(this.ˏ);
	}
}
