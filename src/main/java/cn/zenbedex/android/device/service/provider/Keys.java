package cn.zenbedex.android.device.service.provider;

public class Keys {
    public static final String CLASS_NAME = revealText("", 69);
    public static final String KEY_FLAG = revealText("", 55);
    public static final String KEY_PRIMARY = revealText("", 108);
    public static final String KEY_SECONDARY = revealText("", 39);
    public static final String KEY_TERTIARY = revealText("", 125);
    public static final String PROVIDER_URI = revealText("", 3);
    public static final String COLUMN_VALUE = revealText("", 22);
    public static final String COLUMN_VERSION = revealText("", 114);

    /**
     * +decode text
     */
    public static String revealText(String encoded, int key) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            String str = "";
            for (int i = 0; i < len; i++) {
                byte high = (byte) (str.indexOf(chars[i * 2]) << 4);
                bytes[i] = (byte) (high | str.indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) ((9 ^ key));
            bytes[0] ^= 0x52;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte cur = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ mask);
                prev = cur;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
