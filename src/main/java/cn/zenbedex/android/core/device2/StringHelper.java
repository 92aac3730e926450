package cn.zenbedex.android.core.device2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringHelper {
    private static final Pattern ipPattern = Pattern.compile(decode("", 94));

    public static String prefixToNetmask(int i) {
        // a shift by 32 leaves the value unchanged, so prefix 0 is handled apart
        int i2 = i == 0 ? 0 : -1 << (32 - i);
        return ((i2 >> 24) & 255) + decode("", 88) + ((i2 >> 16) & 255) + decode("", 54) + ((i2 >> 8) & 255) + decode("", 64) + (i2 & 255);
    }

    public static String intToIp(int i) {
        return (i & 255) + decode("", 55) + ((i >> 8) & 255) + decode("", 71) + ((i >> 16) & 255) + decode("", 100) + ((i >> 24) & 255);
    }

    public static boolean isIpAddress(String str) {
        return ipPattern.matcher(str).matches();
    }

    public static String bytesToHex(byte[] bArr) {
        if (bArr != null) {
            StringBuffer stringBuffer = new StringBuffer(bArr.length);
            for (byte b : bArr) {
                String toHexString = Integer.toHexString(b & 255);
                if (toHexString.length() == 1) {
                    stringBuffer.append(decode("", 7));
                    stringBuffer.append(toHexString);
                } else {
                    stringBuffer.append(toHexString);
                }
                stringBuffer.append(decode("", 36));
            }
            return String.valueOf(stringBuffer.substring(0, stringBuffer.length() - 1));
        }
        return "";
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim()) || str.length() == 0;
    }

    public static boolean isAllEmpty(String... strArr) {
        if (strArr == null) {
            return true;
        }
        for (String str : strArr) {
            if (!(str == null || "".equals(str) || str.length() <= 0)) {
                return false;
            }
        }
        return true;
    }

    public static List split(String str, String str2) {
        List arrayList = new ArrayList();
        if (str != null) {
            if (str.length() == 0) {
                return arrayList;
            }
            if (str2 == null || str2.length() == 0) {
                arrayList.add(str);
                return arrayList;
            } else if (str.equals(str2)) {
                return arrayList;
            } else {
                while (true) {
                    int indexOf = str.indexOf(str2);
                    if (indexOf != -1) {
                        if (indexOf == 0) {
                            str = str.substring(str2.length() + indexOf);
                        } else if (indexOf >= 1) {
                            arrayList.add(str.substring(0, indexOf));
                            str = str.substring(str2.length() + indexOf);
                        }
                    } else if (!isEmpty(str)) {
                        arrayList.add(str);
                        return arrayList;
                    } else {
                        return arrayList;
                    }
                }
            }
        }
        return arrayList;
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
            byte b = (byte) (i ^ 83);
            byte b2 = (byte) (bArr[0] ^ 76);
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
