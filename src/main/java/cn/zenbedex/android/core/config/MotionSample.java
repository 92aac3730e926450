package cn.zenbedex.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionSample extends JsonNode {
    private static final String keyFirst = decodeString("", 47);
    private static final String keySecond = decodeString("", 77);
    private JSONObject values = new JSONObject();
    private JSONObject extras;

    public void put(float x, float y, float z) {
        try {
            this.values.put(decodeString("", 96), (double) x);
            this.values.put(decodeString("", 121), (double) y);
            this.values.put(decodeString("", 98), (double) z);
        } catch (JSONException e) {
        }
    }

    @Override
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(keyFirst, this.extras);
            jSONObject.put(keySecond, this.values);
            return jSONObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    // Hex-decodes the input, then undoes an XOR chained over the previous encoded byte.
    public static String decodeString(String str, int seed) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] encryptedData = new byte[len];
            for (int i = 0; i < len; i++) {
                encryptedData[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[(i * 2) + 1]));
            }
            byte k = (byte) (seed ^ 'l');
            encryptedData[0] ^= 'O';
            byte x = encryptedData[0];

            for (int i = 1; i < len; i++) {
                byte val = encryptedData[i];
                encryptedData[i] = (byte) (x ^ val ^ k);
                x = val;
            }

            return new String(encryptedData, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
