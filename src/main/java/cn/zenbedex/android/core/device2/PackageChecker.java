package cn.zenbedex.android.core.device2;

import android.content.pm.PackageManager;

public class PackageChecker {

    private final static String PACKAGE_1 = d("", 17);
    private final static String PACKAGE_2 = d("", 126);
    private final static String PACKAGE_3 = d("", 111);
    private final static String PACKAGE_4 = d("", 48);
    private final static String PACKAGE_5 = d("", 89);

    private final static String[] KNOWN_PACKAGES = {PACKAGE_1, PACKAGE_2, PACKAGE_3, PACKAGE_4, PACKAGE_5};


    // 已知的安装包
    public static boolean hasMinimumPackages(PackageManager packageManager) {
        int knownPackageCount = 0;
        for (String packageName : KNOWN_PACKAGES) {
            if (SystemInfoUtils.getPackageInfoOrNull(packageManager, packageName) != null) {
                knownPackageCount += 1;
            }
        }

        return knownPackageCount >= 3;
    }

    // 十六进制解码后，每个字节与前一个原始字节及 key 异或还原字符串
    public static String d(String encoded, int key) {
        try {
            int length = (encoded.length()) / 2;
            char[] strChar = encoded.toCharArray();
            byte[] b = new byte[length];

            for (int i = 0; i < length; i++) {
                int high = "".indexOf(strChar[2 * i]) << 4;
                b[i] = (byte) ("".indexOf(strChar[2 * i + 1]) | high);
            }

            byte salt = (byte) (key ^ 0x56);
            b[0] ^= 0x6b;
            byte previous = b[0];
            for (int index = 1; index < length; index++) {
                byte current = b[index];
                b[index] = (byte) (previous ^ b[index] ^ salt);
                previous = current;
            }

            return new String(b, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
