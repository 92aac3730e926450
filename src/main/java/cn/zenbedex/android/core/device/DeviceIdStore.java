package cn.zenbedex.android.core.device;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.device2.PrefsHelper;

public class DeviceIdStore {
    private static final String prefKey = decodeString("", 23);
    private static final String threadName = decodeString("", 116);
    private static final DeviceIdStore instance = new DeviceIdStore();
    String deviceId = null;

    private DeviceIdStore() {
    }

    private void saveAsync(String id, Context context) {
        if (!TextUtils.isEmpty(id)) {
            Thread thread = new Thread(new SaveTask(this, context));
            thread.setName(decodeString("", 28));
            thread.start();
        }
    }

    // Lets SaveTask reach the private writer.
    static void persist(Context context, String id) {
        writeStoredId(context, id);
    }

    public static DeviceIdStore getInstance() {
        return instance;
    }

    public String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        if (this.deviceId == null) {
            this.deviceId = readStoredId(context);
        }
        return this.deviceId;
    }

    private static String readStoredId(Context context) {
        String value = (String) PrefsHelper.getDefaultValue(context, prefKey, (Object) "");
        if (value.equals("")) {
            value = null;
        }
        return value;
    }

    private static void writeStoredId(Context context, String id) {
        PrefsHelper.saveDefaultValue(context, prefKey, id);
    }

    public void setDeviceId(String id, Context context) {
        if (!TextUtils.isEmpty(id)) {
            this.deviceId = id;
            saveAsync(id, context);
        }
    }

    // Hex-decodes the input, then XORs each byte with its predecessor and a key derived from salt.
    public static String decodeString(String encoded, int salt) {
        try {
            byte[] bytes = new byte[(encoded.length() / 2)];
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                int pos = i * 2;
                bytes[i] = (byte) ((((byte) "".indexOf(chars[pos])) << 4) | ((byte) "".indexOf(chars[pos + 1])));
            }
            byte key = (byte) (salt ^ 31);
            bytes[0] = (byte) (bytes[0] ^ 50);
            byte previous = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (previous ^ (bytes[i] ^ key));
                previous = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
