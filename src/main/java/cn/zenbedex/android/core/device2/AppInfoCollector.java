package cn.zenbedex.android.core.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppInfoCollector {

    public static synchronized Map collectAppInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        List installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages == null || installedPackages.size() == 0) {
            Intent intent = new Intent(decode("", 92));
            intent.addCategory(decode("", 66));
            installedPackages = packageManager.queryIntentActivities(intent, 0);
        }
        Iterator it = installedPackages.iterator();
        int i = 0;
        ApplicationInfo applicationInfo = null;
        String str = null;
        String[] strArr = new String[]{decode("", 29), decode("", 57), decode("", 127), decode("", 73), decode("", 47), decode("", 87), decode("", 19), decode("", 54), decode("", 15), decode("", 1), decode("", 105), decode("", 44), decode("", 57), decode("", 76), decode("", 30), decode("", 30), decode("", 61), decode("", 116), decode("", 63), decode("", 80), decode("", 15), decode("", 40), decode("", 10), decode("", 83), decode("", 39), decode("", 76), decode("", 44), decode("", 62), decode("", 39), decode("", 25), decode("", 123), decode("", 31), decode("", 82), decode("", 100), decode("", 41), decode("", 67), decode("", 99), decode("", 28), decode("", 104), decode("", 105), decode("", 75), decode("", 64), decode("", 44), decode("", 76), decode("", 87)};
        String[] strArr2 = new String[]{decode("", 116)};
        String[] strArr3 = new String[]{decode("", 1)};
        Map hashtable = new Hashtable();
        while (it.hasNext()) {
            applicationInfo = null;
            Object next = it.next();
            if (next instanceof ResolveInfo) {
                ActivityInfo activityInfo = ((ResolveInfo) next).activityInfo;
                applicationInfo = activityInfo.applicationInfo;
                str = activityInfo.packageName;
            }
            if (next instanceof PackageInfo) {
                applicationInfo = ((PackageInfo) next).applicationInfo;
                str = applicationInfo.packageName;
            }
            // System apps are counted per known prefix instead of being listed
            if ((applicationInfo.flags & 1) > 0) {
                int i2 = 0;
                for (int i3 = 0; i3 < strArr.length; i3++) {
                    String str2 = strArr[i3];
                    if (str.startsWith(str2)) {
                        String str3 = (String) hashtable.get(str2);
                        if (str3 == null) {
                            hashtable.put(str2, decode("", 28));
                        } else {
                            hashtable.put(str2, Integer.toString(Integer.parseInt(str3) + 1));
                        }
                        i2 = 1;
                        break;
                    }
                }
                for (int i4 = 0; i4 < strArr2.length; i4++) {
                    if (str.endsWith(strArr2[i4])) {
                        i2 = 1;
                        break;
                    }
                }
                if (i2 != 0 || decode("", 121).equals(str)) {
                    continue;
                }
            }
            if ((applicationInfo.flags & 1) <= 0) {
                int i2 = 0;
                for (int i5 = 0; i5 < 1; i5++) {
                    if (str.startsWith(strArr3[i5])) {
                        i2 = 1;
                        break;
                    }
                }
                if (i2 == 0) {
                    String label = i < 20 ? packageManager.getApplicationLabel(applicationInfo).toString() : decode("", 99);
                    i++;
                    if (i > 100) {
                        break;
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(decode("", 39));
                    }
                    stringBuilder.append(str + decode("", 113) + label);
                    if (stringBuilder2.length() > 0) {
                        stringBuilder2.append(decode("", 30));
                    }
                    stringBuilder2.append(str).append(decode("", 37)).append(label);
                }
            }
        }
        for (String str4 : (Set<String>) hashtable.keySet()) {
            if (Integer.parseInt((String) hashtable.get(str4)) > 5) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(decode("", 11));
                }
                stringBuilder.append(str4 + decode("", 88) + ((String) hashtable.get(str4)));
            }
        }
        Map hashtable2 = new Hashtable();
        hashtable2.put(decode("", 33), stringBuilder.toString());
        hashtable2.put(decode("", 39), stringBuilder2.toString());
        return hashtable2;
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
            byte b = (byte) (i ^ 127);
            byte b2 = (byte) (bArr[0] ^ 47);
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

    public static String getRunningTaskPackages(Context context, ActivityManager activityManager) {
        if (!PermissionHelper.hasPermission(context, "")) {
            return decode("", 41);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
            String packageName = runningTaskInfo.baseActivity.getPackageName();
            if (stringBuilder.length() > 0) {
                stringBuilder.append(decode("", 118));
            }
            stringBuilder.append(packageName);
        }
        return stringBuilder.toString();
    }
}
