package cn.zenbedex.android.core.device;

public class StringTable {
    private static final String firstKey = decodeString("", 75);
    private static final StringTable INSTANCE = new StringTable();
    private static final String secondKey = decodeString("", 122);
    private String label = null;
    private String value = null;

    private StringTable() {
    }

    public static StringTable getInstance() {
        return INSTANCE;
    }

    public String getValue() {
        return this.value;
    }

    // Hex-decodes the input, then undoes an XOR chained over the previous encoded byte.
    public static String decodeString(String rawValue, int seed) {
        try {
            int len = rawValue.length() / 2;
            char[] chars = rawValue.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[(i * 2) + 1]));
            }
            byte key = (byte) (seed ^ 100);
            data[0] ^= 89;
            byte prev = data[0];
            int k = 1;
            while (k < len) {
                byte encoded = data[k];
                data[k] = (byte) (prev ^ data[k] ^ key);
                k++;
                prev = encoded;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
