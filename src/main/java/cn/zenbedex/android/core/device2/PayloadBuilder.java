package cn.zenbedex.android.core.device2;

import android.text.TextUtils;

import cn.zenbedex.android.core.DeviceConstants;
import cn.zenbedex.android.core.DeviceProfiler;
import cn.zenbedex.android.core.annotation.MemberAlias;
import cn.zenbedex.android.core.config.ConfigSnapshot;
import cn.zenbedex.android.core.config.HookProbe;
import cn.zenbedex.android.core.config.JsonNode;
import cn.zenbedex.android.core.config.Payload;
import cn.zenbedex.android.core.crypto.ConstantsDecoder;
import cn.zenbedex.android.core.settings.SdkConfig;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {

    public static final String valueKey = decode("", 112);
    public static final String channelKey = decode("", 121);

    private static final String[] fieldsToDrop = {
            decode("", 60), decode("", 91),
            decode("", 124), decode("", 30),
            decode("", 91), decode("", 21),
            decode("", 30), decode("", 38)
    };

    private static final String[] fieldsToTrim = {
            decode("", 80), decode("", 41),
            decode("", 55), decode("", 60),
            decode("", 16), decode("", 32),
            decode("", 78), decode("", 2),
            decode("", 57), decode("", 83),
            decode("", 126), decode("", 52),
            decode("", 51), decode("", 54),
            decode("", 53)
    };

    public static byte[] buildPayload(ConfigSnapshot input, String channel, int maxLength)
            throws IllegalAccessException, JSONException, UnsupportedEncodingException {

        JSONObject output = new JSONObject();
        JSONObject errorInfo = new JSONObject();

        for (Field field : input.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(MemberAlias.class)) {
                field.setAccessible(true);
                MemberAlias ma = field.getAnnotation(MemberAlias.class);

                Payload payload = (Payload) field.get(input);
                if (payload == null) {
                    output.put(ma.value(), "");

                } else if (!payload.enabled) {

                    if (!StringHelper.isEmpty(payload.name)) {
                        errorInfo.put(ma.value(), payload.name);
                    }

                } else if (payload.value instanceof JsonNode) {
                    String tmp = ((JsonNode) payload.value).toJson();
                    if (tmp != null) {
                        output.put(ma.value(), tmp);
                    }

                } else if (payload.value instanceof String) {
                    output.put(ma.value(), payload.value);

                } else if (payload.value instanceof Map) {
                    Map map = (Map) payload.value;
                    String channelValue = (String) map.get(channelKey);
                    String defaultValue = (String) ((Map) payload.value).get(valueKey);
                    output.put(ma.value(), channel.equals(channelKey)
                            ? channelValue : defaultValue);

                } else if (payload.value != null) {
                    output.put(ma.value(), payload.value);
                }
            }
        }

        long int_prev_run_time = output.optInt(decode("", 78));
        long long_prev_run_time = output.optLong(decode("", 3));
        if (long_prev_run_time != 0L) {
            output.put(decode("", 18), int_prev_run_time ^ long_prev_run_time);
        }

        output.put(decode("", 55), HookProbe.hookFindings);
        HookProbe.hookFindings = "";
        errorInfo.put(decode("", 64), CollectorError.getErrorMsg());
        output.put(decode("", 60), errorInfo.toString());
        String inConfig = output.toString();

        if (channel.equals(channelKey)) {
            output.put(decode("", 109), DeviceProfiler.requestId);
            output.put(decode("", 113), SdkConfig.partnerCode);
            return trimToLimit(output, maxLength).getBytes(decode("", 99));
        }

        DeviceConstants.sessionKey = ConstantsDecoder.decodeConstant(36);
        HelperJNI.exprot(2, 0);

        BoxUtil.stamp = System.currentTimeMillis();
        String inStamp = BoxUtil.stamp + DeviceConstants.stampSuffix;

        String a = inStamp + decode("", 87) + (inStamp.length() + 1);

        inConfig += a;
        return inConfig.getBytes(decode("", 16));
    }

    private static String trimToLimit(JSONObject in, int maxLength) throws JSONException {
        // Character budget derived from the byte limit, never below 1024
        int charLimit = maxLength * 3 / 4;
        if (charLimit < 1024)
            charLimit = 1024;
        else {
            charLimit = (int) (((charLimit - 1024) * 3 / 4 - 16) / 0.7);
            if (charLimit < 1024)
                charLimit = 1024;
        }

        if (in.toString().length() < charLimit)
            return in.toString();

        Iterator<String> keys = in.keys();
        List<String> keyList = new ArrayList<String>();
        while (keys.hasNext()) {
            keyList.add(keys.next());
        }

        for (int i = 0; i < fieldsToTrim.length; i++) {
            if (keyList.contains(fieldsToTrim[i])) {
                in.remove(fieldsToTrim[i]);
            }

            if (in.toString().length() < charLimit) {
                return in.toString();
            }
        }

        for (int i = 0; i < fieldsToDrop.length; i++) {
            String key = fieldsToDrop[i];

            if (in.toString().length() < charLimit) {
                break;
            }

            if (keyList.contains(key)) {
                if (decode("", 3).equals(key)) {
                    JSONArray ja = new JSONArray(in.getString(key));
                    ja = takeFirst(ja, 3);
                    in.put(key, ja.toString());

                } else if (decode("", 43).equals(key)) {
                    String value = in.getString(key);
                    if (value.contains(decode("", 44))) {
                        String[] strs = value.trim().split(decode("", 115));
                        JSONArray ja1 = new JSONArray(strs[0] + decode("", 64));
                        JSONArray ja2 = new JSONArray(decode("", 48) + strs[1]);
                        ja1 = takeFirst(ja1, 1);
                        ja2 = takeFirst(ja2, 1);
                        in.put(key, ja1.toString() + decode("", 14) + ja2.toString());

                    } else {
                        JSONArray ja = new JSONArray(in.getString(key));
                        ja = takeFirst(ja, 1);
                        in.put(key, ja.toString());
                    }

                } else if (decode("", 50).equals(key)) {
                    trimField(in, key);

                } else {
                    in.put(key, "");
                }
            }
        }

        return in.toString();
    }

    private static void trimField(JSONObject in, String key) throws JSONException {
        String str = in.getString(key);
        if (TextUtils.isEmpty(str)) {
            in.remove(key);
            return;
        }

        String[] strs = str.split(decode("", 74));
        int nonEmpty = 0;
        int end = 0;
        int kept = 0;
        for (int i = 0; i < strs.length; ++i) {
            if (!"".equals(strs[i])) {
                nonEmpty++;
                kept += strs[i].length();
                end = kept + i;
                if (nonEmpty == 3) {
                    break;
                }
            }
        }

        if (nonEmpty == 0) {
            in.remove(key);
            return;
        }

        str = str.substring(0, end);
        in.put(key, str);
    }

    private static JSONArray takeFirst(JSONArray in, int n) throws JSONException {
        JSONArray ja = new JSONArray();
        int length = in.length();
        for (int i = 0; i < length; i++) {
            if (i < n) {
                ja.put(in.get(i));
            }
        }

        return ja;
    }

    // Hex-decodes the input, then undoes the chained XOR with a fixed key.
    public static String decode(String in, int r) {
        try {
            int n = in.length() / 2;
            char[] ach = in.toCharArray();
            byte[] a = new byte[n];
            for (int i = 0; i < n; i++) {
                a[i] = (byte) ("".indexOf(ach[2 * i]) << 4
                        | "".indexOf(ach[2 * i + 1]));
            }
            byte k = (byte) (r ^ 66);
            a[0] ^= 98;
            byte prev = a[0];
            for (int i = 1; i < n; i++) {
                byte temp = a[i];
                a[i] = (byte) (prev ^ a[i] ^ k);
                prev = temp;
            }
            return new String(a, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
