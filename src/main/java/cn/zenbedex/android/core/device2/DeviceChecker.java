package cn.zenbedex.android.core.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class DeviceChecker {

    private static final String targetPackage = decode("", 11);

    private static final String emulatorModel = decode("", 127);
    private static final String emulatorBrand = decode("", 21);
    private static final String emulatorMarkerA = decode("", 9);
    private static final String emulatorMarkerB = decode("", 86);

    public static boolean isSuspiciousEnvironment(
            Context context, String deviceId) {

        if (context == null) {
            return false;
        }

        if (!TextUtils.isEmpty(deviceId)) {
            if (deviceId.contains(emulatorMarkerA) || deviceId.contains(emulatorMarkerB)) {
                return true;
            }
        }

        // Only the first 30 characters of the brand are compared
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }

        if (emulatorBrand.equals(brand)) {
            return true;
        }

        if (emulatorModel.equals(Build.MODEL)) {
            return true;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService("");
        String runningTasks = "";
        if (PermissionChecker.hasPermission(context, "")) {
            StringBuilder sb = new StringBuilder();
            for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(Integer.MAX_VALUE)) {
                String s = task.baseActivity.getPackageName();
                if (sb.length() > 0) {
                    sb.append(decode("", 118));
                }
                sb.append(s);
            }
            runningTasks = sb.toString();
        }

        if (!TextUtils.isEmpty(runningTasks)) {
            if (runningTasks.contains(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    // Hex-decodes the input, then undoes the chained XOR with a fixed key.
    public static String decode(String in, int r) {
        try {
            int n = in.length() / 2;
            char[] ach = in.toCharArray();
            byte[] a = new byte[n];
            for (int i = 0; i < n; i++) {
                a[i] = (byte) ("".indexOf(ach[2 * i]) << 4
                        | "".indexOf(ach[2 * i + 1]));
            }
            byte k = (byte) (r ^ 99);
            a[0] ^= 106;
            byte prev = a[0];
            for (int i = 1; i < n; i++) {
                byte temp = a[i];
                a[i] = (byte) (prev ^ a[i] ^ k);
                prev = temp;
            }
            return new String(a, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
