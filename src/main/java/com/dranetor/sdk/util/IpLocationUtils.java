/*
 * Finds the device's city in three steps. fetchIpFromUrl scrapes the public IP from an HTML page,
 * fetchContent sends that IP to a lookup endpoint with OkHttp, and fetchAndSaveCity chains the two
 * on the background pool, parses the JSON reply and stores its city field in shared preferences.
 * Each step turns failures into an empty string or a swallowed exception, so a failure at any
 * stage only skips the save. isValidIp is a separate dotted-quad IPv4 check.
 */
package com.dranetor.sdk.util;

import android.content.Context;

import com.dranetor.sdk.gla.cache.SharePreCacheManager;
import com.dranetor.sdk.upload.Endpoints;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class IpLocationUtils {
	
	/**请求地址返回结果*/
	public static String fetchContent(String ip){
		
		String content = "";
		try {
			OkHttpClient client = new OkHttpClient(); //okhttp工具
			// The IP is appended to the lookup URL as it is, so an empty IP still sends a request.
			String url = Endpoints.ipLookupUrl+ip;
			Request request = new Request.Builder().url(url).build();
			Response response = client.newCall(request).execute();
			// Any status other than 200 leaves the result as an empty string.
			if (response != null && response.code() == 200) {
				content = response.body().string();
			}
			if (response != null) {
				response.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return content;
	}
	
	/**获取IP归属地的请求*/
	public static void fetchAndSaveCity(Context context) {
		BackgroundExecutor.getInstance().execute(() -> {
			try {
				String content = fetchContent(fetchIpFromUrl(Endpoints.appUrl));
				if (StringUtils.isNotBlank(content)) {
					JSONObject json = new JSONObject(content);
					// optString gives "" when the key is absent; an empty city is not saved, so the
					// earlier value is kept.
					String city = json.optString("city"); //城市信息
					if (StringUtils.isNotBlank(city)) {
						SharePreCacheManager.getInstance(context)
								.save("_loc_city", city);
					}
				}
			} catch (Exception e) {
			}
		});
	}

	/** 读取页面内容，截取"IPMessage"之后到"</span >"之间的IP地址，失败时返回空字符串 */
	public static String fetchIpFromUrl(String url) {
		try {
			URL ipurl = new URL(url);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					ipurl.openStream()));
			StringBuffer sb = new StringBuffer();
			String line = null;
			try {
				while ((line = in.readLine()) != null) {
					sb.append(line + "\r\n");
				}
			} finally {
				in.close();
			}
			String text = sb.toString();
			String key = "IPMessage";
			// Skips the key plus two more characters before the IP. If the key is missing, an
			// empty string is returned.
			int keyIdx = text.indexOf(key);
			if (keyIdx < 0) {
				return "";
			}
			int addIdx = keyIdx + key.length() + 2;
			// 本机IP
			String localIp = text.substring(addIdx, text.indexOf("</span >", addIdx));
			// If "</span >" does not follow, indexOf returns -1, substring throws, and the catch
			// returns "".
			return localIp;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isValidIp(String ip){
		if (StringUtils.isNotBlank(ip)) {
			String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
					"(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
					"(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
					"(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
			return ip.matches(regex);
		}
		return false;
	}
}
