package cn.zenbedex.android.core.device2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageOrSsidChecker {
    private static final String targetPackage = decode("", 89);
    private static final String markerText = decode("", 115);

    public static boolean isTargetPresent(PackageManager packageManager, String str) {
        return SystemInfoUtils.getPackageInfoOrNull(packageManager, targetPackage) != null || (!TextUtils.isEmpty(str) && str.contains(markerText));
    }

    // Decodes a hex string whose bytes are chained with XOR
    public static String decode(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] toCharArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                bArr[i2] = (byte) (("".indexOf(toCharArray[i2 * 2]) << 4) | "".indexOf(toCharArray[(i2 * 2) + 1]));
            }
            byte b = (byte) (i ^ 105);
            byte b2 = (byte) (bArr[0] ^ 90);
            byte b3 = b2;
            bArr[0] = b2;
            for (i = 1; i < length; i++) {
                byte b4 = bArr[i];
                b3 = (byte) ((bArr[i] ^ b3) ^ b);
                bArr[i] = b3;
                b3 = b4;
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
