package cn.zenbedex.android.core.config;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Table of framework methods that are checked for being turned native, a sign of method hooking.
 */

public class HookProbe {
    public static final List probes = new ArrayList<>();
    private Map values = new HashMap<>();
    public static String hookFindings = "";
    public int probeId;
    public String className;
    public String methodName;
    public Class[] paramTypes;

    static {
        probes.add(new HookProbe(0, Settings.System.class.getName(), decryptString("", 95), new Class[]{ContentResolver.class, String.class}));
        probes.add(new HookProbe(1, SharedPreferences.Editor.class.getName(), decryptString("", 3), new Class[]{String.class, String.class}));
        probes.add(new HookProbe(3, TelephonyManager.class.getName(), decryptString("", 32), new Class[0]));
        probes.add(new HookProbe(4, TelephonyManager.class.getName(), decryptString("", 48), new Class[0]));
        probes.add(new HookProbe(5, TelephonyManager.class.getName(), decryptString("", 6), new Class[0]));
        probes.add(new HookProbe(6, TelephonyManager.class.getName(), decryptString("", 45), new Class[0]));
        probes.add(new HookProbe(7, TelephonyManager.class.getName(), decryptString("", 89), new Class[0]));
        probes.add(new HookProbe(8, TelephonyManager.class.getName(), decryptString("", 101), new Class[0]));
        probes.add(new HookProbe(9, TelephonyManager.class.getName(), decryptString("", 63), new Class[0]));
        probes.add(new HookProbe(10, TelephonyManager.class.getName(), decryptString("", 68), new Class[0]));
        probes.add(new HookProbe(11, TelephonyManager.class.getName(), decryptString("", 37), new Class[0]));
        probes.add(new HookProbe(12, TelephonyManager.class.getName(), decryptString("", 86), new Class[0]));
        probes.add(new HookProbe(13, TelephonyManager.class.getName(), decryptString("", 50), new Class[0]));
        probes.add(new HookProbe(14, TelephonyManager.class.getName(), decryptString("", 13), new Class[0]));
        probes.add(new HookProbe(15, WifiInfo.class.getName(), decryptString("", 41), new Class[0]));
        probes.add(new HookProbe(16, WifiInfo.class.getName(), decryptString("", 60), new Class[0]));
        probes.add(new HookProbe(17, WifiInfo.class.getName(), decryptString("", 64), new Class[0]));
        probes.add(new HookProbe(18, WifiInfo.class.getName(), decryptString("", 123), new Class[0]));
        probes.add(new HookProbe(19, WifiManager.class.getName(), decryptString("", 123), new Class[0]));
        probes.add(new HookProbe(20, WifiManager.class.getName(), decryptString("", 71), new Class[0]));
        probes.add(new HookProbe(21, WifiManager.class.getName(), decryptString("", 39), new Class[0]));
        probes.add(new HookProbe(22, NetworkInterface.class.getName(), decryptString("", 33), new Class[0]));
        probes.add(new HookProbe(23, Proxy.class.getName(), decryptString("", 6), new Class[]{Context.class}));
        probes.add(new HookProbe(24, Proxy.class.getName(), decryptString("", 70), new Class[]{Context.class}));
        probes.add(new HookProbe(25, System.class.getName(), decryptString("", 29), new Class[]{String.class}));
        probes.add(new HookProbe(26, PackageManager.class.getName(), decryptString("", 39), new Class[]{String.class}));
        probes.add(new HookProbe(27, PackageManager.class.getName(), decryptString("", 52), new Class[]{String.class, int.class}));
        probes.add(new HookProbe(28, PackageManager.class.getName(), decryptString("", 89), new Class[]{int.class}));
        probes.add(new HookProbe(29, File.class.getName(), decryptString("", 89), new Class[0]));
        probes.add(new HookProbe(30, ActivityManager.class.getName(), decryptString("", 1), new Class[]{int.class}));
        probes.add(new HookProbe(31, ComponentName.class.getName(), decryptString("", 92), new Class[0]));
        probes.add(new HookProbe(32, Modifier.class.getName(), decryptString("", 73), new Class[]{int.class}));
        probes.add(new HookProbe(33, Debug.class.getName(), decryptString("", 63), new Class[0]));
        probes.add(new HookProbe(34, android.os.Process.class.getName(), decryptString("", 76), new Class[0]));
        probes.add(new HookProbe(35, TimeZone.class.getName(), decryptString("", 10), new Class[0]));
        probes.add(new HookProbe(36, TimeZone.class.getName(), decryptString("", 125), new Class[0]));
        probes.add(new HookProbe(37, Locale.class.getName(), decryptString("", 92), new Class[0]));
        probes.add(new HookProbe(38, Intent.class.getName(), decryptString("", 24), new Class[]{String.class}));
        if (Build.VERSION.SDK_INT < 28) {
            probes.add(new HookProbe(39, Intent.class.getName(), decryptString("", 33), new Class[]{String.class}));
            probes.add(new HookProbe(2, decryptString("", 42), decryptString("", 119), new Class[]{String.class, String.class}));
            probes.add(new HookProbe(63, decryptString("", 90), decryptString("", 70), new Class[]{String.class}));
        }
        probes.add(new HookProbe(40, Intent.class.getName(), decryptString("", 7), new Class[]{String.class, boolean.class}));
        probes.add(new HookProbe(41, Intent.class.getName(), decryptString("", 79), new Class[]{String.class, byte.class}));
        probes.add(new HookProbe(42, Intent.class.getName(), decryptString("", 50), new Class[]{String.class, short.class}));
        probes.add(new HookProbe(43, Intent.class.getName(), decryptString("", 22), new Class[]{String.class, char.class}));
        probes.add(new HookProbe(44, Intent.class.getName(), decryptString("", 66), new Class[]{String.class, int.class}));
        probes.add(new HookProbe(45, Intent.class.getName(), decryptString("", 122), new Class[]{String.class, long.class}));
        probes.add(new HookProbe(46, Intent.class.getName(), decryptString("", 77), new Class[]{String.class, float.class}));
        probes.add(new HookProbe(47, Intent.class.getName(), decryptString("", 24), new Class[]{String.class, double.class}));
        probes.add(new HookProbe(48, Intent.class.getName(), decryptString("", 96), new Class[]{String.class}));
        probes.add(new HookProbe(49, Display.class.getName(), decryptString("", 7), new Class[0]));
        probes.add(new HookProbe(50, Display.class.getName(), decryptString("", 45), new Class[0]));
        probes.add(new HookProbe(51, BluetoothAdapter.class.getName(), decryptString("", 15), new Class[0]));
        probes.add(new HookProbe(52, Settings.Secure.class.getName(), decryptString("", 104), new Class[]{ContentResolver.class, String.class}));
        probes.add(new HookProbe(53, ActivityManager.class.getName(), decryptString("", 51), new Class[]{ActivityManager.MemoryInfo.class}));
        probes.add(new HookProbe(54, StatFs.class.getName(), decryptString("", 76), new Class[0]));
        probes.add(new HookProbe(55, StatFs.class.getName(), decryptString("", 1), new Class[0]));
        probes.add(new HookProbe(56, StatFs.class.getName(), decryptString("", 64), new Class[0]));
        probes.add(new HookProbe(57, StatFs.class.getName(), decryptString("", 112), new Class[0]));
        probes.add(new HookProbe(58, StatFs.class.getName(), decryptString("", 72), new Class[0]));
        probes.add(new HookProbe(59, StatFs.class.getName(), decryptString("", 122), new Class[0]));
        probes.add(new HookProbe(60, Location.class.getName(), decryptString("", 65), new Class[0]));
        probes.add(new HookProbe(61, Location.class.getName(), decryptString("", 12), new Class[0]));
        probes.add(new HookProbe(62, InetAddress.class.getName(), decryptString("", 63), new Class[0]));
        probes.add(new HookProbe(64, LocationManager.class.getName(), decryptString("", 106), new Class[]{String.class}));
    }

