package cn.zenbedex.android.core.device2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;

public class SystemInfoUtils {
    public static String runCommand(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringHelper.isEmpty(str)) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(str);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), decode("", 2)));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    } else if (!StringHelper.isEmpty(readLine)) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(decode("", 79));
                        }
                        stringBuilder.append(readLine);
                    }
                }
            } catch (IOException e) {
                // the output read so far is returned
            } finally {
                if (process != null) {
                    try {
                        process.waitFor();
                    } catch (InterruptedException e) {
                        process.destroy();
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    public static PackageInfo getPackageInfoOrNull(PackageManager packageManager, String str) {
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(str, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        return packageInfo;
    }

    @TargetApi(23)
    public static String getMacAddress() {
        if (Build.VERSION.SDK_INT <= 23) {
            return "";
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase(decode("", 105))) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        return "";
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    int length = hardwareAddress.length;
                    for (int i = 0; i < length; i++) {
                        stringBuilder.append(String.format(decode("", 113), new Object[]{Byte.valueOf(hardwareAddress[i])}));
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    return stringBuilder.toString().toLowerCase();
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0;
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
            byte b = (byte) (i ^ 1);
            byte b2 = (byte) (bArr[0] ^ 45);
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
