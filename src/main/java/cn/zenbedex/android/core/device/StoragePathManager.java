package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.shell.common.HelperJNI;

public class StoragePathManager {

    private static final String storageSubdir = decodeString("", 65);

    private String cachedPath = null;

    private static final StoragePathManager instance = new StoragePathManager();

    private StoragePathManager() {
    }

    private String resolvePath(Context context) {
        return readStoragePath();
    }

    public static StoragePathManager getInstance() {
        return instance;
    }

    private static String readStoragePath() {
        String s = decodeString("", 73);
        if ("".equals(Environment.getExternalStorageState())) {

            s = Environment.getExternalStorageDirectory().getAbsolutePath();


        }
        s = HelperJNI.tdread(s, 15,0);
        return s;
    }

    public String getPath(Context context) {
        if (context == null) {
            return null;
        }

        if (cachedPath == null) {
            cachedPath = resolvePath(context);
        }

        return cachedPath;
    }

    public void setCachedPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        cachedPath = path;
    }

    public static String decodeString(String str, int n) {
        String defValue = "";
        try {
            int i = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[i];
            for (int x = 0; x < i; x++) {
                bytes[x] = (byte) ("".indexOf(chars[x * 2]) << 4 | "".indexOf(chars[(x * 2) + 1]));
            }
            byte b = (byte) (n ^ 64);
            bytes[0] = (byte) (bytes[0] ^ 41);
            byte b2 = bytes[0];
            for (int b3 = 1; b3 < i; b3++) {
                byte b4 = bytes[b3];
                bytes[b3] = (byte) ((bytes[b3] ^ b2) ^ b);
                b2 = b4;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }


}
