package cn.zenbedex.android.core.device2;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InstalledAppScanner {

    private static final String knownApp1 = decode("", 66);
    private static final String knownApp2 = decode("", 118);
    private static final String knownApp3 = decode("", 30);
    private static final String knownApp4 = decode("", 115);
    private static final String knownApp5 = decode("", 68);
    private static final String knownApp6 = decode("", 101);
    private static final String knownApp7 = decode("", 11);
    private static final String knownApp8 = decode("", 101);
    private static final String knownApp9 = decode("", 57);
    private static final String knownApp10 = decode("", 99);
    private static final String knownApp11 = decode("", 121);
    private static final String knownApp12 = decode("", 62);

    private static final InstalledAppScanner instance = new InstalledAppScanner();

    private List packageNames = null;

    private InstalledAppScanner() {
        packageNames = new ArrayList();
        packageNames.add(knownApp1);
        packageNames.add(knownApp2);
        packageNames.add(knownApp3);
        packageNames.add(knownApp4);
        packageNames.add(knownApp5);
        packageNames.add(knownApp6);
        packageNames.add(knownApp7);
        packageNames.add(knownApp8);
        packageNames.add(knownApp9);
        packageNames.add(knownApp10);
        packageNames.add(knownApp11);
        packageNames.add(knownApp12);
    }

    public static InstalledAppScanner getInstance() {
        return instance;
    }

    public String scanInstalledApps(PackageManager pm) {
        JSONArray installedApps = new JSONArray();
        if (packageNames != null) {
            for (int i = 0, len = packageNames.size(); i < len; i++) {
                if (SystemInfoUtils.getPackageInfoOrNull(pm, (String) packageNames.get(i)) != null) {
                    installedApps.put(i);
                }
            }
        }
        return installedApps.toString();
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
            byte k = (byte) (r ^ 6);
            a[0] ^= 96;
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