    private static String joinClassNames(Class[] toCheck) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Class c : toCheck) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(decryptString("", 39));
            }
            stringBuilder.append(c.getName());
        }
        return stringBuilder.toString();
    }

    public HookProbe(int probeId, String className, String methodName, Class[] paramTypes) {
        this.probeId = probeId;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    // Decodes an obfuscated string: each byte is XORed with the previous encoded byte and a key taken from num.
    public static String decryptString(String string, int num) {
        try {
            int length = string.length() / 2;
            char[] hexChars = string.toCharArray();
            byte[] bytes = new byte[length];
            int i = 0;
            while (i < length) {
                int index = i * 2;
                int firstHalf = "".indexOf(hexChars[index]) << 4;
                firstHalf |= "".indexOf(hexChars[index+1]);
                bytes[i] = (byte) firstHalf;
                i++;
            }
            byte key = (byte) (num ^ 49);
            int byteShift = 39;
            byteShift ^= (int) bytes[0];
            bytes[0] = (byte) byteShift;
            byte originBase = bytes[0];
            for (int k = 1; k < length; k++) {
                byte current = bytes[k];
                bytes[k] = (byte) (originBase ^ current ^ key);
                originBase = current;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void checkHookedMethods() {
        try {
            Iterator iterator = probes.iterator();
            while (iterator.hasNext()) {
                HookProbe probe = (HookProbe) iterator.next();
                if ((Modifier.isNative(Class.forName(probe.className).getDeclaredMethod(probe.methodName, probe.paramTypes).getModifiers())) && !decryptString("", 41).equals(probe.methodName)) {
                    hookFindings = hookFindings + probe.methodName + "";
                }
            }
        } catch (Exception e) {
        }
    }

    public void toJsonObject() {
        this.values.clear();
    }

    // Records frames where a method directly calls a native method of the same name and class.
    public static void collectNativeFrames() {
        StackTraceElement[] frames = (new Throwable()).getStackTrace();
        if (frames != null) {
            for (int i = 0; i < frames.length - 1; i++) {
                String methodName = frames[i].getMethodName();
                String className = frames[i].getClassName();
                if (methodName != null && methodName.equals(frames[i + 1].getMethodName()) && className.equals(frames[i + 1].getClassName()) && frames[i + 1].isNativeMethod() && !className.contains(decryptString("", 32))) {
                    hookFindings = hookFindings + decryptString("", 106) + className + decryptString("", 40) + methodName;
                }
            }
        }
    }

    public static int findProbeId(String values) {
        for (HookProbe hookProbe : (List<HookProbe>) probes) {
            if (values.contains(hookProbe.className) && values.contains(hookProbe.methodName)
                    && values.contains(joinClassNames(hookProbe.paramTypes))) {
                return hookProbe.probeId;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return (new JSONObject(values)).toString();
    }

    public void addValue(String object, int element) {
        if (this.values.containsKey(object)) {
            ((List) this.values.get(object)).add(element);
        } else {
            List<Integer> elementList = new ArrayList<>();
            elementList.add(element);
            this.values.put(object, elementList);
        }
    }

    public HookProbe() {
    }
}
