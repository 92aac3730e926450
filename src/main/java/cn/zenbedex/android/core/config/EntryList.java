package cn.zenbedex.android.core.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EntryList extends JsonNode {

    private List entries = new ArrayList<>();

    public boolean add(String key, String value, int type) {
        return this.entries.add(new KeyValueEntry(this, key, value, type));
    }

    @Override
    public String toJson() {
        JSONArray jSONArray = new JSONArray();
        for (KeyValueEntry entry : (List<KeyValueEntry>) this.entries) {
            jSONArray.put(entry.toJsonObject());
        }
        return jSONArray.toString();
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
            byte k = (byte) (seed ^ '.');
            encryptedData[0] ^= 'c';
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
